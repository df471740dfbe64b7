package com.mirevio.edge.utils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFATransactionTypeRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTransactionTypeListResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTransactionTypeRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.MCKeyValue;
import com.mirevio.edge.webservices.MCEdgeService.AutoPriceTemplate;
import com.mirevio.edge.webservices.MCEdgeService.CreditReportRequestPII;
import com.mirevio.edge.webservices.MCEdgeService.IntegrationSetting;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.PropertyType;
import com.mirevio.edge.webservices.MCEdgeService.UpdateIntegrationSettingResponse;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressCity;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorIntegrationSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorProgramResponse;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyType;
import com.mirevio.edge.webservices.MI_API.MI_API;
import com.mirevio.edge.webservices.MI_API.VectorAUDecision;
import com.mirevio.edge.webservices.MI_API.VectorMISpecialProgram;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide static cache of service lookups. Each field holds the most recent fetch, and most
 * getters below skip the network while their field is non-null and non-empty.
 */
public class DataUtils {

	public static boolean isUserSSO = false;
	
	public static VectorAddressCity cities = null;
	public static GetTransactionTypeListResult faTransactionTypeResult = null;
	
	public static VectorAUDecision AUDecisions = null;
	public static VectorMISpecialProgram MISpecialPrograms = null;
	public static VectorPropertyType developmentTypes = null;
	public static VectorPropertyType propertyTypes = null;
	public static List<Integer> deletedLoanProductIndices = new ArrayList<Integer>();
	
	public static VectorIntegrationSetting CRASettings = null;
	public static VectorIntegrationSetting CRASettingsWithCredentials = null;
	public static VectorIntegrationSetting CRACreditBureau = null;
	public static VectorDebtItem CRALiabilities = null;
	public static String creditBureauIds = "";
	
	public static AutoPriceTemplate priceTemplate = null;
	
	public static VectorProgramResponse RMAvailablePrograms = null;
	
	// Keeps the first two characters of the local part and masks the rest of it with 'x'
	public static String getCryptedEmail(String src) {
		int atIndex = src.indexOf("@");
		char[] masked = src.substring(2, atIndex).toCharArray();
		for (int i = 0; i < masked.length; i++) {
			masked[i] = 'x';
		}
		String m1 = String.valueOf(masked);
		return src.substring(0, 2) + m1 + src.substring(src.indexOf("@"));
	}
	
	/**
	 * Requires at least four characters. "0000001234" becomes "(xxx) xxx-1234".
	 */
	public static String getCryptedPhone(String src) {
		String m1 = "(xxx) xxx-";
		m1 = m1 + src.substring(src.length() - 4);
		return m1;
	}
	

	public static void GetAUDecisions(){
		AUDecisions = new MI_API().GetAUDecisions();	
		String log = (AUDecisions != null) ? "suuccess" : "failed" ;  
		Log.d("GetAUDecisions...", log);
	}
	
	public static void GetMISpecialPrograms(){
		MISpecialPrograms  = new MI_API().GetSpecialPrograms();	
	}
	
	/**
	 * A clientId of 0 is sent as isClient=true. Returns null when the request or URL building
	 * fails.
	 */
	public static String SendReportPassword(int analysisId, int clientId, int device, boolean bIsDev){
		String ret = null;
		try {
			// Any clientId other than 0 is treated as not a client.
			boolean isClient = (clientId == 0) ? true : false;
			String api = (bIsDev == false) 
					? "https://api.service.example/EdgeEditorService/EdgeService.svc/json/"
					: "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
			String url = api + "SendReportPassword" + "?analysisId=" + analysisId + (isClient ? "&isClient=true" : "&isClient=false") + "&device=" + device;
			try {
				ret = postJson1(url);
			} catch (Exception e) {
				Log.d("SendReportPassword", "failed");
			}
		} catch (Exception e) {
			Log.d("SendReportPassword", "Error SendReportPassword.");
		}
		return ret;
	}
	
	/**
	 * Runs synchronously and refetches only while the cache is null or empty.
	 */
	public static void getPropertyTypes(){
		if(propertyTypes != null){
			if(propertyTypes.size() > 0){
				return;
			}
		}
		
		propertyTypes = new MCEdgeEditorService().GetPropertyTypes();	
		for (int i = 0; i < propertyTypes.size(); i++) {
			PropertyType pt = (PropertyType) propertyTypes.get(i);
			if(pt.PropertyTypeDescription == null){
				propertyTypes.remove(i);
			}
		}
		
	}

