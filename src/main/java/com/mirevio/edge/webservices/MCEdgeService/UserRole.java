/*
 * Holds one user's assignment to a role, with the role's group and name and its effective and
 * expiration dates, as exchanged with a SOAP service through ksoap2. On the wire the names are
 * capitalized, such as UserRoleId and RoleName, while the Java fields start in lower case; the
 * constructor and getPropertyInfo both use the capitalized form. getProperty, getPropertyInfo and
 * getPropertyCount share one index order from 0 to 6.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class UserRole implements KvmSerializable {
	public int userRoleId;
	public int userId;
	public int roleId;
	/**
	 * Both dates are kept as the raw strings the service sends; nothing parses or compares them
	 * here.
	 */
	public String effectiveDate;
	public String expirationDate;
	public String roleGroupName;
	public String roleName;
	
	public UserRole()
	{		
	}
	
	/**
	 * Absent or null properties keep 0 or null; numeric text that does not parse as an int throws
	 * NumberFormatException out of the constructor.
	 */
	public UserRole(SoapObject so) 
	{
		if (so == null)
			return;
		
		// The capitalized lookup name must stay identical to the one given for index 0 in
		// getPropertyInfo, or the value written and the value read would use different elements.
		if (so.hasProperty("UserRoleId")) {
			Object obj = so.getProperty("UserRoleId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.userRoleId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				// Only an Integer passes this unboxing cast; any other Number throws
				// ClassCastException.
				this.userRoleId = (int) obj;
			}
		}
		if (so.hasProperty("UserId")) {
			Object obj = so.getProperty("UserId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.userId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				this.userId = (int) obj;
			}
		}
		if (so.hasProperty("RoleId")) {
			Object obj = so.getProperty("RoleId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.roleId = Integer.parseInt(j.toString());
			}
			else if (obj != null && obj instanceof Number){
				this.roleId = (int) obj;
			}
		}
		if (so.hasProperty("EffectiveDate")) {
			Object obj = so.getProperty("EffectiveDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// The date text is copied as is, so its format is whatever the service produced.
				this.effectiveDate = j.toString();
			}
			else if (obj != null && obj instanceof String){
				this.effectiveDate = (String) obj;
			}
		}
		if (so.hasProperty("ExpirationDate")) {
			Object obj = so.getProperty("ExpirationDate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.expirationDate = j.toString();
			}
			else if (obj != null && obj instanceof String){
				this.expirationDate = (String) obj;
			}
		}
		if (so.hasProperty("RoleGroupName")) {
			Object obj = so.getProperty("RoleGroupName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.roleGroupName = j.toString();
			}
			else if (obj != null && obj instanceof String){
				this.roleGroupName = (String) obj;
			}
		}
		if (so.hasProperty("RoleName")) {
			Object obj = so.getProperty("RoleName");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				this.roleName = j.toString();
			}
			else if (obj != null && obj instanceof String){
				this.roleName = (String) obj;
			}
		}
	}
	
	@Override
	public String getInnerText() {
		return null;
	}
	
	@Override
	public void setInnerText(String s) {
		
	}
	
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
			case 0:
				return this.userRoleId;
			case 1:
				return this.userId;
			case 2:
				return this.roleId;
			case 3:
				return this.effectiveDate;
			case 4:
				return this.expirationDate;
			case 5:
				return this.roleGroupName;
			case 6:
				return this.roleName;
		}
		// Indexes outside 0 to 6 give null.
		return null;
	}
	
	@Override
	public int getPropertyCount() {
		// Seven, one per case in getProperty and getPropertyInfo.
		return 7;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
		// The Hashtable argument is unused, and an index outside 0 to 6 leaves info unchanged.
		switch(propertyIndex){
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "UserRoleId";
				break;
			case 1:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "UserId";
				break;
			case 2:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "RoleId";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "EffectiveDate";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "ExpirationDate";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "RoleGroupName";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "RoleName";
				break;
		}
	}

    /**
     * The empty body stores nothing; the SoapObject constructor or direct field writes are the
     * ways values get set.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
		
	}
	
 
}
