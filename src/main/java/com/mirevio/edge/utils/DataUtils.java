package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.widget.ProgressBar;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.GetAgentsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetDevelopmentTypeListResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeeQuestionsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTownshipsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTransactionTypeListResult;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisSessionResult;
import com.mirevio.edge.webservices.MCEdgeService.ArrayOfAnalysisReportGuid;
import com.mirevio.edge.webservices.MCEdgeService.AutoPriceTemplate;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ImpersonationSession;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.RecurringPaymentPlanDTO;
import com.mirevio.edge.webservices.MCEdgeService.UserImpersonation;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserLosSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressCity;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressState;
import com.mirevio.edge.webservices.MCEdgeService.VectorArmIndex;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.VectorIntegrationSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorLeadListItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateListing;
import com.mirevio.edge.webservices.MCEdgeService.VectorProgramResponse;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyType;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserImpersonation;
import com.mirevio.edge.webservices.MI_API.VectorAUDecision;
import com.mirevio.edge.webservices.MI_API.VectorMISpecialProgram;
import com.mirevio.edge.webservices.PricingAPI.OBProductDetails;
import com.mirevio.edge.webservices.PricingAPI.OBProductRequest;
import com.mirevio.edge.webservices.PricingAPI.OBProductResponse;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingResponse;
import com.mirevio.edge.webservices.PricingAPI.VectorOBCustomQuestion;
import com.mirevio.edge.webservices.PricingAPI.VectorOBOriginatorChannel;
import com.mirevio.edge.webservices.PricingAPI.VectorStateCounty;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.NonServiceLabels;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportUser;
import com.mirevio.edge.webservices.report.ScoreCard;
import java.util.ArrayList;
import java.util.List;

// Shared static state (data lists, selected records, UI handles and flags) used across the app,
// plus the singleton instance.
public class DataUtils {

    /**
     * No initializer, so every title array is null until assigned. Each English array has a
     * Spanish counterpart that is assigned separately.
     */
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

    /**
     * Created eagerly when the class is loaded, before any caller asks for it. Only the non-static
     * fields below (labels, user id, view permissions, request URL) belong to an instance; every
     * other field is shared class-wide whichever instance is used.
     */
    private static DataUtils ourInstance = new DataUtils();

    private static final String LOG_TAG = "DataUtils";

    public static ScoreCard[] mScoreCard = null;

    public static Client client = null;
    public static Client clientTest = null;
    public static Client tempClient = null;
    public static Partner tempPartner = null;
    public static Partner partner = null;

    public NonServiceLabels nonServiceLabels;

    public static UserInfo mUserInfo = null;

    public static RecurringPaymentPlanDTO billingInfo = null;

    public static boolean isEncompassImport = false;
    public static boolean isEncompassExport = false;
    public static boolean hasLeads = false;

    public static UserLosSetting userLosSetting = null;

    public static VectorProductTemplateListing loanProductTemplates = null;
    public static LoanProductTemplate productTemplate = null;

    /**
     * Starts at -1, which no list index can equal, so it has to be checked before it is used to
     * index a template list.
     */
    public static int feeTemplatePos = -1;

    public static Loan currentLoan = null;

    public static VectorFeeItemDescription feeListing = null;            // this is the current master fee list
    public static VectorFeeItemDescription feeListingCustom = null;      // fee list from user
    public static VectorFeeTemplate feeTemplates = null;                // at the beginning this is the master fee templates
    public static VectorFeeTemplate userFeeTemplates = null;            // fee templates from user


    public static VectorLeadListItem leads = null;

    public static VectorAddressState states = null;
    public static VectorAddressCity cities = null;

    public static VectorArmIndex armIndexes = null;

    /**
     * Instance fields, unlike the rest: each DataUtils object carries its own copy, so a value set
     * on one instance is not seen through another. The id starts at -1 and both permission flags
     * start false until assigned.
     */
    public int userId = -1;
    public boolean bOrganizationViewPermission = false;
    public boolean bBranchViewAvailability = false;

    public String requestUrl = null;

    public static Report tempReport = null;

    /**
     * This flag and bDataRendered are separate, and both start false. Setting one does not change
     * the other.
     */
    public static boolean bDataReady = false;

    public static ProgressDialog progressDialog = null;
    public static ProgressDialog progressDialog1 = null;
    public static ProgressBar progressBar = null;

    public static boolean bDataRendered = false;

    public static int layOutHeight = 0;

    public static String deviceToken = null;

    public static boolean bLoggedIn = false;

    public static int adminViewMode = 1;

    public static OBProductRequest obReqData = null;

    public static VectorOBOriginatorChannel obOriginatorChannel = null;
    public static VectorStateCounty obStateCounty = null;
    public static VectorStateCounty ccStateCounty = null;

    public static ProductPricingResponse pricingProducts = null;
    public static PricingProduct currentPricingProduct = null;

    public static OBProductResponse obProducts = null;
    public static OBProductDetails obProductDetail = null;
    public static String mLastUpdateDate = null;

    public static MobileContact mSecondContact = null;
    public static MobileContact mUserContact = null;

    public static int mProductIndex = 0;
    public static ReportUser mReportUser = null;

    public static int createdNewClientOrPartner = 0;

    public static boolean bCopyFromLoanProductTemplate = false;

    public static boolean forcePasswordChange = false;

    public static String videoOutFileNeeded = null;

    /**
     * Along with bPortraitMode, one of the few flags here that starts true; most others start
     * false.
     */
    public static boolean bTryRecording = true;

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

