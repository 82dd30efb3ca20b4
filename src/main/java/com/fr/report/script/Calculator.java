package com.fr.report.script;

import antlr.ANTLRException;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.script.core.parser.Expression;
import com.fr.report.script.core.parser.FRLexer;
import com.fr.report.script.core.parser.FRParser;
import com.fr.report.script.core.parser.UtilEvalError;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates formulas. A name in a formula is looked up first among the variables set here
 * (parameters as "$name", data columns, page numbers, summaries), then in the name space (cell
 * references of an executed sheet), then in the default name space (cells of the current report).
 */
public class Calculator {

    private final Map variables = new HashMap();
    private Report currentReport;
    private CellElement currentCellElement;
    private NameSpace nameSpace;

    public Calculator() {
    }

    public Calculator(Report report) {
        this(report, null);
    }

    public Calculator(Report report, NameSpace nameSpace) {
        this.currentReport = report;
        this.nameSpace = nameSpace;
    }

    /**
     * Sets a variable; a null value removes what the name held before.
     */
    public void set(String name, Object value) {
        variables.put(name, value);
    }

    public Object get(String name) {
        return variables.get(name);
    }

    public Report getCurrentReport() {
        return currentReport;
    }

    public void setCurrentReport(Report currentReport) {
        this.currentReport = currentReport;
    }

    public CellElement getCurrentCellElement() {
        return currentCellElement;
    }

    public void setCurrentCellElement(CellElement currentCellElement) {
        this.currentCellElement = currentCellElement;
    }

    public NameSpace getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(NameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    /**
     * Parses a formula (without its leading "=").
     * @throws ANTLRException the parser's error for a malformed formula
     */
    public static Expression parse(String expression) throws ANTLRException {
        return new FRParser(new FRLexer(new StringReader(expression))).parse();
    }

    /**
     * Evaluates a formula (without its leading "="). A formula whose whole text is the name of a
     * variable, such as the summary "SumOfAmount(G:Area)", gives that variable's value.
     * @return the value, Primitive.NULL for an empty result
     * @throws ANTLRException the parser's error for a malformed formula
     * @throws UtilEvalError when evaluation fails
     */
    public Object eval(String expression) throws ANTLRException, UtilEvalError {
        // A whole formula that equals a variable name skips parsing. This is how
        // "SumOfAmount(G:Area)" gives its value instead of being read as a call.
        Object value = get(expression);
        // A variable holding null counts as absent, and the text is then parsed as a formula.
        if (value != null) {
            return value;
        }
        // The formula is parsed again on every call, because nothing is cached.
        return parse(expression).eval(this);
    }

    /**
     * Evaluates a formula as the formula of cell ce in report; the previous current report and
     * cell are restored afterwards, so a formula may evaluate the cells it refers to.
     */
    public Object eval(String expression, Report report, CellElement ce) throws ANTLRException, UtilEvalError {
        // Saved before switching and restored in finally. A nested eval for another cell, or a
        // thrown error, then still leaves the outer report and cell current.
        Report oldReport = currentReport;
        CellElement oldCellElement = currentCellElement;
        currentReport = report;
        currentCellElement = ce;
        try {
            return eval(expression);
        } finally {
            currentReport = oldReport;
            currentCellElement = oldCellElement;
        }
    }
}
