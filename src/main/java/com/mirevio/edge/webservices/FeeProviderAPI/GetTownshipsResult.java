/*
 * Township reply: name array with status, message, error and session id.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class GetTownshipsResult {
    public String Error;
    public String Message;
    public String SessionId;
    public String Status;
    public String[] TownshipNames;
}
