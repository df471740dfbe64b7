package com.mirevio.edge.mccompanion.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserPricingSetting;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The IMAGES settings tab: it follows the user's locks, and a picked head shot is kept on the
 * user's settings under the user's image name for the next save.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsImagesFragmentTest {

    @After
    public void tearDown() {
        DataUtils.mUserInfo = null;
    }

    @Test
    public void pickedHeadShotIsKeptOnUserSettings() throws Exception {
        UserInfo info = new UserInfo();
        info.user = new User();
        info.user.UserId = 42;
        info.userSetting = new UserSetting();
        info.userSetting.pricingSetting = new UserPricingSetting();
        info.userSetting.equalHousingLogo = true;
        info.userSetting.lockLogo = true;
        DataUtils.mUserInfo = info;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminSettingsActivity.class)
                .putExtra(AdminSettingsActivity.KEY_TAB, 1);
        ActivityController<AdminSettingsActivity> controller = Robolectric.buildActivity(AdminSettingsActivity.class, intent).setup();
        AdminSettingsActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View tab = activity.getSupportFragmentManager().findFragmentById(R.id.testtab_container).getView();

        assertTrue(((CheckBox) tab.findViewById(R.id.cb_show_ehl)).isChecked());
        assertFalse(tab.findViewById(R.id.btn_logo_upload).isEnabled());

        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tab.findViewById(R.id.btn_head_shot_upload).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals("user/42.jpg", info.userSetting.headShotFileName);
        assertTrue(info.userSetting.userImage.size() > 0);
        assertTrue(info.userSetting.isOverideImages);
        // The upload's answer then finds no screen to report to.
        controller.pause().stop().destroy();
    }
}
