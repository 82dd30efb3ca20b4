/*
 * Holds per-cell display and interaction settings and converts them to and from a CellGUIAttr XML
 * element. The settings are the edit state, the tooltip, visibility, what is previewed and
 * printed, hidden row or column, Tab and Enter move directions and an optional cell editor
 * definition. writeXML emits a value only when it differs from its field default. readXML sets
 * only the fields whose attributes or child elements appear, apart from the edit state, which
 * falls back to 0. A round trip therefore depends on reading into a freshly constructed instance.
 * The nested editor definition is written with its concrete class name and rebuilt reflectively on
 * read, and clone copies that definition rather than sharing it.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.report.ReportConstants;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * GUI相关的属性类
 *
 */

public class CellGUIAttr implements XMLable, Cloneable, Serializable {

    /**
     * Edit state as written to XML: setEditable maps true to 1 and false to 2. 0 is the value
     * readXML falls back to when neither editable attribute is present, and writeXML omits the
     * state while it is 0.
     */
    private int editableState = 0;
    /**
     * Tooltip shown for the cell; null means none, and writeXML then emits no ToolTipText child.
     */
    private String tooltipText = null;

    //是否可见
    private boolean visible = true;

    //预览时是否显示内容
    private boolean previewContent = true;

    //打印时是否打印内容
    private boolean printContent = true;

    //预览时是否显示背景
    private boolean previewBackground = true;

    //打印时是否打印背景
    private boolean printBackground = true;

    //打印时是否打印0值
    private boolean printZeroValue = true;

    //预览时是否显示边框
    private boolean previewBorder = true;

    //打印时是否打印边框
    private boolean printBorder = true;

    //是否隐藏列
    private boolean hideCol = false;

    //是否隐藏行
    private boolean hideRow = false;

    //Tab键的移动方向
    private int tabMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;

    //Enter键的移动方向
    private int enterMoveDirection = ReportConstants.MOVE_DIRECTION_DEFAULT;

    /**
     * Null when the cell has no editor definition; readXML also leaves it null when the stored
     * class cannot be loaded or instantiated.
     */
    private CellEditorDef cellEditorDef;  //单元格编辑属性
    private boolean isAutoAdjustHeightOfRow = true;  //是否自动调整行高


    public CellGUIAttr() {
    }

    public int getEditableState() {
        return this.editableState;
    }

    public void setEditableState(int editableState) {
        this.editableState = editableState;
    }

    // 1: 可编辑, 2: 不可编辑
    public void setEditable(boolean editable) {
        if (editable)
            this.setEditableState(1);
        else
            this.setEditableState(2);
    }

    /**
     * 得到工具提示文字
     *
     * @return 文字
     */
    public String getTooltipText() {
        return this.tooltipText;
    }

    /**
     * 设置工具提示文字
     *
     * @param t 文字
     */
    public void setTooltipText(String t) {
        this.tooltipText = t;
    }


    /**
     * @return 是否自动调整行高
     */
    public boolean isAutoAdjustHeightOfRow() {
        return isAutoAdjustHeightOfRow;
    }

