package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.util.Stack;

/**
 * <p>
 * <dl>
 * <dt><b>语法:</b></dt>
 * <dd>
 * REPLACE(字符串1,beginPos,length,字符串2)
 * </dd>
 * <dt><b>参数:</b></dt>
 * <dd>
 * 字符串1  --  源字符串<br>
 * beginPos  --  替换开始的位置<br>
 * length  --  替换字符串的长度<br>
 * 字符串2  --  要替换的字符串<br>
 * </dd>
 * <dt><b></b> 结果字符串</dt>
 * <dd>
 * 按照beginPos,length,将“字符串1”中从位置beginPos开始，长度为length的字符替换为 “字符串2”<br>
 * 在FR中，beginPos是从1开始算起的，不同上Java从0开头。因而REPLACE("FineReport",3,6,"rint")得到的结果是"Firintrt"。<br>
 * 如果beginPos小于1或length为负数，得到的结果为#VALUE?；beginPos不小于源字符串长度时，得到的结果为空字符串<br>
 * 注意:只有"字符串1"必需是字符，其它均可是数字，如beginPos和length是数字时，应省略双引号"" <br>
 * </dd>
 * <dt><b>例子:</b></dt>
 * <dd>
 * 设某单元内容为 FineReport<br>
 * 计算=REPLACE(A1,3,6,"rint") 结果 Firintrt<br>
 * 计算=REPLACE(A1,-2,6,"rint") 结果 #VALUE? <br>
 * 计算=REPLACE(A1,4,-6,"rint") 结果 #VALUE?<br>
 * 计算=REPLACE(A1,4,6,"report") 结果 Finreportt<br>
 * </dd>
 * </dl>
 * </p>
 */

public class REPLACE extends AbstractFunction
{
    public Object run(Stack para)
    {
        if (para.size() < 4) {
            return "#NAME?";
        }
        // Non-numeric position or length stays at -1 and therefore yields "#VALUE?".
        int startPos = -1;
        int length = -1;
        Object obj = para.pop();
        Object obj_StartPos = para.pop();
        if (obj_StartPos instanceof Number)
        {
            startPos = ((Number)obj_StartPos).intValue();
        }
        Object obj_Length = para.pop();
        if (obj_Length instanceof Number)
        {
            length = ((Number)obj_Length).intValue();
        }

        // Positions are 1-based, so 1 is the smallest start accepted.
        if (startPos < 1 || length < 0) {
            return "#VALUE?";
        }
        Object replaceChar = para.pop();
        if (obj != null)
        {
            String source = "" + obj;
            // A start at or past the last character returns "" rather than appending.
            if (startPos >= source.length())
            {
                return "";
            } else
            {
                StringBuilder sb = new StringBuilder();
                sb.append(source.substring(0, startPos - 1));
                sb.append(replaceChar);
                // Clamped so a length running past the end keeps no tail: "FineReport",3,6 keeps
                // "rt" from index 8.
                sb.append(source.substring(Math.min(startPos + length - 1, source.length())));
                String theMode = sb.toString();
                return theMode;
            }
        }
        else
        {
            return "#VALUE?";

         }
    }
}
