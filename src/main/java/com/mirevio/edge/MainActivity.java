/*
 * Runs the app's start screen, where a report link can come from typing, the history list, a
 * notification, a deep link or the Play install referrer. Each source is reduced to a short code,
 * passed to loadReport, and handed to a ReportLoadTask. When the task finishes, handleReport opens
 * ReportActivity. The fields currentReportTask and currentProgressDialog tie loadReport,
 * showLoading, onPause and handleReport together. dbHandle is opened on demand and closed after
 * each use. setReportLinkLabel must pick the layout before setupUI binds views, and
 * SetTranslationTags needs those bound views before it writes the localized labels.
 */
package com.mirevio.edge;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.AutoVideoRecorder;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.MessageDialog;
import com.mirevio.edge.utils.ReportDBHandler;
import com.mirevio.edge.utils.TourActivity;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity receives report results through ReportLoadTask.ReportReceiver. Shared static state
 * in DataUtils and CompanionUtils, such as the language id and the pending video output file,
 * steers several branches here.
 */
public class MainActivity extends AppCompatActivity implements ReportLoadTask.ReportReceiver {

    private static final boolean REBRAND_ENABLED = true;
    /**
     * Static, so it lasts for the whole process rather than one activity instance. Once a record
     * prompt has been shown, later prompts skip the dialog and act at once.
     */
    private static boolean bRecordRequestNotified;

    IntentFilter intentFilter;
    AndroidReceiver receiver;

    /**
     * Maps each history row's displayed text to its short code, so a tapped list item can be
     * turned back into a report link. The 6 is only the starting capacity.
     */
    private Map<String, String> _historyMap = new HashMap<String, String>(6);

    /**
     * Holds the terms text. It starts as the DataUtils disclaimer label and is replaced by the
     * downloaded text when FetchTermsTask succeeds.
     */
    private String termsAndConditions = null;
    /**
     * The report load in flight, or null. onPause and the dialog's cancel listener cancel it, and
     * handleReport ignores results unless this is still set and not cancelled.
     */
    private ReportLoadTask currentReportTask = null;

    /**
     * The spinner shown while a report loads. It is also passed to the ReportLoadTask so the task
     * can reach it.
     */
    private ProgressDialog currentProgressDialog = null;

    Button _btn_history = null;
    ListView _list_history = null;
    Typeface interFont = null;
    Button _btn_learn_more = null;
    Button _btn_sample = null;
    ImageView link_tutorial = null;
    Button share_link = null;
    Button _btn_login = null;
    TextView _link_disclaimer = null;
    TextView _terms_notice = null;
    TextView _lang_option = null;
    TextView label_enter_link = null;
    TextView label_best_tool = null;
    TextView label_welcome = null;
    AutoCompleteTextView _input_url = null;
    /**
     * Opened lazily wherever history is read, and closeDB closes it and resets it to null. Each
     * user must therefore check for null and recreate it first.
     */
    ReportDBHandler dbHandle = null;

    /**
     * Only created on a launch where the referrer preference has never been set;
     * getPlayStoreResponse reads from it.
     */
    InstallReferrerClient referrerClient = null;

