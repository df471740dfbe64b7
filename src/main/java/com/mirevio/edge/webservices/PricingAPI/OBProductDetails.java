/*
 * Maps one product record between a ksoap2 SoapObject and plain Java fields, in both directions.
 * The SoapObject constructor reads each named child and converts primitive text into a double,
 * int, boolean or String. When ksoap2 serializes the object, it walks indexes 0 to 24 through
 * getPropertyCount, getPropertyInfo and getProperty. Those three methods share one index order,
 * and that order also fixes the order of elements in the outgoing XML. Most numeric fields travel
 * beside a boolean with the suffix Specified, and the code reads and writes each member of a pair
 * on its own.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * Implements KvmSerializable so ksoap2 can marshal an instance by index. All state lives in the
 * public fields below, which callers may also assign directly before sending.
 */
public class OBProductDetails implements KvmSerializable {
    /**
     * Filled from the "armIndex" child, and stays 0.0 when that child is absent or null.
     */
    public double armIndex;
    /**
     * Nothing in this class sets this flag when armIndex is assigned, so the two can disagree
     * unless both are set.
     */
    public boolean armIndexSpecified;
    public String armIndexDescription;
    public double closingCosts;
    public boolean closingCostsSpecified;
    public double firstAdjCap;
    public boolean firstAdjCapSpecified;
    /**
     * Declared and marshalled as a double, unlike periodicAdjMonth, which is an int. Text of "6"
     * arrives here as 6.0.
     */
    public double firstAdjMonth;
    public boolean firstAdjMonthSpecified;
    public double lifeCap;
    public boolean lifeCapSpecified;
    public double nonAPRClosingCosts;
    public boolean nonAPRClosingCostsSpecified;
    public double originationFees;
    public boolean originationFeesSpecified;
    public double periodicAdjCap;
    public boolean periodicAdjCapSpecified;
    /**
     * Marshalled as INTEGER_CLASS at index 17.
     */
    public int periodicAdjMonth;
    public boolean periodicAdjMonthSpecified;
    public double points;
    public boolean pointsSpecified;
    public int productId;
    public boolean productIdSpecified;
    /**
     * Left null unless the source carries a productName child with a primitive or String value.
     */
    public String productName;
    /**
     * Read only from this product's own SoapObject, independently of any searchId on an enclosing
     * response object.
     */
    public String searchId;

    /**
     * Leaves every field at its Java default (0, 0.0, false or null), for building an object by
     * hand.
     */
    public OBProductDetails() {
        super();
    }

