package com.fr.design.core.properties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A property editor showing its value in a view label, with a "..." button whose click
 * (actionPerformed) opens the subclass's dialog; a value picked there is announced with
 * firePropertyChange.
 */
public abstract class AbstractPropSelectPane extends JPanel implements ActionListener {
	private JLabel viewLabel;

	public AbstractPropSelectPane() {
		this.setLayout(new BorderLayout());
		viewLabel = createViewLabel();
		viewLabel.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		this.add(viewLabel, BorderLayout.CENTER);
		JButton selectButton = new JButton("...");
		// 20 by 16 keeps the button small beside the label.
		selectButton.setPreferredSize(new Dimension(20, 16));
		selectButton.addActionListener(this);
		this.add(selectButton, BorderLayout.EAST);
	}

	/**
	 * The label showing the value; made during construction, before subclass fields are set.
	 */
	protected JLabel createViewLabel() {
		return new JLabel();
	}

	public JLabel getViewLabel() {
		return viewLabel;
	}

	/**
	 * Listeners hear the value changes only, not the panel's own ones such as "opaque".
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		super.addPropertyChangeListener(TableAttribute.PropChangeName, listener);
	}

	/**
	 * Tells the table attribute owning this editor that the value changed.
	 */
	protected void firePropertyChange(Object newValue) {
		// A null old value means the event fires even when the new value equals the one shown
		// before, since only equal non-null old and new values are skipped.
		this.firePropertyChange(TableAttribute.PropChangeName, null, newValue);
	}
}
