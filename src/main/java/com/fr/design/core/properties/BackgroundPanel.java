/*
 * Edits a report background through a preview label, which is also where the value is kept. The
 * button opens the background dialog on that value and, on OK, stores and announces the result.
 */
package com.fr.design.core.properties;

import com.fr.base.background.Background;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Background property editor: a preview of the background, edited in the background dialog.
 */
public class BackgroundPanel extends AbstractPropSelectPane {

	protected JLabel createViewLabel() {
		return new BackgroundPreviewLabel();
	}

	public Background getFRBackground() {
		// There is no field here; the preview label holds the value.
		return ((BackgroundPreviewLabel) getViewLabel()).getBackgroundObject();
	}

	/**
	 * Anything but a Background shows no background.
	 */
	public void setBackground(Object value) {
		((BackgroundPreviewLabel) getViewLabel()).setBackgroundObject(value instanceof Background ? (Background) value : null);
	}

	public void actionPerformed(ActionEvent e) {
		BackgroundDialog dlg = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		dlg.populate(getFRBackground());
		dlg.setVisible(true);
		if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
			setBackground(dlg.update());
			// The value fired is read back from the label, so a result that is not a Background is
			// announced as null; cancelling fires nothing.
			firePropertyChange(getFRBackground());
		}
	}
}
