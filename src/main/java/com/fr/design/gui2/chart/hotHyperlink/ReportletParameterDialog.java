/*
 * Builds a modal dialog for editing one reportlet parameter: a name field, a type combo box and a
 * Value panel with three radio options. The two list options store fixed marker strings. The third
 * option swaps in an editor chosen by the selected type code and reads its value. populate loads
 * an existing Parameter into the controls, update builds a new ReportletParameter from them, and
 * checkValid calls update and rejects an empty name. The static showWindow methods pick the Frame
 * or Dialog constructor for the owner, and each constructor builds the parameter pane before the
 * control button row.
 */
package com.fr.design.gui2.chart.hotHyperlink;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.componenteditor.BooleanEditor;
import com.fr.design.core.componenteditor.DateEditor;
import com.fr.design.core.componenteditor.Editor;
import com.fr.design.core.componenteditor.NumberEditor;
import com.fr.design.core.componenteditor.TextEditor;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * Reportlet's Parameter.
 */
public class ReportletParameterDialog extends BaseDialog {
    /**
     * Created once in initComponents; populate, update and checkValid all delegate to it.
     */
    private ReportletParameterPane reportletParameterPane;

    /**
     * Parameter's editor
     */
    class CurrentValueEditor extends Editor {

        /**
         * Create editor.
         */
        public CurrentValueEditor() {
            super();

            // Shows a fixed, read-only placeholder text and keeps no value of its own, so getValue
            // gives null and setValue ignores its argument.
            this.setLayout(LayoutFactory.createBorderLayout());
            JTextField textField = new JTextField();
            textField.setSize(160, 30);
            textField.setEditable(false);
            this.add(textField, BorderLayout.CENTER);
            textField.setText("$currentValue");
        }

        @Override
        public Object getValue() {
            // Choosing the other option while this editor is current therefore stores null as the
            // parameter value.
            return null;
        }

        @Override
        public void setValue(Object value) {

        }
    }

    /**
     * 报表块参数的编辑面板
     */
    class ReportletParameterPane extends BasePane {
        private JTextField nameTextField;
        private JComboBox typeComboBox;
        private JPanel editPane;
        JLabel nameLabel;
        JLabel typeLabel;

        /**
         * Editor now shown under the three options; update reads from it, and setCurrentEditor
         * replaces it.
         */
        private Editor currentEditor;
        private CurrentValueEditor currentValueEditor;
        private TextEditor textEditor;
        private NumberEditor numberEditor;
        private BooleanEditor booleanEditor;
        private DateEditor dateEditor;

        private JRadioButton theFirstList;
        private JRadioButton theSecondList;
        private JRadioButton theOther;
        private ButtonGroup btg;

        /**
         * Value handed to update: either a list marker string set by the radio buttons or
         * populate, or the value read from currentEditor when the other option fired.
         */
        private Object parameterValue;

        public ReportletParameterPane(boolean isCurrentValueFilter) {
            super();

            initComponents(isCurrentValueFilter);
        }

        /**
         * 初始化组件
         */
        public void initComponents(boolean isCurrentValueFilter) {
            this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
            this.setLayout(LayoutFactory.createBorderLayout());
            JPanel northPane = this.createNorthPane();
            northPane.setLayout(LayoutFactory.createBorderLayout());

            JPanel placementPane = new JPanel();
            northPane.add(placementPane, BorderLayout.WEST);
            placementPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
            placementPane.setLayout(new BorderLayout(4, 8));

            //Name 和 Type 这两行标签
            JPanel labelPane = new JPanel();
            placementPane.add(labelPane, BorderLayout.WEST);
            labelPane.setLayout(new GridLayout(3, 1, 2, 6));
            nameLabel = new JLabel(Inter.getLocText("Name") + ":");
            typeLabel = new JLabel(Inter.getLocText("Type") + ":");

            labelPane.add(nameLabel);
            labelPane.add(typeLabel);

            JPanel valuePane = new JPanel();
            placementPane.add(valuePane, BorderLayout.CENTER);
            valuePane.setLayout(new BoxLayout(valuePane, BoxLayout.Y_AXIS));
            //name 栏
            nameTextField = new JTextField(12);
            //type 栏
            typeComboBox = new JComboBox(new DefaultComboBoxModel());
            // The available type codes depend on the flag. They are stored as Integer items, which
            // update casts back and the renderer turns into display text.
            int[] types = DesignUtils.getHotReportletParameterTypeArray(isCurrentValueFilter);
            for (int i = 0; i < types.length; i++) {
                typeComboBox.addItem(new Integer(types[i]));
            }
            typeComboBox.setRenderer(parameterTypeCellRenderer);

            //加一个Value 面板
            editPane = new JPanel();
            editPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Value")));
            editPane.setLayout(new GridLayout(4, 1));

            btg = new ButtonGroup();
            theFirstList = new JRadioButton(Inter.getLocText("ParameterD-The_First_List"));
            theSecondList = new JRadioButton(Inter.getLocText("ParameterD-The_Second_List"));
            theOther = new JRadioButton(Inter.getLocText("ParameterD-The_Other"));
            // All three buttons share one listener, which tells them apart by event source.
            theFirstList.addActionListener(editActionListener);
            theSecondList.addActionListener(editActionListener);
            theOther.addActionListener(editActionListener);
            btg.add(theFirstList);
            btg.add(theSecondList);
            btg.add(theOther);

            // setSelected does not fire ActionEvents, so the first-list value is stored here and the
            // editor is not switched until the user clicks a button.
            theFirstList.setSelected(true);
            parameterValue = "the-First-List";

            editPane.add(theFirstList);
            editPane.add(theSecondList);
            editPane.add(theOther);

            //插入各种编辑面板
            currentValueEditor = new CurrentValueEditor();
            textEditor = new TextEditor();
            numberEditor = new NumberEditor();
            booleanEditor = new BooleanEditor();
            dateEditor = new DateEditor();
            // The pane starts with the current-value editor; when the flag is set,
            // setCurrentEditor also rebuilds the panel around it.
            currentEditor = currentValueEditor;

            //当只能获取当前值时，编辑面板就只能是选择只接受当前值的编辑器
            if (isCurrentValueFilter) {
                setCurrentEditor(currentValueEditor);
            }
            // The current-value editor is placed under the options whatever the flag, so the Value
            // panel shows its placeholder until the other option picks another editor.
            editPane.add(currentValueEditor);
            editPane.setPreferredSize(new Dimension(160, 120));

            //组装 Value 面板
            valuePane.add(createLeftPane(nameTextField));
            valuePane.add(createLeftPane(typeComboBox));
            valuePane.add(createLeftPane(editPane));
        }

