package com.fr.cell;

import com.fr.report.SubmitForm;

/**
 * ReportPane showing a SubmitForm, a sheet whose cells are filled in and submitted.
 */
public class JSubmitForm extends JWorkSheet {
    /**
     * Compiles only because SubmitForm is a WorkSheet, so getWorkSheet() returns this form.
     */
    public JSubmitForm(SubmitForm submitForm) {
        super(submitForm);
    }
}
