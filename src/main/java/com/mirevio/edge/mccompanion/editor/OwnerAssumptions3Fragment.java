/*
 * Edits the adjustable-rate (ARM) terms of one record. The record is either a loan in the editor's
 * client analysis (existing or proposed, first or second lien) or a stored loan product template.
 * onCreateView works out which record to use from saved state or arguments and fills the inputs,
 * showing stored fractions as percents. It also wires an index picker dialog, a scenario radio
 * group and navigation to a custom-adjustment screen. saveData reads the inputs back, divides
 * percents by 100 and persists the record. The selector values is2nd, isExist, containerType and
 * loanProductTemplateId survive recreation and are forwarded unchanged to the custom screen, so
 * both screens resolve the same record.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.settings.ProductTemplateListFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ARMDetail;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OwnerAssumptions3Fragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "OAssumptions3Fragment";

    private EditText firstAdjCap;
    private EditText firstAdjMonth;
    private EditText periodicCap;
    private EditText adjMonths;
    private EditText maxRate;
    private EditText margin;
    private EditText floor;
    private EditText index;
    private RadioGroup rg;
    private LinearLayout editCustomDetailsLayout;

    private TextView labelFirstAdjCap;
    private TextView labelFirstAdjMonth;
    private TextView labelPeriodicCap;
    private TextView labelAdjMonths;
    private TextView labelMaxRate;
    private TextView labelMargins;
    private TextView labelIndex;
    private TextView labelIndexName;

    private TextView labelScenario;

    private Button btnDone;

    /**
     * Assigned as a side effect of getArmDetail and stays null in template mode; onCreateView
     * reads its loanType only when lpTemplate is null.
     */
    Loan loan;
    /**
     * With isExist, picks which lien getArmDetail reads: second when true, first when false.
     */
    private boolean is2nd = false;
    /**
     * True selects the client analysis's existing loans; false selects the editor's current loan
     * product.
     */
    private boolean isExist = false;

    /**
     * Holds the chosen index name; saveData copies its non-empty text into armIndexSymbol when the
     * index value is applied.
     */
    TextView btnARMName = null;
    private int containerType = 0; // 2 = assumption container, 3 = template container, otherwise product container

    private Button btnEditCustom;


    /**
     * -1 means loan mode; any other value is a template id, and it switches creation, styling, the
     * Done button and the save target.
     */
    private int loanProductTemplateId = -1;
    /**
     * Loaded only in template mode; saveData uses its non-null state to choose template
     * persistence over the activity sync.
     */
    LoanProductTemplate lpTemplate = null;


    /**
     * Resolves the record on every call instead of caching it, so saveData works on whichever loan
     * product the editor holds at save time. isExist picks existingSecond or existingFirst from
     * the analysis, otherwise secondTd or firstTd of the current product. The chosen loan is also
     * stored in the loan field.
     */
    private ARMDetail getArmDetail() {
        ClientAnalysis clientAnalysis = editor.getClientAnalysis();
        if (isExist) {
            if (is2nd) loan = clientAnalysis.existingSecond;
            else loan = clientAnalysis.existingFirst;
        } else {
            if (is2nd) loan = editor.getCurrentLoanProduct().secondTd;
            else loan = editor.getCurrentLoanProduct().firstTd;
        }

        return loan.armDetail;
    }

    /**
     * The keys written here are the ones onCreateView reads back and toCustomDetails forwards;
     * renaming one means changing all three places.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LoanIs2ndId", is2nd);
        outState.putBoolean("LoanIsExistId", isExist);
        outState.putInt("container_type", containerType);

        outState.putInt("LoanProductTemplateId", loanProductTemplateId);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.fragment_owner_assumptions3, container, false);

        Bundle bundle = getArguments();
        // Saved state takes precedence over the arguments, so a recreated fragment keeps the
        // selection it had rather than its launch values.
        if (savedInstanceState != null) {
            // Restore saved state.
            is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
            isExist = savedInstanceState.getBoolean("LoanIsExistId");
            containerType = savedInstanceState.getInt("container_type");

            loanProductTemplateId = savedInstanceState.getInt("LoanProductTemplateId");

        } else if (bundle != null) {
            is2nd = bundle.getBoolean("LoanIs2ndId");
            isExist = bundle.getBoolean("LoanIsExistId");
            containerType = bundle.getInt("container_type");

            // The -1 default makes a launch without a template id fall into loan mode.
            loanProductTemplateId = bundle.getInt("LoanProductTemplateId", -1);
        }

        ARMDetail armDetail;
        // Template mode initialises settings and loads the template by id. Loan mode returns the
        // bare layout when the editor has no analysis, leaving every input field and listener
        // unbound.
        if (loanProductTemplateId != -1) {
            initSetting();
            lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);

        } else {
            init();
            if ( editor.getAnalysis() == null ) {
                Log.e(LOG_TAG, "analysis null" );
                return view;
            }
        }

        // The shared ARM index list is fetched only when it is null or empty; the picker dialog
        // and getPrimeIndex both read it.
        if ( DataUtils.armIndexes == null || DataUtils.armIndexes.size() == 0 ) {
            Log.d( "getArmIndexes", "Get ARM indices" );
            DataUtils.getArmIndexes();
        }

        if (loanProductTemplateId != -1) {
            armDetail = lpTemplate.armDetail;
        }else {
            armDetail = getArmDetail();
        }

        Button btnArmIndex = null;

        btnArmIndex = (Button) view.findViewById(R.id.btn_get_arm_index);
        btnEditCustom = (Button) view.findViewById(R.id.btn_edit_custom);

        btnARMName =  (TextView) view.findViewById(R.id.btn_arm_name);

        editCustomDetailsLayout = (LinearLayout) view.findViewById(R.id.edit_custom_details_layout);
        btnDone = (Button) view.findViewById( R.id.btn_done );

        index = (EditText) view.findViewById( R.id.index );

        // The Done button exists only for templates: it removes this fragment and adds the
        // template list to the same test-tab container.
        if ( loanProductTemplateId != -1 ) {
            btnDone.setVisibility(View.VISIBLE);
            btnDone.setEnabled( true);
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    FragmentManager cfragmentManager = getActivity().getSupportFragmentManager();
                    ProductTemplateListFragment productTemplateListFragment  = new ProductTemplateListFragment() ;
                    cfragmentManager.beginTransaction().remove(OwnerAssumptions3Fragment.this).add(R.id.testtab_container, productTemplateListFragment).commit();
                }
            } );
        } else {
            btnDone.setEnabled( false);
            btnDone.setVisibility( View.GONE );
        }

        btnArmIndex.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                final AlertDialog.Builder builder = new AlertDialog.Builder( OwnerAssumptions3Fragment.this.getActivity(), 5 );
                builder.setTitle( Html.fromHtml( "<b><h1><font color='#2a4f00'>ARM Index Listings</h1></b>" ) );

                // The three adapters are filled in the same order, so the row position passed to
                // the click handler picks matching entries: numeric percent, display text and
                // description.
                final ArrayAdapter<Double> m_ArrayAdapter = new ArrayAdapter<Double>( OwnerAssumptions3Fragment.this.getActivity(), android.R.layout.select_dialog_singlechoice );
                final ArrayAdapter<String> m_StrArrayAdapter = new ArrayAdapter<String>( OwnerAssumptions3Fragment.this.getActivity(), android.R.layout.select_dialog_singlechoice );
                final ArrayAdapter<String> m_DescArrayAdapter = new ArrayAdapter<String>( OwnerAssumptions3Fragment.this.getActivity(), android.R.layout.select_dialog_singlechoice );

                DecimalFormat df = new DecimalFormat( "#.###", DecimalFormatSymbols.getInstance( Locale.ROOT ) );

                for ( int i = 0; i < DataUtils.armIndexes.size(); i++ ) {
                    // Each stored fraction is shown as a percent with at most three decimals.
                    // Locale.ROOT keeps '.' as the separator so parseDouble can read the text
                    // back; for example 0.031234 becomes 3.1234, which is formatted as 3.123.
                    m_ArrayAdapter.add( Double.parseDouble( df.format( DataUtils.armIndexes.get( i ).value * 100 ) ) );
                    String desciption = DataUtils.armIndexes.get( i ).description;
                    m_StrArrayAdapter.add( Double.parseDouble( df.format( DataUtils.armIndexes.get( i ).value * 100 ) ) + "  -  " + desciption );
                    m_DescArrayAdapter.add( desciption );
                }

                builder.setPositiveButton( "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        dialog.dismiss();
                    }
                } );
                // Picking a row sets only the on-screen index name and value; nothing reaches the
                // record until saveData runs.
                builder.setAdapter( m_StrArrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        btnARMName.setText( m_DescArrayAdapter.getItem( which ));
                        index.setText( (percentWatcher.format( m_ArrayAdapter.getItem( which ) ) ));
                        index.addTextChangedListener( percentWatcher );
                    }
                } );

                final AlertDialog dialog = builder.create();
                ListView listView = dialog.getListView();
                listView.setDivider( new ColorDrawable( getResources().getColor( R.color.optimal_blue_button_color ) ) );
                listView.setDividerHeight( 3 );

                dialog.show();
            }
        } );

        // The inputs, radio group and custom button are bound only when a record with ARM details
        // exists; saveData depends on that binding.
        if ( armDetail != null ) {
            // First Adjustment Cap

            firstAdjCap = (EditText) view.findViewById( R.id.first_adj_cap );
            // Rates are stored as fractions and shown as percents, so a stored 0.02 appears as 2
            // and saveData divides by 100 again.
            firstAdjCap.setText( percentWatcher.format( armDetail.firstAdjCap * 100 ) );
            firstAdjCap.addTextChangedListener( percentWatcher );

            // First Adjustment Month
            firstAdjMonth = (EditText) view.findViewById( R.id.first_adj_month );
            // Month counts are shown as plain integers with no percent scaling.
            firstAdjMonth.setText( armDetail.firstAdjMonth + "" );

            // Periodic Cap
            periodicCap = (EditText) view.findViewById( R.id.periodic_cap );

            periodicCap.setText(percentWatcher.format( armDetail.periodicAdjCap * 100 ) );
            periodicCap.addTextChangedListener( percentWatcher );

            // Months
            adjMonths = (EditText) view.findViewById( R.id.adj_months );
            // Here the watcher is attached before setText, so it also sees the initial month
            // value, unlike the percent fields, which get text first.
            adjMonths.addTextChangedListener( currencyWatcher );

            adjMonths.setText(armDetail.periodicAdjMonth + "" );

            // Max Rate
            maxRate = (EditText) view.findViewById( R.id.max_rate );
            maxRate.setText(percentWatcher.format( armDetail.lifeCap * 100 ) );
            maxRate.addTextChangedListener( percentWatcher );

            // Margin
            margin = (EditText) view.findViewById( R.id.margin );
            margin.setText( percentWatcher.format( armDetail.margin * 100 ) );
            margin.addTextChangedListener( percentWatcher );

            // Floor
            floor = (EditText) view.findViewById( R.id.floor );
            floor.setText(  percentWatcher.format( armDetail.floor * 100 ) );
            floor.addTextChangedListener( percentWatcher );

            // Index: loan type 2 without a symbol defaults to the Prime index
            if ( ( lpTemplate != null ? lpTemplate.loanType : loan.loanType ) == 2 &&
                    ( armDetail.armIndexSymbol == null || ( armDetail.armIndexSymbol != null && armDetail.armIndexSymbol.length() <= 0 ) ) ) {
                // This changes the in-memory record at once, before any save, and the index value
                // comes from the Prime entry of the shared list, or 0.0 when that entry is absent.
                armDetail.armIndexSymbol = "Prime";
                btnARMName.setText( armDetail.armIndexSymbol );
                btnARMName.setEnabled( false );
                armDetail.armIndex = getPrimeIndex();
                index.setText( (percentWatcher.format( armDetail.armIndex * 100 ) ));
                index.addTextChangedListener( percentWatcher );
            }
            else {
                index.setText( (percentWatcher.format( armDetail.armIndex * 100 ) ));
                index.addTextChangedListener( percentWatcher );
                if ( armDetail.armIndexSymbol != null && armDetail.armIndexSymbol.length() > 0 ) {
                    btnARMName.setText( armDetail.armIndexSymbol );
                }

                // The name label is disabled in both branches; only a pick in the index dialog
                // changes it.
                btnARMName.setEnabled( false );
            }

            rg = (RadioGroup) view.findViewById( R.id.rg_scenario );
            // adjustmentScenario 0 is worst case and 1 is best case; any other value is treated as
            // custom and is the only case that shows the custom-details area.
            if ( armDetail.adjustmentScenario == 0 ) {
                rg.check( R.id.rb_worst );
                setViewVisibility( editCustomDetailsLayout, false );
            }
            else if ( armDetail.adjustmentScenario == 1 ) {
                rg.check( R.id.rb_best );
                setViewVisibility( editCustomDetailsLayout, false );
            }
            else {
                rg.check( R.id.rb_custom );
                setViewVisibility( editCustomDetailsLayout, true );
            }

            labelScenario = (TextView) view.findViewById( R.id.label_scenario );
            labelScenario.setTypeface( null, Typeface.ITALIC ); // italic
            setScenarioLabel( armDetail.adjustmentScenario );

            labelFirstAdjCap = (TextView) view.findViewById( R.id.label_first_adj_cap );
            labelFirstAdjMonth = (TextView) view.findViewById( R.id.label_first_adj_month );
            labelPeriodicCap = (TextView) view.findViewById( R.id.label_periodic_cap );
            labelAdjMonths = (TextView) view.findViewById( R.id.label_adj_months );
            labelMaxRate = (TextView) view.findViewById( R.id.label_max_rate );
            labelMargins = (TextView) view.findViewById( R.id.label_margin );
            labelIndex = (TextView) view.findViewById( R.id.label_index );
            labelIndexName =  (TextView) view.findViewById( R.id.label_index_name );

            // Template mode styles the labels with MCTextView; loan mode uses MCTextViewRed.
            if (loanProductTemplateId != -1) {
                labelFirstAdjCap.setTextAppearance(getActivity(), R.style.MCTextView);
                labelFirstAdjMonth.setTextAppearance(getActivity(), R.style.MCTextView);
                labelPeriodicCap.setTextAppearance(getActivity(), R.style.MCTextView);
                labelAdjMonths.setTextAppearance(getActivity(), R.style.MCTextView);
                labelMaxRate.setTextAppearance(getActivity(), R.style.MCTextView);
                labelMargins.setTextAppearance(getActivity(), R.style.MCTextView);
                labelIndex.setTextAppearance(getActivity(), R.style.MCTextView);
                labelIndexName.setTextAppearance(getActivity(), R.style.MCTextView);
            } else {
                labelFirstAdjCap.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelFirstAdjMonth.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelPeriodicCap.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelAdjMonths.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelMaxRate.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelMargins.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelIndex.setTextAppearance(getActivity(), R.style.MCTextViewRed);
                labelIndexName.setTextAppearance(getActivity(), R.style.MCTextViewRed);
            }

            // Changing the selection only updates the explanation and the custom area's
            // visibility; saveData writes the scenario from the checked button.
            rg.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( RadioGroup group, int checkedId ) {
                    if (checkedId == R.id.rb_worst) {
                        setScenarioLabel( 0 );
                        setViewVisibility( editCustomDetailsLayout, false );
                    } else if (checkedId == R.id.rb_best) {
                        setScenarioLabel( 1 );
                        setViewVisibility( editCustomDetailsLayout, false );
                    } else { // custom
                        setScenarioLabel( 2 );
                        setViewVisibility( editCustomDetailsLayout, true );
                    }
                }
            } );

            // Wired only when ARM details exist; it opens the custom-adjustment screen for the
            // same record.
            btnEditCustom.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    toCustomDetails();
                }
            } );

        }

        return view;
    }

    /**
     * Linear search for the first entry whose description is exactly "Prime", case-sensitive. It
     * returns that entry's stored fraction, and 0.0 when the list is null, empty or has no such
     * entry.
     */
    private double getPrimeIndex() {
        int size = DataUtils.armIndexes != null ?  DataUtils.armIndexes.size() : 0;
        for ( int i = 0; i < size; i++ ) {
            if (DataUtils.armIndexes.get( i ).description.equals( "Prime" )) {
                double value = DataUtils.armIndexes.get( i ).value;
                Log.d( "aaaaaaaaaa", "Prime index=" + value);
                return value;
            }
        }
        return 0.0;
    }

    /**
     * Passes all four selector values so the custom screen resolves the same record. The fragment
     * replaces this one in the container named by containerType, with product_container as the
     * fallback. Because it is added to the back stack, Back returns here.
     */
    private void toCustomDetails() {

        Fragment editCustomARMFragment   = new EditCustomARMFragment() ;
        Bundle args            = new Bundle();
        args.putInt( "LoanProductTemplateId", loanProductTemplateId );
        args.putInt( "container_type", containerType);
        args.putBoolean( "LoanIs2ndId", is2nd);
        args.putBoolean( "LoanIsExistId", isExist);
        editCustomARMFragment.setArguments( args );

        switch (containerType){
            case ProductFragment.ASSUMPTION_CONTAINER:
                getActivity().getSupportFragmentManager().beginTransaction().replace( R.id.assumption_container,editCustomARMFragment).addToBackStack( null ).commit();
                break;
            case ProductFragment.TESTTAB_CONTAINER:
                getActivity().getSupportFragmentManager().beginTransaction().replace( R.id.testtab_container,editCustomARMFragment).addToBackStack( null ).commit();
                break;
            default:
                getActivity().getSupportFragmentManager().beginTransaction().replace( R.id.product_container,editCustomARMFragment).addToBackStack( null ).commit();
                break;
        }
    }

    /**
     * Selection 0 explains the worst case and 1 the best case; every other value gets the custom
     * explanation, matching the mapping used in onCreateView.
     */
    private void setScenarioLabel( int selection ) {
        if ( selection == 0)
            labelScenario.setText( Html.fromHtml( "In a <b>Worst Case Scenario</b> the Interest Rate will increase by the amount of the " +
                    "First Adjustment Cap at the First Adjustment. It will then increase by the amount of the Periodic Cap at each of the future " +
                    "adjustment points until it hits the Life Cap.  This option typically presents a high APR because the maximum amount " +
                    "of payments on the loan will be at the highest rate." ) );
        else if ( selection == 1){
            labelScenario.setText( Html.fromHtml( "In a <b>Best Case Scenario</b> the Interest Rate will move to (Index + Margin) at the First Adjustment. It will " +
                    "then stay at that rate for the entire life of the loan. This option typically presents a low APR (often lower than the" +
                    " note rate) because the maximum amount of payments on the loan will be at the lowest rate." ) );
        }else {
            labelScenario.setText( Html.fromHtml( "In a <b>Custom Scenario</b> you define the Adjustment Points and the amount of each adjustment. " +
                    "The APR presented will be based on the total monthly payments for the entire amortization." ) );
        }
    }

    /**
     * Resolves the record again rather than reusing the one shown. It returns early when that
     * record has no ARM details, and in that case the inputs were never bound either. Each field
     * is written only when EdgeUtils returns something other than -1. Persistence happens only
     * when at least one field or the scenario was applied.
     */
    @Override
    protected void saveData() {

        ARMDetail armDetail;
        if (loanProductTemplateId != -1) {
             armDetail = lpTemplate.armDetail;
        }else {
            armDetail = getArmDetail();
        }

        if (armDetail == null)
            return;

        boolean getModifiedFlag = false;

        int scenario = 0;

        // Any checked id other than worst or best, including no selection, is saved as scenario 2
        // (custom).
        int checkedId = rg.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_worst) {
            scenario = 0;
        } else if (checkedId == R.id.rb_best) {
            scenario = 1;
        } else {
            scenario = 2;
        }

        // The helper gets the field and the current value as a percent; -1 means there is nothing
        // to write. Otherwise the percent is stored as a fraction, so an entry of 2.5 becomes
        // 0.025.
        double value = EdgeUtils.setCurrencyDoubleData( firstAdjCap, armDetail.firstAdjCap * 100 );
        if ( value != -1 ) {
            armDetail.firstAdjCap = value / 100;
            getModifiedFlag = true;
        }


        // Integer variant for month counts; the value is stored as returned, without scaling.
        int dataValue = EdgeUtils.setCurrencyIntegerData( firstAdjMonth, armDetail.firstAdjMonth );
        if (dataValue != -1) {
            armDetail.firstAdjMonth = dataValue;
            getModifiedFlag = true;
        }

        value = EdgeUtils.setCurrencyDoubleData( periodicCap, armDetail.periodicAdjCap * 100 );
        if (value != -1) {
            armDetail.periodicAdjCap = value/100;
            getModifiedFlag = true;
        }

        dataValue = EdgeUtils.setCurrencyIntegerData( adjMonths, armDetail.periodicAdjMonth );
        if (dataValue != -1) {
            armDetail.periodicAdjMonth = dataValue;
            getModifiedFlag = true;
        }

        value = EdgeUtils.setCurrencyDoubleData( maxRate, armDetail.lifeCap * 100 );
        if (value != -1) {
            armDetail.lifeCap = value/100;
            getModifiedFlag = true;
        }

        value = EdgeUtils.setCurrencyDoubleData( margin, armDetail.margin * 100 );
        if (value != -1) {
            armDetail.margin = value/100;
            getModifiedFlag = true;
        }

        value = EdgeUtils.setCurrencyDoubleData( floor, armDetail.floor * 100 );
        if (value != -1) {
            armDetail.floor = value/100;
            getModifiedFlag = true;
        }

            // Only the index also updates another field: when its value is applied, the picked
            // name in btnARMName becomes the stored symbol, as long as that name is not empty.
            value = EdgeUtils.setCurrencyDoubleData( index, armDetail.armIndex * 100 );
            if (value != -1) {
                armDetail.armIndex = value/100;
                if ( btnARMName != null && btnARMName.getText().toString().length() > 0)
                    armDetail.armIndexSymbol = btnARMName.getText().toString();
                getModifiedFlag = true;
            }

        if (scenario != armDetail.adjustmentScenario) {
            armDetail.adjustmentScenario = scenario;
            getModifiedFlag = true;
        }

        // Template mode saves the template; loan mode syncs through the hosting
        // ReportEditorActivity.
        if (getModifiedFlag) {
            // In loan mode the host activity must be a ReportEditorActivity, or the cast throws.
            if (lpTemplate != null)
              DataUtils.saveLoanTemplateViaJson( lpTemplate );
            else
              ( (ReportEditorActivity) getActivity() ).saveClientPartnerSync();
        }
    }

    /**
     * Always true, so the base class treats this screen as having data to save.
     */
    @Override
    protected boolean needsSaving() {
        return true;
    }
}
