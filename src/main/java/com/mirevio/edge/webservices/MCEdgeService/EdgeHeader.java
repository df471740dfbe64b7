/*
 * Holds the fields of a SOAP header (credentials plus must-understand, actor, role and relay
 * settings) and moves them between a ksoap2 SoapObject and ksoap2's indexed KvmSerializable
 * property protocol. The SoapObject constructor reads each field by element name. It accepts
 * either a SoapPrimitive, taken as text or parsed as a boolean, or a value already typed as String
 * or Boolean. For output, getPropertyCount, getPropertyInfo and getProperty describe the same ten
 * fields by index 0 to 9, so all three must keep one order.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * This class represents the header of the soap request.
 * The class implements interface KvmSerializable
 */
public class EdgeHeader implements KvmSerializable{
	
	public String userName;
	// The password.
	public String password;
	
	// The encoded MustUnderstand
	public String encodedMustUnderstand;
	
	// The encoded MustUnderstand12
	public String encodedMustUnderstand12;
	
	// must understand
	public boolean mustUnderstand;
	
	// Actor.
	public String actor;
	
	// Role.
	public String role;
	
	// Did understand.
	public boolean didUnderstand;		
	
	// The encoded Relay
	public String encodedRelay;
	
	// Relay.
	public boolean relay;
	
	/**
	 * Leaves every String field null and every flag false, so callers set the public fields
	 * directly before the header is serialized.
	 */
	public EdgeHeader() { }
	
	/**
	 * A null argument returns at once with the same defaults as the no-arg constructor. A missing
	 * or null element, or a value of any other type, leaves its field at that default.
	 */
	public EdgeHeader(SoapObject soap){
		
		if (soap == null)
        	return;
		
		// UserName
		if (soap.hasProperty("UserName")) {
			Object obj = soap.getProperty("UserName");
			if (obj!= null){
				// The exact class comparison means a subclass of SoapPrimitive fails this test,
				// and since it is not a String, the value is skipped.
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					userName = primitive.toString() ;
				}else if (obj instanceof String){
					userName = (String)obj;
				}
			}
        }
		
		// Password
		if (soap.hasProperty("Password")) {
			Object obj = soap.getProperty("Password");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					password = primitive.toString() ;
				}else if (obj instanceof String){
					password = (String)obj;
				}
			}
        }
		
		// EncodedMustUnderstand
		if (soap.hasProperty("EncodedMustUnderstand")) {
			Object obj = soap.getProperty("EncodedMustUnderstand");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					encodedMustUnderstand = primitive.toString() ;
				}else if (obj instanceof String){
					encodedMustUnderstand = (String)obj;
				}
			}
        }
		
		// EncodedMustUnderstand12
		if (soap.hasProperty("EncodedMustUnderstand12")) {
			Object obj = soap.getProperty("EncodedMustUnderstand12");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					encodedMustUnderstand12 = primitive.toString() ;
				}else if (obj instanceof String){
					encodedMustUnderstand12 = (String)obj;
				}
			}
        }
		
		// MustUnderstand
		if (soap.hasProperty("MustUnderstand")) {
			Object obj = soap.getProperty("MustUnderstand");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					// Boolean.parseBoolean yields true only for "true" in any letter case. For
					// example "1" or "yes" gives false rather than an error.
					mustUnderstand = Boolean.parseBoolean(primitive.toString()) ;
				}else if (obj instanceof Boolean){
					// This branch is taken only when the element was stored as a Boolean object,
					// and the cast unboxes it into the primitive field.
					mustUnderstand = (Boolean)obj;
				}
			}
        }
		
		// Actor
		if (soap.hasProperty("Actor")) {
			Object obj = soap.getProperty("Actor");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					actor = primitive.toString() ;
				}else if (obj instanceof String){
					actor = (String)obj;
				}
			}
        }
		
		// Role
		if (soap.hasProperty("Role")) {
			Object obj = soap.getProperty("Role");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					role = primitive.toString() ;
				}else if (obj instanceof String){
					role = (String)obj;
				}
			}
        }
		
		// DidUnderstand
		if (soap.hasProperty("DidUnderstand")) {
			Object obj = soap.getProperty("DidUnderstand");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					didUnderstand = Boolean.parseBoolean(primitive.toString()) ;
				}else if (obj instanceof Boolean){
					didUnderstand = (Boolean)obj;
				}
			}
        }
		
		// EncodedRelay
		if (soap.hasProperty("EncodedRelay")) {
			Object obj = soap.getProperty("EncodedRelay");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					encodedRelay = primitive.toString() ;
				}else if (obj instanceof String){
					encodedRelay = (String)obj;
				}
			}
        }
		
		// Relay
		if (soap.hasProperty("Relay")) {
			Object obj = soap.getProperty("Relay");
			if (obj!= null){
				if (obj.getClass().equals(SoapPrimitive.class)){
					SoapPrimitive primitive =(SoapPrimitive) obj;
					relay = Boolean.parseBoolean(primitive.toString()) ;
				}else if (obj instanceof Boolean){
					relay = (Boolean)obj;
				}
			}
        }
	}
	
	@Override
	public Object getProperty(int index) {
		
		// The case numbers here must match the names and types given by getPropertyInfo for the
		// same index. For example, index 4 is the MustUnderstand flag in both.
		switch(index){
        case 0:
        	return userName;
        case 1:
        	return password;
        case 2:
        	return encodedMustUnderstand;
        case 3:
        	return encodedMustUnderstand12;
        case 4:
        	// The boolean field is autoboxed to a Boolean, which matches the BOOLEAN_CLASS type
        	// reported for index 4.
        	return mustUnderstand;
        case 5:
        	return actor;
        case 6:
        	return role;
        case 7:
        	return didUnderstand;
        case 8:
        	return encodedRelay;
        case 9:
        	return relay;
        
        }
        // Any index outside 0 to 9 falls through the switch and returns null.
        return null;
	}

	@Override
	public int getPropertyCount() {
		// This count must equal the number of cases in getProperty and getPropertyInfo. Adding a
		// header field means extending all three together.
		return 10;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {

        // Fills the caller-supplied info object in place, and the properties table is not read. An
        // index outside 0 to 9 leaves info unchanged.
        switch(index){
        case 0:
            // Element names are written with a leading capital, exactly as the SoapObject
            // constructor looks them up. This keeps a header read from a response and one written
            // to a request under the same names.
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "UserName";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Password";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "EncodedMustUnderstand";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "EncodedMustUnderstand12";
            break;
        case 4:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "MustUnderstand";
            break;
        case 5:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Actor";
            break;
        case 6:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "Role";
            break;
        case 7:
        	info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "DidUnderstand";
            break;
        case 8:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "EncodedRelay";
            break;
        case 9:
            info.type = PropertyInfo.BOOLEAN_CLASS;
            info.name = "Relay";
            break;
        
        }

	}

	@Override
	public String getInnerText() {
		// Reports no text content of its own, so the header's data lives only in the ten indexed
		// child properties.
		return null;
	}

	@Override
	public void setInnerText(String innerText) {
		
	}

	@Override
	public void setProperty(int index, Object value) {
		
	}

	
}
