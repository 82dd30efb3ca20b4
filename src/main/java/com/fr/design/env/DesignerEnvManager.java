/*
 * Holds the designer's saved preferences in one lazily created shared instance: window and divider
 * geometry, panel visibility flags, the last open-dialog directory, recently opened files,
 * report-server parameter file paths, JDBC connection settings and extra class paths.
 * getEnvManager builds the instance and loads it from an env XML file under the env home, first
 * creating a minimal file if none exists. readXML fills fields from child elements by tag name and
 * then calls alwaysInit. Callers change state through setters and persist it with saveXMLFile,
 * which writes the same file through writeXML and trims the two path lists as it goes.
 */
package com.fr.design.env;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DesignConstants;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.util.Consts;
import com.fr.util.Utils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 类说明: 设计器的环境配置.
 * 
 */
public class DesignerEnvManager extends XMLFileManager {
    /**
     * Shared instance; stays null until the first call to getEnvManager.
     */
    private static DesignerEnvManager designerEnvManager;

    /**
     * Null until read from XML or set; while it is null, writeXML leaves out the windowBounds
     * attribute.
     */
    private Rectangle windowBounds = null;
    /**
     * Null until set; writeXML leaves out documentDemoWindowBounds while it is null.
     */
    private Rectangle documentDemoWindowBounds = null;

    // 最近使用的"服务器上的参数"的文件路径列表.
    private List reportServerParameterFilePathList = new ArrayList();

    /**
     * Read through getWebinfLocation, which replaces a null or nonexistent path with the default
     * under DesignConstants.HOME.
     */
    private String webinfLocation = null;
    private String openDialogCurrentDirectory = null; // 打开面板的当前路径
    /**
     * Most recent entry first: addResentOpenedFilePath inserts at index 0, and writeXML saves only
     * the first 12 entries.
     */
    private final List resentOpenedFilePathList = new ArrayList(); // 最近打开的文件的路径列表

    private boolean showWelcomeDialogAtStartUp = true;
    // 是否显示私有设置页面
    private boolean showPrivateDataDialogAtCreatingNewLinearReport = true;
    private boolean showPaintToolBar = true;
    /**
     * Default used when the Attributes element has no maxNumberOrPreviewRow attribute.
     */
    private int maxNumberOrPreviewRow = 200; // 预览时最大行数.

    private String databaseDriver = null;
    private String databaseURL = null;
    private String databaseUser = null;
    /**
     * Held decoded in memory; readXML decodes it with ReportXMLUtils.unPasswordString, and
     * writeXML encodes it with passwordString.
     */
    private String databasePassword = null;

    // 依赖环境的扩展包路径列表.
    private List classPathList = new ArrayList();

    /**
     * Default split positions, replaced by readXML when the matching attributes are present on
     * Attributes.
     */
    private int mainDividerLocation = 120;
    private int leftDivderLocation = 250;
    private int rightDivderLocation = 800;
    
    // 是否显示三栏面板
    private boolean showProjectPane = true;
    private boolean showDataPane = true;
    private boolean showElementPane = true;
    
    /**
     * 得到唯一的环境管理器.
     * 
     * @return 环境管理器.
     */
    public static DesignerEnvManager getEnvManager() {
        // Only the first call builds the instance and loads the env file; later calls return the
        // same object without reading the file again.
        if (designerEnvManager == null) {
            designerEnvManager = new DesignerEnvManager();
            designerEnvManager.readXMLFile(designerEnvManager.getDesignerEnvFile());
        }
        return designerEnvManager;
    }

    private File getDesignerEnvFile() {
        // The path is the env home plus the application name followed by Env.xml. This method runs
        // on each load and save, so a file deleted in between is created again.
        File designerEnvFile = new File(Consts.getEnvHome() + File.separator + Consts.APP_NAME + "Env.xml");
        if (!designerEnvFile.exists()) {
            try {
                // A missing file is seeded with an XML declaration and an empty Env root, so a
                // later read finds a well-formed document.
                StringReader r = new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Env></Env>");
                FileWriter fileWriter = new FileWriter(designerEnvFile);
                Utils.copyCharTo(r, fileWriter);
                fileWriter.close();
                r.close();
            } catch (IOException ie) {
                // A failure to create the file is only logged; the File is still returned, so the
                // caller may get a path that does not exist.
                FRCoreContext.log(ie);
            }
        }
        return designerEnvFile;
    }

