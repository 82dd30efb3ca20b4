/*
 * Holds designer constants and the local working directory HOME. init resolves HOME from the
 * system property named after the application name plus "_HOME".
 */
package com.fr.design;

import com.fr.util.Consts;

import java.io.File;

/**
 * 设计器过程中的常量类
 */
public class DesignConstants {

    //初始化
    public static void init() {
        // Resolution runs only while HOME is null. A directory without a "lib" subfolder resets
        // HOME to null, so a later init call tries again.
        if (HOME == null) {
            HOME = System.getProperty(Consts.APP_NAME + "_HOME", "");
            if (!(new File(HOME + File.separator + "lib").exists())) {
                HOME = null;
            }
        }
    }

    public static String HOME = null;    // 本机的工作目录,只初始化一次

    public static final String DEFAULT_DATASOURCE_ID = "DS";//默认的数据连接名

    public static final int OK_OPTION = 0;//OK选项的键值

    public static final int CANCEL_OPTION = 1;//CANCEL选项的键值

    public static final String AS_LANG_TRANS = "AS_LANG_TRANS";

}
