/*
 * Holds one fee entry of a loan as fifteen public fields, filled from a ksoap2 SoapObject and
 * handed back to ksoap2 serialization by index. The constructor looks up each field by its wire
 * name and converts the value it finds. getProperty and getPropertyInfo then expose the same
 * fields under indexes 0 to 14, and getPropertyCount bounds that range. Those three methods must
 * list the fields in one shared order, or values would be written under the wrong names and types.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each field's position in the index switches below is its place in the serialized property list.
 */
public class LoanFeeItem implements KvmSerializable { 

     /**
      * Fields absent from the SOAP input keep their Java defaults: 0 for the ints, 0.0 for the
      * doubles, false for the booleans and null for the strings.
      */
     public int loanFeeId;
     public int loanId;
     public int feeItemId;
     public int feeItemCustomId;
     public int feeItemDefaultId;
     public double feeAmount;
     public double feePercent;
     public double feeTotal;
     public int paidBy;
     public boolean aprFee;
     public boolean prepaidFee;
     public boolean addToLoanAmount;
     public boolean calcOnPropertyValue;
     public String feeName;
     public String referenceId;
     
     /**
      * Leaves every field at its default, for callers that set the public fields themselves before
      * serializing.
      */
     public LoanFeeItem(){} 

     /**
      * Reads each property only when hasProperty reports it; a missing, null or unexpected value
      * leaves that field at its default rather than failing.
      */
     public LoanFeeItem(SoapObject soapObject)
     { 
         // A null argument yields the same all-default object as the no-argument constructor.
         if (soapObject == null) 
     	return; 

         if (soapObject.hasProperty("loanFeeId")) 
         { 
          Object obj = soapObject.getProperty("loanFeeId"); 
        
          // The class test is exact, so only a plain SoapPrimitive takes the text-parsing branch;
          // any other object falls through to the Number check.
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              // The primitive's text is parsed as a decimal int, so "12" gives 12, while "12.0",
              // an empty string or out-of-range digits throw NumberFormatException out of the
              // constructor.
              loanFeeId = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              // An already-typed number is narrowed by intValue, so a Double of 3.9 becomes 3 and
              // a Long beyond int range wraps.
              loanFeeId = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("loanId")) 
         { 
          Object obj = soapObject.getProperty("loanId"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              loanId = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              loanId = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("feeItemId")) 
         { 
          Object obj = soapObject.getProperty("feeItemId"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              feeItemId = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feeItemId = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("feeItemCustomId")) 
         { 
          Object obj = soapObject.getProperty("feeItemCustomId"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              feeItemCustomId = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feeItemCustomId = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("feeItemDefaultId")) 
         { 
          Object obj = soapObject.getProperty("feeItemDefaultId"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              feeItemDefaultId = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feeItemDefaultId = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("feeAmount")) 
         { 
          Object obj = soapObject.getProperty("feeAmount"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              // Double.parseDouble accepts forms such as "12.50" giving 12.5 or "1E3" giving
              // 1000.0, and throws on non-numeric text.
              feeAmount = Double.parseDouble(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feeAmount = ((Number) obj).doubleValue(); 
          } 
         } 
         if (soapObject.hasProperty("feePercent")) 
         { 
          Object obj = soapObject.getProperty("feePercent"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              feePercent = Double.parseDouble(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feePercent = ((Number) obj).doubleValue(); 
          } 
         } 
         if (soapObject.hasProperty("feeTotal")) 
         { 
          Object obj = soapObject.getProperty("feeTotal"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              feeTotal = Double.parseDouble(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              feeTotal = ((Number) obj).doubleValue(); 
          } 
         } 
         if (soapObject.hasProperty("paidBy")) 
         { 
          Object obj = soapObject.getProperty("paidBy"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              paidBy = Integer.parseInt(j.toString()); 
          } 
          else if (obj != null && obj instanceof Number){ 
              paidBy = ((Number) obj).intValue(); 
          } 
         } 
         if (soapObject.hasProperty("aprFee")) 
         { 
          Object obj = soapObject.getProperty("aprFee"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              // Boolean.parseBoolean yields true only for the text "true" in any letter case, so
              // "TRUE" gives true while "1" or "yes" give false without an error.
              aprFee = Boolean.parseBoolean(j.toString()); 
          } 
          else if (obj != null && obj instanceof Boolean){ 
              aprFee = (Boolean) obj; 
          } 
         } 
         if (soapObject.hasProperty("prepaidFee")) 
         { 
          Object obj = soapObject.getProperty("prepaidFee"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              prepaidFee = Boolean.parseBoolean(j.toString()); 
          } 
          else if (obj != null && obj instanceof Boolean){ 
              prepaidFee = (Boolean) obj; 
          } 
         } 
         if (soapObject.hasProperty("addToLoanAmount")) 
         { 
          Object obj = soapObject.getProperty("addToLoanAmount"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              addToLoanAmount = Boolean.parseBoolean(j.toString()); 
          } 
          else if (obj != null && obj instanceof Boolean){ 
              addToLoanAmount = (Boolean) obj; 
          } 
         } 
         if (soapObject.hasProperty("calcOnPropertyValue")) 
         { 
          Object obj = soapObject.getProperty("calcOnPropertyValue"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              calcOnPropertyValue = Boolean.parseBoolean(j.toString()); 
          } 
          else if (obj != null && obj instanceof Boolean){ 
              calcOnPropertyValue = (Boolean) obj; 
          } 
         } 
         if (soapObject.hasProperty("feeName")) 
         { 
          Object obj = soapObject.getProperty("feeName"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              // The string is the primitive's text as given, with no trimming.
              feeName = j.toString(); 
          } 
          else if (obj != null && obj instanceof String){ 
              feeName = (String) obj; 
          } 
         } 
         if (soapObject.hasProperty("referenceId")) 
         { 
          Object obj = soapObject.getProperty("referenceId"); 
        
          if (obj != null && obj.getClass().equals(SoapPrimitive.class) ){ 
          SoapPrimitive j =(SoapPrimitive) obj; 
              referenceId = j.toString(); 
          } 
          else if (obj != null && obj instanceof String){ 
              referenceId = (String) obj; 
          } 
         } 
     } 

    /**
     * Returns the field at the given index as a boxed value, so int fields come back as Integer,
     * doubles as Double and booleans as Boolean; the index order must match getPropertyInfo.
     */
    public Object getProperty(int arg0) { 

       switch (arg0){ 
       case 0: return loanFeeId; 
       case 1: return loanId; 
       case 2: return feeItemId; 
       case 3: return feeItemCustomId; 
       case 4: return feeItemDefaultId; 
       case 5: return feeAmount; 
       case 6: return feePercent; 
       case 7: return feeTotal; 
       case 8: return paidBy; 
       case 9: return aprFee; 
       case 10: return prepaidFee; 
       case 11: return addToLoanAmount; 
       case 12: return calcOnPropertyValue; 
       case 13: return feeName; 
       case 14: return referenceId; 
       } 
    // Any index outside 0 to 14 returns null instead of throwing.
    return null; 
    } 

     /**
      * Must equal the number of cases handled by getProperty and getPropertyInfo, so adding a
      * field means raising this count and extending both switches at the same index.
      */
     public int getPropertyCount(){ 
       return (15); 
     } 

     /**
      * Has an empty body, so the object's state comes only from the constructor or from direct
      * field writes.
      */
     public void setProperty(int arg0, Object arg1){} 

     /**
      * Fills in the wire name and type for the index; the Hashtable argument is not read, and for
      * an index outside 0 to 14 info is left unchanged.
      */
     public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) { 
          switch (index){ 
          case 0: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "loanFeeId"; 
            break; 
          case 1: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "loanId"; 
            break; 
          case 2: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "feeItemId"; 
            break; 
          case 3: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "feeItemCustomId"; 
            break; 
          case 4: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "feeItemDefaultId"; 
            break; 
          // The three amount fields are declared with Double.class rather than one of the
          // PropertyInfo class constants used for the other types.
          case 5: info.type = Double.class; 
            info.name = "feeAmount"; 
            break; 
          case 6: info.type = Double.class; 
            info.name = "feePercent"; 
            break; 
          case 7: info.type = Double.class; 
            info.name = "feeTotal"; 
            break; 
          case 8: info.type = PropertyInfo.INTEGER_CLASS; 
            info.name = "paidBy"; 
            break; 
          case 9: info.type = PropertyInfo.BOOLEAN_CLASS; 
            info.name = "aprFee"; 
            break; 
          case 10: info.type = PropertyInfo.BOOLEAN_CLASS; 
            info.name = "prepaidFee"; 
            break; 
          case 11: info.type = PropertyInfo.BOOLEAN_CLASS; 
            info.name = "addToLoanAmount"; 
            break; 
          case 12: info.type = PropertyInfo.BOOLEAN_CLASS; 
            info.name = "calcOnPropertyValue"; 
            break; 
          case 13: info.type = PropertyInfo.STRING_CLASS; 
            info.name = "feeName"; 
            break; 
          case 14: info.type = PropertyInfo.STRING_CLASS; 
            info.name = "referenceId"; 
            break; 
       } 
     } 

     /**
      * Always returns null, so the object has no text content of its own beyond its properties.
      */
     public String getInnerText(){ 
       return null; 
     } 

     /**
      * Has an empty body, so any inner text passed in is dropped.
      */
     public void setInnerText(String arg0){} 
}
