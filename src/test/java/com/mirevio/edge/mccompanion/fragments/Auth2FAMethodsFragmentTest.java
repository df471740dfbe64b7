package com.mirevio.edge.mccompanion.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.AdminLauncherActivity;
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
 * "change notify method" on the code screen opens the method choice, which asks the
 * service to send the code the chosen way and returns to the code screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Auth2FAMethodsFragmentTest {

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
                    + "<SendLoginCodeResponse xmlns=\"EdgeMobileService.IEdgeService\"/></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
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
    }

    @Test
    public void chosenMethodIsSentAndCodeScreenReturns() throws Exception {
        AdminLauncherActivity activity = Robolectric.buildActivity(AdminLauncherActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        Auth2FAFragment codeScreen = new Auth2FAFragment();
        Bundle b = new Bundle();
        b.putString("loginUsername", "lo@lender.example");
        b.putString("loginPassword", "pw");
        b.putString("loginDeviceKey", "device-7");
        b.putInt("loginUserid", 42);
        codeScreen.setArguments(b);
        fm.beginTransaction().replace(R.id.container, codeScreen).commitNow();
        // Set after the login screens' static blocks chose their endpoint.
        MCEdgeEditorService.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/EdgeService.svc";

        activity.findViewById(R.id.change_notify_method1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Auth2FAMethodsFragment methods = (Auth2FAMethodsFragment) fm.findFragmentById(R.id.container);
        methods.getView().findViewById(R.id.rb_2fa_text).performClick();
        methods.getView().findViewById(R.id.btn_send_code).performClick();

        for (int i = 0; i < 200 && fm.findFragmentById(R.id.container) != codeScreen; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, requests.size());
        String request = requests.get(0);
        assertTrue(request, request.contains("/IEdgeService/SendLoginCode"));
        assertTrue(request, request.matches("(?s).*<userId[^>]*>42</userId>.*"));
        assertTrue(request, request.matches("(?s).*<method[^>]*>1</method>.*"));
        assertTrue(request, request.matches("(?s).*<deviceKey[^>]*>device-7</deviceKey>.*"));
        assertSame(codeScreen, fm.findFragmentById(R.id.container));
    }
}
