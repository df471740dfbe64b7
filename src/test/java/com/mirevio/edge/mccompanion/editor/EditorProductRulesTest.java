package com.mirevio.edge.mccompanion.editor;

import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.click;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.dialog;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.importProviderFees;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.in;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.openEditor;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.openProduct;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.savedProduct;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.select;
import static com.mirevio.edge.mccompanion.editor.EditorProductJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.fragments.EdgeProfileFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanSearchItem;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account settings and report types that choose the editor's pricing, fee-provider and presentation paths. */
@RunWith(RobolectricTestRunner.class)
public class EditorProductRulesTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Before
    public void freshProcess() {
        EditorProductJobsTest.resetLookups();
    }

    // Optimal Blue (provider 0) is offered only while the account has pricing enabled; the Wholesale originator's
    // channel asks no custom questions, so the search goes straight to GetProductPricing and its rate variations. The
    // products of a search through custom questions before a logout are still kept; this search is priced afresh.
    @Test
    public void optimalBluePricingWithoutCustomQuestionsAppliesTheChosenRateVariation() throws Exception {
        ReportEditorActivity first = openEditor(4001, true);
        openProduct(first, R.id.button1, R.id.rb_info);
        click(first.findViewById(R.id.pricingButtonEPPS));
        Jobs.waitFor(() -> DataUtils.obCustomQns != null);
        click(first.findViewById(R.id.btn_next));
        click(first.findViewById(R.id.btn_next)); // the custom questions' Next: GetOBProducts
        click(dialog("SELECT").getButton(AlertDialog.BUTTON_NEUTRAL)); // BACK
        logOut();

        ReportEditorActivity editor = openEditor(4002, true);
        DataUtils.mUserInfo.userSetting.pricingProviderType = 0;
        DataUtils.mUserInfo.userSetting.pricingSetting.PricingEnabled = false;
        DataUtils.mUserInfo.PriceTemplate.OBOriginatorId = 32;
        openProduct(editor, R.id.button2, R.id.rb_info);
        assertEquals(View.GONE, editor.findViewById(R.id.pricingButtonOB).getVisibility());

        DataUtils.mUserInfo.userSetting.pricingSetting.PricingEnabled = true;
        ((RadioGroup) editor.findViewById(R.id.rg1)).check(R.id.rb_closing);
        ((RadioGroup) editor.findViewById(R.id.rg1)).check(R.id.rb_info);
        in(editor, R.id.product_container);
        click(editor.findViewById(R.id.pricingButtonOB));
        Jobs.waitFor(() -> DataUtils.obCustomQns != null);
        assertTrue(DataUtils.obCustomQns.isEmpty());
        click(editor.findViewById(R.id.btn_next));

        AlertDialog products = dialog("GET RATE VARIATIONS");
        shadowOf(products).clickOnItem(0); // Conforming 30 Year Fixed
        click(products.getButton(AlertDialog.BUTTON_NEGATIVE)); // GET RATE VARIATIONS
        AlertDialog quotes = dialog("SELECT");
        shadowOf(quotes).clickOnItem(2); // a quarter point above par
        click(quotes.getButton(AlertDialog.BUTTON_NEGATIVE)); // SELECT

        LoanProduct saved = savedProduct(4002, 1);
        assertEquals("Conforming 30 Year Fixed", saved.productName);
        assertEquals(0.06625, saved.firstTd.interestRate, 1e-9); // 6.25% + 0.125% (King) + 0.25%
        assertEquals(-0.0075, saved.firstTd.points, 1e-9); // price 100.125 + 0.625: a 0.75-point rebate
    }

    /** Back on the menu, logs out from the profile's Continue button. */
    static void logOut() throws InterruptedException {
        AdminLauncherActivity launcher = Jobs.signIn();
        shadowOf(launcher).clickMenuItem(R.id.action_profile);
        Jobs.waitFor(() -> launcher.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EdgeProfileFragment);
        click(launcher.findViewById(R.id.btn_continue));
        click(dialog("Logout").getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    // The account's fee provider type decides which provider button the closing costs show; each imports its own quote.
    @Test
    public void eachFeeProviderTypeOpensItsOwnProvider() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        int[][] providers = {{2, R.id.btn_lode_star_fee_template_layout, R.id.btn_lode_star_fee_template},
                {3, R.id.btn_first_american_fee_template_layout, R.id.btn_first_american_template},
                {4, R.id.btn_guaranteed_rate_template_layout, R.id.btn_guaranteed_rate_template}};
        int[] layouts = {R.id.btn_closing_corp_fee_template_layout, R.id.btn_lode_star_fee_template_layout,
                R.id.btn_first_american_fee_template_layout, R.id.btn_guaranteed_rate_template_layout};
        for (int[] provider : providers) {
            DataUtils.mUserInfo.userSetting.feeProviderType = provider[0];
            click(editor.findViewById(R.id.closingCostButton));
            for (int layout : layouts) {
                assertEquals(layout == provider[1], editor.findViewById(layout).getVisibility() == View.VISIBLE);
            }
            click(editor.findViewById(provider[2]));
            if (provider[0] == 2) { // LodeStar: GetTownships and GetAgents for the county
                assertEquals(3, ((Spinner) editor.findViewById(R.id.townshipList)).getCount());
                assertEquals(2, ((Spinner) editor.findViewById(R.id.titleAgentList)).getCount());
            } else if (provider[0] == 3) { // First American: GetFATransactionTypeList
                assertEquals(2, ((Spinner) editor.findViewById(R.id.transactionTypeList)).getCount());
            }
            importProviderFees(editor);
            click(editor.findViewById(R.id.btn_fee_done));
            assertTrue(in(editor, R.id.product_container) instanceof Product2Fragment);
            assertEquals(String.valueOf(provider[0]), new MCEdgeEditorService().getClientAnalysis(4001).contact.analysis.FeeProviderType);
        }
        assertTrue(EditorProductJobsTest.feeNames(savedProduct(4001, 0)).contains("Escrow fee"));
    }

    @Test
    public void firstAmericanCountyFollowsAZipEnteredAfterPickingACounty() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        openProduct(editor, R.id.button1, R.id.rb_closing);
        DataUtils.mUserInfo.userSetting.feeProviderType = 3;
        click(editor.findViewById(R.id.closingCostButton));
        click(editor.findViewById(R.id.btn_first_american_template));
        EditText zip = editor.findViewById(R.id.property_zipCode);
        Spinner county = editor.findViewById(R.id.spinner_county);
        enterZip(zip, "00000"); // mistyped: "Please enter a valid Zip Code." clears it, so the state picks the counties
        select(editor.findViewById(R.id.spinner_state), "Oregon");
        select(county, "Washington"); // Oregon's second county
        enterZip(zip, "97205");
        assertEquals("Multnomah", county.getSelectedItem());
    }

    /** Types a zip and moves on, as the zip is looked up when the field loses focus. */
    private static void enterZip(EditText zip, String text) {
        zip.requestFocus();
        zip.setText(text);
        zip.clearFocus();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // LOS export is offered only to accounts whose LOS integration exports (EdgeLosIntegrationType 0 or 2).
    @Test
    public void losExportIsOfferedOnlyWhenTheAccountExports() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 7);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rb_los).getVisibility()); // the seeded account imports and exports
        editor.findViewById(R.id.rb_los).performClick();
        click(editor.findViewById(R.id.nextButton));
        assertTrue(in(editor, R.id.presentation_container) instanceof LOSExportFragment);
        assertEquals(3, ((ListView) editor.findViewById(R.id.los_folders_list)).getAdapter().getCount());
        click(editor.findViewById(R.id.btn_los_export)); // EdgeClientToEncompass into the first folder
        assertEquals("Successfully exported to the folder Prospects!.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    // Without a current mortgage (Taylor Brooks) row 0 is the first product, so the second row exports the second product's
    // loan: the LOS loan made from it, imported back, holds that product's amount and rate.
    @Test
    public void losExportWithoutACurrentMortgageNamesTheChosenProductsLoan() throws Exception {
        ReportEditorActivity editor = openEditor(4001, true);
        tab(editor, 7);
        editor.findViewById(R.id.rb_los).performClick();
        ((RadioButton) editor.findViewById(R.id.rb_p2)).setChecked(true);
        click(editor.findViewById(R.id.nextButton));
        assertEquals("5002", ((EditText) editor.findViewById(R.id.loan_id)).getText().toString());
        click(editor.findViewById(R.id.btn_los_export));
        assertEquals("Successfully exported to the folder Prospects!.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        VectorLoanSearchItem loans = new MCEdgeEditorService().FindEncompassLoan(DataUtils.getInstance().userId, "Brooks", "", "Prospects").searchItems;
        LoanProduct exported = savedProduct(new MCEdgeEditorService().EncompassToEdgeClient(DataUtils.getInstance().userId, loans.lastElement().loanGUID).saveId, 0);
        assertEquals(520000, exported.firstTd.loanAmount, 0);
        assertEquals(0.055, exported.firstTd.interestRate, 1e-9);
    }

    // A partner's seller-buydown presentation edits its sidebar texts (a client's shows the analysis instead).
    @Test
    public void partnerPresentationEditsTheSidebarOfItsReport() throws Exception {
        ReportEditorActivity editor = openEditor(4101, false);
        ((RadioGroup) tab(editor, 4).getView().findViewById(R.id.rg1)).check(R.id.rb_sidebar);
        assertTrue(in(editor, R.id.presentation_container) instanceof SidebarFragment);
        ((EditText) editor.findViewById(R.id.monthly_sidebar)).setText("Lower payment from day one.");
        tab(editor, 0); // leaving the screen saves it

        String sidebar = null;
        for (AnalysisReport report : new MCEdgeEditorService().getPartnerAnalysis(4101).contact.analysis.reports) {
            if (report.reportType == 1) {
                sidebar = report.summarySideBar;
            }
        }
        assertEquals("Lower payment from day one.", sidebar);
    }
}
