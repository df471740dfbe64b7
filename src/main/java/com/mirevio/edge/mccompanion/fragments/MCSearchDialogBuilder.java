/*
 * Shows a dialog for searching clients or partners by first name, last name and email, with
 * showClients choosing the title. Search hides the keyboard, reads the trimmed fields and
 * dismisses the dialog. It then adds a SearchResultsFragment into R.id.container, carrying the
 * fields and both flags as arguments. Cancel dismisses the dialog and immediately pops the
 * fragment back stack. The dialog is held both strongly and weakly until dismiss() clears every
 * reference.
 */
package com.mirevio.edge.mccompanion.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirevio.edge.R;

import java.lang.ref.WeakReference;

public class MCSearchDialogBuilder {
	private WeakReference<View> mRootViewRef = null;
    private WeakReference<AlertDialog> mDialogRef = null;
    // Held strongly too until dismiss(), so a garbage collection before show() can't take it.
    private AlertDialog mDialog;
    
    Context mContext = null;
    boolean bNonModal = true;
    
    EditText firstName = null;
    EditText lastName = null;
    EditText email = null;
    
    FragmentActivity mActivity = null;
    
    /**
     * showClients picks the title and is passed on, along with allowTabletCreate, to the results
     * fragment; subtitle is shown as given.
     */
    public MCSearchDialogBuilder(FragmentActivity activity, String subtitle, final boolean nonModal, final boolean showClients, final boolean allowTabletCreate) {
		final AlertDialog d = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
		mContext = activity;
		mActivity = activity;
		final View rootView = LayoutInflater.from(activity).inflate(R.layout.mc_search_dialog, null);
		d.setView(rootView);
		
		bNonModal = nonModal;
		
		d.setCanceledOnTouchOutside(nonModal);
        mDialogRef = new WeakReference<AlertDialog>(d);
        mDialog = d;
        mRootViewRef = new WeakReference<View>(rootView);
        
        Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/InterVariable.ttf");
        TextView titleTV = (TextView) rootView.findViewById(R.id.title);
        TextView subTitleTV = (TextView) rootView.findViewById(R.id.sub_title);
        this.firstName = (EditText) rootView.findViewById(R.id.first_name);
        this.lastName = (EditText) rootView.findViewById(R.id.last_name);
        this.email = (EditText) rootView.findViewById(R.id.email);
        
        titleTV.setText(showClients ? "Search Clients" : "Search Partners");
        titleTV.setTypeface(typeFace);
        subTitleTV.setText(subtitle);
        subTitleTV.setTypeface(typeFace);
        
        final Button okBtn = (Button) rootView.findViewById(R.id.btn_search);
        okBtn.setTypeface(typeFace, Typeface.NORMAL);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// The keyboard is hidden before dismiss(), while the fields are still attached and
            	// have a window token.
            	InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            	imm.hideSoftInputFromWindow(firstName.getWindowToken(), 0);
            	imm.hideSoftInputFromWindow(lastName.getWindowToken(), 0);
            	imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
            	
            	// Trimmed text is passed on without validation, so blank fields reach the results
            	// fragment as empty strings.
            	String firstNameStr  = firstName.getText().toString().trim();
            	String lastNameStr  = lastName.getText().toString().trim();
            	String emailStr  = email.getText().toString().trim();
            	
                dismiss();
                
            	Bundle fragmentArgs = new Bundle();
            	
            	// These five keys and types are the arguments that SearchResultsFragment receives.
            	fragmentArgs.putString("ArgFirstName", firstNameStr);
            	fragmentArgs.putString("ArgLastName", lastNameStr);
            	fragmentArgs.putString("ArgEmail", emailStr);
            	fragmentArgs.putBoolean("ShowClientsVal", showClients);
            	fragmentArgs.putBoolean("AllowTablets", allowTabletCreate);
            	
            	Fragment searchResultsFragment = new SearchResultsFragment();
            	searchResultsFragment.setArguments(fragmentArgs);
            	
            	// add() layers the results over R.id.container without addToBackStack, so Back
            	// does not remove them through this transaction.
            	mActivity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, searchResultsFragment)
                .commit();
            }
        });
        
        final Button cancelBtn = (Button) rootView.findViewById(R.id.btn_cancel);
        cancelBtn.setTypeface(typeFace, Typeface.NORMAL);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dismiss();
            	
            	// popBackStackImmediate runs synchronously and returns false when the back stack
            	// is empty.
            	mActivity.getSupportFragmentManager().popBackStackImmediate();
            }
        });
	}
    /**
     * Must run before dismiss(), which sets mDialogRef to null.
     */
    public void show(){
		final AlertDialog d = mDialogRef.get();
		if(d!= null){
	        d.show();
	    }
	}
	/**
	 * After this, mDialogRef is null, so this builder cannot show the dialog again.
	 */
	public void dismiss(){
		final AlertDialog d = mDialogRef.get();
		if(d!= null){
	        d.dismiss();
	    }
		mDialogRef = null;
	    mRootViewRef = null;
		mDialog = null;
	}
}
