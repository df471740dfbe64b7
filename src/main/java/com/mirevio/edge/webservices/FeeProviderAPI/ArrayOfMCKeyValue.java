/*
 * Wraps a list of MCKeyValue pairs under a field of the same name.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class ArrayOfMCKeyValue {
    public List<MCKeyValue> MCKeyValue;
}
