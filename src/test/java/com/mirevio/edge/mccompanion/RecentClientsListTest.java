package com.mirevio.edge.mccompanion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirevio.edge.R;
import com.mirevio.edge.mccompanion.editor.ReportEditorActivity;
import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.report.Report;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recent-clients list of AdminViewerActivity shows the clients the service returns,
 * and "Edit Client" on a tapped row opens the report editor on that row's analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentClientsListTest {

    private HttpServer server;
    private String oldUrl;

    private static String reply(String op, String result) {
        return "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + op + "Response xmlns=\"EdgeMobileService.IEdgeService\"><"
                + op + "Result>" + result + "</" + op + "Result></" + op + "Response></s:Body></s:Envelope>";
    }

    private static String client(int analysisId, String first, String last, String updated) {
        return "<RecentClient><firstName>" + first + "</firstName><lastName>" + last + "</lastName><lastUpdated>" + updated
                + "</lastUpdated><LastAnalysisId>" + analysisId + "</LastAnalysisId><contactId>" + (analysisId + 1000)
                + "</contactId><isRenter>false</isRenter><isClosed>false</isClosed></RecentClient>";
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            exchange.getRequestBody().readAllBytes();
            String body;
            if (action.contains("/getRecentClients")) {
                body = reply("getRecentClients", client(501, "Ann", "Lee", "01/02/2024") + client(502, "Bob", "Ray", "03/04/2024"));
            } else if (action.contains("/saveAnalysisSession")) {
                body = reply("saveAnalysisSession", "<AnalysisSessionId>7</AnalysisSessionId>");
            } else if (action.contains("/getPartnerAnalysis")) {
                body = reply("getPartnerAnalysis", "<contact><analysis><property/></analysis></contact>");
            } else {
                body = reply(action.substring(action.lastIndexOf('/') + 1, action.length() - 1), "");
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldUrl = MCEdgeEditorService.url;
        MCEdgeEditorService.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/EdgeService.svc";

        // The automated and template counts are known, and a report is cached, so the screen
        // asks the service only for the recent clients.
        DataUtils.isViewedCnt = 0;
        DataUtils.isStrategyTemplateCnt = 0;
        DataUtils.tempReport = new Report("{}", null, "", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
        MCEdgeEditorService.url = oldUrl;
        DataUtils.tempReport = null;
        DataUtils.isViewedCnt = -1;
        DataUtils.isStrategyTemplateCnt = -1;
    }

    @Test
    public void listsRecentClientsAndEditsTheTappedOne() throws Exception {
        Intent intent = new Intent().putExtra(AdminViewerActivity.ARGS_MODE, 1);
        AdminViewerActivity activity = Robolectric.buildActivity(AdminViewerActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.recent_view_list);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(1);
        assertEquals("Bob Ray", ((TextView) row.findViewById(R.id.recent_full_name)).getText().toString());
        assertEquals("03/04/2024", ((TextView) row.findViewById(R.id.recent_date_modified)).getText().toString());

        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.edit_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportEditorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(502, started.getIntExtra("KeyAnalysisId", -1));
        assertEquals(true, started.getBooleanExtra("KeyIsClient", false));
    }
}
