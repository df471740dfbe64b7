/*
 * Loads one report's JSON on a background thread and hands it to a receiver that is held only
 * weakly. For a link or code, run() sorts the input by regex into ReportFlags. Inputs that carry
 * no id are first resolved through a redirect lookup. downloadNewReport then fetches the JSON and,
 * if the first result fails isValidReport, fetches once more with the other getJsonTls mode. It
 * copies contact, user and language data into static DataUtils and CompanionUtils fields, which
 * every task shares. Outside the editor path, the remaining steps run on the main thread and end
 * in a direct callback, a password prompt or a refetch with a stored password. Tasks built from
 * numeric ids take a separate admin request instead.
 */
package com.mirevio.edge.webservices;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.MCReportPasswordDialogBuilder;
import com.mirevio.edge.utils.AESEncryptionUtil;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * The task is a plain Thread, so each instance is started once. Cancellation is cooperative: run()
 * and its helpers poll a flag between steps and never interrupt a network call.
 */
public class ReportLoadTask extends Thread {
    /**
     * The one-argument callback serves only the id-based admin path and gets null on failure. The
     * five-argument callback gets the JSON, the parsed flags, the short link, the dev choice and
     * the video probe result. On failure it gets null, null, null, false, false.
     */
    public interface ReportReceiver {
        public void handleReport(String json);
        public void handleReport(String json, ReportFlags analysisFlags, String shortUrl, boolean isDev,boolean hasVideo);
    }
    
    /**
     * A weak reference, so a finished screen can be collected while the task still runs. Once it
     * is collected, every result and every failure is dropped without notice.
     */
    private WeakReference<ReportReceiver> mReceiver;
    
    /**
     * run() rewrites this in place, for example trimming it to four id groups or adding a host
     * prefix. getShortUrl later matches the rewritten value, not the caller's input.
     */
    private String url;
    private boolean mIsAdminMode = false;
    /**
     * Volatile because cancel() is called from another thread while run() and the helper threads
     * read the flag.
     */
    private volatile boolean _isCancelled = false;
    private boolean mCheckVideo = false;
    private ProgressDialog currentProgressDialog = null;
    
    private boolean loadTourReport = false;
    /**
     * False only for the id-based constructor, which sends run() to downloadReportAdmin and skips
     * all URL parsing.
     */
    private boolean isNormalMode = true;
    
    private int _analysisId = 0;
    private int _reportType = 0;
    private boolean _isDetail = false;
    private int _position = 0;
    private boolean _isClient = true;
    /**
     * bTimerMode forces languageId to -1 in every report request and turns on the masked URL
     * logging. bUseEditorService only changes the admin base URL.
     */
    public  boolean bTimerMode = false, bUseEditorService = false;
    /**
     * Only the activity constructor sets this. The loading dialog, the password prompt and the
     * wrong-password toast all use it as their context.
     */
    FragmentActivity mActivity = null;
    /**
     * Kept in a field rather than a local because the anonymous runnables on the main thread and
     * on the password threads read it and replace it. Each password attempt overwrites the
     * previous JSON.
     */
    String jsonX = null;
    
    /**
     * Admin-mode constructor. The request comes entirely from these ids, and url stays null.
     */
    public ReportLoadTask( int analysisId, int reportType, boolean isDetail, int position, boolean isClient, ReportReceiver rcvr, boolean bUseEditorServiceFlag) {
        mReceiver = new WeakReference<>(rcvr);
        _analysisId = analysisId;
        _reportType = reportType;
        _isDetail = isDetail;
        _position = position;
        _isClient = isClient;
        isNormalMode = false;
        bUseEditorService = bUseEditorServiceFlag;
    }
    
    /**
     * Writes the static DataUtils.bFromEditor flag, which every task reads. The most recently
     * constructed task therefore decides which path downloadNewReport takes for all of them.
     */
    public ReportLoadTask(String url, boolean isAdminMode, boolean checkVideo, ReportReceiver rcvr, FragmentActivity activity) {
        this.url = url;
        mReceiver = new WeakReference<>(rcvr);
        this.mActivity = activity;
        this.mIsAdminMode = isAdminMode;
        this.mCheckVideo = checkVideo;
        isNormalMode = true;
        DataUtils.bFromEditor = false;
    }

    /**
     * Leaves mActivity unset. If bFromEditorFlag is true, downloadNewReport finishes on the worker
     * thread and never opens a dialog or prompt.
     */
    public ReportLoadTask(String url, boolean isAdminMode, boolean checkVideo, ReportReceiver rcvr, boolean bFromEditorFlag) {
        this.url = url;
        mReceiver = new WeakReference<>(rcvr);
        this.mIsAdminMode = isAdminMode;
        this.mCheckVideo = checkVideo;
        isNormalMode = true;
        DataUtils.bFromEditor = bFromEditorFlag;
    }
    
