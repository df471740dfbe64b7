/*
 * Shows the user's billing details from DataUtils.billingInfo: card expiry, last payment amount
 * and next payment date. It also shows a checkbox that controls recurring invoice emails. The
 * change-card button replaces this fragment in the settings container with
 * CreditCardUpdateFragment, on the back stack. saveData copies the checkbox into the user record
 * and calls the base save only when the value changed.
 */
package com.mirevio.edge.mccompanion.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BillingInformationFragment extends ReportEditorBaseFragment {
	private static final String LOG_TAG = "BillingInformationFragment";
	private Button btnChangeCC;

	private CheckBox cb_emailNotify;

	private TextView ccExpDate;
	private TextView amount;
	private TextView nextPaymentDate;

	/**
	 * Set when saveData finds a change, and cleared once the base save has run.
	 */
	boolean isDirty = false;
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	public BillingInformationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_settings_account, container, false);

		// initSetting runs before the views are bound and filled.
		initSetting();
		setupUI(v);
		setupListeners();

		return v;
	}
	
	private void setupUI(View v) {
		ccExpDate = (TextView) v.findViewById(R.id.cc_exp_date);
		amount = (TextView) v.findViewById(R.id.cc_last_billing_amt);
		nextPaymentDate =(TextView) v.findViewById(R.id.cc_next_payment_date);
		cb_emailNotify = (CheckBox) v.findViewById(R.id.cb_email_notify);
		btnChangeCC = (Button) v.findViewById(R.id.btn_change_cc);

		// The expiry is shown as month/year only when both parts are present; otherwise the
		// layout's default text stays.
		if (null != DataUtils.billingInfo.cCMonth && null != DataUtils.billingInfo.cCYear) {
			ccExpDate.setText(DataUtils.billingInfo.cCMonth + "/" + DataUtils.billingInfo.cCYear);
			ccExpDate.setTextColor(Color.parseColor("#666666"));
		}
		amount.setText(Double.toString(DataUtils.billingInfo.paymentAmount));
		amount.setTextColor(Color.parseColor("#666666"));

		//change date display format
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat backformatter = new SimpleDateFormat("MM/dd/yyyy");
		Date dateObj = null;

		try {
			if (null != DataUtils.billingInfo.nextPaymentDate) {
				 dateObj = curFormater.parse(DataUtils.billingInfo.nextPaymentDate);
				 String date = backformatter.format(dateObj);

				 nextPaymentDate.setText(date);
			}
		} catch (ParseException e) {
			// If the date cannot be parsed, the raw server text is shown instead.
			nextPaymentDate.setText(DataUtils.billingInfo.nextPaymentDate);
			e.printStackTrace();
		}

		if (null != DataUtils.billingInfo.nextPaymentDate)
			nextPaymentDate.setTextColor(Color.parseColor("#666666"));

		// Assumes mUserInfo and its user are loaded; the checkbox mirrors the stored
		// recurring-invoice flag.
		cb_emailNotify.setChecked(DataUtils.mUserInfo.user.SendRecurringInvoice);
	}
	
	private void setupListeners() {
		btnChangeCC.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				CreditCardUpdateFragment fragPayment = new CreditCardUpdateFragment();
				// The swap goes on the back stack, so pressing back removes the card form and
				// restores this fragment.
				fm.beginTransaction().remove(BillingInformationFragment.this).add(R.id.testtab_container,fragPayment).addToBackStack(null).commit();
			}
		});
	}
	
	@Override
	protected void saveData() {
		// Only a changed checkbox marks the data dirty, so an unchanged screen does not call the
		// base save.
		if (cb_emailNotify.isChecked() != DataUtils.mUserInfo.user.SendRecurringInvoice) {
			DataUtils.mUserInfo.user.SendRecurringInvoice = cb_emailNotify.isChecked();
			isDirty = true;
		}

		if (isDirty) {
			super.saveData();
			isDirty = false;
		}
	}

	@Override
	protected boolean needsSaving() {
		// Always reports that saving is needed; saveData itself skips the base save when nothing
		// changed.
		return true;
	}

}
