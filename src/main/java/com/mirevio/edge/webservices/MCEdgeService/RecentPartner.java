/*
 * Reads a SOAP object describing a partner record into nine public fields and hands them back to
 * ksoap2 by position through KvmSerializable. Each property is fetched by its wire name and taken
 * either from a SoapPrimitive's text or from a value already typed as Number or String. The index
 * order 0 to 8 in getProperty matches getPropertyInfo, and getPropertyCount returns that count of
 * nine.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecentPartner implements KvmSerializable  {
	public  int partnerId;
	public  String company;
	public String firstName;
	public String lastName;
	public String email;
	public String lastUpdated;
	public int lastAnalysisId;
	public int contactId;
	public String analysisName;
	public RecentPartner(){
		super();
	}
	/**
	 * With a null c, or for any property that is absent or null, a field keeps its default of 0 or
	 * null. Each field is read on its own, so a partial object gives a partly filled record.
	 */
	public RecentPartner(SoapObject c){
		super();
		if (c==null)
			return;
		//partnerId
		if (c.hasProperty("partnerId")){
			Object o=c.getProperty("partnerId");
			// Integer.parseInt throws NumberFormatException on text that is not an integer, such
			// as "7.0". That exception leaves the constructor, so no object is returned.
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				partnerId= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
				// intValue narrows any Number, so a Double of 3.8 becomes 3.
				partnerId = ((Number)o).intValue();
			}
		}
		//company
		if (c.hasProperty("company")){
			Object o=c.getProperty("company");
			// A string arrives either wrapped in a SoapPrimitive, whose toString gives the text,
			// or as a plain String. A value of any other type is skipped.
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
			SoapPrimitive j=(SoapPrimitive) o;
			company= j.toString();
			} else if (o!=null && o instanceof String){
				company = (String)o;
			}
		}
		//firstname
		if (c.hasProperty("firstName")){
			Object o=c.getProperty("firstName");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				firstName= j.toString();
				} else if (o!=null && o instanceof String){
					firstName = (String)o;			
				
				}
		}
		//lastname
		if (c.hasProperty("lastName")){
			Object o=c.getProperty("lastName");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				lastName= j.toString();
				} else if (o!=null && o instanceof String){
					lastName = (String)o;
				}
		}
		//email
		if (c.hasProperty("email")){
			Object o=c.getProperty("email");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				email= j.toString();
				} else if (o!=null && o instanceof String){
					email = (String)o;
				}
		}
		//last updated
		if (c.hasProperty("lastUpdated")){
			Object o=c.getProperty("lastUpdated");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				lastUpdated= j.toString();
				} else if (o!=null && o instanceof String){
					lastUpdated = (String)o;				
				}
		}
		//lastAnalysisId
		if (c.hasProperty("LastAnalysisId")){
			// The wire name is spelled with a capital L, and case 6 of getPropertyInfo sends the
			// same spelling.
			Object o=c.getProperty("LastAnalysisId");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				lastAnalysisId= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
				lastAnalysisId = ((Number)o).intValue();
			}
		}

		//contactId
		if (c.hasProperty("contactId")){
			Object o=c.getProperty("contactId");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				contactId= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
				contactId = ((Number)o).intValue();
			}
		}
		//analysisName
		if (c.hasProperty("analysisName")){
			Object o=c.getProperty("analysisName");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				analysisName= j.toString();
				} else if (o!=null && o instanceof String){
					analysisName = (String)o;
				}
		}

	}
	@Override
	public Object getProperty(int arg0) {
		// Returns the boxed field for an index from 0 to 8 and null for any other index. The order
		// must match getPropertyInfo.
		switch(arg0){
		case 0:
			return partnerId;
		case 1:
			return company;
		case 2:
			return firstName;
		case 3:
			return lastName;
		case 4:
			return email;
		case 5:
			return lastUpdated;
		case 6:
			return lastAnalysisId;				
		case 7:
			return contactId;				
		case 8:
			return analysisName;				
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 9;
	}

	/**
	 * An index outside 0 to 8 sets nothing in info, and arg1 is not read.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "partnerId";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "company";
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
			info.name = "lastUpdated";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LastAnalysisId";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "analysisName";
			break;
		}
	}


	@Override
	public void setProperty(int arg0, Object arg1) {

	}
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {

	}

}
