/*
 * Shows the signed-in user's contact details, business address, web address and two-factor flag,
 * and lets the user edit them in place. onCreateView inflates the layout and runs setupUI and then
 * setupListeners only when DataUtils.mUserInfo supplies both a User and a UserSetting. Each text
 * watcher writes the trimmed field text straight into those shared objects and sets isDirty. The
 * mobile and address watchers also refresh the activation link and the widget button, which depend
 * on those values. saveData re-reads the fields, copies any differences and calls the base class
 * save only when something changed; Done and Cancel then swap in a fresh instance of this
 * fragment.
 */
package com.mirevio.edge.mccompanion.settings;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.MessageDialog;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;

/**
 * Overrides needsSaving and saveData from ReportEditorBaseFragment, and hands off to the base
 * saveData only after local change detection has set isDirty.
 */
public class SettingsContactFragment extends ReportEditorBaseFragment {
	private static final String LOG_TAG = "SettingsContactFragment";
	private static final String WIDGET_URL = "https://widget-host.example/create_widget.php";
	/**
	 * The activation link is this prefix with the user's cell phone appended as-is, e.g. a cell
	 * phone of "5551234" yields the prefix followed by "5551234".
	 */
	private static final String MYNEST_ACTIVATION_URL = "http://activation-host.example/activation.php?code=";
	private static final String MYNEST_ACTIVATION_WARNING = "Please enter your cell phone number to enable your MyNest Activation Code";
	private static final String MYNEST_ACTIVATION_MESSAGE = "Your MyNest activation link has been copied to your clipboard. You can now paste the link into any text field or email.";

	/**
	 * These widget references stay null until setupUI runs, and setupListeners and saveData
	 * dereference them, so both need setupUI to have run first.
	 */
	private EditText firstName;
	private EditText lastName;
	private EditText email;
	private EditText companyName;
	private EditText websiteURL;
	private EditText startAddr;
	private EditText phone;
	private EditText mobile;
	private EditText fax;
	private EditText license1;
	private EditText license2;
	private EditText street;
	private EditText city;
	private EditText state;
	private EditText zipCode;
	private TextView widgetWarning;
	private TextView terms;
	private EditText edgeKey;
	private TextView activationLinkTextLabel;
	private TextView activationLinkText;
	private CheckBox cb2FactorAuth;

	private Button btnCreateWidget;
	private Button btnSettingsDone;
	private Button btnSettingsCancel;
	private Button btnCopy2Clipboard;

	/**
	 * Set by every text watcher and by each difference found in saveData; it is cleared only in
	 * saveData, just before the base save is called.
	 */
	boolean isDirty = false;
	/**
	 * These hold the same object references as DataUtils.mUserInfo, so watcher edits change the
	 * shared user data directly, not a private copy.
	 */
	User user = null;
	UserSetting userSetting = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(LOG_TAG, "onCreateView()");

		View view = inflater.inflate(R.layout.fragment_settings_contact, container, false);

		initSetting();

