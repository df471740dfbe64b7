/*
 * Collects a verification code typed one character per field into six fields and checks it with
 * the editor service, together with the user id and device key passed in the fragment arguments.
 * On success it stores the login in the activity's private preferences and hands the user id to
 * the hosting AdminLauncherActivity. What follows a successful check depends on the user id from
 * the arguments, not on anything the service returns: a positive id loads the user, -3 opens the
 * password reset screen, and other values show an error. The static initializer chooses the
 * service endpoint before any instance exists. Two links open the choice of delivery method with
 * the same login arguments.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ServiceRequestResult;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;

/**
 * Shows the code entry screen; the login values it needs arrive only through the arguments bundle
 * read in onCreateView.
 */
public class Auth2FAFragment extends Fragment {

    private static final String LOG_TAG = "Auth2FAFragment";
    private static final String MC_SEND_LOGIN_CODE = "SendLoginCode";
    private static final String MC_LOGIN = "login";
    private static final String MC_LOGIN_DEVICE = "loginDevice";
    private static final String NAMESPACE = "EdgeMobileService.IEdgeService";
    /**
     * Set only through setUserId, which also copies the value into the DataUtils singleton.
     */
    private int mUserId = 0;
    /**
     * Keys under which a successful login is written to the activity's private preferences;
     * PREF_PASSWORD is removed there, never written.
     */
    public static final String PREF_USER_NAME = "LoggedInUserName";
    public static final String PREF_LOGIN_NAME = "LoginNamePreference";
    public static final String PREF_LOGIN_DATE = "LastLoggedInDate";
    public static final String PREF_DEVICE_KEY = "DeviceKey";
    public static final String PREF_USERID = "LoggedInUserId";
    private static final String PREF_PASSWORD = "PasswordPreference";
    public static final String PREF_AUTH2F = "Auth2FPreference";
    /**
     * Filled from the arguments in onCreateView, then forwarded unchanged to the method screen and
     * used in the login call; without arguments they stay null and userId stays 0.
     */
    private String username = null;
    private String pwd = null;
    private String deviceKey = null;
    private String authMsg = null;
    /**
     * The joined code, written on the click handler and read inside the worker runnable.
     */
    private String codeStr = null;
    private int userId = 0;

    /**
     * One field per code character, in order; the view lookups assign them before any watcher or
     * click handler runs.
     */
    EditText etCode1 = null;
    EditText etCode2 = null;
    EditText etCode3 = null;
    EditText etCode4 = null;
    EditText etCode5 = null;
    EditText etCode6 = null;

    /**
     * Static field initializers and static blocks run in textual order, so the block below
     * overwrites this initial copy of the service URL.
     */
    private static String URL = MCEdgeEditorService.url;

