package com.mirevio.edge.webservices.MCEdgeService;

/**
 * One entry of the analysis report GUID list, read from JSON: the GUID of a report type.
 */
public class ArrayOfAnalysisReportGuid {
	public int ReportType;
	public String ReportGUID;

	public ArrayOfAnalysisReportGuid() {
	}
}
