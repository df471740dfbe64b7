/*
 * Holds the app's fixed interface strings in an English array and a Spanish array, and copies one
 * language's set into public fields on request. setNonServiceLabelItems chooses an array by
 * language number and walks it by position, assigning element i to the field wired to case i, so
 * array order and case order must stay in step. Until that call every label field is null, because
 * the getters only read the fields. setDisclaimerText can replace the disclaimer afterwards, but
 * calling setNonServiceLabelItems again rewrites all 32 fields, including that disclaimer.
 */
package com.mirevio.edge.webservices.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class holds the built-in non-service labels in English &amp; Spanish.
 *
 */
public class NonServiceLabels {
    /**
     * These fields are filled from array positions 0 through 17 in the order declared here, so
     * position 0 becomes whatsThisText and position 17 becomes disclaimerText. Being public, they
     * can also be read or overwritten directly without the getters.
     */
    public String whatsThisText, disclosureButtonText, termsHeaderText, termsText, tridText, cancelButtonText, historyText, shareLinkText, rightsText,
            tagLineText, termsDetailsText, quickTourText, sampleTcaText, shareText, emailText, smsText, whatsThisLongText, disclaimerText;
    /**
     * These are filled from positions 18 and 19. Both arrays carry the same English text at those
     * positions, so the subjects stay the same whichever language is loaded.
     */
    public String shortURLReportSubject, performanceScoreCardSubject;
    /**
     * These are filled from positions 20 through 31, the last entries of each array. clearAll at
     * position 31 holds the same text in both languages.
     */
    public String howItWorks, welcomeMsg, enterLinkMsg, goMsg, viewSampleReportMsg, takeATourMsg, tutorialMsg, viewAnotherReportMsg, readInEnglishMsg,
            iUnderstandMsg, viewTnC, clearAll;

    /**
     * String array of non-service parameter in English
     */
    private String[] nonServiceEnglishLabelArray = new String[]{"What's this?", "Disclosure", "Terms & Policy",
            "I have read and understood this report's terms.", "Your actual rate, payment, and costs could be higher. Get an official Loan Estimate before choosing a loan.", "Cancel", "History", "Share link", "MireVio by TrustEngine ® - All Rights Reserved.", "The best tool for anyone looking for a mortgage.",
            "Terms and Policy Details", "Quick Tour", "Sample Total Cost Analysis", "How would you like to share your Mortgage Coach Analysis? ",
            "Email", "SMS", "Your real-estate professional has emailed, messaged or txt’d you a link to a Mortgage Coach Presentation. Simply go to that email, message or txt and click the link. Your presentation will open in this app automatically. \n\nAlternatively you can type a link in the box provided. A Mortgage Coach Presentation link looks like 'http://links.example/16e1us' \n\nYou can type you unique report code similar to 16e1us into the box. You can also copy and paste the entire link http://links.example/yourcode into the box as well. \n\nDon’t get it? Send a note to help@helpdesk.example and we will help.","Copyright and Trademark Notices\n" +
            "\n" +
            "All contents of Mortgage Coach Services are Mortgage Coach 2023 All Rights Reserved by TrustEngine.\n" +
            "\n" +
            "Trademarks: The names of actual companies and products mentioned herein may be the trademarks of their respective owners. The example companies, organizations, products, people and events depicted herein are fictitious. No association with any real company, organization, product, person, or event is intended or should be inferred. Any rights not expressly granted herein are reserved.\n" +
            "\n" +
            "Use of the Services by you\n" +
            "\n" +
            "Your use of Mortgage Coach products, software, services and web sites (Services) is subject to the terms of a legal agreement between you and Wowtools, Inc. dba The Mortgage Coach (The Mortgage Coach). We may change the Terms and Conditions from time to time and at any time without notice to you, by posting such changes on the Mortgage Coach Website.\n" +
            "\n" +
            "Risk Assumption and Precautions\n" +
            "\n" +
            "You assume all risk when using the Services, including by not limited to all the risks associated with any online or offline interactions with other services.\n" +
            "\n",
            "Mortgage Coach Analysis", "Performance Score Card", "How does this work?", "Welcome to", "Enter Report Link", "GO >", "View a\nSample Report", "Take a Tour\nof the App", "Tutorial", "View Another Report", "Read in English", "I Understand", "View Terms and Conditions", "Clear All",};

