/*
 * Shows a modal dialog for editing a list of named data table definitions, each held as a
 * NameObject that pairs a name with a TableData. The list on the left and the TableDataPane editor
 * on the right are tied together through lastSelectedListObject. Before the selection moves, the
 * editor's current contents are written back into the entry that was selected before, and then the
 * new entry is loaded into the editor. The add action asks for a unique name and a type, and
 * creates an empty table of that type. populate fills the list from outside the dialog, and update
 * hands the edited entries back to the caller.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.design.gui.JControlPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Defining Tables.
 */
public class TableDataListDialog extends BaseDialog {
	private static final long serialVersionUID = 3684096949865831986L;
	private JControlPane controlPane;
	private JList nameMapList;  
	private TableDataPane tableDataPane;
	
	/**
	 * Create dialog or window for customize the dialog content.
	 * @param window the window(dialog or frame)
	 * @return Definging Tables Dialog
	 */
	public static TableDataListDialog showWindow(Window window) {		
		// Any Window that is not a Frame is cast to Dialog, so another Window subtype throws
		// ClassCastException.
		if (window instanceof Frame) {
			return new TableDataListDialog((Frame) window);
		}
		return new TableDataListDialog((Dialog) window);
	}
	
	private TableDataListDialog(Frame frame) {
		super(frame);
		initComponents(); 
	}
	
	private TableDataListDialog(Dialog dialog) {
		super(dialog);
		initComponents(); 
	}
	
	protected void initComponents() {
		super.initComponents();
		Container container = getContentPane();
        container.setLayout(new BorderLayout(0,4));
        JPanel panel = new JPanel();
        container.add(panel, BorderLayout.CENTER);
        panel.setLayout(new BorderLayout(0,2));

		// Later code casts the model to DefaultListModel, so it must stay that type.
		nameMapList = new JList(new DefaultListModel());
		nameMapList.setCellRenderer(tableDataCellRenderer);
		nameMapList.addListSelectionListener(tableDataListListener);
	  	tableDataPane = new TableDataPane();
        controlPane = new JControlPane(nameMapList, addActionListener, tableDataPane);
		
		panel.add(controlPane, BorderLayout.CENTER);
        
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout(2,2));
        panel.add(southPanel, BorderLayout.SOUTH);
        
