/*
 * Shows the scanned page image and walks the user through the page-one fields parsed from its
 * recognized text, one field per screen. onCreate decodes the image saved in the camera directory
 * and takes the text from the "picture_data" argument. The first onCreateView splits that text
 * into lines and runs a chain of extractors; each finds its line by edit distance to a fixed
 * heading near the previous match and writes its result into the shared LinkedHashMapUtil
 * instance. The Prev and Next buttons move through that instance's field index, save the edited
 * text, and pan and size the image so the current field's area shows. Past the last field a
 * page-two fragment is added, and the back button resets both page indices and opens the admin
 * viewer.
 */
package com.mirevio.edge.mccompanion.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import androidx.fragment.app.FragmentManager;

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

/**
 * Fragment that shows the scanned page 1 image and lets the user check and edit
 * the fields parsed from the recognized text, one field at a time.
 */

public class OCRDisplayFieldsPage1Fragment extends Fragment {

    private String recognizedText = "";
    private String[] recognizedTextArray = {};
    /**
     * Drag or zoom state of the image touch listener; it is set on first touch, pinch start and
     * pointer lift, and read on each move.
     */
    private CompanionUtils.ZOOMINFO mode;
    // The file path
    String DATA_PATH = "";
    /**
     * Full path of the scanned image: the camera directory plus "ocr.jpg".
     */
    public String _path = "";
    /**
     * Decoded in onCreate, and its width and height are read by every setEnlargedImage call, so
     * the image must decode before the view is built; BitmapFactory.decodeFile gives null when it
     * cannot.
     */
    public Bitmap viewBitmap = null;
    /**
     * Wraps viewBitmap; this same drawable is set on the image view each time the field changes.
     */
    public BitmapDrawable bd = null;
    private int fieldIndex = LinkedHashMapUtil.getInstance().getFieldIndex();

