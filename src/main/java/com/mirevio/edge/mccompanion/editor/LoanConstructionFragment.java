/*
 * Edits the construction length in months and the construction rate for either a loan or a loan
 * product template. A LoanProductTemplateId argument other than -1 selects the template loaded
 * through DataUtils. Otherwise the loan comes from the editor and is chosen by the "existing" and
 * "second" flags. The rate is held as a fraction and shown as a percent with two decimals. The
 * Done button runs saveData, which writes only the fields whose text differs from the stored value
 * as shown, then pops the back stack; Cancel just pops.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;

public class LoanConstructionFragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "ConstructionFragment";
    Analysis analysis = null;
    EditText eConstructionLength = null;
    EditText eConstructionRate = null;

    /**
     * -1 means no template was given, and the fragment edits a loan instead. Every later branch
     * tests this value.
     */
    private int loanProductTemplateId = -1;
    LoanProductTemplate lpTemplate = null;
    LoanProduct loanProduct = null;
    /**
     * The two flags pick which loan is edited; they are read only in the loan path.
     */
    private boolean is2nd = false;
    private boolean isExist = false;
    Loan loan = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_loan_construction, container, false);

        Bundle b = getArguments();

        if (b != null) {
            // A missing key gives -1, so the loan path is used.
            this.loanProductTemplateId = b.getInt("LoanProductTemplateId", -1);

            if(loanProductTemplateId != -1) {
                initSetting();

                lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);

                // Returning here leaves the fields empty and the buttons without listeners.
                if (lpTemplate == null) {
                    Log.e(LOG_TAG, "Product template null");
                    return rootView;
                }
            }

            this.is2nd = b.getBoolean("LoanIs2ndId", false);
            this.isExist = b.getBoolean("LoanIsExistId", false);
        }

        if(loanProductTemplateId == -1)
        {
            init();

            analysis = editor.getAnalysis();

            if (analysis == null) {
                Log.e(LOG_TAG, "analysis null");
                return rootView;
            }
        }
        if (loanProductTemplateId == -1) {
            ClientAnalysis ca = editor.getClientAnalysis();

            // isExist picks the client analysis's existing first or second loan; otherwise the
            // first or second trust deed of the editor's current loan product is used.
            if(isExist)
            {
                if(is2nd)
                {
                    loan = ca.existingSecond;
                }
                else
                {
                    loan =  ca.existingFirst;
                }
            }
            else
            {
                if(is2nd)
                {
                    loan = editor.getCurrentLoanProduct().secondTd;
                }
                else
                {
                    loan =  editor.getCurrentLoanProduct().firstTd;
                }
            }
        }

        setHasOptionsMenu(true);

        Typeface font;
        font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        eConstructionLength = (EditText) rootView.findViewById(R.id.construction_length);
        eConstructionLength.setTypeface(font, Typeface.NORMAL);
        // The shown length comes from the same object that saveData later writes to.
        int construction_months = 0;

        if(loanProductTemplateId == -1) {
            construction_months = loan.constructionMonth;
        }
        else {
            construction_months = lpTemplate.constructionMonth;
        }
        eConstructionLength.setText(String.valueOf(construction_months));

        eConstructionRate = (EditText) rootView.findViewById(R.id.construction_rate);
        eConstructionRate.setTypeface(font, Typeface.NORMAL);
        double construction_rate = 0;

        if(loanProductTemplateId == -1) {
            construction_rate = loan.constructionRate;
        }
        else {
            construction_rate = lpTemplate.constructionRate;
        }
        // The stored fraction becomes a percent with two decimals. For example, 0.045678 × 100 ×
        // 100 = 456.78, which rounds to 457, and 457 / 100.0 = 4.57.
        eConstructionRate.setText(String.valueOf(Math.round(construction_rate * 100 * 100.0) / 100.0));

        Button btnDone = (Button) rootView.findViewById(R.id.btn_done);
        btnDone.setTypeface(font, Typeface.NORMAL);
        btnDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eConstructionLength.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(eConstructionRate.getWindowToken(), 0);

                // saveData runs before the pop so the edits reach the loan or template while this
                // view's fields still exist.
                saveData();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btnCancel.setTypeface(font, Typeface.NORMAL);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling saveData, so the typed values are dropped.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return rootView;
    }

    @Override
    protected void saveData() {
        boolean bChanged = false;

        String sRate = eConstructionRate.getText().toString();
        String sLength = eConstructionLength.getText().toString();

        double rate = 0.0;
        int length = 0;

        // The baseline is the stored rate and length of the loan shown, or of the template.
        if(loanProductTemplateId == -1) {
            // In the loan path with no loan products in the analysis, the baseline stays 0.0 and
            // 0. Then any text other than "0.0" for the rate, or "0" for the length, counts as a
            // change.
            if (analysis != null && analysis.loanProducts != null &&
                    analysis.loanProducts.size() > 0) {
                rate = loan.constructionRate;

               length = loan.constructionMonth;
            }
        } else {
            rate = lpTemplate.constructionRate;

            length = lpTemplate.constructionMonth;
        }

        // Currency, percent and comma characters are stripped, then the percent is turned back
        // into a fraction, e.g. "4.57%" gives 0.0457. An emptied field leaves the rate as it is;
        // non-numeric text throws NumberFormatException here.
        String sRateNumber = sRate.replaceAll("[$£€%,]", "");
        Double dRate = sRateNumber.length() > 0 ? Double.parseDouble(sRateNumber) / 100 : null;

        if(dRate != null && dRate.toString().length() > 0) {
            // The text is compared with the stored rate as shown, so a rate left as shown keeps
            // its full precision, e.g. 0.045678 is not replaced with 0.0457.
            if (!sRate.equals(String.valueOf(Math.round(rate * 100 * 100.0) / 100.0))) {
                if(loanProductTemplateId == -1) {
                    loan.constructionRate = dRate;
                }
                else
                {
                    lpTemplate.constructionRate = dRate;
                }

                bChanged = true;
            }
        }

        if(sLength != null && sLength.length() > 0) {

            // The length is compared as text. A stored 12 with text "12" is unchanged, while "012"
            // differs and is parsed back to 12. Non-numeric text makes Integer.parseInt throw.
            if(!sLength.equals(""+length)) {
                if(loanProductTemplateId == -1) {
                    loan.constructionMonth = Integer.parseInt(sLength);
                }
                else
                {
                    lpTemplate.constructionMonth = Integer.parseInt(sLength);
                }

                bChanged = true;
            }
        }

        // Nothing is written unless a field changed. lpTemplate is set only in the template path,
        // so only a template is saved through JSON before the base class's saveData.
        if (bChanged) {
            if(lpTemplate != null)
                DataUtils.saveLoanTemplateViaJson(lpTemplate);

            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {
        // Returns false to the base class; the saving on this screen is done by the Done button's
        // saveData call.
        return false;
    }
}
