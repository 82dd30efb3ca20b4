package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.design.ds.DSDragTree;
import com.fr.design.utils.ExpandMutableTreeNode;
import com.fr.report.Report;

import java.awt.dnd.DnDConstants;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The data sets as a tree: the private ones of the active report (first branch, only in the
 * designer's data source pane) and the public ones of the server. The columns of a data set are
 * read when its node is first expanded; they can be dragged into the grid.
 */
public class DatasourceTree extends DSDragTree {

	/**
	 * The user object of a branch node: 1 for the public data sets, 2 for the private ones.
	 */
	public static class DSTypeUserObject {
		private final int type;

		public DSTypeUserObject(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public String toString() {
			// Any type other than 2 shows as public.
			return Inter.getLocText(type == 2 ? "DS-PrivateDatasource" : "DS-PublicDatasource");
		}
	}

	private final DatasourceTreePane owner;
	private Report report;
	private boolean showColumn = true;

	/**
	 * A tree of the public data sets only.
	 */
	public DatasourceTree() {
		this(null);
	}

	public DatasourceTree(DatasourceTreePane owner) {
		this.owner = owner;
		if (owner != null) {
			// Dragging is set up only for trees that have an owner pane.
			new DatasourceTreeDragSource(this, DnDConstants.ACTION_COPY_OR_MOVE);
		}
		// Built once with no report: the public data sets only, plus an empty private branch when
		// there is an owner.
		refreshPrivateDatasource(null);
	}

	public JComponent getOwner() {
		return owner;
	}

	/**
	 * Whether data set nodes can be expanded into their columns.
	 */
	public void setShowColumn(boolean showColumn) {
		this.showColumn = showColumn;
		// The flag only affects nodes built afterwards, so the tree is rebuilt with the same
		// report.
		refreshPrivateDatasource(report);
	}

	/**
	 * Rebuilds the tree with the private data sets of the given report (none for null) and the
	 * current public ones.
	 */
	public void refreshPrivateDatasource(Report report) {
		this.report = report;
		ExpandMutableTreeNode root = new ExpandMutableTreeNode(null);
		// The private branch exists only with an owner pane and always comes first.
		if (owner != null) {
			ExpandMutableTreeNode privateNode = new ExpandMutableTreeNode(new DSTypeUserObject(2));
			root.add(privateNode);
			if (report != null) {
				Iterator it = report.getTableDataNameIterator();
				while (it.hasNext()) {
					String name = (String) it.next();
					addTableDataNode(privateNode, name, report.getTableData(name));
				}
			}
		}
		ExpandMutableTreeNode publicNode = new ExpandMutableTreeNode(new DSTypeUserObject(1));
		root.add(publicNode);
		DatasourceManager datasourceManager = FRContext.getFRContext().getDatasourceManager();
		Iterator it = datasourceManager.getTableDataNameIterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			addTableDataNode(publicNode, name, datasourceManager.getTableData(name));
		}
		// branches without data sets still show as folders
		this.setModel(new DefaultTreeModel(root, true));
		for (int i = 0; i < root.getChildCount(); i++) {
			((ExpandMutableTreeNode) root.getChildAt(i)).expandCurrentTreeNode(this, false);
		}
	}

	private void addTableDataNode(ExpandMutableTreeNode parent, String name, TableData tableData) {
		ExpandMutableTreeNode node = new ExpandMutableTreeNode(new NameObject(name, tableData));
		// Without columns the node is a leaf, because the model asks allowsChildren.
		node.setAllowsChildren(showColumn);
		if (showColumn) {
			// placeholder until the node is expanded
			node.add(new ExpandMutableTreeNode(Boolean.TRUE));
		}
		parent.add(node);
	}

	/**
	 * Replaces the placeholder of a data set node with its columns.
	 */
	public void treeExpanded(TreeExpansionEvent e) {
		ExpandMutableTreeNode node = (ExpandMutableTreeNode) e.getPath().getLastPathComponent();
		// Acts only on a node whose sole child is the placeholder, so later expansions and branch
		// nodes are left alone.
		if (node.getChildCount() != 1
				|| ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject() != Boolean.TRUE) {
			return;
		}
		// The placeholder is removed before reading, so a failed read is not retried and keeps the
		// columns read so far.
		node.removeAllChildren();
		TableData tableData = (TableData) ((NameObject) node.getUserObject()).getObject();
		try {
			for (int i = 0, count = tableData.getColumnCount(); i < count; i++) {
				ExpandMutableTreeNode columnNode = new ExpandMutableTreeNode(new NameDisplayName(tableData.getColumnName(i)));
				columnNode.setAllowsChildren(false);
				node.add(columnNode);
			}
		} catch (Exception ex) {
			FRCoreContext.log(ex);
		}
		// The model must be told of the new children, or the tree keeps showing the old ones.
		node.setExpanded(true);
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	/**
	 * The data set whose node, or one of whose columns, is selected; null if there is none.
	 */
	public TableData getSelectedTableData() {
		NameObject nameObject = getSelectedNameObject();
		return nameObject == null ? null : (TableData) nameObject.getObject();
	}

	public String getSelectedTableDataName() {
		NameObject nameObject = getSelectedNameObject();
		return nameObject == null ? null : nameObject.getName();
	}

	/**
	 * Selects the node of the data set with the given name.
	 */
	public void setSelectedTableDataName(String name) {
		// The search is breadth first, so a name found in both branches selects the private one.
		// With no match the selection is unchanged.
		Enumeration nodes = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			Object userObject = node.getUserObject();
			if (userObject instanceof NameObject && ((NameObject) userObject).getName().equals(name)) {
				TreePath path = GUICoreUtils.getTreePath(node);
				setSelectionPath(path);
				scrollPathToVisible(path);
				return;
			}
		}
	}

	private NameObject getSelectedNameObject() {
		TreePath path = getSelectionPath();
		// Walks up from the selection to the nearest data set node; a branch node or the root
		// gives null.
		for (DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
				node != null; node = (DefaultMutableTreeNode) node.getParent()) {
			if (node.getUserObject() instanceof NameObject) {
				return (NameObject) node.getUserObject();
			}
		}
		return null;
	}
}
