package com.mirevio.edge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.mirevio.edge.mccompanion.CompanionUtils;
import com.mirevio.edge.mccompanion.editor.OBPricingFragment;
import com.mirevio.edge.mccompanion.editor.PropertyImagesFragment;
import com.mirevio.edge.webservices.FeeProviderAPI.ArrayOfCounty;
import com.mirevio.edge.webservices.FeeProviderAPI.MCLoanFeeItem;
import com.mirevio.edge.webservices.MCEdgeService.AddressState;
import com.mirevio.edge.webservices.MCEdgeService.FeeItemDescription;
import com.mirevio.edge.webservices.MCEdgeService.Loan;
import com.mirevio.edge.webservices.MCEdgeService.LoanFeeItem;
import com.mirevio.edge.webservices.PricingAPI.OBProduct;
import com.mirevio.edge.webservices.PricingAPI.PricingProduct;
import com.mirevio.edge.webservices.PricingAPI.PricingQuote;
import com.mirevio.edge.webservices.report.ReportFlags;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the viewer and the editor: number parsing and formatting of field and
 * report text, fee and state look-ups, dialog rows and small UI helpers.
 */
public final class EdgeUtils {

    private static final String VIDEO_BASE_URL = "https://videos.example/";

    private EdgeUtils() {
    }

