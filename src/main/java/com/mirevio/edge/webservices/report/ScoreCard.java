/*
 * Plain data holder for one organisation's score card: branch user counts, member totals, and Mc
 * and Rw counts split into never, 30, 60, 90 and 90plus buckets, with a second users array for the
 * monthly figures.
 */
package com.mirevio.edge.webservices.report;

public class ScoreCard {
    public int OrganizationId;
    public String OrganizationName;
    public int BranchMCusers;
    public String BranchName;
	public int BranchMCusersMonthly;
	public String BranchNameMonthly;

    public int Members;
    /**
     * Members is still 0 when this initializer runs, so Users always starts as an empty array
     * whatever Members later becomes, and it must be replaced before it can hold entries.
     */
    public ScoreCardUsers[] Users = new ScoreCardUsers[Members];
    public int NewMembers;
    public int McNo;
    public int McUsersNever;
    public int McUsers30;
    public int McUsers60;
    public int McUsers90;
    public int McUsers90plus;

    public int RwNo;
    public int RwUsersNever;
    public int RwUsers30;
    public int RwUsers60;
    public int RwUsers90;
    public int RwUsers90plus;
    public int RwIos;
    public int RwAndroid;

    public int McYes;
    public int RwYes;

	public String ScoreDate;
	public ScoreCardUsers[] UsersMonthly;
}

/*
* "OrganizationId":27,
* "BranchMCUsers":0,
* "Users":null,
* "NewMembers":0,
* "McNo":1,
* "McUsersNever":1,
* "McUsers30":0,
* "McUsers60":0,
* "McUsers90":0,
* "McUsers90plus":0,
* "RwNo":1,
* "RwUsersNever":1,
* "RwUsers30":0,
* "RwUsers60":0,
* "RwUsers90":0,
* "RwUsers90plus":0,
* "RwIos":0,
* "RwAndroid":0,
* "McYes":0,
* "RwYes":0
*
*
* */
