/*
 * Gathers the loan, property, agent and session details for a fee quote and turns them into JSON.
 * A caller fills the fifty-one public fields, either directly or through setFeesRequest, then
 * calls getJsonString, which serializes them with Gson under keys equal to the field names. The
 * TaxQuestions list uses the same TaxQuestion type that GetFeeQuestionsResult returns.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

import java.util.List;

public class GetFeesRequest {

    /**
     * Field names double as JSON keys, so renaming one changes the request payload.
     */
    public String Address;
    public int AgentClientId;
    public int AgentOfficeId;
    public double AmountFinanced;
    public int AnalysisId;
    public int BorrowerCount;
    public double CLTV;
    public String City;
    public String CountyFIPS;
    public String CountyName;
    public String DevelopmentType;
    public int DiscountType;
    public int FeeProviderType;
    public int FinancedUnits;
    public int Impounds;
    public double InterestRate;
    public boolean Is203K;
    public boolean IsCEMA;
    public boolean IsConstruction;
    public boolean IsHELOC;
    public boolean IsJumboLoan;
    public boolean IsPlannedUnitDevelopment;
    public boolean IsRefi;
    public boolean IsRefinanceCashOut;
    public boolean IsRefinanceStreamline;
    public double LTV;
    public double LoanAmount;
    public int LoanType;
    public int LotSizeSquareFeet;
    public boolean NewSubordinateFinancing;
    public int NumberOfExistingLiens;
    public int NumberOfSubordination;
    public int OrganizationId;
    public double PayOffAmount;
    public int PropertyType;
    public double PropertyValue;
    public double PurchasePrice;
    public double RehabilitationCost;
    public int ResidenceType;
    public String SessionId;
    public String State;
    public double SubordinateFinancingAmount;
    public List<TaxQuestion> TaxQuestions;
    public int Term;
    public String TownshipName;
    public String TransactionType;
    public int TrustDeed;
    public int UpfrontPremiumType;
    public String UserId;
    public int WaterQualityScanType;
    public String ZipCode;

    /**
     * Leaves every field at its default: null for strings and the list, 0 or 0.0 for numbers,
     * false for flags.
     */
    public GetFeesRequest() {
    }

    /**
     * Takes fifty-one positional arguments whose order does not match the field order: the agent
     * ids come second and third, and Term through BorrowerCount come last after zipCode. Many
     * neighbours share a type, so a misplaced int, double or boolean still compiles and lands in
     * the wrong field.
     */
    public void setFeesRequest(String address, int AgentClientId, int AgentOfficeId, int analysisId, String city, String countyFIPS,
                              String CountyName, int DiscountType, int feeProviderType, boolean is203K, boolean isCEMA, boolean isConstruction,
                              boolean isHELOC, boolean isJumboLoan, boolean isPlannedUnitDevelopment, boolean isRefi, boolean isRefinanceCashOut,
                              boolean isRefinanceStreamline, double loanAmount, int loanType, int lotSizeSquareFeet, boolean newSubordinateFinancing,
                              int numberOfExistingLiens, int numberOfSubordination, int organizationId, int propertyType, double propertyValue,
                              double purchasePrice, double rehabilitationCost, int residenceType, String SessionId, String state,
                              double subordinateFinancingAmount, List<TaxQuestion> taxQuestions, String TownshipName, int trustDeed, int upfrontPremiumType,
                              String userId, int waterQualityScanType, String zipCode, int Term, double LTV, double CLTV, double AmountFinanced,
                              double InterestRate, int FinancedUnits, double PayOffAmount, int Impounds, String DevelopmentType,
                              String TransactionType, int BorrowerCount) {
        // Parameters whose names start lowercase differ from the capitalized fields, so plain
        // assignment reaches the field.
        Address = address;
        AnalysisId = analysisId;
        City = city;
        CountyFIPS = countyFIPS;
        FeeProviderType = feeProviderType;
        Is203K = is203K;
        IsCEMA = isCEMA;
        IsConstruction = isConstruction;
        IsHELOC = isHELOC;
        IsJumboLoan = isJumboLoan;
        IsPlannedUnitDevelopment = isPlannedUnitDevelopment;
        IsRefi = isRefi;
        IsRefinanceCashOut = isRefinanceCashOut;
        IsRefinanceStreamline = isRefinanceStreamline;
        LoanAmount = loanAmount;
        LoanType = loanType;
        LotSizeSquareFeet = lotSizeSquareFeet;
        NewSubordinateFinancing = newSubordinateFinancing;
        NumberOfExistingLiens = numberOfExistingLiens;
        NumberOfSubordination = numberOfSubordination;
        OrganizationId = organizationId;
        PropertyType = propertyType;
        PropertyValue = propertyValue;
        PurchasePrice = purchasePrice;
        RehabilitationCost = rehabilitationCost;
        ResidenceType = residenceType;
        State = state;
        SubordinateFinancingAmount = subordinateFinancingAmount;
        // The list is stored by reference, so later edits by the caller change what getJsonString
        // emits.
        TaxQuestions = taxQuestions;
        TrustDeed = trustDeed;
        UpfrontPremiumType = upfrontPremiumType;
        UserId = userId;
        WaterQualityScanType = waterQualityScanType;
        ZipCode = zipCode;

        // These parameters carry exactly the field names and shadow them; this. is required, since
        // CountyName = CountyName would only assign the parameter to itself and leave the field
        // null.
        this.AgentClientId = AgentClientId;
        this.AgentOfficeId = AgentOfficeId;
        this.CountyName = CountyName;
        this.SessionId = SessionId;
        this.TownshipName = TownshipName;
        this.DiscountType = DiscountType;
        this.Term = Term;
        this.LTV = LTV;
        this.CLTV = CLTV;
        this.AmountFinanced = AmountFinanced;
        this.InterestRate = InterestRate;
        this.FinancedUnits = FinancedUnits;
        this.PayOffAmount = PayOffAmount;
        this.Impounds = Impounds;
        this.DevelopmentType = DevelopmentType;
        this.TransactionType = TransactionType;
        this.BorrowerCount = BorrowerCount;
    }

    /**
     * Null strings and a null TaxQuestions list are left out; every number and flag is written, so
     * an unset Term appears as 0 and IsCEMA as false. A new Gson is built on each call.
     */
    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
