/*
 * Edits the property record of the report editor's Analysis. The address, listing link,
 * hide-features flag, value, square footage and room counts are copied into form fields when the
 * view is created and copied back in saveData. saveData compares each field with the model, writes
 * back only the fields that differ, and calls the base save only if something changed. Buttons
 * open the feature and image editors in testtab_container on the back stack, or launch a map
 * search built from the address fields.
 */
package com.mirevio.edge.mccompanion.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mirevio.edge.R;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;
import com.mirevio.edge.webservices.MCEdgeService.Property;
import com.mirevio.edge.webservices.MCEdgeService.PropertyFeature;

import java.util.StringTokenizer;

public class PropertyFragment extends ReportEditorBaseFragment {
	private static final String LOG_TAG = "PropertyFragment";
	/**
	 * View fields are kept so saveData and the map button can read the edited text; they stay
	 * unassigned if onCreateView returns early.
	 */
	EditText street, city, state, zip;
	EditText listingLink;
	EditText propertyValue;
	EditText squareFootage;
	EditText numBedrooms;
	EditText numBathrooms;
	private CheckBox cbHideFeatures;

    /**
     * Stays null when the property has no feature record; the checkbox then starts unchecked and
     * its state is never saved.
     */
    PropertyFeature feature = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_property, container, false);
		init();
		
		if (editor.getAnalysis()==null) {
			Log.e(LOG_TAG, "analysis null");
			return rootView;
		}
		
		Analysis analysis = editor.getAnalysis();
		// Returns the bare layout when there is no property or address, leaving every view field
		// unassigned.
		if(analysis==null || analysis.property==null || analysis.property.address==null) return rootView;
		
		Property property = analysis.property;
		ContactAddress addr = property.address;

        if(analysis.property.propertyFeature != null) {
            feature =  analysis.property.propertyFeature;
        }

		street = (EditText)rootView.findViewById(R.id.property_street);
		street.setText(addr.StreetAddress);
	    city = (EditText)rootView.findViewById(R.id.property_city);
	    city.setText(addr.City);
	    state = (EditText)rootView.findViewById(R.id.property_state);
	    state.setText(addr.State);
	    zip = (EditText)rootView.findViewById(R.id.property_zip);
	    if(addr.Zip != null){
	        // The trimmed zip is written back to the model here, so an untouched zip field matches
	        // the model in saveData.
	        addr.Zip = addr.Zip.trim();
	        zip.setText(addr.Zip);
        }

        listingLink = (EditText)rootView.findViewById(R.id.listing_link);
        listingLink.setText(analysis.property.listingLink);

        cbHideFeatures = (CheckBox) rootView.findViewById(R.id.cb_hide_features);
        cbHideFeatures.setChecked(feature != null && feature.hideFeatures);
		
	    propertyValue = (EditText)rootView.findViewById(R.id.property_value);
	    // saveData compares the text against this same formatted value, so an untouched value
	    // field is not reparsed.
	    propertyValue.setText(currencyWatcher.format(property.propertyValue));
	    propertyValue.addTextChangedListener(currencyWatcher);

	    squareFootage = (EditText)rootView.findViewById(R.id.square_footage);
	    // Integer counts are shown as plain decimal strings, the same form saveData compares
	    // against; for example, 1800 shows as "1800".
	    squareFootage.setText(""+property.squareFootage);

	    numBedrooms = (EditText)rootView.findViewById(R.id.num_bedrooms);
	    numBedrooms.setText(""+property.numBedrooms);

	    numBathrooms = (EditText)rootView.findViewById(R.id.num_bathrooms);
	    numBathrooms.setText(percentWatcher.format(property.numBathrooms));
	    numBathrooms.addTextChangedListener(percentWatcher);

		Button featuresButton = (Button)rootView.findViewById(R.id.featuresButton);
		Button photoButton = (Button)rootView.findViewById(R.id.photoButton);
        Button mapButton = (Button)rootView.findViewById(R.id.btn_show_map);
        featuresButton.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View arg0) {
		        featuresAction();
		    }
		});
        photoButton.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View arg0) {
		        photoAction();
		    }
		});
        mapButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Each address part is encoded by parseAddress and the parts are joined with '+';
                // an empty part leaves two '+' in a row.
                String uri = "https://www.google.com/maps/search/";
                uri+=parseAddress(street.getText().toString())+"+";
                uri+=parseAddress(city.getText().toString())+"+";
                uri+=parseAddress(state.getText().toString())+"+";
                uri+=parseAddress(zip.getText().toString());

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(uri));
                getActivity().startActivity(i);
            }
        });

		return rootView;
	}

    // Joins the space-separated words with '+' for use in a map search URL
    String parseAddress(String address) {
        String result = "";
        // Null or empty input gives an empty string. StringTokenizer skips runs of spaces, so "12
        // Main St" gives "12+Main+St", and each word is percent-encoded by Uri.encode.
        if(address==null || address.length()<=0) return result;
        StringTokenizer st = new StringTokenizer(address, " ");
        while(st.hasMoreTokens()) {
            result+= Uri.encode(st.nextToken());
            result+= st.hasMoreTokens() ? "+" : "";
        }
        return result;
    }
	
	private void featuresAction() {
        PropertyFeaturesFragment f = new PropertyFeaturesFragment();
        // The replace is added to the back stack, so going back restores the previous fragment in
        // testtab_container.
        editor.getSupportFragmentManager().beginTransaction()
                .replace(R.id.testtab_container, f)
                .addToBackStack(null).commit();
	}
	
	private void photoAction() {
        PropertyImagesFragment f = new PropertyImagesFragment();
		editor.getSupportFragmentManager().beginTransaction()
				.replace(R.id.testtab_container, f)
				.addToBackStack(null).commit();
	}
	
	@Override 
	protected void saveData() {
		Analysis analysis = editor.getAnalysis();
		boolean propertyChanged=false;
		
		
		// These checks match the early returns in onCreateView, under which the view fields would
		// be unassigned.
		if(analysis!=null && analysis.property!=null && analysis.property.address!=null) {
			Property property = analysis.property;
			ContactAddress address = property.address;
			
			// A null model value is replaced only by non-empty text, so an empty field does not
			// turn null into an empty string; a non-null value is replaced whenever the text
			// differs.
			if(address.StreetAddress==null && !street.getText().toString().isEmpty() 
					|| address.StreetAddress!=null && !street.getText().toString().equals(address.StreetAddress)) {
				address.StreetAddress=street.getText().toString();
				propertyChanged=true;
			}
			if(address.City==null && !city.getText().toString().isEmpty() 
					|| address.City!=null && !city.getText().toString().equals(address.City)) {
				address.City=city.getText().toString();
				propertyChanged=true;
			}
			if(address.State==null && !state.getText().toString().isEmpty() 
					|| address.State!=null && !state.getText().toString().equals(address.State)) {
				address.State=state.getText().toString();
				propertyChanged=true;
			}
			if(address.Zip==null && !zip.getText().toString().isEmpty() 
					|| address.Zip!=null && !zip.getText().toString().equals(address.Zip)) {
				address.Zip=zip.getText().toString();
				propertyChanged=true;
			}

            if(property.listingLink==null && !listingLink.getText().toString().isEmpty()
                    || property.listingLink!=null && !listingLink.getText().toString().equals(property.listingLink)) {
                property.listingLink=listingLink.getText().toString();
                propertyChanged=true;
            }

            if(feature != null && cbHideFeatures.isChecked() != feature.hideFeatures) {
                feature.hideFeatures = cbHideFeatures.isChecked();
                propertyChanged=true;
            }

            if(!propertyValue.getText().toString().equals(currencyWatcher.format(property.propertyValue))) {
				String valueText = EdgeUtils.removeNonDoubles(propertyValue.getText().toString());
				// The text is filtered through EdgeUtils.removeNonDoubles before parsing, and an
				// empty result stores 0.
				property.propertyValue = valueText.isEmpty() ? 0 : Double.parseDouble(valueText);
                propertyChanged=true;
			}
			if(!squareFootage.getText().toString().equals(""+property.squareFootage)) {
				// Integer fields are filtered through EdgeUtils.removeNonDigits before parsing; an
				// empty result stores 0.
				String footageText = EdgeUtils.removeNonDigits(squareFootage.getText().toString());
				property.squareFootage = footageText.isEmpty() ? 0 : Integer.parseInt(footageText);
                propertyChanged=true;
			}
			if(!numBedrooms.getText().toString().equals(""+property.numBedrooms)) {
				String bedroomsText = EdgeUtils.removeNonDigits(numBedrooms.getText().toString());
				property.numBedrooms = bedroomsText.isEmpty() ? 0 : Integer.parseInt(bedroomsText);
                propertyChanged=true;
			}

            // Bathrooms are parsed directly and compared numerically, so the text "2.5" against a
            // stored 2.5 is no change; empty text stores 0.
            double newNumBathrooms = numBathrooms.getText().toString().isEmpty() ? 0 : Double.parseDouble(numBathrooms.getText().toString());
            if(newNumBathrooms!=property.numBathrooms) {
                property.numBathrooms=newNumBathrooms;
                propertyChanged=true;
            }
			
			// The base save runs only when at least one field was written back.
			if(propertyChanged) super.saveData();
		}
	}

	@Override
	protected boolean needsSaving() {
		// Always reports that saving is needed; saveData itself skips the base save when nothing
		// changed.
		return true;
	}
}
