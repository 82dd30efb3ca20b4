package com.fr.report.render;

import java.util.Map;

/**
 * Builds the name under which a summary of a group report is referred to in formulas. The map
 * holds FUNCTION (the DataFunction), SUMMARY (the summarised column), and either GROUP (the group
 * column) or PAGE (Boolean.TRUE for the page summary); without them the summary covers the whole
 * report.
 */
public interface FunctionRender {

    /**
     * Calculator.eval looks up a whole formula as a variable name, so this name must match the
     * variable that holds the summary.
     */
    public String getExpression(Map attributes);
}
