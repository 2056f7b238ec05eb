// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject request as a SOAP 1.1 body and reads
// the response body back into SoapObjects and Strings.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True for .NET services: the parameters are qualified with the request's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first part of the response (for .NET, the XxxResult element); null without one; throws a received Fault. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Returns only the first part even when there are several; ksoap2 then returns all of them
        // as a Vector.
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    @Override
    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(ENV).append("\"><soap:Body><").append(request.name).append(" xmlns=\"")
                .append(escape(request.namespace)).append("\">");
        for (PropertyInfo p : request.properties) {
            // Writes no xsi:type attributes, unlike ksoap2, whose default leaves implicitTypes
            // off.
            xml.append('<').append(p.name).append(dotNet ? ">" : " xmlns=\"\">")
                    .append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
        }
        return xml.append("</").append(request.name).append("></soap:Body></soap:Envelope>").toString();
    }

    @Override
    public Object parse(InputStream in) throws IOException, XmlPullParserException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = child(child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body"), null);
        } catch (SAXException | ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        if (body == null) {
            throw new XmlPullParserException("No SOAP Body");
        }
        if (ENV.equals(body.getNamespaceURI()) && "Fault".equals(body.getLocalName())) {
            return new SoapFault(text(child(body, "faultstring")));
        }
        return read(body);
    }

    private static Object read(Element element) {
        if (child(element, null) == null && !element.getTextContent().isEmpty()) {
            // A text-only element becomes a plain String here, where ksoap2 gives a SoapPrimitive.
            // An empty element becomes an empty SoapObject.
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                PropertyInfo p = new PropertyInfo();
                p.setName(n.getLocalName());
                p.setValue(read((Element) n));
                object.addProperty(p);
            }
        }
        return object;
    }

    /** The first child element with this local name (any name when null). */
    private static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
