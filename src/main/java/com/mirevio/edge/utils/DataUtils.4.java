package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.TLSSocketFactory;
import com.mirevio.edge.webservices.report.MenuItemLabels;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.ReportUser;
import com.mirevio.edge.webservices.report.ScoreCard;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds English and Spanish menu labels per instance, and report state in static fields shared by
 * every caller.
 */
@SuppressWarnings ("ALL")
public class DataUtils {

    // Null means no score cards: an empty list, no response, or a failed parse.
    public static ScoreCard[] mScoreCard = null;
    public static boolean bDataReady = false;
    public static ProgressDialog progressDialog = null;

    public static boolean bDataRendered = false;

    public static String mLastUpdateDate = null;
    public static MobileContact mSecondContact = null;
    public static ReportUser mReportUser = null;

    public static String sessionKey = null;


    public MenuItemLabels   menuItemLabels = new MenuItemLabels();
    public MenuItemLabels   menuItemLabelsSpanish = new MenuItemLabels();

    public String getMenuLabelWantToKnowMore() {
        // LANGUAGE_ID 1 picks the Spanish label set, and every other value falls back to English.
        // The getters below follow the same rule.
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

    // Results come back only through the static fields, never as a return value. userId and
    // orgFlag go into the query string unencoded.
    public void getScoreCardData(final Context cnt,
                                 int userId, String requestUrl, final String orgFlag) {
        // Both flags are cleared before the request starts. bDataReady is set to true on every
        // path, including failure, so it means the attempt has finished, not that it succeeded.
        bDataReady = false;
        bDataRendered = false;
        final String url = requestUrl + "GetScoreList" + "?userId=" + userId
                +"&isOrgan=" + orgFlag;
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                try {
                    String scoreCardString = DataUtils.getJsonData(url);
                    if (scoreCardString != null) {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Jackson binds JSON keys straight to ScoreCard fields of any visibility
                        // and ignores getters, setters and constructors, so renaming a field
                        // changes which key it reads.
                        objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                        // Extra keys sent by the server are skipped instead of failing the whole
                        // parse.
                        objectMapper.configure(
                                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                        // An empty JSON list is matched as exact text and stored as null, not as
                        // an empty array. Readers must treat null as "no score cards" whether the
                        // list was empty, the response was missing, or parsing failed.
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

                    if (progressDialog != null){
                        progressDialog.dismiss();
                        // Clearing the reference after dismissing keeps a later completion from
                        // dismissing the same dialog again.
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

    // Any failure returns null rather than a partly filled array.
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
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject isData = root.optJSONObject("Language");
            if (isData != null) {
                 // Keys are applied in order, and a missing one throws and stops the rest, leaving
                 // the earlier sets already changed. A response with no Language object changes
                 // nothing.
                 setDataTitleClosingCosts(convertJSONArray(isData.getJSONArray("DataTitleClosingCosts")));
                 setDataTitleLong(convertJSONArray(isData.getJSONArray("DataTitleLong")));
                 setDataTitleMonthly(convertJSONArray(isData.getJSONArray("DataTitleMonthly2")));
                 setDataTitlePaymentBreakdown(convertJSONArray(isData.getJSONArray("DataTitlePaymentBreakdown2")));
                 setDataTitleReinvestment(convertJSONArray(isData.getJSONArray("DataTitleReinvestment")));
                 setDataTitleShort(convertJSONArray(isData.getJSONArray("DataTitleShort")));
                 setDataTitleSummary(convertJSONArray(isData.getJSONArray("DataTitleSummary")));
                 setDataTitleSummary2(convertJSONArray(isData.getJSONArray("DataTitleSummary2")));
                 setMenuItemsArray(convertJSONArray(isData.getJSONArray("MenuItems")));
            }
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting translations");
        }
    }

    public boolean isValidReport(String strResponse) {
        boolean isValid = false;

        try {
            JSONObject root = new JSONObject(strResponse);
            // The report is valid only when LoanProducts exists and holds at least one element.
            // Any parse error gives false.
            JSONArray productsJSON = root.getJSONArray("LoanProducts");
            if (productsJSON.length() > 0)
                isValid = true;
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting LastUpdateDate");
        }

        return isValid;
    }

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

        // A stored date is replaced only by a non-null one from a response whose LoanProducts list
        // is non-empty. When nothing is stored, an empty new value is ignored. When a date is
        // stored, any value that differs ignoring case replaces it, an empty string included.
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

    public static void setPartnerData (String strResponse) {
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject partner = root.getJSONObject("contact");

            Gson gson = new Gson();
            // A response without a contact object keeps the previous mSecondContact.
            mSecondContact = gson.fromJson(partner.toString(), MobileContact.class);
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting Partner data");
        }
    }

    public static void setReportUserData (String strResponse) {
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject user = root.getJSONObject("user");

            Gson gson = new Gson();
            // A response without a user object keeps the previous mReportUser.
            mReportUser = gson.fromJson(user.toString(), ReportUser.class);
        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting Report User data");
        }
    }

    public void setDataTitleLabelsSpanish(String strResponse){
        try {
            JSONObject root = new JSONObject(strResponse);
            JSONObject isData = root.optJSONObject("Language");

                    // As in setDataTitleLabels, the first missing key stops every later set.
                    setDataTitleClosingCostsSpanish(convertJSONArray(isData.getJSONArray("DataTitleClosingCosts")));
                    setDataTitleLongSpanish(convertJSONArray(isData.getJSONArray("DataTitleLong")));
                    setDataTitleMonthlySpanish(convertJSONArray(isData.getJSONArray("DataTitleMonthly2")));
                    setDataTitlePaymentBreakdownSpanish(convertJSONArray(isData.getJSONArray("DataTitlePaymentBreakdown2")));
                    setDataTitleReinvestmentSpanish(convertJSONArray(isData.getJSONArray("DataTitleReinvestment")));
                    setDataTitleShortSpanish(convertJSONArray(isData.getJSONArray("DataTitleShort")));
                    setDataTitleSummarySpanish(convertJSONArray(isData.getJSONArray("DataTitleSummary")));
                    setMenuItemsArraySpanish(convertJSONArray(isData.getJSONArray("MenuItems")));

        }
        catch (Exception e) {
            Log.d("DataUtils","Error getting spanish xlations");
        }
    }

    public static final String getJsonTls(boolean bGetAll, String requestUrl) throws Exception {
        if (!bGetAll) {
            // The "&" join assumes requestUrl already carries a query string. With bGetAll true,
            // or with no stored date, the full data set is requested.
            if (mLastUpdateDate != null && !mLastUpdateDate.isEmpty() && mLastUpdateDate.length() > 0)
                requestUrl += "&updateDate=" + URLEncoder.encode(mLastUpdateDate, "UTF-8");
        }
        // getJsonData returns null on network errors instead of throwing. Each of the three
        // setters below catches its own parse failure, so a null or malformed response leaves the
        // earlier static values as they were.
        String strTLSResponse = getJsonData(requestUrl);
        setLastUpdateDate(strTLSResponse);
        setPartnerData(strTLSResponse);
        setReportUserData(strTLSResponse);
        return strTLSResponse;
    }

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
        // quote escapes the message so quotes or backslashes in it cannot break the JSON body.
        // userId is an int and needs no quoting.
        String jsonObjString = "{\"userId\":" + userId + ", \"Msg\":" + JSONObject.quote(msg) + "}";

        try {
            postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("sendClearNotificationRequest", "failed");
        }
    }

    public static final String getJsonSurveyImpression(String requestUrl, String reportId,
                                                      boolean thisFlag, int userId) throws Exception {

        String mURL = requestUrl + "UpdateSurveyImpression";
        // The flag is sent as the text true or false, and reportId is not URL encoded.
        String updImpressionUrl = mURL + "?reportId=" + reportId  +
                "&isReadMore=" + thisFlag +"&userId=" + userId;

        return getJsonData(updImpressionUrl);
    }

    public static final String getJsonCCFeeTaxQn(String requestUrl) throws Exception {
        // requestUrl is used as the complete URL, and any failure comes back as null.
        return getJsonData(requestUrl);
    }

    public static final String getJsonCCFees(String requestUrl, String applicationJSON) {
        String retData = null;
        String mURL = requestUrl + "GetFees";
        // applicationJSON is inserted as-is and must already be a valid JSON value.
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
        String jsonObjString = "{\"request\":" + applicationJSON + "}";

        // The full request body is written to the debug log.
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
            retData = postJson(mURL, applicationJSON );
        } catch (Exception e) {
            Log.d("getJsonTownships", "failed");
        }

        return retData;
    }

