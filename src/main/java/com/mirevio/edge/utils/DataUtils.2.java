package com.mirevio.edge.utils;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.webservices.report.MenuItemLabels;
import com.mirevio.edge.webservices.report.ScoreCard;

// Singleton holding the shared display data, its getters and setters, and the terms-of-use text.
public class DataUtils {

    /**
     * Created eagerly when the class is first used, so touching any DataUtils member runs the
     * constructor. Java runs static initialisers in the order they are written, and this one comes
     * first. While the constructor runs, the static fields declared below still hold their
     * defaults: adminViewMode reads 0, not 1. Their own initialisers then run and reassign them,
     * discarding anything the constructor wrote. The DataTitle arrays have no initialiser, so
     * values written to them during construction survive.
     */
    private static DataUtils ourInstance = new DataUtils();
    /**
     * Null means no score card is loaded, and getViewStatus and getScoreCardSize both test for
     * null. An empty array counts as viewable, with a size of 0.
     */
    public static ScoreCard[] mScoreCard = null;
    /**
     * Read through getDataStatus. This class has no setter for it, so writers assign the public
     * field directly.
     */
    public static boolean bDataReady = false;
    /**
     * Holds 0 until setLayoutHeight is called; see the note on ourInstance for reads during
     * construction.
     */
    public static int layOutHeight = 0;
    /**
     * Written by setDeviceToken, but this class has no getter for it. Readers use the public field
     * and must handle null until a token has been set.
     */
    public static String deviceToken = null;
    // Login status
    public static boolean bLoggedIn = false;
    /**
     * Starts at 1, not 0, but code running inside the constructor still sees 0.
     */
    public static int adminViewMode = 1;
    // Menu Label
    public MenuItemLabels menuItemLabels = new MenuItemLabels();// MenuItem titles - English
    public MenuItemLabels menuItemLabelsSpanish =
            new MenuItemLabels();// MenuItem titles - Spanish
    // Used to hold the request URL
    public String requestUrl = null;
    public String TOU = "Your use of Home Loan Planner products, software, services and web sites (“Services”) is subject to the terms of a legal agreement between you and Example Software, Inc. dba The Home Loan Planner (“The Home Loan Planner”). We may change the Terms and Conditions from time to time and at any time without notice to you, by posting such changes on the Home Loan Planner Website.\n" +
            "\n" +
            "Accepting the Terms\n" +
            "\n" +
            "In order to use the Services, you must first agree to the Terms. You may not use the Services if you do not accept the Terms. We may change the Terms and Conditions from time to time and at any time without notice to you, by posting such changes on the Home Loan Planner Website.\n" +
            "\n" +
            "You can accept the Terms by:\n" +
            "\n" +
            "Clicking to accept or agree to the Terms, where this option is made available to you by The Home Loan Planner\n" +
            "By actually using the Services. In this case, you understand and agree that The Home Loan Planner will treat your use of the Services as acceptance of the Terms from that point onwards.\n" +
            "\n" +
            "Provisions of the Services\n" +
            "\n" +
            "The Home Loan Planner has affiliated legal entities. Sometimes, these companies will be providing the Services to you on behalf of The Home Loan Planner. You acknowledge and agree that these affiliates will be entitled to provide the Services to you.\n" +
            "\n" +
            "The Home Loan Planner is constantly innovating in order to provide the best possible experience for its users. You acknowledge and agree that the form and nature of the Services provided may change from time to time without prior notice to you.\n" +
            "\n" +
            "As part of this continuing innovation, you acknowledge and agree that The Home Loan Planner may stop (permanently or temporarily) providing the Services (or any features) to you or the users at the Home Loan Planner’s sole discretion, without prior notice to you.\n" +
            "\n" +
            "You acknowledge and agree that while The Home Loan Planner may not currently have set a fixed upper limit on the number of transmissions you may send through the Services or on the amount of storage space used for the provision of any Service, such fixed upper limits may be set by The Home Loan Planner at any time, at The Home Loan Planner’s discretion.\n" +
            "\n" +
            "Use of the Services by you\n" +
            "\n" +
            "In order to access certain Services, you may be required to provide information about yourself (such as identification or contact details) as part of the registration process for the Services, or as part of your continued use of the Services. You agree that any registration information you give The Home Loan Planner will always be accurate, correct and up to date.\n" +
            "\n" +
            "You agree to use the Services only for purposes that are permitted by (a) the Terms and (b) any applicable law, regulation or generally accepted practices or guidelines in the relevant jurisdictions.\n" +
            "\n" +
            "You agree that you will not engage in any activity that interferes with or disrupts the Services (or the servers and networks which are connected to the Services).\n" +
            "\n" +
            "You agree that you are solely responsible for (and that The Home Loan Planner has no responsibility to your or to any third party for) any breach of your obligations under the Terms and for the consequences (including any loss or damage with The Home Loan Planner may suffer) of any such breach.\n" +
            "\n" +
            "Home Loan Planner Statement of Privacy\n" +
            "\n" +
            "By accepting the terms of this agreement, you agree to the use of your data in accordance with the Home Loan Planner Statement of Privacy. For information about The Home Loan Planner’s data protection practices including how The Home Loan Planner treats your personal information and protects your privacy when you use the Services, read the Home Loan Planner Statement of Privacy policy at http://www.homeloanplanner.example/privacy-statement/.\n" +
            "\n" +
            "No Unlawful or Prohibited Use\n" +
            "\n" +
            "As a condition of your use of The Home Loan Planner Services, you warrant to The Home Loan Planner that you will not use the Services for any purpose that is unlawful or prohibited by these terms, conditions and notices. You may not use the Services in any manner which could damage, disable, overburden or impair the Services or interfere with any other party’s use and enjoyment of the Services. You may not obtain or attempt to obtain any materials or information through any means not intentionally made available or provided for through the Services.\n" +
            "\n" +
            "Use of Communication Services\n" +
            "\n" +
            "Home Loan Planner Services may contain bulletin boards services, social networking sites, chat areas, news groups, video/voice/call capturing services, forums, communities, personal web pages, calendars and/or other message or communication facilities designed to enable you to communicate with the public at large or with a group (collectively, “Communication Services”). You agree to use the Communication Services only to post, send and receive messages and material that are proper and related to the particular Communication Service. By way of example, and not as a limitation, you agree that when using a Communication Service, you will not:\n" +
            "Defame, abuse, harass, stalk, threaten or otherwise violate the legal rights (such as rights of privacy and publicity of others)\n" +
            "Publish, post, upload, distribute of disseminate any inappropriate, profane, defamatory, infringing, obscene, indecent or unlawful top, name, material or information.\n" +
            "Upload files that contain software or other material protected by intellectual property laws (or by right of privacy and publicity) unless you own or control the rights thereto or have received all necessary consents.\n" +
            "Upload files that contain viruses, corrupted files or any other similar software of programs that may damage the operation of another’s computer.\n" +
            "Advertise of offer to sell or buy any goods or services for any business purpose, unless such Communication Service specially allows such messages.\n" +
            "Conduct or forward surveys, contests, pyramid schemes or chain letters.\n" +
            "Download any file posted by another use of the Communication Service that you know, or reasonably should know, cannot be legally distributed in such a manner.\n" +
            "Falsify or delete any author attributions, legal or other proper notices or proprietary designations or labels of the origin or source of software or other material contained in a file that is uploaded.\n" +
            "Restrict or inhibit any other user from using and enjoying the Communication Services.\n" +
            "Violate any code of conduct or other guidelines which may be applicable for any particular Communication Service\n" +
            "Harvest or otherwise collect information about others, including e-mail addresses, without their consent.\n" +
            "Violate any applicable laws or regulations.\n" +
            "\n" +
            "The Home Loan Planner has no obligation to monitor the Communication Services. However, Home Loan Planner reserves the right to review materials posted to a Communication Service and to remove any materials at its sole discretion. Home Loan Planner reserves the right to terminate your access to any or all of the Communication Services at any time without notice for any reason whatsoever.\n" +
            "\n" +
            "Always use caution when giving out any personally identifying information about yourself or your children in any Communication Service. The Home Loan Planner does not control or endorse the content, messages or information found in any Communication Service and, therefore, Home Loan Planner specifically disclaims any liability with regard to the Communication Services and any actions resulting from your participation in any Communication Service. Managers and hosts are not authorized Home Loan Planner Spokespersons, and their views do not necessarily reflect those of Home Loan Planner.\n" +
            "\n" +
            "Materials uploaded to a Communication Service may be subject to posted limitations on usage, reproduction and/or dissemination. You are responsible for adhering to such limitations if you download the materials.\n" +
            "\n" +
            "Materials Provided to the Home Loan Planner or Posted through any Home Loan Planner Service\n" +
            "\n" +
            "Home Loan Planner does not claim ownership of the materials you provide to Home Loan Planner (including feedback and suggestions) or post, upload, input or submit to any Home Loan Planner Service or its associated services (collectively “Submissions”). However, by posting, recording, uploading, inputting, providing or submitting your Submission you are granting Home Loan Planner, its affiliated companies and necessary sub licensees permission to use your Submission in connection with the operation of their Internet businesses including, without limitation, the rights to: copy, distribute, transmit, publicly display, publicly perform, reproduce, edit, translate and reformat your Submission; and to publish your name in connection with your Submission.\n" +
            "\n" +
            "No compensation will be paid with respect to the use of your Submission, as provided herein. Home Loan Planner is under no obligation to post or use any Submission you may provide and may remove any Submission at any time in Home Loan Planner’s sole discretion.\n" +
            "\n" +
            "By posting, uploading, recording, inputting, providing or submitting your Submission you warrant and represent that you own or otherwise control all of the rights to your Submission as described in this section including, without limitation, all the rights necessary for you to provide, post, upload, input or submit the Submissions.\n" +
            "\n" +
            "Content removal\n" +
            "\n" +
            "The Home Loan Planner reserves the right, but has no obligation, to monitor the information or material you submitted to the Services or post in any public area. The Home Loan Planner will have the right to remove any such information or material that in its sole opinion violates, or may violate any applicable law or either the letter or spirit of this Agreement or upon the request of a third party.\n" +
            "\n" +
            "Links to Third Party Sites\n" +
            "\n" +
            "Home Loan Planner Services may contain links to other Web Sites (“Linked Sites”). The Linked Site are not under the control of The Home Loan Planner and The Home Loan Planner is not responsible for the contents of any Linked Site, including without limitation any link contained in a Linked Site, or any changes or updates to a Linked Site. The Home Loan Planner is not responsible for webcasting or any other form of transmission received from any Linked Site. The Home Loan Planner is providing these links to you only as a convenience, and the inclusion of any link does not imply endorse3ment by The Home Loan Planner of the site or any association with its operators.\n" +
            "\n" +
            "Risk Assumption and Precautions\n" +
            "\n" +
            "You assume all risk when using the Services, including by not limited to all the risks associated with any online or offline interactions with others.\n" +
            "\n" +
            "Your passwords and account security\n" +
            "\n" +
            "You agree and understand that you are responsible for maintaining the confidentiality of passwords associated with any account you use to access the Services.\n" +
            "\n" +
            "Accordingly, you agree that you will be solely responsible to The Home Loan Planner for all activities that occur under your account.\n" +
            "\n" +
            "If you become aware of any unauthorized use of your password or of your account, you agree to notify The Home Loan Planner immediately at\u00a0\u00a0support@homeloanplanner.example.\n" +
            "\n" +
            "Software updates\n" +
            "\n" +
            "The Software which you use may automatically download and install updates from time to time from The Home Loan Planner. These updates are designed to improve, enhance, and further develop the Service and may take the form of bug fixes, enhanced functions, new software modules and completely new versions. You agree to receive such updates and permit The Home Loan Planner to deliver these to you as part of your use of the Services.\n" +
            "\n" +
            "Membership Term\n" +
            "\n" +
            "Annual Memberships: Annual memberships provide access to Services for 365 calendar days. Payment is made in advance of Services. The membership period begins on the date of purchase and will expire exactly one year later.\n" +
            "\n" +
            "Monthly Memberships: Monthly memberships provide access to Services for a period of 1 month. Payment is made in advance of Services. The membership period begins on the date of purchase and will expire on the following month on the same date. Monthly Memberships are perpetual and will not expire without email notification from member to support@homeloanplanner.example.\n" +
            "\n" +
            "Cancellations and Refunds\n" +
            "\n" +
            "Except as otherwise stated in this section, you may cancel your membership to The Home Loan Planner Services at any time during the term of such membership by emailing support@homeloanplanner.example and advise you are requesting the cancellation of your membership. In such case your membership will terminate at the end of the subscription term for which you have paid, and you will not receive any refund for any unused days of such subscription term.\n" +
            "\n" +
            "30-Day Refund Policy. You may cancel Services and will be eligible for a full refund for the purchase of an annual term membership if your request to cancel Services is received within 30 calendar days of purchase. Payment plan programs are not subject to the 30-Day Refund policy.\n" +
            "\n" +
            "Renewals\n" +
            "\n" +
            "In order to provide continuous service, The Home Loan Planner automatically renews all paid subscriptions for the Services on the date of Services expiration. These renewals will be on a monthly basis unless specifically upgraded by the User to another renewal term. We always communicate renewal periods to in advance of the renewal date via a special email promotion. By entering into this agreement, you acknowledge that your account will be subject to the above-described automatic renewals. In all cases, if you do not wish your account to renewal automatically, please follow the directions set out under “Cancellations and Refunds”\n" +
            "\n" +
            "LIABILITY DISCLAIMER\n" +
            "\n" +
            "THE INFORMATION, SOFTWARE, PRODUCTS, AND SERVICES INCLUDED IN OR AVAILABLE THROUGH THE Home Loan Planner MAY INCLUDE INACCURACIES OR TYPOGRAPHICAL ERRORS. CHANGES ARE PERIODICALLY ADDED TO THE INFORMATION HEREIN. Home Loan Planner AND/OR ITS SUPPLIERS MAY MAKE IMPROVEMENTS AND/OR CHANGES IN THE INFORMATION, SOFTWARE, PRODUCTS, AND THE SERVICES AT ANY TIME. ADVICE RECEIVED VIA THE INFORMATION, SOFTWARE, PRODUCTS, AND SERVICES SHOULD NOT BE RELIED UPON FOR PERSONAL, MEDICAL, LEGAL OR FINANCIAL DECISIONS AND YOU SHOULD CONSULT AN APPROPRIATE PROFESSIONAL FOR SPECIFIC ADVICE TAILORED TO YOUR SITUATION.\n" +
            "\n" +
            "Home Loan Planner AND/OR ITS SUPPLIERS MAKE NO REPRESENTATIONS ABOUT THE SUITABILITY, RELIABILITY, AVAILABILITY, TIMELINESS, AND ACCURACY OF THE INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS CONTAINED ON Home Loan Planner SERVICES FOR ANY PURPOSE. TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, ALL SUCH INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS ARE PROVIDED “AS IS” WITHOUT WARRANTY OR CONDITION OF ANY KIND. Home Loan Planner AND/OR ITS SUPPLIERS HEREBY DISCLAIM ALL WARRANTIES AND CONDITIONS WITH REGARD TO THIS INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS, INCLUDING ALL IMPLIED WARRANTIES OR CONDITIONS OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE AND NON-INFRINGEMENT.\n" +
            "\n" +
            "TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, IN NO EVENT SHALL Home Loan Planner AND/OR ITS SUPPLIERS BE LIABLE FOR ANY DIRECT, INDIRECT, PUNITIVE, INCIDENTAL, SPECIAL, CONSEQUENTIAL DAMAGES OR ANY DAMAGES WHATSOEVER INCLUDING, WITHOUT LIMITATION, DAMAGES FOR LOSS OF USE, DATA OR PROFITS, ARISING OUT OF OR IN ANY WAY CONNECTED WITH THE USE OR PERFORMANCE OF THE Home Loan Planner SERVICES, WITH THE DELAY OR INABILITY TO USE THE Home Loan Planner SERVICES, THE PROVISION OF OR FAILURE TO PROVIDE SERVICES, OR FOR ANY INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS OBTAINED THROUGH Home Loan Planner SERVICES, OR OTHERWISE ARISING OUT OF THE USE OF ANY Home Loan Planner SERVICES, WHETHER BASED ON CONTRACT, TORT, NEGLIGENCE, STRICT LIABILITY OR OTHERWISE, EVEN IF Home Loan Planner OR ANY OF ITS SUPPLIERS HAS BEEN ADVISED OF THE POSSIBILITY OF DAMAGES. BECAUSE SOME STATES/JURISDICTIONS DO NOT ALLOW THE EXCLUSION OR LIMITATION OF LIABILITY FOR CONSEQUENTIAL OR INCIDENTAL DAMAGES, THE ABOVE LIMITATION MAY NOT APPLY TO YOU. IF YOU ARE DISSATISFIED WITH ANY PORTION OF THE Home Loan Planner WEB SITE, OR WITH ANY OF THESE TERMS OF USE, YOUR SOLE AND EXCLUSIVE REMEDY IS TO DISCONTINUE USING THE Home Loan Planner SERVICES.\n" +
            "\n" +
            "SERVICE CONTACT: support@homeloanplanner.example\n" +
            "\n" +
            "Termination and Access Restriction\n" +
            "\n" +
            "The Home Loan Planner reserves the right, in its sole discretion, to terminate your access to Home Loan Planner Services or any portion thereof at any time, without notice. GENERAL To the maximum extent permitted by law, this agreement is governed by the laws of the State of California, U.S.A. and you hereby consent to the exclusive jurisdiction and venue of courts in Orange County, California, U.S.A. in all disputes arising out of or relating to the use of the Mortgage Services. Use of Home Loan Planner Services is unauthorized in any jurisdiction that does not give effect to all provisions of these terms and conditions, including without limitation this paragraph. You agree that no joint venture, partnership, employment, or agency relationship exists between you and Home Loan Planner as a result of this agreement or use of Home Loan Planner Services. Home Loan Planner’s performance of this agreement is subject to existing laws and legal process, and nothing contained in this agreement is in derogation of Home Loan Planner’s right to comply with governmental, court and law enforcement requests or requirements relating to your use of the Home Loan Planner Web Site or information provided to or gathered by Home Loan Planner with respect to such use. If any part of this agreement is determined to be invalid or unenforceable pursuant to applicable law including, but not limited to, the warranty disclaimers and liability limitations set forth above, then the invalid or unenforceable provision will be deemed superseded by a valid, enforceable provision that most closely matches the intent of the original provision and the remainder of the agreement shall continue in effect. Unless otherwise specified herein, this agreement constitutes the entire agreement between the user and Home Loan Planner with respect to Home Loan Planner Services and it supersedes all prior or contemporaneous communications and proposals, whether electronic, oral or written, between the user and Home Loan Planner with respect to Home Loan Planner Services. A printed version of this agreement and of any notice given in electronic form shall be admissible in judicial or administrative proceedings based upon or relating to this agreement to the same extent an d subject to the same conditions as other business documents and records originally generated and maintained in printed form. It is the express wish to the parties that this agreement and all related documents be drawn up in English.\n" +
            "\n" +
            "Copyright and Trademark Notices\n" +
            "\n" +
            "All contents of Home Loan Planner Services are Home Loan Planner(c) 2012 All Rights Reserved.\n" +
            "\n" +
            "Trademarks: The names of actual companies and products mentioned herein may be the trademarks of their respective owners. The example companies, organizations, products, people and events depicted herein are fictitious. No association with any real company, organization, product, person, or event is intended or should be inferred. Any rights not expressly granted herein are reserved.\n" +
            "\n" +
            "Notices and Procedure for Making Claims of Copyright Infringement: Pursuant to Title 17, United States Code, Section 512(c)(2), notifications of claimed copyright infringement under United States copyright law should be sent to Service Provider’s Designated Agent. ALL INQUIRIES NOT RELEVANT TO THE FOLLOWING PROCEDURE WILL RECEIVE NO RESPONSE. See Notice and Procedure for Making Claims of Copyright Infringement.\n";

