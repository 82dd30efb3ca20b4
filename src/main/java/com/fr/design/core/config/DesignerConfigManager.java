/*
 * Holds the report designer's configuration: product and company strings, a splash image, a
 * parameter list, an ordered list of menu definitions, an ordered list of toolbar definitions, and
 * three maps of grid popup menu definitions keyed by class. A single shared instance is created on
 * first request and filled from an XML file under the designer home's bin directory. If opening or
 * reading that file throws, the exception is logged and built-in menus, File through Help, and two
 * toolbars are appended instead. Either way, the UpdateAction items placed directly on each
 * toolbar are then registered with the ActionManager. readXML fills the fields from a
 * DesignerConfig element, writeXML emits that element again, and saveXMLFile writes it to the same
 * path the loader reads.
 */
package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;
import com.fr.design.DesignConstants;
import com.fr.design.actions.ActionManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.edit.RedoAction;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.file.DesignReportAction;
import com.fr.design.actions.file.ExcelImporterAction;
import com.fr.design.actions.file.ExitDesignerAction;
import com.fr.design.actions.file.MergeDataSourcecFilesAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.OpenRemoteReportAction;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.file.PagePreviewAction;
import com.fr.design.actions.file.PageSetupAction;
import com.fr.design.actions.file.PrintReportAction;
import com.fr.design.actions.file.RQImporterAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.export.CSVExportAction;
import com.fr.design.actions.file.export.EmbeddedExportExportAction;
import com.fr.design.actions.file.export.ExcelExportAction;
import com.fr.design.actions.file.export.PDFExportAction;
import com.fr.design.actions.file.export.SVGExportAction;
import com.fr.design.actions.file.export.TextExportAction;
import com.fr.design.actions.file.export.WordExportAction;
import com.fr.design.actions.file.newReport.GroupReportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.CellWriteAttrAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.FatherCellSetupAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MapAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.addrow.AddColumnAfterAction;
import com.fr.design.actions.format.addrow.AddColumnBeforeAction;
import com.fr.design.actions.format.addrow.AddRowAfterAction;
import com.fr.design.actions.format.addrow.AddRowBeforeAction;
import com.fr.design.actions.format.style.AlignmentCenterAction;
import com.fr.design.actions.format.style.AlignmentLeftAction;
import com.fr.design.actions.format.style.AlignmentRightAction;
import com.fr.design.actions.format.style.ReportFontBoldAction;
import com.fr.design.actions.format.style.ReportFontForegroundAction;
import com.fr.design.actions.format.style.ReportFontItalicAction;
import com.fr.design.actions.format.style.ReportFontNameAction;
import com.fr.design.actions.format.style.ReportFontSizeAction;
import com.fr.design.actions.format.style.ReportFontUnderlineAction;
import com.fr.design.actions.format.style.StyleBackgroundAction;
import com.fr.design.actions.help.AboutAction;
import com.fr.design.actions.help.ContentAction;
import com.fr.design.actions.help.WelcomeAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.actions.insert.flot.FormulaFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.IsoscelesTriangleShapeFloatAction;
import com.fr.design.actions.insert.flot.LineShapeFloatAction;
import com.fr.design.actions.insert.flot.NoneShapeFloatAction;
import com.fr.design.actions.insert.flot.OvalShapeFloatAction;
import com.fr.design.actions.insert.flot.RectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.RoundedRectangleShapeFloatAction;
import com.fr.design.actions.insert.flot.TextBoxFloatAction;
import com.fr.design.actions.report.GroupReportAttrAction;
import com.fr.design.actions.report.PaginateScriptAction;
import com.fr.design.actions.report.PrivateDataSourceAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.report.ReportColumnsAction;
import com.fr.design.actions.report.ReportExportAttrAction;
import com.fr.design.actions.report.ReportFooterAction;
import com.fr.design.actions.report.ReportGUIAttrAction;
import com.fr.design.actions.report.ReportHeaderAction;
import com.fr.design.actions.report.ReportParameterAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.design.actions.report.ReportWebAttrAction;
import com.fr.design.actions.report.ReportWriteAttrAction;
import com.fr.design.actions.server.EditPrinterGroupAction;
import com.fr.design.actions.server.FunctionManagerAction;
import com.fr.design.actions.server.GlobeParameterAction;
import com.fr.design.actions.server.MapManagerAction;
import com.fr.design.actions.server.PublicDatasourceManagerAction;
import com.fr.design.actions.server.ScheduledReportAction;
import com.fr.design.actions.server.ServerConfigManagerAction;
import com.fr.design.actions.server.WebInfDirectoryAction;
import com.fr.design.actions.window.CascadeAction;
import com.fr.design.actions.window.FrozenWindowAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.actions.window.PreviousWindowAction;
import com.fr.design.actions.window.TitleHorizontalAction;
import com.fr.design.actions.window.TitleVerticalAction;
import com.fr.design.actions.window.UnFrozenWindowAction;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.design.core.config.menu.OpenResentReportMenuDef;
import com.fr.design.core.config.menu.WindowMenuDef;
import com.fr.util.Utils;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents the Manager of Report Designer's Configuration.
 *
 */
