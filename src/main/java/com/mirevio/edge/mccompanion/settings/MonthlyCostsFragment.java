/*
 * Lets the user edit the monthly costs of one loan product template: HOA dues, hazard insurance,
 * property tax, an other fee, and mortgage insurance with its cutoff percent and month.
 * onCreateView picks the template id, loads the template from DataUtils, then binds the views,
 * fills them and attaches listeners. Each step uses fields that the step before it set. Each edit
 * field commits on focus change or enter through updateData, which copies the screen into the
 * shared lpTemplate and sets isDirty. Done runs saveData and pops the back stack, while Cancel
 * clears isDirty and pops without saving.
 */
package com.mirevio.edge.mccompanion.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;

/**
 * Settings screen on ReportEditorBaseFragment; it overrides saveData and needsSaving and uses the
 * inherited currencyFullWatcher, percentWatcher, setEditTextEnabled and setViewVisibility helpers.
 */
public class MonthlyCostsFragment extends ReportEditorBaseFragment  
{

	private static final String LOG_TAG = "MonthlyCostsFragment";

	/** start UI references **/
	private EditText hoaAmount, hazardAmount, propertyTaxAmount, miAmount, otherFee, textPercentHazard,
			textPercentMortgage, textPercentProperty, miCutoffPercent, miCutoffMonth;
	private CheckBox cbCalMIOnBalance, cbMITaxDeductible;
	private Button btnDone, btnCancel, buttonHazardIns, buttonPropertyTax, buttonMortgageIns;
	/**
	 * Row containers around the two MI check boxes; their visibility follows the MI mode and the
	 * MI values.
	 */
	private LinearLayout CalMIOnBalanceLayout, MITaxDeductibleLayout;
	/** - end UI references **/

