/*
 * Converts an analysis record between a ksoap2 SoapObject tree and a flat set of public fields, in
 * both directions. Reading happens once, in the SoapObject constructor: each named element is
 * looked up if present and converted from its SoapPrimitive text or boxed value, and nested
 * elements are handed to the constructors of Property, ClientAnalysis and the three Vector types.
 * Writing goes through the KvmSerializable methods: ksoap2 asks getPropertyCount for the size,
 * then calls getPropertyInfo and getProperty for each index from 0 to 42. Because of that, the
 * index numbering in the two switches fixes the names, types and element order of the outgoing
 * XML, and the two switches must stay in step.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each field is public and mutable. A field whose element is absent or null in the incoming
 * SoapObject keeps its Java default: 0 for int, false for boolean and null for String and object
 * references.
 */
public class Analysis
  implements KvmSerializable
{
  /**
   * Index 0 in both getProperty and getPropertyInfo, and sent under the element name "analysisId".
   */
  public int analysisId;
  public int contactId;
  /**
   * Nested object fields are built only when the matching element exists, so each one stays null
   * after a partial response.
   */
  public Property property;
  public VectorLoanProduct loanProducts;
  public ClientAnalysis clientAnalysis;
  public String dateCreated;
  public String lastUpdated;
  public String analysisName;
  public String note;
  /**
   * The eight buttonState fields map in order to indices 9 through 16. For example, buttonState5
   * is index 13.
   */
  public int buttonState1;
  public int buttonState2;
  public int buttonState3;
  public int buttonState4;
  public int buttonState5;
  public int buttonState6;
  public int buttonState7;
  public int buttonState8;
  /**
   * Held as text rather than a number. The constructor copies it verbatim and getPropertyInfo
   * declares it STRING_CLASS, so no numeric parsing or formatting happens here.
   */
  public String otherMonthlyCost;
  public VectorAnalysisReport reports;
  public boolean loanEstimateSent;
  public String applicationKey;
  public String applicationName;
  public boolean isAutomation;
  public boolean isAMR;
  public boolean equalHousingLogo;
  public boolean appreciationAdjustMICutoff;
  public boolean excludeReinvestmentPayment;
  public int analysisType;
  public VectorDebtItem debts;
  public boolean isDebts;
  public String modifiedDate;
  public boolean loLocked;
  public int closedLoanProductId;
  /**
   * The element name is the upper-case string "FICO". Both the constructor and getPropertyInfo use
   * it exactly as written, so renaming the field does not change the wire name, but changing
   * either string breaks the round trip.
   */
  public int FICO;
  public int originatorType;
  public int borrowerCount;
  public boolean isCEMA;
  public boolean firstTimeBuyer;
  public boolean selfEmployed;
  public String reportPassword;
  /**
   * Like IsShowLoLocked, its element name starts with a capital letter and must be matched
   * case-sensitively in every place the name appears.
   */
  public String FeeProviderType;
  public boolean isPending;
  public boolean IsShowLoLocked;
  
  /**
   * Leaves every field at its default. Use it for objects built in code and then filled in by
   * direct field writes before being sent.
   */
  public Analysis() {}
  
  /**
   * Fills fields from a response element. Every property is optional: a name missing from
   * soapObject leaves that field at its default, and the order of the checks does not matter
   * because each block writes only its own field.
   */
  public Analysis(SoapObject soapObject)
  {
    // A null element produces the same result as the no-argument constructor.
    if (soapObject == null) {
      return;
    }
    // A single holder is reused by every block. Each block assigns it before reading it, so no
    // value carries over from one property to the next.
    Object value;
    if (soapObject.hasProperty("analysisId"))
    {
      value = soapObject.getProperty("analysisId");
      // The test is an exact class match, not instanceof. A value whose class is a subclass of
      // SoapPrimitive skips this branch and must then pass the Number test instead. Text such as
      // "42" becomes 42. Non-numeric text, for example "12.5" or an empty string, makes
      // Integer.parseInt throw NumberFormatException, and that ends construction.
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.analysisId = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        // This branch handles values that ksoap2 already boxed. It unboxes them through an Integer
        // cast, so it expects an Integer instance.
        this.analysisId = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("contactId"))
    {
      value = soapObject.getProperty("contactId");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.contactId = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.contactId = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("property"))
    {
      // The element must arrive as a nested SoapObject. If ksoap2 delivered it as a SoapPrimitive
      // instead, the cast throws ClassCastException. A null property value passes the cast and is
      // handed on to the Property constructor.
      value = (SoapObject)soapObject.getProperty("property");
      this.property = new Property((SoapObject)value);
    }
    if (soapObject.hasProperty("loanProducts"))
    {
      value = (SoapObject)soapObject.getProperty("loanProducts");
      // Building the collection is left to VectorLoanProduct's own SoapObject constructor. This
      // class only stores the result.
      this.loanProducts = new VectorLoanProduct((SoapObject)value);
    }
    if (soapObject.hasProperty("clientAnalysis"))
    {
      value = (SoapObject)soapObject.getProperty("clientAnalysis");
      this.clientAnalysis = new ClientAnalysis((SoapObject)value);
    }
    if (soapObject.hasProperty("dateCreated"))
    {
      // String fields take the primitive's text as-is, or a raw String. Any other value type
      // leaves the field null.
      value = soapObject.getProperty("dateCreated");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.dateCreated = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.dateCreated = ((String)value);
      }
    }
    if (soapObject.hasProperty("lastUpdated"))
    {
      value = soapObject.getProperty("lastUpdated");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.lastUpdated = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.lastUpdated = ((String)value);
      }
    }
    if (soapObject.hasProperty("analysisName"))
    {
      value = soapObject.getProperty("analysisName");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.analysisName = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.analysisName = ((String)value);
      }
    }
    if (soapObject.hasProperty("note"))
    {
      value = soapObject.getProperty("note");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.note = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.note = ((String)value);
      }
    }
    // This block and the next seven repeat the integer pattern for buttonState1 to buttonState8.
    // Only the element name and the target field change from one block to the next.
    if (soapObject.hasProperty("buttonState1"))
    {
      value = soapObject.getProperty("buttonState1");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState1 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState1 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState2"))
    {
      value = soapObject.getProperty("buttonState2");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState2 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState2 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState3"))
    {
      value = soapObject.getProperty("buttonState3");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState3 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState3 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState4"))
    {
      value = soapObject.getProperty("buttonState4");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState4 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState4 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState5"))
    {
      value = soapObject.getProperty("buttonState5");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState5 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState5 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState6"))
    {
      value = soapObject.getProperty("buttonState6");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState6 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState6 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState7"))
    {
      value = soapObject.getProperty("buttonState7");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState7 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState7 = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("buttonState8"))
    {
      value = soapObject.getProperty("buttonState8");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.buttonState8 = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.buttonState8 = ((Integer)value).intValue();
      }
    }
    // Copied as raw text, with the same two-branch pattern as the other strings.
    if (soapObject.hasProperty("otherMonthlyCost"))
    {
      value = soapObject.getProperty("otherMonthlyCost");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.otherMonthlyCost = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.otherMonthlyCost = ((String)value);
      }
    }
    if (soapObject.hasProperty("reports"))
    {
      // Same nested pattern as loanProducts. The element must be a SoapObject, and building the
      // list is done by VectorAnalysisReport.
      value = (SoapObject)soapObject.getProperty("reports");
      this.reports = new VectorAnalysisReport((SoapObject)value);
    }
    if (soapObject.hasProperty("loanEstimateSent"))
    {
      value = soapObject.getProperty("loanEstimateSent");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        // Boolean.parseBoolean returns true only for the text "true", ignoring case. "TRUE" gives
        // true, but "1", "yes" or an empty string all give false, and it never throws.
        this.loanEstimateSent = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        // Covers values ksoap2 already converted to Boolean. Any other non-primitive type leaves
        // the field false.
        this.loanEstimateSent = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("applicationKey"))
    {
      value = soapObject.getProperty("applicationKey");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.applicationKey = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.applicationKey = ((String)value);
      }
    }
    if (soapObject.hasProperty("applicationName"))
    {
      value = soapObject.getProperty("applicationName");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.applicationName = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.applicationName = ((String)value);
      }
    }
    if (soapObject.hasProperty("isAutomation"))
    {
      value = soapObject.getProperty("isAutomation");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.isAutomation = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.isAutomation = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("isAMR"))
    {
      value = soapObject.getProperty("isAMR");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.isAMR = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.isAMR = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("equalHousingLogo"))
    {
      value = soapObject.getProperty("equalHousingLogo");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.equalHousingLogo = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.equalHousingLogo = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("appreciationAdjustMICutoff"))
    {
      value = soapObject.getProperty("appreciationAdjustMICutoff");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.appreciationAdjustMICutoff = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.appreciationAdjustMICutoff = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("excludeReinvestmentPayment"))
    {
      value = soapObject.getProperty("excludeReinvestmentPayment");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.excludeReinvestmentPayment = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.excludeReinvestmentPayment = ((Boolean)value).booleanValue();
      }
    }
    // Parsed like the other ints, so text outside int range, such as "3000000000", also throws
    // NumberFormatException.
    if (soapObject.hasProperty("analysisType"))
    {
      value = soapObject.getProperty("analysisType");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.analysisType = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.analysisType = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("debts"))
    {
      // The debts list comes from VectorDebtItem. The separate isDebts flag is read on its own,
      // and the code does not derive either value from the other.
      value = (SoapObject)soapObject.getProperty("debts");
      this.debts = new VectorDebtItem((SoapObject)value);
    }
    if (soapObject.hasProperty("isDebts"))
    {
      value = soapObject.getProperty("isDebts");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.isDebts = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.isDebts = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("modifiedDate"))
    {
      value = soapObject.getProperty("modifiedDate");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.modifiedDate = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.modifiedDate = ((String)value);
      }
    }
    if (soapObject.hasProperty("loLocked"))
    {
      value = soapObject.getProperty("loLocked");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.loLocked = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.loLocked = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("closedLoanProductId"))
    {
      value = soapObject.getProperty("closedLoanProductId");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.closedLoanProductId = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.closedLoanProductId = ((Integer)value).intValue();
      }
    }
    // The lookup key is upper-case to match the element name used when writing.
    if (soapObject.hasProperty("FICO"))
    {
      value = soapObject.getProperty("FICO");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.FICO = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.FICO = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("originatorType"))
    {
      value = soapObject.getProperty("originatorType");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.originatorType = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.originatorType = ((Integer)value).intValue();
      }
    }
    // Read after originatorType here, but written at index 38, after selfEmployed. The read order
    // and the write order are independent of each other.
    if (soapObject.hasProperty("borrowerCount"))
    {
      value = soapObject.getProperty("borrowerCount");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.borrowerCount = Integer.parseInt(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Number))) {
        this.borrowerCount = ((Integer)value).intValue();
      }
    }
    if (soapObject.hasProperty("isCEMA"))
    {
      value = soapObject.getProperty("isCEMA");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.isCEMA = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.isCEMA = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("firstTimeBuyer"))
    {
      value = soapObject.getProperty("firstTimeBuyer");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.firstTimeBuyer = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.firstTimeBuyer = ((Boolean)value).booleanValue();
      }
    }
    if (soapObject.hasProperty("selfEmployed"))
    {
      value = soapObject.getProperty("selfEmployed");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.selfEmployed = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.selfEmployed = ((Boolean)value).booleanValue();
      }
    }
    // Stored and later sent as plain text under "reportPassword", like any other string field.
    if (soapObject.hasProperty("reportPassword"))
    {
      value = soapObject.getProperty("reportPassword");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.reportPassword = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.reportPassword = ((String)value);
      }
    }
    // Read here just before isPending and IsShowLoLocked, but written last, at index 42.
    if (soapObject.hasProperty("FeeProviderType"))
    {
      value = soapObject.getProperty("FeeProviderType");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.FeeProviderType = ((SoapPrimitive)value).toString();
      } else if ((value != null) && ((value instanceof String))) {
        this.FeeProviderType = ((String)value);
      }
    }
    if (soapObject.hasProperty("isPending"))
    {
      value = soapObject.getProperty("isPending");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.isPending = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.isPending = ((Boolean)value).booleanValue();
      }
    }
    // The key starts with a capital I. A response element named "isShowLoLocked" would not match
    // and would leave the field false.
    if (soapObject.hasProperty("IsShowLoLocked"))
    {
      value = soapObject.getProperty("IsShowLoLocked");
      if ((value != null) && (value.getClass().equals(SoapPrimitive.class))) {
        this.IsShowLoLocked = Boolean.parseBoolean(((SoapPrimitive)value).toString());
      } else if ((value != null) && ((value instanceof Boolean))) {
        this.IsShowLoLocked = ((Boolean)value).booleanValue();
      }
    }
  }
  
  /**
   * Returns the value ksoap2 serializes for position index. Primitive fields are boxed with
   * Integer.valueOf or Boolean.valueOf, and object fields are returned as stored, so they may be
   * null. The index must mean the same field as in getPropertyInfo.
   */
  public Object getProperty(int index)
  {
    switch (index)
    {
    case 0: 
      return Integer.valueOf(this.analysisId);
    case 1: 
      return Integer.valueOf(this.contactId);
    case 2: 
      return this.property;
    case 3: 
      return this.loanProducts;
    case 4: 
      return this.clientAnalysis;
    case 5: 
      return this.dateCreated;
    case 6: 
      return this.lastUpdated;
    case 7: 
      return this.analysisName;
    case 8: 
      return this.note;
    case 9: 
      return Integer.valueOf(this.buttonState1);
    case 10: 
      return Integer.valueOf(this.buttonState2);
    case 11: 
      return Integer.valueOf(this.buttonState3);
    case 12: 
      return Integer.valueOf(this.buttonState4);
    case 13: 
      return Integer.valueOf(this.buttonState5);
    case 14: 
      return Integer.valueOf(this.buttonState6);
    case 15: 
      return Integer.valueOf(this.buttonState7);
    case 16: 
      return Integer.valueOf(this.buttonState8);
    case 17: 
      return this.otherMonthlyCost;
    case 18: 
      return this.reports;
    case 19: 
      return Boolean.valueOf(this.loanEstimateSent);
    case 20: 
      return this.applicationKey;
    case 21: 
      return this.applicationName;
    case 22: 
      return Boolean.valueOf(this.isAutomation);
    case 23: 
      return Boolean.valueOf(this.isAMR);
    case 24: 
      return Boolean.valueOf(this.equalHousingLogo);
    case 25: 
      return Boolean.valueOf(this.appreciationAdjustMICutoff);
    case 26: 
      return Boolean.valueOf(this.excludeReinvestmentPayment);
    case 27: 
      return Integer.valueOf(this.analysisType);
    case 28: 
      return this.debts;
    case 29: 
      return Boolean.valueOf(this.isDebts);
    case 30: 
      return this.modifiedDate;
    case 31: 
      return Boolean.valueOf(this.loLocked);
    case 32: 
      return Integer.valueOf(this.closedLoanProductId);
    case 33: 
      return Integer.valueOf(this.FICO);
    // From index 34 on, the order differs from the field declaration order: isCEMA and
    // firstTimeBuyer come before originatorType, and selfEmployed sits between originatorType and
    // borrowerCount. Serialization follows these indices, not the field order.
    case 34: 
      return Boolean.valueOf(this.isCEMA);
    case 35: 
      return Boolean.valueOf(this.firstTimeBuyer);
    case 36: 
      return Integer.valueOf(this.originatorType);
    case 37: 
      return Boolean.valueOf(this.selfEmployed);
    case 38: 
      return Integer.valueOf(this.borrowerCount);
    case 39: 
      return this.reportPassword;
    case 40: 
      return Boolean.valueOf(this.isPending);
    // Index 41 is IsShowLoLocked and 42 is FeeProviderType, the reverse of their declaration and
    // read order.
    case 41: 
      return Boolean.valueOf(this.IsShowLoLocked);
    case 42: 
      return this.FeeProviderType;
    }
    // Any index outside 0 to 42, including negatives, falls through to null.
    return null;
  }
  
  /**
   * Must equal the number of cases handled in both switches, which run from 0 to 42, giving 43.
   * Adding a field means raising this count and adding a matching case to each switch and a block
   * to the constructor.
   */
  public int getPropertyCount()
  {
    return 43;
  }
  
  /**
   * Describes the element at position index by writing its type and name into info. The properties
   * table is not read or written. The names set here must match the keys the constructor reads, or
   * a value sent out will not be picked up again on the way back in.
   */
  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info)
  {
    switch (index)
    {
    case 0: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "analysisId";
      break;
    case 1: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "contactId";
      break;
    case 2: 
      // Nested objects are declared by their concrete class, while the three collection fields
      // below use PropertyInfo.VECTOR_CLASS.
      info.type = Property.class;
      info.name = "property";
      break;
    case 3: 
      // loanProducts, reports and debts are all declared as VECTOR_CLASS. No element type is set
      // in info here.
      info.type = PropertyInfo.VECTOR_CLASS;
      info.name = "loanProducts";
      break;
    case 4: 
      info.type = ClientAnalysis.class;
      info.name = "clientAnalysis";
      break;
    case 5: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "dateCreated";
      break;
    case 6: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "lastUpdated";
      break;
    case 7: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "analysisName";
      break;
    case 8: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "note";
      break;
    case 9: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState1";
      break;
    case 10: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState2";
      break;
    case 11: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState3";
      break;
    case 12: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState4";
      break;
    case 13: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState5";
      break;
    case 14: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState6";
      break;
    case 15: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState7";
      break;
    case 16: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "buttonState8";
      break;
    case 17: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "otherMonthlyCost";
      break;
    case 18: 
      info.type = PropertyInfo.VECTOR_CLASS;
      info.name = "reports";
      break;
    case 19: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "loanEstimateSent";
      break;
    case 20: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "applicationKey";
      break;
    case 21: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "applicationName";
      break;
    case 22: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "isAutomation";
      break;
    case 23: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "isAMR";
      break;
    case 24: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "equalHousingLogo";
      break;
    case 25: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "appreciationAdjustMICutoff";
      break;
    case 26: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "excludeReinvestmentPayment";
      break;
    case 27: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "analysisType";
      break;
    case 28: 
      info.type = PropertyInfo.VECTOR_CLASS;
      info.name = "debts";
      break;
    case 29: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "isDebts";
      break;
    case 30: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "modifiedDate";
      break;
    case 31: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "loLocked";
      break;
    case 32: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "closedLoanProductId";
      break;
    case 33: 
      info.type = PropertyInfo.INTEGER_CLASS;
      // Same upper-case name as the constructor's lookup key, so this field reads back from XML
      // the same way it was written.
      info.name = "FICO";
      break;
    case 34: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "isCEMA";
      break;
    case 35: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "firstTimeBuyer";
      break;
    case 36: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "originatorType";
      break;
    case 37: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "selfEmployed";
      break;
    case 38: 
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "borrowerCount";
      break;
    case 39: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "reportPassword";
      break;
    case 40: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "isPending";
      break;
    case 41: 
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "IsShowLoLocked";
      break;
    // The last case needs no break because the switch ends here. An out-of-range index leaves info
    // exactly as the caller passed it.
    case 42: 
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "FeeProviderType";
    }
  }
  
  /**
   * The body is empty, so values ksoap2 tries to assign by index are dropped. Fields get their
   * values only through the SoapObject constructor or direct assignment.
   */
  public void setProperty(int index, Object value) {}
  
  /**
   * Always returns null, so no text content is reported for the element itself.
   */
  public String getInnerText()
  {
    return null;
  }
  
  /**
   * The text argument is ignored and no field changes.
   */
  public void setInnerText(String text) {}
}
