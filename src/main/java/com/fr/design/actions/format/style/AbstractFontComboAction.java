package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Chooses a font attribute of the selection in a combo box on the tool bar; the box shows the
 * attribute of the selection.
 */
public abstract class AbstractFontComboAction extends UndoableAction implements StyleActionInterface {

	/**
	 * Preferred width of the combo box; its height stays the box's own.
	 */
	private final int width;
	/** Set while the box is made to show the selection, so that no edit follows. */
	private boolean updating = false;

	protected AbstractFontComboAction(int width) {
		this.width = width;
	}

	protected abstract Object[] getItems();

	/**
	 * The item of the font.
	 */
	protected abstract Object getItem(FRFont font);

	protected abstract void setItem(Style style, Object item);

	public JComponent getToolBarComponent() {
		// Stored as an action value, so the box is made once and every caller gets the same one.
		JComboBox comboBox = (JComboBox) getValue(JComboBox.class.getName());
		if (comboBox == null) {
			comboBox = new JComboBox(getItems());
			comboBox.setPreferredSize(new Dimension(width, comboBox.getPreferredSize().height));
			comboBox.setToolTipText(getName());
			comboBox.setEnabled(isEnabled());
			comboBox.addActionListener(this);
			putValue(JComboBox.class.getName(), comboBox);
		}
		return comboBox;
	}

	public void actionPerformed(ActionEvent evt) {
		// Setting the selection in update fires this listener too. The flag keeps that from
		// applying a style.
		if (!updating) {
			super.actionPerformed(evt);
		}
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// No selected item, as after setSelectedIndex(-1), means no change.
		return pane != null && ((JComboBox) getToolBarComponent()).getSelectedItem() != null
				&& ActionUtils.executeAction(this, pane);
	}

	public void executeStyle(Style style, Style selectedStyle) {
		setItem(style, ((JComboBox) getToolBarComponent()).getSelectedItem());
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		ReportPane pane = this.getReportPane();
		if (pane != null) {
			updating = true;
			// The finally block always clears the flag, so later user choices still apply.
			try {
				JComboBox comboBox = (JComboBox) getToolBarComponent();
				Object item = getItem(AbstractStyleToggleAction.getFRFont(ActionUtils.getCurrentStyle(pane)));
				comboBox.setSelectedItem(item);
				// an item not in the list is shown as none
				if (!item.equals(comboBox.getSelectedItem())) {
					comboBox.setSelectedIndex(-1);
				}
			} finally {
				updating = false;
			}
		}
	}
}
