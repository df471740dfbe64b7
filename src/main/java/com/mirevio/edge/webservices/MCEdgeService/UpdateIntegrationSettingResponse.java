package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Outcome of updating or clearing an integration setting.
 */
public class UpdateIntegrationSettingResponse implements KvmSerializable {
	public boolean HasError;

	public UpdateIntegrationSettingResponse() {
	}

	public UpdateIntegrationSettingResponse(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("HasError")) {
			Object obj = so.getProperty("HasError");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				HasError = Boolean.parseBoolean(j.toString());
			} else if (obj != null && obj instanceof Boolean) {
				HasError = (Boolean) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return HasError;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 1;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "HasError";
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
