/*
 * Holds one user's name, branch name and three integer counts, with no logic.
 */
package com.mirevio.edge.webservices.report;

public class ScoreCardUsers {
    public String Name;
    public String BranchName;
    public int ClientAnalysis;
    public int PartnerAnalysis;
    public int Alert;
}
