/*
 * Holds the web-page settings of a report: its title, mail server login details, lists of server
 * printers and printer groups, and the toolbar's position, button visibility and icons. readXML
 * walks the child elements of a parent element and passes Title, ServerPrinter, EmailManager and
 * ToolbarManager on to setters or to readPrinter and readToolbar. writeXML writes the same element
 * and attribute names, so its output can be read back by readXML. Each icon field holds either a
 * resource path string or a ToolbarIconNameImage. readIconObejct, writeIconObejct and
 * createIconImage all branch on that same distinction, and getToolbarIconImage uses a default icon
 * path as a key to find whichever icon object currently stands in for it.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ObjectXML;
import com.fr.report.core.ToolbarIconNameImage;

import java.awt.Image;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 网页相关属性定义
 */
public class ReportWebAttr implements Cloneable, Serializable {

    private String title = null; // 标题
    private String mailHost = null; // 邮件服务地址
    private String user = null; // 邮件用户名
    private String password = null; // 邮件密码
    private String fromEmailAddress = null; // 邮件地址
    /**
     * Null until set or until a Printer element is read. readPrinter replaces it with a grown copy
     * for each element, and writeXML treats null the same as an empty list.
     */
    private String printers[]; // 服务器打印设备列表
    private String printerGroups[]; // 服务器打印设备所属的组列表
    private boolean specifiedToolbar = false; // 是否单独设置工具栏
    /**
     * Read from and written to the toolbarPosition attribute as a plain integer. No range is
     * checked in this class.
     */
    private int toolbarPosition = 1; // 工具栏所处的位置
     
    /**
     * Each icon field starts as its default resource path string and may be replaced by a
     * ToolbarIconNameImage read from XML. Any type other than ToolbarIconNameImage is used only
     * through toString(), as a path, so these fields must not be null when written or turned into
     * images.
     */
    private Object firstIconObject = "/com/fr/web/images/first.png"; 
    private Object previousIconObject = "/com/fr/web/images/previous.png";
    private Object nextIconObject = "/com/fr/web/images/next.png";
    private Object lastIconObject = "/com/fr/web/images/last.png";
    private Object pageSetupIconObject = "/com/fr/web/images/pageSetup.png";
    private Object pdfPrintIconObject = "/com/fr/web/images/pdfPrint.png";
    private Object pdfIconObject = "/com/fr/web/images/pdf.png";
    private Object excelIconObject = "/com/fr/web/images/excel.png";
    private Object serverPrintIconObject = "/com/fr/web/images/serverPrint.png";
    private Object exportIconObject = "/com/fr/web/images/export.png";
    private Object emailIconObject = "/com/fr/web/images/email.png";

    /**
     * These two flags and the show flags below are stored only as booleans here. They reach XML
     * only through the ToolbarManager element, which writeXML writes only when specifiedToolbar is
     * true.
     */
    private boolean isIconVisible = true; // 图标是否可见
    private boolean isTextVisible = true; // 文字是否可见

    private boolean showPageSetup = true; // 工具栏是否包含显示响应的按钮
    private boolean showPDFPrint = true;   
    /**
     * Unlike the other show flags, this one starts as false.
     */
    private boolean showPDF = false; 
    private boolean showExcel = true;
    private boolean showPrint = true;
    private boolean showExport = true;
    private boolean showEmail = true;
    
