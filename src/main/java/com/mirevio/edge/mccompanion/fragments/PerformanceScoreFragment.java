package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.adapters.PerformanceScoreCardTopUserAdapter;
import com.mirevio.edge.mccompanion.adapters.TopUserScoreCardInfo;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.VectorReportNotificationChartData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PerformanceScoreFragment extends Fragment {
    /**
     * Fraction passed to setDonutSize with DonutMode.PERCENT by both chart methods, so both donuts
     * get the same hole size.
     */
    private static final float DONUT_SIZE_PERC = 0.60f;
    /**
     * Static, so it is shared by every instance. onCreate reads the title arguments only while
     * this is true and then clears it. The back button, the back key and the menu item set it true
     * again before this fragment is replaced or reloaded. onCreateOptionsMenu wires up the menu
     * only while it is false.
     */
    private static boolean bChangeTitle = true;
    /**
     * Page mode: 1 or 2 as chosen in onCreate from the title, 3 when the title matched neither,
     * and moved by the menu handler afterwards. It is static and public, so the value outlives
     * this instance and a new instance starts in the last mode unless onCreate sets it again.
     */
    public static int mTitleId = 3;
    private VectorReportNotificationChartData chartData;
    public ProgressDialog progressDialog = null;
    /**
     * Index of the card to draw in DataUtils.getInstance().mScoreCard; the draw methods all read
     * it. In modes 1 and 2 renderScoreCardDetails moves it one past the card it drew, so between
     * renders it points at the next card, and the radio handler steps it back to redraw the same
     * one.
     */
    private int groupIndex = 0;
    // True when the last render pulled groupIndex back after advancing past the last card.
    private boolean bIndexClamped = false;
    /**
     * Static copy of the settings menu item, so the callback that runs after a reload can retitle
     * it through updateScoreType.
     */
    private static MenuItem mItem;
    private RadioGroup rgDataType;
    /* All time data */
    private static final int ALL_TIME_SCORE_CARD_DATA = 1;
    /* Monthly data */
    private static final int MONTHLY_SCORE_CARD_DATA = 2;
    /**
     * Value of the SCORE_CARD_TITLE argument, read in onCreate and searched for keywords there and
     * in updateScoreType to choose the mode and the group-number offset.
     */
    String mTitleStr = "";
    /**
     * Copied from DataUtils in onCreate; in mode 1 it makes the menu handler pass "true" as the
     * last argument of getScoreCardData, and it resets groupIndex on the move from mode 1 to mode
     * 2.
     */
    boolean bOrgSCView = false;
    /**
     * Copied from DataUtils in onCreate; together with bOrgSCView it decides which "To ..." label
     * updateScoreType gives the menu item.
     */
    boolean bBranchSCAvail = false;
    /**
     * Rows for the top-user list, rebuilt on each drawTopUsersList call from the card's Users or
     * UsersMonthly array.
     */
    List<TopUserScoreCardInfo> rowItems;
    int scDataType = ALL_TIME_SCORE_CARD_DATA;//By default all time data must be displayed.


    public PerformanceScoreFragment() {
        groupIndex = 0;
    }

    /**
     * Created in onStart and cleared in onStop, so shareScreenShot, which posts through it, can
     * run only while the fragment is started.
     */
    private Handler uiHandler;

    @Override
    public void onStart() {
        super.onStart();
        uiHandler = new Handler();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHandler = null;
    }

    /**
     * Runs its setup only for a fresh creation while bChangeTitle is set: it reads the title
     * argument and the two view flags, picks the mode, and then either installs the score-card
     * action bar with the first card's name and date or swaps in PerformanceFragment. The
     * arguments must carry SCORE_CARD_TITLE and mScoreCard must already be loaded, since
     * displayScoreTitle indexes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            if (bChangeTitle) {
                mTitleStr = getArguments().getString("SCORE_CARD_TITLE");
                // Cleared here so that onCreateOptionsMenu, which wires the page only while this
                // is false, goes on to render the card.
                bChangeTitle = false;
                int userId = DataUtils.getInstance().userId;
                bOrgSCView = DataUtils.getInstance().bOrganizationViewPermission;
                bBranchSCAvail = DataUtils.getInstance().bBranchViewAvailability;
                // "TO GROUP1" also contains "GROUP", so it has to be tested in this first branch
                // to give mode 1 rather than mode 2; "SCORE" or "ORG" anywhere in the title also
                // means mode 1.
                if (mTitleStr.contains("SCORE") || mTitleStr.contains("ORG") || mTitleStr.contains("TO GROUP1")) {
                    //Page for organization
                    mTitleId = 1;
                } else if (mTitleStr.contains("GROUP")) {
                    //Page for group
                    mTitleId = 2;
                } else {
                    //Page for Usage
                    mTitleId = 3;
                    // For any other title this fragment removes itself and adds
                    // PerformanceFragment with a back-stack entry, returning before the action bar
                    // is touched.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).add(R.id.container, new PerformanceFragment()).addToBackStack(null).commit();
                    return;
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_score_card_action_bar);
                // displayScoreTitle fills the custom view installed by the line above, so the
                // order matters; groupIndex is still 0 here, so the first card's name and date are
                // shown.
                displayScoreTitle(((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView());
            }

        }
    }

    /**
     * Posts the capture to the UI thread through uiHandler, draws the score-card content into a
     * bitmap, writes it to the JPEG file from CompanionUtils.getVideoFile and starts a send
     * chooser with a FileProvider URI and a subject from DataUtils. An IOException from writing or
     * sharing is reported through showShareFailedMessage with its message.
     */
    protected void shareScreenShot(View v) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    File currentFile = CompanionUtils.getVideoFile(getActivity(), "MCScoreCardScreenshot.jpg");

                    View view = getView();
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();


                    // loadBitmapFromView sizes the bitmap from the score_card_layout ScrollView,
                    // so the root view must contain it.
                    Bitmap finalBmp = loadBitmapFromView(view);
                    if (finalBmp == null) {
                        showShareFailedMessage("Unable to create bitmap for sharing");
                        return;
                    }
                    view.setDrawingCacheEnabled(false);

                    FileOutputStream out = new FileOutputStream(currentFile);
                    // Quality 90 on the 0 to 100 scale; the stream is flushed and closed before
                    // the URI is handed to another app.
                    finalBmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // getUriForFile gives a content URI in place of a file path; the authority
                    // string has to match a provider declared for the app, or the call throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(getActivity().getBaseContext(), "com.mirevio.edge.provider", currentFile);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, DataUtils.getInstance().getNonServiceLabelPerformanceScoreCardSubject());
                    startActivity(Intent.createChooser(intent, "Share using"));

                } catch (IOException e) {
                    // Reports the error in a dialog; getLocalizedMessage can return null, which
                    // the concatenated message then shows as the text "null".
                    showShareFailedMessage(e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The bitmap takes the width and full height of the ScrollView's first child, which can be
     * taller than the screen, and the given root view is then laid out at its current size and
     * drawn onto it from the top left. ARGB_8888 uses four bytes a pixel, so a 1080 by 4000 child
     * needs about 17 MB.
     */
    public Bitmap loadBitmapFromView(View v) {
        ScrollView sv = (ScrollView) v.findViewById(R.id.score_card_layout);

        int height = sv.getChildAt(0).getHeight();
        Bitmap bitmap = Bitmap.createBitmap(sv.getChildAt(0).getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Lays the view out again at the origin with its own width and height, so it draws at 0,0
        // of the canvas whatever its offset within its parent.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Shows a light-themed alert whose one OK button only closes it; it needs an attached activity
     * for the builder.
     */
    private void showShareFailedMessage(String error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialogBuilder.setMessage("There was a problem sharing the screen shot: " + error);
        alertDialogBuilder.setTitle("Sharing Failed");
        alertDialogBuilder.setPositiveButton("OK",null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * This method displays the score title.
     */
    private void displayScoreTitle(View action_bar) {
        // Fills the custom action bar view passed in with the name and date of card groupIndex,
        // both upper-cased, passed through Html.fromHtml and set in the bundled font. The two text
        // views are null-checked but back_button1 is not, so that layout must include it.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/InterVariable.ttf");
        String titleStrHtml = "";

        TextView text = (TextView) action_bar.findViewById(R.id.mc_score_card_title);
        titleStrHtml = DataUtils.getInstance().mScoreCard[groupIndex].OrganizationName.toUpperCase();
        if (text != null) {
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }
        text = (TextView) action_bar.findViewById(R.id.mc_score_card_date);
        titleStrHtml = DataUtils.getInstance().mScoreCard[groupIndex].ScoreDate.toUpperCase();
        if (text != null) {
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }

        // The back button undoes the score-card setup. It sets bChangeTitle so the next instance
        // reads its title again, resets groupIndex, restores the plain action bar and replaces
        // this fragment with AdminMenuFragment without a back-stack entry.
        ImageButton backButton = (ImageButton) action_bar.findViewById(R.id.back_button1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                bChangeTitle = true;
                groupIndex = 0;
                getActivity().getSupportFragmentManager().beginTransaction().remove(PerformanceScoreFragment.this).add(R.id.container, new AdminMenuFragment()).commit();

            }
        });


    }

    /**
     * Inflates the score-card layout and hooks up the share button; drawing happens later from
     * onCreateOptionsMenu, which reaches this view through getView().
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_performance_score_card, container, false);
        // Without this call onCreateOptionsMenu does not run, and that method is where the card is
        // first rendered.
        setHasOptionsMenu(true);

        ImageButton shareButton = (ImageButton) view.findViewById(R.id.action_share_score_card);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                shareScreenShot(view);
            }
        });

        return view;
    }

    /**
     * Builds the menu and, when the root view exists, sets focus and the key listener. Only while
     * bChangeTitle is false does it go on to prepare the progress dialog, set the radio group from
     * scDataType, title the menu item, render card 0 and attach the radio and menu-item listeners.
     * The card shown after a menu click depends on groupIndex and mTitleId at the moment of the
     * click.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        // Clears items left by the activity or an earlier call, so the inflate below does not add
        // to them.
        menu.clear();
        inflater.inflate(R.menu.menu_performance_score_card_viewer, menu);

        final MenuItem item = menu.findItem(R.id.performance_score_card_settings);
        mItem = item;

        final View rootView = getView();
        // The menu can be built before the view exists; returning here leaves the item without a
        // listener and skips super.onCreateOptionsMenu.
        if (rootView == null) {
            return;
        }

        // Each menu build starts from the first card, whatever an earlier render left here.
        groupIndex = 0;

        // The root view has to be focusable and focused to receive the key events handled by the
        // listener set next.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The listener returns true for every key, so all key events reaching the root view stop
        // here, not only back. Back sets bChangeTitle, resets groupIndex and replaces this fragment
        // with AdminMenuFragment without adding to the back stack.
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    bChangeTitle = true;
                    groupIndex = 0;
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                    getActivity().getSupportFragmentManager().beginTransaction().remove(PerformanceScoreFragment.this).add(R.id.container, new AdminMenuFragment()).commit();
                }
                return true;
            }
        });

        // onCreate sets this false after reading the title; the back paths and the menu handler
        // set it true again. This block therefore runs on the first menu build after a title has
        // been read.
        if (!bChangeTitle) {

            // Created once per instance and reused for each reload; its message is chosen from
            // mTitleId at creation and keeps that text after the mode changes.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity(), R.style.MCAlertDialogStyle);
                progressDialog.setMessage((mTitleId == 1 ? "Loading Organization Score Card..." : "Loading Group Score Card..."));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("Please Wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCanceledOnTouchOutside(true);
            }

            rgDataType = (RadioGroup) rootView.findViewById(R.id.rg1);
            // The button is checked before the change listener is attached, so this does not
            // trigger a second render.
            if (scDataType == MONTHLY_SCORE_CARD_DATA)
                rgDataType.check(R.id.rb_monthly_data);
            else
                rgDataType.check(R.id.rb_all_time_data);

            // Called before renderScoreCardDetails, while groupIndex still points at the card
            // about to be drawn, so the label is worked out from that card.
            updateScoreType(item);

            renderScoreCardDetails(rootView);

            // Switching data type redraws only when scDataType actually changes; a callback for
            // the type already in use does nothing.
            rgDataType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    boolean renderReport = false;
                    if (checkedId == R.id.rb_all_time_data) {
                        if (scDataType == MONTHLY_SCORE_CARD_DATA) {
                            scDataType = ALL_TIME_SCORE_CARD_DATA;
                            renderReport = true;
                        }

                    } else {
                        if (scDataType == ALL_TIME_SCORE_CARD_DATA) {
                            scDataType = MONTHLY_SCORE_CARD_DATA;
                            renderReport = true;
                        }
                    }


                    if (renderReport) {
                        // Steps back to the card just drawn, since the last render left groupIndex
                        // one ahead. When the index was clamped it already points at the last card
                        // drawn, and at 0 there is nothing to step back. Example: three cards in
                        // mode 2 with card 1 shown leaves groupIndex at 2; switching type sets it
                        // to 1, renders card 1 again and leaves it at 2.
                        if (groupIndex > 0 && !bIndexClamped)
                            groupIndex--;
                        renderScoreCardDetails(rootView);

                    }
                }
            });

            // A title containing GROUP or ORG steps to the next card or mode, fetches the score
            // cards again and renders them; any other title leaves for PerformanceFragment. The
            // test reads the label set by updateScoreType, and returning true marks the click
            // handled.
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    String title = item.getTitle().toString().toUpperCase();

                    if (title.contains("GROUP") || title.contains("ORG")) {
                        // Shown here and dismissed by renderScoreCardDetails through
                        // DataUtils.progressDialog1 after the reload.
                        progressDialog.show();
                        bChangeTitle = true;
                        // Mode 1 moves to mode 2. With bOrgSCView the organization card was shown
                        // once at index 0, so the groups start again from 0; without it groupIndex
                        // keeps the value the last render left.
                        if (mTitleId == 1) {
                            mTitleId = 2;

                            //Organization Score card must be displayed only once.In the next iteration the report has to be displayed
                            //for each Group.
                            if (bOrgSCView) {
                                groupIndex = 0;
                            }
                        } else if (mTitleId == 2) {
                            // Mode 2 wraps to mode 1 at card 0 once the last card has been drawn,
                            // as shown by bIndexClamped or an index at or past the length;
                            // otherwise it stays in mode 2 and the next card is drawn. Example:
                            // with three cards, drawing card 2 clamps the index at 2, so the next
                            // click goes to mode 1, index 0.
                            if (groupIndex >= DataUtils.getInstance().mScoreCard.length || bIndexClamped) {
                                mTitleId = 1;
                                groupIndex = 0;

                            }
                        } else {
                            // Any mode other than 1 or 2 is set to 3.
                            mTitleId = 3;
                        }

                        int userId = DataUtils.getInstance().userId;
                        String wcfUrl;
                        // CompanionUtils.USE_PROD picks which of the two service base URLs the
                        // fetch uses.
                        if (CompanionUtils.USE_PROD)
                            wcfUrl = "https://api.loan-portal.example/edgeMobileService/edgeservice.svc/json/";
                        else
                            wcfUrl = "https://dev.loan-portal.example/EdgeMobileService/EdgeService.svc/json/";

                        // The last argument is "true" only in mode 1 with bOrgSCView set, and
                        // "false" otherwise, including every group page.
                        DataUtils.getInstance().getScoreCardData(getActivity(), userId, wcfUrl, (mTitleId == 1 && bOrgSCView ? "true" : "false"));
                        // getScoreCardData loads on the Worker, which runs its tasks in order, so
                        // this task runs once the load has ended, and the code below renders on the
                        // UI thread from the newly fetched mScoreCard.
                        Worker.doWork(new Runnable() {
                            @Override
                            public void run() {
                                Worker.doWorkOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may have been detached while the fetch ran;
                                        // without an activity the action bar and resources below
                                        // cannot be reached, so nothing is drawn.
                                        if (getActivity() == null) {
                                            return;
                                        }

                                        // Uses the static mItem because this runs after
                                        // onCreateOptionsMenu has returned; the label and action
                                        // bar are refreshed before the render moves groupIndex.
                                        updateScoreType(mItem);
                                        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_score_card_action_bar);
                                        displayScoreTitle(((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView());

                                        // Handing the dialog to DataUtils lets
                                        // renderScoreCardDetails dismiss it once the card is
                                        // drawn.
                                        DataUtils.getInstance().progressDialog1 = progressDialog;
                                        renderScoreCardDetails(rootView);
                                    }
                                });
                            }
                        });

                    } else {
                        Log.d("PerfScoreFragment", "Report-3");
                        // A title without GROUP or ORG leads to the usage page: bChangeTitle is
                        // set for the next instance, the plain action bar is restored and
                        // PerformanceFragment replaces this fragment without a back-stack entry.
                        bChangeTitle = true;
                        //Usage
                        ((AppCompatActivity) getActivity()).getSupportActionBar().invalidateOptionsMenu();
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.mc_action_bar);
                        getActivity().getSupportFragmentManager().beginTransaction().remove(PerformanceScoreFragment.this).add(R.id.container, new PerformanceFragment()).commit();


                    }


                    return true;
                }
            });
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the settings item's title from mTitleId, groupIndex, the title keywords and the two
     * view flags, naming the page the next click goes to. When no case matches, for example mode 1
     * with both flags false, the title is left as it was.
     */
    private void updateScoreType(final MenuItem menuItem) {
        String titleStrHtml = null;

        if (mTitleId == 1) {//Organization or Group1
            // This test holds exactly when bBranchSCAvail is true. The offset is 2 when the title
            // holds "TO GROUP1" and 1 otherwise; example: groupIndex 0 with "TO GROUP1" gives "To
            // Group2".
            if (bBranchSCAvail || (bOrgSCView && bBranchSCAvail)) {
                //If Branch view is available then definitely using Group instead of Org
                titleStrHtml = "<b><big>To Group" + (groupIndex + (mTitleStr.contains("TO GROUP1") ? 2 : 1)) + "</big></b>";
            } else if (bOrgSCView) {
                titleStrHtml = "<b><big>To Report</big></b>";
            }
        } else if (mTitleId == 2) {
            // The offset becomes 2 when the title holds "TO GROUP1" or "ORG" and stays 1
            // otherwise; the label number is groupIndex plus this offset.
            int grpIndex = 1;
            if (mTitleStr.contains("TO GROUP1"))
                grpIndex = 2;
            else if (mTitleStr.contains("ORG"))
                grpIndex = 2;

            String strTitle = "To Group" + (groupIndex + grpIndex);
            // The "To Group" label is kept while that number is within the card count; past it the
            // title names the wrap target. Example: three cards, offset 2 and groupIndex 2 give 4,
            // which is above 3, so with both flags set the title becomes "To Org".
            if ((groupIndex + grpIndex) <= DataUtils.getInstance().mScoreCard.length)
                titleStrHtml = "<b><big>" + strTitle + "</big></b>";
            else {
                if (bOrgSCView && bBranchSCAvail) {//Both Organization and Groups Show
                    titleStrHtml = "<b><big>To Org</big></b>";
                } else if (bOrgSCView) {
                    titleStrHtml = "<b><big>To Report</big></b>";
                } else if (bBranchSCAvail) {//Group only view
                    titleStrHtml = "<b><big>To Group1</big></b>";
                }
            }
        } else {
            // For modes other than 1 and 2 the title names the same targets as the wrap case
            // above.
            if (bOrgSCView && bBranchSCAvail) {//Both Organization and Groups Show
                titleStrHtml = "<b><big>To Org</big></b>";
            } else if (bOrgSCView) {
                titleStrHtml = "<b><big>To Report</big></b>";
            } else if (bBranchSCAvail) {//Group only view
                titleStrHtml = "<b><big>To Group1</big></b>";
            }
        }

        // Html.fromHtml turns the b and big tags into styled text for the menu item.
        if (titleStrHtml != null)
            menuItem.setTitle(Html.fromHtml(titleStrHtml));


    }

    /**
     * The method draws all the Views which display score card details.
     *
     * @param v : The parent view.
     */
    private void renderScoreCardDetails(View v) {


        // With no cards there is nothing to index, so nothing is drawn, groupIndex is not moved
        // and DataUtils.progressDialog1 is left as it is.
        if (DataUtils.getInstance().mScoreCard == null || DataUtils.getInstance().mScoreCard.length == 0) {
            return;
        }

        // Each section is drawn only when its container is in the layout; the two chart methods
        // look up their own views and return when those are missing.
        View mcView = v.findViewById(R.id.mc_usage_details_layout);
        if (mcView != null) {
            drawMCUsage(v);
        }

        drawMCGraph();

        View rwView = v.findViewById(R.id.rw_usage_details_layout);
        if (rwView != null) {
            drawRWUsage(v);
        }
        drawRWGraph();

        View mobileView = v.findViewById(R.id.mobile_usage_details_layout);
        if (mobileView != null) {
            drawMobileUsage(v);
        }

        View topUsersView = v.findViewById(R.id.top_users_details_layout);
        if (topUsersView != null) {
            drawTopUsersList(v);
        }

        // The footer is drawn only when the branch count for the chosen data type is above zero;
        // otherwise its views are not updated for this card.
        if ((DataUtils.getInstance().mScoreCard[groupIndex].BranchMCusers > 0 && scDataType == ALL_TIME_SCORE_CARD_DATA)
                || (DataUtils.getInstance().mScoreCard[groupIndex].BranchMCusersMonthly > 0 && scDataType == MONTHLY_SCORE_CARD_DATA)) {
            View scoreCardFooterView = v.findViewById(R.id.score_card_footer_layout);
            if (scoreCardFooterView != null) {
                drawMCScoreCardFooter(v);
            }
        }

        // Marks the render done in DataUtils and closes the dialog a reload handed over, clearing
        // the reference so a later render does not dismiss it again.
        DataUtils.getInstance().bDataRendered = true;
        if (DataUtils.getInstance().progressDialog1 != null) {
            DataUtils.getInstance().progressDialog1.dismiss();
            DataUtils.getInstance().progressDialog1 = null;
            Log.d("PSF", "Deleting Progress Dialog....");
        }

        // Moves the cursor past the card just drawn so the next render shows the following card;
        // mode 3 leaves it in place.
        if (mTitleId == 1) {
            groupIndex++;
        } else if (mTitleId == 2) {
            if (groupIndex <= DataUtils.getInstance().mScoreCard.length)
                groupIndex++;
        }


        bIndexClamped = false;
        // Pulls the index back onto the last card when it has run off the end and records that in
        // bIndexClamped, which the radio and menu handlers read. Example: three cards in mode 2
        // with groupIndex 2 go to 3, which equals the length, so it returns to 2 with the flag
        // set. With a single card the index goes from 0 to 1 and back to 0.
        if (groupIndex > 0 && groupIndex == DataUtils.getInstance().mScoreCard.length) {//In no case the group index must equal the length of the score card.
            groupIndex--;
            bIndexClamped = true;
        }

        if (mcView != null) {
            mcView.setFocusableInTouchMode(true);
            mcView.requestFocus();
        }
    }


    /**
     * A click listener that returns true consumes the click before onOptionsItemSelected is
     * called, so this is reached for the settings item only when onCreateOptionsMenu did not wire
     * it. It then sets a listener that returns true without acting, which consumes later clicks on
     * that item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.performance_score_card_settings) {
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    return true;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * This method draws the MC usage data on the View.
     *
     * @param v : Parent View.
     */
    private void drawMCUsage(View v) {
        // Fills the first usage section from card groupIndex: the header, yesterday's date, the
        // YES and NO percentages, the member and new-member counts, the five bucket labels and six
        // bars. The text views are null-checked but the progress bars are not, so the layout must
        // hold all six.
        Typeface font = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/InterVariable.ttf");

        String titleStrHtml = "MIREVIO USAGE";
        TextView text = (TextView) v.findViewById(R.id.mc_usage);
        if (text != null) {
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.score_card_date);
        if (text != null) {
            // Shows the day before the device's current date, as MM/dd/yyyy in the default locale
            // and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            titleStrHtml = "Date : " + Html.fromHtml(sdf.format(c.getTime()));
            text.setText(titleStrHtml);
            text.setTypeface(font, Typeface.NORMAL);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_usage_yes);
        if (text != null) {
            // YES is 100 minus McUsersNever and NO is McUsersNever, so the two add up to 100;
            // example: McUsersNever 25 gives YES 75% and NO 25%.
            titleStrHtml = "YES " + Html.fromHtml("<b>" + (String.valueOf(100 - DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever) + "%") + "</b>");
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.BOLD);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_usage_no);
        if (text != null) {
            titleStrHtml = "NO " + Html.fromHtml("<b>" + (String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever) + "%") + "</b>");
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.BOLD);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_user_count);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].Members) + "</b>";
            text.setText(Html.fromHtml(titleStrHtml));

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.new_user_count);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].NewMembers) + "</b>";
            text.setText(Html.fromHtml(titleStrHtml));

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_never_logged);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever) + "%" + "</b>" + " NEVER";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_last_30days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsers30) + "%" + "</b>" + " LAST 30 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_last_60days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsers60) + "%" + "</b>" + " 30-60 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_last_90days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsers90) + "%" + "</b>" + " 60-90 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mc_over_90days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].McUsers90plus) + "%" + "</b>" + " OVER 90 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }


        ProgressBar progress;

        progress = (ProgressBar) v.findViewById(R.id.progress_id);
        // This bar's maximum is Members plus NewMembers and its fill is Members; example: 80
        // members and 20 new members give a bar 80 of 100 full.
        progress.setMax(DataUtils.getInstance().mScoreCard[groupIndex].Members + DataUtils.getInstance().mScoreCard[groupIndex].NewMembers);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].Members);

        // The bucket bars use a maximum of 100, matching the percent values shown in their labels.
        progress = (ProgressBar) v.findViewById(R.id.mc_never_logged_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever);

        progress = (ProgressBar) v.findViewById(R.id.mc_last_30days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].McUsers30);

        progress = (ProgressBar) v.findViewById(R.id.mc_last_60days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].McUsers60);

        progress = (ProgressBar) v.findViewById(R.id.mc_last_90days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].McUsers90);

        progress = (ProgressBar) v.findViewById(R.id.mc_over_90days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].McUsers90plus);
    }

    /**
     * This method draws the RateWatch usage details.
     *
     * @param v : Parent View.
     */
    private void drawRWUsage(View v) {
        // Fills the second usage section the way drawMCUsage fills the first, from the Rw fields
        // of card groupIndex: the header, the YES and NO percentages, five bucket labels and five
        // bars, with no date, counts or member bar. The five progress bars are not null-checked.
        String titleStrHtml = "";
        TextView text = (TextView) v.findViewById(R.id.rw_usage);

        Typeface font = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/InterVariable.ttf");
        if (text != null) {
            titleStrHtml = "RATEWATCH USAGE";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_usage_yes);
        if (text != null) {
            // YES is 100 minus RwUsersNever; example: 40 gives YES 60% and NO 40%.
            titleStrHtml = "YES " + Html.fromHtml("<b>" + (String.valueOf(100 - DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever) + "%") + "</b>");
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.BOLD);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_usage_no);
        if (text != null) {
            titleStrHtml = "NO " + Html.fromHtml("<b>" + (String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever) + "%") + "</b>");
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.BOLD);

        }


        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_never_logged);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever) + "%" + "</b>" + " NEVER";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_last_30days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers30) + "%" + "</b>" + " LAST 30 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_last_60days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers60) + "%" + "</b>" + " 30-60 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_last_90days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers90) + "%" + "</b>" + " 60-90 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);

        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.rw_over_90days);
        if (text != null) {

            titleStrHtml = "<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers90plus) + "%" + "</b>" + " OVER 90 DAYS";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.ITALIC);
        }

        ProgressBar progress;

        progress = (ProgressBar) v.findViewById(R.id.rw_never_logged_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever);

        progress = (ProgressBar) v.findViewById(R.id.rw_last_30days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers30);

        progress = (ProgressBar) v.findViewById(R.id.rw_last_60days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers60);

        progress = (ProgressBar) v.findViewById(R.id.rw_last_90days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers90);

        progress = (ProgressBar) v.findViewById(R.id.rw_over_90days_progress_id);
        progress.setMax(100);
        progress.setProgress(DataUtils.getInstance().mScoreCard[groupIndex].RwUsers90plus);


    }


    /**
     * This method renders the mobile usage data received from the server on the view.
     *
     * @param v : Parent view on which this data has to be rendered.
     */
    private void drawMobileUsage(View v) {
        // Fills the mobile section from card groupIndex: the header, the RwIos and RwAndroid
        // counts, and two bars whose heights split a stored base height in proportion to those
        // counts.
        String titleStrHtml = "";
        TextView text = (TextView) v.findViewById(R.id.mobile_usage);

        Typeface font = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/InterVariable.ttf");
        if (text != null) {
            titleStrHtml = "MOBILE USAGE";
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }

        titleStrHtml = "";
        text = (TextView) v.findViewById(R.id.mobile_usage_header);
        if (text != null) {
            // The organization name is joined to a string resource and set as plain text, without
            // Html.fromHtml.
            titleStrHtml = DataUtils.getInstance().mScoreCard[groupIndex].OrganizationName  + " " + getResources().getString(R.string.txt_mobile_usage_header);

            text.setText(titleStrHtml);
        }

        text = (TextView) v.findViewById(R.id.mobile_ios_count);
        if (text != null) {
            // Counts above 999 are shown in thousands by integer division, so 1500 becomes "1K"
            // and 999 stays "999".
            if (DataUtils.getInstance().mScoreCard[groupIndex].RwIos > 999) {
                text.setText(Html.fromHtml("<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwIos / 1000) + "K" + "</b>"));
            } else {
                text.setText(Html.fromHtml("<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwIos) + "</b>"));
            }
        }

        text = (TextView) v.findViewById(R.id.mobile_ios_count_progress);
        if (text != null) {
            ViewGroup.LayoutParams lp = text.getLayoutParams();
            // The first bar height read from the layout is stored in DataUtils as the base, and
            // later renders scale from it rather than from a height this method has already
            // shrunk. Both bars read the same stored base.
            if (DataUtils.getInstance().getLayoutHeight() == 0) {
                DataUtils.getInstance().setLayoutHeight(lp.height);
            }

            if (DataUtils.getInstance().mScoreCard[groupIndex].RwIos > 0) {
                // Height is the base times this count over the sum of both counts, multiplying
                // first to keep integer precision; example: base 200 with RwIos 30 and RwAndroid
                // 10 gives 150 here and 50 for the other bar.
                lp.height = ((DataUtils.getInstance().getLayoutHeight() * DataUtils.getInstance().mScoreCard[groupIndex].RwIos) / (DataUtils.getInstance().mScoreCard[groupIndex].RwIos + DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid));
            } else {
                // A zero count gets a fixed 10-pixel bar so the bar stays visible.
                lp.height = 10;//Bar Height cannot be 0.
            }

            text.setLayoutParams(lp);
        }

        text = (TextView) v.findViewById(R.id.mobile_android_count_progress);
        if (text != null) {
            ViewGroup.LayoutParams lp = text.getLayoutParams();
            if (DataUtils.getInstance().getLayoutHeight() == 0) {
                DataUtils.getInstance().setLayoutHeight(lp.height);
            }

            if (DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid > 0) {
                lp.height = ((DataUtils.getInstance().getLayoutHeight() * DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid) / (DataUtils.getInstance().mScoreCard[groupIndex].RwIos + DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid));
            } else {
                lp.height = 10;//Bar Height cannot be 0.
            }

            text.setLayoutParams(lp);
        }

        text = (TextView) v.findViewById(R.id.mobile_android_count);
        if (text != null) {
            if (DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid > 999) {
                text.setText(Html.fromHtml("<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid / 1000) + "K" + "</b>"));
            } else {
                text.setText(Html.fromHtml("<b>" + String.valueOf(DataUtils.getInstance().mScoreCard[groupIndex].RwAndroid) + "</b>"));
            }

        }


    }


    /**
     * This method renders the List of top users on the View.
     *
     * @param v : Parent View.
     */
    private void drawTopUsersList(final View v) {
        // Sets the list header, the three column headers and the rows for card groupIndex from
        // Users or UsersMonthly according to scDataType, then sets the height of the list's
        // parent.
        String titleStrHtml = "";
        TextView text = (TextView) v.findViewById(R.id.top_users_list);

        Typeface font = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/InterVariable.ttf");
        if (text != null) {
            // In mode 1 the header counts the rows in the chosen array, for example "TOP 5 USERS"
            // for five; other modes show "BRANCH USAGE".
            if (scDataType == ALL_TIME_SCORE_CARD_DATA) {
                if (mTitleId == 1) {
                    titleStrHtml = "<b>TOP " + DataUtils.getInstance().mScoreCard[groupIndex].Users.length + " USERS</b>";
                } else {
                    titleStrHtml = "<b>BRANCH USAGE</b>";
                }
            } else {
                if (mTitleId == 1) {
                    titleStrHtml = "<b>TOP " + DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly.length + " USERS</b>";
                } else {
                    titleStrHtml = "<b>BRANCH USAGE</b>";
                }
            }
            text.setText(Html.fromHtml(titleStrHtml));
            text.setTypeface(font, Typeface.NORMAL);
        }

        text = (TextView) v.findViewById(R.id.top_users_client_analysis_header);
        if (text != null) {
            titleStrHtml = "<center><b>" + getResources().getString(R.string.top_users_client_analysis) + "</b></center>";
            text.setText(Html.fromHtml(titleStrHtml));
        }


        text = (TextView) v.findViewById(R.id.top_users_partner_analysis_header);
        if (text != null) {
            titleStrHtml = "<center><b>" + getResources().getString(R.string.top_users_partner_analysis) + "</b></center>";
            text.setText(Html.fromHtml(titleStrHtml));
        }


        text = (TextView) v.findViewById(R.id.top_users_alert_count_header);
        if (text != null) {
            titleStrHtml = "<center><b>" + getResources().getString(R.string.top_users_alert_count) + "</b></center>";
            text.setText(Html.fromHtml(titleStrHtml));
        }

        String userName;
        String branchName;
        String clientAnalysisCount;
        String partnerAnalysisCount;
        String alertCount;

        // A new list is built on each call, so rows from an earlier card or data type are not
        // carried over.
        rowItems = new ArrayList<TopUserScoreCardInfo>();


        if (scDataType == ALL_TIME_SCORE_CARD_DATA) {
            for (int i = 0; i < DataUtils.getInstance().mScoreCard[groupIndex].Users.length; i++) {
                userName = DataUtils.getInstance().mScoreCard[groupIndex].Users[i].Name;
                branchName = DataUtils.getInstance().mScoreCard[groupIndex].Users[i].BranchName;
                clientAnalysisCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].Users[i].ClientAnalysis);
                partnerAnalysisCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].Users[i].PartnerAnalysis);
                alertCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].Users[i].Alert);
                TopUserScoreCardInfo item = new TopUserScoreCardInfo(userName, branchName, clientAnalysisCount, partnerAnalysisCount, alertCount);
                rowItems.add(item);
            }
        } else {//Monthly
            for (int i = 0; i < DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly.length; i++) {
                userName = DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly[i].Name;
                branchName = DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly[i].BranchName;
                clientAnalysisCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly[i].ClientAnalysis);
                partnerAnalysisCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly[i].PartnerAnalysis);
                alertCount = Integer.toString(DataUtils.getInstance().mScoreCard[groupIndex].UsersMonthly[i].Alert);
                TopUserScoreCardInfo item = new TopUserScoreCardInfo(userName, branchName, clientAnalysisCount, partnerAnalysisCount, alertCount);
                rowItems.add(item);
            }
        }

        final ListView list = (ListView) v.findViewById(R.id.top_users_view_list);
        // With no rows the adapter is removed and the parent is set to 100 pixels high.
        if (rowItems.size() == 0) {//If no user information is available.
            list.setAdapter(null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.top_users_view_list_parent);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            params.height = 100;
            linearLayout.setLayoutParams(params);
            linearLayout.requestLayout();
        } else {
            PerformanceScoreCardTopUserAdapter adapter = new PerformanceScoreCardTopUserAdapter(getActivity().getBaseContext(), rowItems);
            list.setAdapter(null);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.top_users_view_list_parent);
            ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
            // The parent height is 2.4 times the display width in pixels, not a function of the
            // row count; example: a display 1080 pixels wide gives 2592.
            double d = this.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2.4;
            params.height = (int) d;
            linearLayout.setLayoutParams(params);
            list.setAdapter(adapter);


        }
        // The list sits inside the scrolling score card; asking the parent not to intercept lets a
        // drag scroll the list, and returning false leaves the event to the list's own handling.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


    }

    /**
     * Rebuilds the first donut from card groupIndex: old segments are removed, then McUsersNever
     * and its complement are drawn as runs of equal one-weight segments, so each color's share
     * follows its segment count. It finds its chart through getView(), so it needs the fragment's
     * view, and it returns when the layout has no chart.
     */
    private void drawMCGraph() {

        PieChart pieChart = (PieChart) getView().findViewById(R.id.mc_usage_pie_chart);
        if (pieChart == null) {
            return;
        }

        pieChart.getBorderPaint().setColor(Color.TRANSPARENT);
        pieChart.getBackgroundPaint().setColor(Color.TRANSPARENT);

        // Clears the previous card's segments so repeated renders do not stack on the chart.
        for (final Segment segment : pieChart.getSeriesSet()) {
            pieChart.removeSeries(segment);
        }
        pieChart.redraw();

        // One filter is shared by all the segments added below.
        EmbossMaskFilter emf = new EmbossMaskFilter(
                new float[]{1, 1, 1}, 0.4f, 10, 8.2f);

        // Adds 2 × McUsersNever − 1 segments, both branches using the same color; example: 25
        // gives 49 segments, and 0 gives none.
        for (int i = 0; i < ((DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever * 2) - 1); i++) {
            if (i % 2 == 1) {

                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.never_percentage_color));
            } else {

                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.never_percentage_color));
            }
        }


        // Adds 2 × (100 − McUsersNever) − 1 segments; with 25 this gives 149, so the donut has 198
        // segments and the first color covers 49 of them, about 24.7%.
        for (int i = 0; i < (((100 - DataUtils.getInstance().mScoreCard[groupIndex].McUsersNever) * 2) - 1); i++) {

            if (i % 2 == 0) {
                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.mc_user_color));
            } else {
                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.mc_user_color));
            }
        }

        // The hole size comes from DONUT_SIZE_PERC in percent mode, and the chart is redrawn once
        // all segments are in place.
        pieChart.getRenderer(PieRenderer.class).setDonutSize(DONUT_SIZE_PERC, PieRenderer.DonutMode.PERCENT);
        /*** Setting Start Degree **/
        pieChart.getRenderer(PieRenderer.class).setStartDeg(-90);
        pieChart.getRenderer(PieRenderer.class).setStartDeg(270);
        pieChart.redraw();


    }

    /**
     * Does what drawMCGraph does for the second donut, using RwUsersNever; example: RwUsersNever
     * 40 gives 79 segments of the first color and 119 of the second, 198 in all.
     */
    private void drawRWGraph() {

        PieChart pieChart = (PieChart) getView().findViewById(R.id.rw_usage_pie_chart);
        if (pieChart == null) {
            return;
        }

        pieChart.getBorderPaint().setColor(Color.TRANSPARENT);
        pieChart.getBackgroundPaint().setColor(Color.TRANSPARENT);

        for (final Segment segment : pieChart.getSeriesSet()) {
            pieChart.removeSeries(segment);
        }
        pieChart.redraw();

        EmbossMaskFilter emf = new EmbossMaskFilter(
                new float[]{1, 1, 1}, 0.4f, 10, 8.2f);

        for (int i = 0; i < ((DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever * 2) - 1); i++) {
            if (i % 2 == 1) {

                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.never_percentage_color));
            } else {

                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.never_percentage_color));
            }
        }


        for (int i = 0; i < (((100 - DataUtils.getInstance().mScoreCard[groupIndex].RwUsersNever) * 2) - 1); i++) {

            if (i % 2 == 0) {
                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.mc_user_color));
            } else {
                setupSegmentWithColor(pieChart, emf, getResources().getColor(R.color.mc_user_color));
            }
        }

        pieChart.getRenderer(PieRenderer.class).setDonutSize(DONUT_SIZE_PERC, PieRenderer.DonutMode.PERCENT);
        /*** Setting Start Degree **/
        pieChart.getRenderer(PieRenderer.class).setStartDeg(-90);
        pieChart.getRenderer(PieRenderer.class).setStartDeg(270);
        pieChart.redraw();


    }

    /**
     * This method sets up a new Segment with color and adds it to the PieChart.
     *
     * @param pieChart : PieChart instance to which the new Segment is to be added.
     * @param emf      : EmbossMaskFilter instance.
     * @param color    : The color which must be set on the new segment.
     */
    private void setupSegmentWithColor(PieChart pieChart, EmbossMaskFilter emf, int color) {
        // Each segment has weight 1, so the chart gives every segment an equal slice and each
        // color's share comes from how many segments the loops add. The same color on the fill and
        // all three edge paints keeps neighboring segments of one color from showing lines between
        // them.
        Segment newSegment = new Segment("", 1);
        SegmentFormatter formatter = new SegmentFormatter();
        formatter.getFillPaint().setColor(color);
        formatter.getOuterEdgePaint().setColor(color);
        formatter.getInnerEdgePaint().setColor(color);
        formatter.getRadialEdgePaint().setColor(color);
        // The emboss filter is applied to the fill paint only.
        formatter.getFillPaint().setMaskFilter(emf);

        pieChart.addSeries(newSegment, formatter);
    }

    /**
     * Fills the two-part footer for card groupIndex: a greeting with the branch name, lines three
     * to six shown only in mode 1, and the branch count for the chosen data type. The views for
     * lines three to six are used before their null checks, so the layout must hold them.
     */
    private void drawMCScoreCardFooter(View v) {
        String titleStrHtml = "";
        TextView text = (TextView) v.findViewById(R.id.score_card_footer1_line1);

        if (text != null) {
            titleStrHtml = "<b>CONGRATS</b>";
            text.setText(Html.fromHtml(titleStrHtml));
        }

        text = (TextView) v.findViewById(R.id.score_card_footer1_line2);
        // The branch name is upper-cased with "!" appended; BranchName must not be null here.
        titleStrHtml = DataUtils.getInstance().mScoreCard[groupIndex].BranchName.toUpperCase() + "!";
        if (text != null) {
            text.setText(Html.fromHtml(titleStrHtml));
        }

        if (mTitleId == 1) {
            text = (TextView) v.findViewById(R.id.score_card_footer1_line3);
            text.setVisibility(View.VISIBLE);
            if (text != null) {
                titleStrHtml = "<b>BRANCH </b>";
                text.setText(Html.fromHtml(titleStrHtml));
            }

            text = (TextView) v.findViewById(R.id.score_card_footer1_line4);
            text.setVisibility(View.VISIBLE);
            if (text != null) {
                titleStrHtml = " WITH THE ";
                text.setText(Html.fromHtml(titleStrHtml));
            }

            text = (TextView) v.findViewById(R.id.score_card_footer1_line5);
            text.setVisibility(View.VISIBLE);
            if (text != null) {
                titleStrHtml = "<b> MOST ACTIVE</b>";
                text.setText(Html.fromHtml(titleStrHtml));
            }

            text = (TextView) v.findViewById(R.id.score_card_footer1_line6);
            text.setVisibility(View.VISIBLE);
            if (text != null) {
                titleStrHtml = "MORTGAGE COACH USERS<br>";
                text.setText(Html.fromHtml(titleStrHtml));
            }


        } else {
            // In other modes lines three to six are hidden, so text from an earlier mode-1 render
            // does not remain on screen.
            text = (TextView) v.findViewById(R.id.score_card_footer1_line3);
            text.setVisibility(View.GONE);
            text = (TextView) v.findViewById(R.id.score_card_footer1_line4);
            text.setVisibility(View.GONE);
            text = (TextView) v.findViewById(R.id.score_card_footer1_line5);
            text.setVisibility(View.GONE);
            text = (TextView) v.findViewById(R.id.score_card_footer1_line6);
            text.setVisibility(View.GONE);
        }

        text = (TextView) v.findViewById(R.id.score_card_footer2_line1);

        if (text != null) {
            titleStrHtml = "<b>WOOT</b>";
            text.setText(Html.fromHtml(titleStrHtml));
        }

        text = (TextView) v.findViewById(R.id.score_card_footer2_line2);
        // Uses BranchMCusers for all-time data and BranchMCusersMonthly for monthly data, the same
        // choice renderScoreCardDetails made when deciding to draw this footer.
        titleStrHtml = Integer.toString(scDataType == ALL_TIME_SCORE_CARD_DATA ? DataUtils.getInstance().mScoreCard[groupIndex].BranchMCusers : DataUtils.getInstance().mScoreCard[groupIndex].BranchMCusersMonthly);
        if (text != null) {
            text.setText(Html.fromHtml(titleStrHtml));
        }

        text = (TextView) v.findViewById(R.id.score_card_footer2_line3);

        if (text != null) {
            titleStrHtml = "<b>TOTAL NUMBER </b>";
            text.setText(Html.fromHtml(titleStrHtml));
        }

        text = (TextView) v.findViewById(R.id.score_card_footer2_line4);

        if (text != null) {
            titleStrHtml = " OF MORTGAGE COACH ";
            text.setText(Html.fromHtml(titleStrHtml));
        }

        text = (TextView) v.findViewById(R.id.score_card_footer2_line5);

        if (text != null) {
            titleStrHtml = "ANALYSES PRODUCED TO DATE<br>";
            text.setText(Html.fromHtml(titleStrHtml));
        }

    }


}
