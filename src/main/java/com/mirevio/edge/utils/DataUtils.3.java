package com.mirevio.edge.utils;
import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.webservices.report.MenuItemLabels;
import com.mirevio.edge.webservices.report.NonServiceLabels;

// Holds the translated title arrays, sets up the menu and non-service label sets for
// English and Spanish, and exposes getters that pick the label set for the current language.
public class DataUtils {
    /**
     * The English title arrays are static, so every DataUtils instance shares them and an
     * assignment through one instance is seen by all. They start null and stay null until
     * something outside this class assigns them.
     */
    public static String[] DataTitleShort;
    public static String[] DataTitleLong;
    public static String[] DataTitleReinvestment;
    public static String[] DataTitlePaymentBreakdown;
    public static String[] DataTitleClosingCosts;
    public static String[] DataTitleMonthly;
    public static String[] DataTitleSummary;
    public static String[] DataTitleSummary2;

    /**
     * These are the Spanish counterparts of the arrays above, read instead of them when
     * CompanionUtils.LANGUAGE_ID is 1. Each one is assigned on its own, so a Spanish array can be
     * null while its English one is filled. The getters do not fall back from one to the other.
     */
    public static String[] DataTitleShortSpanish;
    public static String[] DataTitleLongSpanish;
    public static String[] DataTitleReinvestmentSpanish;
    public static String[] DataTitlePaymentBreakdownSpanish;
    public static String[] DataTitleClosingCostsSpanish;
    public static String[] DataTitleMonthlySpanish;
    public static String[] DataTitleSummarySpanish;
    public static String[] DataTitleSummary2Spanish;

    /**
     * Both menu label sets are created per instance when it is built, so menu getters never
     * dereference a null set. Individual labels inside them are filled later by setMenuItemsArray,
     * setMenuItemsArraySpanish or setExtraMenuLabels.
     */
    public MenuItemLabels menuItemLabels = new MenuItemLabels();
    public MenuItemLabels menuItemLabelsSpanish = new MenuItemLabels();
    /**
     * This stays null until setNonServiceLabels or setTranslationTags runs. Every
     * getNonServiceLabel method dereferences it, so calling one earlier throws
     * NullPointerException.
     */
    public NonServiceLabels nonServiceLabels;

    /**
     * Builds the non-service labels and the extra menu labels for whatever language is current
     * right now. Call it again after CompanionUtils.LANGUAGE_ID changes, because the non-service
     * set is fixed when it is built and the extra menu labels go only into the current language's
     * set. It does not load the main menu words; those come through setMenuItemsArray and
     * setMenuItemsArraySpanish.
     */
    public void setTranslationTags() {
        setNonServiceLabels(CompanionUtils.LANGUAGE_ID);
        setExtraMenuLabels();
    }

    /**
     * Each call replaces the whole set with a new object rather than updating the old one. Any
     * reference taken earlier from the nonServiceLabels field keeps the earlier language.
     */
    public void setNonServiceLabels(int language_id) {
        nonServiceLabels = new NonServiceLabels();
        nonServiceLabels.setNonServiceLabelItems(language_id);
    }

    /**
     * A null array is ignored and the labels already loaded stay in place. The array is cloned, so
     * later writes into the caller's array do not reach the stored labels. The clone is shallow,
     * which is enough for String elements.
     */
    public void setMenuItemsArray(String[] words) {
        if(words != null) {
            menuItemLabels.setMenuItemLabels(words.clone());
        }
    }

    /**
     * Same rules as setMenuItemsArray: a null array is ignored, and a clone of the array goes into
     * the Spanish set.
     */
    public void setMenuItemsArraySpanish(String[] words_spanish) {
        if(words_spanish != null) {
            menuItemLabelsSpanish.setMenuItemLabels(words_spanish.clone());
        }
    }

