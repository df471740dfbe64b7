/*
 * One agent entry with client id, office id and name; the fields are public, with a setter for
 * each and a getter only for the name.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

public class ArrayOfAgent {
    public int AgentClientId;
    public String AgentName;
    public int AgentOfficeId;

    public void setAgentClientId(int data) {
        AgentClientId = data;
    }

    public void setAgentName(String data) {
        AgentName = data;
    }

    public void setAgentOfficeId(int data) {
        AgentOfficeId = data;
    }

    public String getAgentName() {
        return AgentName;
    }
}
