// Stand-in for the host platform's tree combo box: a combo box whose drop-down is a tree and whose selected item is the TreePath picked in it.
package com.torderio.smartclient.component;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class JTreeComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    private JTree tree;

    private boolean onlyLastNodeAllowSelected;

    public JTreeComboBox() {
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                if (value instanceof TreePath && tree != null) {
                    value = tree.convertValueToText(((TreePath) value).getLastPathComponent(), false, false, true, 0,
                            false);
                }
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        });
    }

    public void updateUI() {
        setUI(new BasicComboBoxUI() {
            protected ComboPopup createPopup() {
                return new BasicComboPopup(comboBox) {
                    private static final long serialVersionUID = 1L;

                    protected int getPopupHeightForRowCount(int maxRowCount) {
                        return tree == null ? super.getPopupHeightForRowCount(maxRowCount) : 200;
                    }

                    public void show() {
                        if (tree != null) {
                            scroller.setViewportView(tree);
                        }
                        super.show();
                    }
                };
            }
        });
    }

    public JTree getTree() {
        return tree;
    }

    /** The tree shown in the drop-down; a click on a node selects its path. */
    public void setTree(final JTree tree) {
        this.tree = tree;
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && isSelectable(path)) {
                    setSelectedItem(path);
                    setPopupVisible(false);
                }
            }
        });
    }

    /** With true only leaf nodes can be selected. */
    public void setOnlyLastNodeAllowSelected(boolean onlyLastNodeAllowSelected) {
        this.onlyLastNodeAllowSelected = onlyLastNodeAllowSelected;
    }

    /** Selects a TreePath of the tree, or nothing for null; a path that may not be selected is ignored. */
    public void setSelectedItem(Object item) {
        if (item instanceof TreePath && !isSelectable((TreePath) item)) {
            return;
        }
        removeAllItems();
        if (item != null) {
            addItem(item);
        }
    }

    /** The user object of the selected node, or null. */
    public Object getSelectedItemObject() {
        Object item = getSelectedItem();
        if (!(item instanceof TreePath)) {
            return null;
        }
        Object node = ((TreePath) item).getLastPathComponent();
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }

    private boolean isSelectable(TreePath path) {
        return !onlyLastNodeAllowSelected || tree == null || tree.getModel().isLeaf(path.getLastPathComponent());
    }
}
