/*
 * Hosts the admin settings screens as a TabLayout above one fragment container. Cached reference
 * data is loaded first. The number of tabs is then worked out from the user's flags, and each tab
 * gets a title from getPageTitle. Selecting a tab replaces the container content with the fragment
 * that getFragment builds for that position, unless the tab is blocked for the user, in which case
 * only a toast is shown. The current tab index is kept in tabPosition and saved with the instance
 * state. On creation it is read back from the saved state, or from the launching intent's extras.
 */
package com.mirevio.edge.mccompanion.settings;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;

public class AdminSettingsActivity extends AppCompatActivity {
	/**
	 * The same key is read from saved state and from intent extras, so a caller can open the
	 * screen on a given tab.
	 */
	public static final String KEY_TAB = "KeyTabPos";
	/**
	 * Index of the tab whose fragment is shown. It is updated by gotoTab and toFragment and
	 * written out in onSaveInstanceState.
	 */
	private int tabPosition = 0;
	private static String LOG_TAG = "AdminSettingsActivity";
	/**
	 * When true, getContact reads DataUtils.client; when false, it reads DataUtils.partner.
	 */
	private boolean mIsClient;
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putInt(KEY_TAB, tabPosition);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        	Log.i(LOG_TAG, "onCreate()");
        	setTheme(R.style.MCAdminTheme);
    		if (!getResources().getBoolean(R.bool.is_tablet)) {
    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		}
    		
            setContentView(R.layout.activity_admin_settings);
    
	     	// Falls back to the intent extras on a first launch. getInt returns 0 when the key is
	     	// absent, which opens the first tab.
	     	if (savedInstanceState == null)
	    		savedInstanceState = getIntent().getExtras();
	    	
	    	if (savedInstanceState != null) {
	    		tabPosition = savedInstanceState.getInt(KEY_TAB);
	    	}
	    	
		 	// Loads the cached lists before any tab fragment is created, so the fragments can use
		 	// them.
		 	getData();
	    	Typeface tf =  Typeface.createFromAsset(getAssets(), "fonts/InterVariable.ttf");
			
			// Custom display must be enabled, or the mc_action_bar layout set next would not be
			// shown.
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setCustomView(R.layout.mc_action_bar);
			View v = getSupportActionBar().getCustomView();
			
			ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
			
