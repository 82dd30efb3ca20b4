package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.actions.UpdateAction;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * 定义菜单内容: actions, separators and sub menus, shown as a menu or as a tool bar button that
 * pops the items up.
 */
public class MenuDef implements Serializable, FCloneable, XMLable {
	private List itemList = new ArrayList();
	private String name;
	private char mnemonic;
	private String iconPath;
	/** The menu created from this definition, kept so that updates refill the same menu. */
	private transient JMenu menu;

	public MenuDef() {
	}

	public MenuDef(String name) {
		this.name = name;
	}

	public MenuDef(String name, char mnemonic) {
		this(name);
		this.mnemonic = mnemonic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		if (menu != null) {
			menu.setText(name);
		}
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
		if (menu != null) {
			menu.setIcon(BaseUtils.readIcon(iconPath));
		}
	}

	public int getItemCount() {
		return itemList.size();
	}

	public Object getItem(int index) {
		return itemList.get(index);
	}

	public void addItem(Object item) {
		itemList.add(item);
	}

	public void clearItems() {
		itemList.clear();
	}

	/**
	 * 得到菜单; the first call creates it, later calls return the same menu.
	 */
	public JMenu createJMenu() {
		if (menu == null) {
			menu = new JMenu(name);
			if (mnemonic != 0) {
				menu.setMnemonic(mnemonic);
			}
			if (iconPath != null) {
				menu.setIcon(BaseUtils.readIcon(iconPath));
			}
		}
		return menu;
	}

	/**
	 * 更新菜单: refills the menu from the items, bringing the state of each action up to date.
	 */
	public void updateMenu() {
		JMenu jMenu = createJMenu();
		jMenu.removeAll();
		addItems(jMenu.getPopupMenu());
	}

	/**
	 * A tool bar button showing the items in a pop-up menu below it.
	 */
	public JComponent createToolBarButton() {
		final JButton button = new JButton(iconPath == null ? null : BaseUtils.readIcon(iconPath));
		button.setToolTipText(name);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JPopupMenu popupMenu = new JPopupMenu();
				addItems(popupMenu);
				GUICoreUtils.showPopupMenu(popupMenu, button, 0, button.getHeight());
			}
		});
		return button;
	}

	private void addItems(Container container) {
		for (int i = 0; i < getItemCount(); i++) {
			Object item = getItem(i);
			if (item instanceof SeparatorDef) {
				container.add(new JPopupMenu.Separator());
			} else if (item instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) item;
				action.update();
				container.add(action.getMenuItem());
			} else if (item instanceof MenuDef) {
				MenuDef menuDef = (MenuDef) item;
				container.add(menuDef.createJMenu());
				menuDef.updateMenu();
			}
		}
	}

	public void readXML(Element elem) {
		String value;
		if ((value = BaseUtils.getAttrValue(elem, "name")) != null) {
			setName(value);
		}
		if ((value = BaseUtils.getAttrValue(elem, "mnemonic")) != null && value.length() > 0) {
			mnemonic = value.charAt(0);
		}
		if ((value = BaseUtils.getAttrValue(elem, "iconPath")) != null) {
			setIconPath(value);
		}
		// the items are read the way a tool bar reads its own
		ToolBarDef items = new ToolBarDef();
		items.readXML(elem);
		clearItems();
		for (int i = 0; i < items.getItemCount(); i++) {
			addItem(items.getItem(i));
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.print("<MenuDef");
		// a menu that builds its own items (recent files, open windows) is read back as its class
		if (getClass() != MenuDef.class) {
			writer.print(" class=\"" + getClass().getName() + "\"");
		}
		if (name != null) {
			writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(name) + "\"");
		}
		if (mnemonic != 0) {
			writer.print(" mnemonic=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(mnemonic)) + "\"");
		}
		if (iconPath != null) {
			writer.print(" iconPath=\"" + BaseXMLUtils.xmlAttrEncode(iconPath) + "\"");
		}
		writer.println(">");
		for (int i = 0; i < getItemCount(); i++) {
			Object item = getItem(i);
			if (item instanceof Action) {
				writer.println("<Action class=\"" + item.getClass().getName() + "\" />");
			} else if (item instanceof SeparatorDef) {
				((SeparatorDef) item).writeXML(writer);
			} else if (item instanceof MenuDef) {
				((MenuDef) item).writeXML(writer);
			}
		}
		writer.println("</MenuDef>");
	}

	/**
	 * Like ToolBarDef: the copy has its own item list, shares the items and builds its own menu.
	 */
	public Object clone() throws CloneNotSupportedException {
		MenuDef cloned = (MenuDef) super.clone();
		cloned.itemList = new ArrayList(itemList);
		cloned.menu = null;
		return cloned;
	}
}
