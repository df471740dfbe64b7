/*
 * Runs the sign-in screen for the companion app. A tap on the login button checks the inputs. In
 * the background it then either hands an SSO user to SSOFragment or sends a SOAP loginDevice
 * request through mcLoginTls. The status and user id that come back choose the next step: a
 * password-reset prompt, the Auth2FAFragment code screen, an error, or saving the user and asking
 * the host AdminLauncherActivity to load them. Fields such as username, password, loginUserId,
 * isSSO, bBypass2FA and deviceKey are written off the main thread and read in runnables posted
 * back to it. The shared statics in DataUtils and MCEdgeEditorService.url are switched between a
 * production and a development endpoint.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.R;
import com.mirevio.edge.fragments.SSOFragment;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.EdgeLoginResult;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.ServiceRequestResult;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.UserLoader;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Implements the loader callbacks so that loadUserInfo can restart loader 0 with this fragment as
 * its listener. onLoadFinished then repeats the same two-factor and save-user steps as the button
 * handler, keyed on mUserId instead of loginUserId.
 */
public class LoginFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserInfo> {

    private static final String LOG_TAG = "LoginFragment";

    /**
     * Sent as the "device" property in both the loginDevice and LoginFromHash requests, so the
     * server knows which client kind is logging in.
     */
    private static final int DEVICE_NUMBER = 2;

	// Preferences to recall last logged in user and date
	public static final String PREF_LOGIN_NAME = "LoginNamePreference";
	public static final String PREF_LOGIN_DATE = "LastLoggedInDate";
	public static final String PREF_USERID = "LoggedInUserId";
	public static final String PREF_USER_NAME = "LoggedInUserName";
	public static final String PREF_USE_PROD = "Using_Prod";
	public static final String PREF_SESSION_KEY = "LoginSessionKey";
	/**
	 * Read only to prefill the password field, and removed from the preferences on every
	 * successful login in both success paths below.
	 */
	private static final String PREF_PASSWORD = "PasswordPreference";
	/**
	 * Read into deviceKey in onCreateView, with an empty string when the key is absent.
	 */
	public static final String PREF_DEVICE_KEY = "DeviceKey";

	// Id of the logged in user
	int mUserId = 0;

	// WebService Connection Information
	private static final String MC_LOGIN = "login";
	private static final String MC_LOGIN_DEVICE = "loginDevice";
	private static final String MC_LOGIN_FROM_HASH = "LoginFromHash";
	private static final String MC_SEND_LOGIN_CODE = "SendLoginCode";
	private static final String NAMESPACE = "EdgeMobileService.IEdgeService";

	/**
	 * The endpoint used by mcLogin. It is set by the static block, by both sandbox toggles, and
	 * again on every mcLoginTls or mcLoginSSO call. The field shares its name with the imported
	 * java.net.URL type, but Java resolves the two by context, so `new URL(url)` in mcLoginSetTls
	 * still builds a java.net.URL.
	 */
	private static String URL;


    static {
        // This value is always replaced by one of the two branches below. The block runs once when
        // the class loads and reads CompanionUtils.USE_PROD at that moment. It also rewrites
        // MCEdgeEditorService.url so that service calls made elsewhere hit the same server as this
        // fragment.
        URL = MCEdgeEditorService.url;
        if (!CompanionUtils.USE_PROD) {
            MCEdgeEditorService.url = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
            URL = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
        }
        else {
            MCEdgeEditorService.url = "https://edge.loanapp.example/edgeEditorservice/edgeservice.svc";
            URL = "https://edge.loanapp.example/edgeEditorservice/edgeservice.svc";
        }
    }
    /**
     * Loaded from PREF_DEVICE_KEY in onCreateView. It is replaced with a fresh random UUID
     * whenever the stored device fails LoginWithCode, and that new key goes both to SendLoginCode
     * and to the two-factor fragment.
     */
    private String deviceKey = null;
    /**
     * Set to true when a previous successful login has stored PREF_USERID. In that case
     * LoginWithCode with an empty code is tried first, and the code screen appears only if that
     * check fails.
     */
    private boolean bBypass2FA = false;

	// Credentials and UI references
	String username = null;
	String password = null;
	SharedPreferences loginPrefs = null;
	Button btnLogin = null;

	// message and control variables during WebService call
	int mStatus = 3;
	/**
	 * Filled by mcLoginTls or mcLoginSSO. The button handler reads its userInfo only after a
	 * status of 0, so it is non-null at that point.
	 */
	EdgeLoginResult lastLoginResult = null;
	/**
	 * The uID from the last login result. A value above 0 is a real user id. -3 leads to the
	 * change-password screen, -1 shows the invalid-credentials toast, and any other non-positive
	 * value shows a network error.
	 */
	int loginUserId = 0;
	String loginHashStr = "";

	View rootView = null;
	/**
	 * Set by mcLoginTls from the server result. It is shown as the dialog body when the status is
	 * between 1 and 9.
	 */
	String statusMessage = "";

