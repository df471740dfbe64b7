/*
 * Runs a single sign-on login inside a WebView and then completes it with a SOAP call.
 * onCreateView reads the user name, the dev/prod choice and a logout flag from the arguments and
 * builds the SAML request URL, so it must run before onViewCreated, which loads that URL. Once a
 * finished page's URL contains "mc-editor", the page client either shows an error and adds a
 * LoginFragment, or takes a login hash from the URL and passes it to ssoLoginWithHash. That method
 * calls mcLoginSSO on a worker thread; mcLoginSSO writes session data into DataUtils static fields
 * and into loginUserId and resultVariable. The method then posts UI work back to the main thread
 * based on the returned status.
 */
package com.mirevio.edge.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.fragments.LoginFragment;
import com.mirevio.edge.mccompanion.fragments.TLSSocketFactory;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.EdgeLoginResult;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;

public class SSOFragment extends Fragment {
    /**
     * Argument key for a boolean that picks the dev SSO endpoint over the prod one in
     * onCreateView.
     */
    public static final String IS_DEV = "isDev";
    private static final String LOG_TAG = "SSOFragment";
    /**
     * The encoded user name is appended directly after "email=" by buildSSOUrl.
     */
    private static final String SSO_URL_PROD = "https://prod.service-host.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=";
    private static final String SSO_URL_DEV = "https://dev.service-host.example/edgeEditorService/edgeservice.svc/json/loginSamlRequestUrl?email=";
    private static final String NAMESPACE = "EdgeMobileService.IEdgeService";
    private static final String MC_LOGIN_FROM_HASH = "LoginFromHash";
    public static String USERNAME = "UserName";
    public static String IS_LOGOUT = "false";
    /**
     * Sent as the "device" property of every LoginFromHash request.
     */
    private static final int DEVICE_NUMBER = 2;
    /**
     * Static and shared by all instances; mcLoginSSO overwrites it on each call with the prod or
     * dev service address, chosen by CompanionUtils.USE_PROD.
     */
    private static String URL = MCEdgeEditorService.url;
    private WebView sso_webView;
    private WebView sso_webView_moreReviews;
    String ssoPageExpired = "SSO.ping";// marker in the URL of an expired SSO page

