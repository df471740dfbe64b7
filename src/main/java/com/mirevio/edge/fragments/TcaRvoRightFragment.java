/*
 * Builds a right-hand panel of four buttons (summary, long-term, short-term and monthly savings)
 * that forwards taps to the host ReportActivity. Labels come from DataUtils, and the typeface
 * depends on the API level. When ThemeManager.bDynamicTheme is set, themed bitmaps supply normal
 * and pressed backgrounds plus a right-side icon. Per-button touch listeners swap the two looks on
 * down, cancel and up, and call the activity's matching method on up. Without the dynamic theme,
 * no touch listeners are attached here. A key listener set up in onCreateOptionsMenu replaces the
 * fragment with a fresh instance when back is pressed.
 */
package com.mirevio.edge.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.mirevio.edge.R;
import com.mirevio.edge.ReportActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.WrappedDrawable;
import com.mirevio.edge.webservices.report.Report;

public class TcaRvoRightFragment extends Fragment {
	
	Button btn_summary = null;
	Button btn_long_term = null;
	Button btn_short = null;
	Button btn_monthly = null;
	/**
	 * The two bitmaps and two wrapped icons are loaded once in onCreateView and shared by all four
	 * buttons. Each button gets its own BitmapDrawable around the shared bitmap. They stay null
	 * when the dynamic theme is off.
	 */
	Bitmap bmNormal = null;
	Bitmap bmActive = null;
	BitmapDrawable bdNormal = null;
	BitmapDrawable bdActive = null;
	WrappedDrawable wrappedDrawableNormal = null;
	WrappedDrawable wrappedDrawableActive = null;
	
	public TcaRvoRightFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View rootView = inflater.inflate(R.layout.fragment_tca_rvo_right, container, false);
		setHasOptionsMenu(true);
		Typeface face;
		// Devices below API 26 (O) use the condensed font. All later versions use the variable
		// font.
		if(Build.VERSION.SDK_INT <Build.VERSION_CODES.O)
			face = Typeface.createFromAsset(getResources().getAssets(),"fonts/FuturaCondensed.ttf");
		else
			face = Typeface.createFromAsset(getResources().getAssets(),"fonts/InterVariable.ttf");
		
