/*
 * Looks up the top value in a map named by the item beneath it. The map is fetched by name from
 * the current FRContext's datasource manager, and the value itself is returned when no entry
 * matches.
 */
package com.fr.report.script.function;

import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;
import com.fr.report.script.AbstractFunction;

import java.util.Map;
import java.util.Stack;

/**
 * 返回指定region或者报表里 值的mapping
 * <p/>
 * Excel例:
 * <p/>
 * =MAP(0,&#34;Name&#34;&#41;
 */
public class MAP extends AbstractFunction {
    /**
     * 返回指定region或者报表里 值的mapping
     *
     * @param children 子节点
     * @return 返回指定region或者报表里 值的mapping
     */
    public Object run(Stack children) {
        if (children.size() < 2) {
            return "#NAME?";
        }

        Object value = children.pop();
        Object mapname = children.pop();
        Object returnValue = null;

        if (mapname instanceof String) { // mapname 必须是String
            FRContext context = com.fr.base.FRContext.getFRContext();
            DatasourceManager ipspider = context.getDatasourceManager();
            Map map = ipspider.getMap((String) mapname);

            // Map keys are matched as strings, so the value is converted before lookup.
            returnValue = map.get(value + "");

            // A whole number whose string form missed, such as Double 3.0 giving "3.0", is retried
            // in Integer form, here "3".
            if (returnValue == null && value instanceof Number && (((Number) value).intValue() == ((Number) value).doubleValue())) {
                returnValue = map.get((new Integer(((Number) value).intValue())) + "");
            }

            if (returnValue != null) {
                return returnValue;
            }

            return value; // 如果没有映射.返回未经映射的值
        }

        // A map name that is not a String gives "#NAME?".
        return "#NAME?";
    }
}
