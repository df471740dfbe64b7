/*
 * Holds one user's settings record as exchanged with a SOAP web service through the ksoap2
 * library, kept as public int, boolean, String and nested collection fields. Incoming data enters
 * through the SoapObject constructor, which looks up each expected property by name and converts
 * it into the matching field; an absent or unrecognised value leaves that field at its Java
 * default. Outgoing data leaves through the KvmSerializable methods: the serializer gets the count
 * 58 from getPropertyCount, then for each index 0 to 57 pairs the value from getProperty with the
 * name and type from getPropertyInfo. Those two switch statements therefore share one index
 * layout, which is not the field declaration order, and a new wire property needs a case in both
 * plus a larger count.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implementing KvmSerializable lets a ksoap2 envelope write this object one indexed property at a
 * time; setProperty and the inner-text methods do nothing here, so reading from the wire is
 * handled only by the SoapObject constructor.
 */
public class UserSetting implements KvmSerializable
{
	/**
	 * Serialized at index 0 as an INTEGER_CLASS property; when received as a SoapPrimitive its
	 * text is parsed with Integer.parseInt, so text such as "42" becomes 42.
	 */
	public int userId;
	public boolean lockLogo;
	public boolean lockDisclaimer;
	public boolean lockEqualHousingLogo;
	public boolean lockPrepaidInterest;
	/**
	 * Built by VectorByte from a SoapPrimitive; on the way out getProperty sends logo.toString()
	 * under STRING_CLASS, so this field must be non-null before index 1 is serialized or a
	 * NullPointerException is thrown there.
	 */
	public VectorByte logo;
	/**
	 * Same handling as logo but at index 2: built from a SoapPrimitive, sent as its toString()
	 * text, and required to be non-null when serialized.
	 */
	public VectorByte userImage;
	public boolean equalHousingLogo;
	public boolean prepaidInterest360;
	/**
	 * Built from a nested SoapObject and sent at index 6 typed as VECTOR_CLASS; stays null when
	 * the response has no reportDefaults element.
	 */
	public VectorUserReportDefault reportDefaults;
	/**
	 * Defaults to 0 when the element is absent or its value is null, so a missing goal cannot be
	 * told apart from a received goal of 0; partnerGoal below follows the same rule.
	 */
	public int clientGoal;
	public int partnerGoal;
	public boolean allowContactExport;
	/**
	 * String fields such as the three RSS titles stay null, not empty, when the element is absent
	 * or its value is neither a SoapPrimitive nor a String.
	 */
	public String rssClientTitle;
	public String rssPartnerTitle;
	public String rssCombinedTitle;
	public String bio;
	public boolean click2CallUseCell;
	public String testimonialBio;
	public boolean disableEmail;
	public boolean additionalNoteLock;
	public boolean sbdNotesLock;
	public boolean tcaNotesLock;
	public boolean ohfNotesLock;
	public boolean disablePartner;
	public boolean disableDeleting;
	public boolean organizationAllowWebCall;
	public boolean licenseLock;
	public String webAddress;
	public boolean disableClientPrint;
	public boolean disablePartnerPrint;
	public boolean disableShareButton;
	public boolean disableAudioVideo;
	public boolean disableConstructionButton;
	public boolean allowBeta;
	public boolean disableAPR;
	public boolean prepaidInterest360Gov;
	public boolean aprExcludeNegPoints;
	public boolean showOnlyCustomFees;
	/**
	 * The only nested object whose getPropertyInfo type is its own class
	 * (UserPricingSetting.class) rather than a PropertyInfo constant; it is sent at index 39.
	 */
	public UserPricingSetting pricingSetting;

	public boolean isApplyNow;
	public boolean disableUserTemplate;
	public boolean allowAccessVideo;

	public boolean isOverideImages;
	/**
	 * Kept as text while its companion feeProviderType is an int; the pair is sent at indices 43
	 * and 44.
	 */
	public String feeProviderId;
	public int feeProviderType;

