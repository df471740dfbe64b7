/*
 * Parses a report flag string into analysis, client, report and contact parts, or keeps it whole
 * as a GUID. The constructor picks one path with a digits-and-dashes pattern. For numeric input it
 * splits on dashes, fills the public fields and asks DataUtils.getReportGUID for a GUID.
 * setReportInfo later overwrites the numeric fields, and getReportName rebuilds the dashed form
 * from them.
 */
package com.mirevio.edge.webservices.report;

import com.mirevio.edge.utils.DataUtils;

public class ReportFlags {
    private String unfiltered;
    public String analysisId;
    public int clientId;
    public int reportId;
    public String contactId;
    public String guidStr = null;
    public boolean recordVideo = false;

    public ReportFlags(String flags){
        unfiltered = flags;
        String[] parts = flags.split("-");
        analysisId = "";
        clientId = 0;
        reportId = 0;
        // String.matches tests the whole string, so the input may hold only digits and dashes,
        // optionally ending in one character from [v|V], which admits v, V or a pipe; "abc" goes
        // to the else branch.
        if (flags.matches("^[0-9-]+") || flags.matches("^[0-9-]+[v|V]")) {

            guidStr = null;

            for (int i = 0; i < parts.length; i++) {
                switch (i) {
                    case 0:
                        analysisId = parts[0];
                        break;
                    case 1:
                        clientId = Integer.valueOf(parts[1]);
                        break;
                    case 2:
                        reportId = Integer.valueOf(parts[2]);
                        break;
                    case 3:
                        contactId = parts[3];
                        break;
                    case 4:
                        // Only a fifth segment is checked, so "12-3-4-5-v" sets recordVideo, while
                        // "12-3-4-5v" leaves it false and stores "5v" as contactId.
                        recordVideo = parts[4].contains("V") || parts[4].contains("v");
                        break;
                }
            }
            // Throws NumberFormatException when the first segment is empty or not plain digits, as
            // with "-3" or "12v".
            int numericAnalysisId = Integer.parseInt(analysisId);

            String reportGUID = DataUtils.getReportGUID(clientId, reportId, numericAnalysisId);
            if (reportGUID != null && reportGUID.length() > 0) {
                guidStr = reportGUID;
                if (guidStr.equals("72561711-599B-4420-AF4A-5F4F750CC9B7")) {
                    guidStr = "C29E6F16-297F-4FDA-8C29-516457154467";
                }
            }
        } else {
            guidStr = flags;
        }
    }
    public String toString() {
        return unfiltered;
    }
    public void setReportInfo(String reportInfo) {
        if (reportInfo != null && !reportInfo.isEmpty()) {
            String[] parts = reportInfo.split("-");
            // contactId, guidStr and recordVideo keep their old values, so input with fewer than
            // four segments leaves the earlier contactId in place.
            analysisId = "";
            clientId = 0;
            reportId = 0;

            for (int i = 0; i < parts.length; i++) {
                switch (i) {
                    case 0:
                        analysisId = parts[0];
                        break;
                    case 1:
                        clientId = Integer.valueOf(parts[1]);
                        break;
                    case 2:
                        reportId = Integer.valueOf(parts[2]);
                        break;
                    case 3:
                        contactId = parts[3];
                        break;
                }
            }
        }
    }
    public String getReportName(){
        return analysisId + "-" + clientId + "-" + reportId + "-" + contactId;
    }

    public boolean isGUID(){
        boolean isGUID = false;
        if (!unfiltered.matches("^[0-9-]+") && !unfiltered.matches("^[0-9-]+[v|V]")) {
            isGUID = true;
        }
        return isGUID;
    }

    public int getAnalysisId() {
        return Integer.valueOf(analysisId);
    }

    public String getReportGUID() {
        return guidStr;
    }
}
