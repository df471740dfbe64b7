package com.mirevio.edge.mccompanion.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorProductJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    // Spinners report a selection as a device does (once per change), not on every setSelection call.
    @BeforeClass
    public static void realSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Signs in and opens the editor on a client analysis as RecentClientPartner1Fragment's "Edit Client" does. */
    static ReportEditorActivity openClient(int analysisId) throws InterruptedException {
        Jobs.signIn();
        DataUtils.saveAnalysisSession(analysisId, DataUtils.getInstance().userId);
        assertTrue(DataUtils.analysisSessionResult.AnalysisSessionId >= 0);
        DataUtils.client = null;
        DataUtils.partner = null;
        DataUtils.mProductIndex = 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("KeyIsClient", true);
        bundle.putInt("KeyAnalysisId", analysisId);
        bundle.putInt("KeyUserId", DataUtils.getInstance().userId);
        ReportEditorActivity editor = Robolectric.buildActivity(ReportEditorActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        Jobs.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.testtab_container) != null);
        return editor;
    }

    static Fragment tab(ReportEditorActivity editor, int pos) throws InterruptedException {
        ((TabLayout) editor.findViewById(R.id.testtab_tabs)).getTabAt(pos).select();
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getSupportFragmentManager().findFragmentById(R.id.testtab_container);
    }

    static Fragment product(ReportEditorActivity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getSupportFragmentManager().findFragmentById(R.id.product_container);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pricesAProduct() throws Exception {
        ReportEditorActivity editor = openClient(4001);
        click(tab(editor, 5).getView().findViewById(R.id.button1));
        click(editor.findViewById(R.id.pricingButtonEPPS));
        System.out.println("PROD " + product(editor));
        Jobs.waitFor(() -> DataUtils.obCustomQns != null);
        click(editor.findViewById(R.id.btn_next));
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_next));
        System.out.println("PROD " + product(editor));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + d);
        shadowOf(d).clickOnItem(1);
        click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
        System.out.println("PROD " + product(editor));
        System.out.println("RATE " + DataUtils.client.contact.analysis.loanProducts.get(0).firstTd.interestRate+" "+DataUtils.client.contact.analysis.loanProducts.get(0).productName);
    }

    static Fragment openProduct(ReportEditorActivity editor, int checkedId) throws InterruptedException {
        click(tab(editor, 5).getView().findViewById(R.id.button1));
        ((RadioGroup) editor.findViewById(R.id.rg1)).check(checkedId);
        return product(editor);
    }

    @Test
    public void editsClosingCostsByHand() throws Exception {
        ReportEditorActivity editor = openClient(4002);
        openProduct(editor, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        System.out.println("PROD " + product(editor));
        Jobs.waitFor(() -> DataUtils.feeTemplates != null && DataUtils.feeListing != null);
        click(editor.findViewById(R.id.btn_fee_template));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FEES " + DataUtils.client.contact.analysis.loanProducts.get(0).firstTd.loanFees.size());
        click(editor.findViewById(R.id.btn_add_fee));
        System.out.println("PROD " + product(editor));
        ((EditText) editor.findViewById(R.id.fee_desc)).setText("Courier fee");
        ((EditText) editor.findViewById(R.id.point_val)).setText("75");
        click(editor.findViewById(R.id.btn_fee_done));
        System.out.println("PROD " + product(editor));
        for (Object o : DataUtils.client.contact.analysis.loanProducts.get(0).firstTd.loanFees) System.out.println("FEE " + ((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeName+" "+((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeAmount);
        click(editor.findViewById(R.id.btn_fee_done));
        System.out.println("PROD " + product(editor));
        Client saved = new MCEdgeEditorService().getClientAnalysis(4002);
        for (Object o : saved.contact.analysis.loanProducts.get(0).firstTd.loanFees) System.out.println("SFEE " + ((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeName+" "+((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeAmount);
    }

    @Test
    public void getsClosingCostsFromClosingCorp() throws Exception {
        ReportEditorActivity editor = openClient(4001);
        DataUtils.mUserInfo.userSetting.feeProviderType = 0;
        openProduct(editor, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        click(editor.findViewById(R.id.btn_closing_corp_fee_template));
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_next));
        Jobs.waitFor(() -> !(product(editor) instanceof ClosingCorpFeesFragment));
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_next));
        Thread.sleep(1500);
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_next));
        Thread.sleep(1500);
        System.out.println("PROD " + product(editor));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + d);
        click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_fee_done));
        System.out.println("PROD " + product(editor));
        Client saved = new MCEdgeEditorService().getClientAnalysis(4001);
        System.out.println("FPT " + saved.contact.analysis.FeeProviderType);
        for (Object o : saved.contact.analysis.loanProducts.get(0).firstTd.loanFees) System.out.println("SFEE " + ((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeName+" "+((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeAmount);
    }

    void provider(int type, int button) throws Exception {
        ReportEditorActivity editor = openClient(4001);
        DataUtils.mUserInfo.userSetting.feeProviderType = type;
        openProduct(editor, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        click(editor.findViewById(button));
        System.out.println("PROD " + product(editor));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        click(editor.findViewById(R.id.btn_next));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 3; i++) {
            System.out.println("PROD " + product(editor) + " " + ShadowAlertDialog.getLatestAlertDialog());
            if (ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog().isShowing()) break;
            View n = editor.findViewById(R.id.btn_next);
            if (n == null) break;
            click(n);
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("DLG " + d);
        if (d == null) return;
        click(d.getButton(AlertDialog.BUTTON_NEGATIVE));
        System.out.println("PROD " + product(editor));
        click(editor.findViewById(R.id.btn_fee_done));
        System.out.println("PROD " + product(editor));
        Client saved = new MCEdgeEditorService().getClientAnalysis(4001);
        System.out.println("FPT " + saved.contact.analysis.FeeProviderType);
        for (Object o : saved.contact.analysis.loanProducts.get(0).firstTd.loanFees) System.out.println("SFEE " + ((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeName+" "+((com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem) o).feeAmount);
    }

    @Test
    public void lodeStar() throws Exception {
        provider(2, R.id.btn_lode_star_fee_template);
    }

    @Test
    public void firstAmerican() throws Exception {
        provider(3, R.id.btn_first_american_template);
    }

    @Test
    public void guaranteedRate() throws Exception {
        provider(4, R.id.btn_guaranteed_rate_template);
    }

    @Test
    public void miQuote() throws Exception {
        ReportEditorActivity editor = openClient(4003);
        click(tab(editor, 5).getView().findViewById(R.id.button2));
        ((RadioGroup) editor.findViewById(R.id.rg1)).check(R.id.rb_monthly);
        System.out.println("PROD " + product(editor));
        System.out.println("VIS " + editor.findViewById(R.id.miQuote).isShown());
        click(editor.findViewById(R.id.miQuote));
        System.out.println("PROD " + product(editor));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.cb_mip_mgic, R.id.cb_mip_arch, R.id.cb_mip_national}) System.out.println("CB " + editor.findViewById(id).isShown());
        ((android.widget.CheckBox) editor.findViewById(R.id.cb_mip_arch)).setChecked(true);
        ((EditText) editor.findViewById(R.id.debt_to_income)).setText("38");
        System.out.println("CS " + ((EditText) editor.findViewById(R.id.credit_score)).getText());
        click(editor.findViewById(R.id.btn_next));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROD " + product(editor));
        System.out.println("FRAGS " + editor.getSupportFragmentManager().getFragments());
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) System.out.println("TOAST " + ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText());
        for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments()) if (f instanceof MIPricingDialogFragment) {
            click(((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(R.id.btn_ok));
        }
        System.out.println("PROD " + product(editor));
        System.out.println("ARGS " + product(editor).getArguments());
        tab(editor, 6);
        com.mirevio.edge.webservices.MCEdgeService.LoanProduct lp = DataUtils.client.contact.analysis.loanProducts.get(1);
        System.out.println("MI " + lp.miQuoteID + " " + lp.firstTd.miAmount + " " + lp.firstTd.miPercent+" "+lp.miProvidedBy);
        Client saved = new MCEdgeEditorService().getClientAnalysis(4003);
        lp = saved.contact.analysis.loanProducts.get(1);
        System.out.println("SMI " + lp.miQuoteID + " " + lp.firstTd.miAmount + " " + lp.firstTd.miPercent+" "+lp.miProvidedBy);
    }

    static Fragment in(ReportEditorActivity editor, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getSupportFragmentManager().findFragmentById(container);
    }

    @Test
    public void analysis() throws Exception {
        ReportEditorActivity editor = openClient(4001);
        Fragment f = tab(editor, 6);
        System.out.println("TAB " + f);
        Jobs.waitFor(() -> DataUtils.tempReport != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        com.androidplot.xy.XYPlot plot = editor.findViewById(R.id.edge_monthly_graph);
        System.out.println("PLOT " + plot + " " + (plot == null ? "" : plot.getSeriesSet().size()));
        click(editor.findViewById(R.id.btn_next));
        System.out.println("TAB " + in(editor, R.id.testtab_container) + " " + in(editor, R.id.reinvestment_container));
        Thread.sleep(500);
        click(editor.findViewById(R.id.custom_savings_pmt));
        System.out.println("RC " + in(editor, R.id.reinvestment_container));
        click(editor.findViewById(R.id.btn_add_schedule));
        System.out.println("RC " + in(editor, R.id.reinvestment_container));
        ((EditText) in(editor, R.id.reinvestment_container).getView().findViewById(R.id.reinvestmentmonth1)).setText("12");
        ((EditText) in(editor, R.id.reinvestment_container).getView().findViewById(R.id.reinvestmentamount1)).setText("250");
        click(in(editor, R.id.reinvestment_container).getView().findViewById(R.id.btn_schedule_done));
        System.out.println("RC " + in(editor, R.id.reinvestment_container));
        click(in(editor, R.id.reinvestment_container).getView().findViewById(R.id.btn_schedule_done));
        System.out.println("RC " + in(editor, R.id.reinvestment_container));
        click(editor.findViewById(R.id.btn_done));
        System.out.println("TAB " + in(editor, R.id.testtab_container));
        Client saved = new MCEdgeEditorService().getClientAnalysis(4001);
        System.out.println("SAV " + saved.contact.analysis.loanProducts.get(0).firstTd.savingsPayments.size());
    }

    @Test
    public void presentation() throws Exception {
        ReportEditorActivity editor = openClient(4001);
        Fragment f = tab(editor, 7);
        System.out.println("TAB " + f + " " + in(editor, R.id.presentation_container));
        ((EditText) editor.findViewById(R.id.welcome_msg)).setText("Welcome aboard, Taylor.");
        ((android.widget.RadioButton) editor.findViewById(R.id.rb_ams)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RT " + editor.getCurrentReportType());
        View next = in(editor, R.id.presentation_container).getView().findViewById(R.id.nextButton);
        System.out.println("NEXT " + next);
        click(next);
        Jobs.waitFor(() -> in(editor, R.id.presentation_container) instanceof AmortScheduleFragment);
        android.widget.ListView lv = editor.findViewById(R.id.amortschedule_list);
        System.out.println("AMS " + (lv.getAdapter() == null ? null : lv.getAdapter().getCount()));
        tab(editor, 0);
        Client saved = new MCEdgeEditorService().getClientAnalysis(4001);
        for (Object o : saved.contact.analysis.reports) System.out.println("REP " + ((com.mirevio.edge.webservices.MCEdgeService.AnalysisReport) o).reportType + " " + ((com.mirevio.edge.webservices.MCEdgeService.AnalysisReport) o).welcomeMsg);
    }

    @Test
    public void los() throws Exception {
        ReportEditorActivity editor = openClient(4001);
        DataUtils.isEncompassExport = true;
        Fragment f = tab(editor, 7);
        ((android.widget.RadioButton) editor.findViewById(R.id.rb_los)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("RT " + editor.getCurrentReportType());
        click(in(editor, R.id.presentation_container).getView().findViewById(R.id.nextButton));
        System.out.println("PC " + in(editor, R.id.presentation_container));
        android.widget.ListView lv = editor.findViewById(R.id.los_folders_list);
        System.out.println("FOLDERS " + lv.getAdapter().getCount());
        click(editor.findViewById(R.id.btn_los_export));
        System.out.println("PC " + in(editor, R.id.presentation_container));
        if (org.robolectric.shadows.ShadowToast.getLatestToast() != null) System.out.println("TOAST " + ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText());
    }

    @Test
    public void sidebar() throws Exception {
        Jobs.signIn();
        DataUtils.saveAnalysisSession(4101, DataUtils.getInstance().userId);
        DataUtils.client = null;
        DataUtils.partner = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("KeyIsClient", false);
        bundle.putInt("KeyAnalysisId", 4101);
        bundle.putInt("KeyUserId", DataUtils.getInstance().userId);
        ReportEditorActivity editor = Robolectric.buildActivity(ReportEditorActivity.class, new Intent().putExtras(bundle)).setup().get();
        Jobs.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.testtab_container) != null);
        Fragment f = tab(editor, 4);
        System.out.println("RT " + editor.getCurrentReportType() + " " + in(editor, R.id.presentation_container));
        ((RadioGroup) f.getView().findViewById(R.id.rg1)).check(R.id.rb_sidebar);
        System.out.println("PC " + in(editor, R.id.presentation_container));
        ((EditText) editor.findViewById(R.id.monthly_sidebar)).setText("Lower payment from day one.");
        tab(editor, 0);
        com.mirevio.edge.webservices.MCEdgeService.Partner saved = new MCEdgeEditorService().getPartnerAnalysis(4101);
        for (Object o : saved.contact.analysis.reports) System.out.println("REP " + ((com.mirevio.edge.webservices.MCEdgeService.AnalysisReport) o).reportType + " " + ((com.mirevio.edge.webservices.MCEdgeService.AnalysisReport) o).summarySideBar);
    }
}
