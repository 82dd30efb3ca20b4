/*
 * Handles mouse input on a report grid's column header: clicking or dragging across headers
 * selects whole columns, and dragging near a column's right edge resizes it. mousePressed
 * hit-tests the pointer against the accumulated widths of the visible columns and stores the
 * chosen mode in dragType, with the start or dragged column index. mouseDragged changes the
 * selection or a width according to that mode. mouseReleased spreads a width over a multi-column
 * selection, closes the undo step opened by the press and resets the mode. During a drag, a
 * JWindow shows a floating tip with the width or column count. Every handler returns early when
 * the header is disabled or the report is not editable.
 */
package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.list.IntList;
import com.fr.cell.CellSelection;
import com.fr.cell.GridColumn;
import com.fr.cell.ReportPane;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * GridColumn鼠标事件处理器
 */
public class GridColumnMouseHandler extends MouseInputAdapter {

    /**
     * The header served by this handler; its report pane supplies the report, the grid scroll
     * state, the frozen column count and the selection.
     */
    private GridColumn gridColumn = null;
    // 按下鼠标拖动的类型
    private int dragType = GridUtils.DRAG_NONE;
    // 是否允许多选拖动
    private boolean isMulitColumnsSelectDragPermited = false;
    // 多选时,连续多选的起始列号
    private int startMultiSelectIndex = 0;
    // 多选时,连续多选的结束列号
    private int endMultiSelectIndex = 0;
    // 是否拖动调整列宽
    private boolean isDragPermited = false;
    // 当前选择的列号
    private int dragColumnIndex = 0;
    /**
     * Created lazily by showToolTip and reused; setToolTipText2 does nothing until they exist.
     */
    private JToolTip columnTip = null;
    private JWindow tipWindow = null;

    public GridColumnMouseHandler(GridColumn gc) {
        this.gridColumn = gc;
    }

    /**
     * These setters let other code preset the range that mouseReleased uses when it spreads a
     * dragged width.
     */
    public void setStartMultiSelectIndex(int startMultiSelectIndex) {
        this.startMultiSelectIndex = startMultiSelectIndex;
    }

    public void setEndMultiSelectIndex(int endMultiSelectIndex) {
        this.endMultiSelectIndex = endMultiSelectIndex;
    }

