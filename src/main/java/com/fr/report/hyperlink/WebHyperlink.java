/*
 * Builds a browser link from a stored address plus optional name=value pairs, on top of the target
 * frame and window features kept by AbstractHyperlink. createURL appends each parameter after a
 * '?' or '&' separator, turning formulas into their results, dates into the context's date-time
 * format and doubles into strings through Utils. Names and values are URL-encoded as UTF-8.
 */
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

import javax.servlet.http.HttpServletRequest;

/** 
 * WebHyperlink, a hyperlink to a web address in a browser.
 */
public class WebHyperlink extends AbstractHyperlink {

	// web address for hyperlink
	private String url  = "";
	
	// hyperlink parameters
	private Parameter parameters[] = null;

	
	/**
	 * Constructor.
	 */
	public WebHyperlink() {
	}

	
	/**
	 * Constructor.
	 */
	public WebHyperlink(String url) {
		this(url, "");
	}
	
	
	/**
	 * Constructor.
	 */	
	public WebHyperlink( String url, String targetFrame ) {
		this.setURL(url);
		this.setTargetFrame(targetFrame);
	}
	
	
	/**
	 * Get URL
	 */
	public String getURL() {
		return this.url;
	}
	
	
	/**
	 * Set URL
	 */
	public void setURL(String url) {
		this.url = url;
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
	 * Get the URL from the link.
	 */
	public String createURL(HttpServletRequest req) {
		StringBuffer sb = new StringBuffer();
		// url
		sb.append(this.getURL());
		//parameter
 
		if( this.parameters != null && this.parameters.length > 0 ) {
		
			// With no '?' the query starts here; an existing query not already ending in '?' or
			// '&' gets '&', so "a.jsp?x=1" becomes "a.jsp?x=1&".
			if (sb.indexOf("?") == -1) {
				sb.append("?");
			} else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
				sb.append("&");
			}
				
			String value;			
			for( int i = 0; i < this.parameters.length; i++ ) {
				
				// Every entry must be a ReportletParameter, or the cast throws ClassCastException.
				ReportletParameter reportletParameter = (ReportletParameter)this.parameters[i];

  				Object obj = reportletParameter.getValue();
				value = "";
				// A formula is replaced by its result; a null result leaves value empty, so the
				// pair is still written as "name=".
				if( obj != null && obj instanceof Formula )
					obj = ((Formula)obj).getResult();
					
				if( obj instanceof Date ) {
					FRContext frcontext = FRContext.getFRContext();
					DefaultValues defalutvalues = frcontext.getDefaultValues();
					value = defalutvalues.getDataTimeFormat().format((Date)obj);
				} else if( obj instanceof Double ) {
					value = Utils.doubleToString( ((Double)obj).doubleValue() );
				} else if( obj != null ) 
					value = obj.toString();
					
				// The first pair follows the separator added above, so only later pairs need their
				// own '&'.
				if (i != 0){
					sb.append("&");
				}
				sb.append(urlEncode(reportletParameter.getName())).append("=").append(urlEncode(value));
				
			}										
		}
		return sb.toString();
	}
	
	
	private static String urlEncode(String s) {
		try {
			// A null name makes URLEncoder.encode throw NullPointerException, so every parameter
			// needs a name.
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
	
	
	/**
	 * The clone method for Cloneable
	 */
	public Object clone() throws CloneNotSupportedException {
		WebHyperlink webhyperlink = (WebHyperlink) super.clone();
		
		Parameter[] parameters = this.getParameters();
        if(parameters==null){
        	return webhyperlink;
        }
        // Each Parameter is cloned into a new array, so the copy shares no parameter objects with
        // the original; a null entry throws NullPointerException here.
        Parameter[] cloneParameters = new Parameter[parameters.length];
        	
        for(int i = 0; i<cloneParameters.length; i++){
        	cloneParameters[i] = (Parameter) parameters[i].clone();
        }
        		
        webhyperlink.setParameters(cloneParameters);
		return webhyperlink;
	}
	
	
}
