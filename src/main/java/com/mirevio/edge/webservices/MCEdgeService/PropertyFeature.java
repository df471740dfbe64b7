/*
 * Holds one set of property feature flags and carries it to and from a SOAP service through
 * ksoap2. The SoapObject constructor reads each named element of a response into the public
 * fields. The serializer reads the object back out by index: getPropertyCount gives the number of
 * slots, getPropertyInfo names and types each slot, and getProperty supplies its value. The three
 * index-based methods share one fixed order of 44 slots (two integers, four strings, 38 booleans),
 * so a slot that is added, removed or moved must be changed in all three together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Callers fill or read the public fields directly. Each field's SOAP element name equals its Java
 * name, both when the constructor reads it and when getPropertyInfo names it for writing.
 */
public class PropertyFeature implements KvmSerializable {

	/**
	 * propertyFeatureId and propertyId are the only integer slots, 0 and 1. Each stays 0 when the
	 * response lacks it or the constructor is given null.
	 */
	public int propertyFeatureId;
	public int propertyId;

	/**
	 * Slots 2 through 7. Like every boolean here, they stay false when a parsed response does not
	 * carry them.
	 */
	public boolean singleFamily;
	public boolean condoTownHouse;
	public boolean multiFamily;
	public boolean manufactured;
	public boolean farm;
	public boolean land;

	/**
	 * Slots 8 through 11.
	 */
	public boolean garage1;
	public boolean garage2;
	public boolean garage3;
	public boolean carport;

	/**
	 * Slots 12 through 33, in declaration order, which is the order the serializer asks for them
	 * by index.
	 */
	public boolean singleStory;
	public boolean multiStory;
	public boolean diningRoom;
	public boolean familyRoom;
	public boolean den;
	public boolean basement;
	public boolean laundryRoom;
	public boolean gameRoom;
	public boolean hardwoodFloor;
	public boolean fireplace;
	public boolean centralAir;
	public boolean forcedAir;
	public boolean centralHeat;
	public boolean swimmingPool;
	public boolean spa;
	public boolean tennisCourt;
	public boolean rvOrBoatParking;
	public boolean horseFacilities;
	public boolean petsAllowed;
	public boolean leaseOption;
	public boolean energyEfficient;
	public boolean disabilityFeatures;

	/**
	 * Slots 34 through 38: deleted, custom1 and custom2 are booleans, and custom1Text and
	 * custom2Text are strings.
	 */
	public boolean deleted;
	public boolean custom1;
	public boolean custom2;
	/**
	 * The text fields stay null unless the response carries them. getProperty then returns null
	 * for their slots.
	 */
	public String custom1Text;
	public String custom2Text;

	/**
	 * Slots 39 through 42, laid out like the first custom group: two flags, then their two texts.
	 */
	public boolean custom3;
	public boolean custom4;
	public String custom3Text;
	public String custom4Text;

	/**
	 * Slot 43, the last one, which is why getPropertyCount returns 44.
	 */
	public boolean hideFeatures;
	
	/**
	 * Leaves every field at its Java default (0, false or null). This is the same state the
	 * SoapObject constructor leaves when it gets null; callers set the public fields before the
	 * object is serialized.
	 */
	public PropertyFeature() {
	}
	
