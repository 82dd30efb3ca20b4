/*
 * A modal editor for a form definition: its name, action, method and target. populate loads a
 * FormDefinition into the widgets and update builds a new one from them. The Default check box
 * stands for an empty action: while it is ticked the action field is disabled and update writes an
 * empty action, and populate ticks it whenever the stored action is null or empty. The method and
 * target lists each start with an empty entry, which update writes as an empty string.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.FormDefinition;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FormDefinitionDialog extends BaseDialog {
    private JTextField nameTextField;
    private JTextField actionTextField;
    private JCheckBox defaultCheckBox;

    private JComboBox methodComboBox;
    private JComboBox targetCombox;

    /**
     * The parent must be a Frame or a Dialog; any other Window subclass fails the cast to Dialog.
     */
    public static FormDefinitionDialog showWindow(Window parent) {
        if (parent instanceof Frame)
            return new FormDefinitionDialog((Frame) parent);
        else
            return new FormDefinitionDialog((Dialog) parent);
    }

    protected FormDefinitionDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected FormDefinitionDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel panel = (JPanel) getContentPane();

        JPanel leftPanel = new JPanel(new SpringLayout());
        panel.add(leftPanel, BorderLayout.NORTH);
        // Unlike the button and check box dialogs, the titled border goes on the grid panel rather
        // than on the whole content pane.
        leftPanel.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(), Inter.getLocText("Form-Form_Definition")));
        leftPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
        // The initial name and action texts are defaults that stay shown until populate overwrites
        // them.
        nameTextField = new JTextField("Form1", 24);
        leftPanel.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));

        JPanel actionPanel = new JPanel();
        actionPanel.setLayout(new BorderLayout(2, 0));
        actionTextField = new JTextField("http://.../FormServlet", 18);
        defaultCheckBox = new JCheckBox(Inter.getLocText("Default"));
        // A ChangeListener fires on any button model change, such as rollover or press, and not
        // only on selection. The handler only mirrors isSelected onto the action field's enabled
        // state, so repeated calls are harmless. It also fires when populate changes the
        // selection, which keeps the field in step.
        defaultCheckBox.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if (defaultCheckBox.isSelected()) {
                	actionTextField.setEnabled(false);
                } else {
                	actionTextField.setEnabled(true);
                }
            }
        });

        actionPanel.add(actionTextField, BorderLayout.CENTER);
        actionPanel.add(defaultCheckBox, BorderLayout.EAST);

        leftPanel.add(new JLabel(Inter.getLocText("Form-Action") + ":"));
        leftPanel.add(actionPanel);

        JLabel m_label_Method = new JLabel(Inter.getLocText("Form-Method") + ":");
        methodComboBox = new JComboBox();
        // The empty first entry means no method is chosen; update writes it as an empty string.
        methodComboBox.addItem("");
        methodComboBox.addItem("get");
        methodComboBox.addItem("post");

        leftPanel.add(m_label_Method);
        leftPanel.add(DesignUtils.createFlowLayoutPane(methodComboBox, FlowLayout.LEFT));

        JLabel m_label_Target = new JLabel(Inter.getLocText("Form-Target") + ":");

        targetCombox = new JComboBox();
        // The standard HTML frame target keywords follow an empty choice.
        targetCombox.addItem("");
        targetCombox.addItem("_blank");
        targetCombox.addItem("_parent");
        targetCombox.addItem("_self");
        targetCombox.addItem("_top");
        leftPanel.add(m_label_Target);
        leftPanel.add(DesignUtils.createFlowLayoutPane(targetCombox, FlowLayout.LEFT));

       
        // Four rows, one each for name, action, method and target, each a label followed by its
        // field.
        DesignUtils.makeCompactGrid(leftPanel, 4, 2, 6, 6, 5, 5); // init:rows, cols, initX, initY, xPad, yPad

        panel.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);
        setTitle(Inter.getLocText("Form-Form_Definition"));
        setSize(460, 280);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(FormDefinition formDefinition) {
        if (formDefinition == null) {
            return;
        }
        nameTextField.setText(formDefinition.getName());

        // A null or empty action is treated as using the default. Example: a stored action of ""
        // ticks the box, which through the listener disables the now blank action field.
        if (formDefinition.getAction() != null && formDefinition.getAction().length() > 0) {
            defaultCheckBox.setSelected(false);
            actionTextField.setText(formDefinition.getAction());
        } else {
            defaultCheckBox.setSelected(true);
            actionTextField.setText("");
        }

        // On these non-editable combo boxes, a value that is not one of the listed items leaves
        // the current selection unchanged. Example: a stored method "put" keeps whatever was
        // selected before.
        methodComboBox.setSelectedItem(formDefinition.getMethod());

        targetCombox.setSelectedItem(formDefinition.getTarget());
    }

    public FormDefinition update() {
        FormDefinition formDefinition = new FormDefinition();
        formDefinition.setName(nameTextField.getText());
        // When Default is ticked the typed action text is discarded, so populating from the result
        // ticks Default again.
        if (defaultCheckBox.isSelected()) {
        	formDefinition.setAction("");
        } else {
        	formDefinition.setAction(actionTextField.getText());
        }

        // Appending "" converts the selected item to a String, and the blank entry gives an empty
        // method.
        formDefinition.setMethod(methodComboBox.getSelectedItem() + "");

        formDefinition.setTarget(targetCombox.getSelectedItem() + "");
        return formDefinition;
    }
}
