/*
 * These tests cover the table data sources: embedded data written to XML and read back through
 * DataXMLUtils, log files, delimited text, a named class, Hibernate queries, and two designer
 * panes that populate from a DatasourceManager and update it. The xml and read helpers form the
 * round trip: xml writes a table to a string, and read parses that string back into a TableData.
 * find walks a Swing container tree to reach controls that the panes do not expose.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fr.data.AbstractTableData;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.design.data.source.ClassTableDataListPane;
import com.fr.design.data.source.EditDBTableDataPane;
import com.fr.design.data.source.EmbbedTableDataPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableDataSourcesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void embeddedTableDataSurvivesItsXML() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("name", String.class);
		td.addColumn("qty", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"pen", new Integer(3)}));
		td.addRow(Arrays.asList(new Object[]{"ink", new Integer(7)}));
		// This is a full round trip: the table is written to an XML string and rebuilt from that
		// string's root element.
		TableData read = read(xml(td));
		assertEquals(2, read.getRowCount());
		assertEquals("qty", read.getColumnName(1));
		assertEquals("ink", read.getValueAt(1, 0));
		assertEquals(new Integer(7), read.getValueAt(1, 1));
	}

	@Test
	public void embeddedTableDataKeepsDatesTabsAndLargeIntegers() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("id", Integer.class);
		td.addColumn("day", java.util.Date.class);
		td.addColumn("note", String.class);
		td.addColumn("after", String.class);
		// Calendar months are zero-based, so month 11 is December; the time of day is included so
		// the date must survive to the second.
		java.util.Date day = new java.util.GregorianCalendar(2020, 11, 25, 10, 30, 0).getTime();
		// The tab inside "a\tb", followed by another column, checks that the tab stays inside its
		// cell and does not shift "last" into another column.
		td.addRow(Arrays.asList(new Object[]{new Integer(123456789), day, "a\tb", "last"}));
		TableData read = read(xml(td));
		assertEquals(new Integer(123456789), read.getValueAt(0, 0));
		assertEquals(day, read.getValueAt(0, 1));
		assertEquals("a\tb", read.getValueAt(0, 2));
		assertEquals("last", read.getValueAt(0, 3));
	}

	@Test
	public void embeddedTableDataReadBackSavesAsBefore() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("day", java.util.Date.class);
		// The row carries two values for a single column. A mutable ArrayList is passed so the
		// table can work on the list it gets.
		td.addRow(new java.util.ArrayList(Arrays.asList(new Object[]{new java.util.GregorianCalendar(2020, 11, 25).getTime(), "spare"})));
		String xml = xml(td);
		TableData read = read(xml);
		assertEquals(new java.util.GregorianCalendar(2020, 11, 25).getTime(), read.getValueAt(0, 0));
		// The table read back must write exactly the same XML as the original, extra row value
		// included.
		assertEquals(xml, xml(read));
	}

	@Test
	public void logTableDataWithNoMatchingFileHasNoRows() throws Exception {
		LogTableData td = new LogTableData();
		td.setParentDir(tmp.getRoot().getAbsolutePath());
		// The temporary folder is empty, so no file matches the pattern and the table has zero
		// rows.
		td.setFileRule("ex*.log");
		assertEquals(0, td.getRowCount());
	}

	@Test
	public void textTableDataReadsDelimitedLines() {
		// The first line gives the column names, so three lines make two columns and two data
		// rows.
		TextTableData td = new TextTableData(new ByteArrayInputStream("code,label\n1,One\n2,Two\n".getBytes()), ",");
		assertEquals(2, td.getColumnCount());
		assertEquals("label", td.getColumnName(1));
		assertEquals(2, td.getRowCount());
		assertEquals("Two", td.getValueAt(1, 1));
	}

	@Test
	public void classTableDataUsesTheNamedClass() {
		// The table is built from the class name alone; Squares fixes its shape, so row 2 has
		// square 4.
		ClassTableData td = new ClassTableData(Squares.class.getName());
		assertEquals(3, td.getRowCount());
		assertEquals("square", td.getColumnName(1));
		assertEquals(new Integer(4), td.getValueAt(2, 1));
	}

	@Test
	public void hibernateTableDataRunsHQL() {
		// hibernate.cfg.xml and import.sql in the test resources fill an in-memory H2 database
		HibernateTableData td = new HibernateTableData("from " + Item.class.getName());
		assertEquals(2, td.getColumnCount());
		// The order of the entity's two columns is not fixed, so the index of "name" is found
		// before it is used.
		int name = "name".equals(td.getColumnName(0)) ? 0 : 1;
		assertEquals("name", td.getColumnName(name));
		assertEquals(2, td.getRowCount());
		// Row 1 must be "Widget", which comes from the data loaded by the test resources.
		assertEquals("Widget", td.getValueAt(1, name));
	}

	@Test
	public void firstDatabaseShowsInTheManagerTree() throws Exception {
		EditDBTableDataPane pane = new EditDBTableDataPane();
		DatasourceManager manager = new DatasourceManager();
		pane.populate(manager);
		// answers the name prompt of the add database button
		Timer answer = new Timer(100, e -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) {
					JOptionPane prompt = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					prompt.setInputValue("h2db");
					prompt.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		answer.start();
		// The click runs on the event thread; the modal prompt opens a nested event loop, in which
		// the timer still fires.
		SwingUtilities.invokeAndWait(() -> ((JButton) ((JToolBar) find(pane, JToolBar.class)).getComponent(0)).doClick());
		// The timer is stopped once the click returns, so it cannot answer dialogs opened later.
		answer.stop();
		JTree tree = (JTree) find(pane, JTree.class);
		// The tree was empty, so one row means the new database is its only node.
		assertEquals(1, tree.getRowCount());
		assertEquals("h2db", ((Database) ((DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent()).getUserObject()).getName());
		// the database pane's edit replaces the node's database; the default follows it
		pane.update(manager);
		// The manager's default database must be the very object held by the node, not merely one
		// with the same name.
		assertSame(((DefaultMutableTreeNode) tree.getPathForRow(0).getLastPathComponent()).getUserObject(), manager.getDefaultDatabase());
	}

	@Test
	public void classTableDataListTakesAnEmptyManager() {
		ClassTableDataListPane pane = new ClassTableDataListPane();
		DatasourceManager first = new DatasourceManager();
		first.putTableData("squares", new ClassTableData(Squares.class.getName()));
		pane.populate(first);
		DatasourceManager second = new DatasourceManager();
		// The same pane is populated again from an empty manager; update must then write back
		// nothing from the first manager.
		pane.populate(second);
		pane.update(second);
		// No class table data reaches the second manager.
		assertEquals(0, second.getTableDataNames(ClassTableData.class).length);

		EmbbedTableDataPane embeddedPane = new EmbbedTableDataPane();
		first.putTableData("embedded", new EmbeddedTableData());
		embeddedPane.populate(first);
		embeddedPane.populate(second);
		embeddedPane.update(second);
		// The embedded pane follows the same sequence and must also leave the second manager
		// empty.
		assertEquals(0, second.getTableDataNames(EmbeddedTableData.class).length);
	}

	/**
	 * Searches depth first in child order and returns the first component of the given type, or
	 * null when none is found. A child that does not match is searched only if it is a Container.
	 */
	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component found = type.isInstance(c.getComponent(i)) ? c.getComponent(i)
					: c.getComponent(i) instanceof Container ? find((Container) c.getComponent(i), type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The entity of the Hibernate test, mapped in HibernateItem.hbm.xml.
	 */
	public static class Item {
		private Integer id;
		private String name;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * A fixed table of three rows: column 0 ("n") holds the row index and column 1 ("square")
	 * holds its square.
	 */
	public static class Squares extends AbstractTableData {
		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int col) {
			return col == 0 ? "n" : "square";
		}

		public int getRowCount() {
			return 3;
		}

		public Object getValueAt(int row, int col) {
			// For example, row 2 gives 2 in column 0 and 4 in column 1.
			return new Integer(col == 0 ? row : row * row);
		}
	}

	private static String xml(TableData td) throws Exception {
		StringWriter out = new StringWriter();
		// Writes the table's XML into the StringWriter, so the whole document is returned as one
		// string.
		DataXMLUtils.writeXMLTableData(new PrintWriter(out), td);
		return out.toString();
	}

	private static TableData read(String xml) throws Exception {
		// The string is parsed as UTF-8 with a default DOM builder, and only the root element is
		// handed to the reader.
		return DataXMLUtils.readXMLTableData(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
	}
}
