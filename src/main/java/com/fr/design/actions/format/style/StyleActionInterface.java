package com.fr.design.actions.format.style;

import com.fr.base.Style;

/**
 * An action that changes the style of every selected cell, or of the selected float element (see
 * ActionUtils.executeAction).
 */
public interface StyleActionInterface {

	/**
	 * Changes the style of one selected cell; selectedStyle is the style of the first selected cell,
	 * which is changed last and which decides a change such as switching bold on or off.
	 */
	void executeStyle(Style style, Style selectedStyle);
}
