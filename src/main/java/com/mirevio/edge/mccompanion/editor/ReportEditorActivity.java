/*
 * Hosts the editor for one analysis, shown as tabs whose fragments each edit part of either a
 * client (eight tabs) or a partner (five tabs). onCreate reads the analysis id, the client flag
 * and the tab from the intent or saved state. It then builds a blank record for a new analysis, or
 * loads one through a loader unless it is already held in the static DataUtils.client or
 * DataUtils.partner fields. Those statics are the shared state: the fragments read them through
 * the null-tolerant getters here, and the save methods send them to the service. showData must run
 * once data exists; it builds the tabs, and the tab listener then swaps fragments into the tab
 * container.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.android.material.tabs.TabLayout;
import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminViewerActivity;
import com.mirevio.edge.mccompanion.loaders.MCBaseLoader;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.utils.ThemeManager;
import com.mirevio.edge.utils.Worker;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.VectorByte;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyImage;

public class ReportEditorActivity extends AppCompatActivity {

    /**
     * Keys shared by the launching intent and by onSaveInstanceState, so onCreate can read either
     * bundle the same way.
     */
    public static final String KEY_ANALYSIS_ID="KeyAnalysisId";
    public static final String KEY_IS_CLIENT="KeyIsClient";
    public static final String KEY_USERID="KeyUserId";
    public static final String KEY_TAB="KeyTabPos";
	
    /**
     * Stays -1 when the DataUtils singleton has no user, and onCreate then finishes.
     */
    private int mUserID=-1;
	private int mAnalysisId;
	private boolean mIsClient;
    /**
     * -10 means no product has been picked yet, which lets getProductFragment decide between the
     * chooser and the single product view; any other negative value always leads to the chooser.
     */
    private  int mProductIndex=-10;
	private static String LOG_TAG = "ReportEditorActivity";

	/**
	 * Set when the activity is rebuilt from saved state, so showData reselects the saved tab
	 * instead of opening tab 0; showData clears it after one use.
	 */
	private boolean isResume=false;
    /**
     * Index of the tab whose fragment was last placed; it is saved in onSaveInstanceState and
     * restored in onCreate.
     */
    private int tabPosition=-1;
    /**
     * Report type used to pick the current AnalysisReport; setCurrentReportType only logs values
     * outside 0 to 4.
     */
    private int mReportType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(LOG_TAG,"onCreate()");
        this.setTheme(R.style.MCAdminTheme);
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        if (!isTablet) {
            // If this is not a tablet, for now, lock it into Portrait mode.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_report_editor);
        // A saved bundle takes priority over the intent, so a rebuilt activity reuses the values
        // it stored itself rather than the original launch extras.
        Bundle extras=null;
	    if (savedInstanceState == null) {
			extras = getIntent().getExtras();
		}
		else{
            isResume=true;
            extras=savedInstanceState;
        }

	    if(extras!=null) {
            
            // Bundle.getInt returns 0 for an absent key, so a missing analysis id means 0, not the
            // -1 that marks a new analysis below.
            mAnalysisId=extras.getInt(KEY_ANALYSIS_ID);
            mIsClient=extras.getBoolean(KEY_IS_CLIENT);
            tabPosition=extras.getInt(KEY_TAB);
            // The user id is never read from the bundle; it always comes from the DataUtils
            // singleton, even after a restore.
            mUserID=DataUtils.getInstance().userId;
		    if(mUserID==-1)
		    {
			    finish();
			    return;
		    }
	    } else {
		    finish();
		    return;
	    }

        // The font is used only for the bold custom title in the action bar.
        Typeface tf=Typeface.createFromAsset(getAssets(), "fonts/InterVariable.ttf");
        // Show custom action bar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.mc_action_bar);
        View customeBar = getSupportActionBar().getCustomView();
        ImageButton backButton = customeBar.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TODO: We really should use the tab selected to determine which
                // sub-fragment to go back to. Instead, we are using the fragment that
                // is in the container.
                Fragment container = getSupportFragmentManager().findFragmentById(R.id.product_container);
                // These fragments sit at the top of their flow in the product container, so back
                // leaves the editor and reopens the report list with SaveMode 1 instead of popping
                // the back stack.
                if (container instanceof LoanTemplateFragment || container instanceof Product1Fragment || container instanceof OwnerAssumptions3Fragment) {
                    // Return to the list of Analysis Reports
                    Intent revealintent = new Intent(getApplicationContext(), AdminViewerActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("USERID", DataUtils.getInstance().userId);
                    extras.putInt("SaveMode", 1);
                    revealintent.putExtras(extras);
                    startActivity(revealintent);
                } else if (container instanceof ClosingCostDetailsFragment) {
                    // From closing cost details, back goes to Product2Fragment by replacing the
                    // container contents, not by popping the back stack.
                    container = new Product2Fragment();
                    getSupportFragmentManager ().beginTransaction ()
                            .replace (R.id.product_container, container).commit ();
                } else {
                    // In all other cases, back up within the context of the Report
                    onBackPressed();
                }
            }
        });
        TextView title = customeBar.findViewById(R.id.mc_title);
        title.setTypeface(tf, Typeface.BOLD);
        // The radio group tabs are hidden; navigation uses the TabLayout built in initTabLayout.
        RadioGroup tabArea=(RadioGroup)findViewById(R.id.rg_tabs);
        tabArea.setVisibility(View.GONE);
	    // -1 marks a new analysis, so no loader runs; a blank record is built and
	    // createdNewClientOrPartner records its kind as 1 for client or 2 for partner.
	    if(mAnalysisId==-1){
		    initializeClientOrPartner();
		    DataUtils.createdNewClientOrPartner=mIsClient? 1:2;
	    }
	    else{
			Log.i(LOG_TAG,"Setting up Loaders");
		    if(mIsClient){
                // Client images are requested by user id with analysis id 0, while the partner
                // images below use id 0 and the analysis id.
                ThemeManager.loadGUIImage(this,mUserID,0,ThemeManager.USER_IMAGE_URL_HEADSHOT);
                ThemeManager.loadGUIImage(this,mUserID,0,ThemeManager.USER_IMAGE_URL_LOGO);
                // A client already held in DataUtils is reused, and the service is not called
                // again, for example when returning to this screen.
                if(DataUtils.client==null){
				    getSupportLoaderManager().initLoader(0, null, new ClientAnalysisCallback());
                }
			    else{
					showData();
                }
		    }else{
                ThemeManager.loadGUIImage(this,0,mAnalysisId,ThemeManager.PARTNER_IMAGE_URL_HEADSHOT);
                ThemeManager.loadGUIImage(this,0,mAnalysisId,ThemeManager.PARTNER_IMAGE_URL_LOGO);
                ThemeManager.loadGUIImage(this,0,mAnalysisId,ThemeManager.PARTNER_IMAGE_URL_PROPERTY1);
                ThemeManager.loadGUIImage(this,0,mAnalysisId,ThemeManager.PARTNER_IMAGE_URL_PROPERTY2);
                ThemeManager.loadGUIImage(this,0,mAnalysisId,ThemeManager.PARTNER_IMAGE_URL_PROPERTY);
			    // As for clients, a cached partner skips the loader and goes straight to showData.
			    if(DataUtils.partner==null){
				    getSupportLoaderManager().initLoader(0, null, new PartnerAnalysisCallback());
			    }
			    else{
				    showData();
			    }

		    }
	    }
    }

    /**
     * Stores the three values onCreate reads back; the user id is left out because onCreate always
     * takes it from DataUtils.
     */
    @Override
    public void onSaveInstanceState(Bundle saveInstanceState){
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putBoolean(KEY_IS_CLIENT,mIsClient);
        saveInstanceState.putInt(KEY_ANALYSIS_ID, mAnalysisId);
        saveInstanceState.putInt(KEY_TAB,tabPosition);
        isResume=true;
    }
	
	/**
	 * Picks the contact from whichever record matches mIsClient; returns null when that record is
	 * not loaded, so the getters built on it fall back to defaults.
	 */
	public Contact getContact(){
		
		Contact data=null;
		
		if(mIsClient&&DataUtils.client!=null){
			
			data=DataUtils.client.contact;
		}else if(!mIsClient&&DataUtils.partner!=null){
			
			data=DataUtils.partner.contact;
		}
		
		return data;
	}
	
	public boolean isClient(){
		
		return mIsClient;
	}
	
	/**
	 * The getters and setters read and write the static DataUtils fields directly, so any fragment
	 * or activity using DataUtils sees the same record.
	 */
	public Client getClient(){
		
		return DataUtils.client;
	}
	
	public void setClient(Client data){

        DataUtils.client=data;
	}
	
	public Partner getPartner(){
		
		return DataUtils.partner;
	}
	
	public void setPartner(Partner data){

        DataUtils.partner=data;
	}
	
	/**
	 * Returns null when there is no contact, which getAnalysis callers such as getClientAnalysis
	 * and getCurrentAnalysisReport treat as no data.
	 */
	public Analysis getAnalysis(){
		
		Analysis data=null;
		
		Contact contact=getContact();
		
		if(contact!=null){
			
			data=contact.analysis;
		}
		
		return data;
	}

    /**
     * Returns 0 both when no analysis is loaded and when it has no product list.
     */
    public int getLoanProductSizeFromAnalysis(){
        int size=0;
        Analysis analysis=getAnalysis();

        if(analysis!=null&&analysis.loanProducts!=null){

            size=analysis.loanProducts.size();

        }

        return size;
    }

	/**
	 * The index comes from DataUtils.mProductIndex, not from the field, and a negative index
	 * selects product 0. For example, index -10 with three products passes the check because 3 >
	 * max(-10, 0) = 0 and returns product 0; index 5 with three products, or any index with an
	 * empty list, returns null.
	 */
	public LoanProduct getCurrentLoanProduct(){

		LoanProduct product=null;
		Analysis analysis=getAnalysis();
        mProductIndex=DataUtils.mProductIndex;
		if(analysis!=null&&analysis.loanProducts!=null){
			
			if(analysis.loanProducts.size()>Math.max(mProductIndex,0)){

                if(mProductIndex<0)
                    mProductIndex=0;

				product=analysis.loanProducts.get(mProductIndex);
			}
		}
		
		return product;
	}
	
	/**
	 * Gives every product that lacks a secondTd a fresh loan from ClientUtil.createNewLoan(false)
	 * marked deleted, so each product carries one before a client save. It expects a loaded
	 * analysis with a product list.
	 */
	public void setSecondTdInfo(){
        Analysis analysis=getAnalysis();
        getCurrentProductIndex();
        final int size=analysis.loanProducts.size();
        int index;
        LoanProduct product;
        for(index=0;index<size;index++){
            product=analysis.loanProducts.get(index);

            if(product.secondTd==null){
                product.secondTd=ClientUtil.createNewLoan(false);
                product.secondTd.deleted=true;
            }
        }
    }

    /**
     * The && chain stops at the first false term, so with mIsClient false the client fields are
     * never read. Otherwise it is true only for a non-renter without the buyLargerHomeGoal flag
     * whose existingFirst exists and is not deleted.
     */
    public boolean hasCurrentMortgage(){
        Client client = getClient();
        boolean result = (mIsClient
                && !client.isRenter
                && !client.contact.analysis.clientAnalysis.buyLargerHomeGoal
                && client.contact.analysis.clientAnalysis.existingFirst != null
                && !client.contact.analysis.clientAnalysis.existingFirst.deleted
        );
        return result;
    }
    /**
     * Same test as hasCurrentMortgage but on existingSecond.
     */
    public boolean hasCurrent2ndMortgage(){
        Client client = getClient();
        boolean result = (mIsClient
                && !client.isRenter
                && !client.contact.analysis.clientAnalysis.buyLargerHomeGoal
                && client.contact.analysis.clientAnalysis.existingSecond != null
                && !client.contact.analysis.clientAnalysis.existingSecond.deleted
        );
        return result;
    }
    /**
     * Same as hasCurrentMortgage without the isRenter term, so a renter with a live existingFirst
     * still counts.
     */
    public boolean hasCurrentMortgageIgnoringRenter(){
        Client client = getClient();
        boolean result = (mIsClient
                && !client.contact.analysis.clientAnalysis.buyLargerHomeGoal
                && client.contact.analysis.clientAnalysis.existingFirst != null
                && !client.contact.analysis.clientAnalysis.existingFirst.deleted
        );
        return result;
    }
	public ClientAnalysis getClientAnalysis(){
		
		ClientAnalysis data=null;
		
		Analysis analysis=getAnalysis();
		
		if(analysis!=null){
			
			data=analysis.clientAnalysis;
		}
		
		return data;
	}

    /**
     * The name getters return an empty string rather than null when the contact or the field is
     * missing, so callers can place the value straight into text views.
     */
    public String getFirstName(){
    	
    	String firstName="";
    	
    	Contact contact=getContact();
    	
    	if(contact!=null&&contact.firstName!=null){
    		
    		firstName=contact.firstName;
    	}
    	
    	return firstName;
    }

    public String getMiddleName(){

        String middleName="";

        Contact contact=getContact();

        if(contact!=null&&contact.middleName!=null){

            middleName=contact.middleName;
        }

        return middleName;
    }

    public String getLastName(){

        String lastName="";

        Contact contact=getContact();

        if(contact!=null&&contact.lastName!=null){

            lastName=contact.lastName;
        }

        return lastName;
    }

    /**
     * Co-borrower names are read from the client record itself, not from its contact, and are
     * empty in partner mode because no client is loaded then.
     */
    public String getCoBorrowerFirstName(){

        String lastName="";

        if(getClient()!=null&&getClient().coborrowerfirstName!=null){

            lastName=getClient().coborrowerfirstName;

        }
        return lastName;
    }

    public String getCoBorrowerLastName(){

        String lastName="";

        if(getClient()!=null&&getClient().coborrowerlastName!=null){

            lastName=getClient().coborrowerlastName;
        }

        return lastName;
    }

	/**
	 * Home phone is taken only from a client, and work phone below only from a partner, whatever
	 * mIsClient says.
	 */
	public String getHomePhone(){
		
		String homePhone="";
		
		if(DataUtils.client!=null&&DataUtils.client.contact!=null&&DataUtils.client.contact.homePhone!=null){
			
			homePhone=DataUtils.client.contact.homePhone;
		}
		
		return homePhone;
	}
	
	public String getWorkPhone(){
		
		String workPhone="";
		
		if(DataUtils.partner!=null&&DataUtils.partner.contact!=null&&DataUtils.partner.contact.workPhone!=null){
			
			workPhone=DataUtils.partner.contact.workPhone;
		}
		
		return workPhone;
	}

	public int getPartnerType(){
		
		int partnerType=0;
		
		if(DataUtils.partner!=null){
			
			partnerType=DataUtils.partner.partnerType;
		}
		
		return partnerType;
	}

	/**
	 * Client wins over partner here and in getFriendlyName; since the loaders and
	 * initializeClientOrPartner clear the other static, normally only one of them is set.
	 */
	public String getReferredBy(){
		
		String referredBy="";
		
		if(DataUtils.client!=null&&DataUtils.client.referredBy!=null){
			
			referredBy=DataUtils.client.referredBy;
		}
		else if(DataUtils.partner!=null&&DataUtils.partner.referredBy!=null){
			
			referredBy=DataUtils.partner.referredBy;
		}
		
		return referredBy;
	}
	
	public String getPartnerEmail(){
		
		String partnerEmail="";
		
		if(DataUtils.client!=null&&DataUtils.client.partnerEmail!=null){
			
			partnerEmail=DataUtils.client.partnerEmail;
		}
		
		return partnerEmail;
	}

	public String getFriendlyName(){
		
		String friendlyName="";
		
		if(DataUtils.client!=null&&DataUtils.client.contact!=null&&DataUtils.client.contact.analysis!=null&&DataUtils.client.contact.analysis.analysisName!=null ){
			
			friendlyName=DataUtils.client.contact.analysis.analysisName;
		
		}else if(DataUtils.partner!=null&&DataUtils.partner.contact!=null&&DataUtils.partner.contact.analysis!=null&&DataUtils.partner.contact.analysis.analysisName!=null ){
			
			friendlyName=DataUtils.partner.contact.analysis.analysisName;
		}
		
		return friendlyName;
	}
	
	public boolean isProspect(){
		
		boolean isProspect=false;
		
		if(DataUtils.client!=null){
			
			isProspect=DataUtils.client.isProspect;
		}
		
		return isProspect;
	}

    public boolean isRenter(){

        boolean isRenter=false;

        if(DataUtils.client!=null){

            isRenter=DataUtils.client.isRenter;
        }

        return isRenter;
    }

	/**
	 * Counts products of whichever record is loaded, client first; used by getProductFragment to
	 * decide whether a chooser is needed.
	 */
	private int getNumProducts(){
		
		int num=0;
		
		if(DataUtils.client!=null&&DataUtils.client.contact!=null){
			
			if(DataUtils.client.contact.analysis.loanProducts!=null){
				
				num=DataUtils.client.contact.analysis.loanProducts.size();
			}
		}else if(DataUtils.partner!=null&&DataUtils.partner.contact!=null){
			
			if(DataUtils.partner.contact.analysis.loanProducts!=null){
				
				num=DataUtils.partner.contact.analysis.loanProducts.size();
			}
		}
		
		return num;
	}

    /**
     * Runs getClientAnalysis off the main thread; the result also goes into the inherited mData
     * field.
     */
    public static class ClientAnalysisLoader extends MCBaseLoader<Client>{

    	private int mAnalysisId;
    	
		public ClientAnalysisLoader(Context context,int analysisId) {
			super(context);
			
			mAnalysisId=analysisId;
		}

		@Override 
        public Client loadInBackground() {
			
			Client data=null;
			
			// Both statics are cleared before the fetch, so a record of the other kind never
			// outlives a new load.
			DataUtils.client=null;
			DataUtils.partner=null;
			
			try {
				
				data = mcService.getClientAnalysis(mAnalysisId);
				
				mData = data;
				
			} catch (Exception e) {

				// Any service failure yields null, and the callback then finishes the activity.
				data=null;

				Log.d("MC", "Exception: "+e.getLocalizedMessage());
			}
			
			return data;
		}
    }
    
   /**
    * Inner class so it can reach mAnalysisId and call showData and finish on this activity.
    */
   public class ClientAnalysisCallback implements LoaderManager.LoaderCallbacks<Client>{

	public Loader<Client> onCreateLoader(int id, Bundle args) {
		Log.i(LOG_TAG,"ClientAnalysisCallback onCreateLoader()-analysisid="+mAnalysisId);
		return new ClientAnalysisLoader (ReportEditorActivity.this,mAnalysisId);
	}

	/**
	 * The result is stored before the UI work is posted, so getters called from showData see it.
	 */
	public void onLoadFinished(Loader<Client> loader, final Client data) {
        Log.i(LOG_TAG,"ClientAnalysisCallback onLoadFinished()");
		
		DataUtils.client=data;
        Worker.doWorkOnMainThread(new Runnable() {
            @Override
            public void run() {
					// payoffDebtGoal is copied to DataUtils only when clientAnalysis exists;
					// showData runs only for a non-null client, and a null result ends the
					// activity.
					if(DataUtils.client!=null){
						if(DataUtils.client.contact.analysis.clientAnalysis!=null){
							DataUtils.payoffDebtGoal=DataUtils.client.contact.analysis.clientAnalysis.payoffDebtGoal;
						}
						showData();
					}else{
						finish();
					}
            }
        });
	}

	public void onLoaderReset(Loader<Client> loader) {
				
	}
   
   }
   
   /**
    * Partner twin of ClientAnalysisLoader, with the same clearing of both statics and null on
    * failure, but without logging the exception.
    */
   public static class PartnerAnalysisLoader extends MCBaseLoader<Partner>{

    	private int mAnalysisId;
    	
		public PartnerAnalysisLoader(Context context,int analysisId) {
			super(context);
			
			mAnalysisId=analysisId;
		}

		@Override 
        public Partner loadInBackground() {
			
			Partner data=null;
			
			DataUtils.client=null;
			DataUtils.partner=null;
			
			try {
				
				data = mcService.getPartnerAnalysis(mAnalysisId);
				
				mData = data;
				
			} catch (Exception e) {

				data=null;
			}
			
			return data;
		}
    }

   public class PartnerAnalysisCallback implements LoaderManager.LoaderCallbacks<Partner>{

	public Loader<Partner> onCreateLoader(int id, Bundle args) {
		return new PartnerAnalysisLoader (ReportEditorActivity.this,mAnalysisId);
	}

	/**
	 * Stores the partner, then on the main thread shows the tabs, or finishes when loading gave
	 * null.
	 */
	public void onLoadFinished(Loader<Partner> loader,final Partner data) {
		
		DataUtils.partner=data;
        Worker.doWorkOnMainThread(new Runnable(){
            @Override
        public void run() {
					if(DataUtils.partner!=null){
						showData();
					}else{
						finish();
					}
        }
        });
	}

	public void onLoaderReset(Loader<Partner> loader) {
				
	}
   
   }
	
	/**
	 * Hides the progress views and builds the tabs; must run only after DataUtils holds the
	 * record, since the tab fragments read it.
	 */
	private void showData(){
		
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
		findViewById(R.id.progress_text).setVisibility(View.GONE);

        initTabLayout();

		if(isResume){
			isResume=false;
            // Selecting the restored tab fires onTabSelected, which places that tab's fragment; a
            // negative saved position leaves the fragment choice to the tab layout.
            if(tabPosition>=0) {
               TabLayout tabs = findViewById(R.id.testtab_tabs);
               TabLayout.Tab tab = tabs.getTabAt(tabPosition);
               tab.select();
            }
		}else{

            gotoTab(0);
		}
	}

	/**
	 * Records the position, selects the tab if it is not already selected, then always replaces
	 * the container. The explicit replace makes sure the fragment appears even when the tab was
	 * already selected and no listener fires.
	 */
	public void gotoTab(int pos){
        TabLayout tabs = findViewById(R.id.testtab_tabs);
        TabLayout.Tab tab = tabs.getTabAt(pos);
        tabPosition=pos;
        if(!tab.isSelected()) {
            tab.select();
        }
        getSupportFragmentManager ().beginTransaction ()
                .replace (R.id.testtab_container, getFragment (pos)).commit ();
    }

    /**
     * Adds one tab per position from getFragmentCount with titles from getPageTitle; the listener
     * is attached only after all tabs exist.
     */
    private void initTabLayout(){
        TabLayout tabs = findViewById(R.id.testtab_tabs);
        for(int i = 0; i< getFragmentCount(); i++){
            TabLayout.Tab tab = tabs.newTab();
            tab.setText(getPageTitle(i));
            tabs.addTab(tab);
        }
        tabs.setOnTabSelectedListener(new SimpleTabListener());
    }
    
    /**
     * These counts must match the cases in getPageTitle and getFragment: 8 client positions (0 to
     * 7) and 5 partner positions (0 to 4).
     */
    private int getFragmentCount()
    {
    	int count=0;
    	if(mIsClient){
    		count=8;
    	}
    	else{
    		count=5;
    	}
    	return count;
    }

    /**
     * Returns null for a position outside the range of the current mode.
     */
    private CharSequence getPageTitle(int position) {
        if (mIsClient) {
            switch (position) {
                case 0:
                    return "CLIENT";
                case 1:
                    return "CONTACT";
                case 2:
                    return "GOALS";
                case 3:
                    return "ASSUMPTIONS";
                case 4:
                    return "AFFORDABILITY";
                case 5:
                    return "PRODUCTS";
                case 6:
                    return "ANALYSIS";
                case 7:
                    return "PRESENTATION";
                default:
                    break;
            }
        } else {
            if (position == 0) {
                return "PARTNER";
            } else if (position == 1) {
                return "CONTACT";
            } else if (position == 2) {
                return "PROPERTY";
            } else if (position == 3) {
                return "PRODUCTS";
            } else if (position == 4) {
                return "PRESENTATION";
            }
        }
        return null;
    }

    /**
     * For example, with mProductIndex -10 and 3 products the chooser is shown; with 1 product the
     * index becomes 0 and ProductFragment opens directly; -11 always shows the chooser.
     */
    private Fragment getProductFragment(){
        Fragment fragment=null;
        if(mProductIndex==-10){
            if(getNumProducts()>1){
                fragment=new ChooseProductFragment();
            }
            else {
                mProductIndex=0;
                fragment=new ProductFragment();
            }
        }else if(mProductIndex<0){
            fragment=new ChooseProductFragment();
        }
        else {
            fragment=new ProductFragment();
        }
        return fragment;
    }

    /**
     * The position-to-fragment map here matches getPageTitle. The products tab is 5 for clients
     * and 3 for partners, the same numbers used by setCurrentProductIndex, gotoCurrentProductTab
     * and onTabReselected.
     */
    private Fragment getFragment(int position){
			
			Fragment fragment;
			
			Log.i(LOG_TAG,"SectionsPagerAdapter getItem() "+position);
	        
	        if(mIsClient){
	        	switch (position) {
				case 0:
					fragment=new ClientInfoFragment();
					break;
				case 1:
					fragment=new ClientContactFragment();
					break;
				case 2:
					fragment=new EditGoalsFragment();
					break;
				case 3:
					fragment=new AssumptionsFragment();
					break;
				case 4:
					fragment=new AffordabilityFragment();
					break;
				case 5:
					fragment=getProductFragment();
					break;
				case 6:
					fragment=new AnalysisFragment();
					break;
				case 7:
					fragment=new PresentationFragment();
					break;
				default:
					fragment=null;
					break;
				}
	        }else{
	        	if(position==0){
					
					fragment=new PartnerInfoFragment();
					
				}
				else if(position==1){
					
					fragment=new PartnerContactFragment();
				}
				else if(position==2){
					
					fragment=new PropertyFragment();
				}
				else if(position==3){
					
					fragment=getProductFragment();
				}
				else if(position==4){
					
					fragment=new PresentationFragment();
				}
				else{
					
					fragment=null;
				}
	        }
	        
	        return fragment;
        }

	/**
	 * Shows a NotificationMessage extra, when present, in a dialog; no other extras are read here.
	 */
	@Override
	public void onNewIntent(Intent i){
		super.onNewIntent(i);

		Bundle extras = i.getExtras();

		if(extras!=null&&extras.containsKey("NotificationMessage")){
			Log.d("Editor","onNewIntent");

			String message=extras.getString("NotificationMessage");

			if(message!=null){
				DataUtils.displayNotificationDialog(message, this);
			}
		}
	}
	
	/**
	 * Static, so the flag is shared by every instance. The save methods set it while they run and
	 * return at once if it is already set.
	 */
	public static boolean mIsClientUpdate;
	
	/**
	 * Sets the same flag the save methods test, so while it stays true they return without saving.
	 */
	void clientChange() {
		mIsClientUpdate = true;
	}

	boolean getClientChangeStatus(){
		return mIsClientUpdate;
	}

	@Override
    public void onPause(){
    	super.onPause();
    	Log.i(LOG_TAG,"onPause()");


    }
    
    @Override
    public void onStop(){
    	super.onStop();
    	Log.i(LOG_TAG,"onStop()");

    }

    @Override
    public void onDestroy(){
    	super.onDestroy();
    	Log.i(LOG_TAG,"onDestroy()");


    }

    /**
     * Turns tab events into fragment swaps and resets the product choice so that the products tab
     * opens through getProductFragment's rules.
     */
    private class SimpleTabListener implements TabLayout.OnTabSelectedListener{


        /**
         * Tapping the products tab again resets the index to -10 and rebuilds it, going back to
         * the chooser when there are several products; reselecting any other tab changes nothing
         * on screen.
         */
        @Override
        public void onTabReselected(TabLayout.Tab tab){
            mProductIndex=-10;
            Log.i(LOG_TAG,"SimpleTabListener onTabReselected() ");
            int pos = tab.getPosition();

            // If we're tapping PRODUCTS again, go back to the ChooseProduct fragment
            if((mIsClient && pos == 5) || (!mIsClient && pos == 3)) {
                toFragment(pos);
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab){
            Log.i(LOG_TAG,"SimpleTabListener onTabSelected() ");
            int pos = tab.getPosition();
            // -11 survives a tab change while any other value is reset to -10, so the products tab
            // shows the chooser either way when several products exist.
            if(mProductIndex!=-11) {
                mProductIndex =-10;
            }
            toFragment(pos);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab){
            Log.i(LOG_TAG,"SimpleTabListener onTabUnselected() ");
        }

        /**
         * Unlike gotoTab, this never calls select, which avoids firing the listener again from
         * inside itself.
         */
        private void toFragment(int pos){
            tabPosition=pos;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.testtab_container, getFragment(pos)).commit();
        }
    }

    /**
     * Saves only when exactly one of client or partner is loaded; with both null or both set it
     * does nothing but toggle the flag.
     */
    public void saveClientPartner(){
        if (mIsClientUpdate) {
            Log.d("saveClientPartner", "An update is underway");
            return;
        } else {
            Log.d("saveClientPartner", "saveClientPartner update is NOT underway");
            mIsClientUpdate = true;
        }
        if (DataUtils.client != null && DataUtils.partner == null) {
            // Each product must have a secondTd before the client is sent.
            setSecondTdInfo();
            Log.d(LOG_TAG,"saveClientPartner-Update client");

                Client data;
                // A null result leaves the local client unchanged, and the failure is only logged.
                data = DataUtils.updateClient(DataUtils.client);

                if(data!=null){

                    DataUtils.client=data;
                }
                else{
                    Log.d(LOG_TAG,"saveClientPartner-Oops. Saving Client info has issue");
                }
        }else if(DataUtils.client==null&&DataUtils.partner!=null){

            Log.d(LOG_TAG,"saveClientPartner-Update partner");
            Partner data;
            // Originals of the byte images and property images are kept so they can be put back on
            // whichever partner object ends up in DataUtils.
            VectorPropertyImage tempProperty = new VectorPropertyImage();
            VectorByte headShotImage = DataUtils.partner.headShotImage;
            VectorByte logoImage = DataUtils.partner.logo;

            // isOverideImages stays true when at least one image vector exists; in that case each
            // present vector is turned into its string field by EdgeUtils.bytesToHex and nulled,
            // so the update sends the strings only. If neither exists the flag becomes false.
            DataUtils.partner.isOverideImages=true;
            try {
                if (DataUtils.partner.headShotImage != null && DataUtils.partner.logo != null) {
                    DataUtils.partner.headShotImageString = EdgeUtils.bytesToHex(DataUtils.partner.headShotImage.toBytes());
                    DataUtils.partner.logoString = EdgeUtils.bytesToHex(DataUtils.partner.logo.toBytes());
                    DataUtils.partner.headShotImage = null;
                    DataUtils.partner.logo = null;
                } else if (DataUtils.partner.headShotImage != null && DataUtils.partner.logo == null) {
                    DataUtils.partner.headShotImageString = EdgeUtils.bytesToHex(DataUtils.partner.headShotImage.toBytes());
                    DataUtils.partner.headShotImage = null;
                } else if (DataUtils.partner.logo != null && DataUtils.partner.headShotImage == null) {
                    DataUtils.partner.logoString = EdgeUtils.bytesToHex(DataUtils.partner.logo.toBytes());
                    DataUtils.partner.logo = null;
                } else {
                    DataUtils.partner.isOverideImages = false;
                }
            } catch (Exception e) {
                Log.d("saveClientPartner", "Error creating image string.");
                e.printStackTrace();
            }

            // tempProperty is a separate vector, so emptying the original when saveImages is false
            // leaves the copy intact for restoring afterwards.
            if (DataUtils.partner.contact.analysis.property.propertyImages != null) {
                tempProperty.addAll(DataUtils.partner.contact.analysis.property.propertyImages);
                if (!DataUtils.partner.contact.analysis.property.saveImages) {
                    DataUtils.partner.contact.analysis.property.propertyImages.removeAllElements();
                }

            }
            data = DataUtils.updatePartner(DataUtils.partner);

            if (data != null) {

                // If the service returns no property images, the ones held before the call are
                // placed on the new object.
                if (data.contact.analysis.property.propertyImages == null || data.contact.analysis.property.propertyImages.size() == 0) {
                    data.contact.analysis.property.propertyImages = tempProperty;
                }
                // The returned partner gets back the byte vectors nulled before the call, plus the
                // non-empty image strings, so screens keep showing images without a new download.
                data.headShotImage = headShotImage;
                if (DataUtils.partner.headShotImageString != null && DataUtils.partner.headShotImageString.length() > 0) {
                    data.headShotImageString = DataUtils.partner.headShotImageString;
                }
                data.logo = logoImage;
                if (DataUtils.partner.logoString != null && DataUtils.partner.logoString.length() > 0) {
                    data.logoString = DataUtils.partner.logoString;

                }

                DataUtils.partner = data;
                // Closes and drops a progress dialog left open in DataUtils.
                if (DataUtils.getInstance().progressDialog1 != null) {
                    DataUtils.getInstance().progressDialog1.dismiss();
                    DataUtils.getInstance().progressDialog1 = null;
                    Log.d("Partner Image Save", "Deleting Progress Dialog....");
                }
            } else {
                // On failure the byte vectors and property images are put back on the unsent
                // partner, so the local record is as before the call.
                DataUtils.partner.headShotImage = headShotImage;
                DataUtils.partner.logo = logoImage;
                if (DataUtils.partner.contact.analysis.property.propertyImages != null) {
                    DataUtils.partner.contact.analysis.property.propertyImages = tempProperty;
                }
                Log.i(LOG_TAG, "Oops. Saving Partner info has issues.");
            }
        }
        // Reached by every path that got past the guard, including failures, so a later save can
        // run.
        mIsClientUpdate=false;
    }

    /**
     * Same flow as saveClientPartner, but uses updateClientSync for clients and shows a toast on a
     * client failure. For partners it does not copy the image strings or close the progress
     * dialog.
     */
    public void saveClientPartnerSync(){
        if (mIsClientUpdate) {
            Log.d("saveClientPartnerSync", "saveClientPartnerSync-An update is underway");
            return;
        } else {
            Log.d("saveClientPartnerSync", "saveClientPartnerSync-An update is NOT underway");
            mIsClientUpdate = true;
        }
        if(DataUtils.client!=null&&DataUtils.partner==null){
            setSecondTdInfo();
            Client data;
            data=DataUtils.updateClientSync(DataUtils.client);

            if(data!=null){

                DataUtils.client=data;
            }
            else{
                Toast.makeText(ReportEditorActivity.this, "saveClientPartnerSync-Oops. Saving Client info has issues.", Toast.LENGTH_SHORT).show();
            }
        }else if(DataUtils.client==null&&DataUtils.partner!=null){

            Log.i(LOG_TAG,"saveClientPartnerSync-Update partner");
            Partner data;
            VectorPropertyImage tempProperty = new VectorPropertyImage();
            VectorByte headShotImage = DataUtils.partner.headShotImage;
            VectorByte logoImage = DataUtils.partner.logo;

            DataUtils.partner.isOverideImages=true;
            try {
                if (DataUtils.partner.headShotImage != null && DataUtils.partner.logo != null) {
                    DataUtils.partner.headShotImageString = EdgeUtils.bytesToHex(DataUtils.partner.headShotImage.toBytes());
                    DataUtils.partner.logoString = EdgeUtils.bytesToHex(DataUtils.partner.logo.toBytes());
                    DataUtils.partner.headShotImage = null;
                    DataUtils.partner.logo = null;
                } else if (DataUtils.partner.headShotImage != null && DataUtils.partner.logo == null) {
                    DataUtils.partner.headShotImageString = EdgeUtils.bytesToHex(DataUtils.partner.headShotImage.toBytes());
                    DataUtils.partner.headShotImage = null;
                } else if (DataUtils.partner.logo != null && DataUtils.partner.headShotImage == null) {
                    DataUtils.partner.logoString = EdgeUtils.bytesToHex(DataUtils.partner.logo.toBytes());
                    DataUtils.partner.logo = null;
                } else {
                    DataUtils.partner.isOverideImages = false;
                }
            } catch (Exception e) {
                Log.d("saveClientPartnerSync", "Error creating image string.");
                e.printStackTrace();
            }

            if (DataUtils.partner.contact.analysis.property.propertyImages != null) {
                tempProperty.addAll(DataUtils.partner.contact.analysis.property.propertyImages);
                if (!DataUtils.partner.contact.analysis.property.saveImages) {
                    DataUtils.partner.contact.analysis.property.propertyImages.removeAllElements();
                }
            }
            data = DataUtils.updatePartner(DataUtils.partner);

            if(data!=null){
                if (data.contact.analysis.property.propertyImages == null || data.contact.analysis.property.propertyImages.size() == 0) {
                    data.contact.analysis.property.propertyImages = tempProperty;
                }
                // Only the byte vectors are restored here; the returned object keeps the string
                // fields it came back with.
                data.headShotImage = headShotImage;
                data.logo = logoImage;
                DataUtils.partner=data;
            }
            else{

                DataUtils.partner.headShotImage = headShotImage;
                DataUtils.partner.logo = logoImage;
                if (DataUtils.partner.contact.analysis.property.propertyImages != null) {
                    DataUtils.partner.contact.analysis.property.propertyImages = tempProperty;
                }
                Log.i(LOG_TAG,"saveClientPartnerSync- Oops. Saving Partner info has issues.");
            }
        }
        mIsClientUpdate=false;
    }

    public int getCurrentReportType(){
        return mReportType;
    }
    public void setCurrentReportType(int reportType){
        // An out-of-range value is logged but still stored.
        if(reportType < 0 || reportType > 4)
            Log.e(LOG_TAG, "Invalid reportType");
        mReportType = reportType;
    }

    // There are several reports for each Analysis. Only one is "The Current Report".
    public AnalysisReport getCurrentAnalysisReport(){
        // Type 4 has no AnalysisReport, so null is returned before searching. Otherwise the first
        // report whose reportType equals mReportType wins, and null means none matched or no
        // analysis is loaded.
        if(mReportType == 4) {
            Log.e(LOG_TAG, "getCurrentAnalysisReport() no report for Amortization");
            return null;
        }
        AnalysisReport report;
        Analysis analysis = getAnalysis();

        if(analysis!=null&&analysis.reports!=null && analysis.reports.size() > 0){
            for(int index=0;index<analysis.reports.size();index++){
                report = analysis.reports.get(index);
                if(report.reportType == getCurrentReportType()) {
                    return report;
                }
            }
        }
        return null;
    }

    /**
     * Clamps a negative index to 0, stores it, then opens the products tab (5 for clients, 3 for
     * partners) and copies the index to DataUtils.
     */
    public void setCurrentProductIndex(int index){
        if(index<0)
            index=0;
        mProductIndex = index;
        int tabNum;
        if(mIsClient){
            tabNum = 5;
        }else{
            tabNum = 3;
        }
        gotoTab(tabNum);
        DataUtils.mProductIndex=mProductIndex;
    }

    /**
     * Like setCurrentProductIndex but without moving to the products tab; keeps the field and
     * DataUtils.mProductIndex equal.
     */
    public void setProductIndex(int index){
        if(index<0)
            index=0;
        mProductIndex = index;
        DataUtils.mProductIndex=index;
    }

    /**
     * Reads the shared DataUtils value, which can differ from mProductIndex while the tab listener
     * holds it at -10.
     */
    public int getCurrentProductIndex(){
        return DataUtils.mProductIndex;
    }

    public void gotoCurrentProductTab(){
        int tabNum;
        if(mIsClient){
            tabNum = 5;
        }else{
            tabNum = 3;
        }

        gotoTab(tabNum);
    }

    /**
     * Clears the other kind's static and builds a blank record for the current user, then shows it
     * without any service call.
     */
    private void initializeClientOrPartner(){

        if(mIsClient){
            DataUtils.partner = null;
            DataUtils.client = ClientUtil.createClient(DataUtils.getInstance().userId);
        }else{
            DataUtils.client = null;
            DataUtils.partner = ClientUtil.createPartner(DataUtils.getInstance().userId);
        }
        showData();
    }
}
