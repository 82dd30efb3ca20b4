/*
 * Formats the top stack value with an optional pattern string taken from the item beneath it.
 * Numbers use DecimalFormat and dates use SimpleDateFormat. Strings are first parsed and
 * reformatted as dates, then as numbers. With a single item there is no pattern. Without a usable
 * pattern, numbers and dates come back unchanged, and other values go through the default
 * TextFormat instance.
 */
package com.fr.report.script.function;

import com.fr.report.cellElement.TextFormat;
import com.fr.report.script.AbstractFunction;
import com.fr.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Stack;

public class FORMAT extends AbstractFunction {

    /**
     * run
     *
     * @param stack Stack
     * @return Object
     */
    public Object run(Stack stack) {
        Object obj = null;
        Object format = null;
        // Default formatter, reached only at the final fallback for values that are neither
        // numbers nor dates.
        Format f = TextFormat.getInstance();
        if (stack.size() < 1) {
            return "#NAME?";
        } else if (stack.size() == 1) {
            obj = stack.pop();
        } else if (stack.size() == 2) {
            obj = stack.pop();
            format = stack.pop();
        }

        // BigDecimal is checked before the general Number case so DecimalFormat formats it
        // directly, without losing precision through doubleValue; a bad pattern returns its string
        // form instead.
        if (obj instanceof BigDecimal && format instanceof String) {
            try {
                return new DecimalFormat(((String) format).trim()).format(obj);
            } catch (Exception e) {
                return Utils.objectToString(obj);
            }
        } else if (obj instanceof Number) {
            if (format != null && format instanceof String) {
                try {
                    f = new DecimalFormat(((String) format).trim());
                    // Other numbers are widened to double first, so pattern "0.00" turns Integer 3
                    // into "3.00"; a pattern DecimalFormat rejects returns the number itself.
                    return ((NumberFormat) f).format(((Number) obj).doubleValue());
                } catch (Exception e) {
                    return obj;
                }
            }
        } else if (obj instanceof Date) {
            if (format != null && format instanceof String) {
                try {
                    f = new SimpleDateFormat(((String) format).trim());
                    return f.format(obj);
                } catch (Exception e) {
                    return obj;
                }
            }
        } else {
            if (obj instanceof String && format != null && format instanceof String) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat(((String) format).trim());
                    // The string is parsed and then reformatted with the same pattern, so the
                    // output follows the pattern; when date parsing fails, the number pattern is
                    // tried next.
                    return sdf.format(sdf.parse("" + obj));
                } catch (Exception e) {
                    try {
                        DecimalFormat df = new DecimalFormat(((String) format).trim());
                        return df.format(df.parse("" + obj));
                    } catch (Exception ee) {
                        // 无法按给定格式解析时,使用默认格式
                    }
                }
            }

            // Reached for non-string values and for strings that neither pattern could parse.
            return f.format(obj);
        }

        // Numbers or dates without a String pattern end here unformatted.
        return obj;
    }
}
