/*
 * Holds one loan product record as public fields and converts it to and from the ksoap2 SOAP
 * object model. The SoapObject constructor looks up each named property, parses text primitives
 * into double, int, boolean or String fields, and leaves any field whose property is absent at its
 * Java default. For outgoing serialization ksoap2 walks indices 0 to getPropertyCount() minus one,
 * asking getPropertyInfo for each element's name and type and getProperty for its value. Those two
 * switches and the count of 39 must stay in the same order, and their names must match the keys
 * the constructor reads.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each of the 17 numeric fields is paired with a boolean ...Specified field, and the five String
 * fields have no flag, so 5 + 17 × 2 gives the 39 properties reported below. The flags are read
 * and written like any other property, and nothing in this class ties a flag to its value, so a
 * caller building a request must set both.
 */
public class EdgeLoanProduct implements KvmSerializable
{
	/**
	 * Fields are public and mutable. getProperty reads them at serialization time, so any change
	 * made after construction is what gets sent.
	 */
	public String amortizationTypeName;
	/**
	 * A double field and its flag are always adjacent in the index order: ArmFirstAdjCap is index
	 * 1 and ArmFirstAdjCapSpecified is index 2.
	 */
	public double armFirstAdjCap;
	public boolean armFirstAdjCapSpecified;
	public int armFirstAdjMonth;
	public boolean armFirstAdjMonthSpecified;
	public double armIndex;
	public boolean armIndexSpecified;
	public String armIndexName;
	public double armMargin;
	public boolean armMarginSpecified;	
	public double armPeriodicAdjCap;
	public boolean armPeriodicAdjCapSpecified;
	public int balloonMonths;
	public boolean balloonMonthsSpecified;
	public double closingCosts;
	public boolean closingCostsSpecified;
	public double lifeCap;
	public boolean lifeCapSpecified;
	public int loanTerm;
	public boolean loanTermSpecified;
	/**
	 * Kept as an int code, separate from loanTypeName at index 22, with loanTypeSpecified between
	 * them at index 21.
	 */
	public int loanType;
	public boolean loanTypeSpecified;	
	public String loanTypeName;
	public double mIAmount;
	public boolean mIAmountSpecified;	
	public double mIPercentage;
	public boolean mIPercentageSpecified;
	public double points;
	public boolean pointsSpecified;
	public double price;
	public boolean priceSpecified;
	/**
	 * Held as a String rather than a number, so its text is never parsed.
	 */
	public String productIndex;
	public String productName;
	public double rate;
	public boolean rateSpecified;
	public double sellerConcession;
	public boolean sellerConcessionSpecified;
	public double upfrontMIPAmount;
	public boolean upfrontMIPAmountSpecified;
  
	/**
	 * Leaves every double and int at 0, every flag false and every String null. This is the same
	 * state the SOAP constructor produces when none of the properties is present.
	 */
	public EdgeLoanProduct() {}
	