        DescriptionTextArea descriptionTextArea = new DescriptionTextArea();
        descriptionTextArea.setText(Inter.getLocText("Des-Private_Data_Source"));
		southPanel.add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);
        
        final JCheckBox checkBox = new JCheckBox(Inter.getLocText("Des-Show_private_data_dialog_when_creating_new_worksheet"));
        southPanel.add(checkBox, BorderLayout.SOUTH);
        
        final DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
        // The checkbox starts from the stored designer setting and writes each toggle straight
        // back to it, independent of OK or Cancel.
        checkBox.setSelected(envManager.isShowPrivateDataDialogAtCreatingNewLinearReport());
        checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
				envManager.setShowPrivateDataDialogAtCreatingNewLinearReport(((JCheckBox) e.getSource()).isSelected());
			}
        });
        
        container.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("DS-PrivateDatasource")); 
        this.setSize(780, 580);
        this.setModal(true);
        GUIUtils.centerWindow(this);
        
        // Seeds the list with one entry named "DS", a database table bound to the default
        // database, so the editor never opens empty.
        DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
        NameObject no = null;
		DBTableData tableData = new DBTableData();
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager dm = frContext.getDatasourceManager();
		tableData.setDatabase(dm.getDefaultDatabase());
		no = new NameObject("DS", tableData);
		listModel.addElement(no);
		// Selecting the new last index makes it current; doSelection then loads its TableData into
		// tableDataPane.
		nameMapList.setSelectedIndex(nameMapList.getModel().getSize() - 1);
		doSelection(no);
	}

	/**
	 * Copies the editor's contents into the previously selected entry by replacing that
	 * NameObject's object. If nothing was selected before, or the editor returns null, no entry
	 * changes.
	 */
	private void updateCurrentTableData() {
		TableData tabledata = tableDataPane.update();
		if (tabledata != null) {
			if (lastSelectedListObject != null) {
				NameObject no = (NameObject) lastSelectedListObject;
				no.setObject(tabledata);
			}
		}
	}
	
	/**
	 * Populate the table information
	 * @param nameObjectList
	 * @param selectedName
	 */	
	public void populate(List nameObjectList, String selectedName) { 
		// Replaces all entries and selects the one whose name equals selectedName. For example,
		// with names A, B, C and "B", index 1 is selected.
		DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
		listModel.clear();

		// Stays 0 when no name matches, so an unknown name selects the first entry.
		int index = 0;
		for (int i=0; i<nameObjectList.size(); i++) {			
			// The loop does not stop at the first match, so with duplicate names the last match
			// wins.
			if (((NameObject)nameObjectList.get(i)).getName().equals(selectedName)) {
				index = i;
			}
			listModel.addElement(nameObjectList.get(i));
		}

		// An empty list leaves the selection untouched.
		if (listModel.size() <= 0)
			return;

		if (selectedName == null)
			nameMapList.setSelectedIndex(0);
		else
			nameMapList.setSelectedIndex(index);
	}

	/**
	 * Update the datatable
	 */
	public List update() {
		// Flushes the editor first, so the entry currently being edited is returned with its
		// latest contents.
		updateCurrentTableData();		
		
		ArrayList nameObjectList = new ArrayList();
		DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
		int count = listModel.getSize();
		for (int i=0; i<count; i++) {
			Object obj = listModel.get(i);
			// only NameObject elements are collected
			if (obj instanceof NameObject) {
				NameObject no = (NameObject)obj;
				nameObjectList.add(no);
			}
		}
		return nameObjectList;
	}
	 
	/**
	 * The entry whose data is currently shown in tableDataPane, and the target of the next
	 * write-back.
	 */
	private Object lastSelectedListObject;
	
	/**
	 * Change the selected cell.
	 * Save the information of other selected cell before changing the selected cell.
	 * @param listElement
	 */
	private void doSelection(Object listElement) {
		if (listElement == null)
			return;
		
		// This must run before lastSelectedListObject is reassigned, or the edits would be stored
		// in the newly selected entry.
		updateCurrentTableData();		

		lastSelectedListObject = listElement;
		if (listElement instanceof NameObject) {
			NameObject no = (NameObject)listElement;			
			Object obj = no.getObject();			
			// The stored object is cast to TableData, so every entry must hold a TableData.
			tableDataPane.populate((TableData)obj);
		}
		
		// Refreshes the control pane's buttons for the new selection.
		controlPane.checkButtonEnabled();
	}
	
	
	ListCellRenderer tableDataCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof NameObject) {
				NameObject no = (NameObject)value;
				// Entries show a table icon and only their name; anything else falls back to the
				// default rendering.
				this.setIcon(BaseUtils.readIcon("com/fr/design/images/data/table.png"));
				this.setText(no.getName());
			}
			return this;
		}
	};

	ListSelectionListener tableDataListListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			// The list holds only NameObjects here, so the cast succeeds. A cleared selection
			// gives null, which doSelection ignores.
			NameObject nameObject = (NameObject)nameMapList.getSelectedValue();
			if (nameObject == null) {
				doSelection(null);
			} else {
				doSelection(nameObject);
			}
		}
	};

	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Window window = SwingUtilities.getWindowAncestor(nameMapList);
	
			int returnVal = JOptionPane.OK_OPTION;
			String newName = "";
			ArrayList tableDataNameList = new ArrayList();
			DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
			// Every list element is assumed to be a NameObject here; the cast would fail
			// otherwise.
			for (int i=0; i<listModel.size(); i++) {
				NameObject no = (NameObject)listModel.get(i);
				tableDataNameList.add(no.getName());
			}
			
			NameObject no = null;
			// The prompt is built once, so on re-prompt the text field and radio choice keep what
			// the user entered.
			Object[] messageObjects = new Object[3];
			messageObjects[0] = new JLabel(Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
			JTextField textField = new JTextField();
			messageObjects[1] = textField;
			
			JPanel typePanel = new JPanel();
			typePanel.setLayout(LayoutFactory.createBorderLayout());
			typePanel.add(new JLabel(Inter.getLocText("Type") + ":"), BorderLayout.WEST);
			
			JPanel panel2 = new JPanel();
			panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 1));
			
			final JRadioButton dbRadio = new JRadioButton(Inter.getLocText("Database"), true);			
			final JRadioButton classRadio = new JRadioButton(Inter.getLocText("DS-Class"));
			final JRadioButton tableRadio = new JRadioButton(Inter.getLocText("DS-Data_Table"));
			panel2.add(dbRadio);
			panel2.add(classRadio);
			panel2.add(tableRadio);
			
			ButtonGroup group = new ButtonGroup(); 
			group.add(dbRadio);
			group.add(tableRadio);
			group.add(classRadio);
			
			typePanel.add(panel2, BorderLayout.CENTER);
			
			messageObjects[2] = typePanel;

			Object[] options = {Inter.getLocText("OK"), Inter.getLocText("Cancel")};

			// Repeats the prompt until a valid name is accepted or the user cancels or closes it.
			do {
				returnVal = JOptionPane.showOptionDialog(
						window,
						messageObjects,
						Inter.getLocText("Utils-Please_Input_a_New_Name") + ":", 
						JOptionPane.DEFAULT_OPTION,
				        JOptionPane.QUESTION_MESSAGE,
				        null, options, options[0]);
				
				// showOptionDialog returns the index of the chosen option, so "OK" at index 0
				// equals OK_OPTION (0). "Cancel" returns 1 and closing returns -1, and both leave
				// the loop.
				if (returnVal == JOptionPane.OK_OPTION) {
					newName = textField.getText();
					// A name that is only whitespace is rejected, but a non-blank name is stored
					// untrimmed.
					if (newName.trim().length() <= 0) {
						JOptionPane.showMessageDialog(window, Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
						continue;
					}
					boolean exist = false;
					// Names are compared exactly and case-sensitively, so "A " does not collide
					// with "A".
					for (int i=0; i<listModel.getSize(); i++) {
						Object obj = listModel.get(i);
						if (obj instanceof NameObject) {
							if (((NameObject)obj).getName().equals(newName)) {
								exist = true;
								break;
							}
						}
					}
					// A duplicate name reopens the prompt without an error message.
					if (exist)
						continue;
	
					// Each type starts empty; a database table, as in the seed entry, is bound to
					// the default database.
					if (dbRadio.isSelected()) {
						DBTableData tableData = new DBTableData();
						FRContext frContext = FRContext.getFRContext();
						DatasourceManager dm = frContext.getDatasourceManager();
						tableData.setDatabase(dm.getDefaultDatabase());
						no = new NameObject(newName, tableData);
					} else if (classRadio.isSelected()) {
						no = new NameObject(newName, new ClassTableData());
					} else if (tableRadio.isSelected()) {
						no = new NameObject(newName, new EmbeddedTableData());
					}					
					listModel.addElement(no);

					// The new entry is appended, so selecting the last index makes it current
					// before doSelection loads it.
					nameMapList.setSelectedIndex(nameMapList.getModel().getSize() - 1);
					doSelection(no);
					
					break;
				} else
					break;
			} while (true);

			controlPane.checkButtonEnabled();
		}
	};
	
}
