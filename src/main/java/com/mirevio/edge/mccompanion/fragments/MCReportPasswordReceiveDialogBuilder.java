/*
 * Builds a dialog that lets the user pick one stored email address or phone number and asks the
 * web service to send a report password code to it. The constructor inflates the layout and fills
 * up to four rows from DataUtils.mUserContact. It hides the empty rows and wires the four
 * checkboxes so that they act as a single choice, recorded in notifyType. Submit passes the chosen
 * channel to senReportPassword off the UI path, then posts the toasts and the dismissal back to
 * the main thread. The dialog is kept both strongly and through a weak reference, and dismiss()
 * drops all of these references along with the root view.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.report.MobileContact;

import java.lang.ref.WeakReference;

public class MCReportPasswordReceiveDialogBuilder {

    /**
     * The recipient that sendEmail puts in EXTRA_EMAIL; showConfirmationDialog repeats the same
     * address in its message text.
     */
    public static final String NOTIFY_MC_SUPPORT = "support@helpdesk.example";

    /**
     * Weak reference to the inflated layout; dismiss() sets it to null.
     */
    private WeakReference<View> mRootViewRef = null;
    /**
     * The dialog is also held strongly until dismiss(), so a garbage collection before show() can't
     * take it; show() and dismiss() still check the dialog for null.
     */
    private WeakReference<AlertDialog> mDialogRef = null;
    private AlertDialog mDialog;

    Context mContext = null;
    boolean bNonModal = true;
    EditText etPwd = null;
    FragmentActivity mActivity = null;

    /**
     * Static, so the listener set by setRunReportListener on any instance is shared by every
     * instance.
     */
    private static MCReportPasswordDialogBuilder.RunReportXface _listener = null;

    User user = null;
    UserSetting userSetting = null;
    ImageView logoImage = null;

    String authMsg = null;
    String username = null;
    String deviceKey = null;
    String smsStr1 = null;
    String smsStr2 = null;
    String email1 = null;
    String email2 = null;

    LinearLayout llSms1 = null;
    LinearLayout llSms2 = null;
    LinearLayout llEmail1 = null;
    LinearLayout llEmail2 = null;
    /**
     * The selected channel: 0 is the first email, 1 the second email, 2 the first phone and 3 the
     * second phone. The checkbox listeners and the constructor's initial pick keep it in step with
     * the checked box.
     */
    int notifyType = 0;

    View mRootView = null;
    int mUserId = 0;
    int mAnalysisId = 0;
    int mClientId = 0;
    boolean bIsDev = false;

    private CheckBox cbEmail1;
    private CheckBox cbEmail2;
    private CheckBox cbSms1;
    private CheckBox cbSms2;

    public interface RunReportXface {
        public void runReportPassword();
    }

    /**
     * Does all of the setup in one pass: view lookups, contact rows, checkbox wiring and button
     * handlers. After this, show() only has to display the dialog.
     */
    public MCReportPasswordReceiveDialogBuilder(FragmentActivity activity, final boolean nonModal, int user_id, int analysisId, boolean bDev, int clientId) {
        final AlertDialog d = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        mContext = activity;
        mActivity = activity;

        mUserId = user_id;
        mAnalysisId = analysisId;
        mClientId = clientId;
        bIsDev = bDev;

        mRootView = LayoutInflater.from(activity).inflate(R.layout.mc_report_password_receive_dialog, null);
        d.setView(mRootView);
        bNonModal= nonModal;

        d.setCanceledOnTouchOutside(nonModal);
        mDialogRef = new WeakReference<AlertDialog>(d);
        mDialog = d;
        mRootViewRef = new WeakReference<View>(mRootView);

        // getPreferences is scoped to this activity. username and deviceKey stay null unless the
        // login-name key is present.
        SharedPreferences pref = mActivity.getPreferences(Context.MODE_PRIVATE);
        if(pref.contains("LoginNamePreference")){
            username = pref.getString("LoginNamePreference","");
            deviceKey = pref.getString("DeviceKey", "");
        }

        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/InterVariable.ttf");
        // If the user info exists but lacks either user or userSetting, the constructor returns
        // before any view is looked up or any listener is attached, so the dialog shows the bare
        // layout.
        if (DataUtils.mUserInfo != null) {
            this.user = DataUtils.mUserInfo.user;
        this.userSetting = DataUtils.mUserInfo.userSetting;
        if (this.user == null || this.userSetting == null)
            return;
        }

        logoImage = (ImageView) mRootView.findViewById(R.id.logo_img);
        etPwd = (EditText) mRootView.findViewById(R.id.pwd);
        displayLogoImage(mUserId);


        MobileContact contact = DataUtils.mUserContact;

        // With no contact, all four strings stay null and every row is hidden below. The second
        // phone is HomePhone when that is non-null, otherwise WorkPhone. The second email row
        // takes contact.Fax as it stands.
        if (contact != null) {
            this.smsStr1 = contact.MobilePhone;
            if(contact.HomePhone != null)
                this.smsStr2 = contact.HomePhone;
            else if(contact.WorkPhone != null)
                this.smsStr2 = contact.WorkPhone;

            this.email1 = contact.Email;
            this.email2 = contact.Fax;
        }

        TextView txtEmail1 = (TextView) mRootView.findViewById(R.id.cb_email1_label);
        TextView txtEmail2 = (TextView) mRootView.findViewById(R.id.cb_email2_label);
        TextView txtSms1 = (TextView) mRootView.findViewById(R.id.cb_sms1_label);
        TextView txtSms2 = (TextView) mRootView.findViewById(R.id.cb_sms2_label);

        llSms1 = (LinearLayout) mRootView.findViewById(R.id.cb_sms1_layout);
        llSms2 = (LinearLayout) mRootView.findViewById(R.id.cb_sms2_layout);
        llEmail1 = (LinearLayout) mRootView.findViewById(R.id.cb_email1_layout);
        llEmail2 = (LinearLayout) mRootView.findViewById(R.id.cb_email2_layout);

        cbEmail1 = (CheckBox) mRootView.findViewById(R.id.cb_email1);
        cbEmail2 = (CheckBox) mRootView.findViewById(R.id.cb_email2);
        cbSms1 = (CheckBox) mRootView.findViewById(R.id.cb_sms1);
        cbSms2 = (CheckBox) mRootView.findViewById(R.id.cb_sms2);

        // A row is shown only for a non-null, non-empty value. For example, an email1 of "" hides
        // the first email row just as null does.
        if (email1 == null || email1.isEmpty()) {
            llEmail1.setVisibility(View.GONE);
        } else {
            llEmail1.setVisibility(View.VISIBLE);
            txtEmail1.setText("Email to " + email1);
        }
        if (email2 == null || email2.isEmpty()) {
            llEmail2.setVisibility(View.GONE);
        } else {
            llEmail2.setVisibility(View.VISIBLE);
            txtEmail2.setText("Email to " + email2);
        }
        if (smsStr1!= null && smsStr1.length() > 0) {
            txtSms1.setText("Text to " + this.smsStr1);
            llSms1.setVisibility(View.VISIBLE);
        } else
            llSms1.setVisibility(View.GONE);

        if (smsStr2!= null && smsStr2.length() > 0) {
            txtSms2.setText("Text to " + this.smsStr2);
            llSms2.setVisibility(View.VISIBLE);
        } else
            llSms2.setVisibility(View.GONE);


        // These states are set before any listener is attached, so no listener fires. notifyType
        // is the first shown row, whose box is checked; with no row shown it keeps its default 0.
        if (llEmail1.getVisibility() != View.VISIBLE)
            notifyType = llEmail2.getVisibility() == View.VISIBLE ? 1 : llSms1.getVisibility() == View.VISIBLE ? 2 : llSms2.getVisibility() == View.VISIBLE ? 3 : 0;
        cbEmail1.setEnabled(true);
        cbEmail1.setChecked(notifyType == 0);
        cbEmail2.setChecked(notifyType == 1);
        cbSms1.setChecked(notifyType == 2);
        cbSms2.setChecked(notifyType == 3);

        // setChecked on a box that already has that state does not fire its listener again.
        // Unchecking the other boxes fires their listeners with false, which disables them, so the
        // setEnabled(true) calls that follow must come after the unchecks to turn those boxes back
        // on. A box the user unchecks is disabled and leaves notifyType unchanged.
        cbEmail1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbEmail1.setEnabled(isChecked);
                cbEmail1.setChecked(isChecked);

                if (isChecked) {
                    notifyType = 0;
                    cbEmail2.setChecked(false);
                    cbSms1.setChecked(false);
                    cbSms2.setChecked(false);
                    cbEmail2.setEnabled(true);
                    cbSms1.setEnabled(true);
                    cbSms2.setEnabled(true);
                }
            }
        });
        // Same pattern as the first email box, but sets notifyType to 1.
        cbEmail2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbEmail2.setChecked(isChecked);
                cbEmail2.setEnabled(isChecked);

                if (isChecked) {
                    notifyType = 1;
                    cbEmail1.setChecked(false);
                    cbSms1.setChecked(false);
                    cbSms2.setChecked(false);
                    cbEmail1.setEnabled(true);
                    cbSms1.setEnabled(true);
                    cbSms2.setEnabled(true);
                }
            }
        });
        // Same pattern, selecting the first phone (notifyType 2).
        cbSms1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbSms1.setChecked(isChecked);
                cbSms1.setEnabled(isChecked);

                if (isChecked) {
                    notifyType = 2;
                    cbEmail1.setChecked(false);
                    cbEmail2.setChecked(false);
                    cbSms2.setChecked(false);
                    cbEmail1.setEnabled(true);
                    cbEmail2.setEnabled(true);
                    cbSms2.setEnabled(true);
                }
            }
        });

        // Same pattern, selecting the second phone (notifyType 3). This is also the path taken by
        // the final else branch on submit.
        cbSms2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbSms2.setChecked(isChecked);
                cbSms2.setEnabled(isChecked);

                if (isChecked) {
                    notifyType = 3;
                    cbEmail1.setChecked(false);
                    cbEmail2.setChecked(false);
                    cbSms1.setChecked(false);
                    cbEmail1.setEnabled(true);
                    cbEmail2.setEnabled(true);
                    cbSms1.setEnabled(true);
                }
            }
        });


        TextView cancelTV = (TextView) mRootView.findViewById(R.id.txt_cancel);
        cancelTV.setTypeface(typeFace, Typeface.NORMAL);

        // Cancel dismisses at once; a request already started still runs and still posts its
        // toasts.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final Button btnSubmit = (Button) mRootView.findViewById(R.id.submit_button);
        btnSubmit.setTypeface(typeFace, Typeface.NORMAL);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabling the button blocks a second request while one is in flight; it is never
                // re-enabled, because the dialog closes afterwards.
                btnSubmit.setEnabled(false);
                // The network call runs through Worker.doWork, and the toasts and dismissal go
                // through Worker.doWorkOnMainThread because they touch views.
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {

                        boolean result = false;

                        // Maps the checkbox choice to the service's channel code: 0→0, 1→3, 2→1,
                        // any other value→2. For example, choosing the second email sends code 3.
                        if (notifyType == 0) {
                            authMsg = "A Code was sent to your Email: " + email1;
                            result = senReportPassword(0);
                        } else if (notifyType == 1) {
                            authMsg = "A Code was sent to your Email: " + email2;
                            result = senReportPassword(3);
                        } else if (notifyType == 2) {
                            authMsg = "A Code was sent to your Phone: " + smsStr1;
                            result = senReportPassword(1);
                        } else {
                            authMsg = "A Code was sent to your Phone: " + smsStr2;
                            result = senReportPassword(2);
                        }
                        final boolean sent = result;
                        Worker.doWorkOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The "code was sent" toast is shown whatever the outcome; on
                                // failure, an error toast follows it.
                                EdgeUtils.DisplayGenericToast(mActivity, authMsg, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                if (sent == false) {
                                    EdgeUtils.DisplayGenericToast(mActivity, "Error sending password.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                }
                                // Cancel may have closed the dialog while the request ran.
                                if (mDialogRef != null) {
                                    dismiss();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the service reply is non-null and contains the substring "true". A
     * null reply or any exception gives false.
     */
    private boolean senReportPassword(int notifType){
        boolean bRet = false;
        try {
            String result = DataUtils.SendReportPassword(mAnalysisId, mClientId, notifType, bIsDev);
            if (result != null && result.contains("true"))
                bRet = true;

        } catch (Exception ex) {
        }
        return bRet;
    }

    /**
     * Releases the dialog, the root view and the strong hold in one step. Later code must check
     * mDialogRef for null before calling show() or dismiss(), as the submit path does.
     */
    public void dismiss(){
        final AlertDialog d = mDialogRef.get();
        if(d!= null){
            d.dismiss();
        }
        mDialogRef = null;
        mRootViewRef = null;
        mDialog = null;
    }
    /**
     * Shows a separate yes/no dialog. The localized Yes label sits on the negative button and
     * calls sendEmail(dataStr); the positive button is labelled "No" and only cancels.
     */
    public void showConfirmationDialog(final String dataStr){
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        myAlertDialog.setTitle(DataUtils.getInstance().getMenuLabelPhoneMsg_stmt());

        String yesText = DataUtils.getInstance().getMenuLabelYesText();
        String msg = "Would you like to email to support@helpdesk.example";
        myAlertDialog.setMessage(msg);


        myAlertDialog.setNegativeButton(yesText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendEmail(dataStr);
                dialog.dismiss();
            }
        });

        DataUtils.getInstance().getMenuLabelCancelBtn();
        myAlertDialog.setPositiveButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

    final AlertDialog dialog = myAlertDialog.create();
        // The background drawable is applied to the window after create() and before show().
        Drawable rec =  mContext.getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog);
        dialog.getWindow().setBackgroundDrawable(rec);
        dialog.show();
    }

    /**
     * Replaces the shared static listener for all instances.
     */
    public void setRunReportListener(MCReportPasswordDialogBuilder.RunReportXface listener) {
        _listener = listener;
    }

    /**
     * Keeps the layout's default image when ThemeManager returns no bitmap for this user.
     */
    private void displayLogoImage(int user_id){
        Bitmap bitmapImage = ThemeManager.getGUIBitmap(mContext, ThemeManager.USER_IMAGE_URL_LOGO, user_id, 0);
        if(bitmapImage != null){
            Drawable drawable = new BitmapDrawable(bitmapImage);
            logoImage.setImageDrawable(drawable);
        }
    }

    /**
     * Must run before dismiss(), which sets mDialogRef to null.
     */
    public void show(){
        final AlertDialog d = mDialogRef.get();
        if(d!= null){
            d.show();
        }
    }

    /**
     * Sends an ACTION_SEND intent straight to startActivity without a chooser; startActivity
     * throws ActivityNotFoundException if no app can handle it.
     */
    public void sendEmail (String emailStr) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        // Intent.setType clears any data set earlier, so the intent ends up with type text/plain
        // with support's address in EXTRA_EMAIL and emailStr as the message body.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ NOTIFY_MC_SUPPORT });
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailStr);
// mContext == activity
        mContext.startActivity(emailIntent);
    }
}
