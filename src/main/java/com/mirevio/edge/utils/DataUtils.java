/*
 * Keeps the app's shared session state in static fields and one eagerly created instance, and
 * moves that state to and from the web services. The label getters choose an English or Spanish
 * array or label set from CompanionUtils.LANGUAGE_ID. setDataTitleLabels and
 * setDataTitleLabelsSpanish fill those sets from a JSON reply. The transport helpers getJsonData,
 * postJson, postJsonWithKey, postJsonWithParams and getSecureJson carry every request: the *Json
 * methods build request bodies for them, and the *ViaJson and get* methods parse replies with
 * Jackson, Gson or org.json into the static fields. Many loaders run the service call in a
 * runnable given to Worker.doWork and then write a shared field, so callers read that field rather
 * than a return value.
 */
package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.VisibilityChecker;
import com.google.gson.Gson;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.mccompanion.fragments.TLSSocketFactory;
import com.mirevio.edge.webservices.FeeProviderAPI.ApplyDiscountRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfAgent;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.GetAgents;
import com.mirevio.edge.webservices.FeeProviderAPI.GetAgentsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetDevelopmentTypeListResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFATransactionTypeRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeeQuestionsRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeeQuestionsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTownships;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTownshipsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTransactionTypeListResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTransactionTypeRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.MCKeyValue;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisSessionResult;
import com.mirevio.edge.webservices.MCEdgeService.ArrayOfAnalysisReportGuid;
import com.mirevio.edge.webservices.MCEdgeService.AutoPriceTemplate;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.CreditCardDTO;
import com.mirevio.edge.webservices.MCEdgeService.CreditReportRequestPII;
import com.mirevio.edge.webservices.MCEdgeService.EncompassAPIResult;
import com.mirevio.edge.webservices.MCEdgeService.EncompassFolders;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.ImpersonationSession;
import com.mirevio.edge.webservices.MCEdgeService.IntegrationSetting;
import com.mirevio.edge.webservices.MCEdgeService.Lead;
import com.mirevio.edge.webservices.MCEdgeService.LiveReport1;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.LoanSearchItems;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;
import com.mirevio.edge.webservices.MCEdgeService.PropertyType;
import com.mirevio.edge.webservices.MCEdgeService.RecurringPaymentPlanDTO;
import com.mirevio.edge.webservices.MCEdgeService.ReportParameters;
import com.mirevio.edge.webservices.MCEdgeService.SearchAnalysisRequest;
import com.mirevio.edge.webservices.MCEdgeService.ServiceRequestResult;
import com.mirevio.edge.webservices.MCEdgeService.UpdateIntegrationSettingResponse;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserImpersonation;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserLosSetting;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressCity;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressState;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorArmIndex;
import com.mirevio.edge.webservices.MCEdgeService.VectorByte;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorIntegrationSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorLeadListItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateListing;
import com.mirevio.edge.webservices.MCEdgeService.VectorProgramResponse;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyType;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserImpersonation;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserPartnerAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserReportDefault;
import com.mirevio.edge.webservices.MI_API.MI_API;
import com.mirevio.edge.webservices.MI_API.MI_Request;
import com.mirevio.edge.webservices.MI_API.MI_Result;
import com.mirevio.edge.webservices.MI_API.VectorAUDecision;
import com.mirevio.edge.webservices.MI_API.VectorMISpecialProgram;
import com.mirevio.edge.webservices.PricingAPI.OBProductDetails;
import com.mirevio.edge.webservices.PricingAPI.OBProductRequest;
import com.mirevio.edge.webservices.PricingAPI.OBProductResponse;
import com.mirevio.edge.webservices.PricingAPI.PricingAPI;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingRequest;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingResponse;
import com.mirevio.edge.webservices.PricingAPI.VectorOBCustomQuestion;
import com.mirevio.edge.webservices.PricingAPI.VectorOBOriginatorChannel;
import com.mirevio.edge.webservices.PricingAPI.VectorOBProduct;
import com.mirevio.edge.webservices.PricingAPI.VectorPricingProduct;
import com.mirevio.edge.webservices.PricingAPI.VectorStateCounty;
import com.mirevio.edge.webservices.report.MenuItemLabels;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.NonServiceLabels;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportUser;
import com.mirevio.edge.webservices.report.ScoreCard;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Shared static state (data lists, selected records, UI handles and flags) used across the app,
// plus the singleton instance.
// Singleton holding the shared display data, its getters and setters, and the terms-of-use text.
// Holds the translated title arrays, sets up the menu and non-service label sets for
// English and Spanish, and exposes getters that pick the label set for the current language.
/*
 * Static session, partner and analysis helpers that save and read data through JSON web calls,
 * plus small lookups on the loaded client and user state.
 */
@SuppressWarnings ("ALL")
public class DataUtils {

    // Title arrays for the report screens, each English field paired with a Spanish one. The
    // clone-copying setters below fill them, and the getters choose a field by
    // CompanionUtils.LANGUAGE_ID. They stay null until setDataTitleLabels or
    // setDataTitleLabelsSpanish has run, so a getter called before loading can return null.
    public static String[] DataTitleClosingCosts;
    public static String[] DataTitleClosingCostsSpanish;
    public static String[] DataTitleLong;
    public static String[] DataTitleLongSpanish;
    public static String[] DataTitleMonthly;
    public static String[] DataTitleMonthlySpanish;
    public static String[] DataTitlePaymentBreakdown;
    public static String[] DataTitlePaymentBreakdownSpanish;
    public static String[] DataTitleReinvestment;
    public static String[] DataTitleReinvestmentSpanish;
    public static String[] DataTitleShort;
    public static String[] DataTitleShortSpanish;
    public static String[] DataTitleSummary;
    public static String[] DataTitleSummary2;
    public static String[] DataTitleSummary2Spanish;
    public static String[] DataTitleSummarySpanish;

    // Created when the class loads. Its constructor builds the label sets for whatever
    // CompanionUtils.LANGUAGE_ID holds at that moment, so a later language change needs
    // setTranslationTags to rebuild them.
    private static DataUtils ourInstance = new DataUtils();

    private static final String LOG_TAG = "DataUtils";

    // Score card rows from GetScoreList. Null means no data, whether the reply was "[]", the
    // request failed or parsing threw. getViewStatus and getScoreCardSize read it.
    public static ScoreCard[] mScoreCard = null;

    // The client being edited; getNumProducts checks it before partner. tempClient and tempPartner
    // hold the last result of the update methods, and a null there means the save failed.
    public static Client client = null;
    public static Client clientTest = null;
    public static Client tempClient = null;
    public static Partner tempPartner = null;
    public static Partner partner = null;

    // Replaced as a whole by setNonServiceLabels, which the constructor calls first, so it is
    // already set once the instance exists. The getNonServiceLabel* getters dereference it without
    // a null check.
    public NonServiceLabels nonServiceLabels;

    // The logged-in user's info. isValidUserInfo accepts it only when it, its user and a positive
    // UserId are present, and most service wrappers return early when that check fails.
    public static UserInfo mUserInfo = null;

    // Recurring plan loaded by getAccountInfo. updateBillingInfo reads its recurringID, so
    // getAccountInfo has to have filled it first.
    public static RecurringPaymentPlanDTO billingInfo = null;

    // Set by getLosSetting from the user's integration type: 0 turns on both flags, 1 turns on
    // import only and 2 turns on export only. reset clears both flags.
    public static boolean isEncompassImport = false;
    public static boolean isEncompassExport = false;
    // getLeads does nothing while this is false; reset puts it back to false.
    public static boolean hasLeads = false;

    // Filled by the runnable that getLosSetting starts. saveUserLosSetting returns early while it
    // is null, and testLosSetting returns an error message while it is null.
    public static UserLosSetting userLosSetting = null;

    // Listing of the user's loan product templates. getAllLoanProductTemplates sets it to null
    // before reloading. The save methods look in it for the first entry whose id is still -1 and
    // give that entry the id the server returned.
    public static VectorProductTemplateListing loanProductTemplates = null;
    // The template being edited. getLoanProductTemplateData sets it. updateFeeItemCustomId type 1
    // reads its templateFees and then saves it.
    public static LoanProductTemplate productTemplate = null;

    // Position in feeTemplates last opened by getFeeTemplateData, -1 until then.
    // updateFeeItemCustomId type 2 indexes feeTemplates with it, so getFeeTemplateData has to run
    // before a type 2 custom fee save.
    public static int feeTemplatePos = -1;

    // Loan whose fee items updateFeeItemCustomId type 0 patches with a new custom id; while it is
    // null that step is skipped.
    public static Loan currentLoan = null;

    public static VectorFeeItemDescription feeListing = null;            // this is the current master fee list
    public static VectorFeeItemDescription feeListingCustom = null;      // fee list from user
    public static VectorFeeTemplate feeTemplates = null;                // at the beginning this is the master fee templates
    public static VectorFeeTemplate userFeeTemplates = null;            // fee templates from user


    // Lead list loaded by getLeads; claimLeadToClient reloads it after a claim.
    public static VectorLeadListItem leads = null;

    // States from getStates or getStatesSync, with entries that have no abbr removed. A non-empty
    // list is reused and no new request is made. getCityList sets cities, and clears it first.
    public static VectorAddressState states = null;
    public static VectorAddressCity cities = null;

    // ARM indexes loaded once by getArmIndexes; while the list holds entries, later calls make no
    // request.
    public static VectorArmIndex armIndexes = null;

    // Instance fields that reset() puts back to their starting values; -1 here means no user id.
    public int userId = -1;
    public boolean bOrganizationViewPermission = false;
    public boolean bBranchViewAvailability = false;

    // Base URL held for getRequestUrl; setRequestURL sets it.
    public String requestUrl = null;

    public static Report tempReport = null;

    // getScoreCardData sets this to false when it starts. Its runnable sets it back to true on
    // success, on an empty reply and on an exception, so a caller polling getDataStatus always
    // sees it return to true.
    public static boolean bDataReady = false;

    // Shared loading dialog. Callers create and show it, and many service wrappers dismiss it and
    // set it to null when they finish. In this class progressDialog1 is closed only by
    // dismissLoading1.
    public static ProgressDialog progressDialog = null;
    public static ProgressDialog progressDialog1 = null;
    public static ProgressBar progressBar = null;

    // Cleared by getScoreCardData together with bDataReady when a new score list load starts.
    public static boolean bDataRendered = false;

    // Read and written through getLayoutHeight and setLayoutHeight; reset puts it back to 0.
    public static int layOutHeight = 0;

    public static String deviceToken = null;

    public static boolean bLoggedIn = false;

    // Starts at 1 and is read and written through getAdminViewMode and setAdminViewMode; reset
    // leaves it unchanged.
    public static int adminViewMode = 1;

    public static OBProductRequest obReqData = null;

    public static VectorOBOriginatorChannel obOriginatorChannel = null;
    public static VectorStateCounty obStateCounty = null;
    public static VectorStateCounty ccStateCounty = null;

    // Cached pricing reply. GetProductPricing makes no request while this is non-null, so set it
    // to null to fetch fresh prices. The loan update methods index its products with the caller's
    // selected position.
    public static ProductPricingResponse pricingProducts = null;
    // The selected pricing product. The update methods copy its name, ARM values, points and
    // closing costs into a loan.
    public static PricingProduct currentPricingProduct = null;

    // Cached like pricingProducts. GetOBProducts and GetOBProductDetail make no request while
    // these fields are non-null, and updateLoanProduct reads both fields.
    public static OBProductResponse obProducts = null;
    public static OBProductDetails obProductDetail = null;
    // LastUpdateDate from the last reply that carried loan products. getJsonTls appends it as
    // updateDate when it is not asked for everything.
    public static String mLastUpdateDate = null;

    // Contact read from the "contact" object of each getJsonTls reply by setPartnerData. A reply
    // without that object keeps the previous value.
    public static MobileContact mSecondContact = null;
    public static MobileContact mUserContact = null;

    public static int mProductIndex = 0;
    // User read from the "user" object of each getJsonTls reply by setReportUserData.
    public static ReportUser mReportUser = null;

    public static int createdNewClientOrPartner = 0;

    // Set true by getLoanProductTemplate after it copies a template into a contact; nothing in
    // this class sets it back.
    public static boolean bCopyFromLoanProductTemplate = false;

    public static boolean forcePasswordChange = false;

    public static String videoOutFileNeeded = null;

    public static boolean bTryRecording = true;

    // Custom questions loaded by GetCustomQuestions; a non-empty list stops further requests.
    public static VectorOBCustomQuestion obCustomQns = null;

    public static MediaPlayer mMediaPlayer = null;
    public static boolean mVideoIsPrepared = false;

    public static Context mPIPContext = null;
    public static Context sessionKeyContext = null;

    public static boolean isUserSSO = false;

    public static boolean bPortraitMode = true;

    public static boolean bSummaryDetailsPressed = false;
    public static boolean  bSummaryDetailsHighLight = false;
    public static boolean bSocialSurveyViewed = false;   //Survey Activity
    public static boolean bSocialSurveyMoreViewed = false;   //More Option for Social Survey
    public static boolean bLiveReporting = false;

    // Set to null by getCCFeeTaxQuestions for a "[]" reply; a failed request leaves the previous
    // value.
    public static GetFeeQuestionsResult ccFeeQnsResult = null; // fee qns for the comp calc

    // Written by both getTransactionTypeList and getFATransactionTypeList, so whichever of the two
    // finishes last decides its contents.
    public static GetDevelopmentTypeListResult faDevelopmentTypeResult = null;
    public static GetTransactionTypeListResult faTransactionTypeResult = null;

    // getTownships, getAgents and getCountyListByState fill these fields. A "[]" reply sets the
    // matching field to null, and a failed request keeps the old value.
    public static GetTownshipsResult lsTownshipsResult = null;
    public static GetAgentsResult lsAgentsResult = null;
    public static ArrayOfCounty[] countyList = null;

    // Cached by GetCCFeeProducts, which makes no request while this is non-null.
    // GetCCFeeDiscountProducts overwrites it whenever a discount reply parses.
    // updateLoanProductFromCC indexes its LoanFees.
    public static GetFeesResult ccFeeProducts = null;   // all comp calc products

    // Sent as the mcKey request header on every postJsonWithKey call; the log there records only
    // whether it is set.
    public static String sessionKey = null;
    public static VectorUserImpersonation impersonations = null;
    // Session built by saveImpersonationSession. clearUserImpersonationSessions zeroes its ids and
    // keeps the object.
    public static ImpersonationSession impersonationSession = null;
    public static String impersonatedUser = null;
    public static int impersonatingUserId = -1;
    public static int userToImpersonationIdField = -1;
    public static UserImpersonation selectedUserImpersonation = null;

    // Reply of the last saveAnalysisSession call. clearUserAnalysisSessions sets it to null and
    // calls the service only when the stored session id was positive.
    public static AnalysisSessionResult analysisSessionResult = null;
    public static boolean bTeamAccess = false;

    public static ArrayList<String> gStateArray = new ArrayList<String>();
    public static ArrayList<String> gCityArray = new ArrayList<String>();
    public static ArrayList<String> gStateAbbrArray = new ArrayList<String>();

    // Filled by getAnalysisReportGUIDs. A "[]" reply sets it to null, and a failed request leaves
    // it as it was.
    public static ArrayOfAnalysisReportGuid[] reportGUIDList = null;

    public static VectorDebtItem debts = null;

    public static List<ClientPartnerInfo> mAutoResults = new ArrayList<ClientPartnerInfo>();
    public static List<ClientPartnerInfo> mStrategyTemplateResults = new ArrayList<>();
    public static List<ClientPartnerInfo> mRecentClientList = new ArrayList<>();
    public static List<ClientPartnerInfo> mRecentPartnerList = new ArrayList<>();
    public static int isViewedCnt  = -1;
    public static int isStrategyTemplateCnt = -1;
    public static int loaderId = -1;
    public static Analysis strategyAnalysis = null;
    public static boolean payoffDebtGoal = false;
    public static boolean bPwdProtected = false;
    public static String protectedPwd = null;
    public static boolean bFromEditor = false;
    public static boolean bReportHasDebts = false;

    // Filled by GetAUDecisions and GetMISpecialPrograms through MI_API.
    public static VectorAUDecision AUDecisions = null;
    public static VectorMISpecialProgram MISpecialPrograms = null;
    public static int liveReportCount = 0;

    // Both come from GetPropertyTypes with entries that have no description removed. Each list is
    // reloaded only while it is null or empty.
    public static VectorPropertyType developmentTypes = null;
    public static VectorPropertyType propertyTypes = null;
    public static ArrayList<String> gPropertyTypeArray = new ArrayList<String>();
    public static ArrayList<String> gTransactionPurposeArray = new ArrayList<String>();

    public static boolean bShowingDisclaimer = false;
    public static MessageDialog bDlg = null;
    public static boolean bPendingReport = false;

    public static String VideoName = null;

    public static int paymentStreamHighlightIndex = -1;

    public static int dgControlIndex = -1;
    public static int dgHighLightIndex = -1;

    public static int paymentLienIndex = 0; // for strategy template, it is 0,, for report is 1
    public static VectorDebtItem  currentProposed1st = null;
    public static VectorDebtItem  currentProposed2nd = null;

    public static final String PICTURE_DATA = "picture_data";

    public static ArrayList<Bitmap> propertyImageBitmaps = new ArrayList<Bitmap>();

    public static String logoFileName;
    public static String propertyImageName;
    public static String propertyImageName1;
    public static String propertyImageName2;
    public static String headShotFileName;

    public static Bitmap settingsHeadShotImage = null;
    public static Bitmap settingsLogoImage = null;

    public static int propertyImageId1 = 0;
    public static int propertyImageId2 = 0;

    // these are used to save the Live Reporting loan product templates that are selected or not

    public static int loUserId = 0;
    public static int partnerId = 0;

    public static List<Integer> nonDeletedLoanProductIndices = new ArrayList<Integer>();
    // undeleteLoanProductIndex removes entries equal to a given index from this list.
    public static List<Integer> deletedLoanProductIndices = new ArrayList<Integer>();
    public static List<Boolean> nonDeletedLoanProductCBStates = new ArrayList<Boolean>();
    public static List<Boolean> deletedLoanProductCBStates = new ArrayList<Boolean>();
    public static List<Boolean> CBStateIndices = new ArrayList<Boolean>();
    public static List<Integer> productIndices = new ArrayList<Integer>();
    public static List<Boolean> deleteStatusIndices = new ArrayList<Boolean>();
    public static List<Integer> deleteStatusOrder = new ArrayList<Integer>();

    // Settings loaded by getCRASettings for the type equal to
    // CompanionUtils.MERIDIAN_INTEGRATION_TYPE. filterCRSettingsByIdentityType blanks Other and
    // Secret on every entry whose IdentityType is not 3.
    public static VectorIntegrationSetting CRASettings = null;
    // setCRSettingsWithCredentials creates this vector on first use and then appends to it without
    // clearing it.
    public static VectorIntegrationSetting CRASettingsWithCredentials = null; // this has login info
    // Settings loaded by getCRASettings for any other integration type. Their ids are joined into
    // creditBureauIds.
    public static VectorIntegrationSetting CRACreditBureau = null;
    public static ArrayList<String> gCRAArray = new ArrayList<String>();
    // Filled by importCreditLiabitilies; while it holds entries, later imports return without a
    // request.
    public static VectorDebtItem CRALiabilities = null;
    // Hyphen-joined integration ids of CRACreditBureau, rebuilt by getCRASettings whenever it
    // loads that list.
    public static String creditBureauIds = "";
    public static String CRALiabilitiesError = null;

    public static VectorDebtItem debtsFromMeridian = null;

    // Set by getPriceTemplate from the service reply.
    public static AutoPriceTemplate priceTemplate = null;

    // Outcome flag of saveUserInfoViaJson. True when the save threw or returned nothing that
    // parsed. False once a UserInfo came back and replaced mUserInfo.
    public static boolean gSaveUserInfoError = false;

    public static boolean bIsReverse = false; // this is for reverse strategy

    // Set by getReverseVisionAvailablePrograms.
    public static VectorProgramResponse RMAvailablePrograms = null;
    public static ArrayList<String> gRMArray = new ArrayList<String>();

    public static ArrayList<String> aptBusinessChannelNameArray = new ArrayList<String>();
    public static double partnerBorrowerIncome = 0.0;

