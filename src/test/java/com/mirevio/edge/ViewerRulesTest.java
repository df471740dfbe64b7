package com.mirevio.edge;

import static com.mirevio.edge.ViewerJobsTest.analysisName;
import static com.mirevio.edge.ViewerJobsTest.app;
import static com.mirevio.edge.ViewerJobsTest.reportIntentFrom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import com.mirevio.edge.utils.FloatingVideoPlayerService;
import com.mirevio.edge.utils.NotificationUtil;

import java.util.Collections;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rules of the client viewer: the link forms, the routes of a pushed message, the overlay permission. */
@RunWith(RobolectricTestRunner.class)
public class ViewerRulesTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @After
    public void closeReports() {
        new ViewerJobsTest().closeReports();
    }

    static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    // Each form a report link takes (campaign link, GUID link, report-id link) opens its report; an unknown code says so.
    @Test
    public void linkFormsOpenTheirReports() throws Exception {
        assertEquals("Cascade Realty - 5120 Ballard Ave NW",
                analysisName(reportIntentFrom(view("https://rptlink.example/?utm_source=sms&utm_term=rptlink.example/sbd4101"))));
        assertEquals("Brooks - 30 yr vs 15 yr purchase",
                analysisName(reportIntentFrom(view("https://report.acmelend.example/#A1F3C2D4-5B6E-4F70-8A91-B2C3D4E5F601"))));
        assertEquals("Patel - rent vs own",
                analysisName(reportIntentFrom(view("https://edge.acmelend.example/report/edgereport.html#4003-0-2-3003"))));

        Robolectric.buildActivity(MainActivity.class, view("https://shortlink.example/zz9999")).setup();
        Jobs.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "We were unable to locate the report you requested.".equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    static void push(String message) throws InterruptedException {
        app().sendBroadcast(new Intent("com.amazon.device.messaging.intent.RECEIVE").setPackage(app().getPackageName())
                .addCategory(app().getPackageName()).putExtra("default", message));
        shadowOf(Looper.getMainLooper()).idle();
        ViewerJobsTest.runKindleService();
    }

    // A pushed message while the app is in front goes to the screen on top as an alert; an empty one clears the alerts.
    @Test
    public void pushedMessageRoutes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), MainActivity.class);
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));

        push("Rates dropped today");
        Intent[] toTop = new Intent[1];
        Jobs.waitFor(() -> (toTop[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), toTop[0].getComponent().getClassName());
        main.newIntent(toTop[0]);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag(NotificationUtil.NOTIFICATION_DIALOG);
        assertEquals("Rates dropped today", shadowOf((AlertDialog) alert.getDialog()).getMessage().toString());

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(am).setTasks(Collections.emptyList());
        push("Your report is ready");
        Jobs.waitFor(() -> shadowOf(nm).size() == 1);
        assertNotNull(nm.getNotificationChannel("default"));
        push("");
        Jobs.waitFor(() -> nm.getNotificationChannel("default") == null);
    }

    // Without the overlay permission, a section's "video from" option asks for it first; the floating player starts
    // on return.
    @Test
    public void sectionVideoOptionAsksForTheOverlayPermissionFirst() throws Exception {
        ReportActivity report = ViewerJobsTest.open("ohf4102");
        ViewerJobsTest.openSection(report, 2).getView().findViewById(R.id.menu_icon).performClick();
        ViewerJobsTest.shownDialog(R.id.video_from).findViewById(R.id.video_from).performClick();
        assertNull(shadowOf(report).getNextStartedService());

        ShadowActivity.IntentForResult ask = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        shadowOf(report).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(FloatingVideoPlayerService.class.getName(), shadowOf(report).getNextStartedService().getComponent().getClassName());
    }

    // Without the overlay permission, accepting the disclosure of a report with a video asks for it first; the
    // floating player starts on return.
    @Test
    public void overlayPermissionIsAskedBeforeTheFloatingVideo() throws Exception {
        ReportActivity report = ViewerJobsTest.open("ohf4102");
        ViewerJobsTest.tap(ViewerJobsTest.disclaimer(report).getDialog().findViewById(R.id.btn_understand));
        assertNull(shadowOf(report).getNextStartedService());

        ShadowActivity.IntentForResult ask = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        shadowOf(report).receiveResult(ask.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(FloatingVideoPlayerService.class.getName(), shadowOf(report).getNextStartedService().getComponent().getClassName());
    }
}
