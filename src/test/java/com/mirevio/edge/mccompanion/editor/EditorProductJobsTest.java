package com.mirevio.edge.mccompanion.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.androidplot.xy.XYPlot;
import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.CustomPayment;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The report editor's product, analysis and presentation screens, reached as the app reaches them
 * (sign in, then ReportEditorActivity with RecentClientPartner1Fragment's extras), against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorProductJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    // The app keeps these lookups for the whole process; a test starts as a fresh process would.
    @Before
    public void freshProcess() {
        resetLookups();
    }

    static void resetLookups() {
        DataUtils.obCustomQns = null;
        DataUtils.obProducts = null;
        DataUtils.obProductDetail = null;
        DataUtils.pricingProducts = null;
        DataUtils.faTransactionTypeResult = null;
        DataUtils.tempReport = null;
        DataUtils.isEncompassExport = false;
    }

    /** Signs in and opens the editor as "Edit Client"/"Edit Partner" in RecentClientPartner1Fragment does. */
    static ReportEditorActivity openEditor(int analysisId, boolean isClient) throws InterruptedException {
        Jobs.signIn();
        DataUtils.saveAnalysisSession(analysisId, DataUtils.getInstance().userId);
        assertTrue(DataUtils.analysisSessionResult.AnalysisSessionId >= 0);
        DataUtils.client = null;
        DataUtils.partner = null;
        DataUtils.mProductIndex = 0;
        Bundle bundle = new Bundle();
        bundle.putBoolean("KeyIsClient", isClient);
        bundle.putInt("KeyAnalysisId", analysisId);
        bundle.putInt("KeyUserId", DataUtils.getInstance().userId);
        ReportEditorActivity editor = Robolectric.buildActivity(ReportEditorActivity.class, new Intent().putExtras(bundle)).setup().get();
        Jobs.waitFor(() -> editor.getSupportFragmentManager().findFragmentById(R.id.testtab_container) != null);
        return editor;
    }

    static Fragment in(ReportEditorActivity editor, int container) {
        shadowOf(Looper.getMainLooper()).idle();
        return editor.getSupportFragmentManager().findFragmentById(container);
    }

    static Fragment tab(ReportEditorActivity editor, int position) {
        ((TabLayout) editor.findViewById(R.id.testtab_tabs)).getTabAt(position).select();
        return in(editor, R.id.testtab_container);
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** PRODUCTS tab, a product of the chooser (button1 = first product), then one of the product's own tabs. */
    static Fragment openProduct(ReportEditorActivity editor, int productButton, int productTab) {
        click(tab(editor, 5).getView().findViewById(productButton));
        ((RadioGroup) editor.findViewById(R.id.rg1)).check(productTab);
        return in(editor, R.id.product_container);
    }

    /** The newest alert that is up with a button of this label (progress spinners have none). */
    static AlertDialog dialog(String button) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                AlertDialog d = (AlertDialog) shown.get(i);
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    if (d.getButton(which) != null && button.equals(d.getButton(which).getText().toString())) {
                        return d;
                    }
                }
            }
        }
        return null;
    }

    static void importProviderFees(ReportEditorActivity editor) throws InterruptedException {
        importProviderFees(editor, false);
    }

    /** Steps through the fee provider's tax and discount questions (ticking the first discount question's box if asked) and imports the quoted fees. */
    static void importProviderFees(ReportEditorActivity editor, boolean tickDiscount) throws InterruptedException {
        click(editor.findViewById(R.id.btn_next));
        // Next is tapped once the report reloaded after the save has come, as the questions' Next reads its products.
        Jobs.waitFor(() -> in(editor, R.id.product_container) instanceof CCFeeCustomQuestionsFragment && DataUtils.tempReport != null);
        click(editor.findViewById(R.id.btn_next));
        Jobs.waitFor(() -> in(editor, R.id.product_container) instanceof CCFeeDiscountQuestionsFragment);
        if (tickDiscount) {
            assertTrue(editor.findViewById(R.id.cb_answer1).isShown());
            ((CheckBox) editor.findViewById(R.id.cb_answer1)).setChecked(true);
        }
        click(editor.findViewById(R.id.btn_next));
        Jobs.waitFor(() -> dialog("IMPORT") != null);
        click(dialog("IMPORT").getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    static LoanProduct savedProduct(int analysisId, int index) {
        return new MCEdgeEditorService().getClientAnalysis(analysisId).contact.analysis.loanProducts.get(index);
    }

    static List<String> feeNames(LoanProduct product) {
        List<String> names = new ArrayList<>();
        for (LoanFeeItem fee : product.firstTd.loanFees) {
            names.add(fee.feeName);
        }
        return names;
    }

    @Test
    public void pricesAProductWithThePricingEngine() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        openProduct(editor, R.id.button1, R.id.rb_info);
        click(editor.findViewById(R.id.pricingButtonEPPS)); // the account's pricing provider is EPPS
        Jobs.waitFor(() -> DataUtils.obCustomQns != null);
        click(editor.findViewById(R.id.btn_next));
        assertTrue(in(editor, R.id.product_container) instanceof OBCustomQuestionsFragment);
        click(editor.findViewById(R.id.btn_next));

        AlertDialog products = dialog("SELECT");
        shadowOf(products).clickOnItem(1);
        click(products.getButton(AlertDialog.BUTTON_NEGATIVE)); // SELECT
        assertTrue(in(editor, R.id.product_container) instanceof Product1Fragment);

        LoanProduct saved = savedProduct(4001, 0);
        assertEquals("FHA 30 Year Fixed", saved.productName);
        assertEquals(0.06, saved.firstTd.interestRate, 1e-9); // 5.875% plus King County's 0.125%
        assertEquals(1, saved.firstTd.upfrontPremiumType);
    }

    // A second search after BACK offers the first product checked again; SELECT without a tap takes that one.
    @Test
    public void aSecondSearchAfterBackSelectsTheProductShownChecked() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        openProduct(editor, R.id.button1, R.id.rb_info);
        click(editor.findViewById(R.id.pricingButtonEPPS));
        Jobs.waitFor(() -> DataUtils.obCustomQns != null);
        click(editor.findViewById(R.id.btn_next));
        click(editor.findViewById(R.id.btn_next));
        AlertDialog first = dialog("SELECT");
        shadowOf(first).clickOnItem(1); // FHA 30 Year Fixed
        click(first.getButton(AlertDialog.BUTTON_NEUTRAL)); // BACK
        click(editor.findViewById(R.id.btn_next));
        click(dialog("SELECT").getButton(AlertDialog.BUTTON_NEGATIVE)); // SELECT, the first row still checked

        assertEquals("Conforming 30 Year Fixed", savedProduct(4001, 0).productName);
    }

    @Test
    public void editsClosingCostsByHand() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        Jobs.waitFor(() -> DataUtils.feeTemplates != null && DataUtils.feeListing != null);
        click(editor.findViewById(R.id.btn_fee_template));
        shadowOf(dialog("Cancel")).clickOnItem(0); // "WA purchase standard"
        click(editor.findViewById(R.id.btn_add_fee));
        ((EditText) editor.findViewById(R.id.fee_desc)).setText("Notary fee");
        ((EditText) editor.findViewById(R.id.point_val)).setText("120");
        click(editor.findViewById(R.id.btn_fee_done)); // FeeDetailFragment
        click(editor.findViewById(R.id.btn_fee_done)); // ClosingCostDetailsFragment
        assertTrue(in(editor, R.id.product_container) instanceof Product2Fragment);

        LoanProduct saved = savedProduct(4002, 0);
        assertTrue(feeNames(saved).containsAll(List.of("Appraisal", "Title insurance", "Notary fee")));
        assertEquals(2400, saved.firstTd.loanFees.get(feeNames(saved).indexOf("Origination fee")).feeTotal, 0.01); // 0.5% of $480,000
        assertEquals(120, saved.firstTd.loanFees.get(feeNames(saved).indexOf("Notary fee")).feeAmount, 0);
        List<String> listing = new ArrayList<>();
        for (FeeItemDescription fee : new MCEdgeEditorService().getUserFeeListing(1001)) {
            listing.add(fee.feeItemName);
        }
        assertTrue(listing.contains("Notary fee"));
    }

    // With only custom fees shown, a new fee's name is picked from them: Done adds the fee under that name, and the
    // picked custom fee is not listed a second time.
    @Test
    public void aNewFeeNamedFromTheCustomFeesIsAdded() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        DataUtils.mUserInfo.userSetting.showOnlyCustomFees = true;
        openProduct(editor, R.id.button2, R.id.rb_closing); // the second product: the other jobs use the first one's fees
        click(editor.findViewById(R.id.closingCostButton));
        Jobs.waitFor(() -> DataUtils.feeTemplates != null && DataUtils.feeListing != null);
        click(editor.findViewById(R.id.btn_add_fee));
        click(editor.findViewById(R.id.btn_get_fee_name));
        AlertDialog names = dialog("cancel");
        int courier = 0;
        while (!"Courier fee".equals(names.getListView().getAdapter().getItem(courier))) {
            courier++;
        }
        shadowOf(names).clickOnItem(courier);
        ((EditText) editor.findViewById(R.id.point_val)).setText("45");
        click(editor.findViewById(R.id.btn_fee_done)); // FeeDetailFragment
        click(editor.findViewById(R.id.btn_fee_done)); // ClosingCostDetailsFragment

        LoanProduct saved = savedProduct(4002, 1);
        assertTrue(feeNames(saved).toString(), feeNames(saved).contains("Courier fee"));
        assertEquals(45, saved.firstTd.loanFees.get(feeNames(saved).indexOf("Courier fee")).feeAmount, 0);
        assertEquals(1, new MCEdgeEditorService().getUserFeeListing(1001).stream().filter(f -> "Courier fee".equals(f.feeItemName)).count());
    }

    // A field left saves at once; a field edited after that save is saved as well when the screen is left.
    @Test
    public void editsClosingCostsOneFieldAfterAnother() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        EditText earnest = editor.findViewById(R.id.earnestMoney);
        earnest.requestFocus();
        earnest.setText("7500");
        EditText contributions = editor.findViewById(R.id.contributions);
        contributions.requestFocus(); // leaving the earnest money saves it
        contributions.setText("3000");
        tab(editor, 0); // leaving the screen saves it

        LoanProduct saved = savedProduct(4001, 0);
        assertEquals(7500, saved.firstTd.earnestMoney, 0);
        assertEquals(3000, saved.firstTd.sellerConcessions, 0);
    }

    @Test
    public void deletingAFeeUpdatesTheClosingCostSummary() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        Jobs.waitFor(() -> DataUtils.feeTemplates != null && DataUtils.feeListing != null);
        click(editor.findViewById(R.id.btn_fee_template));
        shadowOf(dialog("Cancel")).clickOnItem(0); // "WA purchase standard"
        String withAllFees = feeSummary(editor);
        click(editor.findViewById(R.id.btn_delete_fee)); // the selected (first) row
        String afterDelete = feeSummary(editor);
        assertNotEquals(withAllFees, afterDelete);
        click(editor.findViewById(R.id.btn_fee_done));
        click(editor.findViewById(R.id.closingCostButton));
        assertEquals(afterDelete, feeSummary(editor)); // what the screen shows when opened again
    }

    /** The closing costs' "Borrower Paid / Lender Paid / Seller Paid" summary line. */
    private static String feeSummary(ReportEditorActivity editor) {
        return ((TextView) in(editor, R.id.product_container).getView().findViewById(R.id.loan_fee_status_line2)).getText().toString();
    }

    @Test
    public void getsClosingCostsFromTheFeeProvider() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true); // Morgan Diaz: a password-protected report, a King County property
        openProduct(editor, R.id.button1, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        assertTrue(editor.findViewById(R.id.btn_closing_corp_fee_template).isShown()); // the seeded account uses Closing Corp
        click(editor.findViewById(R.id.btn_closing_corp_fee_template));
        assertTrue(in(editor, R.id.product_container) instanceof ClosingCorpFeesFragment);
        importProviderFees(editor, true); // a first-time buyer's discount
        click(editor.findViewById(R.id.btn_fee_done));

        assertEquals("0", new MCEdgeEditorService().getClientAnalysis(4002).contact.analysis.FeeProviderType);
        LoanProduct saved = savedProduct(4002, 0);
        assertEquals(List.of("Title insurance", "Escrow fee", "Recording fees", "Transfer taxes"), feeNames(saved)); // King County's schedule
        assertEquals(1319.40, saved.firstTd.loanFees.get(0).feeTotal, 0.01); // 10% off $410 and 0.22% of $480,000
    }

    @Test
    public void closingCorpCountyFollowsAStateWithFewerCounties() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        click(editor.findViewById(R.id.closingCostButton));
        click(editor.findViewById(R.id.btn_closing_corp_fee_template));
        EditText zip = editor.findViewById(R.id.property_zipCode);
        zip.requestFocus();
        zip.setText("00000"); // mistyped: "Please enter a valid Zip Code." clears it, so the state picks the counties
        zip.clearFocus();
        Spinner county = editor.findViewById(R.id.spinner_county);
        select(editor.findViewById(R.id.spinner_state), "Oregon");
        select(county, "Washington"); // Oregon's second county
        select(editor.findViewById(R.id.spinner_state), "Texas"); // one county
        assertEquals("Travis", county.getSelectedItem());
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a spinner reports its selection at layout
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    @Test
    public void setsMonthlyCostsWithAnMIQuote() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        openProduct(editor, R.id.button2, R.id.rb_monthly); // "Conventional 5% down"
        click(editor.findViewById(R.id.saveAsTemplateButton));
        AlertDialog name = dialog("Ok");
        ((EditText) shadowOf(name).getView()).setText("Five percent down");
        click(name.getButton(AlertDialog.BUTTON_NEGATIVE)); // Ok
        List<String> templates = new ArrayList<>();
        for (ProductTemplateListing t : new MCEdgeEditorService().getProductTemplateListing(1001)) {
            templates.add(t.templateName);
        }
        assertTrue(templates.contains("Five percent down"));

        click(editor.findViewById(R.id.miQuote));
        ((CheckBox) editor.findViewById(R.id.cb_mip_arch)).setChecked(true);
        ((EditText) editor.findViewById(R.id.debt_to_income)).setText("38");
        click(editor.findViewById(R.id.btn_next)); // MI_API GetRates
        DialogFragment quote = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("MI Pricing Rate Quote Dialog");
        click(quote.getDialog().findViewById(R.id.btn_ok));
        assertTrue(in(editor, R.id.product_container) instanceof Product3Fragment);
        tab(editor, 0); // leaving the screen saves it

        LoanProduct saved = savedProduct(4003, 1);
        assertTrue(saved.miQuoteID.startsWith("MIQ-"));
        assertEquals(1, saved.miProvidedBy); // Arch
        assertEquals(4, saved.firstTd.upfrontPremiumType); // a single premium
        assertEquals(3717.35, saved.firstTd.upfrontMIPAmount, 0.001); // 0.86% of 432,250 at 95% LTV
        assertEquals(0.0086, saved.firstTd.upfrontMIPPercent, 1e-9); // the quote's rate reaches the product too
    }

    // The MI screen saves the property's state back as the abbreviation the address keeps ("WA"), not the shown name.
    @Test
    public void anMIQuoteKeepsTheStateAbbreviation() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        openProduct(editor, R.id.button2, R.id.rb_monthly);
        click(editor.findViewById(R.id.miQuote));
        ((CheckBox) editor.findViewById(R.id.cb_mip_arch)).setChecked(true);
        ((EditText) editor.findViewById(R.id.debt_to_income)).setText("38");
        click(editor.findViewById(R.id.btn_next));
        DialogFragment quote = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("MI Pricing Rate Quote Dialog");
        click(quote.getDialog().findViewById(R.id.btn_ok));
        tab(editor, 0);

        assertEquals("WA", new MCEdgeEditorService().getClientAnalysis(4003).contact.analysis.property.address.State);
    }

    @Test
    public void reviewsTheAnalysisAndSetsACustomSavingsSchedule() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 6);
        XYPlot monthly = editor.findViewById(R.id.edge_monthly_graph);
        Jobs.waitFor(() -> !monthly.getSeriesSet().isEmpty());

        click(editor.findViewById(R.id.btn_next)); // Reinvestment Strategy
        click(editor.findViewById(R.id.custom_savings_pmt));
        click(in(editor, R.id.reinvestment_container).getView().findViewById(R.id.btn_add_schedule));
        View details = in(editor, R.id.reinvestment_container).getView();
        ((EditText) details.findViewById(R.id.reinvestmentmonth1)).setText("12");
        ((EditText) details.findViewById(R.id.reinvestmentamount1)).setText("250");
        click(details.findViewById(R.id.btn_schedule_done));
        click(in(editor, R.id.reinvestment_container).getView().findViewById(R.id.btn_schedule_done));
        click(editor.findViewById(R.id.btn_done));
        assertTrue(in(editor, R.id.testtab_container) instanceof AnalysisFragment);

        CustomPayment payment = savedProduct(4001, 0).firstTd.savingsPayments.get(0);
        assertEquals(12, payment.month);
        assertEquals(250, payment.amount, 0);
    }

    // A report load that returns after a newer one started is not drawn: the newer load's report is.
    @Test
    public void anOlderReportLoadIsNotDrawnOverTheNewerOne() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        AnalysisFragment analysis = (AnalysisFragment) tab(editor, 6);
        XYPlot monthly = editor.findViewById(R.id.edge_monthly_graph);
        Jobs.waitFor(() -> !monthly.getSeriesSet().isEmpty());
        String[] older = new String[1]; // another analysis's report, to tell the two apart
        new ReportLoadTask(4000, 0, false, 0, true, new ReportLoadTask.ReportReceiver() {
            public void handleReport(String json) { older[0] = json; }
            public void handleReport(String json, ReportFlags flags, String shortUrl, boolean isDev, boolean hasVideo) { }
        }, true).run();

        analysis.loadReportAdmin(4001, 0, false, 0);
        Thread olderLoad = new Thread(() -> analysis.handleReport(older[0]));
        olderLoad.start();
        olderLoad.join();
        Jobs.waitFor(() -> DataUtils.tempReport != null);
        assertEquals("Brooks - 30 yr vs 15 yr purchase", DataUtils.tempReport.edgeReport.AnalysisName);
    }

    @Test
    public void picksABenchmarkProductAndEmptiesTheAppreciation() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        double appreciation = new MCEdgeEditorService().getClientAnalysis(4001).contact.analysis.property.appreciationPercent;
        View analysis = tab(editor, 6).getView();
        XYPlot monthly = editor.findViewById(R.id.edge_monthly_graph);
        Jobs.waitFor(() -> !monthly.getSeriesSet().isEmpty());
        Spinner benchmark = analysis.findViewById(R.id.spinner_monthly_savings);
        // The report's product names fill the slots after the first one.
        assertEquals("Highest", benchmark.getItemAtPosition(0));
        assertEquals("15 Year Fixed", benchmark.getItemAtPosition(2));
        benchmark.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) analysis.findViewById(R.id.et_property_appreciation)).setText("."); // refused, left empty
        ((EditText) analysis.findViewById(R.id.et_short_term_months)).setText("84");
        tab(editor, 7); // leaving the screen saves it

        Client saved = new MCEdgeEditorService().getClientAnalysis(4001);
        AnalysisReport report = null;
        for (AnalysisReport r : saved.contact.analysis.reports) {
            if (r.reportType == 0) {
                report = r;
            }
        }
        assertEquals(84, report.midTermMonths);
        assertEquals(5002, report.summaryBenchmarkProductId); // 15 Year Fixed
        assertEquals(appreciation, saved.contact.analysis.property.appreciationPercent, 1e-9); // an emptied field keeps its value
    }

    @Test
    public void buildsThePresentationWithAnAmortizationSchedule() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 7);
        ((EditText) editor.findViewById(R.id.welcome_msg)).setText("Welcome aboard, Taylor.");
        ((RadioButton) editor.findViewById(R.id.rb_ams)).setChecked(true);
        click(editor.findViewById(R.id.nextButton));
        Jobs.waitFor(() -> in(editor, R.id.presentation_container) instanceof AmortScheduleFragment);
        assertEquals(3, ((ListView) editor.findViewById(R.id.amortschedule_list)).getAdapter().getCount());
        tab(editor, 0); // leaving the screen saves it

        String welcome = null;
        for (AnalysisReport report : new MCEdgeEditorService().getClientAnalysis(4001).contact.analysis.reports) {
            if (report.reportType == 0) {
                welcome = report.welcomeMsg;
            }
        }
        assertEquals("Welcome aboard, Taylor.", welcome);
    }

    // The presentation tab opens its report screen again after another tab was shown.
    @Test
    public void presentationOpensAgainAfterAnotherTab() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 7);
        tab(editor, 0);
        tab(editor, 7);
        assertTrue(in(editor, R.id.presentation_container) instanceof Presentation2Fragment);
        assertTrue(editor.findViewById(R.id.welcome_msg).isShown());
    }
}
