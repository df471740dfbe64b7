package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Edit session of an analysis; LockUserName names the user holding the lock.
 */
public class AnalysisSessionResult implements KvmSerializable {
	public int AnalysisSessionId;
	public String LockUserName;

	public AnalysisSessionResult() {
	}

	public AnalysisSessionResult(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("AnalysisSessionId")) {
			Object obj = so.getProperty("AnalysisSessionId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				AnalysisSessionId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				AnalysisSessionId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("LockUserName")) {
			Object obj = so.getProperty("LockUserName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				LockUserName = j.toString();
			} else if (obj != null && obj instanceof String) {
				LockUserName = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return AnalysisSessionId;
		case 1:
			return LockUserName;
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
			info.name = "AnalysisSessionId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "LockUserName";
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
