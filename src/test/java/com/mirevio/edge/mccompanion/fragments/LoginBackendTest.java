package com.mirevio.edge.mccompanion.fragments;

import static com.mirevio.edge.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.utils.DataUtils;


import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job C: a loan officer signs in through LoginFragment against the back-end stand-in (seed.json: jordan.lee@lendingco.example).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginBackendTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Before
    public void signedOut() {
        DataUtils.getInstance().userId = -1;
        DataUtils.mUserInfo = null;
        DataUtils.getInstance().setLoggedInStatus(false);
    }

    private static AdminLauncherActivity signIn(String password) {
        AdminLauncherActivity activity = Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        ((EditText) activity.findViewById(R.id.username)).setText("jordan.lee@lendingco.example");
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    private static String text(AdminLauncherActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void loanOfficerSignsInAndReachesTheAdminMenu() throws Exception {
        AdminLauncherActivity activity = signIn("Harbor#2024");
        FragmentManager fm = activity.getSupportFragmentManager();

        // The menu counts the officer's reports viewed and their views (seed: Brooks 3, Patel 1, Riley Chen 5).
        waitFor(() -> fm.findFragmentById(R.id.container) instanceof AdminMenuFragment && "3".equals(text(activity, R.id.report_count)));
        assertEquals("9", text(activity, R.id.view_count));
        assertEquals(1001, DataUtils.getInstance().userId);
        assertEquals("Jordan Lee", DataUtils.mUserInfo.user.DisplayName);
    }

    @Test
    public void signInKeepsNoPasswordOnTheDevice() throws Exception {
        AdminLauncherActivity activity = signIn("Harbor#2024");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AdminMenuFragment);
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getAll().containsValue("Harbor#2024"));
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() throws Exception {
        AdminLauncherActivity activity = signIn("not-the-password");

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle().toString());
        assertEquals("The password is not valid.", shadowOf(dialog).getMessage().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
        assertEquals(-1, DataUtils.getInstance().userId);
    }
}
