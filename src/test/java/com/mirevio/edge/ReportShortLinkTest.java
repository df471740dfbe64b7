package com.mirevio.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.fragments.TableViewFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Job B: a client's report opens from its short link (seed.json: tca4001) in MainActivity, and ReportActivity shows its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportShortLinkTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void shortLinkOpensTheReportWithItsSummary() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextView) main.findViewById(R.id.input_property_url)).setText("tca4001");
        main.findViewById(R.id.btn_login).performClick();

        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(main).peekNextStartedActivity() == null
                || !ReportActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName())) {
            if (System.currentTimeMillis() > end) {
                fail("The report did not open");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
        assertTrue(shown.toString(), shown.toString().contains("30 Year Fixed") && shown.toString().contains("15 Year Fixed"));
        assertTrue(shown.toString(), shown.toString().contains("$520,000"));
    }
}
