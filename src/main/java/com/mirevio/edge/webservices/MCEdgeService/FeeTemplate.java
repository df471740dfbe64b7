/*
 * Converts one fee template between ksoap2's SoapObject form and a set of public fields, including
 * a nested list of items. Reading goes through the SoapObject constructor. It copies only the
 * properties the source actually has, parsing primitive text into ints or keeping it as strings,
 * and passes the nested feeItems element to VectorFeeTemplateItem. Writing uses getPropertyCount,
 * getProperty and getPropertyInfo, which describe the same six fields by a shared index from 0 to
 * 5, so the three must be changed together. setProperty and setInnerText discard their input.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FeeTemplate implements KvmSerializable {
	//Public Data...


	public int feeTemplateId;
	public int identityId;
	public int identityType;
	public String feeTemplateName;
	public String feeState;
	/**
	 * Stays null when the source has no feeItems property or when the no-argument constructor was
	 * used.
	 */
	public VectorFeeTemplateItem feeItems;

	//Constructors...
	public FeeTemplate(){
	}

	public FeeTemplate(SoapObject oSoapObject) {
		// With a null source every field keeps its Java default: 0 for the ints, null for the
		// strings and for feeItems.
		if(oSoapObject == null) {
			return;
		}
		if(oSoapObject.hasProperty("feeTemplateId") == true) {
			Object oObject = oSoapObject.getProperty("feeTemplateId");
			// The class must be exactly SoapPrimitive. Its text, say "42", is parsed to 42, while
			// non-numeric text makes Integer.parseInt throw NumberFormatException out of the
			// constructor.
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeTemplateId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeTemplateId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("identityId") == true) {
			Object oObject = oSoapObject.getProperty("identityId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.identityId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.identityId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("identityType") == true) {
			Object oObject = oSoapObject.getProperty("identityType");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.identityType = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.identityType = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeTemplateName") == true) {
			Object oObject = oSoapObject.getProperty("feeTemplateName");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeTemplateName = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.feeTemplateName = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeState") == true) {
			Object oObject = oSoapObject.getProperty("feeState");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeState = oValue;
			} else if((oObject != null) && (oObject instanceof String)) {
				this.feeState = (String)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeItems") == true) {
			// The nested element is cast to SoapObject and passed whole to VectorFeeTemplateItem's
			// constructor.
			SoapObject oObject = (SoapObject)oSoapObject.getProperty("feeItems");
			this.feeItems = new VectorFeeTemplateItem(oObject);
		}
	}

	@Override
	public Object getProperty(int propertyIndex) {
		// Indexes follow the order in getPropertyInfo. The int fields come back autoboxed, and an
		// index outside 0 to 5 yields null.
		if(propertyIndex==0) {
			return this.feeTemplateId;
		}
		if(propertyIndex==1) {
			return this.identityId;
		}
		if(propertyIndex==2) {
			return this.identityType;
		}
		if(propertyIndex==3) {
			return this.feeTemplateName;
		}
		if(propertyIndex==4) {
			return this.feeState;
		}
		if(propertyIndex==5) {
			return this.feeItems;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexes answered by getProperty and getPropertyInfo.
		return 6;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		// An index outside 0 to 5 leaves info as it was, and the Hashtable argument is not read.
		if(propertyIndex==0) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeTemplateId";
		}
		else if(propertyIndex==1) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "identityId";
		}
		else if(propertyIndex==2) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "identityType";
		}
		else if(propertyIndex==3) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "feeTemplateName";
		}
		else if(propertyIndex==4) {
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "feeState";
		}
		else if(propertyIndex==5) {
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "feeItems";
		}
	}

	/**
	 * Arguments are ignored, so fields change only through the SoapObject constructor or by direct
	 * assignment.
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
