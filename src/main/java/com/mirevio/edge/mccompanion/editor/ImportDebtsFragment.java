/*
 * Collects an applicant's name, property address, SSN, a credit reporting agency and one or more
 * credit bureaus, then asks the shared data layer to import that applicant's credit liabilities
 * into the current analysis. onCreateView pre-fills the form from the editor's contact, makes sure
 * the agency, bureau and state lists held in static DataUtils fields are loaded, and derives the
 * state from the zip code through a county lookup. The request button validates the form, builds a
 * CreditReportRequestPII, calls importCreditLiabitilies, and reads the result back from DataUtils.
 * On success it adds a DebtDetailsFragment to one of two containers, and on failure it shows a
 * toast.
 */
package com.mirevio.edge.mccompanion.editor;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;
import com.mirevio.edge.webservices.MCEdgeService.CreditReportRequestPII;
import com.mirevio.edge.webservices.MCEdgeService.IntegrationSetting;

import java.util.ArrayList;
import java.util.ListIterator;

public class ImportDebtsFragment extends ReportEditorBaseFragment {

	private static final String LOG_TAG = "ImportDebtsFrg";

	private EditText firstName, middleName, lastName;
	private EditText propertyStreet;
	private EditText propertyCity;
	private EditText propertyZip;
	private EditText ssn;
	/**
	 * Parallel arrays: index i of stateList is a state name and index i of stateAbbrList is its
	 * abbreviation, both copied from DataUtils.gStateArray and gStateAbbrArray.
	 */
	String[] stateList = null;
	String[] stateAbbrList = null;
	Spinner propertyStateSpinner = null;
	Spinner CRANameSpinner = null;
	String[] CRANameList = null;
	/**
	 * Position in CRANameList chosen in the agency spinner. -1 means nothing has been picked yet,
	 * and every reader then falls back to position 0.
	 */
	int CRANamePos = -1;
	String CRANameSelected = null;
	int propertyStatePos = -1;
	String propertyState = null;
	String propertyAbbrState = null;
	/**
	 * Last zip code that was looked up. Focus and spinner events compare against it so the county
	 * lookup runs again only when the typed zip changes.
	 */
	String propertyZipCode = "";
	Button btnRequestCreditReport = null;
	Button btnCancel = null;
	/**
	 * Taken from the "DebtDEtailsFromProduct" argument. It decides which container receives the
	 * DebtDetailsFragment and is passed on to it under the same key.
	 */
	boolean bDebtDetailFromProductPage = false;
	int analysisId = 0;
	/**
	 * Default only; onCreateView overwrites it with the country of the current resources locale
	 * before it is sent as pii.CountryCode.
	 */
	String countryCode = "US";
	LinearLayout llEquifax = null;
	LinearLayout llExperian = null;
	LinearLayout llTransUnion = null;
	CheckBox cbEquifax = null;
	CheckBox cbExperian = null;
	CheckBox cbTransUnion = null;
	/**
	 * Mirror the three bureau checkboxes. They start false and change only through the click
	 * listeners, so a bureau counts as selected only after the user taps its box.
	 */
	boolean bEquifax = false;
	boolean bExperian = false;
	boolean bTransunion = false;

	public ImportDebtsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreateView()");

		Bundle bundle = getArguments();
		if (bundle != null) {
			bDebtDetailFromProductPage = bundle.getBoolean(
					"DebtDEtailsFromProduct", false);
		}


		View rootView = inflater.inflate(R.layout.fragment_import_debts,
				container, false);
		init();
		/* Readin view components. */
		Analysis analysis = editor.getAnalysis();

		// Without an analysis the view is returned before any field is looked up or listener
		// attached, so the buttons do nothing in that case.
		if (analysis == null) {
			Log.e(LOG_TAG, "analysis null");
			return rootView;
		}

