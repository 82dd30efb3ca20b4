package com.fr.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * "A1" style cell names and column/row.
 */
public class ColumnRowTest {

	@Test
	public void cellNamesConvertBothWays() {
		ColumnRow cr = BaseUtils.convertCellStringToColumnRow("AB12");
		assertEquals(new ColumnRow(27, 11), cr);
		assertEquals("AB12", BaseUtils.convertColumnRowToCellString(cr));
		// last one-letter and first two-letter column
		assertEquals("Z1", new ColumnRow(25, 0).toSheetString());
		assertEquals(new ColumnRow(26, 0), BaseUtils.convertCellStringToColumnRow("AA1"));
		// absolute marks and lower case
		assertEquals(new ColumnRow(2, 2), BaseUtils.convertCellStringToColumnRow("$c$3"));
	}

	@Test
	public void badCellNamesGiveMinusOne() {
		String[] bad = {"12", "A", "A0", "A1B", "", null};
		for (int i = 0; i < bad.length; i++) {
			assertEquals(bad[i], new ColumnRow(-1, -1), BaseUtils.convertCellStringToColumnRow(bad[i]));
		}
	}
}
