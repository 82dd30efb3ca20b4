/*
 * Edits an ordered list of parameters. The left list holds the Parameter objects themselves and
 * the right ParameterPane edits the one that is selected. Callers populate the dialog with an
 * array, show it, then call update to get the same objects back in list order. Before another
 * parameter is loaded, the pane's edits are committed to the one it shows; this happens on
 * selection change, on rename and in update. checkButtonEnabled is re-run after every change to
 * the list or the selection, and the add and rename prompts reject blank or duplicate names.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.ParameterPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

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
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 参数界面
 */
public class FormulaParameterDialog extends BaseDialog {
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	private JList parameterList;
	private ParameterPane parameterPane;
	/**
	 * Localization key rather than display text; it is passed through Inter.getLocText to set the
	 * window title.
	 */
	private String title;
	
	public static FormulaParameterDialog showWindow(Window w, String title) {
		if(w instanceof Frame) {
			return new FormulaParameterDialog((Frame)w, title);
		} else {
			return new FormulaParameterDialog((Dialog)w, title);
		}
	}
	
	/**
	 * title must be assigned before initComponents, which reads it when setting the window title.
	 */
	private FormulaParameterDialog(Frame f, String title) {
		super(f);
		this.title=title;
		initComponents();
	}
	
	private FormulaParameterDialog(Dialog d, String title) {
		super(d);
		this.title=title;
		initComponents();
	}
		
