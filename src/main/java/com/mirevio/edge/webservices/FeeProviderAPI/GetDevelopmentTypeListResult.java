/*
 * Wraps a list of key/value pairs; the no-argument constructor leaves result null.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class GetDevelopmentTypeListResult {
    public List<MCKeyValue> result;

    public GetDevelopmentTypeListResult() {
    }

    public GetDevelopmentTypeListResult(List<MCKeyValue> data) {
        this.result = data;
    }
}
