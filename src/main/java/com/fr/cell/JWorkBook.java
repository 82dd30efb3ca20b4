package com.fr.cell;

import com.fr.cell.core.ReportPaneEditState;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ReportPane showing a WorkBook one sheet at a time: getReport() is the selected sheet, and the
 * sheet tabs next to the horizontal scroll bar switch sheets. Each sheet keeps its own selection
 * and scroll position while another one is shown.
 */
public class JWorkBook extends ReportPane {
    private WorkBook workBook;
    /** a ReportPaneEditState per sheet */
    private List editStateList = new ArrayList();
    private JTabbedPane sheetTabPane;

    public JWorkBook() {
        this(new WorkBook());
    }

    public JWorkBook(WorkBook workBook) {
        sheetTabPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        sheetTabPane.setFocusable(false);
        add("SheetTab", sheetTabPane);
        setReport(workBook);
        sheetTabPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                selectSheet(sheetTabPane.getSelectedIndex());
            }
        });
    }

    public WorkBook getWorkBook() {
        return workBook;
    }

    /**
     * A WorkBook replaces the whole book (one without sheets gets an empty one) and shows its
     * selected sheet. Any other report, such as a sheet restored by undo, takes the place of the
     * selected sheet.
     */
    public void setReport(Report report) {
        if (report instanceof WorkBook) {
            workBook = (WorkBook) report;
            if (workBook.getReportCount() == 0) {
                workBook.addReport(new WorkSheet());
            }
            editStateList.clear();
            sheetTabPane.removeAll();
            for (int i = 0; i < workBook.getReportCount(); i++) {
                editStateList.add(new ReportPaneEditState());
                sheetTabPane.addTab(workBook.getSheetName(i), new JPanel(null));
            }
            workBook.setSelectedIndex(Math.min(workBook.getSelectedIndex(), workBook.getReportCount() - 1));
            sheetTabPane.setSelectedIndex(workBook.getSelectedIndex());
            super.setReport(workBook.getSelectedReport());
        } else {
            workBook.setReport(workBook.getSelectedIndex(), report);
            super.setReport(report);
        }
    }

    /**
     * Shows the sheet at index, keeping the view state of the one left. The undo history is
     * dropped, as its steps belong to the sheet left.
     */
    public void selectSheet(int index) {
        if (index < 0 || index >= workBook.getReportCount() || index == workBook.getSelectedIndex()) {
            return;
        }
        getGrid().stopEditing();
        ((ReportPaneEditState) editStateList.get(workBook.getSelectedIndex())).backupJWorkBook(this);
        workBook.setSelectedIndex(index);
        super.setReport(workBook.getSelectedReport());
        ((ReportPaneEditState) editStateList.get(index)).popupJWorkBook(this);
        getUndoManager().discardAllEdits();
        if (sheetTabPane.getSelectedIndex() != index) {
            sheetTabPane.setSelectedIndex(index);
        }
    }
}