    /**
     * Private, so getInstance is the only way to reach an instance. CompanionUtils.LANGUAGE_ID is
     * read here once, at class initialisation, so the value passed is whatever it holds when
     * DataUtils is first used.
     */
    private DataUtils() {
        setNonServiceLabels(CompanionUtils.LANGUAGE_ID);
        setExtraMenuLabels();
    }

    /**
     * Never returns null once the class is initialised, because ourInstance is built eagerly and
     * never reassigned.
     */
    public static DataUtils getInstance() {
        return ourInstance;
    }

    /**
     * Reports only the static flag. It is independent of mScoreCard, so the data can be flagged
     * ready while no score card is loaded, or the reverse.
     */
    public boolean getDataStatus() {
        return bDataReady;
    }

    public boolean getViewStatus() {
        // Only a null array gives false; an empty array still gives true.
        return (mScoreCard == null) ? false : true;
    }

    public int getScoreCardSize() {
        // A null array reads as 0, so callers can loop up to this size without a null check. A
        // result of 0 can mean either null or an empty array.
        return (mScoreCard == null) ? 0 : mScoreCard.length;
    }

    public int getLayoutHeight() {
        return layOutHeight;
    }

    public int getAdminViewMode() {
        return adminViewMode;
    }

    // Methods to set data
    public void setLayoutHeight(int data) {
        // An instance method that writes a static field, so the value is shared by every reference
        // to DataUtils. No range check is made, and negative heights are stored as given.
        layOutHeight = data;
    }

