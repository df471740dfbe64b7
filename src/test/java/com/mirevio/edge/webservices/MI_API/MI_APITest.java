package com.mirevio.edge.webservices.MI_API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import org.w3c.dom.Element;

/** MI_API against a local SOAP responder: request on the wire, reply decoded, fault reported. */
public class MI_APITest {
    private static final String NS = "http://com.mirevio.MI_API";
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private HttpServer server;
    private int replyStatus;
    private String replyBody;
    private String soapAction;
    private byte[] requestBody;
    private final List<Exception> reported = new ArrayList<>();
    private String oldUrl;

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
        oldUrl = MI_API.url;
    }

    @After
    public void tearDown() {
        server.stop(0);
        MI_API.url = oldUrl;
    }

    private MI_API api() {
        return new MI_API(new IWsdl2CodeEvents() {
            public void Wsdl2CodeStartedRequest() { }
            public void Wsdl2CodeFinished(String methodName, Object data) { }
            public void Wsdl2CodeFinishedWithException(Exception ex) { reported.add(ex); }
            public void Wsdl2CodeEndedRequest() { }
        }, "http://127.0.0.1:" + server.getAddress().getPort() + "/MIProviderAPI/MI_API.svc");
    }

    private static MI_Request request() {
        MI_Request request = new MI_Request();
        request.AnalysisId = 42;
        request.LTV = 95.5;
        request.CountyName = "Orange";
        return request;
    }

    private static String text(Element parent, String name) {
        return parent.getElementsByTagNameNS(NS, name).item(0).getTextContent();
    }

    @Test
    public void getRatesSendsTheRequestAndDecodesTheQuote() throws Exception {
        replyStatus = 200;
        replyBody = "<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><GetRatesResponse xmlns=\"" + NS + "\">"
                + "<GetRatesResult><StatusCode>OK</StatusCode><RateQuoteID>Q-17</RateQuoteID>"
                + "<Rate><MIAmount>120.5</MIAmount><MIRatePercent>0.41</MIRatePercent>"
                + "<MITotalAmount>1446</MITotalAmount><PDF_Link>https://quotes.example/Q-17.pdf</PDF_Link></Rate>"
                + "</GetRatesResult></GetRatesResponse></s:Body></s:Envelope>";

        MI_Result result = api().GetRates(request());

        assertEquals("\"" + NS + "/IMI_API/GetRates\"", soapAction);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(requestBody))
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element op = (Element) body.getElementsByTagNameNS(NS, "GetRates").item(0);
        Element miRequest = (Element) op.getElementsByTagNameNS(NS, "MiRequest").item(0);
        assertEquals("42", text(miRequest, "AnalysisId"));
        assertEquals("95.5", text(miRequest, "LTV"));
        assertEquals("Orange", text(miRequest, "CountyName"));

        assertEquals("OK", result.StatusCode);
        assertEquals("Q-17", result.RateQuoteID);
        assertEquals(0.41, result.Rate.MIRatePercent, 1e-9);
        assertEquals(1446, result.Rate.MITotalAmount, 1e-9);
        assertEquals("https://quotes.example/Q-17.pdf", result.Rate.PDF_Link);
        assertEquals(0, reported.size());
    }

    @Test
    public void getRatesFaultGoesToTheHandlerAndReturnsNull() {
        replyStatus = 500;
        replyBody = "<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body><s:Fault><faultcode>s:Server</faultcode>"
                + "<faultstring xml:lang=\"en-US\">No MI provider for this state</faultstring></s:Fault></s:Body></s:Envelope>";

        assertNull(api().GetRates(request()));

        assertEquals(1, reported.size());
        assertEquals("No MI provider for this state", reported.get(0).getMessage());
    }
}
