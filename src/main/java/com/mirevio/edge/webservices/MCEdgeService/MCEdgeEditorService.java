package com.mirevio.edge.webservices.MCEdgeService;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.MarshalCCObject;
import com.mirevio.edge.utils.MarshalUserInfo;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;

import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

/**
 * Client for the editor SOAP service. Each call builds a fresh SOAP 1.1 envelope carrying the
 * EdgeHeader (mcKey and the current session key) and posts it to url. A fault or an exception is
 * passed to eventHandler, if one is set, and the call returns null, false or 0 instead of throwing.
 */
public class MCEdgeEditorService {

	public static final String NAMESPACE = "EdgeMobileService.IEdgeService";
	/**
	 * Static, so setUrl and the assignments in LoginFragment/Auth2FAFragment change it for every
	 * instance. The constructor leaves it as last set.
	 */
	public static String url = "https://api.service.example/EdgeEditorService/EdgeService.svc";
	// The live report calls go to the mobile service, picked by the caller's bDev flag like
	// DataUtils.SaveLiveReportViaJson does.
	private static final String MOBILE_URL_PROD = "https://app.service.example/edgeMobileService/edgeservice.svc";
	private static final String MOBILE_URL_DEV = "https://dev.service.example/EdgeMobileService/EdgeService.svc";
	/**
	 * Milliseconds: 100000 is 100 seconds.
	 */
	public int timeOut = 100000;
	public IWsdl2CodeEvents eventHandler;

	public void setUrl(String usingURL) {
		url = usingURL;
	}

	public EncompassAPIResult checkEncompassConnection(String server, String losUid, String losPwd, String losVersion) {
		SoapObject request = new SoapObject(NAMESPACE, "checkEncompassConnection");
		request.addProperty("server", server);
		request.addProperty("losUid", losUid);
		request.addProperty("losPwd", losPwd);
		request.addProperty("losVersion", losVersion);
		Object result = call(url, request);
		return result instanceof SoapObject ? new EncompassAPIResult((SoapObject) result) : null;
	}

	public void claimLead(int userId, int leadId) {
		SoapObject request = new SoapObject(NAMESPACE, "claimLead");
		request.addProperty("userId", userId);
		request.addProperty("leadId", leadId);
		call(url, request);
	}

	public void clearAllLiveReport(boolean bDev, int analysisId, int reportType) {
		SoapObject request = new SoapObject(NAMESPACE, "clearAllLiveReport");
		request.addProperty("analysisId", analysisId);
		request.addProperty("reportType", reportType);
		call(bDev ? MOBILE_URL_DEV : MOBILE_URL_PROD, request);
	}

	public UpdateIntegrationSettingResponse clearIntegrationSetting(int integrationId, String other, String secret) {
		SoapObject request = new SoapObject(NAMESPACE, "clearIntegrationSetting");
		request.addProperty("integrationId", integrationId);
		request.addProperty("other", other);
		request.addProperty("secret", secret);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UpdateIntegrationSettingResponse((SoapObject) result) : null;
	}

