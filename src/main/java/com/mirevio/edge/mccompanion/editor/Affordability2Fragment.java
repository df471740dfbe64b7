/*
 * Edits the client analysis's maximum and ideal mortgage payments, the new-home price range and
 * the desired cash-out. Each field shows its stored value through currencyWatcher.format, and the
 * watcher keeps the field formatted while the user types. saveData treats a field as changed only
 * when its text differs from the formatted stored value. It parses changed fields through
 * parseAmount and calls the base save if any field differed.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;

public class Affordability2Fragment extends ReportEditorBaseFragment
	{
	private final static String LOG_TAG = "Affordability2Fragment";

	EditText						maxPayment;

	EditText						idealPayment;

	EditText						low;

	EditText						high;

	EditText						cashout;
	
	private TextView titleLabel;

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		View view = inflater.inflate (R.layout.fragment_affordability2, container, false);

		init(); // init data
		
		// Without an analysis, no field is bound and the bare layout is returned.
		if (editor.getAnalysis () == null)
			{
			Log.e (LOG_TAG, "analysis null");
			return view;
			}

		titleLabel = (TextView) view.findViewById (R.id.titleLabel);
		// The title is personalised only when the contact has a non-empty first name; otherwise
		// the layout's default title stays.
		if (editor.getContact ().firstName != null && editor.getContact ().firstName.length () > 0)
			titleLabel.setText ("What would " + editor.getContact ().firstName + " like to spend?");

		ClientAnalysis ca = editor.getClientAnalysis ();
		maxPayment = (EditText) view.findViewById (R.id.max_payment);
		idealPayment = (EditText) view.findViewById (R.id.ideal_payment);
		low = (EditText) view.findViewById (R.id.low);
		high = (EditText) view.findViewById (R.id.high);
		cashout = (EditText) view.findViewById (R.id.desired_cashout);
		if (ca != null)
			{
            maxPayment.setText(currencyWatcher.format(ca.maxMortgagePayment));
			maxPayment.addTextChangedListener (currencyWatcher);
			idealPayment.setText (currencyWatcher.format (ca.idealMortgagePayment));
			idealPayment.addTextChangedListener (currencyWatcher);
			low.setText (currencyWatcher.format (ca.newHomePriceRangeStart));
			low.addTextChangedListener (currencyWatcher);
			high.setText (currencyWatcher.format (ca.newHomePriceRangeEnd));
			high.addTextChangedListener (currencyWatcher);
			cashout.setText (currencyWatcher.format (ca.desiredCashOut));
			cashout.addTextChangedListener (currencyWatcher);
			}

		return view;
		}

	@Override
	protected void saveData ()
		{
		boolean dirty = false;

		ClientAnalysis ca = editor.getClientAnalysis ();
		if (ca == null)
			return;
        // Reformatting the stored value gives the same string as an untouched field, so only
        // edited fields reach parseAmount.
        if (!maxPayment.getText ().toString ().equals(currencyWatcher .format (ca.maxMortgagePayment)))
            {
            ca.maxMortgagePayment = parseAmount (maxPayment.getText ().toString (), ca.maxMortgagePayment);
                    dirty = true;
            }


		if (!idealPayment.getText ().toString ().equals (currencyWatcher .format (ca.idealMortgagePayment)))
			{
			ca.idealMortgagePayment = parseAmount (idealPayment.getText ().toString (), ca.idealMortgagePayment);
			dirty = true;
			}

		if (!low.getText ().toString ().equals (currencyWatcher.format (ca.newHomePriceRangeStart)))
			{
			ca.newHomePriceRangeStart = parseAmount (low.getText ().toString (), ca.newHomePriceRangeStart);
			dirty = true;
			}

		if (!high.getText ().toString ().equals (currencyWatcher.format (ca.newHomePriceRangeEnd)))
			{
			ca.newHomePriceRangeEnd = parseAmount (high.getText ().toString (), ca.newHomePriceRangeEnd);
			dirty = true;
			}

		if (!cashout.getText ().toString ().equals (currencyWatcher.format (ca.desiredCashOut)))
			{
			ca.desiredCashOut = parseAmount (cashout.getText ().toString (), ca.desiredCashOut);
			dirty = true;
			}

		// The base save runs only when at least one field's text differed from its stored value.
		if (dirty)
			super.saveData ();
		}

	/**
	 * If the text strips to nothing, such as a cleared field, the current value is returned
	 * unchanged instead of letting parseDouble fail on an empty string; the caller still marks the
	 * form dirty.
	 */
	private static double parseAmount (String text, double current)
		{
		String digits = EdgeUtils.removeNonDoubles (text);
		if (digits == null || digits.length () == 0)
			return current;
		return Double.parseDouble (digits);
		}

	@Override
	protected boolean needsSaving ()
		{
		return true;
		}

	}
