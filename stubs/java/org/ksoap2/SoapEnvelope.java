// Replacement for the ksoap2-android library, written for this project: SOAP 1.1 envelope, header and fault handling.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;
    public String xsd = "http://www.w3.org/2001/XMLSchema";

    /** Only SOAP 1.1 ({@link #VER11}) is written and read. */
    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer writer) throws IOException {
        writer.setPrefix("i", XSI);
        writer.setPrefix("d", xsd);
        writer.setPrefix("c", ENC);
        writer.setPrefix("v", ENV);
        declarePrefixes(writer);
        writer.startTag(ENV, "Envelope");
        if (headerOut != null && headerOut.length > 0) {
            writer.startTag(ENV, "Header");
            for (Element element : headerOut) {
                element.write(writer);
            }
            writer.endTag(ENV, "Header");
        }
        writer.startTag(ENV, "Body");
        writeBody(writer);
        writer.endTag(ENV, "Body");
        writer.endTag(ENV, "Envelope");
        writer.endDocument();
    }

    /** Lets subclasses declare namespace prefixes on the Envelope element. */
    protected void declarePrefixes(XmlSerializer writer) throws IOException {
    }

    protected void writeBody(XmlSerializer writer) throws IOException {
    }

    /** Reads a response envelope: bodyIn becomes a SoapFault or whatever readBody makes of the first Body child. */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        if ("Header".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
            skip(parser);
            parser.nextTag();
        }
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        bodyIn = null;
        if (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
                bodyIn = readFault(parser);
            } else {
                bodyIn = readBody(parser);
            }
        }
    }

    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        skip(parser);
        return null;
    }

    private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapFault fault = new SoapFault();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            if ("faultcode".equals(name)) {
                fault.faultcode = parser.nextText();
            } else if ("faultstring".equals(name)) {
                fault.faultstring = parser.nextText();
            } else {
                skip(parser);
            }
        }
        return fault;
    }

    /** From a START_TAG, moves the parser to its matching END_TAG. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
    }
}
