/*
 * Shows the secondary contact of the hosting ReportActivity: name, email, mobile phone and license
 * text, plus the partner headshot and logo. onCreateView reads the report's analysis id and fills
 * the view only when both the report and the contact exist. The public showContact() fills it
 * again later, re-reading the analysis id first, so images match the current report. The fragment
 * must be hosted by ReportActivity, because each path casts getActivity() to it.
 */
package com.mirevio.edge.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.report.MobileContact;

public class ContactInfoFragment extends Fragment {

    /**
     * Picks the partner images in ThemeManager.getGUIBitmap; it stays 0 until a report is
     * available.
     */
    private int analysisId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_info, container, false);

        ReportActivity activity = (ReportActivity) getActivity();
        MobileContact secondaryContact = activity.getSecondContact();
        if (activity.getReport() != null)
            analysisId = activity.getReport().getAnalysisId();
        // With no report or no contact yet, the view keeps its layout content until showContact()
        // is called.
        if (activity.getReport() != null && secondaryContact != null)
            showContact(view);

        return view;
    }

    /**
     * The refresh entry point once contact data arrives; before onCreateView, getView() is null,
     * so the private overload does nothing.
     */
    public void showContact () {
        ReportActivity activity = (ReportActivity) getActivity();
        if (activity.getReport() != null)
            analysisId = activity.getReport().getAnalysisId();
        showContact(getView());
    }

    private void showContact (View view) {
        MobileContact secondaryContact = ((ReportActivity) getActivity()).getSecondContact();
        if (secondaryContact != null && view != null) {
            //---------- populate contact fields ----------
            ImageView img_portrait = (ImageView)view.findViewById(R.id.img_portrait);
            ImageView img_banner = (ImageView)view.findViewById(R.id.banner2);

            TextView label_name = (TextView)view.findViewById(R.id.label_agent_name);
            TextView label_license = (TextView)view.findViewById(R.id.label_license);
            TextView label_email = (TextView)view.findViewById(R.id.label_agent_email);
            TextView label_mobilePhone = (TextView)view.findViewById(R.id.label_agent_phone_mobile);

            // The values are used as given, with only the name upper-cased, and no empty-string
            // substitution.
            String firstName = secondaryContact.FirstName.toUpperCase();
            String lastName = secondaryContact.LastName.toUpperCase();
            String email = secondaryContact.Email;
            String mobilePhone = secondaryContact.MobilePhone;
            String license = secondaryContact.License;

            label_name.setText(firstName + " " + lastName);
            label_email.setText(email);
            label_mobilePhone.setText(mobilePhone);
            label_license.setText(license);

            Linkify.addLinks(label_email, Linkify.EMAIL_ADDRESSES);
            Linkify.addLinks(label_mobilePhone, Linkify.PHONE_NUMBERS);

            // The name label is hidden only when both parts are empty; each other label is hidden
            // when its own value is empty.
            label_name.setVisibility( (firstName.length() == 0 && lastName.length() == 0) ? View.GONE : View.VISIBLE);
            label_email.setVisibility( (email.length() == 0) ? View.GONE : View.VISIBLE);
            label_mobilePhone.setVisibility( (mobilePhone.length() == 0) ? View.GONE : View.VISIBLE);
            label_license.setVisibility( (license.length() == 0) ? View.GONE : View.VISIBLE);

            // The accent colour goes on name, email and mobile only; the license keeps its layout
            // colour.
            if (ThemeManager.bDynamicTheme) {
                label_name.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
                label_email.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
                label_mobilePhone.setTextColor(Color.parseColor(ThemeManager.accentTextColor));
            }

            // A missing headshot or logo makes its view INVISIBLE rather than GONE, so the layout
            // spacing stays the same.
            Bitmap b = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_HEADSHOT, 0, analysisId);
            if (b != null) {
                img_portrait.setImageDrawable(new BitmapDrawable(b));
                img_portrait.setVisibility(View.VISIBLE);
            } else img_portrait.setVisibility(View.INVISIBLE);

            b = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_LOGO, 0, analysisId);
            if (b != null) {
                img_banner.setImageDrawable(new BitmapDrawable(b));
                img_banner.setVisibility(View.VISIBLE);
            } else img_banner.setVisibility(View.INVISIBLE);
        }
    }

}