    /**
     * Each property is looked up by name, so the order of children in the XML does not matter and
     * unknown children are ignored. A missing child leaves its field at the default.
     */
    public OBProductDetails(SoapObject soapObject) {
        super();
        // A null source yields the same all-default object as the no-argument constructor.
        if (soapObject == null)
            return;

        // Because of the hasProperty guard, a source that omits armIndex simply keeps 0.0.
        if (soapObject.hasProperty("armIndex")) {
            Object oRoot = (Object) soapObject.getProperty("armIndex");
            // getClass().equals matches the SoapPrimitive class exactly. Such a value is parsed
            // from its text, so "3.25" becomes 3.25, while non-numeric text throws
            // NumberFormatException out of the constructor.
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                armIndex = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                // Handles a value already decoded into a Java object rather than left as text.
                armIndex = (Double) oRoot;
            }
        }
        // Each pair member is handled on its own, so armIndexSpecified can become true while
        // armIndex stays 0.0 if only the flag is sent.
        if (soapObject.hasProperty("armIndexSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("armIndexSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // Boolean.parseBoolean returns true only for "true" in any letter case. Text such
                // as "1", "yes" or an empty string gives false, and no exception is thrown.
                armIndexSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                armIndexSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("armIndexDescription")) {
            Object oRoot = (Object) soapObject.getProperty("armIndexDescription");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // A String field takes the primitive's text as returned by toString, with no
                // trimming.
                armIndexDescription = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                armIndexDescription = (String) oRoot;
            }
        }
        if (soapObject.hasProperty("closingCosts")) {
            Object oRoot = (Object) soapObject.getProperty("closingCosts");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                closingCosts = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                closingCosts = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("closingCostsSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("closingCostsSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                closingCostsSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                closingCostsSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("firstAdjCap")) {
            Object oRoot = (Object) soapObject.getProperty("firstAdjCap");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                firstAdjCap = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                firstAdjCap = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("firstAdjCapSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("firstAdjCapSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                firstAdjCapSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                firstAdjCapSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("firstAdjMonth")) {
            Object oRoot = (Object) soapObject.getProperty("firstAdjMonth");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                firstAdjMonth = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                firstAdjMonth = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("firstAdjMonthSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("firstAdjMonthSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                firstAdjMonthSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                firstAdjMonthSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("lifeCap")) {
            Object oRoot = (Object) soapObject.getProperty("lifeCap");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                lifeCap = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                lifeCap = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("lifeCapSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("lifeCapSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                lifeCapSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                lifeCapSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("nonAPRClosingCosts")) {
            Object oRoot = (Object) soapObject.getProperty("nonAPRClosingCosts");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                nonAPRClosingCosts = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                nonAPRClosingCosts = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("nonAPRClosingCostsSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("nonAPRClosingCostsSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                nonAPRClosingCostsSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                nonAPRClosingCostsSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("originationFees")) {
            Object oRoot = (Object) soapObject.getProperty("originationFees");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                originationFees = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                originationFees = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("originationFeesSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("originationFeesSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                originationFeesSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                originationFeesSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("periodicAdjCap")) {
            Object oRoot = (Object) soapObject.getProperty("periodicAdjCap");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                periodicAdjCap = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                periodicAdjCap = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("periodicAdjCapSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("periodicAdjCapSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                periodicAdjCapSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                periodicAdjCapSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("periodicAdjMonth")) {
            Object oRoot = (Object) soapObject.getProperty("periodicAdjMonth");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // Unlike the double fields, parsing here fails on fractional or out-of-range
                // numbers. For example, "3" gives 3, but "3.5" throws NumberFormatException.
                periodicAdjMonth = Integer.parseInt(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                periodicAdjMonth = (Integer) oRoot;
            }
        }
        if (soapObject.hasProperty("periodicAdjMonthSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("periodicAdjMonthSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                periodicAdjMonthSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                periodicAdjMonthSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("points")) {
            Object oRoot = (Object) soapObject.getProperty("points");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                points = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                points = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("pointsSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("pointsSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                pointsSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                pointsSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("productId")) {
            Object oRoot = (Object) soapObject.getProperty("productId");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // Uses the same int parsing as periodicAdjMonth, so a productId of "1024" becomes
                // 1024.
                productId = Integer.parseInt(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                productId = (Integer) oRoot;
            }
        }
        if (soapObject.hasProperty("productIdSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("productIdSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                productIdSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                productIdSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("productName")) {
            Object oRoot = (Object) soapObject.getProperty("productName");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                productName = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                productName = (String) oRoot;
            }
        }
        if (soapObject.hasProperty("searchId")) {
            Object oRoot = (Object) soapObject.getProperty("searchId");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                searchId = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                searchId = (String) oRoot;
            }
        }
    }

    /**
     * Returns the field for a serializer index, boxing primitives. The index-to-field mapping must
     * stay identical to getPropertyInfo, or values would be written under the wrong element names.
     */
    @Override
    public Object getProperty(int arg0) {
        // Any index outside 0 to 24 falls through to the null return below.
        switch (arg0) {
            case 0:
                // Double.valueOf boxes the primitive; the boolean cases get the same effect
                // through autoboxing.
                return Double.valueOf(armIndex);
            case 1:
                return armIndexSpecified;
            case 2:
                return armIndexDescription;
            case 3:
                return Double.valueOf(closingCosts);
            case 4:
                return closingCostsSpecified;
            case 5:
                return Double.valueOf(firstAdjCap);
            case 6:
                return firstAdjCapSpecified;
            case 7:
                return Double.valueOf(firstAdjMonth);
            case 8:
                return firstAdjMonthSpecified;
            case 9:
                return Double.valueOf(lifeCap);
            case 10:
                return lifeCapSpecified;
            case 11:
                return Double.valueOf(nonAPRClosingCosts);
            case 12:
                return nonAPRClosingCostsSpecified;
            case 13:
                return Double.valueOf(originationFees);
            case 14:
                return originationFeesSpecified;
            case 15:
                return Double.valueOf(periodicAdjCap);
            case 16:
                return periodicAdjCapSpecified;
            case 17:
                // Boxed as an Integer to match the INTEGER_CLASS type declared for index 17.
                return Integer.valueOf(periodicAdjMonth);
            case 18:
                return periodicAdjMonthSpecified;
            case 19:
                return Double.valueOf(points);
            case 20:
                return pointsSpecified;
            case 21:
                return Integer.valueOf(productId);
            case 22:
                return productIdSpecified;
            case 23:
                return productName;
            case 24:
                return searchId;
        }
        // Reached only for indexes the switch does not cover.
        return null;
    }

    /**
     * The serializer iterates indexes 0 through count minus 1, so this must equal the number of
     * cases in getProperty and getPropertyInfo. Adding a field means updating all three together.
     */
    @Override
    public int getPropertyCount() {
        return 25;
    }

    /**
     * Supplies the element name and type for each index by mutating info in place; the Hashtable
     * argument is not read. For an unknown index, info is left untouched.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                // Doubles use Double.class, while booleans, strings and ints use PropertyInfo
                // constants. Each type must match what getProperty returns at the same index.
                info.type = Double.class;
                info.name = "armIndex";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "armIndexSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "armIndexDescription";
                break;
            case 3:
                info.type = Double.class;
                info.name = "closingCosts";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "closingCostsSpecified";
                break;
            case 5:
                info.type = Double.class;
                info.name = "firstAdjCap";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "firstAdjCapSpecified";
                break;
            case 7:
                info.type = Double.class;
                info.name = "firstAdjMonth";
                break;
            case 8:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "firstAdjMonthSpecified";
                break;
            case 9:
                info.type = Double.class;
                info.name = "lifeCap";
                break;
            case 10:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lifeCapSpecified";
                break;
            case 11:
                info.type = Double.class;
                info.name = "nonAPRClosingCosts";
                break;
            case 12:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "nonAPRClosingCostsSpecified";
                break;
            case 13:
                info.type = Double.class;
                info.name = "originationFees";
                break;
            case 14:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "originationFeesSpecified";
                break;
            case 15:
                info.type = Double.class;
                info.name = "periodicAdjCap";
                break;
            case 16:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "periodicAdjCapSpecified";
                break;
            case 17:
                // periodicAdjMonth and productId are the only INTEGER_CLASS entries; firstAdjMonth
                // at index 7 is declared as Double.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "periodicAdjMonth";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "periodicAdjMonthSpecified";
                break;
            case 19:
                info.type = Double.class;
                info.name = "points";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "pointsSpecified";
                break;
            case 21:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "productId";
                break;
            case 22:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "productIdSpecified";
                break;
            case 23:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "productName";
                break;
            case 24:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "searchId";
                break;
        }
    }

    /**
     * Empty, so values handed in by index are not stored; only the SoapObject constructor fills
     * the fields.
     */
    @Override
    public void setProperty(int i, Object val) {
        //WARNING: Warning - Class may not de-serialize correctly unless this method is implemented!
    }

    /**
     * Returns null, meaning there is no text content alongside the child elements.
     */
    @Override
    public String getInnerText() {
        return null;
    }

    /**
     * Ignores the given text, and getInnerText keeps returning null.
     */
    @Override
    public void setInnerText(String text) {
    }
}
