/*
 * Designer pane for editing a GroupReport: it merges selected cells and builds the right-click
 * menus for cells, row headers and column headers. mergeCell splits the selection at the group end
 * rows from GroupReportHelper.endRowForMerge, so no merged cell crosses a group boundary. After
 * the user confirms, each group band becomes one spanning cell, reusing the band's top-left cell
 * or adding a blank one. The constructor switches off endless rows and columns before setting the
 * report. The menu methods assume the shown report is a GroupReport, since they cast it.
 */
package com.fr.design;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.actions.core.DeprecatedActionManager;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.InsertAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.format.BarcodeAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.CellAttributeAction;
import com.fr.design.actions.format.EditCellAction;
import com.fr.design.actions.format.HighlightAction;
import com.fr.design.actions.format.MapAction;
import com.fr.design.actions.format.RemoveColumnAction;
import com.fr.design.actions.format.RemoveRowAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.addrow.AddColumnAfterAction;
import com.fr.design.actions.format.addrow.AddColumnBeforeAction;
import com.fr.design.actions.format.addrow.AddRowAfterAction;
import com.fr.design.actions.format.addrow.AddRowBeforeAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.other.ColumnWidthAction;
import com.fr.design.actions.other.DeleteColumnAction;
import com.fr.design.actions.other.InsertColumnAction;
import com.fr.design.actions.other.RowHeightAction;
import com.fr.design.actions.report.ReportTableDataAction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.ReportUtils;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * 设计期间的分组单元格 画面
 */

public class DesignGroupReportPane extends ReportPane {

    /**
     * 构造函数
     *
     * @param groupreport GroupReport对象
     */
    public DesignGroupReportPane(GroupReport groupreport) {
        // -要可见行不能为"永久"
        setRowEndless(false);
        // -要可见列不能为"永久"
        setColumnEndless(false);


        // -设置分组报表显示内容
        setReport(groupreport);

    }


    /**
     * 合并单元格
     *
     * @return 是否成功
     */

    public boolean mergeCell() {

        // -判断是否可以合并
        if (!canMergeCell()) {
            // canMergeCell is the precondition for any merge; failing it leaves the report
            // untouched.
            return false;
        }

        // -如果不是分组报表，就不行
        Report report = getReport();
        if (!(report instanceof GroupReport)) {
            return false;
        }

        // -获取单元格选择
        CellSelection cs = getCellSelection();
        // -单一的单元格
        if (cs.getColumnSpan() == 1 && cs.getRowSpan() == 1) {
            // A one-cell selection has nothing to merge.
            return false;
        }

        // GroupReport 主体
        GroupReport gr = (GroupReport) report;
        // 获得组的结束行号
        int[] endRows = GroupReportHelper.endRowForMerge(gr);


        boolean needConfirm = false;
        // endRows holds n boundaries that define n-1 groups, where group k covers rows endRows[k]
        // up to but not including endRows[k+1]. al[k] collects the selected cells of group k.
        ArrayList[] al = new ArrayList[endRows.length - 1];
        for (int i = 0; i < al.length; i++) {
            al[i] = new ArrayList();
        }

        // -选中的单元格区域
        Rectangle r = new Rectangle(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan()),
                // -按组划分后的单元格区域
                nr[] = new Rectangle[endRows.length - 1];
        for (int i = 0; i < endRows.length - 1; i++) {
            // nr[k] is the merged rectangle for group k; a zero height means that group yields no
            // merged cell.
            nr[i] = new Rectangle(0, 0, 0, 0);
        }

        // -按组收集选区内的单元格
        boolean top = false;
        // row2 is the exclusive end row of the selection.
        int row2 = cs.getRow() + cs.getRowSpan();
        int size = gr.getCellElementCount();

        // Every group rescans all cell elements, so the cost grows with groups times cells.
        for (int i = 1; i < endRows.length; i++) {

            for (int j = 0; j < size; j++) {

                CellElement ce = gr.getCellElement(j);
                Rectangle cr = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());

                // -选区内的单元格
                if (ReportUtils.contains(cs.getColumn(), cs.getRow(), cs.getColumnSpan(), cs.getRowSpan(), cr.x, cr.y, cr.width, cr.height)) {
                    // -在组范围内
                    if (ce.getRow() >= endRows[i - 1] && ce.getRow() < endRows[i]) {
                        al[i - 1].add(ce);
                        top = true;
                    }
                }
            }
            // -组内有单元格
            if (top) {
                top = false;

                // -区域截止到组结束行或选区结束行
                if (row2 > endRows[i]) {
                    // The band runs from r.y to the earlier of the group end and the selection
                    // end, and r.y then moves to the group end. Example: selection rows 2 to 9
                    // (row2 = 10) with endRows {0, 5, 12} gives band y=2, height 3, then band y=5,
                    // height 5.
                    nr[i - 1].setBounds(r.x, r.y, cs.getColumnSpan(), endRows[i] - r.y);

                    r.y = endRows[i];
                } else {
                    nr[i - 1].setBounds(r.x, r.y, cs.getColumnSpan(), row2 - r.y);

                    r.y = endRows[i];
                }
            } else if (endRows[i] > r.y && endRows[i] < row2) {
                // -组间空单元格
                nr[i - 1].setBounds(r.x, r.y, cs.getColumnSpan(), endRows[i] - r.y);

                r.y = endRows[i];
            } else if (endRows[i] > r.y && endRows[i] >= row2) {
                // -最后一部分
                nr[i - 1].setBounds(r.x, r.y, cs.getColumnSpan(), row2 - r.y);
                // The band reaching the selection end is the last one; later groups lie below the
                // selection and are not scanned.
                break;
            }
        }

