/*
 * Hosts a report screen by inflating a container layout. On first creation only, it adds a
 * Report1Fragment into the one_container slot and passes on the short URL and video flag.
 * setShortUrl and setHasVideo must be called before the view is created, or their values never
 * reach the child.
 */
package com.mirevio.edge.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;

public class ReportFragment extends Fragment {


    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Null until setShortUrl is called; it is forwarded to the child fragment as is.
     */
    private String shortUrl = null;

    private boolean mHasVideo = false;

    public ReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_report, container, false);

        ReportActivity activity = ((ReportActivity) getActivity());
        activity.getReport().getReportType();

        // Load Report 1 Fragment
        if (savedInstanceState == null) {

            // Skips the add while the activity is closing.
            if (!activity.isFinishing()) {
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                Report1Fragment f = new Report1Fragment();
                f.setShortUrl(shortUrl);
                f.setHasVideo(getHasVideo());

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.add(R.id.one_container, f);
                // Allows the add even after the activity state has been saved; the add is then
                // lost if that saved state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        return rootView;
    }

    /**
     * Rebuilds the options menu each time this screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity)getActivity()).supportInvalidateOptionsMenu();
    }

    public void setShortUrl( String url ) {
        this.shortUrl = url;
    }

    public void setHasVideo(boolean bHasVideo) {this.mHasVideo = bHasVideo; }

    public boolean getHasVideo() { return this.mHasVideo; }
}
