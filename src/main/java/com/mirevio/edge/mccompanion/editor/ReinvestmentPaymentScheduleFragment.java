/*
 * Lists the entries of one loan's custom payment schedule and lets the user select, add, edit or
 * delete them. The product index, lien position and schedule type come from the arguments or saved
 * state and pick the loan and one of three payment lists, which rowItems mirrors for
 * ReinvestmentPaymentScheduleAdapter. Add and Edit replace this fragment in reinvestment_container
 * with ReinvestmentPaymentSchduleDetails on the back stack. They pass position -1 for a new entry
 * or the selected row for an edit, while Delete removes the selected entry from the loan's list
 * directly.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.ReinvestmentPaymentScheduleAdapter;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.CustomPayment;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorCustomPayment;

import java.util.ArrayList;
import java.util.List;

public class ReinvestmentPaymentScheduleFragment extends ReportEditorBaseFragment {
	/**
	 * Lien and schedule-type codes shared with ReinvestmentPaymentSchduleDetails; schedule types 1
	 * to 3 select loanReductions, savingsPayments and accumulationPayments in the switch below.
	 */
	public static final int LIEN1_POSITION_INDEX = 0;
	public static final int LIEN2_POSITION_INDEX = 1;
	public static final int REINVESTMENT_INVESTMENT_PAYMENT_SCHEDULE = 3;
	public static final int REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE = 1;
	public static final int REINVESTMENT_SAVINGS_PAYMENT_SCHEDULE = 2;

	Loan loan1 ;
	Loan loan2 ;
	
	TextView title;
	List<CustomPayment> rowItems = new ArrayList<CustomPayment>();

	private int lienPosition = 0;
	/**
	 * Selected row, updated on item clicks and used by Edit and Delete; it is not put in saved
	 * state, so it starts at 0 after recreation.
	 */
	private int positionIndex = 0;
	private int productIndex = 0;
	private int schedulePaymentType = 0;
	private boolean bHasCurrentMortgage = false;
	private boolean bIsFree = false;
	
	VectorCustomPayment currentPmt = null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_reinvestment_payment_schedule, container, false);

		init();

		setHasOptionsMenu(true);
		
		Bundle args = getArguments();

		if (savedInstanceState != null) {
			this.productIndex = savedInstanceState.getInt("ProductIndex", 0);
			this.lienPosition = savedInstanceState.getInt("LienPosition", 0);
			this.schedulePaymentType = savedInstanceState.getInt("ReinvestmentPaymentSchedule", REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE);
		} else 
			if (args != null) {
			this.productIndex = args.getInt("ProductIndex", 0);
			this.lienPosition = args.getInt("LienPosition", 0);
			this.schedulePaymentType = args.getInt("ReinvestmentPaymentSchedule", REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE);
		}
		
		// Get the report
		Analysis analysis = editor.getAnalysis();

		if (analysis == null) return rootView;
		
		// A free analysis hides the current mortgage: bHasCurrentMortgage stays false and product
		// indices map straight to loanProducts.
		if (analysis.clientAnalysis != null) bIsFree = analysis.clientAnalysis.isFree;
		
		if (analysis != null && analysis.loanProducts != null && analysis.loanProducts.size() > 0) {
			bHasCurrentMortgage = (editor.hasCurrentMortgage() && !bIsFree);
			if (bHasCurrentMortgage && this.productIndex == 0) {
				 loan1 = analysis.clientAnalysis.existingFirst;
				 this.loan2 = analysis.clientAnalysis.existingSecond;
			}
			else {
				int index = this.productIndex;
			 	// With a current mortgage, index 0 is handled above and higher indices shift down
			 	// by one. Without one, an index equal to the product count is also moved back one:
			 	// with three products, index 3 reads loanProducts.get(2).
			 	if (bHasCurrentMortgage || index == analysis.loanProducts.size()) index--;
	        	loan1 = analysis.loanProducts.get(index).firstTd;
				this.loan2 = analysis.loanProducts.get(index).secondTd;
			}
		}

		if (this.editor.getCurrentLoanProduct() == null) return rootView;

		rowItems.clear();

		
		Loan loan = (this.lienPosition == LIEN2_POSITION_INDEX) ? (this.loan2)
				: loan1;

		if (loan == null) return rootView;
	
		title = (TextView) rootView.findViewById(R.id.title);
		
		switch (this.schedulePaymentType) {
		case REINVESTMENT_REDUCTION_PAYMENT_SCHEDULE:
			currentPmt = loan.loanReductions;
			title.setText("Reduction Payment Schedule");
			break;
		case REINVESTMENT_SAVINGS_PAYMENT_SCHEDULE:
			currentPmt = loan.savingsPayments;
			title.setText("Savings Payment Schedule");
			break;
		case REINVESTMENT_INVESTMENT_PAYMENT_SCHEDULE:
			currentPmt = loan.accumulationPayments;
			title.setText("Investment Payment Schedule");
			break;
		}

		
		// rowItems holds the same entries as currentPmt so the adapter can show them; it was
		// cleared above so a rebuilt view does not repeat rows.
		if (currentPmt != null && currentPmt.size() > 0) {
			for (int i = 0; i < currentPmt.size(); i++)
				rowItems.add(currentPmt.get(i));
		}

		
		// productIndex is read again from the arguments, replacing any value restored from saved
		// state above.
		this.productIndex  = args.getInt("ProductIndex", 0);

		ListView listView = (ListView) rootView.findViewById(R.id.reinvestment_schedule_list);
		ReinvestmentPaymentScheduleAdapter adapter = new ReinvestmentPaymentScheduleAdapter(
				getActivity().getBaseContext(), rowItems);
		listView.setAdapter(adapter);
		// Highlights the row at positionIndex, which is 0 for a newly created fragment.
		adapter.setSelectedIndex(positionIndex);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (parent.getAdapter() instanceof ReinvestmentPaymentScheduleAdapter) {
					ReinvestmentPaymentScheduleAdapter adapter = (ReinvestmentPaymentScheduleAdapter) parent
							.getAdapter();
					positionIndex = position;
					adapter.setSelectedIndex(position);
				}
			}
		});

		Button btnAdd = (Button) rootView.findViewById(R.id.btn_add_schedule);
		btnAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Fragment eq = new ReinvestmentPaymentSchduleDetails();
				Bundle args = new Bundle();
				// -1 tells the details screen to create a new entry and append it on Done.
				args.putInt("PositionIndex", -1);
				args.putInt("ProductIndex", productIndex);
				args.putInt("LienPosition", lienPosition);
				args.putInt("ReinvestmentPaymentSchedule", schedulePaymentType);
				eq.setArguments(args);
				
				editor.getSupportFragmentManager().beginTransaction()
						.replace(R.id.reinvestment_container, eq).addToBackStack(null)
						.commit();
			}
		});

		Button btnEdit = (Button) rootView.findViewById(R.id.btn_edit_schedule);
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setShouldSave(false);
				Fragment eq = new ReinvestmentPaymentSchduleDetails();
				Bundle args = new Bundle();
				args.putInt("PositionIndex", positionIndex);
				args.putInt("ProductIndex", productIndex);
				args.putInt("LienPosition", lienPosition);
				args.putInt("ReinvestmentPaymentSchedule", schedulePaymentType);
				eq.setArguments(args);
				
				editor.getSupportFragmentManager().beginTransaction()
						.replace(R.id.reinvestment_container, eq).addToBackStack(null)
						.commit();
			}
		});

		Button btnDelete = (Button) rootView.findViewById(R.id.btn_delete_schedule);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentPmt != null && currentPmt.size() > 0) {
					// Removes the selected entry from the loan's own payment list, then rebuilds
					// the list view from that list.
					currentPmt.remove(positionIndex);
					notifyListViewAdapter(listView, currentPmt);
				}
			}
		});

		Button btnDone = (Button) rootView.findViewById(R.id.btn_schedule_done);
		btnDone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				// Done pops the back stack without further writes, because added and deleted
				// entries already live in the loan's lists.
				fm.popBackStackImmediate();
			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("ProductIndex", this.productIndex);
		outState.putInt("LienPosition", this.lienPosition);
		outState.putInt("ReinvestmentPaymentSchedule", this.schedulePaymentType);
	}

	private void notifyListViewAdapter(ListView listView,
			VectorCustomPayment items) {

		// After a deletion the adapter is rebuilt from currentPmt and the selection moves up one
		// row, but not below 0. Deleting row 2 of four leaves three rows with row 1 selected, and
		// deleting row 0 keeps row 0 selected. When the list becomes empty, the adapter is removed
		// from the view.
		if (currentPmt != null && currentPmt.size() > 0) {
			((ReinvestmentPaymentScheduleAdapter) listView.getAdapter()).clear();
			for (int i = 0; i < currentPmt.size(); i++)
				rowItems.add(currentPmt.get(i));
			ReinvestmentPaymentScheduleAdapter adapter = new ReinvestmentPaymentScheduleAdapter(
					getActivity().getBaseContext(), rowItems);
			listView.setAdapter(adapter);
			
			positionIndex--;
			if (positionIndex < 0)
				positionIndex = 0;
			adapter.setSelectedIndex(positionIndex);
			
			((ReinvestmentPaymentScheduleAdapter) listView.getAdapter())
					.notifyDataSetChanged();
		} else {
			listView.setAdapter(null);
		}
	}

	@Override
	protected void saveData() {
		// saveData only defers to the base class; schedule changes are written straight into the
		// loan lists as they happen.
		super.saveData();
	}

	@Override
	protected boolean needsSaving() {
		return true;
	}
}
