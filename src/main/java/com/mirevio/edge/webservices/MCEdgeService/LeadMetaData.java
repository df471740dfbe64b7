/*
 * Maps one SOAP complex element holding lead, loan, income and property details onto public Java
 * fields, and exposes the same fields back to the ksoap2 serializer. The SoapObject constructor
 * reads each child element by name. It parses text primitives into int, double, boolean or String,
 * and leaves a field at its Java default when its element is absent or holds a value of another
 * type. For outbound use, getPropertyCount, getProperty and getPropertyInfo describe the fields by
 * a shared index from 0 to 18. All three must therefore list the fields in the same order, with
 * the same names and types.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LeadMetaData implements KvmSerializable {

    /**
     * Public fields hold the decoded values directly; callers read and write them without
     * accessors, and they are what getProperty hands out by index.
     */
    public int propertyCount;
    public String propertyStreetAddress;
    public String propertyCity;
    public String propertyState;
    public String propertyZip;
    public double mortgagePayment;
    public double interestRate;
    public double loanAmount;
    public boolean isOwn;
    public double monthlyRent;
    public double rentalExpenses;
    public double savings;
    public double annualIncome;
    public double propertyValue;
    public double currentPropertyValue;
    /**
     * Four integer slots read from the lowercase elements productTemplate1 to productTemplate4,
     * unlike the capitalised names of every other element here; they sit at serializer indices 15
     * to 18.
     */
    public int productTemplate1;
    public int productTemplate2;
    public int productTemplate3;
    public int productTemplate4;

    /**
     * Leaves every field at its Java default (0, 0.0, false or null), for building an instance
     * that the caller fills in before sending.
     */
    public LeadMetaData() {

    }

    /**
     * Every element goes through the same three steps: hasProperty guards the lookup, a
     * SoapPrimitive is converted from its text, and an already-typed value is unwrapped. A null
     * response returns early, giving the same all-default object as the no-argument constructor.
     */
    public LeadMetaData(SoapObject response){
        if (response == null)
            return;
        if (response.hasProperty("PropertyCount"))
        {
            Object obj=response.getProperty("PropertyCount");
            // The class test is an exact equality with SoapPrimitive, so an instance of a subclass
            // skips this branch. Integer.parseInt turns "3" into 3, but text such as "3.0" or ""
            // throws NumberFormatException out of the constructor, and no object is returned.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyCount= Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.propertyCount = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("PropertyStreetAddress"))
        {
            // String fields take the primitive's text unchanged, with no trimming or validation;
            // an absent element leaves the field null.
            Object obj=response.getProperty("PropertyStreetAddress");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyStreetAddress=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.propertyStreetAddress = (String)obj;
            }
        }
        if (response.hasProperty("PropertyCity"))
        {
            Object obj=response.getProperty("PropertyCity");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyCity=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.propertyCity = (String)obj;
            }
        }
        if (response.hasProperty("PropertyState"))
        {
            Object obj=response.getProperty("PropertyState");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyState=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.propertyState = (String)obj;
            }
        }
        if (response.hasProperty("PropertyZip"))
        {
            Object obj=response.getProperty("PropertyZip");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyZip=j.toString();
            }
        else if (obj != null && obj instanceof String){
                this.propertyZip = (String)obj;
            }
        }
        if (response.hasProperty("MortgagePayment"))
        {
            Object obj=response.getProperty("MortgagePayment");
            // Double.parseDouble accepts plain decimals and exponent forms, so "1250.50" gives
            // 1250.5 and "4.5E0" gives 4.5. Malformed text throws NumberFormatException out of the
            // constructor.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.mortgagePayment=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.mortgagePayment = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("InterestRate"))
        {
            Object obj=response.getProperty("InterestRate");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.interestRate=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.interestRate = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("LoanAmount"))
        {
            Object obj=response.getProperty("LoanAmount");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.loanAmount=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.loanAmount = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("IsOwn"))
        {
            Object obj=response.getProperty("IsOwn");
            // Boolean.parseBoolean yields true only for the text "true" in any letter case. "True"
            // gives true, while "1", "yes" or an empty value gives false without any error.
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.isOwn=Boolean.parseBoolean(j.toString());
            }
        else if (obj != null && obj instanceof Boolean){
                this.isOwn = ((Boolean)obj).booleanValue();
            }
        }
        if (response.hasProperty("MonthlyRent"))
        {
            Object obj=response.getProperty("MonthlyRent");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.monthlyRent=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.monthlyRent = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("RentalExpenses"))
        {
            Object obj=response.getProperty("RentalExpenses");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.rentalExpenses=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.rentalExpenses = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("Savings"))
        {
            Object obj=response.getProperty("Savings");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.savings=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.savings = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("AnnualIncome"))
        {
            Object obj=response.getProperty("AnnualIncome");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.annualIncome=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.annualIncome = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("PropertyValue"))
        {
            Object obj=response.getProperty("PropertyValue");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.propertyValue=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.propertyValue = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("CurrentPropertyValue"))
        {
            Object obj=response.getProperty("CurrentPropertyValue");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.currentPropertyValue=Double.parseDouble(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.currentPropertyValue = ((Double)obj).doubleValue();
            }
        }
        if (response.hasProperty("productTemplate1"))
        {
            // The lookup name is lowercase here and must match the element name exactly as the
            // service sends it, or the field silently stays 0.
            Object obj=response.getProperty("productTemplate1");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.productTemplate1=Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.productTemplate1 = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("productTemplate2"))
        {
            Object obj=response.getProperty("productTemplate2");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.productTemplate2=Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.productTemplate2 = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("productTemplate3"))
        {
            Object obj=response.getProperty("productTemplate3");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.productTemplate3=Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.productTemplate3 = ((Integer)obj).intValue();
            }
        }
        if (response.hasProperty("productTemplate4"))
        {
            Object obj=response.getProperty("productTemplate4");
            if ((obj!=null)&&(obj.getClass().equals(SoapPrimitive.class))) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.productTemplate4=Integer.parseInt(j.toString());
            }
        else if (obj != null && obj instanceof Number){
                this.productTemplate4 = ((Integer)obj).intValue();
            }
        }
    }

    @Override
    public Object getProperty(int arg0) {
        // Returns the field for an index as a boxed object. For example, index 0 gives an Integer,
        // index 5 a Double and index 8 a Boolean. Indexes outside 0 to 18 fall through to null.
        switch(arg0){
            case 0:
                return this.propertyCount;
            case 1:
                return this.propertyStreetAddress;
            case 2:
                return this.propertyCity;
            case 3:
                return this.propertyState;
            case 4:
                return this.propertyZip;
            case 5:
                return this.mortgagePayment;
            case 6:
                return this.interestRate;
            case 7:
                return this.loanAmount;
            case 8:
                return this.isOwn;
            case 9:
                return this.monthlyRent;
            case 10:
                return this.rentalExpenses;
            case 11:
                return this.savings;
            case 12:
                return this.annualIncome;
            case 13:
                return this.propertyValue;
            case 14:
                return this.currentPropertyValue;
            case 15:
                return this.productTemplate1;
            case 16:
                return this.productTemplate2;
            case 17:
                return this.productTemplate3;
            case 18:
                return this.productTemplate4;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // The serializer visits indices 0 up to this count minus one, so adding or removing a
        // field means changing this number and both switches together.
        return 19;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // Supplies the element name and type for each index; the names match the ones the
        // SoapObject constructor reads, so a serialized object can be read back by it. An index
        // outside 0 to 18 leaves info untouched.
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "PropertyCount";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PropertyStreetAddress";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PropertyCity";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PropertyState";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "PropertyZip";
                break;
            case 5:
                // The double fields give Double.class as their type directly rather than one of
                // the PropertyInfo constants used for the int, String and boolean fields.
                info.type = Double.class;
                info.name = "MortgagePayment";
                break;
            case 6:
                info.type = Double.class;
                info.name = "InterestRate";
                break;
            case 7:
                info.type = Double.class;
                info.name = "LoanAmount";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsOwn";
                break;
            case 9:
                info.type = Double.class;
                info.name = "MonthlyRent";
                break;
            case 10:
                info.type = Double.class;
                info.name = "RentalExpenses";
                break;
            case 11:
                info.type = Double.class;
                info.name = "Savings";
                break;
            case 12:
                info.type = Double.class;
                info.name = "AnnualIncome";
                break;
            case 13:
                info.type = Double.class;
                info.name = "PropertyValue";
                break;
            case 14:
                info.type = Double.class;
                info.name = "CurrentPropertyValue";
                break;
            case 15:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "productTemplate1";
                break;
            case 16:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "productTemplate2";
                break;
            case 17:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "productTemplate3";
                break;
            case 18:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "productTemplate4";
                break;
        }
    }


    @Override
    public void setProperty(int arg0, Object arg1) {


    }


    public String getInnerText(){
        return null;
    }
    public void setInnerText(String s){};


}
