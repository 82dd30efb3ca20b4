/*
 * A DefaultMutableTreeNode that carries its own expanded flag, so a tree's expansion can be
 * applied again after a model reload resets the view. expandCurrentTreeNode expands this node,
 * sets its flag, and can then reopen every descendant reached through an unbroken chain of flagged
 * children.
 */
package com.fr.design.utils;

import com.fr.base.core.GUICoreUtils;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <br/>Description:同服务器目录树一样, 记录展开情况
 */
public class ExpandMutableTreeNode extends DefaultMutableTreeNode {
    /**展开情况*/
    private boolean isExpanded = false;

    /**
     * <br/>Description:构造函数
     * @param o 节点所表示的对象
     */
    public ExpandMutableTreeNode(Object o) {
        super(o);
    }

    /**
     * <br/>Description:是否被展开
     * @return 是否被展开

     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * <br/>Description:设置之前是否被展开
     * <br/>isExpanded 展开情况
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * <br/>Description:自动展开当前树节点.
     * tree 树
     */
    public void expandCurrentTreeNode(JTree tree) {
        expandCurrentTreeNode(tree, true);
    }
    
    /**
     * 展开当前树节点
     * @param tree   树
     * @param iterate 是否递归展开子节点
     */
    public void expandCurrentTreeNode(JTree tree, boolean iterate) {
    	// The flag is set right after expanding, so expandAllTreeNodeChilds passes its first check
    	// when iterate is true.
    	tree.expandPath(GUICoreUtils.getTreePath(this));
        this.setExpanded(true);
        
        if (iterate) {
        	this.expandAllTreeNodeChilds(tree);
        }
    }

    /**
     * 将所有被展开的子节点展开
     */
    private void expandAllTreeNodeChilds(JTree tree){
    	if (!this.isExpanded()) {
    		return;
    	}
    	
        tree.expandPath(GUICoreUtils.getTreePath(this));
        this.setExpanded(true);
        int childCount = this.getChildCount();
        for(int i = 0; i<childCount; i++){
            ExpandMutableTreeNode child = (ExpandMutableTreeNode)this.getChildAt(i);
            // An unflagged child is neither expanded nor searched, so recursion along that branch
            // stops there.
            if(child.isExpanded()){
                tree.expandPath(GUICoreUtils.getTreePath(child));
                child.setExpanded(true);
                child.expandAllTreeNodeChilds(tree);
            }
        }
    }
}
