package com.mirevio.edge.mccompanion.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ReportEditorBaseFragment;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorByte;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings tab for the signed-in user's head shot and logo, as PartnerImagesFragment is for a
 * partner: it shows the stored images, lets the user pick replacements, keeps a JPEG copy on
 * DataUtils.mUserInfo.userSetting and uploads the picked file to S3 under the user's image names.
 */
public class SettingsImagesFragment extends ReportEditorBaseFragment {
    private static final String LOG_TAG = "SettingsImages";

    private static final int LOGO_REQUEST_CODE = 44;
    private static final int HEAD_SHOT_REQUEST_CODE = 43;

    ImageView headShotImage = null;
    ImageView logoImage = null;
    private CheckBox cbShowEHL;

    boolean isDirty = false;
    UserSetting userSetting = null;
    int userId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partner_images, container, false);

        initSetting();
        if (DataUtils.mUserInfo != null && DataUtils.mUserInfo.user != null && DataUtils.mUserInfo.userSetting != null) {
            userSetting = DataUtils.mUserInfo.userSetting;
            userId = DataUtils.mUserInfo.user.UserId;
            setupUI(view);
        }
        return view;
    }

    private void setupUI(View v) {
        headShotImage = v.findViewById(R.id.head_shot_img);
        logoImage = v.findViewById(R.id.logo_img);
        cbShowEHL = v.findViewById(R.id.cb_show_ehl);

        cbShowEHL.setChecked(userSetting.equalHousingLogo);
        // Settings locked by the organization cannot be changed here.
        cbShowEHL.setEnabled(!userSetting.lockEqualHousingLogo);
        showImage(headShotImage, userSetting.userImage, ThemeManager.USER_IMAGE_URL_HEADSHOT);
        showImage(logoImage, userSetting.logo, ThemeManager.USER_IMAGE_URL_LOGO);

        cbShowEHL.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveData();
            }
        });

        v.findViewById(R.id.btn_head_shot_upload).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage(HEAD_SHOT_REQUEST_CODE);
            }
        });

        Button btnUploadLogo = v.findViewById(R.id.btn_logo_upload);
        btnUploadLogo.setEnabled(!userSetting.lockLogo);
        btnUploadLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickImage(LOGO_REQUEST_CODE);
            }
        });

        View.OnClickListener done = new View.OnClickListener() {
            public void onClick(View view) {
                saveData();
            }
        };
        v.findViewById(R.id.btn_headshot_image_done).setOnClickListener(done);
        v.findViewById(R.id.btn_logo_image_done).setOnClickListener(done);
    }

    /**
     * Stored bytes first, otherwise the image downloaded for the user's reports.
     */
    private void showImage(ImageView view, VectorByte stored, int guiImageType) {
        Bitmap bmp = null;
        if (stored != null && stored.size() > 0) {
            byte[] bytes = stored.toBytes();
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            bmp = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), guiImageType, userId, 0);
        }
        view.setImageBitmap(bmp);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void saveData() {
        if (cbShowEHL.isChecked() != userSetting.equalHousingLogo) {
            userSetting.equalHousingLogo = cbShowEHL.isChecked();
            isDirty = true;
        }
        if (isDirty) {
            isDirty = false;
            super.saveData();
        }
    }

    @Override
    protected boolean needsSaving() {
        return userSetting != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (resultCode != Activity.RESULT_OK || resultData == null || userSetting == null)
            return;
        if (requestCode != HEAD_SHOT_REQUEST_CODE && requestCode != LOGO_REQUEST_CODE)
            return;

        Uri uri = resultData.getData();
        Bitmap picked;
        File copy;
        try {
            copy = saveFile(uri);
            picked = BitmapFactory.decodeFile(copy.getPath());
        } catch (Exception e) {
            Log.d(LOG_TAG, "Could not read the picked image: " + e.getMessage());
            return;
        }
        if (picked == null)
            return;

        // The names match the ones ThemeManager downloads for the user: <UserId>.jpg and
        // logo<UserId>.jpg in the user folder.
        Bitmap resized = EdgeUtils.getResizedBitmap(picked, 1080);
        VectorByte bytes = toJpeg(resized);
        String key;
        if (requestCode == HEAD_SHOT_REQUEST_CODE) {
            key = "user/" + userId + ".jpg";
            userSetting.headShotFileName = key;
            userSetting.userImage = bytes;
            headShotImage.setImageBitmap(resized);
        } else {
            key = "user/logo" + userId + ".jpg";
            userSetting.logoFileName = key;
            userSetting.logo = bytes;
            logoImage.setImageBitmap(resized);
        }
        // The save sends the image fields only for a user with their own images.
        userSetting.isOverideImages = true;
        isDirty = true;
        uploadToS3Bucket(getActivity(), key, copy);
    }

    private VectorByte toJpeg(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        return new VectorByte(stream.toByteArray());
    }

    /**
     * Copies the picked content to a file in the camera directory, which the upload reads.
     */
    private File saveFile(Uri uri) throws IOException {
        File dest = new File(CompanionUtils.getCameraDirectory(getActivity()), "user_image.jpg");
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        FileOutputStream out;
        try {
            out = new FileOutputStream(dest, false);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buf = new byte[2048];
            int r;
            while ((r = in.read(buf)) != -1)
                out.write(buf, 0, r);
        } finally {
            in.close();
            out.close();
        }
        return dest;
    }

    public void uploadToS3Bucket(final Context ctx, final String imageName, final File uploadFile) {
        final ProgressDialog progressDialog = new ProgressDialog(ctx, R.style.MCAlertDialogStyle);
        progressDialog.setTitle("Uploading Image...");
        progressDialog.setMessage("Image is being uploaded to the S3 bucket.");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();

        ClientConfiguration config = new ClientConfiguration();
        config.setSocketTimeout(120 * 1000);
        AmazonS3 s3 = new AmazonS3Client(CompanionUtils.getUserImagesCredProvider(ctx), config);
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));
        TransferUtility utility = new TransferUtility(s3, ctx);
        utility.upload("example-upload-bucket", imageName, uploadFile).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (state == TransferState.COMPLETED)
                    finished(progressDialog, ctx, "Upload Succeeded", "Your image has been uploaded and is being processed. It will be available for viewing in a few minutes.");
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.d(LOG_TAG, "Upload failed: " + ex.getMessage());
                finished(progressDialog, ctx, "Upload Failed", "Your image was not uploaded. Please try again later.");
            }
        });
    }

    private void finished(ProgressDialog progressDialog, Context ctx, String title, String message) {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        new AlertDialog.Builder(ctx, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create().show();
    }
}
