/*
 * Holds one row of an amortization schedule as public fields with no logic. Month numbers the row,
 * and the doubles carry the row's amounts. The Total, Reduction, Savings and Investment columns
 * are kept separately, so readers must choose the matching set.
 */
package com.mirevio.edge.webservices.report;

public class Amortization {
	public int Month;
	public double Balance;
	public double Rate;
	public double BlendRate;
	public double Payment;
	public double Interest;
	public double Principle;
	public double MIAmount;
	public double TotalPayment;
	public double TotalInterest;
	public double TotalPrinciple;
	public double TotalMIAmount;
	public double AccumulationTotal;
	public double AccumulationPayment;
	public double ReductionPayment;
	public double ReductionBalance;
	public double ReductionTotalPayment;
	public double ReductionInterest;
	public double ReductionPrinciple;
	public double ReductionMIAmount;
	public double ReductionTotalInterest;
	public double ReductionTotalPrinciple;
	public double ReductionTotalMIAmount;
	public double SavingsBalance;
	public double InvestmentBalance;
}
