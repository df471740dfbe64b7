package com.mirevio.edge.webservices.report;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.json.JSONObject;

/**
 * This class is used to read and store Complete Report details.
 *
 */
public class Report {

    public EdgeReport edgeReport;
    public ReportFlags reportFlags;
    public String shortUrl;
    public boolean isDev = false;
    public boolean isEdgeNotificationSent = false;
    private String reportJson;
    private String analysisName;

    public Report(String json, ReportFlags flags, String url, boolean isDev) throws IOException {
        this.reportFlags = flags;
        this.shortUrl = url;
        this.isDev = isDev;

        // This runs first, so malformed JSON throws IOException out of the constructor; the catch
        // below only covers the JSONObject lookups.
        readReportFromJson(json);

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);

            // AnalysisName falls back to a single space when missing, so the ReportId lookup
            // still runs.
            analysisName = jsonObj.optString("AnalysisName", " ");
            if (flags.analysisId == null || flags.analysisId.isEmpty()) {
                reportFlags.setReportInfo(jsonObj.getString("ReportId"));
            }
        } catch (Exception ex) {
            // The fallback is a single space, not null or empty.
            analysisName = " ";
        }
    }

    public boolean isDemoURL() {
        if (shortUrl == null || shortUrl.isEmpty()) {
            return false;
        }
        return shortUrl.toLowerCase().contains("16e1us");
    }

    public int getAnalysisId(){
        // Throws NumberFormatException when analysisId is null, empty or not numeric.
        return Integer.valueOf(reportFlags.analysisId);
    }

    @Override
    public String toString(){
        return this.reportJson;
    }

    private void readReportFromJson(String json) throws IOException {
        reportJson = json;

        ObjectMapper objectMapper = new ObjectMapper();
        // Fields of any visibility are bound directly and getters, setters and creators are
        // ignored, so JSON keys must match EdgeReport field names.
        objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
        // Unknown JSON keys are skipped instead of failing the read.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        edgeReport = objectMapper.readValue(reportJson, EdgeReport.class);
    }

    /**
     * It returns the report type based on reportId.
     *
     * @return 1 if SBD, 2 if RVO, 3 if OHF, any other value is TCA
     */
    public int getReportType() {
        return reportFlags.reportId;
    }

    /**
     * It returns the report name based on
     * reportId of reportFlags.
     *
     * @return SBD,RVO,OHF and TCA
     */
    public String getReportTypeAsString() {
        if(getReportType() == 1){
            return "SBD";
        }else if(getReportType() == 2){
            return "RVO";
        }else if(getReportType() == 3){
            return "OHF";
        }
        return "TCA";
    }

    public String getAnalysisName() {
        return analysisName;
    }
}
