/*
 * Edits an ordered classpath in a modal dialog. populate loads the string form of each entry into
 * the list model behind classPathList. The side buttons add jar or zip files and folders, remove
 * the selected entries, or shift them up or down. update copies the model, in order, into a new
 * list, and every action edits that one DefaultListModel in place. Both add actions start their
 * file chooser in the designer environment's last open directory, and adding a folder stores it as
 * the next one.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.env.DesignerEnvManager;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.filechooser.FileFilter;

/**
 * classpath 编辑对话框
 *
 */
public class ClassPathDialog extends BaseDialog {

    /**
     * Backed by the DefaultListModel set in initComponents; every action casts getModel to that
     * type.
     */
    private JList classPathList;
    private JScrollPane classPathListScrollPane;
    private JButton addJarButton;
    private JButton addFolderButton;
    private JButton removeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;

    /**
     * showWindow
     *
     * @param parent 父窗口
     */
    public static ClassPathDialog showWindow(Window parent) {
        // A parent that is not a Frame is cast to Dialog, so the parent must be one of those two
        // types.
        if (parent instanceof Frame) {
            return new ClassPathDialog((Frame) parent);
        }
        return new ClassPathDialog((Dialog) parent);
    }

    /**
     * ClassPathDialog
     *
     * @param parent 父窗口
     */
    private ClassPathDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * ClassPathDialog
     *
     * @param parent 父窗口
     */
    private ClassPathDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化UI
     */
    protected void initComponents() {
        // The model can hold mixed entries: strings from populate and folder adds, File objects
        // from jar adds.
        classPathList = new JList(new DefaultListModel());
        classPathListScrollPane = new JScrollPane(classPathList);

        JPanel content = (JPanel) getContentPane();
        content.setBorder(BorderFactory.createEmptyBorder(6, 2, 4, 2));
        content.setLayout(new BorderLayout(4, 4));
        JPanel cpPane = new JPanel(new BorderLayout(0, 4));
        content.add(cpPane, BorderLayout.CENTER);
        cpPane.add(new JLabel(Inter.getLocText("Classpath") + ":"), BorderLayout.NORTH);
        cpPane.add(classPathListScrollPane, BorderLayout.CENTER);

        JPanel operatePane = new JPanel(new BorderLayout(0, 4));
        content.add(operatePane, BorderLayout.EAST);

        // operation buttons
        JPanel operationButtonPane = new JPanel(new GridLayout(6, 1, 0, 4));
        // Placed in the NORTH slot, the six-row grid keeps its preferred height instead of
        // stretching down the side of the dialog.
        operatePane.add(operationButtonPane, BorderLayout.NORTH);

       // 占位标签，使按钮从第二格开始排列
        operationButtonPane.add(new JLabel());

        // Each button only forwards its event to the matching private action method; the mnemonics
        // give keyboard shortcuts.
        addJarButton = new JButton(Inter.getLocText("Classpath-Add_Jar"));
        addJarButton.setMnemonic('J');
        addJarButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addJarAction(evt);
            }

        });
        operationButtonPane.add(addJarButton);

        addFolderButton = new JButton(Inter.getLocText("Classpath-Add_Folder"));
        addFolderButton.setMnemonic('F');
        addFolderButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addFolderAction(evt);
            }

        });
        operationButtonPane.add(addFolderButton);

        removeButton = new JButton(Inter.getLocText("Remove"));
        removeButton.setMnemonic('R');
        removeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeAction(evt);
            }

        });
        operationButtonPane.add(removeButton);


        moveUpButton = new JButton(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setMnemonic('U');
        moveUpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                moveUpAction(evt);
            }

        });
        operationButtonPane.add(moveUpButton);

        moveDownButton = new JButton(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setMnemonic('D');
        moveDownButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                moveDownAction(evt);
            }

        });
        operationButtonPane.add(moveDownButton);


        JPanel controlPane = createControlButtonPane();
        content.add(controlPane, BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Utils-Set_ClassPath"));
        setSize(465, 430);
        setModal(true);

        // Centering comes after setSize, so the window is placed according to its final size.
        GUIUtils.centerWindow(this);
    }

    /**
     * 将field应用到UI上来
     *
     * @param cp classpath
     */
    public void populate(java.util.List cp) {
        // A null list leaves the current entries untouched. Otherwise the model is cleared and
        // refilled, and the first entry is selected so remove and move have a target.
        if (cp == null) {
            return;
        }

        DefaultListModel listModel = (DefaultListModel) classPathList.getModel();
        listModel.removeAllElements();
        for (int i = 0; i < cp.size(); i++) {
            listModel.addElement(cp.get(i).toString());
        }
        if (listModel.size() > 0) {
            classPathList.setSelectedIndex(0);
        }
    }

    /**
     * 把UI上的东东保存到field上去
     *
     * @return classpath
     */
    public java.util.List update() {
        // Returns a new list in display order holding the model's elements as stored, so it can
        // contain both String and File entries.
        List cp = new ArrayList();
        DefaultListModel listModel = (DefaultListModel) classPathList.getModel();
        for (int i = 0; i < listModel.size(); i++) {
            cp.add(listModel.get(i));
        }
        return cp;
    }

    private void addJarAction(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(Inter.getLocText("Classpath-Add_Jar_to_Classpath"));
        fileChooser.setAcceptAllFileFilterUsed(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Directories are accepted so the user can browse into them, and with the accept-all
        // filter also on, any file can still be picked.
        fileChooser.addChoosableFileFilter(new FileFilter() {
            public boolean accept(File f) {
                String strFileName = f.getName();
                if (strFileName.toLowerCase().endsWith(".jar")
                        || f.isDirectory()
                        || strFileName.toLowerCase().endsWith(".zip")) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getDescription() {
                return "*.jar, *.zip";
            }
        });

        // Several files can be picked at once, and each is appended in the order returned.
        fileChooser.setMultiSelectionEnabled(true);
        DesignerEnvManager env = DesignerEnvManager.getEnvManager();
        // Unlike addFolderAction, this method does not store the chosen directory back in the
        // environment.
        fileChooser.setCurrentDirectory(new File(
                env.getOpenDialogCurrentDirectory()));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Entries are appended as File objects rather than strings, and an entry already in
            // the list is added again.
            File[] files = fileChooser.getSelectedFiles();
            for (int i = 0; i < files.length; i++) {
                ((DefaultListModel) classPathList.getModel()).addElement(files[i]);
            }
        }
    }

    private void addFolderAction(ActionEvent evt) {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(Inter.getLocText("Classpath-Add_Folder_to_Classpath"));
        fileChooser.setAcceptAllFileFilterUsed(true);
        // Only directories can be chosen, so getSelectedFile returns a folder.
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        DesignerEnvManager env = DesignerEnvManager.getEnvManager();
        fileChooser.setCurrentDirectory(new File(
                env.getOpenDialogCurrentDirectory()));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            // A trailing separator is appended unless one is already present. For example, on
            // Windows "C:\lib" becomes "C:\lib\". The same string becomes the next start directory.
            String path = file.toString().endsWith(File.separator) ?
                    file.toString() : file.toString() + File.separator;
            ((DefaultListModel) classPathList.getModel()).addElement(path);
            env.setOpenDialogCurrentDirectory(path);
        }
    }

    /**
     * Each selected value is removed by equality, which drops the first equal element, so with
     * duplicate entries the earliest copy goes even when a later one was selected.
     */
    private void removeAction(ActionEvent evt) {
        if (classPathList.getSelectedValues() != null) {
            Object[] o = classPathList.getSelectedValues();

            for (int i = 0; i < o.length; i++) {
                ((DefaultListModel) classPathList.getModel()).removeElement(o[i]);
            }
        }
    }


    /**
     * Moves every selected entry one place up and keeps the same entries selected afterwards.
     */
    private void moveUpAction(ActionEvent evt) {
        if (classPathList.getSelectedValues() != null) {
            int[] indices = classPathList.getSelectedIndices();
            // Indices are processed in ascending order, so an item moved up never shifts a
            // selected item that has not been handled yet. Items already packed at the top stay
            // put. For example, selection {2,3} becomes {1,2}.
            for (int i = 0; i < indices.length; i++) {
                // The i-th selected index equals i only when it and all earlier selected items
                // fill the top rows, so it cannot move. For {0,2}, 0 stays and 2 becomes 1, giving
                // {0,1}.
                if (indices[i] != i) {
                    Object tmp = ((DefaultListModel) classPathList.getModel()).remove(indices[i]);
                    ((DefaultListModel) classPathList.getModel()).insertElementAt(tmp, indices[i] - 1);
                    indices[i] = indices[i] - 1;
                }
            }
            // Reselecting the updated indices keeps the moved entries highlighted, so repeated
            // presses move them further.
            classPathList.setSelectedIndices(indices);
        }
    }

    /**
     * Moves every selected entry one place down and keeps the same entries selected afterwards.
     */
    private void moveDownAction(ActionEvent evt) {
        if (classPathList.getSelectedValues() != null) {
            int[] indices = classPathList.getSelectedIndices();
            // Indices are processed in descending order, so an item moved down never shifts a
            // selected item that has not been handled yet. Items already packed at the bottom stay
            // put. For example, in a list of 4, selection {1,2} becomes {2,3}.
            for (int i = (indices.length - 1); i >= 0; i--) {
                // size - length + i is the lowest row the i-th selected item can reach while the
                // later selected items sit below it. For 5 entries and selection {2,4}: at i=1, 4
                // < 4 is false, so 4 stays; at i=0, 2 < 3 holds, so 2 moves to 3, ending at {3,4}.
                if (indices[i] < (((DefaultListModel) classPathList.getModel()).size() - indices.length + i)) {
                    Object tmp = ((DefaultListModel) classPathList.getModel()).remove(indices[i]);
                    ((DefaultListModel) classPathList.getModel()).insertElementAt(tmp, indices[i] + 1);
                    indices[i] = indices[i] + 1;
                }
            }
            // The updated indices are reselected, so the same entries stay highlighted for the
            // next move.
            classPathList.setSelectedIndices(indices);
        }
    }

}
