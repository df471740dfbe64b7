/*
 * Runs the admin area of the app. On a fresh start it uses the DataUtils user id and a login date
 * stored in the "EdgeAdminPreferences" file to choose between the admin menu and the login screen,
 * each placed as a fragment in R.id.container. When loadUser is called, a loader fetches UserInfo.
 * onLoadFinished stores it in DataUtils, starts several DataUtils fetches, and polls
 * DataUtils.getDataStatus on a background thread; once that returns true, the main thread shows
 * the admin menu, loads the user's images, rebuilds the action bar and, in production, registers
 * the push token. Device registration and removal call MCEdgeEditorService inside AsyncTasks. The
 * stored "DeviceTokenUserID" links the saved token to a user id, so sending the same token for the
 * same user again is skipped.
 */
package com.mirevio.edge.mccompanion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.amazon.device.messaging.ADM;
import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.fragments.AdminMenuFragment;
import com.mirevio.edge.mccompanion.fragments.LoginFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.UserLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own loader callback, so loadUser can restart loader 0 with this instance as
 * the receiver and onLoadFinished runs here on the main thread.
 */
public class AdminLauncherActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<UserInfo>
{
    /**
     * Every getPreferences call in this class is redirected to this file name, so any component
     * that opens the file through this constant sees the same keys.
     */
    public static final String EDGE_ADMIN_PREFS = "EdgeAdminPreferences";
    /**
     * Key for a saved user id; onCreate reads it before taking the id from DataUtils.
     */
    public static final String PREF_USERID = "LoggedInUserId";

    //region Fields
    private int mUserId = -1;
    //endregion

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout and action bar inflated below use
        // MCAdminTheme.
        setTheme(R.style.MCAdminTheme);

        // Phones, where is_tablet is false, are locked to portrait; tablets keep the default
        // orientation.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_admin_launcher);

