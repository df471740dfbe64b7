/*
 * Takes a remote request to record a video for one report and carries it through to an S3 upload.
 * onCreate reads the report name from the arguments and pulls the client id and contact id from
 * its dash-separated tokens. A worker thread then checks whether the signed-in user's full client
 * or partner search holds that contact, and a loader fetches the recent clients or partners;
 * recording starts if either check finds the contact. Recording runs in EdgeVideoRecorderActivity
 * once camera and microphone are granted, and onActivityResult uploads the returned file after
 * looking up a short URL, saves the outcome in the user's report setting and returns to the admin
 * menu. State is shared through fields such as clientId, videoFileName, bSearchAllContactId and
 * bUploadDone, and through DataUtils statics and its shared progress dialog.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.mirevio.edge.MainActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.EdgeVideoRecorderActivity;
import com.mirevio.edge.mccompanion.adapters.ClientPartnerInfo;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.RecentClient;
import com.mirevio.edge.webservices.MCEdgeService.RecentPartner;
import com.mirevio.edge.webservices.MCEdgeService.SearchAnalysisRequest;
import com.mirevio.edge.webservices.MCEdgeService.UserAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserPartnerAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.UserReportSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentClient;
import com.mirevio.edge.webservices.MCEdgeService.VectorRecentPartner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose onCreate starts the whole flow. It needs a "VideoOutputFile" argument, a
 * MainActivity host on tablets and an AppCompatActivity with a support action bar when the options
 * menu is built.
 */
