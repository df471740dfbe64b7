/*
 * Lets the user view and replace a partner's head shot and logo and toggle the equal housing logo
 * flag, keeping all of it on the shared DataUtils.partner. onCreateView loads the partner and, if
 * one exists, binds the views, shows stored image bytes or falls back to theme bitmaps, and wires
 * the listeners. A pick opens the document picker. onActivityResult then decodes the image, copies
 * it to a local file, resizes it and stores its JPEG bytes through setImage, and uploads the copy
 * to an S3 bucket under a key built from the analysis id. saveData passes changes to the base
 * class only when isDirty is set or the checkbox differs from the stored flag.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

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
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.VectorByte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PartnerImagesFragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "PartnerImages";

    /**
     * Request codes given to startActivityForResult, so onActivityResult can tell a logo pick (44)
     * from a head shot pick (43).
     */
    private static final int LOGO_REQUEST_CODE = 44;
    private static final int HEAD_SHOT_REQUEST_CODE = 43;

    ImageView headShotImage = null;
    ImageView logoImage = null;
    Button btnUploadHeadShot = null;
    Button btnUploadLogo = null;
    Button btnHSDone = null;
    Button btnLogoDone = null;
    private CheckBox cbShowEHL;

    /**
     * Set by setImage, the checkbox listener and saveData's flag comparison. saveData clears it
     * and calls super.saveData only while it is true.
     */
    boolean isDirty = false;
    Analysis analysis = null;

    int imageIndex = 0;
    int imagePos = 0;
    Partner partner = null;

    private int analysisId = 0;

    /**
     * Written only by showProgress, which also hands the same dialog to
     * DataUtils.getInstance().progressDialog1.
     */
    private ProgressDialog currentProgressDialog1 = null; //this is also defined in DataUtils.

    /** S3 download/upload utilities **/
    AmazonS3 s3;
    TransferUtility transferUtility;

    String[] perms = new String[]{"android.Manifest.permission.WRITE_EXTERNAL_STORAGE", "android.Manifest.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int READ_WRITE_REQUEST_PERMISSIONS = 1;
    /**
     * Reset in onActivityResult before each pick and set on the first COMPLETED state, so the
     * success alert appears at most once per upload even if COMPLETED is reported again.
     */
    private boolean bUploadDone = false;

    /**
     * Calls init() before reading DataUtils.partner. With no partner, setupUI and setupListeners
     * are skipped and every view field stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_images, container, false);

        init();
        partner = DataUtils.partner;
        if(partner != null) {
            setupUI(view);
            setupListeners();
        }

        return view;
    }

    /**
     * On Android 11 (API 30) and above the result is whether the app holds all files access, from
     * Environment.isExternalStorageManager. Below that, both the READ and WRITE_EXTERNAL_STORAGE
     * runtime grants must be PERMISSION_GRANTED.
     */
    private boolean checkPermission() {
        int readExt;
        int writeExt;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            /**Android is 11(R) or above*/
            Log.d("RRRRRRRRRRRR", String.valueOf(Environment.isExternalStorageManager()));
            return Environment.isExternalStorageManager();
        } else {
            //Below android 11
            /**Android is below 11(R)*/
            readExt = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            writeExt = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Log.d("QQQQQQQQQQQ-1", String.valueOf(readExt));
            Log.d("QQQQQQQQQQQ-2", String.valueOf(writeExt));
            return readExt == PackageManager.PERMISSION_GRANTED && writeExt == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * A callback method once the request permission are success/denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,  String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_WRITE_REQUEST_PERMISSIONS:
                // Success needs both the first and the second grant entries granted. Anything else
                // shows a denial toast built by EdgeUtils.DisplayGenericToast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("onRequestPermissions", "READ_WRITE_REQUEST_PERMISSIONS permission granted");
                } else {
                    // Permission denied
                    String message = "READ_WRITE_REQUEST_PERMISSIONS Denied";
                    EdgeUtils.DisplayGenericToast(this.getActivity(), message, Toast.LENGTH_SHORT, Color.parseColor("#ffffff"), R.color.red);
                }
                break;
        }
    }

    /**
     * From Android 11 up this opens the system all files access screen for this package with
     * request code 2296. If starting that intent throws, it falls back to the general all files
     * access settings screen. Below Android 11 it only logs.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            /**Android is 11(R) or above*/
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getActivity().getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
                Log.d("QQQQQQQQQQQ-3", "");
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
                Log.d("QQQQQQQQQQQ-4", "");
            }
        } else {
            //Below android 11
            Log.d("QQQQQQQQQQQ-5", "");
        }
    }

    /**
     * The checkbox is set before setupListeners attaches its listener, so this setChecked does not
     * trigger a save. isDirty is cleared so freshly loaded state counts as clean, even when the
     * display methods below fill partner bytes from theme bitmaps.
     */
    private void setupUI(View v) {
        headShotImage = v.findViewById(R.id.head_shot_img);
        logoImage = v.findViewById(R.id.logo_img);

        btnUploadHeadShot = v.findViewById(R.id.btn_head_shot_upload);
        btnUploadLogo = v.findViewById(R.id.btn_logo_upload);

        btnHSDone = v.findViewById(R.id.btn_headshot_image_done);
        btnLogoDone = v.findViewById(R.id.btn_logo_image_done);
        cbShowEHL = v.findViewById(R.id.cb_show_ehl);

        cbShowEHL.setChecked(DataUtils.partner.contact.analysis.equalHousingLogo);
        isDirty = false;
        displayHeadShotImage();
        displayLogoImage();
    }
    /**
     * The view is cleared first so no stale bitmap remains. Stored partner.headShotImage bytes
     * win. Otherwise the ThemeManager bitmap for PARTNER_IMAGE_URL_HEADSHOT and the analysis id is
     * shown and re-encoded as JPEG at quality 50 into partner.headShotImage, without setting
     * isDirty.
     */
    private void displayHeadShotImage() {

        headShotImage.setImageBitmap(null);

        if (partner.headShotImage != null && partner.headShotImage.size() > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(partner.headShotImage.toBytes(), 0, partner.headShotImage.toBytes().length);
            headShotImage.setImageBitmap(bmp);
        } else {
            Bitmap b = ThemeManager.getGUIBitmap(this.getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_HEADSHOT, 0, partner.contact.analysis.analysisId);
            if (b != null) {
                headShotImage.setImageDrawable(new BitmapDrawable(b));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] payload = stream.toByteArray();
                VectorByte imageBytes = new VectorByte(payload);
                partner.headShotImage = imageBytes;
                headShotImage.setVisibility(View.VISIBLE);
            }
            Log.d("PartnerHeadShot2", (partner != null && partner.headShotFileName != null) ? partner.headShotFileName : "empty");
        }
    }

    /**
     * Same flow as displayHeadShotImage, using partner.logo and PARTNER_IMAGE_URL_LOGO. Here the
     * file name log runs in both branches, not only the fallback.
     */
    private void displayLogoImage() {

        logoImage.setImageBitmap(null);

        if (partner.logo != null && partner.logo.size() > 0) {
            Bitmap bmp = BitmapFactory.decodeByteArray(partner.logo.toBytes(), 0, partner.logo.toBytes().length);
            logoImage.setImageBitmap(bmp);
        } else {
            Bitmap b = ThemeManager.getGUIBitmap(this.getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_LOGO, 0, partner.contact.analysis.analysisId);
            if (b != null) {
                logoImage.setImageDrawable(new BitmapDrawable(b));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] payload = stream.toByteArray();
                VectorByte imageBytes = new VectorByte(payload);
                partner.logo = imageBytes;
                logoImage.setVisibility(View.VISIBLE);
            }

        }
        Log.d("PartnerLogo2", (partner != null && partner.logoFileName != null) ? partner.logoFileName : "empty");
    }

    private void setupListeners() {

        // Any toggle marks the fragment dirty and saves at once. saveData then copies the new
        // state into analysis.equalHousingLogo.
        cbShowEHL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbShowEHL.setChecked(isChecked);
                isDirty = true;
                saveData();
            }
        });

        // Opens the system document picker limited to openable images. The result comes back to
        // onActivityResult with HEAD_SHOT_REQUEST_CODE.
        btnUploadHeadShot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // Filter to show only images, using the image MIME data type.
                // If one wanted to search for ogg vorbis files, the type would be "audio/ogg".
                // To search for all documents available via installed storage providers,
                // it would be "*/*".
                intent.setType("image/*");

                startActivityForResult(intent, HEAD_SHOT_REQUEST_CODE);

            }
        });

        // Same picker as the head shot button, but the result is tagged LOGO_REQUEST_CODE.
        btnUploadLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // Filter to only show results that can be "opened", such as a
                // file (as opposed to a list of contacts or timezones)
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // Filter to show only images, using the image MIME data type.
                // If one wanted to search for ogg vorbis files, the type would be "audio/ogg".
                // To search for all documents available via installed storage providers,
                // it would be "*/*".
                intent.setType("image/*");

                startActivityForResult(intent, LOGO_REQUEST_CODE);
            }
        });

        // Saves pending changes before popping this fragment off the back stack, so edits reach
        // super.saveData before the fragment goes away.
        btnHSDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveData();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Same save-then-pop sequence as the head shot Done button.
        btnLogoDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveData();
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
    }

    /**
     * Encodes the bitmap as JPEG at quality 50 and stores the bytes on the shared
     * DataUtils.partner. ccId 5 writes headShotImage and any other value writes logo
     * (onActivityResult passes 4). It then marks the fragment dirty so the next saveData persists
     * the bytes.
     */
    private void setImage(Bitmap bmp, int ccId)
    {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] payload =  stream.toByteArray();
        VectorByte imageBytes = new VectorByte(payload);
        if(ccId == 5)
            DataUtils.partner.headShotImage = imageBytes;
        else
            DataUtils.partner.logo = imageBytes;

        isDirty = true;

    }

    /**
     * The checkbox is compared with the stored flag first, so a checkbox change alone is enough to
     * save. isDirty is cleared before super.saveData, so a repeated call with no new change does
     * nothing.
     */
    @Override
    protected void saveData() {

        if(cbShowEHL.isChecked() != DataUtils.partner.contact.analysis.equalHousingLogo){
            DataUtils.partner.contact.analysis.equalHousingLogo = cbShowEHL.isChecked();
            isDirty = true;
        }
        if( isDirty) {
            isDirty = false;
            super.saveData();
        }
    }

    /**
     * Returns true unconditionally. The real change check is done inside saveData through isDirty.
     */
    @Override
    protected boolean needsSaving()
    {
        return true;
    }
    /**
     * Runs as a Worker task. After a one second sleep it builds and shows a spinner dialog and
     * publishes it to both currentProgressDialog1 and DataUtils. If the sleep is interrupted, it
     * only prints the stack trace and no dialog is shown.
     */
    void showProgress(){
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    currentProgressDialog1 = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                    currentProgressDialog1.setMessage("Saving Image");
                    currentProgressDialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    currentProgressDialog1.setTitle("Please Wait...");
                    currentProgressDialog1.setIndeterminate(false);
                    currentProgressDialog1.setCanceledOnTouchOutside(true);
                    currentProgressDialog1.show();

                    DataUtils.getInstance().progressDialog1 = currentProgressDialog1;



                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Continues only for RESULT_OK. A logo pick with key partner/logo12.png, for analysis id 12,
     * ends with the resized bitmap on screen, its JPEG bytes on the partner and the file copy
     * uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        String fName = null;
        File f = null;
        if (resultCode == Activity.RESULT_OK)
        {
            Bitmap resizedBitmap = null;
            Bitmap pickedBitmap = null;
            if (resultData != null) {
                Uri uri = resultData.getData();
                Log.d(LOG_TAG, "Uri: " + uri.toString());
                try {
                    /** Reset so the completion message is shown only once for this upload **/
                    bUploadDone = false;

                    // Both the decoded bitmap and a local file copy are needed. If either comes
                    // back null, the method returns before any partner field changes.
                    pickedBitmap = getBitmapFromUri(uri);
                    String copy = savefile(uri);
                    if (pickedBitmap == null || copy == null) return;
                    // fName begins as the URI string and becomes an S3 key only when one of the
                    // branches below runs.
                    fName = uri.toString();
                    if(requestCode == HEAD_SHOT_REQUEST_CODE){
                        if( DataUtils.partner != null) {
                            // Head shot key is partner/<analysisId>.png. For analysis id 12 that
                            // is partner/12.png, and it is also recorded as the partner's
                            // headShotFileName.
                            fName = "partner/" + String.valueOf(partner.contact.analysis.analysisId) + ".png";
                            DataUtils.partner.headShotFileName = fName;
                            Log.d("PartnerHeadShot", fName);
                        }
                    }
                    else if( requestCode == LOGO_REQUEST_CODE && DataUtils.mUserInfo != null){
                        fName = "partner/logo" + String.valueOf(partner.contact.analysis.analysisId) + ".png";
                        DataUtils.partner.logoFileName = fName;
                        Log.d("PartnerLogo1", fName);

                    }

                    f = new File(copy);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Also reached when resultData was null. pickedBitmap is then still null, so nothing
            // is shown, stored or uploaded.
            if (pickedBitmap == null) return;
            if (requestCode == HEAD_SHOT_REQUEST_CODE) {
                // The bitmap shown and stored on the partner is resized to 1080 by
                // EdgeUtils.getResizedBitmap, but the file f that is uploaded is the unresized
                // copy from savefile.
                resizedBitmap = EdgeUtils.getResizedBitmap(pickedBitmap, 1080);
                headShotImage.setImageBitmap(resizedBitmap);
                setImage(resizedBitmap, 5);

                // The upload starts after the bytes are stored on the partner, so the preview and
                // the partner data change even if the upload later fails.
                uploadToS3Bucket(getActivity(), fName, f);
            }
            else if (requestCode == LOGO_REQUEST_CODE) {
                resizedBitmap = EdgeUtils.getResizedBitmap(pickedBitmap, 1080);
                logoImage.setImageBitmap(resizedBitmap);
                setImage(resizedBitmap, 4);
                uploadToS3Bucket(getActivity(), fName, f);
            }


        }
    }
    /**
     * Each call overwrites the same abc.jpg in the camera directory, copying in 2048-byte chunks.
     * null is returned when the copy failed.
     */
    String savefile(Uri sourceuri)
    {
        String sourceFilename = sourceuri.getPath();
        // The destination lies in the camera directory that CompanionUtils reports for this
        // activity.
        File dDir = CompanionUtils.getCameraDirectory(getActivity());
        String destinationFilename = dDir.getPath()+"/";
        destinationFilename += "abc.jpg";
        Log.d("destinationFilename","" + destinationFilename);

        InputStream bis = null;
        FileOutputStream bos = null;

        try {
            bis = getActivity().getContentResolver().openInputStream(sourceuri);
            // The false flag opens in truncate mode, so a smaller image does not keep trailing
            // bytes from the previous copy.
            bos = new FileOutputStream(destinationFilename, false);
            byte[] buf = new byte[2048];
            int r = -1;
            while(true)
            {
                // read fills up to 2048 bytes and returns -1 at end of stream. Only the r bytes
                // actually read are written, so a final partial chunk is copied exactly.
                r = bis.read(buf);
                if(r == -1)
                    break;
                bos.write(buf, 0, r);
            }
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // These closes cover paths where an exception skipped the close in the try. Closing an
            // already closed stream again does nothing.
            try { if (bis != null) bis.close(); } catch (IOException e) { e.printStackTrace(); }
            try { if (bos != null) bos.close(); } catch (IOException e) { e.printStackTrace(); }
        }
        return destinationFilename;
    }

    /**
     * Decodes through a read-only descriptor from the content resolver. An undecodable image gives
     * a null bitmap, which onActivityResult treats as a failed pick. A URI that cannot be opened
     * throws FileNotFoundException instead.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    private void uploadImage(){
    }


    /**
     * All of it runs in a Worker task. It shows a horizontal progress dialog, rebuilds the S3
     * client from the user images credential provider, and starts a TransferUtility upload of
     * uploadFile under key imageName. The listener then drives the dialog: progress updates it,
     * COMPLETED replaces it with a success alert, and an error replaces it with a failure alert on
     * the main thread.
     */
    public void uploadToS3Bucket(final Context ctx, final String imageName, final File uploadFile){

            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);

                    progressDialog.setIndeterminate(false);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // The two numbers shown are the dialog's progress and max, which
                    // onProgressChanged sets in whole KB.
                    progressDialog.setProgressNumberFormat("%,1d KB / %,2d KB");
                    progressDialog.setTitle("Uploading Image...");
                    progressDialog.setMessage("Image is being uploaded to the S3 bucket.");
                    progressDialog.show();

                    // Replaces the s3 field on every call, before the new TransferUtility reads
                    // it.
                    setAmazonS3Client(CompanionUtils.getUserImagesCredProvider(ctx));
                    TransferUtility utility =
                            new TransferUtility(s3, ctx);

                    Log.d("uploadToS3", "bucket:example-upload-bucket imageName: " + imageName);

                    TransferObserver observer = utility.upload(
                            "example-upload-bucket",     /* The bucket to upload to */
                            imageName,    /* The key for the uploaded object */
                            uploadFile        /* The file where the data to upload exists */
                    );

                    observer.setTransferListener(new TransferListener() {

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED is handled here. Other states are ignored, and errors
                            // come through onError.
                            if(TransferState.COMPLETED == state){
                                /** If the activity is shutting down, then no need for update**/
                                if (getActivity() != null && getActivity().isFinishing() || getView() == null){
                                    return;
                                }
                                /** The flag indicates that the done message has been displayed
                                 * so it is not displayed again**/
                                if (!bUploadDone) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    bUploadDone = true;
                                    new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                            .setTitle("Upload Succeeded")
                                            .setMessage("Your image has been uploaded and is being processed. It will be available for viewing in a few minutes.")
                                            .setPositiveButton("OK", null)
                                            .setCancelable(true)
                                            .create().show();
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                            // Used only in the log. For 512000 of 2048000 bytes it gives 25.
                            int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0F);
                            Log.d("YourActivity", "ID:" + id + " bytesCurrent: " + bytesCurrent
                                    + " bytesTotal: " + bytesTotal + " " + percentage + "%");

                            /** If the activity is shutting down, then no need for update**/
                            if (getActivity() != null && getActivity().isFinishing() || getView() == null){
                                Log.d("onProgressChanged", "isFinishing is true: bytesCurrent: " + bytesCurrent
                                        + " bytesTotal: " + bytesTotal);
                                return;
                            }

                            // Integer division truncates to whole KB, so 1500 bytes counts as 1
                            // KB. For files under 1 KB both values are 0.
                            Long current = bytesCurrent / 1024;
                            Long total = bytesTotal / 1024;

                            double totalKb = total;
                            double currentKb = current;

                            // Max is reset on each callback so it follows bytesTotal. With 512000
                            // of 2048000 bytes the dialog shows 500 KB of 2000 KB.
                            progressDialog.setMax((int) totalKb);
                            progressDialog.setProgress((int) currentKb);

                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            /** If the activity is shutting down, then no need for update**/
                           if (getActivity() != null && getActivity().isFinishing() || getView() == null){
                               Log.d("OnError","isFinishing is true");

                               return;
                           }

                            ex.printStackTrace();

                            // Dialogs must be shown on the main thread
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Dismissed first so the progress dialog does not stay on
                                    // screen behind the failure alert.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                                            .setTitle("Upload Failed")
                                            .setMessage("Your image was not uploaded. Please try again later.")
                                            .setPositiveButton("OK", null)
                                            .setCancelable(true)
                                            .create().show();

                                }
                            });
                        }

                    });
                }
            });

        }
    /**
     * Builds a new client from the given credentials with a 120000 ms (two minute) socket timeout
     * and pins it to the US East 1 region. The result goes into the s3 field, which
     * uploadToS3Bucket reads when it builds the next TransferUtility.
     */
    @Override
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider){

        ClientConfiguration clientConfiguration = new ClientConfiguration();
        clientConfiguration.setSocketTimeout(120000); // set timeout

        // Create an S3 client
        s3 = new AmazonS3Client(credentialsProvider,clientConfiguration);

        // Set the region of your S3 bucket
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));

    }
}
