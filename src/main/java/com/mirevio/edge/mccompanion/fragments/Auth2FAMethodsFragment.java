package com.mirevio.edge.mccompanion.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

/**
 * Lets the user choose how the login code is sent (0 = email, 1 = text message), asks the service
 * to send it, and returns to the code entry screen underneath.
 */
public class Auth2FAMethodsFragment extends Fragment {

    public static final int METHOD_EMAIL = 0;
    public static final int METHOD_TEXT = 1;

    private String username = null;
    private String deviceKey = null;
    private int userId = 0;

    RadioButton rbEmail = null;
    RadioButton rbText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth2fa_methods, container, false);
        setHasOptionsMenu(true);

        Bundle b = getArguments();
        if (b != null) {
            username = b.getString("loginUsername", "");
            deviceKey = b.getString("loginDeviceKey", "");
            userId = b.getInt("loginUserid", 0);
        }

        rbEmail = (RadioButton) rootView.findViewById(R.id.rb_2fa_email);
        rbText = (RadioButton) rootView.findViewById(R.id.rb_2fa_text);
        rbEmail.setText("Email: " + username);
        String cellPhone = (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null) ? DataUtils.mUserInfo.user.CellPhone : null;
        rbText.setText((cellPhone != null && cellPhone.length() > 0) ? "Text message: " + cellPhone : "Text message");
        rbEmail.setChecked(true);

        final Button btnSend = (Button) rootView.findViewById(R.id.btn_send_code);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSend.setEnabled(false);
                sendCode(rbText.isChecked() ? METHOD_TEXT : METHOD_EMAIL);
            }
        });

        rootView.findViewById(R.id.btn_2fa_methods_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return rootView;
    }

    private void sendCode(final int method) {
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                new MCEdgeEditorService().SendLoginCode(userId, method, deviceKey);
                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        String msg = (method == METHOD_TEXT) ? "A code was sent to your phone" : "A code was sent to your Email: " + username;
                        EdgeUtils.DisplayGenericToast(getActivity(), msg, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }
}
