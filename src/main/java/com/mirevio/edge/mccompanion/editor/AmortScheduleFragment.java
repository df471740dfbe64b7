/*
 * Shows the amortization schedule of one loan product from the in-memory report as a list. The
 * product is picked by its position and by a flag choosing the first or the second schedule. Both
 * come from the arguments on first creation and from the saved state after recreation, and
 * onSaveInstanceState writes them back under the same keys.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.AmortScheduleAdapter;
import com.mirevio.edge.mccompanion.fragments.ViewerBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.report.Amortization;
import com.mirevio.edge.webservices.report.LoanProduct;

import java.util.List;

public class AmortScheduleFragment extends ViewerBaseFragment {
    private final static String LOG_TAG = "AmortScheduleFragment";

    /**
     * Which schedule and which product to show, kept in fields so onSaveInstanceState can store
     * what was last read.
     */
    private boolean  is2nd = false;
    private int loanPosition = 0;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("LoanIs2ndId", is2nd);
        savedInstanceState.putInt("LoanPos", loanPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(LOG_TAG, "onCreateView()");
        final View rootView = inflater.inflate(R.layout.fragment_amortschedule, container, false);
        Bundle b = null;
        loanPosition = 0;
        // Saved state wins over arguments; when neither exists the position stays 0 and is2nd
        // keeps its field value.
        if (savedInstanceState != null) {
            b = savedInstanceState;
            is2nd = b.getBoolean("LoanIs2ndId");
            loanPosition = b.getInt("LoanPos");
        }
        else {
            b = this.getArguments();
            if (b != null) {
                is2nd = b.getBoolean("LoanIs2ndId");
                loanPosition = b.getInt("LoanPos");
            }
        }
        if (DataUtils.tempReport == null) return rootView;
        List<Amortization> loanSchedule = null;

        int counter = 0;
        LoanProduct currProduct = null;
        // Walks to the product at loanPosition: with three products a position of 2 picks the
        // third, while a position past the end or below zero leaves currProduct null.
        for(LoanProduct loanProduct : DataUtils.tempReport.edgeReport.LoanProducts){
            if (counter == loanPosition) {
                currProduct = loanProduct;
                break;
            }
            counter++;
        }

        if (currProduct != null) {
            if (is2nd) loanSchedule = currProduct.Schedule2;
            else loanSchedule = currProduct.Schedule;
        }
        // A missing report, product or schedule returns the bare layout with an empty list.
        if (loanSchedule == null) return rootView;

        ListView listView = (ListView) rootView.findViewById(R.id.amortschedule_list);
        AmortScheduleAdapter scheduleAdapter = new AmortScheduleAdapter(getActivity().getBaseContext(), loanSchedule);
        listView.setAdapter(scheduleAdapter);

        return rootView;
    }

}
