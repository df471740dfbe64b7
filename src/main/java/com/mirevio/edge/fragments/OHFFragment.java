/*
 * Builds an open house flyer screen from the report and user info held by the host ReportActivity.
 * The host must be a ReportActivity, because every lookup casts getActivity() to that class.
 * onCreateView inflates the layout and reads the analysis id from the report. It then fills the
 * first contact block from the signed-in user, and the property photo, description and price from
 * the report's contact and loan products. Last it applies fonts and sets the activity title. The
 * public showUserData and showPropertyImage run the same fill again against the current view, and
 * the options menu sends disclosure and share to the activity.
 */
package com.mirevio.edge.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.Report;

/**
 * Implements ReportActivity.UserInfoDisplay through showUserData(), which redraws the user contact
 * block in the view already on screen.
 */
public class OHFFragment extends Fragment implements ReportActivity.UserInfoDisplay {

    /**
     * Taken from report.edgeReport in onCreateView; stays null when the report has no contact.
     */
    MobileContact contact = null;
    /**
     * Stays 0 until onCreateView reads it from the report. It is passed to
     * ThemeManager.getGUIBitmap for every partner image and to DataUtils.getPartnerAnalysis.
     */
    int analysisId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ohf, container, false);

        // Becomes, for example, "Open House Flyer : 12 Oak St" when the contact has a non-empty
        // PropertyAddress, and is set as the activity title at the end.
        String reportName = "Open House Flyer";

        // Notify the system to allow an options menu for this fragment.
        setHasOptionsMenu(true);
        // A host of any other activity type makes this cast throw ClassCastException.
        ReportActivity activity = ((ReportActivity) getActivity());
        Report report = activity.getReport();

        if (report != null) {
            analysisId = activity.getReport().getAnalysisId();
        }

        if (report != null && report.edgeReport != null) {

            // DataUtils.partner is shared static state; it is loaded only while still null, so a
            // value that is already loaded is kept.
            if ( DataUtils.partner == null) DataUtils.partner = DataUtils.getPartnerAnalysis(analysisId);

            // Fills the first contact block; it returns early without changes when the activity
            // has no user info.
            showUserData(rootView);

            if (report.edgeReport.contact != null) {

                contact = report.edgeReport.contact;

                // Also fills the second contact block, because showPropertyImage calls
                // showSecondContact before looking for images.
                showPropertyImage(rootView);

                if (contact.PropertyAddress != null && contact.PropertyAddress.length() > 0) {
                    reportName += " : " + contact.PropertyAddress;
                }
                ((TextView)(rootView.findViewById(R.id.label_description))).setText(contact.PropertyDescription);
                ((TextView)(rootView.findViewById(R.id.label_features))).setText(contact.PropertySubDescription);
            }

            // The price label is MidTermSideBar followed by the first loan product's price. With
            // "Asking Price" and "450,000" the result is "Asking Price $450,000". With "$450,000"
            // it is "Asking Price $450,000", because the dollar sign is added only when the amount
            // lacks one. Without loan products the label is MidTermSideBar alone.
            TextView amount = ((TextView)(rootView.findViewById(R.id.label_asking_price)));
            StringBuilder sb = new StringBuilder();
            sb.append(report.edgeReport.MidTermSideBar);
            if( report.edgeReport.LoanProducts != null && report.edgeReport.LoanProducts.size() > 0 ) {
                String amtString = report.edgeReport.LoanProducts.get(0).PurchasePriceOrPropertyValue;
                if(amtString.contains("$")) {
                    sb.append(" ");
                } else {
                    sb.append(" $");
                }
                sb.append(amtString);
            }
            amount.setText(sb.toString());
        }

        // Runs even when the report or edgeReport is null, so the buttons and fonts are always set
        // up.
        setupFonts(rootView);

        activity.setTitle(reportName);
        // Runs after the title is set so the action bar takes the current theme colour.
        activity.updateActionBarBGColor();

        return rootView;

    }

    /**
     * Applies one loaded typeface to headline labels and the other to body labels, and labels both
     * buttons with text from DataUtils. Color.parseColor throws IllegalArgumentException if
     * ThemeManager.guiThemeColor is not a valid colour string.
     */
    public void setupFonts(View rootView) {
        Typeface font_bold_light = Typeface.createFromAsset(getResources().getAssets(), "fonts/InterVariable.ttf");
        Typeface font_semi_light = Typeface.createFromAsset(getResources().getAssets(), "fonts/InterVariable.ttf");

        Button b_features = (Button)rootView.findViewById(R.id.btn_features);
        b_features.setText(DataUtils.getInstance().getMenuLabelMonthlySavings());
        b_features.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

        Button b_financing = (Button)rootView.findViewById(R.id.btn_financing);
        b_financing.setText(DataUtils.getInstance().getMenuLabelTca_summaryBtn());
        b_financing.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));

        ((TextView)rootView.findViewById(R.id.label_asking_price)).setTypeface(font_bold_light);
        ((TextView)rootView.findViewById(R.id.label_features)).setTypeface(font_bold_light);

        ((TextView)rootView.findViewById(R.id.label_description)).setTypeface(font_semi_light);

        ((TextView)rootView.findViewById(R.id.c1_name)).setTypeface(font_bold_light);
        ((TextView)rootView.findViewById(R.id.c1_phone)).setTypeface(font_semi_light);
        ((TextView)rootView.findViewById(R.id.c1_license)).setTypeface(font_semi_light);

        ((TextView)rootView.findViewById(R.id.c2_name)).setTypeface(font_bold_light);
        ((TextView)rootView.findViewById(R.id.c2_phone)).setTypeface(font_semi_light);
        ((TextView)rootView.findViewById(R.id.c2_license)).setTypeface(font_semi_light);


    }

    /**
     * Shows the action bar and asks the activity to rebuild the options menu, so
     * onCreateOptionsMenu below runs again for this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).getSupportActionBar().show();
        ((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
    }


    /**
     * Does nothing before the view exists, because getView() is then null and the overload below
     * returns at once.
     */
    public void showPropertyImage() {

        showPropertyImage(getView());
    }

    private void showPropertyImage(View rootView) {

        if (rootView == null) {
            return;
        }

        // The second contact is refreshed on every call, even when no property image is found.
        showSecondContact(rootView);


        final ReportActivity activity = (ReportActivity) getActivity();

        final ImageView img_property = (ImageView)rootView.findViewById(R.id.img_property);

        // Both property images are fetched with user id 0 and the current analysis id; a null
        // bitmap means that image is not available.
        final Bitmap bMapProperty1 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY1, 0, analysisId);
        final Bitmap bMapProperty2 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY2, 0, analysisId);

        if (bMapProperty1 != null) {

            img_property.setImageDrawable(new BitmapDrawable(bMapProperty1));
            img_property.setVisibility(View.VISIBLE);
            // The tag records which of the two bitmaps is showing; the click listener reads it to
            // decide which way to switch.
            img_property.setTag("propertyImage");

            if (bMapProperty2 != null) {

                boolean present = true;

                // a second image that is entirely blank counts as absent
                Bitmap clear=Bitmap.createBitmap(bMapProperty2.getWidth(),bMapProperty2.getHeight(),bMapProperty2.getConfig());
                // createBitmap returns a bitmap of the same size and config with every pixel
                // cleared, and sameAs compares config, size and all pixels against it.
                if(bMapProperty2.sameAs(clear)){
                    present=false;
                }

                if (present==true) {

                    // The two dots act as a page indicator: dot 1 is current because the first
                    // image is showing.
                    final ImageView img_property1 = (ImageView) rootView.findViewById(R.id.img_property1);
                    img_property1.setVisibility(View.VISIBLE);
                    img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent));
                    final ImageView img_property2 = (ImageView) rootView.findViewById(R.id.img_property2);
                    img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dot));
                    img_property2.setVisibility(View.VISIBLE);

                    // Each tap swaps between the two images and moves the current dot to match.
                    // Starting from tag "propertyImage", one tap shows image 2 with dot 2 current,
                    // and a second tap goes back.
                    img_property.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // String.valueOf turns a missing tag into "null", which matches
                            // neither branch, so the tap changes nothing.
                            String tag = String.valueOf(img_property.getTag());

                            if (tag.contains("propertyImage")) {

                                img_property.setImageDrawable(new BitmapDrawable(bMapProperty2));
                                img_property.setVisibility(View.VISIBLE);
                                img_property.setTag("property2Image");
                                img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dot));
                                img_property1.setVisibility(View.VISIBLE);
                                img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent));
                                img_property2.setVisibility(View.VISIBLE);

                            } else if (tag.contains("property2Image")) {

                                img_property.setImageDrawable(new BitmapDrawable(bMapProperty1));
                                img_property.setVisibility(View.VISIBLE);
                                img_property.setTag("propertyImage");
                                img_property1.setImageDrawable(getResources().getDrawable(R.drawable.dotcurrent));
                                img_property1.setVisibility(View.VISIBLE);
                                img_property2.setImageDrawable(getResources().getDrawable(R.drawable.dot));
                                img_property2.setVisibility(View.VISIBLE);

                            }
                        }

                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }

            }

        } else {

            // INVISIBLE keeps the image's layout space, so the rest of the flyer does not move.
            img_property.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Redraws the user block against the current view; it does nothing before the view is created.
     */
    @Override
    public void showUserData() {

        showUserData(getView());
    }

    /**
     * Reads the report and user info from the host activity. It stops when the activity, the info,
     * its user or the view is missing, and then leaves the layout's default content.
     */
    private void showUserData(View rootView) {

        ReportActivity activity = (ReportActivity) getActivity();
        Report report = null;
        UserInfo info = null;
        if (activity != null) {
            report = activity.getReport();
            info = activity.getUserInfo();
        }

        if (info==null || info.user==null) return;


        if (rootView == null) {
            return;
        }

        User user = info.user;
        ImageView img_housing = (ImageView)rootView.findViewById(R.id.img_housing);

        // Without userSetting, the housing logo and headshot keep whatever the layout defines.
        if(info.userSetting !=null) {
            if (info.userSetting.equalHousingLogo) {
                img_housing.setImageResource(R.drawable.equalhouseopportunity);
            } else {
                img_housing.setImageResource(R.drawable.equalhouselender);
            }

            ImageView img_headshot = (ImageView)rootView.findViewById(R.id.c1_headshot);

            // The headshot is looked up by the user's id with analysis id 0, unlike the partner
            // images, which are looked up by analysis id.
            Bitmap bMap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.USER_IMAGE_URL_HEADSHOT, user.UserId, 0);
            if (bMap != null) {
                img_headshot.setImageDrawable(new BitmapDrawable(bMap));
                img_headshot.setVisibility(View.VISIBLE);
            } else {
                img_headshot.setVisibility(View.INVISIBLE);
            }
        }

        if(report != null && report.edgeReport != null && report.edgeReport.ThemeId != null && report.edgeReport.ThemeId.length()>0){
            String themeSettings2 = report.edgeReport.ThemeSetting2;
        }

        ImageView img_logo = (ImageView)rootView.findViewById(R.id.c1_logo);
        // The banner is set whether or not userSetting is present.
        ThemeManager.setBanner(info, img_logo, getActivity().getBaseContext() );


        TextView name = (TextView)rootView.findViewById(R.id.c1_name);
        TextView phone = (TextView)rootView.findViewById(R.id.c1_phone);
        TextView license = (TextView)rootView.findViewById(R.id.c1_license);

        // DisplayName must be non-null here, because toUpperCase is called on it directly.
        name.setText( user.DisplayName.toUpperCase() );

        // The cell phone is shown first; Phone is used when CellPhone is null or empty.
        if( user.CellPhone != null && user.CellPhone.length() > 0 ) {
            phone.setText(user.CellPhone);
        } else {
            phone.setText(user.Phone);
        }


        // Both licenses are joined with two spaces. When License is null the label keeps its
        // layout text, even if AdditionalLicense is set.
        if(user.License != null) {
            if(user.AdditionalLicense != null) {
                license.setText(user.License + "  " + user.AdditionalLicense);
            } else {
                license.setText(user.License);
            }
        }

    }


    /**
     * Fills the c2 contact block from the activity's second contact. With no second contact it
     * returns and the c2 views keep their layout content.
     */
    private void showSecondContact( View rootView ) {


        ReportActivity reportActivity = ((ReportActivity) getActivity());

        MobileContact secondContact = reportActivity.getSecondContact();

        if (secondContact == null) {
            return;
        }

        TextView name = (TextView)rootView.findViewById(R.id.c2_name);
        TextView phone = (TextView)rootView.findViewById(R.id.c2_phone);
        TextView license = (TextView)rootView.findViewById(R.id.c2_license);

        // FirstName and LastName must be non-null, because both are upper-cased before they are
        // joined.
        name.setText(CompanionUtils.getFullName(secondContact.FirstName.toUpperCase(), secondContact.LastName.toUpperCase()));

        boolean isMobile = true;

        if( secondContact.MobilePhone != null && secondContact.MobilePhone.length() > 0 ) {
            isMobile = true;
        } else {
            isMobile = false;
        }
        // A non-empty MobilePhone is shown first; otherwise WorkPhone is shown, passed through
        // nonNullString.
        phone.setText(isMobile ? secondContact.MobilePhone : CompanionUtils.nonNullString(secondContact.WorkPhone));


        license.setText(CompanionUtils.nonNullString(secondContact.License));


        Bitmap bMap;
        ImageView img_logo = (ImageView)rootView.findViewById(R.id.c2_logo);
        ImageView img_headshot = (ImageView)rootView.findViewById(R.id.c2_headshot);

        // The logo and headshot in this block come from the partner images for the analysis id,
        // not from the contact record.
        bMap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_LOGO, 0, analysisId);
        if (bMap != null) {
            img_logo.setImageDrawable(new BitmapDrawable(bMap));
            img_logo.setVisibility(View.VISIBLE);
        } else {
            img_logo.setVisibility(View.INVISIBLE);
        }

        bMap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_HEADSHOT, 0, analysisId);
        if (bMap != null) {
            img_headshot.setImageDrawable(new BitmapDrawable(bMap));
            img_headshot.setVisibility(View.VISIBLE);
        } else {
            img_headshot.setVisibility(View.INVISIBLE);
        }


        ImageView img_eho = (ImageView)rootView.findViewById(R.id.img_eho);

        // GONE removes the equal housing logo's space entirely, unlike the INVISIBLE used for the
        // images above.
        if (secondContact.IsEqualHousing) {
            img_eho.setVisibility(View.VISIBLE);
            img_eho.setImageResource(R.drawable.equalhouseopportunity);
        } else {
            img_eho.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only menu_ohf is
        // shown.
        menu.clear();

        inflater.inflate(R.menu.menu_ohf, menu);

        // The disclosure item's title is replaced with the label from DataUtils.
        menu.findItem(R.id.action_disclosure).setTitle(DataUtils.getInstance().getMenuLabelDisclosure());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Disclosure and share are handed to ReportActivity, and returning true marks the
        // selection as handled.
        if( id ==  R.id.action_disclosure) {

            ((ReportActivity)getActivity()).showDisclaimer(false);
            return true;

        }else if( id ==  R.id.action_share) {
            ((ReportActivity)getActivity()).shareReportClicked(null);
            return true;
        }


        // All other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
