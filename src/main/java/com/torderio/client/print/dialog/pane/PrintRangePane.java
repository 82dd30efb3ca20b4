/*
 * Titled panel for choosing between printing all pages and a page range typed into two text
 * fields, with the end field preset to the page count. Both radio buttons use this panel as their
 * listener, so the range fields are enabled only while the range option is selected. doVerify
 * checks the typed range against 1 and the page count. getFromPage and getToPage then turn the
 * one-based entries into zero-based indexes.
 */
package com.torderio.client.print.dialog.pane;

import com.torderio.client.print.dialog.Validator;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PrintRangePane extends JComponent implements ActionListener, Validator {
    private JRadioButton allRadiobutton = new JRadioButton("全部");
    private JRadioButton specifiedRadionButton = new JRadioButton("页码范围");
    private JTextField fromTextField = new JTextField("1");
    private JTextField toTextField = new JTextField("10");
    /**
     * 页面数量
     */
    private int pageCount;

    /**
     * pageCount is the highest page the range may reach; it replaces the initial 10 in the end
     * field and appears in that field's tooltip.
     */
    public PrintRangePane(int pageCount) {
        toTextField.setText("" + pageCount);
        this.pageCount = pageCount;

        // Keeps the field's preferred height but fixes the width at 35 pixels; the same Dimension
        // object serves both fields.
        Dimension preferredSize = new Dimension(fromTextField.getPreferredSize());
        preferredSize.width = 35;
        fromTextField.setPreferredSize(preferredSize);
        toTextField.setPreferredSize(preferredSize);

        ButtonGroup group = new ButtonGroup();
        allRadiobutton.setSelected(true);
        allRadiobutton.addActionListener(this);
        specifiedRadionButton.addActionListener(this);
        group.add(allRadiobutton);
        group.add(specifiedRadionButton);

        setBorder(BorderFactory.createTitledBorder("打印范围"));
        setLayout(new GridLayout(2, 1));
        add(allRadiobutton);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        p.add(specifiedRadionButton);

        p.add(fromTextField);
        p.add(new JLabel("至"));
        p.add(toTextField);
        toTextField.setToolTipText("最大页码" + pageCount);
        add(p);
        // Runs once here so the fields start disabled, matching the all-pages option selected
        // above.
        updateComponentEnable();
    }

    /**
     * Called on every radio button action, so the fields always follow the range option's selected
     * state.
     */
    private void updateComponentEnable() {
        boolean sel = specifiedRadionButton.isSelected();
        fromTextField.setEnabled(sel);
        toTextField.setEnabled(sel);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        updateComponentEnable();
    }

    public boolean isPrintAllPage() {
        return allRadiobutton.isSelected();
    }

    //begin from 0
    public int getFromPage() {
        // Subtracts one, so an entry of 3 gives index 2; text that is not a number throws
        // NumberFormatException, which doVerify reports first when range printing is on.
        return Integer.valueOf(fromTextField.getText()).intValue() - 1;
    }

    //begin from 0
    public int getToPage() {
        return Integer.valueOf(toTextField.getText()).intValue() - 1;
    }

    @Override
    public void doVerify() throws Exception {
        if (!isPrintAllPage()) {
            if (toInt(fromTextField) < 1) {
                fromTextField.requestFocus();
                fromTextField.selectAll();
                throw new Exception("起始页必须 > 0");
            }
            if (toInt(toTextField) > pageCount) {
                toTextField.requestFocus();
                toTextField.selectAll();
                throw new Exception("错误的终止页，不能超过" + pageCount);
            }
        }
    }

    /**
     * Turns any parse failure, such as empty text or letters, into an Exception with a message for
     * the user after focusing the field.
     */
    private Integer toInt(JTextField text) throws Exception {
        try {
            return Integer.valueOf(text.getText());
        } catch (Exception e) {
            text.requestFocus();
            throw new Exception("请输有效的数字");

        }
    }

}