        // This font is applied only to the title view of this custom action bar; onLoadFinished
        // loads it again for the rebuilt bar.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/InterVariable.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.mc_action_bar);
        View customView = getSupportActionBar().getCustomView();
        final ImageButton backButton = (ImageButton) customView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) customView.findViewById(R.id.mc_title)).setTypeface(font, Typeface.BOLD);

        // Today's date in the default time zone, such as "yyyy-MM-dd" filled in; it is compared as
        // text with "LastLoggedInDate", so a date stored on an earlier day never matches and the
        // saved session is not reused.
        String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, and only mUserId is set again.
        if (savedInstanceState == null) {

            // A non-negative id in the DataUtils singleton means this process already has a
            // logged-in user, so the login screen is bypassed.
            if (DataUtils.getInstance().userId >= 0) {
                showAdminMenu();
            } else {
                String lastLoginDate = getPreferences(MODE_PRIVATE).getString("LastLoggedInDate", "");
                mUserId = getPreferences(MODE_PRIVATE).getInt(PREF_USERID, -1);

                // The id checked below is DataUtils' user id, which replaces the value just read
                // from PREF_USERID.
                mUserId = DataUtils.getInstance().userId;
                Log.d("Userid(null instance)", Integer.toString(mUserId));

                // Both conditions must hold: an id other than -1 and a login date equal to today.
                // Otherwise the login fragment is shown.
                if (mUserId != -1 && lastLoginDate.equals(currDate)) {

                    showAdminMenu();
                } else {
                    showLogin();
                }
            }
        } else {
            // On recreation the id is taken from DataUtils only when the stored login date is
            // today; otherwise mUserId keeps its value, which starts at -1.
            String lastLoginDate = getPreferences(MODE_PRIVATE).getString("LastLoggedInDate", "");
            if (lastLoginDate.equals(currDate)) {
                mUserId = DataUtils.getInstance().userId;
                Log.d("Userid", Integer.toString(mUserId));
            }
        }
    }

    /**
     * Handles intents delivered to this existing instance. Only a non-null "NotificationMessage"
     * extra is acted on and shown in a dialog; other intents are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        if (null != extras && extras.containsKey("NotificationMessage") ) {
            Log.d("Launcher", "onNewIntent");
            String message = extras.getString("NotificationMessage");
            if (message != null) {
                DataUtils.displayNotificationDialog(message, this);
            }
        }
    }

    /**
     * When DataUtils reports no login, back opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which
     * finishes the activities above an existing MainActivity in the task. When logged in, the
     * default back handling runs.
     */
    @Override
    public void onBackPressed()
    {
        if(!DataUtils.getInstance().getLoggedInStatus())
        {
            Intent returnIntent = new Intent(this, MainActivity.class);
            returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(returnIntent);
        }
        else
            super.onBackPressed();
    }
    //endregion

    //region public methods

    public void loadUser(int userId)
    {

        // -1 is treated as no user and starts nothing. restartLoader drops any earlier loader with
        // id 0, so each call makes a new fetch for the given id.
        if (userId != -1)
        {
            Bundle argsBundle = new Bundle();
            argsBundle.putInt("USERID", userId);
            getSupportLoaderManager().restartLoader(0, argsBundle, AdminLauncherActivity.this);
        }
    }

    @Override
    public Loader<UserInfo> onCreateLoader(int id, Bundle args)
    {
        Loader<UserInfo> lResultLoader = null;

        // Returns null when the bundle has no "USERID"; loadUser always sets that key.
        if (args.containsKey("USERID")) {
            int userId = args.getInt("USERID");
            Log.d("AdminLaunch-Userid",Integer.toString(userId));
            lResultLoader = new UserLoader(this, userId, false, true);
        }

        return lResultLoader;
    }

    @Override
    public void onLoadFinished(Loader<UserInfo> loader, final UserInfo userInfo) {

        // The result is published to DataUtils before any other step, and it may be null when the
        // load failed.
        DataUtils.mUserInfo = userInfo;

        // All of the following runs inside the Runnable handed to Worker.doWorkOnMainThread,
        // except the polling loop below, which runs on a background thread.
        Worker.doWorkOnMainThread( new Runnable( ) {
            @Override
            public void run() {

                // With a null result the organization permission is cleared and the DataUtils
                // fetches are skipped, but the scorecard request, the wait and the admin menu
                // still follow.
                if (userInfo != null) {

                    DataUtils.getInstance().bOrganizationViewPermission = userInfo.user.OrganizationDashboardAllowed;
                    DataUtils.getInstance().getLosSetting();
                    // Leads and account info are requested only when USE_PROD is set; the other
                    // fetches run in both environments.
                    if (CompanionUtils.USE_PROD) {
                        DataUtils.getInstance().getLeads();
                        DataUtils.getInstance().getAccountInfo();
                    }
                    DataUtils.getInstance().GetOriginatorChannels();
                    DataUtils.getInstance().GetOBStateCounties();
                } else {
                    DataUtils.getInstance().bOrganizationViewPermission = false;
                }
                Log.d("AdminLaunch-OrgPerm", Boolean.toString(DataUtils.getInstance().bOrganizationViewPermission));

                //Check for availability of branch view

                String url;

                // USE_PROD picks which service base URL getScoreCardData is given.
                if(!CompanionUtils.USE_PROD)
                {
                    url = "https://dev.service-host.example/EdgeMobileService/EdgeService.svc/json/";
                }
                else
                {
                    url = "https://api.service-host.example/edgeMobileService/edgeservice.svc/json/";
                }

                DataUtils.getInstance().getScoreCardData(getApplicationContext(), mUserId, url, "false");

                //Wait until the data is fetched
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                // Sleeps 50 ms per pass on this background thread so the UI is not blocked. There
                // is no time limit: until getDataStatus returns true, nothing below runs and the
                // admin menu is not shown.
                while(!DataUtils.getInstance().getDataStatus()) {
                    SystemClock.sleep(50);
                }
                // The rest goes back to the main thread because it commits fragment transactions
                // and changes the action bar.
                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                // The branch-view flag is read only after the data status turns true, so it
                // reflects the completed fetch.
                DataUtils.getInstance().bBranchViewAvailability = DataUtils.getInstance().getViewStatus();
                Log.d("AdminLaunch-branchView", Boolean.toString(DataUtils.getInstance().bBranchViewAvailability));



                // showAdminMenu clears the container first, so the admin menu takes the place of
                // the login fragment instead of being added on top of it.
                showAdminMenu();

                // The environment is set before the two image loads, the headshot and then the
                // logo for mUserId, so both use the service that matches USE_PROD.
                ThemeManager.setEnv(!CompanionUtils.USE_PROD);
                ThemeManager.loadGUIImage(getBaseContext(), mUserId, 0, ThemeManager.USER_IMAGE_URL_HEADSHOT);
                ThemeManager.loadGUIImage(getBaseContext(), mUserId, 0, ThemeManager.USER_IMAGE_URL_LOGO);

                setUserId(mUserId);

                // This inflates a fresh mc_action_bar. The back-button listener and bold title
                // font set in onCreate belong to the previous custom view, so they are set again.
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                View newCustomView = getSupportActionBar().getCustomView();
                newCustomView.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                ((TextView) newCustomView.findViewById(R.id.mc_title)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/InterVariable.ttf"), Typeface.BOLD);


                // Registration runs after mUserId is settled, so the token is sent with this id
                // and saved against it.
                if(CompanionUtils.USE_PROD) {
                    registerFCM();
                }
                    }
                });
                    }
                }).start();
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<UserInfo> loader) {
    }

    /**
     * Adds no menu items; the result of the superclass call is returned unchanged.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        boolean result = false;
        result = super.onCreateOptionsMenu(menu);

        return  result;
    }

    /**
     * Defers entirely to the superclass; the back button in the custom action bar is handled by
     * its own listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sets the id that the image loads and the register and unregister requests send to the
     * server.
     */
    public void setUserId(int userId) {
        mUserId = userId;
    }

    /**
     * Returns -1 until onCreate or setUserId assigns an id.
     */
    public int getAppUserId() {
        return mUserId;
    }

    /**
     * With this override, every preference read and written in this class, including
     * "FCMDeviceToken" and "DeviceTokenUserID", goes to the shared EDGE_ADMIN_PREFS file and not
     * to this activity's default file.
     */
    @Override
    public SharedPreferences getPreferences(int mode) {
        return getSharedPreferences(EDGE_ADMIN_PREFS, mode);
    }
    //endregion

    public void showAdminMenu() {
        // The menu is added with add, not replace, so the container is emptied first.
        // commitAllowingStateLoss lets the menu be committed even after state was saved, for
        // example when the loader finishes while the activity is in the background.
        removeAllTxns();

        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.add(R.id.container, new AdminMenuFragment());
        fragTransaction.commitAllowingStateLoss();
    }

    /**
     * Uses commit, which throws IllegalStateException if state has already been saved. Unlike
     * showAdminMenu, it does not clear the container first.
     */
    public void showLogin() {
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.add(R.id.container, new LoginFragment());
        fragTransaction.commit();
    }

    /**
     * Remove all pending transactions and displayed fragments.
     * This leaves the container frame layout empty.
     */
    public void removeAllTxns()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // popBackStackImmediate runs each pop synchronously, so the count falls on every pass and
        // the loop ends when the back stack is empty.
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
        }

        // A fragment added without the back stack survives the pops, so the one now in the
        // container is removed explicitly.
        Fragment activeFrag = fragmentManager.findFragmentById(R.id.container);
        if (activeFrag != null) {
            fragmentManager.beginTransaction().remove(activeFrag).commitAllowingStateLoss();
        }

    }

    //    region Registering Devices
    private void registerADM()
    {
        // The saved user id is read once here, and both the skip check and the background task use
        // this value.
        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        final String deviceTokenUserId = prefs.getString("DeviceTokenUserID", null);

        try
        {
            // The Class.forName probe decides the path at run time: if the ADM class can be
            // loaded, its registration id is used; ClassNotFoundException sends control to the
            // "FCMDeviceToken" path below.
            Class.forName("com.amazon.device.messaging.ADM");
            final ADM adm = new ADM(this);

            // With no ADM registration id yet, nothing is sent to the server here; with one, it is
            // sent in the background with device type 3, while the token paths use 2.
            if (adm.getRegistrationId() == null) {

                //startRegister() returns void and its success or failure is communicated via callbacks defined in the ADMMessageHandlerBase class
                adm.startRegister();

            } else {
                // Send the registration ID to the server here.
                new AsyncTask<Object, Long, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params)
                    {
                        try {
                            boolean bReply = true;
                            // Start sending Web Service request
                            MCEdgeEditorService msService = new MCEdgeEditorService();
                            if(!CompanionUtils.USE_PROD)
                                msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                            else
                                msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                            bReply = msService.registerMobileDevice(mUserId, adm.getRegistrationId(), 3);

                            Log.d("ADM: register()-token", adm.getRegistrationId());
                            Log.d("register()", Boolean.toString(bReply));

                        } catch (Exception e) {
                            Log.i("ADM Registration Error", String.valueOf(e.getMessage()), e);
                        }

                        // Always returns true; server errors are only logged, and nothing reads
                        // the result.
                        return true;
                    }
                }.execute(null, null, null);
            }

        } catch(ClassNotFoundException e){

            Log.d("GCM register()-", e.getMessage());

            // Ensure we are still registered with this userId
            if ((prefs.contains("FCMDeviceToken")) && (deviceTokenUserId != null) && (Integer.parseInt(deviceTokenUserId) == mUserId)) {
                Log.d("register()", "Already registered for token for the userid="+deviceTokenUserId);
            } else {



                try {

                    new AsyncTask<Object, Long, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            try {

                                String token = prefs.getString("FCMDeviceToken", null);
                                if(token != null) {

                                    boolean bReply = false;

                                    Log.d("register()-token", token);
                                    // Rechecked inside the task with the values read earlier, so a
                                    // token already tied to this user is not sent again.
                                    if ((deviceTokenUserId == null) || (Integer.parseInt(deviceTokenUserId) != mUserId)) {

                                        MCEdgeEditorService msService = new MCEdgeEditorService();
                                        if(!CompanionUtils.USE_PROD)
                                            msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                                        else
                                            msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                                        bReply = msService.registerMobileDevice(mUserId, token, 2);

                                        Log.d("register()", Boolean.toString(bReply));

                                        // The user id is saved only when the server returns true,
                                        // so a failed registration is tried again on the next
                                        // call.
                                        if (bReply) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("DeviceTokenUserID", Integer.toString(mUserId));
                                            // commit writes to disk synchronously, which is
                                            // acceptable here because this code runs on the
                                            // AsyncTask's background thread.
                                            editor.commit();
                                            Log.d("register()", "Registered for token for the userid=" + prefs.getString("DeviceTokenUserID", null));
                                        }
                                    }
                                } else {
                                    Log.d("register() - Null token", token);
                                }
                            } catch (Exception e) {
                                Log.i("Registration Error", String.valueOf(e.getMessage()), e);
                            }
                            return true;
                        }
                    }.execute(null, null, null);
                } catch (Exception e1) {
                    Log.i("register()", e1.getMessage());
                }
            }
        }
    }

    /**
     * Removes this device from the server. On the ADM path it sends the ADM registration id with
     * type 3 and leaves the preferences untouched. On the token path it sends the stored token
     * with type 2 and then clears "DeviceTokenUserID".
     */
    public void unregisterADM()
    {
        try
        {
            Class.forName("com.amazon.device.messaging.ADM");
            final ADM adm = new ADM(this);

            // The id is read on the calling thread and captured by the task.
            final String token = adm.getRegistrationId();
            if (adm.getRegistrationId() != null) {

                new AsyncTask<Object, Long, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params)
                    {
                        try {
                            // Start sending Web Service request
                            MCEdgeEditorService msService = new MCEdgeEditorService();
                            if(!CompanionUtils.USE_PROD)
                                msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                            else
                                msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                            // On this path "DeviceTokenUserID" is not cleared, so the token-based
                            // skip checks still see the earlier user.
                            msService.removeMobileDevice(token, 3);


                        } catch (Exception e) {
                            Log.d("ADM: Remove Device", e.getMessage());
                        }

                        return true;
                    }
                }.execute(null, null, null);
            }

        } catch(ClassNotFoundException e) {
            try {
                final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
                final String token = prefs.getString("FCMDeviceToken", null);
                // With no stored token, no request is made and the preferences stay as they are.
                if(token != null) {

                    new AsyncTask<Object, Long, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            try {

                                // Start sending Web Service request
                                MCEdgeEditorService msService = new MCEdgeEditorService();
                                if(!CompanionUtils.USE_PROD)
                                    msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                                else
                                    msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                                msService.removeMobileDevice(token, 2);

                                SharedPreferences.Editor editor = prefs.edit();
                                // Putting null is the same as removing the key, so the next
                                // registerFCM call fails its skip check and sends the token again,
                                // even for the same user.
                                editor.putString("DeviceTokenUserID", null);
                                editor.commit();

                            } catch (Exception e) {
                                Log.d("GCM: Remove Device", e.getMessage());
                            }
                            return true;
                        }
                    }.execute(null, null, null);
                }
            } catch (Exception e1) {
                if(getPreferences(MODE_PRIVATE).getString("FCMDeviceToken", "") != null) {

                    new AsyncTask<Object, Long, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Object... params) {
                            return true;

                        }

                    }.execute(null, null, null);
                }
            }
        }
    }

    private void registerFCM()
    {
        final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // Read once outside the task. Example: with a token stored and "42" saved, mUserId 42 is
        // skipped, while mUserId 57 runs the task, registers, and saves "57".
        final String deviceTokenUserId = prefs.getString("DeviceTokenUserID", null);

        // Don't do this again if not trying to change to different user.
        if ((prefs.contains("FCMDeviceToken")) && (deviceTokenUserId != null) && (Integer.parseInt(deviceTokenUserId) == mUserId)) {
            Log.d("registerFCM()", "Already registered for token for the userid="+deviceTokenUserId
                    +", token = "+ prefs.getString("FCMDeviceToken", null));
        } else {


            // Only the upload happens here; the token itself must already be stored under
            // "FCMDeviceToken" by other code.
            try {

                new AsyncTask<Object, Long, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        try {

                            String token = prefs.getString("FCMDeviceToken", null);
                            // With no token stored, nothing is sent and no user id is saved, so a
                            // later call will try again.
                            if(token != null) {

                                boolean bReply = false;

                                Log.d("registerFCM()-token", token);
                                if ((deviceTokenUserId == null) || (Integer.parseInt(deviceTokenUserId) != mUserId)) {

                                    MCEdgeEditorService msService = new MCEdgeEditorService();
                                    if(!CompanionUtils.USE_PROD)
                                        msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                                    else
                                        msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                                    bReply = msService.registerMobileDevice(mUserId, token, 2);

                                    Log.d("registerFCM()", Boolean.toString(bReply));

                                    // The user id is saved only when the server accepts the
                                    // registration; a false reply or an exception leaves the
                                    // previous value, so the next call retries.
                                    if (bReply) {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("DeviceTokenUserID", Integer.toString(mUserId));
                                        editor.commit();
                                        Log.d("registerFCM()", "Registered for token for the userid=" + prefs.getString("DeviceTokenUserID", null));
                                    }
                                }
                            } else {
                                Log.d("registerFCM() - Null token", token);
                            }
                        } catch (Exception e) {
                            Log.i("FCM Registration Error", String.valueOf(e.getMessage()), e);
                        }
                        return true;
                    }
                }.execute(null, null, null);
            } catch (Exception e) {
                Log.i("registerFCM()", e.getMessage());
            }
        }


    }

    /**
     * Removes the stored token from the server with type 2, then clears "DeviceTokenUserID". The
     * token itself is kept, so registerFCM can send it again later.
     */
    public void unregisterFCM()
    {
        try
        {
            final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            final String token = prefs.getString("FCMDeviceToken", null);
            if(token != null) {

                new AsyncTask<Object, Long, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        try {

                            // Start sending Web Service request
                            MCEdgeEditorService msService = new MCEdgeEditorService();
                            if(!CompanionUtils.USE_PROD)
                                msService.setUrl("https://dev.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");
                            else
                                msService.setUrl("https://api.service-host.example/edgeEditorservice/edgeservice.svc?wsdl");

                            // If this call throws, the editor step below is skipped and
                            // "DeviceTokenUserID" keeps its value, so registerFCM will still treat
                            // that user as registered.
                            msService.removeMobileDevice(token, 2);

                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("DeviceTokenUserID", null);
                            editor.commit();

                        } catch (Exception e) {
                            Log.d("unregisterFCM:", "Error Removing device.");
                        }
                        return true;
                    }
                }.execute(null, null, null);
            }
        }

        catch (Exception e) {
            if(getPreferences(MODE_PRIVATE).getString("FCMDeviceToken", "") != null) {

                new AsyncTask<Object, Long, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        return true;
                    }
                }.execute(null, null, null);
            }
        }
    }
    //    endregion
}
