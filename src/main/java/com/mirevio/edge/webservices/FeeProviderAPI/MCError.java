/*
 * An error entry: a code and a message, both strings.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class MCError {
    public String Code;
    public String Message;
}