    /**
     * String array of non-service parameter in Spanish
     */
    private String[] nonServiceSpanishLabelArray = new String[]{"¿Qué es?", "divulgación", "La política y condiciones", "He leído y entiendo las condiciones de este informe.", "Su tasa, su pago y sus costos reales podrían ser mayores. Obtenga una estimación oficial de préstamo antes de elegir un préstamo.", "Cancelar", "Historial", "Compartir\nenlace", "MireVio por TrustEngine ® - Todos los derechos reservados.", "La mejor herramienta para los que buscan una hipoteca.",
            "Detalles de la política y condiciones.", "Guía rápida", "Análisis de muestra del costo total", "¿Cómo le gustaría compartir su Análisis de Mortgage Coach? ",
            "Correo electrónico", "Mensaje de texto", "Su agente de bienes raíces le ha enviado por correo electrónico, mensaje o mensaje de texto un enlace a una presentación de Mortgage Coach. Solo debe hacer clic en el enlace de ese correo electrónico, mensaje o mensaje de texto. La presentación se abrirá de forma automática en esta aplicación. En su defecto, puede ingresar un enlace de en la casilla proporcionada. Un enlace a la presentación de Mortgage Coach se ve de la siguiente manera: 'http://links.example/16e1us'. Puede ingresar en la casilla su código de informe único, similar a '16e1us'. También puede copiar y pegar el enlace completo http://links.example/yourcode en la casilla. ¿Necesita ayuda? Escríbanos a help@helpdesk.example y lo asistiremos. ","Avisos de derechos de autor y marca registrada\\n\\nTodos los contenidos de Mortgage Coach Services pertenecen a MireVio por TrustEngine 2023\\n\\nTodos los derechos reservados  Marcas registradas: Los nombres de las compañías y los productos reales mencionados en el presente pueden ser las marcas registradas de sus respectivos propietarios. Las compañías, las organizaciones, las personas, los productos y los eventos representados en el presente a modo de ejemplo son ficticios. No existe intención de establecer, ni debería inferirse, ninguna asociación con ninguna compañía, organización, persona ni ningún producto o evento. Están reservados todos los derechos no otorgados de manera expresa en el presente. Sus usos del servicio\\n\\nEl uso que usted haga de los productos, software, servicios y sitios web de Mortgage Coach (Servicios) está sujeto a las condiciones de un acuerdo legal celebrado entre usted y Wowtools, Inc., que opera bajo el nombre comercial de The Mortgage Coach (Mortgage Coach). Podemos cambiar los Términos y Condiciones periódicamente y en cualquier momento sin darle previo aviso, mediante la publicación de tales cambios en el sitio web de Mortgage Coach. Asunción de riesgos y precauciones\\n\\nUsted asume todos los riesgos de usar los Servicios, incluidos, entre otros, todos los riesgos asociados con cualquier interacción en línea o fuera de línea con otros servicios.\\n\\n"
            ,
            "Mortgage Coach Analysis", "Performance Score Card", "¿Como funciona esto?", "Bienvenido a", "Ingrese el enlace\nde informe", "Comenzar >", "Ver una presentación\nde muestra", "Hacer un recorrido por\nla aplicación móvil", "Tutoria", "Ver Otra presentación", "Leer en Español", "Comprendo", "Ver los términos y condiciones del informe", "Clear All",};

    /**
     * Replaces the disclaimer loaded from position 17. Call it after setNonServiceLabelItems,
     * because that method reassigns disclaimerText and would discard a value stored here earlier.
     */
    public void setDisclaimerText(String data) {
        disclaimerText = data;
    }

    /**
     * Each getter below only returns its field, so it yields null until setNonServiceLabelItems
     * has run for some language.
     */
    public String getWhatsThisText() {
        return whatsThisText;
    }

    public String getDisclosureButtonText() {
        return disclosureButtonText;
    }

    public String getTermsHeaderText() {
        return termsHeaderText;
    }

    public String getTermsText() {
        return termsText;
    }