        private JPanel createLeftPane(JComponent com) {
            JPanel jPanel = new JPanel();
            jPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
            jPanel.add(com);
            return jPanel;
        }

        /**
         * Every editor gets the state, including those not currently in the panel; the listener
         * also re-applies the pane's state whenever it swaps editors.
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            currentValueEditor.setEnabled(enabled);
            textEditor.setEnabled(enabled);
            numberEditor.setEnabled(enabled);
            booleanEditor.setEnabled(enabled);
            dateEditor.setEnabled(enabled);
        }

        /**
         * 填充参数
         *
         * @param parameter 报表块参数
         */
        public void populate(Parameter parameter) {
            // A null parameter leaves all controls as they are.
            if (parameter == null) {
                return;
            }

            nameTextField.setText(parameter.getName());
            // The combo box must hold the stored type before the listener runs, because the other
            // branch picks the editor from the selected item.
            typeComboBox.setSelectedItem(new Integer(parameter.getType()));
            // The option is restored from the stored value: a list marker keeps its list, and any
            // other value, or the current-value type, selects the other option and its editor.
            Object value = parameter.getValue();
            if ("the-Second-List".equals(value)) {
                theSecondList.setSelected(true);
                parameterValue = value;
            } else if (parameter.getType() == 10 || (value != null && !"the-First-List".equals(value))) {
                theOther.setSelected(true);
                editActionListener.actionPerformed(new ActionEvent(theOther, ActionEvent.ACTION_PERFORMED, ""));
            }
            // This runs in every branch; with a list marker it goes to whichever editor is current
            // and does not change parameterValue.
            currentEditor.setValue(value);
        }

        /**
         * 更新参数
         *
         * @return 报表块参数
         */
        public Parameter update() {
            // A new object is built on each call rather than changing the populated one.
            ReportletParameter reportletParameter = new ReportletParameter();
            reportletParameter.setName(nameTextField.getText());
            reportletParameter.setType((Integer) typeComboBox.getSelectedItem());

            // Commits any pending edit so that getValue below sees the last typed input.
            currentEditor.stopEditing();
            // With a list option selected, the marker stored earlier by the listener or populate
            // is kept instead.
            if (theOther.isSelected()) {
                parameterValue = currentEditor.getValue();
            }
            reportletParameter.setValue(parameterValue);
            return reportletParameter;
        }

        /**
         * Rebuilds the panel so the three radio buttons stay in the first three rows of the
         * four-row grid and the editor fills the fourth.
         */
        private void setCurrentEditor(Editor editor) {
            currentEditor = editor;
            editPane.removeAll();

            editPane.add(theFirstList);
            editPane.add(theSecondList);
            editPane.add(theOther);

            editPane.add(currentEditor);
            editPane.revalidate();
            // Requests a repaint within 40 milliseconds after the layout change.
            editPane.repaint(40L);
        }

