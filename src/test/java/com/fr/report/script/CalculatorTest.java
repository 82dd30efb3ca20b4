package com.fr.report.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import antlr.RecognitionException;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ScriptUtils;

import org.junit.Test;

public class CalculatorTest {

    private final Calculator calculator = new Calculator();

    private Object eval(String formula) throws Exception {
        return calculator.eval(formula);
    }

    private static WorkSheet sheet(Object[][] rows) {
        WorkSheet sheet = new WorkSheet();
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                if (rows[r][c] != null) {
                    sheet.addCellElement(new CellElement(c, r, rows[r][c]));
                }
            }
        }
        return sheet;
    }

    private static Object result(Report report, int column, int row) {
        return ((Formula) report.getCellElement(column, row).getValue()).getResult();
    }

    @Test
    public void mathFunctions() throws Exception {
        assertEquals(new Double(341.33), eval("ROUND(POWER(2, 10) / 3, 2)"));
        assertEquals(new Integer(1), eval("MOD(10, 3) * SIGN(-4) + INT(2.7)"));
    }

    @Test
    public void textFunctions() throws Exception {
        calculator.set("$name", "formula");
        assertEquals("ORM3", eval("UPPER(MID($name, 2, 3)) + LEN(\"abc\")"));
        assertEquals("a-b-c", eval("SUBSTITUTE(\"a b c\", \" \", \"-\")"));
        assertEquals("TWO", eval("ENNUMBER(2)"));
    }

    @Test
    public void dateFunctions() throws Exception {
        assertEquals(new Integer(15), eval("DAY(TODATE(\"03/15/2008\"))"));
        assertEquals(new Integer(3), eval("MONTH(\"2008-03-15\")"));
    }

    @Test
    public void logicFunctions() throws Exception {
        assertEquals("yes", eval("IF(1 < 2 && !(3 = 4), \"yes\", \"no\")"));
        assertEquals("small", eval("LEN(\"ab\") > 5 ? \"big\" : \"small\""));
    }

    @Test
    public void aggregateOverRangeOfCells() {
        Formula sum = new Formula("=SUM(A1:A3) + MAX(A1:A3)");
        WorkSheet sheet = sheet(new Object[][] {{new Integer(1), sum}, {new Integer(2)}, {new Integer(3)}});
        sheet.recalculate();
        assertEquals(new Integer(9), sum.getResult());
    }

    @Test
    public void executedReportEvaluatesFormulas() {
        WorkSheet sheet = sheet(new Object[][] {{new Integer(4), new Integer(6), new Formula("=SUM(A1:B1) * 2")}});
        assertEquals(new Integer(20), result(sheet.execute(), 2, 0));
    }

    @Test
    public void malformedFormulaGivesParserError() throws Exception {
        try {
            eval("SUM(1, ");
            fail();
        } catch (RecognitionException e) {
            assertTrue(e.getMessage().startsWith("unexpected token"));
        }
        assertEquals("#NAME?", ScriptUtils.executeFormula(calculator, new Formula("=1 +* 2"), null));
    }

    @Test
    public void operatorPrecedence() throws Exception {
        assertEquals(new Integer(7), eval("1 + 2 * 3"));
        assertEquals(new Integer(9), eval("(1 + 2) * 3"));
        assertEquals(new Integer(4), eval("-2 ^ 2"));
        assertEquals(new Integer(64), eval("2 ^ 3 ^ 2"));
        assertEquals(new Double(2.5), eval("10 / 4"));
        assertEquals(Boolean.TRUE, eval("1 + 1 = 2 && 2 > 3 || 1 < 2"));
        assertEquals(Boolean.FALSE, eval("1 < 2 && (2 > 3 || 1 > 2)"));
    }

    @Test
    public void mixedTypes() throws Exception {
        assertEquals(Boolean.TRUE, eval("1 = 1.0"));
        assertEquals(Boolean.TRUE, eval("\"10\" > 9"));
        assertEquals(Boolean.TRUE, eval("\"abc\" < \"abd\""));
        assertEquals(new Integer(3), eval("\"1\" + 2"));
        assertEquals("a1", eval("\"a\" + 1"));
        calculator.set("$empty", Primitive.NULL);
        assertEquals(Boolean.TRUE, eval("$empty = \"\""));
        assertEquals(Boolean.TRUE, eval("null = $empty"));
        assertEquals(new Integer(1), eval("$empty + 1"));
        try {
            eval("\"a\" * 2");
            fail();
        } catch (Exception e) {
            // text cannot be multiplied
        }
    }

    @Test
    public void nameResolution() throws Exception {
        WorkBook book = new WorkBook();
        WorkSheet first = sheet(new Object[][] {{new Integer(1), new Integer(2)}, {new Integer(3), new Formula("=A1 + 10")}});
        book.addReport("First", first);
        book.addReport("Second", sheet(new Object[][] {{new Integer(100)}}));
        calculator.setCurrentReport(first);
        assertEquals(new Integer(1), eval("A1"));
        assertEquals(new Integer(17), eval("SUM(A1:B2)"));
        assertEquals(new Integer(101), eval("Second!A1 + A1"));
        assertEquals(new Integer(0), eval("C9"));
        try {
            eval("Third!A1");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("Third") != -1);
        }
        calculator.set("A1", "shadowed");
        assertEquals("shadowed", eval("A1"));
        calculator.set("SumOfAmount(G:Area)", new Integer(12));
        assertEquals(new Integer(12), eval("SumOfAmount(G:Area)"));
    }
}
