package com.mirevio.edge.utils;
import android.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.User;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.UserSetting;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorUserReportDefault;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that prepare service payloads, either by URL-encoding report text or by building
 * the saveClientAnalysis request.
 */
public class DataUtils {

    /**
     * URL-encodes, in place, each non-empty text field of every report default. Not idempotent: "a
     * b&c" becomes "a+b%26c", and a second call turns that into "a%2Bb%2526c", so call it once per
     * object.
     */
    private static void convertToUTF1(UserInfo data)
    {
        // data.userSetting and its reportDefaults must be non-null, otherwise a
        // NullPointerException escapes, since only UnsupportedEncodingException is caught.
        VectorUserReportDefault vecUserReportDefault =  data.userSetting.reportDefaults;
        User user =  data.user;
        UserSetting userSetting = data.userSetting;
        try {
            for (UserReportDefault urd : vecUserReportDefault) {

                if (urd.longTermSideBar != null) {
                    // Null and empty fields are left untouched. Encoding "" would give "" anyway,
                    // so the length check only saves work.
                    if (urd.longTermSideBar.length() > 0)
                        urd.longTermSideBar = URLEncoder.encode(urd.longTermSideBar, "UTF-8");
                }

                if (urd.midTermSideBar != null) {
                    if (urd.midTermSideBar.length() > 0)
                        urd.midTermSideBar = URLEncoder.encode(urd.midTermSideBar, "UTF-8");
                }

                if (urd.summarySideBar != null) {
                    if (urd.summarySideBar.length() > 0)
                        urd.summarySideBar = URLEncoder.encode(urd.summarySideBar, "UTF-8");
                }

                if (urd.disclaimer != null) {
                    if (urd.disclaimer.length() > 0)
                        urd.disclaimer = URLEncoder.encode(urd.disclaimer, "UTF-8");
                }

                if (urd.extDisclaimer != null)
                    if (urd.extDisclaimer.length() > 0)
                        urd.extDisclaimer = URLEncoder.encode(urd.extDisclaimer, "UTF-8");

                if (urd.additionalNotes != null)
                    if (urd.additionalNotes.length() > 0)
                        urd.additionalNotes = URLEncoder.encode(urd.additionalNotes, "UTF-8");

                if (urd.welcomeMsg != null)
                    if (urd.welcomeMsg.length() > 0)
                        urd.welcomeMsg = URLEncoder.encode(urd.welcomeMsg, "UTF-8");

                // The _sp fields get the same treatment as their plain counterparts.
                if (urd.disclaimer_sp != null) {
                    if (urd.disclaimer_sp.length() > 0)
                        urd.disclaimer_sp = URLEncoder.encode(urd.disclaimer_sp, "UTF-8");
                }

                if (urd.extDisclaimer_sp != null)
                    if (urd.extDisclaimer_sp.length() > 0)
                        urd.extDisclaimer_sp = URLEncoder.encode(urd.extDisclaimer_sp, "UTF-8");

                if (urd.additionalNotes_sp != null)
                    if (urd.additionalNotes_sp.length() > 0)
                        urd.additionalNotes_sp = URLEncoder.encode(urd.additionalNotes_sp, "UTF-8");

                if (urd.welcomeMsg_sp != null)
                    if (urd.welcomeMsg_sp.length() > 0)
                        urd.welcomeMsg_sp = URLEncoder.encode(urd.welcomeMsg_sp, "UTF-8");

            }
        }catch (UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this is not expected to run. Wrapping
            // keeps the method free of checked exceptions.
            throw new RuntimeException("convertToUTF failed", e);
        }
    }

