/*
 * Lets the user pick one of three property image slots, set its report position, edit its name and
 * description, replace its picture from the system document picker and upload the picked file to
 * S3. The slot index imageIndex ties everything together. setCurImage reads the PropertyImage at
 * that index from imgList, which holds the same objects as the analysis's propertyImages list.
 * displayCurImage shows the bitmap at the same index in the static DataUtils.propertyImageBitmaps
 * list, which outlives this fragment. A pick runs onActivityResult: it decodes and resizes the
 * image, copies the file locally, names the S3 key by slot, stores the bitmap, updates the record
 * through setPropertyImage and starts the upload. Edits set isDirty, and Done saves only when it
 * is set, then pops the back stack.
 */
package com.mirevio.edge.mccompanion.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.mirevio.edge.webservices.MCEdgeService.Property;
import com.mirevio.edge.webservices.MCEdgeService.PropertyImage;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyImage;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PropertyImagesFragment extends ReportEditorBaseFragment {

    private static final String LOG_TAG = "PropertyImages";
    /**
     * onActivityResult acts only on results carrying this code, which the upload button's picker
     * request sends.
     */
    private static final int READ_REQUEST_CODE = 42;

    RadioButton rbImage1 = null;
    RadioButton rbImage2 = null;
    RadioButton rbImage3 = null;

    RadioButton rbPos1 = null;
    RadioButton rbPos2 = null;
    RadioButton rbPosNone = null;

    RadioGroup rgImageOptions = null;
    RadioGroup rgPosOptions = null;

    Button btnUpload = null;

    EditText name;
    EditText desc;

    String imageName = null;
    String imageDesc = null;

    AmazonS3 s3;
    TransferUtility transferUtility;

    /**
     * Set by slot, position and text changes and by a successful pick; saveData writes nothing
     * while it is false.
     */
    boolean isDirty = false;

    /**
     * A fresh ArrayList holding the same PropertyImage objects as the analysis, so edits made
     * through it change the analysis records directly; null when the analysis has no image list.
     */
    List<PropertyImage> imgList = null;

    Analysis analysis = null;

    /**
     * Selected slot, 0 to 2, matching rbImage1..rbImage3 and the index into both imgList and the
     * shared bitmap list.
     */
    int imageIndex = 0;
    /**
     * Report position: 0 or 1 for the two position buttons, 2 for none.
     */
    int imagePos = 0;
    PropertyImage curImage = null;

    ImageView uploadDisplay = null;

    Bitmap bitmap = null;

    Button btnDone = null;
    private ProgressDialog currentProgressDialog1 = null;

    /**
     * Cleared by onActivityResult before each upload and set by the first COMPLETED callback.
     */
    private boolean bUploadDone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_property_images, container, false);

        init();
        // When there is no analysis, the view is returned without widgets looked up or listeners
        // attached.
        analysis = editor.getAnalysis();
        if (analysis == null) {
            Log.e(LOG_TAG, "analysis null");
            return v;
        }

        // Static list shared by every instance; it is created once and only grows or has entries
        // replaced afterwards.
        if (DataUtils.propertyImageBitmaps == null)
            DataUtils.propertyImageBitmaps = new ArrayList<Bitmap>();


        setupUI(v);
        setupListeners();

        return v;
    }

    private void setupUI(View v) {
        rbImage1 = (RadioButton) v.findViewById(R.id.rb_imagel);
        rbImage2 = (RadioButton) v.findViewById(R.id.rb_image2);
        rbImage3 = (RadioButton) v.findViewById(R.id.rb_image3);

        rbPos1 = (RadioButton) v.findViewById(R.id.rb_pos1);
        rbPos2 = (RadioButton) v.findViewById(R.id.rb_pos2);
        rbPosNone = (RadioButton) v.findViewById(R.id.rb_pos_none);

        name = (EditText) v.findViewById(R.id.picture_name);
        desc = (EditText) v.findViewById(R.id.picture_desc);
        uploadDisplay = (ImageView) v.findViewById(R.id.img_property);

        rgImageOptions = (RadioGroup) v.findViewById(R.id.rb_image_options);
        rgPosOptions= (RadioGroup) v.findViewById(R.id.rb_pos_options);

        btnUpload = (Button) v.findViewById(R.id.btn_image_upload);
        btnDone = (Button) v.findViewById(R.id.btn_image_done);

        // On first creation imageIndex is 0, so slot 1 is checked; listeners are attached later in
        // setupListeners, so this does not fire the slot callback.
        if (imageIndex == 0)
            rbImage1.setChecked(true);
        else if (imageIndex == 1)
            rbImage2.setChecked(true);
        else
            rbImage3.setChecked(true);

        // Must run before setCurImage and displayImagePosition, which both read imgList.
        imgList = getImageList();

         // Records each stored record's fileName by position and, only when the shared list is
         // empty, loads the three theme bitmaps.
         setPropertyImageBitmapsFromS3();

        setCurImage();
        displayImagePosition();

        // default
        if(curImage != null) {
            // imgList cannot be null here, because curImage is only set from a non-null imgList.
            Log.d("setupUI", "size=" + imgList.size() + "index=" + imageIndex);
            String curImageName = "";
            if (curImage.imageName != null && curImage.imageName.length() > 0)
                curImageName = curImage.imageName;
            Log.d("setupUI", "curImage.imageName=" + curImageName);
            this.name.setText(curImage.imageName != null && curImage.imageName.length()>0 ? curImage.imageName : "");
            this.desc.setText(curImage.description != null && curImage.description.length()>0?curImage.description:"");
        }else {
            this.name.setText("");
            this.desc.setText("");
        }
        displayCurImage();
        // The setText calls above run before the text watchers exist, so this only resets any
        // value carried over from an earlier view.
        isDirty = false;
    }

    /**
     * Leaves curImage null when the slot is past the end of the list, e.g. two records and slot 2
     * selected.
     */
    private void setCurImage() {

        curImage = null;
        if(imgList != null) {
            int size = imgList.size();
            if (size > imageIndex)
                curImage = imgList.get(imageIndex);
        }
    }

    /**
     * Decodes each record's stored bytes and inserts them at the record's position;
     * ArrayList.add(j, ...) shifts later entries and needs the list to hold at least j entries.
     */
    private void setPropertyImageBitmaps() {
        analysis = editor.getAnalysis();
        if (analysis != null && analysis.property.propertyImages != null) {

            for(int j=0;j<analysis.property.propertyImages.size();j++) {
                PropertyImage img = analysis.property.propertyImages.get(j);
                Bitmap myBitmap =null;
                if (img != null && img.image != null && img.image.size()>0) {
                    myBitmap = BitmapFactory.decodeByteArray(img.image.toBytes(), 0, img.image.toBytes().length);
                    DataUtils.propertyImageBitmaps.add(j,myBitmap);
                }
            }
        }
    }


    private void setPropertyImageBitmapsFromS3() {
        analysis = editor.getAnalysis();
        if (analysis != null && analysis.property.propertyImages != null) {

            for (int j = 0; j < analysis.property.propertyImages.size(); j++) {
                PropertyImage img = analysis.property.propertyImages.get(j);
                if (img != null) {
                    // Slot 2 maps to propertyImageName without a digit, the same mapping
                    // onActivityResult and setPropertyImage use; records past position 2 are
                    // ignored.
                    switch (j) {
                        case 0:
                            DataUtils.propertyImageName1 = img.fileName;
                            break;
                        case 1:
                            DataUtils.propertyImageName2 = img.fileName;
                            break;
                        case 2:
                            DataUtils.propertyImageName = img.fileName;
                            break;
                    }
                    Log.d("111111111-getting-image", "Propery image pos = " + j + ", filename = " + img.fileName);
                }
            }
        }

        // The list is static and shared, so the theme bitmaps are loaded only the first time it is
        // empty. Missing earlier bitmaps are padded with null so each bitmap stays at its slot
        // index.
        if (DataUtils.propertyImageBitmaps.size() <=0) {
            // Each slot's bitmap is fetched for the current analysisId; a null result leaves that
            // slot unfilled.
            Bitmap bitmap1 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY1, 0, DataUtils.partner.contact.analysis.analysisId);
            Bitmap bitmap2 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY2, 0, DataUtils.partner.contact.analysis.analysisId);
            Bitmap bitmap3 = ThemeManager.getGUIBitmap(getActivity().getBaseContext(), ThemeManager.PARTNER_IMAGE_URL_PROPERTY, 0, DataUtils.partner.contact.analysis.analysisId);
            if (bitmap1 != null) {
                Log.d("setPropertyImageBitmapsFromS3","setting property image 1");
                DataUtils.propertyImageBitmaps.add(bitmap1);
            }
            if (bitmap2 != null) {
                Log.d("setPropertyImageBitmapsFromS3","setting property image 2");
                // Example: bitmap1 is null and bitmap2 is found: one null is added first, so
                // bitmap2 lands at index 1.
                while (DataUtils.propertyImageBitmaps.size() < 1)
                    DataUtils.propertyImageBitmaps.add(null);
                DataUtils.propertyImageBitmaps.add(bitmap2);
            }
            if (bitmap3 != null) {
                Log.d("setPropertyImageBitmapsFromS3","setting property image");
                // Example: only bitmap3 is found: the list becomes [null, null], then bitmap3 goes
                // to index 2.
                while (DataUtils.propertyImageBitmaps.size() < 2)
                    DataUtils.propertyImageBitmaps.add(null);
                DataUtils.propertyImageBitmaps.add(bitmap3);
            }
        }

    }

    /**
     * Refreshes curImage first, so the name and description shown always match the selected slot,
     * even when no bitmap exists for it.
     */
    private void displayCurImage() {

        setCurImage();
        int size = DataUtils.propertyImageBitmaps.size();
        Log.d("partner_image", "count = " + size);
        // A slot at or past the end of the shared list shows no picture, but its text still comes
        // from curImage.
        if ( DataUtils.propertyImageBitmaps!= null && size>imageIndex) {
            Bitmap bm = DataUtils.propertyImageBitmaps.get(imageIndex);
            if (bm != null) {
                uploadDisplay.setImageBitmap(bm);
            } else {
                uploadDisplay.setImageBitmap(null);
            }

            this.name.setText(curImage != null && curImage.imageName != null && curImage.imageName.length()>0 ? curImage.imageName : "");
            this.desc.setText(curImage != null && curImage.description != null && curImage.description.length()>0?curImage.description:"");
        }else {
            uploadDisplay.setImageBitmap(null);

            this.name.setText(curImage != null && curImage.imageName != null && curImage.imageName.length()>0 ? curImage.imageName : "");
            this.desc.setText(curImage != null && curImage.description != null && curImage.description.length()>0?curImage.description:"");
        }
    }

    private void displayImagePosition() {

        setCurImage();
        // Only an existing record whose reportFlag is 8 (the value createNewPropertyImage sets)
        // and whose position is 0 or 1 keeps that position; an empty slot or any other record
        // shows as none (2).
        if(imgList != null && curImage != null && curImage.reportFlag == 8 && (curImage.position == 0 || curImage.position == 1)) {
            imagePos = curImage.position;
        }else {
            imagePos = 2;
        }

        // default
        if (imagePos == 0)
            rbPos1.setChecked(true);
        else if (imagePos == 1)
            rbPos2.setChecked(true);
        else
            rbPosNone.setChecked(true);

    }

    private void setupListeners() {

        rgImageOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only one button in the group can be checked, so the first match gives the new
                // slot.
                if (rbImage1.isChecked())
                    imageIndex = 0;
                else if (rbImage2.isChecked())
                    imageIndex = 1;
                else if (rbImage3.isChecked())
                    imageIndex= 2;

                // Both calls run setCurImage for the new slot, so the position buttons and the
                // picture come from the same record.
                displayImagePosition();
                // The setText calls inside fire the text watchers, which write the slot's own name
                // and description back into it and set isDirty.
                displayCurImage();

                isDirty = true;
            }
        });

        rgPosOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An empty slot accepts position 0 or 1, which setPropertyImage uses later; an
                // existing record with a reportFlag other than 8 is forced to 2. Example:
                // reportFlag 8 and Pos2 checked gives imagePos 1.
                if (rbPos1.isChecked())
                    imagePos = curImage==null || (curImage != null && curImage.reportFlag == 8)  ? 0 : 2;
                else if (rbPos2.isChecked())
                    imagePos = curImage==null || (curImage != null && curImage.reportFlag == 8)  ? 1 : 2;
                else if (rbPosNone.isChecked())
                    imagePos= 2;

                // Written straight into the shared record; for an empty slot nothing is stored
                // here and imagePos waits for the next pick.
                if(imgList != null && imgList.size()>imageIndex) {
                    imgList.get(imageIndex).position = imagePos;
                }

                isDirty = true;
            }
        });

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system document picker limited to openable images; the chosen URI
                // comes back through onActivityResult with READ_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        });

        //Done button
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs before the fragment is removed from the back stack.
                saveData();
                (getActivity()).getSupportFragmentManager().popBackStackImmediate();
            }
        });

        name.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // The field also feeds setPropertyImage, so the text typed before a pick names a
                // new record for an empty slot.
                imageName = name.getText().toString();
                // For an empty slot only the field is updated, and isDirty stays as it was.
                if(imgList != null && imgList.size()>imageIndex) {
                    imgList.get(imageIndex).imageName = imageName;
                    isDirty = true;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        desc.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                imageDesc = desc.getText().toString();
                if(imgList != null && imgList.size()>imageIndex) {
                    imgList.get(imageIndex).description = imageDesc;
                    isDirty = true;
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });
    }

    /**
     * Copies the references, not the records, so list membership is separate from the analysis but
     * the objects are shared.
     */
    private List<PropertyImage> getImageList() {

        List<PropertyImage> imgList = null;
        analysis = editor.getAnalysis();
        if (analysis != null && analysis.property.propertyImages != null) {
            imgList = new ArrayList<PropertyImage>();
            for(int i=0;i<analysis.property.propertyImages.size();i++) {
                imgList.add(analysis.property.propertyImages.get(i));
            }
        }

        return imgList;
    }

    /**
     * Starts a new record with id 0, the current name and description fields, reportFlag 8 and
     * position 0; setPropertyImage then overrides the position with imagePos.
     */
    private PropertyImage createNewPropertyImage(Property prop) {
        PropertyImage propImage = new PropertyImage();

        propImage.propertyImageId = 0;
        propImage.propertyId = prop.propertyId;
        propImage.description = imageDesc;
        propImage.imageName = imageName;
        propImage.reportFlag = 8;
        propImage.position = 0;

        return propImage;
    }

    /**
     * Updates the record for the selected slot after a pick, creating one when the slot is past
     * the end of the analysis list.
     */
    private void setPropertyImage(Bitmap bmp) {
        PropertyImage pi = null;
        int currentImageSize = analysis.property.propertyImages.size();
        // A new record is appended at the end of the partner's list, so with one record and slot 2
        // picked it sits at list index 1.
        if (currentImageSize == 0 || currentImageSize <= imageIndex) {
            // Makes sure the partner's property has a list to append to.
            if (DataUtils.partner.contact.analysis.property.propertyImages == null)
                DataUtils.partner.contact.analysis.property.propertyImages = new VectorPropertyImage();
            pi = createNewPropertyImage(DataUtils.partner.contact.analysis.property);

            // An empty name or description keeps the value the record already has.
            if (imageName != null && !imageName.isEmpty()) {
                pi.imageName = imageName;
            }
            if (imageDesc != null && !imageDesc.isEmpty()) {
                pi.description = imageDesc;
            }
            pi.position = imagePos;
            DataUtils.partner.contact.analysis.property.propertyImages.add(pi);
        } else {
            pi = analysis.property.propertyImages.get(imageIndex);

            if (imageName != null && !imageName.isEmpty()) {
                pi.imageName = imageName;
            }
            if (imageDesc != null && !imageDesc.isEmpty()) {
                pi.description = imageDesc;
            }
            pi.position = imagePos;
        }


        // Uses the file name onActivityResult just built for this slot, so the record points at
        // the uploaded key without the "property/" prefix.
        switch (imageIndex) {
            case 0:
                pi.fileName = DataUtils.propertyImageName1;
                break;
            case 1:
                pi.fileName = DataUtils.propertyImageName2;
                break;
            case 2:
                pi.fileName  = DataUtils.propertyImageName;
                break;
        }
        Log.d("111111111-setting-image", "setPropertyImage pos = " + imageIndex + ", filename = " + pi.fileName);

        try {
            // Clears any stored bytes on the record; the picture travels only as the uploaded
            // file.
            pi.image = null;
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void saveData() {
        Analysis analysis = editor.getAnalysis();
        // Nothing is written unless something changed and the analysis has an image list.
        if (analysis != null && analysis.property.propertyImages != null && isDirty) {

            // Flags the partner's property so its images are saved along with it.
            DataUtils.partner.contact.analysis.property.saveImages = true;
            convertImagestoBinaryCodedHex();

            super.saveData();
        }
    }

    /**
     * For each record that still holds raw bytes, stores them as a hex string and drops the bytes,
     * walking the analysis list over imgList's count.
     */
    private void convertImagestoBinaryCodedHex() {
        if (imgList != null) {
            int size = imgList.size();
            for (int i = 0; i < size; i++) {
                PropertyImage eachImage = analysis.property.propertyImages.get(i);
                if (eachImage.image != null) {
                    eachImage.imageString = EdgeUtils.bytesToHex(eachImage.image.toBytes());
                    eachImage.image = null;
                }
            }
        }
    }

    /**
     * Scales so the longer side equals newSize and keeps the aspect ratio. Example: 4000x3000 with
     * 1080 gives a ratio of 1.333, so 1080x810; 3000x4000 gives a ratio of 0.75, so 810x1080; a
     * square takes the portrait branch and stays 1080x1080.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float ratio = (float)width / height;
        int vWidth = newSize, vHeight = newSize;
        // landscape
        if (ratio > 1)
            vHeight =(int)(vHeight  / ratio);
        else // portrait
            vWidth = (int)(vWidth * ratio);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, vWidth, vHeight, true);
        return resizedBitmap;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A cancelled picker or another request code does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == READ_REQUEST_CODE) {
            Uri uri = null;
            Bitmap resizedBitmap = null;
            if (resultData != null) {
                uri = resultData.getData();
                bUploadDone = false;
                try {
                    // A failure to decode or copy is caught at the end, so nothing is stored or
                    // uploaded.
                    bitmap = getBitmapFromUri(uri);
                    // The full-size decode is kept in the field; the resized copy is what is shown
                    // and cached.
                    resizedBitmap = getResizedBitmap(bitmap, 1080);
                    // The copied file holds the picked content's original bytes, so the upload
                    // sends the original picture, not the resized bitmap.
                    final String path = savefile(uri);
                    if (path == null) return;

                    String imageName = null;

                    // Key per slot, e.g. analysisId 57 and slot 1 give
                    // "property/partner_57_property2.jpg"; slot 2 uses "_property.jpg".
                    if (imageIndex == 0) {
                        DataUtils.propertyImageName1 = "partner_" + DataUtils.partner.contact.analysis.analysisId + "_property1.jpg";
                        imageName = "property/" + DataUtils.propertyImageName1;
                    } else if (imageIndex == 1) {
                        DataUtils.propertyImageName2 = "partner_" + DataUtils.partner.contact.analysis.analysisId + "_property2.jpg";
                        imageName = "property/" + DataUtils.propertyImageName2;
                    } else {
                        DataUtils.propertyImageName = "partner_" + DataUtils.partner.contact.analysis.analysisId + "_property.jpg";
                        imageName = "property/" + DataUtils.propertyImageName;
                    }

                    // set partner global bitmap
                    int size = DataUtils.propertyImageBitmaps.size();
                    // Bitmaps are kept by slot index. If the list is shorter than imageIndex (size
                    // 1 and slot 2 picked), it is padded with null entries before the add.
                    if(DataUtils.propertyImageBitmaps != null && size>imageIndex)
                        DataUtils.propertyImageBitmaps.set(imageIndex, Bitmap.createBitmap(resizedBitmap));
                    else {
                        // Example: an empty list and slot 2 picked: two nulls are added, then the
                        // bitmap goes in at index 2.
                        while (DataUtils.propertyImageBitmaps.size() < imageIndex)
                            DataUtils.propertyImageBitmaps.add(null);
                        DataUtils.propertyImageBitmaps.add(imageIndex, Bitmap.createBitmap(resizedBitmap));
                    }

                    // Refers to the fixed local copy written by savefile.
                    final File uploadFile = new File(path);

                    uploadDisplay.setImageBitmap(resizedBitmap);

                    Log.d("s3 image = ", imageName);

                    // set property image in partner object
                    setPropertyImage(resizedBitmap);

                    // Passes the activity as the context for credentials, the transfer utility and
                    // the result dialogs.
                    uploadToS3Bucket(getActivity(), imageName, uploadFile);

                    isDirty = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the URI read-only, decodes it from the descriptor and closes it; a decode that yields
     * null makes getResizedBitmap fail, which the caller catches.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Copies the picked content to one fixed file in the camera directory, overwriting the
     * previous copy. null is returned if an IOException cut the copy short.
     */
    String savefile(Uri sourceuri) {
        String sourceFilename = sourceuri.getPath();
        String destinationFilename = CompanionUtils.getCameraDirectory(getActivity()).getPath()+"/";

        // Every pick writes the same file name, replacing the previous copy.
        destinationFilename = destinationFilename+ "abc.jpg";

        Log.d("destinationFilename", ""+destinationFilename);

        InputStream bis = null;
        FileOutputStream bos = null;

        try {
            bis = getActivity().getContentResolver().openInputStream(sourceuri);
            bos = new FileOutputStream(destinationFilename, false);
            // Copies in 2048-byte chunks until read returns -1 at end of stream.
            byte[] buf = new byte[2048];
            int read;
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            bos.flush();
            // The finally block closes both streams again; closing an already closed
            // FileOutputStream has no effect.
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (bis != null) bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return destinationFilename;
    }

    /**
     * Shows a progress dialog, builds a fresh S3 client from the user-images credentials, starts
     * the transfer through Worker.doWork and reports the result in dialogs.
     */
    public void uploadToS3Bucket(final Context actContext, final String imageName,
                                 final File uploadFile){

        Worker.doWork(new Runnable() {
                @Override
                public void run() {

                    final ProgressDialog progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCanceledOnTouchOutside(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    // Shows bytes done and total in KB, as set in onProgressChanged.
                    progressDialog.setProgressNumberFormat("%,1d KB / %,2d KB");
                    progressDialog.setTitle("Uploading Image...");
                    progressDialog.setMessage("Image is being uploaded to the S3 bucket.");
                    progressDialog.show();

                    CognitoCachingCredentialsProvider credentialsProvider = CompanionUtils.getUserImagesCredProvider(actContext);
                    // Replaces the s3 field, which the TransferUtility on the next line uses.
                    setAmazonS3Client(credentialsProvider);

                    TransferUtility transferUtility = new TransferUtility(s3, actContext);

                    String bucketName = "mcoach-images-dev";

                    Log.d("uploadToS3", "bucket:" + bucketName + " imageName: " + imageName);

                    // The returned observer reports state, progress and errors for this one
                    // transfer.
                    TransferObserver observer = transferUtility.upload(
                            bucketName,     /* The bucket to upload to */
                            imageName,    /* The key for the uploaded object */
                            uploadFile        /* The file where the data to upload exists */
                    );

                    observer.setTransferListener(new TransferListener(){

                        @Override
                        public void onStateChanged(int id, TransferState state) {

                            if (TransferState.COMPLETED == state) {
                                // Does nothing once the activity is finishing or the view is gone.
                                if ((getActivity()!= null && getActivity().isFinishing()) || (getView() == null))
                                    return;
                                // bUploadDone makes the success dialog show once per pick, in
                                // case the completed state is reported more than once;
                                // onActivityResult clears it before each new upload.
                                if (!bUploadDone) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    bUploadDone = true;

                                    AlertDialog alertDialog = new AlertDialog.Builder(actContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
                                            setTitle("Upload Succeeded").
                                                    setMessage("Your image has been uploaded and is being processed. It will be available for viewing in a few minutes.").
                                                    setPositiveButton("OK", null).
                                                    setCancelable(true).
                                                    create();
                                    alertDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long current, long total) {

                            // Logged percentage is current over total times 100, truncated to an
                            // int.
                            Log.d("YourActivity", "ID:" + id + " " +
                                    "bytesCurrent: " + current +
                                    " bytesTotal: " + total + " " +
                                    (int)(((float)current / total) * 100) + "%");

                            if ((getActivity()!= null && getActivity().isFinishing()) || (getView() == null)) {
                                Log.d("onProgressChanged","isFinishing is true: bytesCurrent: " + current + " bytesTotal: " + total);
                                return;
                            }

                            // The division is done on longs before the conversion, e.g. 2,500,000
                            // bytes gives 2441 KB, not 2441.4.
                            double totalKb = (total / 1024);
                            double currentKb = (current / 1024);

                            progressDialog.setMax((int)totalKb);
                            progressDialog.setProgress((int)currentKb);

                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            // Same lifecycle guard as the other callbacks; the dismiss and the
                            // failure dialog are passed to Worker.doWorkOnMainThread.
                            if ((getActivity()!= null && getActivity().isFinishing()) || (getView() == null)) {
                                Log.d("OnError","isFinishing is true");
                                return;
                            }
                            // Handle errors
                            ex.printStackTrace();
                            Worker.doWorkOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    AlertDialog alertDialog = new AlertDialog.Builder(actContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).
                                            setTitle("Upload Failed").
                                            setMessage("Your image was not uploaded. Please try again later.").
                                            setPositiveButton("OK", null).
                                            setCancelable(true).
                                            create();
                                    alertDialog.show();
                                }
                            });

                        }
                    });
                }
            });

    }

    @Override
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider){

        // Create an S3 client
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Socket timeout is given in milliseconds, so this is 120 seconds.
        clientConfiguration.setSocketTimeout(120 * 1000);
        // A new client is built for every upload and replaces the field.
        s3 = new AmazonS3Client(credentialsProvider, clientConfiguration);

        // Set the region of your S3 bucket
        s3.setRegion(Region.getRegion(Regions.US_EAST_1));

    }

    /**
     * Waits one second, then shows a spinner titled "Please Wait..." and stores it on the
     * DataUtils instance so other code can reach it.
     */
    void showProgress() {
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

                    DataUtils instance = DataUtils.getInstance();
                    instance.progressDialog1 = currentProgressDialog1;
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false regardless of isDirty; saving here goes through saveData from the Done button.
     */
    @Override
    protected boolean needsSaving() {
        return false;
    }

}
