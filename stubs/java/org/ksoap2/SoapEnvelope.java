// Stand-in for ksoap2's SoapEnvelope: a SOAP 1.1 envelope, written to and read from XML by its subclass.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a String and parses a stream, unlike ksoap2's XmlSerializer and XmlPullParser methods.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public Object bodyOut;
    /** The parsed body: its first element, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document holding bodyOut. */
    public abstract String write();

    /** Reads a response document and returns its body (a SoapFault for a Fault). */
    public abstract Object parse(InputStream in) throws IOException, XmlPullParserException;
}
