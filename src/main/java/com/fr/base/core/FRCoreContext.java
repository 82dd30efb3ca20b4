/*
 * Holds process-wide settings for a reporting runtime through a single lazily created instance:
 * the WEB-INF path, a session ID map, and a clipboard. Changing the WEB-INF path clears the
 * managers cached on FRContext so they are rebuilt for the new root. Static helpers load classes
 * with a fallback to WEB-INF/classes, convert millimetres under the Chinese locale, and send log
 * records to FRContext's logger.
 */
package com.fr.base.core;

import com.fr.base.FRContext;
import com.fr.util.Utils;

import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class FRCoreContext {
    private String realPath;        //WEB-INF目录的完整路径
    private Clipboard clipboard = null;
    private Map sessionIDMap = null;

    private static FRCoreContext frCoreContext = null;

    /**
     * The nested holder defers building the instance until getFRCoreContext first touches it, and
     * JVM class initialisation makes that creation happen once.
     */
    private static class FRCoreContextHolder {
        private static final FRCoreContext frCoreContext = new FRCoreContext();
    }

    public static FRCoreContext getFRCoreContext() {
        return FRCoreContextHolder.frCoreContext;
    }

    /**
     * @_____________WEB环境路径问题_____________________________________________
     */

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        String old = this.realPath;
        // Normalises the path to end in a separator and contain WEB-INF, so "/app" becomes "/app/"
        // and then "/app/WEB-INF/".
        if (!realPath.endsWith(File.separator) && !realPath.endsWith("\\")) {//有些服务器不含最后的分隔符
            realPath += File.separator;
        }
        if (realPath.indexOf("WEB-INF") == -1) {
            realPath += "WEB-INF" + File.separator;
        }
        // The comparison uses the normalised path, so setting "/app" after "/app/WEB-INF/" changes
        // nothing and leaves the managers alone.
        if (!ComparatorUtils.equals(old, realPath)) {
            //如果根目录发生改变则需要更行
            this.realPath = realPath;

            // The four managers are set to null only when the root really changes, so they can be
            // created again from the new path.
            FRContext frcontext = FRContext.getFRContext();
            frcontext.setDatasourceManager(null);
            frcontext.setFunctionManager(null);
            frcontext.setScheduleManager(null);
            frcontext.setServerConfigManager(null);
            //清空管理器
        }
    }

    /**
     * @_____________WEB环境配管器问题_____________________________________________
     */
    public Map getSessionIDMap() {
        // Created on first use, so callers never get null unless setSessionIDMap stored null.
        if (sessionIDMap == null) {
            sessionIDMap = new HashMap();
        }
        return sessionIDMap;
    }

    public void setSessionIDMap(Map sessionIDMap) {
        this.sessionIDMap = sessionIDMap;
    }

    /**
     * 获取剪贴板
     */
    public Clipboard getClipboard(JComponent component) {
        if (clipboard == null) {
            try {
                Action action;
                action = TransferHandler.getCutAction();
                // Reflection asks Swing's cut action for the clipboard it would use. This result
                // is returned without being cached, so later calls try reflection again.
                Method method = Utils.getDeclaredMethod(action.getClass(), "getClipboard",
                        new Class[]{JComponent.class});
                method.setAccessible(true);
                return (Clipboard) method.invoke(action, component);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Runs only if reflection failed. The system clipboard is cached, and a private
                // clipboard named "FR" is used if it cannot be obtained.
                clipboard = component.getToolkit().getSystemClipboard();
            } catch (Exception exp) {
                exp.printStackTrace();
                clipboard = new Clipboard("FR");
            }
        }

        return clipboard;
    }

    /**
     * 类加载器问题
     * 由于要考虑web环境下，classes,lib等下面可能要放东西。所以类加载器要考虑到这点
     *
     * @param name 类名
     */
    public static Class classForName(String name) throws ClassNotFoundException {
        return classForNameWithClasses(name);
    }

    /**
     * 把classes目录的也加进去
     *
     * @param name 类名
     */
    public static Class classForNameWithClasses(String name) throws ClassNotFoundException {
        Class clazz;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            FRCoreContext coreContext = FRCoreContext.getFRCoreContext();
            // realPath ends with "WEB-INF/", so this resolves to WEB-INF/classes.
            File file = new File(coreContext.getRealPath() + "classes");
            ClassLoader loader;
            try {
                // Each miss builds a new loader whose parent is this class's loader, so classes
                // already visible there are found first.
                loader = new URLClassLoader(new URL[]{file.toURL()}, FRCoreContext.class.getClassLoader());
            } catch (MalformedURLException e1) {
                loader = ClassLoader.getSystemClassLoader();
            }
            clazz = Class.forName(name, true, loader);
        }
        return clazz;
    }

    /**
     * 中文环境下把毫米换算成英寸
     *
     */
    public static double convertChinaMillToInch(double mill) {
        FRContext frcontext = FRContext.getFRContext();
        Locale locale = frcontext.getLocale();
        // Only an exact match with Locale.CHINA converts. Any other locale returns the value
        // unchanged as a millimetre figure.
        if (ComparatorUtils.equals(Locale.CHINA, locale)) {
            return BaseCoreUtils.convertMillimetersToInches(mill);
        }
        return mill;
    }

    /**
     * 用FRContext的日志记录器记录日志
     *
     */
    public static void log(String message) {
        FRCoreContext.log(Level.WARNING, message, null);
    }

    /**
     * 用FRContext的日志记录器记录日志
     *
     */
    public static void log(Throwable t) {
        // Logs at WARNING with the throwable's own message as the text.
        FRCoreContext.log(Level.WARNING, t.getMessage(), t);
    }


    /**
     * 用FRContext的日志记录器记录日志
     */
    public static void log(Level level, String msg, Throwable thrown) {
        // All three log overloads end here, so the logger comes from FRContext at call time.
        FRContext.getFRContext().getLogger().log(level, msg, thrown);
    }
}
