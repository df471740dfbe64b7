package com.mirevio.edge.webservices.MCEdgeService;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.MarshalCCObject;
import com.mirevio.edge.utils.MarshalUserInfo;
import com.mirevio.edge.utils.MarshallPartnerClass;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;

import java.util.Vector;
import java.util.function.Function;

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
	// DataUtils.SaveLiveReport1 does.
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
		return call(url, "checkEncompassConnection", obj(EncompassAPIResult::new), "server", server, "losUid", losUid, "losPwd", losPwd, "losVersion", losVersion);
	}

	public void claimLead(int userId, int leadId) {
		call(url, "claimLead", null, "userId", userId, "leadId", leadId);
	}

	public void clearAllLiveReport(boolean bDev, int analysisId, int reportType) {
		call(bDev ? MOBILE_URL_DEV : MOBILE_URL_PROD, "clearAllLiveReport", null, "analysisId", analysisId, "reportType", reportType);
	}

	public UpdateIntegrationSettingResponse clearIntegrationSetting(int integrationId, String other, String secret) {
		return call(url, "clearIntegrationSetting", obj(UpdateIntegrationSettingResponse::new), "integrationId", integrationId, "other", other, "secret", secret);
	}

	public void clearUserAnalysisSessions(int userId) {
		call(url, "clearUserAnalysisSessions", null, "userId", userId);
	}

	public void clearUserImpersonationSessions(int userId) {
		call(url, "clearUserImpersonationSessions", null, "userId", userId);
	}

	public Analysis CopyAnalysisToExisting(int copyToAnalysisId, int copyFromAnalysisId, boolean isClient, int userId, boolean isStrategy) {
		return call(url, "CopyAnalysisToExisting", obj(Analysis::new), "copyToAnalysisId", copyToAnalysisId, "copyFromAnalysisId", copyFromAnalysisId,
				"isClient", isClient, "userId", userId, "isStrategy", isStrategy);
	}

	/**
	 * tab goes out as analysisId, as in the JSON form of this call.
	 */
	public boolean CopyPricingProductToLoanProduct(PricingProduct product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) {
		return Boolean.TRUE.equals(call(url, "CopyPricingProductToLoanProduct", BOOL, "product", product, "quoteIndex", quoteIndex, "analysisId", tab,
				"loanProductIndex", loanProductIndex, "isClient", isClient));
	}

	public void deleteAnalysis(int analysisId) {
		call(url, "deleteAnalysis", null, "analysisId", analysisId);
	}

	public void deleteContact(int contactId) {
		call(url, "deleteContact", null, "contactId", contactId);
	}

	public void deleteCustomFees(int customFeeId) {
		call(url, "deleteCustomFees", null, "customFeeId", customFeeId);
	}

	public void deleteFeeTemplate(int feeTemplateId) {
		call(url, "deleteFeeTemplate", null, "feeTemplateId", feeTemplateId);
	}

	public void deleteProductTemplate(int loanProductTemplateId, boolean isOrganization) {
		call(url, "deleteProductTemplate", null, "loanProductTemplateId", loanProductTemplateId, "isOrganization", isOrganization);
	}

	public EncompassAPIResult EdgeClientToEncompass(int userId, int analysisId, int loanId, String folder) {
		return call(url, "EdgeClientToEncompass", obj(EncompassAPIResult::new), "userId", userId, "analysisId", analysisId, "loanId", loanId, "folder", folder);
	}

	public EncompassAPIResult EncompassToEdgeClient(int userId, String loanGuid) {
		return call(url, "EncompassToEdgeClient", obj(EncompassAPIResult::new), "userId", userId, "loanGuid", loanGuid);
	}

	public String encryptString(String stringToEncrypt) {
		return call(url, "encryptString", TEXT, "stringToEncrypt", stringToEncrypt);
	}

	public LoanSearchItems FindEncompassLoan(int userId, String name, String loanNumber, String folder) {
		return call(url, "FindEncompassLoan", obj(LoanSearchItems::new), "userId", userId, "name", name, "loanNumber", loanNumber, "folder", folder);
	}

	/**
	 * Callers pass an integration type (CompanionUtils.MERIDIAN_*), not a user id.
	 */
	public VectorIntegrationSetting getApplicableIntegrationSettingsByUser(int integrationType) {
		return call(url, "getApplicableIntegrationSettingsByUser", obj(VectorIntegrationSetting::new), "integrationType", integrationType);
	}

	public VectorAddressCity getCityList(String state, String county) {
		return call(url, "getCityList", obj(VectorAddressCity::new), "state", state, "county", county);
	}

	public Client getClientAnalysis(int analysisId) {
		return call(url, "getClientAnalysis", obj(Client::new), "analysisId", analysisId);
	}

	public VectorReportNotificationChartData getClientNotificationChartData(int userId, int reportType, int period) {
		return call(url, "getClientNotificationChartData", obj(VectorReportNotificationChartData::new), "userId", userId, "reportType", reportType, "period", period);
	}

	public EncompassFolders getEncompassFolders(int userId) {
		return call(url, "getEncompassFolders", obj(EncompassFolders::new), "userId", userId);
	}

	public FeeTemplate getFeeTemplate(int templateId) {
		return call(url, "getFeeTemplate", obj(FeeTemplate::new), "templateId", templateId);
	}

	public VectorArmIndex getIndices() {
		return call(url, "getIndices", obj(VectorArmIndex::new));
	}

	public Lead getLead(int userId, int leadId) {
		return call(url, "getLead", obj(Lead::new), "userId", userId, "leadId", leadId);
	}

	public LoanProductTemplate getLoanProductTemplate(int templateId, boolean isOrganization) {
		return call(url, "getLoanProductTemplate", obj(LoanProductTemplate::new), "templateId", templateId, "isOrganization", isOrganization);
	}

	public Partner getPartnerAnalysis(int analysisId) {
		return call(url, "getPartnerAnalysis", obj(Partner::new), "analysisId", analysisId);
	}

	public VectorReportNotificationChartData getPartnerNotificationChartData(int userId, int reportType, int period) {
		return call(url, "getPartnerNotificationChartData", obj(VectorReportNotificationChartData::new), "userId", userId, "reportType", reportType, "period", period);
	}

	public AutoPriceTemplate getPriceTemplate(int identityId, int identityType) {
		return call(url, "getPriceTemplate", obj(AutoPriceTemplate::new), "identityId", identityId, "identityType", identityType);
	}

	public VectorProductTemplateListing getProductTemplateListing(int userId) {
		return call(url, "getProductTemplateListing", obj(VectorProductTemplateListing::new), "userId", userId);
	}

	public VectorPropertyType GetPropertyTypes() {
		return call(url, "GetPropertyTypes", obj(VectorPropertyType::new));
	}

	public VectorRecentClient getRecentClients(int userId) {
		return call(url, "getRecentClients", obj(VectorRecentClient::new), "userId", userId);
	}

	public VectorRecentReportTracking getRecentClientViews(int userId) {
		return call(url, "getRecentClientViews", obj(VectorRecentReportTracking::new), "userId", userId);
	}

	public VectorRecentPartner getRecentPartners(int userId) {
		return call(url, "getRecentPartners", obj(VectorRecentPartner::new), "userId", userId);
	}

	public VectorRecentReportTracking getRecentPartnerViews(int userId) {
		return call(url, "getRecentPartnerViews", obj(VectorRecentReportTracking::new), "userId", userId);
	}

	public RecurringPaymentPlanDTO getRecurringInfo(int userId) {
		return call(url, "getRecurringInfo", obj(RecurringPaymentPlanDTO::new), "userId", userId);
	}

	public ReportParameters getReportParameters(String reportGUID) {
		return call(url, "getReportParameters", obj(ReportParameters::new), "reportGUID", reportGUID);
	}

	public VectorProgramResponse getReverseVisionAvailablePrograms(int userId, String stateCode, String availableOn) {
		return call(url, "getReverseVisionAvailablePrograms", obj(VectorProgramResponse::new), "userId", userId, "stateCode", stateCode, "availableOn", availableOn);
	}

	public VectorAddressState getStateList() {
		return call(url, "getStateList", obj(VectorAddressState::new));
	}

	public VectorFeeItemDescription getUserFeeListing(int userId) {
		return call(url, "getUserFeeListing", obj(VectorFeeItemDescription::new), "userId", userId);
	}

	public VectorFeeTemplate getUserFeeTemplates(int id) {
		return call(url, "getUserFeeTemplates", obj(VectorFeeTemplate::new), "id", id);
	}

	public Vector<UserGoal> getUserGoals(int userId) {
		return call(url, "getUserGoals", obj(so -> {
			Vector<UserGoal> goals = new Vector<UserGoal>();
			for (int i = 0; i < so.getPropertyCount(); i++) {
				if (so.getProperty(i) instanceof SoapObject) {
					goals.add(new UserGoal((SoapObject) so.getProperty(i)));
				}
			}
			return goals;
		}), "userId", userId);
	}

	public UserInfo getUserInfo(int userId, boolean isOrganization) {
		return call(url, "getUserInfo", obj(UserInfo::new), "userId", userId, "isOrganization", isOrganization);
	}

	public VectorLeadListItem getUserLeads(int userId) {
		return call(url, "getUserLeads", obj(VectorLeadListItem::new), "userId", userId);
	}

	public UserLosSetting getUserLosSetting(int userId) {
		return call(url, "getUserLosSetting", obj(UserLosSetting::new), "userId", userId);
	}

	public UserReportSetting getUserReportSetting(int analysisId, int reportType) {
		return call(url, "getUserReportSetting", obj(UserReportSetting::new), "analysisId", analysisId, "reportType", reportType);
	}

	public VectorDebtItem importCreditLiabitilies(int analysisId, CreditReportRequestPII request, int craIntegrationId, String creditBureauIds) {
		return call(url, "importCreditLiabitilies", obj(VectorDebtItem::new), "analysisId", analysisId, "request", request,
				"craIntegrationId", craIntegrationId, "creditBureauIds", creditBureauIds);
	}

	public boolean LoginWithCode(int userId, String code, String deviceKey) {
		return Boolean.TRUE.equals(call(url, "LoginWithCode", BOOL, "userId", userId, "code", code, "deviceKey", deviceKey));
	}

	public boolean registerMobileDevice(int userId, String token, int deviceOS) {
		return Boolean.TRUE.equals(call(url, "registerMobileDevice", BOOL, "userId", userId, "token", token, "deviceOS", deviceOS));
	}

	public void removeMobileDevice(String token, int deviceOS) {
		call(url, "removeMobileDevice", null, "token", token, "deviceOS", deviceOS);
	}

	public ServiceRequestResult resetPassword(String email) {
		return call(url, "resetPassword", obj(ServiceRequestResult::new), "email", email);
	}

	public AnalysisSessionResult saveAnalysisSession(int sessionId, int userId, int analysisId) {
		return call(url, "saveAnalysisSession", obj(AnalysisSessionResult::new), "sessionId", sessionId, "userId", userId, "analysisId", analysisId);
	}

	public VectorFeeItemDescription saveCustomFees(VectorFeeItemDescription customFees, int identityId) {
		return call(url, "saveCustomFees", obj(VectorFeeItemDescription::new), "customFees", customFees, "identityId", identityId);
	}

	public int saveImpersonationSession(ImpersonationSession session) {
		Integer id = call(url, "saveImpersonationSession", r -> r == null ? 0 : Integer.parseInt(r.toString()), "session", session);
		return id == null ? 0 : id;
	}

	/**
	 * Sent as SaveLiveReport with control and index, the names the JSON form of this call uses.
	 */
	public void saveLiveReport1(boolean bDev, int analysisId, int reportType, int reportTrackingId, String controlName, int controlIndex,
			int type, boolean isHighlight, String area) {
		call(bDev ? MOBILE_URL_DEV : MOBILE_URL_PROD, "SaveLiveReport", null, "analysisId", analysisId, "reportType", reportType,
				"reportTrackingId", reportTrackingId, "control", controlName, "index", controlIndex, "type", type, "isHighlight", isHighlight, "area", area);
	}

	public LoanProductTemplate saveLoanProductTemplate(LoanProductTemplate template, boolean isOrganization) {
		return call(url, "saveLoanProductTemplate", obj(LoanProductTemplate::new), "value", template, "isOrganization", isOrganization);
	}

	public Partner savePartnerAnalysis(Partner partner) {
		return call(url, "savePartnerAnalysis", obj(Partner::new), "value", partner);
	}

	public FeeTemplate saveUserFeeTemplate(FeeTemplate feeTemplate) {
		return call(url, "saveUserFeeTemplate", obj(FeeTemplate::new), "feeTemplate", feeTemplate);
	}

	public UserInfo saveUserInfo(UserInfo userInfo) {
		return call(url, "saveUserInfo", obj(UserInfo::new), "value", userInfo);
	}

	public void saveUserLosSetting(UserLosSetting userLosSetting) {
		call(url, "saveUserLosSetting", null, "userLosSetting", userLosSetting);
	}

	public void saveUserReportSetting(int analysisId, int reportType, String shortLink, boolean repeatVideo, boolean updateRepeatVideo, boolean updateShortLink) {
		call(url, "saveUserReportSetting", null, "analysisId", analysisId, "reportType", reportType, "shortLink", shortLink, "repeatVideo", repeatVideo,
				"updateRepeatVideo", updateRepeatVideo, "updateShortLink", updateShortLink);
	}

	public VectorUserClientAnalysis searchClientAnalysis(SearchAnalysisRequest request) {
		return call(url, "searchClientAnalysis", obj(VectorUserClientAnalysis::new), "request", request);
	}

	public VectorUserPartnerAnalysis searchPartnerAnalysis(SearchAnalysisRequest request) {
		return call(url, "searchPartnerAnalysis", obj(VectorUserPartnerAnalysis::new), "request", request);
	}

	public void SendLoginCode(int userId, int method, String deviceKey) {
		call(url, "SendLoginCode", null, "userId", userId, "method", method, "deviceKey", deviceKey);
	}

	public UpdateIntegrationSettingResponse updateIntegrationSetting(int integrationId, String secret, String other, int identityType, int identityId, boolean isActive) {
		return call(url, "updateIntegrationSetting", obj(UpdateIntegrationSettingResponse::new), "integrationId", integrationId, "secret", secret, "other", other,
				"identityType", identityType, "identityId", identityId, "isActive", isActive);
	}

	public boolean updatePriceTemplate(AutoPriceTemplate priceTemplate) {
		return Boolean.TRUE.equals(call(url, "updatePriceTemplate", BOOL, "priceTemplate", priceTemplate));
	}

	public ServiceRequestResult updateRecurringInfo(int recurringID, CreditCardDTO creditCardInfo, int userId) {
		return call(url, "updateRecurringInfo", obj(ServiceRequestResult::new), "recurringID", recurringID, "creditCardInfo", creditCardInfo, "userId", userId);
	}

	/**
	 * The content goes out as its base64 text.
	 */
	public boolean UploadFile(VectorByte content, String filename, int fileType) {
		return Boolean.TRUE.equals(call(url, "UploadFile", BOOL, "content", content == null ? null : content.toString(), "filename", filename, "fileType", fileType));
	}

	private static final Function<Object, Boolean> BOOL = r -> r != null && Boolean.parseBoolean(r.toString());
	private static final Function<Object, String> TEXT = r -> r == null ? null : r.toString();

	// Builds a reply parser that hands the result element to a DTO constructor; a missing or
	// primitive result gives null.
	private static <T> Function<Object, T> obj(Function<SoapObject, T> ctor) {
		return r -> r instanceof SoapObject ? ctor.apply((SoapObject) r) : null;
	}

	/**
	 * Sends op with params given as name, value pairs and returns the parsed first child of the
	 * reply (null when parse is null, as for the void operations).
	 */
	private <T> T call(String endpoint, String op, Function<Object, T> parse, Object... params) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.implicitTypes = true;
		envelope.dotNet = true;
		envelope.setAddAdornments(false);
		envelope.headerOut = buildAuthHeader();
		SoapObject request = new SoapObject(NAMESPACE, op);
		for (int i = 0; i < params.length; i += 2) {
			Object value = params[i + 1];
			if (value instanceof KvmSerializable) {
				// Complex arguments carry double fields, which ksoap2 cannot write without it.
				new CompanionUtils.MarshalDouble().register(envelope);
			}
			if (value instanceof UserInfo) {
				new MarshalUserInfo().register(envelope);
			} else if (value instanceof Partner) {
				new MarshallPartnerClass().register(envelope);
			} else if (value instanceof CreditCardDTO) {
				new MarshalCCObject().register(envelope);
			}
			request.addProperty((String) params[i], value);
		}
		envelope.setOutputSoapObject(request);
		try {
			new HttpTransportSE(endpoint, timeOut).call(NAMESPACE + "/IEdgeService/" + op, envelope);
			if (envelope.bodyIn instanceof SoapFault) {
				if (eventHandler != null) {
					eventHandler.Wsdl2CodeFinishedWithException(new Exception(((SoapFault) envelope.bodyIn).faultstring));
				}
				return null;
			}
			SoapObject response = (SoapObject) envelope.bodyIn;
			Object result = (response != null && response.getPropertyCount() > 0) ? response.getProperty(0) : null;
			return parse == null ? null : parse.apply(result);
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