	/**
	 * Like the fee provider pair, kept as text with an int type beside it, sent at indices 46 and
	 * 47; the miProviders collection goes separately at index 52.
	 */
	public String miProviderId;
	public int miProviderType;
	public VectorMIProvider miProviders;
	public boolean appendTemplateFees;
	public boolean disableDebtConsolidation;
	public boolean isTwoFactor;
	public String logoFileName;
	public String headShotFileName;
	public boolean require2FAuth;
	/**
	 * Sent at index 55 as INTEGER_CLASS; parsed from text like the other int fields.
	 */
	public int prefered2FDevice;
    public int pricingProviderType;
	/**
	 * Sent at index 57, the last slot covered by getPropertyCount's 58.
	 */
	public int releaseNotesViewed;


    /**
     * Neither this string nor logoString below is read by the constructor or listed among the 58
     * serialized properties, so this class leaves both null unless some caller assigns them.
     */
    public String userImageString;
    public String logoString;

    /**
     * Leaves every field at its Java default (0, false or null); a record made this way needs logo
     * and userImage assigned before serialization, since getProperty calls toString on both.
     */
    public UserSetting() {}
	
	/**
	 * Copies values from a service response by property name, so the element order in the response
	 * does not matter and differs freely from the getProperty index order; every one of the 58
	 * serialized properties has a matching block here.
	 */
	public UserSetting(SoapObject obj)
	{
		// A null response yields the same all-default object as the no-argument constructor
		// instead of failing.
		if (obj == null)
			return;
		
        // hasProperty guards each lookup, so a response that omits an element still parses and
        // only that field keeps its default.
        if (obj.hasProperty("userId"))
        {
            // Values arrive either as a SoapPrimitive wrapping text or as an already-typed Java
            // object, so both forms are handled; a null value matches neither branch and leaves
            // the default.
            Object j = obj.getProperty("userId");
            
            // getClass().equals matches the SoapPrimitive class exactly, so an instance of a
            // subclass would skip this branch and reach the instanceof test; non-numeric text such
            // as "abc" makes parseInt throw NumberFormatException, which leaves the constructor.
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                userId = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                // Reached when the value is already a Number object; the cast unboxes it into the
                // int field.
                userId = (Integer) j;
            }
        }

        if (obj.hasProperty("logo"))
        {
            // Requires the value to be a SoapPrimitive, since the cast is unchecked and any other
            // type throws ClassCastException; turning it into bytes is left to VectorByte.
            SoapPrimitive j = (SoapPrimitive)obj.getProperty("logo");
            logo = new VectorByte(j);
        }

        if (obj.hasProperty("userImage"))
        {
            // Same unchecked SoapPrimitive requirement as logo, with VectorByte doing the
            // conversion.
            SoapPrimitive j = (SoapPrimitive)obj.getProperty("userImage");
            userImage = new VectorByte(j);
        }

