/*
 * This test sets a parent cell attribute on the property pane, opens the pane's dialog with its
 * first button, and confirms the dialog. The attribute the pane then returns must be a new object
 * that still holds the same condition list. The modal dialog is confirmed by a Swing timer,
 * because the click blocks until the dialog closes.
 */
package com.fr.design.core.properties;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.fr.base.Inter;
import com.fr.data.condition.ListCondition;
import com.fr.design.dialog.HighlightDialogTest;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The parent cell editor of the property sheet: what its dialog confirms replaces the attribute.
 */
public class ParentColumnRowAttrPropPaneTest {

	@Test
	public void confirmingTheDialogKeepsTheConditionList() throws Exception {
		List conditions = new ArrayList();
		conditions.add(new ListCondition());
		ParentColumnRowAttr attr = new ParentColumnRowAttr();
		// The list instance set here is the one the final assert expects back.
		attr.setLiteConditionList(conditions);
		ParentColumnRowAttr[] result = new ParentColumnRowAttr[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = new JFrame();
			ParentColumnRowAttrPropPane pane = new ParentColumnRowAttrPropPane();
			frame.getContentPane().add(pane);
			pane.setParentColumnRowAttr(attr);

			// the dialog is modal: OK is clicked as soon as it shows
			Timer confirm = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					// Only a showing ParentColumnRowPropDialog is answered, and its OK button is
					// found by its localized text.
					if (window instanceof ParentColumnRowPropDialog && window.isShowing()) {
						((AbstractButton) HighlightDialogTest.find((Container) window, c -> c instanceof JButton
								&& Inter.getLocText("OK").equals(((JButton) c).getText()))).doClick();
					}
				}
			});
			confirm.start();
			((AbstractButton) HighlightDialogTest.find(pane, c -> c instanceof JButton)).doClick();
			// The timer is stopped once the dialog has closed and the click has returned.
			confirm.stop();
			result[0] = pane.getParentColumnRowAttr();
			frame.dispose();
		});

		// Confirming replaces the attribute object, while the condition list inside it is shared.
		assertNotSame(attr, result[0]);
		assertSame(conditions, result[0].getLiteConditionList());
	}
}