        ActionListener editActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object eventObj = e.getSource();
                if (eventObj.equals(ReportletParameterPane.this.theFirstList)) {
                    // Both list options reset the type to the first combo item and disable the
                    // editor, so its contents are ignored until the other option is chosen again.
                    ReportletParameterPane.this.typeComboBox.setSelectedIndex(0);
                    ReportletParameterPane.this.parameterValue = "the-First-List";
                    ReportletParameterPane.this.currentEditor.setEnabled(false);
                } else if (eventObj.equals(ReportletParameterPane.this.theSecondList)) {
                    ReportletParameterPane.this.typeComboBox.setSelectedIndex(0);
                    ReportletParameterPane.this.parameterValue = "the-Second-List";
                    ReportletParameterPane.this.currentEditor.setEnabled(false);
                } else if (eventObj.equals(ReportletParameterPane.this.theOther)) {
                    //按所选参数类型切换对应的编辑器
                    int selectedType = ((Integer) ReportletParameterPane.this.typeComboBox.getSelectedItem()).intValue();
                    // Type codes with no branch here keep whichever editor was current. The number
                    // editor is seeded with an Integer zero for code 1 and with a Double zero for
                    // codes 2 and 3, so the value captured below starts at zero.
                    if (selectedType == 0) {
                        ReportletParameterPane.this.setCurrentEditor(textEditor);
                    } else if (selectedType == 4) {
                        ReportletParameterPane.this.setCurrentEditor(booleanEditor);
                    } else if (selectedType == 1) {
                        numberEditor.setValue(new Integer(0));
                        ReportletParameterPane.this.setCurrentEditor(numberEditor);
                    } else if (selectedType == 2 || selectedType == 3) {
                        numberEditor.setValue(new Double(0));
                        ReportletParameterPane.this.setCurrentEditor(numberEditor);
                    } else if (selectedType == 5) {
                        ReportletParameterPane.this.setCurrentEditor(dateEditor);
                    } else if (selectedType == 10) {
                        ReportletParameterPane.this.setCurrentEditor(currentValueEditor);
                    }

                    // The value is captured here, when the radio button fires. update() reads the
                    // editor again while this option is selected, so later input is kept.
                    currentEditor.setEnabled(ReportletParameterPane.this.isEnabled());
                    ReportletParameterPane.this.parameterValue = currentEditor.getValue();
                }
            }
        };

        ListCellRenderer parameterTypeCellRenderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

                // The superclass call sets colors and selection state; only the text is replaced,
                // and only for Integer type codes.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof Integer) {
                    int type = ((Integer) value).intValue();
                    this.setText(DesignUtils.parameterTypeToString(type));
                }
                return this;
            }
        };
    }

    /**
     * 显示参数设置对话框, 默认显示当前值
     *
     * @param owner 父窗口
     * @return 对话框
     */
    public static ReportletParameterDialog showWindow(Window owner) {
        // Passes true, so the pane is built in current-value mode.
        return showWindow(owner, true);
    }

    /**
     * 显示参数设置对话框
     *
     * @param owner              父窗口
     * @param isCurrentValueShow 是否显示当前值
     * @return 对话框
     */
    public static ReportletParameterDialog showWindow(Window owner, boolean isCurrentValueShow) {
        //二者父类不一样统一封装下
        if (owner instanceof Frame) {
            // Any owner that is not a Frame is cast to Dialog, so other kinds of Window raise a
            // ClassCastException here.
            return new ReportletParameterDialog((Frame) owner, isCurrentValueShow);
        } else {
            return new ReportletParameterDialog((Dialog) owner, isCurrentValueShow);
        }
    }

    private ReportletParameterDialog(Frame owner, boolean isCurrentValueShow) {
        super(owner);

        ReportletParameterDialog.this.initComponents(isCurrentValueShow);
    }

    private ReportletParameterDialog(Dialog owner, boolean isCurrentValueShow) {
        super(owner);

        ReportletParameterDialog.this.initComponents(isCurrentValueShow);
    }

    /**
     * 初始化组件
     */
    protected void initComponents(boolean isCurrentValueShow) {
        // The base dialog is set up before the parameter pane and button row are added to its
        // content pane.
        super.initComponents();
        JPanel contentPanel = (JPanel) this.getContentPane();

        reportletParameterPane = new ReportletParameterPane(isCurrentValueShow);
        contentPanel.add(reportletParameterPane, BorderLayout.CENTER);

        contentPanel.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Parameter"));
        // The dialog is modal, sized 300 by 300 pixels and centered on screen.
        this.setModal(true);
        this.setSize(300, 300);

        GUIUtils.centerWindow(this);
    }

    /**
     * 填充参数
     *
     * @param parameter 报表块参数
     */
    public void populate(Parameter parameter) {
        reportletParameterPane.populate(parameter);
    }

    /**
     * 更新参数
     *
     * @return 报表块参数
     */
    public Parameter update() {
        return reportletParameterPane.update();
    }

    /**
     * 确定检查
     *
     * @throws Exception 参数名为空时
     */
    public void checkValid() throws Exception {
        // Validation goes through update, so it also commits the current editor. Only the name is
        // checked: a null or empty name aborts with a localized message, while the value is not
        // checked.
        Parameter reportletParameter = this.update();
        if (reportletParameter.getName() == null ||
                reportletParameter.getName().length() <= 0) {
            throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
        }
    }
}
