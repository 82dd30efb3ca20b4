/*
 * Lets the user gather several datasource XML files and merge them into one datasource.xml. A list
 * model of path strings is seeded with <WEB-INF>/resources/datasource.xml when the designer
 * environment knows a WEB-INF location. The Add and Delete buttons edit that list. Merge reads
 * every listed file into a temporary DatasourceManager and copies its databases, table data and
 * maps into the dialog's own manager. The merged manager is then written to datasource.xml inside
 * the directory chosen in the save pane, or to whatever saveFile already holds when that pane is
 * empty, and a success note is shown in the description area.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.design.gui.SelectFilePane;
import com.fr.dialog.BaseDialog;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 合并所有的数据连接配置文件的对话框. 
 */
public class MergerDataSourceFilesDialog extends BaseDialog {

    /**
     * Holds full path strings; merge() casts each element back to String, so only strings should
     * go into its model.
     */
    private JList dataSourceFilesList; // 数据连接文件的列表
    private SelectFilePane selectFilePane;
    /**
     * Accumulates the contents of every merged file; it is created once per dialog in
     * initComponents and never reset by merge(), so each Merge press adds into what is already
     * there.
     */
    private DatasourceManager datasourceManager;
    /**
     * Output target of merge(): it starts as <WEB-INF>/resources/datasource.xml, or null without a
     * WEB-INF location, and is replaced by <chosen directory>/datasource.xml whenever the save
     * pane holds a path.
     */
    File saveFile = null;
    private DescriptionTextArea descriptionTextArea;

    /**
     * 显示窗口, 根据父对象的类型来自动选择Frame还是Dialog.
     */
    public static MergerDataSourceFilesDialog showWindow(Window parent) {
        // Any parent that is not a Frame is cast to Dialog, so callers must pass a Frame or a
        // Dialog.
        if (parent instanceof Frame) {
            return new MergerDataSourceFilesDialog((Frame) parent);
        } else {
            return new MergerDataSourceFilesDialog((Dialog) parent);
        }
    }

