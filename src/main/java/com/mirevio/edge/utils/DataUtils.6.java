package com.mirevio.edge.utils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.Lead;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLeadListItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateListing;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared by every caller, and some of it is written inside Runnables
 * passed to Worker.doWork; nothing here synchronizes access.
 */
public class DataUtils {
	public static UserInfo mUserInfo = null;
	public static boolean hasLeads = false;
	public static VectorProductTemplateListing loanProductTemplates = null;
	public static LoanProductTemplate productTemplate = null;
	/**
	 * Index into feeTemplates; -1 until getFeeTemplateData sets it.
	 */
	public static int feeTemplatePos = -1;
	
	public static Loan currentLoan = null;
	//pool of fees from which LoanFeeItems are selected
	public static VectorFeeItemDescription feeListing = null;
	/**
	 * Receives fees from feeListing once the service has given them a custom id.
	 */
	public static VectorFeeItemDescription feeListingCustom = null;

	public static VectorFeeTemplate feeTemplates = null;
	public static VectorFeeTemplate userFeeTemplates = null;
	public static VectorLeadListItem leads = null;
	
	public static boolean bCopyFromLoanProductTemplate = false;	//true once a loan product template has been copied into a contact
	/**
	 * True after a failed saveUserInfoJson1; cleared by the next successful one.
	 */
	public static boolean gSaveUserInfoError = false;

