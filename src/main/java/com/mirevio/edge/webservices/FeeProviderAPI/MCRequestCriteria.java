/*
 * A name/value string pair describing one request criterion.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class MCRequestCriteria {
    public String Name;
    public String Value;
}
