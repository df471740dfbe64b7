package com.mirevio.edge.utils;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.webservices.FeeProviderAPI.ApplyDiscountRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.LiveReport1;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.SearchAnalysisRequest;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserPartnerAnalysis;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DataUtils {

    /**
     * Counties loaded by getCountyListByState.
     */
    public static ArrayOfCounty []countyList = null;

    /**
     * Returns the parsed fees, or null when the response is null, is exactly "[]", or any step
     * throws. The exception is only logged and never reaches the caller.
     */
    public static GetFeesResult getCCDiscountFees( ApplyDiscountRequest tq ) {
        GetFeesResult result = null;
        String jsonString = tq.getJsonString();
        String reqUrl;
        // CompanionUtils.USE_PROD picks between the production and dev base URLs. The endpoint
        // path is appended by getJsonCCDiscountFees.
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
                // Jackson binds fields of any visibility and ignores getters, setters and
                // creators. The response classes must therefore keep their field names aligned
                // with the JSON keys.
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                // Keys the response classes don't declare are skipped, so extra fields from the
                // service don't make parsing fail.
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                // Only the exact text "[]" counts as an empty answer. Any other body, including
                // whitespace around the brackets, goes to the parser.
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
            // The state is pasted into the JSON body as given, so a quote in it would change the
            // request body.
            String jsonArray = getPostJsonResponse( reqUrl + "getCountyListByState" , "{\"state\":\"" + state + "\"}");
            // When the response is null or an exception is caught, countyList keeps whatever value
            // it held before this call. Only an exact "[]" clears it to null.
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


    /**
     * Returns the first county the service lists for the zip code. Returns null when the list is
     * "[]", the response is null, or the call or parse throws.
     */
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
            // The response is trimmed before the "[]" comparison, so surrounding whitespace or a
            // trailing newline doesn't stop an empty array from being recognised.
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

        if ( _countyList != null) {
            // Only the first entry is kept, and any further counties for the same zip code are
            // dropped.
            county =  _countyList[0];
        }

        return county;
    }


    /**
     * Same flow as getCountyInfoByZipCode, but it asks getCountyListByState and leaves the shared
     * countyList field untouched.
     */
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


    /**
     * Unlike the other lookups, the caller's bDev flag chooses the host here, not
     * CompanionUtils.USE_PROD. Returns null on a null response, "[]", or any exception.
     */
    public static LiveReport1 GetLiveReport(boolean bDev, int analysisId, int reportType,
                                            int reportTrackingId, String device, boolean isClient, String url, boolean isForcePrint, String token, int deviceId ) {

        String reqUrl;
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
                // The raw response is logged even when it was "[]" and report stayed null.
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
            // Values are concatenated into the query string as given. The device and url values
            // are wrapped in literal double quotes. For example, device "ios" becomes
            // &device="ios".
            String data = "?analysisId=" + analysisId + "&reportType=" + reportType + "&reportTrackingId=" + reportTrackingId + "&device=\"" + device + "\"&isClient=" + isClient
                    +"&url=\"" + url + "\"&isForcePrint=" + isForcePrint + "&token=\"\"&deviceId=" + deviceId;

            try {
                json = postJson1( reqUrl + data );
            } catch (Exception e) {
                Log.d("GetLiveReportJson", "failed");
            }
        } catch (Exception e) {
            Log.d("GetLiveReportJson", "Error getting LiveReport.");
        }
        return json;
    }


    /**
     * The service replies with a bare integer, which is returned as deviceId. A null, empty or
     * non-numeric reply, or a failed call, gives 0. Callers cannot tell that 0 apart from a real
     * 0.
     */
    public static int SaveLiveReport1(boolean bDev, int analysisId, int reportType, int reportTrackingId,
                                        String controlName, int controlIndex, int type, boolean isHighlight,String area) {
        String reqUrl;
        if ( !bDev ){
            reqUrl = "https://app.service.example/edgeMobileService/edgeservice.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/EdgeMobileService/EdgeService.svc/json/";
        }

        int deviceId = 0;

        try {
            String json = SaveLiveReportJson( reqUrl, analysisId, reportType, reportTrackingId,controlName,controlIndex, type, isHighlight,area);

            if (json != null) {
                Log.d("json=", json.trim());
                // The reply is trimmed before parsing because surrounding whitespace would make
                // parseInt throw. For example, " 42\n" becomes 42.
                deviceId = Integer.parseInt(json.trim());
            }
        } catch (Exception e) {
            Log.d("SaveLiveReport1", "Error getting SaveReport1.");
            e.printStackTrace();
        }

        return deviceId;
    }


    /**
     * Builds the SaveLiveReport query string. controlName is sent as "control" and controlIndex as
     * "index". The control and area values are wrapped in literal double quotes. Returns null if
     * the post throws.
     */
    public static final String SaveLiveReportJson(String requestUrl, int analysisId, int reportType,
                                                 int reportTrackingId, String controlName, int controlIndex, int type, boolean isHighlight,String area) {
        String json = null;
        String reqUrl = requestUrl + "SaveLiveReport";
        try{
            String data = "?analysisId=" + analysisId + "&reportType=" + reportType + "&reportTrackingId=" + reportTrackingId + "&control=\"" + controlName + "\"&index="
                    + controlIndex + "&type=" + type + "&isHighlight=" + isHighlight + "&area=\"" + area + "\"";

            try {
                json = postJson1( reqUrl + data );
            } catch (Exception e) {
                Log.d("SaveLiveReportJson", "failed");
            }
        } catch (Exception e) {
            Log.d("SaveLiveReportJson", "Error getting SaveLiveReport.");
        }
        return json;
    }

    /**
     * Gson serialises the request and Jackson, configured for fields only, parses the reply. The
     * two libraries must agree on the field names of SearchAnalysisRequest. Returns null on a null
     * reply, "[]", or any exception.
     */
    public static VectorUserClientAnalysis getSearchClientAnalysis( SearchAnalysisRequest tq, boolean bUseProd ) {

        VectorUserClientAnalysis userclients = null;

        String jsonString = new Gson().toJson(tq);

        String reqUrl;
        // The URL chosen from CompanionUtils.USE_PROD is only logged, because the bUseProd block
        // below always overwrites reqUrl.
        if ( CompanionUtils.USE_PROD ){
            reqUrl = "https://app.service.example/edgeEditorService/edgeservice.svc/json/";
            Log.d("7777777777775", "reqUrl=" + "https://app.service.example/edgeEditorService/edgeservice.svc/json/");
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
            Log.d("7777777777776", "reqUrl=" + "https://dev.service.example/edgeEditorService/edgeService.svc/json/");
        }
        Log.d("7777777777777", "reqUrl=" + reqUrl);
        // bUseProd alone decides which host the search is sent to.
        if ( bUseProd ){
            reqUrl = "https://app.service.example/edgeEditorService/edgeservice.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }
        Log.d("7777777777778", "reqUrl=" + reqUrl);
        try {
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
            // data must already be a JSON value, because it is nested unquoted. For example,
            // {"a":1} becomes {"request":{"a":1}}.
            String jsonrequest = "{\"request\":" + data + "}";
            json = postJsonWithKey(reqUrl, jsonrequest);
        } catch (Exception e) {
            Log.d("searchClientAnalysisJson", "Error getting searchClientAnalysis data.");
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Returns the parsed partner list, or null on a null reply, "[]", or any exception.
     */
    public static VectorUserPartnerAnalysis getSearchPartnerAnalysis( SearchAnalysisRequest tq ) {

        VectorUserPartnerAnalysis userpartners = null;
        String jsonString = new Gson().toJson(tq);

        try {
            boolean bUseProd = CompanionUtils.USE_PROD;
            // Always searches the dev service
            String response = searchPartnerAnalysisJson("https://dev.service.example/edgeEditorService/edgeService.svc/json/",jsonString);
            if (response != null) {
                ObjectMapper mapper = new ObjectMapper();
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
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
            // Same wrapping as searchClientAnalysisJson, so data must already be valid JSON.
            String jsonrequest = "{\"request\":" + data + "}";
            json = postJsonWithKey(reqUrl, jsonrequest);
        } catch (Exception e) {
            Log.d("searchPartnerAnalysisJson", "Error getting searchPartnerAnalysis data.");
        }

        return json;
    }


    /**
     * The Client passed in is modified in place by fixSecondTdAtSource before it is sent. The
     * caller sees the added second TDs even when the save fails. Returns the Client echoed by the
     * service, or null.
     */
    public static Client saveClientAnalysis1(Client tq) {

        Client client = null;
        String reqUrl;
        boolean bUseProd = CompanionUtils.USE_PROD;
        if ( bUseProd ){
            reqUrl = "https://app.service.example/EdgeEditorService/EdgeService.svc/json/";
        }else{
            reqUrl = "https://dev.service.example/edgeEditorService/edgeService.svc/json/";
        }

        try {
            // This must run before saveClientAnalysisJson so that the serialised request already
            // carries a second TD for every loan product.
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
        // analysis would throw, and saveClientAnalysis1 catches that and returns null.
        if (tq.contact != null) {
            Analysis analysis = tq.contact.analysis;
            if (analysis != null) {
                int sizeOfLoanProducts = analysis.loanProducts.size();
                for (int j = 0; j < sizeOfLoanProducts; j++) {
                    LoanProduct product = analysis.loanProducts.get(j);
                    // Products that already have a second TD are left unchanged, so running this
                    // twice adds nothing new.
                    if (product.secondTd == null || product.secondTd.equals("")) {
                        product.secondTd = ClientUtil.createNewLoan(false);
                        // The added loan is flagged deleted. The product then carries an entry
                        // without it counting as an active second TD.
                        product.secondTd.deleted = true;
                    }
                }
            }
        }
    }


    /**
     * URL-encodes, in place, every non-empty text field of each report, for example "A & B"
     * becomes "A+%26+B". Null and empty fields are left as they are. tq.contact, its analysis and
     * the reports list must all be non-null. Running it twice encodes twice, so "%26" would become
     * "%2526".
     */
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
            // Every Java runtime must support UTF-8, so this exception cannot occur in practice.
            // It is wrapped in an unchecked exception only to satisfy the compiler's
            // checked-exception rule.
            throw new RuntimeException("convertToUTF failed",e);
        }
    }

}
