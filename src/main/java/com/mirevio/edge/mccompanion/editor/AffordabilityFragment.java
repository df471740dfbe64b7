/*
 * Runs the affordability tab of the report editor: a radio group decides which of two child
 * fragments fills the affordability container. The can-afford button shows Affordability1Fragment
 * and any other checked button shows Affordability2Fragment. The view is wired only when the
 * editor holds an analysis, and the child in the container is paused along with this tab.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;

public class AffordabilityFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "AffordabilityFragment";

    public AffordabilityFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_affordability, container, false);
        return rootView;
    }

    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        init();
        // With no analysis the method stops here, so no child is shown and the radio group never
        // gets a listener.
        if (editor.getAnalysis() == null){
            Log.e(LOG_TAG, "analysis null");
            return;
        }
        RadioGroup aGroup = (RadioGroup) rootView.findViewById(R.id.rg1);
        // Checked before the listener is attached, so this default does not fire a second replace
        // transaction.
        aGroup.check(R.id.rb_can_afford);
        // replace, not add: a child restored after recreation, or left from an earlier visit to
        // this tab, is swapped for the new one instead of being stacked under it.
        editor.getSupportFragmentManager().beginTransaction()
                .replace(R.id.affordability_container, new Affordability1Fragment()).commit();

        aGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment newFragment = (checkedId != R.id.rb_can_afford) ? new Affordability2Fragment()
                        : new Affordability1Fragment();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.affordability_container, newFragment).commit();
            }
        });
    }

    @Override
    public void onPause() {
        // The child sits in the activity's fragment manager, not this fragment's child manager, so
        // its pause is called by hand before this fragment pauses.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.affordability_container);
        if (fragment != null) fragment.onPause();
        super.onPause();
    }
}
