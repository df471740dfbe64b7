package com.mirevio.edge.mccompanion.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;

/**
 * Sets a new password for the user. Reset mode (IS_PASSWORD_RESET, after a login with an expired or
 * temporary password) takes the old password from OLD_RESET_PASSWORD and returns to the login;
 * change mode (from the profile) asks for the current password and returns to the profile. The
 * new password is sent in User.NewPassword when the user's info is saved.
 */
public class ChangePasswordFragment extends Fragment {

    private static final String PREF_PASSWORD = "PasswordPreference";

    private boolean isPasswordReset = false;
    private String oldResetPassword = "";

    EditText etOldPassword = null;
    EditText etNewPassword = null;
    EditText etConfirmPassword = null;
    Button btnSave = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        setHasOptionsMenu(true);

        Bundle b = getArguments();
        if (b != null) {
            isPasswordReset = b.getBoolean("IS_PASSWORD_RESET", false);
            oldResetPassword = b.getString("OLD_RESET_PASSWORD", "");
        }

        etOldPassword = (EditText) rootView.findViewById(R.id.old_password);
        etNewPassword = (EditText) rootView.findViewById(R.id.new_password);
        etConfirmPassword = (EditText) rootView.findViewById(R.id.confirm_password);

        TextView title = (TextView) rootView.findViewById(R.id.change_password_title);
        if (isPasswordReset) {
            title.setText("Your password has expired. Please choose a new password.");
            etOldPassword.setVisibility(View.GONE);
        } else {
            title.setText("Change Password");
        }

        btnSave = (Button) rootView.findViewById(R.id.btn_change_password);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        rootView.findViewById(R.id.btn_change_password_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        return rootView;
    }

    private void changePassword() {
        final String oldPwd = isPasswordReset ? oldResetPassword : etOldPassword.getText().toString();
        final String newPwd = etNewPassword.getText().toString();

        if (!isPasswordReset && oldPwd.length() == 0) {
            showMessage("Please enter your current password");
            return;
        }
        if (newPwd.length() == 0) {
            showMessage("Please enter a new password");
            return;
        }
        if (!newPwd.equals(etConfirmPassword.getText().toString())) {
            showMessage("The new passwords do not match");
            return;
        }

        btnSave.setEnabled(false);
        final int userId = ((AdminLauncherActivity) getActivity()).getAppUserId();
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                // A forced change at login happens before the user's info was loaded.
                if (DataUtils.mUserInfo == null || DataUtils.mUserInfo.user == null)
                    DataUtils.mUserInfo = new MCEdgeEditorService().getUserInfo(userId, false);

                UserInfo info = DataUtils.mUserInfo;
                UserInfo saved = null;
                if (info != null && info.user != null) {
                    String password = info.user.Password;
                    info.user.Password = oldPwd;
                    info.user.NewPassword = newPwd;
                    DataUtils.saveUserInfoViaJson();
                    if (!DataUtils.gSaveUserInfoError)
                        saved = DataUtils.mUserInfo;
                    // The sent info must not carry the passwords into later settings saves.
                    info.user.Password = password;
                    info.user.NewPassword = null;
                }
                final UserInfo result = saved;
                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        btnSave.setEnabled(true);
                        if (result == null) {
                            showMessage("Your password could not be changed. Please try again.");
                            return;
                        }
                        SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                        if (prefs.contains(PREF_PASSWORD))
                            prefs.edit().putString(PREF_PASSWORD, newPwd).commit();
                        showMessage("Your password has been changed.");
                        leave();
                    }
                });
            }
        });
    }

    private void showMessage(String msg) {
        EdgeUtils.DisplayGenericToast(getActivity(), msg, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
    }

    /**
     * Reset mode goes back to the login to sign in with the new password, change mode back to the
     * profile.
     */
    private void leave() {
        Fragment next = isPasswordReset ? new LoginFragment() : new EdgeProfileFragment();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, next)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }
}
