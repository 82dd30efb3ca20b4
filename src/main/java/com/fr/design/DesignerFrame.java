/*
 * Builds and runs the designer's main window: a Swing frame with the configured menus and toolbars
 * at the top, a docking view manager in the center holding a desktop pane of report internal
 * frames, and a status bar at the bottom. The constructors run init, whose steps depend on their
 * order. Every way of opening a report (file, stream, URL, prebuilt report, new report) ends in
 * createReport, which wraps the report in a pane for its type, installs editors and listeners, and
 * adds it to the desktop as a maximized internal frame. Selection and data changes in a pane queue
 * ActionEnabledRunnable, which calls checkActionEnabled to refresh the action manager, the
 * properties pane and the menus for the selected report. Saving writes the selected frame's report
 * through a TemplateExporter, and closing asks to save first when the frame holds unsaved changes.
 */
package com.fr.design;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.Grid;
import com.fr.cell.JWorkBook;
import com.fr.cell.ReportPane;
import com.fr.cell.core.LayoutFactory;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.chart.Chart;
import com.fr.design.actions.ActionManager;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.WelcomeDialog;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.core.config.MenuDef;
import com.fr.design.core.config.ToolBarDef;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.design.docking.ViewWindowAnchor;
import com.fr.design.docking.impl.FRDockingViewWindow;
import com.fr.design.docking.impl.FRDockingViewWindowManager;
import com.fr.design.docking.impl.ui.content.desktop.FRDockingDesktopContentManagerUI;
import com.fr.design.drag.ReportPaneDropTarget;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.StatusBar;
import com.fr.design.gui2.editor.BiasTextPainterCellEditor;
import com.fr.design.gui2.editor.ChartCellEditor;
import com.fr.design.gui2.editor.ChartFloatEditor;
import com.fr.design.gui2.editor.ExpandNumberCellEditor;
import com.fr.design.gui2.editor.FormulaCellEditor;
import com.fr.design.gui2.editor.FormulaFloatEditor;
import com.fr.design.gui2.editor.ImageCellEditor;
import com.fr.design.gui2.editor.ImageFloatEditor;
import com.fr.design.gui2.editor.LinearDSColumnCellEditor;
import com.fr.design.mdi.MDIButtonGroups;
import com.fr.design.mdi.MDIFramePropertyChangeListener;
import com.fr.design.mdi.MDIUtils;
import com.fr.design.server.WebServerPane;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.SubmitForm;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.report.painter.BiasTextPainter;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.ExpandSerial;
import com.fr.util.Consts;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Designer frame, as the main window for the application.
 *
 */
public class DesignerFrame extends JFrame {

	private static final long serialVersionUID = -1403789203312890700L;

	/**
	 * Classpath resource that createDefaultIcon reads through BaseUtils.readImage to set the
	 * frame's window icon in init.
	 */
	private static final String LOGO_ICON = "/com/fr/cell/images/logo.png";

	/** private final MDIFramePropertyChangeListener. */
	private final MDIFramePropertyChangeListener mdiFramePropertyChangeListener = new MDIFramePropertyChangeListener();

	/** view window manager. */
	private FRDockingViewWindowManager viewWindowManager;
	/** the data source tree pane. */
	private DatasourceTreePane datasourcePane;
	/** the web manager pane. */
	private WebServerPane webServerPane;
	/** the properties pane. */
	private PropertiesPane propertiesPane;
	/** the new report sequence. */
	private static int NewReportNameIndex = 1;

	/**
	 * Holds the stacked toolbars. init places it at the NORTH of the content pane before
	 * updateToolBarItems fills it, and subclasses reach it through getToolBarPanel.
	 */
	private JPanel toolBarPanel = new JPanel();

	/**
	 * Create designer frame with reports.
	 * 
	 * @param reportPaths
	 *            the path list of reports to be opened automatically.
	 * 
	 */
	public DesignerFrame(String[] reportPaths) {
		// Shows the frame as soon as init finishes.
		this.init(reportPaths, true);
	}

	/**
	 * Create designer frame with reports.
	 * 
	 * @param reportPaths
	 *            the path list of reports to be opened automatically.
	 * @param showShowFrame is to show frame while create.
	 * 
	 */
	public DesignerFrame(String[] reportPaths, boolean showShowFrame) {
		// Passing false leaves the frame hidden after init, so the caller must call setVisible
		// itself.
		this.init(reportPaths, showShowFrame);
	}

	/**
	 * Initialize window.
	 * 
	 * @param reportPaths the report paths.
	 * @param showShowFrame is to show frame while create.
	 */
	private void init(String[] reportPaths, boolean showShowFrame) {
		setIconImage(this.createDefaultIcon());
		setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName());
		// The frame is registered in DesignerContext early because later steps, such as
		// checkActionEnabled and checkInternalFrameChanged, look it up through
		// DesignerContext.getDesignerFrame rather than using this.
		DesignerContext.setDesignerFrame(this);
		// Sets the core context's real path from the environment settings before any pane is built
		// or any report is opened.
		this.configureWebINFLocation();

		// The view window manager must exist before the docking windows are registered and before
		// getDesktopPane is called, since that method reads the desktop pane from this manager's
		// content manager.
		this.viewWindowManager = new FRDockingViewWindowManager(this);

		JPanel contentPane = new JPanel();
		setContentPane(contentPane);
		contentPane.setLayout(LayoutFactory.createBorderLayout());

