/*
 * Holds a flat set of 71 organization-level settings as a ksoap2 KvmSerializable bean: 4 integers,
 * 2 byte vectors (logo and emailLogo), and a mix of text fields and boolean flags. The SoapObject
 * constructor fills the fields by looking up each element by name. Because of that, the order of
 * elements in a response does not matter, and any element that is absent leaves its field at the
 * Java default. Outgoing serialization goes the other way, through getPropertyCount, getProperty
 * and getPropertyInfo, which share one fixed index order from 0 to 70. setProperty discards its
 * input, so the only paths that set the fields are the constructor and direct assignment.
 */
package com.mirevio.edge.webservices.MCEdgeService;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * The fields are declared in serialization order: a field's position in the list below, counted
 * from zero, is its index in getProperty and getPropertyInfo. For example, disclaimer is second
 * and answers index 1, and additionalNotesOHF_sp is last and answers index 70. Keep this order in
 * step with both switches when adding or moving a field.
 */
public class OrganizationReportDefault implements KvmSerializable {

    /**
     * Index 0, sent as INTEGER_CLASS. It is parsed from the primitive's text, so "42" becomes 42,
     * while non-numeric or out-of-int-range text throws NumberFormatException out of the
     * constructor.
     */
    public int organizationId;
    /**
     * Index 1, STRING_CLASS. It stays null when the response omits it or carries a value that is
     * neither a SoapPrimitive nor a String.
     */
    public String disclaimer;
    /**
     * Index 2, BOOLEAN_CLASS. Boolean.parseBoolean yields true only for "true" in any letter case,
     * so "1", "yes" or "True " with a trailing space leave it false.
     */
    public boolean lockDisclaimer;
    /**
     * Index 3. It is wrapped from the raw SoapPrimitive on input and sent back as its toString
     * text under STRING_CLASS; a null value here serializes as null.
     */
    public VectorByte logo;
    /**
     * Index 4, BOOLEAN_CLASS, parsed like every other flag. It is false when the element is
     * absent.
     */
    public boolean lockLogo;
    /**
     * Index 5, BOOLEAN_CLASS. It is false unless the response supplies the text "true" or a
     * Boolean true.
     */
    public boolean allowContactExport;
    /**
     * Index 6, BOOLEAN_CLASS. Absent or unparsable text leaves the default false rather than
     * raising an error.
     */
    public boolean allowWebCall;
    /**
     * Index 7. It is filled and serialized the same way as logo: wrapped in a VectorByte on input
     * and turned into its toString text on output.
     */
    public VectorByte emailLogo;
    /**
     * Index 8, STRING_CLASS. The primitive's text is copied unchanged.
     */
    public String emailText;
    /**
     * Index 9, STRING_CLASS. It is null when the element is missing.
     */
    public String emailSignature;
    /**
     * Index 10. This is the first of four disclaimer strings at indices 10 to 13, each read by its
     * own exact element name.
     */
    public String disclaimerTCA;
    /**
     * Index 11, STRING_CLASS. It is filled independently of the other disclaimers, so any subset
     * of them can be null.
     */
    public String disclaimerRVO;
    /**
     * Index 12, STRING_CLASS.
     */
    public String disclaimerSBD;
    /**
     * Index 13, STRING_CLASS.
     */
    public String disclaimerOHF;
    /**
     * Index 14. This is the first of four ext-prefixed disclaimer strings at indices 14 to 17,
     * which parallel the plain ones at 10 to 13.
     */
    public String extDisclaimerTCA;
    /**
     * Index 15, STRING_CLASS.
     */
    public String extDisclaimerRVO;
    /**
     * Index 16, STRING_CLASS.
     */
    public String extDisclaimerSBD;
    /**
     * Index 17, STRING_CLASS.
     */
    public String extDisclaimerOHF;
    /**
     * Index 18, BOOLEAN_CLASS, parsed with Boolean.parseBoolean.
     */
    public boolean disableEmail;
    /**
     * Index 19, STRING_CLASS. It is separate from the suffixed note fields at indices 22, 25 and
     * 27.
     */
    public String additionalNotes;
    /**
     * Index 20, BOOLEAN_CLASS. It is read on its own; nothing in this class ties its value to
     * additionalNotes.
     */
    public boolean additionalNotesLock;
    /**
     * Index 21, BOOLEAN_CLASS. Note that it precedes additionalNotesSBD in the index order, while
     * the TCA and OHF pairs place the text first.
     */
    public boolean sbdNotesLock;
    /**
     * Index 22, STRING_CLASS.
     */
    public String additionalNotesSBD;
    /**
     * Index 23, BOOLEAN_CLASS.
     */
    public boolean disablePartner;
    /**
     * Index 24, BOOLEAN_CLASS.
     */
    public boolean disableDeleting;
    /**
     * Index 25, STRING_CLASS.
     */
    public String additionalNotesTCA;
    /**
     * Index 26, BOOLEAN_CLASS.
     */
    public boolean tcaNotesLock;
    /**
     * Index 27, STRING_CLASS.
     */
    public String additionalNotesOHF;
    /**
     * Index 28, BOOLEAN_CLASS.
     */
    public boolean ohfNotesLock;
    /**
     * Index 29, BOOLEAN_CLASS.
     */
    public boolean licenseLock;
    /**
     * Index 30, BOOLEAN_CLASS. It is a plain flag, unrelated to the logo byte vector at index 3.
     */
    public boolean equalHousingLogo;
    /**
     * Index 31, BOOLEAN_CLASS.
     */
    public boolean lockEqualHousingLogo;
    /**
     * Index 32, BOOLEAN_CLASS. It is parsed from text like the other flags, and is independent of
     * prepaidInterest360Gov at index 64.
     */
    public boolean prepaidInterest360;
    /**
     * Index 33, BOOLEAN_CLASS.
     */
    public boolean lockPrepaidInterest;
    /**
     * Index 34, BOOLEAN_CLASS.
     */
    public boolean lockEncompassFolder;
    /**
     * Index 35, STRING_CLASS. It is copied as text with no path handling.
     */
    public String defaultEncompassFolder;
    /**
     * Index 36. This starts a group of three text fields (indices 36 to 38) followed by an integer
     * at 39.
     */
    public String summaryTextTCA;
    /**
     * Index 37, STRING_CLASS.
     */
    public String shortTermTextTCA;
    /**
     * Index 38, STRING_CLASS.
     */
    public String longTermTextTCA;
    /**
     * Index 39, INTEGER_CLASS. It is parsed like organizationId, so text such as "2" becomes 2 and
     * an unparsable value aborts construction.
     */
    public int organizationLockTCA;
    /**
     * Index 40. This starts a second group of three texts and an integer (indices 40 to 43), laid
     * out like the group at 36 to 39.
     */
    public String summaryTextRVO;
    /**
     * Index 41, STRING_CLASS.
     */
    public String shortTermTextRVO;
    /**
     * Index 42, STRING_CLASS.
     */
    public String longTermTextRVO;
    /**
     * Index 43, INTEGER_CLASS, parsed with Integer.parseInt. It is 0 when absent.
     */
    public int organizationLockRVO;
    /**
     * Index 44, BOOLEAN_CLASS.
     */
    public boolean disableClientPrint;
    /**
     * Index 45, BOOLEAN_CLASS.
     */
    public boolean disablePartnerPrint;
    /**
     * Index 46, BOOLEAN_CLASS.
     */
    public boolean disableShareButton;
    /**
     * Index 47, BOOLEAN_CLASS.
     */
    public boolean disableAudioVideo;
    /**
     * Index 48, BOOLEAN_CLASS.
     */
    public boolean disableConstructionButton;
    /**
     * Index 49, BOOLEAN_CLASS. This class reads and writes it like any other flag; nothing here
     * selects among the _sp fields based on it.
     */
    public boolean englishOnly;
    /**
     * Index 50. This is the first of eight _sp strings at indices 50 to 57; they repeat the
     * disclaimer and extDisclaimer names with an _sp suffix, in the same order.
     */
    public String disclaimerTCA_sp;
    /**
     * Index 51, STRING_CLASS.
     */
    public String disclaimerRVO_sp;
    /**
     * Index 52, STRING_CLASS.
     */
    public String disclaimerSBD_sp;
    /**
     * Index 53, STRING_CLASS.
     */
    public String disclaimerOHF_sp;
    /**
     * Index 54, STRING_CLASS.
     */
    public String extDisclaimerTCA_sp;
    /**
     * Index 55, STRING_CLASS.
     */
    public String extDisclaimerRVO_sp;
    /**
     * Index 56, STRING_CLASS.
     */
    public String extDisclaimerSBD_sp;
    /**
     * Index 57, STRING_CLASS.
     */
    public String extDisclaimerOHF_sp;
    /**
     * Index 58, BOOLEAN_CLASS.
     */
    public boolean disableAPR;
    /**
     * Index 59, STRING_CLASS.
     */
    public String shortDescriptionSBD;
    /**
     * Index 60, STRING_CLASS.
     */
    public String longDescriptionSBD;
    /**
     * Index 61, INTEGER_CLASS. It is the last of the four int fields and is parsed the same way as
     * organizationId.
     */
    public int organizationLockSBD;
    /**
     * Index 62, STRING_CLASS.
     */
    public String encompassLoanTemplateName;
    /**
     * Index 63, STRING_CLASS.
     */
    public String encompassLoanTemplatePath;
    /**
     * Index 64, BOOLEAN_CLASS.
     */
    public boolean prepaidInterest360Gov;
    /**
     * Index 65, BOOLEAN_CLASS.
     */
    public boolean aprExcludeNegPoints;
    /**
     * Index 66, BOOLEAN_CLASS.
     */
    public boolean showOnlyCustomFees;
    /**
     * Index 67. This is the first of four note strings with the _sp suffix at indices 67 to 70;
     * they mirror additionalNotes and its TCA, SBD and OHF variants.
     */
    public String additionalNotes_sp;
    /**
     * Index 68, STRING_CLASS.
     */
    public String additionalNotesTCA_sp;
    /**
     * Index 69, STRING_CLASS.
     */
    public String additionalNotesSBD_sp;
    /**
     * Index 70, STRING_CLASS. This is the highest index, which is why getPropertyCount returns 71.
     */
    public String additionalNotesOHF_sp;

