/*
 * Lets the user drag fields out of a datasource tree as data-column cells. The constructor
 * registers this object as the drag gesture listener on the tree. When a gesture is recognized,
 * dragGestureRecognized turns each selected field node into a CellElement holding a DSColumn. The
 * column's data set name comes from the node's parent and grandparent. The owning
 * DatasourceTreePane positions each cell, and the cells are then dragged as an
 * ArrayListTransferable. The other DragSourceListener callbacks are empty, so nothing happens when
 * the drag ends.
 */
package com.fr.design;

import com.fr.base.Inter;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.design.core.dnd.ArrayListTransferable;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.CellElement;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 *  数据源树的拖动源，把选中的字段作为数据列单元格拖出
 */
public class DatasourceTreeDragSource implements DragSourceListener, DragGestureListener {


    /**
     * One DragSource per instance: it creates the gesture recognizer in the constructor and later
     * starts the drag for that same recognizer.
     */
    private final DragSource source = new DragSource();


    public DatasourceTreeDragSource(JTree tree, int act) {
        // act is the drag action mask the recognizer accepts; gestures on the tree are reported
        // back to dragGestureRecognized.
        this.source.createDefaultDragGestureRecognizer(tree, act, this);
    }

    /**
     * 初始DS中的字段
     *
     * @param e 拖动事件
     */
    public void dragGestureRecognized(DragGestureEvent e) {
        Component c = e.getComponent();
        // Gestures from any other component are ignored and no drag starts.
        if (!(c instanceof DatasourceTree)) {
            return;
        }
        ArrayList<CellElement> arrayList = new ArrayList<CellElement>();

        DatasourceTree tree = (DatasourceTree) c;
        JComponent pane = tree.getOwner();
        // The owning pane must be a DatasourceTreePane, because it initializes every dragged cell;
        // otherwise nothing is dragged.
        if (!(pane instanceof DatasourceTreePane)) {
            return;
        }
        DatasourceTreePane datasourceTreePane = (DatasourceTreePane) pane;

        //选择的路径  选择多个 如果 其中有空路径或根节点，就返回；不是字段的节点跳过
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null) {
            return;
        }

        for (int i = 0; i < paths.length; i++) {
            // A null path or a path holding only the root aborts the whole drag, even if earlier
            // paths already produced cells; non-field nodes are merely skipped further down.
            if (paths[i] == null || paths[i].getPathCount() <= 1) {
                return;
            }
            CellElement cellElement = new CellElement();
            Object value = cellElement.getValue();
            // Ensures the cell's value is a DSColumn, so the cast on the next statement cannot
            // fail.
            if (value == null || !(value instanceof DSColumn)) {
                DSColumn dsColumn = new DSColumn();
                cellElement.setValue(dsColumn);
            }
            DSColumn dsColumn = (DSColumn) cellElement.getValue();
            ExpandMutableTreeNode node = (ExpandMutableTreeNode) paths[i].getLastPathComponent();
            Object selectionValue = node.getUserObject();
            // Only nodes whose user object is a NameDisplayName count as fields; table or folder
            // nodes are skipped with continue.
            if (!(selectionValue instanceof NameDisplayName)) {
                continue;
            }

            NameDisplayName ndname = (NameDisplayName) selectionValue;
            // --------------------------------表单显示名--------------------------------
            StringBuffer dsName = new StringBuffer();
            StringBuffer dsDisplayName = new StringBuffer();
            ExpandMutableTreeNode parent = (ExpandMutableTreeNode) node.getParent();
            Object parentObject = parent.getUserObject();
            // The grandparent's name may carry a prefix. If it contains " - " plus the localized
            // "Table" text, the part before it becomes the data set name prefix with a colon. For
            // example, with "Table" as that text, "orders - Table" gives "orders:".
            ExpandMutableTreeNode top = (ExpandMutableTreeNode) parent.getParent();
            Object topObject = top.getUserObject();
            if (topObject instanceof NameObject) {
                NameObject nameObject = (NameObject) topObject;
                String s = nameObject.getName();
                String ss = " - " + Inter.getLocText("Table");
                int index = s.indexOf(ss);
                if (index != -1) {
                    dsName.append(s.substring(0, index));
                    dsName.append(":");
                    dsDisplayName.append(s.substring(0, index));
                    dsDisplayName.append(":");
                }
            }

            if (parentObject instanceof NameObject) {
                NameObject nameObject = (NameObject) parentObject;
                dsName.append(nameObject.getName());
                if (nameObject.getDisplayName() != null) {
                    dsDisplayName.append(nameObject.getDisplayName());
                } else {
                    // Without a parent display name the whole display name is dropped, so the
                    // column below gets only its data set name and no display name.
                    dsDisplayName = null;
                }
            }

            if (dsName.toString() == null) {
                return;
            }
            dsColumn.setDSName(dsName.toString());
            if (dsDisplayName != null) {
                dsColumn.setDSDisplayName(dsDisplayName.toString());
            }
            // ---------------------------------列信息
            String name = ndname.getName();
            Column column;
            // A name starting with "#" is positional and one-based: "#3" parses to 3 and creates
            // the zero-based column 2. A non-numeric suffix makes Integer.parseInt throw.
            if (name.startsWith("#")) {
                int index = Integer.parseInt(name.substring(1));
                column = Column.createColumn(index - 1);
            } else {
                column = Column.createColumn(name);
            }
            dsColumn.setColumn(column);

            // The column display name is set only when the field node supplies one.
            if ((ndname.getDisplayName()) != null) {
                dsColumn.setColumnDisplayName(ndname.getDisplayName());
            }
            // ---------------------------------单元格位置

            datasourceTreePane.intialDragCellElement(cellElement);

            // Cells are added only after the pane has initialized them, in the same order as the
            // selection paths.
            arrayList.add(cellElement);


        }


        //启动拖放操作
        source.startDrag(e, DragSource.DefaultLinkDrop,
                new ArrayListTransferable(arrayList), this);

    }

    /**
     * 何时传送数据到一个DropTarget增量
     *
     * @param e DragAction的改变
     */
    public void dragEnter(DragSourceDragEvent e) {
    }

    /**
     * 离开一个DropTarget增量
     *
     * @param e DragAction的改变
     */
    public void dragExit(DragSourceEvent e) {
    }

    /**
     * 当前拖动光标位置
     *
     * @param e DragAction的改变
     */
    public void dragOver(DragSourceDragEvent e) {
    }


    /**
     * 当前拖动Action被改变时
     */
    public void dropActionChanged(DragSourceDragEvent e) {
    }


    /**
     * 当拖动操作已经完成以后执行
     *
     * @param e DragAction的改变
     */
    public void dragDropEnd(DragSourceDropEvent e) {
    }


}
