/*
 * Builds the whole designer frame on the Swing event thread and checks its menus, tool bars and
 * docks, along with jobs started from them: new, save, open, freeze, export, arranging windows and
 * exit. The class setup points user.home at a temporary folder before the env manager is used
 * here, so saved settings land there. Each test builds a fresh frame and disposes of it
 * afterwards. Every touch of Swing goes through invokeAndWait, and approveSaveChooser is armed
 * before any export that shows a file chooser.
 */
package com.fr.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.actions.window.CascadeAction;
import com.fr.design.actions.window.FrozenWindowAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.docking.impl.FRDockingViewWindow;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.report.CellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The designer shell as the start class builds it: its menus, tool bars and docks, and the jobs
 * run from them.
 */
public class DesignerFrameTest {
	/**
	 * This temporary home is shared by all tests; templates, exports and the settings file are
	 * written under it.
	 */
	private static File home;
	private DesignerFrame frame;

	@BeforeClass
	public static void keepSettingsInTempHome() throws Exception {
		home = Files.createTempDirectory("designer").toFile();
		// The property is set before the env manager is first fetched, and
		// exitKeepsTheWindowBounds reads the settings file back from this folder.
		System.setProperty("user.home", home.getPath());
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
		DesignerEnvManager.getEnvManager().setShowPrivateDataDialogAtCreatingNewLinearReport(false);
	}

	@Before
	public void start() throws Exception {
		// Building the frame on the event thread and waiting for it means each test starts with a
		// fully constructed frame.
		SwingUtilities.invokeAndWait(() -> frame = new DesignerFrame(new String[0]));
	}

