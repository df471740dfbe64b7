// Stand-in for the Amazon Device Messaging library: passes ADM registration and message broadcasts on to the app's handler service.
package com.amazon.device.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ADMMessageReceiver extends BroadcastReceiver {
    private final Class<?> serviceClass;

    public ADMMessageReceiver(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent work = new Intent(intent);
        work.setClass(context, serviceClass);
        context.startService(work);
    }
}
