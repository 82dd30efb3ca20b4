/*
 * Turns mouse gestures on the row header into row selection and row-height editing. mousePressed
 * decides from where the pointer lies among the visible rows whether the gesture resizes a row
 * (DRAG_HEIGHT) or selects rows (DRAG_SELECT_ROWS), and records the row index. mouseDragged reads
 * that state to resize or grow the selection, and mouseReleased ends it, copying a resized height
 * across a multi-row selection and closing the undo step that mousePressed opened. mouseMoved only
 * picks the cursor, and a small floating window shows height or row-count tips during a drag.
 * Every handler returns early when the header is disabled or the report is not editable.
 */
package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.CellSelection;
import com.fr.cell.GridRow;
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

public class GridRowMouseHandler extends MouseInputAdapter {
    private GridRow gridRow;
    /**
     * Gesture mode chosen on press: DRAG_HEIGHT, DRAG_SELECT_ROWS, or DRAG_NONE when idle;
     * mouseReleased resets it to DRAG_NONE.
     */
    private int dragType = GridUtils.DRAG_NONE;
    /**
     * Set by a press inside a row body and cleared on release; mouseDragged ignores selection
     * drags while it is false.
     */
    private boolean isMultiRowsSelectDragPermited = false;
    /**
     * Anchor and moving end of a row-range selection, in either order; they may also be preset
     * from outside, e.g. 0 and the last row for a select-all.
     */
    private int startMultiSelectIndex = 0, endMultiSelectIndex = 0;
    /**
     * Set when the press hits a row separator; height drags are ignored without it.
     */
    private boolean isDragPermited = false;
    /**
     * Row whose height is being dragged; reset to 0 on release.
     */
    private int dragRowIndex = 0;

    // 拖动时用于显示提示.
    private JToolTip rowTip = null;
    /**
     * Created by showToolTip on first use and reused afterwards; rowTip lives inside it.
     */
    private JWindow tipWindow = null;


    public GridRowMouseHandler(GridRow gridrow) {
        this.gridRow = gridrow;
    }

    
    /**
     * 设置选择区域起始位置.
     * @param index 起始位置.
     */
    public void setStartMultiSelectIndex(int index) {
    	startMultiSelectIndex = index;
    }
    
    
    /**
     * 设置选择区域结束位置.
     * @param index 结束位置.
     */
    public void setEndMultiSelectIndex(int index) {
    	endMultiSelectIndex = index;
    }
    
    
    /**
     * A left click selects the row under the pointer; a right click does the same unless it lands
     * inside an existing whole-row selection, which is then kept. Negative y is clamped to 0 so a
     * point above the header still maps to the first row.
     */
    public void mouseClicked(MouseEvent e) {
        if (!gridRow.isEnabled()) {
            return;
        }

        ReportPane reportPane = gridRow.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) return;
        
        reportPane.getGrid().stopEditing();

        int x = e.getX();
        int y = e.getY();
        
        if (y < 0) 	y = 0;
        
        ColumnRow mouseCellColumnRow = GridUtils.getAdjustEventColumnRow(reportPane, x, y);
        
