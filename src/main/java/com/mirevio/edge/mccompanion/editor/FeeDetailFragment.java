/*
 * Edits one fee in one of three modes fixed by the arguments: a product template fee when
 * loanProductTemplateId is above -1, an item of the selected loan fee template when feeTemplateId
 * is above -1, or otherwise a fee of the current loan product's firstTd loan. onCreateView
 * restores the mode ids and position from saved state or arguments, checks the shared data in
 * DataUtils, then runs setupGUI, setupGUIValues and setupListeners in that order. A positionIndex
 * of -1 creates a new fee object, while any other index edits the object already held in the
 * shared list. Done hides the keyboard, calls saveData and pops the back stack. saveData copies
 * the widget values onto the fee, adds a new fee to its list and, unless only custom fees are
 * shown, records the name as a custom fee through addCustomFee.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateFee;

/**
 * Holds widget references and the one fee under edit; which of item, templateFee or
 * loanFeeTemplateItem is used depends on the mode chosen in onCreateView, and the other two stay
 * null.
 */
public class FeeDetailFragment extends ReportEditorBaseFragment {

	private static final String LOG_TAG = "";

	/**
	 * Set only in loan mode from editor.getClient(); when it is null, onCreateView returns before
	 * any widget is found or filled.
	 */
	Client client = null;

	EditText eFeeDesc = null;
	EditText ePointPercent = null;

	EditText ePointVal = null;
	RadioButton ePaidByBorrower = null;
	RadioButton ePaidByLender = null;
	RadioButton ePaidBySeller = null;
	RadioButton ePaidByBroker = null;
	CheckBox eAPR = null;
	CheckBox eAddToLoan = null;
	CheckBox ePPE = null;
	Button btnDone = null;
	Button btnFeeDesc = null;
	Button btnCancel = null;

	/**
	 * The loan fee under edit. A new fee is a fresh object that joins loanFees only in saveData;
	 * an edited fee is the list's own element, so writes to it change the loan directly.
	 */
	LoanFeeItem item = null;
	/**
	 * The product template fee under edit, handled like item: new ones are added in saveData,
	 * existing ones are changed in place.
	 */
	ProductTemplateFee templateFee = null;
	/**
	 * The loan's own fee vector, created and attached in setupGUIValues if it was missing, so
	 * adding to it adds to the loan.
	 */
	VectorLoanFeeItem loanFees = null;
	VectorProductTemplateFee templateFees = null;

	VectorFeeTemplateItem loanFeeTemplateItems = null;
	FeeTemplateItem loanFeeTemplateItem = null;

	/**
	 * Index of the edited fee in the current mode's list, or -1 for a new fee; it stays 0 only
	 * when there are neither arguments nor saved state.
	 */
	private int positionIndex = 0;
	/**
	 * Index in DataUtils.feeListing of the name last picked in the dialog, -1 when none; it is not
	 * written to outState, so a recreated fragment forgets the pick.
	 */
	private int pickFeeIndex = -1;
	/**
	 * This and feeTemplateId select the mode; the product template test runs first, so it wins if
	 * both are above -1.
	 */
	private int loanProductTemplateId = -1;
	private int feeTemplateId = -1;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Empties the menu handed in, so while this editor is shown the options menu has no items.
		menu.clear();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The three values that decide mode and position are saved so a recreated fragment reopens
		// the same fee.
		outState.putInt("PositionIndex", positionIndex);
		outState.putInt("LoanProductTemplateId", loanProductTemplateId);
		outState.putInt("FeeTemplateId", feeTemplateId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_edit_fee_details, container, false);
		Bundle args = getArguments();

		if (savedInstanceState != null) {
			// Saved state takes precedence over the arguments; a missing position falls back to
			// -1, which means a new fee.
			positionIndex = savedInstanceState.getInt("PositionIndex", -1);
			loanProductTemplateId = savedInstanceState
					.getInt("LoanProductTemplateId");
			feeTemplateId = savedInstanceState.getInt("FeeTemplateId");
		} else {
			if (args != null) {
				positionIndex = args.getInt("PositionIndex", -1);
				loanProductTemplateId = args.getInt("LoanProductTemplateId",
						-1);
				feeTemplateId = args.getInt("FeeTemplateId", -1);
			}
		}

