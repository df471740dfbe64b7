/*
 * Holds one loan search result as six string properties exchanged with a ksoap2 SoapObject. The
 * SoapObject constructor copies each named property it finds as text, with no conversion. For
 * sending, ksoap2 walks indexes 0 to 5, calling getPropertyInfo for each name and type and
 * getProperty for the value. Here the wire order matches the field declaration order, and writes
 * through setProperty are ignored.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LoanSearchItem implements KvmSerializable  
{
        
	public String loanNumber;

	public String loanName;

	public String borrowerFirstName;

	public String borrowerLastName;

	public String loanFolder;

	public String loanGUID;
    
    /**
     * Leaves all six strings null for callers that assign the fields themselves.
     */
    public LoanSearchItem()
    {
    }
    
    /**
     * Any property that is missing or null keeps its field null. No numeric parsing is done, so
     * any text is taken as it arrives.
     */
    public LoanSearchItem(final SoapObject from)
    {
        // A null source yields an object with every field null.
        if (from == null)
        {
            return;
        }
        
                    if(from.hasProperty("loanNumber")){
                        Object obj = from.getProperty("loanNumber");
                            // Exact-class match on SoapPrimitive, whose text is stored. A value
                            // that is neither a SoapPrimitive nor a String is skipped and leaves
                            // the field null.
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            loanNumber = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            loanNumber = j;
                            }
                        }


                    if(from.hasProperty("loanName")){
                        Object obj = from.getProperty("loanName");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            loanName = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            loanName = j;
                            }
                        }


                    if(from.hasProperty("borrowerFirstName")){
                        Object obj = from.getProperty("borrowerFirstName");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            borrowerFirstName = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            borrowerFirstName = j;
                            }
                        }


                    if(from.hasProperty("borrowerLastName")){
                        Object obj = from.getProperty("borrowerLastName");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            borrowerLastName = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            borrowerLastName = j;
                            }
                        }


                    if(from.hasProperty("loanFolder")){
                        Object obj = from.getProperty("loanFolder");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            loanFolder = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            loanFolder = j;
                            }
                        }


                    // The identifier is stored as the server's text, with no format check applied.
                    if(from.hasProperty("loanGUID")){
                        Object obj = from.getProperty("loanGUID");
                            if (obj!=null && obj.getClass().equals(SoapPrimitive.class)){
                            SoapPrimitive j =(SoapPrimitive) obj;
                            loanGUID = j.toString();
                            }
                            else if (obj!= null && obj instanceof String){
                            String j =(String) obj;
                            loanGUID = j;
                            }
                        }


    }
    
    @Override
	public Object getProperty(int arg0) { 
        // Indexes 0 to 5 map to the fields in declaration order, and any other index returns null.
        switch(arg0){
            case 0:
                return loanNumber;
            case 1:
                return loanName;
            case 2:
                return borrowerFirstName;
            case 3:
                return borrowerLastName;
            case 4:
                return loanFolder;
            case 5:
                return loanGUID;
        }
        return null;
	}

    @Override
	public int getPropertyCount() {
		// Must stay equal to the six cases in getProperty and getPropertyInfo.
		return 6;
	}
    
    /**
     * Writes by index are discarded; fields change only through the constructor or direct
     * assignment.
     */
    @Override
	public void setProperty(int arg0, Object arg1) {
	}
	
    @Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		// Every property is reported as a string. The Hashtable argument is unused, and an unknown
		// index leaves info unchanged.
		switch (index)
        {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loanNumber";
                break;
            
            
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loanName";
                break;
            
            
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "borrowerFirstName";
                break;
            
            
            case 3:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "borrowerLastName";
                break;
            
            
            case 4:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loanFolder";
                break;
            
            
            case 5:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loanGUID";
                break;
            
            
            default:
                break;
        }
	}
        
	/**
	 * No inner text is reported, and setInnerText discards its input.
	 */
	@Override
	public String getInnerText() {
		return null;
	}
    
    @Override
	public void setInnerText(String s) {  
	}

}
