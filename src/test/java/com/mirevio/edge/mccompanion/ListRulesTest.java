package com.mirevio.edge.mccompanion;

import static com.mirevio.edge.mccompanion.ListJobsTest.chooseReport;
import static com.mirevio.edge.mccompanion.ListJobsTest.find;
import static com.mirevio.edge.mccompanion.ListJobsTest.inShownDialog;
import static com.mirevio.edge.mccompanion.ListJobsTest.list;
import static com.mirevio.edge.mccompanion.ListJobsTest.openList;
import static com.mirevio.edge.mccompanion.ListJobsTest.rows;
import static com.mirevio.edge.mccompanion.ListJobsTest.search;
import static com.mirevio.edge.mccompanion.ListJobsTest.started;
import static com.mirevio.edge.mccompanion.ListJobsTest.tap;
import static com.mirevio.edge.mccompanion.ListJobsTest.tapInDialog;
import static com.mirevio.edge.mccompanion.ListJobsTest.tapRow;
import static com.mirevio.edge.mccompanion.ListJobsTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.fragments.MCDialogBuilder;
import com.mirevio.edge.mccompanion.fragments.RecentViews1Fragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import java.net.URL;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules on the list screens: the analysis lock, the report type a row's button opens, the video permission and the new-client dialog. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Before
    public void freshLists() {
        new ListJobsTest().freshLists();
    }

    @Test
    public void anAnalysisAnotherOfficerHasOpenIsNotEdited() throws Exception {
        // Another loan officer (user 1002, Casey Ortiz) has the Diaz analysis open in the editor.
        new MCEdgeEditorService().saveAnalysisSession(0, 1002, 4002);
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        tapRow(list(viewer), "Morgan Diaz");
        tapInDialog(R.id.edit_button);

        assertEquals("The current analysis is locked by Casey Ortiz.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        for (Intent next; (next = shadowOf(viewer).getNextStartedActivity()) != null; ) {
            assertFalse(ReportEditorActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** Morgan Diaz's report (seed: password Alder77) from the Views tab, just after Taylor Brooks's report was opened. */
    @Test
    public void aPasswordProtectedReportFromTheViewsTabOpensWithItsOwnPassword() throws Exception {
        // A client's device opens Diaz's report: its GetLiveReport call with tracking id 0 records a view.
        new URL("https://app.service.example/edgeMobileService/edgeservice.svc/json/GetLiveReport?analysisId=4002&reportType=0"
                + "&reportTrackingId=0&device=%22An-client%22&isClient=true&url=%22%22&isForcePrint=false&token=%22%22&deviceId=0").openStream().close();
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
        tap("VIEW REPORT");
        started(viewer, ReportActivity.class);
        top(viewer).getView().findViewById(R.id.btn_views).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Jobs.waitFor(() -> top(viewer) instanceof RecentViews1Fragment && String.join("", rows(list(viewer))).contains("Morgan Diaz"));
        tapRow(list(viewer), "Morgan Diaz");
        tap("VIEW REPORT");

        String report = started(viewer, ReportActivity.class).getStringExtra(ReportActivity.REPORT_KEY);
        assertTrue(report.contains("Diaz - rate and term refinance") && report.contains("\"IsPassword\":false"));
    }

    @Test
    public void rentVsOwnFromTheSearchOpensTheRentVsOwnReport() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        search(viewer, "Patel");
        tapRow(list(viewer), "Sam Patel");
        tap("Rent Vs. Own");
        tap("VIEW REPORT");

        Intent report = started(viewer, ReportActivity.class);
        assertTrue(report.getStringExtra(ReportActivity.REPORT_KEY).contains("\"ReportId\":\"4003-0-2-3003\""));
    }

    @Test
    public void noVideoPresentationWithoutAudioVideoPermission() throws Exception {
        AdminViewerActivity viewer = chooseReport("Taylor Brooks", "Total Cost Analysis");
        DataUtils.mUserInfo.userSetting.disableAudioVideo = true;
        tap("VIDEO");

        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You do not have permissions to create Video Presentations.", shadowOf(refusal).getMessage().toString());
        for (ShadowActivity.IntentForResult next; (next = shadowOf(viewer).getNextStartedActivityForResult()) != null; ) {
            assertFalse(EdgeVideoRecorderActivity.class.getName().equals(next.intent.getComponent().getClassName()));
        }
    }

    @Test
    public void theStartANewClientDialogShowsAfterAGarbageCollection() throws Exception {
        AdminViewerActivity viewer = openList(R.id.btn_clients);
        MCDialogBuilder dialog = new MCDialogBuilder(viewer, "Start a New Client", "", "", 5, true);
        System.gc(); // may come between building the dialog and showing it, as on a phone
        dialog.show();

        assertTrue(inShownDialog(d -> find(d.getWindow().getDecorView(), "Start a New Client")) != null);
    }
}