        // -确定是否要合并
        for (int i = 0; i < al.length; i++) {
            // Confirmation is asked as soon as any group has cells or a non-empty band.
            if (al[i].size() >= 1 || nr[i].height > 0) {
                needConfirm = true;
                break;
            }
        }

        if (needConfirm) {
            // -是否要确定合并单元格
            int ret = JOptionPane.showConfirmDialog(this, com.fr.base.Inter.getLocText("Utils-Merge_Cell"), com.fr.base.Inter.getLocText("Utils-Merge_Cell"), JOptionPane.OK_CANCEL_OPTION);
            if (ret != JOptionPane.OK_OPTION) {
                // Cancelling here leaves the report unchanged, because no cell has been removed
                // yet.
                return false;
            }

        }


        // -合并组内单元格
        // -循环每组
        for (int i = 0; i < al.length; i++) {
            ArrayList gal = al[i];
            if (gal.size() > 0) {

                // -求出左上角的坐标
                CellElement lt = (CellElement) gal.get(0);
                for (int j = 1; j < gal.size(); j++) {
                    CellElement ce = (CellElement) gal.get(j);
                    if (ce.getRow() < lt.getRow() || (ce.getRow() == lt.getRow() && ce.getColumn() < lt.getColumn())) {
                        lt = ce;
                    }
                }

                // -删除组内单元格
                for (int j = 0; j < gal.size(); j++) {
                    CellElement ce = (CellElement) gal.get(j);
                    // Every collected cell is removed, the top-left one included. It is re-added
                    // below with new bounds because its position and span change.
                    report.removeCellElement(ce);
                }
                // -向左上角的单元格中加入合并后的内容
                lt.setColumn(nr[i].x);
                lt.setRow(nr[i].y);
                lt.setColumnSpan(nr[i].width);
                lt.setRowSpan(nr[i].height);
                report.addCellElement(lt);

            } else if (nr[i].height > 0) {

                // A band without cells becomes a new cell with an empty-string value spanning the
                // band.
                CellElement ce = new CellElement(nr[i].x, nr[i].y);
                ce.setColumnSpan(nr[i].width);
                ce.setRowSpan(nr[i].height);
                // 默认值为空串
                ce.setValue("");
                report.addCellElement(ce);
            }
        }


