// Replacement for the ksoap2-android library, written for this project: an object the envelope writes property by property.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    /** Fills info.name (the element name) and info.type for the property at index. */
    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

    String getInnerText();

    void setInnerText(String innerText);
}
