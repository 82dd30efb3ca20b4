package com.fr.design.dialog;

import static org.junit.Assert.assertEquals;

import com.fr.base.Inter;
import com.fr.data.condition.ListCondition;
import com.fr.design.DesignerFrame;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkSheet;
import com.fr.report.painter.core.ConditionGroup;
import com.fr.report.painter.core.GroupAttr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The specified group dialog writes the groups it shows back into the group attribute.
 */
public class SpecifiedGroupAttrDialogTest {
	private DesignerFrame frame;

	@Before
	public void openReport() throws Exception {
		File home = Files.createTempDirectory("designer").toFile();
		System.setProperty("user.home", home.getPath());
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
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
	public void groupShownAfterARemovalKeepsItsEdits() throws Exception {
		GroupAttr[] result = new GroupAttr[1];
		SwingUtilities.invokeAndWait(() -> {
			GroupAttr groupAttr = new GroupAttr();
			groupAttr.addConditionGroup(new ConditionGroup("North", new ListCondition()));
			groupAttr.addConditionGroup(new ConditionGroup("South", new ListCondition()));
			SpecifiedGroupAttrDialog dialog = SpecifiedGroupAttrDialog.showWindow(frame, null, null, new WorkSheet(), null);
			dialog.populate(groupAttr);

			// the first group is selected: remove it and confirm, which shows the second one
			Timer confirm = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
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
			result[0] = dialog.update();
			dialog.dispose();
		});

		assertEquals(1, result[0].getGroupCount());
		assertEquals("South region", result[0].getConditionGroup(0).getDisplay());
	}

	private static Component find(Container container, Predicate<Component> test) {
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
