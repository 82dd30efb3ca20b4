/*
 * Produces a numbered series for report cells: getIntResult parses the comma-separated start and
 * end strings and fills the gap between the last start value and the first end value by step, and
 * getResult renders those ints as Integer objects, Chinese numerals, uppercase Chinese numerals or
 * letters according to numberType. toString renders the unexpanded definition as "list(start to
 * end)", and paint draws that text with the cell style. readXML and writeXML keep the settings in
 * a Serial element beside a formula object, and writeXML omits attributes that are still at their
 * default.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.list.IntList;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数字串.
 */
public class ExpandSerial extends AbstractPainter implements FormulaResult {
	// 升降序
	public static final int INCREASE = 0;
	public static final int DECREASE = 1;

	// 编号类别
	public static final int ARABIA = 0;
	/**
	 * Number-type codes held in numberType; getResult treats any value outside these codes like
	 * ARABIA.
	 */
	public static final int CHINESE = 1;
	public static final int BIGCHINESE = 2;
	public static final int LETTER = 3; //小写字母
	public static final int BIGLETTER = 4; //大写字母

	public Formula getFormula() {
		return this.formula;
	}


	public void setFormula(Formula formula) {
		this.formula = formula;
	}


	/**
	 * Draws the toString text, not the expanded values, so the cell shows the series definition
	 * such as list(1 to 10).
	 */
	public void paint(Graphics g, double startx, double starty, Style cs) {
		PaintUtil.paintCellStyleString((Graphics2D) g, startx, starty, toString(), cs, false);
	}

	private int numberType = ARABIA; // 编号类别

	/**
	 * Comma-separated start values; all of them are emitted as they are, and only the last one
	 * seeds the filling.
	 */
	private String startNumberSerial = "1"; // 起始数字串

	/**
	 * Comma-separated end values; when empty, no filling takes place and toString shows no " to ".
	 */
	private String endNumberSerial = "";// 结束数字串

	/**
	 * Gap between filled values; zero or a negative value disables filling in getIntResult.
	 */
	private int step = 1; // 步长

	/**
	 * INCREASE or DECREASE; filling runs only when it matches whether the last start value is
	 * below or above the first end value.
	 */
	private int op = INCREASE; // 升降序

	private Formula formula = new Formula("$$$");

	public ExpandSerial() {

	}

	public String getStartNumberSerial() {
		return startNumberSerial;
	}

	/**
	 * 设置初始数
	 * @param startNumberSerial 初始数
	 */
	public void setStartNumberSerial(String startNumberSerial) {
		this.startNumberSerial = startNumberSerial;
	}

	/**
	 * 获取结束数
	 * @return 结束数
	 */
	public String getEndNumberSerial() {
		return endNumberSerial;
	}

	/**
	 * 设置结束数
	 * @param endNumberSerial 结束数
	 */
	public void setEndNumberSerial(String endNumberSerial) {
		this.endNumberSerial = endNumberSerial;
	}

	/**
	 * 获取步长
	 * @return 步长
	 */
	public int getStep() {
		return step;
	}

	/**
	 * 设置步长
	 * @param step 步长
	 */
	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * 获取排序方法
	 * @return 排序
	 */
	public int getOp() {
		return op;
	}

	/**
	 * 设置排序方法
	 * @param op 排序方法
	 */
	public void setOp(int op) {
		this.op = op;
	}

	/**
	 * 获取数字类型
	 * @return	数字类型
	 */
	public int getNumberType() {
		return numberType;
	}