    /**
     * A toast with the given text colour on the colour resource bgColorRes. Calls from a thread
     * other than the main one are posted to the main thread.
     */
    public static void DisplayGenericToast(final Context context, final String message, final int duration,
                                           final int textColor, final int bgColorRes) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Worker.doWorkOnMainThread(new Runnable() {
                @Override
                public void run() {
                    DisplayGenericToast(context, message, duration, textColor, bgColorRes);
                }
            });
            return;
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        text.setBackgroundColor(context.getResources().getColor(bgColorRes));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        toast.show();
    }

    /**
     * Keeps digits, '.' and '-', so "$1,234.50" gives "1234.50" and "80.000%" gives "80.000".
     */
    public static String removeNonDoubles(String s) {
        return s == null ? null : s.replaceAll("[^0-9.\\-]", "");
    }

    public static String removeNonDigits(String s) {
        return s == null ? null : s.replaceAll("[^0-9]", "");
    }

    /**
     * Returns -1 when the field still shows the cached value (compared at the decimals the field
     * shows) or holds no number; otherwise the number in the field.
     */
    public static double setCurrencyDoubleData(EditText field, double cached) {
        String text = removeNonDoubles(field.getText().toString());
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            return -1;
        }
        if (!Double.isNaN(cached) && !Double.isInfinite(cached)
                && BigDecimal.valueOf(cached).setScale(value.scale(), RoundingMode.HALF_EVEN).compareTo(value) == 0) {
            return -1;
        }
        return value.doubleValue();
    }

    /**
     * Same rule as setCurrencyDoubleData for whole numbers.
     */
    public static int setCurrencyIntegerData(EditText field, int cached) {
        double value = setCurrencyDoubleData(field, cached);
        return value == -1 ? -1 : (int) value;
    }

    /**
     * Formatted report text ("$1,234.56", "5.000%") as a number; null or text without a number
     * gives 0.
     */
    public static double stripFormatting(String s) {
        try {
            return Double.parseDouble(removeNonDoubles(s));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double convertStringToDouble(String s) {
        return stripFormatting(s);
    }

    public static double getDoubleFieldValue(String s) {
        return stripFormatting(s);
    }

    public static int getIntegerFieldValue(String s) {
        return (int) stripFormatting(s);
    }

    public static double roundAvoid(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }

    /**
     * Half-up rounding to the given decimal places, so 0.93456 gives 0.935 at 3 places.
     */
    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static String[] removeLastElement(String[] array) {
        return Arrays.copyOf(array, array.length - 1);
    }

    public static String[] removeLastButOneElement(String[] array) {
        String[] result = Arrays.copyOf(array, array.length - 1);
        result[result.length - 1] = array[array.length - 1];
        return result;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] digits = "0123456789ABCDEF".toCharArray();
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            hex[i * 2] = digits[(bytes[i] & 0xFF) >>> 4];
            hex[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(hex);
    }

    /**
     * The input must parse as a double. Double.valueOf throws on null or non-numeric text.
     * With a US default locale, "1234.5" becomes "$1,234.50". The currency symbol and grouping
     * follow the default locale.
     */
    public static String formatAmount(String stringToFormat) {
        NumberFormat n = NumberFormat.getCurrencyInstance();
        n.setMaximumFractionDigits(2);
        n.setMinimumFractionDigits(2);
        return n.format(Double.valueOf(stringToFormat));
    }

    /**
     * Name of the listed fee with both ids, or "" when the listing has none.
     */
    public static String getFeeName(int feeItemDefaultId, int feeItemCustomId) {
        if (DataUtils.feeListing != null) {
            for (FeeItemDescription fee : DataUtils.feeListing) {
                if (fee.feeItemDefaultId == feeItemDefaultId && fee.feeItemCustomId == feeItemCustomId) {
                    return fee.feeItemName;
                }
            }
        }
        return "";
    }

    public static Bitmap getResizedBitmap(Bitmap bm, int newSize) {
        return PropertyImagesFragment.getResizedBitmap(bm, newSize);
    }

    public static LoanFeeItem getLoanFeeItemUsingFeeDefaultID(Loan loan, int feeItemDefaultId) {
        return OBPricingFragment.getLoanFeeItemUsingFeeDefaultID(loan, feeItemDefaultId);
    }

    /**
     * A 1, 2 or 5 times a power of ten step, so that n steps cover min to max.
     */
    public static double computeStep(double min, double max, int n) {
        double raw = (max - min) / n;
        if (!(raw > 0) || Double.isInfinite(raw)) {
            return 1;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        return (r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude;
    }

    /**
     * Full state name of the zip's county, or null when the zip or its state is unknown.
     */
    public static String getStateFromZipCode(String zip) {
        if (zip == null || zip.trim().length() == 0) {
            return null;
        }
        ArrayOfCounty county = DataUtils.getCountyInfoByZipCode(zip.trim());
        if (county == null || county.StateCode == null || DataUtils.states == null) {
            return null;
        }
        for (AddressState state : DataUtils.states) {
            if (state.abbr != null && state.name != null && state.abbr.trim().equalsIgnoreCase(county.StateCode.trim())) {
                return state.name.trim();
            }
        }
        return null;
    }

    /**
     * Abbreviation of a full state name, or "" when the name is unknown.
     */
    public static String getStateAbbreviation(String stateName) {
        if (stateName != null && DataUtils.states != null) {
            for (AddressState state : DataUtils.states) {
                if (state.name != null && state.abbr != null && state.name.trim().equalsIgnoreCase(stateName.trim())) {
                    return state.abbr.trim();
                }
            }
        }
        return "";
    }

    public static CharSequence[] getFormattedCCFeeItem() {
        List<CharSequence> rows = new ArrayList<CharSequence>();
        if (DataUtils.ccFeeProducts != null && DataUtils.ccFeeProducts.LoanFees != null) {
            NumberFormat currency = NumberFormat.getCurrencyInstance();
            for (MCLoanFeeItem fee : DataUtils.ccFeeProducts.LoanFees) {
                String name = fee.mcFeeName != null && fee.mcFeeName.length() > 0 ? fee.mcFeeName : fee.feeName;
                rows.add(name + ": " + currency.format(fee.feeTotal));
            }
        }
        return rows.toArray(new CharSequence[0]);
    }

    public static CharSequence[] getFormattedLSFeeItem() {
        return getFormattedCCFeeItem();
    }

    public static CharSequence[] getFormattedOBItem() {
        List<CharSequence> rows = new ArrayList<CharSequence>();
        if (DataUtils.obProducts != null && DataUtils.obProducts.products != null) {
            for (OBProduct p : DataUtils.obProducts.products) {
                rows.add(String.format("%s\nRate: %.3f%%  APR: %.3f%%  Price: %.3f", p.productName, p.rate * 100, p.apr * 100, p.price));
            }
        }
        return rows.toArray(new CharSequence[0]);
    }

    public static CharSequence[] getFormattedPricingItem() {
        List<CharSequence> rows = new ArrayList<CharSequence>();
        if (DataUtils.pricingProducts != null && DataUtils.pricingProducts.products != null) {
            for (PricingProduct p : DataUtils.pricingProducts.products) {
                rows.add(String.format("%s\nRate: %.3f%%  Price: %.3f", p.productName, p.rate * 100, p.price));
            }
        }
        return rows.toArray(new CharSequence[0]);
    }

    public static CharSequence[] getFormattedOBQuoteItems(int product) {
        List<CharSequence> rows = new ArrayList<CharSequence>();
        if (DataUtils.pricingProducts != null && DataUtils.pricingProducts.products != null
                && product >= 0 && product < DataUtils.pricingProducts.products.size()
                && DataUtils.pricingProducts.products.get(product).quotes != null) {
            for (PricingQuote q : DataUtils.pricingProducts.products.get(product).quotes) {
                rows.add(String.format("Rate: %.3f%%  APR: %.3f%%\nPoints: %.3f%%  Price: %.3f  Lock: %d days",
                        q.rate * 100, q.apr * 100, q.points * 100, q.price, q.lockPeriod));
            }
        }
        return rows.toArray(new CharSequence[0]);
    }

    /**
     * The recorded presentation is stored under the report name; the new source serves it as an
     * HLS playlist in a folder of that name.
     */
    public static String getVideoStreamingPath(ReportFlags flags) {
        String name = flags.getReportName();
        if (CompanionUtils.USE_NEW_VIDEO_SOURCE) {
            return VIDEO_BASE_URL + name + "/" + name + ".m3u8";
        }
        return VIDEO_BASE_URL + name + ".mp4";
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        FontsOverride.setDefaultFont(context, staticTypefaceFieldName, fontAssetName);
    }

    /**
     * True for a real MM/dd/yyyy date.
     */
    public static boolean isDateFormatted(String date) {
        if (date == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        return format.parse(date, pos) != null && pos.getIndex() == date.length();
    }

    public static int levenshteinDistance(String a, String b) {
        int[] prev = new int[b.length() + 1];
        int[] cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                cur[j] = Math.min(Math.min(cur[j - 1] + 1, prev[j] + 1), prev[j - 1] + cost);
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    public static String padRight(String s, int n) {
        return String.format("%-" + n + "s", s);
    }

    /**
     * "rgb(22,165,207)" or "22,165,207" gives "#16a5cf"; text with fewer than three numbers is
     * returned as given.
     */
    public static String convertRGBtoHex(String rgb) {
        Matcher m = Pattern.compile("\\d+").matcher(rgb);
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            if (!m.find()) {
                return rgb;
            }
            c[i] = Math.min(255, Integer.parseInt(m.group()));
        }
        return String.format("#%02x%02x%02x", c[0], c[1], c[2]);
    }

    public static void disableActionBarAnimation(ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setShowHideAnimationEnabled(false);
        }
    }
}