		this.toolBarPanel.setLayout(LayoutFactory.createBorderLayout());
		contentPane.add(this.toolBarPanel, BorderLayout.NORTH);
		JMenuBar menuBar = this.createMenuBar();
		setJMenuBar(menuBar);
		// The button groups are stored in DesignerContext under the menu bar as the key. The menu
		// bar's paint override from createMenuBar looks them up by that key to resize its buttons.
		DesignerContext.putValue(menuBar, new MDIButtonGroups(menuBar));

		// Menus and toolbars come from the DesignerConfigManager definitions, and the counts the
		// manager reports decide how many are added.
		this.updateMenuItems(menuBar);
		this.updateToolBarItems(this.toolBarPanel);
		// Registers the data source, server and properties windows. propertiesPane is created in
		// this step, so checkActionEnabled and the desktop listener, which both use it, depend on
		// this call running first.
		this.initDockingWindow();
		contentPane.add(this.viewWindowManager, BorderLayout.CENTER);
		// Called after the view window manager has been built, because getDesktopPane walks
		// through it to reach the desktop.
		this.configureDesktopPane();

		this.addStatusBar(contentPane);
		// Restores the saved bounds, or goes full screen when none are usable.
		this.adjustWindowBounds();
		this.installWindowListener();
		// Reports are opened before checkActionEnabled, so the first action check already sees the
		// selected report.
		this.checkAndOpenReports(reportPaths);
		this.checkActionEnabled();
		// Swing itself does nothing on close. Closing is handled only by the listener from
		// installWindowListener, which hands off to DesignerHelper.exit.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setVisible(showShowFrame);

	}

	protected JPanel getToolBarPanel() {
		return this.toolBarPanel;
	}

	/**
	 * Initializes desktop pane.
	 */
	private void configureDesktopPane() {
		JDesktopPane desktopPane = this.getDesktopPane();
		// Uses a darkened blue-grey background for the desktop area behind the report frames.
		desktopPane.setBackground(new Color(163, 184, 204).darker());
		desktopPane.setMinimumSize(new Dimension(80, 80));

		// 监听加入或移出desktopPane的内部窗口的属性变化
		desktopPane.addContainerListener(new ContainerListener() {
			@Override
			public void componentAdded(ContainerEvent e) {
				Component comp = e.getChild();
				// Only internal frames get the listener, and other children added to the desktop
				// are ignored.
				if (!(comp instanceof JInternalFrame)) {
					return;
				}
				// One MDIFramePropertyChangeListener instance is shared by every internal frame on
				// the desktop.
				comp.addPropertyChangeListener(mdiFramePropertyChangeListener);
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
				Component comp = e.getChild();
				if (!(comp instanceof JInternalFrame)) {
					return;
				}
				comp.removePropertyChangeListener(mdiFramePropertyChangeListener);
				// Removing any internal frame resets the properties pane, so it does not keep
				// showing the closed report.
				propertiesPane.backToInitialState();
			}

		});

	}

	/**
	 *  Install window listener.
	 */
	protected void installWindowListener() {
		this.addWindowListener(new WindowAdapter() {
			/**
			 * If the window is closing, do exit.
			 * 
			 * @param e
			 *            the event.
			 */
			@Override
			public void windowClosing(WindowEvent e) {
				// The frame is passed in so DesignerHelper.exit can work with this window.
				DesignerHelper.exit(DesignerFrame.this);
			}
		});
	}

	/**
	 * Add the status bar.
	 * 
	 * @param contentPane
	 *            the main body panel, who contains other gadget
	 */
	private void addStatusBar(JPanel contentPane) {		
		// Created fresh here and not kept in a field.
		StatusBar statusBar = new StatusBar();
		contentPane.add(statusBar, BorderLayout.SOUTH);
	}

	/**
	 * Update the tool bar items.
	 * 
	 * @param toolBarPanel
	 *            The tool bar panel.
	 */
	protected void updateToolBarItems(JPanel toolBarPanel) {
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();

		int toolBarDefCount = designerConfigManager.getToolBarDefCount();
		// With no toolbar definitions nothing is added and toolBarPanel stays empty.
		if (toolBarDefCount > 0) {
			JPanel panel = new JPanel();
			toolBarPanel.add(panel, BorderLayout.CENTER);
			// One grid row per toolbar stacks them vertically: for example, 3 definitions give a
			// 3x1 grid with no gaps.
			panel.setLayout(new GridLayout(toolBarDefCount, 1, 0, 0));
			for (int i = 0; i < toolBarDefCount; i++) {
				ToolBarDef toolBarDef = designerConfigManager.getToolBarDef(i);
				JToolBar toolBar = toolBarDef.createJToolBar();
				// Each toolbar is filled by its own definition right after being created.
				toolBarDef.updateToolBar(toolBar);
				panel.add(toolBar);
			}
		}
	}

	/**
	 * Update the menu items.
	 * 
	 * @param menuBar
	 *            The whole menu bar.
	 */
	protected void updateMenuItems(JMenuBar menuBar) {
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();

		int menuDefCount = designerConfigManager.getMenuDefCount();
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			JMenu menu = menuDef.createJMenu();
			menuBar.add(menu);
			// updateMenu runs after the menu has been added to the bar. checkActionEnabled calls
			// it again later to refresh menu state.
			menuDef.updateMenu();
		}
	}

	/**
	 * Configures the location of WEB-INF.
	 */
	protected void configureWebINFLocation() {
		// webinf的位置.
		String webINFLocation = DesignerEnvManager.getEnvManager().getWebinfLocation();
		FRCoreContext.getFRCoreContext().setRealPath(webINFLocation);
	}

	/**
	 * Check and do something according to the new version.
	 */
	private void doCheckNewVersion() {
		// 检测新版本是否已经提供.
		final String productName = DesignerConfigManager.getDesignerConfigManager().getProductName();

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// 如果存在已经打开的report，则设置为获取焦点.
				JReportInternalFrame reportInternalFrame = DesignerHelper.getReportFrame(DesignerFrame.this);
				if (reportInternalFrame != null) {
					reportInternalFrame.getReportPane().requestFocus();
				}
				if (!Consts.APP_NAME.equals(productName)) {
					return;
				}
				DesignerFrame.this.checkNewVersion();
			}
		});

	}

	/**
	 * Check and open report in the report list.
	 * 
	 * @param reportPaths the reports.
	 * 
	 */
	protected void checkAndOpenReports(String[] reportPaths) {
		// Each path becomes a File and goes through openReport, so a path listed twice selects the
		// frame that is already open instead of opening a second one.
		if (reportPaths != null && reportPaths.length > 0) {
			for (int l = 0; l < reportPaths.length; l++) {
				this.openReport(new File(reportPaths[l]));
			}

		} else if (DesignerEnvManager.getEnvManager().isShowWelcomeDialogAtStartUp()) {
			// Queued on the event thread, so the welcome dialog runs after init returns. It is
			// shown only when no paths were given and the environment setting enables it.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					WelcomeDialog.showWindow(DesignerFrame.this).setVisible(true);
				}
			});
		}
	}
	/**
	 * Initializes docking window.
	 */
	private void initDockingWindow() {
		// Registration order is data source, then server, then properties. The left-anchored
		// windows are registered in this order.
		this.registerDataTree();
		this.registerWebServer();
		this.registerProperties();
		
		FRDockingViewWindow[] dockingViewWindow = this.viewWindowManager.getViewWindows();
		for (int i = 0; i < dockingViewWindow.length; i++) {
			// Marks every registered docking window as available, whatever was registered above.
			dockingViewWindow[i].setAvailable(true);
		}
	}

	/**
	 * registers view window.
	 *
	 * @param id
	 *            String
	 * @param title
	 *            String
	 * @param icon
	 *            Icon
	 * @param content
	 *            Component
	 * @param anchor
	 *            ViewWindowAnchor
	 */
	protected void registerViewWindow(String id, String title, Icon icon, Component content, ViewWindowAnchor anchor) {
		// The id is the key that getViewWindow uses later, for example when openReport looks up
		// the Datasource window.
		this.viewWindowManager.registerViewWindow(id, title, icon, content, anchor);
	}

	/**
	 * Register properties.
	 */
	protected void registerProperties() {
		// propertiesPane is created here and nowhere else, so any use of it before
		// initDockingWindow would fail.
		this.propertiesPane = new PropertiesPane();
		// A zero minimum size lets the docking layout shrink the properties window as far as it
		// needs to.
		this.propertiesPane.setMinimumSize(new Dimension(0, 0));
		// 注册属性栏
		this.registerViewWindow(Inter.getLocText("Properties"), Inter.getLocText("Properties"), BaseUtils
				.readIcon("/com/fr/design/images/dock/properties.png"), propertiesPane, ViewWindowAnchor.RIGHT);
	}

	protected void registerWebServer() {
		// The localized title doubles as the window id, so lookups must pass the same localized
		// key; openReport does this for Datasource.
		this.registerViewWindow(Inter.getLocText("Server"), Inter.getLocText("Server"), BaseUtils
						.readIcon("/com/fr/design/images/dock/projectVer.png"), getWebServerPane(), ViewWindowAnchor.LEFT);
	}

	/**
	 * Register tree.
	 */
	private void registerDataTree() {
		// 注册数据树
		this.registerViewWindow(
				Inter.getLocText("Datasource"),
				Inter.getLocText("Datasource"),
				BaseUtils.readIcon("/com/fr/design/images/data/datasourceVer.png"), getDataTreePane(),
				ViewWindowAnchor.LEFT);

	}

	/**
	 * 创建菜单栏.
	 * 
	 * @return 菜单栏
	 */
	private JMenuBar createMenuBar() {
		// The subclass only overrides paint to resize the MDI buttons before normal painting.
		JMenuBar menuBar = new JMenuBar() {
			@Override
			public void paint(Graphics g) {
				// 根据MenuBar的大小比例、Locale获取正确的Button的大小
				MDIButtonGroups buttonGroups = (MDIButtonGroups) DesignerContext.getValue(this);
				// Null until init stores the groups after createMenuBar returns, so a paint before
				// that only skips the resize.
				if (buttonGroups != null) {
					buttonGroups.ajustButtonSize();
				}
				super.paint(g);
			}
		};

		return menuBar;
	}

	/**
	 * Create default icon.
	 * @return the default icon.
	 */
	private Image createDefaultIcon() {
		// Returns whatever BaseUtils.readImage yields for LOGO_ICON, and init passes it straight
		// to setIconImage.
		return BaseUtils.readImage(LOGO_ICON);
	}

	/**
	 * Checks whether there is a new version, and informs the user.
	 */
	private void checkNewVersion() {
		if (Math.random() * 10 < 5) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL("http://updates.example/version.txt");
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream()));
					String newVer = bufferedReader.readLine();
					if (newVer != null) {
						int[] version = Utils.splitStringToIntArray(newVer, "_");
						if (version.length == 2
								&& (version[0] > Integer.parseInt(Consts.Main_Version) || ((version[0] == Integer
										.parseInt(Consts.Main_Version)) && (version[1] > Integer
										.parseInt(Consts.Minor_Version))))) {
							DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
							JOptionPane.showMessageDialog(
									DesignerContext.getDesignerFrame(),
									Consts.APP_NAME + " has new version "
											+ newVer + ", may down it from "
											+ designerConfigManager.getWebsiteURL()
											+ " now.");
						}
					}
					bufferedReader.close();

				} catch (IOException e) {
					// do nothing
				}
			}
		});
	}

	/**
	 * Adjust window bounds.
	 * To fit the window size according to the width and height of desktop.
	 */
	protected void adjustWindowBounds() {
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		Rectangle rect = designerEnvManager.getWindowBounds();
		// Saved bounds missing from the environment lead straight to full screen.
		if (rect != null) {
			int x = rect.x;
			int y = rect.y;
			// Outside Windows the saved position is clamped to at least 1. For example, a saved
			// (-8, -8) becomes (1, 1), while on Windows it stays (-8, -8).
			if (!OperatingSystem.isWindows()) {
				x = Math.max(1, x);
				y = Math.max(1, y);
			}

			this.setLocation(new Point(x, y));

			int w = rect.width;
			int h = rect.height;
			// Both sides must be over 100 pixels. For example, 800x600 is restored, but 800x90
			// falls back to full screen.
			if (w > 100 && h > 100) {
				this.setSize(w, h);
			} else {
				GUICoreUtils.setWindowFullScreen(this);
			}
		} else {
			GUICoreUtils.setWindowFullScreen(this);
		}
	}

	/**
	 * Check actions' status whether they are about to show.
	 */
	public void checkActionEnabled() {
		// checkActionEnabled is reached directly and through ActionEnabledRunnable. The action
		// manager is refreshed first, even when no report frame is selected.
		ActionManager actionManager = ActionManager.getActionManager();
		actionManager.update();

		// Looks the frame up through DesignerContext, which init set to this frame.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportInternalFrame = DesignerHelper.getReportFrame(designerFrame);
		// With no selected report frame, only the action manager is refreshed, and the properties
		// pane and menus keep their current state.
		if (reportInternalFrame == null) {
			return;
		}
		final ReportPane reportPane = reportInternalFrame.getReportPane();
		// grid and properties
		propertiesPane.populate(reportPane);

		// menu
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		int menuDefCount = designerConfigManager.getMenuDefCount();
		// Re-runs updateMenu on each configured menu definition so menu items follow the newly
		// selected report.
		for (int i = 0; i < menuDefCount; i++) {
			MenuDef menuDef = designerConfigManager.getMenuDef(i);
			menuDef.updateMenu();
		}
	}

	/**
	 * Check the internal frame is changed.
	 */
	private void checkInternalFrameChanged() {
		// Stays null unless the desktop's selected frame is a report frame, and
		// refreshPrivateDatasource then receives null.
		ReportPane reportPane = null;
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		JDesktopPane desktopPane = designerFrame.getDesktopPane();
		if (desktopPane != null && desktopPane.getSelectedFrame() != null
				&& desktopPane.getSelectedFrame() instanceof JReportInternalFrame) {
			JReportInternalFrame reportInternalFrame = (JReportInternalFrame) desktopPane.getSelectedFrame();
			reportPane = reportInternalFrame.getReportPane();
		}

		// Creates the data source pane lazily in the same way as getDataTreePane, so both paths
		// share one instance.
		if (this.datasourcePane == null) {
			this.datasourcePane = new DatasourceTreePane();
		}
		this.datasourcePane.refreshPrivateDatasource(reportPane);
	}

	/**
	 * Return the desktop pane.
	 * @return the desktop pane.
	 */
	public JDesktopPane getDesktopPane() {
		// Reaches the desktop through the docking content manager UI. It works only after init has
		// created viewWindowManager.
		return this.viewWindowManager.getContentManager().getContentManagerUI().getDesktopPane();
	}

	/**
	 * Return Web server pane.
	 * 
	 * @return the Web server pane.
	 */
	public WebServerPane getWebServerPane() {
		// Created on first call and reused afterwards. registerWebServer is the first caller
		// during init.
		if (this.webServerPane == null) {
			this.webServerPane = new WebServerPane();
		}
		return this.webServerPane;
	}

	/**
	 * Return the data tree pane.
	 *
	 * @return the data source tree pane.
	 */
	public DatasourceTreePane getDataTreePane() {
		// Lazily created and shared with checkInternalFrameChanged, so the docking window and the
		// refresh logic use the same pane.
		if (this.datasourcePane == null) {
			this.datasourcePane = new DatasourceTreePane();
		}
		return this.datasourcePane;
	}
	
	
	/**
	 * Return the data tree pane.
	 * 
	 * @return the data source tree pane.
	 */
	public DatasourceTreePane getOriginalDataTreePane() {
		// Unlike getDataTreePane, this does not create the pane, so it returns null if nothing has
		// created it yet.
		return this.datasourcePane;
	}

	/**
	 * New a report.
	 * 
	 * @param report
	 *            the report to open
	 */
	public void newReport(Report report) {
		// A null report keeps the WorkSheet label, and createReport then substitutes an empty
		// WorkSheet. The type checks run in this order, so a report matching several of them takes
		// the first label.
		String str = "WorkSheet";
		if (report != null) {
			if (report instanceof GroupReport) {
				str = "GroupReport";
			} else if (report instanceof SubmitForm) {
				str = "SubmitForm";
			} else if (report instanceof WorkSheet) {
				str = "WorkSheet";
			} else if (report instanceof WorkBook) {
				str = "WorkBook";
			}
		}
		// The static counter is shared by all report types and post-incremented. For example, the
		// first new GroupReport is named GroupReport1, and the next new report of any type gets
		// suffix 2. The name also becomes the frame's report path.
		this.createReport(report, str + NewReportNameIndex++);
	}

	/**
	 * Scans every desktop frame in order and compares only report frames, using
	 * ComparatorUtils.equals on their stored report path. It returns the first match, or null.
	 */
	private JReportInternalFrame findReporFrameByPath(String path) {
		JDesktopPane desktopPane = this.getDesktopPane();
		JInternalFrame frames[] = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (!(frames[i] instanceof JReportInternalFrame)) {
				continue;
			}
			JInternalFrame frame = frames[i];
			if (ComparatorUtils.equals(((JReportInternalFrame) frame)
					.getReportPath(), path)) {
				return (JReportInternalFrame) frame;
			}
		}
		return null;
	}

	/**
	 * Open a report file.
	 * 
	 * @param file
	 *            The file to open.
	 */
	public void openReport(File file) {
		// 先样搜索Dektop里面是否已经有要打开的Report了, 有的话就显示那个Report.
		JReportInternalFrame reportFrame = findReporFrameByPath(file.getAbsolutePath());
		// A frame already open for this absolute path is only selected. A vetoed selection is
		// logged as a warning, and nothing new is opened in either case.
		if (reportFrame != null) {
			try {
				reportFrame.setSelected(true);

			} catch (PropertyVetoException e) {
				FRContext context = FRContext.getFRContext();
				context.getLogger().log(Level.WARNING, e.getMessage());
			}
			return;
		}

		try {
			// The importer reads the template from the file, and a null result is replaced by an
			// empty WorkSheet.
			TemplateImporter templateImporter = new TemplateImporter(file);
			Report report = templateImporter.generateReport();
			if (report == null) {
				report = new WorkSheet();
			}
			// WorkBook and WorkSheet reports activate the Datasource window, and any other type
			// hides it. The lookup uses the localized title the window was registered under.
			if ((report instanceof WorkBook) || (report instanceof WorkSheet)) {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setActive(true);
			} else {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setVisible(false);
			}
			// The absolute path becomes the frame's report path, so opening the same file again is
			// caught by findReporFrameByPath.
			this.createReport(report, file.getAbsolutePath());
		} catch (Exception e) {
			// Any failure while importing or building the frame is logged and its stack trace
			// printed. No frame is added, and the caller gets no signal.
			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.SEVERE, "Failed to generate report from file: " + file);
			e.printStackTrace();
		}

	}

	/**
	 * Open a report.
	 * 
	 * @param url
	 *            the path.
	 * @param in
	 *            the inpurt stream.
	 */
	public void openReport(URL url, InputStream in) {
		// 先样搜索Dektop里面是否已经有要打开的Report了, 有的话就显示那个Report.
		JReportInternalFrame reportFrame = findReporFrameByPath(url.toString());
		// URL-based frames are keyed by url.toString(), so opening the same URL again selects the
		// existing frame instead of importing the stream.
		if (reportFrame != null) {
			try {
				reportFrame.setSelected(true);

			} catch (PropertyVetoException e) {
				FRContext context = FRContext.getFRContext();
				context.getLogger().log(Level.WARNING, e.getMessage());
			}
			return;
		}
		try {
			// Reads the template from the given stream rather than from the URL, and the URL is
			// used only as the frame's key and title source.
			TemplateImporter templateImporter = new TemplateImporter(in);
			Report report = templateImporter.generateReport();
			if (report == null) {
				report = new WorkSheet();
			}
			if ((report instanceof WorkBook) || (report instanceof WorkSheet)) {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setActive(true);
			} else {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setVisible(false);
			}
			// Uses the URL text as the report path, which saveReport later tests with new
			// File(...).exists() to decide whether to ask for a file.
			this.createReport(report, url.toString());
		} catch (Exception e) {
			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.SEVERE, "Failed to generate report from url: " + url);
			e.printStackTrace();
		}

	}

	/**
	 * Open a report.
	 * 
	 * @param url
	 *            the url.
	 * @param report
	 *            the report.
	 */
	public void openReport(URL url, Report report) {
		// 先样搜索Dektop里面是否已经有要打开的Report了, 有的话就显示那个Report.
		JReportInternalFrame reportFrame = findReporFrameByPath(url.toString());
		// Same duplicate check as the other overloads, keyed by the URL text.
		if (reportFrame != null) {
			try {
				reportFrame.setSelected(true);

			} catch (PropertyVetoException e) {
				FRContext context = FRContext.getFRContext();
				context.getLogger().log(Level.WARNING, e.getMessage());
			}
			return;
		}

		try {
			// The given report is used as it is: no importer runs and the Datasource window is
			// left unchanged. A null report becomes an empty WorkSheet inside createReport.
			this.createReport(report, url.toString());
		} catch (Exception e) {
			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.SEVERE, "Failed to generate report from url: " + url);
			e.printStackTrace();
		}

	}

	/**
	 * Open a report.
	 * 
	 * @param url
	 *            the url.
	 */
	public void openReport(URL url) {
		// 先样搜索Dektop里面是否已经有要打开的Report了, 有的话就显示那个Report.
		JReportInternalFrame reportFrame = findReporFrameByPath(url.toString());
		if (reportFrame != null) {
			try {
				reportFrame.setSelected(true);

			} catch (PropertyVetoException e) {
				FRContext context = FRContext.getFRContext();
				context.getLogger().log(Level.WARNING, e.getMessage());
			}
			return;
		}
		try {
			// Opens the URL's stream directly and imports from it. A connection or read failure
			// lands in the catch below and is logged.
			TemplateImporter templateImporter = new TemplateImporter(url.openStream());
			Report report = templateImporter.generateReport();
			if (report == null) {
				report = new WorkSheet();
			}
			if ((report instanceof WorkBook) || (report instanceof WorkSheet)) {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setActive(true);
			} else {
				this.viewWindowManager.getViewWindow(Inter.getLocText("Datasource")).setVisible(false);
			}
			this.createReport(report, url.toString());
		} catch (Exception e) {
			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.SEVERE, "Failed to generate report from url: " + url);
			e.printStackTrace();
		}

	}

	/**
	 * Update the enable status of actions.
	 */
	private void updateActionEnable() {
		// 由于任意一个属性改变，都可能会引起其它属性显示与否或者值的改变，所以全部动作状态重新检测一遍
		SwingUtilities.invokeLater(new ActionEnabledRunnable(DesignerFrame.this));			
	}

	/**
	 * Create a report in the Desktop.
	 * 
	 * @param report
	 *            the report to open.
	 * @param reportPath
	 *            The path of report.
	 */
	public void createReport(Report report, String reportPath) {
		// Null becomes an empty WorkSheet, so every caller passing null gets a blank sheet.
		if (report == null) {
			report = new WorkSheet();
		}
		ReportPane rp = null;
		String str = "";
		// The type picks both the pane class and the label stored on the frame. A report of none
		// of these four types returns here without creating a frame.
		if (report instanceof GroupReport) {
			rp = new DesignGroupReportPane((GroupReport) report);
			str = "GroupReport";
		} else if (report instanceof SubmitForm) {
			rp = new DesignJSubmitForm((SubmitForm) report);
			str = "SubmitForm";
		} else if (report instanceof WorkSheet) {
			rp = new DesignJWorkSheet((WorkSheet) report);
			str = "WorkSheet";
		} else if (report instanceof WorkBook) {
			rp = new DesignJWorkBook((WorkBook) report);
			str = "WorkBook";
		} else {
			return;
		}
			
		ReportPane reportPane = rp;

		// Editors are registered on the grid by value class, for cell editing and for floating
		// elements. Chart, Formula and Image have both kinds, while the others have only cell
		// editors.
		Grid grid = reportPane.getGrid();
		grid.setDefaultCellEditor(DSColumn.class, new LinearDSColumnCellEditor());
		grid.setDefaultCellEditor(ExpandSerial.class, new ExpandNumberCellEditor());
		grid.setDefaultCellEditor(Formula.class, new FormulaCellEditor());
		grid.setDefaultCellEditor(Chart.class, new ChartCellEditor());
		grid.setDefaultCellEditor(Image.class, new ImageCellEditor());
		grid.setDefaultCellEditor(BiasTextPainter.class, new BiasTextPainterCellEditor());
		grid.setDefaultFloatEditor(Formula.class, new FormulaFloatEditor());
		grid.setDefaultFloatEditor(Chart.class, new ChartFloatEditor());
		grid.setDefaultFloatEditor(Image.class, new ImageFloatEditor());
		// The drop target is built for this pane and not stored anywhere in this class.
		new ReportPaneDropTarget(reportPane);

		// Cell selection, edit selection, floating element selection and data changes each call
		// updateActionEnable, which queues an ActionEnabledRunnable so the full action check runs
		// later on the event thread.
		reportPane.addPropertyChangeListener("cellSelection", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				DesignerFrame.this.updateActionEnable();
			}
		});

		reportPane.addPropertyChangeListener("editCellSelection", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent e) {
				DesignerFrame.this.updateActionEnable();
			}
		});

		reportPane.addPropertyChangeListener("selectedFloatElement", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				DesignerFrame.this.updateActionEnable();
			}
		});

		reportPane.addReportDataChangeListener(new ReportDataChangeListener() {
			@Override
			public void reportDataChanged(ReportDataChangeEvent e) {
				DesignerFrame.this.updateActionEnable();
			}

		});
		// Subclasses may override createReportInternalFrame to supply their own frame type.
		JReportInternalFrame reportInternalFrame = this.createReportInternalFrame(rp);

		// The type label is used as the initial title, and saveReport replaces it with the saved
		// path.
		reportInternalFrame.setReportType(str);
		reportInternalFrame.setReportPath(reportPath);
		reportInternalFrame.setTitle(str);
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		// The main window title shows the product name plus the new frame's title.
		this.setTitle(designerConfigManager.getProductName() + " - " + reportInternalFrame.getTitle());

		reportInternalFrame.addInternalFrameListener(new InternalFrameAdapter() {
			/**
			 * When JReportInternalFrame is opened, and fill in the all action group box of icon;
			 * @param e the event.
			 */
			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				// On first open, actions are re-checked and then the data source tree is refreshed
				// for the selected report.
				DesignerFrame.this.checkActionEnabled();
				DesignerFrame.this.checkInternalFrameChanged();
			}

			/**
			 * If the report is editing, save or no save.
			 * 
			 * @param e the event.
			 */
			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				// closeReport asks to save unsaved changes and disposes the frame unless the user
				// cancels.
				DesignerFrame.this.closeReport();
			}

			/**
			 * When JReportInternalFrame is closed.
			 * 
			 * @param e the event.
			 */
			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				JDesktopPane desktopPane = DesignerFrame.this.getDesktopPane();
				// Moves selection to another remaining frame through MDIUtils before the checks
				// below read the selected frame.
				MDIUtils.firstWindow(desktopPane);
				JInternalFrame internalFrame = desktopPane.getSelectedFrame();
				// When no report frame is left selected, the window title falls back to the plain
				// product name.
				if (internalFrame == null || !(internalFrame instanceof JReportInternalFrame)) {
					DesignerFrame.this.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName());
				}
				DesignerFrame.this.checkActionEnabled();
				DesignerFrame.this.checkInternalFrameChanged();
			}

			/**
			 * When JReportInternalFrame is activated, and fill in the opening report path to the main window,
			 * and enable all actions.
			 * 
			 * @param e the event.
			 */
			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				// Only the active frame can be maximized or closed, and deactivation turns both
				// off again.
				final JReportInternalFrame reportInternalFrame = (JReportInternalFrame) e.getSource();
				reportInternalFrame.setMaximizable(true);
				reportInternalFrame.setClosable(true);
				DesignerFrame.this.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName()
						+ " - " + reportInternalFrame.getTitle());
				DesignerFrame.this.checkActionEnabled();
				DesignerFrame.this.checkInternalFrameChanged();
				final ReportPane reportPane = reportInternalFrame.getReportPane();

				// Focus is requested later on the event thread, after the activation event has
				// been handled.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
                    public void run() {
						reportPane.requestFocus();
					}
				});
			}

			/**
			 * Deactivated is the all actions to be unable.
			 * 
			 * @param e the event.
			 */
			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) {
				JReportInternalFrame reportInternalFrame = (JReportInternalFrame) e.getSource();
				reportInternalFrame.setMaximizable(false);
				reportInternalFrame.setClosable(false);
			}
		});
		
		// The subclass hook runs before the frame is sized and added to the desktop.
		this.reportOpened(report, reportPath, reportInternalFrame);

		// Initial bounds before maximizing, which also leaves sensible restore bounds.
		reportInternalFrame.setBounds(10, 10, 700, 500);
		JDesktopPane desktopPane = this.getDesktopPane();
		desktopPane.setVisible(true);
		desktopPane.add(reportInternalFrame);
		// The frame is activated through the desktop manager right after being added, before it is
		// made visible and selected.
		desktopPane.getDesktopManager().activateFrame(reportInternalFrame);
		// A vetoed visibility, selection or maximize is ignored, and the frame stays on the
		// desktop.
		try {
			reportInternalFrame.setVisible(true);
			reportInternalFrame.setSelected(true);
			reportInternalFrame.setMaximum(true);
		} catch (PropertyVetoException e) {
			// Ignore this exception.
		}

		// Focus goes to the new report pane once the current event work has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				reportPane.requestFocus();

			}
		});

		FRDockingDesktopContentManagerUI dockingDesktopContentManagerUI = this.viewWindowManager
				.getContentManager().getContentManagerUI();
		// Re-installs the content manager UI on the view window manager after every new frame is
		// added.
		dockingDesktopContentManagerUI.install(viewWindowManager);
	}

	/**
	 * Subclass hook that does nothing by default. It receives the report, its path and the newly
	 * built frame.
	 */
	protected void reportOpened(Report report, String reportPath, JReportInternalFrame reportFrame) {}
	
	/**
	 * Subclass hook for the frame type. The default wraps the pane in a plain
	 * JReportInternalFrame.
	 */
	protected JReportInternalFrame createReportInternalFrame(ReportPane rp){
		return new JReportInternalFrame(rp);
	}

	/**
	 * Save report.
	 * 
	 * @return true if the report was saved successfully.
	 */
	public boolean saveReport() {
		// Saves to the frame's current path, and asks for a file only when that path is missing or
		// does not exist.
		return this.saveReport(false);
	}

	/**
	 * Save an alias to a report.
	 * 
	 * @return true if the report was saved successfully.
	 */
	public boolean saveAsReport() {
		// Always asks for a target file, even when the report already has one.
		return this.saveReport(true);
	}

	/**
	 * save report.
	 * 
	 * @param saveAs
	 *            is to save as report.
	 * 
	 * @return true if report was saved successfully.
	 * 
	 */
	private boolean saveReport(boolean saveAs) {
		// Works on the frame DesignerHelper returns for this window, and with none there is
		// nothing to save.
		JReportInternalFrame reportInternalFrame = DesignerHelper.getReportFrame(this);
		if (reportInternalFrame == null) {
			return false;
		}
		ReportPane reportPane = reportInternalFrame.getReportPane();
		String reportPath = reportInternalFrame.getReportPath();
		// Asks for a file on save-as, or when the stored path is null or names no existing file. A
		// new report's path is its generated name, such as WorkSheet1, which is tested as a
		// relative file.
		if (saveAs || reportPath == null || !new File(reportPath).exists()) {
			ChooseFileFilter filter = new ChooseFileFilter(new String[] { "cpt" }, Inter.getLocText("Utils-FineReport_Template_File"));
			JFileChooser fileChooser = DesignerContext.getSaveFileChooser(filter);
			int i = fileChooser.showSaveDialog(this);
			// Cancelling the chooser returns false and leaves the frame's path and dirty flag
			// unchanged.
			if (i != JFileChooser.APPROVE_OPTION) {
				return false;
			}
			File file = fileChooser.getSelectedFile();
			// An index of 0 or less covers names with no dot and names that start with one. For
			// example, sales becomes sales.cpt and .cpt becomes .cpt.cpt, while sales.xml is kept.
			if (file.getName().indexOf(".") <= 0) {
				file = new File(file.getAbsolutePath() + ".cpt");
			}

			if (file.exists()) {
				// Overwriting an existing file needs an explicit Yes, and any other answer aborts
				// the save with false.
				int j = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file")
						+ " ?", DesignerConfigManager.getDesignerConfigManager().getProductName(),
						JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (j != JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				// Parent folders and an empty file are created first. A failure to create the file
				// is only logged, and the stream opened below then meets the same problem inside
				// the try.
				Utils.mkdirs(file.getParentFile());
				try {
					file.createNewFile();
				} catch (IOException e) {
					FRCoreContext.log(e);
				}
			}
			// getPath keeps the chooser's form of the path, and this becomes the frame's new
			// report path.
			reportPath = file.getPath();
		}

		if (reportPath == null) {
			return false;
		}
		// 下面的代码保存模板到文件(*.cpt).
		try {
			// The exporter comes from createTemplateExporter, so subclasses can change the output
			// format.
			TemplateExporter exporter = this.createTemplateExporter(new FileOutputStream(reportPath));
			// A workbook pane exports its whole WorkBook, and any other pane exports its single
			// report.
			if (reportPane instanceof JWorkBook) {
				exporter.exportReport(((JWorkBook) reportPane).getWorkBook());
			} else {
				exporter.exportReport(reportPane.getReport());
			}

			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			// The saved path is added to the environment's recent file list.
			designerEnvManager.addResentOpenedFilePath(reportPath);

			reportInternalFrame.setReportPath(reportPath);
			reportInternalFrame.setTitle(reportPath);
			// Clearing the dirty flag means closeReport will not ask again for this frame.
			reportInternalFrame.setDataChanged(false);

			// title
			this.setTitle(DesignerConfigManager.getDesignerConfigManager().getProductName()
							+ " - " + reportPath);
		} catch (Exception e) {
			// Any failure while exporting or updating is logged and shown in an error dialog, and
			// false is returned, so callers such as closeReport keep the frame open.
			FRCoreContext.log(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Create template exporter.
	 * 
	 * @param out the output stream.
	 * 
	 * @return the template exporter.
	 */
	protected TemplateExporter createTemplateExporter(OutputStream out) {
		// Subclass hook for the exporter. saveReport passes a new FileOutputStream on the target
		// path.
		return new TemplateExporter(out);
	}

	/**
	 * close report.
	 * 
	 * @return the closing status.
	 */
	public int closeReport() {
		// With no report frame this returns OK_OPTION; CANCEL_OPTION is returned when the user
		// cancels the save prompt or the chosen save does not complete.
		JReportInternalFrame reportInternalFrame = DesignerHelper.getReportFrame(this);
		if (reportInternalFrame == null) {
			return JOptionPane.OK_OPTION;
		}
		if (reportInternalFrame.isDataChanged()) {
			DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
			int i = JOptionPane.showConfirmDialog(this, Inter.getLocText("Utils-Would_you_like_to_save_the_report")
					+ " \"" + reportInternalFrame.getReportPath() + "\" ?", designerConfigManager
					.getProductName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			// YES_OPTION and OK_OPTION share the same value, so "Yes" saves first and then
			// disposes the frame only if the save succeeds.
			if (i == JOptionPane.OK_OPTION) {
				if (!this.saveReport()) {
					return JOptionPane.CANCEL_OPTION;
				}
				reportInternalFrame.setVisible(false);
				reportInternalFrame.dispose();
			} else if (i == JOptionPane.NO_OPTION) {
				reportInternalFrame.setVisible(false);
				reportInternalFrame.dispose();
			} else if (i == JOptionPane.CANCEL_OPTION) {
				return JOptionPane.CANCEL_OPTION;
			}
		} else {
			// A report without unsaved changes is hidden and disposed without asking the user.
			reportInternalFrame.setVisible(false);
			reportInternalFrame.dispose();
		}
		return JOptionPane.OK_OPTION;

	}

	/**
	 * Get the view window manager.
	 * 
	 * @return the view window manager.
	 */
	public FRDockingViewWindowManager getViewWindowManager() {
		return viewWindowManager;
	}

}
