/*
 * Shows a contact card in an AlertDialog, either for a user from UserInfo or for a secondary
 * MobileContact. The most recent setInfo call chooses which one through mShowUser. The setters
 * must run before the dialog is created, because onCreateDialog calls populate, which reads the
 * stored values. populate(View) looks up the views and stores them in fields, then calls the
 * matching overload, which writes text, links, visibility and images into them. On the user path,
 * a survey link can also be shown that adds a SocialSurveyFragment to the hosting ReportActivity
 * and closes the dialog.
 */
package com.mirevio.edge.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.MCEdgeService.Address;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportUser;

public class ContactDialog extends DialogFragment {
    /**
     * Starts true, so a dialog with no setInfo call takes the user path and, with mUserInfo null,
     * fills nothing.
     */
    private boolean mShowUser = true;
    private UserInfo mUserInfo = null;
    private ReportUser mReportUser = null;
    private MobileContact mContact = null;

    private String themeId = null;
    private String themeSetting = "";
    private String themeSetting2 = "";

    TextView label_name = null;
    TextView label_company = null;
    TextView label_address = null;
    TextView label_license = null;
    TextView label_license2 = null;
    TextView label_email = null;
    TextView label_homePhone = null;
    TextView label_mobilePhone = null;
    TextView label_website = null;
    ImageView img_banner = null;
    ImageView img_portrait = null;

    /**
     * Passed to ThemeManager.getGUIBitmap to pick the partner logo and headshot; it stays 0 unless
     * setAnalysisId is called.
     */
    private int analysisId = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The null parent is fine here because the AlertDialog attaches the view itself.
        View dialogView = inflater.inflate(R.layout.dialog_contact, null);

        builder.setView(dialogView);

        // Fills the view before create, so the content is in place when the dialog first shows.
        populate(dialogView);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeId(){
        return this.themeId;
    }

    public void setThemeSetting2 (String themeSetting2) {
        this.themeSetting2 = themeSetting2;
    }

    public void setThemeSetting (String themeSetting) {
        this.themeSetting = themeSetting;
    }

    public void setAnalysisId(int analysisId){
        this.analysisId = analysisId;
    }

    public void setInfo(UserInfo userInfo) {
        // Only the flag and mUserInfo change; a MobileContact stored earlier stays in mContact but
        // is no longer shown.
        mShowUser = true;
        mUserInfo = userInfo;
        // Repopulates right away only when the fragment already has a view; otherwise the next
        // populate from onCreateDialog picks up the new data.
        if (getView() != null)
            populate(getView());
    }

    public void setInfo(MobileContact contact) {
        mShowUser = false;
        mContact = contact;
        if (getView() != null)
            populate(getView());
    }

    /**
     * The view lookups run on every call, so the label fields always refer to the given view, and
     * both overloads depend on them.
     */
    public void populate (View dialogView) {
        label_name = (TextView)dialogView.findViewById(R.id.label_agent_name);
        label_company = (TextView)dialogView.findViewById(R.id.label_agent_company);
        label_address = (TextView)dialogView.findViewById(R.id.label_agent_address);
        label_license = (TextView)dialogView.findViewById(R.id.label_license);
        label_license2 = (TextView)dialogView.findViewById(R.id.label_license2);
        label_email = (TextView)dialogView.findViewById(R.id.label_agent_email);
        label_homePhone = (TextView)dialogView.findViewById(R.id.label_agent_phone_home);
        label_mobilePhone = (TextView)dialogView.findViewById(R.id.label_agent_phone_mobile);
        label_website = (TextView)dialogView.findViewById(R.id.label_website);
        img_banner = (ImageView)dialogView.findViewById(R.id.img_banner);
        img_portrait = (ImageView)dialogView.findViewById(R.id.img_portrait);

        //Populate the Contact Information...
        if(mShowUser) {
            // On the user path a missing user leaves the layout's own text, with no fallback to
            // mContact.
            if (mUserInfo!=null && mUserInfo.user != null) {
                //populate information from manager information (UserInfo)
                populate(mUserInfo, dialogView);
            }
        } else if (mContact!=null) {
            //populate information from secondary contact (MobileContact)
            populate(mContact, dialogView);
        }
    }