    /**
     * This fills only the label set for the language current at the time of the call. With
     * LANGUAGE_ID 1 only the Spanish set gets these texts; otherwise only the English set does.
     * The menu getters pick their set on each call, so after a language switch they read a set
     * this method never touched. It has to run again under the new language before those getters
     * return these texts.
     */
    public void setExtraMenuLabels() {
        if(CompanionUtils.LANGUAGE_ID == 1) {
            menuItemLabelsSpanish.setConstruction("Construcción");
            menuItemLabelsSpanish.setConstructiondetails("Detalles de construcción");
            menuItemLabelsSpanish.setCustomText("Personalizado");
            menuItemLabelsSpanish.set_quoteText("Cotización");
            menuItemLabelsSpanish.setCustomPaymentText("Pago personalizado");
            menuItemLabelsSpanish.setLienText("Gravamen");
            menuItemLabelsSpanish.setChooseLienText("Elija Lien");
            menuItemLabelsSpanish.setOKText("DE ACUERDO");
            menuItemLabelsSpanish.setNoText("No");
            menuItemLabelsSpanish.setYesText("Sí");
            menuItemLabelsSpanish.setNotesLabel("Notas");
            menuItemLabelsSpanish.setViewVideoLabel("Ver vídeo?");
            menuItemLabelsSpanish.setViewVideoMsg("¿Le gustaría ver un video ?");
            menuItemLabelsSpanish.setPleaseWaitLabel("Por favor espera...");
            menuItemLabelsSpanish.setLoadingReportLabel("Cargando Informe");
            menuItemLabelsSpanish.setErrorLabel("el error");
            menuItemLabelsSpanish.setProcessingImageWaitLabel("procesamiento de imágenes , por favor espere ...");
            menuItemLabelsSpanish.setInitialSavingsLabel("Ahorros iniciales");
            menuItemLabelsSpanish.setPhoneMsg_stmt("Confirm");
            menuItemLabelsSpanish.setPhoneConfirmMsg("Would you like to call this person?");
            menuItemLabelsSpanish.setTextConfirmMsg("Would you like to text this person?");
            menuItemLabelsSpanish.setEmailConfirmMsg("Would you like to email this person?");

        } else {
            menuItemLabels.setConstruction("Construction");
            menuItemLabels.setConstructiondetails("Construction Details");
            menuItemLabels.setCustomText("Custom");
            menuItemLabels.set_quoteText("Quote");
            menuItemLabels.setCustomPaymentText("Custom Payment");
            menuItemLabels.setLienText("Lien");
            menuItemLabels.setChooseLienText("Choose Lien");
            menuItemLabels.setOKText("OK");
            menuItemLabels.setNoText("No");
            menuItemLabels.setYesText("Yes");
            menuItemLabels.setNotesLabel("Notes");
            menuItemLabels.setViewVideoLabel("View Video?");
            menuItemLabels.setViewVideoMsg("Would you like to view a video?");
            menuItemLabels.setPleaseWaitLabel("Please Wait...");
            menuItemLabels.setLoadingReportLabel("Loading Report");
            menuItemLabels.setErrorLabel("Error");
            menuItemLabels.setProcessingImageWaitLabel("Processing image, please wait...");
            menuItemLabels.setInitialSavingsLabel("Initial Savings");
            menuItemLabels.setPhoneMsg_stmt("Confirm");
            menuItemLabels.setPhoneConfirmMsg("Would you like to call this person?");
            menuItemLabels.setTextConfirmMsg("Would you like to text this person?");
            menuItemLabels.setEmailConfirmMsg("Would you like to email this person?");
        }
    }
    
