package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisSessionResult;
import com.mirevio.edge.webservices.MCEdgeService.ArrayOfAnalysisReportGuid;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ImpersonationSession;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.MI_API.MI_API;
import com.mirevio.edge.webservices.MI_API.MI_Request;
import com.mirevio.edge.webservices.MI_API.MI_Result;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Static session, partner and analysis helpers that save and read data through JSON web calls,
 * plus small lookups on the loaded client and user state.
 */
public class DataUtils {

	public static Client client = null;
	public static Partner partner = null;
	public static UserInfo mUserInfo = null;
	public static ProgressDialog progressDialog = null;
	public static GetFeesResult ccFeeProducts = null;
	public static ImpersonationSession impersonationSession = null;
	public static AnalysisSessionResult analysisSessionResult = null;
	
	public static ArrayOfAnalysisReportGuid[] reportGUIDList = null;

	public static Partner savePartnerAnalysis1(Partner mPartner) {

		Partner newPartner = null;
		try {
			String m_EdgeServiceURL = "";
			if (CompanionUtils.USE_PROD) {
				m_EdgeServiceURL = "https://prod.api-host.example/edgeEditorService/edgeservice.svc/json/";
			} else {
				m_EdgeServiceURL = "https://dev.api-host.example/edgeEditorService/edgeService.svc/json/";
			}

			String jsonPartnerObject = savePartnerAnalysisJson(m_EdgeServiceURL, mPartner);

			if (jsonPartnerObject != null) {
				// convert string to Partner Object.
				ObjectMapper mapper = new ObjectMapper();
				// Maps by fields only, ignoring getters, setters and creators. Unknown response
				// properties are skipped rather than failing the read.
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

				String decoded = jsonPartnerObject.toString();
				// A "[]" response means no partner came back. The method then returns null, just
				// as it does for a failed call or a parse error.
				if (!decoded.equals("[]")) {
					newPartner = mapper.readValue(jsonPartnerObject, Partner.class);
				}
			}
		} catch (Exception e) {
			Log.d("savePartnerAnalysis1", "Error saving partner analysis.");
		}

		return newPartner;
	}

