/*
 * Holds an ordered list of toolbar entries and turns it into Swing toolbar content or XML. The
 * entries are separators, update actions and menu definitions. readXML rebuilds the list from
 * child elements and writeXML writes it back out. updateToolBar clears a given JToolBar and adds
 * one component for each recognized entry, in list order. createJToolBar only makes the empty bar,
 * so a caller fills it afterwards through updateToolBar.
 */
package com.fr.design.core.config;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.design.actions.RadioAction;
import com.fr.design.actions.UpdateAction;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 定义工具栏内容
 */
public class ToolBarDef implements Serializable, FCloneable, XMLable {
	/**
	 * Entries of mixed type; updateToolBar and writeXML silently skip any entry that is not one of
	 * the kinds they test for.
	 */
	private List itemList = new ArrayList();
	/**
	 * Static, so every separator on every toolbar gets the same 6 by 20 gap.
	 */
	private static Dimension separatorDimension = new Dimension(6, 20);

	/**
	 * Constructor.
	 */
	public ToolBarDef() {
	}

	/**
	 * 得到项目数量
	 * @return 项目数量
	 * @see #getItem(int)
	 * @see #addItem(Object)
	 */
	public int getItemCount() {
		return itemList.size();
	}

	/**
	 * 得到指定位置的项目
	 * @param index 指定位置
	 * @return 给定位置的项目
	 * @see #getItemCount()
	 * @see #addItem(Object)
	 */
	public Object getItem(int index) {
		return itemList.get(index);
	}

	/**
	 * 添加项目
	 * @param item 被添加的项目。
	 * @see #getItemCount()
	 * @see #getItem(int)
	 */
	public void addItem(Object item) {
		itemList.add(item);
	}

	/**
	 * 清空项目。
	 * 
	 */
	public void clearItems() {
		itemList.clear();
	}

	/**
	 * 创建一个空的工具栏
	 * @return 新建的工具栏
	 */
	public JToolBar createJToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(true);
		toolBar.setRollover(true);
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		return toolBar;
	}
	
	/**
	 * 更新工具栏.
	 * @param toolbar 被更新的工具栏
	 */
	public void updateToolBar(JToolBar toolbar) {
		// Clearing first lets this be called again after the list changes without duplicating
		// components.
		toolbar.removeAll();
		// button group.
		HashMap groupMap = new HashMap();
		// The group map is local, so radio groups only join actions within this one rebuild, never
		// across toolbars or calls.
		for (int i = 0, count = getItemCount(); i < count; i++) {
			Object obj = getItem(i);
			if (obj instanceof SeparatorDef) {
				toolbar.addSeparator(separatorDimension);
			} else if (obj instanceof UpdateAction) {
				UpdateAction action = (UpdateAction) obj;
				JComponent com = action.getToolBarComponent();

				/* ButtonGroup */
				if (obj instanceof RadioAction && com instanceof AbstractButton) {
					RadioAction ra = (RadioAction) obj;
					String groupName = ra.getGroupName();
					// HashMap accepts a null key, so radio actions whose group name is null all
					// share one group.
					ButtonGroup bg = (ButtonGroup) groupMap.get(groupName);
					if (bg == null) {
						bg = new ButtonGroup();
						groupMap.put(groupName, bg);
					}
					// Putting the button in the group makes selecting it deselect the others with
					// the same group name.
					bg.add((AbstractButton) com);
				}
				// Every UpdateAction is added, radio or not; grouping only changes selection
				// behaviour.
				toolbar.add(com);
			} else if (obj instanceof MenuDef) {
				MenuDef menuDef = (MenuDef) obj;
				toolbar.add(menuDef.createToolBarButton());
			}
		}
	}

	/**
	 * 读取对象
	 * @param elem xml Element
	 */
	@Override
	public void readXML(Element elem) {
		// Clearing makes reading replace the current items instead of appending to them.
		clearItems();

		NodeList children = elem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text and comment nodes, such as the whitespace between tags, are skipped.
			if (!(child instanceof Element)) {
				continue;
			}
			Element e = (Element) child;
			String tag = e.getTagName();
			if ("Action".equals(tag)) {
				String clazz;
				// An Action element without a class attribute is dropped without any message.
				if ((clazz = BaseUtils.getAttrValue(e, "class")) != null) {
					try {
						Class cls = FRCoreContext.classForName(clazz);
						// The class needs an accessible no-argument constructor; if loading or
						// creating it fails, only this entry is lost and reading goes on.
						Object item = cls.newInstance();
						addItem(item);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else if ("SeparatorDef".equals(tag)) {
				// All separators read share one instance, and any attributes on the element are
				// ignored.
				Object item = SeparatorDef.DEFAULT;
				addItem(item);
			} else if ("MenuDef".equals(tag)) {
				String clazz = BaseUtils.getAttrValue(e, "class");
				MenuDef menuDef;
				try {
					// a menu written with its class, like WindowMenuDef, is recreated as that class
					menuDef = clazz == null ? new MenuDef() : (MenuDef) FRCoreContext.classForName(clazz).newInstance();
				} catch (Exception ex) {
					ex.printStackTrace();
					// A menu whose class cannot be created is skipped entirely, so its children
					// are never read.
					continue;
				}
				// The menu reads its own nested content from the same element.
				menuDef.readXML(e);
				addItem(menuDef);
			}
		}
	}

	/**
	 * 输出XML.
	 * @param writer Writer
	 */
	@Override
	public void writeXML(PrintWriter writer) {
		writer.print("<ToolBarDef>");
		// With no items the output is just the opening and closing ToolBarDef tags.
		if (itemList != null && itemList.size() > 0) {
			for (int i = 0; i < itemList.size(); i++) {
				Object item = itemList.get(i);
				if (item == null) {
					continue;
				}
				if (item instanceof Action) {
					// Only the class name is stored, so readXML restores an action by calling its
					// no-argument constructor; any other state the action holds is not kept.
					writer.println("<Action class=\"" + item.getClass().getName() + "\" />");
				} else if (item instanceof SeparatorDef) {
					SeparatorDef sep = (SeparatorDef) item;
					sep.writeXML(writer);
				} else if (item instanceof MenuDef) {
					MenuDef menuDef = (MenuDef) item;
					menuDef.writeXML(writer);
				}
			}
		}
		writer.print("</ToolBarDef>");
	}

	/**
	 * 克隆。
	 * @return 克隆的对象。
	 * @throws CloneNotSupportedException 如果不支持复制，则抛出该异常。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The copy gets its own itemList; the items themselves are shared with the original.
		ToolBarDef cloned = (ToolBarDef) super.clone();
		cloned.itemList = new ArrayList(itemList);
		return cloned;
	}
}