		analysisId = analysis.analysisId;
		firstName = (EditText) rootView.findViewById(R.id.first_name);
		middleName = (EditText) rootView.findViewById(R.id.middle_name);
		lastName = (EditText) rootView.findViewById(R.id.last_name);
		propertyStateSpinner = (Spinner) rootView.findViewById(R.id.spinner_property_state);
		propertyStreet = (EditText) rootView.findViewById(R.id.property_street);
		propertyCity = (EditText) rootView.findViewById(R.id.property_city);
		propertyZip = (EditText) rootView.findViewById(R.id.property_zip);
		ssn = (EditText) rootView.findViewById(R.id.ssn);
		CRANameSpinner = (Spinner) rootView.findViewById(R.id.spinner_cra);
		llEquifax = (LinearLayout) rootView.findViewById(R.id.credit_bureau_equifax_layout);
		llExperian = (LinearLayout) rootView.findViewById(R.id.credit_bureau_experian_layout);
		llTransUnion = (LinearLayout) rootView.findViewById(R.id.credit_bureau_transunion_layout);
		cbEquifax = (CheckBox) rootView.findViewById(R.id.credit_bureau_equifax);
		cbExperian = (CheckBox) rootView.findViewById(R.id.credit_bureau_experian);
		cbTransUnion = (CheckBox) rootView.findViewById(R.id.credit_bureau_transunion);

		/* Read data from current contact. */
		Contact contact = editor.getContact();

		if (contact != null) {
			firstName.setText(contact.firstName);
			middleName.setText(contact.middleName);
			lastName.setText(contact.lastName);
		}

		// The first-name field is disabled and shown in the light style, so the first name comes
		// from the contact rather than from typing.
		setButtonState(firstName, false);
		countryCode = getActivity().getResources().getConfiguration().locale.getCountry();
		if (contact != null && contact.contactAddress != null) {
			ContactAddress ca = contact.contactAddress;
			propertyStreet.setText(ca.StreetAddress);
			propertyCity.setText(ca.City);
			// Only the trimmed abbreviation is kept here. It is applied to the spinner by
			// setPropertyStateAdapter once the state list is loaded.
			if (ca.State != null) {
				propertyAbbrState = ca.State.trim();
			}
			propertyZip.setText(ca.Zip);
		}

