/*
 * Lets the user queue one or more Excel files, convert each into a workbook, and write it as a
 * .cpt template, either beside its source file or in a chosen directory. The source list, the
 * save-directory pane and the result list are fields built in initComponents. The button listeners
 * read these fields only when clicked, after construction has finished. Convert clears the result
 * list and then appends one line for each file it writes. Selecting such a line parses the path
 * back out of the text and opens that template in the designer frame.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.ChooseFileFilter;
import com.fr.design.gui.SelectFilePane;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkBook;
import com.fr.report.io.ExcelImporter;
import com.fr.report.io.TemplateExporter;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 此类为窗口中添加按钮进行事件监听等功能
 */
public class ExcelImportDialog extends BaseDialog {
	
	/**
	 * Holds the queued source paths as Strings; the listeners cast its model back to
	 * DefaultListModel to add, remove and read entries.
	 */
	private JList showXlsFileList;
	private SelectFilePane selectFilePane;
	/**
	 * Model behind showSaveFileInfoArea; each entry reads "File: <path> saved succesfully!" and
	 * the selection listener cuts the path out of that text, so the message format and the parser
	 * must change together.
	 */
	private DefaultListModel exceLlistModel;
	private JList showSaveFileInfoArea;
	
	/**
	 * 显示Dialog窗口
	 */
	public static ExcelImportDialog showWindow(Window w) {
		// Any window that is not a Frame is cast to Dialog, so a parent that is neither fails with
		// ClassCastException.
		if(w instanceof Frame) {
			return new ExcelImportDialog((Frame)w);
		}
		else {
			return new ExcelImportDialog((Dialog)w);
		}
	}
	
	/**
	 * Both constructors build the whole UI at once, so every field is set by the time showWindow
	 * returns.
	 */
	private ExcelImportDialog(Frame f){
		super(f);
		initComponents();
	}

	private ExcelImportDialog(Dialog d){
		super(d);
		initComponents();
	}
	
	/**
	 * 建构基本的组件集合
	 */
	protected void initComponents(){
		super.initComponents();

		JPanel jPanel = (JPanel)getContentPane();
		
		JPanel topPane = new JPanel();
		jPanel.add(topPane,BorderLayout.NORTH);
		topPane.setLayout(new BorderLayout(0,4));
		topPane.add(new JLabel(Inter.getLocText("ExcelImportD-Excel_Source_File")+":"),BorderLayout.NORTH);
		
		JPanel pathPane = new JPanel();
		topPane.add(pathPane,BorderLayout.CENTER);
		pathPane.setLayout(new BorderLayout(4,0));
		
		showXlsFileList = new JList(new DefaultListModel());//用于显示添加的xls文件列表
		
		pathPane.add(new JScrollPane(showXlsFileList),BorderLayout.CENTER);
		
		JPanel rightPane = new JPanel();
		pathPane.add(GUICoreUtils.createBorderPane(rightPane, BorderLayout.NORTH),BorderLayout.EAST);
		// Four rows, one for each of the buttons added at the end of this method: add, delete,
		// convert and close.
		rightPane.setLayout(new GridLayout(4,1,4,4));
		
		JButton addButton = new JButton(Inter.getLocText("Add"));
		JButton deleteButton = new JButton(Inter.getLocText("Delete"));
		JButton importButton = new JButton(Inter.getLocText("Convert"));
		JButton closeButton = new JButton(Inter.getLocText("Close"));
		
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
		        DesignerEnvManager envManager=DesignerEnvManager.getEnvManager();
				// Opens in the directory remembered by the designer environment; after approval
				// the selected file's path is stored back there for the next chooser.
				JFileChooser chooser = new JFileChooser(envManager.getOpenDialogCurrentDirectory());
				ChooseFileFilter filter = new ChooseFileFilter(new String[]{"xls"}, Inter.getLocText("Import-Excel_File"));
				chooser.setMultiSelectionEnabled(true);
				chooser.setDialogType(JFileChooser.OPEN_DIALOG);
				chooser.addChoosableFileFilter(filter);
				if(chooser.showOpenDialog(ExcelImportDialog.this)==JFileChooser.APPROVE_OPTION){
					if(chooser.getSelectedFile()!=null){
						envManager.setOpenDialogCurrentDirectory(chooser.getSelectedFile().toString());
					}
					File[] selectFiles = chooser.getSelectedFiles();
					DefaultListModel defaultListModel = (DefaultListModel)showXlsFileList.getModel();																									
					for(int i=0;i<selectFiles.length;i++){						
						// Each chosen path goes through checkImportExcelFileName, which shows a
						// message and skips a path already in the list; accepted paths are
						// appended in chooser order.
						if(checkImportExcelFileName(selectFiles[i].toString())){
						defaultListModel.addElement(selectFiles[i].toString());
						}							
					}
					// Selects the first row only when nothing is selected yet, so an existing
					// selection is kept.
					if(defaultListModel.size()>0 && showXlsFileList.getSelectedIndex()==-1){
						showXlsFileList.setSelectedIndex(0);
					}
				}
			}
		});
		
		deleteButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				if(!showXlsFileList.isSelectionEmpty()){
					DefaultListModel listModel = (DefaultListModel)showXlsFileList.getModel();
					int[] selectedIndices = showXlsFileList.getSelectedIndices();
					// Removes from the highest selected index downward so that earlier removals
					// don't shift indices still to be removed; for a selection {1,3}, row 3 goes
					// first, then row 1.
					for(int i=selectedIndices.length-1;i>=0;i--){
						listModel.removeElementAt(selectedIndices[i]);
					}
					// If no row stays selected after the removal, the first remaining row is
					// selected.
					if(listModel.size()>0 && showXlsFileList.getSelectedIndex()==-1){
						showXlsFileList.setSelectedIndex(0);
					}
				}else{
				    JOptionPane.showMessageDialog(ExcelImportDialog.this, "Utils-No_File_is_Selected");
				}							
			}
		});
		
		importButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){							
				// The result list shows only the outcome of this run.
				exceLlistModel.clear();
				DefaultListModel defaultListModel2 = (DefaultListModel)showXlsFileList.getModel();
				for(int j=0;j<defaultListModel2.size();j++){
					String listItem = (String)defaultListModel2.getElementAt(j);
					File excelFile = new File(listItem);
					String workBookFileDir = null;
					// The save directory is re-read for each file; a null or empty setting writes
					// each template next to its own source file.
					String userSetPath = selectFilePane.getFilePath();
					if(userSetPath==null || userSetPath.length()<=0){
						workBookFileDir = excelFile.getParent();
					}else{
						workBookFileDir = userSetPath;
					}							
					try{
						ExcelImporter importer = new ExcelImporter(excelFile);
						WorkBook workbook = importer.generateWorkBook();
						//the file name cannot contains ".xls"
						String fileName = excelFile.getName().substring(0,excelFile.getName().length()-4);
						fileName = fileName + ".cpt";
						File workBookFile = new File(workBookFileDir,fileName);
						// isFileNameExists returns false only when the target exists and the user
						// answers NO; that file is then skipped with a notice. Otherwise the
						// template is written, replacing any existing file.
						if(!isFileNameExists(workBookFile)){
							JOptionPane.showMessageDialog(ExcelImportDialog.this, "The file "+workBookFile.toString()+" already exists!"+"\n");
						}else{
							new TemplateExporter(new FileOutputStream(workBookFile)).exportReport(workbook);
							exceLlistModel.addElement("File: "+workBookFile.toString()+" saved succesfully!"+"\n");
					}
					}catch(Exception ex){
						// A failure while reading, converting or writing one file is logged and
						// the loop goes on with the next file; no success line is added for the
						// failed file.
						FRCoreContext.log(ex);
					}						
				}							
			}
		});
		
		closeButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				setVisible(false);
				ExcelImportDialog.this.dispose();
			}
		});
		rightPane.add(addButton);
		rightPane.add(deleteButton);
		rightPane.add(importButton);
		rightPane.add(closeButton);
		
		
