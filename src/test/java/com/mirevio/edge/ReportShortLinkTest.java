package com.mirevio.edge;

import static com.mirevio.edge.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.fragments.TableViewFragment;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.ListJobsTest;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Job B: a client's report opens from its short link (seed.json: tca4001) in MainActivity, and ReportActivity shows its summary;
 * a password-protected report opens only with its password.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportShortLinkTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    // Texts of the view tree, with the rows of its grids taken from their adapters (no layout pass here).
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            ListAdapter adapter = ((GridView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                texts(adapter.getView(i, null, (GridView) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static MainActivity enter(String link) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.input_property_url)).setText(link);
        main.findViewById(R.id.btn_login).performClick();
        return main;
    }

    private static boolean reportStarted(MainActivity main) {
        Intent next = shadowOf(main).peekNextStartedActivity();
        return next != null && ReportActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void shortLinkOpensTheReportWithItsSummary() throws Exception {
        MainActivity main = enter("tca4001");
        waitFor(() -> reportStarted(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Brooks - 30 yr vs 15 yr purchase", report.getReport().getAnalysisName());
        assertEquals("http://shortlink.example/tca4001", report.getReport().shortUrl);
        Fragment summary = report.getSupportFragmentManager().findFragmentById(R.id.summary_table_view_container);
        assertTrue(summary instanceof TableViewFragment);
        StringBuilder shown = new StringBuilder();
        texts(summary.getView(), shown);
        // Both products, the service's row titles and the report's figures (30-year principal and interest) are shown.
        for (String expected : new String[] {"30 Year Fixed", "15 Year Fixed", "Principal & Interest", "$520,000", "$3,202"}) {
            assertTrue(expected + " in:\n" + shown, shown.toString().contains(expected));
        }
    }

    // The loan officer's VIEW REPORT leaves the editor's flag set; a client's link typed afterwards in the same app still opens.
    @Test
    public void shortLinkOpensAfterAnOfficersViewReport() throws Exception {
        AdminViewerActivity viewer = ListJobsTest.chooseReport("Taylor Brooks", "Total Cost Analysis");
        ListJobsTest.tap("VIEW REPORT");
        ListJobsTest.started(viewer, ReportActivity.class);

        MainActivity main = enter("tca4001");
        waitFor(() -> reportStarted(main));
        assertEquals("Brooks - 30 yr vs 15 yr purchase", ViewerJobsTest.analysisName(shadowOf(main).getNextStartedActivity()));
    }

    // MainActivity's sample-report button loads the app's own short link (rptlink.example/16e1us) into ReportActivity.
    @Test
    public void sampleReportButtonOpensTheSampleReport() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_sample_rep).performClick();
        waitFor(() -> reportStarted(main));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Sample - 30 yr fixed purchase", report.getReport().getAnalysisName());
        assertTrue(report.getReport().isDemoURL());
    }

    // A short link typed without its scheme is asked for over https, as one typed with http://.
    @Test
    public void shortLinkTypedWithoutSchemeOpensItsReport() throws Exception {
        MainActivity main = enter("shortlink.example/sbd4101");
        waitFor(() -> reportStarted(main));
        assertEquals("Cascade Realty - 5120 Ballard Ave NW", ViewerJobsTest.analysisName(shadowOf(main).getNextStartedActivity()));
    }

    // A report typed as its bare GUID (its long link redirects to the report) is kept in HISTORY once viewed, and its
    // HISTORY row opens it again.
    @Test
    public void historyReopensAViewedReport() throws Exception {
        MainActivity main = enter("C4D5E6F7-1A2B-4C3D-8E9F-A0B1C2D3E403");
        waitFor(() -> reportStarted(main));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView history = again.findViewById(R.id.list_history);
        again.findViewById(R.id.btn_history).performClick();
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, history.getAdapter().getItemId(0));
        waitFor(() -> reportStarted(again));
        assertEquals("Patel - rent vs own", ViewerJobsTest.analysisName(shadowOf(again).getNextStartedActivity()));
    }

    // The link of the report viewed last, a long one too, is in the link field when the app starts again.
    @Test
    public void lastViewedLinkIsInTheLinkFieldAtTheNextStart() throws Exception {
        MainActivity main = enter("tca4001");
        waitFor(() -> reportStarted(main));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("http://shortlink.example/tca4001", ((TextView) again.findViewById(R.id.input_property_url)).getText().toString());
    }

    // Enters a protected report's link (seed: pwd4002, password Alder77) and submits password in the app's password dialog;
    // the check runs in the background after the click.
    private static MainActivity submitPassword(String password) throws InterruptedException {
        MainActivity main = enter("pwd4002");
        AlertDialog[] prompt = new AlertDialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.pwd) != null) {
                    prompt[0] = (AlertDialog) d;
                }
            }
            return prompt[0] != null;
        });
        ((EditText) prompt[0].findViewById(R.id.pwd)).setText(password);
        prompt[0].findViewById(R.id.submit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void protectedReportOpensOnlyWithItsPassword() throws Exception {
        MainActivity refused = submitPassword("alder77");
        waitFor(() -> ShadowToast.getLatestToast() != null
                && "Password is not correct.".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
        assertFalse(reportStarted(refused));

        MainActivity main = submitPassword("Alder77");
        waitFor(() -> reportStarted(main));
        String report = shadowOf(main).getNextStartedActivity().getStringExtra(ReportActivity.REPORT_KEY);
        assertTrue(report.contains("Diaz - rate and term refinance") && report.contains("\"IsPassword\":false"));
    }
}
