/*
 * Receives a broadcast with a "referrer" string extra and, when it is non-empty, launches
 * MainActivity with that string parsed as the intent data. FLAG_ACTIVITY_NEW_TASK is required
 * because the receiver's context is not an activity.
 */
package com.mirevio.edge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ReferralReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, final Intent intent) {

    final Bundle extras = intent.getExtras();
    String referringParams = null;
    if (intent.getStringExtra("referrer") != null) {
      referringParams = extras.getString("referrer");
    }

    if (referringParams != null && !referringParams.equals("")) {
      final Intent appIntent = new Intent(context, MainActivity.class);

      appIntent.setData(Uri.parse(referringParams));
      appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(appIntent);
    }
  }
}
