package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A person (client, partner or lead) with address and analysis; the "contact" of Client and Partner.
 */
public class Contact implements KvmSerializable {
	public int contactId;
	public int userId;
	public int leadId;
	public String firstName;
	public String middleName;
	public String lastName;
	public String email;
	public String homePhone;
	public String workPhone;
	public String mobilePhone;
	public String fax;
	public ContactAddress contactAddress;
	public Analysis analysis;
	public int edgeThemeId;
	public boolean shared;
	public String dateCreated;
	public String lastUpdated;

	public Contact() {
	}

	public Contact(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("contactId")) {
			Object obj = so.getProperty("contactId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				contactId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				contactId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("userId")) {
			Object obj = so.getProperty("userId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				userId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				userId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("leadId")) {
			Object obj = so.getProperty("leadId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				leadId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				leadId = ((Number) obj).intValue();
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
		if (so.hasProperty("middleName")) {
			Object obj = so.getProperty("middleName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				middleName = j.toString();
			} else if (obj != null && obj instanceof String) {
				middleName = (String) obj;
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
		if (so.hasProperty("homePhone")) {
			Object obj = so.getProperty("homePhone");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				homePhone = j.toString();
			} else if (obj != null && obj instanceof String) {
				homePhone = (String) obj;
			}
		}
		if (so.hasProperty("workPhone")) {
			Object obj = so.getProperty("workPhone");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				workPhone = j.toString();
			} else if (obj != null && obj instanceof String) {
				workPhone = (String) obj;
			}
		}
		if (so.hasProperty("mobilePhone")) {
			Object obj = so.getProperty("mobilePhone");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				mobilePhone = j.toString();
			} else if (obj != null && obj instanceof String) {
				mobilePhone = (String) obj;
			}
		}
		if (so.hasProperty("fax")) {
			Object obj = so.getProperty("fax");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				fax = j.toString();
			} else if (obj != null && obj instanceof String) {
				fax = (String) obj;
			}
		}
		if (so.hasProperty("contactAddress")) {
			Object obj = so.getProperty("contactAddress");
			if (obj instanceof SoapObject)
				contactAddress = new ContactAddress((SoapObject) obj);
		}
		if (so.hasProperty("analysis")) {
			Object obj = so.getProperty("analysis");
			if (obj instanceof SoapObject)
				analysis = new Analysis((SoapObject) obj);
		}
		if (so.hasProperty("edgeThemeId")) {
			Object obj = so.getProperty("edgeThemeId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				edgeThemeId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				edgeThemeId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("shared")) {
			Object obj = so.getProperty("shared");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				shared = Boolean.parseBoolean(j.toString());
			} else if (obj != null && obj instanceof Boolean) {
				shared = (Boolean) obj;
			}
		}
		if (so.hasProperty("dateCreated")) {
			Object obj = so.getProperty("dateCreated");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				dateCreated = j.toString();
			} else if (obj != null && obj instanceof String) {
				dateCreated = (String) obj;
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
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return contactId;
		case 1:
			return userId;
		case 2:
			return leadId;
		case 3:
			return firstName;
		case 4:
			return middleName;
		case 5:
			return lastName;
		case 6:
			return email;
		case 7:
			return homePhone;
		case 8:
			return workPhone;
		case 9:
			return mobilePhone;
		case 10:
			return fax;
		case 11:
			return contactAddress;
		case 12:
			return analysis;
		case 13:
			return edgeThemeId;
		case 14:
			return shared;
		case 15:
			return dateCreated;
		case 16:
			return lastUpdated;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 17;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "userId";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "leadId";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "middleName";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "homePhone";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "workPhone";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mobilePhone";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fax";
			break;
		case 11:
			info.type = ContactAddress.class;
			info.name = "contactAddress";
			break;
		case 12:
			info.type = Analysis.class;
			info.name = "analysis";
			break;
		case 13:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "edgeThemeId";
			break;
		case 14:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "shared";
			break;
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dateCreated";
			break;
		case 16:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastUpdated";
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
