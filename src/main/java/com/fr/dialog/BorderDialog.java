/*
 * Shows a modal border editor for the current report selection and writes the edited borders back.
 * populate reads the borders from the selected float element or from the selected cell block. It
 * reduces them to one style and color per edge in a CellBorderStyle, and passes that to the
 * BorderPane with a multi-cell flag and a fallback style and color. update repeats the same read
 * to get the old value and takes the new value from the pane. It then applies only the edges whose
 * style or color changed, to the float element or to the cells and their neighbors. During the
 * read, ColumnRow and BorderStyleColor are the key and value of a table that holds one border per
 * grid line segment.
 */
package com.fr.dialog;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.BorderPane;
import com.fr.dialog.core.CellBorderStyle;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JPanel;

public class BorderDialog extends BaseDialog {
    //单元格边框属性。
    private BorderPane cellBorderPane;

    /**
     * Calls initComponents here, which creates cellBorderPane; populate and update both use that
     * pane, so it must exist before either is called.
     */
    public BorderDialog(Frame owner) {
        super(owner);
        initComponents();
    }

    /**
     * Same as the Frame form, for a dialog owner.
     */
    public BorderDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    /**
     * Runs the base setup first, then fills the content pane, which is cast to JPanel: the border
     * editor in the center and the base class's control buttons at the bottom. Centering on the
     * owner comes after setSize so it uses the final 450 by 350 size.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel mainPanel = (JPanel) getContentPane();
        cellBorderPane = new BorderPane();
        mainPanel.add(cellBorderPane, BorderLayout.CENTER);
        mainPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
        setModal(true);
        setSize(450, 350);
        this.setTitle(Inter.getLocText("Border"));
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    /**
     * Loads the selection's current borders into the editor. The array holds, in order, the
     * CellBorderStyle, a Boolean that is true for a block of more than one cell, the fallback
     * style as an Integer and the fallback Color; the casts below depend on that order.
     */
    public void populate(ReportPane reportPane) {
        Object[] ret = createCellBorderObject(reportPane);
        if (ret == null || ret.length != 4) {
            return;
        }
        cellBorderPane.populate((CellBorderStyle) ret[0], (Boolean) ret[1], (Integer) ret[2], (Color) ret[3]);
    }

