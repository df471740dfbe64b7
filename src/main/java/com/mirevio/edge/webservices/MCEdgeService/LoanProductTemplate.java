/*
 * Holds one loan product template received from a SOAP web service and exposes it to the ksoap2
 * serializer as an indexed list of named properties. The SoapObject constructor reads each
 * property by name. It accepts either a SoapPrimitive, whose text is parsed into the field's type,
 * or a value that is already a boxed Java object; properties that are absent leave the field at
 * its Java default. The nested armDetail and templateFees elements are handed whole to the
 * ARMDetail and VectorProductTemplateFee constructors. getPropertyCount, getProperty and
 * getPropertyInfo share one index order from 0 to 47, which matches the field declaration order,
 * and the three must be changed together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * A plain data bean implementing KvmSerializable, with one public field per SOAP element. Its
 * state is set by the SoapObject constructor or by direct field assignment, because the indexed
 * setProperty is empty. The annotation only silences the serialVersionUID warning for the
 * serializable interface.
 */
@SuppressWarnings("serial")
public class LoanProductTemplate implements KvmSerializable {	
	/**
	 * Field declaration order is the property index order used by getProperty and getPropertyInfo.
	 * This field is index 0 and minimumPaymentPct is index 47, so inserting a field means
	 * renumbering every later case in both switches.
	 */
	public int loanProductTemplateId;
	public int userId;
	public String templateName;
	public boolean fha_VA;
	public int loanType;
	/**
	 * Stays null unless the source object carries an armDetail element. Readers of this field must
	 * allow for null whenever the constructor was given null or a response without that element.
	 */
	public ARMDetail armDetail;
	public double interestRate;
	public int term;
	public double closingCosts;
	public double points;
	public boolean addCostsToLoanAmount;
	public double prepaidFees;
	public boolean addPrepaidsToLoanAmount;
	public double nonAPRClosingCosts;
	public double sellerConcessions;
	public double upfrontMIPAmount;
	public double upfrontMIPPercent;
	public boolean addUpfrontMIPToLoanAmount;
	public int interestOnlyMonth;
	public int balloonMonth;
	public double downPaymentPercent;
	public boolean addPointsToLoanAmount;
	public boolean addNonAprToLoanAmount;
	/**
	 * Like armDetail, this stays null unless a templateFees element was present. It is built by
	 * passing the nested SoapObject to VectorProductTemplateFee.
	 */
	public VectorProductTemplateFee templateFees;
	public double hoaAmount;
	public double hazardAmount;
	public double hazardPercent;
	public double propertyTaxAmount;
	public double propertyTaxPercent;
	public double otherFee;
	public double miAmount;
	public double miPercent;
	public double miCutoffPercent;
	public boolean miCalcedOnBalance;
	public int miCutoffMonth;
	public boolean miTaxDeductable;
	public int perDiemDays;
	public boolean addContributionToLoanAmount;
	public int constructionMonth;
	public double constructionRate;
	public int hazardInsReserveMonth;
	public int mortgageInsReserveMonth;
	public int taxReserveMonth;
	public boolean collectHazardPremium;
	public boolean collectMIPremium;
	public int upfrontPremiumType;
	public double minimumPayment;
	public double minimumPaymentPct;
		
	/**
	 * No-argument constructor for building a template in code. Every numeric field starts at 0,
	 * every boolean at false and every reference at null until the caller assigns it.
	 */
	public LoanProductTemplate() {
	}
	
