package com.mirevio.edge.utils;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirevio.edge.mccompanion.editor.ClientUtil;
import com.mirevio.edge.mccompanion.editor.ClosingCostDetailsFragment;
import com.mirevio.edge.webservices.FeeProviderAPI.ApplyDiscountRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesRequest;
import com.mirevio.edge.webservices.FeeProviderAPI.GetFeesResult;
import com.mirevio.edge.webservices.MCEdgeService.ArrayOfAnalysisReportGuid;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.CreditCardDTO;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.MCEdgeEditorService;
import com.mirevio.edge.webservices.MCEdgeService.RecurringPaymentPlanDTO;
import com.mirevio.edge.webservices.MCEdgeService.ServiceRequestResult;
import com.mirevio.edge.webservices.MCEdgeService.UserInfo;
import com.mirevio.edge.webservices.MCEdgeService.VectorByte;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.PricingAPI.OBProductDetails;
import com.mirevio.edge.webservices.PricingAPI.OBProductRequest;
import com.mirevio.edge.webservices.PricingAPI.OBProductResponse;
import com.mirevio.edge.webservices.PricingAPI.PricingAPI;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingRequest;
import com.mirevio.edge.webservices.PricingAPI.ProductPricingResponse;
import com.mirevio.edge.webservices.PricingAPI.VectorOBCustomQuestion;
import com.mirevio.edge.webservices.PricingAPI.VectorOBOriginatorChannel;
import com.mirevio.edge.webservices.PricingAPI.VectorPricingProduct;
import com.mirevio.edge.webservices.PricingAPI.VectorStateCounty;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide cache of the signed-in user, billing data and pricing results. Worker threads and
 * callers both assign these fields, and a non-null value is treated as already loaded.
 */
public class DataUtils {

    public static UserInfo mUserInfo = null;
    public static RecurringPaymentPlanDTO billingInfo = null;
    public static ProgressDialog progressDialog = null;
    public static ProgressDialog progressDialog1 = null;

    public static VectorOBOriginatorChannel obOriginatorChannel = null;
    public static VectorStateCounty obStateCounty = null;
    public static VectorStateCounty ccStateCounty = null;
    public static ProductPricingResponse pricingProducts = null;
    public static PricingProduct currentPricingProduct = null;
    public static OBProductResponse obProducts = null;
    public static OBProductDetails obProductDetail = null;
    public static VectorOBCustomQuestion obCustomQns = null;
    public static GetFeesResult ccFeeProducts = null;
    public static ArrayOfAnalysisReportGuid[] reportGUIDList = null;