    /**
     * Builds the screen in a fixed order. The layout is chosen before views are bound, and views
     * are bound before labels and listeners. After that it pre-fills the link field from history
     * and wires every button. Finally it routes the launch intent: a notification message, a deep
     * link, or a one-time Play install referrer lookup.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeUtils.setDefaultFont(this, "MONOSPACE","fonts/InterVariable.ttf");

        getSupportActionBar().hide();
        // Tablets are held in landscape and phones in portrait, decided by the is_tablet boolean
        // resource.
        setRequestedOrientation(
            getResources().getBoolean(R.bool.is_tablet)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setReportLinkLabel calls setContentView again, so the layout it chooses by screen height
        // is the one that stays.
        setContentView(R.layout.activity_main_rebrand);
        setReportLinkLabel();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check, so disk or network work on the main
            // thread is not flagged by this policy.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        generateFCMToken();

        // The static context points at the most recently created instance of this activity.
        MainActivity.mContext = this;
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                interFont = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/InterVariable.ttf");

        TextView  version = (TextView) findViewById(R.id.app_version);
        version.setText("Version: 4.1.20");

        // Must run after the final setContentView, because setupUI only looks up views whose
        // fields are still null and keeps whatever it finds.
        setupUI();

        //interFont
        _input_url.setTypeface(interFont);
        _input_url.setTypeface(interFont, Typeface.NORMAL);

        // Either the IME Done action or an Enter key event submits the typed text.
        _input_url.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    loadReport(_input_url.getText().toString());
                }


                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });

        // The first history row pre-fills the link field. Column 3 is read as the link, the same
        // column the history list treats as the short code.
        if(dbHandle == null)
            dbHandle = new ReportDBHandler(this);
        if(dbHandle.getRowCount()>0) {
            Cursor cursor = dbHandle.getHistory();
            cursor.moveToFirst();
            String link = cursor.getString(3);
            cursor.close();
            // Links longer than 24 characters get a smaller text size, so a 30-character link is
            // shown at size 16.
            if(link.length()>24) {
                _input_url.setTextSize(16);
                _input_url.setText(link);
            }
            else {
                _input_url.setText(link);
            }

        }
        // The handler is closed right after the read, so later history use has to reopen it.
        closeDB();

        this.SetTranslationTags();

        label_welcome.setText(DataUtils.getInstance().getNonServiceLabelGetWelcomeMsg());

        _btn_history.setText(DataUtils.getInstance().getNonServiceLabelHistoryText());

        //interFont
        _btn_history.setTypeface(interFont);
        _btn_history.setTypeface(interFont, Typeface.NORMAL);

        _btn_login.setText(DataUtils.getInstance().getNonServiceLabelGetGoMsg().toUpperCase());

        //interFont
        _btn_login.setTypeface(interFont, Typeface.NORMAL);

        // Hides the keyboard before loading, so the progress dialog is not covered.
        _btn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String str = _input_url.getText().toString();
                hideKeyboard(_input_url);
                loadReport(str);
            }
        });

        // share_link is null when the chosen layout has no share button, so its setup is guarded
        // here and in SetTranslationTags.
        if (share_link != null) {
            //interFont
            share_link.setTypeface(interFont);
            share_link.setTypeface(interFont, Typeface.NORMAL);
            share_link.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    shareReport(_input_url);
                }
            });
        }

        // The tutorial icon is whichever ImageView setReportLinkLabel bound for the chosen layout.
        link_tutorial.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideKeyboard(_input_url);
                showDisclaimer(DataUtils.getInstance().getNonServiceLabelWhatsThisLongText());
            }

        });
        // Builds the history adapter and the toggle for showing or hiding the list. onResume
        // repeats this so the list reflects new entries.
        setupHistoryButton();

        _btn_learn_more.setText(DataUtils.getInstance().getNonServiceLabelQuickTourText().toUpperCase());

        //interFont
        _btn_learn_more.setTypeface(interFont);
        _btn_learn_more.setTypeface(interFont, Typeface.NORMAL);

        _btn_learn_more.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent quickTour = new Intent(MainActivity.this, TourActivity.class);
                startActivity(quickTour);
            }
        });

        _btn_sample.setText(DataUtils.getInstance().getNonServiceLabelSampleTcaText().toUpperCase());

        //interFont
        _btn_sample.setTypeface(interFont);
        _btn_sample.setTypeface(interFont, Typeface.NORMAL);

        _btn_sample.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                loadReport("http://rptlink.example/16e1us");
            }
        });

        _link_disclaimer.setText(DataUtils.getInstance().getNonServiceLabelRightsText().toUpperCase());


        // Shows the terms directly when the label text is available. When the label is null, the
        // terms are downloaded and shown when the download finishes.
        _terms_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(_input_url);
                termsAndConditions = DataUtils.getInstance().getNonServiceLabelDisclaimerText();

                if (termsAndConditions != null) {
                    showTerms();
                } else {
                    new FetchTermsTask(MainActivity.this).execute();
                }
            }
        });

        // language 0 is English, 1 is Spanish; the option offers the other one
        _lang_option.setText((CompanionUtils.LANGUAGE_ID == 1 ?"Read in English":"Leer en Español").toUpperCase());


        // Flips between the two languages based on the option's current text, then re-renders
        // every label. For example, with LANGUAGE_ID 0 the text reads "LEER EN ESPAÑOL". A click
        // sets LANGUAGE_ID to 1, and SetTranslationTags then shows "READ IN ENGLISH".
        _lang_option.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                _lang_option.setVisibility(View.VISIBLE);

                // Lower-casing makes the test match both this method's mixed-case text and the
                // upper-cased text that SetTranslationTags writes.
                String text = _lang_option.getText().toString().toLowerCase();

                if (text.contains("read in english"))
                {
                    _lang_option.setText("Leer en Español");
                    CompanionUtils.LANGUAGE_ID = 0;
                }
                else
                {
                    _lang_option.setText("Read in English");
                    CompanionUtils.LANGUAGE_ID = 1;
                }

                MainActivity.this.SetTranslationTags();
            }
        });

        // A notification message of the form "text--payload" carries either a video request or a
        // report link after the "--". Any other message is just displayed.
        String message = this.getIntent().getStringExtra("NotificationMessage");

        if(message != null)
        {
            if(message.contains("--"))
            {
                // String.split drops trailing empty parts, so "a--" yields one part and "a--b--c"
                // yields three. Both fail the length check.
                String[] params = message.split("--");

                // With exactly two parts, the payload is tested for the video request shape. For
                // example, "Hi--12-34-56-78-v" gives the payload "12-34-56-78-v".
                if(params.length == 2)
                {
                    String postData = params[1].trim();

                    // Removing the trailing "-v" keeps the four number groups, so "12-34-56-78-v"
                    // becomes "12-34-56-78". This is stored as the file name the recorder should
                    // produce.
                    if(postData.matches("\\d+\\-\\d+\\-\\d+\\-\\d+\\-[v|V]")) {
                        DataUtils.videoOutFileNeeded = postData.replaceAll("\\-[v|V]","");

                        // Action 1 sends the user to log in first, while action 2 starts recording
                        // after OK.
                        if(!DataUtils.getInstance().getLoggedInStatus())
                        {
                            showPrompt(1,
                                    "You were sent a request to create a MC video. Please login to your account to continue recording!",
                                    "Record Your Video");
                        }
                        else {
                            showPrompt(2,
                                    "You were sent a request to create a MC video. Press OK to continue recording!",
                                    "Record Your Video");
                        }

                    }
                    else {
                        DataUtils.videoOutFileNeeded = null;
                        loadReport(postData);
                    }
                }
                else {
                    // A malformed "--" message still opens the notification dialog, but with empty
                    // text.
                    DataUtils.displayNotificationDialog("", this); // just regular
                }
            }
            else {
                DataUtils.displayNotificationDialog(message, this); // just regular
            }
        }
        else {
            // With no notification message, the launch intent's data may be a report deep link.
            Intent intent = this.getIntent();

            if (intent != null) {
                handleDeepLink(intent);
            }
        }

        // -1 is the default for a preference never written, so the install referrer is queried
        // only until getPlayStoreResponse stores 1.
        if(getPlayInstallReferrerPref() == -1) {
            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Response codes other than the three handled here take no action.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            // Connection established.
                            getPlayStoreResponse();
                            break;

                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // When the referrer service cannot be used, the raw intent data string
                            // is loaded without shortening. Without it, only the admin user id is
                            // reset.
                            Intent intent = getIntent();
                            if(intent != null && intent.getDataString() != null)
                                loadReport(getIntent().getDataString());
                            else
                                setEdgeAdminPreferences();
                            break;
                    }
                }

                // A dropped connection still tries to read the referrer. Any exception there is
                // logged and falls back to resetting the admin user id.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    getPlayStoreResponse();
                }
            });
        }
        else {
            setEdgeAdminPreferences();
        }

    } // end of onCreate()


    /**
     * A non-null data string wins and is shortened before loading. The ACTION_VIEW branch is
     * reached only when the data string is null.
     */
    private void handleDeepLink(Intent intent)
    {
        String action = intent.getAction();
        String reportLink = intent.getDataString();
        Uri data = intent.getData();

        if (reportLink != null)
        {
            loadReport(getReportShortLink(reportLink));
        }
        else if (Intent.ACTION_VIEW.equals(action) && data != null)
        {
            reportLink = getReportShortLink(data.toString());
            if(reportLink != null && reportLink.length() > 0)
                loadReport(reportLink);
        }
    }

