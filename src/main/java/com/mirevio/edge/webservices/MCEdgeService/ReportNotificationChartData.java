package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Report and view counts of one day for the performance charts.
 */
public class ReportNotificationChartData implements KvmSerializable {
	public String viewDate;
	public int totalReports;
	public int totalViews;

	public ReportNotificationChartData() {
	}

	public ReportNotificationChartData(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("viewDate")) {
			Object obj = so.getProperty("viewDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				viewDate = j.toString();
			} else if (obj != null && obj instanceof String) {
				viewDate = (String) obj;
			}
		}
		if (so.hasProperty("totalReports")) {
			Object obj = so.getProperty("totalReports");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				totalReports = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				totalReports = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("totalViews")) {
			Object obj = so.getProperty("totalViews");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				totalViews = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				totalViews = ((Number) obj).intValue();
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return viewDate;
		case 1:
			return totalReports;
		case 2:
			return totalViews;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "viewDate";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "totalReports";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "totalViews";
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
