/*
 * Shows one loan report in a pager whose second, video page exists only when video is available,
 * rebuilding the Report from saved state or launch extras before theme and layout work. A
 * MediaPlayer kept in DataUtils statics is replaced and prepared asynchronously, and startVideo
 * plays it once it is prepared and turned on. onResume either applies admin live-sync actions once
 * or runs a five-second Timer that posts tracking, reloads the report through ReportLoadTask and
 * replays remote actions. actionListLoaded turns each consumed SynchAction into product dialogs
 * through the handler fields, or into SummaryDetailsFragment pages tracked by currentBtnDetail.
 */
package com.mirevio.edge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.adapter.ConstructionHandler;
import com.mirevio.edge.adapter.DebtConsolidationHandler;
import com.mirevio.edge.adapter.FeeDetailHandler;
import com.mirevio.edge.adapter.PaymentStreamHandler;
import com.mirevio.edge.adapter.PrincipalReductionHandler;
import com.mirevio.edge.fragments.ContactDialog;
import com.mirevio.edge.fragments.ContactInfoFragment;
import com.mirevio.edge.fragments.GraphViewFragment;
import com.mirevio.edge.fragments.OHFFragment;
import com.mirevio.edge.fragments.Report1Fragment;
import com.mirevio.edge.fragments.ReportDetailsFragment;
import com.mirevio.edge.fragments.ReportFragment;
import com.mirevio.edge.fragments.SBDFragment;
import com.mirevio.edge.fragments.SummaryDetailsFragment;
import com.mirevio.edge.fragments.TableViewFragment;
import com.mirevio.edge.fragments.VideoPlayerFragment;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.MCReportPasswordDialogBuilder;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.FloatingVideoPlayerService;
import com.mirevio.edge.utils.MessageDialog;
import com.mirevio.edge.utils.ReportDBHandler;
import com.mirevio.edge.utils.SynchAction;
import com.mirevio.edge.utils.SynchDataContainer;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Address;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.WebServicesHelper;
import com.mirevio.edge.webservices.report.LoanProduct;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;
import com.mirevio.edge.webservices.report.ReportUser;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives downloaded report text through the ReportLoadTask.ReportReceiver callbacks; both
 * onResume and the timer start those tasks with this activity as the receiver.
 */
public class ReportActivity extends AppCompatActivity implements ReportLoadTask.ReportReceiver {

    /**
     * Bundle keys read by readReport and written by onSaveInstanceState, so a launching intent has
     * to supply its extras under these same names for the report to load.
     */
    public static final String SHORT_URL_KEY = "ShortUrlKey";
    public static final String IS_DEV_KEY = "IsDev";
    public static final String REPORT_KEY = "TheReport";
    public static final String FLAGS_KEY = "ReportFlags";
    public static final String IS_ADMIN_MODE = "IsAdminMode";



    public static final String LOG_TAG = "ReportActivity";


    /**
     * Control names that actionListLoaded and the isBtn* helpers compare against the mapped name
     * of a SynchAction. BTN_PROD also serves as a prefix, and its length of 13 is the position at
     * which getBtnProdIndex reads a digit.
     */
    private static final String BTN_PROD = "PaymentStream";
    private static final String BTN_PROD_CURRENT = "btnCurrent";
    private static final String BTN_DEBT_CONSOLIDATION_CURRENT = "btnDebtConsolidation";
    private static final String BTN_FEES = "Fees";
    private static final String BTN_DEBT_CONSOLIDATION = "DebtConsolidation";
    private static final String BTN_FEES_CURRENT = "btnFees";
    private static final String BTN_CONSTRUCTION = "Construction";
    private static final String BTN_CNST_CURRENT = "btnCurrentConstruction";
    private static final String BTN_REDUCTION = "ReductionPayment";
    private static final String BTN_REDUCTION_CURRENT = "ReductionPayment";

    /**
     * Timer ticks are 5 seconds apart, and tracking plus report reload run on ticks whose counter
     * is a multiple of 3, so every 15 seconds. Counter 0 posts tracking only, and the first reload
     * comes at counter 3.
     */
    private static final int LOAD_REPORT_INTERVAL = 3;
    /**
     * At most one reload task is kept, and each new one cancels the previous one. The field is
     * changed under the activity's monitor in onPause and on the timer thread, and without the
     * lock in onResume.
     */
    private ReportLoadTask mCurrentReportTask = null;


    /**
     * When true, reportHeaderClicked records the column one position to the right in the queued
     * SynchAction, while the server call still gets the unshifted index.
     */
    public boolean isHideFirstCol = false;
    /**
     * Request code that onActivityResult matches to start the floating video service after the
     * overlay settings screen returns.
     */
    private static final int SYSTEM_ALERT_WINDOW_PERMISSION = 2084;

    public static final String TRID_MSG = "Your actual rate, payment, and costs could be higher. Get an official Loan Estimate before choosing a loan";

    /**
     * Replaced wholesale by readReport and by each reload in handleReport, and set to null by
     * resetReport; many methods dereference it and its edgeReport without a check.
     */
    private Report theReport;
    /**
     * Filled only by LoadContactImagesTask; getSecondContact reads the DataUtils singleton's
     * contact instead of this field.
     */
    private MobileContact mSecondContact = null;
    /**
     * Built by updateUserInfoFromReport from DataUtils.mReportUser; userClicked does nothing while
     * it is null.
     */
    private UserInfo mUserInfo;

    /**
     * Each handler field is non-null only while its dialog was opened by a *DialogShow method and
     * not yet dismissed, so actionListLoaded uses null to choose between opening a dialog and
     * highlighting a row in the open one.
     */
    private FeeDetailHandler feeDetailHandler;
    private PaymentStreamHandler paymentStreamHandler;
    private PrincipalReductionHandler principalReductionHandler;
    private DebtConsolidationHandler debtConsolidationHandler;
    private ConstructionHandler constructionHandler;


    /**
     * Set to true only when the user picks watch now, and restored from saved state; startVideo
     * will not play while it is false.
     */
    private boolean mVideoIsOn = false;
    /**
     * Cleared when the player cannot be prepared, and restored only when a bundle carries
     * KEY_HAS_VIDEO; hasVideo ignores it for pending reports.
     */
    private boolean mHasVideo = false;
    /**
     * Ensures the exit notification is sent once per activity instance, whichever of onPause or
     * onDestroy runs first.
     */
    private boolean isReportExitLogged=false;
    /**
     * Comes from the report on a fresh start and from the bundle on recreation; the prepared
     * listener reads it to decide whether to loop.
     */
    private int mVideoState = 1;

  private String mVideoName="";

    private OrientationEventListener mOrientationListener;


    /**
     * Created on each non-admin onResume, then cancelled and nulled in onPause. The timer body
     * checks it under the lock, so a tick racing onPause does not start a new reload.
     */
    private Timer mEdgeTimer = null;

    private SynchDataContainer mSynchDataContainer = new SynchDataContainer();

    /**
     * False until the first non-admin onResume. That first resume skips reloading because the
     * report was just built from the bundle, and later resumes reload at once. onDestroy resets
     * it.
     */
    private boolean isReportLoaded = false;
    /**
     * Kept so the orientation listener, which has no access to onCreate's argument, can pass the
     * same bundle to showInitialDisclaimer.
     */
    Bundle bSavedInstance = null;

    /**
     * One-shot flag: showInitialDisclaimer clears it on its first call, so the many orientation
     * events that follow show nothing.
     */
    boolean bShowInitialDisclaimer = true;

    /**
     * Selected summary page: 0 payment breakdown, 1 closing costs, 2 reinvestment, 3 monthly, 4
     * mid term, 5 long term, -1 none. The matching invokeSDFMethods button is this value plus 2,
     * so 3 gives 5. The value is also sent with the tracking and action-list calls.
     */
    int currentBtnDetail = -1;
    /**
     * Counts timer ticks and is never reset, so after a pause and resume the counting continues
     * and the next reload falls on the next multiple of three.
     */
    private int mWakeUpCounter = 0;


    /**
     * Saved-state keys for the video-on flag and the loop state, written in onSaveInstanceState
     * and read back in onCreate.
     */
    private static final String KEY_VIDEO_ON = "VideoOn";

    private static final String KEY_VIDEO_STATE = "VideoState";

