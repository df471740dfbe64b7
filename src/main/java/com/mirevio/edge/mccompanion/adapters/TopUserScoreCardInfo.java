package com.mirevio.edge.mccompanion.adapters;

/**
 * One user row of the score card's top users list. The counts arrive already as text.
 */
public class TopUserScoreCardInfo
{
	public String userName;
	public String branchName;
	public String clientAnalysisCount;
	public String partnerAnalysisCount;
	public String alertCount;
	
	public TopUserScoreCardInfo(String userName, String branchName, String clientAnalysisCount, String partnerAnalysisCount, String alertCount) {
		
		this.userName = userName;
		this.branchName = branchName;
		this.clientAnalysisCount = clientAnalysisCount;
		this.partnerAnalysisCount = partnerAnalysisCount;
		this.alertCount = alertCount;
	}
	
	public String getUserName()
	{
		return userName;
	}
	public String getBranchName()
	{
		return branchName;
	}
	public String getClientAnalysisCount()
	{
		return clientAnalysisCount;
	}
	public String getPartnerAnalysisCount()
	{
		return partnerAnalysisCount;
	}
	public String getAlertCount()
	{
		return alertCount;
	}
}
