/*
 * Holds fixed print settings given at construction: all pages or a from/to page range, plus a
 * sides id.
 */
package com.torderio.client.print.dialog;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

public class DefaultPrintSettings implements PrintSettings {
	private boolean printAll;
	private int fromPage;
	private int toPage;
	private int sidesId;

	public DefaultPrintSettings(boolean printAll, int fromPage, int toPage, int sidesId) {
		super();
		this.printAll = printAll;
		this.fromPage = fromPage;
		this.toPage = toPage;
		this.sidesId=sidesId;
	}

	public boolean isPrintAllPage() {
		return printAll;
	}

	public int getFromPage() {
		return fromPage;
	}

	public int getToPage() {
		return toPage;
	}

	public int getSidesId(){
		return sidesId;
	}	
	
	/**
	 * The printer is not stored; each call asks a fresh default PrinterJob for its service.
	 */
	public PrintService getSelectedPrintService() {
		return PrinterJob.getPrinterJob().getPrintService();
	}

}
