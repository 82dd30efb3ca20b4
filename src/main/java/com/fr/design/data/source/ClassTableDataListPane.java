/*
 * Maintains an ordered list of named class-based table data, with an editor pane for the entry
 * selected in that list. The list model holds NameObject entries that pair a name with a
 * ClassTableData. Toolbar buttons add, remove, rename and reorder these entries, and each action
 * ends with checkButtonEnabled so that button states follow the selection. Changing the selection
 * calls update2 on the editor before loading the new entry into it. populate fills the list from a
 * DatasourceManager, and update clears the manager's ClassTableData entries and then writes back
 * every list entry in list order.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.ClassTableData;
import com.fr.design.data.ClassTableDataPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ClassTableDataListPane extends JPanel {
	// 添加按钮,删除按钮,上移按钮,下移按钮,重命名按钮.
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;

	// 选择ClassTableData列表.
	private JList classNamedDatasourceList;
	
	// 解释Class的界面.
	private ClassTableDataPane classDefPane;
	

	/**
	 * Asks for a name until the user cancels or enters a non-blank name not already in the list.
	 * The new entry is then appended with an empty ClassTableData and selected. Selecting it fires
	 * the selection listener, which loads the entry into the editor.
	 */
	ActionListener addActionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// 新建数据集的名字.
			String name = null;

			while (true) {
				name = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
						Inter.getLocText("Datasource-New_class_datasource_name") + ":");
				if (name == null) { // 按取消,则不新建数据集.
					return;
				}

				// Trimming is used only for this blank check, and the stored name keeps its
				// spaces. For example, "  " is rejected, but " a" is stored as " a".
				if (name.trim().length() <= 0) { // 数据集名字不能为空.
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
							Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
					continue;
				}

				// 判断是否名字重复.
				boolean hasDupName = false;
				DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
				// The duplicate test is an exact, case-sensitive String.equals. So "A" and "a" can
				// coexist, and so can "a" and " a".
				for (int i = 0; i < model.size(); i ++) {
					NameObject nameObject = (NameObject)model.get(i);
					if (nameObject.getName().equals(name)) {
						JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
							Inter.getLocText("Datasource-Class_datasource") + " \"" + name + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
						hasDupName = true;
						break;
					}
				}

				if (!hasDupName) {
					break;
				}
			}

			
			DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
			model.addElement(new NameObject(name, new ClassTableData()));
			classNamedDatasourceList.setSelectedIndex(model.size() - 1);
			checkButtonEnabled();
		}
	};

	/**
	 * After a confirmed removal, the entry now at the same index is selected. If the last entry
	 * was removed, the new last one is selected instead; with three entries, removing index 2
	 * selects index 1. An emptied list is left with no selection, and checkButtonEnabled then
	 * disables the item buttons.
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = classNamedDatasourceList.getSelectedIndex();
			if (index == -1) {
				return;
			}

			int res =  JOptionPane.showConfirmDialog(
					SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(res == JOptionPane.OK_OPTION){
				((DefaultListModel)classNamedDatasourceList.getModel()).remove(index);
				
				// maybe has selected item
				if (classNamedDatasourceList.getModel().getSize() > 0) {
					if (index < classNamedDatasourceList.getModel().getSize()) {
						classNamedDatasourceList.setSelectedIndex(index);
					} else {
						classNamedDatasourceList.setSelectedIndex(classNamedDatasourceList.getModel().getSize() - 1);
					}
				}
				
				checkButtonEnabled();
			}
		}
	};

	/**
	 * Swaps the selected entry with the one above it through two set calls, then selects the entry
	 * at its new position. Index 0 and -1 are both excluded by the index > 0 test.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = classNamedDatasourceList.getSelectedIndex();
			if (index > 0) {
				DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
				Object ob = model.get(index - 1);
				model.set(index - 1, model.get(index));
				model.set(index, ob);
				classNamedDatasourceList.setSelectedIndex(index - 1);
				checkButtonEnabled();
			}	
		}
	};

	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = classNamedDatasourceList.getSelectedIndex();
			// This early return is needed because -1 would pass the bound check below whenever the
			// list is non-empty.
			if (index == -1) {
				return;
			}
			if (index < classNamedDatasourceList.getModel().getSize() - 1) {
				DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
				Object ob = model.get(index + 1);
				model.set(index + 1, model.get(index));
				model.set(index, ob);
				classNamedDatasourceList.setSelectedIndex(index + 1);
				checkButtonEnabled();
			}				
		}
	};

	/**
	 * The input dialog is prefilled with the current name. Blank and duplicate names are rejected
	 * as in the add action, but here the entry being renamed is excluded from the duplicate check.
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = classNamedDatasourceList.getSelectedIndex();
			if (index == -1) {
				return;
			}

			// 数据集名字.
			NameObject nameObject = (NameObject)classNamedDatasourceList.getSelectedValue();
			String name = null;

			while (true) {
				name = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
						Inter.getLocText("Datasource-Rename_class_datasource") + ":", nameObject.getName());
				if (name == null) { // 按取消,则不重命名.
					return;
				}

				if (name.trim().length() <= 0) { // 数据集名字不能为空.
					JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
							Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
					continue;
				}

				// 判断是否名字重复.
				boolean hasDupName = false;
				DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
				for (int i = 0; i < model.size(); i ++) {
					NameObject no = (NameObject)model.get(i);
					// The index != i test skips the renamed entry itself, so confirming its
					// current name unchanged is accepted.
					if (ComparatorUtils.equals(no.getName(), name) && index != i) {
						JOptionPane.showMessageDialog(
							SwingUtilities.getWindowAncestor(ClassTableDataListPane.this),
							Inter.getLocText("Datasource-Class_datasource") + " \"" + name + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
						hasDupName = true;
						break;
					}
				}

				if (!hasDupName) {
					break;
				}
			}

			// update2 runs on the editor while it still shows this entry, before the name changes.
			// The entry is then repopulated under its new name.
			classDefPane.update2();
			nameObject.setName(name);
			
			// 更新编辑体.
			classDefPane.populate(nameObject);
			// The NameObject is mutated in place, so the list model reports no change. Repainting
			// makes the renderer read the new name.
			classNamedDatasourceList.repaint();
			checkButtonEnabled();
		}
	};
	
	/**
	 * update2 is called while the editor still holds the previously shown entry, and only then is
	 * the newly selected entry loaded. A null or non-NameObject selection leaves the editor's
	 * content as it was.
	 */
	ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
			classDefPane.update2();
			
			Object selectedValue = classNamedDatasourceList.getSelectedValue();
			if(selectedValue != null && selectedValue instanceof NameObject){
				classDefPane.populate((NameObject)selectedValue);
			}
			checkButtonEnabled();
		}
	};

	/**
	 * Every cell gets the same class-data icon. A NameObject cell shows its name instead of the
	 * default toString text.
	 */
	ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus){
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			this.setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png"));
			if (value instanceof NameObject) {
				this.setText(((NameObject)value).getName());
			}

			return this;
		}
	};

	
	public ClassTableDataListPane(){
		initComponents();
	}
	
	protected void initComponents(){
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		// 编辑体上方,有添加,删除等功能按钮.
		JToolBar toolBar = new JToolBar();
		this.add(toolBar, BorderLayout.NORTH);
		
		Dimension dim = new Dimension(24,24);

		addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(dim);
		
		removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(dim);
		
		moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(dim);
		
		moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(dim);
		
		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(dim);
		
		toolBar.add(addButton);
		toolBar.add(removeButton);
		toolBar.add(renameButton);
		toolBar.add(moveUpButton);
		toolBar.add(moveDownButton);
		
		// 数据集的名字由左边的数据集名字列表选择确定,所以当选择后,界面右边的编辑界面就知道选择的是哪个数据集.
		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		
		centerPane.setLayout(new BorderLayout(4, 0));

		// 把左边的 编辑框 和编辑体分开.
		classNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane scrollPane = new JScrollPane(classNamedDatasourceList);
		centerPane.add(scrollPane, BorderLayout.WEST);
		
		classNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		classNamedDatasourceList.setCellRenderer(classNamedDatasourceCellRenderer);
		
		// 避免当编辑体中内容太多时Jlist会太长.
		scrollPane.setPreferredSize(new Dimension(160, classNamedDatasourceList.getPreferredSize().height));

		classNamedDatasourceList.addListSelectionListener(classNamedDatasourceSelectionListener);

		// 编辑体 右边的编辑界面.
		classDefPane = new ClassTableDataPane();
		centerPane.add(classDefPane, BorderLayout.CENTER);

		this.checkButtonEnabled();
	}
	
	/**
	 * 根据DatasourceManager设置界面,selectedName和默认选中值.
	 * @param ob DatasourceManager.
	 * @param selectedName 选中的ClassTableData名字.
	 */
	public void populate(DatasourceManager ob, String selectedName) {
		// The list is cleared first, so a manager without ClassTableData leaves it empty.
		DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
		// Entries are added in the order returned by getTableDataNames. The selected index
		// defaults to 0, so a null or unmatched selectedName selects the first entry.
		model.removeAllElements();
		String[] tdns = ob.getTableDataNames(ClassTableData.class);
		if (tdns != null && tdns.length > 0) {
			// 查找选中数据集的位置.
			int index = 0;
			for (int i = 0; i < tdns.length; i ++) {
				if (selectedName != null && selectedName.equals(tdns[i])) {
					index = i;
				}
				NameObject nameObject = new NameObject(tdns[i], ob.getTableData(tdns[i]));
				model.addElement(nameObject);
			}
			

			// 选中selectedName对应的项,没有则选中第一个.
			if (model.size() > 0) {
				classNamedDatasourceList.setSelectedIndex(index);
			}

			this.checkButtonEnabled();
		}
	}
	
	/**
	 * 根据DatasourceManager设置界面和默认选中值.
	 * @param ob DatasourceManager.
	 */
	public void populate(DatasourceManager ob) {
		this.populate(ob, null);
	}
	
	/**
	 * 把界面列表中所有的ClassTableData都更新到DatasourceManager中.
	 * @param ob DatasourceManager.
	 */
	public void update(DatasourceManager ob){
		// update2 runs first so the editor's state reaches the selected entry's ClassTableData
		// before the entries are copied.
		classDefPane.update2();
		
		// The manager's ClassTableData entries are cleared before the list is written back, so
		// entries removed or renamed in the list do not remain under their old names. The
		// duplicate checks in add and rename keep each put under a distinct name.
		ob.clearAllTableData(ClassTableData.class);

		DefaultListModel model = (DefaultListModel)classNamedDatasourceList.getModel();
		for (int i = 0; i < model.size(); i ++) {
			NameObject nameObject = (NameObject)model.get(i);
			ob.putTableData(nameObject.getName(), (ClassTableData)nameObject.getObject());
		}
	}

	/**
	 * 检测按钮是否可用.
	 */
	private void checkButtonEnabled() {
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(classDefPane, true);
		
		int index = classNamedDatasourceList.getSelectedIndex();
		
		// 无选择的数据集.
		if (index == -1) {
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(classDefPane, false);
		} else {
			if (index == 0) {
				moveUpButton.setEnabled(false);
			}
			if (index == classNamedDatasourceList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}
}
