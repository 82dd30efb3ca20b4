/*
 * Fills a menu with the recently opened file paths kept by the designer environment manager. Each
 * item is labelled with its full path, and clicking it opens that file in the designer frame.
 * Paths that no longer point to an existing regular file are left out.
 */
package com.fr.design.core.config.menu;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;
import com.fr.design.env.DesignerEnvManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * 工具条的自定义菜单.
 */
public class OpenResentReportMenuDef extends MenuDef {
	
	/**
	 * One listener serves every item; it takes the item text as the path, so the label must stay
	 * the exact path string.
	 */
	ActionListener actionlis = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) {
			Object obj = evt.getSource();
			if (obj instanceof JMenuItem) {
				JMenuItem item = (JMenuItem)obj;
				
				DesignerFrame designer = DesignerContext.getDesignerFrame();
				designer.openReport(new File(item.getText()));
			}
		}
	};
	
	
	/**
	 * 构造函数
	 */
	public OpenResentReportMenuDef() {
		setName(Inter.getLocText("M-Open_Recent"));//M-Open_Recent   最近使用
		setIconPath("/com/fr/cell/images/blank.gif");
	}
	
	
	/**
	 * 更新菜单。
	 */
	@Override
	public void updateMenu() {
		JMenu menu = createJMenu();
		// Old entries are removed so each update shows only the current list.
		menu.removeAll();
		
		DesignerEnvManager env = DesignerEnvManager.getEnvManager();
		
		Icon icon = BaseUtils.readIcon("/com/fr/cell/images/logo.png");
		
		List list = env.getResentOpenedFilePathList();
		JMenuItem item;
		
		for (int i = 0; i < list.size(); i++) {
			File file = new File(list.get(i).toString());
			// A path that was deleted or now names a directory is skipped, so the menu can have
			// fewer items than the list.
			if (file.exists() && file.isFile()) {
				item = new JMenuItem(list.get(i).toString(), icon);
				menu.add(item);
				item.addActionListener(actionlis);
			}
		}
	}
}
