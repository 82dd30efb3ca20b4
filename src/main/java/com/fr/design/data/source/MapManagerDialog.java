/*
 * Edits the whole set of named maps of a DatasourceManager. populate copies each map into a list
 * of NameObject entries, the user adds entries through the control pane and edits the selected one
 * in a shared MapPane, and update writes the list back into the manager. Only one MapPane exists,
 * so each selection change first saves the editor into the previously selected entry and then
 * loads the new one; lastSelectedListObject carries that link between calls. populate also keeps
 * the manager's default database, which new database maps receive.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.Database;
import com.fr.data.impl.TableDataMap;
import com.fr.design.core.gui.MultiOptionsInputDialog;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.design.gui.JControlPane;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This dialog is used for managing all maps of a datasource manager.
 */
public class MapManagerDialog extends BaseDialog {
	private JControlPane controlPane;
	private JList nameMapList;
    private MapPane mapPane;
	/**
	 * Taken from the manager in populate and given to every DBMap created by the add action; it is
	 * null until populate runs.
	 */
	private Database defaultDatabase;
    
	public static MapManagerDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MapManagerDialog((Frame)window);
		} else {
			return new MapManagerDialog((Dialog)window);
		}
	}
	
	private MapManagerDialog(Frame f) {
		super(f);
		
		initComponents();
	}
	
	private MapManagerDialog(Dialog d) {
		super(d);
		
		initComponents();	
	}
	
	protected void initComponents() {
        super.initComponents();
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));
		
		JPanel centerPane = new JPanel();
		contentPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));
		
		nameMapList = new JList(new DefaultListModel());
		nameMapList.setCellRenderer(datasourceCellRenderer);
		nameMapList.addListSelectionListener(dataMapListListener);
		
		mapPane = new MapPane();
		controlPane = new JControlPane(nameMapList, addActionListener, mapPane);
		centerPane.add(controlPane, BorderLayout.CENTER);
		
		DescriptionTextArea text = new DescriptionTextArea();
		text.setText(Inter.getLocText("Des-MapManager"));
		centerPane.add(new JScrollPane(text), BorderLayout.SOUTH);
		
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("Dic-Map_Manager"));		
		this.setSize(780, 580);		
		
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
    
	/**
	 * Writes the editor's map into the entry that was selected last, replacing the object it held.
	 * The type may change if another source button was chosen. A null map from the editor leaves
	 * the entry untouched.
	 */
	private void updateCurrentMap() {
		Map map = mapPane.update();
		if (map == null) {
			return;
		}
		if (this.lastSelectedListObject != null) {
			NameObject no = (NameObject)this.lastSelectedListObject;
			no.setObject(map);
		}
	}
	
	/**
	 * Clears the list and selects the first entry, if any, which fires the selection listener and
	 * loads that map into the editor. An empty manager leaves the editor as it was.
	 */
	public void populate(DatasourceManager dm) {
		DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
		listModel.clear();
		
		Iterator iterator = dm.getMapNameIterator();
		while (iterator.hasNext()) {
			String name = (String)iterator.next();
			Map map = dm.getMap(name);
			listModel.addElement(new NameObject(name, map));
		}

		if (listModel.getSize() > 0) {
			nameMapList.setSelectedIndex(0);
		}
		
		this.defaultDatabase = dm.getDefaultDatabase();
	}
	
	/**
	 * Saves the open editor first so pending edits are kept. It then clears the manager and puts
	 * back each NameObject holding a Map, in list order, so entries removed from the list
	 * disappear from the manager.
	 */
	public void update(DatasourceManager dm) {
		updateCurrentMap();
		dm.clearAllMap();
		
		DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
		for (int i = 0; i < listModel.getSize(); i ++) {
			Object o = listModel.get(i);
			if (o instanceof NameObject) {
				NameObject no = (NameObject)o;
				Object obj = no.getObject();
				if (obj instanceof Map) {
					Map map = (Map)obj;
					dm.putMap(no.getName(), map);
				}
			}
		}
	}
	
	/**
	 * Entry whose map the editor currently shows. updateCurrentMap writes into it, so doSelection
	 * must save before replacing it.
	 */
	private Object lastSelectedListObject;
	private void doSelection(Object selobj) {
		if (selobj == null) {
			return;
		}
		
		// Saving has to happen before lastSelectedListObject changes; otherwise the edits would be
		// written into the newly chosen entry.
		updateCurrentMap();
		
		this.lastSelectedListObject = selobj;
		
		if (selobj instanceof NameObject) {
			NameObject no = (NameObject)selobj;
			Object obj = no.getObject();
			// MapPane.populate switches only for its three map kinds; any other object leaves the
			// editor showing its previous card.
			mapPane.populate((Map)obj);
		}
		
		controlPane.checkButtonEnabled();
	}
	
	/**
	 * Shows each entry by its name with the dictionary icon; other values keep the default
	 * rendering.
	 */
	ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			
			if (value instanceof NameObject) {
				NameObject no = (NameObject)value;
                                
				setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
				setText(no.getName());
			}
			return this;
		}
	};
	
	/**
	 * Both branches pass the selection on. A cleared selection gives null, which doSelection
	 * ignores, so the editor keeps its last map. The cast expects only NameObject entries in the
	 * list.
	 */
	ListSelectionListener dataMapListListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
			NameObject selobj = (NameObject)nameMapList.getSelectedValue();
            if (selobj == null) {
				doSelection(null);
            } else {
				doSelection(selobj);
            }
        }
    };
	
	/**
	 * Asks for a name and a map type, rejects blank or already used names, then appends a new
	 * empty map of the chosen type and selects it.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DefaultListModel listModel = (DefaultListModel)nameMapList.getModel();
			
            JRadioButton dbButton = new JRadioButton(Inter.getLocText("Dic-Database_Table"), true);
            JRadioButton cdButton = new JRadioButton(Inter.getLocText("Datasource-User_Defined"));
            JRadioButton tdButton = new JRadioButton(Inter.getLocText("Dic-Data_Query"));
	        JRadioButton rbtns[] = new JRadioButton[]{
	            dbButton,
	            cdButton,
	            tdButton 
	        };
	        
		    MultiOptionsInputDialog dialog = MultiOptionsInputDialog.showWindow(SwingUtilities.getWindowAncestor(MapManagerDialog.this), 
                    Inter.getLocText("Utils-Please_Input_a_New_Name") + ":",
		    		Inter.getLocText("Utils-Please_Input_a_New_Name") + ":", rbtns, 0);
	        dialog.setVisible(true);
	        int valued = dialog.getReturnValue();
	        // Cancelling leaves the list unchanged; only the buttons' enabled state is refreshed.
	        if (valued != JOptionPane.OK_OPTION) {	
	        	controlPane.checkButtonEnabled();
	        	return;
	        }
	        
	        String name = dialog.getInputString();
		    // Blank names are rejected, but the stored name keeps its spaces, so "a " and "a"
		    // count as different names below.
		    if (name.trim().length() <= 0) {
		    	JOptionPane.showMessageDialog(MapManagerDialog.this, Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
                return;
            }
			
			boolean exist = false;
            // Names are compared exactly, case included, and the loop does not stop at a match.
            for (int i = 0; i < listModel.getSize(); i++) {
                Object obj = listModel.get(i);
                if (obj instanceof NameObject) {
                    NameObject tmpno = (NameObject)obj;
                    if (tmpno.getName().equals(name)) {
                    	JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(MapManagerDialog.this),
                                "\""+name+"\" " +
                                Inter.getLocText("Utils-has_been_existed") 
                                +".");
                    	exist = true;
                    }
                }
                
            }
            if (!exist) {
                NameObject no = null;
                // The database type is preselected in the dialog. Only the database map gets a
                // preset value: the default database taken in populate.
                if (dbButton.isSelected()) {
                	DBMap dbm = new DBMap();
                	dbm.setDatabase(defaultDatabase);
                    no = new NameObject(name, dbm);
                } else if (cdButton.isSelected()) {
                	CustomMap cm = new CustomMap();
                    no = new NameObject(name, cm);
                } else if (tdButton.isSelected()) {
                	TableDataMap tdm = new TableDataMap();
                    no = new NameObject(name, tdm);
                }
                
                listModel.addElement(no);
                // Selecting the new last index fires the selection listener, which saves the
                // previous entry and loads the new map; the explicit doSelection then runs the
                // same steps again for this entry.
                nameMapList.setSelectedIndex(nameMapList.getModel().getSize() - 1);
                doSelection(no);
            }
			
            controlPane.checkButtonEnabled();
		}
	};	
}
