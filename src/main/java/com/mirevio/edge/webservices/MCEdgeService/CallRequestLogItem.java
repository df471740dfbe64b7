/*
 * Carries one logged call request, with call type, call details, requested date and time, time
 * zone and email, and converts it between a ksoap2 SoapObject and Java fields. Incoming data goes
 * through the SoapObject constructor, which matches properties by name, so the order of its blocks
 * does not matter. Outgoing data is read by the ksoap2 serializer through getPropertyCount,
 * getProperty and getPropertyInfo. These share one index order, from callType at 0 to reportParams
 * at 11, and that order, not the constructor's, decides the order in which elements are written.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class CallRequestLogItem implements KvmSerializable {
	
	/**
	 * callType, callDate, dateToCall, timeToCall and timeZone are held as the raw text received;
	 * no date or time parsing is done here.
	 */
	public String callType;
	public String callDate;
	public int callDuration;
	public boolean connected;
	public String customerName;
	public String customerPhone;
	public int userId;
	public String dateToCall;           // Requested date for the call
	public String timeToCall;           // Requested time for the call
	public String timeZone;
	public String email;
	public String reportParams;

	public CallRequestLogItem() {
		
	}

	/**
	 * A null SoapObject returns at once and leaves every field at its default; the same holds for
	 * any single property the message lacks, or whose value is neither a SoapPrimitive nor the
	 * expected Java type.
	 */
	public CallRequestLogItem(SoapObject soapObject) {
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("callType")) {
			Object obj = soapObject.getProperty("callType");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callType= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				callType= (String)obj;
			}
		}
		if (soapObject.hasProperty("callDate")) {
			Object obj = soapObject.getProperty("callDate");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				callDate= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				callDate= (String)obj;
			}
		}
		if (soapObject.hasProperty("callDuration")) {
			Object obj = soapObject.getProperty("callDuration");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Parsing needs the whole text to be a decimal int within int range, e.g. "90"
				// gives 90, while "90s" or a value above 2147483647 throws NumberFormatException
				// out of the constructor.
				callDuration = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				callDuration = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("connected")) {
			Object obj = soapObject.getProperty("connected");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Only the text "true", in any letter case, gives true; "1" gives false.
				connected = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				connected = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("customerName")) {
			Object obj = soapObject.getProperty("customerName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				customerName= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				customerName= (String)obj;
			}
		}
		if (soapObject.hasProperty("customerPhone")) {
			Object obj = soapObject.getProperty("customerPhone");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				customerPhone= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				customerPhone= (String)obj;
			}
		}
		if (soapObject.hasProperty("userId")) {
			Object obj = soapObject.getProperty("userId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				userId = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				userId = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("dateToCall")) {
			Object obj = soapObject.getProperty("dateToCall");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				dateToCall= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				dateToCall= (String)obj;
			}
		}
		if (soapObject.hasProperty("timeToCall")) {
			Object obj = soapObject.getProperty("timeToCall");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				timeToCall= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				timeToCall= (String)obj;
			}
		}
		if (soapObject.hasProperty("timeZone")) {
			Object obj = soapObject.getProperty("timeZone");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				timeZone= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				timeZone= (String)obj;
			}
		}
		if (soapObject.hasProperty("email")) {
			Object obj = soapObject.getProperty("email");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				email= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				email= (String)obj;
			}
		}
		if (soapObject.hasProperty("reportParams")) {
			Object obj = soapObject.getProperty("reportParams");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				reportParams= j.toString();
			}
			else if (obj!= null && obj instanceof String){
				reportParams= (String)obj;
			}
		}
	}

	public String getInnerText() {
		return null;
	}

	/**
	 * Maps an index to its field, boxing callDuration, connected and userId; e.g. 7 returns
	 * dateToCall and 12 returns null.
	 */
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return callType;
		case 1:
			return callDate;
		case 2:
			return callDuration;
		case 3:
			return connected;
		case 4:
			return customerName;
		case 5:
			return customerPhone;
		case 6:
			return userId;
		case 7:
			return dateToCall;
		case 8:
			return timeToCall;
		case 9:
			return timeZone;
		case 10:
			return email;
		case 11:
			return reportParams;
		}
		return null;
	}

	/**
	 * Twelve matches cases 0 through 11 in both index tables; adding a field means raising this
	 * count and adding the same index to both switches.
	 */
	public int getPropertyCount() {
		return 12;
	}

	/**
	 * Names and types must line up with getProperty at each index, e.g. index 2 is callDuration as
	 * an integer in both; the Hashtable argument is not read.
	 */
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "callType";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "callDate";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "callDuration";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "connected";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "customerPhone";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateToCall";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "timeToCall";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "timeZone";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "reportParams";
			break;
		}
	}

	/**
	 * Does nothing, so inner text set here is discarded, matching getInnerText, which always
	 * returns null.
	 */
	public void setInnerText(String arg0) {
	}

	/**
	 * Does nothing: indexed writes are discarded, so this class is filled only from a SoapObject
	 * or by setting its public fields.
	 */
	public void setProperty(int arg0, Object arg1) {
	}

}
