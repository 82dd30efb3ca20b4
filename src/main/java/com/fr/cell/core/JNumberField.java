package com.fr.cell.core;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that takes only a number: at most maxIntegerLength digits before the point and
 * maxDecimalLength after it, a minus sign only when minValue is negative, no point when set to
 * integer, and a value between minValue and maxValue. Typing that breaks a rule is dropped.
 */
public class JNumberField extends JTextField {
    /**
     * By default up to 32 digits before the point and 16 after; the range spans every finite
     * double, so a minus sign is allowed.
     */
    private int maxIntegerLength = 32;
    private int maxDecimalLength = 16;
    private double minValue = -Double.MAX_VALUE;
    private double maxValue = Double.MAX_VALUE;
    private boolean isInteger = false;

    public JNumberField() {
        setDocument(new NumberDocument());
    }

    public JNumberField(int maxIntegerLength, int maxDecimalLength, double minValue, double maxValue) {
        this();
        this.maxIntegerLength = maxIntegerLength;
        this.maxDecimalLength = maxDecimalLength;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public boolean isInteger() {
        return isInteger;
    }

    /**
     * Only later typing is checked against the new setting; text already in the field stays as it
     * is.
     */
    public void setInteger(boolean isInteger) {
        this.isInteger = isInteger;
    }

    /**
     * The typed number, 0 when the field holds no number.
     */
    public double getValue() {
        try {
            return Double.parseDouble(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole values are shown without a fraction, so 5.0 shows as "5".
     */
    public void setValue(double value) {
        // Below 1e15 a whole double casts to long exactly, so 5.0 shows "5"; larger values go
        // through Double.toString, and with isInteger a fraction is cut, so 2.7 shows "2".
        if (isInteger || (value == Math.rint(value) && Math.abs(value) < 1e15)) {
            setText(Long.toString((long) value));
        } else {
            setText(Double.toString(value));
        }
    }

    /**
     * Whether text, complete or being typed, keeps to the rules.
     */
    boolean isAcceptable(String text) {
        // With maxIntegerLength 3, maxDecimalLength 2 and a negative minValue the pattern is
        // -?\d{0,3}(\.\d{0,2})?, so "-12.5" passes and "1234" fails.
        String pattern = (minValue < 0 ? "-?" : "") + "\\d{0," + maxIntegerLength + "}"
                + (isInteger ? "" : "(\\.\\d{0," + maxDecimalLength + "})?");
        if (!text.matches(pattern)) {
            return false;
        }
        try {
            double d = Double.parseDouble(text);
            return d >= minValue && d <= maxValue;
        } catch (NumberFormatException e) {
            // "", "-", "." and "-." are steps on the way to a number
            return true;
        }
    }

    private class NumberDocument extends PlainDocument {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
            if (str == null) {
                return;
            }
            String text = getText(0, getLength());
            // The whole resulting text is checked, so a paste is taken or dropped as one piece.
            if (isAcceptable(text.substring(0, offs) + str + text.substring(offs))) {
                super.insertString(offs, str, a);
            }
        }
    }
}
