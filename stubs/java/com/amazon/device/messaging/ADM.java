// Stand-in for the Amazon Device Messaging library (the device's messaging service is not rebuilt): keeps a local registration id and announces it to the app's ADM receiver.
package com.amazon.device.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class ADM {
    static final String ACTION_REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.amazon.device.messaging.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    private static final String PREFS = "com.amazon.device.messaging";

    private final Context context;

    public ADM(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The id handed out by the last startRegister, or null when not registered. */
    public String getRegistrationId() {
        return prefs().getString(EXTRA_REGISTRATION_ID, null);
    }

    /** Registers (keeping an existing id) and delivers the id to the handler's onRegistered through the receiver. */
    public void startRegister() {
        String id = getRegistrationId();
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(EXTRA_REGISTRATION_ID, id).apply();
        }
        broadcast(EXTRA_REGISTRATION_ID, id);
    }

    /** Drops the id and delivers it to the handler's onUnregistered through the receiver. */
    public void startUnregister() {
        String id = getRegistrationId();
        prefs().edit().remove(EXTRA_REGISTRATION_ID).apply();
        if (id != null) {
            broadcast(EXTRA_UNREGISTERED, id);
        }
    }

    private void broadcast(String extra, String id) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(extra, id);
        context.sendBroadcast(intent);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
