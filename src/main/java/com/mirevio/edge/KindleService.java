/*
 * Handles ADM callbacks for this app. A new registration id is reported, together with the stored
 * logged-in user id, to the edge editor web service, and incoming messages have their extras
 * passed to NotificationUtil. Unregistration does nothing, and a registration error only reads a
 * preference.
 */
package com.mirevio.edge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.utils.NotificationUtil;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;

public class KindleService extends ADMMessageHandlerBase {
  public KindleService() {
    super(KindleService.class.getName());
  }

  public KindleService(final String className) {
    super(className);
  }

  @Override
  protected void onRegistered(final String newRegistrationId) {
    final SharedPreferences settings = getApplicationContext()
        .getSharedPreferences("EdgeAdminPreferences", MODE_PRIVATE);
    // Without the preferences there is no user id to send, so registration is not reported.
    if (settings == null) {
      return;
    }

    // When no user has logged in, -1 is sent with the registration.
    final int userId = settings.getInt("LoggedInUserId", -1);
    try {
      final MCEdgeEditorService service = new MCEdgeEditorService();
      // CompanionUtils.USE_PROD selects the production or development WSDL endpoint.
      final String edgeUrl = CompanionUtils.USE_PROD ?
              "https://api.loansvc.example/EdgeEditorService/EdgeService.svc?wsdl" :
              "https://dev.loansvc.example/edgeEditorservice/edgeservice.svc?wsdl";
      service.setUrl(edgeUrl);
      final boolean success = service
          .registerMobileDevice(userId, newRegistrationId, 3);
      Log.d("ADM: register()-token", newRegistrationId);
      Log.d("register()", Boolean.toString(success));
    }
    catch (final Exception ex) {
      Log.i("ADM Registration Error", String.valueOf(ex.getMessage()), ex);
    }
  }

  @Override
  protected void onUnregistered(final String registrationId) {
  }

  @Override
  protected void onRegistrationError(final String error) {
    final SharedPreferences settings = getApplicationContext()
        .getSharedPreferences("EdgeAdminPreferences", MODE_PRIVATE);
    if (settings == null) {
      return;
    }
    settings.getInt("USERID", -1);
  }

  @Override
  protected void onMessage(final Intent intent) {
    // Messages with no extras are ignored.
    if (intent != null && intent.getExtras() != null) {
      final Bundle b = intent.getExtras();
      final NotificationUtil n = new NotificationUtil();
      n.handleMessage(b, this);
    }
  }
}
