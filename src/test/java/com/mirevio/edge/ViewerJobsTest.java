package com.mirevio.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.amazon.device.messaging.ADM;
import com.mirevio.edge.fragments.GraphViewFragment;
import com.mirevio.edge.fragments.OHFFragment;
import com.mirevio.edge.fragments.SummaryDetailsFragment;
import com.mirevio.edge.fragments.TableViewFragment;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.FloatingVideoPlayerService;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The client's report viewer's jobs, each from where the program starts it, against the back-end stand-in
 * (seed.json: short links tca4001, rvo4003, ohf4102 (with a video), pwd4002).
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs MainActivity with the intent and waits until it starts ReportActivity; returns the started intent. */
    static Intent reportIntentFrom(Intent mainIntent) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        Intent[] next = new Intent[1];
        Jobs.waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && ReportActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    static String analysisName(Intent reportIntent) {
        String json = reportIntent.getStringExtra(ReportActivity.REPORT_KEY);
        int i = json.indexOf("\"AnalysisName\":\"") + 16;
        return json.substring(i, json.indexOf('"', i));
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final List<ActivityController<ReportActivity>> OPENED = new ArrayList<>();

    /** Opens the report from its link as MainActivity does; the report screen is closed after the test. */
    static ReportActivity open(String link) throws InterruptedException {
        Intent intent = reportIntentFrom(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
        OPENED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    // Leaving the report stops its 5 s tracking timer.
    @After
    public void closeReports() {
        for (ActivityController<ReportActivity> c : OPENED) {
            c.pause().stop().destroy();
        }
        OPENED.clear();
        ShadowSettings.setCanDrawOverlays(false);
    }

    static <T extends Dialog> T shownDialog(int withView) throws InterruptedException {
        Object[] found = new Object[1];
        Jobs.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(withView) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        @SuppressWarnings("unchecked")
        T d = (T) found[0];
        return d;
    }

    static String toastText() { // the app's toasts carry their text in a custom view
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static DialogFragment disclaimer(ReportActivity report) {
        return (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("Disclaimer Dialog");
    }

    // A report link opened from outside (VIEW intent) reaches MainActivity, which loads the report.
    @Test
    public void deepLinkOpensTheReport() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rptlink.example/tca4001"));
        ResolveInfo handler = app().getPackageManager().resolveActivity(view.setPackage(app().getPackageName()), 0);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);

        assertEquals("Brooks - 30 yr vs 15 yr purchase", analysisName(reportIntentFrom(view)));
    }

    // The install referrer broadcast hands the referrer to MainActivity, which opens the report it names.
    @Test
    public void installReferrerOpensTheReport() throws Exception {
        app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app().getPackageName())
                .putExtra("referrer", "utm_source=edge&utm_medium=sms&utm_content=https://rptlink.example/rvo4003"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        assertTrue(analysisName(reportIntentFrom(started)).contains("rent vs own"));
    }

    // Runs the ADM handler service for the intent KindleReceiver passed on.
    static void runKindleService() throws InterruptedException {
        Intent work = shadowOf(app()).getNextStartedService();
        assertEquals(KindleService.class.getName(), work.getComponent().getClassName());
        Robolectric.buildService(KindleService.class, work).create().startCommand(0, 1);
    }

    // An ADM push naming a report, received while the app is in the background, posts the admin alert, whose tap
    // opens that report.
    @Test
    public void admPushPostsAlertThatOpensTheReport() throws Exception {
        app().sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").setPackage(app().getPackageName())
                .addCategory(app().getPackageName()).putExtra("default", "Your rates were updated--tca4001"));
        shadowOf(Looper.getMainLooper()).idle();
        runKindleService();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Jobs.waitFor(() -> shadowOf(nm).size() == 1);

        Notification alert = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("MireVio Admin Alert!", alert.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals("Brooks - 30 yr vs 15 yr purchase", analysisName(reportIntentFrom(tap)));
    }

    // When ADM hands out a registration id, the device is registered for the signed-in loan officer.
    @Test
    public void admRegistrationRegistersTheDevice() throws Exception {
        Jobs.signIn();
        ShadowLog.clear();
        new ADM(app()).startRegister();
        shadowOf(Looper.getMainLooper()).idle();
        runKindleService();
        Jobs.waitFor(() -> !ShadowLog.getLogsForTag("register()").isEmpty());
        assertEquals("true", ShadowLog.getLogsForTag("register()").get(0).msg);
    }

    // The first open shows the disclosure (TRID text, disclaimer); accepting closes it.
    @Test
    public void disclosureShowsOnFirstOpenAndIsAccepted() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        DialogFragment dialog = disclaimer(report);
        String body = ((TextView) dialog.getDialog().findViewById(R.id.dialog_body)).getText().toString();
        assertTrue(body, body.startsWith(DataUtils.getInstance().getNonServiceLabelTridText() + "\n\n"
                + "Estimates only; not a commitment to lend."));

        tap(dialog.getDialog().findViewById(R.id.btn_understand));
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        assertEquals(null, shadowOf(report).getNextStartedService());
    }

    // Accepting the disclosure of a report with a video starts the floating player, which plays the LO's video
    // over the screen; its close button pauses it and stops the service.
    @Test
    public void floatingVideoPlaysAfterTheDisclosure() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ReportActivity report = open("ohf4102");
        tap(disclaimer(report).getDialog().findViewById(R.id.btn_understand));
        Intent start = shadowOf(report).getNextStartedService();
        assertEquals(FloatingVideoPlayerService.class.getName(), start.getComponent().getClassName());

        FloatingVideoPlayerService service = Robolectric.buildService(FloatingVideoPlayerService.class, start).create()
                .startCommand(0, 1).get();
        assertTrue(DataUtils.mMediaPlayer.isPlaying());
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View close = null;
        for (View v : windows.getViews()) {
            close = close != null ? close : v.findViewById(R.id.buttonClose);
        }
        close.performClick();
        assertTrue(!DataUtils.mMediaPlayer.isPlaying());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // "Share this report" hands the report's short link to the share sheet.
    @Test
    public void shareSendsTheShortLink() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        View left = report.getSupportFragmentManager().findFragmentById(R.id.left_container).getView();
        left.findViewById(R.id.share_link1).performClick();

        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(report.getReport().shortUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(report.getReport().shortUrl.endsWith("shortlink.example/tca4001"));
    }

    // On a protected report's password prompt, "Find password" has the password sent to the LO-given email.
    @Test
    public void findPasswordSendsItByEmail() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortlink.example/pwd4002")))
                .setup();
        shownDialog(R.id.find_password).findViewById(R.id.find_password).performClick();
        AlertDialog receive = shownDialog(R.id.cb_email1);
        assertEquals("Email to jordan.lee@lendingco.example",
                ((TextView) receive.findViewById(R.id.cb_email1_label)).getText().toString());

        receive.findViewById(R.id.submit_button).performClick();
        Jobs.waitFor(() -> !receive.isShowing());
        assertEquals("A Code was sent to your Email: jordan.lee@lendingco.example", toastText());
    }

    // A contact without a first email has no first email row; "Find password" then defaults to the first row shown.
    @Test
    public void findPasswordWithoutFirstEmailUsesTheShownRow() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortlink.example/pwd4002")))
                .setup();
        AlertDialog prompt = shownDialog(R.id.find_password);
        DataUtils.mUserContact.Email = null; // the report's loan officer has no email
        prompt.findViewById(R.id.find_password).performClick();
        AlertDialog receive = shownDialog(R.id.cb_email1);
        assertEquals(View.GONE, receive.findViewById(R.id.cb_email1_layout).getVisibility());
        assertTrue(((android.widget.CheckBox) receive.findViewById(R.id.cb_email2)).isChecked());

        receive.findViewById(R.id.submit_button).performClick();
        Jobs.waitFor(() -> !receive.isShowing());
        assertEquals("A Code was sent to your Email: (206) 555-0199", toastText());
    }

    // The password request goes out on the worker, not the UI thread: while the worker is busy, the prompt waits for it.
    @Test
    public void findPasswordIsSentOffTheUiThread() throws Exception {
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://shortlink.example/pwd4002")))
                .setup();
        shownDialog(R.id.find_password).findViewById(R.id.find_password).performClick();
        AlertDialog receive = shownDialog(R.id.cb_email1);
        Semaphore busy = new Semaphore(0);
        Worker.doWork(busy::acquireUninterruptibly);

        receive.findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean waiting = receive.isShowing();
        busy.release();
        assertTrue(waiting);
        Jobs.waitFor(() -> !receive.isShowing());
    }

    // A report whose video the stream probe finds gets the video page, playing the report's stream.
    @Test
    public void videoPagePlaysTheReportStream() throws Exception {
        ReportActivity report = open("ohf4102");
        ViewPager pager = report.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(DataSource.toDataSource(report, Uri.parse("https://videos.example/4102-2102-3-3102/4102-2102-3-3102.m3u8")),
                shadowOf(DataUtils.mMediaPlayer).getDataSource());

        report.showVideoConfirmationDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(DataUtils.mMediaPlayer.isPlaying());
    }

    // Turning the screen while the video plays: the recreated report screen plays it again once it is ready.
    @Test
    public void videoPlaysOnAfterTheScreenTurns() throws Exception {
        ReportActivity report = open("ohf4102");
        report.showVideoConfirmationDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DataUtils.mMediaPlayer.isPlaying());

        OPENED.get(OPENED.size() - 1).recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DataUtils.mMediaPlayer.isPlaying());
    }

    // The open house flyer shows its own screen, whose "Property features" lists the report's features.
    @Test
    public void flyerShowsPropertyFeatures() throws Exception {
        ReportActivity report = open("ohf4102");
        Fragment left = report.getSupportFragmentManager().findFragmentById(R.id.left_container);
        assertTrue(left instanceof OHFFragment);
        left.getView().findViewById(R.id.btn_features).performClick();

        ListView features = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        View row = features.getAdapter().getView(0, null, features);
        assertEquals("Single family", ((TextView) row.findViewById(R.id.row_field1)).getText().toString());
        assertEquals("2-car garage", ((TextView) row.findViewById(R.id.row_field2)).getText().toString());
        assertEquals(2, features.getAdapter().getCount());
    }

    // A detail screen's graph/table toggle: the monthly screen opens on its graph, the toggle shows the table,
    // and again the graph.
    @Test
    public void detailScreenToggleSwitchesGraphAndTable() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        FragmentManager fm = report.getSupportFragmentManager();
        report.findViewById(R.id.btn_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.view_holder) instanceof GraphViewFragment);

        shadowOf(report).clickMenuItem(R.id.action_table_or_graph);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.view_holder) instanceof TableViewFragment);
        shadowOf(report).clickMenuItem(R.id.action_table_or_graph);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.view_holder) instanceof GraphViewFragment);
    }

    // The button cell with the label in the grids of the report's summary table.
    static Button summaryButton(ReportActivity report, String label) {
        Button[] found = new Button[1];
        findButton(report.getSupportFragmentManager().findFragmentById(R.id.summary_table_view_container).getView(), label, found);
        assertNotNull("No " + label + " button", found[0]);
        return found[0];
    }

    static void findButton(View v, String label, Button[] found) {
        if (v instanceof GridView) {
            GridView grid = (GridView) v;
            for (int i = 0; i < grid.getAdapter().getCount() && found[0] == null; i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (cell instanceof Button && label.equals(((Button) cell).getText().toString())) {
                    found[0] = (Button) cell;
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findButton(((ViewGroup) v).getChildAt(i), label, found);
            }
        }
    }

    // A rent vs own summary without a second mortgage drops the 2nd-loan rows from labels and values alike: the
    // savings row shows the products' savings, and the loan officer's highlight of the savings lands on it.
    @Test
    public void rentVsOwnSummaryRowsKeepTheirValues() throws Exception {
        ReportActivity report = open("rvo4003");
        View table = report.getSupportFragmentManager().findFragmentById(R.id.summary_table_view_container).getView();
        GridView labels = table.findViewById(R.id.data_list0);
        GridView values = table.findViewById(R.id.data_list);
        int row = 0;
        while (!((TextView) labels.getAdapter().getView(row, null, labels)).getText().toString().startsWith("Savings (")) {
            row++;
        }
        assertEquals("$-6,078", ((TextView) values.getAdapter().getView(row * values.getNumColumns(), null, values)).getText().toString());
        report.getSynchDataContainer().synchMap.setCell("MidTermSavings", 0, true);
        assertEquals(app().getResources().getColor(R.color.yellow_highlight),
                ((ColorDrawable) values.getAdapter().getView(row * values.getNumColumns(), null, values).getBackground()).getColor());
    }

    // A product's "Fee Detail" button in the summary opens that product's fees.
    @Test
    public void feeDetailShowsTheProductsFees() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        summaryButton(report, DataUtils.getInstance().getMenuLabelFeeDetail()).performClick();

        Dialog fees = shownDialog(R.id.fee_detail_title);
        assertEquals("30 Year Fixed " + DataUtils.getInstance().getMenuLabelFeeDetail(),
                ((TextView) fees.findViewById(R.id.fee_detail_title)).getText().toString());
        ListView list = fees.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        View origination = list.getAdapter().getView(0, null, list);
        assertEquals("$2,600.00", ((TextView) origination.findViewById(R.id.row_field2)).getText().toString());
    }

    // The client's tap on a fee row highlights it on the client's screen only; the live report that the loan
    // officer presents from is left as it was.
    @Test
    public void clientsFeeRowTapStaysOffTheLiveReport() throws Exception {
        new MCEdgeEditorService().clearAllLiveReport(false, 4001, 0);
        ReportActivity report = open("https://shortlink.example/tca4001");
        summaryButton(report, DataUtils.getInstance().getMenuLabelFeeDetail()).performClick();
        ListView list = shownDialog(R.id.fee_detail_title).findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(app().getResources().getColor(R.color.yellow_highlight),
                ((ColorDrawable) row.findViewById(R.id.row_field1).getBackground()).getColor());

        // The worker runs its tasks in order, so a save the tap queued has been sent once this task runs.
        boolean[] sent = new boolean[1];
        Worker.doWork(() -> sent[0] = true);
        Jobs.waitFor(() -> sent[0]);
        assertEquals("\"HighlightItems\":[]", liveHighlights());
    }

    /** The highlights of report 4001 as a device reads them (asked as a poll, so no view is counted). */
    private static String liveHighlights() throws IOException {
        try (InputStream in = new URL("https://app.service.example/edgeMobileService/edgeservice.svc/json/GetLiveReport?analysisId=4001"
                + "&reportType=0&reportTrackingId=-1&device=%22An-client%22&isClient=true&url=%22%22&isForcePrint=false&token=%22%22"
                + "&deviceId=0").openStream()) {
            String live = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            int at = live.indexOf("\"HighlightItems\"");
            return live.substring(at, live.indexOf(']', at) + 1);
        }
    }

    // Tapping the loan officer's card shows the officer's contact details.
    @Test
    public void loanOfficerCardShowsContactDetails() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        View left = report.getSupportFragmentManager().findFragmentById(R.id.left_container).getView();
        left.findViewById(R.id.img_portrait).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog card = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("ContactDlg")).getDialog();
        assertEquals("JORDAN", ((TextView) card.findViewById(R.id.label_agent_name)).getText().toString());
        assertEquals("jordan.lee@lendingco.example", ((TextView) card.findViewById(R.id.label_agent_email)).getText().toString());
    }

    // The loan officer's card offers the officer's social-survey reviews (the seeded officer has a survey profile);
    // they open over the report on the report's survey page, and following its "read more" records the impression.
    @Test
    public void socialSurveyOpensFromTheOfficersCard() throws Exception {
        ReportActivity report = open("https://shortlink.example/tca4001");
        View left = report.getSupportFragmentManager().findFragmentById(R.id.left_container).getView();
        left.findViewById(R.id.img_portrait).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog card = ((DialogFragment) report.getSupportFragmentManager().findFragmentByTag("ContactDlg")).getDialog();
        card.findViewById(R.id.link_social_survey).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = report.findViewById(R.id.web_view);
        assertEquals("https://report.survey-host.example/ss-widget/index.html#A1F3C2D4-5B6E-4F70-8A91-B2C3D4E5F601",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("Social Survey", report.getSupportActionBar().getTitle().toString());
        ShadowLog.clear();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://report.survey-host.example/ss-widget/readMore.html#A1F3C2D4");
        assertEquals("More survey viewed", ShadowLog.getLogsForTag("updateSurveyImpressions").get(0).msg);
    }

    // While the client views the report, the tracking poll picks up the loan officer's live highlight of the
    // Monthly tab and opens the Monthly section.
    @Test
    public void liveHighlightOpensTheSection() throws Exception {
        new MCEdgeEditorService().saveLiveReport(false, 4001, 0, 1, "Monthly", 0, DataUtils.getSyncControlType("BUTTON"), true, "");
        try {
            ReportActivity report = open("https://shortlink.example/tca4001");
            Jobs.waitFor(() -> report.getSupportFragmentManager().findFragmentById(R.id.one_container) instanceof SummaryDetailsFragment);
        } finally {
            new MCEdgeEditorService().clearAllLiveReport(false, 4001, 0);
        }
    }

    /** Opens a section over the report as a live highlight does (invokeSDFMethods). */
    static SummaryDetailsFragment openSection(ReportActivity report, int viewContext) {
        ReflectionHelpers.callInstanceMethod(report, "invokeSDFMethods", ReflectionHelpers.ClassParameter.from(int.class, viewContext));
        shadowOf(Looper.getMainLooper()).idle();
        return (SummaryDetailsFragment) report.getSupportFragmentManager().findFragmentById(R.id.one_container);
    }

    static void tapLanguageOption(SummaryDetailsFragment section) throws InterruptedException {
        section.getView().findViewById(R.id.menu_icon).performClick();
        shownDialog(R.id.lang_option).findViewById(R.id.lang_option).performClick();
    }

    // A section's language option reloads the report behind a "Please Wait..." spinner, which closes once it is in.
    @Test
    public void sectionLanguageOptionShowsProgressWhileReloading() throws Exception {
        SummaryDetailsFragment section = openSection(open("https://shortlink.example/tca4001"), 2);
        try {
            tapLanguageOption(section);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog && progress.isShowing());
            Jobs.waitFor(() -> !progress.isShowing());
        } finally {
            CompanionUtils.LANGUAGE_ID = 0;
        }
    }

    // Leaving the report while a section's language reload is still running: the reload's answer, arriving after
    // the screen is gone, is dropped.
    @Test
    public void languageReloadAnswerAfterLeavingIsDropped() throws Exception {
        SummaryDetailsFragment section = openSection(open("https://shortlink.example/tca4001"), 2);
        try {
            tapLanguageOption(section);
            Thread reload = ReflectionHelpers.getField(section, "reportReloadTask");
            closeReports();
            reload.join(30000);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(section.getActivity() == null && !reload.isAlive());
        } finally {
            CompanionUtils.LANGUAGE_ID = 0;
        }
    }

    // After the Closing Costs tab is chosen, the language switch redraws the closing costs table.
    @Test
    public void languageSwitchRedrawsTheChosenTab() throws Exception {
        SummaryDetailsFragment section = openSection(open("https://shortlink.example/tca4001"), 2);
        try {
            section.getView().findViewById(R.id.btn_cc).performClick();
            tapLanguageOption(section);
            Jobs.waitFor(() -> section.tempReport != null);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment table = section.getChildFragmentManager().findFragmentById(R.id.summary_table_details_view_container);
            assertEquals(3, table.getArguments().getInt("ViewContext"));
        } finally {
            CompanionUtils.LANGUAGE_ID = 0;
        }
    }

    // After a tap on the floating video, a change of the video's size once its controls have faded shows the
    // controls again, and their play/pause button works the video.
    @Test
    public void floatingVideoControlsShowAgainWhenTheVideoSizeChanges() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ReportActivity report = open("ohf4102");
        tap(disclaimer(report).getDialog().findViewById(R.id.btn_understand));
        FloatingVideoPlayerService service = Robolectric.buildService(FloatingVideoPlayerService.class,
                shadowOf(report).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        View video = null;
        for (View v : windows.getViews()) {
            video = video != null ? video : v.findViewById(R.id.layoutExpanded);
        }
        video.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        MediaPlayer.OnVideoSizeChangedListener sizeChanged = ReflectionHelpers.getField(DataUtils.mMediaPlayer, "mOnVideoSizeChangedListener");
        sizeChanged.onVideoSizeChanged(DataUtils.mMediaPlayer, 640, 360);
        shadowOf(Looper.getMainLooper()).idle();
        View pause = null;
        for (View v : windows.getViews()) {
            pause = pause != null || !v.isShown() ? pause : v.findViewById(android.content.res.Resources.getSystem().getIdentifier("pause", "id", "android"));
        }
        assertNotNull(pause);
        boolean playing = DataUtils.mMediaPlayer.isPlaying();
        pause.performClick();
        assertEquals(!playing, DataUtils.mMediaPlayer.isPlaying());
        service.stopSelf();
    }

    // With the theme's image server out of reach, each of the report's theme images still ends its loading, so screens
    // that wait for the theme images (the disclosure) stop waiting.
    @Test
    public void themeImagesOutOfReachStillEndTheirLoading() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        Jobs.routed(uri -> {
            if (!"themes.example".equals(uri.getHost())) {
                return null;
            }
            asked.add(uri.getPath());
            return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
        }, () -> {
            open("https://shortlink.example/tca4001");
            Jobs.waitFor(() -> asked.size() == 8 && !ThemeManager.bLoadingImages);
            return null;
        });
    }
}
