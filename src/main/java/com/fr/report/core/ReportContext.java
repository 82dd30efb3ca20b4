package com.fr.report.core;

import java.util.Iterator;

/**
 * State shared by the page iterators of one print job that is printed in batches: the page
 * number reached and the previous iterator, whose totals the next batch carries on. The carried
 * state is only handed out while a batch job continues (after its first batch), so separate runs
 * do not leak into each other; reset() ends the job.
 */
public class ReportContext {
	/**
	 * One instance for the whole process. Code that still holds the old instance after reset keeps
	 * its state.
	 */
	private static ReportContext context = new ReportContext();

	private int pageNumberOffset = 0;
	private Iterator preReportPageIterator = null;
	/**
	 * Until set otherwise, a run counts as a single last batch.
	 */
	private boolean lastBatch = true;
	private boolean batchPrinting = false;

	public static synchronized ReportContext getReportContext() {
		return context;
	}

	public static synchronized void reset() {
		context = new ReportContext();
	}

	public int getPageNumberOffset() {
		// Outside batch printing, numbering starts from 0 whatever was stored.
		return batchPrinting ? pageNumberOffset : 0;
	}

	public void setPageNumberOffset(int pageNumberOffset) {
		this.pageNumberOffset = pageNumberOffset;
	}

	public Iterator getPreReportPageIterator() {
		// Null outside batch printing, so no earlier iterator is carried over.
		return batchPrinting ? preReportPageIterator : null;
	}

	public void setPreReportPageIterator(Iterator preReportPageIterator) {
		this.preReportPageIterator = preReportPageIterator;
	}

	public boolean isLastBatch() {
		return lastBatch;
	}

	public void setLastBatch(boolean lastBatch) {
		this.lastBatch = lastBatch;
	}

	public void setBatchPrinting(boolean batchPrinting) {
		this.batchPrinting = batchPrinting;
	}
}
