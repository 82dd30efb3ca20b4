/*
 * Joins the function's text, the summarised column's name and a scope suffix into the name a group
 * report summary has in formulas.
 */
package com.fr.report.render;

import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DataFunctionUtils;

import java.util.Map;

/**
 * Names summaries like "SumOfAmount", "SumOfAmount(Page)" and "SumOfAmount(G:Area)".
 */
public class DefaultFunctionRender implements FunctionRender {

    public String getExpression(Map attributes) {
        StringBuffer sb = new StringBuffer(DataFunctionUtils.getDataFunctionStr((DataFunction)attributes.get("FUNCTION")));
        sb.append(attributes.get("SUMMARY"));
        // A group wins over the page flag, so GROUP "Area" with PAGE true still ends in
        // "(G:Area)"; PAGE counts only when it equals Boolean.TRUE.
        if (attributes.get("GROUP") != null) {
            sb.append("(G:").append(attributes.get("GROUP")).append(')');
        } else if (Boolean.TRUE.equals(attributes.get("PAGE"))) {
            sb.append("(Page)");
        }
        return sb.toString();
    }
}
