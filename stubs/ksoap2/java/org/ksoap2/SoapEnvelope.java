/*
 * Small stand-in for the ksoap2 library (org.ksoap2), written for this project: only the members
 * the app uses. No registry the build can reach serves ksoap2.
 */
package org.ksoap2;

/**
 * A SOAP envelope: the object sent in the Body (bodyOut) and the one read back (bodyIn).
 */
public class SoapEnvelope {

    /** SOAP 1.1, the only version this stand-in writes. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