		// The mode checks and their early returns run only when arguments exist.
		if (args != null) {
			if (loanProductTemplateId > -1) { // Where we are dealing with a
				// template
				initSetting();
				if (DataUtils.productTemplate == null) {
					Log.e(LOG_TAG, "Product template null");
					templateFees = null;
					// Returns the inflated layout without finding widgets or setting listeners,
					// because setupGUIValues would read the missing template.
					return rootView;
				}
				templateFees = DataUtils.productTemplate.templateFees;
			} else if (feeTemplateId > -1) { // Where we are dealing with LoanFee
				// template

				initSetting();
				if (DataUtils.feeTemplates == null) {
					Log.e(LOG_TAG, "LoanFee template null");
					loanFeeTemplateItems = null;
					return rootView;
				}
				// DataUtils.feeTemplatePos selects which fee template in the shared list is being
				// edited.
				loanFeeTemplateItems = DataUtils.feeTemplates
						.get(DataUtils.feeTemplatePos).feeItems;
			} else {
				init();
				client = editor.getClient();

				if (client == null) {
					Log.e(LOG_TAG, "client null");
					return rootView;
				}

			}
		}

		// Lets onCreateOptionsMenu run, which clears the menu.
		setHasOptionsMenu(true);
		// Order matters: setupGUI finds the widgets that setupGUIValues fills and setupListeners
		// wires; either call before it would touch null fields.
		setupGUI(rootView);
		setupGUIValues();
		setupListeners();

