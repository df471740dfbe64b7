/*
 * Maps a login response between a ksoap2 SoapObject and typed public fields. The SoapObject
 * constructor looks up each property by name. It converts SoapPrimitive text with
 * Integer.parseInt, Boolean.parseBoolean or toString, and hands child SoapObjects to the
 * VectorUserImpersonation and UserInfo constructors. The KvmSerializable methods expose the same
 * fields back to ksoap2 by fixed index, 0 to 20: getPropertyInfo gives each index its element name
 * and type, getProperty gives its value, and getPropertyCount gives the bound. setProperty and
 * setInnerText do nothing, so the fields are filled only through the constructor or by direct
 * assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The response from a Login request. Holds the SessionId and StatusMessage
 * data as well as the user's subscription, free trial and admin permissions.
 */
public class EdgeLoginResult implements KvmSerializable
{
    /**
     * Each field keeps its Java default (0, false or null) when the response lacks the matching
     * property or carries it as null, so a 0 or false here can mean absent rather than a real
     * value.
     */
    public int reportCount;
    public boolean hasSocialPro;
    public boolean hasCMC;
    public boolean hasLeads;
    public boolean officeAdmin;
    public boolean organizationAdmin;
    /**
     * Read from and written as the element "UID", whose case differs from the field name; the
     * string in the constructor and the one in getPropertyInfo must both match the response.
     */
    public int uID;
    /**
     * Filled from "Status". Some element names start with a capital (Status, StatusMessage,
     * LockOutMinutes, SessionId, ForcePasswordChange and the free trial ones) and others with a
     * lower-case letter, and each lookup is case-exact.
     */
    public int status;
    public String statusMessage;
    public int lockOutMinutes;
    /**
     * Parsed as an int from the element's text, e.g. SessionId text 48213 gives 48213; non-numeric
     * or out-of-range text makes Integer.parseInt throw NumberFormatException out of the
     * constructor.
     */
    public int sessionId;
    public boolean forcePasswordChange;
    public boolean isFreeTrial;
    public int freeTrialReports;
    /**
     * Kept as the raw text of FreeTrialStartDate; no date parsing or validation happens in this
     * class.
     */
    public String freeTrialStartDate;
    public int freeTrialPeriod;
    public boolean isApplicationAdmin;
    public String key;
    /**
     * Built from the child SoapObject named impersonations and stays null when the response has no
     * such property.
     */
    public VectorUserImpersonation impersonations;
    public boolean contentManager;
    public UserInfo userInfo;

    /**
     * Leaves every field at its default; because setProperty ignores values, an object made this
     * way holds only what callers assign directly.
     */
    public EdgeLoginResult(){}