			backButton.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                        	onBackPressed();
                        }
            });
			
				TextView tv = (TextView) v.findViewById(R.id.mc_title);
					tv.setTypeface(tf, Typeface.BOLD);

			// Tabs must exist before gotoTab, because it looks up the tab by index.
			initTabLayout();
		    gotoTab(tabPosition);
    }

    @Override
	public void onPause() {
		super.onPause();
		Log.i(LOG_TAG, "onPause()");
		
	}


	@Override
	public void onStop() {
		super.onStop();
        Log.i(LOG_TAG, "onStop()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "onDestroy()");
	}
    
    private void getData()
    {
    	// Each fetch runs only when its list is null or empty; billingInfo is fetched only when it
    	// is null.
    	if(null == DataUtils.loanProductTemplates || DataUtils.loanProductTemplates.size() == 0)
			DataUtils.getAllLoanProductTemplates();

		if(null == DataUtils.feeTemplates || DataUtils.feeTemplates.size() == 0)
			DataUtils.getFeeTemplatesViaJson();

		if(null == DataUtils.feeListing || DataUtils.feeListing.size() == 0)
			DataUtils.getFeeListing();

    	if(null == DataUtils.states || DataUtils.states.size() == 0)
    	    DataUtils.getStates();

    	if(null == DataUtils.billingInfo)
			DataUtils.getAccountInfo();

    }
        
    /**
     * pos must be below the tab count or getTabAt returns null. The direct replace covers the
     * already-selected tab (tab 0 when added), for which select() fires no callback.
     */
    public void gotoTab(int pos) {
 		TabLayout tl = (TabLayout) findViewById(R.id.testtab_tabs);
 		TabLayout.Tab t = tl.getTabAt(pos);
 		tabPosition = pos;
 		if(!t.isSelected())
 			t.select();
 		else
 			getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container,getFragment(pos)).commit();
 	}

	private void initTabLayout() {
		TabLayout tl = (TabLayout) findViewById(R.id.testtab_tabs);

		// Six fixed tabs, from CONTACT INFO to ACCOUNT. A non-API LOS user gets 7, and Meridian
		// Link and auto pricing each add one, for at most 9. For example, an API user with both
		// features gets 6+1+1=8 tabs: 6 is CRA SETTINGS and 7 is PRICE SETTINGS.
		int tabCount = 6;

		if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user){
			if(!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI){
				tabCount = 7; //LOS settings
			}

			if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled){
				tabCount += 1; //meridian link
			}

			if(isAutoPricingEnabled()){
				tabCount += 1; //price settings
			}
		}

		for (int x=0; x<tabCount; x++) {
			TabLayout.Tab t = tl.newTab();
			t.setText(getPageTitle(x));
			tl.addTab(t);
		}

		// The listener is attached after the tabs are added, so selecting the first tab while
		// adding it fires no callback; gotoTab covers that case.
		tl.setOnTabSelectedListener(new SimpleTabListener());

	}

	/** Implementing the OnTabSelectedListener interface */
    private class SimpleTabListener implements TabLayout.OnTabSelectedListener {
		@Override
		public void onTabReselected(TabLayout.Tab t) {
			Log.i(LOG_TAG, "SimpleTabListener onTabReselected() ");
			
		}

		@Override
		public void onTabSelected(TabLayout.Tab t) {
			Log.i(LOG_TAG, "SimpleTabListener onTabSelected() ");
			
			// Compared against the getPageTitle strings, which must stay identical. For blocked
			// tabs (account, templates) the tab shows as selected but the previous fragment stays
			// in the container.
			if(t.getText().equals("ACCOUNT") &&
					(null == DataUtils.billingInfo || (null != DataUtils.billingInfo && DataUtils.billingInfo.recurringID <= 0)))
			{
					EdgeUtils.DisplayGenericToast(AdminSettingsActivity.this,"This user cannot edit Account Information.",Toast.LENGTH_SHORT,
							Color.parseColor("#ffffff"),R.color.red);

			}
			else if(t.getText().equals("PRODUCT TEMPLATES") && (null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.userSetting &&
					DataUtils.mUserInfo.userSetting.disableUserTemplate)){
				EdgeUtils.DisplayGenericToast(AdminSettingsActivity.this,"This user cannot edit Product Templates.",Toast.LENGTH_SHORT,
						Color.parseColor("#ffffff"),R.color.red);
			}
			else
				if(t.getText().equals("FEE TEMPLATES") && (null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.userSetting &&
					DataUtils.mUserInfo.userSetting.disableUserTemplate)){
				EdgeUtils.DisplayGenericToast(AdminSettingsActivity.this,"This user cannot edit Fee Templates.",Toast.LENGTH_SHORT,
						Color.parseColor("#ffffff"),R.color.red);
			}else{
			// Only tabs that are not blocked reach this point and swap the fragment.
			toFragment(t.getPosition());
				}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab t) {
			Log.i(LOG_TAG, "SimpleTabListener onTabUnselected() ");
		}
		
		/**
		 * Records the position so a saved state reopens on this tab.
		 */
		private void toFragment(int position) {
			tabPosition = position;
			getSupportFragmentManager().beginTransaction().replace(R.id.testtab_container, getFragment(position)).commit();
		}
		
		/**
		 * Returns null when there is no contact, for either the client or the partner.
		 */
		public Analysis getAnalysis() {
            Contact c = getContact();
            return (null != c) ? c.analysis : null;
		}
		
		public Contact getContact() {
            if (mIsClient && null != DataUtils.client)
                return DataUtils.client.contact;
            else if (!mIsClient && null != DataUtils.partner)
                return DataUtils.partner.contact;
            else
                return null;
        }
    }


	/**
	 * The case order must match the tabCount rules in initTabLayout and the fragments in
	 * getFragment. Cases 6 to 8 have no break, so when no branch returns, control falls through to
	 * the next case and finally to default, which returns null.
	 */
	private CharSequence getPageTitle(int position) {
		switch (position) {
		case 0:
			return "CONTACT INFO";
		case 1:
			return "IMAGES";
		case 2:
			return "PRODUCT TEMPLATES";
		case 3:
			return "FEE TEMPLATES";
		case 4:
			return "DISCLOSURES";
		case 5:
			return "ACCOUNT";
		case 6:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user){
				if(!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI){
					return "LOS SETTINGS";
				}else{
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled){
						return "CRA SETTINGS"; //meridian link
					}else if(isAutoPricingEnabled()){
						return "PRICE SETTINGS"; //price setting
					}
				}
			}
		case 7:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user) {
				if (!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI) {
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled){
						return "CRA SETTINGS"; //meridian link
					}else if(isAutoPricingEnabled()){
						return "PRICE SETTINGS"; //price setting
					}
				}else{
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled && isAutoPricingEnabled()){
						return "PRICE SETTINGS"; //price setting
					}
				}
			}
		case 8:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user){
				if(!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI){
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled && isAutoPricingEnabled()){
						return "PRICE SETTINGS"; //price setting
					}
				}
			}
		default:
			return null;
		}
	}
	
	/**
	 * Builds a new fragment on each call. Positions 6 to 8 use the same flag checks as
	 * getPageTitle, so each title matches its fragment, and a case that does not return falls
	 * through to the next one.
	 */
	private Fragment getFragment(int position) {
		Log.i(LOG_TAG, "SectionsPagerAdapter getItem() "+position);
		
		switch (position) {
		case 0:
			return new SettingsContactFragment();
		case 1:
			return new SettingsImagesFragment();
		case 2:
			return new ProductTemplateListFragment();
		case 3:
			return new FeeTemplateListFragment();
		case 4:
            return new SettingsReportTemplateFragment();
    	case 5:
    		return new BillingInformationFragment();
    	case 6:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user){
				if(!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI){
					return new SettingsLOSFragment();
				}else{
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled){
						return new SettingsCRAFragment();
					}else if(isAutoPricingEnabled()){
						return new SettingsPriceFragment();
					}
				}
			}else{
				return null;
			}
		case 7:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user) {
				if (!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI) {
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled){
						return new SettingsCRAFragment();
					}else if(isAutoPricingEnabled()){
						return new SettingsPriceFragment();
					}
				}else{
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled && isAutoPricingEnabled()){
						return new SettingsPriceFragment();
					}
				}
			}else{
				return null;
			}
		case 8:
			if(null != DataUtils.mUserInfo && null != DataUtils.mUserInfo.user){
				if(!DataUtils.mUserInfo.user.EdgeLosIntegrationUseAPI){
					if(CompanionUtils.MERIDIAN_LINK_ENABLED && DataUtils.mUserInfo.user.MeridianLinkEnabled && isAutoPricingEnabled()){
						return new SettingsPriceFragment();
					}
				}
			}
		default:
			return null;
		}
	}

	/**
	 * Needs both the AUTO_PRICE_ENABLED switch in CompanionUtils and the user's PricingEnabled
	 * setting.
	 */
	private boolean isAutoPricingEnabled() {
		if (CompanionUtils.AUTO_PRICE_ENABLED && DataUtils.mUserInfo != null && DataUtils.mUserInfo.userSetting != null
				&& DataUtils.mUserInfo.userSetting.pricingSetting.PricingEnabled) {
			return true;
		}
		return false;
	}
}