    public void saveXMLFile() {
        // Resolving the file again recreates it when it is missing, before the inherited
        // writeXMLFile writes to it.
        writeXMLFile(getDesignerEnvFile());
    }

    public Rectangle getWindowBounds() {
        return windowBounds;
    }

    public void setWindowBounds(Rectangle bounds) {
        windowBounds = bounds;
    }

    public Rectangle getDocumentDemoWindowBounds() {
        return documentDemoWindowBounds;
    }

    public void setDocumentDemoWindowBounds(Rectangle bounds) {
        documentDemoWindowBounds = bounds;
    }

    /**
     * 得到MainDividerLocation
     * 
     * @return int
     */
    public int getMainDividerLocation() {
        return mainDividerLocation;
    }

    public int getLeftDivderLocation() {
        return leftDivderLocation;
    }

    public void setLeftDivderLocation(int leftDivderLocation) {
        this.leftDivderLocation = leftDivderLocation;
    }

    public int getRightDivderLocation() {
        return rightDivderLocation;
    }

    public void setRightDivderLocation(int rightDivderLocation) {
        this.rightDivderLocation = rightDivderLocation;
    }

    public void setReportServerParameterFilePathList(List refList) {
        // Stores the given list itself, not a copy, so later changes the caller makes to that list
        // also show up in writeXML.
        reportServerParameterFilePathList = refList;
    }

    public String getWebinfLocation() {
        // This getter has a side effect: a null or missing directory is replaced by
        // HOME/WebReport/WEB-INF and stored. Because writeXML calls this getter, the fallback path
        // is what gets saved.
        if (webinfLocation == null || !(new File(webinfLocation)).exists()) {
            setWebinfLocation(DesignConstants.HOME + File.separator + "WebReport" + File.separator + "WEB-INF");
        }

        return webinfLocation;
    }

    public void setWebinfLocation(String webinfLocation) {
        this.webinfLocation = webinfLocation;
    }

    public String getOpenDialogCurrentDirectory() {
        return this.openDialogCurrentDirectory;
    }

    /**
     * @param openDialogCurrentDirectory 对话框当前路径
     */
    public void setOpenDialogCurrentDirectory(String openDialogCurrentDirectory) {
        this.openDialogCurrentDirectory = openDialogCurrentDirectory;
    }

    public List getResentOpenedFilePathList() {
        return resentOpenedFilePathList;
    }

    public void addResentOpenedFilePath(String fileName) {
        // Moving an existing entry to the front keeps the list free of duplicates. For example,
        // adding b to [a, b, c] gives [b, a, c], while adding a new d gives [d, a, b, c].
        if (resentOpenedFilePathList.contains(fileName)) {
            resentOpenedFilePathList.remove(fileName);//有就先移除，然后再放到0的位置
        }
        resentOpenedFilePathList.add(0, fileName);
    }

    /**
     * 启动时是否显示欢迎界面.
     * 
     * @return 显示则返回true.
     */
    public boolean isShowWelcomeDialogAtStartUp() {
        return showWelcomeDialogAtStartUp;
    }

    /**
     * 设置启动时是否显示欢迎界面.
     * 
     * @param showWelcomeDialogAtStartUp
     *            显示则为true.
     */
    public void setShowWelcomeDialogAtStartUp(boolean showWelcomeDialogAtStartUp) {
        this.showWelcomeDialogAtStartUp = showWelcomeDialogAtStartUp;
    }

    /**
     * 是否显示绘图工具条.
     * 
     * @return 是否显示绘图工具条.
     */

    public boolean isShowPaintToolBar() {
        return showPaintToolBar;
    }

    /**
     * 设置是否显示绘图工具条.
     * 
     * @param showPaintToolBar
     *            是否显示.
     * 
     */

