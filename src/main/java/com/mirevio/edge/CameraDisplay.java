/*
 * Shows the photo saved as "ocr.jpg" in the camera directory and, when the upload button is
 * pressed, runs Tesseract OCR on it off the main thread. onCreate sets the static DATA_PATH and
 * _path and shows a downsampled preview. onPhotoTaken shows a spinner, then through Worker decodes
 * the full image, converts it to a Leptonica Pix, turns landscape images upright, recognizes text
 * with a character whitelist, stores it in recognizedText and dismisses the spinner on the main
 * thread.
 */
package com.mirevio.edge;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.googlecode.leptonica.android.Pix;
import com.googlecode.leptonica.android.ReadFile;
import com.googlecode.leptonica.android.Rotate;
import com.googlecode.leptonica.android.WriteFile;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;

public class CameraDisplay extends AppCompatActivity {
  private ProgressDialog mProgressDialog = null;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.fragment_ocr_display);

    final ImageView v = (ImageView) findViewById(R.id.document_image);

    CameraDisplay.DATA_PATH = CompanionUtils.getCameraDirectory(this).getPath() + "/";

    CameraDisplay._path = CameraDisplay.DATA_PATH + "ocr.jpg";

    final BitmapFactory.Options options = new BitmapFactory.Options();
    // A sample size of 2 halves both dimensions for display, e.g. a 4000x3000 photo decodes as
    // 2000x1500.
    options.inSampleSize = 2;

    final Bitmap imageBitmap = BitmapFactory.decodeFile(CameraDisplay._path, options);

    v.setImageBitmap(imageBitmap);

    final Button btn = (Button) findViewById(R.id.upload_button);
    btn.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(final View v) {
        onPhotoTaken();
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();

    // Any pause ends the activity with RESULT_CANCELED; no path in this class sets RESULT_OK.
    setResult(RESULT_CANCELED);
    finish();
  }

  public static String DATA_PATH = "";
  public static String _path = "";
  public static final String lang = "eng";
  private static final String TAG = "OCR";
  private String recognizedText = "";

  protected void onPhotoTaken() {
    final String menuLabelPleaseWaitLabel = DataUtils.getInstance().getMenuLabelPleaseWaitLabel();
    mProgressDialog = new ProgressDialog(CameraDisplay.this, R.style.MCAlertDialogStyle);
    mProgressDialog.setMessage("Parsing the document.");
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.setTitle(menuLabelPleaseWaitLabel);
    mProgressDialog.setIndeterminate(false);
    mProgressDialog.setCanceledOnTouchOutside(true);
    mProgressDialog.show();

    Worker.doWork(new Runnable() {

      @Override
      public void run() {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Recognition decodes at full resolution, unlike the half-scale preview in onCreate.
        options.inSampleSize = 1;
        options.inMutable = true;

        final Bitmap bmap = BitmapFactory.decodeFile(CameraDisplay._path, options);
        Pix pix = ReadFile.readBitmap(bmap);
        // Each native or bitmap object is recycled as soon as its successor exists, keeping only
        // one full-size image in memory at a time.
        bmap.recycle();
        Log.d("SVK", "bitmap size=" + pix.getWidth() + "," + pix.getHeight());
        // Rotate landscape images to portrait before recognition.
        if (pix.getWidth() > pix.getHeight()) {
          // A quarter turn makes width and height swap, e.g. 4000x3000 becomes 3000x4000.
          final Pix rotated = Rotate.rotateOrth(pix, 1);
          pix.recycle();
          pix = rotated;
          Log.d("SVK", "after rotate");
        }

        final Bitmap imageBitmap = WriteFile.writeBitmap(pix);
        pix.recycle();

        final TessBaseAPI baseApi = new TessBaseAPI();
        baseApi.setDebug(true);
        // Tesseract looks for tessdata/eng.traineddata under this path, the file CameraActivity
        // copies from assets.
        baseApi.init(CameraDisplay.DATA_PATH, CameraDisplay.lang);
        baseApi.setImage(imageBitmap);
        final String digits = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-,.$'%+/#&?";

        // Restrict recognition to these characters.
        baseApi.setVariable("tessedit_char_whitelist", digits);

        recognizedText =
                baseApi.getUTF8Text();
        // end releases the native engine; the bitmap it read is recycled only afterwards.
        baseApi.end();
        imageBitmap.recycle();

        // The dialog is a view, so it is dismissed through the main thread rather than from the
        // worker.
        Worker.doWorkOnMainThread(new Runnable() {

          @Override
          public void run() {
            dismissProgressDialog();
          }
        });

        Log.d(CameraDisplay.TAG, "OCR routine finished !!!!");
      }
    });
  }

  private void dismissProgressDialog() {
    // Safe to call more than once; clearing the field makes later calls no-ops.
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }
}
