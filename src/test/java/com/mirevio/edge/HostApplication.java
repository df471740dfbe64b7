package com.mirevio.edge;

import android.app.Application;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Robolectric's application for the tests and the start command (robolectric.properties). It supplies what Android,
 * as the app's host, does and Robolectric or the JVM does not:
 * - Android creates the manifest's content providers at process start; Robolectric does not. Here the declared
 *   FirebaseInitProvider is created, which initialises Firebase from the app's resources (google_app_id, ...).
 *   Its token request then fails (no Google servers), as MainActivity handles.
 * - Android's HttpURLConnection percent-encodes the quotes the app puts in some query strings (GetLiveReport's
 *   device="..."&url="..."); the JVM's sends them raw, which the stand-in's HTTP server refuses.
 * - Android's URLConnection.getContent() hands over the reply's stream; the JVM's gives an image producer for image/*
 *   replies, which ThemeManager's image download cannot use.
 * The last two are set once per process (the JVM allows that only once).
 */
public class HostApplication extends Application {
    static {
        try {
            URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
                URL encoded(URL u) throws IOException {
                    return new URL(u.getProtocol().equals("https") ? https : http, u.toString().replace("\"", "%22"));
                }

                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return encoded(u).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return encoded(u).openConnection(p);
                }

                @Override
                protected int getDefaultPort() {
                    return protocol.equals("https") ? 443 : 80;
                }
            });
            URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
                @Override
                public Object getContent(URLConnection c) throws IOException {
                    return c.getInputStream();
                }
            });
        } catch (IOException | Error alreadySet) {
            // An earlier Robolectric sandbox of this process set them.
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new FirebaseInitProvider().attachInfo(this, getPackageManager().resolveContentProvider(getPackageName() + ".firebaseinitprovider", 0));
    }
}
