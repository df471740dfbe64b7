/*
 * Collects affordability inputs: gross income, non-mortgage debt and payments, tax bracket,
 * savings, standard deduction, credit status, expense period and filing status. onCreateView fills
 * each field from the client analysis or client, formats it through currencyWatcher or
 * percentWatcher, and attaches that watcher so typing keeps the format. saveData compares each
 * field's text with the formatted stored value, parses only fields that differ, updates the radio
 * and spinner codes, and calls the base save only if something changed. Percentages are stored as
 * fractions and shown multiplied by 100. The filing status row is visible only while the tax
 * bracket is positive.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;

public class Affordability1Fragment extends ReportEditorBaseFragment
	{
	private final static String	LOG_TAG					= "Affordability1Fragment";

	private static final String	FIND_TAX_BRACKET		= "http://www.moneychimp.com/features/tax_brackets.htm";

	private static final String	FIND_TAX_BRACKET_1	= "http://video-site.example/taxbrackets";

	EditText							maxPayment;

	EditText							nonmtgDebt;

	EditText							nonmtgPayment;

	EditText							taxBracket;

	EditText							savingsBalance;

	EditText							savingsRate;

	RadioGroup						rg1;

	RadioGroup						rg2;

	EditText							etStdDeduction;

	/**
	 * The spinner position is stored directly as ca.filingStatus, so this order defines the codes:
	 * 0 Single, 1 Married Filing Jointly, 2 Married Filing Separately, 3 Head of Household.
	 */
	private String[]				filingSelectionArray	= { "Single", "Married Filing Jointly", "Married Filing Separately", "Head of Household" };

	/**
	 * Mirrors the spinner selection; saveData compares it with ca.filingStatus.
	 */
	private int						selectedFilingStatus = 0;

	LinearLayout					filingStatusLayout = null;

	View								filingStatusLayoutDivider = null;

	private Button					btnFindTaxBracket;

	private TextView				titleLabel;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		// init runs before inflating, because the code below reads the editor's analysis, contact
		// and client.
		init(); // init data

		View view = inflater.inflate (R.layout.fragment_affordability1, container, false);

		// Without an analysis, no field is bound or filled, and the bare layout is returned.
		if (editor.getAnalysis () == null)
			{
			Log.e (LOG_TAG, "analysis null");
			return view;
			}

		titleLabel = (TextView) view.findViewById (R.id.titleLabel);
		if (editor.getContact ().firstName != null && editor.getContact ().firstName.length () > 0)
			{
			titleLabel.setText ("Let's find out what " + editor.getContact ().firstName + " can afford.");
			}

		btnFindTaxBracket = (Button) view.findViewById (R.id.btn_tax_bracket);
		ClientAnalysis ca = editor.getClientAnalysis ();
		maxPayment = (EditText) view.findViewById (R.id.annual_gross);
		nonmtgDebt = (EditText) view.findViewById (R.id.nonmtg_debt);
		nonmtgPayment = (EditText) view.findViewById (R.id.nonmtg_payment);
		taxBracket = (EditText) view.findViewById (R.id.tax_bracket);
		savingsBalance = (EditText) view.findViewById (R.id.savings_balance);
		savingsRate = (EditText) view.findViewById (R.id.savings_rate);
		rg1 = (RadioGroup) view.findViewById (R.id.rg1);
		rg2 = (RadioGroup) view.findViewById (R.id.rg2);
		Spinner spinner = (Spinner) view.findViewById(R.id.spinner_filing_status);
		filingStatusLayout = (LinearLayout)view.findViewById(R.id.layout_filing_status);
		filingStatusLayoutDivider = (View)view.findViewById(R.id.filing_status_layout_divider);
		etStdDeduction = (EditText) view.findViewById(R.id.std_deduction);
		Client client = editor.getClient();
		// The standard deduction is stored on the client, not on the client analysis, so it is
		// filled even when ca is null.
		if (client != null)
			{
			etStdDeduction.setText (currencyWatcher.format (client.standardDeduction));
			etStdDeduction.addTextChangedListener (currencyWatcher);
			}
		
		if (ca != null)
			{
			maxPayment.setText (currencyWatcher.format (ca.grossIncome));
			maxPayment.addTextChangedListener (currencyWatcher);
			nonmtgDebt.setText (currencyWatcher.format (ca.debtAmount));
			nonmtgDebt.addTextChangedListener (currencyWatcher);
			nonmtgPayment.setText (currencyWatcher.format (ca.totalExpense));
			nonmtgPayment.addTextChangedListener (currencyWatcher);
			// Sets the initial visibility using the same positive-bracket rule that the watcher
			// below applies while typing.
			if (ca.taxBracket > 0)
				{
				filingStatusLayout.setVisibility(View.VISIBLE);
				filingStatusLayoutDivider.setVisibility(View.VISIBLE);
				}
			else
				{
				filingStatusLayout.setVisibility(View.GONE);
				filingStatusLayoutDivider.setVisibility(View.GONE);
				}
			// A stored fraction of 0.22 is shown as 22 through percentWatcher.
			taxBracket.setText (percentWatcher.format (ca.taxBracket * 100.00));
			taxBracket.addTextChangedListener (percentWatcher);
			// Filing status is only shown while a positive tax bracket is entered
			taxBracket.addTextChangedListener (new TextWatcher()
				{
			
					@Override
					public void onTextChanged (CharSequence s, int start, int before, int count)
						{
						}
					@Override
					public void beforeTextChanged (CharSequence s, int start, int count, int after)
						{
						}
					@Override
					public void afterTextChanged (Editable s)
						{
						// Currency, percent and comma characters are stripped before parsing, so
						// "22%" gives 22 and shows the row; text that fails to parse counts as 0
						// and hides it.
						if (taxBracket != null && taxBracket.length() > 0)
							{
							double rate = 0;
							try
								{
								rate = Double.parseDouble(taxBracket.getText().toString().replaceAll("[\\$£€%,]", ""));
								}
							catch (NumberFormatException e)
								{
								rate = 0;
								}
							if (rate > 0)
								{
								filingStatusLayout.setVisibility(View.VISIBLE);
								filingStatusLayoutDivider.setVisibility(View.VISIBLE);
								}
							else
								{
								filingStatusLayout.setVisibility(View.GONE);
								filingStatusLayoutDivider.setVisibility(View.GONE);
								}
							}
						else
							{
							filingStatusLayout.setVisibility(View.GONE);
							filingStatusLayoutDivider.setVisibility(View.GONE);
							}
						
						}
					});
			// The adapter uses the editor as its context and filingSelectionArray as its item
			// list.
			ArrayAdapter<String> filingArrayAdapter = new ArrayAdapter<String> (
									editor,
									R.layout.spinner_item,
									filingSelectionArray);
			
			spinner.setAdapter (filingArrayAdapter);

			savingsBalance.setText (currencyWatcher.format (ca.savingsAmount));
			savingsBalance.addTextChangedListener (currencyWatcher);
			savingsRate.setText (percentWatcher.format (ca.savingsRate * 100.00));
			savingsRate.addTextChangedListener (percentWatcher);

			// Starting from the stored code means saveData sees no change unless the user picks
			// another status.
			this.selectedFilingStatus = ca.filingStatus;
			
			// Codes 1, 2 and 3 map to good, bad and excellent; any other code checks rb_none. This
			// mapping must match the switch in saveData.
			int resourceId = R.id.rb_none;
			switch (ca.creditStatus)
				{
					case 1:
						resourceId = R.id.rb_good;
						break;
					case 2:
						resourceId = R.id.rb_bad;
						break;
					case 3:
						resourceId = R.id.rb_excellent;
						break;
				}
			rg1.check (resourceId);

			if (ca.expenseIsMonthly)
				rg2.check (R.id.rb_monthly);
			else
				rg2.check (R.id.rb_annual);

			Button b = (Button)view.findViewById (R.id.taxCreditButton);
			b.setOnClickListener (new View.OnClickListener ()
				{
				@Override
				public void onClick (View v)
					{
			        getTaxCredits();
					}
				});
			
			// The selection is set before the listener is attached, and the position equals the
			// stored code, so the array order must match the codes.
			spinner.setSelection (ca.filingStatus);
			spinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener ()
				{
					@Override
					public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
						{
						selectedFilingStatus = position;
						}

					@Override
					public void onNothingSelected (AdapterView<?> parent)
						{
						}
				});
			}

		btnFindTaxBracket.setOnClickListener (new View.OnClickListener ()
			{
				@Override
				public void onClick (View v)
					{
					// Opens FIND_TAX_BRACKET_1 with a VIEW intent, leaving the choice of handling
					// app to the system.
					Intent intent = new Intent ("android.intent.action.VIEW");
					intent.setData (Uri.parse (FIND_TAX_BRACKET_1));
					getActivity ().startActivity (intent);
					}
			});

		return view;
		}

	private void getTaxCredits()
		{
		// The tax credit screen replaces affordability_container and is added to the back stack,
		// so Back returns to this form.
		TaxCreditFragment editFragment = new TaxCreditFragment ();
		editor.getSupportFragmentManager().beginTransaction()
			.replace(R.id.affordability_container, editFragment)
			.addToBackStack(null)
			.commit();
		}
	
	@Override
	protected void saveData ()
		{
		boolean dirty = false;
		String v;

		ClientAnalysis ca = editor.getClientAnalysis ();
		Client client = editor.getClient ();
		// Both objects receive values below, so nothing is saved if either one is missing.
		if (client == null)
			return;

		if (ca == null)
			return;

		int status = 0;
		// This reverses the mapping from onCreateView; rb_none, or no checked button, gives 0.
		switch (rg1.getCheckedRadioButtonId ())
			{
				case R.id.rb_good:
					status = 1;
					break;
				case R.id.rb_bad:
					status = 2;
					break;
				case R.id.rb_excellent:
					status = 3;
					break;
			}

		boolean monthly = (rg2.getCheckedRadioButtonId () == R.id.rb_monthly);

		v = maxPayment.getText ().toString ();
		// Text equal to the formatted stored value means the field is untouched; skipping it
		// avoids re-parsing the value and marking the form dirty.
		if (v != null
					&& v.length () > 0
					&& !v.equals (currencyWatcher.format (ca.grossIncome)))
			{
			ca.grossIncome = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			dirty = true;
			}

		v = nonmtgDebt.getText ().toString ();
		if (v != null
					&& v.length () > 0
					&& !v.equals (currencyWatcher.format (ca.debtAmount)))
			{
			ca.debtAmount = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			dirty = true;
			}

		v = nonmtgPayment.getText ().toString ();
		if (v != null
					&& v.length () > 0
					&& !v.equals (currencyWatcher.format (ca.totalExpense)))
			{
			ca.totalExpense = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			dirty = true;
			}

		v = taxBracket.getText ().toString ();
		if (v != null
					&& v.length () > 0
					&& !v.equals (percentWatcher.format (ca.taxBracket * 100.00)))
			{
			// The entered percent becomes a fraction, for example 22 × 0.01 = 0.22, matching the
			// ×100 used for display.
			ca.taxBracket = Double.parseDouble (EdgeUtils.removeNonDoubles (v)) * 0.01;
			dirty = true;
			}

		v = savingsBalance.getText ().toString ();
		if (v != null
					&& v.length () > 0
					&& !v.equals (currencyWatcher.format (ca.savingsAmount)))
			{
			ca.savingsAmount = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			dirty = true;
			}

		v = savingsRate.getText ().toString ();
		if (v != null
					&& v.length () > 0
					&& !v.equals (percentWatcher.format (ca.savingsRate * 100.00)))
			{
			ca.savingsRate = Double.parseDouble (EdgeUtils.removeNonDoubles (v)) * 0.01;
			dirty = true;
			}

		v = etStdDeduction.getText().toString();
		if (v != null
			&& v.length () > 0
			&& !v.equals (currencyWatcher.format (client.standardDeduction)))
			{
			client.standardDeduction = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			dirty = true;
			}

		
		// Changes to the radio groups and the spinner also mark the form dirty.
		if (monthly != ca.expenseIsMonthly)
			{
			ca.expenseIsMonthly = monthly;
			dirty = true;
			}

		if (status != ca.creditStatus)
			{
			ca.creditStatus = status;
			dirty = true;
			}
		
		if (this.selectedFilingStatus != ca.filingStatus)
			{
			ca.filingStatus = this.selectedFilingStatus;
			dirty = true;
			}
		
		// The base save runs only when at least one value changed.
		if (dirty)
			super.saveData ();
		}

	@Override
	protected boolean needsSaving ()
		{
		return true;
		}

	}
