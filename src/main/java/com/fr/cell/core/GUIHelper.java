/*
 * Converts a typed string the way a spreadsheet would: an "=" prefix yields a Formula, otherwise
 * Integer then Double parsing is tried, and any other value comes back unchanged.
 */
package com.fr.cell.core;

import com.fr.report.cellElement.Formula;

public class GUIHelper {
    public static Object convertGeneralStringAccordingToExcel(Object o){
        if (o != null && o instanceof String) {
            String str = (String)o;
            if (str.startsWith("=")) {
                return new Formula(str);

            } else if (str.length() > 0){
                // Accounting style negatives: "(12.5)" becomes "-12.5" and parses as a Double. If
                // neither parse succeeds, the original string is returned with its parentheses
                // kept.
                if (str.matches("\\(\\d+(\\.\\d+)*\\)")) {
                    str = "-"+str.substring(1, str.length() - 1);
                }
                try {
                    o = new Integer(str);
                } catch (NumberFormatException e) {
                    try {
                        o = new Double(str);
                    } catch (NumberFormatException e2){
                    }
                }
            }
        }
        return o;
    }

}
