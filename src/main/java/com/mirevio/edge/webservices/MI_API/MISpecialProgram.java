package com.mirevio.edge.webservices.MI_API;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * An MI special program offered by the provider.
 */
public class MISpecialProgram implements KvmSerializable {
	public int SpecialProgramId;
	public String SpecialProgramName;

	public MISpecialProgram() {
	}

	public MISpecialProgram(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("SpecialProgramId")) {
			Object obj = so.getProperty("SpecialProgramId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				SpecialProgramId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				SpecialProgramId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("SpecialProgramName")) {
			Object obj = so.getProperty("SpecialProgramName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				SpecialProgramName = j.toString();
			} else if (obj != null && obj instanceof String) {
				SpecialProgramName = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return SpecialProgramId;
		case 1:
			return SpecialProgramName;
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
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "SpecialProgramId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "SpecialProgramName";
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
