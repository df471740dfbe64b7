/*
 * Key/value string pair, set through either constructor, the two setters or the public fields.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class MCKeyValue{
    public String Key;
    public String Value;

    public void setKey(String data) {
        Key = data;
    }

    public void setValue(String data) {
        Value = data;
    }

    public MCKeyValue() {
    }

    /**
     * The parameters shadow the fields, hence this.
     */
    public MCKeyValue(String Key, String Value) {
        this.Key = Key;
        this.Value = Value;
    }
}