	/**
	 * 设置数字类型
	 * @param numberType	数字类型
	 */
	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	/**
	 * 获得结果
	 * @param nas	展开数字
	 * @return	结果
	 */
	public static Object[] getResult(ExpandSerial nas) {
		// Every branch maps the int list element by element, so the result length always equals
		// the length from getIntResult.
		int[] ia = getIntResult(nas);
		switch (nas.numberType) {
		case ExpandSerial.CHINESE: {
			String[] sa = new String[ia.length];
			for (int i = 0; i < ia.length; i++) {
				sa[i] = convertIntToChinese(ia[i]);
			}
			return sa;
		}

		case ExpandSerial.BIGCHINESE: {
			String[] sa = new String[ia.length];
			for (int i = 0; i < ia.length; i++) {
				sa[i] = convertIntToBigChinese(ia[i]);
			}
			return sa;
		}

		case ExpandSerial.LETTER: {
			String[] sa = new String[ia.length];
			for (int i = 0; i < ia.length; i++) {
				// The letter form comes from BaseCoreUtils.convertIntToABC and is lowercased here,
				// while BIGLETTER keeps it as returned.
				sa[i] = convertIntToLETTER(ia[i]).toLowerCase();
			}
			return sa;
		}

		case ExpandSerial.BIGLETTER: {
			String[] sa = new String[ia.length];
			for (int i = 0; i < ia.length; i++) {
				sa[i] = convertIntToLETTER(ia[i]);
			}
			return sa;
		}

		case ExpandSerial.ARABIA:
		// ARABIA and any unknown numberType return boxed Integers rather than Strings.
		default: {
			Integer[] o = new Integer[ia.length];
			for (int i = 0; i < ia.length; i++) {
				o[i] = new Integer(ia[i]);
			}
			return o;
		}

		}

	}

	/**
	 * 获得结果
	 * @param nas	展开数字
	 * @return	结果
	 */
	public static int[] getIntResult(ExpandSerial nas) {
		IntList il = new IntList();
		// Parsed by IntList.toIntListDecimal with ',' as the separator; when it yields nothing,
		// the result is empty even if an end string is set.
		IntList startIl = IntList.toIntListDecimal(nas.startNumberSerial, ',');
		if (startIl.size() == 0) {
			return il.toArray();
		}
		il.addAll(startIl);
		// Filling starts after the last start value: with start "1,3", end "9", step 2 and
		// INCREASE, begin is 3, the loop adds 5 and 7 and stops at 9, giving 1,3,5,7,9.
		int begin = il.get(il.size() - 1);
		IntList  endIl = IntList.toIntListDecimal(nas.endNumberSerial, ',');
		if (endIl.size() > 0) {
			// Only the first end value bounds the filling, but every end value is appended
			// afterwards.
			int endNum = endIl.get(0);
			// Filling only happens when direction and op agree and the step is positive; otherwise
			// start and end are joined with nothing between. The end value itself is never produced
			// by the loop, so it is not duplicated.
			if (begin > endNum && nas.op == DECREASE && nas.step > 0) {
				// This loop has no bound other than reaching endNum, which a positive step always
				// does.
				for (int i = 1;; i++) {
					// Example for DECREASE: begin 10, end 4, step 3 adds 7, then 4 stops the loop,
					// so the output is 10,7,4.
					int add = begin - nas.step * i;
					if (add <= endNum) {
						break;
					}
					il.add(add);
				}
			} else if (begin < endNum && nas.op == INCREASE && nas.step > 0) {
				for (int i = 1;; i++) {
					int add = begin + nas.step * i;
					// A step that overshoots stops before the end: begin 1, end 6, step 4 adds 5,
					// then 9 breaks, giving 1,5,6.
					if (add >= endNum) {
						break;
					}
					il.add(add);
				}
			}
			// End values are appended whether or not filling happened, so a mismatched op gives
			// the start values followed directly by the end values.
			il.addAll(endIl);
		}
		return il.toArray();
	}

	/**
	 * 将阿拉伯数转换为汉语数字
	 *
	 * @param i
	 *            阿拉伯数字
	 * @return java.lang.String 中文数字
	 */
	static private String convertIntToChinese(int i) {
		StringBuffer result = new StringBuffer();
		String i_String = String.valueOf(i);
		int length = i_String.length();
		// Any int whose text has more than eight characters, counting a minus sign, returns the
		// fixed text "Out Of Bounds" instead of numerals.
		if (length > 8) {
			return "Out Of Bounds";
		}

		convert8LimitedIntToChinese(result, i);
		return result.toString();
	}

	/**
	 * 将八位之内的阿拉伯数转换为汉语数字
	 *
	 * @param result
	 *            java.lang.StringBuffer 存放结果的缓冲区
	 * @param i
	 *            阿拉伯数字
	 */
	static private void convert8LimitedIntToChinese(StringBuffer result, int i) {
		String i_String = String.valueOf(i);
		int length = i_String.length();
		// Above four characters the value is split at 10000: the upper part, the separator char,
		// then the lower four digits, each converted by convert4LimitedIntToChinese.
		if (length > 4) {
			int front = i / 10000;
			int end = i % 10000;
			convert4LimitedIntToChinese(result, front);
			result.append('\u4e07');
			convert4LimitedIntToChinese(result, end);
		} else {
			convert4LimitedIntToChinese(result, i);
		}
	}

