package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The user's recurring billing plan.
 */
public class RecurringPaymentPlanDTO implements KvmSerializable {
	public int recurringID;
	public double paymentAmount;
	public String nextPaymentDate;
	public String cCMonth;
	public String cCYear;

	public RecurringPaymentPlanDTO() {
	}

	public RecurringPaymentPlanDTO(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("recurringID")) {
			Object obj = so.getProperty("recurringID");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				recurringID = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				recurringID = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("paymentAmount")) {
			Object obj = so.getProperty("paymentAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				paymentAmount = Double.parseDouble(j.toString());
			} else if (obj != null && obj instanceof Number) {
				paymentAmount = ((Number) obj).doubleValue();
			}
		}
		if (so.hasProperty("nextPaymentDate")) {
			Object obj = so.getProperty("nextPaymentDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				nextPaymentDate = j.toString();
			} else if (obj != null && obj instanceof String) {
				nextPaymentDate = (String) obj;
			}
		}
		if (so.hasProperty("cCMonth")) {
			Object obj = so.getProperty("cCMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				cCMonth = j.toString();
			} else if (obj != null && obj instanceof String) {
				cCMonth = (String) obj;
			}
		}
		if (so.hasProperty("cCYear")) {
			Object obj = so.getProperty("cCYear");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				cCYear = j.toString();
			} else if (obj != null && obj instanceof String) {
				cCYear = (String) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return recurringID;
		case 1:
			return paymentAmount;
		case 2:
			return nextPaymentDate;
		case 3:
			return cCMonth;
		case 4:
			return cCYear;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "recurringID";
			break;
		case 1:
			info.type = Double.class;
			info.name = "paymentAmount";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nextPaymentDate";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cCMonth";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cCYear";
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
