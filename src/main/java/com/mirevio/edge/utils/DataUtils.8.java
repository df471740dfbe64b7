package com.mirevio.edge.utils;
import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfAgent;
import com.mirevio.edge.webservices.FeeProviderAPI.GetAgents;
import com.mirevio.edge.webservices.FeeProviderAPI.GetAgentsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeeQuestionsRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeeQuestionsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTownships;
import com.mirevio.edge.webservices.FeeProviderAPI.GetTownshipsResult;
import com.mirevio.edge.webservices.FeeProviderAPI.MCKeyValue;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.PricingAPI.OBProductDetails;
import com.mirevio.edge.webservices.PricingAPI.OBProductResponse;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingResponse;
import com.mirevio.edge.webservices.PricingAPI.VectorOBProduct;
import com.mirevio.edge.webservices.PricingAPI.VectorPricingProduct;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the last fetched pricing, OB product, fee question, township and agent results in static
 * fields shared by every caller. The update methods read these fields, so they must be filled
 * before those methods are called.
 */
public class DataUtils {

    public static ProductPricingResponse pricingProducts = null;
    public static PricingProduct currentPricingProduct = null;

    public static OBProductResponse obProducts = null;
    public static OBProductDetails obProductDetail = null;

    public static GetFeeQuestionsResult ccFeeQnsResult = null;
    public static GetTownshipsResult lsTownshipsResult = null;
    public static GetAgentsResult lsAgentsResult = null;

    /**
     * Copies the selected pricing product onto the first or second loan of loanProduct. It needs
     * pricingProducts and currentPricingProduct to be set, and loanProductItem must be a valid
     * index into pricingProducts.products.
     */
    public static void updateLoanProduct1(LoanProduct loanProduct, String businessUnitState, int loanProductItem, Contact contact, boolean bSecondLoan) {
        Loan loan = null;

        if (loanProduct == null) return;

        if (!bSecondLoan)
            loan = loanProduct.firstTd;
        else
            loan = loanProduct.secondTd;

        VectorPricingProduct lsProduct = DataUtils.pricingProducts.products;

        if(DataUtils.currentPricingProduct.productName != null && DataUtils.currentPricingProduct.productName.length() > 0)
            loanProduct.productName = DataUtils.currentPricingProduct.productName;

        loan.loanType = lsProduct.get(loanProductItem).loanType;

        if (DataUtils.currentPricingProduct != null && DataUtils.currentPricingProduct.armIndex != 0.0) {
            if (loan.loanType == 1 && loan.armDetail == null)
                loan.armDetail = ClientUtil.createNewArmDetail();
            loan.armDetail.armIndex = DataUtils.currentPricingProduct.armIndex;
            loan.armDetail.firstAdjCap = DataUtils.currentPricingProduct.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int)DataUtils.currentPricingProduct.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.currentPricingProduct.lifeCap;
            // For ARMs ensure that lifeCap is valued from the current interest rate
            if (loan.armDetail.lifeCap > 0.0)
                loan.armDetail.lifeCap += loan.interestRate;
            loan.armDetail.periodicAdjCap = DataUtils.currentPricingProduct.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.currentPricingProduct.periodicAdjMonth;
            loan.armDetail.margin = lsProduct.get(loanProductItem).margin;
        }

        loan.term = lsProduct.get(loanProductItem).term;
        loan.interestRate = EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
        loan.upfrontPremiumType = lsProduct.get(loanProductItem).upfrontPremiumType;
        // Only type 1 sets the upfront percent; 0.0175 is 1.75%. Other types keep whatever percent
        // the loan already held.
        if (loan.upfrontPremiumType == 1) loan.upfrontMIPPercent = 0.0175;

        loan.points = DataUtils.currentPricingProduct.points;

        double aprCosts = DataUtils.currentPricingProduct.closingCosts;
        double nonAprCosts = DataUtils.currentPricingProduct.nonAPRClosingCosts;

        // A null or empty fee list gets fresh APR and non-APR summary items. Otherwise only the
        // items with IDs 105 and 106 are overwritten, and every other fee on the loan is left as
        // it is.
        if (loan.loanFees == null || (loan.loanFees != null && loan.loanFees.size() == 0)) {

            if (loan.loanFees == null)
                loan.loanFees = new VectorLoanFeeItem();

            // A zero cost adds no item and leaves closingCosts unchanged. A later call then finds
            // no item 105 to update.
            if (aprCosts != 0) {

                int NoAPRDefaultID = 105;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "APR Fees";
                lsFeeItem.aprFee = true;
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.closingCosts = aprCosts;
            }

            if (nonAprCosts != 0) {

                int NoAPRDefaultID = 106;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "Non-APR Fees";
                lsFeeItem.aprFee = false;
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.nonAPRClosingCosts = nonAprCosts;
            }

        } else {

            // Looks the items up by the same IDs the insert branch uses, so 105 and 106 must stay
            // in step there. If an item is missing, the matching cost total on the loan is not
            // updated either.
            int NoAPRDefaultID = 105;
            LoanFeeItem lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                lsFeeItem.aprFee = true;
                loan.closingCosts = aprCosts;
            }