    /**
     * 鼠标点击.
     */
    public void mouseClicked(java.awt.event.MouseEvent e) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }

        ReportPane reportPane = this.gridColumn.getReportPane();

        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        //停止编辑.
        reportPane.getGrid().stopEditing();
        //进行了鼠标定位处理.
        int ex = e.getX();
        int ey = e.getY();
        // A negative x from the pointer leaving the header is clamped to 0 so it still maps to a
        // column; y is passed on unchanged.
        ex = ex < 0 ? 0 : ex;
        ColumnRow adjustColumnRow = GridUtils.getAdjustEventColumnRow(reportPane, ex, ey);

        // A right click inside an already selected full-column range keeps that selection; any
        // other click selects only the clicked column.
        if (!SwingUtilities.isRightMouseButton(e)
            || !isRightClickSelectedArea(adjustColumnRow)) {
            doSelectColumn(adjustColumnRow.getColumn());
        }
    }


    /**
     * 鼠标按下.
     */
    public void mousePressed(java.awt.event.MouseEvent e) {

        if (!this.gridColumn.isEnabled()) {
            return;
        }

        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        //停止编辑.
        reportPane.getGrid().stopEditing();

        int ox = e.getX();
        int oy = e.getY();
        ColumnRow currColumnRow = GridUtils.getAdjustEventColumnRow(reportPane, ox, oy);

        //非无限列时,列号小于等于模板中的列数才处理.
        if (!reportPane.isColumnEndless()) {
            // Without endless columns, a press more than one column past the last used column is
            // ignored; the column right after the last one is still accepted.
            int lastColumn = report.getLastColumn();
            if (currColumnRow.getColumn() > lastColumn + 1) {
                return;
            }
        }

        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        int h = reportPane.getGrid().getHorizontalValue();
        int w = reportPane.getGrid().getHorizontalExtent();
        // The walk runs from column 0 to h + w + 1, built from the grid's horizontal scroll value
        // and extent.
        int iend = h + w + 1;
        double counts = 0;
        double dw = 0;

        for (int i = 0; i <= iend; i++) {
            // On reaching the frozen count, the index jumps ahead by h, so the columns scrolled
            // past add no pixels. When h is 0, nothing is skipped.
            if (i == reportPane.getFrozenColumn()) {
                i = reportPane.getFrozenColumn() + h;
            }

            // counts becomes the left pixel edge of column i by adding the previous column's
            // scaled width, so this add must come before dw is replaced.
            counts += dw;
            dw = columnWidthList.get(i) * reportPane.getScale();
            // A column of zero or negative width still gets a 1-pixel slot, so the pointer can
            // land on it.
            double countsEnd = dw <= 0 ? counts + 1 : counts + dw;

            // The edge tests run before the inside test, so a press near a boundary resizes
            // instead of selecting. Example at scale 1 with widths 80, 0, 60: x 81 lies within
            // 78..82 and drags column 0. x 84 misses column 0; column 1 then has counts 80 and end
            // 81, and 84 falls in its band 83..86, so the hidden column 1 is dragged.
            if (isOnSeparatorLineIncludeZero(ox, countsEnd, dw) || isOnNormalSeparatorLine(ox, countsEnd)) {
                //拖动调整宽
                this.dragType = GridUtils.DRAG_WIDTH;
                this.isDragPermited = true;
                dragColumnIndex = i;
                showToolTip(e, createToolTipString(columnWidthList.get(dragColumnIndex),
                                                   columnWidthList.getRangeValue(0, dragColumnIndex+1)));
                // Opens an undo step that mouseReleased closes with stopUndo.
                reportPane.startUndo();
                break;
            } else if (ox > counts && ox <= countsEnd) {
                //选中列
                this.dragType = GridUtils.DRAG_SELECT_COLUMNS;
                this.isMulitColumnsSelectDragPermited = true;
                this.startMultiSelectIndex = i;
                showToolTip(e, createToolTipString(1));

                break;
            }
        }

        if (SwingUtilities.isRightMouseButton(e)) {
            // dragColumnIndex is still 0 unless this press began a width drag. The popup therefore
            // starts at the larger of the dragged column and the lower end of the selection range.
            int fromIndex = Math.max(dragColumnIndex, Math.min(this.startMultiSelectIndex, this.endMultiSelectIndex));
        	JPopupMenu popup = reportPane.createColumnPopupMenu(e, fromIndex);
            if (popup != null) {
            	GUICoreUtils.showPopupMenu(popup, this.gridColumn, ox + 1, oy + 1);
            }
        }

        this.gridColumn.repaint();
    }


    /**
     * 鼠标放开.
     */
    public void mouseReleased(java.awt.event.MouseEvent e) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }

        ReportPane reportPane = this.gridColumn.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }
        //停止编辑.
        reportPane.getGrid().stopEditing();

        this.isMulitColumnsSelectDragPermited = false;
        this.isDragPermited = false;
        hideToolTip();
        if (dragType == GridUtils.DRAG_WIDTH) {
            CellSelection selection = reportPane.getCellSelection();
            if (selection != null) {
            	// With several columns selected, every column in the multi-select range takes the
            	// dragged column's new width, if the dragged column lies inside that range.
            	// Example: start 2 and end 4, with column 3 dragged to 50, give columns 2, 3 and 4
            	// each width 50; lastIndex is exclusive, hence the +1.
            	if (selection.getColumnSpan() > 1) {
            		//当前选择的是多列,
            		//要做的是数值的调整
                    DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(reportPane.getReport());
                    double designateValue = columnWidthList.get(dragColumnIndex);
            		int index = -1;
            		int lastIndex = -1;
            		// When start equals end, or the dragged column is outside the range, index and
            		// lastIndex stay -1 and the loop below does nothing.
            		if (startMultiSelectIndex < endMultiSelectIndex
            				&& startMultiSelectIndex <= dragColumnIndex
            				&& endMultiSelectIndex >= dragColumnIndex) {
            			index = startMultiSelectIndex;
            			lastIndex = endMultiSelectIndex + 1;
            		} else if (startMultiSelectIndex > endMultiSelectIndex
            				&& startMultiSelectIndex >= dragColumnIndex
            				&& endMultiSelectIndex <= dragColumnIndex) {
            			index = endMultiSelectIndex;
            			lastIndex = startMultiSelectIndex + 1;
            		}
            		for(; index < lastIndex; index ++) {
            			columnWidthList.set(index, designateValue);
            		}

            	}

            	if (e.getX() != -1) {
	        		IntList columnList = new IntList();
	        		for(int i = selection.getRow(); i < selection.getRow() + selection.getRowSpan(); i++) {
	        			columnList.add(i);
	        		}
            	}
            }
            //手动拖动列宽以后,需要重新设置滚动条的值.
            reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
            reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
            // Closes the undo step opened in mousePressed for this width drag.
            reportPane.stopUndo();
        }
        // With the mode reset, a later mouseDragged without a new press returns early.
        this.dragType = GridUtils.DRAG_NONE;
        this.dragColumnIndex = 0;
        // This fires after every editable release, including plain selection clicks.
        this.gridColumn.getReportPane().fireReportDataChanged();
    }

    /**
     * 鼠标拖动.
     */
    public void mouseDragged(java.awt.event.MouseEvent e) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }

        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();
        // Right-button drags are ignored, so dragging with the popup button changes neither the
        // selection nor any width.
        if (!reportPane.getReport().getReportGUIAttr().isEditable() || this.dragType == GridUtils.DRAG_NONE
        	|| SwingUtilities.isRightMouseButton(e)) {
            return;
        }

        //设计器停止编辑.
        reportPane.getGrid().stopEditing();

        int ox = e.getX();
        int oy = e.getY();
        ox = ox < 0 ? 0 : ox;
        if (dragType == GridUtils.DRAG_SELECT_COLUMNS) {
            if (!this.isMulitColumnsSelectDragPermited) {
                return;
            }
            int lastColumn = report.getLastColumn();
            ColumnRow currColumnRow = GridUtils.getAdjustEventColumnRow(reportPane, ox, oy);
            //非无限列时,列号小于等于模板中的列数才能处理.
            if (!reportPane.isColumnEndless()
                    && currColumnRow.getColumn() > lastColumn+1) {
                return;
            }

            // The end index follows the pointer while the start stays at the pressed column, so
            // the range can grow in either direction.
            endMultiSelectIndex = currColumnRow.getColumn();

            int adjustLastRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getRow();
            CellSelection reportPaneSelection = null;
            // The new selection covers all rows down to the pane's adjusted last row. The first
            // four arguments keep the start column at row 0 with span 1; the next four cover start
            // to end in ascending order. Example: start 5 dragged to 2 gives column 2 with span 4.
            if (endMultiSelectIndex > startMultiSelectIndex) {
                int columnSpan = endMultiSelectIndex - startMultiSelectIndex + 1;
            	reportPaneSelection =  new CellSelection(startMultiSelectIndex,0, 1, 1,  startMultiSelectIndex, 0,
            			columnSpan, adjustLastRow);
            } else if (endMultiSelectIndex < startMultiSelectIndex) {
                int columnSpan = startMultiSelectIndex - endMultiSelectIndex + 1;
            	reportPaneSelection =  new CellSelection(startMultiSelectIndex, 0, 1, 1, endMultiSelectIndex, 0, columnSpan,
            			adjustLastRow);
            } else {
            	reportPaneSelection =  new CellSelection(startMultiSelectIndex,0, 1, 1, startMultiSelectIndex, 0, 1, adjustLastRow);
            }

            reportPane.setCellSelection(reportPaneSelection);
            // dealCellSelection then moves the edit cell past merged cells and widens the
            // selection to include it.
            dealCellSelection(reportPane);
            // The tip shows the column count: start 5 and end 2 show "4C".
            setToolTipText2(createToolTipString(Math.abs(startMultiSelectIndex - endMultiSelectIndex) + 1));

        } else if (dragType == GridUtils.DRAG_WIDTH) {
            if (!this.isDragPermited) {
                return;
            }

            // The same walk as in mousePressed finds the column under the pointer; countsStart
            // records the dragged column's left edge when the walk passes it.
            DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
            int h = reportPane.getGrid().getHorizontalValue();
            int w = reportPane.getGrid().getHorizontalExtent();
            int iend = h + w + 1;
            double counts = 0;
            double dw = 0;
            double countsStart = 0;

            for (int i = 0; i <= iend; i++) {
                if (i == reportPane.getFrozenColumn()) {
                    i = reportPane.getFrozenColumn() + h;
                }
                counts += dw;
                dw = columnWidthList.get(i) * reportPane.getScale();
                double countsEnd = (dw <= 0 ? counts + 1 : counts + dw);
                if(i == dragColumnIndex){
                    countsStart = counts;
                }

                if (ox >= counts && ox < countsEnd) {
                    // When the pointer lies left of the dragged column, the column under it is
                    // resized to end at the pointer, and every column between it and the dragged
                    // one collapses to 0. Example at scale 1: with column 4 dragged and x 130
                    // inside column 2, which starts at 100, column 2 becomes 30 and column 3
                    // becomes 0.
                    if (i < dragColumnIndex) {
                        columnWidthList.set(i, (ox - counts) / reportPane.getScale());
                        for (int k = dragColumnIndex - 1; k > i; k--) {
                            columnWidthList.set(k, 0);
                        }
                    } else {
                        // Otherwise the dragged width becomes the pointer's distance from its left
                        // edge, divided by scale to get the stored value: scale 2, edge 400 and x
                        // 520 give 60.
                        columnWidthList.set(dragColumnIndex, (ox - countsStart) / reportPane.getScale());
                    }
                    break;
                }
            }

            // The tip shows the dragged column's width and getRangeValue over columns 0 through
            // it.
            setToolTipText2(createToolTipString(columnWidthList.get(dragColumnIndex),
                                                columnWidthList.getRangeValue(0, dragColumnIndex + 1)));
        }

        this.gridColumn.repaint();
    }

    /**
     * 鼠标位置移动.
     */
    public void mouseMoved(java.awt.event.MouseEvent e) {
        if (!this.gridColumn.isEnabled()) {
            return;
        }
        ReportPane reportPane = this.gridColumn.getReportPane();
        Report report = reportPane.getReport();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) {
            return;
        }

        // The select cursor is set on every move; the loop below replaces it only when the pointer
        // is over a column edge.
        this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_hselect.gif"),
                new  Point(16, 16),"hor_select"));

        int ox = e.getX();
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        int h = reportPane.getGrid().getHorizontalValue();
        int w = reportPane.getGrid().getHorizontalExtent();
        double counts = 0;
        double dw = 0;

        // Here h already includes the frozen count, so the jump goes straight to h, and the loop
        // stops before iend.
        h = h + reportPane.getFrozenColumn();
        int iend = h + w + 1;
        for (int i = 0; i < iend; i++) {
            if (i == reportPane.getFrozenColumn()) {
                i = h;
            }
            counts += dw;
            dw = columnWidthList.get(i);
            double countsEnd = dw <= 0 ? counts + 1 : counts + dw;

            // The hidden-column band is checked first and gives the split cursor; a normal edge
            // gives the move cursor. These are the same tests mousePressed uses to start a width
            // drag.
            if (isOnSeparatorLineIncludeZero(ox, countsEnd, dw)) {
                //宽度为0时,拖动拿出来可以独立调宽
                this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_hsplit.gif"),
                        new  Point(16, 16),"ver_split"));
                break;
            } else if (isOnNormalSeparatorLine(ox, countsEnd)) {
                //在普通分隔线上,可以拖动调整列宽
                this.gridColumn.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
                        BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif"),
                        new  Point(16, 16),"ver_move"));
                break;
            }
        }
    }


    /**
     * True only for a zero-width column when x lies 2 to 5 pixels past its 1-pixel slot end. For
     * slot end 81 that is 83..86, just beyond that column's normal band of 79..83.
     */
    private boolean isOnSeparatorLineIncludeZero(double ox, double countsEnd, double dw){
        if (dw == 0 && ox >= countsEnd + 2 && ox <= countsEnd + 5) {
            return true;
        }
        return false;
    }

    /**
     * A band of 2 pixels either side of the column end, inclusive: end 80 accepts x from 78 to 82.
     */
    private boolean isOnNormalSeparatorLine(double ox, double countsEnd){
        if (ox >= countsEnd - 2 && ox <= countsEnd + 2) {
            return true;
        }
        return false;
    }

    //显示出提示的tooltips
    private void showToolTip(MouseEvent e, String showStr) {
        // The window and tooltip are created once and reused for every later tip.
        if (null == tipWindow) {
            tipWindow = new JWindow();
            columnTip = gridColumn.createToolTip();
            tipWindow.getContentPane().add(columnTip, BorderLayout.CENTER);
        }

        columnTip.setTipText(showStr);
        // 转化成屏幕坐标
        Point xy = new Point(e.getX(), 0);
        SwingUtilities.convertPointToScreen(xy, gridColumn);
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension s = columnTip.getPreferredSize();
        // The tip is centred on the pointer and kept on screen, and y places it 2 pixels above the
        // header's top. Example: pointer at screen x 10 with a 100-pixel tip gives -40, which is
        // clamped to 0.
        int x = Math.max(0, Math.min(xy.x - (s.width / 2), ds.width - s.width));
        int y = xy.y - s.height - 2;
        tipWindow.setLocation(x, y);
        tipWindow.pack();
        tipWindow.setVisible(true);
    }

    //隐藏提示窗口
    private void hideToolTip() {
        if (null != tipWindow) {
            tipWindow.setVisible(false);
        }
    }

    //设置toolTip的text
    private void setToolTipText2(String showStr) {
        // Only updates a tip that already exists; before the first showToolTip it does nothing.
        if (null == columnTip) {
            return;
        }
        columnTip.setTipText(showStr);
        columnTip.setSize(columnTip.getPreferredSize());
        // pack resizes the window to fit the new text.
        tipWindow.pack();
        tipWindow.repaint();
    }

    //格式化宽度提示文字
    private String createToolTipString(double value, double value2) {
        // The text is the localized "Width", the column width and the range value separated by
        // "/", then the localized unit.
        return Inter.getLocText("Width") +": "+Utils.doubleToString(value)
               +"/" + Utils.doubleToString(value2) + Inter.getLocText("px");
    }

    //列数提示文字
    private String createToolTipString(int columnNum) {
        return columnNum + "C";
    }

    // 处理列选择.
    private void doSelectColumn(int index) {
        ReportPane reportPane = this.gridColumn.getReportPane();
        // Both ends are reset to the clicked column, so a later drag or width spread starts from
        // it.
        endMultiSelectIndex = index;
        startMultiSelectIndex = index;
        int adjustLastRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getRow();
        // Selects one whole column, from row 0 down to the pane's adjusted last row.
        CellSelection reportPaneSelection = new CellSelection(index, 0, 1, 1, index, 0, 1, adjustLastRow);
        reportPane.setCellSelection(reportPaneSelection);
        dealCellSelection(reportPane);
    }

    /**
     * Moves the edit row down past merged cells, then widens the selection to contain the edit
     * position. Example: an edit cell at row 0 spanning two rows moves the edit row to 2, and the
     * walk stops once it meets an empty or 1×1 cell. A cell spanning several columns but one row
     * moves down by one.
     */
    private void dealCellSelection(ReportPane reportPane) {
    	CellSelection selection = reportPane.getCellSelection();
    	if (selection == null) {
    		return;
    	}
        Report report = reportPane.getReport();
    	int editColumn = selection.getEditColumn();
    	int editRow = selection.getEditRow();
    	int editColumnSpan = selection.getEditColumnSpan();
    	int editRowSpan = selection.getEditRowSpan();

    	CellElement editCell = report.getCellElement(editColumn, editRow);
    	while (editCell != null && (editCell.getRowSpan() != 1 || editCell.getColumnSpan() != 1)) {
    		editRow += editCell.getRowSpan();
    		editCell = report.getCellElement(editColumn, editRow);
    	}
		selection.setEditColumn(editColumn);
		selection.setEditRow(editRow);
		selection.setEditColumnSpan(editColumnSpan);
		selection.setEditRowSpan(editRowSpan);

		selection.setColumn(Math.min(selection.getColumn(), editColumn));
		selection.setRow(Math.min(selection.getRow(), editRow));
		selection.setColumnSpan(Math.max(selection.getColumnSpan(), editColumnSpan));
		selection.setRowSpan(Math.max(selection.getRowSpan(), editRowSpan));
    }

    /**
     * True only when the selection starts at row 0 with a row span equal to the pane's last row
     * index, and the column lies within the selection's columns. With no selection the result is
     * false.
     */
    private boolean isRightClickSelectedArea(ColumnRow columnRow) {
        ReportPane reportPane = this.gridColumn.getReportPane();
        CellSelection rps = reportPane.getCellSelection();
        if (rps == null) {
            return false;
        }
        ColumnRow lastColumnRow = GridUtils.getLastColumnRowOfReportPane(reportPane);
        if (rps.getRow() == 0 && rps.getRowSpan() == lastColumnRow.getRow()) {
	        if (columnRow.getColumn() >= rps.getColumn() && columnRow.getColumn() < rps.getColumn() + rps.getColumnSpan()) {
	            return true;
	        } else {
	            return false;
	        }
        }
        return false;
    }
}
