/*
 * Wraps one nested model snapshot for ksoap2 SOAP exchange. It builds the snapshot from the
 * reverseModelSnapshot child of the incoming SoapObject and exposes it as the single serializable
 * property at index 0.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ReverseDetails implements KvmSerializable
{
	// Member Variables
	public MCModelSnapshotResponse reverseModelSnapshot;

	// Deserialization Constructors
	public ReverseDetails()
	{
		// Intentionally Blank
	}

	public ReverseDetails(SoapObject soapObject)
	{
		if (soapObject == null)
			return;

		if (soapObject.hasProperty("reverseModelSnapshot"))
		{
			// A present property must be a SoapObject, or the cast throws ClassCastException. When
			// the property is absent, the field stays null and getProperty returns null for index
			// 0.
			SoapObject obj = (SoapObject)soapObject.getProperty("reverseModelSnapshot");
			reverseModelSnapshot = new MCModelSnapshotResponse(obj);
		}
	}

	//    Object Functions
	@Override
	public Object getProperty(int propertyIndex)
	{
		switch (propertyIndex)
		{
		case 0:
			return reverseModelSnapshot;

		}
		return null;
	}

	@Override
	public int getPropertyCount()
	{
		return 1;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, @SuppressWarnings("rawtypes") Hashtable arg1, PropertyInfo info)
	{
		switch (propertyIndex)
		{
		case 0:
			// The type is the nested class itself rather than a primitive marker, and the name
			// matches the element the constructor reads.
			info.type = MCModelSnapshotResponse.class;
			info.name = "reverseModelSnapshot";
			break;
		default:
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1)
	{
		// Not Implemented
	}
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
		// Not Implemented
	}
}
