// Replacement for the ksoap2-android library, written for this project: the HTTP connection one SOAP call is sent over.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceConnectionSE {
    protected final HttpURLConnection connection;

    public ServiceConnectionSE(String url, int timeout) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }
}