    public String getTridText() {
        return tridText;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getHistoryText() {
        return historyText;
    }

    public String getShareLinkText() {
        return shareLinkText;
    }

    public String getRightsText() {
        return rightsText;
    }

    public String getTagLineText() {
        return tagLineText;
    }

    public String getTermsDetailsText() {
        return termsDetailsText;
    }

    public String getQuickTourText() {
        return quickTourText;
    }

    public String getSampleTcaText() {
        return sampleTcaText;
    }

    public String getShareText() {
        return shareText;
    }

    public String getEmailText() {
        return emailText;
    }

    public String getSmsText() {
        return smsText;
    }

    public String getWhatsThisLongText() {
        return whatsThisLongText;
    }

    /**
     * Returns whichever came later: the text copied from position 17, or the value last passed to
     * setDisclaimerText.
     */
    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getShortURLReportSubject() {
        return shortURLReportSubject;
    }

    public String getPerformanceScoreCardSubject() {
        return performanceScoreCardSubject;
    }

    public String getHowItWorks() {
        return howItWorks;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public String getEnterLinkMsg() {
        return enterLinkMsg;
    }

    public String getGoMsg() {
        return goMsg;
    }

    /**
     * From here on, the getter names drop the Msg suffix of the fields they return. For example,
     * getTakeTour returns takeATourMsg and getIUnderstand returns iUnderstandMsg.
     */
    public String getViewSampleReport() {
        return viewSampleReportMsg;
    }

    public String getTakeTour() {
        return takeATourMsg;
    }

    public String getTutorial() {
        return tutorialMsg;
    }

    public String getViewAnotherReport() {
        return viewAnotherReportMsg;
    }

    public String getReadInEnglish() {
        return readInEnglishMsg;
    }

    public String getIUnderstand() {
        return iUnderstandMsg;
    }

    public String getViewTnC() {
        return viewTnC;
    }

    /**
     * Returns the text copied from position 31, the final entry in both arrays.
     */
    public String getClearAllText() {
        return clearAll;
    }

    /**
     * Method to set all non-service parameters from the label list of the given language.
     *
     * @param langNum language id; 1 selects Spanish, anything else English
     */
    public void setNonServiceLabelItems(int langNum) {
        List<String> nonServiceArrayList;
        // Only the exact value 1 chooses Spanish; 0, 2, negative numbers and every other value
        // take the English array. Arrays.asList wraps the chosen array and the ArrayList copies
        // that view, so the loop reads the list and never writes to the source array.
        if (langNum == 1) nonServiceArrayList = new ArrayList<>(Arrays.asList(nonServiceSpanishLabelArray));
        else nonServiceArrayList = new ArrayList<>(Arrays.asList(nonServiceEnglishLabelArray));
        // The bound comes from the chosen list, and both arrays hold 32 entries, indices 0 to 31,
        // which matches the highest case label. A shorter array would leave later fields holding
        // their previous values, and any entry beyond index 31 matches no case and is skipped.
        for (int iter = 0; iter < nonServiceArrayList.size(); iter++) {
            // Position alone decides the destination field. Inserting or removing one array entry
            // shifts every later label into the wrong field unless the cases are renumbered to
            // match. For example, with langNum 1, index 23 is "Comenzar >" and lands in goMsg;
            // with English, the same index gives "GO >".
            switch (iter) {
                // Each case assigns exactly one field and then breaks, so no assignment falls
                // through into the next field.
                case 0:
                    whatsThisText = nonServiceArrayList.get(iter);
                    break;
                case 1:
                    disclosureButtonText = nonServiceArrayList.get(iter);
                    break;
                case 2:
                    termsHeaderText = nonServiceArrayList.get(iter);
                    break;
                case 3:
                    termsText = nonServiceArrayList.get(iter);
                    break;
                case 4:
                    tridText = nonServiceArrayList.get(iter);
                    break;
                case 5:
                    cancelButtonText = nonServiceArrayList.get(iter);
                    break;
                case 6:
                    historyText = nonServiceArrayList.get(iter);
                    break;
                case 7:
                    // Position 7 in the Spanish array contains a line break, so the Spanish share
                    // label spans two lines where the English one has a single line.
                    shareLinkText = nonServiceArrayList.get(iter);
                    break;
                case 8:
                    rightsText = nonServiceArrayList.get(iter);
                    break;
                case 9:
                    tagLineText = nonServiceArrayList.get(iter);
                    break;
                case 10:
                    termsDetailsText = nonServiceArrayList.get(iter);
                    break;
                case 11:
                    quickTourText = nonServiceArrayList.get(iter);
                    break;
                case 12:
                    sampleTcaText = nonServiceArrayList.get(iter);
                    break;
                case 13:
                    shareText = nonServiceArrayList.get(iter);
                    break;
                case 14:
                    emailText = nonServiceArrayList.get(iter);
                    break;
                case 15:
                    smsText = nonServiceArrayList.get(iter);
                    break;
                case 16:
                    whatsThisLongText = nonServiceArrayList.get(iter);
                    break;
                case 17:
                    disclaimerText = nonServiceArrayList.get(iter);
                    break;
                // Positions 18 and 19 hold identical strings in both arrays, so these two fields
                // come out the same for either language.
                case 18:
                    shortURLReportSubject = nonServiceArrayList.get(iter);
                    break;
                case 19:
                    performanceScoreCardSubject = nonServiceArrayList.get(iter);
                    break;
                case 20:
                    howItWorks = nonServiceArrayList.get(iter);
                    break;
                case 21:
                    welcomeMsg = nonServiceArrayList.get(iter);
                    break;
                case 22:
                    enterLinkMsg = nonServiceArrayList.get(iter);
                    break;
                case 23:
                    goMsg = nonServiceArrayList.get(iter);
                    break;
                case 24:
                    viewSampleReportMsg = nonServiceArrayList.get(iter);
                    break;
                case 25:
                    takeATourMsg = nonServiceArrayList.get(iter);
                    break;
                case 26:
                    tutorialMsg = nonServiceArrayList.get(iter);
                    break;
                case 27:
                    viewAnotherReportMsg = nonServiceArrayList.get(iter);
                    break;
                case 28:
                    readInEnglishMsg = nonServiceArrayList.get(iter);
                    break;
                case 29:
                    iUnderstandMsg = nonServiceArrayList.get(iter);
                    break;
                case 30:
                    viewTnC = nonServiceArrayList.get(iter);
                    break;
                // This is the last mapped position; with the current 32-entry arrays it is also
                // the final pass of the loop.
                case 31:
                    clearAll = nonServiceArrayList.get(iter);
                    break;
            }
        }
    }
}