	public static void getDevelopmentTypes() {
		if (developmentTypes != null) {
			if (developmentTypes.size() > 0) {
				return;
			}
		}

		// Runs on a worker, so developmentTypes may still be null or stale right after this method
		// returns.
		Worker.doWork(new Runnable() {

			@Override
			public void run() {
				developmentTypes = new MCEdgeEditorService().GetPropertyTypes();
				for (int i = 0; i < developmentTypes.size(); i++) {
					PropertyType pt = (PropertyType) developmentTypes.get(i);
					if (pt.PropertyTypeDescription == null) {
						developmentTypes.remove(i);
					}
				}		
			}

		});
	}

	public static void getCityList(final String state, final String county) {
		// Cleared first so a missing or empty state or county leaves null rather than the previous
		// list.
		cities = null;
		if(state == null || state.isEmpty() || county == null || county.isEmpty()){
			return;
		}
		cities = new MCEdgeEditorService().getCityList(state, county);
	}
	
	/**
	 * remove(int) drops the entry at position i, not the entry whose value is i.
	 */
	public static void undeleteLoanProductIndex(int indx){
		for (int i = 0; i < deletedLoanProductIndices.size(); i++) {
			if(deletedLoanProductIndices.get(i) == indx){
				deletedLoanProductIndices.remove(i);
			}	
		}		
	}

