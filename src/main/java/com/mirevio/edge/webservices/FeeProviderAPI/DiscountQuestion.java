/*
 * One discount question; every field, Required included, is a plain string.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class DiscountQuestion {
    public String DiscountType;
    public String Format;
    public String Key;
    public String Name;
    public String Required;
    public String Type;
    public String Value;
}
