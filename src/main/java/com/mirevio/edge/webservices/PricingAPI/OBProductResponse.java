/*
 * Converts a search response between a ksoap2 SoapObject and Java fields. The SoapObject
 * constructor copies ratio values, identifiers and the search time from named children, and hands
 * the nested products element to VectorOBProduct. When ksoap2 serializes the object,
 * getPropertyCount, getPropertyInfo and getProperty expose the same ten fields by index in one
 * shared order. Each ratio travels beside its own Specified flag, and the two are read and written
 * separately.
 */
package com.mirevio.edge.webservices.PricingAPI;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class OBProductResponse implements KvmSerializable {
    public double cltv;
    public boolean cltvSpecified;
    public String customerInternalId;
    public double hcltv;
    public boolean hcltvSpecified;
    public double ltv;
    public boolean ltvSpecified;
    /**
     * Built only from a "products" child, and stays null when that child is missing.
     */
    public VectorOBProduct products;
    public String searchId;
    /**
     * Kept as the raw string from the response; no date parsing happens in this class.
     */
    public String searchTime;

    public OBProductResponse() {
        super();
    }

    /**
     * Fields are matched by element name, and missing ones keep their defaults. For example, an
     * "ltv" of "80.5" gives 80.5, while an absent hcltv stays 0.0.
     */
    public OBProductResponse(SoapObject soapObject) {
        super();
        // A null input leaves every field at its default, including products as null.
        if (soapObject == null)
            return;

        if (soapObject.hasProperty("cltv")) {
            Object oRoot = (Object) soapObject.getProperty("cltv");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                cltv = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                cltv = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("cltvSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("cltvSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                // Only "true" in any letter case sets the flag; any other text leaves it false.
                cltvSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                cltvSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("customerInternalId")) {
            Object oRoot = (Object) soapObject.getProperty("customerInternalId");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                customerInternalId = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                customerInternalId = (String) oRoot;
            }
        }
        if (soapObject.hasProperty("hcltv")) {
            Object oRoot = (Object) soapObject.getProperty("hcltv");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                hcltv = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                hcltv = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("hcltvSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("hcltvSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                hcltvSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                hcltvSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("ltv")) {
            Object oRoot = (Object) soapObject.getProperty("ltv");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                ltv = Double.parseDouble(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Number) {
                ltv = (Double) oRoot;
            }
        }
        if (soapObject.hasProperty("ltvSpecified")) {
            Object oRoot = (Object) soapObject.getProperty("ltvSpecified");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                ltvSpecified = Boolean.parseBoolean(((SoapPrimitive) oRoot).toString());
            } else if (oRoot != null && oRoot instanceof Boolean) {
                ltvSpecified = (Boolean) oRoot;
            }
        }
        if (soapObject.hasProperty("products")) {
            // Unlike the scalar fields, this child is cast straight to SoapObject with no type
            // test, so a products value of another type throws ClassCastException here. Decoding
            // of the individual items is left to VectorOBProduct.
            SoapObject productsObject = (SoapObject) soapObject.getProperty("products");
            products = new VectorOBProduct(productsObject);
        }
        if (soapObject.hasProperty("searchId")) {
            Object oRoot = (Object) soapObject.getProperty("searchId");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                searchId = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                searchId = (String) oRoot;
            }
        }
        if (soapObject.hasProperty("searchTime")) {
            Object oRoot = (Object) soapObject.getProperty("searchTime");
            if (oRoot != null && oRoot.getClass().equals(SoapPrimitive.class)) {
                searchTime = ((SoapPrimitive) oRoot).toString();
            } else if (oRoot != null && oRoot instanceof String) {
                searchTime = (String) oRoot;
            }
        }
    }

    /**
     * The index order must match getPropertyInfo: the ratio fields and customerInternalId at 0 to
     * 6, products at 7, then searchId and searchTime.
     */
    @Override
    public Object getProperty(int arg0) {
        switch (arg0) {
            case 0:
                return Double.valueOf(cltv);
            case 1:
                return cltvSpecified;
            case 2:
                return customerInternalId;
            case 3:
                return Double.valueOf(hcltv);
            case 4:
                return hcltvSpecified;
            case 5:
                return Double.valueOf(ltv);
            case 6:
                return ltvSpecified;
            case 7:
                // Returns the VectorOBProduct itself, which is null if the response had no
                // products child.
                return products;
            case 8:
                return searchId;
            case 9:
                return searchTime;
        }
        // Reached for any index outside 0 to 9.
        return null;
    }

    /**
     * Must equal the number of indexes handled in the two switches, which run from 0 through 9.
     */
    @Override
    public int getPropertyCount() {
        return 10;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = Double.class;
                info.name = "cltv";
                break;
            case 1:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "cltvSpecified";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "customerInternalId";
                break;
            case 3:
                info.type = Double.class;
                info.name = "hcltv";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "hcltvSpecified";
                break;
            case 5:
                info.type = Double.class;
                info.name = "ltv";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ltvSpecified";
                break;
            case 7:
                // Declares index 7 with the Vector type constant rather than a scalar type.
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "products";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "searchId";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "searchTime";
                break;
        }
    }

    /**
     * Empty, so ksoap2 cannot fill fields through this method; the SoapObject constructor is the
     * only way in.
     */
    @Override
    public void setProperty(int i, Object val) {
        //WARNING: Warning - Class may not de-serialize correctly unless this method is implemented!
    }

    /**
     * Returns null, so the object is represented only by its child elements.
     */
    @Override
    public String getInnerText() {
        return null;
    }

    @Override
    public void setInnerText(String text) {
    }
}
