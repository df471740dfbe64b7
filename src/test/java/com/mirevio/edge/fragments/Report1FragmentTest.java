package com.mirevio.edge.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The REPORT page of ReportActivity shows the report's panels, its buttons open the
 * detail screens, its menu opens the tutorial and the video page.
 */
@RunWith(RobolectricTestRunner.class)
public class Report1FragmentTest {

    private static final String REPORT = "{\"AnalysisName\":\"Test\",\"ReportId\":\"101-0-0-5\",\"ThemeId\":\"0\","
            + "\"QuoteDate\":\"01/02/2024\",\"Disclaimer\":\"Terms\",\"LoanProducts\":[],"
            + "\"LongTermMonths\":180,\"ShortTermMonths\":60,\"LongTermChartType\":1,\"MidTermChartType\":0}";

    private ReportActivity start(boolean hasVideo) {
        // Every video source prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra(ReportActivity.REPORT_KEY, REPORT)
                .putExtra(ReportActivity.FLAGS_KEY, "abcd-guid")
                .putExtra(ReportActivity.SHORT_URL_KEY, "https://r.example/abcd")
                .putExtra(ReportActivity.KEY_HAS_VIDEO, hasVideo);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void reportPageShowsPanelsAndButtonsOpenDetails() {
        ReportActivity activity = start(false);
        FragmentManager fm = activity.getSupportFragmentManager();

        assertTrue(fm.findFragmentById(R.id.one_container) instanceof Report1Fragment);
        assertTrue(fm.findFragmentById(R.id.left_container) instanceof UserInfoFragment);
        assertTrue(fm.findFragmentById(R.id.contact_container) instanceof ContactInfoFragment);
        assertTrue(fm.findFragmentById(R.id.summary_table_view_container) instanceof TableViewFragment);
        assertTrue(fm.findFragmentById(R.id.right_container) instanceof TcaRvoRightFragment);

        activity.findViewById(R.id.btn_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportDetailsFragment details = (ReportDetailsFragment) fm.findFragmentById(R.id.report_container);
        assertEquals(5, details.getViewContext());

        // The menu's tutorial entry opens the tutorial over the page; Back closes it.
        activity.findViewById(R.id.report_menu_icon).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(4, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.one_container) instanceof EdgeTutorialFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fm.findFragmentById(R.id.one_container) instanceof Report1Fragment);
    }

    @Test
    public void menuWatchNowShowsVideoPageAndPlays() {
        // Labels the service supplies with the report.
        DataUtils.getInstance().menuItemLabels.setWatchNow("Watch now");
        DataUtils.getInstance().menuItemLabels.setCancel_btn("Cancel");
        ReportActivity activity = start(true);

        activity.findViewById(R.id.report_menu_icon).performClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(4);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        VideoPlayerFragment video = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof VideoPlayerFragment) video = (VideoPlayerFragment) f;
        assertTrue(video.isVisible());
        assertTrue(DataUtils.mMediaPlayer.isPlaying());
        assertTrue(video.isPlaying());
        video.pause();
        assertTrue(!DataUtils.mMediaPlayer.isPlaying());
    }
}