	/**
	 * Copies values out of a ksoap2 response object, one named element at a time, in declaration
	 * order. Each scalar block follows the same two-branch pattern, and a property that is present
	 * but null leaves the field untouched. If a value cannot be parsed, the exception ends the
	 * constructor, and fields later in the list keep their defaults.
	 */
	public LoanProductTemplate(SoapObject soapObject) 
	{
		// A null response yields the same all-default object as the no-argument constructor
		// instead of throwing.
		if (soapObject == null)
			return;
		// The hasProperty guard makes every element optional. A response that omits
		// loanProductTemplateId leaves it at 0, which cannot be told apart from an explicit 0 sent
		// by the service.
		if (soapObject.hasProperty("loanProductTemplateId"))
		{
			Object obj = (Object)soapObject.getProperty("loanProductTemplateId");
			// The class is compared exactly, so only a SoapPrimitive itself takes the text-parsing
			// path. A subclass would fall through to the instanceof test below.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// The primitive's text is parsed as a decimal int. For example, "1057" becomes
				// 1057, while text such as "12.0" or an empty string makes Integer.parseInt throw
				// NumberFormatException.
				loanProductTemplateId = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				loanProductTemplateId = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("userId"))
		{
			Object obj = (Object)soapObject.getProperty("userId");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				userId = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				userId = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("templateName"))
		{
			Object obj = (Object)soapObject.getProperty("templateName");
			// For strings, the SoapPrimitive branch keeps the element's text exactly as received,
			// with no trimming or parsing.
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				templateName = j.toString();
				}
			else if (obj!= null && obj instanceof String){
				templateName = (String) obj;
				}
		}
		if (soapObject.hasProperty("fha_VA"))
		{
			Object obj = (Object)soapObject.getProperty("fha_VA");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Boolean.parseBoolean ignores case and returns true only for the text "true". So
				// "True" gives true, while "1", "yes" or an empty string all give false and never
				// throw.
				fha_VA = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				fha_VA = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("loanType"))
		{
			Object obj = (Object)soapObject.getProperty("loanType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				loanType = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				loanType = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("armDetail"))
		{
			// Unlike the scalar blocks, this one has no SoapPrimitive or null branch. The element
			// is cast straight to SoapObject and the whole nested structure is passed to
			// ARMDetail, which reads its own fields from it.
			SoapObject j =	(SoapObject)soapObject.getProperty("armDetail");		
			armDetail = new ARMDetail(j);
		}
		if (soapObject.hasProperty("interestRate"))
		{
			Object obj = (Object)soapObject.getProperty("interestRate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// Doubles are parsed with Double.parseDouble, which accepts forms such as "6.375",
				// "6" or "1.5E2", giving 6.375, 6.0 and 150.0. Non-numeric text throws
				// NumberFormatException.
				interestRate = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				interestRate = (Double) obj;
				}
		}
		if (soapObject.hasProperty("term"))
		{
			Object obj = (Object)soapObject.getProperty("term");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// The term text is read as a whole number of the same unit the service sends;
				// "360" gives 360. A fractional value such as "360.0" would not parse as an int.
				term = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				term = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("closingCosts"))
		{
			Object obj = (Object)soapObject.getProperty("closingCosts");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				closingCosts = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				closingCosts = (Double) obj;
				}
		}
		if (soapObject.hasProperty("points"))
		{
			Object obj = (Object)soapObject.getProperty("points");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				points = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				points = (Double) obj;
				}
		}
		if (soapObject.hasProperty("addCostsToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addCostsToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				// The same true-only parsing applies to every boolean flag in this constructor,
				// including each of the add-to-loan-amount flags below.
				addCostsToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addCostsToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("prepaidFees"))
		{
			Object obj = (Object)soapObject.getProperty("prepaidFees");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				prepaidFees = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				prepaidFees = (Double) obj;
				}
		}
		if (soapObject.hasProperty("addPrepaidsToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addPrepaidsToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				addPrepaidsToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addPrepaidsToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("nonAPRClosingCosts"))
		{
			Object obj = (Object)soapObject.getProperty("nonAPRClosingCosts");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				nonAPRClosingCosts = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				nonAPRClosingCosts = (Double) obj;
				}
		}
		if (soapObject.hasProperty("sellerConcessions"))
		{
			Object obj = (Object)soapObject.getProperty("sellerConcessions");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				sellerConcessions = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				sellerConcessions = (Double) obj;
				}
		}
		if (soapObject.hasProperty("upfrontMIPAmount"))
		{
			Object obj = (Object)soapObject.getProperty("upfrontMIPAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				upfrontMIPAmount = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				upfrontMIPAmount = (Double) obj;
				}
		}
		if (soapObject.hasProperty("upfrontMIPPercent"))
		{
			Object obj = (Object)soapObject.getProperty("upfrontMIPPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				upfrontMIPPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				upfrontMIPPercent = (Double) obj;
				}
		}
		if (soapObject.hasProperty("addUpfrontMIPToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addUpfrontMIPToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				addUpfrontMIPToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addUpfrontMIPToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("interestOnlyMonth"))
		{
			Object obj = (Object)soapObject.getProperty("interestOnlyMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				interestOnlyMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				interestOnlyMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("balloonMonth"))
		{
			Object obj = (Object)soapObject.getProperty("balloonMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				balloonMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				balloonMonth = (Integer) obj;
				}
		}
		// downPaymentPercent is stored exactly as the service sends it. A value of 20 stays 20.0,
		// because no scaling between percent and fraction is applied here.
		if (soapObject.hasProperty("downPaymentPercent"))
		{
			Object obj = (Object)soapObject.getProperty("downPaymentPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				downPaymentPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				downPaymentPercent = (Double) obj;
				}
		}
		if (soapObject.hasProperty("addPointsToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addPointsToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				addPointsToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addPointsToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("addNonAprToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addNonAprToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				addNonAprToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addNonAprToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("templateFees"))
		{
			// The fee list is delegated whole to VectorProductTemplateFee, which builds its
			// entries from the nested SoapObject. As with armDetail, the element is cast directly
			// to SoapObject.
			SoapObject j =	(SoapObject)soapObject.getProperty("templateFees");		
			templateFees = new VectorProductTemplateFee(j);
		}
		if (soapObject.hasProperty("hoaAmount"))
		{
			Object obj = (Object)soapObject.getProperty("hoaAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				hoaAmount = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				hoaAmount = (Double) obj;
				}
		}
		if (soapObject.hasProperty("hazardAmount"))
		{
			Object obj = (Object)soapObject.getProperty("hazardAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				hazardAmount = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				hazardAmount = (Double) obj;
				}
		}
		if (soapObject.hasProperty("hazardPercent"))
		{
			Object obj = (Object)soapObject.getProperty("hazardPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				hazardPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				hazardPercent = (Double) obj;
				}
		}
		if (soapObject.hasProperty("propertyTaxAmount"))
		{
			Object obj = (Object)soapObject.getProperty("propertyTaxAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				propertyTaxAmount = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				propertyTaxAmount = (Double) obj;
				}
		}
		if (soapObject.hasProperty("propertyTaxPercent"))
		{
			Object obj = (Object)soapObject.getProperty("propertyTaxPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				propertyTaxPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				propertyTaxPercent = (Double) obj;
				}
		}
		if (soapObject.hasProperty("otherFee"))
		{
			Object obj = (Object)soapObject.getProperty("otherFee");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				otherFee = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				otherFee = (Double) obj;
				}
		}
		if (soapObject.hasProperty("miAmount"))
		{
			Object obj = (Object)soapObject.getProperty("miAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miAmount = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				miAmount = (Double) obj;
				}
		}
		if (soapObject.hasProperty("miPercent"))
		{
			Object obj = (Object)soapObject.getProperty("miPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				miPercent = (Double) obj;
				}
		}
		if (soapObject.hasProperty("miCutoffPercent"))
		{
			Object obj = (Object)soapObject.getProperty("miCutoffPercent");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miCutoffPercent = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				miCutoffPercent = (Double) obj;
				}
		}
		// miCalcedOnBalance follows the same pattern as the other flags: it defaults to false when
		// the element is absent and is true only for the text "true".
		if (soapObject.hasProperty("miCalcedOnBalance"))
		{
			Object obj = (Object)soapObject.getProperty("miCalcedOnBalance");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miCalcedOnBalance = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				miCalcedOnBalance = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("miCutoffMonth"))
		{
			Object obj = (Object)soapObject.getProperty("miCutoffMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miCutoffMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				miCutoffMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("miTaxDeductable"))
		{
			Object obj = (Object)soapObject.getProperty("miTaxDeductable");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				miTaxDeductable = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				miTaxDeductable = (Boolean) obj;
				}
		}
		// perDiemDays is parsed as an int. The same int rule applies to the reserve-month counts
		// and upfrontPremiumType further down.
		if (soapObject.hasProperty("perDiemDays"))
		{
			Object obj = (Object)soapObject.getProperty("perDiemDays");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				perDiemDays = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				perDiemDays = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("addContributionToLoanAmount"))
		{
			Object obj = (Object)soapObject.getProperty("addContributionToLoanAmount");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				addContributionToLoanAmount = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				addContributionToLoanAmount = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("constructionMonth"))
		{
			Object obj = (Object)soapObject.getProperty("constructionMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				constructionMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				constructionMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("constructionRate"))
		{
			Object obj = (Object)soapObject.getProperty("constructionRate");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				constructionRate = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				constructionRate = (Double) obj;
				}
		}
		if (soapObject.hasProperty("hazardInsReserveMonth"))
		{
			Object obj = (Object)soapObject.getProperty("hazardInsReserveMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				hazardInsReserveMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				hazardInsReserveMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("mortgageInsReserveMonth"))
		{
			Object obj = (Object)soapObject.getProperty("mortgageInsReserveMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				mortgageInsReserveMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				mortgageInsReserveMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("taxReserveMonth"))
		{
			Object obj = (Object)soapObject.getProperty("taxReserveMonth");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				taxReserveMonth = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				taxReserveMonth = (Integer) obj;
				}
		}
		if (soapObject.hasProperty("collectHazardPremium"))
		{
			Object obj = (Object)soapObject.getProperty("collectHazardPremium");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				collectHazardPremium = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				collectHazardPremium = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("collectMIPremium"))
		{
			Object obj = (Object)soapObject.getProperty("collectMIPremium");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				collectMIPremium = Boolean.parseBoolean(j.toString());
				}
			else if (obj!= null && obj instanceof Boolean){
				collectMIPremium = (Boolean) obj;
				}
		}
		if (soapObject.hasProperty("upfrontPremiumType"))
		{
			Object obj = (Object)soapObject.getProperty("upfrontPremiumType");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				upfrontPremiumType = Integer.parseInt(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				upfrontPremiumType = (Integer) obj;
				}
		}
		// The last two elements, minimumPayment and minimumPaymentPct, are both doubles. They are
		// read independently, so either, both or neither may be present.
		if (soapObject.hasProperty("minimumPayment"))
		{
			Object obj = (Object)soapObject.getProperty("minimumPayment");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				minimumPayment = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				minimumPayment = (Double) obj;
				}
		}
		if (soapObject.hasProperty("minimumPaymentPct"))
		{
			Object obj = (Object)soapObject.getProperty("minimumPaymentPct");
			if (obj != null && obj.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j =(SoapPrimitive) obj;
				minimumPaymentPct = Double.parseDouble(j.toString());
				}
			else if (obj!= null && obj instanceof Number){
				minimumPaymentPct = (Double) obj;
				}
		}
	}
	
	
	@Override
	public Object getProperty(int arg0) {
		// Returns the field for a property index. Primitive fields are boxed, so index 0 returns
		// an Integer and index 3 a Boolean. Any index outside 0 to 47 returns null.
		switch(arg0)
		{
			case 0:
				return this.loanProductTemplateId;
			case 1:
				return this.userId;
			case 2:
				return this.templateName;
			case 3:
				return this.fha_VA;
			case 4:
				return this.loanType;
			case 5:
				// Returns the nested ARMDetail object itself, which may be null. The serializer
				// then uses the ARMDetail.class type reported for this index.
				return this.armDetail;
			case 6:
				return this.interestRate;
			case 7:
				return this.term;
			case 8:
				return this.closingCosts;
			case 9:
				return this.points;
			case 10:
				return this.addCostsToLoanAmount;
			case 11:
				return this.prepaidFees;
			case 12:
				return this.addPrepaidsToLoanAmount;
			case 13:
				return this.nonAPRClosingCosts;
			case 14:
				return this.sellerConcessions;
			case 15:
				return this.upfrontMIPAmount;
			case 16:
				return this.upfrontMIPPercent;
			case 17:
				return this.addUpfrontMIPToLoanAmount;
			case 18:
				return this.interestOnlyMonth;
			case 19:
				return this.balloonMonth;
			case 20:
				return this.downPaymentPercent;
			case 21:
				return this.addPointsToLoanAmount;
			case 22:
				return this.addNonAprToLoanAmount;
			case 23:
				// Returns the VectorProductTemplateFee instance, or null if none was read or
				// assigned.
				return this.templateFees;
			case 24:
				return this.hoaAmount;
			case 25:
				return this.hazardAmount;
			case 26:
				return this.hazardPercent;
			case 27:
				return this.propertyTaxAmount;
			case 28:
				return this.propertyTaxPercent;
			case 29:
				return this.otherFee;
			case 30:
				return this.miAmount;
			case 31:
				return this.miPercent;
			case 32:
				return this.miCutoffPercent;
			case 33:
				return this.miCalcedOnBalance;
			case 34:
				return this.miCutoffMonth;
			case 35:
				return this.miTaxDeductable;
			case 36:
				return this.perDiemDays;
			case 37:
				return this.addContributionToLoanAmount;
			case 38:
				return this.constructionMonth;
			case 39:
				return this.constructionRate;
			case 40:
				return this.hazardInsReserveMonth;
			case 41:
				return this.mortgageInsReserveMonth;
			case 42:
				return this.taxReserveMonth;
			case 43:
				return this.collectHazardPremium;
			case 44:
				return this.collectMIPremium;
			case 45:
				return this.upfrontPremiumType;
			case 46:
				return this.minimumPayment;
			case 47:
				return this.minimumPaymentPct;
			default:
				return null;
		}
	}
	
	@Override
	public int getPropertyCount() {
		// This count has to equal the number of cases handled by getProperty and getPropertyInfo.
		// The serializer walks indexes 0 to 47, so a larger count would produce extra null,
		// unnamed properties and a smaller one would leave the last fields out.
		return 48;
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		
		// Describes the type and element name for each index, in the same order as getProperty.
		// The name strings are also the element names the SoapObject constructor looks up, so
		// renaming one side alone breaks the matching.
		switch(index)
		{
		case 0:
			// Integer fields are described with PropertyInfo.INTEGER_CLASS, which matches the
			// boxed Integer that getProperty returns for the same index.
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="loanProductTemplateId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="userId";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name ="templateName";
			break;
		case 3:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="fha_VA";
			break;
		case 4:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="loanType";
			break;
		case 5:
			// The nested template property is typed with its own class, so the serializer treats
			// its value as another KvmSerializable object.
			info.type = ARMDetail.class;
			info.name ="armDetail";
			break;
		case 6:
			// Double fields are described with Double.class. This keeps the declared type in line
			// with the boxed Double that getProperty returns for index 6 and every other double
			// property.
			info.type = Double.class;
			info.name ="interestRate";
			break;
		case 7:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="term";
			break;
		case 8:
			info.type = Double.class;
			info.name ="closingCosts";
			break;
		case 9:
			info.type = Double.class;
			info.name ="points";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addCostsToLoanAmount";
			break;
		case 11:
			info.type = Double.class;
			info.name ="prepaidFees";
			break;
		case 12:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addPrepaidsToLoanAmount";
			break;
		case 13:
			info.type = Double.class;
			info.name ="nonAPRClosingCosts";
			break;
		case 14:
			info.type = Double.class;
			info.name ="sellerConcessions";
			break;
		case 15:
			info.type = Double.class;
			info.name ="upfrontMIPAmount";
			break;
		case 16:
			info.type = Double.class;
			info.name ="upfrontMIPPercent";
			break;
		case 17:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addUpfrontMIPToLoanAmount";
			break;
		case 18:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="interestOnlyMonth";
			break;
		case 19:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="balloonMonth";
			break;
		case 20:
			info.type = Double.class;
			info.name ="downPaymentPercent";
			break;
		case 21:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addPointsToLoanAmount";
			break;
		case 22:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addNonAprToLoanAmount";
			break;
		case 23:
			// templateFees is described as PropertyInfo.VECTOR_CLASS while its value is a
			// VectorProductTemplateFee. The serializer therefore handles this property through
			// ksoap2's vector handling.
			info.type = PropertyInfo.VECTOR_CLASS;
			info.name ="templateFees";
			break;
		case 24:
			info.type = Double.class;
			info.name ="hoaAmount";
			break;
		case 25:
			info.type = Double.class;
			info.name ="hazardAmount";
			break;
		case 26:
			info.type = Double.class;
			info.name ="hazardPercent";
			break;
		case 27:
			info.type = Double.class;
			info.name ="propertyTaxAmount";
			break;
		case 28:
			info.type = Double.class;
			info.name ="propertyTaxPercent";
			break;
		case 29:
			info.type = Double.class;
			info.name ="otherFee";
			break;
		case 30:
			info.type = Double.class;
			info.name ="miAmount";
			break;
		case 31:
			info.type = Double.class;
			info.name ="miPercent";
			break;
		case 32:
			info.type = Double.class;
			info.name ="miCutoffPercent";
			break;
		case 33:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="miCalcedOnBalance";
			break;
		case 34:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="miCutoffMonth";
			break;
		case 35:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="miTaxDeductable";
			break;
		case 36:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="perDiemDays";
			break;
		case 37:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="addContributionToLoanAmount";
			break;
		case 38:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="constructionMonth";
			break;
		case 39:
			info.type = Double.class;
			info.name ="constructionRate";
			break;
		case 40:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="hazardInsReserveMonth";
			break;
		case 41:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="mortgageInsReserveMonth";
			break;
		case 42:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="taxReserveMonth";
			break;
		case 43:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="collectHazardPremium";
			break;
		case 44:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name ="collectMIPremium";
			break;
		case 45:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name ="upfrontPremiumType";
			break;
		case 46:
			info.type = Double.class;
			info.name ="minimumPayment";
			break;
		case 47:
			info.type = Double.class;
			info.name ="minimumPaymentPct";
			break;
			
		// For an unknown index, info is left exactly as the caller passed it. No name or type is
		// set.
		default:
			break;
		}
		
		
	}
	
	/**
	 * Empty, so ksoap2 calls that write a property by index change nothing. Values reach this
	 * object only through the SoapObject constructor or direct field writes.
	 */
	@Override
	public void setProperty(int arg0, Object arg1) {
	}


	/**
	 * Always returns null, so the element carries no text content of its own besides its child
	 * properties.
	 */
	@Override
	public String getInnerText() {
		return null;
	}

	/**
	 * Any text passed in is discarded, so getInnerText keeps returning null afterwards.
	 */
	@Override
	public void setInnerText(String s) {
	}
}