	/**
	 * A null response returns without touching faTransactionTypeResult, so the previous result
	 * stays.
	 */
	public static void getTransactionTypeList() {
		GetTransactionTypeRequest httr = new GetTransactionTypeRequest();
		String data = httr.getJsonString();
		try {
			String api =  CompanionUtils.USE_PROD 
					? "https://prod.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
					: "https://dev.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/" ;
			
			String jsonObjects = getJsonTransactionTypes(api,data);
			Log.d("getTransactionTypeList", api + data);
			Log.d("getTransactionTypeList", jsonObjects);
			if (jsonObjects == null) {
				return;
			}
			ObjectMapper objectMapper = new ObjectMapper();
			VisibilityChecker<?> visibilityChecker = objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
					.withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
					.withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE);
			objectMapper.setVisibilityChecker(visibilityChecker);

			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			// An empty array response clears the cached result.
			if (jsonObjects.toString().equals("[]")) {
				faTransactionTypeResult = null;
			} else {
				// Newlines are stripped before the text is parsed with JSONObject.
				String ret = jsonObjects.replaceAll("\\n", "");
				JSONObject json = new JSONObject(ret);
				try {
					JSONObject tranTypeResult = json.optJSONObject("GetTransactionTypeListResult");
					// A response without GetTransactionTypeListResult leaves the previous result
					// in place.
					if (tranTypeResult != null) {
						List<MCKeyValue> arr = convertJSONArray2(tranTypeResult.getJSONArray("result"));
						faTransactionTypeResult = new GetTransactionTypeListResult(arr);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.d("getTransactionTypeList", "Error getting TransactionTypeList.");
		}

	}
	
	/**
	 * Writes the same faTransactionTypeResult field as getTransactionTypeList, so whichever call
	 * finishes last wins.
	 */
	public static void getFATransactionTypeList(String feeProviderId, String state) {
		GetFATransactionTypeRequest httr = new GetFATransactionTypeRequest();
		httr.setFATransactionTypeRequest(feeProviderId, state);
		String data = httr.getJsonString();
		try {
			String api =  CompanionUtils.USE_PROD 
					? "https://prod.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
					: "https://dev.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/" ;

			String jsonObjects = getJsonFATransactionTypes(api,data);
			if (jsonObjects == null) {
				return;
			}
			ObjectMapper objectMapper = new ObjectMapper();
			VisibilityChecker<?> visibilityChecker = objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
					.withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
					.withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE);
			objectMapper.setVisibilityChecker(visibilityChecker);

			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			if (jsonObjects.toString().equals("[]")) {
				faTransactionTypeResult = null;
			} else {
				String ret = jsonObjects.replaceAll("\\n", "");
				JSONObject json = new JSONObject(ret);
				try {
					JSONObject tranTypeResult = json.optJSONObject("GetTransactionTypeListResult");
					if (tranTypeResult != null) {
						List<MCKeyValue> arr = convertJSONArray2(tranTypeResult.getJSONArray("result"));
						faTransactionTypeResult = new GetTransactionTypeListResult(arr);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.d("getFATransactionTypeList", "Error getting FA TransactionTypes.");
			e.printStackTrace();
		}
	}
	
	
	public static double GetDefaultMICoverage(int term, int loanType, double ltv, int specialProgramType) {
		return new MI_API().GetDefaultMICoverage(term, loanType, ltv, specialProgramType);
	}
		
	/**
	 * Adds only settings with IdentityType 3 and a non-empty Other and Secret. The target list is
	 * created once and appended to, never cleared here.
	 */
	public static void setCRSettingsWithCredentials(){
		if(CRASettingsWithCredentials == null){
			CRASettingsWithCredentials = new VectorIntegrationSetting();	
		}
		
		if(CRASettings == null || CRASettings.size() <= 0){
			return;
		}
		for (int i = 0; i < CRASettings.size(); i++){
			IntegrationSetting is = CRASettings.get(i);
			if(is.IdentityType != 3){
				continue;
			}
			if(is.Other == null || is.Other.length() <= 0){
				continue;
			}
			if(is.Secret == null || is.Secret.length() <= 0){
				continue;
			}
			CRASettingsWithCredentials.add(is);
		}
	}

	/**
	 * Blanks Other and Secret on every setting whose IdentityType is not 3, and rebuilds
	 * CRASettings in the same order.
	 */
	public static void filterCRSettingsByIdentityType(){
		if(CRASettings == null || CRASettings.size() <= 0){
			return;
		}
		
		VectorIntegrationSetting vis = new VectorIntegrationSetting();
		for(int i = 0; i < CRASettings.size(); i++){
			IntegrationSetting is = CRASettings.get(i);
			if(is.IdentityType != 3){
				is.Other = "";
				is.Secret = "";
			}
			vis.add(is);
		}
		
		CRASettings = vis;
		
	}
	
	/**
	 * Each branch is cached on its own list and refetches only while that list is null or empty.
	 */
	public static void getCRASettings(int type){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		if (type == CompanionUtils.MERIDIAN_INTEGRATION_TYPE){
			if (CRASettings != null){
				if(CRASettings.size() > 0){
					return;
				}
			}
			
			CRASettings = svc.getApplicableIntegrationSettingsByUser( type);
			// The filter must run before setCRSettingsWithCredentials, so credentials are gathered
			// only after non-3 entries have been blanked.
			filterCRSettingsByIdentityType();
			setCRSettingsWithCredentials();
		}else{
			if (CRACreditBureau != null){
				if(CRACreditBureau.size() > 0){
					return;
				}
			}
			
			CRACreditBureau = svc.getApplicableIntegrationSettingsByUser( type);
			
			// Ids are joined with '-', with no trailing separator. Ids 4, 7 and 9 give "4-7-9",
			// and an empty list gives "".
			creditBureauIds = "";
			for (int i = 0; i < CRACreditBureau.size(); i++) {
				IntegrationSetting ig = CRACreditBureau.get(i);
				creditBureauIds = creditBureauIds + ig.IntegrationId;
				if(i < ( CRACreditBureau.size()-1 )){
					creditBureauIds = creditBureauIds + "-" ;
				}
			}
			
		}

	}
	
	public static UpdateIntegrationSettingResponse updateIntegrationSetting(int integrationId, String secret, String other, int identityType,
			int identityId, boolean isActive){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		return svc.updateIntegrationSetting(integrationId, secret, other, identityType, identityId, isActive);
	}

	public static UpdateIntegrationSettingResponse clearIntegrationSetting(int integrationId, String other, String secret ){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		return svc.clearIntegrationSetting( integrationId,other,secret);
	}
	
	/**
	 * While CRALiabilities is non-empty, later calls return early, even for a different
	 * analysisId. The creditBureauIds parameter hides the static field of the same name.
	 */
	public static void importCreditLiabitilies(int analysisId, CreditReportRequestPII rr, int craIntegrationId ,String creditBureauIds ){
		if (CRALiabilities != null){
			if(CRALiabilities.size() > 0){
				return;
			}
		}
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		CRALiabilities = svc.importCreditLiabitilies(analysisId, rr, craIntegrationId ,creditBureauIds);		
	}
	
	
	public static void getPriceTemplate(int identityId, int identityType){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		priceTemplate = svc.getPriceTemplate( identityId,  identityType);
	}
	
	public static boolean updatePriceTemplate(AutoPriceTemplate apt){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		return svc.updatePriceTemplate(apt);
	}
	
	public static void getReverseVisionAvailablePrograms(int userId, String stateCode, String availableOn) {
		MCEdgeEditorService svc = new MCEdgeEditorService();
		RMAvailablePrograms = svc.getReverseVisionAvailablePrograms(userId, stateCode, availableOn);
	}
	
	/**
	 * Serializes the template, drops innerText and propertyCount, and posts it wrapped as
	 * {"priceTemplate": ...}.
	 */
	public static final boolean updatePriceTemplateJson (AutoPriceTemplate priceTemplate) {
		
		String api = CompanionUtils.USE_PROD 
				? ("https://prod.service.example/edgeEditorService/edgeservice.svc/json/" + "updatePriceTemplate")
                : ("https://dev.service.example/edgeEditorService/edgeService.svc/json/" + "updatePriceTemplate");
		String json_result = "";

		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String json_priceTemplate = objectMapper.writeValueAsString(priceTemplate);
			try {
				JSONObject jsonObj = new JSONObject(json_priceTemplate); 
				jsonObj.remove("innerText");
				jsonObj.remove("propertyCount");
				json_priceTemplate = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			String json_data = "{\"priceTemplate\":" + json_priceTemplate + "}";

			Log.d("updatePriceTemplateJson", "converting updatePriceTemplate object to json data.");
			try {
				json_result = postJsonWithKey(api, json_data);
			} catch (Exception e) {
				Log.d("updatePriceTemplateJson", "failed");
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.d("updatePriceTemplateJson", "Error converting updatePriceTemplate object to json data.");
		}
		
		// Success is any response text containing "true". A failed post leaves "" and yields
		// false.
		return (json_result.contains("true")) ? true : false;
	}
	
	public static final boolean IsUserSSO(String email) {
		// Reset first, so an early return or a failed call leaves the flag false.
		isUserSSO = false;

		// An empty email, or SSO turned off, returns without a network call.
		if(email.isEmpty() || !CompanionUtils.isSSO()){
			return false;
		}
		String api = CompanionUtils.USE_PROD 
				? ("https://prod.service.example/edgeEditorService/edgeservice.svc/json/" + "IsUserSSO")
                : ("https://dev.service.example/edgeEditorService/edgeService.svc/json/" + "IsUserSSO");	
		String json_result = "";

		try {
			// The email is URL-encoded as UTF-8 so characters such as '+' survive the query
			// string.
			String json_apiKey = "?email="+URLEncoder.encode(email, "UTF-8");

			api = api + json_apiKey;

			try {
				json_result = postJson1(api);
			} catch (Exception e) {
				Log.d("IsUserSSO", "failed");
			}

		} catch (Exception e) {
			Log.d("IsUserSSO", "Error getting IsUserSSO.");
		}
		
		isUserSSO = (json_result.contains("true")) ? true : false;
		
		return isUserSSO;
	}

	/**
	 * Types 3 to 7 share "long-table". Any unlisted type gives "".
	 */
	public static String getSyncActionControl(final int type) {
		String s = "";
		
		switch (type) {
		case 1 :
			return "summary";
		case 2 :
			return "Detail";
		case 3 :
		case 4 :
		case 5 :
		case 6 :
		case 7 :
			return "long-table";
		case 8 :
			return "cc-table";
		}
		return s;
	}
	
	/**
	 * Type 4 has no case and gets "", the same as any other unlisted type.
	 */
	public static String getSyncActionArea(int type) {
		String s = "";
		
		switch (type) {
		case 1 :
			return "summary";
		case 2 :
			return "pb-table";
		case 3 :
			return "cc-table";
		case 5 :
			return "monthly-table";
		case 6 :
			return "short-table";
		case 7 :
			return "long-table";
		}
		return s;
	}
}
