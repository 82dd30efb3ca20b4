/*
 * Rebuilds a menu of actions that add rows to a grouped report, reading the group columns of the
 * report in the active designer frame. Items run outward to inward and back: title, header, one
 * group header per group column in order, detail, the group footers in reverse order, then footer
 * and report footer. For group columns at indexes 2 and 5, the order is header 2, header 5,
 * detail, footer 5, footer 2. With no report frame, or a report that is not a GroupReport, the
 * menu stays empty.
 */
package com.fr.design.core.config.menu;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.format.addrow.AddGDetailRowAction;
import com.fr.design.actions.format.addrow.AddGFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupFooterRowAction;
import com.fr.design.actions.format.addrow.AddGGroupHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGHeaderRowAction;
import com.fr.design.actions.format.addrow.AddGReportFooterRowAction;
import com.fr.design.actions.format.addrow.AddGTitleRowAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.core.config.MenuDef;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 工具条的自定义菜单.
 */
public class GroupAddRowMenuDef extends MenuDef {
	
	/**
	 * 构造函数
	 */
	public GroupAddRowMenuDef() {
		// The localized label gets an arrow suffix appended.
		setName(Inter.getLocText("M_Format-Add_Row_at")+"->");
		setIconPath("/com/fr/cell/images/blank.gif");
	}
	
	/**
	 * 更新菜单。
	 */
	@Override
	public void updateMenu() {
		JMenu menu = createJMenu();
		// Removing old items first keeps repeated updates from piling up entries.
		menu.removeAll();
		
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(frame);
		if (reportFrame == null) {
			return;
		}
		ReportPane reportPane = reportFrame.getReportPane();
		
		Report report = reportPane.getReport();
		
		if (!(report instanceof GroupReport)) {
			return;
		}
		
		GroupReport gp = (GroupReport)report;
		menu.add(new AddGTitleRowAction().getMenuItem());
		menu.add(new AddGHeaderRowAction().getMenuItem());
		
		int[] indexes = gp.getGroupColumnIndexs();
		String[] names = gp.getGroupColumnNameArray();
		// A null or empty index array adds no group header items.
		if (indexes != null && indexes.length > 0) {
			for (int i = 0; i < indexes.length; i++) {
				// Names are paired with indexes by position.
				menu.add(new AddGGroupHeaderRowAction(indexes[i], names[i]).getMenuItem());
			}
		}
		
		menu.add(new AddGDetailRowAction().getMenuItem());

		if (indexes != null && indexes.length > 0) {
			// Walking backwards closes the groups in the reverse of the order they were opened
			// above.
			for (int i = indexes.length-1; i >= 0; i--) {
				menu.add(new AddGGroupFooterRowAction(indexes[i], names[i]).getMenuItem());
			}
		}
		
		menu.add(new AddGFooterRowAction().getMenuItem());
		menu.add(new AddGReportFooterRowAction().getMenuItem());

		
		int count = menu.getItemCount();
		for (int i = 0; i < count; i++) {
			JMenuItem item = menu.getItem(i);
			// Each item copies the menu's own enabled state.
			item.setEnabled(menu.isEnabled());
		}
	}
}
