/*
 * Holds one set of report defaults exchanged with a SOAP service through the ksoap2 library.
 * Values come in through the SoapObject constructor, which looks up each wire name and turns text
 * primitives into int, String or boolean fields. Going out, the serializer asks getPropertyCount
 * for the size and then calls getPropertyInfo and getProperty for each index from 0 to 21, so
 * these three methods must agree on which index means which field. The index-based setProperty and
 * the inner-text methods store nothing, so apart from direct writes to the public fields the
 * constructor is the only way values are filled.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Every field is public and starts at the Java default of 0, null or false; a value missing from
 * the SOAP object keeps that default, so a 0 or null here cannot be told apart from one the
 * service actually sent.
 */
public class UserReportDefault implements KvmSerializable {
    
    public int userReportDefaultId;
    public int userId;
    public int reportType;
    public int midTermMonths;
    public int longTermMonths;
    public String summarySideBar; 
    public String midTermSideBar;
    public String longTermSideBar;
    public int midTermChartType;
    public int longTermChartType;
    public String disclaimer; 
    public String extDisclaimer;
    public String additionalNotes;
    public int organizationLock;
    public String disclaimer_sp; 
    public String extDisclaimer_sp;
    public String shortDescription; 
    public String longDescription;
    public String additionalNotes_sp;
    public String welcomeMsg; 
    public String welcomeMsg_sp;
    public boolean lockWelcomeMsg;
    
    public UserReportDefault()
    {        
    }
    
