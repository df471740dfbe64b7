package com.mirevio.edge.webservices.report;

/**
 * This class is used to store Payment Stream details present in the Report.
 *
 */
public class PaymentStream {
    public String PaymentNum;
    public String PaymentAmount;
    public String InterestRate;
    public String EndBalance;

    @Override
    public String toString() {
        // Joins the four fields with " / " in declaration order; a null field prints as null.
        return PaymentNum + " / "+ PaymentAmount + " / " + InterestRate + " / "+ EndBalance;
    }
}