    /**
     * Loads the scanned image and the recognized text, and sets up the action bar.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trailing slash lets the file name be appended directly.
        DATA_PATH = CompanionUtils.getCameraDirectory(getActivity()).getPath() + "/";
        _path = DATA_PATH + "ocr.jpg";
        viewBitmap = BitmapFactory.decodeFile(_path);
        bd = new BitmapDrawable(viewBitmap);
        // A fresh start sets up the custom action bar and its back button; a restore only reloads
        // the text from the same argument.
        if (savedInstanceState == null) {
            // This will be called if the Fragment is started
            DataUtils.getInstance();
            recognizedText = getArguments().getString("picture_data");

            // Calling invalidateOptionsMenu() notifies the system that your menu has changed.
            ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();

            ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_ocr_bar);

            //Setting the click handler for the back button
            ImageButton backButton = (ImageButton) ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.back_button);
            // Leaves the OCR flow. The shared indices are reset so a later scan starts at the
            // first field of each page, this fragment is removed and the back stack popped, and
            // the admin viewer is opened for the current user with SaveMode 1.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener can fire after the fragment has lost its activity, and every
                    // step below needs the activity.
                    if (getActivity() != null) {
                        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                        LinkedHashMapUtil.getInstance().setFieldIndex(0);
                        // Page two's index restarts at 15, the position at which this page's Next
                        // button adds the page-two fragment.
                        LinkedHashMapUtil.getInstance().setPage2FieldIndex(15);
                        // A reference to the FragmentManager to allow for Fragment transactions.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().remove(OCRDisplayFieldsPage1Fragment.this).commit();
                        fragmentManager.popBackStack();

                        Intent mainIntent = new Intent(getActivity(), AdminViewerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("USERID", DataUtils.getInstance().userId);
                        bundle.putInt("SaveMode", 1);
                        mainIntent.putExtras(bundle);
                        startActivity(mainIntent);
                    }
                }
            });
        } else {
            // The Fragment was destroyed, so restore the previous data
            DataUtils.getInstance();
            recognizedText = getArguments().getString("picture_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_ocr_display_page1_fields, container, false);

        // Tells the system this fragment want to participate in
        // populating the options menu.
        setHasOptionsMenu(true);

        Button btnUp = (Button) view.findViewById(R.id.prev_btn);
        // The Prev label is set here in code; Next keeps the label from the layout.
        btnUp.setText("< PREV");

        Button btnNext = (Button) view.findViewById(R.id.next_btn);

        // Lines of the recognized text, used to parse the page fields.
        final ArrayList<String> fieldsList = new ArrayList<>();

        // The text is parsed only on the first view creation; the arguments keep that mark, so a
        // recreated view (back stack, rotation) shows the stored fields with the user's edits.
        if (!getArguments().getBoolean("fields_parsed")) {
            // Fills fieldsList with the cleaned lines. With an empty or null text the list stays
            // empty, each extractor's search throws, and every field falls back to its default
            // value ("30", "", "$0" or "0%").
            interpretPicture(fieldsList);

            savePage1ParsedFields(fieldsList);
            getArguments().putBoolean("fields_parsed", true);
        }
        final EditText page1FieldName = (EditText) view.findViewById(R.id.applicant_name);
        final TextView page1FieldLabel = (TextView) view.findViewById(R.id.applicant_name_label);
        // The index is reset and field 1 is shown.
        LinkedHashMapUtil.getInstance().setFieldIndex(0);
        // With the index at 0 the box shows field 1. The first Next also shows field 1 and sets
        // the index to 1; after that the index and the shown field match.
        page1FieldLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(1));
        page1FieldName.setText(LinkedHashMapUtil.getInstance().getFieldData(1));
        page1FieldName.setInputType(getInputType(1));

        // The OnClick() listener is defined for the Button widget.
        btnUp.setOnClickListener(new View.OnClickListener() {
            // The onClick() method contains the operations you want to execute
            // based on a click or tap on the widget.
            @Override
            public void onClick(View v) {
                // Reads the shared index afresh on each tap; this local shadows the fragment's own
                // fieldIndex field.
                int fieldIndex = LinkedHashMapUtil.getInstance().getFieldIndex();
                fieldIndex--;
                // The input type follows the decremented index before the bounds check, so it also
                // changes on the tap that removes the fragment.
                page1FieldName.setInputType(getInputType(fieldIndex));
                // At index 1 or below, Prev removes this page instead. The removal goes on the
                // back stack, so Back can restore it.
                if (fieldIndex <= 0) {
                    // if already at the first item, remove this fragment.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction().remove(OCRDisplayFieldsPage1Fragment.this).addToBackStack(null).commit();
                } else {
                    LinkedHashMapUtil.getInstance().setFieldIndex(fieldIndex);
                    // update the current field.
                    String s = page1FieldName.getText().toString();
                    // The box text is stored under the decremented index, and that index's data is
                    // then read back into the box.
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex, s);
                    String fieldData = LinkedHashMapUtil.getInstance().getFieldData(fieldIndex);
                    page1FieldName.setText(fieldData);
                    page1FieldLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(fieldIndex));
                    // Re-pans the image to the area of the index just stored.
                    setEnlargedImage(bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getFieldIndex());
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            // The onClick() method contains the operations you want to execute
            // based on a click or tap on the widget.
            @Override
            public void onClick(View v) {
                int fieldIndex = LinkedHashMapUtil.getInstance().getFieldIndex();
                // 15 is the last page-one position and matches the last offset case in
                // setEnlargedImage and the last phone-typed case in getInputType. At or past it,
                // the edit is saved and page two is opened instead of advancing.
                if (fieldIndex >= 15) {
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex - 1, page1FieldName.getText().toString());
                    // Repeated taps on the last field add no further page-two fragment while one
                    // is already the current fragment in the container.
                    if (!(getActivity().getSupportFragmentManager().findFragmentById(R.id.container) instanceof OCRFragmentPage2)) {
                        Fragment page2Fragment = new OCRFragmentPage2();
                        // Page two is added on top of this fragment rather than replacing it, and
                        // without a back-stack entry.
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.container, page2Fragment).commit();
                    }
                } else {
                    // update the current field.
                    String s = page1FieldName.getText().toString();
                    // The edit is saved one slot below the current index, the same slot the text
                    // box's click handler uses, before the next field's label and data are loaded.
                    LinkedHashMapUtil.getInstance().setFieldData(fieldIndex - 1, s);
                    page1FieldLabel.setText(LinkedHashMapUtil.getInstance().getFieldLabel(fieldIndex + 1));
                    String fieldData = LinkedHashMapUtil.getInstance().getFieldData(fieldIndex + 1);
                    page1FieldName.setText(fieldData);
                    // The index advances only after the label and data have been read with index +
                    // 1.
                    fieldIndex = fieldIndex + 1;
                    LinkedHashMapUtil.getInstance().setFieldIndex(fieldIndex);
                    // Indices 6 and 10 to 15 get the phone keypad; see getInputType.
                    page1FieldName.setInputType(getInputType(fieldIndex));

                    setEnlargedImage(bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getFieldIndex());
                }
            }
        });
        // A tap on the box also saves its current text, so the slot is updated without moving to
        // another field.
        page1FieldName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = page1FieldName.getText().toString();
                int fieldIndex = LinkedHashMapUtil.getInstance().getFieldIndex();
                LinkedHashMapUtil.getInstance().setFieldData(fieldIndex - 1, s);
            }
        });

        // The first placement uses the reset index 0, which falls to the default offsets of 280 by
        // 450.
        setEnlargedImage(bd, viewBitmap.getWidth(), viewBitmap.getHeight(), view, LinkedHashMapUtil.getInstance().getFieldIndex());

        return view;
    }

    /**
     * Pans the image view to one field's area. The field's spot is given on a 2835 by 5040
     * reference page, scaled to the bitmap's size and clamped so a 500 by 400 window stays inside.
     * Once the view is laid out, it is widened to three screen widths and shifted so that spot
     * sits at its parent's top-left corner. The method also installs drag and pinch handling.
     */
    private void setEnlargedImage(final BitmapDrawable bitmapDrawable, final int width, final int height, View view, int fieldIndex) {

        final ImageView imgView = (ImageView) view.findViewById(R.id.document_page1_field_image);

        // A scaling matrix; it is not applied to the view.
        Matrix m = new Matrix();
        m.postScale(1.1f, 1.1f);

        final int DEFAULT_TEXT_DOC_WIDTH = 2835;
        final int DEFAULT_TEXT_DOC_HEIGHT = 5040;
        // Bitmap size over reference size; a 1417 by 2520 bitmap gives about 0.4998 by 0.5.
        float current_width_offset = width / (float) DEFAULT_TEXT_DOC_WIDTH;
        float current_height_offset = height / (float) DEFAULT_TEXT_DOC_HEIGHT;
        final int SIMULATED_WIDTH = 500; // width of the simulated viewport area
        final int SIMULATED_HEIGHT = 400;// height of the simulated viewport area

        int positionX, positionY;
        // Default offsets, used for indices 0 to 2 and for any index the switch does not list.
        int x_offset = 280;
        int y_offset = 450;
        // Offsets are in reference-page pixels, and several fields share a position, such as 7 to
        // 10.
        switch (fieldIndex) {
            case 3:
                x_offset = 280;
                y_offset = 480;
                break;
            case 4:
            case 5:
            case 6:
                x_offset = 280;
                y_offset = 500;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                x_offset = 250;
                y_offset = 550;
                break;
            case 11:
                x_offset = 280;
                y_offset = 580;
                break;
            case 12:
                x_offset = 950;
                y_offset = 300;
                break;
            case 13:
                x_offset = 450;
                y_offset = 600;
                break;
            case 14:
                x_offset = 450;
                y_offset = 680;
                break;
            case 15:
                x_offset = 800;
                y_offset = 1800;
                break;
        }
        // The cast truncates. For field 15 on a 1417 by 2520 bitmap, 800 × 0.4998 = 399.86 becomes
        // 399, and 1800 × 0.5 gives 900; neither is clamped below.
        positionX = (int) (x_offset * current_width_offset);
        positionY = (int) (y_offset * current_height_offset);
        // Keeps a 500×400 window inside the bitmap; for a 1417-wide bitmap, positionX is capped at
        // 917. A bitmap narrower than 500 gives a negative positionX.
        if (positionX + SIMULATED_WIDTH > width) {
            positionX = width - SIMULATED_WIDTH;
        }

        // The same rule applies vertically: positionY is kept at most height minus 400, and a
        // bitmap shorter than 400 gives a negative value.
        if (positionY + SIMULATED_HEIGHT > height) {
            positionY = height - SIMULATED_HEIGHT;
        }

        imgView.setImageDrawable(bitmapDrawable);
        // Final copies for the layout listener below, which runs later.
        final int finalPositionX = positionX;
        final int finalPositionY = positionY;

        // picture display handling modes
        imgView.setOnTouchListener(new View.OnTouchListener() {

            // Offset from the finger to the view's position. It is captured on first touch and
            // added back on each move, so the grab point stays under the finger.
            float xCoOrdinate, yCoOrdinate;
            float scale;

            // Finger spacing at pinch start; each zoom move's scale is measured against it.
            float oldDist;
            float newDist;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getActionMasked strips the pointer index, so second-finger down and up events
                // reach their cases.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xCoOrdinate = view.getX() - motionEvent.getRawX();
                        yCoOrdinate = view.getY() - motionEvent.getRawY();
                        mode = CompanionUtils.ZOOMINFO.DRAG;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(motionEvent);
                        // A pinch starts zooming only when the two fingers are more than 200
                        // pixels apart. Otherwise the mode stays DRAG and later moves keep
                        // dragging.
                        if (oldDist > 200f) {
                            mode = CompanionUtils.ZOOMINFO.ZOOM;
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting any extra finger stops both dragging and zooming until the next
                        // first-finger touch.
                        mode = CompanionUtils.ZOOMINFO.NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mode == CompanionUtils.ZOOMINFO.DRAG) {
                            // Raw coordinates are screen-based, so moving the view does not feed
                            // back into them; a duration of 0 places it at once.
                            view.animate().x(motionEvent.getRawX() + xCoOrdinate).y(motionEvent.getRawY() + yCoOrdinate).setDuration(0).start();
                        } else if (mode == CompanionUtils.ZOOMINFO.ZOOM) {
                            newDist = spacing(motionEvent);
                            if (newDist > 200f) {
                                // The scale is absolute and measured from this pinch's start.
                                // Fingers going from 300 to 450 pixels apart set 1.5 whatever the
                                // earlier zoom, and moves under 200 pixels apart leave the scale
                                // as it was.
                                scale = newDist / oldDist;
                                view.setScaleX(scale);
                                view.setScaleY(scale);
                            }
                        }
                        break;
                    default:
                        // Events not listed, including the last finger's lift, are not consumed.
                        return false;
                }
                return true;
            }
        });
        // Sizing waits for layout. The listener removes itself after its first run, and each call
        // of this method adds a fresh one.
        ViewTreeObserver vto = imgView.getViewTreeObserver();
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int SCALE_MULTIPLE = 3;
                // Three screen widths; a screen 1080 pixels wide gives 3240.
                int width = metrics.widthPixels * SCALE_MULTIPLE;
                // The height keeps the drawable's aspect ratio (the two factors of 3 cancel) in
                // integer arithmetic. A drawable of intrinsic size 1417 by 2520 at width 3240
                // gives 2520 × 3 × 3240 / 4251 = 5762.
                int height = (int) Math.floor(imgView.getDrawable().getIntrinsicHeight() * SCALE_MULTIPLE * width / (imgView.getDrawable().getIntrinsicWidth() * SCALE_MULTIPLE));
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, height);
                imgView.setLayoutParams(parms);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // View pixels per bitmap pixel. At 3240 over 1417 it is about 2.287, so positionX
                // 399 shifts the view left by about 912.
                float offsetScale = (float) width / viewBitmap.getWidth();
                imgView.animate().x(0 - finalPositionX * offsetScale).y(0 - finalPositionY * offsetScale).setDuration(0).start();
            }
        });
    }

    /**
     * Distance between the first two pointers; it is only called while at least two are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void savePage1ParsedFields(List<String> fieldsList) {
        // Writes every page-one field into the shared LinkedHashMapUtil instance.
        getPage1Fields(fieldsList);
    }

    /**
     * Splits recognizedText into lines, trimmed and with runs of whitespace collapsed.
     *
     * @param recognizedTextArray the list the lines are added to
     */
    private void interpretPicture(List<String> recognizedTextArray) {
        try {
            // Scanner.nextLine splits on line terminators by itself, so the "\n" delimiter does
            // not shape the lines. A null text throws here and leaves the list empty.
            Scanner sc = new Scanner(recognizedText).useDelimiter("\n");
            while (sc.hasNextLine()) {
                // Collapsing whitespace keeps runs of spaces from adding to the edit distance
                // against the headings. Blank lines stay as empty strings, so the fixed line
                // offsets used later still hold.
                recognizedTextArray.add(sc.nextLine().trim().replaceAll("\\s+", " "));
            }
            sc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the system when it's time for the Fragment to show its options menu.
     * Clears the menu so that no items are shown.
     *
     * @param menu
     * @param inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    // Pattern: non-digits, digits, then the rest of the line
    private String parseAddressDetails(int field_index, String text) {

        // The whole text must fit: a run of non-digits, a run of digits, then any remaining
        // characters ([\D|\d] matches any character). Text that starts with a digit gives "".
        // field_index must be an ordinal of StreetFieldNames.
        String pattern = "(\\D+)(\\d+)([\\D|\\d]*)";

        Pattern regex = Pattern.compile(pattern);

        Matcher matcher = regex.matcher(text);

        // matches resets the matcher and tests the whole text, so only its result decides.
        matcher.find();

        // groupCount reports the pattern's group count, 3, not what matched, so only matches
        // decides this test; text with no digits, or starting with one, gives "".
        if (matcher.matches() && matcher.groupCount() >= 2) {
            LinkedHashMapUtil.StreetFieldNames fieldName = LinkedHashMapUtil.StreetFieldNames.values()[field_index];
            // These are the words before the first digit; split drops trailing empty strings, so
            // "Austin TX " gives ["Austin", "TX"].
            String[] tempArray = matcher.group(1).split(" ");
            // "Austin TX 78701" gives city "Austin", state "TX" and zip "78701". "TX 78701" gives
            // "TX" as both city and state. With two or more words before the digits, the state is
            // always the second word.
            switch (fieldName) {
                case STATE_CODE:
                    // There are two common formats, #1 <State> <Zip> or #2 <City> <State> <Zip>
                    return tempArray.length > 1 ? tempArray[1] : tempArray[0];

                case ZIP:
                    return matcher.group(2);

                case STREET_LINE1:
                    // The number and the rest of the line after it
                    return matcher.groupCount() >= 3 ? matcher.group(2) + " " + matcher.group(3) : matcher.group(1) + ' ' + matcher.group(2);

                case CITY:
                    // The first word before the digits
                    return tempArray[0];

                default:
                    return "";
            }
        }
        return "";
    }

    private int getLoanTerm(List<String> stringList, int lineNo) {
        String input = "Loan Estimate LOAN TERM ";
        String loanTermStr = "";
        // A one-element array used as an out parameter. findClosestMatchingLine writes the matched
        // line's index into it, and the method returns that index as the anchor for the next
        // extractor.
        int[] indexStatus = new int[1];
        indexStatus[0] = lineNo;
        try {
            String matchingLine = findClosestMatchingLine(stringList, 0, input, indexStatus);

            // "Loan Estimate LOAN TERM 30 years" gives the heading as group 1 and "30" as group 2.
            // A line with no digits after its first non-digit run leaves group 2 empty, and that
            // empty string is stored.
            String pattern = "(\\D+)(\\d*)\\D*";

            Pattern regex = Pattern.compile(pattern);

            Matcher matcher = regex.matcher(matchingLine);

            if (matcher.find()) {
                if (matcher.groupCount() == 2) {
                    loanTermStr = matcher.group(2);
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_TERM.ordinal(), loanTermStr);
                } else {
                    loanTermStr = "30";
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_TERM.ordinal(), loanTermStr);
                }
            } else {
                loanTermStr = "30";
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_TERM.ordinal(), loanTermStr);
            }
        } catch (Exception e) {
            // Any failure, such as an empty list, stores "30".
            loanTermStr = "30";
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_TERM.ordinal(), loanTermStr);
            Log.d("getLoanTerm", e.getMessage());
        }
        // This is -1 when the search window held no line, because findClosestMatchingLine writes
        // -1 before it throws.
        return indexStatus[0];
    }

    private int getApplicantNames(List<String> stringList, int lineNo) {
        String input = "APPLICANTS LOAN TYPE";
        String applicant = "";
        String coApplicant = "";
        int[] indexStatus = new int[1];
        indexStatus[0] = lineNo;
        try {
            // search around two lines below the previous match
            lineNo += 2;
            // The window is centred two lines past the loan-term line, so it covers three lines
            // before that line to seven after.
            String matchingLine = findClosestMatchingLine(stringList, lineNo, input, indexStatus);
            // process the string to select the applicant name
            String sub = matchingLine.substring(matchingLine.indexOf("APPLICANTS") + 10, matchingLine.indexOf("LOAN"));
            sub = sub.trim();
            // The split is at the first word "and" in the text, so "A B and C D" gives
            // applicant "A B" and co-applicant "C D". With no "and", the co-applicant is empty.
            int spacingIndex = sub.indexOf(" and ");
            if (spacingIndex != -1) {
                applicant = sub.substring(0, spacingIndex).trim();
                // Skips the five characters of " and ".
                coApplicant = sub.substring(spacingIndex + 5).trim();
            } else {
                applicant = sub;
                coApplicant = "";
            }
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.APPLICANT_NAME.ordinal(), applicant);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.CO_APPLICANT_NAME.ordinal(), coApplicant);

        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.APPLICANT_NAME.ordinal(), applicant);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.CO_APPLICANT_NAME.ordinal(), coApplicant);
            Log.d("getApplicantNames", e.getMessage());
        }
        // This line's index anchors getApplicantAddress, which reads the four lines after it.
        return indexStatus[0];
    }

    private int getApplicantAddress(List<String> stringList, int inputLine) {
        String line1 = "";
        String city = "";
        String stateCode = "";
        String zip = "";
        String line2 = "";
        int[] indexStatus = new int[1];
        indexStatus[0] = inputLine;
        try {
            // -1 means the earlier search found no line, so all eight address fields are cleared.
            if (indexStatus[0] != -1) {
                // Reads fixed offsets from the applicants line: +1 mailing street, +2 mailing
                // city, state and zip, +3 property street, +4 property city, state and zip.
                line1 = stringList.get(indexStatus[0] + 1);
                int loanIndex = line1.indexOf("LOAN");
                // The mailing street keeps only the text before its first "LOAN", untrimmed.
                if (loanIndex != -1) {
                    line1 = line1.substring(0, loanIndex);
                }

                line2 = stringList.get(indexStatus[0] + 2);
                city = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.CITY.ordinal(), line2);
                stateCode = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.STATE_CODE.ordinal(), line2);
                zip = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.ZIP.ordinal(), line2);

                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STREET_LINE1.ordinal(), line1);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_CITY.ordinal(), city);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STATE.ordinal(), stateCode);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_ZIP.ordinal(), zip);

                // The property street goes through the STREET_LINE1 parse, which keeps the text
                // from the first digit on; a line that starts with a digit gives "". The mailing
                // street is kept as read.
                line1 = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.STREET_LINE1.ordinal(), stringList.get(indexStatus[0] + 3));
                line2 = stringList.get(indexStatus[0] + 4);
                city = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.CITY.ordinal(), line2);
                stateCode = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.STATE_CODE.ordinal(), line2);
                zip = parseAddressDetails(LinkedHashMapUtil.StreetFieldNames.ZIP.ordinal(), line2);

                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STREET_LINE1.ordinal(), line1);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_CITY.ordinal(), city);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STATE.ordinal(), stateCode);
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_ZIP.ordinal(), zip);
            } else {
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STREET_LINE1.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_CITY.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STATE.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_ZIP.ordinal(), "");

                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STREET_LINE1.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_CITY.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STATE.ordinal(), "");
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_ZIP.ordinal(), "");
            }
        } catch (Exception e) {
            // A failure writes the locals as they stand to both mailing and property slots. A
            // missing first line leaves all of them "". A missing third or fourth line leaves the
            // property slots with the mailing city, state and zip, and with the mailing street too
            // when the third line is missing.
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STREET_LINE1.ordinal(), line1);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_CITY.ordinal(), city);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_STATE.ordinal(), stateCode);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MAILING_ADDRESS_ZIP.ordinal(), zip);

            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STREET_LINE1.ordinal(), line1);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_CITY.ordinal(), city);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_STATE.ordinal(), stateCode);
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_ADDRESS_ZIP.ordinal(), zip);
            Log.d("getApplicantAddress", e.getMessage());
        }
        // The index comes back unchanged, so the sale-price search also anchors on the applicants
        // line.
        return indexStatus[0];
    }

    private int getSalePrice(List<String> stringList, int lineNo) {
        String salePrice = "0";
        // Group 2 is the run of digits and commas right after the leading non-digits, so "SALE
        // PRICE $350,000" gives "350,000". A line with no number at that point gives an empty
        // group 2.
        String pricePattern = "(\\D*)([\\d,]*)([\\D\\d]*)";
        int[] indexStatus = new int[1];
        indexStatus[0] = lineNo;
        try {
            String searchStr = "SALE PRICE $";
            // The window is centred four lines below the anchor.
            String matchingLine = findClosestMatchingLine(stringList, lineNo + 4, searchStr, indexStatus);
            // process the string to select the string price

            Pattern regex = Pattern.compile(pricePattern);

            Matcher matcher = regex.matcher(matchingLine);

            if (matcher.find()) {
                if (matcher.groupCount() >= 2) {
                    salePrice = matcher.group(2).replace(" ", "");
                    // Commas go before formatting, so "350,000" reaches formatAmount as "350000".
                    // A "$" is added only when the formatted text lacks one.
                    salePrice = salePrice.replace(",", "");
                    salePrice = EdgeUtils.formatAmount(salePrice);
                    if (!salePrice.contains("$")) {
                        salePrice = "$" + salePrice;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_PRICE.ordinal(), salePrice);
                }
            } else {
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_PRICE.ordinal(), "$0");
            }
        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.PROPERTY_PRICE.ordinal(), "$0");
            Log.d("getSalePrice", e.getMessage());
        }
        return indexStatus[0];
    }

    private int getLoanAmount(List<String> stringList, int lineNo) {
        String input = "Loan Amount $";
        // The same split as the sale price: leading non-digits, then digits and commas as group 2.
        // find does not need the rest of the line to match.
        String pattern = "(\\D*)([\\d,]*)[\\s|\\w]*";
        String amount = "";
        int[] indexStatus = new int[1];
        indexStatus[0] = lineNo;
        try {
            // The window is centred one line below the sale-price line.
            String matchingLine = findClosestMatchingLine(stringList, lineNo + 1, input, indexStatus);

            Pattern regex = Pattern.compile(pattern);

            Matcher matcher = regex.matcher(matchingLine);

            if (matcher.find()) {
                if (matcher.groupCount() >= 2) {
                    amount = matcher.group(2).replace(" ", "");
                    amount = amount.replace(",", "");
                    amount = EdgeUtils.formatAmount(amount);
                    if (!amount.contains("$")) {
                        amount = "$" + amount;
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_AMOUNT.ordinal(), amount);
                }
            } else {
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_AMOUNT.ordinal(), "$0");
            }
        } catch (Exception e) {
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.LOAN_AMOUNT.ordinal(), "$0");
            Log.d("getLoanAmount", e.getMessage());
        }
        return indexStatus[0];
    }

    private int getInterestRate(List<String> stringList, int inputLine) {
        String interestRateStr = "";
        int[] indexStatus = new int[1];
        indexStatus[0] = inputLine;
        try {
            String input = "Interest Rate ";
            String matchingLine = findClosestMatchingLine(stringList, inputLine + 1, input, indexStatus);

            // Group 2 needs at least two digits with at most one non-digit between them. "Interest
            // Rate 4.25 %" gives "4.25" and "4 25" gives "4 25". A one-digit rate such as "5 %"
            // finds no match and stores "0%".
            String pattern = "(\\D+)(\\d+\\D?\\d+).*";

            Pattern regex = Pattern.compile(pattern);

            Matcher matcher = regex.matcher(matchingLine);

            if (matcher.find()) {
                if (matcher.groupCount() == 2) {
                    // A space read in place of the decimal point becomes ".", so "4 25" gives
                    // "4.25". A parsed rate carries no "%", unlike the "0%" fallback.
                    interestRateStr = matcher.group(2).trim().replace(' ', '.');
                    if (!interestRateStr.contains(".")) {
                        // Digits with nothing between them, such as "425", get a point after the
                        // first digit: "4.25".
                        interestRateStr = interestRateStr.substring(0, 1) + "." + interestRateStr.substring(1);
                    }
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.INTEREST_RATE.ordinal(), interestRateStr);
                }
            } else {
                interestRateStr = "0%";
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.INTEREST_RATE.ordinal(), interestRateStr);
            }
        } catch (Exception e) {
            interestRateStr = "0%";
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.INTEREST_RATE.ordinal(), interestRateStr);
            Log.d("getInterestRate", e.getMessage());
        }
        return indexStatus[0];
    }

    private int getMortgageInsurance(List<String> stringList, int inputLine) {
        String input = "Mortgage ";
        // The line must read "Mortgage", a word group, a number, a "+", then another token and
        // trailing non-digits, as in "Mortgage Insurance 0 + 82 per month".
        String pattern = "(Mortgage)(\\s+\\D+)(\\s+\\d+\\s+\\+\\s+)(\\d+|\\D+)(\\D+)";
        boolean gotMatch = false;
        String insuranceStr = "";
        int[] currentLineNo = new int[1];
        currentLineNo[0] = inputLine;
        try {
            Pattern regex = Pattern.compile(pattern);
            Matcher matcher = null;
            // Distance from the last examined line to the next window's centre. The first window
            // is centred ten lines past the interest-rate line, and each failed try moves one line
            // further from the line just found.
            int lineNo = 10;
            while (!gotMatch && (currentLineNo[0] < stringList.size())) {
                String matchingLine = findClosestMatchingLine(stringList, currentLineNo[0] + lineNo, input, currentLineNo);
                matcher = regex.matcher(matchingLine);
                if (matcher.find()) {
                    // The amount is the text after the first "+", up to its next space, so the
                    // example gives "82". With no space after it, substring throws and "$0" is
                    // stored.
                    String sub = matchingLine.substring(matchingLine.indexOf("+") + 1).trim();
                    insuranceStr = sub.substring(0, sub.indexOf(" ")).trim();
                    insuranceStr = EdgeUtils.formatAmount(insuranceStr);
                    if (!insuranceStr.contains("$")) {
                        insuranceStr = "$" + insuranceStr;
                    }
                    gotMatch = true;
                    LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MORTGAGE_INSURANCE.ordinal(), insuranceStr);
                }
                lineNo++;
            }
            if (!gotMatch) {
                insuranceStr = "$0";
                LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MORTGAGE_INSURANCE.ordinal(), insuranceStr);
            }
        } catch (Exception e) {
            insuranceStr = "$0";
            LinkedHashMapUtil.getInstance().setFieldData(LinkedHashMapUtil.OCRFieldNames.MORTGAGE_INSURANCE.ordinal(), insuranceStr);
            Log.d("getMortgageInsurance", e.getMessage());
        }
        return currentLineNo[0];
    }

    private void getPage1Fields(List<String> stringList) {
        int inputLine = 0;
        inputLine = getLoanTerm(stringList, inputLine);
        inputLine = getApplicantNames(stringList, inputLine);
        inputLine = getApplicantAddress(stringList, inputLine);
        inputLine = getSalePrice(stringList, inputLine);
        inputLine = getLoanAmount(stringList, inputLine);
        inputLine = getInterestRate(stringList, inputLine);
        inputLine = getMortgageInsurance(stringList, inputLine);
    }

    private int getInputType(int labelIndex) {
        // Indices 6 and 10 to 15 get the phone keypad class, which offers digits and phone
        // symbols; every other index gets plain text.
        int inputMode = InputType.TYPE_CLASS_TEXT;
        switch (labelIndex) {
            case 6:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                inputMode = InputType.TYPE_CLASS_PHONE;
                break;
            default:
                inputMode = InputType.TYPE_CLASS_TEXT;
                break;
        }
        return inputMode;
    }

    private String findClosestMatchingLine(List<String> stringList, int inputLineNo, String queryString, int[] lineNo) {
        // The window covers five lines on either side of inputLineNo, clamped to the list.
        int startIndex = inputLineNo - 5;
        if (startIndex < 0) {
            startIndex = 0;
        }
        int endIndex = inputLineNo + 5;
        if (endIndex >= stringList.size()) {
            endIndex = stringList.size() - 1;
        }
        // minDist starts high so the first line checked becomes the first candidate. There is no
        // distance limit: whenever the window holds a line, some line is returned, and the
        // callers' own patterns or substrings decide whether it holds the field.
        int minDist = 999;
        int start = -1;
        for (int i = startIndex; i <= endIndex; i++) {
            String line = stringList.get(i);
            // Only the line's first query-length characters are compared, so "Interest Rate 4.25
            // %" is compared as "Interest Rate " against that query, whatever follows. Shorter
            // lines are compared whole.
            String newString = line.length() >= queryString.length() ? line.substring(0, queryString.length()) : line.substring(0, line.length());
            int dist = EdgeUtils.levenshteinDistance(queryString, newString);
            // With the strict comparison, a tie keeps the earlier line.
            if (dist < minDist) {
                start = i;
                minDist = dist;
            }
        }
        Log.d("SVK", queryString + " : closest matching = " + start);
        // start stays -1 when no line was checked: the list is empty, or the centre lies more than
        // five lines outside it. In each such case inputLineNo is outside the list, so lineNo[0]
        // is set to -1 and the get below throws for the caller to catch.
        if (start == -1) {
            lineNo[0] = -1;
            return stringList.get(inputLineNo);
        } else {
            lineNo[0] = start;
            return stringList.get(start);
        }
    }
}
