package com.fr.design.filetree;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of files whose directories are listed when first expanded: a directory node not listed
 * yet has a single Boolean.TRUE child.
 */
public abstract class AbstractFileTree extends JTree implements TreeExpansionListener {

	/**
	 * The files and directories in the directory of the node, in display order.
	 */
	public abstract NameNode[] listFileNodes(DefaultMutableTreeNode node);

	protected DefaultMutableTreeNode gettMutableTreeNode(TreePath path) {
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Lists the node's directory if not listed yet, then expands it.
	 */
	protected void expandTreeNode(DefaultMutableTreeNode node) {
		loadChildren(node);
		expandPath(new TreePath(node.getPath()));
	}

	void loadChildren(DefaultMutableTreeNode node) {
		if (node.getChildCount() != 1 || !Boolean.TRUE.equals(((DefaultMutableTreeNode) node.getFirstChild()).getUserObject())) {
			return;
		}
		node.removeAllChildren();
		NameNode[] nameNodes = listFileNodes(node);
		for (int i = 0; nameNodes != null && i < nameNodes.length; i++) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(nameNodes[i]);
			if (nameNodes[i].isDirectory()) {
				child.add(new DefaultMutableTreeNode(Boolean.TRUE));
			}
			node.add(child);
		}
		((DefaultTreeModel) getModel()).nodeStructureChanged(node);
	}

	public void treeExpanded(TreeExpansionEvent event) {
		loadChildren(gettMutableTreeNode(event.getPath()));
	}

	public void treeCollapsed(TreeExpansionEvent event) {
	}
}
