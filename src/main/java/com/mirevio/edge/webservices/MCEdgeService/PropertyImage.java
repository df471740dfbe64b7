/*
 * Maps one property image record between a ksoap2 SoapObject and public fields. The SoapObject
 * constructor reads nine named elements: it parses numeric text to int, takes strings as they are,
 * and passes the image element to the VectorByte constructor. getPropertyCount, getPropertyInfo
 * and getProperty expose the same nine elements by index for outgoing serialization, where the
 * image goes out in string form.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PropertyImage implements KvmSerializable 
{
	public String description;
	public String fileName;
	/**
	 * Built from the image element's primitive by the constructor, and read back out through
	 * toString at index 4.
	 */
	public VectorByte image;
	public String imageName;
	public String imageString;
	public int position;
	public int propertyId;
	public int propertyImageId;
	public int reportFlag;

	/**
	 * Leaves every field at its Java default (null or 0), for callers that fill fields by direct
	 * assignment.
	 */
	public PropertyImage()
	{
	};

	public PropertyImage(SoapObject soapObject)
	{
		// A null object leaves all nine fields at their defaults, and each absent element leaves
		// only its own field untouched.
		if (soapObject == null) 
			return; 
		if (soapObject.hasProperty("propertyImageId") )
		{
			// Integer text such as "7" gives 7, and non-integer text throws NumberFormatException.
			// A null value or a value of another type leaves the field at 0.
			Object j=(Object)soapObject.getProperty("propertyImageId");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				propertyImageId=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				propertyImageId=(int)j;
			}
		}
		if (soapObject.hasProperty("propertyId") )
		{
			Object j=(Object)soapObject.getProperty("propertyId");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				propertyId=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				propertyId=(int)j;
			}
		}
		if (soapObject.hasProperty("imageName") )
		{
			Object j=(Object)soapObject.getProperty("imageName");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				imageName=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				imageName=(String)j;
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
		if (soapObject.hasProperty("image") )
		{
			// The image element must arrive as a SoapPrimitive or null for this cast. The whole
			// primitive, not its text, is handed to VectorByte.
			SoapPrimitive j=(SoapPrimitive)soapObject.getProperty("image");
			image=new VectorByte(j);
		}
		if (soapObject.hasProperty("reportFlag") )
		{
			Object j=(Object)soapObject.getProperty("reportFlag");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				reportFlag=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				reportFlag=(int)j;
			}
		}
		if (soapObject.hasProperty("position") )
		{
			Object j=(Object)soapObject.getProperty("position");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				position=Integer.parseInt(j2.toString());
			}
			else if (j!= null && j instanceof Number)
			{
				position=(int)j;
			}
		}
		if (soapObject.hasProperty("imageString") )
		{
			Object j=(Object)soapObject.getProperty("imageString");
			// String fields accept either an exact SoapPrimitive, read through its text, or a
			// String. Anything else leaves the field null.
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				imageString=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				imageString=(String)j;
			}
		}
		if (soapObject.hasProperty("fileName") )
		{
			Object j=(Object)soapObject.getProperty("fileName");
			if(j!= null && j.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j2=(SoapPrimitive) j;
				fileName=j2.toString();
			}
			else if (j!= null && j instanceof String)
			{
				fileName=(String)j;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) 
	{
		// Each index returns the field named for the same index in getPropertyInfo, and an index
		// outside 0 to 8 returns null.
		switch(arg0)
		{
			case 0:
			{
				return propertyImageId;
			}
			case 1:
			{
				return propertyId;
			}
			case 2:
			{
				return imageName;
			}
			case 3:
			{
				return description;
			}
			case 4:
			{
				// A null image goes out as null. Otherwise its string form is what goes out, matching the
				// STRING_CLASS type declared for index 4.
				return image == null ? null : image.toString();
			}
			case 5:
			{
				return reportFlag;
			}
			case 6:
			{
				return position;
			}
			case 7:
			{
				return imageString;
			}
			case 8:
			{
				return fileName;
			}
		}
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// Matches the nine indexes, 0 to 8, handled by getProperty and getPropertyInfo.
		return 9;
	}

	@Override
	public void getPropertyInfo(int arg0, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) 
	{
		// Index 4 is declared as a string because getProperty sends the image through its string
		// form, not as the VectorByte object.
		switch(arg0)
		{
			case 0:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyImageId";
				break;
			}
			case 1:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "propertyId";
				break;
			}
			case 2:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "imageName";
				break;
			}
			case 3:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "description";
				break;
			}
			case 4:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "image";
				break;
			}
			case 5:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "reportFlag";
				break;
			}
			case 6:
			{
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "position";
				break;
			}
			case 7:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "imageString";
				break;
			}
			case 8:
			{
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "fileName";
				break;
			}
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}
	
	@Override
	public String getInnerText() {
		return null;
	}
	@Override
	public void setInnerText(String arg0) {
	}
}