    /**
     * Applies the same encoding as convertToUTF1 to the partner contact's analysis reports. The
     * same rule holds: call it once, or the text is encoded twice.
     */
    private static void convertPartnerToUTF(Partner data) {
        // data.contact, its analysis and its reports must all be non-null.
        VectorAnalysisReport vecAnalysisReport = data.contact.analysis.reports;
        try {
            for (AnalysisReport ar : vecAnalysisReport) {

                if (ar.longTermSideBar != null) {
                    if (ar.longTermSideBar.length() > 0)
                        ar.longTermSideBar = URLEncoder.encode(ar.longTermSideBar, "UTF-8");
                }

                if (ar.midTermSideBar != null) {
                    if (ar.midTermSideBar.length() > 0)
                        ar.midTermSideBar = URLEncoder.encode(ar.midTermSideBar, "UTF-8");
                }

                if (ar.summarySideBar != null) {
                    if (ar.summarySideBar.length() > 0)
                        ar.summarySideBar = URLEncoder.encode(ar.summarySideBar, "UTF-8");
                }

                if (ar.disclaimer != null) {
                    if (ar.disclaimer.length() > 0)
                        ar.disclaimer = URLEncoder.encode(ar.disclaimer, "UTF-8");
                }

                if (ar.extDisclaimer != null)
                    if (ar.extDisclaimer.length() > 0)
                        ar.extDisclaimer = URLEncoder.encode(ar.extDisclaimer, "UTF-8");

                if (ar.additionalNotes != null)
                    if (ar.additionalNotes.length() > 0)
                        ar.additionalNotes = URLEncoder.encode(ar.additionalNotes, "UTF-8");

                if (ar.welcomeMsg != null)
                    if (ar.welcomeMsg.length() > 0)
                        ar.welcomeMsg = URLEncoder.encode(ar.welcomeMsg, "UTF-8");

                if (ar.disclaimer_sp != null) {
                    if (ar.disclaimer_sp.length() > 0)
                        ar.disclaimer_sp = URLEncoder.encode(ar.disclaimer_sp, "UTF-8");
                }

                if (ar.extDisclaimer_sp != null)
                    if (ar.extDisclaimer_sp.length() > 0)
                        ar.extDisclaimer_sp = URLEncoder.encode(ar.extDisclaimer_sp, "UTF-8");

                if (ar.additionalNotes_sp != null)
                    if (ar.additionalNotes_sp.length() > 0)
                        ar.additionalNotes_sp = URLEncoder.encode(ar.additionalNotes_sp, "UTF-8");

                if (ar.welcomeMsg_sp != null)
                    if (ar.welcomeMsg_sp.length() > 0)
                        ar.welcomeMsg_sp = URLEncoder.encode(ar.welcomeMsg_sp, "UTF-8");

            }
        }catch (UnsupportedEncodingException e)
        {
            throw new RuntimeException("convertToUTF failed", e);
        }
    }

