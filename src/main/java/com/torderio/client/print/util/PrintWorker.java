/*
 * Contract for a print job that can open a preview or print directly.
 */
package com.torderio.client.print.util;

import javax.print.PrintException;

public interface PrintWorker {

    void showPrintPreview(boolean design, ReportHandler handler) throws PrintException;

    void print() throws PrintException;

}
