package com.fr.report.core.barcode;

import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.painter.BarcodePainter;

/**
 * Encodes text as a barcode. Types (BarcodeAttr.getType): 0 Code 128 (code set B), 1 EAN-13,
 * 2 Interleaved 2 of 5.
 */
public class BarCodeUtils {

    /**
     * These values index TYPE_NAMES and are what BarcodeAttr.getType returns.
     */
    public static final int CODE128 = 0;
    public static final int EAN13 = 1;
    public static final int INTERLEAVED25 = 2;

    private static final String[] TYPE_NAMES = {"Code 128", "EAN-13", "Interleaved 2 of 5"};

    /**
     * Text used when there is none, valid for every type.
     */
    private static final String DEFAULT_TEXT = "123456789012";

    /**
     * Code 128 symbols 0..106 as bar/space widths; 103-105 start A/B/C, 106 stop.
     */
    private static final String[] CODE128_PATTERNS = (
            "212222 222122 222221 121223 121322 131222 122213 122312 132212 221213 221312 231212 112232 122132 "
            + "122231 113222 123122 123221 223211 221132 221231 213212 223112 312131 311222 321122 321221 312212 "
            + "322112 322211 212123 212321 232121 111323 131123 131321 112313 132113 132311 211313 231113 231311 "
            + "112133 112331 132131 113123 113321 133121 313121 211331 231131 213113 213311 213131 311123 311321 "
            + "331121 312113 312311 332111 314111 221411 431111 111224 111422 121124 121421 141122 141221 112214 "
            + "112412 122114 122411 142112 142211 241211 221114 413111 241112 134111 111242 121142 121241 114212 "
            + "124112 124211 411212 421112 421211 212141 214121 412121 111143 111341 131141 114113 114311 411113 "
            + "411311 113141 114131 311141 411131 211412 211214 211232 2331112").split(" ");

    /**
     * EAN left-hand odd parity (L) widths, space first; G is L reversed, R is L starting with a bar.
     */
    private static final String[] EAN_L = {"3211", "2221", "2122", "1411", "1132", "1231", "1114", "1312", "1213", "3112"};

