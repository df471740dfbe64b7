/*
 * Shows and edits the client details of the report being edited: names, co-borrower, phone,
 * referral, partner email, the prospect/client and renter/owner choices, and the report's friendly
 * name. onCreateView fills the widgets from the editor's getters. saveData compares each widget
 * with those getters again and writes only the changed values into the editor's Client, its
 * contact and the contact's analysis, then hands off to the base save. An individual/marketing
 * radio pair switches which rows are shown. A button lets the user replace the analysis with one
 * copied from a strategy template, after which saveClientPartnerSync pushes DataUtils.client or
 * DataUtils.partner to the server.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Partner;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ClientInfoFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "ClientInfoFragment";

    /**
     * Activity-level preferences, fetched in onCreateView and used there to store the current
     * DataUtils.sessionKey under the key "SessionKey".
     */
    SharedPreferences loginPrefs = null;

    private EditText firstName;

    private EditText middleName;

    private EditText lastName;

    private EditText coborrowerFirst;

    private EditText coborrowerLast;

    private RadioGroup rgIndividual;

    private RadioButton rbIndividual;

    private RadioButton rbMarketing;

    private TextView label_first_name;

    private EditText homePhone;

    private RadioButton rbProspect;

    private RadioButton rbClient;

    private RadioButton rbRenter;

    private RadioButton rbOwner;

    private EditText referredBy;

    private EditText partnerEmail;

    private EditText friendlyName;

    private List<View> marketingList = new ArrayList<View>();

    private Button buttonApplyST;

    /**
     * Analysis taken from the editor in onCreateView; its analysisId is the target when a strategy
     * template is copied.
     */
    Analysis analysis = null;

    /**
     * Set when saveData finds a changed widget or when a template is applied; saveData only calls
     * the base save while this is true.
     */
    boolean isDirty = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.i(LOG_TAG, "onCreateView()");

        final View rootView = inflater.inflate(R.layout.fragment_client_info,
                container, false);
        init();
        analysis = editor.getAnalysis();

        // When the editor has no analysis, the inflated layout is returned as is, so none of the
        // widget fields below get bound or filled.
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return rootView;
        }

        Client client = editor.getClient();
        Client ctTest= DataUtils.clientTest;
        label_first_name = (TextView) rootView.findViewById(R.id.label_first_name);
        rgIndividual = (RadioGroup)rootView.findViewById(R.id.rg_individual);
        rbIndividual = (RadioButton)rootView.findViewById(R.id.rb_individual);
        rbMarketing = (RadioButton) rootView.findViewById(R.id.rb_marketing);


        firstName= (EditText) rootView.findViewById(R.id.first_name);
        middleName= (EditText) rootView.findViewById(R.id.middle_name);
        lastName= (EditText) rootView.findViewById(R.id.last_name);

        coborrowerFirst = (EditText) rootView.findViewById(R.id.coborrower_first_name);
        coborrowerLast = (EditText) rootView.findViewById(R.id.coborrower_last_name);

        homePhone = (EditText) rootView.findViewById(R.id.home_phone);

        referredBy = (EditText) rootView.findViewById(R.id.referred_by);
        partnerEmail = (EditText) rootView.findViewById(R.id.partner_email);

        friendlyName = (EditText) rootView.findViewById(R.id.friendly_name);
        buttonApplyST =(Button) rootView.findViewById(R.id.applyStrategyTemplateButton);



        rbProspect = (RadioButton) rootView.findViewById(R.id.rb_prospect);
        rbClient = (RadioButton) rootView.findViewById(R.id.rb_client);

        rbRenter = (RadioButton) rootView.findViewById(R.id.rb_renter);
        rbOwner = (RadioButton) rootView.findViewById(R.id.rb_own);

        // One button of each pair is checked from the editor's flags, so saveData can later read
        // only rb_prospect and rb_renter and recover both booleans.
        if (editor.isProspect()) {
            rbProspect.setChecked(true);
        } else {
            rbClient.setChecked(true);
        }

        if (editor.isRenter()) {
            rbRenter.setChecked(true);
        } else {
            rbOwner.setChecked(true);
        }


        firstName.setText(editor.getFirstName());
        middleName.setText(editor.getMiddleName());
        lastName.setText(editor.getLastName());

        coborrowerFirst.setText(editor.getCoBorrowerFirstName());
        coborrowerLast.setText(editor.getCoBorrowerLastName());

        homePhone.setText(editor.getHomePhone());

        referredBy.setText(editor.getReferredBy());
        partnerEmail.setText(editor.getPartnerEmail());

        friendlyName.setText(editor.getFriendlyName());

        buttonApplyST.setVisibility(View.VISIBLE);
        buttonApplyST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyFromStrategyTemplate();
            }
        });




        // Attached before the initial check below so that checking the stored choice can run
        // showSubset and set the label and row visibility; rb_individual means mIndividual is
        // true, any other id means false.
        rgIndividual.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_individual) {
                    mIndividual = true;
                } else {
                    mIndividual = false;
                }
                showSubset(rootView);
            }

        });

        // A contact that is not shared starts as individual, and a shared one starts as marketing.
        if(!client.contact.shared){
            rbIndividual.setChecked(true);
        } else {
            rbMarketing.setChecked(true);
        }

        loginPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
        // commit() writes synchronously, so the key is stored before the view is returned.
        loginPrefs.edit().putString("SessionKey", DataUtils.sessionKey).commit();

        // Pushes the current client or partner to the server each time the view is created, and
        // blocks until the call returns.
        saveClientPartnerSync();
        return rootView;
    }

    /**
     * copyFromStrategyTemplate method
     */
    private void copyFromStrategyTemplate() {
        ClientPartnerInfo cp = null;
        List<String> stratTemplateName = new ArrayList<>();
        String[] theNamesArray;
        String[] validTemplateArray;
        // Proceeds only when the template count is non-negative and the result list has entries;
        // otherwise a toast says none are available.
        if((DataUtils.isStrategyTemplateCnt >= 0) && DataUtils.mStrategyTemplateResults !=null && DataUtils.mStrategyTemplateResults.size()>0){
            ListIterator<ClientPartnerInfo> listIterator = DataUtils.mStrategyTemplateResults.listIterator();
            while(listIterator.hasNext()){
                cp = listIterator.next();
                // Every "**" pair is removed from each full name and the rest is trimmed, so
                // "**Refi Plan**" becomes "Refi Plan"; the names keep the order of
                // mStrategyTemplateResults.
                stratTemplateName.add(cp.fullName.replaceAll("\\*\\*","").trim());
            }
            theNamesArray = stratTemplateName.toArray(new String[0]);
            int arrayLength = theNamesArray.length;
            validTemplateArray = new String[arrayLength];
            int ctValidNames = 0;
            final int[] validIndexes = new int[arrayLength];
            // Empty names are dropped, and validIndexes records where each kept name came from.
            // For names ["A", "", "B"] the dialog gets ["A", "B"] and validIndexes starts [0, 2].
            for(int ctr =0; ctr < theNamesArray.length; ctr++){
                if(theNamesArray[ctr] == null || theNamesArray[ctr].length() == 0 ){
                    continue;
                }
                validTemplateArray[ctValidNames]= theNamesArray[ctr];
                validIndexes[ctValidNames] = ctr;
                ctValidNames++;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(Html.fromHtml("<b><h1><font color='#2a4f00'>Choose Strategy Template</h1></b>"));
            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
            for (int ctr = 0; ctr < ctValidNames; ctr++) {
                arrayAdapter.add(validTemplateArray[ctr]);
            }
            // The positive button is labelled Cancel and only dismisses; a template is chosen by
            // tapping one of the adapter rows.
            builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the dialog row, so it is mapped back through validIndexes; in the
                    // example above, row 1 picks list index 2.
                    ClientPartnerInfo cpResult= DataUtils.mStrategyTemplateResults.get(validIndexes[which]);
                    if(cpResult!= null){
                        // Copies the chosen template's analysis into this report's analysis for
                        // the current user. On success the result replaces
                        // DataUtils.client.contact.analysis, the page is marked dirty and the
                        // client is pushed to the server; a null result shows a failure toast
                        // instead.
                        DataUtils.strategyAnalysis = DataUtils.CopyFromStrategyTemplate(analysis.analysisId,cpResult.analysisId,true, DataUtils.getInstance().userId);
                        if(DataUtils.strategyAnalysis!=null) {
                            DataUtils.client.contact.analysis = DataUtils.strategyAnalysis;
                            isDirty = true;
                            saveClientPartnerSync();
                        } else {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Unable to apply Strategy Template "+ cpResult.fullName, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);

                        }
                    }
                    // Dismiss Alert Dialog
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            EdgeUtils.DisplayGenericToast(getActivity(), "No Strategy Templates available.", Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
        }
    }

    private boolean mIndividual = false;

    private boolean isIndividual() {
        return mIndividual;
    }

    /**
     * Individual mode shows the referred-by and friendly-name rows and labels the first field
     * First Name; otherwise those four views are set to GONE and the first field is labelled
     * Report Headline.
     */
    private void showSubset(View rootView) {
        int[] ids = {R.id.separator_referred_by, R.id.layout_referred_by,
                R.id.separator_friendly_name, R.id.layout_friendly_name };
        int visibility = View.GONE;
        if(isIndividual()){
            visibility = View.VISIBLE;
            label_first_name.setText("First Name: *");
        } else {
            label_first_name.setText("Report Headline: *");
        }
        for(int id: ids) {
            rootView.findViewById(id).setVisibility(visibility);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(LOG_TAG, "onStart() ");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(LOG_TAG, "setUserVisibleHint() " + isVisibleToUser + " isResumed() " + isResumed());
        /* only save when the page gets hidden while resumed */
        if (isVisibleToUser || isResumed() == false)
            return;
        if (needsSaving()) {
            saveData();
        }
    }



    @Override
    public void onPause() {
        Log.i(LOG_TAG, "onPause()");
        super.onPause();
    }

    @Override
    protected void saveData() {
        Log.i(LOG_TAG, "saveData()");
        View rootView = getView();
        Client client = editor.getClient();
        // Nothing is saved unless the client, its contact and the contact's analysis all exist,
        // because changes are written into all three.
        if (client == null || client.contact == null
                || client.contact.analysis == null)
            return;

        // Each widget is compared with the editor's current getter, and only differences are
        // copied and mark the page dirty. Co-borrower, referral, partner email, prospect and
        // renter go on the client, phone and names go on its contact, and the friendly name goes
        // on the contact's analysis.
        if(!coborrowerFirst.getText().toString().equals(editor.getCoBorrowerFirstName())) {
            client.coborrowerfirstName = coborrowerFirst.getText().toString();
            isDirty = true;
        }

        if(!coborrowerLast.getText().toString().equals(editor.getCoBorrowerLastName())) {
            client.coborrowerlastName = coborrowerLast.getText().toString();
            isDirty = true;
        }

        if(!referredBy.getText().toString().equals(editor.getReferredBy())) {
            client.referredBy = referredBy.getText().toString();
            isDirty = true;
        }

        if(!partnerEmail.getText().toString().equals(editor.getPartnerEmail())) {
            client.partnerEmail = partnerEmail.getText().toString();
            isDirty = true;
        }

        // Only the prospect and renter buttons are read; because each pair has one checked button,
        // unchecked here means client or owner.
        boolean isProspect =((RadioButton)rootView .findViewById(R.id.rb_prospect)).isChecked();
        if (isProspect != editor.isProspect()) {
            client.isProspect = isProspect;
            isDirty = true;
        }

        boolean isRenter =((RadioButton) rootView .findViewById(R.id.rb_renter)).isChecked();
        if (isRenter != editor.isRenter()) {
            client.isRenter = isRenter;
            isDirty = true;
        }

        if(!homePhone.getText().toString().equals(editor.getHomePhone())) {
            client.contact.homePhone = homePhone.getText().toString();
            isDirty = true;
        }

        if (!firstName.getText().toString().equals(editor.getFirstName())) {
            client.contact.firstName = firstName.getText().toString();
            isDirty = true;
        }

        if (!middleName.getText().toString().equals(editor.getMiddleName())) {
            client.contact.middleName = middleName.getText().toString();
            isDirty = true;
        }

        if (!lastName.getText().toString().equals(editor.getLastName())) {
            client.contact.lastName = lastName.getText().toString();
            isDirty = true;
        }

        if(!friendlyName.getText().toString().equals(editor.getFriendlyName())){
            client.contact.analysis.analysisName = friendlyName.getText().toString();
            isDirty = true;
        }

        // The base save runs only when something changed here or a template was applied earlier.
        if(isDirty){
            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {
        return true;
    }

    /**
     * Issue a synchronous call to EDGE Servers to update the Client or Partner info
     * for this strategy.
     */
    public void saveClientPartnerSync() {
        // Save client info first
        if(DataUtils.client != null && DataUtils.partner == null) {
            // Runs only when a client is set and no partner is; if both or neither are set, no
            // branch runs and nothing is sent.
            Client client = DataUtils.updateClientSync(DataUtils.client);
            if(client != null) {
                // A null response leaves the old DataUtils.client in place and is only logged.
                DataUtils.client = client;
            } else {
                Log.d(LOG_TAG,"saveClientPartnerSync- Oops. Saving Client info has issues.");
            }
        } else if (DataUtils.client == null && DataUtils.partner != null){
            Log.i(LOG_TAG,"saveClientPartnerSync-Update partner");
            // Same pattern for a partner when no client is set; a null result keeps the old
            // DataUtils.partner.
            Partner partner = DataUtils.updatePartnerSync(DataUtils.partner);
            if(partner !=null) {
                DataUtils.partner = partner;
            } else {
                Log.d(LOG_TAG,"saveClientPartnerSync- Oops. Saving Partner info has issues.");
            }
        }

    }

}
