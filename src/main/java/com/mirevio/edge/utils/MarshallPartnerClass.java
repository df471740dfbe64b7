/*
 * A ksoap2 Marshal that reads a SOAP field as plain element text and writes a Partner as a flat
 * run of child elements. register ties the xsd namespace and the element name "value" to Partner
 * and this marshal, so the envelope routes reads and writes of that type here. writeInstance turns
 * each field into text with String.valueOf and hands it to writeTags, which emits a start tag, the
 * text and an end tag for each field. readInstance returns the element's text as a String, not a
 * Partner.
 */
package com.mirevio.edge.utils;

import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Partner;

import java.io.IOException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshallPartnerClass implements Marshal
{
    public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
      throws IOException, XmlPullParserException
    {
      // Only elements named "value" are accepted; any other name throws a RuntimeException. The
      // element's text is returned as read.
      if (!name.equals("value")) {
            throw new RuntimeException ("productRequest object fields expected");
      }
      return parser.nextText();
    }
    public void writeTags (XmlSerializer writer, String tag, String data) throws IOException {
        writer.startTag ("",tag);
        // Callers pass String.valueOf(field), so a null field arrives as the text "null". That
        // case is written as an empty element, not as the word.
        if (  (data==null) || (data.length()==0) || (data.equals("null"))  ) {
            writer.text ( "");
        }
        else {
            writer.text ( data);
        }
        writer.endTag ( "",tag);
    }
    public void writeInstance (XmlSerializer writer, Object instance) throws IOException {
        Partner partner = (Partner) instance;

        //
        // Save the profile image and company logo
        //
        writeTags(writer, "headShotImage", String.valueOf(partner.headShotImage) ) ;
        writeTags(writer, "logo", String.valueOf(partner.logo) ) ;

        // Save the profile info
        //
        writeTags(writer, "referredBy", String.valueOf(partner.referredBy) );
        writeTags(writer, "license", String.valueOf(partner.license) );
        writeTags(writer, "website", String.valueOf(partner.website) );

        Contact contact = partner.contact;
        // partner.contact must not be null, since each phone field is read through it.
        writeTags(writer, "homePhone", String.valueOf(partner.contact.homePhone) ) ;
        writeTags(writer, "workPhone", String.valueOf(partner.contact.workPhone) ) ;
        writeTags(writer, "mobilePhone", String.valueOf(partner.contact.mobilePhone) ) ;

    }
    public void register(SoapSerializationEnvelope cm)
    {
      cm.addMapping(cm.xsd, "value", Partner.class, this);
    }



}
