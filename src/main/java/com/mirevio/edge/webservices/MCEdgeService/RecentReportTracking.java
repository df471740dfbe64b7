/*
 * Holds one report-view record read from a SOAP object: the person it concerns, the analysis and
 * report, when it was last viewed and how many times. The constructor copies ten named properties
 * into public fields, parsing SoapPrimitive text or taking values already typed as String or
 * Number. ksoap2 reads the same fields back by index through getProperty and getPropertyInfo. Here
 * the name strings come first in that order, so index 0 is firstName rather than an id.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecentReportTracking implements KvmSerializable  {
	public String firstName;
	public String lastName;
	public int contactId;
	public int analysisId;
	public int analysisType;
	public String analysisName;
	public int reportType;
	public String lastViewed;
	public int viewCount;
	public String reportGUID;
	public RecentReportTracking(){
		super();
	}
	/**
	 * Returns early on a null c, leaving the strings null and the numbers 0. A property that is
	 * absent or null likewise keeps its default.
	 */
	public RecentReportTracking(SoapObject c){
		super();
		if (c==null)
			return;
		//firstname
		if (c.hasProperty("firstName")){
			Object o=c.getProperty("firstName");
			// The exact-class test lets only a SoapPrimitive itself through, and its toString
			// gives the text value.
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
		//analysisId
		if (c.hasProperty("analysisId")){
			Object o=c.getProperty("analysisId");
			// Integer.parseInt rejects text that is out of int range or has a decimal point, and
			// the NumberFormatException leaves the constructor.
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				analysisId= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
					analysisId = ((Number)o).intValue();
				}
		}
		//analysisType
		if (c.hasProperty("analysisType")){
			// analysisType and reportType are read as plain ints; this class gives no meaning to
			// their values.
			Object o=c.getProperty("analysisType");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				analysisType= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
				        analysisType = ((Number)o).intValue();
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

		//reportType
		if (c.hasProperty("reportType")){
			Object o=c.getProperty("reportType");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				reportType= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
				reportType = ((Number)o).intValue();
			}
		}
		//lastViewed
		if (c.hasProperty("lastViewed")){
			Object o=c.getProperty("lastViewed");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				lastViewed= j.toString();
				} else if (o!=null && o instanceof String){
					lastViewed = (String)o;
				}
		}
		//viewCount
		if (c.hasProperty("viewCount")){
			Object o=c.getProperty("viewCount");
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				// Text such as "42" parses to 42, and a Number such as a Long of 42 is narrowed
				// with intValue.
				viewCount= Integer.parseInt(j.toString());
				} else if (o!=null && o instanceof Number){
					viewCount = ((Number)o).intValue();
				}
		}
		//reportGUID
		if (c.hasProperty("reportGUID")){
			Object o=c.getProperty("reportGUID");
			// reportGUID and lastViewed are kept as raw text; no GUID or date parsing is done
			// here.
			if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				reportGUID= j.toString();
				} else if (o!=null && o instanceof String){
					reportGUID = (String)o;
			}
		}
	}
	
	@Override
	public Object getProperty(int arg0) {
		// The index order here, from 0 for firstName to 9 for reportGUID, must match
		// getPropertyInfo and the count of 10. Any other index returns null.
		switch(arg0){
		case 0:
			return firstName;
		case 1:
			return lastName;
		case 2:
			return contactId;
		case 3:
			return analysisId;
		case 4:
			return analysisType;
		case 5:
			return analysisName;				
		case 6:
			return reportType;				
		case 7:
			return lastViewed;				
		case 8:
			return viewCount;				
		case 9:
			return reportGUID;				
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 10;
	}

	/**
	 * Sets the name and type for index. An index outside 0 to 9 leaves info as it was passed in,
	 * and arg1 is not read.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "firstName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastName";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "contactId";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisId";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "analysisType";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "analysisName";
			break;
		case 6:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "reportType";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "lastViewed";
			break;
		case 8:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "viewCount";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "reportGUID";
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