	@After
	public void stop() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void startShowsMenusToolBarsAndDocks() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar menuBar = frame.getJMenuBar();
			// The menu keys are listed in bar order; the Window menu sits at index 6, which
			// frozenEnablesUnFrozen relies on.
			String[] menus = {"M-File", "M-Edit", "M-Insert", "M-Format", "M-Report", "M-Server", "M-Window", "M-Help"};
			assertEquals(menus.length, menuBar.getMenuCount());
			for (int i = 0; i < menus.length; i++) {
				assertEquals(Inter.getLocText(menus[i]), menuBar.getMenu(i).getText());
				assertTrue(menuBar.getMenu(i).getItemCount() > 0);
			}
			// the main and the cell tool bar
			assertEquals(2, ((Container) frame.getToolBarPanel().getComponent(0)).getComponentCount());
			FRDockingViewWindow[] docks = frame.getViewWindowManager().getViewWindows();
			assertEquals(3, docks.length);
			for (int i = 0; i < docks.length; i++) {
				assertTrue(docks[i].isShowing());
			}
			assertTrue(frame.getDesktopPane().isShowing());
		});
	}

	@Test
	public void newReportOpensAWorkBook() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The action runs with a null event, and its new report opens in the frame built in
			// start.
			new WorkBookAction().actionPerformed(null);
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
			assertTrue(reportFrame.getReportPath().startsWith("WorkBook"));
			assertEquals(1, frame.getDesktopPane().getAllFrames().length);
		});
	}

	@Test
	public void saveCloseAndOpenTemplate() throws Exception {
		final File file = new File(home, "saved.cpt");
		file.createNewFile();
		SwingUtilities.invokeAndWait(() -> {
			WorkSheet sheet = new WorkSheet();
			sheet.addCellElement(new CellElement(0, 0, "hello"));
			frame.createReport(sheet, file.getPath());
			assertTrue(frame.saveReport());
			// closeReport returns OK_OPTION and leaves no internal frame, so the open below has to
			// read the template from disk.
			assertEquals(javax.swing.JOptionPane.OK_OPTION, frame.closeReport());
			assertEquals(0, frame.getDesktopPane().getAllFrames().length);
			frame.openReport(file);
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
			assertEquals(file.getAbsolutePath(), reportFrame.getReportPath());
			assertEquals("hello", reportFrame.getReportPane().getReport().getCellValue(0, 0));
			// opening it again selects the frame that is open
			frame.openReport(file);
			assertEquals(1, frame.getDesktopPane().getAllFrames().length);
		});
	}

	@Test
	public void openedTemplateIsNotChanged() throws Exception {
		final File file = new File(home, "untouched.cpt");
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new CellElement(0, 0, "hello"));
		// The template is written outside the designer before the frame opens it.
		new TemplateExporter(file).exportReport(sheet);
		SwingUtilities.invokeAndWait(() -> frame.openReport(file));
		// This second invokeAndWait runs after any events queued while the file was opening, so
		// the flag is read only once those events have been handled.
		SwingUtilities.invokeAndWait(() -> assertFalse(DesignerHelper.getReportFrame(frame).isDataChanged()));
	}

	@Test
	public void frozenEnablesUnFrozen() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.newReport(new WorkSheet());
			DesignerHelper.getReportFrame(frame).getReportPane().setCellSelection(new CellSelection(2, 3));
		});
		// Each step is its own event-thread task, so updates queued by one step run before the
		// next step.
		SwingUtilities.invokeAndWait(() -> new FrozenWindowAction().actionPerformed(null));
		// Menu 6 is Window, and its unfreeze item becomes enabled once a freeze is set.
		SwingUtilities.invokeAndWait(() -> assertTrue(menuItem(frame.getJMenuBar().getMenu(6), "M_Window-UnFrozen").isEnabled()));
	}

	/** the item of a menu, by its text */
	public static JMenuItem menuItem(JMenu menu, String key) {
		// Separators come back as null from JMenu.getItem and are skipped; each text is compared
		// with the localised key.
		for (int i = 0; i < menu.getItemCount(); i++) {
			if (menu.getItem(i) != null && Inter.getLocText(key).equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		// Throwing with the key makes a test fail with the missing item's key rather than with a
		// null pointer.
		throw new AssertionError(key);
	}

	@Test
	public void exportWritesTheChosenFile() throws Exception {
		final File file = new File(home, "export");
		SwingUtilities.invokeAndWait(() -> {
			WorkSheet sheet = new WorkSheet();
			sheet.addCellElement(new CellElement(0, 0, "exported"));
			frame.newReport(sheet);
			// The chooser is armed first, and the timer approves it once the export action shows
			// it.
			approveSaveChooser(new ChooseFileFilter(new String[]{"csv"}, "CSV"), file);
			new CSVExportAction().actionPerformed(null);
		});
		// The chosen file had no extension, and the export writes export.csv.
		String text = new String(Files.readAllBytes(new File(home, "export.csv").toPath()), "UTF-8");
		assertTrue(text, text.contains("exported"));
	}

	@Test
	public void excelExportWritesFormulaResults() throws Exception {
		final File file = new File(home, "export.xls");
		SwingUtilities.invokeAndWait(() -> {
			WorkBook book = new WorkBook();
			book.addReport(new WorkSheet());
			// By precedence, =1+2*3 evaluates to 7, and the exported cell must hold that computed
			// number.
			book.getReport(0).addCellElement(new CellElement(0, 0, new Formula("=1+2*3")));
			frame.newReport(book);
			approveSaveChooser(new ChooseFileFilter(new String[]{"xls"}, "XLS"), file);
			new ExcelExportAction().actionPerformed(null);
		});
		HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(file));
		assertEquals(7, xls.getSheetAt(0).getRow(0).getCell((short) 0).getNumericCellValue(), 0);
	}

	@Test
	public void windowActionsArrangeAndSwitchFrames() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.newReport(new WorkSheet());
			frame.newReport(new WorkBook());
			JInternalFrame selected = frame.getDesktopPane().getSelectedFrame();
			new CascadeAction().actionPerformed(null);
			JInternalFrame[] frames = frame.getDesktopPane().getAllFrames();
			// After cascading, the frames are no longer maximized and sit at different x
			// positions.
			assertFalse(frames[0].isMaximum());
			assertTrue(frames[0].getX() != frames[1].getX());
			new NextWindowAction().actionPerformed(null);
			// Next window moves the selection away from the frame that was selected.
			assertNotSame(selected, frame.getDesktopPane().getSelectedFrame());
		});
	}

	@Test
	public void exitKeepsTheWindowBounds() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setBounds(20, 30, 640, 480);
			// Exiting disposes of the frame and saves the settings, including the 640 by 480
			// bounds, to .Report/ReportEnv.xml under the temporary home.
			DesignerHelper.exit(frame);
			assertFalse(frame.isDisplayable());
		});
		String env = new String(Files.readAllBytes(new File(home, ".Report/ReportEnv.xml").toPath()), "UTF-8");
		assertTrue(env, env.contains("640"));
	}

	/** approves the shared save chooser with the file as soon as it shows */
	static void approveSaveChooser(ChooseFileFilter filter, final File file) {
		// The chooser is shared, so the file set here reaches the chooser that the export action
		// shows.
		final JFileChooser chooser = DesignerContext.getSaveFileChooser(filter);
		// The timer polls every 100 ms on the event thread; stopping it first keeps a later tick
		// from approving again.
		new Timer(100, e -> {
			if (chooser.isShowing()) {
				((Timer) e.getSource()).stop();
				// Selecting the file and approving closes the dialog as if the user had chosen
				// this file.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		}).start();
	}
}
