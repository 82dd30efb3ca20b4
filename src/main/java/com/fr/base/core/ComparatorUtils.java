/*
 * Compares and tests equality of loosely typed values, where a number may meet its text form. Each
 * method first settles nulls, then compares Dates by millisecond time. Next it compares numbers by
 * double value, after trying to parse the non-numeric side as a Double. Otherwise it falls back to
 * case-insensitive strings or equals. equals_exactly skips the parsing step, and imageEquals
 * compares images by their encoded bytes.
 */
package com.fr.base.core;

import java.awt.Image;
import java.text.Collator;
import java.util.Comparator;
import java.util.Date;

public class ComparatorUtils {

    public static int compare(Object o1, Object o2) {
        // Null sorts before any non-null value: compare(null, x) is -1, compare(x, null) is 1, and
        // two nulls give 0.
        if (o1 == null || o2 == null) {
            if (o1 == null && o2 == null) {
                return 0;
            } else {
                return o1 != null ? 1 : -1;
            }
        }

        /**
         * Date
         */
        if (o1 instanceof Date && o2 instanceof Date) {
            long number1 = ((Date) o1).getTime();
            long number2 = ((Date) o2).getTime();
            return number1 != number2 ? (number1 > number2 ? 1 : -1) : 0;
        }

        // A failed parse is swallowed and the value stays as it is, so the pair falls through to
        // string comparison. For 5 and "10", the text becomes 10.0 and the result is -1, whereas
        // comparing the strings "5" and "10" would give a positive result.
        if (o1 instanceof Number && !(o2 instanceof Number)) {
            try {
                o2 = Double.valueOf(o2.toString());
            } catch (Throwable thr) {
            }
        }

        if (o2 instanceof Number && !(o1 instanceof Number)) {
            try {
                o1 = Double.valueOf(o1.toString());
            } catch (Throwable thr) {
            }
        }

        /**
         * number
         */
        if (o1 instanceof Number && o2 instanceof Number) {
            double number1 = ((Number) o1).doubleValue();
            double number2 = ((Number) o2).doubleValue();
            double diff = number1 - number2;
            // Only the sign of the difference is returned, so Integer 3 and Double 3.0 compare as
            // 0.
            return diff != 0.0 ? (diff <= 0.0 ? -1 : 1) : 0;
        }

        // Strings are lowercased before the natural compareTo, so "Apple" and "apple" compare
        // equal; other types compare by their toString text.
        return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
    }

    public static int compare(Comparator com, Object o1, Object o2) {
        if (o1 == null || o2 == null) {
            if (o1 == null && o2 == null) {
                return 0;
            } else {
                return o1 != null ? 1 : -1;
            }
        }

        /**
         * Date
         */
        if (o1 instanceof Date && o2 instanceof Date) {
            long number1 = ((Date) o1).getTime();
            long number2 = ((Date) o2).getTime();
            return number1 != number2 ? (number1 > number2 ? 1 : -1) : 0;
        }

        if (o1 instanceof Number && !(o2 instanceof Number)) {
            try {
                o2 = Double.valueOf(o2.toString());
            } catch (Throwable thr) {
            }
        }

        if (o2 instanceof Number && !(o1 instanceof Number)) {
            try {
                o1 = Double.valueOf(o1.toString());
            } catch (Throwable thr) {
            }
        }

        /**
         * number
         */
        if (o1 instanceof Number && o2 instanceof Number) {
            double number1 = ((Number) o1).doubleValue();
            double number2 = ((Number) o2).doubleValue();
            double diff = number1 - number2;
            return diff != 0.0 ? (diff <= 0.0 ? -1 : 1) : 0;
        }

        // The comparator argument is used only when it is a Collator, for locale-aware ordering of
        // the lowercased text; any other comparator is ignored in favour of compareTo.
        if (com instanceof Collator) {
            return com.compare(o1.toString().toLowerCase(), o2.toString().toLowerCase());
        } else {
            return o1.toString().toLowerCase().compareTo(o2.toString().toLowerCase());
        }
    }

    /**
     * 判断两个参数是否相等.不能单纯的用equals判等
     *
     * @param obj1 参数1
     * @param obj2 参数2
     * @return 两个对象是否相等
     */
    public static boolean equals(Object obj1, Object obj2) {
        // Two nulls are equal; a null and a non-null are not.
        if (obj1 == null || obj2 == null) {
            if (obj1 == null && obj2 == null) {
                return true;
            }
            return false;
        }

        /**
         * Date
         */
        if (obj1 instanceof Date && obj2 instanceof Date) {
            return (((Date) obj1).getTime() == ((Date) obj2).getTime()) ? true : false;
        }

        /**
         * 一方是数字时，尝试把另一方转换成数字
         */
        if (obj1 instanceof Number && !(obj2 instanceof Number)) {
            try {
                obj2 = Double.valueOf(obj2.toString());
            } catch (Throwable thr) {
            }
        }

        // With this coercion the Integer 1 equals the String "1", since both become 1.0.
        if (obj2 instanceof Number && !(obj1 instanceof Number)) {
            try {
                obj1 = Double.valueOf(obj1.toString());
            } catch (Throwable thr) {
            }
        }

        /**
         * 两者都是数字时按数值判等
         */
        if (obj1 instanceof Number && obj2 instanceof Number) {
            return (((Number) obj1).doubleValue() == ((Number) obj2).doubleValue()) ? true : false;
        }

        return obj1.equals(obj2);
    }

    /**
     * 判断两个数组是否相等
     */
    public static boolean equalsArray(Object obj1[], Object obj2[]) {
        if (obj1 == null || obj2 == null) {
            return obj1 == null && obj2 == null;
        }
        // Arrays of different length are unequal; elements are compared pairwise with the coercing
        // equals.
        if (obj1.length != obj2.length) {
            return false;
        }

        for (int i = 0; i < obj1.length; i++) {
            if (!equals(obj1[i], obj2[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Exactly判等
     */
    public static boolean equals_exactly(Object obj1, Object obj2) {
        if (obj1 == null || obj2 == null) {
            if (obj1 == null && obj2 == null) {
                return true;
            }
            return false;
        }

        /**
         * Date判等
         */
        if (obj1 instanceof Date && obj2 instanceof Date) {
            return (((Date) obj1).getTime() == ((Date) obj2).getTime()) ? true : false;
        }

        /**
         * Number判等
         */
        if (obj1 instanceof Number && obj2 instanceof Number) {
            // No string parsing happens here, so 1 and "1" are unequal, while Integer 1 and Double
            // 1.0 still match by value.
            return (((Number) obj1).doubleValue() == ((Number) obj2).doubleValue()) ? true : false;
        }

        return obj1.equals(obj2);
    }

    /**
     * 判断两个图片是否相等
     *
     * @param image1 参数1
     * @param image2 参数2
     * @return 两个图片是否相等。
     */
    public static boolean imageEquals(Image image1, Image image2) {
        if (image1 == null || image2 == null) {
            if (image1 == null && image2 == null) {
                return true;
            }
            return false;
        }

        // Each image is encoded with ObjectXML.encodeImage and compared byte by byte, so two
        // images match only if their encodings are identical.
        byte image1Bytes[] = ObjectXML.encodeImage(image1);
        byte image2Bytes[] = ObjectXML.encodeImage(image2);

        if (image1Bytes.length != image2Bytes.length) {
            return false;
        }
        for (int i = 0; i < image1Bytes.length; i++) {
            if (image1Bytes[i] != image2Bytes[i]) {
                return false;
            }
        }
        return true;
    }
}
