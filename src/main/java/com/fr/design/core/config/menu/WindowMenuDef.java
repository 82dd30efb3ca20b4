/*
 * Extends a normal menu with a list of open report windows. The base class builds the fixed items
 * first. Then a separator and up to five entries are appended, one for each report frame found
 * among the first five desktop frames. Each entry selects its frame by position and is labelled
 * with the title's last path segment.
 */
package com.fr.design.core.config.menu;

import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.window.FrameSelectAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.config.MenuDef;

import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 * 工具条的自定义菜单.
 */
public class WindowMenuDef extends MenuDef {
	
	/**
	 * 构造函数
	 */
	public WindowMenuDef() {
	}
	
	/**
	 * 构造函数
	 * @param name 该菜单的名称
	 */
	public WindowMenuDef(String name) {
		super(name);
	}
	
	/**
	 * 构造函数
	 * @param name 该菜单的名称
	 * @param mnemonic 菜单的快捷键
	 */
	public WindowMenuDef(String name, char mnemonic) {
		super(name, mnemonic);
	}
	
	/**
	 * 更新菜单。
	 */
	@Override
	public void updateMenu() {
		// Building the base items first makes the window entries come after them.
		super.updateMenu();
		
		JMenu menu = createJMenu();
	
		DesignerFrame designer = DesignerContext.getDesignerFrame();
		JDesktopPane desktop = designer.getDesktopPane();
		if (desktop == null) {
			return;
		}
		
		JInternalFrame[] internalFrames = desktop.getAllFrames();
		// Returning before the separator avoids a trailing separator when no frames are open.
		if (internalFrames == null || internalFrames.length <= 0) {
			return;
		}
		

		menu.addSeparator();
		
		// With eight frames only the first five are checked; a non-report frame among them is
		// skipped and not replaced by a later one.
		int maxCount = Math.min(internalFrames.length, 5);
		
		for (int i = 0; i < maxCount; i++) {
			if (internalFrames[i] instanceof JReportInternalFrame) {
				String name = internalFrames[i].getTitle();
				// Only the platform separator is searched, so a title like a full file path is
				// reduced to its file name.
				int index = name.lastIndexOf(File.separator);				
				if (index >= 0) {
					name = name.substring(index+1);
				}
				
				// i is the frame's position in the desktop's frame array, not a count of report
				// frames.
				FrameSelectAction action = new FrameSelectAction(i, name);
				menu.add(action.getMenuItem());
			}
		}
	}
}
