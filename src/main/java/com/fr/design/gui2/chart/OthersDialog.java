/*
 * Wraps an OthersPane in a modal dialog with the standard control buttons. populate loads a Chart
 * into the pane and update asks the pane to write its state back; both only forward to the pane.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.Chart;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class OthersDialog extends BaseDialog{
    private OthersPane othersPane;
    /**
     * 创建对话框
     * @param owner  父组件
     */
    public static OthersDialog showWindow(Window owner){
        // A Frame owner picks the Frame constructor. Any other window is cast to Dialog and throws
        // ClassCastException if it is not one.
        if (owner instanceof Frame) {
            return new OthersDialog((Frame)owner);
        }
        return new OthersDialog((Dialog)owner);

    }

    private OthersDialog(Frame owner) {
        super(owner);
        initComponents();
    }

    private OthersDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    /**
     * 组件初始化.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel)this.getContentPane();
        // A 4-pixel vertical gap separates the pane from the button row below it.
        contentPane.setLayout(new BorderLayout(0, 4));
        othersPane = new OthersPane();
        contentPane.add(othersPane, BorderLayout.CENTER);
        
        contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("Other"));
        setModal(true);
        setSize(420, 360);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    public void populate(Chart chart){
        othersPane.populate(chart);

    }

    public void update(){
        othersPane.update();
    }
}
