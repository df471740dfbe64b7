/*
 * Hosts the admin screens for client or partner records, with one fragment container and a second
 * container that appears only in the two-pane layout. onCreate reads a mode from the launching
 * intent, where mode 1 means clients, and uses it to set the show-clients argument of the first
 * fragments; the mode is saved and restored across recreation. The options menu opens a dialog
 * that can start a loan-estimate scan, create a new record in the report editor, or open an LOS
 * import search. Back navigation depends on which fragment currently fills the main container.
 */
package com.mirevio.edge.mccompanion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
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

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.mccompanion.fragments.AdminMenuFragment;
import com.mirevio.edge.mccompanion.fragments.LOSSearchFragment;
import com.mirevio.edge.mccompanion.fragments.MCDialogBuilder;
import com.mirevio.edge.mccompanion.fragments.RecentClientPartner1Fragment;
import com.mirevio.edge.mccompanion.fragments.RecentViews1Fragment;
import com.mirevio.edge.mccompanion.fragments.SearchResultsFragment;
import com.mirevio.edge.mccompanion.ocr.OCRDisplayFragment;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage1;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage2;
import com.mirevio.edge.mccompanion.ocr.OCRFragmentPage3;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.UserLoader;

/**
 * Declared as a loader callback for UserInfo, so onCreateLoader needs a bundle carrying "USERID".
 */
public class AdminViewerActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<UserInfo> {

    /**
     * These constants are bundle keys shared with the hosted fragments; ARGS_MODE is used both as
     * an intent extra and as a saved-state key.
     */
    public static final String ARGS_ALLOW_ALBUMS = "AllowAlbums";
    public static final String ARGS_IMPERSONATION = "Impersonation";

    public static final String ARGS_SHOW_CLIENTS = "ShowClientsVal";
    public static final String ARGS_IS_TABLET = "AllowTablets";
    public static final String ARGS_MODE = "SaveMode";
    /**
     * Flipped on every pass through the settings branch of onOptionsItemSelected and written to
     * saved state under ARGS_SHOW_CLIENTS.
     */
    private boolean mShowSecondary = true;
    /**
     * Mode 1 shows clients, and mode 2 switches the new-record dialog to partner wording;
     * Bundle.getInt returns 0 when the key is absent, and 0 counts as neither.
     */
    private int mode = 1;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be in place before setContentView inflates the layout, or the views
        // would not pick up its styles.
        setTheme(R.style.MCAdminTheme);

