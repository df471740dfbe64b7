// Replacement for the ksoap2-android library, written for this project: posts a SOAP 1.1 envelope over HTTP(S) and parses the reply into it.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
    protected final String url;
    /** Connect and read timeout in milliseconds. */
    protected final int timeout;
    protected ServiceConnectionSE connection;
    /** When set, requestDump and responseDump keep the XML of the last call. */
    public boolean debug;
    public String requestDump;
    public String responseDump;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** The connection the next call will use; it is opened on first request and used once. */
    public ServiceConnectionSE getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new ServiceConnectionSE(url, timeout);
        }
        return connection;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        call(soapAction, envelope, null);
    }

    /** Sends envelope; afterwards envelope.bodyIn holds the reply (a SoapFault for a fault, also on HTTP 500). */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        KXmlSerializer writer = new KXmlSerializer();
        writer.setOutput(out, "UTF-8");
        envelope.write(writer);
        byte[] request = out.toByteArray();
        if (debug) {
            requestDump = new String(request, "UTF-8");
        }

        HttpURLConnection http = getServiceConnection().connection;
        connection = null;
        try {
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            http.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            if (headers != null) {
                for (HeaderProperty header : headers) {
                    http.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            http.setFixedLengthStreamingMode(request.length);
            OutputStream os = http.getOutputStream();
            os.write(request);
            os.close();

            int status = http.getResponseCode();
            byte[] response = readAll(status >= 400 ? http.getErrorStream() : http.getInputStream());
            if (debug) {
                responseDump = new String(response, "UTF-8");
            }
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            KXmlParser parser = new KXmlParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new ByteArrayInputStream(response), null);
            envelope.parse(parser);
        } finally {
            http.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        if (in == null) {
            return buffer.toByteArray();
        }
        try {
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        return buffer.toByteArray();
    }
}
