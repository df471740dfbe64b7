/*
 * Holds an error report read from a SOAP message: an extension-data block, a message text and an
 * error flag. It exposes them through ksoap2's KvmSerializable at indices 0 to 2, the same order
 * the constructor reads them in.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class SMSError implements KvmSerializable 
{
	public ExtensionDataObject extensionData ;
	public String errorMessage;
	public boolean hasError;

	public SMSError()
	{
	}
	
	/**
	 * Missing elements leave extensionData and errorMessage null and hasError false, so a message
	 * without a HasError element reads as having no error.
	 */
	public SMSError(SoapObject soapObject)
	{
		if (soapObject == null)
			return;
		if (soapObject.hasProperty("ExtensionData"))
		{
			// ExtensionData is taken to be a nested SoapObject and passed whole to the
			// ExtensionDataObject constructor.
			SoapObject j = (SoapObject)soapObject.getProperty("ExtensionData");
			this.extensionData = new ExtensionDataObject(j);
		}
		if (soapObject.hasProperty("ErrorMessage"))
		{
			Object obj = soapObject.getProperty("ErrorMessage");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				this.errorMessage = j.toString();
			}
			else if (obj!= null && obj instanceof String){
				this.errorMessage = (String) obj;
			}
		}
		if (soapObject.hasProperty("HasError"))
		{
			Object obj = soapObject.getProperty("HasError");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean makes "true" or "TRUE" set the flag, while any other text,
				// such as "1", clears it.
				this.hasError = Boolean.parseBoolean(j.toString());
			}
			else if (obj!= null && obj instanceof Boolean){
				this.hasError = (Boolean) obj;
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return this.extensionData;
		case 1:
			return this.errorMessage;
		case 2:
			return this.hasError;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	/**
	 * Names and order match both getProperty and the constructor: index 0 is ExtensionData, 1 is
	 * ErrorMessage and 2 is HasError. Any other index leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info) {
		switch(index)
        {
            case 0:
                info.type = ExtensionDataObject.class ;
                info.name = "ExtensionData";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ErrorMessage";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "HasError";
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