    /**
     * Leaves every field at its Java default (0, false or null). This is the same state the
     * SoapObject constructor produces for a null response, and it lets callers assign the public
     * fields directly before serializing.
     */
    public OrganizationReportDefault()
    {
    }

    /**
     * Copies matching elements of a SOAP response into the fields, in one independent block per
     * field. Each block checks hasProperty first, so a missing element is skipped rather than
     * throwing. Two kinds of failure abort construction at the point where they occur: a parse
     * error in an integer block, and a failed cast.
     */
    public OrganizationReportDefault(SoapObject soap) {

        // A null response gives the same all-default object as the no-argument constructor,
        // instead of a NullPointerException on the first hasProperty call.
        if (soap == null) {
            return;
        }

        // This is the integer pattern, reused for the three organizationLock fields. It accepts
        // either the text of a SoapPrimitive or an already boxed value.
        if (soap.hasProperty("organizationId")) {
            Object obj = soap.getProperty("organizationId");
            // getClass().equals matches SoapPrimitive exactly, not a subclass. An instance of a
            // subclass skips this branch and also fails the Number check below, which leaves the
            // field unset.
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                // The primitive's text is parsed, so a response value of "17" sets 17. Empty or
                // non-numeric text throws NumberFormatException and stops the remaining blocks
                // from running.
                this.organizationId = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                // The Number check admits any boxed number, but the cast to Integer succeeds only
                // when the boxed value really is an Integer.
                this.organizationId = (Integer) obj;
            }
        }