    public void setShowPaintToolBar(boolean showPaintToolBar) {
        this.showPaintToolBar = showPaintToolBar;
    }

    /**
     * 得到预览窗口中最大行数.
     * 
     * @return 最大行数.
     */

    public int getMaxNumberOrPreviewRow() {
        return maxNumberOrPreviewRow;
    }

    /**
     * 设置预览窗口中最大行数.
     * 
     * @param maxNumberOrPreviewRow
     *            预览窗口中最大行数.
     */

    public void setMaxNumberOrPreviewRow(int maxNumberOrPreviewRow) {
        this.maxNumberOrPreviewRow = maxNumberOrPreviewRow;
    }

    /**
     * 得到关于JDBC的配置信息，JDBC的Driver.
     * 
     * @return 字符串.
     */

    public String getDatabaseDriver() {
        return databaseDriver;
    }

    /**
     * 设置JDBC配置信息，Driver.
     * 
     * @param databaseDriver
     *            Driver.
     */

    public void setDatabaseDriver(String databaseDriver) {
        this.databaseDriver = databaseDriver;
    }

    /**
     * 得到关于JDBC的配置信息，JDBC的URL.
     * 
     * @return 字符串.
     */
    public String getDatabaseURL() {
        return databaseURL;
    }

    /**
     * 设置关于JDBC的配置信息，JDBC的URL.
     * 
     * @param databaseURL
     *            字符串.
     */
    public void setDatabaseURL(String databaseURL) {
        this.databaseURL = databaseURL;
    }

    /**
     * 得到关于JDBC的配置信息，JDBC的User.
     * 
     * @return 字符串.
     */
    public String getDatabaseUser() {
        return databaseUser;
    }

    /**
     * 设置关于JDBC的配置信息，JDBC的User.
     * 
     * @param databaseUser
     *            字符串.
     */
    public void setDatabaseUser(String databaseUser) {
        this.databaseUser = databaseUser;
    }

    /**
     * 得到关于JDBC的配置信息，JDBC的密码.
     * 
     * @return 获得密码.
     */
    public String getDatabasePassword() {
        return databasePassword;
    }

    /**
     * 设置关于JDBC的配置信息，JDBC的密码.
     * 
     * @param databasePassword
     *            密码.
     */
    public void setDatabasePassword(String databasePassword) {
        this.databasePassword = databasePassword;
    }

    /**
     * 返回类路径列表.
     * 
     * @return 列表.
     */
    public List getClassPathList() {
        return classPathList;
    }

    /**
     * 设置类路径列表.
     * 
     * @param src
     *            类路径列表.
     */
    public void setClassPathList(List src) {
        classPathList = src;
    }

    public void setMainDividerLocation(int i) {
        mainDividerLocation = i;
    }

    public List getReportServerParameterFilePathList() {
        return reportServerParameterFilePathList;
    }

    /**
     * 是否显示项目面板
     * 
     * @return 显示则为true.
     */
    public boolean isShowProjectPane() {
        return showProjectPane;
    }

    public void setShowProjectPane(boolean showProjectPane) {
        this.showProjectPane = showProjectPane;
    }

    /**
     * 是否显示数据面板
     * 
     * @return 显示则为true.
     */
    public boolean isShowDataPane() {
        return showDataPane;
    }

    public void setShowDataPane(boolean showDataPane) {
        this.showDataPane = showDataPane;
    }

    /**
     * 是否显示元素面板
     * 
     * @return 显示则为true.
     */
    public boolean isShowElementPane() {
        return showElementPane;
    }

    public void setShowElementPane(boolean showElementPane) {
        this.showElementPane = showElementPane;
    }
    
