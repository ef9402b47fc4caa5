/*
 * Small stand-in for the ksoap2 library (org.ksoap2), written for this project: only the members
 * the app uses. No registry the build can reach serves ksoap2.
 */
package org.ksoap2.serialization;

/**
 * A leaf element of a reply: its text is the value, and toString returns it.
 */
public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
