/*
 * Converts one fee line of a template between ksoap2's SoapObject form and thirteen public fields
 * of int, double and boolean type. The SoapObject constructor walks the properties by name. For
 * each one present it parses SoapPrimitive text with Integer.parseInt, Double.parseDouble or
 * Boolean.parseBoolean, or unboxes a value that already arrived as a number or Boolean. Outgoing
 * serialization uses getPropertyCount, getProperty and getPropertyInfo, which share one index from
 * 0 to 12, so adding or reordering a field means editing all three in step. setProperty and
 * setInnerText do nothing.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class FeeTemplateItem implements KvmSerializable {
	//Public Data...

	public int feeTemplateItemId;
	/**
	 * Each of these ids stays 0 when its property is absent from the source.
	 */
	public int feeTemplateId;
	public int feeItemId;
	public int feeItemCustomId;
	public int feeItemDefaultId;
	/**
	 * feeAmount, feePercent and feeTotal are each read on their own; nothing here derives one from
	 * the others.
	 */
	public double feeAmount;
	public double feePercent;
	public double feeTotal;
	public int paidBy;
	/**
	 * The four flags default to false and stay false when their property is missing.
	 */
	public boolean aprFee;
	public boolean prepaidFee;
	public boolean addToLoanAmount;
	public boolean calcOnPropertyValue;

	//Constructors...
	public FeeTemplateItem(){
	}

	public FeeTemplateItem(SoapObject oSoapObject){
		// A null source leaves all ints at 0, the doubles at 0.0 and the flags false.
		if(oSoapObject == null) {
			return;
		}
		if(oSoapObject.hasProperty("feeTemplateItemId") == true) {
			Object oObject = oSoapObject.getProperty("feeTemplateItemId");
			// Only an object whose class is exactly SoapPrimitive takes this branch. Its text,
			// e.g. "7", becomes 7, and non-numeric or empty text makes Integer.parseInt throw
			// NumberFormatException, so the constructor returns no object to the caller.
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeTemplateItemId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				// A value already held as a number object is unboxed through an Integer cast
				// instead of being parsed.
				this.feeTemplateItemId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeTemplateId") == true) {
			Object oObject = oSoapObject.getProperty("feeTemplateId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeTemplateId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeTemplateId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeItemId") == true) {
			Object oObject = oSoapObject.getProperty("feeItemId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeItemId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeItemId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeItemCustomId") == true) {
			Object oObject = oSoapObject.getProperty("feeItemCustomId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeItemCustomId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeItemCustomId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeItemDefaultId") == true) {
			Object oObject = oSoapObject.getProperty("feeItemDefaultId");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeItemDefaultId = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeItemDefaultId = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeAmount") == true) {
			Object oObject = oSoapObject.getProperty("feeAmount");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				// Double.parseDouble accepts plain decimals and exponent forms alike: "12.50"
				// gives 12.5 and "1.5E2" gives 150.0.
				this.feeAmount = Double.parseDouble(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				// Non-primitive numeric values are unboxed through a Double cast rather than
				// parsed.
				this.feeAmount = (Double)oObject;
			}
		}
		if(oSoapObject.hasProperty("feePercent") == true) {
			Object oObject = oSoapObject.getProperty("feePercent");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feePercent = Double.parseDouble(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feePercent = (Double)oObject;
			}
		}
		if(oSoapObject.hasProperty("feeTotal") == true) {
			Object oObject = oSoapObject.getProperty("feeTotal");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.feeTotal = Double.parseDouble(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.feeTotal = (Double)oObject;
			}
		}
		if(oSoapObject.hasProperty("paidBy") == true) {
			Object oObject = oSoapObject.getProperty("paidBy");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.paidBy = Integer.parseInt(oValue);
			} else if((oObject != null) && (oObject instanceof Number)) {
				this.paidBy = (Integer)oObject;
			}
		}
		if(oSoapObject.hasProperty("aprFee") == true) {
			Object oObject = oSoapObject.getProperty("aprFee");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				// Boolean.parseBoolean gives true only for "true" in any letter case. Text such as
				// "1" or "yes" gives false without an exception.
				this.aprFee = Boolean.parseBoolean(oValue);
			} else if((oObject != null) && (oObject instanceof Boolean)) {
				this.aprFee = (Boolean)oObject;
			}
		}
		if(oSoapObject.hasProperty("prepaidFee") == true) {
			Object oObject = oSoapObject.getProperty("prepaidFee");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.prepaidFee = Boolean.parseBoolean(oValue);
			} else if((oObject != null) && (oObject instanceof Boolean)) {
				this.prepaidFee = (Boolean)oObject;
			}
		}
		if(oSoapObject.hasProperty("addToLoanAmount") == true) {
			Object oObject = oSoapObject.getProperty("addToLoanAmount");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.addToLoanAmount = Boolean.parseBoolean(oValue);
			} else if((oObject != null) && (oObject instanceof Boolean)) {
				this.addToLoanAmount = (Boolean)oObject;
			}
		}
		if(oSoapObject.hasProperty("calcOnPropertyValue") == true) {
			Object oObject = oSoapObject.getProperty("calcOnPropertyValue");
			if((oObject != null) && (oObject.getClass().equals(SoapPrimitive.class) == true)) {
				String oValue = ((SoapPrimitive)oObject).toString();
				this.calcOnPropertyValue = Boolean.parseBoolean(oValue);
			} else if((oObject != null) && (oObject instanceof Boolean)) {
				this.calcOnPropertyValue = (Boolean)oObject;
			}
		}
	}

	@Override
	public Object getProperty(int propertyIndex) {
		// Index order mirrors getPropertyInfo. Ints, doubles and booleans are returned autoboxed,
		// and an index outside 0 to 12 yields null.
		if(propertyIndex==0) {
			return this.feeTemplateItemId;
		}
		if(propertyIndex==1) {
			return this.feeTemplateId;
		}
		if(propertyIndex==2) {
			return this.feeItemId;
		}
		if(propertyIndex==3) {
			return this.feeItemCustomId;
		}
		if(propertyIndex==4) {
			return this.feeItemDefaultId;
		}
		if(propertyIndex==5) {
			return this.feeAmount;
		}
		if(propertyIndex==6) {
			return this.feePercent;
		}
		if(propertyIndex==7) {
			return this.feeTotal;
		}
		if(propertyIndex==8) {
			return this.paidBy;
		}
		if(propertyIndex==9) {
			return this.aprFee;
		}
		if(propertyIndex==10) {
			return this.prepaidFee;
		}
		if(propertyIndex==11) {
			return this.addToLoanAmount;
		}
		if(propertyIndex==12) {
			return this.calcOnPropertyValue;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		// Has to be the highest index in getProperty plus one: 12 + 1 = 13.
		return 13;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		// An index outside 0 to 12 leaves info as it was, and the Hashtable argument is never
		// read.
		if(propertyIndex==0) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeTemplateItemId";
		}
		else if(propertyIndex==1) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeTemplateId";
		}
		else if(propertyIndex==2) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemId";
		}
		else if(propertyIndex==3) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemCustomId";
		}
		else if(propertyIndex==4) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemDefaultId";
		}
		else if(propertyIndex==5) {
			// The three double fields are declared with Double.class, the same type getProperty
			// boxes them into for indexes 5 to 7.
			info.type = Double.class;
			info.name = "feeAmount";
		}
		else if(propertyIndex==6) {
			info.type = Double.class;
			info.name = "feePercent";
		}
		else if(propertyIndex==7) {
			info.type = Double.class;
			info.name = "feeTotal";
		}
		else if(propertyIndex==8) {
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "paidBy";
		}
		else if(propertyIndex==9) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "aprFee";
		}
		else if(propertyIndex==10) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "prepaidFee";
		}
		else if(propertyIndex==11) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "addToLoanAmount";
		}
		else if(propertyIndex==12) {
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "calcOnPropertyValue";
		}
	}

	/**
	 * Incoming values are discarded, so fields are set only by the SoapObject constructor or by
	 * direct assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}


	@Override
	public String getInnerText() {
		// Returns no inner text; all data travels through the indexed properties.
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}
}