	protected void initComponents() {
		super.initComponents();
		JPanel jP=(JPanel)getContentPane();
		
		/**参数List*/
		parameterList = new JList(new DefaultListModel());
				
		JToolBar jToolBar=new JToolBar();
		jP.add(jToolBar, BorderLayout.NORTH);
		jToolBar.setFloatable(false);
		jToolBar.setRollover(true);    
		jToolBar.setOpaque(false);
		jToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));// 左对齐
		
		// One shared 24x24 size for the three icon buttons built here; the move buttons come
		// ready-made from GUICoreUtils.
		Dimension preferredSize=new Dimension(24,24);
		addButton=new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(preferredSize);
		
		removeButton=new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(preferredSize);
		
		// The move buttons are bound to parameterList, so the list has to exist before they are
		// created.
		moveUpButton = GUICoreUtils.createMoveUpButton(parameterList);
		moveDownButton = GUICoreUtils.createMoveDownButton(parameterList);
		
		renameButton=new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(preferredSize);
		
		jToolBar.add(addButton);
		jToolBar.add(removeButton);
		jToolBar.add(renameButton);
		jToolBar.add(moveUpButton);
		jToolBar.add(moveDownButton);
		
		JPanel jPanel=new JPanel();
		jP.add(jPanel, BorderLayout.CENTER);
		jPanel.setLayout(new BorderLayout(4,0));
		JScrollPane jScrollPane=new JScrollPane(parameterList);
		jPanel.add(jScrollPane, BorderLayout.WEST);
		// Single selection, because the pane edits one parameter and checkButtonEnabled reads a
		// single index.
		parameterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parameterList.setCellRenderer(parameterCellRenderer);
		// Fixes the list width at 120 px; the height comes from the list's preferred height at
		// this point, while it is still empty.
		jScrollPane.setPreferredSize(new Dimension(120, parameterList.getPreferredSize().height));
		parameterList.addListSelectionListener(parameterSelectionListener);
		
		parameterPane = new ParameterPane();
		jPanel.add(parameterPane, BorderLayout.CENTER);
		
		//初始化
		checkButtonEnabled();
		
		//控制按钮面板
		jP.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		setTitle(Inter.getLocText(title));
		setModal(true);
		this.setSize(450, 350);
		GUIUtils.centerWindow(this);	
	}
	
	public void populate(Parameter[] pps){
		// A null or empty array leaves the current list as it is instead of clearing it.
		if(pps==null || pps.length<=0)return;

		DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
		listModel.removeAllElements();
				
		for (int i = 0; i < pps.length; i++) {
			listModel.addElement(pps[i]);
		}
		// Selecting row 0 fires the selection listener, which loads that parameter into the pane.
		if(listModel.size()>0)parameterList.setSelectedIndex(0);
		checkButtonEnabled();		
	}
	
	public Parameter[] update(){		
		ArrayList<Parameter> parameterList = new ArrayList<Parameter>();
		// Commits pending pane edits into the displayed parameter first, so the returned objects
		// carry the latest values.
		parameterPane.update();
		DefaultListModel listModel = (DefaultListModel)this.parameterList.getModel();
		// Collects the same Parameter instances the list holds, in their displayed order, which
		// includes any moves.
		for(int i=0;i<listModel.size();i++){
			Parameter parameter = (Parameter)listModel.get(i);
			parameterList.add(parameter);
		}
		if(parameterList.size()>0){
			Parameter[] ps = new Parameter[parameterList.size()];
			parameterList.toArray(ps);
			return ps;
		}
		// An empty list yields null, not an empty array.
		return null;
	}
	
	/** 根据选中项更新按钮可用状态*/
	private void checkButtonEnabled() {
		//首先 add按钮总为高亮.
		addButton.setEnabled(true);
		
		//其余按钮默认可用.
		removeButton.setEnabled(true);
		// Every control is enabled first and then switched off according to the selection. With 3
		// rows and index 2 selected, only move-down ends disabled; with a single row, both move
		// buttons are disabled.
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(parameterPane, true);
		
		int i=parameterList.getSelectedIndex();
		
		//没有选择时, 删除, 升序, 降序不可用, 并且右侧的参数配置面板不可用.
		if(i==-1){
			// With no selection, remove, rename and both moves are disabled, and so is the whole
			// pane.
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(parameterPane, false);
		}else{
		    if(i == 0){//选择首个, 不可上移
		    	moveUpButton.setEnabled(false);
		    }
		    if(i == parameterList.getModel().getSize() - 1){//选择末个, 不可下移
		    	moveDownButton.setEnabled(false);
		    }
		}
	}
	
	/**
	 * 新建监听事件
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
	        // Keeps prompting after a blank or duplicate name; only cancel (null) or a successful
	        // add ends the loop.
	        while(true){
	            String name = JOptionPane.showInputDialog(FormulaParameterDialog.this, Inter.getLocText("ParameterD-New_parameter_name")+":");
	            if(name == null) return;//取消输入
	            if(name.trim().length() <= 0){
	            	JOptionPane.showMessageDialog(FormulaParameterDialog.this, Inter.getLocText("ParameterD-Parameter_name_cannot_be_null")+".");
	                continue;
	            }
	            boolean existedFlag = false;
	            DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
	            for(int i = 0; i < listModel.size(); i++){
	            	Parameter existedParameter = (Parameter)listModel.get(i);
	                // Exact, case-sensitive match on the untrimmed input, so " a" and "a" count as
	                // different names; the name is stored as typed.
	                if(existedParameter.getName().equals(name)){
	                    JOptionPane.showMessageDialog(FormulaParameterDialog.this, Inter.getLocText("Parameter")+" \"" + name + "\" " + Inter.getLocText("Utils-has_been_existed")+".");
	                    existedFlag = true;
	                    break;
	                }
	            }
	            if(!existedFlag){
	            	DefaultParameter parameter = new DefaultParameter();
	            	parameter.setName(name); 
		            listModel.addElement(parameter); 
		            // Selecting the new row fires the selection listener, which commits the
		            // previous parameter and loads the new one into the pane.
		            parameterList.setSelectedIndex(listModel.size() - 1);
		            checkButtonEnabled();
		            return;
	            }
	        }
		}
	};
		
	/**
	 * 删除监听事件
	 */
	ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int index = parameterList.getSelectedIndex();
            if(index == -1) return;//无选中项时
            int yesOrNo = JOptionPane.showConfirmDialog(FormulaParameterDialog.this,
            		Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?",
            		Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE
            );
            if(yesOrNo == JOptionPane.OK_OPTION){
                DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
                listModel.remove(index);
                if(parameterList.getModel().getSize() > 0){
                    // Keeps the selection at the same position, which is now the next row;
                    // removing the last row selects the new last, so removing index 2 of 3 selects
                    // index 1.
                    if(index < parameterList.getModel().getSize()){
                    	parameterList.setSelectedIndex(index);
                    } else {
                    	parameterList.setSelectedIndex(parameterList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
     };
     
    /**
     * 重命名监听事件
     */
     ActionListener renameActionListener = new ActionListener() {
    	 public void actionPerformed(ActionEvent e) {
    		 int index = parameterList.getSelectedIndex();
    		 if(index == -1) return;//无选中项时
    		 // The parameter is captured once before the prompt loop, and that is the object
    		 // renamed.
    		 Parameter parameter = (Parameter)parameterList.getSelectedValue();
    		 while(true) {
    			 String name = JOptionPane.showInputDialog(FormulaParameterDialog.this, Inter.getLocText("ParameterD-Rename_parameter")+":", parameter.getName());
    			 if(name == null) return;//取消输入
    			 if(name.trim().length() <= 0){
    				 JOptionPane.showMessageDialog(FormulaParameterDialog.this, Inter.getLocText("ParameterD-Parameter_name_cannot_be_null")+".");
    				 continue;
    			 }
    			 boolean existed = false;
    			 DefaultListModel listModel = (DefaultListModel)parameterList.getModel();
    			 for(int i = 0; i < listModel.size(); i++){
    				 Parameter otherParameter = (Parameter)listModel.get(i);
    				 // Its own index is skipped, so keeping the current name is accepted.
    				 if(otherParameter.getName().equals(name) && index != i){
    					 JOptionPane.showMessageDialog(FormulaParameterDialog.this, Inter.getLocText("Parameter")+" \"" + name + "\" " + Inter.getLocText("Utils-has_been_existed")+".");
    					 existed = true;
    					 break;
    				 }
    			 }
    			 if(!existed){
    				 // Commits pending pane edits to this parameter before renaming it, then
    				 // repopulates so the pane shows the new name.
    				 parameterPane.update();
    				 parameter.setName(name);
    				 parameterPane.populate(parameter);    				 
    				 // The renderer draws getName(), and the model is not told that the object
    				 // changed, so the list is repainted by hand.
    				 parameterList.repaint();
    				 checkButtonEnabled();
    				 return;
    			 }
    		 }
    	 }
    };
	
	/** 参数集合列表框 响应事件：选择不同的参数时对应右侧更新相应的值*/
	ListSelectionListener parameterSelectionListener = new ListSelectionListener() {
		
		public void valueChanged(ListSelectionEvent e) {
			// Commits the pane into the parameter it was showing before the new selection is
			// loaded; when the selection is cleared, the pane is not repopulated.
			parameterPane.update();
			Object obj = parameterList.getSelectedValue();
			if(obj != null && obj instanceof Parameter){
				Parameter selectedParameter = (Parameter)obj;
				parameterPane.populate(selectedParameter);
			}
			checkButtonEnabled();
		}
	};
	
	
	/**
	 * 参数集合列表的渲染器
	 */
	ListCellRenderer parameterCellRenderer = new DefaultListCellRenderer(){
		
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The superclass sets colors, font and focus; only the text is then replaced with the
			// parameter's name.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if(value instanceof Parameter){
				Parameter parameter = (Parameter)value;
				setText(parameter.getName());
			}
			return this;
		}
	};
}
