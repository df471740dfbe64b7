/*
 * Hosts the assumptions tab and picks which assumptions page fills its container from the client's
 * situation. Renters get the renter page, and owners with buyLargerHomeGoal set get the spending
 * page; in both cases the page selector is hidden. Other owners see the selector, with the
 * second-mortgage and ARM buttons shown only when the matching loan exists and, for ARM buttons,
 * has loan type 1. A current product index of -11, the value ChooseProductFragment sets for its
 * CURRENT button, opens the existing first mortgage instead. The selector's listener then swaps
 * pages, and onPause is passed on to the page in the container.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;

public class AssumptionsFragment extends Fragment {

    private static final String LOG_TAG = "AssumptionsFragment";

    public AssumptionsFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assumptions, container, false);
        return rootView;
    }

    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        ReportEditorActivity aActivity = (ReportEditorActivity)getActivity();

        final RadioGroup aGroup = (RadioGroup) rootView.findViewById(R.id.rg1);
        if (aActivity.isRenter()) {
            aGroup.setVisibility(View.GONE);
            aActivity.getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, new RenterAssumptionsFragment()).commit();
        }
        else {
            ClientAnalysis clientAnalysis = aActivity.getClientAnalysis();
            // Returning here also skips loading the ARM indexes, the -11 check and the listener,
            // so the container stays empty.
            if (clientAnalysis == null) {
                Log.e(LOG_TAG, "Client Analysis null ");
                return;
            }
            if (clientAnalysis.buyLargerHomeGoal) {
                aGroup.setVisibility(View.GONE);
                aActivity.getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, new OwnerAssumptions1Fragment()).commit();

            }
            else {
                aGroup.setVisibility(View.VISIBLE);
                // Checked before the listener is attached, so selecting spending here does not
                // commit a second transaction.
                aGroup.check(R.id.rb_spending);
                aActivity.getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, new OwnerAssumptions1Fragment()).commit();
                View firstArmButton = rootView.findViewById(R.id.rb_arm_details);

                // loan type 1 is an adjustable-rate loan
                if (clientAnalysis.existingFirst != null &&  clientAnalysis.existingFirst.loanType == 1) {
                    firstArmButton.setVisibility(View.VISIBLE);
                }
                else {
                    firstArmButton.setVisibility(View.GONE);
                }
                View secondArmButton = rootView.findViewById(R.id.rb_arm_details2);

                // A second mortgage that is absent or marked deleted hides both its page button
                // and its ARM button.
                if (clientAnalysis.existingSecond == null || clientAnalysis.existingSecond.deleted) {
                    rootView.findViewById(R.id.rb_2nd_mortgage).setVisibility(View.GONE);
                    secondArmButton.setVisibility(View.GONE);
                }
                else {
                    int visibility = (clientAnalysis.existingSecond.deleted ? View.GONE : View.VISIBLE);
                    rootView.findViewById(R.id.rb_2nd_mortgage).setVisibility(visibility);
                    // The second ARM button follows the same loan type rule as the first.
                    visibility = (clientAnalysis.existingSecond.loanType == 1 ? View.VISIBLE : View.GONE);
                    secondArmButton.setVisibility(visibility);
                }
            }
        }
        // The ARM index list is fetched only when DataUtils has none yet.
        if (DataUtils.armIndexes == null || DataUtils.armIndexes.size()==0){
            Log.d("getArmIndexes", "Get ARM indices");
            DataUtils.getArmIndexes();
        }
        // check what to open in this view
        if (aActivity.getCurrentProductIndex() == -11){
            gotoExistingLoan();
            final RadioButton rb = (RadioButton)rootView.findViewById(R.id.rb_mortgage);
            rb.setChecked(true);
        }
        aGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment newFragment;
                Bundle b;
                switch (checkedId) {
                    // Any id without its own case, such as the second-mortgage button, opens the
                    // loan page for the second mortgage.
                    default:
                        newFragment = new OwnerAssumptions2Fragment();
                        b = new Bundle();
                        b.putBoolean("LoanIs2ndId", true);
                        newFragment.setArguments(b);
                        break;
                    case R.id.rb_spending:
                        newFragment = new OwnerAssumptions1Fragment();
                        break;
                    case R.id.rb_mortgage:
                        newFragment = new OwnerAssumptions2Fragment();
                        b = new Bundle();
                        b.putBoolean("LoanIs2ndId", false);
                        newFragment.setArguments(b);
                        break;
                    case R.id.rb_arm_details2:
                    // Both ARM buttons open the same page for an existing loan and differ only in
                    // the LoanIs2ndId flag.
                    case R.id.rb_arm_details:
                        newFragment = new OwnerAssumptions3Fragment();
                        b = new Bundle();
                        b.putInt("LoanProductTemplateId", -1);
                        b.putInt("container_type", 2);
                        b.putBoolean("LoanIs2ndId", (checkedId == R.id.rb_arm_details ? false : true));
                        b.putBoolean("LoanIsExistId", true);
                        newFragment.setArguments(b);
                        break;
                    case R.id.rb_fees:
                        newFragment = new OwnerAssumptions4Fragment();
                        break;
                }
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, newFragment).commit();
            }
        });
    }

    /**
     * Opens the loan page for the existing first mortgage, the same page the rb_mortgage button
     * opens.
     */
    private void gotoExistingLoan(){
        Fragment newFragment = new OwnerAssumptions2Fragment();
        Bundle b = new Bundle();
        b.putBoolean("LoanIs2ndId", false);
        newFragment.setArguments(b);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.assumption_container, newFragment).commit();

    }
    @Override
    public void onPause() {
        // The page is in the activity's fragment manager rather than a child manager, so its pause
        // is forwarded by hand before this fragment pauses.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.assumption_container);
        if (fragment != null) fragment.onPause();
        super.onPause();
    }
}