public class DesignerConfigManager extends XMLFileManager {
	
    /**
     * The shared instance returned by getDesignerConfigManager; it stays null until the first
     * call, which creates and loads it.
     */
    private static DesignerConfigManager designerConfigManager = null;
    
    /**
     * The four strings below are written as attributes of the root element and read back from
     * them; each keeps its constructor default when the attribute is absent.
     */
    private String productName;
    private String companyName;
    /**
     * Written as an Image child inside a SplashImage element; null writes an empty SplashImage
     * element.
     */
    private Image splashImage;
    private String websiteURL;
    private String supportEmail;

    /**
     * Starts empty and is replaced wholesale by setParameterList; readXML and writeXML neither
     * read nor write it, so it does not survive a save and reload.
     */
    private List parameterList;
    // menudef
    private List menuDefList;
    // toolbardef
    private List toolbarDefList;
    /**
     * Popup menu definitions keyed by a Class object; this map and the two below live only in
     * memory because writeXML does not emit them.
     */
    private Map gridPopupMenuMap;
    // popmenudef
    private Map gridRowPopupMenuMap;
    // popmenudef
    private Map gridColumnPopupMenuMap;

    /**
     * Default Constructor
     */
    public DesignerConfigManager() {
        // The superclass constructor runs first, before any field here is given its default.
        super();

        // Defaults that stay in effect when the config file omits the matching attribute or cannot
        // be read at all.
        productName = "TemplateDesigner";
        companyName = "";
        splashImage = null;
        websiteURL = "";
        supportEmail = "";

        // All collections start empty, so the add and put methods work before any XML is read and
        // readXML can append to them.
        parameterList = new ArrayList();
        menuDefList = new ArrayList();
        toolbarDefList = new ArrayList();
        gridPopupMenuMap = new HashMap();
        gridRowPopupMenuMap = new HashMap();
        gridColumnPopupMenuMap = new HashMap();
    }

