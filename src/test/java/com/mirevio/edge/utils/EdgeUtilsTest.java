package com.mirevio.edge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mirevio.edge.webservices.report.LoanProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The number rules the editor and the report graphs rest on: formatted field and report text back
 * to numbers, "-1 when unchanged" on save, and rounding.
 */
@RunWith(RobolectricTestRunner.class)
public class EdgeUtilsTest {

    private static EditText field(String text) {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setText(text);
        return e;
    }

    @Test
    public void removeNonDoublesKeepsTheNumber() {
        assertEquals("1234.50", EdgeUtils.removeNonDoubles("$1,234.50"));
        assertEquals("80.000", EdgeUtils.removeNonDoubles("80.000%"));
        assertEquals("-250", EdgeUtils.removeNonDoubles("-$250"));
    }

    @Test
    public void setCurrencyDoubleDataIsMinusOneWhileTheFieldShowsTheCachedValue() {
        assertEquals(-1, EdgeUtils.setCurrencyDoubleData(field("$250,000"), 250000), 0);
        // 0.07 * 100 is 7.000000000000001, shown as "7": still unchanged.
        assertEquals(-1, EdgeUtils.setCurrencyDoubleData(field("7"), 0.07 * 100), 0);
        assertEquals(-1, EdgeUtils.setCurrencyDoubleData(field(""), 12), 0);
        assertEquals(260000, EdgeUtils.setCurrencyDoubleData(field("$260,000"), 250000), 0);
        assertEquals(6.125, EdgeUtils.setCurrencyDoubleData(field("6.125"), 6.1), 0);
        assertEquals(-1, EdgeUtils.setCurrencyIntegerData(field("360"), 360));
        assertEquals(180, EdgeUtils.setCurrencyIntegerData(field("180"), 360));
    }

    @Test
    public void stripFormattingReadsReportText() {
        assertEquals(1234.56, EdgeUtils.stripFormatting("$1,234.56"), 0);
        assertEquals(5.0, EdgeUtils.stripFormatting("5.000%"), 0);
        assertEquals(0, EdgeUtils.stripFormatting(null), 0);
        assertEquals(0, EdgeUtils.stripFormatting("NA"), 0);

        LoanProduct product = new LoanProduct();
        product.ConstructionRate = "5.000%";
        assertFalse(product.hasConstructionLoan());
        product.ConstructionMonth = "12";
        assertTrue(product.hasConstructionLoan());
    }

    @Test
    public void roundsToPlaces() {
        assertEquals(0.935, EdgeUtils.round(0.93456, 3), 0);
        assertEquals(0.0125, EdgeUtils.round(1.25 / 100, 5), 0);
        assertEquals(0.06123, EdgeUtils.roundAvoid(6.1234567 / 100, 5), 0);
        assertEquals(42.5, EdgeUtils.roundAvoid(0.425 * 100, 3), 0);
    }
}
