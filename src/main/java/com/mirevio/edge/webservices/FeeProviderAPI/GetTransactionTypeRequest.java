/*
 * Declares no fields, so getJsonString always yields the empty JSON object {}.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

public class GetTransactionTypeRequest {
    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