    public static GetFeeQuestionsResult ccFeeQnsResult = null; // fee qns for the comp calc

    public static GetDevelopmentTypeListResult faDevelopmentTypeResult = null;
    public static GetTransactionTypeListResult faTransactionTypeResult = null;

    public static GetTownshipsResult lsTownshipsResult = null;
    public static GetAgentsResult lsAgentsResult = null;
    public static ArrayOfCounty[] countyList = null;

    public static GetFeesResult ccFeeProducts = null;   // all comp calc products

    public static String sessionKey = null;
    public static VectorUserImpersonation impersonations = null;
    public static ImpersonationSession impersonationSession = null;
    public static String impersonatedUser = null;
    /**
     * Both ids start at -1, while the related session and selection objects start null.
     */
    public static int impersonatingUserId = -1;
    public static int userToImpersonationIdField = -1;
    public static UserImpersonation selectedUserImpersonation = null;

    public static AnalysisSessionResult analysisSessionResult = null;
    public static boolean bTeamAccess = false;

    /**
     * Unlike the service result fields, these lists are created at class load and are never null
     * from here, so callers can add to them directly. Entries persist across screens until they
     * are cleared.
     */
    public static ArrayList<String> gStateArray = new ArrayList<String>();
    public static ArrayList<String> gCityArray = new ArrayList<String>();
    public static ArrayList<String> gStateAbbrArray = new ArrayList<String>();

    public static ArrayOfAnalysisReportGuid[] reportGUIDList = null;

    public static VectorDebtItem debts = null;

    /**
     * Created at class load and never null here. The loaderId below starts at -1 instead.
     */
    public static List<ClientPartnerInfo> mAutoResults = new ArrayList<ClientPartnerInfo>();
    public static List<ClientPartnerInfo> mStrategyTemplateResults = new ArrayList<>();
    public static List<ClientPartnerInfo> mRecentClientList = new ArrayList<>();
    public static List<ClientPartnerInfo> mRecentPartnerList = new ArrayList<>();
    /**
     * These counters start at -1 rather than 0, so a count of zero can be told apart from one that
     * was never set.
     */
    public static int isViewedCnt  = -1;
    public static int isStrategyTemplateCnt = -1;
    public static int loaderId = -1;
    public static Analysis strategyAnalysis = null;
    public static boolean payoffDebtGoal = false;
    public static boolean bPwdProtected = false;
    public static String protectedPwd = null;
    public static boolean bFromEditor = false;
    public static boolean bReportHasDebts = false;

    public static VectorAUDecision AUDecisions = null;
    public static VectorMISpecialProgram MISpecialPrograms = null;
    public static int liveReportCount = 0;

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

    /**
     * Declared final, so unlike the fields around it this key cannot be reassigned at run time.
     */
    public static final String PICTURE_DATA = "picture_data";

    /**
     * Starts empty and non-null. Bitmaps added here stay referenced for as long as the class is
     * loaded, until they are removed.
     */
    public static ArrayList<Bitmap> propertyImageBitmaps = new ArrayList<Bitmap>();

    public static String logoFileName;
    public static String propertyImageName;
    public static String propertyImageName1;
    public static String propertyImageName2;
    public static String headShotFileName;

    public static Bitmap settingsHeadShotImage = null;
    public static Bitmap settingsLogoImage = null;

    /**
     * Both ids start at 0, while the image file names above them start null.
     */
    public static int propertyImageId1 = 0;
    public static int propertyImageId2 = 0;

    // these are used to save the Live Reporting loan product templates that are selected or not

    public static int loUserId = 0;
    public static int partnerId = 0;

    /**
     * Eight independent lists with no shared length or lock. Nothing here keeps an index list and
     * its matching state list the same size, so code that reads them by position has to add and
     * remove entries in step.
     */
    public static List<Integer> nonDeletedLoanProductIndices = new ArrayList<Integer>();
    public static List<Integer> deletedLoanProductIndices = new ArrayList<Integer>();
    public static List<Boolean> nonDeletedLoanProductCBStates = new ArrayList<Boolean>();
    public static List<Boolean> deletedLoanProductCBStates = new ArrayList<Boolean>();
    public static List<Boolean> CBStateIndices = new ArrayList<Boolean>();
    public static List<Integer> productIndices = new ArrayList<Integer>();
    public static List<Boolean> deleteStatusIndices = new ArrayList<Boolean>();
    public static List<Integer> deleteStatusOrder = new ArrayList<Integer>();

    public static VectorIntegrationSetting CRASettings = null;
    public static VectorIntegrationSetting CRASettingsWithCredentials = null; // this has login info
    public static VectorIntegrationSetting CRACreditBureau = null;
    public static ArrayList<String> gCRAArray = new ArrayList<String>();
    public static VectorDebtItem CRALiabilities = null;
    /**
     * Starts as an empty string rather than null, unlike the other CRA fields, which start null.
     */
    public static String creditBureauIds = "";
    public static String CRALiabilitiesError = null;

    public static VectorDebtItem debtsFromMeridian = null;

    public static AutoPriceTemplate priceTemplate = null;

    public static boolean gSaveUserInfoError = false;

    public static boolean bIsReverse = false; // this is for reverse strategy

    public static VectorProgramResponse RMAvailablePrograms = null;
    public static ArrayList<String> gRMArray = new ArrayList<String>();

    public static ArrayList<String> aptBusinessChannelNameArray = new ArrayList<String>();
    /**
     * A plain double starting at 0.0, so an income that was never set reads as zero.
     */
    public static double partnerBorrowerIncome = 0.0;

    public static int currentPartnerId = 0;
}
