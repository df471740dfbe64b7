/*
 * Maps a SOAP object holding a monthly rate adjustment onto four public numeric fields, and gives
 * those fields back to ksoap2 by index through KvmSerializable. The constructor reads each
 * property by its name. getProperty, getPropertyCount and getPropertyInfo describe the same four
 * properties by position, so the index order 0 to 3 must stay the same in all three.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class RateAdjustmentItem implements KvmSerializable {
	public int armAdjustmentId;
	public int month;
	public double adjustment;
	public double effectiveRate;
	public RateAdjustmentItem(){};
	/**
	 * Each property is optional: a missing name or a null value leaves the field at 0 or 0.0, and
	 * a null obj leaves all four there. Text from a SoapPrimitive is parsed, so non-numeric text
	 * throws NumberFormatException out of the constructor.
	 */
	public RateAdjustmentItem(SoapObject obj){
		if (obj==null)
			return;
		if (obj.hasProperty("armAdjustmentId")){
			Object cls=obj.getProperty("armAdjustmentId");
			// The exact-class test lets only a SoapPrimitive itself into this branch; an instance
			// of a subclass does not take it.
			if (cls!=null && cls.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) cls;
				armAdjustmentId= Integer.parseInt(j.toString());
				} else if (cls!=null && cls instanceof Number){
			armAdjustmentId = (int)cls;
			}
		}
		if (obj.hasProperty("month")){
			Object cls=obj.getProperty("month");
			if (cls!=null && cls.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) cls;
				month= Integer.parseInt(j.toString());
				} else if (cls!=null && cls instanceof Number){
			month = (int)cls;
			}
		}
		if (obj.hasProperty("adjustment")){
			Object cls=obj.getProperty("adjustment");
			if (cls!=null && cls.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) cls;
				adjustment= Double.parseDouble(j.toString());
				} else if (cls!=null && cls instanceof Number){
			adjustment = (double)cls;
			}
		}
		if (obj.hasProperty("effectiveRate")){
			Object cls=obj.getProperty("effectiveRate");
			if (cls!=null && cls.getClass().equals(SoapPrimitive.class)){
				SoapPrimitive j=(SoapPrimitive) cls;
				effectiveRate= Double.parseDouble(j.toString());
				} else if (cls!=null && cls instanceof Number){
			effectiveRate = (double)cls;
			}
		}
	}
	@Override
	public Object getProperty(int arg0) {
		switch(arg0){
		case 0:
			return armAdjustmentId;
		case 1:
			return month;
		case 2:
			return adjustment;
		case 3:
			return effectiveRate;
		}
		// An index outside 0 to 3 returns null.
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
		switch(index){
		case 0:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "armAdjustmentId";
			break;
		case 1:
			info.type = PropertyInfo.INTEGER_CLASS;
			info.name = "month";
			break;
		case 2:
			info.type = Double.class;
			info.name = "adjustment";
			break;
		case 3:
			info.type = Double.class;
			info.name = "effectiveRate";
			break;
		}
	}


	@Override
	public void setProperty(int arg0, Object arg1) {
	}
	@Override
	public String getInnerText() {
		return null;
	}

	@Override
	public void setInnerText(String s) {

	}

}
