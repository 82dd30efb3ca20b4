/*
 * Modal dialog for a report's web attributes, split over four tabs: basic, server printers, email
 * and toolbar. Only the basic pane is built at start; the other tabs hold plain JPanel
 * placeholders, and a change listener swaps in the real pane the first time its tab is selected,
 * filling it from the shared reportWebAttr. populate stores that object and refreshes whichever
 * panes exist, and update writes those panes back into it and returns it, so populate should run
 * first.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.web.CommonPane;
import com.fr.design.web.ReportEmailPane;
import com.fr.design.web.ReportServerPrinterPane;
import com.fr.design.web.ReportToolBarPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 报表Web属性设置 Dialog 
 */
public class ReportWebAttrDialog extends BaseDialog {
    /**
     * Shared by all panes: populate sets it, panes created on first selection are filled from it,
     * and update writes into it and returns it.
     */
    private ReportWebAttr reportWebAttr;    
    
    public static ReportWebAttrDialog showWindow(Window window) {
        //window 是Frame还是Dialog
        if(window instanceof Frame) return new ReportWebAttrDialog((Frame)window);
        return new ReportWebAttrDialog((Dialog)window);        
    }
    
    private ReportWebAttrDialog(Frame frame){
        super(frame);
        initComponents();
    }    
    
    private ReportWebAttrDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    private JTabbedPane tabbedPane;
	private CommonPane commonPane;
    private ReportServerPrinterPane serverPrintPane;
    private ReportEmailPane emailPane;
    private ReportToolBarPane toolBarPane;
    
    protected void initComponents(){
        super.initComponents();
        
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));
        
        tabbedPane = new JTabbedPane();
        contentPane.add(tabbedPane, BorderLayout.CENTER);
        // The listener fires when the first tab is added and selected, but returns at once because
        // the basic pane is not a plain JPanel.
        tabbedPane.addChangeListener(sourceTabChangeListener);
        
		commonPane = new CommonPane();
		tabbedPane.addTab(Inter.getLocText("ReportServerP-Basic"), commonPane);
        tabbedPane.addTab(Inter.getLocText("ReportServerP-Printers(Server)"), new JPanel());
        tabbedPane.addTab(Inter.getLocText("Email"), new JPanel());
        tabbedPane.addTab(Inter.getLocText("ReportServerP-Toolbar"), new JPanel());
    
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ReportD-Report_Web_Attributes"));
        setModal(true);
        setSize(800, 550);
        GUIUtils.centerWindow(this);
    }
    
    // 其余标签页先放空面板占位，首次选中时才创建并填充
    private ChangeListener sourceTabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            // getClass is compared for the exact JPanel class, so only a tab still holding its
            // placeholder goes on; an installed pane is skipped.
            if(tabbedPane.getSelectedComponent().getClass() != JPanel.class) return;
            // Indexes follow the addTab order: 1 is printers, 2 is email and 3 is toolbar, while
            // index 0, the basic pane, falls to default.
            switch(tabbedPane.getSelectedIndex()){
                case 1: if(serverPrintPane == null){
                            serverPrintPane = new ReportServerPrinterPane();
                            // Filled before it replaces the placeholder, from whatever
                            // reportWebAttr holds at the moment of first selection.
                            serverPrintPane.populate(reportWebAttr);
                            tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
                                    serverPrintPane);
                        }
                    break;
                case 2: if(emailPane == null){
                            emailPane = new ReportEmailPane();
                            emailPane.populate(reportWebAttr);
                            tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
                                    emailPane);
                        }
                    break;
                case 3: if(toolBarPane == null){
                            toolBarPane = new ReportToolBarPane();
                            toolBarPane.populate(reportWebAttr);
                            tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
                                    toolBarPane);
                        }
                    break;
                default:
                    break;
            }
            
        }
    };
    
    public void populate(ReportWebAttr reportWebAttr){
        // A null argument is replaced with a fresh ReportWebAttr, which update later fills and
        // returns.
        if(reportWebAttr == null) reportWebAttr = new ReportWebAttr();
        this.reportWebAttr = reportWebAttr;
		// Panes not created yet are skipped; each fills itself from the stored object when its tab
		// is first shown.
		if(commonPane != null) commonPane.populate(reportWebAttr);
        if(serverPrintPane != null) serverPrintPane.populate(reportWebAttr);
        if(emailPane != null) emailPane.populate(reportWebAttr);
        if(toolBarPane != null) toolBarPane.populate(reportWebAttr);
    }
    
    public ReportWebAttr update(){
		// Only panes that were created write back, so settings on never-opened tabs keep the
		// values already in reportWebAttr.
		if(commonPane != null) commonPane.update(reportWebAttr);
        if(serverPrintPane != null)serverPrintPane.update(reportWebAttr);
        if(emailPane != null) emailPane.update(reportWebAttr);
        if(toolBarPane != null) toolBarPane.update(reportWebAttr);
        return this.reportWebAttr;
    }
    
}
