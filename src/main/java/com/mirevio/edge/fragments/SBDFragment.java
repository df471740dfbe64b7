/*
 * Builds the seller buydown report screen inside ReportActivity from the activity's current
 * Report, the signed-in user's info and an optional second contact. onCreateView reads the report,
 * then fills the user block, the property image, the second contact and the property text.
 * setupFonts then applies typefaces and may replace the description and features text with sidebar
 * strings from the report, and the activity title gets the property address appended. The public
 * no-argument showUserData and showPropertyImage redraw those parts on the fragment's existing
 * view, and the share and disclosure menu actions are handed back to the activity.
 */
package com.mirevio.edge.fragments;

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
import com.mirevio.edge.webservices.report.EdgeReport;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.Report;

/**
 * The no-argument showUserData is the ReportActivity.UserInfoDisplay method; it rebuilds the user
 * block on the view returned by getView().
 */
public class SBDFragment extends Fragment implements ReportActivity.UserInfoDisplay{

    /**
     * Stays 0 when the activity has no report; it keys the property and partner images in
     * ThemeManager.getGUIBitmap, so it is set before showPropertyImage runs.
     */
    int analysisId = 0;

    Report theReport = null;
    String title = "SELLER BUYDOWN";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sbd, container, false);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        this.setHasOptionsMenu(true);

        // The host is assumed to be a ReportActivity; any other host makes this cast throw
        // ClassCastException.
        ReportActivity ra = (ReportActivity)getActivity();

        MobileContact contact = null;
        // Reset on every view creation so a recreated view does not append the address a second
        // time.
        title = "SELLER BUYDOWN";
        theReport = ra.getReport();
        if(theReport != null){
            analysisId = ra.getReport().getAnalysisId();
        }

        // User data needs only edgeReport; the property image, second contact and property texts
        // also need its contact.
        if(theReport != null && theReport.edgeReport != null) {
            showUserData(rootView);
            if(theReport.edgeReport.contact != null) {
                contact = theReport.edgeReport.contact;
                // This call also draws the second contact, so that block depends on the report
                // having a contact.
                showPropertyImage(rootView);
                // For an address "12 Oak St" the title becomes "SELLER BUYDOWN : 12 Oak St"; a
                // null or empty address leaves the plain title.
                if(contact.PropertyAddress != null && contact.PropertyAddress.length() > 0){
                    title = title + " : " + contact.PropertyAddress;
                }

                TextView tv = (TextView)rootView.findViewById(R.id.label_description);
                // Both texts can be overwritten in setupFonts by the report's LongTermSideBar and
                // MidTermSideBar.
                tv.setText(contact.PropertyDescription);

                tv = (TextView)rootView.findViewById(R.id.label_features);
                tv.setText(contact.PropertySubDescription);

            }
        }
        // Must run after the property texts are set, because a non-empty sidebar string here
        // replaces them.
        setupFonts(rootView);
        ra.setTitle(title);
        ra.updateActionBarBGColor();
        return rootView;
    }


    public void setupFonts(View rootView) {
        Typeface openSans = Typeface.createFromAsset(getResources().getAssets(), "fonts/InterVariable.ttf");
        Typeface openSansLight = Typeface.createFromAsset(getResources().getAssets(), "fonts/InterVariable.ttf");



        // With no report r is null, so every sidebar string below is null and its fallback or
        // existing text is kept.
        EdgeReport r = theReport != null ? theReport.edgeReport : null;
        String s;
        Button btn = (Button)rootView.findViewById(R.id.btn_buydown);
        s = r != null ? r.SummarySideBar : null;
        // The button label falls back to the DataUtils summary label when SummarySideBar is null
        // or empty.
        if(s == null || s.length() == 0) s = DataUtils.getInstance().getMenuLabelTca_summaryBtn();
        btn.setText(s);
        // Color.parseColor throws IllegalArgumentException if guiThemeColor is not a parsable
        // colour string.
        btn.setBackgroundColor(Color.parseColor(ThemeManager.guiThemeColor));


        // label_features takes MidTermSideBar and label_description takes LongTermSideBar, each
        // only when non-empty.
        TextView tv = (TextView)rootView.findViewById(R.id.label_features);
        tv.setTypeface(openSans);
        s = r != null ? r.MidTermSideBar : null;
        if(s != null && s.length() > 0) {
            tv.setText(s);
        }

        tv = (TextView)rootView.findViewById(R.id.label_description);
        tv.setTypeface(openSansLight);

        s = r != null ? r.LongTermSideBar : null;
        if(s != null && s.length() > 0) {
            tv.setText(s);
        }

        // The contact text views only get typefaces here; their text comes from showUserData and
        // showSecondContact.
        tv = (TextView)rootView.findViewById(R.id.c1_name);
        tv.setTypeface(openSans);
        tv = (TextView)rootView.findViewById(R.id.c1_phone);
        tv.setTypeface(openSansLight);
        tv = (TextView)rootView.findViewById(R.id.c1_license);
        tv.setTypeface(openSansLight);

        tv = (TextView)rootView.findViewById(R.id.c2_name);
        tv.setTypeface(openSans);
        tv = (TextView)rootView.findViewById(R.id.c2_phone);
        tv.setTypeface(openSansLight);
        tv =  (TextView)rootView.findViewById(R.id.c2_license);
        tv.setTypeface(openSansLight);
    }

    @Override
    public void onResume() {
        super.onResume();

        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();

    }

    /**
     * getView() is null before onCreateView returns or after the view is destroyed; the private
     * overload then does nothing.
     */
    public void showPropertyImage(){
        View contentView= getView();
        showPropertyImage(contentView);
    }

    private void showPropertyImage(View rootView){

        if(rootView == null) return;

        // The second contact is drawn first, whether or not a property image is found.
        showSecondContact(rootView);

        ReportActivity ra = (ReportActivity)getActivity();
        ImageView img = (ImageView)rootView.findViewById(R.id.img_property);

        // Tries the PARTNER_IMAGE_URL_PROPERTY image first, then PARTNER_IMAGE_URL_PROPERTY1; with
        // neither, the view is hidden but keeps its layout space.
        Bitmap bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY, 0, analysisId);
        if(bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            img.setImageDrawable(bitmapDrawable);
            img.setVisibility(View.VISIBLE);
            img.setTag("propertyImage");
        } else {
            bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY1, 0, analysisId);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                img.setImageDrawable(bitmapDrawable);
                img.setVisibility(View.VISIBLE);
                img.setTag("propertyImage");
            } else {
                img.setVisibility(View.INVISIBLE);
            }
        }
    }




    @Override
    public void showUserData(){
        View contentView= getView();
        showUserData(contentView);
    }

    private void showUserData(View v) {

        Report report = null;
        UserInfo uInfo = null;

        ReportActivity ra = (ReportActivity)getActivity();
        if (ra != null) {
            report = ra.getReport();
            uInfo = ra.getUserInfo();
        }
        // Without user info or its user nothing is drawn; the view is checked only after that.
        if (uInfo == null || uInfo.user == null) return;
        if (v == null) return;

        ImageView housingLogo = (ImageView) v.findViewById(R.id.img_housing);


        // The housing logo and headshot are set only when userSetting exists; otherwise they keep
        // their layout defaults.
        if (null != uInfo.userSetting) {
            if (uInfo.userSetting.equalHousingLogo) {
                housingLogo.setImageResource(R.drawable.equalhouseopportunity);
            } else {
                housingLogo.setImageResource(R.drawable.equalhouselender);
            }
            // headshot
            ImageView iv =  (ImageView) v.findViewById(R.id.c1_headshot);
            // The user's headshot is looked up by UserId with analysis id 0, the reverse of the
            // partner images, which use analysisId.
            Bitmap bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(),ThemeManager.USER_IMAGE_URL_HEADSHOT,uInfo.user.UserId, 0);
            if(bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                iv.setImageDrawable(bitmapDrawable);
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }
        }

        String theme = report == null || report.edgeReport == null || report.edgeReport.ThemeId == null || report.edgeReport.ThemeId.length() == 0 ? null : report.edgeReport.ThemeSetting2;
        ImageView imgView = (ImageView) v.findViewById(R.id.c1_logo);
        ThemeManager.setBanner(uInfo, imgView, getActivity().getBaseContext());


        User u = uInfo.user;
        TextView nameView = (TextView)v.findViewById(R.id.c1_name);
        TextView phoneView = (TextView)v.findViewById(R.id.c1_phone);
        TextView licenseView = (TextView)v.findViewById(R.id.c1_license);

        nameView.setText(u.DisplayName.toUpperCase());


        String phone;
        // The cell phone is preferred; a null or empty CellPhone falls back to Phone, which is
        // shown as is.
        phone = u.CellPhone != null && u.CellPhone.length()>0 ? u.CellPhone : u.Phone ;

        phoneView.setText(phone);

        // Licences "A1" and "B2" show as "A1  B2"; without License the view is left unchanged even
        // if AdditionalLicense is set.
        if(u.License != null){
            if(u.AdditionalLicense != null){
                licenseView.setText(u.License + "  " + u.AdditionalLicense);
            } else {
                licenseView.setText(u.License);
            }
        }
    }



    private void showSecondContact(View v){

        ReportActivity ra = (ReportActivity)getActivity();
        // With no second contact the c2 views keep their layout contents.
        MobileContact secondContact = ra.getSecondContact();
        if(secondContact == null) return;

        TextView nameView = (TextView)v.findViewById(R.id.c2_name);
        TextView phoneView = (TextView)v.findViewById(R.id.c2_phone);
        TextView licenseView = (TextView)v.findViewById(R.id.c2_license);

        // nonNullString turns a null first or last name into an empty part before upper-casing and
        // joining.
        String name = CompanionUtils.getFullName(CompanionUtils.nonNullString(secondContact.FirstName).toUpperCase(), CompanionUtils.nonNullString(secondContact.LastName).toUpperCase());
        nameView.setText(name);

        boolean mobilePhone = secondContact.MobilePhone != null && secondContact.MobilePhone.length() > 0;
        // The mobile number wins when non-empty; otherwise WorkPhone, with null shown as an empty
        // string.
        String phone = mobilePhone ? secondContact.MobilePhone : CompanionUtils.nonNullString(secondContact.WorkPhone);
        phoneView.setText(phone);
        String licenseNumber = CompanionUtils.nonNullString(secondContact.License);
        licenseView.setText(licenseNumber);


        // logo & headshot for second contact
        ImageView imgView = (ImageView) v.findViewById(R.id.c2_logo);
        ImageView headshotView = (ImageView) v.findViewById(R.id.c2_headshot);

        // The second contact's logo and headshot are partner images keyed by analysisId with user
        // id 0; each is hidden when missing.
        Bitmap bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(),ThemeManager.PARTNER_IMAGE_URL_LOGO, 0, analysisId);
        if(bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            imgView.setImageDrawable(bitmapDrawable);
            imgView.setVisibility(View.VISIBLE);
        } else {
            imgView.setVisibility(View.INVISIBLE);
        }
        bitmap = ThemeManager.getGUIBitmap(getActivity().getBaseContext(),ThemeManager.PARTNER_IMAGE_URL_HEADSHOT, 0, analysisId);
        if(bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            headshotView.setImageDrawable(bitmapDrawable);
            headshotView.setVisibility(View.VISIBLE);
        } else {
            headshotView.setVisibility(View.INVISIBLE);
        }

        // EH-logo
        ImageView img = (ImageView)v.findViewById(R.id.img_eho);
        // The equal housing logo is GONE, freeing its space, unlike the images above, which are
        // only made INVISIBLE.
        if (secondContact.IsEqualHousing) {
            img.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.equalhouseopportunity);
        } else {
            img.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items left by the activity or other fragments, so only menu_sbd's
        // items show.
        menu.clear();
        inflater.inflate(R.menu.menu_sbd, menu);
        MenuItem mi = menu.findItem(R.id.action_disclosure);
        // The disclosure item's title comes from the DataUtils labels instead of the menu
        // resource.
        mi.setTitle(DataUtils.getInstance().getMenuLabelDisclosure());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        switch(id){
            case R.id.action_share:
                ((ReportActivity)getActivity()).shareReportClicked(null);
                return true;
            case R.id.action_disclosure :
                ((ReportActivity)getActivity()).showDisclaimer(false);
                return true;

        }

        // Other item ids go to Fragment, whose default returns false so the item is not marked
        // handled.
        return super.onOptionsItemSelected(menuItem);
    }

}