		// When user info or either object is missing, the inflated layout is returned with no
		// widgets bound and no listeners attached.
		if (DataUtils.mUserInfo != null) {
			user = DataUtils.mUserInfo.user;
			userSetting = DataUtils.mUserInfo.userSetting;
			if (user != null && userSetting != null) {
				// setupUI fills the fields before setupListeners adds the watchers, so loading the
				// stored values does not fire afterTextChanged and does not mark the screen dirty.
				setupUI(view);
				setupListeners();
			}
		}
		return view;
	}

	private void setupUI(View rootView) {
		firstName = (EditText) rootView.findViewById(R.id.first_name);
		lastName = (EditText) rootView.findViewById(R.id.last_name);
		email = (EditText) rootView.findViewById(R.id.email);
		companyName = (EditText) rootView.findViewById(R.id.company_name);
		websiteURL = (EditText) rootView.findViewById(R.id.website_url);
		startAddr = (EditText) rootView.findViewById(R.id.start_addr);
		phone = (EditText) rootView.findViewById(R.id.phone);
		mobile = (EditText) rootView.findViewById(R.id.mobile);
		fax = (EditText) rootView.findViewById(R.id.fax);
		license1 = (EditText) rootView.findViewById(R.id.license);
		license2 = (EditText) rootView.findViewById(R.id.license2);
		street = (EditText) rootView.findViewById(R.id.business_street);
		city = (EditText) rootView.findViewById(R.id.business_city);
		state = (EditText) rootView.findViewById(R.id.business_state);
		zipCode = (EditText) rootView.findViewById(R.id.business_zip_code);
		widgetWarning = (TextView) rootView.findViewById(R.id.create_widget_warning);
		terms = (TextView) rootView.findViewById(R.id.terms_of_use);
		edgeKey = (EditText) rootView.findViewById(R.id.edge_key);
		activationLinkTextLabel = (TextView) rootView.findViewById(R.id.activation_link_text_label);
		activationLinkText = (TextView) rootView.findViewById(R.id.activation_link_text);
		cb2FactorAuth = (CheckBox) rootView.findViewById(R.id.cb_2f_auth);
		btnCreateWidget = (Button) rootView.findViewById(R.id.btn_create_widget);
		btnSettingsDone = (Button) rootView.findViewById(R.id.btn_settings_done);
		btnSettingsCancel = (Button) rootView.findViewById(R.id.btn_settings_cancel);

		btnCopy2Clipboard = (Button) rootView.findViewById(R.id.btn_create_clipboard);
		// Reassigns the same references that onCreateView just read, so both places refer to the
		// same shared objects.
		user = DataUtils.mUserInfo.user;
		userSetting = DataUtils.mUserInfo.userSetting;

		// The checkbox has no listener; its state is compared with require2FAuth and copied back
		// only in saveData.
		cb2FactorAuth.setChecked(userSetting.require2FAuth);

		// Each field is filled only when the stored value is non-null and non-empty; otherwise the
		// layout's own empty text stays in place.
		if(user.FirstName != null && user.FirstName.length() > 0) firstName.setText(user.FirstName);
		if(user.LastName != null && user.LastName.length() > 0) lastName.setText(user.LastName);
		// The name fields are always read-only here, have no watcher and are not copied back in
		// saveData.
		setEditTextEnabled(firstName, false);
		setEditTextEnabled(lastName, false);

		if(user.Email != null && user.Email.length() > 0) email.setText(user.Email);
		// When disableEmail is set the field is locked, and saveData also skips copying email in
		// that case.
		if(DataUtils.mUserInfo.userSetting.disableEmail) setEditTextEnabled(email, false);
		if(user.CompanyName != null && user.CompanyName.length() > 0) companyName.setText(user.CompanyName);
		if(user.URL != null && user.URL.length() > 0) websiteURL.setText(user.URL);
		if(userSetting.webAddress != null && userSetting.webAddress.length() > 0) startAddr.setText(userSetting.webAddress);
		if(user.Phone != null && user.Phone.length() > 0) phone.setText(user.Phone);
		if(user.CellPhone != null && user.CellPhone.length() > 0) mobile.setText(user.CellPhone);
		if(user.Fax != null && user.Fax.length() > 0) fax.setText(user.Fax);
		if(user.License != null && user.License.length() > 0) license1.setText(user.License);
		if(user.AdditionalLicense != null && user.AdditionalLicense.length() > 0) license2.setText(user.AdditionalLicense);
		// licenseLock disables both license fields. Their watchers stay attached but receive no
		// user typing while the fields are disabled.
		if(DataUtils.mUserInfo.userSetting.licenseLock) {
			setEditTextEnabled(license1, false);
			setEditTextEnabled(license2, false);
		}
		// UserAddress is dereferenced directly here, in setCreateWidgetButton, in the address
		// watchers and in saveData, so it must be non-null.
		if(user.UserAddress.StreetAddress != null && user.UserAddress.StreetAddress.length() > 0) street.setText(user.UserAddress.StreetAddress);
		if(user.UserAddress.City != null && user.UserAddress.City.length() > 0) city.setText(user.UserAddress.City);
		if(user.UserAddress.State != null && user.UserAddress.State.length() > 0) state.setText(user.UserAddress.State);
		if(user.UserAddress.ZipCode != null && user.UserAddress.ZipCode.length() > 0) zipCode.setText(user.UserAddress.ZipCode);

		// Underlines the whole 12-character label and colours it like a link; the click handler
		// that opens the terms dialog is attached in setupListeners.
		SpannableString content = new SpannableString("Terms of Use");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		terms.setText(content);
		terms.setClickable(true);
		terms.setTextColor(Color.parseColor("#16a5cf"));

		if(user.APIKey != null && user.APIKey.length() > 0) edgeKey.setText(user.APIKey);

		// Sets the widget button's starting state from the loaded address and cell phone.
		setCreateWidgetButton();

		// Without leads the whole activation section is hidden. setActivationLink returns early in
		// the same case, so later mobile edits never show the section again.
		if(DataUtils.hasLeads == false) {
			activationLinkTextLabel.setVisibility(View.GONE);
			activationLinkText.setVisibility(View.GONE);
			btnCopy2Clipboard.setVisibility(View.GONE);
		}
		else {
			setActivationLink();
		}
	}

	/**
	 * Switches the activation section between two states. With a non-empty cell phone it shows the
	 * label, the link and the copy button. Without one it shows a red warning label and hides the
	 * link and the button. It runs from setupUI and from every mobile edit.
	 */
	private void setActivationLink() {
		if(DataUtils.hasLeads == false)
			return;

		if (user.CellPhone != null && user.CellPhone.length() > 0) {
			activationLinkTextLabel.setVisibility(View.VISIBLE);
			activationLinkText.setVisibility(View.VISIBLE);
			btnCopy2Clipboard.setVisibility(View.VISIBLE);
			activationLinkTextLabel.setText(Html.fromHtml("<b>MyNest Activation Link:</b>"));
			activationLinkTextLabel.setTextColor(Color.parseColor("#666666"));
			// The link uses user.CellPhone, which the mobile watcher has already trimmed.
			String activationLink = MYNEST_ACTIVATION_URL + user.CellPhone;
			activationLinkText.setText(Html.fromHtml(activationLink));
			activationLinkText.setTextColor(Color.parseColor("#3c3dba"));
			btnCopy2Clipboard.setEnabled(true);
			btnCopy2Clipboard.setTextColor(Color.parseColor("#16a5cf"));
			btnCopy2Clipboard.setTypeface(null, Typeface.BOLD);
		} else {
			activationLinkTextLabel.setVisibility(View.VISIBLE);
			// The copy button is hidden in this state, so the clipboard handler only runs while a
			// non-empty cell phone exists.
			activationLinkText.setVisibility(View.GONE);
			activationLinkTextLabel.setText(MYNEST_ACTIVATION_WARNING);
			activationLinkTextLabel.setTextColor(Color.parseColor("#FF0000"));
			btnCopy2Clipboard.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs the widget fields bound by setupUI. Plain-field watchers only update the model and the
	 * dirty flag, while mobile and address watchers also re-evaluate dependent UI.
	 */
	private void setupListeners() {
		//------------------------------------------------------/ Click listeners
		terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes the soft keyboard before the terms dialog is shown.
				hideKeyboard(terms);
				showTerms();
			}
		});

		//------------------------------------------------------/ Changed listeners
		mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text, e.g. " 555 " becomes "555", while the field keeps its
				// spaces. The link and the widget button are then recomputed because both depend
				// on CellPhone.
				user.CellPhone = mobile.getText().toString().trim();
				isDirty = true;
				setActivationLink();
				setCreateWidgetButton();
			}
		});

		btnCopy2Clipboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the same string that setActivationLink displays, built from the current
				// user.CellPhone.
				ClipData clip = ClipData.newPlainText("Label", MYNEST_ACTIVATION_URL + user.CellPhone);
				clipboard.setPrimaryClip(clip);

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				builder.setTitle("Link Copy")
						.setMessage(MYNEST_ACTIVATION_MESSAGE)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							// The OK button only dismisses the confirmation dialog.
							public void onClick(DialogInterface dialogInterface, int i) {
									/* User clicked OK */
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.Email = email.getText().toString().trim();
				isDirty = true;
			}
		});

		companyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.CompanyName = companyName.getText().toString().trim();
				isDirty = true;
			}
		});

		websiteURL.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.URL = websiteURL.getText().toString().trim();
				isDirty = true;
			}
		});

		startAddr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The start web address belongs to userSetting, unlike the other fields, which
				// write into user.
				userSetting.webAddress = startAddr.getText().toString().trim();
				isDirty = true;
			}
		});

		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.Phone = phone.getText().toString().trim();
				isDirty = true;
			}
		});

		fax.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.Fax = fax.getText().toString().trim();
				isDirty = true;
			}
		});

		license1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.License = license1.getText().toString().trim();
				isDirty = true;
			}
		});

		license2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.AdditionalLicense = license2.getText().toString().trim();
				isDirty = true;
			}
		});

		street.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Each address watcher re-runs setCreateWidgetButton because the widget button
				// needs all four address parts plus a cell phone.
				user.UserAddress.StreetAddress = street.getText().toString().trim();

				setCreateWidgetButton();
				isDirty = true;
			}
		});

		city.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.UserAddress.City = city.getText().toString().trim();
				setCreateWidgetButton();
				isDirty = true;
			}
		});

		state.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.UserAddress.State = state.getText().toString().trim();
				setCreateWidgetButton();
				isDirty = true;
			}
		});

		zipCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				user.UserAddress.ZipCode = zipCode.getText().toString().trim();
				setCreateWidgetButton();
				isDirty = true;
			}
		});

		btnCreateWidget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the fixed widget page with an ACTION_VIEW intent. The button is only
				// enabled when setCreateWidgetButton's conditions hold.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(WIDGET_URL));
				getActivity().startActivity(myIntent);
			}
		});

		btnSettingsDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Saves first, then replaces this fragment in testtab_container with a new
				// instance, which reloads its fields from DataUtils.mUserInfo.
				saveData();
				FragmentManager fm = getActivity().getSupportFragmentManager();
				Fragment frag = new SettingsContactFragment();
				fm.beginTransaction().remove(SettingsContactFragment.this).add(R.id.testtab_container, frag).commit();
			}
		});

		btnSettingsCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No saveData here. Edits the watchers already wrote stay in the shared user
				// objects, and the new instance displays them.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				Fragment frag = new SettingsContactFragment();
				fm.beginTransaction().remove(SettingsContactFragment.this).add(R.id.testtab_container, frag).commit();
			}
		});
	}

	/**
	 * Enables the widget button only when street, city, state, zip and cell phone are all non-null
	 * and non-empty. For example, an empty zip shows the warning and greys out and disables the
	 * button.
	 */
	private void setCreateWidgetButton() {
		if(user.UserAddress.StreetAddress != null && user.UserAddress.StreetAddress.length() > 0 &&
			user.UserAddress.City != null && user.UserAddress.City.length() > 0 &&
			user.UserAddress.State != null && user.UserAddress.State.length() > 0 &&
			user.UserAddress.ZipCode != null && user.UserAddress.ZipCode.length() > 0 &&
			user.CellPhone != null && user.CellPhone.length() > 0)
		{
			widgetWarning.setVisibility(View.GONE);
			btnCreateWidget.setEnabled(true);
			btnCreateWidget.setTextColor(Color.parseColor("#16a5cf"));
			btnCreateWidget.setTypeface(null, Typeface.BOLD);
		}
		else {
			widgetWarning.setVisibility(View.VISIBLE);
			btnCreateWidget.setEnabled(false);
			btnCreateWidget.setTextColor(Color.parseColor("#aaaaaa"));
		}
	}

	private void hideKeyboard(TextView inputUrl) {
		// Uses the given view's window token to close the soft keyboard, passing no flags.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputUrl.getWindowToken(), 0);
	}

	private void showTerms() {
		MessageDialog disclaimerDialog = new MessageDialog();
		// The terms-of-use text from DataUtils is passed as the dialog's button preamble, and both
		// title and disclaimer text are set to the same heading.
		disclaimerDialog.setDisclaimerText("Terms and Conditions");
		disclaimerDialog.setTitleText("Terms and Conditions");
		disclaimerDialog.setButtonPreamble(DataUtils.getInstance().TOU);
		// Retaining the dialog fragment's instance keeps it across configuration changes; it is
		// shown under the tag "Terms".
		disclaimerDialog.setRetainInstance(true);
		disclaimerDialog.show(getFragmentManager(), "Terms");
	}

	@Override
	protected boolean needsSaving()  {
		// Returns true unconditionally; whether anything is actually persisted is decided by
		// isDirty inside saveData.
		return true;
	}

	@Override
	protected void saveData() {
		if(user != null) {
			if((user.CompanyName != null || companyName.getText().toString().length() != 0) && !companyName.getText().toString().equals(user.CompanyName)) {
				user.CompanyName = companyName.getText().toString().trim();
				isDirty = true;
			}
			if((user.URL != null || websiteURL.getText().toString().length() != 0) && !websiteURL.getText().toString().equals(user.URL)) {
				user.URL = websiteURL.getText().toString().trim();
				isDirty = true;
			}
			if((user.Phone != null || phone.getText().toString().length() != 0) && !phone.getText().toString().equals(user.Phone)) {
				user.Phone = phone.getText().toString().trim();
				isDirty = true;
			}
			// CellPhone is copied here too, but the activation link and widget button are not
			// refreshed from saveData.
			if((user.CellPhone != null || mobile.getText().toString().length() != 0) && !mobile.getText().toString().equals(user.CellPhone)) {
				user.CellPhone = mobile.getText().toString().trim();
				isDirty = true;
			}
			if((user.Fax != null || fax.getText().toString().length() != 0) && !fax.getText().toString().equals(user.Fax)) {
				user.Fax = fax.getText().toString().trim();
				isDirty = true;
			}
			if((user.License != null || license1.getText().toString().length() != 0) && !license1.getText().toString().equals(user.License)) {
				user.License = license1.getText().toString().trim();
				isDirty = true;
			}
			if((user.AdditionalLicense != null || license2.getText().toString().length() != 0) && !license2.getText().toString().equals(user.AdditionalLicense)) {
				user.AdditionalLicense = license2.getText().toString().trim();
				isDirty = true;
			}
			if((user.UserAddress.StreetAddress != null || street.getText().toString().length() != 0) && !street.getText().toString().equals(user.UserAddress.StreetAddress)) {
				user.UserAddress.StreetAddress = street.getText().toString().trim();
				isDirty = true;
			}
			if((user.UserAddress.City != null || city.getText().toString().length() != 0) && !city.getText().toString().equals(user.UserAddress.City)) {
				user.UserAddress.City = city.getText().toString().trim();
				isDirty = true;
			}
			if((user.UserAddress.State != null || state.getText().toString().length() != 0) && !state.getText().toString().equals(user.UserAddress.State)) {
				user.UserAddress.State = state.getText().toString().trim();
				isDirty = true;
			}
			if((user.UserAddress.ZipCode != null || zipCode.getText().toString().length() != 0) && !zipCode.getText().toString().equals(user.UserAddress.ZipCode)) {
				user.UserAddress.ZipCode = zipCode.getText().toString().trim();
				isDirty = true;
			}
		}

		if(userSetting != null) {
			if((userSetting.webAddress != null || startAddr.getText().toString().length() != 0) && !startAddr.getText().toString().equals(userSetting.webAddress)) {
				userSetting.webAddress = startAddr.getText().toString().trim();
				isDirty = true;
			}
			// Email is skipped when disableEmail is set, and this check has no null guard on the
			// stored value. A null user.Email with an empty field therefore compares unequal,
			// stores "" and marks the screen dirty.
			if(userSetting.disableEmail == false && user != null && !email.getText().toString().equals(user.Email)) {
				user.Email = email.getText().toString().trim();
				isDirty = true;
			}
			// The checkbox is only applied to the setting here, because it has no change listener.
			if(cb2FactorAuth.isChecked() != userSetting.require2FAuth) {
				userSetting.require2FAuth = cb2FactorAuth.isChecked();
				isDirty = true;
			}
		}

		// The flag is cleared before the base save runs, so a later saveData call with no new
		// edits does not save again.
		if(isDirty) {
			isDirty = false;
			super.saveData();
		}
	}
}
