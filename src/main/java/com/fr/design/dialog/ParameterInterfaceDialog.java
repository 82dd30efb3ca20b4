/*
 * Wraps ParameterWindowPane in a modal, centered 720 by 580 dialog with the base dialog's control
 * buttons. It forwards populate and update to that pane and ignores null definitions.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 这是参数界面设置对话框。
 */

public class ParameterInterfaceDialog extends BaseDialog {
	
	private ParameterWindowPane parameterWindowPane;
	
	/**
	 * Any parent that is not a Frame is cast to Dialog, so the parent must be a Frame or a Dialog;
	 * any other Window type throws ClassCastException.
	 */
	public static ParameterInterfaceDialog showWindow(Window parent, Parameter[] parameter) {
		if (parent instanceof Frame) {
			return new ParameterInterfaceDialog((Frame)parent, parameter);
		} else {
			return new ParameterInterfaceDialog((Dialog)parent, parameter);
		}
	}

	private ParameterInterfaceDialog(Frame parent, Parameter[] parameter) {
		super(parent);
		initComponents(parameter);
	}

	private ParameterInterfaceDialog(Dialog parent, Parameter[] parameter) {
		super(parent);
		initComponents(parameter);
	}
	
	// 初始化界面
	protected void initComponents(Parameter[] parameter) {
		// 全部界面
		super.initComponents();
		// super.initComponents runs first, and the content pane must be a JPanel for this cast.
		JPanel contentPane = (JPanel) this.getContentPane();		
		parameterWindowPane = new ParameterWindowPane(parameter);
		contentPane.add(parameterWindowPane, BorderLayout.CENTER);
		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("ParameterD-Parameter_Interface"));
		this.setModal(true);
		this.setSize(720, 580);
		GUIUtils.centerWindow(this);
	}
	
	// 在界面上显示参数定义对象
	public void populate(ReportParameterAttr parameterDefinition) {
		if (parameterDefinition == null) {
			return;
		}
		parameterWindowPane.populate(parameterDefinition);
	}

	// 把参数内容更新到参数定义对象中
	public void update(ReportParameterAttr parameterDefinition) {
		if (parameterDefinition == null) {
			return;
		}
		parameterWindowPane.update(parameterDefinition);
	}

}
