/*
 * Carries one payment row between a ksoap2 SoapObject and five public numeric fields. The
 * SoapObject constructor copies each child that is present, parsing SoapPrimitive text with
 * Integer.parseInt or Double.parseDouble. getPropertyCount, getPropertyInfo and getProperty expose
 * the same fields back to the serializer in the fixed order 0 to 4.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Payment  implements KvmSerializable {
	public int numberOfPayments;
	public double interestRate;
	public double paymentAmount;
	public double endBalance;
	public double startBalance;
	
	public Payment(){}
	/**
	 * Null input leaves every field at zero. A missing or null child also leaves its field at
	 * zero, which cannot be told apart from a real zero value.
	 */
	public Payment(SoapObject obj){
		if(obj == null)
			return;
		if(obj.hasProperty("numberOfPayments"))
		{
			Object j = obj.getProperty("numberOfPayments");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.numberOfPayments = Integer.parseInt(j2.toString());
				}
				else if(j instanceof Number)
				{
					// Reached only for a value that is a Number but not a SoapPrimitive; the cast
					// requires that object to be an Integer.
					this.numberOfPayments = ((Integer)j).intValue();
				}
			}
		}
		if(obj.hasProperty("interestRate"))
		{
			Object j = obj.getProperty("interestRate");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					// Text such as "4.25" parses to 4.25; text that is not a number throws
					// NumberFormatException and aborts the whole construction.
					this.interestRate = Double.parseDouble(j2.toString());
				}
				else if(j instanceof Number)
				{
					this.interestRate = ((Double)j).doubleValue();
				}
			}
		}
		if(obj.hasProperty("paymentAmount"))
		{
			Object j = obj.getProperty("paymentAmount");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.paymentAmount = Double.parseDouble(j2.toString());
				}
				else if(j instanceof Number)
				{
					this.paymentAmount = ((Double)j).doubleValue();
				}
			}
		}
		if(obj.hasProperty("endBalance"))
		{
			Object j = obj.getProperty("endBalance");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.endBalance = Double.parseDouble(j2.toString());
				}
				else if(j instanceof Number)
				{
					this.endBalance = ((Double)j).doubleValue();
				}
			}
		}
		if(obj.hasProperty("startBalance"))
		{
			Object j = obj.getProperty("startBalance");
			if(j != null)
			{
				if(j.getClass().equals(SoapPrimitive.class))
				{
					SoapPrimitive j2 =(SoapPrimitive)j;
					this.startBalance = Double.parseDouble(j2.toString());
				}
				else if(j instanceof Number)
				{
					this.startBalance = ((Double)j).doubleValue();
				}
			}
		}
	}
	/**
	 * Doubles are autoboxed to Double, and indexes past 4 return null. The order here must line up
	 * with getPropertyInfo.
	 */
	public Object getProperty(int propertyIndex) {

		switch (propertyIndex) {
		case 0:
			return new Integer(numberOfPayments);
		case 1:
			return interestRate;
		case 2:
			return paymentAmount;
		case 3:
			return endBalance;
		case 4:
			return startBalance;
		}
		return null;
	}

	/**
	 * Must match the five cases in both switches.
	 */
	public int getPropertyCount() {
		return 5;
	}

	public void getPropertyInfo(int propertyIndex, Hashtable arg1,
			PropertyInfo info) {

		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "numberOfPayments";
			break;
		case 1:
			// The double fields are declared with Double.class directly, since no PropertyInfo
			// constant is used for them.
			info.type = java.lang.Double.class;
			info.name = "interestRate";
			break;
		case 2:
			info.type = java.lang.Double.class;
			info.name = "paymentAmount";
			break;
		case 3:
			info.type = java.lang.Double.class;
			info.name = "endBalance";
			break;
		case 4:
			info.type = java.lang.Double.class;
			info.name = "startBalance";
			break;

		}
	}

	/**
	 * Does nothing, so deserializing through setProperty leaves all fields at zero.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

	public String getInnerText() {
		return null;
	}

	public void setInnerText(String s) {
	}
}