    /**
     * Returns the DesignerConfig manager.
     * @return the DesignerConfig manager.
     */
    public static DesignerConfigManager getDesignerConfigManager() {
        // Creation and loading happen only on the first call; later calls return the same object
        // without rereading the file or registering the toolbar actions again.
        if (designerConfigManager == null) {
            designerConfigManager = new DesignerConfigManager();
            try {
                // A missing file raises FileNotFoundException here, which sends control to the
                // catch block and so to the built-in defaults.
                FileInputStream in = new FileInputStream(designerConfigManager.getDesignerConfigFile());
                // A file that loads without an exception is used as it stands, even if it supplies
                // no menus or toolbars; the defaults below are built only when an exception
                // reaches the catch.
                designerConfigManager.readInputStreamXML(in);
                in.close();
            } catch (Exception e) {
       
            	// The failure is logged at INFO before the defaults are built; anything a partial
            	// read had already added stays in the lists, and the defaults are appended after
            	// it.
            	FRContext.getFRContext().getLogger().log(Level.INFO,e.getMessage(),e);

                // menuDef holds the current top-level menu and menuDef2 is reused for each of its
                // submenus; every block below creates new objects and adds them in display order.
                MenuDef menuDef;
                MenuDef menuDef2;
                // File
                {
                    // The second argument is the menu's mnemonic character; the menu is added to
                    // the manager before its items are filled in.
                    menuDef = new MenuDef(Inter.getLocText("M-File"), 'F');
                    designerConfigManager.addMenuDef(menuDef);

                    // The New Report submenu has its own mnemonic and icon and offers the workbook
                    // and group report actions.
                    menuDef2 = new MenuDef(Inter.getLocText("M-New_Report"), 'N');
                    menuDef2.setIconPath("/com/fr/design/images/m_file/new.png");
                    menuDef2.addItem(new WorkBookAction());
                    menuDef2.addItem(new GroupReportAction());
                    menuDef.addItem(menuDef2);
                    menuDef.addItem(new OpenReportAction());
                    menuDef.addItem(new OpenRemoteReportAction());
                    menuDef.addItem(new OpenResentReportMenuDef());
                    menuDef.addItem(new SaveReportAction());

                    // Import
                    menuDef2 = new MenuDef(Inter.getLocText("Import") + "...");
                    // The submenu is attached to File first and filled afterwards; the order of
                    // items inside it comes from the addItem calls that follow.
                    menuDef.addItem(menuDef2);
                    menuDef2.setIconPath("/com/fr/design/images/m_file/import.png");
                    menuDef2.addItem(new ExcelImporterAction());
                    menuDef2.addItem(new RQImporterAction());

                    // Export
                    menuDef2 = new MenuDef(Inter.getLocText("Export") + "...");
                    menuDef.addItem(menuDef2);
                    menuDef2.setIconPath("/com/fr/design/images/m_file/export.png");
                    menuDef2.addItem(new PDFExportAction());
                    menuDef2.addItem(new ExcelExportAction());
                    menuDef2.addItem(new WordExportAction());
                    menuDef2.addItem(new SVGExportAction());
                    menuDef2.addItem(new CSVExportAction());
                    menuDef2.addItem(new TextExportAction());
                    // One shared SeparatorDef.DEFAULT instance marks every separator in all menus
                    // and toolbars.
                    menuDef2.addItem(SeparatorDef.DEFAULT);
                    menuDef2.addItem(new EmbeddedExportExportAction());

                    menuDef.addItem(SeparatorDef.DEFAULT);

                    menuDef.addItem(new PageSetupAction());
                    menuDef.addItem(new PrintReportAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new DesignReportAction());
                    menuDef.addItem(new PagePreviewAction());

                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new ExitDesignerAction());
                }

                // Edit
                {
                    // The Edit menu groups undo/redo, clipboard actions, delete and a Clear
                    // submenu, then merge actions and an Order submenu for float elements.
                    menuDef = new MenuDef(Inter.getLocText("M-Edit"), 'E');
                    designerConfigManager.addMenuDef(menuDef);
                    menuDef.addItem(new UndoAction());
                    menuDef.addItem(new RedoAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new CutAction());
                    menuDef.addItem(new CopyAction());
                    menuDef.addItem(new PasteAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new DeleteAction());
                    // Clear
                    menuDef2 = new MenuDef(Inter.getLocText("M_Edit-Clear"), 'a');
                    menuDef.addItem(menuDef2);
                    // The Clear and Order submenus use the same blank icon path.
                    menuDef2.setIconPath("/com/fr/cell/images/blank.gif");
                    menuDef2.addItem(new ClearAllAction());
                    menuDef2.addItem(new ClearFormatsAction());
                    menuDef2.addItem(new ClearContentsAction());
                    // Merge Cells
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new MergeCellAction());
                    menuDef.addItem(new UnmergeCellAction());
                    // Order
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef2 = new MenuDef(Inter.getLocText("M_Edit-Order"), 'O');
                    menuDef.addItem(menuDef2);
                    menuDef2.setIconPath("/com/fr/cell/images/blank.gif");
                    menuDef2.addItem(new BringFloatElementToFrontAction());
                    menuDef2.addItem(new SendFloatElementToBackAction());
                    menuDef2.addItem(new BringFloatElementForwardAction());
                    menuDef2.addItem(new SendFloatElementBackwardAction());
                }

                // Insert
                {
                    // The Insert menu holds two submenus, one for cell content and one for float
                    // elements, followed by row, column and hyperlink actions.
                    menuDef = new MenuDef(Inter.getLocText("M-Insert"), 'I');
                    designerConfigManager.addMenuDef(menuDef);
                    //Insert Cell
                    menuDef2 = new MenuDef();
                    {
                        // This MenuDef was made with the no-argument constructor, so its name is
                        // set afterwards with setName; the " ->" suffix is part of the displayed
                        // name.
                        menuDef.addItem(menuDef2);
                        menuDef2.setName(Inter.getLocText("M_Insert-Cell") + " ->");
                        menuDef2.setIconPath("/com/fr/design/images/m_insert/cell.png");
                        menuDef2.addItem(new LinearDSColumnCellAction());
                        menuDef2.addItem(new ExpandNumberCellAction());
                        menuDef2.addItem(SeparatorDef.DEFAULT);
                        menuDef2.addItem(new GeneralCellAction());
                        menuDef2.addItem(new FormulaCellAction());
                        menuDef2.addItem(new ChartCellAction());
                        menuDef2.addItem(new ImageCellAction());
                        menuDef2.addItem(new BiasCellAction());
                    }

                    //Insert Float Element
                    menuDef2 = new MenuDef();
                    {
                        // The float submenu offers text box, formula, chart and image only; the
                        // shape actions appear only in the toolbar popup built further down.
                        menuDef.addItem(menuDef2);
                        menuDef2.setName(Inter.getLocText("M_Insert-Float") + " ->");
                        menuDef2.setIconPath("/com/fr/design/images/m_insert/float.png");
                        menuDef2.addItem(new TextBoxFloatAction());
                        menuDef2.addItem(new FormulaFloatAction());
                        menuDef2.addItem(new ChartFloatAction());
                        menuDef2.addItem(new ImageFloatAction());
                    }

                    menuDef.addItem(SeparatorDef.DEFAULT);
                    // Rows
                    menuDef.addItem(new RowsAction());
                    // Columns
                    menuDef.addItem(new ColumnsAction());

                    menuDef.addItem(SeparatorDef.DEFAULT);
                    // Hyperlink
                    menuDef.addItem(new HyperlinkAction());
                }

                // Format
                {
                    // Format uses 'O' as its mnemonic, the same character given to the Order
                    // submenu inside Edit.
                    menuDef = new MenuDef(Inter.getLocText("M-Format"), 'O');
                    designerConfigManager.addMenuDef(menuDef);

                    menuDef.addItem(new StyleAction());
                    menuDef.addItem(new BorderAction());
                    menuDef.addItem(new FatherCellSetupAction());
                    // Cell Write Attribute
                    menuDef.addItem(new CellWriteAttrAction());
                    menuDef.addItem(new CellAttributeAction());
                    menuDef.addItem(new HighlightAction());
                    menuDef.addItem(new MapAction());
                    menuDef.addItem(new BarcodeAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    // GroupAddRowMenuDef is placed as a single item between two separators, so it
                    // appears as its own entry in Format.
                    menuDef.addItem(new GroupAddRowMenuDef());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    // Add Row Before
                    menuDef.addItem(new AddRowBeforeAction());
                    // After
                    menuDef.addItem(new AddRowAfterAction());
                    // Add - Column
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    // Before
                    menuDef.addItem(new AddColumnBeforeAction());
                    // After
                    menuDef.addItem(new AddColumnAfterAction());
                    // Format ends with a trailing separator after the column actions.
                    menuDef.addItem(SeparatorDef.DEFAULT);

                }

                // Report
                {
                    // The Report menu groups data source, parameter, web/export/GUI/write
                    // attribute, header/footer/background and layout actions, separated in that
                    // order.
                    menuDef = new MenuDef(Inter.getLocText("M-Report"), 'R');
                    designerConfigManager.addMenuDef(menuDef);

                    menuDef.addItem(new ReportTableDataAction());
                    menuDef.addItem(new PrivateDataSourceAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new ReportParameterAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new ReportWebAttrAction());
                    menuDef.addItem(new ReportExportAttrAction());
                    menuDef.addItem(new ReportGUIAttrAction());
                    menuDef.addItem(new ReportWriteAttrAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new ReportHeaderAction());
                    menuDef.addItem(new ReportFooterAction());
                    menuDef.addItem(new ReportBackgroundAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new GroupReportAttrAction());
                    menuDef.addItem(new ReportColumnsAction());
                    menuDef.addItem(new PaginateScriptAction());
                }

                // Server
                {
                    // The Server menu collects directory, data source, map, server config,
                    // function, printer group, global parameter and scheduled report actions, with
                    // the data source file merge action last.
                    menuDef = new MenuDef(Inter.getLocText("M-Server"), 'S');
                    designerConfigManager.addMenuDef(menuDef);

                    menuDef.addItem(new WebInfDirectoryAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new PublicDatasourceManagerAction());
                    menuDef.addItem(new MapManagerAction());
                    menuDef.addItem(new ServerConfigManagerAction());
                    menuDef.addItem(new FunctionManagerAction());
                    // 打印机组编辑
                    menuDef.addItem(new EditPrinterGroupAction());
                    // 全局参数管理
                    menuDef.addItem(new GlobeParameterAction());
                    menuDef.addItem(new ScheduledReportAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new MergeDataSourcecFilesAction());
                }

				// Window
                {
                    // The Window menu is built with WindowMenuDef rather than a plain MenuDef; its
                    // fixed items are the cascade, tiling, next/previous and freeze/unfreeze
                    // actions.
                    menuDef = new WindowMenuDef(Inter.getLocText("M-Window"), 'N');
                    designerConfigManager.addMenuDef(menuDef);

                    menuDef.addItem(new CascadeAction());
                    menuDef.addItem(new TitleHorizontalAction());
                    menuDef.addItem(new TitleVerticalAction());
                    menuDef.addItem(new NextWindowAction());
                    menuDef.addItem(new PreviousWindowAction());
                    menuDef.addItem(new FrozenWindowAction());
                    menuDef.addItem(new UnFrozenWindowAction());
                }
                
                // Help
                {
                    // Help holds three actions separated by separators.
                    menuDef = new MenuDef(Inter.getLocText("M-Help"), 'H');
                    designerConfigManager.addMenuDef(menuDef);

                    menuDef.addItem(new ContentAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new WelcomeAction());
                    menuDef.addItem(SeparatorDef.DEFAULT);
                    menuDef.addItem(new AboutAction());
                }
              
                // MainTool
                {
                    // The main toolbar is added straight to the field instead of through
                    // addTooolBarDef; it becomes index 0 of the toolbar list.
                    ToolBarDef toolBarDef = new ToolBarDef();
                    designerConfigManager.toolbarDefList.add(toolBarDef);
                    toolBarDef.addItem(new NewReportAction());
                    toolBarDef.addItem(new OpenReportAction());
                    toolBarDef.addItem(new SaveReportAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new PageSetupAction());
                    toolBarDef.addItem(new GroupReportAttrAction());
                    toolBarDef.addItem(new ReportColumnsAction());
                    toolBarDef.addItem(new PrintReportAction());
                    toolBarDef.addItem(new DesignReportAction());
                    toolBarDef.addItem(new PagePreviewAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new UndoAction());
                    toolBarDef.addItem(new RedoAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new CutAction());
                    toolBarDef.addItem(new CopyAction());
                    toolBarDef.addItem(new PasteAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    // Insert Cell
                    {
                        // A nameless MenuDef carrying only an icon is placed on the toolbar as a
                        // popup; it repeats the cell items of the Insert menu with a different
                        // icon path.
                        menuDef2 = new MenuDef();
                        toolBarDef.addItem(menuDef2);
                        menuDef2.setIconPath("/com/fr/design/images/m_insert/cellPop.png");
                        menuDef2.addItem(new LinearDSColumnCellAction());
                        menuDef2.addItem(new ExpandNumberCellAction());
                        menuDef2.addItem(SeparatorDef.DEFAULT);
                        menuDef2.addItem(new GeneralCellAction());
                        menuDef2.addItem(new FormulaCellAction());
                        menuDef2.addItem(new ChartCellAction());
                        menuDef2.addItem(new ImageCellAction());
                        menuDef2.addItem(new BiasCellAction());
                    }

                    // Insert Float Element
                    {
                        menuDef2 = new MenuDef();
                        toolBarDef.addItem(menuDef2);
                        menuDef2.setIconPath("/com/fr/design/images/m_insert/floatPop.png");
                        // Only this toolbar popup offers NoneShapeFloatAction and the five shape
                        // actions beneath the second separator.
                        menuDef2.addItem(new NoneShapeFloatAction());
                        menuDef2.addItem(SeparatorDef.DEFAULT);
                        menuDef2.addItem(new TextBoxFloatAction());
                        menuDef2.addItem(new FormulaFloatAction());
                        menuDef2.addItem(new ChartFloatAction());
                        menuDef2.addItem(new ImageFloatAction());

                        menuDef2.addItem(SeparatorDef.DEFAULT);
                        menuDef2.addItem(new LineShapeFloatAction());
                        menuDef2.addItem(new OvalShapeFloatAction());
                        menuDef2.addItem(new RectangleShapeFloatAction());
                        menuDef2.addItem(new RoundedRectangleShapeFloatAction());
                        menuDef2.addItem(new IsoscelesTriangleShapeFloatAction());
                    }

                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new ReportTableDataAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new EditCellAction());
                    toolBarDef.addItem(new StyleAction());
                    toolBarDef.addItem(new BorderAction());
                    toolBarDef.addItem(new CellAttributeAction());
                    toolBarDef.addItem(new HighlightAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new ContentAction());
                }

                // CellTool
                {
                	// The cell formatting toolbar is added second, so it is index 1 of the toolbar
                	// list.
                	ToolBarDef toolBarDef = new ToolBarDef();
                    designerConfigManager.toolbarDefList.add(toolBarDef);
                    toolBarDef.addItem(new ReportFontNameAction());
                    toolBarDef.addItem(new ReportFontSizeAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new ReportFontBoldAction());
                    toolBarDef.addItem(new ReportFontItalicAction());
                    toolBarDef.addItem(new ReportFontUnderlineAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new AlignmentLeftAction());
                    toolBarDef.addItem(new AlignmentCenterAction());
                    toolBarDef.addItem(new AlignmentRightAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new MergeCellAction());
                    toolBarDef.addItem(new UnmergeCellAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new StyleBackgroundAction());
                    toolBarDef.addItem(new ReportFontForegroundAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new HyperlinkAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new ReportHeaderAction());
                    toolBarDef.addItem(new ReportFooterAction());
                    toolBarDef.addItem(new ReportBackgroundAction());
                    toolBarDef.addItem(SeparatorDef.DEFAULT);
                    toolBarDef.addItem(new PDFExportAction());
                    toolBarDef.addItem(new ExcelExportAction());
                }
            }
            
            // 给Actions注册处理Enable/Disable逻辑
            ActionManager actionManager = ActionManager.getActionManager();
            // Runs after either the file load or the defaults, so toolbars from both sources are
            // registered the same way.
            List toolBarDefs = designerConfigManager.toolbarDefList;
            // Only the direct items of each toolbar are checked; actions inside a toolbar popup
            // MenuDef are not reached by this loop, and menu bar items are not registered here.
            for (int i = 0; i < toolBarDefs.size(); ++i) {
                ToolBarDef toolBarDef = (ToolBarDef) toolBarDefs.get(i);
                int count = toolBarDef.getItemCount();
                for (int j = 0; j < count; ++j) {
                    Object obj = toolBarDef.getItem(j);
                    // Separators and any other non-UpdateAction items are passed over.
                    if (obj instanceof UpdateAction) {
                        UpdateAction action = (UpdateAction) obj;
                        actionManager.registerAction(action);
                    }
                }
            }

        }
        // Returns the same instance on every call once it has been built.
        return designerConfigManager;
    }

    /**
     * The path is HOME, then bin, then the file name exactly as spelled here; the loader and
     * saveXMLFile both call this, so changing it moves both reading and writing.
     */
    private File getDesignerConfigFile() {
        return new File(DesignConstants.HOME + File.separator + "bin" + File.separator + "DesginerConfig.xml");
    }

    /**
     * Writes the current state over the config file, including any defaults built after a failed
     * load, so the next start reads that file instead of rebuilding the defaults.
     */
    public void saveXMLFile() {
        File file = getDesignerConfigFile();
        // The bin directory is created first when it is missing; otherwise opening the output
        // stream would fail.
        if (!file.getParentFile().exists()) {
            Utils.mkdirs(file.getParentFile());
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            writeOutputStreamXML(fos);
            fos.close();
        } catch (IOException ie) {
        	// Write failures are logged at SEVERE with the file path and not rethrown, so callers
        	// get no signal that saving failed.
        	FRContext.getFRContext().getLogger().log(Level.SEVERE,"Write XML file: " + file,ie);
        }
    }

    //
    // Accessor Methods
    //

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Image getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(Image splashImage) {
        this.splashImage = splashImage;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public List getParameterList() {
        return parameterList;
    }
    
    /**
     * Replaces the list reference rather than copying its items into the existing list.
     */
    public void setParameterList(List lst){
    	this.parameterList = lst;
    }

    /**
     * Appends with no duplicate check; menu order is the order of these calls.
     */
    public void addMenuDef(MenuDef menuDef) {
        menuDefList.add(menuDef);
    }

    public int getMenuDefCount() {
        return menuDefList.size();
    }

    /**
     * The index must lie between zero and getMenuDefCount() minus one, or List.get throws
     * IndexOutOfBoundsException.
     */
    public MenuDef getMenuDef(int index) {
        return (MenuDef) menuDefList.get(index);
    }

    /**
     * readXML only appends, so clearing here first makes a reread replace the menus rather than
     * extend them.
     */
    public void clearMenuDefs() {
        menuDefList.clear();
    }

    /**
     * Appends a toolbar with no duplicate check; the method name is spelled with three o's and
     * callers must use it as written.
     */
    public void addTooolBarDef(ToolBarDef toolBarDef) {
        toolbarDefList.add(toolBarDef);
    }

    public int getToolBarDefCount() {
        return toolbarDefList.size();
    }

    /**
     * Same index range rule as getMenuDef: zero up to getToolBarDefCount() minus one.
     */
    public ToolBarDef getToolBarDef(int index) {
        return (ToolBarDef) toolbarDefList.get(index);
    }

    /**
     * Needed before readXML when the toolbars should be replaced rather than added to.
     */
    public void clearToolBarDefs() {
        toolbarDefList.clear();
    }

    /**
     * Returns null when no definition was put for this exact Class; HashMap lookup on a Class key
     * does not fall back to a superclass.
     */
    public PopupMenuDef getGridPopupMenuDef(Class clazz) {
        return (PopupMenuDef) gridPopupMenuMap.get(clazz);
    }

    /**
     * A second put for the same class replaces the earlier definition.
     */
    public void putGridPopupMenuDef(Class clazz, PopupMenuDef popupMenuDef) {
        gridPopupMenuMap.put(clazz, popupMenuDef);
    }

    /**
     * Same lookup rule as the grid map: an exact class key, null when nothing was put.
     */
    public PopupMenuDef getGridRowPopupMenuDef(Class clazz) {
        return (PopupMenuDef) gridRowPopupMenuMap.get(clazz);
    }

    public void putGridRowPopupMenuDef(Class clazz, PopupMenuDef popupMenuDef) {
        gridRowPopupMenuMap.put(clazz, popupMenuDef);
    }

    /**
     * Same lookup rule again, on the map used for column popups.
     */
    public PopupMenuDef getGridColumnPopupMenuDef(Class clazz) {
        return (PopupMenuDef) gridColumnPopupMenuMap.get(clazz);
    }

    public void putGridColumnPopupMenuDef(Class clazz, PopupMenuDef popupMenuDef) {
        gridColumnPopupMenuMap.put(clazz, popupMenuDef);
    }

    //
    // XMLable Interface Methods
    //

    @Override
    public void readXML(Element element) {
        // A null element leaves every field unchanged.
        if (element == null) {
            return;
        }

        String attrVal = null;
        // Each attribute is applied only when getAttrValue gives a non-null value, so an absent
        // attribute keeps the current value.
        if ((attrVal = BaseUtils.getAttrValue(element, "productName")) != null) {
            setProductName(attrVal);
        }
        if ((attrVal = BaseUtils.getAttrValue(element, "companyName")) != null) {
            setCompanyName(attrVal);
        }
        if ((attrVal = BaseUtils.getAttrValue(element, "websiteURL")) != null) {
            setWebsiteURL(attrVal);
        }
        if ((attrVal = BaseUtils.getAttrValue(element, "supportEmail")) != null) {
            setSupportEmail(attrVal);
        }

        // Walks the direct children only; text, comment and other non-element nodes are skipped.
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String tagName = child.getTagName();
            if (tagName.equals("SplashImage")) {
                // The result may be null when the SplashImage element has no Image child, which
                // clears any splash image set earlier.
                setSplashImage(readSplashImage(child));
            } else if (tagName.equals("MenuDefList")) {
                // The menus are read the way a tool bar reads its items.
                ToolBarDef menus = new ToolBarDef();
                // Reads the whole MenuDefList element as one toolbar so its items come back as a
                // list.
                menus.readXML(child);
                // Each item is cast to MenuDef and appended after any menus already present.
                for (int j = 0; j < menus.getItemCount(); j++) {
                    addMenuDef((MenuDef) menus.getItem(j));
                }
            } else if (tagName.equals("ToolBarDefList")) {
                // Every element child becomes one ToolBarDef whatever its tag name, in document
                // order, appended after existing toolbars.
                NodeList toolBarNodes = child.getChildNodes();
                for (int j = 0; j < toolBarNodes.getLength(); j++) {
                    if (toolBarNodes.item(j) instanceof Element) {
                        ToolBarDef toolBarDef = new ToolBarDef();
                        toolBarDef.readXML((Element) toolBarNodes.item(j));
                        addTooolBarDef(toolBarDef);
                    }
                }
            }
        }
    }

    /**
     * Returns the image from the first Image child, or null when the element is null or has no
     * such child.
     */
    private Image readSplashImage(Element element) {
        if (element == null) {
            return null;
        }

        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element child = (Element) node;
            String tagName = child.getTagName();
            if (tagName.equals("Image")) {
                // Later Image children are ignored once the first one is read.
                return ObjectXML.readImage(child);
            }
        }

        return null;
    }

    @Override
    public void writeXML(PrintWriter writer) {
        // Emits the root element with the four strings as attributes, each passed through
        // xmlAttrEncode so quotes and similar characters stay valid inside the attribute.
        writer.print("<DesignerConfig");
        writer.print(" productName=\"" + BaseXMLUtils.xmlAttrEncode(getProductName()) + "\"");
        writer.print(" companyName=\"" + BaseXMLUtils.xmlAttrEncode(getCompanyName()) + "\"");
        writer.print(" websiteURL=\"" + BaseXMLUtils.xmlAttrEncode(getWebsiteURL()) + "\"");
        writer.print(" supportEmail=\"" + BaseXMLUtils.xmlAttrEncode(getSupportEmail()) + "\"");
        writer.println(">");
        // The SplashImage element is always written, empty when there is no image, which
        // readSplashImage turns back into null.
        writer.println("<SplashImage>");
        if (splashImage != null) {
            ObjectXML.writeImage(writer, splashImage);
        }
        writer.println("</SplashImage>");
        // An empty menu list writes no MenuDefList element at all; on reload nothing is added, and
        // because no exception occurs the defaults are not built either.
        if (menuDefList != null && menuDefList.size() > 0) {
            writer.println("<MenuDefList>");
            for (int i = 0; i < menuDefList.size(); i++) {
                MenuDef menuDef = (MenuDef) menuDefList.get(i);
                menuDef.writeXML(writer);
            }
            writer.println("</MenuDefList>");
        }
        // Toolbars follow the same rule, written in list order so each reloads at the same index.
        if (toolbarDefList != null && toolbarDefList.size() > 0) {
            writer.println("<ToolBarDefList>");
            for (int i = 0; i < toolbarDefList.size(); i++) {
                ToolBarDef toolBarDef = (ToolBarDef) toolbarDefList.get(i);
                toolBarDef.writeXML(writer);
            }
            writer.println("</ToolBarDefList>");
        }
        // The parameter list and the three popup menu maps are not part of the written element.
        writer.println("</DesignerConfig>");
    }
}
