/*
 * Holds how a template cell expands and which cells are its left and up parents, and stores this
 * as one CellExpandAttr XML element. For each side, a flag says whether the parent is left to the
 * default, and a separate ColumnRow may hold a chosen cell; the flag and the cell are set, written
 * and read independently. writeXML always emits the direction and emits the other values only when
 * they differ from their defaults. readXML keeps the current value for any attribute that is
 * absent.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 单元格扩展属性: the direction the cell expands in (0 down, 1 right, 2 none), how the copies are
 * placed (0 inserted, stretching the cells beside; 1 over the cells after, inserting nothing; 2
 * inserted without stretching), and its left and up parent cells. A parent that is "default" is worked out from the cells around when the report
 * is executed; otherwise the stored parent cell is used (null for none).
 */
public class CellExpandAttr implements XMLable {

    private int direction = 0;
    /**
     * Has a getter but no setter; only readXML changes it.
     */
    private int type = 0;
    private boolean isLeftParentDefault = true;
    /**
     * Kept and written even while isLeftParentDefault is true; the same holds for
     * upParentColumnRow.
     */
    private ColumnRow leftParentColumnRow = null;
    private boolean isUpParentDefault = true;
    private ColumnRow upParentColumnRow = null;

    public CellExpandAttr() {
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getType() {
        return type;
    }

    public boolean isLeftParentDefault() {
        return isLeftParentDefault;
    }

    public void setLeftParentDefault(boolean isLeftParentDefault) {
        this.isLeftParentDefault = isLeftParentDefault;
    }

    public ColumnRow getLeftParentColumnRow() {
        return leftParentColumnRow;
    }

    public void setLeftParentColumnRow(ColumnRow leftParentColumnRow) {
        this.leftParentColumnRow = leftParentColumnRow;
    }

    public boolean isUpParentDefault() {
        return isUpParentDefault;
    }

    public void setUpParentDefault(boolean isUpParentDefault) {
        this.isUpParentDefault = isUpParentDefault;
    }

    public ColumnRow getUpParentColumnRow() {
        return upParentColumnRow;
    }

    public void setUpParentColumnRow(ColumnRow upParentColumnRow) {
        this.upParentColumnRow = upParentColumnRow;
    }

    /**
     * Reads a CellExpandAttr element; parents are cell names such as "A1".
     */
    public void readXML(Element element) {
        String tmp;
        if ((tmp = BaseUtils.getAttrValue(element, "dir")) != null) {
            // writeXML always includes dir, but a missing dir attribute here keeps the current
            // direction.
            setDirection(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "type")) != null) {
            // Assigned to the field directly, since there is no setType.
            type = Integer.parseInt(tmp);
        }
        if ((tmp = BaseUtils.getAttrValue(element, "leftParentDefault")) != null) {
            setLeftParentDefault(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "leftParent")) != null) {
            // Converted by BaseUtils; a non-null stored parent is written back with the reverse
            // conversion.
            setLeftParentColumnRow(BaseUtils.convertCellStringToColumnRow(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "upParentDefault")) != null) {
            setUpParentDefault(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "upParent")) != null) {
            setUpParentColumnRow(BaseUtils.convertCellStringToColumnRow(tmp));
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.print("<CellExpandAttr dir=\"" + direction + "\"");
        // type 0 is the default and is left out. The two flags below are written only as false,
        // since their default is true.
        if (type != 0) {
            writer.print(" type=\"" + type + "\"");
        }
        if (!isLeftParentDefault) {
            writer.print(" leftParentDefault=\"false\"");
        }
        if (leftParentColumnRow != null) {
            writer.print(" leftParent=\"" + BaseUtils.convertColumnRowToCellString(leftParentColumnRow) + "\"");
        }
        if (!isUpParentDefault) {
            writer.print(" upParentDefault=\"false\"");
        }
        if (upParentColumnRow != null) {
            writer.print(" upParent=\"" + BaseUtils.convertColumnRowToCellString(upParentColumnRow) + "\"");
        }
        writer.println("/>");
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the ColumnRow objects, so each non-null parent is cloned to keep
        // later changes to one copy from reaching the other.
        CellExpandAttr cloned = (CellExpandAttr) super.clone();
        if (leftParentColumnRow != null) {
            cloned.leftParentColumnRow = (ColumnRow) leftParentColumnRow.clone();
        }
        if (upParentColumnRow != null) {
            cloned.upParentColumnRow = (ColumnRow) upParentColumnRow.clone();
        }
        return cloned;
    }
}
