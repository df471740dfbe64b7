/*
 * Holds one user record exchanged with a SOAP web service through the ksoap2 library and converts
 * it in both directions. Incoming data arrives as a SoapObject. The constructor walks it name by
 * name, copying text, integer and boolean values into public fields and passing nested elements to
 * Address and the Vector* types. Outgoing serialization goes through the KvmSerializable methods:
 * getPropertyCount reports fifty slots, and getProperty and getPropertyInfo map each index from 0
 * to 49 to one field, its wire name and its declared type. The fields are plain public state with
 * no synchronization. The constructor's reading order does not decide the wire order; only the
 * index switches do.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;


/**
 * Plain data carrier whose public fields are filled either by the SoapObject constructor or by
 * direct assignment, then read back by index when ksoap2 writes the object out.
 */
public class User implements KvmSerializable {
    /**
     * Every int field keeps Java's default of 0 when the incoming object lacks its element or
     * carries a value neither parsing branch accepts. A caller therefore cannot tell a missing id
     * from an id of 0.
     */
    public int UserId;
    public int OfficeId;
    /**
     * String fields default to null and stay null unless the incoming element is present and is
     * either a SoapPrimitive or a String.
     */
    public String LoginName;
    public String Password;
    public String NewPassword;
    public String FirstName;
    public String LastName;
    public String DisplayName;
    public String Email;
    public String Phone;
    public String CellPhone;
    public String Fax;
    /**
     * Boolean fields default to false. They become true only when the incoming text parses as
     * "true" (any letter case) or the value is already Boolean.TRUE.
     */
    public boolean ForcePasswordChange;
    public String URL;
    public String License;
    public String AdditionalLicense;
    public String CompanyName;
    public String CreateDate;
    public boolean SendRecurringInvoice;
    public boolean Deactivated;
    /**
     * Filled from a nested element, not a primitive; getPropertyInfo declares it with
     * Address.class rather than one of the PropertyInfo constants.
     */
    public Address UserAddress;
    /**
     * This and the three fields after it are collection wrappers built from nested elements; all
     * four are declared as PropertyInfo.VECTOR_CLASS on output.
     */
    public VectorUserRole UserRoles;
    public VectorNote Notes;
    public VectorUserApplicationSetting UserApplicationSettings;
    public VectorUserTrialSetting UserTrialSettings;
    public boolean HasError;
    public String ErrorMsg;
    public int OrganizationId;
    public int AuthorizedDays;
    public String DeactivatedDate;
    public String ReactivatedDate;
    public boolean ExcludeFromEnterpriseBilling;
    public String ExcludeFromEnterpriseStopDate;
    public String DateAddedToOrganization;
    public boolean EdgeLosIntegrationEnabled;
    public String APIKey;
    public String NMLSNumber;
    public int EdgeLosIntegrationType;
    public int FNMAIntegrationType;
    public String LastEdgeLogin;
    public boolean OrganizationDashboardAllowed;
    public String LastRWLogin;
    public String EmployeeId;
    public boolean EnglishOnly;
    public boolean EdgeLosIntegrationUseAPI;
    /**
     * Declared after the flag above it, yet getProperty places it at index 44, ahead of that flag
     * at 46. Serialized order follows the switch cases, not the order of these declarations.
     */
    public int DeactivationReason;
    public String OtherReason;
    /**
     * The wire name is this exact lowercase spelling, and the constructor looks it up the same
     * way, so renaming the field without changing both string literals breaks the mapping.
     */
    public String headShotFileName;
    public String logoFileName;
    public boolean MeridianLinkEnabled;


    /**
     * Leaves every field at its default: 0, false or null. Intended for objects the caller fills
     * by assignment before serializing.
     */
    public User() { }

