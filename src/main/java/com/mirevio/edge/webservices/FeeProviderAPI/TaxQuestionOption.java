/*
 * One selectable option of a tax question: name and value.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class TaxQuestionOption {
    public String Name;
    public String Value;
}
