package com.fr.design.actions;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * 以复选菜单项显示的动作
 */
public abstract class CheckBoxAction extends UpdateAction {
	
	/**
	 * Generate jMenuItem associated with this action.
	 * @return Returns a JMenuItem associated with the action.
	 */
	public JMenuItem getMenuItem() {

		// Get menu item.
		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem) getValue(JCheckBoxMenuItem.class.getName());

		// If null, do the following.
		if (menuItem == null) {

			// Create the menu item.
			menuItem = new JCheckBoxMenuItem(getName());

			// Get mnemonic key value
			Integer mnemonicKey = (Integer) getValue(MNEMONIC_KEY);
			// The mnemonic is stored as an Integer and narrowed to a char for the menu item.
			if (mnemonicKey != null) {
				menuItem.setMnemonic((char) mnemonicKey.intValue());
			}// Set icon
            menuItem.setIcon((Icon) getValue(SMALL_ICON));

			// Add action listener.
			menuItem.addActionListener(this);

			// Get tool tip text and set it.
			menuItem.setToolTipText((String) getValue(LONG_DESCRIPTION));
			
			// Set accelerator key.
			KeyStroke key = (KeyStroke) getValue(ACCELERATOR_KEY);
			menuItem.setAccelerator(key);

			// Start with the action's enabled state; setEnabled keeps it in step from here on.
			menuItem.setEnabled(isEnabled());

			// Set as value.
			putValue(JCheckBoxMenuItem.class.getName(), menuItem);
		}
		
		// Runs on every call, including for the cached item, so the check mark always matches the
		// current isSelected() result.
		menuItem.setSelected(isSelected());

		// Return item.
		return menuItem;
	}
	
	
	/**
	 * Checked state shown by the menu item; it is read again each time getMenuItem() is called.
	 */
	public abstract boolean isSelected();
	
	/**
	 * Defaults to false.
	 */
	public boolean isRadioSelect(){
	    return false;
	}
}