	/**
	 * Decides whether the login button starts the SSO hand-off or a password login. setSSO clears
	 * it and re-derives it from the email domain. DataUtils.IsUserSSO may then set it from the
	 * typed name.
	 */
	boolean isSSO = false;
	/**
	 * True while the username field has focus. When it is set, the click handler and handleReset
	 * run the IsUserSSO check themselves, because the focus-loss check has not happened yet.
	 */
	boolean isUserNameEditing = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored in the field because setSSO and setSSOUI look up views through rootView. It must
		// therefore be set before the first setSSO call below.
		View rootView = inflater.inflate(R.layout.fragment_login_rebrand, container, false);
		this.rootView = rootView;

		setHasOptionsMenu(true);

		// Configure local font
		final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

		// Set EditText Fonts
		final TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setTypeface(font, Typeface.NORMAL);

        TextView title2 = (TextView) rootView.findViewById(R.id.title2);
        title2.setTypeface(font, Typeface.NORMAL);

		final EditText etUsername = (EditText) rootView.findViewById(R.id.username);
		etUsername.setTypeface(font, Typeface.NORMAL);
		final EditText etPassword = (EditText) rootView.findViewById(R.id.password);
		etPassword.setTypeface(font, Typeface.NORMAL);
		// Set Stored User/Password
		loginPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		// Fields are prefilled only when a login name was saved. The password falls back to an
		// empty string because successful logins remove PREF_PASSWORD.
		if (loginPrefs.contains(PREF_LOGIN_NAME)) {
			// Get last logged in user and set that
			etUsername.setText(loginPrefs.getString(PREF_LOGIN_NAME, ""));
			etPassword.setText(loginPrefs.getString(PREF_PASSWORD, ""));
		}
		bBypass2FA = loginPrefs.contains(PREF_USERID);
        // Stays an empty string on first use. A failed device check replaces it with a UUID before
        // SendLoginCode is called.
        deviceKey = loginPrefs.getString(PREF_DEVICE_KEY, "");

		TextView resetPassword = (TextView) rootView.findViewById(R.id.reset_password);
		resetPassword.setTypeface(font, Typeface.NORMAL);
		
