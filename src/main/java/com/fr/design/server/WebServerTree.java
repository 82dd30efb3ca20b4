/*
 * Shows a directory tree in a Swing JTree rooted at a chosen folder, with an icon picked from each
 * node's user object and file name. setRootFile builds a model whose root holds a Boolean
 * placeholder child. refreshNode, queued on the Swing event thread, then asks the node's
 * ServerFileNode to fill in children, reloads the model and re-expands children whose expanded
 * flag is set. The expansion listener keeps each node's flag in step with the view and fills nodes
 * as they open. selectFile walks from rootFile down to a target, expanding and selecting each
 * directory node, then selects the file among its parent's children.
 */
package com.fr.design.server;

import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.utils.ExpandMutableTreeNode;

import java.awt.Component;
import java.io.File;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class WebServerTree extends JTree {
    /* server 树节点 图标 */
    private static final Icon serverIcon = BaseUtils.readIcon("/com/fr/design/server/images/server.png");

    /* web服务器参数 图标 */
    private static final Icon attributeIcon = BaseUtils.readIcon("/com/fr/design/server/images/attribute.png");

    /* datasource 树节点 图标 */
    private static final Icon datasourceIcon = BaseUtils.readIcon("/com/fr/design/server/images/datasource.png");

    /* fpt 树节点 图标 */
    private static final Icon fptIcon = BaseUtils.readIcon("/com/fr/design/server/images/fpt.png");

    /* java 树节点 图标 */
    private static final Icon javaIcon = BaseUtils.readIcon("/com/fr/design/server/images/java.png");

    /* class 树节点图标 */
    private static final Icon classIcon = BaseUtils.readIcon("/com/fr/design/server/images/class.png");

    /* jar 树节点图标 */
    private static final Icon jarIcon = BaseUtils.readIcon("/com/fr/design/server/images/jar.png");

    /* xml 树节点图标 */
    private static final Icon xmlIcon = BaseUtils.readIcon("/com/fr/design/server/images/xml.png");

    /* 当前选择的文件根目录 */
    private File rootFile = null;

    /**
     * Besides choosing icons, this renderer can start a refresh when an expanded directory's child
     * count no longer matches the number of files on disk, so painting a row may change the model
     * later.
     */
    private DefaultTreeCellRenderer webTreeCellRenderer = new DefaultTreeCellRenderer() {
        /**
         * <bold>jtree 只要是带图标的树节点，一般都会继承这个jtree的树节点渲染器，进行界面绘制处理</bold>
         * @param tree                       tree
         * @param value                      node
         * @param isSelected                 boolean
         * @param isExpanded                 boolean
         * @param isLeaf                     boolean
         * @param row                        row
         * @param isFocused                  boolean
         * @return                       节点绘制的主体
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
                                               boolean isExpanded, boolean isLeaf, int row, boolean isFocused) {
            // The default renderer sets text, colours and default icons first; the branches below
            // only replace the icon and, for folders and placeholders, the text.
            super.getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, isFocused);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object o = node.getUserObject();
            if (o instanceof ServerRootFileNode) {
                this.setIcon(serverIcon);
            } else if (o instanceof ServerFileNode) {
                ServerFileNode wsfn = (ServerFileNode) o;
                File file = wsfn.getFile();
                String fileName = file.getName();
                if (file.isDirectory()) {
                    if (isExpanded) {
                        // 文件夹选中后的图标
                        this.setIcon(UIManager.getIcon("Tree.openIcon"));
                    } else {
                        // 文件夹关闭的图标
                        this.setIcon(UIManager.getIcon("Tree.closedIcon"));
                    }

                    this.setText(fileName);
                } else {
                    // Exact, case-sensitive names are tested before the lowercased extensions, so
                    // "datasource.xml" gets the datasource icon rather than the xml one; a file
                    // matching no test keeps the icon the default renderer gave it.
                    if (fileName.equals("datasource.xml")) {
                        this.setIcon(datasourceIcon);
                    } else if (fileName.equals("ReportServerParameter.rxml")) {
                        this.setIcon(attributeIcon);
                    } else {
                        // Lowercasing makes the extension tests case-insensitive, so "Report.CPT"
                        // gets the fpt icon.
                        fileName = fileName.toLowerCase();

                        if (fileName.endsWith(".jar") || fileName.endsWith(".jar")) {
                            this.setIcon(jarIcon);
                        } else if (fileName.endsWith(".fpt") || fileName.endsWith(".cpt")) {
                            this.setIcon(fptIcon);
                        } else if (fileName.endsWith(".java")) {
                            this.setIcon(javaIcon);
                        } else if (fileName.endsWith(".class")) {
                            this.setIcon(classIcon);
                        } else if (fileName.endsWith(".xml")) {
                            this.setIcon(xmlIcon);
                        }
                    }
                }
                // 已展开的目录节点, 子节点数与实际文件数不一致时刷新
                if (file.isDirectory() && node instanceof ServerFileMutableTreeNode) {
                    ServerFileMutableTreeNode fn = (ServerFileMutableTreeNode) node;
                    if (wsfn.isExpended()) {
                        int childSize = node.getChildCount();
                        // The directory is listed on disk each time this row paints; for example,
                        // 3 child nodes against 4 files triggers refreshNode, which runs only
                        // after this paint.
                        int fileLength = file.listFiles().length;
                        if (childSize != fileLength) {
                            if (childSize == 1) {
                                Object nodeo = node.getUserObject();
                                if (nodeo instanceof ServerFileNode) {
                                    ((WebServerTree)tree).refreshNode(fn);
                                }
                            } else {
                                ((WebServerTree)tree).refreshNode(fn);
                            }
                        }
                    }
                }
            } else if (o instanceof Boolean) {
                // Boolean user objects are the placeholder children inserted by setRootFile and
                // refreshNode; they paint as a "Loading..." row with no icon.
                this.setIcon(null);
                this.setText("Loading...");
            }

            return this;
        }
    };


    /**
     * The renderer and expansion listener are installed before setRootFile, so the first model is
     * painted and tracked by them; selection is limited to one node.
     */
    public WebServerTree(File rootFile) {
        super();
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setCellRenderer(webTreeCellRenderer);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.addTreeExpansionListener(new DirExpansionListener());
        this.setRootVisible(true);
        this.setShowsRootHandles(true);
        this.setEditable(false);
        this.setRootFile(rootFile);

    }

    /**
     * 设置根目录
     * @param f      file
     */
    public void setRootFile(File f) {
        // A null file leaves both rootFile and the current model unchanged.
        if (f == null) {
            return;
        }
        this.rootFile = f;
        ServerFileMutableTreeNode root = new ServerFileMutableTreeNode(new ServerRootFileNode(rootFile));
        // The placeholder makes the root a non-leaf, so it shows an expand handle and a
        // "Loading..." row until refreshNode fills it.
        root.add(new ServerFileMutableTreeNode(Boolean.TRUE));
        DefaultTreeModel tm = new DefaultTreeModel(root);
        setModel(tm);
        // The refresh is queued, so when setRootFile returns the tree still holds only the
        // placeholder.
        this.refreshNode(root);
    }

    private class DirExpansionListener implements TreeExpansionListener {

        public void treeExpanded(TreeExpansionEvent event) {
            // getTreeNode casts the last path component, so every node in the model must be a
            // ServerFileMutableTreeNode.
            ServerFileMutableTreeNode node = getTreeNode(event.getPath());
            ServerFileNode dn = getServerFileNode(node);
            if (dn != null) {
                // The model is reloaded only when expand returns true, so an expansion that
                // changes nothing fires no structure change.
                boolean changed = dn.expand(node);
                if (changed) {
                    ((DefaultTreeModel) WebServerTree.this.getModel()).reload(node);
                }
            }
            // The stored flag is what expandTreeNodeChilds reads to restore this node's expansion
            // after a later reload.
            node.setExpanded(true);
        }

        public void treeCollapsed(TreeExpansionEvent event) {
            ServerFileMutableTreeNode node = getTreeNode(event.getPath());
            // Clearing the flag keeps this subtree closed the next time refreshNode re-expands its
            // ancestors.
            node.setExpanded(false);
        }
    }

    /**
     * 刷新节点
     * @param node      树节点
     */
    public void refreshNode(ServerFileMutableTreeNode node) {
        final ServerFileMutableTreeNode refreshNode = node;
        Runnable runnable = new Runnable() {
            public void run() {
                // A new placeholder goes in at index 0 before the ServerFileNode, if any, is asked
                // to expand the node; when the user object is not a ServerFileNode, the
                // placeholder stays as an extra child.
                refreshNode.insert(new ServerFileMutableTreeNode(Boolean.TRUE), 0);
                Object dn = refreshNode.getUserObject();

                if (dn instanceof ServerFileNode) {
                    ((ServerFileNode)dn).expand(refreshNode);
                }

                ((DefaultTreeModel) WebServerTree.this.getModel()).reload(refreshNode);
                expandTreeNodeChilds(refreshNode);
                WebServerTree.this.revalidate();
            }
        };
        // Queuing on the event thread lets the renderer call this during painting without changing
        // the model inside that paint.
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * 展开子节点。
     * @param node      树节点
     */
    public void expandTreeNodeChilds(ExpandMutableTreeNode node){
        // Only children flagged as expanded are expanded and searched, so a collapsed child's
        // subtree stays shut even if its descendants are flagged; every child must be an
        // ExpandMutableTreeNode or the cast fails.
        int childCount = node.getChildCount();
        for(int i=0;i<childCount;i++){
            ExpandMutableTreeNode child = (ExpandMutableTreeNode)node.getChildAt(i);
            if(child.isExpanded()){
                this.expandPath(GUICoreUtils.getTreePath(child));
                expandTreeNodeChilds(child);
            }
        }

    }

    /**
     * 当前选中的文件
     * @return      文件
     */
    public File getSelectedFile() {
        // Returns null when nothing is selected or the selected node holds no ServerFileNode, such
        // as a placeholder row.
        TreePath ph = this.getSelectionPath();
        ServerFileMutableTreeNode node = getTreeNode(ph);
        ServerFileNode dn = getServerFileNode(node);
        if (dn != null) {
            return dn.getFile();
        } else {
            return null;
        }
    }

    /**
     * 选中指定文件
     * @param f     文件
     */
    public void selectFile(File f) {
        if (f == null)
            return;
        this.expendCurrentFile(f);
        File sf = this.getSelectedFile();
        // The child search runs only when the walk ended on f's parent. For a directory f the walk
        // already selected f itself, so this test fails and that selection stays.
        if (sf != null && sf.equals(f.getParentFile())) {
            TreePath ph = this.getSelectionPath();
            ServerFileMutableTreeNode node = this.getTreeNode(ph);
            for (int i = 0; i < node.getChildCount(); i++) {
                ServerFileMutableTreeNode child = (ServerFileMutableTreeNode) node.getChildAt(i);
                Object o = child.getUserObject();
                if (o instanceof ServerFileNode) {
                    ServerFileNode sfn = (ServerFileNode) o;
                    if (f.equals(sfn.getFile())) {
                        // The first matching child is selected; if none matches, the parent
                        // directory stays selected.
                        this.setSelectionPath(new TreePath(((DefaultTreeModel) this.getModel()).getPathToRoot(node.getChildAt(i))));
                        break;
                    }
                }
            }

        }
    }

    /**
     * The stack is filled from the target up to rootFile, so popping walks from the root down. The
     * first test and the loop both use ComparatorUtils.equals. If rootFile is never
     * reached, the stack holds every ancestor up to the file system root, and the walk stops at
     * the first file with no matching node, because parent becomes null.
     */
    private void expendCurrentFile(File file) {
        // A file is replaced by its directory, so the walk ends at the folder that should list it.
        if (file.isFile()) {
            file = file.getParentFile();
        }
        Stack<File> stack = new Stack<File>();
        stack.push(file);
        // Example: with rootFile /srv/app and target /srv/app/a/b, the stack gets b, a, /srv/app.
        // Popping gives /srv/app (root selected), then a, then b.
        if (!ComparatorUtils.equals(file, rootFile)) {
            File parentFile;
            file = file.getParentFile();
            while (file != null) {
                if (ComparatorUtils.equals(file, rootFile)) {
                    stack.push(file);
                    break;
                } else {
                    stack.push(file);
                }
                parentFile = file.getParentFile();
                file = parentFile;
            }
        }

        // The root file itself, when popped, selects the root node; later pops match children.
        ServerFileMutableTreeNode parent = (ServerFileMutableTreeNode) (this.getModel().getRoot());
        while (!stack.isEmpty() && parent != null) {
            File currentFile = stack.pop();
            if (ComparatorUtils.equals(currentFile, rootFile)) {
                this.setSelectionPath(new TreePath(((DefaultTreeModel) this.getModel()).getPathToRoot(parent)));
                continue;
            }
            // Each step searches only the previous match's children; a miss returns null and ends
            // the loop with the last matched node selected.
            parent = this.expendFileTreeNodes(currentFile, parent);
        }

        TreePath selectedPath = this.getSelectionPath();
        if(selectedPath != null) {
            this.scrollPathToVisible(selectedPath);
        }
    }

    /**
     * Matches children by File.equals. A hit has its ServerFileNode fill it, is reloaded before
     * expandPath so its new children show, and is expanded and selected at once, not queued like
     * refreshNode.
     */
    private ServerFileMutableTreeNode expendFileTreeNodes(File file, ServerFileMutableTreeNode parent) {
        int childrenCount = parent.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            ServerFileMutableTreeNode child = (ServerFileMutableTreeNode) parent.getChildAt(i);
            Object o = child.getUserObject();
            if (o instanceof ServerFileNode) {
                ServerFileNode sfn = (ServerFileNode) o;
                if (sfn.getFile().equals(file)) {
                    sfn.expand(child);
                    ((DefaultTreeModel) this.getModel()).reload(child);
                    TreePath treePath = new TreePath(((DefaultTreeModel) this.getModel()).getPathToRoot(child));
                    this.expandPath(treePath);
                    this.setSelectionPath(treePath);
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Package-private helper; a last path component that is not a ServerFileMutableTreeNode raises
     * ClassCastException.
     */
    ServerFileMutableTreeNode getTreeNode(TreePath path) {
        if (path == null)
            return null;
        return (ServerFileMutableTreeNode) (path.getLastPathComponent());
    }

    /**
     * Returns null for a null node and for user objects that are not ServerFileNode, such as
     * placeholders.
     */
    private ServerFileNode getServerFileNode(ServerFileMutableTreeNode node) {
        if (node == null)
            return null;
        Object o = node.getUserObject();
        if (o instanceof ServerFileNode) {
            return (ServerFileNode) o;
        } else {
            return null;
        }
    }

}
