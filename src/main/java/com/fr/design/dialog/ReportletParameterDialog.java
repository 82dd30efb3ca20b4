/*
 * Builds a modal dialog for editing one reportlet parameter, with a name field, a type combo box
 * and a value editor that changes with the chosen type. The outer dialog only hosts the inner pane
 * and forwards populate and update to it. checkValid reads the pane back through update and
 * rejects an empty name. Six editors are built once and kept in fields. The type combo's item
 * listener and setCurrentEditor decide which editor sits in the edit area, and populate and update
 * always act on whichever editor is current at that moment.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.componenteditor.BooleanEditor;
import com.fr.design.core.componenteditor.DateEditor;
import com.fr.design.core.componenteditor.Editor;
import com.fr.design.core.componenteditor.FormulaEditor;
import com.fr.design.core.componenteditor.NumberEditor;
import com.fr.design.core.componenteditor.TextEditor;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * 子报表参数对话框
 */
public class ReportletParameterDialog extends BaseDialog {

    // 输入组件面板
    private ReportletParameterPane reportletParameterPane;

    /**
     * Same as the four-argument form with allFuncEnable set to true.
     */
    public static ReportletParameterDialog showWindow(Window owner, Report rpt, List availableParaList) {
        return showWindow(owner, rpt, availableParaList, true);
    }

    /**
     * Picks the constructor by owner type, so any owner that is not a Frame, including null, goes
     * to the Dialog constructor. allFuncEnable is passed through to the pane, where it chooses
     * both the type list and the starting editor.
     */
    public static ReportletParameterDialog showWindow(Window owner, Report rpt, List availableParaList, boolean allFuncEnable) {
        if (owner instanceof Frame) {
            return new ReportletParameterDialog((Frame) owner, rpt, availableParaList, allFuncEnable);
        } else {
            return new ReportletParameterDialog((Dialog) owner, rpt, availableParaList, allFuncEnable);
        }
    }

    private ReportletParameterDialog(Frame owner, Report rpt, List availableParaList, boolean allFuncEnable) {
        super(owner);
        initComponents(rpt, availableParaList, allFuncEnable);
    }

    private ReportletParameterDialog(Dialog owner, Report rpt, List availableParaList, boolean allFuncEnable) {
        super(owner);
        initComponents(rpt, availableParaList, allFuncEnable);
    }

    protected void initComponents(Report rpt, List availableParaList, boolean allFuncEnable) {
        // super.initComponents runs first so the base dialog is set up before the pane and control
        // buttons are added to its content pane. The size is fixed at 300 by 260 before centring,
        // so the centring uses the final size.
        super.initComponents();
        JPanel contentPane = (JPanel) this.getContentPane();
        reportletParameterPane = new ReportletParameterPane(rpt, availableParaList, allFuncEnable);
        contentPane.add(reportletParameterPane, BorderLayout.CENTER);
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Parameter"));
        this.setModal(true);
        this.setSize(300, 260);
        GUIUtils.centerWindow(this);
    }

    public void populate(Parameter parameter) {
        reportletParameterPane.populate(parameter);
    }

    public Parameter update() {
        return reportletParameterPane.update();
    }

    /**
     * Read-only placeholder editor that shows the fixed text $currentValue. getValue returns null
     * and setValue ignores its argument, so a parameter updated while this editor is current gets
     * a null value.
     */
    class CurrentValueEditor extends Editor {

        public Object getValue() {
            return null;
        }

        public void setValue(Object value) {
        }

        public CurrentValueEditor() {
            this.setLayout(LayoutFactory.createBorderLayout());
            JTextField textField = new JTextField();
            textField.setEditable(false);
            this.add(textField, BorderLayout.CENTER);
            textField.setText("$currentValue");
        }
    }

    class ReportletParameterPane extends JPanel {

        public ReportletParameterPane(Report rpt, List availableParaList, boolean allFuncEnable) {
            initComponents(rpt, availableParaList, allFuncEnable);
        }

        public void initComponents(Report rpt, List availableParaList, boolean allFuncEnable) {
            this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
            this.setLayout(LayoutFactory.createBorderLayout());
            JPanel northPane = new JPanel();
            this.add(northPane, BorderLayout.NORTH);

            northPane.setLayout(LayoutFactory.createBorderLayout());
            JPanel westPane = new JPanel();
            northPane.add(westPane, BorderLayout.WEST);

            westPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
            westPane.setLayout(new BorderLayout(4, 8));
            JPanel tmpPane = new JPanel();
            westPane.add(tmpPane, BorderLayout.WEST);
            tmpPane.setLayout(new GridLayout(3, 1, 2, 6));
            nameLabel = new JLabel(Inter.getLocText("Name") + ":");
            typeLabel = new JLabel(Inter.getLocText("Type") + ":");
            valueLabel = new JLabel(Inter.getLocText("Value") + ":");
            tmpPane.add(nameLabel);
            tmpPane.add(typeLabel);
            tmpPane.add(valueLabel);

            JPanel centerPane = new JPanel();
            westPane.add(centerPane, BorderLayout.CENTER);
            centerPane.setLayout(new BoxLayout(centerPane, BoxLayout.Y_AXIS));

            nameTextField = new JTextField(12);
            typeComboBox = new JComboBox(new DefaultComboBoxModel());

            // The type list comes from DesignUtils and depends on allFuncEnable. Adding the first
            // item to an empty DefaultComboBoxModel also selects it, but the listener is attached
            // only afterwards, so that first selection does not switch the editor.
            int[] types = DesignUtils.getReportletParameterTypeArray(allFuncEnable);
            for (int i = 0; i < types.length; i++) {
                typeComboBox.addItem(new Integer(types[i]));
            }
            typeComboBox.setRenderer(parameterTypeCellRenderer);
            typeComboBox.addItemListener(typeItemListener);


            editPane = new JPanel();
            editPane.setLayout(LayoutFactory.createBorderLayout());
            // All six editors are created once here and reused on every type switch; only the
            // formula editor receives the report and the available parameter list.
            currentValueEditor = new CurrentValueEditor();
            formulaEditor = new FormulaEditor(rpt, availableParaList);
            textEditor = new TextEditor();
            numberEditor = new NumberEditor();
            booleanEditor = new BooleanEditor();
            dateEditor = new DateEditor();

            // The first editor does not follow the combo's initial selection: it is the
            // current-value editor when all functions are enabled, otherwise the formula editor.
            if (allFuncEnable) {
                setCurrentEditor(currentValueEditor);
            } else {
                setCurrentEditor(formulaEditor);
            }

            // The width is fixed at 160 while the height is taken from the editor just installed,
            // which is why setCurrentEditor runs before this line.
            editPane.setPreferredSize(new Dimension(160, editPane.getPreferredSize().height));

            centerPane.add(createLeftPane(nameTextField));
            centerPane.add(createLeftPane(typeComboBox));
            centerPane.add(createLeftPane(editPane));

        }