    public ReportWebAttr() {

    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMailHost() {
        return this.mailHost;
    }

    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromEmailAddress() {
        return this.fromEmailAddress;
    }

    public void setFromEmailAddress(String from) {
        this.fromEmailAddress = from;
    }

    public String[] getPrinters() {
        return this.printers;
    }

    public void setPrinters(String printer[]) {
        this.printers = printer;
    }

    public String[] getPrinterGroups() {
        return this.printerGroups;
    }

    public void setPrinterGroups(String group[]) {
        this.printerGroups = group;
    }
    
    public boolean isSpecifiedToolbar() {
		return specifiedToolbar;
	}

	public void setSpecifiedToolbar(boolean specifiedToolbar) {
		this.specifiedToolbar = specifiedToolbar;
	}
	
    public int getToolbarPosition() {
		return toolbarPosition;
	}

	public void setToolbarPosition(int toolbarPosition) {
		this.toolbarPosition = toolbarPosition;
	}
	
    public Object getFirstIconObject() {
		return firstIconObject;
	}

	public void setFirstIconObject(Object firstIconObject) {
		this.firstIconObject = firstIconObject;
	}

	public Object getPreviousIconObject() {
		return previousIconObject;
	}

	public void setPreviousIconObject(Object previousIconObject) {
		this.previousIconObject = previousIconObject;
	}

	public Object getNextIconObject() {
		return nextIconObject;
	}

	public void setNextIconObject(Object nextIconObject) {
		this.nextIconObject = nextIconObject;
	}

	public Object getLastIconObject() {
		return lastIconObject;
	}

	public void setLastIconObject(Object lastIconObject) {
		this.lastIconObject = lastIconObject;
	}

	public Object getPageSetupIconObject() {
		return pageSetupIconObject;
	}

	public void setPageSetupIconObject(Object pageSetupIconObject) {
		this.pageSetupIconObject = pageSetupIconObject;
	}

	public Object getPdfPrintIconObject() {
		return pdfPrintIconObject;
	}

	public void setPdfPrintIconObject(Object pdfPrintIconObject) {
		this.pdfPrintIconObject = pdfPrintIconObject;
	}

	public Object getPdfIconObject(){
    	return this.pdfIconObject;
    }
    
    public void setPdfIconObject(Object pdfIconObject){
    	this.pdfIconObject = pdfIconObject;
    }

	public Object getExcelIconObject() {
		return excelIconObject;
	}

	public void setExcelIconObject(Object excelIconObject) {
		this.excelIconObject = excelIconObject;
	}

	public Object getServerPrintIconObject() {
		return serverPrintIconObject;
	}

	public void setServerPrintIconObject(Object serverPrintIconObject) {
		this.serverPrintIconObject = serverPrintIconObject;
	}

	public Object getExportIconObject() {
		return exportIconObject;
	}

	public void setExportIconObject(Object exportIconObject) {
		this.exportIconObject = exportIconObject;
	}

	public Object getEmailIconObject() {
		return emailIconObject;
	} 

	public void setEmailIconObject(Object emailIconObject) {
		this.emailIconObject = emailIconObject;
	}

	public boolean isIconVisible() {
		return isIconVisible;
	}

	public void setIconVisible(boolean isIconVisible) {
		this.isIconVisible = isIconVisible;
	}

	public boolean isTextVisible() {
		return isTextVisible;
	}

	public void setTextVisible(boolean isTextVisible) {
		this.isTextVisible = isTextVisible;
	} 
 
	
    public boolean isShowPageSetup() {
		return showPageSetup;
	}

	public void setShowPageSetup(boolean showPageSetup) {
		this.showPageSetup = showPageSetup;
	}

	public boolean isShowPDFPrint() {
		return showPDFPrint;
	}

	public void setShowPDFPrint(boolean showPDFPrint) {
		this.showPDFPrint = showPDFPrint;
	}
	
	public boolean isShowPDF() {
		return showPDF;
	}

	public void setShowPDF(boolean showPDF) {
		this.showPDF = showPDF;
	}

	public boolean isShowExcel() {
		return showExcel;
	}

	public void setShowExcel(boolean showExcel) {
		this.showExcel = showExcel;
	}

	public boolean isShowPrint() {
		return showPrint;
	}

	public void setShowPrint(boolean showPrint) {
		this.showPrint = showPrint;
	}

	public boolean isShowExport() {
		return showExport;
	}

	public void setShowExport(boolean showExport) {
		this.showExport = showExport;
	}

	public boolean isShowEmail() {
		return showEmail;
	}

	public void setShowEmail(boolean showEmail) {
		this.showEmail = showEmail;
	}

	/**
     * 读取ReportWebAttr
     */
    public void readXML(Element parent) {

        // Only Element children are handled. Text, comment and whitespace nodes are skipped, and
        // unknown element names are ignored, so extra elements do not stop the read.
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element childElement = (Element) child;

            String cName = childElement.getNodeName();
            if (cName.equals("Title")) { // 标题
                String value = null;
                // A missing value, an empty one or the literal text "null" leaves the current
                // title unchanged. writeXML leaves out Title when the title is null, so a null
                // title survives a round trip.
                if ((value = BaseUtils.getElementValue(childElement)) != null
                        && !value.equals("null") && value.length() > 0) {
                    this.setTitle(value);
                }
            } else if (cName.equals("ServerPrinter")) { // 服务器打印
                // Printer and Group entries are appended to the arrays already held, not put in
                // their place.
                readPrinter(childElement);
            } else if (cName.equals("EmailManager")) { // 电子邮件
            	String value = null;
                // Each attribute is applied only when present, so an absent attribute keeps
                // whatever value the field held before readXML was called.
                if ((value = BaseUtils.getAttrValue(childElement, "mailHost")) != null) {
                    this.setMailHost(value);
                }
                if((value = BaseUtils.getAttrValue(childElement, "fromEmailAddress")) != null) {
                	this.setFromEmailAddress(value);
                }
                if ((value = BaseUtils.getAttrValue(childElement, "password")) != null) {
                    this.setPassword(value);
                }
                if ((value = BaseUtils.getAttrValue(childElement, "user")) != null) {
                    this.setUser(value);
                }
            } else if (cName.equals("ToolbarManager")) { // 工具栏
            	// Toolbar attributes and icon children are handled together in readToolbar.
            	readToolbar(childElement);
            } 
        }
    }

