/*
 * Converts one history link record between ksoap2's SoapObject form and nine public fields, seven
 * ints and two strings. The SoapObject constructor checks each property by name. When a property
 * is present, it parses SoapPrimitive text with Integer.parseInt or keeps it as text, and
 * otherwise falls back to a value already boxed as a number or String. For outgoing serialization
 * getPropertyCount, getProperty and getPropertyInfo share one index from 0 to 8, so a field added
 * or moved must be changed in all three. setProperty and setInnerText leave the object untouched.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class HistoryLink implements KvmSerializable {
	//Public Data...


	public int historyLinkId;
	public int userId;
	public int edgeContactId;
	public int edgeAnalysisId;
	public int historyContactId;
	public int historyAnalysisId;
	/**
	 * Stored as received; this class gives no meaning to particular values.
	 */
	public int reportType;
	public String saveType;
	/**
	 * saveType and saveDate are kept as the source's text; saveDate is not parsed into a date
	 * here.
	 */
	public String saveDate;

	//Constructors...
	public HistoryLink(){
	}

	public HistoryLink(SoapObject oSoapObject){
		// A null source leaves the ints at 0 and both strings null.
		if(oSoapObject == null) {
			return;
		}
		if(oSoapObject.hasProperty("historyLinkId") == true) {
			Object oObject = oSoapObject.getProperty("historyLinkId");
			// The class must match SoapPrimitive exactly. Its text, e.g. "105", is parsed to 105,
			// and non-numeric or empty text makes Integer.parseInt throw NumberFormatException.
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.historyLinkId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				// A value that already arrived as a number object is unboxed through an Integer
				// cast.
				this.historyLinkId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("userId") == true) {
			Object oObject = oSoapObject.getProperty("userId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.userId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.userId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("edgeContactId") == true) {
			Object oObject = oSoapObject.getProperty("edgeContactId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.edgeContactId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.edgeContactId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("edgeAnalysisId") == true) {
			Object oObject = oSoapObject.getProperty("edgeAnalysisId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.edgeAnalysisId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.edgeAnalysisId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("historyContactId") == true) {
			Object oObject = oSoapObject.getProperty("historyContactId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.historyContactId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.historyContactId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("historyAnalysisId") == true) {
			Object oObject = oSoapObject.getProperty("historyAnalysisId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.historyAnalysisId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.historyAnalysisId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("reportType") == true) {
			Object oObject = oSoapObject.getProperty("reportType");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.reportType = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.reportType = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("saveType") == true) {
			Object oObject = oSoapObject.getProperty("saveType");
			// The primitive's text is stored unchanged, and a plain String value is accepted as
			// well.
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.saveType = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.saveType = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("saveDate") == true) {
			Object oObject = oSoapObject.getProperty("saveDate");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.saveDate = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.saveDate = (String)oObject;
			}
		}
	}

	@Override
	public Object getProperty(int propertyIndex) {
		// Indexes mirror getPropertyInfo: 0 to 6 return the autoboxed ints, 7 and 8 return the
		// strings, and any other index returns null.
		if(propertyIndex==0) {
			return this.historyLinkId;
		}
		if(propertyIndex==1) {
			return this.userId;
		}
		if(propertyIndex==2) {
			return this.edgeContactId;
		}
		if(propertyIndex==3) {
			return this.edgeAnalysisId;
		}
		if(propertyIndex==4) {
			return this.historyContactId;
		}
		if(propertyIndex==5) {
			return this.historyAnalysisId;
		}
		if(propertyIndex==6) {
			return this.reportType;
		}
		if(propertyIndex==7) {
			return this.saveType;
		}
		if(propertyIndex==8) {
			return this.saveDate;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the nine indexes, 0 through 8, answered by getProperty and getPropertyInfo.
		return 9;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		// An index outside 0 to 8 leaves info as it was, and the Hashtable argument is never
		// consulted.
		if(propertyIndex==0) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "historyLinkId";
		}
		else if(propertyIndex==1) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
		}
		else if(propertyIndex==2) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "edgeContactId";
		}
		else if(propertyIndex==3) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "edgeAnalysisId";
		}
		else if(propertyIndex==4) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "historyContactId";
		}
		else if(propertyIndex==5) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "historyAnalysisId";
		}
		else if(propertyIndex==6) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reportType";
		}
		else if(propertyIndex==7) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "saveType";
		}
		else if(propertyIndex==8) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "saveDate";
		}
	}

	/**
	 * Ignores its input, so fields are filled only by the SoapObject constructor or by direct
	 * assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}


	@Override
	public String getInnerText() {
		// Supplies no inner text; every value is carried by the indexed properties.
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}
}
