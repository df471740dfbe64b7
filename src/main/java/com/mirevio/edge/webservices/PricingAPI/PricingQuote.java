/*
 * Maps one quote entry from a ksoap2 SOAP response, seven numeric values in all, onto public
 * fields and hands them back to the serializer by index. The SoapObject constructor parses text
 * primitives or casts typed values, and leaves a field at zero when its property is missing.
 * getProperty and getPropertyInfo share the index order 0 to 6, and getPropertyCount reports that
 * count of seven.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PricingQuote implements KvmSerializable
{
	public double apr;
	public double discountDollar;
	public int lockPeriod;
	public double points;
	public double price;
	public double rate;
	public double rebateDollar;
	
	public PricingQuote()
	{
		
	}
	
	/**
	 * A null node returns at once and leaves every field at zero. For each present property, a
	 * text SoapPrimitive is parsed, a typed value is cast, and any other value is skipped.
	 */
	public PricingQuote(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("apr"))
		{
			Object obj = soapObject.getProperty("apr");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				apr = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				apr = (Double) obj;
			}
		}
		if (soapObject.hasProperty("discountDollar"))
		{
			Object obj = soapObject.getProperty("discountDollar");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				discountDollar = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				discountDollar = (Double) obj;
			}
		}
		if (soapObject.hasProperty("lockPeriod"))
		{
			Object obj = soapObject.getProperty("lockPeriod");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// lockPeriod is the only integer here, so it alone goes through Integer.parseInt,
				// which rejects decimal text such as "45.0".
				lockPeriod = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				lockPeriod = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("points"))
		{
			Object obj = soapObject.getProperty("points");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				points = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				points = (Double) obj;
			}
		}
		if (soapObject.hasProperty("price"))
		{
			Object obj = soapObject.getProperty("price");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				price = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				price = (Double) obj;
			}
		}
		if (soapObject.hasProperty("rate"))
		{
			Object obj = soapObject.getProperty("rate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rate = (Double) obj;
			}
		}
		if (soapObject.hasProperty("rebateDollar"))
		{
			Object obj = soapObject.getProperty("rebateDollar");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				rebateDollar = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				rebateDollar = (Double) obj;
			}
		}
	}
	
	/**
	 * Returns the field at the given index as a boxed value, so index 2 yields lockPeriod as an
	 * Integer. Any index outside 0 to 6 returns null. The order must match getPropertyInfo.
	 */
	public Object getProperty(int arg0)
	{
		switch(arg0)
		{
			case 0:
				return apr;
			case 1:
				return discountDollar;
			case 2:
				return lockPeriod;
			case 3:
				return points;
			case 4:
				return price;
			case 5:
				return rate;
			case 6:
				return rebateDollar;
		}
		return null;
	}
	
	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo, since ksoap2 passes
	 * indices from zero up to this bound.
	 */
	public int getPropertyCount()
	{
		return 7;
	}
	
	/**
	 * Sets the element name and type for one index, for example index 6 gives "rebateDollar" with
	 * Double.class. Indices outside 0 to 6 leave info unchanged.
	 */
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info)
	{
		switch(index)
		{
			case 0:
				info.type = Double.class;
				info.name = "apr";
				break;
			case 1:
				info.type = Double.class;
				info.name = "discountDollar";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "lockPeriod";
				break;
			case 3:
				info.type = Double.class;
				info.name = "points";
				break;
			case 4:
				info.type = Double.class;
				info.name = "price";
				break;
			case 5:
				info.type = Double.class;
				info.name = "rate";
				break;
			case 6:
				info.type = Double.class;
				info.name = "rebateDollar";
				break;
		}
	}
	
	public String getInnerText()
	{
		return null;
	}
	
	public void setInnerText(String s)
	{
		
	}
	
	public void setProperty(int index, Object arg1)
	{
		
	}
}
