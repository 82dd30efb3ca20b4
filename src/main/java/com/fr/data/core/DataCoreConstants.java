/*
 * Static helper with a private constructor. It maps a class to a numeric type code by testing it
 * against a fixed list of types in turn.
 */
package com.fr.data.core;

import com.fr.util.Utils;

import java.util.Date;

/**
 * 类型判断
 */
public class DataCoreConstants {

    private DataCoreConstants() {

    }

    /**
     * 判断clazz属于哪个类型
     * 0: 字符串/其他, 1: 整数, 2: 单精度, 3: 双精度, 4: 布尔, 5: 日期
     *
     * @param clazz 类
     * @return 类型
     */
    public static int getClassType(Class clazz) {

        // Null maps to 0 along with strings. The first matching test decides the code, and a class
        // matching none of them, such as Long, also gets 0.
        if (clazz == null || Utils.classInstanceOf(clazz, String.class)) {
            return 0;
        } else if (Utils.classInstanceOf(clazz, Boolean.class)) {
            return 4;

        } else if (Utils.classInstanceOf(clazz, Integer.class)) {
            return 1;

        } else if (Utils.classInstanceOf(clazz, Float.class)) {
            return 2;

        } else if (Utils.classInstanceOf(clazz, Double.class)) {
            return 3;

        } else if (Utils.classInstanceOf(clazz, Date.class)) {
            return 5;

        } else {
            return 0;
        }
    }
}
