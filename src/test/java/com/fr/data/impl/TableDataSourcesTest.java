package com.fr.data.impl;

import static org.junit.Assert.assertEquals;

import com.fr.data.AbstractTableData;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class TableDataSourcesTest {

	@Test
	public void embeddedTableDataSurvivesItsXML() throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("name", String.class);
		td.addColumn("qty", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"pen", new Integer(3)}));
		td.addRow(Arrays.asList(new Object[]{"ink", new Integer(7)}));
		StringWriter out = new StringWriter();
		DataXMLUtils.writeXMLTableData(new PrintWriter(out), td);
		TableData read = DataXMLUtils.readXMLTableData(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(out.toString().getBytes("UTF-8"))).getDocumentElement());
		assertEquals(2, read.getRowCount());
		assertEquals("qty", read.getColumnName(1));
		assertEquals("ink", read.getValueAt(1, 0));
		assertEquals(new Integer(7), read.getValueAt(1, 1));
	}

	@Test
	public void textTableDataReadsDelimitedLines() {
		TextTableData td = new TextTableData(new ByteArrayInputStream("code,label\n1,One\n2,Two\n".getBytes()), ",");
		assertEquals(2, td.getColumnCount());
		assertEquals("label", td.getColumnName(1));
		assertEquals(2, td.getRowCount());
		assertEquals("Two", td.getValueAt(1, 1));
	}

	@Test
	public void classTableDataUsesTheNamedClass() {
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
		int name = "name".equals(td.getColumnName(0)) ? 0 : 1;
		assertEquals("name", td.getColumnName(name));
		assertEquals(2, td.getRowCount());
		assertEquals("Widget", td.getValueAt(1, name));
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
			return new Integer(col == 0 ? row : row * row);
		}
	}
}
