/*
 * Wraps a key/value list; the single constructor takes that list as given.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class GetTransactionTypeListResult {
    public List<MCKeyValue> result;

    public GetTransactionTypeListResult(List<MCKeyValue> data) {
        this.result = data;
    }
}