		return rootView;

	}

	private void setupGUI(View rootView) {
		// Get pointers to GUI widgets
		eFeeDesc = (EditText) rootView.findViewById(R.id.fee_desc);
		ePointPercent = (EditText) rootView.findViewById(R.id.point_percent);
		ePointVal = (EditText) rootView.findViewById(R.id.point_val);
		ePaidByBorrower = (RadioButton) rootView.findViewById(R.id.rb_borrower);
		ePaidByLender = (RadioButton) rootView.findViewById(R.id.rb_lender);
		ePaidBySeller = (RadioButton) rootView.findViewById(R.id.rb_seller);
		ePaidByBroker = (RadioButton) rootView.findViewById(R.id.rb_broker);

		eAPR = (CheckBox) rootView.findViewById(R.id.cb_apr);

		eAddToLoan = (CheckBox) rootView.findViewById(R.id.cb_add_to_loan);
		ePPE = (CheckBox) rootView.findViewById(R.id.cb_ppe);
		btnDone = (Button) rootView.findViewById(R.id.btn_fee_done);
		
		btnFeeDesc = (Button)rootView.findViewById(R.id.btn_get_fee_name);
		btnCancel = (Button)rootView.findViewById(R.id.btn_cancel);

        // Applies the user settings to the widgets just found.
        disableFields();
	}

    /* This will disable the appropriate edittext boxes depending on the user settings */
	private void disableFields() {
        /* Disabling the FEE NAME field*/
        if ( DataUtils.mUserInfo != null &&
				DataUtils.mUserInfo.userSetting != null &&
                DataUtils.mUserInfo.userSetting.showOnlyCustomFees  ) {

            // With showOnlyCustomFees set, the name cannot be typed and must come from the Fee
            // Listings dialog behind btnFeeDesc.
            eFeeDesc.setEnabled(false);
            eFeeDesc.setTextAppearance(getActivity(), R.style.MCEditTextLight); // Style for disabled text
        } else {
            eFeeDesc.setEnabled(true);
            eFeeDesc.setTextAppearance(getActivity(), R.style.MCEditText); // Enabled text styling

        }

        /* Disabling the APR checkbox*/
        if ( DataUtils.mUserInfo != null &&
				DataUtils.mUserInfo.userSetting != null &&
                DataUtils.mUserInfo.userSetting.disableAPR ) {

            // Set when the user setting disableAPR is on.
            eAPR.setClickable(false);
            eAPR.setEnabled(false);
            eAPR.setTextAppearance(getActivity(), R.style.MCEditTextLight); // Style for disabled text
        }

        eAPR.setClickable(true);

	}

	private void setupGUIValues() {

		// Branches are tested in the same order as in onCreateView, so the list chosen there
		// matches the one filled here.
		if (loanProductTemplateId > -1) { // dealing with TDProduct Template

			if (DataUtils.productTemplate.templateFees != null) {
				templateFees = DataUtils.productTemplate.templateFees;
			} else {
				templateFees = DataUtils.productTemplate.templateFees;
			}

			// A new template fee gets custom id -1, fee id 0 and the current product template's
			// id; it is added to templateFees only by saveData.
			if (positionIndex == -1) {
				// add new
				templateFee = new ProductTemplateFee();
				templateFee.feeItemCustomId = -1;
				templateFee.productTemplateFeeId = 0;
				templateFee.productTemplateId = DataUtils.productTemplate.loanProductTemplateId;
			} else {

				if (templateFees != null && templateFees.size() > 0) {
					// positionIndex must be within templateFees; with an empty list templateFee
					// stays null and no value is shown.
					templateFee = templateFees.get(positionIndex);
				}
			}
			if (templateFee != null) {
				// Template fees carry ids rather than a name, so the name is looked up from the
				// default and custom ids.
				eFeeDesc.setText(EdgeUtils.getFeeName(
						templateFee.feeItemDefaultId,
						templateFee.feeItemCustomId));
				// feePercent is stored as a fraction and shown times 100, e.g. 0.0125 is passed to
				// the formatter as 1.25.
				ePointPercent
						.setText(percentWatcher.format(templateFee.feePercent * 100));
				ePointVal.setText(currencyFullWatcher.format(templateFee.feeAmount));

				// paidBy codes: 0 borrower, 1 lender, 2 seller; any other value checks the broker
				// button, and saveData writes 3 for broker.
				if (templateFee.paidBy == 0) {
					ePaidByBorrower.setChecked(true);
				} else if (templateFee.paidBy == 1) {
					ePaidByLender.setChecked(true);
				} else if (templateFee.paidBy == 2) {
					ePaidBySeller.setChecked(true);
				} else {
					ePaidByBroker.setChecked(true);
				}

				eAPR.setChecked(templateFee.aprFee);
				eAddToLoan.setChecked(templateFee.addToLoanAmount);
				ePPE.setChecked(templateFee.prepaidFee);
			}
		} else if (feeTemplateId > -1) { // adding/editing item to a loan fee
			// template

			if (DataUtils.feeTemplates
					.get(DataUtils.feeTemplatePos).feeItems != null) {
				loanFeeTemplateItems = DataUtils.feeTemplates
						.get(DataUtils.feeTemplatePos).feeItems;
			} else {
				loanFeeTemplateItems = DataUtils.feeTemplates
						.get(DataUtils.feeTemplatePos).feeItems;

			}

			// Same as the product template case: a new item gets custom id -1, item id 0 and the
			// selected fee template's id.
			if (positionIndex == -1) {
				// add new
				loanFeeTemplateItem = new FeeTemplateItem();
				loanFeeTemplateItem.feeItemCustomId = -1;
				loanFeeTemplateItem.feeTemplateItemId = 0;
				loanFeeTemplateItem.feeTemplateId = DataUtils.feeTemplates
						.get(DataUtils.feeTemplatePos).feeTemplateId;
			} else {

				if (loanFeeTemplateItems != null
						&& loanFeeTemplateItems.size() > 0) {
					loanFeeTemplateItem = loanFeeTemplateItems
							.get(positionIndex);
				}
			}
			if (loanFeeTemplateItem != null) {
				eFeeDesc.setText(EdgeUtils.getFeeName(
						loanFeeTemplateItem.feeItemDefaultId,
						loanFeeTemplateItem.feeItemCustomId));
				ePointPercent.setText(percentWatcher
						.format(loanFeeTemplateItem.feePercent * 100));
				ePointVal
						.setText(currencyFullWatcher.format(loanFeeTemplateItem.feeAmount));

				if (loanFeeTemplateItem.paidBy == 0) {
					ePaidByBorrower.setChecked(true);
				} else if (loanFeeTemplateItem.paidBy == 1) {
					ePaidByLender.setChecked(true);
				} else if (loanFeeTemplateItem.paidBy == 2) {
					ePaidBySeller.setChecked(true);
				} else {
					ePaidByBroker.setChecked(true);
				}

				eAPR.setChecked(loanFeeTemplateItem.aprFee);
				eAddToLoan.setChecked(loanFeeTemplateItem.addToLoanAmount);
				ePPE.setChecked(loanFeeTemplateItem.prepaidFee);
			}
		} else { // Where we are dealing with a loan/scenario

			// Loan mode edits the fees of the current loan product's firstTd loan; a missing fee
			// vector is created and attached so a new fee has a list to join.
			Loan receivedLoan = editor.getCurrentLoanProduct().firstTd;
			if (receivedLoan.loanFees == null) {
				receivedLoan.loanFees = new VectorLoanFeeItem();
			}
			loanFees = receivedLoan.loanFees;

			if (positionIndex == -1) {// Case of new fee
				// A new loan fee only gets the loan id here; its other fields are set from the
				// widgets in saveData.
				item = new LoanFeeItem();
				item.loanId = receivedLoan.loanId;
			} else {// Case of edit fee
				loanFees = receivedLoan.loanFees;
				if (loanFees != null && loanFees.size() > 0) {
					// item stays null when positionIndex points into an empty fee list, and
					// saveData checks for that before writing paid-by and flags.
					item = loanFees.get(positionIndex);
				}
			}
			if (item != null) {
				// Loan fees keep their own feeName, so no id lookup is needed here.
				eFeeDesc.setText(item.feeName);
				ePointPercent.setText(percentWatcher.format(item.feePercent * 100));
				ePointVal.setText(currencyFullWatcher.format(item.feeAmount));
				
				if (item.paidBy == 0) {
					ePaidByBorrower.setChecked(true);
				} else if (item.paidBy == 1) {
					ePaidByLender.setChecked(true);
				} else if (item.paidBy == 2) {
					ePaidBySeller.setChecked(true);
				} else {
					ePaidByBroker.setChecked(true);
				}
				
				eAPR.setChecked(item.aprFee);
				eAddToLoan.setChecked(item.addToLoanAmount);
				ePPE.setChecked(item.prepaidFee);
			}
		}
	}

	private void setupListeners() {
		btnFeeDesc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//show dialog to select List of values fee name
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),5);
				// Shows the names from DataUtils.feeListing as a single-choice list; entries with
				// a null or empty name are skipped.
				alertDialog.setTitle(Html.fromHtml("<b><h1><font color='#2a4f00'>Fee Listings</h1></b>"));

				final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
						getActivity(),android.R.layout.select_dialog_singlechoice);
				// With no listing loaded the dialog opens with an empty list.
				if (DataUtils.feeListing != null) {

					for (int i=0;i<DataUtils.feeListing.size();i++){
						if (DataUtils.feeListing.get(i).feeItemName != null
								&& DataUtils.feeListing.get(i).feeItemName.length()>0){
							arrayAdapter.add(DataUtils.feeListing.get(i).feeItemName);
						}
					}
				}
				// The only button is labeled cancel and just closes the dialog; choosing a row
				// also closes it.
				alertDialog.setPositiveButton("cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alertDialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the text and pickFeeIndex change here; the picked ids are applied
						// in saveData, and only if the field still holds exactly this name then.
						eFeeDesc.setText(arrayAdapter.getItem(which));
						// which is a position in the adapter; it is mapped back to the index in
						// DataUtils.feeListing, skipping the entries the loop above left out.
						pickFeeIndex = -1;
						for (int i = 0, n = 0; i < DataUtils.feeListing.size(); i++) {
							String name = DataUtils.feeListing.get(i).feeItemName;
							if (name != null && name.length() > 0 && n++ == which) {
								pickFeeIndex = i;
								break;
							}
						}
					}
				});
				alertDialog.show();
			}
		});

		btnDone.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden for each of the three text fields before the screen
				// closes.
				InputMethodManager inputManager = (InputMethodManager)
						getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				inputManager.hideSoftInputFromWindow(eFeeDesc.getWindowToken(),0);
				inputManager.hideSoftInputFromWindow(ePointPercent.getWindowToken(),	0);
				inputManager.hideSoftInputFromWindow(ePointVal.getWindowToken(),0);
				// saveData runs before the pop so the shared lists already hold the changes when
				// the previous screen comes back.
				saveData();
				getActivity().getSupportFragmentManager().popBackStackImmediate();

			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves without saveData; since fee objects are changed only in saveData, an
				// edited fee stays as it was.
				getActivity().getSupportFragmentManager().popBackStackImmediate();
				
			}
		});
	}

	// This will convert each of the productTemplateFees to LoanFeeItems
	private VectorLoanFeeItem getTempLoanFeeItem() {
		// Builds a new vector with one LoanFeeItem per product template fee, in list order;
		// DataUtils.productTemplate and its templateFees must be non-null.
		VectorLoanFeeItem loanFeeTemp = new VectorLoanFeeItem();

		for (int i = 0; i < DataUtils.productTemplate.templateFees.size(); i++) {
			loanFeeTemp.add(getLoanFeeItem(DataUtils.productTemplate.templateFees
					.get(i)));
		}

		return loanFeeTemp;
	}

	// This will convert a productTemplateFee to a LoanFeeItem
	private LoanFeeItem getLoanFeeItem(ProductTemplateFee tdProductFeeTemp) {
		LoanFeeItem feeTemp = new LoanFeeItem();

		// The two loan ids are set to -1 and the name is looked up from the default and custom
		// ids; every other field is copied across one to one.
		feeTemp.loanFeeId = -1;
		feeTemp.loanId = -1;
		feeTemp.feeItemId = tdProductFeeTemp.feeItemId;
		feeTemp.feeItemCustomId = tdProductFeeTemp.feeItemCustomId;
		feeTemp.feeItemDefaultId = tdProductFeeTemp.feeItemDefaultId;
		feeTemp.feeAmount = tdProductFeeTemp.feeAmount;
		feeTemp.feePercent = tdProductFeeTemp.feePercent;
		feeTemp.feeTotal = tdProductFeeTemp.feeTotal;
		feeTemp.paidBy = tdProductFeeTemp.paidBy;
		feeTemp.aprFee = tdProductFeeTemp.aprFee;
		feeTemp.prepaidFee = tdProductFeeTemp.prepaidFee;
		feeTemp.addToLoanAmount = tdProductFeeTemp.addToLoanAmount;
		feeTemp.calcOnPropertyValue = tdProductFeeTemp.calcOnPropertyValue;
		feeTemp.feeName = EdgeUtils.getFeeName(tdProductFeeTemp.feeItemDefaultId, tdProductFeeTemp.feeItemCustomId);

		return feeTemp;
	}

	@Override
	protected void saveData() {
		// The picked listing entry, or null when nothing was chosen in the dialog.
		FeeItemDescription defaultFee = null;
		if (pickFeeIndex >= 0) {
			defaultFee = DataUtils.feeListing.get(pickFeeIndex);
		}
		String feeName = null;
		if (eFeeDesc != null) {
			// Trimmed, so a name of only spaces counts as empty below.
			feeName = eFeeDesc.getText().toString().trim();
		}
		if (loanProductTemplateId > -1) { // dealing with TDProduct Template

			String strFeeName = null;
			if (feeName != null && feeName.length() > 0) {
				strFeeName = feeName;

				if (defaultFee != null) {
					// Ids are taken from the picked entry only when the trimmed text equals its
					// name exactly; picking "Appraisal" and then typing "Appraisal Fee" keeps the
					// fee's previous ids.
					if (defaultFee.feeItemName.equals(strFeeName)) {
						templateFee.feeItemDefaultId = defaultFee.feeItemDefaultId;
						templateFee.feeItemCustomId= defaultFee.feeItemCustomId;
					}
				}
			}

			String feeAmount = null;

			if (ePointVal != null) {
				feeAmount = ePointVal.getText().toString();
			}

			if (feeAmount != null && feeAmount.length() > 0) {
				// An empty amount field keeps the previous amount.
				templateFee.feeAmount = Double.parseDouble(EdgeUtils
						.removeNonDoubles(feeAmount));
			}
			// A template has no loan amount, so its fee rows show the amount as the total.
			templateFee.feeTotal = templateFee.feeAmount;

			String feePercent = null;

			if (ePointPercent != null) {
				feePercent = ePointPercent.getText().toString();
			}

            // Strips dollar, pound and euro signs, percent signs and commas. For example "1.25%"
            // becomes "1.25", which is stored as 0.0125. If nothing is left after stripping, the
            // previous percent is kept.
            feePercent = feePercent.replaceAll("[\\$\u00A3\u20AC%,]","");

			Double dFeePercent = feePercent.length() > 0
					? Double.parseDouble(feePercent) / 100 : templateFee.feePercent;

			String strFeePercent = dFeePercent.toString();
			if (strFeePercent != null && strFeePercent.length() > 0) {
				templateFee.feePercent = dFeePercent;
			}


			// Flags and paid-by are written before the new-fee check, so an edited fee takes them
			// even when its name is empty.
			templateFee.aprFee = eAPR.isChecked();
			templateFee.prepaidFee = ePPE.isChecked();
			templateFee.addToLoanAmount = eAddToLoan.isChecked();

			// Reverses the mapping in setupGUIValues: borrower 0, lender 1, seller 2, and 3 when
			// broker or no button is checked.
			if (ePaidByBorrower.isChecked()) {
				templateFee.paidBy = 0;
			} else if (ePaidByLender.isChecked()) {
				templateFee.paidBy = 1;
			} else if (ePaidBySeller.isChecked()) {
				templateFee.paidBy = 2;
			} else {
				templateFee.paidBy = 3;
			}
			
			// A new fee with a non-empty name joins the list; otherwise only the toast appears. It
			// is also saved as a custom fee unless only custom fees are shown, where the name was
			// picked from them. An edited fee is already in the list and was changed in place above.
			if (positionIndex == -1) {// Case of new fee

				// Without user info or its setting the new fee is not added and the toast is
				// shown, even when a name was entered.
				if (DataUtils.mUserInfo != null &&
						DataUtils.mUserInfo.userSetting != null &&
						strFeeName != null && strFeeName.length() > 0) {
					// Added to the shared list before addCustomFee, so the template holds the fee
					// even though saveCustomFeesViaJson is sent only the description.
					DataUtils.productTemplate.templateFees.add(templateFee);

					if (!DataUtils.mUserInfo.userSetting.showOnlyCustomFees)
						addCustomFee(templateFee.addToLoanAmount,
								templateFee.prepaidFee, templateFee.aprFee,
								strFeeName);
				} else {
					EdgeUtils.DisplayGenericToast(getActivity(),
							"Not saving with an empty fee name!", Toast.LENGTH_SHORT,
							Color.parseColor("#ffffff"), R.color.red);
				}
			}
		} else if (feeTemplateId > -1) { // dealing with LoanFee Template
			// Same steps as the product template case, except the percent text is cleaned by
			// EdgeUtils.removeNonDoubles rather than the regular expression.
			if (feeName != null && feeName.length() > 0) {

				if (defaultFee != null) {
					if (defaultFee.feeItemName.equals(feeName)) {
						loanFeeTemplateItem.feeItemDefaultId= defaultFee.feeItemDefaultId;
						loanFeeTemplateItem.feeItemCustomId= defaultFee.feeItemCustomId;
					}
				}
			}

			String feeAmount = null;

			if (ePointVal != null) {
				feeAmount = ePointVal.getText().toString();
			}

			if (feeAmount != null && feeAmount.length() > 0) {
				loanFeeTemplateItem.feeAmount = Double
						.parseDouble(EdgeUtils
								.removeNonDoubles(feeAmount));
			}
			// As with product templates, the total is simply the amount.
			loanFeeTemplateItem.feeTotal = loanFeeTemplateItem.feeAmount;

			String feePercent = null;

			if (ePointPercent != null) {
				feePercent = ePointPercent.getText().toString();
			}

			// An empty percent field keeps the previous value; otherwise the text is divided by
			// 100, e.g. "2" gives 0.02.
			Double dFeePercent = (feePercent != null && feePercent.length() > 0)
					? Double.parseDouble(EdgeUtils
							.removeNonDoubles(feePercent)) / 100
					: loanFeeTemplateItem.feePercent;
			
			String strFeePercent = dFeePercent.toString();
			if (strFeePercent != null && strFeePercent.length() > 0) {
				loanFeeTemplateItem.feePercent = dFeePercent;
			}

			loanFeeTemplateItem.aprFee = eAPR.isChecked();
			loanFeeTemplateItem.prepaidFee = ePPE.isChecked();
			loanFeeTemplateItem.addToLoanAmount = eAddToLoan.isChecked();

			if (ePaidByBorrower.isChecked()) {
				loanFeeTemplateItem.paidBy = 0;
			} else if (ePaidByLender.isChecked()) {
				loanFeeTemplateItem.paidBy = 1;
			} else if (ePaidBySeller.isChecked()) {
				loanFeeTemplateItem.paidBy = 2;
			} else {
				loanFeeTemplateItem.paidBy = 3;
			}
			
			if (positionIndex == -1) {// Case of new fee

				if (DataUtils.mUserInfo != null &&
						DataUtils.mUserInfo.userSetting != null &&
						feeName != null && feeName.length() > 0) {
					// A new item is appended to the feeItems of the fee template chosen by
					// DataUtils.feeTemplatePos.
					DataUtils.feeTemplates.get(DataUtils.feeTemplatePos).feeItems.add(loanFeeTemplateItem);

					if (!DataUtils.mUserInfo.userSetting.showOnlyCustomFees)
						addCustomFee(loanFeeTemplateItem.addToLoanAmount,
								loanFeeTemplateItem.prepaidFee,
								loanFeeTemplateItem.aprFee,
								feeName);

				} else {
					EdgeUtils.DisplayGenericToast(
						getActivity(),
						"Not saving with an empty fee name!", Toast.LENGTH_SHORT,
						Color.parseColor("#ffffff"), R.color.red);
				}
			}

		} else { // Where we are dealing with a loan/scenario


			// In loan mode the name is written onto item only when non-empty; an empty field keeps
			// the previous name, which the checks below then test.
			if (feeName != null && feeName.length() > 0) {
				item.feeName = feeName;

				if (defaultFee != null) {
					if (defaultFee.feeItemName.equals(item.feeName)) {
						item.feeItemDefaultId = defaultFee.feeItemDefaultId;
						item.feeItemCustomId = defaultFee.feeItemCustomId;
					}
				}
			}

			String feeAmount = null;

			if (ePointVal != null) {
				feeAmount = ePointVal.getText().toString();
			}

			// As in the template cases, an empty amount keeps the old value; loan fees do not set
			// feeTotal here.
			if (feeAmount != null && feeAmount.length() > 0) {
				item.feeAmount = Double.parseDouble(EdgeUtils
						.removeNonDoubles(feeAmount));
			}

			String feePercent = null;

			if (ePointPercent != null) {
				feePercent = ePointPercent.getText().toString();
			}
			
			
			// An empty percent field leaves item.feePercent unchanged; e.g. "1.5" is stored as
			// 0.015.
			if (feePercent != null && feePercent.length() > 0) {
				Double dFeePercent = Double
						.parseDouble(EdgeUtils
								.removeNonDoubles(feePercent)) / 100;
				String strFeePercent = dFeePercent.toString();
				item.feePercent = dFeePercent;

			}
			if (item != null) {
				item.aprFee = eAPR.isChecked();
				item.prepaidFee = ePPE.isChecked();
				item.addToLoanAmount = eAddToLoan.isChecked();

				if (ePaidByBorrower.isChecked()) {
					item.paidBy = 0;
				} else if (ePaidByLender.isChecked()) {
					item.paidBy = 1;
				} else if (ePaidBySeller.isChecked()) {
					item.paidBy = 2;
				} else {
					item.paidBy = 3;
				}

			}
			
			
			
			// A new loan fee is added only with user info, a non-empty name and a fee list; every
			// other path ends at the toast below.
			if (positionIndex == -1) {// Case of new fee

				if (DataUtils.mUserInfo != null &&
						DataUtils.mUserInfo.userSetting != null &&
						(item.feeName != null && item.feeName.length() > 0) ) {

					// Returns only after a successful add; if loanFees is null it falls through to
					// the toast. A name picked while only custom fees are shown is no new custom fee.
					if (loanFees != null) {
						loanFees.add(item);

						if (!DataUtils.mUserInfo.userSetting.showOnlyCustomFees)
							addCustomFee(item.addToLoanAmount,
									item.prepaidFee,
									item.aprFee,
									item.feeName);
						return;
					}

                }
				EdgeUtils.DisplayGenericToast(getActivity(),
						"Not saving with an empty fee name!", Toast.LENGTH_SHORT,
						Color.parseColor("#ffffff"), R.color.red);

			} else { // case of edit fee
				// Edits were already made on the list's own object; super.saveData is called only
				// when the fee still has a name.
				if (item != null && item.feeName != null && item.feeName.length() > 0) {
					super.saveData();

				} else {
					EdgeUtils.DisplayGenericToast(getActivity(),
							"Not saving with an empty fee name!", Toast.LENGTH_SHORT,
							Color.parseColor("#ffffff"), R.color.red);
				}

			}
		}
	}

    /**
     * Appends the new description to DataUtils.feeListing so it appears in the picker at once,
     * then passes a one-item vector to saveCustomFeesViaJson. The last argument is 1 for product
     * template, 2 for fee template and 0 for loan, matching the mode tests used elsewhere.
     */
    private void addCustomFee(boolean addToLoanAmount, boolean prepaidFee,
							  boolean apr, String feeName) {

        // Saving new custom fee
            VectorFeeItemDescription arrFeeTemplate = new VectorFeeItemDescription();

            // A new custom description gets custom id -1 and default id 0; its name, flags and
            // owner come from the arguments and DataUtils.mUserInfo.user.
            FeeItemDescription newCustomFee = new FeeItemDescription();


            newCustomFee.feeItemCustomId = -1;
            newCustomFee.feeItemDefaultId = 0;
            // Both callers pass a non-empty name, so the empty-name branch is reached only by
            // other calls.
            if (feeName == null) {

                newCustomFee.feeItemName = "";
            } else {
                newCustomFee.feeItemName = feeName;
            }

            newCustomFee.isCustom = true;
            newCustomFee.identityType = 3;
            // DataUtils.mUserInfo.user must be set, since its UserId is read here and again in
            // each save call below.
            newCustomFee.identityId = DataUtils.mUserInfo.user.UserId;
            newCustomFee.calcOnPropertyValue = addToLoanAmount;
            newCustomFee.defaultPrepaid = prepaidFee;
            newCustomFee.defaultApr = apr;

            arrFeeTemplate.add(newCustomFee);
            DataUtils.feeListing.add(newCustomFee);
            if (loanProductTemplateId > -1) { // dealing with TDProduct Template

				DataUtils.saveCustomFeesViaJson(arrFeeTemplate, DataUtils.mUserInfo.user.UserId, 1);

            } else if (feeTemplateId > -1) { // dealing with LoanFee Template

            	DataUtils.saveCustomFeesViaJson(arrFeeTemplate, DataUtils.mUserInfo.user.UserId, 2);

            } else { // Where we are dealing with a loan/scenario

				DataUtils.saveCustomFeesViaJson(arrFeeTemplate, DataUtils.mUserInfo.user.UserId, 0);

            }

    }

	// No automatic save is needed; data is saved when Done is pressed
	@Override
	protected boolean needsSaving() {
		// Returning false leaves saving to the Done button, which calls saveData itself.
		return false;		
	}

}
