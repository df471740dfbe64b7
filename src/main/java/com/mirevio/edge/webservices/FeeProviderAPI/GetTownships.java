/*
 * Township lookup request; setTownships fills all four fields before getJsonString serializes
 * them.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetTownships {
    public String FeeProviderId;
    public String state;
    public String county;
    public String transactionid;

    public void setTownships(String FeeProviderId, String state, String county, String transactionid) {
        this.FeeProviderId = FeeProviderId;
        this.state = state;
        this.county = county;
        this.transactionid = transactionid;
    }

    /**
     * Keys mix cases as the fields do: FeeProviderId, state, county and transactionid.
     */
    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
