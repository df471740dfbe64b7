/*
 * Shows a contact's email, phone numbers and fax with a mailing address and the analysis
 * property's address, and writes edits back into the same Contact objects. Each address has a
 * state spinner backed by two parallel arrays of state names and abbreviations, built once into
 * shared lists in DataUtils and reused. The zip code drives the state: on load, on a zip focus
 * change and on a spinner selection, a county lookup by zip picks the spinner row, and a manual
 * pick is kept only while the zip field is empty. saveData copies changed, non-empty values back
 * and calls the base save only when something changed, and it relies on onCreateView having bound
 * the widgets first.
 */
package com.mirevio.edge.mccompanion.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;

import java.util.ArrayList;
import java.util.ListIterator;

public class ClientContactFragment extends ReportEditorBaseFragment
{
    private static final String LOG_TAG = "ClientContactFr";
    private EditText emailAddress;
    private EditText workPhone;
    private EditText mobilePhone;
    private EditText fax;
    private EditText mailingStreet;
    private EditText mailingCity;
    private EditText mailingZip;
    private EditText propertyStreet;
    private EditText propertyCity;
    private EditText propertyZip;
    private Button copyButton;

    /**
     * Parallel arrays: index i of stateList is a state name and index i of stateAbbrList is its
     * abbreviation, so a spinner position taken from stateList reads the matching code from
     * stateAbbrList.
     */
    String[] stateList = null;
    String[] stateAbbrList = null;
    Spinner propertyStateSpinner = null;
    Spinner mailingStateSpinner = null;

    /**
     * Position -1 means no state has been matched yet, and every reader maps it to row 0, the
     * first state in the list. propertyAbbrState is the value saveData stores as the property
     * state.
     */
    int propertyStatePos = -1;
    String propertyState = null;
    String propertyAbbrState = null;
    /**
     * Last property zip looked up. Comparing the field text against it stops a repeat county
     * lookup for the same zip; "" means none yet, or that the last zip was rejected.
     */
    String propertyZipCode = "";
    /**
     * Mailing counterparts of the property fields above, used the same way. mailingAbbrState is
     * what saveData writes to the contact's mailing address state.
     */
    int mailingStatePos = -1;
    String mailingState = null;
    String mailingAbbrState = null;
    String mailingZipCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(LOG_TAG, "onCreateView()");

        View fragmentView = inflater.inflate(R.layout.fragment_client_contact, container, false);
        // init() runs before the analysis check, so it runs even when the method returns early
        // below.
        init();

        // Without an analysis the view is returned with none of the widgets bound or filled, so
        // every widget field below stays null.
        if (null == editor.getAnalysis())
        {
            Log.e(LOG_TAG, "analysis null");
            return fragmentView;
        }

