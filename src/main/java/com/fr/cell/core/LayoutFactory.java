/*
 * Non-instantiable factory that returns a new BorderLayout on each call.
 */
package com.fr.cell.core;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class LayoutFactory {
	private LayoutFactory(){}

	public static LayoutManager createBorderLayout(){
		return new BorderLayout();
	}
}
