/*
 * Builds and drives one custom alert dialog inflated from the mc_dialog layout. The constructor
 * sets the title, subtitle, action text and font, and decides how many of five numbered buttons
 * stay visible. Callers then wire buttons with setButton1–5 and the display/show methods before
 * calling show(). Every view method reaches the layout through a weak reference and returns
 * quietly once it is cleared. Some methods turn the same dialog into other modes in place, such as
 * the client edit/delete/copy menu or the copy-destination choice, and several actions open
 * confirmation dialogs that call DataUtils, CompanionUtils or Worker. dismiss() closes the dialog
 * and drops every reference, which ends the builder's use.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Owns a single AlertDialog and its inflated layout; one instance serves one dialog from
 * construction to dismiss().
 */
public class MCDialogBuilder {
    /**
     * The dialog (which holds its view) is also held strongly until dismiss(), so a garbage
     * collection before show() can't take it. Each method still checks get() for null.
     */
    private WeakReference<View> mRootViewRef = null;
    /**
     * show() and dismiss() read the dialog through this reference rather than through mDialog.
     */
    private WeakReference<AlertDialog> mDialogRef = null;
    /**
     * Strong hold that keeps the weakly referenced dialog and its view reachable until dismiss()
     * sets it to null.
     */
    private AlertDialog mDialog;
    /**
     * Kept so the confirmation and result dialogs in displayDeleteOption can be built after the
     * constructor returns.
     */
    Context mContext = null;
    /**
     * When true, a touch outside cancels the dialog; the same flag is reused for the progress
     * dialog shown while deleting a client.
     */
    boolean bNonModal = true;

    /**
     * numOfButtons picks which numbered buttons stay visible (see the switch); bNonModal decides
     * whether a touch outside cancels.
     */
    public MCDialogBuilder(Context context, String title, String subtitle, String actionText, int numOfButtons, boolean bNonModal) {
        AlertDialog dialog = new AlertDialog
                .Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .create();
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.mc_dialog, null);
        dialog.setView(rootView);
        this.bNonModal = bNonModal;
        // Applied before show(), so the cancel-on-outside-touch rule is fixed for this dialog's
        // whole life.
        dialog.setCanceledOnTouchOutside(this.bNonModal);
        mDialogRef = new WeakReference<>(dialog);
        mDialog = dialog;
        mRootViewRef = new WeakReference<>(rootView);
        // The font is loaded from assets on each construction and applied to every text view and
        // numbered button below.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/InterVariable.ttf");

        // Small hack to apply font to the body of the alert.
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        TextView subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
        TextView actionTextView = (TextView) rootView.findViewById(R.id.action_text);
        Button button1 = (Button) rootView.findViewById(R.id.button1);
        Button button2 = (Button) rootView.findViewById(R.id.button2);
        Button button3 = (Button) rootView.findViewById(R.id.button3);
        Button button4 = (Button) rootView.findViewById(R.id.button4);
        Button button5 = (Button) rootView.findViewById(R.id.button5);

        titleView.setText(title);
        titleView.setTypeface(face);
        subTitleView.setText(subtitle);
        subTitleView.setTypeface(face);
        actionTextView.setText(actionText);
        actionTextView.setTypeface(face);
        button1.setTypeface(face);
        button2.setTypeface(face);
        button3.setTypeface(face);
        button4.setTypeface(face);
        button5.setTypeface(face);

