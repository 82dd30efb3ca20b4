package com.fr.report.script.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.parser.UtilEvalError;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared rules of the formula language: number results, the operators, and the rewriting of
 * cell references when rows or columns move.
 */
public class FunctionHelper {

    /**
     * Shared by all threads through SharedDateFormat, because SimpleDateFormat keeps parse state
     * in its fields. Uses the default time zone.
     */
    public static final DateFormat Date_FORMAT = new SharedDateFormat("yyyy-MM-dd");
    public static final DateFormat Time_FORMAT = new SharedDateFormat("HH:mm:ss");

    /**
     * No sheet prefix and no "$". The letters are the column and the digits the row.
     */
    private static final Pattern CELL_PATTERN = Pattern.compile("[A-Za-z]+[0-9]+");

    private FunctionHelper() {
    }

    /**
     * A SimpleDateFormat that formulas on several threads share: each parse and format holds its
     * lock.
     */
    private static class SharedDateFormat extends SimpleDateFormat {
        SharedDateFormat(String pattern) {
            super(pattern);
        }

        /**
         * DateFormat.parse(String) delegates here, so it is locked too.
         */
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }

        /**
         * DateFormat.format(Date) delegates here, so it is locked too.
         */
        public synchronized StringBuffer format(Date date, StringBuffer buffer, FieldPosition pos) {
            return super.format(date, buffer, pos);
        }
    }

    /**
     * A whole number that fits an int becomes an Integer, anything else a Double: 3.0 gives 3.
     */
    public static Object parsePrimitiveDouble(double d) {
        // The cast truncates and saturates. 3.5 casts to 3 and stays a Double, 1e10 casts to
        // Integer.MAX_VALUE and stays a Double, and NaN stays a Double. -0.0 becomes Integer 0.
        if (d == (int)d) {
            return new Integer((int)d);
        }
        return new Double(d);
    }

    /**
     * true for Boolean.TRUE, a non-zero number and the text "true"; false otherwise.
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean)value).booleanValue();
        } else if (value instanceof Number) {
            // NaN counts as true, since NaN != 0.
            return ((Number)value).doubleValue() != 0;
        }
        // Trimmed, and Boolean.valueOf ignores case, so " TRUE " is true.
        return value instanceof String && Boolean.valueOf(((String)value).trim()).booleanValue();
    }

    /**
     * The number a value stands for in arithmetic: numbers, booleans as 1 and 0, empty values as
     * 0 and numeric text; null when the value is not a number.
     */
    private static Double toNumber(Object value) {
        // Empty values count as 0, so 1 + null gives 1.
        if (value == null || value == Primitive.NULL) {
            return new Double(0);
        } else if (value instanceof Number) {
            return new Double(((Number)value).doubleValue());
        } else if (value instanceof Boolean) {
            return new Double(((Boolean)value).booleanValue() ? 1 : 0);
        } else if (value instanceof String) {
            try {
                // Double.valueOf also accepts "1e3", "NaN" and "Infinity". Empty text throws and
                // gives null.
                return Double.valueOf(((String)value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Applies a binary operator. Comparisons compare numbers by value (numeric text included),
     * dates by time and other values as text, where empty values count as "". "+" joins the
     * texts when an operand is not a number; the other arithmetic operators need numbers.
     */
    public static Object operate(Object left, String op, Object right) throws UtilEvalError {
        // Both operands are already evaluated, so && and || do not short-circuit here.
        if ("&&".equals(op)) {
            return Boolean.valueOf(toBoolean(left) && toBoolean(right));
        } else if ("||".equals(op)) {
            return Boolean.valueOf(toBoolean(left) || toBoolean(right));
        }
        // Catches =, ==, <>, !=, <, <=, > and >=. "<>" also starts with "<", so the inequality
        // test must run before the ordering compare.
        if (op.startsWith("=") || op.startsWith("<") || op.startsWith(">") || op.equals("!=")) {
            // Empty values compare as "", so null = "" is true.
            left = left == null || left == Primitive.NULL ? "" : left;
            right = right == null || right == Primitive.NULL ? "" : right;
            if (op.startsWith("=")) {
                return Boolean.valueOf(ComparatorUtils.equals(left, right));
            } else if (op.equals("<>") || op.equals("!=")) {
                return Boolean.valueOf(!ComparatorUtils.equals(left, right));
            }
            int result = ComparatorUtils.compare(left, right);
            return Boolean.valueOf(op.equals("<") ? result < 0 : op.equals("<=") ? result <= 0
                    : op.equals(">") ? result > 0 : result >= 0);
        }
        Double a = toNumber(left);
        Double b = toNumber(right);
        // Numeric text counts as a number: "2" + 1 gives 3, but "a" + 1 gives "a1".
        if (a == null || b == null) {
            if ("+".equals(op)) {
                return toText(left) + toText(right);
            }
            throw new UtilEvalError("\"" + op + "\" needs numbers: " + left + " " + op + " " + right);
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        // Division by zero does not throw. 1 / 0 gives Infinity and 0 / 0 gives NaN, and both stay
        // Doubles.
        switch (op.charAt(0)) {
            case '+':
                return parsePrimitiveDouble(x + y);
            case '-':
                return parsePrimitiveDouble(x - y);
            case '*':
                return parsePrimitiveDouble(x * y);
            case '/':
                return parsePrimitiveDouble(x / y);
            case '%':
                // The result keeps the sign of x, as in Java: -7 % 3 gives -1.
                return parsePrimitiveDouble(x % y);
            case '^':
                return parsePrimitiveDouble(Math.pow(x, y));
            default:
                throw new UtilEvalError("unknown operator: " + op);
        }
    }

    /**
     * The date a function argument stands for: a Date, a serial day number as in Excel for dates
     * from March 1900 on (25569 is 1970-01-01) or text in Date_FORMAT; null for anything else.
     */
    public static Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date)value;
        } else if (value instanceof Number) {
            // Day 0 is 1899-12-30 at local midnight, so 25569 lands on 1970-01-01. intValue drops
            // any fraction of a day.
            Calendar calendar = new GregorianCalendar(1899, Calendar.DECEMBER, 30);
            calendar.add(Calendar.DATE, ((Number)value).intValue());
            return calendar.getTime();
        } else if (value instanceof String) {
            try {
                // Only the start has to match yyyy-MM-dd. Trailing text is ignored, and text that
                // does not start with a date gives null.
                return Date_FORMAT.parse(((String)value).trim());
            } catch (ParseException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * The serial day number of the local day of a date, the inverse of toDate for numbers.
     */
    public static int toSerial(Date date) {
        // Adds the local offset so days break at local midnight. toSerial(toDate(n)) then gives n
        // back.
        long time = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        // floor instead of a cast, so times before 1970 still round down to their own day.
        return (int)Math.floor(time / (24 * 3600 * 1000.0)) + 25569;
    }

    /**
     * The text of a value as "+" joins it: "" for empty values.
     */
    public static String toText(Object value) {
        return value == null || value == Primitive.NULL ? "" : value.toString();
    }

    /**
     * Moves the cell references of a COLUMNROW token (A1, A1:B3) after rows or columns were
     * inserted or removed: a row at or below originalRow moves by rowOffset, a column at or right
     * of originalColumn by columnOffset. References to another sheet ("Sheet2!A1") stay as they are.
     */
    public static String convertAmbigousText(String text, int originalRow, int rowOffset,
                                             int originalColumn, int columnOffset) {
        // A "!" anywhere returns the whole text unchanged.
        if (text.indexOf('!') != -1) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        Matcher matcher = CELL_PATTERN.matcher(text);
        while (matcher.find()) {
            ColumnRow cr = BaseUtils.convertCellStringToColumnRow(matcher.group());
            String cell = matcher.group();
            // A column of -1 leaves the matched text as it was.
            if (cr.getColumn() != -1) {
                // Negative offsets remove rows or columns. Math.max keeps a moved reference from
                // going below row 0 or column 0.
                int column = cr.getColumn() >= originalColumn ? cr.getColumn() + columnOffset : cr.getColumn();
                int row = cr.getRow() >= originalRow ? cr.getRow() + rowOffset : cr.getRow();
                cell = BaseUtils.convertColumnRowToCellString(new ColumnRow(Math.max(column, 0), Math.max(row, 0)));
            }
            // Text between matches, such as the ":" of a range, is copied by appendReplacement and
            // appendTail.
            matcher.appendReplacement(sb, cell);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Moves the cell references of a HIBERARCHY token (A1[B1:1;C1]{...}) like
     * convertAmbigousText; the filter in braces is kept as it is.
     */
    public static String convertHiberarchyText(String text, int originalRow, int rowOffset,
                                               int originalColumn, int columnOffset) {
        // Only the part before the first "{" is rewritten. In "A1[B1:1]{C1>0}", A1 and B1 move but
        // "{C1>0}" keeps its references.
        int brace = text.indexOf('{');
        String location = brace == -1 ? text : text.substring(0, brace);
        return convertAmbigousText(location, originalRow, rowOffset, originalColumn, columnOffset)
                + (brace == -1 ? "" : text.substring(brace));
    }
}