    /**
     * 读取设计器环境配置
     * 
     * @param element
     *            节点
     */
    @Override
    public void readXML(Element element) {

        // A null element returns before alwaysInit runs, so in that case no default parameter path
        // is added.
        if (element == null) {
            return;
        }

        // For a DesignEnv root, reading moves into its first GUI child element; if there is none,
        // the DesignEnv children themselves are read. An element with any other name is read
        // directly.
        if ("DesignEnv".equals(element.getNodeName())) {
            NodeList nodeList = element.getChildNodes();
            for (int i = 0, len = nodeList.getLength(); i < len; i++) {
                Node node = nodeList.item(i);
                if (node instanceof Element) {
                    Element el = (Element) node;
                    String tagName = el.getTagName();
                    if (tagName.equals("GUI")) {
                        element = el;
                        break;
                    }
                }
            }
        }

        // Each child is handled by its tag name; unknown tags and non-element nodes, such as
        // whitespace text, are skipped.
        NodeList nodes = element.getChildNodes();
        for (int i = 0, len = nodes.getLength(); i < len; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element el = (Element) node;
                String tagName = el.getTagName();

                // Both a WindowBounds element and the windowBounds attribute of Attributes set
                // windowBounds, so whichever element comes later in the document wins.
                if (tagName.equals("WindowBounds")) {
                    String br;
                    if ((br = BaseUtils.getAttrValue(el, "bounds")) != null) {
                        setWindowBounds(BaseXMLUtils.readRectangle(br));
                    }
                } else if (tagName.equals("Attributes")) {
                    String value;

                    // Every attribute is optional; an absent one leaves the current field value,
                    // such as its default, unchanged.
                    if ((value = BaseUtils.getAttrValue(el, "windowBounds")) != null) {
                        setWindowBounds(BaseXMLUtils.readRectangle(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "documentDemoWindowBounds")) != null) {
                        setDocumentDemoWindowBounds(BaseXMLUtils.readRectangle(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "OpenCurrentDirectory")) != null) {
                        setOpenDialogCurrentDirectory(value);
                    }
                    if ((value = BaseUtils.getAttrValue(el, "showWelcomeDialogAtStartUp")) != null) {
                        // Boolean.valueOf gives true only for "true", ignoring case; any other
                        // text, such as "yes", sets the flag to false.
                        setShowWelcomeDialogAtStartUp(Boolean.valueOf(value).booleanValue());
                    }

                    if ((value = BaseUtils.getAttrValue(el, "showPrivateDataDialogAtCreatingNewLinearReport")) != null) {
                        setShowPrivateDataDialogAtCreatingNewLinearReport(Boolean.valueOf(value).booleanValue());
                    }

                    if ((value = BaseUtils.getAttrValue(el, "showPaintToolBar")) != null) {
                        setShowPaintToolBar(Boolean.valueOf(value).booleanValue());
                    }
                    if ((value = BaseUtils.getAttrValue(el, "maxNumberOrPreviewRow")) != null) {
                        // Integer.parseInt throws NumberFormatException on text such as "abc". It
                        // is not caught here, so it ends the read before alwaysInit runs.
                        setMaxNumberOrPreviewRow(java.lang.Integer.parseInt(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "webinfLocation")) != null) {
                        // webinfLocation takes precedence; reportServerRealRootPath is read only
                        // when webinfLocation is absent.
                        setWebinfLocation(value);
                    } else if ((value = BaseUtils.getAttrValue(el, "reportServerRealRootPath")) != null) { // 向前兼容.
                        setWebinfLocation(value);
                    }
                    if ((value = BaseUtils.getAttrValue(el, "mainDividerLocation")) != null) {
                        setMainDividerLocation(java.lang.Integer.parseInt(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "leftDivderLocation")) != null) {
                        setLeftDivderLocation(java.lang.Integer.parseInt(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "rightDivderLocation")) != null) {
                        setRightDivderLocation(java.lang.Integer.parseInt(value));
                    }
                    if ((value = BaseUtils.getAttrValue(el, "showProjectPane")) != null) {
                        setShowProjectPane(Boolean.valueOf(value).booleanValue());
                    }
                    if ((value = BaseUtils.getAttrValue(el, "showDataPane")) != null) {
                        setShowDataPane(Boolean.valueOf(value).booleanValue());
                    }
                    if ((value = BaseUtils.getAttrValue(el, "showElementPane")) != null) {
                        setShowElementPane(Boolean.valueOf(value).booleanValue());
                    }
                    // 上面后面三个布尔值确定三个Panel是否显示.
                } else if (tagName.equals("ReportServerParameterFilePathList")) {
                    // Each list reader clears its list first, so the entries from the file replace
                    // the current contents instead of being appended.
                    readReportServerParameterList(el);
                } else if (tagName.equals("ResentOpenedFilePathList")) {
                    readResentOpenedFileList(el);
                } else if (tagName.equals("JDBCDatabase")) {
                    String str;

                    if ((str = BaseUtils.getAttrValue(el, "driver")) != null) {
                        setDatabaseDriver(str);
                    }
                    if ((str = BaseUtils.getAttrValue(el, "url")) != null) {
                        setDatabaseURL(str);
                    }
                    if ((str = BaseUtils.getAttrValue(el, "user")) != null) {
                        setDatabaseUser(str);
                    }
                    if ((str = BaseUtils.getAttrValue(el, "password")) != null) {
                        // The stored password goes through unPasswordString, the counterpart of
                        // the passwordString call in writeXML.
                        setDatabasePassword(ReportXMLUtils.unPasswordString(str));
                    }
                } else if (tagName.equals("ClassPathList")) {
                    readClassPathList(el);
                }
            }
        }
        
