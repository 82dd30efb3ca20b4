/*
 * Shows a modal tree of the compiled class files under the "classes" directory of the core
 * context's real path, so the user can pick one and get back its dotted class name. initComponents
 * makes sure that directory exists before rooting the tree at it. populate preselects a file from
 * a given path, and checkValid rejects an empty or non-.class selection. getReportletPath turns
 * the selected file into a name by walking its parent directories up to the classes directory.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.filetree.JFileTree;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;
import com.fr.util.IOFileFilter;
import com.fr.util.Utils;

import java.awt.Dialog;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

/**
 * 选择类
 *
 */

public class ClassNameSelectDialog extends BaseDialog {
    private JFileTree jFileTree;

    public ClassNameSelectDialog(Dialog dlg) {
        super(dlg);
        this.initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel panel = (JPanel)this.getContentPane();
        JPanel northPanel = new JPanel();
        panel.add(northPanel, "North");
        northPanel.setLayout(LayoutFactory.createBorderLayout());
        northPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
        northPanel.add(new JLabel(Inter.getLocText("Datasource-Select_the_class_name") + ":"));
        // If the path is missing it is created. If it exists as a plain file, it is deleted and
        // recreated as a directory, so the tree is given a directory root.
        File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
        if (!file.exists()) {
            Utils.mkdirs(file);
        }

        if (!file.isDirectory()) {
            Utils.deleteFile(file);
            Utils.mkdirs(file);
        }

        this.jFileTree = new JFileTree(new IOFileFilter(new String[]{"class"}));
        this.jFileTree.setRootFile(file);
        // Single selection makes getSelectedFile refer to one file, which checkValid and
        // getReportletPath both read.
        this.jFileTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        panel.add(new JScrollPane(this.jFileTree), "Center");
        panel.add(this.createControlButtonPane(), "South");
        this.setTitle(Inter.getLocText("DS-Class_Name"));
        this.setModal(true);
        this.setSize(425, 480);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    public void populate(String path) {
        // The given path is first converted by ReportHelper and then appended to the classes
        // directory; if no file exists there, the current selection is left as it is.
        path = ReportHelper.converNewReportletPath(path);
        File file = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes" + path);
        if (file.exists()) {
            this.jFileTree.selectFile(file);
        }

    }

    public void checkValid() throws Exception {
        File selectedFile = this.jFileTree.getSelectedFile();
        if (selectedFile == null) {
            throw new Exception("The selected file cannot be null.");
        } else {
            // The test ignores case, so "Foo.CLASS" passes as well as "Foo.class".
            String suffix = selectedFile.getName().toLowerCase();
            if (!suffix.endsWith(".class")) {
                throw new Exception("The selected file must be end with '.class' file.");
            }
        }
    }

    /**
     * For example, classes/com/acme/Foo.class gives "com.acme.Foo", and a file without the .class
     * suffix keeps its full name as the last part. The selected file is read without a null check,
     * so a selection must exist, as checkValid requires.
     */
    public String getReportletPath() {
        File selectedFile = this.jFileTree.getSelectedFile();
        File classesDir = new File(FRCoreContext.getFRCoreContext().getRealPath() + "classes");
        StringBuffer package_buffer = new StringBuffer();
        String suffix1 = null;
        String name = selectedFile.getName();
        suffix1 = ".class";
        if (name.toLowerCase().endsWith(suffix1)) {
            package_buffer.append(name.substring(0, name.length() - suffix1.length()));
        } else {
            package_buffer.append(name.substring(0, name.length()));
        }

        while(true) {
            selectedFile = selectedFile.getParentFile();
            // The walk stops at the classes directory, or at the file system root when the file
            // lies outside it, in which case every ancestor name is prefixed.
            if (selectedFile == null || selectedFile.equals(classesDir)) {
                return package_buffer.toString();
            }

            // The dot goes in before the directory name, so successive steps turn "Foo" into
            // "acme.Foo" and then "com.acme.Foo".
            package_buffer.insert(0, '.');
            package_buffer.insert(0, selectedFile.getName());
        }
    }
}
