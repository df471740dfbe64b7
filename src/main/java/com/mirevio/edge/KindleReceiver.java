/*
 * Routes incoming ADM message intents to KindleService for handling.
 */
package com.mirevio.edge;

import com.amazon.device.messaging.ADMMessageReceiver;

public class KindleReceiver extends ADMMessageReceiver {

  public KindleReceiver() {
    super(KindleService.class);
  }
}
