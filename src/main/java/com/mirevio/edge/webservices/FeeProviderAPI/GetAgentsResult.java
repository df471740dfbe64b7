/*
 * Agent lookup reply: the agent list plus status, message and transaction id.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import java.util.List;

public class GetAgentsResult {
    public List<ArrayOfAgent> AgentList;
    public String Message;
    public String Status;
    public String TransactionId;
}
