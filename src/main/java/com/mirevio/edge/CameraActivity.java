/*
 * Full-screen capture activity that takes one photo for OCR and saves it as "ocr.jpg" under the
 * camera directory, the same file name CameraDisplay later reads. onCreate prepares the data and
 * tessdata folders, copies the eng traineddata asset on first run, opens a camera and wires the
 * flash, flip and capture buttons. setupNewCamera picks the picture and preview sizes and hosts a
 * CameraPreview for whichever camera mCamera holds, so flipping and flash changes all act on that
 * one field. A capture goes through autofocus when supported, then takePicture, which calls back
 * onPictureTaken to write the JPEG and finish with RESULT_OK. Pausing releases the camera and,
 * unless a picture was saved, cancels and finishes.
 */
package com.mirevio.edge;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevio.edge.mccompanion.CameraPreview;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements Camera.PictureCallback {
  /**
   * Null when no camera could be opened or after release; the click handlers and setupNewCamera
   * check for null before touching it.
   */
  private Camera mCamera = null;
  private CameraPreview mPreview = null;
  /**
   * Kept alongside mCamera so setupNewCamera reads the info of the open camera and setupCameraFlip
   * knows which id to switch to.
   */
  private int useCameraId = 0;
  /**
   * Static, so every instance of this activity shares it. onPause cancels only while it is false,
   * then resets it.
   */
  private static boolean isPictureTaken = false;

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Before Jelly Bean the window flag hides the status bar; later versions use the decor view's
    // system UI flag and also hide the framework action bar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      getWindow().setFlags(
              WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    else {
      final View decorView = getWindow().getDecorView();
      decorView
              .setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

      final ActionBar actionBar = getActionBar();
      if (actionBar != null) {
        actionBar.hide();
      }
    }

    setContentView(R.layout.fragment_ocr_capture);

    // The trailing slash lets later concatenations such as DATA_PATH + "tessdata/" and DATA_PATH +
    // "ocr.jpg" form valid paths.
    DATA_PATH = CompanionUtils.getCameraDirectory(this).getPath() + "/";

    setContentView(R.layout.fragment_ocr_capture);

    String[] paths = new String[] { DATA_PATH,
        DATA_PATH + "tessdata/" };

    // If any directory cannot be created, onCreate returns here, so no camera is opened and the
    // buttons get no listeners.
    for (String path : paths) {
      File dir = new File(path);
      if (!dir.exists()) {
        if (!dir.mkdirs()) {
          Log.v(CameraActivity.TAG, "ERROR: Creation of directory " + path
              + " on sdcard failed");
          return;
        } else {
          Log.v(CameraActivity.TAG, "Created directory " + path + " on sdcard");
        }
      } else {
        Log.v(CameraActivity.TAG, "Directory " + path + " on sdcard exists");
      }
    }

    // The copy runs only while the traineddata file is absent, so it normally happens once;
    // CameraDisplay's Tesseract init expects this file under DATA_PATH/tessdata.
    if (!(new File(DATA_PATH + "tessdata/" + CameraActivity.lang + ".traineddata")).exists()) {
      try {

        AssetManager assetManager = this.getAssets();
        try (InputStream in = assetManager.open("tessdata/" + CameraActivity.lang + ".traineddata");
            OutputStream out = new FileOutputStream(DATA_PATH + "tessdata/"
                + CameraActivity.lang + ".traineddata")) {

        // Transfer bytes from in to out
        final byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, so the loop copies in chunks of up to 1024 bytes until
        // the asset is exhausted.
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
        }

        Log.v(CameraActivity.TAG, "Copied " + CameraActivity.lang + " traineddata");
      }
      catch (final IOException e) {
        Log.e(CameraActivity.TAG, "Was unable to copy " + CameraActivity.lang + " traineddata " + e.toString());
      }
    }

    _path = DATA_PATH + "ocr.jpg";

    getSupportActionBar().hide();

    final int numberOfCameras = Camera.getNumberOfCameras();
    // With two or more cameras the first back-facing one wins, falling back to id 0 if none faces
    // back; with fewer, id 0 is opened directly. Open failures leave mCamera null instead of
    // aborting.
    if (numberOfCameras >= 2) {
      useCameraId = 0;

      final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      for (int i = 0; i < numberOfCameras; i++) {
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          useCameraId = i;
          break;
        }
      }
      try {
        mCamera = Camera.open(useCameraId);
      }
      catch (final Exception e) {
        mCamera = null;
        Log.e("MCAdmin", "Failed to open Camera");
        e.printStackTrace();
      }
    }
    else {
      useCameraId = 0;
      try {
        mCamera = Camera.open(0);
      }
      catch (final Exception e) {
        mCamera = null;
        Log.e("MCAdmin", "Failed to open Camera");
        e.printStackTrace();
      }
    }

    // Called even when mCamera is null, so the content layout is still cleared.
    setupNewCamera();

    final LinearLayout layout = (LinearLayout) findViewById(R.id.document_holder_layout);
    layout.setVisibility(View.VISIBLE);
    layout.setEnabled(true);

    final ImageView flashView = (ImageView) findViewById(R.id.flashView);
    // Setting auto flash first makes the icon match the camera state before the button becomes
    // usable.
    setAutoCameraFlashMode(flashView);

    flashView.setVisibility(View.VISIBLE);
    flashView.setEnabled(true);
    flashView
        .setOnClickListener(new android.view.View.OnClickListener() {

          @Override
          public void onClick(final View v) {
            toggleCameraFlashModes(flashView);
          }
        });

    final ImageView flipView = (ImageView) findViewById(R.id.flipCamera);
    flipView.setVisibility(View.VISIBLE);
    flipView.setEnabled(true);
    flipView
        .setOnClickListener(new android.view.View.OnClickListener() {

          @Override
          public void onClick(final View v) {
            setupCameraFlip();
          }
        });

    final ImageView captureView = (ImageView) findViewById(R.id.capture_image);
    captureView.setVisibility(View.VISIBLE);
    captureView.setEnabled(true);
    captureView.setOnClickListener(new android.view.View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        if (mCamera == null) {
          return;
        }
        // When auto focus is supported the shot is taken in the focus callback whether focus
        // succeeded or not; if autoFocus itself throws, takePicture is called directly.
        final List<String> supportedFocusModes = mCamera.getParameters().getSupportedFocusModes();
        if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
          try {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {

              @Override
              public void onAutoFocus(final boolean success, final Camera camera) {
                mCamera.takePicture(null, null, CameraActivity.this);
              }
            });
          }
          catch (final Exception e) {
            // try again just to be safe.
            mCamera.takePicture(null, null, CameraActivity.this);
            Log.e("MCAdmin", "Auto Foucs Failed");
            e.printStackTrace();
          }
        }
        else {
          mCamera.takePicture(null, null, CameraActivity.this);
        }
      }
    });
  }

  @Override
  public void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);

    // Only a non-null "NotificationMessage" string in the extras produces a dialog; other intents
    // are ignored.
    final Bundle b = intent.getExtras();

    if (b != null && b.containsKey("NotificationMessage")) {
      Log.d("CameraActivity", "onNewIntent");
      final String message = b.getString("NotificationMessage");
      if (message != null) {
        DataUtils.displayNotificationDialog(message, this);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // The camera is released on every pause so other apps can open it; the activity then decides
    // whether to finish.
    releaseOldCamera();
    mPreview = null;
    // onPictureTaken sets the flag and finishes with RESULT_OK itself, so the pause that follows
    // must not overwrite that result with RESULT_CANCELED.
    if (!isPictureTaken) {
      setResult(RESULT_CANCELED);
      finish();
    }
    isPictureTaken = false;
  }

  /**
   * No-op when mCamera is null; otherwise the preview is stopped before release, and the preview
   * view is removed from the layout.
   */
  private void releaseOldCamera() {
    if (mCamera != null) {
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
      tearDownNewCamera();
    }
  }

  private void tearDownNewCamera() {
    final LinearLayout layout = (LinearLayout) findViewById(R.id.document_content_layout);
    layout.removeAllViews();
    mPreview = null;
  }

  /**
   * Toggles only between camera ids 0 and 1. If opening or preview setup throws (no such camera, or
   * it is busy), the previous camera is opened again and its preview shown.
   */
  private void setupCameraFlip() {
    releaseOldCamera();
    mPreview = null;
    // This unattached SurfaceView only supplies a holder so setPreviewDisplay and startPreview can
    // test the new camera before setupNewCamera builds the real preview.
    final SurfaceView dummy = new SurfaceView(this);
    useCameraId = (useCameraId == 0) ? 1 : 0;

    try {
      (mCamera = Camera.open(useCameraId)).setPreviewDisplay(dummy.getHolder());
      mCamera.startPreview();
      setupNewCamera();
    }
    catch (final Exception e) {
      e.printStackTrace();
      releaseOldCamera();
      // Switching the id back restores the previous camera; if reopening it also fails, mCamera
      // stays null and setupNewCamera just clears the layout.
      useCameraId = (useCameraId == 0) ? 1 : 0;
      try {
        mCamera = Camera.open(useCameraId);
      }
      catch (final Exception e2) {
        mCamera = null;
        Log.e("MCAdmin", "Failed to open Camera");
        e2.printStackTrace();
      }
      setupNewCamera();
    }
  }

  @SuppressWarnings("deprecation")
  private void setAutoCameraFlashMode(final ImageView v) {
    if (mCamera != null) {
      final Camera.Parameters parameters = mCamera.getParameters();

      if (parameters != null) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        v.setImageResource(R.drawable.flash_auto);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
      }
    }
  }

  @SuppressWarnings("deprecation")
  private void toggleCameraFlashModes(final ImageView v) {
    if (mCamera == null) {
      return;
    }
    final Camera.Parameters parameters = mCamera.getParameters();
    // Cycles torch or on to off, off to auto, auto to on; any other mode is left unchanged, and a
    // null flash mode (no flash unit) skips the whole block.
    if (parameters != null && parameters.getFlashMode() != null) {
      if (parameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_TORCH) ||
              parameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_ON)) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        v.setImageResource(R.drawable.flash_off);
      }
      else if (parameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_OFF)) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        v.setImageResource(R.drawable.flash_auto);
      }
      else if (parameters.getFlashMode().equalsIgnoreCase(Camera.Parameters.FLASH_MODE_AUTO)) {
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        mCamera.setParameters(parameters);
        mCamera.startPreview();
        v.setImageResource(R.drawable.flash_on);
      }
    }
  }

  @SuppressWarnings("deprecation")
  private void setupNewCamera() {

    final LinearLayout layout = (LinearLayout) findViewById(R.id.document_content_layout);
    layout.removeAllViews();

    if (mCamera != null) {

      Camera.Parameters parameters = mCamera.getParameters();

      // The picture size is chosen first and the preview is matched to its aspect ratio, so the
      // on-screen framing matches the saved photo.
      final Camera.Size pictureSize = chooseOptimalPictureSize();
      final Camera.Size previewSize = findBestPreviewSize(pictureSize);

      if (parameters != null) {
        final Camera.CameraInfo info =
                new Camera.CameraInfo();
        Camera.getCameraInfo(useCameraId, info);
        final int rotation = getWindowManager().
                getDefaultDisplay().getRotation();
        Log.d("SVK", "camera orientation=" + info.orientation + ",display=" + rotation);

        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // A fixed 90-degree rotation is requested for the saved JPEG; the camera orientation and
        // display rotation above are only logged.
        parameters.setRotation(90);

        final List<String> modes = parameters.getSupportedFocusModes();
        final List<String> sceneModes = parameters.getSupportedSceneModes();
        final List<String> colorModes = parameters.getSupportedColorEffects();

        // Each optional mode is applied only when the supported list is non-null and contains it.
        if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
          parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        if (sceneModes != null && sceneModes
                .contains(Camera.Parameters.SCENE_MODE_BARCODE)) {
          parameters.setSceneMode(Camera.Parameters.SCENE_MODE_BARCODE);
        }
        if (colorModes != null && colorModes.contains(Camera.Parameters
                    .EFFECT_WHITEBOARD)) {
          parameters.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
        }

        mCamera.setParameters(parameters);
      }

      // Create our Preview view and set it as the content of our activity.
      mPreview = new CameraPreview(this, mCamera);
      layout.addView(mPreview);
    }
  }

  private Camera.Size chooseOptimalPictureSize() {
    // Sorts the supported list in place and returns its first entry; an empty list makes get(0)
    // throw IndexOutOfBoundsException.
    final List<Camera.Size> sizes = mCamera.getParameters().getSupportedPictureSizes();

    // Prefer the aspect ratio closest to 11:8; among near-equal ratios,
    // prefer the largest size.
    Collections.sort(sizes, new Comparator<Camera.Size>() {

      @Override
      public int compare(final Camera.Size lhs, final Camera.Size rhs) {
        final float ar = 1.375f;
        final float lhsRatio = 1.0f * lhs.width / lhs.height;
        final float rhsRatio = 1.0f * rhs.width / rhs.height;
        final float lhsError = Math.abs(lhsRatio - ar);
        final float rhsError = Math.abs(rhsRatio - ar);
        // Example: 1600x1200 (ratio 1.333, error 0.042) beats 1280x720 (1.778, error 0.403);
        // 1600x1200 and 640x480 share error 0.042, so the larger area, 1,920,000 against 307,200,
        // sorts first.
        if (Math.abs(lhsError - rhsError) < 0.01) {
          return rhs.width * rhs.height - lhs.width * lhs.height;
        }
        return Float.compare(lhsError, rhsError);
      }
    });

    return sizes.get(0);
  }

  private Camera.Size findBestPreviewSize(final Camera.Size pSize) {
    // The target is the chosen picture's ratio, e.g. 4000x3000 gives 1.333, so a 1440x1080 preview
    // (error 0) sorts ahead of 1920x1080 (error 0.444).
    final float ar = 1.0f * pSize.width / pSize.height;
    final List<Camera.Size> sizes =
            mCamera.getParameters().getSupportedPreviewSizes();

    // Prefer the aspect ratio closest to the picture size; among near-equal
    // ratios, prefer the largest size.
    Collections.sort(sizes, new Comparator<Camera.Size>() {

      @Override
      public int compare(final Camera.Size lhs, final Camera.Size rhs) {
        final float lhsRatio = 1.0f * lhs.width / lhs.height;
        final float rhsRatio = 1.0f * rhs.width / rhs.height;
        final float lhsError = Math.abs(lhsRatio - ar);
        final float rhsError = Math.abs(rhsRatio - ar);
        if (Math.abs(lhsError - rhsError) < 0.01) {
          return rhs.width * rhs.height - lhs.width * lhs.height;
        }
        return Float.compare(lhsError, rhsError);
      }
    });

    return sizes.get(0);
  }

  /**
   * Static and public; assigned in onCreate before any path under it is built.
   */
  public static String DATA_PATH = "";
  public static final String lang = "eng";
  private static final String TAG = "OCR";
  /**
   * Set in onCreate to the same file onPictureTaken writes.
   */
  protected String _path;

  @Override
  public void onPictureTaken(byte[] imageData, final Camera camera) {
    // A null image returns without setting the flag, so the next pause still cancels.
    if (imageData == null) {
      return;
    }
    Log.d("SVK", "jpeg photo bytes = " + imageData.length);

    try {
      try (final FileOutputStream fos = new FileOutputStream(DATA_PATH + "ocr.jpg")) {
        fos.write(imageData);
      }

      // The flag is set only after the file has been written and closed; on an exception the
      // method logs and returns, leaving the activity open.
      isPictureTaken = true;
    }
    catch (final Exception e) {
      Log.d("OnPictureTaken", e.getMessage().toString());
      return;
    }

    // No data is attached to the result; the caller reads the saved file.
    setResult(RESULT_OK);
    finish();
  }

  /**
   * Locks to the sensor variant of the current orientation, so the device can turn 180 degrees but
   * cannot switch between portrait and landscape.
   */
  public void lockOrientation() {
    final int orientation = getResources().getConfiguration().orientation;

    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
  }
}
