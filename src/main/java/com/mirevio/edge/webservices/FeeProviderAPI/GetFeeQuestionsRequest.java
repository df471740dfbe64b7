/*
 * Describes a property and loan for a fee question lookup: setFeeQuestionsRequest copies its
 * nineteen arguments into the matching public fields, and getJsonString turns them into a JSON
 * object keyed by those field names.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetFeeQuestionsRequest {

    public String Address;
    public String City;
    public String CountyFIPS;
    public String CountyName;
    public String DevelopmentType;
    public int FeeProviderType;
    public boolean Is203K;
    public boolean IsRefi;
    public double LoanAmount;
    public int LoanType;
    public int PropertyType;
    public double PropertyValue;
    public double PurchasePrice;
    public int ResidenceType;
    public String State;
    public String TransactionType;
    public int UpfrontPremiumType;
    public String UserId;
    public String ZipCode;

    public GetFeeQuestionsRequest() {
    }

    /**
     * Arguments are positional and several neighbours share a type, so swapping two doubles such
     * as propertyValue and purchasePrice still compiles but sends wrong values.
     */
    public void setFeeQuestionsRequest(
            String address,
            String city,
            String countyFIPS,
            String CountyName,
            String DevelopmentType,
            int feeProviderType,
            boolean is203K,
            boolean isRefi,
            double loanAmount,
            int loanType,
            int propertyType,
            double propertyValue,
            double purchasePrice,
            int residenceType,
            String state,
            String TransactionType,
            int upfrontPremiumType,
            String userId,
            String zipCode
    ) {
        Address = address;
        City = city;
        // CountyName, DevelopmentType and TransactionType shadow their fields, so they need this.;
        // the other parameters start lowercase and assign directly.
        this.CountyName = CountyName;
        this.DevelopmentType = DevelopmentType;
        CountyFIPS = countyFIPS;
        FeeProviderType = feeProviderType;
        Is203K = is203K;
        IsRefi = isRefi;
        LoanAmount = loanAmount;
        LoanType = loanType;
        PropertyType = propertyType;
        PropertyValue = propertyValue;
        PurchasePrice = purchasePrice;
        ResidenceType = residenceType;
        State = state;
        this.TransactionType = TransactionType;
        UpfrontPremiumType = upfrontPremiumType;
        UserId = userId;
        ZipCode = zipCode;
    }

    /**
     * Unset strings drop out of the JSON, while ints, doubles and booleans still appear as 0, 0.0
     * or false.
     */
    public String getJsonString() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
