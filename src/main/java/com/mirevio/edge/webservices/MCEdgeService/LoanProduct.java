/*
 * Maps one loan product record between a ksoap2 SoapObject and plain public fields. The SoapObject
 * constructor reads each named property it finds. It converts text primitives with the standard
 * Java parse methods and hands the nested firstTd, secondTd and debts objects to the Loan and
 * VectorDebtItem constructors. To send the object, ksoap2 walks indexes 0 to getPropertyCount()-1.
 * At each index it calls getPropertyInfo for the element name and type and getProperty for the
 * value, so those three methods must agree index by index. Writing a value by index through
 * setProperty has no effect.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each public field is one SOAP property, but the field declaration order is not the wire order.
 * The wire order is fixed only by the case indexes shared by getProperty and getPropertyInfo.
 */
public class LoanProduct implements KvmSerializable  
{
        
	/**
	 * Wire index 0. Stays 0 when the incoming property is absent or null.
	 */
	public int loanProductId;

	public String productName;

	/**
	 * Wire index 2, reported with type Loan.class. It is null when the incoming property is absent
	 * or nil, and otherwise holds a Loan built from the nested SoapObject.
	 */
	public Loan firstTd;

	/**
	 * Wire index 3, filled exactly like firstTd but as a separate Loan instance.
	 */
	public Loan secondTd;

	public int reportFlag;

	public int cashOutInvestmentType;

	public String internalProductId;

	public boolean isDebts;

	/**
	 * Wire index 8, reported to ksoap2 as PropertyInfo.VECTOR_CLASS while getProperty returns this
	 * VectorDebtItem instance.
	 */
	public VectorDebtItem debts;

	public boolean isClosed;

	public boolean isNoChange;

	public boolean isCashOut;

	public boolean isJumbo;

	public boolean isStreamline;

	public boolean newSubFinancing;

	public boolean waiveEscrows;

	public boolean deleted;
    
    /**
     * Wire index 28, next to deleted at 27, near the end of the index list.
     */
    public boolean useOBFixedMarketRate;

	/**
	 * Wire index 11, the point where wire order stops following declaration order.
	 * desiredLockPeriod is 12 and desiredPrice 13, ahead of financedUnits at 14.
	 */
	public int order;

	public int desiredLockPeriod;

	public int financedUnits;

	public int miDurationType;

	public int occupancy;

	public int waterQualityInspection;

	/**
	 * Wire index 13, typed Double.class rather than with a PropertyInfo constant. It is parsed
	 * with Double.parseDouble, so the text 250000.5 yields 250000.5.
	 */
	public double desiredPrice;

	/**
	 * Wire index 21, handled the same way as desiredPrice. It stays 0.0 when absent.
	 */
	public double rehabilitationCost;

	public int miProvidedBy;

	public String miQuoteID;

	public String miQuotePDF;
        
	/**
	 * Last wire index, 29. Adding a property after it means raising getPropertyCount from 30 and
	 * adding a matching case in both switches.
	 */
	public int numberOfStories;
    
    /**
     * Leaves every field at its Java default (0, false or null) for callers that assign the public
     * fields before sending.
     */
    public LoanProduct()
    {
    }
    
    /**
     * Each property block below is independent. A missing name or a null value leaves only that
     * field at its default, so a partial response produces a partly filled object. The order of
     * the blocks here has no effect on the wire order.
     */
    public LoanProduct(final SoapObject from)
    {
        // A null source gives the same all-default object as the no-argument constructor.
        if (from == null)
        {
            return;
        }
        
                    if(from.hasProperty("loanProductId")){
                        Object obj = from.getProperty("loanProductId");
                            // The exact-class test matches SoapPrimitive itself, not subclasses.
                            // Its text form is parsed, so "42" becomes 42. Non-numeric text throws
                            // NumberFormatException out of the constructor, and the properties
                            // after this one are not read.
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            loanProductId = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            loanProductId = j;
                            }
                        }


