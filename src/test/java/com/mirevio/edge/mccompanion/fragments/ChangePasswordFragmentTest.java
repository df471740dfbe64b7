package com.mirevio.edge.mccompanion.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 22: a forced password change after login loads the user's info by id, saves it with the new
 * password and never leaves the passwords on the shared user info.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordFragmentTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String oldUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders().getFirst("SOAPAction") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                    + "<getUserInfoResponse xmlns=\"EdgeMobileService.IEdgeService\"><getUserInfoResult>"
                    + "<user><UserId>42</UserId><LoginName>lo@lender.example</LoginName></user>"
                    + "</getUserInfoResult></getUserInfoResponse></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldUrl = MCEdgeEditorService.url;
    }

    @After
    public void tearDown() {
        server.stop(0);
        MCEdgeEditorService.url = oldUrl;
        DataUtils.mUserInfo = null;
    }

    @Test
    public void forcedChangeLoadsUserAndKeepsNoPassword() throws Exception {
        AdminLauncherActivity activity = Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
        MCEdgeEditorService.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/EdgeService.svc";
        DataUtils.mUserInfo = null;
        activity.setUserId(42);
        FragmentManager fm = activity.getSupportFragmentManager();
        ChangePasswordFragment screen = new ChangePasswordFragment();
        Bundle b = new Bundle();
        b.putBoolean("IS_PASSWORD_RESET", true);
        b.putString("OLD_RESET_PASSWORD", "temp-1");
        screen.setArguments(b);
        fm.beginTransaction().replace(R.id.container, screen).commitNow();
        View view = screen.getView();
        assertEquals(View.GONE, view.findViewById(R.id.old_password).getVisibility());

        // Mismatched entries are refused without a call.
        ((EditText) view.findViewById(R.id.new_password)).setText("n3w-pass");
        ((EditText) view.findViewById(R.id.confirm_password)).setText("other");
        view.findViewById(R.id.btn_change_password).performClick();
        assertTrue(view.findViewById(R.id.btn_change_password).isEnabled());

        ((EditText) view.findViewById(R.id.confirm_password)).setText("n3w-pass");
        view.findViewById(R.id.btn_change_password).performClick();
        for (int i = 0; i < 400 && !view.findViewById(R.id.btn_change_password).isEnabled(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).contains("/IEdgeService/getUserInfo"));
        assertTrue(requests.get(0), requests.get(0).matches("(?s).*<userId[^>]*>42</userId>.*"));
        assertEquals(42, DataUtils.mUserInfo.user.UserId);
        assertNull(DataUtils.mUserInfo.user.NewPassword);
    }
}
