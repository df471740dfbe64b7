/*
 * Carries fifteen values between Java and a SOAP message through ksoap2's KvmSerializable
 * interface: two strings, nine doubles, one int and three booleans. The SoapObject constructor
 * fills the fields from a parsed message. It accepts each value either as a SoapPrimitive, whose
 * text is parsed into the field's type, or as an already typed Java object, and it leaves absent
 * elements at their defaults. To write an instance out, the serializer takes the slot count from
 * getPropertyCount, then calls getPropertyInfo for each slot's element name and type and
 * getProperty for its value. All three must therefore keep the same index order.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class ReverseRequestHelper implements KvmSerializable 
{
	/**
	 * Stays null when its element is absent or holds neither a SoapPrimitive nor a String.
	 */
	public String AllocationPriorityOrder;
	/**
	 * Numeric fields keep 0.0 when their element is missing, so a zero here cannot be told apart
	 * from an absent value.
	 */
	public double AppreciationRate;
	public double Credits;
	public double EscrowDeposit;
	public double ExpectedRate;
	public boolean IdlCap;
	public double MipPaid;
	public String ModelId;
	public double OriginationFee;
	public double PreviousMaxClaimAmount;
	public int ProgramResponseIndex;
	public boolean ProgramResponseSetHECMAdjustable;
	public boolean ProgramResponseSetHECMFixed;
	public double ServicingFee;
	public double ThirdPartyFees;

	/**
	 * Leaves every field at its Java default (null, 0.0, 0, false), for a request built by
	 * assigning the public fields directly.
	 */
	public ReverseRequestHelper()
	{
	}
	
	/**
	 * Looks up each of the fifteen elements by name on its own, so the order of elements in the
	 * message does not matter, and a missing or null element leaves that field untouched. A null
	 * soapObject gives the same state as the no-argument constructor.
	 */
	public ReverseRequestHelper(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		// Text values are copied from the primitive's string form as they are, without trimming or
		// any check on content.
		if (soapObject.hasProperty("AllocationPriorityOrder"))
		{
			Object obj = soapObject.getProperty("AllocationPriorityOrder");
			// The class must match exactly, so a subclass of SoapPrimitive skips this branch and
			// goes to the typed check below.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.AllocationPriorityOrder = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.AllocationPriorityOrder = (String) obj;
			}
		}
		if (soapObject.hasProperty("AppreciationRate"))
		{
			Object obj = soapObject.getProperty("AppreciationRate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// The primitive's text is parsed, so "3.25" becomes 3.25. Non-numeric text makes
				// Double.parseDouble throw NumberFormatException, and that exception propagates
				// out of the constructor, so no object is produced.
				this.AppreciationRate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.AppreciationRate = (Double) obj;
			}
		}
		if (soapObject.hasProperty("Credits"))
		{
			Object obj = soapObject.getProperty("Credits");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.Credits = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.Credits = (Double) obj;
			}
		}
		if (soapObject.hasProperty("EscrowDeposit"))
		{
			Object obj = soapObject.getProperty("EscrowDeposit");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.EscrowDeposit = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.EscrowDeposit = (Double) obj;
			}
		}
		if (soapObject.hasProperty("ExpectedRate"))
		{
			Object obj = soapObject.getProperty("ExpectedRate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ExpectedRate = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.ExpectedRate = (Double) obj;
			}
		}
		if (soapObject.hasProperty("IdlCap"))
		{
			Object obj = soapObject.getProperty("IdlCap");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean gives true only for the text "true" in any letter case. So
				// "True" sets the flag, while "1" or any other text clears it without raising an
				// error.
				this.IdlCap = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				this.IdlCap = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("MipPaid"))
		{
			Object obj = soapObject.getProperty("MipPaid");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.MipPaid = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.MipPaid = (Double) obj;
			}
		}
		if (soapObject.hasProperty("ModelId"))
		{
			Object obj = soapObject.getProperty("ModelId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ModelId = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.ModelId = (String) obj;
			}
		}
		if (soapObject.hasProperty("OriginationFee"))
		{
			Object obj = soapObject.getProperty("OriginationFee");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.OriginationFee = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.OriginationFee = (Double) obj;
			}
		}
		if (soapObject.hasProperty("PreviousMaxClaimAmount"))
		{
			Object obj = soapObject.getProperty("PreviousMaxClaimAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.PreviousMaxClaimAmount = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.PreviousMaxClaimAmount = (Double) obj;
			}
		}
		if (soapObject.hasProperty("ProgramResponseIndex"))
		{
			Object obj = soapObject.getProperty("ProgramResponseIndex");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Integer.parseInt accepts whole numbers only: "2" gives 2, but "2.0" or a value
				// outside the int range throws NumberFormatException.
				this.ProgramResponseIndex = Integer.parseInt(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.ProgramResponseIndex = (Integer) obj;
			}
		}
		if (soapObject.hasProperty("ProgramResponseSetHECMAdjustable"))
		{
			Object obj = soapObject.getProperty("ProgramResponseSetHECMAdjustable");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ProgramResponseSetHECMAdjustable = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				this.ProgramResponseSetHECMAdjustable = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("ProgramResponseSetHECMFixed"))
		{
			Object obj = soapObject.getProperty("ProgramResponseSetHECMFixed");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ProgramResponseSetHECMFixed = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				this.ProgramResponseSetHECMFixed = (Boolean) obj;
			}
		}
		if (soapObject.hasProperty("ServicingFee"))
		{
			Object obj = soapObject.getProperty("ServicingFee");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ServicingFee = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.ServicingFee = (Double) obj;
			}
		}
		if (soapObject.hasProperty("ThirdPartyFees"))
		{
			Object obj = soapObject.getProperty("ThirdPartyFees");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.ThirdPartyFees = Double.parseDouble(j.toString());
			}
			else if (obj!= null && obj instanceof Number){
				this.ThirdPartyFees = (Double) obj;
			}
		}
	}
	
	/**
	 * Returns each field at the index that getPropertyInfo assigns to it, boxing the primitives:
	 * with ExpectedRate 4.5, index 4 yields the Double 4.5, and index 5 yields IdlCap as a
	 * Boolean. An index outside 0 to 14 returns null.
	 */
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.AllocationPriorityOrder;
		case 1:
			return this.AppreciationRate;
		case 2:
			return this.Credits;
		case 3:
			return this.EscrowDeposit;
		case 4:
			return this.ExpectedRate;
		case 5:
			return this.IdlCap;
		case 6:
			return this.MipPaid;
		case 7:
			return this.ModelId;
		case 8:
			return this.OriginationFee;
		case 9:
			return this.PreviousMaxClaimAmount;
		case 10:
			return this.ProgramResponseIndex;
		case 11:
			return this.ProgramResponseSetHECMAdjustable;
		case 12:
			return this.ProgramResponseSetHECMFixed;
		case 13:
			return this.ServicingFee;
		case 14:
			return this.ThirdPartyFees;
		}
		return null;
	}

	/**
	 * Must equal the number of cases in getProperty and getPropertyInfo. The serializer visits
	 * only indices 0 to 14, so a field added without raising this count is never written.
	 */
	@Override
	public int getPropertyCount() {
		return 15;
	}

	/**
	 * Supplies the element name and type for each index. The names are the same ones the
	 * SoapObject constructor reads, so a written instance can be read back field for field. arg1
	 * is never consulted, and an index outside 0 to 14 leaves info as passed in.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index)
        {
            case 0:
                // Strings and booleans use the PropertyInfo class constants, while doubles use
                // Double.class directly. The int at index 10 uses INTEGER_CLASS.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AllocationPriorityOrder";
                break;
            case 1:
                info.type = Double.class;
                info.name = "AppreciationRate";
                break;
            case 2:
                info.type = Double.class;
                info.name = "Credits";
                break;
            case 3:
                info.type = Double.class;
                info.name = "EscrowDeposit";
                break;
            case 4:
                info.type = Double.class;
                info.name = "ExpectedRate";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IdlCap";
                break;
            case 6:
                info.type = Double.class;
                info.name = "MipPaid";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ModelId";
                break;
            case 8:
                info.type = Double.class;
                info.name = "OriginationFee";
                break;
            case 9:
                info.type = Double.class;
                info.name = "PreviousMaxClaimAmount";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "ProgramResponseIndex";
                break;
            case 11:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ProgramResponseSetHECMAdjustable";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ProgramResponseSetHECMFixed";
                break;
            case 13:
                info.type = Double.class;
                info.name = "ServicingFee";
                break;
            case 14:
                info.type = Double.class;
                info.name = "ThirdPartyFees";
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
