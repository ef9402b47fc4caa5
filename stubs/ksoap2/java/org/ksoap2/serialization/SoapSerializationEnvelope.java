/*
 * Small stand-in for the ksoap2 library (org.ksoap2), written for this project: only the members
 * the app uses. No registry the build can reach serves ksoap2.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Writes bodyOut (a SoapObject) as a SOAP 1.1 request and reads a reply's Body into bodyIn: the
 * Body's first element as a SoapObject whose child elements become its properties (elements with
 * element children nest as SoapObjects, the others are SoapPrimitives of their text).
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * .NET (asmx) style: the method element declares its namespace as the default one, so its
     * parameters are qualified by it. Otherwise the method element is prefixed and its
     * parameters are unqualified.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request document. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:xsi=\"").append(XSI).append("\" xmlns:xsd=\"").append(XSD)
                .append("\" xmlns:soap=\"").append(ENV).append("\">");
        sb.append("<soap:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            String ns = body.getNamespace() == null ? "" : body.getNamespace();
            if (dotNet) {
                sb.append('<').append(body.getName()).append(" xmlns=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</").append(body.getName()).append('>');
            } else {
                sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(ns)).append("\">");
                writeProperties(sb, body);
                sb.append("</n0:").append(body.getName()).append('>');
            }
        }
        sb.append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    private void writeProperties(StringBuilder sb, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else if (value instanceof SoapObject) {
                sb.append('<').append(name).append('>');
                writeProperties(sb, (SoapObject) value);
                sb.append("</").append(name).append('>');
            } else {
                sb.append('<').append(name).append('>').append(escape(value.toString()))
                        .append("</").append(name).append('>');
            }
        }
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Reads a reply into bodyIn. A SOAP Fault is thrown as an IOException carrying its
     * faultstring.
     */
    public void parse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("SOAP reply is not XML: " + e.getMessage(), e);
        }
        Element body = findBody(doc.getDocumentElement());
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element first = firstElement(body);
        if (first == null) {
            bodyIn = null;
            return;
        }
        // This stub throws a Fault right away as a plain IOException. In ksoap2 itself, the fault
        // is kept in bodyIn as a SoapFault, which getResponse then throws.
        if ("Fault".equals(localName(first))) {
            Element faultString = childNamed(first, "faultstring");
            throw new IOException("SOAP fault: "
                    + (faultString == null ? first.getTextContent() : faultString.getTextContent()));
        }
        bodyIn = toSoapObject(first);
    }

    /** The reply's first Body element as read, or null. */
    public Object getResponse() {
        // This stub returns the whole first Body element. ksoap2's getResponse returns that
        // element's property when it has exactly one.
        return bodyIn;
    }

    private static Element findBody(Element envelope) {
        if (envelope == null) {
            return null;
        }
        if ("Body".equals(localName(envelope))) {
            return envelope;
        }
        return childNamed(envelope, "Body");
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), localName(element));
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) node;
            String name = localName(child);
            if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
                object.addProperty(name, null);
            } else if (firstElement(child) != null) {
                object.addProperty(name, toSoapObject(child));
            } else {
                object.addProperty(name, new SoapPrimitive(child.getNamespaceURI(), name, child.getTextContent()));
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return (Element) children.item(i);
            }
        }
        return null;
    }

    private static Element childNamed(Element parent, String localName) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName((Element) node))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String localName(Element element) {
        return element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
    }
}