  /**
   * Copies values out of a parsed SOAP element by property name. Each block checks hasProperty
   * first, so a missing element leaves the field at its default instead of failing. It then
   * accepts either a SoapPrimitive, whose text is parsed, or an already-typed Java object, which
   * is cast. A property that is present but null also leaves the default.
   */
  public EdgeLoanProduct(SoapObject soapObject)
  {
    // A null input returns the same empty object as the no-argument constructor rather than
    // throwing.
    if (soapObject == null)
      return;
    if (soapObject.hasProperty("AmortizationTypeName"))
    {
      Object obj = soapObject.getProperty("AmortizationTypeName");
      // getClass().equals is an exact-class test, so a subclass of SoapPrimitive would skip this
      // branch and, not being a String, would leave the field unset. For strings, the primitive's
      // toString supplies its text content.
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        amortizationTypeName = ((SoapPrimitive)obj).toString();
      }
      else if (obj!= null && obj instanceof String){
        amortizationTypeName = (String)obj;
      }
    }
    if (soapObject.hasProperty("ArmFirstAdjCap"))
    {
      Object obj = soapObject.getProperty("ArmFirstAdjCap");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        // Text such as "2.0" becomes 2.0. Text that is not a decimal number, such as "abc", makes
        // Double.parseDouble throw NumberFormatException, which escapes the constructor and aborts
        // building the whole object.
        armFirstAdjCap = Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  // Covers values that ksoap2 has already deserialized into Java objects; the cast then
    	  // unboxes into the primitive field.
    	  armFirstAdjCap = (Double)obj;
      }
    }
    if (soapObject.hasProperty("ArmFirstAdjCapSpecified"))
    {
      Object obj = soapObject.getProperty("ArmFirstAdjCapSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  // Boolean.parseBoolean yields true only for "true" in any letter case. So "True" gives
    	  // true, while "1" or "yes" gives false with no error.
    	  armFirstAdjCapSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  armFirstAdjCapSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("ArmFirstAdjMonth"))
    {
      Object obj = soapObject.getProperty("ArmFirstAdjMonth");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        // Integer.parseInt needs whole-number text. "60" gives 60, but "60.0" or a value past
        // Integer.MAX_VALUE throws NumberFormatException out of the constructor.
        armFirstAdjMonth = Integer.parseInt(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  armFirstAdjMonth = (Integer)obj;
      }
    }
    if (soapObject.hasProperty("ArmFirstAdjMonthSpecified"))
    {
      Object obj = soapObject.getProperty("ArmFirstAdjMonthSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  armFirstAdjMonthSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  armFirstAdjMonthSpecified = (Boolean)obj;
      }
    }
    // ArmIndex and ArmIndexName are separate keys for separate fields; the double is parsed here
    // and the name is copied as text further down.
    if (soapObject.hasProperty("ArmIndex"))
    {
      Object obj = soapObject.getProperty("ArmIndex");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        armIndex = Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  armIndex = (Double)obj;
      }
    }
    if (soapObject.hasProperty("ArmIndexSpecified"))
    {
      Object obj = soapObject.getProperty("ArmIndexSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  armIndexSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  armIndexSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("ArmIndexName"))
    {
      Object obj = soapObject.getProperty("ArmIndexName");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        armIndexName = ((SoapPrimitive)obj).toString();
      }
      else if (obj!= null && obj instanceof String){
        armIndexName = (String)obj;
      }
    }
    if (soapObject.hasProperty("ArmMargin"))
    {
      Object obj = soapObject.getProperty("ArmMargin");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        armMargin = Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  armMargin = (Double)obj;
      }
    }
    if (soapObject.hasProperty("ArmMarginSpecified"))
    {
      Object obj = soapObject.getProperty("ArmMarginSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  armMarginSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  armMarginSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("ArmPeriodicAdjCap"))
    {
      Object obj = soapObject.getProperty("ArmPeriodicAdjCap");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        armPeriodicAdjCap= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  armPeriodicAdjCap = (Double)obj;
      }
    }
    if (soapObject.hasProperty("ArmPeriodicAdjCapSpecified"))
    {
      Object obj = soapObject.getProperty("ArmPeriodicAdjCapSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  armPeriodicAdjCapSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  armPeriodicAdjCapSpecified = (Boolean)obj;
      }
    }
    // A missing BalloonMonths leaves 0, the same value a sent 0 produces. The number alone
    // therefore cannot show whether the element was present; only BalloonMonthsSpecified, read
    // next, carries that.
    if (soapObject.hasProperty("BalloonMonths"))
    {
      Object obj = soapObject.getProperty("BalloonMonths");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        balloonMonths = Integer.parseInt(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  balloonMonths = (Integer)obj;
      }
    }
    if (soapObject.hasProperty("BalloonMonthsSpecified"))
    {
      Object obj = soapObject.getProperty("BalloonMonthsSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  balloonMonthsSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  balloonMonthsSpecified = (Boolean)obj;
      }
    }
    // Each block touches only its own field and reads nothing set earlier, so blocks can be
    // reordered or added without affecting the others. The key string must still equal the name
    // getPropertyInfo gives for that field.
    if (soapObject.hasProperty("ClosingCosts"))
    {
      Object obj = soapObject.getProperty("ClosingCosts");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        closingCosts= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  closingCosts = (Double)obj;
      }
    }
    if (soapObject.hasProperty("ClosingCostsSpecified"))
    {
      Object obj = soapObject.getProperty("ClosingCostsSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  closingCostsSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  closingCostsSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("LifeCap"))
    {
      Object obj = soapObject.getProperty("LifeCap");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        lifeCap= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  lifeCap = (Double)obj;
      }
    }
    if (soapObject.hasProperty("LifeCapSpecified"))
    {
      Object obj = soapObject.getProperty("LifeCapSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  lifeCapSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  lifeCapSpecified = (Boolean)obj;
      }
    }
    // Same int rule as ArmFirstAdjMonth: "30" becomes 30, while fractional text throws.
    if (soapObject.hasProperty("LoanTerm"))
    {
      Object obj = soapObject.getProperty("LoanTerm");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        loanTerm = Integer.parseInt(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  loanTerm = (Integer)obj;
      }
    }
    if (soapObject.hasProperty("LoanTermSpecified"))
    {
      Object obj = soapObject.getProperty("LoanTermSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  loanTermSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  loanTermSpecified = (Boolean)obj;
      }
    }
    // The numeric LoanType is parsed with Integer.parseInt. The textual LoanTypeName is read
    // separately below, and neither is checked against the other.
    if (soapObject.hasProperty("LoanType"))
    {
      Object obj = soapObject.getProperty("LoanType");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        loanType = Integer.parseInt(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  loanType = (Integer)obj;
      }
    }
    if (soapObject.hasProperty("LoanTypeSpecified"))
    {
      Object obj = soapObject.getProperty("LoanTypeSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  loanTypeSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  loanTypeSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("LoanTypeName"))
    {
      Object obj = soapObject.getProperty("LoanTypeName");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        loanTypeName = ((SoapPrimitive)obj).toString();
      }
      else if (obj!= null && obj instanceof String){
        loanTypeName = (String)obj;
      }
    }
    // These keys begin with "MI" while the fields begin with lower-case "mI". Only the key string
    // has to match the element name used in getPropertyInfo.
    if (soapObject.hasProperty("MIAmount"))
    {
      Object obj = soapObject.getProperty("MIAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        mIAmount = Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  mIAmount = (Double)obj;
      }
    }
    if (soapObject.hasProperty("MIAmountSpecified"))
    {
      Object obj = soapObject.getProperty("MIAmountSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  mIAmountSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  mIAmountSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("MIPercentage"))
    {
      Object obj = soapObject.getProperty("MIPercentage");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        mIPercentage= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  mIPercentage = (Double)obj;
      }
    }
    if (soapObject.hasProperty("MIPercentageSpecified"))
    {
      Object obj = soapObject.getProperty("MIPercentageSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  mIPercentageSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  mIPercentageSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("Points"))
    {
      Object obj = soapObject.getProperty("Points");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        points = Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  points = (Double)obj;
      }
    }
    if (soapObject.hasProperty("PointsSpecified"))
    {
      Object obj = soapObject.getProperty("PointsSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  pointsSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  pointsSpecified = (Boolean)obj;
      }
    }
    // Price follows the double pattern: "101.5" becomes 101.5.
    if (soapObject.hasProperty("Price"))
    {
      Object obj = soapObject.getProperty("Price");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        price= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  price = (Double)obj;
      }
    }
    if (soapObject.hasProperty("PriceSpecified"))
    {
      Object obj = soapObject.getProperty("PriceSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  priceSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  priceSpecified = (Boolean)obj;
      }
    }
    // Copied as text and never parsed, so a value such as "007" keeps its leading zeros.
    if (soapObject.hasProperty("ProductIndex"))
    {
      Object obj = soapObject.getProperty("ProductIndex");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        productIndex = ((SoapPrimitive)obj).toString();
      }
      else if (obj!= null && obj instanceof String){
        productIndex = (String)obj;
      }
    }
    if (soapObject.hasProperty("ProductName"))
    {
      Object obj = soapObject.getProperty("ProductName");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        productName = ((SoapPrimitive)obj).toString();
      }
      else if (obj!= null && obj instanceof String){
        productName = (String)obj;
      }
    }
    // Rate is parsed like the other doubles, and RateSpecified is read independently just below.
    if (soapObject.hasProperty("Rate"))
    {
      Object obj = soapObject.getProperty("Rate");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        rate= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  rate = (Double)obj;
      }
    }
    if (soapObject.hasProperty("RateSpecified"))
    {
      Object obj = soapObject.getProperty("RateSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  rateSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  rateSpecified = (Boolean)obj;
      }
    }
    if (soapObject.hasProperty("SellerConcession"))
    {
      Object obj = soapObject.getProperty("SellerConcession");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        sellerConcession= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  sellerConcession = (Double)obj;
      }
    }
    if (soapObject.hasProperty("SellerConcessionSpecified"))
    {
      Object obj = soapObject.getProperty("SellerConcessionSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  sellerConcessionSpecified = Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  sellerConcessionSpecified = (Boolean)obj;
      }
    }
    // The last pair of blocks. Any property added to the class needs a block here, a case in both
    // switches, and a higher count.
    if (soapObject.hasProperty("UpfrontMIPAmount"))
    {
      Object obj = soapObject.getProperty("UpfrontMIPAmount");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
        upfrontMIPAmount= Double.parseDouble(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Number){
    	  upfrontMIPAmount = (Double)obj;
      }
    }
    if (soapObject.hasProperty("UpfrontMIPAmountSpecified"))
    {
      Object obj = soapObject.getProperty("UpfrontMIPAmountSpecified");
      if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
    	  upfrontMIPAmountSpecified= Boolean.parseBoolean(((SoapPrimitive)obj).toString());
      }
      else if (obj!= null && obj instanceof Boolean){
    	  upfrontMIPAmountSpecified = (Boolean)obj;
      }
    }
  }

  /**
   * Returns the field for each index, autoboxing primitives into Double, Integer or Boolean.
   * Indices outside 0 to 38 fall through to null. The case order must match getPropertyInfo
   * exactly; for example, index 12 is balloonMonths in both methods.
   */
  @Override
  public Object getProperty(int index)
  {
    switch(index)
    {
    case 0:
      return amortizationTypeName;
    case 1:
      // An armFirstAdjCap of 2.0 is returned as Double 2.0, which matches the Double.class type
      // that getPropertyInfo declares for index 1.
      return armFirstAdjCap;
    case 2:
      return armFirstAdjCapSpecified;
    case 3:
      return armFirstAdjMonth;
    case 4:
      return armFirstAdjMonthSpecified;
    case 5:
      return armIndex;
    case 6:
      return armIndexSpecified;
    case 7:
      return armIndexName;
    case 8:
      return armMargin;
    case 9:
      return armMarginSpecified;
    case 10:
      return armPeriodicAdjCap;
    case 11:
    	return armPeriodicAdjCapSpecified;
    case 12:
      // Returned as an Integer, which matches the INTEGER_CLASS declared for index 12.
      return balloonMonths;
    case 13:
      return balloonMonthsSpecified;
    case 14:
      return closingCosts;
    case 15:
      return closingCostsSpecified;
    case 16:
      return lifeCap;
    case 17:
      return lifeCapSpecified;
    case 18:
      return loanTerm;
    case 19:
      return loanTermSpecified;
    case 20:
      // Inserting a property anywhere in this list shifts every later index. Both switches and the
      // count must then be changed together.
      return loanType;
    case 21:
      return loanTypeSpecified;
    case 22:
      return loanTypeName;
    case 23:
      return mIAmount;
    case 24:
      return mIAmountSpecified;
    case 25:
      return mIPercentage;
    case 26:
      return mIPercentageSpecified;
    case 27:
      return points;
    case 28:
      return pointsSpecified;
    case 29:
      return price;
    case 30:
      return priceSpecified;
    case 31:
      // Returned as its stored String, which may be null when the element was never received or
      // set.
      return productIndex;
    case 32:
      return productName;
    case 33:
      return rate;
    case 34:
      return rateSpecified;
    case 35:
      return sellerConcession;
    case 36:
      return sellerConcessionSpecified;
    case 37:
      return upfrontMIPAmount;
    case 38:
      // The highest index is 38, one less than the count of 39.
      return upfrontMIPAmountSpecified;
    }
    return null;
  }

  /**
   * ksoap2 uses this count to bound the indices it requests. It must equal the number of cases in
   * both switches, currently 0 through 38.
   */
  @Override
  public int getPropertyCount()
  {
    return 39;
  }

  /**
   * Describes one index by filling the caller-supplied info with a type and an element name. An
   * index outside 0 to 38 leaves info exactly as passed in.
   */
  @Override
  public void getPropertyInfo(int index, Hashtable propertyInfo,
      PropertyInfo info)
  {
    switch(index)
    {
    case 0:
      // String, int and boolean fields use ksoap2's PropertyInfo class constants, while double
      // fields are declared with Double.class directly.
      info.type = PropertyInfo.STRING_CLASS;
      // Names written here become the XML element names on output and are the same strings the
      // constructor looks up on input. Renaming only one side breaks reading back what was
      // written.
      info.name = "AmortizationTypeName";
      break;
    case 1:
      info.type = Double.class;
      info.name = "ArmFirstAdjCap";
      break;
    case 2:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ArmFirstAdjCapSpecified";
      break;      
    case 3:
      // Declared as INTEGER_CLASS to match the Integer that getProperty returns for index 3.
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "ArmFirstAdjMonth";
      break;
    case 4:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ArmFirstAdjMonthSpecified";
      break;
    case 5:
      info.type = Double.class;
      info.name = "ArmIndex";
      break;
    case 6:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ArmIndexSpecified";
      break;
    case 7:
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "ArmIndexName";
      break;
    case 8:
      info.type = Double.class;
      info.name = "ArmMargin";
      break;
    case 9:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ArmMarginSpecified";
      break;	
    case 10:
      info.type = Double.class;
      info.name = "ArmPeriodicAdjCap";
      break;
    case 11:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ArmPeriodicAdjCapSpecified";
      break;
    case 12:
      info.type = PropertyInfo.INTEGER_CLASS;
      // The name must stay identical to the "BalloonMonths" key read in the constructor.
      info.name = "BalloonMonths";      
      break;
    case 13:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "BalloonMonthsSpecified";      
      break;
    case 14:
      info.type = Double.class;
      info.name = "ClosingCosts";
      break;
    case 15:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "ClosingCostsSpecified";
      break;
    case 16:
      info.type = Double.class;
      info.name = "LifeCap";
      break;
    case 17:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "LifeCapSpecified";
      break;
    case 18:
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "LoanTerm";
      break;
    case 19:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "LoanTermSpecified";
      break;
    case 20:
      info.type = PropertyInfo.INTEGER_CLASS;
      info.name = "LoanType";
      break;
    case 21:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "LoanTypeSpecified";
      break;
    case 22:
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "LoanTypeName";
      break;
    case 23:
      info.type = Double.class;
      // Keeps the upper-case "MI" spelling that the constructor reads, not the field's "mI".
      info.name = "MIAmount";
      break;
    case 24:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "MIAmountSpecified";
      break;	
    case 25:
      info.type = Double.class;
      info.name = "MIPercentage";
      break;
    case 26:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "MIPercentageSpecified";
      break;
    case 27:
      info.type = Double.class;
      info.name = "Points";      
      break;
    case 28:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "PointsSpecified";      
      break;
    case 29:
      info.type = Double.class;
      info.name = "Price";
      break;
    case 30:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "PriceSpecified";
      break;
    case 31:
      info.type = PropertyInfo.STRING_CLASS;
      // Declared as STRING_CLASS, consistent with productIndex being stored and returned as text.
      info.name = "ProductIndex";
      break;
    case 32:
      info.type = PropertyInfo.STRING_CLASS;
      info.name = "ProductName";      
      break;
    case 33:
      info.type = Double.class;
      info.name = "Rate";      
      break;
    case 34:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "RateSpecified";      
      break;
    case 35:
      info.type = Double.class;
      info.name = "SellerConcession";
      break;
    case 36:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      info.name = "SellerConcessionSpecified";
      break;
    case 37:
      info.type = Double.class;
      info.name = "UpfrontMIPAmount";
      break;
    case 38:
      info.type = PropertyInfo.BOOLEAN_CLASS;
      // The final case pairs with index 38 in getProperty and completes the 39 entries counted by
      // getPropertyCount.
      info.name = "UpfrontMIPAmountSpecified";
      break;
    }
  }

  @Override
  public void setProperty(int index, Object value)
  {
  }

  @Override
  public String getInnerText() {
    return null;
  }

  @Override
  public void setInnerText(String s) {
  }

}
