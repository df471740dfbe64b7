package com.mirevio.edge.mccompanion.fragments;

import static com.mirevio.edge.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.EdgeVideoRecorderActivity;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.settings.AdminSettingsActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.LeadListItem;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The loan officer's home, dashboard and profile after signing in. */
@RunWith(RobolectricTestRunner.class)
public class AdminHomeJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @After
    public void noTeamAccessNorVideoRequest() {
        DataUtils.bTeamAccess = false;
        DataUtils.impersonatedUser = null;
        DataUtils.videoOutFileNeeded = null;
    }

    private static Fragment shown(AdminLauncherActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()).trim())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(android.app.Activity activity, Class<?> type) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    private static EdgeProfileFragment openProfile(AdminLauncherActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        waitFor(() -> shown(activity) instanceof EdgeProfileFragment && "Hi, Jordan Lee !".equals(text(shown(activity).getView(), R.id.greeting)));
        return (EdgeProfileFragment) shown(activity);
    }

    @Test
    public void homeOpensTheClientAndPartnerLists() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        assertNotNull("this device has no camera", dialogTitled("No Camera"));

        activity.findViewById(R.id.btn_clients).performClick();
        Intent clients = started(activity, AdminViewerActivity.class);
        assertEquals(1, clients.getIntExtra(AdminViewerActivity.ARGS_MODE, 0));
        assertEquals(1001, clients.getIntExtra("USERID", 0));
        activity.findViewById(R.id.btn_partners).performClick();
        assertEquals(2, started(activity, AdminViewerActivity.class).getIntExtra(AdminViewerActivity.ARGS_MODE, 0));
    }

    @Test
    public void partnersStayClosedWhenTheAccountDisablesThem() throws Exception {
        Jobs.signIn();
        DataUtils.mUserInfo.userSetting.disablePartner = true;
        DataUtils.saveUserInfoViaJson();
        try {
            AdminLauncherActivity activity = Jobs.signIn();
            Button partners = activity.findViewById(R.id.btn_partners);
            assertFalse(partners.isEnabled());
            partners.performClick();
            assertNull(started(activity, AdminViewerActivity.class));
        } finally {
            DataUtils.mUserInfo.userSetting.disablePartner = false;
            DataUtils.saveUserInfoViaJson();
        }
    }

    /** A client's device viewing a report once: GetLiveReport as it opens (tracking id 0), then a poll and the exit call with the id it got. */
    private static void viewOnADevice(int analysisId, int reportType) throws IOException {
        String trackingId = "0";
        for (int call = 0; call < 3; call++) {
            try (InputStream in = new URL("https://app.service.example/edgeMobileService/edgeservice.svc/json/GetLiveReport?analysisId=" + analysisId
                    + "&reportType=" + reportType + "&reportTrackingId=" + trackingId + "&device=%22An-client%22&isClient=true&url=%22%22&isForcePrint=false&token=%22%22&deviceId=0").openStream()) {
                trackingId = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"ReportTrackingId\":(\\d+).*", "$1");
            }
        }
    }

    @Test
    public void performanceShowsTotalsAndGoalsForClientsAndPartners() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        viewOnADevice(4101, 1);
        activity.findViewById(R.id.btn_perf).performClick();
        waitFor(() -> shown(activity) instanceof PerformanceFragment && shown(activity).getView() != null
                && "0".equals(text(shown(activity).getView(), R.id.client_count)) && !text(shown(activity).getView(), R.id.lifetime_count).isEmpty());
        View page = shown(activity).getView();
        assertEquals("TOTAL CLIENTS", text(page, R.id.client_text));
        assertEquals("0", text(page, R.id.view_count));

        // Riley Chen's one viewing of the partner report counts once; the partner reports are Jordan Lee's two.
        RadioGroup source = (RadioGroup) page.findViewById(R.id.rb_client).getParent();
        source.getChildAt(1).performClick();
        waitFor(() -> "1".equals(text(page, R.id.view_count)) && "2".equals(text(page, R.id.lifetime_count)));
        assertEquals("TOTAL PARTNERS", text(page, R.id.client_text));
        assertEquals("1", text(page, R.id.client_count));
    }

    @Test
    public void organizationScoreCardOpensFromThePerformanceMenu() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        activity.findViewById(R.id.btn_perf).performClick();
        waitFor(() -> shown(activity) instanceof PerformanceFragment && ((PerformanceFragment) shown(activity)).mItem != null);
        MenuItemImpl toOrg = (MenuItemImpl) ((PerformanceFragment) shown(activity)).mItem;
        assertEquals("To Org", toOrg.getTitle().toString());
        CountDownLatch free = new CountDownLatch(1);
        AtomicBoolean freed = holdWorker(free);
        toOrg.invoke(); // returns while the worker is still busy; the card comes once the worker gets to the load
        free.countDown();

        waitFor(() -> shown(activity) instanceof PerformanceScoreFragment && shown(activity).getView() != null
                && "24".equals(text(shown(activity).getView(), R.id.mc_user_count)));
        assertTrue("the tap waited for the worker", freed.get());
        View bar = activity.getSupportActionBar().getCustomView();
        assertEquals("LENDINGCO MORTGAGE", text(bar, R.id.mc_score_card_title));
        assertEquals("YES 98%", text(shown(activity).getView(), R.id.mc_usage_yes));
    }

    /** Holds the app's worker until the test frees it, or for five seconds; tells whether the test freed it. */
    private static AtomicBoolean holdWorker(CountDownLatch free) {
        AtomicBoolean freed = new AtomicBoolean();
        Worker.doWork(() -> {
            try {
                freed.set(free.await(5, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return freed;
    }

    @Test
    public void importedLeadOpensInTheEditorAsANewClient() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        waitFor(() -> DataUtils.leads != null && !DataUtils.leads.isEmpty());
        LeadListItem lead = DataUtils.leads.get(0);
        activity.findViewById(R.id.btn_leads).performClick();
        waitFor(() -> shown(activity) instanceof LeadsFragment);
        ListView list = shown(activity).getView().findViewById(R.id.leads_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

        Intent editor = started(activity, ReportEditorActivity.class);
        assertTrue(editor.getBooleanExtra("KeyIsClient", false));
        int analysisId = editor.getIntExtra("KeyAnalysisId", -1);
        assertTrue(analysisId > 0);
        MCEdgeEditorService service = new MCEdgeEditorService();
        Client saved = service.getClientAnalysis(analysisId);
        assertEquals(lead.firstName, saved.contact.firstName);
        assertEquals(lead.lastName, saved.contact.lastName);
        waitFor(() -> service.getUserLeads(1001).stream().noneMatch(l -> l.iD == lead.iD));

        // Once every lead is claimed, the next sign-in shows no leads button.
        for (LeadListItem rest : service.getUserLeads(1001)) {
            DataUtils.claimLeadToClient(rest.iD);
        }
        waitFor(() -> service.getUserLeads(1001).isEmpty());
        assertEquals(View.GONE, Jobs.signIn().findViewById(R.id.layout_leads).getVisibility());
    }

    @Test
    public void profileKeepsAlbumsClearsCacheOpensSettingsAndLogsOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AdminLauncherActivity.EDGE_ADMIN_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("FCMDeviceToken", "fcm-token-8").commit();
        AdminLauncherActivity activity = Jobs.signIn();
        waitFor(() -> "1001".equals(prefs.getString("DeviceTokenUserID", null)));
        View page = openProfile(activity).getView();

        ((CheckBox) page.findViewById(R.id.allow_album)).performClick();
        assertTrue(prefs.getBoolean("AllowAlbums", false));

        File video = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "4001-0-0-3001.mp4");
        assertTrue(video.createNewFile());
        page.findViewById(R.id.btn_clear_cache1).performClick();
        press(dialogTitled("Clear Local Cache"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(video.exists());
        assertNotNull(dialogTitled("Cache Cleared"));

        page.findViewById(R.id.btn_settings).performClick();
        assertEquals(0, started(activity, AdminSettingsActivity.class).getIntExtra("KeyTabPos", -1));

        page.findViewById(R.id.btn_continue).performClick();
        press(dialogTitled("Logout"), DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> shown(activity) instanceof LoginFragment && prefs.getString("DeviceTokenUserID", null) == null);
        assertNull(DataUtils.mUserInfo);
        assertEquals("", prefs.getString("LastLoggedInDate", null));
    }

    @Test
    public void remoteLoginCodeIsShownAndCopied() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        openProfile(activity).getView().findViewById(R.id.btn_remote_login_code).performClick();

        String message = String.valueOf(shadowOf(dialogTitled("Remote Login Code")).getMessage());
        assertTrue(message, message.matches("Your login device code is: \\d{6}\\. It is copied to your clipboard\\."));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void teamAccessEditsAsTheChosenUserUntilStopped() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        View page = openProfile(activity).getView();
        Button teamAccess = page.findViewById(R.id.btn_switch_users);
        assertEquals("TEAM ACCESS", teamAccess.getText().toString());
        teamAccess.performClick();
        press(dialogTitled("Select User"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("STOP TEAM ACCESS", teamAccess.getText().toString());
        assertEquals("Hi, Casey Ortiz !", text(page, R.id.greeting));

        Intent clients = new Intent().putExtra("USERID", 1001).putExtra(AdminViewerActivity.ARGS_MODE, 1);
        AdminViewerActivity lists = Robolectric.buildActivity(AdminViewerActivity.class, clients).setup().get();
        waitFor(() -> lists.findViewById(R.id.impersonating_user) != null);
        assertEquals("Editing as Casey Ortiz", text(lists.getWindow().getDecorView(), R.id.impersonating_user));
        ListView recent = lists.findViewById(R.id.recent_view_list);
        waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recent.getAdapter().getCount(); i++) {
            names.add(((ClientPartnerInfo) recent.getAdapter().getItem(i)).fullName);
        }
        assertEquals(List.of("Avery Quinn", "Jesse Park"), names);

        teamAccess.performClick();
        assertEquals("TEAM ACCESS", teamAccess.getText().toString());
        assertEquals("Hi, Jordan Lee !", text(page, R.id.greeting));
        assertNull(DataUtils.impersonatedUser);
    }

    private static MainActivity videoRequest(String reportName) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("NotificationMessage", "Please record a video--" + reportName + "-v");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        AlertDialog prompt = dialogTitled("Record Your Video");
        // asked once per run; the refusal, titled alike, may already be up when the request is not asked again
        if (prompt != null && String.valueOf(shadowOf(prompt).getMessage()).contains("Press OK to continue recording")) {
            press(prompt, DialogInterface.BUTTON_POSITIVE);
        }
        return main;
    }

    @Test
    public void requestedVideoStartsTheRecorderForThatReport() throws Exception {
        Jobs.signIn();
        MainActivity main = videoRequest("4001-0-0-3001");

        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent recorder = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(EdgeVideoRecorderActivity.class.getName(), recorder.getComponent().getClassName());
        assertTrue(recorder.getStringExtra("VideoOutputFile").endsWith("/DCIM/4001-0-0-3001.mp4"));
        assertEquals(0, recorder.getIntExtra("VideoReportType", -1));
    }

    // The recorder looks the requested contact up among all the loan officer's clients off the UI thread; its wait dialog is up
    // on the UI thread meanwhile, even while the worker is still busy.
    @Test
    public void requestedVideoLooksTheContactUpOffTheUiThread() throws Exception {
        Jobs.signIn();
        List<URI> fromUiThread = new ArrayList<>();
        Jobs.routed(uri -> {
            if (Looper.getMainLooper().isCurrentThread() && uri.toString().startsWith(MCEdgeEditorService.url)) {
                fromUiThread.add(uri);
            }
            return null;
        }, () -> {
            CountDownLatch free = new CountDownLatch(1);
            holdWorker(free);
            MainActivity main = videoRequest("4001-0-0-3001");
            Dialog wait = ShadowDialog.getLatestDialog();
            View waitView = wait == null ? null : wait.getWindow().getDecorView();
            boolean up = wait instanceof ProgressDialog && wait.isShowing()
                    && waitView.getHandler() != null && waitView.getHandler().getLooper() == Looper.getMainLooper();
            free.countDown();
            assertTrue("the wait dialog is up on the UI thread while the worker is busy", up);
            waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
            return null;
        });
        assertEquals(List.of(), fromUiThread);
    }

    // With S3 out of reach, the requested video's upload fails: the recorder says so, and OK goes back to the admin home.
    @Test
    public void requestedVideoWhoseUploadFailsSaysSo() throws Exception {
        Jobs.signIn();
        MainActivity main = videoRequest("4001-0-0-3001");
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent recorder = shadowOf(main).getNextStartedActivityForResult().intent;
        File video = new File(recorder.getStringExtra("VideoOutputFile"));
        Files.write(video.toPath(), new byte[2048]);

        // S3 is not reached until the progress dialog has been looked at; nothing is sent from the UI thread
        List<URI> fromUiThread = new ArrayList<>();
        CountDownLatch looked = new CountDownLatch(1);
        Jobs.routed(uri -> {
            if (Looper.getMainLooper().isCurrentThread()) {
                fromUiThread.add(uri);
            }
            if (!String.valueOf(uri.getHost()).endsWith(".amazonaws.com")) {
                return null;
            }
            try {
                looked.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
        }, () -> {
            shadowOf(main).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("VideoOutputFile", video.getPath()));
            waitFor(() -> dialogTitled("Uploading Video 1 ...") != null);
            View progress = dialogTitled("Uploading Video 1 ...").getWindow().getDecorView();
            looked.countDown();
            assertTrue("the upload's progress dialog runs on the UI thread", progress.getHandler() != null && progress.getHandler().getLooper() == Looper.getMainLooper());
            waitFor(() -> dialogTitled("Upload Failed") != null);
            return null;
        });
        assertEquals(List.of(), fromUiThread);
        video.delete();
        press(dialogTitled("Upload Failed"), DialogInterface.BUTTON_POSITIVE);
        assertNotNull(started(main, AdminLauncherActivity.class));
        assertNull(DataUtils.videoOutFileNeeded);
    }

    @Test
    public void videoRequestForAnotherAccountsReportIsRefused() throws Exception {
        Jobs.signIn();
        MainActivity main = videoRequest("4999-0-0-3999");

        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog
                && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("the account you have logged into does not contain the correct report")));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** From the organization card to the group card, and the next tap of the menu item goes back to the organization card. */
    @Test
    public void scoreCardMenuGoesFromTheGroupCardBackToTheOrganization() throws Exception {
        AdminLauncherActivity activity = Jobs.signIn();
        openOrganizationScoreCard(activity);
        MenuItemImpl next = (MenuItemImpl) shadowOf(activity).getOptionsMenu().findItem(R.id.performance_score_card_settings);

        // the organization has one group (seed: Seattle Downtown, 8 members); the tap returns while the worker is busy
        CountDownLatch free = new CountDownLatch(1);
        AtomicBoolean freed = holdWorker(free);
        next.invoke();
        free.countDown();
        waitFor(() -> "8".equals(text(shown(activity).getView(), R.id.mc_user_count)));
        assertTrue("the tap waited for the worker", freed.get());
        next.invoke();
        waitFor(() -> "24".equals(text(shown(activity).getView(), R.id.mc_user_count)));
    }

    @After
    public void outOfTouchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Opens the organization score card from the performance page's menu item and waits until it is drawn, with its menu. */
    private static void openOrganizationScoreCard(AdminLauncherActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_perf).performClick();
        waitFor(() -> shown(activity) instanceof PerformanceFragment && ((PerformanceFragment) shown(activity)).mItem != null);
        ((MenuItemImpl) ((PerformanceFragment) shown(activity)).mItem).invoke();
        waitFor(() -> shown(activity) instanceof PerformanceScoreFragment && shown(activity).getView() != null
                && "24".equals(text(shown(activity).getView(), R.id.mc_user_count)));
        waitFor(() -> shadowOf(activity).getOptionsMenu() != null && shadowOf(activity).getOptionsMenu().findItem(R.id.performance_score_card_settings) != null);
    }

    /**
     * Presses the device's back key on the score card, in touch mode as on a touch screen (there the card itself, not its
     * share button, has the focus the key goes to), and waits for the admin menu.
     */
    private static void pressBackOnTheScoreCard(AdminLauncherActivity activity) throws InterruptedException {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> shown(activity) instanceof AdminMenuFragment);
    }

    /** Leaving the score card with the device's back key and opening it again shows the card's title bar again. */
    @Test
    public void scoreCardLeftWithTheBackKeyOpensAgainWithItsTitle() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AdminLauncherActivity activity = Jobs.signIn();
        openOrganizationScoreCard(activity);
        pressBackOnTheScoreCard(activity);

        openOrganizationScoreCard(activity);
        View bar = activity.getSupportActionBar().getCustomView();
        assertNotNull("the score card's title bar", bar.findViewById(R.id.mc_score_card_title));
        assertEquals("LENDINGCO MORTGAGE", text(bar, R.id.mc_score_card_title));
        pressBackOnTheScoreCard(activity);
    }

    /** Share hands the score card's screenshot to the chosen app through the app's FileProvider, as Android 7 and later require. */
    @Test
    public void scoreCardShareHandsTheScreenshotOverThroughTheFileProvider() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        AdminLauncherActivity activity = Jobs.signIn();
        openOrganizationScoreCard(activity);
        shown(activity).getView().findViewById(R.id.action_share_score_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // What starting an activity does on a device and Robolectric skips: the stream moves into the intent's clip data,
        // which is checked as the intent leaves the app, under the policy Android sets for apps targeting API 24 or later.
        StrictMode.VmPolicy before = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(before).detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            chooser.migrateExtraStreamToClipData(activity);
            chooser.prepareToLeaveProcess(activity);
        } finally {
            StrictMode.setVmPolicy(before);
        }
        Uri shot = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mirevio.edge.provider", shot.getAuthority());
        pressBackOnTheScoreCard(activity);
    }
}
