package com.fr.report.hyperlink;

import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;
import com.fr.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
 * Report Hyperlink, used to show a assigned report.
 */
public class ReportletHyperlink extends AbstractHyperlink {

	// the Path of wanted to show  report. eg. fr/ttt.cpt
	private String reportletPath = "";

	// report parameter when connect the report.
	private Parameter[] parameters = null;
	

	// add report which shows current to the end of the url parameters
	private boolean extendParameters = false;

	/**
	 * Constructor.
	 */
	public ReportletHyperlink() {
	}

	/**
	 * Constructor.
	 */
	public ReportletHyperlink(String reportletPath) {
		this(reportletPath, "");
	}

	/**
	 * Constructor.
	 */
	public ReportletHyperlink(String reportletPath, String targetFrame) {
		this.setReportletPath(reportletPath);
		this.setTargetFrame(targetFrame);
	}

	/**
	 * Get report Path
	 */
	public String getReportletPath() {
		return this.reportletPath;
	}

	/**
	 * Set the path of reports that will be displayed
	 * @param s report path
	 */
	public void setReportletPath(String s) {
		this.reportletPath = s;
	}

	/**
	 * Get the parameter
	 * @return report parameter
	 */
	public Parameter[] getParameters() {
		return this.parameters;
	}

	/**
	 * Set the report parameter
	 * @param parameters Parameters
	 */
	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}
	
	/**
	 * @return Whether create-report's parameters are 
	 * also passed to next-show report. 
	 */
	public boolean isExtendParameters(){
		return this.extendParameters;
	}
	
	/**
	 * After shows next report, should keep the parameters of creating-report ?
	 */
	public void setExtendParameters(boolean b){
		this.extendParameters = b;
	}

	

	/**
	 * Create URL string according to client's HttpServletRequest
	 */
	public String createURL(HttpServletRequest req) {
		// simple parameters
		StringBuffer sb = new StringBuffer();
		// prefix
		sb.append(req.getScheme());
		sb.append("://");
		sb.append(req.getServerName());
		sb.append(":");
		sb.append(req.getServerPort());
		// systemURI
		sb.append(req.getRequestURI());
		// Append the current Reportlet which shows
		sb.append("?reportlet=").append(Utils.htmlEncode(getReportletPath()));
		// parameters

		if (parameters != null) {
			String value;
			for (int i = 0; i < parameters.length; i++) {
				// Every element must be a ReportletParameter and must not be null, or this cast or
				// the getValue call throws.
				ReportletParameter reportletParameter = (ReportletParameter)parameters[i];

				Object obj = reportletParameter.getValue();
				value = "";
				// The object maybe is Formula
				if (obj != null) {
					if (obj instanceof Formula) {
						// A Formula contributes its computed result, not the Formula itself.
						obj = ((Formula)obj).getResult();
					}

					if (obj == null) {
						// When a formula gives a null result, the parameter is left out of the
						// URL. A null plain value is still written as "name=" with an empty value.
						continue;
					}

					// Should notice the data format, especially to the DateTime type
					if (obj instanceof Date) {
						FRContext frcontext = FRContext.getFRContext();
						DefaultValues defalutvalues = frcontext.getDefaultValues();
						// Dates use the shared default date-time format, so the target report
						// receives the same text format it would get elsewhere.
						value = (defalutvalues.getDataTimeFormat()).format(obj);
					}
					else if (obj instanceof Double) {
					    value = Utils.doubleToString(((Double)obj).doubleValue());
					}
					else {
						value = obj.toString();
					}
				}

				// store
				sb.append("&").append(urlEncode(reportletParameter.getName())).append("=").append(
				    urlEncode(value));
			}
		}

                if (isExtendParameters()) {
					Enumeration paramNames = req.getParameterNames();

					while (paramNames.hasMoreElements()) {
						String key = (String) paramNames.nextElement();
						// Keys are compared ignoring case. "reportlet", "format", "sessionID",
						// "fr_embedded" and "op" are never copied, so the link keeps its own
						// reportlet value from above.
						if (key != null && !"reportlet".equalsIgnoreCase(key)
						                && !"format".equalsIgnoreCase(key)
						                && !"sessionID".equalsIgnoreCase(key)
						                && !"fr_embedded".equalsIgnoreCase(key)
						                && !"op".equalsIgnoreCase(key)) {
							sb.append("&").append(urlEncode(key)).append("=").
							    append(urlEncode(req.getParameter(key)));

						}

					}

					// Request 中也有参数传进来, 赶紧加点. ExtendParameters 也是需要的.

					paramNames = req.getAttributeNames();

					while (paramNames.hasMoreElements()) {
						String key = (String) paramNames.nextElement();
						if (key != null && !"reportlet".equalsIgnoreCase(key)
						                && !"format".equalsIgnoreCase(key)
						                && !"sessionID".equalsIgnoreCase(key)
						                && !"fr_embedded".equalsIgnoreCase(key)
						                && !"op".equalsIgnoreCase(key)) {
							// The attribute is turned into a string with + "", so a null value is
							// written as "null".
							sb.append("&").append(urlEncode(key)).append("=").
							    append(urlEncode(req.getAttribute(key) + ""));

						}

					}
					// session 中也有参数传进来, 赶紧加点. ExtendParameters 也是需要的.

					paramNames = req.getSession().getAttributeNames();

					// The getSession() call above creates a session when the request has none.
					while (paramNames.hasMoreElements()) {
						String key = (String) paramNames.nextElement();
						if (key != null && !"reportlet".equalsIgnoreCase(key)
						                && !"format".equalsIgnoreCase(key)
						                && !"sessionID".equalsIgnoreCase(key)
						                && !"fr_embedded".equalsIgnoreCase(key)
						                && !"op".equalsIgnoreCase(key)) {
							sb.append("&").append(urlEncode(key)).append("=").
							    append(urlEncode(req.getSession().getAttribute(key) + ""));

						}

					}

				}

		// full message

		return sb.toString();
	}

	private static String urlEncode(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	

	/**
	 * The clone method for Cloneable
	 */
	public Object clone() throws CloneNotSupportedException {
		// After super.clone the copy still shares the parameter array. It is replaced below.
		ReportletHyperlink reportlet = (ReportletHyperlink) super.clone();
		// The report Parameter also clone
		Parameter[] parameter = this.getParameters();
		if (parameter == null) {
			return reportlet;
		} 
		
		// This is a new array, so changing the copy's parameters leaves the original untouched.
		Parameter[] parameters = new Parameter[parameter.length];

		for (int i = 0; i < parameters.length; i++) {
			// Judge null
			if (parameter[i] == null) {
				// A null slot stays null in the copy.
				continue;
			}
			parameters[i] = (Parameter) parameter[i].clone();
		}
		reportlet.setParameters(parameters);
	    
		return reportlet;
		
	}
}
