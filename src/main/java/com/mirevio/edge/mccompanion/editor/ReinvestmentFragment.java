/*
 * Shows a row of up to five radio-button tabs, one per loan product, with an optional leading
 * Current tab for the existing mortgage. It hosts a ReinvestmentStrategyFragment for the selected
 * tab in reinvestment_container. onCreateView reads the analysis from the editor, builds the tabs
 * and starts the strategy fragment at index 0. Later tab changes pass the new index to that same
 * fragment through setProductIndex. The index is the position among visible tabs, so with a
 * current mortgage index 0 is Current and product i sits at index i + 1.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;

import java.util.ArrayList;
import java.util.List;

public class ReinvestmentFragment extends ReportEditorBaseFragment {
	List<LoanFeeItem> rowItems = new ArrayList<LoanFeeItem>();
	private Analysis analysis = null;
	public static final String PRODUCT_INDEX = "ProductIndex";
	private ReinvestmentStrategyFragment fragment = null;
	private boolean bHasCurrentMortgage = false;
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_reinvestment, container, false);
		
		init();
		setHasOptionsMenu(true);


		// Without an analysis or a current loan product, the layout is returned with no tabs and
		// no child fragment.
		if ((analysis = editor.getAnalysis()) == null) return rootView;

		if (editor.getCurrentLoanProduct() == null) return rootView;

		rowItems.clear();

		RadioGroup rg1 = (RadioGroup) rootView.findViewById(R.id.rgReinvestment);
		
		SetProductTabs(rootView);
		
		// The first tab is checked in SetProductTabs before the listener below is attached, so no
		// change event fires; this call shows index 0 directly.
		startFragment(0);

		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Bundle args = new Bundle();
				int index = 0;
				
				switch (checkedId) {
				case R.id.rb_product2:
					index = 1;
					break;
				case R.id.rb_product3:
					index = 2;
					break;
				case R.id.rb_product4:
					index = 3;
					break;
				case R.id.rb_product5:
					index = 4;
					break;
				default:
					index = 0;
					break;
				}
				
				// After the startFragment(0) call above, fragment is already set, so tab changes
				// normally update the existing child instead of replacing it.
				if (fragment == null)
					startFragment(index);
				else 
					fragment.setProductIndex(index);
			}
		});
		return rootView;
	}

	private void startFragment(int index) {
		Bundle args = new Bundle();
		fragment = new ReinvestmentStrategyFragment();
		args.putInt(PRODUCT_INDEX, index);
		fragment.setArguments(args);
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.reinvestment_container, fragment).commit();
	}

	private void SetProductTabs(View view) {
		RadioButton tb;

		if (DataUtils.tempReport == null)
			return;

		bHasCurrentMortgage = this.editor.hasCurrentMortgage();
		int count = analysis.loanProducts.size();
		int ix = 0;

		List<RadioButton> tabs = new ArrayList<RadioButton>();

		tb = (RadioButton) view.findViewById(R.id.rb_product1);
		tb.setVisibility(View.GONE);
		tabs.add(tb);

		tb = (RadioButton) view.findViewById(R.id.rb_product2);
		tb.setVisibility(View.GONE);
		tabs.add(tb);

		tb = (RadioButton) view.findViewById(R.id.rb_product3);
		tb.setVisibility(View.GONE);
		tabs.add(tb);

		tb = (RadioButton) view.findViewById(R.id.rb_product4);
		tb.setVisibility(View.GONE);
		tabs.add(tb);

		tb = (RadioButton) view.findViewById(R.id.rb_product5);
		tb.setVisibility(View.GONE);
		tabs.add(tb);

		// Example: with a current mortgage and six products the tabs read Current plus the first
		// four product names; without one and with three products, only the first three tabs show
		// and the rest stay hidden.
		if (bHasCurrentMortgage) {
			tabs.get(ix).setVisibility(View.VISIBLE);
			tabs.get(ix).setText("Current");
			ix++;
		}

		// The current mortgage tab, if any, is followed by at most four products
		for (int i = 0; i < count && i < 4; i++, ix++) {
			tabs.get(ix).setVisibility(View.VISIBLE);
			tabs.get(ix).setText(analysis.loanProducts.get(i).productName);
		}
		tabs.get(0).setChecked(true);
	}
		
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
    public void onPause() {
        // Forwards the pause to whatever fragment occupies reinvestment_container in the
        // activity's fragment manager, before this fragment itself pauses.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.reinvestment_container);
        if (fragment != null) {
            fragment.onPause();
        }
        super.onPause();
    }
	
	@Override
	protected boolean needsSaving() {
		return false;
	}
}
