/*
 * Holds one loan record for SOAP exchange through ksoap2. The SoapObject constructor fills it by
 * looking up each child element by name, turning wire text into int, boolean, double or String, or
 * handing nested elements to the matching nested type. Going the other way, getPropertyCount,
 * getPropertyInfo and getProperty form a table indexed 0 to 82: for each index, getPropertyInfo
 * gives the element name and type and getProperty gives the value. The constructor, both switches
 * and the field list use the same order, and the count and indices must stay in step. setProperty
 * and setInnerText do nothing, so values reach the fields only through that constructor or by
 * direct field writes.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implementing KvmSerializable lets ksoap2 walk the object by index rather than by reflection. All
 * state lives in public fields, which callers may read and assign directly.
 */
public class Loan implements KvmSerializable {

  /**
   * Leaves every field at its Java default: 0 for int fields, 0.0 for double fields, false for
   * boolean fields and null for String, list and nested-object fields. A caller building a request
   * sets the needed fields before the object is serialized.
   */
  public Loan() {
  }


  /**
   * Each property block is independent and keyed by element name, so the order of children inside
   * the SoapObject does not matter. A missing element leaves its field at the default, and a
   * present but null value is skipped as well. A block that throws stops the whole constructor, so
   * any field after it is never reached.
   */
  public Loan(SoapObject soapObject) {
    // A null source gives the same all-default object as the no-arg constructor instead of failing
    // on the first hasProperty call.
    if (soapObject == null)
      return;
    // Checking hasProperty first means an absent element is skipped rather than looked up. The
    // same guard-then-read shape repeats for every field below.
    if (soapObject.hasProperty("loanId")) {
      Object obj = soapObject.getProperty("loanId");
      // Values parsed from the wire arrive as SoapPrimitive, whose text is parsed. Values that are
      // already boxed Java objects take the second branch. The first branch compares the class
      // exactly with equals, so it matches only SoapPrimitive itself and not a subclass.
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        // Integer.parseInt needs plain integer text. For example, "1024" gives 1024, but "1024.0",
        // an empty string or surrounding spaces throw NumberFormatException. That exception leaves
        // the constructor, so no Loan is produced for that input.
        loanId = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        // The boxed value is cast to Integer and unboxed into the int field.
        loanId = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("isRefi")) {
      Object obj = soapObject.getProperty("isRefi");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        // Boolean.parseBoolean gives true only for the text "true" in any letter case. For
        // example, "True" gives true, while "1", "yes" and "" all give false and never throw. The
        // boolean fields below therefore quietly become false on any other spelling.
        isRefi = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isRefi = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("isExisting")) {
      Object obj = soapObject.getProperty("isExisting");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        isExisting = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isExisting = (Boolean) obj;
      }
    }
    // The element name is used exactly as written here and must match the key written at index 3
    // in getPropertyInfo, so the value goes out under the same name it came in with.
    if (soapObject.hasProperty("fha_VA")) {
      Object obj = soapObject.getProperty("fha_VA");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        fha_VA = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        fha_VA = (Boolean) obj;
      }
    }
    // trustDeed is read as an integer, so its text must parse with Integer.parseInt like loanId.
    if (soapObject.hasProperty("trustDeed")) {
      Object obj = soapObject.getProperty("trustDeed");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        trustDeed = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        trustDeed = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("purchasePriceOrPropertyValue")) {
      Object obj = soapObject.getProperty("purchasePriceOrPropertyValue");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        // Double.parseDouble accepts decimal and exponent forms and trims surrounding whitespace.
        // For example, "350000.50" gives 350000.5 and "3.5E5" gives 350000.0. Empty or non-numeric
        // text throws NumberFormatException out of the constructor.
        purchasePriceOrPropertyValue = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        purchasePriceOrPropertyValue = (Double) obj;
      }
    }
    // loanAmount is stored exactly as received. Nothing in this class recomputes it from the
    // price, down payment or any of the add-to-loan-amount flags read later.
    if (soapObject.hasProperty("loanAmount")) {
      Object obj = soapObject.getProperty("loanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        loanAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        loanAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("currentBalance")) {
      Object obj = soapObject.getProperty("currentBalance");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        currentBalance = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        currentBalance = (Double) obj;
      }
    }
    if (soapObject.hasProperty("loanType")) {
      Object obj = soapObject.getProperty("loanType");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        loanType = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        loanType = (Integer) obj;
      }
    }
    // The rate is kept exactly as sent, with no scaling. For example, "6.25" is stored as 6.25 and
    // is written back unchanged at index 9.
    if (soapObject.hasProperty("interestRate")) {
      Object obj = soapObject.getProperty("interestRate");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        interestRate = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        interestRate = (Double) obj;
      }
    }
    // term, interestOnlyMonth and balloonMonth are whole-number counts parsed with
    // Integer.parseInt, so fractional text such as "360.0" makes the constructor throw.
    if (soapObject.hasProperty("term")) {
      Object obj = soapObject.getProperty("term");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        term = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        term = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("interestOnlyMonth")) {
      Object obj = soapObject.getProperty("interestOnlyMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        interestOnlyMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        interestOnlyMonth = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("balloonMonth")) {
      Object obj = soapObject.getProperty("balloonMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        balloonMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        balloonMonth = (Integer) obj;
      }
    }
    // The only date-like field is kept as raw text, with no parsing or validation. Whatever format
    // the service sends is stored and returned unchanged at index 13.
    if (soapObject.hasProperty("firstPaymentDate")) {
      Object obj = soapObject.getProperty("firstPaymentDate");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        firstPaymentDate = j.toString();
      } else if (obj != null && obj instanceof String) {
        // A value that is already a String is stored as is. Any other non-SoapPrimitive type
        // leaves firstPaymentDate null.
        firstPaymentDate  = (String) obj;
      }
    }
    if (soapObject.hasProperty("hazardAmount")) {
      Object obj = soapObject.getProperty("hazardAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        hazardAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        hazardAmount = (Double) obj;
      }
    }
    // hazardAmount and hazardPercent are read independently, and this class never derives one from
    // the other. Both can be non-zero at the same time. The same holds for the mi, property tax,
    // upfront MIP, down payment and minimum payment pairs.
    if (soapObject.hasProperty("hazardPercent")) {
      Object obj = soapObject.getProperty("hazardPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        hazardPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        hazardPercent = (Double) obj;
      }
    }
    if (soapObject.hasProperty("miAmount")) {
      Object obj = soapObject.getProperty("miAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        miAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("miPercent")) {
      Object obj = soapObject.getProperty("miPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        miPercent = (Double) obj;
      }
    }
    // miCutoffMonth is an int and miCutoffPercent a double, so the two cutoff values use different
    // parsers and failure modes. "12.5" parses for the percent but throws for the month.
    if (soapObject.hasProperty("miCutoffMonth")) {
      Object obj = soapObject.getProperty("miCutoffMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miCutoffMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        miCutoffMonth = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("miCutoffPercent")) {
      Object obj = soapObject.getProperty("miCutoffPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miCutoffPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        miCutoffPercent = (Double) obj;
      }
    }
    if (soapObject.hasProperty("miCalcedOnBalance")) {
      Object obj = soapObject.getProperty("miCalcedOnBalance");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miCalcedOnBalance = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        miCalcedOnBalance = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("miTaxDeductable")) {
      Object obj = soapObject.getProperty("miTaxDeductable");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        miTaxDeductable = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        miTaxDeductable = (Boolean) obj;
      }
    }
    // biweekly, like the other flags, falls back to false when absent or when its text is anything
    // but "true".
    if (soapObject.hasProperty("biweekly")) {
      Object obj = soapObject.getProperty("biweekly");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        biweekly = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        biweekly = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("hoaAmount")) {
      Object obj = soapObject.getProperty("hoaAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        hoaAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        hoaAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("propertyTaxAmount")) {
      Object obj = soapObject.getProperty("propertyTaxAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        propertyTaxAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        propertyTaxAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("propertyTaxPercent")) {
      Object obj = soapObject.getProperty("propertyTaxPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        propertyTaxPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        propertyTaxPercent = (Double) obj;
      }
    }
    if (soapObject.hasProperty("otherFee")) {
      Object obj = soapObject.getProperty("otherFee");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        otherFee = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        otherFee = (Double) obj;
      }
    }
    // closingCosts, points, nonAPRClosingCosts and prepaidFees are plain doubles. Each has a
    // separate add-to-loan-amount flag read in its own block, and this class does not combine the
    // two.
    if (soapObject.hasProperty("closingCosts")) {
      Object obj = soapObject.getProperty("closingCosts");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        closingCosts = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        closingCosts = (Double) obj;
      }
    }
    if (soapObject.hasProperty("points")) {
      Object obj = soapObject.getProperty("points");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        points = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        points = (Double) obj;
      }
    }
    if (soapObject.hasProperty("addCostsToLoanAmount")) {
      Object obj = soapObject.getProperty("addCostsToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addCostsToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addCostsToLoanAmount = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("nonAPRClosingCosts")) {
      Object obj = soapObject.getProperty("nonAPRClosingCosts");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        nonAPRClosingCosts = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        nonAPRClosingCosts = (Double) obj;
      }
    }
    if (soapObject.hasProperty("prepaidFees")) {
      Object obj = soapObject.getProperty("prepaidFees");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        prepaidFees = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        prepaidFees = (Double) obj;
      }
    }
    if (soapObject.hasProperty("addPrepaidsToLoanAmount")) {
      Object obj = soapObject.getProperty("addPrepaidsToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addPrepaidsToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addPrepaidsToLoanAmount = (Boolean) obj;
      }
    }
    // The field assignment has extra spacing but is the same parseDouble and cast as the other
    // amount fields.
    if (soapObject.hasProperty("sellerConcessions")) {
      Object obj = soapObject.getProperty("sellerConcessions");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        sellerConcessions  = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        sellerConcessions  = (Double) obj;
      }
    }
    if (soapObject.hasProperty("upfrontMIPAmount")) {
      Object obj = soapObject.getProperty("upfrontMIPAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        upfrontMIPAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        upfrontMIPAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("upfrontMIPPercent")) {
      Object obj = soapObject.getProperty("upfrontMIPPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        upfrontMIPPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        upfrontMIPPercent = (Double) obj;
      }
    }
    if (soapObject.hasProperty("addUpfrontMIPToLoanAmount")) {
      Object obj = soapObject.getProperty("addUpfrontMIPToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addUpfrontMIPToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addUpfrontMIPToLoanAmount = (Boolean) obj;
      }
    }
    // reductionPayment is a single amount. Per-period reductions come separately through the
    // loanReductions list read further down.
    if (soapObject.hasProperty("reductionPayment")) {
      Object obj = soapObject.getProperty("reductionPayment");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        reductionPayment = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        reductionPayment = (Double) obj;
      }
    }
    if (soapObject.hasProperty("adjustReductionWithPayments")) {
      Object obj = soapObject.getProperty("adjustReductionWithPayments");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        adjustReductionWithPayments = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        adjustReductionWithPayments = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("applyMICutoffToReduction")) {
      Object obj = soapObject.getProperty("applyMICutoffToReduction");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        applyMICutoffToReduction = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        applyMICutoffToReduction = (Boolean) obj;
      }
    }
    // Nested complex elements are not checked for SoapPrimitive. The value is cast straight to
    // SoapObject and handed to the ARMDetail constructor, which decides how to fill itself.
    if (soapObject.hasProperty("armDetail")) {
      SoapObject j =(SoapObject) soapObject.getProperty("armDetail");
      armDetail = new ARMDetail(j);
    }
    // Note that deleted is read after the nested armDetail block. Because each block is keyed by
    // name, this ordering only affects which field stops the constructor if a cast or parse
    // throws.
    if (soapObject.hasProperty("deleted")) {
      Object obj = soapObject.getProperty("deleted");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        deleted = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        deleted = (Boolean) obj;
      }
    }
    // Down payment amount and percent follow the same paired-double shape as hazard and mi. Both
    // are parsed with Double.parseDouble and kept side by side.
    if (soapObject.hasProperty("downPaymentAmount")) {
      Object obj = soapObject.getProperty("downPaymentAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        downPaymentAmount = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        downPaymentAmount = (Double) obj;
      }
    }
    if (soapObject.hasProperty("downPaymentPercent")) {
      Object obj = soapObject.getProperty("downPaymentPercent");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        downPaymentPercent = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        downPaymentPercent = (Double) obj;
      }
    }
    if (soapObject.hasProperty("addNonAprToLoanAmount")) {
      Object obj = soapObject.getProperty("addNonAprToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addNonAprToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addNonAprToLoanAmount = (Boolean) obj;
      }
    }
    // The four accumulation and savings scalars are plain doubles. Their per-period lists,
    // savingsPayments and accumulationPayments, are read later as separate elements.
    if (soapObject.hasProperty("accumulationStartBalance")) {
      Object obj = soapObject.getProperty("accumulationStartBalance");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        accumulationStartBalance = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        accumulationStartBalance = (Double) obj;
      }
    }
    if (soapObject.hasProperty("accumulationPayment")) {
      Object obj = soapObject.getProperty("accumulationPayment");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        accumulationPayment = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        accumulationPayment = (Double) obj;
      }
    }
    if (soapObject.hasProperty("accumulationYield")) {
      Object obj = soapObject.getProperty("accumulationYield");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        accumulationYield = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        accumulationYield = (Double) obj;
      }
    }
    if (soapObject.hasProperty("savingsPayment")) {
      Object obj = soapObject.getProperty("savingsPayment");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        savingsPayment = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        savingsPayment = (Double) obj;
      }
    }
    // The list element is cast to SoapObject and wrapped in VectorLoanFeeItem. If the element is
    // absent, loanFees stays null rather than becoming an empty list.
    if (soapObject.hasProperty("loanFees")) {
      SoapObject j =(SoapObject) soapObject.getProperty("loanFees");
      loanFees = new VectorLoanFeeItem(j);
    }
    if (soapObject.hasProperty("addPointsToLoanAmount")) {
      Object obj = soapObject.getProperty("addPointsToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addPointsToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addPointsToLoanAmount = (Boolean) obj;
      }
    }
    // perDiemDays is a whole-day count parsed as int, unlike the double amounts around it.
    if (soapObject.hasProperty("perDiemDays")) {
      Object obj = soapObject.getProperty("perDiemDays");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        perDiemDays = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        perDiemDays = (Integer) obj;
      }
    }
    if (soapObject.hasProperty("addPerDiemToLoanAmount")) {
      Object obj = soapObject.getProperty("addPerDiemToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addPerDiemToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addPerDiemToLoanAmount = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("updateBalance")) {
      Object obj = soapObject.getProperty("updateBalance");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        updateBalance = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        updateBalance = (Boolean) obj;
      }
    }
    // loanReductions, savingsPayments and accumulationPayments share the VectorCustomPayment type,
    // but each is built from its own element name. Swapping a name here would load the wrong list
    // without any error.
    if (soapObject.hasProperty("loanReductions")) {
      SoapObject j =(SoapObject) soapObject.getProperty("loanReductions");
      loanReductions = new VectorCustomPayment(j);
    }
    if (soapObject.hasProperty("savingsPayments")) {
      SoapObject j =(SoapObject) soapObject.getProperty("savingsPayments");
      savingsPayments = new VectorCustomPayment(j);
    }
    if (soapObject.hasProperty("accumulationPayments")) {
      SoapObject j =(SoapObject) soapObject.getProperty("accumulationPayments");
      accumulationPayments = new VectorCustomPayment(j);
    }
    if (soapObject.hasProperty("addContributionToLoanAmount")) {
      Object obj = soapObject.getProperty("addContributionToLoanAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        addContributionToLoanAmount = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        addContributionToLoanAmount = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("payoffWithInvestment")) {
      Object obj = soapObject.getProperty("payoffWithInvestment");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        payoffWithInvestment = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        payoffWithInvestment = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("applyMCCCredit")) {
      Object obj = soapObject.getProperty("applyMCCCredit");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        applyMCCCredit = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        applyMCCCredit = (Boolean) obj;
      }
    }
    // The construction and reserve fields repeat the same guard-then-parse pattern. The month
    // counts are ints and constructionRate is a double.
    if(soapObject.hasProperty("constructionMonth")){
      Object obj = soapObject.getProperty("constructionMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        constructionMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        constructionMonth = (Integer) obj;
      }
    }
    if(soapObject.hasProperty("constructionRate")){
      Object obj = soapObject.getProperty("constructionRate");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        constructionRate = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        constructionRate = (Double) obj;
      }
    }
    if(soapObject.hasProperty("hazardInsReserveMonth")){
      Object obj = soapObject.getProperty("hazardInsReserveMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        hazardInsReserveMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
          hazardInsReserveMonth = (Integer) obj;
      }
    }
    if(soapObject.hasProperty("mortgageInsReserveMonth")){
      Object obj = soapObject.getProperty("mortgageInsReserveMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        mortgageInsReserveMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
          mortgageInsReserveMonth = (Integer) obj;
      }
    }
    if(soapObject.hasProperty("taxReserveMonth")){
      Object obj = soapObject.getProperty("taxReserveMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        taxReserveMonth = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        taxReserveMonth = (Integer) obj;
      }
    }
    if(soapObject.hasProperty("collectHazardPremium")){
      Object obj = soapObject.getProperty("collectHazardPremium");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        collectHazardPremium = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        collectHazardPremium = (Boolean) obj;
      }
    }
    if(soapObject.hasProperty("collectMIPremium")){
      Object obj = soapObject.getProperty("collectMIPremium");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        collectMIPremium = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
          collectMIPremium = (Boolean) obj;
      }
    }
    // upfrontPremiumType is an int code, stored without any range check.
    if(soapObject.hasProperty("upfrontPremiumType")){
      Object obj = soapObject.getProperty("upfrontPremiumType");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        upfrontPremiumType = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        upfrontPremiumType = (Integer) obj;
      }
    }
    if(soapObject.hasProperty("earnestMoney")){
      Object obj = soapObject.getProperty("earnestMoney");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        earnestMoney = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        earnestMoney = (Double) obj;
      }
    }
    if(soapObject.hasProperty("includeInTaxBenefit")){
      Object obj = soapObject.getProperty("includeInTaxBenefit");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        includeInTaxBenefit = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        includeInTaxBenefit = (Boolean) obj;
      }
    }
    if(soapObject.hasProperty("isRenovation")){
      Object obj = soapObject.getProperty("isRenovation");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        isRenovation = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isRenovation = (Boolean) obj;
      }
    }
    if(soapObject.hasProperty("isPropertyTaxDeductable")){
      Object obj = soapObject.getProperty("isPropertyTaxDeductable");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        isPropertyTaxDeductable = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isPropertyTaxDeductable = (Boolean) obj;
      }
    }
    if(soapObject.hasProperty("minimumPayment")){
      Object obj = soapObject.getProperty("minimumPayment");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        minimumPayment = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        minimumPayment = (Double) obj;
      }
    }
    if(soapObject.hasProperty("minimumPaymentPct")){
      Object obj = soapObject.getProperty("minimumPaymentPct");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        minimumPaymentPct = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        minimumPaymentPct = (Double) obj;
      }
    }
    if (soapObject.hasProperty("isClosed")) {
      Object obj = soapObject.getProperty("isClosed");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        isClosed = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isClosed = (Boolean) obj;
      }
    }
    // The key begins with a capital letter, unlike most of its neighbours. It must stay spelled
    // exactly this way to match the name written at index 75.
    if (soapObject.hasProperty("AutoPriceable")) {
      Object obj = soapObject.getProperty("AutoPriceable");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        AutoPriceable = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        AutoPriceable = (Boolean) obj;
      }
    }
    if(soapObject.hasProperty("isReverse")){
      Object obj = soapObject.getProperty("isReverse");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        isReverse = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        isReverse = (Boolean) obj;
      }
    }
    // AutomatedUnderwritingSystem is an int code, parsed and stored without any range check.
    if (soapObject.hasProperty("AutomatedUnderwritingSystem")) {
      Object obj = soapObject.getProperty("AutomatedUnderwritingSystem");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        AutomatedUnderwritingSystem = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        AutomatedUnderwritingSystem = (Integer) obj;
      }
    }
    // PPE_CashOut is a double parsed the same way as the other amounts.
    if (soapObject.hasProperty("PPE_CashOut")) {
      Object obj = soapObject.getProperty("PPE_CashOut");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        PPE_CashOut = Double.parseDouble(j.toString());
      } else if (obj != null && obj instanceof Number) {
        PPE_CashOut = (Double) obj;
      }
    }
    // loanSenseId is kept as text, so values with leading zeros or letters survive unchanged,
    // which an int field could not guarantee.
    if(soapObject.hasProperty("loanSenseId")){
      Object obj = soapObject.getProperty("loanSenseId");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        loanSenseId = j.toString();
      } else if (obj != null && obj instanceof String) {
        loanSenseId  = (String) obj;
      }
    }
    // reverseRequestHelper is a nested object built from its own SoapObject, in the same way as
    // armDetail.
    if (soapObject.hasProperty("reverseRequestHelper")) {
      SoapObject j =(SoapObject) soapObject.getProperty("reverseRequestHelper");
      reverseRequestHelper = new ReverseRequestHelper(j);
    }
    // IsBuydown and BuydownType are the last two properties read, and they map to indices 81 and
    // 82 on output.
    if(soapObject.hasProperty("IsBuydown")){
      Object obj = soapObject.getProperty("IsBuydown");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        IsBuydown = Boolean.parseBoolean(j.toString());
      } else if (obj != null && obj instanceof Boolean) {
        IsBuydown = (Boolean) obj;
      }
    }
    if (soapObject.hasProperty("BuydownType")) {
      Object obj = soapObject.getProperty("BuydownType");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
        SoapPrimitive j = (SoapPrimitive) obj;
        BuydownType = Integer.parseInt(j.toString());
      } else if (obj != null && obj instanceof Number) {
        BuydownType = (Integer) obj;
      }
    }
  }
   /**
    * The count must equal the highest switch index plus one: cases 0 through 82 make 83. Adding a
    * field means giving it the next index in both switches and raising this to 84. Otherwise the
    * serializer either skips it or asks for an index that returns null.
    */
   public  int getPropertyCount()
  {
    return 83;
  }
  /**
   * Primitive fields are autoboxed on return, for example an int 30 becomes an Integer 30.
   * Reference fields such as armDetail or loanFees come back null when they were never set or were
   * absent from the response.
   */
  public Object getProperty(int propertyIndex){
    switch(propertyIndex){
    // The case order matches both the order of the constructor blocks and the order of the field
    // declarations. Keeping all three aligned makes it easy to confirm that each index returns the
    // field named at the same index in getPropertyInfo.
    case 0:
      return loanId;
    case 1:
      return isRefi;
    case 2:
      return isExisting;
    case 3:
      return fha_VA;
    case 4:
      return trustDeed;
    case 5:
      return purchasePriceOrPropertyValue;
    case 6:
      return loanAmount;
    case 7:
      return currentBalance;
    case 8:
      return loanType;
    case 9:
      return interestRate;
    case 10:
      return term;
    case 11:
      return interestOnlyMonth;
    case 12:
      return balloonMonth;
    case 13:
      // Returns the raw date text, or null when none was received or set.
      return firstPaymentDate;
    case 14:
      return hazardAmount;
    case 15:
      return hazardPercent;
    case 16:
      return miAmount;
    case 17:
      return miPercent;
    case 18:
      return miCutoffMonth;
    case 19:
      return miCutoffPercent;
    case 20:
      return miCalcedOnBalance;
    case 21:
      return miTaxDeductable;
    case 22:
      return biweekly;
    case 23:
      return hoaAmount;
    case 24:
      return propertyTaxAmount;
    case 25:
      return propertyTaxPercent;
    case 26:
      return otherFee;
    case 27:
      return closingCosts;
    case 28:
      return points;
    case 29:
      return addCostsToLoanAmount;
    case 30:
      return nonAPRClosingCosts;
    case 31:
      return prepaidFees;
    case 32:
      return addPrepaidsToLoanAmount;
    case 33:
      return sellerConcessions;
    case 34:
      return upfrontMIPAmount;
    case 35:
      return upfrontMIPPercent;
    case 36:
      return addUpfrontMIPToLoanAmount;
    case 37:
      return reductionPayment;
    case 38:
      return adjustReductionWithPayments;
    case 39:
      return applyMICutoffToReduction;
    case 40:
      // Returns the nested ARMDetail object itself, which the serializer writes as a child complex
      // element. The value is null if it was never populated.
      return armDetail;
    case 41:
      return deleted;
    case 42:
      return downPaymentAmount;
    case 43:
      return downPaymentPercent;
    case 44:
      return addNonAprToLoanAmount;
    case 45:
      return accumulationStartBalance;
    case 46:
      return accumulationPayment;
    case 47:
      return accumulationYield;
    case 48:
      return savingsPayment;
    case 49:
      // The list wrapper is returned as is. getPropertyInfo describes this index as
      // PropertyInfo.VECTOR_CLASS.
      return loanFees;
    case 50:
      return addPointsToLoanAmount;
    case 51:
      return perDiemDays;
    case 52:
      return addPerDiemToLoanAmount;
    case 53:
      return updateBalance;
    case 54:
      return loanReductions;
    case 55:
      return savingsPayments;
    case 56:
      return accumulationPayments;
    case 57:
      return addContributionToLoanAmount;
    case 58:
      return payoffWithInvestment;
    case 59:
      return applyMCCCredit;
    case 60:
      return constructionMonth;
    case 61:
      return constructionRate;
    case 62:
      return hazardInsReserveMonth;
    case 63:
      return mortgageInsReserveMonth;
    case 64:
      return taxReserveMonth;
    case 65:
      return collectHazardPremium;
    case 66:
      return collectMIPremium;
    case 67:
      return upfrontPremiumType;
    case 68:
      return earnestMoney;
    case 69:
      return includeInTaxBenefit;
    case 70:
      return isRenovation;
    case 71:
      return isPropertyTaxDeductable;
    case 72:
      return minimumPayment;
    case 73:
      return minimumPaymentPct;
    case 74:
      return isClosed;
    case 75:
      return AutoPriceable;
    case 76:
      return isReverse;
    case 77:
      return AutomatedUnderwritingSystem;
    case 78:
      return PPE_CashOut;
    case 79:
      // loanSenseId goes out as the same string that came in.
      return loanSenseId;
    case 80:
      return reverseRequestHelper;
    case 81:
      return IsBuydown;
    case 82:
      return BuydownType;
    }
    // Any index outside 0 to 82 falls through to null, matching the default case in
    // getPropertyInfo, which leaves info untouched.
    return null;
  }

  /**
   * Fills only the name and type of info for each index, and the Hashtable argument is never read.
   * Each name is the element name used on output and must match the key the constructor reads for
   * the same field. The type follows the field kind: int fields use INTEGER_CLASS, boolean fields
   * BOOLEAN_CLASS, String fields STRING_CLASS, list fields VECTOR_CLASS, nested objects their own
   * class, and double fields Double.class.
   */
  public void getPropertyInfo(int propertyIndex,Hashtable arg1, PropertyInfo info){
    switch(propertyIndex){
    case 0:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="loanId";
      break;
    case 1:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isRefi";
      break;
    case 2:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isExisting";
      break;
    case 3:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="fha_VA";
      break;
    case 4:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="trustDeed";
      break;
    case 5:
      // Double fields are described with Double.class directly rather than a PropertyInfo
      // constant.
      info.type= Double.class;
      info.name="purchasePriceOrPropertyValue";
      break;
    case 6:
      info.type= Double.class;
      info.name="loanAmount";
      break;
    case 7:
      info.type= Double.class;
      info.name="currentBalance";
      break;
    case 8:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="loanType";
      break;
    case 9:
      info.type= Double.class;
      info.name="interestRate";
      break;
    case 10:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="term";
      break;
    case 11:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="interestOnlyMonth";
      break;
    case 12:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="balloonMonth";
      break;
    case 13:
      info.type=PropertyInfo.STRING_CLASS;
      info.name="firstPaymentDate";
      break;
    case 14:
      info.type= Double.class;
      info.name="hazardAmount";
      break;
    case 15:
      info.type= Double.class;
      info.name="hazardPercent";
      break;
    case 16:
      info.type= Double.class;
      info.name="miAmount";
      break;
    case 17:
      info.type= Double.class;
      info.name="miPercent";
      break;
    case 18:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="miCutoffMonth";
      break;
    case 19:
      info.type= Double.class;
      info.name="miCutoffPercent";
      break;
    case 20:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="miCalcedOnBalance";
      break;
    case 21:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="miTaxDeductable";
      break;
    case 22:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="biweekly";
      break;
    case 23:
      info.type= Double.class;
      info.name="hoaAmount";
      break;
    case 24:
      info.type= Double.class;
      info.name="propertyTaxAmount";
      break;
    case 25:
      info.type= Double.class;
      info.name="propertyTaxPercent";
      break;
    case 26:
      info.type= Double.class;
      info.name="otherFee";
      break;
    case 27:
      info.type= Double.class;
      info.name="closingCosts";
      break;
    case 28:
      info.type= Double.class;
      info.name="points";
      break;
    case 29:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addCostsToLoanAmount";
      break;
    case 30:
      info.type= Double.class;
      info.name="nonAPRClosingCosts";
      break;
    case 31:
      info.type= Double.class;
      info.name="prepaidFees";
      break;
    case 32:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addPrepaidsToLoanAmount";
      break;
    case 33:
      info.type= Double.class;
      info.name="sellerConcessions";
      break;
    case 34:
      info.type= Double.class;
      info.name="upfrontMIPAmount";
      break;
    case 35:
      info.type= Double.class;
      info.name="upfrontMIPPercent";
      break;
    case 36:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addUpfrontMIPToLoanAmount";
      break;
    case 37:
      info.type= Double.class;
      info.name="reductionPayment";
      break;
    case 38:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="adjustReductionWithPayments";
      break;
    case 39:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="applyMICutoffToReduction";
      break;
    case 40:
      // A nested type is described by its own class, here ARMDetail.class, so the value at index
      // 40 is written as a complex child.
      info.type=ARMDetail.class;
      info.name="armDetail";
      break;
    case 41:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="deleted";
      break;
    case 42:
      info.type= Double.class;
      info.name="downPaymentAmount";
      break;
    case 43:
      info.type= Double.class;
      info.name="downPaymentPercent";
      break;
    case 44:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addNonAprToLoanAmount";
      break;
    case 45:
      info.type= Double.class;
      info.name="accumulationStartBalance";
      break;
    case 46:
      info.type= Double.class;
      info.name="accumulationPayment";
      break;
    case 47:
      info.type= Double.class;
      info.name="accumulationYield";
      break;
    case 48:
      info.type= Double.class;
      info.name="savingsPayment";
      break;
    case 49:
      // The loanFees entry is typed as a generic vector, while the object returned at index 49 is
      // a VectorLoanFeeItem.
      info.type=PropertyInfo.VECTOR_CLASS;
      info.name="loanFees";
      break;
    case 50:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addPointsToLoanAmount";
      break;
    case 51:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="perDiemDays";
      break;
    case 52:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addPerDiemToLoanAmount";
      break;
    case 53:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="updateBalance";
      break;
    case 54:
      info.type=PropertyInfo.VECTOR_CLASS;
      info.name="loanReductions";
      break;
    case 55:
      info.type=PropertyInfo.VECTOR_CLASS;
      info.name="savingsPayments";
      break;
    case 56:
      info.type=PropertyInfo.VECTOR_CLASS;
      info.name="accumulationPayments";
      break;
    case 57:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="addContributionToLoanAmount";
      break;
    case 58:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="payoffWithInvestment";
      break;
    case 59:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="applyMCCCredit";
      break;
    case 60:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="constructionMonth";
      break;
    case 61:
      info.type= Double.class;
      info.name="constructionRate";
      break;
    case 62:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="hazardInsReserveMonth";
      break;
    case 63:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="mortgageInsReserveMonth";
      break;
    case 64:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="taxReserveMonth";
      break;
    case 65:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="collectHazardPremium";
      break;
    case 66:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="collectMIPremium";
      break;
    case 67:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="upfrontPremiumType";
      break;
    case 68:
      info.type= Double.class;
      info.name="earnestMoney";
      break;
    case 69:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="includeInTaxBenefit";
      break;
    case 70:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isRenovation";
      break;
    case 71:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isPropertyTaxDeductable";
      break;
    case 72:
      info.type= Double.class;
      info.name="minimumPayment";
      break;
    case 73:
      info.type= Double.class;
      info.name="minimumPaymentPct";
      break;
    case 74:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isClosed";
      break;
    case 75:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      // The capitalized name is written exactly as given, matching the key the constructor reads.
      info.name="AutoPriceable";
      break;
    case 76:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="isReverse";
      break;
    case 77:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="AutomatedUnderwritingSystem";
      break;
    case 78:
      info.type= Double.class;
      info.name="PPE_CashOut";
      break;
    case 79:
      info.type=PropertyInfo.STRING_CLASS;
      info.name="loanSenseId";
      break;
    case 80:
      // reverseRequestHelper is described by its own class, like armDetail at index 40.
      info.type= ReverseRequestHelper.class;
      info.name="reverseRequestHelper";
      break;
    case 81:
      info.type=PropertyInfo.BOOLEAN_CLASS;
      info.name="IsBuydown";
      break;
    case 82:
      info.type=PropertyInfo.INTEGER_CLASS;
      info.name="BuydownType";
      break;
    // For an out-of-range index, info keeps whatever name and type it already had.
    default:
      break;
    }
  }
  /**
   * The element carries only child properties and no text content of its own, so null is returned.
   */
  public String getInnerText(){
    return null;
  }
   /**
    * Any inner text handed in is discarded.
    */
   public void setInnerText(String s){}

   /**
    * Values delivered by index are discarded, so no field changes through this path. To populate a
    * Loan, use the SoapObject constructor or assign the public fields directly.
    */
   public void setProperty(int arg0,Object arg1){}

  /**
   * The field order below mirrors the property indices, loanId being index 0. Every field is
   * public and mutable, with no validation on assignment.
   */
  public int loanId;
  public boolean isRefi;
  public boolean isExisting;
  public boolean fha_VA;
  public int trustDeed;
  public double purchasePriceOrPropertyValue;
  public double loanAmount;
  public double currentBalance;
  public int loanType;
  public double interestRate;
  public int term;
  public int interestOnlyMonth;
  public int balloonMonth;
  /**
   * This field stays null unless the constructor received it or a caller assigned it, and it is
   * written as-is at index 13.
   */
  public String firstPaymentDate;
  public double hazardAmount;
  public double hazardPercent;
  public double miAmount;
  public double miPercent;
  public int miCutoffMonth;
  public double miCutoffPercent;
  public boolean miCalcedOnBalance;
  public boolean miTaxDeductable;
  public boolean biweekly;
  public double hoaAmount;
  public double propertyTaxAmount;
  public double propertyTaxPercent;
  public double otherFee;
  public double closingCosts;
  public double points;
  public boolean addCostsToLoanAmount;
  public double nonAPRClosingCosts;
  public double prepaidFees;
  public boolean addPrepaidsToLoanAmount;
  public double sellerConcessions;
  public double upfrontMIPAmount;
  public double upfrontMIPPercent;
  public boolean addUpfrontMIPToLoanAmount;
  public double reductionPayment;
  public boolean adjustReductionWithPayments;
  public boolean applyMICutoffToReduction;
  /**
   * armDetail is null by default. Code reading it should allow for that when the response had no
   * such element.
   */
  public ARMDetail armDetail;
  public boolean deleted;
  public double downPaymentAmount;
  public double downPaymentPercent;
  public boolean addNonAprToLoanAmount;
  public double accumulationStartBalance;
  public double accumulationPayment;
  public double accumulationYield;
  public double savingsPayment;
  /**
   * loanFees is null, not empty, when no list was received.
   */
  public VectorLoanFeeItem loanFees;
  public boolean addPointsToLoanAmount;
  public int perDiemDays;
  public boolean addPerDiemToLoanAmount;
  public boolean updateBalance;
  /**
   * These three lists share one type but are separate objects, each filled from its own element.
   */
  public VectorCustomPayment loanReductions;
  public VectorCustomPayment savingsPayments;
  public VectorCustomPayment accumulationPayments;
  public boolean addContributionToLoanAmount;
  public boolean payoffWithInvestment;
  public boolean applyMCCCredit;
  public int constructionMonth;
  public double constructionRate;
  public int hazardInsReserveMonth;
  public int mortgageInsReserveMonth;
  public int taxReserveMonth;
  public boolean collectHazardPremium;
  public boolean collectMIPremium;
  public int upfrontPremiumType;
  public double earnestMoney;
  public boolean includeInTaxBenefit;
  public boolean isRenovation;
  public boolean isPropertyTaxDeductable;
  public double minimumPayment;
  public double minimumPaymentPct;
  public boolean isClosed;
  public boolean AutoPriceable;
  public boolean isReverse;
  public int AutomatedUnderwritingSystem;
  public double PPE_CashOut;
  /**
   * loanSenseId is a String identifier, null by default.
   */
  public String loanSenseId;
  public ReverseRequestHelper reverseRequestHelper;
  public boolean IsBuydown;
  /**
   * BuydownType is the last field and corresponds to index 82, the highest index covered by
   * getPropertyCount.
   */
  public int BuydownType;
}
