/*
 * Holds one fee's display values as text. toString joins all six values with " / " and prints null
 * for any that are unset.
 */
package com.mirevio.edge.webservices.report;

public class Fee {
	public String FeeName;
	public String FeeTotal;
	public String PaidBy;
	public String AprFee;
	public String PrepaidEscrows;
	public String Financed;

	public String toString() {
		return FeeName + " / " + FeeTotal + " / " + PaidBy + " / " + AprFee + " / " + PrepaidEscrows + " / " + Financed;
	}
}
