/*
 * Subclasses only read and write one colour of a Style; executeAction opens a colour dialog seeded
 * from the selection's style and applies the pick through ActionUtils.
 */
package com.fr.design.actions.format.style;

import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.Color;
import java.util.EventObject;

import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

/**
 * Gives the selection a colour the user chooses, starting from the colour of the selection.
 */
public abstract class AbstractColorStyleAction extends UndoableAction implements StyleActionInterface {

	/**
	 * Set by the dialog in executeAction and read by executeStyle, so it must be filled before
	 * ActionUtils.executeAction runs.
	 */
	private Color color;

	protected abstract Color getColor(Style style);

	protected abstract void setColor(Style style, Color color);

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		if (pane == null) {
			return false;
		}
		color = JColorChooser.showDialog(SwingUtilities.getWindowAncestor(pane), getName(),
				getColor(ActionUtils.getCurrentStyle(pane)));
		// A cancelled dialog gives null, so the action returns false without touching the
		// selection.
		return color != null && ActionUtils.executeAction(this, pane);
	}

	public void executeStyle(Style style, Style selectedStyle) {
		setColor(style, color);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