        if (!SwingUtilities.isRightMouseButton(e) || !isRightClickSelectedArea(mouseCellColumnRow)) {
        	doSelectLine(mouseCellColumnRow.getRow()); 
        }
    }

    public void mousePressed(MouseEvent e) {
        if (!gridRow.isEnabled()) {
            return;
        }

        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
        if (!report.getReportGUIAttr().isEditable()) return;
        
        reportPane.getGrid().stopEditing();

        int x = e.getX();
        int y = e.getY();

        // Rows more than one past the report's last row are ignored unless rows are endless.
        int rowLine = report.getLastRow();

		ColumnRow mouseCellColumnRow = GridUtils.getAdjustEventColumnRow(reportPane, x, y);
        if (!reportPane.isRowEndless() && mouseCellColumnRow.getRow() > rowLine + 1) {
        	return;
        }

        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

        int showFirstRow = reportPane.getGrid().getVerticalValue();
        double yOffSet = 0;
        double realY = 0;
        // The loop walks the frozen rows 0..frozenRow-1, then jumps to the first scrolled row;
        // with frozenRow 2 and showFirstRow 10, i goes 0, 1, 12, 13, ... and stops before 10 +
        // extent + 3. yOffSet is the scaled top of row i and the is its bottom, with a zero-height
        // row counted as 1 pixel so it can still be hit.
        int rowCount = showFirstRow + reportPane.getGrid().getVerticalExtent() + reportPane.getFrozenRow() + 1;
        for (int i = 0; i < rowCount; i++) {
        	if (i == reportPane.getFrozenRow()) {
        		i = showFirstRow + reportPane.getFrozenRow();
        	}
        	
            yOffSet += realY;
            realY = rowHeightList.get(i) * reportPane.getScale();

            double the = yOffSet + (realY > 0 ? realY : 1);

            //yOffSet拖动到row的边框
            if (isOnZeroSeparatorLine(y, the, realY) || isOnNormalSeparatorLine(y, the)) {
                dragType = GridUtils.DRAG_HEIGHT;
                isDragPermited = true;
                dragRowIndex = i;
                showToolTip(e, createToolTipString(rowHeightList.get(dragRowIndex), rowHeightList.getRangeValue(0, dragRowIndex + 1)));
                reportPane.startUndo();
                break;
            } 
            
            // Otherwise a press within the row's band starts a selection drag anchored at row i,
            // with the tip "1R".
            if (y > yOffSet && y <= the) {
            	dragType = GridUtils.DRAG_SELECT_ROWS;
            	isMultiRowsSelectDragPermited = true;
            	startMultiSelectIndex = i;
            	showToolTip(e, createToolTipString(1));
            	break;
            }
        }
        
        if (SwingUtilities.isRightMouseButton(e)) {
        	// The popup gets the greater of dragRowIndex and the smaller selection end; since
        	// release resets dragRowIndex to 0, after a row-body press this is the smaller
        	// selection end.
        	int showSelectedIndex = Math.max(dragRowIndex, Math.min(startMultiSelectIndex, endMultiSelectIndex));
        	JPopupMenu popupMenu = reportPane.createRowPopupMenu(e, showSelectedIndex);
            if (popupMenu != null) {
                GUICoreUtils.showPopupMenu(popupMenu, gridRow, x + 1, y + 1);
            }
        }
        gridRow.repaint();
    }

    /**
     * Makes the row both anchor and end of the range, selects that one row across columns up to
     * the adjusted last column, then lets dealCellSelection move the edit cell past merged cells.
     */
    private void doSelectLine(int rowLineIndex) {
    	ReportPane reportPane = gridRow.getReportPane();
    	
        this.endMultiSelectIndex = rowLineIndex;
        this.startMultiSelectIndex = rowLineIndex;

    	ColumnRow spanedColumnRow = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane);
        int columnLine = spanedColumnRow.getColumn();
        
		CellSelection cs = new CellSelection(0,rowLineIndex,1,1,0,rowLineIndex,columnLine,1);

        reportPane.setCellSelection(cs);

        dealCellSelection(reportPane);
    }

    public void mouseReleased(MouseEvent e) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        if (!reportPane.getReport().getReportGUIAttr().isEditable()) return;
        reportPane.getGrid().stopEditing();

        this.isMultiRowsSelectDragPermited = false;
        this.isDragPermited = false;

        hideToolTip();
        // Only a height drag has work left here; a selection drag just loses its flags.
        if (dragType == GridUtils.DRAG_HEIGHT) {
            CellSelection selection = reportPane.getCellSelection();

            // With a multi-row selection, the dragged row's new height is copied to every row of
            // the start..end range, in either order, when the dragged row lies inside it; e.g.
            // start 3, end 6 and row 4 dragged to 30 set rows 3 to 6 to 30. If start equals end or
            // the range excludes the dragged row, both bounds stay -1 and nothing is copied.
            if (selection != null && selection.getRowSpan() > 1) {
                DynamicValueList rowHeightList = ReportHelper.getRowHeightList(reportPane.getReport());
                double rowHeight = rowHeightList.get(dragRowIndex);
                int lineStart = -1, lineEnd = -1;
                if (startMultiSelectIndex < endMultiSelectIndex && startMultiSelectIndex <= dragRowIndex && endMultiSelectIndex >= dragRowIndex) {
                    lineStart = startMultiSelectIndex;
                    lineEnd =  (endMultiSelectIndex + 1);
                } else if (startMultiSelectIndex > endMultiSelectIndex && startMultiSelectIndex >= dragRowIndex && endMultiSelectIndex <= dragRowIndex) {
                    lineStart = endMultiSelectIndex;
                    lineEnd = (startMultiSelectIndex + 1);
                }

                for (int i = lineStart; i < lineEnd; i++) {
                    rowHeightList.set(i, rowHeight);
                }
            }
            reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
            reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
            
            // Closes the undo step opened in mousePressed for this height drag.
            reportPane.stopUndo();
        }

        dragType = GridUtils.DRAG_NONE;
        dragRowIndex = 0;
        // Fired after every release, whichever gesture it ended.
        gridRow.getReportPane().fireReportDataChanged();
    }

    public void mouseDragged(MouseEvent e) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
		if (!report.getReportGUIAttr().isEditable()) return;
        // Right-button drags, and drags with no gesture set by a press, do nothing.
        if (dragType != GridUtils.DRAG_NONE && !SwingUtilities.isRightMouseButton(e)) {
            reportPane.getGrid().stopEditing();
            int x = e.getX();
            int y = e.getY();
			if (y < 0)	y = 0;
			
            //调整高度
            if (dragType != GridUtils.DRAG_SELECT_ROWS) {
                if (!isDragPermited) return;
                DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
                int showFirstRow = reportPane.getGrid().getVerticalValue();
                double dragIndexGrow = 0;
                double yOffSet = 0;
                double realY = 0;
                int rowCount = showFirstRow + reportPane.getGrid().getVerticalExtent() + reportPane.getFrozenRow() + 1;
                for (int i = 0; i < rowCount; i++) {
                	if (i == reportPane.getFrozenRow()) {
                		i = showFirstRow + reportPane.getFrozenRow();
                	}
                	
                    yOffSet += realY;
                    realY = rowHeightList.get(i) * reportPane.getScale();
                    
                    double the = yOffSet + (realY > 0 ? realY : 1);
                    
                    // Records the scaled top of the dragged row; rows are walked in order, so it
                    // is known before any later row is reached.
                    if (i == dragRowIndex){
                    	dragIndexGrow = yOffSet;
                    }
                    if (y >= yOffSet && y < the) {
                        // Pointer in a row above the dragged one: that row shrinks to end at the
                        // pointer and every row strictly between it and the dragged row is set to
                        // 0. Otherwise the dragged row's height becomes the pointer's distance
                        // from its top divided by scale, giving unscaled units; e.g. top 100, y
                        // 130, scale 1.5 gives 20.
                        if (i < dragRowIndex) {
                            //将rowHeight设小
                            rowHeightList.set(i, (y - yOffSet) / reportPane.getScale());
                            //dragRowIndex之前的行强制为0;
                            for (int j = dragRowIndex - 1; j > i; j--) {
                                rowHeightList.set(j, 0.0);
                            }
                        } else {
                            rowHeightList.set(dragRowIndex, (y - dragIndexGrow) / reportPane.getScale());
                        }

                        break;
                    }
                }

                // Only the tip text changes; the window stays where the press placed it.
                setToolTipText2(createToolTipString(rowHeightList.get(dragRowIndex), rowHeightList.getRangeValue(0, dragRowIndex + 1)));
            } else {
            	// Selection drag: the pointer's row becomes the moving end, ignoring rows more
            	// than one past the last row in a report whose rows are not endless.
            	if (!isMultiRowsSelectDragPermited) return;
            	int rowLine = report.getLastRow();
            	ColumnRow mouseCellColumnRow = GridUtils.getAdjustEventColumnRow(gridRow.getReportPane(), x, y);
            	if (!reportPane.isRowEndless() && mouseCellColumnRow.getRow() > rowLine + 1) {
            		return;
            	}
            	endMultiSelectIndex = mouseCellColumnRow.getRow();
            	
            	int columnLine = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane).getColumn();
            	
            	CellSelection cs;
            	// The range starts at the upper of the two rows and spans |end - start| + 1 rows;
            	// e.g. start 5, end 2 covers rows 2 to 5, four rows, with row 5 kept in the
            	// leading arguments.
            	if(endMultiSelectIndex > startMultiSelectIndex) {
            		int rows = endMultiSelectIndex - startMultiSelectIndex + 1;
            		cs = new CellSelection(0,startMultiSelectIndex,1,1,0,startMultiSelectIndex,columnLine,rows);
            	} else if(endMultiSelectIndex < startMultiSelectIndex){
            		int rows = startMultiSelectIndex - endMultiSelectIndex + 1;
            		cs = new CellSelection(0,startMultiSelectIndex,1,1,0,endMultiSelectIndex,columnLine,rows);
            	} else {
            		cs = new CellSelection(0,startMultiSelectIndex,1,1,0,startMultiSelectIndex,columnLine,1);
            	}
            	reportPane.setCellSelection(cs);
            	dealCellSelection(reportPane);
                setToolTipText2(createToolTipString(Math.abs(startMultiSelectIndex - endMultiSelectIndex) + 1));
            }
            gridRow.repaint();
        }
    }    
    
    /**
     * The default cursor is vertical select; it becomes a split cursor over a zero-height row's
     * grab band or a move cursor near a normal row edge, and the zero-height test runs first, so
     * it wins where both match.
     */
    public void mouseMoved(MouseEvent e) {
        if (!gridRow.isEnabled()) {
            return;
        }
        ReportPane reportPane = gridRow.getReportPane();
        Report report = reportPane.getReport();
        if (!report.getReportGUIAttr().isEditable()) return;

        gridRow.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_vselect.gif"), new Point(16, 16), "ver_select"));
        
        double y = e.getY();

        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);

        int showFirstRow = reportPane.getGrid().getVerticalValue();
        double yOffSet = 0;
        double realY = 0;
        int rowCount = showFirstRow + reportPane.getGrid().getVerticalExtent() + reportPane.getFrozenRow() + 1;
        for (int i = 0; i < rowCount; i++) {
        	if (i == reportPane.getFrozenRow()) {
        		i = showFirstRow + reportPane.getFrozenRow();
        	}
        	
            yOffSet += realY;
            realY = rowHeightList.get(i) * reportPane.getScale();

            double the = yOffSet + (realY > 0 ? realY : 1);

            if (isOnZeroSeparatorLine(y, the, realY)) {
                gridRow.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_vsplit.gif"), new Point(16, 16), "ver_split"));
                
                break;
            } 
            
            if (isOnNormalSeparatorLine(y, the)) {
                gridRow.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif"), new Point(16, 16), "ver_move"));

                break;
            }
        }
    }

    /**
     * 判断在realY为0时，鼠标是否在拖动到RowLine的范围.
     * @param y	当前鼠标的位置
     * @param the	RowLine的位置
     * @param realY	行的高度*Scale
     * @return	true：位置OK
     */
    private boolean isOnZeroSeparatorLine(double y, double the, double realY) {
        // Only for a zero-height row, whose bottom is taken as 1 pixel below its top; the grab
        // band lies 2 to 5 pixels below that bottom, inclusive.
        if (realY == 0 && y >= the + 2 && y <= the + 5) {
            return true;
        }
        
        return false;
    }

    /**
     * 判断鼠标是否在RowLine附近的范围.
     * @param y	当前鼠标的位置
     * @param the	Row + dashLine的位置
     * @return	true：位置OK
     */    
    private boolean isOnNormalSeparatorLine(double y, double the) {
        // Within 2 pixels either side of the row's bottom edge, inclusive.
        if (y >= the - 2 && y <= the + 2) {
            return true;
        }
        
        return false;
    }
    
    /**
     * tip窗口.
     * @param e 鼠标事件.
     * @param s 字符串.
     */
    private void showToolTip(MouseEvent e , String s) {
        // Each call places the tip 2 pixels right of the header and centred vertically on the
        // pointer; e.g. a header at screen x 100 and 40 wide puts it at x 142.
        if (tipWindow == null) {
            tipWindow = new JWindow();
            rowTip = gridRow.createToolTip();
            tipWindow.getContentPane().add(rowTip, BorderLayout.CENTER);
        }

        rowTip.setTipText(s);

        Point p = new Point(0, e.getY());
        javax.swing.SwingUtilities.convertPointToScreen(p, gridRow);

        Dimension dim = rowTip.getPreferredSize();
        int x = p.x + gridRow.getSize().width + 2;
        int y = p.y - (dim.height / 2);

        tipWindow.setLocation(x, y);
        tipWindow.pack();
        tipWindow.setVisible(true);
    }
    
    /**
     * 隐藏提示.
     */
    private void hideToolTip(){
        if (tipWindow != null) {
            tipWindow.setVisible(false);
        }
    }
    
    /**
     * 设置提示信息的内容.
     * @param s 提示信息.
     */
    private void setToolTipText2(String s) {
        // Does nothing until showToolTip has created the tip; after that it replaces the text and
        // refits the window.
        if (rowTip == null) {
        	return;
        }
        rowTip.setTipText(s);
        rowTip.setSize(rowTip.getPreferredSize());
        tipWindow.pack();
        tipWindow.repaint();    
    }
    
    /**
     * 创建动态的高度
     * @param rowHeight 单个行的高度
     * @param totalHeight 行的总高度
     * @return 字符串.
     */
    private String createToolTipString(double rowHeight, double totalHeight) {
        return new StringBuilder().append(Inter.getLocText("Height")).append(": ")
                .append(Utils.doubleToString(rowHeight)).append("/")
                .append(Utils.doubleToString(totalHeight))
                .append(Inter.getLocText("px")).toString();
    }

    /**
     * Row-count tip, e.g. 3 gives "3R".
     */
    private String createToolTipString(int offSet) {
        return new StringBuilder().append(offSet).append("R").toString();
    }
    
    /**
     * If the edit cell is merged (any span other than 1x1), the edit column steps right by its
     * column span until it reaches a 1x1 cell or a position with no cell element; e.g. a 3-column
     * merge at column 0 moves the edit column to 3. The range is then widened so that it still
     * contains the edit cell.
     */
    private void dealCellSelection(ReportPane reportPane) {
        CellSelection cs = reportPane.getCellSelection();
        if (cs == null) return;

        Report report = reportPane.getReport();
        int editColumn = cs.getEditColumn();
        int editRow = cs.getEditRow();
        int editColumnSpan = cs.getEditColumnSpan();
        int editRowSpan = cs.getEditRowSpan();

        CellElement te = report.getCellElement(editColumn, editRow);

        while (te != null && (te.getRowSpan() != 1 || te.getColumnSpan() != 1)) {
            editColumn += te.getColumnSpan();
            te = report.getCellElement(editColumn, editRow);
        }

        cs.setEditColumn(editColumn);
        cs.setEditRow(editRow);
        cs.setEditColumnSpan(editColumnSpan);
        cs.setEditRowSpan(editRowSpan);

        cs.setColumn(Math.min(cs.getColumn(), editColumn));
        cs.setRow(Math.min(cs.getRow(), editRow));
        cs.setColumnSpan(Math.max(cs.getColumnSpan(), editColumnSpan));
        cs.setRowSpan(Math.max(cs.getRowSpan(), editRowSpan));
    }
    
    /**
     * 右键点击被选中的区域。这时若选中的是一整行，则无须再进行单元格选中.
     * @param mouseCellColumnRow 鼠标所在的单元格.
     */
    private boolean isRightClickSelectedArea(ColumnRow mouseCellColumnRow) {
        // True only when the selection starts at column 0 with a column span equal to the pane's
        // last column index and the clicked row lies in [row, row + rowSpan); with no selection it
        // is false. E.g. with rows 4 to 6 selected, a right click on row 5 keeps that selection.
        ReportPane reportPane = gridRow.getReportPane();

        CellSelection cellSelection = reportPane.getCellSelection();

        if (cellSelection == null) {
            return false;
        }

        ColumnRow spanedColumnRow = GridUtils.getLastColumnRowOfReportPane(reportPane);
        int columnLine = spanedColumnRow.getColumn();
        
        if (!(cellSelection.getColumn() == 0 && cellSelection.getColumnSpan() == columnLine)) {
        	return false;
        }
        
        if (!(mouseCellColumnRow.getRow() >= cellSelection.getRow() && mouseCellColumnRow.getRow() < cellSelection.getRow() + cellSelection.getRowSpan()))
        	return false;
        
        return true;
    }
    
}