        /**
         * Wrapping in a left-aligned FlowLayout keeps each component at its preferred size inside
         * the vertical BoxLayout instead of stretching it to the column width.
         */
        private JPanel createLeftPane(JComponent com) {
            JPanel pane = new JPanel();
            pane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
            pane.add(com);
            return pane;
        }

        /**
         * Enables or disables every editor, including those not currently shown, so a later type
         * switch shows an editor in the same state.
         */
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            currentValueEditor.setEnabled(b);
            formulaEditor.setEnabled(b);
            textEditor.setEnabled(b);
            numberEditor.setEnabled(b);
            booleanEditor.setEnabled(b);
            dateEditor.setEnabled(b);
        }

        public void populate(Parameter parameter) {
            if (parameter == null) {
                return;
            }

            this.nameTextField.setText(parameter.getName());
            // Selecting the type fires typeItemListener only if the selection actually changes,
            // and that swaps in the matching editor before the value is set, so the value lands in
            // it. If the type equals the item already selected, no event fires and the editor
            // already in place takes the value.
            this.typeComboBox.setSelectedItem(new Integer(parameter.getType()));
            this.currentEditor.setValue(parameter.getValue());
        }

        public Parameter update() {
            // A new ReportletParameter is built on each call instead of editing the one passed to
            // populate.
            ReportletParameter parameter = new ReportletParameter();

            parameter.setName(nameTextField.getText());
            parameter.setType(((Integer) typeComboBox.getSelectedItem()).intValue());
            // stopEditing comes before getValue so that input still pending in the editor is
            // included in the value read.
            currentEditor.stopEditing();
            parameter.setValue(currentEditor.getValue());
            return parameter;
        }

        /**
         * Replaces the edit area's only child. revalidate lays it out again for the new editor's
         * size, and repaint(40) asks for a redraw within 40 milliseconds.
         */
        private void setCurrentEditor(Editor editor) {
            currentEditor = editor;
            editPane.removeAll();
            editPane.add(currentEditor);
            editPane.revalidate();
            editPane.repaint(40);
        }

        //Fields==========================
        JLabel nameLabel;
        JLabel valueLabel;
        JLabel typeLabel;

        private JTextField nameTextField;
        private JComboBox typeComboBox;
        private JPanel editPane;
        private Editor currentEditor;
        private CurrentValueEditor currentValueEditor;
        private FormulaEditor formulaEditor;
        private TextEditor textEditor;
        private NumberEditor numberEditor;
        private BooleanEditor booleanEditor;
        private DateEditor dateEditor;

        // 根据所选参数类型切换值编辑器
        ItemListener typeItemListener = new ItemListener() {
            // Maps a type code to an editor, and codes not listed here leave the current editor in
            // place. Codes 1, 2 and 3 share the number editor and differ only in its starting
            // value: 1 resets it to Integer 0, while 2 and 3 reset it to Double 0 before it is
            // shown.
            public void itemStateChanged(ItemEvent evt) {
                int type = ((Integer) typeComboBox.getSelectedItem()).intValue();

                if (type == 0) {
                    setCurrentEditor(textEditor);
                } else if (type == 4) {
                    setCurrentEditor(booleanEditor);
                } else if (type == 1) {
                    numberEditor.setValue(new Integer(0));
                    setCurrentEditor(numberEditor);
                } else if (type == 2 || type == 3) {
                    numberEditor.setValue(new Double(0));
                    setCurrentEditor(numberEditor);
                } else if (type == 5) {
                    setCurrentEditor(dateEditor);
                } else if (type == 10) {
                    setCurrentEditor(currentValueEditor);
                } else if (type == 11) {
                    setCurrentEditor(formulaEditor);
                }
            }
        };

        /**
         * Shows each Integer type code as the text DesignUtils gives for it; any other value keeps
         * the default rendering.
         */
        ListCellRenderer parameterTypeCellRenderer = new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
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
     * Works through update, so it also stops editing in the current editor. A null or empty name
     * throws with a localized message, while any other name passes, including one made only of
     * spaces.
     */
    public void checkValid() throws Exception {
        Parameter parameter = this.update();
        if (parameter.getName() != null && parameter.getName().length() > 0) {
            return;
        }
        throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
    }
}
