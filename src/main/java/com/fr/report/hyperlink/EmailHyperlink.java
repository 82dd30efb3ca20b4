package com.fr.report.hyperlink;

import javax.servlet.http.HttpServletRequest;

/**
 * The hyperlink to a email in a browser.
 */
public class EmailHyperlink extends AbstractHyperlink {

	// attribute
	private String email = "";

	public EmailHyperlink() {
	}

	/**
	 * Constructor.
	 */
	public EmailHyperlink(String email) {
		this(email, "");
	}

	/**
	 * Constructor.
	 */
	public EmailHyperlink(String email, String targetFrame) {
		this.setEmail(email);
		this.setTargetFrame(targetFrame);
	}

	/**
	 * Get email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * Set email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Get the URL from the link.
	 */
	public String createURL(HttpServletRequest req) {
		if (getEmail().toLowerCase().startsWith("mailto:")) {
			return getEmail();
		} else {
			return "mailto:" + getEmail();
		}
	}
}
