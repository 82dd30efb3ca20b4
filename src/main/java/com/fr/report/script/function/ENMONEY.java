/*
 * Spells an amount as uppercase English words with a cents part, for example 123456789.5 as "ONE
 * HUNDRED TWENTY THREE MILLION FOUR HUNDRED FIFTY SIX THOUSAND SEVEN HUNDRED EIGHTY NINE AND CENTS
 * FIFTY". run pops every argument and hands each BigDecimal or Double to MoneyToEnglish, which
 * peels the amount into groups by truncating division and passes each group of at most two digits
 * to NumberToEnglish for its words. Every numeric value overwrites the result, so the one deepest
 * in the stack decides it; other types are ignored, and an exception yields "ERROR!".
 */
package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 返回英文金额表示
 * 输入:输入是数字
 * 输出:输出是大写的英文
 * <br>
 * <b>用法</b>
 * <br>
 * <blackquote>
 * ENMONEY()
 * <br>
 * </blackquote>
 *
 *
 *
 */
public class ENMONEY extends AbstractFunction {

    @SuppressWarnings("unchecked")
    @Override
    public Object run(Stack stacks) {
        String englishMoney = "";

        if (stacks.size() < 1) return "#NAME?";

        while (!stacks.isEmpty()) {
            Object op = stacks.pop();
            if (op instanceof BigDecimal) {
                try {
                    englishMoney = MoneyToEnglish((BigDecimal) op);
                } catch (Exception e) {
                    englishMoney = "ERROR!";
                }
            }
            if (op instanceof Double) {
                try {
                    // new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
                    // 0.1000000000000000055511151231257827021181583404541015625; the cents step
                    // rounds it back, giving "ZERO AND CENTS TEN".
                    BigDecimal data = new BigDecimal((Double) op);
                    englishMoney = MoneyToEnglish(data);
                } catch (Exception e) {
                    englishMoney = "ERROR!";
                }
            }
        }

        return englishMoney;
    }

    private String MoneyToEnglish(BigDecimal dMoneyNum)
            throws Exception {
        String sMonthBills = "";
        if (dMoneyNum == null) {
            return null;
        }
        // Negative amounts recurse on the magnitude, so -5 gives "MINUS FIVE".
        if (dMoneyNum.signum() < 0) {
            return "MINUS " + MoneyToEnglish(dMoneyNum.negate());
        }

        String sSource = dMoneyNum.toString().trim();
        int iLen = sSource.length();

        int iPreLen = 0;
        int iAftLen = 0;
        // The digit counts are measured on the string form and are used only to size the asterisk
        // mask below.
        int iPointIndex = sSource.indexOf(".");
        if (iPointIndex > 0) {
            iPreLen = iLen - (iPointIndex + 1);
            iAftLen = iLen - iPreLen - 1;
        } else {
            iPreLen = iLen;
            iAftLen = 0;
        }

        BigDecimal dTmpPreNum = dMoneyNum;
        // Rounding mode 1 is ROUND_DOWN, so each division truncates: 123456789.5 / 100000000 gives
        // 1, the hundreds-of-millions digit.
        BigDecimal dTmpNum = dTmpPreNum.divide(new BigDecimal(100000000), 0, 1);

        int lDigitNum = 0;
        // A quotient above 9 means 1,000,000,000 or more, which has no words here; a mask of
        // asterisks around a dot is returned instead.
        if (dTmpNum.intValue() > 9) {
            for (int i = 1; i <= iPreLen; i++) {
                sMonthBills += "*";
            }
            sMonthBills += ".";
            for (int i = 1; i <= iAftLen; i++) {
                sMonthBills += "*";
            }
            return sMonthBills;
        }

        //************************百位********************
        lDigitNum = dTmpNum.intValue();
        boolean bHundred = false;
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum)) + " HUNDRED ";
            bHundred = true;
        }
        //***********************百位以下*****************

        //***********************十位*********************
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum * 100000000).negate());
        // Once the hundreds-of-millions digit is subtracted, dividing by 1,000,000 leaves the
        // two-digit millions group, 23 in the example. lDigitNum is at most 9 above, so the int
        // product 900,000,000 stays in range.
        dTmpNum = dTmpPreNum.divide(new BigDecimal(1000000), 0, 1);

        lDigitNum = dTmpNum.intValue();
        boolean bThousand = false;
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum)) + " ";
            bThousand = true;
        }
        //***********************十位以下*****************
        if (bHundred || bThousand) {
            // MILLION follows if either the hundreds digit or the two-digit group is non-zero, so
            // 100,000,000 gives "ONE HUNDRED MILLION".
            sMonthBills += "MILLION ";
        }

        //***********************千位*********************
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum * 1000000).negate());
        // The same two steps repeat for thousands: the hundred-thousands digit, then the two-digit
        // thousands group, each subtracted before the next division.
        dTmpNum = dTmpPreNum.divide(new BigDecimal(100000), 0, 1);
        lDigitNum = dTmpNum.intValue();
        bHundred = false;
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum)) + " HUNDRED ";
            bHundred = true;
        }
        //***********************百位以下******************

        //***********************十位(千)*******************
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum * 100000).negate());
        dTmpNum = dTmpPreNum.divide(new BigDecimal(1000), 0, 1);
        lDigitNum = dTmpNum.intValue();
        bThousand = false;
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum)) + " ";
            bThousand = true;
        }
        //**********************十位以下********************
        if (bHundred || bThousand) {
            sMonthBills += "THOUSAND ";
        }
        //**********************百位(个)**********************
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum * 1000).negate());
        dTmpNum = dTmpPreNum.divide(new BigDecimal(100), 0, 1);
        lDigitNum = dTmpNum.intValue();
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum)) + " HUNDRED ";
        }
        //**********************百位以下**********************

        //**********************十位(个)*****个位************
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum * 100).negate());
        // Dividing by 1 only drops the fraction, leaving the last two whole digits, 89 in the
        // example.
        dTmpNum = dTmpPreNum.divide(new BigDecimal(1), 0, 1);
        lDigitNum = dTmpNum.intValue();
        if (lDigitNum > 0) {
            sMonthBills += NumberToEnglish(new BigDecimal(lDigitNum));
        }
        // Only a whole part of zero leaves the text empty, so 0.5 gives "ZERO AND CENTS FIFTY".
        if (sMonthBills.trim().length() == 0) {
            sMonthBills = "ZERO";
        }
        dTmpPreNum = dTmpPreNum.add(new BigDecimal(lDigitNum).negate());
        if (dTmpPreNum.compareTo(new BigDecimal(0)) > 0) {
            sMonthBills += " AND CENTS ";
            // What remains is the fraction below one; times 100 and rounded half up, 0.125 gives
            // 13, spelled THIRTEEN.
            dTmpPreNum = dTmpPreNum.multiply(new BigDecimal(100)).divide(new BigDecimal(1), 0, BigDecimal.ROUND_HALF_UP);
            sMonthBills += NumberToEnglish(dTmpPreNum);
        }

        return sMonthBills;
    }

    /**
     * Spells a value from 1 to 99 as a tens word and a units word, 47 as "FORTY SEVEN"; zero gives
     * an empty string, and intValue drops any fraction.
     */
    private String NumberToEnglish(BigDecimal iDigitNum) throws Exception {
        String sRe = "";
        int lDigitNum = iDigitNum.intValue();

        if (lDigitNum >= 20) {
            // Tens and units are split, so 47 gives 40 for the tens switch and 7 for the units
            // switch; 10 to 19 skip this and match the units switch whole.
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
