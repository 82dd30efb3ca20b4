/*
 * Wraps a File as the user object of a tree node that is filled only when needed. A directory's
 * tree node starts with one placeholder child holding Boolean.TRUE, and expand swaps it for one
 * child per listed entry, sorted with directories first. Each new child gets its own placeholder
 * when it has entries. listFiles is the hook a subclass overrides to narrow what appears.
 */
package com.fr.design.server;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class ServerFileNode{
    private File     file;
    private boolean      isExpended    = false;

    public ServerFileNode(File file) { this.file = file; }

    public File getFile() { return file; }

    public String toString(){
        return file.getName();
    }

    public boolean isExpended() { return isExpended; }

    public void setExpended(boolean isExpended) { this.isExpended = isExpended; }

    public boolean expand(ServerFileMutableTreeNode parent) {
        return expand(parent, null);
    }

    public boolean expand(ServerFileMutableTreeNode parent, FileFilter fileFilter) {
        // A leaf, or a node whose first child is already real content, has nothing to load, so
        // false means nothing was done.
        if(parent.isLeaf() == true) return false;
        // 只有首个子节点为Boolean占位节点时才需要展开
        ServerFileMutableTreeNode flag = (ServerFileMutableTreeNode)parent.getFirstChild();
        if(flag == null) return false;
        if((flag.getUserObject() instanceof Boolean) == false) return false;

        // Children are cleared before listing, so if the listing fails the node is left empty and
        // true is still returned.
        parent.removeAllChildren();

        File[] files = listFiles();
        if(files == null) return true;

        List<ServerFileNode> dirs = new ArrayList<ServerFileNode>();
        for(int i = 0; i < files.length; i++){
            File file = files[i];
            dirs.add(new ServerFileNode(file));
        }

        ServerFileNode[] nodes = new ServerFileNode[dirs.size()];
        dirs.toArray(nodes);
        Arrays.sort(nodes, new ServerFileNodeComparator());
        for(int i = 0; i < nodes.length; i++){
            ServerFileNode node = nodes[i];
            ServerFileMutableTreeNode childNode = new ServerFileMutableTreeNode(node);
            parent.add(childNode);
            // hasSubFile lists the child once more, and plain files and empty directories get no
            // placeholder, so they show as leaves.
            if(node.hasSubFile()){
                childNode.add(new ServerFileMutableTreeNode(Boolean.TRUE));
            }
        }

        setExpended(true);
        return true;
    }

    private boolean hasSubFile(){
        File[] files = listFiles();
        return files != null &&  files.length > 0;
    }

    /**
     * Null for a non-directory, or null after a warning dialog if listing throws.
     */
    protected  File[] listFiles(){
        if(file.isDirectory() == false) return null;
        try{
            return file.listFiles();
        }catch(Exception exp){
            JOptionPane.showMessageDialog(null, "Error reading directory " + file.getAbsolutePath(), "Warning", JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }
}
