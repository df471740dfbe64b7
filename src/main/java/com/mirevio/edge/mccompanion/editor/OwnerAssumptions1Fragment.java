/*
 * Edits the client's current monthly payment, the property's value, appraised value and payoff
 * amount, and a free-and-clear flag, for the analysis held by the shared editor. onCreateView
 * copies these values into formatted fields. It also sets the visibility of the rb_mortgage,
 * rb_2nd_mortgage and rb_arm_details2 views, which live in the host activity rather than in this
 * fragment's view. saveData compares each field with its formatted stored value and writes back
 * only what changed. A new property value is also copied into loan products that lack one, and the
 * activity is asked to sync when anything changed.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;

public class OwnerAssumptions1Fragment extends ReportEditorBaseFragment {
	private static final String LOG_TAG = "OAssumptions1Fragment";

	private static final String FANNIE_MAE_URL = "https://www.knowyouroptions.com/loanlookup";
	private static final String FREDDIE_MAC_URL = "https://ww3.freddiemac.com/loanlookup/";
    private static final String HOW_TAX_BENEFIT_CALCULATED_URL = "https://mirevio.zendesk.com/hc/en-us/articles/213542666-How-is-the-Tax-Benefit-calculated-";

	private TextView titleLabel;

	private CheckBox cbFreeAndClear;
	private Button btnFreddieMac;
	private Button btnFannieMae;
	private Button btnHowTBCalculated;

    private EditText etMonthlyPayment;
    private EditText etPropertyValue;
    private EditText etAppraisedValue;
    private EditText etPayoffAmount;
	private View rbMtg = null;
	private View rbArmDetails2 = null;

	/**
	 * Fills in the first loan of each product whose property value is not positive, taking the
	 * analysis property value and recomputing the loan amount as value minus down payment; e.g.
	 * 400000 with a down payment of 80000 gives 320000. Products with no firstTd or with a
	 * positive value keep their own numbers. analysis.property is not checked here, so callers
	 * must ensure it is non-null, as saveData does.
	 */
	private void updateProductProperty(Analysis analysis) {
		if(analysis == null || analysis.loanProducts == null)
			return;

		if(analysis.loanProducts.size() <= 0)
			return;

		for(int index = 0; index < analysis.loanProducts.size(); index++) {
			LoanProduct loanProduct = analysis.loanProducts.get(index);
			if(loanProduct.firstTd == null)
				continue;

			// If the property value was not set, fill it in and update the loan amount also
			if(loanProduct.firstTd.purchasePriceOrPropertyValue > 0.0)
				continue;

			loanProduct.firstTd.purchasePriceOrPropertyValue = analysis.property.propertyValue;
			loanProduct.firstTd.loanAmount =
					loanProduct.firstTd.purchasePriceOrPropertyValue -
							loanProduct.firstTd.downPaymentAmount;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_owner_assumptions1, container, false);
		init();

	    Analysis a = editor.getAnalysis();
	    // With no analysis the view is returned without fields or listeners wired, and saveData
	    // then stops at its null check before touching the unset fields.
	    if(a == null) {
	    	Log.e(LOG_TAG, "analysis null");
	    	return rootView;
	    }
	    
	    Client c = editor.getClient();
		
		//title label
		titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
		// Without a first name the title keeps its layout text.
		if(editor.getContact().firstName != null && editor.getContact().firstName.length()>0) {
			titleLabel.setText("Enter " + editor.getContact().firstName + "'s current payments.");
		}

		btnFreddieMac = rootView.findViewById(R.id.btn_freddie_mac);
		btnFannieMae = rootView.findViewById(R.id.btn_fannie_mae);
	    btnHowTBCalculated = rootView.findViewById(R.id.btn_how_tax_benefit_calculated);
		cbFreeAndClear = rootView.findViewById(R.id.cb_free_and_clear);
		cbFreeAndClear.setChecked(a.clientAnalysis.isFree);

		// These views are looked up in the activity, so they must exist in its layout while this
		// fragment is attached; rb_mortgage is hidden while the stored free-and-clear flag is set.
		rbMtg = getActivity().findViewById(R.id.rb_mortgage);
		rbMtg.setVisibility(a.clientAnalysis.isFree ?  View.GONE : View.VISIBLE);
		rbArmDetails2 = getActivity().findViewById(R.id.rb_arm_details2);

		// A missing or deleted existingSecond hides both views; otherwise rb_2nd_mortgage is shown
		// and rb_arm_details2 appears only when loanType is 1.
		if(a.clientAnalysis.existingSecond == null || a.clientAnalysis.existingSecond.deleted) {
			getActivity().findViewById(R.id.rb_2nd_mortgage).setVisibility(View.GONE);
			rbArmDetails2.setVisibility(View.GONE);
		}
		else {
			getActivity().findViewById(R.id.rb_2nd_mortgage).setVisibility(a.clientAnalysis.existingSecond.deleted ?  View.GONE : View.VISIBLE);
			rbArmDetails2.setVisibility(a.clientAnalysis.existingSecond.loanType == 1 ?
					View.VISIBLE : View.GONE);
		}

	    // The edit fields are assigned only when a client exists, and the property fields only
	    // when a.property exists too; saveData's first guard returns under the same conditions, so
	    // it never reads an unassigned field.
	    if(c != null) {
	    	etMonthlyPayment = rootView.findViewById(R.id.monthly_payment);
	    	// saveData compares each field with the same formatter used here, so an unedited field
	    	// matches its stored value exactly and is not parsed back.
	    	etMonthlyPayment.setText(currencyFullWatcher.format(c.currentMortgage));
		    etMonthlyPayment.addTextChangedListener(currencyFullWatcher);

		    if(a != null && a.property != null) {
			    etPropertyValue = rootView.findViewById(R.id.property_value);
			    etPropertyValue.setText(currencyWatcher.format(a.property.propertyValue));
			    etPropertyValue.addTextChangedListener(currencyFullWatcher);

				etAppraisedValue = rootView.findViewById(R.id.appraised_value);
				etAppraisedValue.setText(currencyWatcher.format(a.property.appraisedValue));
				etAppraisedValue.addTextChangedListener(currencyFullWatcher);

			    etPayoffAmount = rootView.findViewById(R.id.payoff_amount);
			    etPayoffAmount.setText(currencyWatcher.format(a.property.payOffAmount));
			    etPayoffAmount.addTextChangedListener(currencyFullWatcher);
		    }
	    }
	    
	    // Each of the three buttons opens its fixed page in whatever app handles ACTION_VIEW for
	    // that URI.
	    btnFreddieMac.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FREDDIE_MAC_URL));
				getActivity().startActivity(browserIntent);
			}
		});
			
		btnFannieMae.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(FANNIE_MAE_URL));
				getActivity().startActivity(browserIntent);
			}
		});
		
		btnHowTBCalculated.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HOW_TAX_BENEFIT_CALCULATED_URL));
				getActivity().startActivity(browserIntent);
			}
		});

		// Only the visibility changes here; the flag itself is written to the analysis in
		// saveData.
		cbFreeAndClear.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbFreeAndClear.setChecked(isChecked);
				rbMtg.setVisibility(isChecked ?  View.GONE : View.VISIBLE);
			}
		});

		return rootView;
	}

	@Override
	protected void saveData() {
		Client c = editor.getClient();
		Analysis a = editor.getAnalysis();

		if(c == null || (a == null || a.property == null)) // NPE safety check
			return;

		// Each field is parsed back only when its text differs from the formatted stored value.
		// Untouched fields therefore keep their full stored precision and do not trigger a save.
		// A field cleared of its number keeps the stored value.
		boolean saveEntity = false;

		String enteredMonthlyPayment = etMonthlyPayment.getText().toString();
		if(!EdgeUtils.removeNonDoubles(enteredMonthlyPayment).isEmpty() && !enteredMonthlyPayment.equals(currencyFullWatcher.format(c.currentMortgage))) {
			c.currentMortgage = Double.parseDouble(EdgeUtils
					.removeNonDoubles(etMonthlyPayment.getText().toString()));
			saveEntity = true;
		}

		String enteredPropValue = etPropertyValue.getText().toString();
		if(!EdgeUtils.removeNonDoubles(enteredPropValue).isEmpty() && !enteredPropValue.equals(currencyWatcher.format(a.property.propertyValue))) {
			enteredPropValue = EdgeUtils.removeNonDoubles(etPropertyValue.getText().toString());
			a.property.propertyValue = Double.parseDouble(enteredPropValue);
			// Runs before the save below so that products lacking a property value go out with the
			// new value and a recomputed loan amount.
			updateProductProperty(a);
			saveEntity = true;
		}

		String enteredAppraisedValue = etAppraisedValue.getText().toString();
		if(!EdgeUtils.removeNonDoubles(enteredAppraisedValue).isEmpty() && !enteredAppraisedValue.equals(currencyWatcher.format(a.property.appraisedValue))) {
			enteredAppraisedValue = EdgeUtils.removeNonDoubles(etAppraisedValue.getText().toString());
			a.property.appraisedValue = Double.parseDouble(enteredAppraisedValue);
			saveEntity = true;
		}

		String enteredPayoff = etPayoffAmount.getText().toString();
		if(!EdgeUtils.removeNonDoubles(enteredPayoff).isEmpty() && !enteredPayoff.equals(currencyWatcher.format(a.property.payOffAmount))) {
			enteredPayoff = EdgeUtils.removeNonDoubles(etPayoffAmount.getText().toString());
			a.property.payOffAmount = Double.parseDouble(enteredPayoff);
			saveEntity = true;
		}

		// The checkbox is compared with the stored flag, so toggling it back to its original state
		// saves nothing.
		if(cbFreeAndClear.isChecked() != a.clientAnalysis.isFree) {
			a.clientAnalysis.isFree = cbFreeAndClear.isChecked();
			saveEntity = true;
		}

		// No sync happens when nothing changed; the cast requires the host to be a
		// ReportEditorActivity.
		if (saveEntity)
			((ReportEditorActivity) getActivity()).saveClientPartnerSync();
	}

	@Override
	protected boolean needsSaving() {
		// Always true; whether anything is written is decided by the comparisons in saveData.
		return true;
	}
}
