package com.mirevio.edge.mccompanion.adapters;

/**
 * Plain row holder for the recent, search and template client/partner lists.
 */
public class ClientPartnerInfo
{
	public int analysisId;
	public int contactId;
	public String fullName;
	public String dateModified;
	public boolean isRenter;
	public boolean isClosed;
	public boolean IsViewed;
	public String applicationName;
	public String searchFirstName;
	public String searchLastName;
	public String searchEmail;
}
