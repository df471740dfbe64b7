// Replacement for the ksoap2-android library, written for this project: SOAP over HTTPS to host, port and file.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpsTransportSE extends HttpTransportSE {
    /** A port of -1 means the default HTTPS port. */
    public HttpsTransportSE(String host, int port, String file, int timeout) {
        super(toUrl(host, port, file), timeout);
    }

    private static String toUrl(String host, int port, String file) {
        try {
            return new URL("https", host, port, file).toString();
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public ServiceConnectionSE getServiceConnection() throws IOException {
        if (connection == null) {
            connection = new HttpsServiceConnectionSE(url, timeout);
        }
        return connection;
    }
}
