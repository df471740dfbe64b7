/*
 * Runs the first OCR intro screen, where the user starts a camera capture and then sees the result
 * on an OCRDisplayFragment marked as page "1". onCreate and onCreateOptionsMenu both set up the
 * host activity: theme, orientation, a one-time content view and an action-bar back button that
 * removes this fragment and reopens AdminViewerActivity with SaveMode 1. On Android 6.0 and later,
 * the OK button opens the camera at once only if setCameraPermissions reports both permissions
 * granted. Otherwise the permissions are requested, and onRequestPermissionsResult opens the
 * camera itself once both are granted. A RESULT_OK from CameraActivity leads onActivityResult to
 * stack the display fragment.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.CameraActivity;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.Worker;

/**
 * The host activity must be an AppCompatActivity with a support action bar, and on tablets it must
 * be an AdminViewerActivity, because onCreate casts it to that type to call lockOrientation.
 */
public class OCRFragmentPage1 extends Fragment {
    private static final String TAG = "OCR";

    private String[] page1Txt = {
            "Loan Estimate mm mm 30 ,eara",
            "PURPOSE .DJCr-aie",
            "DATE ISSUED 2 15 2813 PRODUCT Mfg Wife t .. , . ,, ,r",
            ",, , r/ Iva/f 3'5 ,,\"4r ,./r .",
            "APPLICANTS Michae. Jones ano Mary Stone LOAN TYPE Z j r g LL",
            "123 Anywhere Street LOAN roe 5436/57 . f ,, ,, A , , , ,, ,",
            "AmmumST 12345 RATELOCK IMO Z ks. xi 4" +
                    " a 4. Le L213 \" ' I",
            "PROPERTY 456 Some-where Avenue ie'b'e f z rg ,cs ' '" +
                    " 'e'eit 'c'e. 9', ' t2. 9' C e' Cw ',\"/C",
            "ArlyTOl-m. ST 12345 7796 / ass/'2, 27 \"e r are? ca /- anew-V, \" a a.",
            "SALEPRICE 5780005 CZZ'QCZI'J't/L'62' 3 4.201392 r , I",
            "Can this amount increase after closing? 0 My , , ,",
            "Loan Amount r sl 62,000 NO",
            "HIM #,-,AW,,, sew, , ,, ,, -",
            "Interest Rate I 3 875% N0",
            "M .4 ,4 hes New I- ,-, ,",
            "Monthly Principal 81 Interest t 5761 .78 NO",
            "See Protectea Payments oeicw foryour 1",
            "Estimated Tomi .'.fcnrr'7.jg Payment 3",
            "h , E# #EWM ,,.",
            "1 Does theloan have thesefeatures?",
            "Prepayment Penalty i YES -As high as $3,240 $2, 7.31.2379, a \"1 We",
            "l .93.. 2 ,ea's",
            "M#.#,#f ,7#. ,,,f,AeAHAe , #7., 7 .nm N",
            "l",
            "Balloon Payment NO",
            "M,P#WA# # WWW, ,e ,,",
            "-rojected Payments",
            "Payment Calculation 2 Years 1-7 Years 8-30",
            ",",
            "Principal&lnterest $75.78 3'6' '2",
            "l",
            "Mortgage lnsurance 1 + 82 - -",
            "l",
            " \"timated Escrow g + 256 - 21",
            "Amount can increase overtime l",
            ". w, h,",
            "Estimated Total l r ,",
            "1 ea tr",
            "Monthly Payment i S 1 1050 4 j 45",
            "r",
            "l -\"'--\"'-",
            "i This estimate includes ln escrow?",
            "' l g X P'CpertyTaxes YES",
            "Estimated Taxes, nsurance l 5206 X Homeowners \"C were YES",
            "&Assessments l e a --.- --",
            "Amount can increase over time 2 a month e O .oerz",
            "ee Easier. Cor, 55352 Ji'ezirzxec 33257,. 123$ .3, ,, -- H, ure-",
            "pfiSf'fyCCffS separate t V",
            "Costs at Closing",
            ".7 Estimated Closing Costs $8,054 includes 55.672 in Loan Costs - $2,382 in Other Costs - 3-2.",
            "7 , . in Lender Credits. See page 2 for details.",
            "WM CBSh to Close $16,054 Includes Closing Costs. See Caltuiatmg Cash to case on 3395 2 5y 553 5",
            "w. j\" , , -",
            "ngetiggxiig, , Visit www.consumeriinancegovlmengage-estimate for general information andt is",
            "3 -' gt a ' - 00 1",
            "y 5155 PAGE 1 or 3 - LOAN MD at 223-42574"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the activity before setContentView below, so views inflated from
        // that layout use MCAdminTheme.
        getActivity().setTheme(R.style.MCAdminTheme);

        // The is_tablet boolean resource picks the path: phones are forced into portrait, while
        // tablets ask the host activity to lock whatever orientation it has.
        if(!getResources().getBoolean(R.bool.is_tablet)) {
            // Portrait on phones
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Lock the device orientation.
            ((AdminViewerActivity) (getActivity())).lockOrientation();
        }

        // The flag starts false for each new fragment instance, so the host's content is replaced
        // with activity_admin_launcher once per instance. onActivityResult later adds the display
        // fragment into R.id.container, which must exist in the activity's current layout.
        if (!containerPresent){
            getActivity().setContentView(R.layout.activity_admin_launcher);
            containerPresent = true;
        }

        //Back button
        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);