    public void setDeviceToken(String val) {
        deviceToken = val;
    }

    public boolean getLoggedInStatus() {
        return bLoggedIn;
    }

    public void setLoggedInStatus(boolean val) {
        // Only the flag changes. Setting it to false does not reset mScoreCard, bDataReady or the
        // title arrays.
        bLoggedIn = val;
    }

    public void setAdminViewMode(int mode) {
        // Any int is accepted as it is.
        adminViewMode = mode;
    }

    /**
     * Each title array starts as null and stays null until its setter receives a non-null array.
     * Readers of these public fields must handle null.
     */
    public static String[] DataTitleClosingCosts;
    public static String[] DataTitleLong;
    public static String[] DataTitleMonthly;
    public static String[] DataTitlePaymentBreakdown;
    public static String[] DataTitleReinvestment;
    public static String[] DataTitleShort;
    public static String[] DataTitleSummary;
    public static String[] DataTitleSummary2;

    //English
    public void setDataTitleClosingCosts(String[] data) {
        // A null argument is ignored and the previous titles are kept, so these setters can never
        // clear an array back to null.
        if (data != null) {
            // clone makes a shallow copy, so later changes to the caller's array do not reach this
            // field. Because String is immutable, the shared elements cannot change either.
            // Readers get this array itself through the public field, so writing to its elements
            // changes it for every reader.
            DataTitleClosingCosts = data.clone();
        }
    }

