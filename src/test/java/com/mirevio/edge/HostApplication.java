package com.mirevio.edge;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

/**
 * Robolectric's application for the tests and the start command (robolectric.properties). On a device the Firebase
 * project configuration comes from the maker's build; here placeholder options stand in for it so that
 * FirebaseInstanceId can be created. Its token request then fails (no Google servers), as MainActivity handles.
 */
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                .setApplicationId("1:0:android:0")
                .setApiKey("A" + "0".repeat(38))
                .setProjectId("placeholder")
                .build());
    }
}
