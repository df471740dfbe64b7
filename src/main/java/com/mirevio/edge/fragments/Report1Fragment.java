package com.mirevio.edge.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * The "REPORT" page that ReportFragment puts in one_container. It places the report's panels in
 * its containers through the activity's FragmentManager, where ReportActivity looks them up: open
 * house flyer (type 3) and seller buydown (type 1) fill left_container; the other types show the
 * user card, the contact, the summary table and the button panel. report_container lies over all
 * of them for the detail screens.
 */
public class Report1Fragment extends Fragment implements ReportLoadTask.ReportReceiver {

    private static final String LOG_TAG = "Report1Fragment";
    private static final String SHORT_URL_KEY = "ShortUrl";
    private static final String HAS_VIDEO_KEY = "ReportHasVideo";
    private static final int[] PANEL_CONTAINERS = {R.id.left_container, R.id.contact_container,
            R.id.summary_table_view_container, R.id.right_container};

    private String shortUrl = null;
    private boolean bHasVideo = false;
    private ReportLoadTask currentReportTask = null;
    private ProgressDialog currentProgressDialog = null;

    public Report1Fragment() {
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public void setHasVideo(boolean hasVideo) {
        this.bHasVideo = hasVideo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            shortUrl = savedInstanceState.getString(SHORT_URL_KEY);
            bHasVideo = savedInstanceState.getBoolean(HAS_VIDEO_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SHORT_URL_KEY, shortUrl);
        outState.putBoolean(HAS_VIDEO_KEY, bHasVideo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report1, container, false);

        int panelVisibility = isFlyer() ? View.GONE : View.VISIBLE;
        rootView.findViewById(R.id.contact_container).setVisibility(panelVisibility);
        rootView.findViewById(R.id.summary_table_view_container).setVisibility(panelVisibility);
        rootView.findViewById(R.id.right_container).setVisibility(panelVisibility);

        rootView.findViewById(R.id.report_menu_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuOptions();
            }
        });

        // While a detail screen is open in report_container it covers the page and takes its
        // touches.
        final ViewGroup details = (ViewGroup) rootView.findViewById(R.id.report_container);
        details.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                details.setBackgroundColor(Color.WHITE);
                details.setClickable(true);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // The removed child is still counted here.
                if (details.getChildCount() <= 1) {
                    details.setBackgroundColor(Color.TRANSPARENT);
                    details.setClickable(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the transactions already pending, also those committed before this runs: one of them (a live highlight's
        // summary screen) may replace this page, and its panels would then find no container.
        view.post(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        });
    }

    /**
     * The panels live in this page's view, so they leave with it (e.g. when a summary screen
     * replaces this page) and showPanels puts them back when the view is made again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.isDestroyed() || fm.isStateSaved())
            return;
        FragmentTransaction ft = fm.beginTransaction();
        for (int id : PANEL_CONTAINERS) {
            Fragment f = fm.findFragmentById(id);
            if (f != null)
                ft.remove(f);
        }
        ft.commitAllowingStateLoss();
    }

    private boolean isFlyer() {
        Report report = ((ReportActivity) getActivity()).getReport();
        return report != null && (report.getReportType() == 3 || report.getReportType() == 1);
    }

    private void showPanels() {
        ReportActivity activity = (ReportActivity) getActivity();
        if (activity == null || activity.isFinishing() || activity.getReport() == null)
            return;

        // replace() drops whatever an earlier view of this page left in the same container.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        int reportType = activity.getReport().getReportType();
        if (reportType == 3) {
            ft.replace(R.id.left_container, new OHFFragment());
        } else if (reportType == 1) {
            ft.replace(R.id.left_container, new SBDFragment());
        } else {
            ft.replace(R.id.left_container, new UserInfoFragment());
            ft.replace(R.id.contact_container, new ContactInfoFragment());
            ft.replace(R.id.summary_table_view_container, TableViewFragment.createInstance(1));
            ft.replace(R.id.right_container, new TcaRvoRightFragment());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Redraws the panels from ReportActivity.getReport(), after the activity reloaded the report.
     */
    public void refreshData() {
        // A summary screen committed before the reload replaces this page first, so its panels are not put in a gone view.
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().executePendingTransactions();
        if (getView() == null)
            return;
        showPanels();
    }

    /**
     * Applies pending highlight actions to the summary table and redraws it.
     */
    public void showTableView() {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                Fragment f = ((ReportActivity) activity).getSupportFragmentManager().findFragmentById(R.id.summary_table_view_container);
                if (f instanceof TableViewFragment && f.getView() != null)
                    ((TableViewFragment) f).synch();
            }
        });
    }

    private void showMenuOptions() {
        final ReportActivity activity = (ReportActivity) getActivity();
        DataUtils labels = DataUtils.getInstance();

        List<String> items = new ArrayList<>();
        items.add(labels.getNonServiceLabelGetViewAnotherReport());
        items.add(labels.getNonServiceLabelDisclosureButtonText());
        items.add(labels.getNonServiceLabelShareLinkText());
        items.add(labels.getNonServiceLabelGetTutorial());
        // The video entry is offered only when the report has a video page.
        if (bHasVideo)
            items.add(labels.getMenuLabelWatchNow());

        new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent i = new Intent(activity, MainActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                break;
                            case 1:
                                activity.showDisclaimer(false);
                                break;
                            case 2:
                                activity.shareReportClicked(null);
                                break;
                            case 3:
                                // Added over this page with a back stack entry, so Back closes it.
                                activity.getSupportFragmentManager().beginTransaction()
                                        .add(R.id.one_container, new EdgeTutorialFragment())
                                        .addToBackStack(null)
                                        .commitAllowingStateLoss();
                                break;
                            case 4:
                                activity.showVideoConfirmationDialog();
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Reloads the report from the short URL, e.g. after the disclaimer switched the language. The
     * panels are redrawn with the new labels once it arrives.
     */
    public void loadReport(boolean hasVideo) {
        DataUtils.tempReport = null;
        DataUtils.mLastUpdateDate = null;

        if (currentReportTask != null)
            currentReportTask.cancel();

        dismissLoading();
        currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
        currentProgressDialog.setMessage("Getting the report with translations");
        currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        currentProgressDialog.setTitle("Please Wait...");
        currentProgressDialog.setCanceledOnTouchOutside(true);
        currentProgressDialog.show();

        currentReportTask = new ReportLoadTask(shortUrl, false, hasVideo, this, false);
        currentReportTask.start();
    }

    @Override
    public void onDestroy() {
        if (currentReportTask != null)
            currentReportTask.cancel();
        currentReportTask = null;
        dismissLoading();
        super.onDestroy();
    }

    private void dismissLoading() {
        if (currentProgressDialog != null && currentProgressDialog.isShowing())
            currentProgressDialog.dismiss();
        currentProgressDialog = null;
    }

    @Override
    public void handleReport(String json) {
    }

    @Override
    public void handleReport(final String sReport, final ReportFlags flags, final String url, final boolean isDev, final boolean hasVideo) {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the live task's answer counts.
                if (currentReportTask == null || currentReportTask.isCancelled()) {
                    currentReportTask = null;
                    dismissLoading();
                    return;
                }
                currentReportTask = null;
                dismissLoading();
                if (sReport == null)
                    return;

                try {
                    DataUtils.tempReport = new Report(sReport, flags, url, isDev);
                    DataUtils.getInstance().setTranslationTags();
                } catch (Exception ex) {
                    Log.d(LOG_TAG, "Could not read the reloaded report");
                    return;
                }
                refreshData();
            }
        });
    }
}
