package com.fr.report.core.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fr.report.cellElement.BarcodeAttr;

import org.junit.Test;

/**
 * Barcodes have the width their symbology gives; text that cannot be encoded is refused.
 */
public class BarCodeUtilsTest {

    /**
     * Each barcode is built only from a type and a bar width, so widths scale with that width:
     * Code 128 "AB" at width 2 is (44 + 13) * 2 = 114.
     */
    private static BarcodeImpl barcode(int type, String text, int barWidth) throws BarcodeException {
        BarcodeAttr attr = new BarcodeAttr();
        attr.setType(type);
        attr.setBarWidth(barWidth);
        return BarCodeUtils.getBarcodeImpl(attr, text);
    }

    @Test
    public void widthsFollowTheSymbology() throws Exception {
        // Code 128: start, one symbol per char, check symbol (11 modules each) and a 13 module stop
        assertEquals((11 * 4 + 13) * 2, barcode(BarCodeUtils.CODE128, "AB", 2).getWidth());
        // EAN-13: 3 + 6*7 + 5 + 6*7 + 3 modules
        assertEquals(95, barcode(BarCodeUtils.EAN13, "400638133393", 1).getWidth());
        // Interleaved 2 of 5: start 4, 18 modules per digit pair, stop 5
        assertEquals(4 + 18 * 2 + 5, barcode(BarCodeUtils.INTERLEAVED25, "1234", 1).getWidth());
    }

    @Test
    public void invalidTextIsRefused() {
        String[][] cases = {{"1", "4006381333930"}, {"1", "12AB"}, {"2", "12-3"}, {"0", "\u00e9"}};
        for (int i = 0; i < cases.length; i++) {
            try {
                barcode(Integer.parseInt(cases[i][0]), cases[i][1], 1);
                // Reached only when no exception was thrown; the message names the text that was
                // let through.
                fail(cases[i][1]);
            } catch (BarcodeException expected) {
            }
        }
    }
}
