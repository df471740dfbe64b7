/*
 * Maps a sales representative record between a SOAP message and ksoap2's KvmSerializable view: a
 * string code, an int id, and monthly and annual discount doubles. The SoapObject constructor
 * looks up each element by its lower-case-initial name. getProperty and getPropertyInfo expose the
 * same four values at indices 0 to 3 in the order code, id, monthly, annual, which differs from
 * the order the fields are declared in.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SalesRepCode implements KvmSerializable 
{
	/**
	 * The element string is spelled annualDiscoount both in the constructor and in
	 * getPropertyInfo. Changing it in only one place means a written value can no longer be read
	 * back into this field.
	 */
	public double annualDiscoount;
	public double monthlyDiscount;
	public String salesRepCode;
	public int salesRepId;

	public SalesRepCode()
	{
	}
	
	/**
	 * A null soapObject, or any missing element, leaves the defaults in place: null for the code,
	 * 0 for the id and 0.0 for the discounts.
	 */
	public SalesRepCode(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("salesRepCode"))
		{
			Object obj = soapObject.getProperty("salesRepCode");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.salesRepCode = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.salesRepCode = (String) obj;
			}
		}
		if (soapObject.hasProperty("salesRepId"))
		{
			Object obj = soapObject.getProperty("salesRepId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Accepts whole-number text only: "42" gives 42, while "42.0" or out-of-range text
				// makes Integer.parseInt throw NumberFormatException out of the constructor.
				this.salesRepId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.salesRepId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("monthlyDiscount"))
		{
			Object obj = soapObject.getProperty("monthlyDiscount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Decimal text is parsed, so "12.5" becomes 12.5. Non-numeric text throws
				// NumberFormatException.
				this.monthlyDiscount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.monthlyDiscount = (Double) obj;
			}
		}
		if (soapObject.hasProperty("annualDiscoount"))
		{
			Object obj = soapObject.getProperty("annualDiscoount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.annualDiscoount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.annualDiscoount = (Double) obj;
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.salesRepCode;
		case 1:
			return this.salesRepId;
		case 2:
			return this.monthlyDiscount;
		case 3:
			return this.annualDiscoount;
		}
		return null;
	}

	/**
	 * Four slots, matching the cases in getProperty and getPropertyInfo. For an index with no
	 * case, getProperty returns null and getPropertyInfo leaves info unset.
	 */
	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "salesRepCode";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "salesRepId";
                break;
            case 2:
                info.type = Double.class;
                info.name = "monthlyDiscount";
                break;
            case 3:
                info.type = Double.class;
                info.name = "annualDiscoount";
                break;
        }
	}

	@Override
	public void setProperty(int arg0, Object obj) {
	}
	
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String arg0) {
	}

}
