package com.fr.report.core;

import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of one printed page of a group report, before it is painted onto its pages (one
 * per horizontal strip of columns): the bands added so far as cells one below the other, and
 * their row heights. Header cells are kept apart as well, since they are evaluated only when the
 * page is closed.
 */
public class GroupReportPageList implements Serializable {
	/**
	 * Pages this content is painted onto; their count decides getLastPageNumber.
	 */
	private List reportPageList;
	private Object[] firstRowDataArray;
	private int firstPageNumber;
	private int totalPageNumberIndex;

	private List cellElementList = new ArrayList();
	private DoubleList rowHeightList = new DoubleList();
	private List reportHeaderCellElementList = new ArrayList();
	private List pageHeaderCellElementList = new ArrayList();
	private int detailRowNumber = 0;
	private boolean hasBody = false;

	public GroupReportPageList(List reportPageList, Object[] firstRowDataArray, int firstPageNumber, int totalPageNumberIndex) {
		this.reportPageList = reportPageList;
		this.firstRowDataArray = firstRowDataArray;
		this.firstPageNumber = firstPageNumber;
		this.totalPageNumberIndex = totalPageNumberIndex;
	}

	public List getReportPageList() {
		return reportPageList;
	}

	/**
	 * The data row the page starts at.
	 */
	public Object[] getFirstRowDataArray() {
		return firstRowDataArray;
	}

	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	public int getLastPageNumber() {
		// For example, first page 5 with 3 pages gives 7. An empty list gives firstPageNumber - 1.
		return firstPageNumber + reportPageList.size() - 1;
	}

	/**
	 * Index of the shared total page count of this page in the iterator's list.
	 */
	public int getTotalPageNumberIndex() {
		return totalPageNumberIndex;
	}

	public List getCellElementList() {
		return cellElementList;
	}

	public DoubleList getRowHeightList() {
		return rowHeightList;
	}

	public List getReportHeaderCellElementList() {
		return reportHeaderCellElementList;
	}

	public List getPageHeaderCellElementList() {
		return pageHeaderCellElementList;
	}

	/**
	 * The height used so far.
	 */
	public double getRowHeight() {
		// Summed again on every call.
		return rowHeightList.toSum();
	}

	/**
	 * The number of detail bands on the page.
	 */
	public int getDetailRowNumber() {
		return detailRowNumber;
	}

	/**
	 * Whether anything besides the headers is on the page, so that a page break after it does not
	 * leave an empty page.
	 */
	public boolean check() {
		// Only detail and normal bands set this. Headers and page footers never do.
		return hasBody;
	}

	public void addReportHeaderCellElementList(List cellElementList, DoubleList rowHeightList) {
		// The same copies also sit in cellElementList, so evaluating the header cells later
		// changes the page content too.
		reportHeaderCellElementList.addAll(addBand(cellElementList, rowHeightList));
	}

	public void addPageHeaderCellElementList(List cellElementList, DoubleList rowHeightList) {
		pageHeaderCellElementList.addAll(addBand(cellElementList, rowHeightList));
	}

	public void addDetailCellElementList(List cellElementList, DoubleList rowHeightList) {
		addBand(cellElementList, rowHeightList);
		// Counts bands, not rows.
		detailRowNumber++;
		hasBody = true;
	}

	public void addNormalCellElementList(List cellElementList, DoubleList rowHeightList) {
		addBand(cellElementList, rowHeightList);
		hasBody = true;
	}

	public void addPageFooterCellElementList(List cellElementList, DoubleList rowHeightList) {
		addBand(cellElementList, rowHeightList);
	}

	/**
	 * Appends a band below the rows so far: copies of its cells, moved down by the row count, and
	 * its row heights. Returns the copies.
	 */
	private List addBand(List bandCellElementList, DoubleList bandRowHeightList) {
		List added = new ArrayList();
		// Read before this band's heights are appended. For example, with 4 rows so far, a cell in
		// band row 1 lands in row 5.
		int offset = rowHeightList.size();
		// A null cell list or a null height list adds nothing.
		for (int i = 0, len = bandCellElementList == null ? 0 : bandCellElementList.size(); i < len; i++) {
			try {
				// Cloned so that moving the row leaves the band's own cells untouched.
				CellElement ce = (CellElement) ((CellElement) bandCellElementList.get(i)).clone();
				ce.setRow(ce.getRow() + offset);
				added.add(ce);
			} catch (CloneNotSupportedException e) {
				// A cell that cannot be cloned is dropped, but the band's row heights are still
				// added.
				FRCoreContext.log(e);
			}
		}
		cellElementList.addAll(added);
		for (int i = 0, len = bandRowHeightList == null ? 0 : bandRowHeightList.size(); i < len; i++) {
			rowHeightList.add(bandRowHeightList.get(i));
		}
		return added;
	}
}