            NoAPRDefaultID = 106;
            lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                lsFeeItem.aprFee = false;
                loan.nonAPRClosingCosts = nonAprCosts;
            }
        }
        // Runs after the fee items and cost totals are written so it sees the final fee list. The
        // created object is not kept.
        new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        // Writes onto the contact's property address, so contact, analysis, property and address
        // must all be non-null.
        contact.analysis.property.address.State = businessUnitState;
    }

    /**
     * Same steps as updateLoanProduct1, but the source is obProducts and obProductDetail. It also
     * copies the ARM index description.
     */
    public static void updateLoanProduct(LoanProduct loanProduct, String businessUnitState, int loanProductItem, Contact contact, boolean bSecondLoan) {
        Loan loan = null;

        if (loanProduct == null) return;

        if (!bSecondLoan)
            loan = loanProduct.firstTd;
        else
            loan = loanProduct.secondTd;

        VectorOBProduct lsProduct = DataUtils.obProducts.products;

        if(DataUtils.obProductDetail.productName != null && DataUtils.obProductDetail.productName.length() > 0)
            loanProduct.productName = DataUtils.obProductDetail.productName;

        loan.loanType = lsProduct.get(loanProductItem).loanType;

        if (DataUtils.obProductDetail != null && DataUtils.obProductDetail.armIndex != 0.0) {
            if (loan.loanType == 1 && loan.armDetail == null)
                loan.armDetail = ClientUtil.createNewArmDetail();
            loan.armDetail.armIndex = DataUtils.obProductDetail.armIndex;
            loan.armDetail.armIndexSymbol = DataUtils.obProductDetail.armIndexDescription;
            loan.armDetail.firstAdjCap = DataUtils.obProductDetail.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int)DataUtils.obProductDetail.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.obProductDetail.lifeCap;
            // For ARMs ensure that lifeCap is valued from the current interest rate
            if (loan.armDetail.lifeCap > 0.0)
                loan.armDetail.lifeCap += loan.interestRate;
            loan.armDetail.periodicAdjCap = DataUtils.obProductDetail.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.obProductDetail.periodicAdjMonth;
            loan.armDetail.margin = lsProduct.get(loanProductItem).margin;
        }

        // The OB product carries the term as text. A non-numeric value throws
        // NumberFormatException out of this method, after the loan has been partly updated.
        loan.term = Integer.parseInt(lsProduct.get(loanProductItem).amortizationTerm);
        loan.interestRate = EdgeUtils.roundAvoid(lsProduct.get(loanProductItem).rate, 5);
        loan.upfrontPremiumType = lsProduct.get(loanProductItem).upfrontPremiumType;
        if (loan.upfrontPremiumType == 1) loan.upfrontMIPPercent = 0.0175;

        loan.points = DataUtils.obProductDetail.points;

        double aprCosts = DataUtils.obProductDetail.closingCosts;
        double nonAprCosts = DataUtils.obProductDetail.nonAPRClosingCosts;

        // A null or empty fee list gets fresh APR and non-APR summary items. Otherwise only the
        // items with IDs 105 and 106 are overwritten, and other fees stay untouched.
        if (loan.loanFees == null || (loan.loanFees != null && loan.loanFees.size() == 0)) {

            if (loan.loanFees == null)
                loan.loanFees = new VectorLoanFeeItem();

            if (aprCosts != 0) {

                int NoAPRDefaultID = 105;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "APR Fees";
                lsFeeItem.aprFee = true;
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.closingCosts = aprCosts;
            }

            if (nonAprCosts != 0) {

                int NoAPRDefaultID = 106;
                LoanFeeItem lsFeeItem = new LoanFeeItem();

                lsFeeItem.feeItemDefaultId = NoAPRDefaultID;
                lsFeeItem.feeName = "Non-APR Fees";
                lsFeeItem.aprFee = false;
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                loan.loanFees.add(lsFeeItem);
                loan.nonAPRClosingCosts = nonAprCosts;
            }

        } else {

            int NoAPRDefaultID = 105;
            LoanFeeItem lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = aprCosts;
                lsFeeItem.feeTotal = aprCosts;
                lsFeeItem.aprFee = true;
                loan.closingCosts = aprCosts;
            }

            NoAPRDefaultID = 106;
            lsFeeItem = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, NoAPRDefaultID);
            if (lsFeeItem != null) {
                lsFeeItem.feeAmount = nonAprCosts;
                lsFeeItem.feeTotal = nonAprCosts;
                lsFeeItem.aprFee = false;
                loan.nonAPRClosingCosts = nonAprCosts;
            }
        }
        // Runs after the fee items and totals are written so it sees the final fee list. The
        // created object is not kept.
        new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        contact.analysis.property.address.State = businessUnitState;
    }

    /**
     * Returns true only when the service answers "true", ignoring case. Any exception also counts
     * as a viewed survey.
     */
    public static boolean updateSurveyImpressions(final String report, final int userID, final boolean viewMore, boolean bUseDevEnvironment) {

        String result;

        try {

            // The flag passed in chooses between the dev and production endpoints. The fee
            // provider calls below use CompanionUtils.USE_PROD instead.
            String url = bUseDevEnvironment
                    ? "https://svc-dev.loanportal.example/EdgeMobileService/EdgeService.svc/json/"
                    : "https://svc.loanportal.example/edgeMobileService/edgeservice.svc/json/";

            result = getJsonSurveyImpression(url, report, viewMore, userID);

        } catch (Exception e) {

            Log.d("updateSurveyImpressions", "Error updating survey impressions");
            // A failed update is still reported as a viewed survey
            result = "true";
        }

        if (result.equalsIgnoreCase("true")) {
            if(viewMore)
                Log.d("updateSurveyImpressions", "More survey viewed");
            else
                Log.d("updateSurveyImpressions", "Survey page viewed");

            return true;
        }

        return false;
    }

    /**
     * Stores its result in the static lsTownshipsResult. An answer of "[]" clears the field. A
     * reply without GetTownshipsResult, or any exception, leaves the previous value in place.
     */
    public void getTownships(Context ctx, String feeProviderId, String state, String countyName, String transactionId) {

        GetTownships townships;

        townships = new GetTownships();
        townships.setTownships(feeProviderId, state, countyName, transactionId);
        String postQuery = townships.getJsonString();

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            String result = getJsonTownships(url, postQuery);

            if (result != null) {
                if (result.toString().equals("[]")) {

                    lsTownshipsResult = null;
                } else {

                    // Each field is read with get, so a missing key throws. The whole result is
                    // then skipped and the old value is kept.
                    JSONObject object1 = new JSONObject(result).optJSONObject("GetTownshipsResult");
                    if (object1 != null) {

                        lsTownshipsResult = new GetTownshipsResult();
                        lsTownshipsResult.Error = object1.get("Error").toString();
                        lsTownshipsResult.Message = object1.get("Message").toString();
                        lsTownshipsResult.SessionId = object1.get("SessionId").toString();
                        lsTownshipsResult.Status = object1.get("Status").toString();
                        lsTownshipsResult.TownshipNames = convertJSONArray(object1.getJSONArray("TownshipNames"));
                    }
                }
            }
        } catch (Exception e) {

            Log.d("getTownships", "Error getting townships.");

        }
    }

    /**
     * Sends the raw parameters to getJsonAgents1 rather than a JSON body. The result lands in the
     * static lsAgentsResult, with the same "[]" and failure rules as getTownships.
     */
    public void getAgents(String feeProviderId, int feeProviderType, String state, String countyName
            , int purposeType, String transactionId) {

        GetAgents lsAgents;
        lsAgents = new GetAgents();

        lsAgents.setAgents(feeProviderId, feeProviderType, state, countyName, purposeType, transactionId);

        lsAgents.getJsonString();

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";
            String result = getJsonAgents1(url, feeProviderId, feeProviderType, state, countyName, purposeType, transactionId);

            if (result != null) {

                if (result.toString().equals("[]")) {

                    lsAgentsResult = null;
                } else {

                    JSONObject object1 = new JSONObject(result).optJSONObject("GetAgentsResult");
                    if (object1 != null) {

                        lsAgentsResult = new GetAgentsResult();
                        lsAgentsResult.AgentList = convertJSONArray1(object1.getJSONArray("AgentList"));
                        lsAgentsResult.Message = object1.get("Message").toString();
                        lsAgentsResult.Status = object1.get("Status").toString();
                        lsAgentsResult.TransactionId = object1.get("TransactionId").toString();
                    }
                }
            }
        } catch (Exception e) {

            Log.d("getAgents", "Error getting agents.");
        }
    }

    /**
     * Maps each element's Key and Value to text. A null array or any bad element returns null, not
     * a partial list. An empty array gives an empty list.
     */
    public static List<MCKeyValue> convertJSONArray2(JSONArray arrJson) {

        try {

            MCKeyValue lsMCKeyValueArray[] = new MCKeyValue[arrJson.length()];

            int sz = arrJson.length();

            for (int i = 0; i < sz; i++) {

                MCKeyValue lsMCKeyValue = new MCKeyValue();
                lsMCKeyValueArray[i] = lsMCKeyValue;

                lsMCKeyValue.setKey(((JSONObject) arrJson.get(i)).get("Key").toString());
                lsMCKeyValue.setValue(((JSONObject) arrJson.get(i)).get("Value").toString());
            }

            // Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
            return Arrays.asList(lsMCKeyValueArray);

        } catch (Exception e) {

            Log.d("convertJSONArray1", "*** Error ***");
            return null;
        }
    }

    /**
     * Any element that is not an object, or lacks one of the three keys, makes the whole result
     * null.
     */
    private List<ArrayOfAgent> convertJSONArray1(JSONArray arrJson) {

        try {

            ArrayOfAgent lsArrayOfAgent[] = new ArrayOfAgent[arrJson.length()];

            int sz = arrJson.length();

            for (int i = 0; i < sz; i++) {

                ArrayOfAgent lsArrayOfKeyValue = new ArrayOfAgent();
                lsArrayOfAgent[i] = lsArrayOfKeyValue;

                lsArrayOfKeyValue.setAgentName(((JSONObject) arrJson.get(i)).get("AgentName").toString());
                // The ID goes through toString before parseInt, so numeric and quoted values both
                // work. A decimal such as 12.0 throws and nulls the list.
                lsArrayOfKeyValue.setAgentClientId(Integer.parseInt(((JSONObject) arrJson.get(i)).get("AgentClientId").toString()));
                lsArrayOfKeyValue.setAgentOfficeId(Integer.parseInt(((JSONObject) arrJson.get(i)).get("AgentOfficeId").toString()));
            }

            return Arrays.asList(lsArrayOfAgent);

        } catch (Exception e) {

            Log.d("convertJSONArray1", "*** Error ***");
            return null;
        }
    }

    /**
     * Stores the questions in the static ccFeeQnsResult. A "[]" answer sets it to null. A null
     * response or any exception keeps the previous value.
     */
    public static void getCCFeeTaxQuestions(String address, String city, String countyFIPS, String countyName,
            String developmentType, int feeProviderType, boolean is203K, boolean isRefi, double loanAmount,
            int loanType, int propertyType, double propertyValue, double purchasePrice, int residenceType, String state,
            String transactionType, int upfrontPremiumType, String userId, String zipCode) {


        GetFeeQuestionsRequest lsFeeQuestions;

        lsFeeQuestions = new GetFeeQuestionsRequest();

        lsFeeQuestions.setFeeQuestionsRequest(address, city, countyFIPS, countyName, developmentType, feeProviderType, is203K,
                isRefi, loanAmount, loanType, propertyType, propertyValue, purchasePrice, residenceType, state,
                transactionType, upfrontPremiumType, userId, zipCode);

        String postQuery = lsFeeQuestions.getJsonString();

        try {
            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            String result = getJsonCCFeeTaxQuestions(url, postQuery);

            if (result != null) {

                ObjectMapper objectMapper = new ObjectMapper();
                // Binds straight to fields of any visibility and ignores getters, setters and
                // constructors. The result classes therefore only need matching field names.
                objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

                // Extra properties sent by the service are skipped instead of failing the whole
                // read.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

                if (result.toString().equals("[]")) {

                    ccFeeQnsResult = null;
                } else {
                    ccFeeQnsResult = objectMapper.readValue(result, GetFeeQuestionsResult.class);
                }

            }

        } catch (Exception e) {

            Log.d("getCCFeeTaxQuestions", "Error getting tax questions.");

        }

    }

    /**
     * Returns null for a "[]" answer, a null response or any error, and callers cannot tell these
     * cases apart. Nothing is stored in the static fields.
     */
    public static GetFeesResult getCCFees(GetFeesRequest obj) {

        String postQuery = obj.getJsonString();
        GetFeesResult tmpResult = null;

        try {

            String url = CompanionUtils.USE_PROD
                    ? "https://svc.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/"
                    : "https://svc-dev.loanportal.example/FeeProviderMobileAPI/FeeProviderAPI.svc/json/";

            // Logs the full request body before the call and again on success.
            Log.d("getCCFees", " - " + postQuery);

            String result = getJsonCCFees(url, postQuery);

            if(result != null) {

                Log.d("getCCFees-success", " - " + postQuery);

                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.setVisibilityChecker(objectMapper.getSerializationConfig().getDefaultVisibilityChecker()
                        .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                        .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                        .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                if (result.toString().equals("[]")) {

                    tmpResult = null;
                } else {
                    tmpResult = objectMapper.readValue(result, GetFeesResult.class);

                }

            }

        } catch (Exception e) {

            Log.d("getJsonCCFees", "Error getting Closing Corp fees.");
        }

        return tmpResult;
    }

}
