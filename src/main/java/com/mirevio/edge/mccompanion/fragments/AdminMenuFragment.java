package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.VectorReportNotificationChartData;

public class AdminMenuFragment extends Fragment
{
    private ViewCount theCounts = null;

    /**
     * This is static, so it is shared by every instance. Each new fragment resets it, so the first
     * menu pass of a fresh instance always takes the full path.
     */
    public static boolean bMenuShown = false;
    public AdminMenuFragment()
    {
        // Required empty public constructor
        bMenuShown = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The action bar is only set up on a fresh create, not when restored from saved state.
        if(savedInstanceState == null)
        {
            // inflate your custom action bar layout
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);

            // back button of the custom action bar
            ImageButton upButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
            upButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                    // build an intent for your MainActivity
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // navigate
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();

        // inflate your custom action bar layout
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_admin_menu, container, false);

        setHasOptionsMenu(true);

        Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");

        TextView tv = (TextView) rootView.findViewById(R.id.report_count);
        tv.setTypeface(fontTypeface, Typeface.NORMAL);

        tv = (TextView) rootView.findViewById(R.id.title_report_count);
        tv.setTypeface(fontTypeface, Typeface.NORMAL);

        tv = (TextView) rootView.findViewById(R.id.view_count);
        tv.setTypeface(fontTypeface, Typeface.NORMAL);

        tv = (TextView) rootView.findViewById(R.id.title_view_count);
        tv.setTypeface(fontTypeface, Typeface.NORMAL);

        Button b = (Button) rootView.findViewById(R.id.btn_partners);
        b.setTypeface(fontTypeface, Typeface.NORMAL);

