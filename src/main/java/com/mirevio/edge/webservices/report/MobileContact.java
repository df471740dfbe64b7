/*
 * Carries a contact's personal, company and property details, plus image bytes and file names, as
 * public fields with no methods, so any code holding a reference reads or replaces values
 * directly.
 */
package com.mirevio.edge.webservices.report;

import java.util.List;

public class MobileContact {
	
	/**
	 * Integer rather than int, so an unset id is null instead of 0; the two boolean flags below
	 * default to false.
	 */
	public Integer UserId;
	public String FirstName;
	public String LastName;
	public String MobilePhone;
	public byte[] HeadShotImage;
	public String headShotFileName;
	public String PropertyAddress;
	public String PropertyCity;
	public String PropertyState;
	public String PropertyZip;
	public String PropertyDescription;
	public String PropertySubDescription;
	public String Company;
	public String ContactAddress;
	public String ContactCity;
	public String ContactState;
	public String ContactZip;
	public String License;
	public String WorkPhone;
	public String Fax;
	public String Email;
	public String Website;
	public byte[] Logo;
	public String logoFileName;
	public byte[] PropertyImage;
	public byte[] PropertyImage2;
	public List<Integer> PropertyImages;
	public List<String> propertyImageNames;
	public boolean IsEqualHousing;
	public String HomePhone;
	public boolean IsMarketing;
	public String SSApiKey;
	public String SSOrganizationName;
	public String SSProfileName;

}
