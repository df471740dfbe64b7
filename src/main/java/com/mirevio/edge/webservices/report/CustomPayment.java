/*
 * Pairs a month with an amount, both kept as unparsed text.
 */
package com.mirevio.edge.webservices.report;

public class CustomPayment {
	public String Month;
	public String Amount;
}
