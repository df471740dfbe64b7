/*
 * Shows a greeting and the agent's contact card inside ReportActivity, with branding from the
 * theme. onCreateView inflates the layout, fills the terms and share-link labels from DataUtils,
 * and applies theme colours. onResume calls showUserData, which reads the report and user info
 * from the parent activity again each time and fills the existing views. showUserData does nothing
 * unless a user is present and the view has been created. Static ThemeManager state
 * (bDynamicTheme, themeId and the colour strings) decides colours and images throughout.
 */
package com.mirevio.edge.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.MCEdgeService.Address;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.report.Report;

public class UserInfoFragment extends Fragment implements ReportActivity.UserInfoDisplay {
    /**
     * Public, static and non-final, so any code can reassign it, and every instance sees the
     * change.
     */
    public static String themeImageLocation = "http://app.example/mobileservice/themes/";

    /**
     * Looked up again on each showUserData call; it also gets the click listener that opens
     * AboutFragment.
     */
    ImageView img_logo = null;
    Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_user_info, container, false);

        // The themed background is used only under a dynamic theme; otherwise the layout's own
        // background stays.
        if (ThemeManager.bDynamicTheme) {
            rootView.setBackground(new BitmapDrawable(ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_BACKGROUND)));
        }

        TextView linkTerms = ((TextView) rootView.findViewById(R.id.link_terms));
        linkTerms.setText(DataUtils.getInstance().getMenuLabelTnC());

        TextView shareLink = ((TextView) rootView.findViewById(R.id.share_link1));
        shareLink.setText(DataUtils.getInstance().getNonServiceLabelShareLinkText());


        if (ThemeManager.bDynamicTheme) {
            // Color.parseColor throws IllegalArgumentException if accentTextColor is not a colour
            // string such as "#RRGGBB".
            linkTerms.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            shareLink.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
        }

        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("UserInfoFrag", "onresume...");

        // The view is refilled on every resume, so user or report data that changed while paused
        // is shown.
        showUserData();
    }

    @Override
    public void showUserData() {

        // The cast throws ClassCastException if another activity hosts this fragment; getActivity
        // is null once the fragment is detached.
        ReportActivity parentActivity = (ReportActivity) getActivity();

        Report report = null;
        UserInfo userInfo = null;
        if (parentActivity != null) {
            report = parentActivity.getReport();
            userInfo = parentActivity.getUserInfo();
        }


        // Defaults to empty, so with no contact first name the greeting reads "HI !".
        String leadname = "";
        if (report != null && report.edgeReport != null && report.edgeReport.contact != null && report.edgeReport.contact.FirstName != null) {
            leadname = report.edgeReport.contact.FirstName;
        }

        if (userInfo != null && userInfo.user != null) {

            // getView is null before onCreateView or after onDestroyView; returning here keeps
            // findViewById from running on null.
            if (this.getView() == null)
                return;

            User user = userInfo.user;

            String company = "";
            if (report != null && report.edgeReport != null && report.edgeReport.ThemeId != null && report.edgeReport.ThemeId.length() > 0) {
                company = report.edgeReport.ThemeSetting2;
            }

            View view = this.getView();


            Typeface tf;
            // Below Android 8.0 (API 26) the FuturaCondensed asset is used; on 26 and up the Inter
            // variable font is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/FuturaCondensed.ttf");
            } else {
                tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/InterVariable.ttf");
            }


            //////  HI JANE! Label  /////////
            TextView janeLabel = (TextView) view.findViewById(R.id.label_title);
            janeLabel.setTypeface(tf);
            // For example, FirstName "Jane" gives "HI JANE!"; toUpperCase uses the default locale.
            janeLabel.setText("HI " + leadname.toUpperCase() + "!");

            if (ThemeManager.bDynamicTheme) {
                janeLabel.setTextColor(Color.parseColor(ThemeManager.hiJaneTextColor));
            }


            ImageView imgBanner = (ImageView) view.findViewById(R.id.img_banner);
            img_logo = (ImageView) view.findViewById(R.id.img_logo);

            ImageView img_equal_housing_lender = (ImageView) view.findViewById(R.id.img_equal1);
            ImageView img_equal_housing_opportunity = (ImageView) view.findViewById(R.id.img_equal2);

            if (ThemeManager.bDynamicTheme) {
                // Under a dynamic theme the logo comes from the theme bitmap; otherwise the
                // layout's logo stays.
                img_logo.setImageDrawable(new BitmapDrawable(ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_LOGO)));
            }

            //  set equal housing lender image
            if (userInfo.userSetting != null) {
                // When true, the opportunity image shows and the lender image hides; when false,
                // the reverse. INVISIBLE keeps the hidden image's space, so the layout does not
                // shift. If userSetting is null, both keep their layout visibility.
                if (userInfo.userSetting.equalHousingLogo) {
                    img_equal_housing_lender.setVisibility(View.INVISIBLE);
                    img_equal_housing_opportunity.setVisibility(View.VISIBLE);
                    img_equal_housing_opportunity.setImageResource(R.drawable.equalhouseopportunity);
                } else {
                    img_equal_housing_lender.setVisibility(View.VISIBLE);
                    img_equal_housing_opportunity.setVisibility(View.INVISIBLE);
                    img_equal_housing_lender.setImageResource(R.drawable.equalhouselender);
                }
            }


            ThemeManager.setBanner(userInfo, imgBanner, getActivity().getBaseContext());

            // A new listener replaces the old one on each refresh. The tap uses add, not replace,
            // so AboutFragment sits on top of this fragment in report_container. The back-stack
            // entry lets Back remove it.
            img_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.report_container, new AboutFragment())
                            .addToBackStack("AboutFrag")
                            .commit();
                }
            });


            // Agent details
            ImageView imgAgent = (ImageView) view.findViewById(R.id.img_portrait);


            TextView broughtToYouBy = (TextView) view.findViewById(R.id.label_brought_to_you_by);
            // A null label gives an empty string instead of a null dereference.
            broughtToYouBy.setText(DataUtils.getInstance().getMenuLabelBroughtToYouBy() != null ? DataUtils.getInstance().getMenuLabelBroughtToYouBy().toUpperCase() : "");
            // themeId 0 gives white text and any other value gives black; the same rule is applied
            // to the company, licence and address labels.
            broughtToYouBy.setTextColor(Color.parseColor(ThemeManager.themeId == 0 ? "#ffffff" : "#000000"));

            TextView userName = (TextView) view.findViewById(R.id.label_agent_name);
            TextView companyName = (TextView) view.findViewById(R.id.label_agent_company);
            TextView addressName = (TextView) view.findViewById(R.id.label_agent_address);
            TextView licsenseName = (TextView) view.findViewById(R.id.label_license);
            TextView userEmail = (TextView) view.findViewById(R.id.label_agent_email);
            TextView userPhoneHome = (TextView) view.findViewById(R.id.label_agent_phone_home);
            TextView userPhoneMobile = (TextView) view.findViewById(R.id.label_agent_phone_mobile);

            userName.setText(user.DisplayName);
            companyName.setText(user.CompanyName);
            userEmail.setText(user.Email);
            userPhoneHome.setText(user.Phone);
            userPhoneMobile.setText(user.CellPhone);
            // The licence line appears only when License is non-null. AdditionalLicense is joined
            // with two spaces: "A1" and "B2" give "A1  B2". Otherwise the label is GONE.
            if (user.License != null) {
                if (user.AdditionalLicense != null) {
                    licsenseName.setText(user.License + "  " + user.AdditionalLicense);
                } else {
                    licsenseName.setText(user.License);
                }
                licsenseName.setTextColor(Color.parseColor(ThemeManager.themeId == 0 ? "#ffffff" : "#000000"));  //agentLicenseLabelColor
                licsenseName.setVisibility(View.VISIBLE);
            } else {
                licsenseName.setVisibility(View.GONE);
            }

            if (ThemeManager.bDynamicTheme) {
                userName.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
                userEmail.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
                userPhoneHome.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
                userPhoneMobile.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            }

            // Visibility depends on FirstName and LastName, while the text comes from DisplayName,
            // so a user with only a DisplayName gets a hidden name label.
            userName.setVisibility(isStringEmptyOrNull(user.FirstName) && isStringEmptyOrNull(user.LastName) ? View.GONE : View.VISIBLE);
            // Each remaining field is hidden (GONE) when null or empty, so the layout closes up
            // around it.
            companyName.setVisibility(isStringEmptyOrNull(user.CompanyName) ? View.GONE : View.VISIBLE);
            companyName.setTextColor(Color.parseColor(ThemeManager.themeId == 0 ? "#ffffff" : "#000000"));  //agentCompanyLabelColor
            userEmail.setVisibility(isStringEmptyOrNull(user.Email) ? View.GONE : View.VISIBLE);
            userPhoneHome.setVisibility(isStringEmptyOrNull(user.Phone) ? View.GONE : View.VISIBLE);
            userPhoneMobile.setVisibility(isStringEmptyOrNull(user.CellPhone) ? View.GONE : View.VISIBLE);


            // address
            Address address = userInfo.user.UserAddress;
            // The address is rebuilt only when State is non-null; otherwise addressName keeps its
            // layout text and visibility.
            if (address != null && address.State != null) {
                String streetAddress = CompanionUtils.nonNullString(address.StreetAddress);
                String city = CompanionUtils.nonNullString(address.City);
                String state = CompanionUtils.nonNullString(address.State);
                // State is cut to its first two characters: "Texas" becomes "Te", and "TX" stays
                // "TX".
                if (state.length() >= 2)
                    state = state.substring(0, 2);
                String zipCode = CompanionUtils.nonNullString(address.ZipCode);

                // Street "1 Main St", city "Austin", state "TX" and zip "78701" give "1 Main
                // St\nAustin, TX 78701".
                String addressText = streetAddress + "\n" + city + ", " + state + " " + zipCode;
                addressName.setText(addressText);

                // An empty street hides the whole address, even when city, state and zip are
                // present.
                addressName.setVisibility(streetAddress.length() == 0 ? View.GONE : View.VISIBLE);
                addressName.setTextColor(Color.parseColor(ThemeManager.themeId == 0 ? "#ffffff" : "#000000"));   //agentAddressLabelColor
            }

            // With no userSetting the portrait is hidden. Otherwise the headshot is fetched by
            // UserId, and a null bitmap also hides it.
            if (userInfo.userSetting == null) {
                imgAgent.setVisibility(View.GONE);
            } else {
                Bitmap bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.USER_IMAGE_URL_HEADSHOT, userInfo.user.UserId, 0);

                if (bitmap != null) {
                    imgAgent.setImageDrawable(new BitmapDrawable(bitmap));
                    imgAgent.setVisibility(View.VISIBLE);
                } else {
                    imgAgent.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * True only for null or a zero-length string; a string of spaces counts as non-empty.
     */
    private boolean isStringEmptyOrNull(String str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
