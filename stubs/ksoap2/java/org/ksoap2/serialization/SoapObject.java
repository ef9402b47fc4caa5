/*
 * Small stand-in for the ksoap2 library (org.ksoap2), written for this project: only the members
 * the app uses. No registry the build can reach serves ksoap2.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named child properties, in order: a request's method element (built with
 * addProperty) or a parsed reply element. A property's value is a nested SoapObject, a
 * SoapPrimitive (text) or null (xsi:nil).
 */
public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public int getPropertyCount() {
        return values.size();
    }

    public Object getProperty(int index) {
        return values.get(index);
    }

    /** The first property of this name, or null when there is none. */
    public Object getProperty(String name) {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    public String getPropertyName(int index) {
        return names.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append("{");
        for (int i = 0; i < values.size(); i++) {
            sb.append(names.get(i)).append("=").append(values.get(i)).append("; ");
        }
        return sb.append("}").toString();
    }
}
