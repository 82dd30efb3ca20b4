package com.fr.design.actions.format.style;

import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.RadioAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

/**
 * Sets one horizontal alignment on the selection; the alignments are toggle buttons of one group
 * on the tool bar, the one of the selection pressed.
 */
public abstract class AbstractAlignmentAction extends RadioAction implements StyleActionInterface {

	private final int alignment;

	/**
	 * @param alignment a horizontal SwingConstants alignment
	 */
	protected AbstractAlignmentAction(int alignment) {
		this.alignment = alignment;
		// Every alignment action uses this group name, so the toggles act as one group.
		this.setGroupName("HorizontalAlignment");
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		return pane != null && ActionUtils.executeAction(this, pane);
	}

	public void executeStyle(Style style, Style selectedStyle) {
		// Only the alignment is set; selectedStyle is not read.
		style.setHorizontalAlignment(alignment);
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		ReportPane pane = this.getReportPane();
		// Pressed only when the selection's style has exactly this alignment. Without a pane none
		// is pressed.
		this.setSelected(pane != null && ActionUtils.getCurrentStyle(pane).getHorizontalAlignment() == alignment);
	}
}
