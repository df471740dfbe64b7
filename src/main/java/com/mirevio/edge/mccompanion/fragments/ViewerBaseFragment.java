/*
 * Holds the report and video flows shared by the fragments that extend this class. A chooser
 * dialog lets the user view a report, work with its video, or start live reporting. Report loads
 * go through ReportLoadTask, which calls back handleReport; that method validates the result and
 * opens ReportActivity. The video path runs through permission checks, then the recorder or album
 * picker via startActivityForResult, then onActivityResult, then an action dialog or an upload to
 * S3 with a progress dialog and a settings save. Several pieces of state are shared across these
 * callbacks: title, subtitle and name fields stored before leaving for another activity or a
 * permission prompt, the current report task with its spinner, and the upload-done flag.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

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
import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.EdgeVideoRecorderActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.UserReportSetting;
import com.mirevio.edge.webservices.ReportLoadTask;
import com.mirevio.edge.webservices.report.Report;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.io.File;
import java.util.List;

/**
 * Contains common code for the different types of fragments that extend it.
 */
public class ViewerBaseFragment extends Fragment implements ReportLoadTask.ReportReceiver {

    // Video Recording constants.
    protected final static int VIDEO_INTENT = 1;
    /**
     * Request codes passed to startActivityForResult. onActivityResult branches on them, so each
     * must stay distinct from VIDEO_INTENT and from the others.
     */
    protected final static int ALBUM_INTENT = 2;
    /**
     * Results under this code skip the action dialog and go straight to upload.
     */
    protected final static int AUTO_VIDEO_INTENT = 3;

    /**
     * Bundle keys under which onSaveInstanceState stores the save* fields and onViewCreated reads
     * them back. Both methods must use the same keys.
     */
    private final static String KEY_TITLE = "KeyTitle";
    private final static String KEY_SUB_TITLE = "KeySubTitle";
    private final static String KEY_SIMPLE_NAME = "KeySimpleName";

    /**
     * Title, subtitle and report name captured by the VIDEO button before permissions are checked.
     * onRequestPermissionsResult uses them to resume the same video flow after the system prompt
     * returns.
     */
    String gTitle = null;;
    String gSubTitle =null;;
    String gReportName =null;;
    String outputFileName = null;

    /**
     * Context kept while the recorder or album picker is in front. chooseVideoSource and the
     * start*Recording methods set it, and onActivityResult reads it. It is carried across
     * recreation through the saved instance state. saveSimpleName holds a bare file name on the
     * album path but a full path after start*Recording.
     */
    private String saveTitle = "";
    private String saveSubTitle = "";
    private String saveSimpleName = "";

    /**
     * File name given to the one-argument constructor. When it is non-null, onCreate tries to
     * start auto recording at once.
     */
    private String videoFileName = null;

    /**
     * Spinner shown while a report loads. showLoading replaces it and dismissLoading clears it.
     */
    private ProgressDialog currentProgressDialog = null;
    /**
     * The report load in flight. handleReport acts only while this is set and not cancelled, and
     * the spinner's cancel listener stops it.
     */
    private ReportLoadTask currentReportTask = null;

    /**
     * Client rebuilt by setAmazonS3Client at the start of every upload and read by the
     * TransferUtility created there.
     */
    AmazonS3 s3;
    TransferUtility transferUtility;

    /**
     * Set once an upload's success has been handled, so further progress callbacks for the same
     * transfer do not show the success dialog or save settings again. It is reset to false before
     * each new upload.
     */
    private boolean bUploadDone = false;

    /**Camera/MIC permissions**/
    String perms[]={"android.permission.RECORD_AUDIO","android.permission.CAMERA"};
    /**
     * Request code for the camera/microphone prompt. The result's grantResults follow the order of
     * perms, so index 0 is RECORD_AUDIO and index 1 is CAMERA.
     */
    public static final int CAMERA_REQUEST_PERMISSIONS = 1;//Camera permission request


    /**
     * The framework recreates fragments through the no-argument constructor. A restored instance
     * therefore has a null videoFileName and does not start recording again.
     */
    public ViewerBaseFragment() {

    }

    /**
     * Auto recording starts once the fragment is created, only when the file name is non-empty
     * and both permissions are already granted.
     */
    public ViewerBaseFragment(String fileName) {
        videoFileName = fileName;
    }

