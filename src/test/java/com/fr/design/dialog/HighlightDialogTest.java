/*
 * These tests open dialogs from a DesignerFrame on an empty sheet, on the Swing event thread. The
 * highlight dialog gets a group through populate, and update must return the same highlights with
 * their conditions and actions. From a new highlight's condition pane, the formula button must
 * open a FormulaDialog. The specified group dialog must write the edit of a group shown after a
 * removal back into the group attribute. Modal dialogs are answered by short Swing timers, and
 * find, also used by other tests, locates controls by predicate.
 */
package com.fr.design.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.design.DesignerFrame;
import com.fr.design.core.LiteConditionPane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.ForegroundHighlightAction;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.painter.core.ConditionGroup;
import com.fr.report.painter.core.GroupAttr;
import com.fr.report.script.Calculator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The conditional highlight dialog, opened in the designer on a report: the highlights it is
 * given come back with their condition and actions, and still pick the same cells. The specified
 * group dialog, opened the same way, writes the groups it shows back into the group attribute.
 */
public class HighlightDialogTest {
	private DesignerFrame frame;

	@Before
	public void openReport() throws Exception {
		// user.home points to a fresh temporary directory, so designer settings are kept away from
		// the real home folder.
		File home = Files.createTempDirectory("designer").toFile();
		System.setProperty("user.home", home.getPath());
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
		// Both startup prompts are switched off so that no modal dialog blocks the frame.
		DesignerEnvManager.getEnvManager().setShowPrivateDataDialogAtCreatingNewLinearReport(false);
		SwingUtilities.invokeAndWait(() -> {
			frame = new DesignerFrame(new String[0]);
			frame.newReport(new WorkSheet());
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void highlightsKeepTheirConditionAndActions() throws Exception {
		DefaultHighlight highlight = new DefaultHighlight();
		ListCondition condition = new ListCondition();
		// One join condition at index 0: the value must be greater than 100.
		condition.addJoinCondition(0, new ObjectCondition(new Compare(Compare.GREATER_THAN, new Integer(100))));
		highlight.setCondition(condition);
		highlight.addHighlightAction(new ForegroundHighlightAction(Color.red));
		HighlightGroup group = new HighlightGroup();
		group.addHighlight(highlight);

		HighlightGroup[] result = new HighlightGroup[1];
		SwingUtilities.invokeAndWait(() -> {
			HighlightDialog dialog = HighlightDialog.showWindow(frame);
			dialog.populate(new WorkSheet(), group);
			// update is read before dispose, while the dialog's panes still hold the populated
			// state.
			result[0] = dialog.update();
			dialog.dispose();
		});

		assertEquals(1, result[0].size());
		// The dialog returns the same highlight instance it was given, not a rebuilt copy.
		assertSame(highlight, result[0].getHighlight(0));
		assertEquals(1, highlight.actionCount());
		assertEquals(Color.red, ((ForegroundHighlightAction) highlight.getHighlightAction(0)).getForegroundColor());
		// 150 is greater than 100, so the condition holds; 50 is not.
		assertTrue(highlight.eval(new CellElement(0, 0, new Integer(150)), new Calculator()));
		assertFalse(highlight.eval(new CellElement(0, 0, new Integer(50)), new Calculator()));
	}

	@Test
	public void highlightAddedToACellWithoutHighlightsEditsItsFormulaOnTheReport() throws Exception {
		boolean[] formulaDialogShown = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			HighlightDialog dialog = HighlightDialog.showWindow(frame);
			// The group is empty, and the Add button, found by its localized tooltip, creates the
			// first highlight.
			dialog.populate(new WorkSheet(), new HighlightGroup());
			((AbstractButton) find(dialog, c -> c instanceof AbstractButton
					&& Inter.getLocText("Add").equals(((AbstractButton) c).getToolTipText()))).doClick();
			Container conditionPane = (Container) find(dialog, c -> c instanceof LiteConditionPane);
			((AbstractButton) find(conditionPane, c -> c instanceof JRadioButton
					&& Inter.getLocText("Formula").equals(((JRadioButton) c).getText()))).doClick();
			// the formula dialog is modal: it is closed as soon as it shows
			Timer closer = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof FormulaDialog && window.isShowing()) {
						// The flag records that the formula dialog appeared before the timer
						// closed it.
						formulaDialogShown[0] = true;
						window.dispose();
					}
				}
			});
			closer.start();
			((AbstractButton) find(conditionPane, c -> c instanceof AbstractButton
					&& "...".equals(((AbstractButton) c).getText()))).doClick();
			// Stopped once the click returns, so the timer does not outlive the test's dialogs.
			closer.stop();
			dialog.dispose();
		});

		assertTrue(formulaDialogShown[0]);
	}

	@Test
	public void groupShownAfterARemovalKeepsItsEdits() throws Exception {
		GroupAttr[] result = new GroupAttr[1];
		SwingUtilities.invokeAndWait(() -> {
			GroupAttr groupAttr = new GroupAttr();
			// Two groups, and the first one is selected when the dialog opens.
			groupAttr.addConditionGroup(new ConditionGroup("North", new ListCondition()));
			groupAttr.addConditionGroup(new ConditionGroup("South", new ListCondition()));
			SpecifiedGroupAttrDialog dialog = SpecifiedGroupAttrDialog.showWindow(frame, null, null, new WorkSheet(), null);
			dialog.populate(groupAttr);

			// the first group is selected: remove it and confirm, which shows the second one
			Timer confirm = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// Any showing dialog with a JOptionPane gets OK; dialogs without one are
						// left alone.
						Component optionPane = find((Container) window, c -> c instanceof JOptionPane);
						if (optionPane != null) {
							((JOptionPane) optionPane).setValue(new Integer(JOptionPane.OK_OPTION));
						}
					}
				}
			});
			confirm.start();
			((AbstractButton) find(dialog.getContentPane(), c -> c instanceof AbstractButton
					&& Inter.getLocText("Remove").equals(((AbstractButton) c).getToolTipText()))).doClick();
			confirm.stop();

			((JTextField) find(dialog.getContentPane(), c -> c instanceof JTextField
					&& "South".equals(((JTextField) c).getText()))).setText("South region");
			// update must keep the text set in the field of the group shown after the removal.
			result[0] = dialog.update();
			dialog.dispose();
		});

		// One group is left, and its display text is the edit, not the original "South".
		assertEquals(1, result[0].getGroupCount());
		assertEquals("South region", result[0].getConditionGroup(0).getDisplay());
	}

	/**
	 * Searches depth first and tests each child before its own children, returning the first
	 * component that matches, or null if none does.
	 */
	public static Component find(Container container, Predicate<Component> test) {
		for (Component child : container.getComponents()) {
			if (test.test(child)) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