		// Agency settings are fetched only when the shared cache is empty. The spinner list is
		// then rebuilt from CRASettingsWithCredentials on every view creation.
		if (DataUtils.CRASettings == null || DataUtils.CRASettings.size() == 0) {
			DataUtils.getCRASettings(CompanionUtils.MERIDIAN_INTEGRATION_TYPE);
		}
		// Entries with a null setting or null ProviderName are skipped. getCRASettingAt applies
		// the same filter so that spinner positions map back to the right setting.
		if (DataUtils.CRASettingsWithCredentials != null && DataUtils.CRASettingsWithCredentials.size() > 0) {
			DataUtils.gCRAArray = new ArrayList<String>();
			ListIterator<IntegrationSetting> itis = DataUtils.CRASettingsWithCredentials.listIterator();
			while (itis.hasNext()) {
				IntegrationSetting s = itis.next();
				if (s != null) {
					if (s.ProviderName != null) {
						DataUtils.gCRAArray.add(s.ProviderName.trim());
					}
				}
			}
			CRANameList = DataUtils.gCRAArray.toArray(new String[0]);
		}
		// The bureau settings are fetched once and are then reused through
		// DataUtils.CRACreditBureau for visibility here and for setCreditBureauIds.
		if (DataUtils.creditBureauIds == null || DataUtils.creditBureauIds.length() == 0) {
			DataUtils.getCRASettings(CompanionUtils.MERIDIAN_CREDIT_BUREAU_TYPE);
		}
		// All three bureau rows start hidden, and each is shown only if a provider with that name
		// (case-insensitive, trimmed) appears in CRACreditBureau.
		llEquifax.setVisibility(View.GONE);
		llExperian.setVisibility(View.GONE);
		llTransUnion.setVisibility(View.GONE);
		for (int i = 0; i < DataUtils.CRACreditBureau.size(); i++) {
			IntegrationSetting s = DataUtils.CRACreditBureau.get(i);
			String pn = s.ProviderName;
			if (pn.trim().equalsIgnoreCase("Equifax")) {
				llEquifax.setVisibility(View.VISIBLE);
				llEquifax.setEnabled(true);
			}
			if (pn.trim().equalsIgnoreCase("Experian")) {
				llExperian.setVisibility(View.VISIBLE);
				llExperian.setEnabled(true);
			}
			if (pn.trim().equalsIgnoreCase("TransUnion")) {
				llTransUnion.setVisibility(View.VISIBLE);
				llTransUnion.setEnabled(true);
			}
		}
		// The shared state name and abbreviation lists are built once. Later views copy them into
		// this fragment's arrays through the else branch.
		if (DataUtils.gStateArray == null || DataUtils.gStateArray.size() <= 0) {
			if (DataUtils.states == null || DataUtils.states.size() == 0) {
				DataUtils.getStatesSync();
			}
			if (DataUtils.states != null && DataUtils.states.size() > 0) {
				DataUtils.gStateArray = new ArrayList<String>();
				DataUtils.gStateAbbrArray = new ArrayList<String>();
				ListIterator<AddressState> itis = DataUtils.states.listIterator();
				while (itis.hasNext()) {
					AddressState s = itis.next();
					if (s != null) {
						if (s.name != null) {
							DataUtils.gStateArray.add(s.name.trim());
							// An abbreviation is added only when its name is added, which keeps
							// the two shared lists the same length and aligned by index.
							DataUtils.gStateAbbrArray.add(s.abbr.trim());
						}
					}
				}
				stateList = DataUtils.gStateArray.toArray(new String[0]);
				stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
			}
		} else {
			stateList = DataUtils.gStateArray.toArray(new String[0]);
			stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
		}
		// Selects the contact's stored state first. If the contact has a zip, the county lookup
		// below overrides it with the state that zip belongs to.
		setPropertyStateAdapter(propertyAbbrState);
		if (contact != null && contact.contactAddress != null) {
			if (contact.contactAddress.Zip != null && contact.contactAddress.Zip.trim().length() > 0) {
				propertyZipCode = contact.contactAddress.Zip.trim();
				propertyZip.setText(propertyZipCode);
				// A county found for the zip supplies the state code. If no county is found, the
				// state chosen from the contact's address stays in place.
				ArrayOfCounty county = DataUtils.getCountyInfoByZipCode(propertyZipCode);
				if (county != null) {
					propertyAbbrState = county.StateCode;
					setPropertyStateAdapter(county.StateCode);
				}
			}
		}
		// Runs when the zip field gains or loses focus. A non-empty zip that differs from
		// propertyZipCode triggers a lookup; an unknown zip shows a toast and clears both the
		// field and the cached zip.
		propertyZip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (propertyZip != null && propertyZip.getText() != null &&
						propertyZip.getText().toString() != null &&
						!propertyZip.getText().toString().isEmpty() &&
						!propertyZip.getText().toString().equals("" + propertyZipCode)) {
					propertyZipCode = propertyZip.getText().toString();
					ArrayOfCounty county = DataUtils.getCountyInfoByZipCode(propertyZipCode);
					if (county != null) {
						propertyAbbrState = county.StateCode;
						setPropertyStateAdapter(county.StateCode);
					} else {
						EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
								Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
						propertyZipCode = "";
						propertyZip.setText(propertyZipCode);
					}
				}
			}
		});
		// The zip takes priority over the spinner. With a non-empty zip, a changed zip is looked
		// up again, while an unchanged one leaves propertyAbbrState as it was. Only an empty zip
		// field lets the picked position set the state.
		propertyStateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if (propertyZip != null && propertyZip.getText() != null &&
						propertyZip.getText().toString() != null &&
						!propertyZip.getText().toString().isEmpty()) {
					if (!propertyZip.getText().toString().equals("" + propertyZipCode)) {
						propertyZipCode = propertyZip.getText().toString();
						ArrayOfCounty county = DataUtils.getCountyInfoByZipCode(propertyZipCode);
						if (county != null) {
							propertyAbbrState = county.StateCode;
							setPropertyStateAdapter(county.StateCode);
						} else {
							EdgeUtils.DisplayGenericToast(getActivity(), "Please enter a valid Zip Code.",
									Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
							propertyZipCode = "";
							propertyZip.setText(propertyZipCode);
						}
					}
				} else {
					// For example, picking position 4 stores the name at stateList[4] and the
					// upper-cased abbreviation at stateAbbrList[4].
					propertyStatePos = position;
					propertyStateSpinner
							.setSelection((propertyStatePos == -1) ? 0
									: propertyStatePos);
					propertyState = stateList[(propertyStatePos == -1) ? 0
							: propertyStatePos];
					propertyAbbrState = stateAbbrList[(propertyStatePos == -1) ? 0
							: propertyStatePos].toUpperCase().trim();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});


		// The agency spinner is filled only when at least one agency name was loaded. Otherwise it
		// has no adapter, and the request is refused later.
		if (CRANameList != null && CRANameList.length > 0) {
			final ArrayAdapter<String> craNameAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.spinner_item, CRANameList);
			craNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			CRANameSpinner.setAdapter(craNameAdapter);
			CRANameSpinner.setSelection((CRANamePos == -1) ? 0 : CRANamePos);
		}
		// Stores the picked position for the request handler. CRANameSelected is kept for display
		// only; the request maps the position back through getCRASettingAt.
		CRANameSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				CRANamePos = position;
				CRANameSpinner.setSelection((CRANamePos == -1) ? 0
						: CRANamePos);
				CRANameSelected = CRANameList[(CRANamePos == -1) ? 0 : CRANamePos];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		cbEquifax.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bEquifax = ((CheckBox) v).isChecked();
			}
		});
		cbExperian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bExperian = ((CheckBox) v).isChecked();
			}
		});
		cbTransUnion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bTransunion = ((CheckBox) v).isChecked();
			}
		});
		btnRequestCreditReport = (Button) rootView
				.findViewById(R.id.btn_requestCreditReport);
		btnRequestCreditReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in this order and stop at the first failure with a toast. Middle name
				// and SSN are not checked and may be sent empty.
				if (firstName == null || firstName.getText() == null ||
						firstName.getText().length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please enter first name.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				if (lastName == null || lastName.getText() == null ||
						lastName.getText().length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please enter last name.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				if (propertyCity == null || propertyCity.getText() == null ||
						propertyCity.getText().length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please enter city.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				if (propertyStreet == null || propertyStreet.getText() == null ||
						propertyStreet.getText().length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please enter property address.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				if (propertyZip == null || propertyZip.getText() == null ||
						propertyZip.getText().length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please enter zip code.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				if (CRANameList == null || CRANameList.length <= 0) {
					EdgeUtils.DisplayGenericToast(getActivity(),
							"Please select a Credit Reporting Agency.",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				// At least one bureau must be ticked, because setCreditBureauIds builds the id
				// list only from ticked bureaus.
				if (!bEquifax && !bExperian && !bTransunion) {
					EdgeUtils.DisplayGenericToast(getActivity(), "Please select one or more Credit Bureau(s).",
							Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				IntegrationSetting cra = null;
				int CRAID = 0;
				if (DataUtils.CRASettingsWithCredentials != null && DataUtils.CRASettingsWithCredentials.size() > 0) {
					// The spinner position is mapped to the matching listed entry of
					// CRASettingsWithCredentials. CRAID stays 0 when that list is empty.
					cra = getCRASettingAt((CRANamePos == -1) ? 0 : CRANamePos);
				}
				if (cra != null) {
					CRAID = cra.IntegrationId;
				}
				// Every text value is trimmed before it is sent. The state comes from
				// propertyAbbrState, which the zip lookup or the spinner keeps up to date.
				CreditReportRequestPII pii = new CreditReportRequestPII();
				pii.Address = propertyStreet.getText().toString().trim();
				pii.City = propertyCity.getText().toString().trim();
				pii.Zip = propertyZip.getText().toString().trim();
				pii.CountryCode = countryCode;
				pii.FirstName = firstName.getText().toString().trim();
				pii.LastName = lastName.getText().toString().trim();
				pii.MiddleName = middleName.getText().toString().trim();
				pii.SSN = ssn.getText().toString().trim();
				pii.StateCode = propertyAbbrState.trim();

				// Must run before the import, because the import reads DataUtils.creditBureauIds,
				// which this call rewrites from the current checkbox states.
				setCreditBureauIds();
				DataUtils.importCreditLiabitilies(analysisId, pii, CRAID, DataUtils.creditBureauIds);

				// The import reports through shared fields: a non-empty CRALiabilities means
				// success, and otherwise CRALiabilitiesError holds a message if one was set.
				if (DataUtils.CRALiabilities != null && DataUtils.CRALiabilities.size() > 0) {
					// Both branches build the same fragment and arguments. Only the container
					// differs: product_container when opened from the product page,
					// testtab_container otherwise.
					if (bDebtDetailFromProductPage) {
						final DebtDetailsFragment frg = new DebtDetailsFragment();
						Bundle args = new Bundle();
						args.putBoolean("DebtDEtailsFromProduct",
								bDebtDetailFromProductPage);
						frg.setArguments(args);
						editor.getSupportFragmentManager().beginTransaction().add(R.id.product_container, frg).commit();
					} else {
						final DebtDetailsFragment frg = new DebtDetailsFragment();
						Bundle args = new Bundle();
						args.putBoolean("DebtDEtailsFromProduct",
								bDebtDetailFromProductPage);
						frg.setArguments(args);
						editor.getSupportFragmentManager().beginTransaction().add(R.id.testtab_container, frg).commit();
					}
				} else {
					if (DataUtils.CRALiabilitiesError != null) {
						EdgeUtils.DisplayGenericToast(getActivity(), "" + DataUtils.CRALiabilitiesError,
								Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
					} else {
						EdgeUtils.DisplayGenericToast(getActivity(), "No CRA Liabilities found.",
								Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
					}
				}
			}
		});
		btnCancel = (Button) rootView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling pops the back stack immediately, so this view is removed before the
				// call returns.
				getActivity().getSupportFragmentManager()
						.popBackStackImmediate();
			}
		});


		return rootView;
	}

	/* Builds the dash-separated list of selected credit bureau integration ids. */
	private void setCreditBureauIds() {
		// Rebuilt from scratch on each request. For example, with bureaus Equifax (id 5), Experian
		// (7) and TransUnion (9) and only Equifax and TransUnion ticked, the loop gives "5-" and
		// then "9", so the result is "5-9".
		DataUtils.creditBureauIds = "";
		for (int i = 0; i < DataUtils.CRACreditBureau.size(); i++) {
			IntegrationSetting s = DataUtils.CRACreditBureau.get(i);
			String pn = s.ProviderName;
			if (pn.trim().equalsIgnoreCase("Equifax") && bEquifax) {
				DataUtils.creditBureauIds += "" + s.IntegrationId;
				if (i < (DataUtils.CRACreditBureau.size() - 1)) {
					DataUtils.creditBureauIds += "-";
				}
			}
			if (pn.trim().equalsIgnoreCase("Experian") && bExperian) {
				DataUtils.creditBureauIds += "" + s.IntegrationId;
				if (i < (DataUtils.CRACreditBureau.size() - 1)) {
					DataUtils.creditBureauIds += "-";
				}
			}
			if (pn.trim().equalsIgnoreCase("TransUnion") && bTransunion) {
				DataUtils.creditBureauIds += "" + s.IntegrationId;
				if (i < (DataUtils.CRACreditBureau.size() - 1)) {
					DataUtils.creditBureauIds += "-";
				}
			}
		}
		// A dash is added after each selected entry unless it is the last list index, so a
		// trailing dash is left when the last selected bureau isn't last in the list. For example,
		// with only Equifax ticked the loop gives "5-", which is trimmed to "5".
		if (DataUtils.creditBureauIds.endsWith("-")) {
			DataUtils.creditBureauIds = DataUtils.creditBureauIds.substring(0,
					DataUtils.creditBureauIds.length() - 1);
		}
	}

	/**
	 * Toggles enabled, clickable, text style and border together, so a field's look always matches
	 * whether it can be edited.
	 */
	private void setButtonState(EditText btn, boolean status) {
		if (status) {
			btn.setEnabled(true);
			btn.setClickable(true);
			btn.setTextAppearance(getActivity(), R.style.MCEditText);
			btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border1));
		} else {
			btn.setEnabled(false);
			btn.setClickable(false);
			btn.setTextAppearance(R.style.MCEditTextLight1);
			btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.mc_edittext_border_light));
		}
	}

	/**
	 * Searches CRASettingsWithCredentials by IntegrationId. If nothing matches, the loop variable
	 * still holds the last entry, which is returned; an empty list gives null.
	 */
	private IntegrationSetting getIntegrationSettingById(int id) {
		IntegrationSetting setting = null;
		int size = DataUtils.CRASettingsWithCredentials.size();
		for (int i = 0; i < size; i++) {
			setting = DataUtils.CRASettingsWithCredentials.get(i);
			if (setting.IntegrationId == id) {
				return setting;
			}
		}
		return setting;
	}

	/* Returns the setting shown at the given agency spinner position, skipping unlisted entries. */
	private IntegrationSetting getCRASettingAt(int pos) {
		// n counts only the entries the agency spinner shows. For example, with entries [null, A,
		// B] the spinner lists [A, B], and position 1 skips the null and A to return B. A position
		// past the end returns null, which leaves CRAID at 0.
		int n = 0;
		for (int i = 0; i < DataUtils.CRASettingsWithCredentials.size(); i++) {
			IntegrationSetting s = DataUtils.CRASettingsWithCredentials.get(i);
			if (s != null && s.ProviderName != null) {
				if (n == pos) {
					return s;
				}
				n++;
			}
		}
		return null;
	}

	private void setPropertyStateAdapter(String abbrState) {
		// Only a two-character abbreviation is matched against the abbreviation list. If it is not
		// found, the index is -1 and the first state is selected.
		if (abbrState != null && abbrState.length() == 2) {
			if (stateList != null && stateList.length > 0) {
				propertyStatePos = getStateNameIndex(abbrState);
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getActivity(), R.layout.spinner_item, stateList);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				propertyStateSpinner.setAdapter(adapter);
				propertyStateSpinner.setSelection((propertyStatePos == -1) ? 0 : propertyStatePos);
				propertyState = stateList[(propertyStatePos == -1) ? 0 : propertyStatePos];
				propertyAbbrState = stateAbbrList[(propertyStatePos == -1) ? 0 : propertyStatePos].toUpperCase().trim();
			}
		} else {
			// Without a usable abbreviation, the arrays are recopied from the shared lists and the
			// previous propertyStatePos is reselected, or position 0 if none was set. If the
			// shared lists are empty, the spinner is left untouched.
			if (DataUtils.gStateArray == null || DataUtils.gStateArray.size() <= 0) {
			} else {
				stateList = DataUtils.gStateArray.toArray(new String[0]);
				stateAbbrList = DataUtils.gStateAbbrArray.toArray(new String[0]);
				if (stateList != null && stateList.length > 0) {
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getActivity(), R.layout.spinner_item, stateList);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					propertyStateSpinner.setAdapter(adapter);
					propertyStateSpinner.setSelection((propertyStatePos == -1) ? 0 : propertyStatePos);
					propertyState = stateList[(propertyStatePos == -1) ? 0 : propertyStatePos];
					propertyAbbrState = stateAbbrList[(propertyStatePos == -1) ? 0 : propertyStatePos].toUpperCase().trim();
				}
			}
		}
	}

	/**
	 * Follows the same pattern as setPropertyStateAdapter: a two-character name is matched against
	 * the agency list, and anything else reloads CRANameList from DataUtils.gCRAArray and keeps
	 * the previous position.
	 */
	private void setCRAAdapter(String CRAName) {
		if (CRAName != null && CRAName.length() == 2) {
			if (CRANameList != null && CRANameList.length > 0) {
				CRANamePos = getCRANameIndex(CRAName);
				final ArrayAdapter<String> craNameAdapter = new ArrayAdapter<String>(
						getActivity(), R.layout.spinner_item, CRANameList);
				craNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				CRANameSpinner.setAdapter(craNameAdapter);
				CRANameSpinner.setSelection((CRANamePos == -1) ? 0 : CRANamePos);
				CRANameSelected = CRANameList[(CRANamePos == -1) ? 0 : CRANamePos];
			}
		} else {
			if (DataUtils.gCRAArray == null || DataUtils.gCRAArray.size() <= 0) {
			} else {
				CRANameList = DataUtils.gCRAArray.toArray(new String[0]);
				if (CRANameList != null && CRANameList.length > 0) {
					final ArrayAdapter<String> craNameAdapter = new ArrayAdapter<String>(
							getActivity(), R.layout.spinner_item, CRANameList);
					craNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					CRANameSpinner.setAdapter(craNameAdapter);
					CRANameSpinner.setSelection((CRANamePos == -1) ? 0 : CRANamePos);
					CRANameSelected = CRANameList[(CRANamePos == -1) ? 0 : CRANamePos];
				}
			}
		}
	}

	/**
	 * Compares the argument case-insensitively with each trimmed abbreviation in
	 * DataUtils.gStateAbbrArray and returns the first matching index, or -1. That index is valid
	 * for stateList only while both arrays come from the same shared lists.
	 */
	private int getStateNameIndex(String stateName) {
		String[] sa = DataUtils.gStateAbbrArray.toArray(new String[0]);
		for (int i = 0; i < sa.length; i++) {
			if (sa[i] != null) {
				if (sa[i].trim().equalsIgnoreCase(stateName)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Works like getStateNameIndex, but over DataUtils.gCRAArray, and returns -1 when no agency
	 * name matches.
	 */
	private int getCRANameIndex(String CRAName) {
		String[] sa = DataUtils.gCRAArray.toArray(new String[0]);
		for (int i = 0; i < sa.length; i++) {
			if (sa[i] != null) {
				if (sa[i].trim().equalsIgnoreCase(CRAName)) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onPause() {
		Log.i(LOG_TAG, "onPause()");
		super.onPause();
	}

	/**
	 * Nothing is saved here, although needsSaving always reports true. Form values are used only
	 * when the request button is pressed.
	 */
	@Override
	protected void saveData() {
	}


	@Override
	protected boolean needsSaving() {
		return true;
	}
}
