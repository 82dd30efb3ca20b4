/*
 * A modal dialog that lets the user pick one entry from a remote report directory shown in a
 * RemoteFileTree. Callers create it through showWindow, call populate with a root path and
 * optionally a filter and a selection mode, and read the chosen path with update. checkValid
 * rejects the dialog state unless the selected node holds a NameNode.
 */
package com.fr.design.filetree;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.util.AllShowFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RemoteOpenFileDialog  extends BaseDialog {

    protected RemoteFileTree m_tree;

    /**
     * 显示文件选择对话框
     * @param parent 父窗口
     * @return 新建的对话框
     */
    public static RemoteOpenFileDialog showWindow( Window parent ) {
    	// The parent must be a Frame or a Dialog; any other Window subclass fails the cast to
    	// Dialog.
    	if (parent instanceof Frame)
    		return new RemoteOpenFileDialog( (Frame) parent);
    	else
    		return new RemoteOpenFileDialog( (Dialog) parent);
    }

    protected RemoteOpenFileDialog( Frame parent ) {
        super( parent );
        initComponents();
    }
    protected RemoteOpenFileDialog( Dialog parent ) {
        super( parent );
        initComponents();
    }


    /**
     * 初始化组件
     *
     */
    protected void initComponents() {
    	super.initComponents();
        JPanel pane = (JPanel) getContentPane();
        // The tree fills the center and the base dialog's button pane the bottom; the tree stays
        // empty until populate sets a root.
        m_tree = new RemoteFileTree();
        pane.add(new JScrollPane(m_tree), BorderLayout.CENTER);
        pane.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);

        setModal(true);
        setSize(425, 480);
        setTitle(Inter.getLocText("Open_Remote_Report"));
        GUIUtils.centerWindow(this);
    }

    /**
     * 显示一个filetree
     * @param path 根路径
     */
    public void populate(String path) {
        // Defaults to AllShowFileFilter and single selection.
        populate(path, new AllShowFileFilter());
    }

    /**
     * 显示一个filetree
     * @param path 根路径
     * @param filefilter 文件过滤器
     */
    public void populate(String path, FileFilter filefilter) {
        populate(path, filefilter, TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * 显示一个filetree
     * @param path 根路径
     * @param filefilter 文件过滤器
     * @param mode 选择模式
     */
    public void populate(String path, FileFilter filefilter, int mode) {
        // The filter is set before setRootPath, which expands the new root immediately.
        m_tree.setFileFilter(filefilter);
        m_tree.setRootPath(path);
        // mode is a TreeSelectionModel constant such as SINGLE_TREE_SELECTION.
        m_tree.getSelectionModel().setSelectionMode(mode);
    }

    /**
     * 获取选中的文件路径
     * @return 文件路径的字符串
     */
    public String update() {
        // Returns the slash-separated path that RemoteFileTree.getSelectedPath builds from the
        // current selection.
        return m_tree.getSelectedPath();
    }

    /**
     * 设置文本描述
     * @param description 文本的描述
     */
    public void setDescription(String description) {
        if (description == null || description.length() < 0)
            return;
        JPanel jpanel = (JPanel) getContentPane();

        // A read-only, wrapping text area placed above the tree, using the default report font
        // made bold at 12 points.
        JTextArea jtextarea = new JTextArea();
        jtextarea.setEditable(false);
        jtextarea.setLineWrap(true);

        FRContext context = FRContext.getFRContext();
        jtextarea.setFont(context.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12f));

        jtextarea.setText(description);

        jpanel.add(jtextarea, BorderLayout.NORTH);
    }

    public void checkValid() throws Exception {
    	// Base checks run first. Two cases then raise the same message: no selection at all, or a
    	// selected node whose user object is not a NameNode, such as the root directory row, which
    	// holds a RootPathNode.
    	super.checkValid();
    	TreePath treepath = m_tree.getSelectionPath();
    	if (treepath == null) {
    		throw new Exception("Need to select a file!");
    	}
    	NameNode node = getFileNode(getTreeNode(treepath));
        if (node == null) {
        	throw new Exception("Need to select a file!");
        }
    }
    

    /**
     * 获得treenode
     * @param path 树路径
     * @return 树的节点
     */
    protected DefaultMutableTreeNode getTreeNode(TreePath path) {
        // Returns null for a null path; otherwise casts the last path component to
        // DefaultMutableTreeNode.
        if(path == null)
            return null;
        else
            return (DefaultMutableTreeNode)path.getLastPathComponent();
    }

    /**
     * 获得filenode
     * @param node 树的节点
     * @return 一个文件节点
     */
    protected NameNode getFileNode(DefaultMutableTreeNode node) {
        if(node == null)
            return null;
        // Only NameNode user objects count as files; any other user object gives null.
        Object obj = node.getUserObject();
        if(obj instanceof NameNode)
            return (NameNode)obj;
        else
            return null;
    }

}
