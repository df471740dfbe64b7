package com.mirevio.edge.mccompanion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Address;
import com.mirevio.edge.webservices.MCEdgeService.RecurringPaymentPlanDTO;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserPricingSetting;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings gates: tabs a user's account or settings refuse stay closed, and a locked email cannot be edited. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    @After
    public void tearDown() {
        DataUtils.mUserInfo = null;
        DataUtils.billingInfo = null;
    }

    static void assertRefused(AdminSettingsActivity settings, int tab, String message) {
        ((TabLayout) settings.findViewById(R.id.testtab_tabs)).getTabAt(tab).select();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.testtab_container) instanceof SettingsContactFragment);
        assertEquals(message, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void refusedTabsKeepTheContactScreen() {
        UserInfo info = new UserInfo();
        info.user = new User();
        info.user.UserId = 42;
        info.user.Email = "lo@lender.example";
        info.user.UserAddress = new Address();
        info.userSetting = new UserSetting();
        info.userSetting.pricingSetting = new UserPricingSetting();
        info.userSetting.disableUserTemplate = true;
        info.userSetting.disableEmail = true;
        DataUtils.mUserInfo = info;
        // The account has no recurring payment plan.
        DataUtils.billingInfo = new RecurringPaymentPlanDTO();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminSettingsActivity.class).putExtra(AdminSettingsActivity.KEY_TAB, 0);
        AdminSettingsActivity settings = Robolectric.buildActivity(AdminSettingsActivity.class, intent).setup().get();
        assertFalse(settings.findViewById(R.id.email).isEnabled());

        assertRefused(settings, 2, "This user cannot edit Product Templates.");
        assertRefused(settings, 3, "This user cannot edit Fee Templates.");
        assertRefused(settings, 5, "This user cannot edit Account Information.");
    }
}
