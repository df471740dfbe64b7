/*
 * Fee quote reply: loan fee items and mortgage insurance amounts, discount availability with its
 * questions, request criteria as name/value pairs, errors and status.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class GetFeesResult {
    public List<MCRequestCriteria> Criteria;
    public String Disclaimer;
    public boolean DiscountApplied;
    public boolean DiscountAvailable;
    public List<DiscountQuestion> DiscountQuestions;
    public List<MCError> Errors;
    public List<MCLoanFeeItem> LoanFees;
    public double MIAmount;
    public int PerdiemDays;
    public String SmartGFEId;
    public int StatusCode;
    public String StatusMessage;
    public String TransactionId;
    public double UpfrontMIPAmount;
}
