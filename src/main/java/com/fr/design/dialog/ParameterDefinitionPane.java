/*
 * Edits a list of report parameters: a toolbar adds, removes, renames and reorders Parameter
 * objects held in a DefaultListModel, and a ParameterPane beside the list edits whichever one is
 * selected. Selection changes drive the editor: the list listener first calls update on the
 * ParameterPane, then populates it with the newly selected parameter. populate copies a
 * ReportParameterAttr's parameters into the list and selects the first one, and update rewrites
 * the attribute's parameters from the list in list order. After each change, checkButtonEnabled
 * recomputes which buttons and the editor are usable.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.ParameterPane;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 参数定义面板
 */
public class ParameterDefinitionPane extends JPanel {
	// 控制按钮区
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	// 参数列表
	private JList parameterList;
	// 参数面板
	private ParameterPane parameterPane;

	/**
	 * Asks for a name until it is non-blank and unique, then appends a DefaultParameter with that
	 * name; cancel (null) exits with no change. The duplicate check is an exact, case-sensitive
	 * equals on the untrimmed input, so " a" and "a" count as different, and the untrimmed text is
	 * what gets stored.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			String newname = null;
			DefaultListModel listModel = null;
			
			while (true) {
				newname = JOptionPane.showInputDialog(ParameterDefinitionPane.this, Inter.getLocText("ParameterD-New_parameter_name") + ":");
				if (newname == null) {
					return;
				} else if (newname.trim().length() <= 0){
					JOptionPane.showMessageDialog(ParameterDefinitionPane.this, Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
				} else {
					boolean has = false;
					// listModel is only assigned here, and the loop can only be left through the
					// break below, so it is non-null after the loop.
					listModel = (DefaultListModel) parameterList.getModel();
				    for (int i = 0; i < listModel.size(); i++) {
				    	Parameter parameter = (Parameter)listModel.get(i);
				    	if (parameter.getName().equals(newname)) {
				    		JOptionPane.showMessageDialog(ParameterDefinitionPane.this, Inter.getLocText("Parameter") + " \"" + newname + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
				    		has = true;
				    		break;
				    	}
				    }
				    if (!has) {
				    	break;
				    }
				}
			}
		    
			DefaultParameter param = new DefaultParameter();
			param.setName(newname);
		    //添加到列表中
		    listModel.addElement(param);
			
		    //选中添加的项
		    parameterList.setSelectedIndex(listModel.size() - 1);
			// Selecting the new row just above already fires parameterSelectionListener, which
			// loads it into the editor and runs this check too.
			checkButtonEnabled();
		}
	};
	
	/**
	 * Removes the selected parameter after an OK confirmation and keeps a row selected while any
	 * remain. Example: with 3 rows, removing index 2 leaves size 2; 2 is not below 2, so index 1
	 * is selected. Removing index 0 selects the row that moved into index 0.
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = parameterList.getSelectedIndex();
			if (index == -1) {
				return;
			}
			int res = JOptionPane.showConfirmDialog(ParameterDefinitionPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?", 
					Inter.getLocText("Remove"),	JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (res != JOptionPane.OK_OPTION) {
				return;
			}
			
			((DefaultListModel)parameterList.getModel()).remove(index);
			// When the list becomes empty nothing is selected, so checkButtonEnabled leaves only
			// add enabled.
			if (parameterList.getModel().getSize() > 0) {
				if (index < parameterList.getModel().getSize()) {
					parameterList.setSelectedIndex(index);
				} else {
					parameterList.setSelectedIndex(parameterList.getModel().getSize() - 1);
				}
			}
			checkButtonEnabled();
		}
	};

	/**
	 * Uses the same non-blank, unique loop as add, prefilled with the current name. The duplicate
	 * check skips the selected row, so keeping the current name is accepted.
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = parameterList.getSelectedIndex();
			if (index == -1) {//没选中
				return;
			}
			Parameter parameter = (Parameter)parameterList.getSelectedValue();

			String newName = null;
			while (true) {
				newName = JOptionPane.showInputDialog(
						ParameterDefinitionPane.this,
						Inter.getLocText("ParameterD-Rename_parameter") + ":",
						parameter.getName());
				if (newName == null) { //取消不修改
					return;
				} else if (newName.trim().length() <= 0){
					JOptionPane.showMessageDialog(ParameterDefinitionPane.this, Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
				} else {
					boolean has = false;
					DefaultListModel listModel = (DefaultListModel) parameterList.getModel();
				    for (int i = 0; i < listModel.size(); i++) {
				    	Parameter obj = (Parameter)listModel.get(i);
				    	if (obj.getName().equals(newName) && index != i) {
				    		JOptionPane.showMessageDialog(ParameterDefinitionPane.this, Inter.getLocText("Parameter") + " \"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
				    		has = true;
				    		break;
				    	}
				    }
				    if (!has) {
				    	break;
				    }
				}
			}
		    
			// The editor is flushed before the name changes and repopulated after it, so it shows
			// the new name. repaint is needed because the renderer reads getName and the list
			// model is never told that the element changed.
			parameterPane.update();
			parameter.setName(newName);
			parameterPane.populate(parameter);
		    parameterList.repaint();
			checkButtonEnabled();
		}
	};

	// 参数列表的选中项改变监听器
	ListSelectionListener parameterSelectionListener = new ListSelectionListener() {
	       // Order matters: update runs while the editor still holds the previously selected
	       // parameter, and only then does populate switch it. A null selection skips populate but
	       // still refreshes the buttons.
	       public void valueChanged(ListSelectionEvent e) {
	    	   parameterPane.update();//把上一个选中的更改同步到模板参数
	           Object sel = parameterList.getSelectedValue();
	           if (sel != null && sel instanceof Parameter) {
	        	   parameterPane.populate((Parameter)sel);
	           }
	           checkButtonEnabled();
	       }
	   };
	   
	// 参数列表项的显示内容
	ListCellRenderer parameterCellRenderer = new DefaultListCellRenderer() {
	    @SuppressWarnings("unchecked")
		public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus) {
			// super sets colors, font and toString text, and the text is then replaced by the
			// parameter name; non-Parameter values keep the default text.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof Parameter) {
				Parameter parameter = (Parameter)value;
				this.setText(parameter.getName());
			}
			return this;
	    }
	};

	/**
	 * 构造函数
	 */
	public ParameterDefinitionPane() {
		this.setLayout(new BorderLayout());
		// Created before the toolbar because GUICoreUtils builds the move-up and move-down buttons
		// around this list.
		parameterList = new JList(new DefaultListModel());

		// 控制按钮区
		JToolBar toolBar = new JToolBar();
		this.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setOpaque(false);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		Dimension dimension = new Dimension(24, 24);
		addButton = new JButton(
				BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		// The listener fields are instance initializers, so they are already set when registered
		// here.
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(dimension);
		removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(dimension);
		moveUpButton = GUICoreUtils.createMoveUpButton(parameterList);
		moveDownButton = GUICoreUtils.createMoveDownButton(parameterList);
		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(dimension);
		toolBar.add(addButton);
		toolBar.add(removeButton);
		toolBar.add(renameButton);
		toolBar.add(moveUpButton);
		toolBar.add(moveDownButton);

		// 参数编辑区
		JPanel paramAndList = new JPanel();
		this.add(paramAndList, BorderLayout.CENTER);		
		paramAndList.setLayout(new BorderLayout(2, 0));

		JScrollPane listPane = new JScrollPane(parameterList);
		paramAndList.add(listPane, BorderLayout.WEST);
		parameterList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		parameterList.setCellRenderer(parameterCellRenderer);
		// Under BorderLayout.WEST the height is stretched to fill the panel, so only the 120-pixel
		// width matters.
		listPane.setPreferredSize(new Dimension(120, parameterList.getPreferredSize().height));
		parameterList.addListSelectionListener(parameterSelectionListener);
		
		parameterPane = new ParameterPane();
		paramAndList.add(parameterPane, BorderLayout.CENTER);
		
		// Nothing is selected yet, so only add stays enabled and the editor is disabled.
		checkButtonEnabled();
	}

	/**
	 * 在界面上显示参数定义对象
	 * @param definition 参数定义对象
	 */
	public void populate(ReportParameterAttr definition) {
		// A null or parameterless definition returns early, so the list keeps its current contents
		// instead of being cleared.
		if (definition == null || definition.getParameterCount() <= 0) {
			return;
		}
		
		DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
		listModel.removeAllElements();
		
		int count = definition.getParameterCount();
		for (int i = 0; i < count; i++) {
			listModel.addElement(definition.getParameter(i));
		}
		
		//选中第一项
		if (listModel.size() > 0) {
			// Selecting row 0 fires the selection listener, which loads that parameter into the
			// editor.
			parameterList.setSelectedIndex(0);
		}
		
		checkButtonEnabled();
	}

	/**
	 * 把参数列表中的参数更新到参数定义对象中
	 * @param definition 参数定义对象
	 */
	public void update(ReportParameterAttr definition) {
		// The definition is refilled in display order, so the order set with the move buttons is
		// what gets stored. The editor is flushed before the list objects are copied.
		if(definition==null) return;
		definition.clearParameters();
		parameterPane.update();
		DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			Parameter obj = (Parameter)listModel.get(i);
			definition.addParameter(obj);
		}
	}

	// 根据列表的选中情况设置按钮的启用/停用
	private void checkButtonEnabled() {
		// Starts with everything enabled, then disables by selection. Example: one row selected at
		// index 0 passes both the first-row and last-row tests, so both move buttons are disabled
		// while remove and rename stay on.
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(parameterPane, true);

		int selectedIndex = parameterList.getSelectedIndex();
		if (selectedIndex == -1) {
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(parameterPane, false);
		} else {
			if (selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			}
			if (selectedIndex == parameterList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}

}
