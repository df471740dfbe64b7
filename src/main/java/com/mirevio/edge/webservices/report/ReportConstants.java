/*
 * Holds static final string and int constants for the report web-service code. They cover service
 * endpoint bases for development and production hosts, image, theme, video and survey locations,
 * and fragments that build image query strings. They also cover key names, chart and fee labels,
 * and integer report and tab positions. There is no state or logic. Each value is a compile-time
 * constant, so Java copies it into every class that reads it, and those classes must be recompiled
 * when a value changes.
 */
package com.mirevio.edge.webservices.report;

public class ReportConstants {

    /**
     * Ends with the json path and a slash, so a path segment can be appended directly;
     * BASE_URL_DEV has the same path on another host.
     */
    public static final String BASE_URL_PROD = "https://api.service.example/EdgeMobileService/EdgeService.svc/json/";
    public static final String BASE_URL_DEV = "https://edgedev.service.example/EdgeMobileService/EdgeService.svc/json/";
    /**
     * Differs from BASE_URL_PROD in host and in the letter case of its path, so the two never
     * compare equal as text.
     */
    public static final String EDGE_BASE_URL_PROD = "https://edge.service.example/edgeMobileService/edgeservice.svc/json/";
	/**
	 * The two short-link bases differ only in scheme, http versus https, and both end in a slash.
	 */
	public static final String BASE_SHORT = "http://short.example/";
	public static final String BASE_SHORT_S = "https://short.example/";

	public static final String EDITOR_SVC_URL_DEV = "https://edgedev.service.example/edgeEditorService/edgeService.svc/json/";
	/**
	 * The compiler joins the two literals into one constant, and EDITOR_SVC_URL_PROD1 holds the
	 * identical text.
	 */
	public static final String EDITOR_SVC_URL_PROD = "https://api.service.example/EdgeEditorService/EdgeService.svc" + "/json/";
	public static final String EDITOR_SVC_URL_PROD1 = "https://api.service.example/EdgeEditorService/EdgeService.svc" + "/json/";
	/**
	 * These editor bases stop at the service file with no json path or trailing slash, so anything
	 * appended needs its own separator.
	 */
	public static final String EDITOR_SVC_DEV = "https://edgedev.service.example/EdgeEditorService/EdgeService.svc";
	public static final String EDITOR_SVC_PROD = "https://api.service.example/EdgeEditorService/EdgeService.svc";

	public static final String EDITOR_OLD_SVC_URL_PROD = "https://edge.service.example/EdgeEditorService/EdgeService.svc" + "/json/";
	public static final String EDITOR_OLD_SVC_URL_PROD1 = "https://edge.service.example/edgeEditorService/edgeservice.svc/json/";
	public static final String EDITOR_OLD_SVC_PROD = "https://edge.service.example/EdgeEditorService/EdgeService.svc";

    public static final int PARTNER = 1;

    public static final int CLIENT = 0;
    //	All URL Prefixes
    public static final String S3_IMAGE_URL_PROPERTY = "property/";
    /**
     * Each prefix ends in a slash, as do the two S3 image bases below, so base, then prefix, then
     * a file name joins with one separator at each step.
     */
    public static final String S3_IMAGE_URL_PARTNER = "partner/";
    public static final String S3_IMAGE_URL_USER = "user/";
	public static final String S3_IMAGES_DEV = "https://images-dev.service.example/";
	public static final String S3_IMAGES_PROD = "https://s3.us-west-1.amazonaws.com/images.service.example/";
//    All URL Suffixes
    public static final String IMAGE_URL_PROPERTY = "&type=property";
    /**
     * Each suffix starts with an ampersand, so it only forms a valid query after IMAGE_URL_USER or
     * IMAGE_URL_PARTNER has opened one with a question mark.
     */
    public static final String IMAGE_URL_LOGO_END = "&type=logo";
    public static final String IMAGE_URL_END = "&type=headshot";
    /**
     * Ends at the equals sign, so the value follows directly, then one type suffix, e.g. a base,
     * then "?user=" plus 42, then "&type=logo".
     */
    public static final String IMAGE_URL_USER = "?user=";
	public static final String IMAGE_URL_PROPERTY1 = "&type=property1";
	public static final String IMAGE_URL_PROPERTY2 = "&type=property2";
	public static final String API_THEME_ASSETS_URL = "https://api.service.example/EdgeMobileService/themes/";
	public static final String API_THEME_IMAGE_LOCATION = "https://api.service.example/EdgeMobileService/themes/";
	public static final String API_DISCLAIMER_LOCATION = "https://report.service.example//" + "mobileConfig/disclaimer/";

	/**
	 * The APIDEV_ and API_ pairs differ only in host, and none ends in a slash.
	 */
	public static final String APIDEV_MIPRICING_API_URL = "https://edgedev.service.example/PricingProviderAPI/PricingAPI.svc";
	public static final String API_MIPRICING_API_URL = "https://api.service.example/PricingProviderAPI/PricingAPI.svc";
	public static final String APIDEV_MIPROVIDER_API_URL = "https://edgedev.service.example/MIProviderAPI/MI_API.svc";
	public static final String API_MIPROVIDER_API_URL = "https://api.service.example/MIProviderAPI/MI_API.svc";

