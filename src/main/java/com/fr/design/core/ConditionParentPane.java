/*
 * Edits the left and up parent cells of a cell's expand attributes, as two titled groups built the
 * same way. In each group a check box flips a card layout between a "None" card with a hint label
 * and a "Have" card offering either a default radio button with a label showing the default cell
 * or a custom radio button with a cell-reference editor. populate copies a CellExpandAttr into the
 * controls and update writes them back. checkEnabled runs after each change so that a custom cell
 * editor is enabled only when its check box and its custom radio are both selected.
 */
package com.fr.design.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 设置常规单元格当前单元格向左向上expand的条件单元格
 *
 */
public class ConditionParentPane extends JPanel {
	/** 默认左父单元格单选框 */
	private JRadioButton defaultLeftParentRadioButton;
	/** 默认左父单元格标签 */
	private JLabel defaultLeftParentLabel;
	/** 是否有左父单元格 */
	private JCheckBox hasLeftParentCheckBox;
	/** 自定义左父单元格单选框 */
	private JRadioButton customLeftParentRadioButton;
	/** 自定义左父单元格ColumnRowPane */
	private ColumnRowPane customLeftParentColumnRowPane;

	/** 默认上父单元格单选框 */
	private JRadioButton defaultUpParentRadioButton;
	/** 默认上父单元格标签 */
	private JLabel defaultUpParentLabel;
	/** 是否有上父单元格 */
	private JCheckBox hasUpParentCheckBox;
	/** 自定义上父单元格单选框 */
	private JRadioButton customUpParentRadioButton;
	/** 自定义上父单元格ColumnRowPane */
	private ColumnRowPane customUpParentColumnRowPane;

	/**
	 * Blank text put in a label before each check box and card pane to indent them inside their
	 * titled group.
	 */
	private String inset = "    ";

