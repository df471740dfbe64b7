/*
 * Lists the loan product templates that have a name and loads the chosen one into the current
 * product. onCreateView first fetches the fee listing, fee templates and states when their
 * DataUtils caches are null or empty. It uses DataUtils.loanProductTemplates when that list is
 * present; otherwise it fetches the list through MCEdgeEditorService while a progress dialog
 * shows, then fills the list on the UI thread. Tapping a row sets pos. The select button loads
 * that template, syncs the client and partner, and replaces the product container with
 * Product1Fragment, passing on the second-loan flag.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.LoanTemplateAdapter;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateListing;

import java.util.ArrayList;
import java.util.List;

public class LoanTemplateFragment extends ReportEditorBaseFragment {

	/**
	 * Holds only listings with a non-null templateName, so pos indexes this filtered list, not
	 * DataUtils.loanProductTemplates.
	 */
	List<ProductTemplateListing> rowItems = new ArrayList<ProductTemplateListing>();
	/**
	 * Starts at 0, so the first row is used when none is tapped.
	 */
	private int pos = 0;
	private boolean is2nd = false;
	LoanTemplateAdapter adapter = null;
	ListView listView = null;
	/**
	 * Created only when the list has to be fetched, and set back to null after dismissal so a
	 * later fetch can show a new dialog.
	 */
	private ProgressDialog currentProgressDialog = null;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_loan_templates, container, false);
		setHasOptionsMenu(true);

		// Each reference list is fetched only when its cache is null or empty; a filled cache is
		// reused.
		if (DataUtils.feeListing == null || DataUtils.feeListing.size() == 0) {
			DataUtils.getFeeListing();
		}

		if (DataUtils.feeTemplates == null || DataUtils.feeTemplates.size() == 0) {
			DataUtils.getFeeTemplatesViaJson();
		}

		if (DataUtils.states == null || DataUtils.states.size() == 0) {
			DataUtils.getStates();
		}
		Bundle b = getArguments();

		// Saved state wins over the arguments; getBoolean gives false for a missing key.
		if (savedInstanceState != null) {
			is2nd = savedInstanceState.getBoolean("LoanIs2ndId");
		} else if (b != null) {
			is2nd = b.getBoolean("LoanIs2ndId");
		}
		Typeface font;
		font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

		listView = (ListView) rootView.findViewById(R.id.loan_templates_list);
		rowItems.clear();

		if (DataUtils.loanProductTemplates != null) {
			for (int i = 0; i < DataUtils.loanProductTemplates.size(); i++) {
				if (DataUtils.loanProductTemplates.get(i).templateName != null) {
					rowItems.add(DataUtils.loanProductTemplates.get(i));
				}
			}

			adapter = new LoanTemplateAdapter(getActivity().getBaseContext(), rowItems);
			listView.setAdapter(adapter);
			adapter.setSelectedIndex(pos == -1 ? 0 : pos);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (parent.getAdapter() instanceof LoanTemplateAdapter) {

						final LoanTemplateAdapter adapter = (LoanTemplateAdapter) parent.getAdapter();
						adapter.setSelectedIndex(position);
						pos = position;
					}
				}
			});
		} else {
			if (currentProgressDialog == null) {
				currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
				currentProgressDialog.setMessage("Loan templates are being loaded.");
				currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				currentProgressDialog.setTitle("Please Wait...");
				currentProgressDialog.setIndeterminate(false);
				currentProgressDialog.setCanceledOnTouchOutside(true);

				currentProgressDialog.show();
			}

			Worker.doWork(new Runnable() {
				@Override
				public void run() {
					MCEdgeEditorService service = new MCEdgeEditorService();
					// Storing the result in the shared cache means the next onCreateView takes the
					// cached branch instead of fetching again.
					DataUtils.loanProductTemplates = service.getProductTemplateListing(DataUtils.mUserInfo.user.UserId);

					if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
						currentProgressDialog.dismiss();
						currentProgressDialog = null;
					}

					final FragmentActivity activity = getActivity();
					// getActivity() returns null once the fragment is detached, so the list is not
					// rebuilt for a screen that is gone.
					if (activity == null) {
						return;
					}
					// Views are touched only inside runOnUiThread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rebuilt with the same non-null-name filter as the cached branch, so
							// both paths index the list the same way.
							rowItems.clear();

							for (int i = 0; i < DataUtils.loanProductTemplates.size(); i++) {
								if (DataUtils.loanProductTemplates.get(i).templateName != null) {
									rowItems.add(DataUtils.loanProductTemplates.get(i));
								}
							}

							adapter = new LoanTemplateAdapter(activity.getBaseContext(), rowItems);
							listView.setAdapter(adapter);
							listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									if (parent.getAdapter() instanceof LoanTemplateAdapter) {
										((LoanTemplateAdapter) parent.getAdapter()).setSelectedIndex(position);
										pos = position;
									}
								}
							});
							adapter.notifyDataSetChanged();

						}
					});
				}
			});
		}

		Button btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		btnCancel.setTypeface(font, Typeface.NORMAL);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStackImmediate();
			}
		});

		Button btnLoanSelect = (Button) rootView.findViewById(R.id.btn_loan_select);
		btnLoanSelect.setTypeface(font, Typeface.NORMAL);
		btnLoanSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty list shows a toast and closes the screen instead of opening the product
				// editor.
				if (rowItems.size() > 0) {
					// For example, after tapping the third row pos is 2, and that listing's
					// loanProductTemplateId and organization flag are passed on with the contact,
					// the current product index and is2nd.
					if (pos >= 0) {
						ReportEditorActivity editorActivity = (ReportEditorActivity) getActivity();
						ProductTemplateListing listing = rowItems.get(pos);
						DataUtils.getLoanProductTemplate(listing.loanProductTemplateId, true,
								editorActivity.getContact(), editorActivity.getCurrentProductIndex(),
								is2nd, listing.isOrganizationTemplate);

						((ReportEditorActivity) getActivity()).saveClientPartnerSync();
						// The flag is cleared only after the template has been loaded and the sync
						// call made.
						DataUtils.bCopyFromLoanProductTemplate = false;
					}
					// Product1Fragment opens whether or not a template was loaded, and gets the
					// same second-loan flag.
					Fragment nextFrag = new Product1Fragment();
					Bundle b = new Bundle();
					b.putBoolean("LoanIs2ndId", is2nd);
					nextFrag.setArguments(b);

					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.product_container, nextFrag).commit();
				} else {
					EdgeUtils.DisplayGenericToast(getActivity(), "No loan templates exist. ",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					getActivity().getSupportFragmentManager().popBackStackImmediate();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The same key is read in onCreateView, so the flag survives recreation.
		outState.putBoolean("LoanIs2ndId", is2nd);
	}

	private void handleItemClick(String item) {

		// do nothing
	}
}
