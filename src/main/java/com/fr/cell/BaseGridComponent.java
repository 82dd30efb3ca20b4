/*
 * Base class for the grid's column header, row header and corner. It holds the ReportPane they
 * read while painting and sizing, and reports each replacement as a "ReportPane" property change.
 */
package com.fr.cell;

import javax.swing.JComponent;

public abstract class BaseGridComponent extends JComponent{
    private ReportPane reportPane;
    
    public BaseGridComponent(){
        this(null);
    }
    
    public BaseGridComponent(ReportPane reportPane){
        setReportPane(reportPane);
    }
    
    public void setReportPane(ReportPane pane){
        ReportPane oldPane = this.reportPane;
        this.reportPane = pane;
        firePropertyChange("ReportPane", oldPane, pane);
    }
    
    public ReportPane getReportPane(){
        return reportPane;
    }
}
