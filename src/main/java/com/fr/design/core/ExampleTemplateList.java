/*
 * Lists the .cpt templates in the demo reportlets folder under DesignConstants.HOME, read once at
 * construction, selects the first one, and shows each with its full path and the template icon.
 */
package com.fr.design.core;

import com.fr.base.BaseUtils;
import com.fr.design.DesignConstants;
import com.fr.util.IOFileFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * 显示示例模板文件的列表.
 */
public class ExampleTemplateList extends JList {
	public ExampleTemplateList() {
		DefaultListModel dlm = new DefaultListModel();
		File demoFiles = new File(DesignConstants.HOME + File.separator +
				"WebReport" + File.separator + "Reportlets" + File.separator + "com" +
				File.separator + "fr" + File.separator + "demo");

		// listFiles returns null when the folder is missing or unreadable; the check leaves the
		// list empty then.
		File files[] = demoFiles.listFiles(new IOFileFilter(new String[]{"cpt"}));
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				dlm.addElement(files[i]);
			}
		}
		this.setModel(dlm);

		// Selection is set only when there is at least one template.
		if (dlm.size() > 0) {
			this.setSelectedIndex(0);
		}

		final Icon cptIcon = BaseUtils.readIcon("/com/fr/cell/images/logo.png");
		this.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The superclass call sets colours and selection; then text and icon are replaced
				// for File values, while other values keep the default rendering.
				super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);

				if (value instanceof File) {
					setText(((File) value).getPath());
					setIcon(cptIcon);
				}

				return this;
			}
		});
	}
}
