/*
 * Shows the partner's company, license and website, the contact's fax, mobile phone and email, and
 * the contact's address in editable fields, all read from the editor's partner and contact. Each
 * group of fields is bound only when its source object exists as the view is created. A button
 * swaps this page for the partner images page. saveData later reads the same field references
 * back, writes edited values onto the same partner, contact and address objects, and hands off to
 * the base save only if at least one value changed.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;
import com.mirevio.edge.webservices.MCEdgeService.Partner;

/**
 * Editor page for the partner's company and contact details.
 */
public class PartnerContactFragment extends ReportEditorBaseFragment {

    /**
     * Bound in onCreateView only when the editor has a partner; they stay null otherwise.
     */
    EditText companyName;
    EditText license;
    EditText website;

    /**
     * Bound only when both a partner and a contact exist, since their block is nested inside the
     * partner check.
     */
    EditText fax;
    EditText cellPhone;
    EditText email;

    /**
     * Bound whenever the contact has an address, even with no partner, unlike the contact fields
     * above.
     */
    EditText street;
    EditText city;
    EditText state;
    EditText zip;

    public PartnerContactFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.fragment_partner_contact, container, false);
        init();

        Partner partner = editor.getPartner();
        Contact contact = editor.getContact();

        if (partner != null) {
            companyName = (EditText)rootView.findViewById(R.id.company_name);
            companyName.setText(partner.company);

            license = (EditText)rootView.findViewById(R.id.license);
            license.setText(partner.license);

            website = (EditText)rootView.findViewById(R.id.website);
            website.setText(partner.website);

            final Button imgsBtn = (Button) rootView.findViewById(R.id.partnerImages);
            imgsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageAction();
                }
            });

            // Fax, mobile phone and email are filled only inside the partner branch, so a contact
            // without a partner shows none of them.
            if (contact != null) {
                fax = (EditText)rootView.findViewById(R.id.fax);
                fax.setText(contact.fax);

                cellPhone = (EditText)rootView.findViewById(R.id.cell_phone);
                cellPhone.setText(contact.mobilePhone);

                email = (EditText)rootView.findViewById(R.id.email_address);
                email.setText(contact.email);
            }
        }

        // Checked separately from the partner branch, so the address can be filled even when the
        // partner is null.
        if (contact != null && contact.contactAddress != null) {
            ContactAddress address = contact.contactAddress;
            street = (EditText)rootView.findViewById(R.id.contact_street);
            street.setText(address.StreetAddress);

            city = (EditText)rootView.findViewById(R.id.contact_city);
            city.setText(address.City);

            state = (EditText)rootView.findViewById(R.id.contact_state);
            state.setText(address.State);

            zip = (EditText)rootView.findViewById(R.id.contact_zip);
            zip.setText(address.Zip);
        }

        return rootView;
    }

    private void imageAction() {
        PartnerImagesFragment myFragment = new PartnerImagesFragment();
        // Adding the transaction to the back stack lets the Back button bring this page back.
        editor.getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, myFragment).addToBackStack(null).commit();
    }

    // Only non-empty values that differ from the current ones are copied back.
    @Override
    protected void saveData() {
        Partner partner = editor.getPartner();
        Contact contact = editor.getContact();
        // Set by any field that is copied back, so the base save runs only when something actually
        // changed.
        boolean isChanged = false;

        // Reads fields bound in onCreateView under the same null checks, so the partner and
        // contact must be present or absent just as they were when the view was created.
        if (partner != null) {
            String tmp = companyName.getText().toString();
            // An emptied field never clears a value: if the company name field is blank,
            // partner.company keeps what it had, and if it matches partner.company, isChanged
            // stays false.
            if (tmp != null && tmp.length() > 0 && !tmp.equals(partner.company)) {
                partner.company = tmp;
                isChanged = true;
            }

            tmp = license.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(partner.license)) {
                partner.license = tmp;
                isChanged = true;
            }

            tmp = website.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(partner.website)) {
                partner.website = tmp;
                isChanged = true;
            }

            if (contact != null) {
                // Same rule as the partner fields, applied to the contact's fax, mobile phone and
                // email.
                tmp = fax.getText().toString();
                if (tmp != null && tmp.length() > 0 && !tmp.equals(contact.fax)) {
                    contact.fax = tmp;
                    isChanged = true;
                }

                tmp = cellPhone.getText().toString();
                if (tmp != null && tmp.length() > 0 && !tmp.equals(contact.mobilePhone)) {
                    contact.mobilePhone = tmp;
                    isChanged = true;
                }

                tmp = email.getText().toString();
                if (tmp != null && tmp.length() > 0 && !tmp.equals(contact.email)) {
                    contact.email = tmp;
                    isChanged = true;
                }
            }
        }

        // Mirrors the independent address check in onCreateView, so the address is saved without
        // needing a partner.
        if (contact != null && contact.contactAddress != null) {
            ContactAddress address = contact.contactAddress;

            String tmp = street.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(address.StreetAddress)) {
                address.StreetAddress = tmp;
                isChanged = true;
            }

            tmp = city.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(address.City)) {
                address.City = tmp;
                isChanged = true;
            }

            tmp = state.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(address.State)) {
                address.State = tmp;
                isChanged = true;
            }

            tmp = zip.getText().toString();
            if (tmp != null && tmp.length() > 0 && !tmp.equals(address.Zip)) {
                address.Zip = tmp;
                isChanged = true;
            }
        }

        // When every field is empty or unchanged, the base save is skipped entirely.
        if (isChanged) {
            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {
        // Always true regardless of edits; whether anything changed is decided inside saveData
        // through isChanged.
        return true;
    }
}
