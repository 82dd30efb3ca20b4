package com.fr.report.script.core;

import com.fr.report.core.ScriptUtils;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.Primitive;
import com.fr.report.script.core.parser.InterpreterError;

/**
 * The last name space asked: true, false and null (the engine writes null into formulas for an
 * empty value), and the cells and ranges (A1, A1:B3, Sheet1!A1:B3) of the calculator's current
 * report.
 */
public class DefaultNameSpace extends AbstractNameSpace {

    /**
     * An optional sheet prefix ending in "!", then column letters and row digits. A second CELL
     * after ":" makes a range.
     */
    private static final String CELL = "([^!:]+!)?[A-Za-z]+[0-9]+";
    private static final DefaultNameSpace instance = new DefaultNameSpace();

    public static DefaultNameSpace getInstance() {
        return instance;
    }

    public Object getVariable(String name, Calculator calculator) {
        // Matched in any case, and Boolean.valueOf ignores case too, so "TRUE" gives true.
        if ("true".equalsIgnoreCase(name) || "false".equalsIgnoreCase(name)) {
            return Boolean.valueOf(name);
        } else if ("null".equals(name)) {
            return Primitive.NULL;
        }
        // Without a current report no cell is looked up, and the name stays unknown.
        if (calculator.getCurrentReport() != null && name.matches(CELL + "(:" + CELL + ")?")) {
            try {
                return ScriptUtils.parseCellElementList(calculator, name);
            } catch (ErrorValueException e) {
                // Rethrown as InterpreterError because getVariable declares no checked exception.
                throw new InterpreterError(e.getMessage());
            }
        }
        return null;
    }
}
