/*
 * Converts a custom payment record, four integers and a double amount, between a ksoap2 SoapObject
 * and Java fields. The constructor parses each present property from text or takes it as a boxed
 * number. The KvmSerializable methods hand the five values back by index 0 to 4, with their names
 * and numeric types.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CustomPayment implements KvmSerializable {

	/**
	 * These primitive fields stay 0, and amount stays 0.0, when the matching element is missing or
	 * the constructor is given null.
	 */
	public int customPaymentId;
	public int customPaymentType;
	public int loanId;
	public int month;
	public double amount;

	public CustomPayment()
	{
		
	}
	public CustomPayment(SoapObject obj)
	{
		if (obj == null)
			return;
		if (obj.hasProperty("customPaymentId"))
		{
			Object j2 = obj.getProperty("customPaymentId");
			// SoapPrimitive text is parsed, so "17" gives 17. Text that is not a whole number,
			// such as "17.5", makes Integer.parseInt throw NumberFormatException out of the
			// constructor.
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				customPaymentId=Integer.parseInt(j.toString());
			}
			else if (j2 != null && j2 instanceof Number)
			{
				Integer j = (Integer) j2;
				customPaymentId=j;
			}
		}
		if (obj.hasProperty("customPaymentType"))
		{
			Object j2 = obj.getProperty("customPaymentType");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				customPaymentType=Integer.parseInt(j.toString());
			}
			else if (j2 != null && j2 instanceof Number)
			{
				Integer j = (Integer) j2;
				customPaymentType=j;
			}
		}
		if (obj.hasProperty("loanId"))
		{
			Object j2 = obj.getProperty("loanId");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				loanId=Integer.parseInt(j.toString());
			}
			else if (j2 != null && j2 instanceof Number)
			{
				Integer j = (Integer) j2;
				loanId=j;
			}
		}
		if (obj.hasProperty("month"))
		{
			Object j2 = obj.getProperty("month");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				month=Integer.parseInt(j.toString());
			}
			else if (j2 != null && j2 instanceof Number)
			{
				Integer j = (Integer) j2;
				month=j;
			}
		}
		if (obj.hasProperty("amount"))
		{
			Object j2 = obj.getProperty("amount");
			if (j2 != null && j2.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j = (SoapPrimitive) j2;
				// Double.parseDouble accepts decimal text, so "250.75" sets amount to 250.75.
				amount=Double.parseDouble(j.toString());
			}
			else if (j2 != null && j2 instanceof Number)
			{
				Double j = (Double) j2;
				amount=j;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		// Values are returned autoboxed, so indexes 0 to 3 yield Integers and index 4 yields a
		// Double; an index outside 0 to 4 returns null.
		switch(arg0)
		{
		case 0:
			return customPaymentId;
		case 1:
			return customPaymentType;
		case 2:
			return loanId;
		case 3:
			return month;
		case 4:
			return amount;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "customPaymentId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "customPaymentType";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "loanId";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "month";
			break;
		case 4:
			// The serializer sees amount as Double.class, while indexes 0 to 3 report
			// PropertyInfo.INTEGER_CLASS. Each name must stay spelled exactly as the constructor
			// reads it.
			info.type = Double.class;
			info.name = "amount";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {

	}
    @Override
    public String getInnerText()
    {
		return null;
    }
	@Override
	public void setInnerText(String s)
	{
		
	}

}