    public static final String getJsonAgents1(String requestUrl, String feeProviderId,
                                                 int feeProviderType, String state,
                                                 String countyName, int purpType,
                                                 String transactionId) {
        String retData = null;
        // Parameters are joined without URL encoding, so the values must already be URL-safe.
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

        if (retData == null) {
            return null;
        }

        String result = retData;
        // The first '[' marks the array that gets wrapped in an object under "result". For example
        // {"x":[1,2]} becomes {"x":{"result":[1,2]}}, with the newline postJson appends kept
        // before the closing brace.
        int beginIndex = result.indexOf("[");
        String firstPart = result.substring(0, beginIndex)
                + "{\"result\":" + result.substring(beginIndex);

        String finalResult =  firstPart + "}";
        return finalResult;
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

        String result = retData;
        int beginIndex = result.indexOf("[");
        // Everything is nested under GetTransactionTypeListResult, with the first array under
        // "result". For example [1,2] becomes {"GetTransactionTypeListResult":{"result":[1,2]}},
        // with postJson's trailing newline ahead of the last two braces.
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
            retData = postJson(mURL, applicationJSON );
        } catch (Exception e) {
            Log.d("getJsonFATransactionTypes", "failed");
            e.printStackTrace();
        }
        if (retData != null) {
            // Same wrapping as the transaction type list. A null response is passed back as null.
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
        // The state is quoted but not escaped, so it must contain no double quote or backslash.
        String jsonObjString = "{\"state\":" + "\"" + applicationJSON + "\"" + "}";

        try {
            retData = postJson(mURL, jsonObjString );
        } catch (Exception e) {
            Log.d("getCountyListByState", "failed");
        }
        return retData;
    }