        copyButton = (Button) fragmentView.findViewById(R.id.copyButton);
        copyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                copy();
            }
        });

        emailAddress = (EditText)fragmentView.findViewById(R.id.email_address);
        workPhone = (EditText)fragmentView.findViewById(R.id.work_phone);
        mobilePhone = (EditText)fragmentView.findViewById(R.id.cell_phone);
        fax = (EditText)fragmentView.findViewById(R.id.fax);
        propertyStateSpinner = (Spinner)fragmentView.findViewById(R.id.spinner_property_state);
        mailingStreet = (EditText)fragmentView.findViewById(R.id.mailing_street);
        mailingCity = (EditText)fragmentView.findViewById(R.id.mailing_city);
        mailingStateSpinner = (Spinner)fragmentView.findViewById(R.id.spinner_mailing_state);
        mailingZip = (EditText)fragmentView.findViewById(R.id.mailing_zip);
        propertyStreet = (EditText)fragmentView.findViewById(R.id.property_street);
        propertyCity = (EditText)fragmentView.findViewById(R.id.property_city);
        propertyZip = (EditText)fragmentView.findViewById(R.id.property_zip);

        // Text fields are filled straight from the contact. The two state abbreviations are only
        // stored here and reach the spinners after the state lists are built below.
        Contact contact = editor.getContact();

        if (null != contact)
        {
            emailAddress.setText(contact.email);
            workPhone.setText(contact.workPhone);
            mobilePhone.setText(contact.mobilePhone);
            fax.setText(contact.fax);
        }

        if (null != contact && null != contact.contactAddress)
        {
            ContactAddress address = contact.contactAddress;
            mailingStreet.setText(address.StreetAddress);
            mailingCity.setText(address.City);

            // The state is trimmed so it can match a list abbreviation. A null state leaves
            // mailingAbbrState null, which later makes the adapter setup fall back to the current
            // position, row 0 at first.
            if (address.State != null)
            {
                mailingAbbrState = address.State.trim();
            }
            // This untrimmed zip is replaced below with the trimmed one when it is not blank.
            mailingZip.setText(address.Zip);
        }

        if (null != contact && null != contact.analysis)
        {
            if (null != contact.analysis.property)
            {
                if (null != contact.analysis.property.address)
                {
                    ContactAddress address = contact.analysis.property.address;
                    propertyStreet.setText(address.StreetAddress);
                    propertyCity.setText(address.City);

                    if (address.State != null)
                    {
                        propertyAbbrState = address.State.trim();
                    }
                    propertyZip.setText(address.Zip);
                }
            }
        }

        // The state lists are built once and cached in DataUtils.gStateArray and gStateAbbrArray.
        // Later views copy the cached lists instead of walking DataUtils.states again.
        if (DataUtils.gStateArray != null && DataUtils.gStateArray.size() > 0)
        {
            stateList = DataUtils.gStateArray.toArray(new String[0]);
            stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
        }
        else
        {
            // States are fetched synchronously only when none are loaded. The list is then checked
            // again because the fetch may leave it empty, and in that case stateList stays null
            // and the adapter setup below sets nothing.
            if (null == DataUtils.states || DataUtils.states.size() == 0)
            {
                DataUtils.getStatesSync();
            }

            if (null != DataUtils.states && DataUtils.states.size() > 0)
            {
                DataUtils.gStateArray = new ArrayList<String>();
                DataUtils.gStateAbbrArray = new ArrayList<String>();
                ListIterator<AddressState> iState = DataUtils.states.listIterator();
                while (iState.hasNext())
                {
                    AddressState state = iState.next();
                    // Entries with no name are skipped. Name and abbreviation are appended
                    // together, so the two lists keep the same length and index order.
                    if (null == state || null == state.name)
                        continue;

                    DataUtils.gStateArray.add(state.name.trim());
                    DataUtils.gStateAbbrArray.add(state.abbr.trim());
                }
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
            }
        }

        // This must follow the list setup above, since the adapter needs stateList. With a
        // two-letter code such as "TX" the spinner selects the row whose abbreviation matches;
        // otherwise row 0 is selected.
        setMailingStateAdapter(mailingAbbrState);

        // A non-blank saved zip overrides the saved state: the county found for the zip supplies
        // the state code, and the spinner is rebuilt on it. If no county is found, the state from
        // the address stands.
        if (null != contact && null != contact.contactAddress && contact.contactAddress.Zip != null && contact.contactAddress.Zip.trim().length() > 0)
        {
            mailingZipCode = contact.contactAddress.Zip.trim();

            // The trimmed zip is both displayed and stored, so the field text equals
            // mailingZipCode and a later focus change does not repeat the lookup.
            mailingZip.setText(mailingZipCode);

            ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(mailingZipCode);
            if (null != countyObj)
            {
                mailingAbbrState = countyObj.StateCode;
                setMailingStateAdapter(countyObj.StateCode);
            }
        }

        //Look up the mailing state from the zip code when the zip field's focus changes
        mailingZip.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            // Runs on both gaining and losing focus, but acts only when the field holds a zip that
            // differs from the last one looked up. For example, changing "10001" to "90210" looks
            // up the new zip. An unknown zip shows a toast and clears both the field and
            // mailingZipCode, so the empty field is not looked up again.
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (null != mailingZip && null != mailingZip.getText() && !mailingZip.getText().toString().isEmpty() && !mailingZip.getText().toString().equals("" + mailingZipCode))
                {
                    mailingZipCode = mailingZip.getText().toString();
                    ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(mailingZipCode);
                    if (null != countyObj)
                    {
                        mailingAbbrState = countyObj.StateCode;
                        setMailingStateAdapter(countyObj.StateCode);
                    }
                    else
                    {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        mailingZipCode = "";
                        mailingZip.setText(mailingZipCode);
                    }
                }
            }
        });

        // Same setup for the property spinner. The saved property state chooses the row unless the
        // zip lookup below replaces it.
        setPropertyStateAdapter(propertyAbbrState);

        // The property zip overrides the saved property state in the same way the mailing zip
        // does, using the trimmed zip.
        if (null != contact && null != contact.analysis && null != contact.analysis.property && null != contact.analysis.property.address
                && contact.analysis.property.address.Zip != null && contact.analysis.property.address.Zip.trim().length() > 0)
        {
            propertyZipCode = contact.analysis.property.address.Zip.trim();

            propertyZip.setText(propertyZipCode);

            ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(propertyZipCode);
            if (null != countyObj)
            {
                propertyAbbrState = countyObj.StateCode;
                setPropertyStateAdapter(countyObj.StateCode);
            }
        }

        //Look up the property state from the zip code when the zip field's focus changes
        propertyZip.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            // Same rule as the mailing zip listener: a new, non-empty zip is looked up, and an
            // unknown one is rejected with a toast and cleared.
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (null != propertyZip && null != propertyZip.getText() && !propertyZip.getText().toString().isEmpty() && !propertyZip.getText().toString().equals("" + propertyZipCode))
                {
                    propertyZipCode = propertyZip.getText().toString();
                    ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(propertyZipCode);
                    if (null != countyObj)
                    {
                        propertyAbbrState = countyObj.StateCode;
                        setPropertyStateAdapter(countyObj.StateCode);
                    }
                    else
                    {
                        EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        propertyZipCode = "";
                        propertyZip.setText(propertyZipCode);
                    }
                }
            }
        });

        //Change events for the propertyState on click of dropdown selection of propertyState
        propertyStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            // Called for any selection change on the spinner, including those made by the adapter
            // setup in this class. The zip check therefore keeps a zip-derived state from being
            // replaced by whichever row the spinner reports.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // While the zip field has text, a manual pick is never stored in
                // propertyAbbrState. The state either stays as it was or is reset from the
                // typed zip's county.
                if (null != propertyZip && null != propertyZip.getText() && !propertyZip.getText().toString().isEmpty())
                {
                    // A typed zip that has not been looked up yet, because the focus listener has
                    // not seen it, is looked up here. The same toast and clearing apply when no
                    // county matches.
                    if (!propertyZip.getText().toString().equals("" + propertyZipCode))
                    {
                        propertyZipCode = propertyZip.getText().toString();
                        ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(propertyZipCode);
                        if (null != countyObj)
                        {
                            propertyAbbrState = countyObj.StateCode;
                            setPropertyStateAdapter(countyObj.StateCode);
                        }
                        else
                        {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                    Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            propertyZipCode = "";
                            propertyZip.setText(propertyZipCode);
                        }
                    }
                }
                else
                {
                    // With an empty zip the picked row becomes the state. The abbreviation is
                    // upper-cased and trimmed, as the adapter methods do, so saveData compares it
                    // in the same form.
                    propertyStatePos = position;
                    propertyStateSpinner.setSelection(propertyStatePos == -1 ? 0 : propertyStatePos);
                    propertyState = stateList[propertyStatePos == -1 ? 0 : propertyStatePos];
                    propertyAbbrState = stateAbbrList[propertyStatePos == -1 ? 0 : propertyStatePos].toUpperCase().trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        //Change events for the mailing State on click of dropdown selection of mailing State
        mailingStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Same rule as the property spinner, with one difference: on a found county only
                // setMailingStateAdapter is called, and that method sets mailingAbbrState itself
                // from the matched row.
                if (null != mailingZip && null != mailingZip.getText() && !mailingZip.getText().toString().isEmpty())
                {
                    if (!mailingZip.getText().toString().equals("" + mailingZipCode))
                    {
                        mailingZipCode = mailingZip.getText().toString();
                        ArrayOfCounty countyObj = DataUtils.getCountyInfoByZipCode(mailingZipCode);
                        if (null != countyObj)
                        {
                            setMailingStateAdapter(countyObj.StateCode);
                        }
                        else
                        {
                            EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
                                    Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                            mailingZipCode = "";
                            mailingZip.setText(mailingZipCode);
                        }
                    }
                }
                else
                {
                    mailingStatePos = position;
                    mailingStateSpinner.setSelection(mailingStatePos == -1 ? 0 : mailingStatePos);
                    mailingState = stateList[mailingStatePos == -1 ? 0 : mailingStatePos];
                    mailingAbbrState = stateAbbrList[mailingStatePos == -1 ? 0 : mailingStatePos].toUpperCase().trim();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        return fragmentView;
    }

    /**
     * Rebuilds the mailing spinner's adapter and selection, and sets mailingState and
     * mailingAbbrState from the chosen row. A two-letter code is matched through
     * getStateNameIndex, and a code with no match gives -1 and so row 0. Any other code, null
     * included, keeps the current mailingStatePos and only reloads the arrays from the cached
     * DataUtils lists, doing nothing if those are empty.
     */
    private void setMailingStateAdapter(String stateCode)
    {
        if (stateCode != null && stateCode.length() == 2)
        {
            if (stateList != null && stateList.length > 0)
            {
                mailingStatePos = getStateNameIndex(stateCode);
                ArrayAdapter<String> stateAdp = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                stateAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mailingStateSpinner.setAdapter(stateAdp);
                mailingStateSpinner.setSelection(mailingStatePos == -1 ? 0 : mailingStatePos);
                mailingState = stateList[mailingStatePos == -1 ? 0 : mailingStatePos];
                // The stored abbreviation comes from the list row, upper-cased and trimmed, not
                // from the code passed in. For an unmatched code such as "ZZ" it becomes the first
                // row's abbreviation.
                mailingAbbrState = stateAbbrList[mailingStatePos == -1 ? 0 : mailingStatePos].toUpperCase().trim();
            }
        }
        else
        {
            if (DataUtils.gStateArray != null && DataUtils.gStateArray.size() > 0)
            {
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);

                if (stateList != null && stateList.length > 0)
                {
                    ArrayAdapter<String> stateAdp = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                    stateAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mailingStateSpinner.setAdapter(stateAdp);
                    mailingStateSpinner.setSelection(mailingStatePos == -1 ? 0 : mailingStatePos);
                    mailingState = stateList[mailingStatePos == -1 ? 0 : mailingStatePos];
                    mailingAbbrState = stateAbbrList[mailingStatePos == -1 ? 0 : mailingStatePos].toUpperCase().trim();
                }
            }
        }
    }

    /**
     * Property twin of setMailingStateAdapter, with the same branches and fallbacks, writing
     * propertyStatePos, propertyState and propertyAbbrState.
     */
    private void setPropertyStateAdapter(String stateCode)
    {
        if (stateCode != null && stateCode.length() == 2)
        {
            if (stateList != null && stateList.length > 0)
            {
                propertyStatePos = getStateNameIndex(stateCode);
                ArrayAdapter<String> stateAdp = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                stateAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                propertyStateSpinner.setAdapter(stateAdp);
                propertyStateSpinner.setSelection(propertyStatePos == -1 ? 0 : propertyStatePos);
                propertyState = stateList[propertyStatePos == -1 ? 0 : propertyStatePos];
                propertyAbbrState = stateAbbrList[propertyStatePos == -1 ? 0 : propertyStatePos].toUpperCase().trim();
            }
        }
        else
        {
            if (DataUtils.gStateArray != null && DataUtils.gStateArray.size() > 0)
            {
                stateList = DataUtils.gStateArray.toArray(new String[0]);
                stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);

                if (stateList != null && stateList.length > 0)
                {
                    ArrayAdapter<String> stateAdp = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, stateList);
                    stateAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    propertyStateSpinner.setAdapter(stateAdp);
                    propertyStateSpinner.setSelection(propertyStatePos == -1 ? 0 : propertyStatePos);
                    propertyState = stateList[propertyStatePos == -1 ? 0 : propertyStatePos];
                    propertyAbbrState = stateAbbrList[propertyStatePos == -1 ? 0 : propertyStatePos].toUpperCase().trim();
                }
            }
        }
    }

    /**
     * Returns the first index in the cached DataUtils abbreviation list whose trimmed value equals
     * the given code, ignoring case, or -1 when none does. For example "tx" matches an entry "TX
     * ". The index is then used on stateList, which holds the names in the same order.
     */
    private int getStateNameIndex(String abbrName)
    {
        int index = -1;
        String[] gStateAbbArray = DataUtils.gStateAbbrArray.toArray(new String[0]);
        for (int i = 0; i < gStateAbbArray.length; i++)
        {
            if (gStateAbbArray[i] != null && gStateAbbArray[i].trim().equalsIgnoreCase(abbrName))
            {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Only logs and delegates to the base class. Edits are written by saveData, not here.
     */
    @Override
    public void onPause()
    {
        Log.i(LOG_TAG, "onPause()");

        super.onPause();
    }

    /**
     * Copies the property address into the mailing fields. Street, city and zip are copied only
     * when non-empty, but the state position is always copied, so with no property state (-1) the
     * mailing spinner moves to row 0.
     */
    private void copy()
    {
        if (propertyStreet.getText().toString().length() > 0)
        {
            mailingStreet.setText(propertyStreet.getText().toString());
        }

        if (propertyCity.getText().toString().length() > 0)
        {
            mailingCity.setText(propertyCity.getText().toString());
        }

        mailingStatePos = propertyStatePos;
        mailingStateSpinner.setSelection(mailingStatePos == -1 ? 0 : mailingStatePos);
        mailingState = stateList[mailingStatePos == -1 ? 0 : mailingStatePos];
        mailingAbbrState = stateAbbrList[mailingStatePos == -1 ? 0 : mailingStatePos].toUpperCase().trim();

        // The trimmed zip is stored in mailingZipCode as well as in the field, so the mailing
        // zip's focus listener sees no change and does not look it up again.
        if (propertyZip.getText().toString().length() > 0)
        {
            mailingZipCode = propertyZip.getText().toString().trim();
            mailingZip.setText(mailingZipCode);
        }
    }

    @Override
    protected void saveData()
    {
        Boolean bChanged = false;
        Contact contact = editor.getContact();

        // Contact-level fields are handled only when the editor holds a contact. The two address
        // blocks also need their own address objects to exist.
        if (null != contact)
        {
            String text = emailAddress.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(contact.email))
            {
                contact.email = text.trim();
                bChanged = true;
            }

            text = workPhone.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(contact.workPhone))
            {
                contact.workPhone = text.trim();
                bChanged = true;
            }

            text = mobilePhone.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(contact.mobilePhone))
            {
                contact.mobilePhone = text.trim();
                bChanged = true;
            }

            text = fax.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(contact.fax))
            {
                contact.fax = text.trim();
                bChanged = true;
            }
        }

        if (null != contact && null != contact.contactAddress)
        {
            ContactAddress address = contact.contactAddress;

            String text = mailingStreet.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(address.StreetAddress))
            {
                address.StreetAddress = text.trim();
                bChanged = true;
            }

            text = mailingCity.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(address.City))
            {
                address.City = text.trim();
                bChanged = true;
            }

            // The state comes from mailingAbbrState, not from a widget, so it reflects the last
            // zip lookup, spinner pick or copy.
            text = mailingAbbrState;
            if (null != text && text.length() > 0 && !text.equals(address.State))
            {
                address.State = text.trim();
                bChanged = true;
            }

            // Zip is the only mailing field that can be cleared: a blank field turns a non-null
            // stored zip into "", which also marks the contact as changed.
            text = mailingZip.getText().toString();
            if (null != text && text.length() > 0 && !text.equals(address.Zip))
            {
                address.Zip = text.trim();
                bChanged = true;
            }
            else if ((null == text || text.length() == 0) && null != address.Zip)
            {
                address.Zip = "";
                bChanged = true;
            }
        }

        // Property address fields are written only when analysis, property and address all exist,
        // matching the load in onCreateView.
        if (null != contact && null != contact.analysis)
        {
            if (null != contact.analysis.property)
            {
                if (null != contact.analysis.property.address)
                {
                    ContactAddress address = contact.analysis.property.address;

                    String text = propertyStreet.getText().toString();
                    if (null != text && text.length() > 0 && !text.equals(address.StreetAddress))
                    {
                        address.StreetAddress = text.trim();
                        bChanged = true;
                    }

                    text = propertyCity.getText().toString();
                    if (null != text && text.length() > 0 && !text.equals(address.City))
                    {
                        address.City = text.trim();
                        bChanged = true;
                    }

                    // As with the mailing state, the value comes from propertyAbbrState, kept up
                    // to date by zip lookups and spinner picks made while the zip field was empty.
                    text = propertyAbbrState;
                    if (null != text && text.length() > 0 && !text.equals(address.State))
                    {
                        address.State = text.trim();
                        bChanged = true;
                    }

                    text = propertyZip.getText().toString();
                    if (null != text && text.length() > 0 && !text.equals(address.Zip))
                    {
                        address.Zip = text.trim();
                        bChanged = true;
                    }
                    else if ((null == text || text.length() == 0) && null != address.Zip)
                    {
                        address.Zip = "";
                        bChanged = true;
                    }
                }
            }
        }

        // The base save runs only when at least one field was written above.
        if (bChanged)
        {
            super.saveData();
        }
    }

    /**
     * Returns true unconditionally. Whether anything is written is decided inside saveData through
     * bChanged.
     */
    @Override
    protected boolean needsSaving()
    {
        return true;
    }
}