        // Phones are pinned to portrait, while tablets may rotate freely.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_admin_viewer);
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/InterVariable.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.mc_action_bar);
        // The custom action bar view supplies the back button and the title, which gets the bold
        // Inter font.
        View v = getSupportActionBar().getCustomView();
        ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment stack is cleared synchronously before the launcher starts; this
                // activity is not finished, and an AdminMenuFragment is then added into the
                // emptied container.
                removeAllTxns();
                Intent intent = new Intent(getApplicationContext(), AdminLauncherActivity.class);
                startActivity(intent);
                getSupportFragmentManager().beginTransaction().add(R.id.container, new AdminMenuFragment()).commit();
            }
        });
        TextView tv = (TextView) v.findViewById(R.id.mc_title);
        tv.setTypeface(bold, Typeface.BOLD);

        // Fragments are built only on first creation, because on recreation the FragmentManager
        // restores them itself and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // Without extras there is no mode, so the activity closes before building any UI or
            // calling loadUser.
            if (getIntent() == null || getIntent().getExtras() == null) {
                finish();
                return;
            }

            mode = getIntent().getExtras().getInt(ARGS_MODE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle args = new Bundle();


            Fragment fragment = new RecentClientPartner1Fragment();

            args.putBoolean(ARGS_SHOW_CLIENTS, mode == 1);

            // The presence of container2 in the inflated layout is what marks a tablet two-pane
            // screen.
            if (findViewById(R.id.container2) != null) {
                args.putBoolean(ARGS_IS_TABLET, true);
            } else {
                args.putBoolean(ARGS_IS_TABLET, false);
            }

            fragment.setArguments(args);
            transaction.add(R.id.container, fragment);

            // Two-pane layout: the recent views list goes in the second container
            if (findViewById(R.id.container2) != null) {
                fragment = new RecentViews1Fragment();
                // A fresh Bundle is needed because the first one is already attached to the
                // fragment in the main container.
                args = new Bundle();
                args.putBoolean(ARGS_SHOW_CLIENTS, mode == 1);
                args.putBoolean(ARGS_IS_TABLET, true);

                fragment.setArguments(args);
                transaction.add(R.id.container2, fragment);
            }

            transaction.commit();
        } else {
            mode = savedInstanceState.getInt(ARGS_MODE);
        }

        loadUser();
    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();

        if (extras != null) {
            if (extras.containsKey("NotificationMessage")) {
                Log.d("Viewer", "onNewIntent");

                String msg = extras.getString("NotificationMessage");
                if (msg != null) {
                    DataUtils.displayNotificationDialog(msg,this);
                }
            }
        }
    }


    /**
     * popBackStack is asynchronous, so the entry count stays fixed during the loop and each
     * iteration queues one pop; with 3 entries, 3 pops are queued.
     */
    private void removeFragments() {
        FragmentManager fm = getSupportFragmentManager();
        for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }

    }
    /**
     * popBackStackImmediate pops synchronously, so the count falls on each pass and the loop ends
     * once the stack is empty. The root fragment in the main container was added without the back
     * stack, so it has to be removed explicitly; container2 is left alone.
     */
    private void removeAllTxns() {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }

        Fragment gone = fm.findFragmentById(R.id.container);
        if (gone != null) {
            fm.beginTransaction().remove(gone).commit();

        }
    }


    @Override
    public SharedPreferences getPreferences(int mode) {
        return getSharedPreferences("EdgeAdminPreferences", mode);
    }

    /**
     * This keeps the current orientation class while still allowing a sensor flip, for example
     * between the two landscape sides.
     */
    public void lockOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_admin_viewer, menu);

        MenuItem item = menu.findItem(R.id.action_settings);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                final String title, option2;
                int numOfButtons;
                // Mode 2 gives partner wording and passes 6 as the button count to
                // MCDialogBuilder; any other mode gives client wording and 5.
                if (mode == 2) {
                    title = "Start a New Partner";
                    option2 = "Create Partner";
                    numOfButtons = 6;
                } else {
                    title = "Start a New Client";
                    option2 = "Create Client";
                    numOfButtons = 5;
                }
                // fromHtml followed by toString drops the markup, so only the plain sentence
                // reaches the dialog.
                String details = Html.fromHtml("<big>Scan Loan Estimate documents or create a new client directly</big>").toString();

                final MCDialogBuilder dialog = new MCDialogBuilder(AdminViewerActivity.this, title, "", details, numOfButtons, true);
                // The mode is stored in the DataUtils singleton before any button is tapped, so
                // flows started from the dialog can read it from there.
                DataUtils.getInstance().setAdminViewMode(mode);

                dialog.setButton1("Scan Loan Estimate", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // On tablets the whole layout is swapped for the launcher layout, and the
                        // OCR page then goes into the R.id.container of whichever layout is
                        // current.
                        if (getResources().getBoolean(R.bool.is_tablet)) {
                            setContentView(R.layout.activity_admin_launcher);
                        }
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.container, new OCRFragmentPage1())
                                .addToBackStack(null)
                                .commit();
                    }
                });
                dialog.setButton2(option2, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(getBaseContext(), ReportEditorActivity.class);
                        Bundle bundle = new Bundle();
                        // The editor opens with the mode, the current user id and a product index
                        // reset to 0.
                        bundle.putBoolean("KeyIsClient", mode == 1);
                        // -1 starts a new analysis
                        bundle.putInt("KeyAnalysisId", -1);
                        bundle.putInt("KeyUserId", DataUtils.getInstance().userId);
                        intent.putExtras(bundle);
                        DataUtils.mProductIndex = 0;
                        startActivity(intent);
                    }
                });
                dialog.setButton3("LOS Import", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // replace, unlike the scan button's add, takes the current fragment out of
                        // the container, and the back stack entry lets Back restore it.
                        AdminViewerActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.container, new LOSSearchFragment()).addToBackStack(null).commit();
                    }
                });
                dialog.setButton4("Done", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return true;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        Fragment fragment;

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The container swaps to the opposite list: if RecentViews1Fragment is showing,
            // RecentClientPartner1Fragment replaces it, and otherwise RecentViews1Fragment does.
            mShowSecondary = !mShowSecondary;
            if (isShowingViews()) {
                fragment = new RecentClientPartner1Fragment();
            } else {
                fragment = new RecentViews1Fragment();
            }
            Bundle args = new Bundle();

            args.putBoolean(ARGS_SHOW_CLIENTS, mode == 1);

            args.putBoolean(ARGS_IS_TABLET, true);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

            // Invalidating the menu makes onCreateOptionsMenu run again, rebuilding the item and
            // its listener.
            supportInvalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInst) {
        super.onSaveInstanceState(savedInst);
        savedInst.putBoolean(ARGS_SHOW_CLIENTS, mShowSecondary);
        savedInst.putInt(ARGS_MODE, mode);
    }

    public boolean isAudioVideoDisabledForUser() {
        // With no user info or no user settings loaded, audio and video are treated as disabled.
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null) {
            return DataUtils.mUserInfo.userSetting.disableAudioVideo;
        } else {
            return true;
        }
    }
    public int getAppUserId() {
        return DataUtils.getInstance().userId;
    }


    /**
     * Only a RecentViews1Fragment in the main container counts; an empty container returns false.
     */
    private boolean isShowingViews() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof RecentViews1Fragment) {
            return true;
        }
        return false;
    }



    /**
     * Opens the search results in strategy-template mode with empty name and email filters, added
     * over the main container without a back stack entry.
     */
    public void loadStrategyTemplates() {


        Bundle args = new Bundle();
        args.putString("ArgFirstName", "");
        args.putString("ArgLastName", "");
        args.putString("ArgEmail", "");
        args.putBoolean(ARGS_SHOW_CLIENTS, mode == 1);
        boolean isTablet = findViewById(R.id.container2) != null ? true : false;
            args.putBoolean(ARGS_IS_TABLET, isTablet);

        args.putBoolean("ArgAuto", false);
       args.putBoolean("ArgStrategyTemplate", true);
        Fragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();

    }

    private void loadUser() {
    }

    @Override
    public void onLoadFinished(Loader<UserInfo> loader, UserInfo data) {
    }

    @Override
    public void onLoaderReset(Loader<UserInfo> loader) {
    }
    @Override
    public Loader<UserInfo> onCreateLoader(int id, Bundle args) {
        // A null args bundle would throw here, and a bundle without "USERID" yields no loader.
        if (args.containsKey("USERID")) {
            int userId = args.getInt("USERID");
            return new UserLoader(this, userId, false, true);
        }
        return null;
    }

    /**
     * Any OCR page restarts this activity in client mode (1) for the current user and finishes
     * this instance. The recent clients or partners list returns to the launcher and finishes this
     * activity. Every other fragment falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

        if (fragment instanceof OCRFragmentPage1 || fragment instanceof OCRFragmentPage2
                || fragment instanceof OCRFragmentPage3 || fragment instanceof OCRDisplayFragment){
            Intent intent = new Intent(this, AdminViewerActivity.class);
            Bundle params = new Bundle();

            params.putInt("USERID", DataUtils.getInstance().userId);
            params.putInt(ARGS_MODE, 1);
            intent.putExtras(params);
            startActivity(intent);
            finish();
        } else if(fragment instanceof RecentClientPartner1Fragment) {
            Intent intent = new Intent(getApplicationContext(), AdminLauncherActivity.class);

            startActivity(intent);
            // The menu fragment is committed just before finish, so the container does not hold
            // the list while the activity closes.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new AdminMenuFragment()).commit();
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
