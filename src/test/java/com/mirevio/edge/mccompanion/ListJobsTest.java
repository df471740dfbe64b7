package com.mirevio.edge.mccompanion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.tabs.TabLayout;
import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.CameraActivity;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.editor.CloseLoanDetails;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.fragments.LOSImportFragment;
import com.mirevio.edge.mccompanion.fragments.LOSSearchFragment;
import com.mirevio.edge.mccompanion.fragments.RecentClientPartner1Fragment;
import com.mirevio.edge.mccompanion.fragments.RecentViews1Fragment;
import com.mirevio.edge.mccompanion.fragments.SearchResultsFragment;
import com.mirevio.edge.mccompanion.ocr.OCRDisplayFieldsPage1Fragment;
import com.mirevio.edge.mccompanion.ocr.OCRDisplayFieldsPage2Fragment;
import com.mirevio.edge.mccompanion.ocr.OCRDisplayFragment;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage1;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage2;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage3;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.RateAdjustmentItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorRateAdjustmentItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The loan officer's client/partner lists (AdminViewerActivity), reached from the admin menu after signing in,
 * against the back-end stand-in (seed.json: clients Taylor Brooks 4001, Morgan Diaz 4002, renter Sam Patel 4003).
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Before
    public void freshLists() {
        DataUtils.isViewedCnt = -1;
        DataUtils.isStrategyTemplateCnt = -1;
        DataUtils.tempReport = null;
        DataUtils.client = null;
        DataUtils.partner = null;
        DataUtils.analysisSessionResult = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Signs in and taps the admin menu's Clients (or Partners) button; the list screen opens as the app starts it. */
    static AdminViewerActivity openList(int button) throws Exception {
        AdminLauncherActivity launcher = Jobs.signIn();
        launcher.findViewById(button).performClick();
        AdminViewerActivity viewer = Robolectric.buildActivity(AdminViewerActivity.class, started(launcher, AdminViewerActivity.class)).setup().get();
        Jobs.waitFor(() -> !rows(list(viewer)).isEmpty());
        return viewer;
    }

    static Fragment top(FragmentActivity activity) {
        return top(activity, R.id.container);
    }

    static Fragment top(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    static ListView list(FragmentActivity activity) {
        return top(activity).getView().findViewById(R.id.recent_view_list);
    }

    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    static void tapRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button labelled text in the dialog on top. */
    public static void tap(String text) {
        View button = inShownDialog(d -> find(d.getWindow().getDecorView(), text));
        assertNotNull(text + " in " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()), button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view in the newest showing dialog that holds it: a progress dialog of a background task may be newer. */
    static View inShownDialog(Function<Dialog, View> lookUp) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        View found = null;
        for (int i = shown.size() - 1; found == null && i >= 0; i--) {
            found = shown.get(i).isShowing() ? lookUp.apply(shown.get(i)) : null;
        }
        return found;
    }

    static void tapInDialog(int id) {
        inShownDialog(d -> d.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the list's "start new" menu item (the action bar item the user taps). */
    static void openNewMenu(AdminViewerActivity viewer) {
        MenuBuilder menu = new MenuBuilder(viewer);
        viewer.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(R.id.action_settings, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent started(Activity activity, Class<?> type) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Jobs.waitFor(() -> {
            Intent next = shadow.peekNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
                shadow.getNextStartedActivity();
                next = shadow.peekNextStartedActivity();
            }
            return next != null;
        });
        return shadow.getNextStartedActivity();
    }

    static ShadowActivity.IntentForResult startedForResult(Activity activity, Class<?> type) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Jobs.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadow.peekNextStartedActivityForResult();
            while (next != null && !type.getName().equals(next.intent.getComponent().getClassName())) {
                shadow.getNextStartedActivityForResult();
                next = shadow.peekNextStartedActivityForResult();
            }
            return next != null;
        });
        return shadow.getNextStartedActivityForResult();
    }

    static Intent chooser(Activity activity) throws Exception {
        Jobs.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
        });
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static SearchResultsFragment search(AdminViewerActivity viewer, String lastName) throws Exception {
        top(viewer).getView().findViewById(R.id.btn_search).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.last_name)).setText(lastName);
        tapInDialog(R.id.btn_search);
        Jobs.waitFor(() -> top(viewer) instanceof SearchResultsFragment && !rows(list(viewer)).isEmpty());
        return (SearchResultsFragment) top(viewer);
    }

    /** Taps a client row, then a report type: the "what do you want to do" dialog is on top. */
    public static AdminViewerActivity chooseReport(String client, String reportType) throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        tapRow(list(viewer), client);
        tap(reportType);
        return viewer;
    }

    static Client reload(int analysisId) {
        return new MCEdgeEditorService().getClientAnalysis(analysisId);
    }

    @Test
    public void recentClientsViewsAutomatedPresentationsAndStrategyTemplates() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        View tabs = top(viewer).getView();
        assertTrue(String.join("", rows(list(viewer))).contains("Sam Patel"));

        // One automated presentation (Brooks), already viewed: the tab counts 0 not yet viewed.
        assertEquals("0", ((TextView) tabs.findViewById(R.id.btn_automated)).getText().toString());
        tabs.findViewById(R.id.btn_automated).performClick();
        assertEquals(1, rows(list(viewer)).size());
        assertTrue(rows(list(viewer)).get(0).contains("Taylor Brooks"));

        tabs.findViewById(R.id.btn_st).performClick();
        assertEquals(1, rows(list(viewer)).size());
        assertTrue(rows(list(viewer)).get(0).contains("Diaz - rate and term refinance"));

        tabs.findViewById(R.id.btn_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(viewer) instanceof RecentViews1Fragment);
        Jobs.waitFor(() -> rows(list(viewer)).size() >= 2);
        // Brooks has three views in the seed, and more from the jobs in this class that open the report; a client that
        // another job of this class made and viewed is listed too, depending on the order the jobs run in.
        String views = String.join("\n", rows(list(viewer)));
        assertTrue(views, views.matches("(?s).*Taylor Brooks\\|\\d+ views\\|Brooks - 30 yr vs 15 yr purchase\\|Total Cost Analysis\\|.*"));
        assertTrue(views, views.contains("Sam Patel|1 view|Patel - rent vs own|Rent Vs. Own|"));
    }

    @Test
    public void recentPartnersWithTheDateOfTheirLastChange() throws Exception {
        List<String> rows = rows(list(openList(R.id.btn_partners)));
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Riley Chen|") && rows.get(0).contains("11/02/2026 10:15 AM"));
        assertTrue(rows.toString(), rows.get(1).contains("Avery Kim|"));
    }

    @Test
    public void searchClientsByLastName() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        search(viewer, "patel");

        assertEquals(1, rows(list(viewer)).size());
        assertTrue(rows(list(viewer)).get(0).contains("Sam Patel|Patel - rent vs own - "));
    }

    @Test
    public void teamAccessSearchesAndViewsTheChosenMembersClients() throws Exception {
        AdminLauncherActivity launcher = Jobs.signIn();
        shadowOf(launcher).clickMenuItem(R.id.action_profile);
        Jobs.waitFor(() -> launcher.findViewById(R.id.btn_switch_users) != null);
        launcher.findViewById(R.id.btn_switch_users).performClick();
        tap("Ok");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.btn_clients).performClick();
        AdminViewerActivity viewer = Robolectric.buildActivity(AdminViewerActivity.class, started(launcher, AdminViewerActivity.class)).setup().get();
        Jobs.waitFor(() -> !rows(list(viewer)).isEmpty());

        // Casey's clients have no views yet: the Views tab lists none of Jordan's.
        top(viewer).getView().findViewById(R.id.btn_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.waitFor(() -> top(viewer) instanceof RecentViews1Fragment && list(viewer).getAdapter() != null);
        assertEquals(List.of(), rows(list(viewer)));
        search(viewer, "");
        String found = String.join("\n", rows(list(viewer)));
        assertTrue(found, found.contains("Avery Quinn|") && !found.contains("Taylor Brooks|"));

        // Leaving team access: the search answers for Jordan again.
        shadowOf(launcher).clickMenuItem(R.id.action_profile);
        Jobs.waitFor(() -> launcher.findViewById(R.id.btn_switch_users) != null);
        launcher.findViewById(R.id.btn_switch_users).performClick();
        search(viewer, "");
        Jobs.waitFor(() -> String.join("", rows(list(viewer))).contains("Taylor Brooks|"));
        assertFalse(String.join("", rows(list(viewer))).contains("Avery Quinn|"));
    }

    @Test
    public void copyAnAnalysisToANewClientThenDeleteThatClient() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        search(viewer, "Brooks");
        tapRow(list(viewer), "Taylor Brooks");
        tapInDialog(R.id.copy_button);
        tapInDialog(R.id.newClientCopy_button);

        Intent editor = started(viewer, ReportEditorActivity.class);
        int copyId = editor.getIntExtra("KeyAnalysisId", -1);
        Client copy = reload(copyId);
        assertTrue(copyId != 4001 && copy.contact.contactId != 3001);
        assertEquals("New", copy.contact.firstName);
        assertEquals("Brooks - 30 yr vs 15 yr purchase", copy.contact.analysis.analysisName);

        search(viewer, "");
        tapRow(list(viewer), "New ");
        tapInDialog(R.id.delete_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(reload(copyId));
        assertNotNull(reload(4001));
        Jobs.waitFor(() -> rows(list(viewer)).size() >= 3);
        assertFalse(rows(list(viewer)).toString(), String.join("", rows(list(viewer))).contains("New "));
    }

    /** A copy keeps the custom ARM rate adjustments of the analysis it copies (here one on Brooks's first product). */
    @Test
    public void aCopiedAnalysisKeepsItsArmAdjustments() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        Client brooks = reload(4001);
        RateAdjustmentItem step = new RateAdjustmentItem();
        step.month = 84;
        step.adjustment = 1;
        step.effectiveRate = 6.5;
        brooks.contact.analysis.loanProducts.get(0).firstTd.armDetail.armAdjustments = new VectorRateAdjustmentItem();
        brooks.contact.analysis.loanProducts.get(0).firstTd.armDetail.armAdjustments.add(step);
        assertNotNull(DataUtils.updateClientSync(brooks));

        search(viewer, "Brooks");
        tapRow(list(viewer), "Taylor Brooks");
        tapInDialog(R.id.copy_button);
        tapInDialog(R.id.newClientCopy_button);
        int copyId = started(viewer, ReportEditorActivity.class).getIntExtra("KeyAnalysisId", -1);
        try {
            VectorRateAdjustmentItem copied = reload(copyId).contact.analysis.loanProducts.get(0).firstTd.armDetail.armAdjustments;
            assertEquals(1, copied.size());
            assertEquals(84, copied.get(0).month);
        } finally {
            // The copy and the adjustment go again, so that the other jobs of this class find Brooks as seeded.
            new MCEdgeEditorService().deleteAnalysis(copyId);
            brooks = reload(4001);
            brooks.contact.analysis.loanProducts.get(0).firstTd.armDetail.armAdjustments = null;
            DataUtils.updateClientSync(brooks);
        }
    }

    @Test
    public void copyAnAnalysisToTheCurrentClientKeepsBoth() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        search(viewer, "Diaz");
        tapRow(list(viewer), "Morgan Diaz");
        tapInDialog(R.id.copy_button);
        tapInDialog(R.id.currentClientCopy_button);
        int copyId = started(viewer, ReportEditorActivity.class).getIntExtra("KeyAnalysisId", -1);

        search(viewer, "Diaz");
        List<String> rows = rows(list(viewer));
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.stream().allMatch(r -> r.contains("Morgan Diaz|Diaz - rate and term refinance - ")));
        assertEquals(3002, reload(copyId).contact.contactId);
        // The copy goes again, so that the other jobs of this class find Diaz's own analysis as his last.
        new MCEdgeEditorService().deleteAnalysis(copyId);
    }

    @Test
    public void addAnAnalysisFromASearchOpensTheEditorOnThatClient() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        search(viewer, "Diaz");
        tapRow(list(viewer), "Morgan Diaz");
        tapInDialog(R.id.edit_button);
        Robolectric.buildActivity(ReportEditorActivity.class, started(viewer, ReportEditorActivity.class)).setup();
        Jobs.waitFor(() -> DataUtils.client != null);

        search(viewer, "Brooks");
        tapRow(list(viewer), "Taylor Brooks");
        tapInDialog(R.id.add_button);
        ReportEditorActivity edit = Robolectric.buildActivity(ReportEditorActivity.class, started(viewer, ReportEditorActivity.class)).setup().get();
        Jobs.waitFor(() -> edit.findViewById(R.id.last_name) != null && ((EditText) edit.findViewById(R.id.last_name)).length() > 0);
        assertEquals("Brooks", ((EditText) edit.findViewById(R.id.last_name)).getText().toString());
    }

    @Test
    public void viewTheReportAndShareItsShortLink() throws Exception {
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");

        tapInDialog(R.id.action_share_short_url);
        String link = chooser(viewer).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.matches("https://shortlinks\\.example/\\w+"));

        tap("VIEW REPORT");
        Intent report = started(viewer, ReportActivity.class);
        assertFalse(report.getBooleanExtra(ReportActivity.IS_ADMIN_MODE, true));
        ReportActivity shown = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brooks - 30 yr vs 15 yr purchase", shown.getReport().getAnalysisName());
    }

    /** Morgan Diaz's report has a password (seed: Alder77); the loan officer's VIEW REPORT opens it without asking. */
    @Test
    public void viewAPasswordProtectedReport() throws Exception {
        AdminViewerActivity viewer = chooseReport("Morgan Diaz", "Total Cost Analysis");
        tap("VIEW REPORT");
        String report = started(viewer, ReportActivity.class).getStringExtra(ReportActivity.REPORT_KEY);
        assertTrue(report.contains("Diaz - rate and term refinance") && report.contains("\"IsPassword\":false"));
    }

    /** From search results too, after Taylor Brooks's report (no password), Diaz's report is asked for with Diaz's password. */
    @Test
    public void viewAPasswordProtectedReportFromSearchResults() throws Exception {
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
        tap("VIEW REPORT");
        started(viewer, ReportActivity.class);
        search(viewer, "Diaz");
        tapRow(list(viewer), "Morgan Diaz");
        tap("Total Cost Analysis");
        tap("VIEW REPORT");
        String report = started(viewer, ReportActivity.class).getStringExtra(ReportActivity.REPORT_KEY);
        assertTrue(report.contains("Diaz - rate and term refinance") && report.contains("\"IsPassword\":false"));
    }

    /** The highlights a client's device reads for the report (its GetLiveReport call, with the query quoted as a device sends it). */
    static String highlights() {
        try (InputStream in = new URL("https://app.service.example/edgeMobileService/edgeservice.svc/json/GetLiveReport?analysisId=4001&reportType=0"
                + "&reportTrackingId=0&device=%22An-client%22&isClient=true&url=%22%22&isForcePrint=false&token=%22%22&deviceId=0").openStream()) {
            String live = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return live.substring(live.indexOf("\"HighlightItems\""));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void livePresentationSendsTheOfficersTapsAndClearsThem() throws Exception {
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
        tap("LIVE REPORTING");
        Intent intent = started(viewer, ReportActivity.class);
        assertTrue(intent.getBooleanExtra(ReportActivity.IS_ADMIN_MODE, false));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        report.findViewById(R.id.btn_summary).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.tab_breakdown).performClick();
        Jobs.waitFor(() -> highlights().contains("\"ControlName\":\"Detail\""));

        // In admin mode the detail screen's disclosure item clears all highlights.
        shadowOf(report).clickMenuItem(R.id.action_disclosure);
        Jobs.waitFor(() -> highlights().startsWith("\"HighlightItems\":[]"));
    }

    /** VIDEO on the chosen report: the recorder (camera boundary) is asked for the report's file; it records these bytes there and returns it. */
    static File record(AdminViewerActivity viewer, byte[] recorded) throws Exception {
        tap("VIDEO");
        ShadowActivity.IntentForResult recorder = startedForResult(viewer, EdgeVideoRecorderActivity.class);
        File video = new File(recorder.intent.getStringExtra("VideoOutputFile"));
        Files.write(video.toPath(), recorded);
        shadowOf(viewer).receiveResult(recorder.intent, Activity.RESULT_OK, new Intent().putExtra("VideoOutputFile", video.getPath()));
        Jobs.waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UPLOAD SAVED VIDEO") != null);
        return video;
    }

    @Test
    public void recordAVideoPresentationLoopItAndUploadIt() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
        byte[] recorded = new byte[5000];
        new Random(37).nextBytes(recorded);
        File video = record(viewer, recorded);
        assertEquals("4001-0-0-3001.mp4", video.getName());
        tapInDialog(R.id.video_loop);
        Jobs.waitFor(() -> new MCEdgeEditorService().getUserReportSetting(4001, 0).repeatVideo);

        // The upload signs in through Cognito and STS and puts the file into the bucket; the report's setting then gets its short link.
        // Nothing is sent from the UI thread; AWS is not reached until the progress dialog has been looked at.
        List<String> fromUiThread = new ArrayList<>();
        CountDownLatch looked = new CountDownLatch(1);
        Jobs.routed(uri -> {
            if (Looper.getMainLooper().isCurrentThread()) {
                fromUiThread.add(String.valueOf(uri));
            }
            try {
                looked.await(String.valueOf(uri.getHost()).endsWith(".amazonaws.com") ? 5 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        }, () -> {
            tap("UPLOAD SAVED VIDEO");
            Function<Dialog, View> uploading = d -> d instanceof AlertDialog
                    && "Uploading Video...".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())) ? d.getWindow().getDecorView() : null;
            Jobs.waitFor(() -> inShownDialog(uploading) != null);
            View progress = inShownDialog(uploading);
            looked.countDown();
            assertTrue("the upload's progress dialog runs on the UI thread", progress.getHandler() != null && progress.getHandler().getLooper() == Looper.getMainLooper());
            Jobs.waitFor(() -> "Upload Succeeded".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            return null;
        });
        assertEquals(List.of(), fromUiThread);
        Jobs.waitFor(() -> new MCEdgeEditorService().getUserReportSetting(4001, 0).shortLink != null);
        String link = new MCEdgeEditorService().getUserReportSetting(4001, 0).shortLink;
        assertTrue(link, link.matches("https://shortlinks?\\.example/\\w+"));
        assertArrayEquals(recorded, Jobs.stored("videomobilesource2", "4001-0-0-3001.mp4"));
        video.delete();
    }

    @Test
    public void aRecordingOver5MiBIsUploadedInParts() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AdminViewerActivity viewer = chooseReport("Morgan Diaz", "Total Cost Analysis");
        // 7 MiB: the SDK sends a file over 5 MiB as a multipart upload (a 5 MiB part and a 2 MiB one).
        byte[] recorded = new byte[7 << 20];
        new Random(7).nextBytes(recorded);
        File video = record(viewer, recorded);
        tap("UPLOAD SAVED VIDEO");

        // The app reports success once the parts are sent; the object is there once the upload is completed.
        Jobs.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).startsWith("Upload "));
        assertEquals("Upload Succeeded", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        Jobs.waitFor(() -> {
            try {
                return Jobs.stored("videomobilesource2", video.getName()) != null;
            } catch (IOException e) {
                return false;
            }
        });
        assertArrayEquals(recorded, Jobs.stored("videomobilesource2", video.getName()));
        video.delete();
    }

    @Test
    public void aNewClientMadeInTheEditorOpensInTheViewer() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        openNewMenu(viewer);
        tap("Create Client");

        Intent editor = started(viewer, ReportEditorActivity.class);
        assertEquals(-1, editor.getIntExtra("KeyAnalysisId", 0));
        assertTrue(editor.getBooleanExtra("KeyIsClient", false));
        assertEquals(DataUtils.getInstance().userId, editor.getIntExtra("KeyUserId", 0));

        // The editor starts a blank client; leaving its first page saves it as a new client.
        ReportEditorActivity edit = Robolectric.buildActivity(ReportEditorActivity.class, editor).setup().get();
        Jobs.waitFor(() -> top(edit, R.id.testtab_container) != null);
        ((EditText) edit.findViewById(R.id.first_name)).setText("Robin");
        ((EditText) edit.findViewById(R.id.last_name)).setText("Alvarez");
        ((EditText) edit.findViewById(R.id.coborrower_first_name)).setText("Jamie");
        ((TabLayout) edit.findViewById(R.id.testtab_tabs)).getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        Client saved = reload(DataUtils.client.contact.analysis.analysisId);
        assertEquals("Alvarez", saved.contact.lastName);

        // The rate of its one product (the PRODUCTS page), then VIEW REPORT from the list: the report shows the names and the rate.
        ((EditText) edit.findViewById(R.id.interest_rate)).setText("8.5");
        ((TabLayout) edit.findViewById(R.id.testtab_tabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        search(viewer, "Alvarez");
        tapRow(list(viewer), "Robin Alvarez");
        tap("Total Cost Analysis");
        tap("VIEW REPORT");
        ReportActivity shown = Robolectric.buildActivity(ReportActivity.class, started(viewer, ReportActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("HI ROBIN & JAMIE!", ((TextView) shown.findViewById(R.id.label_title)).getText().toString());
        assertEquals("Alvarez", shown.getReport().edgeReport.contact.LastName);
        assertEquals("8.500%", shown.getReport().edgeReport.LoanProducts.get(0).InterestRate1);
    }

    /** The OCR engine, tess-two's native library (which this host lacks): it reads the photographed Loan Estimate, taking its time as on a phone. */
    @Implements(TessBaseAPI.class)
    public static class OcrEngine {
        @Implementation
        protected long nativeConstruct() {
            return 1;
        }

        @Implementation
        protected boolean init(String dataPath, String language) {
            return true;
        }

        @Implementation
        protected void setImage(Bitmap image) {
        }

        @Implementation
        protected String getUTF8Text() {
            SystemClock.sleep(1000);
            return "Loan Estimate LOAN TERM 30 years\nAPPLICANTS Casey Moreno LOAN TYPE Conventional\n12 Elm Street\nSpringfield IL 62701\n"
                    + "48 Oak Avenue\nSpringfield IL 62704\nSALE PRICE $400,000\nLoan Amount $320,000\nInterest Rate 6.125 %";
        }
    }

    /** Leptonica's native image conversions, which the OCR runs first. */
    @Implements(ReadFile.class)
    public static class OcrImageIn {
        @Implementation
        protected static Pix readBitmap(Bitmap bitmap) {
            return new Pix(1);
        }
    }

    @Implements(WriteFile.class)
    public static class OcrImageOut {
        @Implementation
        protected static Bitmap writeBitmap(Pix pix) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    @Test
    @Config(instrumentedPackages = "com.googlecode", shadows = {OcrEngine.class, OcrImageIn.class, OcrImageOut.class})
    public void scanALoanEstimateWithTheCameraMakesAClientWithItsRate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        openNewMenu(viewer);
        tap("Scan Loan Estimate");
        assertTrue(top(viewer) instanceof OCRFragmentPage1);

        viewer.findViewById(R.id.ocr_ready_button).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(viewer, CameraActivity.class);

        // The camera (a device this host lacks) takes the photo.
        shadowOf(viewer).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFragment);

        // Upload reads the photo, then checks the text read for a Loan Estimate heading and opens its fields.
        top(viewer).getView().findViewById(R.id.upload_button).performClick();
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFieldsPage1Fragment);
        assertTrue(top(viewer).getArguments().getString("picture_data").startsWith("Loan Estimate"));

        // Next through the fields read (the rate among them), then page 2's upload makes the client.
        while (!(top(viewer) instanceof OCRFragmentPage2)) {
            top(viewer).getView().findViewById(R.id.next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        top(viewer).getView().findViewById(R.id.ocr_upload_button).performClick();
        AdminViewerActivity list = Robolectric.buildActivity(AdminViewerActivity.class, started(viewer, AdminViewerActivity.class)).setup().get();
        Jobs.waitFor(() -> !rows(list(list)).isEmpty());

        // The scanned 6.125 shows as 6.125% in the editor's rate field and in the report.
        search(list, "Moreno");
        tapRow(list(list), "Casey Moreno");
        tapInDialog(R.id.edit_button);
        ReportEditorActivity edit = Robolectric.buildActivity(ReportEditorActivity.class, started(list, ReportEditorActivity.class)).setup().get();
        Jobs.waitFor(() -> edit.findViewById(R.id.last_name) != null && ((EditText) edit.findViewById(R.id.last_name)).length() > 0);
        ((TabLayout) edit.findViewById(R.id.testtab_tabs)).getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6.125", ((EditText) edit.findViewById(R.id.interest_rate)).getText().toString());
        search(list, "Moreno");
        tapRow(list(list), "Casey Moreno");
        tap("Total Cost Analysis");
        tap("VIEW REPORT");
        ReportActivity shown = Robolectric.buildActivity(ReportActivity.class, started(list, ReportActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6.125%", shown.getReport().edgeReport.LoanProducts.get(0).InterestRate1);
    }

    /**
     * The scan's way to the camera on a device with a back camera and a front camera without a flash: New, Scan Loan
     * Estimate, the OCR page's button.
     */
    private static AdminViewerActivity scanPage() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Camera frontCamera = Camera.open(1);
        Camera.Parameters noFlash = frontCamera.getParameters();
        noFlash.remove("flash-mode");
        noFlash.remove("flash-mode-values");
        frontCamera.setParameters(noFlash);
        frontCamera.release();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        openNewMenu(viewer);
        tap("Scan Loan Estimate");
        return viewer;
    }

    private static ActivityController<CameraActivity> camera(AdminViewerActivity viewer) throws Exception {
        viewer.findViewById(R.id.ocr_ready_button).performClick();
        return Robolectric.buildActivity(CameraActivity.class, startedForResult(viewer, CameraActivity.class).intent).setup();
    }

    // The scan on the front camera, which has no flash: its flash button leaves the camera screen as it is.
    @Test
    public void flashButtonOnTheFrontCamera() throws Exception {
        try {
            CameraActivity camera = camera(scanPage()).get();
            camera.findViewById(R.id.flipCamera).performClick();
            camera.findViewById(R.id.flashView).performClick();
            assertFalse(camera.isFinishing());
        } finally {
            ShadowCamera.clearCameraInfo(); // the device's cameras are kept for the class's later jobs otherwise
        }
    }

    // The scan on a device with a single camera: the flip button keeps that camera's preview on the camera screen.
    @Test
    public void flipOnASingleCameraKeepsItsPreview() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            AdminViewerActivity viewer = openList(R.id.btn_clients);
            openNewMenu(viewer);
            tap("Scan Loan Estimate");
            CameraActivity camera = camera(viewer).get();
            camera.findViewById(R.id.flipCamera).performClick();
            assertEquals(1, ((ViewGroup) camera.findViewById(R.id.document_content_layout)).getChildCount());
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    // Scanning twice: the photo of the first scan does not keep the second camera screen open once the loan officer
    // leaves it without a photo.
    @Test
    public void secondScanLeftWithoutAPhotoIsCancelled() throws Exception {
        try {
            AdminViewerActivity viewer = scanPage();
            ActivityController<CameraActivity> first = camera(viewer);
            first.get().findViewById(R.id.capture_image).performClick();
            first.get().onPictureTaken(new byte[] {1}, null); // the camera (a device this host lacks) delivers the photo
            assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());
            first.pause().stop().destroy();

            ActivityController<CameraActivity> second = camera(viewer);
            second.pause();
            assertTrue(second.get().isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(second.get()).getResultCode());
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    @Test
    public void importALoanFromEncompass() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        openNewMenu(viewer);
        tap("LOS Import");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(viewer) instanceof LOSSearchFragment);
        ListView folders = top(viewer).getView().findViewById(R.id.los_folders_list);
        tapRow(folders, "My Pipeline");
        ((EditText) top(viewer).getView().findViewById(R.id.last_name)).setText("Nguyen");
        AtomicBoolean onUiThread = new AtomicBoolean(); // the loan search is not sent from the UI thread
        Jobs.routed(uri -> {
            onUiThread.compareAndSet(false, Looper.getMainLooper().isCurrentThread());
            return null;
        }, () -> {
            top(viewer).getView().findViewById(R.id.btn_los_search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top(viewer) instanceof LOSImportFragment);
            Jobs.waitFor(() -> !rows(top(viewer).getView().findViewById(R.id.los_import_items_list)).isEmpty());
            return null;
        });
        assertFalse("the search was sent from the UI thread", onUiThread.get());
        ListView loans = top(viewer).getView().findViewById(R.id.los_import_items_list);
        assertEquals(1, rows(loans).size());
        assertTrue(rows(loans).get(0).contains("Chris Nguyen"));
        CountDownLatch free = new CountDownLatch(1); // an import tapped while the worker is busy runs after its progress dialog
        Worker.doWork(() -> {
            try {
                free.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        top(viewer).getView().findViewById(R.id.btn_los_import).performClick();
        free.countDown();

        Intent editor = started(viewer, ReportEditorActivity.class);
        CountDownLatch done = new CountDownLatch(1);
        Worker.doWork(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the import left its progress dialog up", DataUtils.progressDialog != null && DataUtils.progressDialog.isShowing());
        Client imported = reload(editor.getIntExtra("KeyAnalysisId", 0));
        assertEquals("Nguyen", imported.contact.lastName);
        assertEquals("Nguyen purchase (from Encompass)", imported.contact.analysis.analysisName);
    }

    @Test
    public void fundTheFirstLienOfALoan() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        tapRow(list(viewer), "Morgan Diaz");
        tap("Fund Loan");
        // The boxes are tapped once the loaded loan has filled them, as its product's name shows.
        Jobs.waitFor(() -> top(viewer) instanceof CloseLoanDetails && top(viewer).getView().findViewById(R.id.cb_product1_lien1).isShown()
                && ((TextView) top(viewer).getView().findViewById(R.id.product1Label)).length() > 0);

        top(viewer).getView().findViewById(R.id.cb_product1_lien1).performClick();
        top(viewer).getView().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(reload(4002).contact.analysis.loanProducts.get(0).firstTd.isClosed);
        assertFalse(reload(4002).contact.analysis.loanProducts.get(1).firstTd.isClosed);
        assertTrue(top(viewer) instanceof RecentClientPartner1Fragment);
    }

    /** Taps a client row and Fund Loan: the loaded loan has filled the boxes. */
    private static CloseLoanDetails openFundLoan(AdminViewerActivity viewer, String client) throws Exception {
        Jobs.waitFor(() -> !rows(list(viewer)).isEmpty());
        tapRow(list(viewer), client);
        tap("Fund Loan");
        Jobs.waitFor(() -> top(viewer) instanceof CloseLoanDetails && top(viewer).getView().findViewById(R.id.cb_product1_lien1).isShown()
                && ((TextView) top(viewer).getView().findViewById(R.id.product1Label)).length() > 0);
        return (CloseLoanDetails) top(viewer);
    }

    /** Funding the first product on a picked date writes that date to it alone; a later visit whose picker is cancelled keeps it. */
    @Test
    public void fundAProductOnAPickedDateKeepsTheOtherProductsDates() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        View fund = openFundLoan(viewer, "Sam Patel").getView();
        fund.findViewById(R.id.cb_product1_lien1).performClick();
        fund.findViewById(R.id.lien1_action_date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 2, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fund.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Client funded = reload(4003);
        assertTrue(funded.contact.analysis.loanProducts.get(0).isClosed);
        assertTrue(funded.contact.analysis.loanProducts.get(0).firstTd.isClosed);
        assertTrue(funded.contact.analysis.loanProducts.get(0).firstTd.firstPaymentDate, funded.contact.analysis.loanProducts.get(0).firstTd.firstPaymentDate.startsWith("03/01/2027"));
        assertTrue(funded.contact.analysis.loanProducts.get(1).firstTd.firstPaymentDate, funded.contact.analysis.loanProducts.get(1).firstTd.firstPaymentDate.startsWith("01/01/2027"));

        fund = openFundLoan(viewer, "Sam Patel").getView();
        fund.findViewById(R.id.lien1_action_date_picker).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fund.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String kept = reload(4003).contact.analysis.loanProducts.get(0).firstTd.firstPaymentDate;
        assertTrue(kept, kept.startsWith("03/01/2027"));
    }

    /** VIDEO, with the camera and microphone refused at the system's prompt: no recorder is opened without them. */
    @Test
    public void refusedCameraAndMicrophoneOpenNoRecorder() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
            tap("VIDEO");
            ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
            assertNotNull(asked);
            viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();

            for (ShadowActivity.IntentForResult next; (next = shadowOf(viewer).getNextStartedActivityForResult()) != null; ) {
                assertFalse(next.intent.toString(), next.intent.getComponent() != null
                        && EdgeVideoRecorderActivity.class.getName().equals(next.intent.getComponent().getClassName()));
            }
        } finally {
            ShadowCamera.clearCameraInfo();
        }
    }

    /** Funding a partner's loan saves it: after a reload its first product's first lien is closed. */
    @Test
    public void fundAPartnersLoan() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_partners);
        openFundLoan(viewer, "Avery Kim").getView().findViewById(R.id.cb_product1_lien1).performClick();
        top(viewer).getView().findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new MCEdgeEditorService().getPartnerAnalysis(4102).contact.analysis.loanProducts.get(0).firstTd.isClosed);
    }

    /** The OCR engine reading a Loan Estimate for Alexandra Reyes (an applicant name with the letters "and" inside it). */
    @Implements(TessBaseAPI.class)
    public static class OcrEngineReyes extends OcrEngine {
        @Implementation
        @Override
        protected String getUTF8Text() {
            return "Loan Estimate LOAN TERM 30 years\nAPPLICANTS Alexandra Reyes LOAN TYPE Conventional\n7 Pine Road\nDayton OH 45402\n"
                    + "9 Lake Drive\nDayton OH 45403\nSALE PRICE $300,000\nLoan Amount $240,000\nInterest Rate 5.5 %";
        }
    }

    /** The scan up to page 1's fields: Scan Loan Estimate, the camera's photo, Upload. */
    private static AdminViewerActivity scanToPage1Fields() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        openNewMenu(viewer);
        tap("Scan Loan Estimate");
        viewer.findViewById(R.id.ocr_ready_button).performClick();
        shadowOf(viewer).receiveResult(startedForResult(viewer, CameraActivity.class).intent, Activity.RESULT_OK, new Intent());
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFragment);
        top(viewer).getView().findViewById(R.id.upload_button).performClick();
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFieldsPage1Fragment);
        return viewer;
    }

    static int shown(FragmentActivity activity, Class<?> type) {
        int n = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    /** The screen turns (a rotation): the viewer is made again with its fragments; returns the new viewer. */
    static AdminViewerActivity turn(AdminViewerActivity viewer) {
        viewer.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a instanceof AdminViewerActivity && a != viewer) {
                return (AdminViewerActivity) a;
            }
        }
        throw new AssertionError("the viewer was not made again");
    }

    // The scan, page 1: the scanned names and ZIP code are saved whole, and so is the loan officer's edit of the page's last
    // field (Mortgage Insurance), however often Next is tapped there, and after the screen turns.
    @Test
    @Config(instrumentedPackages = "com.googlecode", shadows = {OcrEngineReyes.class, OcrImageIn.class, OcrImageOut.class})
    public void scannedPage1KeepsNamesZipAndTheLastFieldsEdit() throws Exception {
        AdminViewerActivity viewer = scanToPage1Fields();
        View fields = top(viewer).getView();
        while (!"Mortgage Insurance".contentEquals(((TextView) fields.findViewById(R.id.applicant_name_label)).getText())) {
            fields.findViewById(R.id.next_btn).performClick();
        }
        ((EditText) fields.findViewById(R.id.applicant_name)).setText("95");
        fields.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fields.findViewById(R.id.next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown(viewer, OCRFragmentPage2.class));

        // The screen turns before page 2's upload: page 1's fields are made again and keep the edit.
        AdminViewerActivity turned = turn(viewer);
        top(turned).getView().findViewById(R.id.ocr_upload_button).performClick();
        started(turned, AdminViewerActivity.class);
        Client saved = reload(DataUtils.client.contact.analysis.analysisId);
        assertEquals("Alexandra", saved.contact.firstName);
        assertEquals("Reyes", saved.contact.lastName);
        assertEquals("45402", saved.contact.contactAddress.Zip);
        assertEquals(95, saved.contact.analysis.loanProducts.get(0).firstTd.miAmount, 0.001);
    }

    // The scan, page 2: each edited field is saved under its own name, the last one (Adjustments and Other Credits) too,
    // even after the screen turns, and NEXT there opens a single Save page.
    @Test
    @Config(instrumentedPackages = "com.googlecode", shadows = {OcrEngineReyes.class, OcrImageIn.class, OcrImageOut.class})
    public void editedPage2FieldsAreSavedWithTheClient() throws Exception {
        AdminViewerActivity viewer = scanToPage1Fields();
        while (!(top(viewer) instanceof OCRFragmentPage2)) {
            top(viewer).getView().findViewById(R.id.next_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        top(viewer).getView().findViewById(R.id.ocr_capture_page2_button).performClick();
        shadowOf(viewer).receiveResult(startedForResult(viewer, CameraActivity.class).intent, Activity.RESULT_OK, new Intent());
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFragment);
        top(viewer).getView().findViewById(R.id.upload_button).performClick();
        Jobs.waitFor(() -> top(viewer) instanceof OCRDisplayFieldsPage2Fragment);

        View fields = top(viewer).getView();
        EditText field = fields.findViewById(R.id.field_name);
        TextView label = fields.findViewById(R.id.field_name_label);
        assertEquals("A. Origination Charges", label.getText().toString());
        field.setText("1000");
        field.performClick(); // a tap on the field keeps its text in that field alone
        fields.findViewById(R.id.page2_next_btn).performClick();
        assertEquals("$7.00", field.getText().toString());
        field.setText("0");
        while (!"Adjustments and Other Credits".contentEquals(label.getText())) {
            fields.findViewById(R.id.page2_next_btn).performClick();
            field.setText("0");
        }
        field.setText("500");
        fields.findViewById(R.id.page2_next_btn).performClick();
        fields.findViewById(R.id.page2_next_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown(viewer, OCRFragmentPage3.class));

        // The screen turns before the Save page's upload: page 2's fields are made again and keep the edits.
        AdminViewerActivity turned = turn(viewer);
        top(turned).getView().findViewById(R.id.ocr_upload_button).performClick();
        started(turned, AdminViewerActivity.class);
        Client saved = reload(DataUtils.client.contact.analysis.analysisId);
        assertEquals(1000, saved.contact.analysis.loanProducts.get(0).firstTd.closingCosts, 0.001);
        assertEquals(0, saved.contact.analysis.loanProducts.get(0).firstTd.nonAPRClosingCosts, 0.001);
        assertEquals(500, saved.contact.analysis.loanProducts.get(0).firstTd.sellerConcessions, 0.001);
    }

    // The loan officer leaves the app while the recent clients load; back in it, the list shows them.
    @Test
    public void recentClientsLeftWhileLoadingShowOnReturn() throws Exception {
        AdminLauncherActivity launcher = Jobs.signIn();
        launcher.findViewById(R.id.btn_clients).performClick();
        ActivityController<AdminViewerActivity> viewer = Robolectric.buildActivity(AdminViewerActivity.class, started(launcher, AdminViewerActivity.class));
        viewer.create().start().stop(); // left at once: the recent clients' load is still on its way
        viewer.start().postCreate(null).resume().visible();
        Jobs.waitFor(() -> rows(list(viewer.get())).toString().contains("Taylor Brooks"));
    }

    /** Copying a partner's analysis to a new partner from the search opens the editor on the saved copy. */
    @Test
    public void copyAPartnersAnalysisFromASearchOpensTheEditorOnTheCopy() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_partners);
        search(viewer, "Chen");
        tapRow(list(viewer), "Riley Chen");
        tapInDialog(R.id.copy_button);
        tapInDialog(R.id.newClientCopy_button);

        int copyId = started(viewer, ReportEditorActivity.class).getIntExtra("KeyAnalysisId", -1);
        com.mirevio.edge.webservices.MCEdgeService.Partner copy = new MCEdgeEditorService().getPartnerAnalysis(copyId);
        try {
            assertNotNull("analysis " + copyId, copy);
            assertEquals("New", copy.contact.firstName);
            assertTrue(copy.contact.contactId != 3101);
        } finally {
            // The new partner goes again, so that the other jobs of this class find the two seeded partners.
            if (copy != null && copy.contact.contactId != 3101) {
                new MCEdgeEditorService().deleteContact(copy.contact.contactId);
            }
        }
    }

    /** The report the editor reads (DataUtils.tempReport) is the tapped row's, also when another row's report was loaded before. */
    @Test
    public void aSecondTappedRowLoadsItsOwnReport() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        tapRow(list(viewer), "Taylor Brooks");
        Jobs.waitFor(() -> DataUtils.tempReport != null);
        assertEquals("Brooks - 30 yr vs 15 yr purchase", DataUtils.tempReport.edgeReport.AnalysisName);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.cancel(); // Back
        }
        shadowOf(Looper.getMainLooper()).idle();

        tapRow(list(viewer), "Morgan Diaz");
        Jobs.waitFor(() -> DataUtils.tempReport != null && "Diaz - rate and term refinance".equals(DataUtils.tempReport.edgeReport.AnalysisName));
    }
}
