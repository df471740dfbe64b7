/*
 * Maps one record of creditor, balance, payment and interest figures between a ksoap2 SOAP
 * response and plain public fields, and describes those fields back to the ksoap2 serializer. The
 * SoapObject constructor handles each named property it finds in one of two ways: it parses
 * SoapPrimitive text with the parse method that fits the field, or it takes a value that is
 * already typed. A property that is absent, null or of another type keeps its Java default. For
 * writing, the serializer reads getPropertyCount, then calls getPropertyInfo for the element name
 * and type and getProperty for the value at each index, so the three methods must agree index by
 * index. Indexes 0 to 29 follow the alphabetical order of the property names, and IntegrationId is
 * appended at 30.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Each field is public and written directly by callers; the class only converts to and from the
 * SOAP form.
 */
public class DebtItem implements KvmSerializable 
{
    /**
     * Fields are declared in a different order from the serialization indexes; what goes on the
     * wire follows the index order in getProperty and getPropertyInfo, not this list.
     */
    public String Creditor;
	public int Type;
	public String TypeName;
	public int LoanId;
	public int DebtItemId;
	public String AccountNumber;
	public double Payment;
	public double Balance;
	public double PrePayment;
	public double Payment2;
	public double InterestPaid;
	public double Rate;
	/**
	 * Held as an int rather than a boolean and parsed with Integer.parseInt, so the incoming text
	 * must be a number; text such as true throws NumberFormatException.
	 */
	public int IsFixedPayment;
	public double PaymentPercent;
	public double PartialPayoff;
	public double LongPayment;
	public double LongInterest;
	public double LongBalance;
	public double LongPrincipal;
	public double ShortPayment;
	public double ShortInterest;
	public double ShortBalance;
	public double ShortPrincipal;
	public double Interest;
	public double FreedomPoint;
	public double FirstPayment;
	public boolean IsPayOff;
	public boolean IsPayOffWithSavings;
	public boolean IsAddToLoan;
	public int IntegrationId;
	public String MortgageData;

	/**
	 * Leaves every field at its Java default (null, 0, 0.0 or false), for callers that set the
	 * fields themselves before sending.
	 */
	public DebtItem()
	{
	}