    /**
     * Parity of the six left digits for the first digit: L or G.
     */
    private static final String[] EAN_PARITY = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG", "LGGLLG", "LGGGLL",
            "LGLGLG", "LGLGGL", "LGGLGL"};

    /**
     * Interleaved 2 of 5 digits as five narrow (N) or wide (W) elements.
     */
    private static final String[] ITF_PATTERNS = {"NNWWN", "WNNNW", "NWNNW", "WWNNN", "NNWNW", "WNWNN", "NWWNN",
            "NNNWW", "WNNWN", "NWNWN"};

    private BarCodeUtils() {
    }

    public static Integer[] getAllSupportedBarCodeTypeArray() {
        Integer[] types = new Integer[TYPE_NAMES.length];
        for (int i = 0; i < types.length; i++) {
            // Types are the indexes of TYPE_NAMES. A new type needs a name there and a case in
            // getBarcodeImpl.
            types[i] = new Integer(i);
        }
        return types;
    }

    public static String getBarCodeTypeName(int type) {
        // Unknown types show as their number.
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : String.valueOf(type);
    }

    public static BarcodeImpl getBarcodeImpl(BarcodePainter painter) throws BarcodeException {
        // painter must not be null.
        return getBarcodeImpl(painter.getBarcodeAttr(), painter.getText());
    }

    /**
     * The barcode of the text (a sample text if null) as the attribute describes it.
     */
    public static BarcodeImpl getBarcodeImpl(BarcodeAttr attr, String text) throws BarcodeException {
        // A null attribute falls back to the defaults of a new BarcodeAttr.
        if (attr == null) {
            attr = new BarcodeAttr();
        }
        if (text == null) {
            // These 12 digits suit every type: EAN-13 adds its check digit, and the even count
            // needs no padding for Interleaved 2 of 5.
            text = DEFAULT_TEXT;
        }
        StringBuffer widths = new StringBuffer();
        // Code 128 shows the text as given. The others show the digits actually encoded, with the
        // check digit or leading 0.
        String shown = text;
        switch (attr.getType()) {
            case CODE128:
                encodeCode128(text, widths);
                break;
            case EAN13:
                shown = encodeEAN13(text, widths);
                break;
            case INTERLEAVED25:
                shown = encodeInterleaved25(text, widths);
                break;
            default:
                throw new BarcodeException("Unsupported barcode type: " + attr.getType());
        }
        // Every width is a single digit, so subtracting '0' gives the module count.
        int[] modules = new int[widths.length()];
        for (int i = 0; i < modules.length; i++) {
            modules[i] = widths.charAt(i) - '0';
        }
        return new BarcodeImpl(modules, shown, attr.getBarWidth(), attr.getBarHeight(), attr.isDrawingText());
    }

    private static void encodeCode128(String text, StringBuffer widths) throws BarcodeException {
        // The code set B start symbol, 104, opens the checksum with weight 1.
        int checksum = 104;
        widths.append(CODE128_PATTERNS[104]);
        for (int i = 0; i < text.length(); i++) {
            // Code set B covers chars 32 to 127, with value = char - 32.
            int value = text.charAt(i) - 32;
            if (value < 0 || value > 95) {
                throw new BarcodeException("Code 128 cannot encode '" + text.charAt(i) + "'");
            }
            // For example, "A" is value 33; 104 + 1*33 = 137, and 137 % 103 = 34 is the check
            // symbol.
            checksum += (i + 1) * value;
            widths.append(CODE128_PATTERNS[value]);
        }
        // Check symbol, then stop symbol.
        widths.append(CODE128_PATTERNS[checksum % 103]).append(CODE128_PATTERNS[106]);
    }

    /**
     * 12 digits get their check digit; 13 digits must carry the right one. Returns the 13 digits.
     */
    private static String encodeEAN13(String text, StringBuffer widths) throws BarcodeException {
        // \d matches only ASCII digits here, so anything but 12 or 13 of them is rejected.
        if (!text.matches("\\d{12,13}")) {
            throw new BarcodeException("EAN-13 needs 12 or 13 digits: " + text);
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            // Weights 1 and 3 alternate from the left over the first 12 digits. For example,
            // 123456789012 sums to 92.
            sum += (text.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // The outer % 10 turns a sum ending in 0 into check 0, not 10. A sum of 92 gives (10 - 2)
        // % 10 = 8.
        char check = (char) ('0' + (10 - sum % 10) % 10);
        if (text.length() == 13 && text.charAt(12) != check) {
            throw new BarcodeException("Wrong EAN-13 check digit: " + text);
        }
        String digits = text.substring(0, 12) + check;
        // The first digit is not drawn as bars; it only picks L or G for the six left digits.
        String parity = EAN_PARITY[digits.charAt(0) - '0'];
        // Start guard. With the centre and end guards the total is 3 + 42 + 5 + 42 + 3 = 95
        // modules.
        widths.append("111");
        for (int i = 1; i <= 6; i++) {
            String l = EAN_L[digits.charAt(i) - '0'];
            // G is the L widths reversed.
            widths.append(parity.charAt(i - 1) == 'L' ? l : new StringBuffer(l).reverse().toString());
        }
        widths.append("11111");
        for (int i = 7; i <= 12; i++) {
            // After 3 + 24 + 5 = 32 elements, the next one is a bar, so the L widths come out as
            // R.
            widths.append(EAN_L[digits.charAt(i) - '0']);
        }
        widths.append("111");
        return digits;
    }

    /**
     * Digits in pairs, the first of a pair in the bars, the second in the spaces; an odd count
     * gets a leading 0. Wide elements are three modules.
     */
    private static String encodeInterleaved25(String text, StringBuffer widths) throws BarcodeException {
        // Empty text fails too.
        if (!text.matches("\\d+")) {
            throw new BarcodeException("Interleaved 2 of 5 needs digits: " + text);
        }
        // For example, "123" becomes "0123", giving two pairs.
        String digits = text.length() % 2 == 0 ? text : "0" + text;
        // Start: narrow bar, narrow space, narrow bar, narrow space.
        widths.append("1111");
        for (int i = 0; i < digits.length(); i += 2) {
            String bars = ITF_PATTERNS[digits.charAt(i) - '0'];
            String spaces = ITF_PATTERNS[digits.charAt(i + 1) - '0'];
            for (int k = 0; k < 5; k++) {
                // Bar and space alternate, so the pair's two digits interleave. W becomes 3
                // modules, N becomes 1.
                widths.append(bars.charAt(k) == 'W' ? '3' : '1').append(spaces.charAt(k) == 'W' ? '3' : '1');
            }
        }
        // Stop: wide bar, narrow space, narrow bar.
        widths.append("311");
        return digits;
    }
}
