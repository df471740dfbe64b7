/*
 * Transaction type request whose JSON keys are the lowercase feeProviderId and state.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetFATransactionTypeRequest {
    public String feeProviderId;
    public String state;

    /**
     * The capitalized parameters differ from the lowercase fields, so this. is optional here.
     */
    public void setFATransactionTypeRequest(String FeeProviderId, String State) {
        this.feeProviderId = FeeProviderId;
        this.state = State;
    }

    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
