// Replacement for the ksoap2-android library, written for this project: custom reading/writing for a mapped class.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
    /** Called at the START_TAG of an element whose xsi:type is the mapped (namespace, name); must leave the parser at its END_TAG. */
    Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
            throws IOException, XmlPullParserException;

    /** Writes the content of the element that holds obj (the element's own tags are written by the envelope). */
    void writeInstance(XmlSerializer writer, Object obj) throws IOException;

    void register(SoapSerializationEnvelope envelope);
}