		if(ThemeManager.bDynamicTheme)
		{
			bmNormal = ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_BUTTON_BACKGROUND_NORMAL);
			bmActive = ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_BUTTON_BACKGROUND_ACTIVE);
			bdNormal = new BitmapDrawable(ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_BUTTON_BACKGROUND_ICON_NORMAL));
			wrappedDrawableNormal = new WrappedDrawable(bdNormal);
			// Both icons get explicit 0–128 bounds on each axis before they are handed to the
			// buttons.
			wrappedDrawableNormal.setBounds(0, 0, 128, 128);
			bdActive = new BitmapDrawable(ThemeManager.getThemeBitmap(getActivity().getBaseContext(), ThemeManager.THEME_IMAGE_BUTTON_BACKGROUND_ICON_ACTIVE));
			wrappedDrawableActive = new WrappedDrawable(bdActive);
			wrappedDrawableActive.setBounds(0, 0, 128, 128);
		}
		
		btn_summary = (Button)rootView.findViewById(R.id.btn_summary);
		if(ThemeManager.bDynamicTheme)
		{
			btn_summary.setBackground(new BitmapDrawable(bmNormal));
			btn_summary.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
		}
		// Idle text is black whatever the theme. Only the pressed state switches to
		// ThemeManager.headerFontTextColor, and every release or cancel switches back to black.
		btn_summary.setTextColor(Color.parseColor("#000000"));
		btn_summary.setText(DataUtils.getInstance().getMenuLabelTca_summaryBtn());
		btn_summary.setTypeface(face);
		
		btn_long_term = (Button)rootView.findViewById(R.id.btn_long_term);
		if(ThemeManager.bDynamicTheme)
		{
			btn_long_term.setBackground(new BitmapDrawable(bmNormal));
			btn_long_term.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
		}
		btn_long_term.setText(DataUtils.getInstance().getMenuLabelLongTermSavings());
		btn_long_term.setTypeface(face);
		btn_long_term.setTextColor(Color.parseColor("#000000"));
		
		btn_short = (Button)rootView.findViewById(R.id.btn_short_term);
		if(ThemeManager.bDynamicTheme)
		{
			btn_short.setBackground(new BitmapDrawable(bmNormal));
			btn_short.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
		}
		btn_short.setText(DataUtils.getInstance().getMenuLabelShortTermSavings());
		btn_short.setTypeface(face);
		btn_short.setTextColor(Color.parseColor("#000000"));
		
		btn_monthly = (Button)rootView.findViewById(R.id.btn_monthly);
		if(ThemeManager.bDynamicTheme)
		{
			btn_monthly.setBackground(new BitmapDrawable(bmNormal));
			btn_monthly.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
		}
		btn_monthly.setText(DataUtils.getInstance().getMenuLabelMonthlySavings());
		btn_monthly.setTypeface(face);
		btn_monthly.setTextColor(Color.parseColor("#000000"));
		
		// The host must be a ReportActivity. The reference is captured final so the anonymous
		// listeners can forward taps to it.
		final ReportActivity activity = (ReportActivity) getActivity();
		
		if(ThemeManager.bDynamicTheme)
		{
			
			// The summary listener returns differently from the other three. Down returns true,
			// while up, cancel and every other action fall through to false.
			btn_summary.setOnTouchListener(new View.OnTouchListener()
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// getAction is not masked with ACTION_MASK, so multi-touch pointer actions
					// never match these cases and reach the fall-through return.
					int action = event.getAction();
					switch (action)
					{
						case MotionEvent.ACTION_DOWN:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_summary.setBackground(new BitmapDrawable(bmActive));
								btn_summary.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableActive, null);							
								btn_summary.setTextColor(Color.parseColor(ThemeManager.headerFontTextColor));
							}						
							
							// Consuming ACTION_DOWN is what makes the view receive the rest of the
							// gesture. Without it, neither ACTION_UP nor ACTION_CANCEL would
							// arrive and the button would never be restored.
							return true;
						}
						case MotionEvent.ACTION_CANCEL:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_summary.setBackground(new BitmapDrawable(bmNormal));
								btn_summary.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_summary.setTextColor(Color.parseColor("#000000"));
							}
							return false;
						}
						case MotionEvent.ACTION_UP:
						{
							// The activity is notified before the normal look is restored. The
							// button therefore still shows the pressed style while summaryClicked
							// runs.
							activity.summaryClicked(v);
							if(ThemeManager.bDynamicTheme)
							{
								btn_summary.setBackground(new BitmapDrawable(bmNormal));
								btn_summary.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);							
								btn_summary.setTextColor(Color.parseColor("#000000"));
							}
							
						}
						
					}
					return false;
				}
			});
			
			// Down and up break out to the final return true. Cancel and any other action, such as
			// ACTION_MOVE, return false. The short-term and monthly listeners follow the same
			// pattern.
			btn_long_term.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					switch(action)
					{
					case MotionEvent.ACTION_DOWN:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_long_term.setBackground(new BitmapDrawable(bmActive));
								btn_long_term.setTextColor(Color.parseColor(ThemeManager.headerFontTextColor));
								btn_long_term.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableActive, null);
							}
							
							break;
						}
					case MotionEvent.ACTION_CANCEL:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_long_term.setBackground(new BitmapDrawable(bmNormal));
								btn_long_term.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_long_term.setTextColor(Color.parseColor("#000000"));
							}
							return false;
						}
					case MotionEvent.ACTION_UP:
						{
							// ACTION_UP counts as a click even if the finger slid off the button,
							// because no hit test is made on the event's coordinates.
							activity.longTermClicked(v);
							if(ThemeManager.bDynamicTheme)
							{
								btn_long_term.setBackground(new BitmapDrawable(bmNormal));
								btn_long_term.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_long_term.setTextColor(Color.parseColor("#000000"));
							}
							
							break;
						}
					default:
						return false;
					}
					
					return true;
				}
			});
			
			btn_short.setOnTouchListener(new View.OnTouchListener()
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					switch (action)
					{
						case MotionEvent.ACTION_DOWN:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_short.setBackground(new BitmapDrawable(bmActive));
								btn_short.setTextColor(Color.parseColor(ThemeManager.headerFontTextColor));
								btn_short.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableActive, null);
							}
							
							break;
						}
						case MotionEvent.ACTION_CANCEL:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_short.setBackground(new BitmapDrawable(bmNormal));
								btn_short.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_short.setTextColor(Color.parseColor("#000000"));
							}
							return false;
						}
						case MotionEvent.ACTION_UP:
						{
							// The same flow applies here as for long-term: forward to the
							// activity, then restore the normal background, icon and black text.
							activity.shortTermClicked(v);
							if(ThemeManager.bDynamicTheme)
							{
								btn_short.setBackground(new BitmapDrawable(bmNormal));
								btn_short.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_short.setTextColor(Color.parseColor("#000000"));
							}
							
							break;
						}
						default:
							return false;
					}
					return true;
					
				}
			});
			
			btn_monthly.setOnTouchListener(new View.OnTouchListener()
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					switch (action)
					{
					case MotionEvent.ACTION_DOWN:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_monthly.setBackground(new BitmapDrawable(bmActive));
								btn_monthly.setTextColor(Color.parseColor(ThemeManager.headerFontTextColor));
								btn_monthly.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableActive, null);
							}
							
							break;
						}
					case MotionEvent.ACTION_CANCEL:
						{
							if(ThemeManager.bDynamicTheme)
							{
								btn_monthly.setBackground(new BitmapDrawable(bmNormal));
								btn_monthly.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_monthly.setTextColor(Color.parseColor("#000000"));
							}
							return false;
						}
					case MotionEvent.ACTION_UP:
						{
							// This forwards to monthlyClicked, and the button's look is reset only
							// after that call returns.
							activity.monthlyClicked(v);
							if(ThemeManager.bDynamicTheme)
							{
								btn_monthly.setBackground(new BitmapDrawable(bmNormal));
								btn_monthly.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawableNormal, null);
								btn_monthly.setTextColor(Color.parseColor("#000000"));
							}
							
							break;
						}
					default:
						return false;
					}
					return true;
					
				}
			});
		}
		
		// This casts the host again without a null check, so it relies on the fragment still being
		// attached to a ReportActivity here.
		Report r = ((ReportActivity)getActivity()).getReport();
		if (r != null)
		{
			if (r.edgeReport != null)
			{
				// For type-2 reports that have an edgeReport, the three savings labels are read
				// from DataUtils again after the buttons are built.
				if (r.getReportType() == 2)
				{
					btn_monthly.setText(DataUtils.getInstance().getMenuLabelMonthlySavings());
					btn_short.setText(DataUtils.getInstance().getMenuLabelShortTermSavings());
					btn_long_term.setText(DataUtils.getInstance().getMenuLabelLongTermSavings());
				}
			}
		}
		
		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {	
		// The callback can run before the fragment's view exists. In that case nothing is
		// installed, and back presses are not handled by this fragment.
		View ll = getView();
		if(ll == null)
		{
			return;
		}
		
		// A view only receives key events while it is focusable and holds focus, so both calls
		// must come before the listener can fire.
		ll.setFocusableInTouchMode(true);
		ll.requestFocus();
		ll.setOnKeyListener(new View.OnKeyListener()
		{
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{			
				// The key action is not checked, so any back key event that reaches this view
				// starts the transaction.
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					 // Removing this instance and adding a new one in right_container rebuilds the
					 // panel from scratch, returning every button to its initial look and labels.
					 // The transaction is committed asynchronously.
					 getActivity().getSupportFragmentManager().beginTransaction()
						.remove(TcaRvoRightFragment.this)						
						.add(R.id.right_container, new TcaRvoRightFragment())
						.commit();
				}
				//Don't consume any event here ever
				return false;
			}
		});
	}
}
