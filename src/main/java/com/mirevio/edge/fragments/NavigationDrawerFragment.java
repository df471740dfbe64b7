package com.mirevio.edge.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.adapter.DrawerAdapter;
import com.mirevio.edge.adapter.DrawerItem;
import com.mirevio.edge.utils.EdgeUtils;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Host view that holds drawer_layout. It must be set through setView before onCreateView runs,
     * because onCreateView reads it straight away.
     */
    View parentView = null;
    /**
     * Context for the drawer adapter. setUp casts it to Activity, so it must be an Activity and
     * must be set before onCreateView.
     */
    Context parentActivity = null;

    public NavigationDrawerFragment() {
        }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setUp runs before the list is inflated, so mDrawerListView is still null while it runs.
        // setUp looks up drawer_layout under parentView by itself.
        setUp(parentView, (DrawerLayout) parentView.findViewById(R.id.drawer_layout));

        // the inflated layout is the drawer list itself
        mDrawerListView = (ListView) inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false);
        // Clicks use mDrawerLayout, so this listener depends on setUp above having run.
        mDrawerListView.setOnItemClickListener(new DrawerItemClickListener());

        // Needs mDrawerListView and parentActivity in place, so it has to follow the inflate.
        setupUI();
        return mDrawerListView;
    }

    public void setView( View view ) {
        parentView = view;
    }

    public void setActivity( Context activity ) {
        parentActivity = activity;
    }

    /**
     * Items are built in this order, and the click switch relies on positions matching it: view
     * another report, disclosure, share, tutorial.
     */
    public void setupUI() {

        mDrawerListView.setAdapter( new DrawerAdapter(parentActivity, (DrawerItem.getItems(getResources().getString(R.string.view_another_report),
                getResources().getString(R.string.action_disclosure), getResources().getString(R.string.action_share),
                        getResources().getString(R.string.edge_tutorial)))));

    }


    /**
     * Only position 0 has its own action. Every click, handled or not, ends by closing the drawer.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (position) {

                case 0 :
                    EdgeUtils.DisplayGenericToast(getActivity(), "Select 1", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);

                    break;

            }

            // any drawer item click closes the drawer
            mDrawerLayout.closeDrawer(mDrawerListView);
        }
    }


    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerListView;
    private View mFragmentContainerView;

    private int mCurrentSelectedPosition = 0;

    /**
     * fragmentView is the host view that holds drawer_layout. isDrawerOpen and selectItem address
     * the start drawer by gravity.
     */
    public void setUp(View fragmentView, DrawerLayout drawerLayout) {
        mFragmentContainerView = fragmentView;

        mDrawerLayout = (DrawerLayout) fragmentView.findViewById(R.id.drawer_layout);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {

            }
        });

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(


                (Activity) parentActivity,                    /* host Activity */
                mDrawerLayout,           /* DrawerLayout object */
                null,                  /* no Toolbar */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };

        // The toggle becomes the drawer listener only here, after it is built. At the earlier call
        // the field has not been assigned yet.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Returns false, rather than throwing, when setUp has not run.
     */
    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }


    /**
     * Each step is null-guarded. Called before setUp or inflation, it only records the position.
     */
    private void selectItem(int position) {
        mCurrentSelectedPosition = position;
        if (mDrawerListView != null) {
            mDrawerListView.setItemChecked(position, true);
        }
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // mDrawerToggle exists only after setUp, so a configuration change before that throws.
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires an AppCompatActivity host. The result is null when the activity has no action bar.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }
}
