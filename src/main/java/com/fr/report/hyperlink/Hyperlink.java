package com.fr.report.hyperlink;

import com.fr.base.XMLable;

import javax.servlet.http.HttpServletRequest;

/**
 * The interface for different hyperlinks for an element. 
 */
public interface Hyperlink extends XMLable {
	
	/**
	 * Get the frame String of hyperlink
	 */
	public String getTargetFrame();
	
	/**
	 * Create a URL String according to client's request
	 */
	public String createURL(HttpServletRequest req);

    /**
     * Obtain the feature String for opening new Web Browser
     */
	public String getFeatures();

	/**
	 * This is redeclared public because Object.clone is protected, so callers holding only a
	 * Hyperlink can copy it.
	 */
	public Object clone() throws CloneNotSupportedException;
}
