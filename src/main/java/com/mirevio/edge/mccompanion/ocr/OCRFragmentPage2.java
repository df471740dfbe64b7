/*
 * Runs the second OCR intro screen, which offers two actions. The capture button opens
 * CameraActivity, and on RESULT_OK onActivityResult stacks an OCRDisplayFragment marked as page
 * "2". The upload button builds a Client from the field map kept in LinkedHashMapUtil and sends it
 * through DataUtils.updateClient. On success it stores the result in DataUtils.client and reopens
 * AdminViewerActivity in the current admin view mode. onCreate and onCreateOptionsMenu both
 * install the action-bar back button, which removes this fragment and reopens AdminViewerActivity
 * with SaveMode 1.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.CameraActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.LinkedHashMapUtil;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;

/**
 * Like page one, this needs an AppCompatActivity host with a support action bar, and on tablets an
 * AdminViewerActivity because of the lockOrientation cast.
 */
public class OCRFragmentPage2 extends Fragment {

    private static final String TAG = "OCR";

    String[] page2Txt = {
            "Closing Cost Details",
            "- $1 802 E Taxes and Other Government Fees $35",
            "A. Origination Charges I - 585",
            ".25 0'5 of Loan Amount iPointsI S405 Recording Fees and OtherTaxes",
            "Application Fee $300 TransferTaxes",
            "M",
            "Underwriting Fee 51.097 F. Prepalds $367",
            "Homeowners Insurance Premiumt 6 monthsl 5605",
            "Mortgage Insurance Premium t monthsI",
            "Prepaid Interest I $17.44 per day for 15 days GD 3.875% $262",
            "Property Taxes t monthsI",
            "H",
            "G. Initial Escrow Payment at Closing $413",
            "Homeowner's Insurance $100.83 per month for 2 mo. $202",
            "W Mortgage Insurance per month for mo.",
            "B. Services You Cannot Shop For $672 PropertyTaxes $10530 per month for 2 mo. 52H",
            "Appraisal Fee $405",
            "Credit Report Fee $30",
            "Flood Determination Fee $20",
            "Flood Monitoring Fee $32",
            "Tax Monitoring Fee $75 M",
            "Tax Status Research Fee $110 H. Other $1,017",
            "TitleeOwner'sTitle Policy toptionalI $1,017",
            "I. TOTAL OTHER COSTStE+F+G+HI $2,382",
            "C. Services You Can Shop For $3,198 M",
            ". J. TOTAL CLOSING COSTS $8,054",
            "Pest Inspection Fee $135 w",
            "Survey Fee $65 D + I . $8,054",
            "Title - Insurance Binder $700 Lender Credits",
            "Title - Lender's Title Policy $535",
            "TitIe - Settlement Agent Fee $502 Calculating Cash to Close",
            "Title -Title Search $1,261 ,",
            "Total Closmg Costs UI $8,054",
            "Closing Costs Financed iPaid from your Loan Amounti $0",
            "Down Payment/Funds from Borrower $18,000",
            "Deposit . v $10,000",
            "Funds for Borrower $0",
            "Seller Credits $0",
            "Adjustments and Other Credits $0",
            "M M",
            "D. TOTAL LOAN COSTS M + B + Cl $5,672 Estimated Cash to Close $16,054",
            "M",
            "5w W I",
            ". r . ' I I tilt",
            ".. x , I I l '1 v ' , A W'ZiiiT-v"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity theme is reapplied whenever this fragment is created, in the same way as
        // page one.
        getActivity().setTheme(R.style.MCAdminTheme);

        // Phones are forced into portrait, while tablets let the host lock its current
        // orientation.
        if(!getResources().getBoolean(R.bool.is_tablet)) {
            // Portrait on phones
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Lock the device orientation.
            ((AdminViewerActivity) getActivity()).lockOrientation();
        }

        /* Back button */
        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);

