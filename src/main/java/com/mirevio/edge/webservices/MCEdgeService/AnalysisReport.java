/*
 * Holds one report record for ksoap2 SOAP calls, with 41 public fields of int, double, boolean and
 * String type. The SoapObject constructor fills the fields from a response by property name,
 * turning SoapPrimitive text into numbers or booleans. The KvmSerializable methods expose the same
 * fields for writing. getProperty, getPropertyInfo and getPropertyCount use one fixed index order
 * from 0 to 40, so the three must be edited together. setProperty and the inner-text methods do
 * nothing, so fields get values only from the constructor or by direct assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements KvmSerializable so ksoap2 can walk the fields by index when it serializes an
 * instance. The same field order is repeated in the constructor, the getProperty switch and the
 * getPropertyInfo switch.
 */
public class AnalysisReport implements KvmSerializable {
    /**
     * Fields are listed in the same order as their serialization indices: reportId is index 0 and
     * welcomeMsg_sp is index 40. A field added anywhere needs a matching case in getProperty and
     * getPropertyInfo and a higher count in getPropertyCount.
     */
    public int reportId;
    public int analysisId;
    public int reportType;
    public int midTermMonths;
    public int longTermMonths;
    public String summarySideBar;
    public String midTermSideBar;
    public String longTermSideBar;
    public int midTermChartType;
    public int longTermChartType;
    public String disclaimer;
    /**
     * These three doubles and sellerPaidPoints are the only floating-point fields. They are read
     * with Double.parseDouble and declared to ksoap2 with Double.class rather than a PropertyInfo
     * constant.
     */
    public double qualifyingIncomePercent;
    public double buydownCredit;
    public double buydownRate;
    public int summaryBenchmarkProductId;
    public int midTermBenchmarkProductId;
    /**
     * Boolean fields default to false. The constructor leaves them false when the property is
     * absent or null.
     */
    public boolean sendReadReceipt;
    public String rssTitle;
    public String rssDescription;
    public String rssLink;
    public String rssPubDate;
    public boolean rssPublish;
    public boolean rssPost;
    public boolean webCallEnabled;
    public String extDisclaimer;
    public String additionalNotes;
    public String quoteDate;
    public boolean sendEmailToPartner;
    public int organizationLock;
    public String disclaimer_sp;
    public String extDisclaimer_sp;
    public String shortDescription;
    public String longDescription;
    public String additionalNotes_sp;
    public String reportGUID;
    public double sellerPaidPoints;
    public String buydownProduct1Name;
    public String buydownProduct2Name;
    public String buydownProduct3Name;
    public String welcomeMsg;
    public String welcomeMsg_sp;

    /**
     * Leaves every field at its Java default: 0 for int, 0.0 for double, false for boolean and
     * null for String. Callers then assign the public fields directly before the object is
     * serialized.
     */
    public AnalysisReport() {
    }

