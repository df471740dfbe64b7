package com.mirevio.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ReportDBHandler;
import com.mirevio.edge.utils.TourActivity;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of MainActivity that need no server: history, the login link, the tour, help texts and the language toggle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        CompanionUtils.LANGUAGE_ID = 0;
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String toastText() { // the app's toasts carry their text in a custom view
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void addHistory(String name, String flags) throws Exception {
        User lo = new User();
        lo.FirstName = "Ann";
        lo.LastName = "Lee";
        lo.CompanyName = "Acme";
        ReportDBHandler db = new ReportDBHandler(RuntimeEnvironment.getApplication());
        db.addReport(new Report("{\"AnalysisName\":\"" + name + "\"}", new ReportFlags(flags), null, false), lo);
        db.close();
    }

    @Test
    public void historyListsViewedReportsAndReopensOne() throws Exception {
        MainActivity empty = start();
        empty.findViewById(R.id.btn_history).performClick();
        assertEquals("No history available to show.", toastText());

        addHistory("Smith", "101-2-0-5");
        addHistory("Jones", "102-3-0-6");
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.list_history);
        activity.findViewById(R.id.btn_history).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        String text = ((TextView) row).getText().toString();
        assertTrue(text, text.contains("Ann Lee") && text.contains("Acme"));
        String code = text.contains("Smith") ? "101-2-0-5" : "102-3-0-6";
        assertTrue(text, text.endsWith("(" + code + ")"));

        // Picking a row puts its code in the link field and loads it (here without a network: the error shows).
        offline();
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        assertEquals(code, ((TextView) activity.findViewById(R.id.input_property_url)).getText().toString());
        assertEquals("You must have a network connection in order to load a report",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void goWithLoginLinkOpensAdminLauncher() {
        MainActivity activity = start();
        TextView input = activity.findViewById(R.id.input_property_url);

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.url_required), toastText());

        input.setText("https://edge.acmelend.example/Login");
        activity.findViewById(R.id.btn_login).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdminLauncherActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void swipe(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 100, 0));
    }

    @Test
    public void tourButtonOpensFivePageSwipeTour() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_learn_more).performClick();
        Intent tourIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TourActivity.class.getName(), tourIntent.getComponent().getClassName());

        TourActivity tour = Robolectric.buildActivity(TourActivity.class, tourIntent).setup().get();
        View page = tour.findViewById(R.id.img_tour);
        Button sample = tour.findViewById(R.id.btn_sample_rep);
        for (int i = 1; i < 5; i++) {
            assertEquals(View.GONE, sample.getVisibility());
            swipe(page, -150);
        }
        // The last page offers the sample report; swiping back hides it, swiping past the end closes the tour.
        assertEquals(View.VISIBLE, sample.getVisibility());
        swipe(page, 150);
        assertEquals(View.GONE, sample.getVisibility());
        swipe(page, -150);
        swipe(page, -150);
        assertTrue(tour.isFinishing());
    }

    @Test
    public void languageToggleSwitchesLabels() {
        MainActivity activity = start();
        TextView lang = activity.findViewById(R.id.lang_option);
        Button tour = activity.findViewById(R.id.btn_learn_more);
        assertEquals("TAKE A TOUR\nOF THE APP", tour.getText().toString());

        lang.performClick();
        assertEquals(1, CompanionUtils.LANGUAGE_ID);
        assertEquals("HACER UN RECORRIDO POR\nLA APLICACIÓN MÓVIL", tour.getText().toString());
        assertEquals("HISTORIAL", ((Button) activity.findViewById(R.id.btn_history)).getText().toString());
        assertEquals("READ IN ENGLISH", lang.getText().toString());

        lang.performClick();
        assertEquals(0, CompanionUtils.LANGUAGE_ID);
        assertEquals("TAKE A TOUR\nOF THE APP", tour.getText().toString());
        assertEquals("LEER EN ESPAÑOL", lang.getText().toString());
    }

    @Test
    public void whatsThisAndTermsShowTheirTexts() {
        MainActivity activity = start();
        activity.findViewById(R.id.link_tutorial0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDialogBody(activity, "Disclaimer", DataUtils.getInstance().getNonServiceLabelWhatsThisLongText());

        activity.findViewById(R.id.terms_notice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertDialogBody(activity, "Terms", DataUtils.getInstance().getNonServiceLabelDisclaimerText());
    }

    private static void assertDialogBody(MainActivity activity, String tag, String expected) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        AlertDialog shown = (AlertDialog) dialog.getDialog();
        assertTrue(shown.isShowing());
        assertEquals(expected, ((TextView) shown.findViewById(R.id.dialog_body)).getText().toString());
    }

    // The sample-report button on the tour's last page shows the loading dialog while the report loads.
    @Test
    public void tourSampleReportShowsTheLoadingDialog() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_learn_more).performClick();
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View page = tour.findViewById(R.id.img_tour);
        for (int i = 1; i < 5; i++) {
            swipe(page, -150);
        }
        tour.findViewById(R.id.btn_sample_rep).performClick();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        // Here no server answers: the load ends with the dialog closed.
        Jobs.waitFor(() -> !loading.isShowing());
    }
}
