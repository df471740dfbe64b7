/*
 * Keeps one shared set of OCR form fields as two maps keyed by OCRFieldNames ordinal + 1, that is
 * keys 1 to 25. One map holds display labels and the other holds the captured values. The
 * constructor preloads both in enum order, so both iterate in form order. Callers write values by
 * constant name or by zero-based index and read them by constant name or by one-based key.
 * logContentValues dumps every pair and several totals derived from them. fieldIndex and
 * page2FieldIndex are plain cursors that callers set and read.
 */
package com.mirevio.edge.utils;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class LinkedHashMapUtil {

    /**
     * These labels are public static and not final, so any code can change them, but fieldLabels
     * copies them only when an instance is constructed.
     */
    public static String APPLICANT_NAME = "Applicant Name";
    public static String CO_APPLICANT_NAME = "Co-Applicant Name";
    public static String MAILING_ADDRESS_STREET_LINE1 = "Mailing Address Steet (Line 1)";
    public static String MAILING_ADDRESS_CITY = "Mailing Address City";
    public static String MAILING_ADDRESS_STATE = "Mailing Address State";
    public static String MAILING_ADDRESS_ZIP = "Mailing Address Zip";
    public static String PROPERTY_ADDRESS_STREET_LINE1 = "Property Address Steet (Line 1)";
    public static String PROPERTY_ADDRESS_CITY = "Property Address City";
    public static String PROPERTY_ADDRESS_STATE = "Property Address State";
    public static String PROPERTY_ADDRESS_ZIP = "Property Address Zip";

    public static String PROPERTY_PRICE = "Property Price";
    public static String LOAN_TERM = "Loan Term (years)";
    public static String LOAN_AMOUNT = "Loan Amount";
    public static String INTEREST_RATE = "Interest Rate (%)";
    public static String MORTGAGE_INSURANCE = "Mortgage Insurance";
    public static String ORIGINATION_CHARGES = "A. Origination Charges";
    public static String UNABLE_TO_SHOP_FOR_SERVICES = "B. Services You Cannot Shop For";
    public static String ABLE_TO_SHOP_FOR_SERVICES = "C. Services You Can Shop Fo";
    public static String TAXES_AND_FEES = "E. Taxes and Other Government Fees";
    public static String PREPAIDS = "F. Prepaids";
    public static String ESCROW_AT_CLOSING = "G. Initial Escrow Payment at Closing";
    public static String OTHER = "H. Other";
    public static String DEPOSIT = "Deposit (-$)";
    public static String SELLER_CREDITS = "Seller Credits";
    public static String ADJUSTMENTS_AND_OTHER_CREDITS = "Adjustments and Other Credits";

    /**
     * Created eagerly when the class loads. The public constructor still allows other instances,
     * each with its own maps.
     */
    private static LinkedHashMapUtil ourInstance = new LinkedHashMapUtil();
    private Map<Integer, String> fieldLabels = new LinkedHashMap<Integer, String>();
    /**
     * Holds the captured values, not names. Every key starts with an empty value until a setter
     * replaces it.
     */
    private Map<Integer, String> fieldNames = new LinkedHashMap<Integer, String>();

    public int fieldIndex = 0;
    public int page2FieldIndex = 0;

    public static LinkedHashMapUtil getInstance() {
        return ourInstance;
    }

    public LinkedHashMapUtil() {
        // Both inserts fill keys 1 to 25 in enum order, so map iteration follows the form order.
        insertFieldData();
        insertFieldLabels();
    }

    private int getIndex(String name) {
        // valueOf requires the exact constant name: "LOAN_TERM" gives ordinal 11 and so key 12. A
        // label such as "Loan Term (years)" throws IllegalArgumentException, and null throws
        // NullPointerException.
        OCRFieldNames names = OCRFieldNames.valueOf(name);
        return names.ordinal() + 1;
    }

    public void setFieldIndex(int index) {
        fieldIndex = index;
    }
    public void setPage2FieldIndex(int index){
        page2FieldIndex=index;
    }

    public int getFieldIndex() {
        // Values of 0 or below read as 1, so the default 0 maps to the first key. page2FieldIndex
        // is returned as stored.
        return fieldIndex <= 0 ? 1 : fieldIndex;
    }
    public int getPage2FieldIndex(){
        return  page2FieldIndex;
    }

    public Map<Integer, String>getFieldNamesMap(){
        // Returns the live map, so changes a caller makes to it change the stored values.
        return  fieldNames;
    }

    private void insertFieldLabels() {
        // Uses the same ordinal + 1 scheme as insertFieldData and getIndex, so each label shares
        // its key with its value.
        fieldLabels.put(OCRFieldNames.APPLICANT_NAME.ordinal() + 1, APPLICANT_NAME);
        fieldLabels.put(OCRFieldNames.CO_APPLICANT_NAME.ordinal() + 1, CO_APPLICANT_NAME);
        fieldLabels.put(OCRFieldNames.MAILING_ADDRESS_STREET_LINE1.ordinal() + 1, MAILING_ADDRESS_STREET_LINE1);
        fieldLabels.put(OCRFieldNames.MAILING_ADDRESS_CITY.ordinal() + 1, MAILING_ADDRESS_CITY);
        fieldLabels.put(OCRFieldNames.MAILING_ADDRESS_STATE.ordinal() + 1, MAILING_ADDRESS_STATE);
        fieldLabels.put(OCRFieldNames.MAILING_ADDRESS_ZIP.ordinal() + 1, MAILING_ADDRESS_ZIP);
        fieldLabels.put(OCRFieldNames.PROPERTY_ADDRESS_STREET_LINE1.ordinal() + 1, PROPERTY_ADDRESS_STREET_LINE1);
        fieldLabels.put(OCRFieldNames.PROPERTY_ADDRESS_CITY.ordinal() + 1, PROPERTY_ADDRESS_CITY);
        fieldLabels.put(OCRFieldNames.PROPERTY_ADDRESS_STATE.ordinal() + 1, PROPERTY_ADDRESS_STATE);
        fieldLabels.put(OCRFieldNames.PROPERTY_ADDRESS_ZIP.ordinal() + 1, PROPERTY_ADDRESS_ZIP);
        fieldLabels.put(OCRFieldNames.PROPERTY_PRICE.ordinal() + 1, PROPERTY_PRICE);
        fieldLabels.put(OCRFieldNames.LOAN_TERM.ordinal() + 1, LOAN_TERM);
        fieldLabels.put(OCRFieldNames.LOAN_AMOUNT.ordinal() + 1, LOAN_AMOUNT);
        fieldLabels.put(OCRFieldNames.INTEREST_RATE.ordinal() + 1, INTEREST_RATE);
        fieldLabels.put(OCRFieldNames.MORTGAGE_INSURANCE.ordinal() + 1, MORTGAGE_INSURANCE);
        fieldLabels.put(OCRFieldNames.ORIGINATION_CHARGES.ordinal() + 1, ORIGINATION_CHARGES);
        fieldLabels.put(OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1, UNABLE_TO_SHOP_FOR_SERVICES);
        fieldLabels.put(OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1, ABLE_TO_SHOP_FOR_SERVICES);
        fieldLabels.put(OCRFieldNames.TAXES_AND_FEES.ordinal() + 1, TAXES_AND_FEES);
        fieldLabels.put(OCRFieldNames.PREPAIDS.ordinal() + 1, PREPAIDS);
        fieldLabels.put(OCRFieldNames.ESCROW_AT_CLOSING.ordinal() + 1, ESCROW_AT_CLOSING);
        fieldLabels.put(OCRFieldNames.OTHER.ordinal() + 1, OTHER);
        fieldLabels.put(OCRFieldNames.DEPOSIT.ordinal() + 1, DEPOSIT);
        fieldLabels.put(OCRFieldNames.SELLER_CREDITS.ordinal() + 1, SELLER_CREDITS);
        fieldLabels.put(OCRFieldNames.ADJUSTMENTS_AND_OTHER_CREDITS.ordinal() + 1, ADJUSTMENTS_AND_OTHER_CREDITS);

    }

    private void insertFieldData() {
        fieldNames.put(OCRFieldNames.APPLICANT_NAME.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.CO_APPLICANT_NAME.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.MAILING_ADDRESS_STREET_LINE1.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.MAILING_ADDRESS_CITY.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.MAILING_ADDRESS_STATE.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.MAILING_ADDRESS_ZIP.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PROPERTY_ADDRESS_STREET_LINE1.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PROPERTY_ADDRESS_CITY.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PROPERTY_ADDRESS_STATE.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PROPERTY_ADDRESS_ZIP.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PROPERTY_PRICE.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.LOAN_TERM.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.LOAN_AMOUNT.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.INTEREST_RATE.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.MORTGAGE_INSURANCE.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.ORIGINATION_CHARGES.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.TAXES_AND_FEES.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.PREPAIDS.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.ESCROW_AT_CLOSING.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.OTHER.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.DEPOSIT.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.SELLER_CREDITS.ordinal() + 1, "");
        fieldNames.put(OCRFieldNames.ADJUSTMENTS_AND_OTHER_CREDITS.ordinal() + 1, "");
    }

    public void setFieldData(String name, String val) {
        int nameIndex = getIndex(name);
        // put replaces the value and keeps the key's original position in the LinkedHashMap.
        fieldNames.put(nameIndex, val);
    }

    public void setFieldData(int ind, String val) {
        // Takes a zero-based index and shifts it to the one-based key, so index 11 writes key 12,
        // LOAN_TERM. An index outside 0 to 24 adds a new key after the preloaded ones, and
        // logContentValues does not visit it.
        ind++;
        fieldNames.put(ind, val);
    }

    public String getFieldData(String name) {
        int key = getIndex(name);
        return fieldNames.get(key);
    }
    /**
     * Unlike the int setter, this overload takes the one-based key directly, so getFieldData(12)
     * reads what setFieldData(11, …) wrote. A key that was never stored returns null.
     */
    public String getFieldData(int key) {
        return fieldNames.get(key);
    }

    public String getFieldLabel(String name) {
        int key = getIndex(name);
        return fieldLabels.get(key);
    }

    /**
     * Also takes the one-based key and returns null for keys outside 1 to 25.
     */
    public String getFieldLabel(int key) {
        return fieldLabels.get(key);
    }

    public void logContentValues() {
        // This local shadows the fieldIndex field, which the loop leaves unchanged. The loop logs
        // keys 1 to 25 with each label as the log tag.
        int fieldIndex = fieldLabels.size();
        for (int i = 1; i <= fieldIndex; i++) {
            Log.d(fieldLabels.get(i), fieldNames.get(i));

        }

        // Term, amount, rate, mortgage insurance and origination are logged through
        // getIntegerFieldValue, while the sums below use getDoubleFieldValue.
        String term = String.valueOf(EdgeUtils.getIntegerFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.LOAN_TERM.ordinal() + 1)));
        Log.d("Term", term);
        String mortgageAmount = String.valueOf(EdgeUtils.getIntegerFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.LOAN_AMOUNT.ordinal() + 1)));
        Log.d("LoanAmount", mortgageAmount);

        String interestRate = String.valueOf(EdgeUtils.getIntegerFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.INTEREST_RATE.ordinal() + 1)));
        Log.d("interestRate", interestRate);

        String miAmount =String.valueOf(EdgeUtils.getIntegerFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.MORTGAGE_INSURANCE.ordinal() + 1)));
        Log.d("miAmount", miAmount);


        String originationCost = String.valueOf(EdgeUtils.getIntegerFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.ORIGINATION_CHARGES.ordinal() + 1)));
        Log.d("closingCosts", originationCost);

        // Adds sections B, C, E and H. If those parse to 500, 300, 200 and 100, the log shows
        // "1100.0", because String.valueOf on a double keeps the decimal part.
        String nonAprClosingCosts = String.valueOf(EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.UNABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.ABLE_TO_SHOP_FOR_SERVICES.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.TAXES_AND_FEES.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.OTHER.ordinal() + 1)));
        Log.d("nonAPRCC(B+C+E+H)", nonAprClosingCosts);

        // Adds prepaids and the initial escrow payment, sections F and G.
        String prepaidFees = String.valueOf(EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.PREPAIDS.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.ESCROW_AT_CLOSING.ordinal() + 1)));
        Log.d("prepaidFees(F+G)", prepaidFees);

        // Adds the deposit, seller credits, and adjustments and other credits.
        String sellerConcessions = String.valueOf(EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.DEPOSIT.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.SELLER_CREDITS.ordinal() + 1))
                + EdgeUtils.getDoubleFieldValue(fieldNames.get(LinkedHashMapUtil.OCRFieldNames.ADJUSTMENTS_AND_OTHER_CREDITS.ordinal() + 1)));
        Log.d("sellerConcessions(I+J+)", sellerConcessions);
    }

    /**
     * Constant order defines every map key as ordinal + 1. Inserting or reordering constants
     * shifts all keys, and every int index that callers store, and both insert methods list each
     * constant.
     */
    public enum OCRFieldNames {
        APPLICANT_NAME,
        CO_APPLICANT_NAME,
        MAILING_ADDRESS_STREET_LINE1,
        MAILING_ADDRESS_CITY,
        MAILING_ADDRESS_STATE,
        MAILING_ADDRESS_ZIP,
        PROPERTY_ADDRESS_STREET_LINE1,
        PROPERTY_ADDRESS_CITY,
        PROPERTY_ADDRESS_STATE,
        PROPERTY_ADDRESS_ZIP,
        PROPERTY_PRICE,
        LOAN_TERM,
        LOAN_AMOUNT,
        INTEREST_RATE,
        MORTGAGE_INSURANCE,
        ORIGINATION_CHARGES,
        UNABLE_TO_SHOP_FOR_SERVICES,
        ABLE_TO_SHOP_FOR_SERVICES,
        TAXES_AND_FEES,
        PREPAIDS,
        ESCROW_AT_CLOSING,
        OTHER,
        DEPOSIT,
        SELLER_CREDITS,
        ADJUSTMENTS_AND_OTHER_CREDITS,
    }

    public enum StreetFieldNames {
        STREET_LINE1,
        CITY,
        STATE_CODE,
        ZIP
    }
}