        ImageButton backButton;
        // The lookup runs against the custom view set just above, so that setCustomView call must
        // come first or the listener would attach to the old bar.
        backButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check matters because a click that arrives after the fragment is detached
                // would make getActivity return null.
                if (getActivity()!=null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // The fragment is removed and the back stack popped before AdminViewerActivity
                    // restarts with the user id from the DataUtils singleton and SaveMode 1.
                    fm.beginTransaction().remove(OCRFragmentPage1.this).commit();
                    fm.popBackStack();

                    Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("USERID", DataUtils.getInstance().userId);
                    bundle.putInt("SaveMode", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }

    private boolean containerPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ocr_intro, container, false);
        // Without this call onCreateOptionsMenu would not run, and that method reinstalls the
        // action-bar back button each time the menu is built.
        setHasOptionsMenu(true);

        // The font is loaded from the app assets each time the view is created, and the title,
        // subtitle and OK button all share it.
        Typeface faceInter = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/InterVariable.ttf");
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(faceInter,Typeface.NORMAL);

        final TextView subTitle = (TextView) view.findViewById(R.id.title2);
        subTitle.setTypeface(faceInter,Typeface.NORMAL);

        final Button okButton = (Button) view.findViewById(R.id.ocr_ready_button);
        okButton.setTypeface(faceInter,Typeface.NORMAL);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Worker.doWork(new Runnable() {
                    @Override
                    public void run() {
                        // Before API 23, permissions are granted at install time, so there is no
                        // runtime check and the camera opens directly.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            final Intent i = new Intent(getActivity(), CameraActivity.class);
                            startActivityForResult(i, CAMERA_REQUEST_PERMISSIONS);
                        } else {
                            // A return of 0 means a request or a rationale dialog is pending. In
                            // that case the camera is opened later by onRequestPermissionsResult,
                            // not here.
                            if (setCameraPermissions() == 1) {
                                final Intent i = new Intent(getActivity(), CameraActivity.class);
                                startActivityForResult(i, CAMERA_REQUEST_PERMISSIONS);
                            }
                        }
                    }
                });
            }
        });

        return view;
    }

    /**
     * The caller's listener is attached to the negative button labelled "OK". The positive
     * "Cancel" button has no listener and only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(message)
                .setNegativeButton("OK", okListener)
                .setPositiveButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * The same code tags the permission request and the CameraActivity launch. OCRFragmentPage2
     * also uses it for its own camera launch.
     */
    public static final int CAMERA_REQUEST_PERMISSIONS = 1;
    /**
     * The order matters: index 0 is RECORD_AUDIO and index 1 is CAMERA, and
     * onRequestPermissionsResult reads grantResults in that order.
     */
    String perms[] = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA };

    /*
        returns 1 if it's OK to proceed, 0 otherwise
    */
    private int setCameraPermissions() {

        int cameraPermission;
        int audioPermission;

        // Camera is checked first, and audio is checked only if camera is granted. If either is
        // missing, the code falls through to the request logic below.
        cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            audioPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            if (audioPermission == PackageManager.PERMISSION_GRANTED) {
                return 1;
            }
        }

        // A true rationale result for either permission shows the explanation dialog, and
        // permissions are requested only if the user taps its OK button. The method returns 0
        // either way, so the caller does not open the camera now.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            showMessageOKCancel("You need to allow access to Camera, Storage and Microphone.",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
                }
            });
            return 0;
        }
        // When no rationale is needed, the request goes out at once, and the answer arrives in
        // onRequestPermissionsResult.
        requestPermissions(perms, CAMERA_REQUEST_PERMISSIONS);
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case CAMERA_REQUEST_PERMISSIONS:
                // Both entries must be granted. For example, {GRANTED, DENIED} takes the else
                // branch and shows the toast instead of opening the camera.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                    Log.d("onRequestPermissions", "Android 6.0 and above permission granted");
                    final Intent i = new Intent(getActivity(), CameraActivity.class);
                    startActivityForResult(i, CAMERA_REQUEST_PERMISSIONS);
                } else {
                    EdgeUtils.DisplayGenericToast(getActivity(), "CAMERA Permission Denied", Toast.LENGTH_SHORT,
                            Color.parseColor("#ffffff"), R.color.red);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child activity that returns RESULT_OK to this
        // fragment opens the display fragment.
        Log.i(TAG, "resultCode: " + resultCode);

        if (resultCode == Activity.RESULT_OK) {
            Worker.doWork(new Runnable() {
                @Override
                public void run() {
                   Fragment displayFragment = new OCRDisplayFragment();
                   Bundle bundle = new Bundle();
                   // The page number is passed as the string "1", not as an int.
                   bundle.putString("OCR_PAGE_NUMBER","1");
                   displayFragment.setArguments(bundle);

                   // add, rather than replace, keeps this fragment underneath, and addToBackStack
                   // lets a back press remove only the display fragment.
                   getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, displayFragment)
                        .addToBackStack(null)
                        .commit();
                }
            });

        } else {
            Log.v(TAG, "User cancelled");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu gets no items. The method is used to reapply the activity setup and action-bar
        // back button each time the options menu is created.
        menu.clear();

        getActivity().setTheme(R.style.MCAdminTheme);

        if(!getResources().getBoolean(R.bool.is_tablet)) {
            // Portrait on phones
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Unlike onCreate, this branch does not set containerPresent, so it replaces the content
        // view every time it runs while the flag is still false.
        if (!containerPresent){
            getActivity().setContentView(R.layout.activity_admin_launcher);
        }

        //Back button
        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);

        ImageButton backButton;
        backButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handler differs from the one in onCreate: it first restores the
                // mc_action_bar custom view and then removes the fragment and reopens
                // AdminViewerActivity.
                if (getActivity()!=null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    fm.beginTransaction().remove(OCRFragmentPage1.this).commit();
                    fm.popBackStack();

                    Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("USERID", DataUtils.getInstance().userId);
                    bundle.putInt("SaveMode", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
}
