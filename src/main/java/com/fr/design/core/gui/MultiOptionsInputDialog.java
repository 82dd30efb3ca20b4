/*
 * Modal dialog that asks for one line of text, with an optional message above the field and an
 * optional row of mutually exclusive radio buttons below it. The static factory picks the Frame or
 * Dialog constructor from the parent's runtime type. Both constructors store the arguments before
 * building the layout, because initComponents reads those fields. Callers read the text through
 * getInputString and read the chosen type from the radio buttons they passed in.
 */
package com.fr.design.core.gui;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MultiOptionsInputDialog extends BaseDialog {
    private String title;
    private String message;
    private JRadioButton[] multiTypeName;
    private int initType;
    private JTextField inputText;
    /**
     * Any parent that is not a Frame is cast to Dialog: null passes that cast, while other Window
     * subtypes throw ClassCastException.
     */
    public static MultiOptionsInputDialog showWindow(Window parent,
                                                     String title, String message, JRadioButton[] multiTypeName, int initType) {

        MultiOptionsInputDialog dialog;
        if (parent instanceof Frame) {
            dialog = new MultiOptionsInputDialog((Frame) parent, title,
                    message, multiTypeName, initType);
        } else {
            dialog = new MultiOptionsInputDialog((Dialog) parent, title,
                    message, multiTypeName, initType);
        }
        return dialog;
    }
    /**
     * These constructors build no components, so inputText stays null and getInputString fails
     * until initComponents has run.
     */
    protected MultiOptionsInputDialog(Frame parent) {
        super(parent);
    }
    protected MultiOptionsInputDialog(Dialog parent) {
        super(parent);
    }
    private MultiOptionsInputDialog(Frame parent, String title, String message,
                                    JRadioButton[] multiTypeName, int initType) {
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        this.initComponents();
    }
    private MultiOptionsInputDialog(Dialog parent, String title, String message,
                                    JRadioButton[] multiTypeName, int initType) {
        this(parent);
        this.title = title;
        this.message = message;
        this.multiTypeName = multiTypeName;
        this.initType = initType;
        this.initComponents();
    }
    protected void initComponents() {
        setTitle(title);
        // 边距
        ((JPanel) getContentPane()).setLayout(new BorderLayout(10, 10));
        ((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(
                10, 20, 10, 20));
        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout(4, 4));
        if (message != null) {
            JLabel jLabel = new JLabel(message,SwingConstants.LEFT);
            northPanel.add(jLabel, BorderLayout.NORTH);
        }
        if (multiTypeName != null) {
            JPanel southPanel = new JPanel();
            southPanel.setLayout(new FlowLayout());
            southPanel.add(new JLabel(Inter.getLocText("Type") + ":"));
            ButtonGroup g = new ButtonGroup();
            // All buttons join one ButtonGroup, so selecting one clears the others. The button
            // whose index equals initType starts selected; with three buttons, an initType of -1
            // or 5 leaves none selected.
            for (int i = 0; i < multiTypeName.length; i++) {
                g.add(multiTypeName[i]);
                southPanel.add(multiTypeName[i]);
                if (i == initType) {
                    multiTypeName[i].setSelected(true);
                }
            }
            northPanel.add(southPanel, BorderLayout.SOUTH);
        }
        inputText = new JTextField();
        // The fixed 150x20 preferred size gives the empty field a usable width when pack sizes the
        // window.
        inputText.setPreferredSize(new Dimension(150,20));
        northPanel.add(inputText, BorderLayout.CENTER);
        ((JPanel) getContentPane()).add(northPanel, BorderLayout.CENTER);
        ((JPanel) getContentPane()).add(createControlButtonPane(),
                BorderLayout.SOUTH);
        // Packing after every component is added fits the window to them, and centering after pack
        // uses that final size.
        pack();
        // Being modal means a later setVisible(true) blocks the caller until the dialog is hidden.
        setModal(true);
        GUIUtils.centerWindow(this);
    }
    public String getInputString() {
        return inputText.getText();
    }
}