    /**
     * Set from the response's uID on the worker thread and read later in the main-thread runnable,
     * where a value above 0 counts as a successful login.
     */
    int loginUserId = 0;
    String loginHashStr = "";
    /**
     * If this is false, the success runnable returns early and no user is loaded.
     */
    private boolean bBypass2FA = true;
    int mUserId = -1;
    String ssTitle = null;
    String ssUrl = null;
    String userName = null;
    boolean isDev = false;
    AlertDialog.Builder builder = null;
    /**
     * Result of the last mcLoginSSO call: 0 for success, -3 for a forced password change, 9 after
     * an exception, otherwise the service's status.
     */
    int mStatus = -1;
    /**
     * Keeps the parsed response so that the worker runnable can copy its userInfo into DataUtils
     * after mcLoginSSO returns.
     */
    EdgeLoginResult resultVariable = null;
    private boolean isLogout = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_web_view, container, false);
        setHasOptionsMenu(false);

        // Without arguments userName stays null, so URLEncoder.encode throws inside buildSSOUrl;
        // the catch below then leaves ssUrl null.
        if (getArguments() != null) {
            Bundle args = getArguments();
            userName = args.getString(USERNAME, "");
            isDev = args.getBoolean(IS_DEV, false);
            isLogout = args.getBoolean(IS_LOGOUT, false);
        }
        ssTitle = "Single Sign On";

        try {
            String ssoUrl = isDev ? SSO_URL_DEV : SSO_URL_PROD;
            ssUrl = buildSSOUrl(ssoUrl);
        } catch (Exception ex) {
            ssUrl = null;
        }
        return rootView;
    }

    private String buildSSOUrl(String ssoUrl) throws Exception {
        // Characters such as '+' and '&' are encoded; '@' is left as typed.
        String url = ssoUrl + URLEncoder.encode(userName, "UTF-8").replace("%40", "@");
        if (isLogout) {
            url += "&isLogout=true";
        }
        return url;
    }

    /**
     * Any occurrence of "error" counts, whether it is in the host, the path or the query.
     */
    private boolean isSSOError(String url) {
        if (url.contains("error")) {
            return true;
        }
        return false;
    }

    /**
     * Example: "...mc-editor...g$ABC123_isSSO$true" yields "ABC123". The first "g$" is used. The
     * result is null when "mc-editor", "g$" or "_isSSO$true" is missing.
     */
    private String getLoginStatus(String url) {
        if (url.contains("mc-editor") && url.contains("g$")) {
            String lHash = url.substring(url.indexOf("g$") + 2);
            if (lHash.contains("_isSSO$true")) {
                return lHash.substring(0, lHash.indexOf("_isSSO$true")).trim();
            }
        }
        return null;

    }

    /**
     * Takes the text after the first "error$" up to "_isSSO$true". If "error" is present but
     * "error$" is not, indexOf gives -1 and the cut starts at index 5. The result is null without
     * the "_isSSO$true" marker, and DataUtils.isUserSSO is cleared whenever "error" appears.
     */
    private String getErrorString(String url) {
        String sReturn = null;
        if (url.contains("error")) {
            String message = url.substring(url.indexOf("error$") + 6);
            if (message.contains("_isSSO$true")) {
                sReturn = message.substring(0, message.indexOf("_isSSO$true")).trim();
            }
            DataUtils.isUserSSO = false;
        }
        return sReturn;
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();

        @SuppressWarnings("deprecation")
        Drawable color_drawable = getResources().getDrawable(R.drawable.mc_round_corner_flat_bottom_1);
        int color = Color.parseColor("#ffffff");
        color_drawable.setColorFilter(color, PorterDuff.Mode.DST);

        appCompatActivity.getSupportActionBar().setTitle(ssTitle);

        // The WebView is found through the activity rather than fragmentView, so R.id.web_view
        // must be in the activity's attached view hierarchy by this point.
        sso_webView = (WebView) getActivity().findViewById(R.id.web_view);
        sso_webView.getSettings().setJavaScriptEnabled(true);
        {
            // Lets pages loaded over https pull in http subresources during the identity
            // provider's pages.
            sso_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            sso_webView.getSettings().setUseWideViewPort(false);
            sso_webView.setBackgroundColor(Color.parseColor("#eaeaea"));
            sso_webView.setBackgroundDrawable(color_drawable);
            // Both branches load ssUrl; the older-platform branch also sets the largest text size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                sso_webView.setVerticalScrollBarEnabled(true);
                sso_webView.loadUrl(ssUrl);
            } else {
                sso_webView.setVerticalScrollBarEnabled(true);
                sso_webView.getSettings().setTextSize(WebSettings.TextSize.LARGEST);
                sso_webView.loadUrl(ssUrl);
            }
        }

        sso_webView.setBackgroundDrawable(color_drawable);
        sso_webView.loadUrl(ssUrl);
        // Only URLs containing "mc-editor" are acted on; identity provider pages load normally. In
        // logout mode such a page is just stopped and the view destroyed.
        sso_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView _view, String _url) {
                super.onPageFinished(_view, _url);
                if (_url.contains("mc-editor")) {
                    if (!isLogout) {
                        if (isSSOError(_url)) {
                            // Here the message is taken after "$error", URL-decoded, and its first
                            // character is dropped; for example "g$error=Bad%20user" gives "=Bad
                            // user" and then "Bad user".
                            if (_url.contains("g$error")) {
                                try {
                                    String ssoMessage = _url.substring(_url.indexOf("$error") + 6);
                                    // The view is stopped and destroyed before the dialog is shown
                                    // and LoginFragment is put into R.id.container.
                                    _view.stopLoading();
                                    _view.destroy();
                                    ssoMessage = URLDecoder.decode(ssoMessage, "UTF-8");
                                    ssoMessage = ssoMessage.substring(1);
                                    showLoginErrorConfirmationDialog("SSO Login Error", ssoMessage, 0, "");
                                    // The LoginFragment is added with add rather than replace, so
                                    // this fragment stays in the container beneath it.
                                    FragmentManager fm = getActivity().getSupportFragmentManager();
                                    LoginFragment login = new LoginFragment();
                                    fm.beginTransaction().add(R.id.container, login).commit();
                                } catch (Exception e) {

                                }
                            } else {
                                // Other error URLs go through getErrorString, which can return
                                // null, leaving the dialog with a title only.
                                _view.stopLoading();
                                _view.destroy();
                                String ssoMessage = getErrorString(_url);
                                showLoginErrorConfirmationDialog("SSO Login Error", ssoMessage, 0, "");
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                LoginFragment login = new LoginFragment();
                                fm.beginTransaction().add(R.id.container, login).commit();
                            }
                        } else if (_url.contains(ssoPageExpired)) {
                            // Invoke Dialog message
                            showLoginErrorConfirmationDialog("Error - PageExpired", ssoPageExpired, 0, "");
                        } else {
                            // The login hash is carried in the URL between "g$" and "_isSSO$true"
                            String loginHash = getLoginStatus(_url);

                            // loginHash is null when the URL lacks the markers, and it is still
                            // sent; if the call throws, mcLoginSSO returns 9 and the
                            // connection-error dialog follows.
                            ssoLoginWithHash(loginHash);
                            _view.stopLoading();
                            _view.destroy();
                        }
                    } else {
                        _view.stopLoading();
                        _view.destroy();
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only shows a short toast; unlike the error URLs, it does not switch to
                // LoginFragment.
                Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView _view, String url) {
                // Returning false keeps every redirect inside this WebView, so each redirect still
                // reaches onPageFinished.
                return false;
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // mcLoginSSO
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("deprecation")
    public int mcLoginSSO(String _loginHashCode) {
        SoapObject request = new SoapObject(NAMESPACE, MC_LOGIN_FROM_HASH);
        request.addProperty("hashCode", _loginHashCode);
        request.addProperty("device", DEVICE_NUMBER);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // dotNet makes ksoap2 qualify properties with the namespace as .NET services expect;
        // implicitTypes leaves out xsi:type attributes.
        envelope.dotNet = true;
        envelope.implicitTypes = true;
        envelope.setAddAdornments(false);

        envelope.setOutputSoapObject(request);

        try {
            // The endpoint follows CompanionUtils.USE_PROD, not the isDev argument used for the
            // SSO page, so the two choices are made independently.
            if (CompanionUtils.USE_PROD) {
                URL = "https://prod.service-host.example/EdgeEditorService/EdgeService.svc";
            } else {
                URL = "https://dev.service-host.example/EdgeEditorService/EdgeService.svc";
            }
            HttpsTransportSE androidHttpTransport = mcLoginSetTls(URL);

            String acn = NAMESPACE + "/IEdgeService/LoginFromHash";
            androidHttpTransport.call(acn, envelope, null);
            SoapObject response = (SoapObject) envelope.getResponse();

            resultVariable = new EdgeLoginResult(response);

            loginUserId = resultVariable.uID;
            int status = resultVariable.status;
            DataUtils.hasLeads = resultVariable.hasLeads;
            // A null key is stored as "", so the isEmpty check in the next line, and other reads
            // of the key, cannot hit null.
            DataUtils.sessionKey = (resultVariable.key == null) ? "" : resultVariable.key;
            Log.d("mcLoginSSO", "sessionKey received: " + !DataUtils.sessionKey.isEmpty());
            DataUtils.forcePasswordChange = resultVariable.forcePasswordChange;
            DataUtils.impersonations = resultVariable.impersonations;
            // The global flag is reset before returning -3, while the user id is still handed to
            // the activity for the password reset.
            if (DataUtils.forcePasswordChange) {
                DataUtils.forcePasswordChange = false;
                AdminLauncherActivity activity = ((AdminLauncherActivity) getActivity());
                if (activity != null) {
                    activity.setUserId(loginUserId);
                }
                return -3;
            }
            Log.i(LOG_TAG, "status " + status + " userId: " + loginUserId);
            // Reached for every status other than the forced-change case, including error
            // statuses.
            DataUtils.isUserSSO = true;
            return status;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            return 9;
        }
    }

    /**
     * Splits the URL into host, port and path for HttpsTransportSE, with a 20000 ms timeout. With
     * no explicit port, URL.getPort returns -1, and that value is passed on unchanged.
     */
    private HttpsTransportSE mcLoginSetTls(String strUrl) throws Exception {
        URL url = new URL(strUrl);
        String domain = url.getHost();
        String dest = url.getFile();
        int port = url.getPort();
        HttpsTransportSE transport = new HttpsTransportSE(domain, port, dest, 20000);
        transport.debug = true;
        // On KITKAT and older, the connection's socket factory is replaced with TLSSocketFactory;
        // the cast expects getServiceConnection to return an HttpsServiceConnectionSE.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Log.i(LOG_TAG, "Change TLS default, version < KITKAT");
            ((HttpsServiceConnectionSE) transport.getServiceConnection()).setSSLSocketFactory(new TLSSocketFactory());
        }
        return transport;
    }

    /**
     * Builds a fresh dialog each time, using the local builder rather than the field. Type 1 adds
     * a "Reset Password" button whose listener body is empty, so clicking it only dismisses the
     * dialog; any other type shows just Cancel.
     */
    public void showLoginErrorConfirmationDialog(String headerTxt, String bodyTxt, int type, String oldPwd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(headerTxt);

        if (type == 1) {
            builder.setMessage(bodyTxt);
            builder.setPositiveButton("Reset Password", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        } else {
            builder.setMessage(bodyTxt);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Gives false whenever user info or its settings are null, rather than throwing.
     */
    private boolean isTwoFactorEnabled() {
        return (DataUtils.mUserInfo != null &&
                DataUtils.mUserInfo.userSetting != null &&
                DataUtils.mUserInfo.userSetting.isTwoFactor);
    }

    /**
     * mStatus and resultVariable are written on the worker thread and read by the runnables it
     * posts afterwards, so each read sees the values from this call.
     */
    private void ssoLoginWithHash(final String loginHastStr) {
        // Run the login call through the worker
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                mStatus = mcLoginSSO(loginHastStr);
                // -3 means the server forced a password change; mcLoginSSO has already cleared the
                // flag and set the activity's user id.
                if (mStatus == -3) {
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoginErrorConfirmationDialog("Password Expired", "Your login password has Expired. Please reset your password.", 1, "");
                        }
                    });
                    return;
                } else if (mStatus == 0) {
                    // Copied on the worker thread before the runnable is posted, so the
                    // main-thread null check sees this login's user info.
                    DataUtils.mUserInfo = resultVariable.userInfo;
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (DataUtils.mUserInfo == null || !bBypass2FA) {
                                return;
                            }
                            // On success the id is stored on the activity, this fragment and
                            // DataUtils, and saved under LoginFragment.PREF_USERID in the
                            // activity's private preferences. The user is then loaded and the
                            // logged-in status set. The cast expects the host to be an
                            // AdminLauncherActivity.
                            if (loginUserId > 0) {
                                AdminLauncherActivity activity = (AdminLauncherActivity) getActivity();
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                activity.setUserId(loginUserId);
                                setUserId(loginUserId);
                                activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(LoginFragment.PREF_USERID, loginUserId).commit();
                                activity.loadUser(loginUserId);
                                DataUtils.getInstance().setLoggedInStatus(true);
                            } else {
                                // An id of -1 shows the invalid-credentials toast; any other
                                // non-positive id except -3 shows the network toast.
                                if (loginUserId == -3) {
                                    return;
                                } else if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (loginUserId == -1) {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "The username and/or password is not valid.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    } else {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                // Statuses 1 to 9 first cancel and clear any shared progress dialog, then show a
                // dialog for that status and add LoginFragment. Any status outside that range,
                // such as a negative one other than -3, only shows a toast.
                if (mStatus > 0 && mStatus <= 9) {
                    // Make sure to cancel the progress when we break out
                    if (DataUtils.getInstance().progressDialog != null) {
                        DataUtils.getInstance().progressDialog.cancel();
                        DataUtils.getInstance().progressDialog = null;
                    }
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        switch (mStatus) {
                            case 1:
                                showLoginErrorConfirmationDialog("Error - User Id", "Invalid user id.", 0, "");
                                break;
                            case 2:
                                showLoginErrorConfirmationDialog("Error - Password", "Invalid password.", 0, "");
                                break;
                            case 3:
                                showLoginErrorConfirmationDialog("Error - Login", " Login error..", 0, "");
                                break;
                            case 4:
                                showLoginErrorConfirmationDialog("Error - Connections", "Maximum connections exceeded.", 0, "");
                                break;
                            case 5:
                                showLoginErrorConfirmationDialog("Error - Attempts", "Maximum attempts exceeded.", 0, "");
                                break;
                            case 6:
                                showLoginErrorConfirmationDialog("Error - Authorization", "Not authorized.", 0, "");
                                break;
                            case 7:
                                // Same text as the -3 path, but here LoginFragment is also added
                                // afterwards.
                                showLoginErrorConfirmationDialog("Password Expired", "Your login password has Expired. Please reset your password.", 1, "");
                                break;
                            case 8:
                                showLoginErrorConfirmationDialog("Error - Trial Expiration", "Free trial expired.", 0, "");
                                break;
                            case 9:
                                showLoginErrorConfirmationDialog("Error - Connection", "Network connection error", 0, "");
                                break;
                            default:
                                break;
                        }
                        // Added on top of this fragment in R.id.container, as on the WebView error
                        // paths.
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        LoginFragment login = new LoginFragment();
                        fm.beginTransaction().add(R.id.container, login).commit();

                    }
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
                        }
                    });
                }
            }
        });
    }

    /**
     * Keeps this fragment's copy and the DataUtils singleton in step.
     */
    public void setUserId(int userId) {
        mUserId = userId;
        DataUtils.getInstance().userId = userId;
    }

    /**
     * Reapplies ssTitle whenever the fragment resumes, for example after a fragment above it is
     * popped.
     */
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(ssTitle);
    }

    /**
     * Pops the top entry of the activity's back stack, whichever fragment that entry belongs to.
     */
    public void back() {
        (getActivity()).getSupportFragmentManager().popBackStack();
    }
}