    /**
     * Same null rule and shallow copy as setDataTitleClosingCosts.
     */
    public void setDataTitleLong(String[] data) {
        if (data != null) {
            DataTitleLong = data.clone();
        }
    }

    public void setDataTitleMonthly(String[] data) {
        if (data != null) {
            DataTitleMonthly = data.clone();
        }
    }

    public void setDataTitlePaymentBreakdown(String[] data) {
        if (data != null) {
            DataTitlePaymentBreakdown = data.clone();
        }
    }

    public void setDataTitleReinvestment(String[] data) {
        if (data != null) {
            DataTitleReinvestment = data.clone();
        }
    }

    public void setDataTitleShort(String[] data) {
        if (data != null) {
            DataTitleShort = data.clone();
        }
    }

    public void setDataTitleSummary(String[] data) {
        if (data != null) {
            DataTitleSummary = data.clone();
        }
    }

    public void setDataTitleSummary2(String[] data) {
        if (data != null) {
            DataTitleSummary2 = data.clone();
        }
    }

    // Spanish
    public static String[] DataTitleClosingCostsSpanish;
    /**
     * Spanish counterparts of the English arrays, also starting as null. Each language is set on
     * its own, so one language's array can be filled while the other's is still null.
     */
    public static String[] DataTitleLongSpanish;
    public static String[] DataTitleMonthlySpanish;
    public static String[] DataTitlePaymentBreakdownSpanish;
    public static String[] DataTitleReinvestmentSpanish;
    public static String[] DataTitleShortSpanish;
    public static String[] DataTitleSummarySpanish;
    public static String[] DataTitleSummary2Spanish;

