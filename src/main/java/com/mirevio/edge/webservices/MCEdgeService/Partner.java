/*
 * Maps a partner record between ksoap2 SOAP trees and plain public fields. The SoapObject
 * constructor reads each named child that is present and copies it into the matching field. Absent
 * or null children stay at their Java defaults. The KvmSerializable methods work the other way:
 * getPropertyCount, getPropertyInfo and getProperty share one index order, 0 to 13, which the
 * serializer walks to write each field under its name. setProperty and setInnerText do nothing, so
 * an instance is filled only by that constructor or by assigning fields directly.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Fields are public and unvalidated; any field set after construction is what getProperty hands to
 * the serializer.
 */
public class Partner implements KvmSerializable {
	public int partnerId;
	public String company;
	/**
	 * Built from a SoapPrimitive child and written back out as its toString() text under a string
	 * type.
	 */
	public com.mirevio.edge.webservices.MCEdgeService.VectorByte headShotImage;
	public com.mirevio.edge.webservices.MCEdgeService.VectorByte logo;
	public String referredBy;
	public int partnerType;
	public com.mirevio.edge.webservices.MCEdgeService.Contact contact;
	public String license;
	public String website;
	/**
	 * The spelling matches the wire element name used in the constructor and in getPropertyInfo;
	 * changing the string in either place stops this field being read or written.
	 */
	public boolean isOverideImages;
	public String headShotImageString;
	public String logoString;
	public String headShotFileName;
	public String logoFileName;

	public Partner() {
	}

