package com.mirevio.edge.mccompanion.fragments;

import static com.mirevio.edge.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.fragments.SSOFragment;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The loan officer's sign-in beyond the password login of LoginBackendTest. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    private static final String SSO_EMAIL = "jordan.lee@sso.lendingco.example";
    private static final PrintStream OUT = System.out;

    @After
    public void prod() {
        CompanionUtils.USE_PROD = true;
    }

    private static AdminLauncherActivity loginScreen() {
        DataUtils.getInstance().userId = -1;
        DataUtils.mUserInfo = null;
        DataUtils.getInstance().setLoggedInStatus(false);
        return Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
    }

    private static Fragment shown(AdminLauncherActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** What the stand-in prints from now on (its output reaches System.out), until System.out is set back to OUT. */
    private static StringBuffer backendLog() {
        StringBuffer log = new StringBuffer();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                OUT.write(b);
                log.append((char) b);
            }
        }, true));
        return log;
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void ssoUserSignsInThroughTheSignOnPage() throws Exception {
        AdminLauncherActivity activity = loginScreen();
        EditText user = activity.findViewById(R.id.username);
        user.requestFocus();
        user.setText(SSO_EMAIL);
        // Leaving the email field asks the service whether the address signs on through SSO.
        activity.findViewById(R.id.password).requestFocus();
        Button login = activity.findViewById(R.id.login_button);
        assertEquals("Single Sign On", login.getText().toString());
        assertFalse(activity.findViewById(R.id.password).isEnabled());

        login.performClick();
        waitFor(() -> shown(activity) instanceof SSOFragment);
        WebView web = activity.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals("https://prod.service-host.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=" + SSO_EMAIL, page);
        // The identity provider's page ends on the editor's address, which carries the login hash.
        HttpURLConnection page1 = (HttpURLConnection) new URL(page).openConnection();
        page1.setInstanceFollowRedirects(false);
        String landed = page1.getHeaderField("Location");
        shadowOf(web).getWebViewClient().onPageFinished(web, landed);

        waitFor(() -> shown(activity) instanceof AdminMenuFragment && DataUtils.mUserInfo != null);
        assertEquals(1001, DataUtils.getInstance().userId);
        assertTrue(DataUtils.isUserSSO);
        assertEquals(1001, teamAccessSignedInId(activity));

        // Logging out from the profile signs out at the identity provider too.
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        waitFor(() -> shown(activity) instanceof EdgeProfileFragment && "Hi, Jordan Lee !".equals(((TextView) activity.findViewById(R.id.greeting)).getText().toString()));
        activity.findViewById(R.id.btn_continue).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shown(activity) instanceof LoginFragment);
        assertEquals("https://prod.service-host.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=" + Jobs.EMAIL + "&isLogout=true",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void bankOneAddressAlwaysSignsOnThroughSsoAndShowsItsError() throws Exception {
        AdminLauncherActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.username)).setText("pat.kim@bankone.example");
        Button login = activity.findViewById(R.id.login_button);
        assertEquals("Single Sign On", login.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.reset_password).getVisibility());

        login.performClick();
        waitFor(() -> shown(activity) instanceof SSOFragment);
        WebView web = activity.findViewById(R.id.web_view);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getHeaderField("Location"));

        waitFor(() -> shown(activity) instanceof LoginFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SSO Login Error", shadowOf(dialog).getTitle().toString());
        assertEquals("Single sign-on is not set up for pat.kim@bankone.example", shadowOf(dialog).getMessage().toString());
        assertEquals(-1, DataUtils.getInstance().userId);
    }

    // An address with a plus reaches the sign-on service as typed, not with a space for the plus.
    @Test
    public void plusAddressReachesTheSignOnServiceAsTyped() throws Exception {
        AdminLauncherActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.username)).setText("pat.kim+loans@bankone.example");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> shown(activity) instanceof SSOFragment);
        WebView web = activity.findViewById(R.id.web_view);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getHeaderField("Location"));

        waitFor(() -> shown(activity) instanceof LoginFragment);
        assertEquals("Single sign-on is not set up for pat.kim+loans@bankone.example",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static void tapSignIn(AdminLauncherActivity activity) {
        ((EditText) activity.findViewById(R.id.username)).setText(Jobs.EMAIL);
        ((EditText) activity.findViewById(R.id.password)).setText(Jobs.PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void twoFactorCodeSignsInAndTrustsTheDevice() throws Exception {
        Jobs.signIn();
        // The loan officer has turned two-factor sign-in on in Settings (SettingsJobsTest covers that screen).
        DataUtils.mUserInfo.userSetting.require2FAuth = true;
        DataUtils.saveUserInfoViaJson();
        StringBuffer backendLog = backendLog();
        try {
            AdminLauncherActivity activity = loginScreen();
            tapSignIn(activity);
            waitFor(() -> shown(activity) instanceof Auth2FAFragment);
            // The code goes out by email; the stand-in logs what it sent.
            Matcher sent = Pattern.compile("login code for user 1001: (\\d{6})").matcher("");
            waitFor(() -> sent.reset(backendLog).find());
            int[] fields = {R.id.two_fa_code1, R.id.two_fa_code2, R.id.two_fa_code3, R.id.two_fa_code4, R.id.two_fa_code5, R.id.two_fa_code6};
            for (int i = 0; i < 6; i++) {
                ((EditText) activity.findViewById(fields[i])).setText(sent.group(1).substring(i, i + 1));
            }
            activity.findViewById(R.id.submit_button).performClick();
            waitFor(() -> shown(activity) instanceof AdminMenuFragment && DataUtils.mUserInfo != null);
            assertEquals(1001, DataUtils.getInstance().userId);
            assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getAll().containsValue(Jobs.PASSWORD));
            assertEquals(1001, teamAccessSignedInId(activity));

            // The next sign-in on this device needs no code.
            int codesSent = backendLog.toString().split("login code for user").length;
            AdminLauncherActivity again = loginScreen();
            tapSignIn(again);
            waitFor(() -> shown(again) instanceof AdminMenuFragment && DataUtils.mUserInfo != null);
            assertEquals(codesSent, backendLog.toString().split("login code for user").length);
        } finally {
            System.setOut(OUT);
            DataUtils.mUserInfo.userSetting.require2FAuth = false;
            DataUtils.saveUserInfoViaJson();
        }
    }

    /** Team access from the profile for the first team member, then stopped: the signed-in officer's id it was saved for. */
    private static int teamAccessSignedInId(AdminLauncherActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        waitFor(() -> shown(activity) instanceof EdgeProfileFragment);
        View teamAccess = activity.findViewById(R.id.btn_switch_users);
        teamAccess.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        teamAccess.performClick();
        return DataUtils.impersonatingUserId;
    }

    @Test
    public void resetPasswordIsChangedAtTheNextSignIn() throws Exception {
        StringBuffer backendLog = backendLog();
        try {
            AdminLauncherActivity activity = loginScreen();
            EditText user = activity.findViewById(R.id.username);
            for (String email : new String[] {Jobs.EMAIL, "nobody@lendingco.example"}) {
                user.setText(email);
                activity.findViewById(R.id.reset_password).performClick();
                AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("Confirm Reset", shadowOf(confirm).getTitle().toString());
                confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                String expected = email.equals(Jobs.EMAIL)
                        ? "A temporary password has been sent to your email. You will be prompted to choose a new password when you login to your account."
                        : "No account uses the email nobody@lendingco.example.";
                waitFor(() -> expected.equals(toast()));
            }
            assertTrue(shown(activity) instanceof LoginFragment);

            // The mailed temporary password (the stand-in prints it) signs in to the forced change.
            Matcher sent = Pattern.compile("temporary password for " + Jobs.EMAIL + ": (\\S+)").matcher("");
            waitFor(() -> sent.reset(backendLog).find());
            user.setText(Jobs.EMAIL);
            ((EditText) activity.findViewById(R.id.password)).setText(sent.group(1));
            activity.findViewById(R.id.login_button).performClick();
            waitFor(() -> "Password Expired".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> shown(activity) instanceof ChangePasswordFragment);
            ((EditText) activity.findViewById(R.id.new_password)).setText(Jobs.PASSWORD);
            ((EditText) activity.findViewById(R.id.confirm_password)).setText(Jobs.PASSWORD);
            activity.findViewById(R.id.btn_change_password).performClick();
            waitFor(() -> shown(activity) instanceof LoginFragment);
            tapSignIn(activity);
            waitFor(() -> shown(activity) instanceof AdminMenuFragment && DataUtils.mUserInfo != null);
        } finally {
            System.setOut(OUT);
        }
    }

    @Test
    public void signInLoadsTheLoanOfficersSetup() throws Exception {
        // The FCM token MainActivity stored.
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(AdminLauncherActivity.EDGE_ADMIN_PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("FCMDeviceToken", "fcm-token-7").commit();
        DataUtils.leads = null;
        DataUtils.billingInfo = null;
        DataUtils.obOriginatorChannel = null;
        DataUtils.obStateCounty = null;
        DataUtils.userLosSetting = null;

        Jobs.signIn();

        waitFor(() -> DataUtils.leads != null && DataUtils.billingInfo != null && DataUtils.userLosSetting != null && DataUtils.obOriginatorChannel != null
                && DataUtils.obStateCounty != null && "1001".equals(prefs.getString("DeviceTokenUserID", null)));
        assertEquals(2, DataUtils.leads.size());
        assertEquals(5501, DataUtils.billingInfo.recurringID);
        assertEquals("lendingco.encompass.example", DataUtils.userLosSetting.server);
        assertFalse(DataUtils.obStateCounty.isEmpty());
        assertTrue(DataUtils.getInstance().bBranchViewAvailability);
        assertTrue(DataUtils.getInstance().bOrganizationViewPermission);
    }

    // The head shot the stand-in serves is downloaded after sign-in and shows on the profile.
    @Test
    public void profileShowsTheHeadShotDownloadedAfterSignIn() throws Exception {
        DataUtils.settingsHeadShotImage = null;
        AdminLauncherActivity activity = Jobs.signIn();
        File saved = new File(activity.getDir("themeImages", Context.MODE_PRIVATE), "1001.jpg");
        waitFor(() -> saved.length() > 0);
        shadowOf(activity).clickMenuItem(R.id.action_profile);
        waitFor(() -> shown(activity) instanceof EdgeProfileFragment && ((ImageView) activity.findViewById(R.id.img_profile)).getDrawable() != null);

        Bitmap shownHead = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_profile)).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeStream(new URL("https://s3.us-west-1.amazonaws.com/images.app.example/user/1001.jpg").openStream());
        // The app keeps it as a JPEG, which may shift the colour a little.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(served.getPixel(4, 4) >> shift & 255, shownHead.getPixel(4, 4) >> shift & 255, 4);
        }
    }

    @Test
    public void internalEmailOffersTheDevSandbox() throws Exception {
        AdminLauncherActivity activity = loginScreen();
        EditText user = activity.findViewById(R.id.username);
        Button sandbox = activity.findViewById(R.id.sandbox_selection_button);
        user.setText("qa@loanapp.example");
        assertEquals(View.VISIBLE, sandbox.getVisibility());
        assertEquals("Prod", sandbox.getText().toString());
        sandbox.performClick();
        assertEquals("Dev", sandbox.getText().toString());
        assertFalse(CompanionUtils.USE_PROD);

        user.setText(Jobs.EMAIL);
        assertEquals(View.GONE, sandbox.getVisibility());
        assertTrue(CompanionUtils.USE_PROD);
    }
}