    public static final String saveUserInfoJson(String baseUrl, UserInfo userInfo) {
        String url = baseUrl + "saveUserInfo";
        String result = null;
        String jsonData = null;

        try {
            //Convert UserInfo object to String
            //new instance of ObjectMapper class
            ObjectMapper objectMapper = new ObjectMapper();
            //method to convert object into json
            userInfo.user.CreateDate = null;
            // Null fields are sent as empty string literals. The replacement runs on the whole
            // serialized text, not on parsed values.
            jsonData = objectMapper.writeValueAsString(userInfo).replaceAll("/","\\/")
                    .replaceAll("null", "\"\"").replaceAll("'","\'");


            //REMOVE INNER TEXT
            try {
                //create json object using json string
                JSONObject obj = new JSONObject(jsonData);
                // Removes the innerText and propertyCount members at every nested level. If any of
                // the objects or arrays below is missing, a JSONException skips the rest of the
                // cleanup and the uncleaned string is posted instead.
                obj.remove("innerText");
                obj.remove("propertyCount");

                ((JSONObject) obj.get("user")).remove("innerText");
                ((JSONObject) obj.get("user")).remove("propertyCount");
                ((JSONObject) obj.get("user")).remove("CreateDate");
                ((JSONObject) obj.get("user")).remove("DateAddedToOrganization");
                ((JSONObject) obj.get("PriceTemplate")).remove("innerText");
                ((JSONObject) obj.get("PriceTemplate")).remove("propertyCount");
                ((JSONObject) ((JSONObject) obj.get("user")).get("UserAddress")).remove("innerText");
                ((JSONObject) ((JSONObject) obj.get("user")).get("UserAddress")).remove("propertyCount");
                ((JSONObject) obj.get("userSetting")).remove("innerText");
                ((JSONObject) obj.get("userSetting")).remove("propertyCount");
                // Image fields are sent only when the user overrides images; otherwise they are
                // dropped from the payload.
                if(userInfo.userSetting.isOverideImages != true) {
                    ((JSONObject) obj.get("userSetting")).remove("logo");
                    ((JSONObject) obj.get("userSetting")).remove("userImage");
                    ((JSONObject) obj.get("userSetting")).remove("logoString");
                    ((JSONObject) obj.get("userSetting")).remove("userImageString");
                }
                ((JSONObject) ((JSONObject)obj.get("userSetting")).get("pricingSetting")).remove("innerText");
                ((JSONObject) ((JSONObject)obj.get("userSetting")).get("pricingSetting")).remove("propertyCount");

                List aList = new ArrayList();
                JSONArray keys = null;
                // Each reportDefaults entry is cleaned in place. A missing array throws and falls
                // back to the uncleaned string.
                keys = (JSONArray) ((JSONObject)obj.get("userSetting")).get("reportDefaults");
                int length = keys.length();
                JSONObject key;
                if (keys != null) {
                    for (int i=0; i<length; i++){
                        key = (JSONObject) keys.get(i);
                        aList.add(key);
                        key.remove("innerText");
                        key.remove("propertyCount");

                    }
                }

                // Same per-entry cleanup for miProviders.
                keys = (JSONArray) ((JSONObject)obj.get("userSetting")).get("miProviders");
                length = keys.length();
                if (keys != null) {
                    for (int i=0; i<length; i++){
                        key = (JSONObject) keys.get(i);
                        aList.add(key);
                        key.remove("innerText");
                        key.remove("propertyCount");

                    }
                }


                // Only reached when every lookup above succeeded.
                jsonData = obj.toString();
            }
            catch (JSONException err){
                Log.d("saveUserInfoJson1", "Error saving JSONObject info.");
                err.printStackTrace();
            }

            // The body is an object whose single "value" member holds the user info.
            jsonData = "{\"value\":" + jsonData + "}";
            try {
                // result stays null if the post throws, so callers see the same null as for a
                // conversion failure.
                result = postJsonWithKey(url, jsonData);
            } catch (Exception e) {
                Log.d("saveUserInfoJson1", "failed");
                e.printStackTrace();
            }

        } catch (Exception e) {
            // For example, a null userInfo.user fails before anything is posted, and null is
            // returned.
            Log.d("saveUserInfoJson1", "Error converting UserInfo object to json data.");
        }

        return result;
    }



    /**
     * True whenever user info and its settings are loaded. No other flag is checked.
     */
    public static boolean isUserBetaCustomer() {

        if(mUserInfo != null && mUserInfo.userSetting != null)
            return true;
        else
            return false;
    }