    // Point the editor service at the dev or prod endpoint
    static {
        // MCEdgeEditorService.url is a static field, so this choice applies to every
        // MCEdgeEditorService created once this class has been initialized, not only to this
        // screen.
        if (!CompanionUtils.USE_PROD) {
            MCEdgeEditorService.url = "https://dev.service.example/EdgeEditorService/EdgeService.svc";
            URL = "https://dev.service.example/EdgeEditorService/EdgeService.svc";
        }
        else {
            MCEdgeEditorService.url = "https://prod.service.example/EdgeEditorService/EdgeService.svc";
            URL = "https://prod.service.example/EdgeEditorService/EdgeService.svc";
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_2factor_auth, container, false);
        // Required for onCreateOptionsMenu to be called, which is where the menu is cleared.
        setHasOptionsMenu(true);

        // Missing keys fall back to empty strings and 0. With userId 0, a valid code still takes
        // the non-positive branch and shows the network error toast.
        if (getArguments() != null) {
            Bundle b = getArguments();
            if (b != null) {
                username = b.getString("loginUsername", "");
                pwd = b.getString("loginPassword", "");
                deviceKey = b.getString("loginDeviceKey", "");
                authMsg = b.getString("AuthMsg", "");
                userId = b.getInt("loginUserid", 0);
            }
        }

        // Loaded from assets on every view creation and applied to the message, both links and the
        // submit button.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
        TextView tv3 = (TextView) rootView.findViewById(R.id.title3);
        // The message comes straight from the "AuthMsg" argument, or is empty if that key is
        // absent.
        tv3.setText(authMsg);
        tv3.setTypeface(typeface, Typeface.NORMAL);

        etCode1 = (EditText) rootView.findViewById(R.id.two_fa_code1);
        etCode2 = (EditText) rootView.findViewById(R.id.two_fa_code2);
        etCode3 = (EditText) rootView.findViewById(R.id.two_fa_code3);
        etCode4 = (EditText) rootView.findViewById(R.id.two_fa_code4);
        etCode5 = (EditText) rootView.findViewById(R.id.two_fa_code5);
        etCode6 = (EditText) rootView.findViewById(R.id.two_fa_code6);

        // Entry starts at the first field; each watcher below passes focus one field forward.
        etCode1.requestFocus();

        // Each digit field moves focus to the next one once it has input
        etCode1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = etCode1.getText().toString();
                int cnt = str.trim().length();
                if (cnt >= 1)
                {
                    etCode1.clearFocus();
                    etCode2.requestFocus();
                }
            }
        });

        // Same hop from the second field to the third; the check on str is redundant because
        // toString never returns null.
        etCode2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String str = etCode2.getText().toString();
                if (str != null && str.trim().length() >= 1) {
                    etCode2.clearFocus();
                    etCode3.requestFocus();
                }
            }
        });

        etCode3.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str = etCode3.getText().toString();
                if (str != null && str.trim().length() >= 1) {
                    etCode3.clearFocus();
                    etCode4.requestFocus();
                }
            }
        });

        etCode4.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String str = etCode4.getText().toString();
                if (str != null && str.trim().length() >= 1) {
                    etCode4.clearFocus();
                    etCode5.requestFocus();
                }
            }
        });

        // Last hop. The sixth field has no watcher, so focus stays there once it is reached.
        etCode5.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String str = etCode5.getText().toString();
                if (str != null && str.trim().length() >= 1) {
                    etCode5.clearFocus();
                    etCode6.requestFocus();
                }
            }
        });

        // Both links do the same thing: they push the method selection screen on top of this one.
        TextView textLink1 = (TextView) rootView.findViewById(R.id.change_notify_method1);
        textLink1.setTypeface(typeface, Typeface.NORMAL);
        textLink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAuthMethods();
            }
        });

        TextView textLink2 = (TextView) rootView.findViewById(R.id.change_notify_method2);
        textLink2.setTypeface(typeface, Typeface.NORMAL);
        textLink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAuthMethods();
            }
        });

        Button btn = (Button) rootView.findViewById (R.id.submit_button);
        btn.setTypeface(typeface, Typeface.NORMAL);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first to stop a second submission while the request runs; each
                // validation failure below re-enables it before returning.
                btn.setEnabled(false);
                String code1 = (etCode1 == null) ? "" : etCode1.getText().toString();
                String code2 = (etCode2 == null) ? "" : etCode2.getText().toString();
                String code3 = (etCode3 == null)  ? "" : etCode3.getText().toString();
                String code4 = (etCode4 == null) ? "" : etCode4.getText().toString();
                String code5 = (etCode5 == null) ? "" : etCode5.getText().toString();
                String code6 = (etCode6 == null) ? "" : etCode6.getText().toString();

                // Fields are checked in order, and the first empty one is reported by its
                // position. The check uses the untrimmed length, so a field holding only a space
                // passes here but adds nothing after the trim at 297.
                if (code1 == null || code1.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-1", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                if (code2 == null || code2.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-2", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                if (code3 == null || code3.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-3", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                if (code4 == null || code4.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-4", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                if (code5 == null || code5.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-5", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                if (code6 == null || code6.length() == 0) {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Please enter Code-6", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                    btn.setEnabled(true);
                    return;
                }
                // For example, fields "1" through "6" give "123456". A space-only field makes the
                // result shorter than six characters.
                codeStr = code1.trim() + code2.trim() + code3.trim() + code4.trim() + code5.trim() + code6.trim();
                // The service call runs inside the runnable given to Worker.doWork, and every UI
                // change is posted back through Worker.doWorkOnMainThread.
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        MCEdgeEditorService srv = new MCEdgeEditorService();
                        // A false result means the code was rejected. A true result is then sorted
                        // by the userId that arrived in the arguments.
                        final boolean result = srv.LoginWithCode(userId, codeStr, deviceKey);
                        if (result) {
                            if (userId > 0) {
                                // The dialog is kept in the shared DataUtils.progressDialog field
                                // so the error branch below, or other code, can cancel it.
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataUtils.progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                        DataUtils.progressDialog.setMessage("Loading User Data");
                                        DataUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        DataUtils.progressDialog.setTitle("Please Wait...");
                                        DataUtils.progressDialog.setIndeterminate(false);
                                        DataUtils.progressDialog.setCanceledOnTouchOutside(true);
                                        DataUtils.progressDialog.show();
                                    }
                                });
                                // Formats the current date with a zero-padded year-month-day
                                // pattern for PREF_LOGIN_DATE.
                                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                String dateStr = dateFormat.format(date);

                                // commit writes synchronously on the worker's thread. Removing
                                // PREF_PASSWORD in the same edit means the stored password, if
                                // any, is gone once the login is recorded.
                                getActivity().getPreferences(Context.MODE_PRIVATE).edit()
                                        .putString(PREF_LOGIN_NAME, username)
                                        .remove(PREF_PASSWORD)
                                        .putString(PREF_LOGIN_DATE, dateStr)
                                        .putInt(PREF_USERID, userId)
                                        .putString(PREF_DEVICE_KEY, deviceKey)
                                        .commit();
                                // Order matters: the launcher gets the id first, then this
                                // fragment and the DataUtils singleton, then loadUser, and only
                                // then is the logged-in flag raised. A detached or finishing
                                // activity skips all of it.
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdminLauncherActivity launcher = (AdminLauncherActivity) getActivity();
                                        if (launcher != null && !launcher.isFinishing()) {
                                            launcher.setUserId(userId);
                                            setUserId(userId);
                                            launcher.loadUser(userId);
                                            btn.setEnabled(true);
                                            DataUtils.getInstance().setLoggedInStatus(true);
                                        }
                                    }
                                });
                            } else {
                                // -3 opens the password change screen and passes the old password.
                                // The button stays disabled because this fragment is replaced.
                                if (userId == -3) {
                                    Worker.doWorkOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                resetPassword(pwd);
                                            }
                                        }
                                    });
                                } else {
                                    // Covers every remaining non-positive id. Any progress dialog
                                    // is cancelled and cleared, then -1 is reported as bad
                                    // credentials and any other value, such as 0, as a network
                                    // error.
                                    Worker.doWorkOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (DataUtils.progressDialog != null) {
                                                DataUtils.progressDialog.cancel();
                                                DataUtils.progressDialog = null;
                                            }
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                btn.setEnabled(true);
                                                if (userId == -1) {
                                                    EdgeUtils.DisplayGenericToast(getActivity(), "The username and/or password is not valid.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                                } else {
                                                    EdgeUtils.DisplayGenericToast(getActivity(), "Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        else
                        {
                            // Rejected code: the user is told and the button is re-enabled so a
                            // new code can be entered.
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    EdgeUtils.DisplayGenericToast(getActivity(), "The code entered is not valid.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    btn.setEnabled(true);
                                }
                            });
                        }
                    }
                });

            }
        });

        return rootView;
    }

    /**
     * Keeps the fragment's copy and the DataUtils singleton's copy in step.
     */
    public void setUserId(int newUserId) {
            mUserId = newUserId;
            DataUtils.getInstance().userId = newUserId;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
                    // Empties whatever menu the activity supplied, so no options show on this
                    // screen.
                    menu.clear();
    }

    /**
     * Replaces this screen without a back stack entry, unlike toAuthMethods, so Back does not
     * bring the code entry back.
     */
    private void resetPassword(String pwd) {
        ChangePasswordFragment f = new ChangePasswordFragment();
        Bundle b = new Bundle();
        // The flag and the old password are read by ChangePasswordFragment under these exact keys.
        b.putBoolean("IS_PASSWORD_RESET", true);
        b.putString("OLD_RESET_PASSWORD", pwd);
        f.setArguments(b);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commit();
    }

    /**
     * Splits the URL into host, port and path for the ksoap2 transport. URL.getPort returns -1
     * when no port is written, and that value is passed through as is. The timeout is 20000 ms,
     * and debug keeps the request and response dumps on the transport.
     */
    private HttpsTransportSE mcLoginSetTls(String url) throws Exception {
        URL url_ = new URL(url);
        String host = url_.getHost();
        String file = url_.getFile();
        int port = url_.getPort();
        HttpsTransportSE androidHttpTransport = new HttpsTransportSE(host, port, file, 20000);
        androidHttpTransport.debug = true;

        // On KITKAT and lower, the service connection's socket factory is swapped for
        // TLSSocketFactory before the transport is returned.
        if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT) {
            Log.i(LOG_TAG, "Change TLS default, version < KITKAT");
            HttpsServiceConnectionSE se = (HttpsServiceConnectionSE) androidHttpTransport.getServiceConnection();
            se.setSSLSocketFactory(new TLSSocketFactory());
        }
        return androidHttpTransport;
    }

    /**
     * Takes the reset token as its first argument and returns the text to show. With no arguments
     * it keeps the failure text at 429.
     */
    private class ResetPasswordTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... args) {
            String res = "There was a problem resetting your password, please try again in a couple of minutes";
            if (args != null && args.length > 0) {
                String token = args[0];
                MCEdgeEditorService srv = new MCEdgeEditorService();
                ServiceRequestResult result = srv.resetPassword(token);
                // A message from the service wins. A null result, or one without a message, falls
                // through to the temporary password text.
                if (result != null && result.message != null) {
                    res = result.message;
                }
                else
                {
                    res = "A temporary password has been sent to your email. You will be prompted to choose a new password when you login to your account.";
                }
            }
            return res;
        }

        @Override
        public void onPostExecute(final String result) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EdgeUtils.DisplayGenericToast(getActivity(), result, Toast.LENGTH_LONG, Color.parseColor("#ffffff"), R.color.red);
                    }
                });
            }
        }
    }

    /**
     * Builds an EdgeHeader element carrying the same namespace as NAMESPACE, with UserName and
     * Password children holding the given strings as text.
     */
    private Element buildAuthHeader(String userName, String password) {
        Element EdgeHeader = new Element().createElement(null, "EdgeHeader");
        EdgeHeader.setAttribute(null, "xmlns", "EdgeMobileService.IEdgeService");
        Element elUserName = new Element().createElement(null, "UserName");
        elUserName.addChild(Element.TEXT, userName);
        EdgeHeader.addChild(Element.ELEMENT, elUserName);
        Element elPassword = new Element().createElement(null, "Password");
        elPassword.addChild(Element.TEXT, password);
        EdgeHeader.addChild(Element.ELEMENT, elPassword);
        return EdgeHeader;
    }

    /**
     * Uses add with addToBackStack, so Back returns to this fragment with its fields intact. The
     * same login arguments are passed on, except AuthMsg.
     */
    private void toAuthMethods() {
        Auth2FAMethodsFragment f = new Auth2FAMethodsFragment();
        Bundle b = new Bundle();
        b.putString("loginUsername", username);
        b.putString("loginPassword", pwd);
        b.putString("loginDeviceKey", deviceKey);
        b.putInt("loginUserid", userId);
        f.setArguments(b);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, f).addToBackStack(null).commit();
    }
}
