/*
 * Provides a modal dialog for writing a script, with a formula helper pane above a text area and a
 * button that test-evaluates the script. The helper pane is subclassed so that any text it applies
 * is inserted into the script area at the caret. populate hands the report to the helper pane and
 * loads the script, and update returns the text area's contents unchanged.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui2.core.FormulaDefinePane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 脚本编辑对话框
 */
public class ScriptDialog extends BaseDialog {

    /**
     * Redirects the helper pane's applyText into scriptTextArea, which initComponents creates
     * after this pane.
     */
    class MyFormulaDefinePane extends FormulaDefinePane {
        public MyFormulaDefinePane() {
            super();
        }

        public void applyText(String text) {
            // Null or empty text is ignored.
            if (text == null || text.length() <= 0) {
                return;
            }
            scriptTextArea.insert(text, scriptTextArea.getCaretPosition());
            // The caret moves past the inserted text, so stepping back one places it before a
            // trailing closing parenthesis. For example, inserting SUM() at caret 0 leaves the
            // caret at 5, which then becomes 4, between the parentheses.
            if (text.endsWith(")")) {//Operator function
                scriptTextArea.setCaretPosition(scriptTextArea.getCaretPosition() - 1);
            }
            // Focus returns to the script area so typing can continue.
            scriptTextArea.requestFocus();
        }
    }

    // 输入组件面板
    private FormulaDefinePane formulaDefinePane;
    private JTextArea scriptTextArea;

    /**
     * Any owner that is not a Frame is cast to Dialog, so another Window type throws ClassCastException.
     */
    public static ScriptDialog showWindow(Window owner) {
        if (owner instanceof Frame) {
            return new ScriptDialog((Frame) owner);
        } else {
            return new ScriptDialog((Dialog) owner);
        }
    }

    private ScriptDialog(Frame owner) {
        super(owner);
        initComponents();
    }

    private ScriptDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    /**
     * Places the helper pane to the north, the scrolling script area with its check button in the
     * centre, and the control buttons to the south.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel) this.getContentPane();
        formulaDefinePane = new MyFormulaDefinePane();
        contentPane.add(formulaDefinePane, BorderLayout.NORTH);

        JPanel jPanel = new JPanel();
        contentPane.add(jPanel, BorderLayout.CENTER);
        jPanel.setLayout(LayoutFactory.createBorderLayout());

        JPanel scriptPane = new JPanel();
        jPanel.add(scriptPane, BorderLayout.CENTER);
        scriptPane.setLayout(LayoutFactory.createBorderLayout());
        scriptPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FormulaD-Script") + ":"));

        JPanel jPanel1 = new JPanel();
        scriptPane.add(jPanel1, BorderLayout.WEST);
        jPanel1.setLayout(LayoutFactory.createBorderLayout());
        scriptTextArea = new JTextArea();
        scriptPane.add(new JScrollPane(scriptTextArea), BorderLayout.CENTER);

        JPanel eastPane = new JPanel();
        scriptPane.add(eastPane, BorderLayout.EAST);
        eastPane.setLayout(LayoutFactory.createBorderLayout());
        eastPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        JButton jButton = new JButton(Inter.getLocText("FormulaD-Check_Valid"));
        eastPane.add(jButton, BorderLayout.NORTH);
        jButton.addActionListener(checkValidActionListener);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("FormulaD-Define_Execute_Script"));
        this.setSize(720, 480);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Returns the raw, untrimmed text without checking whether it is valid.
     */
    public String update() {
        return scriptTextArea.getText();
    }

    /**
     * The report goes to the helper pane before the script text is loaded.
     */
    public void populate(Report report, String script) {
        formulaDefinePane.populate(report);
        scriptTextArea.setText(script);
    }

    ActionListener checkValidActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The trimmed script is evaluated with the helper pane's calculator only when it is
            // non-empty. An empty script skips evaluation and goes straight to the success
            // message.
            String script = scriptTextArea.getText().trim();
            if (script != null && script.length() > 0) {
                try {
                    formulaDefinePane.getCalculator().eval(script);
                }
                // 报错
                catch (Exception ex) {
                    // On failure the exception message is shown as an error and the method
                    // returns, so the success message is not shown.
                    DesignerConfigManager designPref = DesignerConfigManager.getDesignerConfigManager();
                    JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), ex.getMessage(), designPref.getProductName(), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // 成功
            DesignerConfigManager designPref = DesignerConfigManager.getDesignerConfigManager();
            JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("FormulaD-Valid_Script") + ".", designPref.getProductName(), JOptionPane.INFORMATION_MESSAGE);
        }
    };

}