                    if(from.hasProperty("productName")){
                        Object obj = from.getProperty("productName");
                            // String properties copy the primitive's text unchanged. No parsing
                            // happens, so no format exception can arise here.
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            productName = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            productName = j;
                            }
                        }


                    if(from.hasProperty("firstTd")){
                         // The nested value must be a SoapObject or null because of this cast. A
                         // nil element keeps firstTd null, and anything else is parsed by the Loan
                         // constructor.
                         SoapObject j = (SoapObject) from.getProperty("firstTd");
                        if(j == null)
                        {
                          firstTd = null;
                        }
                        else
                        {
                         firstTd = new Loan(j);
                            }
                        }


                    // Same handling as firstTd, producing its own Loan instance from the secondTd
                    // element.
                    if(from.hasProperty("secondTd")){
                         SoapObject j = (SoapObject) from.getProperty("secondTd");
                        if(j == null)
                        {
                          secondTd = null;
                        }
                        else
                        {
                         secondTd = new Loan(j);
                            }
                        }


                    // The int properties follow the loanProductId pattern: text is parsed with
                    // Integer.parseInt, and an absent or null value leaves 0.
                    if(from.hasProperty("reportFlag")){
                        Object obj = from.getProperty("reportFlag");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            reportFlag = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            reportFlag = j;
                            }
                        }


                    if(from.hasProperty("cashOutInvestmentType")){
                        Object obj = from.getProperty("cashOutInvestmentType");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            cashOutInvestmentType = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            cashOutInvestmentType = j;
                            }
                        }


                    if(from.hasProperty("internalProductId")){
                        Object obj = from.getProperty("internalProductId");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            internalProductId = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            internalProductId = j;
                            }
                        }


                    // The boolean flags from here on share one pattern, and an absent or null flag
                    // stays false.
                    if(from.hasProperty("isDebts")){
                        Object obj = from.getProperty("isDebts");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            // Boolean.parseBoolean returns true only for "true" in any letter
                            // case. "1", "yes" or malformed text all give false rather than an
                            // exception.
                            isDebts = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isDebts = j;
                            }
                        }


                    if(from.hasProperty("debts")){
                         // Unlike firstTd there is no null check here. The cast SoapObject, null
                         // included, goes straight to VectorDebtItem, whose constructor decides
                         // what an empty or nil list becomes.
                         SoapObject j = (SoapObject) from.getProperty("debts");
                         debts = new VectorDebtItem(j);
                        }


                    if(from.hasProperty("isClosed")){
                        Object obj = from.getProperty("isClosed");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            isClosed = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isClosed = j;
                            }
                        }


                    if(from.hasProperty("isNoChange")){
                        Object obj = from.getProperty("isNoChange");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            isNoChange = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isNoChange = j;
                            }
                        }


                    if(from.hasProperty("isCashOut")){
                        Object obj = from.getProperty("isCashOut");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            isCashOut = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isCashOut = j;
                            }
                        }


                    if(from.hasProperty("isJumbo")){
                        Object obj = from.getProperty("isJumbo");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            isJumbo = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isJumbo = j;
                            }
                        }


                    if(from.hasProperty("isStreamline")){
                        Object obj = from.getProperty("isStreamline");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            isStreamline = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            isStreamline = j;
                            }
                        }


                    if(from.hasProperty("newSubFinancing")){
                        Object obj = from.getProperty("newSubFinancing");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            newSubFinancing = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            newSubFinancing = j;
                            }
                        }


                    if(from.hasProperty("waiveEscrows")){
                        Object obj = from.getProperty("waiveEscrows");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            waiveEscrows = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            waiveEscrows = j;
                            }
                        }


                    // Parsed like the other flags. A true value is only carried in the field and
                    // is not acted on anywhere in this class.
                    if(from.hasProperty("deleted")){
                        Object obj = from.getProperty("deleted");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            deleted = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            deleted = j;
                            }
                        }


                    if(from.hasProperty("useOBFixedMarketRate")){
                        Object obj = from.getProperty("useOBFixedMarketRate");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            useOBFixedMarketRate = Boolean.parseBoolean(j.toString());
                            }
                            else if (obj!= null && obj instanceof Boolean){
                            Boolean j =(Boolean) obj;
                            useOBFixedMarketRate = j;
                            }
                        }


                    // From here on the numeric properties again use the loanProductId pattern.
                    // Their reading order does not match their wire indexes 11, 12, 14, 18, 20, 23
                    // and 24.
                    if(from.hasProperty("order")){
                        Object obj = from.getProperty("order");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            order = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            order = j;
                            }
                        }


                    if(from.hasProperty("desiredLockPeriod")){
                        Object obj = from.getProperty("desiredLockPeriod");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            desiredLockPeriod = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            desiredLockPeriod = j;
                            }
                        }


                    if(from.hasProperty("financedUnits")){
                        Object obj = from.getProperty("financedUnits");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            financedUnits = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            financedUnits = j;
                            }
                        }


                    if(from.hasProperty("miDurationType")){
                        Object obj = from.getProperty("miDurationType");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            miDurationType = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            miDurationType = j;
                            }
                        }


                    if(from.hasProperty("occupancy")){
                        Object obj = from.getProperty("occupancy");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            occupancy = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            occupancy = j;
                            }
                        }


                    if(from.hasProperty("waterQualityInspection")){
                        Object obj = from.getProperty("waterQualityInspection");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            waterQualityInspection = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            waterQualityInspection = j;
                            }
                        }


                    // Double.parseDouble accepts decimal and exponent forms, so "1.5E5" gives
                    // 150000.0. Malformed text throws NumberFormatException from the constructor.
                    if(from.hasProperty("desiredPrice")){
                        Object obj = from.getProperty("desiredPrice");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            desiredPrice = Double.parseDouble(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Double j =(Double) obj;
                            desiredPrice = j;
                            }
                        }


                    // Parsed like desiredPrice, and left at 0.0 when absent.
                    if(from.hasProperty("rehabilitationCost")){
                        Object obj = from.getProperty("rehabilitationCost");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            rehabilitationCost = Double.parseDouble(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Double j =(Double) obj;
                            rehabilitationCost = j;
                            }
                        }


                    if(from.hasProperty("miProvidedBy")){
                        Object obj = from.getProperty("miProvidedBy");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            miProvidedBy = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            miProvidedBy = j;
                            }
                        }


                    // The text properties miQuoteID and miQuotePDF stay null when absent, whereas
                    // the numeric fields fall back to 0.
                    if(from.hasProperty("miQuoteID")){
                        Object obj = from.getProperty("miQuoteID");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            miQuoteID = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            miQuoteID = j;
                            }
                        }


                    if(from.hasProperty("miQuotePDF")){
                        Object obj = from.getProperty("miQuotePDF");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            miQuotePDF = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            miQuotePDF = j;
                            }
                        }


                    // Last property read; a parse failure here still discards the whole
                    // constructor call.
                    if(from.hasProperty("numberOfStories")){
                        Object obj = from.getProperty("numberOfStories");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            numberOfStories = Integer.parseInt(j.toString());
                            }
                            else if (obj!= null && obj instanceof Number){
                            Integer j =(Integer) obj;
                            numberOfStories = j;
                            }
                        }


    }
    
    @Override
	public Object getProperty(int arg0) { 
        // Returns the field for the index ksoap2 requests, autoboxing primitives. For example,
        // index 13 yields desiredPrice as a Double and index 7 yields isDebts as a Boolean.
        // Indexes outside 0 to 29 fall through to null.
        switch(arg0){
            case 0:
                return loanProductId;
            case 1:
                return productName;
            case 2:
                return firstTd;
            case 3:
                return secondTd;
            case 4:
                return reportFlag;
            case 5:
                return cashOutInvestmentType;
            case 6:
                return internalProductId;
            case 7:
                return isDebts;
            case 8:
                return debts;
            case 9:
                return isClosed;
            case 10:
                return isNoChange;
            // From index 11 on, the mapping departs from declaration order. getPropertyInfo must
            // give the same name at each index, or values would be sent under the wrong element
            // names.
            case 11:
                return order;
            case 12:
                return desiredLockPeriod;
            case 13:
                return desiredPrice;
            case 14:
                return financedUnits;
            case 15:
                return isCashOut;
            case 16:
                return isJumbo;
            case 17:
                return isStreamline;
            case 18:
                return miDurationType;
            case 19:
                return newSubFinancing;
            case 20:
                return occupancy;
            case 21:
                return rehabilitationCost;
            case 22:
                return waiveEscrows;
            case 23:
                return waterQualityInspection;
            case 24:
                return miProvidedBy;
            case 25:
                return miQuoteID;
            case 26:
                return miQuotePDF;
            case 27:
                return deleted;
            case 28:
                return useOBFixedMarketRate;
            case 29:
                return numberOfStories;
        }
        return null;
	}

    @Override
	public int getPropertyCount() {
		// Must equal the 30 cases (0 to 29) in getProperty and getPropertyInfo. A larger count
		// would make ksoap2 request indexes that return null and leave the PropertyInfo unfilled.
		return 30;
	}
    
    /**
     * Any write by index changes nothing. Fields are filled only by the SoapObject constructor or
     * by direct assignment to the public fields.
     */
    @Override
	public void setProperty(int arg0, Object arg1) {
	}
	
    /**
     * Fills in the element name and type that ksoap2 uses for each index; the Hashtable argument
     * is never read. Integer, string and boolean properties use PropertyInfo class constants. The
     * two doubles use Double.class, the two loans Loan.class, and debts the vector constant.
     */
    @Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		switch (index)
        {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "loanProductId";
                break;
            
            
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "productName";
                break;
            
            
            // Both loan properties at indexes 2 and 3 report Loan.class, matching the Loan
            // instances returned by getProperty.
            case 2:
                info.type = Loan.class;
                info.name = "firstTd";
                break;
            
            
            case 3:
                info.type = Loan.class;
                info.name = "secondTd";
                break;
            
            
            case 4:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "reportFlag";
                break;
            
            
            case 5:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "cashOutInvestmentType";
                break;
            
            
            case 6:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "internalProductId";
                break;
            
            
            case 7:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isDebts";
                break;
            
            
            case 8:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "debts";
                break;
            
            
            case 9:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isClosed";
                break;
            
            
            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isNoChange";
                break;
            
            
            case 11:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "order";
                break;
            
            
            case 12:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "desiredLockPeriod";
                break;
            
            
            // Double.class is set directly for the double-valued properties, here and at index 21.
            case 13:
                info.type = Double.class;
                info.name = "desiredPrice";
                break;
            
            
            case 14:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "financedUnits";
                break;
            
            
            case 15:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isCashOut";
                break;
            
            
            case 16:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isJumbo";
                break;
            
            
            case 17:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "isStreamline";
                break;
            
            
            case 18:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "miDurationType";
                break;
            
            
            case 19:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "newSubFinancing";
                break;
            
            
            case 20:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "occupancy";
                break;
            
            
            case 21:
                info.type = Double.class;
                info.name = "rehabilitationCost";
                break;
            
            
            case 22:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "waiveEscrows";
                break;
            
            
            case 23:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "waterQualityInspection";
                break;
            
            
            case 24:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "miProvidedBy";
                break;
            
            
            case 25:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "miQuoteID";
                break;
            
            
            case 26:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "miQuotePDF";
                break;
            
            
            case 27:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "deleted";
                break;
            
            
            case 28:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "useOBFixedMarketRate";
                break;
            
            
            case 29:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "numberOfStories";
                break;
            
            
            // An out-of-range index leaves info exactly as the caller passed it.
            default:
                break;
        }
	}
        
	/**
	 * Reports no inner text, and setInnerText below discards any text it is given, so the object
	 * is carried only by its indexed properties.
	 */
	@Override
	public String getInnerText() {
		return null;
	}
    
    @Override
	public void setInnerText(String s) {  
	}

}
