/*
 * Modal dialog that wraps a ParameterDefinitionPane for editing a report's parameter attributes.
 * showWindow picks the Frame or Dialog constructor, initComponents puts the pane in the centre
 * above the base control buttons, and populate and update pass the attribute object straight to
 * the pane.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportParameterAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ReportParameterDialog extends BaseDialog {
    
    public static ReportParameterDialog showWindow(Window window) {
        //window 是Frame还是Dialog
        if(window instanceof Frame) return new ReportParameterDialog((Frame)window);
        // Owners that are not a Frame are cast to Dialog.
        return new ReportParameterDialog((Dialog)window);
    }    
    
    private ReportParameterDialog(Frame frame){
        super(frame);
        initComponents();
    }    
    
    private ReportParameterDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    protected void initComponents(){
        super.initComponents();
        
        JPanel contentPane = (JPanel)getContentPane();
        
        
        parameterDefinitionPane = new ParameterDefinitionPane();
        contentPane.add(parameterDefinitionPane, BorderLayout.CENTER);
        
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ParameterD-Report_Parameter"));
        setModal(true);
        setSize(640, 480);
        GUIUtils.centerWindow(this);
    }
    
    public void populate(ReportParameterAttr parameter){
        // A null attribute is ignored in both directions, so the pane keeps whatever it last
        // showed.
        if(parameter == null) return;
        parameterDefinitionPane.populate(parameter);
    }
    
    public void update(ReportParameterAttr parameter){
        if(parameter == null) return;
        parameterDefinitionPane.update(parameter);
    }
    
    private ParameterDefinitionPane parameterDefinitionPane;

}