	/**
	 * Fills fields from a SOAP response; the blocks are independent, so the order they run in does
	 * not affect the result, and a missing or null property never stops the others from being
	 * read.
	 */
	public DebtItem(SoapObject soapObject)
	{
		// A null argument yields the same all-default object as the no-argument constructor.
		if (soapObject == null)
			return;
		// Checking hasProperty first lets an absent element be skipped quietly, leaving the field
		// at its default.
		if (soapObject.hasProperty("AccountNumber"))
		{
			Object obj = soapObject.getProperty("AccountNumber");
			// getClass().equals matches only the exact SoapPrimitive class, which is how ksoap2
			// hands back the text of a simple element; any other class falls through to the typed
			// branch.
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// String fields take the element text unchanged, with no trimming or conversion.
				AccountNumber = primitive.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				AccountNumber = (String)obj;
			}
		}
		if (soapObject.hasProperty("Balance"))
		{
			Object obj = soapObject.getProperty("Balance");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Double.parseDouble reads the text form, e.g. "1250.75" gives 1250.75; text that
				// is not a number throws NumberFormatException out of the constructor, so no
				// object is produced.
				Balance = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				// This branch covers values already converted to Java objects; the cast requires
				// the value to be a Double instance.
				Balance = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Creditor"))
		{
			Object obj = soapObject.getProperty("Creditor");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Creditor = primitive.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				Creditor = (String)obj;
			}
		}
		if (soapObject.hasProperty("DebtItemId"))
		{
			Object obj = soapObject.getProperty("DebtItemId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Integer.parseInt needs plain digits with an optional sign, e.g. "42" gives 42; a
				// decimal form such as "42.0" throws NumberFormatException.
				DebtItemId = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				// The cast requires an Integer instance; the instanceof Number check alone does
				// not narrow it further.
				DebtItemId = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("FirstPayment"))
		{
			Object obj = soapObject.getProperty("FirstPayment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				FirstPayment = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				FirstPayment = (Double)obj;
			}
		}
		if (soapObject.hasProperty("FreedomPoint"))
		{
			Object obj = soapObject.getProperty("FreedomPoint");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				FreedomPoint = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				FreedomPoint = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Interest"))
		{
			Object obj = soapObject.getProperty("Interest");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Interest = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				Interest = (Double)obj;
			}
		}
		if (soapObject.hasProperty("InterestPaid"))
		{
			Object obj = soapObject.getProperty("InterestPaid");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				InterestPaid = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				InterestPaid = (Double)obj;
			}
		}
		if (soapObject.hasProperty("IsAddToLoan"))
		{
			Object obj = soapObject.getProperty("IsAddToLoan");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Boolean.parseBoolean returns true only for "true" in any letter case; "1" or any
				// other text gives false without an error.
				IsAddToLoan = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				IsAddToLoan = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("IsFixedPayment"))
		{
			Object obj = soapObject.getProperty("IsFixedPayment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				// Parsed as an integer, so a value of "1" gives 1 here, while the same text for a
				// boolean field would give false.
				IsFixedPayment = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				IsFixedPayment = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("IsPayOff"))
		{
			Object obj = soapObject.getProperty("IsPayOff");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				IsPayOff = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				IsPayOff = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("IsPayOffWithSavings"))
		{
			Object obj = soapObject.getProperty("IsPayOffWithSavings");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				IsPayOffWithSavings = Boolean.parseBoolean(primitive.toString());
			}
			else if (obj!= null && obj instanceof Boolean)
			{
				IsPayOffWithSavings = (Boolean)obj;
			}
		}
		if (soapObject.hasProperty("LoanId"))
		{
			Object obj = soapObject.getProperty("LoanId");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				LoanId = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				LoanId = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("LongBalance"))
		{
			Object obj = soapObject.getProperty("LongBalance");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				LongBalance = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				LongBalance = (Double)obj;
			}
		}
		if (soapObject.hasProperty("LongInterest"))
		{
			Object obj = soapObject.getProperty("LongInterest");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				LongInterest = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				LongInterest = (Double)obj;
			}
		}
		if (soapObject.hasProperty("LongPayment"))
		{
			Object obj = soapObject.getProperty("LongPayment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				LongPayment = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				LongPayment = (Double)obj;
			}
		}
		if (soapObject.hasProperty("LongPrincipal"))
		{
			Object obj = soapObject.getProperty("LongPrincipal");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				LongPrincipal = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				LongPrincipal = (Double)obj;
			}
		}
		if (soapObject.hasProperty("MortgageData"))
		{
			Object obj = soapObject.getProperty("MortgageData");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				MortgageData = primitive.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				MortgageData = (String)obj;
			}
		}
		if (soapObject.hasProperty("PartialPayoff"))
		{
			Object obj = soapObject.getProperty("PartialPayoff");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				PartialPayoff = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				PartialPayoff = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Payment"))
		{
			Object obj = soapObject.getProperty("Payment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Payment = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				Payment = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Payment2"))
		{
			Object obj = soapObject.getProperty("Payment2");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Payment2 = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				Payment2 = (Double)obj;
			}
		}
		if (soapObject.hasProperty("PaymentPercent"))
		{
			Object obj = soapObject.getProperty("PaymentPercent");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				PaymentPercent = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				PaymentPercent = (Double)obj;
			}
		}
		if (soapObject.hasProperty("PrePayment"))
		{
			Object obj = soapObject.getProperty("PrePayment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				PrePayment = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				PrePayment = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Rate"))
		{
			Object obj = soapObject.getProperty("Rate");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Rate = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				Rate = (Double)obj;
			}
		}
		if (soapObject.hasProperty("ShortBalance"))
		{
			Object obj = soapObject.getProperty("ShortBalance");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				ShortBalance = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				ShortBalance = (Double)obj;
			}
		}
		if (soapObject.hasProperty("ShortInterest"))
		{
			Object obj = soapObject.getProperty("ShortInterest");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				ShortInterest = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				ShortInterest = (Double)obj;
			}
		}
		if (soapObject.hasProperty("ShortPayment"))
		{
			Object obj = soapObject.getProperty("ShortPayment");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				ShortPayment = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				ShortPayment = (Double)obj;
			}
		}
		if (soapObject.hasProperty("ShortPrincipal"))
		{
			Object obj = soapObject.getProperty("ShortPrincipal");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				ShortPrincipal = Double.parseDouble(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				ShortPrincipal = (Double)obj;
			}
		}
		if (soapObject.hasProperty("Type"))
		{
			Object obj = soapObject.getProperty("Type");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				Type = Integer.parseInt(primitive.toString());
			}
			else if (obj!= null && obj instanceof Number)
			{
				Type = (Integer)obj;
			}
		}
		if (soapObject.hasProperty("TypeName"))
		{
			Object obj = soapObject.getProperty("TypeName");
			if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
			{
				SoapPrimitive primitive =(SoapPrimitive) obj;
				TypeName = primitive.toString();
			}
			else if (obj!= null && obj instanceof String)
			{
				TypeName = (String)obj;
			}
		}
        // IntegrationId is read last, matching its place at index 30 after the alphabetical
        // properties.
        if(soapObject.hasProperty("IntegrationId")){
            Object obj = soapObject.getProperty("IntegrationId");
            if (obj!= null && obj.getClass().equals(SoapPrimitive.class))
            {
            SoapPrimitive primitive =(SoapPrimitive) obj;
            IntegrationId = Integer.parseInt(primitive.toString());
            }
            else if (obj!= null && obj instanceof Number)
            {
            IntegrationId = (Integer)obj;
            }
        }
	}
	/**
	 * Returns the field for a serialization index, boxing primitives, e.g. index 1 gives Balance
	 * as a Double and index 28 gives Type as an Integer; any index outside 0 to 30 returns null.
	 */
	@Override
	public Object getProperty(int index) 
	{
		switch(index)
		{
		case 0:
			return AccountNumber;
		case 1:
			return Balance;
		case 2:
			return Creditor;
		case 3:
			return DebtItemId;
		case 4:
			return FirstPayment;
		case 5:
			return FreedomPoint;
		case 6:
			return Interest;
		case 7:
			return InterestPaid;
		case 8:
			return IsAddToLoan;
		case 9:
			return IsFixedPayment;
		case 10:
			return IsPayOff;
		case 11:
			return IsPayOffWithSavings;
		case 12:
			return LoanId;
		case 13:
			return LongBalance;
		case 14:
			return LongInterest;
		case 15:
			return LongPayment;
		case 16:
			return LongPrincipal;
		case 17:
			return MortgageData;
		case 18:
			return PartialPayoff;
		case 19:
			return Payment;
		case 20:
			return Payment2;
		case 21:
			return PaymentPercent;
		case 22:
			return PrePayment;
		case 23:
			return Rate;
		case 24:
			return ShortBalance;
		case 25:
			return ShortInterest;
		case 26:
			return ShortPayment;
		case 27:
			return ShortPrincipal;
		case 28:
			return Type;
		case 29:
			return TypeName;
		case 30:
			return IntegrationId;
		}
		return null;
	}

	/**
	 * The serializer walks indexes 0 up to this count minus one, so adding a field means raising
	 * this number and adding the same index to getProperty and getPropertyInfo.
	 */
	@Override
	public int getPropertyCount() 
	{
		return 31;
	}

	/**
	 * Supplies the element name and declared type for an index; the name becomes the XML element
	 * name, so its spelling must match the service. The properties table is not read, and an index
	 * with no case leaves info unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
	{
		switch(index)
		{
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "AccountNumber";
			break;
		case 1:
			// Fractional amounts declare Double.class, while whole numbers, strings and flags use
			// the PropertyInfo constants for their types.
			info.type = Double.class;
			info.name = "Balance";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "Creditor";
			break;
		case 3:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "DebtItemId";
			break;
		case 4:
			info.type = Double.class;
			info.name = "FirstPayment";
			break;
		case 5:
			info.type = Double.class;
			info.name = "FreedomPoint";
			break;
		case 6:
			info.type = Double.class;
			info.name = "Interest";
			break;
		case 7:
			info.type = Double.class;
			info.name = "InterestPaid";
			break;
		case 8:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsAddToLoan";
			break;
		case 9:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IsFixedPayment";
			break;
		case 10:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsPayOff";
			break;
		case 11:
			info.type = PropertyInfo.BOOLEAN_CLASS;
			info.name = "IsPayOffWithSavings";
			break;
		case 12:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "LoanId";
			break;
		case 13:
			info.type = Double.class;
			info.name = "LongBalance";
			break;
		case 14:
			info.type = Double.class;
			info.name = "LongInterest";
			break;
		case 15:
			info.type = Double.class;
			info.name = "LongPayment";
			break;
		case 16:
			info.type = Double.class;
			info.name = "LongPrincipal";
			break;
		case 17:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "MortgageData";
			break;
		case 18:
			info.type = Double.class;
			info.name = "PartialPayoff";
			break;
		case 19:
			info.type = Double.class;
			info.name = "Payment";
			break;
		case 20:
			info.type = Double.class;
			info.name = "Payment2";
			break;
		case 21:
			info.type = Double.class;
			info.name = "PaymentPercent";
			break;
		case 22:
			info.type = Double.class;
			info.name = "PrePayment";
			break;
		case 23:
			info.type = Double.class;
			info.name = "Rate";
			break;
		case 24:
			info.type = Double.class;
			info.name = "ShortBalance";
			break;
		case 25:
			info.type = Double.class;
			info.name = "ShortInterest";
			break;
		case 26:
			info.type = Double.class;
			info.name = "ShortPayment";
			break;
		case 27:
			info.type = Double.class;
			info.name = "ShortPrincipal";
			break;
		case 28:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "Type";
			break;
		case 29:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "TypeName";
			break;
		// Index 30 must stay in step with case 30 in getProperty and with the count of 31.
		case 30:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "IntegrationId";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}
	/**
	 * No text content is carried; the object is made up only of child properties.
	 */
	@Override
	public String getInnerText() {
		return null;
	}
	@Override
	public void setInnerText(String innerText) {
		
	}

}
