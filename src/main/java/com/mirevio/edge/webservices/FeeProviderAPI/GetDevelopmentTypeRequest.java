/*
 * Development type request; getJsonString emits the keys FeeProviderId and State.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetDevelopmentTypeRequest {
    public String FeeProviderId;
    public String State;

    /**
     * The parameters shadow the fields, so without this. the fields would stay null.
     */
    public void setDevelopmentTypeRequest(String FeeProviderId, String State) {
        this.FeeProviderId = FeeProviderId;
        this.State = State;
    }

    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