        // Hide the buttons beyond the requested count; 5 and 6 select special layouts.
        switch (numOfButtons){
            // Zero leaves all five buttons visible, as does any value not listed here, such as 7
            // or a negative number.
            case 0:
                break;
            case 1:
                button2.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);
                button4.setVisibility(View.GONE);
                button5.setVisibility(View.GONE);
                break;
            case 2:
                button3.setVisibility(View.GONE);
                button4.setVisibility(View.GONE);
                button5.setVisibility(View.GONE);
                break;
            case 3:
                button4.setVisibility(View.GONE);
                button5.setVisibility(View.GONE);
                break;
            case 4:
                button5.setVisibility(View.GONE);
                break;
            // Five keeps buttons 1, 2 and 4, plus button 3 when DataUtils.isEncompassImport is
            // set, so the visible count is 3 or 4.
            case 5:
                // Button 3 is only shown for Encompass imports.
                if (!DataUtils.isEncompassImport) {
                    button3.setVisibility(View.GONE);
                }
                button5.setVisibility(View.GONE);
                break;
            // Six is a special layout that keeps only buttons 2 and 4, not the first two.
            case 6:
                button1.setVisibility(View.GONE);
                button3.setVisibility(View.GONE);
                button5.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Delegates straight to DataUtils; nothing shown in this class calls it.
     */
    private boolean isUserBetaCustomer() {
        return DataUtils.isUserBetaCustomer();
    }

