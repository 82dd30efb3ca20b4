/*
 * Text element that also holds a Parameter reference; text, sizing and painting come unchanged
 * from TextHFElement, and a clone shares the same Parameter.
 */
package com.fr.report.core.headerfooter;

import com.fr.report.parameter.Parameter;

public class ParameterHFElement extends TextHFElement {

	private Parameter parameter = null;

	public ParameterHFElement() {
		super();
	}
	
	public Parameter getParameter() {
		return parameter;
	}

	public void setParameter(Parameter newParameter) {
		parameter = newParameter;
	}
}
