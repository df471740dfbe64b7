/*
 * Builds and shows a report alert dialog pinned near the top of the screen, in one of two layouts:
 * a password-entry form, or a pending notice with the contact's logo, headshot and details. The
 * constructor does all the setup. It inflates the chosen layout, reads saved login preferences and
 * the shared user data in DataUtils, and wires the buttons; show() and dismiss() then act on the
 * dialog through a weak reference. On submit, a non-empty password goes to the listener set
 * through setRunReportListener, which lives in a static field shared by every instance. The
 * find-password link swaps this dialog for the receive-password dialog, and the other public
 * helpers start the shared media player, crop headshots and launch email send intents.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.report.MobileContact;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.lang.ref.WeakReference;

public class MCReportPasswordDialogBuilder  {
    public static final String NOTIFY_MC_SUPPORT = "support@helpdesk.example";
    /**
     * Root of the inflated layout; every view lookup in the constructor goes through it, and
     * dismiss() sets it to null.
     */
    private WeakReference<View> mRootViewRef = null;
    private WeakReference<AlertDialog> mDialogRef = null;
    private AlertDialog mDialog;
    Context mContext = null;
    /**
     * True lets a touch outside the dialog cancel it; the constructor copies it into
     * setCanceledOnTouchOutside.
     */
    boolean bNonModal = true;
    EditText etPwd = null;
    FragmentActivity mActivity = null;

    User user = null;
    UserSetting userSetting = null;
    ImageView logoImage = null;
    ImageView headshotImage = null;
    String username = null;
    String reportPwd = null;

    ReportFlags mFlags = null;
    String deviceKey = null;

    /**
     * Parsed from the string id given to the constructor and passed on unchanged to the
     * receive-password dialog.
     */
    int mAnalysisId = 0;
    int mUserId = 0;
    int mClientId = 0;
    boolean bIsPending = false;
    boolean bIsPwd = false;
    boolean bIsDev = false;
    ImageView equalHousingImage = null;

    /**
     * The caller must pass an analysisId that parses as an int; otherwise Integer.parseInt throws
     * NumberFormatException after the dialog is created but before any layout is inflated.
     * isPending chooses both the layout and which half of the setup below runs.
     */
    public MCReportPasswordDialogBuilder(FragmentActivity activity,
                                         final boolean nonModalFlag,
                                         final String  pwd, int userId, String analysisId,
                                         boolean isPending, boolean isPwd, boolean bDev,
                                         int clientId, ReportFlags flags) {

        AlertDialog dialog   = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

        mContext = activity;
        mActivity = activity;

        mUserId = userId;
        mClientId = clientId;

        bIsDev = bDev;

        mFlags = flags;

        mAnalysisId = Integer.parseInt(analysisId);

        bIsPending = isPending;
        bIsPwd = isPwd;

        int layoutId = bIsPending ? R.layout.mc_report_pending_dialog : R.layout.mc_report_password_dialog;

        View view = LayoutInflater.from(activity).inflate(layoutId,null);
        dialog.setView(view);

        // The window exists once create() has returned, so its attributes can be changed here and
        // take effect on the first show().
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = 180;  // offset from top.
        // Clearing FLAG_DIM_BEHIND leaves the activity underneath at full brightness while the
        // dialog is up.
        params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(params);

        bNonModal = nonModalFlag;
        dialog.setCanceledOnTouchOutside(nonModalFlag);

        // The dialog is also held strongly until dismiss(), so a garbage collection before show()
        // can't take it.
        mDialogRef = new WeakReference<AlertDialog>(dialog);
        mDialog = dialog;
        mRootViewRef = new WeakReference<View>(view);

        reportPwd = pwd;

        // getPreferences returns the preferences private to this activity. The username and device
        // key stay null unless the login-name key exists; if only that key exists, the device key
        // falls back to an empty string.
        SharedPreferences settings = mActivity.getPreferences(Context.MODE_PRIVATE);

        ThemeManager.initTheme(mActivity,47 ,0, true);
        // The logo is fetched here for the stored contact's user id, while displayLogoImage below
        // reads the cached bitmap for mUserId.
        ThemeManager.loadGUIImage(mActivity,DataUtils.mUserContact.UserId,0, ThemeManager.USER_IMAGE_URL_LOGO);

        if (settings.contains("LoginNamePreference")) {
            username = settings.getString("LoginNamePreference","");
            deviceKey = settings.getString("DeviceKey","");
        }

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/InterVariable.ttf");

        // When user info is present but either part is missing, the constructor returns before any
        // view is bound or listener is set, so the dialog can still be shown but nothing in it
        // responds. When mUserInfo itself is null, setup goes on with user and userSetting left
        // null.
        if (DataUtils.mUserInfo != null) {
            user = DataUtils.mUserInfo.user;
            userSetting = DataUtils.mUserInfo.userSetting;

            if ((user == null) || (userSetting == null)) {
                return;
            }
        }

        logoImage = (ImageView)this.mRootViewRef.get().findViewById(R.id.logo_img);
        headshotImage = (ImageView)this.mRootViewRef.get().findViewById(R.id.img_profile);
        equalHousingImage = (ImageView)this.mRootViewRef.get().findViewById(R.id.equal_housing_logo_img);

        etPwd = (EditText)this.mRootViewRef.get().findViewById(R.id.pwd);

        // If no logo bitmap is available, the layout's own image stays in place.
        displayLogoImage(mUserId);

        // NOTE not pending is actually obtain pwd
        if (!bIsPending) {
            TextView tvInfo = (TextView) this.mRootViewRef.get().findViewById(R.id.find_password);
            tvInfo.setTypeface(font, Typeface.NORMAL);
            tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss() clears only the dialog and view references, so the activity and
                    // ids read on the next lines are still set.
                    MCReportPasswordDialogBuilder.this.dismiss();

                    // Show next
                    MCReportPasswordReceiveDialogBuilder builder = new MCReportPasswordReceiveDialogBuilder(MCReportPasswordDialogBuilder.this.mActivity,
                            false, MCReportPasswordDialogBuilder.this.mUserId, MCReportPasswordDialogBuilder.this.mAnalysisId, MCReportPasswordDialogBuilder.this.bIsDev, MCReportPasswordDialogBuilder.this.mClientId);

                    builder.show();
                }
            });

            Button btn = (Button)this.mRootViewRef.get().findViewById(R.id.submit_button);
            btn.setTypeface(font, Typeface.NORMAL);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The input is trimmed, so an entry of spaces only becomes "" (length 0),
                    // which shows the red toast and leaves the dialog open for another try.
                    String pwd = etPwd.getText().toString().trim();
                    if ((pwd == null) || (pwd.length() <= 0)) {
                        EdgeUtils.DisplayGenericToast(mActivity, "Please enter the password.",
                                Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                        return;
                    }

                    // The dialog is closed before the listener runs. If no listener has been
                    // registered, the password is discarded.
                    MCReportPasswordDialogBuilder.this.dismiss();

                    if (_listener != null)
                        _listener.runReportPassword(pwd);
                }
            });
        } else {
            // Display headshot and equal housing logo
            displayHeadshotImage(mUserId);
            // The pending layout adds the headshot and the equal-housing badge next to the logo
            // shown above.
            displayEqualHousingImage();
            // Set MobileContact Info
            MobileContact contact = DataUtils.mUserContact;
            // With no stored contact, the labels keep the text from the layout.
            if ((contact == null) || (view == null))
                return;

            TextView tvLabelAgentName = (TextView) view.findViewById(R.id.label_agent_name);
            TextView tvLabelNMLS = (TextView) view.findViewById(R.id.label_license);
            TextView tvLabelAgentEmail = (TextView) view.findViewById(R.id.label_agent_email);
            TextView tvLabelAgentCompany = (TextView) view.findViewById(R.id.label_agent_company);
            TextView tvLabelAgentAddress = (TextView) view.findViewById(R.id.label_agent_address);
            TextView tvLabelThanks = (TextView) view.findViewById(R.id.title2);
            TextView tvLabelAgentPhoneMobile = (TextView) view.findViewById(R.id.label_agent_phone_mobile);

            String firstName = contact.FirstName;
            String lastName = contact.LastName;

            String email = contact.Email;
            String company = contact.Company;
            String cellPhone = contact.MobilePhone;
            String workPhone = contact.WorkPhone;
            String homePhone = contact.HomePhone;
            String license = contact.License;

            tvLabelAgentName.setText(firstName + " " + lastName);
            // The contact's first and last names, joined by a space, appear in both the name label
            // and the thank-you message.
            tvLabelThanks.setText("We're just as excited to get you your Total Cost Analysis as you are to see it, but we need some more time to ensure we are getting you the most up-to-date rates and best options. " + firstName + " " + lastName + " will contact you as soon as your Total Cost Analysis is ready!" );

            if (email.isEmpty()) {
                tvLabelAgentEmail.setVisibility(View.GONE);
            } else {
                tvLabelAgentEmail.setText(email);
            }

            if ((company == null) || company.isEmpty()) {
                tvLabelAgentCompany.setVisibility(View.GONE);
            } else {
                tvLabelAgentCompany.setText(company);
            }

            tvLabelNMLS.setText("NMLS#: " + license);

            // The work phone takes priority over the home phone, and at most one of them follows
            // the cell number. For example, cell "A", work "" and home "H" give "Cell: A | H",
            // while cell "A", work "W" and home "H" give "Cell: A | W".
            String phone = "Cell: " + cellPhone + (!workPhone.isEmpty() ? (" | " + workPhone) : (!homePhone.isEmpty() ? (" | " + homePhone) : ""));

            tvLabelAgentPhoneMobile.setText(phone);

            // The label is hidden only when all four parts are null. Otherwise the non-empty parts
            // are joined with ", ", and the separator is added only once some text is already
            // there. For example, address null, city "C", state "" and zip "Z" give "C, Z".
            if ((contact.ContactAddress == null) && (contact.ContactCity == null) && (contact.ContactState == null) && (contact.ContactZip == null)) {
                tvLabelAgentAddress.setVisibility(View.GONE);
            } else {
                String streetAddress;

                if ((contact.ContactAddress != null) && !contact.ContactAddress.isEmpty())
                    streetAddress = contact.ContactAddress; else
                    streetAddress = "";

                if ((contact.ContactCity != null) && !contact.ContactCity.isEmpty())
                   streetAddress = streetAddress + (streetAddress.isEmpty() ? "" : ", ") + contact.ContactCity;

                if ((contact.ContactState != null) && !contact.ContactState.isEmpty())
                    streetAddress = streetAddress + (streetAddress.isEmpty() ? "" : ", ") + contact.ContactState;

                if ((contact.ContactZip != null) && !contact.ContactZip.isEmpty())
                    streetAddress = streetAddress + (streetAddress.isEmpty() ? "" : ", ") + contact.ContactZip;

                tvLabelAgentAddress.setText(streetAddress);
            }

            if ((contact.Company != null) && !contact.Company.isEmpty()) {
                    tvLabelAgentCompany.setText(contact.Company);
            }
        }
    }

    /**
     * Starts the media player held in DataUtils, which other code must have set up; the dialog
     * itself does not use it.
     */
    public void startVideo() {
        DataUtils.mMediaPlayer.start();
    }

    /**
     * Opens a separate confirmation alert. The button with the yes label sends an ACTION_SEND
     * intent from mContext, addressed to the support constant with dataStr as the message text.
     * The "No" button cancels the alert.
     */
    public void showConfirmationDialog(final String dataStr) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(DataUtils.getInstance().getMenuLabelPhoneMsg_stmt());

            String yes = DataUtils.getInstance().getMenuLabelYesText();

            builder.setMessage("Would you like to email to " + NOTIFY_MC_SUPPORT);
            builder.setNegativeButton(yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("text/plain");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{NOTIFY_MC_SUPPORT});
                    email.putExtra(Intent.EXTRA_TEXT, dataStr);
                    mContext.startActivity(email);
                    dialog.dismiss();
                }
            });

            DataUtils.getInstance().getMenuLabelCancelBtn();

            builder.setPositiveButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = builder.create();

            // The custom background replaces the default window background. It is set after
            // create() and before show() so the first display already uses it.
            alertDialog.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.report_bg_rectangle_for_alertdialog));

            alertDialog.show();

}
    public interface RunReportXface {
        void runReportPassword(String password);
    }

    /**
     * Static, so the most recently registered listener serves every instance and stays referenced
     * after its dialog is gone.
     */
    private static RunReportXface _listener = null;

    public void setRunReportListener(RunReportXface listener) {
        _listener = listener;
    }

    /**
     * Reads the cached logo bitmap for the given user and replaces the layout image only when one
     * exists.
     */
    private void displayLogoImage(int userId) {
        Bitmap logoImageBitmap = ThemeManager.getGUIBitmap(mContext, ThemeManager.USER_IMAGE_URL_LOGO, userId, 0);

        if (logoImageBitmap != null) {
            BitmapDrawable ld = new BitmapDrawable(logoImageBitmap);
            logoImage.setImageDrawable(ld);
        }
    }

    private void displayHeadshotImage(int userId) {
        Bitmap image;

        image = ThemeManager.getGUIBitmap(mContext, ThemeManager.USER_IMAGE_URL_HEADSHOT, userId, 0);

        if (image != null) {

            // Scaling to 140x175 fixes the size that getCroppedHeadshot masks.
            Bitmap headshotPic = Bitmap.createScaledBitmap(image, 140, 175, false);

            // The headshot stays hidden until the checks below decide to show it.
            headshotImage.setVisibility(View.INVISIBLE);

            // A new bitmap of the same size and config starts with every pixel transparent. sameAs
            // therefore keeps the headshot hidden when the scaled image is fully transparent.
            Bitmap blank = Bitmap.createBitmap(headshotPic.getWidth(), headshotPic.getHeight(), headshotPic.getConfig());

            if (headshotPic.sameAs(blank)) {
                headshotImage.setVisibility(View.INVISIBLE);
            }
            else {
                Bitmap headshotCropped = getCroppedHeadshot(headshotPic);
                BitmapDrawable ld = new BitmapDrawable(headshotCropped);
                headshotImage.setImageDrawable(ld);
                headshotImage.setVisibility(View.VISIBLE);
            }
        } else {
            headshotImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns a copy cut to a circle, 90% as tall as the input. For the 140x175 headshot, the
     * output is 140x157 (175 * 0.9 = 157.5, truncated). The circle is centred at (70, 70.0), since
     * 175 / 2.5 = 70.0, and has radius 70, so it spans rows 0 to 140 and fits inside the output.
     */
    public Bitmap getCroppedHeadshot(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                (int)(bitmap.getHeight() * 0.90), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // Clearing to transparent means every pixel outside the circle stays see-through in the
        // result.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters: SRC_IN keeps the photo wherever the circle is
        // opaque.
        paint.setColor(0xFF575757);

        canvas.drawCircle(bitmap.getWidth() / 2 , (float) (bitmap.getHeight() / 2.5), bitmap.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination use the same full-size rectangle, so the photo is not scaled, and
        // rows past the shorter output height are clipped.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void displayEqualHousingImage() {

        // The badge image and its light grey background are fixed and do not depend on the user.
        equalHousingImage.setImageResource(R.drawable.equalhouselender);
        equalHousingImage.setBackgroundColor(Color.parseColor("#eeeeee"));
    }

    /**
     * Meant to be called after construction and before dismiss(), while the weak reference field
     * is still set.
     */
    public void show() {
        AlertDialog	dialog = mDialogRef.get();
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        AlertDialog	dialog = mDialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }

        // Dropping all three references releases the dialog and its views, so a builder cannot be
        // shown again once it has been dismissed.
        mDialogRef = null;
        mRootViewRef = null;
        mDialog = null;
    }

    /**
     * Here the argument is the recipient address, unlike showConfirmationDialog, where the
     * caller's string becomes the message body. The intent is started from mContext, so the user
     * picks the mail app and sends the message.
     */
    public void sendEmail(String emailStr) {

        Intent email = new Intent();

        email.setAction(Intent.ACTION_SEND);

        // Set the email address in the new message.

        email.setData(Uri.parse("mailto:"));

        email.setType("text/plain");

        email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailStr});

        // Launch the Activity to have the user send the message.

        mContext.startActivity(email);

    }
}
