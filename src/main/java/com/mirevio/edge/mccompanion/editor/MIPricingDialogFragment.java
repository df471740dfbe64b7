/*
 * Shows a non-cancelable dialog with an MI pricing result and, on confirmation, opens
 * Product3Fragment in the activity's product container with that result as its arguments. Callers
 * must use the setters before the dialog is created, because onCreateDialog reads the fields once
 * to fill the view and the OK handler reads them again to build the arguments. mipType picks which
 * of three result layouts is visible, and cancel closes the dialog without passing anything on.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;

public class MIPricingDialogFragment extends DialogFragment {
	
	private Button btn_ok;
	private Button btn_cancel;
	private String MIDisclaimerText;
	/**
	 * Defaults to 0 when no setter is called and is passed on unchanged as MIP_DURATION_TYPE.
	 */
	private int mipMIDurationType  = 0;
	private double mipMIAmount;
	private double mipMIPercent;
	private String MIPercentage;
	/**
	 * Display text only; the number handed on in the arguments is mipMIAmount.
	 */
	private String MITotalAmount;
	private String MIRateQuoteID = null;
	private String MI_PDF_Link = null;
	/**
	 * -1 means unset, and in that case the CASHOUT_FOR_RENOVATION key is left out of the
	 * arguments.
	 */
	private int renovationVal = -1;
	/**
	 * -1 means unset: no case of the switch matches it, so all three result layouts keep the
	 * visibility the layout file gives them.
	 */
	private int mipType = -1;

	View view = null;
	RelativeLayout mgicResultLayout=null,archResultLayout=null,nationalResultLayout=null;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		
		view = getActivity().getLayoutInflater().inflate(R.layout.mi_pricing_result_dialog, null);
		// The dialog can then close only through its two buttons, not by a back press or an
		// outside touch.
		setCancelable(false);
		
		Typeface fontBold = null;
	    AssetManager am      = getResources().getAssets();
	    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.O)
			fontBold     = Typeface.createFromAsset(am, "fonts/FuturaCondensed.ttf");
		else
			fontBold = Typeface.createFromAsset(am, "fonts/InterVariable.ttf");
	    Typeface fontNormal = Typeface.createFromAsset(am, "fonts/InterVariable.ttf");
		
		mgicResultLayout = (RelativeLayout)view.findViewById(R.id.mgic_result_layout);
		archResultLayout = (RelativeLayout)view.findViewById(R.id.arch_result_layout);
		nationalResultLayout = (RelativeLayout)view.findViewById(R.id.national_result_layout);
		// Show only the result layout of the selected MI provider
		switch(mipType) {
			case 0:
				mgicResultLayout.setVisibility(View.VISIBLE);
				archResultLayout.setVisibility(View.GONE);
				nationalResultLayout.setVisibility(View.GONE);
				break;
			case 1:
				archResultLayout.setVisibility(View.VISIBLE);
				mgicResultLayout.setVisibility(View.GONE);
				nationalResultLayout.setVisibility(View.GONE);
				break;
			case 2:
				nationalResultLayout.setVisibility(View.VISIBLE);
				mgicResultLayout.setVisibility(View.GONE);
				archResultLayout.setVisibility(View.GONE);
				break;
			default:
		}
		// A text view whose value was never set keeps its layout text.
		TextView total_amount = (TextView)view.findViewById(R.id.mi_total_amount);
		if (MITotalAmount!=null)
			total_amount.setText(MITotalAmount);
		TextView rate_quote_id = (TextView)view.findViewById(R.id.mi_rate_quote_id);
		if (MIRateQuoteID!=null)
			rate_quote_id.setText(MIRateQuoteID);
		TextView disclaimerTxt = (TextView)view.findViewById(R.id.rate_quote_body);
		if (MIDisclaimerText!=null)
			disclaimerTxt.setText(MIDisclaimerText);
		
		btn_ok = (Button)view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// LoanProductTemplateId is always -1 and container_type is always
				// ProductFragment.PRODUCT_CONTAINER; the other arguments carry the values set on
				// this dialog.
				Fragment frag = new Product3Fragment();
				Bundle b = new Bundle();
				b.putInt("LoanProductTemplateId", -1);
				b.putInt("container_type",ProductFragment.PRODUCT_CONTAINER);
				b.putInt("MIP_DURATION_TYPE",mipMIDurationType);
				b.putDouble("MIP_MI_AMOUNT",mipMIAmount);
				b.putDouble("MIP_MI_PERCENT",mipMIPercent);
				b.putInt("MIPType",mipType);
				b.putString("MIPRateQuoteID",MIRateQuoteID);
				b.putString("MIPRatePDFLink",MI_PDF_Link);
				if (renovationVal!=-1)
					b.putInt("CASHOUT_FOR_RENOVATION",renovationVal);				
				frag.setArguments(b);
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.product_container,frag).commit();
			}
		});
		btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		builder.setView(view);
		AlertDialog dialog = builder.create();
		// The window exists only once create has built the dialog, so the background is set
		// afterwards.
		dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog));

		return dialog;
	}
	public void setDisclaimerText(String disclaimer) {
		MIDisclaimerText = disclaimer;
	}
	public void setMIDurationType(int durationType) {
		mipMIDurationType = durationType;
	}
	/**
	 * Keeps the number for the arguments and its Double.toString text for display, e.g. 1250.5
	 * becomes "1250.5" and 900 becomes "900.0".
	 */
	public void setMITotalAmount(double MIAmount) {
		mipMIAmount = MIAmount;
		MITotalAmount = Double.toString(MIAmount);
	}
	public void setMIPercent(double MIPercent) {
		mipMIPercent = MIPercent;
	}
	public void setMIRateQuoteID(String MITotalAmount) {
		MIRateQuoteID = MITotalAmount;
	}
	/**
	 * Never shown in the dialog; only passed on as MIPRatePDFLink.
	 */
	public void setMIRatePDFLink(String PDF_Link) {
		MI_PDF_Link = PDF_Link;
	}
	public void setRenovationVal(int val) {
		renovationVal = val;
	}
	/**
	 * 0, 1 and 2 show mgicResultLayout, archResultLayout and nationalResultLayout respectively.
	 */
	public void setMIPType(int type) {
		mipType = type;
	}
}
