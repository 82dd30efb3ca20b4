package com.fr.report.hyperlink;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * The abstract class of hyperlink, it's sub classes
 * are used to export the interactivity of elements
 * in a report, and users can process some actions
 * by clicking the element.
 */
public abstract class AbstractHyperlink implements Hyperlink {

	// the attribute of display link
	private String targetFrame = "";

    // The feature string of the new Web Browser window.
	private String features = "";


	/**
	 * Both fields start as "" rather than null, so subclasses can pass them to the page without a
	 * null check unless a setter stores null.
	 */
	public AbstractHyperlink() {
	}

	/**
	 * Get the target frame for the link
	 */
	public String getTargetFrame() {
		return this.targetFrame;
	}

	/**
	 * Set the target frame for the link
	 */
	public void setTargetFrame(String strTargetFrame) {
		this.targetFrame = strTargetFrame;
	}

	/**
	 * Get the feature string of new Web Browser
	 */
	public String getFeatures(){
		return this.features;
	}

	/**
	 * Set the feature string of new Web Browser
	 */
	public void setFeatures(String features){
		this.features = features;
	}

	/**
	 * Read the content from the xml tag.
	 */
	public void readXML(Element element) {
	}

	/**
	 * Write the content to the xml tag.
	 */
	public void writeXML(PrintWriter writer) {
	}

	/**
	 * The clone method for Cloneable, use super's clone method.
	 */
	public Object clone() throws CloneNotSupportedException {
		// This is a field-by-field copy. Subclasses that hold arrays of parameters override it so
		// a copy does not share them.
		return super.clone();
	}
}
