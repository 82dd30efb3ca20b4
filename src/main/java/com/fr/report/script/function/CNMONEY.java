package com.fr.report.script.function;

import com.fr.report.script.AbstractFunction;

import java.math.BigDecimal;
import java.util.Stack;

/**
 * 返回中文大写金额表示
 * 输入:输入是数字
 * 输出:输出是大写的中文金额, 精确到分
 * <br>
 * <b>用法</b>
 * <br>
 * <blockquote>
 * CNMONEY(1001.5) 为 壹仟零壹元伍角整
 * <br>
 * </blockquote>
 */
public class CNMONEY extends AbstractFunction {

    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";
    /**
     * UNITS.charAt(pos) is the unit of the digit pos places from the 分 end; 14 places reach 仟亿.
     */
    private static final String UNITS = "分角元拾佰仟万拾佰仟亿拾佰仟";

    /**
     * Only a Number is converted; other input gives "#NAME?", and amounts of a trillion yuan or
     * more give "#VALUE?".
     */
    public Object run(Stack stacks) {
        if (stacks.size() < 1) {
            return "#NAME?";
        }

        Object op = stacks.pop();
        if (!(op instanceof Number)) {
            return "#NAME?";
        }
        // Rounding to two places first means 1001.555 becomes 1001.56, with unscaled value 100156.
        BigDecimal money = new BigDecimal(op.toString()).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The digits of the amount in fen, from the highest; position 0 is 分, 2 is 元, 6 is 万.
        String fen = money.abs().unscaledValue().toString();
        if (money.signum() == 0) {
            return "零元整";
        } else if (fen.length() > UNITS.length()) {
            return "#VALUE?";
        }
        // 负 goes in front; the digits themselves come from the absolute value.
        StringBuffer sb = new StringBuffer(money.signum() < 0 ? "负" : "");
        boolean zero = false;
        boolean section = false;
        // 1001.5 gives fen "100150": 壹仟, two zeros, 零壹元, 伍角, then 整 since it ends in 0.
        for (int i = 0; i < fen.length(); i++) {
            int digit = fen.charAt(i) - '0';
            int pos = fen.length() - 1 - i;
            if (digit != 0) {
                // Zeros between two digits are read as one 零.
                sb.append(zero ? "零" : "").append(DIGITS.charAt(digit)).append(UNITS.charAt(pos));
                zero = false;
                section = true;
            } else if (pos % 4 == 2 && (section || pos == 2)) {
                // 元 is always written, 万 and 亿 only when their group of four digits has a
                // digit; zeros at the end of a group are not read.
                sb.append(UNITS.charAt(pos));
                zero = false;
            } else {
                zero = true;
            }
            // section is reset at each 元, 万 and 亿 place, so it only covers the current group of
            // four.
            if (pos % 4 == 2) {
                section = false;
            }
        }
        // An amount with no 分 ends with 整.
        return fen.endsWith("0") ? sb.append("整").toString() : sb.toString();
    }
}