public class AutoVideoRecorder extends Fragment {
    /**
     * Rebuilt by setAmazonS3Client before every upload and then handed to TransferUtility.
     */
    AmazonS3 s3;
    /**
     * Report name plus ".mp4", set in onCreate; every path that starts recording first checks that
     * it is non-empty.
     */
    String videoFileName = null;
    /**
     * Raw report name, dash-separated with token 0 as the analysis id and token 2 as the report
     * type besides the client and contact ids, e.g. "12-0-5-345".
     */
    String reportStr = null;
    /**
     * A value of 0 selects the client lists and any other value the partner lists; the same number
     * is also sent to the recorder as the report type.
     */
    int  clientId    = 0;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults[0] as RECORD_AUDIO and
     * grantResults[1] as CAMERA.
     */
    String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};
    /**
     * Request code that onActivityResult matches before it uploads the recorder's output.
     */
    protected static final int AUTO_VIDEO_INTENT = 3;
    public static final int CAMERA_REQUEST_PERMISSIONS = 1;
    /**
     * Set once onCreate has installed the admin layout; onCreateOptionsMenu checks it so the
     * content view is not replaced a second time.
     */
    boolean containerPresent = false;
    /**
     * Cleared before each upload and set by the first progress report that reaches the full size,
     * so the success steps run once per upload even when more full-size reports arrive.
     */
    private boolean bUploadDone = false;
    /**
     * Written on the worker thread before any loader starts and read in both onLoadFinished
     * callbacks.
     */
    private boolean bSearchAllContactId = false;
    List<ClientPartnerInfo> mSearchResults = new ArrayList<ClientPartnerInfo>();

    private static final String TAG = "AVR";

    /**
     * Phones are forced to portrait and tablets are locked through MainActivity, so the cast fails
     * if a tablet hosts this fragment in another activity.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().setTheme(R.style.MCAdminTheme);
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((MainActivity)getActivity()).lockOrientation();
        }

        if (!containerPresent) {
            getActivity().setContentView(R.layout.activity_admin_launcher);
            containerPresent = true;
        }
        Bundle bundle = getArguments();

        // A missing key leaves reportStr null, which makes videoFileName "null.mp4" and makes the
        // split in getRemoteVideoRecordingInfo throw.
        reportStr         = bundle.getString("VideoOutputFile");
         videoFileName = (reportStr + ".mp4");

        // The bare name is parsed, so a contact id in the last token carries no ".mp4" suffix.
        getRemoteVideoRecordingInfo(reportStr);
    }

    /**
     * Parses the name, shows the shared wait dialog, runs the full search off the main thread and
     * then starts one loader; whichever onLoadFinished runs dismisses the dialog.
     */
    private void getRemoteVideoRecordingInfo(String videoFileName) {

        // Report name tokens: [1] is the client id, [3] the contact id
        String[] tokens = videoFileName.split("-");
        String contactId = null;
        // Example: "12-0-5-345" gives clientId 0 and contactId "345". With fewer than four tokens
        // contactId stays null and the parseInt below throws, and a non-numeric second token
        // throws in Integer.valueOf.
        for(int i=0; i< tokens.length; i++) {
            if (i==1) {
                clientId = Integer.valueOf(tokens[1]);
            }else if(i==3){
                contactId = tokens[3];
            }
        }


        // userId reaches onCreateLoader only through this bundle.
        final Bundle bundle = new Bundle();
        bundle.putInt("USERID", DataUtils.getInstance().userId);

        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {

                // A dialog still held in the shared DataUtils slot is closed first, so the slot
                // only ever holds this one for the loader callbacks to close.
                if(DataUtils.getInstance().progressDialog != null && DataUtils.getInstance().progressDialog.isShowing() ){
                    DataUtils.getInstance().progressDialog.dismiss();
                    DataUtils.getInstance().progressDialog = null;
                    Log.d("DataUtils","Dismissing Progress Dialog");
                }

                DataUtils.getInstance().progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                DataUtils.getInstance().progressDialog.setMessage("Initiating Video Recording");

                DataUtils.getInstance().progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                DataUtils.getInstance().progressDialog.setTitle("Please Wait...");
                DataUtils.getInstance().progressDialog.setIndeterminate(false);
                // Touching outside closes the dialog early, but the slot keeps the reference until
                // a callback nulls it.
                DataUtils.getInstance().progressDialog.setCanceledOnTouchOutside(true);
                DataUtils.getInstance().progressDialog.show();

            }
        });
        // Runs on the worker, and either loader starts only after it. Both loader callbacks read the
        // result: a contact found here allows recording even when the recent list lacks it.
        // clientId 0 selects the client search, and any other value selects the partner search.
        // contactId must be a numeric fourth token.
        final int selectedContactId = Integer.parseInt(contactId);
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                // Blocking service call on the worker thread; a search that throws gives false,
                // the same as no match.
                bSearchAllContactId = isContactIdPresentInSearchAll(DataUtils.getInstance().userId, ((clientId != 0) ? false : true), selectedContactId);
                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been left while the search ran.
                        if (!isAdded()) {
                            return;
                        }
                        if (clientId == 0) {
                            // Loader id 0 serves both lists, and the callback object decides which
                            // list is fetched.
                            getLoaderManager().initLoader(0, bundle, new RecentClientsCallback1());
                        } else {
                            getLoaderManager().initLoader(0, bundle, new RecentPartnersCallback1());
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns the fourth dash token, or null when the name has fewer than four; callers parse it
     * as an int, so a non-numeric token throws there.
     */
    private String getContactId(String videoFileName) {
        String contactId = null;

        String[] tokens = videoFileName.split("-");
        if(tokens.length > 3)
            contactId = tokens[3];

        return contactId;
    }


    /**
     * Static, so the loader keeps no reference to the fragment; it fetches the user's recent
     * partners through the inherited mcService and keeps them in mData.
     */
    public static class RecentPartnerLoader1 extends MCBaseLoader<VectorRecentPartner>
    {
        private int userId;
        public RecentPartnerLoader1(Context context, int userid) {
            super(context);
            userId = userid;
        }

        @Override
        public VectorRecentPartner loadInBackground() {
            // Any service failure yields null, which the callback treats like a list without the
            // contact.
            try {
                mData = mcService.getRecentPartners(userId);
                return mData;
            }
            catch (Exception ex) {
                return null;
            }

        }
    }

    /**
     * Inner class, so it reads the fragment's clientId and bSearchAllContactId directly; used when
     * clientId is not 0.
     */
    public class RecentPartnersCallback1 implements LoaderManager.LoaderCallbacks<VectorRecentPartner>
    {

        @Override
        public Loader<VectorRecentPartner> onCreateLoader(int loaderId, Bundle bundle) {
            int userId = bundle.getInt("USERID");

            return new RecentPartnerLoader1(getActivity(), userId);
        }

        @Override
        public void onLoadFinished(Loader<VectorRecentPartner> loader, VectorRecentPartner data) {

            boolean bContactId = false;

            // The contact id comes from the static DataUtils.videoOutFileNeeded, not from this
            // fragment's arguments, so the check follows whatever that static holds when the load
            // ends.
            String contactIdStr = getContactId(DataUtils.videoOutFileNeeded);
            if(data != null && contactIdStr != null) {
                int contactId = Integer.parseInt(contactIdStr);
                // Linear scan that stops at the first matching contactId; with null data or no
                // contact id bContactId stays false.
                for (RecentPartner recent : data) {
                    if (recent.contactId == contactId) {
                        bContactId = true;
                        break;
                    }
                }
            }

            // Closes the wait dialog opened in getRemoteVideoRecordingInfo before either outcome
            // is shown.
            if(DataUtils.getInstance().progressDialog != null){
                DataUtils.getInstance().progressDialog.dismiss();
                DataUtils.getInstance().progressDialog = null;
                Log.d("DataUtils","Dismissing Progress Dialog");
            }


            // Only when both checks miss does the request stop, with a toast; otherwise recording
            // starts with clientId passed as the report type.
            if(!bContactId && !bSearchAllContactId)
                EdgeUtils.DisplayGenericToast(getActivity(), "The account you have logged into does not contain the correct report. Please logout and try a different account.", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
            else
                initiateRemoteVideoRecording(clientId);
        }

        @Override
        public void onLoaderReset(Loader<VectorRecentPartner> loader) {

        }
    }

    /**
     * Counterpart of RecentPartnerLoader1 that fetches the user's recent clients, used when
     * clientId is 0.
     */
    public static class RecentClientLoader1 extends MCBaseLoader<VectorRecentClient>
    {
        private int userId;
        public RecentClientLoader1(Context context, int userid) {
            super(context);
            userId = userid;
        }

        @Override
        public VectorRecentClient loadInBackground() {
            try {
                mData = mcService.getRecentClients(userId);
                return mData;
            }
            catch (Exception ex) {
                return null;
            }

        }
    }

    /**
     * Same check as RecentPartnersCallback1 over recent clients, but a miss shows a modal dialog
     * instead of a toast.
     */
    public class RecentClientsCallback1 implements LoaderManager.LoaderCallbacks<VectorRecentClient>
    {

        @Override
        public Loader<VectorRecentClient> onCreateLoader(int loaderId, Bundle bundle) {
            int userId = bundle.getInt("USERID");

            return new RecentClientLoader1(getActivity(), userId);
        }

        @Override
        public void onLoadFinished(Loader<VectorRecentClient> loader, final VectorRecentClient data) {

            boolean bContactId = false;

            String contactIdStr = getContactId(DataUtils.videoOutFileNeeded);
            if(data != null && contactIdStr != null) {
                int contactId = Integer.parseInt(contactIdStr);
                for (RecentClient recent : data) {
                    if (recent.contactId == contactId) {
                        bContactId = true;
                        break;
                    }
                }
            }
            if(DataUtils.getInstance().progressDialog != null){
                DataUtils.getInstance().progressDialog.dismiss();
                DataUtils.getInstance().progressDialog = null;
                Log.d("DataUtils","Dismissing Progress Dialog");
            }

                // On a miss the dialog cannot be cancelled, so OK is the only way out; it returns
                // to the admin menu with videoOutFileNeeded kept, unlike a cancelled recording.
                if(!bContactId && !bSearchAllContactId) {
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {

                            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                    .setTitle("Record Your Video")
                                    .setMessage("You were sent a request to create a MC video. But the account you have logged into does not contain the correct report. Please logout and try a different account.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            invokeRecentClientView(false);
                                        }
                                    }).setCancelable(false).create().show();
                        }
                    });

                }

            else
                initiateRemoteVideoRecording(clientId);
        }

        @Override
        public void onLoaderReset(Loader<VectorRecentClient> loader) {

        }
    }

    /**
     * reportType is passed to the recorder unchanged. Below API 23 runtime permissions do not
     * apply, so recording starts at once; from API 23 it starts here only if both permissions are
     * already granted, and otherwise onRequestPermissionsResult starts it once the user grants
     * them.
     */
    private void initiateRemoteVideoRecording(int reportType) {

        int retStatus = 1;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (videoFileName != null && !videoFileName.isEmpty()) {
                // The recorder receives the absolute path of the File that
                // CompanionUtils.getVideoFile returns for this name.
                File outputFile = CompanionUtils.getVideoFile(getActivity(), videoFileName);
                startAutoVideoRecording(outputFile.getAbsolutePath(), reportType);
            }
        }
        else {
            retStatus = setCameraPermissions();
            if (retStatus == 1) {
                if (videoFileName != null && !videoFileName.isEmpty()) {
                    File outputFile = CompanionUtils.getVideoFile(getActivity(), videoFileName);
                    startAutoVideoRecording(outputFile.getAbsolutePath(), reportType);
                }
            }
        }
    }

    /**
     * Passes the output path and report type under the same keys that onActivityResult reads back
     * from the result, and starts the recorder with AUTO_VIDEO_INTENT so the upload can follow.
     */
    protected void startAutoVideoRecording(String filename, int reptType)
    {
        Bundle bundle = new Bundle();
        bundle.putString("VideoOutputFile", filename);
        bundle.putInt("VideoReportType", reptType);

        Intent intent = null;
        // Both SDK branches target EdgeVideoRecorderActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            intent = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }
        else
        {
            intent = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, AUTO_VIDEO_INTENT);
    }

    /**
     * The "OK" label sits on the negative button and carries okListener, while the positive
     * "Cancel" button only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setNegativeButton("OK", okListener)
                .setPositiveButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns 1 only when CAMERA and RECORD_AUDIO are both granted. Every other path returns 0
     * after asking, either at once or after OK in the rationale dialog, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private int setCameraPermissions()
    {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            return 1;
        } else {
            // The rationale is shown when the system asks for it on either permission, such as
            // after an earlier denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {

                this.showMessageOKCancel("You need to allow access to Camera, Storage and Microphone.",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
                            }
                        });
                return 0;
            }

            // Reached on a first request, or when the system no longer offers a rationale.
            requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
        }
        return 0;
    }

    /**
     * Handles only CAMERA_REQUEST_PERMISSIONS. Recording starts with clientId as the report type
     * only when both entries are granted; any other answer shows the denial toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSIONS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Log.d("onRequestPermissions", "Android 6.0 and above permission granted");

                    if (videoFileName != null && !videoFileName.isEmpty()) {
                        File outputFile = CompanionUtils.getVideoFile(getActivity(), videoFileName);
                        startAutoVideoRecording(outputFile.getAbsolutePath(), clientId);
                    }

                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "CAMERA Permission Denied", Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
                break;
        }
    }

    /**
     * The output path comes from the recorder's result extras, not from videoFileName; bUploadDone
     * is reset so this upload's completion steps are not skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled recording returns to the admin menu and clears videoOutFileNeeded.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == AUTO_VIDEO_INTENT){
                if(data != null) {
                    if (data.hasExtra("VideoOutputFile")) {
                        // The file name must keep the dash-separated report form; with fewer than
                        // four tokens uploadVideo returns without uploading.
                        File f = new File(data.getStringExtra("VideoOutputFile"));
                        int reportType = data.getIntExtra("VideoReportType", 0);

                        bUploadDone = false;
                        uploadVideo(f);
                    }
                }
            }
        } else if(resultCode == Activity.RESULT_CANCELED) {
            invokeRecentClientView(true);
        }
    }

    /**
     * Does nothing once the fragment is detached. bResetVideo is true after a cancel or an upload
     * and false after a report miss, so the pending file name survives only a miss.
     */
    protected void invokeRecentClientView(boolean bResetVideo) {
        if(getActivity() != null) {
            DataUtils.bTryRecording = false;
            if (bResetVideo)
                DataUtils.videoOutFileNeeded = null;
            startActivity(new Intent(getActivity(), AdminLauncherActivity.class));
            AdminMenuFragment fragment = new AdminMenuFragment();
            // Removes this fragment and puts AdminMenuFragment into R.id.container of the current
            // activity, after AdminLauncherActivity has been started.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).replace(R.id.container, fragment).commit();
        }
    }

    /**
     * Offers upload, re-record, delete and a loop toggle for an existing video. It fetches the
     * report setting off the main thread and shows nothing when the service returns null; e.g.
     * "12-0-5-345.mp4" gives analysis id 12 and report type 5, and names with fewer than four
     * tokens are ignored.
     */
    protected void chooseVideoAction(final String customCoachTitle, final String customMcCoach, final File f) {
        String[] tokens = f.getName().split("-");
        if (tokens.length < 4) {
            return;
        }
        final int analysisId = Integer.parseInt(tokens[0]);
        final int reportType = Integer.parseInt(tokens[2]);
        Worker.doWork(new Runnable()
        {
            @Override
            public void run() {
                MCEdgeEditorService mcService = new MCEdgeEditorService();
                UserReportSetting reportSetting = mcService.getUserReportSetting(analysisId, reportType);
                if (reportSetting == null) {

                } else {
                    Worker.doWorkOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), customCoachTitle, customMcCoach, "WHAT DO YOU WANT TO DO:", 2, false);
                            // Each toggle is saved at once on a worker thread with a null short
                            // URL.
                            dialog.displayVideoLoopOption(true, new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                    Worker.doWork(new Runnable() {
                                        @Override
                                        public void run() {
                                            MCEdgeEditorService mcService = new MCEdgeEditorService();
                                            mcService.saveUserReportSetting(analysisId, reportType, null, isChecked, true, false);
                                        }
                                    });
                                }
                            });
                            dialog.setVideoLoop(reportSetting.repeatVideo);

                            dialog.displayDeleteOption(true, analysisId, reportType, f);

                            // Resets bUploadDone as onActivityResult does, so the completion steps
                            // run for this upload.
                            dialog.setButton1("UPLOAD SAVED VIDEO", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    bUploadDone = false;
                                    uploadVideo(f);
                                }
                            });
                            dialog.setButton2("RECORD NEW VIDEO", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Records again to the same path with clientId as the report
                                    // type, and the result returns through onActivityResult.
                                    startAutoVideoRecording(f.getAbsolutePath(), clientId);
                                }
                            });
                            dialog.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Same upload as uploadToS3Bucket without the short URL lookup: the setting is saved with a
     * null URL, the callbacks skip work once the screen is gone, and both result dialogs leave the
     * user on this screen.
     */
    protected void uploadVideoWithoutShortUrl(File f) {

        final String filename = f.getName();

        String[] tokens = f.getName().split("-");
        if(tokens.length < 4) return;
        int analysisId = Integer.parseInt(tokens[0]);

        int reporttype = Integer.parseInt(tokens[2]);

        setAmazonS3Client(CompanionUtils.getCredProvider(getActivity()));
        //Temp copy of the video that is being uploaded
        final File tempFile = CompanionUtils.saveTempFile(getActivity(), filename);


        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Shows the values given to setProgress and setMax, e.g. "2,048 KB / 5,120 KB".
                progressDialog.setProgressNumberFormat("%,1d KB / %,2d KB");

                progressDialog.setTitle("Uploading Video...");
                progressDialog.setMessage("Your Video Presentation is being uploaded to the Edge Server.");
                progressDialog.show();

                //Amazon Storage upload service provided by Amazon. Handles the upload and provides the listener.
                setAmazonS3Client(CompanionUtils.getCredProvider(getActivity()));

                TransferUtility transferUtility = new TransferUtility(s3, getActivity());

                //Code for uploading to Amazon Storage
                TransferObserver transferObserver = transferUtility.upload("videomobilesource2",filename,tempFile);
                // The temp copy is sent to bucket "videomobilesource2" under the bare file name as
                // key, so the stored name keeps the dash-separated report form.
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // COMPLETED triggers nothing; completion is detected from the progress
                        // reports instead.
                        if (TransferState.COMPLETED == state) {
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Skips updates once the activity is finishing or the fragment is no
                        // longer added, so no dialog is touched after the screen is left.
                        if( ((getActivity() != null) && getActivity().isFinishing()) || !isAdded()){
                            Log.d("onProgressChanged", "isFinishing is true: bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal);
                            return;
                        }
                        // Whole kilobytes come from long division before the cast, e.g. 5,243,904
                        // bytes gives 5121 KB; setMax and setProgress take them as ints.
                        double totalKb = bytesTotal / 1024;
                        double uploadedKb = bytesCurrent / 1024;
                        progressDialog.setMax((int) totalKb);// Sets the maximum number of items in the progress.
                        progressDialog.setProgress((int) uploadedKb);// Sets the current progress to what is passed in

                        //Dismiss the Progress Dialog
                        if(uploadedKb >= totalKb && !bUploadDone) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Later reports that still meet the size test find the flag set and do
                            // not save or show the dialog again.
                            bUploadDone = true;
                            // Keeps the current repeatVideo, or false when no setting exists,
                            // stores a null short URL and passes true for the last two flags,
                            // where the loop toggle passes true and false.
                            if (analysisId != -1) {
                                Worker.doWork(new Runnable() {
                                    @Override
                                    public void run() {
                                        MCEdgeEditorService mcService = new MCEdgeEditorService();
                                        UserReportSetting reportSetting = mcService.getUserReportSetting(analysisId, reporttype);
                                        mcService.saveUserReportSetting(analysisId, reporttype, null, reportSetting != null && reportSetting.repeatVideo, true, true);
                                    }
                                });
                            }

                            AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                    .setTitle("Upload Succeeded")
                                    .setMessage("Your Video Presentation has been uploaded and is being processed. It will be available for viewing in a few minutes.")
                                    .setPositiveButton("OK", null).setCancelable(true).create();

                            dialog.show();
                        }

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // The same detached-screen guard as in onProgressChanged applies before
                        // the failure dialog is posted.
                        if( ((getActivity() != null) && getActivity().isFinishing()) || !isAdded()){
                            Log.d("OnError", "isFinishing is true");
                            return;
                        }

                        Worker.doWorkOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //Dismiss the Progress Dialog
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();

                                AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                        .setTitle("Upload Failed")
                                        .setMessage("Your Video Presentation was not uploaded. Please try again later.")
                                        .setPositiveButton("OK", null).setCancelable(true).create();

                                dialog.show();
                            }
                        });

                    }
                });

            }
        });
    }

    /**
     * Main upload path from onActivityResult and the upload button. Names with fewer than four
     * tokens are dropped; otherwise a temp copy is made on the calling thread, e.g.
     * "12-0-5-345.mp4" yields analysis id 12 and report type 5.
     */
    protected void uploadVideo(File f) {
        final String filename = f.getName();

        String[] tokens = f.getName().split("-");
        if(tokens.length < 4) return;

        final int analysisId = Integer.parseInt(tokens[0]);
        final int reporttype = Integer.parseInt(tokens[2]);

        final File tempFile = CompanionUtils.saveTempFile(getActivity(), filename);

        // The activity is captured now and passed on, and uploadToS3Bucket builds its client,
        // transfer and dialogs from it.
        final Context context = getActivity();
        // Both lookups ask the server, so they run on the worker; the upload starts once they answer.
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                DataUtils dataUtils = DataUtils.getInstance();
                // The report name is the file name with ".mp4" removed, e.g. "12-0-5-345.mp4"
                // becomes "12-0-5-345".
                String reportGUID = dataUtils.getReportGUIDFromReportName(filename.replace(".mp4",""));
                final String shortUrl = dataUtils.getShortUrl(reportGUID);
                uploadToS3Bucket(context, filename, tempFile, analysisId, reporttype, shortUrl);
            }
        });

    }

    /**
     * May be called from any thread, since all its work is posted to the main thread. The first
     * progress report that reaches the full size saves the report setting with shortURL and shows
     * the success dialog; OK on that dialog or on the failure dialog returns to the admin menu.
     */
    public void uploadToS3Bucket(final Context context, final String filename, final File tempFile, final int analysisid, final int reportType, final String shortURL) {

        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                //Progress Dialog to show the upload process to the user

                final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgressNumberFormat("%,1d KB / %,2d KB");

                progressDialog.setTitle("Uploading Video 1 ...");
                progressDialog.setMessage("Your Video Presentation is being uploaded to the Edge Server.");
                progressDialog.show();


                //Amazon Storage upload service provided by Amazon. Handles the upload and provides the listener.

                setAmazonS3Client(CompanionUtils.getCredProvider(context));

                TransferUtility transferUtility = new TransferUtility(s3, context);

                //Code for uploading to Amazon Storage
                TransferObserver transferObserver = transferUtility.upload("videomobilesource2",filename,tempFile);
                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        if (TransferState.COMPLETED == state) {
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Same whole-kilobyte rounding as uploadVideoWithoutShortUrl, e.g. 1,536
                        // bytes counts as 1 KB.
                        double totalKb = bytesTotal / 1024;
                        double uploadedKb = bytesCurrent / 1024;
                        progressDialog.setMax((int) totalKb);// Sets the maximum number of items in the progress.
                        progressDialog.setProgress((int) uploadedKb);// Sets the current progress to what is passed in

                        //Dismiss the Progress Dialog
                        if(uploadedKb >= totalKb && !bUploadDone) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                Log.d("onProgressChanged","dismissing the dialog");
                                progressDialog.dismiss();
                            }

                            // Set before the dialog is shown, so repeated full-size reports cannot
                            // save the setting or show a second dialog.
                            bUploadDone = true;
                            if (analysisid != -1) {
                                Worker.doWork(new Runnable() {
                                    @Override
                                    public void run() {
                                        MCEdgeEditorService mcService = new MCEdgeEditorService();
                                        UserReportSetting reportSetting = mcService.getUserReportSetting(analysisid, reportType);
                                        // Keeps repeatVideo, or false when no setting exists, and
                                        // stores shortURL with the same two flags as the upload
                                        // without a short URL.
                                        mcService.saveUserReportSetting(analysisid, reportType, shortURL, reportSetting != null && reportSetting.repeatVideo, true, true);
                                    }
                                });
                            }


                            Log.d("onProgressChanged","Upload Succeeded");

                            AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                    .setTitle("Upload Succeeded")
                                    .setMessage("Your Video Presentation has been uploaded and is being processed. It will be available for viewing in a few minutes.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        // OK returns to the admin menu and clears
                                        // videoOutFileNeeded, so the finished request is not
                                        // offered again.
                                        public void onClick(DialogInterface dialog, int whichButton)
                                        {
                                            if (progressDialog != null && progressDialog.isShowing()) {
                                                Log.d("onProgressChanged","dismissing the dialog");
                                                progressDialog.dismiss();
                                            }
                                            bUploadDone = true;
                                            invokeRecentClientView(true);
                                        }
                                    }).setCancelable(true).create();

                            dialog.show();
                        }

                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // Errors that arrive after the screen is gone are only logged.
                        if( ((getActivity() != null) && getActivity().isFinishing()) || !isAdded()){
                            Log.d("OnError", "isFinishing is true");
                            return;
                        }

                        Worker.doWorkOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                //Dismiss the Progress Dialog
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();

                                AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                        .setTitle("Upload Failed")
                                        .setMessage("Your Video Presentation was not uploaded. Please try again later.")
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            // A failed upload also goes back to the admin menu and
                                            // clears the pending file name.
                                            public void onClick(DialogInterface dialog, int whichButton)
                                            {
                                                invokeRecentClientView(true);
                                            }
                                        }).setCancelable(true).create();

                                dialog.show();
                            }
                        });

                    }


                });

            }
        });
    }


    /**
     * Each call replaces the s3 field with a new client. Sockets wait up to 120000 ms, two
     * minutes, before timing out, and every request goes to the US_EAST_1 region.
     */
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider){

        // Create an S3 client
        ClientConfiguration clientConfig = new ClientConfiguration();
        clientConfig.setSocketTimeout(120000);
        s3 = new AmazonS3Client(credentialsProvider, clientConfig);

        // Set the region of your S3 bucket
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));

    }

    /**
     * Clears the menu, reapplies the theme and phone orientation and installs the mc_ocr_bar
     * custom action bar. It checks containerPresent but never sets it, and the back button's new
     * click handler has an empty body.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        getActivity().setTheme(R.style.MCAdminTheme);
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!containerPresent) {
            getActivity().setContentView(R.layout.activity_admin_launcher);
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);
        ((ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Blocking service calls, so callers run it on a worker thread. Searches all of the user's
     * client analyses when bClient is true and partner analyses otherwise, with empty name and
     * email filters and both flags at 2; a null list or any other failure lands in the catch and
     * gives false.
     */
    public boolean isContactIdPresentInSearchAll(final int userId, final boolean bClient, final int selectedContactId){

        boolean bIsPresent = false;

        try {
            SearchAnalysisRequest request = new SearchAnalysisRequest();
            request.userId = userId;
            request.firstName = "";
            request.lastName = "";
            request.email = "";
            request.isProspect = 2;
            request.isShared = 2;

            MCEdgeEditorService mcService = new MCEdgeEditorService();
            if(bClient) {
                for (UserClientAnalysis client : mcService.searchClientAnalysis(request)) {
                    // Entries without analyses are skipped; the inner break leaves one entry, and
                    // the check after it ends the whole scan at the first match.
                    if (client.userAnalysis != null) {
                        for (UserAnalysis update : client.userAnalysis) {
                            if(update.contactId == selectedContactId) {
                                bIsPresent = true;
                                break;
                            }
                        }

                    }
                    if(bIsPresent) {
                        break;
                    }
                }

            }
            else
            {
                // The partner branch follows the same scan over searchPartnerAnalysis results.
                for (UserPartnerAnalysis partner : mcService.searchPartnerAnalysis(request)) {
                    if (partner.userAnalysis != null) {
                        for (UserAnalysis update : partner.userAnalysis) {
                            if(update.contactId == selectedContactId) {
                                bIsPresent = true;
                                break;
                            }
                        }

                    }
                    if(bIsPresent)
                        break;
                }
            }

        }
        catch(Exception ex)
        {

        }
        return bIsPresent;
    }
}
