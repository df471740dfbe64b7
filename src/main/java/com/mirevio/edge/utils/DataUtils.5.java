package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.fragments.TLSSocketFactory;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.EncompassAPIResult;
import com.mirevio.edge.webservices.MCEdgeService.EncompassFolders;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.LoanSearchItems;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.RecurringPaymentPlanDTO;
import com.mirevio.edge.webservices.MCEdgeService.ReportParameters;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserLosSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorAddressState;
import com.mirevio.edge.webservices.MCEdgeService.VectorArmIndex;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.VectorLeadListItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateListing;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * App-wide session state kept in static fields. Several of them are written from Worker.doWork
 * tasks, so a read right after the call that starts such a task may still see the old value or
 * null.
 */
public class DataUtils {
    public static Client tempClient = null;
    public static Partner tempPartner = null;
    public static Partner partner = null;
    public static UserInfo mUserInfo = null;
    public static RecurringPaymentPlanDTO billingInfo = null;

    public static boolean isEncompassImport = false;
    public static boolean isEncompassExport = false;
    public static boolean hasLeads = false;
    public static UserLosSetting userLosSetting = null;
    public static VectorProductTemplateListing loanProductTemplates = null;
    public static LoanProductTemplate productTemplate = null;
    public static Loan currentLoan = null;
    public static VectorFeeItemDescription feeListing = null;
    public static VectorFeeItemDescription feeListingCustom = null;
    public static VectorFeeTemplate feeTemplates = null;
    public static VectorFeeTemplate userFeeTemplates = null;
    public static VectorLeadListItem leads = null;

    public static VectorAddressState states = null;
    public static VectorArmIndex armIndexes = null;
    public static ProgressDialog progressDialog = null;

    public static boolean bTryRecording = true;

    /**
     * These three fields belong to the instance, unlike the static state above.
     */
    public int userId = -1;
    public boolean bOrganizationViewPermission = false;
    public boolean bBranchViewAvailability = false;

    public final static String postJson1(String aPath) throws Exception {
        URL url = new URL(aPath);
        Log.d("saveLiveReport-url", aPath);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // This also applies on KitKat itself (API 19), not only below it. On those versions the
        // connection gets a TLSSocketFactory before connecting.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i("DataUtils", "Change TLS default, version < KITKAT");
            conn.setSSLSocketFactory(new TLSSocketFactory());
        }
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoInput(true);
        conn.connect();

