/*
 * Builds the profile screen of the companion admin flow. It shows a greeting and headshot for the
 * current user and offers buttons for settings, clearing the media cache, changing the password, a
 * remote login code and logout. When impersonation entries exist, it also offers team access,
 * which lets the user act as another user. A loader started in onCreateView delivers the UserInfo,
 * and onLoadFinished fills the greeting and image from it. Much of the state is held in static
 * DataUtils fields shared with other screens, such as the impersonation selection, the bTeamAccess
 * flag, the cached headshot and the user info; team access changes these fields and logout clears
 * them. Navigation swaps fragments inside R.id.container.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.fragments.SSOFragment;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.settings.AdminSettingsActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.UserImpersonation;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.UserLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own loader callbacks for loader id 0, which loads the UserInfo for the current
 * user id.
 */
public class EdgeProfileFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserInfo>{

    /**
     * Last result delivered by the loader. It is null until onLoadFinished runs and stays null if
     * the loader delivers null; the back button and logout handlers both read it.
     */
    private UserInfo mUserInfo;

    LinearLayout settingsLayout2 = null;
    /**
     * Hidden in onCreateView when there are no impersonation entries.
     */
    LinearLayout settingsLayoutImpersonation = null;

    /**
     * Buttons shown when there are no impersonation entries; they are hidden otherwise.
     */
    Button btnClearCache = null;
    Button btnManage = null;