    /**
     * Copies each known element of the response into the matching field. Each block has the same
     * shape: check the element exists, fetch it, then convert according to its runtime class.
     * Absent elements are skipped, so the field keeps its default and later blocks are unaffected.
     */
    public User(SoapObject soapObject)
    {
        // With a null argument the object comes back exactly like one from the no-arg constructor.
        if (soapObject == null)
            return;
        // hasProperty guards the lookup so that a response lacking this element simply leaves
        // UserId at 0 instead of failing.
        if (soapObject.hasProperty("UserId"))
        {
            Object obj = soapObject.getProperty("UserId");
            // The check is an exact class match, not instanceof, so only a plain SoapPrimitive
            // takes the parsing path; other types fall through to the Number test below.
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Parses the primitive's text, for example "42" gives 42. Text such as "" or "4.2"
                // makes Integer.parseInt throw NumberFormatException, which leaves this
                // constructor and discards the partly filled object.
                UserId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                // Reached when the element already holds a boxed number. The cast unboxes it
                // through Integer.
                UserId = (int) obj;
                    }
        }
        if (soapObject.hasProperty("OfficeId"))
        {
            Object obj = soapObject.getProperty("OfficeId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Same text-to-int conversion as for UserId, with the same exception on
                // non-numeric text.
                OfficeId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                OfficeId = (int) obj;
                    }
        }
        if (soapObject.hasProperty("LoginName"))
        {
            Object obj = soapObject.getProperty("LoginName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // For string fields the primitive's text is taken as is, with no trimming or
                // empty-to-null conversion.
                LoginName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                // Covers an element already stored as a Java String; any other type leaves
                // LoginName untouched.
                LoginName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("Password"))
        {
            Object obj = soapObject.getProperty("Password");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Stored in the field as received; nothing here transforms the value.
                Password = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                Password = (String) obj;
                    }
        }
        if (soapObject.hasProperty("NewPassword"))
        {
            Object obj = soapObject.getProperty("NewPassword");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                NewPassword = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                NewPassword = (String) obj;
                    }
        }
        if (soapObject.hasProperty("FirstName"))
        {
            Object obj = soapObject.getProperty("FirstName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                FirstName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                FirstName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("LastName"))
        {
            Object obj = soapObject.getProperty("LastName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                LastName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                LastName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("DisplayName"))
        {
            Object obj = soapObject.getProperty("DisplayName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                DisplayName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                DisplayName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("Email"))
        {
            Object obj = soapObject.getProperty("Email");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // If the element holds some type other than SoapPrimitive or String, neither
                // branch runs and Email stays null.
                Email = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                Email = (String) obj;
                    }
        }
        if (soapObject.hasProperty("Phone"))
        {
            Object obj = soapObject.getProperty("Phone");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                Phone = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                Phone = (String) obj;
                    }
        }
        if (soapObject.hasProperty("CellPhone"))
        {
            Object obj = soapObject.getProperty("CellPhone");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                CellPhone = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                CellPhone = (String) obj;
                    }
        }
        if (soapObject.hasProperty("Fax"))
        {
            Object obj = soapObject.getProperty("Fax");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                Fax = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                Fax = (String) obj;
                    }
        }
        if (soapObject.hasProperty("ForcePasswordChange"))
        {
            Object obj = soapObject.getProperty("ForcePasswordChange");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Boolean.parseBoolean returns true only for "true" ignoring case. "True" gives
                // true, while "1", "yes" or "" all give false, with no exception.
                ForcePasswordChange = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                // Unboxes a Boolean value directly when the element was already converted by the
                // library.
                ForcePasswordChange = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("URL"))
        {
            Object obj = soapObject.getProperty("URL");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                URL = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                URL = (String) obj;
                    }
        }
        if (soapObject.hasProperty("License"))
        {
            Object obj = soapObject.getProperty("License");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                License = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                License = (String) obj;
                    }
        }
        if (soapObject.hasProperty("AdditionalLicense"))
        {
            Object obj = soapObject.getProperty("AdditionalLicense");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                AdditionalLicense = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                AdditionalLicense = (String) obj;
                    }
        }
        if (soapObject.hasProperty("CompanyName"))
        {
            Object obj = soapObject.getProperty("CompanyName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                CompanyName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                CompanyName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("CreateDate"))
        {
            Object obj = soapObject.getProperty("CreateDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Dates arrive and are kept as raw strings; no parsing or format check happens
                // here.
                CreateDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                CreateDate = (String) obj;
                    }
        }
        if (soapObject.hasProperty("SendRecurringInvoice"))
        {
            Object obj = soapObject.getProperty("SendRecurringInvoice");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                SendRecurringInvoice = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                SendRecurringInvoice = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("Deactivated"))
        {
            Object obj = soapObject.getProperty("Deactivated");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                Deactivated = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                Deactivated = (boolean) obj;
                    }
        }
        // Unlike the scalar blocks, nested elements are cast to SoapObject without a type check,
        // so this element must be a complex node when present.
        if (soapObject.hasProperty("UserAddress"))
        {
            SoapObject j = (SoapObject) soapObject.getProperty("UserAddress");
            // Building the Address is delegated to that class's own SoapObject constructor.
            UserAddress = new Address(j);
        }
        if (soapObject.hasProperty("UserRoles"))
        {
            SoapObject j = (SoapObject) soapObject.getProperty("UserRoles");
            // Each collection field gets a fresh wrapper built from the nested node; how its
            // entries are read is up to that wrapper type.
            UserRoles = new VectorUserRole(j);
        }
        if (soapObject.hasProperty("Notes"))
        {
            SoapObject j = (SoapObject) soapObject.getProperty("Notes");
            Notes = new VectorNote(j);
        }
        if (soapObject.hasProperty("UserApplicationSettings"))
        {
            SoapObject j = (SoapObject) soapObject.getProperty("UserApplicationSettings");
            UserApplicationSettings = new VectorUserApplicationSetting(j);
        }
        if (soapObject.hasProperty("UserTrialSettings"))
        {
            SoapObject j = (SoapObject) soapObject.getProperty("UserTrialSettings");
            UserTrialSettings = new VectorUserTrialSetting(j);
        }
        // Fields after the nested elements resume the scalar pattern; the reading order here has
        // no effect on serialized order.
        if (soapObject.hasProperty("HasError"))
        {
            Object obj = soapObject.getProperty("HasError");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                HasError = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                HasError = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("ErrorMsg"))
        {
            Object obj = soapObject.getProperty("ErrorMsg");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                ErrorMsg = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                ErrorMsg = (String) obj;
                    }
        }
        if (soapObject.hasProperty("OrganizationId"))
        {
            Object obj = soapObject.getProperty("OrganizationId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // An unparsable number here also throws, so a bad value in any int element aborts
                // the whole constructor, not just this field.
                OrganizationId = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                OrganizationId = (int) obj;
                    }
        }
        if (soapObject.hasProperty("AuthorizedDays"))
        {
            Object obj = soapObject.getProperty("AuthorizedDays");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Example: an element with text "30" sets AuthorizedDays to 30; a missing element
                // leaves 0.
                AuthorizedDays = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                AuthorizedDays = (int) obj;
                    }
        }
        if (soapObject.hasProperty("DeactivatedDate"))
        {
            Object obj = soapObject.getProperty("DeactivatedDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Kept as the raw date text; an empty element gives whatever string the primitive
                // reports.
                DeactivatedDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                DeactivatedDate = (String) obj;
                    }
        }
        if (soapObject.hasProperty("ReactivatedDate"))
        {
            Object obj = soapObject.getProperty("ReactivatedDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                ReactivatedDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                ReactivatedDate = (String) obj;
                    }
        }
        if (soapObject.hasProperty("ExcludeFromEnterpriseBilling"))
        {
            Object obj = soapObject.getProperty("ExcludeFromEnterpriseBilling");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Same rule as the other flags: only case-insensitive "true" sets it.
                ExcludeFromEnterpriseBilling = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                ExcludeFromEnterpriseBilling = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("ExcludeFromEnterpriseStopDate"))
        {
            Object obj = soapObject.getProperty("ExcludeFromEnterpriseStopDate");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                ExcludeFromEnterpriseStopDate = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                ExcludeFromEnterpriseStopDate = (String) obj;
                    }
        }
        if (soapObject.hasProperty("DateAddedToOrganization"))
        {
            Object obj = soapObject.getProperty("DateAddedToOrganization");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                DateAddedToOrganization = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                DateAddedToOrganization = (String) obj;
                    }
        }
        if (soapObject.hasProperty("EdgeLosIntegrationEnabled"))
        {
            Object obj = soapObject.getProperty("EdgeLosIntegrationEnabled");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                EdgeLosIntegrationEnabled = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                EdgeLosIntegrationEnabled = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("APIKey"))
        {
            Object obj = soapObject.getProperty("APIKey");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Copied as received; the value is later returned unchanged at index 35 during
                // serialization.
                APIKey = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                APIKey = (String) obj;
                    }
        }
        if (soapObject.hasProperty("NMLSNumber"))
        {
            Object obj = soapObject.getProperty("NMLSNumber");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                NMLSNumber = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                NMLSNumber = (String) obj;
                    }
        }
        if (soapObject.hasProperty("EdgeLosIntegrationType"))
        {
            Object obj = soapObject.getProperty("EdgeLosIntegrationType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Stored as a bare int code; this class attaches no meaning or range check to it.
                EdgeLosIntegrationType = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                EdgeLosIntegrationType = (int) obj;
                    }
        }
        if (soapObject.hasProperty("FNMAIntegrationType"))
        {
            Object obj = soapObject.getProperty("FNMAIntegrationType");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                FNMAIntegrationType = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                FNMAIntegrationType = (int) obj;
                    }
        }
        if (soapObject.hasProperty("LastEdgeLogin"))
        {
            Object obj = soapObject.getProperty("LastEdgeLogin");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                LastEdgeLogin = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                LastEdgeLogin = (String) obj;
                    }
        }
        if (soapObject.hasProperty("OrganizationDashboardAllowed"))
        {
            Object obj = soapObject.getProperty("OrganizationDashboardAllowed");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                OrganizationDashboardAllowed = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                OrganizationDashboardAllowed = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("LastRWLogin"))
        {
            Object obj = soapObject.getProperty("LastRWLogin");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                LastRWLogin = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                LastRWLogin = (String) obj;
                    }
        }
        if (soapObject.hasProperty("EmployeeId"))
        {
            Object obj = soapObject.getProperty("EmployeeId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                EmployeeId = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                EmployeeId = (String) obj;
                    }
        }
        if (soapObject.hasProperty("EnglishOnly"))
        {
            Object obj = soapObject.getProperty("EnglishOnly");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                EnglishOnly = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                EnglishOnly = (boolean) obj;
                    }
        }
        // Read here before DeactivationReason, while getProperty puts it at index 46 after that
        // field.
        if (soapObject.hasProperty("EdgeLosIntegrationUseAPI"))
        {
            Object obj = soapObject.getProperty("EdgeLosIntegrationUseAPI");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                EdgeLosIntegrationUseAPI = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                EdgeLosIntegrationUseAPI = (boolean) obj;
                    }
        }
        if (soapObject.hasProperty("DeactivationReason"))
        {
            Object obj = soapObject.getProperty("DeactivationReason");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                // Integer code parsed from text, with the same NumberFormatException behaviour as
                // the other int elements.
                DeactivationReason = Integer.parseInt(j.toString());
            }
            else if (obj!= null && obj instanceof Number){
                DeactivationReason = (int) obj;
                    }
        }
        if (soapObject.hasProperty("OtherReason"))
        {
            Object obj = soapObject.getProperty("OtherReason");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                OtherReason = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                OtherReason = (String) obj;
                    }
        }
        // hasProperty matches names exactly, so an element spelled "HeadShotFileName" would not be
        // found and the field would stay null.
        if (soapObject.hasProperty("headShotFileName"))
        {
            Object obj = soapObject.getProperty("headShotFileName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                headShotFileName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                headShotFileName = (String) obj;
                    }
        }
        if (soapObject.hasProperty("logoFileName"))
        {
            Object obj = soapObject.getProperty("logoFileName");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                logoFileName = j.toString();
            }
            else if (obj!= null && obj instanceof String){
                logoFileName = (String) obj;
                    }
        }
        // Last element read; after this block the object holds whatever subset of the fifty fields
        // the response supplied.
        if (soapObject.hasProperty("MeridianLinkEnabled"))
        {
            Object obj = soapObject.getProperty("MeridianLinkEnabled");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
                SoapPrimitive j =(SoapPrimitive) obj;
                MeridianLinkEnabled = Boolean.parseBoolean(j.toString());
            }
            else if (obj!= null && obj instanceof Boolean){
                MeridianLinkEnabled = (boolean) obj;
                    }
        }
    }

    /**
     * ksoap2 calls this with indices 0 up to getPropertyCount() - 1 to fetch values for output.
     * Each case must return the field that getPropertyInfo names for the same index, or values go
     * out under the wrong element names.
     */
    @Override
    public Object getProperty(int arg0) {
        // The index-to-field table: cases 0 to 43 follow declaration order, and 44 to 46 reorder
        // three fields.
        switch(arg0){
            case 0:
                // Primitive fields are autoboxed, so an int comes back as an Integer and a boolean
                // as a Boolean.
                return UserId;
            case 1:
                return OfficeId;
            case 2:
                return LoginName;
            case 3:
                return Password;
            case 4:
                return NewPassword;
            case 5:
                return FirstName;
            case 6:
                return LastName;
            case 7:
                return DisplayName;
            case 8:
                return Email;
            case 9:
                return Phone;
            case 10:
                return CellPhone;
            case 11:
                return Fax;
            case 12:
                // Index 12 returns a Boolean; getPropertyInfo reports BOOLEAN_CLASS for the same
                // index.
                return ForcePasswordChange;
            case 13:
                return URL;
            case 14:
                return License;
            case 15:
                return AdditionalLicense;
            case 16:
                return CompanyName;
            case 17:
                return CreateDate;
            case 18:
                return SendRecurringInvoice;
            case 19:
                return Deactivated;
            case 20:
                // Returns the nested object itself, which may be null if the incoming data had no
                // such element.
                return UserAddress;
            case 21:
                // Indices 21 to 24 return the collection wrappers, matching the VECTOR_CLASS
                // entries in getPropertyInfo.
                return UserRoles;
            case 22:
                return Notes;
            case 23:
                return UserApplicationSettings;
            case 24:
                return UserTrialSettings;
            case 25:
                return HasError;
            case 26:
                return ErrorMsg;
            case 27:
                return OrganizationId;
            case 28:
                return AuthorizedDays;
            case 29:
                return DeactivatedDate;
            case 30:
                return ReactivatedDate;
            case 31:
                return ExcludeFromEnterpriseBilling;
            case 32:
                return ExcludeFromEnterpriseStopDate;
            case 33:
                return DateAddedToOrganization;
            case 34:
                return EdgeLosIntegrationEnabled;
            case 35:
                return APIKey;
            case 36:
                return NMLSNumber;
            case 37:
                return EdgeLosIntegrationType;
            case 38:
                return FNMAIntegrationType;
            case 39:
                return LastEdgeLogin;
            case 40:
                return OrganizationDashboardAllowed;
            case 41:
                return LastRWLogin;
            case 42:
                return EmployeeId;
            case 43:
                return EnglishOnly;
            case 44:
                // From here the order differs from the field declarations: 44 is
                // DeactivationReason, 45 OtherReason and 46 the API-use flag.
                return DeactivationReason;
            case 45:
                return OtherReason;
            case 46:
                return EdgeLosIntegrationUseAPI;
            case 47:
                return headShotFileName;
            case 48:
                return logoFileName;
            case 49:
                // Index 49 is the last valid one, consistent with getPropertyCount returning 50.
                return MeridianLinkEnabled;

        }
        // Any index outside 0 to 49, including a negative one, falls through the switch and yields
        // null.
        return null;
    }

    /**
     * Tells ksoap2 how many indexed properties to write.
     */
    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in both switch statements; adding a field means raising
        // this and adding a matching case to each method.
        return 50;
    }

    /**
     * Fills the supplied PropertyInfo with the wire name and type for one index. The Hashtable
     * argument is not consulted. For an index with no case, info is left as passed in.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch(index){
            case 0:
                // INTEGER_CLASS here pairs with the Integer that getProperty returns for index 0.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "UserId";
                break;
            case 1:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "OfficeId";
                break;
            case 2:
                // String fields are declared STRING_CLASS whether or not the current value is
                // null.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LoginName";
                break;
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Password";
                break;
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NewPassword";
                break;
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "FirstName";
                break;
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastName";
                break;
            case 7:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DisplayName";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Email";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Phone";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CellPhone";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Fax";
                break;
            case 12:
                // Flags use BOOLEAN_CLASS, matching the boxed Boolean from getProperty.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ForcePasswordChange";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "URL";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "License";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "AdditionalLicense";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CompanyName";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "CreateDate";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "SendRecurringInvoice";
                break;
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "Deactivated";
                break;
            case 20:
                // The concrete class is given for the nested address instead of a generic
                // constant, so the serializer is told the element's exact Java type.
                info.type = Address.class;
                info.name = "UserAddress";
                break;
            case 21:
                // The four collection fields are declared only as VECTOR_CLASS; no element type is
                // set on info here.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "UserRoles";
                break;
            case 22:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "Notes";
                break;
            case 23:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "UserApplicationSettings";
                break;
            case 24:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "UserTrialSettings";
                break;
            case 25:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "HasError";
                break;
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ErrorMsg";
                break;
            case 27:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "OrganizationId";
                break;
            case 28:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "AuthorizedDays";
                break;
            case 29:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DeactivatedDate";
                break;
            case 30:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ReactivatedDate";
                break;
            case 31:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ExcludeFromEnterpriseBilling";
                break;
            case 32:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ExcludeFromEnterpriseStopDate";
                break;
            case 33:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "DateAddedToOrganization";
                break;
            case 34:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "EdgeLosIntegrationEnabled";
                break;
            case 35:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "APIKey";
                break;
            case 36:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "NMLSNumber";
                break;
            case 37:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "EdgeLosIntegrationType";
                break;
            case 38:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "FNMAIntegrationType";
                break;
            case 39:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastEdgeLogin";
                break;
            case 40:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "OrganizationDashboardAllowed";
                break;
            case 41:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "LastRWLogin";
                break;
            case 42:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EmployeeId";
                break;
            case 43:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "EnglishOnly";
                break;
            case 44:
                // Index 44 is named DeactivationReason here as in getProperty, keeping the two
                // switches aligned after the reordering.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "DeactivationReason";
                break;
            case 45:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "OtherReason";
                break;
            case 46:
                // Index 46 carries the API-use flag in both switches, even though its field is
                // declared two positions earlier.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "EdgeLosIntegrationUseAPI";
                break;
            case 47:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "headShotFileName";
                break;
            case 48:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "logoFileName";
                break;
            case 49:
                // Final mapping; adding a property after this needs index 50 in both switches and
                // a count of 51.
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "MeridianLinkEnabled";
                break;

        }
    }

    /**
     * Ignores both arguments. The fields change only through the SoapObject constructor or direct
     * assignment, so a generic ksoap2 read through this method leaves the object unchanged.
     */
    @Override
    public void setProperty(int arg0, Object arg1) {
    }

    /**
     * The argument is discarded; the class keeps no inner text.
     */
    @Override
    public void setInnerText(String s) {
    }

    /**
     * Always returns null because no inner text is stored.
     */
    @Override
    public String getInnerText() {
        return null;
    }
}
