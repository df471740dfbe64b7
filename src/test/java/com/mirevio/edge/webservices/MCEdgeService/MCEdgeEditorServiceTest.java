package com.mirevio.edge.webservices.MCEdgeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirevio.edge.utils.DataUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MCEdgeEditorServiceTest {

    private static final String ENV_START = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>";
    private static final String ENV_END = "</s:Body></s:Envelope>";

    private HttpServer server;
    private int replyStatus;
    private String replyBody;
    private String soapAction;
    private byte[] requestBody;
    private final List<Exception> reported = new ArrayList<>();
    private String oldUrl;
    private String oldKey;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            requestBody = exchange.getRequestBody().readAllBytes();
            byte[] out = replyBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(replyStatus, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        oldUrl = MCEdgeEditorService.url;
        oldKey = DataUtils.sessionKey;
    }

    @After
    public void tearDown() {
        server.stop(0);
        MCEdgeEditorService.url = oldUrl;
        DataUtils.sessionKey = oldKey;
    }

    private MCEdgeEditorService service() {
        MCEdgeEditorService svc = new MCEdgeEditorService();
        svc.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/EdgeEditorService/EdgeService.svc");
        svc.eventHandler = new IWsdl2CodeEvents() {
            public void Wsdl2CodeStartedRequest() { }
            public void Wsdl2CodeFinished(String methodName, Object data) { }
            public void Wsdl2CodeEndedRequest() { }
            public void Wsdl2CodeFinishedWithException(Exception exception) { reported.add(exception); }
        };
        return svc;
    }

    @Test
    public void soapFaultGivesCallerNullAndFalse() {
        replyStatus = 500;
        replyBody = ENV_START + "<s:Fault><faultcode>s:Client</faultcode><faultstring>Invalid session</faultstring></s:Fault>" + ENV_END;
        MCEdgeEditorService svc = service();

        assertNull(svc.getUserReportSetting(7, 3));
        assertFalse(svc.LoginWithCode(5, "", "device-1"));
        assertEquals(2, reported.size());
    }

    @Test
    public void userReportSettingIsSentWithHeaderAndParsed() throws Exception {
        DataUtils.sessionKey = "key-123";
        replyStatus = 200;
        replyBody = ENV_START + "<getUserReportSettingResponse xmlns=\"EdgeMobileService.IEdgeService\">"
                + "<getUserReportSettingResult xmlns:a=\"http://schemas.datacontract.org/2004/07/Edge\">"
                + "<a:analysisId>7</a:analysisId><a:reportType>3</a:reportType><a:shortLink>https://short.example/v1</a:shortLink>"
                + "<a:repeatVideo>true</a:repeatVideo><a:mediaAttached>false</a:mediaAttached>"
                + "</getUserReportSettingResult></getUserReportSettingResponse>" + ENV_END;

        UserReportSetting setting = service().getUserReportSetting(7, 3);

        assertTrue(reported.isEmpty());
        assertNotNull(setting);
        assertEquals(7, setting.analysisId);
        assertEquals(3, setting.reportType);
        assertEquals("https://short.example/v1", setting.shortLink);
        assertTrue(setting.repeatVideo);

        assertEquals("EdgeMobileService.IEdgeService/IEdgeService/getUserReportSetting", soapAction.replace("\"", ""));
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(requestBody));
        Element header = (Element) doc.getElementsByTagNameNS("*", "EdgeHeader").item(0);
        assertEquals("EdgeMobileService.IEdgeService", header.getNamespaceURI());
        assertEquals("Header", header.getParentNode().getLocalName());
        assertEquals("mcKey", text(header, "UserName"));
        assertEquals("key-123", text(header, "Password"));
        Element op = (Element) doc.getElementsByTagNameNS("*", "getUserReportSetting").item(0);
        assertEquals("EdgeMobileService.IEdgeService", op.getNamespaceURI());
        assertEquals("7", text(op, "analysisId"));
        assertEquals("3", text(op, "reportType"));
    }

    private static String text(Element parent, String name) {
        return parent.getElementsByTagNameNS("*", name).item(0).getTextContent();
    }
}
