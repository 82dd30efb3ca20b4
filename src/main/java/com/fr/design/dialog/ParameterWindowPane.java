/*
 * Edits how a report's parameter window appears: whether it is shown, where it sits (popup, top or
 * bottom, stored as 0, 1 and 2), and whether a user-defined layout is used. That layout is drawn
 * in an embedded JWorkSheet with a formatting toolbar. The parameters passed to the constructor
 * are listed beside the sheet, and nothing here changes that list. populate copies a
 * ReportParameterAttr into the controls and update writes them back. Both checkbox listeners and
 * populate call checkEnabled, so enabled states follow the checkboxes.
 */
package com.fr.design.dialog;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.JWorkSheet;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.format.BorderAction;
import com.fr.design.actions.format.StyleAction;
import com.fr.design.actions.format.style.AlignmentCenterAction;
import com.fr.design.actions.format.style.AlignmentLeftAction;
import com.fr.design.actions.format.style.AlignmentRightAction;
import com.fr.design.actions.format.style.ReportFontBoldAction;
import com.fr.design.actions.format.style.ReportFontForegroundAction;
import com.fr.design.actions.format.style.ReportFontItalicAction;
import com.fr.design.actions.format.style.ReportFontNameAction;
import com.fr.design.actions.format.style.ReportFontSizeAction;
import com.fr.design.actions.format.style.ReportFontUnderlineAction;
import com.fr.design.actions.format.style.StyleBackgroundAction;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * 参数窗口面板
 */
public class ParameterWindowPane extends JPanel {
	private JCheckBox showWindowCheckBox; //显示参数窗口
	
	private JPanel definitionPane; //参数面板定义面板
	private JRadioButton popupRadioButton; //位置：浮动
	private JRadioButton topRadioButton; //位置：顶端
	private JRadioButton bottomRadioButton; //位置：底端
	
	private JCheckBox userDefineWindowCheckBox; //用户定义参数选项
	private JPanel winDesignPane; //窗口设计面板，包括参数列表和一个工作区域
	private JList parameterList; //参数列表
	/**
	 * Formatting actions below are bound to this sheet, and update stores its worksheet as the
	 * submit form.
	 */
	private JWorkSheet jWorkSheet; //发送表单

