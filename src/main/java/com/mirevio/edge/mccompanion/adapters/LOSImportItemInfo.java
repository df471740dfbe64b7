/*
 * Plain holder for one loan found for import: its number, name, borrower first and last name, and
 * folder, all public and also exposed through getters.
 */
package com.mirevio.edge.mccompanion.adapters;

public class LOSImportItemInfo
{
	public String loanNumber;
	public String loanName;
	public String borroweFirstName;
	public String borroweLastName;
	public String loanFolder;
	
	/**
	 * Stores the five strings exactly as given, with no null or empty checks.
	 */
	public LOSImportItemInfo(String loanNumber, String loanName, String borroweFirstName, String borroweLastName, String loanFolder) {
		
		this.loanNumber = loanNumber;
		this.loanName = loanName;
		this.borroweFirstName = borroweFirstName;
		this.borroweLastName = borroweLastName;
		this.loanFolder = loanFolder;
	}
	
	
	public String getLoanNumber()
	{
		return loanNumber;
	}
	public String getLoanName()
	{
		return loanName;
	}
	public String getBorroweFirstName()
	{
		return borroweFirstName;
	}
	public String getBorroweLastName()
	{
		return borroweLastName;
	}
	public String getLoanFolder()
	{
		return loanFolder;
	}
}
