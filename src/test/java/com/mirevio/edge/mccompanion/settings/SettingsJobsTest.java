package com.mirevio.edge.mccompanion.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.fragments.Auth2FAFragment;
import com.mirevio.edge.mccompanion.fragments.EdgeProfileFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings jobs, reached as a loan officer does: sign in, profile, Settings, a tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    /** Signs in afresh (as after a logout), taps the profile's Settings button and then the tab. */
    static AdminSettingsActivity openSettings(int tab) throws Exception {
        // The saves the last screen left in the background end first, as they do before a user has signed in again.
        AtomicBoolean saved = new AtomicBoolean();
        Worker.doWork(() -> saved.set(true));
        Jobs.waitFor(saved::get);
        DataUtils.getInstance().reset();
        DataUtils.CRASettings = null;
        DataUtils.priceTemplate = null;
        DataUtils.obOriginatorChannel = null;
        AdminLauncherActivity launcher = Jobs.signIn();
        shadowOf(launcher).clickMenuItem(R.id.action_profile);
        Jobs.waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EdgeProfileFragment);
        launcher.findViewById(R.id.btn_settings).performClick();
        Intent intent;
        do {
            intent = shadowOf(launcher).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(AdminSettingsActivity.class.getName()));
        AdminSettingsActivity settings = Robolectric.buildActivity(AdminSettingsActivity.class, intent).setup().get();
        // The lists the screen fetches in the background, as a user's first tap would find them.
        Jobs.waitFor(() -> DataUtils.loanProductTemplates != null && DataUtils.feeListingCustom != null && DataUtils.states != null
                && DataUtils.billingInfo != null && DataUtils.userLosSetting != null && DataUtils.obOriginatorChannel != null);
        ((TabLayout) settings.findViewById(R.id.testtab_tabs)).getTabAt(tab).select();
        settings.getSupportFragmentManager().executePendingTransactions();
        return settings;
    }

    /** The view of the screen now in the tab container, after the pending screen change. */
    static View tab(AdminSettingsActivity settings) {
        settings.getSupportFragmentManager().executePendingTransactions();
        return settings.getSupportFragmentManager().findFragmentById(R.id.testtab_container).getView();
    }

    static List<String> rows(View tab, int list) {
        ListAdapter adapter = ((ListView) tab.findViewById(list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            names.add(row instanceof ProductTemplateListing ? ((ProductTemplateListing) row).templateName
                    : row instanceof FeeTemplate ? ((FeeTemplate) row).feeTemplateName : ((FeeItemDescription) row).feeItemName);
        }
        return names;
    }

    static void pick(View tab, int list, int position) {
        ListView lv = tab.findViewById(list);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /** Lets the screen lay out, as a spinner reports its first selection then. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the "7/6 ARM" template (by the name the other jobs may have given it) for editing and taps one of its buttons. */
    static AdminSettingsActivity openArmTemplate(int button) throws Exception {
        AdminSettingsActivity settings = openSettings(2);
        List<String> names = rows(tab(settings), R.id.product_templates_list);
        pick(tab(settings), R.id.product_templates_list, names.indexOf(names.stream().filter(n -> n.startsWith("7/6 ARM")).findFirst().get()));
        tab(settings).findViewById(R.id.btn_edit_product_template).performClick();
        tab(settings).findViewById(button).performClick();
        return settings;
    }

    static void confirmYes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void contactEditIsWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openSettings(0);
        View tab = tab(settings);
        EditText company = tab.findViewById(R.id.company_name);
        assertEquals("LendingCo Mortgage", company.getText().toString());
        company.setText("Harbor Lending Group");
        tab.findViewById(R.id.btn_create_clipboard).performClick();
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://activation-host.example/activation.php?code=(206) 555-0200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tab.findViewById(R.id.btn_create_widget).performClick();
        assertEquals("https://widget-host.example/create_widget.php", shadowOf(settings).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.terms_of_use).performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("Terms")).getDialog().isShowing());
        tab.findViewById(R.id.btn_settings_done).performClick();

        tab = tab(openSettings(0));
        assertEquals("Harbor Lending Group", ((EditText) tab.findViewById(R.id.company_name)).getText().toString());
    }

    @Test
    public void twoFactorTickedInSettingsAsksForACodeAtTheNextSignIn() throws Exception {
        View tab = tab(openSettings(0));
        ((CheckBox) tab.findViewById(R.id.cb_2f_auth)).setChecked(true);
        tab.findViewById(R.id.btn_settings_done).performClick();
        try {
            AdminLauncherActivity login = Jobs.tapSignIn();
            Jobs.waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Auth2FAFragment);
        } finally {
            DataUtils.mUserInfo = new MCEdgeEditorService().getUserInfo(1001, false);
            DataUtils.mUserInfo.userSetting.require2FAuth = false;
            DataUtils.saveUserInfoViaJson();
        }
    }

    @Test
    public void pickedHeadShotIsUploadedToTheImagesBucket() throws Exception {
        AdminSettingsActivity settings = openSettings(1);
        File picked = new File(settings.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tab(settings).findViewById(R.id.btn_head_shot_upload).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Jobs.waitFor(() -> "Upload Succeeded".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Jobs.stored("example-upload-bucket", "user/1001.jpg"));
    }

    @Test
    public void uploadedHeadShotIsWhatTheProfileShowsAfterANewSignIn() throws Exception {
        AdminSettingsActivity settings = openSettings(1);
        File picked = new File(settings.getCacheDir(), "picked.jpg");
        Bitmap head = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.rgb(200, 60, 30));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            head.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        tab(settings).findViewById(R.id.btn_head_shot_upload).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Jobs.waitFor(() -> "Upload Succeeded".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        // A new sign-in (the logout drops the profile's kept head shot) downloads the head shot from the images address.
        DataUtils.settingsHeadShotImage = null;
        File saved = new File(settings.getDir("themeImages", Context.MODE_PRIVATE), "1001.jpg");
        saved.delete();
        AdminLauncherActivity launcher = Jobs.signIn();
        Jobs.waitFor(() -> saved.length() > 0);
        shadowOf(launcher).clickMenuItem(R.id.action_profile);
        Jobs.waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EdgeProfileFragment
                && ((ImageView) launcher.findViewById(R.id.img_profile)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) launcher.findViewById(R.id.img_profile)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(200, Color.red(shown.getPixel(20, 20)), 8);
        assertEquals(60, Color.green(shown.getPixel(20, 20)), 8);
    }

    @Test
    public void productTemplatesAreEditedAndDeleted() throws Exception {
        AdminSettingsActivity settings = openSettings(2);
        View tab = tab(settings);
        assertEquals(Arrays.asList("30 Year Fixed 20% down", "FHA 30 Year Fixed", "7/6 ARM"), rows(tab, R.id.product_templates_list));
        pick(tab, R.id.product_templates_list, 2);
        tab.findViewById(R.id.btn_edit_product_template).performClick();
        tab(settings).findViewById(R.id.btnMonthlyCosts).performClick();
        EditText hoa = tab(settings).findViewById(R.id.et_hoa_dues);
        hoa.setText("250");
        hoa.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tab(settings).findViewById(R.id.btn_done).performClick();
        ((EditText) tab(settings).findViewById(R.id.product_template_name)).setText("7/6 ARM jumbo");
        tab(settings).findViewById(R.id.btn_done).performClick();
        pick(tab(settings), R.id.product_templates_list, 1);
        tab(settings).findViewById(R.id.btn_delete_product_template).performClick();
        confirmYes();

        settings = openSettings(2);
        assertEquals(Arrays.asList("30 Year Fixed 20% down", "7/6 ARM jumbo"), rows(tab(settings), R.id.product_templates_list));
        pick(tab(settings), R.id.product_templates_list, 1);
        tab(settings).findViewById(R.id.btn_edit_product_template).performClick();
        tab(settings).findViewById(R.id.btnMonthlyCosts).performClick();
        assertEquals("$250", text(tab(settings), R.id.et_hoa_dues));
    }

    @Test
    public void armTemplatesArmDetailsAreWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openArmTemplate(R.id.btn_arm_details);
        View tab = tab(settings);
        assertEquals("84", text(tab, R.id.first_adj_month));
        ((EditText) tab.findViewById(R.id.first_adj_month)).setText("60");
        ((EditText) tab.findViewById(R.id.margin)).setText("3.25");
        tab.findViewById(R.id.btn_done).performClick();
        // Done goes back to the template list; leaving the screen saves the template.
        assertTrue(tab(settings).findViewById(R.id.product_templates_list) != null);

        tab = tab(openArmTemplate(R.id.btn_arm_details));
        assertEquals("60", text(tab, R.id.first_adj_month));
        assertEquals("3.25", text(tab, R.id.margin));
    }

    @Test
    public void templatesConstructionIsWhatTheNextLoadShows() throws Exception {
        View tab = tab(openArmTemplate(R.id.btnConstruction));
        ((EditText) tab.findViewById(R.id.construction_length)).setText("12");
        ((EditText) tab.findViewById(R.id.construction_rate)).setText("7.5");
        tab.findViewById(R.id.btn_done).performClick();

        tab = tab(openArmTemplate(R.id.btnConstruction));
        assertEquals("12", text(tab, R.id.construction_length));
        assertEquals("7.5", text(tab, R.id.construction_rate));
    }

    @Test
    public void feeTemplatesAndCustomFeesAreEditedAndDeleted() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        View tab = tab(settings);
        assertEquals(Arrays.asList("WA purchase standard", "LendingCo refinance (company)"), rows(tab, R.id.fee_templates_list));
        assertEquals(Arrays.asList("Courier fee"), rows(tab, R.id.custom_fee_list));
        tab.findViewById(R.id.btn_edit_fee_template).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_template_name)).setText("WA purchase 2027");
        tab(settings).findViewById(R.id.btn_done).performClick();
        tab(settings).findViewById(R.id.btn_edit_fees).performClick();
        ((EditText) tab(settings).findViewById(R.id.custom_fee_name)).setText("Courier and delivery");
        tab(settings).findViewById(R.id.btn_custom_fee_done).performClick();

        AdminSettingsActivity reloaded = openSettings(3);
        tab = tab(reloaded);
        assertEquals(Arrays.asList("WA purchase 2027", "LendingCo refinance (company)"), rows(tab, R.id.fee_templates_list));
        assertEquals(Arrays.asList("Courier and delivery"), rows(tab, R.id.custom_fee_list));
        pick(tab, R.id.fee_templates_list, 1);
        tab.findViewById(R.id.btn_delete_fee_template).performClick();
        confirmYes();
        tab(reloaded).findViewById(R.id.btn_delete_fees).performClick();
        confirmYes();
        assertTrue(DataUtils.feeListing.stream().anyMatch(f -> "Origination fee".equals(f.feeItemName)));
        // The emptied custom fee list fetches the listing again in the background; that ends before the next sign-in.
        Thread.sleep(1000);

        tab = tab(openSettings(3));
        assertEquals(Arrays.asList("WA purchase 2027"), rows(tab, R.id.fee_templates_list));
        assertEquals(Arrays.asList(), rows(tab, R.id.custom_fee_list));
    }

    // "Courier fee" is charged on the loan amount: its edit shows that base, and the property value picked instead is saved.
    @Test
    public void customFeesBaseIsShownAndSavedAsPicked() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_edit_fees).performClick();
        View fee = tab(settings);
        assertTrue(((RadioButton) fee.findViewById(R.id.rb_loan_amount)).isChecked());
        fee.findViewById(R.id.rb_property_val).performClick();
        fee.findViewById(R.id.btn_custom_fee_done).performClick();

        assertTrue(new MCEdgeEditorService().getUserFeeListing(1001).stream().anyMatch(f -> "Courier fee".equals(f.feeItemName) && f.calcOnPropertyValue));
    }

    @Test
    public void newCustomFeeFromAFeeTemplatesDetailsIsWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        tab(settings).findViewById(R.id.btn_add_fee).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_desc)).setText("Wire transfer fee");
        tab(settings).findViewById(R.id.btn_fee_done).performClick();
        // The fee details' own Done saves the template and goes back to the fee templates.
        tab(settings).findViewById(R.id.btn_fee_done).performClick();
        assertTrue(tab(settings).findViewById(R.id.fee_templates_list) != null);

        assertTrue(rows(tab(openSettings(3)), R.id.custom_fee_list).contains("Wire transfer fee"));
    }

    /** The fee details' rows as "name total": the first fee template's fees (Settings' Fee Templates, Fee Details). */
    static List<String> templateFees(AdminSettingsActivity settings) {
        ListView lv = tab(settings).findViewById(R.id.loan_fee_templates_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(text(row, R.id.fee_name) + " " + text(row, R.id.fee_total));
        }
        return out;
    }

    @Test
    public void feeAddedInAFeeTemplateShowsItsAmount() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        tab(settings).findViewById(R.id.btn_add_fee).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_desc)).setText("Flood certification");
        ((EditText) tab(settings).findViewById(R.id.point_val)).setText("500");
        tab(settings).findViewById(R.id.btn_fee_done).performClick();
        assertTrue(templateFees(settings).toString(), templateFees(settings).contains("Flood certification $500.00"));
        tab(settings).findViewById(R.id.btn_fee_done).performClick();

        settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        assertTrue(templateFees(settings).toString(), templateFees(settings).contains("Flood certification $500.00"));
    }

    @Test
    public void feeWithItsPercentClearedInAFeeTemplateIsAdded() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        tab(settings).findViewById(R.id.btn_add_fee).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_desc)).setText("Pest inspection");
        ((EditText) tab(settings).findViewById(R.id.point_val)).setText("150");
        ((EditText) tab(settings).findViewById(R.id.point_percent)).setText("");
        tab(settings).findViewById(R.id.btn_fee_done).performClick();
        assertTrue(templateFees(settings).toString(), templateFees(settings).contains("Pest inspection $150.00"));
    }

    @Test
    public void deletedCustomFeeLeavesTheFeeTemplatesHoldingIt() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        tab(settings).findViewById(R.id.btn_add_fee).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_desc)).setText("Notary fee");
        tab(settings).findViewById(R.id.btn_fee_done).performClick();
        tab(settings).findViewById(R.id.btn_fee_done).performClick();

        settings = openSettings(3);
        List<String> custom = rows(tab(settings), R.id.custom_fee_list);
        pick(tab(settings), R.id.custom_fee_list, custom.indexOf("Notary fee"));
        tab(settings).findViewById(R.id.btn_delete_fees).performClick();
        confirmYes();

        settings = openSettings(3);
        tab(settings).findViewById(R.id.btn_fee_details).performClick();
        List<String> fees = templateFees(settings);
        assertTrue(fees.toString(), fees.stream().noneMatch(f -> f.startsWith(" ") || f.startsWith("Notary fee")));
    }

    @Test
    public void reportDefaultsAreWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openSettings(4);
        View tab = tab(settings);
        ((EditText) tab.findViewById(R.id.tca_report_template_disclosure_text)).setText("Rates change daily.");
        ((EditText) tab.findViewById(R.id.welcome_msg_spanish)).setText("Gracias por su confianza.");
        ((RadioButton) tab.findViewById(R.id.rb_report_type2)).setChecked(true);
        ((EditText) tab.findViewById(R.id.report_template_sbd_presentation_title)).setText("Seller buydown options");
        ((TabLayout) settings.findViewById(R.id.testtab_tabs)).getTabAt(0).select();
        tab(settings);

        tab = tab(openSettings(4));
        assertEquals("Rates change daily.", text(tab, R.id.tca_report_template_disclosure_text));
        assertEquals("Gracias por su confianza.", text(tab, R.id.welcome_msg_spanish));
        ((RadioButton) tab.findViewById(R.id.rb_report_type2)).setChecked(true);
        assertEquals("Seller buydown options", text(tab, R.id.report_template_sbd_presentation_title));
    }

    @Test
    public void creditCardUpdateIsWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openSettings(5);
        View tab = tab(settings);
        assertEquals("08/2028", text(tab, R.id.cc_exp_date));
        assertEquals("12/01/2026", text(tab, R.id.cc_next_payment_date));
        ((CheckBox) tab.findViewById(R.id.cb_email_notify)).setChecked(false);
        tab.findViewById(R.id.btn_change_cc).performClick();
        tab = tab(settings);
        ((EditText) tab.findViewById(R.id.cc_number)).setText("4111111111111111");
        ((EditText) tab.findViewById(R.id.cc_security_code)).setText("123");
        ((Spinner) tab.findViewById(R.id.exp_date_month_spinner)).setSelection(10);
        ((Spinner) tab.findViewById(R.id.exp_date_year_spinner)).setSelection(3);
        settle();
        View done = tab.findViewById(R.id.btn_done);
        done.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        done.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("Credit Card information uccessfully updated!", lastToast());

        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 3);
        tab = tab(openSettings(5));
        assertEquals("11/" + year, text(tab, R.id.cc_exp_date));
        assertFalse(((CheckBox) tab.findViewById(R.id.cb_email_notify)).isChecked());
    }

    @Test
    public void losSettingsAreTestedAndSaved() throws Exception {
        AdminSettingsActivity settings = openSettings(6);
        View tab = tab(settings);
        assertEquals("lendingco.encompass.example", text(tab, R.id.los_server));
        ((EditText) tab.findViewById(R.id.los_pwd)).setText("wrong");
        tab.findViewById(R.id.btn_test).performClick();
        Jobs.waitFor(() -> ShadowToast.getLatestToast() != null && "Error - Could not connect to the Encompass server with these settings.".equals(lastToast()));
        ((EditText) tab.findViewById(R.id.los_pwd)).setText("Encompass#1");
        tab.findViewById(R.id.btn_test).performClick();
        Jobs.waitFor(() -> ShadowToast.getLatestToast() != null && "Has successful connection!".equals(lastToast()));
        ((EditText) tab.findViewById(R.id.los_userid)).setText("jordan.lee");
        ((TabLayout) settings.findViewById(R.id.testtab_tabs)).getTabAt(0).select();
        tab(settings);

        tab = tab(openSettings(6));
        assertEquals("jordan.lee", text(tab, R.id.los_userid));
        assertEquals("Encompass#1", text(tab, R.id.los_pwd));
    }

    // An integration type that neither imports nor exports shows the LOS tab blank; leaving it keeps the stored server.
    @Test
    public void losSettingsShownBlankAreKeptWhenLeft() throws Exception {
        Jobs.signIn();
        DataUtils.mUserInfo.user.EdgeLosIntegrationType = 3;
        DataUtils.saveUserInfoViaJson();
        try {
            AdminSettingsActivity settings = openSettings(6);
            assertEquals("", text(tab(settings), R.id.los_server));
            ((TabLayout) settings.findViewById(R.id.testtab_tabs)).getTabAt(0).select();
            tab(settings);
        } finally {
            DataUtils.mUserInfo = new MCEdgeEditorService().getUserInfo(1001, false);
            DataUtils.mUserInfo.user.EdgeLosIntegrationType = 0;
            DataUtils.saveUserInfoViaJson();
        }
        assertEquals("lendingco.encompass.example", text(tab(openSettings(6)), R.id.los_server));
    }

    @Test
    public void craCredentialsAreUpdatedAndCleared() throws Exception {
        AdminSettingsActivity settings = openSettings(7);
        settle();
        View tab = tab(settings);
        assertEquals("ml-api-7731", text(tab, R.id.cra_pwd));
        ((EditText) tab.findViewById(R.id.cra_userid)).setText("account 60000");
        ((EditText) tab.findViewById(R.id.cra_pwd)).setText("ml-api-9000");
        tab.findViewById(R.id.btn_update).performClick();
        assertEquals("Confirmation checkbox is not selected.", lastToast());
        tab.findViewById(R.id.cb_accept_pwd_disclaimerx).performClick();
        tab.findViewById(R.id.btn_update).performClick();
        assertEquals("Successfuly updated CRA Settings for MeridianLink credit", lastToast());

        settings = openSettings(7);
        settle();
        tab = tab(settings);
        assertEquals("ml-api-9000", text(tab, R.id.cra_pwd));
        tab.findViewById(R.id.cb_accept_pwd_disclaimerx).performClick();
        tab.findViewById(R.id.btn_clear).performClick();
        assertEquals("Successfuly cleared CRA Settings for MeridianLink credit", lastToast());

        settings = openSettings(7);
        settle();
        tab = tab(settings);
        assertEquals("", text(tab, R.id.cra_pwd));
        assertFalse(tab.findViewById(R.id.btn_clear).isEnabled());
    }

    @Test
    public void autoPriceTemplateIsWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openSettings(8);
        settle();
        View tab = tab(settings);
        assertEquals("740", text(tab, R.id.fico));
        assertEquals("36.0", text(tab, R.id.dti));
        ((EditText) tab.findViewById(R.id.fico)).setText("760");
        ((EditText) tab.findViewById(R.id.dti)).setText("40");
        ((EditText) tab.findViewById(R.id.desired_lock_period)).setText("45");
        tab.findViewById(R.id.btn_update1).performClick();
        assertEquals("Successfully updated the auto price template.", lastToast());

        tab = tab(openSettings(8));
        assertEquals("760", text(tab, R.id.fico));
        assertEquals("40.0", text(tab, R.id.dti));
        assertEquals("45", text(tab, R.id.desired_lock_period));
    }

    @Test
    public void feeTemplateRenameThatIsCancelledLeavesTheListedName() throws Exception {
        AdminSettingsActivity settings = openSettings(3);
        List<String> names = rows(tab(settings), R.id.fee_templates_list);
        tab(settings).findViewById(R.id.btn_edit_fee_template).performClick();
        ((EditText) tab(settings).findViewById(R.id.fee_template_name)).setText("Discarded name");
        tab(settings).findViewById(R.id.btn_cancel).performClick();
        assertEquals(names, rows(tab(settings), R.id.fee_templates_list));
    }

    /** Opens the "30 Year Fixed 20% down" template (the one no other job renames or deletes) for editing. */
    static AdminSettingsActivity openFixedTemplate() throws Exception {
        AdminSettingsActivity settings = openSettings(2);
        pick(tab(settings), R.id.product_templates_list, rows(tab(settings), R.id.product_templates_list).indexOf("30 Year Fixed 20% down"));
        tab(settings).findViewById(R.id.btn_edit_product_template).performClick();
        return settings;
    }

    static void enter(View field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void propertyTaxSwitchedFromPercentToDollarsIsWhatTheNextLoadShows() throws Exception {
        AdminSettingsActivity settings = openFixedTemplate();
        tab(settings).findViewById(R.id.btnMonthlyCosts).performClick();
        View tab = tab(settings);
        assertEquals(0.93, EdgeUtils.stripFormatting(text(tab, R.id.et_property_tax_percent_text)), 0.0001);
        tab.findViewById(R.id.et_property_tax_percent).performClick();
        EditText tax = tab.findViewById(R.id.et_property_tax);
        tax.setText("250");
        enter(tax);
        tab.findViewById(R.id.btn_done).performClick();

        settings = openFixedTemplate();
        tab(settings).findViewById(R.id.btnMonthlyCosts).performClick();
        tab = tab(settings);
        assertEquals("$250", text(tab, R.id.et_property_tax));
        assertEquals(0.0, EdgeUtils.stripFormatting(text(tab, R.id.et_property_tax_percent_text)), 0);
    }

    @Test
    public void reserveMonthsTypedWithADecimalPointAreSavedOnEnter() throws Exception {
        View tab = tab(openFixedTemplate());
        // The reserve months can be edited once the template has no closing costs.
        for (int id : new int[] { R.id.apr_cc, R.id.non_apr_cc, R.id.ppf }) {
            ((EditText) tab.findViewById(id)).setText("0");
        }
        enter(tab.findViewById(R.id.apr_cc));
        enter(tab.findViewById(R.id.non_apr_cc));
        EditText months = tab.findViewById(R.id.haz_ins_months);
        assertTrue(months.isEnabled());
        months.setText("6.0");
        enter(months);
        tab.findViewById(R.id.btn_done).performClick();

        assertEquals("6", text(tab(openFixedTemplate()), R.id.haz_ins_months));
    }

    @Test
    public void craPasswordChangedAloneKeepsTheStoredUserName() throws Exception {
        AdminSettingsActivity settings = openSettings(7);
        settle();
        View tab = tab(settings);
        ((EditText) tab.findViewById(R.id.cra_userid)).setText("account 55012");
        ((EditText) tab.findViewById(R.id.cra_pwd)).setText("ml-api-0000");
        tab.findViewById(R.id.cb_accept_pwd_disclaimerx).performClick();
        tab.findViewById(R.id.btn_update).performClick();
        assertEquals("Successfuly updated CRA Settings for MeridianLink credit", lastToast());
        // The user name now shows masked; only the password is changed.
        ((EditText) tab.findViewById(R.id.cra_pwd)).setText("ml-api-7731");
        tab.findViewById(R.id.cb_accept_pwd_disclaimerx).performClick();
        tab.findViewById(R.id.btn_update).performClick();
        assertEquals("Successfuly updated CRA Settings for MeridianLink credit", lastToast());

        openSettings(7);
        assertEquals("account 55012", DataUtils.CRASettings.get(0).Other);
        assertEquals("ml-api-7731", DataUtils.CRASettings.get(0).Secret);
    }

    @Test
    public void autoPriceFicoClearedAndLeftAsksForAFico() throws Exception {
        AdminSettingsActivity settings = openSettings(8);
        settle();
        View tab = tab(settings);
        EditText fico = tab.findViewById(R.id.fico);
        fico.requestFocus();
        fico.setText("");
        tab.findViewById(R.id.dti).requestFocus();
        tab.findViewById(R.id.btn_update1).performClick();
        assertEquals("Please select FICO score.", lastToast());
    }

    @Test
    public void reportDefaultsYearsClearedThenTypeSwitchedKeepsTheStoredYears() throws Exception {
        AdminSettingsActivity settings = openSettings(4);
        View tab = tab(settings);
        ((EditText) tab.findViewById(R.id.tca_short_term_years)).setText("");
        ((RadioButton) tab.findViewById(R.id.rb_report_type2)).setChecked(true);
        ((RadioButton) tab.findViewById(R.id.rb_report_typel)).setChecked(true);
        assertEquals("5", text(tab, R.id.tca_short_term_years));
    }
}
