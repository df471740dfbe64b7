/*
 * A ksoap2 marshal that maps the element name value to UserInfo. register installs the mapping,
 * readInstance returns the element's text, and writeTags writes one element with no namespace,
 * blanking null, empty or "null" text.
 */
package com.mirevio.edge.utils;

import com.mirevio.edge.webservices.MCEdgeService.UserInfo;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalUserInfo implements Marshal {

  @Override
  public Object readInstance(XmlPullParser parser, String namespace, String name,
      PropertyInfo expected) throws IOException, XmlPullParserException {

    if (!name.equals("value")) {
      throw new RuntimeException("userinfo object fields expected");
    }

    // Returns the text content as a String rather than a UserInfo object.
    return parser.nextText();
  }  //End func

  public void writeTags(XmlSerializer writer, String sStartTag, String text) throws IOException {
    
    writer.startTag("", sStartTag);
    if (text == null || text.length() == 0 || text.equals("null")) {
      writer.text("");
    } 
    else {
      writer.text(text);
    }
    writer.endTag("", sStartTag);
  }

  @Override
  public void writeInstance(XmlSerializer writer, Object obj) throws IOException {

    // no fields are written yet
    UserInfo userInfo = (UserInfo) obj;

  }

  @Override
  public void register(SoapSerializationEnvelope cm) {

    // Registers under the plain name value in the envelope's xsd namespace, so elements with that
    // name are handled by this marshal.
    cm.addMapping(cm.xsd, "value", UserInfo.class, this);
  }// end func
  
  

}  //End Class
