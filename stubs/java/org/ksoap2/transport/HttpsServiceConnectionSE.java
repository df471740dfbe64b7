// Replacement for the ksoap2-android library, written for this project: an HTTPS connection whose socket factory can be replaced.
package org.ksoap2.transport;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpsServiceConnectionSE extends ServiceConnectionSE {
    public HttpsServiceConnectionSE(String url, int timeout) throws IOException {
        super(url, timeout);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
    }
}