    /**
     * Writing 1 marks the install referrer as handled, so onCreate skips the lookup on later
     * launches.
     */
    private void setPlayInstallReferrerPref()
    {
        SharedPreferences pref = this.getSharedPreferences("PlayInstallReferrer", Context.MODE_PRIVATE);
        pref.edit()
                .putInt("Start", 1)
                .commit();
    }

    /**
     * Stores -1 as the logged-in user id. Reading it back with -2 as the default makes the log
     * show whether the write took effect.
     */
    private void setEdgeAdminPreferences()
    {
        SharedPreferences pref = this.getSharedPreferences("EdgeAdminPreferences", Context.MODE_PRIVATE);
        pref.edit()
                .putInt("LoggedInUserId",  -1)
                .commit();

        Log.d("Userid(Reboot)", Integer.toString(pref.getInt("LoggedInUserId", -2)));
    }

    /**
     * Returns -1 until setPlayInstallReferrerPref has run.
     */
    private int getPlayInstallReferrerPref()
    {
        SharedPreferences pref = this.getSharedPreferences("PlayInstallReferrer", Context.MODE_PRIVATE);
        return pref.getInt("Start", -1);
    }

    private String getReportShortLink(String str)
    {
        try
        {
            if (str != null && str.length() > 0)
            {
                // The utm markers are found case-insensitively, but the parameter prefixes below
                // are matched exactly, in lower case.
                if (str.toLowerCase().contains("utm_source"))
                {
                    if (str.toLowerCase().contains("utm_term") || str.toLowerCase().contains("utm_content"))
                    {
                        // Parameters are checked in order, and the first utm_content or utm_term
                        // found decides the result.
                        String[] parameters = str.split("&");

                        for (String parameter : parameters) {
                            // The parameter's value replaces the whole string even when it holds
                            // no "rptlink" text.
                            if (parameter.startsWith("utm_content=")) {
                                str = parameter.substring("utm_content=".length());

                                if(str.contains("rptlink"))
                                {
                                    int idx = str.lastIndexOf(("/"));

                                    // With no slash, a value whose separator came through as a
                                    // space, such as "rptlink example/..." without the slash, has
                                    // the space put back as a dot.
                                    if(idx == -1)
                                        str = str.replace("rptlink example", "rptlink.example").trim();
                                    else
                                        str = str.substring(idx+1);
                                }
                                // Stops at the first match, so a later utm_term is never read once
                                // utm_content has been taken.
                                break;
                            }

                            if (parameter.startsWith("utm_term=")) {
                                str = parameter.substring("utm_term=".length());
                                if(str.contains("rptlink"))
                                {
                                    int idx = str.lastIndexOf(("/"));

                                    if(idx == -1)
                                        str = str.replace("rptlink example", "rptlink.example").trim();
                                    else
                                        str = str.substring(idx+1);
                                }

                                break;
                            }
                        }
                    }
                }
                else if (str.toLowerCase().contains("rptlink"))
                {
                    // A plain short link keeps only its last path segment.
                    int idx = str.lastIndexOf(("/"));

                    if(idx == -1)
                        str = str.replace("rptlink example", "rptlink.example").trim();
                    else
                        str = str.substring(idx+1);
                }
                else
                {
                    if(!str.toLowerCase().contains("edgereport"))
                    {
                        isReportId(str);
                    }
                }
            }
        } // end try
        catch (Exception ex)
        {

        }

        // Null or empty input is returned as given, and the callers check for that.
        return str;
    }

    /**
     * Counts the parts separated by dashes: "a-b-c-d" gives 4 and returns true, while "a-b-c"
     * returns false.
     */
    private boolean isReportId(String email)
    {
        int splitCount = email.split("-").length;

        if(splitCount >= 4)
            return true;

        return false;
    }

