/*
 * Base modal dialog for editing a float element. A name field sits at the top, a tabbed pane that
 * each subclass fills through `initTabbedPane` sits in the centre, and the standard control
 * buttons sit at the bottom. `populate` and `update` copy only the name between the element and
 * the field; subclasses add the rest of the values.
 */
package com.fr.design.gui2.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.FloatElement;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public abstract class AbstractFormatFloatElementDialog extends BaseDialog {

	private JTextField nameTextField;
	private JTabbedPane centerTabbedPane;
	
	public AbstractFormatFloatElementDialog(Frame owner) {
		super(owner);
		initComponents();
	}
	
	public AbstractFormatFloatElementDialog(Dialog owner) {
		super(owner);
		initComponents();
	}
	
	/**
	 * Called from both constructors, so `initTabbedPane` runs while the superclass is still being
	 * built. At that point a subclass's own field initialisers have not run yet, so the override
	 * must not rely on them.
	 */
	@Override
	protected void initComponents() {
		super.initComponents();
		JPanel contentPanel = (JPanel)getContentPane();
		
		JPanel northPanel = new JPanel();
		contentPanel.add(northPanel, BorderLayout.NORTH);
		northPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		northPanel.add(new JLabel(Inter.getLocText("Name") + ": "));
		nameTextField = new JTextField(24);
		northPanel.add(nameTextField);
		
		centerTabbedPane = new JTabbedPane();
		contentPanel.add(centerTabbedPane, BorderLayout.CENTER);
		initTabbedPane(centerTabbedPane);
		
		contentPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		// The size is set before centring so the window is centred at its final size relative to
		// its owner.
		this.setSize(420, 430);
		this.setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	/**
	 * 初始化Center的TabbedPane.
	 * @param centerTabbedPane
	 */
	public abstract void initTabbedPane(JTabbedPane centerTabbedPane);
	
	/**
	 * A null element is ignored and the name field keeps its current text; `update` treats null
	 * the same way.
	 */
	public void populate(FloatElement floatElement) {
		if(floatElement == null) {
			return;
		}
		nameTextField.setText(floatElement.getName());
	}
	
	public void update(FloatElement floatElement) {
		if(floatElement == null) {
			return;
		}
		floatElement.setName(nameTextField.getText());
	}
	
	public JTabbedPane getCenterTabbedPane() {
		return centerTabbedPane;
	}
}
