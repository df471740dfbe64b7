package com.mirevio.edge.webservices.MCEdgeService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.StringReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A SOAP reply read into the DTOs and Vectors, then written to JSON and read back the way DataUtils'
 * saveClientAnalysisJson / updateClient do it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VectorSoapJsonTest {

    private static SoapObject reply(String result) throws Exception {
        XmlPullParser parser = new KXmlParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
                + "<getClientResponse xmlns=\"http://tempuri.org/\"><getClientResult>" + result
                + "</getClientResult></getClientResponse></s:Body></s:Envelope>"));
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.parse(parser);
        return (SoapObject) envelope.getResponse();
    }

    @Test
    public void clientFromSoapReplyIsSavedAndReloadedAsJson() throws Exception {
        Client client = new Client(reply("<clientId>7</clientId><contact><contactId>3</contactId>"
                + "<firstName>Ann</firstName><shared>true</shared>"
                + "<contactAddress><AddressId>5</AddressId><City>Reno</City><Zip>89501</Zip></contactAddress>"
                + "<analysis><analysisId>11</analysisId><loanProducts>"
                + "<LoanProduct><productName>30 Fixed</productName></LoanProduct>"
                + "<LoanProduct><productName>5/1 ARM</productName></LoanProduct></loanProducts>"
                + "<property><propertyImages><PropertyImage><image>AQID/w==</image></PropertyImage></propertyImages>"
                + "</property></analysis></contact>"));

        assertEquals("Reno", client.contact.contactAddress.City);
        assertTrue(client.contact.shared);
        VectorLoanProduct products = client.contact.analysis.loanProducts;
        assertEquals(2, products.size());
        assertEquals("5/1 ARM", products.get(1).productName);
        VectorByte image = client.contact.analysis.property.propertyImages.get(0).image;
        assertArrayEquals(new byte[] {1, 2, 3, -1}, image.toBytes());
        assertEquals("AQID/w==", image.toString());

        // saveClientAnalysisJson: plain ObjectMapper, then innerText/propertyCount are stripped by path.
        JSONObject json = new JSONObject(new ObjectMapper().writeValueAsString(client));
        JSONObject contact = json.getJSONObject("contact");
        assertTrue(contact.has("innerText") && contact.has("propertyCount"));
        assertEquals("89501", contact.getJSONObject("contactAddress").getString("Zip"));
        JSONArray jsonProducts = contact.getJSONObject("analysis").getJSONArray("loanProducts");
        assertEquals("30 Fixed", jsonProducts.getJSONObject(0).getString("productName"));

        // updateClient reads the service's answer back with fields only.
        ObjectMapper reader = new ObjectMapper();
        reader.setVisibilityChecker(reader.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
        reader.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        Client saved = reader.readValue(json.toString(), Client.class);
        assertEquals(5, saved.contact.contactAddress.AddressId);
        assertEquals("5/1 ARM", saved.contact.analysis.loanProducts.get(1).productName);
        assertArrayEquals(image.toBytes(), saved.contact.analysis.property.propertyImages.get(0).image.toBytes());
    }
}
