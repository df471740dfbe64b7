package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Mortgage rate characteristics of an ARM loan, not applicable for fixed rate loans.
 */
public class ARMDetail implements KvmSerializable {
    
	// Identifier of this ARM detail.
	public int armDetailId;
	
	// The Adjust Cap of the loan. This is the maximum amount the mortgage rate can adjust after the first adjust period, expressed as a percentage.
	public double periodicAdjCap;
	
	// The first adjust month of the loan. Not applicable if no changes in ARM terms.
	public int firstAdjMonth;
	
	// The adjust month of the loan. Not applicable if no changes in ARM terms.
	public int periodicAdjMonth;

	// The lifetime cap of the loan.
	public double lifeCap;

	// The First Cap of the loan. This is the maximum amount the mortgage rate can adjust at the first adjustment.
	public double firstAdjCap;

	// The Margin of the ARM loan in a variable mortgage rate, expressed as a percentage.
	public double margin;

	// The Floor of the ARM loan. This is the minimum amount the rate of the mortgage can adjust, expressed as a percentage.
	public double floor;

	// The index rate of the ARM. For example, LIBOR+3%, Prime+3%, etc, Index is 5%.
	public double armIndex;

	// The Adjustment Scenario of the loan.
	public int adjustmentScenario;

	// Adjustment specifications of the ARM Loan.
	public VectorRateAdjustmentItem armAdjustments;

	// The Index Symbol of the ARM. For example: LIBOR, Prime, FHLBSF.
	public String armIndexSymbol;
    
	/**
	 * Leaves every number at zero and armAdjustments and armIndexSymbol null, so an instance can
	 * be built field by field.
	 */
	public ARMDetail()
	{
		// default constructor
	}
	
	/**
	 * Constructor.
	 * 
	 * @param so SoapObject
	 */
	public ARMDetail(SoapObject so)
	{
		// A null response gives the same all-default instance as the no-argument constructor.
		if (so == null)
			return;
		
		// Each property is optional. An absent element keeps the field's default rather than
		// failing.
		if (so.hasProperty("armDetailId"))
		{
			Object obj = so.getProperty("armDetailId");
			// Text values are parsed here. Integer.parseInt throws NumberFormatException on empty
			// or non-numeric text such as "5.0".
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				armDetailId = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				armDetailId = (Integer) obj;
			}
		}
		if (so.hasProperty("firstAdjCap"))
		{
			Object obj = so.getProperty("firstAdjCap");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Double.parseDouble accepts text such as "2.5" or "2" and throws
				// NumberFormatException on empty text.
				firstAdjCap = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				firstAdjCap = (Double) obj;
			}
		}
		if (so.hasProperty("firstAdjMonth"))
		{
			Object obj = so.getProperty("firstAdjMonth");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				firstAdjMonth = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				firstAdjMonth = (Integer) obj;
			}
		}
		if (so.hasProperty("periodicAdjCap"))
		{
			Object obj = so.getProperty("periodicAdjCap");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				periodicAdjCap = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				periodicAdjCap = (Double) obj;
			}
		}
		if (so.hasProperty("periodicAdjMonth"))
		{
			Object obj = so.getProperty("periodicAdjMonth");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				periodicAdjMonth = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				periodicAdjMonth = (Integer) obj;
			}
		}
		if (so.hasProperty("lifeCap"))
		{
			Object obj = so.getProperty("lifeCap");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				lifeCap = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				lifeCap = (Double) obj;
			}
		}
		if (so.hasProperty("margin"))
		{
			Object obj = so.getProperty("margin");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				margin = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				margin = (Double) obj;
			}
		}
		if (so.hasProperty("armIndex"))
		{
			Object obj = so.getProperty("armIndex");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				armIndex = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				armIndex = (Double) obj;
			}
		}
		if (so.hasProperty("floor"))
		{
			Object obj = so.getProperty("floor");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				floor = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				floor = (Double) obj;
			}
		}
		if (so.hasProperty("adjustmentScenario"))
		{
			Object obj = so.getProperty("adjustmentScenario");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				adjustmentScenario = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number){
				adjustmentScenario = (Integer) obj;
			}
		}
		if (so.hasProperty("armAdjustments"))
		{
			// Unlike the scalar properties, this one is read as a nested SoapObject that holds the
			// list of rate adjustments.
			SoapObject sop = (SoapObject)so.getProperty("armAdjustments");
			armAdjustments = new VectorRateAdjustmentItem(sop);
		}
		if (so.hasProperty("armIndexSymbol"))
		{
			Object obj = so.getProperty("armIndexSymbol");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// The symbol is kept as the raw text of the element, with no trimming or checks.
				armIndexSymbol = primitive.toString();
			}
			else if (obj!= null && obj instanceof String){
				armIndexSymbol = (String) obj;
			}
		}
	}
	
	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getProperty(int)
	 */
	@Override
	public Object getProperty(int index) {
		// Indexes 0 to 11 fix the serialization order and must stay in step with getPropertyInfo.
		// This order differs from both the field declarations and the constructor's read order.
		// Primitive fields are returned boxed.
		switch (index)
		{
		case 0:
			return armDetailId;
		case 1:
			return firstAdjCap;
		case 2:
			return firstAdjMonth;
		case 3:
			return periodicAdjCap;
		case 4:
			return periodicAdjMonth;
		case 5:
			return lifeCap;
		case 6:
			return margin;
		case 7:
			return armIndex;
		case 8:
			return floor;
		case 9:
			return adjustmentScenario;
		case 10:
			return armAdjustments;
		case 11:
			return armIndexSymbol;
		default:
			return null;
		}
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyCount()
	 */
	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in getProperty and getPropertyInfo. Indexes above 11
		// return null and leave info unset.
		return 12;
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#getPropertyInfo(int, java.util.Hashtable, org.ksoap2.serialization.PropertyInfo)
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable metedata,
			PropertyInfo info) {
		
		// Each name here is the element name written on the wire. It must match the name the
		// SoapObject constructor reads for the same field. An index outside 0 to 11 leaves info
		// unchanged.
		switch (index)
		{
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "armDetailId";
			break;
		case 1:
			info.type = Double.class;
			info.name = "firstAdjCap";
			break;
		case 2:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "firstAdjMonth";
			break;
		case 3:
			info.type = Double.class;
			info.name = "periodicAdjCap";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "periodicAdjMonth";
			break;
		case 5:
			info.type = Double.class;
			info.name = "lifeCap";
			break;
		case 6:
			info.type = Double.class;
			info.name = "margin";
			break;
		case 7:
			info.type = Double.class;
			info.name = "armIndex";
			break;
		case 8:
			info.type = Double.class;
			info.name = "floor";
			break;
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "adjustmentScenario";
			break;
		case 10:
			// armAdjustments is described as a vector, matching the list the constructor reads.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name = "armAdjustments";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "armIndexSymbol";
			break;
		}
	}

	@Override
	public String getInnerText() {
		// This type has no text content of its own. All its data is in its child properties.
		return null;
	}

	/**
	 * Any inner text supplied is discarded.
	 */
	@Override
	public void setInnerText(String s) {
		
	}

	/**
	 * @see org.ksoap2.serialization.KvmSerializable#setProperty(int, java.lang.Object)
	 */
	@Override
	public void setProperty(int index, Object value) {
	}

}