	/*
	 * Convert Partner object into Json data and call web service to save Partner analysis.
	 */
	public static final String savePartnerAnalysisJson(String EdgeServiceURL, Partner input) {
		String m_JsonData = null;
		String urlString = EdgeServiceURL + "savePartnerAnalysis"; // URL
		convertPartnerToUTF(input);

		// Convert Partner object to json data.
		try {
			ObjectMapper mapper = new ObjectMapper();
			String jsonObject = mapper.writeValueAsString(input);
			jsonObject = jsonObject.replaceAll("/", "\\/");
			// Turns every null value that is followed by a comma into an empty string, so the
			// guards below must treat both "" and a JSON null as absent. A null that is the last
			// entry of an object is not followed by a comma and stays null.
			jsonObject = jsonObject.replaceAll("null,", "\"\",");
			jsonObject = jsonObject.replaceAll("'", "'");

			try {
				JSONObject json = new JSONObject(jsonObject);

				// Strips the serialized innerText and propertyCount entries from the partner and
				// from each nested object before posting. Contact also loses CreateDate.
				json.remove("innerText");
				json.remove("propertyCount");

				// get throws JSONException when a key is missing, so the contact, address,
				// analysis, property, loanProducts and reports keys must be present. When one is
				// missing, the catch below skips the stripping and the unstripped Jackson text is
				// still posted.
				JSONObject jsonContact = (JSONObject)json.get("contact");
				jsonContact.remove("CreateDate");
				jsonContact.remove("innerText");
				jsonContact.remove("propertyCount");

				JSONObject jsonContactAddress = (JSONObject)jsonContact.get("contactAddress");
				jsonContactAddress.remove("innerText");
				jsonContactAddress.remove("propertyCount");

				JSONObject jsonAnalysis = (JSONObject)jsonContact.get("analysis");
				jsonAnalysis.remove("innerText");
				jsonAnalysis.remove("propertyCount");

				JSONObject jsonProperty = (JSONObject)jsonAnalysis.get("property");
				jsonProperty.remove("innerText");
				jsonProperty.remove("propertyCount");

				Object obj = jsonAnalysis.get("clientAnalysis");
				// A JSON null comes back from get as a non-null placeholder whose text is "null".
				// This check therefore also rejects the empty string left by the replacement
				// above. Only a real nested object reaches the cast.
				if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
					JSONObject jsonClientAnalysis = (JSONObject)jsonAnalysis.get("clientAnalysis");
					jsonClientAnalysis.remove("innerText");
					jsonClientAnalysis.remove("propertyCount");
				}

				JSONObject jsonAddress = (JSONObject)jsonProperty.get("address");
				jsonAddress.remove("innerText");
				jsonAddress.remove("propertyCount");

				JSONObject jsonPropertyFeature = (JSONObject)jsonProperty.get("propertyFeature");
				jsonPropertyFeature.remove("innerText");
				jsonPropertyFeature.remove("propertyCount");

				JSONArray jsonProducts =(JSONArray) jsonAnalysis.get("loanProducts");
				int lenProducts = jsonProducts.length();
				if (jsonProducts != null) { 
					for (int i=0;i<lenProducts;i++) { 
						JSONObject jsonProduct = (JSONObject)jsonProducts.get(i);
						jsonProduct.remove("innerText");
						jsonProduct.remove("propertyCount");

						JSONObject jsonFirstTd = (JSONObject)jsonProduct.get("firstTd");
						jsonFirstTd.remove("innerText");
						jsonFirstTd.remove("propertyCount");

						obj = jsonFirstTd.get("armDetail");
						if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
							JSONObject jsonArmDetail = (JSONObject)jsonFirstTd.get("armDetail");
							jsonArmDetail.remove("innerText");
							jsonArmDetail.remove("propertyCount");
						}

						obj = jsonProduct.get("secondTd");
						if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
							JSONObject jsonSecondTd = (JSONObject)jsonProduct.get("secondTd");
							jsonSecondTd.remove("innerText");
							jsonSecondTd.remove("propertyCount");

							obj = jsonSecondTd.get("armDetail");
							if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
								JSONObject jsonArmDetail = (JSONObject)jsonSecondTd.get("armDetail");
								jsonArmDetail.remove("innerText");
								jsonArmDetail.remove("propertyCount");

								obj = jsonArmDetail.get("armAdjustments");
								if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
									JSONArray jsonArmAdjustments =(JSONArray) jsonArmDetail.get("armAdjustments");
									if (jsonArmAdjustments != null) { 
										int lenAdjustments = jsonArmAdjustments.length();
										for (int j=0;j<lenAdjustments;j++) { 
											JSONObject objArmAdjustment = (JSONObject)jsonArmAdjustments.get(j);
											objArmAdjustment.remove("innerText");
											objArmAdjustment.remove("propertyCount");
										}
									}
								}
							}

							obj = jsonSecondTd.get("loanFees");
							if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
								JSONArray jsonLoanFees = (JSONArray)jsonSecondTd.get("loanFees");
								if (jsonLoanFees != null) {
									int lenFees = jsonLoanFees.length();
									for (int k=0;k<lenFees;k++) {
										JSONObject objLoanFee = (JSONObject)jsonLoanFees.get(k);
										objLoanFee.remove("innerText");
										objLoanFee.remove("propertyCount");
									}
								}
							}
						}
					}
				}

				JSONArray jsonReports =(JSONArray) jsonAnalysis.get("reports");
				int lenReports = jsonReports.length();
				if (jsonReports != null) { 
					for (int r=0;r<lenReports;r++) { 
						JSONObject objReport = (JSONObject)jsonReports.get(r);
						objReport.remove("innerText");
						objReport.remove("propertyCount");
					}
				}

				obj = jsonProperty.get("propertyImages");
				if (obj != null && !obj.equals("") && !obj.toString().equalsIgnoreCase("null")) {
					JSONArray jsonPropertyImages =(JSONArray) jsonProperty.get("propertyImages");
					int lenImages = jsonPropertyImages.length();
					if (jsonPropertyImages != null) { 
						for (int i=0;i<lenImages;i++) { 
							JSONObject objPropertyImage = (JSONObject)jsonPropertyImages.get(i);
							objPropertyImage.remove("innerText");
							objPropertyImage.remove("propertyCount");
						}
					}
				}

				jsonObject = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The service expects the partner wrapped as {"value": <partner>}.
			jsonObject = "{\"value\":" + jsonObject +"}";
			try {
				m_JsonData = postJsonWithKey(urlString, jsonObject);
			}
			catch (Exception e) {
				Log.d("savePartnerAnalysisJson", "failed");
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			Log.d("savePartnerAnalysisJson", "Error sconverting Partner object to json data.");
			e.printStackTrace();
		}

		Log.d("savePartnerAnalysisJson", "Successful");

		return m_JsonData;
	}

	public static void getAnalysisReportGUIDs(int analysisId) {

		try {
			String m_EdgeServiceURL = "";
			if (CompanionUtils.USE_PROD) {
				m_EdgeServiceURL = "https://prod.api-host.example/edgeEditorService/edgeservice.svc/json/";
			} else {
				m_EdgeServiceURL = "https://dev.api-host.example/edgeEditorService/edgeService.svc/json/";
			}

			String strGUIDsData = getAnalysisReportGUIDsJson(m_EdgeServiceURL, analysisId);

			if (strGUIDsData != null) {
				// convert string to report GUID array.
				ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

				String decoded = strGUIDsData.toString();
				if (decoded.equals("[]")) {
					// An empty array sets the list to null, never to a zero-length array, so
					// callers test for null. A failed call leaves the previous list in place.
					reportGUIDList = null;
				} else {
					reportGUIDList = mapper.readValue(strGUIDsData, ArrayOfAnalysisReportGuid[].class);
				}
			}
		} catch (Exception e) {
			Log.d("getAnalysisReportGUIDs", "Error getting report GUIDs.");
		}

		return;
	}

	public static final String getAnalysisReportGUIDsJson(String EdgeServiceURL, int analysisId) {
		String m_JsonData = null;
		String urlString = EdgeServiceURL + "getAnalysisReportGUIDs"; // URL

		// Build the request json data.
		try {
			ObjectMapper mapper = new ObjectMapper();
			String jsonInput = mapper.writeValueAsString(String.valueOf(analysisId));
			// The id is sent as a bare number, e.g. 42 becomes {"analysisId":42}.
			jsonInput = "{\"analysisId\":" + analysisId +"}";

			try {
				m_JsonData = postJson(urlString, jsonInput);
			}
			catch (Exception e) {
				Log.d("getAnalysisReportGUIDsJson", "failed");
			}
		}
		catch (Exception e) {
			Log.d("getAnalysisReportGUIDsJson", "Error getting report GUIDs.");
		}

		return m_JsonData;
	}

	
	/**
	 * Preconditions: ccFeeProducts is loaded, checkItemValue is a valid index into its LoanFees,
	 * and the chosen first or second loan is non-null. contact.analysis.property.address must also
	 * exist. Otherwise a runtime exception escapes.
	 */
	public static void updateLoanProductFromCC(LoanProduct mLoanProduct, String state, 
			int checkItemValue, Contact contact, boolean is2ndLoan) {
		
		if (mLoanProduct == null) {
			return;
		}

		Loan mLoan = null;
		if (!is2ndLoan) {
			mLoan = mLoanProduct.firstTd;
		} else {
			mLoan = mLoanProduct.secondTd;
		}
	
		List<MCLoanFeeItem> LoanFees = ccFeeProducts.LoanFees;
		String strName = LoanFees.get(checkItemValue).feeName;
		// An empty or null fee name keeps the existing product name.
		if (strName != null  && strName.length() > 0) {
			mLoanProduct.productName = strName;
		}

		mLoan.loanType = LoanFees.get(checkItemValue).loanId;

		// With no fees yet, one fee item is copied from the selected entry and both closing-cost
		// totals reset to 0.
		if (mLoan.loanFees == null || (mLoan.loanFees != null && mLoan.loanFees.size() == 0)) {
	        if (mLoan.loanFees == null) {
	        	mLoan.loanFees = new VectorLoanFeeItem();
	        }

			LoanFeeItem fee = new LoanFeeItem();
			fee.feeItemDefaultId = LoanFees.get(checkItemValue).feeItemDefaultId;
			fee.feeName = LoanFees.get(checkItemValue).feeName;
			fee.aprFee = LoanFees.get(checkItemValue).aprFee;
			fee.feeAmount = LoanFees.get(checkItemValue).feeAmount;
			fee.feeTotal = LoanFees.get(checkItemValue).feeTotal;

			mLoan.loanFees.add(fee);
			mLoan.closingCosts = 0;
			mLoan.nonAPRClosingCosts = 0;
		} else {
			// With fees already present, only items with default IDs 105 and 106 are updated. 105
			// is marked as an APR fee and 106 as a non-APR fee, and each resets its own total.
			// Absent items are left as they are.
			LoanFeeItem item = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(mLoan, 105);
			if (item != null) {
				item.feeAmount = LoanFees.get(checkItemValue).feeAmount;
				item.feeTotal = LoanFees.get(checkItemValue).feeTotal;
				item.aprFee = true;
				mLoan.closingCosts = 0;
			}

			item = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(mLoan, 106);
			if (item != null) {
				item.feeAmount = LoanFees.get(checkItemValue).feeAmount;
				item.feeTotal = LoanFees.get(checkItemValue).feeTotal;
				item.aprFee = false;
				mLoan.nonAPRClosingCosts = 0;
			}
		}

		// Runs after the fee edits so it sees the updated items. The instance is not kept.
		ClosingCostDetailsFragment.LoanFeeCalculation calc = new ClosingCostDetailsFragment.LoanFeeCalculation(mLoan, true);

		// Update state.
		contact.analysis.property.address.State = state;
	}
	

	public static int saveImpersonationSession(int userId, int userToImpersonateIdField) {
		int sessionId = -1;

		// An existing session with a positive id is cleared on the server before a new one
		// replaces the static field.
		if (impersonationSession != null && impersonationSession.ImpersonationSessionId > 0) {
			clearUserImpersonationSessions(userId);
			impersonationSession = null;
		}

		impersonationSession = new ImpersonationSession();
		impersonationSession.ImpersonatedUserId = userToImpersonateIdField;
		impersonationSession.ImpersonatingUserId = userId;

		MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
		// The id returned by the service is handed back to the caller, with -1 only if the
		// assignment never happens.
		sessionId = m_EdgeService.saveImpersonationSession(impersonationSession);
		
		return sessionId;
	}

	public static void clearUserImpersonationSessions(int userId) {
		// The server call runs only when a local session object exists. The object itself is kept
		// with its impersonated user and session ids zeroed.
		if (impersonationSession != null) {
			impersonationSession.ImpersonatedUserId = 0;
			impersonationSession.ImpersonationSessionId = 0;

			MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
			m_EdgeService.clearUserImpersonationSessions(userId);
		}
	}

	public static void saveAnalysisSession(int analysisId, int userId) {

		// && binds tighter than ||, so this clears when a positive session id is held or when
		// analysisId is 0 or negative.
		if (analysisSessionResult != null && analysisSessionResult.AnalysisSessionId > 0 || (analysisId <= 0)) {
			clearUserAnalysisSessions(userId);
		}

		MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
		// The returned result replaces the static field even after a clear.
		analysisSessionResult = m_EdgeService.saveAnalysisSession(0, userId, analysisId);
	}

	public static void clearUserAnalysisSessions(int userId) {

		// The local result is always set to null. The server is called only when it held a
		// positive session id.
		if (analysisSessionResult != null && analysisSessionResult.AnalysisSessionId > 0) {
			analysisSessionResult = null;
			MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
			m_EdgeService.clearUserAnalysisSessions(userId);
		} else {
			analysisSessionResult = null;
		}
	}

	/**
	 * Matching ignores case. Unknown names return 0, the same as TEXT, and a null name throws.
	 * GRAPH and CHART share 1, TAB and BUTTON share 2, ProdName and COLUMN share 3.
	 */
	public static int getSyncControlType(String strType) {
		int nType = 0;
		if (strType.equalsIgnoreCase("TEXT")) {
			nType = 0;
		} else if (strType.equalsIgnoreCase("GRAPH")) {
			nType = 1;
		} else if (strType.equalsIgnoreCase("TAB") || strType.equalsIgnoreCase("BUTTON")) {
			nType =  2;
		} else if (strType.equalsIgnoreCase("ProdName")) {
			nType =  3;
		} else if (strType.equalsIgnoreCase("COLUMN")) {
			nType =  3;
		} else if (strType.equalsIgnoreCase("DATAGRID")) {
			nType = 4;
		} else if (strType.equalsIgnoreCase("CHART")) {
			nType = 1;
		}else if (strType.equalsIgnoreCase("DEBT_CONSOLIDATION")) {
			nType = 5;
		}else if (strType.equalsIgnoreCase("DEBT_CONSOLIDATION_MODAL")) {
			nType = 6;
		}

		return nType;
	}

	public static MI_Result GetMGICMIRate(MI_Request req) {

		// The progress dialog is dismissed and cleared on both the early return and the normal
		// path, so none is left showing.
		if (!isValidUserInfo()) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
				Log.d("DataUtils","Dismissing Progress Dialog");
			}
			return null;
		}

		MI_API miApi = new MI_API();
		MI_Result result = miApi.GetRates(req);

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
			Log.d("DataUtils","Dismissing Progress Dialog");
		}

		return result;
	}

	/**
	 * Copies from strategyId into analysisId with isStrategy set to true.
	 */
	public static Analysis CopyFromStrategyTemplate(int analysisId, int strategyId, boolean isClient, int userId) {
		Analysis updatedAnalysis = null;

		updatedAnalysis = CopyAnalysisToExisting(analysisId, strategyId, isClient, userId, true);

		return updatedAnalysis;
	}

	public static Analysis CopyAnalysisToExisting(int copyToAnalysisId, int copyFromAnalysisId, boolean isClient, int userId, boolean isStrategy)	{

		Analysis updatedAnalysis = null;

		MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
		updatedAnalysis = m_EdgeService.CopyAnalysisToExisting(copyToAnalysisId,copyFromAnalysisId,isClient,userId,isStrategy);

		return updatedAnalysis;
	}

	public static int getNumProducts() {
		int nProducts = 0;

		// Client data wins over partner data when both are loaded. contact.analysis must be
		// non-null once contact is. Returns 0 when neither is loaded or the list is null.
		if (DataUtils.client != null && DataUtils.client.contact != null) {
			if (DataUtils.client.contact.analysis.loanProducts != null) {
				nProducts = DataUtils.client.contact.analysis.loanProducts.size();
			}
		} else if (DataUtils.partner != null && DataUtils.partner.contact != null) {
			if (DataUtils.partner.contact.analysis.loanProducts != null) {
				nProducts = DataUtils.partner.contact.analysis.loanProducts.size();
			}
		}

		return nProducts;
	}
	
	public static boolean payoffDebtGoal = false;

	public static boolean bAllowPayoffDebtGoal() {
		if (mUserInfo != null && mUserInfo.userSetting != null && !mUserInfo.userSetting.disableDebtConsolidation) {
			return true;
		}

		return false;
	}
	
	public static boolean bAllowDebtConsolidationEdit() {
		// Besides the user setting, editing also requires payoffDebtGoal to be set. Missing user
		// info or settings give false.
		if (mUserInfo != null && mUserInfo.userSetting != null && payoffDebtGoal && !mUserInfo.userSetting.disableDebtConsolidation) {
			return true;
		}

		return false;
	}

	
}
