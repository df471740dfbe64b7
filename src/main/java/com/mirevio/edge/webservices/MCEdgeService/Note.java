/*
 * Maps a note record between a ksoap2 SoapObject and seven public fields. The SoapObject
 * constructor reads each named child into a field. The KvmSerializable methods expose the same
 * fields by index so ksoap2 can write them out. getProperty, getPropertyInfo and getPropertyCount
 * share one index order, so all three must change together.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class Note implements KvmSerializable{
	
public int noteId;
public int identityId;
public String noteDate;
public String noteTitle;
public String noteText;
public int appendedUserId;
public String appendedUserDisplayName;

public Note () {}

/**
 * Every property is optional. A missing name, a null value or an unexpected type leaves the field
 * at its default (0 or null). A null source gives an all-default note.
 */
public Note (SoapObject from) {
  if (from == null)
    return;
  Object obj = null;
  if (from.hasProperty("NoteId")) {
    obj = from.getProperty("NoteId");

    // Scalars usually arrive as SoapPrimitive text that is parsed here; for example, "42" sets
    // noteId to 42. Non-numeric text makes Integer.parseInt throw NumberFormatException, which
    // ends the constructor early.
    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      noteId = Integer.parseInt(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Number) {
      // This branch is taken when the envelope already produced a boxed Java value instead of a
      // primitive.
      noteId = (Integer) obj;
    }
   }
  
  if (from.hasProperty("IdentityId")) {
    obj = from.getProperty("IdentityId");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      identityId = Integer.parseInt(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Number) {
      identityId = (Integer) obj;
    }
   }
  
  if (from.hasProperty("NoteDate")) {
    obj = from.getProperty("NoteDate");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      noteDate = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      noteDate = (String) obj;
    }
   }
  
  if (from.hasProperty("NoteTitle")) {
    obj = from.getProperty("NoteTitle");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      noteTitle = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      noteTitle = (String) obj;
    }
   }
  
  if (from.hasProperty("NoteText")) {
    obj = from.getProperty("NoteText");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      noteText = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      noteText = (String) obj;
    }
   }
  
  if (from.hasProperty("AppendedUserId")) {
    obj = from.getProperty("AppendedUserId");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      appendedUserId = Integer.parseInt(((SoapPrimitive) obj).toString());
    }
    else if (obj != null && obj instanceof java.lang.Number) {
      appendedUserId = (Integer) obj;
    }
   }
  
  if (from.hasProperty("AppendedUserDisplayName")) {
    obj = from.getProperty("AppendedUserDisplayName");

    if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
      appendedUserDisplayName = ((SoapPrimitive) obj).toString();
    }
    else if (obj != null && obj instanceof String) {
      appendedUserDisplayName = (String) obj;
    }
   }
  
}

@Override
public Object getProperty(int index) {

  // Index order is the serialization order, NoteId at 0 through AppendedUserDisplayName at 6, and
  // it matches getPropertyInfo case for case.
  switch(index){
  case 0:
	  return noteId;
  case 1:
	  return identityId;
  case 2:
	  return noteDate;
  case 3:
	  return noteTitle;
  case 4:
	  return noteText;
  case 5:
	  return appendedUserId;
  case 6:
	  return appendedUserDisplayName;
  }
  
	
  return null;
}

@Override
public int getPropertyCount() {
  // ksoap2 visits indexes 0 to count minus one, so this must equal the number of cases handled
  // above.
  return 7;
}

@Override
public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
  // Names repeat the constructor's lookup names, so fields are written under the element names
  // they were read from.
  switch(index){
  case 0: 
		info.type = PropertyInfo.INTEGER_CLASS;
		info.name = "NoteId";
		break;
  case 1: 
		info.type = PropertyInfo.INTEGER_CLASS;
		info.name = "IdentityId";
		break;
  case 2: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "NoteDate";
		break;
  case 3: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "NoteTitle";
		break;
  case 4: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "NoteText";
		break;
  case 5: 
		info.type = PropertyInfo.INTEGER_CLASS;
		info.name = "AppendedUserId";
		break;
  case 6: 
		info.type = PropertyInfo.STRING_CLASS;
		info.name = "AppendedUserDisplayName";
		break;
  }
  
  
}

/**
 * This ignores its arguments, so fields are filled only by the SoapObject constructor.
 */
@Override
public void setProperty(int index, Object arg1) {
  
}

@Override
public String getInnerText() {

  return null;
}

@Override
public void setInnerText(String s) {

  
}

}