    /**
     * Title getters pick the array on each call from the current language, so they follow a
     * language switch without any reload. They return the shared static array itself, not a copy,
     * so writing into the result changes it for every instance and every later call. They return
     * null when the selected array was never assigned.
     */
    public String[] getDataTitleClosingCosts() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleClosingCostsSpanish : DataTitleClosingCosts;
    }
    
    public String[] getDataTitleLong() {
        return  CompanionUtils.LANGUAGE_ID == 1 ? DataTitleLongSpanish : DataTitleLong;
    }

    public String[] getDataTitleMonthly() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleMonthlySpanish : DataTitleMonthly;
    }

    public String[] getDataTitlePaymentBreakdown() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitlePaymentBreakdownSpanish : DataTitlePaymentBreakdown;
    }

    public String[] getDataTitleReinvestment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleReinvestmentSpanish : DataTitleReinvestment;
    }

    public String[] getDataTitleShort() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleShortSpanish : DataTitleShort;
    }
    
    public String[] getDataTitleSummary() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleSummarySpanish : DataTitleSummary;
    }
    
    public String[] getDataTitleSummary2() {
        return CompanionUtils.LANGUAGE_ID == 1 ? DataTitleSummary2Spanish : DataTitleSummary2;
    }
    
    /**
     * Non-service getters never look at LANGUAGE_ID. They return text in whatever language was
     * passed to the last setNonServiceLabels call, so they do not follow a language switch on
     * their own.
     */
    public String getNonServiceLabelWhatsThisText() {
        return nonServiceLabels.getWhatsThisText();
    }

    public String getNonServiceLabelDisclosureButtonText() {
        return nonServiceLabels.getDisclosureButtonText();
    }

    public String getNonServiceLabelTermsHeaderText() {
        return nonServiceLabels.getTermsHeaderText();
    }

    public String getNonServiceLabelTermsText() {
        return nonServiceLabels.getTermsText();
    }

    public String getNonServiceLabelTridText() {
        return nonServiceLabels.getTridText();
    }

    public String getNonServiceLabelCancelButtonText() {
        return nonServiceLabels.getCancelButtonText();
    }

    public String getNonServiceLabelHistoryText() {
        return nonServiceLabels.getHistoryText();
    }

    public String getNonServiceLabelShareLinkText() {
        return nonServiceLabels.getShareLinkText();
    }

    public String getNonServiceLabelRightsText() {
        return nonServiceLabels.getRightsText();
    }

    public String getNonServiceLabelTagLineText() {
        return nonServiceLabels.getTagLineText();
    }

    public String getNonServiceLabelTermsDetailsText() {
        return nonServiceLabels.getTermsDetailsText();
    }

    public String getNonServiceLabelQuickTourText() {
        return nonServiceLabels.getQuickTourText();
    }

    public String getNonServiceLabelSampleTcaText() {
        return nonServiceLabels.getSampleTcaText();
    }

    public String getNonServiceLabelShareText() {
        return nonServiceLabels.getShareText();
    }
    public String getNonServiceLabelEmailText() {
        return nonServiceLabels.getEmailText();

    }
    public String getNonServiceLabelSmsText() {
        return nonServiceLabels.getSmsText();
    }

    public String getNonServiceLabelWhatsThisLongText() {
        return nonServiceLabels.getWhatsThisLongText();
    }

    public String getNonServiceLabelDisclaimerText() {
        return nonServiceLabels.getDisclaimerText();
    }

    public String getNonServiceLabelShortURLReportSubject() {
        return nonServiceLabels.getShortURLReportSubject();
    }

    public String getNonServiceLabelPerformanceScoreCardSubject() {
        return nonServiceLabels.getPerformanceScoreCardSubject();
    }

    public String getNonServiceLabelHowItWorks() {
        return nonServiceLabels.getHowItWorks();
    }

    public String getNonServiceLabelGetWelcomeMsg() {
        return nonServiceLabels.getWelcomeMsg();
    }

    public String getNonServiceLabelGetEnterLinkMsg() {
        return nonServiceLabels.getEnterLinkMsg();
    }

    public String getNonServiceLabelGetGoMsg() {
        return nonServiceLabels.getGoMsg();
    }

    public String getNonServiceLabelGetViewSampleReport() {
        return nonServiceLabels.getViewSampleReport();
    }

    public String getNonServiceLabelGetTakeTour() {
        return nonServiceLabels.getTakeTour();
    }

    public String getNonServiceLabelGetTutorial() {
        return nonServiceLabels.getTutorial();
    }

    public String getNonServiceLabelGetViewAnotherReport() {
        return nonServiceLabels.getViewAnotherReport();
    }

    public String getNonServiceLabelGetReadInEnglish() {
        return nonServiceLabels.getReadInEnglish();
    }

    public String getNonServiceLabelGetIUnderstand() {
        return nonServiceLabels.getIUnderstand();
    }

    public String getNonServiceLabelGetViewTnC() {
        return nonServiceLabels.getViewTnC();
    }

    public String getNonServiceLabelClearAllText() {
        return nonServiceLabels.getClearAllText();
    }

    /***************  Menu Labels Getters ******************/

    public String getMenuLabelDisclosure() {
        // Menu getters choose the set on every call. LANGUAGE_ID 1 reads the Spanish set and any
        // other value reads the English set. There is no fallback to the other language when the
        // chosen set lacks a label.
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getDisclosure() : menuItemLabels.getDisclosure();
    }

    public String getMenuLabelUnderstandClause() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUnderstandClause() : menuItemLabels.getUnderstandClause();
    }

    public String getMenuLabelUnderstandStmt() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUnderstandStmt() : menuItemLabels.getUnderstandStmt();
    }

    public String getMenuLabelBroughtToYouBy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getBroughtToYouBy() : menuItemLabels.getBroughtToYouBy();
    }

    public String getMenuLabelTnC() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTnC() : menuItemLabels.getTnC();
    }

    public String getMenuLabelBackBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getBackBtn() : menuItemLabels.getBackBtn();
    }

    public String getMenuLabelMoreBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getMoreBtn() : menuItemLabels.getMoreBtn();
    }

    public String getMenuLabelGraphBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getGraphBtn() : menuItemLabels.getGraphBtn();
    }

    public String getMenuLabelVideoMsg_stmt() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getVideoMsg_stmt() : menuItemLabels.getVideoMsg_stmt();
    }

    public String getMenuLabelVideoMsg_clause() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getVideoMsg_clause() : menuItemLabels.getVideoMsg_clause();
    }

    public String getMenuLabelWatchNow() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getWatchNow() : menuItemLabels.getWatchNow();
    }

    public String getMenuLabelCancelBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCancelBtn() : menuItemLabels.getCancelBtn();
    }

    public String getMenuLabelTca_summaryBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTca_summaryBtn() : menuItemLabels.getTca_summaryBtn();
    }

    public String getMenuLabelMonthlySavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getMonthlySavings() : menuItemLabels.getMonthlySavings();
    }

    public String getMenuLabelShortTermSavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getShortTermSavings() : menuItemLabels.getShortTermSavings();
    }

    public String getMenuLabelLongTermSavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getLongTermSavings() : menuItemLabels.getLongTermSavings();
    }

    public String getMenuLabelRvo_summaryBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRvo_summaryBtn() : menuItemLabels.getRvo_summaryBtn();
    }

    public String getMenuLabelSavingsOver60Months() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getSavingsOver60Months() : menuItemLabels.getSavingsOver60Months();
    }

    public String getMenuLabelInMIPaid15Years() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInMIPaid15Years() : menuItemLabels.getInMIPaid15Years();
    }

    public String getMenuLabelRvo_monthlySavings() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRvo_monthlySavings() : menuItemLabels.getRvo_monthlySavings();
    }

    public String getMenuLabelAnalysis60Months() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAnalysis60Months() : menuItemLabels.getAnalysis60Months();
    }

    public String getMenuLabelAnalysis15Years() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAnalysis15Years() : menuItemLabels.getAnalysis15Years();
    }

    public String getMenuLabelPaymentBreakdown() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentBreakdown() : menuItemLabels.getPaymentBreakdown();
    }

    public String getMenuLabelClosingCosts() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getClosingCosts() : menuItemLabels.getClosingCosts();
    }

    public String getMenuLabelReinvestment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReinvestment() : menuItemLabels.getReinvestment();
    }

    public String getMenuLabelTotalMonthlyPayment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalMonthlyPayment() : menuItemLabels.getTotalMonthlyPayment();
    }

    public String getMenuLabelTotalCashToClose() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalCashToClose() : menuItemLabels.getTotalCashToClose();
    }

    public String getMenuLabelReinvestmentStrategy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReinvestmentStrategy() : menuItemLabels.getReinvestmentStrategy();
    }

    public String getMenuLabelPaymentBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentBtn() : menuItemLabels.getPaymentBtn();
    }

    public String getMenuLabelDebts() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getDebts() : menuItemLabels.getDebts();
    }

    public String getMenuLabelEscrowsBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEscrowsBtn() : menuItemLabels.getEscrowsBtn();
    }

    public String getMenuLabelInvestmentPayment() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInvestmentPayment() : menuItemLabels.getInvestmentPayment();
    }

    public String getMenuLabelEquityBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEquityBtn() : menuItemLabels.getEquityBtn();
    }

    public String getMenuLabelAssetsBtn() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAssetsBtn() : menuItemLabels.getAssetsBtn();
    }

    public String getMenuLabelPropertyAppreciation() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPropertyAppreciation() : menuItemLabels.getPropertyAppreciation();
    }

    public String getMenuLabelTaxBracket() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTaxBracket() :  menuItemLabels.getTaxBracket();
    }

    public String getMenuLabelRentalIncrease() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getRentalIncrease() : menuItemLabels.getRentalIncrease();
    }

    public String getMenuLabelPaymentStream() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentStream() : menuItemLabels.getPaymentStream();
    }

    public String getMenuLabelPrincipalReduction() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPrincipalReduction() : menuItemLabels.getPrincipalReduction();
    }

    public String getMenuLabelNumberOfPayments() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getNumberOfPayments() : menuItemLabels.getNumberOfPayments();
    }

    public String getMenuLabelPaymentAmount() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaymentAmount() : menuItemLabels.getPaymentAmount();
    }

    public String getMenuLabelReductionPayments() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReductionPayments() : menuItemLabels.getReductionPayments();
    }

    public String getMenuLabelInterestRate() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getInterestRate() : menuItemLabels.getInterestRate();
    }

    public String getMenuLabelEndBalance() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getEndBalance() : menuItemLabels.getEndBalance();
    }

    public String getMenuLabelReductionBalance() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReductionBalance() : menuItemLabels.getReductionBalance();
    }

    public String getMenuLabelFeeDetail() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFeeDetail() : menuItemLabels.getFeeDetail();
    }
    
    public String getMenuLabelFeeValue() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFeeValue() : menuItemLabels.getFeeValue();
    }

    public String getMenuLabelTotalValue() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTotalValue() : menuItemLabels.getTotalValue();
    }

    public String getMenuLabelPaidBy() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPaidBy() : menuItemLabels.getPaidBy();
    }

    public String getMenuLabelAPRFee() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getAPRFee() : menuItemLabels.getAPRFee();
    }

    public String getMenuLabelPrepaidEscrows() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getPrepaidEscrows() : menuItemLabels.getPrepaidEscrows();
    }

    public String getMenuLabelFinanced() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getFinanced() : menuItemLabels.getFinanced();
    }

    /**
     * Construction, ConstructionDetails, CustomText, QuoteText and CustomPaymentText are among the
     * labels that setExtraMenuLabels writes. These getters therefore depend on that method having
     * run under the current language.
     */
    public String getMenuLabelConstruction() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getConstruction() : menuItemLabels.getConstruction();
    }

    public String getMenuLabelConstructionDetails() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getConstructionDetails() : menuItemLabels.getConstructionDetails();
    }

    public String getMenuLabelCustomText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCustomText() : menuItemLabels.getCustomText();
    }

    public String getMenuLabelQuoteText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getQuoteText() : menuItemLabels.getQuoteText();
    }

    public String getMenuLabelCustomPaymentText() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getCustomPaymentText() : menuItemLabels.getCustomPaymentText();
    }

    public String getMenuLabelTCATitle() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getTCATitle() : menuItemLabels.getTCATitle();
    }

    public String getMenuLabelUFMIPHeader() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getUFMIPHeader() : menuItemLabels.getUFMIPHeader();
    }

    public String getMenuLabelClickToAcceptDisclosure() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getClickToAcceptDisclosure() : menuItemLabels.getClickToAcceptDisclosure();
    }

    public String getMenuLabelReportFor() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getReportFor() : menuItemLabels.getReportFor();
    }

    public String getMenuLabelQuoteDate() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getQuoteDate() : menuItemLabels.getQuoteDate();
    }

    public String getMenuLabelHopeUEnjoyedReport() {
        return CompanionUtils.LANGUAGE_ID == 1 ? menuItemLabelsSpanish.getHopeUEnjoyedReport() : menuItemLabels.getHopeUEnjoyedReport();
    }

}
