/*
 * Holds app-wide feature switches and settings as static fields, along with static helpers for AWS
 * credentials, file copying and deletion, name and date text, and SOAP marshalling of doubles.
 * Each credential getter creates its Cognito provider on first call and keeps it in a static
 * field, so the Context passed on that first call is the one the provider holds. The two temp-copy
 * methods read a Uri through the ContentResolver and write it into a fresh file in the app cache
 * directory, deleting any partial copy on failure. The cache-clearing methods rely on deleteDir's
 * recursive, stop-on-first-failure delete, and the media version reports its result in a dialog.
 */
package com.mirevio.edge.mccompanion;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class CompanionUtils {

    // SSO
    public static final boolean REBRAND_ENABLED = true;
    /**
     * Unlike most switches here, this is not final, so it can be reassigned at run time.
     */
    public static String THEME_ASSETS_URL = "http://assets.example/edgeMobileservice/themes/";
    public static final boolean SSO_ENABLED = true;

    // OCR
    public static final String OCR_PAGE_INDEX = "OCR_PAGE_NUMBER";
    public static final boolean OCR_TEST_MODE = false;

    // HELOC
    public static final boolean SHOW_HELOC = true;

    // NEW REPORT
    public static final boolean SHOW_NEW_REPORT = true;
    public static final boolean SHOW_PIP_VIDEO = true;

    // NEW MAIN MENU
    public static final boolean SHOW_NEW_MAIN_PAGE = true;

    // DEBTS
    public static final boolean SHOW_DEBTS = true;

    // TEMPLATE
    public static final boolean SHOW_APPLY_STRATEGY_TEMPLATE = true;

    // EDIT BUTTON
    public static final boolean SHOW_EDIT_BUTTON = true;

    // CLOSED LOAN
    public final static boolean SHOW_CLOSED_LOAN = true;

    // MI PRICING
    public static final boolean SHOW_MI_PRICING = true;

    // ALT LOANS
    public static boolean REVERSE_MORTGAGE_ENABLED;

    // Language
    public static int LANGUAGE_ID;

    // Remove the specified loan product
    public static boolean LOAN_PRODUCT_REMOVE = false;

    // Auto price
    public static boolean AUTO_PRICE_ENABLED = true;

    // Auto pick strategy and template.
    public final static boolean SHOW_AUTO_N_STRATEGY_TEMPLATES = true;

    // Allow admin impersonation
    public static final boolean ALLOW_IMPERSONATION = true;

    // Meridian Link
    public static boolean MERIDIAN_LINK_ENABLED = true;

    /**
     * Not final, so these integer codes can be reassigned at run time; this class does not read
     * them.
     */
    public static int MERIDIAN_INTEGRATION_TYPE = 6;
    public static int MERIDIAN_CREDIT_BUREAU_TYPE = 7;

    //in app updates
    public static final boolean IN_APP_UPDATES = true;

    // Use play install referrer API.
    public static final boolean USE_PLAY_INSTALL_REFERRER_API = true;
    public static final boolean GENERATE_SHORTLINK_FROM_GUID = true;

    //change the password text
    public static String PWD_REQUIREMENTS_TEXT = "The password must contain at least 8 characters, one capital letter, one lowercase letter, one number and one special character.";
    public static final boolean PWD_RESET_TEXT_CHANGE = true;

    // Production or test
    public static boolean USE_PROD = true;

    // Video upload
    public static boolean USE_NEW_VIDEO_SOURCE = true;

    // Use images on S3
    public static final boolean bUseS3Image = true;

    // AWS
    private static final String AWS_ACCOUNT_ID = "YOUR_AWS_ACCOUNT_ID";
    public static final String BUCKET_NAME = "videomobilesource2";

    // Unauth role to access the user images bucket
    private static final String COGNITO_POOL_ID2 = "YOUR_COGNITO_POOL_ID_2";
    private static final String COGNITO_ROLE_UNAUTH2 = "YOUR_COGNITO_UNAUTH_ROLE_ARN_2";

    public static final String BUCKET_NAME_USER = "example-images-dev";
    public static final String BUCKET_NAME_USER_PROD = "images.example";

    private static final String COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";
    private static final String COGNITO_ROLE_UNAUTH = "YOUR_COGNITO_UNAUTH_ROLE_ARN";
    /**
     * One provider per pool, each created lazily by its getter and then kept for the life of the
     * process.
     */
    private static CognitoCachingCredentialsProvider sCredProvider;
    private static CognitoCachingCredentialsProvider sUserImagesCredProvider;

    /**
     * The provider is cached, so later calls return the same instance.
     */
    public static CognitoCachingCredentialsProvider getCredProvider(Context context){
        if (sCredProvider == null) {
            // The null fills the authenticated-role slot, so only the unauthenticated role is
            // supplied for this pool in US_EAST_1.
            sCredProvider = new CognitoCachingCredentialsProvider(
                    context,
                    AWS_ACCOUNT_ID,
                    COGNITO_POOL_ID,
                    COGNITO_ROLE_UNAUTH,
                    null,
                    Regions.US_EAST_1
            );
        }
        return sCredProvider;
    }

    /**
     * Returns the provider for the second pool and US_WEST_1, cached separately from
     * getCredProvider.
     */
    public static CognitoCachingCredentialsProvider getUserImagesCredProvider(Context context){
        if (sUserImagesCredProvider == null) {
            sUserImagesCredProvider = new CognitoCachingCredentialsProvider(
                    context,
                    AWS_ACCOUNT_ID,
                    COGNITO_POOL_ID2,
                    COGNITO_ROLE_UNAUTH2,
                    null,
                    Regions.US_WEST_1
            );
        }
        return sUserImagesCredProvider;
    }

    /**
     * filePath is parsed as a Uri, such as a content Uri from the gallery, not as a plain path.
     * Returns null if opening, creating or copying fails; a partly written temp file is deleted.
     */
    public static File saveAlbumVideoToTemp(Context context, String filePath) {
        ContentResolver contentResolver = context.getContentResolver();

        File tempFile = null;

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = contentResolver.openInputStream(Uri.parse(filePath));
            // createTempFile adds a unique random part between prefix and suffix, so repeated
            // calls never overwrite each other; the .mp4 suffix is used whatever the source format
            // is.
            tempFile = File.createTempFile("EdgeVideoUploadTempCopy", ".mp4", context.getCacheDir());
            fileOutputStream = new FileOutputStream(tempFile, false);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream; only the len
            // bytes actually read are written each pass.
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }

            fileOutputStream.flush();
        } catch (IOException e) {
            Log.e("MCAdmin", "", e);
            // tempFile is still null if opening the input failed, so only a file that was actually
            // created gets deleted.
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("MCAdmin", "", e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close(); //must always close output stream
                } catch (IOException e) {
                    Log.e("MCAdmin", "", e);
                }
            }
        }

        return tempFile;
    }

    public static File saveTempFile(Context context, String fileName) {
        ContentResolver contentResolver = context.getContentResolver();

        File tempFile = null;

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The name is resolved under the app's external DCIM directory through getVideoFile,
            // then read as a file Uri.
            inputStream = contentResolver.openInputStream(Uri.fromFile(getVideoFile(context, fileName)));
            // fileName doubles as the temp prefix, so "clip.mp4" yields a name that starts with
            // "clip.mp4", continues with random digits and ends in ".mp4". A prefix shorter than
            // three characters makes createTempFile throw IllegalArgumentException, which the
            // IOException catch does not handle.
            tempFile = File.createTempFile(fileName, ".mp4", context.getCacheDir());
            fileOutputStream = new FileOutputStream(tempFile, false);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fileOutputStream.write(buf, 0, len);
            }

            fileOutputStream.flush();
        } catch (IOException e) {
            Log.e("MCAdmin", "", e);
            if (tempFile != null) {
                tempFile.delete();
                tempFile = null;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("MCAdmin", "", e);
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close(); //must always close output stream
                } catch (IOException e) {
                    Log.e("MCAdmin", "", e);
                }
            }
        }

        return tempFile;
    }

    /**
     * Null parts become empty strings, so ("Ann", null) gives "Ann " with a trailing space, and
     * (null, null) gives a single space.
     */
    public static String getFullName(String firstName, String lastName) {
        return concatenate(firstName, " ", lastName);
    }

    public static String nonNullString(String string) {
        return nonNullString(string, "");
    }

    private static String nonNullString(String string, String defaultValue) {
        return (string == null) ? defaultValue : string;
    }

    public static String concatenate(String item1, String separator, String item2) {
        // A null separator falls back to one space, while null items fall back to the empty
        // string.
        return nonNullString(item1) + nonNullString(separator, " ") + nonNullString(item2);
    }


    public static Date parseDate(String date) {
        // The default pattern is a 12-hour clock with an AM/PM marker, so a 24-hour time string
        // will not match.
        return parseDate(date, "MM/dd/yyyy hh:mm:ss aa");
    }

    public static Date parseDate(String date, String format) {
        // Uses the default locale and time zone and lenient parsing. parse reads from the start
        // and may ignore trailing text, and a null date string throws NullPointerException rather
        // than returning null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static File getVideoFile(Context context, String filename) {
        return new File(
                getVideoDirectory(context),
                filename);
    }

    private static File getVideoDirectory(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; new File(null,
        // name) then yields a relative path.
        return context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }

    public static File getCameraImageFile(Context context, String fileName) {
        return new File(getCameraDirectory(context), fileName);
    }

    /**
     * Resolves to the same app-specific DCIM directory as getVideoDirectory, so camera images and
     * videos share one folder.
     */
    public static File getCameraDirectory(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
    }


    public static void clearMediaCache( Context context )
    {
        try
        {
            // A null directory makes dir.toString throw, and the catch only logs it, so no dialog
            // appears in that case.
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);

            Log.d( "222222222222", "dir = " + dir.toString() );

            // Deletes the DCIM directory itself together with every video and camera image in it.
            // Showing the dialog needs a context that can host a window, such as an Activity; if
            // show throws, the catch just logs.
            if (deleteDir( dir ))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Cache Cleared");
                builder.setMessage("Media cache successfully cleared.");
                builder.setPositiveButton("OK", null);
                builder.setCancelable(true);
                builder.create().show();

            }else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setTitle("Error Clearing Cahce");
                builder.setMessage("Unable to clear media cache.");
                builder.setPositiveButton("OK", null);
                builder.setCancelable(true);
                builder.create().show();
            }


        }catch (Exception e)
        {
            Log.d("clearMediaCache", "Error getting media cache dir");
        }
    }

    public static void clearCache( Context context) {
        try
        {
            File dir = context.getCacheDir();
            // Removes the whole cache directory, including the temp copies made by
            // saveAlbumVideoToTemp and saveTempFile; the boolean result is ignored.
            deleteDir( dir );

            Log.d( "222222222222", "dir = " + dir.toString() );
        }
        catch (Exception e)
        {
            Log.d("clearMediaCache", "Error getting media cache dir");
        }
    }


    /**
     * Depth-first: children are removed before their parent, since File.delete cannot remove a
     * non-empty directory. For a directory holding a.mp4 and sub/b.jpg, it deletes a.mp4, then
     * b.jpg, then sub, then the directory. The first failure returns false at once and leaves the
     * rest in place. A null or nonexistent path also gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    public static boolean deleteVideoFile(File recordingFile)
    {
        try
        {
            //delete previously recorded video
            if(recordingFile!=null) {

                if(recordingFile.exists())
                {
                    // The return value of delete is ignored; success is judged by whether the file
                    // still exists afterwards.
                    recordingFile.delete();
                    if (recordingFile != null && recordingFile.exists()) {
                        return false;
                    }
                    return true;
                }

            }

            // A null or already missing file reports false, the same as a failed delete.
            return false;
        }catch (Exception e)
        {
            Log.d("deleteVideoFile", "Error deleting your recorded video");
            return false;
        }

    }


    public static boolean isSSO() {
        // Returns the compile-time constant, so the branch is fixed at build time.
        return SSO_ENABLED;
    }

    public static enum HIGHLIGHTTYPES {
        highlightTypeField,
        highlightTypeGraph,
        highlightTypeTab,
        highlightTypeProduct,
        highlightTypeRow,
        highlightTypeDebtRow,
        highlightTypeDebtModal };

    public static enum ZOOMINFO {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * Lets a ksoap2 envelope read and write xsd:double values as java.lang.Double.
     */
    public static class MarshalDouble implements Marshal
    {
        public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
                throws IOException, XmlPullParserException {
            // nextText takes the element's text content; empty or non-numeric text throws
            // NumberFormatException, which is not caught here.
            return Double.parseDouble(parser.nextText());
        }

        public void register(SoapSerializationEnvelope cm) {
            // The mapping takes effect only after register has been called on the envelope, before
            // it parses or serializes.
            cm.addMapping(cm.xsd, "double", Double.class, this);
        }

        public void writeInstance(XmlSerializer writer, Object obj)
                throws IOException {
            // Double.toString switches to scientific notation at 10^7, so 10000000.0 is written as
            // "1.0E7", which is still valid xsd:double text.
            writer.text(obj.toString());
        }
    }

}
