/*
 * A toggle-style undoable action whose selected state lives in its toolbar button: the constructor
 * sets the toggle flag, so that button is created as a JToggleButton.
 */
package com.fr.design.actions;

import javax.swing.JToggleButton;

/**
 * 单选动作，工具栏上显示为切换按钮
 */
public abstract class RadioAction extends UndoableAction {
	
	private String groupName = "";

	public RadioAction() {
		setToggleButton(true);
	}
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Creates the toolbar button on first call if it does not exist yet.
	 */
	public boolean isSelected(){
	    JToggleButton toolBarButton = (JToggleButton)getToolBarComponent();
	    return toolBarButton.isSelected();
	}
	public void setSelected(boolean isSelect){
	    JToggleButton toolBarButton = (JToggleButton)getToolBarComponent();
	    toolBarButton.setSelected(isSelect);
	}
}