	// $ or % entry state for each field
	boolean isPercentMortgage = false, isPercentHazard = false, isPercentProperty = false;
	/**
	 * Stays -1 unless onCreateView reads an id from saved state or arguments; it is then passed to
	 * DataUtils.getLoanProductTemplateData.
	 */
	private int loanProductTemplateId = -1;
	/**
	 * Template being edited; the listeners, updateData and saveData all write straight into this
	 * one object, so its values change before any save.
	 */
	LoanProductTemplate lpTemplate = null;
	/**
	 * Set whenever a value on lpTemplate changes; saveData persists only while it is true and
	 * clears it afterwards.
	 */
	boolean isDirty = false;
	/**
	 * Set by Done just before saveData; a later updateData sees it, saves once more and resets it.
	 */
	boolean btnDonePressed = false;
	/**
	 * Layout inflated in onCreateView; setupGUI looks up every view from it, so it must be set
	 * first.
	 */
	View rootView = null;

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public MonthlyCostsFragment()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_monthly_costs, container, false);
		
		Bundle mComingBundle = this.getArguments();

		if (savedInstanceState != null)
		{
			// Restored state takes priority over arguments; Bundle.getInt without a default gives
			// 0 when the key is absent.
			loanProductTemplateId = savedInstanceState.getInt("LoanProductTemplateId");
		} else if (mComingBundle != null)
		{
			// Arguments without the key leave the id at -1.
			loanProductTemplateId = mComingBundle.getInt("LoanProductTemplateId", -1);
		}

		initSetting();

		lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);

		// The fee list is fetched only when DataUtils holds none, whether null or empty.
		if (DataUtils.feeListing == null || DataUtils.feeListing.size() == 0) {
			DataUtils.getFeeListing();
		}

		// Views are bound before setupGUIValues and setupListeners read the fields that hold them.
		setupGUI();

		setupGUIValues();

		setupListeners();

		return rootView;
	}
	
	
	/**
	 * Looks up every view field from rootView; togglePercentMI and updateData call it again, which
	 * reassigns the same fields from the same layout.
	 */
	private void setupGUI()
	{
		// hoa dues
		hoaAmount = (EditText) rootView.findViewById(R.id.et_hoa_dues);

		// hazard insurance
		hazardAmount = (EditText) rootView.findViewById(R.id.et_hzd_insurance);
		buttonHazardIns = (Button) rootView.findViewById(R.id.et_hazard_insurance_percent);
		textPercentHazard = (EditText) rootView.findViewById(R.id.et_hazard_insurance_percent_text);

		// property tax
		propertyTaxAmount = (EditText) rootView.findViewById(R.id.et_property_tax);
		buttonPropertyTax = (Button) rootView.findViewById(R.id.et_property_tax_percent);
		textPercentProperty = (EditText) rootView.findViewById(R.id.et_property_tax_percent_text);

		// other
		otherFee = (EditText) rootView.findViewById(R.id.et_other_monthly);

		// private
		miAmount = (EditText) rootView.findViewById(R.id.et_mi_amount);
		buttonMortgageIns = (Button) rootView.findViewById(R.id.et_mortgage_insurance_percent);
		CalMIOnBalanceLayout = (LinearLayout) rootView.findViewById(R.id.cb_calc_mi_on_balance_layout);
		MITaxDeductibleLayout = (LinearLayout) rootView.findViewById(R.id.cb_mi_tax_deduct_layout);
		textPercentMortgage = (EditText) rootView.findViewById(R.id.et_mortgage_insurance_percent_text);
		miCutoffPercent = (EditText) rootView.findViewById(R.id.et_mi_cutoff_percent);
		cbCalMIOnBalance = (CheckBox) rootView.findViewById(R.id.cb_calc_mi_on_balance);
		miCutoffMonth = (EditText) rootView.findViewById(R.id.et_mi_cutoff_month);
		cbMITaxDeductible = (CheckBox) rootView.findViewById(R.id.cb_mi_tax_deduct);

		btnDone = (Button) rootView.findViewById(R.id.btn_done);
		btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);

	}

	private void setupGUIValues()
	{
		hoaAmount.setText(currencyFullWatcher.format(lpTemplate.hoaAmount));

		hazardAmount.setText(currencyFullWatcher.format(lpTemplate.hazardAmount));
		// Every dollar field is filled even when a percent is stored; a percent above zero then
		// switches that row to percent mode.
		if (lpTemplate.hazardPercent > 0) {
			isPercentHazard = true;
			// Percents are held as fractions and shown times 100, e.g. hazardPercent 0.0125 shows
			// as 1.25.
			textPercentHazard.setText(percentWatcher.format(lpTemplate.hazardPercent * 100));
			togglePercentHazardAmountUI();
		}

		propertyTaxAmount.setText(currencyFullWatcher.format(lpTemplate.propertyTaxAmount));
		if (lpTemplate.propertyTaxPercent > 0) {
			isPercentProperty = true;
			textPercentProperty.setText(percentWatcher.format(lpTemplate.propertyTaxPercent * 100));
			togglePercentPropertyTaxUI();
		}

		otherFee.setText(currencyFullWatcher.format(lpTemplate.otherFee));

		// MI SECTION
		miAmount.setText(currencyFullWatcher.format(lpTemplate.miAmount));
		if (lpTemplate.miPercent > 0) {
			isPercentMortgage = true;
			textPercentMortgage.setText(percentWatcher.format(lpTemplate.miPercent * 100));
			// MI sets percent mode inline, with the same button text and field states that the
			// toggle UI methods give the other rows.
			buttonMortgageIns.setText(" to $");
			setEditTextEnabled(textPercentMortgage, true);
			setEditTextEnabled(miAmount, false);
		}

		cbCalMIOnBalance.setChecked(lpTemplate.miCalcedOnBalance);
		cbMITaxDeductible.setChecked(lpTemplate.miTaxDeductable);
		// The check box rows follow the template values just loaded.
		toggleMIRelatedFields();
		
		// MI SETTINGS
		miCutoffPercent.setText(percentWatcher.format(lpTemplate.miCutoffPercent * 100));
		// The month is an int shown as plain text, with no formatter.
		miCutoffMonth.setText(lpTemplate.miCutoffMonth + "");
	}
	
	
	/**
	 * Chooses the rows from template values, not the text fields: a percent shows both rows, a
	 * dollar amount shows only the tax-deductible row, and neither above zero hides both. E.g.
	 * miPercent 0 with miAmount 85 shows only the tax-deductible row.
	 */
	private void toggleMIRelatedFields() {
		if (lpTemplate.miPercent > 0) {
			setViewVisibility(CalMIOnBalanceLayout, true);
			setViewVisibility(MITaxDeductibleLayout, true);
		} else if (lpTemplate.miAmount > 0) {
			setViewVisibility(MITaxDeductibleLayout, true);
			setViewVisibility(CalMIOnBalanceLayout, false);
		} else {
			setViewVisibility(CalMIOnBalanceLayout, false);
			setViewVisibility(MITaxDeductibleLayout, false);
		}
	}

	/**
	 * Each field's change baseline is the template value at this moment; percent fields receive
	 * the stored fraction, e.g. 0.0125, while their text reads 1.25.
	 */
	private void setupListeners()
	{
		//
		// hoa amount
		//
		setupCurrencyDoubleListeners(hoaAmount, lpTemplate.hoaAmount);

		//
		// hazard
		//
		// event listener for dollar amount
		setupCurrencyDoubleListeners(hazardAmount, lpTemplate.hazardAmount);
		
		// event listener for the % amount
		setupCurrencyDoubleListeners(textPercentHazard, lpTemplate.hazardPercent);
		
		// The button flips hazard between dollar and percent entry; the template changes only at
		// the next updateData.
		buttonHazardIns.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				togglePercentHazardAmount();
			}
		});

		//
		// property tax
		//
		// event listener for dollar amount
		setupCurrencyDoubleListeners(propertyTaxAmount, lpTemplate.propertyTaxAmount);
		// event listener for the % amount
		setupCurrencyDoubleListeners(textPercentProperty, lpTemplate.propertyTaxPercent);

		buttonPropertyTax.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				togglePercentPropertyTax();
			}
		});

		//
		//
		// other
		setupCurrencyDoubleListeners(otherFee, lpTemplate.otherFee);

		//
		// Mortgage Insurance
		//
		setupCurrencyDoubleListeners(miAmount, lpTemplate.miAmount);
		setupCurrencyDoubleListeners(textPercentMortgage, lpTemplate.miPercent);

		
		buttonMortgageIns.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				togglePercentMI();
			}
		});

		// finally the cutoff
		setupCurrencyDoubleListeners(miCutoffPercent, lpTemplate.miCutoffPercent);
		// The month uses the integer listener, which parses only the digits it keeps.
		setupCurrencyIntegerListeners(miCutoffMonth, lpTemplate.miCutoffMonth);
		
		//
		// save or cancel
		//
		btnDone.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// The flag is set before saving so that a later updateData saves again and then
				// clears it.
				btnDonePressed = true;
				saveData();
				// Removes this fragment at once, with no confirmation.
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});
		
		btnCancel.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v)
			{
				// Edits already committed stay on lpTemplate; only the flag is cleared, so a later
				// saveData persists only if a check box differs.
				isDirty = false;
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

	}
	
	//
	// property tax conversions
	//
	// ==============================================
	private void togglePercentPropertyTax()
	{
		// swap current state
		isPercentProperty = !isPercentProperty;

		// keep the non-current amount up to date and hidden
		if (!isPercentProperty)
		{
			// Switched to dollars: the percent text is set to 0, so only the dollar field holds a
			// value.
			textPercentProperty.setText(percentWatcher.format(0.0));
		}
		else
		{
			// Switched to percent: the dollar text is set to 0.
			propertyTaxAmount.setText(currencyFullWatcher.format(0.0));
		}

		// The template is not touched here; the next updateData reads the active field and, in
		// dollar mode, zeroes the stored percent.
		togglePercentPropertyTaxUI();
	}

	/**
	 * The button label names the mode the next tap switches to: " to $" while percent is active, "
	 * to %" while dollars are.
	 */
	private void togglePercentPropertyTaxUI()
	{
		if (isPercentProperty)
		{
			buttonPropertyTax.setText(" to $");
			setEditTextEnabled(textPercentProperty, true);
			setEditTextEnabled(propertyTaxAmount, false);
		}
		else
		{
			buttonPropertyTax.setText(" to %");
			setEditTextEnabled(textPercentProperty, false);
			setEditTextEnabled(propertyTaxAmount, true);
		}
	}

	/**
	 * Same steps as togglePercentPropertyTax, for the hazard row.
	 */
	private void togglePercentHazardAmount()
	{
		// swap current state
		isPercentHazard = !isPercentHazard;

		// keep the non-current amount up to date and hidden
		if (!isPercentHazard)
		{
			textPercentHazard.setText(percentWatcher.format(0.0));
		}
		else
		{
			hazardAmount.setText(currencyFullWatcher.format(0.0));
		}

		togglePercentHazardAmountUI();
	}

	private void togglePercentHazardAmountUI()
	{
		if (isPercentHazard)
		{
			buttonHazardIns.setText(" to $");
			setEditTextEnabled(textPercentHazard, true);
			setEditTextEnabled(hazardAmount, false);
		}
		else
		{
			buttonHazardIns.setText(" to %");
			setEditTextEnabled(textPercentHazard, false);
			setEditTextEnabled(hazardAmount, true);
		}
	}
	// ==============================================
	/**
	 * Handle toggling between PMI dollars and percent
	 */
	private void togglePercentMI()
	{
		// swap current state
		isPercentMortgage = !isPercentMortgage;

		// keep the non-current amount up to date and hidden
		if (!isPercentMortgage)
		{
			// Switched to dollars: unlike the other rows, MI sets its button, fields and check box
			// rows inline.
			buttonMortgageIns.setText(" to %");
			textPercentMortgage.setText(percentWatcher.format(0.0));
			setEditTextEnabled(textPercentMortgage, false);
			setEditTextEnabled(miAmount, true);

			// Strips %, $ and commas, e.g. "$1,250.00" becomes "1250.00". Empty text hides both
			// rows; otherwise only the tax-deductible row shows.
			String tmpPercent = miAmount.getText().toString().replaceAll("[\\%$,]", "");
			if (tmpPercent == null || tmpPercent.length() <= 0)
			{
				// hide cb layouts
				setViewVisibility(CalMIOnBalanceLayout, false);
				setViewVisibility(MITaxDeductibleLayout, false);
			}
			else
			{
				// show
				setViewVisibility(MITaxDeductibleLayout, true);
				setViewVisibility(CalMIOnBalanceLayout, false);
			}

		}
		else
		{
			buttonMortgageIns.setText(" to $");
			miAmount.setText(currencyFullWatcher.format(0.0));
			setEditTextEnabled(textPercentMortgage, true);
			setEditTextEnabled(miAmount, false);

			// In percent mode, any non-empty percent text shows both rows, including a "0" left by
			// an earlier switch to dollars.
			String tmpPercent = textPercentMortgage.getText().toString().replaceAll("[\\%$,]", "");
			if (tmpPercent == null || tmpPercent.length() <= 0)
			{
				// hide cb layouts
				setViewVisibility(CalMIOnBalanceLayout, false);
				setViewVisibility(MITaxDeductibleLayout, false);
			}
			else
			{
				// show
				setViewVisibility(CalMIOnBalanceLayout, true);
				setViewVisibility(MITaxDeductibleLayout, true);
			}

		}

		// Rebinds the view fields from rootView after the switch.
		setupGUI();
	}
	
	
	/**
	 * Updates the data when the field loses focus or enter is pressed
	 * and its value differs from the given one.
	 */
	private void setupCurrencyDoubleListeners(final EditText eSrc, double dSrc)
	{
		// The comparison value starts as the given value and is replaced by each value that is
		// passed on to updateData, so later edits compare against the last value taken.
		final double[] tempValue = { dSrc };
		
		// Fires on both gaining and losing focus, since hasFocus is not checked.
		eSrc.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Removes %, $ and commas before parsing; an empty result returns with the
				// baseline and template untouched.
				String text = eSrc.getText().toString().replaceAll("[\\%$,]", "");
				
				if (text == null || text.length() <= 0)
					return;
				
				double dText = Double.parseDouble(text);
				
				// This is an exact double comparison against the last value taken.
				if (dText == tempValue[0])
				{
					return;
				}
				else
				{
					// The keyboard is hidden only when the value differs from the baseline.
					InputMethodManager inputManager = (InputMethodManager) 
				            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

					inputManager.hideSoftInputFromWindow(eSrc.getWindowToken(), 0);					
				}
				
				// track changes and update all the stuff
				tempValue[0] = dText;
				// updateData re-reads every field, not just this one.
				updateData();
				
			}
		});
		// Enter or D-pad centre commits the same way; that key-down is consumed even when nothing
		// changed, while every other key event returns false.
		eSrc.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
				{
					// hide the keyboard
					String text = eSrc.getText().toString().replaceAll("[\\%$,]", "");
					
					if (text == null || text.length() <= 0)
						return true;
					
					double dText = Double.parseDouble(text);
					
					if (dText == tempValue[0])
					{
						return true;
					}
					else
					{
						InputMethodManager inputManager = (InputMethodManager) 
					            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

						inputManager.hideSoftInputFromWindow(eSrc.getWindowToken(), 0);					
					}
					// track changes and update all the stuff
					tempValue[0] = dText;
					updateData();
					return true;
				}
				return false;
			}
		});

	}

	
	
	/**
	 * Integer variant of setupCurrencyDoubleListeners.
	 */
	private void setupCurrencyIntegerListeners(EditText eSrc, int dSrc)
	{
		final int[] tempValue = { dSrc };
		
		eSrc.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Only the output of EdgeUtils.removeNonDigits is parsed; an empty result returns
				// without changes.
				String text = EdgeUtils.removeNonDigits(eSrc.getText().toString());
				
				if (text == null || text.length() <= 0)
					return;
				
				int dText = Integer.parseInt(text);

				if (dText == tempValue[0])
				{
					return;
				}
				else
				{
					InputMethodManager inputManager = (InputMethodManager) 
				            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

					inputManager.hideSoftInputFromWindow(eSrc.getWindowToken(), 0);					
				}
				
				// track changes and update all the stuff
				tempValue[0] = dText;
				updateData();

			}
		});
		// Enter or D-pad centre commits exactly as in the double variant.
		eSrc.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
						((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)))
				{
					// hide the keyboard
					String text = EdgeUtils.removeNonDigits(eSrc.getText().toString());
					
					if (text == null || text.length() <= 0)
						return true;
					
					int dText = Integer.parseInt(text);

					if (dText == tempValue[0])
					{
						return true;
					}
					else
					{
						InputMethodManager inputManager = (InputMethodManager) 
					            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 

						inputManager.hideSoftInputFromWindow(eSrc.getWindowToken(), 0);					
					}
					
					// track changes and update all the stuff
					tempValue[0] = dText;
					updateData();

					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Copies the edited field values into the template; called as fields
	 * are changed.
	 */
	protected void updateData()
	{
		// hazard insurance
		if (!isPercentHazard)
		{
			// A return of -1 from setCurrencyDoubleData means nothing to apply; any other value
			// becomes the amount, and the percent is zeroed so only one form stays set.
			double dCheck = EdgeUtils.setCurrencyDoubleData(hazardAmount, lpTemplate.hazardAmount);
			if (dCheck != -1)
			{
				lpTemplate.hazardAmount = dCheck;
				lpTemplate.hazardPercent = 0.0;
				isDirty = true;
			}
		}
		else
		{
			// The percent is passed and returned on the 0 to 100 scale and stored divided by 100,
			// e.g. 1.25 is stored as 0.0125; the dollar amount is left as it is.
			double dCheck = EdgeUtils.setCurrencyDoubleData(textPercentHazard, lpTemplate.hazardPercent * 100);
			if (dCheck != -1)
			{
				lpTemplate.hazardPercent = dCheck / 100;
				isDirty = true;
			}
		}

		// propertyTax
		if (!isPercentProperty)
		{
			double dCheck = EdgeUtils.setCurrencyDoubleData(propertyTaxAmount, lpTemplate.propertyTaxAmount);
			if (dCheck != -1)
			{
				lpTemplate.propertyTaxAmount = dCheck;
				lpTemplate.propertyTaxPercent = 0.0;
				isDirty = true;
			}
		}
		else
		{
			double dCheck = EdgeUtils.setCurrencyDoubleData(textPercentProperty, lpTemplate.propertyTaxPercent * 100);
			if (dCheck != -1)
			{
				lpTemplate.propertyTaxPercent = dCheck / 100;
				isDirty = true;
			}
		}

		if (!isPercentMortgage)
		{
			// The tax-deductible row and its check box follow whether the dollar text is empty,
			// before the amount is read.
			String tmpPercent = miAmount.getText().toString().replaceAll("[\\%$,]", "");
			if (tmpPercent == null || tmpPercent.length() <= 0)
			{
				// hide cb layouts
				setViewVisibility(MITaxDeductibleLayout, false);
				cbMITaxDeductible.setVisibility(View.GONE);
			}
			else
			{
				// show
				setViewVisibility(MITaxDeductibleLayout, true);
				cbMITaxDeductible.setVisibility(View.VISIBLE);
			}
			// setupGUI rebinds the view fields around the amount read.
			setupGUI();
			
			double dCheck = EdgeUtils.setCurrencyDoubleData(miAmount, lpTemplate.miAmount);
			if (dCheck != -1)
			{
				lpTemplate.miAmount = dCheck;
				lpTemplate.miPercent = 0.0;
				isDirty = true;
			}
			setupGUI();
		}
		else
		{
			String tmpPercent = textPercentMortgage.getText().toString().replaceAll("[\\%$,]", "");
			if (tmpPercent == null || tmpPercent.length() <= 0)
			{
				// hide cb layouts
				setViewVisibility(MITaxDeductibleLayout, false);
				setViewVisibility(CalMIOnBalanceLayout, false);
				cbMITaxDeductible.setVisibility(View.GONE);
				cbCalMIOnBalance.setVisibility(View.GONE);
			}
			else
			{
				// show
				setViewVisibility(MITaxDeductibleLayout, true);
				setViewVisibility(CalMIOnBalanceLayout, true);
				cbMITaxDeductible.setVisibility(View.VISIBLE);
				cbCalMIOnBalance.setVisibility(View.VISIBLE);
			}
			
			// Unlike the hazard and property percent paths, this one also zeroes miAmount.
			double dCheck = EdgeUtils.setCurrencyDoubleData(textPercentMortgage, lpTemplate.miPercent * 100);
			if (dCheck != -1)
			{
				lpTemplate.miPercent = dCheck / 100;
				lpTemplate.miAmount = 0.0;
	
				isDirty = true;
			}
			setupGUI();
		}

		// HOA, the other fee and the cutoff percent are compared as formatted text: any text that
		// differs from the formatted template value is passed through removeNonDoubles, parsed and
		// stored.
		if (!hoaAmount.getText().toString().equals(currencyFullWatcher.format(lpTemplate.hoaAmount))) {
			lpTemplate.hoaAmount = Double.parseDouble(EdgeUtils.removeNonDoubles(hoaAmount.getText().toString()));
			isDirty = true;
		}
		
		if (!otherFee.getText().toString().equals(currencyFullWatcher.format(lpTemplate.otherFee))) {
			lpTemplate.otherFee = Double.parseDouble(EdgeUtils.removeNonDoubles(otherFee.getText().toString()));
			isDirty = true;
		}
		
		// The text is compared with the fraction times 100 and stored times 0.01, e.g. text 78
		// stores 0.78.
		if (!miCutoffPercent.getText().toString().equals(percentWatcher.format(lpTemplate.miCutoffPercent * 100))) {
			// miCutoffPercent
			lpTemplate.miCutoffPercent = Double.parseDouble(EdgeUtils.removeNonDoubles(miCutoffPercent.getText().toString())) * 0.01;
			isDirty = true;
		}

		// miCutoffMonth
		int iCheck = EdgeUtils.setCurrencyIntegerData(miCutoffMonth, lpTemplate.miCutoffMonth);
		// setCurrencyIntegerData is read with the same -1 rule as its double counterpart.
		if (iCheck != -1)
		{
			lpTemplate.miCutoffMonth = iCheck;
			isDirty = true;
		}
		
		// if the user used the done button . . . save it all off
		if (btnDonePressed)
		{
			// Saves when Done set the flag; clearing it stops a repeat save on the next
			// updateData.
			saveData();
			btnDonePressed = false;
		}
		
		// The rows are finally set from the template values just written, overriding the
		// text-based visibility set above.
		toggleMIRelatedFields();
		
	}

	/*
	 * UTILITY METHODS 
	 */
	
	@Override
	protected void saveData()
	{		
		// The check boxes have no listeners, so their state reaches the template only here.
		if (cbMITaxDeductible.isChecked() != lpTemplate.miTaxDeductable)
		{
			lpTemplate.miTaxDeductable = cbMITaxDeductible.isChecked();
			isDirty = true;
		}
		
		if (cbCalMIOnBalance.isChecked() != lpTemplate.miCalcedOnBalance)
		{
			lpTemplate.miCalcedOnBalance = cbCalMIOnBalance.isChecked();
			isDirty = true;
		}
		
		// Persists only when something changed: the template goes to
		// DataUtils.saveLoanTemplateViaJson, then the base saveData runs, then the flag is
		// cleared.
		if(isDirty) {
			if(lpTemplate != null) {
				DataUtils.saveLoanTemplateViaJson(lpTemplate);
			}
			super.saveData();
			isDirty = false;
		}
	}

	@Override
	protected boolean needsSaving()
	{
		// Always reports false to the base class.
		return false;
	}
}