    public void populate(UserInfo userInfo, View dialogView){
        // Text fields come from the mUserInfo field, while userSetting and UserId further down
        // come from the userInfo parameter.
        User user = mUserInfo.user;

        String company = CompanionUtils.nonNullString(user.CompanyName);
        String name = CompanionUtils.nonNullString(user.DisplayName);
        String email = CompanionUtils.nonNullString(user.Email);
        String officePhone = CompanionUtils.nonNullString(user.Phone);
        String mobilePhone = CompanionUtils.nonNullString(user.CellPhone);
        String license = CompanionUtils.nonNullString(user.License);
        String license2 = CompanionUtils.nonNullString(user.AdditionalLicense);

        //---------- populate text fields ---------- 
        label_name.setText(name.toUpperCase());
        label_company.setText(company);
        label_email.setText(email);
        label_homePhone.setText(officePhone);
        label_mobilePhone.setText(mobilePhone);
        label_mobilePhone.setText(user.CellPhone);

        // If the first license is empty, the additional license moves up: license "" and license2
        // "B7" give label_license "B7" and an empty label_license2.
        if (license.length() > 0) {
            label_license.setText(license);
            label_license2.setText(license2);
        } else {
            label_license.setText(license2);
            label_license2.setText("");
        }

        // Linkify runs after setText because it scans the text the view holds at that moment.
        Linkify.addLinks(label_email, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(label_homePhone, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(label_mobilePhone, Linkify.PHONE_NUMBERS);

        //---------- populate address ----------
        Address address = user.UserAddress;

        // Without an address or a State, the address label keeps whatever the layout gave it.
        if (address != null && address.State!=null) {
            String streetAddress = CompanionUtils.nonNullString(address.StreetAddress);
            String city = CompanionUtils.nonNullString(address.City);
            String state = address.State;
            // Only the first two characters of State are kept, so "Nevada" shows as "Ne".
            if(state.length() > 2)
                state = state.substring(0, 2);
            String zip = CompanionUtils.nonNullString(address.ZipCode);
            // For example, "1 Elm", "Reno", "NV" and "89501" become "1 Elm\nReno, NV 89501".
            String fullAddress = streetAddress + "\n" + city + ", " + state + " " + zip;

            label_address.setText(fullAddress);
            Linkify.addLinks(label_address, Linkify.MAP_ADDRESSES);
            // The label is hidden whenever the street is empty, even if city, state or zip are
            // present.
            label_address.setVisibility( streetAddress.length() == 0 ? View.GONE : View.VISIBLE );
        }
        // With no user setting, the banner turns INVISIBLE and keeps its space, while the portrait
        // turns GONE and collapses.
        if (userInfo.userSetting == null) {
            img_banner.setVisibility(View.INVISIBLE);
            img_portrait.setVisibility(View.GONE);
        }
        else {
            // The headshot is looked up by the user's id with analysis id 0, unlike the partner
            // images, which use analysisId.
            Bitmap b = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.USER_IMAGE_URL_HEADSHOT, userInfo.user.UserId, 0);
            if (b != null) {
                img_portrait.setImageDrawable(new BitmapDrawable(b));
                img_portrait.setVisibility(View.VISIBLE);
            } else img_portrait.setVisibility(View.GONE);

            ThemeManager.setBanner(userInfo, img_banner, getActivity().getBaseContext());
        }

        // The officer's survey reviews are offered when the report's officer has a survey profile.
        // They open over the report, filled from the report, and Back returns to it.
        mReportUser = DataUtils.mReportUser;
        // The link is made visible only when the profile name is non-empty; otherwise it keeps the
        // layout's visibility.
        if (mReportUser != null && CompanionUtils.nonNullString(mReportUser.SSProfileName).length() > 0) {
            TextView socialSurvey = (TextView) dialogView.findViewById(R.id.link_social_survey);
            socialSurvey.setVisibility(View.VISIBLE);
            socialSurvey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast means this click works only when the dialog is hosted by
                    // ReportActivity.
                    ReportActivity activity = (ReportActivity) getActivity();
                    Report report = activity.getReport();
                    Bundle args = new Bundle();
                    // The email is URL-encoded before it goes into the survey arguments.
                    args.putString(SocialSurveyFragment.ENCODED_EMAIL, Uri.encode(mReportUser.Email));
                    args.putString(SocialSurveyFragment.DATA_PROFILE_NAME, mReportUser.SSProfileName);
                    args.putString(SocialSurveyFragment.ORG_PROFILE_NAME, activity.getSecondContact().SSProfileName);
                    args.putInt(SocialSurveyFragment.USER_ID, mReportUser.UserId);
                    args.putString(SocialSurveyFragment.REPORT_ID, report.getReportTypeAsString());
                    args.putString(SocialSurveyFragment.REPORT_GUID, report.reportFlags.getReportGUID());
                    args.putBoolean(SocialSurveyFragment.REPORT_ENVIRONMENT, report.isDev);
                    SocialSurveyFragment survey = new SocialSurveyFragment();
                    survey.setArguments(args);
                    // Using add instead of replace leaves the report fragment under the survey in
                    // report_container.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.report_container, survey)
                            .addToBackStack("SocialSurvey")
                            .commit();
                    // The dialog closes right after the transaction is committed, so only the
                    // survey stays on screen.
                    dismiss();
                }
            });
        }
    }

    /**
     * Fills the card from a MobileContact and runs only when mShowUser is false; it relies on the
     * label fields that populate(View) has just set.
     */
    public void populate(MobileContact contact, View dialogView){
        String company = CompanionUtils.nonNullString(contact.Company);
        String firstName = CompanionUtils.nonNullString(contact.FirstName);
        String lastName = CompanionUtils.nonNullString(contact.LastName);
        String email = CompanionUtils.nonNullString(contact.Email);
        String officePhone = CompanionUtils.nonNullString(contact.WorkPhone);
        String mobilePhone = CompanionUtils.nonNullString(contact.MobilePhone);
        String license = CompanionUtils.nonNullString(contact.License);
        String website = CompanionUtils.nonNullString(contact.Website);

        //---------- populate text fields ----------
        label_name.setText(firstName.toUpperCase() + " " + lastName.toUpperCase());
        label_company.setText(company);
        label_email.setText(email);
        label_homePhone.setText(officePhone);
        label_mobilePhone.setText(mobilePhone);
        label_license.setText(license);
        label_website.setText(website);

        Linkify.addLinks(label_email, Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(label_homePhone, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(label_mobilePhone, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(label_website, Linkify.WEB_URLS);

        // The street line always ends with a newline, so when every part is empty the text is just
        // "\n", which the trim check below treats as empty.
        String address = CompanionUtils.nonNullString(contact.ContactAddress) + "\n";
        String city = CompanionUtils.nonNullString(contact.ContactCity);
        String state = CompanionUtils.nonNullString(contact.ContactState);
        String zip = CompanionUtils.nonNullString(contact.ContactZip);

        // Each part is appended only when non-empty, with no space after the comma: "5 Oak",
        // "Reno", "NV", "89501" give "5 Oak\nReno,NV 89501".
        if (city != null && city.length() > 0) address += city + ",";
        if (state != null && state.length() > 0) address += state + " ";
        if (zip != null && zip.length() > 0) address += zip;

        label_address.setText(address);
        Linkify.addLinks(label_address, Linkify.MAP_ADDRESSES);

        label_address.setVisibility( address.trim().length() == 0 ? View.GONE : View.VISIBLE );
        // The address text is always set to black, and the theme colouring below does not change
        // it.
        label_address.setTextColor(Color.parseColor("#000000"));

        // With a dynamic theme, the accent colour goes on the name, email and both phone labels
        // only; company, license and website keep their layout colours.
        if (ThemeManager.bDynamicTheme) {
            label_name.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            label_email.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            label_homePhone.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            label_mobilePhone.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
        }

        // Partner images are chosen by analysisId with user id 0; a missing image makes the view
        // INVISIBLE, so it keeps its layout space.
        Bitmap b = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_LOGO, 0, analysisId);
        if (b != null) {
            img_banner.setImageDrawable(new BitmapDrawable(b));
            img_banner.setVisibility(View.VISIBLE);
        } else img_banner.setVisibility(View.INVISIBLE);

        b = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_HEADSHOT, 0, analysisId);
        if (b != null) {
            img_portrait.setImageDrawable(new BitmapDrawable(b));
            img_portrait.setVisibility(View.VISIBLE);
        } else img_portrait.setVisibility(View.INVISIBLE);
    }
}
