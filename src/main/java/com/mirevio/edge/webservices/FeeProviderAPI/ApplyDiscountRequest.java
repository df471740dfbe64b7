/*
 * Holds a discount request and turns it into JSON: the caller fills every field through
 * setApplyDiscountRequest, then getJsonString serializes them with Gson.
 */
package com.mirevio.edge.webservices.FeeProviderAPI;

import com.google.gson.Gson;

import java.util.List;

public class ApplyDiscountRequest {
    public int AnalysisId;
    public List<DiscountQuestion> DiscountQuestions;
    public int DiscountType;
    public int FeeProviderType;
    public int OrganizationId;
    public String SmartGFEId;
    public String UserId;

    public void setApplyDiscountRequest(int analysisId, List<DiscountQuestion> discountQuestions, int discountType,
                                        int feeProviderType, int organizationId, String smartGFEId, String userId) {
        AnalysisId = analysisId;
        DiscountQuestions = discountQuestions;
        DiscountType = discountType;
        FeeProviderType = feeProviderType;
        OrganizationId = organizationId;
        SmartGFEId = smartGFEId;
        UserId = userId;
    }

    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the payload; null
     * strings are left out, while ints are written even when 0.
     */
    public String getJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
