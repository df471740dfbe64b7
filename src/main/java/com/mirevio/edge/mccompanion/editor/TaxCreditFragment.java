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
import com.mirevio.edge.webservices.MCEdgeService.Client;

public class TaxCreditFragment extends ReportEditorBaseFragment
{
    private static final String LOG_TAG = "";

    Client client = null;
    EditText eAnnualTaxCredit = null;
    EditText eMaxTaxCredit = null;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mRootView = inflater.inflate(R.layout.fragment_tax_credits, container, false);
        init();

        setHasOptionsMenu(true);

        // The font is loaded before the client check, but it is only applied when a client exists.
        Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        client = editor.getClient();
        if(client == null)
        {
            Log.e(LOG_TAG, "client null");
            return mRootView;
        }

        eAnnualTaxCredit = (EditText) mRootView.findViewById(R.id.annual_tax_credit);
        eAnnualTaxCredit.setTypeface(fontTypeface, Typeface.NORMAL);

        // The model keeps the credit as a fraction and the field shows it as a percentage rounded
        // to two decimals. For example, 0.12345 becomes 12.345, then 1234.5, which rounds to 1235
        // and ends as 12.35.
        double cents = client.annualMCCTaxCredit * 100;
        cents *= 100;
        cents = Math.round(cents);
        cents /= 100;
        eAnnualTaxCredit.setText(String.valueOf(cents));

        eMaxTaxCredit = (EditText) mRootView.findViewById(R.id.maximum_tax_credit);
        eMaxTaxCredit.setTypeface(fontTypeface, Typeface.NORMAL);
        eMaxTaxCredit.setText(String.valueOf(client.maxMCCTaxCredit));

        final Button btnDone = (Button) mRootView.findViewById(R.id.btn_done);
        btnDone.setTypeface(fontTypeface, Typeface.NORMAL);
        btnDone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Both fields are cleared of the keyboard because either one may hold focus when
                // Done is tapped.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(eAnnualTaxCredit.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(eMaxTaxCredit.getWindowToken(), 0);
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return mRootView;
    }

    @Override
    protected void saveData()
    {
        // The fields are only bound when onCreateView found a client, so this check must stay
        // ahead of any EditText access.
        client = editor.getClient();
        if(client == null)
            return;

        boolean bNeedToSave = false;

        String strAnnualTaxCredit = eAnnualTaxCredit.getText().toString();
        // An empty field keeps the stored value. Otherwise the text is stripped of $, £, € and %
        // signs and commas before parsing. Anything still non-numeric is logged and the stored
        // value is kept.
        if(strAnnualTaxCredit != null && strAnnualTaxCredit.length() > 0 && !strAnnualTaxCredit.equals(currencyWatcher.format(client.annualMCCTaxCredit)))
        {
            strAnnualTaxCredit = strAnnualTaxCredit.replaceAll("[\\$\u00A3\u20AC%,]", "");
            try
            {
                client.annualMCCTaxCredit = Double.parseDouble(strAnnualTaxCredit);

                // strAnnualTaxCredit is entered as a percentage, so we convert it to a fraction
                client.annualMCCTaxCredit /= 100;

                bNeedToSave = true;
            }
            catch(NumberFormatException e)
            {
                Log.e(LOG_TAG, "annual tax credit not numeric", e);
            }
        }

        String strMaxTaxCredit = eMaxTaxCredit.getText().toString();
        // The maximum is an int, so it is compared against its plain string form. $, £ and €
        // signs and commas are stripped and cents are rounded to whole dollars; text that is
        // still not a number is logged and the stored value is kept.
        if(strMaxTaxCredit != null && strMaxTaxCredit.length() > 0 && !strMaxTaxCredit.equals(client.maxMCCTaxCredit + ""))
        {
            strMaxTaxCredit = strMaxTaxCredit.replaceAll("[\\$\u00A3\u20AC,]", "");
            try
            {
                client.maxMCCTaxCredit = (int) Math.round(Double.parseDouble(strMaxTaxCredit));

                bNeedToSave = true;
            }
            catch(NumberFormatException e)
            {
                Log.e(LOG_TAG, "maximum tax credit not numeric", e);
            }
        }

        if(bNeedToSave)
            super.saveData();
    }

    /**
     * This always reports true, so the base class always calls saveData, and saveData decides
     * whether anything changed.
     */
    @Override
    protected boolean needsSaving() { return true; }

}