	/**
	 * Shared by both left radio buttons; a click re-evaluates which custom cell editor may be
	 * edited.
	 */
	ActionListener leftParentRadionAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			checkEnabled();
		}
	};

	/**
	 * Shared by both up radio buttons, with the same effect as the left listener.
	 */
	ActionListener upParentRadionAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			checkEnabled();
		}
	};

	/**
	 * 构造函数
	 * 
	 */
	public ConditionParentPane() {
		super();
		// Builds the whole component tree; checkEnabled, populate and update all dereference the
		// fields assigned there.
		initComponents();
	}

	/**
	 * 初始化
	 * 
	 */
	public void initComponents() {
		this.setLayout(new BorderLayout(4, 4));

		JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		// Stacks the left group above the up group.
		centerPane.setLayout(new BoxLayout(centerPane, BoxLayout.Y_AXIS));

		// 左父单元格
		JPanel leftParentPane = new JPanel();
		centerPane.add(leftParentPane);
		leftParentPane.setLayout(new BorderLayout(0, 0));
		leftParentPane.setBorder(BorderFactory
				.createTitledBorder(Inter.getLocText("ExpandD-Left_Father_Cell")));

		JPanel leftParentContentPane = new JPanel();
		leftParentPane.add(leftParentContentPane, BorderLayout.CENTER);
		leftParentContentPane.setLayout(new BorderLayout(1, 2));

		// 是否有左父单元格
		hasLeftParentCheckBox = new JCheckBox(
				Inter.getLocText("BindColumn-Have_Left_Parent_Cell"));
		// The check box sits at the west behind an indent label; the card pane takes the remaining
		// center space.
		leftParentContentPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(inset), hasLeftParentCheckBox }, FlowLayout.CENTER),
				BorderLayout.WEST);

		JPanel cardPane = new JPanel();
		leftParentContentPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(inset), cardPane }, FlowLayout.LEFT),
				BorderLayout.CENTER);

		hasLeftParentCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean hasLeftParent = hasLeftParentCheckBox.isSelected();
				CardLayout cl = (CardLayout) cardPane.getLayout();
				if (!hasLeftParent) {
					cl.show(cardPane, "None");
				} else if (hasLeftParent) {
					cl.show(cardPane, "Have");
					// Turning the check box on while neither radio is selected picks the default
					// radio, so the group never shows an empty choice; a custom choice made
					// earlier is kept.
					if (!customLeftParentRadioButton.isSelected()) {
						defaultLeftParentRadioButton.setSelected(true);
					}
				}
				// Runs after the card switch and radio adjustment so enablement reflects the final
				// state.
				checkEnabled();
			}
		});

		// The listener above casts this pane's layout to CardLayout and shows cards by the names
		// "None" and "Have" added below, so both must be in place before any item event.
		cardPane.setLayout(new CardLayout());

		// 没有左父单元格
		cardPane.add(GUICoreUtils.createFlowPane(new JLabel(
				Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),
				FlowLayout.LEFT), "None");

		// 有左父单元格
		JPanel leftHavePane = new JPanel();
		cardPane.add(leftHavePane, "Have");
		leftHavePane.setLayout(new BorderLayout(2, 2));

		// 默认单选框
		JPanel leftDefaultPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1,
				0));
		leftHavePane.add(leftDefaultPane, BorderLayout.WEST);
		defaultLeftParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
		defaultLeftParentRadioButton.addActionListener(leftParentRadionAction);
		leftDefaultPane.add(defaultLeftParentRadioButton);
		// Filled by populate with the cell string of the default left parent.
		defaultLeftParentLabel = new JLabel();
		leftDefaultPane.add(defaultLeftParentLabel);

		// 自定义单选框
		JPanel leftCustomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1,
				0));
		leftHavePane.add(leftCustomPane, BorderLayout.CENTER);
		customLeftParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
		customLeftParentRadioButton.addActionListener(leftParentRadionAction);
		leftCustomPane.add(customLeftParentRadioButton);
		customLeftParentColumnRowPane = new ColumnRowPane(false);
		leftCustomPane.add(customLeftParentColumnRowPane);

		// Makes default and custom mutually exclusive; neither starts selected until populate, the
		// check box listener or a click picks one.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(customLeftParentRadioButton);
		buttonGroup.add(defaultLeftParentRadioButton);

		// 上父单元格
		JPanel upParentPane = new JPanel();
		centerPane.add(upParentPane);
		upParentPane.setLayout(new BorderLayout(0, 0));
		upParentPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("ExpandD-Up_Father_Cell")));

		JPanel upParentContentPane = new JPanel();
		upParentPane.add(upParentContentPane, BorderLayout.CENTER);
		upParentContentPane.setLayout(new BorderLayout(1, 2));

		// 是否有上父单元格
		hasUpParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Up_Parent_Cell"));
		upParentContentPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(inset), hasUpParentCheckBox }, FlowLayout.CENTER),
				BorderLayout.WEST);

		JPanel upCardPane = new JPanel();
		upParentContentPane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(inset), upCardPane }, FlowLayout.LEFT),
				BorderLayout.CENTER);

		// Same rule as the left group: turning the check box on picks the default radio unless
		// custom was already chosen.
		hasUpParentCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean hasUpParent = hasUpParentCheckBox.isSelected();
				CardLayout cl = (CardLayout) upCardPane.getLayout();
				if (!hasUpParent) {
					cl.show(upCardPane, "None");
				} else if (hasUpParent) {
					cl.show(upCardPane, "Have");
					if (!customUpParentRadioButton.isSelected()) {
						defaultUpParentRadioButton.setSelected(true);
					}
				}
				checkEnabled();
			}
		});

		upCardPane.setLayout(new CardLayout());

		// 没有上父单元格
		upCardPane.add(
				GUICoreUtils.createFlowPane(new JLabel(
						Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),
						FlowLayout.LEFT), "None");

		// 有上父单元格
		JPanel upHavePane = new JPanel();
		// Card names must match the ones shown by the up check box listener.
		upCardPane.add(upHavePane, "Have");
		upHavePane.setLayout(new BorderLayout(2, 2));

		// 默认单选框
		JPanel upDefaultPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1,
				0));
		upHavePane.add(upDefaultPane, BorderLayout.WEST);
		defaultUpParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
		defaultUpParentRadioButton.addActionListener(upParentRadionAction);
		upDefaultPane.add(defaultUpParentRadioButton);
		defaultUpParentLabel = new JLabel();
		upDefaultPane.add(defaultUpParentLabel);

		// 自定义单选框
		JPanel upCustomPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
		upHavePane.add(upCustomPane, BorderLayout.CENTER);

		customUpParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
		customUpParentRadioButton.addActionListener(upParentRadionAction);
		upCustomPane.add(customUpParentRadioButton);

		customUpParentColumnRowPane = new ColumnRowPane(false);
		upCustomPane.add(customUpParentColumnRowPane);

		ButtonGroup uButtonGroup = new ButtonGroup();
		uButtonGroup.add(customUpParentRadioButton);
		uButtonGroup.add(defaultUpParentRadioButton);

		// Both check boxes start unselected here, so both custom cell editors start disabled.
		checkEnabled();
	}

	/**
	 * 使能控件控制
	 * 
	 */
	private void checkEnabled() {
		// Disables both editors first, then re-enables each only when its check box and custom
		// radio are both selected; for example, left checked with default chosen leaves the left
		// editor disabled.
		GUICoreUtils.setEnabled(customLeftParentColumnRowPane, false);
		GUICoreUtils.setEnabled(customUpParentColumnRowPane, false);

		if (hasLeftParentCheckBox.isSelected()
				&& customLeftParentRadioButton.isSelected()) {
			GUICoreUtils.setEnabled(customLeftParentColumnRowPane, true);
		}

		if (hasUpParentCheckBox.isSelected()
				&& customUpParentRadioButton.isSelected()) {
			GUICoreUtils.setEnabled(customUpParentColumnRowPane, true);
		}
	}

	/**
	 * 填充组件
	 * 
	 * @param expandAttr
	 *            单元格的属性
	 */
	public void populate(CellExpandAttr expandAttr) {
		// A null argument is replaced by a fresh CellExpandAttr so the controls are filled from it
		// instead of failing.
		if (expandAttr == null) {
			expandAttr = new CellExpandAttr();
		}

		// 左父单元格
		ColumnRow leftParent = expandAttr.getLeftParentColumnRow();

		// Default mode wins over a stored cell: the check box and default radio are selected and
		// the cell, when present, is only shown in the label.
		if (expandAttr.isLeftParentDefault()) {
			hasLeftParentCheckBox.setSelected(true);
			defaultLeftParentRadioButton.setSelected(true);
			if (leftParent != null) {
				defaultLeftParentLabel.setText(BaseUtils
						.convertColumnRowToCellString(leftParent));
			}
		} else {
			// 自定义方式
			if (leftParent != null) {
				// Not default but with a stored cell means a custom parent. Selecting the check
				// box first lets its listener pick the default radio, which the next line then
				// overrides.
				hasLeftParentCheckBox.setSelected(true);
				customLeftParentRadioButton.setSelected(true);
				customLeftParentColumnRowPane.populate(leftParent);
			} else {
				// 没有左父单元格
				hasLeftParentCheckBox.setSelected(false);
			}
		}

		// 上父单元格
		ColumnRow upParent = expandAttr.getUpParentColumnRow();

		// Same three-way decision for the up parent: default, custom with a stored cell, or none.
		if (expandAttr.isUpParentDefault()) {
			hasUpParentCheckBox.setSelected(true);
			defaultUpParentRadioButton.setSelected(true);
			if (upParent != null) {
				defaultUpParentLabel.setText(BaseUtils
						.convertColumnRowToCellString(upParent));
			}
		} else {
			// 自定义方式
			if (upParent != null) {
				hasUpParentCheckBox.setSelected(true);
				customUpParentRadioButton.setSelected(true);
				customUpParentColumnRowPane.populate(upParent);
			} else {
				// 没有上父单元格
				hasUpParentCheckBox.setSelected(false);
			}
		}

		// Programmatic radio selection fires no action event, so this final pass brings the
		// editors in line with the radios set above.
		checkEnabled();
	}

	/**
	 * 更新单元格的属性
	 * 
	 * @param expandAttr
	 *            单元格的属性
	 */
	public void update(CellExpandAttr expandAttr) {
		if (expandAttr == null) {
			expandAttr = new CellExpandAttr();
		}

		// 左父单元格
		if (!hasLeftParentCheckBox.isSelected()) {
			// Unchecked means no parent: the default flag is cleared and the stored cell removed.
			expandAttr.setLeftParentDefault(false);
			expandAttr.setLeftParentColumnRow(null);
		} else if (defaultLeftParentRadioButton.isSelected()) {
			// Default mode keeps only the flag and stores a null cell, so the cell text shown by
			// populate is never written back.
			expandAttr.setLeftParentDefault(true);
			expandAttr.setLeftParentColumnRow(null);
		} else {
			// Custom mode stores whatever cell the editor returns.
			expandAttr.setLeftParentDefault(false);
			expandAttr.setLeftParentColumnRow(customLeftParentColumnRowPane
					.update());
		}

		// 上父单元格
		if (!hasUpParentCheckBox.isSelected()) {
			// Up parent follows the same three cases: unchecked, default, custom.
			expandAttr.setUpParentDefault(false);
			expandAttr.setUpParentColumnRow(null);
		} else if (defaultUpParentRadioButton.isSelected()) {
			expandAttr.setUpParentDefault(true);
			expandAttr.setUpParentColumnRow(null);
		} else {
			expandAttr.setUpParentDefault(false);
			expandAttr.setUpParentColumnRow(customUpParentColumnRowPane
					.update());
		}
	}
}
