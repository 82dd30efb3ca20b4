package com.fr.design.core.componenteditor;

import javax.swing.JPanel;

/**
 * A component that edits one value; subclasses commit pending input in fireEditingStopped.
 */
public abstract class Editor extends JPanel {

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/**
	 * Ends editing, committing what was typed.
	 */
	public void stopEditing() {
		fireEditingStopped();
	}

	/**
	 * Empty by default, so stopEditing does nothing for an editor whose getValue reads its field
	 * directly.
	 */
	protected void fireEditingStopped() {
	}
}