        InputStream is = conn.getInputStream();

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer out = new StringBuffer();
        String line = null;
        // Every line, including the last, is followed by "\n", so the result always ends in a
        // newline unless the body is empty.
        while ((line = reader.readLine()) != null) {
            out.append(line + "\n");
        }
        return out.toString();
    }


    public final static String getNonSecureJson(String aPath) throws Exception {
        URL url = new URL(aPath);
        HttpURLConnection httpcon;

        String result;
        httpcon = (HttpURLConnection) url.openConnection();

        BufferedInputStream bis = new BufferedInputStream(httpcon.getInputStream());

        InputStreamReader isr = null;
        isr = new InputStreamReader(bis, "UTF-8");
        BufferedReader bufferedReader = new BufferedReader(isr);
        // Only the first line of the body is returned. It is null when the body is empty.
        result = bufferedReader.readLine();
        return result;
    }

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
        // Only the first line of the entity is read.
        String json = bufferedReader.readLine();

        return json;

    }
	
   public String getUpdatedRequestURL(int lang, String url) {
        int pos = url.lastIndexOf("=");
        // Everything after the last '=' is replaced by the language number, so "...?lang=3" with
        // lang 1 becomes "...?lang=1". With no '=' in the URL, pos is -1 and the result is just
        // the number.
        url = url.substring(0, pos + 1) + Integer.toString(lang);
        return url;
    }

    public String getShortUrl(String longUrl) {

        String shortUrl = "";
        String serverUrl;
        String params;

        if (!CompanionUtils.USE_PROD) {
            serverUrl = "https://appdev.loanplanner.example/PlanMobileService/PlanService.svc/json/";
        } else {
            serverUrl = "https://app.loanplanner.example/planMobileService/planservice.svc/json/";
        }

        // matches() must match the whole string. The order of these checks decides which branch
        // wins. A plain four-part numeric id is wrapped in the report page URL, and its '#' is
        // sent as %23 so it reaches the server inside the query value.
        if (longUrl.matches("\\d+\\-\\d+\\-\\d+\\-\\d+")) { // four numeric parts
            if (!CompanionUtils.USE_PROD) {
                params = "https://dev.report.loanplanner.example/planreport.html%23" + longUrl;
            } else {
                params = "https://report.loanplanner.example/%23" + longUrl;
            }
        } else if (longUrl.matches("(https?://)?shortlinks\\.example/(\\d|\\w)+")) { // already a short url
            return longUrl;
        } else if (longUrl.matches("(https?://)?app(dev)?\\.loanplanner\\.example/report/planreport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            params = longUrl.replace("#", "%23");
        } else if (longUrl.matches("(\\d|\\w)+")) {
            return serverUrl + longUrl;
        } else if (longUrl.matches("\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")) { // five parts
            if (!CompanionUtils.USE_PROD) {
                params = "https://dev.report.loanplanner.example/planreport.html%23" + longUrl;
            } else {
                params = "https://report.loanplanner.example/%23" + longUrl;
            }
        } else {
            // Input matching none of the forms gives null, not the empty string.
            return null;
        }

        try {
            shortUrl = getJsonTls(false, serverUrl + "GetShortUrl?" + "url=" + params);
            shortUrl = shortUrl.replaceAll("\\\\/", "/");
            shortUrl = shortUrl.replaceAll("\"", "");


        } catch (ClientProtocolException e1) {
            e1.printStackTrace();

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();

        } catch (IOException e1) {
            e1.printStackTrace();

        } catch (Exception e1) {
            e1.printStackTrace();

        }
        // After any exception the result is still the initial empty string; errors are only
        // printed.
        return shortUrl;
    }

    /**
     * Clears the per-user state. states, armIndexes, mUserInfo, partner, tempClient, tempPartner
     * and progressDialog are left as they are. bTryRecording goes back to its initial value of
     * true.
     */
    public void reset() {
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

    /**
     * tempClient is cleared first, so if the save throws it stays null instead of holding an
     * earlier client.
     */
    public static Client updateClient(final Client mClient) {
        ClientUtil.initializeReports(mClient);
        tempClient = null;

        // Missing existing loans are filled with a new loan marked deleted before saving.
        if (mClient.contact.analysis.clientAnalysis.existingFirst == null) {
            mClient.contact.analysis.clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingFirst.deleted = true;
        }

        if (mClient.contact.analysis.clientAnalysis.existingSecond == null) {
            mClient.contact.analysis.clientAnalysis.existingSecond = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingSecond.deleted = true;
        }


        tempClient = saveClientAnalysis1(mClient);

        return tempClient;

    }

    public static Partner updatePartner(final Partner mPartner) {
        ClientUtil.initializeReports(mPartner);
        tempPartner = savePartnerAnalysis1(mPartner);
        return tempPartner;
    }


    /**
     * Unlike updateClient, tempClient is not cleared before the save.
     */
    public static Client updateClientSync(final Client mClient) {
        ClientUtil.initializeReports(mClient);

        if (mClient.contact.analysis.clientAnalysis.existingFirst == null) {
            mClient.contact.analysis.clientAnalysis.existingFirst = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingFirst.deleted = true;
        }

        if (mClient.contact.analysis.clientAnalysis.existingSecond == null) {
            mClient.contact.analysis.clientAnalysis.existingSecond = ClientUtil.createNewLoan(true);
            mClient.contact.analysis.clientAnalysis.existingSecond.deleted = true;
        }

        tempClient = saveClientAnalysis1(mClient);

        // If a null object is returned, the save failed
        if ( tempClient == null ) {
            Log.d("SVK", "return client was null, save failed");
        }

        return tempClient;
    }

    public static Partner updatePartnerSync(final Partner mPartner) {
        ClientUtil.initializeReports(mPartner);
        Log.d("updatePartnerSync", "Called updatePartnerSync.");
        tempPartner = new MCEdgeEditorService().savePartnerAnalysis(mPartner);
        Log.d("updatePartnerSync","Called savePartnerAnalysis.");

        if ( tempPartner == null ) {
            Log.d("updatePartnerSync", "return partner was null, save failed");
        } else {
            // The shared partner is replaced only when the save returned an object.
            partner = tempPartner;
            Log.d("updatePartnerSync", "save successful.");
        }

        return tempPartner;
    }

    public static void deleteContact(final int contactId) {
        // An id of 0 is skipped. This delete runs on the calling thread, while the other deletes
        // go through Worker.doWork.
        if (contactId == 0) {
            return;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        soap.deleteContact(contactId);
    }

    public static void deleteProductTemplate(final int loanProductTemplateId) {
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
        // Negative ids are rejected here too, while the other delete methods reject only 0.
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
        if (reportGUID == null || reportGUID.isEmpty()) {
            return null;
        }
        MCEdgeEditorService soap = new MCEdgeEditorService();
        return soap.getReportParameters(reportGUID);
    }

    public static Client getClientAnalysis(int analysisId){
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
        if (!isValidUserInfo()) {
            return null;
        }

        EncompassFolders rtrnVal = null;

        MCEdgeEditorService soap = new MCEdgeEditorService();
        rtrnVal = soap.getEncompassFolders(mUserInfo.user.UserId);

        // The shared dialog is dismissed and cleared after the call returns, so a later call does
        // not dismiss it again. If the service call throws, this step is skipped.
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

        if (mUserInfo.user.EdgeLosIntegrationEnabled) {

            // Integration type 0 turns on both import and export, 1 only import and 2 only export.
            // These flags are only ever set here, and only reset() clears them.
            if (mUserInfo.user.EdgeLosIntegrationType == 0 ||
                    mUserInfo.user.EdgeLosIntegrationType ==1) {
                isEncompassImport = true;
            }

            if (mUserInfo.user.EdgeLosIntegrationType == 0 ||
                    mUserInfo.user.EdgeLosIntegrationType ==2) {
                isEncompassExport = true;
            }

            // userLosSetting is filled in the background and stays null until the task finishes.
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

        // name and loan must be non-null. When both are empty nothing is sent; folder is passed
        // through unchecked.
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

        // 0 is returned for an empty guid or missing user info, the same value used when nothing
        // was saved.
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
            // Any error message containing "timeout" is replaced by a fixed text; other messages
            // are shown as returned.
            String result = "Error - " + ((rtrnVal.errorMsg.contains("timeout")) ? "The operation has timed out" : rtrnVal.errorMsg);
            return result;
        } else {
            return "Has successful connection!";
        }
    }

    public static void getStates(){
        // The list is fetched only while it is null or empty, so a loaded list is reused for the
        // rest of the session.
        if(states != null && states.size() > 0){
            return;
        }
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService soap = new MCEdgeEditorService();
                states = soap.getStateList();

                for(int index = 0; index < states.size();index++){
                    if ((((AddressState) states.get(index)).abbr == null)) {
                        // Removing shifts every later element down by one, so the index is stepped
                        // back to check the element that just moved into this slot.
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

        for(int index = 0; index < states.size();index++){
            if ((((AddressState) states.get(index)).abbr == null)) {
                // Stepping back after the removal keeps the element that slid into this slot from
                // being skipped.
                states.remove(index);
                index--;
            }
        }
    }

    public static void getArmIndexes(){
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

                // An empty or null result returns before feeListing and feeListingCustom are
                // touched, so the previous lists stay in place.
                if (allVector == null || allVector.size() == 0) {
                    return;
                }

                for (int i = 0; i < allVector.size(); i++) {
                    // Names that are empty or only whitespace are dropped. Kept items keep their
                    // untrimmed name.
                    if (allVector.get(i).feeItemName != null && allVector.get(i).feeItemName.length() > 0) {
                        String trimName = allVector.get(i).feeItemName.trim();
                        if (trimName == null || trimName.length() <= 0) {
                            continue;
                        }
                        validVector.add(allVector.get(i));
                    }
                }

                // The existing Vector is cleared in place instead of replaced, so any holder of
                // the same reference sees the new contents.
                if(feeListing == null) {
                    feeListing = new VectorFeeItemDescription();
                } else {
                    feeListing.removeAllElements();
                }
                // With showOnlyCustomFees set, only custom fees reach feeListing.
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

                // feeListingCustom is built from the already-filtered feeListing and keeps custom
                // fees with identityType 3.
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

        // Template ids of 0 or below are not fetched, and copyto is left unchanged.
        if(!isValidUserInfo() || templateID <= 0){
            return;
        }

        MCEdgeEditorService soap = new MCEdgeEditorService();
        FeeTemplate copyFrom = soap.getFeeTemplate(templateID);
        ClientUtil.copyFeeTemplateSettings(copyto, copyFrom);

    }

    public static void getFeeTemplate(FeeTemplate fee, LoanProduct copyto){
        int templateID = fee.feeTemplateId;

        // Same guard as getFeeTemplateSettings; on a skip the LoanProduct is left unchanged.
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
                feeTemplates = soap.getUserFeeTemplates(mUserInfo.user.UserId);

                // userFeeTemplates is reused when present and rebuilt to hold only templates with
                // identityType 3, while feeTemplates is replaced with the full result.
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
}
