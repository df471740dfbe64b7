/*
 * Converts one highlight record between ksoap2's SoapObject form and eight public fields of
 * string, int and boolean type. The SoapObject constructor looks up each property by the same
 * capitalised name as its field. It parses SoapPrimitive text to int or boolean where needed and
 * keeps it as text for the string fields. getPropertyCount, getProperty and getPropertyInfo
 * describe the fields for outgoing serialization by a shared index from 0 to 7, which must stay
 * aligned across the three. setProperty and setInnerText ignore their input.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class HighlightItem implements KvmSerializable {
	//Public Data...
	public String Area;
	public String ControlName;
	/**
	 * Kept as the raw text from the source; no date parsing happens here.
	 */
	public String CreateDate;
	public int Index;
	/**
	 * Defaults to false, and stays false whenever the property is missing or its text is not
	 * "true".
	 */
	public boolean IsHighlight;
	public int LiveReportId;
	public String Mapping;
	public int Type;

	//Constructors...
	public HighlightItem(){
	}

	public HighlightItem(SoapObject oSoapObject){
		// With a null source the strings stay null, the ints 0 and IsHighlight false.
		if(oSoapObject == null) {
			return;
		}
		if(oSoapObject.hasProperty("Area") == true) {
			Object oObject = oSoapObject.getProperty("Area");
			// For string fields the primitive's text is taken unchanged, and a value that is
			// already a String is accepted too.
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.Area = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.Area = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("ControlName") == true) {
			Object oObject = oSoapObject.getProperty("ControlName");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.ControlName = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.ControlName = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("CreateDate") == true) {
			Object oObject = oSoapObject.getProperty("CreateDate");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.CreateDate = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.CreateDate = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("Index") == true) {
			Object oObject = oSoapObject.getProperty("Index");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				// Text such as "3" becomes 3. Text that is not an integer makes Integer.parseInt
				// throw NumberFormatException out of the constructor.
				this.Index = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.Index = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("IsHighlight") == true) {
			Object oObject = oSoapObject.getProperty("IsHighlight");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				// Only "true" in any letter case gives true; any other text, including "1", gives
				// false.
				this.IsHighlight = Boolean.parseBoolean(oValue);
			} else if((oObject != null) && (oObject instanceof Boolean)) {
				this.IsHighlight = (Boolean)oObject;
			}
		}
		if(oSoapObject.hasProperty("LiveReportId") == true) {
			Object oObject = oSoapObject.getProperty("LiveReportId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.LiveReportId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.LiveReportId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("Mapping") == true) {
			Object oObject = oSoapObject.getProperty("Mapping");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.Mapping = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.Mapping = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("Type") == true) {
			Object oObject = oSoapObject.getProperty("Type");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.Type = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.Type = (Integer)oObject;
			}
		}
	}

	@Override
	public Object getProperty(int propertyIndex) {
		// Indexes follow getPropertyInfo. Index, IsHighlight, LiveReportId and Type come back
		// autoboxed, and an index outside 0 to 7 yields null.
		if(propertyIndex==0) {
			return this.Area;
		}
		if(propertyIndex==1) {
			return this.ControlName;
		}
		if(propertyIndex==2) {
			return this.CreateDate;
		}
		if(propertyIndex==3) {
			return this.Index;
		}
		if(propertyIndex==4) {
			return this.IsHighlight;
		}
		if(propertyIndex==5) {
			return this.LiveReportId;
		}
		if(propertyIndex==6) {
			return this.Mapping;
		}
		if(propertyIndex==7) {
			return this.Type;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the eight indexes served by getProperty and getPropertyInfo.
		return 8;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		// An index outside 0 to 7 leaves info unchanged, and the Hashtable argument is not used.
		if(propertyIndex==0) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Area";
		}
		else if(propertyIndex==1) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "ControlName";
		}
		else if(propertyIndex==2) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "CreateDate";
		}
		else if(propertyIndex==3) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Index";
		}
		else if(propertyIndex==4) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsHighlight";
		}
		else if(propertyIndex==5) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LiveReportId";
		}
		else if(propertyIndex==6) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Mapping";
		}
		else if(propertyIndex==7) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Type";
		}
	}

	/**
	 * Values passed in are dropped, so fields change only through the SoapObject constructor or by
	 * direct assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}


	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}
}
