/*
 * Maps a pricing response between a ksoap2 SoapObject and typed public fields. The SoapObject
 * constructor looks up each named property. It turns SoapPrimitive text into strings, ints or
 * booleans, and passes the LoanProducts child SoapObject to the VectorEdgeLoanProduct constructor.
 * The KvmSerializable methods present the same fields to ksoap2 by fixed index, 0 to 16, with
 * matching element names and types in getPropertyInfo. setProperty and setInnerText do nothing, so
 * values arrive only through the constructor or direct assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * EdgePricingResult holds the pricing results of a pricing request,
 * along with its error information.
 */
public class EdgePricingResult implements KvmSerializable
{
    /**
     * Each field keeps its Java default (null, false or 0) when its element is missing or null in
     * the response.
     */
    public String action;
    /**
     * EntityIndex, InputSetIndex and UserIndex are stored as text, not parsed into numbers.
     */
    public String entityIndex;
    public String gUID;
    public boolean hasError;
    /**
     * Read from its own element, independently of HasError; reading HasError never sets this flag,
     * so it is true only when the response carries HasErrorSpecified as true.
     */
    public boolean hasErrorSpecified;
    public String inputSetIndex;
    /**
     * Built from the LoanProducts child SoapObject; stays null when that element is absent.
     */
    public VectorEdgeLoanProduct loanProducts;
    public String majorType;
    public String minorType;
    public String optimalBlueTransactionIdentifier;
    public String partnerTransactionIdentifier;
    public String resultMessage;
    public String timeZoneDescription;
    public String timeZoneName;
    /**
     * Parsed with Integer.parseInt, so text "-1" yields -1, while fractional text such as "5.5"
     * throws NumberFormatException from the constructor.
     */
    public int timeZoneOffsetFromCST;
    /**
     * Like hasErrorSpecified, filled only from its own element and never set as a side effect of
     * reading the offset.
     */
    public boolean timeZoneOffsetFromCSTSpecified;
    public String userIndex;

    /**
     * Leaves every field at its default; setProperty ignores values, so only direct assignment
     * fills such an object.
     */
    public EdgePricingResult(){}

