/*
 * Spells a whole number as uppercase English words, for example 2005000 as "TWO MILLION FIVE
 * THOUSAND". run pops every argument and converts each BigDecimal with NumberToEnglish; the one
 * deepest in the stack sets the result. A stack without a BigDecimal gives an empty string, and an
 * exception gives "ERROR!". NumberToEnglish recurses on the largest scale that fits and spells
 * what is below 100 directly.
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 返回英文数字表示
 * <br>
 * <b>用法</b>
 * <br>
 * <blackquote>
 * ENNUMBER()
 * <br>
 * 例如：
 * <br>
 * 		ENNUMBER(2)="TWO" <br>
 * 		ENNUMBER(19)="NINETEEN" <br>
 * 		ENNUMBER(11)="ELEVEN" <br>
 * <br>
 * </blackquote>
 *
 *
 *
 */
public class ENNUMBER extends AbstractFunction {

    @Override
    public Object run(Stack stacks) {
        String englishNumber = "";

        if (stacks.size() < 1) return "#NAME?";

        while (!stacks.isEmpty()) {
            Object op = stacks.pop();
            // Only BigDecimal is converted; an Integer or Double argument leaves the result empty.
            if (op instanceof BigDecimal) {
                try {
                    englishNumber = NumberToEnglish((BigDecimal) op);
                } catch (Exception e) {
                    englishNumber = "ERROR!";
                }
            }
        }

        return englishNumber;
    }

    private String NumberToEnglish(BigDecimal iDigitNum) throws Exception {
        String sRe = "";
        // intValue drops the fraction, so 2.7 is spelled "TWO"; zero and negative values match no
        // case and give an empty string.
        int lDigitNum = iDigitNum.intValue();

        // From 100 upward the part above the largest scale is spelled first and the rest after
        // it, as ENMONEY does, so 123 gives "ONE HUNDRED TWENTY THREE" and 1200 gives "ONE
        // THOUSAND TWO HUNDRED".
        int[] scales = {1000000000, 1000000, 1000, 100};
        String[] scaleWords = {"BILLION", "MILLION", "THOUSAND", "HUNDRED"};
        for (int i = 0; i < scales.length; i++) {
            if (lDigitNum >= scales[i]) {
                // For 2005000 the quotient 2 and the remainder 5000 are spelled separately, 5000
                // in turn as "FIVE THOUSAND" with an empty remainder; trim removes the space an
                // empty part leaves.
                return (NumberToEnglish(new BigDecimal(lDigitNum / scales[i])) + " " + scaleWords[i] + " "
                        + NumberToEnglish(new BigDecimal(lDigitNum % scales[i]))).trim();
            }
        }
        // Below 100 the tens word and units word are joined with a space, so 47 gives "FORTY
        // SEVEN".
        if (lDigitNum >= 20) {
            int lTenNum = (lDigitNum / 10) * 10;
            lDigitNum = lDigitNum - lTenNum;
            switch (lTenNum) {
                case 20:
                    sRe = "TWENTY";
                    break;
                case 30:
                    sRe = "THIRTY";
                    break;
                case 40:
                    sRe = "FORTY";
                    break;
                case 50:
                    sRe = "FIFTY";
                    break;
                case 60:
                    sRe = "SIXTY";
                    break;
                case 70:
                    sRe = "SEVENTY";
                    break;
                case 80:
                    sRe = "EIGHTY";
                    break;
                case 90:
                    sRe = "NINETY";
                    break;
            }
            if (sRe.trim().length() > 0) {
                sRe += " ";
            }
        }
        // Values 10 to 19 reach this switch whole, since the tens step runs only from 20.
        switch (lDigitNum) {
            case 19:
                sRe += ("NINETEEN");
                break;
            case 18:
                sRe += ("EIGHTEEN");
                break;
            case 17:
                sRe += ("SEVENTEEN");
                break;
            case 16:
                sRe += ("SIXTEEN");
                break;
            case 15:
                sRe += ("FIFTEEN");
                break;
            case 14:
                sRe += ("FOURTEEN");
                break;
            case 13:
                sRe += ("THIRTEEN");
                break;
            case 12:
                sRe += ("TWELVE");
                break;
            case 11:
                sRe += ("ELEVEN");
                break;
            case 10:
                sRe += ("TEN");
                break;
            case 9:
                sRe += ("NINE");
                break;
            case 8:
                sRe += ("EIGHT");
                break;
            case 7:
                sRe += ("SEVEN");
                break;
            case 6:
                sRe += ("SIX");
                break;
            case 5:
                sRe += ("FIVE");
                break;
            case 4:
                sRe += ("FOUR");
                break;
            case 3:
                sRe += ("THREE");
                break;
            case 2:
                sRe += ("TWO");
                break;
            case 1:
                sRe += ("ONE");
                break;
        }
        return sRe;
    }
}
