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
 * ReportPane showing a WorkBook: getReport() is the book, whose cell, row and column methods act
 * on its selected sheet, and the sheet tabs next to the horizontal scroll bar switch sheets. Each
 * sheet keeps its own selection and scroll position while another one is shown.
 */
public class JWorkBook extends ReportPane {
    /** a ReportPaneEditState per sheet */
    private List editStateList = new ArrayList();
    /**
     * Holds one blank panel per sheet; the tabs only pick a sheet, and the grid draws it.
     */
    private JTabbedPane sheetTabPane;
    /**
     * A tab change calls selectSheet, which returns at once for the sheet already shown, so the
     * call at the end of selectSheet does not recurse.
     */
    private ChangeListener sheetTabListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            selectSheet(sheetTabPane.getSelectedIndex());
        }
    };

    public JWorkBook() {
        this(new WorkBook());
    }

    public JWorkBook(WorkBook workBook) {
        sheetTabPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
        sheetTabPane.setFocusable(false);
        add("SheetTab", sheetTabPane);
        setReport(workBook);
    }

    public WorkBook getWorkBook() {
        return (WorkBook) getReport();
    }

    /**
     * Shows a WorkBook (one without sheets gets an empty one) at its selected sheet. A copy of the
     * book that undo or redo puts back keeps the view states of the sheets.
     */
    public void setReport(Report report) {
        WorkBook workBook = (WorkBook) report;
        if (workBook.getReportCount() == 0) {
            workBook.addReport(new WorkSheet());
        }
        // Keeps the selection inside the book when it has fewer sheets. For example, selected
        // index 3 in a two-sheet book becomes 1.
        workBook.setSelectedIndex(Math.min(workBook.getSelectedIndex(), workBook.getReportCount() - 1));
        // getReport() still returns the previous book here, so this saves the view state of the
        // sheet being left before super.setReport replaces it.
        if (getReport() != null) {
            ((ReportPaneEditState) editStateList.get(getWorkBook().getSelectedIndex())).backupJWorkBook(this);
        }
        // Detached while the tabs are rebuilt, so removeAll and addTab do not switch sheets
        // through selectSheet.
        sheetTabPane.removeChangeListener(sheetTabListener);
        sheetTabPane.removeAll();
        for (int i = 0; i < workBook.getReportCount(); i++) {
            sheetTabPane.addTab(workBook.getSheetName(i), new JPanel(null));
            // The list only grows, by one state for each sheet index it lacks. States past the
            // sheet count stay and are reused if sheets come back.
            if (i == editStateList.size()) {
                editStateList.add(new ReportPaneEditState());
            }
        }
        sheetTabPane.setSelectedIndex(workBook.getSelectedIndex());
        sheetTabPane.addChangeListener(sheetTabListener);
        super.setReport(workBook);
    }

    /**
     * Shows the sheet at index, keeping the view state of the one left.
     */
    public void selectSheet(int index) {
        WorkBook workBook = getWorkBook();
        if (index < 0 || index >= workBook.getReportCount() || index == workBook.getSelectedIndex()) {
            return;
        }
        // Ends any cell edit first, so the typed value lands in the sheet being left.
        getGrid().stopEditing();
        ((ReportPaneEditState) editStateList.get(workBook.getSelectedIndex())).backupJWorkBook(this);
        workBook.setSelectedIndex(index);
        // The pane takes the new sheet before its saved state is restored, so the selection and
        // scroll apply to that sheet.
        super.setReport(workBook);
        ((ReportPaneEditState) editStateList.get(index)).popupJWorkBook(this);
        // This fires the tab listener, which calls selectSheet with the now-selected index and
        // returns.
        sheetTabPane.setSelectedIndex(index);
    }
}
