package com.mirevio.edge.mccompanion.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.Property;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The report editor, opened as the client/partner list opens it; each edit is saved and shows on the next load. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    /** Signs in, takes the analysis session and starts the editor with the extras RecentClientPartner1Fragment gives it. */
    static ReportEditorActivity openEditor(int analysisId, boolean isClient) throws Exception {
        Jobs.signIn();
        DataUtils.saveAnalysisSession(analysisId, DataUtils.getInstance().userId);
        DataUtils.client = null;
        DataUtils.partner = null;
        DataUtils.mProductIndex = 0;
        Bundle b = new Bundle();
        b.putBoolean(ReportEditorActivity.KEY_IS_CLIENT, isClient);
        b.putInt(ReportEditorActivity.KEY_ANALYSIS_ID, analysisId);
        b.putInt(ReportEditorActivity.KEY_USERID, DataUtils.getInstance().userId);
        ReportEditorActivity editor = Robolectric.buildActivity(ReportEditorActivity.class, new Intent().putExtras(b)).setup().get();
        Jobs.waitFor(() -> shown(editor) != null);
        return editor;
    }

    static Fragment shown(ReportEditorActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.testtab_container);
    }

    /** Taps a tab: the shown page is paused (and saves), the tab's page opens. */
    static View tab(ReportEditorActivity editor, int pos) {
        ((TabLayout) editor.findViewById(R.id.testtab_tabs)).getTabAt(pos).select();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(editor).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static Client reloadClient(int analysisId) {
        return new MCEdgeEditorService().getClientAnalysis(analysisId);
    }

    @Test
    public void editBorrowerInfoAndContact() throws Exception {
        // The Clients list loads the strategy templates the CLIENT page offers.
        DataUtils.isStrategyTemplateCnt = -1;
        Robolectric.buildActivity(AdminViewerActivity.class, new Intent().putExtra(AdminViewerActivity.ARGS_MODE, 1)).setup();
        ReportEditorActivity editor = openEditor(4001, true);
        View info = shown(editor).getView();
        info.findViewById(R.id.applyStrategyTemplateButton).performClick();
        AlertDialog templates = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter names = templates.getListView().getAdapter();
        int morgan = 0;
        while (!"Morgan Diaz".equals(names.getItem(morgan))) {
            morgan++;
        }
        shadowOf(templates).clickOnItem(morgan);
        type(info, R.id.coborrower_first_name, "Jamie");
        type(info, R.id.coborrower_last_name, "Brooks");
        type(info, R.id.referred_by, "Open house");
        View contact = tab(editor, 1);
        EditText zip = contact.findViewById(R.id.property_zip);
        zip.setText("97205");
        zip.getOnFocusChangeListener().onFocusChange(zip, false);
        assertEquals("Oregon", ((Spinner) contact.findViewById(R.id.spinner_property_state)).getSelectedItem());
        type(contact, R.id.cell_phone, "(503) 555-0199");
        tab(editor, 2);

        Client saved = reloadClient(4001);
        assertEquals("Jamie", saved.coborrowerfirstName);
        assertEquals("Brooks", saved.coborrowerlastName);
        assertEquals("Open house", saved.referredBy);
        assertEquals("(503) 555-0199", saved.contact.mobilePhone);
        assertEquals("97205", saved.contact.analysis.property.address.Zip);
        assertEquals("OR", saved.contact.analysis.property.address.State);
        assertEquals("30 Year Fixed refinance", saved.contact.analysis.loanProducts.get(1).productName);
        assertEquals("Brooks - 30 yr vs 15 yr purchase", saved.contact.analysis.analysisName);
    }

    @Test
    public void goalsAndDebts() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        View goals = tab(editor, 2);
        ((CheckBox) goals.findViewById(R.id.cb_other)).setChecked(true);
        type(goals, R.id.et_other, "1500");
        ((CheckBox) goals.findViewById(R.id.cb_payoff_debt)).setChecked(true);
        goals.findViewById(R.id.debtsButton).performClick();
        Jobs.waitFor(() -> shown(editor) instanceof DebtDetailsFragment && DataUtils.tempReport != null);
        shown(editor).getView().findViewById(R.id.btn_add_debt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View debt = shown(editor).getView();
        ((Spinner) debt.findViewById(R.id.liabilityTypeList)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        type(debt, R.id.creditor, "Harbor Auto Credit");
        type(debt, R.id.balance, "12400");
        type(debt, R.id.rate, "6.5");
        type(debt, R.id.min_payment, "310");
        debt.findViewById(R.id.btn_edit_debt_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 3);

        Client saved = reloadClient(4002);
        assertEquals(1500, saved.contact.analysis.clientAnalysis.otherAmount, 0.001);
        DebtItem added = saved.contact.analysis.debts.get(saved.contact.analysis.debts.size() - 1);
        assertEquals("Harbor Auto Credit", added.Creditor);
        assertEquals(1, added.Type);
        assertEquals(12400, added.Balance, 0.001);
        assertEquals(0.065, added.Rate, 0.0001);
    }

    @Test
    public void importDebtsFromCreditReport() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        View goals = tab(editor, 2);
        ((CheckBox) goals.findViewById(R.id.cb_payoff_debt)).setChecked(true);
        goals.findViewById(R.id.debtsButton).performClick();
        Jobs.waitFor(() -> shown(editor) instanceof DebtDetailsFragment && DataUtils.tempReport != null);
        shown(editor).getView().findViewById(R.id.btn_import_debts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View request = shown(editor).getView();
        request.findViewById(R.id.credit_bureau_equifax).performClick();
        request.findViewById(R.id.btn_requestCreditReport).performClick();
        Jobs.waitFor(() -> shown(editor) instanceof DebtDetailsFragment && DataUtils.tempReport != null);
        ListView list = shown(editor).getView().findViewById(R.id.debt_liabilities_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.debt_creditor)).getText() + ": " + ((TextView) row.findViewById(R.id.debt_type)).getText());
        }
        assertTrue(rows.toString(), rows.containsAll(List.of("Evergreen Auto Finance: Auto", "Northwest Bank Visa: CreditCard", "Federal Student Aid: Student")));
        shown(editor).getView().findViewById(R.id.btn_debt_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> creditors = new ArrayList<>();
        for (DebtItem d : reloadClient(4001).contact.analysis.debts) {
            creditors.add(d.Creditor);
        }
        assertTrue(creditors.toString(), creditors.containsAll(List.of("Evergreen Auto Finance", "Northwest Bank Visa", "Federal Student Aid")));
    }

    // A zip typed and a state picked before the zip field loses focus: the typed zip is looked up and decides the state.
    @Test
    public void importDebtsStateFollowsTheTypedZip() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        View goals = tab(editor, 2);
        ((CheckBox) goals.findViewById(R.id.cb_payoff_debt)).setChecked(true);
        goals.findViewById(R.id.debtsButton).performClick();
        Jobs.waitFor(() -> shown(editor) instanceof DebtDetailsFragment && DataUtils.tempReport != null);
        shown(editor).getView().findViewById(R.id.btn_import_debts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View request = shown(editor).getView();
        ((EditText) request.findViewById(R.id.property_zip)).setText("97205"); // Portland, OR
        Spinner state = request.findViewById(R.id.spinner_property_state);
        state.setSelection(1); // California
        // Bounded, as a state that follows a stale zip is picked again and again without end.
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals("Oregon", state.getSelectedItem());
        assertEquals("97205", ((EditText) request.findViewById(R.id.property_zip)).getText().toString());
    }

    @Test
    public void assumptionsWithCustomArm() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        View assumptions = tab(editor, 3);
        type(assumptions, R.id.monthly_payment, "2950");
        DataUtils.tempReport = null;
        View mortgage = check(editor, R.id.rb_mortgage);
        // The mortgage page loads the report first (its balance is overwritten by a later report), as a user waits for it.
        Jobs.waitFor(() -> DataUtils.tempReport != null);
        type(mortgage, R.id.interest_rate, "4.5");
        type(mortgage, R.id.balance, "455000");
        mortgage.findViewById(R.id.rb_arm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View arm = check(editor, R.id.rb_arm_details);
        arm.findViewById(R.id.btn_get_arm_index).performClick();
        AlertDialog indices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(indices).clickOnItem(1);
        type(arm, R.id.margin, "2.5");
        arm.findViewById(R.id.rb_custom).performClick();
        arm.findViewById(R.id.btn_edit_custom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assumptionPage(editor).findViewById(R.id.btn_add_arm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = assumptionPage(editor);
        type(row, R.id.arm_month, "84");
        type(row, R.id.arm_adj, "1");
        type(row, R.id.arm_rate, "6.5");
        row.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assumptionPage(editor).findViewById(R.id.btn_arm_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 4);

        Client saved = reloadClient(4002);
        assertEquals(2950, saved.currentMortgage, 0.001);
        Loan first = saved.contact.analysis.clientAnalysis.existingFirst;
        assertEquals(0.045, first.interestRate, 1e-9);
        assertEquals(455000, first.currentBalance, 0.001);
        assertEquals(1, first.loanType);
        assertEquals("30 Day Average SOFR", first.armDetail.armIndexSymbol);
        assertEquals(0.0533, first.armDetail.armIndex, 1e-9);
        assertEquals(0.025, first.armDetail.margin, 1e-9);
        assertEquals(2, first.armDetail.adjustmentScenario);
        assertEquals(84, first.armDetail.armAdjustments.get(0).month);
        assertEquals(6.5, first.armDetail.armAdjustments.get(0).effectiveRate, 1e-9);
    }

    @Test
    public void deleteEveryCustomArmRowAndOnceMore() throws Exception {
        ReportEditorActivity editor = openEditor(4002, true);
        tab(editor, 3);
        DataUtils.tempReport = null;
        View mortgage = check(editor, R.id.rb_mortgage);
        Jobs.waitFor(() -> DataUtils.tempReport != null);
        mortgage.findViewById(R.id.rb_arm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View arm = check(editor, R.id.rb_arm_details);
        arm.findViewById(R.id.rb_custom).performClick();
        arm.findViewById(R.id.btn_edit_custom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assumptionPage(editor).findViewById(R.id.btn_add_arm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = assumptionPage(editor);
        type(row, R.id.arm_month, "60");
        type(row, R.id.arm_adj, "2");
        type(row, R.id.arm_rate, "6");
        row.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int rows = ((ListView) assumptionPage(editor).findViewById(R.id.custom_arm_adjustment_list)).getAdapter().getCount();
        for (int i = 0; i <= rows; i++) {
            assumptionPage(editor).findViewById(R.id.btn_delete_arm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ((ListView) assumptionPage(editor).findViewById(R.id.custom_arm_adjustment_list)).getAdapter().getCount());
        assumptionPage(editor).findViewById(R.id.btn_arm_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 4);

        Loan first = reloadClient(4002).contact.analysis.clientAnalysis.existingFirst;
        assertTrue(first.armDetail.armAdjustments == null || first.armDetail.armAdjustments.isEmpty());
    }

    /** Taps one of the ASSUMPTIONS page's section buttons and returns the section it opens. */
    static View check(ReportEditorActivity editor, int radio) {
        editor.findViewById(radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return assumptionPage(editor);
    }

    static View assumptionPage(ReportEditorActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.assumption_container).getView();
    }

    @Test
    public void affordability() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        View affordability = tab(editor, 4);
        View canAfford = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView();
        type(canAfford, R.id.annual_gross, "121000");
        type(canAfford, R.id.tax_bracket, "22");
        canAfford.findViewById(R.id.rb_excellent).performClick();
        canAfford.findViewById(R.id.taxCreditButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View credit = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView();
        type(credit, R.id.annual_tax_credit, "20");
        type(credit, R.id.maximum_tax_credit, "2000");
        credit.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioGroup) affordability.findViewById(R.id.rg1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View desired = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView();
        type(desired, R.id.max_payment, "3100");
        type(desired, R.id.desired_cashout, "25000");
        tab(editor, 5);

        Client saved = reloadClient(4003);
        ClientAnalysis ca = saved.contact.analysis.clientAnalysis;
        assertEquals(121000, ca.grossIncome, 0.001);
        assertEquals(0.22, ca.taxBracket, 1e-9);
        assertEquals(3, ca.creditStatus);
        assertEquals(0.2, saved.annualMCCTaxCredit, 1e-9);
        assertEquals(2000, saved.maxMCCTaxCredit);
        assertEquals(3100, ca.maxMortgagePayment, 0.001);
        assertEquals(25000, ca.desiredCashOut, 0.001);
    }

    @Test
    public void affordabilityOnASecondVisitWithAnEmptiedPayment() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        double maxPayment = reloadClient(4003).contact.analysis.clientAnalysis.maxMortgagePayment;
        tab(editor, 4);
        tab(editor, 5);
        View affordability = tab(editor, 4);
        // The first screen shows again in the page's own container.
        assertEquals(1, ((ViewGroup) affordability.findViewById(R.id.affordability_container)).getChildCount());
        ((RadioGroup) affordability.findViewById(R.id.rg1)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View desired = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView();
        type(desired, R.id.max_payment, "."); // a lone point is refused and the field left empty
        type(desired, R.id.desired_cashout, "26000");
        tab(editor, 5);

        ClientAnalysis ca = reloadClient(4003).contact.analysis.clientAnalysis;
        assertEquals(26000, ca.desiredCashOut, 0.001);
        assertEquals(maxPayment, ca.maxMortgagePayment, 0.001); // an emptied field keeps its value
    }

    @Test
    public void affordabilityAfterTheEditorIsRecreated() throws Exception {
        openEditor(4003, true);
        Bundle b = new Bundle();
        b.putBoolean(ReportEditorActivity.KEY_IS_CLIENT, true);
        b.putInt(ReportEditorActivity.KEY_ANALYSIS_ID, 4003);
        b.putInt(ReportEditorActivity.KEY_USERID, DataUtils.getInstance().userId);
        ActivityController<ReportEditorActivity> controller =
                Robolectric.buildActivity(ReportEditorActivity.class, new Intent().putExtras(b)).setup();
        Jobs.waitFor(() -> shown(controller.get()) != null);
        tab(controller.get(), 4);
        controller.recreate(); // as on a rotation
        ReportEditorActivity editor = controller.get();
        Jobs.waitFor(() -> shown(editor) instanceof AffordabilityFragment);

        int firstScreens = 0;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof Affordability1Fragment) {
                firstScreens++;
            }
        }
        assertEquals(1, firstScreens);
        assertEquals(1, ((ViewGroup) shown(editor).getView().findViewById(R.id.affordability_container)).getChildCount());
    }

    @Test
    public void taxCreditMaximumWithSeparatorsAndCents() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        tab(editor, 4);
        editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView()
                .findViewById(R.id.taxCreditButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View credit = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView();
        type(credit, R.id.maximum_tax_credit, "2,500.00");
        credit.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 5);

        assertEquals(2500, reloadClient(4003).maxMCCTaxCredit);
    }

    @Test
    public void loanProducts() throws Exception {
        CompanionUtils.REVERSE_MORTGAGE_ENABLED = true;
        try {
            ReportEditorActivity editor = openEditor(4001, true);
            tab(editor, 5).findViewById(R.id.addProductButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            int added = DataUtils.mProductIndex;
            product(editor).findViewById(R.id.productButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            product(editor).findViewById(R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            product(editor).findViewById(R.id.templateButton).performClick();
            Jobs.waitFor(() -> product(editor).findViewById(R.id.loan_templates_list) != null
                    && ((ListView) product(editor).findViewById(R.id.loan_templates_list)).getAdapter() != null);
            ListView templates = product(editor).findViewById(R.id.loan_templates_list);
            templates.performItemClick(null, 2, 2);
            product(editor).findViewById(R.id.btn_loan_select).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            type(product(editor), R.id.product_name, "Harbor 7/6 ARM");
            product(editor).findViewById(R.id.constructionButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            type(product(editor), R.id.construction_length, "9");
            type(product(editor), R.id.construction_rate, "7.25");
            product(editor).findViewById(R.id.btn_done).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((CheckBox) product(editor).findViewById(R.id.cb_reverse_mortgage)).setChecked(true);
            product(editor).findViewById(R.id.reverseDetailsButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View reverse = shown(editor).getView();
            ((Spinner) reverse.findViewById(R.id.spinner_reverse_mortgage)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            reverse.findViewById(R.id.btn_calculations).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tab(editor, 6);

            Client saved = reloadClient(4001);
            LoanProduct p = saved.contact.analysis.loanProducts.get(added);
            assertEquals("Harbor 7/6 ARM", p.productName);
            assertEquals(saved.contact.analysis.loanProducts.get(0).firstTd.loanAmount, p.firstTd.loanAmount, 0.001);
            assertEquals(1, p.firstTd.loanType);
            assertEquals(0.0275, p.firstTd.armDetail.margin, 1e-9);
            assertEquals(9, p.firstTd.constructionMonth);
            assertEquals(0.0725, p.firstTd.constructionRate, 1e-9);
            assertTrue(p.firstTd.isReverse);
            assertEquals(1, p.firstTd.reverseRequestHelper.ProgramResponseIndex);
        } finally {
            CompanionUtils.REVERSE_MORTGAGE_ENABLED = false;
        }
    }

    // A construction rate in eighths (7.125%) shows rounded as 7.13; Done without an edit keeps 7.125,
    // and so does Done on an emptied field.
    @Test
    public void constructionRateLeftAsShownKeepsItsEighths() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 5).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        product(editor).findViewById(R.id.constructionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(product(editor), R.id.construction_rate, "7.125");
        product(editor).findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        product(editor).findViewById(R.id.constructionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        product(editor).findViewById(R.id.btn_done).performClick(); // the rate left as shown
        shadowOf(Looper.getMainLooper()).idle();
        product(editor).findViewById(R.id.constructionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(product(editor), R.id.construction_rate, "");
        product(editor).findViewById(R.id.btn_done).performClick(); // an emptied rate keeps the stored one
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 6);

        assertEquals(0.07125, reloadClient(4001).contact.analysis.loanProducts.get(0).firstTd.constructionRate, 1e-9);
    }

    // Templates not yet loaded are fetched in the background; the row tapped once they show is the one copied.
    @Test
    public void aTemplateFetchedInTheBackgroundIsTheOneTapped() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 5).findViewById(R.id.addProductButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int added = DataUtils.mProductIndex;
        product(editor).findViewById(R.id.productButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        product(editor).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DataUtils.loanProductTemplates = null;
        product(editor).findViewById(R.id.templateButton).performClick();
        Jobs.waitFor(() -> product(editor).findViewById(R.id.loan_templates_list) != null
                && ((ListView) product(editor).findViewById(R.id.loan_templates_list)).getAdapter() != null);
        ((ListView) product(editor).findViewById(R.id.loan_templates_list)).performItemClick(null, 2, 2);
        product(editor).findViewById(R.id.btn_loan_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 0);

        LoanProduct p = reloadClient(4001).contact.analysis.loanProducts.get(added);
        assertEquals(1, p.firstTd.loanType);
        assertEquals(0.0275, p.firstTd.armDetail.margin, 1e-9);
    }

    // A product screen left for another tab writes nothing into the product opened next.
    @Test
    public void theNextProductOpenedKeepsItsOwnLoan() throws Exception {
        LoanProduct before = reloadClient(4003).contact.analysis.loanProducts.get(1);
        ReportEditorActivity editor = openEditor(4003, true);
        tab(editor, 5).findViewById(R.id.button1).performClick(); // "FHA 30 Year Fixed"
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 7);
        tab(editor, 5).findViewById(R.id.button2).performClick(); // "Conventional 5% down"
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 0);

        LoanProduct second = reloadClient(4003).contact.analysis.loanProducts.get(1);
        assertEquals(before.productName, second.productName);
        assertEquals(before.firstTd.loanAmount, second.firstTd.loanAmount, 0.001);
        assertEquals(before.firstTd.interestRate, second.firstTd.interestRate, 1e-9);
    }

    // The product screen is saved as well while the user's info is not loaded (as when the app was restarted on it).
    @Test
    public void productEditedWhileUserInfoIsNotLoadedIsSaved() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 5).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DataUtils.mUserInfo = null;
        type(product(editor), R.id.product_name, "Harbor 30 Year Fixed");
        tab(editor, 0);

        assertEquals("Harbor 30 Year Fixed", reloadClient(4001).contact.analysis.loanProducts.get(0).productName);
    }

    static View product(ReportEditorActivity editor) {
        return editor.getSupportFragmentManager().findFragmentById(R.id.product_container).getView();
    }

    @Test
    public void partnerAndProperty() throws Exception {
        ReportEditorActivity editor = openEditor(4101, false);
        View info = shown(editor).getView();
        info.findViewById(R.id.rb_fa).performClick();
        type(info, R.id.referred_by, "Spring mixer");
        View contact = tab(editor, 1);
        type(contact, R.id.company_name, "Cascade Wealth");
        contact.findViewById(R.id.partnerImages).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View images = shown(editor).getView();
        ((CheckBox) images.findViewById(R.id.cb_show_ehl)).setChecked(true);
        images.findViewById(R.id.btn_headshot_image_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View property = tab(editor, 2);
        type(property, R.id.listing_link, "https://listings.example/5120-ballard");
        type(property, R.id.num_bedrooms, "4");
        property.findViewById(R.id.featuresButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) shown(editor).getView().findViewById(R.id.cb_spa_hot_tub)).setChecked(true);
        shown(editor).getView().findViewById(R.id.btn_features_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(editor, 3);

        Partner saved = new MCEdgeEditorService().getPartnerAnalysis(4101);
        assertEquals(2, saved.partnerType);
        assertEquals("Spring mixer", saved.referredBy);
        assertEquals("Cascade Wealth", saved.company);
        assertTrue(saved.contact.analysis.equalHousingLogo);
        Property home = saved.contact.analysis.property;
        assertEquals("https://listings.example/5120-ballard", home.listingLink);
        assertEquals(4, home.numBedrooms);
        assertTrue(home.propertyFeature.spa);
    }

    @Test
    public void propertyWithAClearedSquareFootage() throws Exception {
        ReportEditorActivity editor = openEditor(4101, false);
        View property = tab(editor, 2);
        type(property, R.id.square_footage, "");
        type(property, R.id.num_bedrooms, "5");
        tab(editor, 3);

        Property home = new MCEdgeEditorService().getPartnerAnalysis(4101).contact.analysis.property;
        assertEquals(5, home.numBedrooms);
        assertEquals(0, home.squareFootage); // an empty field is stored as 0, as for bathrooms
    }

    // A borrower's Spanish name (accented letters) reaches the server as typed when the CLIENT page saves.
    @Test
    public void accentedNamesAreSavedAsTyped() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        View info = shown(editor).getView();
        type(info, R.id.coborrower_first_name, "Jos\u00e9");
        type(info, R.id.referred_by, "Se\u00f1ora Pe\u00f1a");
        tab(editor, 1);

        Client saved = reloadClient(4003);
        assertEquals("Jos\u00e9", saved.coborrowerfirstName);
        assertEquals("Se\u00f1ora Pe\u00f1a", saved.referredBy);
    }

    /** A tax bracket typed key by key with a zero after the point (24.05) is kept as typed. */
    @Test
    public void taxBracketTypedWithAZeroAfterThePoint() throws Exception {
        ReportEditorActivity editor = openEditor(4003, true);
        tab(editor, 4);
        EditText bracket = editor.getSupportFragmentManager().findFragmentById(R.id.affordability_container).getView()
                .findViewById(R.id.tax_bracket);
        bracket.setText("");
        for (char key : "24.05".toCharArray()) {
            bracket.getText().append(key);
        }
        assertEquals("24.05", bracket.getText().toString());
        tab(editor, 5);

        assertEquals(0.2405, reloadClient(4003).contact.analysis.clientAnalysis.taxBracket, 1e-9);
    }
}
