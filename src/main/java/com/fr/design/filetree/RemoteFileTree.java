/*
 * Shows a remote report directory as a Swing tree whose entries are fetched over HTTP from a
 * report server. setRootPath puts a single RootPathNode under a hidden top node and expands it.
 * listFileNodes overrides the base tree's child-listing method: it rebuilds a node's path by
 * walking up to the RootPathNode, requests an XML file listing for that path, and returns the File
 * entries sorted. getSelectedPath uses the same upward walk to turn the selected node back into a
 * slash-separated path string.
 */
package com.fr.design.filetree;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.web.core.WebUtils;

import java.io.FileFilter;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 远程报表列表的filetree
 */
@SuppressWarnings("unchecked")
public class RemoteFileTree extends AbstractFileTree {

    /**
     * Null when the tree is built with the no-argument constructor.
     */
    protected FileFilter fileFilter;

	/**
	 * 默认构造方法，采取默认参数
	 */
    public RemoteFileTree() {
        this(null);
    }

    /**
     * 构造函数
     * @param filefilter 文件过滤器
     */
    public RemoteFileTree(FileFilter filefilter) {
        init(filefilter);
    }

	/**
	 * The top node only carries a localized label and stays hidden because of
	 * setRootVisible(false), so each RootPathNode added under it appears as a top-level row with
	 * its own expand handle.
	 */
	private void init(FileFilter filefilter) {
    	fileFilter = filefilter;
        DefaultTreeModel defaulttreemodel = new DefaultTreeModel(new DefaultMutableTreeNode(Inter.getLocText("My_Computer")));
        setModel(defaulttreemodel);
        putClientProperty("JTree.lineStyle", "Angled");
        // The tree registers itself for its own expansion events, so it must be a
        // TreeExpansionListener through its base class.
        addTreeExpansionListener(this);
        setRootVisible(false);
        setShowsRootHandles(true);
        setEditable(false);
    }

    /**
     * Replaces whatever was shown with one root directory: the old children of the hidden top node
     * are dropped, reload tells model listeners the subtree changed, and then the new node is
     * expanded.
     */
    public void setRootPath(String rootPath) {
    	DefaultTreeModel defaulttreemodel = (DefaultTreeModel) this.getModel();
    	DefaultMutableTreeNode defaultmutabletreenode = (DefaultMutableTreeNode) defaulttreemodel.getRoot();
    	defaultmutabletreenode.removeAllChildren();
    	DefaultMutableTreeNode rootDir = new DefaultMutableTreeNode(new RootPathNode(rootPath));
    	defaultmutabletreenode.add(rootDir);
    	// The Boolean placeholder gives rootDir a child, so the tree treats it as expandable
    	// rather than as a leaf before its real entries are listed.
    	rootDir.add(new DefaultMutableTreeNode(Boolean.TRUE));
    	defaulttreemodel.reload(defaultmutabletreenode);
    	expandTreeNode(rootDir);
    }
    
    public FileFilter getFileFilter() {
        return fileFilter;
    }

    public void setFileFilter(FileFilter filefilter) {
        fileFilter = filefilter;
    }

    /**
     * 获取当前选择的文件路径
     * @return 字符串形式的路径
     */
    public String getSelectedPath() {
        // Climbs from the selected node to its RootPathNode, prepending "/" plus the name at each
        // NameNode level. Example: root "reportlets" with selection sub then a.cpt gives
        // "reportlets/sub/a.cpt", and selecting the root row itself gives just "reportlets".
        // Returns null if the climb ends without meeting a RootPathNode.
        DefaultMutableTreeNode defaultmutabletreenode = gettMutableTreeNode(getSelectionPath());
        StringBuffer stringbuffer = new StringBuffer();
        for (; defaultmutabletreenode != null;
        		defaultmutabletreenode = (DefaultMutableTreeNode) defaultmutabletreenode.getParent()) {
        	Object o = defaultmutabletreenode.getUserObject();
        	if (o instanceof RootPathNode) {
        		RootPathNode rootPathNode = (RootPathNode) o;
        		return rootPathNode.getName() + stringbuffer.toString();
        	} else {
        		NameNode fileNode = (NameNode)o;
        		stringbuffer.insert(0, fileNode.getName());
                stringbuffer.insert(0, "/");
        	}
        }
        return null;

    }

    public void selectPath(String path) {
    }


    /**
     * 重载基类的方法，根据父节点获取下一层所有的子节点
     * @param defaultmutabletreenode 父节点
     * @return 排序后的filenode数组
     */
    public NameNode[] listFileNodes(DefaultMutableTreeNode defaultmutabletreenode) {
    	// Builds the path relative to the RootPathNode the same way getSelectedPath does, so a
    	// node "sub" under root "reportlets" requests "reportlets/sub".
    	StringBuffer stringbuffer = new StringBuffer();
        for (; defaultmutabletreenode != null;
     		defaultmutabletreenode = (DefaultMutableTreeNode) defaultmutabletreenode.getParent()) {
         	Object o = defaultmutabletreenode.getUserObject();
         	if (o instanceof RootPathNode) {
         		RootPathNode rootPathNode = (RootPathNode) o;
         		ArrayList<NameNode> list = new ArrayList<NameNode>();
         		String rootPath = rootPathNode.getName() + stringbuffer.toString();
                try {
            		// The path is URL-encoded as UTF-8 because it is sent as a query parameter, so
            		// spaces and non-ASCII names reach the server as one parameter value.
            		InputStream inputStream = WebUtils.createRemoteInputStream("http://localhost:8080/WebReport/ReportServer?op=fr_file_list&path=" + URLEncoder.encode(rootPath, "UTF-8"));
                    Document document = BaseCoreUtils.parseXML(inputStream);
                    Element elementRoot = document.getDocumentElement();
                    NodeList childNodeList = elementRoot.getChildNodes();
                    // Only direct Element children named File are kept; text nodes such as
                    // whitespace between tags, and elements with other names, are skipped.
                    for(int i = 0;i<childNodeList.getLength();i++){
                        Node node = childNodeList.item(i);
                        if(node instanceof Element){
                            Element element = (Element)node;
                            String elementName = element.getNodeName();
                            if("File".equals(elementName)) {
                                list.add(NameNode.createFileNode(element));
                            }
                        }
                     }

                    
                } catch (Exception ex) {
                    // Any network or parse failure is printed and swallowed, so the caller gets
                    // the nodes collected so far, possibly an empty array, instead of an
                    // exception.
                    ex.printStackTrace();
                }
         		
         		NameNode[] filenodes = new NameNode[list.size()];
                list.toArray(filenodes);
                // Sorted with FileNodeComparator, so the display order does not depend on the
                // order the server lists entries in.
                Arrays.sort(filenodes, new FileNodeComparator());
                return filenodes;
         		
         	} else {
         		NameNode fileNode = (NameNode)o;
         		stringbuffer.insert(0, fileNode.getName());
                stringbuffer.insert(0, "/");
         	}
        }
        // Reached only when no ancestor holds a RootPathNode.
        return null;
    }
}