    /**
     * Returns at once. billingInfo is assigned later on the worker thread, so it reads null until
     * that finishes.
     */
    public static void getAccountInfo () {

        if(!isValidUserInfo()){
            return;
        }

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                MCEdgeEditorService proxy = new MCEdgeEditorService();

                billingInfo = proxy.getRecurringInfo(mUserInfo.user.UserId);
            }
        });

    }

    /**
     * Runs on the calling thread. It needs billingInfo from getAccountInfo, because recurringID is
     * read from it. The shared progressDialog is dismissed on every path past the user check.
     */
    public static String updateBillingInfo(final CreditCardDTO creditCardDTO){
        if(!DataUtils.isValidUserInfo()){
            return "Error - Invalid user!";
        }
        MCEdgeEditorService proxy = new MCEdgeEditorService();
        ServiceRequestResult response = proxy.updateRecurringInfo(billingInfo.recurringID, creditCardDTO, mUserInfo.user.UserId);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }

        // Null means no response. hasError means the service rejected the values.
        if(response == null) {
            return "Error - Unable to update Credit Card!";
        }else if(response != null && response.hasError){
            return "Update Failed. Please check your values and try again.";
        }else {
            return "Credit Card information uccessfully updated!";
        }
    }


    /**
     * Null content returns false without contacting the service.
     */
    public static boolean uploadFile(VectorByte content, String filename, int fileType){

            //Create request to push file to server
            if(content == null){
                return false;
            }
            MCEdgeEditorService proxy = new MCEdgeEditorService();
            return proxy.UploadFile(content, filename, fileType); //send

    }


    public static void GetOriginatorChannels(){

        if(!isValidUserInfo()){
            return;
        }

        // Fetched once per process. Any non-null result, even an empty one, counts as cached.
        if(obOriginatorChannel != null)
            return;

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
                obOriginatorChannel = pricingAPI.GetOriginatorChannels(mUserInfo.user.UserId, true);
            }
        });
    }

    public static void GetOBStateCounties(){

        // Unlike the originator channels, an empty cached list is fetched again. No user check is
        // made here.
        if(obStateCounty != null && obStateCounty.size() > 0)
            return;
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
                obStateCounty = pricingAPI.GetOBStateCounties();
            }
        });
    }


    public static void GetCCFeeStateCounties(){

        if(ccStateCounty != null && ccStateCounty.size() > 0)
            return;
        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();
            }
        });
    }

    /**
     * Synchronous. The cache guard tests obProducts, not pricingProducts. Once OB products are
     * cached, this returns without refreshing pricingProducts.
     */
    public static void GetProductPricing(final ProductPricingRequest pricingRequest, final String BusinessChannels, final String Originator, final boolean IncludeAdjustments){

        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        if(obProducts != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();
        DataUtils.pricingProducts = pricingAPI.GetProductPricing(pricingRequest, IncludeAdjustments);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }

    }

    public static void GetOBProducts (final OBProductRequest details, final String BusinessChannels, final String Originator, final boolean IncludeAdjustments) {

        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        // Cached products are reused. Set obProducts to null to force a new request.
        if(obProducts != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();

        DataUtils.obProducts = pricingAPI.GetOBProducts(details, BusinessChannels, Originator, IncludeAdjustments);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
    }

    /**
     * The first result is kept. Later calls return early until ccFeeProducts is cleared.
     */
    public static void GetCCFeeProducts (final GetFeesRequest details) {

        if(!isValidUserInfo()){
            dismissLoading();
            return;
        }

        if(ccFeeProducts != null){
            dismissLoading();
            return;
        }

        GetFeesResult fees = getCCFees(details);
        DataUtils.ccFeeProducts = fees;

        dismissLoading();
    }

    public static GetFeesResult GetCCFeeDiscountProducts (final ApplyDiscountRequest request) {

        if(!isValidUserInfo()){
            dismissLoading();
            return null;
        }

        GetFeesResult fees = getCCDiscountFees(request);

        // A null result leaves the previously cached fees in place, but null is still returned.
        if(fees != null) {
            DataUtils.ccFeeProducts = fees;
        }

        dismissLoading();

        return fees;
    }


    /**
     * The reference is cleared only when the dialog is showing. A dialog that is not showing stays
     * referenced, unlike the inline dismiss blocks, which always clear it.
     */
    public static void dismissLoading(){
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void dismissLoading1(){
        if(progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.dismiss();
            progressDialog1 = null;
        }
    }


    public static void GetOBProductDetail (final String businessChannel, final String originator, final String searchId,
                                           final int productId, double rebate, boolean rebateSpecified,
                                           double discount, boolean discountSpecified) {

        if(!isValidUserInfo()){
            if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        // Same caching rule as the OB products: one detail is kept until obProductDetail is
        // cleared.
        if(obProductDetail != null){
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                Log.d("DataUtils", "Dismissing Progress Dialog");
            }
            return;
        }

        PricingAPI pricingAPI = new PricingAPI();

        DataUtils.obProductDetail = pricingAPI.GetOBProductDetail(businessChannel, originator, searchId, productId,
                true, rebate, rebateSpecified, discount, discountSpecified);

        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("DataUtils", "Dismissing Progress Dialog");
        }
    }


    public static void displayNotificationDialog(String message, AppCompatActivity context) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        Fragment prevFragment = fragmentManager.findFragmentByTag(NotificationUtil.NOTIFICATION_DIALOG);
        // Removes an earlier notification with the same tag so only one is shown. Both
        // transactions go through the same manager and are applied in order.
        if (prevFragment != null) {
            fragmentManager.beginTransaction().remove(prevFragment).commit();
        }
        DialogFragment dialogFragment = NotificationUtil.NotificationDialog.newInstance(message);
        dialogFragment.setShowsDialog(true);
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(context.getSupportFragmentManager(), NotificationUtil.NOTIFICATION_DIALOG);


    }

    /**
     * Expects "analysisId-clientId-reportType". For example, "123-45-6" gives analysisId 123,
     * clientId 45 and reportType 6. Missing trailing parts stay 0.
     */
    public static String getReportGUIDFromReportName(String reportName){
        String temp[] = reportName.split("-");

        // matches() tests the whole string. Only digits and hyphens pass, optionally followed by
        // one character from the class [v|V]. Any other name is returned unchanged.
        if(!reportName.matches("^[0-9-]+")  && !reportName.matches("^[0-9-]+[v|V]") )
            return reportName;

        int clientId = 0;
        String analyisId = "";
        int reportType = 0;

        for(int i=0; i<temp.length; i++){
            switch(i){
                case 0:
                    analyisId = temp[i];
                    break;

                case 1:
                    clientId = Integer.valueOf(temp[i]);
                    break;

                case 2:
                    reportType = Integer.valueOf(temp[2]);
                    break;

                default:
                    break;
            }
        }

        // If no GUID is found, the original name is returned.
        String report = getReportGUID(clientId, reportType, Integer.parseInt(analyisId));
        if (report != null && report.length() > 0){
            reportName = report;
        }

        return reportName;
    }


    /**
     * reportGUIDList is read after the fetch call. A null list gives null.
     */
    public static String getReportGUID(int ClientId, int reportType, int analysisId){
        getAnalysisReportGUIDs(analysisId);

        if(reportGUIDList != null){
            return getReportGUIDFromList(reportType);
        }
        return null;
    }

    /**
     * The first entry with a matching type wins. reportGUIDList must be non-null here.
     */
    public static String getReportGUIDFromList(int reportType){

        for (ArrayOfAnalysisReportGuid item: reportGUIDList  ) {

            if(item.ReportType == reportType)
                return item.ReportGUID;
        }

        return null;
    }

    public static void  GetCustomQuestions(final int AnalysisID, final boolean SubPrice) {

        if(!isValidUserInfo()){
            return;
        }

        // A non-empty cached list is kept. Null or empty triggers a background fetch.
        if(obCustomQns != null && obCustomQns.size() > 0)
            return;

        Worker.doWork(new Runnable() {
            @Override
            public void run() {
                PricingAPI pricingAPI = new PricingAPI();

                obCustomQns = pricingAPI.GetCustomQuestions(AnalysisID, SubPrice);
            }
        });
    }


    public static String encryptString(String stringToEncrypt){

        MCEdgeEditorService proxy = new MCEdgeEditorService();
        return proxy.encryptString(stringToEncrypt);

    }


    public static final String CopyPricingProductToLoanProduct(String baseURL, String product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) throws Exception {
        String url = baseURL + "CopyPricingProductToLoanProduct";

        // Values are appended without URL encoding, so product must already be query-safe. tab is
        // sent as analysisId.
        return  getJsonData(url + "?product=" +product + "&quoteIndex="+ quoteIndex + "&analysisId=" + tab + "&loanProductIndex="+ loanProductIndex + "&isClient="+ isClient);
    }

    public static boolean getCopyPricingProductToLoanProduct(PricingProduct product, int quoteIndex, int tab, int loanProductIndex, boolean isClient) {

        MCEdgeEditorService proxy = new MCEdgeEditorService();
        return proxy.CopyPricingProductToLoanProduct(product, quoteIndex, tab, loanProductIndex, isClient);

    }


    /**
     * Requires pricingProducts and currentPricingProduct to be loaded, and selectedProductIndex to
     * be a valid index into pricingProducts.products. client.analysis.property.address must be
     * non-null.
     */
    public static void updateLoanProduct2(LoanProduct loanProduct, String selectedSate, int selectedProductIndex, Contact client, boolean isSecondTD, double rate, double points) {
        if (loanProduct == null) {
            return;
        }
        Loan loan;
        if (!isSecondTD) {
            loan = loanProduct.firstTd;
        } else {
            loan = loanProduct.secondTd;
        }
        VectorPricingProduct products = DataUtils.pricingProducts.products;

        String productName = DataUtils.currentPricingProduct.productName;

        double closingCosts = 0;
        double nonAPRClosingCosts = 0;
        if (productName != null && productName.length() > 0) {
            loanProduct.productName = productName;
        }
        loan.loanType = products.get(selectedProductIndex).loanType;
        if (DataUtils.currentPricingProduct != null && DataUtils.currentPricingProduct.armIndex != 0) {
            // An ARM detail is created only for loanType 1. For other types, an existing armDetail
            // must already be present when armIndex is non-zero.
            if (loan.loanType == 1 && loan.armDetail == null) {
                loan.armDetail = ClientUtil.createNewArmDetail();
            }
            loan.armDetail.armIndex = DataUtils.currentPricingProduct.armIndex;
            loan.armDetail.firstAdjCap = DataUtils.currentPricingProduct.firstAdjCap;
            loan.armDetail.firstAdjMonth = (int) DataUtils.currentPricingProduct.firstAdjMonth;
            loan.armDetail.lifeCap = DataUtils.currentPricingProduct.lifeCap;
            // Turns the life cap into an absolute ceiling. A cap of 5 at rate 3.25 becomes 8.25. A
            // zero cap stays zero.
            if(loan.armDetail.lifeCap > 0){
                loan.armDetail.lifeCap = loan.armDetail.lifeCap + rate;
            }
            loan.armDetail.periodicAdjCap = DataUtils.currentPricingProduct.periodicAdjCap;
            loan.armDetail.periodicAdjMonth = DataUtils.currentPricingProduct.periodicAdjMonth;
            loan.armDetail.margin = products.get(selectedProductIndex).margin;
        }
        loan.term = products.get(selectedProductIndex).term;
        loan.interestRate = EdgeUtils.roundAvoid(rate,5);


        loan.upfrontPremiumType = products.get(selectedProductIndex).upfrontPremiumType;
        // Type 1 sets upfront MIP to 1.75%. Other types keep their existing percentage.
        if(loan.upfrontPremiumType == 1){
            loan.upfrontMIPPercent = .0175;
        }
        loan.points = points;
        closingCosts = DataUtils.currentPricingProduct.closingCosts;
        nonAPRClosingCosts = DataUtils.currentPricingProduct.nonAPRClosingCosts;
        // Effectively "fees exist and are non-empty". In that case the existing 105/106 items are
        // updated in place, and any that are missing are not added.
        if(loan.loanFees != null && (loan.loanFees == null ||loan.loanFees.size() != 0 )) {
            // 105 = APR fee item, 106 = non-APR fee item
            LoanFeeItem closingCostFeeAPR = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, 105);
            if (closingCostFeeAPR != null) {
                closingCostFeeAPR.feeAmount = closingCosts;
                closingCostFeeAPR.feeTotal = closingCosts;
                closingCostFeeAPR.aprFee = true;
                loan.closingCosts = closingCosts;

            }
            LoanFeeItem closingCostFee = EdgeUtils.getLoanFeeItemUsingFeeDefaultID(loan, 106);
            if (closingCostFee != null) {
                closingCostFee.feeAmount = nonAPRClosingCosts;
                closingCostFee.feeTotal = nonAPRClosingCosts;
                closingCostFee.aprFee = false;
                loan.nonAPRClosingCosts = nonAPRClosingCosts;
            }

        }else {
            if (loan.loanFees == null) {
                loan.loanFees = new VectorLoanFeeItem();
            }

            // Zero amounts add no fee item and leave loan.closingCosts unchanged.
            if(closingCosts != 0) {
                LoanFeeItem feeItem = new LoanFeeItem();
                feeItem.feeItemDefaultId = 105;
                feeItem.feeName = "APR Fees";
                feeItem.aprFee = true;
                feeItem.feeAmount = closingCosts;
                feeItem.feeTotal = closingCosts;
                loan.loanFees.add(feeItem);
                loan.closingCosts = closingCosts;
            }

            if(nonAPRClosingCosts != 0) {
                LoanFeeItem feeItem = new LoanFeeItem();
                feeItem.feeItemDefaultId = 106;
                feeItem.feeName = "Non-APR Fees";
                feeItem.aprFee = false;
                feeItem.feeAmount = nonAPRClosingCosts;
                feeItem.feeTotal = nonAPRClosingCosts;
                loan.loanFees.add(feeItem);
                loan.nonAPRClosingCosts = nonAPRClosingCosts;
            }
        }
        ClosingCostDetailsFragment.LoanFeeCalculation detailsFragment = new ClosingCostDetailsFragment.LoanFeeCalculation(loan, true);

        //Update State
        client.analysis.property.address.State = selectedSate;



    }

}
