/*
 * Shows a modal file tree limited to .cpt and .class files and rooted at the reportlets and
 * classes folders under FRCoreContext's real path, then turns the chosen file into a reportlet
 * path. populate selects an existing path in the tree, and checkValid requires a selected .cpt or
 * .class file. getReportletPath builds its result from the tree's current selection.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.filetree.JFileTree;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;
import com.fr.util.IOFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 子报表选择对话框
 */
public class ReportletSelectionDialog extends BaseDialog {

    // 子报表树
    private JFileTree jFileTree;

    /**
     * An owner that is neither a Frame nor a Dialog, including null, produces a dialog with a null
     * Frame owner.
     */
    public static ReportletSelectionDialog showWindow(Window owner) {
        if (owner instanceof Frame) {
            return new ReportletSelectionDialog((Frame) owner);
        } else if (owner instanceof Dialog) {
            return new ReportletSelectionDialog((Dialog) owner);
        } else {
            return new ReportletSelectionDialog((Frame) null);
        }
    }

    public ReportletSelectionDialog(Frame owner) {
        super(owner);
        initComponents();
    }

    public ReportletSelectionDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) this.getContentPane();

        JTextArea jTextArea = new JTextArea();
        contentPane.add(jTextArea, BorderLayout.NORTH);
        jTextArea.setEditable(false);
        jTextArea.setLineWrap(true);
        FRContext frContext = FRContext.getFRContext();
        jTextArea.setFont(frContext.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12));
        jTextArea.setText(Inter.getLocText("Schedule-The_selected_file_must_be_end_with_'.cpt'_or_'.class'"));

        // 报表树
        jFileTree = new JFileTree(new IOFileFilter(new String[]{"cpt", "class"}));
        JScrollPane jscrollPane = new JScrollPane(jFileTree);
        contentPane.add(jscrollPane, BorderLayout.CENTER);
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        // The same two roots are rebuilt in populate and getReportletPath, and they must match
        // these so that selecting files and building paths line up with the tree.
        jFileTree.setRootFiles(new File[]{new File(frCoreContext.getRealPath() + File.separator + "reportlets"),
                                          new File(frCoreContext.getRealPath() + File.separator + "classes")});

        // 控制按钮
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Reportlet"));
        this.setModal(true);
        this.setSize(425, 480);
        // Centres on the owner, after the size has been set.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    public void populate(String reportletPath) {
        // Tries the converted path under each root in order and stops at the first root where the
        // resulting selection is a .cpt or .class file. If neither root matches, the tree keeps
        // whatever selection the last selectFile left.
        reportletPath = ReportHelper.converNewReportletPath(reportletPath);
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        File[] rootFiles = new File[]{new File(frCoreContext.getRealPath() + File.separator + "reportlets"),
                                      new File(frCoreContext.getRealPath() + File.separator + "classes")};

        for (int i = 0; i < rootFiles.length; i++) {
            File file = new File(rootFiles[i], reportletPath);
            jFileTree.selectFile(file);
            File selectedFile = jFileTree.getSelectedFile();
            if (selectedFile != null) {
                String fileName = selectedFile.getName().toLowerCase();
                if (fileName.endsWith(".cpt") || fileName.endsWith(".class")) {
                    return;
                }
            }
        }
    }

    public void checkValid() throws Exception {
        File file = jFileTree.getSelectedFile();
        if (file == null) {
            throw new Exception("The selected file cannot be null.");
        }
        String fileName = file.getName().toLowerCase();
        // The extension check is case-insensitive, so a name ending in .CPT also passes.
        if (!fileName.endsWith(".cpt") && !fileName.endsWith(".class")) {
            throw new Exception("The selected file must be end with '.cpt' or '.class' file.");
        }
    }

    /**
     * Returns an empty string when nothing is selected.
     */
    public String getReportletPath() {
        File file = jFileTree.getSelectedFile();
        if (file == null) {
            return "";
        }
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        File[] rootFiles = new File[]{new File(frCoreContext.getRealPath() + File.separator + "reportlets"),
                                      new File(frCoreContext.getRealPath() + File.separator + "classes")};

        // The path is built by prepending each parent folder until a root is reached. For example,
        // reportlets/demo/a.cpt gives a.cpt, then demo/a.cpt, then /demo/a.cpt with a leading
        // slash. A file at classes/com/x/Foo.class loses its extension and is joined with dots to
        // give com.x.Foo, with no leading separator.
        StringBuffer sb = new StringBuffer();
        char sep = '/';
        String fileName = file.getName();
        if (fileName.toLowerCase().endsWith(".class")) {
            sep = '.';
            sb.append(fileName.substring(0, fileName.length() - ".class".length()));
        } else {
            sb.append(fileName.substring(0, fileName.length()));
        }
        // A file outside both roots climbs until getParentFile returns null, so every ancestor
        // folder ends up in the result.
        while ((file = file.getParentFile()) != null &&
               !file.equals(rootFiles[0]) && !file.equals(rootFiles[1])) {
            sb.insert(0, sep);
            sb.insert(0, file.getName());
        }
        if (sep == '/') {
            sb.insert(0, sep);
        }
        return sb.toString();
    }

}