	public static final String API_EDGEEDITOR_SERVICE_URL = "https://api.service.example/EdgeEditorService/EdgeService.svc";
	public static final String API_EDGEMOBILE_ASMX_SERVICE_URL = "https://api.service.example/edgeservice/mcedgeservice.asmx";
	public static final String API_EDGEMOBILE_SERVICE_URL = "https://api.service.example/EdgeMobileService/EdgeService.svc";

    public static final String IMAGE_URL_SINGLE_GRAPH = "graph";
	public static final String IMAGE_URL_PARTNER = "?partnerAnalysis=";

	public static final String CCFEE_SVC_URL_DEV = "https://edgedev.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc" + "/json/";
	public static final String CCFEE_SVC_URL_PROD = "https://api.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc" + "/json/";
	public static final String CCFEE_OLD_SVC_URL_PROD = "https://edge.service.example/FeeProviderMobileAPI/FeeProviderAPI.svc" + "/json/";


	/**
	 * From here the EDGEDEV_ and EDGE_ pairs differ by host, and their paths use lower case where
	 * the api-host constants above use capitals.
	 */
	public static final String EDGEDEV_EDGEMOBILE_SERVICE_URL = "https://edgedev.service.example/edgeMobileservice/edgeservice.svc";
	public static final String EDGE_EDGEMOBILE_SERVICE_URL = "https://edge.service.example/edgeMobileservice/edgeservice.svc";

	public static final String EDGEDEV_EDGEMOBILE_ASMX_SERVICE_URL = "https://edgedev.service.example/edgeservice/mcedgeservice.asmx";
	public static final String EDGE_EDGEMOBILE_ASMX_SERVICE_URL = "https://edge.service.example/edgeservice/mcedgeservice.asmx";

	public static final String EDGE_OLD_IMAGES_PROD_URL = "https://edge.service.example/images/partnerIcons/";

	public static final String EDGEDEV_MIPRICING_API_URL = "https://edgedev.service.example/PricingProviderAPI/PricingAPI.svc";
	public static final String EDGE_MIPRICING_API_URL = "https://edge.service.example/PricingProviderAPI/PricingAPI.svc";
	public static final String EDGEDEV_MIPROVIDER_API_URL = "https://edgedev.service.example/MIProviderAPI/MI_API.svc";
	public static final String EDGE_MIPROVIDER_API_URL = "https://edge.service.example/MIProviderAPI/MI_API.svc";

	public static final String EDGE_EDGEEDITOR_SERVICE_URL = "https://edge.service.example/edgeEditorservice/edgeservice.svc";

	/**
	 * Each survey address ends with a hash, so anything appended becomes a URL fragment, which a
	 * browser keeps on the page and does not send in the request.
	 */
	public static final String EDGEDEV_SOCIAL_SURVEY_URL = "https://dev.report.service.example/ss-widget/index.html#";
	public static final String EDGEDEV_SOCIAL_SURVEY_MORE_REVIEWS_URL = "https://dev.report.service.example/ss-widget/readMore.html#";
	public static final String EDGE_SOCIAL_SURVEY_URL = "https://report.service.example/ss-widget/index.html#";
	public static final String EDGE_SOCIAL_SURVEY_MORE_REVIEWS_URL = "https://report.service.example/ss-widget/readMore.html#";
	/*
    * UAT/Dev variables (edgeDev).
    */
    public static final String EDGE_DEV_URL = "https://edgedev.service.example/edgeEditorservice/edgeservice.svc?wsdl";

    /**
     * The ?wsdl query asks a SOAP service for its description, here for the mobile service, while
     * EDGE_DEV_URL asks the editor service.
     */
    public static final String EDGE_DEV_REPORT_URL = "https://edgedev.service.example/edgeMobileservice/edgeservice.svc?wsdl";

    public static final String IMAGE_URL_DEV = "https://edgedev.service.example/edgeimage/edgeimage.aspx";
    public static final String EDGE_IMAGES_DEV_URL = "https://edgedev.service.example/images/partnerIcons/";
	public static final String EDGEDEV_EDGEREPORT_LOCATION = "https://dev.report.service.example/edgereport.html#";
	/**
	 * Same as the line above but with the hash percent-encoded as %23, so the address can sit
	 * inside another URL's query without ending it early.
	 */
	public static final String EDGEDEV_EDGEREPORT_UTF8_LOCATION = "https://dev.report.service.example/edgereport.html%23";

    /**
     * Ends at the email query parameter, so the address string is appended straight after it.
     */
    public static final String EDGEDEV_SSO_DEV_URL = "https://edgedev.service.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=";
    /*
    * Production variables (edge).
    */

    public static final String EDGE_OLD_PROD_URL = "https://edge.service.example/edgeEditorservice/edgeservice.svc?wsdl";
    /**
     * Each OLD entry names the same service as its non-OLD partner, but on a different host.
     */
    public static final String EDGE_PROD_URL = "https://api.service.example/EdgeEditorService/EdgeService.svc?wsdl";

