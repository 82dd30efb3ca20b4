/*
 * Reads the print request from WorkEnv's applet parameters when constructed and, based on
 * printAction, runs a print, quick print or preview through PrintUtilities. Each public entry
 * point loads an optional PrintListener by class name and then calls an overload that queues the
 * job with SwingUtilities.invokeLater. If instantiation, access or class-not-found errors occur
 * while loading, they are printed and the job runs with a null listener. Inside the queued job,
 * the JSON parameter array is turned into an SQL condition. Any exception raised there is printed
 * and passed to ExceptionUtilitles.processException.
 */
package com.torderio.client.print.util;

import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.ClassToolKit;
import com.torderio.client.print.Validate;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreviewPane extends JComponent {

	private static final long serialVersionUID = -7186100424244049322L;
	/**
	 * Constructor
	 *
	 */
	public PrintPreviewPane() {
		WorkEnv workEnv = WorkEnv.getInstance();
		String isColumnPrint = workEnv.getAppletCurrentRequestParameter("isPrint");
		// The print flag defaults to true, and only the exact string "false" clears it, so a
		// missing parameter or "FALSE" leaves it true.
		boolean isPrint = true ;
		if("false".equals(isColumnPrint)){
			isPrint = false ;
		}
		String printAction = workEnv.getAppletCurrentRequestParameter("printAction");
		String compoId = workEnv.getAppletCurrentRequestParameter("compoId");
	    String reportType = workEnv.getAppletCurrentRequestParameter("reportType");
	    String querySql     = workEnv.getAppletCurrentRequestParameter("querySql");
	    String jsonArrayParams = workEnv.getAppletCurrentRequestParameter("jsonArrayParams");
	    String printListenerClassName = workEnv.getAppletCurrentRequestParameter("printListenerClassName");
		String columnName = workEnv.getAppletCurrentRequestParameter("columnName");
		// equals is called on printAction, so that parameter has to be present. Any value other
		// than the three names handled here makes the constructor do nothing.
		if(printAction.equals("print")) {
			this.print(compoId, reportType, querySql, jsonArrayParams, printListenerClassName,columnName,isPrint);
		} else if(printAction.equals("quickPrint")) {
			this.quickPrint(compoId, reportType, querySql, jsonArrayParams, printListenerClassName,columnName,isPrint);
		} else if(printAction.equals("preview")) {
			this.preview(compoId, reportType, querySql, jsonArrayParams, printListenerClassName,columnName,isPrint);
		}
	}
	
	public void print(String compoId, String reportType, String querySql, String jsonArrayParams, String className, String columnName,boolean isPrint) 
	{
		System.out.println("print start");
		PrintListener printListener = null;
		try {
			// The listener is built through its no-argument constructor with newInstance. If it
			// cannot be built, the job still goes ahead with a null listener.
			if (!Validate.isNull(className)) { 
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
		
	    this.print(compoId, reportType, querySql, jsonArrayParams, printListener,columnName,isPrint);
	}
	
	private void print(final String compoId,final String reportType,final String querySql,final String jsonArrayParams, final PrintListener printListener,final String columnName,final boolean isPrint) 
	{
		// The job is deferred to the event dispatch thread, so this method, and the constructor
		// that calls it, return before any printing starts.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// The condition is built inside run, so a JSONException or an invalid column
					// name is reported through processException rather than thrown to the caller.
					PrintUtilities.print(compoId, reportType, "", "", "", "", WorkEnv.getInstance(), querySql, jsonParamsToCondtion(jsonArrayParams), printListener,columnName,isPrint);
				} catch (Exception e) {
					e.printStackTrace();
					ExceptionUtilitles.processException(e);
				}
			}
		});
	}
	
	public void quickPrint(String compoId, String reportType, String querySql, String jsonArrayParams, String className, String columnName,boolean isPrint) 
	{
		System.out.println("quickPrint start");
		PrintListener printListener = null;
		try {
			if (!Validate.isNull(className)) { 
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
		
		this.quickPrint(compoId, reportType, querySql, jsonArrayParams, printListener,columnName,isPrint);
	}
	
	private void quickPrint(final String compoId,final String reportType,final String querySql,final String jsonArrayParams, final PrintListener printListener,final String columnName,final boolean isPrint) 
	{	
		// Follows the same scheduling and error handling as print, but calls
		// PrintUtilities.quickPrint.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try {
					PrintUtilities.quickPrint(compoId, reportType, "", "", "", "", WorkEnv.getInstance(), querySql, jsonParamsToCondtion(jsonArrayParams), printListener,columnName,isPrint);
				} catch (Exception e) {
					e.printStackTrace(); 
					ExceptionUtilitles.processException(e);
				}
			}
		});
	}
	
	public void preview(String compoId, String reportType, String querySql, String jsonArrayParams, String printListenerClassName, String columnName,boolean isPrint)
	{
		PrintListener printListener = null;
		try {
			if (!Validate.isNull(printListenerClassName)) {
				printListener = (PrintListener) ClassToolKit.loadClass(printListenerClassName).newInstance();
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
		this.preview(compoId, reportType, querySql, jsonArrayParams, printListener,columnName, isPrint);
	}

	public void preview(final String compoId,final String reportType,final String querySql,final String jsonArrayParams, final PrintListener printListener, final String columnName,final boolean isPrint)
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try {
					// Follows the same scheduling as print, but calls showPrintPreview with the
					// extra false argument in the position shown.
					PrintUtilities.showPrintPreview(compoId, reportType, "", "", "", "", WorkEnv.getInstance(), querySql, jsonParamsToCondtion(jsonArrayParams), false, printListener,columnName,isPrint);
				} catch (Exception e) {
					e.printStackTrace(); 
					ExceptionUtilitles.processException(e);
				}
			}
		});
	}
	
	/**
	 * 将JSON数组参数转换为SQL查询条件
	 */
	private String jsonParamsToCondtion(String jsonArrayParams) throws JSONException {
		// Null or blank input returns null rather than an empty string, while an array of only
		// empty objects returns "".
		if (null == jsonArrayParams || jsonArrayParams.trim().length() == 0) {
			return null;
		}
		StringBuffer result = new StringBuffer();
		JSONArray jsonArray = new JSONArray(jsonArrayParams);
		for (int i = 0; i < jsonArray.length(); i++) {
			String tmp = "";
			JSONObject json = jsonArray.getJSONObject(i);
			// Each key of one object becomes one equality test, and the tests are joined with
			// "and" in the order the key iterator yields them.
			for (Iterator iterator = json.keys(); iterator.hasNext();) {
				String keyName = (String) iterator.next();
				// 键名是列名, 只接受标识符, 以免键名破坏SQL条件
				if (!keyName.matches("[\\p{L}_][\\p{L}\\p{N}_$#]*")) {
					throw new IllegalArgumentException("Invalid column name: " + keyName);
				}
				// 单引号转义，避免值中的引号破坏SQL条件
				String value = String.valueOf(json.get(keyName)).replace("'", "''");
				// Every value, numbers included, is quoted as a string literal, so 1 becomes '1'.
				tmp += keyName + "='" + value + "'" + " and ";
			}
			// An empty object adds nothing, which avoids an empty "()" group.
			if (tmp.length() > 0) {
				result.append("(");
				// Cutting 5 characters removes the trailing " and ".
				result.append(tmp.substring(0, tmp.length() - 5));
				result.append(") or ");
			}
		}
		if (result.length() > 0) {
			// Cutting 4 characters removes the trailing " or ", and the whole expression is
			// wrapped in parentheses. For example, [{"a":1,"b":"x"},{"c":"O'K"}] gives "((a='1'
			// and b='x') or (c='O''K'))", with a and b in iterator order.
			result = new StringBuffer("(" + result.substring(0, result.length() - 4) + ")");
		}
		return result.toString();
	}
}