    /**
     * Copies each known property of a parsed response into the fields. Lookups are by name, so the
     * order of elements in the response does not matter and unknown elements are ignored.
     */
    public EdgeLoginResult(SoapObject soapObject)
    {
        // A null response yields an object with all defaults instead of throwing.
        if (soapObject == null)
            return;
        // hasProperty guards each read, so a missing element leaves the field untouched rather
        // than failing.
        if (soapObject.hasProperty("reportCount"))
        {
            Object obj = soapObject.getProperty("reportCount");
            // The exact-class test means only a plain SoapPrimitive takes the text-parsing branch;
            // a subclass of SoapPrimitive falls through to the instanceof test below.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Example: text "12" gives reportCount 12. Empty or non-numeric text throws
                // NumberFormatException, which ends the constructor before later properties are
                // read.
                reportCount = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // Handles a property already held as a Java number instead of a SoapPrimitive; the
                // value is unboxed through an Integer cast.
                reportCount = (Integer) obj;
            }
        }        if (soapObject.hasProperty("hasSocialPro"))
        {
            Object obj = soapObject.getProperty("hasSocialPro");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Boolean.parseBoolean returns true only for the text "true" in any letter case.
                // Text such as "1", "yes" or an empty string all give false.
                hasSocialPro = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                hasSocialPro = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("hasCMC"))
        {
            Object obj = soapObject.getProperty("hasCMC");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                hasCMC = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                hasCMC = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("hasLeads"))
        {
            Object obj = soapObject.getProperty("hasLeads");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                hasLeads = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                hasLeads = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("officeAdmin"))
        {
            Object obj = soapObject.getProperty("officeAdmin");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                officeAdmin = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                officeAdmin = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("organizationAdmin"))
        {
            Object obj = soapObject.getProperty("organizationAdmin");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                organizationAdmin = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                organizationAdmin = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("UID"))
        {
            Object obj = soapObject.getProperty("UID");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                uID = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                uID = (Integer) obj;
            }
        }        if (soapObject.hasProperty("Status"))
        {
            Object obj = soapObject.getProperty("Status");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                status = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                status = (Integer) obj;
            }
        }        if (soapObject.hasProperty("StatusMessage"))
        {
            Object obj = soapObject.getProperty("StatusMessage");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // StatusMessage keeps the primitive's text exactly as received, with no trimming
                // or null-for-empty conversion.
                statusMessage = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                statusMessage = (String) obj;
            }
        }        if (soapObject.hasProperty("LockOutMinutes"))
        {
            Object obj = soapObject.getProperty("LockOutMinutes");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                lockOutMinutes = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                lockOutMinutes = (Integer) obj;
            }
        }        if (soapObject.hasProperty("SessionId"))
        {
            Object obj = soapObject.getProperty("SessionId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                sessionId = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                sessionId = (Integer) obj;
            }
        }        if (soapObject.hasProperty("ForcePasswordChange"))
        {
            Object obj = soapObject.getProperty("ForcePasswordChange");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // Same boolean rule as above: only "true", ignoring case, sets this flag.
                forcePasswordChange = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                forcePasswordChange = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("IsFreeTrial"))
        {
            Object obj = soapObject.getProperty("IsFreeTrial");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                isFreeTrial = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                isFreeTrial = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("FreeTrialReports"))
        {
            Object obj = soapObject.getProperty("FreeTrialReports");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                freeTrialReports = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                freeTrialReports = (Integer) obj;
            }
        }        if (soapObject.hasProperty("FreeTrialStartDate"))
        {
            Object obj = soapObject.getProperty("FreeTrialStartDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                freeTrialStartDate = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                freeTrialStartDate = (String) obj;
            }
        }        if (soapObject.hasProperty("FreeTrialPeriod"))
        {
            Object obj = soapObject.getProperty("FreeTrialPeriod");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                freeTrialPeriod = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number){
                freeTrialPeriod = (Integer) obj;
            }
        }        if (soapObject.hasProperty("isApplicationAdmin"))
        {
            Object obj = soapObject.getProperty("isApplicationAdmin");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                isApplicationAdmin = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                isApplicationAdmin = (Boolean) obj;
            }
        }        if (soapObject.hasProperty("key"))
        {
            Object obj = soapObject.getProperty("key");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                // The key is stored as the element's text unchanged.
                key = primitive.toString();
            }
            else if (obj!= null && obj instanceof String){
                key = (String) obj;
            }
        }

        if (soapObject.hasProperty("impersonations"))
        {
            // The value is cast to SoapObject and passed whole to the VectorUserImpersonation
            // constructor; there is no null check before the call.
            SoapObject obj = (SoapObject)soapObject.getProperty("impersonations");
            impersonations = new VectorUserImpersonation(obj);
        }
        if (soapObject.hasProperty("contentManager"))
        {
            Object obj = soapObject.getProperty("contentManager");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive primitive =(SoapPrimitive) obj;
                contentManager = Boolean.parseBoolean(primitive.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                contentManager = (Boolean) obj;
            }
        }
        if (soapObject.hasProperty("userInfo"))
        {
            SoapObject obj = (SoapObject)soapObject.getProperty("userInfo");
            // As with impersonations, the child SoapObject is passed whole to the UserInfo
            // constructor, and userInfo stays null when the element is absent.
            userInfo = new UserInfo(obj);
        }
    }

    @Override
    public Object getProperty(int index) {
        // Index order here must line up with getPropertyInfo. For example, index 6 returns uID and
        // getPropertyInfo names index 6 "UID". Primitive fields are returned boxed as Integer or
        // Boolean.
        switch(index){
            case 0:
                return reportCount;
            case 1:
                return hasSocialPro;
            case 2:
                return hasCMC;
            case 3:
                return hasLeads;
            case 4:
                return officeAdmin;
            case 5:
                return organizationAdmin;
            case 6:
                return uID;
            case 7:
                return status;
            case 8:
                return statusMessage;
            case 9:
                return lockOutMinutes;
            case 10:
                return sessionId;
            case 11:
                return forcePasswordChange;
            case 12:
                return isFreeTrial;
            case 13:
                return freeTrialReports;
            case 14:
                return freeTrialStartDate;
            case 15:
                return freeTrialPeriod;
            case 16:
                return isApplicationAdmin;
            case 17:
                return key;
            case 18:
                return impersonations;
            case 19:
                return contentManager;
            case 20:
                return userInfo;
        }
        // Any index outside 0 to 20 returns null.
        return null;
    }

    @Override
    public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable properties, PropertyInfo info) {
        // Sets the type and element name that ksoap2 pairs with the value from getProperty at the
        // same index. Index 18 is typed as a vector, and index 20 uses the UserInfo class itself
        // rather than a PropertyInfo constant.
        switch(index){
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "reportCount";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hasSocialPro";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hasCMC";
                break;
            case 3:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hasLeads";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "officeAdmin";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "organizationAdmin";
                break;
            case 6:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "UID";
                break;
            case 7:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Status";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StatusMessage";
                break;
            case 9:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "LockOutMinutes";
                break;
            case 10:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "SessionId";
                break;
            case 11:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ForcePasswordChange";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "IsFreeTrial";
                break;
            case 13:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FreeTrialReports";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FreeTrialStartDate";
                break;
            case 15:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FreeTrialPeriod";
                break;
            case 16:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isApplicationAdmin";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "key";
                break;
            case 18:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "impersonations";
                break;
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "contentManager";
                break;
            case 20:
                info.type = UserInfo.class;
                info.name = "userInfo";
                break;
        }
    }

    @Override
    public String getInnerText() {
        // Returns no text content; the object is represented only by its child properties.
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indices handled by getProperty and getPropertyInfo (0 to 20). A
        // larger count would yield null values and unset info for the extra indices.
        return 21;
    }

    @Override
    public void setInnerText(String text) {
    }

    /**
     * Incoming values are discarded, so the public fields change only through the SoapObject
     * constructor or direct assignment.
     */
    @Override
    public void setProperty(int index, Object value) {
    }
}
