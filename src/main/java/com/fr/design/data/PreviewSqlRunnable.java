/*
 * Wraps a call to the dialog's previewSQL so the Preview button can queue it with
 * SwingUtilities.invokeLater.
 */
package com.fr.design.data;

/**
 * Preview sql Runnable.
 */
class PreviewSqlRunnable implements Runnable {
    private final PreviewTableDataDialog dialog;

    PreviewSqlRunnable(PreviewTableDataDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        dialog.previewSQL();
    }
}
