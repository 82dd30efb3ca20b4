package com.fr.design.actions.core;

import com.fr.base.Inter;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementForwardAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.edit.order.SendFloatElementToBackAction;
import com.fr.design.actions.insert.cell.BiasCellAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.cell.ExpandNumberCellAction;
import com.fr.design.actions.insert.cell.FormulaCellAction;
import com.fr.design.actions.insert.cell.GeneralCellAction;
import com.fr.design.actions.insert.cell.ImageCellAction;
import com.fr.design.actions.insert.cell.LinearDSColumnCellAction;
import com.fr.design.core.config.MenuDef;
import com.fr.design.core.config.SeparatorDef;
import com.fr.design.core.config.menu.GroupAddRowMenuDef;
import com.fr.report.GroupReport;

import javax.swing.JMenu;

/**
 * Builds the sub menus of the grids' pop-up menus, each time with new actions in their current
 * state.
 */
public class DeprecatedActionManager {

	/**
	 * Only the static builders are used; this class is never instantiated.
	 */
	private DeprecatedActionManager() {
	}

	/** Insert cell: the typed cell contents. */
	public static JMenu getCellMenu() {
		// The separator splits the first two items from the rest.
		return createMenu(Inter.getLocText("M_Insert-Cell"), "/com/fr/design/images/m_insert/cell.png", new Object[]{
				new LinearDSColumnCellAction(), new ExpandNumberCellAction(), SeparatorDef.DEFAULT,
				new GeneralCellAction(), new FormulaCellAction(), new ChartCellAction(), new ImageCellAction(),
				new BiasCellAction()});
	}

	/** Clear all, formats or contents of the selection. */
	public static JMenu getClearMenu() {
		return createMenu(Inter.getLocText("M_Edit-Clear"), "/com/fr/cell/images/blank.gif", new Object[]{
				new ClearAllAction(), new ClearFormatsAction(), new ClearContentsAction()});
	}

	/** Order of the selected float element. */
	public static JMenu getOrderMenu() {
		return createMenu(Inter.getLocText("M_Edit-Order"), "/com/fr/cell/images/blank.gif", new Object[]{
				new BringFloatElementToFrontAction(), new SendFloatElementToBackAction(),
				new BringFloatElementForwardAction(), new SendFloatElementBackwardAction()});
	}

	/**
	 * The band rows that can be added to the group report; it is the report of the active frame,
	 * whose grid shows the pop-up menu.
	 */
	public static JMenu getGroupReportAddRowMenu(GroupReport report) {
		MenuDef menuDef = new GroupAddRowMenuDef();
		menuDef.updateMenu();
		return menuDef.createJMenu();
	}

	/**
	 * Items keep their array order. Each call makes a new MenuDef, so menus never share item
	 * instances.
	 */
	private static JMenu createMenu(String name, String iconPath, Object[] items) {
		MenuDef menuDef = new MenuDef(name);
		menuDef.setIconPath(iconPath);
		for (int i = 0; i < items.length; i++) {
			menuDef.addItem(items[i]);
		}
		menuDef.updateMenu();
		return menuDef.createJMenu();
	}
}