    /**
     * Copies each known property of a parsed response by name; element order does not matter and
     * unknown elements are skipped.
     */
    public EdgePricingResult(SoapObject soapObject)
    {
        // A null response gives an object with all defaults rather than an exception.
        if (soapObject == null)
            return;
        // Each block runs only when the element exists, so an absent element leaves its field
        // untouched.
        if (soapObject.hasProperty("Action"))
        {
            Object obj = soapObject.getProperty("Action");
            // Only an object whose class is exactly SoapPrimitive takes the text branch; other
            // objects must already be a String to be stored.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // The element's text is stored unchanged.
                action = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                action = (String) obj;
            }
        }        if (soapObject.hasProperty("EntityIndex"))
        {
            Object obj = soapObject.getProperty("EntityIndex");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                entityIndex = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                entityIndex = (String) obj;
            }
        }        if (soapObject.hasProperty("GUID"))
        {
            Object obj = soapObject.getProperty("GUID");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                gUID = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                gUID = (String) obj;
            }
        }        if (soapObject.hasProperty("HasError"))
        {
            Object obj = soapObject.getProperty("HasError");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Boolean.parseBoolean gives true only for "true" in any letter case; "1" or empty
                // text give false.
                hasError = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                hasError = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("HasErrorSpecified"))
        {
            Object obj = soapObject.getProperty("HasErrorSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                hasErrorSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                hasErrorSpecified = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("InputSetIndex"))
        {
            Object obj = soapObject.getProperty("InputSetIndex");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                inputSetIndex = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                inputSetIndex = (String) obj;
            }
        }

        if (soapObject.hasProperty("LoanProducts"))
        {
            // The value is cast to SoapObject and handed whole to the VectorEdgeLoanProduct
            // constructor, with no null check before the call.
            SoapObject obj = (SoapObject)soapObject.getProperty("LoanProducts");
            loanProducts = new VectorEdgeLoanProduct(obj);
        }
        if (soapObject.hasProperty("MajorType"))
        {
            Object obj = soapObject.getProperty("MajorType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                majorType = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                majorType = (String) obj;
            }
        }        if (soapObject.hasProperty("MinorType"))
        {
            Object obj = soapObject.getProperty("MinorType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                minorType = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                minorType = (String) obj;
            }
        }        if (soapObject.hasProperty("OptimalBlueTransactionIdentifier"))
        {
            Object obj = soapObject.getProperty("OptimalBlueTransactionIdentifier");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                optimalBlueTransactionIdentifier = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                optimalBlueTransactionIdentifier = (String) obj;
            }
        }        if (soapObject.hasProperty("PartnerTransactionIdentifier"))
        {
            Object obj = soapObject.getProperty("PartnerTransactionIdentifier");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                partnerTransactionIdentifier = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                partnerTransactionIdentifier = (String) obj;
            }
        }        if (soapObject.hasProperty("ResultMessage"))
        {
            Object obj = soapObject.getProperty("ResultMessage");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                resultMessage = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                resultMessage = (String) obj;
            }
        }        if (soapObject.hasProperty("TimeZoneDescription"))
        {
            Object obj = soapObject.getProperty("TimeZoneDescription");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                timeZoneDescription = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                timeZoneDescription = (String) obj;
            }
        }        if (soapObject.hasProperty("TimeZoneName"))
        {
            Object obj = soapObject.getProperty("TimeZoneName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                timeZoneName = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                timeZoneName = (String) obj;
            }
        }        if (soapObject.hasProperty("TimeZoneOffsetFromCST"))
        {
            Object obj = soapObject.getProperty("TimeZoneOffsetFromCST");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Example: text "2" gives an offset of 2; non-numeric text throws
                // NumberFormatException, so later fields such as userIndex are never read.
                timeZoneOffsetFromCST = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // Handles a value already held as a Java number, unboxed through an Integer cast.
                timeZoneOffsetFromCST = (Integer) obj;
            }
        }        if (soapObject.hasProperty("TimeZoneOffsetFromCSTSpecified"))
        {
            Object obj = soapObject.getProperty("TimeZoneOffsetFromCSTSpecified");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                timeZoneOffsetFromCSTSpecified = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                timeZoneOffsetFromCSTSpecified = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("UserIndex"))
        {
            Object obj = soapObject.getProperty("UserIndex");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                userIndex = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                userIndex = (String) obj;
            }
        }
    }

    @Override
    public Object getProperty(int index) {
        // Index order must match getPropertyInfo, e.g. index 6 returns loanProducts and is named
        // "LoanProducts" there. Boolean and int fields are returned boxed.
        switch(index){
            case 0:
                return action;
            case 1:
                return entityIndex;
            case 2:
                return gUID;
            case 3:
                return hasError;
            case 4:
                return hasErrorSpecified;
            case 5:
                return inputSetIndex;
            case 6:
                return loanProducts;
            case 7:
                return majorType;
            case 8:
                return minorType;
            case 9:
                return optimalBlueTransactionIdentifier;
            case 10:
                return partnerTransactionIdentifier;
            case 11:
                return resultMessage;
            case 12:
                return timeZoneDescription;
            case 13:
                return timeZoneName;
            case 14:
                return timeZoneOffsetFromCST;
            case 15:
                return timeZoneOffsetFromCSTSpecified;
            case 16:
                return userIndex;
        }
        // Any index outside 0 to 16 returns null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        // Supplies the element name and type for each index. Names here must match the strings the
        // constructor looks up so a written object can be read back the same way.
        switch(index){
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Action";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EntityIndex";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "GUID";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "HasError";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "HasErrorSpecified";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "InputSetIndex";
                break;
            case 6:
                // LoanProducts is the only index typed as a vector; all others are string, boolean
                // or integer.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "LoanProducts";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MajorType";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "MinorType";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OptimalBlueTransactionIdentifier";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PartnerTransactionIdentifier";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ResultMessage";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TimeZoneDescription";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "TimeZoneName";
                break;
            case 14:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "TimeZoneOffsetFromCST";
                break;
            case 15:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "TimeZoneOffsetFromCSTSpecified";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UserIndex";
                break;
        }
    }

    @Override
    public String getInnerText() {
        // Returns no text content; only child properties represent the object.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the count of indices handled by getProperty and getPropertyInfo (0 to 16).
        return 17;
    }

    @Override
    public void setInnerText(String text) {
    }

    /**
     * Incoming values are dropped, so fields change only through the SoapObject constructor or
     * direct assignment.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
