/*
 * Builds and copies the app's model of a mortgage analysis: clients and partners, each holding a
 * contact, an analysis with loan products, first and second loans, fees, ARM settings, property
 * data and reports. The factory methods give their fields zero, empty or flag defaults and nest
 * inside one another: createClient builds a contact, the contact builds an analysis, and the
 * analysis builds one loan product with two loans. The copy methods write field by field into
 * targets that already exist, so a target must be built before it is filled. The fee methods move
 * items between imported fees, fee templates, product templates and a loan's fee list. The
 * closing-cost methods then total those fees back into the loan. Several methods read the shared
 * DataUtils.mUserInfo and DataUtils.feeListing and need them loaded first.
 */
package com.mirevio.edge.mccompanion.editor;

import android.os.Build;
import android.text.Html;

import com.mirevio.edge.utils.DataUtils;
import com.mirevio.edge.utils.EdgeUtils;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.ARMDetail;
import com.mirevio.edge.webservices.MCEdgeService.Analysis;
import com.mirevio.edge.webservices.MCEdgeService.AnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.Client;
import com.mirevio.edge.webservices.MCEdgeService.ClientAnalysis;
import com.mirevio.edge.webservices.MCEdgeService.Contact;
import com.mirevio.edge.webservices.MCEdgeService.ContactAddress;
import com.mirevio.edge.webservices.MCEdgeService.DebtItem;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplate;
import com.mirevio.edge.webservices.MCEdgeService.FeeTemplateItem;
import com.mirevio.edge.webservices.MCEdgeService.Lead;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.LoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.LoanProductTemplate;
import com.mirevio.edge.webservices.MCEdgeService.Partner;
import com.mirevio.edge.webservices.MCEdgeService.ProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.Property;
import com.mirevio.edge.webservices.MCEdgeService.PropertyFeature;
import com.mirevio.edge.webservices.MCEdgeService.PropertyImage;
import com.mirevio.edge.webservices.MCEdgeService.UserReportDefault;
import com.mirevio.edge.webservices.MCEdgeService.VectorAnalysisReport;
import com.mirevio.edge.webservices.MCEdgeService.VectorCustomPayment;
import com.mirevio.edge.webservices.MCEdgeService.VectorDebtItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.VectorLoanProduct;
import com.mirevio.edge.webservices.MCEdgeService.VectorProductTemplateFee;
import com.mirevio.edge.webservices.MCEdgeService.VectorPropertyImage;
import com.mirevio.edge.webservices.MCEdgeService.VectorRateAdjustmentItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClientUtil {
    /**
     * Private so the class is never instantiated; every member is static.
     */
    private ClientUtil() {

    }
    /**
     * Returns a client with id 0 and zero or empty client fields. Its contact comes from
     * createEmptyContact with a client analysis, so the result already holds one product named
     * "Product 1" with a first loan and a deleted second loan, plus existing first and second
     * loans.
     */
    public static Client createClient(int userId) {
        Client newClient = new Client();
        newClient.clientId = 0;
        newClient.isProspect = false;
        newClient.isRenter = false;
        newClient.referredBy = "";
        newClient.rentAmount = 0;
        newClient.rentInsurance = 0;
        newClient.annualRentIncrease = 0;
        newClient.otherRentExpense = 0;
        newClient.currentMortgage = 0;
        newClient.coborrowerfirstName = "";
        newClient.coborrowerlastName = "";
        newClient.standardDeduction = 0;
        newClient.annualMCCTaxCredit = 0;
        newClient.maxMCCTaxCredit = 0;
        newClient.partnerEmail = "";

        newClient.contact = createEmptyContact(true, userId);
        return newClient;
    }

    /**
     * Fills a new client from form fields keyed by position: 1 borrower name, 2 co-borrower name,
     * 3–6 contact address, 7–10 property address, 11 property value, 12–25 first-loan figures.
     * Keys 1, 2 and 11 are dereferenced directly, so those entries must be present.
     */
    public static Client createClient(int userId, Map<Integer, String> fields) {
        Client client = createClient(userId);

        String name = fields.get(1);

        // Splits on single spaces. Three words fill first, middle and last name. Two words fill
        // first and last, with a one-space middle name. Any other count keeps only the first word,
        // so "W X Y Z" gives first name "W" and single spaces for the rest. A double space yields
        // an empty middle element: "X  Y" splits into three parts with an empty middle name.
        String[] parts = name.split(" ");

        if (parts.length == 3) {
            client.contact.firstName = parts[0];
            client.contact.middleName = parts[1];
            client.contact.lastName = parts[2];
        } else if (parts.length == 2) {
            client.contact.firstName = parts[0];
            client.contact.middleName = " ";
            client.contact.lastName = parts[1];
        } else {
            client.contact.firstName =parts[0];
            client.contact.middleName = " ";
            client.contact.lastName = " ";
        }

        name = fields.get(2);

        // With several words the first two become the co-borrower's first and last name, so "X Y
        // Z" gives "X" and "Y". A single word leaves a one-space last name.
        parts = name.split(" ");
        if (parts.length >1) {
            client.coborrowerfirstName = parts[0];
            client.coborrowerlastName = parts[1];
        } else {
            client.coborrowerfirstName = parts[0];
            client.coborrowerlastName = " ";
        }

        // Address fields 3 to 10 are assigned as given, so a missing key stores null in that
        // field.
        client.contact.contactAddress.StreetAddress = fields.get(3);
        client.contact.contactAddress.City = fields.get(4);
        client.contact.contactAddress.State = fields.get(5);
        client.contact.contactAddress.Zip = fields.get(6);

        client.contact.analysis.property.propertyType = 1;

        client.contact.analysis.property.address.StreetAddress = fields.get(7);
        client.contact.analysis.property.address.City = fields.get(8);
        client.contact.analysis.property.address.State = fields.get(9);
        client.contact.analysis.property.address.Zip = fields.get(10);

        // Commas and dollar signs are removed before parsing, so "$350,000" becomes 350000.0. Any
        // other non-numeric text makes parseDouble throw NumberFormatException.
        double value = Double.parseDouble(fields.get(11).replace(",", "").replace("$", ""));

        client.contact.analysis.property.propertyValue = value;

        // The analysis built by createClient always has a product at index 0 with a first loan, so
        // this block runs for a fresh client. It writes only into that first product.
        if (client.contact.analysis.loanProducts.get(0).firstTd != null) {
            client.contact.analysis.loanProducts.get(0).firstTd.term = EdgeUtils.getIntegerFieldValue(fields.get(12));
            client.contact.analysis.loanProducts.get(0).firstTd.loanAmount = EdgeUtils.getDoubleFieldValue(fields.get(13));
            // The rate is entered as a percent and stored as a fraction, so "6.5" becomes about
            // 0.065.
            client.contact.analysis.loanProducts.get(0).firstTd.interestRate = EdgeUtils.getDoubleFieldValue(fields.get(14)) / 100;
            client.contact.analysis.loanProducts.get(0).firstTd.miAmount = EdgeUtils.getDoubleFieldValue(fields.get(15));
            client.contact.analysis.loanProducts.get(0).firstTd.closingCosts = EdgeUtils.getDoubleFieldValue(fields.get(16));
            // Fields 17, 18, 19 and 22 are summed into non-APR closing costs, 20 and 21 into
            // prepaid fees, and 23 to 25 into seller concessions. For example, 300, 150, 50 and 0
            // give 500. Each term passes through EdgeUtils.getDoubleFieldValue first.
            double dValue = EdgeUtils.getDoubleFieldValue(fields.get(17))
                    + EdgeUtils.getDoubleFieldValue(fields.get(18))
                    + EdgeUtils.getDoubleFieldValue(fields.get(19))
                    + EdgeUtils.getDoubleFieldValue(fields.get(22));

            client.contact.analysis.loanProducts.get(0).firstTd.nonAPRClosingCosts = dValue;

            dValue = EdgeUtils.getDoubleFieldValue(fields.get(20))
                    + EdgeUtils.getDoubleFieldValue(fields.get(21));
            client.contact.analysis.loanProducts.get(0).firstTd.prepaidFees =  dValue;

            dValue = EdgeUtils.getDoubleFieldValue(fields.get(23))
                    + EdgeUtils.getDoubleFieldValue(fields.get(24))
                    + EdgeUtils.getDoubleFieldValue(fields.get(25));
            client.contact.analysis.loanProducts.get(0).firstTd.sellerConcessions = dValue;
        }
        return client;
    }
    /**
     * Follows the same pattern for a partner: id 0, empty strings, null images, and a contact
     * built without a client analysis, so partner.contact.analysis.clientAnalysis is null.
     */
    public static Partner createPartner(int userId) {
        Partner partner = new Partner();
        partner.partnerId = 0;
        partner.company = "";
        partner.headShotImage = null;
        partner.logo = null;
        partner.referredBy = "";
        partner.partnerType = 0;
        partner.license = "";
        partner.website = "";

        partner.contact = createEmptyContact(false, userId);
        return partner;
    }

    /**
     * Stamps both timestamps with the current time. Existing reports are never replaced, only
     * stripped of HTML in place. A new default report is added only when the list is empty.
     */
    public static void initializeReports(Client client) {
        client.contact.lastUpdated = getCurrentDateTime();
        client.contact.analysis.lastUpdated = getCurrentDateTime();
        if (!client.contact.analysis.reports.isEmpty()) {
            stripHTMLfromReportArray(client.contact.analysis.reports);
            return;
        }
        // Renters get report type 2 and other clients type 0; partners use type 1 in the overload
        // below.
        int reportType = client.isRenter ? 2 : 0;
        client.contact.analysis.reports.add(createAnalysisReport(reportType));
    }

    public static void initializeReports(Partner partner) {
        partner.contact.lastUpdated = getCurrentDateTime();
        partner.contact.analysis.lastUpdated = getCurrentDateTime();
        if (!partner.contact.analysis.reports.isEmpty()) {
            stripHTMLfromReportArray(partner.contact.analysis.reports);
            return;
        }
        partner.contact.analysis.reports.add(createAnalysisReport(1));
    }

    /**
     * Starts from fixed defaults: a 60-month mid term, a 180-month long term, benchmark ids of -1,
     * read receipt and web call on, and RSS off. It then overwrites the texts, term lengths and
     * chart types with the user's saved default for this report type, if one exists. The RSS
     * publication date is stamped with the current time.
     */
    public static AnalysisReport createAnalysisReport(int reportType) {
        AnalysisReport report = new AnalysisReport();

        report.reportId = 0;
        report.analysisId = 0;
        report.reportType = reportType;
        report.midTermMonths = 60;
        report.longTermMonths = 180;
        report.summarySideBar = "";
        report.midTermSideBar = "";
        report.longTermSideBar = "";
        report.midTermChartType = 0;
        report.longTermChartType = 2;
        report.disclaimer = "";
        report.qualifyingIncomePercent = 0;
        report.buydownCredit = 0;
        report.buydownRate = 0;
        report.summaryBenchmarkProductId = -1;
        report.midTermBenchmarkProductId = -1;
        report.sendReadReceipt = true;
        report.rssTitle = "";
        report.rssDescription = "";
        report.rssLink = "";
        report.rssPubDate = getCurrentDateTime();
        report.rssPublish = false;
        report.rssPost = false;
        report.webCallEnabled = true;
        report.extDisclaimer = "";
        report.additionalNotes = "";
        report.additionalNotes_sp = "";
        report.quoteDate = "";
        report.sendEmailToPartner = false;
        report.organizationLock = 0;
        report.sellerPaidPoints = 0;
        report.buydownProduct1Name = "";
        report.buydownProduct2Name = "";
        report.buydownProduct3Name = "";

        // getReportDefault strips HTML from the stored default before returning it, so the texts
        // copied below are plain text.
        UserReportDefault reportDefault = getReportDefault(reportType);

        // With no user loaded, or no saved default for this type, the fixed values above stand.
        if (reportDefault == null)
            return report;

        report.disclaimer = reportDefault.disclaimer;
        report.summarySideBar = reportDefault.summarySideBar;
        report.midTermSideBar = reportDefault.midTermSideBar;
        report.longTermSideBar = reportDefault.longTermSideBar;
        report.midTermMonths = reportDefault.midTermMonths;
        report.longTermMonths = reportDefault.longTermMonths;
        report.extDisclaimer = reportDefault.extDisclaimer;
        report.additionalNotes = reportDefault.additionalNotes;
        report.additionalNotes_sp = reportDefault.additionalNotes_sp;
        report.sellerPaidPoints = 0;
        report.midTermChartType = reportDefault.midTermChartType;
        report.longTermChartType = reportDefault.longTermChartType;

        return report;
    }

    /**
     * Searches the logged-in user's report defaults in order and returns the first entry with a
     * matching reportType, or null. The match is cleaned in place, so the shared settings object
     * keeps plain-text fields after this call. When mUserInfo is not null, its userSetting and
     * reportDefaults must be present.
     */
    public static UserReportDefault getReportDefault(int reportType) {
        if (DataUtils.mUserInfo == null)
            return null;

        for (UserReportDefault urd : DataUtils.mUserInfo.userSetting.reportDefaults) {
            if (urd.reportType == reportType) {
                stripHTMLfromReport(urd);
                return urd;
            }
        }
        return null;
    }
  
    /**
     * Names the product "Product " plus the sequence number, so 2 gives "Product 2". Both loans
     * are built, but the second is flagged deleted. Debts start as an empty list, so
     * initializeDebts can loop over them without a null check.
     */
    public static LoanProduct createNewLoanProduct(int sequence) {
        LoanProduct newLoanProduct = new LoanProduct();
        newLoanProduct.loanProductId = 0;
        newLoanProduct.productName = "Product " + sequence;
        newLoanProduct.reportFlag = 0x0f;
        newLoanProduct.miProvidedBy = -1;
        newLoanProduct.firstTd = createNewLoan(false);
        newLoanProduct.secondTd = createNewLoan(false);
        newLoanProduct.secondTd.deleted = true;
        newLoanProduct.debts = new VectorDebtItem();
        newLoanProduct.internalProductId = "";

        return newLoanProduct;
    }

    /**
     * Returns a loan whose fields set here are zero, empty or false, except trustDeed 1 and the
     * given isExisting flag, plus a fresh ARMDetail. The fee, reduction, savings and accumulation
     * lists are not assigned here, so the copy methods check them for null.
     */
    public static Loan createNewLoan(boolean isExistingLoan) {
        Loan firstLoan = new Loan();
        firstLoan.loanId = 0;
        firstLoan.isRefi = false;
        firstLoan.isExisting = isExistingLoan;
        firstLoan.fha_VA = false;
        firstLoan.trustDeed = 1;

        firstLoan.purchasePriceOrPropertyValue = 0;
        firstLoan.loanAmount = 0;
        firstLoan.currentBalance = 0;
        firstLoan.loanType = 0;
        firstLoan.interestRate = 0;
        firstLoan.term = 0;
        firstLoan.interestOnlyMonth = 0;
        firstLoan.balloonMonth = 0;
        firstLoan.firstPaymentDate = "";

        firstLoan.hazardAmount = 0;
        firstLoan.hazardPercent = 0;

        firstLoan.miAmount = 0;
        firstLoan.miPercent = 0;
        firstLoan.miCutoffMonth = 0;
        firstLoan.miCutoffPercent = 0;
        firstLoan.miCalcedOnBalance = false;
        firstLoan.miTaxDeductable = false;
        firstLoan.biweekly = false;

        firstLoan.hoaAmount = 0;
        firstLoan.propertyTaxAmount = 0;
        firstLoan.propertyTaxPercent = 0;
        firstLoan.otherFee = 0;

        firstLoan.closingCosts = 0;
        firstLoan.points = 0;
        firstLoan.addCostsToLoanAmount = false;
        firstLoan.nonAPRClosingCosts =0;
        firstLoan.prepaidFees = 0;
        firstLoan.addPrepaidsToLoanAmount = false;
        firstLoan.sellerConcessions = 0;

        firstLoan.upfrontMIPAmount = 0;
        firstLoan.upfrontMIPPercent = 0;
        firstLoan.addUpfrontMIPToLoanAmount = false;

        firstLoan.reductionPayment = 0;
        firstLoan.adjustReductionWithPayments = false;
        firstLoan.applyMICutoffToReduction = false;

        firstLoan.deleted = false;
        firstLoan.downPaymentAmount = 0;
        firstLoan.downPaymentPercent = 0;
        firstLoan.addNonAprToLoanAmount = false;

        firstLoan.accumulationStartBalance = 0;
        firstLoan.accumulationPayment = 0;
        firstLoan.accumulationYield = 0;

        firstLoan.savingsPayment = 0;

        firstLoan.addPointsToLoanAmount = false;
        firstLoan.perDiemDays = 0;
        firstLoan.addPerDiemToLoanAmount = false;
        firstLoan.updateBalance = false;
        firstLoan.addContributionToLoanAmount = false;
        firstLoan.payoffWithInvestment = false;
        firstLoan.applyMCCCredit = false;

        firstLoan.constructionMonth = 0;
        firstLoan.constructionRate = 0;
        firstLoan.hazardInsReserveMonth = 0;
        firstLoan.mortgageInsReserveMonth = 0;
        firstLoan.taxReserveMonth = 0; 
        firstLoan.collectHazardPremium = false;
        firstLoan.collectMIPremium = false;
        firstLoan.upfrontPremiumType = 0;
        firstLoan.armDetail = createNewArmDetail();
        firstLoan.includeInTaxBenefit = false;
        firstLoan.isRenovation = false;
        firstLoan.isPropertyTaxDeductable = false;
        return firstLoan;
    }

    /**
     * Returns zeroed ARM settings with a null adjustment list. copyLoan relies on each loan owning
     * its own instance.
     */
    public static ARMDetail createNewArmDetail() {
        ARMDetail newAdjustments = new ARMDetail();
        newAdjustments.armDetailId = 0;
        newAdjustments.firstAdjCap = 0;
        newAdjustments.firstAdjMonth = 0;
        newAdjustments.periodicAdjCap = 0;
        newAdjustments.periodicAdjMonth = 0;
        newAdjustments.lifeCap = 0;
        newAdjustments.margin = 0;
        newAdjustments.armIndex = 0;
        newAdjustments.floor = 0;
        newAdjustments.adjustmentScenario = 0;
        newAdjustments.armAdjustments = null;
        newAdjustments.armIndexSymbol = "";

        return newAdjustments;
    }

    /**
     * Replaces the imported fees on a product's first loan. Fees with a non-empty referenceId are
     * removed, fees without one are kept, and each incoming item is converted and appended. For
     * example, [A without reference, B with one] plus two incoming fees becomes A followed by the
     * two new fees. A null or empty incoming list returns before anything is removed.
     */
    public static void copyCCFeeToLoan(LoanProduct loanProduct, List<MCLoanFeeItem> ccfees) {
        if (ccfees == null || ccfees.size() <= 0)
            return;

        Loan firstTd = loanProduct.firstTd;
        if (firstTd.loanFees == null) {
            firstTd.loanFees = new VectorLoanFeeItem();
        } else {
            // The index advances only when nothing was removed, because removing shifts the next
            // item into slot i.
            int i = 0;
            while (i < firstTd.loanFees.size()) {
                String refId = firstTd.loanFees.get(i).referenceId;
                if (null != refId && refId.length() > 0) {
                    firstTd.loanFees.remove(i);
                } else {
                    i++;
                }
            }
        }

        for (MCLoanFeeItem ccfee : ccfees) {
            LoanFeeItem edgeFee = copyCCFeeToEdgeFee(ccfee);
            // The imported item's own loanId is overwritten with this loan's id.
            edgeFee.loanId = firstTd.loanId;
            firstTd.loanFees.add(edgeFee);
        }
    }

    /**
     * Copies field for field. The display name comes from mcFeeName, and referenceId is carried
     * over, which lets the next import find and remove this fee.
     */
    public static LoanFeeItem copyCCFeeToEdgeFee(MCLoanFeeItem ccFee) {
        LoanFeeItem edgeFee = new LoanFeeItem();
        edgeFee.loanId = ccFee.loanId;
        edgeFee.loanFeeId = ccFee.loanFeeId;
        edgeFee.feeItemId = ccFee.feeItemId;
        edgeFee.feeItemCustomId = ccFee.feeItemCustomId;
        edgeFee.feeItemDefaultId = ccFee.feeItemDefaultId;
        edgeFee.feeAmount = ccFee.feeAmount;
        edgeFee.feePercent = ccFee.feePercent;
        edgeFee.feeTotal = ccFee.feeTotal;
        edgeFee.paidBy = ccFee.paidBy;
        edgeFee.aprFee = ccFee.aprFee;
        edgeFee.prepaidFee = ccFee.prepaidFee;
        edgeFee.addToLoanAmount = ccFee.addToLoanAmount;
        edgeFee.calcOnPropertyValue = ccFee.calcOnPropertyValue;
        edgeFee.feeName = ccFee.mcFeeName;
        edgeFee.referenceId = ccFee.referenceId;

        return edgeFee;
    }

    /**
     * Replaces the contact's analysis outright with a fresh default one, and the previous analysis
     * object is dropped from the contact.
     */
    public static void addAnalysis(Contact contact, boolean isClient) {
        Analysis analysis = createNewAnalysis(isClient);
        contact.analysis = analysis;
    }

    /**
     * Builds a fresh client analysis and fills it from the current one with copyAnalysis. The
     * result goes either to the same client, replacing the old analysis, or to a new client whose
     * first name is "New". The copy has analysis id 0 and no reports. Its products, loans, debts
     * and images are new objects, while items in the fee and payment lists are shared with the
     * original.
     */
    public static Client copyClientAnalysis(Client client, boolean createNewClient, int userId) {
        Analysis origAnalysis = client.contact.analysis;

        Analysis analysis = createNewAnalysis(true);

        // Replaces the client analysis that createNewAnalysis(true) already built with another
        // fresh one. copyAnalysis needs a non-null target clientAnalysis whenever the source has
        // one.
        analysis.clientAnalysis = createNewClientAnalysis();

        copyAnalysis(origAnalysis, analysis);

        if (createNewClient) {
            client = createClient(userId);
            client.contact.firstName = "New";
        }
        client.contact.analysis = analysis;

        return client;
    }

    /**
     * Follows the same flow as copyClientAnalysis for a partner. The copy is built with
     * createNewAnalysis(true), so it always has a client analysis. copyAnalysis fills it only if
     * the source has one; otherwise it stays at its defaults.
     */
    public static Partner copyPartnerAnalysis(Partner partner, boolean createNewModel, int userId) {
        Analysis origAnalysis = partner.contact.analysis;

        Analysis analysis = createNewAnalysis(true);

        copyAnalysis(origAnalysis, analysis);

        Partner newPartner = partner;
        if (createNewModel) {
            newPartner = createPartner(userId);
            newPartner.contact.firstName = "New";
        }

        newPartner.contact.analysis = analysis;

        return newPartner;
    }

    /**
     * Copies a product's loans into the product at targetPosition, appending a new product when
     * the index is past the end. Any target at or beyond the size appends exactly one product:
     * target 5 with 2 products adds a third at index 2. Equal positions return at once, so a
     * product is never copied onto itself.
     */
    public static void copyProduct(Contact contact, int sourcePosition, int targetPosition) {
        if (sourcePosition == targetPosition)
            return;

        Loan sourceFirst;
        Loan sourceSecond;
        // -1 selects the client's existing loans as the source
        if (sourcePosition == -1) {
            sourceFirst = contact.analysis.clientAnalysis.existingFirst;
            sourceSecond = contact.analysis.clientAnalysis.existingSecond;
        } else {
            LoanProduct sourceProduct = contact.analysis.loanProducts.get(sourcePosition);
            sourceFirst = sourceProduct.firstTd;
            sourceSecond = sourceProduct.secondTd;
        }

        LoanProduct loanProduct;
        if (targetPosition < contact.analysis.loanProducts.size()) {
            loanProduct = contact.analysis.loanProducts.get(targetPosition);
            // Resets the target's debt payoff choices before its loans are overwritten. The debt
            // list itself is not copied from the source.
            initializeDebts(loanProduct);
        } else {
            loanProduct = createNewLoanProduct(contact.analysis.loanProducts.size() + 1);
            initializeDebts(loanProduct);
            contact.analysis.loanProducts.add(loanProduct);
        }

        // A missing source loan leaves the target loan as it was.
        if (sourceFirst != null) {
            Loan newFirst = loanProduct.firstTd;
            if (newFirst == null) {
                newFirst = createNewLoan(false);
                loanProduct.firstTd = newFirst;
            }
            copyLoan(sourceFirst, newFirst, false);
        }

        if (sourceSecond != null) {
            Loan newSecond = loanProduct.secondTd;
            if (newSecond == null) {
                newSecond = createNewLoan(false);
                loanProduct.secondTd = newSecond;
            }
            copyLoan(sourceSecond, newSecond, true);
        }
    }

    /**
     * Copies settings, products, client goals, property, images and debts from analysis into
     * newModel. newModel must already have a property with address and feature objects, and a
     * clientAnalysis with existingFirst when the source has a clientAnalysis. The factory methods
     * in this class provide these.
     */
    private static void copyAnalysis(Analysis analysis, Analysis newModel) {
        newModel.buttonState1 = analysis.buttonState1;
        newModel.buttonState2 = analysis.buttonState2;
        newModel.buttonState3 = analysis.buttonState3;
        newModel.buttonState4 = analysis.buttonState4;
        newModel.buttonState5 = analysis.buttonState5;
        newModel.buttonState6 = analysis.buttonState6;
        newModel.buttonState7 = analysis.buttonState7;
        newModel.buttonState8 = analysis.buttonState8;
        newModel.analysisName = analysis.analysisName;
        newModel.note = analysis.note;
        newModel.otherMonthlyCost = analysis.otherMonthlyCost;
        newModel.loanEstimateSent = analysis.loanEstimateSent;
        newModel.isAutomation = analysis.isAutomation;
        newModel.isAMR = analysis.isAMR;
        newModel.appreciationAdjustMICutoff = analysis.appreciationAdjustMICutoff;

        // Discards the target's products and rebuilds them in source order. Each copy is first
        // named by sequence ("Product 1", "Product 2") and then takes the source product's name
        // inside copyLoanProduct.
        newModel.loanProducts.clear();
        int sequence = 1;
        // Copy fees, reductions
        for (LoanProduct loanProduct : analysis.loanProducts) {
            LoanProduct productCopy = createNewLoanProduct(sequence++);
            copyLoanProduct(loanProduct, productCopy);
            newModel.loanProducts.add(productCopy);
        }

        // Goals, income, filing status and existing loans are copied only when the source has a
        // client analysis; partner analyses are built without one.
        if (analysis.clientAnalysis != null) {
            ClientAnalysis clienta = analysis.clientAnalysis;

            newModel.clientAnalysis.reducePaymentGoal = clienta.reducePaymentGoal;
            newModel.clientAnalysis.reducePaymentAmount = clienta.reducePaymentAmount;
            newModel.clientAnalysis.buyLargerHomeGoal = clienta.buyLargerHomeGoal;
            newModel.clientAnalysis.supportRetirementGoal = clienta.supportRetirementGoal;
            newModel.clientAnalysis.tapIntoEquityGoal = clienta.tapIntoEquityGoal;
            newModel.clientAnalysis.equityAmount = clienta.equityAmount;
            newModel.clientAnalysis.firstHomeGoal = clienta.firstHomeGoal;
            newModel.clientAnalysis.lowerInterestGoal = clienta.lowerInterestGoal;
            newModel.clientAnalysis.payoffDebtGoal = clienta.payoffDebtGoal;
            newModel.clientAnalysis.debtAmount = clienta.debtAmount;
            newModel.clientAnalysis.otherGoal = clienta.otherGoal;
            newModel.clientAnalysis.otherAmount = clienta.otherAmount;
            newModel.clientAnalysis.grossIncome = clienta.grossIncome;
            newModel.clientAnalysis.creditStatus = clienta.creditStatus;
            newModel.clientAnalysis.approxDebt = clienta.approxDebt;
            newModel.clientAnalysis.totalExpense = clienta.totalExpense;
            newModel.clientAnalysis.expenseIsMonthly = clienta.expenseIsMonthly;
            newModel.clientAnalysis.taxBracket = clienta.taxBracket;
            newModel.clientAnalysis.maxMortgagePayment = clienta.maxMortgagePayment;
            newModel.clientAnalysis.idealMortgagePayment = clienta.idealMortgagePayment;
            newModel.clientAnalysis.newHomePriceRangeStart = clienta.newHomePriceRangeStart;
            newModel.clientAnalysis.newHomePriceRangeEnd = clienta.newHomePriceRangeEnd;
            newModel.clientAnalysis.desiredCashOut = clienta.desiredCashOut;
            newModel.clientAnalysis.existingReportFlag = clienta.existingReportFlag;
            newModel.clientAnalysis.savingsAmount = clienta.savingsAmount;
            newModel.clientAnalysis.savingsRate = clienta.savingsRate;
            newModel.clientAnalysis.purchaseInvestmentProperty = clienta.purchaseInvestmentProperty;
            newModel.clientAnalysis.improveTaxSituation = clienta.improveTaxSituation;
            newModel.clientAnalysis.filingStatus = clienta.filingStatus;

            // existingFirst goes into the target's existing first loan, which
            // createNewClientAnalysis always creates. An existing second loan is created only if
            // the target lacks one.
            copyLoan(clienta.existingFirst, newModel.clientAnalysis.existingFirst, false);
            if (clienta.existingSecond != null) {
                if (newModel.clientAnalysis.existingSecond == null)
                    newModel.clientAnalysis.existingSecond = createNewLoan(true);

                copyLoan(clienta.existingSecond, newModel.clientAnalysis.existingSecond, true);
            }
        } ///// End Client Analysis

        // Copy Property
        newModel.property.propertyValue = analysis.property.propertyValue;
        // The target property keeps its own id and type; only values and descriptive fields are
        // copied.
        newModel.property.appreciationPercent = analysis.property.appreciationPercent;

        newModel.property.friendlyName = analysis.property.friendlyName;
        newModel.property.squareFootage = analysis.property.squareFootage;
        newModel.property.numBedrooms = analysis.property.numBedrooms;
        newModel.property.numBathrooms = analysis.property.numBathrooms;
        newModel.property.age = analysis.property.age;
        newModel.property.description = analysis.property.description;
        newModel.property.listingLink = analysis.property.listingLink;
        newModel.property.saveImages = analysis.property.saveImages;
        newModel.property.appraisedValue = analysis.property.appraisedValue;
        newModel.property.payOffAmount = analysis.property.payOffAmount;
        newModel.property.address.StreetAddress = analysis.property.address.StreetAddress;
        newModel.property.address.City = analysis.property.address.City;
        newModel.property.address.State = analysis.property.address.State;
        newModel.property.address.Zip = analysis.property.address.Zip;

        // The target's feature object must exist. Each flag and custom label is copied one by one,
        // including deleted and hideFeatures.
        PropertyFeature feature = analysis.property.propertyFeature;
        newModel.property.propertyFeature.singleFamily = feature.singleFamily;
        newModel.property.propertyFeature.condoTownHouse = feature.condoTownHouse;
        newModel.property.propertyFeature.multiFamily = feature.multiFamily;
        newModel.property.propertyFeature.manufactured = feature.manufactured;
        newModel.property.propertyFeature.farm = feature.farm;
        newModel.property.propertyFeature.land = feature.land;
        newModel.property.propertyFeature.garage1 = feature.garage1;
        newModel.property.propertyFeature.garage2 = feature.garage2;
        newModel.property.propertyFeature.garage3 = feature.garage3;
        newModel.property.propertyFeature.carport = feature.carport;
        newModel.property.propertyFeature.singleStory = feature.singleStory;
        newModel.property.propertyFeature.multiStory = feature.multiStory;
        newModel.property.propertyFeature.diningRoom = feature.diningRoom;
        newModel.property.propertyFeature.familyRoom = feature.familyRoom;
        newModel.property.propertyFeature.den = feature.den;
        newModel.property.propertyFeature.basement = feature.basement;
        newModel.property.propertyFeature.laundryRoom = feature.laundryRoom;
        newModel.property.propertyFeature.gameRoom = feature.gameRoom;
        newModel.property.propertyFeature.hardwoodFloor = feature.hardwoodFloor;
        newModel.property.propertyFeature.fireplace = feature.fireplace ;
        newModel.property.propertyFeature.centralAir = feature.centralAir;
        newModel.property.propertyFeature.forcedAir = feature.forcedAir;
        newModel.property.propertyFeature.centralHeat = feature.centralHeat;
        newModel.property.propertyFeature.swimmingPool = feature.swimmingPool;
        newModel.property.propertyFeature.spa = feature.spa;
        newModel.property.propertyFeature.tennisCourt = feature.tennisCourt;
        newModel.property.propertyFeature.rvOrBoatParking = feature.rvOrBoatParking;
        newModel.property.propertyFeature.horseFacilities = feature.horseFacilities;
        newModel.property.propertyFeature.petsAllowed = feature.petsAllowed;
        newModel.property.propertyFeature.leaseOption  = feature.leaseOption;
        newModel.property.propertyFeature.energyEfficient = feature.energyEfficient;
        newModel.property.propertyFeature.disabilityFeatures  = feature.disabilityFeatures;
        newModel.property.propertyFeature.deleted = feature.deleted;
        newModel.property.propertyFeature.custom1 = feature.custom1;
        newModel.property.propertyFeature.custom2 = feature.custom2;
        newModel.property.propertyFeature.custom1Text = feature.custom1Text;
        newModel.property.propertyFeature.custom2Text = feature.custom2Text;
        newModel.property.propertyFeature.custom3 = feature.custom3;
        newModel.property.propertyFeature.custom4 = feature.custom4;
        newModel.property.propertyFeature.custom3Text = feature.custom3Text;
        newModel.property.propertyFeature.custom4Text = feature.custom4Text;
        newModel.property.propertyFeature.hideFeatures = feature.hideFeatures;

        // Empties and drops the target's image list. Afterwards it holds only copies of the source
        // images, or stays null when the source has none.
        if (newModel.property.propertyImages != null) {
            newModel.property.propertyImages.removeAllElements();
            newModel.property.propertyImages = null;
        }

        if (analysis.property.propertyImages != null && analysis.property.propertyImages.size() > 0) {
            if (newModel.property.propertyImages == null) {
                newModel.property.propertyImages = new VectorPropertyImage();
                // Each copy gets id 0 and the target property's id. Its image field is assigned
                // directly from the source image.
                for (PropertyImage propertyImage : analysis.property.propertyImages) {
                    PropertyImage imageCopy = new PropertyImage();
                    imageCopy.propertyImageId = 0;
                    imageCopy.propertyId = newModel.property.propertyId;
                    imageCopy.imageName = propertyImage.imageName;
                    imageCopy.description = propertyImage.description;
                    imageCopy.image = propertyImage.image;
                    imageCopy.reportFlag = propertyImage.reportFlag;
                    imageCopy.position = propertyImage.position;

                    newModel.property.propertyImages.add(imageCopy);
                }

            }
        }

        // Debts follow the same pattern: cleared, then rebuilt as new DebtItem objects, or left
        // null when the source has no debts. PartialPayoff and IsAddToLoan are not copied, so they
        // keep DebtItem's defaults.
        if (newModel.debts != null) {
            newModel.debts.removeAllElements();
            newModel.debts = null;
        }

        if (analysis.debts != null && analysis.debts.size() > 0) {
            if (newModel.debts == null) {
                newModel.debts = new VectorDebtItem();

                for (DebtItem debt : analysis.debts) {
                    DebtItem di = new DebtItem();
                    di.AccountNumber = debt.AccountNumber;
                    di.Creditor = debt.Creditor;
                    di.Balance = debt.Balance;
                    di.IsFixedPayment = debt.IsFixedPayment;
                    di.IsPayOff = debt.IsPayOff;
                    di.IsPayOffWithSavings = debt.IsPayOffWithSavings;
                    di.Payment = debt.Payment;
                    di.PaymentPercent = debt.PaymentPercent;
                    di.Rate = debt.Rate;
                    di.PrePayment= debt.PrePayment;
                    di.Type = debt.Type;
                    di.MortgageData = debt.MortgageData;
                    newModel.debts.add(di);
                }
            }
        }
    }

    /**
     * Copies the name, internal id and both loans into newModel's pre-built loans. A null source
     * first loan leaves the target's first loan at its defaults. A target without a second loan
     * gets one before the copy. Debts, reportFlag and miProvidedBy keep the target's values.
     */
    private static void copyLoanProduct(LoanProduct loanProduct, LoanProduct newModel) {
        Loan newFirst = newModel.firstTd, newSecond = newModel.secondTd;
        Loan origFirst = loanProduct.firstTd, origSecond = loanProduct.secondTd;

        newModel.productName = loanProduct.productName;
        newModel.internalProductId = loanProduct.internalProductId;

        if (origFirst != null)
            copyLoan(origFirst, newFirst, false);

        if (origSecond != null) {
            if (newSecond == null) {
                newModel.secondTd = createNewLoan(false);
                newSecond = newModel.secondTd;
            }
            copyLoan(origSecond, newSecond, true);
        }
    }

    /**
     * Copies loan settings from loan into newLoan in place. The target keeps its own loanId, and a
     * null source leaves the target unchanged.
     */
    private static void copyLoan(Loan loan, Loan newLoan, boolean isSecond) {
        if (null == loan)
            return;

        // commons
        newLoan.isRefi = loan.isRefi;
        newLoan.isExisting = loan.isExisting;
        newLoan.deleted = loan.deleted;
        newLoan.trustDeed = loan.trustDeed;

        newLoan.purchasePriceOrPropertyValue = loan.purchasePriceOrPropertyValue;
        newLoan.loanAmount = loan.loanAmount;
        newLoan.currentBalance = loan.currentBalance;

        newLoan.firstPaymentDate = loan.firstPaymentDate;

        newLoan.biweekly = loan.biweekly;

        newLoan.hoaAmount = loan.hoaAmount;

        newLoan.accumulationStartBalance = loan.accumulationStartBalance;
        newLoan.accumulationPayment = loan.accumulationPayment;
        newLoan.accumulationYield = loan.accumulationYield;

        newLoan.savingsPayment = loan.savingsPayment;

        newLoan.addPerDiemToLoanAmount = loan.addPerDiemToLoanAmount;
        newLoan.updateBalance = loan.updateBalance;
        newLoan.payoffWithInvestment =loan.payoffWithInvestment;
        newLoan.applyMCCCredit = loan.applyMCCCredit;

        newLoan.fha_VA = loan.fha_VA;
        // Gives the target its own ARMDetail when it has none or shares the source's object. This
        // way copyArm below writes into a separate instance rather than into the source.
        if (newLoan.armDetail == null || newLoan.armDetail == loan.armDetail)
            newLoan.armDetail = createNewArmDetail();

        newLoan.loanType = loan.loanType;

        newLoan.interestRate = loan.interestRate;
        newLoan.term = loan.term;

        newLoan.closingCosts = loan.closingCosts;
        newLoan.points = loan.points;
        newLoan.addCostsToLoanAmount = loan.addCostsToLoanAmount;
        newLoan.prepaidFees = loan.prepaidFees;
        newLoan.addPrepaidsToLoanAmount = loan.addPrepaidsToLoanAmount;
        newLoan.nonAPRClosingCosts = loan.nonAPRClosingCosts;
        newLoan.sellerConcessions = loan.sellerConcessions;

        newLoan.upfrontMIPAmount = loan.upfrontMIPAmount;
        newLoan.upfrontMIPPercent = loan.upfrontMIPPercent;
        newLoan.addUpfrontMIPToLoanAmount = loan.addUpfrontMIPToLoanAmount;
        newLoan.interestOnlyMonth = loan.interestOnlyMonth;
        newLoan.balloonMonth = loan.balloonMonth;
        newLoan.downPaymentAmount = loan.downPaymentAmount;
        newLoan.balloonMonth = loan.balloonMonth;
        newLoan.downPaymentPercent = loan.downPaymentPercent;
        newLoan.addPointsToLoanAmount = loan.addPointsToLoanAmount;
        newLoan.addNonAprToLoanAmount = loan.addNonAprToLoanAmount;
        newLoan.hoaAmount = loan.hoaAmount;
        newLoan.hazardAmount = loan.hazardAmount;
        newLoan.hazardPercent = loan.hazardPercent;
        newLoan.propertyTaxAmount = loan.propertyTaxAmount;
        newLoan.propertyTaxPercent = loan.propertyTaxPercent;
        newLoan.otherFee = loan.otherFee;
        newLoan.miAmount = loan.miAmount;
        newLoan.miPercent = loan.miPercent;
        newLoan.miCutoffPercent = loan.miCutoffPercent;
        newLoan.miCalcedOnBalance = loan.miCalcedOnBalance;
        newLoan.miCutoffMonth = loan.miCutoffMonth;
        newLoan.miTaxDeductable = loan.miTaxDeductable;
        newLoan.perDiemDays =loan.perDiemDays;
        newLoan.addContributionToLoanAmount = loan.addContributionToLoanAmount;
        newLoan.constructionMonth = loan.constructionMonth;
        newLoan.constructionRate = loan.constructionRate;
        newLoan.hazardInsReserveMonth = loan.hazardInsReserveMonth;
        newLoan.mortgageInsReserveMonth = loan.mortgageInsReserveMonth;
        newLoan.taxReserveMonth = loan.taxReserveMonth;
        newLoan.collectHazardPremium = loan.collectHazardPremium;
        newLoan.collectMIPremium = loan.collectMIPremium;
        newLoan.upfrontPremiumType = loan.upfrontPremiumType;
        newLoan.includeInTaxBenefit = loan.includeInTaxBenefit;
        newLoan.isRenovation = loan.isRenovation;
        newLoan.isPropertyTaxDeductable = loan.isPropertyTaxDeductable;

        copyArm(loan.armDetail, newLoan.armDetail);

        // Clears the target's list and refills it with the source's item objects, not copies, so
        // editing a fee through either loan changes both. An empty or null source list sets the
        // target's list to null. The reduction, savings and accumulation lists below follow the
        // same rule.
        if (loan.loanFees != null && loan.loanFees.size() > 0) {
            if (newLoan.loanFees == null) {
                newLoan.loanFees = new VectorLoanFeeItem();
            } else  {
                newLoan.loanFees.removeAllElements();
            }
            newLoan.loanFees.addAll(loan.loanFees);
        } else {
            newLoan.loanFees = null;
        }

        if (loan.loanReductions != null && loan.loanReductions.size() > 0) {
            if (newLoan.loanReductions == null)
                newLoan.loanReductions = new VectorCustomPayment();
            else
                newLoan.loanReductions.removeAllElements();

            newLoan.loanReductions.addAll(loan.loanReductions);
        } else {
            newLoan.loanReductions = null;
        }

        if (loan.savingsPayments != null && loan.savingsPayments.size() > 0) {
            if (newLoan.savingsPayments == null)
                newLoan.savingsPayments = new VectorCustomPayment();
            else
                newLoan.savingsPayments.removeAllElements();
            newLoan.savingsPayments.addAll(loan.savingsPayments);
        } else {
            newLoan.savingsPayments = null;
        }

        if (loan.accumulationPayments != null && loan.accumulationPayments.size() > 0) {
            if (newLoan.accumulationPayments == null) {
                newLoan.accumulationPayments = new VectorCustomPayment();
            } else {
                newLoan.accumulationPayments.removeAllElements();
            }
            newLoan.accumulationPayments.addAll(loan.accumulationPayments);
        } else {
            newLoan.accumulationPayments = null;
        }
    }

    /**
     * Clears the partial payoff, add-to-loan and payoff choices on each debt of the product,
     * skipping null entries. The debts list itself must not be null, and createNewLoanProduct
     * ensures this for new products.
     */
    public static void initializeDebts(LoanProduct loanProduct) {
        for (DebtItem debt : loanProduct.debts) {
            if (debt != null) {
                debt.PartialPayoff = 0;
                debt.IsAddToLoan = false;
                debt.IsPayOff = false;
            }
        }
    }

    /**
     * Builds a contact owned by userId with empty text fields and creation and update times
     * stamped now. It also gets a default analysis, with client goals and existing loans only when
     * isClient is true, and an empty address.
     */
    private static Contact createEmptyContact(boolean isClient, int userId) {
        Contact contact = new Contact();
        contact.contactId = 0;
        contact.userId = userId;
        contact.leadId = 0;
        contact.edgeThemeId = 0;
        contact.firstName = "";
        contact.lastName = "";
        contact.homePhone = "";
        contact.workPhone = "";
        contact.mobilePhone = "";
        contact.fax = "";
        contact.email = "";
        contact.dateCreated = getCurrentDateTime();
        contact.lastUpdated = getCurrentDateTime();
        contact.middleName = "";
        contact.analysis = createNewAnalysis(isClient);
        contact.contactAddress = createNewContactAddress();

        return contact;
    }

    /**
     * Sets the first two button states to 1 and the rest to 0, labels the other-cost line "Other",
     * and adds exactly one product, "Product 1". dateCreated is left empty while lastUpdated gets
     * the current time. Reports start as an empty list, which initializeReports later fills.
     */
    private static Analysis createNewAnalysis(boolean isClient) {
        Analysis analysis = new Analysis();
        analysis.reports = new VectorAnalysisReport();
        analysis.analysisId = 0;
        analysis.contactId = 0;
        analysis.buttonState1 = 1;
        analysis.buttonState2 = 1;
        analysis.buttonState3 = 0;
        analysis.buttonState4 = 0;
        analysis.buttonState5 = 0;
        analysis.buttonState6 = 0;
        analysis.buttonState7 = 0;
        analysis.buttonState8 = 0;
        analysis.dateCreated = "";
        analysis.lastUpdated = getCurrentDateTime();
        analysis.analysisName = "";
        analysis.note = "";
        analysis.otherMonthlyCost = "Other";

        analysis.loanProducts = new VectorLoanProduct();

        LoanProduct newLoanProduct = createNewLoanProduct(analysis.loanProducts.size() + 1);
        analysis.loanProducts.add(newLoanProduct);

        analysis.property = createNewProperty();

        // clientAnalysis stays null for partners and is built only for clients.
        analysis.clientAnalysis = null;
        if (isClient) {
            analysis.clientAnalysis = createNewClientAnalysis();
        }
        
        analysis.analysisType = 0;
        return analysis;
    }

    /**
     * Defaults the appreciation rate to 0.03, a fraction like the interest rates elsewhere in this
     * class, and the property type to 1. Each feature flag starts false and each custom label
     * empty. The feature record itself starts marked deleted.
     */
    private static Property createNewProperty() {
        Property property = new Property();
        property.propertyId = 0;
        property.propertyValue = 0;
        property.appreciationPercent = 0.03;
        property.friendlyName = "";
        property.squareFootage = 0;
        property.numBedrooms = 0;
        property.numBathrooms = 0;
        property.age = 0;
        property.description = "";
        property.listingLink = "";
        property.saveImages = false;
        property.appraisedValue = 0;
        property.payOffAmount = 0;
        property.propertyType = 1;
        property.address = createNewContactAddress();

        property.propertyFeature = new PropertyFeature();
        property.propertyFeature.propertyFeatureId = 0;
        property.propertyFeature.propertyId = 0;
        property.propertyFeature.singleFamily = false;
        property.propertyFeature.condoTownHouse = false;
        property.propertyFeature.multiFamily = false;
        property.propertyFeature.manufactured = false;
        property.propertyFeature.farm = false;
        property.propertyFeature.land = false;
        property.propertyFeature.garage1 = false;
        property.propertyFeature.garage2 = false;
        property.propertyFeature.garage3 = false;
        property.propertyFeature.carport = false;
        property.propertyFeature.singleStory = false;
        property.propertyFeature.multiStory = false;
        property.propertyFeature.diningRoom = false;
        property.propertyFeature.familyRoom = false;
        property.propertyFeature.den = false;
        property.propertyFeature.basement = false;
        property.propertyFeature.laundryRoom = false;
        property.propertyFeature.gameRoom = false;
        property.propertyFeature.hardwoodFloor = false;
        property.propertyFeature.fireplace = false ;
        property.propertyFeature.centralAir = false;
        property.propertyFeature.forcedAir = false;
        property.propertyFeature.centralHeat = false;
        property.propertyFeature.swimmingPool = false;
        property.propertyFeature.spa = false;
        property.propertyFeature.tennisCourt = false;
        property.propertyFeature.rvOrBoatParking = false;
        property.propertyFeature.horseFacilities = false;
        property.propertyFeature.petsAllowed = false;
        property.propertyFeature.leaseOption  = false;
        property.propertyFeature.energyEfficient = false;
        property.propertyFeature.disabilityFeatures  = false;
        property.propertyFeature.deleted = true;
        property.propertyFeature.custom1 = false;
        property.propertyFeature.custom2 = false;
        property.propertyFeature.custom1Text = "";
        property.propertyFeature.custom2Text = "";
        property.propertyFeature.custom3 = false;
        property.propertyFeature.custom4 = false;
        property.propertyFeature.custom3Text = "";
        property.propertyFeature.custom4Text = "";
        property.propertyFeature.hideFeatures = false;

        return property;
    }

    /**
     * Returns an empty address with id 0. It is used for both the contact address and the property
     * address, each as a separate object.
     */
    private static ContactAddress createNewContactAddress() {
        ContactAddress contactAddress = new ContactAddress();
        contactAddress.AddressId = 0;
        contactAddress.StreetAddress = "";
        contactAddress.City = "";
        contactAddress.State = "";
        contactAddress.Zip = "";

        return contactAddress;
    }

    /**
     * Goals and finances start at zero or false, and expenses are treated as monthly. Both
     * existing loans are created with isExisting true, and the second is flagged deleted like a
     * new product's second loan.
     */
    private static ClientAnalysis createNewClientAnalysis() {
        ClientAnalysis clientAnalysis = new ClientAnalysis();
        clientAnalysis.clientAnalysisId = 0;
        clientAnalysis.analysisId = 0;
        clientAnalysis.reducePaymentGoal = false;
        clientAnalysis.reducePaymentAmount = 0;
        clientAnalysis.buyLargerHomeGoal = false;
        clientAnalysis.supportRetirementGoal = false;
        clientAnalysis.tapIntoEquityGoal = false;
        clientAnalysis.equityAmount = 0;
        clientAnalysis.firstHomeGoal = false;
        clientAnalysis.lowerInterestGoal = false;
        clientAnalysis.payoffDebtGoal = false;
        clientAnalysis.debtAmount = 0;
        clientAnalysis.otherGoal = false;
        clientAnalysis.otherAmount = 0;
        clientAnalysis.grossIncome = 0;
        clientAnalysis.creditStatus = 0;
        clientAnalysis.approxDebt = 0;
        clientAnalysis.totalExpense = 0;
        clientAnalysis.expenseIsMonthly = true;
        clientAnalysis.taxBracket = 0;
        clientAnalysis.maxMortgagePayment = 0;
        clientAnalysis.idealMortgagePayment = 0;
        clientAnalysis.newHomePriceRangeStart = 0;
        clientAnalysis.newHomePriceRangeEnd = 0;
        clientAnalysis.desiredCashOut = 0;
        clientAnalysis.existingFirst = createNewLoan(true);
        clientAnalysis.existingSecond = createNewLoan(true);
        clientAnalysis.existingSecond.deleted = true;
        clientAnalysis.existingReportFlag = 0x0f;
        clientAnalysis.savingsAmount = 0;
        clientAnalysis.savingsRate = 0;
        clientAnalysis.purchaseInvestmentProperty = false;
        clientAnalysis.improveTaxSituation = false;
        clientAnalysis.filingStatus = 0;

        return clientAnalysis;
    }

    /**
     * Formats the current time in the default locale: month without padding, two-digit day,
     * four-digit year, 12-hour hour, minutes, and an AM/PM marker with no space before it. A new
     * formatter is made on each call, so no SimpleDateFormat instance is shared between callers.
     */
    private static String getCurrentDateTime() {
        return new SimpleDateFormat("M/dd/yyyy h:mma").format(new Date());
    }

    /**
     * Applies a saved product template to the first loan (copy2ndTL false) or the second loan of
     * the product at position, and returns if that loan is null. Most numeric template values are
     * copied only when above zero, so a zero in the template keeps the loan's current value.
     * Booleans and type fields are always copied. DataUtils.mUserInfo must be loaded for the fee
     * step.
     */
    public static void copyLoanTemplate(Contact contact, LoanProductTemplate lpt, int position, boolean copy2ndTL) {
        Loan newTl;
        LoanProduct loanProduct = contact.analysis.loanProducts.get(position);
        if (!copy2ndTL) {
            if (null == loanProduct.firstTd)
                return;
            newTl = loanProduct.firstTd;
        } else {
            if (null == loanProduct.secondTd)
                return;
            newTl = loanProduct.secondTd;
        }

        newTl.fha_VA = lpt.fha_VA;
        copyArm(lpt.armDetail, newTl.armDetail);

        newTl.loanType = lpt.loanType;

        if (lpt.interestRate > 0)
            newTl.interestRate = lpt.interestRate;
        if (lpt.term > 0)
            newTl.term = lpt.term;

        // For the second loan, a positive template closing cost sets the loan's closing costs to 0
        // instead of copying the value.
        if (lpt.closingCosts > 0)
            newTl.closingCosts = !copy2ndTL ? lpt.closingCosts : 0;
        newTl.addCostsToLoanAmount = lpt.addCostsToLoanAmount;
        if (lpt.prepaidFees > 0)
            newTl.prepaidFees = lpt.prepaidFees;
        newTl.addPrepaidsToLoanAmount = lpt.addPrepaidsToLoanAmount;
        if (lpt.nonAPRClosingCosts > 0)
            newTl.nonAPRClosingCosts = lpt.nonAPRClosingCosts;
        if (lpt.sellerConcessions > 0)
            newTl.sellerConcessions = lpt.sellerConcessions;

        if (lpt.interestOnlyMonth > 0)
            newTl.interestOnlyMonth = lpt.interestOnlyMonth;
        if (lpt.balloonMonth > 0)
            newTl.balloonMonth = lpt.balloonMonth;

        if (lpt.downPaymentPercent > 0)
            newTl.downPaymentPercent = lpt.downPaymentPercent;
        if (lpt.balloonMonth > 0)
            newTl.balloonMonth = lpt.balloonMonth;
        newTl.addPointsToLoanAmount = lpt.addPointsToLoanAmount;
        newTl.addNonAprToLoanAmount = lpt.addNonAprToLoanAmount;
        if (lpt.hoaAmount > 0)
            newTl.hoaAmount = lpt.hoaAmount;
        if (lpt.miCutoffPercent > 0)
            newTl.miCutoffPercent = lpt.miCutoffPercent;
        newTl.miCalcedOnBalance = lpt.miCalcedOnBalance;
        if (lpt.miCutoffMonth > 0)
            newTl.miCutoffMonth = lpt.miCutoffMonth;
        newTl.miTaxDeductable = lpt.miTaxDeductable;

        newTl.addContributionToLoanAmount = lpt.addContributionToLoanAmount;
        if (lpt.constructionMonth > 0)
            newTl.constructionMonth = lpt.constructionMonth;
        if (lpt.constructionRate > 0)
            newTl.constructionRate = lpt.constructionRate;
        if (lpt.taxReserveMonth > 0)
            newTl.taxReserveMonth = lpt.taxReserveMonth;
        newTl.collectHazardPremium = lpt.collectHazardPremium;
        newTl.collectMIPremium = lpt.collectMIPremium;
        newTl.upfrontPremiumType = lpt.upfrontPremiumType;
        if (lpt.points > 0)
            newTl.points = lpt.points;

        if (lpt.minimumPayment > 0)
            newTl.minimumPayment = lpt.minimumPayment;
        if (lpt.minimumPaymentPct > 0)
            newTl.minimumPaymentPct = lpt.minimumPaymentPct;

        // Insurance, tax, hazard, upfront MIP, per-diem and reserve-month settings apply only to
        // the first loan; the second loan keeps its own. The two reserve months here are copied
        // even when zero.
        if (!copy2ndTL) {
            if (lpt.miAmount > 0)
                newTl.miAmount = lpt.miAmount;
            if (lpt.miPercent > 0)
                newTl.miPercent = lpt.miPercent;
            if (lpt.otherFee > 0)
                newTl.otherFee = lpt.otherFee;

            if (lpt.propertyTaxAmount > 0)
                newTl.propertyTaxAmount = lpt.propertyTaxAmount;
            if (lpt.propertyTaxPercent > 0)
                newTl.propertyTaxPercent = lpt.propertyTaxPercent;

            if (lpt.hazardAmount > 0)
                newTl.hazardAmount = lpt.hazardAmount;
            if (lpt.hazardPercent > 0)
                newTl.hazardPercent = lpt.hazardPercent;

            if (lpt.upfrontMIPAmount > 0)
                newTl.upfrontMIPAmount = lpt.upfrontMIPAmount;
            if (lpt.upfrontMIPPercent > 0)
                newTl.upfrontMIPPercent = lpt.upfrontMIPPercent;
            newTl.addUpfrontMIPToLoanAmount = lpt.addUpfrontMIPToLoanAmount;
            if (lpt.perDiemDays > 0)
                newTl.perDiemDays = lpt.perDiemDays;
            newTl.hazardInsReserveMonth = lpt.hazardInsReserveMonth;
            newTl.mortgageInsReserveMonth = lpt.mortgageInsReserveMonth;
        }

        boolean clientAppendTemplateFees = DataUtils.mUserInfo.userSetting.appendTemplateFees;
        // Template fees are merged only into the first loan. With append on, existing fees stay
        // except those isAutoReserveFee flags for this loan. With append off, imported fees
        // (non-empty referenceId) are removed and the rest kept. The template's fees are then
        // appended in order.
        if (!copy2ndTL && lpt.templateFees != null && lpt.templateFees.size() > 0) {
            if (newTl.loanFees == null) {
                // A loan without a fee list gets a new one holding only the template fees.
                newTl.loanFees = new VectorLoanFeeItem();
            } else if (clientAppendTemplateFees) { // but don't append auto reserve fees
                // isAutoReserveFee reads the reserve months and collect flags set just above, so
                // the template's own settings decide which of these fees are removed.
                int i = 0;
                while (i < newTl.loanFees.size()) {
                    LoanFeeItem loanFeeItem = newTl.loanFees.get(i);
                    if (isAutoReserveFee(loanFeeItem.feeItemDefaultId, newTl)) {
                        newTl.loanFees.remove(i);
                    } else {
                        i++;
                    }
                }
            } else {
                int i = 0;
                while (i < newTl.loanFees.size()) {
                    LoanFeeItem fee = newTl.loanFees.get(i);
                    if (fee.referenceId != null && fee.referenceId.length() > 0) {
                        newTl.loanFees.remove(i);
                    } else {
                        i++;
                    }
                }
            }

            // Each template fee becomes a new loan fee with ids 0 and this loan's id, named
            // through EdgeUtils.getFeeName.
            for (ProductTemplateFee templateFee : lpt.templateFees) {
                LoanFeeItem newFee = copyProductTemplateFeeToFee(templateFee);
                newFee.loanId = newTl.loanId;
                newTl.loanFees.add(newFee);
            }
        } else if (!clientAppendTemplateFees) {
            newTl.loanFees = null;
            newTl.loanFees = new VectorLoanFeeItem();
        }

        // For the second loan, the amount comes from the first loan's price times one minus this
        // loan's down-payment fraction: a 400000 price with downPaymentPercent 0.75 gives 400000 ×
        // 0.25 = 100000. With no first loan, or a zero price, the amount is unchanged.
        if (copy2ndTL) {
            double purchasePrice = loanProduct.firstTd == null ? 0.0 : loanProduct.firstTd.purchasePriceOrPropertyValue;

            if (purchasePrice > 0)
                newTl.loanAmount = purchasePrice * (1.0 - newTl.downPaymentPercent);
        }
    }

    /**
     * Returns true when the fee id is one of five and its paired loan setting is active: 16 with
     * hazard reserve months, 20 with mortgage insurance reserve months, 30 with tax reserve
     * months, 37 with collectHazardPremium, and 38 with collectMIPremium. Because && binds tighter
     * than ||, each id is tested only against its own setting. For example, fee 30 on a loan with
     * taxReserveMonth 0 gives false.
     */
    public static boolean isAutoReserveFee(int feeItemDefaultId, Loan tl) {
        return (feeItemDefaultId == 16) && (tl.hazardInsReserveMonth > 0)
            || (feeItemDefaultId == 20) && (tl.mortgageInsReserveMonth > 0)
            || (feeItemDefaultId == 30) && (tl.taxReserveMonth > 0)
            || (feeItemDefaultId == 37) && tl.collectHazardPremium
            || (feeItemDefaultId == 38) && tl.collectMIPremium;
    }

    /**
     * Replaces the product template's fees with converted copies of the fee template items, each
     * tagged with the template's id. A null or empty item list leaves the template's fees
     * untouched. lpt and its templateFees list must exist.
     */
    public static void copyFeeTemplateSettings(LoanProductTemplate lpt, FeeTemplate feeTemplate) {
        if (feeTemplate.feeItems != null && feeTemplate.feeItems.size() > 0) {
            if (lpt != null) { // Copy to template
                lpt.templateFees.removeAllElements();
            }

            for (FeeTemplateItem feeTemplateItem : feeTemplate.feeItems) {
                ProductTemplateFee templateFee = copyFeeTemplateToTemplateFee(feeTemplateItem);
                templateFee.productTemplateId = lpt.loanProductTemplateId;

                lpt.templateFees.add(templateFee);
            }
        }
    }

    /**
     * Adds a fee template's items to a product's first loan. With append off, imported fees
     * (non-empty referenceId) are removed first and the rest kept; with append on, every existing
     * fee stays. Fees built from templates get no referenceId here, so the removal step targets
     * fees imported through copyCCFeeToLoan.
     */
    public static void copyFeeTemplate(LoanProduct loanProduct, FeeTemplate feeTemplate) {
        if (feeTemplate.feeItems != null && feeTemplate.feeItems.size() > 0) {
            Loan firstTd = loanProduct.firstTd;
            boolean clientAppendTemplateFees = DataUtils.mUserInfo.userSetting.appendTemplateFees;

            if (firstTd.loanFees == null) {
                firstTd.loanFees = new VectorLoanFeeItem();
            } else if (!clientAppendTemplateFees) {
                int i = 0;
                while (i < firstTd.loanFees.size()) {
                    LoanFeeItem fee = firstTd.loanFees.get(i);
                    if (fee.referenceId != null && fee.referenceId.length() > 0) {
                        firstTd.loanFees.remove(i);
                    } else {
                        i++;
                    }
                }
            }

            for (FeeTemplateItem feeTemplateItem : feeTemplate.feeItems) {
                LoanFeeItem newFee = copyFeeTemplateToFee(feeTemplateItem);
                newFee.loanId = firstTd.loanId;
                firstTd.loanFees.add(newFee);
            }
        }
    }

    public static void insertFeeTemplate(FeeTemplate feeTemplate, int loanIndex) {
    }

    /**
     * Converts a fee template item into a product-template fee with all three ids zeroed, and the
     * caller sets productTemplateId. No name is copied; a name is looked up from the default and
     * custom ids when the fee is applied to a loan.
     */
    public static ProductTemplateFee copyFeeTemplateToTemplateFee(FeeTemplateItem feeTemplateItem) {
        ProductTemplateFee templateFee = new ProductTemplateFee();
        templateFee.productTemplateFeeId = 0;
        templateFee.productTemplateId = 0;
        templateFee.feeItemId = 0;
        templateFee.feeItemCustomId = feeTemplateItem.feeItemCustomId;
        templateFee.feeAmount = feeTemplateItem.feeAmount;
        templateFee.feePercent = feeTemplateItem.feePercent;
        templateFee.feeTotal = feeTemplateItem.feeTotal;
        templateFee.paidBy = feeTemplateItem.paidBy;
        templateFee.aprFee = feeTemplateItem.aprFee;
        templateFee.prepaidFee = feeTemplateItem.prepaidFee;
        templateFee.addToLoanAmount = feeTemplateItem.addToLoanAmount;
        templateFee.calcOnPropertyValue = feeTemplateItem.calcOnPropertyValue;
        templateFee.feeItemDefaultId = feeTemplateItem.feeItemDefaultId;

        return templateFee;
    }

    /**
     * Does the same conversion from a loan fee, for saving a loan as a template. The fee's name,
     * referenceId and loan id are not carried over.
     */
    public static ProductTemplateFee copyLoanFeeToTemplateFee(LoanFeeItem loanFee) {
        ProductTemplateFee templateFee = new ProductTemplateFee();
        templateFee.productTemplateFeeId = 0;
        templateFee.productTemplateId = 0;
        templateFee.feeItemId = 0;
        templateFee.feeItemCustomId = loanFee.feeItemCustomId;
        templateFee.feeAmount = loanFee.feeAmount;
        templateFee.feePercent = loanFee.feePercent;
        templateFee.feeTotal = loanFee.feeTotal;
        templateFee.paidBy = loanFee.paidBy;
        templateFee.aprFee = loanFee.aprFee;
        templateFee.prepaidFee = loanFee.prepaidFee;
        templateFee.addToLoanAmount = loanFee.addToLoanAmount;
        templateFee.calcOnPropertyValue = loanFee.calcOnPropertyValue;
        templateFee.feeItemDefaultId = loanFee.feeItemDefaultId;

        return templateFee;
    }

    /**
     * Builds a new loan fee with ids 0 from a product-template fee. The name comes from
     * EdgeUtils.getFeeName using the default and custom ids, since no name is copied from the
     * template fee.
     */
    public static LoanFeeItem copyProductTemplateFeeToFee(ProductTemplateFee templateFee) {
        LoanFeeItem fee = new LoanFeeItem();
        fee.loanFeeId = 0;
        fee.loanId = 0;
        fee.feeItemId = 0;
        fee.feeItemCustomId = templateFee.feeItemCustomId;

        fee.feeAmount = templateFee.feeAmount;
        fee.feePercent = templateFee.feePercent;
        fee.feeTotal = templateFee.feeTotal;
        fee.paidBy = templateFee.paidBy;
        fee.aprFee = templateFee.aprFee;
        fee.prepaidFee = templateFee.prepaidFee;
        fee.addToLoanAmount = templateFee.addToLoanAmount;
        fee.calcOnPropertyValue = templateFee.calcOnPropertyValue;
        fee.feeItemDefaultId = templateFee.feeItemDefaultId;
        fee.feeName = EdgeUtils.getFeeName(templateFee.feeItemDefaultId, templateFee.feeItemCustomId);

        return fee;
    }

    /**
     * Builds a new loan fee from a fee template item. The name comes from the first
     * DataUtils.feeListing entry with the same default id, and stays at LoanFeeItem's default when
     * no entry matches.
     */
    public static LoanFeeItem copyFeeTemplateToFee(FeeTemplateItem feeTemplateItem) {
        LoanFeeItem fee = new LoanFeeItem();
        fee.loanFeeId = 0;
        fee.loanId = 0;
        fee.feeItemId = 0;
        fee.feeItemCustomId = feeTemplateItem.feeItemCustomId;

        fee.feeAmount = feeTemplateItem.feeAmount;
        fee.feePercent = feeTemplateItem.feePercent;
        fee.feeTotal = feeTemplateItem.feeTotal;
        fee.paidBy = feeTemplateItem.paidBy;
        fee.aprFee = feeTemplateItem.aprFee;
        fee.prepaidFee = feeTemplateItem.prepaidFee;
        fee.addToLoanAmount = feeTemplateItem.addToLoanAmount;
        fee.calcOnPropertyValue = feeTemplateItem.calcOnPropertyValue;
        fee.feeItemDefaultId = feeTemplateItem.feeItemDefaultId;

        for (FeeItemDescription feeItemDescription: DataUtils.feeListing) {
            if (feeTemplateItem.feeItemDefaultId == feeItemDescription.feeItemDefaultId) {
                fee.feeName = feeItemDescription.feeItemName;
                break;
            }
        }

        return fee;
    }

    /**
     * Sets one fee of type customFeeId on the loan to the given amount, reusing the first fee with
     * that default id or appending a new item. The name, APR and prepaid flags come from the
     * matching DataUtils.feeListing entry. The amount becomes both feeAmount and feeTotal with 0
     * percent, so 250 gives 250 and 250. If the listing lacks that id, a newly appended item keeps
     * only its default values.
     */
    public static void copyCustomFeeToLoan(Loan loan, int customFeeId, double amount) {
        if (loan.loanFees == null) {
            loan.loanFees = new VectorLoanFeeItem();
        }

        LoanFeeItem loanFeeItem = null;
        for (LoanFeeItem feeItem: loan.loanFees) {
            if (feeItem.feeItemDefaultId == customFeeId) {
                loanFeeItem = feeItem;
                break;
            }
        }

        if (loanFeeItem == null) {
            loanFeeItem = new LoanFeeItem();
            loan.loanFees.add(loanFeeItem);
        }

        for (FeeItemDescription feeItemDescription: DataUtils.feeListing) {
            if (feeItemDescription.feeItemDefaultId != customFeeId)
                continue;

            // Copy at this point
            copyFeeItemToTemplate(loanFeeItem, feeItemDescription);

            loanFeeItem.loanId = loan.loanId;

            loanFeeItem.feeAmount = amount;
            loanFeeItem.feeTotal = amount;
            loanFeeItem.feePercent = 0;
            // paidBy 0 makes calculateClosingCostDetails sort this fee into the prepaid, APR or
            // non-APR totals.
            loanFeeItem.paidBy = 0;

            break;
        }
    }

    /**
     * Sets a loan fee's default id, property-value flag and name from a fee description, and its
     * prepaid and APR flags to the description's defaults. Amounts and payer are left to the
     * caller.
     */
    public static void copyFeeItemToTemplate(LoanFeeItem copy, FeeItemDescription feeItemDescription) {
        copy.feeItemDefaultId = feeItemDescription.feeItemDefaultId;
        copy.calcOnPropertyValue = feeItemDescription.calcOnPropertyValue;
        copy.feeName = feeItemDescription.feeItemName;

        copy.prepaidFee = feeItemDescription.defaultPrepaid;
        copy.aprFee = feeItemDescription.defaultApr;
    }

    /**
     * Saves the product's first loan as a new named template through
     * DataUtils.saveLoanTemplateViaJson. An empty name, or a logged-in user id of 0 or less,
     * returns without saving. Because copyLoanTemplate applies most numeric fields only when
     * positive, zeros saved here leave a loan's values unchanged when the template is applied
     * later.
     */
    public static void copyLoanProductToTemplate(LoanProduct loanProduct, String name) {
        if (name.length() == 0)
            return;

        Loan loan = loanProduct.firstTd;
        LoanProductTemplate lpt = new LoanProductTemplate();
        lpt.userId = DataUtils.mUserInfo.user.UserId;
        if (lpt.userId <= 0)
            return;

        lpt.loanProductTemplateId = 0;
        lpt.templateName = name;
        lpt.fha_VA = loan.fha_VA;
        // Copies the ARM settings into the template's own ARMDetail object.
        copyArm(loan.armDetail, lpt.armDetail);

        lpt.loanType = loan.loanType;
        lpt.interestRate = loan.interestRate;
        lpt.term = loan.term;
        lpt.closingCosts = loan.closingCosts;
        lpt.points = loan.points;
        lpt.addCostsToLoanAmount = loan.addCostsToLoanAmount;
        lpt.prepaidFees = loan.prepaidFees;
        lpt.addPrepaidsToLoanAmount = loan.addPrepaidsToLoanAmount;
        lpt.nonAPRClosingCosts = loan.nonAPRClosingCosts;
        lpt.sellerConcessions = loan.sellerConcessions;
        lpt.upfrontMIPAmount = loan.upfrontMIPAmount;
        lpt.upfrontMIPPercent = loan.upfrontMIPPercent;
        lpt.addUpfrontMIPToLoanAmount = loan.addUpfrontMIPToLoanAmount;

        lpt.interestOnlyMonth = loan.interestOnlyMonth;
        lpt.balloonMonth = loan.balloonMonth;
        lpt.downPaymentPercent = loan.downPaymentPercent;
        lpt.balloonMonth = loan.balloonMonth;
        lpt.downPaymentPercent = loan.downPaymentPercent;
        lpt.addPointsToLoanAmount = loan.addPointsToLoanAmount;
        lpt.addNonAprToLoanAmount = loan.addNonAprToLoanAmount;

        lpt.hoaAmount = loan.hoaAmount;
        lpt.hazardAmount = loan.hazardAmount;
        lpt.hazardPercent = loan.hazardPercent;
        lpt.propertyTaxAmount = loan.propertyTaxAmount;
        lpt.propertyTaxPercent = loan.propertyTaxPercent;
        lpt.otherFee = loan.otherFee;
        lpt.miAmount = loan.miAmount;
        lpt.miPercent = loan.miPercent;
        lpt.miCutoffPercent = loan.miCutoffPercent;
        lpt.miCalcedOnBalance = loan.miCalcedOnBalance;
        lpt.miCutoffMonth = loan.miCutoffMonth;
        lpt.miTaxDeductable = loan.miTaxDeductable;

        lpt.perDiemDays = loan.perDiemDays;
        lpt.addContributionToLoanAmount = loan.addContributionToLoanAmount;
        lpt.constructionMonth = loan.constructionMonth;
        lpt.constructionRate = loan.constructionRate;
        lpt.hazardInsReserveMonth = loan.hazardInsReserveMonth;
        lpt.mortgageInsReserveMonth = loan.mortgageInsReserveMonth;
        lpt.taxReserveMonth = loan.taxReserveMonth;
        lpt.collectHazardPremium = loan.collectHazardPremium;
        lpt.collectMIPremium = loan.collectMIPremium;
        lpt.upfrontPremiumType = loan.upfrontPremiumType;

        // Converts each loan fee into a template fee. A loan without fees saves a template whose
        // fee list is null.
        if (loan.loanFees != null && loan.loanFees.size() > 0) {
            if (lpt.templateFees == null) {
                lpt.templateFees = new VectorProductTemplateFee();
            } else {
                lpt.templateFees.removeAllElements();
            }

            for (LoanFeeItem loanFee : loan.loanFees) {
                ProductTemplateFee templateFee = copyLoanFeeToTemplateFee(loanFee);
                lpt.templateFees.add(templateFee);
            }
        } else {
            lpt.templateFees = null;
        }
        DataUtils.saveLoanTemplateViaJson(lpt);
    }

    /**
     * Copies ARM settings from arm into newArm in place, and the target keeps its own armDetailId.
     * A null source returns without change. The adjustment list is cleared and refilled with the
     * source's item objects, or set to null when the source has none.
     */
    private static void copyArm(ARMDetail arm, ARMDetail newArm) {
        if (arm == null)
            return;

        ARMDetail retainerNewArm = newArm == null ? createNewArmDetail() : newArm;

        retainerNewArm.firstAdjCap = arm.firstAdjCap;
        retainerNewArm.firstAdjMonth = arm.firstAdjMonth;
        retainerNewArm.periodicAdjCap = arm.periodicAdjCap;
        retainerNewArm.periodicAdjMonth = arm.periodicAdjMonth;
        retainerNewArm.lifeCap = arm.lifeCap;
        retainerNewArm.margin = arm.margin;
        retainerNewArm.armIndex = arm.armIndex;
        retainerNewArm.floor = arm.floor;
        retainerNewArm.adjustmentScenario = arm.adjustmentScenario;
        retainerNewArm.armIndexSymbol = arm.armIndexSymbol;

        if (arm.armAdjustments != null && arm.armAdjustments.size() > 0) {
            if (retainerNewArm.armAdjustments == null) {
                retainerNewArm.armAdjustments = new VectorRateAdjustmentItem();
            } else {
                retainerNewArm.armAdjustments.removeAllElements();
            }
            retainerNewArm.armAdjustments.addAll(arm.armAdjustments);
        } else {
            retainerNewArm.armAdjustments = null;
        }
    }

    /**
     * Creates a client for the logged-in user from a lead. It copies names, phone, email, renter
     * status (the opposite of lead.meta.isOwn), rent, property address, mortgage and rental costs,
     * savings, income and the lead id. Then the lead's rate, loan amount and property value go
     * into the first product's first loan.
     */
    public static Client copyLeadToNewClient(Lead lead) {
        Client client = ClientUtil.createClient(DataUtils.mUserInfo.user.UserId);

        client.contact.firstName = lead.firstName;
        client.contact.lastName = lead.lastName;
        client.contact.mobilePhone = lead.mobile;
        client.contact.email = lead.email;
        client.isRenter = !lead.meta.isOwn;
        client.rentAmount = lead.meta.monthlyRent;

        client.contact.analysis.property.address.StreetAddress = lead.meta.propertyStreetAddress;
        client.contact.analysis.property.address.City = lead.meta.propertyCity;
        client.contact.analysis.property.address.State = lead.meta.propertyState;
        client.contact.analysis.property.address.Zip = lead.meta.propertyZip;

        client.currentMortgage = lead.meta.mortgagePayment;
        client.otherRentExpense = lead.meta.rentalExpenses;
        client.contact.analysis.clientAnalysis.savingsAmount = lead.meta.savings;
        client.contact.analysis.clientAnalysis.grossIncome = lead.meta.annualIncome;
        client.contact.leadId = lead.leadId;

        // Owners get a note with their current property value, loan amount and rate. The rate is
        // scaled to a percent, so 0.05 appears as 5.0.
        if (!client.isRenter) {
            client.contact.analysis.note = "Current Property Value:$" + lead.meta.currentPropertyValue
              + "Current Loan Amount:$" + lead.meta.loanAmount + "Current Rate: %" + (lead.meta.interestRate * 100.0);
        }

        // createClient always builds one product with a first loan, so these checks pass for a new
        // client.
        if (client.contact.analysis.loanProducts == null || client.contact.analysis.loanProducts.size() == 0)
            return client;
        // Sync to first loan product
        LoanProduct loanProduct = client.contact.analysis.loanProducts.get(0);
        if (loanProduct.firstTd == null)
            return client;

        // The lead's rate is stored unscaled, as a fraction like the other rates in this class.
        loanProduct.firstTd.interestRate = lead.meta.interestRate;
        loanProduct.firstTd.loanAmount = lead.meta.loanAmount;
        loanProduct.firstTd.purchasePriceOrPropertyValue = lead.meta.propertyValue;

        return client;
    }

    /**
     * Recomputes each fee's total from its percent and amount, sums the totals into the
     * calculation's buckets by payer and fee kind, and then turns off loan settings whose fee is
     * absent. A null loan, or one with no fees, returns before reset. The calculation then keeps
     * its previous totals and the loan's settings are untouched.
     */
    public static void calculateClosingCostDetails(ClosingCostDetailsFragment.LoanFeeCalculation loanFeeCalculation) {
        Loan dLoan = loanFeeCalculation.loan;
        if (dLoan == null || dLoan.loanFees == null || dLoan.loanFees.size() == 0)
            return;

        loanFeeCalculation.reset();

        boolean exitedDate = false;
        boolean exitedMortgageIns = false;
        boolean exitedHazardIns = false;
        boolean exitedHazardReserve = false;
        boolean exitedTaxReserve = false;

        for (LoanFeeItem loanFee : dLoan.loanFees) {
            // fee totals are computed in single precision
            float basedOn = (float) (loanFee.calcOnPropertyValue ? dLoan.purchasePriceOrPropertyValue : dLoan.loanAmount);
            // Computes the total as percent times base plus flat amount, with the percent as a
            // fraction: feePercent 0.5 on a 2000 base plus 100 gives 1100. Values that are not
            // exact in float, such as 0.01, pick up small rounding errors before being widened
            // back to double.
            double feeTotal = (float) loanFee.feePercent * basedOn + (float) loanFee.feeAmount;

            loanFee.feeTotal = feeTotal;

            // Fees with paidBy 0 go to exactly one of prepaidEscrows, aprCosts or nonAprCosts;
            // prepaid takes priority over APR, and anything neither prepaid nor APR counts as
            // non-APR. paidBy 1, 2 and 3 go to lenderPaid, sellerPaid and brokerPaid. Any other
            // value updates the fee's total but no bucket.
            if (loanFee.paidBy == 0) {
                if (loanFee.prepaidFee) {
                    loanFeeCalculation.prepaidEscrows += feeTotal;
                } else if (loanFee.aprFee) {
                    loanFeeCalculation.aprCosts += feeTotal;
                } else if (!loanFee.aprFee) {
                    loanFeeCalculation.nonAprCosts += feeTotal;
                }
            } else if (loanFee.paidBy == 1) {
                loanFeeCalculation.lenderPaid += feeTotal;
            } else if (loanFee.paidBy == 2) {
                loanFeeCalculation.sellerPaid += feeTotal;
            } else if (loanFee.paidBy == 3) {
                loanFeeCalculation.brokerPaid += feeTotal;
            }

            // Records which of the five reserve and premium fees are present. The pairs match
            // isAutoReserveFee.
            if (loanFee.feeItemDefaultId == 38) {
                exitedDate = true;
            } else if (loanFee.feeItemDefaultId == 37) {
                exitedMortgageIns = true;
            } else if (loanFee.feeItemDefaultId == 20) {
                exitedHazardIns = true;
            } else if (loanFee.feeItemDefaultId == 16) {
                exitedHazardReserve = true;
            } else if (loanFee.feeItemDefaultId == 30) {
                exitedTaxReserve = true;
            }
        }

        // Clears each setting whose paired fee is absent. No fee 38 turns off collectMIPremium,
        // and no 37 turns off collectHazardPremium. No 20 zeroes the mortgage insurance reserve
        // months, no 16 the hazard reserve months, and no 30 the tax reserve months. This keeps
        // the loan's settings in line with the fees listed.
        if (!exitedDate)
            dLoan.collectMIPremium = false;
        if (!exitedMortgageIns)
            dLoan.collectHazardPremium = false;
        if (!exitedHazardIns)
            dLoan.mortgageInsReserveMonth = 0;
        if (!exitedHazardReserve)
            dLoan.hazardInsReserveMonth = 0;
        if (!exitedTaxReserve)
            dLoan.taxReserveMonth = 0;
    }

    /**
     * Writes the totals from calculateClosingCostDetails back into the loan, so it must run after
     * that method on the same calculation. APR costs become closingCosts, prepaid escrows become
     * prepaidFees, and non-APR costs become nonAPRClosingCosts. The lender, seller and broker
     * totals are summed into sellerConcessions: 200, 1000 and 300 give 1500.
     */
    public static void applyClosingToLoan(ClosingCostDetailsFragment.LoanFeeCalculation lfc) {
        Loan loan = lfc.loan;
        double totalBorrowerPaid = lfc.lenderPaid + lfc.sellerPaid + lfc.brokerPaid;
        loan.closingCosts = lfc.aprCosts;
        loan.prepaidFees = lfc.prepaidEscrows;
        loan.nonAPRClosingCosts = lfc.nonAprCosts;
        loan.sellerConcessions = totalBorrowerPaid;
    }

    /**
     * Converts HTML to plain text through Android's Html parser. Null or empty input yields "", so
     * stripped fields are never null. API 24 and later use FROM_HTML_MODE_LEGACY; older releases
     * use the single-argument form.
     */
    public static String stripHTML(String html) {
        if (null == html || html.isEmpty())
            return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    /**
     * Replaces the seven text fields of a report default with their stripHTML results, in place.
     */
    public static void stripHTMLfromReport(UserReportDefault urd) {
        urd.disclaimer = stripHTML(urd.disclaimer);
        urd.extDisclaimer = stripHTML(urd.extDisclaimer);
        urd.additionalNotes = stripHTML(urd.additionalNotes);
        urd.additionalNotes_sp = stripHTML(urd.additionalNotes_sp);

        urd.midTermSideBar = stripHTML(urd.midTermSideBar);
        urd.summarySideBar = stripHTML(urd.summarySideBar);
        urd.longTermSideBar = stripHTML(urd.longTermSideBar);
    }

    /**
     * Applies the same cleaning to each report in the list, in place; an empty list does nothing.
     */
    public static void stripHTMLfromReportArray(VectorAnalysisReport reports) {
        for (AnalysisReport report : reports) {
            report.disclaimer = stripHTML(report.disclaimer);
            report.extDisclaimer = stripHTML(report.extDisclaimer);
            report.additionalNotes = stripHTML(report.additionalNotes);
            report.additionalNotes_sp = stripHTML(report.additionalNotes_sp);

            report.midTermSideBar = stripHTML(report.midTermSideBar);
            report.summarySideBar = stripHTML(report.summarySideBar);
            report.longTermSideBar = stripHTML(report.longTermSideBar);
        }
    }
}