		resetPassword.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handleReset();	
			}
		});
	
		// Configure button and listener
		btnLogin =  (Button) rootView.findViewById(R.id.login_button);
		// This must come after btnLogin and rootView are assigned, because setSSOUI writes the
		// button label. setSSO uses only the domain test. If that does not mark the user as SSO,
		// the IsUserSSO lookup runs next on the prefilled name.
		setSSO();
		if (!isSSO) {
			isSSO = DataUtils.IsUserSSO(etUsername.getText().toString());
			setSSOUI();
		}
		// The IsUserSSO lookup runs when focus leaves the field, not on every keystroke. Once
		// isSSO is true, the lookup is not repeated.
		etUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isUserNameEditing = true;
				} else {
					isUserNameEditing = false;
					if (!isSSO) {
						isSSO = DataUtils.IsUserSSO(etUsername.getText().toString());
						setSSOUI();
					}
				}
			}
		});
		// Each edit calls setSSO, which resets isSSO from the domain test alone. An earlier
		// IsUserSSO result is therefore dropped until focus leaves the field again or the button
		// is tapped while isUserNameEditing is set.
		etUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setSSO();
			}
		});

		btnLogin.setTypeface(font, Typeface.NORMAL);
		// Validation and SSO detection run on the main thread. The network login runs inside
		// Worker.doWork, and every UI step is posted back through Worker.doWorkOnMainThread.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Hide the keyboard
				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// Both fields' window tokens are used, so the keyboard closes whichever field had
				// focus.
				mgr.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
				mgr.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);

				// Now, determine if we should display a toast here for missing or invalid data and if not, call to start the call to the web-service
				username = etUsername.getText().toString();
				// An empty email stops here, before any network work or SSO hand-off.
				if (username.length() == 0) {
					EdgeUtils.DisplayGenericToast(getActivity(), "You must enter the email address for your account", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
					return;
				}
				password = etPassword.getText().toString();
				if (!isSSO) {
					// If focus is still in the username field, the focus-loss SSO check has not
					// run for the current text, so it runs now. The flag is then cleared so the
					// check is not repeated.
					if (isUserNameEditing) {
						isSSO = DataUtils.IsUserSSO(etUsername.getText().toString());
						setSSOUI();
						isUserNameEditing = false;
					}
					// A password is required only for non-SSO users. SSO users sign in through
					// SSOFragment with the email alone.
					if (!isSSO && password.length() == 0) {
						EdgeUtils.DisplayGenericToast(getActivity(), "You must enter your account password", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
						return;
					}
				}
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        // The SSO branch makes no SOAP call. It posts the fragment switch to the
                        // main thread, checks that the activity is still alive, and returns.
                        if (isSSO) {
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ssoLogin(username, false);
                                    }
                                }
                            });
                            return;
                        } else {
                            // Meaning of the returned status: -3 is a forced password change, 0 is
                            // success, 1 to 9 is a server-reported failure (9 is also returned on
                            // any exception), and any other value gets the generic network toast.
                            mStatus = mcLoginTls(username, password);
                        }

                        if (mStatus == -3) {
                            // The password is copied into a final local because the runnable runs
                            // later, and a later tap could change the field.
                            final String pwd = password;
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoginErrorConfirmationDialog("Password Expired", "Your login password has Expired. Please reset your password.", 1, pwd);
                                }
                            });
                            return;
                        } else {
                            // On success the server's user info is published globally first, so
                            // isTwoFactorEnabled and later screens read the record from this
                            // login.
                            if (mStatus == 0) {
                                final String userName = username;
                                final String passWord = password;
                                DataUtils.mUserInfo = lastLoginResult.userInfo;
                                if (DataUtils.mUserInfo != null) {
                                    // The two-factor check stays on the worker thread because
                                    // LoginWithCode and SendLoginCode are service calls. It
                                    // applies to real user ids and to the -3 password-reset id
                                    // alike.
                                    if ((loginUserId == -3 || loginUserId > 0) && isTwoFactorEnabled()) {
                                        boolean bVerified = false;
                                        MCEdgeEditorService edgeService = new MCEdgeEditorService();
                                        // For a device that logged in before, LoginWithCode is
                                        // tried with an empty code and the stored deviceKey. A
                                        // true result means the device is already trusted, and no
                                        // code is sent.
                                        if (bBypass2FA) {
                                            bVerified = edgeService.LoginWithCode(loginUserId, "", deviceKey);
                                        }
                                        // Clearing bBypass2FA here is what stops the main-thread
                                        // runnable below from also signing in. Only the two-factor
                                        // screen is shown, with the newly generated deviceKey.
                                        if (!bVerified) {
                                            // Device not trusted: send a new code to a new device key
                                            bBypass2FA = false;
                                            deviceKey = UUID.randomUUID().toString();
                                            edgeService.SendLoginCode(loginUserId, 0, deviceKey);
                                            Worker.doWorkOnMainThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    to2FAuth(loginUserId, userName, passWord);
                                                }
                                            });
                                        }
                                    }
                                }
                                // we're logged in
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runnable is posted after any two-factor runnable.
                                        // Its condition is the same as "2FA off or bBypass2FA
                                        // true". For example, with 2FA on and a saved user id,
                                        // LoginWithCode returning true keeps bBypass2FA true and
                                        // the login proceeds; returning false cleared it, so
                                        // nothing happens here. A null user info also skips this
                                        // block without any toast.
                                        if (DataUtils.mUserInfo != null) {
                                            if (!isTwoFactorEnabled() || (isTwoFactorEnabled() && bBypass2FA)) {
                                                // 2FA not required or bypassed, go forwards
                                                if (loginUserId > 0) {
                                                    // progressDialog is a static field on DataUtils. The
                                                    // failure branches here and in onLoadFinished cancel
                                                    // it and set it to null, and code outside this
                                                    // fragment can reach it too.
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.setMessage("Loading User Data");
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.setTitle("Please Wait...");
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.setIndeterminate(false);
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.setCanceledOnTouchOutside(true);
                                                    DataUtils.getInstance();
                                                    DataUtils.progressDialog.show();

                                                    String newDate;
                                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                                    // SimpleDateFormat("yyyy-MM-dd") yields a four-digit
                                                    // year, then a two-digit month and day, separated by
                                                    // dashes. The date is stored with the name and user
                                                    // id. Saving PREF_USERID makes bBypass2FA true on
                                                    // the next onCreateView.
                                                    newDate = df.format(new Date());
                                                    // Save user and login date; the password is not kept
                                                    loginPrefs.edit()
                                                            .putString(LoginFragment.PREF_LOGIN_NAME, userName)
                                                            .remove(LoginFragment.PREF_PASSWORD)
                                                            .putString(LoginFragment.PREF_LOGIN_DATE, newDate)
                                                            .putInt(LoginFragment.PREF_USERID, loginUserId)
                                                            .commit();

                                                    // now get user info
                                                    Worker.doWorkOnMainThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The cast assumes the host activity is an
                                                            // AdminLauncherActivity. The user id is set on the
                                                            // launcher and in DataUtils before loadUser, so the
                                                            // load sees the same id.
                                                            AdminLauncherActivity launcher = (AdminLauncherActivity) getActivity();
                                                            if (launcher != null && !launcher.isFinishing()) {
                                                                launcher.setUserId(loginUserId);
                                                                setUserId(loginUserId);
                                                                launcher.loadUser(loginUserId);
                                                                btnLogin.setEnabled(true);
                                                                DataUtils.getInstance().setLoggedInStatus(true);
                                                            }
                                                        }
                                                    });
                                                }
                                                else {
                                                    // A -3 user id goes straight to the change-password
                                                    // screen, with the typed password as the old one and
                                                    // no dialog in between.
                                                    if(loginUserId==-3){
                                                        resetPassword(passWord);
                                                        return;
                                                    }
                                                    else {
                                                        // This covers every other non-positive id. -1 means
                                                        // bad credentials, and any other value is reported
                                                        // as a network error. The button is re-enabled so
                                                        // the user can retry.
                                                        Worker.doWorkOnMainThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // clear loading message
                                                                DataUtils.getInstance();
                                                                if (DataUtils.progressDialog != null) {
                                                                    DataUtils.getInstance();
                                                                    DataUtils.progressDialog.cancel();
                                                                    DataUtils.getInstance();
                                                                    DataUtils.progressDialog = null;
                                                                }
                                                                // User Failed Log In
                                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                                    btnLogin.setEnabled(true);
                                                                    if (loginUserId == -1) {
                                                                        EdgeUtils.DisplayGenericToast(getActivity(), "The username and/or password is not valid.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                                                    }
                                                                    else {
                                                                        EdgeUtils.DisplayGenericToast(getActivity(), "Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                            } else if (mStatus > 0 && mStatus <= 9) {
                                // User Failed Log In
                                Worker.doWorkOnMainThread(new Runnable() {
                                    // Statuses 1 to 9 clear any progress dialog. If the activity
                                    // is still alive, the server's statusMessage is shown in a
                                    // dialog that has only a Cancel button.
                                    @Override
                                    public void run() {
                                        // clear loading message
                                        DataUtils.getInstance();
                                        if (DataUtils.progressDialog != null) {
                                            DataUtils.getInstance();
                                            DataUtils.progressDialog.cancel();
                                            DataUtils.getInstance();
                                            DataUtils.progressDialog = null;
                                        }
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            btnLogin.setEnabled(true);
                                            showLoginErrorConfirmationDialog("Error", statusMessage, 0, "");
                                        }
                                    }
                                });
                            } else {
                                // This covers any status outside -3, 0 and 1 to 9, for example -1
                                // or 10. Only a toast is shown here.
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EdgeUtils.DisplayGenericToast(getActivity(), "Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    }
                                });
                            }
                        }
                    }
                });
			}
		});
		// The environment button is configured once here for the prefilled email. The second text
		// watcher below reconfigures it on every edit.
		final Button btnSandbox = (Button) rootView.findViewById(R.id.sandbox_selection_button);
		btnSandbox.setTypeface(font, Typeface.NORMAL);
		// The email is lowercased before matching, so the domain test ignores case.
		if (isEmailForDev(etUsername.getText().toString().toLowerCase())) {
			btnSandbox.setText((CompanionUtils.USE_PROD) ? "Prod" : "Dev");
			btnSandbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The state is taken from the button's current label. Both
					// MCEdgeEditorService.url and the URL field are switched together, so the SOAP
					// calls here and the service calls elsewhere use the same server.
					if (btnSandbox.getText().toString().contains("Prod")) {
						CompanionUtils.USE_PROD = false;
						btnSandbox.setText("Dev");
						MCEdgeEditorService.url = "https://edgedev.loanapp.example/edgeEditorservice/edgeservice.svc";
						URL = "https://edgedev.loanapp.example/edgeEditorservice/edgeservice.svc";
					} else {
						CompanionUtils.USE_PROD = true;
						btnSandbox.setText("Prod");
						MCEdgeEditorService.url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
						URL = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
					}
					// Only this toggle saves the choice under PREF_USE_PROD. The toggle built by
					// the text watcher below does not save it.
					loginPrefs.edit().putBoolean(PREF_USE_PROD, CompanionUtils.USE_PROD).commit();
					// SSO state depends on the environment as well as the email, so it is
					// recomputed after a switch.
					setSSO();
					isSSO = DataUtils.IsUserSSO(etUsername.getText().toString());
					setSSOUI();
				}
			});
		} else {
			// An email that does not match hides the button and forces production, whatever
			// environment was chosen before.
			btnSandbox.setVisibility(View.GONE);
			CompanionUtils.USE_PROD = true;
			MCEdgeEditorService.url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
			URL = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
		}
		// On every edit, this re-evaluates the email and installs a fresh click listener,
		// replacing the previous one. Removing a matching domain, for example, hides the button
		// and resets the app to production.
		etUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				final Button btnSandbox = (Button) rootView.findViewById(R.id.sandbox_selection_button);
				btnSandbox.setTypeface(font, Typeface.NORMAL);
				// This is the same lowercase domain test as at creation. It makes the button
				// appear as soon as a matching domain is typed.
				if (isEmailForDev(etUsername.getText().toString().toLowerCase())) {
					btnSandbox.setVisibility(View.VISIBLE);
					btnSandbox.setText((CompanionUtils.USE_PROD) ? "Prod" : "Dev");
					btnSandbox.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (btnSandbox.getText().toString().contains("Prod")) {
								CompanionUtils.USE_PROD = false;
								btnSandbox.setText("Dev");
								MCEdgeEditorService.url = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
								URL = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
							} else {
								CompanionUtils.USE_PROD = true;
								btnSandbox.setText("Prod");
								MCEdgeEditorService.url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
								URL = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
							}
							// Unlike the first toggle, this one calls IsUserSSO only when the
							// domain test in setSSO did not already mark the user as SSO.
							setSSO();
							if (!isSSO) {
								isSSO = DataUtils.IsUserSSO(etUsername.getText().toString());
								setSSOUI();
							}
						}
					});
				} else {
					btnSandbox.setVisibility(View.GONE);
					CompanionUtils.USE_PROD = true;
					MCEdgeEditorService.url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
					URL = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
				}
			}
		});

		return rootView;
	}

	/**
	 * The login screen is replaced by SSOFragment without adding it to the back stack. The "isDev"
	 * flag tells that fragment which environment is selected.
	 */
	private void ssoLogin(String userName, boolean isLogout) {
		SSOFragment fragment = new SSOFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SSOFragment.USERNAME, userName);
		bundle.putBoolean("isDev", !CompanionUtils.USE_PROD);
		bundle.putBoolean(SSOFragment.IS_LOGOUT, isLogout);
		fragment.setArguments(bundle);
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment)
				.commit();
	}

	/**
	 * Only errorCode 1 adds a Reset Password button, which opens the change-password screen with
	 * pwd as the old password. Every other code gives a dialog with just Cancel. Callers reach
	 * this method on the main thread.
	 */
	public void showLoginErrorConfirmationDialog(String headerTxt, String bodyTxt, int errorCode, final String pwd){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		alertDialogBuilder.setTitle(headerTxt);
		alertDialogBuilder.setMessage(bodyTxt);
		if (errorCode == 1) {
			alertDialogBuilder.setPositiveButton("Reset Password", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					resetPassword(pwd);
				}
			});
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		} else {
			alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		}
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Returns false when either the user info or its settings are missing, so the two-factor steps
	 * are skipped for an incomplete record.
	 */
	private boolean isTwoFactorEnabled() {

		if (DataUtils.mUserInfo == null || DataUtils.mUserInfo.userSetting == null)
			return false;

		return DataUtils.mUserInfo.userSetting.isTwoFactor;
	}

	/**
	 * The transaction is added to the back stack, so Back from the code screen returns here. The
	 * username, password, current deviceKey and user id are passed so the code screen can finish
	 * the login.
	 */
	private void to2FAuth(int userId, String loginName, String loginPwd) {
		//goto the next screen
		Auth2FAFragment auth2FAFragment = new Auth2FAFragment();
		Bundle data = new Bundle();
		data.putString("loginUsername", loginName);
		data.putString("loginPassword", loginPwd);
		data.putString("loginDeviceKey", deviceKey);
		data.putInt("loginUserid", userId);
		data.putString("AuthMsg", "A code was sent to your Email: " + loginName);

		auth2FAFragment.setArguments(data);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.container, auth2FAFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Keeps the fragment's mUserId and the DataUtils singleton's userId equal. onLoadFinished
	 * reads mUserId.
	 */
	public void setUserId(int userId) {
		mUserId = userId;
		DataUtils.getInstance().userId = userId;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// setHasOptionsMenu(true) routes menu creation here, and clearing the menu leaves the
		// login screen with no options items.
		menu.clear();
	}

	/**
	 * Calls the plain "login" operation over HttpTransportSE, using the URL field and sending the
	 * credentials only in the header. It returns the UID when Status is 0, -1 for any other
	 * status, and -2 on any exception. A non-numeric UID or Status makes parseInt throw, so that
	 * case also returns -2.
	 */
	public int mcLogin(String username, String password) {
		SoapObject request = new SoapObject(NAMESPACE, MC_LOGIN);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(request);
		Element[] header = new Element[1];
		header[0] = buildAuthHeader(username, password);
		soapEnvelope.headerOut = header;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
		androidHttpTransport.debug = true;

		int uid = -1;
		int status = -1;

		try {
			androidHttpTransport.call(NAMESPACE + MC_LOGIN, soapEnvelope, null);
			SoapObject soapResult = (SoapObject) soapEnvelope.getResponse();
			// Missing properties default to "-1". A response with no Status therefore gives status
			// -1 and a return value of -1.
			uid = Integer.parseInt(soapResult.getPropertySafelyAsString("UID", "-1"));
			status = Integer.parseInt(soapResult.getPropertySafelyAsString("Status", "-1"));
		} catch (Exception e) {
			Log.e("httpTransportError", e.toString());
			return -2;
		}

		if (status == 0) {
			return uid;
		} else {
			return -1;
		}
	}

    /**
     * Both the field and DataUtils.isUserSSO are cleared first. isSSO becomes true only when
     * CompanionUtils.isSSO() holds and the non-empty lowercased name contains one fixed domain
     * fragment. setSSOUI always runs, so the form matches the result.
     */
    private void setSSO() {
        isSSO = false;
        DataUtils.isUserSSO = false;
        EditText etUserName = (EditText) rootView.findViewById(R.id.username);
        if (CompanionUtils.isSSO() && !etUserName.getText().toString().isEmpty()) {
            if (etUserName.getText().toString().toLowerCase().contains("@bankone")) {
                isSSO = true;
            } else if (DataUtils.isUserSSO){
                isSSO = true;
            } else {
                isSSO = false;
            }
        } else {
            isSSO = false;
        }
        setSSOUI();
    }

	/**
	 * SSO mode empties and disables the password field, hides the reset link and relabels the
	 * button. Non-SSO mode re-enables the field but does not restore any earlier password text.
	 */
	private void setSSOUI() {
		EditText etPassword = (EditText) rootView.findViewById(R.id.password);
		TextView tvReset = (TextView) rootView.findViewById(R.id.reset_password);
		if (isSSO) {
			btnLogin.setText("Single Sign On");
			tvReset.setVisibility(View.GONE);
			etPassword.setText("");
			etPassword.setEnabled(false);
		} else {
			btnLogin.setText("SIGN IN");
			tvReset.setVisibility(View.VISIBLE);
			etPassword.setEnabled(true);
		}
	}

	/**
	 * This is a substring test against a fixed list of fragments, so a fragment matches anywhere
	 * in the text. Callers pass lowercased input.
	 */
	private boolean isEmailForDev(String email) {
		if (email.contains("@loanapp.") || email.contains("@lenderone.") || email.contains("@lendertwo.") || email.contains("@lenderthree.") || email.contains("@lenderfour.")  || email.contains("@la.") || email.contains("@partnerone.") || email.contains("@bankone") || email.contains("@partnertwo.") || email.contains("@partnerthree.")) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the screen with ChangePasswordFragment in reset mode, without adding to the back
	 * stack. pwd becomes the old password that the change screen receives.
	 */
	private void resetPassword(String pwd) {
		// Goto Change Password screen
		ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
		Bundle data = new Bundle();

		data.putBoolean("IS_PASSWORD_RESET",true);
		data.putString("OLD_RESET_PASSWORD",pwd);

		changePasswordFragment.setArguments(data);
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.container, changePasswordFragment)
				.commit();
	}

	// Background task
	public int mcLoginTls(String username, String password) {
		// Used by the button handler on a worker thread. It calls loginDevice with the credentials
		// both as body properties and in the EdgeHeader. On success it stores the result in fields
		// and DataUtils statics, then returns the status that drives the caller's branches.
		SoapObject request = new SoapObject(NAMESPACE, MC_LOGIN_DEVICE);
		request.addProperty("username", username);
		request.addProperty("password", password);
		request.addProperty("device", DEVICE_NUMBER);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = true;
		// implicitTypes and disabling adornments leave out the type attributes and extra namespace
		// markup, so the request body carries the plain property values.
		soapEnvelope.implicitTypes = true;
		soapEnvelope.setAddAdornments(false);
		soapEnvelope.setOutputSoapObject(request);
		Element[] header = new Element[1];
		header[0] = buildAuthHeader(username, password);
		soapEnvelope.headerOut = header;
		try {
            // The endpoint is re-derived from USE_PROD on each call and written back to URL. The
            // environment selected when the button is tapped is therefore the one used.
            String url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
            if(!CompanionUtils.USE_PROD){
                url = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
            }
            URL=url;
		HttpTransportSE httpTransport = mcLoginSetTls(url);
			// The SOAPAction is formed as NAMESPACE plus "/IEdgeService/" plus the operation name.
			// The plain mcLogin method concatenates these without the middle segment.
			httpTransport.call(NAMESPACE + "/IEdgeService/" + MC_LOGIN_DEVICE, soapEnvelope, null);
			SoapObject soapResult = (SoapObject) soapEnvelope.getResponse();
			EdgeLoginResult loginResult = new EdgeLoginResult(soapResult);
			lastLoginResult = loginResult;
			loginUserId = loginResult.uID;
			int status = (loginResult.status);
			statusMessage = (loginResult.statusMessage);
			DataUtils.hasLeads = (loginResult.hasLeads);
			// These DataUtils statics are overwritten before the status is checked, so a failed
			// login also replaces them. A null key becomes an empty string, so the isEmpty check
			// in the log line cannot throw.
			DataUtils.sessionKey = (loginResult.key == null ) ? "" : (loginResult.key);
			Log.d("mcLoginTls","sessionKey received: " + !DataUtils.sessionKey.isEmpty());
			DataUtils.forcePasswordChange=(loginResult.forcePasswordChange);
			DataUtils.impersonations = loginResult.impersonations;
			// The flag is consumed here and turned into -3, whatever status the server sent. The
			// launcher gets the user id first, so the password-change flow can use it.
			if(DataUtils.forcePasswordChange){
				DataUtils.forcePasswordChange=false;
				AdminLauncherActivity launcher = (AdminLauncherActivity) getActivity();
				if(launcher!=null)
					launcher.setUserId(loginUserId);
				return -3;
			}
			Log.i(LOG_TAG, "status " +status +" userId: "+ loginUserId);
			return status;
		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString() );
			// Any exception, whether from the network, the cast or parsing, becomes 9. That value
			// falls in the caller's 1 to 9 range and shows the error dialog with whatever
			// statusMessage currently holds.
			return 9;
		}
	}

	// Background task
	public int mcLoginSSO(String hashString) {
		// Uses the same flow as mcLoginTls, but calls LoginFromHash with a hash instead of
		// credentials. It sends no auth header and leaves statusMessage unchanged.
		SoapObject request = new SoapObject(NAMESPACE, MC_LOGIN_FROM_HASH);
		request.addProperty("hashCode", hashString);
		request.addProperty("device", DEVICE_NUMBER);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		soapEnvelope.dotNet = true;
		soapEnvelope.implicitTypes = true;
		soapEnvelope.setAddAdornments(false);
		soapEnvelope.setOutputSoapObject(request);
		try {
            String url = "https://edge.loanapp.example/EdgeEditorService/EdgeService.svc";
            if(!CompanionUtils.USE_PROD){
                url = "https://edgedev.loanapp.example/EdgeEditorService/EdgeService.svc";
            }
            URL=url;
			HttpTransportSE httpTransport = mcLoginSetTls(url);
			httpTransport.call(NAMESPACE + "/IEdgeService/" + MC_LOGIN_FROM_HASH, soapEnvelope, null);
			SoapObject soapResult = (SoapObject) soapEnvelope.getResponse();
			EdgeLoginResult loginResult = new EdgeLoginResult(soapResult);
			lastLoginResult = loginResult;
			loginUserId = loginResult.uID;
			int status = (loginResult.status);
			DataUtils.hasLeads = (loginResult.hasLeads);
			DataUtils.sessionKey = (loginResult.key == null ) ? "" : (loginResult.key);
			Log.d("mcLoginSSO", "sessionKey received: " + !DataUtils.sessionKey.isEmpty());
			DataUtils.forcePasswordChange=(loginResult.forcePasswordChange);
			DataUtils.impersonations = loginResult.impersonations;
			// As in mcLoginTls, a forced password change is consumed and returned as -3,
			// overriding the server status.
			if(DataUtils.forcePasswordChange){
				DataUtils.forcePasswordChange=false;
				AdminLauncherActivity launcher = (AdminLauncherActivity) getActivity();
				if(launcher!=null)
					launcher.setUserId(loginUserId);
				return -3;
			}
			Log.i(LOG_TAG, "status " +status +" userId: "+ loginUserId);
			return status;
		} catch (Exception e) {
			Log.e(LOG_TAG, e.toString() );
			return 9;
		}
	}

	// Uses a custom TLS socket factory on KitKat and older
	private HttpsTransportSE mcLoginSetTls(String url) throws Exception {
		// The URL is split into host, path and port because HttpsTransportSE takes them
		// separately. java.net.URL.getPort returns -1 when the URL has no explicit port. The 20000
		// passed below is the timeout in milliseconds.
		URL loadUrl = new URL(url);
		String host = loadUrl.getHost();
		String file = loadUrl.getFile();

		int port = loadUrl.getPort();
		HttpsTransportSE httpTransport = new HttpsTransportSE(host, port, file, 20000);
		httpTransport.debug = true;
		// The replacement socket factory is installed only for API level 19 and below. Newer
		// releases keep the platform default.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			Log.i(LOG_TAG, "Change TLS default, version < KITKAT");
			// add our custom TLS engine in place of the Android one
			((HttpsServiceConnectionSE)httpTransport.getServiceConnection()).setSSLSocketFactory(new TLSSocketFactory());
		}
		return httpTransport;
	}
	// Builds the .NET web service authentication header
	private Element buildAuthHeader(String userName,String passwordString ) {
		// The xmlns attribute puts the header in NAMESPACE. The UserName child is added before
		// Password. Callers place the returned element into the envelope's headerOut array.
		Element header = new Element().createElement(null, "EdgeHeader");
		header.setAttribute(null, "xmlns", NAMESPACE);
		Element user = new Element().createElement(null, "UserName");
		user.addChild(Node.TEXT, userName);
		header.addChild(Node.ELEMENT, user);
		Element pass = new Element().createElement(null, "Password");
		pass.addChild(Node.TEXT, passwordString);
		header.addChild(Node.ELEMENT, pass);
		return header;
	}
	// Asks for a confirmation, then requests a password reset
	private void handleReset() {
		// getView() is used here, so this works only while the view exists. That holds because
		// only the reset link's click listener calls it.
		EditText etName = (EditText)getView().findViewById(R.id.username);
		if (etName.getText() == null || etName.getText().length() == 0) {
			EdgeUtils.DisplayGenericToast(getActivity(),"Please enter your email address", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
		} else {
			// If focus is still in the username field, the SSO check has not run for the current
			// text yet, so it runs before deciding whether a reset is allowed.
			if (!isSSO && isUserNameEditing) {
				isSSO = DataUtils.IsUserSSO(etName.getText().toString());
				setSSOUI();
			}
			if (isSSO) {
				Toast.makeText(getActivity(), "SSO User cannot reset password", Toast.LENGTH_SHORT).show();
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			// The button roles are swapped. The positive button, labelled CANCEL, has a null
			// listener and only closes the dialog. The negative button, labelled CONTINUE, starts
			// the reset.
			builder.setTitle("Confirm Reset")
					.setMessage("If you choose CONTINUE, you will receive a link in your email that will allow you to change your password.")
					.setPositiveButton("CANCEL", null)
					.setNegativeButton("CONTINUE", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							// The email is read when CONTINUE is tapped, not when the dialog was
							// built.
							new ResetPasswordTask().execute(etName.getText().toString());
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Takes the email as its single parameter and produces the text shown in a long toast when the
	 * task finishes.
	 */
	private class ResetPasswordTask extends AsyncTask<String, Void, String> {

		@Override
		public String doInBackground(String... params) {
			// This failure text is returned only when no email was passed. A service result
			// without a message is reported as success.
			String result = "There was a problem resetting your password, please try again in a couple of minutes";
			if (params != null && params.length > 0) {
				MCEdgeEditorService mcEditorService = new MCEdgeEditorService();
				ServiceRequestResult serviceRequestResult = mcEditorService.resetPassword(params[0]);
				// A server message takes priority. It can describe either success or failure, and
				// it is shown as given.
				if (serviceRequestResult != null && serviceRequestResult.message != null) {
					result = serviceRequestResult.message;
				} else {
					result = "A temporary password has been sent to your email. " +
							"You will be prompted to choose a new password when you login to your account.";
				}
			}
			return result;
		}

		@Override
		public void onPostExecute(final String result) {
			// onPostExecute already runs on the main thread, so runOnUiThread runs the toast
			// straight away. The null check skips the toast if the fragment has been detached.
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

    private void loadUserInfo(final int userid) {
        // A user id of -1 starts no loader. Otherwise loader 0 is restarted, so a new load
        // replaces any earlier one for this id.
        if (userid != -1) {
            Bundle bundle = new Bundle();
            bundle.putInt("USERID", userid);
            getActivity().getSupportLoaderManager().restartLoader(0, bundle, this);
        }
    }


	@Override
	public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
		// Returns a UserLoader only when the bundle carries USERID. Otherwise it returns null.
		if (args.containsKey("USERID")) {
			int userid = args.getInt("USERID");
            Log.d("2FA-Userid",Integer.toString(userid));
			return new UserLoader(getActivity(), userid, false, true);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<UserInfo> loader, final UserInfo userInfo) {
		// The loaded record is published globally before the decision, so isTwoFactorEnabled reads
		// this user's settings.
		DataUtils.mUserInfo = userInfo;
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
        if (userInfo != null) {
            // This mirrors the button handler but uses mUserId and the username and password
            // fields. The two service calls here run inside the runnable posted by
            // doWorkOnMainThread.
            if ((mUserId == -3 || mUserId > 0) && isTwoFactorEnabled()) {
                boolean bVerified = false;
                MCEdgeEditorService edgeService = new MCEdgeEditorService();
                if (bBypass2FA) {
                    bVerified = edgeService.LoginWithCode(mUserId, "", deviceKey);
                }
                // As in the button handler, a failed device check clears bBypass2FA, which skips
                // the sign-in block below and leaves only the code screen.
                if (!bVerified) {
                    // Device not trusted: send a new code to a new device key
                    bBypass2FA = false;
                    deviceKey = UUID.randomUUID().toString();
                    edgeService.SendLoginCode(mUserId, 0, deviceKey);
                    to2FAuth(mUserId, username, password);
                }
            }
            // This is the same condition as "2FA off or bBypass2FA true". For example, with 2FA
            // off and mUserId 42, the code saves the user, shows the progress dialog and calls
            // loadUser(42).
            if (!isTwoFactorEnabled() || (isTwoFactorEnabled() && bBypass2FA)) {
                // 2FA not required or bypassed, go forwards
                if (mUserId > 0) {
                    DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(),R.style.MCAlertDialogStyle);
                    DataUtils.getInstance().progressDialog.setMessage("Loading User Data");
                    DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                    DataUtils.getInstance().progressDialog.setIndeterminate(false);
                    DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                    DataUtils.getInstance().progressDialog.show();

                    String newDate;
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    newDate = df.format(new Date());
                    // Save user and login date; the password is not kept
                    loginPrefs.edit()
                            .putString(LoginFragment.PREF_LOGIN_NAME, username)
                            .remove(LoginFragment.PREF_PASSWORD)
                            .putString(LoginFragment.PREF_LOGIN_DATE, newDate)
                            .putInt(LoginFragment.PREF_USERID, mUserId)
                            .commit();

                    // now get user info
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AdminLauncherActivity launcher = (AdminLauncherActivity) getActivity();
                            if (launcher!= null && !launcher.isFinishing()) {
                                launcher.setUserId(mUserId);
                                setUserId(mUserId);
                                launcher.loadUser(mUserId);
                                btnLogin.setEnabled(true);
                                DataUtils.getInstance().setLoggedInStatus(true);
                            }
                        }
                    });
                }
                else {
                    // -3 opens the change-password screen with the password field as the old
                    // password.
                    if(mUserId==-3){
                        resetPassword(password);
                        return;
                    }
                    else {
                        Worker.doWorkOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // clear loading message
                                if (DataUtils.getInstance().progressDialog != null) {
                                    DataUtils.getInstance().progressDialog.cancel();
                                    DataUtils.getInstance().progressDialog = null;
                                }
                                // User Failed Log In
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    btnLogin.setEnabled(true);
                                    // -1 is reported as bad credentials. Any other non-positive id
                                    // is reported as a network error.
                                    if (mUserId == -1) {
                                        EdgeUtils.DisplayGenericToast(getActivity(),"The username and/or password is not valid.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    }
                                    else {
                                        EdgeUtils.DisplayGenericToast(getActivity(),"Network connection error.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
            }
        });
	}

	/**
	 * Nothing is held from the loader to release. The last result stays in DataUtils.mUserInfo.
	 */
	@Override
	public void onLoaderReset(Loader<UserInfo> loader) {
	}

}
