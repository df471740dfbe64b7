/*
 * Holds the inputs of one product pricing request as public fields and lets the ksoap2 library
 * read and write them as a SOAP structure through KvmSerializable. The SoapObject constructor
 * fills the fields from a parsed SOAP message. Each property name is looked up on its own, and its
 * value is converted from either a SoapPrimitive's text or an already boxed value. For output,
 * getPropertyCount, getProperty and getPropertyInfo describe the same forty properties by index 0
 * to 39. Those indices must stay aligned across all three methods, and the names in
 * getPropertyInfo must match the keys the constructor reads.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Product Pricing Request
 */
public class ProductPricingRequest implements KvmSerializable {

    /**
     * Fields are declared in index order, with FICO at index 0 and zipCode at index 39. The int,
     * double and boolean fields default to 0, 0.0 and false. As a result, a property that was
     * absent from the parsed message looks the same as one sent as zero or false.
     */
    public int FICO;
    public int amortizationTypes;
    public String applicationDate;
    public double appraisedValue;
    public int automatedUnderwritingSystem;
    public double borrowerIncome;
    public int businessChannel;
    public double cashOutAmount;
    public String city;
    public String county;
    /**
     * This is the only field that is neither a primitive nor a String. It sits at index 10, is
     * described as VECTOR_CLASS, and stays null unless the parsing constructor finds a
     * customFieldAnswers element.
     */
    public VectorCustomFieldAnswer customFieldAnswers;
    public double debtToIncomeRatio;
    public int desiredLockPeriod;
    public double desiredPrice;
    public String employeeId;
    public String firstName;
    public boolean firstTimeHomeBuyer;
    public boolean interestOnly;
    public double interestRate;
    public boolean isMilitary;
    public boolean isRefi;
    public String lastName;
    public double loanAmount;
    public int loanTerm;
    public int numberOfStories;
    public int numberOfUnits;
    public int occupancy;
    public int officeId;
    public int originatorId;
    public int propertyType;
    public int providerType;
    public double salesPrice;
    public double secondLienAmount;
    public String state;
    public String streetAddress;
    public int trustDeed;
    public int upfrontPremiumType;
    public int userId;
    public boolean waiveEscrows;
    public String zipCode;

    /**
     * Leaves every field at its default, so a caller can assign the public fields directly before
     * the object is handed to ksoap2 for serialization.
     */
    public ProductPricingRequest () {

    }