        if (obj.hasProperty("equalHousingLogo"))
        {
            Object j = obj.getProperty("equalHousingLogo");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                // Boolean.parseBoolean returns true only for "true" in any letter case and never
                // throws: "True" gives true, while "1", "yes" or "false" give false.
                equalHousingLogo = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                // An already-typed Boolean is unboxed directly into the field.
                equalHousingLogo = (Boolean) j;
            }            
        }

        if (obj.hasProperty("clientGoal"))
        {
            Object j = obj.getProperty("clientGoal");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                clientGoal = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                clientGoal = (Integer) j;
            }            
        }

        if (obj.hasProperty("partnerGoal"))
        {
            Object j = obj.getProperty("partnerGoal");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                partnerGoal = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                partnerGoal = (Integer) j;
            }
        }

        if (obj.hasProperty("reportDefaults"))
        {
            // Collection elements arrive as a nested SoapObject, which VectorUserReportDefault
            // walks; the unchecked cast requires that shape, so a primitive value here would throw
            // ClassCastException.
            SoapObject j = (SoapObject)obj.getProperty("reportDefaults");
            reportDefaults = new VectorUserReportDefault(j);
        }

        if (obj.hasProperty("lockLogo"))
        {
            Object j = obj.getProperty("lockLogo");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                lockLogo = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                lockLogo = (Boolean) j;
            }            
        }

        if (obj.hasProperty("lockDisclaimer"))
        {
            Object j = obj.getProperty("lockDisclaimer");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                lockDisclaimer = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                lockDisclaimer = (Boolean) j;
            }            
        }

        if (obj.hasProperty("allowContactExport"))
        {
            Object j = obj.getProperty("allowContactExport");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                allowContactExport = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                allowContactExport = (Boolean) j;
            }            
        }

        if (obj.hasProperty("rssClientTitle"))
        {
            Object j = obj.getProperty("rssClientTitle");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                // For string fields the SoapPrimitive's toString supplies the element's text
                // content unchanged.
                rssClientTitle = j2.toString();
            }
            else if (j!=null && j instanceof String){
                // A value that is already a String is stored as is; any other type is ignored and
                // the field stays null.
                rssClientTitle = (String) j;
            }            
        }

        if (obj.hasProperty("rssPartnerTitle"))
        {
            Object j = obj.getProperty("rssPartnerTitle");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                rssPartnerTitle = j2.toString();
            }
            else if (j!=null && j instanceof String){
                rssPartnerTitle = (String) j;
            }            
        }

        if (obj.hasProperty("rssCombinedTitle"))
        {
            Object j = obj.getProperty("rssCombinedTitle");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                rssCombinedTitle = j2.toString();
            }
            else if (j!=null && j instanceof String){
                rssCombinedTitle = (String) j;
            }            
        }

        if (obj.hasProperty("bio"))
        {
            Object j = obj.getProperty("bio");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                bio = j2.toString();
            }
            else if (j!=null && j instanceof String){
                bio = (String) j;
            }            
        }

        if (obj.hasProperty("click2CallUseCell"))
        {
            Object j = obj.getProperty("click2CallUseCell");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                click2CallUseCell = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                click2CallUseCell = (Boolean) j;
            }            
        }

        if (obj.hasProperty("testimonialBio"))
        {
            Object j = obj.getProperty("testimonialBio");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                testimonialBio = j2.toString();
            }
            else if (j!=null && j instanceof String){
                testimonialBio = (String) j;
            }            
        }

        if (obj.hasProperty("disableEmail"))
        {
            Object j = obj.getProperty("disableEmail");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableEmail = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                disableEmail = (Boolean) j;
            }            
        }

        if (obj.hasProperty("additionalNoteLock"))
        {
            Object j = obj.getProperty("additionalNoteLock");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                additionalNoteLock = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                additionalNoteLock = (Boolean) j;
            }            
        }

        if (obj.hasProperty("sbdNotesLock"))
        {
            Object j = obj.getProperty("sbdNotesLock");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                sbdNotesLock = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                sbdNotesLock = (Boolean) j;
            }            
        }

        if (obj.hasProperty("disablePartner"))
        {
            Object j = obj.getProperty("disablePartner");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disablePartner = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                disablePartner = (Boolean) j;
            }            
        }

        if (obj.hasProperty("disableDeleting"))
        {
            Object j = obj.getProperty("disableDeleting");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableDeleting = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                disableDeleting = (Boolean) j;
            }            
        }

        if (obj.hasProperty("tcaNotesLock"))
        {
            Object j = obj.getProperty("tcaNotesLock");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                tcaNotesLock = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                tcaNotesLock = (Boolean) j;
            }            
        }

        if (obj.hasProperty("ohfNotesLock"))
        {
            Object j = obj.getProperty("ohfNotesLock");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                ohfNotesLock = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                ohfNotesLock = (Boolean) j;
            }            
        }

        if (obj.hasProperty("organizationAllowWebCall"))
        {
            Object j = obj.getProperty("organizationAllowWebCall");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                organizationAllowWebCall = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                organizationAllowWebCall = (Boolean) j;
            }            
        }

        if (obj.hasProperty("licenseLock"))
        {
            Object j = obj.getProperty("licenseLock");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                licenseLock = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                licenseLock = (Boolean) j;
            }            
        }

        // Read here by name even though it sits at index 25 in getProperty, showing that parsing
        // order and serialization order are independent.
        if (obj.hasProperty("lockEqualHousingLogo"))
        {
            Object j = obj.getProperty("lockEqualHousingLogo");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                lockEqualHousingLogo = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                lockEqualHousingLogo = (Boolean) j;
            }            
        }

        if (obj.hasProperty("prepaidInterest360"))
        {
            Object j = obj.getProperty("prepaidInterest360");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                prepaidInterest360 = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	prepaidInterest360 = (Boolean) j;
            }            
        }

        if (obj.hasProperty("lockPrepaidInterest"))
        {
            Object j = obj.getProperty("lockPrepaidInterest");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                lockPrepaidInterest = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	lockPrepaidInterest = (Boolean) j;
            }            
        }

        // Same two-branch string pattern; the value is stored as received with no format checks.
        if (obj.hasProperty("webAddress"))
        {
            Object j = obj.getProperty("webAddress");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                webAddress = j2.toString();
            }
            else if (j!=null && j instanceof String){
                webAddress = (String) j;
            }            
        }
        
        if (obj.hasProperty("disableClientPrint"))
        {
            Object j = obj.getProperty("disableClientPrint");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableClientPrint = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disableClientPrint = (Boolean) j;
            }            
        }
        if (obj.hasProperty("disablePartnerPrint"))
        {
            Object j = obj.getProperty("disablePartnerPrint");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disablePartnerPrint = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disablePartnerPrint = (Boolean) j;
            }            
        }
        if (obj.hasProperty("disableShareButton"))
        {
            Object j = obj.getProperty("disableShareButton");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableShareButton = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disableShareButton = (Boolean) j;
            }            
        }
        if (obj.hasProperty("disableAudioVideo"))
        {
            Object j = obj.getProperty("disableAudioVideo");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableAudioVideo = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disableAudioVideo = (Boolean) j;
            }            
        }
        if (obj.hasProperty("disableConstructionButton"))
        {
            Object j = obj.getProperty("disableConstructionButton");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableConstructionButton = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disableConstructionButton = (Boolean) j;
            }            
        }
        if (obj.hasProperty("allowBeta"))
        {
            Object j = obj.getProperty("allowBeta");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                allowBeta = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	allowBeta = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("disableAPR"))
        {
            Object j = obj.getProperty("disableAPR");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableAPR = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	disableAPR = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("prepaidInterest360Gov"))
        {
            Object j = obj.getProperty("prepaidInterest360Gov");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                prepaidInterest360Gov = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	prepaidInterest360Gov = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("aprExcludeNegPoints"))
        {
            Object j = obj.getProperty("aprExcludeNegPoints");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                aprExcludeNegPoints = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	aprExcludeNegPoints = (Boolean) j;
            }            
        }

        // Like every boolean block, a missing element and an explicit false both leave this field
        // false.
        if (obj.hasProperty("showOnlyCustomFees"))
        {
            Object j = obj.getProperty("showOnlyCustomFees");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                showOnlyCustomFees = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                showOnlyCustomFees = (Boolean) j;
            }
        }
        // Cast unchecked to SoapObject and handed to UserPricingSetting, which reads its own
        // nested properties; the field stays null when the element is absent.
        if (obj.hasProperty("pricingSetting"))
        {
            SoapObject j = (SoapObject)obj.getProperty("pricingSetting");
            pricingSetting = new UserPricingSetting(j);
        }
        if (obj.hasProperty("isApplyNow"))
        {
            Object j = obj.getProperty("isApplyNow");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                isApplyNow = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	isApplyNow = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("disableUserTemplate"))
        {
            Object j = obj.getProperty("disableUserTemplate");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                disableUserTemplate = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                disableUserTemplate = (Boolean) j;
            }            
        }
        if (obj.hasProperty("allowAccessVideo"))
        {
            Object j = obj.getProperty("allowAccessVideo");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                allowAccessVideo = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	allowAccessVideo = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("feeProviderId"))
        {
            Object j = obj.getProperty("feeProviderId");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                feeProviderId = j2.toString();
            }
            else if (j!=null && j instanceof String){
            	feeProviderId = (String) j;
            }            
        }
        if (obj.hasProperty("feeProviderType"))
        {
            Object j = obj.getProperty("feeProviderType");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                // A value such as "3" parses to 3; text that is not a base-10 int throws
                // NumberFormatException out of the constructor.
                feeProviderType = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
            	feeProviderType = (Integer) j;
            }            
        }

        if (obj.hasProperty("isOverideImages"))
        {
            Object j = obj.getProperty("isOverideImages");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                isOverideImages = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
            	isOverideImages = (Boolean) j;
            }            
        }
        
        if (obj.hasProperty("miProviderId"))
        {
            Object j = obj.getProperty("miProviderId");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                miProviderId = j2.toString();
            }
            else if (j!=null && j instanceof String){
            	miProviderId = (String) j;
            }            
        }
        if (obj.hasProperty("miProviderType"))
        {
            Object j = obj.getProperty("miProviderType");
            
            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                miProviderType = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
            	miProviderType = (Integer) j;
            }
        }

        if (obj.hasProperty("appendTemplateFees"))
        {
            Object j = obj.getProperty("appendTemplateFees");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                appendTemplateFees = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                appendTemplateFees = (Boolean) j;
            }
        }
		// Like the other flags, an unrecognised string such as "yes" parses to false rather than
		// raising an error.
		if (obj.hasProperty("disableDebtConsolidation"))
		{
			Object j = obj.getProperty("disableDebtConsolidation");

			if (j!=null && j.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j2 =(SoapPrimitive) j;
				disableDebtConsolidation = Boolean.parseBoolean(j2.toString());
			}
			else if (j!=null && j instanceof Boolean){
				disableDebtConsolidation = (Boolean) j;
			}
		}
		if (obj.hasProperty("isTwoFactor"))
		{
			Object j = obj.getProperty("isTwoFactor");

			if (j!=null && j.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j2 =(SoapPrimitive) j;
				isTwoFactor = Boolean.parseBoolean(j2.toString());
			}
			else if (j!=null && j instanceof Boolean){
				isTwoFactor = (Boolean) j;
			}
		}
        if (obj.hasProperty("require2FAuth"))
        {
            Object j = obj.getProperty("require2FAuth");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                require2FAuth = Boolean.parseBoolean(j2.toString());
            }
            else if (j!=null && j instanceof Boolean){
                require2FAuth = (Boolean) j;
            }
        }
		// Parsed from a nested SoapObject by VectorMIProvider; it is independent of the
		// miProviderId and miProviderType scalars read above.
		if (obj.hasProperty("miProviders"))
		{
			SoapObject j = (SoapObject)obj.getProperty("miProviders");
			miProviders = new VectorMIProvider(j);

		}
        if (obj.hasProperty("headShotFileName"))
        {
            Object j = obj.getProperty("headShotFileName");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                headShotFileName = j2.toString();
            }
            else if (j!=null && j instanceof String){
                headShotFileName = (String) j;
            }
        }
        if (obj.hasProperty("logoFileName"))
        {
            Object j = obj.getProperty("logoFileName");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                logoFileName = j2.toString();
            }
            else if (j!=null && j instanceof String){
                logoFileName = (String) j;
            }
        }

        // Parsed like the other int fields, so text such as "2" becomes 2 and an absent element
        // leaves 0.
        if (obj.hasProperty("prefered2FDevice"))
        {
            Object j = obj.getProperty("prefered2FDevice");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                prefered2FDevice = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                prefered2FDevice = (Integer) j;
            }            
        }

        if (obj.hasProperty("pricingProviderType"))
        {
            Object j = obj.getProperty("pricingProviderType");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                pricingProviderType = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                pricingProviderType = (Integer) j;
            }
        }
        // Last block read here and the last index (57) serialized; a new property needs a block
        // like this one, a case at index 58 in both switches and a count of 59.
        if (obj.hasProperty("releaseNotesViewed"))
        {
            Object j = obj.getProperty("releaseNotesViewed");

            if (j!=null && j.getClass().equals(SoapPrimitive.class)){
                SoapPrimitive j2 =(SoapPrimitive) j;
                releaseNotesViewed = Integer.parseInt(j2.toString());
            }
            else if (j!=null && j instanceof Number){
                releaseNotesViewed = (Integer) j;
            }
        }
    }
	
	/**
	 * Returns the value the serializer writes for one index; the index layout must match
	 * getPropertyInfo exactly, because ksoap2 writes each value under the name given for the same
	 * index, so a shift would send one field's value under another's name.
	 */
	@Override
	public Object getProperty(int arg0) 
	{
		switch (arg0)
		{
		case 0:
			// Primitive fields are autoboxed into Integer or Boolean objects to match the declared
			// INTEGER_CLASS or BOOLEAN_CLASS types.
			return userId;
		case 1:
			// Sends the VectorByte text form, matching the STRING_CLASS type declared for index 1;
			// a null logo throws NullPointerException at this point.
			return logo.toString();
		case 2:
			// Same text conversion and non-null requirement as index 1.
			return userImage.toString();
		case 3:
			return equalHousingLogo;
		case 4:
			return clientGoal;
		case 5:
			return partnerGoal;
		case 6:
			// Returned as the collection object itself, which getPropertyInfo types as
			// VECTOR_CLASS.
			return reportDefaults;
		case 7:
			return lockLogo;
		case 8:
			return lockDisclaimer;
		case 9:
			return allowContactExport;
		case 10:
			return rssClientTitle;
		case 11:
			return rssPartnerTitle;
		case 12:
			return rssCombinedTitle;
		case 13:
			return bio;
		case 14:
			return click2CallUseCell;
		case 15:
			return testimonialBio;
		case 16:
			return disableEmail;
		case 17:
			return additionalNoteLock;
		case 18:
			return sbdNotesLock;
		case 19:
			return disablePartner;
		case 20:
			return disableDeleting;
		case 21:
			return tcaNotesLock;
		case 22:
			return ohfNotesLock;
		case 23:
			return organizationAllowWebCall;
		case 24:
			return licenseLock;
		case 25:
			return lockEqualHousingLogo;
		case 26:
			return prepaidInterest360;
		case 27:
			return lockPrepaidInterest;
		case 28:
			// String fields may return null when they were never set or received.
			return webAddress;
		case 29:
			return disableClientPrint;
		case 30:
			return disablePartnerPrint;
		case 31:
			return disableShareButton;
		case 32:
			return disableAudioVideo;
		case 33:
			return disableConstructionButton;
		case 34:
			return allowBeta;
		case 35:
			return disableAPR;
		case 36:
			return prepaidInterest360Gov;
		case 37:
			return aprExcludeNegPoints;
		case 38:
			return showOnlyCustomFees;
		case 39:
			// Returns the nested object itself, which is written using the
			// UserPricingSetting.class type from getPropertyInfo.
			return pricingSetting;
		case 40:
			return isApplyNow;
		case 41:
			return disableUserTemplate;
		case 42:
			return allowAccessVideo;
		case 43:
			return feeProviderId;
		case 44:
			return feeProviderType;
		case 45:
			return isOverideImages;
		case 46:
			return miProviderId;
		case 47:
			return miProviderType;
		case 48:
			return appendTemplateFees;
		case 49:
			return disableDebtConsolidation;
		case 50:
			return isTwoFactor;
		case 51:
			return require2FAuth;
		case 52:
			// The provider collection is returned unchanged and may be null if no miProviders
			// element was received.
			return miProviders;
		case 53:
			return headShotFileName;
		case 54:
			return logoFileName;
		case 55:
			return prefered2FDevice;
		case 56:
			return pricingProviderType;
		case 57:
			return releaseNotesViewed;
		}
		// Indices outside 0 to 57 fall through to null.
		return null;
	}

	@Override
	public int getPropertyCount() 
	{
		// Must equal the number of cases in both switches (indices 0 through 57); a larger count
		// would make getProperty return null and leave propInfo unfilled for the extra indices,
		// while a smaller one would drop the last properties from the output.
		return 58;
	}

	/**
	 * Fills the caller's PropertyInfo with the element name and ksoap2 type for one index; the
	 * Hashtable argument is unused, and an index outside 0 to 57 leaves propInfo as passed in.
	 */
	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo propInfo) 
	{
		switch (arg0)
		{
		case 0:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "userId";
			break;
		case 1:
			// Typed as a string because getProperty sends the VectorByte text form, not the object
			// itself.
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "logo";
			break;
		case 2:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "userImage";
			break;
		case 3:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "equalHousingLogo";
			break;
		case 4:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "clientGoal";
			break;
		case 5:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "partnerGoal";
			break;
		case 6:
			// VECTOR_CLASS tells the serializer to treat the value as a Vector of items rather
			// than a scalar.
			propInfo.type = PropertyInfo.VECTOR_CLASS;
			propInfo.name = "reportDefaults";
			break;
		case 7:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "lockLogo";
			break;
		case 8:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "lockDisclaimer";
			break;
		case 9:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "allowContactExport";
			break;
		case 10:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "rssClientTitle";
			break;
		case 11:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "rssPartnerTitle";
			break;
		case 12:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "rssCombinedTitle";
			break;
		case 13:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "bio";
			break;
		case 14:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "click2CallUseCell";
			break;
		case 15:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "testimonialBio";
			break;
		case 16:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableEmail";
			break;
		case 17:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "additionalNoteLock";
			break;
		case 18:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "sbdNotesLock";
			break;
		case 19:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disablePartner";
			break;
		case 20:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableDeleting";
			break;
		case 21:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "tcaNotesLock";
			break;
		case 22:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "ohfNotesLock";
			break;
		case 23:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "organizationAllowWebCall";
			break;
		case 24:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "licenseLock";
			break;
		case 25:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "lockEqualHousingLogo";
			break;
		case 26:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "prepaidInterest360";
			break;
		case 27:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "lockPrepaidInterest";
			break;
		case 28:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "webAddress";
			break;
			
		case 29:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableClientPrint";
			break;
		case 30:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disablePartnerPrint";
			break;
		case 31:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableShareButton";
			break;
		case 32:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableAudioVideo";
			break;
		case 33:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableConstructionButton";
			break;
		case 34:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "allowBeta";
			break;

		case 35:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableAPR";
			break;
		case 36:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "prepaidInterest360Gov";
			break;
		case 37:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "aprExcludeNegPoints";
			break;
		case 38:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "showOnlyCustomFees";
			break;
		case 39:
			// Uses the nested type's own class so the serializer writes it as a complex object.
			propInfo.type = UserPricingSetting.class;
			propInfo.name = "pricingSetting";
			break;
		case 40:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "isApplyNow";
			break;
		case 41:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableUserTemplate";
			break;
		case 42:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "allowAccessVideo";
			break;
		case 43:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "feeProviderId";
			break;
		case 44:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "feeProviderType";
			break;	
		case 45:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "isOverideImages";
			break;
		case 46:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "miProviderId";
			break;
		case 47:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "miProviderType";
			break;
		case 48:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "appendTemplateFees";
			break;
		case 49:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "disableDebtConsolidation";
			break;
		case 50:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "isTwoFactor";
			break;
		case 51:
			propInfo.type = PropertyInfo.BOOLEAN_CLASS;
			propInfo.name = "require2FAuth";
			break;
		case 52:
			// Same VECTOR_CLASS treatment as reportDefaults at index 6.
			propInfo.type = PropertyInfo.VECTOR_CLASS;
			propInfo.name = "miProviders";
			break;
		case 53:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "headShotFileName";
			break;
		case 54:
			propInfo.type = PropertyInfo.STRING_CLASS;
			propInfo.name = "logoFileName";
			break;
		case 55:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "prefered2FDevice";
			break;
		case 56:
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "pricingProviderType";
			break;
		case 57:
			// Last index; a new property must follow at 58 here and in getProperty, with
			// getPropertyCount raised to match.
			propInfo.type = PropertyInfo.INTEGER_CLASS;
			propInfo.name = "releaseNotesViewed";
			break;
		}
	}



	/**
	 * Ignores writes by index, so filling an object from a response relies only on the SoapObject
	 * constructor.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) 
	{
	}

	/**
	 * No text content is carried; the object travels only as its child elements.
	 */
	@Override
	public String getInnerText() 
	{
		return null;
	}

	/**
	 * Any incoming text content is discarded.
	 */
	@Override
	public void setInnerText(String s) 
	{
	}

}
