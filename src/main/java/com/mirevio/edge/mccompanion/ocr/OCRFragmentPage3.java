/*
 * Final page of the OCR flow, which uploads the scanned client and then opens AdminViewerActivity.
 * On creation it applies the admin theme, fixes the orientation and swaps in an OCR action bar
 * whose back button restores the main bar, removes this fragment and opens the viewer with save
 * mode 1. The upload button runs its work through Worker.doWork. That work builds a Client from
 * the user id in DataUtils and the field-name map held by LinkedHashMapUtil, and sends it through
 * updateClient. On success it stores the result in DataUtils.client and opens the viewer with the
 * mode from getAdminViewMode. The options menu is cleared so the OCR bar shows no menu items.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.LinkedHashMapUtil;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Client;

public class OCRFragmentPage3 extends Fragment{
    private static final String TAG = "OCR";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme and orientation are set before the view exists. Phones are forced to portrait, and
        // tablets call lockOrientation, which assumes the host is an AdminViewerActivity.
        getActivity().setTheme(R.style.MCAdminTheme);
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            ((AdminViewerActivity)getActivity()).lockOrientation();
        }

        ((AppCompatActivity)getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);
        // getCustomView returns the OCR bar only because setCustomView ran just above, so this
        // lookup must stay after it.
        ImageButton buttonBack = ((AppCompatActivity)getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);

        buttonBack.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //Go back to main activity.
                if (getActivity() != null){
                    ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                    // The main action bar is restored before this fragment is removed, so the OCR
                    // bar does not stay visible after leaving the flow.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(OCRFragmentPage3.this)
                            .commit();

                    Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("USERID", DataUtils.getInstance().userId); //Your id
                    // Going back always opens the viewer in mode 1, while a successful upload uses
                    // the mode stored in DataUtils.
                    b.putInt("SaveMode", 1);
                    intent.putExtras(b); //Put your id to your next Intent
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_ocr_intro_3, container, false);
        // Needed so that onCreateOptionsMenu is called and can clear the inherited menu.
        setHasOptionsMenu(true);

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        Button saveButton = v.findViewById(R.id.ocr_upload_button);
        saveButton.setTypeface(tf, Typeface.NORMAL);


        saveButton.setOnClickListener((new OnClickListener() {
            public void onClick(View v) {
                //Create the client and open the admin viewer.
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        int userId = DataUtils.getInstance().userId;
                        // Logs the collected field values before they are turned into a Client.
                        LinkedHashMapUtil.getInstance().logContentValues();
                        Client mClient = ClientUtil.createClient(userId, LinkedHashMapUtil.getInstance().getFieldNamesMap());
                        Client result = DataUtils.getInstance().updateClient(mClient);
                        // A null result from updateClient means the upload failed, so the viewer
                        // is not opened.
                        if (result == null){
                            Toast.makeText(getActivity(), "Error uploading the client.", Toast.LENGTH_SHORT).show();
                        }else{
                            // The uploaded client is kept in the shared static DataUtils.client
                            // field, which other screens can read.
                            DataUtils.client = result;

                            Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("USERID", userId); //Your id
                            int adminMode = DataUtils.getInstance().getAdminViewMode();
                            b.putInt("SaveMode", adminMode); //Put your mode to your next Intent
                            intent.putExtras(b); //Put your id to your next Intent
                            startActivity(intent);
                        }

                    }
                });
            }
        }));

        //Hide the back button.
        Button backButton = v.findViewById(R.id.ocr_back_button);
        // The layout's in-page back button is hidden; leaving this page goes through the
        // action-bar back button instead.
        backButton.setVisibility(View.GONE);


        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item that the host activity or earlier fragments added.
        menu.clear();
    }
}
