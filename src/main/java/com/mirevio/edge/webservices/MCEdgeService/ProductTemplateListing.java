/*
 * Carries one template listing entry (an int id, a name and an organization flag) between a ksoap2
 * SoapObject and public fields. The constructor copies each child that is present, by name, and
 * the three KvmSerializable getters expose the same fields to the serializer in the order id,
 * name, flag.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ProductTemplateListing  implements KvmSerializable {
	public int loanProductTemplateId;
	public String templateName;
	public boolean isOrganizationTemplate;
	
	public ProductTemplateListing(){}
	/**
	 * Null input or absent children leave the id at 0, the name null and the flag false.
	 */
	public ProductTemplateListing(SoapObject obj){
		if(obj == null)
			return;
		if(obj.hasProperty("loanProductTemplateId"))
		{
			Object j = obj.getProperty("loanProductTemplateId");
			if(j != null)
			{
				// Text like "305" parses to 305; non-numeric text throws from the constructor.
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.loanProductTemplateId = Integer.parseInt(j2.toString());
				}
				else if(j instanceof Number)
				{
					this.loanProductTemplateId = ((Integer)j).intValue();
				}
			}
		}
		if(obj.hasProperty("templateName"))
		{
			Object j = obj.getProperty("templateName");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.templateName = j2.toString();
				}
				else if(j instanceof String)
				{
					this.templateName = (String)j;
				}
			}
		}
		if(obj.hasProperty("isOrganizationTemplate"))
		{
			Object j = obj.getProperty("isOrganizationTemplate");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					// Only "true", ignoring case, sets the flag; any other text leaves it false.
					this.isOrganizationTemplate = Boolean.parseBoolean(j2.toString());
				}
				else if(j instanceof Boolean)
				{
					this.isOrganizationTemplate = ((Boolean)j).booleanValue();
				}
			}
		}
	}
	/**
	 * Indexes 0 to 2 match getPropertyInfo; any other index returns null.
	 */
	public Object getProperty(int propertyIndex) {

		switch (propertyIndex) {
		case 0:
			return new Integer(loanProductTemplateId);
		case 1:
			return templateName;
		case 2:
			return isOrganizationTemplate;
		}
		return null;
	}

	public int getPropertyCount() {
		return 3;
	}

	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo info) {

		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "loanProductTemplateId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "templateName";
			break;
		case 2:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isOrganizationTemplate";
			break;

		}
	}

	/**
	 * Empty, so a listing is never filled through setProperty.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

	public String getInnerText() {
		return null;
	}

	public void setInnerText(String s) {
	}

}