    public static final String EDGE_OLD_PROD_REPORT_URL = "https://edge.service.example/edgeMobileservice/edgeservice.svc?wsdl";
    public static final String EDGE_PROD_REPORT_URL = "https://api.service.example/EdgeMobileService/EdgeService.svc?wsdl";
    public static final String IMAGE_OLD_URL_PROD = "https://edge.service.example/edgeimage/edgeimage.aspx";
    public static final String IMAGE_URL_PROD = "https://api.service.example/EdgeImage/EdgeImage.aspx";

    public static final String EDGE_IMAGES_PROD_URL = "https://ae.service.example/images/partnerIcons/";

	public static final String EDGE_EDGEREPORT_LOCATION = "https://report.service.example/#";
	public static final String EDGE_EDGEREPORT_UTF8_LOCATION = "https://report.service.example/%23";

	/**
	 * These three use plain http, unlike most bases in this class.
	 */
	public static final String EDGE_THEME_ASSETS_URL = "http://edge.service.example/edgeMobileservice/themes/";
    public static final String EDGE_THEME_IMAGE_LOCATION = "http://edge.service.example/edgeMobileservice/themes/";
	public static final String EDGE_DISCLAIMER_LOCATION = "http://edge.service.example/report/mobileConfig/disclaimer/";

    /*
    * Common variables between edge and edgeDev (edge/edgeDev).
    */
    // Application Configuration:
    public static final String REPORT_URL = "ReportURL";

	public static  final String DEVICE_TOKEN = "FCMDeviceToken";
	public static  final String DEVICE_TOKEN_USERID = "DeviceTokenUserID";

	public static final String FEE_DETAIL = "Fee Detail";
	public static final String VIDEO_URL_BASE = "http://ams50.service.example/hls-vod/";
	public static final String VIDEO_URL_BASE1 = "https://videos.service.example/";

	/**
	 * Despite its EDGEDEV_ prefix, this login address uses the same host as the EDGE_ production
	 * constants.
	 */
	public static final String EDGEDEV_SSO_PROD_URL = "https://edge.service.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=";
	public static final String PRINCIPAL_REDUCTION = "Principal Reduction";
	public static final String PAYMENT_STREAM = "Payment Stream";
	public static final String DEBT_CONSOLIDATION = "Debt Consolidation";
	public static final String CUSTOM_ACCUMULATIONS = "CustomAccumulations";
	public static final String CUSTOM_REDUCTIONS = "CustomReductions";
	public static final String CUSTOM_SAVINGS = "CustomSavings";
	public static final String CONSTRUCTION = "Construction";
	public static final String GRAPH_CLOSING_COSTS = "CashToClose";

	public static final String PRINCIPAL_REDUCTION1 = "DisplayReductionPayment";
	public static final String GRAPH_CLOSING_COSTS1 = "CashToClose";
	public static final String GRAPH_LONG_TERM = "LongTerm";
	/**
	 * GRAPH_SHORT_TERM and GRAPH_SHORT_TERM1 differ only in the case of one letter, so equals
	 * matches one or the other, while equalsIgnoreCase matches both.
	 */
	public static final String GRAPH_SHORT_TERM = "Midterm";
	public static final String GRAPH_SHORT_TERM1 = "MidTerm";
	public static final String GRAPH_MONTHLY = "Monthly";
	public static final String GRAPH_PAYMENT_BREAKDOWN = "Payment";
	//	Report GUID Constants
	public static final int MAIN_SUMMARY = 1;
	public static final int PAYMENT_BREAKDOWN = 2;
	public static final int OHF = 3;
	public static final int REINVESTMENT = 4;
	/**
	 * AMS and REINVESTMENT both hold 4, so a bare 4 cannot tell them apart, and the two cannot be
	 * separate case labels in one switch.
	 */
	public static final int AMS = 4;

	//	Main Summary Tab locations
	public static final int CLOSING_COSTS = 3;
	/**
	 * MONTHLY and LOS both hold 5, and no tab position here uses 4.
	 */
	public static final int MONTHLY = 5;
	public static final int LONG_TERM = 7;
	public static final int SHORT_TERM = 6;
	public static final int LOS = 5;

	//	Partner first row second tab
	public static final int RVO = 2;

	//Partner Last Tab
	public static final int RVO_LONG_INTEREST = 2;
	public static final int RVO_LONG_PRINCIPAL = 0;
	public static final int RVO_LONG_NET_WORTH = 1;

	//Client Closing Fees Tab
	public static final int CLOSING_FEES = 8;

	/**
	 * The position sets from here each reuse 0 to 2, so an index means something only beside its
	 * own set's names.
	 */
	public static final int TCA_LONG_TERM_PRINCIPAL = 0;
	public static final int TCA_LONG_TERM_NET_WORTH = 1;
	public static final int TCA_LONG_TERM_INTEREST = 2;
	public static final int TCA = 0;
	public static final int SBD = 1;
	public static final int RVO_SHORT_TERM_RVP = 0;
	public static final int RVO_SHORT_TERM_RVT = 1;
	public static final int RVO_SHORT_TERM_TBA = 2;

}