    /**
     * @param boo 参数是否自动调整行高
     */
    public void setAutoAdjustHeightOfRow(boolean boo) {
        isAutoAdjustHeightOfRow = boo;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPreviewContent() {
        return previewContent;
    }

    public void setPreviewContent(boolean previewContent) {
        this.previewContent = previewContent;
    }

    public boolean isPrintContent() {
        return printContent;
    }

    public void setPrintContent(boolean printContent) {
        this.printContent = printContent;
    }


    public boolean isPreviewBackground() {
        return previewBackground;
    }

    public void setPreviewBackground(boolean previewBackground) {
        this.previewBackground = previewBackground;
    }

    public boolean isPrintBackground() {
        return printBackground;
    }

    public void setPrintBackground(boolean printBackground) {
        this.printBackground = printBackground;
    }

    public boolean isPrintZeroValue() {
        return printZeroValue;
    }

    public void setPrintZeroValue(boolean printZeroValue) {
        this.printZeroValue = printZeroValue;
    }

    public boolean isPreviewBorder() {
        return previewBorder;
    }

    public void setPreviewBorder(boolean previewBorder) {
        this.previewBorder = previewBorder;
    }

    public boolean isPrintBorder() {
        return printBorder;
    }

    public void setPrintBorder(boolean printBorder) {
        this.printBorder = printBorder;
    }

    public boolean isHideCol() {
        return hideCol;
    }

    public void setHideCol(boolean hideCol) {
        this.hideCol = hideCol;
    }

    public boolean isHideRow() {
        return hideRow;
    }

    public void setHideRow(boolean hideRow) {
        this.hideRow = hideRow;
    }

    public CellEditorDef getCellEditorDef() {
        return cellEditorDef;
    }

    public void setCellEditorDef(CellEditorDef cellEditorDef) {
        this.cellEditorDef = cellEditorDef;
    }

    /**
     * 得到按Tab键时移动的方向
     *
     * @return 方向
     */
    public int getTabMoveDirection() {
        return this.tabMoveDirection;
    }

    /**
     * 设置按Tab键时移动的方向
     *
     * @param tabMoveDirection 方向
     */
    public void setTabMoveDirection(int tabMoveDirection) {
        this.tabMoveDirection = tabMoveDirection;
    }

    /**
     * 得到按Enter键时移动的方向
     *
     * @return 方向
     */
    public int getEnterMoveDirection() {
        return this.enterMoveDirection;
    }


    /**
     * 设置按Enter键时移动的方向
     *
     * @param enterMoveDirection 方向
     */
    public void setEnterMoveDirection(int enterMoveDirection) {
        this.enterMoveDirection = enterMoveDirection;
    }

    /**
     * 从XML中读取对象。
     *
     * @param element xml元素
     */
    public void readXML(Element element) {
        String tmp;

        // The boolean editable attribute wins over the numeric editableState one, and with neither
        // present the state is reset to 0 rather than kept. Boolean.valueOf treats any text other
        // than a case-insensitive true as false. Integer.parseInt throws NumberFormatException on
        // non-numeric text, and nothing here catches it.
        if ((tmp = BaseUtils.getAttrValue(element, "editable")) != null) {
            this.setEditable(Boolean.valueOf(tmp).booleanValue());
        } else if ((tmp = BaseUtils.getAttrValue(element, "editableState")) != null) {
            this.setEditableState(Integer.parseInt(tmp));
        } else {
            this.setEditableState(0);
        }
        // hideOnDesign is stored inverted into visible, and a visible attribute checked later
        // overrides it; for example hideOnDesign="true" with visible="true" leaves the cell
        // visible.
        if ((tmp = BaseUtils.getAttrValue(element, "hideOnDesign")) != null) {
            this.setVisible(!Boolean.valueOf(tmp).booleanValue());
        }
        // This value goes into printContent inverted; a "printContent" attribute read further down
        // overrides it.
        if ((tmp = BaseUtils.getAttrValue(element, "hideContentOnPrint")) != null) {
            this.setPrintContent(!Boolean.valueOf(tmp).booleanValue());
        }

        if ((tmp = BaseUtils.getAttrValue(element, "visible")) != null) {
            this.setVisible(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "previewContent")) != null) {
            this.setPreviewContent(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "printContent")) != null) {
            this.setPrintContent(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "printBackground")) != null) {
            this.setPrintBackground(Boolean.valueOf(tmp).booleanValue());
        }

        if ((tmp = BaseUtils.getAttrValue(element, "printZeroValue")) != null) {
            this.setPrintZeroValue(Boolean.valueOf(tmp).booleanValue());
        }

        if ((tmp = BaseUtils.getAttrValue(element, "previewBorder")) != null) {
            this.setPreviewBorder(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "printBorder")) != null) {
            this.setPrintBorder(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "hideCol")) != null) {
            this.setHideCol(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "hideRow")) != null) {
            this.setHideRow(Boolean.valueOf(tmp).booleanValue());
        }


        // Move directions are raw integers, compared against
        // ReportConstants.MOVE_DIRECTION_DEFAULT on write; no range check is done here, and
        // non-numeric text throws NumberFormatException.
        if ((tmp = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null) {
            this.setTabMoveDirection(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null) {
            this.setEnterMoveDirection(Integer.parseInt(tmp));
        }

        // Child elements carry the tooltip and the editor definition; other child elements and
        // non-element nodes such as whitespace text are ignored.
        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element child_ele = (Element) child;
                String child_name = child_ele.getNodeName();
                if (child_name.equals("ToolTipText")) {
                    if ((tmp = BaseUtils.getElementValue(child_ele)) != null) {
                        this.setTooltipText(tmp);
                    }
                } else if (child_name.equals("CellEditorDef")) {
                    CellEditorDef ced = null;
                    // The class attribute written by writeXML names the editor class. It is loaded
                    // through FRCoreContext and built with its no-argument constructor before
                    // reading its own settings from the same element. A failure while loading or
                    // constructing is logged and leaves ced null. If ced.readXML itself throws,
                    // the partly read instance is still stored.
                    if ((tmp = BaseUtils.getAttrValue(child_ele, "class")) != null) {
                        try {
                            Class clz = FRCoreContext.classForName(tmp);
                            ced = (CellEditorDef) clz.newInstance();
                            ced.readXML(child_ele);
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                    this.setCellEditorDef(ced);  // 不读就设为空
                }
            }
        }
    }

    /**
     * 输出XML流
     *
     * @param writer XML写入流
     */
    public void writeXML(PrintWriter writer) {
        // head records whether the start tag has been opened: the first non-default attribute
        // prints the opening text and later ones just append. A cell with all defaults and no
        // tooltip or editor writes nothing at all.
        boolean head = false;

        if (this.getEditableState() != 0) {
            head = true;
            writer.print("<CellGUIAttr");
            writer.print(" editableState=\"" + this.getEditableState() + "\"");
        }

        if (!this.isVisible()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" visible=\"" + this.isVisible() + "\"");
        }
        if (!this.isPreviewContent()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" previewContent=\"" + this.isPreviewContent() + "\"");
        }
        if (!this.isPrintContent()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" printContent=\"" + this.isPrintContent() + "\"");
        }
        if (!this.isPrintBackground()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" printBackground=\"" + this.isPrintBackground() + "\"");
        }
        if (!this.isPrintZeroValue()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" printZeroValue=\"" + this.isPrintZeroValue() + "\"");
        }
        if (!this.isPreviewBorder()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" previewBorder=\"" + this.isPreviewBorder() + "\"");
        }
        if (!this.isPrintBorder()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" printBorder=\"" + this.isPrintBorder() + "\"");
        }

        if (this.isHideCol()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" hideCol=\"" + true + "\"");
        }
        if (this.isHideRow()) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" hideRow=\"" + true + "\"");
        }

        if (this.getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" tabMoveDirection=\"" + this.getTabMoveDirection() + "\"");
        }

        if (this.getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr");
            }
            writer.print(" enterMoveDirection=\"" + this.getEnterMoveDirection() + "\"");
        }

        // The start tag is closed here only if attributes opened it; otherwise the child blocks
        // below print a complete start tag themselves. For example, with only a tooltip set the
        // output is the start tag, a ToolTipText child holding the text in CDATA, and the end tag.
        if (head) {
            writer.print(">");
        }

        if (this.getTooltipText() != null) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr>");
            }
            writer.print("<ToolTipText>");
            // The tooltip text goes inside a CDATA section so characters such as < and & need no
            // escaping; readXML gets it back through BaseUtils.getElementValue.
            writer.print("<![CDATA[" + this.getTooltipText() + "]]>");
            writer.print("</ToolTipText>");
        }

        if (this.getCellEditorDef() != null) {
            if (!head) {
                head = true;
                writer.print("<CellGUIAttr>");
            }
            // The runtime class name is stored so readXML can recreate the same CellEditorDef
            // subclass; the definition writes its own content between these tags.
            writer.print("<CellEditorDef class=\"" + this.getCellEditorDef().getClass().getName() + "\">");
            this.getCellEditorDef().writeXML(writer);
            writer.print("</CellEditorDef>");
        }
        // head is true here exactly when something was written, so the end tag always pairs with a
        // start tag.
        if (head) {
            writer.print("</CellGUIAttr>");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the primitive flags and the immutable tooltip String reference; the
        // editor definition is cloned separately so the copy does not share it with the original.
        CellGUIAttr cgui = (CellGUIAttr) super.clone();
        if (this.cellEditorDef != null) {
            cgui.setCellEditorDef((CellEditorDef) this.cellEditorDef.clone());
        }
        return cgui;
    }
}