    /**
     * Appends each Printer and Group value to the current arrays in document order. For example,
     * printers ["A"] followed by a Printer element "B" gives ["A","B"]. Duplicates are not
     * removed, so reading the same XML twice into one object doubles every entry.
     */
    private void readPrinter(Element printerElement) {
        NodeList children = printerElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element childElement = (Element) child;

            String cName = childElement.getNodeName();
            if (cName.equals("Printer")) {
            	String value = null;
                if ((value = BaseUtils.getElementValue(childElement)) != null) {
                    // The array is rebuilt through a list for each element: existing entries are
                    // copied, then the new value is added. A null array counts as empty, so the
                    // first Printer gives a one-element array.
                    ArrayList pool = new ArrayList();
					String p[] = getPrinters();
					for (int k = 0; p != null && k < p.length; k++) {
					    pool.add(p[k]);
					}
					pool.add(value);
					int length = pool.size();
					p = new String[length];
					for (int k = 0; k < length; k++) {
					    p[k] = pool.get(k).toString();
					}
					this.setPrinters(p);
                }
            } else if (cName.equals("Group")) {
            	String value = null;
                if ((value = BaseUtils.getElementValue(childElement)) != null) {
                    // Same append-by-rebuild steps as for printers, applied to the group array.
                    ArrayList pool = new ArrayList();
                    String g[] = getPrinterGroups();
                    for (int k = 0; g != null && k < g.length; k++) {
                        pool.add(g[k]);
                    }
                    pool.add(value);
                    int length = pool.size();
                    g = new String[length];
                    for (int k = 0; k < length; k++) {
                        g[k] = pool.get(k).toString();
                    }
                    this.setPrinterGroups(g);
                }
            }
        }
    }
    
    private void readToolbar(Element toolbarElement){
    	String value = null;
        // Attributes are read before the icon children. Boolean.valueOf gives true only for
        // "true", ignoring case, so any other text such as "yes" or "1" sets the flag to false.
        if ((value = BaseUtils.getAttrValue(toolbarElement, "specifiedToolbar")) != null) {
            this.setSpecifiedToolbar(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "toolbarPosition")) != null) {
            // Integer.parseInt throws NumberFormatException on text that is not a number, and
            // nothing here catches it, so it leaves readXML.
            this.setToolbarPosition(Integer.parseInt(value));
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isIconVisible")) != null) {
            this.setIconVisible(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isTextVisible")) != null) {
            this.setTextVisible(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowPageSetup")) != null) {
            this.setShowPageSetup(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowPDFPrint")) != null) {
            this.setShowPDFPrint(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowPDF")) != null) {
            this.setShowPDF(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowExcel")) != null) {
            this.setShowExcel(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowPrint")) != null) {
            this.setShowPrint(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowExport")) != null) {
            this.setShowExport(Boolean.valueOf(value).booleanValue());
        }
        if ((value = BaseUtils.getAttrValue(toolbarElement, "isShowEmail")) != null) {
            this.setShowEmail(Boolean.valueOf(value).booleanValue());
        }
    	
    	
        // Each recognised child tag replaces one icon. The default path passed along is what
        // readIconObejct returns when the element has neither a path attribute nor an Image child,
        // so a bare tag puts that icon back to its default.
        NodeList children = toolbarElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element childElement = (Element) child;

            String cName = childElement.getNodeName();
            if(cName.equals("firstIconObject")){
            	this.setFirstIconObject(readIconObejct(childElement, "/com/fr/web/images/first.png"));
            }else if(cName.equals("previousIconObject")){
            	this.setPreviousIconObject(readIconObejct(childElement, "/com/fr/web/images/previous.png"));
            }else if(cName.equals("nextIconObject")){
            	this.setNextIconObject(readIconObejct(childElement, "/com/fr/web/images/next.png"));
            }else if(cName.equals("lastIconObject")){
            	this.setLastIconObject(readIconObejct(childElement, "/com/fr/web/images/last.png"));
            }else if(cName.equals("pageSetupIconObject")){
            	this.setPageSetupIconObject(readIconObejct(childElement, "/com/fr/web/images/pageSetup.png"));
            }else if(cName.equals("pdfPrintIconObject")){
            	this.setPdfPrintIconObject(readIconObejct(childElement, "/com/fr/web/images/pdfPrint.png"));
            }else if(cName.equals("pdfIconObject")){
            	this.setPdfIconObject(readIconObejct(childElement, "/com/fr/web/images/pdf.png"));
            }else if(cName.equals("printIconObject")){
            	this.setServerPrintIconObject(readIconObejct(childElement, "/com/fr/web/images/serverPrint.png"));
            }else if(cName.equals("exportIconObject")){
            	this.setExportIconObject(readIconObejct(childElement, "/com/fr/web/images/export.png"));
            }else if(cName.equals("emailIconObject")){
            	this.setEmailIconObject(readIconObejct(childElement, "/com/fr/web/images/email.png"));
            }
        }
    }

    /**
     * 写入ReportWebAttr
     */
    public void writeXML(PrintWriter writer) {
    	// 标题
        if (this.getTitle() != null) {
            // The title is written raw inside a CDATA section, and readXML reads it back as the
            // element text. Nothing is written when the title is null.
            writer.println("<Title>");
            writer
                    .println("<![CDATA[" + this.getTitle() + "]]>");
            writer.println("</Title>");
        }

        // 电子邮件
        writer.println("<EmailManager mailHost=\""
                + BaseXMLUtils.xmlAttrEncode(this.getMailHost()) + "\"" + " password=\""
                + BaseXMLUtils.xmlAttrEncode(this.getPassword()) + "\"" + " user=\""
                + BaseXMLUtils.xmlAttrEncode(this.getUser()) + "\"" + " fromEmailAddress=\""
                + BaseXMLUtils.xmlAttrEncode(this.getFromEmailAddress()) + "\" />");

        // 服务器打印
        writer.println("<ServerPrinter>");
        // Like EmailManager above, ServerPrinter is always written, and it is empty when both
        // arrays are null. Each entry becomes its own Printer or Group element, so readPrinter can
        // append them back in the same order.
        String p[] = this.getPrinters();
        for (int i = 0; p != null && i < p.length; i++) {
            writer
                    .println("<Printer><![CDATA[" + p[i]
                            + "]]></Printer>");
        }
        String g[] = this.getPrinterGroups();
        for (int i = 0; g != null && i < g.length; i++) {
            writer
                    .println("<Group><![CDATA[" + g[i]
                            + "]]></Group>");
        }
        writer.println("</ServerPrinter>");
        
        // 工具栏
        if (isSpecifiedToolbar()) {
            // Toolbar settings and icons are written only when specifiedToolbar is true. Otherwise
            // the whole ToolbarManager element is left out, and a later readXML keeps the field
            // defaults. The attribute names match those readToolbar looks for, and booleans print
            // as "true" or "false".
            writer.print("<ToolbarManager specifiedToolbar=\""
                    + isSpecifiedToolbar() + "\"" + " toolbarPosition=\""
                    + getToolbarPosition() + "\"" + " isIconVisible=\""
                    + isIconVisible() + "\"" + " isTextVisible=\""
                    + isTextVisible() + "\"" + " isShowPageSetup=\""
                    + isShowPageSetup() + "\"" + " isShowPDFPrint=\""
                    + isShowPDFPrint() + "\"" + " isShowPDF=\""
                    + isShowPDF()+"\""+ " isShowExcel=\""
                    + isShowExcel() + "\"" + " isShowPrint=\""
                    + isShowPrint() + "\"" + " isShowExport=\""
                    + isShowExport() + "\"" + " isShowEmail=\"" 
                    + isShowEmail() + "\"");
            writer.println(">");
            // The order of these calls does not matter for reading, because readToolbar chooses
            // its action by tag name.
            writeIconObejct(writer, getFirstIconObject(), "firstIconObject");
            writeIconObejct(writer, getPreviousIconObject(),"previousIconObject");
            writeIconObejct(writer, getNextIconObject(), "nextIconObject");
            writeIconObejct(writer, getLastIconObject(), "lastIconObject");
            writeIconObejct(writer, getPageSetupIconObject(),"pageSetupIconObject");
            writeIconObejct(writer, getPdfPrintIconObject(),"pdfPrintIconObject");
            writeIconObejct(writer, getPdfIconObject(),"pdfIconObject");
            writeIconObejct(writer, getServerPrintIconObject(),"printIconObject");
            writeIconObejct(writer, getExportIconObject(), "exportIconObject");
            writeIconObejct(writer, getEmailIconObject(), "emailIconObject");
            writer.println("</ToolbarManager>");
        } 
    }

    // 写图标定义
    private void writeIconObejct(PrintWriter writer, Object iconObject,
            String iconTag) {
    	// A ToolbarIconNameImage is written with an iconName attribute and its image nested inside
    	// through ObjectXML.writeImage. Any other object is written as a path attribute from
    	// toString(), so iconObject must not be null. The opening and closing tags both use
    	// iconTag, which readToolbar matches by name.
    	writer.print("<"+iconTag);
        if (iconObject instanceof ToolbarIconNameImage) {
            ToolbarIconNameImage iconNameImage = (ToolbarIconNameImage) iconObject;
            writer.println(" iconName=\"" + iconNameImage.getIconName() + "\">");
            ObjectXML.writeImage(writer, iconNameImage.getImage());
        } else {
            writer.println(" path=\"" + iconObject.toString() + "\">");
        }
        writer.println("</"+iconTag+">");
    }
    
    /**
     * A path attribute takes priority over any nested image. A path ending in ".gif" is changed to
     * ".png", so "/img/a.gif" becomes "/img/a.png". Without a path, the first Image child becomes
     * a ToolbarIconNameImage, and the iconObject argument is returned when there is neither.
     */
    private Object readIconObejct(Element iconElement, String iconObject) {
    	String value = null;
        if ((value = BaseUtils.getAttrValue(iconElement, "path")) != null){
        	if(value.endsWith(".gif")){
        		value = value.substring(0, value.length()-4)+".png";
        	}
        	return value;
        }

        NodeList children = iconElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element childElement = (Element) child;

            String cName = childElement.getNodeName();
            if (cName.equals("Image")) {
                String iconName = "";
                // The iconName is looked up on iconElement, where writeIconObejct puts it, not on
                // the Image child. An absent name gives "".
                if ((value = BaseUtils.getAttrValue(iconElement, "iconName")) != null) {
                    iconName = value;
                }
                return new ToolbarIconNameImage(iconName,
                        ObjectXML.readImage(childElement));
            }
        }
        // Reached when the element has no path attribute and no Image child, so the caller's
        // default comes back.
        return iconObject;
    }
    
    // 根据图标路径返回图标
    public Image getToolbarIconImage(String iconPath) {
        // Matches against the fixed default paths, not against the current icon values. A caller
        // asks by default path and gets the image of whatever icon has replaced it. Unknown paths
        // give null, and iconPath must not be null.
        if (iconPath.equals("/com/fr/web/images/first.png")) {
            return createIconImage(getFirstIconObject());
        } else if (iconPath.equals("/com/fr/web/images/previous.png")) {
            return createIconImage(getPreviousIconObject());
        } else if (iconPath.equals("/com/fr/web/images/next.png")) {
            return createIconImage(getNextIconObject());
        } else if (iconPath.equals("/com/fr/web/images/last.png")) {
            return createIconImage(getLastIconObject());
        } else if (iconPath.equals("/com/fr/web/images/pageSetup.png")) {
            return createIconImage(getPageSetupIconObject());
        } else if (iconPath.equals("/com/fr/web/images/pdfPrint.png")) {
            return createIconImage(getPdfPrintIconObject());
        } else if (iconPath.equals("/com/fr/web/images/pdf.png")) {
            return createIconImage(getPdfIconObject());
        } else if (iconPath.equals("/com/fr/web/images/excel.png")) {
            return createIconImage(getExcelIconObject());
        } else if (iconPath.equals("/com/fr/web/images/serverPrint.png")) {
            return createIconImage(getServerPrintIconObject());
        } else if (iconPath.equals("/com/fr/web/images/export.png")) {
            return createIconImage(getExportIconObject());
        } else if (iconPath.equals("/com/fr/web/images/email.png")) {
            return createIconImage(getEmailIconObject());
        } else 
            return null;
    }

    /**
     * A ToolbarIconNameImage supplies its image directly. Any other object is treated as a path
     * string and loaded through BaseUtils.readImage.
     */
    private Image createIconImage(Object iconObject) {
        if (iconObject instanceof ToolbarIconNameImage) {
            return ((ToolbarIconNameImage) iconObject)
                    .getImage();
        } else {
            return BaseUtils.readImage(iconObject.toString());
        }
    }

	/**
	 * Object.clone copies fields one by one, so the copy shares the printer arrays and icon
	 * objects. Replacing them through a setter on one copy leaves the other alone, but changing an
	 * array element shows up in both.
	 */
	public Object clone() throws CloneNotSupportedException {
        ReportWebAttr ma = (ReportWebAttr) super.clone();
        return ma;
    }

}
