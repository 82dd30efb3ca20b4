/*
 * Shows a datasource manager's databases as a two-level tree: a hidden root, one node per
 * database, and under each the names of its DBTableData entries. populate builds the nodes and
 * keeps the manager for the renderer, which marks the default database and picks icons. update
 * walks the same two levels to write databases and table data into a manager. Expansion events are
 * copied into each node's expanded flag, and selectUserObject finds a node by its user object.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;

/**
 * JDBC
 */
public class DBTree extends JTree implements TreeExpansionListener {

    /**
     * Set by populate. The renderer reads it to mark the default database, so Database nodes must
     * not be rendered before populate runs.
     */
    private DatasourceManager datasourceManager;

    DefaultTreeCellRenderer datasourceTreeCellRenderer = new DefaultTreeCellRenderer() {
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value, boolean sel, boolean expanded, boolean leaf,
                                                      int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object userObject = node.getUserObject();

            if (userObject instanceof Database) {
                Database db = (Database) userObject;
                StringBuffer sb = new StringBuffer(db.getName());
                // The default is decided by name equality, so a database named db1 that matches
                // shows as db1 followed by the localized Default in parentheses.
                if (db.getName().equals(datasourceManager.getDefaultDatabase().getName())) {
                    sb.append("(" + Inter.getLocText("Default") + ")");
                }
                setText(sb.toString());
                setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/jdbcTableData.png"));
            } else if (userObject instanceof NameObject) {
                NameObject no = (NameObject) userObject;
                Object obj = no.getObject();
                setText(no.getName());
                if (obj instanceof TableData) {
                    setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/jdbcDataquery.png"));
                }
            }
            return this;
        }
    };

    /**
     * Constructor
     */
    public DBTree() {
        // The root is hidden but handles are shown, so databases appear as top-level rows that can
        // be expanded.
        setRootVisible(false);
        setShowsRootHandles(true);
        this.addTreeExpansionListener(this);
        setCellRenderer(datasourceTreeCellRenderer);
    }

    /**
     * Fills the tree from the datasource manager.
     *
     * @param datasourceManager the datasource manager
     */
    public void populate(DatasourceManager datasourceManager) {
        this.datasourceManager = datasourceManager;

        // Each populate installs a new single-selection model, so only one node can be selected at
        // a time.
        DefaultTreeSelectionModel dtsm = new DefaultTreeSelectionModel();
        dtsm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
        this.setSelectionModel(dtsm);

        DefaultTreeModel tm = (DefaultTreeModel) getModel();

        // The tree is rebuilt from scratch: a new root replaces whatever the model held before.
        ExpandMutableTreeNode root = new ExpandMutableTreeNode("Root");
        root.removeAllChildren();

        ExpandMutableTreeNode defaultNode = null;
        int selectionRow = 0;
        int size = datasourceManager.getDatabaseCount();
        for (int i = 0; i < size; i++) {
            Database db = datasourceManager.getDatabase(i);
            ExpandMutableTreeNode tn = new ExpandMutableTreeNode(db);
            tn.setExpanded(true);
            // The default database node and its index are recorded. If no name matches,
            // defaultNode stays null and selectionRow stays 0.
            if (db.getName().equals(datasourceManager.getDefaultDatabase().getName())) {
                defaultNode = tn;
                selectionRow = i;
            }
            // Only names whose table data is a DBTableData get child nodes; other kinds of table
            // data are skipped.
            String[] names = datasourceManager.getDBTableDataNames(db);
            for (int k = 0; k < names.length; k++) {
                TableData tableData = datasourceManager.getTableData(names[k]);
                if (tableData instanceof DBTableData) {
                    NameObject no = new NameObject(names[k], tableData);
                    ExpandMutableTreeNode cn = new ExpandMutableTreeNode(no);
                    tn.add(cn);
                }
            }
            root.add(tn);
        }
        tm.setRoot(root);
        tm.reload(root);
        // Only the default database's node is expanded in the view; the other nodes only carry the
        // flag set above.
        if (defaultNode != null) {
            defaultNode.expandCurrentTreeNode(this);
        }
        // With the root hidden, row i is the i-th database while no earlier database is expanded.
        // For databases A, B and C with default B, row 1 is selected; with no default match, row
        // 0, the first database, is selected.
        if (root.getChildCount() > 0) {
            setSelectionRow(selectionRow);
        }
    }

    /**
     * Writes the tree's databases and table data back to the manager.
     *
     * @param dm the datasource manager
     */
    public void update(DatasourceManager dm) {
        // Reads back the structure that populate built: database nodes directly under the root,
        // and NameObject table nodes under each.
        DefaultTreeModel dtm = (DefaultTreeModel) this.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) dtm.getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode nodeDataBase = (DefaultMutableTreeNode) root.getChildAt(i);
            Object userObjdb = nodeDataBase.getUserObject();
            if (userObjdb instanceof Database) {
                Database db = (Database) userObjdb;
                // Each database is added before its tables are written, and nodes of other types
                // are skipped at both levels.
                dm.addDatabase(db);
                for (int j = 0; j < nodeDataBase.getChildCount(); j++) {
                    DefaultMutableTreeNode dbTables = (DefaultMutableTreeNode) nodeDataBase.getChildAt(j);
                    Object tableObj = dbTables.getUserObject();
                    if (tableObj instanceof NameObject) {
                        NameObject no = (NameObject) tableObj;
                        tableObj = no.getObject();
                        if (tableObj instanceof DBTableData) {
                            DBTableData tables = (DBTableData) tableObj;
                            // The table data object held by the node is changed in place to point
                            // at the database it sits under, then stored under its node name.
                            tables.setDatabase(db);
                            dm.putTableData(no.getName(), tables);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects the node holding the given user object.
     *
     * @param obj the user object
     */
    public void selectUserObject(Object obj) {
        // A null object is handled by selecting row -1, which no row has, rather than by
        // searching.
        if (obj == null) {
            this.setSelectionRow(-1);
            return;
        }

        DefaultTreeModel dtm = (DefaultTreeModel) this.getModel();
        ExpandMutableTreeNode root = (ExpandMutableTreeNode) dtm.getRoot();
        ExpandMutableTreeNode node = this.searchMutableTreeNode(root, obj);
        if (node != null) {
            this.setSelectionPath(GUICoreUtils.getTreePath(node));
        }
    }

    /**
     * Depth-first, preorder search that starts with the node itself, so the root is checked first.
     * It returns the first node whose user object equals userObj, or null. Every child is cast to
     * ExpandMutableTreeNode.
     */
    private ExpandMutableTreeNode searchMutableTreeNode(ExpandMutableTreeNode node, Object userObj) {
        if (node.getUserObject().equals(userObj)) {
            return node;
        } else {
            for (int i = 0; i < node.getChildCount(); i++) {
                ExpandMutableTreeNode newNode = (ExpandMutableTreeNode) node.getChildAt(i);
                newNode = searchMutableTreeNode(newNode, userObj);
                if (newNode != null) {
                    return newNode;
                }
            }
        }
        return null;
    }

    /*
     * Definition of TreeExpansionListener interfaces
     */
    public void treeExpanded(TreeExpansionEvent event) {
        // Copies the view's expansion into the node's own flag, the same flag populate sets;
        // treeCollapsed clears it.
        ExpandMutableTreeNode tn = (ExpandMutableTreeNode) event.getPath().getLastPathComponent();
        tn.setExpanded(true);
    }

    public void treeCollapsed(TreeExpansionEvent event) {
        ExpandMutableTreeNode tn = (ExpandMutableTreeNode) event.getPath().getLastPathComponent();
        tn.setExpanded(false);
    }
}
