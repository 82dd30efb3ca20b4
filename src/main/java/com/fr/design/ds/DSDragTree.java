/*
 * Configures a JTree for the report data set panel: the root node is hidden, handles are shown at
 * the top level, and the tree registers itself as its own expansion listener, whose two callbacks
 * do nothing.
 */
package com.fr.design.ds;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * 描述：注册到报表数据集面板的JTree对象
 *
 */
public class DSDragTree extends JTree implements TreeExpansionListener {
	
	/**
	 * 构造函数
	 */
	public DSDragTree() {
		super();
		//初始时，默认不显示根节点
		this.setRootVisible(false);
		//显示根节点的工具结点
		this.setShowsRootHandles(true);
		//新增展开或关闭的监听.
		this.addTreeExpansionListener(this);
	}

	/**
     * 节点展开时不做处理.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent e) {
    }
    
	/**
     * 节点折叠时不做处理.
     */
    @Override
    public void treeCollapsed(TreeExpansionEvent e) {
    }
    
}
