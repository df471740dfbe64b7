/*
 * Hosts the loan-product step of the report editor and also holds the string keys and integer
 * container ids that editor fragments use for bundle arguments and preferences. When its view is
 * created it picks the current loan product from the editor's Analysis, shows the optional tab
 * buttons that product needs, and loads the info tab into product_container. It then wires a radio
 * group whose buttons each replace that container with a tab fragment and its arguments.
 * Second-loan tabs appear only when the product has a second loan that is not deleted, and an
 * ARM-detail tab only when the matching loan's loanType is 1.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;

public class ProductFragment extends Fragment {
    // Link parameters
    public final static String LOAN_ISEXIST = "LoanIsExistId";
    /**
     * Boolean argument key: the listener sets it false for the first-loan info and ARM-detail
     * tabs, and true for the second-loan info, closing and ARM-detail tabs.
     */
    public final static String LOAN_IS2ND_ID = "LoanIs2ndId";
    public final static String TOWNSHIP = "township";
    public final static String LOAN_PRODUCT_TEMPLATE_ID = "LoanProductTemplateId";
    public final static String LOAN_POS = "LoanPos";
    public final static String TRANSACTION_ID = "transactionId";
    public final static String DEBT_DETAILS_PRODUCT_PAGE = "DebtDEtailsFromProduct";

    // Preference keys
    public final static String PREF_SESSION_KEY = "SessionKey";
    public final static String COPY_FROM_PRODUCT = "CopyFromProduct";
    /**
     * PresentationFragment sets this true in the arguments of the AnalysisFragment it opens from
     * its sidebar button.
     */
    public final static String LOAN_ISFINALSTEP = "LoanIsFinalStep";
    public final static String PRODUCT_ISCOPYPRODUCT = "IsCopyProduct";

    public static final String AGENT_CLIENT_ID = "agentClientId";
    public static final String AGENT_OFFICE_ID = "agentOfficeId";
    public static final String USERID="BorrowerUserId";
    public static final String LOGIN_USERID = "loginUserid";
    public static final String PROVIDER_TYPE="ProviderType";
    public static final String EMPLOYEEID="EmployeeId";
    public static final String OFFICEID="BorrowerOfficeId";
    public static final String FEE_PROVIDER_ID = "FeeProviderId";
    public static final String LOGIN_USERNAME = "loginUsername";
    public static final String LOGIN_PASSWORD = "loginPassword";
    public static final String LOGIN_DEVICE_KEY = "loginDeviceKey";
    public static final String DISCOUNT_TYPE = "discountType";
    public static final String FEE_PROVIDER_TYPE = "FeeProviderType";
    public static final String LOAN_PRODUCT_TEMPLATE_SOURCE = "LoanProductTemplateSource";
    public static final String OLD_RESET_PASSWORD = "OLD_RESET_PASSWORD";
    public static final String IS_PASSWORD_RESET = "IS_PASSWORD_RESET";
    public static final String TWO_FACTOR_MESSAGE = "AuthMsg";

    // ids
    public static final int PRODUCT_CONTAINER = 1;
    /**
     * Container ids are sent under CONTAINER_TYPE; this class only ever sends PRODUCT_CONTAINER,
     * with the monthly and ARM-detail tabs.
     */
    public static final int ASSUMPTION_CONTAINER = 2;
    public static final int TESTTAB_CONTAINER = 3;

    public static final String BORROWER_CITY = "BorrowerCity";
    public static final String BORROWER_STREET_ADDRESS = "BorrowerStreetAddress";
    public static final String BORROWER_ZIPCODE = "BorrowerZipCode";
    public static final String BORROWER_INCOME = "BorrowerIncome";


    // cc access fee
    public static final String CC_FEE_SUB_COUNT = "numberOfSubordination";
    public static final String CC_FEE_EXISTING_LIEN_COUNT = "numberOfExistingLiens";
    public static final String CC_FEE_ANALYSIS_ID = "ccAnalysisId";
    public static final String CC_FEE_TEMPLATE_ID = "CCFeeTemplateId";
    public static final String CC_FEE_STATE = "ccState";
    public static final String CC_FEE_CITY = "ccCity";
    public static final String CC_FEE_COUNTY_NAME = "ccCountyName";
    public static final String CC_FEE_SMARTGFEId= "ccSmartGFEId";
    public static final String CC_FEE_TRUST_DEED= "ccTrustDeed";
    public static final String CC_FEE_PROPERTY_TYPE= "ccPropertyType";
    public static final String CC_FEE_ADDRESS = "ccPropertyStreet";
    public static final String CC_FEE_SUB_AMOUNT = "ccSubordinateFinancingAmount";
    public static final String CC_FEE_HELOC_OPTION = "ccHELOCOption";
    public static final String CC_FEE_PLANNED_UNIT_OPTION = "ccPlannedUnitOption";
    public static final String CC_FEE_CONSTRUCTION_OPTION = "ccConstructionOption";
    public static final String CC_FEE_CEMA_OPTION = "ccCEMAOption";
    public static final String CC_FEE_JUMBO_LOAN_OPTION = "ccJumboLoanOption";
    public static final String CC_FEE_REFI_OPTION = "ccRefiOption";
    public static final String CC_FEE_203K_OPTION = "cc203KOption";
    /**
     * Integer argument key whose value is one of the container ids declared above.
     */
    public static final String CONTAINER_TYPE = "container_type";
    public static final String CC_FEE_REFI_CASHOUT= "ccIsRefinanceCashOut";
    public static final String CC_FEE_REFI_STREAMLINE= "ccIsRefinanceStreamline";
    public static final String CC_FEE_LOT_SIZE = "ccLotSize";
    public static final String CC_FEE_REHAB_COST = "ccRehabilitationCost";
    public static final String CC_FEE_ZIP_CODE = "ccZipCode";
    public static final String CC_FEE_COUNTY_FIPS = "ccCountyFIPS";
    public static final String CC_FEE_STATE_ABBREVIATION = "ccAbbrState";
    public static final String CC_FEE_WATER_QUALITY = "ccWaterQualityInspectio";
    public static final String CC_FEE_PROVIDER_TYPE = "ccFeeProviderType";
    public static final String CC_FEE_RESIDENCE_TYPE = "ccResidenceType";
    public static final String CC_FEE_USERID = "ccUserId";
    public static final String CC_FEE_ORG_ID = "ccOrganizationId";
    public static final String CC_FEE_SUB_FINANCING = "ccNewSubordinateFinancing";

    //MIP Pricing
    public  static final String MORTGAGE_INSURANCE_TYPE = "MIPType";
    public static final String MORTGAGE_INSURANCE_PRICING_AMOUNT = "MIP_MI_AMOUNT";
    public static final String MORTGAGE_INSURANCE_PRICING_PERCENT = "MIP_MI_PERCENT";
    public static final String MORTGAGE_INSURANCE_PRICING_DURATION_TYPE = "MIP_DURATION_TYPE";
    public static final String MORTGAGE_INSURANCE_RATE_QUOTE_ID = "MIPRateQuoteID";
    public static final String MORTGAGE_INSURANCE_RATE_PDF_LINK = "MIPRatePDFLink";


    public static final String FEE_TEMPLATE_ID = "FeeTemplateId";
    public static final String FEE_TEMPLATE_ACTION_ID="FeeTemplateActionId";
    public static final String FEE_TEMPLATE_ITEM_INDEX="FeeTemplateItemIndex";
    public static final String IS_FIRST_TD_REFI_ENABLED ="IS_FIRST_TD_REFI_ENABLED";

    public static final String CASHOUT_FOR_RENOVATION = "CASHOUT_FOR_RENOVATION";

    // OB Pricing
    public static final String OB_APPLICATION_DATE ="OBApplicationDate";
    public static final String OB_STATE ="OBState";
    public static final String OB_COUNTY ="OBCounty";
    public static final String OB_FICO ="OBFICO";
    public static final String OB_BUSINESS_CHANNEL ="OBBusinessChannel";
    public static final String OB_ORIGINATOR_ID ="OBOriginatorId";
    public static final String OB_DESIRED_LOCK_PERIOD ="OBDesiredLockPeriod";
    public static final String OB_AU ="OBAU";
    public static final String OB_LOAN_TYPE ="OBLoanType";
    public static final String OB_OCCUPANCY ="OBOccupancy";
    public static final String OB_CASH_OUT ="OBCashOut";
    public static final String OB_DTI ="OBDTI";
    public static final String OB_DESIRED_PRICE ="OBDESIREDPRICE";
    public static final String OB_FIRST_TIME_HOME_BUYER ="OBFirstHomeBuyer";
    public static final String OB_WAIVE_ESCROWS ="OBWaiveEscrows";


    private static final String LOG_TAG = "ProductFragment";

    /**
     * A public no-argument constructor lets the framework recreate the fragment from saved state.
     */
    public ProductFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        final ReportEditorActivity editor = (ReportEditorActivity) getActivity();

        Analysis analysis = editor.getAnalysis();

        // Without an analysis the bare layout is returned: no tab is checked, no fragment is
        // loaded and the buttons get no listener.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.rg1);
        // The button is checked before the listener is registered, so this does not trigger it.
        // The info tab is loaded explicitly below, without the LOAN_IS2ND_ID argument that the
        // listener passes for the same button.
        rg.check(R.id.rb_info);

        Fragment initFragment = new Product1Fragment();
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.product_container, initFragment).commit();

        final View rb_arm_details = rootView.findViewById(R.id.rb_arm_details);
        final View rb_info2 = rootView.findViewById(R.id.rb_info2);
        final View rb_closing2 = rootView.findViewById(R.id.rb_closing2);
        final View rb_arm_details2 = rootView.findViewById(R.id.rb_arm_details2);

        // All four optional buttons start hidden and are shown below only if the selected product
        // needs them; with no products they stay hidden.
        rb_arm_details.setVisibility(View.GONE);
        rb_info2.setVisibility(View.GONE);
        rb_closing2.setVisibility(View.GONE);
        rb_arm_details2.setVisibility(View.GONE);

        int numProducts = analysis.loanProducts.size();
        // With no products the method returns before the ARM-index request and before the listener
        // is attached, so later button taps switch nothing.
        if(numProducts<=0){
            return rootView;
        }
        int productIndex = editor.getCurrentProductIndex();
        // Brings the editor's index into range: with 3 products, an index of 3 becomes 2 and an
        // index of -1 becomes 0.
        if(productIndex>=numProducts) productIndex--;
        if(productIndex<0) productIndex=0;
        LoanProduct loanProduct = analysis.loanProducts.get(productIndex);
        // The first loan's ARM-detail button appears only when firstTd exists and its loanType is
        // 1.
        if (loanProduct.firstTd != null) {
            if (loanProduct.firstTd.loanType == 1) {
                rb_arm_details.setVisibility(View.VISIBLE);
            }
        }
        // A deleted second loan is treated as absent, so its info, closing and ARM-detail buttons
        // stay hidden.
        if (loanProduct.secondTd != null && !loanProduct.secondTd.deleted) {
            rb_info2.setVisibility(View.VISIBLE);
            rb_closing2.setVisibility(View.VISIBLE);
            if (loanProduct.secondTd.loanType == 1) {
                rb_arm_details2.setVisibility(View.VISIBLE);
            }
        }
        // ARM indexes live in a static list on DataUtils. They are requested only when that list
        // is null or empty, so recreating this view does not request them again once it is filled.
        if(DataUtils.armIndexes==null || DataUtils.armIndexes.size() ==0){
            Log.d("getArmIndexes", "Get ARM indices");
            DataUtils.getArmIndexes();
        }
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every branch, including the default, assigns a fragment, so the replace below
                // always has one to show; an unknown id falls back to the info tab.
                Fragment newFrag = null;

                switch (checkedId) {
                    case R.id.rb_closing:

                        // The first-loan closing tab gets no arguments, unlike its second-loan
                        // counterpart below.
                        newFrag = new Product2Fragment();
                        break;
                    case R.id.rb_info:
                        newFrag = new Product1Fragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(LOAN_IS2ND_ID, false);
                        newFrag.setArguments(bundle);
                        break;
                    case R.id.rb_monthly:
                        newFrag = new Product3Fragment();
                        Bundle b = new Bundle();
                        b.putInt(LOAN_PRODUCT_TEMPLATE_ID, -1 /* current */);
                        b.putInt(CONTAINER_TYPE, PRODUCT_CONTAINER);
                        // The session key is read from DataUtils when the button is tapped, not
                        // when the view was built.
                        b.putString(PREF_SESSION_KEY, DataUtils.sessionKey);
                        newFrag.setArguments(b);

                        break;
                    case R.id.rb_closing2:
                        // LOAN_IS2ND_ID true is sent by the second-loan closing and info tabs,
                        // whose buttons are visible only when secondTd exists and is not deleted.
                        newFrag = new Product2Fragment();
                        Bundle b2 = new Bundle();
                        b2.putBoolean(LOAN_IS2ND_ID, true);
                        newFrag.setArguments(b2);
                        break;
                    case R.id.rb_info2:
                        newFrag = new Product1Fragment();
                        Bundle b3 = new Bundle();
                        b3.putBoolean(LOAN_IS2ND_ID, true);
                        newFrag.setArguments(b3);
                        break;
                    case R.id.rb_arm_details:
                        // Both ARM-detail tabs reuse OwnerAssumptions3Fragment with template id -1
                        // and the product container, and differ only in LOAN_IS2ND_ID;
                        // LOAN_ISEXIST is false for both.
                        newFrag = new OwnerAssumptions3Fragment();
                        Bundle b4 = new Bundle();
                        b4.putInt(LOAN_PRODUCT_TEMPLATE_ID, -1);
                        b4.putInt(CONTAINER_TYPE, PRODUCT_CONTAINER);
                        b4.putBoolean(LOAN_IS2ND_ID, false);
                        b4.putBoolean(LOAN_ISEXIST, false);
                        newFrag.setArguments(b4);
                        break;
                    case R.id.rb_arm_details2:
                        newFrag = new OwnerAssumptions3Fragment();
                        Bundle b5 = new Bundle();
                        b5.putInt(LOAN_PRODUCT_TEMPLATE_ID, -1);
                        b5.putInt(CONTAINER_TYPE, PRODUCT_CONTAINER);
                        b5.putBoolean(LOAN_IS2ND_ID, true);
                        b5.putBoolean(LOAN_ISEXIST, false);
                        newFrag.setArguments(b5);
                        break;
                    default:
                        Log.i(LOG_TAG, "no such id" + checkedId);
                        newFrag = new Product1Fragment();
                }

                // Uses the activity's fragment manager, the same one that loaded the first tab, so
                // the new tab replaces whatever is in product_container.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.product_container, newFrag).commit();

            }
        });

        return rootView;
    }
	
	
	@Override
	public void onPause() {
		// Forwards the pause to the tab fragment currently in product_container before this
		// fragment pauses; nothing is forwarded if the container is empty.
		Fragment f = getActivity().getSupportFragmentManager().findFragmentById(R.id.product_container);
		if(f!=null)f.onPause();
		super.onPause();
	}

}
