/*
 * Edits the sidebar text and buydown settings of the current analysis report in one of two modes,
 * chosen by report type. Type 3 is an open house flyer: it keeps the three sidebar boxes but hides
 * the buydown fields and column rows. Any other type is a seller buydown, which also shows credit,
 * rate change, qualifying income, seller-paid points and three column names. onCreateView fills
 * the fields from the report and analysis, and lockFields applies the organization lock from the
 * report default. saveData copies changed values back to the report before the base class persists
 * them. The preview button saves, stops further saving on pause, then passes an id string to
 * chooseAction.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;

public class SidebarFragment extends ReportEditorBaseFragment {
private static final String LOG_TAG="ClientInfoFragment";
    EditText monthlySidebar;
    EditText shortTermSidebar;
    /**
     * This is set when the report type is 3, and saveData reads it to choose which report field
     * the notes box maps to.
     */
    private boolean isOHF = false; // open house flyer or Buydown
    EditText longTermSidebar;
    TextView shortTitle;
    TextView longTitle;
    TextView monthlyTitle;
    TextView titleLabel;
    TextView title;
    EditText creditText;
    EditText rateChangeText;
    EditText incomeQualifyText;
    EditText rateText;
    EditText buydownText;
    EditText sellerPaidPoints;
    EditText column2Name;
    EditText column3Name;
    EditText column4Name;
    /**
     * These start as null and are bound in onCreateView; flyer mode hides the whole rows, not just
     * the name boxes.
     */
    LinearLayout column2NameLayout = null;
    LinearLayout column3NameLayout = null;
    LinearLayout column4NameLayout = null;
    /**
     * Holds the default that lockFields fetched for this report type.
     */
    UserReportDefault reportDefault = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sidebar, container, false);
        init();
        Analysis analysis = editor.getAnalysis();
        AnalysisReport report = editor.getCurrentAnalysisReport();
        // When either object is missing no field is bound; saveData repeats the same check, so the
        // unbound fields are never read.
        if(analysis==null || report==null){
            return view;
        }
        monthlySidebar = (EditText)view.findViewById(R.id.monthly_sidebar);
        shortTermSidebar = (EditText)view.findViewById(R.id.short_term_sidebar);
        longTermSidebar = (EditText)view.findViewById(R.id.long_term_sidebar);
        shortTitle = (TextView) view.findViewById(R.id.shortTitle);
        longTitle = (TextView) view.findViewById(R.id.longTitle);
        monthlyTitle = (TextView) view.findViewById(R.id.monthlyTitle);
        titleLabel = (TextView) view.findViewById(R.id.titleLabel);
        title = (TextView) view.findViewById(R.id.title);
        // The three sidebar boxes get new labels here: the monthly box holds the presentation
        // title, the short term box the pricing label and the long term box the notes.
        monthlyTitle.setText("Presentation Title");
        shortTitle.setText("Pricing Label");
        longTitle.setText("Notes");
        monthlySidebar.setText(report.summarySideBar);
        shortTermSidebar.setText(report.midTermSideBar);

        creditText = (EditText)view.findViewById(R.id.price_credit);
        rateChangeText = (EditText)view.findViewById(R.id.change_rate);
        incomeQualifyText = (EditText)view.findViewById(R.id.income_qualify);
        rateText = (EditText)view.findViewById(R.id.traditional_rate);
        buydownText = (EditText)view.findViewById(R.id.rate_buydown);
        sellerPaidPoints = (EditText)view.findViewById(R.id.seller_paid_points);
        column2Name = (EditText)view.findViewById(R.id.column2_name);
        column3Name = (EditText)view.findViewById(R.id.column3_name);
        column4Name = (EditText)view.findViewById(R.id.column4_name);
        column2NameLayout = (LinearLayout) view.findViewById(R.id.layout_column2);
        column3NameLayout = (LinearLayout) view.findViewById(R.id.layout_column3);
        column4NameLayout = (LinearLayout) view.findViewById(R.id.layout_column4);

        if (editor.getCurrentReportType() == 3) {
            isOHF = true;
            title.setText("Open House Flyer Values");
            titleLabel.setText("Just a few more items for your Open House Flyer.");
            // In flyer mode the notes box edits the Spanish notes when LANGUAGE_ID is 1 and the
            // default notes otherwise; saveData uses the same test.
            longTermSidebar.setText(CompanionUtils.LANGUAGE_ID == 1 ? report.additionalNotes_sp : report.additionalNotes);
            view.findViewById(R.id.layout_sbd).setVisibility(View.GONE);
            creditText.setVisibility(View.GONE);
            rateChangeText.setVisibility(View.GONE);
            incomeQualifyText.setVisibility(View.GONE);
            rateText.setVisibility(View.GONE);
            buydownText.setVisibility(View.GONE);
            sellerPaidPoints.setVisibility(View.GONE);
            column2NameLayout.setVisibility(View.GONE);
            column3NameLayout.setVisibility(View.GONE);
            column4NameLayout.setVisibility(View.GONE);
        } else {
            title.setText("Seller Buydown Values");
            titleLabel.setText("Just a few more items for your Seller Buydown.");
            creditText.setVisibility(View.VISIBLE);
            rateChangeText.setVisibility(View.VISIBLE);
            incomeQualifyText.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);
            buydownText.setVisibility(View.VISIBLE);
            sellerPaidPoints.setVisibility(View.VISIBLE);
            column2NameLayout.setVisibility(View.VISIBLE);
            column3NameLayout.setVisibility(View.VISIBLE);
            column4NameLayout.setVisibility(View.VISIBLE);

            longTermSidebar.setText(report.longTermSideBar);
            sellerPaidPoints.setText(report.sellerPaidPoints + "");
            // Seller-paid points are stored as a fraction and shown as a percent, like the rate
            // change and qualifying income values below.
            sellerPaidPoints.setText(percentWatcher.format(report.sellerPaidPoints*100));
            sellerPaidPoints.addTextChangedListener(percentWatcher);
            // If a stored name is null or empty, the column box keeps the text from the layout.
            if(report.buydownProduct1Name!=null && report.buydownProduct1Name.length()>0)
                column2Name.setText(report.buydownProduct1Name);
            if(report.buydownProduct2Name!=null && report.buydownProduct2Name.length()>0)
                column3Name.setText(report.buydownProduct2Name);
            if(report.buydownProduct3Name!=null && report.buydownProduct3Name.length()>0)
                column4Name.setText(report.buydownProduct3Name);
            creditText.setText(currencyWatcher.format(report.buydownCredit));
            rateChangeText.setText(percentWatcher.format(report.buydownRate*100));
            incomeQualifyText.setText(percentWatcher.format(report.qualifyingIncomePercent*100));
            // rate holds the first loan product's first TD interest rate in percent units for
            // caluclateBuydown, so 0.065 becomes 6.5.
            rate = analysis.loanProducts.get(0).firstTd.interestRate*100;
            rateText.setText(percentWatcher.format(rate));
            // This is computed once so the buydown box is filled before any edit. The listener
            // below recomputes it each time the rate change box gains or loses focus.
            caluclateBuydown();
            rateChangeText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    caluclateBuydown();
                }
            });
        }


        // This runs in both modes and touches only the three sidebar boxes, not the buydown
        // fields.
        lockFields(editor.getCurrentReportType());

        Button btnPreview = (Button) view.findViewById(R.id.button);
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPopup();
            }
        });

        return view;
    }

    private void lockFields(int type) {
        // An organizationLock of 1 makes the title, pricing label and notes boxes read-only with
        // the light style; any other value makes them editable with the normal style.
        reportDefault = ClientUtil.getReportDefault(type);
        if (reportDefault.organizationLock == 1) {
            monthlySidebar.setEnabled(false);
            monthlySidebar.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            monthlySidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));

            shortTermSidebar.setEnabled(false);
            shortTermSidebar.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            shortTermSidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));

            longTermSidebar.setEnabled(false);
            longTermSidebar.setTextAppearance(getActivity(), R.style.MCEditTextLight);
            longTermSidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
        } else {
            monthlySidebar.setEnabled(true);
            monthlySidebar.setTextAppearance(getActivity(), R.style.MCEditText);
            monthlySidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));

            shortTermSidebar.setEnabled(true);
            shortTermSidebar.setTextAppearance(getActivity(), R.style.MCEditText);
            shortTermSidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));

            longTermSidebar.setEnabled(true);
            longTermSidebar.setTextAppearance(getActivity(), R.style.MCEditText);
            longTermSidebar.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border));
        }
    }

    double rate = 0;

    private void caluclateBuydown() {
        // The buydown is the loan rate minus the entered rate change, both in percent units: with
        // a rate of 6.5 and a rate change of 5.5, the box shows 1.0 formatted as a percent.
        double changed = Double.parseDouble(EdgeUtils.removeNonDoubles(rateChangeText.getText().toString()));
        double buy = rate - changed;
        buydownText.setText(percentWatcher.format(buy));
    }

    /**
     * This always returns true, so the base onPause calls saveData unless setShouldSave(false) was
     * called.
     */
    protected boolean needsSaving() { return true; }

    @Override
    protected void saveData() {
        Analysis analysis = editor.getAnalysis();
        AnalysisReport report = editor.getCurrentAnalysisReport();
        if(analysis==null || report==null){
            return;
        }
        boolean needsSaving = false;
        // Each text box is written back only when it differs from the stored string, and
        // super.saveData runs only if at least one value changed.
        if (!monthlySidebar.getText().toString().equals(report.summarySideBar)) {
            report.summarySideBar = monthlySidebar.getText().toString();
            needsSaving = true;
        }
        if (!shortTermSidebar.getText().toString().equals(report.midTermSideBar)) {
            report.midTermSideBar = shortTermSidebar.getText().toString();
            needsSaving = true;
        }

        if (isOHF) {
            if (CompanionUtils.LANGUAGE_ID == 1) {
                if (!longTermSidebar.getText().toString().equals(report.additionalNotes_sp)) {
                    report.additionalNotes_sp = longTermSidebar.getText().toString();
                    needsSaving = true;
                }
            } else if (!longTermSidebar.getText().toString().equals(report.additionalNotes)) {
                report.additionalNotes = longTermSidebar.getText().toString();
                needsSaving = true;
            }
        } else {
            if (!longTermSidebar.getText().toString().equals(report.longTermSideBar)) {
                report.longTermSideBar = longTermSidebar.getText().toString();
                needsSaving = true;
            }

            // Formatted number fields are compared with the stored value formatted the same way,
            // so an untouched field is not reparsed. Changed percent text is divided by 100, so
            // 2.5 stores 0.025.
            if (!creditText.getText().toString().equals(currencyWatcher.format(report.buydownCredit))) {
                report.buydownCredit = Double.parseDouble(EdgeUtils.removeNonDoubles(creditText.getText().toString()));
                needsSaving = true;
            }

            if (!rateChangeText.getText().toString().equals(percentWatcher.format(report.buydownRate*100))) {
                report.buydownRate = Double.parseDouble(EdgeUtils.removeNonDoubles(rateChangeText.getText().toString())) * 0.01;
                needsSaving = true;
            }

            if (!incomeQualifyText.getText().toString().equals(percentWatcher.format(report.qualifyingIncomePercent*100))) {
                report.qualifyingIncomePercent = Double.parseDouble(EdgeUtils.removeNonDoubles(incomeQualifyText.getText().toString())) * 0.01;
                needsSaving = true;
            }

            // setCurrencyDoubleData receives the stored points in percent units. A result of -1
            // counts as no change; any other result is scaled back to a fraction, so 1.5 stores
            // 0.015.
            double d = EdgeUtils.setCurrencyDoubleData(sellerPaidPoints, report.sellerPaidPoints*100);
            if (d != -1) {
                report.sellerPaidPoints = d / 100;
                needsSaving = true;
            }

            String name = column2Name.getText().toString();
            // An empty box counts as the default label, and a name equal to that label ignoring
            // case is stored as null. Typing price reduction stores null, while any other text is
            // stored as typed. The other two columns follow the same rule with their own labels.
            if(name.isEmpty()) name = "Price Reduction";
            if (!name.isEmpty() && !(name).equals(report.buydownProduct1Name)) {
                if(name.equalsIgnoreCase("Price Reduction"))
                    report.buydownProduct1Name = null;
                else
                        report.buydownProduct1Name = name;
                needsSaving = true;
            }

            name = column3Name.getText().toString();
            if(name.isEmpty()) name = "Rate Reduction";
            if (!name.isEmpty() && !(name).equals(report.buydownProduct2Name)) {
                if(name.equalsIgnoreCase("Rate Reduction"))
                    report.buydownProduct2Name=null;
                else
                    report.buydownProduct2Name = name;
                needsSaving = true;
            }

            name = column4Name.getText().toString();
            if(name.isEmpty()) name = "Price Vs Rate";
            if (!name.isEmpty() && !(name).equals(report.buydownProduct3Name)) {
                if(name.equalsIgnoreCase("Price Vs Rate"))
                    report.buydownProduct3Name =null;
                else
                    report.buydownProduct3Name = name;
                needsSaving = true;
            }
        }
        if (needsSaving) {
            super.saveData();
        }
    }

    private void launchPopup() {
        // Saving first and then turning off the save on pause means the report is written before
        // chooseAction runs. Nothing in this fragment sets shouldSave back to true.
        saveData();
        setShouldSave(false);

        AnalysisReport report = editor.getCurrentAnalysisReport();
        // custId is the contact's first and last name joined by a space.
        String custId = editor.getFirstName() + " " + editor.getLastName();
        String clientName = editor.isClient() ? "CLIENTS" : "PARTNERS";
        int clientPartner = editor.isClient() ? 0 : 1;
        // The id joins the analysis id, 0 for a client or 1 for a partner, the report type and the
        // contact id with dashes: analysis 42, a partner, type 3 and contact 7 give 42-1-3-7.
        chooseAction(custId, clientName, report.analysisId + "-" + clientPartner + "-" + editor.getCurrentReportType()+"-"+editor.getContact().contactId, null);

    }
}