    /**
     * Restores or reads the report first because the theme, images, adapter and video source all
     * read theReport; setTheme also has to run before setContentView for the style to apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that this instance sends its own exit notification.
        isReportExitLogged=false;
        bSavedInstance = savedInstanceState;

        // Sets the default font before setContentView inflates any view.
        EdgeUtils.setDefaultFont(this,"MONOSPACE","fonts/InterVariable.ttf");

        // On recreation the video flags come from the bundle, and mVideoName keeps its empty
        // default.
        if (savedInstanceState != null) {
            readReport(savedInstanceState);

            mVideoIsOn = savedInstanceState.getBoolean(KEY_VIDEO_ON);
            mVideoState = savedInstanceState.getInt(KEY_VIDEO_STATE);
        } else {
            // Without extras there is no report to show, so the activity finishes before touching
            // theReport.
            if (getIntent() == null || getIntent().getExtras() == null) {
                finish();
                return;
            }
            else
            {
                readReport(getIntent().getExtras());
                // A null report here means readReport failed to parse it and has already called
                // finish.
                if (theReport == null)
                    return;
                mVideoState = theReport.edgeReport.VideoState;
                mVideoName=theReport.edgeReport.VideoName;
            }
        }

        // Screen density goes to ThemeManager before the theme is chosen, and the report's second
        // theme setting decides whether a static style or a dynamic theme is used.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ThemeManager.setScreenDensityInfo(metrics);
        ThemeManager.getThemeInfo(theReport.edgeReport.ThemeSetting2);
        // A static style comes from getThemeResourceId. A dynamic theme parses ThemeId as an
        // integer, so a non-numeric id throws NumberFormatException here.
        if (!ThemeManager.bDynamicTheme)
            setTheme(getThemeResourceId(theReport.edgeReport.ThemeId));
        else
            ThemeManager.initTheme(this, Integer.parseInt(theReport.edgeReport.ThemeId), 1,theReport.isDev);

        setContentView(R.layout.activity_report);

        // Types 1 and 3 get the extra property image, the contact image refresh and a visible
        // action bar; showViewContext and showViewContextSBD title type 3 as an open house flyer
        // and type 1 as a seller buydown.
        int reportType = theReport.getReportType();

        // User images are keyed by the contact's user id with analysis 0, and partner images by
        // the analysis id with user 0.
        if (theReport.edgeReport.contact != null) {
            int userId = theReport.edgeReport.contact.UserId;
            ThemeManager.loadGUIImage(this, userId, 0, ThemeManager.USER_IMAGE_URL_HEADSHOT);
            ThemeManager.loadGUIImage(this, userId, 0, ThemeManager.USER_IMAGE_URL_LOGO);
        }

        int analysisId = theReport.getAnalysisId();
        ThemeManager.loadGUIImage(this, 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_HEADSHOT);
        ThemeManager.loadGUIImage(this, 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_LOGO);
        ThemeManager.loadGUIImage(this, 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY1);
        ThemeManager.loadGUIImage(this, 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY2);
        if (reportType == 1)
            ThemeManager.loadGUIImage(this, 0, analysisId, ThemeManager.PARTNER_IMAGE_URL_PROPERTY);


        // Refreshes images only in property or contact fragments that are already attached;
        // fragments added later are not touched by this call.
        if (reportType == 3 || reportType == 1) {
            handleContactImages();
        }
        // The adapter copies hasVideo() at this moment, and its page count depends only on that
        // copy.
        final SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(
                getSupportFragmentManager(), hasVideo(),theReport.shortUrl);

        // The player is static and shared through DataUtils, so one left by an earlier activity is
        // stopped and released before being replaced.
        if (DataUtils.mMediaPlayer != null) {
            DataUtils.mMediaPlayer.stop();
            DataUtils.mMediaPlayer.release();
            DataUtils.mMediaPlayer = null;
        }

        DataUtils.mMediaPlayer = new MediaPlayer();
        DataUtils.mPIPContext = this;

        DataUtils.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                DataUtils.mVideoIsPrepared = true;

                // state 2 means the video plays in a loop
                if (mVideoState == 2)
                    DataUtils.mMediaPlayer.setLooping(true);

                // Video turned on before the player was ready, or restored on, plays now.
                startVideo();
            }

        });

        // prepareAsync reports a source it cannot prepare here instead of throwing, so the video
        // is dropped as in the IOException case below.
        DataUtils.mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            // Returning true marks the error as handled, so the player does not go on to call a
            // completion listener. An error after preparation leaves mHasVideo as it is.
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (!DataUtils.mVideoIsPrepared)
                    mHasVideo = false;
                return true;
            }

        });

        // Pending reports build the stream path from DataUtils.VideoName; other reports take it
        // from EdgeUtils using the report flags.
        try {

            if (DataUtils.bPendingReport) {
                // With the old source the file name is appended to the video base path unchanged.
                if(CompanionUtils.USE_NEW_VIDEO_SOURCE==false)
                {
                    String vidstr="https://videos.example/" + DataUtils.VideoName;
                    Log.d("MediaPlayer", "video str="+vidstr);
                    DataUtils.mMediaPlayer.setDataSource(this, Uri.parse(vidstr));
                }
                else
                {
                    Log.d("MediaPlayer", "video str="+DataUtils.VideoName);
                    // The newer source expects a folder named after the file without its
                    // extension, holding a playlist with the same base name: intro.mp4 becomes
                    // intro/intro.m3u8. Only text before the first dot is kept, so a.b.mp4 becomes
                    // a/a.m3u8, and a name with no dot falls back to the plain path.
                    int endidx = DataUtils.VideoName.indexOf(".");
                    if (endidx != -1) {
                        String vidNameWOExt = DataUtils.VideoName.substring(0, endidx);

                        String vidstr = "https://videos.example/" + vidNameWOExt+"/"+vidNameWOExt+ ".m3u8";
                        Log.d("MediaPlayer", "video str format new in pending report ="+vidstr);
                        DataUtils.mMediaPlayer.setDataSource(this, Uri.parse(vidstr));
                    } else {
                        String vidstr="https://videos.example/" + DataUtils.VideoName;
                        Log.d("MediaPlayer", "video str format old in pending report="+vidstr);
                        DataUtils.mMediaPlayer.setDataSource(this, Uri.parse(vidstr));
                    }

                }


            }
            else {
                DataUtils.mMediaPlayer.setDataSource(this,
                        Uri.parse(EdgeUtils.getVideoStreamingPath(
                                theReport.reportFlags)));
            }

            // prepareAsync() prepares in the background, and the prepared listener marks the
            // player ready.
            DataUtils.mVideoIsPrepared = false;
            DataUtils.mMediaPlayer.prepareAsync();
        } catch (IOException exIO) {
            // On an I/O failure the player is released and dropped and mHasVideo cleared.
            // hasVideo() still answers true for a pending report.
            mHasVideo = false;
            DataUtils.mMediaPlayer.release();
            DataUtils.mMediaPlayer = null;
            sectionsPagerAdapter.notifyDataSetChanged();
        }

        // After any back-stack change, types 1 and 3 show the action bar again and the options
        // menu is rebuilt for the new top fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getReport().getReportType() == 3 || getReport().getReportType() == 1) {
                    getSupportActionBar().show();
                }
                invalidateOptionsMenu();
            }
        });

        final ViewPager viewPager = findViewById(R.id.pager);

        // The adapter is set from the view's message queue, so it is attached after onCreate
        // returns rather than during it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(sectionsPagerAdapter);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 1 is the video page; selecting it leaves the action bar as it was.
                if (position == 1) {

                } else {
                    // On the report page the bar shows when report_container holds a details page
                    // or the report is type 1 or 3, and hides otherwise.
                    if (getSupportFragmentManager().findFragmentById(R.id.report_container) instanceof ReportDetailsFragment
                            || getReport().getReportType() == 3 || getReport().getReportType() == 1) {
                        getSupportActionBar().show();
                    } else {
                        getSupportActionBar().hide();
                    }
                }
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);  // take care of possible rotation of device
        // DataUtils.bPortraitMode is updated alongside each orientation request, so the shared
        // flag matches what was last requested.
        DataUtils.bPortraitMode=true;

        // Called here and again on every orientation event; the one-shot flag makes every call
        // after the first do nothing.
        showInitialDisclaimer(savedInstanceState);

        // Enabled in onResume and disabled in onPause, so it only runs while the activity is in
        // the foreground.
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(int orientation) {

                //when orientation is unknown
                if (orientation < 0) {
                    showInitialDisclaimer(bSavedInstance);
                    return;
                }
                // Tablets switch at 120 degrees: 0 to 120 keeps portrait and 121 to 359 asks for
                // landscape, so a reading of 90 stays portrait on a tablet but becomes landscape
                // on a phone.
                if (getResources().getBoolean(R.bool.is_tablet))
                {
                    Log.d("Orientation=","" + orientation);
                    if (orientation <= 120) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        DataUtils.bPortraitMode=true;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        DataUtils.bPortraitMode=false;
                    }
                }
                else {

                    // Phones use 90-degree bands centred on the four sides: up to 45 portrait, 46
                    // to 135 landscape, 136 to 225 portrait, 226 to 315 landscape, above 315
                    // portrait. A reading of 200 gives portrait and 280 gives landscape.
                    if (orientation <= 45) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        DataUtils.bPortraitMode=true;
                    } else if (orientation <= 135) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        DataUtils.bPortraitMode=false;
                    } else if (orientation <= 225) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        DataUtils.bPortraitMode=true;
                    } else if (orientation <= 315) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        DataUtils.bPortraitMode=false;
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        DataUtils.bPortraitMode=true;
                    }

                }
                // Runs after every known reading as well, but only the first call of
                // showInitialDisclaimer can show anything.
                showInitialDisclaimer(bSavedInstance);
            }
        };

    }


    private void showInitialDisclaimer(Bundle savedInstanceState) {
        // Shown only on a fresh start, outside admin mode, and only on the first call. The flag is
        // cleared even when nothing was shown. Pending reports use showPendingReportDisclaimer, which also
        // opens the password dialog.
        if (savedInstanceState == null) {
            if (bShowInitialDisclaimer && getAdminMode() == false) {
                if (DataUtils.bPendingReport) {
                    showPendingReportDisclaimer(true, this);
                } else {
                    showDisclaimer(true);
                }
            }
        }
        bShowInitialDisclaimer = false;
    }

    /**
     * Opens the system screen where the user can let this package draw over other apps; the result
     * comes back to onActivityResult under SYSTEM_ALERT_WINDOW_PERMISSION.
     */
    private void askPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }


    /**
     * The floating player service is started whenever this request code returns, without checking
     * resultCode or whether the permission was granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_ALERT_WINDOW_PERMISSION) {
            startService(new Intent(this, FloatingVideoPlayerService.class));
        }
    }


    /**
     * Requests sensor portrait and sets the portrait flag in both branches, whatever the current
     * configuration is.
     */
    public void lockOrientation() {

        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            DataUtils.bPortraitMode=true;
        } else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            DataUtils.bPortraitMode=true;
        }
    }


    /**
     * Only extras carrying NotificationMessage are acted on, and they are shown as a dialog; the
     * report is not reloaded or replaced by the new intent.
     */
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null
                && extras.containsKey("NotificationMessage")) {
            Log.d("ReportActivity", "onNewIntent");
            String message = extras.getString("NotificationMessage");
            if (message != null) {
                DataUtils.displayNotificationDialog(message, this);
            }
        }
    }

    /**
     * Returns the shared static player, which is null after an I/O failure during setup or after
     * onDestroy.
     */
    public MediaPlayer getMediaPlayer() {
        return DataUtils.mMediaPlayer;
    }

    /**
     * Pending reports count as having video regardless of mHasVideo. The answer decides the
     * pager's video page and what the disclaimer does when dismissed.
     */
    private boolean hasVideo() {
        if (DataUtils.bPendingReport)
            return true;

        return mHasVideo;
    }

    /**
     * Plays only when the player exists, is not already playing, video has been turned on and
     * preparation has finished. It is called from onPrepared, onResume and showVideoFragment, so
     * whichever of those runs last, once all conditions hold, starts playback.
     */
    public void startVideo() {
        if (DataUtils.mMediaPlayer != null && !DataUtils.mMediaPlayer.isPlaying() && mVideoIsOn)

        {
            if (DataUtils.mVideoIsPrepared) {
                if (DataUtils.mMediaPlayer != null) {
                    DataUtils.mMediaPlayer.start();
                }

            }
        }
    }
    /**
     * Saves the report's string form with its short URL, flags, dev and admin flags, so readReport
     * can rebuild it through the Report constructor after recreation; the video-on and loop state
     * travel under their own keys.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString(REPORT_KEY, theReport.toString());
        outState.putString(SHORT_URL_KEY, theReport.shortUrl);
        outState.putString(FLAGS_KEY, theReport.reportFlags.toString());
        outState.putBoolean(IS_DEV_KEY, theReport.isDev);
        outState.putBoolean(IS_ADMIN_MODE, mSynchDataContainer.adminMode);

        outState.putBoolean(KEY_VIDEO_ON, mVideoIsOn);
        outState.putInt(KEY_VIDEO_STATE, mVideoState);
    }

    /**
     * Stops the timer and any reload under the same monitor the timer body uses, pauses but keeps
     * the player, sends the exit notification once outside admin mode, and stops orientation
     * updates.
     */
    @Override
    public void onPause() {
        super.onPause();

        synchronized (this) {
        if (mEdgeTimer != null) {
            mEdgeTimer.cancel();
            mEdgeTimer = null;
        }

        if (mCurrentReportTask != null) {
            mCurrentReportTask.cancel();
            mCurrentReportTask = null;
        }
        }


        // Pausing keeps the prepared player, so the startVideo call in onResume can continue it.
        if (DataUtils.mMediaPlayer != null) {
            if (DataUtils.mMediaPlayer.isPlaying()) {
                DataUtils.mMediaPlayer.pause();
            }
        }

        // Admin sessions never send the exit notification.
        if(isReportExitLogged==false && theReport != null && !mSynchDataContainer.adminMode) {
            WebServicesHelper.sendReportNotificationDevice(theReport, mSynchDataContainer);
            isReportExitLogged=true;
        }

        if (mOrientationListener != null)
            mOrientationListener.disable();

    }

    /**
     * Sends the exit notification if onPause did not, then releases the shared player and clears
     * the static reference, so the next activity starts from a null player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if(isReportExitLogged==false && theReport != null && !mSynchDataContainer.adminMode) {
            WebServicesHelper.sendReportNotificationDevice(theReport, mSynchDataContainer);
            isReportExitLogged=true;
        }

        if (DataUtils.mMediaPlayer != null) {
            if (DataUtils.mMediaPlayer.isPlaying())
                DataUtils.mMediaPlayer.stop();

            DataUtils.mMediaPlayer.release();
            DataUtils.mMediaPlayer = null;
        }



        isReportLoaded = false;
    }


    /**
     * Continues video, configures and then hides the action bar, restarts orientation updates,
     * loads user info, and then takes either the admin path or the viewer path.
     */
    @Override
    public void onResume() {
        super.onResume();

        startVideo();

        {
            // Title and custom views are enabled before the bar is hidden, so a later show()
            // displays them.
            ActionBar ab = getSupportActionBar();

            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayShowCustomEnabled(true);

            getSupportActionBar().hide();

            supportInvalidateOptionsMenu();

        }

        if (mOrientationListener != null)
            mOrientationListener.enable();

        if (theReport != null) {

            // User info is built only when the report names a contact with a nonzero user id.
            if (theReport.edgeReport != null && theReport.edgeReport.contact != null && theReport.edgeReport.contact.UserId != 0) {
                setUserInfoDetailsfromReport();
            }
            // Admin mode loads the live action list once and re-syncs the table or graph in
            // one_container. No timer is started, so nothing repeats until the next resume.
            if (mSynchDataContainer.adminMode ) {

                WebServicesHelper.loadActionListForReport(WebServicesHelper.getLiveReport(theReport, mSynchDataContainer), theReport, mSynchDataContainer, currentBtnDetail);

                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment reportFrame = getSupportFragmentManager().findFragmentById(R.id.one_container);

                        if (reportFrame != null
                                && reportFrame instanceof TableViewFragment) {

                            Log.d("MainReportNav-Table", "TableViewFragment");
                            ((TableViewFragment) reportFrame).synch();
                        }
                        else if(reportFrame != null
                                && reportFrame instanceof GraphViewFragment){
                            Log.d("MainReportNav-Graph", "GraphViewFragment");
                            ((GraphViewFragment) reportFrame).synch();
                        }
                    }
                });
            } else {

                // The first resume after creation skips reloading because theReport was just built
                // from the bundle; later resumes start a reload right away, cancelling any task
                // still running.
                if (isReportLoaded == false) {
                    isReportLoaded = true;
                } else {

                    if (mCurrentReportTask != null) {
                        mCurrentReportTask.cancel();
                        mCurrentReportTask = null;
                    }

                    mCurrentReportTask = new ReportLoadTask(theReport.shortUrl, false, false,
                            ReportActivity.this, false);

                    mCurrentReportTask.start();
                }


                // java.util.Timer runs the task on its own background thread, so every UI step
                // inside is posted with Worker.doWorkOnMainThread.
                mEdgeTimer = new Timer();


                // The first run comes at delay 0, then one every 5000 ms at a fixed rate.
                mEdgeTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {

                        if (mWakeUpCounter % LOAD_REPORT_INTERVAL == 0)
                        {
                            if (!mSynchDataContainer.adminMode) {
                                // Logged-in users send plain tracking; otherwise the device's push
                                // token may also be registered for this report before tracking is
                                // sent.
                                if (DataUtils.getInstance().getLoggedInStatus() == true) {
                                    WebServicesHelper.saveReportTrackingDevice(theReport, mSynchDataContainer, currentBtnDetail);
                                } else {
                                    // EdgeAdminPreferences holds the push token and the last short
                                    // URL for which that token was registered.
                                    SharedPreferences pref =  getSharedPreferences("EdgeAdminPreferences", Context.MODE_PRIVATE);
                                    String FCMToken = pref.getString("FCMDeviceToken", null);
                                    String ReportURL = pref.getString("ReportURL", null);

                                    Log.d("ReportActivity()", "Admin mode ="+Boolean.toString(mSynchDataContainer.adminMode)) ;
                                    Log.d("ReportActivity()", "Short URL saved ="+ReportURL) ;
                                    // The token is registered only on production, with a stored
                                    // token and a non-demo report; every other case logs its
                                    // reason and sends plain tracking.
                                    if (CompanionUtils.USE_PROD&& FCMToken!=null &&theReport.isDemoURL()==false) {

                                        // The URL is stored before registering, so registration
                                        // happens once per change of report. Saved A with report B
                                        // stores B and registers; the next tick finds B equal and
                                        // skips it. Case is ignored in the comparison.
                                        if(ReportURL==null || (ReportURL!=null && ReportURL.equalsIgnoreCase(theReport.shortUrl)==false)) {
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putString("ReportURL", theReport.shortUrl);
                                            // commit writes synchronously on the timer thread, so
                                            // the next tick reads the new URL.
                                            editor.commit();

                                            WebServicesHelper.saveReportTrackingDeviceToken(theReport, mSynchDataContainer, FCMToken, 2);
                                            Log.d("ReportActivity()", "Calling saveReportTrackingDeviceToken") ;
                                            Log.d("ReportActivity()", "Calling saveReportTrackingDeviceToken for URL ="+theReport.shortUrl) ;
                                        }
                                        else
                                        {
                                            Log.d("ReportActivity()", "Calling ONLY saveReportTrackingDevice since token and url are the same") ;
                                            Log.d("ReportActivity()", "Calling ONLY saveReportTrackingDevice for URL ="+theReport.shortUrl) ;
                                        }

                                        WebServicesHelper.saveReportTrackingDevice(theReport, mSynchDataContainer, currentBtnDetail);

                                    } else {
                                        if (CompanionUtils.USE_PROD==false)
                                            Log.d("ReportActivity()", "Calling ONLY saveReportTrackingDevice since server is development") ;
                                        else if(FCMToken==null)
                                            Log.d("ReportActivity()", "Calling ONLY saveReportTrackingDevice since token is null") ;
                                        else
                                            Log.d("ReportActivity()", "Calling ONLY saveReportTrackingDevice since url is demo url = "+theReport.shortUrl) ;

                                        WebServicesHelper.saveReportTrackingDevice(theReport, mSynchDataContainer, currentBtnDetail);
                                    }
                                }

                                // Remote actions are applied on the main thread after each
                                // tracking post.
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        actionListLoaded();
                                    }
                                });
                            }

                            // Counter 0 skips the reload; from counter 3 on, every third tick
                            // starts a fresh ReportLoadTask in place of any previous one.
                            if(mWakeUpCounter>0)
                            {
                                // The lock and the mEdgeTimer check keep a tick that races onPause
                                // from starting a task after cancellation.
                                synchronized (ReportActivity.this) {
                                if (mEdgeTimer != null) {
                                if (mCurrentReportTask != null) {
                                    mCurrentReportTask.cancel();
                                    mCurrentReportTask = null;
                                }

                                mCurrentReportTask = new ReportLoadTask(theReport.shortUrl, true, false,
                                        ReportActivity.this, false);
                                // Timer mode is set only when LANGUAGE_ID is 1.
                                mCurrentReportTask.setTimerMode(CompanionUtils.LANGUAGE_ID == 1);
                                mCurrentReportTask.start();
                                }
                                }


                            }
                        }
                        // With a live report id other than -1, the action list is reloaded and
                        // applied on every tick, not only on every third one.
                        if (mSynchDataContainer.liveReportId != -1) {
                            WebServicesHelper.loadActionListForReport(WebServicesHelper.getLiveReport(theReport, mSynchDataContainer), theReport, mSynchDataContainer, currentBtnDetail);
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    actionListLoaded();
                                }
                            });
                        }
                        // Incremented at the end of each tick, after the modulo test above has
                        // used the old value.
                        mWakeUpCounter++;

                    }
                }, 0, 5000L);
            }
        }


    }

    /**
     * Runs on each menu rebuild, which the back-stack listener and onResume trigger, so action bar
     * animation stays disabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        EdgeUtils.disableActionBarAnimation(getSupportActionBar());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Builds mUserInfo on the calling thread, then on the main thread stores the report with its
     * user in the local database and tells every attached fragment that implements UserInfoDisplay
     * to show the data. Nothing happens while DataUtils.mReportUser is null.
     */
    private void setUserInfoDetailsfromReport() {
        if (DataUtils.mReportUser != null) {

            updateUserInfoFromReport(DataUtils.mReportUser);

            Worker.doWorkOnMainThread(new Runnable() {
                @Override
                public void run() {

                    Report report = getReport();

                    if (mUserInfo.user != null && report != null) {
                        ReportDBHandler db = new ReportDBHandler(ReportActivity.this);

                        db.addReport(report, mUserInfo.user);
                        db.close();
                    }

                    Fragment[] frags;

                    frags = getSupportFragmentManager().getFragments().toArray(new Fragment[0]);

                    for (Fragment f : frags) {
                        if (f instanceof UserInfoDisplay) {
                            ((UserInfoDisplay) f).showUserData();
                        }
                    }
                }
            });
        }
    }

    /**
     * From the video page, back returns to the report page instead of leaving. Otherwise, in admin
     * mode with a details page shown, the server is told which control closed before the normal
     * back handling pops it.
     */
    @Override
    public void onBackPressed() {
        ViewPager pager = (ViewPager) findViewById(R.id.pager);


        if (pager != null && pager.getCurrentItem() == 1) {
            pager.setCurrentItem(0, true);
            return;
        }

        if (mSynchDataContainer.adminMode) {
            Fragment reportFrame = getSupportFragmentManager().findFragmentById(R.id.report_container);
            if (reportFrame instanceof ReportDetailsFragment) {
                int viewContext = ((ReportDetailsFragment) reportFrame).getViewContext();
                String controlName;

                // View contexts 5, 6 and 7 are the ones monthlyClicked, shortTermClicked and
                // longTermClicked open; any other context, such as 1 from summaryClicked, is
                // reported as Detail.
                switch (viewContext) {
                    case 7:
                        controlName = "LongTerm";
                        break;
                    case 6:
                        controlName = "MidTerm";
                        break;
                    case 5:
                        controlName = "Monthly";
                        break;
                    default:
                        controlName = "Detail";
                        break;
                }
                final String controlNameToSend = controlName;

                // Worker.doWork runs the save off the main thread, and the back handling below
                // does not wait for it.
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        MCEdgeEditorService service = new MCEdgeEditorService();

                        service.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, controlNameToSend, 0, DataUtils.getSyncControlType("BUTTON"), false, "");
                    }
                });
            }
        }
        super.onBackPressed();
    }

    public boolean getAdminMode() {
        return mSynchDataContainer.adminMode;
    }

    /**
     * Runs on the main thread. It ignores null text, keeps the previous report if parsing throws,
     * and otherwise replaces theReport and asks a Report1Fragment in one_container to refresh.
     * isCachedVersion does not change the handling.
     */
    @Override
    public void handleReport(final String text, final ReportFlags reportFlags, final String shortUrl, final boolean isDev, boolean isCachedVersion) {
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (text == null) {
                    return;
                }

                try {
                    String devStr = isDev ? "development" : "Production";
                    Log.d("UserLoader", devStr);
                    theReport = new Report(text, reportFlags, shortUrl, isDev);
                } catch (IOException ex) {
                    return;
                }

                Fragment reportFrame;

                reportFrame = getSupportFragmentManager().findFragmentById(R.id.one_container);

                if (reportFrame != null
                        && reportFrame instanceof Report1Fragment) {

                    ((Report1Fragment) reportFrame).refreshData();
                }

            }
        });


    }

    /**
     * The text-only callback takes no action here.
     */
    @Override
    public void handleReport(String text)
    {

    }

    /**
     * Buttons 2 to 7 each put a new SummaryDetailsFragment for that page in one_container and add
     * the change to the back stack, so back returns to the previous page; other values do nothing.
     * Repeated calls stack entries, which the no-highlight close path pops.
     */
    private void invokeSDFMethods (int buttonSelected)
    {
        switch (buttonSelected)
        {
            case 2:
                Log.d("SDF" , "SD-PAYMENT_BREAKDOWN");

                SummaryDetailsFragment paymentBreakdownSummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                paymentBreakdownSummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, paymentBreakdownSummary).addToBackStack(null)
                        .commit();

                break;
            case 3:
                Log.d("SDF" , "SD-CLOSING_COSTS");

                SummaryDetailsFragment closingCostsSummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                closingCostsSummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, closingCostsSummary).addToBackStack(null)
                        .commit();

                break;
            case 4:
                Log.d("SDF" , "SD-REINVESTMENT");

                SummaryDetailsFragment reinvestmentSummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                reinvestmentSummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, reinvestmentSummary).addToBackStack(null)
                        .commit();

                break;
            case 5:
                Log.d("SDF" , "SD-MONTHLY");

                SummaryDetailsFragment monthlySummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                monthlySummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, monthlySummary).addToBackStack(null)
                        .commit();

                break;
            case 6:
                Log.d("SDF" , "SD-SHORT_TERM");

                SummaryDetailsFragment shortTermSummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                shortTermSummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, shortTermSummary).addToBackStack(null)
                        .commit();

                break;
            case 7:
                Log.d("SDF" , "SD-LONG_TERM");

                SummaryDetailsFragment longTermSummary = SummaryDetailsFragment.createInstance(buttonSelected, hasVideo());
                longTermSummary.setShortUrl(theReport.shortUrl);

                getSupportFragmentManager().beginTransaction().replace(R.id.one_container, longTermSummary).addToBackStack(null)
                        .commit();
                break;
            default:
                break;
        }
    }

    /**
     * Applies and consumes the last remote navigation action, then refreshes whatever fragment
     * shows in one_container. It returns early when there is no report or the activity is
     * finishing.
     */
    public void actionListLoaded() {
        if (theReport == null)
            return;

        if (isFinishing())
            return;

        FragmentManager fm = getSupportFragmentManager();

        SynchAction action = mSynchDataContainer.lastNavAction;

        // Cleared before use, so the same action is not applied again when later ticks post this
        // method.
        if (action != null) {
            mSynchDataContainer.lastNavAction = null;

            Log.i(LOG_TAG, "actionListLoaded1-Area: " + action.Area);
            Log.i(LOG_TAG, "actionListLoaded1-control name: " + action.controlName);
            Log.i(LOG_TAG, "actionListLoaded1-control type: " + action.controlType);
            Log.i(LOG_TAG, "actionListLoaded1-control index: " + action.controlIndex);
            Log.i(LOG_TAG, "actionListLoaded1-Mapping: " + action.Mapping);
            Log.i(LOG_TAG, "actionListLoaded1-action highlight: " + action.highlight);

            // Every comparison below uses the mapped name, so Mapping decides which branch runs.
            action.controlName = action.Mapping;
            // Highlight true opens or highlights; the else branch further down closes.
            if (action.highlight) {


                // Monthly, MidTerm and LongTerm set currentBtnDetail to 3, 4 and 5 and open pages
                // 5, 6 and 7.
                if (action.controlName.equals("Monthly")) {
                    currentBtnDetail = 3;
                    invokeSDFMethods(5);

                }
                else if (action.controlName.equals("MidTerm")) {
                    currentBtnDetail = 4;
                    invokeSDFMethods(6);

                }
                else if (action.controlName.equals("LongTerm")) {
                    currentBtnDetail = 5;
                    invokeSDFMethods(7);

                } else if (action.controlName.equals(BTN_FEES)) {
                    if (feeDetailHandler == null) {
                        Log.d(LOG_TAG, "actionListLoaded() no fees Handler");

                    } else {
                        feeDetailHandler.setHighlightRow(action.controlIndex);
                    }

                } else if (action.controlName.equals(BTN_CONSTRUCTION)) {
                    if (constructionHandler == null) {
                        Log.d(LOG_TAG, "actionListLoaded() no construction Handler");
                        constructionDialogShow(action.controlIndex);

                    } else {
                        constructionHandler.setHighlightRow(action.controlIndex);
                    }

                } else if ((action.controlName.equals(BTN_DEBT_CONSOLIDATION) && action.controlType.equals("6")) ||
                        (action.controlName.equals("highlight") && action.controlType.equals("5"))) {
                    if (debtConsolidationHandler == null) {
                        Log.d(LOG_TAG, "actionListLoaded() no debt consoildation Handler");
                        Log.d(LOG_TAG, "actionListLoaded()-DataUtils.bShowingDisclaimer=" + DataUtils.bShowingDisclaimer);
                        // When the disclaimer is showing, it is dismissed and opened again after
                        // the new dialog.
                        debtConsolidationDialogShow(action.controlIndex);
                        if ( DataUtils.bShowingDisclaimer ) {
                            DataUtils.bDlg.dismiss();
                            showDisclaimer(true);
                        }
                    } else {
                        Log.d(LOG_TAG, "actionListLoaded() Inside debt consoildation Handler");
                        // The static setHighlightRow receives both the index and the highlight
                        // flag.
                        DebtConsolidationHandler.setHighlightRow(action.controlIndex, action.highlight);
                    }

                } else if (action.controlName.equals("DebtConsolidationClose") && action.controlType.equals("5")) {
                    if (debtConsolidationHandler != null) {
                        Log.d(LOG_TAG, "DebtConsolidationClose event");
                        debtConsolidationDialogDismiss();
                    }

                } else if (action.controlName.equals("PaymentSchedule")||action.controlName.equals("PaymentStream")||
                        action.controlName.equals("PaymentStreamSec")) {

                    // grid actions reuse the last selected product index
                    int nIndex;
                    if (action.controlType.equals("4"))
                        nIndex = DataUtils.dgControlIndex;
                    else {
                        nIndex = action.controlIndex;
                        DataUtils.dgControlIndex = nIndex;
                    }

                    // Without a handler the dialog opens for any of the three names.
                    if (paymentStreamHandler == null) {
                        if (action.controlName.equals("PaymentStreamSec")) {
                            Log.d(LOG_TAG, "actionListLoaded1() - no handler , selected lien2");
                            paymentStreamDialogShow(nIndex, 1);
                            DataUtils.paymentLienIndex = 1;
                        } else {
                            Log.d(LOG_TAG, "actionListLoaded1() - no handler , selected lien1");
                            int lien = 0;

                            if(action.controlType.equals("4"))
                            {
                                lien = DataUtils.paymentLienIndex;
                                Log.d(LOG_TAG, "actionListLoaded1() - no handler , but lien index was: " + lien);
                            }
                            paymentStreamDialogShow(nIndex, lien);
                            DataUtils.paymentLienIndex = lien;
                        }

                    } else {
                        // With a handler the open dialog is dismissed and reopened for the new
                        // index and lien; PaymentSchedule only dismisses it here.
                        paymentStreamDialogDismiss();

                        if (action.controlName.equals("PaymentStreamSec")) {
                            Log.d(LOG_TAG, "actionListLoaded1() - selected lien2");
                            paymentStreamDialogShow(nIndex, 1);
                            DataUtils.paymentLienIndex = 1;
                        } else if (action.controlName.equals("PaymentStream")) {
                            Log.d(LOG_TAG, "actionListLoaded1() - selected lien1");
                            int lien = 0;

                            if(action.controlType.equals("4"))
                            {
                                lien = DataUtils.paymentLienIndex;
                                Log.d(LOG_TAG, "actionListLoaded1() - no handler , but lien index was: " + lien);
                            }
                            paymentStreamDialogShow(nIndex, lien);
                            DataUtils.paymentLienIndex = lien;
                        }

                    }


                }
                else if (action.controlName.equals("ReductionPayment")) {
                    // As with construction, no handler opens the reduction dialog, while an open
                    // one gets the row highlighted.
                    if (principalReductionHandler == null) {
                        reductionPaymentDialogShow(action.controlIndex);
                        Log.d(LOG_TAG, "actionListLoaded() no ReductionPayment Handler");
                    }
                    else {
                        principalReductionHandler.setHighlightRow(action.controlIndex);
                    }
                } else if (isBtnDialog(action.controlName)) {

                    String name = action.controlName;
                    if (isBtnFees(name)) {
                        int nIndex = getBtnFeesIndex(name.replace("-", ""));

                        feesDialogShow(nIndex);

                    } else if (isBtnProd(name)) {

                        int nIndex = getBtnProdIndex(name);

                        // In both cases the index is stored in DataUtils.dgControlIndex for later
                        // type-4 actions and the lien is reset to 0; an open dialog is dismissed
                        // first.
                        if (paymentStreamHandler == null) {
                            Log.d(LOG_TAG, "actionListLoaded1() - isBtnDialog-no handle-r" + name);
                            DataUtils.dgControlIndex = nIndex;
                            paymentStreamDialogShow(nIndex, 0);
                            DataUtils.paymentLienIndex = 0;
                        } else {
                            Log.d(LOG_TAG, "actionListLoaded1() - isBtnDialog-with handle-r" + name);
                            paymentStreamDialogDismiss();
                            DataUtils.dgControlIndex = nIndex;
                            paymentStreamDialogShow(nIndex, 0);
                            DataUtils.paymentLienIndex = 0;

                        }


                    } else if (isBtnConstruction(name)) {


                        int nIndex = getBtnConstructionIndex(name);

                        constructionDialogShow(nIndex);

                    }
                    else if (isBtnReduction(name)) {

                       int nIndex = getBtnReductionIndex(name);

                       reductionPaymentDialogShow(nIndex);

                   }
                    else if(isBtnDebtConsolidation(name)){

                        int nIndex = getBtnDebtConsolidationIndex(name);
                        Log.d(LOG_TAG, "actionListLoaded()-DataUtils.bShowingDisclaimer1111=" + DataUtils.bShowingDisclaimer);

                        debtConsolidationDialogShow(nIndex);

                    }

                    else {
                        Log.d(LOG_TAG, "actionListLoaded() invalid btn " + name);
                    }
                } else if(action.controlName.equals("detailTabNavigator")||
                        action.controlName.equals("Detail")||
                        action.controlName.equals("PaymentBreakdown")||
                        action.controlName.equals("Closing")||
                        action.controlName.equals("Reinvestment"))
                {
                    if (action.controlIndex == 0)
                    {
                        currentBtnDetail = 0;
                        DataUtils.bSummaryDetailsPressed = true;
                        DataUtils.bSummaryDetailsHighLight = true;
                        invokeSDFMethods(2);
                    } else if (action.controlIndex == 1)
                    {
                        currentBtnDetail = 1;
                        DataUtils.bSummaryDetailsPressed = true;
                        DataUtils.bSummaryDetailsHighLight = true;
                        invokeSDFMethods(3);

                    } else if (action.controlIndex == 2)
                    {
                        currentBtnDetail = 2;
                        DataUtils.bSummaryDetailsPressed = true;
                        DataUtils.bSummaryDetailsHighLight = true;
                        invokeSDFMethods(4);
                    }
                    else if (action.controlIndex == 3)
                    {
                        currentBtnDetail = 3;
                        invokeSDFMethods(5);
                    }
                    else if (action.controlIndex == 4)
                    {
                        currentBtnDetail = 4;
                        invokeSDFMethods(6);
                    }
                    else if (action.controlIndex == 5)
                    {
                        currentBtnDetail = 5;
                        invokeSDFMethods(7);
                    }
                    else
                    {
                        currentBtnDetail = -1;
                        Log.i(LOG_TAG, "yet-to-map-Mapping1: " + action.Mapping);
                    }

                }

                else {
                    Log.i(LOG_TAG, "yet-to-map-Mapping2: " + action.Mapping);
                    Log.i(LOG_TAG, "currentBtnDetail-area: " + currentBtnDetail);

                    switch (currentBtnDetail) {
                        case 3:
                            invokeSDFMethods(5);
                            break;
                        case 4:
                            invokeSDFMethods(6);
                            break;
                        case 5:
                            invokeSDFMethods(7);
                            break;
                        case 0:
                            invokeSDFMethods(2);
                            DataUtils.bSummaryDetailsPressed = true;
                            DataUtils.bSummaryDetailsHighLight = true;
                            break;
                        case 1:
                            DataUtils.bSummaryDetailsPressed = true;
                            DataUtils.bSummaryDetailsHighLight = true;
                            invokeSDFMethods(3);
                            break;
                        case 2:
                            DataUtils.bSummaryDetailsPressed = true;
                            DataUtils.bSummaryDetailsHighLight = true;
                            invokeSDFMethods(4);
                            break;
                        default:
                            break;
                    }
                }
            }
            // if highlight false
            else {
                Log.i(LOG_TAG, "yet-to-map-Mapping3: " + action.Mapping);
                Log.i(LOG_TAG, "yet-to-map-action3 highlight: " + action.highlight);
                Log.i(LOG_TAG, "currentBtnDetail-area: " + currentBtnDetail);

                // Closing applies to the names in this list or to any control of type 5.
                if ((action.controlName.equals("Detail") ||
                        action.controlName.equals("Fees") ||
                        action.controlName.equals("Construction") ||
                        action.controlName.equals("PaymentStream") ||
                        action.controlName.equals("ReductionPayment") ||
                        action.controlName.equals("Monthly") ||
                        action.controlType.equals("5") ||
                        action.controlName.equals("DebtConsolidation") ||
                        action.controlName.equals("MidTerm") ||
                        action.controlName.equals("LongTerm")) && fm != null) {
                    String name = action.controlName;
                    String strmapping = action.Mapping;
                    Log.i(LOG_TAG, "Highlight-false-mapping: " + strmapping);

                    // Dialog families are dismissed. For highlight with type 5, the open debt
                    // consolidation rows are unhighlighted instead of the dialog being closed.
                    if (isBtnDialog(name)) {
                        if (isBtnFees(name)) {
                            Log.d("No-highlight", "feesDialogDismiss");
                            feesDialogDismiss();
                        } else if (isBtnProd(name)) {
                            Log.d("No-highlight", "paymentStreamDialogDismiss");
                            paymentStreamDialogDismiss();
                        } else if (isBtnConstruction(name)) {
                            Log.d("No-highlight", "constructionDialogDismiss");
                            constructionDialogDismiss();
                        } else if (isBtnReduction(name)) {
                            Log.d("No-highlight", "reductionPaymentDialogDismiss");
                            reductionPaymentDialogDismiss();
                        } else if (isBtnDebtConsolidation(name)) {
                            if(action.controlName.equals("highlight") && action.controlType.equals("5")) {
                                Log.d("No-highlight", "DebtConsolidationHandler");
                                if (debtConsolidationHandler != null) {
                                    Log.d(LOG_TAG, "actionListLoaded() Inside debt consoildation Handler");
                                    DebtConsolidationHandler.setHighlightRow(action.controlIndex, action.highlight);
                                }
                            }
                            else {
                                Log.d("No-highlight", "debtConsolidationDialogDismiss");
                                debtConsolidationDialogDismiss();

                            }
                        } else {
                            Log.d(LOG_TAG, "No-highlight unknown control.name: " + name);
                        }
                    } else {
                        // Other names leave the summary pages: the pressed flag is cleared and the
                        // back stack is popped until it is empty.
                        if (fm.getBackStackEntryCount() > 0) {

                            if (fm.getBackStackEntryCount() > 0) {
                                DataUtils.bSummaryDetailsPressed = false;

                                Fragment reportFrameSBD = fm.findFragmentById(R.id.one_container);

                                if (reportFrameSBD != null) {
                                    fm.popBackStack();
                                }
                            }

                            int Count = fm.getBackStackEntryCount();
                            while (Count > 0) {
                                fm.popBackStackImmediate();
                                --Count;
                            }
                        }
                    }
                }
            }

        }


        {
            // Refresh step, run whether or not an action was applied.
            Fragment reportFrame = fm.findFragmentById(R.id.one_container);

            if (reportFrame != null
                    && reportFrame instanceof Report1Fragment) {
                Log.d("MainReportNav-R1", "Report1Fragment");

                // The table view is not forced while a summary page is marked pressed.
                if (!DataUtils.bSummaryDetailsPressed)
                    ((Report1Fragment) reportFrame).showTableView();
            } else if (reportFrame != null
                    && reportFrame instanceof SummaryDetailsFragment) {
                Log.d("MainReportNav-SDF", " - "+currentBtnDetail);
                Log.d("MainReportNav-SDF", "DataUtils.bSummaryDetailsPressed - "+DataUtils.bSummaryDetailsPressed);
                Log.d("MainReportNav-SDF", "DataUtils.liveReportCount - "+DataUtils.liveReportCount);

                // Summary data reloads when a live report is counted, or when the page was opened
                // with both the pressed and highlight flags set; currentBtnDetail picks the data
                // set.
                if (DataUtils.liveReportCount>0 || (DataUtils.bSummaryDetailsPressed && DataUtils.bSummaryDetailsHighLight)) {
                    switch (currentBtnDetail) {
                        case 0:
                            ((SummaryDetailsFragment) reportFrame).setupPaymentBreakdownData();
                            break;
                        case 1:
                            ((SummaryDetailsFragment) reportFrame).setupClosingCostsData();
                            break;
                        case 2:
                            ((SummaryDetailsFragment) reportFrame).setupReinvestmentData();
                            break;
                        case 3:
                            ((SummaryDetailsFragment) reportFrame).setupMonthlyData();
                            break;
                        case 4:
                            ((SummaryDetailsFragment) reportFrame).setupMidTermData();
                            break;
                        case 5:
                            ((SummaryDetailsFragment) reportFrame).setupLongTermData();
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Otherwise the table or graph in the tablet summary container is re-synced,
                // unless a summary page is marked pressed.
                if (!DataUtils.bSummaryDetailsPressed) {
                    Fragment reportTabletFrame = fm.findFragmentById(R.id.summary_table_view_container);

                    if (reportTabletFrame != null
                            && reportTabletFrame instanceof TableViewFragment) {

                        Log.d("MainReportNav-Table", "TableViewFragment");
                        ((TableViewFragment) reportTabletFrame).synch();
                    } else if (reportTabletFrame != null
                            && reportTabletFrame instanceof GraphViewFragment) {
                        Log.d("MainReportNav-Graph", "GraphViewFragment");
                        ((GraphViewFragment) reportTabletFrame).synch();
                    }
                }
            }


        }

    }

    /**
     * True when any one of the five name families matches.
     */
    private final boolean isBtnDialog(String name) {

        if (isBtnFees(name) == true)
            return true;
        else if (isBtnProd(name) == true)
            return true;
        else if (isBtnConstruction(name) == true)
            return true;
        else if (isBtnReduction(name) == true)
            return true;
        else if (isBtnDebtConsolidation(name) == true)
            return true;

        else
            return false;
    }

    private final boolean isBtnFees(String name) {
        // fee buttons are recognised by their name length only
        return (name != null && name.length() == 4);
    }

    /**
     * Matches btnCurrent, PaymentStream, or PaymentStream followed by exactly one more character,
     * such as PaymentStream3; PaymentStreamSec is 16 characters long and does not match.
     */
    private final boolean isBtnProd(String name) {

        if (BTN_PROD_CURRENT.equals(name))
            return true;

        if (BTN_PROD.equals(name))
            return true;

        if (name != null && name.length() == BTN_PROD.length() + 1 && name.startsWith(BTN_PROD))
            return true;

            return false;
    }

    /**
     * Both constants hold the same text, so only ReductionPayment matches.
     */
    private final boolean isBtnReduction(String name) {

        if (BTN_REDUCTION_CURRENT.equals(name))
            return true;

        if (BTN_REDUCTION.equals(name))
            return true;

        return false;
    }

    private final boolean isBtnConstruction(String name) {

        if (BTN_CNST_CURRENT.equals(name))
            return true;

        if (BTN_CONSTRUCTION.equals(name))
            return true;

        return false;
    }

    /**
     * Besides the two debt consolidation names, the literal highlight belongs to this family.
     */
    private final boolean isBtnDebtConsolidation(String name) {

        if (BTN_DEBT_CONSOLIDATION_CURRENT.equals(name))
            return true;

        if (BTN_DEBT_CONSOLIDATION.equals(name))
            return true;

        if ("highlight".equals(name))
            return true;

        return false;
    }


    /**
     * Names outside the fee family are logged and give 0.
     */
    private final int getBtnFeesIndex(String name) {

        if (!isBtnFees(name)) {
            Log.d(LOG_TAG, "getBtnFeesIndex() unknown name:  " + name);
            return 0;
        }

        if ( BTN_FEES_CURRENT.equals(name))
            return 0;

        return getBtnIndex(name, 4);

    }

    /**
     * btnCurrent gives 0, as does bare PaymentStream, since no character follows the 13-character
     * prefix. PaymentStream4 gives 4, and PaymentStreamX fails to parse and gives 0.
     */
    private final int getBtnProdIndex(String name) {

        if (!isBtnProd(name)) {
            Log.d(LOG_TAG, "getBtnProdIndex() unknown name:  " + name);
            return 0;
        }

        if (BTN_PROD_CURRENT.equals(name))
            return 0;

        return getBtnIndex(name, BTN_PROD.length());

    }

    private final int getBtnDebtConsolidationIndex(String name) {

        if (!isBtnDebtConsolidation(name)) {
            Log.d(LOG_TAG, "getBtnProdIndex() unknown name:  " + name);
            return 0;
        }

        if (BTN_PROD_CURRENT.equals(name))
            return 0;

        return getBtnIndex(name, 13);

    }

    /**
     * btnCurrentConstruction gives 0; other names read the single character at position 13.
     */
    private final int getBtnConstructionIndex(String name) {

        if (!isBtnConstruction(name)) {
            Log.d(LOG_TAG, "getBtnConstructionIndex() unknown name:  " + name);
            return 0;
        }

        if (BTN_CNST_CURRENT.equals(name))
            return 0;

        return getBtnIndex(name, 13);

    }

    private final int getBtnReductionIndex(String name) {

        if (!isBtnReduction(name)) {
            Log.d(LOG_TAG, "getBtnReductionIndex() unknown name:  " + name);
            return 0;
        }

        if (BTN_CNST_CURRENT.equals(name))
            return 0;

        return getBtnIndex(name, 13);

    }

    // reads the single digit that follows the prefix
    private final int getBtnIndex (String name , int prefixLen) {

        // Names too short to hold a character after the prefix give 0. Only one character is read,
        // so PaymentStream12 yields 1.
        if (name.length() < prefixLen + 1)
            return 0;

        return parseInt (name.substring(prefixLen, prefixLen + 1));
    }

    /**
     * Text that is not an integer is logged and gives 0 instead of throwing.
     */
    private final int parseInt(String str) {

        int n = 0;

        try {

            n = Integer.parseInt(str);
        }
        catch (NumberFormatException ex) {
            Log.d(LOG_TAG, ex.toString());
        }

        return n;
    }

    /**
     * Only the first product is checked, matching current or rent in any letter case; an empty
     * list throws IndexOutOfBoundsException from get(0).
     */
    public boolean hasCurrent(List<LoanProduct> products) {

        LoanProduct product = products.get(0);

        if ("current".equalsIgnoreCase(product.Name))
            return true;

        if ("rent".equalsIgnoreCase(product.Name))
            return true;

        return false;
    }


    /**
     * Action indexes count a leading current or rent column, so without one the index moves down
     * by one. With products A and B, index 1 selects A; with Current and A, index 1 also selects
     * A. Negative results clamp to 0, and an index past the end throws.
     */
    private void feesDialogShow(int index) {
        Log.i(LOG_TAG, "RA feesDialogShow() " + index);

        List<LoanProduct> products = theReport.edgeReport.LoanProducts;

        if (!hasCurrent(products))
            --index;

        if (index < 0)
            index = 0;

        LoanProduct product = products.get(index);
        feeDetailHandler = new FeeDetailHandler(product, theReport, getAdminMode() , -1 );

        // The handler's onClick gets the first child of the content frame, which is the view
        // inflated from activity_report.
        ViewGroup viewGroup  = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        feeDetailHandler.onClick(viewGroup);
    }


    /**
     * Does nothing without an open dialog. The handler is cleared after dismissing, so later
     * highlight actions open a fresh dialog.
     */
    private void feesDialogDismiss() {

        Log.i(LOG_TAG, "RA feesDialogDismiss()");
        if (feeDetailHandler == null)
            return;

        feeDetailHandler.getDialog().dismiss();

        feeDetailHandler = null;
    }

    /**
     * Same index adjustment and root view as feesDialogShow; the stored handler is the one later
     * highlight actions reuse.
     */
    private final void constructionDialogShow(int index) {
        Log.i(LOG_TAG, "RA constructionDialogShow() " + index);

        List<LoanProduct> products = theReport.edgeReport.LoanProducts;

        if (!hasCurrent(products))
            --index;

        if (index < 0)
            index = 0;

        LoanProduct product = products.get(index);
        constructionHandler = new ConstructionHandler(product, theReport, getAdminMode() , -1 );

        ViewGroup viewGroup  = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        constructionHandler.onClick(viewGroup);
    }

    private final void constructionDialogDismiss() {

        Log.i(LOG_TAG, "RA constructionDialogDismiss()");
        if (constructionHandler == null)
            return;

        constructionHandler.getDialog().dismiss();

        constructionHandler = null;
    }

    private final void debtConsolidationDialogShow(int index) {
        Log.i(LOG_TAG, "RA debtConsolidationDialogShow() " + index);

        List<LoanProduct> products = theReport.edgeReport.LoanProducts;

        if (!hasCurrent(products))
            --index;

        if (index < 0)
            index = 0;

        LoanProduct product = products.get(index);
        // Unlike the other dialogs, this handler receives the adjusted product index.
        debtConsolidationHandler = new DebtConsolidationHandler(product, theReport, getAdminMode() , index);
        ViewGroup viewGroup  = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        debtConsolidationHandler.onClick(viewGroup);
    }

    private final void debtConsolidationDialogDismiss() {

        Log.i(LOG_TAG, "RA debtConsolidationDialogDismiss()");
        if (debtConsolidationHandler == null)
            return;

        debtConsolidationHandler.getDialog().dismiss();

        debtConsolidationHandler = null;
    }

    /**
     * nLien goes to the handler: 1 for the second lien and 0 otherwise, as chosen in
     * actionListLoaded.
     */
    private final void paymentStreamDialogShow(int index ,int nLien) {
        Log.i(LOG_TAG, "paymentStreamDialogShow() " + index);

        List<LoanProduct> products = theReport.edgeReport.LoanProducts;

        if (!hasCurrent(products))
            --index;

        if (index < 0)
            index = 0;

        LoanProduct product = products.get(index);

        paymentStreamHandler = new PaymentStreamHandler(product, theReport, getAdminMode(),nLien);

        ViewGroup viewGroup  = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        paymentStreamHandler.onClick(viewGroup);
    }

    /**
     * Same index adjustment as the other dialogs; the handler kept here receives later row
     * highlights.
     */
    private final void reductionPaymentDialogShow(int index) {
        Log.i(LOG_TAG, "reductionPaymentDialogShow() " + index);

        List<LoanProduct> products = theReport.edgeReport.LoanProducts;

        if (!hasCurrent(products))
            --index;

        if (index < 0)
            index = 0;

        LoanProduct product = products.get(index);

        principalReductionHandler = new PrincipalReductionHandler(product, theReport, getAdminMode(), -1);

        ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        principalReductionHandler.onClick(viewGroup);
    }

    /**
     * Called before reopening, so only one payment stream handler is tracked at a time.
     */
    private final void paymentStreamDialogDismiss() {

        Log.i(LOG_TAG, "paymentStreamDialogDismiss()");
        if (paymentStreamHandler == null)
            return;

        paymentStreamHandler.getDialog().dismiss();

        paymentStreamHandler = null;
    }

    private final void reductionPaymentDialogDismiss() {

        Log.i(LOG_TAG, "reductionPaymentDialogDismiss()");
        if (principalReductionHandler == null)
            return;

        principalReductionHandler.getDialog().dismiss();

        principalReductionHandler = null;
    }

    /**
     * May be null after resetReport or after a failed read.
     */
    public Report getReport() {
        return theReport;
    }
    /**
     * Only clears the field; nothing here loads a replacement report.
     */
    public void resetReport() {
        theReport=null;
    }

    /**
     * Reads the contact from the DataUtils singleton, not from this activity's mSecondContact
     * field.
     */
    public MobileContact getSecondContact() {
        return DataUtils.getInstance().mSecondContact;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public SynchDataContainer getSynchDataContainer() {
        return mSynchDataContainer;
    }

    /**
     * Opens the contact dialog for the report's user, using ThemeId when it is non-empty and 0
     * otherwise.
     */
    public void userClicked(View v) {
        if (mUserInfo != null && mUserInfo.user != null) {
            ContactDialog contactDialog = new ContactDialog();
            contactDialog.show(getSupportFragmentManager(), "ContactDlg");
            contactDialog.setInfo(mUserInfo);
            contactDialog.setThemeId(theReport!=null && theReport.edgeReport!=null && theReport.edgeReport.ThemeId!=null && theReport.edgeReport.ThemeId.length()>0 ? theReport.edgeReport.ThemeId : "0");
            contactDialog.setThemeSetting(theReport.edgeReport.ThemeSetting2);
        }
    }

    /**
     * Shows the second contact, tagged with the report's analysis id, only when the report has a
     * main contact.
     */
    public void contactClicked(View v) {
        if (theReport != null && theReport.edgeReport != null && theReport.edgeReport.contact != null) {
            ContactDialog contactDialog = new ContactDialog();
            contactDialog.setAnalysisId(theReport.getAnalysisId());
            contactDialog.show(getSupportFragmentManager(), "ContactDlg");
            contactDialog.setInfo(getSecondContact());

        }
    }

    /**
     * Opens the disclaimer as non-initial, so dismissing it starts no video service.
     */
    public void termsAndConditionsClicked(View v) {
        showDisclaimer(false);
    }


    public static class PropertyFeatureAdapter extends ArrayAdapter<String> {
        List<String> data;

        public PropertyFeatureAdapter(Context ctx, List<String> arr) {
            super(ctx, 0, arr);
            data = arr;
        }

        // two features are shown per row
        @Override
        public int getCount() {
            // Rounds up: 5 features give (5 + 1) / 2 = 3 rows, 4 give 2, and 0 give 0.
            return (data.size() + 1) / 2;
        }

        @Override
        public View getView(int i, View v, ViewGroup parent) {

            // A recycled row is reused when given, so both fields are set on every call.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.property_features_row, parent, false);
            }

            TextView feature1 = ((TextView)v.findViewById(R.id.row_field1));
            feature1.setText(data.get(i*2));

            TextView feature2 = ((TextView)v.findViewById(R.id.row_field2));

            // The last row of an odd list has no partner; the blank text also clears whatever a
            // recycled row showed.
            if (i*2+1 < data.size())
                feature2.setText(data.get(i*2+1));
            else
                feature2.setText("");

            return v;
        }
    }


    /**
     * A missing or empty list shows a toast; otherwise a dialog lists the features two per row.
     */
    public void ohfPropertyFeaturesClicked(View v) {
        if (isFinishing())
            return;

        List<String> features = theReport.edgeReport.PropertyFeatures;

        if(features == null || features.size()==0){
            EdgeUtils.DisplayGenericToast(this, "No property features available to show.",Toast.LENGTH_SHORT,Color.parseColor("#FFFFFF"),R.color.red);

        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this ,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

            builder.setTitle( DataUtils.getInstance().getMenuLabelMonthlySavings());
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            LayoutInflater inflater = getLayoutInflater();
            View dlgView = inflater.inflate(R.layout.property_features, null);

            builder.setView(dlgView);
            // Below Honeycomb the dialog body gets a white background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                dlgView.setBackgroundColor(this.getResources().getColor(android.R.color.white));


            ListView list = (ListView)dlgView.findViewById(R.id.list_view);
            ArrayAdapter<String> adapter = new PropertyFeatureAdapter(this, features);
            list.setAdapter(adapter);

            AlertDialog dialog = builder.create();
            // lp starts as a copy of the window's current attributes, so only width and height
            // change when it is applied after show().
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }
    }


    /**
     * Shares the short URL as plain text through an ACTION_SEND intent, with the subject taken
     * from the DataUtils label.
     */
    public void shareReportClicked(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, ""+theReport.shortUrl);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, DataUtils.getInstance().getNonServiceLabelShortURLReportSubject());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Shows the report's mid-term and long-term sidebar texts in one dialog.
     */
    public void sbdMoreInfoClicked(View v) {
        if (theReport == null)
            return;

        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(DataUtils.getInstance().getMenuLabelMoreBtn());

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dlgView = inflater.inflate(R.layout.sbd_more_info, null);

        builder.setView(dlgView);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            dlgView.setBackgroundColor(this.getResources().getColor(android.R.color.white));

        TextView label = (TextView) dlgView.findViewById(R.id.label_short_descr);
        label.setText(theReport.edgeReport.MidTermSideBar);

        label = (TextView) dlgView.findViewById(R.id.label_long_descr);
        label.setText(theReport.edgeReport.LongTermSideBar);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The parameter shadows the field, so callers choose which page's data to reload; a
     * Report1Fragment gets its table view instead.
     */
    public void refreshFragments(int currentBtnDetail)
    {
        Fragment reportFrame = getSupportFragmentManager().findFragmentById(R.id.one_container);

        if (reportFrame != null
                && reportFrame instanceof Report1Fragment) {
            ((Report1Fragment) reportFrame).showTableView();
        } else if (reportFrame != null
                && reportFrame instanceof SummaryDetailsFragment) {
            switch (currentBtnDetail) {
                case 0:
                    ((SummaryDetailsFragment) reportFrame).setupPaymentBreakdownData();
                    break;
                case 1:
                    ((SummaryDetailsFragment) reportFrame).setupClosingCostsData();
                    break;
                case 2:
                    ((SummaryDetailsFragment) reportFrame).setupReinvestmentData();
                    break;
                case 3:
                    ((SummaryDetailsFragment) reportFrame).setupMonthlyData();
                    break;
                case 4:
                    ((SummaryDetailsFragment) reportFrame).setupMidTermData();
                    break;
                case 5:
                    ((SummaryDetailsFragment) reportFrame).setupLongTermData();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Admin only. It clears local highlight state and redraws at once, then clears on the server
     * from a worker thread and redraws again on the main thread once that call returns.
     */
    public void clearAllHighlights()
    {
        if (!getAdminMode())
            return;

        mSynchDataContainer.clearAll();

        refreshFragments(currentBtnDetail);

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService service = new MCEdgeEditorService();

                service.clearAllLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType());

                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshFragments(currentBtnDetail);
                    }
                });
            }
        });
    }

    /**
     * Watch now is wired to the negative button and cancel to the positive one; watch now turns
     * video on and switches to the video page when video exists.
     */
    public void showVideoConfirmationDialog() {
        if (isFinishing())
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this ,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(DataUtils.getInstance().getMenuLabelVideoMsg_stmt());
        builder.setMessage(DataUtils.getInstance().getMenuLabelViewVideoMsg());

        builder.setNegativeButton(DataUtils.getInstance().getMenuLabelWatchNow(),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle watch now case
                dialog.dismiss();
                if (theReport == null)
                    return;
                if (hasVideo()) {

                    mVideoIsOn = true;
                    showVideoFragment();

                }

            }
        });

        builder.setPositiveButton(DataUtils.getInstance().getMenuLabelCancelBtn(),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Handle cancel case
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // The background drawable is set before show, so the dialog first appears with it.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog));
        dialog.show();


    }

    /**
     * Admin only. The header's tag holds the 1-based column number before a colon, so tag 3:x
     * gives column index 2. The state goes from unset to true and then toggles. A non-numeric
     * number throws NumberFormatException.
     */
    public void reportHeaderClicked(View v) {


        if (mSynchDataContainer.adminMode == false)
            return;

        String sInfo = v.getTag().toString();

        String[] params = sInfo.split(":");

        if (params == null || params.length < 2)
            return;



        final int columnIndex = Integer.parseInt(params[0])-1;

        if (mSynchDataContainer.columnStates[columnIndex] == null) {
            mSynchDataContainer.columnStates[columnIndex] = true;
        }
        else
            mSynchDataContainer.columnStates[columnIndex] = !mSynchDataContainer.columnStates[columnIndex];


        // The queued action carries the shifted index when isHideFirstCol is set, so column index
        // 2 becomes 3.
        SynchAction action = new SynchAction();

        action.isColumn = true;
        action.controlType = "TEXT";
        action.controlName = "ProdName";
        action.highlight = mSynchDataContainer.columnStates[columnIndex];
        action.controlIndex = (isHideFirstCol?columnIndex+1:columnIndex);

        mSynchDataContainer.actionList.add(action);

        Fragment reportFrame = getSupportFragmentManager().findFragmentById(R.id.one_container);

        if (reportFrame != null
                && reportFrame instanceof SummaryDetailsFragment) {
            // Unlike refreshFragments, an unknown currentBtnDetail falls back to the payment
            // breakdown data.
            switch (currentBtnDetail) {
                case 0:
                    ((SummaryDetailsFragment) reportFrame).setupPaymentBreakdownData();
                    break;
                case 1:
                    ((SummaryDetailsFragment) reportFrame).setupClosingCostsData();
                    break;
                case 2:
                    ((SummaryDetailsFragment) reportFrame).setupReinvestmentData();
                    break;
                case 3:
                    ((SummaryDetailsFragment) reportFrame).setupMonthlyData();
                    break;
                case 4:
                    ((SummaryDetailsFragment) reportFrame).setupMidTermData();
                    break;
                case 5:
                    ((SummaryDetailsFragment) reportFrame).setupLongTermData();
                    break;

                default:
                    ((SummaryDetailsFragment) reportFrame).setupPaymentBreakdownData();
                    break;
            }
        }
        else
        if (reportFrame != null
                && reportFrame instanceof Report1Fragment) {


            ((Report1Fragment) reportFrame).showTableView();
        }

        // The save runs on a worker thread after the local redraw, with an empty control name.
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                String controlName = "";

                MCEdgeEditorService service = new MCEdgeEditorService();

                service.saveLiveReport(theReport.isDev, theReport.getAnalysisId(), theReport.getReportType(), 1, controlName, columnIndex, DataUtils.getSyncControlType("ProdName"), mSynchDataContainer.columnStates[columnIndex], "");
            }
        });


    }

    /**
     * Builds the disclaimer from the TRID label text, the report disclaimer and any extended
     * disclaimer, taking the language-1 variants when LANGUAGE_ID is 1 and they are non-empty. The
     * dialog also receives both variants of each text.
     */
    public void showDisclaimer(final boolean isInitialDisclaimer) {

        if (isFinishing())
            return;

        String reportDisclaimer= theReport.edgeReport.Disclaimer;
        if(CompanionUtils.LANGUAGE_ID==1 && theReport.edgeReport.Disclaimer_1!=null && theReport.edgeReport.Disclaimer_1.length()>0)
            reportDisclaimer=theReport.edgeReport.Disclaimer_1;


        // With label L, disclaimer D and extended text E, the result is L, a blank line, D, a
        // blank line, E and a final newline; with no E, the second blank line and E are left out.
        String composedDisclaimer=DataUtils.getInstance().getNonServiceLabelTridText()+"\n\n"+reportDisclaimer;


        MessageDialog dlg = new MessageDialog();
        dlg.setReportDisclaimerText(theReport.edgeReport.Disclaimer);
        dlg.setReportDisclaimerTextSpanish(theReport.edgeReport.Disclaimer_1);

        String reportExtDisclaimer=theReport.edgeReport.ExtDisclaimer;
        if(CompanionUtils.LANGUAGE_ID==1 && theReport.edgeReport.ExtDisclaimer_1!=null && theReport.edgeReport.ExtDisclaimer_1.length()>0)
            reportExtDisclaimer=theReport.edgeReport.ExtDisclaimer_1;

        dlg.setReportExtDisclaimerText(theReport.edgeReport.ExtDisclaimer);
        dlg.setReportExtDisclaimerTextSpanish(theReport.edgeReport.ExtDisclaimer_1);

        if (reportExtDisclaimer != null && reportExtDisclaimer.length()>0)
            composedDisclaimer += "\n\n"+reportExtDisclaimer;

        composedDisclaimer += "\n";
        dlg.setHasVideo(hasVideo());

        dlg.setUseCase(0);
        dlg.setTitleText(DataUtils.getInstance().getNonServiceLabelDisclosureButtonText().toUpperCase());
        dlg.setButtonPreamble(DataUtils.getInstance().getMenuLabelUnderstandClause());
        dlg.setDisclaimerText(composedDisclaimer);

        dlg.setDismissListener(new MessageDialog.DialogDimissed() {
            @Override
            public void dimissed() {

                // Only the initial disclaimer, with video, starts the floating player. Before
                // Android M the service starts without a runtime check; from M on, without overlay
                // permission the settings screen opens and onActivityResult starts the service on
                // return.
                if (isInitialDisclaimer && hasVideo()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                    } else {
                        if (Settings.canDrawOverlays(ReportActivity.this)) {
                            startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                        } else {
                            askPermission();
                        }
                    }
                }
            }
        });

        // give the theme images up to two seconds to finish loading
        try {
            for (int i = 0; i < 2; i++) {
                if (!ThemeManager.bLoadingImages)
                    break;

                Thread.sleep(1000);

            }
        } catch (Exception ex) {
            Log.d("showDisclaimer", "Error in thread sleep");
        }

        // bDlg lets actionListLoaded dismiss and re-show this dialog.
        DataUtils.bShowingDisclaimer = true;
        DataUtils.bDlg = dlg;
        dlg.show(getSupportFragmentManager(), "Disclaimer Dialog");
    }

    /**
     * Builds the same dialog as showDisclaimer. After the initial one is dismissed it also opens
     * the report password dialog, since hasVideo() is true whenever DataUtils.bPendingReport is
     * set, which is when showInitialDisclaimer calls this method.
     */
    public void showPendingReportDisclaimer(final boolean isInitialDisclaimer, final FragmentActivity mActivity) {

        if (isFinishing())
            return;

        String reportDisclaimer= theReport.edgeReport.Disclaimer;

        if(CompanionUtils.LANGUAGE_ID==1 && theReport.edgeReport.Disclaimer_1!=null && theReport.edgeReport.Disclaimer_1.length()>0)
            reportDisclaimer=theReport.edgeReport.Disclaimer_1;

        String composedDisclaimer = DataUtils.getInstance().getNonServiceLabelTridText() + "\n\n" + reportDisclaimer;


        MessageDialog dlg = new MessageDialog();
        dlg.setReportDisclaimerText(theReport.edgeReport.Disclaimer);
        dlg.setReportDisclaimerTextSpanish(theReport.edgeReport.Disclaimer_1);


        String reportExtDisclaimer=theReport.edgeReport.ExtDisclaimer;
        if(CompanionUtils.LANGUAGE_ID==1 && theReport.edgeReport.ExtDisclaimer_1!=null && theReport.edgeReport.ExtDisclaimer_1.length()>0)
            reportExtDisclaimer=theReport.edgeReport.ExtDisclaimer_1;

        dlg.setReportExtDisclaimerText(theReport.edgeReport.ExtDisclaimer);
        dlg.setReportExtDisclaimerTextSpanish(theReport.edgeReport.ExtDisclaimer_1);

        if (reportExtDisclaimer != null && reportExtDisclaimer.length() > 0)
            composedDisclaimer += "\n\n" + reportExtDisclaimer;

        composedDisclaimer += "\n";
        dlg.setHasVideo(hasVideo());

        dlg.setUseCase(0);
        dlg.setTitleText(DataUtils.getInstance().getNonServiceLabelDisclosureButtonText().toUpperCase());
        dlg.setButtonPreamble(DataUtils.getInstance().getMenuLabelUnderstandClause());
        dlg.setDisclaimerText(composedDisclaimer);

        dlg.setDismissListener(new MessageDialog.DialogDimissed() {
            @Override
            public void dimissed() {

                if (isInitialDisclaimer && hasVideo()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                    } else {
                        if (Settings.canDrawOverlays(ReportActivity.this)) {
                            startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                        } else {
                            askPermission();
                        }
                    }
                    // The builder gets the second contact's user id and the report's analysis id,
                    // client id and flags, read from DataUtils and theReport when the dialog is
                    // dismissed.
                    MCReportPasswordDialogBuilder passwordDialogBuilder = new MCReportPasswordDialogBuilder(mActivity, false, "", DataUtils.mSecondContact.UserId, theReport.reportFlags.analysisId, true, false, theReport.isDev, theReport.reportFlags.clientId, theReport.reportFlags);
                    passwordDialogBuilder.show();
                }
            }
        });

        try {
            for (int i = 0; i < 2; i++) {
                if (!ThemeManager.bLoadingImages)
                    break;

                Thread.sleep(1000);

            }
        } catch (Exception ex) {
            Log.d("showDisclaimer", "Error in thread sleep");
        }

        DataUtils.bShowingDisclaimer = true;
        DataUtils.bDlg = dlg;
        dlg.show(getSupportFragmentManager(), "Disclaimer Dialog");
    }

    /**
     * Variant that always uses the primary-language texts: no language-1 variant is chosen or
     * passed, SetNoXlation is set, the title is not upper-cased, there is no wait for theme
     * images, and DataUtils.bDlg is not updated.
     */
    public void showDisclaimerNoXlation(final boolean isInitialDisclaimer) {

        if (isFinishing())
            return;

        String reportDisclaimer= theReport.edgeReport.Disclaimer;


        String composedDisclaimer=DataUtils.getInstance().getNonServiceLabelTridText()+"\n\n"+reportDisclaimer;


        MessageDialog dlg = new MessageDialog();
        dlg.setReportDisclaimerText(theReport.edgeReport.Disclaimer);

        String reportExtDisclaimer=theReport.edgeReport.ExtDisclaimer;

        if (reportExtDisclaimer != null && reportExtDisclaimer.length()>0){
            dlg.setReportExtDisclaimerText(reportExtDisclaimer);
            composedDisclaimer += "\n\n"+reportExtDisclaimer;
        }

        composedDisclaimer += "\n";
        dlg.setHasVideo(hasVideo());
        dlg.SetNoXlation(true);
        dlg.setUseCase(0);
        dlg.setTitleText(DataUtils.getInstance().getMenuLabelDisclosure());
        dlg.setButtonPreamble(DataUtils.getInstance().getMenuLabelUnderstandClause());
        dlg.setDisclaimerText(composedDisclaimer);

        dlg.setDismissListener(new MessageDialog.DialogDimissed() {
            @Override
            public void dimissed() {

                if (isInitialDisclaimer && hasVideo()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                    } else {
                        if (Settings.canDrawOverlays(ReportActivity.this)) {
                            startService(new Intent(ReportActivity.this, FloatingVideoPlayerService.class));
                        } else {
                            askPermission();
                        }
                    }
                }
            }
        });

        DataUtils.bShowingDisclaimer = true;
        dlg.show(getSupportFragmentManager(), "Disclaimer Dialog");
    }

    /**
     * Colours the action bar from ThemeManager.guiThemeColor; Color.parseColor throws
     * IllegalArgumentException for text it cannot parse.
     */
    public void updateActionBarBGColor() {
        if(theReport == null || theReport.edgeReport == null)
            return;

        if (isFinishing())
            return;

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ThemeManager.guiThemeColor)));

    }


    /**
     * Opens a ReportDetailsFragment for the given context in report_container, with a back-stack
     * entry named after the context, such as 5 from monthlyClicked.
     */
    private void showViewContext(int viewContext, boolean isHighLevel) {

        if(theReport == null || theReport.edgeReport == null)
            return;

        if (isFinishing())
            return;

        FragmentManager fm = getSupportFragmentManager();

        Fragment frag = fm.findFragmentById(R.id.report_container);

        boolean isOpenHouse = getReport().getReportType() == 3;
        String propertyAddress = "Open House Flyer";
        if (theReport.edgeReport.contact != null) {
            MobileContact mainContact = theReport.edgeReport.contact;
            if (mainContact.PropertyAddress != null && mainContact.PropertyAddress.length() > 0) {
                propertyAddress = "Open House Flyer : " + mainContact.PropertyAddress;
            }
        }


        // For other types an existing details page is popped first, and the new one is then added
        // on top; type 3 replaces instead and titles the page with the property address when it is
        // known.
        if (frag!=null && isOpenHouse == false) {
            fm.popBackStackImmediate();
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ThemeManager.guiThemeColor)));

        if (isOpenHouse == true) {
            ReportDetailsFragment details = ReportDetailsFragment.createInstance(viewContext, isHighLevel, propertyAddress);

            fm.beginTransaction().replace(R.id.report_container, details).addToBackStack(""+viewContext)
                            .commit();
        } else {
            ReportDetailsFragment details = ReportDetailsFragment.createInstance(viewContext, isHighLevel, "");

            fm.beginTransaction().add(R.id.report_container, details).addToBackStack(""+viewContext)
                    .commit();
        }
    }

    /**
     * Works like showViewContext with type 1 in place of 3 and a seller buydown title.
     */
    private void showViewContextSBD(int viewContext, boolean isHighLevel) {

        if(theReport == null || theReport.edgeReport == null)
            return;

        if (isFinishing())
            return;

        FragmentManager fm = getSupportFragmentManager();

        Fragment frag = fm.findFragmentById(R.id.report_container);

        boolean isSBDSellerBuyDown = getReport().getReportType() == 1;
        String propertyAddress = "Seller Buydown";
        if (theReport.edgeReport.contact != null) {
            MobileContact mainContact = theReport.edgeReport.contact;
            if (mainContact.PropertyAddress != null && mainContact.PropertyAddress.length() > 0) {
                propertyAddress = "Seller Buydown : " + mainContact.PropertyAddress;
            }
        }


        if (frag!=null && isSBDSellerBuyDown == false) {
            fm.popBackStackImmediate();
        }

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(ThemeManager.guiThemeColor)));

        if (isSBDSellerBuyDown == true) {
            ReportDetailsFragment details = ReportDetailsFragment.createInstance(viewContext, isHighLevel, propertyAddress);

            fm.beginTransaction().replace(R.id.report_container, details).addToBackStack(""+viewContext)
                    .commit();
        } else {
            ReportDetailsFragment details = ReportDetailsFragment.createInstance(viewContext, isHighLevel, "");

            fm.beginTransaction().add(R.id.report_container, details).addToBackStack(""+viewContext)
                    .commit();
        }
    }


    /**
     * Context 1 with isHighLevel true is the summary; 5, 6 and 7 are monthly, short term and long
     * term, the numbers onBackPressed maps back to control names.
     */
    public void summaryClicked(View v) {
        showViewContext(1, true);
    }

    public void monthlyClicked(View v) {
        showViewContext(5, false);
    }

    public void shortTermClicked(View v) {
        showViewContext(6, false);
    }

    public void longTermClicked(View v) {
        showViewContext(7, false);
    }

    public void sbdBuydownClicked(View v) {
        showViewContextSBD(1, true);
    }

    public void ohfFinancingClicked(View v) {
        showViewContext(1, true);
    }

    /**
     * Fragments implement this to learn when mUserInfo is ready; setUserInfoDetailsfromReport
     * calls it on each attached one.
     */
    public interface UserInfoDisplay {
        public void showUserData();
    }

    /**
     * Page 0 is a ReportFragment given the video flag and the short URL. Page 1, a
     * VideoPlayerFragment, exists only when the adapter was built with video, and other positions
     * return null.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {
        private boolean mHasVideo = false;
        private String shortUrl = null;

        public SectionsPagerAdapter(FragmentManager fm, boolean hasVideo, String url) {
            super(fm);

            mHasVideo = hasVideo;
            shortUrl = url;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    ReportFragment frag = new ReportFragment();
                    frag.setHasVideo(mHasVideo);
                    frag.setShortUrl(shortUrl);
                    return frag;
                case 1:
                    return new VideoPlayerFragment();
            }
            return null;
        }


        @Override
        public int getCount() {
            return mHasVideo ? 2 : 1;
        }


        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return "REPORT";
                case 1:
                    return "VIDEO";
            }
            return null;
        }
    }

    /**
     * Moves to the video page with animation and tries to play; playback starts only when video is
     * on and the player is prepared.
     */
    public void showVideoFragment() {
        ViewPager viewPager= (ViewPager) findViewById(R.id.pager);
        viewPager.setCurrentItem(1, true);
        startVideo();
    }

    /**
     * Admin mode and the video flag change only when their keys are present. If the Report
     * constructor throws IOException, the activity finishes and theReport keeps its old value,
     * which is null during onCreate.
     */
    private void readReport(Bundle b) {

        if (b.containsKey(IS_ADMIN_MODE))
            mSynchDataContainer.adminMode = b.getBoolean(IS_ADMIN_MODE);

        String text = b.getString(REPORT_KEY);

        final String[] reportFlagsParam = {b.getString(FLAGS_KEY)};
        String shortUrl = b.getString(SHORT_URL_KEY);
        boolean isDev = b.getBoolean(IS_DEV_KEY, false);

        if (b.containsKey(KEY_HAS_VIDEO))
            mHasVideo = b.getBoolean(KEY_HAS_VIDEO);

        try {
            theReport = new Report(text, new ReportFlags(reportFlagsParam[0]), shortUrl, isDev);
        } catch (IOException e) {
            finish();
        }
    }

    public static final String KEY_HAS_VIDEO = "HasVideo";

    /**
     * Every id maps to AppTheme.
     */
    private int getThemeResourceId(String themeId) {
        return R.style.AppTheme;
    }

    /**
     * Fetches the contact for the report's analysis and report ids on a background thread, then
     * hands it to the main thread in onPostExecute.
     */
    private class LoadContactImagesTask extends AsyncTask<Report, Void, MobileContact> {
        private static final String GET_CONTACT = "GetContact";

        @Override
        public MobileContact doInBackground(Report... reports) {
            Report r = reports[0];
            MobileContact contact = null;

            // Without flags no request is made and the result is null.
            if(r.reportFlags == null)
                return null;

            String baseUrl = r.isDev ? "https://dev-api.example/EdgeMobileService/EdgeService.svc/json/"
                    : "https://api.example/edgeMobileService/edgeservice.svc/json/";
            baseUrl += GET_CONTACT;
            baseUrl += "?analysisId=" + r.reportFlags.analysisId + "&reportType=" + r.reportFlags.reportId;
            // clientId 0 sends isClient=true; any other value sends false.
            String url = r.reportFlags.clientId == 0 ? baseUrl + "&isClient=true" : baseUrl + "&isClient=false";
            try {
                String text = DataUtils.getJsonTls(false, url);
                // A task cancelled while the request ran returns null without parsing.
                if(isCancelled())
                    return null;
                ObjectMapper mapper = new ObjectMapper();

                // Binds JSON straight to fields of any visibility, ignoring getters, setters and
                // creators, and the next line skips unknown properties instead of failing.
                mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY).withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);


                contact = mapper.readValue(text, MobileContact.class);
            }
            catch (Exception ex)
            {
                // Any failure is printed and the result stays null.
                ex.printStackTrace();
            }

            return contact;
        }

        @Override
        public void onPostExecute(final MobileContact result) {

            // Runs on the main thread, so the image fragments can be refreshed directly.
            mSecondContact = result;
            handleContactImages();
        }

    }

    /**
     * Asks the left panel, when it is an OHF or SBD fragment, to show its property image, and the
     * contact panel to show its contact; the instanceof checks skip absent or other fragments.
     */
    private void handleContactImages() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment frag = fm.findFragmentById(R.id.left_container);

        if (frag instanceof OHFFragment)
            ((OHFFragment) frag).showPropertyImage();
        else
            if (frag instanceof SBDFragment)
                ((SBDFragment) frag).showPropertyImage();

        frag = fm.findFragmentById(R.id.contact_container);
        if (frag instanceof ContactInfoFragment)
            ((ContactInfoFragment) frag).showContact();
    }



    /**
     * Replaces mUserInfo with a fresh object built from the stored report user; DisplayName takes
     * the first name and Phone takes HomePhone.
     */
    public void updateUserInfoFromReport(ReportUser dbReportUser) {
        mUserInfo = new UserInfo();
        mUserInfo.user = new User();
        mUserInfo.userSetting = new UserSetting();

        mUserInfo.user.UserAddress = new Address();
        mUserInfo.user.UserId = dbReportUser.UserId;
        mUserInfo.user.CompanyName = dbReportUser.Company;
        mUserInfo.user.UserAddress.StreetAddress = dbReportUser.ContactAddress;
        mUserInfo.user.UserAddress.City = dbReportUser.ContactCity;
        mUserInfo.user.UserAddress.State = dbReportUser.ContactState;
        mUserInfo.user.UserAddress.ZipCode = dbReportUser.ContactZip;
        mUserInfo.user.Email = dbReportUser.Email;
        mUserInfo.user.Fax = dbReportUser.Fax;
        mUserInfo.user.FirstName = dbReportUser.FirstName;
        mUserInfo.user.DisplayName = dbReportUser.FirstName;
        mUserInfo.user.Phone = dbReportUser.HomePhone;
        mUserInfo.userSetting.equalHousingLogo = dbReportUser.IsEqualHousing;
        mUserInfo.user.LastName = dbReportUser.LastName;
        // License text holds up to two space-separated licences, with underscores standing for
        // spaces, so AB_12 CD_34 gives AB 12 and CD 34. Tokens past the second are dropped, and a
        // single token leaves AdditionalLicense empty.
        String[] mtLicense = dbReportUser.License.split(" ");
        if (mtLicense.length > 1) {
            mUserInfo.user.License = mtLicense[0].replaceAll("_", " ");
            mUserInfo.user.AdditionalLicense = mtLicense[1].replaceAll("_"," ");
        } else{
            mUserInfo.user.License=dbReportUser.License.replaceAll("_", " ");
            mUserInfo.user.AdditionalLicense="";
        }
        mUserInfo.user.CellPhone = dbReportUser.MobilePhone;

    }
}