	/**
	 * Copies each known element of a SOAP response into the matching field, with one independent
	 * block per field in slot order. Every block checks hasProperty first, so an element missing
	 * from the response leaves its default instead of failing. Elements with other names are never
	 * looked up.
	 */
	public PropertyFeature(SoapObject soap) {
		// A null response yields an object with all defaults instead of an exception.
		if(soap == null) {
			return;
		}

		// The blocks share no state, so the order they run in does not change the result. Only an
		// exception from a parse stops the remaining blocks.
		if (soap.hasProperty("propertyFeatureId")){
			Object obj = soap.getProperty("propertyFeatureId");
			// Exact class match: a SoapPrimitive carries the element's text, which is parsed. A
			// value ksoap2 has already made into a Number goes to the second branch and is cast to
			// Integer. Text such as "42" gives 42; text like "abc" makes Integer.parseInt throw
			// NumberFormatException out of the constructor. A null element value matches neither
			// branch, and the field stays 0.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				propertyFeatureId = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Number)
				propertyFeatureId = (Integer) obj;
		}
		// Same two-way conversion as propertyFeatureId, stored into slot 1.
		if (soap.hasProperty("propertyId")){
			Object obj = soap.getProperty("propertyId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				propertyId = Integer.parseInt(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Number)
				propertyId = (Integer) obj;
		}
		// Every boolean block follows one pattern. Text from a SoapPrimitive goes through
		// Boolean.parseBoolean, which gives true only for "true" in any letter case: "TRUE"
		// becomes true, but "1" or "yes" become false. A value already boxed as Boolean is unboxed
		// unchanged, and a null value leaves the field false.
		if (soap.hasProperty("singleFamily")){
			Object obj = soap.getProperty("singleFamily");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				singleFamily = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				singleFamily = (Boolean) obj;
		}
		if (soap.hasProperty("condoTownHouse")){
			Object obj = soap.getProperty("condoTownHouse");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				condoTownHouse = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				condoTownHouse = (Boolean) obj;
		}
		if (soap.hasProperty("multiFamily")){
			Object obj = soap.getProperty("multiFamily");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				multiFamily = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				multiFamily = (Boolean) obj;
		}
		if (soap.hasProperty("manufactured")){
			Object obj = soap.getProperty("manufactured");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				manufactured = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				manufactured = (Boolean) obj;
		}
		if (soap.hasProperty("farm")){
			Object obj = soap.getProperty("farm");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				farm = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				farm = (Boolean) obj;
		}
		if (soap.hasProperty("land")){
			Object obj = soap.getProperty("land");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				land = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				land = (Boolean) obj;
		}
		if (soap.hasProperty("garage1")){
			Object obj = soap.getProperty("garage1");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				garage1 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				garage1 = (Boolean) obj;
		}
		if (soap.hasProperty("garage2")){
			Object obj = soap.getProperty("garage2");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				garage2 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				garage2 = (Boolean) obj;
		}
		if (soap.hasProperty("garage3")){
			Object obj = soap.getProperty("garage3");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				garage3 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				garage3 = (Boolean) obj;
		}
		if (soap.hasProperty("carport")){
			Object obj = soap.getProperty("carport");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				carport = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				carport = (Boolean) obj;
		}
		if (soap.hasProperty("singleStory")){
			Object obj = soap.getProperty("singleStory");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				singleStory = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				singleStory = (Boolean) obj;
		}
		if (soap.hasProperty("multiStory")){
			Object obj = soap.getProperty("multiStory");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				multiStory = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				multiStory = (Boolean) obj;
		}
		if (soap.hasProperty("diningRoom")){
			Object obj = soap.getProperty("diningRoom");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				diningRoom = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				diningRoom = (Boolean) obj;
		}
		if (soap.hasProperty("familyRoom")){
			Object obj = soap.getProperty("familyRoom");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				familyRoom = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				familyRoom = (Boolean) obj;
		}
		if (soap.hasProperty("den")){
			Object obj = soap.getProperty("den");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				den = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				den = (Boolean) obj;
		}
		if (soap.hasProperty("basement")){
			Object obj = soap.getProperty("basement");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				basement = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				basement = (Boolean) obj;
		}
		if (soap.hasProperty("laundryRoom")){
			Object obj = soap.getProperty("laundryRoom");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				laundryRoom = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				laundryRoom = (Boolean) obj;
		}
		if (soap.hasProperty("gameRoom")){
			Object obj = soap.getProperty("gameRoom");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				gameRoom = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				gameRoom = (Boolean) obj;
		}
		if (soap.hasProperty("hardwoodFloor")){
			Object obj = soap.getProperty("hardwoodFloor");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				hardwoodFloor = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				hardwoodFloor = (Boolean) obj;
		}
		if (soap.hasProperty("fireplace")){
			Object obj = soap.getProperty("fireplace");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				fireplace = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				fireplace = (Boolean) obj;
		}
		if (soap.hasProperty("centralAir")){
			Object obj = soap.getProperty("centralAir");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				centralAir = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				centralAir = (Boolean) obj;
		}
		if (soap.hasProperty("forcedAir")){
			Object obj = soap.getProperty("forcedAir");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				forcedAir = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				forcedAir = (Boolean) obj;
		}
		if (soap.hasProperty("centralHeat")){
			Object obj = soap.getProperty("centralHeat");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				centralHeat = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				centralHeat = (Boolean) obj;
		}
		if (soap.hasProperty("swimmingPool")){
			Object obj = soap.getProperty("swimmingPool");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				swimmingPool = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				swimmingPool = (Boolean) obj;
		}
		if (soap.hasProperty("spa")){
			Object obj = soap.getProperty("spa");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				spa = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				spa = (Boolean) obj;
		}
		if (soap.hasProperty("tennisCourt")){
			Object obj = soap.getProperty("tennisCourt");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				tennisCourt = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				tennisCourt = (Boolean) obj;
		}
		if (soap.hasProperty("rvOrBoatParking")){
			Object obj = soap.getProperty("rvOrBoatParking");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				rvOrBoatParking = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				rvOrBoatParking = (Boolean) obj;
		}
		if (soap.hasProperty("horseFacilities")){
			Object obj = soap.getProperty("horseFacilities");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				horseFacilities = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				horseFacilities = (Boolean) obj;
		}
		if (soap.hasProperty("petsAllowed")){
			Object obj = soap.getProperty("petsAllowed");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				petsAllowed = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				petsAllowed = (Boolean) obj;
		}
		if (soap.hasProperty("leaseOption")){
			Object obj = soap.getProperty("leaseOption");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				leaseOption = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				leaseOption = (Boolean) obj;
		}
		if (soap.hasProperty("energyEfficient")){
			Object obj = soap.getProperty("energyEfficient");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				energyEfficient = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				energyEfficient = (Boolean) obj;
		}
		if (soap.hasProperty("disabilityFeatures")){
			Object obj = soap.getProperty("disabilityFeatures");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				disabilityFeatures = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				disabilityFeatures = (Boolean) obj;
		}

		// deleted is read the same way as the feature flags. Here it is only stored and sent back
		// at slot 34.
		if (soap.hasProperty("deleted")){
			Object obj = soap.getProperty("deleted");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				deleted = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				deleted = (Boolean) obj;
		}
		if (soap.hasProperty("custom1")){
			Object obj = soap.getProperty("custom1");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom1 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				custom1 = (Boolean) obj;
		}
		if (soap.hasProperty("custom2")){
			Object obj = soap.getProperty("custom2");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom2 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				custom2 = (Boolean) obj;
		}
		// Text fields take the SoapPrimitive's string as it is, or a value that is already a
		// String. A null element value, or one of any other type, leaves the field null.
		if (soap.hasProperty("custom1Text")){
			Object obj = soap.getProperty("custom1Text");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom1Text = ((SoapPrimitive) obj).toString();
			else if (obj!= null && obj instanceof String)
				custom1Text = (String) obj;
		}
		if (soap.hasProperty("custom2Text")){
			Object obj = soap.getProperty("custom2Text");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom2Text = ((SoapPrimitive) obj).toString();
			else if (obj!= null && obj instanceof String)
				custom2Text = (String) obj;
		}

		// Second custom group, read with the same rules as custom1, custom2 and their texts.
		if (soap.hasProperty("custom3")){
			Object obj = soap.getProperty("custom3");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom3 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				custom3 = (Boolean) obj;
		}
		if (soap.hasProperty("custom4")){
			Object obj = soap.getProperty("custom4");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom4 = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				custom4 = (Boolean) obj;
		}
		if (soap.hasProperty("custom3Text")){
			Object obj = soap.getProperty("custom3Text");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom3Text = ((SoapPrimitive) obj).toString();
			else if (obj!= null && obj instanceof String)
				custom3Text = (String) obj;
		}
		if (soap.hasProperty("custom4Text")){
			Object obj = soap.getProperty("custom4Text");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				custom4Text = ((SoapPrimitive) obj).toString();
			else if (obj!= null && obj instanceof String)
				custom4Text = (String) obj;
		}
		// Read last, matching its place as the final slot.
		if (soap.hasProperty("hideFeatures")){
			Object obj = soap.getProperty("hideFeatures");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
				hideFeatures = Boolean.parseBoolean(((SoapPrimitive) obj).toString());
			else if (obj!= null && obj instanceof Boolean)
				hideFeatures = (Boolean) obj;
		}
	}

	/**
	 * Returns the value for a slot as a boxed object, using the same index order as
	 * getPropertyInfo. When ksoap2 writes the object, it pairs the name and type from
	 * getPropertyInfo with the value from getProperty for each index. If the two switches
	 * disagree, one field's value is sent under another field's name.
	 */
	public Object getProperty(int index) {
		switch(index) {
			case 0:
				// int fields are autoboxed to Integer here and in slot 1; boolean fields are
				// autoboxed to Boolean in the cases below.
				return propertyFeatureId;
			case 1:
				return propertyId;
			case 2:
				// Slots 2 through 36, 39, 40 and 43 all return Boolean, matching the BOOLEAN_CLASS
				// that getPropertyInfo gives them.
				return singleFamily;
			case 3:
				return condoTownHouse;
			case 4:
				return multiFamily;
			case 5:
				return manufactured;
			case 6:
				return farm;
			case 7:
				return land;

			case 8:
				return garage1;
			case 9:
				return garage2;
			case 10:
				return garage3;
			case 11:
				return carport;

			case 12:
				return singleStory;
			case 13:
				return multiStory;
			case 14:
				return diningRoom;
			case 15:
				return familyRoom;
			case 16:
				return den;
			case 17:
				return basement;
			case 18:
				return laundryRoom;
			case 19:
				return gameRoom;
			case 20:
				return hardwoodFloor;
			case 21:
				return fireplace;
			case 22:
				return centralAir;
			case 23:
				return forcedAir;
			case 24:
				return centralHeat;
			case 25:
				return swimmingPool;
			case 26:
				return spa;
			case 27:
				return tennisCourt;
			case 28:
				return rvOrBoatParking;
			case 29:
				return horseFacilities;
			case 30:
				return petsAllowed;
			case 31:
				return leaseOption;
			case 32:
				return energyEfficient;
			case 33:
				return disabilityFeatures;


			// From here the slot numbers follow the later field groups: deleted and the first
			// custom pair, then the second custom pair, then hideFeatures.
			case 34:
				return deleted;
			case 35:
				return custom1;
			case 36:
				return custom2;
			case 37:
				// The four text slots (37, 38, 41 and 42) can return null when the text was never
				// set or parsed.
				return custom1Text;
			case 38:
				return custom2Text;

			case 39:
				return custom3;
			case 40:
				return custom4;
			case 41:
				return custom3Text;
			case 42:
				return custom4Text;

			case 43:
				return hideFeatures;
		}
		// Any index outside 0 to 43, negative ones included, matches no case and yields null.
		return null;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo. The serializer walks
	 * indices from 0 up to one less than this count, so slots 0 through 43 are written.
	 */
	public int getPropertyCount() {
		return 44;
	}

	public void setProperty(int index, Object value) {
	}

	/**
	 * Sets the element name and type for one slot in the PropertyInfo the caller passes in; the
	 * Hashtable argument is not read. The names match the strings the SoapObject constructor looks
	 * up, so an object sent and a response parsed use the same element names.
	 */
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index) {
			case 0:
				// INTEGER_CLASS appears only for the two id slots. Every flag uses BOOLEAN_CLASS.
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyFeatureId";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyId";
				break;
			case 2:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "singleFamily";
				break;
			case 3:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "condoTownHouse";
				break;
			case 4:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "multiFamily";
				break;
			case 5:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "manufactured";
				break;
			case 6:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "farm";
				break;
			case 7:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "land";
				break;

			case 8:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "garage1";
				break;
			case 9:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "garage2";
				break;
			case 10:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "garage3";
				break;
			case 11:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "carport";
				break;

			case 12:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "singleStory";
				break;
			case 13:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "multiStory";
				break;
			case 14:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "diningRoom";
				break;
			case 15:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "familyRoom";
				break;
			case 16:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "den";
				break;
			case 17:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "basement";
				break;
			case 18:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "laundryRoom";
				break;
			case 19:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "gameRoom";
				break;
			case 20:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "hardwoodFloor";
				break;
			case 21:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "fireplace";
				break;
			case 22:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "centralAir";
				break;
			case 23:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "forcedAir";
				break;
			case 24:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "centralHeat";
				break;
			case 25:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "swimmingPool";
				break;
			case 26:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "spa";
				break;
			case 27:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "tennisCourt";
				break;
			case 28:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "rvOrBoatParking";
				break;
			case 29:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "horseFacilities";
				break;
			case 30:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "petsAllowed";
				break;
			case 31:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "leaseOption";
				break;
			case 32:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "energyEfficient";
				break;
			case 33:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "disabilityFeatures";
				break;

			case 34:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "deleted";
				break;
			case 35:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "custom1";
				break;
			case 36:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "custom2";
				break;
			case 37:
				// The four text slots (37, 38, 41 and 42) are the only ones typed STRING_CLASS.
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "custom1Text";
				break;
			case 38:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "custom2Text";
				break;

			case 39:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "custom3";
				break;
			case 40:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "custom4";
				break;
			case 41:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "custom3Text";
				break;
			case 42:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "custom4Text";
				break;
			// Last case. Any index past it, or a negative one, matches nothing and leaves info
			// exactly as the caller passed it.
			case 43:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "hideFeatures";
				break;
		}
	}

	public String getInnerText() {
		return null;
	}


	public void setInnerText(String arg0) {
	}
}
