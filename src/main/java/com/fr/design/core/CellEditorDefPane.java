/*
 * A Swing panel for choosing how a report cell is edited: as text, a number, a combo box, a date
 * or a file. It also holds the settings for the number, combo box and date choices. populate reads
 * a CellEditorDef into the radio selection and three cached fields: numberCellEditorDef,
 * comboBoxMap and dateFormatText. The Define and Format buttons open dialogs that rewrite those
 * cached fields. update then builds a CellEditorDef from the selected radio and the cached state.
 * checkEnabled runs after each radio click and at the end of populate, and enables at most one
 * settings button.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.dialog.MapSelectDialog;
import com.fr.design.gui2.core.FormatDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.DateCellEditorDef;
import com.fr.report.cellElement.FileCellEditorDef;
import com.fr.report.cellElement.NumberCellEditorDef;
import com.fr.report.cellElement.TextCellEditorDef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

public class CellEditorDefPane extends JPanel {
    private JRadioButton textEditorRadioButton;

    private JRadioButton numberEditorRadioButton;
    private JButton numberDefineButton;

    private JRadioButton comboBoxEditorRadioButton;
    private JButton comboBoxDefineButton;

    private JRadioButton dateEditorRadioButton;
    private JButton dateDefineButton;

    private JRadioButton fileEditorRadioButton;

    /**
     * Combo box entries, carried from populate or the map dialog into update; null until one of
     * those sets it.
     */
    private Map comboBoxMap;

    /**
     * Default pattern, used when no date definition has been populated.
     */
    private String dateFormatText = "MM/dd/yyyy";
    /**
     * update returns this same instance rather than a copy, so number dialog edits write straight
     * into the object that populate received.
     */
    private NumberCellEditorDef numberCellEditorDef;

    public CellEditorDefPane(){
        // Three rows of two columns hold the five option cells, leaving the sixth cell empty.
        this.setLayout(new GridLayout(3, 2, 4, 0));

        textEditorRadioButton = new JRadioButton(Inter.getLocText("Text"), true);
        numberEditorRadioButton = new JRadioButton(Inter.getLocText("Number"));
        numberDefineButton = new JButton(Inter.getLocText("Define"));
        comboBoxEditorRadioButton = new JRadioButton(Inter.getLocText("ComboBox"));
        comboBoxDefineButton = new JButton(Inter.getLocText("Define"));
        dateEditorRadioButton = new JRadioButton(Inter.getLocText("Date"));
        dateDefineButton = new JButton(Inter.getLocText("Format"));
        fileEditorRadioButton = new JRadioButton(Inter.getLocText("File"));

        this.add(GUICoreUtils.createLeftBorderPane(textEditorRadioButton, 12));
        this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[]{numberEditorRadioButton, numberDefineButton}, FlowLayout.LEFT), 12));
        this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[]{comboBoxEditorRadioButton, comboBoxDefineButton}, FlowLayout.LEFT), 12));
        this.add(GUICoreUtils.createLeftBorderPane(GUICoreUtils.createFlowPane(new JComponent[]{dateEditorRadioButton, dateDefineButton}, FlowLayout.LEFT), 12));
        this.add(GUICoreUtils.createLeftBorderPane(fileEditorRadioButton, 12));

        // Grouping makes the radios mutually exclusive, so update's if-chain sees at most one
        // selected button.
        ButtonGroup buttonGroup = new ButtonGroup();

        buttonGroup.add(textEditorRadioButton);
        buttonGroup.add(numberEditorRadioButton);
        buttonGroup.add(comboBoxEditorRadioButton);
        buttonGroup.add(dateEditorRadioButton);
        buttonGroup.add(fileEditorRadioButton);

        // radioActionListener is declared below the constructor, but field initializers run before
        // the constructor body, so it is already non-null here.
        textEditorRadioButton.addActionListener(radioActionListener);
        numberEditorRadioButton.addActionListener(radioActionListener);
        comboBoxEditorRadioButton.addActionListener(radioActionListener);
        dateEditorRadioButton.addActionListener(radioActionListener);
        fileEditorRadioButton.addActionListener(radioActionListener);

        numberDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The number dialog is modal (see initComponents), so setVisible blocks and
                // getReturnValue is read only after the user closes it.
                NumberCellEditorDefineDialog numberDialog = new NumberCellEditorDefineDialog((Dialog) SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                numberDialog.populate(numberCellEditorDef);
                numberDialog.setVisible(true);
                int result = numberDialog.getReturnValue();

                if (result == JOptionPane.OK_OPTION) {
                    // The definition is created only on OK; after a cancel it stays null, and
                    // update later supplies a default instance.
                    if (numberCellEditorDef == null) {
                        numberCellEditorDef = new NumberCellEditorDef();
                    }
                    numberDialog.update(numberCellEditorDef);
                }

            }
        });

        comboBoxDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The map dialog is seeded with the current map, which may be null.
                MapSelectDialog mapDialog = MapSelectDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                mapDialog.populate(comboBoxMap);
                mapDialog.setVisible(true);
                int result = mapDialog.getReturnValue();

                if (result == JOptionPane.OK_OPTION) {
                    // Only OK replaces the map; a cancel keeps the previous entries.
                    comboBoxMap = mapDialog.update();
                }
            }
        });

        dateDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FormatDialog formatDialog = FormatDialog.showWindow(SwingUtilities.getWindowAncestor(CellEditorDefPane.this));
                try{
                    // SimpleDateFormat rejects a malformed pattern with an exception.
                    formatDialog.populate(new SimpleDateFormat(dateFormatText));
                }catch (Exception ex){
                    // an invalid pattern leaves the dialog unpopulated
                }
                formatDialog.setVisible(true);
                int result = formatDialog.getReturnValue();

                if (result == JOptionPane.OK_OPTION) {
                    Format format = formatDialog.update();
                    // Only a SimpleDateFormat result can change the stored pattern; any other
                    // Format type leaves the previous text in place.
                    if (format instanceof SimpleDateFormat) {
                        dateFormatText = ((SimpleDateFormat) format).toPattern();
                    }
                }
            }
        });
    }

    private ActionListener radioActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            checkEnabled();
        }
    };

    /**
     * Clears all three settings buttons, then re-enables the one whose radio is both enabled and
     * selected. For example, picking Date turns on only the Format button, and picking Text or
     * File leaves all three off.
     */
    public void checkEnabled() {
        numberDefineButton.setEnabled(false);
        comboBoxDefineButton.setEnabled(false);
        dateDefineButton.setEnabled(false);

        if (numberEditorRadioButton.isEnabled() && numberEditorRadioButton.isSelected()) {
            numberDefineButton.setEnabled(true);
        }

        if (comboBoxEditorRadioButton.isEnabled() && comboBoxEditorRadioButton.isSelected()) {
            comboBoxDefineButton.setEnabled(true);
        }

        if (dateEditorRadioButton.isEnabled() && dateEditorRadioButton.isSelected()) {
            dateDefineButton.setEnabled(true);
        }

    }

    /**
     * A null definition, or a type matching none of the branches, leaves the current selection and
     * cached fields unchanged. A branch sets only its own cached field. So after populating a
     * number definition and then a combo box one, numberCellEditorDef still holds the earlier
     * object, and reselecting Number returns it.
     */
    public void populate(CellEditorDef editorDef) {
        if (editorDef != null) {

            if (editorDef instanceof TextCellEditorDef) {
                textEditorRadioButton.setSelected(true);
            } else if (editorDef instanceof NumberCellEditorDef) {
                numberEditorRadioButton.setSelected(true);
                numberCellEditorDef = (NumberCellEditorDef) editorDef;

            } else if (editorDef instanceof ComboBoxCellEditorDef) {
                comboBoxEditorRadioButton.setSelected(true);
                ComboBoxCellEditorDef comboBoxDef = (ComboBoxCellEditorDef) editorDef;
                comboBoxMap = comboBoxDef.getMap();

            } else if (editorDef instanceof DateCellEditorDef) {
                dateEditorRadioButton.setSelected(true);
                dateFormatText = ((DateCellEditorDef) editorDef).getFormatText();
            } else if (editorDef instanceof FileCellEditorDef) {
                fileEditorRadioButton.setSelected(true);
            }
        }
        // Runs even for null input, so the button states always match whichever radio ends up
        // selected.
        checkEnabled();
    }

    /**
     * Radios are checked in a fixed order. Combo box and date return a fresh definition on each
     * call, while number returns the cached one. Text, or no selection at all, falls through to a
     * new TextCellEditorDef.
     */
    public CellEditorDef update() {
        if (numberEditorRadioButton.isSelected()) {
            if (numberCellEditorDef == null) {
                numberCellEditorDef = new NumberCellEditorDef();
            }
            return numberCellEditorDef;
        } else if (comboBoxEditorRadioButton.isSelected()) {
            ComboBoxCellEditorDef comboBoxDef = new ComboBoxCellEditorDef();
            comboBoxDef.setMap(comboBoxMap);
            return comboBoxDef;
        } else if (dateEditorRadioButton.isSelected()) {
            DateCellEditorDef dateDef = new DateCellEditorDef();
            dateDef.setFormatText(dateFormatText);
            return dateDef;
        } else if (fileEditorRadioButton.isSelected()) {
            return new FileCellEditorDef();
        }

        return new TextCellEditorDef();
    }

    /**
     * A modal dialog that edits decimals, negatives, and maximum and minimum limits. The panel
     * calls populate before showing it and update only after OK.
     */
    class NumberCellEditorDefineDialog extends BaseDialog {
        private JCheckBox allowDecimalsCheckBox;
        private JCheckBox allowNegativeCheckBox;
        private JSpinner maxValueSpinner;
        private JSpinner minValueSpinner;

        /**
         * Builds four option rows at the top and the control buttons at the bottom. It is called
         * from both constructors after the BaseDialog constructor returns.
         */
        protected void initComponents() {
            super.initComponents();

            JPanel contentPane = (JPanel) getContentPane();

            JPanel optionsPane = new JPanel();
            contentPane.add(optionsPane, BorderLayout.NORTH);
            optionsPane.setLayout(new GridLayout(4, 1, 2, 2));

            allowDecimalsCheckBox = new JCheckBox(Inter.getLocText("Allow Decimals"));
            optionsPane.add(allowDecimalsCheckBox);
            allowNegativeCheckBox = new JCheckBox(Inter.getLocText("Allow Negative"));
            optionsPane.add(allowNegativeCheckBox);

            maxValueSpinner = new JSpinner();
            // Widens the spinner's text field to ten columns, only when the editor is a
            // DefaultEditor that exposes one.
            JComponent e = maxValueSpinner.getEditor();
            if (e instanceof JSpinner.DefaultEditor) {
                ((JSpinner.DefaultEditor) e).getTextField().setColumns(10);
            }
            optionsPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Max Value") + ": "), maxValueSpinner}, FlowLayout.LEFT));

            minValueSpinner = new JSpinner();
            e = minValueSpinner.getEditor();
            if (e instanceof JSpinner.DefaultEditor) {
                ((JSpinner.DefaultEditor) e).getTextField().setColumns(10);
            }
            optionsPane.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(" " + Inter.getLocText("Min Value") + ": "), minValueSpinner}, FlowLayout.LEFT));

            contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

            // Modality is what makes setVisible block in the panel's button handler.
            this.setModal(true);
            this.setSize(360, 240);
            this.setTitle(Inter.getLocText("Number"));
            GUICoreUtils.setWindowCenter(getOwner(), this);
        }

        public void populate(NumberCellEditorDef def) {
            // A null argument falls back to a default NumberCellEditorDef, so the controls show
            // its default values.
            if (def == null) {
                def = new NumberCellEditorDef();
            }
            allowDecimalsCheckBox.setSelected(def.isAllowDecimals());
            allowNegativeCheckBox.setSelected(def.isAllowNegative());

            // The limits are wrapped as Double so the spinner holds the definition's double
            // values.
            maxValueSpinner.setValue(new Double(def.getMaxValue()));
            minValueSpinner.setValue(new Double(def.getMinValue()));
        }

        public void update(NumberCellEditorDef def) {
            if (def == null) {
                def = new NumberCellEditorDef();
            }

            def.setAllowDecimals(allowDecimalsCheckBox.isSelected());
            def.setAllowNegative(allowNegativeCheckBox.isSelected());
            // The spinner value is converted through its string form, so an Integer or a Double
            // both parse. For example, Integer 5 becomes "5" and then 5.0.
            def.setMaxValue(Double.parseDouble(maxValueSpinner.getValue() + ""));
            def.setMinValue(Double.parseDouble(minValueSpinner.getValue() + ""));
        }

        /**
         * One constructor for a Frame owner and one for a Dialog owner. Both pass the owner to
         * BaseDialog and then build the components.
         */
        public NumberCellEditorDefineDialog(Frame parent) {
            super(parent);
            initComponents();
        }

        public NumberCellEditorDefineDialog(Dialog parent) {
            super(parent);
            initComponents();
        }
    }


}