    public static int currentPartnerId = 0;
    // Menu Label
    public MenuItemLabels menuItemLabels = new MenuItemLabels();// MenuItem titles - English
    // Spanish counterpart of menuItemLabels. The getMenuLabel* getters read it when
    // CompanionUtils.LANGUAGE_ID is 1, and setExtraMenuLabels writes to it in that case only.
    public MenuItemLabels menuItemLabelsSpanish =
            new MenuItemLabels();
    // Terms of use held as one string; paragraphs are separated by blank lines made of "\n" pairs.
    public String TOU = "Your use of Home Loan Planner products, software, services and web sites (“Services”) is subject to the terms of a legal agreement between you and Example Software, Inc. dba The Home Loan Planner (“The Home Loan Planner”). We may change the Terms and Conditions from time to time and at any time without notice to you, by posting such changes on the Home Loan Planner Website.\n" +
            "\n" +
            "Accepting the Terms\n" +
            "\n" +
            "In order to use the Services, you must first agree to the Terms. You may not use the Services if you do not accept the Terms. We may change the Terms and Conditions from time to time and at any time without notice to you, by posting such changes on the Home Loan Planner Website.\n" +
            "\n" +
            "You can accept the Terms by:\n" +
            "\n" +
            "Clicking to accept or agree to the Terms, where this option is made available to you by The Home Loan Planner\n" +
            "By actually using the Services. In this case, you understand and agree that The Home Loan Planner will treat your use of the Services as acceptance of the Terms from that point onwards.\n" +
            "\n" +
            "Provisions of the Services\n" +
            "\n" +
            "The Home Loan Planner has affiliated legal entities. Sometimes, these companies will be providing the Services to you on behalf of The Home Loan Planner. You acknowledge and agree that these affiliates will be entitled to provide the Services to you.\n" +
            "\n" +
            "The Home Loan Planner is constantly innovating in order to provide the best possible experience for its users. You acknowledge and agree that the form and nature of the Services provided may change from time to time without prior notice to you.\n" +
            "\n" +
            "As part of this continuing innovation, you acknowledge and agree that The Home Loan Planner may stop (permanently or temporarily) providing the Services (or any features) to you or the users at the Home Loan Planner’s sole discretion, without prior notice to you.\n" +
            "\n" +
            "You acknowledge and agree that while The Home Loan Planner may not currently have set a fixed upper limit on the number of transmissions you may send through the Services or on the amount of storage space used for the provision of any Service, such fixed upper limits may be set by The Home Loan Planner at any time, at The Home Loan Planner’s discretion.\n" +
            "\n" +
            "Use of the Services by you\n" +
            "\n" +
            "In order to access certain Services, you may be required to provide information about yourself (such as identification or contact details) as part of the registration process for the Services, or as part of your continued use of the Services. You agree that any registration information you give The Home Loan Planner will always be accurate, correct and up to date.\n" +
            "\n" +
            "You agree to use the Services only for purposes that are permitted by (a) the Terms and (b) any applicable law, regulation or generally accepted practices or guidelines in the relevant jurisdictions.\n" +
            "\n" +
            "You agree that you will not engage in any activity that interferes with or disrupts the Services (or the servers and networks which are connected to the Services).\n" +
            "\n" +
            "You agree that you are solely responsible for (and that The Home Loan Planner has no responsibility to your or to any third party for) any breach of your obligations under the Terms and for the consequences (including any loss or damage with The Home Loan Planner may suffer) of any such breach.\n" +
            "\n" +
            "Home Loan Planner Statement of Privacy\n" +
            "\n" +
            "By accepting the terms of this agreement, you agree to the use of your data in accordance with the Home Loan Planner Statement of Privacy. For information about The Home Loan Planner’s data protection practices including how The Home Loan Planner treats your personal information and protects your privacy when you use the Services, read the Home Loan Planner Statement of Privacy policy at http://www.homeloanplanner.example/privacy-statement/.\n" +
            "\n" +
            "No Unlawful or Prohibited Use\n" +
            "\n" +
            "As a condition of your use of The Home Loan Planner Services, you warrant to The Home Loan Planner that you will not use the Services for any purpose that is unlawful or prohibited by these terms, conditions and notices. You may not use the Services in any manner which could damage, disable, overburden or impair the Services or interfere with any other party’s use and enjoyment of the Services. You may not obtain or attempt to obtain any materials or information through any means not intentionally made available or provided for through the Services.\n" +
            "\n" +
            "Use of Communication Services\n" +
            "\n" +
            "Home Loan Planner Services may contain bulletin boards services, social networking sites, chat areas, news groups, video/voice/call capturing services, forums, communities, personal web pages, calendars and/or other message or communication facilities designed to enable you to communicate with the public at large or with a group (collectively, “Communication Services”). You agree to use the Communication Services only to post, send and receive messages and material that are proper and related to the particular Communication Service. By way of example, and not as a limitation, you agree that when using a Communication Service, you will not:\n" +
            "Defame, abuse, harass, stalk, threaten or otherwise violate the legal rights (such as rights of privacy and publicity of others)\n" +
            "Publish, post, upload, distribute of disseminate any inappropriate, profane, defamatory, infringing, obscene, indecent or unlawful top, name, material or information.\n" +
            "Upload files that contain software or other material protected by intellectual property laws (or by right of privacy and publicity) unless you own or control the rights thereto or have received all necessary consents.\n" +
            "Upload files that contain viruses, corrupted files or any other similar software of programs that may damage the operation of another’s computer.\n" +
            "Advertise of offer to sell or buy any goods or services for any business purpose, unless such Communication Service specially allows such messages.\n" +
            "Conduct or forward surveys, contests, pyramid schemes or chain letters.\n" +
            "Download any file posted by another use of the Communication Service that you know, or reasonably should know, cannot be legally distributed in such a manner.\n" +
            "Falsify or delete any author attributions, legal or other proper notices or proprietary designations or labels of the origin or source of software or other material contained in a file that is uploaded.\n" +
            "Restrict or inhibit any other user from using and enjoying the Communication Services.\n" +
            "Violate any code of conduct or other guidelines which may be applicable for any particular Communication Service\n" +
            "Harvest or otherwise collect information about others, including e-mail addresses, without their consent.\n" +
            "Violate any applicable laws or regulations.\n" +
            "\n" +
            "The Home Loan Planner has no obligation to monitor the Communication Services. However, Home Loan Planner reserves the right to review materials posted to a Communication Service and to remove any materials at its sole discretion. Home Loan Planner reserves the right to terminate your access to any or all of the Communication Services at any time without notice for any reason whatsoever.\n" +
            "\n" +
            "Always use caution when giving out any personally identifying information about yourself or your children in any Communication Service. The Home Loan Planner does not control or endorse the content, messages or information found in any Communication Service and, therefore, Home Loan Planner specifically disclaims any liability with regard to the Communication Services and any actions resulting from your participation in any Communication Service. Managers and hosts are not authorized Home Loan Planner Spokespersons, and their views do not necessarily reflect those of Home Loan Planner.\n" +
            "\n" +
            "Materials uploaded to a Communication Service may be subject to posted limitations on usage, reproduction and/or dissemination. You are responsible for adhering to such limitations if you download the materials.\n" +
            "\n" +
            "Materials Provided to the Home Loan Planner or Posted through any Home Loan Planner Service\n" +
            "\n" +
            "Home Loan Planner does not claim ownership of the materials you provide to Home Loan Planner (including feedback and suggestions) or post, upload, input or submit to any Home Loan Planner Service or its associated services (collectively “Submissions”). However, by posting, recording, uploading, inputting, providing or submitting your Submission you are granting Home Loan Planner, its affiliated companies and necessary sub licensees permission to use your Submission in connection with the operation of their Internet businesses including, without limitation, the rights to: copy, distribute, transmit, publicly display, publicly perform, reproduce, edit, translate and reformat your Submission; and to publish your name in connection with your Submission.\n" +
            "\n" +
            "No compensation will be paid with respect to the use of your Submission, as provided herein. Home Loan Planner is under no obligation to post or use any Submission you may provide and may remove any Submission at any time in Home Loan Planner’s sole discretion.\n" +
            "\n" +
            "By posting, uploading, recording, inputting, providing or submitting your Submission you warrant and represent that you own or otherwise control all of the rights to your Submission as described in this section including, without limitation, all the rights necessary for you to provide, post, upload, input or submit the Submissions.\n" +
            "\n" +
            "Content removal\n" +
            "\n" +
            "The Home Loan Planner reserves the right, but has no obligation, to monitor the information or material you submitted to the Services or post in any public area. The Home Loan Planner will have the right to remove any such information or material that in its sole opinion violates, or may violate any applicable law or either the letter or spirit of this Agreement or upon the request of a third party.\n" +
            "\n" +
            "Links to Third Party Sites\n" +
            "\n" +
            "Home Loan Planner Services may contain links to other Web Sites (“Linked Sites”). The Linked Site are not under the control of The Home Loan Planner and The Home Loan Planner is not responsible for the contents of any Linked Site, including without limitation any link contained in a Linked Site, or any changes or updates to a Linked Site. The Home Loan Planner is not responsible for webcasting or any other form of transmission received from any Linked Site. The Home Loan Planner is providing these links to you only as a convenience, and the inclusion of any link does not imply endorse3ment by The Home Loan Planner of the site or any association with its operators.\n" +
            "\n" +
            "Risk Assumption and Precautions\n" +
            "\n" +
            "You assume all risk when using the Services, including by not limited to all the risks associated with any online or offline interactions with others.\n" +
            "\n" +
            "Your passwords and account security\n" +
            "\n" +
            "You agree and understand that you are responsible for maintaining the confidentiality of passwords associated with any account you use to access the Services.\n" +
            "\n" +
            "Accordingly, you agree that you will be solely responsible to The Home Loan Planner for all activities that occur under your account.\n" +
            "\n" +
            "If you become aware of any unauthorized use of your password or of your account, you agree to notify The Home Loan Planner immediately at\u00a0\u00a0support@homeloanplanner.example.\n" +
            "\n" +
            "Software updates\n" +
            "\n" +
            "The Software which you use may automatically download and install updates from time to time from The Home Loan Planner. These updates are designed to improve, enhance, and further develop the Service and may take the form of bug fixes, enhanced functions, new software modules and completely new versions. You agree to receive such updates and permit The Home Loan Planner to deliver these to you as part of your use of the Services.\n" +
            "\n" +
            "Membership Term\n" +
            "\n" +
            "Annual Memberships: Annual memberships provide access to Services for 365 calendar days. Payment is made in advance of Services. The membership period begins on the date of purchase and will expire exactly one year later.\n" +
            "\n" +
            "Monthly Memberships: Monthly memberships provide access to Services for a period of 1 month. Payment is made in advance of Services. The membership period begins on the date of purchase and will expire on the following month on the same date. Monthly Memberships are perpetual and will not expire without email notification from member to support@homeloanplanner.example.\n" +
            "\n" +
            "Cancellations and Refunds\n" +
            "\n" +
            "Except as otherwise stated in this section, you may cancel your membership to The Home Loan Planner Services at any time during the term of such membership by emailing support@homeloanplanner.example and advise you are requesting the cancellation of your membership. In such case your membership will terminate at the end of the subscription term for which you have paid, and you will not receive any refund for any unused days of such subscription term.\n" +
            "\n" +
            "30-Day Refund Policy. You may cancel Services and will be eligible for a full refund for the purchase of an annual term membership if your request to cancel Services is received within 30 calendar days of purchase. Payment plan programs are not subject to the 30-Day Refund policy.\n" +
            "\n" +
            "Renewals\n" +
            "\n" +
            "In order to provide continuous service, The Home Loan Planner automatically renews all paid subscriptions for the Services on the date of Services expiration. These renewals will be on a monthly basis unless specifically upgraded by the User to another renewal term. We always communicate renewal periods to in advance of the renewal date via a special email promotion. By entering into this agreement, you acknowledge that your account will be subject to the above-described automatic renewals. In all cases, if you do not wish your account to renewal automatically, please follow the directions set out under “Cancellations and Refunds”\n" +
            "\n" +
            "LIABILITY DISCLAIMER\n" +
            "\n" +
            "THE INFORMATION, SOFTWARE, PRODUCTS, AND SERVICES INCLUDED IN OR AVAILABLE THROUGH THE Home Loan Planner MAY INCLUDE INACCURACIES OR TYPOGRAPHICAL ERRORS. CHANGES ARE PERIODICALLY ADDED TO THE INFORMATION HEREIN. Home Loan Planner AND/OR ITS SUPPLIERS MAY MAKE IMPROVEMENTS AND/OR CHANGES IN THE INFORMATION, SOFTWARE, PRODUCTS, AND THE SERVICES AT ANY TIME. ADVICE RECEIVED VIA THE INFORMATION, SOFTWARE, PRODUCTS, AND SERVICES SHOULD NOT BE RELIED UPON FOR PERSONAL, MEDICAL, LEGAL OR FINANCIAL DECISIONS AND YOU SHOULD CONSULT AN APPROPRIATE PROFESSIONAL FOR SPECIFIC ADVICE TAILORED TO YOUR SITUATION.\n" +
            "\n" +
            "Home Loan Planner AND/OR ITS SUPPLIERS MAKE NO REPRESENTATIONS ABOUT THE SUITABILITY, RELIABILITY, AVAILABILITY, TIMELINESS, AND ACCURACY OF THE INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS CONTAINED ON Home Loan Planner SERVICES FOR ANY PURPOSE. TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, ALL SUCH INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS ARE PROVIDED “AS IS” WITHOUT WARRANTY OR CONDITION OF ANY KIND. Home Loan Planner AND/OR ITS SUPPLIERS HEREBY DISCLAIM ALL WARRANTIES AND CONDITIONS WITH REGARD TO THIS INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS, INCLUDING ALL IMPLIED WARRANTIES OR CONDITIONS OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE AND NON-INFRINGEMENT.\n" +
            "\n" +
            "TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, IN NO EVENT SHALL Home Loan Planner AND/OR ITS SUPPLIERS BE LIABLE FOR ANY DIRECT, INDIRECT, PUNITIVE, INCIDENTAL, SPECIAL, CONSEQUENTIAL DAMAGES OR ANY DAMAGES WHATSOEVER INCLUDING, WITHOUT LIMITATION, DAMAGES FOR LOSS OF USE, DATA OR PROFITS, ARISING OUT OF OR IN ANY WAY CONNECTED WITH THE USE OR PERFORMANCE OF THE Home Loan Planner SERVICES, WITH THE DELAY OR INABILITY TO USE THE Home Loan Planner SERVICES, THE PROVISION OF OR FAILURE TO PROVIDE SERVICES, OR FOR ANY INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS OBTAINED THROUGH Home Loan Planner SERVICES, OR OTHERWISE ARISING OUT OF THE USE OF ANY Home Loan Planner SERVICES, WHETHER BASED ON CONTRACT, TORT, NEGLIGENCE, STRICT LIABILITY OR OTHERWISE, EVEN IF Home Loan Planner OR ANY OF ITS SUPPLIERS HAS BEEN ADVISED OF THE POSSIBILITY OF DAMAGES. BECAUSE SOME STATES/JURISDICTIONS DO NOT ALLOW THE EXCLUSION OR LIMITATION OF LIABILITY FOR CONSEQUENTIAL OR INCIDENTAL DAMAGES, THE ABOVE LIMITATION MAY NOT APPLY TO YOU. IF YOU ARE DISSATISFIED WITH ANY PORTION OF THE Home Loan Planner WEB SITE, OR WITH ANY OF THESE TERMS OF USE, YOUR SOLE AND EXCLUSIVE REMEDY IS TO DISCONTINUE USING THE Home Loan Planner SERVICES.\n" +
            "\n" +
            "SERVICE CONTACT: support@homeloanplanner.example\n" +
            "\n" +
            "Termination and Access Restriction\n" +
            "\n" +
            "The Home Loan Planner reserves the right, in its sole discretion, to terminate your access to Home Loan Planner Services or any portion thereof at any time, without notice. GENERAL To the maximum extent permitted by law, this agreement is governed by the laws of the State of California, U.S.A. and you hereby consent to the exclusive jurisdiction and venue of courts in Orange County, California, U.S.A. in all disputes arising out of or relating to the use of the Mortgage Services. Use of Home Loan Planner Services is unauthorized in any jurisdiction that does not give effect to all provisions of these terms and conditions, including without limitation this paragraph. You agree that no joint venture, partnership, employment, or agency relationship exists between you and Home Loan Planner as a result of this agreement or use of Home Loan Planner Services. Home Loan Planner’s performance of this agreement is subject to existing laws and legal process, and nothing contained in this agreement is in derogation of Home Loan Planner’s right to comply with governmental, court and law enforcement requests or requirements relating to your use of the Home Loan Planner Web Site or information provided to or gathered by Home Loan Planner with respect to such use. If any part of this agreement is determined to be invalid or unenforceable pursuant to applicable law including, but not limited to, the warranty disclaimers and liability limitations set forth above, then the invalid or unenforceable provision will be deemed superseded by a valid, enforceable provision that most closely matches the intent of the original provision and the remainder of the agreement shall continue in effect. Unless otherwise specified herein, this agreement constitutes the entire agreement between the user and Home Loan Planner with respect to Home Loan Planner Services and it supersedes all prior or contemporaneous communications and proposals, whether electronic, oral or written, between the user and Home Loan Planner with respect to Home Loan Planner Services. A printed version of this agreement and of any notice given in electronic form shall be admissible in judicial or administrative proceedings based upon or relating to this agreement to the same extent an d subject to the same conditions as other business documents and records originally generated and maintained in printed form. It is the express wish to the parties that this agreement and all related documents be drawn up in English.\n" +
            "\n" +
            "Copyright and Trademark Notices\n" +
            "\n" +
            "All contents of Home Loan Planner Services are Home Loan Planner(c) 2012 All Rights Reserved.\n" +
            "\n" +
            "Trademarks: The names of actual companies and products mentioned herein may be the trademarks of their respective owners. The example companies, organizations, products, people and events depicted herein are fictitious. No association with any real company, organization, product, person, or event is intended or should be inferred. Any rights not expressly granted herein are reserved.\n" +
            "\n" +
            "Notices and Procedure for Making Claims of Copyright Infringement: Pursuant to Title 17, United States Code, Section 512(c)(2), notifications of claimed copyright infringement under United States copyright law should be sent to Service Provider’s Designated Agent. ALL INQUIRIES NOT RELEVANT TO THE FOLLOWING PROCEDURE WILL RECEIVE NO RESPONSE. See Notice and Procedure for Making Claims of Copyright Infringement.\n";

    // Runs once, when ourInstance is created. It reads CompanionUtils.LANGUAGE_ID at that time.
    // nonServiceLabels has to be built here because the non-service getters dereference it without
    // a check.
    private DataUtils() {
        setNonServiceLabels(CompanionUtils.LANGUAGE_ID);
        setExtraMenuLabels();
    }

    // Returns the eagerly created instance; nothing here creates a second one.
    public static DataUtils getInstance() {
        return ourInstance;
    }

    public boolean getDataStatus() {
        return bDataReady;
    }

    // True once a non-empty score list has been parsed. A "[]" reply or a failed load leaves
    // mScoreCard null, so this stays false.
    public boolean getViewStatus() {
        return (mScoreCard == null) ? false : true;
    }

    // Gives 0 rather than throwing while mScoreCard is null.
    public int getScoreCardSize() {
        return (mScoreCard == null) ? 0 : mScoreCard.length;
    }

    public int getLayoutHeight() {
        return layOutHeight;
    }

    public int getAdminViewMode() {
        return adminViewMode;
    }

    // Methods to set data
    public void setLayoutHeight(int data) {
        // These instance setters write static fields, so the value is shared across the process no
        // matter which reference calls them.
        layOutHeight = data;
    }

    public void setDeviceToken(String val) {
        deviceToken = val;
    }

    public boolean getLoggedInStatus() {
        return bLoggedIn;
    }

    public void setLoggedInStatus(boolean val) {
        bLoggedIn = val;
    }

    public void setAdminViewMode(int mode) {
        adminViewMode = mode;
    }

    //English
    public void setDataTitleClosingCosts(String[] data) {
        if (data != null) {
            // Stores a clone, so later changes to the caller's array do not reach the stored
            // titles. A null argument leaves the previous titles in place, which is how a failed
            // convertJSONArray (null) is ignored.
            DataTitleClosingCosts = data.clone();
        }
    }

    public void setDataTitleLong(String[] data) {
        if (data != null) {
            DataTitleLong = data.clone();
        }
    }

    public void setDataTitleMonthly(String[] data) {
        if (data != null) {
            DataTitleMonthly = data.clone();
        }
    }

    public void setDataTitlePaymentBreakdown(String[] data) {
        if (data != null) {
            DataTitlePaymentBreakdown = data.clone();
        }
    }

    public void setDataTitleReinvestment(String[] data) {
        if (data != null) {
            DataTitleReinvestment = data.clone();
        }
    }

    public void setDataTitleShort(String[] data) {
        if (data != null) {
            DataTitleShort = data.clone();
        }
    }

    public void setDataTitleSummary(String[] data) {
        if (data != null) {
            DataTitleSummary = data.clone();
        }
    }

    public void setDataTitleSummary2(String[] data) {
        if (data != null) {
            DataTitleSummary2 = data.clone();
        }
    }

    public void setDataTitleClosingCostsSpanish(String[] data) {
        if (data != null) {
            // The Spanish setters follow the same rule: they store a clone, and null keeps the old
            // array.
            DataTitleClosingCostsSpanish = data.clone();
        }
    }

    public void setDataTitleLongSpanish(String[] data) {
        if (data != null) {
            DataTitleLongSpanish = data.clone();
        }
    }

    public void setDataTitleMonthlySpanish(String[] data) {
        if (data != null) {
            DataTitleMonthlySpanish = data.clone();
        }
    }

    public void setDataTitlePaymentBreakdownSpanish(String[] data) {
        if (data != null) {
            DataTitlePaymentBreakdownSpanish = data.clone();
        }
    }

    public void setDataTitleReinvestmentSpanish(String[] data) {
        if (data != null) {
            DataTitleReinvestmentSpanish = data.clone();
        }
    }

    public void setDataTitleShortSpanish(String[] data) {
        if (data != null) {
            DataTitleShortSpanish = data.clone();
        }
    }

    public void setDataTitleSummarySpanish(String[] data) {
        if (data != null) {
            DataTitleSummarySpanish = data.clone();
        }
    }

    public void setDataTitleSummary2Spanish(String[] data) {
        if (data != null) {
            DataTitleSummary2Spanish = data.clone();
        }
    }

    public void setRequestURL(String data) {
        // Read back by getRequestUrl; neither method checks the value.
        requestUrl = data;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    // Call this after CompanionUtils.LANGUAGE_ID changes. It rebuilds nonServiceLabels for the new
    // language and writes the fixed extra labels into the set for that language only.
    public void setTranslationTags() {
        setNonServiceLabels(CompanionUtils.LANGUAGE_ID);
        setExtraMenuLabels();
    }

    // Creates a new NonServiceLabels rather than updating the old one, so anyone still holding the
    // previous object keeps the previous language.
    public void setNonServiceLabels(int language_id) {
        nonServiceLabels = new NonServiceLabels();
        nonServiceLabels.setNonServiceLabelItems(language_id);
    }

    public void setMenuItemsArray(String[] words) {
        // Clones the words before passing them on. A null array from a failed parse is ignored, so
        // the earlier labels stay.
        if(words != null) {
            menuItemLabels.setMenuItemLabels(words.clone());
        }
    }

    public void setMenuItemsArraySpanish(String[] words_spanish) {
        if(words_spanish != null) {
            menuItemLabelsSpanish.setMenuItemLabels(words_spanish.clone());
        }
    }

    public void setExtraMenuLabels() {
        // Writes labels that the server arrays do not carry into one set only: the Spanish set
        // when LANGUAGE_ID is 1, the English set otherwise. The other set keeps what it had, so
        // each language switch needs another call, which setTranslationTags makes.
        if(CompanionUtils.LANGUAGE_ID == 1) {
            menuItemLabelsSpanish.setConstruction("Construcción");
            menuItemLabelsSpanish.setConstructiondetails("Detalles de construcción");
            menuItemLabelsSpanish.setCustomText("Personalizado");
            menuItemLabelsSpanish.set_quoteText("Cotización");
            menuItemLabelsSpanish.setCustomPaymentText("Pago personalizado");
            menuItemLabelsSpanish.setLienText("Gravamen");
            menuItemLabelsSpanish.setChooseLienText("Elija Lien");
            menuItemLabelsSpanish.setOKText("DE ACUERDO");
            menuItemLabelsSpanish.setNoText("No");
            menuItemLabelsSpanish.setYesText("Sí");
            menuItemLabelsSpanish.setNotesLabel("Notas");
            menuItemLabelsSpanish.setViewVideoLabel("Ver vídeo?");
            menuItemLabelsSpanish.setViewVideoMsg("¿Le gustaría ver un video ?");
            menuItemLabelsSpanish.setPleaseWaitLabel("Por favor espera...");
            menuItemLabelsSpanish.setLoadingReportLabel("Cargando Informe");
            menuItemLabelsSpanish.setErrorLabel("el error");
            menuItemLabelsSpanish.setProcessingImageWaitLabel("procesamiento de imágenes , por favor espere ...");
            menuItemLabelsSpanish.setInitialSavingsLabel("Ahorros iniciales");
            menuItemLabelsSpanish.setPhoneMsg_stmt("Confirm");
            menuItemLabelsSpanish.setPhoneConfirmMsg("Would you like to call this person?");
            menuItemLabelsSpanish.setTextConfirmMsg("Would you like to text this person?");
            menuItemLabelsSpanish.setEmailConfirmMsg("Would you like to email this person?");

        } else {
            menuItemLabels.setConstruction("Construction");
            menuItemLabels.setConstructiondetails("Construction Details");
            menuItemLabels.setCustomText("Custom");
            menuItemLabels.set_quoteText("Quote");
            menuItemLabels.setCustomPaymentText("Custom Payment");
            menuItemLabels.setLienText("Lien");
            menuItemLabels.setChooseLienText("Choose Lien");
            menuItemLabels.setOKText("OK");
            menuItemLabels.setNoText("No");
            menuItemLabels.setYesText("Yes");
            menuItemLabels.setNotesLabel("Notes");
            menuItemLabels.setViewVideoLabel("View Video?");
            menuItemLabels.setViewVideoMsg("Would you like to view a video?");
            menuItemLabels.setPleaseWaitLabel("Please Wait...");
            menuItemLabels.setLoadingReportLabel("Loading Report");
            menuItemLabels.setErrorLabel("Error");
            menuItemLabels.setProcessingImageWaitLabel("Processing image, please wait...");
            menuItemLabels.setInitialSavingsLabel("Initial Savings");
            menuItemLabels.setPhoneMsg_stmt("Confirm");
            menuItemLabels.setPhoneConfirmMsg("Would you like to call this person?");
            menuItemLabels.setTextConfirmMsg("Would you like to text this person?");
            menuItemLabels.setEmailConfirmMsg("Would you like to email this person?");
        }
    }
    
    public String[] getDataTitleClosingCosts() {
        // LANGUAGE_ID 1 picks the Spanish array and any other value picks the English one. The
        // stored array itself is returned, not a copy, and it is null until the titles are loaded.
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleClosingCostsSpanish : DataTitleClosingCosts;
    }
    
    public String[] getDataTitleLong() {
        return  CompanionUtils.LANGUAGE_ID == 1 ? DataTitleLongSpanish : DataTitleLong;
    }

    public String[] getDataTitleMonthly() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleMonthlySpanish : DataTitleMonthly;
    }