    /**
     * Copies each known property out of a ksoap2 SoapObject by its exact name. Each field is read
     * independently, so a missing property affects only that one field. A numeric property whose
     * text cannot be parsed throws NumberFormatException out of the constructor, and later fields
     * are not read.
     */
    public AnalysisReport(SoapObject soapObject) {

        // A null response yields the same all-default object as the no-argument constructor,
        // instead of failing on the first hasProperty call.
        if (soapObject == null)
            return;
        // hasProperty is checked first so an absent element leaves the field at its default. When
        // it is true, getProperty by name returns the parsed value, which may still be null.
        if (soapObject.hasProperty("reportId")) {
            Object obj = soapObject.getProperty("reportId");
            // The class must equal SoapPrimitive exactly; a subclass would fall to the else
            // branch. Its toString gives the element text, so "42" parses to reportId 42. Text
            // such as "" or "4.0" makes Integer.parseInt throw NumberFormatException.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                reportId = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                // Covers a value that the SOAP layer has already turned into a Java object. The
                // unboxing cast works only when the object is an Integer; a Long or Double
                // instance passes the instanceof Number test but throws ClassCastException here. A
                // null value matches neither branch, so the field keeps its default.
                reportId = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("analysisId")) {
            Object obj = soapObject.getProperty("analysisId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                analysisId = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                analysisId = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("reportType")) {
            Object obj = soapObject.getProperty("reportType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                reportType = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                reportType = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("midTermMonths")) {
            Object obj = soapObject.getProperty("midTermMonths");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                midTermMonths = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                midTermMonths = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("longTermMonths")) {
            Object obj = soapObject.getProperty("longTermMonths");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                longTermMonths = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                longTermMonths = (Integer)obj;
            }
        }
        // String fields use the same shape as the int fields. Element text is taken as-is through
        // SoapPrimitive.toString, and a plain Java String is accepted through the second branch.
        // Any other object, or null, leaves the field null.
        if (soapObject.hasProperty("summarySideBar")) {
            Object obj = soapObject.getProperty("summarySideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                summarySideBar = j.toString();
            }
            else if(obj instanceof String){
                // The else-if only runs when obj is not a SoapPrimitive, so a String value is
                // assigned without conversion.
                summarySideBar = (String)obj;
            }
        }
        if (soapObject.hasProperty("midTermSideBar")) {
            Object obj = soapObject.getProperty("midTermSideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                midTermSideBar = j.toString();
            }else if(obj instanceof String){
                midTermSideBar = (String)obj;
            }
        }
        if (soapObject.hasProperty("longTermSideBar")) {
            Object obj = soapObject.getProperty("longTermSideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                longTermSideBar = j.toString();
            }else if(obj instanceof String){
                longTermSideBar = (String)obj;
            }
        }
        if (soapObject.hasProperty("midTermChartType")) {
            Object obj = soapObject.getProperty("midTermChartType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                midTermChartType = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                midTermChartType = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("longTermChartType")) {
            Object obj = soapObject.getProperty("longTermChartType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                longTermChartType = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                longTermChartType = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("disclaimer")) {
            Object obj = soapObject.getProperty("disclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                disclaimer = j.toString();
            }else if(obj instanceof String){
                disclaimer = (String)obj;
            }
        }
        // Double fields parse with Double.parseDouble. For example, "28.5" gives 28.5, and "1e2"
        // gives 100.0 because exponent notation is accepted. Malformed text throws
        // NumberFormatException.
        if (soapObject.hasProperty("qualifyingIncomePercent")) {
            Object obj = soapObject.getProperty("qualifyingIncomePercent");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                qualifyingIncomePercent =  Double.parseDouble(j.toString());
            }
            else if (obj instanceof Number){
                // The boxed cast needs the value to be a Double instance. An Integer from the SOAP
                // layer would pass instanceof Number but fail this cast.
                qualifyingIncomePercent = (Double)obj;
            }
        }
        if (soapObject.hasProperty("buydownCredit")) {
            Object obj = soapObject.getProperty("buydownCredit");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                buydownCredit =  Double.parseDouble(j.toString());
            }
            else if (obj instanceof Number){
                buydownCredit = (Double)obj;
            }
        }
        if (soapObject.hasProperty("buydownRate")) {
            Object obj = soapObject.getProperty("buydownRate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                buydownRate =  Double.parseDouble(j.toString());
            }
            else if (obj instanceof Number){
                buydownRate = (Double)obj;
            }
        }
        if (soapObject.hasProperty("summaryBenchmarkProductId")) {
            Object obj = soapObject.getProperty("summaryBenchmarkProductId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                summaryBenchmarkProductId = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                summaryBenchmarkProductId = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("midTermBenchmarkProductId")) {
            Object obj = soapObject.getProperty("midTermBenchmarkProductId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                midTermBenchmarkProductId = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                midTermBenchmarkProductId = (Integer)obj;
            }
        }
        // Boolean.parseBoolean never throws. It returns true only for "true" in any letter case.
        // So "TRUE" gives true, while "1", "yes" or "" all give false.
        if (soapObject.hasProperty("sendReadReceipt")) {
            Object obj = soapObject.getProperty("sendReadReceipt");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                sendReadReceipt = Boolean.parseBoolean(j.toString());
            }
            else if (obj instanceof Boolean){
                // Handles a value already converted to Boolean by ksoap2. It is unboxed directly;
                // null cannot reach this line because null fails the instanceof test.
                sendReadReceipt = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("rssTitle")) {
            Object obj = soapObject.getProperty("rssTitle");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssTitle = j.toString();
            }else if(obj instanceof String){
                rssTitle = (String)obj;
            }
        }
        if (soapObject.hasProperty("rssDescription")) {
            Object obj = soapObject.getProperty("rssDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssDescription = j.toString();
            }else if(obj instanceof String){
                rssDescription = (String)obj;
            }
        }
        if (soapObject.hasProperty("rssLink")) {
            Object obj = soapObject.getProperty("rssLink");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssLink = j.toString();
            }else if(obj instanceof String){
                rssLink = (String)obj;
            }
        }
        if (soapObject.hasProperty("rssPubDate")) {
            Object obj = soapObject.getProperty("rssPubDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssPubDate = j.toString();
            }else if(obj instanceof String){
                rssPubDate = (String)obj;
            }
        }
        // rssPublish, rssPost and webCallEnabled follow the same two-branch boolean pattern as
        // sendReadReceipt. Element text other than a case-insensitive "true" stores false.
        if (soapObject.hasProperty("rssPublish")) {
            Object obj = soapObject.getProperty("rssPublish");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssPublish = Boolean.parseBoolean(j.toString());
            }else if (obj instanceof Boolean){
                rssPublish = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("rssPost")) {
            Object obj = soapObject.getProperty("rssPost");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                rssPost = Boolean.parseBoolean(j.toString());
            }else if (obj instanceof Boolean){
                rssPost = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("webCallEnabled")) {
            Object obj = soapObject.getProperty("webCallEnabled");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                webCallEnabled = Boolean.parseBoolean(j.toString());
            }else if (obj instanceof Boolean){
                webCallEnabled = (Boolean)obj;
            }
        }
        if (soapObject.hasProperty("extDisclaimer")) {
            Object obj = soapObject.getProperty("extDisclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                extDisclaimer = j.toString();
            }else if(obj instanceof String){
                extDisclaimer = (String)obj;
            }
        }
        if (soapObject.hasProperty("additionalNotes")) {
            Object obj = soapObject.getProperty("additionalNotes");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                additionalNotes = j.toString();
            }else if(obj instanceof String){
                additionalNotes = (String)obj;
            }
        }
        if (soapObject.hasProperty("quoteDate")) {
            Object obj = soapObject.getProperty("quoteDate");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                quoteDate = j.toString();
            }else if(obj instanceof String){
                quoteDate = (String)obj;
            }
        }
        if (soapObject.hasProperty("sendEmailToPartner")) {
            Object obj = soapObject.getProperty("sendEmailToPartner");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                sendEmailToPartner = Boolean.parseBoolean(j.toString());
            }
            else if (obj instanceof Boolean){
                sendEmailToPartner = (Boolean)obj;
            }
        }
        // organizationLock is an int field despite its name. It is parsed with Integer.parseInt
        // like the id fields, so boolean-looking text such as "true" would throw
        // NumberFormatException.
        if (soapObject.hasProperty("organizationLock")) {
            Object obj = soapObject.getProperty("organizationLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                organizationLock = Integer.parseInt(j.toString());
            }
            else if (obj instanceof Number){
                organizationLock = (Integer)obj;
            }
        }
        if (soapObject.hasProperty("disclaimer_sp")) {
            Object obj = soapObject.getProperty("disclaimer_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                disclaimer_sp = j.toString();
            }else if(obj instanceof String){
                disclaimer_sp = (String)obj;
            }
        }
        if (soapObject.hasProperty("extDisclaimer_sp")) {
            Object obj = soapObject.getProperty("extDisclaimer_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                extDisclaimer_sp = j.toString();
            }else if(obj instanceof String){
                extDisclaimer_sp = (String)obj;
            }
        }
        if (soapObject.hasProperty("shortDescription")) {
            Object obj = soapObject.getProperty("shortDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                shortDescription = j.toString();
            }else if(obj instanceof String){
                shortDescription = (String)obj;
            }
        }
        if (soapObject.hasProperty("longDescription")) {
            Object obj = soapObject.getProperty("longDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                longDescription = j.toString();
            }else if(obj instanceof String){
                longDescription = (String)obj;
            }
        }
        if (soapObject.hasProperty("additionalNotes_sp")) {
            Object obj = soapObject.getProperty("additionalNotes_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                additionalNotes_sp = j.toString();
            }else if(obj instanceof String){
                additionalNotes_sp = (String)obj;
            }
        }
        if (soapObject.hasProperty("reportGUID")) {
            Object obj = soapObject.getProperty("reportGUID");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                reportGUID = j.toString();
            }else if(obj instanceof String){
                reportGUID = (String)obj;
            }
        }
        // sellerPaidPoints is parsed as a double; for example, "0.125" is stored as 0.125. It sits
        // at serialization index 35 among the String fields.
        if (soapObject.hasProperty("sellerPaidPoints")) {
            Object obj = soapObject.getProperty("sellerPaidPoints");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                sellerPaidPoints = Double.parseDouble(j.toString());
            }
            else if (obj instanceof Number){
                sellerPaidPoints = (Double)obj;
            }
        }
        if (soapObject.hasProperty("buydownProduct1Name")) {
            Object obj = soapObject.getProperty("buydownProduct1Name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                buydownProduct1Name = j.toString();
            }else if(obj instanceof String){
                buydownProduct1Name = (String)obj;
            }
        }
        if (soapObject.hasProperty("buydownProduct2Name")) {
            Object obj = soapObject.getProperty("buydownProduct2Name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                buydownProduct2Name = j.toString();
            }else if(obj instanceof String){
                buydownProduct2Name = (String)obj;
            }
        }
        if (soapObject.hasProperty("buydownProduct3Name")) {
            Object obj = soapObject.getProperty("buydownProduct3Name");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                buydownProduct3Name = j.toString();
            }else if(obj instanceof String){
                buydownProduct3Name = (String)obj;
            }
        }
        if (soapObject.hasProperty("welcomeMsg")) {
            Object obj = soapObject.getProperty("welcomeMsg");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                welcomeMsg = j.toString();
            }else if(obj instanceof String){
                welcomeMsg = (String)obj;
            }
        }
        // welcomeMsg_sp is the last property read. It matches serialization index 40, the final
        // case in getProperty and getPropertyInfo.
        if (soapObject.hasProperty("welcomeMsg_sp")) {
            Object obj = soapObject.getProperty("welcomeMsg_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                welcomeMsg_sp = j.toString();
            }else if(obj instanceof String){
                welcomeMsg_sp = (String)obj;
            }
        }
    }

    /**
     * ksoap2 calls this for each index from 0 up to getPropertyCount() - 1 when it writes the
     * object. Primitive fields are autoboxed, so callers get Integer, Double or Boolean objects.
     * String fields may be returned as null when they were never set.
     */
    @Override
    public Object getProperty(int i) {
        // Case numbers must match the names and types in getPropertyInfo. If two indices were
        // swapped in only one switch, the value would be written under the wrong element name.
        switch (i) {
            case 0:
                return reportId;
            case 1:
                return analysisId;
            case 2:
                return reportType;
            case 3:
                return midTermMonths;
            case 4:
                return longTermMonths;
            case 5:
                return summarySideBar;
            case 6:
                return midTermSideBar;
            case 7:
                return longTermSideBar;
            case 8:
                return midTermChartType;
            case 9:
                return longTermChartType;
            case 10:
                return disclaimer;
            case 11:
                // Indices 11 to 13 and 35 return autoboxed Double values. These match the
                // Double.class types that getPropertyInfo declares for the same indices.
                return qualifyingIncomePercent;
            case 12:
                return buydownCredit;
            case 13:
                return buydownRate;
            case 14:
                return summaryBenchmarkProductId;
            case 15:
                return midTermBenchmarkProductId;
            case 16:
                return sendReadReceipt;
            case 17:
                return rssTitle;
            case 18:
                return rssDescription;
            case 19:
                return rssLink;
            case 20:
                return rssPubDate;
            case 21:
                return rssPublish;
            case 22:
                return rssPost;
            case 23:
                return webCallEnabled;
            case 24:
                return extDisclaimer;
            case 25:
                return additionalNotes;
            case 26:
                return quoteDate;
            case 27:
                return sendEmailToPartner;
            case 28:
                return organizationLock;
            case 29:
                return disclaimer_sp;
            case 30:
                return extDisclaimer_sp;
            case 31:
                return shortDescription;
            case 32:
                return longDescription;
            case 33:
                return additionalNotes_sp;
            case 34:
                return reportGUID;
            case 35:
                return sellerPaidPoints;
            case 36:
                return buydownProduct1Name;
            case 37:
                return buydownProduct2Name;
            case 38:
                return buydownProduct3Name;
            case 39:
                return welcomeMsg;
            case 40:
                return welcomeMsg_sp;
        }
        // Any index outside 0 to 40, including a negative one, returns null instead of throwing.
        return null;
    }

    /**
     * Tells ksoap2 how many indices to walk. The value must be one more than the highest case in
     * both switches.
     */
    @Override
    public int getPropertyCount() {
        // 41 covers indices 0 through 40. Raising it without adding cases would make getProperty
        // return null for the new index, and getPropertyInfo would leave that PropertyInfo
        // unchanged.
        return 41;
    }

    /**
     * Fills the caller's PropertyInfo with the element name and type for index i. The hashtable
     * argument is not read. ksoap2 pairs this name and type with the value from getProperty at the
     * same index.
     */
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Integer, String and Boolean fields use the PropertyInfo class constants. Double fields
        // use Double.class directly. An index with no case leaves propertyInfo exactly as the
        // caller passed it.
        switch (i) {
            case 0:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "reportId";
                break;
            case 1:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "analysisId";
                break;
            case 2:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "reportType";
                break;
            case 3:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "midTermMonths";
                break;
            case 4:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "longTermMonths";
                break;
            case 5:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "summarySideBar";
                break;
            case 6:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "midTermSideBar";
                break;
            case 7:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "longTermSideBar";
                break;
            case 8:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "midTermChartType";
                break;
            case 9:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "longTermChartType";
                break;
            case 10:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "disclaimer";
                break;
            case 11:
                // The double type is written as Double.class in each double case. These are
                // indices 11, 12, 13 and 35, and all four must stay in step with the double
                // fields.
                propertyInfo.type = Double.class;
                propertyInfo.name = "qualifyingIncomePercent";
                break;
            case 12:
                propertyInfo.type = Double.class;
                propertyInfo.name = "buydownCredit";
                break;
            case 13:
                propertyInfo.type = Double.class;
                propertyInfo.name = "buydownRate";
                break;
            case 14:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "summaryBenchmarkProductId";
                break;
            case 15:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "midTermBenchmarkProductId";
                break;
            case 16:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "sendReadReceipt";
                break;
            case 17:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "rssTitle";
                break;
            case 18:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "rssDescription";
                break;
            case 19:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "rssLink";
                break;
            case 20:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "rssPubDate";
                break;
            case 21:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "rssPublish";
                break;
            case 22:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "rssPost";
                break;
            case 23:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "webCallEnabled";
                break;
            case 24:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "extDisclaimer";
                break;
            case 25:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "additionalNotes";
                break;
            case 26:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "quoteDate";
                break;
            case 27:
                propertyInfo.type = PropertyInfo.BOOLEAN_CLASS;
                propertyInfo.name = "sendEmailToPartner";
                break;
            case 28:
                propertyInfo.type = PropertyInfo.INTEGER_CLASS;
                propertyInfo.name = "organizationLock";
                break;
            case 29:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "disclaimer_sp";
                break;
            case 30:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "extDisclaimer_sp";
                break;
            case 31:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "shortDescription";
                break;
            case 32:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "longDescription";
                break;
            case 33:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "additionalNotes_sp";
                break;
            case 34:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "reportGUID";
                break;
            case 35:
                // Index 35 is the only double after index 13. It must stay aligned with case 35 in
                // getProperty, which returns sellerPaidPoints.
                propertyInfo.type = Double.class;
                propertyInfo.name = "sellerPaidPoints";
                break;
            case 36:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "buydownProduct1Name";
                break;
            case 37:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "buydownProduct2Name";
                break;
            case 38:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "buydownProduct3Name";
                break;
            case 39:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "welcomeMsg";
                break;
            case 40:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                // Index 40 is the last case, matching the count of 41 returned by
                // getPropertyCount.
                propertyInfo.name = "welcomeMsg_sp";
                break;
        }
    }

    /**
     * Ignores both arguments. If ksoap2 fills an instance through this method while parsing, every
     * field stays at its default, so responses are read through the SoapObject constructor
     * instead.
     */
    @Override
    public void setProperty(int i, Object o) {
    }

    /**
     * Always returns null, so no text content is written for this element beyond its child
     * properties.
     */
    @Override
    public String getInnerText() {
        return null;
    }

    /**
     * Discards the given text; nothing in the class stores or reads inner text.
     */
    @Override
    public void setInnerText(String s) {
    }
}
