/*
 * A ksoap2 marshal that links the creditCardInfo element name to CreditCardDTO. register installs
 * the mapping, writeInstance emits the card number, month, year and cvv2 as four child elements in
 * that order, and readInstance hands back only the element's text.
 */
package com.mirevio.edge.utils;

import com.mirevio.edge.webservices.MCEdgeService.CreditCardDTO;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalCCObject implements Marshal {


  @Override
  public Object readInstance(XmlPullParser parser, String namespace, String name,
      PropertyInfo expected) throws IOException, XmlPullParserException {

    if (!name.equals("creditCardInfo")) {
      throw new RuntimeException("productRequest object fields expected");
    }

    // Returns the element's text as a String, not a CreditCardDTO.
    return parser.nextText();
  }  //End func

  public void writeTags(XmlSerializer writer, String sStartTag, String text) throws IOException {
    
    writer.startTag("https://webservices.company.example/scroap", sStartTag);
    // A null, empty or "null" value still yields an empty element, so all four tags are always
    // present.
    if (text == null || text.length() == 0 || text.equals("null")) {
      writer.text("");
    } 
    else {
      writer.text(text);
    }
    writer.endTag("https://webservices.company.example/scroap", sStartTag);
  }

  @Override
  public void writeInstance(XmlSerializer writer, Object obj) throws IOException {

    // obj must be a CreditCardDTO; any other type fails this cast.
    CreditCardDTO ccDTO = (CreditCardDTO)obj;

    writeTags(writer, "Number", ccDTO.number);
    writeTags(writer, "Month", ccDTO.month);
    writeTags(writer, "Year", ccDTO.year);
    writeTags(writer, "cvv2", ccDTO.cvv2);

  }

  @Override
  public void register(SoapSerializationEnvelope cm) {

    cm.addMapping(cm.xsd, "creditCardInfo", CreditCardDTO.class, this);
  }// end func
  
  

}  //End Class
