// Replacement for the ksoap2-android library, written for this project: writes the body SoapObject and reads the response into SoapObject/SoapPrimitive trees.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Writes the body's child elements in the operation's namespace, as .NET services expect. */
    public boolean dotNet;
    /** Leaves out xsi:type attributes. */
    public boolean implicitTypes;

    private boolean addAdornments = true;
    private final Map<Class<?>, String[]> classToType = new HashMap<Class<?>, String[]>();
    private final Map<Class<?>, Marshal> classToMarshal = new HashMap<Class<?>, Marshal>();
    private final Map<String, Marshal> typeToMarshal = new HashMap<String, Marshal>();
    private final List<String> typeNamespaces = new ArrayList<String>();

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** With adornments (the default) the operation element carries id and c:root attributes. */
    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    public void addMapping(String namespace, String name, Class clazz) {
        addMapping(namespace, name, clazz, null);
    }

    public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
        classToType.put(clazz, new String[] {namespace, name});
        if (!typeNamespaces.contains(namespace)) {
            typeNamespaces.add(namespace);
        }
        if (marshal != null) {
            classToMarshal.put(clazz, marshal);
            typeToMarshal.put(namespace + "|" + name, marshal);
        }
    }

    /** The first child of the response element (the operation's result), or null; a fault is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (bodyIn instanceof SoapObject && ((SoapObject) bodyIn).getPropertyCount() > 0) {
            return ((SoapObject) bodyIn).getProperty(0);
        }
        return null;
    }

    @Override
    protected void declarePrefixes(XmlSerializer writer) throws IOException {
        if (implicitTypes) {
            return;
        }
        for (String namespace : typeNamespaces) {
            if (!namespace.equals(xsd)) {
                writer.setPrefix("t" + typeNamespaces.indexOf(namespace), namespace);
            }
        }
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        if (body == null) {
            return;
        }
        String namespace = body.getNamespace();
        if (dotNet) {
            writer.setPrefix("", namespace);
        }
        writer.startTag(namespace, body.getName());
        if (addAdornments) {
            writer.attribute(null, "id", "o0");
            writer.attribute(ENC, "root", "1");
        }
        writeProperties(writer, dotNet ? namespace : "", body);
        writer.endTag(namespace, body.getName());
    }

    private void writeProperties(XmlSerializer writer, String namespace, Object owner) throws IOException {
        if (owner instanceof SoapObject) {
            SoapObject so = (SoapObject) owner;
            for (int i = 0; i < so.getPropertyCount(); i++) {
                writeElement(writer, namespace, so.getPropertyName(i), so.getProperty(i));
            }
            return;
        }
        KvmSerializable kvm = (KvmSerializable) owner;
        for (int i = 0; i < kvm.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            kvm.getPropertyInfo(i, new Hashtable(), info);
            writeElement(writer, namespace, info.name, kvm.getProperty(i));
        }
        if (kvm.getInnerText() != null) {
            writer.text(kvm.getInnerText());
        }
    }

    private void writeElement(XmlSerializer writer, String namespace, String name, Object value) throws IOException {
        writer.startTag(namespace, name);
        if (value == null) {
            writer.attribute(XSI, "nil", "true");
        } else {
            writeValue(writer, namespace, value);
        }
        writer.endTag(namespace, name);
    }

    private void writeValue(XmlSerializer writer, String namespace, Object value) throws IOException {
        Marshal marshal = classToMarshal.get(value.getClass());
        if (marshal != null) {
            writeType(writer, value.getClass());
            marshal.writeInstance(writer, value);
        } else if (value instanceof SoapObject || value instanceof KvmSerializable) {
            writeType(writer, value.getClass());
            writeProperties(writer, namespace, value);
        } else if (value instanceof Vector) {
            for (Object item : (Vector<?>) value) {
                String type = item == null ? null : primitiveType(item);
                writeElement(writer, namespace, type != null ? type : item == null ? "anyType" : item.getClass().getSimpleName(), item);
            }
        } else if (value instanceof SoapPrimitive) {
            writer.text(value.toString());
        } else {
            String type = primitiveType(value);
            if (type == null) {
                throw new RuntimeException("Cannot serialize: " + value);
            }
            if (!implicitTypes) {
                writer.attribute(XSI, "type", "d:" + type);
            }
            writer.text(value.toString());
        }
    }

    private void writeType(XmlSerializer writer, Class<?> clazz) throws IOException {
        String[] type = classToType.get(clazz);
        if (implicitTypes || type == null) {
            return;
        }
        String prefix = type[0].equals(xsd) ? "d" : "t" + typeNamespaces.indexOf(type[0]);
        writer.attribute(XSI, "type", prefix + ":" + type[1]);
    }

    private static String primitiveType(Object value) {
        if (value instanceof String) {
            return "string";
        }
        if (value instanceof Integer) {
            return "int";
        }
        if (value instanceof Long) {
            return "long";
        }
        if (value instanceof Boolean) {
            return "boolean";
        }
        return null;
    }

    @Override
    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return readElement(parser);
    }

    /**
     * From a START_TAG to its END_TAG: nil gives null, a registered xsi:type goes to its Marshal, an
     * element with child elements (or none and no text) gives a SoapObject, one with text a SoapPrimitive.
     */
    private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        if ("true".equals(parser.getAttributeValue(XSI, "nil"))) {
            skip(parser);
            return null;
        }
        String type = parser.getAttributeValue(XSI, "type");
        if (type != null) {
            int colon = type.indexOf(':');
            String typeNamespace = parser.getNamespace(colon < 0 ? "" : type.substring(0, colon));
            String typeName = type.substring(colon + 1);
            Marshal marshal = typeToMarshal.get(typeNamespace + "|" + typeName);
            if (marshal != null) {
                PropertyInfo expected = new PropertyInfo();
                expected.name = name;
                return marshal.readInstance(parser, typeNamespace, typeName, expected);
            }
        }
        SoapObject object = null;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new SoapObject(namespace, name);
                }
                String childName = parser.getName();
                object.addProperty(childName, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        if (object != null) {
            return object;
        }
        return text.length() > 0 ? new SoapPrimitive(namespace, name, text.toString()) : new SoapObject(namespace, name);
    }
}
