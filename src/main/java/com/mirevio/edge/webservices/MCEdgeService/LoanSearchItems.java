/*
 * Wraps a search response made of a vector of search items and an API result. Both are read from a
 * ksoap2 SoapObject and serialized as two properties at indexes 0 and 1.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class LoanSearchItems implements KvmSerializable  
{
        
	public VectorLoanSearchItem searchItems;

	public EncompassAPIResult apiResult;
    
    public LoanSearchItems()
    {
    }
    
    public LoanSearchItems(final SoapObject from)
    {
        if (from == null)
        {
            return;
        }
        
                    // Neither nested value is null-checked. Each cast SoapObject, possibly null,
                    // goes straight to the VectorLoanSearchItem or EncompassAPIResult constructor.
                    if(from.hasProperty("searchItems")){
                         SoapObject j = (SoapObject) from.getProperty("searchItems");
                         searchItems = new VectorLoanSearchItem(j);
                        }


                    if(from.hasProperty("apiResult")){
                         SoapObject j = (SoapObject) from.getProperty("apiResult");
                         apiResult = new EncompassAPIResult(j);
                        }


    }
    
    @Override
	public Object getProperty(int arg0) { 
        switch(arg0){
            case 0:
                return searchItems;
            case 1:
                return apiResult;
        }
        return null;
	}

    @Override
	public int getPropertyCount() {
		// Matches the two cases in getProperty and getPropertyInfo.
		return 2;
	}
    
    @Override
	public void setProperty(int arg0, Object arg1) {
	}
	
    @Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {

		// searchItems is described as a vector and apiResult by its own class, and setProperty
		// ignores writes.
		switch (index)
        {
            case 0:
                info.type = PropertyInfo.VECTOR_CLASS;
                info.name = "searchItems";
                break;
            
            
            case 1:
                info.type = EncompassAPIResult.class;
                info.name = "apiResult";
                break;
            
            
            default:
                break;
        }
	}
        
	@Override
	public String getInnerText() {
		return null;
	}
    
    @Override
	public void setInnerText(String s) {  
	}

}