    /**
     * Reveals only the copy button. Tapping it turns this same dialog into the copy-destination
     * choice, passing the two listeners on, rather than opening a second dialog.
     */
    public void showCopyAnalysis(View.OnClickListener curClientViewListener, View.OnClickListener newClientViewListener) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        Button button;
        button = (Button)rootView.findViewById(R.id.copy_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCopyAnalysisAction(curClientViewListener, newClientViewListener);
            }
        });
    }

    public void showEditAction(String btnText, View.OnClickListener clickListener) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        Button button;
        button = (Button)rootView.findViewById(R.id.edit_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(clickListener);
        button.setText(btnText);
        button.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Turns the dialog into the client or partner action menu: edit, delete, add, copy and
     * delete-analysis are made visible and wired. showingClients switches the labels between
     * Client and Partner. The original search terms and showtabs are kept only to rebuild the
     * search results after a delete.
     */
    public void showEditSearchAction(final String origFirstName,
                                     final String origLastName,
                                     final String origEmail,
                                     final String fullName,
                                     final FragmentActivity activity,
                                     final Boolean showingClients,
                                     View.OnClickListener clickListener,
                                     final int analysisID,
                                     final int contactID,
                                     View.OnClickListener addClientListener,
                                     final View.OnClickListener curClientViewListener,
                                     final View.OnClickListener newClientViewListener,
                                     final Boolean showtabs) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        Button editButton, deleteButton, addButton, copyButton, deleteAnalysisButton;
        editButton = (Button)rootView.findViewById(R.id.edit_button);
        deleteButton = (Button)rootView.findViewById(R.id.delete_button);
        addButton = (Button)rootView.findViewById(R.id.add_button);
        copyButton = (Button)rootView.findViewById(R.id.copy_button);
        deleteAnalysisButton = (Button)rootView.findViewById(R.id.deleteAnalysis_button);

        // Now set the relevant ones to visible.
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(clickListener);
        // showingClients is a Boolean that is auto-unboxed here and below, so it must not be null.
        editButton.setText(showingClients ? "Edit Client" : "Edit Partner");
        editButton.setTypeface(null, Typeface.BOLD);

        deleteButton.setText(showingClients ? "Delete Client" : "Delete Partner");
        deleteButton.setTypeface(null, Typeface.BOLD);
        deleteButton.setVisibility(View.VISIBLE);

        addButton.setVisibility(View.VISIBLE);
        addButton.setTypeface(null, Typeface.BOLD);

        copyButton.setVisibility(View.VISIBLE);
        copyButton.setTypeface(null, Typeface.BOLD);

        deleteAnalysisButton.setVisibility(View.VISIBLE);
        deleteAnalysisButton.setTypeface(null, Typeface.BOLD);

        // Delete first asks for confirmation in a separate dialog built on the activity, leaving
        // this dialog open underneath until an answer is chosen.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle(showingClients ? "Delete Client" : "Delete Partner")
                        .setMessage("Delete all presentations and for for " + fullName + "?")
                        .setPositiveButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dismiss();
                            }
                        })
                        .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Any progress dialog already held in the shared DataUtils slot is
                                // closed and cleared first, so the slot holds only the new
                                // delete-progress dialog.
                                if (DataUtils.getInstance().progressDialog != null) {
                                    DataUtils.getInstance().progressDialog.dismiss();
                                    DataUtils.getInstance().progressDialog = null;
                                    Log.d("SearchResultsCallback", "Dismissing Progress Dialog");
                                }
                                // Creating and showing the progress dialog is handed to
                                // Worker.doWork, while the code below carries on with the delete
                                // and navigation.
                                Worker.doWork(new Runnable() {
                                    @Override
                                    public void run() {
                                        DataUtils.getInstance().progressDialog = new ProgressDialog(activity, R.style.MCAlertDialogStyle);
                                        DataUtils.getInstance().progressDialog.setMessage(showingClients ? "Deleting Client" : "Deleting Partner");
                                        DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                        DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                                        DataUtils.getInstance().progressDialog.setIndeterminate(true);
                                        DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(bNonModal);
                                        DataUtils.getInstance().progressDialog.show();
                                    }
                                });
                                dismiss();
                                // The contact is deleted before the results screen is rebuilt, so
                                // the new SearchResultsFragment is created after the deletion.
                                DataUtils.deleteContact(contactID);
                                // The bundle carries the original first name, last name, email and
                                // the two flags, so the replacement search results use the same
                                // query as before.
                                Bundle bundle = new Bundle();
                                bundle.putString("ArgFirstName", origFirstName);
                                bundle.putString("ArgLastName", origLastName);
                                bundle.putString("ArgEmail", origEmail);
                                bundle.putBoolean("ShowClientsVal", showingClients);
                                bundle.putBoolean("AllowTablets", showtabs);
                                Fragment searchFrag = new SearchResultsFragment();
                                searchFrag.setArguments(bundle);
                                // Replacing the fragment in R.id.container swaps the current
                                // screen for fresh results.
                                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, searchFrag).commit();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        addButton.setOnClickListener(addClientListener);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCopyAnalysisAction(curClientViewListener, newClientViewListener);
            }
        });

        // Deletes the analysis by analysisID and closes the dialog at once, with no confirmation
        // step, unlike contact delete.
        deleteAnalysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataUtils.deleteAnalysis(analysisID);
                dismiss();
            }
        });
    }

    /**
     * Switches the dialog to the copy-destination step. It hides every action button, all five
     * numbered buttons and the action text, rewrites the subtitle as the question, and shows the
     * current-client and new-client buttons. The title is left as it was.
     */
    public void showCopyAnalysisAction(View.OnClickListener curClientViewListener, View.OnClickListener newClientViewListener) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        // Hide all options first.
        Button button;
        button = (Button)rootView.findViewById(R.id.edit_button);
        button.setVisibility(View.GONE);
        button = (Button)rootView.findViewById(R.id.delete_button);
        button.setVisibility(View.GONE);
        button = (Button)rootView.findViewById(R.id.add_button);
        button.setVisibility(View.GONE);
        button = (Button)rootView.findViewById(R.id.copy_button);
        button.setVisibility(View.GONE);
        button = (Button)rootView.findViewById(R.id.deleteAnalysis_button);
        button.setVisibility(View.GONE);

        // Hiding Buttons from 1-5
        button  = (Button)rootView.findViewById(R.id.button1);
        button.setVisibility(View.GONE);
        button  = (Button)rootView.findViewById(R.id.button2);
        button.setVisibility(View.GONE);
        button  = (Button)rootView.findViewById(R.id.button3);
        button.setVisibility(View.GONE);
        button  = (Button)rootView.findViewById(R.id.button4);
        button.setVisibility(View.GONE);
        button  = (Button)rootView.findViewById(R.id.button5);
        button.setVisibility(View.GONE);

        TextView subTitleView;
        TextView actionTextView = (TextView) rootView.findViewById(R.id.action_text);
        actionTextView.setVisibility(View.GONE);
        subTitleView = (TextView) rootView.findViewById(R.id.sub_title);
        subTitleView.setText("How would you like to copy this analysis? Copy analysis to:");

        // Now set the relevant ones to visible.
        Button currentClientCopyButton = (Button)rootView.findViewById(R.id.currentClientCopy_button);
        Button newClientCopyButton = (Button)rootView.findViewById(R.id.newClientCopy_button);
        currentClientCopyButton.setVisibility(View.VISIBLE);
        newClientCopyButton.setVisibility(View.VISIBLE);

        // The caller's listeners decide what each destination does; this class only shows the two
        // choices.
        currentClientCopyButton.setOnClickListener(curClientViewListener);
        newClientCopyButton.setOnClickListener(newClientViewListener);
    }

    /**
     * The change listener is attached even when show is false, so a hidden checkbox keeps it.
     */
    public void displayVideoLoopOption(boolean show, CompoundButton.OnCheckedChangeListener listener) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        CheckBox videoLoop = (CheckBox)rootView.findViewById(R.id.video_loop);
        videoLoop.setVisibility(show ? View.VISIBLE : View.GONE);
        videoLoop.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows or hides the trash icon. Tapping it asks whether to delete outFile, then reports
     * success or failure in a new dialog.
     */
    public void displayDeleteOption(boolean show, int id, int type, final File outFile) {
        final View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        ImageView trashButton = (ImageView)rootView.findViewById(R.id.trash_button);
        trashButton.setVisibility(show ? View.VISIBLE : View.GONE);
        trashButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The confirmation dialog is built inside a Runnable given to Worker.doWork, using
                // mContext from the constructor.
                Worker.doWork(new Runnable() {
                    public void run() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        builder.setTitle("Delete Video?").setMessage("Would you like to delete the video just created?")
                                .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int which) {
                                        // CompanionUtils.deleteVideoFile returns whether the file
                                        // was removed, and that result picks the message dialog.
                                        // This builder's dialog is dismissed in both cases.
                                        if (CompanionUtils.deleteVideoFile(outFile)) {
                                            // Success
                                            new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Video Deleted")
                                                    .setMessage("Your recorded video successfully deleted.")
                                                    .setPositiveButton("OK", null)
                                                    .setCancelable(true)
                                                    .create()
                                                    .show();
                                        } else {
                                            // Fail
                                            new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("Error Deleting Video")
                                                    .setMessage("Unable to delete Your recorded video.")
                                                    .setPositiveButton("OK", null)
                                                    .setCancelable(true)
                                                    .create()
                                                    .show();
                                        }
                                        dismiss();
                                    }
                                })
                                .setPositiveButton("No", null);
                        builder.create().show();
                    }
                });
            }
        });
    }

    /**
     * Turns a name made only of digits and dashes into a GUID looked up in DataUtils, and
     * otherwise returns the name unchanged. String.matches must cover the whole string, so
     * "12-3-4" qualifies, as does a name ending in one of v, | or V. Example: "12-3-4" splits into
     * first "12", second 3 and third 4, then calls DataUtils.getReportGUID(3, 4, 12). Missing
     * parts stay 0, so "12" calls it with (0, 0, 12).
     */
    private String getReportGUID(String reportName) {
        String[] parts = reportName.split("-");
        if ((reportName.matches("^[0-9-]+")) || (reportName.matches("^[0-9-]+[v|V]"))) {
            String first = "";
            int second = 0;
            int third = 0;
            // Only the first three dash-separated parts are read; any further parts fall to the
            // default case and are ignored.
            for (int k = 0; k < parts.length; k++) {
                switch (k) {
                    case 0: {
                        first = parts[0];
                        break;
                    }
                    case 1: {
                        second = Integer.valueOf(parts[1]).intValue();
                        break;
                    }
                    case 2: {
                        third = Integer.valueOf(parts[2]).intValue();
                        break;
                    }
                    default:
                        break;
                }
            }
            String reportGUID = DataUtils.getReportGUID(second, third, Integer.parseInt(first));
            // A null or empty lookup result keeps the original name, so the caller always gets a
            // non-null string back.
            if ((reportGUID != null) && (reportGUID.length() > 0)) {
                reportName = reportGUID;
            }
        }
        return reportName;
    }

    /**
     * Shows the share icon. Tapping it resolves the report's GUID from its name, fetches a short
     * URL for it, and offers it through the system share chooser.
     */
    public void displayShareOption(final Context context, final String reportName) {
        View rootView = mRootViewRef.get();
        if (rootView == null) {return;}
        final ImageView share_short_url = (ImageView)rootView.findViewById(R.id.action_share_short_url);
        share_short_url.setVisibility(View.VISIBLE);
        share_short_url.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The GUID lookup, short-URL fetch and chooser launch all run inside the Runnable
                // handed to Worker.doWork.
                Worker.doWork(new Runnable() {
                    public void run() {
                        String reportGUID = DataUtils.getInstance().getReportGUIDFromReportName(reportName);
                        String shortUrl = DataUtils.getInstance().getShortUrl(reportGUID);
                        // A plain-text ACTION_SEND intent: the subject is DataUtils' report
                        // subject line and the body is just the short URL.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", DataUtils.getInstance().getNonServiceLabelShortURLReportSubject());
                        intent.putExtra("android.intent.extra.TEXT", shortUrl);
                        // The context passed to this method is used here, not mContext.
                        context.startActivity(Intent.createChooser(intent, "Share using"));
                    }
                });
            }
        });
    }

    /**
     * CompoundButton.setChecked calls the listener set by displayVideoLoopOption whenever the
     * state actually changes, so calling this after wiring the listener also triggers it.
     */
    public void setVideoLoop(boolean checked) {
        View rootView = mRootViewRef.get();
        if (rootView == null) { return; }

        CheckBox videoLoop = (CheckBox) rootView.findViewById(R.id.video_loop);
        videoLoop.setChecked(checked);
    }


    /**
     * The five setters differ only in the view id they pass to setButton.
     */
    public void setButton1(String text, Object tag, View.OnClickListener clickListener) {
        setButton(R.id.button1, text, tag, clickListener);
    }

    public void setButton2(String text, Object tag, View.OnClickListener clickListener) {
        setButton(R.id.button2, text, tag, clickListener);
    }

    public void setButton3(String text, Object tag, View.OnClickListener clickListener) {
        setButton(R.id.button3, text, tag, clickListener);
    }

    public void setButton4(String text, Object tag, View.OnClickListener clickListener) {
        setButton(R.id.button4, text, tag, clickListener);
    }
    public void setButton5(String text, Object tag, View.OnClickListener clickListener) {
        setButton(R.id.button5, text, tag, clickListener);
    }

    /**
     * Sets text, tag and click listener but leaves visibility alone; the constructor's
     * numOfButtons has already decided which buttons appear. The tag lets one shared listener tell
     * buttons apart through view.getTag().
     */
    private void setButton(int buttonId, String text, Object tag, View.OnClickListener clickListener) {
        View rootView = mRootViewRef.get();
        if (rootView == null) { return; }
        Button button = (Button)rootView.findViewById(buttonId);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(clickListener);
    }

    /**
     * The dialog is shown only if the weak reference still holds it.
     */
    public void show() {
        AlertDialog dialog = mDialogRef.get();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Closes the dialog if it is still held, then clears the dialog reference, the view reference
     * and the strong hold. After this the builder has no dialog, so a new builder is needed to
     * show one again.
     */
    public void dismiss() {
        AlertDialog dialog = mDialogRef.get();
        if (dialog != null) {
            dialog.dismiss();
        }
        mDialogRef = null;
        mRootViewRef = null;
        mDialog = null;
    }
}
