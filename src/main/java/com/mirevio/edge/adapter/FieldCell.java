/*
 * Resolves one loan product value as text by reflection when the cell is constructed, and shows it
 * in a TextView whose tap and highlight handling goes to the shared FieldContext. Names starting
 * with "execute" call a no-argument LoanProduct method and switch on lien-code handling in the
 * context. Three names show nothing. Every other name reads a LoanProduct field, after
 * getRelevantFieldName has remapped it. A reflective failure is printed, and value keeps whatever
 * it held at that point.
 */
package com.mirevio.edge.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.webservices.report.LoanProduct;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FieldCell extends GridCell {

	private String value;
	private FieldContext mFieldContext;
	private int productCount = 0;
	
	public FieldCell(String fieldName, LoanProduct product, FieldContext fieldContext, int viewKey, int productCount) {
		super();
		
		mFieldContext = fieldContext;
		this.productCount = productCount;
		value = "";
		try {
			if(fieldName.startsWith("execute")) {
					mFieldContext.setLienCodeHandling(true);
					// getDeclaredMethod finds only methods declared on LoanProduct itself; a
					// non-String result fails the cast and lands in the catch below.
					Method m = LoanProduct.class.getDeclaredMethod(fieldName );
	                value = (String)m.invoke(product);  
			}
			else if (fieldName.equals("Debt Consolidation") || fieldName.equals("Ignored") || fieldName.equals("LienPosition")) {
				// No value is shown for these fields
			}
			else {

				// The field must be declared on LoanProduct and be readable from here; otherwise
				// the exception named beside it is caught below and value stays "".
				Field field = LoanProduct.class.getDeclaredField(getRelevantFieldName(fieldName)); //NoSuchFieldException
				String tempValue = (String) field.get(product); //IllegalAccessException

				value = tempValue;
				// A null field leaves value null, so the TextView later shows empty text; it is
				// only logged.
				if (tempValue == null) {
					Log.d("FieldCell","Null value for fieldName=" + getRelevantFieldName(fieldName));
				} else {
					// viewKey 1 and 2 keep the text unchanged; any other key strips each "**"
					// pair, so "12**" becomes "12".
					if (viewKey != 1 && viewKey != 2) {
						//TODO: I don't think this is correct behavior.  Fields sent back with asterisks in them should be shown.
						// This replaces "**" with a blank and also single "*" instances still show up.
						value = tempValue.replaceAll("\\*\\*", "");
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Maps three display names onto the stored field names; any other name passes through
	 * unchanged.
	 */
	private String getRelevantFieldName(String fieldName) {
		String returnValue = fieldName;
		if (fieldName.equals("DisplayReductionPayment")) {
			returnValue = "ReductionPayment";
		}
		else if (fieldName.equals("DisplaySavingsPayment")) {
			returnValue = "SavingsPayment";
		}
		else if (fieldName.equals("DisplayAccumulationPayment")) {
			returnValue = "TotalAccumulationPayment";
		}

		return returnValue;
	}

	@Override
	public int getViewType() {
		return CellType.FIELD.ordinal();
	}

	@Override
	public View getViewForCell(View convertView, ViewGroup parent, LayoutInflater inflater) {
		View view = convertView;
		if( null == view ) {
			if (productCount==2) {
				view = inflater.inflate(R.layout.grid_cell_field_1, parent, false);
			}
			else {
				view = inflater.inflate(R.layout.grid_cell_field, parent, false);
			}
		}
		TextView tv = (TextView) view;
		tv.setText(value );
		tv.setTextSize(11);
		// One FieldContext is the listener for this cell, and setHighlightState repaints on every
		// bind so a recycled view never keeps another cell's colour.
		tv.setOnClickListener(mFieldContext);
		mFieldContext.setHighlightState(tv);
		return view;
	}
}