    /**
     * Copies each known property of the SOAP structure into the field of the same name. Each
     * property is handled in its own block, so one missing property does not stop the others from
     * being read. A parse error, though, ends the whole constructor.
     */
    public ProductPricingRequest (SoapObject soapObject)
    {
        // With no structure to read, the object keeps the same defaults as the no-argument
        // constructor.
        if (soapObject == null)
            return;
        // hasProperty is tested first, so getProperty is only asked for names that exist. A
        // missing element leaves the field at its default instead of failing.
        if (soapObject.hasProperty("FICO"))
        {
            Object obj = soapObject.getProperty("FICO");
            // The test uses exact class equality, not instanceof, so only a plain SoapPrimitive
            // takes this text-parsing branch. A null value matches neither branch and leaves the
            // field unchanged.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // The primitive's text is parsed as a whole number. For example, "720" gives 720,
                // while "720.5" or an empty string throws NumberFormatException out of the
                // constructor.
                FICO = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // Covers a value that is already boxed, as when the structure was built in memory
                // instead of parsed from text. The cast then unboxes it into the int field.
                FICO = (Integer) obj;
            }
        }
        // Same two-branch pattern as FICO: integer text from a SoapPrimitive, or an already boxed
        // number.
        if (soapObject.hasProperty("amortizationTypes"))
        {
            Object obj = soapObject.getProperty("amortizationTypes");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                amortizationTypes = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                amortizationTypes = (Integer) obj;
            }
        }
        // String fields take the primitive's text unchanged, or a value that is already a String.
        // Any other object type leaves the field null.
        if (soapObject.hasProperty("applicationDate"))
        {
            Object obj = soapObject.getProperty("applicationDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                applicationDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                applicationDate = (String) obj;
            }
        }
        // Double fields follow the same pattern but parse with Double.parseDouble. For example,
        // "350000.00" gives 350000.0 and "3.5E5" also gives 350000.0.
        if (soapObject.hasProperty("appraisedValue"))
        {
            Object obj = soapObject.getProperty("appraisedValue");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                appraisedValue = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // This branch casts the boxed value to Double before unboxing it into the field.
                appraisedValue = (Double) obj;
            }
        }
        if (soapObject.hasProperty("automatedUnderwritingSystem"))
        {
            Object obj = soapObject.getProperty("automatedUnderwritingSystem");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                automatedUnderwritingSystem = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                automatedUnderwritingSystem = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("borrowerIncome"))
        {
            Object obj = soapObject.getProperty("borrowerIncome");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                borrowerIncome = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                borrowerIncome = (Double) obj;
            }
        }
        if (soapObject.hasProperty("businessChannel"))
        {
            Object obj = soapObject.getProperty("businessChannel");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                businessChannel = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                businessChannel = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("cashOutAmount"))
        {
            Object obj = soapObject.getProperty("cashOutAmount");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                cashOutAmount = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                cashOutAmount = (Double) obj;
            }
        }
        // Text fields such as city are stored exactly as received, with no trimming or case
        // change.
        if (soapObject.hasProperty("city"))
        {
            Object obj = soapObject.getProperty("city");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                city = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                city = (String) obj;
            }
        }
        if (soapObject.hasProperty("county"))
        {
            Object obj = soapObject.getProperty("county");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                county = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                county = (String) obj;
            }
        }
        // Unlike the other blocks, the value is cast straight to SoapObject without a type test.
        // This element is therefore expected to arrive as a nested structure whose children
        // VectorCustomFieldAnswer reads in its own constructor.
        if (soapObject.hasProperty("customFieldAnswers"))
        {
            SoapObject j= (SoapObject)soapObject.getProperty("customFieldAnswers");
            customFieldAnswers = new VectorCustomFieldAnswer(j);
        }
        // The value is stored exactly as parsed, with no range check and no scaling between a
        // fraction and a percentage.
        if (soapObject.hasProperty("debtToIncomeRatio"))
        {
            Object obj = soapObject.getProperty("debtToIncomeRatio");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                debtToIncomeRatio = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                debtToIncomeRatio = (Double) obj;
            }
        }
        if (soapObject.hasProperty("desiredLockPeriod"))
        {
            Object obj = soapObject.getProperty("desiredLockPeriod");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                desiredLockPeriod = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                desiredLockPeriod = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("desiredPrice"))
        {
            Object obj = soapObject.getProperty("desiredPrice");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                desiredPrice = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                desiredPrice = (Double) obj;
            }
        }
        if (soapObject.hasProperty("employeeId"))
        {
            Object obj = soapObject.getProperty("employeeId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                employeeId = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                employeeId = (String) obj;
            }
        }
        if (soapObject.hasProperty("firstName"))
        {
            Object obj = soapObject.getProperty("firstName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                firstName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                firstName = (String) obj;
            }
        }
        // Booleans accept either text or an already boxed Boolean, matching the pattern of the
        // numeric fields.
        if (soapObject.hasProperty("firstTimeHomeBuyer"))
        {
            Object obj = soapObject.getProperty("firstTimeHomeBuyer");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Boolean.parseBoolean yields true only for the text "true" in any letter case. So
                // "TRUE" gives true, but "1", "yes" or an empty string give false rather than an
                // error.
                firstTimeHomeBuyer = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                firstTimeHomeBuyer = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("interestOnly"))
        {
            Object obj = soapObject.getProperty("interestOnly");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                interestOnly = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                interestOnly = (Boolean) obj;
            }
        }
        // Parsed as a double, like the amount fields, so "6.125" becomes 6.125.
        if (soapObject.hasProperty("interestRate"))
        {
            Object obj = soapObject.getProperty("interestRate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                interestRate = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                interestRate = (Double) obj;
            }
        }
        if (soapObject.hasProperty("isMilitary"))
        {
            Object obj = soapObject.getProperty("isMilitary");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                isMilitary = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                isMilitary = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("isRefi"))
        {
            Object obj = soapObject.getProperty("isRefi");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                isRefi = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                isRefi = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("lastName"))
        {
            Object obj = soapObject.getProperty("lastName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                lastName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                lastName = (String) obj;
            }
        }
        // Like every double field here, a non-numeric string such as "abc" throws
        // NumberFormatException out of the constructor.
        if (soapObject.hasProperty("loanAmount"))
        {
            Object obj = soapObject.getProperty("loanAmount");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                loanAmount = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                loanAmount = (Double) obj;
            }
        }
        // Read as a whole number, so a value such as "360" becomes 360, and a fractional text such
        // as "360.0" throws NumberFormatException.
        if (soapObject.hasProperty("loanTerm"))
        {
            Object obj = soapObject.getProperty("loanTerm");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                loanTerm = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                loanTerm = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("numberOfStories"))
        {
            Object obj = soapObject.getProperty("numberOfStories");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                numberOfStories = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                numberOfStories = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("numberOfUnits"))
        {
            Object obj = soapObject.getProperty("numberOfUnits");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                numberOfUnits = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                numberOfUnits = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("occupancy"))
        {
            Object obj = soapObject.getProperty("occupancy");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                occupancy = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                occupancy = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("officeId"))
        {
            Object obj = soapObject.getProperty("officeId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                officeId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                officeId = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("originatorId"))
        {
            Object obj = soapObject.getProperty("originatorId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                originatorId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                originatorId = (Integer) obj;
            }
        }
        // Codes such as this are kept as the raw integers received; no mapping to named values
        // happens in this class.
        if (soapObject.hasProperty("propertyType"))
        {
            Object obj = soapObject.getProperty("propertyType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                propertyType = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                propertyType = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("providerType"))
        {
            Object obj = soapObject.getProperty("providerType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                providerType = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                providerType = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("salesPrice"))
        {
            Object obj = soapObject.getProperty("salesPrice");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                salesPrice = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                salesPrice = (Double) obj;
            }
        }
        if (soapObject.hasProperty("secondLienAmount"))
        {
            Object obj = soapObject.getProperty("secondLienAmount");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                secondLienAmount = Double.parseDouble(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                secondLienAmount = (Double) obj;
            }
        }
        // Stored as the received text, so its format depends entirely on the sender.
        if (soapObject.hasProperty("state"))
        {
            Object obj = soapObject.getProperty("state");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                state = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                state = (String) obj;
            }
        }
        if (soapObject.hasProperty("streetAddress"))
        {
            Object obj = soapObject.getProperty("streetAddress");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                streetAddress = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                streetAddress = (String) obj;
            }
        }
        if (soapObject.hasProperty("trustDeed"))
        {
            Object obj = soapObject.getProperty("trustDeed");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                trustDeed = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                trustDeed = (Integer) obj;
            }
        }
        if (soapObject.hasProperty("upfrontPremiumType"))
        {
            Object obj = soapObject.getProperty("upfrontPremiumType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                upfrontPremiumType = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                upfrontPremiumType = (Integer) obj;
            }
        }
        // An id is read through Integer.parseInt, so text beyond the int range, above 2147483647,
        // throws NumberFormatException.
        if (soapObject.hasProperty("userId"))
        {
            Object obj = soapObject.getProperty("userId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                userId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                userId = (Integer) obj;
            }
        }
        // Same boolean handling as firstTimeHomeBuyer: only "true" text, ignoring case, or a boxed
        // Boolean true sets the field.
        if (soapObject.hasProperty("waiveEscrows"))
        {
            Object obj = soapObject.getProperty("waiveEscrows");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                waiveEscrows = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                waiveEscrows = (Boolean) obj;
            }
        }
        // This is the last property the constructor reads. Being a String field, any text,
        // including leading zeros, is kept as it arrived.
        if (soapObject.hasProperty("zipCode"))
        {
            Object obj = soapObject.getProperty("zipCode");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                zipCode = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                zipCode = (String) obj;
            }
        }
    }

    /**
     * ksoap2 calls this with each index from 0 up to getPropertyCount() - 1 when writing the
     * object out. The case numbers must match those in getPropertyInfo so that each value is
     * written under the right name. Primitive fields are returned boxed, so an int comes back as
     * an Integer and a double as a Double.
     */
    @Override
    public Object getProperty(int arg0) {
        // The order follows the field declarations. Inserting a field in the middle means
        // renumbering every later case here and in getPropertyInfo.
        switch(arg0){
            case 0:
                return FICO;
            case 1:
                return amortizationTypes;
            case 2:
                return applicationDate;
            case 3:
                return appraisedValue;
            case 4:
                return automatedUnderwritingSystem;
            case 5:
                return borrowerIncome;
            case 6:
                return businessChannel;
            case 7:
                return cashOutAmount;
            case 8:
                return city;
            case 9:
                return county;
            case 10:
                // Returns the VectorCustomFieldAnswer object itself, so its entries are serialized
                // according to that class. When the field is null, null is returned for index 10.
                return customFieldAnswers;
            case 11:
                return debtToIncomeRatio;
            case 12:
                return desiredLockPeriod;
            case 13:
                return desiredPrice;
            case 14:
                return employeeId;
            case 15:
                return firstName;
            case 16:
                return firstTimeHomeBuyer;
            case 17:
                return interestOnly;
            case 18:
                return interestRate;
            case 19:
                return isMilitary;
            case 20:
                return isRefi;
            case 21:
                return lastName;
            case 22:
                return loanAmount;
            case 23:
                return loanTerm;
            case 24:
                return numberOfStories;
            case 25:
                return numberOfUnits;
            case 26:
                return occupancy;
            case 27:
                return officeId;
            case 28:
                return originatorId;
            case 29:
                return propertyType;
            case 30:
                return providerType;
            case 31:
                return salesPrice;
            case 32:
                return secondLienAmount;
            case 33:
                return state;
            case 34:
                return streetAddress;
            case 35:
                return trustDeed;
            case 36:
                return upfrontPremiumType;
            case 37:
                return userId;
            case 38:
                return waiveEscrows;
            case 39:
                return zipCode;
            // Any index outside 0 to 39, such as -1 or 40, returns null instead of throwing.
            default:
                return null;
        }
    }

    /**
     * Forty is the highest index, 39, plus one. It has to grow together with the switch cases in
     * getProperty and getPropertyInfo, or the last properties are skipped or read as null.
     */
    @Override
    public int getPropertyCount() {
        return 40;
    }

    /**
     * Leaves every field unchanged, so values reach this object through the parsing constructor or
     * direct field writes, not through this method.
     */
    @Override
    public void setProperty(int index, Object arg1) {

    }

    /**
     * Fills the PropertyInfo that ksoap2 passes in with the element name and type for one index.
     * The names here become the element names on output and should equal the keys the parsing
     * constructor looks up, so a written request can be read back field for field.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch(index)
        {
            case 0:
                // Every int field is typed with PropertyInfo.INTEGER_CLASS, matching the boxed
                // Integer that getProperty returns for the same index.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FICO";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "amortizationTypes";
                break;
            case 2:
                // Text fields use PropertyInfo.STRING_CLASS. A null String field is still
                // described here, and getProperty returns null for it.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "applicationDate";
                break;
            case 3:
                // Double fields are typed with Double.class directly rather than through a
                // PropertyInfo constant, matching the boxed Double returned by getProperty.
                info.type = Double.class;
                info.name = "appraisedValue";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "automatedUnderwritingSystem";
                break;
            case 5:
                info.type = Double.class;
                info.name = "borrowerIncome";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "businessChannel";
                break;
            case 7:
                info.type = Double.class;
                info.name = "cashOutAmount";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "city";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "county";
                break;
            case 10:
                // Declared as a vector type, so the library treats this property as a list-like
                // element rather than a single value.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "customFieldAnswers";
                break;
            case 11:
                info.type = Double.class;
                info.name = "debtToIncomeRatio";
                break;
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "desiredLockPeriod";
                break;
            case 13:
                info.type = Double.class;
                info.name = "desiredPrice";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "employeeId";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "firstName";
                break;
            case 16:
                // Boolean fields use PropertyInfo.BOOLEAN_CLASS, matching the boxed Boolean that
                // getProperty returns.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "firstTimeHomeBuyer";
                break;
            case 17:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "interestOnly";
                break;
            case 18:
                info.type = Double.class;
                info.name = "interestRate";
                break;
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isMilitary";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isRefi";
                break;
            case 21:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "lastName";
                break;
            case 22:
                info.type = Double.class;
                info.name = "loanAmount";
                break;
            case 23:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "loanTerm";
                break;
            case 24:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "numberOfStories";
                break;
            case 25:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "numberOfUnits";
                break;
            case 26:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "occupancy";
                break;
            case 27:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "officeId";
                break;
            case 28:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "originatorId";
                break;
            case 29:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "propertyType";
                break;
            case 30:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "providerType";
                break;
            case 31:
                info.type = Double.class;
                info.name = "salesPrice";
                break;
            case 32:
                info.type = Double.class;
                info.name = "secondLienAmount";
                break;
            case 33:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "state";
                break;
            case 34:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "streetAddress";
                break;
            case 35:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "trustDeed";
                break;
            case 36:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "upfrontPremiumType";
                break;
            case 37:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "userId";
                break;
            case 38:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "waiveEscrows";
                break;
            // Index 39 is the last case. Any other index falls through the switch and leaves info
            // exactly as the caller passed it.
            case 39:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "zipCode";
                break;
        }
    }

    /**
     * Ignores the text it is given, so no text content is stored for the element.
     */
    @Override
    public void setInnerText(String s) {

    }

    /**
     * Always returns null, so the element is written with its child properties only and no text
     * content of its own.
     */
    @Override
    public String getInnerText() {
        return null;
    }
}