    /**
     * Serializes the client, strips innerText and propertyCount keys from each known nested
     * object, wraps the result as {"value": ...} and posts it to the saveClientAnalysis endpoint.
     * Returns the post result, or null when serialization, a cast or posting fails.
     */
    public static final String saveClientAnalysisJson(String service, Client data)
    {
        // No separator is inserted, so service must already end with one, as in ".../api/" +
        // "saveClientAnalysis".
        String url    = service + "saveClientAnalysis";

        //Convert the client data to json
        String jsonData = null;
        String retValue = null;
        try {
            ObjectMapper objMapper = new ObjectMapper();
            jsonData = objMapper.writeValueAsString(data);

            jsonData = jsonData.replaceAll("/","\\/");
            jsonData = jsonData.replaceAll("'","'"); //apostrophe

            try {
                // Parsing with org.json lets nested keys be dropped by path. Any get() of a
                // missing key throws JSONException, which abandons all pruning below and leaves
                // jsonData as the unpruned Jackson output, which is still wrapped and posted.
                JSONObject jsonObj = new JSONObject(jsonData);

                //adHocDatas
                jsonObj.remove("innerText");
                // remove() on an absent key is a no-op; only get() throws on a missing key. So
                // every object on the paths below must be present: contact, contactAddress,
                // analysis, property, clientAnalysis, existingFirst, existingSecond, address,
                // propertyFeature and loanProducts.
                jsonObj.remove("propertyCount");

                ((JSONObject) jsonObj.get("contact")).remove("innerText");
                ((JSONObject) jsonObj.get("contact")).remove("propertyCount");

                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("contactAddress")).remove("innerText");
                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("contactAddress")).remove("propertyCount");

                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).remove("innerText");
                ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).remove("propertyCount");

                //property
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).remove("propertyCount");

                //first clientanalysis reverseRequestHelper and armDetails
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).remove("propertyCount");

                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).remove("propertyCount");
                Object obj1 = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail");
                // A default ObjectMapper writes null fields as JSON null, which org.json reads
                // back as JSONObject.NULL, whose toString is "null". This guard skips null, empty
                // string and empty array before the value is cast to JSONObject.
                if (obj1 != null && !obj1.toString().equals("null") && !obj1.equals("") && !obj1.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("armDetail")).remove("propertyCount");
                }
                // Uses the same null, empty and [] guard as armDetail above.
                Object objFirst = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper");
                if (objFirst != null && !objFirst.equals("") && !objFirst.toString().equals("null") && !objFirst.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingFirst")).get("reverseRequestHelper")).remove("propertyCount");
                }

                //second clientanalysis
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).remove("propertyCount");
                // existingSecond is handled like existingFirst and must exist as an object,
                // because it is read without a guard.
                Object obj2 = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail");
                if (obj2 != null && !obj2.toString().equals("null") && !obj2.equals("") && !obj2.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("armDetail")).remove("propertyCount");
                }
                Object objSecond = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper");
                if (objSecond != null && !objSecond.equals("") && !objSecond.toString().equals("null") && !objSecond.toString().equals("[]")) {
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper")).remove("innerText");
                    ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("clientAnalysis")).get("existingSecond")).get("reverseRequestHelper")).remove("propertyCount");
                }

                //address
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("address")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("address")).remove("propertyCount");

                //propertyFeature
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("propertyFeature")).remove("innerText");
                ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("property")).get("propertyFeature")).remove("propertyCount");


                //loanProducts
                JSONArray jsonArr1 = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("loanProducts");

                if (jsonArr1 != null) {
                    int len = jsonArr1.length();
                    // Every loan product must be an object holding a firstTd object. firstTd has
                    // no null guard, unlike secondTd.
                    for (int i = 0; i < len; i++) {
                        ((JSONObject) jsonArr1.get(i)).remove("innerText");
                        ((JSONObject) jsonArr1.get(i)).remove("propertyCount");

                        // Debts per loan product are optional; null, "" or [] skips the loop.
                        Object objDebts = ((JSONObject) jsonArr1.get(i)).get("debts");
                        if (objDebts != null) {
                            if (!(objDebts.toString().equals("null") || objDebts.equals("") || objDebts.toString().equals("[]"))) {
                                JSONArray jsonArr2 = (JSONArray) ((JSONObject) jsonArr1.get(i)).get("debts");

                                if (jsonArr2 != null) {
                                    int debtLen = jsonArr2.length();
                                    for (int j = 0; j < debtLen; j++) {
                                        ((JSONObject) jsonArr2.get(j)).remove("innerText");
                                        ((JSONObject) jsonArr2.get(j)).remove("propertyCount");
                                    }
                                }
                            }
                        }

                        //firstTd
                        ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).remove("innerText");
                        ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).remove("propertyCount");

                        Object obj = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("armDetail");
                        if (obj != null && !obj.toString().equals("null") && !obj.equals("") && !obj.toString().equals("[]")) {
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("armDetail")).remove("innerText");
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("armDetail")).remove("propertyCount");

                            // armAdjustments is read only when firstTd has an armDetail, and each
                            // element must be an object.
                            Object objArmAdjustments = ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("armDetail")).get("armAdjustments");
                            if (objArmAdjustments != null) {
                                if (!(objArmAdjustments.toString().equals("null") || objArmAdjustments.equals("") || objArmAdjustments.toString().equals("[]"))) {
                                    JSONArray jsonArmAdjustArr = (JSONArray) ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("armDetail")).get("armAdjustments");

                                    if (jsonArmAdjustArr != null) {
                                        int armAdjustLen = jsonArmAdjustArr.length();
                                        for (int j = 0; j < armAdjustLen; j++) {
                                            ((JSONObject) jsonArmAdjustArr.get(j)).remove("innerText");
                                            ((JSONObject) jsonArmAdjustArr.get(j)).remove("propertyCount");
                                        }
                                    }
                                }
                            }
                        }

                        Object objFirstReverse = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("reverseRequestHelper");
                        if (objFirstReverse != null && !objFirstReverse.equals("") && !objFirstReverse.toString().equals("null") && !objFirstReverse.toString().equals("[]")) {
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("reverseRequestHelper")).remove("innerText");
                            ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("reverseRequestHelper")).remove("propertyCount");
                        }

                        //secondTd may be null
                        if (((JSONObject) jsonArr1.get(i)).get("secondTd") instanceof JSONObject) {
                            // instanceof rejects JSONObject.NULL, so a JSON-null secondTd is
                            // skipped here.
                            Object objSecondReverse = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("reverseRequestHelper");
                            if (objSecondReverse != null && !objSecondReverse.equals("") && !objSecondReverse.toString().equals("null") && !objSecondReverse.toString().equals("[]")) {
                                ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("reverseRequestHelper")).remove("innerText");
                                ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("reverseRequestHelper")).remove("propertyCount");
                            }
                        }


                        //fee
                        Object objLoanFees = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("loanFees");
                        if (objLoanFees != null) {
                            if (!(objLoanFees.toString().equals("null") || objLoanFees.equals("") || objLoanFees.toString().equals("[]"))) {
                                JSONArray jsonLoanFeeArr = (JSONArray) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("firstTd")).get("loanFees");

                                if (jsonLoanFeeArr != null) {
                                    int loanFeeLen = jsonLoanFeeArr.length();
                                    for (int j = 0; j < loanFeeLen; j++) {
                                        ((JSONObject) jsonLoanFeeArr.get(j)).remove("innerText");
                                        ((JSONObject) jsonLoanFeeArr.get(j)).remove("propertyCount");
                                    }
                                }
                            }
                        }

                        //SecondTd
                        Object objSecondTd = ((JSONObject) jsonArr1.get(i)).get("secondTd");
                        // This pass over secondTd strips its own keys plus those of its armDetail,
                        // armAdjustments and loanFees. Its reverseRequestHelper was handled above.
                        if (objSecondTd != null) {
                            if (!(objSecondTd.toString().equals("null") || objSecondTd.equals("") || objSecondTd.toString().equals("[]"))) {
                                ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).remove("innerText");
                                ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).remove("propertyCount");

                                Object objSecondArm = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("armDetail");
                                if (objSecondArm != null && !objSecondArm.toString().equals("null") && !objSecondArm.equals("") && !objSecondArm.toString().equals("[]")) {
                                    ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("armDetail")).remove("innerText");
                                    ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("armDetail")).remove("propertyCount");

                                    Object objArmAdjustments = ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("armDetail")).get("armAdjustments");
                                    if (objArmAdjustments != null) {
                                        if (!(objArmAdjustments.toString().equals("null") || objArmAdjustments.equals("") || objArmAdjustments.toString().equals("[]"))) {
                                            JSONArray jsonArmAdjustArr = (JSONArray) ((JSONObject) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("armDetail")).get("armAdjustments");

                                            if (jsonArmAdjustArr != null) {
                                                int armAdjustLen = jsonArmAdjustArr.length();
                                                for (int j = 0; j < armAdjustLen; j++) {
                                                    ((JSONObject) jsonArmAdjustArr.get(j)).remove("innerText");
                                                    ((JSONObject) jsonArmAdjustArr.get(j)).remove("propertyCount");
                                                }
                                            }
                                        }
                                    }
                                }

                                //fee
                                Object objLoanSecondFees = ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("loanFees");
                                if (objLoanSecondFees != null) {
                                    if (!(objLoanSecondFees.toString().equals("null") || objLoanSecondFees.equals("") || objLoanSecondFees.toString().equals("[]"))) {
                                        JSONArray jsonLoanSecondFeeArr = (JSONArray) ((JSONObject) ((JSONObject) jsonArr1.get(i)).get("secondTd")).get("loanFees");

                                        if (jsonLoanSecondFeeArr != null) {
                                            int loanSecondFeeLen = jsonLoanSecondFeeArr.length();
                                            for (int j = 0; j < loanSecondFeeLen; j++) {
                                                ((JSONObject) jsonLoanSecondFeeArr.get(j)).remove("innerText");
                                                ((JSONObject) jsonLoanSecondFeeArr.get(j)).remove("propertyCount");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // reports and debts at the analysis level are optional; null, "" or [] is skipped.
                Object objAnalysisReports = ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("reports");
                if (objAnalysisReports != null) {
                    if (!(objAnalysisReports.toString().equals("null") || objAnalysisReports.equals("") || objAnalysisReports.toString().equals("[]"))) {
                        JSONArray jsonArrReport = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("reports");
                        if (jsonArrReport != null) {
                            int jsonArrReportLen = jsonArrReport.length();
                            for (int k = 0; k < jsonArrReportLen; k++) {
                                ((JSONObject) jsonArrReport.get(k)).remove("innerText");
                                ((JSONObject) jsonArrReport.get(k)).remove("propertyCount");
                            }
                        }
                    }
                }

                Object objAnaylsisDebts = ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("debts");
                if (objAnaylsisDebts != null) {
                    if (!(objAnaylsisDebts.toString().equals("null") || objAnaylsisDebts.equals("") || objAnaylsisDebts.toString().equals("[]"))) {
                        JSONArray jsonArrDebts = (JSONArray) ((JSONObject) ((JSONObject) jsonObj.get("contact")).get("analysis")).get("debts");
                        if (jsonArrDebts != null) {
                            int jsonArrDebtsLen = jsonArrDebts.length();
                            for (int l = 0; l < jsonArrDebtsLen; l++) {
                                ((JSONObject) jsonArrDebts.get(l)).remove("innerText");
                                ((JSONObject) jsonArrDebts.get(l)).remove("propertyCount");
                            }
                        }
                    }
                }

                // Reached only when every step above succeeded. It replaces the Jackson output
                // with the pruned tree.
                jsonData = jsonObj.toString();


            } catch (JSONException e) {
                // Only JSONException lands here. Casting a JSON null or an array to JSONObject
                // throws ClassCastException instead, which skips this catch and reaches the outer
                // one, so nothing is posted and null is returned.
                e.printStackTrace();
            }

            // Worked: {"contact":{...}} becomes {"value":{"contact":{...}}}. The wrap happens
            // whether or not pruning succeeded.
            jsonData = "{\"value\":" + jsonData + "}";
            try {
                retValue = postJsonWithKey(url, jsonData);

            } catch (Exception e) {
                // A posting failure is only logged, and retValue stays null.
                try {
                    Log.d("saveClientAnalysisJson", "failed");
                    e.printStackTrace();
                }catch (Exception e1){
                    Log.d("saveClientAnalysisJson", "Error sconverting Client object to json data.");
                }
            }

        }
        catch (Exception e)
        {
            // Reached when serialization or a cast fails. Nothing is posted and null is returned.
            Log.d("saveClientAnalysisJson", "Error sconverting Client object to json data.");
        }

        if (retValue != null) {
            // Reached only after a non-null reply, and assumes at least one loan product. An empty
            // list throws IndexOutOfBoundsException out of this method, since this block is
            // outside every try.
            if (data.contact.analysis.loanProducts.get(0).deleted)
                Log.d("saveClientAnalysisJson", "deleted flag for " + data.contact.analysis.loanProducts.get(0).productName + "is true");
            else
                Log.d("saveClientAnalysisJson", "deleted flag for " + data.contact.analysis.loanProducts.get(0).productName + "is false");
        }


        // Null means the save did not complete, so callers must check for it.
        return retValue;
    }

}