    // mUrl is the complete endpoint, and no path is appended.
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
            HttpsURLConnection httpsURLConnect = (HttpsURLConnection) new URL(
                    mcDataUrl).openConnection();

            // Set the default TLS version for SDK <= KITKAT
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                Log.i("DataUtils","Change TLS default, version < KITKAT");
                httpsURLConnect.setSSLSocketFactory(new TLSSocketFactory());
            }

            BufferedInputStream bis = new BufferedInputStream(
                    httpsURLConnect.getInputStream());
            InputStreamReader inputStreamReader = new InputStreamReader(bis,
                    "UTF-8");
            // Only the first line of the body is returned, so this suits responses sent on a
            // single line. An empty body gives null, the same result as any network or HTTP
            // failure.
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

        URL url = new URL(mURL);
        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        // Set the default TLS version for SDK <= KITKAT
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils","Change TLS default, version < KITKAT");
            httpConnection.setSSLSocketFactory(new TLSSocketFactory());
        }
        httpConnection.setRequestMethod("POST");
        httpConnection.setRequestProperty("Content-Type", "application/json");
        httpConnection.setDoInput(true);
        httpConnection.connect();
        DataOutputStream os = new DataOutputStream(httpConnection.getOutputStream());
        // writeBytes keeps only the low eight bits of each char, so the body arrives unchanged
        // only when it is plain ASCII.
        os.writeBytes(jsonObjString);
        os.flush();
        os.close();
        // The status code and message are read only to be logged and do not change what is
        // returned.
        int rspCode = httpConnection.getResponseCode();
        String msg = httpConnection.getResponseMessage();
        Log.d("rspCode = ", rspCode + " msg = " + msg);
        // HttpURLConnection throws from getInputStream for error statuses, so only successful
        // bodies are read. Callers that catch the exception return null instead.
        InputStream is = httpConnection.getInputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String inputLine;
        StringBuffer response = new StringBuffer();
        while ((inputLine = in.readLine()) != null) {
            // Each line is rejoined with "\n", so a non-empty result always ends in a newline.
            response.append(inputLine + "\n");
        }
        return response.toString();
    }


    // The request has no body. Every parameter travels in the query string already built into
    // mURL.
    public static final String postJsonWithParams(String mURL) throws Exception {

        URL url = new URL(mURL);
        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        // Timeouts are in milliseconds: 100 seconds to read and 150 seconds to connect.
        httpConnection.setReadTimeout(100000);
        httpConnection.setConnectTimeout(150000);
        httpConnection.setRequestMethod("POST");
        httpConnection.setUseCaches (false);

        httpConnection.connect();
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
        URL url = new URL(mURL);

        HttpsURLConnection httpConnection = (HttpsURLConnection) url.openConnection();
        // Set the default TLS version for SDK <= KITKAT
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils","Change TLS default, version < KITKAT");
            httpConnection.setSSLSocketFactory(new TLSSocketFactory());
        }

        Log.i("DataUtils","mURL = " + mURL);
        Log.i("DataUtils","postJson key set = " + (sessionKey != null));

        httpConnection.setRequestProperty("Content-Type", "application/json");
        // sessionKey must be set before calling. It goes out in the mcKey header, and only whether
        // it is present is logged, never its value.
        httpConnection.setRequestProperty("mcKey", sessionKey);

        httpConnection.setRequestMethod("POST");
        httpConnection.setDoInput(true);
        httpConnection.connect();

        DataOutputStream os = new DataOutputStream(httpConnection.getOutputStream());
        os.writeBytes(jsonObjString);

        os.flush();
        os.close();
        int rspCode = httpConnection.getResponseCode();
        String msg = httpConnection.getResponseMessage();
        Log.d("rspCode = ", rspCode + " msg = " + msg);
        if (rspCode != HttpURLConnection.HTTP_OK) {
            httpConnection.getErrorStream();
        } else {
            httpConnection.getInputStream();
        }

        // The body is always read from getInputStream, which throws for error statuses, so
        // failures reach the caller as exceptions.
        InputStream is = httpConnection.getInputStream();
        BufferedReader in = new BufferedReader( new InputStreamReader(is,"utf-8") );
        String inputLine;
        StringBuffer response = new StringBuffer();
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine + "\n");
        }
        Log.i("DataUtils","data being returned = ");
        return response.toString();
    }
}
