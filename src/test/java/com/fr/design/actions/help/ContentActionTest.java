/*
 * Builds a temporary home directory holding a help index page and points the designer's home at
 * it. It then runs the Help > Content action on the event thread and expects the same page to be
 * readable over HTTP from localhost. A timer closes whatever dialog shows up in the meantime, so
 * the action can return and the read can go ahead.
 */
package com.fr.design.actions.help;

import static org.junit.Assert.assertEquals;

import com.fr.design.DesignConstants;

import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * Help > Content serves the installation's help documents.
 */
public class ContentActionTest {

	@Test
	public void contentServesTheHelpDocumentsOfTheHome() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		File document = new File(home, "WebReport/document");
		document.mkdirs();
		Files.write(new File(document, "index.html").toPath(), "<html>help</html>".getBytes(StandardCharsets.UTF_8));
		// The action reads the home from this static field, so the field must be set before the
		// action runs; the test does not restore it afterwards.
		DesignConstants.HOME = home.getPath();

		// without a browser the address is shown in a message
		new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					((Timer) e.getSource()).stop();
					w.dispose();
				}
			}
		}).start();
		SwingUtilities.invokeAndWait(() -> new ContentAction().actionPerformed(null));
		try (InputStream in = new URL("http://localhost:8079/WebReport/document/index.html").openStream()) {
			assertEquals("<html>help</html>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