	public void clearUserAnalysisSessions(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "clearUserAnalysisSessions");
		request.addProperty("userId", userId);
		call(url, request);
	}

	public void clearUserImpersonationSessions(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "clearUserImpersonationSessions");
		request.addProperty("userId", userId);
		call(url, request);
	}

	public Analysis CopyAnalysisToExisting(int copyToAnalysisId, int copyFromAnalysisId, boolean isClient, int userId, boolean isStrategy) {
		SoapObject request = new SoapObject(NAMESPACE, "CopyAnalysisToExisting");
		request.addProperty("copyToAnalysisId", copyToAnalysisId);
		request.addProperty("copyFromAnalysisId", copyFromAnalysisId);
		request.addProperty("isClient", isClient);
		request.addProperty("userId", userId);
		request.addProperty("isStrategy", isStrategy);
		Object result = call(url, request);
		return result instanceof SoapObject ? new Analysis((SoapObject) result) : null;
	}

	/**
	 * tab goes out as analysisId, as in the JSON form of this call.
	 */
	public boolean CopyPricingProductToLoanProduct(PricingProduct product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) {
		SoapObject request = new SoapObject(NAMESPACE, "CopyPricingProductToLoanProduct");
		request.addProperty("product", product);
		request.addProperty("quoteIndex", quoteIndex);
		request.addProperty("analysisId", tab);
		request.addProperty("loanProductIndex", loanProductIndex);
		request.addProperty("isClient", isClient);
		Object result = call(url, request);
		return result != null && Boolean.parseBoolean(result.toString());
	}

	public void deleteAnalysis(int analysisId) {
		SoapObject request = new SoapObject(NAMESPACE, "deleteAnalysis");
		request.addProperty("analysisId", analysisId);
		call(url, request);
	}

	public void deleteContact(int contactId) {
		SoapObject request = new SoapObject(NAMESPACE, "deleteContact");
		request.addProperty("contactId", contactId);
		call(url, request);
	}

	public void deleteCustomFees(int customFeeId) {
		SoapObject request = new SoapObject(NAMESPACE, "deleteCustomFees");
		request.addProperty("customFeeId", customFeeId);
		call(url, request);
	}

	public void deleteFeeTemplate(int feeTemplateId) {
		SoapObject request = new SoapObject(NAMESPACE, "deleteFeeTemplate");
		request.addProperty("feeTemplateId", feeTemplateId);
		call(url, request);
	}

	public void deleteProductTemplate(int loanProductTemplateId, boolean isOrganization) {
		SoapObject request = new SoapObject(NAMESPACE, "deleteProductTemplate");
		request.addProperty("loanProductTemplateId", loanProductTemplateId);
		request.addProperty("isOrganization", isOrganization);
		call(url, request);
	}

	public EncompassAPIResult EdgeClientToEncompass(int userId, int analysisId, int loanId, String folder) {
		SoapObject request = new SoapObject(NAMESPACE, "EdgeClientToEncompass");
		request.addProperty("userId", userId);
		request.addProperty("analysisId", analysisId);
		request.addProperty("loanId", loanId);
		request.addProperty("folder", folder);
		Object result = call(url, request);
		return result instanceof SoapObject ? new EncompassAPIResult((SoapObject) result) : null;
	}

	public EncompassAPIResult EncompassToEdgeClient(int userId, String loanGuid) {
		SoapObject request = new SoapObject(NAMESPACE, "EncompassToEdgeClient");
		request.addProperty("userId", userId);
		request.addProperty("loanGuid", loanGuid);
		Object result = call(url, request);
		return result instanceof SoapObject ? new EncompassAPIResult((SoapObject) result) : null;
	}

	public String encryptString(String stringToEncrypt) {
		SoapObject request = new SoapObject(NAMESPACE, "encryptString");
		request.addProperty("stringToEncrypt", stringToEncrypt);
		Object result = call(url, request);
		return result == null ? null : result.toString();
	}

	public LoanSearchItems FindEncompassLoan(int userId, String name, String loanNumber, String folder) {
		SoapObject request = new SoapObject(NAMESPACE, "FindEncompassLoan");
		request.addProperty("userId", userId);
		request.addProperty("name", name);
		request.addProperty("loanNumber", loanNumber);
		request.addProperty("folder", folder);
		Object result = call(url, request);
		return result instanceof SoapObject ? new LoanSearchItems((SoapObject) result) : null;
	}

	/**
	 * Callers pass an integration type (CompanionUtils.MERIDIAN_*), not a user id.
	 */
	public VectorIntegrationSetting getApplicableIntegrationSettingsByUser(int integrationType) {
		SoapObject request = new SoapObject(NAMESPACE, "getApplicableIntegrationSettingsByUser");
		request.addProperty("integrationType", integrationType);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorIntegrationSetting((SoapObject) result) : null;
	}

	public VectorAddressCity getCityList(String state, String county) {
		SoapObject request = new SoapObject(NAMESPACE, "getCityList");
		request.addProperty("state", state);
		request.addProperty("county", county);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorAddressCity((SoapObject) result) : null;
	}

	public Client getClientAnalysis(int analysisId) {
		SoapObject request = new SoapObject(NAMESPACE, "getClientAnalysis");
		request.addProperty("analysisId", analysisId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new Client((SoapObject) result) : null;
	}

	public VectorReportNotificationChartData getClientNotificationChartData(int userId, int reportType, int period) {
		SoapObject request = new SoapObject(NAMESPACE, "getClientNotificationChartData");
		request.addProperty("userId", userId);
		request.addProperty("reportType", reportType);
		request.addProperty("period", period);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorReportNotificationChartData((SoapObject) result) : null;
	}

	public EncompassFolders getEncompassFolders(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getEncompassFolders");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new EncompassFolders((SoapObject) result) : null;
	}

	public FeeTemplate getFeeTemplate(int templateId) {
		SoapObject request = new SoapObject(NAMESPACE, "getFeeTemplate");
		request.addProperty("templateId", templateId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new FeeTemplate((SoapObject) result) : null;
	}

	public VectorArmIndex getIndices() {
		Object result = call(url, new SoapObject(NAMESPACE, "getIndices"));
		return result instanceof SoapObject ? new VectorArmIndex((SoapObject) result) : null;
	}

	public Lead getLead(int userId, int leadId) {
		SoapObject request = new SoapObject(NAMESPACE, "getLead");
		request.addProperty("userId", userId);
		request.addProperty("leadId", leadId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new Lead((SoapObject) result) : null;
	}

	public LoanProductTemplate getLoanProductTemplate(int templateId, boolean isOrganization) {
		SoapObject request = new SoapObject(NAMESPACE, "getLoanProductTemplate");
		request.addProperty("templateId", templateId);
		request.addProperty("isOrganization", isOrganization);
		Object result = call(url, request);
		return result instanceof SoapObject ? new LoanProductTemplate((SoapObject) result) : null;
	}

	public Partner getPartnerAnalysis(int analysisId) {
		SoapObject request = new SoapObject(NAMESPACE, "getPartnerAnalysis");
		request.addProperty("analysisId", analysisId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new Partner((SoapObject) result) : null;
	}

	public VectorReportNotificationChartData getPartnerNotificationChartData(int userId, int reportType, int period) {
		SoapObject request = new SoapObject(NAMESPACE, "getPartnerNotificationChartData");
		request.addProperty("userId", userId);
		request.addProperty("reportType", reportType);
		request.addProperty("period", period);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorReportNotificationChartData((SoapObject) result) : null;
	}

	public AutoPriceTemplate getPriceTemplate(int identityId, int identityType) {
		SoapObject request = new SoapObject(NAMESPACE, "getPriceTemplate");
		request.addProperty("identityId", identityId);
		request.addProperty("identityType", identityType);
		Object result = call(url, request);
		return result instanceof SoapObject ? new AutoPriceTemplate((SoapObject) result) : null;
	}

	public VectorProductTemplateListing getProductTemplateListing(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getProductTemplateListing");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorProductTemplateListing((SoapObject) result) : null;
	}

	public VectorPropertyType GetPropertyTypes() {
		Object result = call(url, new SoapObject(NAMESPACE, "GetPropertyTypes"));
		return result instanceof SoapObject ? new VectorPropertyType((SoapObject) result) : null;
	}

	public VectorRecentClient getRecentClients(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getRecentClients");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorRecentClient((SoapObject) result) : null;
	}

	public VectorRecentReportTracking getRecentClientViews(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getRecentClientViews");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorRecentReportTracking((SoapObject) result) : null;
	}

	public VectorRecentPartner getRecentPartners(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getRecentPartners");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorRecentPartner((SoapObject) result) : null;
	}

	public VectorRecentReportTracking getRecentPartnerViews(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getRecentPartnerViews");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorRecentReportTracking((SoapObject) result) : null;
	}

	public RecurringPaymentPlanDTO getRecurringInfo(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getRecurringInfo");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new RecurringPaymentPlanDTO((SoapObject) result) : null;
	}

	public ReportParameters getReportParameters(String reportGUID) {
		SoapObject request = new SoapObject(NAMESPACE, "getReportParameters");
		request.addProperty("reportGUID", reportGUID);
		Object result = call(url, request);
		return result instanceof SoapObject ? new ReportParameters((SoapObject) result) : null;
	}

	public VectorProgramResponse getReverseVisionAvailablePrograms(int userId, String stateCode, String availableOn) {
		SoapObject request = new SoapObject(NAMESPACE, "getReverseVisionAvailablePrograms");
		request.addProperty("userId", userId);
		request.addProperty("stateCode", stateCode);
		request.addProperty("availableOn", availableOn);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorProgramResponse((SoapObject) result) : null;
	}

	public VectorAddressState getStateList() {
		Object result = call(url, new SoapObject(NAMESPACE, "getStateList"));
		return result instanceof SoapObject ? new VectorAddressState((SoapObject) result) : null;
	}

	public VectorFeeItemDescription getUserFeeListing(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserFeeListing");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorFeeItemDescription((SoapObject) result) : null;
	}

	public VectorFeeTemplate getUserFeeTemplates(int id) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserFeeTemplates");
		request.addProperty("id", id);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorFeeTemplate((SoapObject) result) : null;
	}

	public Vector<UserGoal> getUserGoals(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserGoals");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		if (!(result instanceof SoapObject)) {
			return null;
		}
		SoapObject so = (SoapObject) result;
		Vector<UserGoal> goals = new Vector<UserGoal>();
		for (int i = 0; i < so.getPropertyCount(); i++) {
			if (so.getProperty(i) instanceof SoapObject) {
				goals.add(new UserGoal((SoapObject) so.getProperty(i)));
			}
		}
		return goals;
	}

	public UserInfo getUserInfo(int userId, boolean isOrganization) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserInfo");
		request.addProperty("userId", userId);
		request.addProperty("isOrganization", isOrganization);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UserInfo((SoapObject) result) : null;
	}

	public VectorLeadListItem getUserLeads(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserLeads");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorLeadListItem((SoapObject) result) : null;
	}

	public UserLosSetting getUserLosSetting(int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserLosSetting");
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UserLosSetting((SoapObject) result) : null;
	}

	public UserReportSetting getUserReportSetting(int analysisId, int reportType) {
		SoapObject request = new SoapObject(NAMESPACE, "getUserReportSetting");
		request.addProperty("analysisId", analysisId);
		request.addProperty("reportType", reportType);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UserReportSetting((SoapObject) result) : null;
	}

	public VectorDebtItem importCreditLiabitilies(int analysisId, CreditReportRequestPII request, int craIntegrationId, String creditBureauIds) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, "importCreditLiabitilies");
		soapRequest.addProperty("analysisId", analysisId);
		soapRequest.addProperty("request", request);
		soapRequest.addProperty("craIntegrationId", craIntegrationId);
		soapRequest.addProperty("creditBureauIds", creditBureauIds);
		Object result = call(url, soapRequest);
		return result instanceof SoapObject ? new VectorDebtItem((SoapObject) result) : null;
	}

	public boolean LoginWithCode(int userId, String code, String deviceKey) {
		SoapObject request = new SoapObject(NAMESPACE, "LoginWithCode");
		request.addProperty("userId", userId);
		request.addProperty("code", code);
		request.addProperty("deviceKey", deviceKey);
		Object result = call(url, request);
		return result != null && Boolean.parseBoolean(result.toString());
	}

	public boolean registerMobileDevice(int userId, String token, int deviceOS) {
		SoapObject request = new SoapObject(NAMESPACE, "registerMobileDevice");
		request.addProperty("userId", userId);
		request.addProperty("token", token);
		request.addProperty("deviceOS", deviceOS);
		Object result = call(url, request);
		return result != null && Boolean.parseBoolean(result.toString());
	}

	public void removeMobileDevice(String token, int deviceOS) {
		SoapObject request = new SoapObject(NAMESPACE, "removeMobileDevice");
		request.addProperty("token", token);
		request.addProperty("deviceOS", deviceOS);
		call(url, request);
	}

	public ServiceRequestResult resetPassword(String email) {
		SoapObject request = new SoapObject(NAMESPACE, "resetPassword");
		request.addProperty("email", email);
		Object result = call(url, request);
		return result instanceof SoapObject ? new ServiceRequestResult((SoapObject) result) : null;
	}

	public AnalysisSessionResult saveAnalysisSession(int sessionId, int userId, int analysisId) {
		SoapObject request = new SoapObject(NAMESPACE, "saveAnalysisSession");
		request.addProperty("sessionId", sessionId);
		request.addProperty("userId", userId);
		request.addProperty("analysisId", analysisId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new AnalysisSessionResult((SoapObject) result) : null;
	}

	public VectorFeeItemDescription saveCustomFees(VectorFeeItemDescription customFees, int identityId) {
		SoapObject request = new SoapObject(NAMESPACE, "saveCustomFees");
		request.addProperty("customFees", customFees);
		request.addProperty("identityId", identityId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new VectorFeeItemDescription((SoapObject) result) : null;
	}

	public int saveImpersonationSession(ImpersonationSession session) {
		SoapObject request = new SoapObject(NAMESPACE, "saveImpersonationSession");
		request.addProperty("session", session);
		Object result = call(url, request);
		return result == null ? 0 : Integer.parseInt(result.toString());
	}

	/**
	 * Sent as SaveLiveReport with control and index, the names the JSON form of this call uses.
	 */
	public void saveLiveReport(boolean bDev, int analysisId, int reportType, int reportTrackingId, String controlName, int controlIndex,
			int type, boolean isHighlight, String area) {
		SoapObject request = new SoapObject(NAMESPACE, "SaveLiveReport");
		request.addProperty("analysisId", analysisId);
		request.addProperty("reportType", reportType);
		request.addProperty("reportTrackingId", reportTrackingId);
		request.addProperty("control", controlName);
		request.addProperty("index", controlIndex);
		request.addProperty("type", type);
		request.addProperty("isHighlight", isHighlight);
		request.addProperty("area", area);
		call(bDev ? MOBILE_URL_DEV : MOBILE_URL_PROD, request);
	}

	public LoanProductTemplate saveLoanProductTemplate(LoanProductTemplate template, boolean isOrganization) {
		SoapObject request = new SoapObject(NAMESPACE, "saveLoanProductTemplate");
		request.addProperty("value", template);
		request.addProperty("isOrganization", isOrganization);
		Object result = call(url, request);
		return result instanceof SoapObject ? new LoanProductTemplate((SoapObject) result) : null;
	}

	public Partner savePartnerAnalysis(Partner partner) {
		SoapObject request = new SoapObject(NAMESPACE, "savePartnerAnalysis");
		request.addProperty("value", partner);
		Object result = call(url, request);
		return result instanceof SoapObject ? new Partner((SoapObject) result) : null;
	}

	public FeeTemplate saveUserFeeTemplate(FeeTemplate feeTemplate) {
		SoapObject request = new SoapObject(NAMESPACE, "saveUserFeeTemplate");
		request.addProperty("feeTemplate", feeTemplate);
		Object result = call(url, request);
		return result instanceof SoapObject ? new FeeTemplate((SoapObject) result) : null;
	}

	public UserInfo saveUserInfo(UserInfo userInfo) {
		SoapObject request = new SoapObject(NAMESPACE, "saveUserInfo");
		request.addProperty("value", userInfo);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UserInfo((SoapObject) result) : null;
	}

	public void saveUserLosSetting(UserLosSetting userLosSetting) {
		SoapObject request = new SoapObject(NAMESPACE, "saveUserLosSetting");
		request.addProperty("userLosSetting", userLosSetting);
		call(url, request);
	}

	public void saveUserReportSetting(int analysisId, int reportType, String shortLink, boolean repeatVideo, boolean updateRepeatVideo, boolean updateShortLink) {
		SoapObject request = new SoapObject(NAMESPACE, "saveUserReportSetting");
		request.addProperty("analysisId", analysisId);
		request.addProperty("reportType", reportType);
		request.addProperty("shortLink", shortLink);
		request.addProperty("repeatVideo", repeatVideo);
		request.addProperty("updateRepeatVideo", updateRepeatVideo);
		request.addProperty("updateShortLink", updateShortLink);
		call(url, request);
	}

	public VectorUserClientAnalysis searchClientAnalysis(SearchAnalysisRequest request) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, "searchClientAnalysis");
		soapRequest.addProperty("request", request);
		Object result = call(url, soapRequest);
		return result instanceof SoapObject ? new VectorUserClientAnalysis((SoapObject) result) : null;
	}

	public VectorUserPartnerAnalysis searchPartnerAnalysis(SearchAnalysisRequest request) {
		SoapObject soapRequest = new SoapObject(NAMESPACE, "searchPartnerAnalysis");
		soapRequest.addProperty("request", request);
		Object result = call(url, soapRequest);
		return result instanceof SoapObject ? new VectorUserPartnerAnalysis((SoapObject) result) : null;
	}

	public void SendLoginCode(int userId, int method, String deviceKey) {
		SoapObject request = new SoapObject(NAMESPACE, "SendLoginCode");
		request.addProperty("userId", userId);
		request.addProperty("method", method);
		request.addProperty("deviceKey", deviceKey);
		call(url, request);
	}

	public UpdateIntegrationSettingResponse updateIntegrationSetting(int integrationId, String secret, String other, int identityType, int identityId, boolean isActive) {
		SoapObject request = new SoapObject(NAMESPACE, "updateIntegrationSetting");
		request.addProperty("integrationId", integrationId);
		request.addProperty("secret", secret);
		request.addProperty("other", other);
		request.addProperty("identityType", identityType);
		request.addProperty("identityId", identityId);
		request.addProperty("isActive", isActive);
		Object result = call(url, request);
		return result instanceof SoapObject ? new UpdateIntegrationSettingResponse((SoapObject) result) : null;
	}

	public boolean updatePriceTemplate(AutoPriceTemplate priceTemplate) {
		SoapObject request = new SoapObject(NAMESPACE, "updatePriceTemplate");
		request.addProperty("priceTemplate", priceTemplate);
		Object result = call(url, request);
		return result != null && Boolean.parseBoolean(result.toString());
	}

	public ServiceRequestResult updateRecurringInfo(int recurringID, CreditCardDTO creditCardInfo, int userId) {
		SoapObject request = new SoapObject(NAMESPACE, "updateRecurringInfo");
		request.addProperty("recurringID", recurringID);
		request.addProperty("creditCardInfo", creditCardInfo);
		request.addProperty("userId", userId);
		Object result = call(url, request);
		return result instanceof SoapObject ? new ServiceRequestResult((SoapObject) result) : null;
	}

	/**
	 * The content goes out as its base64 text.
	 */
	public boolean UploadFile(VectorByte content, String filename, int fileType) {
		SoapObject request = new SoapObject(NAMESPACE, "UploadFile");
		request.addProperty("content", content == null ? null : content.toString());
		request.addProperty("filename", filename);
		request.addProperty("fileType", fileType);
		Object result = call(url, request);
		return result != null && Boolean.parseBoolean(result.toString());
	}

	/**
	 * Sends request to endpoint and returns the first child of the reply, or null when the reply is
	 * empty, a fault or the call fails.
	 */
	private Object call(String endpoint, SoapObject request) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		envelope.setAddAdornments(false);
		envelope.headerOut = buildAuthHeader();
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			if (value instanceof KvmSerializable) {
				// Complex arguments carry double fields, which ksoap2 cannot write without it.
				new CompanionUtils.MarshalDouble().register(envelope);
			}
			if (value instanceof UserInfo) {
				new MarshalUserInfo().register(envelope);
			} else if (value instanceof CreditCardDTO) {
				new MarshalCCObject().register(envelope);
			}
		}
		envelope.setOutputSoapObject(request);
		try {
			new HttpTransportSE(endpoint, timeOut).call(NAMESPACE + "/IEdgeService/" + request.getName(), envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				if (eventHandler != null) {
					eventHandler.Wsdl2CodeFinishedWithException(new Exception(((SoapFault) envelope.bodyIn).faultstring));
				}
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;
			return (response != null && response.getPropertyCount() > 0) ? response.getProperty(0) : null;
		} catch (Exception e) {
			if (eventHandler != null) {
				eventHandler.Wsdl2CodeFinishedWithException(e);
			}
			e.printStackTrace();
			return null;
		}
	}

	// SOAP header with the fixed user name and the session key current at send time.
	private Element[] buildAuthHeader() {
		Element header = new Element().createElement(null, "EdgeHeader");
		header.setAttribute(null, "xmlns", NAMESPACE);
		Element userName = new Element().createElement(null, "UserName");
		userName.addChild(Element.TEXT, "mcKey");
		header.addChild(Element.ELEMENT, userName);
		Element password = new Element().createElement(null, "Password");
		password.addChild(Element.TEXT, DataUtils.sessionKey == null ? "" : DataUtils.sessionKey);
		header.addChild(Element.ELEMENT, password);
		return new Element[] {header};
	}
}
