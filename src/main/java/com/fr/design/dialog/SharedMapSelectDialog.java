/*
 * Modal dialog for picking a shared data dictionary by name for a report cell. A caller gets it
 * from showWindow, calls populate with a cell to preset the name field, shows it, then calls
 * update to write the chosen name back to the cell as a NameMap. refreshNameMapList rebuilds the
 * list from the FRContext datasource manager and selects the entry matching the name field.
 * Double-clicking an entry copies its name into the field. The Definition button opens
 * MapManagerDialog and refreshes the list after an OK. The text field alone carries the result;
 * the list selection only mirrors it.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.NameMap;
import com.fr.design.data.source.MapManagerDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * 用于选择共享字典
 */
public class SharedMapSelectDialog extends BaseDialog{
	
	private JTextField nameTextField;
	//选择字典列表
	private JList mapJList;
	
	/**
	 *  返回本Dialog
	 */
	public static SharedMapSelectDialog showWindow(Window parent){
		// The parent must be a Frame or a Dialog, because any other Window reaches the Dialog cast
		// and fails there.
		if(parent instanceof Frame){
			return new SharedMapSelectDialog((Frame)parent);
		}else{
			return new SharedMapSelectDialog((Dialog)parent);
		}
	}
	
	/**
	 * 构造函数
	 */
	protected SharedMapSelectDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * 构造函数
	 */
	protected SharedMapSelectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 初始化组件
	 */
	protected void initComponents() {
		super.initComponents();

		JPanel pnl = (JPanel) getContentPane();
		
		JPanel descriptionPanel = new JPanel();
		pnl.add(descriptionPanel, BorderLayout.NORTH);
		descriptionPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));
		
		descriptionPanel.add(new JLabel(Inter.getLocText("Name") + ": "));
		nameTextField = new JTextField();
		descriptionPanel.add(nameTextField);
		nameTextField.setColumns(32);
		

		JPanel nameMapPane = new JPanel();
		pnl.add(nameMapPane, BorderLayout.CENTER);
		nameMapPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Select") + "..."));
		nameMapPane.setLayout(new BorderLayout(2, 2));
		
		// refreshNameMapList casts the list's model back to DefaultListModel, so the model must
		// stay of this type.
		final DefaultListModel nameMapListModel = new DefaultListModel();
		mapJList = new JList(nameMapListModel);
		nameMapPane.add(new JScrollPane(mapJList), BorderLayout.CENTER);
		mapJList.setCellRenderer(datasourceCellRenderer);
		mapJList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A single click only selects the row; a double click also makes that row's name
				// the result by copying it into the field.
				if (e.getClickCount() >= 2) {
					Object obj = mapJList.getSelectedValue();
					if (obj == null) {
						return;
					}
					if (obj instanceof NameObject) {
						nameTextField.setText(((NameObject) obj).getName());
					}
				}
			}
		});
		
		// During construction the name field is still empty, so this mainly fills the list;
		// populate runs it again once a name is known.
		refreshNameMapList();

		JPanel eastPanel = new JPanel();
		nameMapPane.add(eastPanel, BorderLayout.EAST);
		eastPanel.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
		eastPanel.setLayout(LayoutFactory.createBorderLayout());
		JButton editButton = new JButton(Inter.getLocText("Definition"));
		eastPanel.add(editButton, BorderLayout.NORTH);
		editButton.setMnemonic('D');
		// Field initializers run before the constructor body calls initComponents, so this
		// listener and the renderer are already set here.
		editButton.addActionListener(editActionListener);
		
		//下面弹出面板 确定 取消。
		pnl.add(createControlButtonPane(), BorderLayout.SOUTH);

		setTitle(Inter.getLocText("DS-Data_Dictionary"));
		this.setSize(465, 430);
		// Being modal, setVisible blocks until the dialog closes, so a caller can call update
		// right after showing it.
		this.setModal(true);
		GUIUtils.centerWindow(this);
		
	}
		
	/**
	 * 刷新共享字典的列表
	 */
	private void refreshNameMapList(){
		
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager dm = frContext.getDatasourceManager();
		
		DefaultListModel listModel = (DefaultListModel)mapJList.getModel();
		//清空列表
		listModel.clear();
		//填充各个定义过得字典到字典列表
		for (Iterator iter = dm.getMapNameIterator(); iter.hasNext();) {
			String name = (String) iter.next();
			Map nameMap = dm.getMap(name);
			listModel.addElement(new NameObject(name, nameMap));
		}
		
		// With no dictionaries defined, there is nothing to select.
		if(listModel.getSize() <= 0){
			return;
		}
		
		String nameInForm = this.nameTextField.getText();
		//选中与名称框中名称一致的字典
		for(int i = 0;i < listModel.size();i++){
			NameObject no = (NameObject)listModel.get(i);
			String name = no.getName();
			// Only the first matching row is selected. Example: with field "Gender" and rows
			// ["City", "Gender"], row 1 is selected and scrolled into view. If no row matches,
			// nothing is selected, since clear removed the old selection.
			if(ComparatorUtils.equals(name, nameInForm)){
				mapJList.setSelectedIndex(i);
				//Ensures that the object at index is scrolled to a visible area.
				mapJList.ensureIndexIsVisible(i);
				break;
			}
		}
	}
	
	/**
	 * 根据单元格的字典设置初始化界面
	 * @param cellElement  读取字典设置的单元格
	 */
	public void populate(CellElement cellElement) {

		if (cellElement == null) {
			return;
		}

		Map map = cellElement.getMap();
		// Only a NameMap carries a name, so a cell holding any other Map leaves the field
		// unchanged.
		if(map != null && map instanceof NameMap){
			NameMap nameMap = (NameMap)map;
			this.nameTextField.setText(nameMap.getName());
		}
		
		refreshNameMapList();
	}
	/**
	 * 保存数据
	 * @param cellElement  保存设置的单元格
	 */
	public void update(CellElement cellElement) {		
		
		// A blank or whitespace-only name clears the cell's map. Otherwise the untrimmed text is
		// stored, so " City " keeps its spaces.
		if (this.nameTextField.getText() != null
				&& this.nameTextField.getText().trim().length() > 0) {
			
			// 此处没有做重名检查
			NameMap nameMap = new NameMap(this.nameTextField.getText());	
			cellElement.setMap(nameMap);

		} else {
			cellElement.setMap(null);
		}
	}

	/**
	 * 弹出MapManagerDialog
	 */
	ActionListener editActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			
			MapManagerDialog mapManager = MapManagerDialog.showWindow(SwingUtilities.getWindowAncestor(SharedMapSelectDialog.this));
			
			FRContext frContext = FRContext.getFRContext();			
			mapManager.populate(frContext.getDatasourceManager());
			
			mapManager.setVisible(true);
			int returnCode = mapManager.getReturnValue();
			// 返回值为0表示点击了确定
			if (returnCode == 0) {
				
				// Changes from the manager are saved only on OK. The refresh then shows new or
				// renamed dictionaries and reselects the current name.
				mapManager.update(frContext.getDatasourceManager());
				
				refreshNameMapList();
			}
		}
	};
	
	ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof NameObject) {
				NameObject nameObject = (NameObject) value;
				Object object = nameObject.getObject();
				
				// Rows whose object is not a Map keep the default text and icon from the
				// superclass call.
				if (object instanceof Map) {
					setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
					setText(nameObject.getName());
				}
			}

			return this;
		}
	};
	
}
