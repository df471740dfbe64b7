/*
 * Agent lookup request: setAgents fills all six fields, then getJsonString serializes them with
 * Gson.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetAgents {
    public String feeProviderId;
    public int feeProviderType;
    public String state;
    public String county;
    public int purpose;
    public String transactionId;

    public void setAgents(String feeProviderId, int feeProviderType, String state, String county, int purpose, String transactionId) {
        this.feeProviderId = feeProviderId;
        this.feeProviderType = feeProviderType;
        this.state = state;
        this.county = county;
        this.purpose = purpose;
        this.transactionId = transactionId;
    }

    /**
     * Keys come straight from the lowercase field names, such as feeProviderId; feeProviderType
     * and purpose are written even when left at 0.
     */
    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
