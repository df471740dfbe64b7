/*
 * One loan fee line: amount, percent and total, payer, ids and flags for APR, prepaid and
 * loan-amount handling. Its fields start lowercase, unlike most types here.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class MCLoanFeeItem {
    public boolean addToLoanAmount;
    public boolean aprFee;
    public boolean calcOnPropertyValue;
    public double feeAmount;
    public int feeItemCustomId;
    public int feeItemDefaultId;
    public int feeItemId;
    public String feeName;
    public double feePercent;
    public double feeTotal;
    public int loanFeeId;
    public int loanId;
    public String mcFeeName;
    public int paidBy;
    public String paidByName;
    public boolean prepaidFee;
    public String referenceId;
}
