/*
 * A Swing undoable edit that switches a report pane between two stored snapshots, applying the old
 * one on undo and the new one on redo. Each runs only after the superclass check, which throws if
 * the edit is not in the right state. A null snapshot leaves the pane unchanged. The snapshot is
 * cloned before use, and a clone failure is only logged. Applying sets the report first, then the
 * selection, the float element looked up by index in that report, both scroll bars, and finally
 * repaints.
 */
package com.fr.cell.undo;

import com.fr.base.core.FRCoreContext;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * A <CODE>ReportStateEdit</CODE> object represents an undoable edit between two report states, supporting undo and redo.
 *
 */
public class ReportStateEdit extends AbstractUndoableEdit {
    private ReportPane reportPane;

    private ReportState oldReportState;
    private ReportState newReportState;

    public ReportStateEdit(ReportPane reportPane, ReportState oldReportState, ReportState newReportState) {
        this.reportPane = reportPane;

        this.oldReportState = oldReportState;
        this.newReportState = newReportState;
    }

    public void undo() throws CannotUndoException {
        super.undo();

        if (oldReportState == null)
            return;

        try {
            applyReportState((ReportState) oldReportState.clone());
        } catch (CloneNotSupportedException ev) {
            FRCoreContext.log(ev);
        }
    }

    public void redo() throws CannotRedoException {
        super.redo();

        if (newReportState == null)
            return;
        try {
            applyReportState((ReportState) newReportState.clone());
        } catch (CloneNotSupportedException ev) {
            FRCoreContext.log(ev);
        }
    }

    private void applyReportState(ReportState reportState) {
        // For a cached state this deserializes a separate Report on each call, so repeated undo
        // and redo install distinct objects.
        Report tempReport = reportState.getReport();

        reportPane.setReport(tempReport);
        reportPane.setCellSelection(reportState.getCellSelection());

        int selectedFEIndex = reportState.getSelectedFloatElementIndex();
        if (selectedFEIndex != -1) // -1 means no float element is selected
            reportPane.setSelectedFloatElement(tempReport.getFloatElement(selectedFEIndex));
        reportPane.getVerticalScrollBar().setValue(reportState.getVerticalValue());
        reportPane.getHorizontalScrollBar().setValue(reportState.getHorizontalValue());

        reportPane.repaint();
    }

    public ReportState getOldReportState() {
        return oldReportState;
    }

    public ReportState getNewReportState() {
        return newReportState;
    }
}
