/*
 * Offers the three page-break codes from PageUtils as Integer items and renders each with a
 * localized label; getPageInfor and setPageInfor pass the code in and out.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.report.core.PageUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the page breaks of a group report section (PageUtils): none, a new page, a new
 * page restarting the page numbers.
 */
public class PageInforComboBox extends JComboBox {

	public PageInforComboBox() {
		this.addItem(new Integer(PageUtils.NOPAGE));
		this.addItem(new Integer(PageUtils.PAGE));
		this.addItem(new Integer(PageUtils.REPAGE));
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					int page = ((Integer) value).intValue();
					// Any code other than PAGE or REPAGE is labelled as no page break.
					setText(Inter.getLocText(page == PageUtils.PAGE ? "GroupB-Page" : page == PageUtils.REPAGE ? "GroupB-Repage" : "GroupB-No_Page"));
				}
				return this;
			}
		});
	}

	public int getPageInfor() {
		return ((Integer) this.getSelectedItem()).intValue();
	}

	/**
	 * Selection matches items with equals, so any Integer of the same value works; a value
	 * matching no item leaves the selection unchanged.
	 */
	public void setPageInfor(Integer pageInfor) {
		this.setSelectedItem(pageInfor);
	}
}