    /**
     * 显示窗口
     */
    private MergerDataSourceFilesDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * 显示窗口
     */
    private MergerDataSourceFilesDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * 初始化整个对话框
     */
    protected void initComponents() {
        super.initComponents();
        // Starts empty and only merge() adds to it, so the written file contains just what the
        // listed files supplied.
        datasourceManager = new DatasourceManager();

        JPanel p = (JPanel) this.getContentPane();

        DesignerEnvManager env = DesignerEnvManager.getEnvManager();
        // The default save file is derived from the WEB-INF location, e.g. /app/WEB-INF gives
        // /app/WEB-INF/resources/datasource.xml with the platform separator.
        if(env.getWebinfLocation() != null){
        	saveFile = new File(env.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
        }

        // 中间部分才是主要的选择数据连接文件部分
        JPanel filesPanel = new JPanel();
        p.add(filesPanel, BorderLayout.CENTER);
        filesPanel.setLayout(new BorderLayout(0, 4));
        filesPanel.add(new JLabel(Inter.getLocText("Utils-Source_File") + ":"), BorderLayout.NORTH);

        // 左边主要是一个JList用来保存选择了的数据连接文件
        JPanel fileListPanel = new JPanel();
        filesPanel.add(fileListPanel, BorderLayout.CENTER);
        fileListPanel.setLayout(new BorderLayout(4, 0));
        dataSourceFilesList = new JList(new DefaultListModel());
        DefaultListModel fileNamesListModel = (DefaultListModel) dataSourceFilesList.getModel();
        // Seeding the list with the default file means the existing configuration is merged
        // together with any added files unless the user deletes that row.
        if(saveFile != null)
            fileNamesListModel.addElement(saveFile.toString());
        fileListPanel.add(new JScrollPane(dataSourceFilesList), BorderLayout.CENTER);
        

        // 右边为添加、删除文件及合并的功能按钮
        JPanel buttonPanel = new JPanel();
        fileListPanel.add(GUICoreUtils.createBorderPane(buttonPanel, BorderLayout.NORTH), BorderLayout.EAST);
        // Three equal rows, one per button, filled in the order Add, Delete, Merge below.
        buttonPanel.setLayout(new GridLayout(3, 1, 4, 4));
        JButton addButton = new JButton(Inter.getLocText("Add"));
        JButton deleteButton = new JButton(Inter.getLocText("Delete"));
        JButton mergeButton = new JButton(Inter.getLocText("Merge"));

        // 点击添加按钮，可以选择xml后缀的数据连接文件，然后加到JList中去
        addButton.addActionListener(new ActionListener() {
            @SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e) {
                DesignerEnvManager env = DesignerEnvManager.getEnvManager();
                // Opens where the environment's remembered path points; the path chosen here is
                // stored back after approval, so the next Add starts from it.
                JFileChooser fileChooser = new JFileChooser(env.getOpenDialogCurrentDirectory());
                ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[] { "xml" }, Inter.getLocText("Import-Datasource_Files"));

                fileChooser.setMultiSelectionEnabled(true);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                // The xml filter is only a choosable filter, so it does not stop other files from
                // being selected.
                fileChooser.addChoosableFileFilter(chooseFileFilter);
                int result = fileChooser.showOpenDialog(MergerDataSourceFilesDialog.this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // With multi-selection this stores the full path of the selected file, not
                    // just its directory, as the next starting point.
                    if (fileChooser.getSelectedFile() != null) {
                        env.setOpenDialogCurrentDirectory(fileChooser.getSelectedFile().toString());
                    }

                    File[] files = fileChooser.getSelectedFiles();

                    int i, len;
                    DefaultListModel fileNamesListModel = (DefaultListModel) dataSourceFilesList.getModel();

                    for (i = 0, len = files.length; i < len; i++) {
                        // A file is added only if its path string is non-empty and not yet listed;
                        // each rejected file shows its own message and the loop goes on with the
                        // rest.
                        if (checkImportExcelFileName(files[i].toString())) {
                            fileNamesListModel.addElement(files[i].toString());
                        }
                    }

                    // Selects the first row only when nothing is selected yet, so an existing
                    // selection is kept.
                    if (fileNamesListModel.size() > 0 && dataSourceFilesList.getSelectedIndex() == -1)
                        dataSourceFilesList.setSelectedIndex(0);
                }
            }
        });
        // 点击删除按钮，可以删除JList中被选择的。
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!dataSourceFilesList.isSelectionEmpty()) {
                    DefaultListModel fileNamesListModel;
                    fileNamesListModel = (DefaultListModel) dataSourceFilesList.getModel();
                    int[] selectedIndices = dataSourceFilesList.getSelectedIndices();

                    int i;
                    // Indices from getSelectedIndices are ascending, so removal runs from the
                    // highest down. Going upward would shift later rows: with rows 1 and 3
                    // selected, deleting row 1 first would move the old row 3 to index 2, and
                    // index 3 would then hit a different row.
                    for (i = selectedIndices.length - 1; i >= 0; i--) {
                        fileNamesListModel.removeElementAt(selectedIndices[i]);
                    }

                    // 选中第一行
                    if (fileNamesListModel.size() > 0 && dataSourceFilesList.getSelectedIndex() == -1)
                        dataSourceFilesList.setSelectedIndex(0);
                } else {
                    // With nothing selected, only a message is shown and the list stays unchanged.
                    JOptionPane.showMessageDialog(MergerDataSourceFilesDialog.this, Inter.getLocText("Utils-No_File_is_Selected"));
                }
            }
        });
        // 合并文件
        mergeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MergerDataSourceFilesDialog.this.merge();
            }
        });

        // 添加按钮
        buttonPanel.add(addButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(mergeButton);
        
        
        JPanel temp = new JPanel();
        // The south area stacks the save-directory row above the description box.
        filesPanel.add(temp,BorderLayout.SOUTH);
        temp.setLayout(LayoutFactory.createBorderLayout());

        
        JPanel pane = new JPanel();
        temp.add(pane,BorderLayout.NORTH);
        pane.setLayout(new BorderLayout(4,0));
        
        descriptionTextArea = new DescriptionTextArea();
        descriptionTextArea.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description")));
        temp.add(descriptionTextArea, BorderLayout.CENTER);
        pane.add(new JLabel(Inter.getLocText("Import-Save") + ":"),BorderLayout.WEST);
        // The pane selects a directory, not a file; merge() appends datasource.xml to whatever
        // path it holds.
        selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
        // With no WEB-INF location the save path is left empty.
        if (DesignerEnvManager.getEnvManager().getWebinfLocation() != null) {
            selectFilePane.setFilePath(DesignerEnvManager.getEnvManager().getWebinfLocation() + File.separator + "resources");
        }
        pane.add(selectFilePane,BorderLayout.CENTER);
        // Control buttons built by the base dialog sit along the bottom edge.
        p.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        
        
        this.setTitle(Inter.getLocText("Import-Merger_Datasource_files"));
        this.setSize(500, 300);
        this.setModal(true);
        GUIUtils.centerWindow(this);

	}

    /**
     * 检查是否在JList中重复了
     */
    private boolean checkImportExcelFileName(String path) {
        // Returns true only for a non-empty path not yet in the list; duplicates are found by
        // exact string equality with existing entries.
        if (path != null && path.length() > 0) {
            DefaultListModel fileNamesListModel = (DefaultListModel) dataSourceFilesList.getModel();
            if (fileNamesListModel.contains(path)) {
                JOptionPane.showMessageDialog(this, Inter.getLocText("Utils-This_file_has_been_existed."));
                return false;
            } 
            return true;
        } else {
            // A null or empty path is warned about and rejected.
            JOptionPane.showMessageDialog(this, Inter.getLocText("Utils-Need_to_select_a_datasource_file"));
            return false;
        }
    }
	
    /**
     * 导出到文件的时候，如果要导出的文件已经存在，就提示是否覆盖.
     */
    private boolean isFileNameExists(File file) {
        Object[] options = { Inter.getLocText("Yes"), Inter.getLocText("No") };
        if (file.exists()) {
            int val = JOptionPane.showOptionDialog(this, new StringBuilder().append(Inter.getLocText("Utils-This_file_has_been_existed")).append(",").append(Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file")).toString(),
                    "Warnning Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (val == JOptionPane.NO_OPTION) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * 开始合并
     */
    private void merge() {
        DefaultListModel fileNamesListModel = (DefaultListModel) dataSourceFilesList.getModel();

        // Files are processed in list order. Each is parsed into its own temporary manager before
        // its entries are copied into the shared one.
        for(int i=0; i<fileNamesListModel.size(); i++){
        	String filePath = (String) fileNamesListModel.getElementAt(i);
        	File file = new File(filePath);
        	
        	DatasourceManager defaultManager = new DatasourceManager();
        	try {
				defaultManager.readInputStreamXML(new FileInputStream(file));
				
				for (int j = 0; j < defaultManager.getDatabaseCount(); j++) {
					// Databases are copied by index, then table data and maps by name through the
					// temporary manager's iterators.
					datasourceManager.addDatabase(defaultManager.getDatabase(j));
				}

				Iterator it = defaultManager.getTableDataNameIterator();
				while(it.hasNext()){
					String key = (String)it.next();
					datasourceManager.putTableData(key, defaultManager.getTableData(key));
				}
				

		        it = defaultManager.getMapNameIterator();
		        while (it.hasNext()) {
		            String key = (String) it.next();
		            datasourceManager.putMap(key, defaultManager.getMap(key));
		        }
				
			} catch (FileNotFoundException e) {
				// A missing file is only reported to the console and skipped; the loop continues,
				// and the remaining files are still merged and written.
				e.printStackTrace();
			}
        }
        
        String filePath = selectFilePane.getFilePath();
        // A null or empty save pane path keeps the earlier saveFile; otherwise the output becomes
        // <path>/datasource.xml, e.g. a chosen /out gives /out/datasource.xml.
        if(filePath != null && filePath.length() > 0){
        	saveFile = new File(filePath,"datasource.xml");
        }
        
        // 直接保存为xml文档
        datasourceManager.writeXMLFile(saveFile);
        
        // Set after writeXMLFile returns; the dialog stays open, so the list can be edited and
        // merged again.
        descriptionTextArea.setText(Inter.getLocText("Utils-Merge_datasource_files_successfully"));
    }
}