    /**
     * Returns early when no file name was given. Otherwise setCameraPermissions either reports
     * both permissions granted (1), which launches the recorder under AUTO_VIDEO_INTENT, or
     * requests them and returns 0. In that case nothing more happens here, and the prompt's
     * outcome goes to onRequestPermissionsResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (videoFileName == null)
            return;

        int status = setCameraPermissions();
        if (status == 1) {
            // We have the permissions
            if (videoFileName != null && !videoFileName.isEmpty())
                startAutoVideoRecording("Test", "test", videoFileName);
        }
    }

    // We return from an intent that was started with startActivityForResult for looking for video sources, or recording video.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is dropped for all three request codes, before any data is
        // read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The picked video's URI string is copied to a temporary file and uploaded under
        // saveSimpleName. chooseVideoSource set that name to the report name plus ".mp4", for
        // example "85-0-4-2332-074118301.mp4".
        if (requestCode == ALBUM_INTENT) {
            // Returning from requesting to select an album video.
            bUploadDone = false;
            File outputFile = CompanionUtils.saveAlbumVideoToTemp(getActivity(), data.getDataString());
            // uploadAlbumVideo passes -1 as the analysis ID, so the upload's success does not
            // write a report setting.
            uploadAlbumVideo(outputFile, saveSimpleName);
            return;
        }

        // The recorder reports the path it wrote under "VideoOutputFile", the same key
        // startVideoRecording passed in. The file then goes to the action dialog rather than
        // straight to upload.
        if (requestCode == VIDEO_INTENT) {

            // Returning from requesting to start video recording.
            if (data == null || !data.hasExtra("VideoOutputFile")) {
                return;
            }

            // Get the file that was used to record video.
            File outFile = new File(data.getStringExtra("VideoOutputFile"));
            int reportType = data.getIntExtra("VideoReportType",0);
            chooseVideoAction(saveTitle, saveSubTitle, outFile);
            return;
        }

        // Same extraction as for VIDEO_INTENT, but the recording is uploaded without asking the
        // user.
        if (requestCode == AUTO_VIDEO_INTENT) {

            // Returning from requesting to start video recording.
            if (data == null || !data.hasExtra("VideoOutputFile")) {
                return;
            }

            // Get the file that was used to record video.
            File outFile = new File(data.getStringExtra("VideoOutputFile"));
            int reportType = data.getIntExtra("VideoReportType",0);

            // Cleared so the new transfer's completion is handled, even if an earlier upload
            // already set the flag.
            bUploadDone = false;
            uploadVideo(outFile);
            return;
        }
    }

    // Save the title, etc. for use when returning from an intent to handle video.
    @Override
    public void onSaveInstanceState(Bundle outStateBundle) {
        // Writes the three save* fields so they survive if the fragment is recreated while the
        // recorder or picker is in front.
        super.onSaveInstanceState(outStateBundle);
        outStateBundle.putString(KEY_TITLE, saveTitle);
        outStateBundle.putString(KEY_SUB_TITLE, saveSubTitle);
        outStateBundle.putString(KEY_SIMPLE_NAME, saveSimpleName);
    }

    // Retrieve the title, etc. for use when returning from an intent to handle video.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores only when state exists; on a fresh creation the fields keep their empty-string
        // defaults.
        if(savedInstanceState!=null) {
            saveTitle = savedInstanceState.getString(KEY_TITLE);
            saveSubTitle = savedInstanceState.getString(KEY_SUB_TITLE);
            saveSimpleName = savedInstanceState.getString(KEY_SIMPLE_NAME);
        }
    }

    /**
     * Called by ReportLoadTask with the loaded report. The work is posted to the main thread
     * because it closes dialogs and starts an activity. The loading dialog is closed first in
     * every case. A result that arrives after the spinner was cancelled, or after the task field
     * was cleared, is ignored. Otherwise the JSON must parse into a Report that has an edgeReport
     * with at least one loan product. Any failure, including an exception from the Report
     * constructor, shows an error dialog instead. On success the raw JSON, flags, short URL and
     * mode flags travel to ReportActivity as intent extras.
     */
    @Override
    public void handleReport(final String json, final ReportFlags flags, final String shortUrl, final boolean isDev, final boolean hasVideo) {
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();         // close up the dialog

                if (currentReportTask != null && !currentReportTask.isCancelled()) {
                    if (json == null) {
                        showError("We were unable to locate the report you requested.");
                        return;
                    }

                    Report report = null;

                    try {
                        report = new Report(json, flags, shortUrl, isDev);
                    } catch (Exception ex) {
                        report = null;
                    }

                    if (report == null || report.edgeReport == null) {
                        showError("We were unable to locate the report you requested.");
                        return;
                    }

                    if (report.edgeReport.LoanProducts.size() == 0) {
                        showError("The report is invalid.");
                        return;
                    }

                    final Intent intent = new Intent(getActivity(), ReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TheReport", json);
                    bundle.putString("ReportFlags", flags.toString());
                    bundle.putString("ShortUrlKey", shortUrl);
                    bundle.putBoolean("IsDev", isDev);
                    // Still non-null here, because the field is cleared only after this block.
                    bundle.putBoolean("IsAdminMode", currentReportTask.getAdminMode());
                    bundle.putBoolean("HasVideo", hasVideo);// indicating whether report has attached video or not

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Reached after a successful launch or an ignored result. The error branches above
                // return before this, so they leave the field set.
                currentReportTask = null;
            }
        });
    }
    /**
     * The single-argument callback is left empty; only the full callback above acts on a report.
     */
    @Override
    public void handleReport(String json) {
    }

    /**
     * Picks the client's analysis when bShowClients is true and the partner's otherwise. Returns
     * true only when that analysis exists and has a non-empty reportPassword. A missing client,
     * partner or analysis gives false.
     */
    private boolean needPwd4Report(boolean bShowClients)
    {
        Analysis analysis;
        if(bShowClients)
        {
            if(DataUtils.client!=null) {
                analysis = DataUtils.client.contact.analysis;
            } else  {
                analysis = null;
            }
        }
        else {
            if(DataUtils.partner!=null) {
                analysis = DataUtils.partner.contact.analysis;
            } else {
                analysis = null;
            }
        }

        if(analysis == null) return false;
        if(analysis.reportPassword != null && analysis.reportPassword.length() > 0) return true;
        return false;
    }

    /**
     * Shows a three-button dialog for one report. The share option and VIEW REPORT use reportGUID
     * when it is non-empty, otherwise reportName. LIVE REPORTING always loads by reportName.
     */
    protected void chooseAction(final String title, final String subTitle, final String reportName, final String reportGUID) {

        final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), title, subTitle, "WHAT DO YOU WANT TO DO:", 3, true);

        // Falls back to the report name when no GUID was given, for example a null or ""
        // reportGUID.
        String guid = reportName;
        if (reportGUID != null && reportGUID.length() > 0) {
            guid = reportGUID;
        }

        dialog.displayShareOption(getActivity(), guid);

        dialog.setButton1("VIEW REPORT", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The report name looks like, "85-0-4-2332-074118301", where the first period of digits
                // is the analysis ID, and the second digits are the application user ID. An application
                // user ID of 0 means it was created by the client; otherwise, by the LO.
                boolean bShowClients = true;

                // Worked example: "85-0-4-2332-074118301" gives arr[1] = "0", so userAppId is 0
                // and the client's analysis is used; "85-12-…" would give 12 and the partner's
                // analysis. A name with no second segment, or a non-number there, throws; the
                // exception is caught and bShowClients stays true.
                final String arr[] =reportName.split("-");
                int userAppId = 0;
                try {
                    userAppId = Integer.valueOf(arr[1].trim());
                    bShowClients = userAppId == 0;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

                Analysis analysis;
                if(bShowClients) {
                    analysis = DataUtils.client != null ? DataUtils.client.contact.analysis : null;
                } else {
                    analysis = DataUtils.partner != null ? DataUtils.partner.contact.analysis : null;
                }

                // The loan officer's own report is asked for with its password, which the analysis holds.
                DataUtils.protectedPwd = needPwd4Report(bShowClients) ? analysis.reportPassword : "";
                // The password is stored globally in DataUtils.protectedPwd before the load
                // starts. When none applies it is set to "", overwriting any value left from an
                // earlier report. needPwd4Report returns true only for a non-null analysis from
                // the same source, so analysis is non-null whenever it is dereferenced.
                showLoading();
                // The task reports back to this fragment's handleReport. Keeping it in
                // currentReportTask lets the spinner's cancel listener stop it.
                currentReportTask = new ReportLoadTask(reportGUID != null && reportGUID.length() > 0 ? reportGUID : reportName, false, true, ViewerBaseFragment.this,true);
                currentReportTask.start();
            }
        });

        dialog.setButton2("VIDEO", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Video presentations are allowed only against the production server; otherwise a
                // long red toast is shown and nothing else happens.
                if(!CompanionUtils.USE_PROD) {

                    EdgeUtils.DisplayGenericToast(getActivity(), "Sorry, you cannot create Edge Video Presentations on the development server. Please try again after switching to production server during login.", Toast.LENGTH_LONG,Color.parseColor("#ffffff"), R.color.red);
                    return;
                }

                // Save for later, when checking, request and receive Android permissions for video recording.
                gTitle = title;
                gSubTitle = subTitle;
                gReportName = reportName;

                // The checks run in order: user setting, camera count, then OS version. Each
                // failing check shows an alert with a single OK button and stops the flow. A
                // missing user setting counts as disabled.
                if(isAudioVideoDisabledForUser())
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                    alertDialog.setTitle("Permissions");
                    alertDialog.setMessage("You do not have permissions to create Video Presentations.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                    return;
                }
                // Choose whether to select a video from the albums or start recording mode.
                if (Camera.getNumberOfCameras() == 0) {
                    // No cameras.
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                    alertDialog.setTitle("No Camera");
                    alertDialog.setMessage("Video functions are not available because your device has no cameras.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                    return;
                }
                else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Too old Android version
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                    alertDialog.setTitle("Android Version");
                    alertDialog.setMessage("Video Recording is only supported on devices running Android 4.0 (Ice Cream Sandwich) or later.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    alertDialog.show();
                    return;
                }

                // Below Android 6.0, permissions are granted at install, so no runtime request is
                // made. From 6.0 on, the flow continues here only when both permissions are
                // already granted. Otherwise setCameraPermissions has prompted, and
                // onRequestPermissionsResult resumes with gTitle, gSubTitle and gReportName. The
                // "AllowAlbums" preference defaults to false, which goes straight to the camera
                // flow.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    SharedPreferences mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                    boolean showOptions = mPrefs.getBoolean("AllowAlbums", false);
                    if (showOptions)
                        chooseVideoSource(title, subTitle, reportName);
                    else
                        handleEdgeVideo(title, subTitle, reportName);
                } else {
                    int status = setCameraPermissions();
                    if (status == 1) {
                        SharedPreferences mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                        boolean showOptions = mPrefs.getBoolean("AllowAlbums", false);
                        if (showOptions)
                            chooseVideoSource(title, subTitle, reportName);
                        else
                            handleEdgeVideo(title, subTitle, reportName);
                    }
                }
            }
        });
        dialog.setButton3("LIVE REPORTING", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();

                // The global live-reporting flag is set before the load starts, so it is already
                // true while the task runs.
                DataUtils.bLiveReporting = true;
                currentReportTask = new ReportLoadTask(reportName, true, false, ViewerBaseFragment.this,false);
                currentReportTask.start();
            }
        });

        dialog.show();
    }

    /**
     * Returns the user's disableAudioVideo setting. With no user info or no setting it returns
     * true, which treats video as disabled.
     */
    public boolean isAudioVideoDisabledForUser() {

        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting!=null) {
            return DataUtils.mUserInfo.userSetting.disableAudioVideo;
        }

        return true;
    }

    /**
     * The listener is attached to the button labelled "OK", which sits in the negative slot. The
     * "Cancel" label sits in the positive slot and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener)
    {

        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setNegativeButton("OK", okListener)
                .setPositiveButton("Cancel",null)
                .create()
                .show();
    }


    /**
     * Returns 1 when both CAMERA and RECORD_AUDIO are granted, otherwise 0. If either is missing
     * and no rationale is due for either, the system prompt is requested at once. If a rationale
     * is due for either, an explanation dialog comes first, and the request happens only when its
     * OK is pressed. A 0 tells the caller to stop; the flow continues in
     * onRequestPermissionsResult.
     */
    private int setCameraPermissions() {

            //if the permissions were not previously granted
        if(!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                || !(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)){

                //should we show an explanation?
                if(!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)){

                    //we can ask for permissions
                    requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
                        return 0;

                }else{

                    //show explanation
                    showMessageOKCancel("You need to allow access to Camera and Microphone.", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
                            }
                    });
                    return 0;
                }
        }
        else
        {
            //permissions are already granted
            return 1;
        }
    }

    /**
     * When both permissions are granted, replays the video-source choice using the values saved in
     * gTitle, gSubTitle and gReportName. On denial it shows a toast and opens the source dialog
     * only when AllowAlbums is on.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){

        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        switch(permsRequestCode){

            case CAMERA_REQUEST_PERMISSIONS:
                // Both entries must be PERMISSION_GRANTED. An empty grantResults array, which the
                // system sends when the request is interrupted, takes the denied branch.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED){
                    Log.d("onRequestPermissions","Android 6.0 permission granted");
                    //Start recording Intent
                    SharedPreferences mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                    boolean showOptions = mPrefs.getBoolean("AllowAlbums", false);
                    if (showOptions)
                        chooseVideoSource(gTitle, gSubTitle, gReportName);
                    else
                        handleEdgeVideo(gTitle, gSubTitle, gReportName);
                }
                else {
                    Toast.makeText(getActivity(), "CAMERA Permission Denied", Toast.LENGTH_SHORT).show();
                    // Album videos need neither permission, so that choice is still offered.
                    SharedPreferences mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
                    if (mPrefs.getBoolean("AllowAlbums", false))
                        chooseVideoSource(gTitle, gSubTitle, gReportName);
                }
                break;

        }}

    /**
     * Requires the host activity to be an AdminViewerActivity; any other host makes this cast
     * throw ClassCastException.
     */
    protected int getUserID() {
        return ((AdminViewerActivity) getActivity()).getAppUserId();
    }

    /**
     * Resolves the video file named after the report (reportName + ".mp4") through CompanionUtils.
     * If no file exists yet, it records into that path; otherwise it offers play, upload or
     * re-record for the existing file.
     */
    private void handleEdgeVideo(String title, String subTitle, String reportName) {
        File outFile = CompanionUtils.getVideoFile(getActivity(), reportName + ".mp4");
        if (!outFile.exists()) {
            startVideoRecording(title, subTitle, outFile.getAbsolutePath());
        } else {
            // existing video; let the user view, upload, or rerecord
            chooseVideoAction(title, subTitle, outFile);
        }
    }

    /**
     * Two-button dialog. CAMERA follows the same path as when albums are off. ALBUM VIDEOS opens
     * the system picker with ACTION_GET_CONTENT for any video type, and the pick returns to
     * onActivityResult under ALBUM_INTENT.
     */
    protected void chooseVideoSource(final String title, final String subTitle, final String reportName) {

        final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), title, subTitle, "CHOOSE A VIDEO SOURCE:", 2, true);

            dialog.setButton1("CAMERA", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    handleEdgeVideo(title, subTitle, reportName);
                }
            });

        dialog.setButton2("ALBUM VIDEOS", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Save title, subTitle, simpleVideoFileName for use when returning from intent.
                saveTitle = title;
                saveSubTitle = subTitle;
                // The name is built from the report name, matching what handleEdgeVideo uses for a
                // recorded file. A picked album video is therefore uploaded under a key like
                // "2805-1-0-3495-0786293947.mp4".
                saveSimpleName = reportName + ".mp4";

                // Go to the albums to select a video.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                startActivityForResult(intent, ALBUM_INTENT);
            }
        });
        dialog.show();
    }

    /**
     * Parses the analysis ID (first dash segment) and report type (third) from the file name. With
     * fewer than four segments nothing happens. For example, "2805-1-0-3495-0786293947.mp4" gives
     * 2805 and 0. The saved report setting is fetched on the worker thread, and if the service
     * returns null no dialog appears. The dialog is then built on the main thread, with a loop
     * checkbox initialised from repeatVideo, a delete option and three buttons.
     */
    protected void chooseVideoAction(final String title, final String subTitle, final File outFile) {

        final String simpleName = outFile.getName();
        final String arr[] = simpleName.split("-");
        if (arr.length < 4) {
            return;
        }

        // The first and third segments must be plain integers, or parseInt throws
        // NumberFormatException here on the calling thread.
        final int analysisId = Integer.parseInt(arr[0]);
        final int reportType = Integer.parseInt(arr[2]);

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService svc = new MCEdgeEditorService();
                final UserReportSetting setting = svc.getUserReportSetting(analysisId, reportType);
                if (setting == null)
                    return;

                Worker.doWorkOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        final MCDialogBuilder dialog = new MCDialogBuilder(getActivity(), title, subTitle, "WHAT DO YOU WANT TO DO:", 3, false);

                        dialog.setVideoLoop(setting.repeatVideo);
                        dialog.displayVideoLoopOption(true, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                                // Saving calls the service, so it runs on the worker thread. The
                                // comparison is against repeatVideo as loaded when the dialog
                                // opened. For example, if false was loaded and the box is checked,
                                // true is saved; unchecking again compares false with false and
                                // saves nothing.
                                Worker.doWork(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Only update the entry if the value changed.
                                        if (isChecked != setting.repeatVideo) {
                                            MCEdgeEditorService svc = new MCEdgeEditorService();
                                            // No short URL is passed from the checkbox; the upload
                                            // path is the one that supplies it.
                                            svc.saveUserReportSetting(analysisId, reportType, null, isChecked, true, false);
                                        }
                                    }
                                });
                            }
                        });

                        dialog.displayDeleteOption(true, analysisId, reportType, outFile);

                        dialog.setButton1("PLAY SAVED VIDEO", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                Intent intent;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(outFile));
                                    intent.setDataAndType(Uri.fromFile(outFile), "video/mp4");
                                } else {
                                    final Uri uri = FileProvider.getUriForFile(getActivity().getBaseContext(), "com.mirevio.edge.provider", outFile);

                                    intent = new Intent(Intent.ACTION_VIEW, uri);

                                    List<ResolveInfo> resInfoList =
                                            getActivity().getApplicationContext().getPackageManager()
                                                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                                    for (ResolveInfo resolveInfo : resInfoList) {
                                        String packageName = resolveInfo.activityInfo.packageName;
                                        Log.d("chooseVideoAction", "packageName =" + packageName);
                                        getActivity().getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    }

                                    // Logs only. The loop setting is not passed to the player
                                    // intent.
                                    Log.d("chooseVideoAction", "Loop Setting" + (setting.repeatVideo ? "true" : "false"));
                                    Log.d("chooseVideoAction", "URI for File=" + uri.toString());

                                    intent.setDataAndType(uri, "video/mp4");
                                }

                                startActivity(intent);
                            }
                        });

                        dialog.setButton2("UPLOAD SAVED VIDEO", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Cleared before the new transfer so its completion triggers the
                                // success handling.
                                bUploadDone = false;

                                uploadVideo(outFile);
                            }
                        });

                        dialog.setButton3("RECORD NEW VIDEO", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Records into the same path, so the new recording replaces the
                                // saved file.
                                startVideoRecording(title, subTitle, outFile.getAbsolutePath());
                            }
                        });

                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Stores the context fields for the return trip and launches EdgeVideoRecorderActivity with
     * the output path under "VideoOutputFile". The result arrives in onActivityResult as
     * VIDEO_INTENT, which leads to the action dialog. Both branches of the SDK check build the
     * same intent.
     */
    protected void startVideoRecording(String title, String subTitle, String simpleVideoFileName) {

        // Save title, subTitle, simpleVideoFileName for use when returning from intent.
        saveTitle = title;
        saveSubTitle = subTitle;
        saveSimpleName = simpleVideoFileName;

        Bundle b;
        Intent i;

        b = new Bundle();
        b.putString("VideoOutputFile", simpleVideoFileName);

        // Every version records with EdgeVideoRecorderActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            i = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }
        else {
            i = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }

        i.putExtras(b);

        startActivityForResult(i, VIDEO_INTENT);
    }
    /**
     * Identical to startVideoRecording except for the request code. AUTO_VIDEO_INTENT makes
     * onActivityResult upload the recording without showing the action dialog.
     */
    protected void startAutoVideoRecording(String title, String subTitle, String simpleVideoFileName) {

        // Save title, subTitle, simpleVideoFileName for use when returning from intent.
        saveTitle = title;
        saveSubTitle = subTitle;
        saveSimpleName = simpleVideoFileName;

        Bundle b;
        Intent i;

        b = new Bundle();
        b.putString("VideoOutputFile", simpleVideoFileName);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            i = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }
        else {
            i = new Intent(getActivity(), EdgeVideoRecorderActivity.class);
        }

        i.putExtras(b);

        startActivityForResult(i, AUTO_VIDEO_INTENT);
    }
    // Uploads the recorded video to the S3 bucket.
    protected void uploadVideo(final File outFile) {

        // The analysis ID and report type are contained in the simpleVideoFileName, which looks like
        // "2805-1-0-3495-0786293947.mp4". The first number is the analysis ID, the third is the report type.
        final String simpleVideoFileName = outFile.getName();
        // The same file name serves as the S3 key, as the temp-copy name, and, without ".mp4", as
        // the report name for the GUID lookup.
        final String name = outFile.getName();
        final String arr[] = name.split("-");

        // With fewer than four dash-separated segments there is no upload and no message.
        if (arr.length < 4) {
            return;
        }

        // Get the report GUID for this video, which is used to look up the short URL of the report.
        final DataUtils du = DataUtils.getInstance();
        final int analysisId = Integer.parseInt(arr[0]);
        final int reportType = Integer.parseInt(arr[2]);


        // The temp copy is made on the calling thread before the worker starts. The upload sends
        // this copy, not outFile itself.
        final File  uploadFile = CompanionUtils.saveTempFile(getActivity(), simpleVideoFileName);
        final Context ctx = getActivity();
        // Both lookups ask the server, so they run on the worker; the upload starts once they answer.
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                // For example, "2805-1-0-3495-0786293947.mp4" becomes "2805-1-0-3495-0786293947"
                // for the GUID lookup. The short URL found for that GUID is stored with the
                // setting once the upload completes.
                String reportGuid = du.getReportGUIDFromReportName(name.replace(".mp4", ""));
                final String shortUrl = du.getShortUrl(reportGuid);
                uploadToS3Bucket(ctx, simpleVideoFileName,uploadFile, analysisId, reportType, shortUrl);
            }
        });
    }

    /**
     * Posts to the main thread, shows a horizontal progress dialog, builds a fresh S3 client from
     * the cached credentials provider, and uploads the file to the bucket "videomobilesource2"
     * under the key simpleVideoFileName. The transfer listener then drives the dialog. An
     * analysisId of -1 (the album path) skips the settings save after success.
     */
    public void uploadToS3Bucket(final Context ctx, final String simpleVideoFileName, final File uploadFile, final int analysisId, final int reportType, final String shortURL){

        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {

                final ProgressDialog progress = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                progress.setIndeterminate(false);
                progress.setCanceledOnTouchOutside(true);
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // ProgressDialog fills this format with progress and max, for example "1,234 KB /
                // 4,882 KB".
                progress.setProgressNumberFormat("%,1d KB / %,2d KB");
                progress.setTitle("Uploading Video...");
                progress.setMessage("Your Video Presentation is being uploaded to the Edge Server.");
                progress.show();

                setAmazonS3Client(CompanionUtils.getCredProvider(ctx));

                TransferObserver observer = new TransferUtility(s3, ctx).upload("videomobilesource2", simpleVideoFileName, uploadFile);
                observer.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // Nothing is done on COMPLETED; completion is detected in
                        // onProgressChanged instead.
                        if (TransferState.COMPLETED == state) {
                            // Handle a completed upload
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long current, long total) {

                        // && binds tighter than ||, so updates are skipped when the activity is
                        // finishing or the fragment has no view. A null activity with a view
                        // present still proceeds.
                        if (getActivity() != null && getActivity().isFinishing() || getView() == null) {
                            Log.d("onProgressChanged", "isFinishing is true: bytesCurrent: " + current + " bytesTotal: " + total);
                            return;
                        }

                        // The division is on longs before conversion, so both values are whole
                        // kilobytes. For example, 5,000,000 bytes gives 4882, not 4882.8.
                        // Completion below is therefore judged in whole KB.
                        double totalKb = (double) (total / 1024);
                        double currentKb = (double) (current / 1024);

                        progress.setMax((int) totalKb);
                        progress.setProgress((int) currentKb);

                        // bUploadDone lets this block run once per transfer, even though progress
                        // callbacks with current equal to total may repeat.
                        if (currentKb >= totalKb && !bUploadDone) {

                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }

                            bUploadDone = true;

                            // -1 marks an album upload; no settings row is written for it.
                            if (analysisId != -1) {
                                // Set an entry in the user_report_settings table for this simpleVideoFileName.
                                Worker.doWork(new Runnable() {
                                    @Override
                                    public void run() {
                                        MCEdgeEditorService svc = new MCEdgeEditorService();
                                        UserReportSetting setting = svc.getUserReportSetting(analysisId, reportType);

                                        svc = new MCEdgeEditorService();
                                        // Keeps the existing repeatVideo value, or false when no
                                        // setting exists, and stores the short URL that
                                        // uploadVideo looked up (null for album uploads).
                                        svc.saveUserReportSetting(analysisId, reportType, shortURL, setting != null && setting.repeatVideo, true, true);
                                    }
                                });
                            }

                            AlertDialog alertDialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

                            alertDialog.setTitle("Upload Succeeded");
                            alertDialog.setMessage("Your Video Presentation has been uploaded and is being processed. It will be available for viewing in a few minutes.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                        }
                    }

                    @Override
                    public void onError(int id, Exception ex) {

                        // Same guard as in onProgressChanged: nothing is shown once the activity
                        // is finishing or the view is gone.
                        if (getActivity() != null && getActivity().isFinishing() || getView() == null) {
                            Log.d("OnError", "isFinishing is true");
                            return;
                        }

                        // Posted to the main thread so the dialogs are touched there whatever
                        // thread delivers the error.
                        Worker.doWorkOnMainThread(new Runnable() {
                            @Override
                            public void run() {

                                if (progress != null && progress.isShowing()) {
                                    progress.dismiss();
                                }

                                AlertDialog alertDialog = new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();

                                alertDialog.setTitle("Upload Failed");
                                alertDialog.setMessage("Your Video Presentation was not uploaded. Please try again later.");
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                alertDialog.setCancelable(true);
                                alertDialog.show();
                            }
                        });
                    }

                });
            }
        });
    }

    /**
     * Builds a new client each call with a socket timeout of 120 * 1000 = 120,000 ms in region US
     * East 1, replacing the s3 field that the upload then reads.
     */
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider){

        // Create an S3 client

        ClientConfiguration config = new ClientConfiguration();
        config.setSocketTimeout(120 * 1000); // Setting read timeout to 120 seconds.
        s3 = new AmazonS3Client(credentialsProvider,config);
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));

    }

    /**
     * Sends no short URL and -1 for both the analysis ID and the report type, so a successful
     * album upload shows the success dialog but writes no report setting.
     */
    protected void uploadAlbumVideo(final File uploadFile, final String simpleVideoFileName) {

        // The user has selected a video; upload it.
        uploadToS3Bucket(getActivity(), simpleVideoFileName,uploadFile, -1, -1, null);
             }

    /**
     * Dismisses any earlier spinner first, so only one is tracked at a time. The title and message
     * come from DataUtils labels. Cancelling the spinner, by touching outside or pressing back,
     * cancels the current report task, which makes handleReport ignore that task's result.
     */
    protected void showLoading() {

        dismissLoading();

        String title = DataUtils.getInstance().getMenuLabelPleaseWaitLabel();
        String msg = DataUtils.getInstance().getMenuLabelLoadingReportLabel();

        currentProgressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
        currentProgressDialog.setMessage(msg);
        currentProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        currentProgressDialog.setTitle(title);
        currentProgressDialog.setIndeterminate(true);
        currentProgressDialog.setCanceledOnTouchOutside(true);
        currentProgressDialog.show();

        currentProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if(currentReportTask!=null) {
                    currentReportTask.cancel();

                }
            }
        });
    }

    /**
     * The field is cleared only when the dialog was showing. A dialog that was already dismissed
     * stays referenced until showLoading replaces it.
     */
    protected void dismissLoading() {
        if (currentProgressDialog != null && currentProgressDialog.isShowing()) {
            currentProgressDialog.dismiss();
            currentProgressDialog = null;
        }
    }

    /**
     * Error dialog whose title and OK label come from DataUtils, so it follows the same labels as
     * the rest of the menus.
     */
    protected void showError(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setTitle(DataUtils.getInstance().getMenuLabelErrorLabel());
        alert.setMessage(msg);
        alert.setPositiveButton(DataUtils.getInstance().getMenuLabelOKText(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }
}
