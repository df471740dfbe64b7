package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One analysis of a client or partner in a user's analysis list.
 */
public class UserAnalysis implements KvmSerializable {
	public int analysisId;
	public int contactId;
	public String firstName;
	public String lastName;
	public String email;
	public String analysisName;
	public String lastUpdated;
	public String applicationName;
	public int closedLoanProductId;
	public boolean IsViewed;

	public UserAnalysis() {
	}

	public UserAnalysis(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("analysisId")) {
			Object obj = so.getProperty("analysisId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				analysisId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				analysisId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("contactId")) {
			Object obj = so.getProperty("contactId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				contactId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				contactId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("firstName")) {
			Object obj = so.getProperty("firstName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				firstName = j.toString();
			} else if (obj != null && obj instanceof String) {
				firstName = (String) obj;
			}
		}
		if (so.hasProperty("lastName")) {
			Object obj = so.getProperty("lastName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				lastName = j.toString();
			} else if (obj != null && obj instanceof String) {
				lastName = (String) obj;
			}
		}
		if (so.hasProperty("email")) {
			Object obj = so.getProperty("email");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				email = j.toString();
			} else if (obj != null && obj instanceof String) {
				email = (String) obj;
			}
		}
		if (so.hasProperty("analysisName")) {
			Object obj = so.getProperty("analysisName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				analysisName = j.toString();
			} else if (obj != null && obj instanceof String) {
				analysisName = (String) obj;
			}
		}
		if (so.hasProperty("lastUpdated")) {
			Object obj = so.getProperty("lastUpdated");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				lastUpdated = j.toString();
			} else if (obj != null && obj instanceof String) {
				lastUpdated = (String) obj;
			}
		}
		if (so.hasProperty("applicationName")) {
			Object obj = so.getProperty("applicationName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				applicationName = j.toString();
			} else if (obj != null && obj instanceof String) {
				applicationName = (String) obj;
			}
		}
		if (so.hasProperty("closedLoanProductId")) {
			Object obj = so.getProperty("closedLoanProductId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				closedLoanProductId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				closedLoanProductId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("IsViewed")) {
			Object obj = so.getProperty("IsViewed");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				IsViewed = Boolean.parseBoolean(j.toString());
			} else if (obj != null && obj instanceof Boolean) {
				IsViewed = (Boolean) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return analysisId;
		case 1:
			return contactId;
		case 2:
			return firstName;
		case 3:
			return lastName;
		case 4:
			return email;
		case 5:
			return analysisName;
		case 6:
			return lastUpdated;
		case 7:
			return applicationName;
		case 8:
			return closedLoanProductId;
		case 9:
			return IsViewed;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 10;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "analysisName";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastUpdated";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "applicationName";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "closedLoanProductId";
			break;
		case 9:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsViewed";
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
