/*
 * Edits a partner's first and last name, work phone, referral source, analysis display name and
 * partner type, writing changes back to the partner the editor holds. onCreateView fills the
 * fields from editor getters and checks the radio button for the stored type. saveData reads the
 * fields back, copies whatever differs onto the partner, and calls super.saveData only when at
 * least one value changed.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Partner;

public class PartnerInfoFragment extends ReportEditorBaseFragment {

    EditText friendlyName = null;
    EditText firstName= null;
    EditText lastName = null;
    EditText homePhone = null;
    RadioGroup rgType = null;
    EditText referredBy = null;
    Analysis analysis = null;

    /**
     * Views are bound only when editor.getAnalysis() is non-null. Otherwise every field, rgType
     * included, stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_partner_info, container, false);

        init();
        analysis = editor.getAnalysis();
        if(analysis != null) {

            firstName = v.findViewById(R.id.first_name);
            firstName.setText(editor.getFirstName());

            lastName = v.findViewById(R.id.last_name);
            lastName.setText(editor.getLastName());

            homePhone = v.findViewById(R.id.phone);
            // The field named homePhone is both loaded from and saved to the contact's workPhone.
            homePhone.setText(editor.getWorkPhone());

            referredBy = v.findViewById(R.id.referred_by);
            referredBy.setText(editor.getReferredBy());

            friendlyName = v.findViewById(R.id.friendly_name);
            friendlyName.setText(editor.getFriendlyName());

            rgType =  v.findViewById(R.id.rg_type);
            int pType = editor.getPartnerType();
            int id = R.id.rb_other;

            // Type 1 selects rb_realtor, 2 rb_fa and 3 rb_cpa. Any other value, 0 included, leaves
            // rb_other.
            switch(pType){
                case 1:
                    id = R.id.rb_realtor;
                    break;
                case 2:
                    id = R.id.rb_fa;
                    break;
                case 3:
                    id = R.id.rb_cpa;
                    break;

            }
            rgType.check(id);
        }

        return  v;
    }

    /**
     * Nothing is written unless the partner, its contact and its analysis are all non-null.
     */
    @Override
    protected void saveData() {
        boolean doSave = false;
        Partner p = editor.getPartner();

        if(p != null) {
            if(p.contact != null) {
                if(p.contact.analysis != null) {

                    int id = rgType.getCheckedRadioButtonId();
                    int type = 0;
                    // Reverses the onCreateView mapping. rb_other or no checked button (-1) yields
                    // 0, so a stored type of 5 is shown as rb_other and rewritten as 0 on save.
                    switch(id){
                        case R.id.rb_realtor:
                            type = 1;
                            break;
                        case R.id.rb_fa:
                            type = 2;
                            break;
                        case R.id.rb_cpa:
                            type = 3;
                            break;

                    }
                    if(type != p.partnerType){
                        doSave = true;
                        p.partnerType = type;
                    }

                    // A null stored value counts as unchanged while the field is empty, so empty
                    // text never replaces null. Any other text difference, including clearing the
                    // field, is written. The same rule applies to each text field below.
                    if ((p.referredBy == null && !referredBy.getText().toString().isEmpty())
                            || (p.referredBy != null && !referredBy.getText().toString().equals(p.referredBy))) {
                        doSave = true;
                        p.referredBy = referredBy.getText().toString();
                    }

                    if ((p.contact.firstName == null && !firstName.getText().toString().isEmpty())
                            || (p.contact.firstName != null && !firstName.getText().toString().equals(p.contact.firstName))) {
                        doSave = true;
                        p.contact.firstName = firstName.getText().toString();
                    }

                    if ((p.contact.lastName == null && !lastName.getText().toString().isEmpty())
                            || (p.contact.lastName != null && !lastName.getText().toString().equals(p.contact.lastName))) {
                        doSave = true;
                        p.contact.lastName = lastName.getText().toString();
                    }

                    if ((p.contact.workPhone == null && !homePhone.getText().toString().isEmpty())
                            || (p.contact.workPhone != null && !homePhone.getText().toString().equals(p.contact.workPhone))) {
                        doSave = true;
                        p.contact.workPhone = homePhone.getText().toString();
                    }

                    if ((p.contact.analysis.analysisName == null && !friendlyName.getText().toString().isEmpty())
                            || (p.contact.analysis.analysisName != null && !friendlyName.getText().toString().equals(p.contact.analysis.analysisName))) {
                        doSave = true;
                        p.contact.analysis.analysisName = friendlyName.getText().toString();
                    }
                }
            }
        }

        // The base save runs only when at least one comparison above found a change.
        if( doSave) {
            super.saveData();
        }

    }

    /**
     * Returns true unconditionally. The actual change detection is the doSave comparison in
     * saveData.
     */
    @Override
    protected boolean needsSaving()
    {
        return true;
    }
}
