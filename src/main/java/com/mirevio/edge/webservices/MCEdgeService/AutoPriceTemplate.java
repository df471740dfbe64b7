package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Default inputs for automatic product pricing of an identity.
 */
public class AutoPriceTemplate implements KvmSerializable {
	public int OBOriginatorId;
	public int FICO;
	public double DesiredPrice;
	public double DebtToIncomeRatio;
	public int DesiredLockPeriod;
	public int AutomatedUnderwritingSystem;
	public int IdentityId;
	public int IdentityType;
	public boolean isChanged;

	public AutoPriceTemplate() {
	}

	public AutoPriceTemplate(SoapObject so) {
		if (so == null)
			return;
		if (so.hasProperty("OBOriginatorId")) {
			Object obj = so.getProperty("OBOriginatorId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				OBOriginatorId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				OBOriginatorId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("FICO")) {
			Object obj = so.getProperty("FICO");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				FICO = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				FICO = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("DesiredPrice")) {
			Object obj = so.getProperty("DesiredPrice");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				DesiredPrice = Double.parseDouble(j.toString());
			} else if (obj != null && obj instanceof Number) {
				DesiredPrice = ((Number) obj).doubleValue();
			}
		}
		if (so.hasProperty("DebtToIncomeRatio")) {
			Object obj = so.getProperty("DebtToIncomeRatio");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				DebtToIncomeRatio = Double.parseDouble(j.toString());
			} else if (obj != null && obj instanceof Number) {
				DebtToIncomeRatio = ((Number) obj).doubleValue();
			}
		}
		if (so.hasProperty("DesiredLockPeriod")) {
			Object obj = so.getProperty("DesiredLockPeriod");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				DesiredLockPeriod = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				DesiredLockPeriod = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("AutomatedUnderwritingSystem")) {
			Object obj = so.getProperty("AutomatedUnderwritingSystem");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				AutomatedUnderwritingSystem = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				AutomatedUnderwritingSystem = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("IdentityId")) {
			Object obj = so.getProperty("IdentityId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				IdentityId = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				IdentityId = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("IdentityType")) {
			Object obj = so.getProperty("IdentityType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				IdentityType = Integer.parseInt(j.toString());
			} else if (obj != null && obj instanceof Number) {
				IdentityType = ((Number) obj).intValue();
			}
		}
		if (so.hasProperty("isChanged")) {
			Object obj = so.getProperty("isChanged");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
				SoapPrimitive j = (SoapPrimitive) obj;
				isChanged = Boolean.parseBoolean(j.toString());
			} else if (obj != null && obj instanceof Boolean) {
				isChanged = (Boolean) obj;
			}
		}
	}

	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return OBOriginatorId;
		case 1:
			return FICO;
		case 2:
			return DesiredPrice;
		case 3:
			return DebtToIncomeRatio;
		case 4:
			return DesiredLockPeriod;
		case 5:
			return AutomatedUnderwritingSystem;
		case 6:
			return IdentityId;
		case 7:
			return IdentityType;
		case 8:
			return isChanged;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 9;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "OBOriginatorId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "FICO";
			break;
		case 2:
			info.type = Double.class;
			info.name = "DesiredPrice";
			break;
		case 3:
			info.type = Double.class;
			info.name = "DebtToIncomeRatio";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DesiredLockPeriod";
			break;
		case 5:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "AutomatedUnderwritingSystem";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdentityId";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IdentityType";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "isChanged";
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