        // -保持选择在左上角单元格上
        GridUtils.doSelectCell(this, cs.getColumn(), cs.getRow());
        return true;
    }


    /**
     * 弹出的菜单
     *
     * @param e MouseEvent对象
     * @return JPopupMenu
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {

        // The menu depends on whether a float element is selected. With none, cell editing, group,
        // row, column and clipboard items are listed; with one, only style, clipboard, delete and
        // ordering items.
        JPopupMenu livePopupMenu = new JPopupMenu();
        // -取得被选择的浮动元素
        FloatElement fe = this.getSelectedFloatElement();

        // -选择不是浮动元素
        if (fe == null) {
            livePopupMenu.add(DeprecatedActionManager.getCellMenu());
            livePopupMenu.add(new EditCellAction().getMenuItem());
            livePopupMenu.add(new StyleAction().getMenuItem());
            livePopupMenu.add(new BorderAction().getMenuItem());
            livePopupMenu.add(new CellAttributeAction().getMenuItem());
            livePopupMenu.add(new HighlightAction().getMenuItem());

            livePopupMenu.add(new MapAction().getMenuItem());
            livePopupMenu.add(new BarcodeAction().getMenuItem());
            livePopupMenu.addSeparator();

            // The cast relies on the pane showing a GroupReport, as set in the constructor.
            livePopupMenu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport) getReport()));
            livePopupMenu.addSeparator();

            livePopupMenu.add(new AddRowBeforeAction().getMenuItem());
            livePopupMenu.add(new AddRowAfterAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new AddColumnBeforeAction().getMenuItem());
            livePopupMenu.add(new AddColumnAfterAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new RemoveRowAction().getMenuItem());
            livePopupMenu.add(new RemoveColumnAction().getMenuItem());

            livePopupMenu.addSeparator();

            livePopupMenu.add(new ReportTableDataAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new CutAction().getMenuItem());
            livePopupMenu.add(new CopyAction().getMenuItem());
            livePopupMenu.add(new PasteAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new InsertAction().getMenuItem());
            livePopupMenu.add(new DeleteAction().getMenuItem());
            livePopupMenu.add(DeprecatedActionManager.getClearMenu());
        } else {
            // In the float-element branch the StyleAction itself is added to the menu, not its
            // getMenuItem.
            livePopupMenu.add(new StyleAction());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new CutAction().getMenuItem());
            livePopupMenu.add(new CopyAction().getMenuItem());
            livePopupMenu.add(new PasteAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(new DeleteAction().getMenuItem());
            livePopupMenu.addSeparator();

            livePopupMenu.add(DeprecatedActionManager.getOrderMenu());

        }

        livePopupMenu.addSeparator();
        // The hyperlink item is appended in both branches.
        livePopupMenu.add(new HyperlinkAction().getMenuItem());

        return livePopupMenu;
    }


    /**
     * 行标签处的 弹出层
     *
     * @param e MouseEvent对象
     * @param row 行号
     * @return 弹出层
     */
    public JPopupMenu createRowPopupMenu(MouseEvent e, int row) {

        JPopupMenu livePopupMenu = new JPopupMenu();
        // The row-height action is bound to the clicked row and placed one pixel right of and
        // below the mouse position.
        RowHeightAction rowHeightAction = new RowHeightAction();
        rowHeightAction.setIndex(row);
        rowHeightAction.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        livePopupMenu.add(DeprecatedActionManager.getGroupReportAddRowMenu((GroupReport) getReport()));
        livePopupMenu.addSeparator();

        livePopupMenu.add(new AddRowBeforeAction().getMenuItem());
        livePopupMenu.add(new AddRowAfterAction().getMenuItem());
        livePopupMenu.addSeparator();

        livePopupMenu.add(new AddColumnBeforeAction().getMenuItem());
        livePopupMenu.add(new AddColumnAfterAction().getMenuItem());
        livePopupMenu.addSeparator();

        livePopupMenu.add(new RemoveRowAction().getMenuItem());
        livePopupMenu.add(new RemoveColumnAction().getMenuItem());
        livePopupMenu.addSeparator();

        livePopupMenu.add(rowHeightAction.getMenuItem());

        return livePopupMenu;
    }


    /**
     * 列标签处 的弹出层
     *
     * @param e MouseEvent对象
     * @param column 列号
     * @return 弹出层
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent e, int column) {

        JPopupMenu adhesivePopupMenu = new JPopupMenu();

        // The insert, delete and width actions are each bound to the clicked column and share the
        // same one-pixel-offset location.
        InsertColumnAction ia = new InsertColumnAction();
        ia.setIndex(column);
        ia.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        DeleteColumnAction da = new DeleteColumnAction();
        da.setIndex(column);
        da.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        ColumnWidthAction cwa = new ColumnWidthAction();
        cwa.setIndex(column);
        cwa.setLocation(new Point(e.getX() + 1, e.getY() + 1));

        adhesivePopupMenu.add(ia.getMenuItem());
        adhesivePopupMenu.add(da.getMenuItem());
        adhesivePopupMenu.addSeparator();

        adhesivePopupMenu.add(cwa.getMenuItem());


        return adhesivePopupMenu;
    }

}
