/*
 * A tree node that carries a cut flag and counts two nodes as equal when their user objects are
 * equal under ComparatorUtils.equals, wherever the nodes sit. Setting the flag through cutTreeNode
 * spreads it depth-first to the whole subtree.
 */
package com.fr.design.server;

import com.fr.base.core.ComparatorUtils;
import com.fr.design.utils.ExpandMutableTreeNode;

public class ServerFileMutableTreeNode extends ExpandMutableTreeNode {
    private boolean isCut = false; // 是否被剪

    public ServerFileMutableTreeNode(Object obj) {
        super(obj);
    }

    public boolean isCut() {
        return isCut;
    }

    public void cutTreeNode(boolean isCut){
        this.isCut = isCut; // 设置节点的cut状态
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i ++) {
            // The cast requires every child to be this node type, including placeholder children.
            ServerFileMutableTreeNode treeNode = (ServerFileMutableTreeNode)getChildAt(i);
            treeNode.cutTreeNode(isCut); // 递归地将所有子节点设为相同的cut状态
        }
    }

    public boolean equals(Object o){ // build-in的equals()实现实际上就是一个==的实现。使用ComparatorUtils.equals()来判断对象是否相等
        if(!(o instanceof ServerFileMutableTreeNode)) return false;
        Object ob = getUserObject();
        Object node = ((ServerFileMutableTreeNode)o).getUserObject();
        return ComparatorUtils.equals(ob, node);
    }

}
