/*
 * Exercises the formula Calculator in two ways. Most checks call eval directly on function calls,
 * operators and mixed-type comparisons. Other checks build worksheets with the sheet helper and
 * read Formula results after recalculate or execute, covering cell ranges, other sheets of a
 * WorkBook, and names set on the calculator. Many assertions also pin the result type (Integer,
 * Long or Double), so a right value in another numeric type fails.
 */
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

import java.util.TimeZone;

import org.junit.Test;

public class CalculatorTest {

    /**
     * JUnit builds a new test instance for each test method, so variables set with set and the
     * current report last only within one test.
     */
    private final Calculator calculator = new Calculator();

    private Object eval(String formula) throws Exception {
        return calculator.eval(formula);
    }

    /**
     * The array is indexed row first, but CellElement takes column first, so rows[r][c] lands at
     * column c, row r. For example, {{1}, {2}} fills A1 and A2, and null entries leave the cell
     * empty.
     */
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
        // Assumes the cell holds a Formula; any other value makes the cast fail.
        return ((Formula) report.getCellElement(column, row).getValue()).getResult();
    }

    @Test
    public void mathFunctions() throws Exception {
        // POWER(2, 10) / 3 is 1024 / 3 = 341.333..., and rounding to two places gives 341.33.
        assertEquals(new Double(341.33), eval("ROUND(POWER(2, 10) / 3, 2)"));
        // MOD(10, 3) = 1, SIGN(-4) = -1 and INT(2.7) = 2, so 1 * -1 + 2 = 1.
        assertEquals(new Integer(1), eval("MOD(10, 3) * SIGN(-4) + INT(2.7)"));
        assertEquals(new Integer(-4), eval("CEILING(-2.5, -2)"));
        assertEquals(new Double(2.5), eval("CEILING(2.5, 0.1)"));
        // A positive number with a negative significance gives the error text #VALUE? instead of
        // throwing.
        assertEquals("#VALUE?", eval("CEILING(2, -1)"));
        assertEquals(new Integer(28), eval("COMBIN(8, 2) * ABS(-1)"));
        // The result follows the divisor's sign: -7 mod 3 is 2, not -1.
        assertEquals(new Long(2), eval("MOD(-7, 3)"));
        assertEquals(new Double(0.29), eval("TRUNC(0.29, 2)"));
        assertEquals(new Double(1.13), eval("ROUNDDOWN(1.13, 2)"));
        assertEquals(new Long(3), eval("ROUNDUP(3, 0)"));
    }

    @Test
    public void textFunctions() throws Exception {
        calculator.set("$name", "formula");
        // MID takes 3 characters from position 2 of "formula", giving "orm". UPPER makes that
        // "ORM", and + with LEN's 3 appends to give "ORM3".
        assertEquals("ORM3", eval("UPPER(MID($name, 2, 3)) + LEN(\"abc\")"));
        assertEquals("a-b-c", eval("SUBSTITUTE(\"a b c\", \" \", \"-\")"));
        assertEquals("TWO", eval("ENNUMBER(2)"));
        assertEquals("ONE HUNDRED TWENTY THREE", eval("ENNUMBER(123)"));
        assertEquals("abz", eval("CONCATENATE(LEFT(\"abc\", 2), RIGHT(\"xyz\", 1))"));
        assertEquals("#VALUE?", eval("LEFT(\"abc\", -1)"));
        assertEquals("Hello World", eval("PROPER(\"hello world\")"));
        assertEquals("壹拾万零壹拾元伍角整", eval("CNMONEY(100010.5)"));
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", eval("CNMONEY(1234.56)"));
        // The negative form must be the positive form prefixed with MINUS, so this check does not
        // fix the wording of ENMONEY(12.5) itself.
        assertEquals("MINUS " + eval("ENMONEY(12.5)"), eval("ENMONEY(-12.5)"));
    }

    @Test
    public void dateFunctions() throws Exception {
        assertEquals(new Integer(15), eval("DAY(TODATE(\"03/15/2008\"))"));
        assertEquals(new Integer(3), eval("MONTH(\"2008-03-15\")"));
        // From 2020-01-31 to 2021-03-01 there are 13 whole months ("M") and 1 leftover day ("MD").
        // Ignoring years ("YD"), Jan 31 to Mar 1 is 29 days.
        assertEquals(new Integer(13), eval("DATEDIF(DATE(2020, 1, 31), DATE(2021, 3, 1), \"M\")"));
        assertEquals(new Integer(1), eval("DATEDIF(DATE(2020, 1, 31), DATE(2021, 3, 1), \"MD\")"));
        assertEquals(new Integer(29), eval("DATEDIF(DATE(2020, 1, 31), DATE(2021, 3, 1), \"YD\")"));
        assertEquals("#VALUE?", eval("DATEDIF(\"2021-01-01\", \"2020-01-01\", \"D\")"));
        // 2008-03-15 is serial day 39522, and YEAR maps that serial back to 2008.
        assertEquals(new Integer(39522), eval("DATEVALUE(\"2008-03-15\")"));
        assertEquals(new Integer(2008), eval("YEAR(39522)"));
        // Return type 2 counts Monday as 1, so Saturday 2008-03-15 gives 6.
        assertEquals(new Integer(6), eval("WEEKDAY(\"2008-03-15\", 2)"));
        assertEquals(new Integer(2), eval("WEEKNUM(\"2008-01-06\")"));
        assertEquals(new Integer(60), eval("DAYS360(DATE(2024, 1, 1), DATE(2024, 3, 1))"));
        // With FALSE, a start on the 31st becomes the 30th, so Jan 30 to Mar 1 is 2 * 30 + (1 -
        // 30) = 31.
        assertEquals(new Integer(31), eval("DAYS360(\"2008-01-31\", \"2008-03-01\", FALSE)"));
    }

    @Test
    public void serialDaysWestOfUtc() throws Exception {
        // The default zone is swapped for one west of UTC and restored in finally, so later tests
        // keep their zone. Serial 39508 must still read as 1 March 2008 there, and 39538 as 31
        // March.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(new Integer(1), eval("DAY(39508)"));
            assertEquals(new Integer(3), eval("MONTH(39508)"));
            assertEquals(new Integer(30), eval("DAYS360(39508, 39538)"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void logicFunctions() throws Exception {
        assertEquals("yes", eval("IF(1 < 2 && !(3 = 4), \"yes\", \"no\")"));
        assertEquals("small", eval("LEN(\"ab\") > 5 ? \"big\" : \"small\""));
        assertEquals(Boolean.TRUE, eval("AND(TRUE, 1 > 0)"));
        // 0 counts as false inside AND.
        assertEquals(Boolean.FALSE, eval("AND(TRUE, 0)"));
    }

    @Test
    public void aggregateOverRangeOfCells() {
        Formula sum = new Formula("=SUM(A1:A3) + MAX(A1:A3)");
        // A1:A5 holds 1, 2, 3, 5 and "n/a". The expected 2.8 is 11 / 4 = 2.75 rounded, so the text
        // cell is left out of the mean; 11 / 5 would give 2.2.
        Formula average = new Formula("=ROUND(AVERAGE(A1:A5),1)");
        // A5 holds text and A6 is empty, so only the four numbers are counted.
        Formula count = new Formula("=COUNT(A1:A6)");
        Formula joined = new Formula("=CONCATENATE(A1:A3)");
        WorkSheet sheet = sheet(new Object[][] {{new Integer(1), sum, average, count, joined}, {new Integer(2)},
            {new Integer(3)}, {new Integer(5)}, {"n/a"}});
        // Results are read back from the same Formula instances placed in the sheet.
        sheet.recalculate();
        assertEquals(new Integer(9), sum.getResult());
        assertEquals(new Double(2.8), average.getResult());
        assertEquals(new Integer(4), count.getResult());
        assertEquals("123", joined.getResult());
    }

    @Test
    public void executedReportEvaluatesFormulas() {
        WorkSheet sheet = sheet(new Object[][] {{new Integer(4), new Integer(6), new Formula("=SUM(A1:B1) * 2")}});
        // execute returns a Report whose C1 (column 2, row 0) holds the Formula: (4 + 6) * 2 = 20.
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
        // Run through ScriptUtils.executeFormula, a syntax error comes back as the text #NAME?
        // instead of an exception.
        assertEquals("#NAME?", ScriptUtils.executeFormula(calculator, new Formula("=1 +* 2"), null));
    }

    @Test
    public void operatorPrecedence() throws Exception {
        assertEquals(new Integer(7), eval("1 + 2 * 3"));
        assertEquals(new Integer(9), eval("(1 + 2) * 3"));
        // Unary minus binds tighter than ^, so -2 ^ 2 is (-2) ^ 2 = 4.
        assertEquals(new Integer(4), eval("-2 ^ 2"));
        // ^ groups from the left here: (2 ^ 3) ^ 2 = 64, whereas 2 ^ (3 ^ 2) would be 512.
        assertEquals(new Integer(64), eval("2 ^ 3 ^ 2"));
        assertEquals(new Double(2.5), eval("10 / 4"));
        // && binds tighter than ||: (TRUE && FALSE) || TRUE gives TRUE.
        assertEquals(Boolean.TRUE, eval("1 + 1 = 2 && 2 > 3 || 1 < 2"));
        assertEquals(Boolean.FALSE, eval("1 < 2 && (2 > 3 || 1 > 2)"));
    }

    @Test
    public void mixedTypes() throws Exception {
        assertEquals(Boolean.TRUE, eval("1 = 1.0"));
        assertEquals(Boolean.TRUE, eval("\"10\" > 9"));
        assertEquals(Boolean.TRUE, eval("\"abc\" < \"abd\""));
        // + adds when the text parses as a number and concatenates otherwise, as in the next line.
        assertEquals(new Integer(3), eval("\"1\" + 2"));
        assertEquals("a1", eval("\"a\" + 1"));
        // Primitive.NULL equals both "" and null and counts as 0 in addition.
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
        // A1 = 1, B1 = 2, A2 = 3 and B2 = A1 + 10 = 11, so SUM(A1:B2) = 1 + 2 + 3 + 11 = 17.
        WorkSheet first = sheet(new Object[][] {{new Integer(1), new Integer(2)}, {new Integer(3), new Formula("=A1 + 10")}});
        book.addReport("First", first);
        book.addReport("Second", sheet(new Object[][] {{new Integer(100)}}));
        calculator.setCurrentReport(first);
        assertEquals(new Integer(1), eval("A1"));
        assertEquals(new Integer(17), eval("SUM(A1:B2)"));
        // Sheet!cell reads from the report of that name in the same WorkBook: 100 + 1.
        assertEquals(new Integer(101), eval("Second!A1 + A1"));
        // An empty cell evaluates to 0.
        assertEquals(new Integer(0), eval("C9"));
        try {
            eval("Third!A1");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().indexOf("Third") != -1);
        }
        // A variable set on the calculator takes precedence over the cell of the same name.
        calculator.set("A1", "shadowed");
        assertEquals("shadowed", eval("A1"));
        calculator.set("SumOfAmount(G:Area)", new Integer(12));
        assertEquals(new Integer(12), eval("SumOfAmount(G:Area)"));
    }
}
