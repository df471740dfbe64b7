package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A mortgage insurance provider enabled for the user.
 */
public class MIProvider implements KvmSerializable {
	public String MIProviderId;
	public int MIProviderType;

	public MIProvider() {
	}

	public MIProvider(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("MIProviderId")) {
			Object obj = so.getProperty("MIProviderId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				MIProviderId = j.toString();
			} else if (obj != null && obj instanceof String) {
				MIProviderId = (String) obj;
			}
		}
		if (so.hasProperty("MIProviderType")) {
			Object obj = so.getProperty("MIProviderType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				MIProviderType = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				MIProviderType = ((Number) obj).intValue();
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return MIProviderId;
		case 1:
			return MIProviderType;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MIProviderId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "MIProviderType";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
	}

	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {
	}
}
