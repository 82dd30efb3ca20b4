/*
 * Titled panel with name, status and information rows, where the name row is a printer chooser
 * listing the available print services with the default preselected. The status and information
 * labels start empty. Callers read the chosen printer through getSelectedPrintService.
 */
package com.torderio.client.print.dialog.pane;

import com.torderio.client.print.dialog.combobox.PrintServiceComboBox;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.print.PrintService;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class PrintServiceChooserPane extends JComponent {
    private PrintServiceComboBox printServiceComboBox;
    private JLabel stateLabel;
    private JLabel informationLable ;

    public PrintServiceChooserPane() {
        printServiceComboBox = new PrintServiceComboBox();
        stateLabel = new JLabel();//状态标签
        informationLable = new JLabel();//信息标签
        init();
        // The listener is added after construction of the combo box, so the default selection made
        // there fires no change to it.
        installListener();
    }
    
    private void installListener() {
        // JComboBox reports a deselect for the old item and a select for the new one, so each
        // change of printer calls this listener twice.
        printServiceComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                updaeLabels();
            }
        });
        
    }
    
    private void init() {
    	setBorder(BorderFactory.createTitledBorder("打印服务"));
        setLayout(new GridBagLayout());
        // Labels sit right-aligned in column 0 and fields stretch across column 1; each row
        // advances gridy on both constraints together, giving rows 1 to 3.
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
        GridBagConstraints c1 = new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0);
        c.gridy++;
        c1.gridy++;
        add(new JLabel("名称："), c);
        add(printServiceComboBox, c1);
        c.gridy++;
        c1.gridy++;
        add(new JLabel("状态："), c);
        add(stateLabel, c1);
        c.gridy++;
        c1.gridy++;
        add(new JLabel("信息："), c);
        add(informationLable, c1);
    }
	public PrintService getSelectedPrintService() {
		// Returns null when no printer is available or none is selected.
		return printServiceComboBox.getSelectedPrintService();
	}
	
	private void updaeLabels(){
		//暂时不需求
	}
	
}
