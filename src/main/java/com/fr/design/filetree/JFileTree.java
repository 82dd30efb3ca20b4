package com.fr.design.filetree;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree of local files under one or more root directories, showing the files the filter
 * accepts.
 */
public class JFileTree extends AbstractFileTree {
	private FileFilter fileFilter;

	public JFileTree(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
		putClientProperty("JTree.lineStyle", "Angled");
		addTreeExpansionListener(this);
		setRootVisible(false);
		setShowsRootHandles(true);
		setEditable(false);
	}

	public void setRootFile(File rootFile) {
		setRootFiles(new File[]{rootFile});
	}

	public void setRootFiles(File[] rootFiles) {
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		root.removeAllChildren();
		for (int i = 0; i < rootFiles.length; i++) {
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new RootFileNode(rootFiles[i]));
			rootNode.add(new DefaultMutableTreeNode(Boolean.TRUE));
			root.add(rootNode);
		}
		model.reload(root);
	}

	/**
	 * The file of the node: its root's file followed by the names down to it.
	 */
	private static File toFile(DefaultMutableTreeNode node) {
		StringBuffer path = new StringBuffer();
		for (; node != null; node = (DefaultMutableTreeNode) node.getParent()) {
			Object o = node.getUserObject();
			if (o instanceof RootFileNode) {
				return new File(((RootFileNode) o).getFile(), path.toString());
			} else if (o instanceof NameNode) {
				path.insert(0, File.separator + ((NameNode) o).getName());
			} else {
				return null;
			}
		}
		return null;
	}

	public NameNode[] listFileNodes(DefaultMutableTreeNode node) {
		File dir = toFile(node);
		File[] files = dir == null ? null : (fileFilter == null ? dir.listFiles() : dir.listFiles(fileFilter));
		if (files == null) {
			return new NameNode[0];
		}
		NameNode[] nameNodes = new NameNode[files.length];
		for (int i = 0; i < files.length; i++) {
			nameNodes[i] = new NameNode(files[i].getName(), files[i].isDirectory());
		}
		Arrays.sort(nameNodes, new FileNodeComparator());
		return nameNodes;
	}

	/**
	 * The selected file, null when nothing is selected.
	 */
	public File getSelectedFile() {
		return toFile(gettMutableTreeNode(getSelectionPath()));
	}

	/**
	 * Selects the file, expanding the directories down to it; a file under no root, or not shown,
	 * leaves the selection as it is.
	 */
	public void selectFile(File file) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		String target = file.getAbsolutePath();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			String rootPath = ((RootFileNode) node.getUserObject()).getFile().getAbsolutePath();
			if (!target.startsWith(rootPath)) {
				continue;
			}
			String[] names = target.substring(rootPath.length()).split("[/\\\\]");
			for (int n = 0; n < names.length && node != null; n++) {
				if (names[n].length() == 0) {
					continue;
				}
				loadChildren(node);
				DefaultMutableTreeNode next = null;
				for (int c = 0; c < node.getChildCount(); c++) {
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(c);
					if (child.getUserObject() instanceof NameNode && names[n].equals(((NameNode) child.getUserObject()).getName())) {
						next = child;
					}
				}
				node = next;
			}
			if (node != null) {
				TreePath path = new TreePath(node.getPath());
				setSelectionPath(path);
				scrollPathToVisible(path);
				return;
			}
		}
	}
}
