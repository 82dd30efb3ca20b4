/*
 * These tests check menu definitions and the designer configuration that holds them. A MenuDef
 * builds one JMenu, refills it in place through updateMenu, and writes itself to XML. Reading that
 * XML back restores the name, mnemonic and item types. The same round trip is checked for
 * DesignerConfigManager with its menus and toolbars.
 */
package com.fr.design.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.BaseCoreUtils;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.actions.help.ContentAction;
import com.fr.design.core.config.menu.WindowMenuDef;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.junit.Test;

/**
 * Menu definitions: the menu they build and their XML form.
 */
public class MenuDefTest {

	/**
	 * The shared fixture has three items in order: an action, the shared separator, and a submenu
	 * with one action.
	 */
	private static MenuDef createEditMenu() {
		MenuDef menuDef = new MenuDef("Edit", 'E');
		menuDef.addItem(new OpenReportAction());
		menuDef.addItem(SeparatorDef.DEFAULT);
		MenuDef subMenu = new MenuDef("More");
		subMenu.addItem(new ContentAction());
		menuDef.addItem(subMenu);
		return menuDef;
	}

	@Test
	public void updateMenuRefillsTheSameMenu() {
		MenuDef menuDef = createEditMenu();
		JMenu menu = menuDef.createJMenu();
		// updateMenu is called twice after the menu exists; the menu must be refilled, not
		// extended, so it still has 3 components.
		menuDef.updateMenu();
		menuDef.updateMenu();
		// createJMenu returns the menu already built, not a new one.
		assertSame(menu, menuDef.createJMenu());
		assertEquals('E', menu.getMnemonic());
		assertEquals(3, menu.getMenuComponentCount());
		assertTrue(menu.getMenuComponent(1) instanceof JPopupMenu.Separator);
		assertEquals(1, ((JMenu) menu.getMenuComponent(2)).getItemCount());
	}

	@Test
	public void xmlKeepsNameMnemonicAndItems() throws Exception {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		createEditMenu().writeXML(writer);
		writer.flush();
		MenuDef read = new MenuDef();
		// The XML is written through a flushed PrintWriter, then parsed back from its UTF-8 bytes.
		read.readXML(BaseCoreUtils.parseXML(new ByteArrayInputStream(out.toString().getBytes("UTF-8")), "UTF8")
				.getDocumentElement());
		assertEquals("Edit", read.getName());
		assertEquals('E', read.createJMenu().getMnemonic());
		assertEquals(3, read.getItemCount());
		assertTrue(read.getItem(0) instanceof OpenReportAction);
		// The separator reads back as the shared DEFAULT instance, not as a copy.
		assertSame(SeparatorDef.DEFAULT, read.getItem(1));
		assertTrue(((MenuDef) read.getItem(2)).getItem(0) instanceof ContentAction);
	}

	@Test
	public void designerConfigReadsBackItsMenusAndToolBars() throws Exception {
		DesignerConfigManager config = new DesignerConfigManager();
		config.addMenuDef(createEditMenu());
		config.addMenuDef(new WindowMenuDef("Window", 'W'));
		ToolBarDef toolBarDef = new ToolBarDef();
		toolBarDef.addItem(new OpenReportAction());
		// The method name is spelled as the API declares it.
		config.addTooolBarDef(toolBarDef);
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		config.writeXML(writer);
		writer.flush();
		DesignerConfigManager read = new DesignerConfigManager();
		read.readXML(BaseCoreUtils.parseXML(new ByteArrayInputStream(out.toString().getBytes("UTF-8")), "UTF8")
				.getDocumentElement());
		assertEquals(2, read.getMenuDefCount());
		assertEquals(3, read.getMenuDef(0).getItemCount());
		// The second menu reads back as its subclass, not as a plain MenuDef.
		assertTrue(read.getMenuDef(1) instanceof WindowMenuDef);
		assertEquals(1, read.getToolBarDefCount());
		assertTrue(read.getToolBarDef(0).getItem(0) instanceof OpenReportAction);
	}
}
