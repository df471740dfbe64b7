/*
 * Plain data holder for one report user: name, contact details, property address and description,
 * marketing and equal-housing flags, and profile data. It has no logic, and every field is public
 * and starts as null or false. Images are kept as raw byte arrays, with their file names and an
 * Integer list held in separate fields.
 */
package com.mirevio.edge.webservices.report;

import java.util.List;

public class ReportUser {
	public Integer UserId;
	    public String FirstName;
	    public String LastName;
	    public String Email;
	    public String Company;
	    public String Website;
	    public String License;
	    public String ContactAddress;
	    public String ContactCity;
	    public String ContactState;
	    public String ContactZip;
	    public String HomePhone;
	    public String Fax;
	    public String MobilePhone;
	    public String WorkPhone;
	    public byte[] Logo;
	    public byte[] HeadShotImage;
	    public String PropertyAddress;
	    public String PropertyCity;
	    public String PropertyState;
	    public String PropertyZip;
	    public List<String> propertyImageNames;
	    public String headShotFileName;
	    public String logoFileName;
	    public byte[] PropertyImage;
		public byte[] PropertyImage2;
	    public String PropertyDescription;
	    public String PropertySubDescription;
	    public boolean IsMarketing;
	    public boolean IsEqualHousing;
		public List<Integer> PropertyImages;

	// SS Profile Data
	public String SSProfileName;
	public String SSOrganizationName;
	public String SSApiKey;
}
