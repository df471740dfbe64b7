/*
 * Turns a SOAP object describing a client record into eleven public fields and serves those fields
 * back to ksoap2 by index through KvmSerializable. The constructor looks up each property by its
 * wire name and accepts either a SoapPrimitive, parsed from its text, or a value already typed as
 * Number, String or Boolean. getProperty and getPropertyInfo list the same eleven properties in
 * the same order, 0 to 10, and getPropertyCount returns that count. Adding a field means changing
 * those three methods and the constructor together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RecentClient implements KvmSerializable  {
		public  int clientId;
		public  String firstName;
		public String lastName;
		public String email;
		public String lastUpdated;
		public int lastAnalysisId;
		public String referredBy;
		public int contactId;
		public boolean isRenter;
		public String analysisName;
		public boolean isClosed;
		public RecentClient(){
			super();
		}
		/**
		 * A null c returns at once, so every field keeps its default: 0 for the ids, null for the
		 * strings and false for the flags. A property that is absent or null also keeps its
		 * default, so a missing clientId reads the same as a clientId of 0.
		 */
		public RecentClient(SoapObject c){
			super();
			if (c==null)
				return;
			//clientId
			if (c.hasProperty("clientId")){
				Object o=c.getProperty("clientId");
				// getClass().equals matches SoapPrimitive exactly, so an instance of a subclass
				// takes neither branch and clientId stays 0. Integer.parseInt throws
				// NumberFormatException on text such as "12.5".
				if (o!=null && o.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j=(SoapPrimitive) o;
					clientId= Integer.parseInt(j.toString());
					} else if (o!=null && o instanceof Number){
					// Number covers any boxed numeric type, and intValue drops a fractional part:
					// a Double of 12.9 becomes 12.
					clientId = ((Number)o).intValue();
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
				// The wire name starts with a capital L, unlike the field. Case 5 of
				// getPropertyInfo uses the same spelling, so the two must change together.
				Object o=c.getProperty("LastAnalysisId");
				if (o!=null && o.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j=(SoapPrimitive) o;
					lastAnalysisId= Integer.parseInt(j.toString());
					} else if (o!=null && o instanceof Number){
					lastAnalysisId = ((Number)o).intValue();
				}
			}
			//referredBy
			if (c.hasProperty("referredBy")){
				Object o=c.getProperty("referredBy");
				if (o!=null && o.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) o;
				referredBy= j.toString();
				} else if (o!=null && o instanceof String){
					referredBy = (String)o;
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
			//isRenter
			if (c.hasProperty("isRenter")){
				Object o=c.getProperty("isRenter");
				if (o!=null && o.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j=(SoapPrimitive) o;
					// Boolean.parseBoolean gives true only for the text "true" in any letter case.
					// "1", "yes" or any other text gives false rather than an error.
					isRenter= Boolean.parseBoolean(j.toString());
					} else if (o!=null && o instanceof Boolean){
						isRenter = (boolean)o;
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
			//isClosed
			if (c.hasProperty("isClosed")){
				Object o=c.getProperty("isClosed");
				if (o!=null && o.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive j=(SoapPrimitive) o;
					isClosed= Boolean.parseBoolean(j.toString());
					} else if (o!=null && o instanceof Boolean){
					isClosed = (boolean)o;
				}
			}

		}
		@Override
		public Object getProperty(int arg0) {
			// Each case returns its field boxed, in the same order that getPropertyInfo names
			// them. An index outside 0 to 10 returns null.
			switch(arg0){
			case 0:
				return clientId;
			case 1:
				return firstName;
			case 2:
				return lastName;
			case 3:
				return email;
			case 4:
				return lastUpdated;
			case 5:
				return lastAnalysisId;				
			case 6:
				return referredBy;				
			case 7:
				return contactId;				
			case 8:
				return isRenter;				
			case 9:
				return analysisName;				
			case 10:
				return isClosed;				
						
			}
			return null;
		}

		@Override
		public int getPropertyCount() {
			return 11;
		}

		/**
		 * Fills in the name and type of the property at index. An unknown index leaves info
		 * unchanged, and the arg1 table is not read.
		 */
		@Override
		public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
			switch(index){
			case 0:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "clientId";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "firstName";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "lastName";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "email";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "lastUpdated";
				break;
			case 5:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "LastAnalysisId";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "referredBy";
				break;
			case 7:
				info.type = PropertyInfo.INTEGER_CLASS;
				info.name = "contactId";
				break;
			case 8:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isRenter";
				break;
			case 9:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "analysisName";
				break;
			case 10:
				info.type = PropertyInfo.BOOLEAN_CLASS;
				info.name = "isClosed";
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
