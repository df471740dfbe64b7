/*
 * Records one video with the legacy Camera API into a file path handed in by the caller, then
 * hands that path and a report type back as the activity result. onCreate reads the path and type
 * from saved state or intent extras, then initiateCameraOps opens a camera, wires the flip and
 * record buttons and the orientation listener, and setupNewCamera picks sizes and shows the
 * preview. The first record tap configures and starts a MediaRecorder plus a one-second timer, and
 * the second tap stops it, sets the result and finishes. mCamera, mMediaRecorder, useCameraId and
 * mScreenOrientation are shared across these steps, and any pause releases everything and finishes
 * as cancelled.
 */
package com.mirevio.edge.mccompanion;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EdgeVideoRecorderActivity extends AppCompatActivity {

    public static final String KEY_OUTPUT_FILE = "VideoOutputFile";
    public static final String KEY_REPORT_TYPE = "VideoReportType";

    private Camera mCamera = null;
    private MediaRecorder mMediaRecorder = null;
    private OrientationEventListener mOrientationListener;
    /**
     * Chosen by chooseVideoAndPreviewSize and read by prepareVideoRecorder, so a preview must have
     * been set up before recording can start.
     */
    private Size myVideoSize;

    /**
     * Nulled in onPause, and prepareVideoRecorder refuses to record while it or its referent is
     * null.
     */
    private WeakReference<CameraPreview> mPreview = null;
    private int videoReportType = 0;
    private String outputFileName = null;
    private int useCameraId = 0;
    private boolean isRecording = false;
    private Timer mRecordingTimer = null;
    /**
     * Count of one-second timer ticks, written on the timer's thread and formatted as mm:ss for
     * the on-screen label.
     */
    private int mRecordingLength = 0;
    /**
     * Stays ORIENTATION_UNKNOWN until the listener reports, and prepareVideoRecorder then falls
     * back to a hint of 90 degrees.
     */
    private int mScreenOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edge_video_recorder);
        getSupportActionBar().hide();

        // A recreated activity takes the values saved by onSaveInstanceState; a fresh one needs
        // intent extras and finishes at once without them.
        if (savedInstanceState != null) {
            outputFileName = savedInstanceState.getString(KEY_OUTPUT_FILE);
            videoReportType = savedInstanceState.getInt(KEY_REPORT_TYPE);
        } else {
            if (getIntent() == null || getIntent().getExtras() == null) {
                finish();
                return;
            }
            outputFileName = getIntent().getExtras().getString(KEY_OUTPUT_FILE);
            videoReportType = getIntent().getExtras().getInt(KEY_REPORT_TYPE);
        }

        initiateCameraOps();
    }

    private void initiateCameraOps() {
        int cameraNumber = Camera.getNumberOfCameras();

        // With two or more cameras the first front-facing one is preferred, starting from index
        // CAMERA_FACING_BACK (0) if none faces front.
        if (cameraNumber >= 2) {
            useCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            CameraInfo cameraInfo = new CameraInfo();
            for (int i = 0; i < cameraNumber; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    useCameraId = i;
                    break;
                }
            }

            // A failed open leaves mCamera null, so setupNewCamera then shows no preview and
            // recording cannot be prepared.
            try {
                mCamera = Camera.open(useCameraId);
            } catch (Exception e) {
                // cannot get camera or does not exist
                mCamera = null;
                Log.e("MCAdmin", "Failed to open Camera");
                e.printStackTrace();
            }
        } else {
            useCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            try {
                mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } catch (Exception e) {
                // cannot get camera or does not exist
                mCamera = null;
                Log.e("MCAdmin", "Failed to open Camera");
                e.printStackTrace();
            }
        }

        ImageButton flipCam = (ImageButton) findViewById(R.id.toggle_camera);
        if (cameraNumber < 2) {
            flipCam.setVisibility(View.GONE);
        }
        flipCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current camera is released first, leaving mCamera null; flipCamera opens the
                // other-facing one and setupNewCamera rebuilds the preview around it.
                releaseOldCamera();
                flipCamera();

                setupNewCamera();
            }
        });

        final ImageButton recordingButton = (ImageButton) findViewById(R.id.toggleRecordingButton);
        recordingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageButton btn = (ImageButton) v;
                // The same button toggles state: isRecording chooses between stopping and
                // starting.
                if (isRecording) {
                    // stop recording and release camera
                    btn.setImageDrawable(getResources().getDrawable(R.drawable.mc_start_recording));
                    stopTimer();

                    boolean stoppedCleanly = true;
                    try {
                        mMediaRecorder.stop();  // stop the recording
                    } catch (RuntimeException e) {
                        // RuntimeException is thrown when stop() is called immediately after start()
                        Log.e("MCAdmin", "MediaRecorder Stopped quickly");
                        stoppedCleanly = false;
                    }
                    releaseMediaRecorder(); // release the MediaRecorder object

                    mCamera.lock();         // take camera access back from MediaRecorder

                    // mark recording as stopped
                    isRecording = false;

                    // The caller gets back the same file name and report type it passed in.
                    // An unclean stop leaves no valid file, so it is reported as cancelled.
                    if (stoppedCleanly) {
                        Intent resultObject = new Intent();
                        resultObject.putExtra(KEY_OUTPUT_FILE, outputFileName);
                        resultObject.putExtra(KEY_REPORT_TYPE, videoReportType);
                        setResult(Activity.RESULT_OK, resultObject);
                    } else {
                        setResult(Activity.RESULT_CANCELED);
                    }
                    finish();
                } else {
                    // Disabling the listener freezes mScreenOrientation, so the orientation hint
                    // stays fixed for this recording.
                    if (mOrientationListener != null) {
                        mOrientationListener.disable();
                    }
                    // On failure prepareVideoRecorder has already released the recorder, so this
                    // second release finds it null and does nothing.
                    if (prepareVideoRecorder()) {
                        btn.setImageDrawable(getResources().getDrawable(R.drawable.mc_stop_recording));
                        ((TextView) findViewById(R.id.recording_length)).setVisibility(View.VISIBLE);
                        ((ImageButton) findViewById(R.id.toggle_camera)).setVisibility(View.INVISIBLE);

                        // start() follows prepare(), which the MediaRecorder state machine
                        // requires.
                        mMediaRecorder.start();
                        isRecording = true;
                        startTimer();
                    } else {
                        releaseMediaRecorder();
                    }
                }
            }
        });

        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                CameraInfo info = new CameraInfo();
                Camera.getCameraInfo(useCameraId, info);
                // Rounds the sensor angle to the nearest multiple of 90: 100 gives 145 / 90 * 90 =
                // 90, and 330 gives 375 / 90 * 90 = 360.
                orientation = (orientation + 45) / 90 * 90;
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // Front cameras are mirrored, so the device angle is subtracted; with a sensor
                    // orientation of 270 and a device angle of 90 this gives (270 - 90 + 360) %
                    // 360 = 180.
                    mScreenOrientation = (info.orientation - orientation + 360) % 360;
                } else {  // back-facing camera
                    // For a back camera with a sensor orientation of 90 and a device angle of 90,
                    // (90 + 90) % 360 = 180.
                    mScreenOrientation = (info.orientation + orientation) % 360;
                }
            }
        };

        setupNewCamera();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if ((null != extras) && extras.containsKey("NotificationMessage")) {
            Log.d("VideoRecorder", "onNewIntent");
            String msg = extras.getString("NotificationMessage");
            if (msg != null) {
                DataUtils.displayNotificationDialog(msg, this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_OUTPUT_FILE, outputFileName);
        outState.putInt(KEY_REPORT_TYPE, videoReportType);
    }

    @Override
    public void onResume() {
        // The orientation listener only runs while the activity is resumed; onPause disables it.
        super.onResume();
        if (mOrientationListener != null) {
            mOrientationListener.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        // The recorder must go before the camera, because releaseMediaRecorder calls
        // mCamera.lock() and needs mCamera to still be non-null.
        releaseMediaRecorder();       // if you are using MediaRecorder, release it first
        releaseOldCamera();              // release the camera immediately on pause event
        stopTimer();

        mPreview = null;
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void releaseOldCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    private void releaseMediaRecorder() {
        // Does nothing when no recorder exists, so it may be called more than once on a path.
        if (mMediaRecorder != null) {
            Log.e("MCAdmin", "MediaRecorder Released");
            mMediaRecorder.reset();       // clear recorder configuration
            mMediaRecorder.release();     // release the recorder object
            mMediaRecorder = null;
            // Takes camera access back after prepareVideoRecorder unlocked it for the recorder.
            mCamera.lock();           // lock camera for later use
        }
    }

    private void startTimer() {

        // Cancels any previous timer so only one counts at a time.
        stopTimer();
        mRecordingLength = 0;

        mRecordingTimer = new Timer();
        mRecordingTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // The first run fires at once with zero delay, so the label reads 00:01
                // immediately and then advances each second.
                mRecordingLength++;
                // TimerTask runs on the Timer's own thread, so the view update is handed to
                // Worker.doWorkOnMainThread as a Runnable.
                Worker.doWorkOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        TextView recLen = (TextView) findViewById(R.id.recording_length);
                        // For example 75 ticks give 1 minute and 15 seconds, shown as 01:15 by the
                        // two-digit format.
                        int minutes = mRecordingLength / 60;
                        int seconds = mRecordingLength % 60;
                        DecimalFormat df = new DecimalFormat("00");
                        recLen.setText("" + df.format(minutes) + ":" + df.format(seconds));
                    }
                });
            }
        }, 0, 1000);
    }

    private void stopTimer() {

        if (mRecordingTimer != null) {

            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
    }

    /**
     * Picks the first camera index, other than the current one, whose facing differs from the
     * current camera, then opens it and stores its index in useCameraId.
     */
    private void flipCamera() {
        CameraInfo curCamInfo = new CameraInfo();
        Camera.getCameraInfo(useCameraId, curCamInfo);
        int cameraNumber = Camera.getNumberOfCameras();
        CameraInfo testCamInfo = new CameraInfo();
        for (int i = 0; i < cameraNumber; i++) {
            if (useCameraId != i) {
                Camera.getCameraInfo(i, testCamInfo);
                if (curCamInfo.facing != testCamInfo.facing) {
                    useCameraId = i;
                    try {
                        // A failed open, or no camera with a different facing, leaves mCamera null
                        // after the earlier release.
                        mCamera = Camera.open(i);
                    } catch (Exception e) {
                        // cannot get camera or does not exist
                        mCamera = null;
                        Log.e("MCAdmin", "Failed to open Camera");
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private void setupNewCamera() {

        FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
        // Cleared before adding, so flipping does not stack previews.
        preview.removeAllViews();
        if (mCamera != null) {
            chooseVideoAndPreviewSize();
            CameraPreview cameraPreview = new CameraPreview(this, mCamera);
            mPreview = new WeakReference<>(cameraPreview);
            preview.addView(cameraPreview);
        }
    }

    private void chooseVideoAndPreviewSize() {
        Camera.Parameters params = mCamera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        // The focus mode, like the preview size, only takes effect when setParameters runs at the
        // end.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // getSupportedVideoSizes returns null when video and preview sizes are not reported apart,
        // so the preview list stands in.
        List<Size> videoSizes = params.getSupportedVideoSizes();
        if (videoSizes == null) {
            videoSizes = params.getSupportedPreviewSizes();
        }
        List<Size> narrowedVideoSizes = new ArrayList<Size>();
        for (Size size : videoSizes) {
            // Sizes under 320 pixels wide are dropped unless that would leave none, in which case
            // every size is kept.
            if (size.width >= 320) {
                narrowedVideoSizes.add(size);
            }
        }
        if (narrowedVideoSizes.size() == 0) {
            narrowedVideoSizes.addAll(videoSizes);
        }
        // Sorts by width ascending, ties going to the aspect closest to 3:2, so the smallest
        // usable width wins; 720x480 (ratio 1.5) sorts before 720x576 (ratio 1.25).
        Collections.sort(narrowedVideoSizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                if (lhs.width == rhs.width) {
                    return Float.compare(Math.abs(lhs.width * 1.0f / lhs.height - 3.0f / 2),
                            Math.abs(rhs.width * 1.0f / rhs.height - 3.0f / 2));
                } else {
                    return lhs.width - rhs.width;
                }
            }
        });

        myVideoSize = narrowedVideoSizes.get(0);
        Size prevSize = findBestPreviewSize(myVideoSize);
        params.setPreviewSize(prevSize.width, prevSize.height);
        mCamera.setParameters(params);
    }

    /**
     * Returns the supported preview size whose aspect ratio is closest to the chosen video size,
     * preferring the smaller area when ratios differ by under 0.01.
     */
    private Size findBestPreviewSize(Size vidSize) {
        final float pictureAspect = vidSize.width * 1.0f / vidSize.height;
        Camera.Parameters params = mCamera.getParameters();
        List<Size> prevSizes = params.getSupportedPreviewSizes();

        Collections.sort(prevSizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                float lResult = Math.abs(lhs.width * 1.0f / lhs.height - pictureAspect);
                float rResult = Math.abs(rhs.width * 1.0f / rhs.height - pictureAspect);
                // For a 320x240 video, 320x240 and 640x480 both have a ratio difference of 0, so
                // 320x240 wins with area 76800 against 307200.
                if (Math.abs(lResult - rResult) < 0.01) {
                    return lhs.width * lhs.height - rhs.width * rhs.height;
                } else {
                    return Float.compare(lResult, rResult);
                }
            }
        });

        return prevSizes.get(0);
    }

    /**
     * Returns true only when the recorder is fully configured and prepared; on false the recorder
     * is already released and the camera relocked.
     */
    private boolean prepareVideoRecorder() {

        // Without a live preview surface there is nothing to record onto, so the activity is
        // closed.
        if (mPreview == null || mPreview.get() == null) {
            finish();
            return false;
        }

        mMediaRecorder = new MediaRecorder();

        // Step 1: Unlock and set camera to MediaRecorder
        mCamera.unlock();
        // The camera has to be unlocked before it is handed to the recorder.
        mMediaRecorder.setCamera(mCamera);

        // Step 2: Set sources
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        // Sources are set before the output format, and the format before sizes and encoders,
        // following MediaRecorder's required call order.
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Step 3: Set output format and encoding
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Uses the size chosen by chooseVideoAndPreviewSize, so the recording matches the
        // preview's aspect.
        mMediaRecorder.setVideoSize(myVideoSize.width, myVideoSize.height);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoEncodingBitRate(128000);
        mMediaRecorder.setAudioChannels(1);
        mMediaRecorder.setAudioSamplingRate(8000);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioEncodingBitRate(12200);


        // Step 4: Set the output file
        mMediaRecorder.setOutputFile(outputFileName);

        // Step 5: Set the preview output
        mMediaRecorder.setPreviewDisplay(mPreview.get().getHolder().getSurface());

        // Step 6: set the screen orientation for optimal preview
        mMediaRecorder.setOrientationHint((mScreenOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) ? 90 : mScreenOrientation);

        // Step 7: Prepare configured MediaRecorder
        try {
            // Both exceptions are handled the same way: the recorder is released, relocking the
            // camera, and the caller is told to stay idle.
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d("MCAdmin", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Log.d("MCAdmin", "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }
        return true;
    }
}