        if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.disablePartner)
        {
            b.setEnabled(false);
            b.setTextColor(Color.parseColor("#555555"));
        }

        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This is checked again on click because the partner setting can change after the
                // button state was set when the view was built.
                if(DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null && DataUtils.mUserInfo.userSetting.disablePartner)
                    return;

                Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                Bundle b = new Bundle();

                b.putInt("USERID", DataUtils.getInstance().userId);
                // SaveMode tells AdminViewerActivity which list to open: 2 from the partners
                // button, 1 from the clients button.
                b.putInt("SaveMode", 2);

                intent.putExtras(b);
                startActivity(intent);
            }
        });

        b = (Button) rootView.findViewById(R.id.btn_clients);
        b.setTypeface(fontTypeface, Typeface.NORMAL);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                Bundle b = new Bundle();

                b.putInt("USERID", DataUtils.getInstance().userId);
                b.putInt("SaveMode", 1);

                intent.putExtras(b);
                startActivity(intent);
            }
        });

        b = (Button) rootView.findViewById(R.id.btn_perf);
        b.setTypeface(fontTypeface, Typeface.NORMAL);
        b.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                PerformanceFragment fragment = new PerformanceFragment();
                // This is added to the back stack so Back returns to this menu.
                fragmentManager.beginTransaction().remove(AdminMenuFragment.this)
                        .add(R.id.container, fragment)
                        .addToBackStack("Performance")
                        .commit();
            }
        });

        if(CompanionUtils.USE_PROD && DataUtils.hasLeads)
        {
            (rootView.findViewById(R.id.layout_leads)).setVisibility(View.VISIBLE);
            b = (Button) rootView.findViewById(R.id.btn_leads);
            // A null leads list counts as zero. The label reads "No Requests" for 0, "1 New
            // Request" for 1, and "N New Requests" otherwise.
            int nLeadCount = DataUtils.leads == null ? 0 : DataUtils.leads.size();
            if(nLeadCount <= 0)
                b.setText("No Requests");
            else if(nLeadCount == 1)
                b.setText("1 New Request");
            else
                b.setText(nLeadCount + " New Requests");
            b.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    LeadsFragment fragment = new LeadsFragment();
                    // There is no back stack entry, so Back from the leads screen does not return
                    // here.
                    fragmentManager.beginTransaction().remove(AdminMenuFragment.this)
                            .add(R.id.container, fragment)
                            .commit();
                }
            });
        }

        // These dialogs only warn the user. The menu and its buttons are still built.
        if(Camera.getNumberOfCameras() == 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("No Camera")
                    .setMessage("Could not detect a camera on the device. Video Recording functions will not be available.")
                    .setPositiveButton("OK", null);
            dialogBuilder.create().show();
        }
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Android Version")
                    .setMessage("Video Recording is only supported on devices running Android 4.0 (Ice Cream Sandwich) or later. Video Recording functions will not be available.")
                    .setPositiveButton("OK", null);
            dialogBuilder.create().show();
        }

        // The flag is cleared before the recorder starts, so recreating this view does not start a
        // second recording for the same file.
        if(DataUtils.videoOutFileNeeded != null && !DataUtils.videoOutFileNeeded.isEmpty() && DataUtils.bTryRecording)
        {
            DataUtils.bTryRecording = false;
            processRemoteVideoRecording(DataUtils.videoOutFileNeeded);
        }

        return rootView;
    }

    // Starts the video recorder for a remotely requested recording
    private void processRemoteVideoRecording(String strFile)
    {
        AutoVideoRecorder videorecorder_fragment = new AutoVideoRecorder();
        // Pass out file name via argument
        Bundle args = new Bundle();
        // The recorder reads the output path from this argument key.
        args.putString("VideoOutputFile", strFile);
        videorecorder_fragment.setArguments(args);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, videorecorder_fragment)
                .commit();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        View rootView = getView();

        // After the first pass only an empty menu is refilled and the up button rebound. The key
        // listener set below stays on the root view.
        if(bMenuShown && menu.size() <= 0)
        {
            menu.clear();
            inflater.inflate(R.menu.menu_admin_menu, menu);
            super.onCreateOptionsMenu(menu, inflater);
            // inflate your custom action bar layout
            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
            // back button of the custom action bar
            ImageButton upButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
            // set listener for button

            upButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                }
            });

            return;
        }

        // The back-key capture below needs the root view, so the menu is left untouched until the
        // view exists.
        if (rootView == null)
        {
            return;
        }
        menu.clear();
        inflater.inflate(R.menu.menu_admin_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // inflate your custom action bar layout
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);

        // Hack to capture back key
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        bMenuShown = true;

        // back button of the custom action bar
        ImageButton upButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);

        // set listener for button
        upButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // build an intent for your MainActivity
                Intent intent = new Intent(getActivity(), MainActivity.class);

                // navigate
                startActivity(intent);
            }
        });

        // Back is consumed here and replaced by launching MainActivity, so it never pops this
        // fragment.
        rootView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Any other key returns false so normal handling continues.
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Go back to MainActivity
                    Intent intent = new Intent(getActivity(), MainActivity.class);

                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_profile)
        {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(this)
                    .add(R.id.container, new EdgeProfileFragment())
                    .addToBackStack("Profile")
                    .commit();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Restarting loader 0 on every resume drops any earlier result, so the counts refresh each
        // time the screen returns.
        Bundle bundle = new Bundle();
        bundle.putInt("USERID", DataUtils.getInstance().userId);
        getLoaderManager().restartLoader(0, bundle, new ViewCountCallback());

        DataUtils.getLeads();
    }

    public void displayData(View rootView)
    {
        // This skips drawing when the view is gone or the load failed, which leaves the previous
        // numbers on screen.
        if(rootView == null || theCounts == null)
        {
            return;
        }

        TextView tv = (TextView) rootView.findViewById(R.id.report_count);
        tv.setText("" + theCounts.mTotalReports);

        tv = (TextView) rootView.findViewById(R.id.view_count);
        tv.setText("" + theCounts.mTotalViews);
    }

    /**
     * These are totals for reports and views, and both stay 0 when the server returns no rows.
     */
    private static class ViewCount
    {
        int mTotalViews = 0;
        int mTotalReports = 0;
    }

    /**
     * This loader combines the client and partner chart data for one user.
     */
    public static class RecentClientLoader extends MCBaseLoader<ViewCount>
    {
        private int userId;

        public RecentClientLoader(Context context, int userId)
        {
            super(context);

            this.userId = userId;
        }

        @Override
        public ViewCount loadInBackground()
        {
            try
            {

                VectorReportNotificationChartData clientNotificationChartData = mcService.getClientNotificationChartData(this.userId, -1, 3);  //(REQUEST) request the client chart data from the server
                mData = new ViewCount();

                // Only the last element of each series is read. An empty or null series adds
                // nothing, so the totals cover whichever side returned data.
                if (clientNotificationChartData != null && clientNotificationChartData.size() > 0)
                {
                    mData.mTotalReports = clientNotificationChartData.lastElement().totalReports;
                    mData.mTotalViews = clientNotificationChartData.lastElement().totalViews;
                }

                VectorReportNotificationChartData partnerNotificationChartData = mcService.getPartnerNotificationChartData(this.userId, -1, 3);
                if (partnerNotificationChartData != null && partnerNotificationChartData.size() > 0)
                {
                    mData.mTotalReports += partnerNotificationChartData.lastElement().totalReports;
                    mData.mTotalViews += partnerNotificationChartData.lastElement().totalViews;
                }

                return mData;
            }
            catch (Exception e)
            {
                return null;
            }
        }
    }

    public class ViewCountCallback implements LoaderManager.LoaderCallbacks<ViewCount>
    {
        @Override
        public Loader<ViewCount> onCreateLoader(int id, Bundle args)
        {
            // The user id comes from the bundle built in onResume.
            int userId = args.getInt("USERID");
            return new AdminMenuFragment.RecentClientLoader(getActivity(), userId);
        }

        @Override
        public void onLoadFinished(final Loader<ViewCount> loader, final ViewCount data)
        {
            // The result is stored first, so the runnable reads the latest counts. getView is
            // resolved only when the runnable runs.
            theCounts = data;
            Worker.doWorkOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    displayData(getView());
                }
            });
        }

        @Override
        public void onLoaderReset(Loader<ViewCount> loader)
        {

        }
    }
}