	/**
	 * 将四位之内的阿拉伯数转换为汉语数字
	 *
	 * @param result
	 *            java.lang.StringBuffer 存放结果的缓冲区
	 * @param i
	 *            阿拉伯数字
	 */
	static private void convert4LimitedIntToChinese(StringBuffer result, int i) {
		// basicNumber is indexed by digit value, and subSection holds the tens, hundreds and
		// thousands unit in that order.
		char[] basicNumber = { '\u96f6', '\u4e00', '\u4e8c', '\u4e09',
				'\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d' };
		char[] subSection = { '\u5341', '\u767e', '\u5343' };
		int coeff = i / 1000;
		i = i % 1000;
		if (coeff > 0) {
			result.append(basicNumber[coeff]);
			result.append(subSection[2]);
		} else {
			// With no thousands digit, basicNumber[0] is inserted only when the buffer ends with
			// the separator from convert8LimitedIntToChinese and digits remain, e.g. 10005 becomes
			// basicNumber[1], separator, basicNumber[0], basicNumber[5].
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u4e07") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		coeff = i / 100;
		i = i % 100;
		if (coeff > 0) {
			result.append(basicNumber[coeff]);
			result.append(subSection[1]);
		} else {
			// A zero hundreds digit after a thousands unit emits basicNumber[0] if lower digits
			// remain, so 1005 gives basicNumber[1], subSection[2], basicNumber[0], basicNumber[5];
			// the tens check then sees basicNumber[0] last and adds nothing more.
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u5343") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		coeff = i / 10;
		i = i % 10;
		if (coeff > 0) {
			// A tens digit of 1 is written as the unit alone, so 15 gives subSection[0] then
			// basicNumber[5], and 115 likewise omits the 1 before subSection[0].
			if (coeff > 1) {
				result.append(basicNumber[coeff]);
			}
			result.append(subSection[0]);
		} else {
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u767e") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		// Zero units add nothing, so 0 gives an empty string, as does a negative value of four
		// characters or fewer.
		if (i > 0) {
			result.append(basicNumber[i]);
		}
	}

	/**
	 * Same bounds and splitting as convertIntToChinese, using the digit table of
	 * convert4LimitedIntToBigChinese.
	 */
	static private String convertIntToBigChinese(int i) {
		StringBuffer result = new StringBuffer();
		String i_String = String.valueOf(i);
		int length = i_String.length();
		if (length > 8) {
			return "Out Of Bounds";
		}

		convert8LimitedIntToBigChinese(result, i);
		return result.toString();
	}

	/**
	 * 将阿拉伯数转换为大写英文字母
	 * @param i 阿拉伯数字
	 * @return java.lang.String 大写英文字母
	 */
	static private String convertIntToLETTER(int i) {
		return BaseCoreUtils.convertIntToABC(i);
	}

	/**
	 * 将阿拉伯数转换为汉语大写数字
	 *
	 * @param result
	 *            java.lang.StringBuffer 存放结果的缓冲区
	 * @param i
	 *            阿拉伯数字
	 */
	static private void convert8LimitedIntToBigChinese(StringBuffer result, int i) {
		String i_String = String.valueOf(i);
		int length = i_String.length();
		if (length > 4) {
			int front = i / 10000;
			int end = i % 10000;
			convert4LimitedIntToBigChinese(result, front);
			result.append('\u4e07');
			convert4LimitedIntToBigChinese(result, end);
		} else {
			convert4LimitedIntToBigChinese(result, i);
		}
	}

	/**
	 * 将阿拉伯数转换为汉语大写数字
	 *
	 * @param result
	 *            java.lang.StringBuffer 存放结果的缓冲区
	 * @param i
	 *            阿拉伯数字
	 */
	static private void convert4LimitedIntToBigChinese(StringBuffer result, int i) {
		// Same steps as convert4LimitedIntToChinese with another digit and unit table; the zero
		// checks compare the last char with this table's own subSection entries, and the thousands
		// check compares it with the separator from convert8LimitedIntToBigChinese.
		char[] basicNumber = { '\u96f6', '\u58f9', '\u8d30', '\u53c1',
				'\u8086', '\u4f0d', '\u9646', '\u67d2', '\u634c', '\u7396' };
		char[] subSection = { '\u62fe', '\u4f70', '\u4edf' };
		int coeff = i / 1000;
		i = i % 1000;
		if (coeff > 0) {
			result.append(basicNumber[coeff]);
			result.append(subSection[2]);
		} else {
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u4e07") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		coeff = i / 100;
		i = i % 100;
		if (coeff > 0) {
			result.append(basicNumber[coeff]);
			result.append(subSection[1]);
		} else {
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u4edf") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		coeff = i / 10;
		i = i % 10;
		if (coeff > 0) {
			if (coeff > 1) {
				result.append(basicNumber[coeff]);
			}
			result.append(subSection[0]);
		} else {
			int length = result.length();
			if (length > 1) {
				String validateString = result.substring(length - 1);
				if (validateString.equals("\u4f70") && i > 0) {
					result.append(basicNumber[0]);
				}
			}
		}
		if (i > 0) {
			result.append(basicNumber[i]);
		}
	}

	/**
	 * Yields e.g. "list(1,3 to 9)", or "list(1)" when the end string is empty.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("list(");
		sb.append(this.startNumberSerial);
		if (this.endNumberSerial.length() > 0) {
			sb.append(" to ");
		}

		if (this.endNumberSerial.length() > 0) {
			sb.append(this.endNumberSerial);
		}
		sb.append(")");

		return sb.toString();
	}

	public void readXML(Element element) {
		super.readXML(element);
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node tmp = nodeList.item(i);
			if (tmp instanceof Element) {
				Element ele = (Element) tmp;
				String tagName = ele.getNodeName();
				// Both the "Object" and the "O" tag name are read as the formula, and the result
				// is cast to Formula.
				if ("Object".equals(tagName) || "O".equals(tagName)) {
					formula = (Formula) ReportXMLUtils.readObject(ele);
				} else if (tagName.equals("Serial")) {
					// A missing numberType, op or step resets that field to its default, matching
					// writeXML, which omits defaults; a missing startNumbers or endNumbers leaves
					// the current string untouched.
					String attr = null;
					if ((attr = BaseUtils.getAttrValue(ele, "numberType")) != null) {
						// Integer.parseInt throws NumberFormatException on non-numeric attribute
						// text.
						setNumberType(Integer.parseInt(attr));
					} else {
						setNumberType(ARABIA);
					}
					if ((attr = BaseUtils.getAttrValue(ele, "op")) != null) {
						setOp(Integer.parseInt(attr));
					} else {
						setOp(INCREASE);
					}
					if ((attr = BaseUtils.getAttrValue(ele, "step")) != null) {
						setStep(Integer.parseInt(attr));
					} else {
						setStep(1);
					}
					if ((attr = BaseUtils.getAttrValue(ele, "startNumbers")) != null) {
                        this.setStartNumberSerial(attr);
					}
					if ((attr = BaseUtils.getAttrValue(ele, "endNumbers")) != null) {
                        this.setEndNumberSerial(attr);
					}
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		// The formula is written first, then a self-closing Serial element, the pair that readXML
		// scans the children for.
		ReportXMLUtils.writeObject(writer, getFormula());
		writer.print("<Serial");
		if (this.getNumberType() != ARABIA) {
			writer.print(" numberType=\"" + this.getNumberType() + "\"");
		}
		if (this.getOp() != INCREASE) {
			writer.print(" op=\"" + this.getOp() + "\"");
		}
		if (this.getStep() != 1) {
			writer.print(" step=\"" + this.getStep() + "\"");
		}
		// Start and end are written whenever non-null, even when empty, so an empty end survives a
		// round trip.
		if (this.getStartNumberSerial() != null) {
			writer.print(" startNumbers=\"" + this.getStartNumberSerial() + "\"");
		}
		if (this.getEndNumberSerial() != null) {
			writer.print(" endNumbers=\"" + this.getEndNumberSerial() + "\"");
		}
		writer.print(" />");
	}


}
