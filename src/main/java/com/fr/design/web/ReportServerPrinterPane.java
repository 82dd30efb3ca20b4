/*
 * Lets the user pick server printers and printer groups for a ReportWebAttr from two multi-select
 * lists. populate builds the printer list from the print services found on this machine and the
 * group list from the keys of the server configuration's printer group map. It adds any names the
 * attributes already chose and selects those. update stores the current selections back.
 */
package com.fr.design.web;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.report.ReportWebAttr;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The server printers and printer groups the web report may print on: the printers of this
 * machine and the groups of the server configuration, the chosen ones selected.
 */
public class ReportServerPrinterPane extends JPanel {
	private JList printerList = new JList();
	private JList groupList = new JList();

	public ReportServerPrinterPane() {
		this.setLayout(new GridLayout(1, 2, 8, 0));
		printerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		groupList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		JScrollPane printerPane = new JScrollPane(printerList);
		printerPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportServerP-Printers")));
		JScrollPane groupPane = new JScrollPane(groupList);
		groupPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportServerP-Printer_Groups")));
		this.add(printerPane);
		this.add(groupPane);
	}

	/**
	 * Lists the choices (with the chosen ones even when unknown here) and selects the chosen.
	 */
	private static void populate(JList list, Set choices, String[] chosen) {
		// Chosen names are added so that a printer or group not found here still appears and stays
		// selected; the LinkedHashSet keeps discovery order, drops duplicates and appends unknown
		// chosen names at the end.
		if (chosen != null) {
			choices.addAll(Arrays.asList(chosen));
		}
		Object[] items = choices.toArray();
		list.setListData(items);
		List chosenList = chosen == null ? null : Arrays.asList(chosen);
		// Each listed item that appears among the chosen names is selected; with null chosen,
		// nothing is selected.
		for (int i = 0; chosenList != null && i < items.length; i++) {
			if (chosenList.contains(items[i])) {
				list.addSelectionInterval(i, i);
			}
		}
	}

	private static String[] selected(JList list) {
		// getSelectedValues returns Object[], copied into a String[]; both lists are filled only
		// from String sets, and an empty selection gives an empty array, not null.
		Object[] values = list.getSelectedValues();
		String[] names = new String[values.length];
		System.arraycopy(values, 0, names, 0, values.length);
		return names;
	}

	public void populate(ReportWebAttr reportWebAttr) {
		Set printers = new LinkedHashSet();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++) {
			printers.add(services[i].getName());
		}
		populate(printerList, printers, reportWebAttr.getPrinters());
		Set groups = new LinkedHashSet();
		for (Iterator it = FRContext.getFRContext().getServerConfigManager().getPrinterGroupListMap().keySet().iterator(); it.hasNext();) {
			groups.add(String.valueOf(it.next()));
		}
		populate(groupList, groups, reportWebAttr.getPrinterGroups());
	}

	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setPrinters(selected(printerList));
		reportWebAttr.setPrinterGroups(selected(groupList));
	}
}
