/*
 * Scope chooser with a label and a combo of two localised choices, all sheets at index 0 and the
 * current sheet at index 1; isAllSheet is true only for index 0.
 */
package com.fr.cell.core;

import com.fr.base.Inter;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * WorkBook中的 范围 选择版
 * 
 */
public class WorkBookScopePane extends JPanel {

    /**
     * Static, so a newly built pane opens on whichever index was last chosen in any pane; each
     * pane's item listener writes its choice here on every change.
     */
    private static int lastSelectedIndex = 0;//多个Pane共享上次选择的值，修改其中一个值时，所有的值都随着改变

    private JComboBox scopeComboBox;

    public WorkBookScopePane() {
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

        add(new JLabel(new StringBuilder().append(Inter.getLocText("Scope")).append(":").toString()));

        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(Inter.getLocText("Utils-All_Sheets"));
        model.addElement(Inter.getLocText("Utils-Current_Sheet"));

        scopeComboBox = new JComboBox(model);
        add(scopeComboBox);
        scopeComboBox.setSelectedIndex(lastSelectedIndex);
        scopeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                lastSelectedIndex = scopeComboBox.getSelectedIndex();
            }
        });
    }

    public boolean isAllSheet() {
        if (scopeComboBox.getSelectedIndex() == 0) {
            return true;
        } else {
            return false;
        }
    }


}
