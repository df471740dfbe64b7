/*
 * Maps one property record, including three nested objects, between a ksoap2 SoapObject and public
 * fields. The SoapObject constructor reads eighteen named elements and parses text primitives into
 * int, double or boolean. It hands the address, propertyFeature and propertyImages elements to the
 * ContactAddress, PropertyFeature and VectorPropertyImage constructors. For outgoing
 * serialization, getPropertyCount, getPropertyInfo and getProperty expose the same elements by
 * index. That index order runs propertyId, address, propertyValue and onward, not the order in
 * which the fields are declared, and it must stay identical in both indexed methods.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Property implements KvmSerializable 
{
	/**
	 * Filled from the nested address element by the SoapObject constructor, and stays null when
	 * that element is absent.
	 */
	public ContactAddress address;
	public int age;
	public double appraisedValue;
	public double appreciationPercent;
	public String description;
	public String friendlyName;
	public String listingLink;
	public int lotSize;
	public double numBathrooms;
	public int numBedrooms;
	public double payOffAmount;
	public PropertyFeature propertyFeature;
	/**
	 * Declared to the serializer under the generic vector type at index 12 rather than under its
	 * own class.
	 */
	public VectorPropertyImage propertyImages;
	public int propertyId;
	public double propertyValue;
	public int propertyType;
	public boolean saveImages;	
	public int squareFootage;

	/**
	 * Leaves every field at its Java default (null, 0, 0.0 or false), for callers that set fields
	 * directly.
	 */
	public Property()
	{
	};

	public Property(SoapObject soapObject)
	{
		// A null object leaves all eighteen fields at their defaults. Each element missing from a
		// non-null object likewise leaves only its own field untouched.
		if (soapObject == null) 
			return; 
		if (soapObject.hasProperty("propertyId") )
		{
			// Every scalar element follows this pattern: an exact SoapPrimitive is parsed from its
			// text, an already-typed value is used as it is, and null or any other type leaves the
			// field at its default.
			Object j=(Object)soapObject.getProperty("propertyId");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				propertyId=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				// Casting the Object to int unboxes it through Integer.
				propertyId=(int)j;
			}
		}
		if (soapObject.hasProperty("address") )
		{
			// The element must be a SoapObject or null for this cast to succeed. A null value is
			// handed to the ContactAddress constructor as null.
			SoapObject j=(SoapObject)soapObject.getProperty("address");
			address=new ContactAddress(j);
		}
		if (soapObject.hasProperty("propertyValue") )
		{
			Object j=(Object)soapObject.getProperty("propertyValue");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				// The text is parsed as a double, so "250000" and "2.5E5" both give 250000.0.
				// Non-numeric or empty text throws NumberFormatException out of the constructor.
				propertyValue=Double.parseDouble(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				propertyValue=(Double)j;
			}
		}
		if (soapObject.hasProperty("appreciationPercent") )
		{
			Object j=(Object)soapObject.getProperty("appreciationPercent");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				appreciationPercent=Double.parseDouble(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				appreciationPercent=(Double)j;
			}
		}
		if (soapObject.hasProperty("friendlyName") )
		{
			Object j=(Object)soapObject.getProperty("friendlyName");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				friendlyName=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				friendlyName=(String)j;
			}
		}
		if (soapObject.hasProperty("squareFootage") )
		{
			Object j=(Object)soapObject.getProperty("squareFootage");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				squareFootage=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				squareFootage=(int)j;
			}
		}
		if (soapObject.hasProperty("numBedrooms") )
		{
			Object j=(Object)soapObject.getProperty("numBedrooms");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				numBedrooms=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				numBedrooms=(int)j;
			}
		}
		if (soapObject.hasProperty("numBathrooms") )
		{
			Object j=(Object)soapObject.getProperty("numBathrooms");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				// Stored as a double, so text such as "2.5" parses to 2.5 instead of being cut to
				// a whole number.
				numBathrooms=Double.parseDouble(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				numBathrooms=(Double)j;
			}
		}
		if (soapObject.hasProperty("age") )
		{
			Object j=(Object)soapObject.getProperty("age");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				age=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				age=(int)j;
			}
		}
		if (soapObject.hasProperty("description") )
		{
			Object j=(Object)soapObject.getProperty("description");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				description=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				description=(String)j;
			}
		}
		if (soapObject.hasProperty("listingLink") )
		{
			Object j=(Object)soapObject.getProperty("listingLink");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				listingLink=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				listingLink=(String)j;
			}
		}
		if (soapObject.hasProperty("propertyFeature") )
		{
			SoapObject soap=(SoapObject)soapObject.getProperty("propertyFeature");
			// Like address, the element is cast to SoapObject and passed whole to the nested
			// type's constructor, which does the field-level reading.
			propertyFeature=new PropertyFeature(soap);
		}
		if (soapObject.hasProperty("propertyImages") )
		{
			SoapObject soap=(SoapObject)soapObject.getProperty("propertyImages");
			// VectorPropertyImage receives the entire nested element, so the image list is read by
			// that class, not here.
			propertyImages=new VectorPropertyImage(soap);
		}
		if (soapObject.hasProperty("saveImages") )
		{
			Object j=(Object)soapObject.getProperty("saveImages");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				// Only "true" in any letter case sets saveImages. Text such as "1" leaves it
				// false.
				saveImages=Boolean.parseBoolean(j2.toString());
			}
			else if (j!= null && j instanceof Boolean)
			{
				saveImages=(Boolean)j;
			}
		}
		if (soapObject.hasProperty("appraisedValue") )
		{
			Object j=(Object)soapObject.getProperty("appraisedValue");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				appraisedValue=Double.parseDouble(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				appraisedValue=(Double)j;
			}
		}
		if (soapObject.hasProperty("payOffAmount") )
		{
			Object j=(Object)soapObject.getProperty("payOffAmount");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				payOffAmount=Double.parseDouble(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				payOffAmount=(Double)j;
			}
		}
		if (soapObject.hasProperty("lotSize") )
		{
			Object j=(Object)soapObject.getProperty("lotSize");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				// lotSize, like squareFootage, must be whole-number text: "1200" gives 1200, while
				// "1200.5" throws NumberFormatException.
				lotSize=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				lotSize=(int)j;
			}
		}
		if (soapObject.hasProperty("propertyType") )
		{
			Object j=(Object)soapObject.getProperty("propertyType");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				propertyType=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				propertyType=(int)j;
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0) 
	{
		// Each index returns the field named for the same index in getPropertyInfo. Primitive
		// fields come back boxed, and an index outside 0 to 17 returns null.
		switch(arg0)
		{
			case 0:
			{
				return propertyId;
			}
			case 1:
			{
				return address;
			}
			case 2:
			{
				return propertyValue;
			}
			case 3:
			{
				return appreciationPercent;
			}
			case 4:
			{
				return friendlyName;
			}
			case 5:
			{
				return squareFootage;
			}
			case 6:
			{
				return numBedrooms;
			}
			case 7:
			{
				return numBathrooms;
			}
			case 8:
			{
				return age;
			}
			case 9:
			{
				return description;
			}
			case 10:
			{
				return listingLink;
			}
			case 11:
			{
				return propertyFeature;
			}
			case 12:
			{
				return propertyImages;
			}
			case 13:
			{
				return saveImages;
			}
			case 14:
			{
				return appraisedValue;
			}
			case 15:
			{
				return payOffAmount;
			}
			case 16:
			{
				return lotSize;
			}
			case 17:
			{
				return propertyType;
			}

		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// Matches the eighteen indexes, 0 to 17, handled by getProperty and getPropertyInfo.
		return 18;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable ht, PropertyInfo info) 
	{
		// The nested fields declare their own classes (ContactAddress, PropertyFeature), and index
		// 12 declares the vector type. Decimal fields use Double.class, while strings, ints and
		// booleans use the PropertyInfo constants.
		switch(index)
		{
			case 0:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyId";
				break;
			}		
			case 1:
			{
				info.type = ContactAddress.class;
				info.name = "address";
				break;
			}
			case 2:
			{
				info.type = Double.class;
				info.name = "propertyValue";
				break;
			}	
			case 3:
			{
				info.type = Double.class;
				info.name = "appreciationPercent";
				break;
			}	
			case 4:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "friendlyName";
				break;
			}	
			case 5:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "squareFootage";
				break;
			}	
			case 6:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "numBedrooms";
				break;
			}	
			case 7:
			{
				info.type = Double.class;
				info.name = "numBathrooms";
				break;
			}	
			case 8:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "age";
				break;
			}	
			case 9:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "description";
				break;
			}	
			case 10:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "listingLink";
				break;
			}	
			case 11:
			{
				info.type = PropertyFeature.class;
				info.name = "propertyFeature";
				break;
			}	
			case 12:
			{
				info.type = PropertyInfo.VECTOR_CLASS;
				info.name = "propertyImages";
				break;
			}	
			case 13:
			{
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "saveImages";
				break;
			}	
			case 14:
			{
				info.type = Double.class;
				info.name = "appraisedValue";
				break;
			}	
			case 15:
			{
				info.type = Double.class;
				info.name = "payOffAmount";
				break;
			}	
			case 16:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "lotSize";
				break;
			}	
			case 17:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyType";
				break;
			}	
		}
	}
	
	/**
	 * Writes by index are dropped, so fields change only through the SoapObject constructor or by
	 * direct assignment.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
		
	}
	
	/**
	 * Returns null because the object carries no text content besides its indexed properties.
	 */
	@Override
	public String getInnerText() {
		return null;
	}
	
	@Override
	public void setInnerText(String arg0) {
	}
}
