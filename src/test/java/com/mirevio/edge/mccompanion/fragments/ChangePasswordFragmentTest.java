package com.mirevio.edge.mccompanion.fragments;

import static com.mirevio.edge.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.utils.DataUtils;


import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After a login with an expired password the loan officer chooses a new one, which the
 * service takes; the login screen then signs in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Test
    public void expiredPasswordIsReplacedAndTheNewOneSignsIn() throws Exception {
        DataUtils.getInstance().userId = -1;
        DataUtils.mUserInfo = null;
        AdminLauncherActivity activity = Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // As LoginFragment leaves it for a forced change: the user id is known, the info not yet.
        activity.setUserId(1001);
        ChangePasswordFragment screen = new ChangePasswordFragment();
        Bundle b = new Bundle();
        b.putBoolean("IS_PASSWORD_RESET", true);
        b.putString("OLD_RESET_PASSWORD", "Harbor#2024");
        screen.setArguments(b);
        fm.beginTransaction().replace(R.id.container, screen).commitNow();
        View view = screen.getView();
        assertEquals(View.GONE, view.findViewById(R.id.old_password).getVisibility());

        ((EditText) view.findViewById(R.id.new_password)).setText("Tide#2025");
        ((EditText) view.findViewById(R.id.confirm_password)).setText("Tide#2024");
        view.findViewById(R.id.btn_change_password).performClick();
        // Mismatched entries are refused on the spot.
        assertTrue(view.findViewById(R.id.btn_change_password).isEnabled());

        ((EditText) view.findViewById(R.id.confirm_password)).setText("Tide#2025");
        view.findViewById(R.id.btn_change_password).performClick();
        waitFor(() -> fm.findFragmentById(R.id.container) instanceof LoginFragment);
        assertEquals(1001, DataUtils.mUserInfo.user.UserId);
        assertNull(DataUtils.mUserInfo.user.NewPassword);

        ((EditText) activity.findViewById(R.id.username)).setText("jordan.lee@lendingco.example");
        ((EditText) activity.findViewById(R.id.password)).setText("Tide#2025");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> fm.findFragmentById(R.id.container) instanceof AdminMenuFragment);
        assertEquals(1001, DataUtils.getInstance().userId);
    }
}
