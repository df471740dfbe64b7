/*
 * Edits one entry of a loan's custom payment schedule, either an existing entry chosen by position
 * or a new one appended at the end. The position, product, lien and schedule type arrive as
 * arguments from ReinvestmentPaymentScheduleFragment, or from saved state after recreation.
 * Together they select the loan and which of its payment lists (reductions, savings or
 * accumulation) is edited. Done writes the month and amount fields back into the entry through
 * saveData and pops the back stack, while Cancel pops it without writing anything.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.CustomPayment;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorCustomPayment;

public class ReinvestmentPaymentSchduleDetails extends 	ReportEditorBaseFragment {
	private static final String LOG_TAG = "";

	Client client = null;
	TextView title = null;
	EditText month = null;
	EditText amount = null;

	private int lienPosition = 0;
	/**
	 * Index of the entry being edited in currentPmt; -1 means a new entry that is appended on
	 * save.
	 */
	private int positionIndex = 0;
	private int productIndex = 0;
	private int schedulePaymentType = 1;
	private boolean bHasCurrentMortgage = false;

	Loan loan1;
	Loan loan2;
	VectorCustomPayment currentPmt = null;

	/**
	 * Entry shown in the fields and written by saveData; a new entry is created in onCreateView
	 * and only joins currentPmt in saveData.
	 */
	CustomPayment item = null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);

		bundle.putInt("PositionIndex", this.positionIndex);
		bundle.putInt("ProductIndex", this.productIndex);
		bundle.putInt("LienPosition", this.lienPosition);
		bundle.putInt("ReinvestmentPaymentSchedule", schedulePaymentType);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_edit_reinvestment_schedule, container, false);

		int index;

		init();
		
		setHasOptionsMenu(true);

		if ((client = editor.getClient()) == null) {
			Log.e(LOG_TAG, "client null");
			return rootView;
		}

		title = (TextView) rootView.findViewById(R.id.title);
		month = (EditText) rootView.findViewById(R.id.reinvestmentmonth1);
		amount = (EditText) rootView.findViewById(R.id.reinvestmentamount1);

		Bundle args = getArguments();

		// Saved state takes precedence over the arguments, so a recreated fragment keeps the
		// indices it was showing; the schedule type defaults to the reduction schedule.
		if (savedInstanceState != null) {
			this.positionIndex = savedInstanceState.getInt("PositionIndex", 0);
			this.productIndex = savedInstanceState.getInt("ProductIndex", 0);
			this.lienPosition = savedInstanceState.getInt("LienPosition", 0);
			this.schedulePaymentType = savedInstanceState.getInt("ReinvestmentPaymentSchedule", ReinvestmentPaymentScheduleFragment.REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE);
		} else if (args != null) {
			this.positionIndex = args.getInt("PositionIndex", 0);
			this.productIndex = args.getInt("ProductIndex", 0);
			this.lienPosition = args.getInt("LienPosition", 0);
			this.schedulePaymentType = args.getInt("ReinvestmentPaymentSchedule", ReinvestmentPaymentScheduleFragment.REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE);
		}
		
		// Get the report
		Analysis analysis = editor.getAnalysis();
		
		if (analysis == null) return rootView;
		
		if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
			bHasCurrentMortgage = editor.hasCurrentMortgage();
			// With a current mortgage, product index 0 is the Current tab and maps to the client's
			// existing first and second loans; higher indices shift down by one to reach
			// loanProducts, so index 2 reads loanProducts.get(1).
			if (bHasCurrentMortgage && this.productIndex == 0) {
				 loan1 = analysis.clientAnalysis.existingFirst;
				 this.loan2 = analysis.clientAnalysis.existingSecond;
			}
			else {
			 	index = this.productIndex;
			 	if (bHasCurrentMortgage) index--;
	        	loan1 = analysis.loanProducts.get(index).firstTd;
				this.loan2 = analysis.loanProducts.get(index).secondTd;
			}
		}

		// Get lien accounts
		Loan loan = (this.lienPosition == ReinvestmentPaymentScheduleFragment.LIEN2_POSITION_INDEX) ? (this.loan2)
				: loan1;
		
		if (loan == null) return rootView;

		switch (this.schedulePaymentType) {
		case ReinvestmentPaymentScheduleFragment.REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE:
			currentPmt = loan.loanReductions;
			title.setText("Reduction Payment");
			break;
		case ReinvestmentPaymentScheduleFragment.REINVESTMENT_SAVINGS_PAYMENT_SCHEDULE:
			currentPmt = loan.savingsPayments;
			title.setText("Savings Payment");
			break;
		case ReinvestmentPaymentScheduleFragment.REINVESTMENT_INVESTMENT_PAYMENT_SCHEDULE:
			currentPmt = loan.accumulationPayments;
			title.setText("Investment Payment");
			break;
		}

		if (positionIndex != -1 && currentPmt.size() != 0) {
			item = currentPmt.get(positionIndex);
		} else {
			// A new entry starts one month after the last entry in the list, or at month 1 when
			// the list is empty: if the last entry is month 12 the new one gets month 13, with
			// amount 0.
			item = new CustomPayment();
			int month = 1;

			if (currentPmt.size() != 0) {
				month = currentPmt.get(currentPmt.size() - 1).month + 1;
			}
			item.month = month;
			item.amount = 0;
		}

		
		month.setText(percentWatcher.format(item.month));
		
		amount.setText(currencyWatcher.format(item.amount));

		
		Button btnDone = (Button) rootView.findViewById(R.id.btn_schedule_done);
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden from both fields before the fragment leaves the screen.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(month.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(amount.getWindowToken(), 0);
				
				saveData();

				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Returns synchronously to the schedule list, whose onCreateView runs again and
				// reads the same payment list from the loan.
				fm.popBackStackImmediate();
			}
		
		});


		
		Button btnCancel = (Button) rootView.findViewById(R.id.btn_schedule_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.popBackStackImmediate();
			}
		
		});

		return rootView;
	}

	/**
	 * Empty fields keep the item's previous values. A month whose cleaned text is not a whole
	 * number also keeps the item's previous month.
	 */
	protected void saveData() {
		String value;
		
		if ((value = month.getText().toString()) != null && value.length() > 0) {
			try {
				item.month = Integer.parseInt(EdgeUtils.removeNonDoubles(value));
			} catch (NumberFormatException e) {
				Log.e(LOG_TAG, "invalid month", e);
			}
		}

		if ((value = amount.getText().toString()) != null && value.length() > 0) {
			item.amount = Double.parseDouble(EdgeUtils.removeNonDoubles(value));
		}
	
		// Only a new entry (position -1) is appended; for an existing position the fields were
		// written into the entry fetched from currentPmt in onCreateView.
		if (positionIndex == -1)
			currentPmt.add(item);
		
		// Clears the shared DataUtils.tempReport, which ReinvestmentFragment checks before it
		// builds its product tabs.
		DataUtils.tempReport = null;
	}

	@Override
	protected boolean needsSaving() {
		return false;
	}
}
