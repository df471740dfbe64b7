/*
 * Shows and edits a list of closing-cost fee items in one of three modes chosen from the fragment
 * arguments. When LoanProductTemplateId is at least 0 it edits a loan product template's fees,
 * when FeeTemplateId is at least 0 it edits a user fee template's items, and otherwise it edits
 * the fees of the current product's first loan in the report editor. onCreateView picks the mode
 * and loads that mode's data into fields, then setupListeners builds the list through
 * manageListView, which copies the data into the shared rowItems list and tracks the selected row
 * in positionIndex. Add and edit open a fee detail fragment, delete removes the selected item in
 * place, and applying a template or clearing fees rewrites the data and rebuilds the adapter. In
 * loan mode the nested LoanFeeCalculation supplies the payer totals for the summary lines, and
 * saveData persists whatever data the active mode owns.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.ClosingCostItemsAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.VectorFeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateFee;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * The mode is fixed when the view is created by the two template ids below. Every later method
 * checks loanProductTemplateId first, then feeTemplateId, and otherwise falls back to loan fees,
 * so if both ids were set the product template mode would win.
 */
public class ClosingCostDetailsFragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "";
	private CheckBox cbAddFeesToLoan1;	// closing corp
	private CheckBox cbAddFeesToLoan2;	// lode star
	private CheckBox cbAddFeesToLoan3;	// guaranted rate
	private CheckBox cbAddFeesToLoan4;  // first american
	/**
	 * Raw backing list shared by every adapter this fragment builds. Each rebuild clears it and
	 * refills it from the current mode's data, so it never holds items from two modes at once.
	 */
	List rowItems = new ArrayList();
	/**
	 * Operation codes passed to manageFeeItem. Only DELETE_FEE_ITEM is compared explicitly; any
	 * other code takes the add or edit path.
	 */
	private int ADD_FEE_ITEM = 0;
	private int EDIT_FEE_ITEM = 1;
	private int DELETE_FEE_ITEM = 2;
	/**
	 * Fee name of the selected row, or "" when the list is empty or the name is null.
	 * manageListView resets it to "" before each rebuild.
	 */
	private String templateSelected = null;
	/**
	 * Selected row, shared by all three modes. It is set by row taps and reset to 0 after a
	 * delete or an applied template.
	 */
	private int positionIndex = 0;
	private ListView listView = null;
	/**
	 * These three hold -1 unless the fragment arguments supply a value. A value of -1 means that
	 * mode is not active.
	 */
	private int loanProductTemplateId = -1;
	private int feeTemplateId = -1;
	/**
	 * Read from the arguments alongside the other two ids, but it takes no part in choosing the
	 * mode.
	 */
	private int ccFeeTemplateId = -1;
	
	/**
	 * Only the fields for the active mode are filled: loanFees in loan mode, templateFees and
	 * lpTemplate for a product template, and feeTemplate and feeTemplateItems for a user fee
	 * template.
	 */
	VectorLoanFeeItem loanFees = null;
	VectorProductTemplateFee templateFees = null;
	LoanProductTemplate lpTemplate = null;
	FeeTemplate feeTemplate = null;
	VectorFeeTemplateItem feeTemplateItems = null;
	
	LinearLayout llCCBtnFeeTemplate = null;
	LinearLayout llLSBtnFeeTemplate = null;
	LinearLayout llGRBtnFeeTemplate = null;
	LinearLayout llFABtnFeeTemplate = null;
	/**
	 * Both are set as side effects of getLoanFeeItems. Outside the report editor they stay null.
	 */
	LoanProduct loanProduct = null;
	Loan loan = null;

    Button feeTemplateList = null;
	Button clearAllFees = null;
	Button ccFeeTemplateList = null;
	ImageButton grFeeTemplateList = null;
	ImageButton lsFeeTemplateList = null;
	ImageButton faFeeTemplateList = null;
	Button grTemplateList = null;

	Button btnAddFee = null;
	Button btnEditFee = null;
	Button btnDeleteFee = null;
	Button btnFeeDone = null;

	TextView ccTitle = null;

	/**
	 * setHasOptionsMenu(true) in onCreateView makes this callback run, so clearing the menu hides
	 * every action item while this screen is shown.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    // This clears the menu
		menu.clear();
	}

	/**
	 * Setup runs in a fixed order: choose the mode and load its data, wire the provider button and
	 * checkbox, then setupListeners builds the list. Template actions and the summary are attached
	 * last because they depend on fields filled earlier.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view = inflater.inflate(R.layout.fragment_closing_cost_details, container, false);
		Bundle bundle = getArguments();
	
		LinearLayout llFeeStatus = (LinearLayout) view.findViewById(R.id.Loan_fee_status_lines);
	
		ccFeeTemplateList = 	(Button) view.findViewById(R.id.btn_closing_corp_fee_template);
		faFeeTemplateList =   (ImageButton) view.findViewById(R.id.btn_first_american_template);
        grFeeTemplateList = 	(ImageButton) view.findViewById(R.id.btn_guaranteed_rate_template);
		lsFeeTemplateList = 	(ImageButton) view.findViewById(R.id.btn_lode_star_fee_template);
		// This color is set before the provider type is known, so it applies even when that
		// button's layout is hidden later.
		lsFeeTemplateList.setBackgroundColor(Color.parseColor("#184e70")); // lode star default active template
		llCCBtnFeeTemplate = (LinearLayout) view.findViewById(R.id.btn_closing_corp_fee_template_layout);
		llLSBtnFeeTemplate = (LinearLayout) view.findViewById(R.id.btn_lode_star_fee_template_layout);
		llGRBtnFeeTemplate = (LinearLayout) view.findViewById(R.id.btn_guaranteed_rate_template_layout);
		llFABtnFeeTemplate = (LinearLayout) view.findViewById(R.id.btn_first_american_fee_template_layout);
	
		feeTemplateList = 	(Button) view.findViewById(R.id.btn_fee_template);
		clearAllFees =		(Button) view.findViewById(R.id.btn_clear_all_fees); 
		cbAddFeesToLoan1 =  (CheckBox) view.findViewById(R.id.cb_add_all_fees_to_loan1);
		cbAddFeesToLoan2 =  (CheckBox) view.findViewById(R.id.cb_add_all_fees_to_loan2);
		cbAddFeesToLoan3 =  (CheckBox) view.findViewById(R.id.cb_add_all_fees_to_loan3);
		cbAddFeesToLoan4 =  (CheckBox) view.findViewById(R.id.cb_add_all_fees_to_loan4);
		
		// With no arguments the fragment runs in loan mode. Unlike the loan branch inside, this
		// path leaves the clear-all button's visibility as inflated.
		if (bundle != null) {
			loanProductTemplateId = bundle.getInt("LoanProductTemplateId", -1);
			feeTemplateId = bundle.getInt("FeeTemplateId", -1) ;
			ccFeeTemplateId = bundle.getInt("CCFeeTemplateId", -1) ;
		
			// Product template mode: the summary status lines are hidden, and template application
			// stays available while clearing fees does not.
			if( loanProductTemplateId > -1 ) {
				initSetting();
				// A template already cached in DataUtils.productTemplate takes precedence over
				// loading it by id, so edits made through the cache are the ones shown here.
				if (DataUtils.productTemplate == null) {
					lpTemplate = DataUtils.getLoanProductTemplateData(loanProductTemplateId);
				} else {
					lpTemplate = DataUtils.productTemplate;
				}
	
				// An early return skips the provider setup, setupListeners and the list, so none
				// of the fee buttons get click listeners.
				if (lpTemplate == null) {
					Log.e(LOG_TAG, "Product template null");
					return view;  // null template; return now.
				}
				llFeeStatus.setEnabled(false);
				llFeeStatus.setVisibility(View.GONE);
				templateFees = lpTemplate.templateFees;
				
				feeTemplateList.setVisibility(View.VISIBLE);
				clearAllFees.setVisibility(View.GONE);
			} else if( feeTemplateId > -1 ) {
				initSetting();
				
				// The template is taken from DataUtils.feeTemplates at DataUtils.feeTemplatePos.
				// feeTemplateId only selects the mode and is not used to look the template up.
				feeTemplate = DataUtils.feeTemplates.get(DataUtils.feeTemplatePos);
				
				if (feeTemplate == null) {
					Log.e(LOG_TAG, "Fee template null");
					return view;  // null template; return now.
				}
				llFeeStatus.setEnabled(false);
				llFeeStatus.setVisibility(View.GONE);
				feeTemplateList.setVisibility(View.GONE); clearAllFees.setVisibility(View.GONE);
				feeTemplateItems = feeTemplate.feeItems;
				
			} else {
                // Loan mode: getLoanFeeItems fills loanFees together with loanProduct and loan,
                // and enableClearAllFees then ties the clear button to whether any fees exist.
                init();
				loanFees = getLoanFeeItems();
				llFeeStatus.setEnabled(true);
				llFeeStatus.setVisibility(View.VISIBLE);
	
				feeTemplateList.setVisibility(View.VISIBLE);
				clearAllFees.setVisibility(View.VISIBLE);
				enableClearAllFees();
			}
		} else {
            init();
			loanFees = getLoanFeeItems();
			llFeeStatus.setEnabled(true);
			llFeeStatus.setVisibility(View.VISIBLE);
	
			feeTemplateList.setVisibility(View.VISIBLE);
			enableClearAllFees();
		}
	
		// Fee provider template buttons. We only show one of these buttons
		// corresponding to a provider type
		if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null &&
				DataUtils.mUserInfo.userSetting.feeProviderId != null) {
			
			// Read once for whichever provider branch runs. 0 disables the checkbox, 1 leaves it
			// unchecked and 2 checks it. In the report editor this call also sets loanFees,
			// loanProduct, loan and DataUtils.currentLoan through getLoanFeeItems.
			final int ret = getAllFeesAddedToLoanStatus();
			
			// Types 0, 2, 4 and 3 each show one provider layout and wire that layout's button and
			// checkbox. Any other type leaves all four layouts as inflated and sets no listeners.
			if (DataUtils.mUserInfo.userSetting.feeProviderType == 0) { // closing corp
				llCCBtnFeeTemplate.setVisibility(View.VISIBLE);
				llLSBtnFeeTemplate.setVisibility(View.GONE); llGRBtnFeeTemplate.setVisibility(View.GONE);
				llFABtnFeeTemplate.setVisibility(View.GONE);
				ccFeeTemplateList.setOnClickListener(new View.OnClickListener() { 
	
					@Override
					public void onClick(View v) {
						// The button switches to its active drawable before the provider fee
						// fragment replaces this one in the product container.
						ccFeeTemplateList.setBackgroundDrawable(getResources().getDrawable(R.drawable.closing_corp_active));
						toClosingCorpFees();
					}
				});

				if (ret == 0)
					cbAddFeesToLoan1.setEnabled(false);
				else {
					cbAddFeesToLoan1.setEnabled(true);
					cbAddFeesToLoan1.setChecked(ret == 2 ? true : false);
				}
		
				cbAddFeesToLoan1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// CompoundButton only notifies when the state changes, so setting the same
						// value here does not fire the listener again. The new flag is written to
						// every fee and saved at once.
						cbAddFeesToLoan1.setChecked(isChecked);
						setAllFeesToLoan(isChecked);
						saveData();
					}
	
				});
				
			} else if (DataUtils.mUserInfo.userSetting.feeProviderType == 2) {  // LodeStar
				llLSBtnFeeTemplate.setVisibility(View.VISIBLE); 
				llCCBtnFeeTemplate.setVisibility(View.GONE); llGRBtnFeeTemplate.setVisibility(View.GONE);
				llFABtnFeeTemplate.setVisibility(View.GONE);
				lsFeeTemplateList.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						lsFeeTemplateList.setBackgroundColor(Color.parseColor("#007f1a"));
						toLodeStarFees();
					}
				});

				if (ret == 0)
					cbAddFeesToLoan2.setEnabled(false);
				else {
					cbAddFeesToLoan2.setEnabled(true);
					cbAddFeesToLoan2.setChecked(ret == 2 ? true : false);
				}
				cbAddFeesToLoan2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						cbAddFeesToLoan2.setChecked(isChecked);
						setAllFeesToLoan(isChecked);
						saveData();
					}
	
				});
			} else if (DataUtils.mUserInfo.userSetting.feeProviderType == 4) {  // Guaranteed Rate
				llGRBtnFeeTemplate.setVisibility(View.VISIBLE);
				llCCBtnFeeTemplate.setVisibility(View.GONE); llLSBtnFeeTemplate.setVisibility(View.GONE);
				llFABtnFeeTemplate.setVisibility(View.GONE);
				grFeeTemplateList.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						
					    grFeeTemplateList.setBackgroundDrawable(getResources().getDrawable(R.drawable.grate_active));
					    grFeeTemplateList.setEnabled(true);
					    // The provider id is read from the user settings at click time and passed
					    // to the provider fragment in its arguments.
					    toGuaranteedRateFees(DataUtils.mUserInfo.userSetting.feeProviderId);
					}
				});
				
				if (ret == 0)
					cbAddFeesToLoan3.setEnabled(false);
				else {
					cbAddFeesToLoan3.setEnabled(true);
					cbAddFeesToLoan3.setChecked(ret == 2 ? true : false);
				}
				cbAddFeesToLoan3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						cbAddFeesToLoan3.setChecked(isChecked);
						setAllFeesToLoan(isChecked);
						saveData();
					}
	
				});
			} else if (DataUtils.mUserInfo.userSetting.feeProviderType == 3) {  // First American
								
				llFABtnFeeTemplate.setVisibility(View.VISIBLE);
				llCCBtnFeeTemplate.setVisibility(View.GONE); llLSBtnFeeTemplate.setVisibility(View.GONE);
				llGRBtnFeeTemplate.setVisibility(View.GONE);
				
				faFeeTemplateList.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						faFeeTemplateList.setBackgroundDrawable(getResources().getDrawable(R.drawable.fa_active));
						faFeeTemplateList.setEnabled(true);
						// Both the provider type and the provider id are read at click time and
						// forwarded in the arguments.
						toFirstAmericanFees(DataUtils.mUserInfo.userSetting.feeProviderType, DataUtils.mUserInfo.userSetting.feeProviderId);
					}
					
				});
			
				if (ret == 0)
					cbAddFeesToLoan4.setEnabled(false);
				else {
					cbAddFeesToLoan4.setEnabled(true);
					cbAddFeesToLoan4.setChecked(ret == 2 ? true : false);
				}
				
                cbAddFeesToLoan4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        cbAddFeesToLoan4.setChecked(isChecked);
                        setAllFeesToLoan(isChecked);
                        saveData();
                    }

                });
            }

		} else {
			// Without user settings or a provider id, none of the four provider layouts is shown,
			// and the add-to-loan checkboxes get no listeners.
			llCCBtnFeeTemplate.setVisibility(View.GONE);
			llLSBtnFeeTemplate.setVisibility(View.GONE);
			llGRBtnFeeTemplate.setVisibility(View.GONE);
			llFABtnFeeTemplate.setVisibility(View.GONE);
		}
	
		// This is required for onCreateOptionsMenu to be called, and that callback is what clears
		// the menu.
		setHasOptionsMenu(true);

		Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
	
		// rowItems is cleared before manageListView refills it, so items left from an earlier view
		// of this fragment are not shown again.
		rowItems.clear();
		listView = (ListView) view.findViewById(R.id.loan_fee_templates_list);
	
		ccTitle = (TextView) view.findViewById(R.id.title);
	
		// Only the user fee template mode gets a title, which shows the template name at a larger
		// text size.
		if (feeTemplateId > -1 ) {
			String text = "<font color='black'>Template Name: </font>" + feeTemplate.feeTemplateName;
			ccTitle.setText(Html.fromHtml(text + "    <font color='black'>State: </font>"));
			
			ccTitle.setTextSize(16);
		}
	
		setupListeners(view);
	
		if (feeTemplateId == -1) {  // Not editing a user fee template, so allow applying templates
			applyTemplate(view);
			clearAllFees(view);
		}

		// loan was filled by getLoanFeeItems during setup. When it is null, showSummary shows a
		// toast instead of the totals.
		if (loanProductTemplateId== -1 && feeTemplateId == -1) {  // When user fee templates for loan and costs, we don't want to show summary
			showSummary(view, loan);
		}
		
		return view;
	
	}

	/**
	 * An empty or missing loan fee list disables the clear-all button and the first two
	 * add-to-loan checkboxes, and any fees enable them again. Only loanFees is checked, whatever
	 * the mode.
	 */
	private void enableClearAllFees() {
		if (loanFees == null || (loanFees != null && loanFees.size() <= 0)) {
			clearAllFees.setEnabled(false);
			cbAddFeesToLoan1.setEnabled(false);
			cbAddFeesToLoan2.setEnabled(false);
		} else {
			clearAllFees.setEnabled(true);
			cbAddFeesToLoan1.setEnabled(true);	
			cbAddFeesToLoan2.setEnabled(true);				
		}
	}

	/**
	 * Sets up the fee template chooser dialog.
	 */
	private void applyTemplate(final View view) {

		// The name list is rebuilt on every click, so templates added to or removed from
		// DataUtils.feeTemplates since the last click are reflected.
		feeTemplateList.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				List<String> feeTemplates = new ArrayList<String>();
		
				if (DataUtils.feeTemplates != null && DataUtils.feeTemplates.size() > 0) {
					ListIterator<FeeTemplate> iterator = DataUtils.feeTemplates.listIterator();
					while (iterator.hasNext()) {
						feeTemplates.add(iterator.next().feeTemplateName);
					}
				}
		
				// Null and empty names are skipped, and templateIndexes remembers where each
				// listed name came from. For names "A", "" and "B", the dialog lists A and B with
				// templateIndexes {0, 2} and cnt 2, so tapping B (which 1) selects index 2.
				String[] temp = feeTemplates.toArray(new String[0]);
				int tempSize = temp.length;
				String[] templates = new String[tempSize];
				final int[] templateIndexes = new int[tempSize];
				int cnt = 0;
				for (int i = 0; i < temp.length; i++) {
					if (temp[i] != null && temp[i].length() != 0) {
						templates[cnt] = temp[i];
						templateIndexes[cnt] = i;
						cnt++;
					}
				}
    		
		    	AlertDialog.Builder alertDialog;
				// The dialog is built with the device default light theme, and only the first cnt
				// entries of templates are added.
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				alertDialog.setTitle(Html.fromHtml("<b><h1><font color='#2a4f00'>Choose Template</h1></b>"));
				final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
						getActivity(), android.R.layout.select_dialog_singlechoice);
				for (int i = 0; i < cnt; i++) {
					arrayAdapter.add(templates[i]);
				}
				// Cancel sits on the positive button slot, and its only action is to dismiss the
				// dialog.
				alertDialog.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				alertDialog.setAdapter(arrayAdapter,
						new DialogInterface.OnClickListener() {
		
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The position in the dialog is mapped back to its index in
								// DataUtils.feeTemplates, because unnamed templates are not listed.
								FeeTemplate template =  DataUtils.feeTemplates.get(templateIndexes[which]);
								positionIndex = 0;
								// Apply the chosen template's fees and refresh the list
								
								if (loanProductTemplateId == -1) {
									DataUtils.getFeeTemplate(template, loanProduct);
									loanFees = getLoanFeeItems();
									setupListeners(view);
									notifyListViewAdapter(loanFees);
									showSummary(view, loan);

									// This check runs on the freshly reread fees, so the toast
									// reports that the loan has no fees after applying the
									// template.
									if (loanFees.size() <= 0) {
										EdgeUtils.DisplayGenericToast(getActivity(), "No fee items exist in " + template.feeTemplateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
									}
									enableClearAllFees();

								} else {
									// Product template mode hands the template and lpTemplate to
									// DataUtils.getFeeTemplateSettings, then rereads
									// lpTemplate.templateFees before rebuilding the list with the
									// product template adapter.
									DataUtils.getFeeTemplateSettings(template, lpTemplate);                       
									if (lpTemplate != null) {
										templateFees = lpTemplate.templateFees;
										setupListeners(view);
										notifyProductTemplateFeeListViewAdapter(templateFees);
									} else {
										EdgeUtils.DisplayGenericToast(getActivity(), "No fee items exist in " + template.feeTemplateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
									}
								}						

								dialog.dismiss();
							}
		
						});
				alertDialog.show();
			}	
		});

	}

	/**
	 * Wires the clear-all button to a confirmation dialog. In this dialog the negative button
	 * carries the yes label and does the clearing, while the positive button carries the no label
	 * and only dismisses.
	 */
	private void clearAllFees(final View view) {
		clearAllFees.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder alertDialog;
				alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				
				alertDialog.setTitle("Clear All Fees");
				alertDialog.setMessage("Would you like to clear all fees associated with this loan fee template?");
				// Setting Negative "Yes" Button
				alertDialog.setNegativeButton(DataUtils.getInstance().getMenuLabelYesText(), new DialogInterface.OnClickListener() {
				// The fees are reread first, then removed from the loan's own fee collection in
				// place, so the loan itself loses them and not just the displayed list.
				public void onClick(DialogInterface dialog, int which) {
						loanFees = getLoanFeeItems();
						loanFees.removeAllElements();
						notifyListViewAdapter(loanFees);
		    		
						new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
						dialog.dismiss();
					}
				});
						
				// Setting Positive "No" Button
				alertDialog.setPositiveButton(DataUtils.getInstance().getMenuLabelNoText(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				// Showing Alert Message
				alertDialog.create().show();
				
			}
		});
		
	}
	
	/**
	 * Replaces the content of the product container with the Closing Corp
	 * fees fragment.
	 */
	private void toClosingCorpFees() {
	    // The provider fragment replaces this one without a back stack entry, unlike the fee
	    // detail screen opened by manageFeeItem.
	    ClosingCorpFeesFragment fragment = new ClosingCorpFeesFragment();

	    // commit the transaction via the fragment manager and activity
	    editor.getSupportFragmentManager().beginTransaction()
	            .replace(R.id.product_container, fragment)
	            .commit();
	}

	private void toLodeStarFees() {
	    // Same replacement as the other provider screens, with no arguments and no back stack
	    // entry.
	    LodeStarFeesFragment fragment = new LodeStarFeesFragment();
	    // commit the transaction via the fragment manager and activity
	    editor.getSupportFragmentManager().beginTransaction()
	            .replace(R.id.product_container, fragment)
	            .commit();
	}
	
	/**
	 * The provider id is the only argument the target fragment receives.
	 */
	private void toGuaranteedRateFees(String feeProviderId) {
	    GuaranteedRateFeesFragment fragment = new GuaranteedRateFeesFragment();

	    Bundle bundle = new Bundle();
	    bundle.putString("FeeProviderId", feeProviderId);
	    fragment.setArguments(bundle);
	    	    
	    // commit the transaction via the fragment manager and activity
	    editor.getSupportFragmentManager().beginTransaction()
	            .replace(R.id.product_container, fragment)
	            .commit();
	}

	/**
	 * The target fragment receives both the provider type and the provider id.
	 */
	private void toFirstAmericanFees(int feeProviderType, String feeProviderId) {
	    FirstAmericanFeesFragment fragment = new FirstAmericanFeesFragment();

	    Bundle bundle = new Bundle();
	    bundle.putInt("FeeProviderType", feeProviderType);
	    bundle.putString("FeeProviderId", feeProviderId);
	    fragment.setArguments(bundle);
	    		
	    // commit the transaction via the fragment manager and activity
	    editor.getSupportFragmentManager().beginTransaction()
	            .replace(R.id.product_container, fragment)
	            .commit();
	}

	/**
	 * The list is rebuilt before the buttons are rewired. applyTemplate calls this again after
	 * changing the data, so the adapter and selection are built from the new fees.
	 */
	private void setupListeners(final View view) {
		manageListView();
	
		btnAddFee = (Button) view.findViewById(R.id.btn_add_fee);
		btnAddFee.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				manageFeeItem(-1, ADD_FEE_ITEM, v);
			}
		});
	
		btnEditFee = (Button) view.findViewById(R.id.btn_edit_fee);
		btnEditFee.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// manageListView, which runs first in setupListeners, always leaves
				// templateSelected non-null. Whether edit can proceed is therefore decided by
				// allowEditOrDeleteOperation inside manageFeeItem.
				if (templateSelected != null && positionIndex >= 0) {
					manageFeeItem(positionIndex, EDIT_FEE_ITEM, v);
				}
			}
		});
	
		btnDeleteFee = (Button) view.findViewById(R.id.btn_delete_fee);
		btnDeleteFee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the delete, positionIndex is back at 0, and the list is rebuilt so the
				// first row is selected.
				manageFeeItem(positionIndex, DELETE_FEE_ITEM, v);
				manageListView();
			}
		});
	
		btnFeeDone = (Button) view.findViewById(R.id.btn_fee_done);
		btnFeeDone.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				// In the report editor the second loan must exist before saving. Going back happens
				// last, so the save finishes first.
				if (editor != null)
					setOtherSecondTdInfo();
				saveData();
				// The back stack is popped only after saveData has returned, so the save completes
				// before this screen leaves.
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

	}

	/**
	 * Only the product at the editor's current index is touched. If that product has no second
	 * loan, it gets a new loan that is flagged deleted. An index outside the product list changes
	 * nothing.
	 */
	private void setOtherSecondTdInfo() {
		Analysis analysis = editor.getAnalysis();
		final int curLoanConfigurationIndex = editor.getCurrentProductIndex();

		final int productCount = analysis.loanProducts.size();
	        for (int productIndex = 0; productIndex < productCount; productIndex++)
	        {
			if (productIndex == curLoanConfigurationIndex)
			{
	                    final LoanProduct product = analysis.loanProducts.get(productIndex);

	                    if(product.secondTd == null)
	                    {
		            		product.secondTd = ClientUtil.createNewLoan(false);
		            		product.secondTd.deleted = true;
	                    }
			}
	        }
		
	}
	
	/**
	 * Builds the adapter for the active mode from that mode's data, selects positionIndex and
	 * records the selected fee's name. Each row tap later updates positionIndex, the adapter's
	 * selection and templateSelected together.
	 */
	private void manageListView() {
		
		templateSelected = "";

		if (loanProductTemplateId > -1) { 
			rowItems.clear();
			if (templateFees != null) {
				rowItems.addAll(templateFees);
			}
			if (rowItems.size() > 0) {
				// The first constructor argument tells the adapter which item type it holds: 3 for
				// product template fees, 2 for user template items and 1 for loan fees.
				ClosingCostItemsAdapter adapter = new ClosingCostItemsAdapter<ProductTemplateFee>(3,
						getActivity().getBaseContext(), rowItems);
	
				adapter.setSelectedIndex(positionIndex);
	
				listView.setAdapter(adapter);

				// getItem relies on positionIndex being below the row count. That is why
				// positionIndex goes back to 0 after deletes and applied templates.
				String temp = EdgeUtils.getFeeName(((ProductTemplateFee) adapter.getItem(positionIndex)).feeItemDefaultId, ((ProductTemplateFee) adapter.getItem(positionIndex)).feeItemCustomId);
				templateSelected = temp != null ? temp : "";
			
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@SuppressWarnings("rawtypes")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (parent.getAdapter() instanceof ClosingCostItemsAdapter) {
							ClosingCostItemsAdapter adapter = (ClosingCostItemsAdapter) parent.getAdapter();
							// Taps store the position in the shared field, which is what the edit
							// and delete buttons read later.
							positionIndex = position;
	
							adapter.setSelectedIndex(position);
	
							String temp = EdgeUtils.getFeeName(((ProductTemplateFee) adapter.getItem(positionIndex)).feeItemDefaultId, ((ProductTemplateFee) adapter.getItem(positionIndex)).feeItemCustomId);
							templateSelected = temp != null ? temp : "";
						}
					}
	
				});
			} else {
				// An empty product template keeps whatever adapter the list already had and shows
				// a toast with the template name.
				EdgeUtils.DisplayGenericToast(getActivity(), "No fee items exist in " + lpTemplate.templateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			}
		} else if (feeTemplateId > -1) {  // user fee
			
			// With no items, a user fee template leaves the list and templateSelected ("") as they
			// were.
			if (feeTemplateItems != null && feeTemplateItems.size() > 0) {
				rowItems.clear();
				rowItems.addAll(feeTemplateItems);
				if (rowItems.size() > 0) {
					ClosingCostItemsAdapter adapter = new ClosingCostItemsAdapter<FeeTemplateItem>(2, getActivity().getBaseContext(),rowItems);
					adapter.setSelectedIndex(positionIndex);
					listView.setAdapter(adapter);
					String temp = EdgeUtils.getFeeName(((FeeTemplateItem) adapter.getItem(positionIndex)).feeItemDefaultId, ((FeeTemplateItem) adapter.getItem(positionIndex)).feeItemCustomId);
					templateSelected = temp != null ? temp : "";
	
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
						@SuppressWarnings("rawtypes")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							if (parent.getAdapter() instanceof ClosingCostItemsAdapter) {
								ClosingCostItemsAdapter adapter = (ClosingCostItemsAdapter) parent.getAdapter();
								positionIndex = position;
		
								adapter.setSelectedIndex(position);
		
								String temp = EdgeUtils.getFeeName(((FeeTemplateItem) adapter.getItem(positionIndex)).feeItemDefaultId, ((FeeTemplateItem) adapter.getItem(positionIndex)).feeItemCustomId);
		
								templateSelected = temp != null ? temp : "";
								
							}
						}
					});
				} else {
					EdgeUtils.DisplayGenericToast(getActivity(), "No fee items exist in " + feeTemplate.feeTemplateName, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
				}
			}
		} else {
			if (loanFees != null && loanFees.size() > 0) {
				rowItems.clear();
				rowItems.addAll(loanFees);
				ClosingCostItemsAdapter adapter = new ClosingCostItemsAdapter<LoanFeeItem>(1,
						getActivity().getBaseContext(), rowItems);
	
				adapter.setSelectedIndex(positionIndex);
	
				listView.setAdapter(adapter);
	
				// Loan fee rows carry their own name, so no lookup through EdgeUtils.getFeeName is
				// needed in this branch.
				String temp = ((LoanFeeItem) adapter.getItem(positionIndex)).feeName;
			
				templateSelected = temp != null ? temp : "";
	
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@SuppressWarnings("rawtypes")
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (parent.getAdapter() instanceof ClosingCostItemsAdapter) {
							ClosingCostItemsAdapter adapter = (ClosingCostItemsAdapter) parent
									.getAdapter();
							positionIndex = position;
	
							adapter.setSelectedIndex(position);
	
							String temp = ((LoanFeeItem) adapter
									.getItem(positionIndex)).feeName;
	
							templateSelected = temp != null ? ((LoanFeeItem) adapter.getItem(positionIndex)).feeName : "";
						}
					}
	
				});
			}
			// Runs in loan mode whether or not there are fees, so the clear-all control follows
			// the current count.
			enableClearAllFees();
		}
	}

	/**
	 * Delete works in place on the active mode's data, always removing the row at positionIndex.
	 * Add and edit open the fee detail fragment, passing pos (-1 for add) and both template ids so
	 * it can tell the mode.
	 */
	private void manageFeeItem(int pos, int type, View v) {
		if (type == DELETE_FEE_ITEM) {
			if (!allowEditOrDeleteOperation()) {
				EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Delete operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			} else {
				if (loanProductTemplateId > -1) { 
					if (lpTemplate!= null && lpTemplate.templateFees.size() > 0) {
						// Removal goes through the shared DataUtils.productTemplate, and
						// lpTemplate is pointed at that same object so that saveData writes the
						// list that was just changed.
						DataUtils.productTemplate.templateFees.remove(positionIndex);
						lpTemplate = DataUtils.productTemplate;
						notifyProductTemplateFeeListViewAdapter(DataUtils.productTemplate.templateFees);
					}
				} else if (feeTemplateId > -1) {
					if (feeTemplate!= null && feeTemplate.feeItems.size() > 0) {
						// Removes the selected item from the template's own list, then rebuilds
						// the list from that same list.
						feeTemplate.feeItems.remove(positionIndex);
						notifyLoanTemplateFeeListViewAdapter(feeTemplate.feeItems);
					}
				} else { 
					if (loanFees != null && loanFees.size() > 0) {
						// getLoanFeeItems set DataUtils.currentLoan to the loan whose fees
						// loanFees holds, so this removes from the same collection and then
						// refreshes the clear-all state and summary.
						DataUtils.currentLoan.loanFees.remove(positionIndex);
						notifyListViewAdapter(DataUtils.currentLoan.loanFees);
					}
					enableClearAllFees();
					showSummary(getView(), loan);
				}
				// Resetting to the first row keeps later getItem calls within range after the list
				// shrinks. For example, deleting the last of three rows would otherwise leave
				// index 2 in a two-row list.
				positionIndex = 0;
			}
		} else {
			// Autosave is switched off before this screen is replaced by the detail fragment.
			setShouldSave(false);		// disable autosave from occuring

			if (type == EDIT_FEE_ITEM && !allowEditOrDeleteOperation()) {
				EdgeUtils.DisplayGenericToast(getActivity(), "No items exist for Edit operation.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			} else {
				FeeDetailFragment fragment = new FeeDetailFragment();
		
				Bundle bundle = new Bundle();
				// pos is -1 for add and the selected row for edit. The detail fragment reads both
				// template ids to learn the mode.
				bundle.putInt("PositionIndex", pos);
				bundle.putInt("LoanProductTemplateId", loanProductTemplateId);
				bundle.putInt("FeeTemplateId", feeTemplateId);

				if (loanProductTemplateId > -1) {
				    // Both template modes use container type 3 and the test tab container. Loan
				    // mode passes no container type and uses the product container.
				    bundle.putInt("container_type", 3);
				    fragment.setArguments(bundle);
				    this.getActivity().getSupportFragmentManager()
				    .beginTransaction()
				    .replace(R.id.testtab_container, fragment)
				    .addToBackStack(null).commit();

				} else if (feeTemplateId > -1) { 
				    bundle.putInt("container_type", 3);
				    fragment.setArguments(bundle);
				    this.getActivity().getSupportFragmentManager()
				    .beginTransaction()
				    .replace(R.id.testtab_container, fragment)
				    .addToBackStack(null).commit();
				} else {  // loan fee editing
				    fragment.setArguments(bundle);
				    getActivity().getSupportFragmentManager()
				    .beginTransaction()
				    .replace(R.id.product_container, fragment)
				    .addToBackStack(null).commit();
				}
			}
		}

	}

	/**
	 * In a template mode, a non-empty list allows the operation at once. Otherwise the check falls
	 * through to loanFees, so for a product template with 0 fees and loanFees null the result is
	 * false.
	 */
	private boolean allowEditOrDeleteOperation() {
		boolean isAllow = true;
		
		if (loanProductTemplateId > -1) { 
			if (lpTemplate!= null && lpTemplate.templateFees.size() > 0) {
				return isAllow;
			}
		}
		if (feeTemplateId > -1) { 
			if (feeTemplate!= null && feeTemplate.feeItems.size() > 0) {
				return isAllow;
			}
		}
		if (loanFees == null || loanFees.size() <= 0) {
			isAllow = false;
		}
		
		return isAllow;
	}

	/**
	 * This has side effects: it sets loanProduct, loan and DataUtils.currentLoan. currentLoan is
	 * assigned even when it is null. It returns null if the analysis, the product or its first
	 * loan is missing, and in settings, which has no editor.
	 */
	private VectorLoanFeeItem getLoanFeeItems() {
		
		// The editor is null outside the report editor, and this method then returns null before
		// touching loanProduct or loan.
		Analysis analysis = editor == null ? null : editor.getAnalysis();
		if (analysis == null) {
			return null;
		}

		loanProduct = editor.getCurrentLoanProduct();
		if (loanProduct == null) {
			return null;
		}

		loan = loanProduct.firstTd;
		DataUtils.currentLoan = loan;
		if (loan == null) {
			return null;
		}
		
		return loan.loanFees;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	// Return 0 if there are no fees, 1 if some fees are not added to the loan, 2 if all are added.
	private int getAllFeesAddedToLoanStatus() {
		int ret = 0;
		
		// loanFees is refreshed here too, so the caller's later uses of loanFees see the current
		// loan's fees.
		loanFees = getLoanFeeItems();
		if (loanFees != null && loanFees.size() > 0) {
			// The scan stops at the first fee whose flag is off. For flags true, false, true it
			// returns 1 at index 1, and only an all-true list reaches ret = 2.
			for (int index = 0; index < loanFees.size(); index++) {
				if ( ! loanFees.get(index).addToLoanAmount) {
					return 1;  // some are not checked
				} 
			}
			ret = 2;				// all must be checked (getting here)
		}
		return ret;
	}
	
	/**
	 * Writes one add-to-loan flag to every fee of the current loan, then rebuilds the loan adapter
	 * from those fees. The old adapter is cleared before rowItems is refilled.
	 */
	private void setAllFeesToLoan(boolean bAddAllFeesToLoan) {
		if (listView.getAdapter() != null)
			((ClosingCostItemsAdapter<?>) listView.getAdapter()).clear();	
		
		loanFees = getLoanFeeItems();
		rowItems.clear();
		if (loanFees != null && loanFees.size() > 0) {
			for (int index = 0; index < loanFees.size(); index++) {
				loanFees.get(index).addToLoanAmount = bAddAllFeesToLoan;
				rowItems.add(loanFees.get(index));
			}
		}
		enableClearAllFees();
		// The new adapter is given no selected index, unlike the ones built by manageListView.
		final ClosingCostItemsAdapter<LoanFeeItem> adapter = new ClosingCostItemsAdapter<LoanFeeItem>(1,getActivity().getBaseContext(), rowItems);
		listView.setAdapter(adapter);
		((ClosingCostItemsAdapter<?>) listView.getAdapter()).notifyDataSetChanged();		
	}
	
	/**
	 * Rebuilds the loan fee adapter from the given collection and refreshes the clear-all state. A
	 * null or empty collection gives an empty list.
	 */
	private void notifyListViewAdapter(VectorLoanFeeItem loanFeeItems) {
		if (listView.getAdapter() != null)
			((ClosingCostItemsAdapter<?>) listView.getAdapter()).clear();	
		
		rowItems.clear();
		if (loanFeeItems != null && loanFeeItems.size() > 0) {
			for (int index = 0; index < loanFeeItems.size(); index++) {
				rowItems.add(loanFeeItems.get(index));
			}
		}
		enableClearAllFees();
		final ClosingCostItemsAdapter<LoanFeeItem> adapter = new ClosingCostItemsAdapter<LoanFeeItem>(1,getActivity().getBaseContext(), rowItems);
		listView.setAdapter(adapter);
		((ClosingCostItemsAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}	

	/**
	 * Same rebuild for product template fees, using adapter type 3. No clear-all state is updated
	 * here.
	 */
	private void notifyProductTemplateFeeListViewAdapter(VectorProductTemplateFee templateFees) {
		if (listView.getAdapter() != null) {
			((ClosingCostItemsAdapter<?>) listView.getAdapter()).clear();
		}
		
		rowItems.clear();
		if (templateFees != null && templateFees.size() > 0) {
			for (int i = 0; i < templateFees.size(); i++) {
				rowItems.add(templateFees.get(i));
			}
		}
		final ClosingCostItemsAdapter<ProductTemplateFee> adapter = new ClosingCostItemsAdapter<ProductTemplateFee>(3, getActivity().getBaseContext(), rowItems);
		listView.setAdapter(adapter);
		((ClosingCostItemsAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
		
	}
	
	/**
	 * Same rebuild for user fee template items, using adapter type 2.
	 */
	private void notifyLoanTemplateFeeListViewAdapter(VectorFeeTemplateItem feeTemplateItems) {
		if (listView.getAdapter() != null) {
			((ClosingCostItemsAdapter<?>) listView.getAdapter()).clear();
		}
		
		rowItems.clear();
		if (feeTemplateItems != null && feeTemplateItems.size() > 0) {
			for (int i = 0; i < feeTemplateItems.size(); i++) {
				rowItems.add(feeTemplateItems.get(i));
			}
		}
        final ClosingCostItemsAdapter<FeeTemplateItem> adapter = new ClosingCostItemsAdapter<FeeTemplateItem>(2, getActivity().getBaseContext(), rowItems);
		listView.setAdapter(adapter);
		((ClosingCostItemsAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
		
	}
	
	/**
	 * Fills the three summary lines from the first loan and a LoanFeeCalculation built for it. Any
	 * status line missing from the view is skipped.
	 */
	private void showSummary(View view, Loan firstTd) {

		if (firstTd == null) {
			EdgeUtils.DisplayGenericToast(getActivity(), "Loan (first td) is null", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
			return ;
		}

		// isApply is false, so the totals are only computed for display and nothing is applied to
		// the loan.
		LoanFeeCalculation loanFeeCalc = new LoanFeeCalculation(firstTd, false);
		// Only the borrower total uses this format: 1234.567 shows as 1234.57, 1234.5 as 1234.5
		// and 1234.0 as 1234. The other amounts are concatenated as they are.
		DecimalFormat df = new DecimalFormat("#.##");
		String pointsText = "Points: $" + firstTd.points;
		String prepaidInterestText = "Prepaid Int.: $"+ loanFeeCalc.getPerDiemAmount();
		String ufmipText = "UFMIP: $" + firstTd.upfrontMIPAmount;
		String borrowerPaidText = "Borrower Paid: $" + df.format(loanFeeCalc.getBorrowerPaid());
		String lenderPaidText = "Lender Paid: $" + loanFeeCalc.getLenderPaid();
		String sellerPaidText = "Seller Paid: $" + loanFeeCalc.getSellerPaid();
		String brokerPaidText = "Broker Paid: $" + loanFeeCalc.getBrokerPaid();
		String earnestMoneyText = "Earnet Money: $" + loanFeeCalc.getEarnestMoney();
				
		// %20s pads each part on the left to at least 20 characters and never truncates. A
		// 12-character label gets 8 leading spaces, and a 25-character one is printed whole.
		String txtString = String.format("%20s\t %20s\t %20s", pointsText , prepaidInterestText, ufmipText);
		TextView txt1 = (TextView) view.findViewById(R.id.loan_fee_status_line1);
		if (txt1 != null) txt1.setText(txtString);

		txtString = String.format("%20s\t %20s\t %20s", borrowerPaidText , lenderPaidText, sellerPaidText);
		TextView txt2 = (TextView) view.findViewById(R.id.loan_fee_status_line2);
		if (txt2 != null) txt2.setText(txtString);

		// The last line has only two parts, so each is padded to 33 characters instead of 20.
		txtString = String.format("%33s\t %33s", brokerPaidText , earnestMoneyText);
		TextView txt3 = (TextView) view.findViewById(R.id.loan_fee_status_line3);
		if (txt3 != null) txt3.setText(txtString);

	}
	
	/**
	 * Holds the payer totals for one loan. The fields start at zero and are filled, if at all, by
	 * ClientUtil.calculateClosingCostDetails, which receives this object.
	 */
	public static class LoanFeeCalculation {
		
		private double perDiemDays = 0.0;
		private double perDiemAmt = 0.0;
		private double amt = 0.0;
		private double borrowerPaid = 0.0;
		public double lenderPaid = 0.0;
		public double sellerPaid = 0.0;
		public double brokerPaid = 0.0;
		private double ufmip = 0.0;
		private double points = 0.0;
		private double earnestMoney = 0.0;
		public double nonAprCosts = 0.0;
		public double aprCosts = 0.0;
		public double prepaidEscrows = 0.0;
		public Loan loan = null;
		
		/**
		 * The calculation always runs first. With isApply true the result is then handed to
		 * ClientUtil.applyClosingToLoan, which saveData relies on.
		 */
		public LoanFeeCalculation(Loan loan, boolean isApply) {
			this.loan = loan;
			calculateLoanFeeDetails();	
			if (isApply)
				ClientUtil.applyClosingToLoan(this);
		}
		
		public double getPerDiemDays() {
			return perDiemDays;
		}
	
		public double getPerDiemAmount() {
			return perDiemAmt;
		}
	
		public double getAmount() {
			return amt;
		}
	
		/**
		 * The total is recomputed on every call and cached in the field. For apr costs 1000,
		 * non-apr costs 250 and prepaid escrows 500, it returns 1750.
		 */
		public double getBorrowerPaid() {
			borrowerPaid = aprCosts + nonAprCosts + prepaidEscrows;
			return  borrowerPaid;
		}

		public double getLenderPaid() {
			return lenderPaid;
		}
		
		public double getSellerPaid() {
			return sellerPaid;
		}
	
		public double getBrokerPaid() {
			return brokerPaid;
		}

		public double getUFMIP() {
			return ufmip;
		}
		
		public double getPoints() {
			return points;
		}
		
		public double getEarnestMoney() {
			return earnestMoney;
		}
		
		/**
		 * Zeroes the six public totals only. The private amounts keep their values.
		 */
		public void reset() {
			lenderPaid = sellerPaid = brokerPaid = nonAprCosts = aprCosts = prepaidEscrows = 0.0;
		}
		
		private void calculateLoanFeeDetails() {
			ClientUtil.calculateClosingCostDetails(this);
		}
		
	}

	/**
	 * Persists the edited fees: the loan product template, the user fee
	 * template, or the current loan's closing costs.
	 * 
	 * @see com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment#saveData()
	 */
	@Override
	protected void saveData() {
		
		// Product template mode writes lpTemplate through DataUtils without calling the base save,
		// while the other two modes also call super.saveData.
		if( loanProductTemplateId > -1 ) {
			if (lpTemplate != null) {
				DataUtils.saveLoanTemplateViaJson(lpTemplate);			
			}
		} else if (feeTemplateId > -1) {
			// A missing user template means there is nothing to write, so neither the JSON save
			// nor the base save runs.
			if (feeTemplate == null)
				return;
			DataUtils.saveUserFeeTemplateViaJson(feeTemplate);
			super.saveData();
		} else {
			LoanProduct product = editor.getCurrentLoanProduct();
			// Building the calculation with isApply true computes the totals and applies them to
			// the first loan before the base save. The object itself is not used afterwards.
			LoanFeeCalculation loanFeeCalc = new LoanFeeCalculation(product.firstTd, true);
			super.saveData();
		}
	
	}

	@Override
	protected boolean needsSaving() {
		// Always false. Saving here happens through the explicit saveData calls made by the Done
		// button and the add-to-loan checkboxes.
		return false;
	}

}
