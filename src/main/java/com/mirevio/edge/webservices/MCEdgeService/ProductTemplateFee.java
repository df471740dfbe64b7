/*
 * Holds one fee line of a product template and converts it between a ksoap2 SoapObject and
 * thirteen public fields: five int identifiers, three doubles, an int paidBy and four boolean
 * flags. The SoapObject constructor fills each field from the child of the same name when it is
 * present, parsing SoapPrimitive text by the field's type. getPropertyCount, getPropertyInfo and
 * getProperty then expose those fields to the serializer under one shared index order, 0 to 12.
 * setProperty and the inner-text methods are empty, so the constructor or direct field assignment
 * are the only ways to fill an instance.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductTemplateFee implements KvmSerializable {
	public int productTemplateFeeId;
	public int productTemplateId;
	public int feeItemId;
	public int feeItemCustomId;
	public int feeItemDefaultId;
	public double feeAmount;
	public double feePercent;
	public double feeTotal;
	/**
	 * Kept as a raw int, parsed and written as an integer; no mapping to named values happens
	 * here.
	 */
	public int paidBy;
	public boolean aprFee;
	public boolean prepaidFee;
	public boolean addToLoanAmount;
	public boolean calcOnPropertyValue;

	public ProductTemplateFee() {
	}

	/**
	 * Returns a fee with all defaults (zeros and false) for null input. Fields are parsed
	 * independently, so one missing child never affects the others, but a malformed one throws and
	 * discards the whole object.
	 */
	public ProductTemplateFee(SoapObject obj) {
		if (obj == null)
			return;
		if (obj.hasProperty("productTemplateFeeId")) {
			Object j = obj.getProperty("productTemplateFeeId");
			if (j != null) {
				// Only an exact SoapPrimitive takes the parsing branch. For example, the text "17"
				// becomes 17, while "17.0" throws NumberFormatException from Integer.parseInt.
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.productTemplateFeeId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.productTemplateFeeId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("productTemplateId")) {
			Object j = obj.getProperty("productTemplateId");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.productTemplateId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.productTemplateId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("feeItemId")) {
			Object j = obj.getProperty("feeItemId");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feeItemId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.feeItemId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("feeItemCustomId")) {
			Object j = obj.getProperty("feeItemCustomId");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feeItemCustomId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.feeItemCustomId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("feeItemDefaultId")) {
			Object j = obj.getProperty("feeItemDefaultId");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feeItemDefaultId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.feeItemDefaultId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("feeAmount")) {
			Object j = obj.getProperty("feeAmount");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feeAmount = Double.parseDouble(j2.toString());
				} else if (j instanceof Number) {
					// Reached only when the value is a Number but not a SoapPrimitive; the cast
					// requires that object to be a Double.
					this.feeAmount = ((Double) j).doubleValue();
				}
			}
		}
		if (obj.hasProperty("feePercent")) {
			Object j = obj.getProperty("feePercent");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feePercent = Double.parseDouble(j2.toString());
				} else if (j instanceof Number) {
					this.feePercent = ((Double) j).doubleValue();
				}
			}
		}
		if (obj.hasProperty("feeTotal")) {
			Object j = obj.getProperty("feeTotal");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.feeTotal = Double.parseDouble(j2.toString());
				} else if (j instanceof Number) {
					this.feeTotal = ((Double) j).doubleValue();
				}
			}
		}
		if (obj.hasProperty("paidBy")) {
			Object j = obj.getProperty("paidBy");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.paidBy = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.paidBy = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("aprFee")) {
			Object j = obj.getProperty("aprFee");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					// parseBoolean maps "true" in any letter case to true and every other text,
					// including "1", to false.
					this.aprFee = Boolean.parseBoolean(j2.toString());
				} else if (j instanceof Boolean) {
					this.aprFee = ((Boolean) j).booleanValue();
				}
			}
		}
		if (obj.hasProperty("prepaidFee")) {
			Object j = obj.getProperty("prepaidFee");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.prepaidFee = Boolean.parseBoolean(j2.toString());
				} else if (j instanceof Boolean) {
					this.prepaidFee = ((Boolean) j).booleanValue();
				}
			}
		}
		if (obj.hasProperty("addToLoanAmount")) {
			Object j = obj.getProperty("addToLoanAmount");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.addToLoanAmount = Boolean.parseBoolean(j2.toString());
				} else if (j instanceof Boolean) {
					this.addToLoanAmount = ((Boolean) j).booleanValue();
				}
			}
		}
		if (obj.hasProperty("calcOnPropertyValue")) {
			Object j = obj.getProperty("calcOnPropertyValue");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.calcOnPropertyValue = Boolean.parseBoolean(j2
							.toString());
				} else if (j instanceof Boolean) {
					this.calcOnPropertyValue = ((Boolean) j).booleanValue();
				}
			}
		}
	}

	/**
	 * The index order must match getPropertyInfo: ids at 0 to 4, amounts at 5 to 7, paidBy at 8
	 * and flags at 9 to 12. Ints are boxed explicitly, doubles and booleans are autoboxed, and any
	 * other index returns null.
	 */
	public Object getProperty(int propertyIndex) {

		switch (propertyIndex) {
		case 0:
			return new Integer(productTemplateFeeId);
		case 1:
			return new Integer(productTemplateId);
		case 2:
			return new Integer(feeItemId);
		case 3:
			return new Integer(feeItemCustomId);
		case 4:
			return new Integer(feeItemDefaultId);
		case 5:
			return feeAmount;
		case 6:
			return feePercent;
		case 7:
			return feeTotal;
		case 8:
			return new Integer(paidBy);
		case 9:
			return aprFee;
		case 10:
			return prepaidFee;
		case 11:
			return addToLoanAmount;
		case 12:
			return calcOnPropertyValue;
		}
		return null;
	}

	/**
	 * Must equal the case count in both switches, or the serializer will skip fields or ask for
	 * slots that return null.
	 */
	public int getPropertyCount() {
		return 13;
	}

	/**
	 * Supplies the name and type for each index. The names must equal the wire element names read
	 * in the constructor so that a round trip lands in the same fields. The Hashtable is unused.
	 */
	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo info) {

		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "productTemplateFeeId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "productTemplateId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemId";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemCustomId";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "feeItemDefaultId";
			break;
		case 5:
			info.type = java.lang.Double.class;
			info.name = "feeAmount";
			break;
		case 6:
			info.type = java.lang.Double.class;
			info.name = "feePercent";
			break;
		case 7:
			info.type = java.lang.Double.class;
			info.name = "feeTotal";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "paidBy";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "aprFee";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "prepaidFee";
			break;
		case 11:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "addToLoanAmount";
			break;
		case 12:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "calcOnPropertyValue";
			break;

		}
	}

	/**
	 * Ignores both arguments.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

	/**
	 * No inner text is carried; setInnerText below discards its argument.
	 */
	public String getInnerText() {
		return null;
	}

	public void setInnerText(String s) {
	}
}