	/**
	 * A null argument returns at once, leaving an instance like the no-arg one. Each block runs
	 * only when hasProperty finds the child, so a partial response fills only the fields it names.
	 */
	public Partner(SoapObject obj) {
		if (obj == null)
			return;
		if (obj.hasProperty("partnerId")) {
			Object j = obj.getProperty("partnerId");
			if (j != null) {
				// This is an exact class match, so only a SoapPrimitive itself, not a subclass,
				// takes the parsing path. Its text goes through Integer.parseInt, so "42" gives
				// 42, while empty or non-numeric text throws NumberFormatException out of the
				// constructor.
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.partnerId = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.partnerId = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("company")) {
			Object j = obj.getProperty("company");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.company = j2.toString();
				} else if (j instanceof String) {
					this.company = (String) j;
				}
			}
		}
		if (obj.hasProperty("headShotImage")) {
			// There is no null or type check here, so the child must be a SoapPrimitive; a nested
			// SoapObject would fail the cast with ClassCastException.
			SoapPrimitive j = (SoapPrimitive) obj.getProperty("headShotImage");
			this.headShotImage = new com.mirevio.edge.webservices.MCEdgeService.VectorByte(
					j);
		}
		if (obj.hasProperty("logo")) {
			SoapPrimitive j = (SoapPrimitive) obj.getProperty("logo");
			this.logo = new com.mirevio.edge.webservices.MCEdgeService.VectorByte(
					j);
		}
		if (obj.hasProperty("referredBy")) {
			Object j = obj.getProperty("referredBy");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.referredBy = j2.toString();
				} else if (j instanceof String) {
					this.referredBy = (String) j;
				}
			}
		}
		if (obj.hasProperty("partnerType")) {
			Object j = obj.getProperty("partnerType");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.partnerType = Integer.parseInt(j2.toString());
				} else if (j instanceof Number) {
					this.partnerType = ((Integer) j).intValue();
				}
			}
		}
		if (obj.hasProperty("contact")) {
			// The child must be a nested SoapObject; it is handed whole to the Contact
			// constructor, which reads its own fields.
			SoapObject j = (SoapObject) obj.getProperty("contact");
			this.contact = new com.mirevio.edge.webservices.MCEdgeService.Contact(
					j);
		}
		if (obj.hasProperty("license")) {
			Object j = obj.getProperty("license");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.license = j2.toString();
				} else if (j instanceof String) {
					this.license = (String) j;
				}
			}
		}
		if (obj.hasProperty("website")) {
			Object j = obj.getProperty("website");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.website = j2.toString();
				} else if (j instanceof String) {
					this.website = (String) j;
				}
			}
		}
		if (obj.hasProperty("isOverideImages")) {
			Object j = obj.getProperty("isOverideImages");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					// Boolean.parseBoolean gives true only for text equal to "true" ignoring case,
					// so "1" or "true " with a trailing space yields false.
					this.isOverideImages = Boolean.parseBoolean(j2.toString());
				} else if (j instanceof Boolean) {
					this.isOverideImages = (Boolean) j;
				}
			}
		}
		if (obj.hasProperty("headShotImageString")) {
			Object j = obj.getProperty("headShotImageString");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.headShotImageString = j2.toString();
				} else if (j instanceof String) {
					this.headShotImageString = (String) j;
				}
			}
		}
		if (obj.hasProperty("logoString")) {
			Object j = obj.getProperty("logoString");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.logoString = j2.toString();
				} else if (j instanceof String) {
					this.logoString = (String) j;
				}
			}
		}
		if (obj.hasProperty("headShotFileName")) {
			Object j = obj.getProperty("headShotFileName");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.headShotFileName = j2.toString();
				} else if (j instanceof String) {
					this.headShotFileName = (String) j;
				}
			}
		}
		if (obj.hasProperty("logoFileName")) {
			Object j = obj.getProperty("logoFileName");
			if (j != null) {
				if (j.getClass().equals(SoapPrimitive.class)) {
					SoapPrimitive j2 = (SoapPrimitive) j;
					this.logoFileName = j2.toString();
				} else if (j instanceof String) {
					this.logoFileName = (String) j;
				}
			}
		}
	}

	/**
	 * The index order must match getPropertyInfo, which names each slot, and both must stay below
	 * getPropertyCount. An index outside 0 to 13 returns null. Int fields are boxed as Integer.
	 */
	public Object getProperty(int propertyIndex) {

		switch (propertyIndex) {
		case 0:
			return new Integer(partnerId);

		case 1:
			return company;

		case 2:
			// Unset image fields serialize as null rather than calling toString on a missing
			// value.
			return (headShotImage != null) ? headShotImage.toString() : null;

		case 3:
			return (logo != null) ? logo.toString() : null;
		case 4:
			return referredBy;
		case 5:
			return new Integer(partnerType);
		case 6:
			return contact;
		case 7:
			return license;
		case 8:
			return website;
		case 9:
			return isOverideImages;
		case 10:
			return headShotImageString;
		case 11:
			return logoString;
		case 12:
			return headShotFileName;
		case 13:
			return logoFileName;
		}
		return null;
	}

	/**
	 * This must equal the number of cases in getProperty and getPropertyInfo; adding a field means
	 * updating all three together.
	 */
	public int getPropertyCount() {
		return 14;
	}

	/**
	 * Fills in the name and type the serializer writes for each index; the Hashtable argument is
	 * ignored. headShotImage and logo are declared as strings because getProperty hands out their
	 * toString text.
	 */
	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo info) {

		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partnerId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "company";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "headShotImage";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "logo";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "referredBy";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partnerType";
			break;
		case 6:
			// Contact is declared by its own class, so the serializer treats it as a nested object
			// rather than a primitive.
			info.type = com.mirevio.edge.webservices.MCEdgeService.Contact.class;
			info.name = "contact";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "license";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "website";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isOverideImages";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "headShotImageString";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "logoString";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "headShotFileName";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "logoFileName";
			break;

		}
	}

	/**
	 * Empty, so ksoap2 cannot populate a Partner through this path; values passed in are dropped.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

	/**
	 * Returns null, and setInnerText ignores its argument, so no text content travels with the
	 * element.
	 */
	public String getInnerText() {
		return null;
	}

	public void setInnerText(String s) {
	}
}