        // This is the string pattern, used by every text field. A SoapPrimitive contributes its
        // text, and a plain String is taken directly.
        if (soap.hasProperty("disclaimer")) {
            Object obj = soap.getProperty("disclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimer = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimer = ((String) obj);
            }
        }

        // This is the boolean pattern, used by every flag. A SoapPrimitive with text "TRUE" parses
        // to true, while "1" parses to false; a boxed Boolean is unboxed as is.
        if (soap.hasProperty("lockDisclaimer")) {
            Object obj = soap.getProperty("lockDisclaimer");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.lockDisclaimer = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.lockDisclaimer = (Boolean) obj;
            }
        }

        // Unlike the other blocks, this one casts straight to SoapPrimitive with no null or type
        // check. A value of any other type throws ClassCastException, and converting the primitive
        // into bytes is left to VectorByte.
        if (soap.hasProperty("logo")) {
            SoapPrimitive primitiveLogo = (SoapPrimitive) soap.getProperty("logo");
            this.logo = new VectorByte(primitiveLogo);
        }

        if (soap.hasProperty("lockLogo")) {
            Object obj = soap.getProperty("lockLogo");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.lockLogo = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.lockLogo = (Boolean) obj;
            }
        }

        if (soap.hasProperty("allowContactExport")) {
            Object obj = soap.getProperty("allowContactExport");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.allowContactExport = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.allowContactExport = (Boolean) obj;
            }
        }

        if (soap.hasProperty("allowWebCall")) {
            Object obj = soap.getProperty("allowWebCall");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.allowWebCall = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.allowWebCall = (Boolean) obj;
            }
        }

        // Same handling as logo: a direct cast to SoapPrimitive with no type check, wrapped in a
        // new VectorByte.
        if (soap.hasProperty("emailLogo")) {
            SoapPrimitive primitiveEmailLogo = (SoapPrimitive) soap.getProperty("emailLogo");
            this.emailLogo = new VectorByte(primitiveEmailLogo);
        }

        if (soap.hasProperty("emailText")) {
            Object obj = soap.getProperty("emailText");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.emailText = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.emailText = ((String) obj);
            }
        }

        if (soap.hasProperty("emailSignature")) {
            Object obj = soap.getProperty("emailSignature");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.emailSignature = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.emailSignature = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerTCA")) {
            Object obj = soap.getProperty("disclaimerTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerTCA = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerRVO")) {
            Object obj = soap.getProperty("disclaimerRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerRVO = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerRVO = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerSBD")) {
            Object obj = soap.getProperty("disclaimerSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerSBD = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerSBD = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerOHF")) {
            Object obj = soap.getProperty("disclaimerOHF");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerOHF = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerOHF = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerTCA")) {
            Object obj = soap.getProperty("extDisclaimerTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerTCA = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerRVO")) {
            Object obj = soap.getProperty("extDisclaimerRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerRVO = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerRVO = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerSBD")) {
            Object obj = soap.getProperty("extDisclaimerSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerSBD = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerSBD = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerOHF")) {
            Object obj = soap.getProperty("extDisclaimerOHF");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerOHF = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerOHF = ((String) obj);
            }
        }

        // The flags in this block and the following ones run through the same two branches. When
        // an element is present but holds something other than a SoapPrimitive or a Boolean, the
        // field silently keeps false.
        if (soap.hasProperty("disableEmail")) {
            Object obj = soap.getProperty("disableEmail");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableEmail = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableEmail = (Boolean) obj;
            }
        }

        // For a text field, a present element whose value is null leaves the field null, which
        // matches the case where the element is absent.
        if (soap.hasProperty("additionalNotes")) {
            Object obj = soap.getProperty("additionalNotes");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotes = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotes = ((String) obj);
            }
        }

        if (soap.hasProperty("additionalNotesLock")) {
            Object obj = soap.getProperty("additionalNotesLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesLock = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.additionalNotesLock = (Boolean) obj;
            }
        }

        if (soap.hasProperty("sbdNotesLock")) {
            Object obj = soap.getProperty("sbdNotesLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.sbdNotesLock = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.sbdNotesLock = (Boolean) obj;
            }
        }

        if (soap.hasProperty("additionalNotesSBD")) {
            Object obj = soap.getProperty("additionalNotesSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesSBD = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesSBD = ((String) obj);
            }
        }

        if (soap.hasProperty("disablePartner")) {
            Object obj = soap.getProperty("disablePartner");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disablePartner = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disablePartner = (Boolean) obj;
            }
        }

        if (soap.hasProperty("disableDeleting")) {
            Object obj = soap.getProperty("disableDeleting");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableDeleting = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableDeleting = (Boolean) obj;
            }
        }

        if (soap.hasProperty("additionalNotesTCA")) {
            Object obj = soap.getProperty("additionalNotesTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesTCA = ((String) obj);
            }
        }

        if (soap.hasProperty("tcaNotesLock")) {
            Object obj = soap.getProperty("tcaNotesLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.tcaNotesLock = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.tcaNotesLock = (Boolean) obj;
            }
        }

        if (soap.hasProperty("additionalNotesOHF")) {
            Object obj = soap.getProperty("additionalNotesOHF");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesOHF = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesOHF = ((String) obj);
            }
        }

        if (soap.hasProperty("ohfNotesLock")) {
            Object obj = soap.getProperty("ohfNotesLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.ohfNotesLock = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.ohfNotesLock = (Boolean) obj;
            }
        }

        if (soap.hasProperty("licenseLock")) {
            Object obj = soap.getProperty("licenseLock");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.licenseLock = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.licenseLock = (Boolean) obj;
            }
        }

        // This flag is independent of the logo bytes. Each block reads only its own element, so
        // the blocks can run in any order.
        if (soap.hasProperty("equalHousingLogo")) {
            Object obj = soap.getProperty("equalHousingLogo");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.equalHousingLogo = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.equalHousingLogo = (Boolean) obj;
            }
        }

        if (soap.hasProperty("lockEqualHousingLogo")) {
            Object obj = soap.getProperty("lockEqualHousingLogo");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.lockEqualHousingLogo = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.lockEqualHousingLogo = (Boolean) obj;
            }
        }

        if (soap.hasProperty("prepaidInterest360")) {
            Object obj = soap.getProperty("prepaidInterest360");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.prepaidInterest360 = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.prepaidInterest360 = (Boolean) obj;
            }
        }

        if (soap.hasProperty("lockPrepaidInterest")) {
            Object obj = soap.getProperty("lockPrepaidInterest");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.lockPrepaidInterest = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.lockPrepaidInterest = (Boolean) obj;
            }
        }

        if (soap.hasProperty("lockEncompassFolder")) {
            Object obj = soap.getProperty("lockEncompassFolder");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.lockEncompassFolder = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.lockEncompassFolder = (Boolean) obj;
            }
        }

        // The value is copied as returned; nothing here validates it or checks it against
        // lockEncompassFolder.
        if (soap.hasProperty("defaultEncompassFolder")) {
            Object obj = soap.getProperty("defaultEncompassFolder");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.defaultEncompassFolder = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.defaultEncompassFolder = ((String) obj);
            }
        }

        if (soap.hasProperty("summaryTextTCA")) {
            Object obj = soap.getProperty("summaryTextTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.summaryTextTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.summaryTextTCA = ((String) obj);
            }
        }

        if (soap.hasProperty("shortTermTextTCA")) {
            Object obj = soap.getProperty("shortTermTextTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.shortTermTextTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.shortTermTextTCA = ((String) obj);
            }
        }

        if (soap.hasProperty("longTermTextTCA")) {
            Object obj = soap.getProperty("longTermTextTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.longTermTextTCA = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.longTermTextTCA = ((String) obj);
            }
        }

        // This is the second integer block; it follows the same rules as organizationId, including
        // the Integer-only cast for boxed values.
        if (soap.hasProperty("organizationLockTCA")) {
            Object obj = soap.getProperty("organizationLockTCA");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                // Text such as "3" becomes 3. An element carrying text that cannot be parsed
                // aborts the constructor, so every field read after this point stays at its
                // default.
                this.organizationLockTCA = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                this.organizationLockTCA = (Integer) obj;
            }
        }

        if (soap.hasProperty("summaryTextRVO")) {
            Object obj = soap.getProperty("summaryTextRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.summaryTextRVO = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.summaryTextRVO = ((String) obj);
            }
        }

        if (soap.hasProperty("shortTermTextRVO")) {
            Object obj = soap.getProperty("shortTermTextRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.shortTermTextRVO = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.shortTermTextRVO = ((String) obj);
            }
        }

        if (soap.hasProperty("longTermTextRVO")) {
            Object obj = soap.getProperty("longTermTextRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.longTermTextRVO = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.longTermTextRVO = ((String) obj);
            }
        }

        // This integer block behaves like the one for organizationLockTCA.
        if (soap.hasProperty("organizationLockRVO")) {
            Object obj = soap.getProperty("organizationLockRVO");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.organizationLockRVO = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                this.organizationLockRVO = (Integer) obj;
            }
        }

        if (soap.hasProperty("disableClientPrint")) {
            Object obj = soap.getProperty("disableClientPrint");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableClientPrint = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableClientPrint = (Boolean) obj;
            }
        }

        if (soap.hasProperty("disablePartnerPrint")) {
            Object obj = soap.getProperty("disablePartnerPrint");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disablePartnerPrint = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disablePartnerPrint = (Boolean) obj;
            }
        }

        if (soap.hasProperty("disableShareButton")) {
            Object obj = soap.getProperty("disableShareButton");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableShareButton = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableShareButton = (Boolean) obj;
            }
        }

        if (soap.hasProperty("disableAudioVideo")) {
            Object obj = soap.getProperty("disableAudioVideo");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableAudioVideo = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableAudioVideo = (Boolean) obj;
            }
        }

        if (soap.hasProperty("disableConstructionButton")) {
            Object obj = soap.getProperty("disableConstructionButton");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableConstructionButton = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableConstructionButton = (Boolean) obj;
            }
        }

        if (soap.hasProperty("englishOnly")) {
            Object obj = soap.getProperty("englishOnly");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.englishOnly = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.englishOnly = (Boolean) obj;
            }
        }

        // The _sp strings are read by their own names, separately from the fields they mirror. A
        // response that has only one of a pair sets only that field.
        if (soap.hasProperty("disclaimerTCA_sp")) {
            Object obj = soap.getProperty("disclaimerTCA_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerTCA_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerTCA_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerRVO_sp")) {
            Object obj = soap.getProperty("disclaimerRVO_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerRVO_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerRVO_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerSBD_sp")) {
            Object obj = soap.getProperty("disclaimerSBD_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerSBD_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerSBD_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("disclaimerOHF_sp")) {
            Object obj = soap.getProperty("disclaimerOHF_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disclaimerOHF_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.disclaimerOHF_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerTCA_sp")) {
            Object obj = soap.getProperty("extDisclaimerTCA_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerTCA_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerTCA_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerRVO_sp")) {
            Object obj = soap.getProperty("extDisclaimerRVO_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerRVO_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerRVO_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerSBD_sp")) {
            Object obj = soap.getProperty("extDisclaimerSBD_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerSBD_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerSBD_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("extDisclaimerOHF_sp")) {
            Object obj = soap.getProperty("extDisclaimerOHF_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.extDisclaimerOHF_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.extDisclaimerOHF_sp = ((String) obj);
            }
        }

        // This flag is parsed like the rest; false when absent.
        if (soap.hasProperty("disableAPR")) {
            Object obj = soap.getProperty("disableAPR");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.disableAPR = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.disableAPR = (Boolean) obj;
            }
        }

        if (soap.hasProperty("shortDescriptionSBD")) {
            Object obj = soap.getProperty("shortDescriptionSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.shortDescriptionSBD = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.shortDescriptionSBD = ((String) obj);
            }
        }

        if (soap.hasProperty("longDescriptionSBD")) {
            Object obj = soap.getProperty("longDescriptionSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.longDescriptionSBD = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.longDescriptionSBD = ((String) obj);
            }
        }

        // This is the last integer block. Text like "0" sets 0, which cannot be told apart from
        // the element being absent.
        if (soap.hasProperty("organizationLockSBD")) {
            Object obj = soap.getProperty("organizationLockSBD");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.organizationLockSBD = Integer.parseInt(j.toString());
            } else if (obj != null && obj instanceof Number) {
                this.organizationLockSBD = (Integer) obj;
            }
        }

        // Two independent strings; nothing here requires the name and the path to be present
        // together.
        if (soap.hasProperty("encompassLoanTemplateName")) {
            Object obj = soap.getProperty("encompassLoanTemplateName");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.encompassLoanTemplateName = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.encompassLoanTemplateName = ((String) obj);
            }
        }

        if (soap.hasProperty("encompassLoanTemplatePath")) {
            Object obj = soap.getProperty("encompassLoanTemplatePath");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.encompassLoanTemplatePath = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.encompassLoanTemplatePath = ((String) obj);
            }
        }

        if (soap.hasProperty("prepaidInterest360Gov")) {
            Object obj = soap.getProperty("prepaidInterest360Gov");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.prepaidInterest360Gov = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.prepaidInterest360Gov = (Boolean) obj;
            }
        }

        if (soap.hasProperty("aprExcludeNegPoints")) {
            Object obj = soap.getProperty("aprExcludeNegPoints");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.aprExcludeNegPoints = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.aprExcludeNegPoints = (Boolean) obj;
            }
        }

        if (soap.hasProperty("showOnlyCustomFees")) {
            Object obj = soap.getProperty("showOnlyCustomFees");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.showOnlyCustomFees = Boolean.parseBoolean(j.toString());
            } else if (obj != null && obj instanceof Boolean) {
                this.showOnlyCustomFees = (Boolean) obj;
            }
        }

        // The last four blocks read the _sp note strings. They have no lock flags of their own in
        // this class.
        if (soap.hasProperty("additionalNotes_sp")) {
            Object obj = soap.getProperty("additionalNotes_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotes_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotes_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("additionalNotesTCA_sp")) {
            Object obj = soap.getProperty("additionalNotesTCA_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesTCA_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesTCA_sp = ((String) obj);
            }
        }

        if (soap.hasProperty("additionalNotesSBD_sp")) {
            Object obj = soap.getProperty("additionalNotesSBD_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesSBD_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesSBD_sp = ((String) obj);
            }
        }

        // This is the final block. Once it finishes, every field has either the response's value
        // or its default.
        if (soap.hasProperty("additionalNotesOHF_sp")) {
            Object obj = soap.getProperty("additionalNotesOHF_sp");
            if (obj != null && obj.getClass().equals(SoapPrimitive.class)) {
                SoapPrimitive j = (SoapPrimitive) obj;
                this.additionalNotesOHF_sp = j.toString();
            } else if (obj != null && obj instanceof String) {
                this.additionalNotesOHF_sp = ((String) obj);
            }
        }
    }

    /**
     * Returns the value for one index during serialization. ksoap2 calls this for each index from
     * 0 to getPropertyCount() - 1 and pairs the result with the name from getPropertyInfo.
     * Primitive fields are autoboxed, so index 2 with lockDisclaimer set returns Boolean.TRUE, and
     * index 0 with organizationId 42 returns Integer 42.
     */
    public Object getProperty(int arg0) {
        switch (arg0) {
            case 0:
                return this.organizationId;
            case 1:
                return this.disclaimer;
            case 2:
                return this.lockDisclaimer;
            case 3:
                // The bytes go out as VectorByte's toString text, which matches the STRING_CLASS
                // type that getPropertyInfo declares for index 3. A null logo returns null instead
                // of calling toString on it.
                return this.logo == null ? null : this.logo.toString();
            case 4:
                return this.lockLogo;
            case 5:
                return this.allowContactExport;
            case 6:
                return this.allowWebCall;
            case 7:
                // Same conversion as index 3, applied to emailLogo at index 7.
                return this.emailLogo == null ? null : this.emailLogo.toString();
            case 8:
                return this.emailText;
            case 9:
                return this.emailSignature;
            case 10:
                return this.disclaimerTCA;
            case 11:
                return this.disclaimerRVO;
            case 12:
                return this.disclaimerSBD;
            case 13:
                return this.disclaimerOHF;
            case 14:
                return this.extDisclaimerTCA;
            case 15:
                return this.extDisclaimerRVO;
            case 16:
                return this.extDisclaimerSBD;
            case 17:
                return this.extDisclaimerOHF;
            case 18:
                return this.disableEmail;
            case 19:
                return this.additionalNotes;
            case 20:
                return this.additionalNotesLock;
            case 21:
                return this.sbdNotesLock;
            case 22:
                return this.additionalNotesSBD;
            case 23:
                return this.disablePartner;
            case 24:
                return this.disableDeleting;
            case 25:
                return this.additionalNotesTCA;
            case 26:
                return this.tcaNotesLock;
            case 27:
                return this.additionalNotesOHF;
            case 28:
                return this.ohfNotesLock;
            case 29:
                return this.licenseLock;
            case 30:
                return this.equalHousingLogo;
            case 31:
                return this.lockEqualHousingLogo;
            case 32:
                return this.prepaidInterest360;
            case 33:
                return this.lockPrepaidInterest;
            case 34:
                return this.lockEncompassFolder;
            case 35:
                return this.defaultEncompassFolder;
            case 36:
                return this.summaryTextTCA;
            case 37:
                return this.shortTermTextTCA;
            case 38:
                return this.longTermTextTCA;
            case 39:
                return this.organizationLockTCA;
            case 40:
                return this.summaryTextRVO;
            case 41:
                return this.shortTermTextRVO;
            case 42:
                return this.longTermTextRVO;
            case 43:
                return this.organizationLockRVO;
            case 44:
                return this.disableClientPrint;
            case 45:
                return this.disablePartnerPrint;
            case 46:
                return this.disableShareButton;
            case 47:
                return this.disableAudioVideo;
            case 48:
                return this.disableConstructionButton;
            case 49:
                return this.englishOnly;
            case 50:
                return this.disclaimerTCA_sp;
            case 51:
                return this.disclaimerRVO_sp;
            case 52:
                return this.disclaimerSBD_sp;
            case 53:
                return this.disclaimerOHF_sp;
            case 54:
                return this.extDisclaimerTCA_sp;
            case 55:
                return this.extDisclaimerRVO_sp;
            case 56:
                return this.extDisclaimerSBD_sp;
            case 57:
                return this.extDisclaimerOHF_sp;
            case 58:
                return this.disableAPR;
            case 59:
                return this.shortDescriptionSBD;
            case 60:
                return this.longDescriptionSBD;
            case 61:
                return this.organizationLockSBD;
            case 62:
                return this.encompassLoanTemplateName;
            case 63:
                return this.encompassLoanTemplatePath;
            case 64:
                return this.prepaidInterest360Gov;
            case 65:
                return this.aprExcludeNegPoints;
            case 66:
                return this.showOnlyCustomFees;
            case 67:
                return this.additionalNotes_sp;
            case 68:
                return this.additionalNotesTCA_sp;
            case 69:
                return this.additionalNotesSBD_sp;
            case 70:
                return this.additionalNotesOHF_sp;
        }

        // Any index outside 0 to 70, including negative ones, returns null rather than throwing.
        return null;
    }

    /**
     * This must equal the number of cases in both switches, since the indices from 0 up to this
     * value minus one are the only ones serialized. Adding a field means appending case 71 to both
     * switches and raising this to 72.
     */
    public int getPropertyCount() {
        return 71;
    }

    /**
     * Supplies the element name and ksoap2 type for an index. The names match the ones the
     * constructor looks up, so an object is written under the same element names it reads. The
     * Hashtable argument is unused, and an out-of-range index leaves info unchanged.
     */
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        switch (index) {
            case 0:
                // The four int fields are the only ones declared as INTEGER_CLASS, at indices 0,
                // 39, 43 and 61.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "organizationId";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimer";
                break;
            case 2:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockDisclaimer";
                break;
            case 3:
                // The logo bytes are declared as STRING_CLASS because getProperty returns their
                // toString text rather than the VectorByte itself.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "logo";
                break;
            case 4:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockLogo";
                break;
            case 5:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "allowContactExport";
                break;
            case 6:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "allowWebCall";
                break;
            case 7:
                // Declared as a string for the same reason as logo at index 3.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "emailLogo";
                break;
            case 8:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "emailText";
                break;
            case 9:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "emailSignature";
                break;
            case 10:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerTCA";
                break;
            case 11:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerRVO";
                break;
            case 12:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerSBD";
                break;
            case 13:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerOHF";
                break;
            case 14:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerTCA";
                break;
            case 15:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerRVO";
                break;
            case 16:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerSBD";
                break;
            case 17:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerOHF";
                break;
            case 18:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableEmail";
                break;
            case 19:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotes";
                break;
            case 20:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "additionalNotesLock";
                break;
            case 21:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "sbdNotesLock";
                break;
            case 22:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesSBD";
                break;
            case 23:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disablePartner";
                break;
            case 24:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableDeleting";
                break;
            case 25:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesTCA";
                break;
            case 26:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "tcaNotesLock";
                break;
            case 27:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesOHF";
                break;
            case 28:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "ohfNotesLock";
                break;
            case 29:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "licenseLock";
                break;
            case 30:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "equalHousingLogo";
                break;
            case 31:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockEqualHousingLogo";
                break;
            case 32:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "prepaidInterest360";
                break;
            case 33:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockPrepaidInterest";
                break;
            case 34:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "lockEncompassFolder";
                break;
            case 35:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "defaultEncompassFolder";
                break;
            case 36:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "summaryTextTCA";
                break;
            case 37:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "shortTermTextTCA";
                break;
            case 38:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "longTermTextTCA";
                break;
            case 39:
                // This is the second of the four INTEGER_CLASS entries; it must stay aligned with
                // case 39 in getProperty, which returns organizationLockTCA.
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "organizationLockTCA";
                break;
            case 40:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "summaryTextRVO";
                break;
            case 41:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "shortTermTextRVO";
                break;
            case 42:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "longTermTextRVO";
                break;
            case 43:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "organizationLockRVO";
                break;
            case 44:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableClientPrint";
                break;
            case 45:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disablePartnerPrint";
                break;
            case 46:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableShareButton";
                break;
            case 47:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableAudioVideo";
                break;
            case 48:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableConstructionButton";
                break;
            case 49:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "englishOnly";
                break;
            case 50:
                // The _sp names are listed here with the exact spelling the constructor reads,
                // underscore included.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerTCA_sp";
                break;
            case 51:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerRVO_sp";
                break;
            case 52:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerSBD_sp";
                break;
            case 53:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "disclaimerOHF_sp";
                break;
            case 54:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerTCA_sp";
                break;
            case 55:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerRVO_sp";
                break;
            case 56:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerSBD_sp";
                break;
            case 57:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "extDisclaimerOHF_sp";
                break;
            case 58:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "disableAPR";
                break;
            case 59:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "shortDescriptionSBD";
                break;
            case 60:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "longDescriptionSBD";
                break;
            case 61:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "organizationLockSBD";
                break;
            case 62:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "encompassLoanTemplateName";
                break;
            case 63:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "encompassLoanTemplatePath";
                break;
            case 64:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "prepaidInterest360Gov";
                break;
            case 65:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "aprExcludeNegPoints";
                break;
            case 66:
                info.type = PropertyInfo.BOOLEAN_CLASS;
                info.name = "showOnlyCustomFees";
                break;
            case 67:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotes_sp";
                break;
            case 68:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesTCA_sp";
                break;
            case 69:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesSBD_sp";
                break;
            case 70:
                // This is the last declared entry, index 70, which matches getPropertyCount
                // returning 71.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "additionalNotesOHF_sp";
                break;
        }
    }

    /**
     * Discards both arguments, so any value passed in by index never reaches a field. The fields
     * change only through the constructor or by direct assignment.
     */
    public void setProperty(int arg0, Object arg1) {
    }

    /**
     * Always returns null: the object carries no text content of its own beyond its child
     * properties.
     */
    public String getInnerText() {
        return null;
    }

    /**
     * Ignores the argument, so getInnerText keeps returning null.
     */
    public void setInnerText(String s) {
    }

}