	/**
	 * 构造函数
	 */
	public ParameterWindowPane(Parameter[] parameters) {
		super();
		this.setLayout(new BorderLayout(0, 2));
		
		//最上面的显示参数面板的复选框
		JPanel showWin = new JPanel();
		this.add(showWin, BorderLayout.NORTH);
		showWin.setLayout(new BorderLayout());
		showWin.setBorder(BorderFactory.createEmptyBorder(6, 2, 2, 2));
		showWindowCheckBox = new JCheckBox(Inter.getLocText("ParameterD-Show_Parameter_Window"));
		showWin.add(showWindowCheckBox, BorderLayout.WEST);
		showWindowCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkEnabled();
			}
		});

		//参数面板的定义面板
		definitionPane = new JPanel();
		this.add(definitionPane, BorderLayout.CENTER);
		definitionPane.setLayout(new BorderLayout());
		
		//参数面板位置
		JPanel positionPane = new JPanel();
		definitionPane.add(positionPane, BorderLayout.NORTH);
		positionPane.setLayout(new GridLayout(1, 3));
		positionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Position")));
		ButtonGroup bg1 = new ButtonGroup();
		// Popup starts selected and the three buttons share one ButtonGroup, so exactly one
		// position is selected and update writes one of 0, 1 or 2.
		popupRadioButton = new JRadioButton(Inter.getLocText("Popup"), true);
		positionPane.add(GUICoreUtils.createFlowPane(popupRadioButton, FlowLayout.CENTER));
		bg1.add(popupRadioButton);
		topRadioButton = new JRadioButton(Inter.getLocText("Top"));
		positionPane.add(GUICoreUtils.createFlowPane(topRadioButton, FlowLayout.CENTER));
		bg1.add(topRadioButton);
		bottomRadioButton = new JRadioButton(Inter.getLocText("Bottom"));
		positionPane.add(GUICoreUtils.createFlowPane(bottomRadioButton, FlowLayout.CENTER));
		bg1.add(bottomRadioButton);
		
		//参数面板界面
		JPanel interfacePane = new JPanel();
		definitionPane.add(interfacePane, BorderLayout.CENTER);
		interfacePane.setLayout(new BorderLayout(0, 2));
		interfacePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ParameterD-Interface")));
		userDefineWindowCheckBox = new JCheckBox(Inter.getLocText("Utils-User_Definition"));
		interfacePane.add(userDefineWindowCheckBox, BorderLayout.NORTH);
		userDefineWindowCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkEnabled();
			}
		});
		winDesignPane = new JPanel();
		interfacePane.add(winDesignPane, BorderLayout.CENTER);
		winDesignPane.setLayout(new BorderLayout());
		DefaultListModel listModel = new DefaultListModel();
		// A null or empty array gives an empty list. No renderer is set, so each parameter is
		// shown by its toString.
		if (parameters != null && parameters.length > 0) {
			for (int i = 0; i < parameters.length; i++) {
				listModel.addElement(parameters[i]);
			}
		}
		parameterList = new JList(listModel);
		JPanel listPane = new JPanel();
		listPane.setLayout(new BorderLayout());
		listPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
		JScrollPane scrollPane = new JScrollPane(parameterList);
		listPane.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setPreferredSize(new Dimension(120, 200));
		winDesignPane.add(listPane, BorderLayout.WEST);
		jWorkSheet = new JWorkSheet();
		winDesignPane.add(jWorkSheet, BorderLayout.CENTER);
		
		//表格工具条
		JToolBar toolBar = new JToolBar();
		winDesignPane.add(toolBar, BorderLayout.NORTH);
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Separator size between groups of toolbar items: 6 pixels wide, 20 high.
		Dimension dimension = new Dimension(6, 20);
		//字体名称
		ReportFontNameAction reportFontNameAction = new ReportFontNameAction();
		// setReportPane ties the action to jWorkSheet, so its formatting applies to this embedded
		// sheet.
		reportFontNameAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontNameAction.getToolBarComponent());
		//字号
		ReportFontSizeAction reportFontSizeAction = new ReportFontSizeAction();
		reportFontSizeAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontSizeAction.getToolBarComponent());
		toolBar.addSeparator(dimension);
		//字体样式（加粗、倾斜和下划线）
		ReportFontBoldAction reportFontBoldAction = new ReportFontBoldAction();
		reportFontBoldAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontBoldAction);
		ReportFontItalicAction reportFontItalicAction = new ReportFontItalicAction();
		reportFontItalicAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontItalicAction);
		ReportFontUnderlineAction reportFontUnderlineAction = new ReportFontUnderlineAction();
		reportFontUnderlineAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontUnderlineAction);
		toolBar.addSeparator(dimension);
		//单元格左对齐、中对齐和右对齐
		AlignmentLeftAction alignmentLeftAction = new AlignmentLeftAction();
		alignmentLeftAction.setReportPane(jWorkSheet);
		toolBar.add(alignmentLeftAction);
		AlignmentCenterAction alignmentCenterAction = new AlignmentCenterAction();
		alignmentCenterAction.setReportPane(jWorkSheet);
		toolBar.add(alignmentCenterAction);
		AlignmentRightAction alignmentRightAction = new AlignmentRightAction();
		alignmentRightAction.setReportPane(jWorkSheet);
		toolBar.add(alignmentRightAction);
		toolBar.addSeparator(dimension);
		//表格合并单元格
		MergeCellAction mergeCellAction = new MergeCellAction();
		mergeCellAction.setReportPane(jWorkSheet);
		toolBar.add(mergeCellAction);
		//表格拆分单元格
		UnmergeCellAction unmergeCellAction = new UnmergeCellAction();
		unmergeCellAction.setReportPane(jWorkSheet);
		toolBar.add(unmergeCellAction);
		toolBar.addSeparator(dimension);
		//设置单元格的样式信息
		StyleAction styleAction = new StyleAction();
		styleAction.setReportPane(jWorkSheet);
		toolBar.add(styleAction);
		//设置单元格上下左右边框
		BorderAction borderAction = new BorderAction();
		borderAction.setReportPane(jWorkSheet);
		toolBar.add(borderAction);
		toolBar.addSeparator(dimension);
		//背景色
		StyleBackgroundAction styleBackgroundAction = new StyleBackgroundAction();
		styleBackgroundAction.setReportPane(jWorkSheet);
		toolBar.add(styleBackgroundAction.getToolBarComponent());
		//文字颜色
		ReportFontForegroundAction reportFontForegroundAction = new ReportFontForegroundAction();
		reportFontForegroundAction.setReportPane(jWorkSheet);
		toolBar.add(reportFontForegroundAction.getToolBarComponent());
		toolBar.addSeparator(dimension);
		//报表背景
		ReportBackgroundAction reportBackgroundAction = new ReportBackgroundAction();
		toolBar.add(reportBackgroundAction);
		
		// The show-window checkbox starts unchecked, so the definition area starts disabled until
		// populate runs or the user checks it.
		checkEnabled();
	}

	/**
	 * 根据选择的状态设置其他组件的使能状态
	 */
	private void checkEnabled() {
		// The design area also requires userDefineWindowCheckBox to be enabled, not just checked.
		// This line runs first so that test sees the state it has just applied.
		GUICoreUtils.setEnabled(definitionPane, showWindowCheckBox.isSelected());
		if (userDefineWindowCheckBox.isEnabled()
				&& userDefineWindowCheckBox.isSelected()) {
			GUICoreUtils.setEnabled(winDesignPane, true);
		} else {
			GUICoreUtils.setEnabled(winDesignPane, false);
		}
	}

	/**
	 * 在界面上显示参数定义对象
	 * @param definition 参数定义对象
	 */
	public void populate(ReportParameterAttr definition) {
		if (definition == null) {
			return;
		}
		showWindowCheckBox.setSelected(definition.isShowWindow());
		int position = definition.getWindowPosition();
		// Positions other than 0, 1 and 2 leave the current radio selection as it was.
		if (position == 0) {
			popupRadioButton.setSelected(true);
		} else if (position == 1) {
			topRadioButton.setSelected(true);
		} else if (position == 2) {
			bottomRadioButton.setSelected(true);
		}
		userDefineWindowCheckBox.setSelected(definition.isUserDefineWindow());
		
		// A null submit form keeps the sheet's current content instead of clearing it.
		if (definition.getSubmitForm() != null) {
			jWorkSheet.setReport(definition.getSubmitForm());
		}
		// Needed here because setSelected does not fire the checkboxes' action listeners, so
		// enabled states would otherwise stay stale.
		checkEnabled();
	}

	/**
	 * 把界面上的参数定义更新到参数定义对象中
	 * @param definition 参数定义对象
	 */
	public void update(ReportParameterAttr definition) {
		if (definition == null) {
			return;
		}
		// Every value is written regardless of enabled state, so settings under an unchecked
		// show-window box are still stored.
		definition.setShowWindow(showWindowCheckBox.isSelected());
		if (popupRadioButton.isSelected()) {
			definition.setWindowPosition(0);
		} else if (topRadioButton.isSelected()) {
			definition.setWindowPosition(1);
		} else if (bottomRadioButton.isSelected()) {
			definition.setWindowPosition(2);
		}
		definition.setUserDefineWindow(userDefineWindowCheckBox.isSelected());
		// The worksheet is stored even when the user-defined window option is unchecked.
		definition.setSubmitForm(jWorkSheet.getWorkSheet());
	}

}