        ImageButton backButton;
        // The lookup targets the custom view set on the line above, so the two calls must stay in
        // this order.
        backButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike page one's onCreate handler, this one restores the mc_action_bar custom
                // view and removes the fragment without popping the back stack.
                if (getActivity()!=null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.beginTransaction().remove(OCRFragmentPage2.this).commit();

                    Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                    Bundle bundle = new Bundle();
                    // SaveMode is fixed at 1 here, while the upload path passes getAdminViewMode
                    // instead.
                    bundle.putInt("USERID", DataUtils.getInstance().userId);
                    bundle.putInt("SaveMode", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocr_intro_2, container, false);
        // This call makes the framework run onCreateOptionsMenu, which rebinds the action-bar back
        // button.
        setHasOptionsMenu(true);

        Typeface faceInter = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/InterVariable.ttf");
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(faceInter,Typeface.NORMAL);

        final TextView subTitle = (TextView) view.findViewById(R.id.title2);
        subTitle.setTypeface(faceInter,Typeface.NORMAL);

        Button okButton = (Button) view.findViewById(R.id.ocr_capture_page2_button);
        okButton.setTypeface(faceInter,Typeface.NORMAL);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        // Because the request code is shared with page one, both fragments'
                        // onActivityResult ignore requestCode and act only on resultCode.
                        final Intent i = new Intent(getActivity(), CameraActivity.class);
                        //CAMERA_REQUEST_PERMISSIONS is an app-defined int constant. The callback method gets the
                        //result of the request.
                        startActivityForResult(i, OCRFragmentPage1.CAMERA_REQUEST_PERMISSIONS);
                    }
                });
            }
        });


        Button uploadButton = (Button) view.findViewById(R.id.ocr_upload_button);
        uploadButton.setTypeface(faceInter,Typeface.NORMAL);

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        // The user id is read once from the DataUtils singleton and reused for
                        // both the Client and the restart extras. The field map is logged before
                        // the Client is built from it.
                        int userId = DataUtils.getInstance().userId;
                        LinkedHashMapUtil.getInstance().logContentValues();
                        Client client = ClientUtil.createClient(userId, LinkedHashMapUtil.getInstance().getFieldNamesMap());
                        // The reference is replaced with whatever updateClient returns, and a null
                        // return is treated as a failed upload that shows a short error toast.
                        client = DataUtils.getInstance().updateClient(client);
                        if (client == null) {
                            Toast.makeText(getActivity(), "Error uploading the client.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The returned client is stored in the static DataUtils.client field,
                            // replacing the previous value before AdminViewerActivity opens.
                            DataUtils.client = client;
                            Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("USERID", userId);
                            // The mode comes from DataUtils.getAdminViewMode rather than the fixed
                            // 1 used by the action-bar back handlers.
                            bundle.putInt("SaveMode", DataUtils.getInstance().getAdminViewMode());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
        }});


        /* Back button */
        Button backButton = (Button) view.findViewById(R.id.ocr_back_button);
        // The layout's own back button is hidden, so going back from this screen relies on the
        // action-bar button set up in onCreate and onCreateOptionsMenu.
        backButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "resultCode: " + resultCode);

        // Any RESULT_OK opens the display fragment, and any other result code is logged as a
        // cancel.
        if (resultCode == Activity.RESULT_OK) {
            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    Fragment displayFragment = new OCRDisplayFragment();
                    Bundle bundle = new Bundle();
                    // The page number is passed as the string "2", matching the string form page
                    // one uses.
                    bundle.putString("OCR_PAGE_NUMBER","2");
                    displayFragment.setArguments(bundle);

                    // The display fragment is added on top in R.id.container and pushed onto the
                    // back stack, so a back press returns to this screen.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, displayFragment)
                            .addToBackStack(null)
                            .commit();
                }
            });
        } else {
            Log.v(TAG, "User cancelled");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is left empty, and the method only reinstalls the action-bar back button
        // whenever the menu is rebuilt.
        menu.clear();

        /* Back button */
        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);

        ImageButton backButton;
        backButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handler matches the one in onCreate: it restores mc_action_bar, removes
                // this fragment, then reopens AdminViewerActivity with SaveMode 1.
                if (getActivity()!=null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);

                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.beginTransaction().remove(OCRFragmentPage2.this).commit();

                    Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("USERID", DataUtils.getInstance().userId);
                    bundle.putInt("SaveMode", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }
}
