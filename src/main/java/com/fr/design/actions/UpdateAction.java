/*
 * A base Swing Action that keeps its properties and the components built from it in one map, and
 * creates a menu item and a toolbar button on demand. Values such as name, icon, mnemonic and
 * accelerator are stored with putValue, which also fires property changes to any registered
 * listeners. The built components are cached in the same map under class-name keys, so setEnabled
 * can reach them by walking the map's values.
 */
package com.fr.design.actions;

import com.fr.cell.core.GUIConstants;
import com.fr.design.actions.core.ActionUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public abstract class UpdateAction implements Action, Cloneable,
		Serializable {

	private boolean enabled;
	
	private boolean isToggleButton = false;
	
	/**
	 * Holds both Action properties and cached components. It is created by the first putValue,
	 * which the constructor performs, and it is not serialized.
	 */
	private transient Map componentMap; 
	
	/** Object is listened to for property change events. */
	private PropertyChangeSupport changeSupport;

	public UpdateAction() {
		enabled = true;
		this.putValue(SMALL_ICON, GUIConstants.getBlankIcon());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean oldValue = this.enabled;
		if (oldValue != enabled) {
			this.enabled = enabled;
			// Each map value that is a JComponent, such as the cached menu item or toolbar button,
			// gets the new state; plain property values are skipped.
			Iterator iterator = componentMap.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				Object value = componentMap.get(key);
				if (value instanceof JComponent)
					((JComponent) value).setEnabled(this.enabled);
			}
		}
	}

	public boolean isToggleButton() {
		return isToggleButton;
	}

	public void setToggleButton(boolean isToggleButton) {
		this.isToggleButton = isToggleButton;
	}
	
	public String getName() {
		return (String) getValue(NAME);
	}

	public void setName(String name) {
		putValue(NAME, name);
	}

	public Icon getSmallIcon() {
		return (Icon) getValue(SMALL_ICON);
	}

	public void setSmallIcon(Icon smallIcon) {
		putValue(SMALL_ICON, smallIcon);
	}

	public char getMnemonic() {
		Integer mnemonicKey = (Integer) getValue(MNEMONIC_KEY);
		// Returns '\0' when no mnemonic is set.
		return mnemonicKey != null ? (char) mnemonicKey.intValue() : '\0';
	}
	
	public void setMnemonic(char mnemonic) {
		putValue(MNEMONIC_KEY, new Integer(mnemonic));
	}

	public KeyStroke getAccelerator() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
	}

	public void setAccelerator(KeyStroke keystroke) {
		putValue(ACCELERATOR_KEY, keystroke);
	}

	public void update() {
		setEnabled(isEnabled());
	}

	
	public Object getValue(String key) {
		// Before the map exists, every key reads as null.
		if (componentMap == null) {
			return null;
		}
		return componentMap.get(key);
	}


	public void putValue(String key, Object newValue) {
		// Get old value.
		Object oldValue = null;
		if (componentMap == null) {
			componentMap = new HashMap();
		}
		if (componentMap.containsKey(key)) {
			oldValue = componentMap.get(key);
		}
		// If the value is null then remove it from the map.
		if (newValue == null) {
			// Storing null removes the key, so getValue then returns null for it.
			componentMap.remove(key);
		}
		// Else put / replace the new value into the map.
		else {
			componentMap.put(key, newValue);
		}
		// Fire property change.
		firePropertyChange(key, oldValue, newValue);
	}

	protected void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		// No event is sent when no listener was ever added, or when the old and new values are
		// both non-null and equal.
		if (changeSupport == null || oldValue != null && newValue != null
				&& oldValue.equals(newValue)) {
			return;
		}
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public synchronized void addPropertyChangeListener(
			PropertyChangeListener listener) {
		if (changeSupport == null) {
			changeSupport = new PropertyChangeSupport(this);
		}
		changeSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(
			PropertyChangeListener listener) {
		if (changeSupport == null) {
			return;
		}
		changeSupport.removePropertyChangeListener(listener);
	}

	public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
		if (changeSupport == null) {
			return new PropertyChangeListener[0];
		}
		return changeSupport.getPropertyChangeListeners();
	}


	/**
	 * Built once from this action and cached under the JMenuItem class name; later calls return
	 * the same item.
	 */
	public JMenuItem getMenuItem() {

		// Get menu item.
		JMenuItem menuItem = (JMenuItem) getValue(JMenuItem.class.getName());

		// If null, do the following.
		if (menuItem == null) {

			// Create the menu item.
			menuItem = new JMenuItem(this);

			// Set as value.
			putValue(JMenuItem.class.getName(), menuItem);
		}

		// Return menu item.
		return menuItem;
	}

	public JComponent getToolBarComponent() {

		// Get component.
		JComponent component = (JComponent) getValue(JButton.class.getName());

		// If null, do the following.
		if (component == null) {

			// Create the button.
			AbstractButton toolBarButton = null;
			// The toggle flag is read only here, so it must be set before the first call;
			// RadioAction does this in its constructor.
			if (isToggleButton()) {
				toolBarButton = new JToggleButton();
			} else {
				toolBarButton =  new JButton();
			}

			Integer mnemonicKey = (Integer) getValue(MNEMONIC_KEY);
			if (mnemonicKey != null) {
				toolBarButton.setMnemonic((char) mnemonicKey.intValue());
			}

			toolBarButton.setIcon((Icon) getValue(SMALL_ICON));
			toolBarButton.addActionListener(this);
			toolBarButton.setEnabled(isEnabled());
			// Cached under the JButton class name even when the button is a JToggleButton.
			putValue(JButton.class.getName(), toolBarButton);
			// The text is cleared so the toolbar shows only the icon; the tooltip carries the
			// name, cut at its last '(', and the accelerator.
			toolBarButton.setText("");
			toolBarButton.setToolTipText(ActionUtils
					.createButtonToolTipText(this));
			component = toolBarButton;
		}

		// Return component.
		return component;
	}
}