    public String[] getDataTitlePaymentBreakdown() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitlePaymentBreakdownSpanish : DataTitlePaymentBreakdown;
    }

    public String[] getDataTitleReinvestment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleReinvestmentSpanish : DataTitleReinvestment;
    }

    public String[] getDataTitleShort() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleShortSpanish : DataTitleShort;
    }
    
    public String[] getDataTitleSummary() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleSummarySpanish : DataTitleSummary;
    }
    
    public String[] getDataTitleSummary2() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleSummary2Spanish : DataTitleSummary2;
    }
    
    public String getNonServiceLabelWhatsThisText() {
        // Delegates to nonServiceLabels, whose language was fixed when setNonServiceLabels built
        // it. Unlike the menu getters, these getters do not look at LANGUAGE_ID themselves.
        return nonServiceLabels.getWhatsThisText();
    }

    public String getNonServiceLabelDisclosureButtonText() {
        return nonServiceLabels.getDisclosureButtonText();
    }

    public String getNonServiceLabelTermsHeaderText() {
        return nonServiceLabels.getTermsHeaderText();
    }

    public String getNonServiceLabelTermsText() {
        return nonServiceLabels.getTermsText();
    }

    public String getNonServiceLabelTridText() {
        return nonServiceLabels.getTridText();
    }

    public String getNonServiceLabelCancelButtonText() {
        return nonServiceLabels.getCancelButtonText();
    }

    public String getNonServiceLabelHistoryText() {
        return nonServiceLabels.getHistoryText();
    }

    public String getNonServiceLabelShareLinkText() {
        return nonServiceLabels.getShareLinkText();
    }

    public String getNonServiceLabelRightsText() {
        return nonServiceLabels.getRightsText();
    }

    public String getNonServiceLabelTagLineText() {
        return nonServiceLabels.getTagLineText();
    }

    public String getNonServiceLabelTermsDetailsText() {
        return nonServiceLabels.getTermsDetailsText();
    }

    public String getNonServiceLabelQuickTourText() {
        return nonServiceLabels.getQuickTourText();
    }

    public String getNonServiceLabelSampleTcaText() {
        return nonServiceLabels.getSampleTcaText();
    }

    public String getNonServiceLabelShareText() {
        return nonServiceLabels.getShareText();
    }
    public String getNonServiceLabelEmailText() {
        return nonServiceLabels.getEmailText();

    }
    public String getNonServiceLabelSmsText() {
        return nonServiceLabels.getSmsText();
    }

    public String getNonServiceLabelWhatsThisLongText() {
        return nonServiceLabels.getWhatsThisLongText();
    }

    public String getNonServiceLabelDisclaimerText() {
        return nonServiceLabels.getDisclaimerText();
    }

    public String getNonServiceLabelShortURLReportSubject() {
        return nonServiceLabels.getShortURLReportSubject();
    }

    public String getNonServiceLabelPerformanceScoreCardSubject() {
        return nonServiceLabels.getPerformanceScoreCardSubject();
    }

    public String getNonServiceLabelHowItWorks() {
        return nonServiceLabels.getHowItWorks();
    }

    public String getNonServiceLabelGetWelcomeMsg() {
        return nonServiceLabels.getWelcomeMsg();
    }

    public String getNonServiceLabelGetEnterLinkMsg() {
        return nonServiceLabels.getEnterLinkMsg();
    }

    public String getNonServiceLabelGetGoMsg() {
        return nonServiceLabels.getGoMsg();
    }

    public String getNonServiceLabelGetViewSampleReport() {
        return nonServiceLabels.getViewSampleReport();
    }

    public String getNonServiceLabelGetTakeTour() {
        return nonServiceLabels.getTakeTour();
    }

    public String getNonServiceLabelGetTutorial() {
        return nonServiceLabels.getTutorial();
    }

    public String getNonServiceLabelGetViewAnotherReport() {
        return nonServiceLabels.getViewAnotherReport();
    }

    public String getNonServiceLabelGetReadInEnglish() {
        return nonServiceLabels.getReadInEnglish();
    }

    public String getNonServiceLabelGetIUnderstand() {
        return nonServiceLabels.getIUnderstand();
    }

    public String getNonServiceLabelGetViewTnC() {
        return nonServiceLabels.getViewTnC();
    }

    public String getNonServiceLabelClearAllText() {
        return nonServiceLabels.getClearAllText();
    }

    /***************  Menu Labels Getters ******************/

    public String getMenuLabelDisclosure() {
        // Each menu getter checks CompanionUtils.LANGUAGE_ID on every call: 1 reads the Spanish
        // set and any other value reads the English set.
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getDisclosure() : menuItemLabels.getDisclosure();
    }

    public String getMenuLabelUnderstandClause() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUnderstandClause() : menuItemLabels.getUnderstandClause();
    }

    public String getMenuLabelUnderstandStmt() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUnderstandStmt() : menuItemLabels.getUnderstandStmt();
    }

    public String getMenuLabelBroughtToYouBy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getBroughtToYouBy() : menuItemLabels.getBroughtToYouBy();
    }

    public String getMenuLabelTnC() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTnC() : menuItemLabels.getTnC();
    }

    public String getMenuLabelBackBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getBackBtn() : menuItemLabels.getBackBtn();
    }

    public String getMenuLabelMoreBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getMoreBtn() : menuItemLabels.getMoreBtn();
    }

    public String getMenuLabelGraphBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getGraphBtn() : menuItemLabels.getGraphBtn();
    }

    public String getMenuLabelVideoMsg_stmt() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getVideoMsg_stmt() : menuItemLabels.getVideoMsg_stmt();
    }

    public String getMenuLabelVideoMsg_clause() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getVideoMsg_clause() : menuItemLabels.getVideoMsg_clause();
    }

    public String getMenuLabelWatchNow() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getWatchNow() : menuItemLabels.getWatchNow();
    }

    public String getMenuLabelCancelBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCancelBtn() : menuItemLabels.getCancelBtn();
    }

    public String getMenuLabelTca_summaryBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTca_summaryBtn() : menuItemLabels.getTca_summaryBtn();
    }

    public String getMenuLabelMonthlySavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getMonthlySavings() : menuItemLabels.getMonthlySavings();
    }

    public String getMenuLabelShortTermSavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getShortTermSavings() : menuItemLabels.getShortTermSavings();
    }

    public String getMenuLabelLongTermSavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getLongTermSavings() : menuItemLabels.getLongTermSavings();
    }

    public String getMenuLabelRvo_summaryBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRvo_summaryBtn() : menuItemLabels.getRvo_summaryBtn();
    }

    public String getMenuLabelSavingsOver60Months() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getSavingsOver60Months() : menuItemLabels.getSavingsOver60Months();
    }

    public String getMenuLabelInMIPaid15Years() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInMIPaid15Years() : menuItemLabels.getInMIPaid15Years();
    }

    public String getMenuLabelRvo_monthlySavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRvo_monthlySavings() : menuItemLabels.getRvo_monthlySavings();
    }

    public String getMenuLabelAnalysis60Months() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAnalysis60Months() : menuItemLabels.getAnalysis60Months();
    }

    public String getMenuLabelAnalysis15Years() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAnalysis15Years() : menuItemLabels.getAnalysis15Years();
    }

    public String getMenuLabelPaymentBreakdown() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentBreakdown() : menuItemLabels.getPaymentBreakdown();
    }

    public String getMenuLabelClosingCosts() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getClosingCosts() : menuItemLabels.getClosingCosts();
    }

    public String getMenuLabelReinvestment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReinvestment() : menuItemLabels.getReinvestment();
    }

    public String getMenuLabelTotalMonthlyPayment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalMonthlyPayment() : menuItemLabels.getTotalMonthlyPayment();
    }

    public String getMenuLabelTotalCashToClose() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalCashToClose() : menuItemLabels.getTotalCashToClose();
    }

    public String getMenuLabelReinvestmentStrategy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReinvestmentStrategy() : menuItemLabels.getReinvestmentStrategy();
    }

    public String getMenuLabelPaymentBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentBtn() : menuItemLabels.getPaymentBtn();
    }

    public String getMenuLabelDebts() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getDebts() : menuItemLabels.getDebts();
    }

    public String getMenuLabelEscrowsBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEscrowsBtn() : menuItemLabels.getEscrowsBtn();
    }

    public String getMenuLabelInvestmentPayment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInvestmentPayment() : menuItemLabels.getInvestmentPayment();
    }

    public String getMenuLabelEquityBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEquityBtn() : menuItemLabels.getEquityBtn();
    }

    public String getMenuLabelAssetsBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAssetsBtn() : menuItemLabels.getAssetsBtn();
    }

    public String getMenuLabelPropertyAppreciation() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPropertyAppreciation() : menuItemLabels.getPropertyAppreciation();
    }

    public String getMenuLabelTaxBracket() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTaxBracket() :  menuItemLabels.getTaxBracket();
    }

    public String getMenuLabelRentalIncrease() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRentalIncrease() : menuItemLabels.getRentalIncrease();
    }

    public String getMenuLabelPaymentStream() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentStream() : menuItemLabels.getPaymentStream();
    }

    public String getMenuLabelPrincipalReduction() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPrincipalReduction() : menuItemLabels.getPrincipalReduction();
    }

    public String getMenuLabelNumberOfPayments() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getNumberOfPayments() : menuItemLabels.getNumberOfPayments();
    }

    public String getMenuLabelPaymentAmount() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentAmount() : menuItemLabels.getPaymentAmount();
    }

    public String getMenuLabelReductionPayments() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReductionPayments() : menuItemLabels.getReductionPayments();
    }

    public String getMenuLabelInterestRate() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInterestRate() : menuItemLabels.getInterestRate();
    }

    public String getMenuLabelEndBalance() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEndBalance() : menuItemLabels.getEndBalance();
    }

    public String getMenuLabelReductionBalance() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReductionBalance() : menuItemLabels.getReductionBalance();
    }

    public String getMenuLabelFeeDetail() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFeeDetail() : menuItemLabels.getFeeDetail();
    }
    
    public String getMenuLabelFeeValue() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFeeValue() : menuItemLabels.getFeeValue();
    }

    public String getMenuLabelTotalValue() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalValue() : menuItemLabels.getTotalValue();
    }

    public String getMenuLabelPaidBy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaidBy() : menuItemLabels.getPaidBy();
    }

    public String getMenuLabelAPRFee() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAPRFee() : menuItemLabels.getAPRFee();
    }

    public String getMenuLabelPrepaidEscrows() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPrepaidEscrows() : menuItemLabels.getPrepaidEscrows();
    }

    public String getMenuLabelFinanced() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFinanced() : menuItemLabels.getFinanced();
    }

    public String getMenuLabelConstruction() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getConstruction() : menuItemLabels.getConstruction();
    }

    public String getMenuLabelConstructionDetails() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getConstructionDetails() : menuItemLabels.getConstructionDetails();
    }

    public String getMenuLabelCustomText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCustomText() : menuItemLabels.getCustomText();
    }

    public String getMenuLabelQuoteText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getQuoteText() : menuItemLabels.getQuoteText();
    }

    public String getMenuLabelCustomPaymentText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCustomPaymentText() : menuItemLabels.getCustomPaymentText();
    }

    public String getMenuLabelTCATitle() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTCATitle() : menuItemLabels.getTCATitle();
    }

    public String getMenuLabelUFMIPHeader() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUFMIPHeader() : menuItemLabels.getUFMIPHeader();
    }

    public String getMenuLabelClickToAcceptDisclosure() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getClickToAcceptDisclosure() : menuItemLabels.getClickToAcceptDisclosure();
    }

    public String getMenuLabelReportFor() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReportFor() : menuItemLabels.getReportFor();
    }

    public String getMenuLabelQuoteDate() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getQuoteDate() : menuItemLabels.getQuoteDate();
    }

    public String getMenuLabelHopeUEnjoyedReport() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getHopeUEnjoyedReport() : menuItemLabels.getHopeUEnjoyedReport();
    }

    public String getMenuLabelWantToKnowMore() {
        // Same language choice as the ternary getters above, written as if/else.
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getWantToKnowMore();
        }
        else return menuItemLabels.getWantToKnowMore();
    }

    public String getMenuLabelPropertyTitle() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getPropertyTitle();
        }
        else return menuItemLabels.getPropertyTitle();
    }

    public String getMenuLabelPaymentsEqual() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getPaymentsEqual();
        }
        else return menuItemLabels.getPaymentsEqual();
    }

    public String getMenuLabelLienText() {
        // The lien labels that setLienText and setChooseLienText write are read back through
        // getLientText and getChooseLientText.
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getLientText();
        }
        else return menuItemLabels.getLientText();
    }

    public String getMenuLabelChooseLienText() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getChooseLientText();
        }
        else return menuItemLabels.getChooseLientText();
    }

    public String getMenuLabelOKText() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getOKText();
        }
        else return menuItemLabels.getOKText();
    }

    public String getMenuLabelNoText() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getNoText();
        }
        else return menuItemLabels.getNoText();
    }

    public String getMenuLabelYesText() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getYesText();
        }
        else return menuItemLabels.getYesText();
    }

    public String getMenuLabelNotesLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getNotesLabel();
        }
        else return menuItemLabels.getNotesLabel();
    }

    public String getMenuLabelViewVideoLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getViewVideoLabel();
        }
        else return menuItemLabels.getViewVideoLabel();
    }

    public String getMenuLabelViewVideoMsg() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getViewVideoMsg();
        }
        else return menuItemLabels.getViewVideoMsg();
    }

    public String getMenuLabelPleaseWaitLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getPleaseWaitLabel();
        }
        else return menuItemLabels.getPleaseWaitLabel();
    }
    public String getMenuLabelLoadingReportLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getLoadingReportLabel();
        }
        else return menuItemLabels.getLoadingReportLabel();
    }

    public String getMenuLabelErrorLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getErrorLabel();
        }
        else return menuItemLabels.getErrorLabel();
    }

    public String getMenuLabelProcessingImageWaitLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getProcessingImageWaitLabel();
        }
        else return menuItemLabels.getProcessingImageWaitLabel();
    }

    public String getMenuLabelInitialSavingsLabel() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getInitialSavingsLabel();
        }
        else return menuItemLabels.getInitialSavingsLabel();
    }

    public String getMenuLabelPhoneMsg_stmt() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getPhoneMsg_stmt();
        }
        else return menuItemLabels.getPhoneMsg_stmt();
    }

    public String getMenuLabelPhoneConfirmMsg() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getPhoneConfirmMsg();
        }
        else return menuItemLabels.getPhoneConfirmMsg();
    }

    public String getMenuLabelTextConfirmMsg() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getTextConfirmMsg();
        }
        else return menuItemLabels.getTextConfirmMsg();
    }

    public String getMenuLabelEmailConfirmMsg() {
        if (CompanionUtils.LANGUAGE_ID == 1) {
            return menuItemLabelsSpanish.getEmailConfirmMsg();
        }
        else return menuItemLabels.getEmailConfirmMsg();
    }

    public void getScoreCardData(final Context cnt,
                                 int userId, String requestUrl, final String orgFlag) {
        // Both flags are cleared before the background work starts, so a caller polling
        // getDataStatus waits for this load and not an earlier one.
        bDataReady = false;
        bDataRendered = false;
        // Example: userId 12 and orgFlag "true" give requestUrl +
        // "GetScoreList?userId=12&isOrgan=true". The values go into the query without URL
        // encoding.
        final String url = requestUrl + "GetScoreList" + "?userId=" + userId
                +"&isOrgan=" + orgFlag;
        // The fetch and parse run in the runnable given to Worker.doWork. This method returns no
        // result, and the outcome lands in mScoreCard and bDataReady.
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                try {
                    String scoreCardString = DataUtils.getJsonData(url);
                    if (scoreCardString != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Fields are matched directly, getters, setters and creators are ignored,
                        // and unknown keys are skipped. The ScoreCard class therefore only has to
                        // declare the fields it uses. The same mapper setup is repeated in the
                        // parsers further down.
                        objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                        objectMapper.configure(
                                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                        // An empty JSON array is stored as null rather than a zero-length array,
                        // which keeps getViewStatus false and getScoreCardSize at 0.
                        if(scoreCardString.toString().equals("[]")){
                            mScoreCard = null;
                        } else {
                            mScoreCard = objectMapper.readValue(scoreCardString, ScoreCard[].class);
                        }

                        bDataReady = true;
                    } else {
                        bDataReady = true;
                        mScoreCard = null;
                    }

                    // Closes the shared dialog after a successful load. The catch block repeats
                    // this, so the dialog also closes when parsing throws.
                    if (progressDialog != null){
                        progressDialog.dismiss();
                        progressDialog = null;
                        Log.d("DataUtils", "Dismissing Progress Dialog");
                    }
                } catch (Exception ex) {
                    bDataReady = true;

                    ex.getMessage();
                    ex.printStackTrace();
                    mScoreCard = null;
                    Log.d("getScoreCardData", "Unable to get data");

                    if (progressDialog != null){
                        progressDialog.dismiss();
                        progressDialog = null;
                        Log.d("DataUtils", "Dismissing Progress Dialog");
                    }
                }
            }
        });
    }

    // Copies each element with getString, so numbers come back as text. Any failure, including a
    // null array, returns null instead of a partial array, and the setters then ignore that null.
    private String[] convertJSONArray(JSONArray jsonArray) {
        String[]    stringArray;

        try {
            stringArray = new String[jsonArray.length()];

            for (int x=0; x<jsonArray.length(); x++) {
                stringArray[x] = jsonArray.getString(x);
            }

            return stringArray;
        }
        catch (Exception e) {
            Log.d("convertJSONArray", "*** Error ***");
            return null;
        }
    }

    public void setDataTitleLabels(String strResponse){
        // A missing key makes getJSONArray throw and stops the sequence there. Arrays set before
        // that key are updated, and arrays after it keep their old values. Keys DataTitleMonthly2
        // and DataTitlePaymentBreakdown2 feed the Monthly and PaymentBreakdown fields.
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject jsonLanguage = root.optJSONObject("Language");
            // optJSONObject returns null instead of throwing when "Language" is absent, so a reply
            // without it changes nothing.
            if (jsonLanguage != null) {
                 setDataTitleClosingCosts(convertJSONArray(jsonLanguage.getJSONArray("DataTitleClosingCosts")));
                 setDataTitleLong(convertJSONArray(jsonLanguage.getJSONArray("DataTitleLong")));
                 setDataTitleMonthly(convertJSONArray(jsonLanguage.getJSONArray("DataTitleMonthly2")));
                 setDataTitlePaymentBreakdown(convertJSONArray(jsonLanguage.getJSONArray("DataTitlePaymentBreakdown2")));
                 setDataTitleReinvestment(convertJSONArray(jsonLanguage.getJSONArray("DataTitleReinvestment")));
                 setDataTitleShort(convertJSONArray(jsonLanguage.getJSONArray("DataTitleShort")));
                 setDataTitleSummary(convertJSONArray(jsonLanguage.getJSONArray("DataTitleSummary")));
                 setDataTitleSummary2(convertJSONArray(jsonLanguage.getJSONArray("DataTitleSummary2")));
                 setMenuItemsArray(convertJSONArray(jsonLanguage.getJSONArray("MenuItems")));
            }
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting translations");
        }
    }

    // True only when the reply parses and has a LoanProducts array with at least one entry. A
    // parse failure or a missing key gives false.
    public boolean isValidReport(String strResponse) {
        boolean isValid = false;

        try {
            JSONObject root = new JSONObject(strResponse);
            JSONArray productsJSON = root.getJSONArray("LoanProducts");
            if (productsJSON.length() > 0)
                isValid = true;
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting LastUpdateDate");
        }

        return isValid;
    }

    // Takes LastUpdateDate only from a reply that has loan products. A reply without products, or
    // one that fails to parse, leaves the stored date alone.
    public static void setLastUpdateDate(String strResponse){
        String strLastUpdateDate = null;

        try {
            JSONObject root = new JSONObject(strResponse);
            JSONArray productsJSON = root.getJSONArray("LoanProducts");
            if (productsJSON.length() > 0)
                strLastUpdateDate = root.getString("LastUpdateDate");
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting LastUpdateDate");
        }

        // When no date is stored, any non-empty new date is kept. When one is stored, a non-null
        // new value replaces it only if it differs from it ignoring letter case.
        if (mLastUpdateDate == null || mLastUpdateDate.length() <= 0) {
            if (strLastUpdateDate != null && !strLastUpdateDate.isEmpty() && strLastUpdateDate.length() > 0)
            mLastUpdateDate = strLastUpdateDate;
        }
        else {
            if (strLastUpdateDate != null && (!strLastUpdateDate.equalsIgnoreCase(mLastUpdateDate))) {
                mLastUpdateDate = strLastUpdateDate;
            }
        }
    }

    // Maps the reply's "contact" object to MobileContact with Gson. If the object is missing or
    // the reply does not parse, the error is logged and mSecondContact is not changed.
    public static void setPartnerData (String strResponse) {
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject partner = root.getJSONObject("contact");

            Gson gson = new Gson();
            mSecondContact = gson.fromJson(partner.toString(), MobileContact.class);
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting Partner data");
        }
    }

    // Same pattern for the "user" object, stored in mReportUser.
    public static void setReportUserData (String strResponse) {
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject user = root.getJSONObject("user");

            Gson gson = new Gson();
            mReportUser = gson.fromJson(user.toString(), ReportUser.class);
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting Report User data");
        }
    }

    // Spanish counterpart of setDataTitleLabels, without a null check on "Language". A missing
    // object makes the first getJSONArray call throw, and the catch logs it, so every Spanish
    // array stays unchanged. Menu items are set before DataTitleSummary2, so a missing
    // DataTitleSummary2 key still leaves the Spanish menu labels updated.
    public void setDataTitleLabelsSpanish(String strResponse){
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject jsonLanguage = root.optJSONObject("Language");

                    setDataTitleClosingCostsSpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleClosingCosts")));
                    setDataTitleLongSpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleLong")));
                    setDataTitleMonthlySpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleMonthly2")));
                    setDataTitlePaymentBreakdownSpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitlePaymentBreakdown2")));
                    setDataTitleReinvestmentSpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleReinvestment")));
                    setDataTitleShortSpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleShort")));
                    setDataTitleSummarySpanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleSummary")));
                    setMenuItemsArraySpanish(convertJSONArray(jsonLanguage.getJSONArray("MenuItems")));
                    setDataTitleSummary2Spanish(convertJSONArray(jsonLanguage.getJSONArray("DataTitleSummary2")));

        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting spanish xlations");
        }
    }

    public static final String getJsonTls(boolean bGetAll, String requestUrl) throws Exception {
        // Unless bGetAll is true, adds updateDate with the URL-encoded stored date. The parameter
        // starts with '&', so requestUrl has to have a query string already.
        if (!bGetAll) {
            if (mLastUpdateDate != null && !mLastUpdateDate.isEmpty() && mLastUpdateDate.length() > 0)
                requestUrl += "&updateDate=" + URLEncoder.encode(mLastUpdateDate, "UTF-8");
        }
        // The same reply then updates mLastUpdateDate, mSecondContact and mReportUser before it is
        // returned. A null reply from a failed fetch makes each setter log a parse error, and null
        // is returned.
        String strTLSResponse = getJsonData(requestUrl);
        setLastUpdateDate(strTLSResponse);
        setPartnerData(strTLSResponse);
        setReportUserData(strTLSResponse);
        return strTLSResponse;
    }

    // Posts {"userId":N} to GetLoginCode; for example, userId 42 sends {"userId":42}. Any
    // exception is logged and null is returned.
    public static final String getJsonRemoteLoginCode(String requestUrl, int userId) {
        String retData = null;
        String mURL = requestUrl + "GetLoginCode";
        String jsonObjString = "{\"userId\":" + userId + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("getJsonRemoteLoginCode", "failed");
        }

        return retData;
    }

    public static final void sendClearNotificationsRequest(String requestUrl, int userId, String msg) {
        String mURL = requestUrl + "sendNotification";
        // JSONObject.quote escapes msg, so quotes or backslashes in the text cannot break the JSON
        // body. The reply is discarded, and a failure is only logged.
        String jsonObjString = "{\"userId\":" + userId + ", \"Msg\":" + JSONObject.quote(msg) + "}";

        try {
            postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("sendClearNotificationRequest", "failed");
        }
    }

    public static final String getJsonSurveyImpression(String requestUrl, String reportId,
                                                      boolean isReadMore, int userId) throws Exception {

        // GET with reportId, isReadMore and userId in the query string. reportId is added as
        // given, without URL encoding. getJsonData turns failures into null.
        String mURL = requestUrl + "UpdateSurveyImpression";
        String updImpressionUrl = mURL + "?reportId=" + reportId  +
                "&isReadMore=" + isReadMore +"&userId=" + userId;

        return getJsonData(updImpressionUrl);
    }

    public static final String getJsonCCFeeTaxQn(String requestUrl) throws Exception {
        // Plain pass-through to getJsonData; the caller supplies the whole URL.
        return getJsonData(requestUrl);
    }

    public static final String getJsonCCFees(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetFees";
        // Wraps the already serialized request as {"request":...} before posting to GetFees. The
        // whole reply comes back with a newline after each line, or null on failure.
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("GetFees", "failed");
        }

        return retData;
    }

    public static final String getJsonCCDiscountFees(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "ApplyDiscount";
        // Same wrapper for ApplyDiscount. The body is logged before it is sent.
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        Log.d("getJsonCCDiscountFees-request",  jsonObjString);

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("getJsonCCDiscountFees", "failed");
            e.printStackTrace();
        }

        return retData;
    }

    public static final String getJsonTownships(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetTownships";

        try {
            Log.d("GetTownships", "url=" + mURL + ", data=" + applicationJSON);
            // Unlike the fee calls, this posts applicationJSON unchanged, with no {"request":...}
            // wrapper.
            retData = postJson(mURL, applicationJSON );
        } catch (Exception e) {
            Log.d("getJsonTownships", "failed");
        }

        return retData;
    }

    public static final String getJsonAgents(String requestUrl, String feeProviderId,
                                                 int feeProviderType, String state,
                                                 String countyName, int purpType,
                                                 String transactionId) {
        String retData = null;
        // Every parameter goes into the query string of a POST with no body, sent through
        // postJsonWithParams. The values are joined without URL encoding.
        String mURL = requestUrl + "GetAgents" +"?feeProviderId=" + feeProviderId
                + "&feeProviderType=" + feeProviderType + "&state=" + state + "&county=" + countyName
                + "&purpose=" + purpType + "&transactionId=" + transactionId;

        try {
            retData = postJsonWithParams(mURL);
        } catch (Exception e) {
            Log.d("getJsonAgent1s", "failed");
        }

        Log.d("GetAgents", "url=" + mURL + ", data=" + retData);
        return retData;
    }

    public static final String getJsonDevelopmentTypes(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetDevelopmentTypeList";
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("GetDevelopmentTypeList", "failed");
        }

        // A failed post leaves retData null, and null is returned before the reshaping below,
        // which needs a string.
        if (retData == null) {
            return null;
        }

        // Wraps the part from the first '[' under a "result" key and keeps any text before it in
        // front. For example, a reply [a,b] becomes {"result":[a,b]} (plus the newline postJson
        // leaves before the final brace).
        String result = retData;
        int beginIndex = result.indexOf("[");
        String firstPart = result.substring(0, beginIndex)
                + "{\"result\":" + result.substring(beginIndex);

        return firstPart + "}";
    }

    public static final String getJsonTransactionTypes(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetTransactionTypeList";
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        Log.d("getJsonTransactionTypes", mURL + jsonObjString);

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("GetTransactionTypeList", "failed");
        }

        if (retData == null) {
            return null;
        }

        // Example: a reply [x] becomes {"GetTransactionTypeListResult":{"result":[x]}}, with
        // postJson's trailing newline inside the inner brace. getTransactionTypeList reads that
        // shape with optJSONObject and getJSONArray("result").
        String result = retData;
        int beginIndex = result.indexOf("[");
        String firstPart = "{\"GetTransactionTypeListResult\":" + result.substring(0, beginIndex);
        String finalResult = firstPart + "{\"result\":" + result.substring(beginIndex);
        finalResult =  finalResult + "}}";
        return finalResult;
    }

    public static final String getJsonFATransactionTypes(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetFATransactionTypeList";
        Log.d("getFATransactionTypeList-req",  mURL + applicationJSON);


        try {
            // Posts the request without a wrapper, then applies the same reshaping as
            // getJsonTransactionTypes so that getFATransactionTypeList can parse both replies the
            // same way.
            retData = postJson(mURL, applicationJSON );
        } catch (Exception e) {
            Log.d("getJsonFATransactionTypes", "failed");
            e.printStackTrace();
        }
        if (retData != null) {
            int beginIndex = retData.indexOf("[");
            String firstPart = "{\"GetTransactionTypeListResult\":" + retData.substring(0, beginIndex);
            String finalResult = firstPart + "{\"result\":" + retData.substring(beginIndex);
            finalResult = finalResult + "}}";
            return finalResult;
        }
        else return retData;
    }

    public static final String getJsonCCFeeTaxQuestions(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetTaxQuestions";
        // Wraps the request as {"request":...} and posts it to GetTaxQuestions; null on failure.
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("GetTaxQuestions", "failed");
        }

        return retData;
    }

    public static final String getJsonCountyListByState(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "getCountyListByState";
        // The text is placed between quotes as the state value, so "CA" gives {"state":"CA"}. It
        // is not escaped, so it must not contain a double quote.
        String jsonObjString = "{\"state\":" + "\"" + applicationJSON + "\"" + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("getCountyListByState", "failed");
        }
        return retData;
    }

    // Posts to a full URL supplied by the caller and turns any exception into null.
    public static final String getPostJsonResponse(String mUrl, String applicationJSON) {
        String retData = null;

        try {
            retData = postJson(mUrl, applicationJSON );
        } catch (Exception e) {
            Log.d("getJsonResponse", "failed");
        }

        return retData;
    }

    /**
     * Inner method that issues a GET request and returns the first line of
     * the response.
     *
     * @param mcDataUrl
     *            The URL to request.
     * @return The first response line, or null on any error.
     */
    private static final String getJsonData(
            String mcDataUrl) {

        String retData = null;

        try {
            // The cast to HttpsURLConnection means a plain http URL throws ClassCastException. The
            // catch turns that into null, like any other failure.
            HttpsURLConnection httpsURLConnect = (HttpsURLConnection) new URL(
                    mcDataUrl).openConnection();

            // Set the default TLS version for SDK <= KITKAT
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Log.i("DataUtils","Change TLS default, version < KITKAT");
                // On these older releases TLSSocketFactory is installed for this one connection;
                // newer releases keep the platform's default socket factory.
                httpsURLConnect.setSSLSocketFactory(new TLSSocketFactory());
            }

            BufferedInputStream bis = new BufferedInputStream(
                    httpsURLConnect.getInputStream());
            InputStreamReader inputStreamReader = new InputStreamReader(bis,
                    "UTF-8");
            // Only the first line of the body is returned, unlike postJson, which joins every
            // line.
            retData = new BufferedReader(inputStreamReader).readLine();
        } catch (Exception ge) {
            Log.d("DataUtils", "Error getJsonData");
        }

        return retData;
    }


    /**
     * Utility method for consuming a JSON POST request and returning the
     * results.
     *
     * @param mURL
     *            URL where the request is to be posted to.
     * @param jsonObjString
     *            The JSON request body.
     */

    public static final String postJson(String mURL, String jsonObjString) throws Exception {

        // Exceptions are not caught here, so every caller wraps this method in try/catch. A
        // connection failure, or an HTTP error status that makes getInputStream throw, reaches the
        // caller as an exception.
        URL url = new URL(mURL);
        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        // Set the default TLS version for SDK <= KITKAT
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils","Change TLS default, version < KITKAT");
            httpConnection.setSSLSocketFactory(new TLSSocketFactory());
        }
        // Method, content type and doOutput have to be set before connect(). setDoOutput(true) is
        // what allows the request body to be written.
        httpConnection.setRequestMethod("POST");
        httpConnection.setRequestProperty("Content-Type", "application/json");
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        httpConnection.connect();
        DataOutputStream os = new DataOutputStream(httpConnection.getOutputStream());
        os.write(jsonObjString.getBytes("UTF-8"));
        os.flush();
        os.close();
        // The status is read after the body is sent and is only logged. The success of the call
        // depends on reading the body below.
        int rspCode = httpConnection.getResponseCode();
        String msg = httpConnection.getResponseMessage();
        Log.d("rspCode = ", rspCode + " msg = " + msg);
        try {
            InputStream is = httpConnection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String inputLine;
            // Every line is kept and followed by a newline, so the result ends with "\n" even for
            // a one-line reply.
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine + "\n");
            }
            in.close();
            return response.toString();
        } finally {
            // disconnect runs in finally, so the connection is released whether reading succeeds
            // or throws.
            httpConnection.disconnect();
        }
    }


    // POST with no body: everything travels in the query string the caller builds. The read
    // timeout is 100,000 ms and the connect timeout 150,000 ms, the only explicit timeouts in this
    // class. Unlike postJson, it does not install TLSSocketFactory on old releases, and exceptions
    // reach the caller.
    public static final String postJsonWithParams(String mURL) throws Exception {

        URL url = new URL(mURL);
        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        httpConnection.setReadTimeout(100000);
        httpConnection.setConnectTimeout(150000);
        httpConnection.setRequestMethod("POST");
        httpConnection.setUseCaches (false);

        httpConnection.connect();
        // The status and message are fetched and discarded; the call to getResponseCode completes
        // the request before the body is read.
        httpConnection.getResponseCode();
        httpConnection.getResponseMessage();

        InputStream is = httpConnection.getInputStream();

        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String inputLine;
        StringBuffer response = new StringBuffer();
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine + "\n");
        }
        return response.toString();
    }

    public static final String postJsonWithKey(String mURL, String jsonObjString) throws Exception {
        // Same flow as postJson, plus the session key sent in the mcKey header. Exceptions reach
        // the caller, and the connection is disconnected in finally.
        URL url = new URL(mURL);

        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        // Set the default TLS version for SDK <= KITKAT
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils","Change TLS default, version < KITKAT");
            httpConnection.setSSLSocketFactory(new TLSSocketFactory());
        }

        // Logs the URL and only whether a key is set, never the key's value.
        Log.i("DataUtils","mURL = " + mURL);
        Log.i("DataUtils","postJson key set = " + (sessionKey != null));

        httpConnection.setRequestProperty("Content-Type", "application/json");
        httpConnection.setRequestProperty("mcKey", sessionKey);

        httpConnection.setRequestMethod("POST");
        httpConnection.setDoInput(true);
        httpConnection.setDoOutput(true);
        httpConnection.connect();

        DataOutputStream os = new DataOutputStream(httpConnection.getOutputStream());
        os.write(jsonObjString.getBytes("UTF-8"));

        os.flush();
        os.close();
        try {
            int rspCode = httpConnection.getResponseCode();
            String msg = httpConnection.getResponseMessage();
            Log.d("rspCode = ", rspCode + " msg = " + msg);
            if (rspCode != HttpURLConnection.HTTP_OK) {
                httpConnection.getErrorStream();
            } else {
                httpConnection.getInputStream();
            }

            InputStream is = httpConnection.getInputStream();
            // The reply is decoded explicitly as UTF-8, where postJson uses the platform default
            // charset.
            BufferedReader in = new BufferedReader( new InputStreamReader(is,"utf-8") );
            String inputLine;
            StringBuffer response = new StringBuffer();
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine + "\n");
            }
            in.close();
            Log.i("DataUtils","data being returned = ");
            return response.toString();
        } finally {
            httpConnection.disconnect();
        }
    }

    // HTTPS GET that returns every line, each followed by a newline. GetLiveReportJson,
    // SaveLiveReportJson, SendReportPassword and IsUserSSO all send their requests through it.
    // Exceptions, including an error status raised by getInputStream, reach the caller.
    public final static String getSecureJson(String aPath) throws Exception {
        URL url = new URL(aPath);
        Log.d("saveLiveReport-url", aPath);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // Each call switches on cookie acceptance in the process-wide WebView CookieManager as a
        // side effect.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils", "Change TLS default, version < KITKAT");
            conn.setSSLSocketFactory(new TLSSocketFactory());
        }
        // Method and headers are set before connect(); once connected they can no longer be
        // changed.
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoInput(true);
        conn.connect();

        InputStream is = conn.getInputStream();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer out = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            out.append(line + "\n");
        }
        return out.toString();
    }


    // GET through a plain HttpURLConnection that returns only the first line. It accepts http and
    // https URLs alike because it does not cast to HttpsURLConnection. Exceptions reach the
    // caller.
    public final static String getNonSecureJson(String aPath) throws Exception {
        URL url = new URL(aPath);
        HttpURLConnection httpcon;

        String result;
        httpcon = (HttpURLConnection) url.openConnection();

        BufferedInputStream bis = new BufferedInputStream(httpcon.getInputStream());

        InputStreamReader isr = null;
        isr = new InputStreamReader(bis, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        result = bufferedReader.readLine();
        return result;
    }

    // Uses the legacy Apache HttpClient, logs an error on every call and returns only the first
    // response line.
    private final String getJsonApache(final String url) throws Exception {
        Log.e("DataUtils", "HTTP Apache Do not use this method");
        HttpClient httpClient = new DefaultHttpClient();
        InputStream is = null;
        HttpGet httpGet = new HttpGet(url);
        HttpResponse response = httpClient.execute(httpGet);
        HttpEntity entity = response.getEntity();
        is = entity.getContent();

        InputStreamReader isr = null;
        isr = new InputStreamReader(is, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        String json = bufferedReader.readLine();

        return json;

    }
	
   public String getUpdatedRequestURL(int lang, String url) {
        // Replaces everything after the last '=' with the language number, so "...?lang=0" with
        // lang 1 gives "...?lang=1". With no '=' at all, lastIndexOf returns -1 and the result is
        // just the number.
        int pos = url.lastIndexOf("=");
        url = url.substring(0, pos + 1) + Integer.toString(lang);
        return url;
    }

    // Chooses the value to shorten from the form of longUrl, then asks GetShortUrl for the short
    // link. CompanionUtils.USE_PROD picks the development or production host for both the service
    // and the report link.
    public String getShortUrl(String longUrl) {

        String shortUrl = "";
        String serverUrl;
        String params;

        if (!CompanionUtils.USE_PROD) {
            serverUrl = "https://appdev.loanplanner.example/PlanMobileService/PlanService.svc/json/";
        } else {
            serverUrl = "https://app.loanplanner.example/planMobileService/planservice.svc/json/";
        }

        // Four hyphen-separated digit groups, such as 12-34-5-6, become a report link whose '#' is
        // already written as %23.
        if (longUrl.matches("\\d+\\-\\d+\\-\\d+\\-\\d+")) { // four numeric parts
            if (!CompanionUtils.USE_PROD) {
                params = "https://dev.report.loanplanner.example/planreport.html%23" + longUrl;
            } else {
                params = "https://report.loanplanner.example/%23" + longUrl;
            }
        } else if (longUrl.matches("(https?://)?shortlinks\\.example/(\\d|\\w)+")) { // already a short url
            // Text already in short-link form comes back unchanged, with no request.
            return longUrl;
        } else if (longUrl.matches("(https?://)?app(dev)?\\.loanplanner\\.example/report/planreport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            // '#' is written as %23 because the link goes into a query string, where a raw '#'
            // would start a fragment and cut off the rest of the URL.
            params = longUrl.replace("#", "%23");
        } else if (longUrl.matches("(\\d|\\w)+")) {
            // A single word is appended to the service URL and returned without a request.
            return serverUrl + longUrl;
        } else if (longUrl.matches("\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")) { // five parts
            if (!CompanionUtils.USE_PROD) {
                params = "https://dev.report.loanplanner.example/planreport.html%23" + longUrl;
            } else {
                params = "https://report.loanplanner.example/%23" + longUrl;
            }
        } else {
            return null;
        }

        try {
            // With bGetAll false, getJsonTls also appends updateDate when a date is stored, and it
            // updates the stored date and contacts from this reply as a side effect.
            shortUrl = getJsonTls(false, serverUrl + "GetShortUrl?" + "url=" + params);
            // The reply is a JSON string literal, so each "\/" is turned back into "/" and the
            // quotes are removed. For example, "a\/b" with its quotes becomes a/b.
            shortUrl = shortUrl.replaceAll("\\\\/", "/");
            shortUrl = shortUrl.replaceAll("\"", "");


        } catch (ClientProtocolException e1) {
            e1.printStackTrace();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();

        } catch (IOException e1) {
            e1.printStackTrace();

        } catch (Exception e1) {
            // A null reply makes replaceAll throw NullPointerException, which is caught here. The
            // method then returns null, because shortUrl still holds the null reply.
            e1.printStackTrace();

        }
        return shortUrl;
    }

    public void reset() {
        // Clears the per-user state on logout: instance ids and permission flags, layout height,
        // device token, login flag, and the cached LOS, lead, template, fee and billing data.
        // mUserInfo, client, partner, sessionKey and the pricing caches are not touched here, and
        // bTryRecording goes back to its starting value, true.
        this.userId = -1;
        this.bOrganizationViewPermission = false;
        this.bBranchViewAvailability = false;
        setLayoutHeight(0);
        setDeviceToken(null);
        setLoggedInStatus(false);
        isEncompassImport = false;
        isEncompassExport = false;
        userLosSetting = null;
        leads = null;
        feeTemplates = null;
        userFeeTemplates = null;
        productTemplate = null;
        currentLoan = null;
        loanProductTemplates = null;
        feeListing = null;
        feeListingCustom = null;
        billingInfo = null;
        hasLeads = false;
        bTryRecording = true;
    }

    public static Client updateClient(final Client mClient) {
        // Saves through the JSON path and returns the saved copy, or null when the save failed.
        // tempClient is cleared first, so it never holds an earlier save's result while this one
        // runs.
        ClientUtil.initializeReports(mClient);
        tempClient = null;

        // Missing existing first and second loans get placeholder loans marked deleted. The save's
        // JSON clean-up casts both keys to objects, and a null there would end the save with no
        // result.
        if (mClient.contact.analysis.clientAnalysis.existingFirst == null) {
            mClient.contact.analysis.clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingFirst.deleted = true;
        }

        if (mClient.contact.analysis.clientAnalysis.existingSecond == null) {
            mClient.contact.analysis.clientAnalysis.existingSecond = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingSecond.deleted = true;
        }


        tempClient = saveClientAnalysisViaJson(mClient);

        return tempClient;

    }

    public static Partner updatePartner(final Partner mPartner) {
        // Partner save through the JSON path. The result, null on failure, goes into tempPartner
        // and is returned; the shared partner is not replaced.
        ClientUtil.initializeReports(mPartner);
        tempPartner = savePartnerAnalysisViaJson(mPartner);
        return tempPartner;
    }


    public static Client updateClientSync(final Client mClient) {
        // Same steps as updateClient, except tempClient is not cleared first. A null result is
        // logged as a failed save.
        ClientUtil.initializeReports(mClient);

        if (mClient.contact.analysis.clientAnalysis.existingFirst == null) {
            mClient.contact.analysis.clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingFirst.deleted = true;
        }

        if (mClient.contact.analysis.clientAnalysis.existingSecond == null) {
            mClient.contact.analysis.clientAnalysis.existingSecond = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingSecond.deleted = true;
        }

        tempClient = saveClientAnalysisViaJson(mClient);

        // If a null object is returned, the save failed
        if ( tempClient == null ) {
            Log.d("SVK", "return client was null, save failed");
        }

        return tempClient;
    }

    public static Partner updatePartnerSync(final Partner mPartner) {
        // Saves through MCEdgeEditorService.savePartnerAnalysis rather than the JSON path. The
        // shared partner is replaced with the returned copy only when the save succeeds.
        ClientUtil.initializeReports(mPartner);
        Log.d("updatePartnerSync", "Called updatePartnerSync.");
        tempPartner = new MCEdgeEditorService().savePartnerAnalysis(mPartner);
        Log.d("updatePartnerSync","Called savePartnerAnalysis.");

        if ( tempPartner == null ) {
            Log.d("updatePartnerSync", "return partner was null, save failed");
        } else {
            partner = tempPartner;
            Log.d("updatePartnerSync", "save successful.");
        }

        return tempPartner;
    }

    public static void deleteContact(final int contactId) {
        // Id 0 is skipped. The delete is called directly, while the three delete helpers after it
        // go through Worker.doWork.
        if (contactId == 0) {
            return;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        soap.deleteContact(contactId);
    }

    public static void deleteProductTemplate(final int loanProductTemplateId) {
        // Id 0 is skipped, and the delete runs in the runnable given to Worker.doWork. Its result
        // is ignored, so callers get no success signal.
        if (loanProductTemplateId == 0) {
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                soap.deleteProductTemplate(loanProductTemplateId, false);
            }
        });
    }

    public static void deleteCustomFees(final int customFeeId) {
        if (customFeeId == 0) {
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                soap.deleteCustomFees(customFeeId);
            }
        });
    }

    public static void deleteFeeTemplate(final int feeTemplateId) {
        if (feeTemplateId == 0) {
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                soap.deleteFeeTemplate(feeTemplateId);
            }
        });
    }

    public static void deleteAnalysis(final int analysisId) {
        // Skips zero and negative ids, whereas the other delete helpers skip only 0.
        if (analysisId <= 0) {
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                soap.deleteAnalysis(analysisId);
            }
        });
    }

    public static ReportParameters getReportParameters(String reportGUID) {
        // A null or empty GUID returns null without calling the service.
        if (reportGUID == null || reportGUID.isEmpty()) {
            return null;
        }
        MCEdgeEditorService soap = new MCEdgeEditorService();
        return soap.getReportParameters(reportGUID);
    }

    public static Client getClientAnalysis(int analysisId){
        // Ids of 0 or below return null without a service call; getPartnerAnalysis follows the
        // same rule.
        if (analysisId <=0) {
            return null;
        }
        MCEdgeEditorService soap = new MCEdgeEditorService();
        return soap.getClientAnalysis(analysisId);
    }

    public static Partner getPartnerAnalysis(int analysisId) {
        if (analysisId <= 0) {
            return null;
        }
        MCEdgeEditorService soap = new MCEdgeEditorService();
        return soap.getPartnerAnalysis(analysisId);
    }

    public static EncompassFolders getEncompassFolders() {
        // Returns null without a request when isValidUserInfo fails. After the request, the shared
        // dialog is dismissed whatever the result.
        if (!isValidUserInfo()) {
            return null;
        }

        EncompassFolders rtrnVal = null;

        MCEdgeEditorService soap = new MCEdgeEditorService();
        rtrnVal = soap.getEncompassFolders(mUserInfo.user.UserId);

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
        return rtrnVal;
    }

    public static void getLosSetting(){

        if(!isValidUserInfo()){
            return;
        }

        // Only users with LOS integration enabled are handled. The import and export flags are set
        // right away, while userLosSetting arrives later from the runnable. This method only sets
        // the flags to true; reset clears them.
        if (mUserInfo.user.EdgeLosIntegrationEnabled) {

            if (mUserInfo.user.EdgeLosIntegrationType == 0 ||
                    mUserInfo.user.EdgeLosIntegrationType ==1) {
                isEncompassImport = true;
            }

            if (mUserInfo.user.EdgeLosIntegrationType == 0 ||
                    mUserInfo.user.EdgeLosIntegrationType ==2) {
                isEncompassExport = true;
            }

            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    MCEdgeEditorService soap = new MCEdgeEditorService();
                    userLosSetting = soap.getUserLosSetting(mUserInfo.user.UserId);
                }
            });

        }
    }

    public static LoanSearchItems searchEncompassLoan(String name, String loan, String folder) {
        LoanSearchItems results = null;

        // Returns null when both the name and the loan number are empty, or when the user is
        // invalid. Otherwise it searches in the given folder and closes the shared dialog.
        if (name.isEmpty() && loan.isEmpty()){
            return null;
        }

        if(!isValidUserInfo()){
            return null;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        results = soap.FindEncompassLoan(mUserInfo.user.UserId,name, loan, folder);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
        return results;
    }

    public static int importEncompass(String loanGuid) {
        EncompassAPIResult results = null;

        // Returns 0 for an empty loan GUID or an invalid user. Otherwise it returns the saveId
        // from the import result.
        if (loanGuid.isEmpty()){
            return 0;
        }

        if(!isValidUserInfo()){
            return 0;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        results = soap.EncompassToEdgeClient(mUserInfo.user.UserId,loanGuid);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
        return results.saveId;
    }

    public static boolean exportEncompass(int analysisId, int loanId, String folder) {
        EncompassAPIResult results = null;

        // Returns false for an invalid user. Otherwise the result is the inverse of the export
        // result's hasError flag.
        if(!isValidUserInfo()){
            return false;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        results = soap.EdgeClientToEncompass(mUserInfo.user.UserId,analysisId, loanId, folder);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
        return !results.hasError;
    }

    public static void saveUserLosSetting(){
        // Nothing is saved while no LOS setting has been loaded; the save runs in the runnable and
        // its result is ignored.
        if(userLosSetting == null){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                soap.saveUserLosSetting(userLosSetting);
            }
        });
    }

    public static String testLosSetting(){

        EncompassAPIResult rtrnVal = null;
        if(userLosSetting == null){
            return "Error - Null settings!";
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        rtrnVal = soap.checkEncompassConnection(userLosSetting.server,userLosSetting.losUid,userLosSetting.losPwd,userLosSetting.losVersion);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
        if (rtrnVal == null) {
            return "Error - Unable to connect!";
        } else if (rtrnVal != null && rtrnVal.hasError) {
            return "Error - " + ((rtrnVal.errorMsg.contains("timeout")) ? "The operation has timed out" : rtrnVal.errorMsg);
        } else {
            return "Has successful connection!";
        }
    }

    public static void getStates(){
        // The request is skipped while a non-empty list is cached.
        if(states != null && states.size() > 0){
            return;
        }
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                states = soap.getStateList();

                // After each removal the index steps back, so the element that moves into the slot
                // is checked as well. For example, entries without abbr at 2 and 3 are both
                // removed.
                for(int index = 0; index < states.size();index++){
                    if ((states.get(index).abbr == null)) {
                        states.remove(index);
                        index--;
                    }
                }
            }
        });
    }

    public static void getStatesSync(){
        if(states != null && states.size() > 0){
            return;
        }
        MCEdgeEditorService soap = new MCEdgeEditorService();
        states = soap.getStateList();

        // Same filter as getStates, run on the calling thread instead of inside a Worker runnable.
        for(int index = 0; index < states.size();index++){
            if ((states.get(index).abbr == null)) {
                states.remove(index);
                index--;
            }
        }
    }

    public static void getArmIndexes(){
        // A non-empty cached list stops the request. The assignment happens inside the runnable.
        if(armIndexes != null && armIndexes.size() > 0){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                armIndexes = soap.getIndices();
            }
        });

    }

    // Rebuilds feeListing and feeListingCustom from the user's fees, inside the runnable given to
    // Worker.doWork. A null or empty reply returns before either list is touched.
    public static void getFeeListing() {

        if(!isValidUserInfo()){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                VectorFeeItemDescription allVector = soap.getUserFeeListing(mUserInfo.user.UserId);

                VectorFeeItemDescription validVector = new VectorFeeItemDescription();

                if (allVector == null || allVector.size() == 0) {
                    return;
                }

                for (int i = 0; i < allVector.size(); i++) {
                    // Names that are only whitespace are dropped; for example, "  " trims to
                    // empty. The trim is used only for this check, and the original item is kept.
                    if (allVector.get(i).feeItemName != null && allVector.get(i).feeItemName.length() > 0) {
                        String trimName = allVector.get(i).feeItemName.trim();
                        if (trimName == null || trimName.length() <= 0) {
                            continue;
                        }
                        validVector.add(allVector.get(i));
                    }
                }

                // Existing vectors are emptied and refilled rather than replaced, so other code
                // holding references to them sees the new contents.
                if(feeListing == null) {
                    feeListing = new VectorFeeItemDescription();
                } else {
                    feeListing.removeAllElements();
                }
                // With showOnlyCustomFees set, only custom fees are kept; otherwise every fee with
                // a non-blank name is kept.
                if (mUserInfo.userSetting.showOnlyCustomFees) {
                    for (FeeItemDescription i : validVector) {
                        if (i.isCustom) {
                            feeListing.add(i);
                        }
                    }
                } else {
                    feeListing.addAll(validVector);
                }

                if(feeListingCustom == null){
                    feeListingCustom = new VectorFeeItemDescription();
                }else {
                    feeListingCustom.removeAllElements();
                }

                // feeListingCustom is built from feeListing, not from the full reply, so it also
                // follows the showOnlyCustomFees filter.
                for(FeeItemDescription i : feeListing){
                    if(i.isCustom && i.identityType == 3){
                        feeListingCustom.add(i);
                    }
                }
            }
        });

    }

    public static void getFeeTemplateSettings(FeeTemplate fee, LoanProductTemplate copyto){
        int templateID = fee.feeTemplateId;

        // Skipped for an invalid user or a template id of 0 or below. Otherwise the full template
        // is fetched and its settings are copied into the loan product template.
        if(!isValidUserInfo() || templateID <= 0){
            return;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        FeeTemplate copyFrom = soap.getFeeTemplate(templateID);
        ClientUtil.copyFeeTemplateSettings(copyto, copyFrom);

    }

    public static void getFeeTemplate(FeeTemplate fee, LoanProduct copyto){
        int templateID = fee.feeTemplateId;

        // Same guard and fetch as getFeeTemplateSettings, but the template is copied into a
        // LoanProduct by copyFeeTemplate.
        if(!isValidUserInfo() || templateID <= 0){
            return;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        FeeTemplate copyFrom = soap.getFeeTemplate(templateID);
        ClientUtil.copyFeeTemplate(copyto, copyFrom);

    }

    public static void getFeeTemplates(){

        if(!isValidUserInfo()){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                // Replaces feeTemplates with the user's list. userFeeTemplates is then emptied in
                // place and refilled with the entries whose identityType is 3.
                feeTemplates = soap.getUserFeeTemplates(mUserInfo.user.UserId);

                if(userFeeTemplates == null){
                    userFeeTemplates = new VectorFeeTemplate();
                }else {
                    userFeeTemplates.removeAllElements();
                }

                for(FeeTemplate i : feeTemplates){
                    if(i.identityType == 3){
                        userFeeTemplates.add(i);
                    }
                }

            }
        });
    }

	// JSON counterpart of getFeeTemplates, run on the calling thread. The host follows
	// CompanionUtils.USE_PROD. mUserInfo is read without isValidUserInfo, so a missing user throws
	// into the catch and both lists stay as they were.
	public static void getFeeTemplatesViaJson() {
		String sTemplates = "";
		VectorFeeTemplate vTemplates = null;

		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			sTemplates = getFeeTemplatesJson(webServiceBaseUrl, mUserInfo.user.UserId);

			if (sTemplates != null) {
				ObjectMapper mapper = new ObjectMapper();
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
				Log.d("getFeeTemplates1", "templates = " + sTemplates);
				// A "[]" reply leaves vTemplates null, so the existing templates are kept rather
				// than emptied.
				if (!sTemplates.toString().equals("[]")) {
					vTemplates = mapper.readValue(sTemplates, VectorFeeTemplate.class);
				}
			}

			// feeTemplates is replaced and userFeeTemplates refilled only after a successful
			// parse. A failed request leaves both lists unchanged.
			if (vTemplates != null) {
				feeTemplates = vTemplates;

				if (userFeeTemplates == null) {
					userFeeTemplates = new VectorFeeTemplate();
				}
				else {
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
			Log.d("getFeeTemplates1", "Error getting fee templates.");
		}
	}

	/**
	 * Posts a request for the user's fee templates; returns the JSON response or null.
	 */
	public static final String getFeeTemplatesJson(String requestUrl, int id) {
		String json = null;
		String methodName = requestUrl + "getUserFeeTemplates";
		// The body is {"id":N}, so user 42 sends {"id":42}. postJsonWithKey adds the session key
		// header.
		String jsonObject = "{\"id\":" + id + "}";
		Log.d("getFeeTemplatesJson", "converting FeeTemplate object to json data = " + jsonObject);

		try {
			json = postJsonWithKey(methodName, jsonObject);
		} catch (Exception e) {
			Log.d("getFeeTemplatesJson", "failed");
			e.printStackTrace();
		}

		return json;
	}


	public static boolean isValidUserInfo() {
		// The guard most service wrappers use: a user object with a positive UserId has to be
		// loaded.
		if (mUserInfo == null || mUserInfo.user == null || mUserInfo.user.UserId <= 0)
			return false;
		return true;
	}
	
	public static void getAllLoanProductTemplates() {
		if (!isValidUserInfo())
			return;
		
		// The listing is cleared before the reload starts, so readers see null until the runnable
		// assigns the new listing.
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
		// Fetches the template on the calling thread. With isCopy false the fetched template is
		// discarded and nothing else changes.
		MCEdgeEditorService service = new MCEdgeEditorService();
		//fetch the loan product template from the service
		LoanProductTemplate loanTemplate = service.getLoanProductTemplate(templateId, isOrganization);
		if (isCopy) {
			// A negative offset is raised to 0 before the copy. After the copy,
			// bCopyFromLoanProductTemplate records that it happened.
			if (propertyOffset < 0)
				propertyOffset = 0;
			ClientUtil.copyLoanTemplate(contact, loanTemplate, propertyOffset, isAlternateLoan);
			DataUtils.bCopyFromLoanProductTemplate = true;
		}
	}

	public static LoanProductTemplate getLoanProductTemplateData(final int templateId) {
		// Always fetches the non-organization template and also stores it in productTemplate for
		// later saves.
		MCEdgeEditorService service = new MCEdgeEditorService();
		//fetch the loan product template from the service
		productTemplate = service.getLoanProductTemplate(templateId, false);

		return productTemplate;
	}

	public static void getFeeTemplateData(int feeTemplatePosition) {
		// A negative position is raised to 0 and stored in feeTemplatePos, which
		// updateFeeItemCustomId reads later.
		if (feeTemplatePosition < 0)
			feeTemplatePosition = 0;
		feeTemplatePos = feeTemplatePosition;
		FeeTemplate template = feeTemplates.get(feeTemplatePos);
		// Fee items are fetched only once. A template whose feeItems is already set returns with
		// no request.
		if (template.feeItems != null)
			return;
		MCEdgeEditorService service = new MCEdgeEditorService();
		template = service.getFeeTemplate(template.feeTemplateId);
		//copy the fetched fee items into the matching templates in feeTemplates
		for (FeeTemplate feeTemplate : feeTemplates) {
			if (feeTemplate.feeTemplateId == template.feeTemplateId) {
				feeTemplate.feeItems = new VectorFeeTemplateItem();
				feeTemplate.feeItems.addAll(template.feeItems);
			}
		}
	}
	
	// Saves in the runnable. If the save returns a template, its server id goes into
	// productTemplate and into the first listing whose id is still -1. A null result changes
	// nothing.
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
 						if (listing.loanProductTemplateId == -1) {
 							listing.loanProductTemplateId = template.loanProductTemplateId;
 							break;
 						}
 					}
 				}
			}
    	});
	}

	// Calling-thread JSON version of saveLoanTemplate. It always saves with isOrganization false
	// and applies the returned id the same way. Network or parse failures are logged and leave
	// every id unchanged.
	public static void saveLoanTemplateViaJson(final LoanProductTemplate loanTemplate) {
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
			// Serializes with a default ObjectMapper, then removes innerText and propertyCount
			// from the top-level object only. Nested objects such as fee lists keep those keys.
			String sValue = objectMapper.writeValueAsString(value);
			try {
				JSONObject jsonObject = new JSONObject(sValue);
				jsonObject.remove("innerText");
				jsonObject.remove("propertyCount");
				sValue = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The body is {"value":<template>, "isOrganization":true or false}.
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
    	// Saves in the runnable, then gives the returned id to the first feeTemplates entry whose
    	// id is still -1.
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				FeeTemplate template = service.saveUserFeeTemplate (feeTemplate);
				for (FeeTemplate fee : feeTemplates) {
					if (fee.feeTemplateId == -1) {
						fee.feeTemplateId = template.feeTemplateId;
						break;
					}
				}
			}
    	});
	}

	// Calling-thread JSON version of saveUserFeeTemplate. It applies the returned id to the first
	// feeTemplates entry still at -1 only when a template parses from the reply.
	public static void saveUserFeeTemplateViaJson(final FeeTemplate feeTemplate) {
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
	
	// Removes the key from element 0 of the named array; later elements are not visited. A missing
	// or empty array raises JSONException, which is printed and ignored.
	public static void removeElement (JSONObject jsonObj, String jsonArr, String elementName) {
		try {
			JSONArray feeItemsArr = jsonObj.getJSONArray(jsonArr);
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
				// Besides the top-level keys, innerText and propertyCount are removed from the
				// first element of feeItems through removeElement.
				removeElement (jsonObject, "feeItems", "innerText");
				removeElement (jsonObject, "feeItems", "propertyCount");
				sValue = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The body is {"feeTemplate":<template>}; a failed post leaves json null.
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
    	// After the save, the first returned id replaces -1 on the first matching feeListing
    	// entry, and that entry is added to feeListingCustom. updateFeeItemCustomId then passes
    	// the id on to the template or loan that type names.
    	Worker.doWork( new Runnable() {
 			@Override
			public void run () {
 				MCEdgeEditorService service  = new MCEdgeEditorService();
 				VectorFeeItemDescription feeItems = service.saveCustomFees(customFees, identityId);
				//assign the custom fee id
    			for (FeeItemDescription feeItem : feeListing) {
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

	// Calling-thread JSON version. Only the first fee of customFees is sent, and a single
	// FeeItemDescription is read back. Its feeItemCustomId is applied the same way as in
	// saveCustomFees.
	public static void saveCustomFeesViaJson(final VectorFeeItemDescription customFees, final int identityId, final int type) {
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
					feeItems = mapper.readValue(sFees, FeeItemDescription.class);
				}
			}

			// When no fee parses from the reply, neither feeListing nor any template or loan is
			// changed.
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
			// Serializes the whole vector, then keeps only its first element as the customFee
			// value, so a vector of two fees posts {"customFee":<first fee>}.
			String sValue = objectMapper.writeValueAsString(value);
			String sFeeItem = sValue;
			try {
				JSONArray jsonArray = new JSONArray(sValue);  //VectorFeeItemDescription
				JSONObject jsonFeeItem = jsonArray.getJSONObject(0);  //FeeItemDescription
				sFeeItem = jsonFeeItem.toString();
			} catch (JSONException e) {
				Log.e("JSON Parser", "Error parsing data " + e.toString());
			}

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
			// In each target only the first item whose feeItemCustomId is -1 gets the new id,
			// matching the one-fee-at-a-time saves. Type 1 needs productTemplate set, and type 2
			// needs feeTemplates and feeTemplatePos set.
			for (ProductTemplateFee feeItem : productTemplate.templateFees) {
				if (feeItem.feeItemCustomId == -1) {
					feeItem.feeItemCustomId = customId;
					break;
				}
			}
			// Types 1 and 2 save the edited template straight away through the *ViaJson methods; type 0
			// changes only the in-memory loan. Any other type does nothing.
			saveLoanTemplateViaJson(productTemplate);
		}
		else if (type == 2) {		//user fee template
			//find fee item in feeTemplateItem and update customId
			for (FeeTemplateItem feeItem : feeTemplates.get(feeTemplatePos).feeItems) {
				if (feeItem.feeItemCustomId == -1) {
					feeItem.feeItemCustomId = customId; 
					break;
				}
			}
			saveUserFeeTemplateViaJson(feeTemplates.get(feeTemplatePos));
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
		// Nothing happens while hasLeads is false or the user is invalid. Otherwise leads is
		// replaced inside the runnable.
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
		// Builds a new client from the lead, marks the lead claimed, saves the client and reloads
		// leads. An unknown lead or an invalid user returns null.
		Lead lead = getLead(leadId);
		if (lead != null) {
			client = ClientUtil.copyLeadToNewClient(lead);
			//now mark as claimed
			claimLead(leadId);
	    	//Save the client
			Client savedClient = updateClient(client);
			// The saved copy replaces the built client only when the save returns one, so a failed
			// save still returns the unsaved client.
			if (savedClient != null)
				client = savedClient;
	    	//now update leads
			getLeads();
		}
		return client;
	}
	
	public static Lead getLead (int leadId) {
		// Returns null for an invalid user without calling the service.
		if (!isValidUserInfo())
			return null;
		
		MCEdgeEditorService service = new MCEdgeEditorService();
		return service.getLead(mUserInfo.user.UserId, leadId);
	}
	
	public static void claimLead (final int leadId) {
		// The claim runs in the runnable, and its result is ignored.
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
 				// HTML is stripped from each report default before the save. mUserInfo is then
 				// replaced with whatever the service returns.
 				for (UserReportDefault urd : mUserInfo.userSetting.reportDefaults) {
 					ClientUtil.stripHTMLfromReport(urd);
 				}
 				MCEdgeEditorService service  = new MCEdgeEditorService();
                mUserInfo = service.saveUserInfo(mUserInfo);
			}
    	});
	}

	// JSON save on the calling thread. mUserInfo is replaced only when a UserInfo parses from the
	// reply, and then gSaveUserInfoError is cleared. A "[]" reply, a null reply or any exception
	// leaves mUserInfo as it was and sets the flag.
	public static void saveUserInfoViaJson() {
		UserInfo responseData = null;
		String json = null;
		try {
			boolean useProd = CompanionUtils.USE_PROD;
			String webServiceBaseUrl = useProd ? "https://api.rateplanner.example/edgeEditorService/edgeservice.svc/json/" : "https://api-dev.rateplanner.example/edgeEditorService/edgeService.svc/json/";
			// The HTML is stripped from the shared report defaults before serializing, so the
			// in-memory settings change even if the save fails.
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

    public static final String saveUserInfoJson(String baseUrl, UserInfo userInfo) {
        String url = baseUrl + "saveUserInfo";
        String result = null;
        String jsonData = null;

        try {
            //Convert UserInfo object to String
            //new instance of ObjectMapper class
            ObjectMapper objectMapper = new ObjectMapper();
            //method to convert object into json
            userInfo.user.CreateDate = null;
            // CreateDate on the caller's user is set to null before serializing, which changes the
            // shared object. Text replacements run on the serialized string, including one that
            // turns each null into an empty string, before the keys are removed.
            jsonData = objectMapper.writeValueAsString(userInfo).replaceAll("/","\\/")
                    .replaceAll("null", "\"\"").replaceAll("'","\'");


            //REMOVE INNER TEXT
            try {
                //create json object using json string
                JSONObject obj = new JSONObject(jsonData);
                // innerText and propertyCount are removed from the root, user, PriceTemplate, user
                // address, userSetting, pricingSetting, and each report default and MI provider. A
                // JSONException leaves the JSON as it was.
                obj.remove("innerText");
                obj.remove("propertyCount");

                ((JSONObject) obj.get("user")).remove("innerText");
                ((JSONObject) obj.get("user")).remove("propertyCount");
                ((JSONObject) obj.get("user")).remove("CreateDate");
                ((JSONObject) obj.get("user")).remove("DateAddedToOrganization");
                ((JSONObject) obj.get("PriceTemplate")).remove("innerText");
                ((JSONObject) obj.get("PriceTemplate")).remove("propertyCount");
                ((JSONObject) ((JSONObject) obj.get("user")).get("UserAddress")).remove("innerText");
                ((JSONObject) ((JSONObject) obj.get("user")).get("UserAddress")).remove("propertyCount");
                ((JSONObject) obj.get("userSetting")).remove("innerText");
                ((JSONObject) obj.get("userSetting")).remove("propertyCount");
                // Unless isOverideImages is true, the logo and user image fields are left out of
                // the request.
                if(userInfo.userSetting.isOverideImages != true) {
                    ((JSONObject) obj.get("userSetting")).remove("logo");
                    ((JSONObject) obj.get("userSetting")).remove("userImage");
                    ((JSONObject) obj.get("userSetting")).remove("logoString");
                    ((JSONObject) obj.get("userSetting")).remove("userImageString");
                }
                ((JSONObject) ((JSONObject)obj.get("userSetting")).get("pricingSetting")).remove("innerText");
                ((JSONObject) ((JSONObject)obj.get("userSetting")).get("pricingSetting")).remove("propertyCount");

                List aList = new ArrayList();
                JSONArray keys = null;
                keys = (JSONArray) ((JSONObject)obj.get("userSetting")).get("reportDefaults");
                int length = keys.length();
                JSONObject key;
                if (keys != null) {
                    for (int i=0; i<length; i++){
                        key = (JSONObject) keys.get(i);
                        aList.add(key);
                        key.remove("innerText");
                        key.remove("propertyCount");

                    }
                }

                keys = (JSONArray) ((JSONObject)obj.get("userSetting")).get("miProviders");
                length = keys.length();
                if (keys != null) {
                    for (int i=0; i<length; i++){
                        key = (JSONObject) keys.get(i);
                        aList.add(key);
                        key.remove("innerText");
                        key.remove("propertyCount");

                    }
                }


                jsonData = obj.toString();
            }
            catch (JSONException err){
                Log.d("saveUserInfoJson1", "Error saving JSONObject info.");
                err.printStackTrace();
            }

            // The body is {"value":<UserInfo>}, posted with the session key.
            jsonData = "{\"value\":" + jsonData + "}";
            try {
                result = postJsonWithKey(url, jsonData);
            } catch (Exception e) {
                Log.d("saveUserInfoJson1", "failed");
                e.printStackTrace();
            }

        } catch (Exception e) {
            Log.d("saveUserInfoJson1", "Error converting UserInfo object to json data.");
        }

        return result;
    }



    public static boolean isUserBetaCustomer() {

        // True whenever user settings are loaded; nothing else is checked.
        if(mUserInfo != null && mUserInfo.userSetting != null)
            return true;
        else
            return false;
    }



    public static void getAccountInfo () {

        // Skipped for an invalid user; billingInfo is assigned inside the runnable.
        if(!isValidUserInfo()){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService proxy = new MCEdgeEditorService();

                billingInfo = proxy.getRecurringInfo(mUserInfo.user.UserId);
            }
        });

    }

    public static String updateBillingInfo(final CreditCardDTO creditCardDTO){
        // Uses billingInfo.recurringID, so getAccountInfo has to have loaded billingInfo first. A
        // null response, a response with an error flag, and success each return their own message.
        // The shared dialog is closed first.
        if(!DataUtils.isValidUserInfo()){
            return "Error - Invalid user!";
        }
        MCEdgeEditorService proxy = new MCEdgeEditorService();
        ServiceRequestResult response = proxy.updateRecurringInfo(billingInfo.recurringID, creditCardDTO, mUserInfo.user.UserId);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }

        if(response == null) {
            return "Error - Unable to update Credit Card!";
        }else if(response != null && response.hasError){
            return "Update Failed. Please check your values and try again.";
        }else {
            return "Credit Card information uccessfully updated!";
        }
    }


    public static boolean uploadFile(VectorByte content, String filename, int fileType){

            //Create request to push file to server
            if(content == null){
                return false;
            }
            MCEdgeEditorService proxy = new MCEdgeEditorService();
            return proxy.UploadFile(content, filename, fileType); //send

    }


    public static void GetOriginatorChannels(){

        if(!isValidUserInfo()){
            return;
        }

        // Once set, even to an empty vector, the channels are not fetched again.
        if(obOriginatorChannel != null)
            return;

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
                obOriginatorChannel = pricingAPI.GetOriginatorChannels(mUserInfo.user.UserId, true);
            }
        });
    }

    public static void GetOBStateCounties(){

        // The request is skipped while a non-empty list is cached. The assignment happens inside
        // the runnable.
        if(obStateCounty != null && obStateCounty.size() > 0)
            return;
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
                obStateCounty = pricingAPI.GetOBStateCounties();
            }
        });
    }


    public static void GetCCFeeStateCounties(){

        if(ccStateCounty != null && ccStateCounty.size() > 0)
            return;
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
            }
        });
    }

    /**
     * Synchronous. Cached pricing products are reused. Set pricingProducts to null to force a new
     * request.
     */
    public static void GetProductPricing(final ProductPricingRequest pricingRequest, final String BusinessChannels, final String Originator, final boolean IncludeAdjustments){

        // An invalid user or an existing cached result returns at once. Every exit dismisses the
        // shared dialog, including the path that makes the call.
        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        if(pricingProducts != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();
        DataUtils.pricingProducts = pricingAPI.GetProductPricing(pricingRequest, IncludeAdjustments);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }

    }

    // Same pattern as GetProductPricing, cached in obProducts. The business channels, originator
    // and adjustments flag are passed through to the pricing API.
    public static void GetOBProducts (final OBProductRequest details, final String BusinessChannels, final String Originator, final boolean IncludeAdjustments) {

        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        if(obProducts != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();

        DataUtils.obProducts = pricingAPI.GetOBProducts(details, BusinessChannels, Originator, IncludeAdjustments);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
    }

    public static void GetCCFeeProducts (final GetFeesRequest details) {

        // Fetches once into ccFeeProducts. A null result is also stored, which means the next call
        // tries again. dismissLoading closes the dialog only if it is showing.
        if(!isValidUserInfo()){
            dismissLoading();
            return;
        }

        if(ccFeeProducts != null){
            dismissLoading();
            return;
        }

        GetFeesResult fees = getCCFees(details);
        DataUtils.ccFeeProducts = fees;

        dismissLoading();
    }

    public static GetFeesResult GetCCFeeDiscountProducts (final ApplyDiscountRequest request) {

        if(!isValidUserInfo()){
            dismissLoading();
            return null;
        }

        GetFeesResult fees = getCCDiscountFees(request);

        if(fees != null) {
            DataUtils.ccFeeProducts = fees;
        }

        dismissLoading();

        return fees;
    }


    public static void dismissLoading(){
        // Dismisses and clears the dialog only if it is showing. A dialog that exists but is
        // hidden keeps its reference, unlike the inline checks elsewhere, which dismiss whenever
        // the dialog is non-null.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void dismissLoading1(){
        // Same rule as dismissLoading, applied to progressDialog1.
        if(progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.dismiss();
            progressDialog1 = null;
        }
    }


    public static void GetOBProductDetail (final String businessChannel, final String originator, final String searchId,
                                           final int productId, double rebate, boolean rebateSpecified,
                                           double discount, boolean discountSpecified) {

        // Cached in obProductDetail with the same early exits as GetOBProducts. The fifth argument
        // to the pricing API is always true here.
        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        if(obProductDetail != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();

        DataUtils.obProductDetail = pricingAPI.GetOBProductDetail(businessChannel, originator, searchId, productId,
                true, rebate, rebateSpecified, discount, discountSpecified);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
    }


    public static void displayNotificationDialog(String message, AppCompatActivity context) {
        // Removes any dialog already tagged NOTIFICATION_DIALOG so that only one shows, then shows
        // a new one under that tag. The removal uses commit(), which runs asynchronously.
        // setRetainInstance keeps the fragment through configuration changes.
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment prevFragment = fragmentManager.findFragmentByTag(NotificationUtil.NOTIFICATION_DIALOG);
        if (prevFragment != null) {
            fragmentManager.beginTransaction().remove(prevFragment).commit();
        }
        DialogFragment dialogFragment = NotificationUtil.NotificationDialog.newInstance(message);
        dialogFragment.setShowsDialog(true);
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(context.getSupportFragmentManager(), NotificationUtil.NOTIFICATION_DIALOG);


    }

    public static String getReportGUIDFromReportName(String reportName){
        // A trailing v or V is removed before splitting on '-'. For example, "123-45-2v" gives the
        // parts 123, 45 and 2.
        String temp[] = reportName.replaceAll("[vV]$", "").split("-");

        // Any name that is not made only of digits and hyphens, with an optional final v, is
        // returned unchanged.
        if(!reportName.matches("^[0-9-]+")  && !reportName.matches("^[0-9-]+[v|V]") )
            return reportName;

        int clientId = 0;
        String analysisId = "";
        int reportType = 0;

        // Part 0 is kept as text for the analysis id, part 1 becomes the client id and part 2 the
        // report type. Parts after the third are ignored.
        for(int i=0; i<temp.length; i++){
            switch(i){
                case 0:
                    analysisId = temp[i];
                    break;

                case 1:
                    clientId = Integer.valueOf(temp[i]);
                    break;

                case 2:
                    reportType = Integer.valueOf(temp[2]);
                    break;

                default:
                    break;
            }
        }

        // For "123-45-2v" this looks up report type 2 of analysis 123. If nothing is found, the
        // original name is returned.
        String report = getReportGUID(clientId, reportType, Integer.parseInt(analysisId));
        if (report != null && report.length() > 0){
            reportName = report;
        }

        return reportName;
    }


    public static String getReportGUID(int ClientId, int reportType, int analysisId){
        // Loads reportGUIDList for the analysis first. If that load fails, the list left from an
        // earlier call is searched.
        getAnalysisReportGUIDs(analysisId);

        if(reportGUIDList != null){
            return getReportGUIDFromList(reportType);
        }
        return null;
    }

    public static String getReportGUIDFromList(int reportType){

        // Returns the GUID of the first entry whose ReportType matches, or null if none matches.
        for (ArrayOfAnalysisReportGuid item: reportGUIDList  ) {

            if(item.ReportType == reportType)
                return item.ReportGUID;
        }

        return null;
    }

    public static void  GetCustomQuestions(final int AnalysisID, final boolean SubPrice) {

        if(!isValidUserInfo()){
            return;
        }

        if(obCustomQns != null && obCustomQns.size() > 0)
            return;

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();

                obCustomQns = pricingAPI.GetCustomQuestions(AnalysisID, SubPrice);
            }
        });
    }


    public static String encryptString(String stringToEncrypt){

        MCEdgeEditorService proxy = new MCEdgeEditorService();
        return proxy.encryptString(stringToEncrypt);

    }


    public static final String CopyPricingProductToLoanProduct(String baseURL, String product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) throws Exception {
        // GET through getJsonData with the product string and indexes in the query; the tab
        // argument is sent as analysisId. Returns null on failure.
        String url = baseURL + "CopyPricingProductToLoanProduct";

        return  getJsonData(url + "?product=" +product + "&quoteIndex="+ quoteIndex + "&analysisId=" + tab + "&loanProductIndex="+ loanProductIndex + "&isClient="+ isClient);
    }

    public static boolean getCopyPricingProductToLoanProduct(PricingProduct product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) {

        MCEdgeEditorService proxy = new MCEdgeEditorService();
        return proxy.CopyPricingProductToLoanProduct(product, quoteIndex, tab, loanProductIndex, isClient);

    }


    // Copies a chosen pricing quote into the first or second loan. The caller's rate and points
    // are used instead of the product's own.
    public static void updateLoanProductFromPricingQuote(LoanProduct loanProduct, String selectedSate, int selectedProductIndex, Contact client, boolean isSecondTD, double rate, double points) {
        if (loanProduct == null) {
            return;
        }
        Loan loan;
        if (!isSecondTD) {
            loan = loanProduct.firstTd;
        } else {
            loan = loanProduct.secondTd;
        }
        // Type, term, margin and upfront premium type come from pricingProducts at
        // selectedProductIndex. Name, ARM values and closing costs come from
        // currentPricingProduct.
        VectorPricingProduct products = DataUtils.pricingProducts.products;

        String productName = DataUtils.currentPricingProduct.productName;

        double closingCosts = 0;
        double nonAPRClosingCosts = 0;
        if (productName != null && productName.length() > 0) {
            loanProduct.productName = productName;
        }
        loan.loanType = products.get(selectedProductIndex).loanType;
        // ARM details are copied only when the product has a non-zero armIndex. A new ArmDetail is
        // created only for loanType 1, so other loan types write into whatever armDetail they
        // already have.
        if (DataUtils.currentPricingProduct != null && DataUtils.currentPricingProduct.armIndex != 0) {
            if (loan.loanType == 1 && loan.armDetail == null) {
                loan.armDetail = ClientUtil.createNewArmDetail();
            }
            loan.armDetail.armIndex = DataUtils.currentPricingProduct.armIndex;
            loan.armDetail.firstAdjCap = DataUtils.currentPricingProduct.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int) DataUtils.currentPricingProduct.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.currentPricingProduct.lifeCap;
            // A positive lifeCap is offset by the quoted rate; for example, a cap of 5 with a rate
            // of 6.25 gives 11.25. A zero cap stays 0.
            if(loan.armDetail.lifeCap > 0){
                loan.armDetail.lifeCap = loan.armDetail.lifeCap + rate;
            }
            loan.armDetail.periodicAdjCap = DataUtils.currentPricingProduct.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.currentPricingProduct.periodicAdjMonth;
            loan.armDetail.margin = products.get(selectedProductIndex).margin;
        }
        loan.term = products.get(selectedProductIndex).term;
        loan.interestRate = EdgeUtils.roundAvoid(rate,5);


        loan.upfrontPremiumType = products.get(selectedProductIndex).upfrontPremiumType;
        // Type 1 sets upfrontMIPPercent to the fixed .0175. Other types keep the previous
        // percentage.
        if(loan.upfrontPremiumType == 1){
            loan.upfrontMIPPercent = .0175;
        }
        loan.points = points;
        closingCosts = DataUtils.currentPricingProduct.closingCosts;
        nonAPRClosingCosts = DataUtils.currentPricingProduct.nonAPRClosingCosts;
        // The condition holds only when loanFees is non-null and not empty. In that case the
        // existing 105 and 106 items are updated in place, and an item that is absent is not
        // created.
        if(loan.loanFees != null && (loan.loanFees == null ||loan.loanFees.size() != 0 )) {
            // 105 = APR fee item, 106 = non-APR fee item
            LoanFeeItem closingCostFeeAPR = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, 105);
            if (closingCostFeeAPR != null) {
                closingCostFeeAPR.feeAmount = closingCosts;
                closingCostFeeAPR.feeTotal = closingCosts;
                closingCostFeeAPR.aprFee = true;
                loan.closingCosts = closingCosts;

            }
            LoanFeeItem closingCostFee = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, 106);
            if (closingCostFee != null) {
                closingCostFee.feeAmount = nonAPRClosingCosts;
                closingCostFee.feeTotal = nonAPRClosingCosts;
                closingCostFee.aprFee = false;
                loan.nonAPRClosingCosts = nonAPRClosingCosts;
            }

        }else {
            if (loan.loanFees == null) {
                loan.loanFees = new VectorLoanFeeItem();
            }

            // A zero amount adds no item and leaves the loan's total unchanged, so an empty fee
            // list can stay empty.
            if(closingCosts != 0) {
                LoanFeeItem feeItem = new LoanFeeItem();
                feeItem.feeItemDefaultId = 105;
                feeItem.feeName = "APR Fees";
                feeItem.aprFee = true;
                feeItem.feeAmount = closingCosts;
                feeItem.feeTotal = closingCosts;
                loan.loanFees.add(feeItem);
                loan.closingCosts = closingCosts;
            }

            if(nonAPRClosingCosts != 0) {
                LoanFeeItem feeItem = new LoanFeeItem();
                feeItem.feeItemDefaultId = 106;
                feeItem.feeName = "Non-APR Fees";
                feeItem.aprFee = false;
                feeItem.feeAmount = nonAPRClosingCosts;
                feeItem.feeTotal = nonAPRClosingCosts;
                loan.loanFees.add(feeItem);
                loan.nonAPRClosingCosts = nonAPRClosingCosts;
            }
        }
        // The LoanFeeCalculation is built with the loan and true and is not kept afterwards.
        ClosingCostDetailsFragment.LoanFeeCalculation detailsFragment = new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        //Update State
        client.analysis.property.address.State = selectedSate;



    }

    // Same flow as updateLoanProductFromPricingQuote, except that the rate comes from the selected
    // product and the points from currentPricingProduct.
    public static void updateLoanProductFromPricingProduct(LoanProduct loanProduct, String businessUnitState, int loanProductItem, Contact contact, boolean bSecondLoan) {
        Loan loan = null;

        if (loanProduct == null) return;

        if (!bSecondLoan)
            loan = loanProduct.firstTd;
        else
            loan = loanProduct.secondTd;

        VectorPricingProduct lsProduct = DataUtils.pricingProducts.products;

        if(DataUtils.currentPricingProduct.productName != null && DataUtils.currentPricingProduct.productName.length() > 0)
            loanProduct.productName = DataUtils.currentPricingProduct.productName;

        loan.loanType = lsProduct.get(loanProductItem).loanType;

        if (DataUtils.currentPricingProduct != null && DataUtils.currentPricingProduct.armIndex != 0.0) {
            if (loan.loanType == 1 && loan.armDetail == null)
                loan.armDetail = ClientUtil.createNewArmDetail();
            loan.armDetail.armIndex = DataUtils.currentPricingProduct.armIndex;
            loan.armDetail.firstAdjCap = DataUtils.currentPricingProduct.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int)DataUtils.currentPricingProduct.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.currentPricingProduct.lifeCap;
            // For ARMs ensure that lifeCap is valued from the product's interest rate
            if (loan.armDetail.lifeCap > 0.0)
                loan.armDetail.lifeCap += EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
            loan.armDetail.periodicAdjCap = DataUtils.currentPricingProduct.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.currentPricingProduct.periodicAdjMonth;
            loan.armDetail.margin = lsProduct.get(loanProductItem).margin;
        }

        loan.term = lsProduct.get(loanProductItem).term;
        loan.interestRate = EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
        loan.upfrontPremiumType = lsProduct.get(loanProductItem).upfrontPremiumType;
        if (loan.upfrontPremiumType == 1) loan.upfrontMIPPercent = 0.0175;

        loan.points = DataUtils.currentPricingProduct.points;

        double aprCosts = DataUtils.currentPricingProduct.closingCosts;
        double nonAprCosts = DataUtils.currentPricingProduct.nonAPRClosingCosts;

        // A null or empty fee list gets new 105 and 106 items for the non-zero amounts. A list
        // that already has entries only has its existing 105 and 106 items updated.
        if (loan.loanFees == null || (loan.loanFees != null && loan.loanFees.size() == 0)) {

            if (loan.loanFees == null)
                loan.loanFees = new VectorLoanFeeItem();

            if (aprCosts != 0) {

                int NoAPRDefaultID = 105;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "APR Fees";
                lsFeeItem.aprFee = true;
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.closingCosts = aprCosts;
            }

            if (nonAprCosts != 0) {

                int NoAPRDefaultID = 106;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "Non-APR Fees";
                lsFeeItem.aprFee = false;
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.nonAPRClosingCosts = nonAprCosts;
            }

        } else {

            int NoAPRDefaultID = 105;
            LoanFeeItem lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                lsFeeItem.aprFee = true;
                loan.closingCosts = aprCosts;
            }

            NoAPRDefaultID = 106;
            lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                lsFeeItem.aprFee = false;
                loan.nonAPRClosingCosts = nonAprCosts;
            }
        }
        // Built for the loan recalculation and not kept.
        new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        contact.analysis.property.address.State = businessUnitState;
    }

    /**
     * Same steps as updateLoanProductFromPricingProduct, but the source is obProducts and obProductDetail. It also
     * copies the ARM index description.
     */
    public static void updateLoanProduct(LoanProduct loanProduct, String businessUnitState, int loanProductItem, Contact contact, boolean bSecondLoan) {
        Loan loan = null;

        if (loanProduct == null) return;

        if (!bSecondLoan)
            loan = loanProduct.firstTd;
        else
            loan = loanProduct.secondTd;

        VectorOBProduct lsProduct = DataUtils.obProducts.products;

        if(DataUtils.obProductDetail.productName != null && DataUtils.obProductDetail.productName.length() > 0)
            loanProduct.productName = DataUtils.obProductDetail.productName;

        loan.loanType = lsProduct.get(loanProductItem).loanType;

        if (DataUtils.obProductDetail != null && DataUtils.obProductDetail.armIndex != 0.0) {
            if (loan.loanType == 1 && loan.armDetail == null)
                loan.armDetail = ClientUtil.createNewArmDetail();
            loan.armDetail.armIndex = DataUtils.obProductDetail.armIndex;
            // Only this variant copies the ARM index description into armIndexSymbol.
            loan.armDetail.armIndexSymbol = DataUtils.obProductDetail.armIndexDescription;
            loan.armDetail.firstAdjCap = DataUtils.obProductDetail.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int)DataUtils.obProductDetail.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.obProductDetail.lifeCap;
            // For ARMs ensure that lifeCap is valued from the product's interest rate
            if (loan.armDetail.lifeCap > 0.0)
                loan.armDetail.lifeCap += EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
            loan.armDetail.periodicAdjCap = DataUtils.obProductDetail.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.obProductDetail.periodicAdjMonth;
            loan.armDetail.margin = lsProduct.get(loanProductItem).margin;
        }

        // amortizationTerm is text in this product type and goes through Integer.parseInt, so a
        // non-numeric value throws out of the method.
        loan.term = Integer.parseInt(lsProduct.get(loanProductItem).amortizationTerm);
        loan.interestRate = EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
        loan.upfrontPremiumType = lsProduct.get(loanProductItem).upfrontPremiumType;
        if (loan.upfrontPremiumType == 1) loan.upfrontMIPPercent = 0.0175;

        loan.points = DataUtils.obProductDetail.points;

        double aprCosts = DataUtils.obProductDetail.closingCosts;
        double nonAprCosts = DataUtils.obProductDetail.nonAPRClosingCosts;

        if (loan.loanFees == null || (loan.loanFees != null && loan.loanFees.size() == 0)) {

            if (loan.loanFees == null)
                loan.loanFees = new VectorLoanFeeItem();

            if (aprCosts != 0) {

                int NoAPRDefaultID = 105;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "APR Fees";
                lsFeeItem.aprFee = true;
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.closingCosts = aprCosts;
            }

            if (nonAprCosts != 0) {

                int NoAPRDefaultID = 106;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "Non-APR Fees";
                lsFeeItem.aprFee = false;
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.nonAPRClosingCosts = nonAprCosts;
            }

        } else {

            int NoAPRDefaultID = 105;
            LoanFeeItem lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                lsFeeItem.aprFee = true;
                loan.closingCosts = aprCosts;
            }

            NoAPRDefaultID = 106;
            lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                lsFeeItem.aprFee = false;
                loan.nonAPRClosingCosts = nonAprCosts;
            }
        }
        new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        contact.analysis.property.address.State = businessUnitState;
    }

    public static boolean updateSurveyImpressions(final String report, final int userID, final boolean viewMore, boolean bUseDevEnvironment) {

        String result;

        try {

            // The host is chosen by bUseDevEnvironment, not by CompanionUtils.USE_PROD.
            String url = bUseDevEnvironment
                    ? "https://svc-dev.loanportal.example/EdgeMobileService/EdgeService.svc/json/"
                    : "https://svc.loanportal.example/edgeMobileService/edgeservice.svc/json/";

            result = getJsonSurveyImpression(url, report, viewMore, userID);

        } catch (Exception e) {

            Log.d("updateSurveyImpressions", "Error updating survey impressions");
            // A failed update is still reported as a viewed survey
            result = "true";
        }

        // A reply of "true" in any letter case counts as viewed. Because getJsonData turns
        // failures into null, a failed request usually reaches this check as null and gives false.
        if ("true".equalsIgnoreCase(result)) {
            if(viewMore)
                Log.d("updateSurveyImpressions", "More survey viewed");
            else
                Log.d("updateSurveyImpressions", "Survey page viewed");

            return true;
        }

        return false;
    }

    public void getTownships(Context ctx, String feeProviderId, String state, String countyName, String transactionId) {

        GetTownships townships;

        // Builds the request body with GetTownships, posts it through getJsonTownships and fills
        // lsTownshipsResult from the GetTownshipsResult object.
        townships = new GetTownships();
        townships.setTownships(feeProviderId, state, countyName, transactionId);
        String postQuery = townships.getJsonString();

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            String result = getJsonTownships(url, postQuery);

            // A null reply leaves lsTownshipsResult unchanged, and a "[]" reply sets it to null.
            if (result != null) {
                if (result.toString().equals("[]")) {

                    lsTownshipsResult = null;
                } else {

                    JSONObject jsonResult = new JSONObject(result).optJSONObject("GetTownshipsResult");
                    if (jsonResult != null) {

                        // The new result is stored before its fields are read, so a key missing
                        // after this point leaves a partly filled object in lsTownshipsResult.
                        lsTownshipsResult = new GetTownshipsResult();
                        lsTownshipsResult.Error = jsonResult.get("Error").toString();
                        lsTownshipsResult.Message = jsonResult.get("Message").toString();
                        lsTownshipsResult.SessionId = jsonResult.get("SessionId").toString();
                        lsTownshipsResult.Status = jsonResult.get("Status").toString();
                        lsTownshipsResult.TownshipNames = convertJSONArray(jsonResult.getJSONArray("TownshipNames"));
                    }
                }
            }
        } catch (Exception e) {

            Log.d("getTownships", "Error getting townships.");

        }
    }

    /**
     * Sends the raw parameters to getJsonAgents rather than a JSON body. The result lands in the
     * static lsAgentsResult, with the same "[]" and failure rules as getTownships.
     */
    public void getAgents(String feeProviderId, int feeProviderType, String state, String countyName
            , int purposeType, String transactionId) {

        GetAgents lsAgents;
        lsAgents = new GetAgents();

        lsAgents.setAgents(feeProviderId, feeProviderType, state, countyName, purposeType, transactionId);

        lsAgents.getJsonString();

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";
            // getJsonAgents receives the raw values and builds its own query string.
            String result = getJsonAgents(url, feeProviderId, feeProviderType, state, countyName, purposeType, transactionId);

            if (result != null) {

                if (result.toString().equals("[]")) {

                    lsAgentsResult = null;
                } else {

                    JSONObject jsonResult = new JSONObject(result).optJSONObject("GetAgentsResult");
                    if (jsonResult != null) {

                        lsAgentsResult = new GetAgentsResult();
                        // AgentList is read first. A bad agent entry makes
                        // convertJSONArrayToAgents return null rather than throw, so the remaining
                        // fields are still read.
                        lsAgentsResult.AgentList = convertJSONArrayToAgents(jsonResult.getJSONArray("AgentList"));
                        lsAgentsResult.Message = jsonResult.get("Message").toString();
                        lsAgentsResult.Status = jsonResult.get("Status").toString();
                        lsAgentsResult.TransactionId = jsonResult.get("TransactionId").toString();
                    }
                }
            }
        } catch (Exception e) {

            Log.d("getAgents", "Error getting agents.");
        }
    }

    // Builds one MCKeyValue per element from its Key and Value using toString, so numbers and JSON
    // null become text. Any failure returns null instead of a partial list. The list from
    // Arrays.asList has a fixed size.
    public static List<MCKeyValue> convertJSONArrayToKeyValues(JSONArray arrJson) {

        try {

            MCKeyValue lsMCKeyValueArray[] = new MCKeyValue[arrJson.length()];

            int sz = arrJson.length();

            for (int i = 0; i < sz; i++) {

                MCKeyValue lsMCKeyValue = new MCKeyValue();
                lsMCKeyValueArray[i] = lsMCKeyValue;

                lsMCKeyValue.setKey(((JSONObject) arrJson.get(i)).get("Key").toString());
                lsMCKeyValue.setValue(((JSONObject) arrJson.get(i)).get("Value").toString());
            }

            return Arrays.asList(lsMCKeyValueArray);

        } catch (Exception e) {

            Log.d("convertJSONArray1", "*** Error ***");
            return null;
        }
    }

    // AgentClientId and AgentOfficeId are parsed from their text form, so a missing or non-numeric
    // value makes the whole conversion return null.
    private List<ArrayOfAgent> convertJSONArrayToAgents(JSONArray arrJson) {

        try {

            ArrayOfAgent lsArrayOfAgent[] = new ArrayOfAgent[arrJson.length()];

            int sz = arrJson.length();

            for (int i = 0; i < sz; i++) {

                ArrayOfAgent lsAgent = new ArrayOfAgent();
                lsArrayOfAgent[i] = lsAgent;

                lsAgent.setAgentName(((JSONObject) arrJson.get(i)).get("AgentName").toString());
                lsAgent.setAgentClientId(Integer.parseInt(((JSONObject) arrJson.get(i)).get("AgentClientId").toString()));
                lsAgent.setAgentOfficeId(Integer.parseInt(((JSONObject) arrJson.get(i)).get("AgentOfficeId").toString()));
            }

            return Arrays.asList(lsArrayOfAgent);

        } catch (Exception e) {

            Log.d("convertJSONArray1", "*** Error ***");
            return null;
        }
    }

    public static void getCCFeeTaxQuestions(String address, String city, String countyFIPS, String countyName,
            String developmentType, int feeProviderType, boolean is203K, boolean isRefi, double loanAmount,
            int loanType, int propertyType, double propertyValue, double purchasePrice, int residenceType, String state,
            String transactionType, int upfrontPremiumType, String userId, String zipCode) {


        GetFeeQuestionsRequest lsFeeQuestions;

        lsFeeQuestions = new GetFeeQuestionsRequest();

        lsFeeQuestions.setFeeQuestionsRequest(address, city, countyFIPS, countyName, developmentType, feeProviderType, is203K,
                isRefi, loanAmount, loanType, propertyType, propertyValue, purchasePrice, residenceType, state,
                transactionType, upfrontPremiumType, userId, zipCode);

        // Serializes the request built from the arguments, posts it and stores the parsed reply in
        // ccFeeQnsResult. A "[]" reply stores null, and a failure keeps the old value.
        String postQuery = lsFeeQuestions.getJsonString();

        try {
            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            String result = getJsonCCFeeTaxQuestions(url, postQuery);

            if (result != null) {

                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                if (result.toString().equals("[]")) {

                    ccFeeQnsResult = null;
                } else {
                    ccFeeQnsResult = objectMapper.readValue(result, GetFeeQuestionsResult.class);
                }

            }

        } catch (Exception e) {

            Log.d("getCCFeeTaxQuestions", "Error getting tax questions.");

        }

    }

    public static GetFeesResult getCCFees(GetFeesRequest obj) {

        // Returns the parsed result instead of storing it. GetCCFeeProducts is the method that
        // caches it.
        String postQuery = obj.getJsonString();
        GetFeesResult feesResult = null;

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            Log.d("getCCFees", " - " + postQuery);

            String result = getJsonCCFees(url, postQuery);

            if(result != null) {

                Log.d("getCCFees-success", " - " + postQuery);

                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // A "[]" reply and any failure both give null; callers cannot tell the two apart.
                if (result.toString().equals("[]")) {

                    feesResult = null;
                } else {
                    feesResult = objectMapper.readValue(result, GetFeesResult.class);

                }

            }

        } catch (Exception e) {

            Log.d("getJsonCCFees", "Error getting Closing Corp fees.");
        }

        return feesResult;
    }

    // Unlike getCCFees, this builds its host URL inline and returns null unless a GetFeesResult
    // parses from the reply.
    public static GetFeesResult getCCDiscountFees( ApplyDiscountRequest tq ) {
        GetFeesResult result = null;
        String jsonString = tq.getJsonString();
        String reqUrl;
        if ( CompanionUtils.USE_PROD ){
            reqUrl = "https://app.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";
        }

        try {
            Log.d("getCCDiscountFees", " - "+ jsonString );

            String jsonArray = getJsonCCDiscountFees(reqUrl,jsonString);
            if (jsonArray != null) {
                Log.d("getCCDiscountFees-success", " - "+ jsonString );
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (!jsonArray.toString().equals("[]")) {
                    result = mapper.readValue(jsonArray, GetFeesResult.class);
                }
            }
        } catch (Exception e) {
            Log.d("getJsonCCDiscountFees", "Error getting Closing Corp fees.");
        }
        return result;
    }

    /**
     * Gets the county list for a state from the edge service and stores it in countyList.
     * @param state: state to look up
     */
    public static void getCountyListByState(String state){

        String reqUrl;
        if ( CompanionUtils.USE_PROD ) {
            reqUrl = "https://api.service.example/EdgeEditorService/EdgeService.svc/json/";
        } else {
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }

        try {
            // The state value is added to the body without escaping. A "[]" reply sets countyList
            // to null, and a failed post leaves it unchanged.
            String jsonArray = getPostJsonResponse( reqUrl + "getCountyListByState" , "{\"state\":\"" + state + "\"}");
            if (jsonArray != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (jsonArray.toString().equals("[]")) {
                    countyList = null;
                }
                else {
                    countyList = mapper.readValue(jsonArray, ArrayOfCounty[].class );
                }
            }
        } catch (Exception e) {
            Log.d("getCCFeeTaxQuestions", "Error getting tax questions.");
        }
    }


    public static ArrayOfCounty getCountyInfoByZipCode(String zipCode){

        String reqUrl;
        if ( CompanionUtils.USE_PROD ) {
            reqUrl = "https://api.service.example/EdgeEditorService/EdgeService.svc/json/";
        } else {
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }

        ArrayOfCounty []_countyList;
        ArrayOfCounty county = null;

        try {
            // Trimming removes the newline postJson appends, so a "[]" reply matches the
            // comparison below. A null reply makes trim throw inside the try, and that also ends
            // in a null result.
            String jsonArray = getPostJsonResponse( reqUrl + "getCountyList" , "{\"zipCode\":\"" + zipCode + "\"}").trim();
            if (jsonArray != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (jsonArray.toString().equals("[]")) {
                    _countyList = null;
                }
                else {
                    _countyList = mapper.readValue(jsonArray, ArrayOfCounty[].class );
                }
            }else{
                _countyList = null;
            }
        } catch (Exception e) {
            Log.d("getCountyList", "Error getting county list.");
            _countyList = null;
        }

        // Only the first county of the list is returned.
        if ( _countyList != null) {
            county =  _countyList[0];
        }

        return county;
    }


    public static ArrayOfCounty getCountyInfoByState(String state){

        String reqUrl;
        if ( CompanionUtils.USE_PROD ) {
            reqUrl = "https://api.service.example/EdgeEditorService/EdgeService.svc/json/";
        } else {
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }

        ArrayOfCounty []_countyList;
        ArrayOfCounty county = null;

        try {
            // Same steps as getCountyInfoByZipCode, with the state as the key instead of a zip
            // code.
            String jsonArray = getPostJsonResponse( reqUrl + "getCountyListByState" , "{\"state\":\"" + state + "\"}").trim();
            if (jsonArray != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (jsonArray.toString().equals("[]")) {
                    _countyList = null;
                }
                else {
                    _countyList = mapper.readValue(jsonArray, ArrayOfCounty[].class );
                }
            }else{
                _countyList = null;
            }
        } catch (Exception e) {
            Log.d("getCountyList", "Error getting county list.");
            _countyList = null;
        }

        if ( _countyList != null) {
            county =  _countyList[0];
        }

        return county;
    }


    public static LiveReport1 GetLiveReport(boolean bDev, int analysisId, int reportType,
                                            int reportTrackingId, String device, boolean isClient, String url, boolean isForcePrint, String token, int deviceId ) {

        String reqUrl;
        // The host is chosen by bDev. The reply is mapped to LiveReport1, and "[]" or any failure
        // gives null.
        if ( !bDev ){
            reqUrl = "https://app.service.example/edgeMobileService/edgeservice.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/EdgeMobileService/EdgeService.svc/json/";
        }

        LiveReport1 report = null;

        try {
            String json = GetLiveReportJson( reqUrl, analysisId, reportType, reportTrackingId, device, isClient, url, isForcePrint, token, deviceId);

            if (json != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (json.toString().equals("[]")) {
                    report = null;
                } else {

                    report = mapper.readValue(json, LiveReport1.class);
                }
                Log.d("GetLiveReport: ", json);
            }
        } catch (Exception e) {
            Log.d("GetLiveReport", "Error getting LiveReport.");
        }

        return report;
    }


    /**
     * Calls the GetLiveReport endpoint with the report parameters in the query string.
     * The token is always sent empty.
     *
     * @param requestUrl
     * @return the raw response, or null on failure
     */
    public static final String GetLiveReportJson(String requestUrl, int analysisId, int reportType,
                                                 int reportTrackingId, String device, boolean isClient, String url, boolean isForcePrint, String token, int deviceId) {
        String json = null;
        String reqUrl = requestUrl + "GetLiveReport";
        try{
            // device and url are wrapped in double quotes and added without URL encoding; for
            // example, device ios is sent as device="ios".
            String data = "?analysisId=" + analysisId + "&reportType=" + reportType + "&reportTrackingId=" + reportTrackingId + "&device=\"" + device + "\"&isClient=" + isClient
                    +"&url=\"" + url + "\"&isForcePrint=" + isForcePrint + "&token=\"\"&deviceId=" + deviceId;

            try {
                json = getSecureJson( reqUrl + data );
            } catch (Exception e) {
                Log.d("GetLiveReportJson", "failed");
            }
        } catch (Exception e) {
            Log.d("GetLiveReportJson", "Error getting LiveReport.");
        }
        return json;
    }


    public static int SaveLiveReportViaJson(boolean bDev, int analysisId, int reportType, int reportTrackingId,
                                        String controlName, int controlIndex, int type, boolean isHighlight,String area) {
        String reqUrl;
        if ( !bDev ){
            reqUrl = "https://app.service.example/edgeMobileService/edgeservice.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/EdgeMobileService/EdgeService.svc/json/";
        }

        int deviceId = 0;

        // Returns the device id the service replies with, parsed from the trimmed reply because
        // getSecureJson appends a newline. A failed request or non-numeric text leaves 0.
        try {
            String json = SaveLiveReportJson( reqUrl, analysisId, reportType, reportTrackingId,controlName,controlIndex, type, isHighlight,area);

            if (json != null) {
                Log.d("json=", json.trim());
                deviceId = Integer.parseInt(json.trim());
            }
        } catch (Exception e) {
            Log.d("SaveLiveReport1", "Error getting SaveReport1.");
            e.printStackTrace();
        }

        return deviceId;
    }


    public static final String SaveLiveReportJson(String requestUrl, int analysisId, int reportType,
                                                 int reportTrackingId, String controlName, int controlIndex, int type, boolean isHighlight,String area) {
        String json = null;
        String reqUrl = requestUrl + "SaveLiveReport";
        try{
            // The control name and area are sent in double quotes, while the index, type and
            // highlight flag are sent as plain values.
            String data = "?analysisId=" + analysisId + "&reportType=" + reportType + "&reportTrackingId=" + reportTrackingId + "&control=\"" + controlName + "\"&index="
                    + controlIndex + "&type=" + type + "&isHighlight=" + isHighlight + "&area=\"" + area + "\"";

            try {
                json = getSecureJson( reqUrl + data );
            } catch (Exception e) {
                Log.d("SaveLiveReportJson", "failed");
            }
        } catch (Exception e) {
            Log.d("SaveLiveReportJson", "Error getting SaveLiveReport.");
        }
        return json;
    }

    public static VectorUserClientAnalysis getSearchClientAnalysis( SearchAnalysisRequest tq, boolean bUseProd ) {

        VectorUserClientAnalysis userclients = null;

        String jsonString = new Gson().toJson(tq);

        String reqUrl;
        if ( CompanionUtils.USE_PROD ){
            reqUrl = "https://app.service.example/edgeEditorService/edgeservice.svc/json/";
            Log.d("7777777777775", "reqUrl=" + "https://app.service.example/edgeEditorService/edgeservice.svc/json/");
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
            Log.d("7777777777776", "reqUrl=" + "https://dev.service.example/edgeEditorService/edgeService.svc/json/");
        }
        Log.d("7777777777777", "reqUrl=" + reqUrl);
        // This second choice decides the host that is used. The host chosen earlier from
        // CompanionUtils.USE_PROD only appears in the logs.
        if ( bUseProd ){
            reqUrl = "https://app.service.example/edgeEditorService/edgeservice.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }
        Log.d("7777777777778", "reqUrl=" + reqUrl);
        try {
            // The request is serialized with Gson and sent as {"request":...} with the session
            // key. "[]" or any failure gives null.
            String response = searchClientAnalysisJson(reqUrl,jsonString);
            if (response != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (!response.toString().equals("[]")) {
                    userclients = mapper.readValue(response, VectorUserClientAnalysis.class );
                }
            }
        } catch (Exception e) {
            Log.d("getSearchClientAnalysis", "Error getSearchClientAnalysis.");
        }
        return userclients;
    }

    /**
     * Posts the search request to the searchClientAnalysis endpoint.
     *
     * @param requestUrl
     * @param data
     * @return the raw response, or null on failure
    */
    public static final String searchClientAnalysisJson(String requestUrl, String data) {
        String json = null;

        String reqUrl = requestUrl + "searchClientAnalysis";
        try {
            // The body is {"request":<search JSON>}.
            String jsonrequest = "{\"request\":" + data + "}";
            json = postJsonWithKey(reqUrl, jsonrequest);
        } catch (Exception e) {
            Log.d("searchClientAnalysisJson", "Error getting searchClientAnalysis data.");
            e.printStackTrace();
        }

        return json;
    }


    public static VectorUserPartnerAnalysis getSearchPartnerAnalysis( SearchAnalysisRequest tq ) {

        VectorUserPartnerAnalysis userpartners = null;
        String jsonString = new Gson().toJson(tq);

        try {
            boolean bUseProd = CompanionUtils.USE_PROD;
            // Searches the production or dev service according to bUseProd
            String response = searchPartnerAnalysisJson(bUseProd ? "https://app.service.example/edgeEditorService/edgeservice.svc/json/" : "https://dev.service.example/edgeEditorService/edgeService.svc/json/",jsonString);
            if (response != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // A "[]" reply and any failure both give null.
                if (!response.toString().equals("[]")) {
                    userpartners = mapper.readValue( response, VectorUserPartnerAnalysis.class );
                }
            }
        } catch (Exception e) {
            Log.d("getSearchPartnerAnalysis", "Error getSearchPartnerAnalysis.");
        }
        return userpartners;
    }

    /**
     * Posts the search request to the searchPartnerAnalysis endpoint.
     *
     * @param requestUrl
     * @param data
     * @return the raw response, or null on failure
     */
    public static final String searchPartnerAnalysisJson(String requestUrl, String data) {
        String json = null;

        String reqUrl = requestUrl + "searchPartnerAnalysis";
        try {
            String jsonrequest = "{\"request\":" + data + "}";
            json = postJsonWithKey(reqUrl, jsonrequest);
        } catch (Exception e) {
            Log.d("searchPartnerAnalysisJson", "Error getting searchPartnerAnalysis data.");
        }

        return json;
    }


    // Adds deleted placeholder second loans, posts the client through saveClientAnalysisJson and
    // maps the reply back to a Client. A "[]" reply, a null reply or any exception gives null,
    // which the update methods treat as a failed save.
    public static Client saveClientAnalysisViaJson(Client tq) {

        Client client = null;
        String reqUrl;
        boolean bUseProd = CompanionUtils.USE_PROD;
        if ( bUseProd ){
            reqUrl = "https://app.service.example/EdgeEditorService/EdgeService.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }

        try {
            fixSecondTdAtSource(tq);

            String jsonArray = saveClientAnalysisJson(reqUrl,tq);
            if (jsonArray != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (!jsonArray.toString().equals("[]")) {
                    client = mapper.readValue(jsonArray,Client.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("saveClientAnalysis1", "Error saving client analysis.");
        }
        return client;
    }

    // Gives every loan product a second TD, marked deleted, where it has none
    private static void fixSecondTdAtSource(Client tq) {
        // A null contact or analysis is skipped quietly. A null loanProducts list inside a present
        // analysis would throw, and saveClientAnalysisViaJson catches that and returns null.
        if (tq.contact != null) {
            Analysis analysis = tq.contact.analysis;
            if (analysis != null) {
                int sizeOfLoanProducts = analysis.loanProducts.size();
                for (int j = 0; j < sizeOfLoanProducts; j++) {
                    LoanProduct product = analysis.loanProducts.get(j);
                    if (product.secondTd == null || product.secondTd.equals("")) {
                        // Placeholder second loans here are created with false, while updateClient
                        // creates its existing-loan placeholders with true.
                        product.secondTd = ClientUtil.createNewLoan(false);
                        product.secondTd.deleted = true;
                    }
                }
            }
        }
    }


    // URL-encodes each non-empty report text field in place as UTF-8, so "a b&c" becomes
    // "a+b%26c". Running it twice encodes twice. UTF-8 support is guaranteed by the Java platform,
    // so the RuntimeException path is not reached.
    private static void convertToUTF(Client tq) {

        VectorAnalysisReport reports = tq.contact.analysis.reports;

        try {
            for (AnalysisReport report : reports) {

                if (report.longTermSideBar != null && report.longTermSideBar.length() > 0) {
                    report.longTermSideBar = URLEncoder.encode(report.longTermSideBar, "UTF-8");
                }

                if (report.midTermSideBar != null && report.midTermSideBar.length() > 0) {
                    report.midTermSideBar = URLEncoder.encode(report.midTermSideBar, "UTF-8");
                }

                if (report.summarySideBar != null && report.summarySideBar.length() > 0) {
                    report.summarySideBar = URLEncoder.encode(report.summarySideBar, "UTF-8");
                }

                if (report.disclaimer != null && report.disclaimer.length() > 0) {
                    report.disclaimer = URLEncoder.encode(report.disclaimer, "UTF-8");
                }

                if (report.extDisclaimer != null && report.extDisclaimer.length() > 0) {
                    report.extDisclaimer = URLEncoder.encode(report.extDisclaimer, "UTF-8");
                }

                if (report.additionalNotes != null && report.additionalNotes.length() > 0) {
                    report.additionalNotes = URLEncoder.encode(report.additionalNotes, "UTF-8");
                }

                if (report.welcomeMsg != null && report.welcomeMsg.length() > 0) {
                    report.welcomeMsg = URLEncoder.encode(report.welcomeMsg, "UTF-8");
                }

                if (report.disclaimer_sp != null && report.disclaimer_sp.length() > 0) {
                    report.disclaimer_sp = URLEncoder.encode(report.disclaimer_sp, "UTF-8");
                }

                if (report.extDisclaimer_sp != null && report.extDisclaimer_sp.length() > 0) {
                    report.extDisclaimer_sp = URLEncoder.encode(report.extDisclaimer_sp, "UTF-8");
                }

                if (report.additionalNotes_sp != null && report.additionalNotes_sp.length() > 0) {
                    report.additionalNotes_sp = URLEncoder.encode(report.additionalNotes_sp, "UTF-8");
                }

                if (report.welcomeMsg_sp != null && report.welcomeMsg_sp.length() > 0) {
                    report.welcomeMsg_sp = URLEncoder.encode(report.welcomeMsg_sp, "UTF-8");
                }

            }
        }
        catch ( UnsupportedEncodingException e) {
            throw new RuntimeException("convertToUTF failed",e);
        }
    }

    private static void convertToUTF1(UserInfo data)
    {
        // Same encoding rule applied to the user's report defaults instead of analysis reports.
        VectorUserReportDefault vecUserReportDefault =  data.userSetting.reportDefaults;
        User user =  data.user;
        UserSetting userSetting = data.userSetting;
        try {
            for (UserReportDefault urd : vecUserReportDefault) {

                if (urd.longTermSideBar != null) {
                    if (urd.longTermSideBar.length() > 0)
                        urd.longTermSideBar = URLEncoder.encode(urd.longTermSideBar, "UTF-8");
                }

                if (urd.midTermSideBar != null) {
                    if (urd.midTermSideBar.length() > 0)
                        urd.midTermSideBar = URLEncoder.encode(urd.midTermSideBar, "UTF-8");
                }

                if (urd.summarySideBar != null) {
                    if (urd.summarySideBar.length() > 0)
                        urd.summarySideBar = URLEncoder.encode(urd.summarySideBar, "UTF-8");
                }

                if (urd.disclaimer != null) {
                    if (urd.disclaimer.length() > 0)
                        urd.disclaimer = URLEncoder.encode(urd.disclaimer, "UTF-8");
                }

                if (urd.extDisclaimer != null)
                    if (urd.extDisclaimer.length() > 0)
                        urd.extDisclaimer = URLEncoder.encode(urd.extDisclaimer, "UTF-8");

                if (urd.additionalNotes != null)
                    if (urd.additionalNotes.length() > 0)
                        urd.additionalNotes = URLEncoder.encode(urd.additionalNotes, "UTF-8");

                if (urd.welcomeMsg != null)
                    if (urd.welcomeMsg.length() > 0)
                        urd.welcomeMsg = URLEncoder.encode(urd.welcomeMsg, "UTF-8");

                if (urd.disclaimer_sp != null) {
                    if (urd.disclaimer_sp.length() > 0)
                        urd.disclaimer_sp = URLEncoder.encode(urd.disclaimer_sp, "UTF-8");
                }

                if (urd.extDisclaimer_sp != null)
                    if (urd.extDisclaimer_sp.length() > 0)
                        urd.extDisclaimer_sp = URLEncoder.encode(urd.extDisclaimer_sp, "UTF-8");

                if (urd.additionalNotes_sp != null)
                    if (urd.additionalNotes_sp.length() > 0)
                        urd.additionalNotes_sp = URLEncoder.encode(urd.additionalNotes_sp, "UTF-8");

                if (urd.welcomeMsg_sp != null)
                    if (urd.welcomeMsg_sp.length() > 0)
                        urd.welcomeMsg_sp = URLEncoder.encode(urd.welcomeMsg_sp, "UTF-8");

            }
        }catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("convertToUTF failed", e);
        }
    }

    private static void convertPartnerToUTF(Partner data) {
        // Changes the caller's Partner in place. The report texts stay encoded after the save, and
        // each further save encodes them again: "a b" becomes "a+b", then "a%2Bb".
        VectorAnalysisReport vecAnalysisReport = data.contact.analysis.reports;
        try {
            for (AnalysisReport ar : vecAnalysisReport) {

                if (ar.longTermSideBar != null) {
                    if (ar.longTermSideBar.length() > 0)
                        ar.longTermSideBar = URLEncoder.encode(ar.longTermSideBar, "UTF-8");
                }

                if (ar.midTermSideBar != null) {
                    if (ar.midTermSideBar.length() > 0)
                        ar.midTermSideBar = URLEncoder.encode(ar.midTermSideBar, "UTF-8");
                }

                if (ar.summarySideBar != null) {
                    if (ar.summarySideBar.length() > 0)
                        ar.summarySideBar = URLEncoder.encode(ar.summarySideBar, "UTF-8");
                }

                if (ar.disclaimer != null) {
                    if (ar.disclaimer.length() > 0)
                        ar.disclaimer = URLEncoder.encode(ar.disclaimer, "UTF-8");
                }

                if (ar.extDisclaimer != null)
                    if (ar.extDisclaimer.length() > 0)
                        ar.extDisclaimer = URLEncoder.encode(ar.extDisclaimer, "UTF-8");

                if (ar.additionalNotes != null)
                    if (ar.additionalNotes.length() > 0)
                        ar.additionalNotes = URLEncoder.encode(ar.additionalNotes, "UTF-8");

                if (ar.welcomeMsg != null)
                    if (ar.welcomeMsg.length() > 0)
                        ar.welcomeMsg = URLEncoder.encode(ar.welcomeMsg, "UTF-8");

                if (ar.disclaimer_sp != null) {
                    if (ar.disclaimer_sp.length() > 0)
                        ar.disclaimer_sp = URLEncoder.encode(ar.disclaimer_sp, "UTF-8");
                }

                if (ar.extDisclaimer_sp != null)
                    if (ar.extDisclaimer_sp.length() > 0)
                        ar.extDisclaimer_sp = URLEncoder.encode(ar.extDisclaimer_sp, "UTF-8");

                if (ar.additionalNotes_sp != null)
                    if (ar.additionalNotes_sp.length() > 0)
                        ar.additionalNotes_sp = URLEncoder.encode(ar.additionalNotes_sp, "UTF-8");

                if (ar.welcomeMsg_sp != null)
                    if (ar.welcomeMsg_sp.length() > 0)
                        ar.welcomeMsg_sp = URLEncoder.encode(ar.welcomeMsg_sp, "UTF-8");

            }
        }catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("convertToUTF failed", e);
        }
    }

    public static final String saveClientAnalysisJson(String service, Client data)
    {
        // Serializes the client, removes innerText and propertyCount throughout the analysis tree
        // and posts {"value":...} with the session key.
        String url    = service + "saveClientAnalysis";

        //Convert the client data to json
        String jsonData = null;
        String retValue = null;
        try {
            ObjectMapper objMapper = new ObjectMapper();
            jsonData = objMapper.writeValueAsString(data);

            jsonData = jsonData.replaceAll("/","\\/");
            jsonData = jsonData.replaceAll("'","'"); //apostrophe

            try {
                // contact, contactAddress, analysis, property, clientAnalysis and both existing
                // loans are cast without a check. A missing one ends the clean-up early.
                JSONObject jsonObj = new JSONObject(jsonData);

                //adHocDatas
                jsonObj.remove("innerText");
                jsonObj.remove("propertyCount");

                ((JSONObject) jsonObj.get("contact")).remove("innerText");
                ((JSONObject) jsonObj.get("contact")).remove("propertyCount");

                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("contactAddress")).remove("innerText");
                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("contactAddress")).remove("propertyCount");

                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).remove("innerText");
                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).remove("propertyCount");

                //property
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).remove("propertyCount");

                //first clientanalysis reverseRequestHelper and armDetails
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).remove("propertyCount");

                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).remove("propertyCount");
                // JSON null comes back from get() as JSONObject.NULL, whose toString is "null".
                // That is why each optional part is compared with "null", "" and "[]" before the
                // cast.
                Object objExistingFirstArm = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail");
                if (objExistingFirstArm != null && !objExistingFirstArm.toString().equals("null") && !objExistingFirstArm.equals("") && !objExistingFirstArm.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail")).remove("propertyCount");
                }
                Object objFirst = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper");
                if (objFirst != null && !objFirst.equals("") && !objFirst.toString().equals("null") && !objFirst.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper")).remove("propertyCount");
                }

                //second clientanalysis
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).remove("propertyCount");
                Object objExistingSecondArm = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail");
                if (objExistingSecondArm != null && !objExistingSecondArm.toString().equals("null") && !objExistingSecondArm.equals("") && !objExistingSecondArm.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail")).remove("propertyCount");
                }
                Object objSecond = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper");
                if (objSecond != null && !objSecond.equals("") && !objSecond.toString().equals("null") && !objSecond.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper")).remove("propertyCount");
                }

                //address
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("address")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("address")).remove("propertyCount");

                //propertyFeature
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("propertyFeature")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("propertyFeature")).remove("propertyCount");


                //loanProducts
                JSONArray jsonArrLoanProducts = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("loanProducts");

                // For each loan product the clean-up covers its debts, the first loan with its ARM
                // adjustments, reverse helper and fees, and the second loan with the same parts
                // when it is an object.
                if (jsonArrLoanProducts != null) {
                    int len = jsonArrLoanProducts.length();
                    for (int i = 0; i < len; i++) {
                        ((JSONObject) jsonArrLoanProducts.get(i)).remove("innerText");
                        ((JSONObject) jsonArrLoanProducts.get(i)).remove("propertyCount");

                        Object objDebts = ((JSONObject) jsonArrLoanProducts.get(i)).get("debts");
                        if (objDebts != null) {
                            if (!(objDebts.toString().equals("null") || objDebts.equals("") || objDebts.toString().equals("[]"))) {
                                JSONArray jsonArrProductDebts = (JSONArray) ((JSONObject) jsonArrLoanProducts.get(i)).get("debts");

                                if (jsonArrProductDebts != null) {
                                    int debtLen = jsonArrProductDebts.length();
                                    for (int j = 0; j < debtLen; j++) {
                                        ((JSONObject) jsonArrProductDebts.get(j)).remove("innerText");
                                        ((JSONObject) jsonArrProductDebts.get(j)).remove("propertyCount");
                                    }
                                }
                            }
                        }

                        //firstTd
                        ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).remove("innerText");
                        ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).remove("propertyCount");

                        Object obj = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("armDetail");
                        if (obj != null && !obj.toString().equals("null") && !obj.equals("") && !obj.toString().equals("[]")) {
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("armDetail")).remove("innerText");
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("armDetail")).remove("propertyCount");

                            Object objArmAdjustments = ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("armDetail")).get("armAdjustments");
                            if (objArmAdjustments != null) {
                                if (!(objArmAdjustments.toString().equals("null") || objArmAdjustments.equals("") || objArmAdjustments.toString().equals("[]"))) {
                                    JSONArray jsonArmAdjustArr = (JSONArray) ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("armDetail")).get("armAdjustments");

                                    if (jsonArmAdjustArr != null) {
                                        int armAdjustLen = jsonArmAdjustArr.length();
                                        for (int j = 0; j < armAdjustLen; j++) {
                                            ((JSONObject) jsonArmAdjustArr.get(j)).remove("innerText");
                                            ((JSONObject) jsonArmAdjustArr.get(j)).remove("propertyCount");
                                        }
                                    }
                                }
                            }
                        }

                        Object objFirstReverse = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("reverseRequestHelper");
                        if (objFirstReverse != null && !objFirstReverse.equals("") && !objFirstReverse.toString().equals("null") && !objFirstReverse.toString().equals("[]")) {
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("reverseRequestHelper")).remove("innerText");
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("reverseRequestHelper")).remove("propertyCount");
                        }

                        //secondTd may be null
                        if (((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd") instanceof JSONObject) {
                            Object objSecondReverse = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("reverseRequestHelper");
                            if (objSecondReverse != null && !objSecondReverse.equals("") && !objSecondReverse.toString().equals("null") && !objSecondReverse.toString().equals("[]")) {
                                ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("reverseRequestHelper")).remove("innerText");
                                ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("reverseRequestHelper")).remove("propertyCount");
                            }
                        }


                        //fee
                        Object objLoanFees = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("loanFees");
                        if (objLoanFees != null) {
                            if (!(objLoanFees.toString().equals("null") || objLoanFees.equals("") || objLoanFees.toString().equals("[]"))) {
                                JSONArray jsonLoanFeeArr = (JSONArray) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("firstTd")).get("loanFees");

                                if (jsonLoanFeeArr != null) {
                                    int loanFeeLen = jsonLoanFeeArr.length();
                                    for (int j = 0; j < loanFeeLen; j++) {
                                        ((JSONObject) jsonLoanFeeArr.get(j)).remove("innerText");
                                        ((JSONObject) jsonLoanFeeArr.get(j)).remove("propertyCount");
                                    }
                                }
                            }
                        }

                        //SecondTd
                        Object objSecondTd = ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd");
                        if (objSecondTd != null) {
                            if (!(objSecondTd.toString().equals("null") || objSecondTd.equals("") || objSecondTd.toString().equals("[]"))) {
                                ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).remove("innerText");
                                ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).remove("propertyCount");

                                Object objSecondArm = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("armDetail");
                                if (objSecondArm != null && !objSecondArm.toString().equals("null") && !objSecondArm.equals("") && !objSecondArm.toString().equals("[]")) {
                                    ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("armDetail")).remove("innerText");
                                    ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("armDetail")).remove("propertyCount");

                                    Object objArmAdjustments = ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("armDetail")).get("armAdjustments");
                                    if (objArmAdjustments != null) {
                                        if (!(objArmAdjustments.toString().equals("null") || objArmAdjustments.equals("") || objArmAdjustments.toString().equals("[]"))) {
                                            JSONArray jsonArmAdjustArr = (JSONArray) ((JSONObject) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("armDetail")).get("armAdjustments");

                                            if (jsonArmAdjustArr != null) {
                                                int armAdjustLen = jsonArmAdjustArr.length();
                                                for (int j = 0; j < armAdjustLen; j++) {
                                                    ((JSONObject) jsonArmAdjustArr.get(j)).remove("innerText");
                                                    ((JSONObject) jsonArmAdjustArr.get(j)).remove("propertyCount");
                                                }
                                            }
                                        }
                                    }
                                }

                                //fee
                                Object objLoanSecondFees = ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("loanFees");
                                if (objLoanSecondFees != null) {
                                    if (!(objLoanSecondFees.toString().equals("null") || objLoanSecondFees.equals("") || objLoanSecondFees.toString().equals("[]"))) {
                                        JSONArray jsonLoanSecondFeeArr = (JSONArray) ((JSONObject) ((JSONObject) jsonArrLoanProducts.get(i)).get("secondTd")).get("loanFees");

                                        if (jsonLoanSecondFeeArr != null) {
                                            int loanSecondFeeLen = jsonLoanSecondFeeArr.length();
                                            for (int j = 0; j < loanSecondFeeLen; j++) {
                                                ((JSONObject) jsonLoanSecondFeeArr.get(j)).remove("innerText");
                                                ((JSONObject) jsonLoanSecondFeeArr.get(j)).remove("propertyCount");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Analysis reports and analysis-level debts get the same key removal.
                Object objAnalysisReports = ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("reports");
                if (objAnalysisReports != null) {
                    if (!(objAnalysisReports.toString().equals("null") || objAnalysisReports.equals("") || objAnalysisReports.toString().equals("[]"))) {
                        JSONArray jsonArrReport = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("reports");
                        if (jsonArrReport != null) {
                            int jsonArrReportLen = jsonArrReport.length();
                            for (int k = 0; k < jsonArrReportLen; k++) {
                                ((JSONObject) jsonArrReport.get(k)).remove("innerText");
                                ((JSONObject) jsonArrReport.get(k)).remove("propertyCount");
                            }
                        }
                    }
                }

                Object objAnalysisDebts = ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("debts");
                if (objAnalysisDebts != null) {
                    if (!(objAnalysisDebts.toString().equals("null") || objAnalysisDebts.equals("") || objAnalysisDebts.toString().equals("[]"))) {
                        JSONArray jsonArrDebts = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("debts");
                        if (jsonArrDebts != null) {
                            int jsonArrDebtsLen = jsonArrDebts.length();
                            for (int l = 0; l < jsonArrDebtsLen; l++) {
                                ((JSONObject) jsonArrDebts.get(l)).remove("innerText");
                                ((JSONObject) jsonArrDebts.get(l)).remove("propertyCount");
                            }
                        }
                    }
                }

                jsonData = jsonObj.toString();


            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonData = "{\"value\":" + jsonData + "}";
            try {
                retValue = postJsonWithKey(url, jsonData);

            } catch (Exception e) {
                try {
                    Log.d("saveClientAnalysisJson", "failed");
                    e.printStackTrace();
                }catch (Exception e1){
                    Log.d("saveClientAnalysisJson", "Error sconverting Client object to json data.");
                }
            }

        }
        catch (Exception e)
        {
            Log.d("saveClientAnalysisJson", "Error sconverting Client object to json data.");
        }

        // Once a reply arrives, the deleted flag of the first loan product is logged.
        if (retValue != null) {
            if (data.contact.analysis.loanProducts.get(0).deleted)
                Log.d("saveClientAnalysisJson", "deleted flag for " + data.contact.analysis.loanProducts.get(0).productName + "is true");
            else
                Log.d("saveClientAnalysisJson", "deleted flag for " + data.contact.analysis.loanProducts.get(0).productName + "is false");
        }


        return retValue;
    }

	public static Partner savePartnerAnalysisViaJson(Partner mPartner) {

		Partner newPartner = null;
		// The host follows CompanionUtils.USE_PROD. A "[]" reply, a null reply or any exception
		// returns null.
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
				mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
				mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

				String decoded = jsonPartnerObject.toString();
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
		// convertPartnerToUTF runs outside the try block, so an exception from it reaches the
		// caller instead of being logged.
		convertPartnerToUTF(input);

		// Convert Partner object to json data.
		try {
			ObjectMapper mapper = new ObjectMapper();
			String jsonObject = mapper.writeValueAsString(input);
			jsonObject = jsonObject.replaceAll("/", "\\/");
			// Only "null," followed by a comma becomes "". A null that is the last value of an
			// object stays JSON null, which the optional checks below handle.
			jsonObject = jsonObject.replaceAll("null,", "\"\",");
			jsonObject = jsonObject.replaceAll("'", "'");

			try {
				JSONObject json = new JSONObject(jsonObject);

				json.remove("innerText");
				json.remove("propertyCount");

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

				// A partner's clientAnalysis is optional, so it is checked before the cast, unlike
				// in the client save.
				Object obj = jsonAnalysis.get("clientAnalysis");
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

						// For the first loan only the loan itself and its ARM detail are cleaned.
						// For the second loan the ARM adjustments and fees are cleaned as well.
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

				// reports and propertyImages then get the same key removal; propertyImages is
				// checked for null first.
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

		// This log line is written on every path. A null return is the only sign of failure.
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
			// The Jackson result is replaced by a hand-built body, so analysis 17 sends
			// {"analysisId":17}. postJson is used, so no session key header is sent.
			String jsonInput = mapper.writeValueAsString(String.valueOf(analysisId));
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

	
	// Copies the closing-cost fee at checkItemValue in ccFeeProducts.LoanFees into the first or
	// second loan. loanType comes from the fee's loanId.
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
		if (strName != null  && strName.length() > 0) {
			mLoanProduct.productName = strName;
		}

		mLoan.loanType = LoanFees.get(checkItemValue).loanId;

		// An empty or null fee list gets one new item copied from the chosen fee, and both loan
		// cost totals are set to 0.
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
			// Otherwise the fee's amount and total overwrite existing items 105 and 106 alike, and
			// the total for each item found is set to 0.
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

		ClosingCostDetailsFragment.LoanFeeCalculation calc = new ClosingCostDetailsFragment.LoanFeeCalculation(mLoan, true);

		// Update state.
		contact.analysis.property.address.State = state;
	}
	

	public static int saveImpersonationSession(int userId, int userToImpersonateIdField) {
		int sessionId = -1;

		// A stored session with a positive id is cleared before the new one is saved.
		if (impersonationSession != null && impersonationSession.ImpersonationSessionId > 0) {
			clearUserImpersonationSessions(userId);
			impersonationSession = null;
		}

		// The new session records the impersonating and impersonated user ids. The id the service
		// returns is passed back to the caller.
		impersonationSession = new ImpersonationSession();
		impersonationSession.ImpersonatedUserId = userToImpersonateIdField;
		impersonationSession.ImpersonatingUserId = userId;

		MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
		sessionId = m_EdgeService.saveImpersonationSession(impersonationSession);
		
		return sessionId;
	}

	public static void clearUserImpersonationSessions(int userId) {
		// Zeroes the stored ids and asks the service to clear the user's sessions. With no stored
		// session, no request is made.
		if (impersonationSession != null) {
			impersonationSession.ImpersonatedUserId = 0;
			impersonationSession.ImpersonationSessionId = 0;

			MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
			m_EdgeService.clearUserImpersonationSessions(userId);
		}
	}

	public static void saveAnalysisSession(int analysisId, int userId) {

		// && binds tighter than ||, so either an active session or an analysisId of 0 or below
		// triggers the clear. The new session is then saved with 0 as its first argument.
		if (analysisSessionResult != null && analysisSessionResult.AnalysisSessionId > 0 || (analysisId <= 0)) {
			clearUserAnalysisSessions(userId);
		}

		MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
		analysisSessionResult = m_EdgeService.saveAnalysisSession(0, userId, analysisId);
	}

	public static void clearUserAnalysisSessions(int userId) {

		// The stored result is dropped in both branches; the service is called only when a
		// positive session id was stored.
		if (analysisSessionResult != null && analysisSessionResult.AnalysisSessionId > 0) {
			analysisSessionResult = null;
			MCEdgeEditorService m_EdgeService = new MCEdgeEditorService();
			m_EdgeService.clearUserAnalysisSessions(userId);
		} else {
			analysisSessionResult = null;
		}
	}

	// Case-insensitive mapping: TEXT 0, GRAPH and CHART 1, TAB and BUTTON 2, ProdName and COLUMN
	// 3, DATAGRID 4, DEBT_CONSOLIDATION 5, DEBT_CONSOLIDATION_MODAL 6. Unknown names give 0, the
	// same as TEXT, and null throws.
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

		// An invalid user gets null without a request. In both cases the shared dialog is
		// dismissed.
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

	public static Analysis CopyFromStrategyTemplate(int analysisId, int strategyId, boolean isClient, int userId) {
		Analysis updatedAnalysis = null;

		// A strategy copy is CopyAnalysisToExisting with isStrategy true and the strategy id as
		// the source.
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

		// Counts the shared client's loan products, or the partner's when no client contact is
		// loaded. The result is 0 when neither is loaded or the list is null.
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

	public static boolean bAllowPayoffDebtGoal() {
		// Allowed whenever settings are loaded and debt consolidation is not disabled.
		if (mUserInfo != null && mUserInfo.userSetting != null && !mUserInfo.userSetting.disableDebtConsolidation) {
			return true;
		}

		return false;
	}
	
	public static boolean bAllowDebtConsolidationEdit() {
		// Same as bAllowPayoffDebtGoal, but payoffDebtGoal has to be set as well.
		if (mUserInfo != null && mUserInfo.userSetting != null && payoffDebtGoal && !mUserInfo.userSetting.disableDebtConsolidation) {
			return true;
		}

		return false;
	}
	
	// Keeps the first two characters of the local part and masks the rest of it with 'x'
	public static String getCryptedEmail(String src) {
		// For example, "abcdef@host" becomes "abxxxx@host". Without '@' the whole string counts as
		// the local part, so "abcd" becomes "abxx". A local part of two characters or fewer is
		// returned unchanged.
		int atIndex = src.indexOf("@");
		if (atIndex < 0) atIndex = src.length();
		int keep = Math.min(2, atIndex);
		char[] masked = src.substring(keep, atIndex).toCharArray();
		for (int i = 0; i < masked.length; i++) {
			masked[i] = 'x';
		}
		return src.substring(0, keep) + String.valueOf(masked) + src.substring(atIndex);
	}
	
	public static String getCryptedPhone(String src) {
		// Keeps only the last four characters, so "5551234567" becomes "(xxx) xxx-4567". Input
		// shorter than four characters throws StringIndexOutOfBoundsException.
		String cryptedPhone = "(xxx) xxx-";
		cryptedPhone = cryptedPhone + src.substring(src.length() - 4);
		return cryptedPhone;
	}
	

	public static void GetAUDecisions(){
		// Overwrites AUDecisions with the reply, null included, and logs whether it came back.
		AUDecisions = new MI_API().GetAUDecisions();	
		String log = (AUDecisions != null) ? "suuccess" : "failed" ;  
		Log.d("GetAUDecisions...", log);
	}
	
	public static void GetMISpecialPrograms(){
		MISpecialPrograms  = new MI_API().GetSpecialPrograms();	
	}
	
	public static String SendReportPassword(int analysisId, int clientId, int device, boolean bIsDev){
		String ret = null;
		try {
			// clientId 0 sends isClient=true, and any other id sends false. bIsDev picks the host,
			// and the reply text or null is returned.
			boolean isClient = (clientId == 0) ? true : false;
			String api = (bIsDev == false) 
					? "https://api.service.example/EdgeEditorService/EdgeService.svc/json/"
					: "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
			String url = api + "SendReportPassword" + "?analysisId=" + analysisId + (isClient ? "&isClient=true" : "&isClient=false") + "&device=" + device;
			try {
				ret = getSecureJson(url);
			} catch (Exception e) {
				Log.d("SendReportPassword", "failed");
			}
		} catch (Exception e) {
			Log.d("SendReportPassword", "Error SendReportPassword.");
		}
		return ret;
	}
	
	public static void getPropertyTypes(){
		// Runs on the calling thread and is skipped while a non-empty list exists. Entries without
		// a description are removed, and the index steps back after each removal.
		if(propertyTypes != null){
			if(propertyTypes.size() > 0){
				return;
			}
		}
		
		propertyTypes = new MCEdgeEditorService().GetPropertyTypes();	
		for (int i = 0; i < propertyTypes.size(); i++) {
			PropertyType pt = propertyTypes.get(i);
			if(pt.PropertyTypeDescription == null){
				propertyTypes.remove(i);
				i--;
			}
		}
		
	}

	public static void getDevelopmentTypes() {
		// Same service and filter as getPropertyTypes, run in the runnable given to Worker.doWork
		// and stored in developmentTypes.
		if (developmentTypes != null) {
			if (developmentTypes.size() > 0) {
				return;
			}
		}

		Worker.doWork(new Runnable() {

			@Override
			public void run() {
				developmentTypes = new MCEdgeEditorService().GetPropertyTypes();
				for (int i = 0; i < developmentTypes.size(); i++) {
					PropertyType pt = developmentTypes.get(i);
					if (pt.PropertyTypeDescription == null) {
						developmentTypes.remove(i);
						i--;
					}
				}		
			}

		});
	}

	public static void getCityList(final String state, final String county) {
		// cities is cleared first, so an empty state or county leaves it null rather than keeping
		// the previous list.
		cities = null;
		if(state == null || state.isEmpty() || county == null || county.isEmpty()){
			return;
		}
		cities = new MCEdgeEditorService().getCityList(state, county);
	}
	
	public static void undeleteLoanProductIndex(int indx){
		// get(i) == indx unboxes the Integer, so values are compared as numbers. remove(i) takes
		// the int position, not the value.
		for (int i = 0; i < deletedLoanProductIndices.size(); i++) {
			if(deletedLoanProductIndices.get(i) == indx){
				deletedLoanProductIndices.remove(i);
			}	
		}		
	}

	public static void getTransactionTypeList() {
		// Posts the default request, has getJsonTransactionTypes reshape the reply, and builds
		// faTransactionTypeResult from the key/value pairs in its result array.
		GetTransactionTypeRequest transactionTypeRequest = new GetTransactionTypeRequest();
		String data = transactionTypeRequest.getJsonString();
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
			if (jsonObjects.toString().equals("[]")) {
				faTransactionTypeResult = null;
			} else {
				// Newlines that postJson appended, including the one inside the added wrapper, are
				// removed before parsing.
				JSONObject json = new JSONObject(jsonObjects.replaceAll("\\n", ""));
				try {
					JSONObject tranTypeResult = json.optJSONObject("GetTransactionTypeListResult");
					if (tranTypeResult != null) {
						faTransactionTypeResult = new GetTransactionTypeListResult(convertJSONArrayToKeyValues(tranTypeResult.getJSONArray("result")));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Log.d("getTransactionTypeList", "Error getting TransactionTypeList.");
		}

	}
	
	public static void getFATransactionTypeList(String feeProviderId, String state) {
		// Same parsing as getTransactionTypeList, filtered by fee provider and state. The result
		// goes into the same shared field.
		GetFATransactionTypeRequest transactionTypeRequest = new GetFATransactionTypeRequest();
		transactionTypeRequest.setFATransactionTypeRequest(feeProviderId, state);
		String data = transactionTypeRequest.getJsonString();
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
				JSONObject json = new JSONObject(jsonObjects.replaceAll("\\n", ""));
				try {
					JSONObject tranTypeResult = json.optJSONObject("GetTransactionTypeListResult");
					if (tranTypeResult != null) {
						faTransactionTypeResult = new GetTransactionTypeListResult(convertJSONArrayToKeyValues(tranTypeResult.getJSONArray("result")));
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
		// Pass-through to MI_API with the term, loan type, LTV and special program type.
		return new MI_API().GetDefaultMICoverage(term, loanType, ltv, specialProgramType);
	}
		
	public static void setCRSettingsWithCredentials(){
		// Creates the vector on first use, then appends every setting with IdentityType 3 and
		// non-empty Other and Secret. Nothing is cleared first.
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

	public static void filterCRSettingsByIdentityType(){
		// Keeps every setting, in order, in a new vector, and blanks Other and Secret in place on
		// those whose IdentityType is not 3. Because getCRASettings runs this first, only
		// IdentityType 3 entries can still carry credentials for setCRSettingsWithCredentials.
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
	
	public static void getCRASettings(int type){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		// The MERIDIAN_INTEGRATION_TYPE branch loads CRASettings once, while the list is empty. It
		// then filters them and collects the ones with credentials. Any other type loads
		// CRACreditBureau once instead.
		if (type == CompanionUtils.MERIDIAN_INTEGRATION_TYPE){
			if (CRASettings != null){
				if(CRASettings.size() > 0){
					return;
				}
			}
			
			CRASettings = svc.getApplicableIntegrationSettingsByUser( type);
			filterCRSettingsByIdentityType();
			setCRSettingsWithCredentials();
		}else{
			if (CRACreditBureau != null){
				if(CRACreditBureau.size() > 0){
					return;
				}
			}
			
			CRACreditBureau = svc.getApplicableIntegrationSettingsByUser( type);
			
			// Rebuilt from scratch: integration ids 4, 7 and 9 give "4-7-9", and a single id gives
			// no hyphen.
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
		// Pass-through to the service with the secret, other text, identity and active flag.
		return svc.updateIntegrationSetting(integrationId, secret, other, identityType, identityId, isActive);
	}

	public static UpdateIntegrationSettingResponse clearIntegrationSetting(int integrationId, String other, String secret ){
		MCEdgeEditorService  svc = new MCEdgeEditorService();
		return svc.clearIntegrationSetting( integrationId,other,secret);
	}
	
	public static void importCreditLiabitilies(int analysisId, CreditReportRequestPII rr, int craIntegrationId ,String creditBureauIds ){
		// Skipped while CRALiabilities holds entries, so another analysis gets the cached list
		// until the field is cleared.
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
		// Replaces priceTemplate with the service reply for the given identity.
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
	
	public static final boolean updatePriceTemplateJson (AutoPriceTemplate priceTemplate) {
		
		// Posts {"priceTemplate":...} with the top-level innerText and propertyCount removed. The
		// result is true when the reply text contains "true" anywhere; a failure leaves
		// json_result as "" and gives false.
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
		
		return (json_result.contains("true")) ? true : false;
	}
	
	public static final boolean IsUserSSO(String email) {
		// The flag is cleared first. An empty email, or SSO turned off, returns false with no
		// request; otherwise the URL-encoded email is sent and the flag is set from whether the
		// reply contains "true".
		isUserSSO = false;

		if(email.isEmpty() || !CompanionUtils.isSSO()){
			return false;
		}
		String api = CompanionUtils.USE_PROD 
				? ("https://prod.service.example/edgeEditorService/edgeservice.svc/json/" + "IsUserSSO")
                : ("https://dev.service.example/edgeEditorService/edgeService.svc/json/" + "IsUserSSO");	
		String json_result = "";

		try {
			String json_apiKey = "?email="+URLEncoder.encode(email, "UTF-8");

			api = api + json_apiKey;

			try {
				json_result = getSecureJson(api);
			} catch (Exception e) {
				Log.d("IsUserSSO", "failed");
			}

		} catch (Exception e) {
			Log.d("IsUserSSO", "Error getting IsUserSSO.");
		}
		
		isUserSSO = (json_result.contains("true")) ? true : false;
		
		return isUserSSO;
	}

	public static String getSyncActionControl(final int type) {
		String s = "";
		
		// 1 gives "summary", 2 gives "Detail", 3 through 7 give "long-table" and 8 gives
		// "cc-table"; any other value gives "".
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
	
	public static String getSyncActionArea(int type) {
		String s = "";
		
		// 1 gives summary, 2 pb-table, 3 cc-table, 5 monthly-table, 6 short-table and 7
		// long-table; 4 and any other value give "".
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