//		save to config panel
		JPanel bottomPane = new JPanel();
		topPane.add(bottomPane,BorderLayout.SOUTH);
		bottomPane.setLayout(LayoutFactory.createBorderLayout());
		JPanel locationPane = new JPanel();
		bottomPane.add(locationPane,BorderLayout.NORTH);
		locationPane.setLayout(new BorderLayout(4,0));
		locationPane.add(new JLabel(Inter.getLocText("Import-Save")+":"),BorderLayout.WEST);

		// Shows directories only; its path decides where converted templates are written.
		selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
		locationPane.add(selectFilePane,BorderLayout.CENTER);
		
		
		exceLlistModel = new DefaultListModel();
		showSaveFileInfoArea = new JList(exceLlistModel);
		showSaveFileInfoArea.addListSelectionListener(new ListSelectionListener(){				
				public void valueChanged(ListSelectionEvent e) {
					Object[] saveExcelFileList = showSaveFileInfoArea.getSelectedValues();
					for(int i=0;i<saveExcelFileList.length;i++){
						//figure out the file name string!
						if(saveExcelFileList[i] instanceof String){							
							// Trace for "File: /d/a.cpt saved succesfully!": the start is just
							// past "File:" and the end is just past ".cpt", and trimming gives
							// "/d/a.cpt".
							int beginOfFileString = ((String)saveExcelFileList[i]).indexOf("File:")+"File:".length();
							int endOfFileString = ((String)saveExcelFileList[i]).indexOf(".cpt")+".cpt".length();
							String saveFileString = ((String)saveExcelFileList[i]).substring(beginOfFileString, endOfFileString).trim();
							// Each selected line whose path ends in .fpt or .cpt is opened, so
							// selecting several lines opens several templates.
							if(saveFileString.endsWith(".fpt") ||  saveFileString.endsWith(".cpt")){
								DesignerContext.getDesignerFrame().openReport(new File(saveFileString));							
							}
						}									
					}
				}
			});
		jPanel.add(new JScrollPane(showSaveFileInfoArea),BorderLayout.CENTER);
		
		
		setTitle(Inter.getLocText("Import-Excel_Import")); 
		this.setSize(500,420);
		// Modal, so showWindow's caller is blocked until the dialog is closed.
		this.setModal(true);
		GUIUtils.centerWindow(this);		
	}
		
	/*
	 * 检查需要导入的Excel文件列表是否有冲突
	 */
	private boolean checkImportExcelFileName(String newElementName){
		// Rejects a null or empty path with a message.
		if(newElementName==null || newElementName.length()<=0){
			JOptionPane.showMessageDialog(this, "Need to select an Excel file.");
			return false;
		}
		DefaultListModel defaultListModel = (DefaultListModel)showXlsFileList.getModel();
		// contains compares with equals, so a duplicate is found only by exact path text.
		if(defaultListModel.contains(newElementName)){
			JOptionPane.showMessageDialog(this, "The file is already slected.");
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true when the file doesn't exist, or when the user picks anything other than NO
	 * (option index 1), including closing the prompt (-1). It returns false only for an existing
	 * file answered NO. The caller takes true as leave to write.
	 */
	private boolean isFileNameExists(File file){
		Object[] options = {"YES","NO"};
		if(file.exists()){
			if(JOptionPane.showOptionDialog(ExcelImportDialog.this,
					"The file name already exists, override it?", "Warnning Dialog",
					JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0])==1){
				return false;
			}
		}
		return true;
	}
}