	public static void getFeeTemplates1() {
		String sTemplates = "";
		VectorFeeTemplate vTemplates = null;

		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			sTemplates = getFeeTemplatesJson(webServiceBaseUrl, mUserInfo.user.UserId);

			if (sTemplates != null) {
				ObjectMapper mapper = new ObjectMapper();
				// Fields are bound directly and getters, setters and creators are ignored; unknown
				// properties are skipped so extra fields in the response don't fail the parse.
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				Log.d("getFeeTemplates1", "templates = " + sTemplates);
				// An empty array leaves vTemplates null, so feeTemplates and userFeeTemplates keep
				// their previous contents rather than being emptied.
				if (!sTemplates.toString().equals("[]")) {
					vTemplates = mapper.readValue(sTemplates, VectorFeeTemplate.class);
				}
			}

			if (vTemplates != null) {
				feeTemplates = vTemplates;

				if (userFeeTemplates == null) {
					userFeeTemplates = new VectorFeeTemplate();
				}
				else {
					// The existing instance is cleared, not replaced, so anyone holding this
					// reference sees the new list.
					userFeeTemplates.removeAllElements();
				}

				//iterate through feeTemplates and copy user fee templates to userFeeTemplates
				for (final FeeTemplate curTemplate : feeTemplates) {
					if (curTemplate.identityType == 3) {
						//is a User Fee template
						userFeeTemplates.add(curTemplate);
						Log.d("getFeeTemplates1", "Adding template - " + curTemplate.feeTemplateName);
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure, including a null mUserInfo, ends here and is only logged.
			Log.d("getFeeTemplates1", "Error getting fee templates.");
		}
	}

	/**
	 * Posts a request for the user's fee templates; returns the JSON response or null.
	 */
	public static final String getFeeTemplatesJson(String requestUrl, int id) {
		String json = null;
		String methodName = requestUrl + "getUserFeeTemplates";
		// The id is written as a bare JSON number: {"id":<id>}.
		String jsonObject = "{\"id\":" + id + "}";
		Log.d("getFeeTemplatesJson", "converting FeeTemplate object to json data = " + jsonObject);

		try {
			json = postJsonWithKey(methodName, jsonObject);
		} catch (Exception e) {
			Log.d("getFeeTemplatesJson", "failed");
			e.printStackTrace();
		}

		// Null when the post threw.
		return json;
	}


	public static boolean isValidUserInfo() {
		// A user id counts as valid only when it is positive.
		if (mUserInfo == null || mUserInfo.user == null || mUserInfo.user.UserId <= 0)
			return false;
		return true;
	}
	
	public static void getAllLoanProductTemplates() {
		if (!isValidUserInfo())
			return;
		
		// loanProductTemplates stays null until the Runnable below has run; readers must treat
		// null as not loaded yet.
		loanProductTemplates = null;

    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				loanProductTemplates = service.getProductTemplateListing(mUserInfo.user.UserId);
			}
    	});
	}
	
	public static void getLoanProductTemplate(final int templateId, boolean isCopy, final Contact contact, 
			int propertyOffset, boolean isAlternateLoan, boolean isOrganization) {
		MCEdgeEditorService service = new MCEdgeEditorService();
		//fetch the loan product template from the service
		LoanProductTemplate loanTemplate = service.getLoanProductTemplate(templateId, isOrganization);
		if (isCopy) {
			// A negative offset is clamped to 0. The copy flag is set only when the template is
			// copied into the contact.
			if (propertyOffset < 0)
				propertyOffset = 0;
			ClientUtil.copyLoanTemplate(contact, loanTemplate, propertyOffset, isAlternateLoan);
			DataUtils.bCopyFromLoanProductTemplate = true;
		}
	}

	public static LoanProductTemplate getLoanProductTemplateData(final int templateId) {
		MCEdgeEditorService service = new MCEdgeEditorService();
		//fetch the loan product template from the service
		productTemplate = service.getLoanProductTemplate(templateId, false);

		return productTemplate;
	}

	public static void getFeeTemplateData(int feeTemplatePosition) {
		// A negative position is clamped to 0, the first template.
		if (feeTemplatePosition < 0)
			feeTemplatePosition = 0;
		feeTemplatePos = feeTemplatePosition;
		// feeTemplatePos is stored before the early return, so it always names the last template
		// requested; updateFeeItemCustomId type 2 reads and saves that template. feeTemplates must
		// be loaded and the position must be below its size, or get throws.
		FeeTemplate template = feeTemplates.get(feeTemplatePos);
		// Non-null feeItems means the items were already fetched, so each template is loaded from
		// the service at most once.
		if (template.feeItems != null)
			return;
		MCEdgeEditorService service = new MCEdgeEditorService();
		template = service.getFeeTemplate(template.feeTemplateId);
		//copy the fetched fee items into the matching templates in feeTemplates
		for (FeeTemplate feeTemplate : feeTemplates) {
			// Every template sharing this id gets its own copy of the fetched items.
			if (feeTemplate.feeTemplateId == template.feeTemplateId) {
				feeTemplate.feeItems = new VectorFeeTemplateItem();
				feeTemplate.feeItems.addAll(template.feeItems);
			}
		}
	}
	
	public static void saveLoanTemplate(final LoanProductTemplate loanTemplate) {
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				LoanProductTemplate template = service.saveLoanProductTemplate(loanTemplate, false);
 				if (template != null) {
 					if (productTemplate != null)
 						productTemplate.loanProductTemplateId = template.loanProductTemplateId;
 					for (ProductTemplateListing listing : loanProductTemplates) {
 						// -1 marks a listing not yet saved. Only the first such listing gets this
 						// id, so with two unsaved listings the second stays at -1.
 						if (listing.loanProductTemplateId == -1) {
 							listing.loanProductTemplateId = template.loanProductTemplateId;
 							break;
 						}
 					}
 				}
			}
    	});
	}

	public static void saveLoanTemplate1(final LoanProductTemplate loanTemplate) {
		LoanProductTemplate template = null;
		boolean isOrganization = false;

		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			String sTemplate = saveLoanTemplateJson(webServiceBaseUrl, loanTemplate, isOrganization);

			if (sTemplate != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				if (!sTemplate.toString().equals("[]")) {
					template = mapper.readValue(sTemplate, LoanProductTemplate.class);
				}
			}

			if (template != null) {
				if (productTemplate != null)
					productTemplate.loanProductTemplateId = template.loanProductTemplateId;
				for (ProductTemplateListing listing : loanProductTemplates) {
					if (listing.loanProductTemplateId == -1) {
						listing.loanProductTemplateId = template.loanProductTemplateId;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			Log.d("saveLoanTemplate1", "Error saving user info.");
		}

	}

	/**
	 * Posts the loan product template to the service; returns the JSON response or null.
	 */
	public static final String saveLoanTemplateJson(String requestUrl, LoanProductTemplate value, boolean isOrganization) {
		String json = null;
		String methodName = requestUrl + "saveLoanProductTemplate";
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String sValue = objectMapper.writeValueAsString(value);
			try {
				JSONObject jsonObject = new JSONObject(sValue);
				// Both keys are dropped from the top level before sending. If re-parsing fails,
				// the unmodified serialization is sent.
				jsonObject.remove("innerText");
				jsonObject.remove("propertyCount");
				sValue = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Request body shape: {"value": <template>, "isOrganization": <boolean>}.
			String jsonObject = "{\"value\":" + sValue + ", \"isOrganization\":" + isOrganization + "}";
			Log.d("saveLoanTemplateJson", "converting LoanProductTemplate object to json data.");
			try {
				json = postJsonWithKey(methodName, jsonObject);
			} catch (Exception e) {
				Log.d("saveLoanTemplateJson", "failed");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			Log.d("saveLoanTemplateJson", "Error converting LoanProductTemplate object to json data.");
		}

		return json;
	}


	public static void saveUserFeeTemplate(final FeeTemplate feeTemplate) {
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				FeeTemplate template = service.saveUserFeeTemplate (feeTemplate);
				for (FeeTemplate fee : feeTemplates) {
					// The first template still at -1 takes the id the service assigned.
					if (fee.feeTemplateId == -1) {
						fee.feeTemplateId = template.feeTemplateId;
						break;
					}
				}
			}
    	});
	}

	public static void saveUserFeeTemplate1(final FeeTemplate feeTemplate) {
		FeeTemplate template = null;

		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			String sTemplate = saveUserFeeTemplateJson(webServiceBaseUrl, feeTemplate);

			if (sTemplate != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				if (!sTemplate.toString().equals("[]")) {
					template = mapper.readValue(sTemplate, FeeTemplate.class);
				}
			}

			if (template != null) {
				//replace feeTemplate Id
				for (FeeTemplate fee : feeTemplates) {
					if (fee.feeTemplateId == -1) {
						fee.feeTemplateId = template.feeTemplateId;
						break;
					}
				}
			}
		}
		catch (Exception e) {
			Log.d("saveUserFeeTemplate1", "Error saving user template fee.");
		}
	}
	
	public static void removeElement (JSONObject jsonObj, String jsonArr, String elementName) {
		try {
			JSONArray feeItemsArr = jsonObj.getJSONArray(jsonArr);
			// Only index 0 is touched. A missing or empty array throws JSONException, which is
			// logged and leaves jsonObj unchanged.
			JSONObject jsonTemp = feeItemsArr.getJSONObject(0);
			if (jsonTemp.has(elementName))
				jsonTemp.remove(elementName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the user fee template to the service; returns the JSON response or null.
	 */
	public static final String saveUserFeeTemplateJson(String requestUrl, FeeTemplate value) {
		String json = null;
		String methodName = requestUrl + "saveUserFeeTemplate";
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String sValue = objectMapper.writeValueAsString(value);
			try {
				JSONObject jsonObject = new JSONObject(sValue);
				jsonObject.remove("innerText");
				jsonObject.remove("propertyCount");
				// Only the first element of feeItems is edited; later fee items are sent with
				// innerText and propertyCount still present.
				removeElement (jsonObject, "feeItems", "innerText");
				removeElement (jsonObject, "feeItems", "propertyCount");
				sValue = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Request body shape: {"feeTemplate": <template>}.
			String jsonObject = "{\"feeTemplate\":" + sValue + "}";
			Log.d("saveUserFeeTemplateJson", "converting FeeTemplate object to json data.");
			try {
				json = postJsonWithKey(methodName, jsonObject);
			} catch (Exception e) {
				Log.d("saveLoanTemplateJson", "failed");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			Log.d("saveUserFeeTemplateJson", "Error converting FeeTemplate object to json data.");
		}

		return json;
	}

	public static void saveCustomFees(final VectorFeeItemDescription customFees, final int identityId, final int type) {
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				VectorFeeItemDescription feeItems = service.saveCustomFees(customFees, identityId);
				//assign the custom fee id
    			for (FeeItemDescription feeItem : feeListing) {
    				// The first fee in feeListing still at -1 takes the id of the first item
    				// returned and is also added to feeListingCustom.
    				if (feeItem.feeItemCustomId == -1) {
    					feeItem.feeItemCustomId = feeItems.get(0).feeItemCustomId; 
    					feeListingCustom.add(feeItem);
    					break;
    				}
    			}
    			//propagate the fee item custom id to relevant objects
    			updateFeeItemCustomId(type, feeItems.get(0).feeItemCustomId);
			}
    	});
	}

	public static void saveCustomFees1(final VectorFeeItemDescription customFees, final int identityId, final int type) {
		FeeItemDescription feeItems = null;

		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			String sFees = saveUserCustomFeeJson(webServiceBaseUrl, customFees);

			if (sFees != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				if (!sFees.toString().equals("[]")) {
					// The response is read as a single FeeItemDescription, unlike saveCustomFees,
					// which gets a vector back.
					feeItems = mapper.readValue(sFees, FeeItemDescription.class);
				}
			}

			if (feeItems != null) {
				for (FeeItemDescription feeItem : feeListing) {
					if (feeItem.feeItemCustomId == -1) {
						feeItem.feeItemCustomId = feeItems.feeItemCustomId;
						feeListingCustom.add(feeItem);
						break;
					}
				}

				//propagate the fee item custom id to relevant objects
				updateFeeItemCustomId(type, feeItems.feeItemCustomId);
			}
		}
		catch (Exception e) {
			Log.d("saveCustomFees1", "Error saving user template fee.");
		}
	}

	public static final String saveUserCustomFeeJson(String requestUrl, VectorFeeItemDescription value) {
		String json = null;
		String methodName = requestUrl + "saveUserCustomFee";
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			String sValue = objectMapper.writeValueAsString(value);
			String sFeeItem = sValue;
			try {
				JSONArray jsonObject = new JSONArray(sValue);  //VectorFeeItemDescription
				// Only the first fee of the vector is sent as customFee. For an empty vector this
				// throws, and the whole serialized array ("[]") is sent instead.
				JSONObject jsonFeeItem = jsonObject.getJSONObject(0);  //FeeItemDescription
				sFeeItem = jsonFeeItem.toString();
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

			// Request body shape: {"customFee": <fee>}.
			String jsonObject = "{\"customFee\":" + sFeeItem + "}";
			Log.d("saveUserCustomFeeJson", "converting customfee object to json data.");
			try {
				json = postJsonWithKey(methodName, jsonObject);
			} catch (Exception e) {
				Log.d("saveUserCustomFeeJson", "failed");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			Log.d("saveUserCustomFeeJson", "Error converting customfee object to json data.");
		}

		return json;
	}

	public static void updateFeeItemCustomId (int type, int customId) {
		//propagate the fee item custom id to relevant objects
		if (type == 1) {		//product template
			for (ProductTemplateFee feeItem : productTemplate.templateFees) {
				if (feeItem.feeItemCustomId == -1) {
					feeItem.feeItemCustomId = customId;
					break;
				}
			}
			// Types 1 and 2 save the edited template straight away through the *1 methods; type 0
			// changes only the in-memory loan. Any other type does nothing.
			saveLoanTemplate1(productTemplate);
		}
		else if (type == 2) {		//user fee template
			//find fee item in feeTemplateItem and update customId
			for (FeeTemplateItem feeItem : feeTemplates.get(feeTemplatePos).feeItems) {
				if (feeItem.feeItemCustomId == -1) {
					feeItem.feeItemCustomId = customId; 
					break;
				}
			}
			saveUserFeeTemplate1(feeTemplates.get(feeTemplatePos));
		}
		else if (type == 0) {		//current loan
			if (currentLoan != null) {
				for (LoanFeeItem feeItem : currentLoan.loanFees) {
					if (feeItem.feeItemCustomId == -1) {
						feeItem.feeItemCustomId = customId;
						break;
					}
				}
			}
		}
	}


	public static void getLeads() {
		// Nothing is fetched unless the user has leads and valid user info.
		if (!hasLeads || !isValidUserInfo())
			return;
		
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
    			leads = new MCEdgeEditorService().getUserLeads (mUserInfo.user.UserId);
			}
    	});
	}
	
	public static Client claimLeadToClient(int leadId) {
		Client client = null;
		Lead lead = getLead(leadId);
		if (lead != null) {
			// Order: copy the lead, mark it claimed, save the client, then reload leads. If the
			// save returns null, the unsaved copy is returned; null means the lead wasn't found or
			// the user info is invalid.
			client = ClientUtil.copyLeadToNewClient(lead);
			//now mark as claimed
			claimLead(leadId);
	    	//Save the client
			Client savedClient = updateClient(client);
			if (savedClient != null)
				client = savedClient;
	    	//now update leads
			getLeads();
		}
		return client;
	}
	
	public static Lead getLead (int leadId) {
		if (!isValidUserInfo())
			return null;
		
		MCEdgeEditorService service = new MCEdgeEditorService();
		return service.getLead(mUserInfo.user.UserId, leadId);
	}
	
	public static void claimLead (final int leadId) {
		if (!isValidUserInfo())
			return;
		
		Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				service.claimLead (mUserInfo.user.UserId, leadId); 
			}
		});
	}
	
	public static void saveUserInfo() {
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				// Report defaults are stripped of HTML before saving; mUserInfo is then replaced
 				// with what the service returns.
 				for (UserReportDefault urd : mUserInfo.userSetting.reportDefaults) {
 					ClientUtil.stripHTMLfromReport(urd);
 				}
 				MCEdgeEditorService service  = new MCEdgeEditorService();
                mUserInfo = service.saveUserInfo(mUserInfo);
			}
    	});
	}

	public static void saveUserInfoJson1() {
		UserInfo responseData = null;
		String json = null;
		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			// HTML is stripped from the report defaults in place, so mUserInfo keeps the stripped
			// text even if the save fails.
			for (UserReportDefault urd : mUserInfo.userSetting.reportDefaults) {
				ClientUtil.stripHTMLfromReport(urd);
			}
			json = saveUserInfoJson(webServiceBaseUrl, mUserInfo);

			if (json != null) {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				if (!json.toString().equals("[]")) {
					responseData = objectMapper.readValue(json, UserInfo.class);
				}
			}
		}
		catch (Exception e) {
			Log.d("saveUserInfoJson1", "Error saving user info.");
			e.printStackTrace();
			gSaveUserInfoError = true;
		}

		// gSaveUserInfoError is cleared only when a parsed response replaces mUserInfo; a "[]" or
		// null response also counts as an error.
		if (responseData != null) {
			Log.d("saveUserInfoJson1", "Returned object is NOT null.");
			mUserInfo = responseData;
			gSaveUserInfoError = false;
		}
		else {
			Log.d("saveUserInfoJson1", "Returned object is null.");
			gSaveUserInfoError = true;
		}
	}


}