    /**
     * Variants shown with the team access button when impersonation entries exist; exactly one of
     * the two button sets is visible.
     */
    Button btnClearCache1 = null;
    Button btnManage1 = null;
    Button btnSwitchUsers = null;
    /**
     * Index into DataUtils.impersonations chosen in the picker dialog. It is reset to 0 each time
     * the dialog opens.
     */
    int selectedUser = 0;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs only on first creation; when the fragment is restored from saved state, the custom
        // action bar and back button handler are not set up again here.
        if(savedInstanceState == null){
            getActivity();
            ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
            // The back button lives inside the custom view installed just above, so setCustomView
            // must run before this lookup.
            ImageButton backButton = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null){

                        ImageView imageView = (ImageView) getView().findViewById(R.id.img_profile);
                        // The headshot cached in DataUtils wins. Otherwise the image is fetched
                        // for mUserInfo.user once the loader has delivered data.
                        if(DataUtils.settingsHeadShotImage != null) {
                            imageView.setImageDrawable(new BitmapDrawable(DataUtils.settingsHeadShotImage));
                        }else if(mUserInfo != null && mUserInfo.user != null){
                            Bitmap headshot = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.USER_IMAGE_URL_HEADSHOT, mUserInfo.user.UserId, 0);
                            if(headshot != null){
                                imageView.setImageDrawable(new BitmapDrawable(headshot));
                                imageView.setVisibility(View.VISIBLE);

                            }else {
                                imageView.setVisibility(View.GONE);
                            }
                        }
                        // A logged-out user is sent to MainActivity. Otherwise this fragment is
                        // swapped for AdminMenuFragment, and the transaction is pushed on the back
                        // stack under "Profile" so that back navigation can undo it.
                        if(!DataUtils.getInstance().getLoggedInStatus()){
                            Intent back = new Intent(getActivity(), MainActivity.class);
                            startActivity(back);
                        }else{
                            getActivity().getSupportFragmentManager()
                                    .beginTransaction()
                                    .remove(EdgeProfileFragment.this)
                                    .add(R.id.container, new AdminMenuFragment())
                                    .addToBackStack("Profile")
                                    .commit();
                        }
                    }
                }
            });
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edge_profile, container, false);
        Typeface mffont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
        // Activity-scoped preferences; the same store is read for "LoggedInUserId" and written for
        // "LastLoggedInDate" elsewhere in this class.
        SharedPreferences mPreference =  getActivity().getPreferences(Context.MODE_PRIVATE);
        boolean allowAlbum = mPreference.getBoolean("AllowAlbums", false);

        CheckBox allowAddingVideoToAlbum = view.findViewById(R.id.allow_album);
        // The box is checked before the listener is attached, so restoring the saved value does
        // not write it back.
        allowAddingVideoToAlbum.setChecked(allowAlbum);
        allowAddingVideoToAlbum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences mPreference =  getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPreference.edit();
                // commit() writes the new value synchronously on every toggle.
                editor.putBoolean("AllowAlbums", isChecked).commit();
            }
        });

        btnClearCache = view.findViewById(R.id.btn_clear_cache);
        btnManage = view.findViewById(R.id.btn_manage);
        btnSwitchUsers = view.findViewById(R.id.btn_switch_users);

        btnClearCache1 = view.findViewById(R.id.btn_clear_cache1);
        btnManage1 = view.findViewById(R.id.btn_manage1);

        settingsLayout2 = view.findViewById(R.id.settings_layout2);
        settingsLayoutImpersonation = view.findViewById(R.id.settings_layout_4_impersonation);

        // At least one impersonation entry selects the second button set plus team access. An
        // empty or null list keeps the first set and hides the impersonation layout. Both sets
        // open the same dialogs.
        if(DataUtils.impersonations != null && DataUtils.impersonations.size() > 0){
            btnClearCache.setVisibility(View.GONE);
            btnManage.setVisibility(View.GONE);

            btnClearCache1.setTypeface(mffont, Typeface.NORMAL);
            btnClearCache1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearCacheConfirmationDialog();
                }
            });

            btnManage1.setTypeface(mffont, Typeface.NORMAL);
            btnManage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    managePassword();
                }
            });

            btnSwitchUsers.setTypeface(mffont, Typeface.NORMAL);
            // The label follows the static flag, so a recreated view still offers to stop an
            // active team access session.
            if(DataUtils.bTeamAccess){
                btnSwitchUsers.setText("STOP TEAM ACCESS");
            }else{
                btnSwitchUsers.setText("TEAM ACCESS");
            }
            btnSwitchUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When team access is active, the flag is cleared before stopTeamAccess runs.
                    // Otherwise the picker opens, and it sets the flag only when a session is
                    // created.
                    if(DataUtils.bTeamAccess){
                        btnSwitchUsers.setText("TEAM ACCESS");
                        DataUtils.bTeamAccess = false;
                        stopTeamAccess();
                    }else{
                        showImpersonationUsers(v);
                    }
                }
            });
        }else {
            btnClearCache1.setVisibility(View.GONE);
            btnManage1.setVisibility(View.GONE);
            settingsLayoutImpersonation.setVisibility(View.GONE);

            //setup clear cache button
            btnClearCache.setTypeface(mffont, Typeface.NORMAL);
            btnClearCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClearCacheConfirmationDialog();
                }
            });


            btnManage.setTypeface(mffont, Typeface.NORMAL);
            btnManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    managePassword();
                }
            });
        }


        Button btnContinue = view.findViewById(R.id.btn_continue);
        btnContinue.setTypeface(mffont, Typeface.NORMAL);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutConfirmationDialog();
            }
        });

        // Loader arguments carry the current user id; onCreateLoader returns null when USERID is
        // absent.
        Bundle bundle = new Bundle();
        //setup user info loader
        bundle.putInt("USERID", DataUtils.getInstance().userId);
        // initLoader with id 0 reuses an existing loader of that id, so a recreated view receives
        // the already loaded data instead of starting a new load.
        getLoaderManager().initLoader(0, bundle, EdgeProfileFragment.this);

        //Setting button click
        Button btnSettings = view.findViewById(R.id.btn_settings);
        btnSettings.setTypeface(mffont, Typeface.NORMAL);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AdminSettingsActivity.class);
                Bundle bundle = new Bundle();
                // Passes tab position 0 to the settings activity.
                bundle.putInt("KeyTabPos", 0);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        //remote login code button
        Button btnRemoteLoginCode = view.findViewById(R.id.btn_remote_login_code);
        btnRemoteLoginCode.setTypeface(mffont, Typeface.NORMAL);
        btnRemoteLoginCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remoteLoginCode = getRemoteLoginCode();
                String text;
                // A null or empty code produces the error message instead of a code.
                if(remoteLoginCode != null && remoteLoginCode.length() > 0){
                    // The pattern matches newline characters, so a code returned with line breaks
                    // is shown on a single line.
                    remoteLoginCode = remoteLoginCode.replaceAll("\\n", "");
                    text = "Your login device code is: " + remoteLoginCode + ". It is copied to your clipboard.";
                }
                else{
                    text = "Error getting remote login code. Please contact Example Lending!";
                }

                // The whole message is put on the clipboard, not only the code, and this happens
                // in the error case too.
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Label", text);
                clipboard.setPrimaryClip(clip);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialogBuilder.setTitle("Remote Login Code")
                        .setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            // The OK button only closes the dialog.
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });

        return view;
    }

    /**
     * Ends impersonation. It clears the saved sessions for the logged-in user id (-1 when the
     * preference is missing) and the impersonated name, announces which user is being left, and
     * restores the greeting from DataUtils.mUserInfo.
     */
    private void stopTeamAccess(){
        int impersonatingUserId = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("LoggedInUserId", -1);
        getActivity().getPreferences(Context.MODE_PRIVATE).getString("LoginNamePreference", "");
        DataUtils.clearUserImpersonationSessions(impersonatingUserId);
        DataUtils.impersonatedUser = null;

        // Must run before selectedUserImpersonation is set to null at the end of this method,
        // because the toast text reads its name.
        EdgeUtils.DisplayGenericToast(getActivity(), "Stopping Team Access for " + DataUtils.selectedUserImpersonation.userToImpersonateNameField, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
        TextView text = getView().findViewById(R.id.greeting);
        // A null display name leaves the greeting text as it was.
        if (DataUtils.mUserInfo.user.DisplayName != null) {
            text.setText("Hi, " + DataUtils.mUserInfo.user.DisplayName + " !");
        }
        DataUtils.selectedUserImpersonation = null;
    }

    /**
     * Builds one styled label per entry of DataUtils.impersonations, in list order, so a dialog
     * index equals a list index; for example, three entries give an array of length 3. Returns
     * null when the list is null or empty.
     */
    public static CharSequence[] getFormattedImpersonateItem() {
        CharSequence[] item = null;
        List<UserImpersonation> impersonations = DataUtils.impersonations;
        if (impersonations != null && impersonations.size() > 0) {
            item = new CharSequence[impersonations.size()];
            for (int index = 0; index < impersonations.size(); index++) {
                String name = impersonations.get(index).userToImpersonateNameField;
                // Each label is this fixed prefix, then the opening spans, the bold name and a
                // line break, all parsed with Html.fromHtml.
                String html = " </span></span></span><br />";
                String htmlString = html +
                        "<span style=\"font-family:arial;\">" +
                        "<span style=\"color: #606060;\">" +
                        "<span style=\"font-size:1%;\">" +
                        "<b>";
                htmlString = htmlString + name;
                htmlString = htmlString + "</b><br />";
                item[index] = Html.fromHtml(htmlString);
            }
        }
        return item;
    }

    /**
     * Opens a single-choice list of impersonation targets. Confirming creates an impersonation
     * session for the chosen user and, when the returned session id is positive, switches the
     * screen into team access.
     */
    private void showImpersonationUsers(View view2Load) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setTitle(Html.fromHtml("<b><h1><font color='#2a4f00'>Select User</h1></b>"));
        final CharSequence[] values = getFormattedImpersonateItem();
        // Read once when the dialog opens; the value is -1 when no logged-in id is stored.
        final int impersonatingUserId = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("LoggedInUserId", -1);

        // The positive slot holds "Cancel" and the negative slot holds "Ok", so the styling below
        // refers to buttons by slot, not by label.
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Uses the index last reported by the single-choice listener. The DataUtils fields
                // assigned here keep their values whether or not the session id turns out
                // positive.
                DataUtils.selectedUserImpersonation = DataUtils.impersonations.get(selectedUser);
                int impersonationSession = DataUtils.saveImpersonationSession(impersonatingUserId, DataUtils.selectedUserImpersonation.userToImpersonateIdField);
                DataUtils.impersonatingUserId = impersonatingUserId;
                DataUtils.impersonatedUser = DataUtils.selectedUserImpersonation.userToImpersonateNameField;
                DataUtils.userToImpersonationIdField = DataUtils.selectedUserImpersonation.userToImpersonateIdField;
                DataUtils.impersonationSession.ImpersonationSessionId = impersonationSession;

                // A session id above zero counts as success. On success the flag and the button
                // label switch to the active state and the greeting shows the impersonated name;
                // otherwise a failure toast names that user.
                if(impersonationSession > 0) {
                    btnSwitchUsers.setText("STOP TEAM ACCESS");
                    DataUtils.bTeamAccess = true;

                    TextView text = getView().findViewById(R.id.greeting);
                    text.setText("Hi, " + DataUtils.selectedUserImpersonation.userToImpersonateNameField + " !");

                    dialog.dismiss();
                }else{
                    EdgeUtils.DisplayGenericToast(getActivity(), "Editing as " + DataUtils.selectedUserImpersonation.userToImpersonateNameField + " failed.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
            }
        });
        // the list opens with the first entry checked, so the selection must match it
        selectedUser = 0;
        // Starts with item 0 checked, which matches the reset of selectedUser just above.
        alertDialogBuilder.setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                selectedUser = item;
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

        // Dialog buttons can be styled only after show(), which is why the styling follows it.
        Button pButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        Button nButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button nuButton = alert.getButton(DialogInterface.BUTTON_NEUTRAL);

        pButton.setBackgroundColor(getResources().getColor(R.color.optimal_blue_button_color));
        nButton.setBackgroundColor(getResources().getColor(R.color.optimal_blue_button_color));
        nuButton.setBackgroundColor(getResources().getColor(R.color.optimal_blue_button_color));

        nButton.setTextColor(getResources().getColor(R.color.optimal_blue_text_color));
        pButton.setTextColor(getResources().getColor(R.color.optimal_blue_text_color));
        nuButton.setTextColor(getResources().getColor(R.color.optimal_blue_text_color));

        nButton.setGravity(Gravity.CENTER);
        pButton.setGravity(Gravity.CENTER);
        nuButton.setGravity(Gravity.CENTER);

        // The same params object is given to all three buttons: wrap-content size, 10-pixel
        // margins and an equal weight of 10, so the buttons share the row evenly.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(10, 10, 10, 10);
        buttonLayoutParams.weight = 10;

        nButton.setLayoutParams(buttonLayoutParams);
        pButton.setLayoutParams(buttonLayoutParams);
        nuButton.setLayoutParams(buttonLayoutParams);


        // The three buttons hold the one shared params object, so each gravity assignment below
        // applies to all of them.
        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) pButton.getLayoutParams();
        positiveButtonLL.gravity = Gravity.CENTER;
        pButton.setLayoutParams(positiveButtonLL);

        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) nButton.getLayoutParams();
        negativeButtonLL.gravity = Gravity.CENTER;
        nButton.setLayoutParams(negativeButtonLL);

        LinearLayout.LayoutParams neutralButtonLL = (LinearLayout.LayoutParams) nuButton.getLayoutParams();
        neutralButtonLL.gravity = Gravity.CENTER;
        nuButton.setLayoutParams(neutralButtonLL);

        alert.show();
    }



    /**
     * Picks the development or production base URL from CompanionUtils.USE_PROD and asks DataUtils
     * for the code of the current user id. Any exception is logged and turned into a null result,
     * which the caller reports as an error.
     */
    String getRemoteLoginCode(){
        String jsonString;
        int userId = DataUtils.getInstance().userId;
        try{
            String baseWS = !CompanionUtils.USE_PROD
                    ? "https://dev.service.example/EdgeMobileService/EdgeService.svc/json/"
                    : "https://prod.service.example/edgeMobileService/edgeservice.svc/json/";
            jsonString = DataUtils.getJsonRemoteLoginCode(baseWS, userId);
        }
        catch (Exception ex){
            jsonString = null;
            Log.d("getRemoteLoginCode", "Error getting Remote Login Code");
        }

        return jsonString;
    }

    public void showLogoutConfirmationDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setTitle("Logout");
        // Read before the dialog opens, so the logout handler clears the sessions of the id that
        // was stored at that moment.
        final int impersonatingUserId = getActivity().getPreferences(Context.MODE_PRIVATE).getInt("LoggedInUserId", -1);
        alertDialogBuilder
                .setMessage("Would you like to log out?")
                .setNegativeButton("Logout",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        String email = (mUserInfo != null && mUserInfo.user != null) ? mUserInfo.user.Email : null;
                        // SSO logout runs only when both the app and the user are SSO. It replaces
                        // the container with SSOFragment in logout mode; the transaction commit is
                        // scheduled, so the reset below still runs in this same click.
                        if(CompanionUtils.isSSO() && DataUtils.isUserSSO) {
                            ssoLogin(email, true);
                        }
                        dialog.dismiss();

                        SharedPreferences mPreference =  getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mPreference.edit();
                        // Overwrites the stored last login date with an empty string.
                        editor.putString("LastLoggedInDate", "").commit();
                        DataUtils.clearUserImpersonationSessions(impersonatingUserId);
                        DataUtils.mAutoResults = new ArrayList<>();
                        DataUtils.mStrategyTemplateResults = new ArrayList<>();
                        // The counters are reset to -1, not 0.
                        DataUtils.isViewedCnt = -1;
                        DataUtils.isStrategyTemplateCnt = -1;
                        // Resets the singleton and clears the static caches so the next user
                        // starts empty. Clearing settingsHeadShotImage makes the next profile
                        // screen fetch the headshot again.
                        DataUtils.getInstance().reset();
                        DataUtils.obOriginatorChannel = null;
                        DataUtils.aptBusinessChannelNameArray = null;
                        DataUtils.gRMArray = null;
                        DataUtils.obCustomQns = null;
                        DataUtils.CRASettings = null;
                        DataUtils.priceTemplate = null;
                        DataUtils.mUserInfo = null;
                        DataUtils.settingsHeadShotImage = null;
                        DataUtils.settingsLogoImage = null;
                        DataUtils.propertyImageBitmaps = null;
                        DataUtils.propertyImageName1 = null;
                        DataUtils.propertyImageName2 = null;
                        DataUtils.partnerBorrowerIncome = 0;
                        DataUtils.currentPartnerId = 0;

                        // FCM is unregistered only in production builds. The cast requires the
                        // host activity to be AdminLauncherActivity.
                        if(CompanionUtils.USE_PROD){
                            ((AdminLauncherActivity)getActivity()).unregisterFCM();
                        }

                        // The menu is refreshed before the launcher switches to its login screen.
                        getActivity().invalidateOptionsMenu();
                        ((AdminLauncherActivity)getActivity()).showLogin();
                    }
                })
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Asks before deleting recorded media. "Clear" sits in the negative slot; the dialog is
     * dismissed first, then CompanionUtils.clearMediaCache runs with the host activity.
     */
    public void showClearCacheConfirmationDialog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setTitle("Clear Local Cache");
        alertDialogBuilder
                .setMessage("Would you like to remove all media files? This will clear all the video files you have recorded on the device to free up storage. It will not affect videos that have already been uploaded and attached to reports.")
                .setNegativeButton("Clear",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        CompanionUtils.clearMediaCache(getActivity());
                    }
                })
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Opens ChangePasswordFragment in change mode: IS_PASSWORD_RESET is false and the old reset
     * password is empty. The fragment replaces the container without a back stack entry.
     */
    private void managePassword(){
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_PASSWORD_RESET", false);
        bundle.putString("OLD_RESET_PASSWORD", "");
        changePasswordFragment.setArguments(bundle);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, changePasswordFragment)
                .commit();
    }

    /**
     * Hands the email (which may be null), the development flag (the inverse of USE_PROD) and the
     * logout flag to SSOFragment, then shows it in the container.
     */
    private void ssoLogin(String email, boolean isLogout){

        SSOFragment ssoFragment = new SSOFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SSOFragment.USERNAME, email);
        bundle.putBoolean("isDev", !CompanionUtils.USE_PROD);
        bundle.putBoolean(SSOFragment.IS_LOGOUT, isLogout);
        ssoFragment.setArguments(bundle);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ssoFragment)
                .commit();
    }

    /**
     * Empties whatever menu it is given, so this screen contributes no options items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @NonNull
    @Override
    public Loader<UserInfo> onCreateLoader(int id, @Nullable Bundle args) {
        // Only argument bundles carrying USERID get a loader; the id is passed to UserLoader
        // together with the flags false and true.
        if(args.containsKey("USERID")){
            int userId = args.getInt("USERID");
            return new UserLoader(getActivity(), userId, false, true);
        }else{
            return null;
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<UserInfo> loader, UserInfo data) {
        // Stored before the UI update is posted, so the back button and logout handlers can read
        // it right away.
        mUserInfo = data;
        // The view work is posted through Worker to the main thread.
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Skips the update when there is no user data or the view is already gone.
                if(mUserInfo != null && mUserInfo.user != null && getView() != null){
                    ImageView imageView = (ImageView) getView().findViewById(R.id.img_profile);
                    // The cached headshot wins. Otherwise the image is fetched, shown, and a
                    // bitmap made from it is kept in DataUtils for the back button and for later
                    // visits; a null fetch hides the image.
                    if(DataUtils.settingsHeadShotImage != null) {
                        imageView.setImageDrawable(new BitmapDrawable(DataUtils.settingsHeadShotImage));
                    }else{
                        Bitmap headshot = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.USER_IMAGE_URL_HEADSHOT, mUserInfo.user.UserId, 0);
                        if(headshot != null){
                            imageView.setImageDrawable(new BitmapDrawable(headshot));
                            DataUtils.settingsHeadShotImage = Bitmap.createBitmap(headshot);
                            imageView.setVisibility(View.VISIBLE);

                        }else {
                            imageView.setVisibility(View.GONE);
                        }
                    }

                    TextView text = getView().findViewById(R.id.greeting);
                    // During team access the greeting shows the impersonated name; otherwise it
                    // shows the display name, or empty text when that is null.
                    if(DataUtils.bTeamAccess){
                        text.setText("Hi, " + DataUtils.selectedUserImpersonation.userToImpersonateNameField + " !");
                    }else {
                        if (mUserInfo.user.DisplayName != null) {
                            text.setText("Hi, " + mUserInfo.user.DisplayName + " !");
                        } else {
                            text.setText("");
                        }
                    }
                }
            }
        });


    }

    /**
     * Nothing is released here; mUserInfo keeps the last delivered data.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<UserInfo> loader) {

    }
}
