package com.fr.design.actions.format.style;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

import javax.swing.AbstractButton;

/**
 * Switches a font attribute of the selection on or off; the tool bar shows it as a toggle button
 * that follows the selection.
 */
public abstract class AbstractStyleToggleAction extends UndoableAction implements StyleActionInterface {

	protected AbstractStyleToggleAction() {
		// Toggle mode lets update set the pressed state from the current style instead of leaving
		// it to button clicks.
		this.setToggleButton(true);
	}

	/**
	 * Whether the attribute is set in the style.
	 */
	protected abstract boolean isSelected(Style style);

	protected abstract void setSelected(Style style, boolean selected);

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		return pane != null && ActionUtils.executeAction(this, pane);
	}

	/**
	 * Every selected cell gets the opposite of the first cell's setting.
	 */
	public void executeStyle(Style style, Style selectedStyle) {
		// selectedStyle is read here for every cell, so it has to keep its old value until the
		// other cells are done; a mixed selection ends up uniform.
		setSelected(style, !isSelected(selectedStyle));
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		// With no report pane the button shows unpressed.
		ReportPane pane = this.getReportPane();
		((AbstractButton) getToolBarComponent()).setSelected(pane != null
				&& isSelected(ActionUtils.getCurrentStyle(pane)));
	}

	/**
	 * The font of the style, the default font when it has none.
	 */
	static FRFont getFRFont(Style style) {
		FRFont font = style.getFRFont();
		// The fallback means subclasses never read from a null font.
		return font == null ? FRContext.getFRContext().getDefaultValues().getFRFont() : font;
	}
}