    /**
     * Fills the fields from a SOAP response object, one independent block per field in the same
     * order as the serializer indexes. Each block skips a property that is absent or null, parses
     * the text when the value is exactly a SoapPrimitive, and otherwise accepts a value that is
     * already of the field's type. A parse or cast failure throws out of the constructor, so the
     * caller never receives a half-filled object from a bad response.
     */
    public UserReportDefault(SoapObject so) 
    {
        // A null argument yields an object with all defaults, the same as the no-argument
        // constructor.
        if (so == null)
            return;
        
        // The name must match the string used for this field in getPropertyInfo; if the property
        // is absent the field keeps its default and no error is raised.
        if (so.hasProperty("userReportDefaultId")) {
            Object obj = so.getProperty("userReportDefaultId");
            // getClass().equals is an exact class test, so a subclass of SoapPrimitive skips this
            // branch and reaches the type check below.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Example: a primitive whose text is "42" stores 42; text that is not a plain
                // decimal int, such as "4.0" or a number above Integer.MAX_VALUE, makes parseInt
                // throw NumberFormatException.
                this.userReportDefaultId = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                // Casting an Object to int unboxes through Integer, so only an Integer succeeds;
                // another Number such as a Long or Double passes the instanceof test but throws
                // ClassCastException here.
                this.userReportDefaultId = (int) obj;
            }
        }
        if (so.hasProperty("userId")) {
            Object obj = so.getProperty("userId");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.userId = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.userId = (int) obj;
            }
        }
        if (so.hasProperty("reportType")) {
            Object obj = so.getProperty("reportType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.reportType = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.reportType = (int) obj;
            }
        }
        if (so.hasProperty("midTermMonths")) {
            Object obj = so.getProperty("midTermMonths");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.midTermMonths = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.midTermMonths = (int) obj;
            }
        }
        if (so.hasProperty("longTermMonths")) {
            Object obj = so.getProperty("longTermMonths");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.longTermMonths = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.longTermMonths = (int) obj;
            }
        }
        if (so.hasProperty("summarySideBar")) {
            Object obj = so.getProperty("summarySideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // String fields take the primitive's toString result without trimming or other
                // change.
                this.summarySideBar = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.summarySideBar = (String) obj;
            }
        }
        if (so.hasProperty("midTermSideBar")) {
            Object obj = so.getProperty("midTermSideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.midTermSideBar = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.midTermSideBar = (String) obj;
            }
        }
        if (so.hasProperty("longTermSideBar")) {
            Object obj = so.getProperty("longTermSideBar");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.longTermSideBar = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.longTermSideBar = (String) obj;
            }
        }
        if (so.hasProperty("midTermChartType")) {
            Object obj = so.getProperty("midTermChartType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // Chart types stay plain ints; no range check is done, so any integer the service
                // sends is stored.
                this.midTermChartType = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.midTermChartType = (int) obj;
            }
        }
        if (so.hasProperty("longTermChartType")) {
            Object obj = so.getProperty("longTermChartType");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.longTermChartType = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.longTermChartType = (int) obj;
            }
        }
        if (so.hasProperty("disclaimer")) {
            Object obj = so.getProperty("disclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.disclaimer = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.disclaimer = (String) obj;
            }
        }
        if (so.hasProperty("extDisclaimer")) {
            Object obj = so.getProperty("extDisclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.extDisclaimer = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.extDisclaimer = (String) obj;
            }
        }
        if (so.hasProperty("additionalNotes")) {
            Object obj = so.getProperty("additionalNotes");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.additionalNotes = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.additionalNotes = (String) obj;
            }
        }
        if (so.hasProperty("organizationLock")) {
            Object obj = so.getProperty("organizationLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // organizationLock is kept as an int rather than a boolean, so values other than 0
                // and 1 are stored unchanged.
                this.organizationLock = Integer.parseInt(j.toString());
            }
            else if (obj != null && obj instanceof Number){
                this.organizationLock = (int) obj;
            }
        }
        if (so.hasProperty("disclaimer_sp")) {
            Object obj = so.getProperty("disclaimer_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.disclaimer_sp = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.disclaimer_sp = (String) obj;
            }
        }
        if (so.hasProperty("extDisclaimer_sp")) {
            Object obj = so.getProperty("extDisclaimer_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.extDisclaimer_sp = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.extDisclaimer_sp = (String) obj;
            }
        }
        if (so.hasProperty("shortDescription")) {
            Object obj = so.getProperty("shortDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.shortDescription = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.shortDescription = (String) obj;
            }
        }
        if (so.hasProperty("longDescription")) {
            Object obj = so.getProperty("longDescription");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.longDescription = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.longDescription = (String) obj;
            }
        }
        if (so.hasProperty("additionalNotes_sp")) {
            Object obj = so.getProperty("additionalNotes_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.additionalNotes_sp = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.additionalNotes_sp = (String) obj;
            }
        }
        if (so.hasProperty("welcomeMsg")) {
            Object obj = so.getProperty("welcomeMsg");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.welcomeMsg = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.welcomeMsg = (String) obj;
            }
        }
        if (so.hasProperty("welcomeMsg_sp")) {
            Object obj = so.getProperty("welcomeMsg_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                this.welcomeMsg_sp = j.toString();
            }
            else if (obj != null && obj instanceof String){
                this.welcomeMsg_sp = (String) obj;
            }
        }
        if (so.hasProperty("lockWelcomeMsg")) {
            Object obj = so.getProperty("lockWelcomeMsg");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j =(SoapPrimitive) obj;
                // parseBoolean gives true only for "true" in any letter case; "1", "yes" or any
                // other text gives false instead of an error, unlike the int fields.
                this.lockWelcomeMsg = Boolean.parseBoolean(j.toString());
            }
            else if (obj != null && obj instanceof Boolean){
                // Only a Boolean passes here; the cast unboxes it to the primitive flag.
                this.lockWelcomeMsg = (boolean) obj;
            }
        }
    }
    
    /**
     * Data travels only as properties, never as inner text, so this returns null and setInnerText
     * discards what it receives.
     */
    @Override
    public String getInnerText() {
        return null;
    }
    
    @Override
    public void setInnerText(String s) {
        
    }
    
    /**
     * Returns the field for a serializer index, boxing ints to Integer and the flag to Boolean.
     * ksoap2 pairs the value at index i with the name and type that getPropertyInfo gives for i,
     * so swapping two cases here would send a value under the wrong element name.
     */
    @Override
    public Object getProperty(int arg0) {
        switch(arg0){
            case 0:
                return this.userReportDefaultId;
            case 1:
                return this.userId;
            case 2:
                return this.reportType;
            case 3:
                return this.midTermMonths;
            case 4:
                return this.longTermMonths;
            case 5:
                return this.summarySideBar;
            case 6:
                return this.midTermSideBar;
            case 7:
                return this.longTermSideBar;
            case 8:
                return this.midTermChartType;
            case 9:
                return this.longTermChartType;
            case 10:
                return this.disclaimer;
            case 11:
                return this.extDisclaimer;
            case 12:
                return this.additionalNotes;
            case 13:
                return this.organizationLock;
            case 14:
                return this.disclaimer_sp;
            case 15:
                return this.extDisclaimer_sp;
            case 16:
                return this.shortDescription;
            case 17:
                return this.longDescription;
            case 18:
                return this.additionalNotes_sp;
            case 19:
                return this.welcomeMsg;
            case 20:
                return this.welcomeMsg_sp;
            case 21:
                // Index 21 is the last one; getPropertyCount returns 22 so that indexes 0 to 21
                // are all visited.
                return this.lockWelcomeMsg;
        }
        // Any index outside 0 to 21 returns null.
        return null;
    }
    
    @Override
    public int getPropertyCount() {
        // Equals the number of cases in getProperty and getPropertyInfo; adding a field needs a
        // new case in both and this count raised, or the serializer never asks for the new index.
        return 22;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int propertyIndex, Hashtable arg1, PropertyInfo info) {
        switch(propertyIndex){
            case 0:
                // INTEGER_CLASS matches the int fields returned by getProperty at the same index.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "userReportDefaultId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "userId";
                break;
            case 2:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "reportType";
                break;
            case 3:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "midTermMonths";
                break;
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "longTermMonths";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "summarySideBar";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "midTermSideBar";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "longTermSideBar";
                break;
            case 8:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "midTermChartType";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "longTermChartType";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimer";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimer";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotes";
                break;
            case 13:
                // organizationLock is declared as an integer on the wire, matching its int field.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "organizationLock";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimer_sp";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimer_sp";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "shortDescription";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "longDescription";
                break;
            case 18:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotes_sp";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "welcomeMsg";
                break;
            case 20:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "welcomeMsg_sp";
                break;
            case 21:
                // The only boolean property; its type must stay BOOLEAN_CLASS to match the Boolean
                // that getProperty returns for index 21.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockWelcomeMsg";
                // For an index outside 0 to 21 no case matches and info is left exactly as the
                // caller passed it.
                break;
        }
    }

    /**
     * Values are not stored through this index-based setter; the body is empty, so the object is
     * filled by the SoapObject constructor or by direct field writes.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
		
	}
    
 
}