    /**
     * 获取数据
     */
    private Object[] createCellBorderObject(ReportPane reportPane) {
        // Builds the editor's starting value. For a cell selection, every border line segment in
        // and around the block goes into a table keyed by position and direction. Each edge of the
        // block is then read back from that table and reduced to a single style and color. The
        // result always has four entries.
        CellBorderStyle instance = new CellBorderStyle();
        boolean allEqual = false;
        // A selected float element takes precedence over the cell selection; the else branch reads
        // its style directly.
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (reportPane.getSelectedFloatElement() == null) {
            CellSelection cellSelection = reportPane.getCellSelection();
            //选择区域的起始行和列号。
            int column = cellSelection.getColumn(), row = cellSelection.getRow();
            //选择区域跨的列数和行数。
            int columnSpan = cellSelection.getColumnSpan(), rowSpan = cellSelection.getRowSpan();
            //Hashtable存储选区单元格，同时需要存储与选区相邻的单元格的边框。
            Hashtable borders = new Hashtable();
            Report report = reportPane.getReport();
            // Borders of the cells just outside the block are read only when the report is not a
            // GroupReport. They are stored before the block's own cells, so where a selected cell
            // has a non-zero border on the same line, its put replaces the neighbor's entry.
            if (!(report instanceof GroupReport)) {
                if (row - 1 >= 0) {
                    //选区的边框需要结合上下左右相邻单元格的边框，合并单元格按其跨越的每一格分别存储
                    for (int i = column; i < column + columnSpan; i++) {
                        // The cell directly above each selected column. Its bottom border lies on
                        // the block's top line, so it is keyed at row, horizontal.
                        CellElement ce = report.getCellElement(i, row - 1);
                        if (ce == null) {
                            continue;
                        }
                        Style s = ce.getStyle();
                        // Style 0 is never stored, so a zero border and a missing key both read
                        // back as null.
                        if (s.getBorderBottom() != 0) {
                            // A merged neighbor writes one entry per column it spans, starting
                            // from its own column. A neighbor three columns wide starting at
                            // column 4 writes keys at columns 4, 5 and 6, even where those columns
                            // lie outside the block.
                            for (int k = ce.getColumn(); k < ce.getColumn() + ce.getColumnSpan(); k++) {
                                borders.put(new BorderDialog.ColumnRow(k, row, false), new BorderDialog.BorderStyleColor(s.getBorderBottom(), s.getBorderBottomColor()));
                            }
                        }
                    }
                }
                if (column - 1 >= 0) {
                    for (int i = row; i < row + rowSpan; i++) {
                        // The cell left of each selected row; its right border sits on the block's
                        // left line at column, keyed as vertical and repeated for every row it
                        // spans.
                        CellElement ce = report.getCellElement(column - 1, i);
                        if (ce == null) {
                            continue;
                        }
                        Style s = ce.getStyle();
                        if (s.getBorderRight() != 0) {
                            for (int k = ce.getRow(); k < ce.getRow() + ce.getRowSpan(); k++) {
                                borders.put(new BorderDialog.ColumnRow(column, k, true), new BorderDialog.BorderStyleColor(s.getBorderRight(), s.getBorderRightColor()));
                            }
                        }
                    }
                }
                for (int i = column; i < column + columnSpan; i++) {
                    // The row just past the block; its top border is the block's bottom line, so
                    // it is keyed at row + rowSpan.
                    CellElement ce = report.getCellElement(i, row + rowSpan);
                    if (ce == null) {
                        continue;
                    }
                    Style s = ce.getStyle();
                    if (s.getBorderTop() != 0) {
                        for (int k = ce.getColumn(); k < ce.getColumn() + ce.getColumnSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(k, row + rowSpan, false), new BorderDialog.BorderStyleColor(s.getBorderTop(), s.getBorderTopColor()));
                        }
                    }
                }
                for (int i = row; i < row + rowSpan; i++) {
                    // The column just past the block; its left border is the block's right line at
                    // column + columnSpan.
                    CellElement ce = report.getCellElement(column + columnSpan, i);
                    if (ce == null) {
                        continue;
                    }
                    Style s = ce.getStyle();
                    if (s.getBorderLeft() != 0) {
                        for (int k = ce.getRow(); k < ce.getRow() + ce.getRowSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(column + columnSpan, k, true), new BorderDialog.BorderStyleColor(s.getBorderLeft(), s.getBorderLeftColor()));
                        }
                    }
                }
            }
            // Every selected cell writes all four of its non-zero borders, visiting column by
            // column. Bottom and right borders are keyed at the cell's end, which is the same key
            // the next cell's top or left uses, so the cell visited later wins that line. A cell
            // at row 5 with row span 2 keys its bottom border at row 7.
            for (int i = column; i < column + columnSpan; i++) {
                for (int j = row; j < row + rowSpan; j++) {
                    CellElement ce = report.getCellElement(i, j);
                    if (ce == null) {
                        continue;
                    }
                    Style s = ce.getStyle();
                    if (s.getBorderTop() != 0) {
                        for (int k = ce.getColumn(); k < ce.getColumn() + ce.getColumnSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(k, ce.getRow(), false), new BorderDialog.BorderStyleColor(s.getBorderTop(), s.getBorderTopColor()));
                        }
                    }
                    if (s.getBorderLeft() != 0) {
                        for (int k = ce.getRow(); k < ce.getRow() + ce.getRowSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(ce.getColumn(), k, true), new BorderDialog.BorderStyleColor(s.getBorderLeft(), s.getBorderLeftColor()));
                        }
                    }
                    if (s.getBorderBottom() != 0) {
                        for (int k = ce.getColumn(); k < ce.getColumn() + ce.getColumnSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(k, ce.getRow() + ce.getRowSpan(), false), new BorderDialog.BorderStyleColor(s.getBorderBottom(), s.getBorderBottomColor()));
                        }
                    }
                    if (s.getBorderRight() != 0) {
                        for (int k = ce.getRow(); k < ce.getRow() + ce.getRowSpan(); k++) {
                            borders.put(new BorderDialog.ColumnRow(ce.getColumn() + ce.getColumnSpan(), k, true), new BorderDialog.BorderStyleColor(s.getBorderRight(), s.getBorderRightColor()));
                        }
                    }
                }
            }
            // Top edge: one entry per selected column on the block's first row, null where nothing
            // is stored. For three columns holding 1/black, 1/black and null, the entries differ,
            // so the top becomes gray with style 15.
            List list = new ArrayList();
            for (int i = column; i < column + columnSpan; i++) {
                BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(i, row, false));
                list.add(obj);
            }
            // The list is empty only when columnSpan is zero or less; then the top edge keeps the
            // value the CellBorderStyle was constructed with.
            if (list.size() > 0) {
                if (isAllEquals(list)) {
                    BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                    // When all positions agree on having no stored border, the edge also keeps its
                    // constructed value.
                    if (obj != null) {
                        instance.setTopColor(obj.getColor());
                        instance.setTopStyle(obj.getStyle());
                    }
                } else {
                    // update reads this same pair back as the old value, so if the editor returns
                    // gray and 15 for the edge, update leaves the differing cell borders on it
                    // alone.
                    instance.setTopColor(Color.GRAY);
                    instance.setTopStyle(15);
                }
            }
            list.clear();
            for (int i = row; i < row + rowSpan; i++) {
                // Left edge: the vertical line at the block's first column, one entry per selected
                // row.
                BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(column, i, true));
                list.add(obj);
            }
            if (list.size() > 0) {
                if (isAllEquals(list)) {
                    BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                    if (obj != null) {
                        instance.setLeftColor(obj.getColor());
                        instance.setLeftStyle(obj.getStyle());
                    }

                } else {
                    instance.setLeftColor(Color.GRAY);
                    instance.setLeftStyle(15);
                }
            }
            list.clear();
            for (int i = column; i < column + columnSpan; i++) {
                // Bottom edge: the horizontal line at row + rowSpan, holding the selected cells'
                // bottom borders and, for non-group reports, any top border of the row below.
                BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(i, row + rowSpan, false));
                list.add(obj);
            }
            if (list.size() > 0) {

                if (isAllEquals(list)) {
                    BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                    if (obj != null) {

                        instance.setBottomColor(obj.getColor());
                        instance.setBottomStyle(obj.getStyle());

                    }


                } else {
                    instance.setBottomColor(Color.GRAY);
                    instance.setBottomStyle(15);
                }
            }
            list.clear();
            for (int i = row; i < row + rowSpan; i++) {
                // Right edge: the vertical line at column + columnSpan, one entry per selected
                // row.
                BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(column + columnSpan, i, true));
                list.add(obj);
            }
            if (list.size() > 0) {
                if (isAllEquals(list)) {
                    BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                    if (obj != null) {
                        instance.setRightColor(obj.getColor());
                        instance.setRightStyle(obj.getStyle());
                    }

                } else {
                    instance.setRightColor(Color.GRAY);
                    instance.setRightStyle(15);
                }
            }
            // Inner lines exist only when the block is wider or taller than one cell. allEqual is
            // set here and nowhere else, so it is true exactly for such a block and false for a
            // single cell or a float element.
            if (cellSelection.getColumnSpan() > 1 || cellSelection.getRowSpan() > 1) {
                allEqual = true;
                //纵向区域,得到同一列的border,看看是不是整列都有给定border
                list.clear();
                // Vertical inner lines: each column boundary after the first, on every selected
                // row. A block one column wide and three rows tall gives an empty list here, so
                // only the horizontal setting is read.
                for (int i = column + 1; i < column + columnSpan; i++) {
                    for (int j = row; j < row + rowSpan; j++) {
                        BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(i, j, true));
                        list.add(obj);
                    }
                }
                if (list.size() > 0) {
                    if (isAllEquals(list)) {
                        BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                        if (obj != null) {
                            instance.setVerticalColor(obj.getColor());
                            instance.setVerticalStyle(obj.getStyle());
                        }

                    } else {
                        instance.setVerticalColor(Color.GRAY);
                        instance.setVerticalStyle(15);
                    }
                }
                //横向区域,得到同一行的border,看看是不是整行都有给定border
                list.clear();
                // Horizontal inner lines: each row boundary after the first, in every selected
                // column. For a 2 by 2 block at column 0, row 0, this reads just the keys (0, 1)
                // and (1, 1).
                for (int i = column; i < column + columnSpan; i++) {
                    for (int j = row + 1; j < row + rowSpan; j++) {
                        BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) borders.get(new BorderDialog.ColumnRow(i, j, false));
                        list.add(obj);
                    }
                }
                if (list.size() > 0) {
                    if (isAllEquals(list)) {

                        BorderDialog.BorderStyleColor obj = (BorderDialog.BorderStyleColor) list.get(0);
                        if (obj != null) {
                            instance.setHorizontalColor(obj.getColor());
                            instance.setHorizontalStyle(obj.getStyle());
                        }

                    } else {
                        instance.setHorizontalColor(Color.GRAY);
                        instance.setHorizontalStyle(15);
                    }
                }
            }
        } else {
            // A float element has no neighbors and no inner lines; its four edges are copied as
            // they are, including a style of 0.
            Style s = floatElement.getStyle();
            instance.setTopColor(s.getBorderTopColor());
            instance.setTopStyle(s.getBorderTop());
            instance.setLeftColor(s.getBorderLeftColor());
            instance.setLeftStyle(s.getBorderLeft());
            instance.setBottomColor(s.getBorderBottomColor());
            instance.setBottomStyle(s.getBorderBottom());
            instance.setRightColor(s.getBorderRightColor());
            instance.setRightStyle(s.getBorderRight());

        }
        // Picks the editor's fallback style and color: the first edge, in the order left, top,
        // bottom, right, vertical, horizontal, whose style is neither 0 nor 15. With left 0, top
        // 15 and bottom 2 in red, the result is 2 and red. If every edge is 0 or 15, it stays 1
        // and black.
        int defaultStyle = 1;
        Color defaultColor = Color.black;
        if (instance.getLeftStyle() == 0 || instance.getLeftStyle() == 15) {
            if (instance.getTopStyle() == 0 || instance.getTopStyle() == 15) {
                if (instance.getBottomStyle() == 0 || instance.getBottomStyle() == 15) {
                    if (instance.getRightStyle() == 0 || instance.getRightStyle() == 15) {
                        if (instance.getVerticalStyle() == 0 || instance.getVerticalStyle() == 15) {
                            if (instance.getHorizontalStyle() == 0 || instance.getHorizontalStyle() == 15) {
                            } else {
                                defaultStyle = instance.getHorizontalStyle();
                                defaultColor = instance.getHorizontalColor();
                            }

                        } else {
                            defaultStyle = instance.getVerticalStyle();
                            defaultColor = instance.getVerticalColor();
                        }
                    } else {
                        defaultStyle = instance.getRightStyle();
                        defaultColor = instance.getRightColor();
                    }
                } else {
                    defaultStyle = instance.getBottomStyle();
                    defaultColor = instance.getBottomColor();
                }
            } else {
                defaultStyle = instance.getTopStyle();
                defaultColor = instance.getTopColor();
            }
        } else {
            defaultStyle = instance.getLeftStyle();
            defaultColor = instance.getLeftColor();
        }
        // Entry order matches the casts in populate and the length check in update.
        return new Object[]{instance, allEqual ? Boolean.TRUE : Boolean.FALSE, new Integer(defaultStyle), defaultColor};
    }

    /***
     * 更新
     */
    public boolean update(ReportPane reportPane) {
        // Writes the editor's value back and reports whether the report was changed. The old value
        // is read again from the report rather than kept from populate, so the comparison is
        // always against the report's present state.
        boolean updated = false;
        Object[] ret = createCellBorderObject(reportPane);
        if (ret == null || ret.length < 4) return false;
        CellBorderStyle oldCellBorderStyle = (CellBorderStyle) ret[0];
        // The value the user ended with. Each edge is compared with the old value separately, and
        // only the edges that differ are written.
        CellBorderStyle newCellBorderStyle = cellBorderPane.update();
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        // Float element: all four edges are written together once any part of the style differs,
        // and nothing else in the report is touched.
        if (floatElement != null) {
            if (!ComparatorUtils.equals(oldCellBorderStyle, newCellBorderStyle)) {
                updated = true;
                Style s = floatElement.getStyle();
                s.setBorderTopColor(newCellBorderStyle.getTopColor());
                s.setBorderTop(newCellBorderStyle.getTopStyle());
                s.setBorderLeftColor(newCellBorderStyle.getLeftColor());
                s.setBorderLeft(newCellBorderStyle.getLeftStyle());
                s.setBorderBottomColor(newCellBorderStyle.getBottomColor());
                s.setBorderBottom(newCellBorderStyle.getBottomStyle());
                s.setBorderRightColor(newCellBorderStyle.getRightColor());
                s.setBorderRight(newCellBorderStyle.getRightStyle());
            }
            return updated;
        }
        // Cell case. Neighbor borders are cleared before the block's own cells are written.
        Report report = reportPane.getReport();
        CellSelection cellSelection = reportPane.getCellSelection();
        //选择区域的起始行和列号。
        int column = cellSelection.getColumn(), row = cellSelection.getRow();
        //选择区域跨的列数和行数。
        int columnSpan = cellSelection.getColumnSpan(), rowSpan = cellSelection.getRowSpan();
        // Only a WorkSheet or a WorkBook clears neighbors. When an outer edge changes, the facing
        // border of each adjacent cell is reset to 0 and black. Without this, setting an outer edge
        // to style 0 would leave the neighbor's border on the same line, because a style of 0 is
        // never stored in the table and so cannot override it on the next read.
        if (report instanceof WorkSheet || report instanceof WorkBook) {
            //外边框改变时，清除相邻单元格上对应的边框
            if (oldCellBorderStyle.getTopStyle() != newCellBorderStyle.getTopStyle() ||
                    !ComparatorUtils.equals(oldCellBorderStyle.getTopColor(), newCellBorderStyle.getTopColor())) {
                updated = true;
                //上方相邻单元格边框。
                if (row - 1 >= 0) {
                    for (int i = column; i < column + columnSpan; i++) {
                        CellElement ce = report.getCellElement(i, row - 1);
                        if (ce == null) {
                            continue;
                        }
                        Style s = ce.getStyle();
                        // Setting style 0 and black leaves the neighbor with no border on the
                        // shared line, so the next read finds only the block's own top border
                        // there.
                        s.setBorderBottom(0);
                        s.setBorderBottomColor(Color.BLACK);
                    }
                }
            }
            if (oldCellBorderStyle.getLeftStyle() != newCellBorderStyle.getLeftStyle() ||
                    !ComparatorUtils.equals(oldCellBorderStyle.getLeftColor(), newCellBorderStyle.getLeftColor())) {
                updated = true;
                //左方相邻单元格边框时
                if (column - 1 >= 0) {
                    for (int i = row; i < row + rowSpan; i++) {
                        CellElement ce = report.getCellElement(column - 1, i);
                        if (ce == null) {
                            continue;
                        }
                        Style s = ce.getStyle();
                        s.setBorderRight(0);
                        s.setBorderRightColor(Color.BLACK);
                    }
                }
            }
            if (oldCellBorderStyle.getBottomStyle() != newCellBorderStyle.getBottomStyle() ||
                    !ComparatorUtils.equals(oldCellBorderStyle.getBottomColor(), newCellBorderStyle.getBottomColor())) {
                updated = true;
                //下方相邻单元格时边框。
                for (int i = column; i < column + columnSpan; i++) {
                    CellElement ce = report.getCellElement(i, row + rowSpan);
                    if (ce == null) {
                        continue;
                    }
                    Style s = ce.getStyle();
                    s.setBorderTop(0);
                    s.setBorderTopColor(Color.BLACK);
                }
            }
            if (oldCellBorderStyle.getRightStyle() != newCellBorderStyle.getRightStyle() ||
                    !ComparatorUtils.equals(oldCellBorderStyle.getRightColor(), newCellBorderStyle.getRightColor())) {
                updated = true;
                //右方相邻单元格时边框。
                for (int i = row; i < row + rowSpan; i++) {
                    CellElement ce = report.getCellElement(column + columnSpan, i);
                    if (ce == null) {
                        continue;
                    }
                    Style s = ce.getStyle();
                    s.setBorderLeft(0);
                    s.setBorderLeftColor(Color.BLACK);
                }
            }
        }
        // This whole-style comparison guards the cell loop, so when nothing differs, no cell is
        // created or changed. Inside, each side is written only if its matching edge setting
        // changed, so settings the user left alone keep the cells' own borders, even where they
        // differ from cell to cell.
        if (!ComparatorUtils.equals(oldCellBorderStyle, newCellBorderStyle)) {
            updated = true;
            for (int i = column; i < column + columnSpan; i++) {
                for (int j = row; j < row + rowSpan; j++) {
                    CellElement ce = report.getCellElement(i, j);
                    if (ce == null) {
                        // A border needs a CellElement to hold its style, so each empty position
                        // in the block gets a new cell added to the report.
                        ce = new CellElement(i, j);
                        report.addCellElement(ce);
                    }
                    Style s = ce.getStyle();
                    // A cell that starts at the block's first column takes the outer left setting;
                    // the left side of any other cell is an inner line and takes the vertical
                    // setting.
                    if (ce.getColumn() == column) {
                        if (oldCellBorderStyle.getLeftStyle() != newCellBorderStyle.getLeftStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getLeftColor(),
                                        newCellBorderStyle.getLeftColor())) {
                            s.setBorderLeft(newCellBorderStyle.getLeftStyle());
                            s.setBorderLeftColor(newCellBorderStyle.getLeftColor());
                        }
                    } else {
                        if (oldCellBorderStyle.getVerticalStyle() != newCellBorderStyle.getVerticalStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getVerticalColor(),
                                        newCellBorderStyle.getVerticalColor())) {
                            s.setBorderLeft(newCellBorderStyle.getVerticalStyle());
                            s.setBorderLeftColor(newCellBorderStyle.getVerticalColor());

                        }
                    }
                    // The right side is outer only when the cell ends where the block ends. For a
                    // block at column 2 with span 3, a cell at column 3 with span 1 ends at 4, not
                    // 5, so it gets the vertical setting; a cell at column 4 ends at 5 and gets
                    // the right setting.
                    if (ce.getColumn() + ce.getColumnSpan() == column + columnSpan) {
                        if (oldCellBorderStyle.getRightStyle() != newCellBorderStyle.getRightStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getRightColor(),
                                        newCellBorderStyle.getRightColor())) {
                            s.setBorderRight(newCellBorderStyle.getRightStyle());
                            s.setBorderRightColor(newCellBorderStyle.getRightColor());
                        }
                    } else {
                        if (oldCellBorderStyle.getVerticalStyle() != newCellBorderStyle.getVerticalStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getVerticalColor(),
                                        newCellBorderStyle.getVerticalColor())) {
                            s.setBorderRight(newCellBorderStyle.getVerticalStyle());
                            s.setBorderRightColor(newCellBorderStyle.getVerticalColor());
                        }
                    }
                    // Rows follow the same rule: a cell starting on the block's first row takes
                    // the top setting, and any other cell takes the horizontal one.
                    if (ce.getRow() == row) {
                        if (oldCellBorderStyle.getTopStyle() != newCellBorderStyle.getTopStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getTopColor(),
                                        newCellBorderStyle.getTopColor())) {
                            s.setBorderTop(newCellBorderStyle.getTopStyle());
                            s.setBorderTopColor(newCellBorderStyle.getTopColor());
                        }
                    } else {
                        if (oldCellBorderStyle.getHorizontalStyle() != newCellBorderStyle.getHorizontalStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getHorizontalColor(),
                                        newCellBorderStyle.getHorizontalColor())) {
                            s.setBorderTop(newCellBorderStyle.getHorizontalStyle());
                            s.setBorderTopColor(newCellBorderStyle.getHorizontalColor());
                        }
                    }
                    // The bottom is outer when getRow() + getRowSpan() equals row + rowSpan;
                    // otherwise it is an inner line and takes the horizontal setting.
                    if (ce.getRow() + ce.getRowSpan() == row + rowSpan) {
                        if (oldCellBorderStyle.getBottomStyle() != newCellBorderStyle.getBottomStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getBottomColor(),
                                        newCellBorderStyle.getBottomColor())) {
                            s.setBorderBottom(newCellBorderStyle.getBottomStyle());
                            s.setBorderBottomColor(newCellBorderStyle.getBottomColor());
                        }
                    } else {
                        if (oldCellBorderStyle.getHorizontalStyle() != newCellBorderStyle.getHorizontalStyle() ||
                                !ComparatorUtils.equals(oldCellBorderStyle.getHorizontalColor(),
                                        newCellBorderStyle.getHorizontalColor())) {
                            s.setBorderBottom(newCellBorderStyle.getHorizontalStyle());
                            s.setBorderBottomColor(newCellBorderStyle.getHorizontalColor());
                        }
                    }
                }
            }
        }
        // True when any edge check or the whole-style comparison found a difference, even if no
        // neighbor cells existed to clear.
        return updated;
    }

    //判断元素是否相同的函数。
    private boolean isAllEquals(List list) {
        // Compares every pair, so the cost grows with the square of the list size. An empty or
        // one-element list counts as all equal. Null entries, for positions with no stored border,
        // are compared through ComparatorUtils.equals like any other entry.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            for (int j = i + 1; j < list.size(); j++) {
                if (!ComparatorUtils.equals(obj, list.get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    //边框所在的行列位置及方向。
    class ColumnRow {
        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getRow() {
            return row;
        }

        /**
         * Hashes the toString text, which holds column, row and direction; ColumnRow(2, 3, false)
         * hashes the text ColumnRow[2, 3, horizontal].
         */
        public int hashCode() {
            return toString().hashCode();
        }

        public boolean equals(Object obj) {
            if (obj instanceof BorderDialog.ColumnRow) {
                BorderDialog.ColumnRow travel = (BorderDialog.ColumnRow) obj;
                if (getColumn() == travel.getColumn() && getRow() == travel.getRow()) {
                    return true;
                }
            }
            return false;
        }

        public String toString() {
            if (isVertical) {
                return new StringBuilder("ColumnRow[").append(getColumn()).append(", ").append(getRow()).append(", vertical]").toString();
            } else {
                return new StringBuilder("ColumnRow[").append(getColumn()).append(", ").append(getRow()).append(", horizontal]").toString();
            }
        }

        /**
         * Default key at column -1, row -1, vertical; all keys built in this class use the
         * three-argument form instead.
         */
        public ColumnRow() {
            this(-1, -1, true);
        }

        //单元格的列，行。
        private int column = -1, row = -1;
        //垂直方向。
        private boolean isVertical = true;

        /**
         * isVertical true marks the line between columns at that column index, which holds left
         * and right borders; false marks the line between rows at that row index, which holds top
         * and bottom borders.
         */
        public ColumnRow(int column, int row, boolean isVertical) {
            this.column = column;
            this.row = row;
            this.isVertical = isVertical;
        }
    }

    /**
     * Value stored for one line segment: a border style number and its color.
     */
    class BorderStyleColor {
        private int style;
        private Color color;

        public Color getColor() {
            return color;
        }

        public void setColor(Color color) {
            this.color = color;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        /**
         * Two values match only when both style and color match; isAllEquals relies on this to
         * decide whether an edge is uniform.
         */
        public boolean equals(Object obj) {
            if (obj instanceof BorderDialog.BorderStyleColor) {
                BorderDialog.BorderStyleColor bsc = (BorderDialog.BorderStyleColor) obj;
                if (getStyle() == bsc.getStyle() && ComparatorUtils.equals(getColor(), bsc.getColor())) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Built only in createCellBorderObject, and only from a non-zero style together with the
         * color read beside it.
         */
        BorderStyleColor(int style, Color color) {
            super();
            setStyle(style);
            setColor(color);
        }
    }

    /**
     * 创建边框对话框
     *
     * @param parent 父窗口
     * @return 边框对话框
     */
    public static BorderDialog showWindow(Window parent) {
        // Chooses the constructor by owner type. Any window that is not a Frame is cast to Dialog,
        // so callers must pass a Frame or a Dialog.
        if (parent instanceof Frame) {
            return new BorderDialog((Frame) parent);
        }
        return new BorderDialog((Dialog) parent);
    }
}
