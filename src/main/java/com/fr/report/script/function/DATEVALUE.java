package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;
import com.fr.report.script.core.FunctionHelper;

import java.util.Date;
import java.util.Stack;

/**
 * 将日期文本转换为日期的序列数
 * <p/>
 * Excel例:
 * <p/>
 * =DATEVALUE("2008-03-15") 为 39522
 */
public class DATEVALUE extends AbstractFunction {

    public Object run(Stack para) {
        if (para.size() < 1) {
            return "#NAME?";
        }

        // The text is read with the shared date format; a date value is converted as it is.
        Date date = FunctionHelper.toDate(para.pop());
        // Unreadable text gives "#NAME?" here, where DATEDIF gives "#VALUE?".
        if (date == null) {
            return "#NAME?";
        }
        return new Integer(FunctionHelper.toSerial(date));
    }
}
