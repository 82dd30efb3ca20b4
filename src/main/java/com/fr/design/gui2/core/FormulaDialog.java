/*
 * A modal dialog for editing one report formula. It has a text area behind a fixed " = " label, a
 * button that checks the formula, a checkbox for keeping the formula when exporting to Excel, and
 * a FormulaDefinePane whose picks are inserted through applyText. Callers get an instance from
 * showWindow, load it with populate and read the edited result back with update. populate removes
 * a leading "=" for display and update adds it back. The static name arrays group built-in
 * function names, and getAllFunctionArray merges most of them with the functions registered in the
 * FunctionManager into one sorted list.
 */
package com.fr.design.gui2.core;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FormulaDialog extends BaseDialog {

    /**
     * Mirrors the Formula's reserveExecute flag: populate sets it from the formula and update
     * copies it into the new Formula.
     */
    private JCheckBox reserveCheckBox;
    /**
     * Lower pane that supplies function text through the overridden applyText. It also supplies
     * the calculator the check button evaluates with, and it is populated with the same report and
     * columns as this dialog.
     */
    private FormulaDefinePane formulaDefinePane2;
    /**
     * Holds the formula body, normally without its leading "=", which the " = " label stands in
     * for.
     */
    private JTextArea formulaTextArea;
    /**
     * Most common functions. getAllFunctionArray does not merge this array, so these names reach
     * the full list only through the other arrays or the FunctionManager.
     */
    public static String[] CommonFunctionArray = new String[]{// ~ 最常用的函数
                                                              "SUM",
                                                              "COUNT",
                                                              "AVERAGE",
                                                              "CHAR",
                                                              "MAX",
                                                              "MIN",
                                                              "DATE",
                                                              "TIME"};
    /**
     * Names may repeat across arrays: COUNT and SUM also appear in CommonFunctionArray.
     */
    public static String[] MathFunctionArray = new String[]{// ~ 数学函数
                                                            "ABS",
                                                            "ACOS",
                                                            "ACOSH",
                                                            "ASIN",
                                                            "ASINH",
                                                            "ATAN",
                                                            "ATAN2",
                                                            "CEILING",
                                                            "COMBIN",
                                                            "COS",
                                                            "COSH",
                                                            "COUNT",
                                                            "DEGREES",
                                                            "EXP",
                                                            "EVEN",
                                                            "FACT",
                                                            "FLOOR",
                                                            "LESS",
                                                            "LOG",
                                                            "LN",
                                                            "LOG10",
                                                            "INT",
                                                            "MOD",
                                                            "MORE",
                                                            "ODD",
                                                            "PI",
                                                            "POWER",
                                                            "PRODUCT",
                                                            "RADIANS",
                                                            "RAND",
                                                            "RANK",
                                                            "ROUND",
                                                            "ROUNDDOWN",
                                                            "ROUNDUP",
                                                            "SIGN",
                                                            "SIN",
                                                            "SINH",
                                                            "SQRT",
                                                            "SUM",
                                                            "SUMSQ",
                                                            "TAN",
                                                            "TANH",
                                                            "TRUNC"};
    public static String[] TextFunctionArray = new String[]{// ~ 文本函数
                                                            "CHAR",
                                                            "CODE",
                                                            "CONCATENATE",
                                                            "EXACT",
                                                            "FIND",
                                                            "LEFT",
                                                            "LEN",
                                                            "LOWER",
                                                            "MID",
                                                            "PROPER",
                                                            "REPLACE",
                                                            "REPT",
                                                            "RIGHT",
                                                            "SUBSTITUTE",
                                                            "TRIM",
                                                            "UPPER",
                                                            "TODOUBLE",
                                                            "TOINTEGER"};
    public static String[] DateTimeFunctionArray = new String[]{// ~ 日期和时间函数
                                                                "DATE",
                                                                "DATEDIF",
                                                                "DAY",
                                                                "DAYS360",
                                                                "DATEVALUE",
                                                                "HOUR",
                                                                "MINUTE",
                                                                "MONTH",
                                                                "NOW",
                                                                "SECOND",
                                                                "TIME",
                                                                "TODAY",
                                                                "WEEKDAY",
                                                                "WEEKNUM",
                                                                "YEAR"};
    public static String[] logicalFunctionArray = new String[]{// ~ 逻辑函数
                                                               "AND",
                                                               "IF"};
    public static String[] ReportFunctionArray = new String[]{// ~ Report函数
                                                              "MAP",
                                                              "FORMAT",
                                                              "CNMONEY"};

    /**
     * Picks the constructor by the owner's type. Any Window that is not a Frame is cast to Dialog,
     * so another Window subtype throws ClassCastException here.
     */
    public static FormulaDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new FormulaDialog((Frame) window);
        } else {
            return new FormulaDialog((Dialog) window);
        }
    }

    /**
     * Instance field initializers such as checkValidActionListener run after super returns, so
     * they are set before initComponents adds the listener.
     */
    protected FormulaDialog(Frame parent) {
        super(parent);

        initComponents();
    }

    protected FormulaDialog(Dialog parent) {
        super(parent);

        initComponents();
    }

    /**
     * Builds the layout in nested panels. The outer panel puts the editing panel in the center and
     * the function pane at the bottom. The editing panel puts the hint on top, the "=" label on
     * the left, the scrolling text area in the center and the check row at the bottom.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel content = (JPanel) getContentPane();

        JPanel _p = new JPanel();
        content.add(_p, BorderLayout.CENTER);
        _p.setLayout(new BorderLayout(0, 2));

        JPanel p = new JPanel();
        _p.add(p, BorderLayout.CENTER);
        p.setLayout(new BorderLayout(0, 0));
        p.setBorder(BorderFactory.createEtchedBorder());

        JLabel hintLabel = new JLabel(Inter.getLocText("FormulaD-Input_formula_in_the_text_area_below") + ":");
        p.add(hintLabel, BorderLayout.NORTH);
        hintLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));

        p.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);

        JPanel l = new JPanel();
        p.add(l, BorderLayout.WEST);
        // Border layout with the label in NORTH keeps the "=" at the top-left, level with the
        // first line of text rather than centered vertically.
        l.setLayout(LayoutFactory.createBorderLayout());
        JLabel eq = new JLabel(" = ");
        eq.setFont(new Font("Dialog", Font.BOLD, 12));
        l.add(eq, BorderLayout.NORTH);

        formulaTextArea = new JTextArea();
        p.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

        JButton checkValidButton = new JButton(Inter.getLocText("FormulaD-Check_Valid"));
        checkValidButton.addActionListener(checkValidActionListener);
        reserveCheckBox = new JCheckBox(Inter.getLocText("FormulaD-Reserve_when_export_to_excel"));
        reserveCheckBox.setSelected(false);

        JPanel checkPanel = new JPanel();
        checkPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
        checkPanel.add(new JLabel(" "));
        checkPanel.add(checkValidButton);
        checkPanel.add(reserveCheckBox);

        p.add(checkPanel, BorderLayout.SOUTH);

        // The anonymous subclass forwards every text the pane produces to this dialog's applyText,
        // so it lands at the text area's caret.
        formulaDefinePane2 = new FormulaDefinePane() {
            public void applyText(String text) {
                FormulaDialog.this.applyText(text);
            }
        };
        _p.add(formulaDefinePane2, BorderLayout.SOUTH);

        // OK and cancel buttons come from BaseDialog and sit below everything else.
        content.add(createControlButtonPane(), "South");

        setTitle(Inter.getLocText("FormulaD-Formula_Definition"));
        // The size is set before centering because centerWindow positions the window by its
        // current size.
        setSize(660, 500);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Ignores null or empty text. Otherwise it inserts at the caret and, when the text contains
     * "()", moves the caret back one place. For example, with the caret at 3, inserting "SUM()"
     * leaves it at 8, and the step back puts it at 7, between the parentheses, ready for
     * arguments. Focus then returns to the text area so the user can keep typing.
     */
    public void applyText(String string) {
        if (string == null || string.length() <= 0) {
            return;
        }

        formulaTextArea.insert(string, formulaTextArea.getCaretPosition());
        if (string.indexOf("()") != -1) {
            formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - 1);
        }
        formulaTextArea.requestFocus();
    }

    /**
     * Same as the three-argument form with no column list.
     */
    public void populate(Report report, Formula formula) {
        populate(report, null, formula);
    }

    /**
     * Same as the full form with fromPrivilegeControl false.
     */
    public void populate(Report report, List columnList, Formula formula) {
        populate(report, columnList, formula, false);
    }

    /**
     * A null formula unchecks the box but leaves the text area as it was. The pane is still
     * populated.
     */
    public void populate(Report report, List columnList, Formula formula, boolean fromPrivilegeControl) {
        reserveCheckBox.setSelected(formula != null && formula.isReserveExecute());
        formulaDefinePane2.populate(report, columnList, fromPrivilegeControl);
        if (formula != null) {
            String result = formula.getContent();
            // Only a trimmed value that starts with "=" is shown trimmed. For example, "  =SUM(A1)
            // " becomes "SUM(A1)", while " A1 " is shown as is, spaces included.
            if (result.trim().startsWith("=")) {
                formulaTextArea.setText(result.trim().substring(1));
            } else {
                formulaTextArea.setText(result);
            }
        }
    }

    /**
     * Always builds a new Formula from the current text. When the trimmed text starts with "=",
     * the untrimmed text is kept, so " =A1" stays " =A1". Otherwise "=" is prefixed, so "A1"
     * becomes "=A1" and empty text becomes "=".
     */
    public Formula update() {
        String text = formulaTextArea.getText();
        Formula formula = null;
        if (text.trim().startsWith("=")) {
            formula = new Formula(text);
        } else {
            formula = new Formula("=" + text);
        }

        formula.setReserveExecute(reserveCheckBox.isSelected());
        return formula;
    }

    /**
     * Collects the Report, Math, Text, DateTime and logical arrays in that order, then the name of
     * each registered FunctionDef. The combined list is sorted by String natural order, so
     * uppercase letters sort before lowercase ones. Duplicates are kept, so a registered function
     * sharing a built-in name appears twice. Without a FunctionManager only the built-in names are
     * returned.
     */
    public static String[] getAllFunctionArray() {
        List functionNameList = new ArrayList();
        addArrayToList(functionNameList, ReportFunctionArray);
        addArrayToList(functionNameList, MathFunctionArray);
        addArrayToList(functionNameList, TextFunctionArray);
        addArrayToList(functionNameList, DateTimeFunctionArray);
        addArrayToList(functionNameList, logicalFunctionArray);

        FunctionManager fm = FRContext.getFRContext().getFunctionManager();
        if (fm != null) {
            int n = fm.getFunctionDefCount();
            for (int i = 0; i < n; i++) {
                FunctionDef fd = fm.getFunctionDef(i);
                functionNameList.add(fd.getName());
            }
        }

        // The array is sized exactly, so toArray fills it in place rather than allocating a new
        // one.
        String[] array = new String[functionNameList.size()];
        functionNameList.toArray(array);
        Arrays.sort(array);
        return array;
    }

    /**
     * A null array adds nothing. Elements are appended in array order.
     */
    private static void addArrayToList(List functionNameList, String[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                functionNameList.add(array[i]);
            }
        }
    }

    /**
     * Checks validity by evaluating the trimmed text with the pane's calculator and discarding the
     * result; only whether eval completes matters. Whitespace-only text does nothing. Any
     * Throwable, errors included, counts as invalid and is logged. Both outcomes show an
     * information message titled with the designer's product name.
     */
    ActionListener checkValidActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            // The text is trimmed before eval, so surrounding spaces do not affect the check.
            String text = formulaTextArea.getText().trim();
            if (text == null || text.length() <= 0) {
                return;
            }
            try {
                formulaDefinePane2.getCalculator().eval(text);

                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                JOptionPane.showMessageDialog(
                    FormulaDialog.this,
                    Inter.getLocText("FormulaD-Valid_Formula") + ".",
                    designerConfigManager.getProductName(),
                    JOptionPane.INFORMATION_MESSAGE);
            } catch (Throwable t) {
                DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
                JOptionPane.showMessageDialog(
                    FormulaDialog.this,
                    Inter.getLocText("FormulaD-Invalid_Formula") + ".",
                    designerConfigManager.getProductName(),
                    JOptionPane.INFORMATION_MESSAGE);
                FRCoreContext.log(t);
            }
        }
    };

}
