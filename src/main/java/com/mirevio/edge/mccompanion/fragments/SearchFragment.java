/*
 * Shows a search form of first name, last name and email, and on a button press opens a results
 * fragment carrying those values plus two flags. The flags come from the fragment arguments on
 * first creation and from the saved state after recreation, and onSaveInstanceState writes them
 * back under the same keys.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;

public class SearchFragment extends Fragment {
    private boolean mShowClients = true;
    private boolean isTablet = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // A null state means first creation, so the flags come from the arguments; a missing
        // ShowClientsVal defaults to true and a missing AllowTablets to false.
        if (savedInstanceState == null){
            mShowClients = getArguments().getBoolean("ShowClientsVal", true);
            this.isTablet = getArguments().getBoolean("AllowTablets");
        }else{
            mShowClients = savedInstanceState.getBoolean("ShowClientsVal",true);
            this.isTablet = savedInstanceState.getBoolean("AllowTablets");
        }


        Button button = (Button)rootView.findViewById(R.id.btn_search);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are looked up when the button is clicked, so the text typed so far is
                // what gets sent.
                TextView firstName = (TextView)rootView.findViewById(R.id.first_name);
                TextView lastName = (TextView)rootView.findViewById(R.id.last_name);
                TextView email    = (TextView)rootView.findViewById(R.id.search_email);

                String firstNameText = firstName.getText().toString();
                String lastNameText = lastName.getText().toString();
                String emailText = email.getText().toString();

                Bundle bundle= new Bundle();
                bundle.putString("ArgFirstName", firstNameText);
                bundle.putString("ArgLastName", lastNameText);
                bundle.putString("ArgEmail", emailText);
                // The flags are passed on under the same keys this fragment reads them with.
                bundle.putBoolean("ShowClientsVal", mShowClients);
                bundle.putBoolean("AllowTablets", isTablet);

                Fragment resultsTabFragment = new SearchResultsFragment();

                resultsTabFragment.setArguments(bundle);

                // The results are added above the form with a back-stack entry, so Back removes
                // them and shows the form again.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.container, resultsTabFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        getActivity().supportInvalidateOptionsMenu();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outstate){
        super.onSaveInstanceState(outstate);
        outstate.putBoolean("ShowClientsVal", mShowClients);
        outstate.putBoolean("AllowTablets", isTablet);
    }
}
