/*
 * Shows the second page of OCR-read fields one at a time, each beside an enlarged crop of the
 * scanned page, and lets the user step through and correct them. On the first view it splits the
 * recognized text into normalized lines and runs a chain of label searches. Each search finds the
 * line closest to a label near the previous match, pulls a dollar amount from it and stores it in
 * the LinkedHashMapUtil singleton, writing "$0" when that fails. The singleton's page-2 index is
 * the shared navigation state: Next and Prev move it, write the edit box back into stored data,
 * and re-center the image on the field's region. Moving past the last field adds OCRFragmentPage3,
 * and moving before the first removes this fragment.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.LinkedHashMapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCRDisplayFieldsPage2Fragment extends Fragment {
    /**
     * Gesture state shared by the image's touch listener. It becomes DRAG when one finger goes
     * down, ZOOM once a second finger lands more than 200 px away, and NONE when a second finger
     * lifts.
     */
    private CompanionUtils.ZOOMINFO mode;

    /**
     * Raw OCR text for the page, taken from the "picture_data" argument or from saved state.
     * interpretPicture splits it into lines.
     */
    private String recognizedText = "";
    private String[] recognizedTextArray = {};
    String DATA_PATH = "";
    public String _path = "";
    /**
     * Decoded from ocr.jpg in onCreate and shared by every crop. Its width and height are the
     * pixel space the field positions are scaled into.
     */
    public Bitmap viewBitmap = null;
    public BitmapDrawable bd = null;

    private int fieldIndex = LinkedHashMapUtil.getInstance().getPage2FieldIndex();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateView reads viewBitmap's width and height right away, so the image at this path
        // must decode here.
        DATA_PATH = CompanionUtils.getCameraDirectory(this.getActivity()).getPath() + "/";
        _path = DATA_PATH + "ocr.jpg";
        viewBitmap = BitmapFactory.decodeFile(_path);
        bd = new BitmapDrawable(viewBitmap);

        // Only a fresh creation reads the arguments and installs the OCR action bar with its back
        // button. A recreation just restores the text that onSaveInstanceState stored.
        if(savedInstanceState == null){
            Bundle bundle = getArguments();

            DataUtils.getInstance();
            recognizedText = bundle.getString("picture_data");

            ((AppCompatActivity) this.getActivity()).getSupportActionBar().invalidateOptionsMenu();
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);
            View customNav = ((AppCompatActivity) this.getActivity()).getSupportActionBar().getCustomView();
            ImageButton backButton = (ImageButton) customNav.findViewById(R.id.back_button);
            backButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // The click can arrive after the fragment is detached. getActivity() is then
                    // null and the tap does nothing.
                    if(getActivity() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                        // Resets the page-2 index to 15, one below the first page-2 field. It then
                        // removes this fragment and opens AdminViewerActivity with the current
                        // user id and SaveMode 1.
                        LinkedHashMapUtil.getInstance().setPage2FieldIndex(15);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.remove(OCRDisplayFieldsPage2Fragment.this).commit();
                        Intent intent = new Intent(getActivity(), AdminViewerActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("USERID", DataUtils.getInstance().userId);
                        b.putInt("SaveMode", 1);
                        intent.putExtras(b);
                        startActivity(intent);
                    }
                }});
        }else{
            // Saved state uses the same "picture_data" key that onSaveInstanceState writes.
            Bundle bundle = savedInstanceState;
            DataUtils.getInstance();
            recognizedText = bundle.getString("picture_data");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the OCR text is kept here. Parsed and edited field values live in the
        // LinkedHashMapUtil singleton.
        outState.putString("picture_data", recognizedText);
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_ocr_display_page2_fields, container, false);
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        Button prev_btn = (Button) view.findViewById(R.id.page2_prev_btn);
        prev_btn.setText("< PREV");
        Button btn = (Button) view.findViewById(R.id.page2_next_btn);

        List<String> lines = new ArrayList<>();
        // Parsing runs only on the first onCreateView; the arguments keep that mark, so a recreated
        // view (back stack, rotation) shows the stored page-2 fields with the values typed earlier.
        if (!getArguments().getBoolean("fields_parsed")) {
            interpretPicture(lines);

            savePage2ParsedFields(lines);
            getArguments().putBoolean("fields_parsed", true);
        }

        EditText fieldName = (EditText) view.findViewById(R.id.field_name);
        TextView fieldNameLabel = (TextView) view.findViewById(R.id.field_name_label);
        // Every new view starts at field 16, whatever index the singleton held before. Returning
        // through the back stack therefore shows the first page-2 field again.
        LinkedHashMapUtil.getInstance().setPage2FieldIndex(16);
        fieldNameLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(LinkedHashMapUtil.getInstance().getPage2FieldIndex()));

        String fieldData = LinkedHashMapUtil.getInstance().getFieldData(LinkedHashMapUtil.getInstance().getPage2FieldIndex());
        fieldName.setText(fieldData);
        // Every field gets the phone-class keyboard, because getInputType does not look at the
        // index.
        int inputType = getInputType(LinkedHashMapUtil.getInstance().getPage2FieldIndex());
        fieldName.setInputType(inputType);
        prev_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // fieldIndex is one below the index shown. From 16 it becomes 15, which leaves
                // page 2 by removing this fragment with a back-stack entry.
                int fieldIndex = LinkedHashMapUtil.getInstance().getPage2FieldIndex() - 1;
                int inputType = getInputType(fieldIndex);
                fieldName.setInputType(inputType);

                if(fieldIndex <= 15) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.remove(OCRDisplayFieldsPage2Fragment.this).addToBackStack(null).commit();
                }else {
                    // From 18, for example, the index becomes 17. The box text is stored into slot
                    // 17 and read straight back, and the label switches to slot 17's.
                    LinkedHashMapUtil.getInstance().setPage2FieldIndex(fieldIndex);
                    String fieldData = fieldName.getText().toString();
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex, fieldData);
                    String existingFieldData = LinkedHashMapUtil.getInstance().getFieldData(fieldIndex);
                    fieldName.setText(existingFieldData);
                    fieldNameLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(fieldIndex));

                    // Re-centers the enlarged image on the region of the field now shown.
                    setEnlargedImage(bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getPage2FieldIndex());
                }
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int fieldIndex = LinkedHashMapUtil.getInstance().getPage2FieldIndex();
                // At 25 or above, the box text goes to slot 24 or higher (index minus one) and
                // page 3 is added. A later tap finds OCRFragmentPage3 already in the container and
                // returns early.
                if (fieldIndex >= 25) {
                    Log.d("Page2", "Done");
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex - 1, fieldName.getText().toString());
                    if (getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof OCRFragmentPage3) {
                        return;
                    }
                    OCRFragmentPage3 fragment = new OCRFragmentPage3();
                    // commitNow runs the add at once, so the instanceof check on the next tap
                    // already sees page 3.
                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
                } else {
                    // Below 25 the box text is written to slot fieldIndex-1 and slot fieldIndex+1
                    // is shown. Starting at 16, one tap writes slot 15 and shows 17; the tap at 24
                    // shows 25, the last field.
                    String fieldData = fieldName.getText().toString();
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex-1, fieldData);
                    fieldNameLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(fieldIndex+1));
                    String existingFieldData = LinkedHashMapUtil.getInstance().getFieldData(fieldIndex+1);
                    fieldName.setText(existingFieldData);

                    LinkedHashMapUtil.getInstance().setPage2FieldIndex(fieldIndex + 1);
                    int inputType = getInputType(fieldIndex + 1);
                    fieldName.setInputType(inputType);

                    setEnlargedImage(bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getPage2FieldIndex());
                }
            }
        });

        // Tapping the box itself stores its current text into slot index-1, the same slot Next
        // writes.
        fieldName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String fieldData = fieldName.getText().toString();
                int fieldIndex = LinkedHashMapUtil.getInstance().getPage2FieldIndex();
                LinkedHashMapUtil.getInstance().setFieldData(fieldIndex - 1, fieldData);

            }
        });
        // The first crop is for field 16, which falls to the default region at (900, 300) in
        // reference units.
        setEnlargedImage( bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getPage2FieldIndex());

        return view;
    }

    /**
     * Points the ImageView at one field's region of the scan. It scales reference coordinates to
     * the bitmap, clamps them so a 500 by 400 area fits, and installs drag and pinch handling. A
     * one-shot layout listener then sizes the view to three screen widths and shifts it so the
     * region's corner sits at the top-left.
     */
    private void setEnlargedImage(BitmapDrawable bd, final int width, final int height, View view, int fieldIndex) {
        final ImageView uploadDisplay = (ImageView) view.findViewById(R.id.document_page2_field_image);
        int positionX = 0;
        int positionY = 0;

        // Field positions below are in a 2835 by 5040 reference space, and factorX and factorY map
        // them onto the decoded bitmap. With a 1417 by 2520 bitmap, field 19's 2300 becomes
        // (int)(2300 * 1417 / 2835) = 1149 and its 300 becomes 150.
        float origWidth = 2835f;
        float origHeight = 5040f;
        float factorX = width / origWidth;
        float factorY = height / origHeight;
        switch (fieldIndex) {
            case 17:
                positionX = (int) (900 * factorX);
                positionY = (int) (1500 * factorY);
                break;
            case 18:
                positionX = (int) (900 * factorX);
                positionY = (int) (2300 * factorY);
                break;
            case 19:
                positionX = (int) (2300 * factorX);
                positionY = (int) (300 * factorY);
                break;
            case 20:
                positionX = (int) (2300 * factorX);
                positionY = (int) (700 * factorY);
                break;
            case 21:
                positionX = (int) (2300 * factorX);
                positionY = (int) (1100 * factorY);
                break;
            case 22:
                positionX = (int) (2300 * factorX);
                positionY = (int) (2000 * factorY);
                break;
            case 23:
            // Fields 23, 24 and 25 share one region of the page.
            case 24:
            case 25:
                positionX = (int) (2300 * factorX);
                positionY = (int) (3300 * factorY);
                break;
            // Field 16, and any index not listed, uses the top-left region.
            default:
                positionX = (int) (900 * factorX);
                positionY = (int) (300 * factorY);
                break;
        }

        // Pulls the corner back so a 500 by 400 area stays inside the bitmap. The 1149 above gives
        // 1149 + 500 > 1417, so x becomes 917. A bitmap narrower than 500 px gives a negative x.
        if (positionX + 500 > width) {
            positionX = width - 500;
        }
        if (positionY + 400 > height) {
            positionY = height - 400;
        }
        final int finalPositionX = positionX;
        final int finalPositionY = positionY;
        uploadDisplay.setImageDrawable(bd);
        uploadDisplay.setOnTouchListener(new View.OnTouchListener() {
            // These values belong to this listener instance. Each call to setEnlargedImage
            // installs a fresh listener in place of the last one.
            float xCoOrdinate, yCoOrdinate;
            float oldDist;
            float newDist;
            float scale;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        // Stores the gap between the view's position and the raw touch point. The
                        // drag then keeps the same spot of the image under the finger.
                        xCoOrdinate = view.getX() - event.getRawX();
                        yCoOrdinate = view.getY() - event.getRawY();
                        mode = CompanionUtils.ZOOMINFO.DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // A spread of 200 px or less leaves the mode unchanged. After a one-finger
                        // start it stays DRAG, and moves keep dragging.
                        oldDist = spacing(event);
                        if (oldDist > 200f) {
                            mode = CompanionUtils.ZOOMINFO.ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting either of two fingers ends drag and zoom until the next
                        // ACTION_DOWN.
                        mode = CompanionUtils.ZOOMINFO.NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == CompanionUtils.ZOOMINFO.DRAG) { //Drag
                            view.animate().x(event.getRawX() + xCoOrdinate).y(event.getRawY() + yCoOrdinate).setDuration(0).start();
                        } else if (mode == CompanionUtils.ZOOMINFO.ZOOM) {
                            newDist = spacing(event);
                            if (newDist > 200f) {
                                // The scale is the ratio to this pinch's starting spread, not to
                                // the current scale, so each new pinch starts from about 1.
                                // Fingers moving from 250 to 500 px apart give a scale of 2.
                                scale = newDist / oldDist;
                                view.setScaleX(scale);
                                view.setScaleY(scale);
                            }
                        }
                        break;
                    default:
                        // Other actions, ACTION_UP among them, return false so the event is not
                        // consumed.
                        return false;
                }

                return true;
            }
        });
        ViewTreeObserver vto = uploadDisplay.getViewTreeObserver();
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The scale factor cancels out of the height, leaving the drawable's aspect ratio
                // applied to three screen widths. With a 1080 px screen and a 1417 by 2520
                // drawable, width is 3240 and height is 24494400 / 4251 = 5762 by integer
                // division.
                int scaleFactor = 3;
                int width = metrics.widthPixels*scaleFactor;
                int height = (int) Math.floor(uploadDisplay.getDrawable().getIntrinsicHeight() * scaleFactor * width / (uploadDisplay.getDrawable().getIntrinsicWidth()*scaleFactor));
                uploadDisplay.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                uploadDisplay.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //        Remove listener after changed it
                uploadDisplay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // offsetScale turns bitmap pixels into view pixels: 3240 / 1417 ≈ 2.287. Moving
                // the view by minus the scaled corner puts the field at the top-left, so x 917
                // gives about -2096.
                float offsetScale = (float) width / viewBitmap.getWidth();
                uploadDisplay.animate().x(0 - finalPositionX * offsetScale).y(0 - finalPositionY * offsetScale)
                        .setDuration(0)
                        .start();
            }
        });


    }

    /**
     * Euclidean distance between the first two pointers, for example (0, 0) and (300, 400) give
     * 500. The caller must ensure a second pointer exists.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the midpoint of the first two pointers into point, for example (100, 200) and (300,
     * 400) give (200, 300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Fills the stored page-2 fields from the normalized OCR lines.
     */
    private void savePage2ParsedFields(List<String> lines) {
        getPage2Fields(lines);
    }

    /**
     * Turns recognizedText into one entry per line in lines. Any exception is caught and printed,
     * leaving lines with whatever was read before it.
     */
    private void interpretPicture(List<String> lines) {
        try {

            Scanner scanner = new Scanner(recognizedText).useDelimiter("\n"); //for Windows its "\r\n"
            while (scanner.hasNextLine()) {
                // hasNextLine and nextLine split on the Scanner's own line-separator pattern, not
                // on the delimiter set above. Each line is trimmed and its whitespace runs
                // collapsed, so "  Origination   Charges\t$1,250 " becomes "Origination Charges
                // $1,250".
                lines.add(scanner.nextLine().trim().replaceAll("\\s+", " "));
            }
            scanner.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu so no options appear while this page shows.
        menu.clear();
    }


    /**
     * Stores ORIGINATION_CHARGES from the line nearest its label and returns that line's index. If
     * the search throws, it returns startLine.
     */
    private int getOriginationCharges(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Origination Charges ";
            String closeByLine = findClosestMatchingLine(lines, 2, searchFor, closestMatch);

            // Group 1 takes the leading non-digits, group 2 the first run of digits, commas and
            // spaces, and group 3 the rest. "Origination Charges $1,250" gives "Origination
            // Charges $", "1,250" and "".
            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            // Group 3 accepts any characters, so the pattern matches every whole line and the
            // value comes from group 2.
            matcherOrigThirdValue.find();

            if (matcherOrigThirdValue.matches()) {
                if (matcherOrigThirdValue.groupCount() >= 2) {
                    String temp = matcherOrigThirdValue.group(2).trim();
                    // Group 2 holds only digits, commas and spaces. Dropping the spaces and commas
                    // hands formatAmount a bare number such as 1250.
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace("$", "");
                    originationCharges = originationCharges.replace(",", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    // Adds a leading $ only when formatAmount's result lacks one.
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ORIGINATION_CHARGES.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ORIGINATION_CHARGES.ordinal(), "$0");
            }


            return closestMatch[0];

        } catch (Exception e) {
            // Any exception, including an empty line list, stores $0 and keeps the seeded index.
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ORIGINATION_CHARGES.ordinal(), "$0");
            Log.d("getOriginationCharges", e.getMessage());
            return closestMatch[0];
        }

    }

    private int getTaxPlusFees(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Taxes and Other ";
            String closeByLine = findClosestMatchingLine(lines, 2, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    // Group 0 is the whole line, and the amount is whatever follows its last $.
                    // "Taxes and Other Government Fees $85 $1,250" yields 1,250, then 1250; a line
                    // with no $ is kept whole.
                    String originationChargesTemp = matcherOrigThirdValue.group(0).trim();
                    int index = originationChargesTemp.lastIndexOf("$");
                    originationChargesTemp = originationChargesTemp.substring(index + 1);
                    originationChargesTemp = originationChargesTemp.trim();
                    String originationChargesThirdValueArray = originationChargesTemp.replace("$", "");
                    originationChargesThirdValueArray = originationChargesThirdValueArray.replace(" ", "");
                    originationChargesThirdValueArray = originationChargesThirdValueArray.replace(",", "");

                    originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationChargesThirdValueArray);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.TAXES_AND_FEES.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.TAXES_AND_FEES.ordinal(), "$0");
            }


            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.TAXES_AND_FEES.ordinal(), "$0");
            Log.d("getTaxPlusFees", e.getMessage());
            return closestMatch[0];
        }

    }

    private int getPrepaids(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Underwriting";
            String closeByLine = findClosestMatchingLine(lines, 3, searchFor, closestMatch);

            // find() succeeds only when some digit directly follows a non-digit. The groups
            // themselves are not read.
            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)(\\D+)(\\d+)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    // The amount is the text after the last $, so only spaces and commas still
                    // need removing.
                    String originationChargesTemp = closeByLine.trim();
                    int index = originationChargesTemp.lastIndexOf("$");
                    originationChargesTemp = originationChargesTemp.substring(index + 1);
                    String originationChargesThirdValueArray = originationChargesTemp.replace(" ", "");
                    originationChargesThirdValueArray = originationChargesThirdValueArray.replace(",", "");

                    originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationChargesThirdValueArray);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PREPAIDS.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PREPAIDS.ordinal(), "$0");
            }


            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PREPAIDS.ordinal(), "$0");
            Log.d("getPrepaids", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Stores ESCROW_AT_CLOSING and returns the matched index, which anchors the next search.
     */
    private int getClosingEscrows(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "G. Initial Escrow Payment at Closing ";
            String closeByLine = findClosestMatchingLine(lines, startLine+10, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    // Group 2 cannot contain $, so only spaces and commas are stripped.
                    String temp = matcherOrigThirdValue.group(2).trim();
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace(",", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ESCROW_AT_CLOSING.ordinal(), originationChargesTemp);

                }

            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ESCROW_AT_CLOSING.ordinal(), "$0");
            }

            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ESCROW_AT_CLOSING.ordinal(), "$0");
            Log.d("getClosingEscrows", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Stores UNABLE_TO_SHOP_FOR_SERVICES from the group-2 amount of the line nearest its label,
     * searched three lines past startLine.
     */
    private int getUnableToShopForServices(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Services You Cannot Shop For ";
            String closeByLine = findClosestMatchingLine(lines, startLine+3, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    String temp = matcherOrigThirdValue.group(2).trim();
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace(",", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal(), "$0");
            }

            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal(), "$0");
            Log.d("UnableToShopForServices", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Stores OTHER from the text following "Other" on the line nearest "Tax Status Research Fee ",
     * searched six lines past startLine.
     */
    private int getOther(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Tax Status Research Fee ";
            String closeByLine = findClosestMatchingLine(lines, startLine+6, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 3) {
                    // For "Tax Status Research Fee $80 Other $1,200", group 2 is "80 " and group 3
                    // is "Other $1,200". Skipping the 5 characters of "Other" leaves 1200. Without
                    // "Other", indexOf gives -1 and the slice starts at index 4.
                    String temp = matcherOrigThirdValue.group(3);
                    int index = temp.indexOf("Other");
                    temp = temp.substring(index + 5).trim();
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace(",", "");
                    originationCharges = originationCharges.replace("$", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.OTHER.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.OTHER.ordinal(), "$0");
            }

            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.OTHER.ordinal(), "$0");
            Log.d("getOther", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Stores ABLE_TO_SHOP_FOR_SERVICES from the group-2 amount of the line nearest "You Can Shop
     * For", searched three lines past startLine.
     */
    private int getAbleToShopForServices(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "You Can Shop For";
            String closeByLine = findClosestMatchingLine(lines, startLine+3, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    String temp = matcherOrigThirdValue.group(2).trim();
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace(",", "");
                    originationCharges = originationCharges.replace("$", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal(), originationChargesTemp);

                }
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal(), "$0");
            }

            return closestMatch[0];

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal(), "$0");
            Log.d("AbleToShopForServices", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Stores three values from one anchor line found fifteen lines past startLine. Adjustments
     * come from the matched line, seller credits from the line above it, and the deposit from four
     * lines above.
     */
    private int getAdjustmentsAndCredits(List<String> lines, final int startLine) {

        int[] closestMatch = {startLine};
        try {
            String searchFor = "Adjustments and Other Credits";
            String closeByLine = findClosestMatchingLine(lines, startLine+15, searchFor, closestMatch);

            Pattern patternOrigThirdValue = Pattern.compile("(\\D*)([\\d,\\s]*)([\\D\\d]*)");
            Matcher matcherOrigThirdValue = patternOrigThirdValue.matcher(closeByLine);

            if (matcherOrigThirdValue.find()) {

                if (matcherOrigThirdValue.groupCount() >= 2) {
                    String temp = matcherOrigThirdValue.group(2).trim();
                    String originationChargesArray = temp.replace(" ", "");
                    String originationCharges = originationChargesArray.replace(",", "");
                    originationCharges = originationCharges.replace("$", "");
                    String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                    if (!originationChargesTemp.contains("$")) {
                        originationChargesTemp = "$" + originationChargesTemp;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.ADJUSTMENTS_AND_OTHER_CREDITS.ordinal(), originationChargesTemp);

                }

                // Seller credits
                closeByLine = lines.get(closestMatch[0]-1);
                int index = closeByLine.indexOf("Credits");
                // Skips the 7 characters of "Credits"; if the word is missing, the slice starts at
                // index 6.
                String temp = closeByLine.substring(index + 7).trim();
                String originationChargesArray = temp.replace(" ", "");
                String originationCharges = originationChargesArray.replace(",", "");
                originationCharges = originationCharges.replace("$", "");
                String originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                if (!originationChargesTemp.contains("$")) {
                    originationChargesTemp = "$" + originationChargesTemp;
                }
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.SELLER_CREDITS.ordinal(), originationChargesTemp);

                // Deposit, four lines above the matched line
                closeByLine = lines.get(closestMatch[0]-4);
                index = closeByLine.indexOf("Deposit");
                // Skips the 7 characters of "Deposit" and drops dashes, as well as the spaces,
                // commas and $ removed below.
                temp = closeByLine.substring(index + 7).replace("-","").trim();
                originationChargesArray = temp.replace(" ", "");
                originationCharges = originationChargesArray.replace(",", "");
                originationCharges = originationCharges.replace("$", "");
                originationChargesTemp = com.mirevio.edge.utils.EdgeUtils.formatAmount(originationCharges);
                if (!originationChargesTemp.contains("$")) {
                    originationChargesTemp = "$" + originationChargesTemp;
                }
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.DEPOSIT.ordinal(), originationChargesTemp);
            }else{
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.SELLER_CREDITS.ordinal(), "$0");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.DEPOSIT.ordinal(), "$0");

            }

            return closestMatch[0];

        } catch (Exception e) {
            // The catch resets only seller credits and deposit, so an adjustments value already
            // stored stays.
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.SELLER_CREDITS.ordinal(), "$0");
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.DEPOSIT.ordinal(), "$0");
            Log.d("AbleToShopForServices", e.getMessage());
            return closestMatch[0];
        }

    }

    /**
     * Runs the extractors in page order. Each one after the first is handed the index matched by
     * the one before.
     */
    private void getPage2Fields(List<String> lines) {

        int startLine = 0;
        getOriginationCharges(lines, startLine);
        startLine = getTaxPlusFees(lines, startLine);
        // From here each result, possibly -1, anchors the windows for escrows, both service
        // totals, other and adjustments.
        startLine = getPrepaids(lines, startLine);
        startLine = getClosingEscrows(lines, startLine);
        startLine = getUnableToShopForServices(lines, startLine);
        startLine = getOther(lines, startLine);
        startLine = getAbleToShopForServices(lines, startLine);
        startLine = getAdjustmentsAndCredits(lines, startLine);

    }

    /**
     * Case-insensitive substring test of searchFor within the line.
     */
    private boolean checkIfTextPresent(String finalLineText, String searchFor) {
        String line = finalLineText.toLowerCase();
        if (line.contains(searchFor.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    // Searches five lines around startLine; stores the chosen line index (or -1) in closestMatch[0].
    private String findClosestMatchingLine(List<String> lines, int startLine, String searchFor, int[] closestMatch) {

        int minString = 999;
        int minStringLine = -1;
        int start = startLine - 5;
        if (start < 0)
            start = 0;
        int end = startLine + 5;
        if (end >= lines.size())
            end = lines.size() - 1;
        for (int i = start; i <= end; i++) {
            String line = lines.get(i);

            int lineLen = line.length();
            // Only a prefix as long as the label is compared. For "Underwriting", the line
            // "Underwritlng Fee $500" is compared as "Underwritlng", at distance 1.
            lineLen = lineLen >= searchFor.length() ? searchFor.length() : lineLen;

            // An exact hit returns immediately, so the topmost hit in the window wins over lines
            // nearer startLine.
            if (checkIfTextPresent(line, searchFor)) {
                closestMatch[0] = i;
                return line;
            }

            int min = EdgeUtils.levenshteinDistance(searchFor, line.substring(0, lineLen));
            if (min < minString) {
                minStringLine = i;
                minString = min;
            }
        }
        Log.d("OCRMatch", searchFor + " : closest matching = " + minStringLine);
        // With these short labels every distance is below 999, so this holds only for an empty
        // window. lines.get(startLine) then throws, and the caller stores $0 and returns -1.
        if (minStringLine == -1) {
            closestMatch[0] = -1;
            return lines.get(startLine);
        }
        closestMatch[0] = minStringLine;

        return lines.get(minStringLine);

    }

    /**
     * Returns the phone input class for every field index.
     */
    private int getInputType(int fieldIndex) {
        return InputType.TYPE_CLASS_PHONE;
    }
}
