/*
 * Edits one rate-adjustment entry (month, adjustment, effective rate) in an ARM detail's
 * adjustment list. The ARM detail comes either from a stored loan product template or from the
 * client analysis and current loan product. onCreateView reads the position and template id from
 * saved state or arguments, picks the ARM detail, then selects the existing entry or creates a
 * blank one and shows its values. Done hides the keyboard and calls saveData, which writes the
 * parsed fields into the entry, appends a new entry, and persists before the back stack is popped.
 * Cancel pops the back stack without calling saveData.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.ARMDetail;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.RateAdjustmentItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorRateAdjustmentItem;

public class ARMDetailFragment extends ReportEditorBaseFragment
{
	private final static String LOG_TAG = "ARMDetailFragment";

	EditText									month			= null;

	EditText									adj				= null;

	EditText									rate			= null;

	RateAdjustmentItem						item			= null;

	/**
	 * -1 means no template, so getArmDetail supplies the ARM detail from the editor instead.
	 */
	private int									loanProductTemplateId				= -1;

	LoanProductTemplate						lpTemplate		= null;

	/**
	 * -1 marks a new entry that saveData appends to loanARM; any other value indexes an existing
	 * entry.
	 */
	private int									positionIndex	= 0;

	/**
	 * Together with isExist, selects which of the four loans getArmDetail reads from.
	 */
	private boolean							is2nd				= false;

	private boolean							isExist			= false;

	ARMDetail								armDetail		= null;

	VectorRateAdjustmentItem			loanARM			= null;

	/**
	 * Done sets this before saveData, so a save from Done always persists.
	 */
	boolean									isDirty			= false;

	public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
		{
		menu.clear();
		}

	@Override
	public void onSaveInstanceState (Bundle outState)
		{
		super.onSaveInstanceState (outState);
		// is2nd and isExist are not saved here because onCreateView reads them from the arguments
		// on every creation.
		outState.putInt ("PositionIndex", positionIndex);
		outState.putInt ("LoanProductTemplateId", loanProductTemplateId);
		}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
		View view = inflater.inflate (R.layout.fragment_arm_details, container, false);

		// In case this fragment was started with special arguments:
		Bundle args = getArguments ();

		// Saved state takes precedence over arguments, so a recreated fragment keeps editing the
		// same entry.
		if (savedInstanceState != null)
			{
			// Restore
			positionIndex = savedInstanceState.getInt ("PositionIndex", 0);
			loanProductTemplateId = savedInstanceState.getInt ("LoanProductTemplateId");
			}
		else if (args != null)
			{
			positionIndex = args.getInt ("PositionIndex", 0);
			loanProductTemplateId = args.getInt ("LoanProductTemplateId", -1);
			}

		if (args != null)
			{
			is2nd = args.getBoolean ("LoanIs2ndId");
			isExist = args.getBoolean ("LoanIsExistId");
			// A template id selects the template path (initSetting plus a template lookup);
			// otherwise the editor data is used through init.
			if (loanProductTemplateId != -1)
				{
				initSetting();
				lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);
				}
			else
				{
				init(); // init data
				}
			}
		else
			{
			init(); // init data
			}

		this.setHasOptionsMenu (true);

		Typeface tf = Typeface.createFromAsset (getActivity ().getAssets (), "fonts/InterVariable.ttf");

		// lpTemplate is loaded only when the id is not -1, so this test matches the branch that
		// filled it.
		armDetail = (loanProductTemplateId != -1) ? lpTemplate.armDetail : getArmDetail();
		loanARM = armDetail.armAdjustments;
		// A new item is only placed in loanARM by saveData, so cancelling leaves the list
		// unchanged.
		item = (positionIndex == -1) ? new RateAdjustmentItem () : loanARM.get (positionIndex);

		month = (EditText) view.findViewById (R.id.arm_month);
		adj = (EditText) view.findViewById (R.id.arm_adj);
		rate = (EditText) view.findViewById (R.id.arm_rate);
		month.setText (Integer.toString (item.month));
		adj.setText (Double.toString (item.adjustment));
		rate.setText (Double.toString (item.effectiveRate));

		Button btnDone = (Button) view.findViewById (R.id.btn_done);
		btnDone.setTypeface (tf, Typeface.NORMAL);
		btnDone.setOnClickListener (new View.OnClickListener ()
			{
				@Override
				public void onClick (View v)
					{
					InputMethodManager imm = (InputMethodManager) getActivity ().getSystemService (Context.INPUT_METHOD_SERVICE);
					// Each field's window token is passed, so the keyboard is hidden whichever
					// field had focus.
					imm.hideSoftInputFromWindow (month.getWindowToken (), 0);
					imm.hideSoftInputFromWindow (adj.getWindowToken (), 0);
					imm.hideSoftInputFromWindow (rate.getWindowToken (), 0);

					isDirty = true;
					// Values are saved while the views still exist and before the fragment is
					// popped.
					saveData ();
					getActivity ().getSupportFragmentManager ().popBackStackImmediate ();
					}
			});

		Button btnCancel = (Button) view.findViewById (R.id.btn_cancel);
		btnCancel.setTypeface (tf, Typeface.NORMAL);
		btnCancel.setOnClickListener (new View.OnClickListener ()
			{
				@Override
				public void onClick (View v)
					{
					isDirty = false;
					getActivity ().getSupportFragmentManager ().popBackStackImmediate ();
					}
			});

		return view;
		}

	// get arm detail
	private ARMDetail getArmDetail ()
		{
		ClientAnalysis ca = editor.getClientAnalysis ();

		// isExist picks the existing first or second loan from the client analysis; otherwise the
		// current loan product's firstTd or secondTd is used.
		return (isExist) ? (is2nd) ? ca.existingSecond.armDetail : ca.existingFirst.armDetail
					: (is2nd) ? editor.getCurrentLoanProduct ().secondTd.armDetail : editor.getCurrentLoanProduct ().firstTd.armDetail;
		}

	@Override
	protected void saveData ()
		{
		String v;

		v = month.getText ().toString ();
		// An empty field leaves the item's current value in place.
		if (v != null && v.length () > 0)
			{
			item.month = Integer.parseInt (EdgeUtils.removeNonDoubles (v));
			isDirty = true;
			}

		v = adj.getText ().toString ();
		if (v != null && v.length () > 0)
			{
			item.adjustment = Double.parseDouble (EdgeUtils.removeNonDoubles (v));
			isDirty = true;
			}

		v = rate.getText ().toString ();
		if (v != null && v.length () > 0)
			{
			// Strips percent, dollar and comma characters, so "5.25%" parses to 5.25.
			item.effectiveRate = Double.parseDouble (v.replaceAll ("[\\%$,]", ""));
			isDirty = true;
			}

		// A new item is appended even if every field was empty, keeping its default values.
		if (positionIndex == -1)
			loanARM.add (item);

		if (isDirty)
			{
			// Template edits are written through DataUtils as well as through the base save.
			if (lpTemplate != null)
				DataUtils.saveLoanTemplateViaJson(lpTemplate);
			super.saveData ();
			}
		}

	@Override
	protected boolean needsSaving ()
		{
		return false;
		}

	}
