/*
 * Exposes print, quick-print and preview entry points on an applet, and each one turns string
 * arguments into a call on PrintUtilities. Every public overload first builds an optional
 * PrintListener from a class name. It then hands off to a private overload that queues the real
 * work on the Swing event thread with SwingUtilities.invokeLater, so the caller returns before
 * anything prints. Inside that queued task, jsonParamsToCondtion turns the JSON parameter array
 * into an SQL-style condition string. Any exception there or in PrintUtilities is printed and
 * passed to ExceptionUtilitles.processException instead of reaching the caller.
 */
package com.torderio.client.print;

import com.torderio.client.basis.applet.JApplet;
import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.client.print.util.PrintListener;
import com.torderio.client.print.util.PrintUtilities;

import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state of its own besides the serial id, so each call schedules one independent task;
 * workEnv is read by the queued tasks but not declared in this class body.
 */
public class PrintApplet extends JApplet {

	private static final long serialVersionUID = -2611394822142743848L;

    /**
     * 打印: 会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void print(String compoId, String reportType, final String querySql,
			final String jsonArrayParams, String className, String columnName, boolean isPrint) {
	    System.out.println("print start");
	    PrintListener printListener = null;
	    try {
            // When Validate.isNull treats the name as empty, the listener stays null and printing
            // goes ahead without callbacks.
            if(!Validate.isNull(className)){
                // newInstance needs an accessible no-argument constructor; a load or instantiation
                // failure is logged and the job still runs with a null listener.
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Short form: template code, paper size, user id and company code are all passed as null.
		this.print(compoId, reportType, null, null, null, null, querySql, jsonArrayParams,
				printListener, columnName, isPrint);
	}
	
    /**
     * 打印: 会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void print(String compoId, String reportType, String tplCode,
			String paperSize, String userId, String coCode,
			final String querySql, final String jsonArrayParams, String className, 
			String columnName, boolean isPrint) {       
	    System.out.println("print start");
	    PrintListener printListener = null;
	    try {
            if(!Validate.isNull(className)){
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Values that Validate.isNull treats as empty are collapsed to null, so PrintUtilities
		// sees a single "not given" form; userId and coCode are passed as received.
		tplCode = Validate.isNull(tplCode) ? null : tplCode;
		paperSize = Validate.isNull(paperSize) ? null : paperSize;
		
		this.print(compoId, reportType, tplCode, paperSize, userId, coCode, querySql, jsonArrayParams,
				printListener, columnName, isPrint);
	}

	private void print(String compoId, String reportType, String tplCode,
			String paperSize, String userId, String coCode, final String querySql, final String jsonArrayParams,
			final PrintListener printListener, 
			final String columnName, final boolean isPrint) {
        // Queued on the event dispatch thread because printing shows Swing dialogs; this method
        // returns at once, so the caller gets no result or error back.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The JSON is converted inside the task, so a malformed array or a rejected
                    // key surfaces in the catch below rather than in the caller.
                    PrintUtilities.print(compoId, reportType, tplCode, paperSize, userId, coCode,
                            workEnv, querySql, jsonParamsToCondtion(jsonArrayParams), printListener, 
                            columnName, isPrint);
                } catch (Exception e) {
                    e.printStackTrace();
                    // After the stack trace is logged, the failure also goes to the shared
                    // exception handler, which is the only report the user gets.
                    ExceptionUtilitles.processException(e);
                }
            }
        });
	}
	
    /**
     * 快速打印: 不会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void quickPrint(String compoId, String reportType, String querySql,
			final String jsonArrayParams, String className, String columnName, boolean isPrint) {  
	    System.out.println("quickPrint start");
	    PrintListener printListener = null;
        try {
            if(!Validate.isNull(className)){
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Same null defaults as the short print overload; only the final entry point differs.
		this.quickPrint(compoId, reportType, null, null, null, null, querySql, jsonArrayParams,
				printListener, columnName, isPrint);
	}

    /**
     * 快速打印: 不会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void quickPrint(String compoId, String reportType,
			String tplCode, String paperSize, String userId, String coCode,
			final String querySql, final String jsonArrayParams,
			String className, String columnName, boolean isPrint) {
	    System.out.println("quickPrint start");
	    PrintListener printListener = null;
        try {
            if(!Validate.isNull(className)){
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Same normalisation as in print: empty template code and paper size become null.
		tplCode = Validate.isNull(tplCode) ? null : tplCode;
		paperSize = Validate.isNull(paperSize) ? null : paperSize;
		this.quickPrint(compoId, reportType, tplCode, paperSize, userId, coCode, querySql, 
				jsonArrayParams, printListener, columnName, isPrint);
	}
	
	private void quickPrint(String compoId, String reportType, String tplCode,
			String paperSize, String userId, String coCode, 
			final String querySql, final String jsonArrayParams, final PrintListener printListener, 
			final String columnName, final boolean isPrint) {
        // Same threading and error handling as print; per its javadoc, this path skips the print
        // settings dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    PrintUtilities.quickPrint(compoId, reportType, tplCode, paperSize, userId, 
                            coCode, workEnv,   querySql, 
                            jsonParamsToCondtion(jsonArrayParams), printListener, columnName, isPrint);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtilitles.processException(e);
                }
            }
        });
	}

    /**
     * 打印预览: 会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void preview(String compoId, String reportType, String querySql,
			final String jsonArrayParams, String className, String columnName, boolean isPrint) {
	    System.out.println("preview start");
	    PrintListener printListener = null;
        try {
            if(!Validate.isNull(className)){
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Short form of preview, again passing null for template, paper size, user and company.
		this.preview(compoId, reportType, null, null, null, null, querySql, jsonArrayParams,
				printListener, columnName, isPrint);
	}

    /**
     * 打印预览: 会显示打印设置对话框
     * @param reportType
     * @param compoId
     * @param querySql
     * @param jsonArrayParams   参数
     * @param className 打印监听类的类路径
     * @param columnName 纵向打印时用,表示某列 如:002  002001
     * @param isPrint
     */
	public void preview(String compoId, String reportType, String tplCode, 
			String paperSize, String userId, String coCode, 
			final String querySql, final String jsonArrayParams, String className, String columnName, boolean isPrint) {
	    System.out.println("preview start");
	    PrintListener printListener = null;
        try {
            if(!Validate.isNull(className)){
                printListener = (PrintListener) ClassToolKit.loadClass(className).newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            printListener = null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            printListener = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            printListener = null;
        }
		// Empty template code and paper size become null before the private preview overload is
		// called.
		tplCode = Validate.isNull(tplCode) ? null : tplCode;
		paperSize = Validate.isNull(paperSize) ? null : paperSize;
		this.preview(compoId, reportType, tplCode, paperSize, userId, coCode, querySql, jsonArrayParams,
				printListener, columnName, isPrint);
	}

	private void preview(String compoId, String reportType, String tplCode,
			String paperSize, String userId, String coCode, final String querySql, final String jsonArrayParams,
			final PrintListener printListener, 
			final String columnName, final boolean isPrint) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // Sets the global look and feel before every preview, which affects Swing
                    // components created afterwards in this JVM; if that class cannot be loaded,
                    // this throws and no preview is shown.
                    UIManager.setLookAndFeel("com.torderio.smartclient.plaf.GMap60BlueLookAndFeel");
                    PrintUtilities.showPrintPreview(compoId, reportType, tplCode, paperSize, userId, coCode,
                            workEnv, querySql, jsonParamsToCondtion(jsonArrayParams), false, printListener, 
                            columnName, isPrint);
                } catch (Exception e) {
                    e.printStackTrace();
                    ExceptionUtilitles.processException(e);
                }
            }
        });
	}
    
    /**
     * 将JSON参数转换成条件
     * @param jsonArrayParams
     * @return
     * @throws JSONException
     */
    private String jsonParamsToCondtion(String jsonArrayParams) throws JSONException {
        // Null or blank input yields null, meaning no condition; an empty array "[]" instead
        // yields an empty string.
        if(jsonArrayParams == null || jsonArrayParams.trim().length() == 0){
            return null;
        }
        StringBuffer result = new StringBuffer();
        // Throws JSONException if the text is not a JSON array; getJSONObject below also throws if
        // an element is not an object.
        JSONArray jsonArray = new JSONArray(jsonArrayParams);
        for (int i= 0; i<jsonArray.length();i++) {
            // Collects one element's clauses, each followed by " and ", before they are trimmed
            // and wrapped.
            String tmp = "";
            JSONObject json = jsonArray.getJSONObject(i);
            // Clause order within one object follows the iteration order of json.keys().
            Iterator iterator = json.keys();
            while (iterator.hasNext()) {
                String keyName = (String) iterator.next();
                // 键名是列名, 只接受标识符, 以免键名破坏SQL条件
                if (!keyName.matches("[\\p{L}_][\\p{L}\\p{N}_$#]*")) {
                    // One bad key rejects the whole array, so no partial condition is ever
                    // returned.
                    throw new IllegalArgumentException("Invalid column name: " + keyName);
                }
                // 值中的单引号需转义
                tmp += keyName + "=\'" + String.valueOf(json.get(keyName)).replace("'", "''") + "\' and ";
            }
            // An object with no keys adds nothing, so no empty parentheses are produced.
            if(tmp.length()>0){
                result.append("(");
                // Drops the trailing " and ", which is exactly 5 characters.
                result.append(tmp.substring(0,tmp.length()-5));
                result.append(") or ");
            }
        }
        if (result.length()>0) {
            // Drops the trailing " or " (4 characters) and wraps everything. Example:
            // [{"a":"1","b":"x'y"},{"a":2}] becomes ((a='1' and b='x''y') or (a='2')); numbers are
            // quoted too, because String.valueOf turns them into text.
            result = new StringBuffer("(" + result.substring(0, result.length()-4) + ")");
        }
        return result.toString();
    }

}