    /**
     * Reads the install referrer once, marks it handled, and loads the report it names. With no
     * usable link, or on any failure, the admin user id is reset instead.
     */
    private void getPlayStoreResponse()
    {
        try {

            ReferrerDetails response = referrerClient.getInstallReferrer();

            String reportLink = response.getInstallReferrer();
            long referrerClickTime = response.getReferrerClickTimestampSeconds();
            long appInstallTime = response.getInstallBeginTimestampSeconds();
            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

            // The client connection is closed before the link is processed, so it is not kept open
            // across the report load.
            referrerClient.endConnection();

            // Marked handled before the link is loaded, so a failed load does not repeat the
            // referrer lookup on the next launch.
            setPlayInstallReferrerPref();
            reportLink = getReportShortLink(reportLink);

            if(reportLink != null && reportLink.length() > 0)
                loadReport(reportLink);
            else
                setEdgeAdminPreferences();

        } catch (Exception e)  {
            Log.d("getPlayStoreResponse", "Error getting play store referral client.");
            setEdgeAdminPreferences();
        }
    }

    /**
     * Request code compared against in onActivityResult.
     */
    public static int IN_APP_UPDATES_REQUEST_CODE = 9099;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == IN_APP_UPDATES_REQUEST_CODE) {

        }
    }

    /**
     * Looks up each view only while its field is null, so repeated calls from onResume and
     * SetTranslationTags are cheap. Views bound earlier keep pointing at the layout that was
     * current when they were found.
     */
    public void setupUI() {

        if(_input_url == null) {
            _input_url = (AutoCompleteTextView) findViewById(R.id.input_property_url);
        }
        if(_btn_learn_more == null) {
            _btn_learn_more = (Button) findViewById(R.id.btn_learn_more);
        }

        if(_btn_sample == null) {
            _btn_sample = (Button) findViewById(R.id.btn_sample_rep);
        }

        // May be null when the active layout has no share button.
        if(share_link == null) {
            share_link = (Button)findViewById(R.id.share_link);
        }
        if(_link_disclaimer == null) {
            _link_disclaimer = (TextView) findViewById(R.id.link_disclaimer);
        }
        if(_terms_notice == null) {
            _terms_notice = (TextView) findViewById(R.id.terms_notice);
        }
        if(_lang_option == null) {
            _lang_option = (TextView) findViewById(R.id.lang_option);
        }
        if(label_welcome == null) {
            label_welcome = (TextView) findViewById(R.id.welcome_msg);
        }
        if(_list_history == null) {
            _list_history = (ListView) findViewById(R.id.list_history);
        }
        if(_btn_history == null) {
            _btn_history = (Button)findViewById(R.id.btn_history);
        }
        if(_btn_login == null) {
            _btn_login = (Button) findViewById(R.id.btn_login);
        }
        if(label_best_tool == null) {
            label_best_tool = (TextView) findViewById(R.id.label_best_tool);
        }
        if(_terms_notice == null) {
            _terms_notice = (TextView) findViewById(R.id.terms_notice);
        }
    }

    /**
     * Sends a ClearNotifications request for the current user id. CompanionUtils.USE_PROD picks
     * between the two service endpoints, and failures are only logged.
     */
    private void sendClearNotifications() {
        int userId = DataUtils.getInstance().userId;
        String serviceUrl =  CompanionUtils.USE_PROD
                ? "https://portal.example/edgeMobileService/edgeservice.svc/json/"
                : "https://portal-dev.example/EdgeMobileService/EdgeService.svc/json/";

        String action = "ClearNotifications";

        try {
            DataUtils.sendClearNotificationsRequest(serviceUrl, userId, action);
        }
        catch(Exception ex)
        {
            Log.d("sendClearNotifications", "Error sending clear notifications request");
        }
    }

    /**
     * Switches to the sensor variant of the current orientation, so the screen can flip 180
     * degrees but not rotate between portrait and landscape.
     */
    public void lockOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public static Bitmap myBitmap;
    public static ProgressDialog mProgressDialog;
    /**
     * Set in onCreate to the latest instance of this activity.
     */
    public static Context mContext;
    public static String imageName_ = "";

    /**
     * Pairs a source URL with the image name to store it under.
     */
    public static class DowloadImageParams
    {
        public String sUrl;
        public String imageName;
    }

    public static String themeImageLocation = "http://portal.example/edgeMobileservice/themes/";

    /**
     * Clears the user's notifications, then adds an AutoVideoRecorder fragment into
     * R.id.container. The requested output file name is passed under "VideoOutputFile".
     */
    private void processRemoteVideoRecording(final String outputFileNeeded)
    {
        sendClearNotifications();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("VideoOutputFile", outputFileNeeded);

        AutoVideoRecorder autoRecord = new AutoVideoRecorder();
        autoRecord.setArguments(args);

        transaction.add(R.id.container, autoRecord).commit();
        return;
    }

    /**
     * Chooses a layout by raw display height and binds the link prompt and tutorial icon that
     * belong to it. Heights below 2000 get the small layout, 2001 to 2699 get the rebrand layout
     * with its second prompt block, and anything else gets the first block. For example, 1920
     * picks small, 2400 picks block 2, and exactly 2000 falls through to block 1, as does 2800.
     */
    private void setReportLinkLabel() {

        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();

        int height  =  display.getHeight();
        int width  =  display.getWidth();

        if(height < 2000)
        {
            setContentView(R.layout.activity_main_small_new);

            label_enter_link = (TextView) findViewById(R.id.report_link_msg);
            link_tutorial = (ImageView) findViewById(R.id.link_tutorial0);
        }
        else if( height > 2000 && height < 2700 ) {
            // Both prompt blocks exist in this layout, and only one is left visible.
            setContentView(R.layout.activity_main_rebrand);

            RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.report_link_msg_layout1);
            RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.report_link_msg_layout2);

            label_enter_link = (TextView) findViewById(R.id.report_link_msg2);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);

            link_tutorial = (ImageView) findViewById(R.id.link_tutorial2);
        }
        else
        {
            setContentView(R.layout.activity_main_rebrand);

            RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.report_link_msg_layout1);
            RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.report_link_msg_layout2);

            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);

            label_enter_link = (TextView) findViewById(R.id.report_link_msg1);
            link_tutorial = (ImageView) findViewById(R.id.link_tutorial1);
        }

        // Runs before SetTranslationTags, which overwrites the same label later in onCreate.
        label_enter_link.setText(DataUtils.getInstance().getNonServiceLabelGetEnterLinkMsg().toUpperCase());
    }

    /**
     * Leaving the screen dismisses the spinner and drops the load.
     */
    @Override
    public void onPause() {
        // Important, cancel out current report load and dismiss progress. if any.
        super.onPause();
        dismissLoading();
        if (currentReportTask != null) {
            currentReportTask.cancel();
            // Nulling the task makes handleReport discard any result that still arrives.
            currentReportTask = null;
        }
    }

    /**
     * Compares the package of the top activity in the most recent running task with this app's
     * package.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only the single most recent task is requested; an empty list returns false.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName()))
                return true;
        }
        return false;
    }

    /**
     * Rebuilds the history list and reapplies labels, so history or language changes made while
     * the screen was hidden are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.setupHistoryButton();
        this.SetTranslationTags();
    }

    /**
     * Handles notification taps while this activity is already running. Unlike onCreate, any
     * two-part "--" payload is loaded as a report, with no check for the video request shape.
     */
    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        if(extras != null) {
            if(extras.containsKey("NotificationMessage"))
            {
                String message = extras.getString("NotificationMessage");

                if(message.contains("--"))
                {
                    String[] params = message.split("--");

                    // Loading returns early, so the message dialog appears only for messages
                    // without a two-part payload.
                    if(params.length == 2)
                    {
                        loadReport(params[1].trim());
                        return;
                    }
                }

                Log.d("MainActivity", "onNewIntent");
                if(message != null)
                    DataUtils.displayNotificationDialog(message, this);
            }
        }
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    /**
     * Fetches the Firebase instance token asynchronously and stores it only if none is saved yet.
     * Any saved token is kept as is.
     */
    private void generateFCMToken()
    {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "getInstanceId failed", task.getException());
                            return;
                        }

                        try {
                            SharedPreferences pref = getSharedPreferences("EdgeAdminPreferences", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            String existingToken = pref.getString("FCMDeviceToken", null);

                            if (existingToken == null) {
                                String newToken = task.getResult().getToken();

                                editor.putString("FCMDeviceToken", newToken);
                                // A newly stored token has its linked user id cleared alongside
                                // it.
                                editor.putString("DeviceTokenUserID", null);
                                editor.commit();
                            }

                        } catch (Exception ex) {
                            Log.i("Registration Error", ex.toString());
                        }
                    }
                });
    }

    public void adminClicked(View view) {
        Intent intent = new Intent(this, AdminLauncherActivity.class);
        startActivity(intent);
    }

    /**
     * Result callback from ReportLoadTask. The work moves to the main thread, and the report opens
     * only if this load is still current and not cancelled. Missing JSON, a parse failure or a
     * report without edgeReport all show the same "unable to locate" error.
     */
    @Override
    public void handleReport(final String reportJson, final ReportFlags flags, final String shortUrl,
            final boolean isDev, final boolean hasVideo) {

        // Dialogs and startActivity must run on the main thread, whatever thread the task calls
        // back from.
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();

                // After onPause or a cancel from the spinner, the task is null or cancelled, so
                // the result is dropped without any dialog.
                if (currentReportTask != null && !currentReportTask.isCancelled()) {

                    if (reportJson == null) {
                        showError("We were unable to locate the report you requested.", DataUtils.getInstance().getMenuLabelErrorLabel());
                        return;
                    }

                    // Parsing happens here only to validate the report. ReportActivity receives
                    // the raw JSON and rebuilds the report itself.
                    Report report = null;
                    try {
                        report = new Report(reportJson, flags, shortUrl, isDev);
                    } catch (Exception ex) {
                        report = null;
                    }

                    if (report == null || report.edgeReport == null) {
                        showError("We were unable to locate the report you requested.", DataUtils.getInstance().getMenuLabelErrorLabel());
                        return;
                    }

                    // The extras carry the report JSON, the flags as text, the short URL, the dev
                    // and video flags, and the task's admin mode.
                    Intent reportIntent = new Intent(MainActivity.this, ReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TheReport", reportJson);
                    bundle.putString("ReportFlags", flags.toString());
                    bundle.putString("ShortUrlKey", shortUrl);
                    bundle.putBoolean("IsDev", isDev);
                    bundle.putBoolean("IsAdminMode", currentReportTask.getAdminMode());
                    bundle.putBoolean("HasVideo", hasVideo);
                    reportIntent.putExtras(bundle);

                    MainActivity.this.startActivity(reportIntent);
                }

                // Cleared on every path that reaches here, so the next loadReport starts fresh.
                currentReportTask = null;
            }
        });
    }

    @Override
    public void handleReport(final String reportJson) {}

    /**
     * Rebinds the history toggle button and builds a fresh list adapter from the database history
     * cursor. The adapter's rows feed _historyMap for the item click handler.
     */
    private void setupHistoryButton(){

        if(dbHandle == null)
            dbHandle = new ReportDBHandler(this);

       // Needed because onResume can call this method before any other binding has happened.
       setupUI();

        _btn_history.setVisibility(View.VISIBLE);
        _btn_history.setText(DataUtils.getInstance().getNonServiceLabelHistoryText().toUpperCase());

        // The toggle only shows or hides the list when history exists; otherwise it shows a toast.
        // It reopens the database for the count and closes it again.
        _btn_history.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(dbHandle == null)
                    dbHandle = new ReportDBHandler(MainActivity.this);

                if(dbHandle.getRowCount()>0) {
                    hideKeyboard(_input_url);
                    if(_list_history.getVisibility() == View.GONE) {
                        _list_history.setVisibility(View.VISIBLE);
                    }
                    else {
                        _list_history.setVisibility(View.GONE);
                    }
                }
                else {
                    EdgeUtils.DisplayGenericToast(
                            MainActivity.this,
                            "No history available to show.",
                            Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"),
                            R.color.red);
                }
                closeDB();
            }
        });

        // Columns 2, 3, 5, 6 and 7 are read as name, short code, address, city and account name. A
        // null city becomes a space and an empty account name becomes "mcuser".
        CursorAdapter cursorAdapter = new CursorAdapter(this, dbHandle.getHistory()) {

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {

                LayoutInflater inflater = LayoutInflater.from(context);
                TextView v = (TextView) inflater.inflate(R.layout.autocomplete, parent, false);

                // The text built here omits the short code. bindView, which runs after this for
                // every row, replaces it with the full text.
                String name = cursor.getString(2);
                String shortCode = cursor.getString(3);
                String address = cursor.getString(5);
                String city = cursor.getString(6);
                if(city == null) city =  " ";
                String acctName = cursor.getString(7);

                if (acctName == null || "".equals(acctName))
                {
                    acctName = "mcuser";
                }

                // For example, account "demo", address "1 Main St", null city, name "Home" and
                // code "ab1" give "demo : 1 Main St -   - Home". bindView then appends " (ab1)".
                String option = acctName + " " + ":" + " " + address + " " + "-" + " " + city + " " + "-" +" " + name;
                _historyMap.put(option, shortCode);
                v.setText(option);

                return v;
            }

            // The text set here is what the list shows and what onItemClick looks up, so it must
            // match the key stored in _historyMap.
            @Override
            public void bindView(View view, Context context, Cursor cursor) {

                String name = cursor.getString(2);
                String shortCode = cursor.getString(3);
                String address = cursor.getString(5);
                String city = cursor.getString(6);
                if(city == null) city =  " ";
                String acctName  = cursor.getString(7);

                if (acctName == null || "".equals(acctName))
                {
                    acctName = "mcuser";
                }

                // Entries are added to the map but never removed, so it grows across rebuilds.
                String option = acctName + " " + ":" + " " + address + " " + "-" + " " + city + " " + "-" +" " + name + " " + "(" + shortCode + ")";
                _historyMap.put(option, shortCode);

                ((TextView) view).setText(
                        option
                );
            }

            // Produces the same text as bindView; CursorAdapter uses it when a row has to be shown
            // as a string, such as in filtering.
            @Override
            public CharSequence convertToString(Cursor cursor) {

                String name = cursor.getString(2);
                String shortCode = cursor.getString(3);
                String address = cursor.getString(5);
                String city = cursor.getString(6);
                if(city == null) city =  " ";
                String acctName  = cursor.getString(7);
                if (acctName == null || "".equals(acctName))
                {
                    acctName = "mcuser";
                }

                String option = acctName + " " + ":" + " "
                        + address + " "
                        + "-" + " "
                        + city + " "
                        + "-" +" "
                        + name + " "
                        + "(" + shortCode + ")";

                return option;
            }
        };

        // changeCursor(null) on the old adapter closes its cursor before the new adapter replaces
        // it.
        if (_list_history.getAdapter() instanceof CursorAdapter) {
            ((CursorAdapter) _list_history.getAdapter()).changeCursor(null);
        }
        _list_history.setAdapter(cursorAdapter);
        // Tapping an entry copies its short code into the field and loads that report.
        _list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(_input_url);
                // The lookup key is the row's displayed text, which bindView also stored in
                // _historyMap.
                String name = ((TextView) view).getText().toString();
                String code = _historyMap.get(name);

                _input_url.setText(code);
                loadReport(code);
            }
        });
        // The handler is closed after building the adapter, while the adapter keeps the cursor it
        // was given.
        closeDB();
    }
    /**
     * Closes and forgets the handler; later users see null and reopen it.
     */
    private void closeDB() {
        if(dbHandle != null) {
            dbHandle.close();
            dbHandle = null;
        }
    }

    /**
     * Shares the field's text as plain text through ACTION_SEND, with the subject taken from
     * DataUtils labels. An empty field only shows a toast.
     */
    private void shareReport(TextView _input_url) {
        String message = _input_url.getText().toString();

        if (message == null || message.length() == 0) {
            EdgeUtils.DisplayGenericToast(this,
                    "You have not entered a Lendstar link to share.",
                    Toast.LENGTH_SHORT,
                    Color.parseColor("#ffffff"),
                    R.color.red);
            return;
        }

        Intent Email = new Intent();
        Email.setAction(Intent.ACTION_SEND);
        Email.putExtra(Intent.EXTRA_TEXT, ""+message);
        Email.putExtra(Intent.EXTRA_SUBJECT,
                DataUtils.getInstance().getNonServiceLabelShortURLReportSubject());
        Email.setType("text/plain");

        startActivity(Email);
    }

    /**
     * Any text containing "login", in any case, opens the admin launcher instead of loading a
     * report. Otherwise it clears password state, checks connectivity, shows the spinner, hides
     * history and starts a ReportLoadTask whose result comes back through handleReport. Null or
     * empty input shows the url_required toast.
     */
    private void loadReport(String str) {

        if (str != null && str.length() > 0) {
            if(str.toLowerCase().contains("login"))
            {
                startActivity(new Intent(this, AdminLauncherActivity.class));
            }
            else {

                // Password state from an earlier report is reset, so it does not carry over to the
                // new one.
                DataUtils.bPwdProtected = false;
                DataUtils.protectedPwd = null;

                ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Requires an active network that is connected or connecting; otherwise it shows
                // an error dialog and starts no task.
                if (connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    showLoading(DataUtils.getInstance().getMenuLabelPleaseWaitLabel(), DataUtils.getInstance().getMenuLabelLoadingReportLabel());
                    ListView v = (ListView)findViewById(R.id.list_history);
                    v.setVisibility(View.GONE);
                    DataUtils.mLastUpdateDate = null;

                    // Overwrites currentReportTask without cancelling an earlier one. Only the
                    // newest task's result passes handleReport's check.
                    currentReportTask = new ReportLoadTask(str, false, true, this, this);
                    currentReportTask.setProgressDialog(currentProgressDialog);
                    currentReportTask.start();

                } else {
                    showError("You must have a network connection in order to load a report", DataUtils.getInstance().getMenuLabelErrorLabel());
                }
            }
        }
        else {

            EdgeUtils.DisplayGenericToast(
                    this,
                    getString(R.string.url_required),
                    Toast.LENGTH_SHORT,
                    Color.parseColor("#ffffff"),
                    R.color.red);
        }
    }

    /**
     * Shows the explanatory text in a MessageDialog with use case 1. It does nothing once the
     * activity is finishing.
     */
    public void showDisclaimer(String text)
    {
        if (isFinishing()) {
            return;
        }

        MessageDialog dialog = new MessageDialog();
        dialog.setButtonPreamble("");
        dialog.setDisclaimerText(text);
        // setRetainInstance keeps the dialog fragment instance across configuration changes.
        dialog.setRetainInstance(true);
        dialog.setTitleText(DataUtils.getInstance().getNonServiceLabelWhatsThisText());
        dialog.SetMainPageFlag(true);
        dialog.setUseCase(1);
        dialog.show(getSupportFragmentManager(), "Disclaimer");
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideKeyboard(TextView mEditText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Called by FetchTermsTask with the downloaded text, which replaces termsAndConditions before
     * the dialog is shown.
     */
    public void showTerms(String terms) {

        termsAndConditions = terms;
        showTerms();
    }

    /**
     * Shows termsAndConditions in a MessageDialog with use case 2, and does nothing once the
     * activity is finishing.
     */
    private void showTerms() {
        if (isFinishing()) {
            return;
        }

        MessageDialog dialog = new MessageDialog();
        dialog.setDisclaimerText(termsAndConditions);
        dialog.setTitleText(DataUtils.getInstance().getNonServiceLabelTermsHeaderText());
        dialog.setButtonPreamble(DataUtils.getInstance().getNonServiceLabelTermsText());
        dialog.setRetainInstance(true);
        dialog.setUseCase(2);
        dialog.show(getSupportFragmentManager(), "Terms");
    }

    /**
     * Shows a one-time confirmation dialog whose OK button runs actionForNotication with the given
     * action.
     */
    public void showPrompt(final int action, String message, String title) {
       // After the first prompt in this process, later requests skip the dialog and act straight
       // away.
       if(bRecordRequestNotified)
       {
           actionForNotication(action);
           return;
       }

       // The flag is set before the finishing check, so a prompt skipped because the activity is
       // finishing still counts as shown.
       bRecordRequestNotified = true;

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialogbuilder.setTitle(title);
        dialogbuilder.setMessage(message);
        dialogbuilder.setPositiveButton(DataUtils.getInstance().getMenuLabelOKText(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        actionForNotication(action);
                    }
                });
        AlertDialog alert = dialogbuilder.create();
        alert.show();
    }

    // action 1 asks the user to log in first, otherwise recording starts right away
    public void actionForNotication(int action)
    {
        if(action == 1)
        {
            startActivity(new Intent(this, AdminLauncherActivity.class));
        }
        else {
            // Starts recording with the output file name stored from the notification payload.
            processRemoteVideoRecording(DataUtils.videoOutFileNeeded);
        }
    }

    /**
     * Shows a simple alert with one OK button, unless the activity is finishing.
     */
    public void showError(String message, String title) {

        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialogbuilder.setTitle(title);
        dialogbuilder.setMessage(message);
        dialogbuilder.setPositiveButton(DataUtils.getInstance().getMenuLabelOKText(),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialogbuilder.create();
        alert.show();
    }

    /**
     * Replaces any current spinner with a new one that the user can cancel.
     */
    public void showLoading(String title, String message) {

        if (isFinishing()) {
            return;
        }

        // Dismissed first, so no earlier dialog stays on screen once currentProgressDialog is
        // reassigned.
        dismissLoading();
        currentProgressDialog = new ProgressDialog(this, R.style.MCAlertDialogStyle);
        currentProgressDialog.setMessage(message);
        currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        currentProgressDialog.setTitle(title);
        currentProgressDialog.setIndeterminate(true);
        // A touch outside the dialog cancels it, which fires the cancel listener below and cancels
        // the report load.
        currentProgressDialog.setCanceledOnTouchOutside(true);
        currentProgressDialog.show();
        // The background is set after show(), once the dialog has its window.
        Drawable d = getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog);
        currentProgressDialog.getWindow().setBackgroundDrawable(d);
        // Cancelling only marks the task cancelled; handleReport then clears currentReportTask
        // when the result arrives.
        currentProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (currentReportTask != null) {
                    currentReportTask.cancel();
                }
            }
        });
    }

    /**
     * The reference is cleared only when the dialog was still showing. A dialog already closed
     * stays referenced until showLoading replaces it.
     */
    public void dismissLoading() {
        if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }
    private String getFullURL(String address){
        try {
            if (address.startsWith("http://")){
                address = "https://" + address.substring(7);
            }

            URL url = new URL(address);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            try {
                if (con.getResponseCode() == 301){
                    String redirectUrl = con.getHeaderField("Location");

                    if (!redirectUrl.isEmpty())
                        return redirectUrl;
                }
            } finally {
                con.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private void setAnalysisInfo(String str) {
        String url = getFullURL(str);

        // An empty or fragment-less URL splits into one part, so the method returns without
        // changing anything.
        String[] params = url.split("#");

        if (params.length <= 1) return;

        ReportFlags flags = new ReportFlags(params[1]);
        int analysisId = DataUtils.getReportParameters(flags.guidStr).analysisId;

        DataUtils.client = DataUtils.getClientAnalysis(analysisId);
        DataUtils.partner = DataUtils.getPartnerAnalysis(analysisId);
    }

    /**
     * Reapplies every localized label, font and hint for the current CompanionUtils.LANGUAGE_ID.
     * It can run at any time after onCreate has set the layout.
     */
    public void SetTranslationTags()
    {
        setupUI();

        // Called before any label getter is read below.
        DataUtils.getInstance().setTranslationTags();

        _btn_learn_more.setText(DataUtils.getInstance().getNonServiceLabelGetTakeTour().toUpperCase());
        //interFont
        _btn_learn_more.setTypeface(interFont);
        _btn_learn_more.setTypeface(interFont, Typeface.NORMAL);

        _btn_sample.setText(DataUtils.getInstance().getNonServiceLabelGetViewSampleReport().toUpperCase());
        //interFont
        _btn_sample.setTypeface(interFont);
        _btn_sample.setTypeface(interFont, Typeface.NORMAL);

        _btn_history.setText(DataUtils.getInstance().getNonServiceLabelHistoryText().toUpperCase());
        label_welcome.setText(DataUtils.getInstance().getNonServiceLabelGetWelcomeMsg().toUpperCase());
        label_enter_link.setText(DataUtils.getInstance().getNonServiceLabelGetEnterLinkMsg().toUpperCase());

        //interFont
        _btn_login.setTypeface(interFont, Typeface.NORMAL);
        _btn_login.setText(DataUtils.getInstance().getNonServiceLabelGetGoMsg().toUpperCase());

        if(share_link != null) {
            share_link.setText(DataUtils.getInstance().getNonServiceLabelShareLinkText().toUpperCase());
        }

        _link_disclaimer.setText(DataUtils.getInstance().getNonServiceLabelRightsText());
        _terms_notice.setText(DataUtils.getInstance().getNonServiceLabelTermsDetailsText());
        // The option always names the language not in use: id 1 offers English, and any other id
        // offers Spanish.
        _lang_option.setText((CompanionUtils.LANGUAGE_ID == 1 ?"Read in English":"Leer en Español").toUpperCase());
        // The hint text is English only for id 0.
        _input_url.setHint(CompanionUtils.LANGUAGE_ID == 0 ? "Enter Report Link Here" : "Enlace de Presentación");
    }

    /**
     * Opens the system settings page for one notification channel of this app.
     */
    public void goToNotificationSettings(String channel) {
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel);
        startActivity(intent);
    }

    /**
     * Downloads the terms text off the main thread and hands it to the activity through showTerms.
     */
    private static class FetchTermsTask extends AsyncTask<Void, Void, String> {
        /**
         * A weak reference, so a pending download does not keep a destroyed activity in memory.
         */
        private WeakReference<MainActivity> mActivity = null;

        FetchTermsTask(MainActivity parent) {
            this.mActivity = new WeakReference<MainActivity>(parent);
        }

        @Override
        public String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();

            BufferedReader in = null;
            try {
                URL myurl = new URL("http://portal.example/report/mobileConfig/disclaimer/");
                in = new BufferedReader(new InputStreamReader(myurl.openStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                    builder.append("\n");
                }
                in.close();
            }
            catch (Exception ex) {
                // The finally block still closes the reader before the null result is returned.
                return null;
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return builder.toString();
        }

        @Override
        public void onPostExecute(final String terms) {
            if(terms != null) {
                MainActivity parent = mActivity.get();

                if (parent != null) {
                    parent.showTerms(terms);
                }
            }
        }
    }
}
