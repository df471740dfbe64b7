package com.mirevio.edge.webservices.MCEdgeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mirevio.edge.BackendStandIn;
import com.mirevio.edge.Jobs;
import com.mirevio.edge.utils.DataUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A client read from the editor service's SOAP reply into the DTOs and Vectors, saved as JSON by DataUtils the way the
 * editor's save does (updateClientSync → saveClientAnalysisJson), and read back over SOAP.
 */
@RunWith(RobolectricTestRunner.class)
public class VectorSoapJsonTest {

    @ClassRule
    public static final BackendStandIn BACKEND = new BackendStandIn();

    @Test
    public void clientFromSoapReplyIsSavedAsJsonAndReloaded() throws Exception {
        Jobs.signIn();
        Client client = DataUtils.getClientAnalysis(4001);
        VectorLoanProduct products = client.contact.analysis.loanProducts;
        assertEquals("Seattle", client.contact.contactAddress.City);

        client.contact.contactAddress.City = "Tacoma";
        products.get(products.size() - 1).productName = "Renamed product";
        assertNotNull(DataUtils.updateClientSync(client));

        Client reloaded = DataUtils.getClientAnalysis(4001);
        assertEquals("Tacoma", reloaded.contact.contactAddress.City);
        assertEquals(products.size(), reloaded.contact.analysis.loanProducts.size());
        assertEquals("Renamed product", reloaded.contact.analysis.loanProducts.lastElement().productName);
    }
}
