/*
 * Started-only service stub: onBind returns null, so binding to it is refused.
 */
package com.mirevio.edge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AndroidNotificationService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
