/*
 * Plain holder for one county record: FIPS code, name, state and ZIP code.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class ArrayOfCounty {
    public String CountyFIPS;
    public String CountyName;
    public String StateCode;
    public String ZipCode;
}