    /**
     * Same rules as the English setters: a null argument is ignored and a shallow copy is stored.
     */
    public void setDataTitleClosingCostsSpanish(String[] data) {
        if (data != null) {
            DataTitleClosingCostsSpanish = data.clone();
        }
    }

    public void setDataTitleLongSpanish(String[] data) {
        if (data != null) {
            DataTitleLongSpanish = data.clone();
        }
    }

    public void setDataTitleMonthlySpanish(String[] data) {
        if (data != null) {
            DataTitleMonthlySpanish = data.clone();
        }
    }

    public void setDataTitlePaymentBreakdownSpanish(String[] data) {
        if (data != null) {
            DataTitlePaymentBreakdownSpanish = data.clone();
        }
    }

    public void setDataTitleReinvestmentSpanish(String[] data) {
        if (data != null) {
            DataTitleReinvestmentSpanish = data.clone();
        }
    }

    public void setDataTitleShortSpanish(String[] data) {
        if (data != null) {
            DataTitleShortSpanish = data.clone();
        }
    }

    public void setDataTitleSummarySpanish(String[] data) {
        if (data != null) {
            DataTitleSummarySpanish = data.clone();
        }
    }

    public void setDataTitleSummary2Spanish(String[] data) {
        if (data != null) {
            DataTitleSummary2Spanish = data.clone();
        }
    }

    /**
     * Unlike the title setters there is no null check, so passing null clears the stored URL.
     */
    public void setRequestURL(String data) {
        requestUrl = data;
    }

    /**
     * Returns null until setRequestURL has been called with a value.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

}