    /**
     * Read while the request URL is built, so it only has an effect if it is called before
     * start().
     */
    public void setTimerMode( boolean bMode) { 
        bTimerMode = bMode;
    }
    
    /**
     * Only raises the flag. A fetch already in progress still completes, and the result is
     * discarded at the next check.
     */
    public void cancel() {
        _isCancelled = true;
    }
    
    public boolean isCancelled() {
        return _isCancelled;
    }
    
    /**
     * When true, password-protected reports are requested without showing the password prompt.
     */
    public boolean getAdminMode() {
        return mIsAdminMode;
    }
    
    @Override
    public void run() {
        // Tasks built from ids skip all link parsing.
        if (!isNormalMode) {
            downloadReportAdmin();
            return;
        }
        
        if (url == null)
            return;
        if (url.isEmpty())
            return;
        
        // A bare alphanumeric code, for example "abc123", gets the short-link host prefixed. It
        // then falls through to the redirect lookup below. A code containing hyphens does not
        // match here because the pattern has no '-'.
        if (url.matches("(\\d|\\w)+$")) {
            url = "http://shortlink.example/" + url;
        } else if (url.matches("\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            String regex = "(\\d+\\-\\d+\\-\\d+\\-\\d+)\\-\\d+\\-\\d+\\-\\d+$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
            }
            
            downloadNewReport(new ReportFlags(url));
            return;
        } else if (url.matches("\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            downloadNewReport(new ReportFlags(url));
            return;
        } else if (url.matches("\\d+\\-\\d+\\-\\d+\\-\\d+\\-[v|V]")){
            downloadNewReport(new ReportFlags(url));
            return;
        } else if (url.matches("(https?://)?(shortlinks?|rptlink|reports|links)\\.example/(\\d|\\w)+")) { //short code
        } else if (url.matches("(https?://)?report\\.acmelend\\.example/#\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            _fullUrl = url;
            String regex = "((?:https?://)?report\\.acmelend\\.example/#\\d+\\-\\d+\\-\\d+\\-\\d+)\\-\\d+\\-\\d+\\-\\d+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
            }
            
            downloadNewReport(parseFlags(url));
            return;
        } else if(url.matches("(https?://)?edge(dev)?\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            String regex = "((?:https?://)?edge(?:dev)?\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+)\\-\\d+\\-\\d+\\-\\d+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
            }
            
            downloadNewReport(parseFlags(url));
            return;
        } else if(url.matches("(https?://)?edge\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            String regex = "((?:https?://)?edge\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+)\\-\\d+\\-\\d+\\-\\d+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = matcher.group(1);
            }
            
            downloadNewReport(parseFlags(url));
            return;
        }  else if(url.matches("(https?://)?report\\.acmelend\\.example/#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        } else if(url.matches("(https?://)?edge\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        }  else if(url.matches("(https?://)?edge(dev)?\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        }  else if(url.matches("(https?://)?dev\\.report\\.acmelend\\.example/#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        } else if(url.matches("(https?://)?report\\.acmelend\\.example/#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        }  else if(url.matches("(https?://)?edge\\.acmelend\\.example/report/edgereport\\.html#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        }  else if(url.matches("(https?://)?edge(dev)?\\.acmelend\\.example/report/edgereport\\.html#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        }   else if(url.matches("(https?://)?dev\\.report\\.acmelend\\.example/#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            _fullUrl = url;
            downloadNewReport(parseFlags(url));
            return;
        } else if (url.matches("\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")) {
        	if (!CompanionUtils.USE_PROD) {
                url = "https://dev.report.acmelend.example/edgereport.html%23" + url;
        	} else {
                url = "https://report.acmelend.example/%23" + url;
        	}
        } else {
            dismissLoading();
            return;
        }
        
        // Only the short-link and five-group cases get this far. They are the ones that still need
        // a network round trip.
        if (isCancelled()) {
            dismissLoading();
            return;
        }
        
        downloadNewReport(url);
    }
    
    /**
     * Holds the original long link, or the redirect target found by getFullURL. It stays null when
     * the input was a bare id, and then USE_PROD alone chooses the service.
     */
    private String _fullUrl;
    /**
     * Recomputed each time a request URL or short link is built. The last computed value is what
     * the receiver is given.
     */
    private boolean _isDev;
    
    private String getFullURL(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            if (url.startsWith("http://")) {
                url = "https://" + url.substring(7);
            } else if (!url.startsWith("https://")) {
                url = "https://" + url;
            }
            
            HttpGet httpGet = new HttpGet(url);
            HttpClientParams.setRedirecting(httpClient.getParams(), false);
            HttpResponse response = httpClient.execute(httpGet);
            Header[] headers = response.getHeaders("Location");
            
            if (headers == null)
                return "";
            
            if (headers.length == 0)
                return "";
            
            return headers[0].getValue();
            
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        
        return "";
    }
    
    /**
     * The request URL is stored in DataUtils before the empty check, so a failed key step leaves
     * "" there. Every failure, even after cancel(), reaches the receiver as handleReport(null). A
     * cancel that follows a successful fetch produces no callback.
     */
    private void downloadReportAdmin() {
        try {
            String generatedURL = generateRequestURLAdmin();
            
            DataUtils.getInstance().setRequestURL(generatedURL);
            
            if (generatedURL.length() == 0) {
                throw new Exception();
            }
            
            // Only the first getJsonTls mode is tried here. There is no validity check and no
            // retry.
            String json = DataUtils.getJsonTls(false, generatedURL);
            
            if (isCancelled())
                return;
            
            ReportReceiver rcvr = mReceiver.get();
            
            if (rcvr != null) {
                rcvr.handleReport(json);
            }
            
        } catch (Exception e) {
            ReportReceiver rcvr = mReceiver.get();
            if (rcvr != null) {
                rcvr.handleReport(null);
            }
        }
    }
    
    /**
     * Fetches and parses the report, fills the shared DataUtils fields, and then either finishes
     * on this thread (editor path) or posts to the main thread. Any exception here, including a
     * missing JSON key, ends in the all-null callback. A missing key is possible because
     * getString, getInt, getBoolean and getJSONObject throw when the key is absent.
     */
    private void downloadNewReport(final ReportFlags flags) {
        try {
            // The editor path reuses the stored password. Otherwise the password is empty, and
            // generateRequestURL adds a password parameter only if DataUtils.bPwdProtected is
            // already set.
            String generatedURL = generateRequestURL(flags, DataUtils.bFromEditor ? DataUtils.protectedPwd : "");
            DataUtils.getInstance().setRequestURL(generatedURL);
            
            // Covers null flags, an encoding failure or a key failure. Each of these yields an
            // empty URL from generateRequestURL.
            if (generatedURL.length() == 0) {
                throw new Exception();
            }
            
            jsonX = DataUtils.getJsonTls(false, generatedURL); 
            
            // If the first result is not a valid report, the same URL is fetched once more with
            // the other getJsonTls mode. The second result is used whether or not it is valid.
            if(!DataUtils.getInstance().isValidReport(jsonX)){
                jsonX = DataUtils.getJsonTls(true, generatedURL);
            }
            
            // Cancelling after the fetch skips every shared-state update and every callback.
            if (isCancelled())
                return;
            
            JSONObject jObject = new JSONObject(jsonX);
            
            // The fields read below are copied into locals before any branch. The main-thread
            // runnable captures these values, not the JSON.
            flags.setReportInfo(jObject.getString("ReportId"));
            
            int videoState = jObject.getInt("VideoState");
            boolean isNoTranslation = jObject.getBoolean("IsNoTranslation");
            boolean isPwdProtected = jObject.getBoolean("IsPassword");
            boolean isPendingReport = jObject.getBoolean("IsPending");
            DataUtils.VideoName = jObject.getString("VideoName");
            
            // Fetched here on the worker thread because it may make a network request. The final
            // copy is what the direct-display branch passes on.
            final String shortUrl = getShortUrl();
            
            JSONObject contactJson = jObject.getJSONObject("contact");
            Gson gson = new Gson();
            DataUtils.mSecondContact = gson.fromJson(contactJson.toString(), MobileContact.class);
            // Only the first two ids are copied, into propertyImageId1 and propertyImageId2.
            // Further ids are ignored. With a one-item or null list, the fields not written keep
            // their values from earlier reports.
            List<Integer> itemIds = DataUtils.mSecondContact.PropertyImages;
            DataUtils.partnerId = DataUtils.mSecondContact.UserId;
            DataUtils.headShotFileName = DataUtils.mSecondContact.headShotFileName;
            DataUtils.logoFileName = DataUtils.mSecondContact.logoFileName;
            if (itemIds != null) {
                for (int i = 0; i < itemIds.size(); i++) {
                    switch (i) {
                        case 0:
                            DataUtils.propertyImageId1 = itemIds.get(0);
                            break;
                        case 1:
                            DataUtils.propertyImageId2 = itemIds.get(1);
                            break;
                        default:
                    }
                }
            }
            // Same rule for the image names: at most two are copied, and unwritten fields keep
            // their old values.
            List<String> itemImages = DataUtils.mSecondContact.propertyImageNames;
            if (itemImages != null) {
                for (int i = 0; i < itemImages.size(); i++) {
                    switch (i) {
                        case 0:
                            DataUtils.propertyImageName1 = itemImages.get(0);
                            break;
                        case 1:
                            DataUtils.propertyImageName2 = itemImages.get(1);
                            break;
                        default:
                    }
                }
            }
            // The second Gson parse reuses MobileContact for the signed-in user's record. Only its
            // UserId is copied out here.
            JSONObject userJson = jObject.getJSONObject("user");
            Gson userGson = new Gson();
            DataUtils.mUserContact = userGson.fromJson(userJson.toString(), MobileContact.class);
            DataUtils.loUserId = DataUtils.mUserContact.UserId;
            
            // The editor path stays on this worker thread and never shows the password prompt or
            // the loading dialog: its request above carries the password the list has set.
            if(DataUtils.bFromEditor){
                // Language rule: IsNoTranslation forces LANGUAGE_ID to 2. Otherwise a leftover 2
                // reverts to 0 and any other value is kept. The switch then picks the labels: 0
                // and 2 call setDataTitleLabels, 1 calls setDataTitleLabelsSpanish, and other
                // values set no labels. Example: LANGUAGE_ID 1 with IsNoTranslation false stays 1
                // and uses the Spanish setter.
                if (isNoTranslation)
                    CompanionUtils.LANGUAGE_ID = 2;
                else {
                    if(CompanionUtils.LANGUAGE_ID == 2)
                        CompanionUtils.LANGUAGE_ID = 0;
                }
                
                switch (CompanionUtils.LANGUAGE_ID){
                    case 0:
                        DataUtils.getInstance().setDataTitleLabels(jsonX);
                        break;
                    case 1:
                        DataUtils.getInstance().setDataTitleLabelsSpanish(jsonX);
                        break;
                    case 2:
                        DataUtils.getInstance().setDataTitleLabels(jsonX);
                        break;
                }
                
                DataUtils.getInstance().setTranslationTags();
                
                if (isCancelled())
                    return;
                
                // If the JSON is invalid, nothing is delivered, not even the null callback. A
                // video state of 0 reports false without probing. getShortUrl is called again here
                // rather than reusing shortUrl.
                ReportReceiver rcvr = mReceiver.get();
                if (rcvr != null) {
                    if(DataUtils.getInstance().isValidReport(jsonX)){
                        if(videoState == 0 )
                            rcvr.handleReport(jsonX, flags, getShortUrl(), _isDev, false);
                        else
                            rcvr.handleReport(jsonX, flags, getShortUrl(), _isDev,checkHasVideo(flags));
                    }
                }
            } else{        
                // Prompts, toasts and dialogs need the main thread, so the rest of the work is
                // posted there. Failures in the password paths end with the all-null callback.
                final boolean hasVideo = videoState != 0 && !DataUtils.bPwdProtected && (!isPwdProtected || getAdminMode()) && checkHasVideo(flags);
                // The three branches are checked in order: a password already accepted, a
                // protected report that needs the prompt, and direct display.
                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set at 551 after a password was accepted. The report is refetched with
                        // the stored password on a fresh thread, because the main thread cannot do
                        // network I/O.
                        if(DataUtils.bPwdProtected){
                            new Thread(new Runnable() {
                            @Override
                            public void run() {
                            try{
                                String generatedURL = generateRequestURL(flags, DataUtils.protectedPwd);
                                DataUtils.getInstance().setRequestURL(generatedURL);
                                
                                if (generatedURL.length() == 0) {
                                    throw new Exception();
                                }
                                
                                jsonX = DataUtils.getJsonTls(false, generatedURL); 
                                
                                if(!DataUtils.getInstance().isValidReport(jsonX)){
                                    jsonX = DataUtils.getJsonTls(true, generatedURL);
                                }
                                
                                JSONObject jObject = new JSONObject(jsonX);
                                
                                flags.setReportInfo(jObject.getString("ReportId"));
                                int videoState = jObject.getInt("VideoState");
                                boolean isNoTranslation = jObject.getBoolean("IsNoTranslation");
                                boolean isPwdProtected = jObject.getBoolean("IsPassword");
                                boolean isPendingReport = jObject.getBoolean("IsPending");
                                
                                // Same language rule as above, applied to the refetched JSON
                                // before its labels are set.
                                if (isNoTranslation)
                                    CompanionUtils.LANGUAGE_ID = 2;
                                else {
                                    if(CompanionUtils.LANGUAGE_ID == 2)
                                        CompanionUtils.LANGUAGE_ID = 0;
                                }
                                
                                switch (CompanionUtils.LANGUAGE_ID){
                                    case 0:
                                        DataUtils.getInstance().setDataTitleLabels(jsonX);
                                        break;
                                    case 1:
                                        DataUtils.getInstance().setDataTitleLabelsSpanish(jsonX);
                                        break;
                                    case 2:
                                        DataUtils.getInstance().setDataTitleLabels(jsonX);
                                        break;
                                }
                                
                                DataUtils.getInstance().setTranslationTags();
                                
                                // Cancelling here skips the callback, but the labels and
                                // translation tags set above stay in place.
                                if (isCancelled())
                                    return;
                                
                                final String pwdShortUrl = getShortUrl();
                                final boolean pwdHasVideo = videoState != 0 && checkHasVideo(flags);
                                Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                // bPwdProtected is true in this branch, so showLoading only
                                // dismisses any open dialog and does not open a new one.
                                showLoading();
                                
                                ReportReceiver rcvr = mReceiver.get();
                                if (rcvr != null) {
                                    if(DataUtils.getInstance().isValidReport(jsonX)){
                                        if(videoState == 0 )
                                            rcvr.handleReport(jsonX, flags, pwdShortUrl, _isDev, false);
                                        else
                                            rcvr.handleReport(jsonX, flags, pwdShortUrl, _isDev,pwdHasVideo);
                                        
                                    }
                                }
                                }
                                });
                            } catch (Exception e) {
                                ReportReceiver rcvr = mReceiver.get();
                                if (rcvr != null) {
                                    rcvr.handleReport(null, null, null, false, false);
                                }
                            }
                            }
                            }).start();
                            
                            
                        } else if(isPwdProtected && !getAdminMode()){
                            dismissLoading();
                            MCReportPasswordDialogBuilder builder = new MCReportPasswordDialogBuilder(mActivity, false, "", DataUtils.mSecondContact.UserId, flags.analysisId, isPendingReport, isPwdProtected, _isDev, flags.clientId, flags);
                            builder.setRunReportListener( new MCReportPasswordDialogBuilder.RunReportXface(){
                                @Override
                                public void runReportPassword(final String sPwd){
                                    new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                    try{
                                        DataUtils.protectedPwd = sPwd;
                                        String generatedURL = generateRequestURL(flags, sPwd);
                                        DataUtils.getInstance().setRequestURL(generatedURL);
                                        
                                        if (generatedURL.length() == 0) {
                                            throw new Exception();
                                        }
                                        
                                        jsonX = DataUtils.getJsonTls(false, generatedURL); 
                                        
                                        if(!DataUtils.getInstance().isValidReport(jsonX)){
                                            jsonX = DataUtils.getJsonTls(true, generatedURL);
                                        }  
                                        
                                        JSONObject jObject = new JSONObject(jsonX);
                                        
                                        flags.setReportInfo(jObject.getString("ReportId"));
                                        int videoState = jObject.getInt("VideoState");
                                        boolean isNoTranslation = jObject.getBoolean("IsNoTranslation");
                                        boolean isPwdProtected = jObject.getBoolean("IsPassword");
                                        boolean isPendingReport = jObject.getBoolean("IsPending");
                                        
                                        // If the server still reports IsPassword, the password
                                        // counts as wrong. The user gets a toast, bPwdProtected is
                                        // cleared and the receiver is not called, so the prompt's
                                        // caller can try again.
                                        if(!isPwdProtected){
                                            if (isNoTranslation)
                                                CompanionUtils.LANGUAGE_ID = 2;
                                            else {
                                                if(CompanionUtils.LANGUAGE_ID == 2)
                                                    CompanionUtils.LANGUAGE_ID = 0;
                                            }
                                            
                                            switch (CompanionUtils.LANGUAGE_ID){
                                                case 0:
                                                    DataUtils.getInstance().setDataTitleLabels(jsonX);
                                                    break;
                                                case 1:
                                                    DataUtils.getInstance().setDataTitleLabelsSpanish(jsonX);
                                                    break;
                                                case 2:
                                                    DataUtils.getInstance().setDataTitleLabels(jsonX);
                                                    break;
                                            }
                                            
                                            DataUtils.getInstance().setTranslationTags();
                                            
                                            if (isCancelled())
                                                return;
                                            
                                            final String pwdShortUrl = getShortUrl();
                                            final boolean pwdHasVideo = videoState != 0 && checkHasVideo(flags);
                                            Worker.doWorkOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            // showLoading runs while bPwdProtected is still false,
                                            // so the dialog really appears. The flag is set just
                                            // after, which sends later loads down the
                                            // stored-password branch.
                                            showLoading();
                                            
                                            DataUtils.bPwdProtected = true;
                                            
                                            ReportReceiver rcvr = mReceiver.get();
                                            if (rcvr != null) {
                                                if(DataUtils.getInstance().isValidReport(jsonX)){
                                                    if(videoState == 0 )
                                                        rcvr.handleReport(jsonX, flags, pwdShortUrl, _isDev, false);
                                                    else
                                                        rcvr.handleReport(jsonX, flags, pwdShortUrl, _isDev,pwdHasVideo);
                                                }
                                            }
                                            }
                                            });
                                        } else{
                                            // Toasts need the main thread. The flag below is
                                            // cleared on the helper thread without waiting for the
                                            // toast.
                                            Worker.doWorkOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                            EdgeUtils.DisplayGenericToast(mActivity, "Password is not correct.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                                            }
                                            });
                                            DataUtils.bPwdProtected = false;
                                        }
                                    } catch (Exception e) {
                                        ReportReceiver rcvr = mReceiver.get();
                                        if (rcvr != null) {
                                            rcvr.handleReport(null, null, null, false, false);
                                        }
                                    }
                                    }
                                    }).start();
                                    
                                }
                            });
                            builder.show();
                        } else{				
                            // Only ever set to true here. Reports that are not pending leave any
                            // earlier value unchanged.
                            if(isPendingReport)
                                DataUtils.bPendingReport = true;
                            
                            if (isNoTranslation)
                                CompanionUtils.LANGUAGE_ID = 2;
                            else {
                                if(CompanionUtils.LANGUAGE_ID == 2)
                                    CompanionUtils.LANGUAGE_ID = 0;
                            }
                            
                            switch (CompanionUtils.LANGUAGE_ID){
                                case 0:
                                    DataUtils.getInstance().setDataTitleLabels(jsonX);
                                    break;
                                case 1:
                                    DataUtils.getInstance().setDataTitleLabelsSpanish(jsonX);
                                    break;
                                case 2:
                                    DataUtils.getInstance().setDataTitleLabels(jsonX);
                                    break;
                            }
                            
                            // The label setup runs on the main thread in this branch, unlike the
                            // editor path.
                            DataUtils.getInstance().setTranslationTags();
                            
                            // Checked again on the main thread, because cancel() may have been
                            // called while the runnable was queued.
                            if (isCancelled())
                                return;
                            
                            ReportReceiver rcvr = mReceiver.get();
                            if (rcvr != null) {
                                // The dialog is closed only when a receiver is still alive.
                                // Invalid JSON closes it but delivers nothing.
                                dismissLoading();
                                if(DataUtils.getInstance().isValidReport(jsonX)){
                                    if( videoState == 0 )
                                        rcvr.handleReport(jsonX, flags, shortUrl, _isDev, false);
                                    else{
                                        rcvr.handleReport(jsonX, flags, shortUrl, _isDev, hasVideo);
                                    }
                                }		  		
                            }
                        }
                    }                    
                } );                
            }           
        } catch (Exception e) {
            ReportReceiver rcvr = mReceiver.get();
            if (rcvr != null) {
                rcvr.handleReport(null, null, null, false, false);
            }
        }
    }
    
    /**
     * Resolves the redirect first. If there is no Location header, _fullUrl becomes "" and
     * parseFlags returns null. generateRequestURL then returns "", so the load ends in the
     * all-null callback.
     */
    private void downloadNewReport(String reportUrl) {
    	_fullUrl = getFullURL(reportUrl);
        downloadNewReport(parseFlags(_fullUrl));
    }
    
    /**
     * Returns the text after the first '#', so "a#b#c" gives "b". Returns null when there is no
     * '#' or nothing follows it, which pushes the caller onto the failure path.
     */
    private ReportFlags parseFlags(String url) {
        String sparams[] = url.split("#");
        
        if (sparams.length <= 1)
            return null;
        
        return new ReportFlags(sparams[1]);
    }
   
    /**
     * Service method names, appended to whichever base URL was chosen.
     */
    private static final String GET_REPORT = "GetAnalysisDisplay";
    private static final String GET_REPORT_GUID = "GetAnalysisGuidDisplay";
    private static final String GET_SHORT_URL = "GetShortUrl";

    /**
     * The dev choice here comes only from USE_PROD, never from a link. The key is the URL-encoded
     * AES encryption of the analysis id joined with "|mcMobile", so id 42 encrypts "42|mcMobile".
     * If encryption fails the result is "", which the caller treats as a failure. languageId is
     * always 0 here.
     */
    private String generateRequestURLAdmin() {
        String baseURL;
        _isDev = !CompanionUtils.USE_PROD;        
        
        if (_isDev) {
            baseURL = "https://edgedev.acmelend.example/EdgeMobileService/EdgeService.svc/json/";
            if (bUseEditorService)
            	baseURL = "https://edgedev.acmelend.example/edgeEditorService/edgeService.svc/json/";
        }
        else {
            baseURL = "https://edge.acmelend.example/edgeMobileService/edgeservice.svc/json/";
            if (bUseEditorService)
            	baseURL = "https://edge.acmelend.example/edgeEditorService/edgeservice.svc/json/";
        }

        baseURL += GET_REPORT;
        
        String key = "";

        try {
            key = URLEncoder.encode(AESEncryptionUtil.encrypt(_analysisId + "|mcMobile"), "UTF-8");
        } catch (Exception e) {
            return "";
        }

        baseURL += "?analysisId=" + _analysisId + "&reportType=" + _reportType + "&isClient=" + _isClient;
        baseURL += "&isFirstTime=false&position=" +_position + "&isDetails=" + _isDetail + "&key=";
        baseURL += key+ "&languageId=0";

        return baseURL;
    }

    /**
     * The dev choice comes from _fullUrl containing "dev", which also covers "edgedev"; without a
     * link it comes from USE_PROD. The guid form is used when flags carry a guid, and the
     * analysisId form otherwise. Null flags or an encoding failure return "".
     */
    private String generateRequestURL(ReportFlags flags, String pwd) {
        String baseURL;
        if (_fullUrl != null)
            _isDev = (_fullUrl.contains("edgedev") || _fullUrl.contains("dev"));
        else
            _isDev = !CompanionUtils.USE_PROD;           
        
        if (_isDev) {
            baseURL = "https://edgedev.acmelend.example/EdgeMobileService/EdgeService.svc/json/";
        }
        else {
            baseURL = "https://edge.acmelend.example/edgeMobileService/edgeservice.svc/json/";
        }

        if (flags == null)
            return "";
        
        String encodedPwd;
        try {
            encodedPwd = URLEncoder.encode(pwd, "UTF-8");
        } catch (Exception e) {
            return "";
        }
        
        if((flags.guidStr != null) && (flags.guidStr.length() > 0)){
            baseURL += GET_REPORT_GUID;
            String query = "?guid=" + flags.guidStr + "&languageId=";
            // The password parameter is added when a password is given or one was accepted
            // earlier. In the second case an empty pwd produces "&password=" with no value.
            if(pwd.isEmpty() && !DataUtils.bPwdProtected)
                query = query + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID);
            else
                query = query + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID) + "&password=" + encodedPwd;
            // Example: guid "a-b-c-d-e", LANGUAGE_ID 1, no password, timer mode off gives the
            // query "?guid=a-b-c-d-e&languageId=1".
            baseURL += query;

            // the password is masked before the URL is logged
            if(bTimerMode)
                Log.d("Timer-True", baseURL.replaceAll("&password=[^&]*", "&password=***"));
            return baseURL;
        }else{
            String key = "";
    
            try {
                // Same encrypted key as in admin mode, built from the id in the flags rather than
                // from a constructor field.
                key = URLEncoder.encode(AESEncryptionUtil.encrypt(flags.analysisId + "|mcMobile"), "UTF-8");
            } catch (Exception e) {
                return "";
            }
            
            baseURL += GET_REPORT;
            
            // reportType comes from flags.reportId. isClient is true only when clientId is 0.
            baseURL += "?analysisId=" + flags.analysisId + "&reportType=" + flags.reportId;
            
            if (flags.clientId == 0)
                baseURL += "&isClient=true"; 
            else
                baseURL += "&isClient=false";
            
            // mCheckVideo switches isFirstTime to true. Position and isDetails are always 0 and
            // false on this path.
            if(pwd.isEmpty() && !DataUtils.bPwdProtected){
                if(mCheckVideo)
                    baseURL += "&isFirstTime=true&position=0&isDetails=false&key=" + key + "&languageId=" + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID); 
                else
                    baseURL = baseURL + "&isFirstTime=false&position=0&isDetails=false&key=" + key + "&languageId=" + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID);
            }else{
                if(mCheckVideo)
                    baseURL += "&isFirstTime=true&position=0&isDetails=false&key=" + key + "&languageId=" + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID) + "&password=" + encodedPwd; 
                else
                    baseURL = baseURL + "&isFirstTime=false&position=0&isDetails=false&key=" + key + "&languageId=" + (bTimerMode ? -1 : CompanionUtils.LANGUAGE_ID) + "&password=" + encodedPwd;
            }
           
            // the password is masked before the URL is logged
            if(bTimerMode)
                Log.d("Timer-True", baseURL.replaceAll("&password=[^&]*", "&password=***"));
            return baseURL;
        }
    }

    /**
     * Works from the rewritten url, not from _fullUrl. Short-link forms are returned unchanged
     * with no request, a bare code becomes the base URL plus the code, and unmatched forms, such
     * as four groups with a trailing letter, return null. Any other form asks the service, with
     * '#' sent as "%23". Failures return "".
     */
    private String getShortUrl() {
        String shortUrl = "";
        String baseURL;
        
        if (_fullUrl != null)        
            _isDev = (_fullUrl.contains("edgedev") || _fullUrl.contains("dev"));
        else
            _isDev = !CompanionUtils.USE_PROD;           
        
        if (_isDev) {
            baseURL = "https://edgedev.acmelend.example/EdgeMobileService/EdgeService.svc/json/";
        }
        else {
            baseURL = "https://edge.acmelend.example/edgeMobileService/edgeservice.svc/json/";
        }
        
        String param = null;
        // Four bare groups, including seven-group ids that run() trimmed, are looked up for their
        // guid so that a long link can be built to shorten.
        if (url.matches("\\d+\\-\\d+\\-\\d+\\-\\d+")) {
            DataUtils.getInstance();
            String guidStrTemp = DataUtils.getReportGUIDFromReportName(url);
            if(_isDev)
                param = "https://dev.report.acmelend.example/edgereport.html%23" + guidStrTemp;
            else
                param = "https://report.acmelend.example/%23" + guidStrTemp;
        } else if (url.matches("(https?://)?(shortlinks?|rptlink|reports|links)\\.example/(\\d|\\w)+")) { //short code
            return url;
        } else if(url.matches("(https?://)?edge(dev)?\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            param = url.replace("#", "%23");
        } else if(url.matches("(https?://)?edge\\.acmelend\\.example/report/edgereport\\.html#\\d+\\-\\d+\\-\\d+\\-\\d+")){
            param = url.replace("#", "%23");
        } else if(url.matches("(https?://)?report\\.acmelend\\.example/#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            param = url.replace("#", "%23");
        }  else if(url.matches("(https?://)?dev\\.report\\.acmelend\\.example/#\\w+\\-\\w+\\-\\w+\\-\\w+\\-\\w+")){
            param = url.replace("#", "%23");
        } else if (url.matches("(\\d|\\w)+")) {
            return baseURL + url;
        } else {
            return null;
        }
        
        
        try {
            baseURL += GET_SHORT_URL + "?url=" + param;
            shortUrl = DataUtils.getJsonTls(false, baseURL); 
            // The service returns a JSON string. Escaped slashes are restored and the quotes
            // removed, so "\"a\/b\"" becomes a/b.
            shortUrl = shortUrl.replaceAll("\\\\/", "/");
            shortUrl = shortUrl.replaceAll("\"", ""); 
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return shortUrl;
    }
    
    /**
     * Returns false with no request when video checking is off. Otherwise it sends a GET with 2000
     * ms connect and read timeouts and returns true only on HTTP 200. Any exception counts as no
     * video.
     */
    private boolean checkHasVideo(ReportFlags flags) {
        if (!mCheckVideo)
            return false;
        
        try {
            URL url = new URL(EdgeUtils.getVideoStreamingPath(flags));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(2000);
            connection.setConnectTimeout(2000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;  
        } catch (Exception e) {
            return false;
        }

    }
    
    /**
     * Lets a caller hand in a dialog that is already showing, so that the task's later
     * dismissLoading calls close it.
     */
    public void setProgressDialog(ProgressDialog progressDialog){
        currentProgressDialog = progressDialog;
    }
    
    /**
     * Must run on the main thread; every call in this task comes from a posted runnable. When a
     * password was accepted, it only dismisses. Cancelling the dialog just closes it: the task
     * keeps running and still calls the receiver.
     */
    public void showLoading() {
        if(DataUtils.bPwdProtected){
            dismissLoading();
            return;
        }
        final String title = DataUtils.getInstance().getMenuLabelPleaseWaitLabel();
        final String msg = DataUtils.getInstance().getMenuLabelLoadingReportLabel();
        
        currentProgressDialog = new ProgressDialog(mActivity, R.style.MCAlertDialogStyle);
        currentProgressDialog.setMessage(msg);
        currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        currentProgressDialog.setTitle(title);
        currentProgressDialog.setIndeterminate(true);
        currentProgressDialog.setCanceledOnTouchOutside(true);
        currentProgressDialog.show();
        currentProgressDialog.getWindow().setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog));
        currentProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                currentProgressDialog.dismiss();
            }
        });
    }
    
    /**
     * Safe when no dialog exists. The field is cleared only when the dialog was showing, so a
     * hidden dialog stays referenced.
     */
    private void dismissLoading() {
        if(currentProgressDialog != null && currentProgressDialog.isShowing()){
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }
}
