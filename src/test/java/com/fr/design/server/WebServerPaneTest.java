/*
 * Creates a temporary WEB-INF/reportlets folder holding one file and sets it as the core context's
 * real path. It then builds the server pane on the event thread and drives the pane's rename and
 * new-folder actions through the tree's selection. Each action asks for a name, which answer
 * supplies from a timer; the test then checks the results on disk.
 */
package com.fr.design.server;

import static org.junit.Assert.assertTrue;

import com.fr.base.core.FRCoreContext;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * The server dock's popup actions on the WEB-INF folder.
 */
public class WebServerPaneTest {

	@Test
	public void newFolderAndRenameActInsideTheSelectedFolder() throws Exception {
		File webInf = new File(Files.createTempDirectory("webreport").toFile(), "WEB-INF");
		File reportlets = new File(webInf, "reportlets");
		reportlets.mkdirs();
		new File(reportlets, "other.cpt").createNewFile();
		FRCoreContext.getFRCoreContext().setRealPath(webInf.getPath());
		WebServerPane[] pane = new WebServerPane[1];
		SwingUtilities.invokeAndWait(() -> pane[0] = new WebServerPane());
		// The pane's second child is taken to be a scroll pane whose view is the file tree.
		WebServerTree tree = (WebServerTree) ((JScrollPane) pane[0].getComponent(1)).getViewport().getView();

		SwingUtilities.invokeAndWait(() -> {
			tree.expandRow(1);
			tree.setSelectionRow(2); // reportlets/other.cpt
			// The timer is started first, so it is already running when the action opens its input
			// dialog.
			answer("renamed.cpt");
			pane[0].new RenameAction().actionPerformed(null);
			tree.setSelectionRow(1); // reportlets
			answer("sub");
			pane[0].new NewDirAction().actionPerformed(null);
		});
		assertTrue(new File(reportlets, "sub").isDirectory());
		assertTrue(new File(reportlets, "renamed.cpt").isFile());
	}

	/** Types the text into the next input dialog and presses OK. */
	private static void answer(String text) {
		new Timer(50, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					((Timer) e.getSource()).stop();
					// The option pane is taken to be the dialog's first content child; setting its
					// input value and then OK ends the dialog with that text.
					JOptionPane optionPane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					optionPane.setInputValue(text);
					optionPane.setValue(JOptionPane.OK_OPTION);
				}
			}
		}).start();
	}
}
