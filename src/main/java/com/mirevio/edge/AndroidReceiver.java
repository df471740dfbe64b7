package com.mirevio.edge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver type of MainActivity's unused receiver field. Nothing creates or registers it.
 */
public class AndroidReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