        // Runs after all children are read, so the default parameter path is added only when the
        // file supplied none.
        alwaysInit();
    }

    public void alwaysInit(){
        // An empty list gets one default entry pointing to ReportServerParameter.rxml under
        // HOME/WebReport/WEB-INF/resources; a list that already has entries is left as it is.
        if(reportServerParameterFilePathList.size()<=0){
            reportServerParameterFilePathList.add(DesignConstants.HOME + File.separator + "WebReport" + File.separator
                    + "WEB-INF/" + "resources" + File.separator + "ReportServerParameter.rxml");
        }
    }
    
    /**
     * Collects the text of each ReportServerParameterFilePath child in document order; children
     * with another tag or a null value are ignored.
     */
    private void readReportServerParameterList(Element el) {
        reportServerParameterFilePathList.clear();
        NodeList nodes = el.getChildNodes();
        for (int i = 0, len = nodes.getLength(); i < len; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String name = element.getNodeName();
                if (name.equals("ReportServerParameterFilePath")) {
                    String value = BaseUtils.getElementValue(element);
                    if (value != null) {
                        reportServerParameterFilePathList.add(value);
                    }
                }
            }
        }
    }

    /**
     * Uses the same pattern as the parameter list and keeps document order, so the first saved
     * entry stays the most recent one.
     */
    private void readResentOpenedFileList(Element el) {

        resentOpenedFilePathList.clear();
        NodeList nodes = el.getChildNodes();
        for (int i = 0, len = nodes.getLength(); i < len; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String name = element.getNodeName();
                if (name.equals("ResentOpenedFilePath")) {
                    String value = BaseUtils.getElementValue(element);
                    if (value != null) {
                        resentOpenedFilePathList.add(value);
                    }
                }
            }
        }
    }

    /**
     * Replaces classPathList with the non-null text of each ClassPath child, in document order.
     */
    private void readClassPathList(Element el) {

        classPathList.clear();
        NodeList nodes = el.getChildNodes();
        for (int i = 0, len = nodes.getLength(); i < len; i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String name = element.getNodeName();
                if (name.equals("ClassPath")) {
                    String value = BaseUtils.getElementValue(element);
                    if (value != null) {
                        classPathList.add(value);
                    }
                }
            }
        }
    }

    /**
     * 保存XML
     * 
     * @param writer
     *            XML写入
     */
    @Override
    public void writeXML(PrintWriter writer) {
        // Writes a Designer element holding one Attributes element followed by the list and JDBC
        // elements, using the tag names that readXML handles.
        writer.println("<Designer>");
        writer.print("<Attributes");
        // The rectangles and the directory are written only when set, while the flags and numbers
        // are always written.
        if (getWindowBounds() != null) {
            writer.print(" windowBounds=\"" + BaseXMLUtils.getRectangleText(getWindowBounds()) + "\"");
        }
        if (getDocumentDemoWindowBounds() != null) {
            writer.print(" documentDemoWindowBounds=\"" + BaseXMLUtils.getRectangleText(getDocumentDemoWindowBounds()) + "\"");
        }
        if (getOpenDialogCurrentDirectory() != null) {
            writer.print(" OpenCurrentDirectory=\"" + BaseXMLUtils.xmlAttrEncode(getOpenDialogCurrentDirectory()) + "\"");
        }
        writer.print(" showWelcomeDialogAtStartUp=\"" + isShowWelcomeDialogAtStartUp() + "\"");
        writer.print(" showPrivateDataDialogAtCreatingNewLinearReport=\"" + isShowPrivateDataDialogAtCreatingNewLinearReport() + "\"");

        writer.print(" showPaintToolBar=\"" + isShowPaintToolBar() + "\"");
        writer.print(" maxNumberOrPreviewRow=\"" + getMaxNumberOrPreviewRow() + "\"");
        // Calls the getter rather than reading the field, so a missing directory is saved as the
        // default path.
        writer.print(" webinfLocation=\"" + BaseXMLUtils.xmlAttrEncode(getWebinfLocation()) + "\"");
        writer.print(" mainDividerLocation=\"" + getMainDividerLocation() + "\"");
        writer.print(" leftDivderLocation=\"" + getLeftDivderLocation() + "\"");
        writer.print(" rightDivderLocation=\"" + getRightDivderLocation() + "\"");
        writer.print(" showProjectPane=\"" + isShowProjectPane() + "\"");
        writer.print(" showDataPane=\"" + isShowDataPane() + "\"");
        writer.print(" showElementPane=\"" + isShowElementPane() + "\"");
        writer.println(" />");

        writer.println("<ReportServerParameterFilePathList>");
        // 只保存最后16个路径
        for (int i = Math.max(0, reportServerParameterFilePathList.size() - 16); i < reportServerParameterFilePathList.size(); i++) {
            // Paths are placed inside CDATA sections without attribute encoding.
            writer.println("<ReportServerParameterFilePath><![CDATA[" + reportServerParameterFilePathList.get(i) + "]]></ReportServerParameterFilePath>");
        }
        writer.println("</ReportServerParameterFilePathList>");

        writer.println("<ResentOpenedFilePathList>");
        // Writes at most the first 12 entries, which are the most recently opened, since new paths
        // are inserted at index 0.
        for (int i = 0, len = Math.min(12, resentOpenedFilePathList.size()); i < len; i++) {
            writer.println("<ResentOpenedFilePath><![CDATA[" + resentOpenedFilePathList.get(i) + "]]></ResentOpenedFilePath>");
        }
        writer.println("</ResentOpenedFilePathList>");

        writer.print("<JDBCDatabase");
        writer.print(" driver=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseDriver()) + "\"");
        writer.print(" url=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseURL()) + "\"");
        writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(getDatabaseUser()) + "\"");
        // The password is encoded with passwordString before attribute encoding; readXML reverses
        // this with unPasswordString.
        writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(getDatabasePassword())) + "\" />");

        writer.println("<ClassPathList>");
        // Every class path is written; this list has no size limit.
        for (int i = 0, len = classPathList.size(); i < len; i++) {
            writer.println("<ClassPath><![CDATA[" + classPathList.get(i) + "]]></ClassPath>");
        }
        writer.println("</ClassPathList>");
        writer.println("</Designer>");
    }

    /**
     * 创建新的线性报表时是否显示Private设置页面.
     * 
     * @return 显示则为true.
     */
    public boolean isShowPrivateDataDialogAtCreatingNewLinearReport() {
        return showPrivateDataDialogAtCreatingNewLinearReport;
    }

    /**
     * 设置创建新的线性报表时是否显示Private设置页面.
     * 
     * @param showPrivateDataDialogAtCreatingNewLinearReport
     *            显示则为true.
     */
    public void setShowPrivateDataDialogAtCreatingNewLinearReport(boolean showPrivateDataDialogAtCreatingNewLinearReport) {
        this.showPrivateDataDialogAtCreatingNewLinearReport = showPrivateDataDialogAtCreatingNewLinearReport;
    }

}
