/*
 * Static helpers for writing and reading reports: a delimited-text export of cell values, CSS
 * fragments for fonts and borders, and the XML template format in both directions. The template
 * writer emits a root element, the report's own XML, and then a StyleList of what the per-thread
 * SynchronizedStyleList holds after that write; it then removes the list. generateReport reverses
 * this: it picks the Report class from the root tag, loads the StyleList into the per-thread list
 * before report.readXML runs, removes the list, and applies the given parameters. Both directions
 * share that thread's style list with the report's XML code for the length of the call.
 */
package com.fr.report.io.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.io.xml.SynchronizedStyleList;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.Format;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 一个帮助类，用于生成报表及导出报表为CSV或者TEXT 需要做报表导出的时候可以参考此类中的方法
 */
public class IOHelper {
    /**
     * 私有构造函数
     */
    private IOHelper() {
    }

    /**
     * 将报表导出为文本文件。
     *
     * @param report   待导出的报表
     * @param out      输出流
     * @param limit    列间的分隔符
     * @param encoding 生成的文件内容的编码
     */
    public static void innerExportReport(Report report, OutputStream out,
                                         char limit, String encoding) {
        // The loop below assumes cells arrive row by row with columns increasing. For a WorkSheet,
        // sortCellElements is called first; other report types are read in their stored order.
        if (report instanceof WorkSheet) {
            ((WorkSheet) report).sortCellElements();
        }
        PrintWriter writer = null;
        try {
            // An unknown encoding name falls back to the platform default charset instead of
            // failing the export.
            writer = new PrintWriter(new OutputStreamWriter(out, encoding));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            writer = new PrintWriter(out);
        }

        // row holds the text of the line being built; lastRow and lastColumn mark where the
        // previous cell was, starting at row 0, column 0.
        StringBuffer row = null;
        int lastRow = 0, lastColumn = 0;

        for (int i = 0, count = report.getCellElementCount(); i < count; i++) {
            //遍历所有单元格
            CellElement ce = report.getCellElement(i);
            Object value = ce.getValue();
            if (value == null) {
                // 如果是空的，则为"";
                value = "";
            }
            // A cell with no style is formatted with the context's default style, so every value
            // still passes through a Format before it is written.
            Style style = ce._getStyleWithoutClone();
            if (style == null) {
                FRContext frc = FRContext.getFRContext();
                style = frc.getDefaultValues().getStyle();
            }
            Format f = style.getFormat();
            String text = PaintUtil.valueToText(value, f);

            int currentColumn = ce.getColumn();
            int currentRow = ce.getRow();
            StringBuffer tempString = null;

            // Trace with separator ',' and cells 'a' at (0,0), 'b' at (0,2), 'c' at (3,1). Row 0
            // goes through the else branch and builds 'a,,b'. Row 3 prints 'a,,b', then blank
            // lines for rows 1 and 2, then starts ',c'.
            if (currentRow > lastRow) {
                //如果本格与前一格不在一行
                int firstEmptyRow = lastRow;
                if (row != null) {
                    // 除第一行外，都要输出前一行的数据
                    writer.println(row.toString());
                    // Once the pending row is printed its line is finished, so blank lines start
                    // after it. When the first cell already lies below row 0, no row is pending
                    // and blank lines start at row 0 itself.
                    firstEmptyRow = lastRow + 1;
                }

                for (int r = firstEmptyRow; r < currentRow; r++) {
                    //如果空了几行，就要输出空行
                    writer.println();
                }
                row = new StringBuffer();
                lastRow = currentRow;
                // Column counting restarts at 0 for the new row, so a first cell at column n gets
                // n leading separators.
                lastColumn = 0;
                tempString = row;

                for (int c = lastColumn; c < currentColumn; c++) {
                    //空了几格就打印几个分隔符
                    tempString.append(limit);
                }
                tempString.append(text);

                lastColumn = currentColumn;

            } else {
                if (row == null) {
                    row = new StringBuffer();
                }
                tempString = row;

                // Within a row, a step from lastColumn 2 to column 5 adds 3 separators. Two cells
                // at the same column add none and their texts run together.
                for (int c = lastColumn; c < currentColumn; c++) {
                    tempString.append(limit);
                }
                tempString.append(text);

                lastColumn = currentColumn;
            }
        }
        // The last row is written with print, not println, so the output has no trailing line
        // break.
        if (row != null) {
            // 输出最后一行的数据
            writer.print(row.toString());
        }
        writer.flush();
        // Closing the PrintWriter also closes the caller's stream.
        writer.close();
    }

    /**
     * 创建字体对应的CSS
     *
     * @param font 要创建CSS代码的字体
     * @return 对应的CSS字体代码
     */
    public static String createCSSFont(Font font) {
        // A null font gives an empty string, so the result can be appended without a check.
        if (font == null) {
            return "";
        }
        StringBuffer style = new StringBuffer();
        style.append("font-family:").append(font.getName()).append(";");
        // The size is written as a bare number with no unit; for example, a 12-point font gives
        // font-size:12;.
        style.append("font-size:").append(font.getSize()).append(";");
        if (font.isBold()) {
            style.append("font-weight:bold;");
        }
        if (font.isItalic()) {
            style.append("font-style:italic;");
        }
        // Colour, strikethrough, underline and sub/superscript exist only on FRFont. A plain
        // java.awt.Font gets family, size, weight and style only.
        if (font instanceof FRFont) {
            //尽量尝试转为FRFont
            FRFont textFont = (FRFont) font;
            style.append("color:")
                    .append(Utils.javaColorToCSSColor(textFont.getForeground()))
                    .append(";");
            // A font that is both struck through and underlined gets two text-decoration
            // declarations, and under CSS rules the later one, underline, is the one applied.
            if (textFont.isStrikethrough()) {
                style.append("text-decoration:line-through;");
            }
            if (textFont.getUnderline() != 0) {
                style.append("text-decoration:underline;");
            }
            if (textFont.isSubscript() || textFont.isSuperscript()) {
                //css不支持上下标
                style.append("font-variant:small-caps;");
            }
        }
        return style.toString();
    }

    /**
     * 生成间边框的CSS代码
     *
     * @param border   是哪边的边框
     * @param style    用什么类型，会占用几个Pvg单位，虚线还是实线
     * @param color    用什么颜色
     * @return 生成
     */
    public static String createCSSBorder(int border, int style,
                                         Color color) {
        // Utils turns the Color into a CSS colour string, and the String overload does the rest.
        return createCSSBorder(border, style, Utils.javaColorToCSSColor(color));
    }

    /**
     * 创建边框对应的CSS
     *
     * @param border 是哪边的边框
     * @param style 用什么类型，会占用几个Pvg单位，虚线还是实线
     * @param color 用什么颜色
     * @return 生成的CSS代码
     */
    public static String createCSSBorder(int border, int style,
                                         String color) {

        StringBuffer string = new StringBuffer();
        String borderString = "border";
        //看是哪边的border: 1上, 4右, 3下, 2左
        if (border == 1) {
            borderString += "-top";
        } else if (border == 4) {
            borderString += "-right";
        } else if (border == 3) {
            borderString += "-bottom";
        } else if (border == 2) {
            borderString += "-left";
        }

        // A side code other than 1 to 4 keeps the plain border prefix, so the declarations cover
        // all four sides. The colour always comes first; for example, border 3, style 6 and
        // #000000 give
        // border-bottom-color:#000000;border-bottom-style:double;border-bottom-width:2px;.
        string.append(borderString).append("-color:").append(color)
                .append(";");

        //按线型编号生成对应的CSS线型和宽度
        if (style == 0) {
            // Style 0 still writes a solid style, with width 0px.
            string.append(borderString).append("-style:solid;");
            string.append(borderString).append("-width:0px;");
        } else if (style == 1) {
            string.append(borderString).append("-style:solid;");
            string.append(borderString).append("-width:1px;");
        } else if (style == 2) {
            string.append(borderString).append("-style:solid;");
            string.append(borderString).append("-width:2px;");
        } else if (style == 6) {
            string.append(borderString).append("-style:double;");
            string.append(borderString).append("-width:2px;");
        } else if (style == 3 ||
                style == 4 ||
                style == 14) {
            string.append(borderString).append("-style:dashed;");
            string.append(borderString).append("-width:1px;");
        } else if (style == 5) {
            string.append(borderString).append("-style:solid;");
            string.append(borderString).append("-width:3px;");
        } else if (style == 7) {
            string.append(borderString).append("-style:dotted;");
            string.append(borderString).append("-width:1px;");
        } else if (style == 8 ||
                style == 10 ||
                style == 12 ||
                style == 13) {
            string.append(borderString).append("-style:dashed;");
            string.append(borderString).append("-width:2px;");
        } else if (style == 9 ||
                style == 11) {
            string.append(borderString).append("-style:dotted;");
            string.append(borderString).append("-width:2px;");
        }
        // A style code not matched above, such as 15, leaves only the colour declaration.
        return string.toString();
    }

    /**
     * 将报表导出为Template流。
     *
     * @param report 待导出的报表
     * @param out    输出流
     *               现统一为UTF8
     */
    public static void exportReport(Report report, OutputStream out)
            throws Exception {
        // A null report is rejected before anything is written to the stream.
        if (report == null) {
            throw new Exception("Report cannot be null.");
        }

        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new OutputStreamWriter(out, "UTF8"));
        } catch (UnsupportedEncodingException e1) {
            FRCoreContext.log(e1);
            writer = new PrintWriter(out);
        }
        // The list is fetched for the current thread before writeXML and read after it, so the
        // StyleList below holds whatever the list contains once the report body is written.
        SynchronizedStyleList syl = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());

        writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        // The root tag tells generateReport what to build: WorkBook for workbooks, otherwise
        // Report with the concrete class name in its class attribute.
        if (report instanceof WorkBook) {
            writer.println("<WorkBook>");

        } else {
            writer.println("<Report class=\"" + report.getClass().getName()
                    + "\">");

        }
        // The version is written as a fixed 3.0.
        writer.println("<Version>3.0</Version>");
        report.writeXML(writer);
        writer.println("<StyleList>");
        // Null entries in the list are skipped, not written.
        for (int i = 0, count = syl.getStyleCount(); i < count; i++) {
            Style style = syl.getStyle(i);
            if (style != null) {
            	style.writeXML(writer);
            }
        }
        writer.println("</StyleList>");
        if (report instanceof WorkBook) {
            writer.println("</WorkBook>");
        } else {
            writer.println("</Report>");
        }
        writer.flush();
        writer.close();

        // Removing the list keeps this export's styles from staying attached to the thread.
        SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());
    }

    /**
     * 从一个模板生成一个报表.
     *
     * @param in        Stream. Xml格式的模板流.
     * @param parameters formula parameters
     * @throws Exception it is thrown if the report template
     *                   can't be parsed
     */
    public static Report generateReport(Map parameters, InputStream in)
            throws Exception {
        // UTF8 matches the encoding that exportReport writes.
        return generateReport(parameters, in, "UTF8");
    }

    /**
     * 从一个模板生成一个报表.
     *
     * @param in      Stream. Xml格式的模板流.
     * @param encoding 生成的文件内容的编码
     * @param parameters formula parameters
     * @throws Exception it is thrown if the report template
     *                   can't be parsed
     */

    public static Report generateReport(Map parameters, InputStream in,
                                        String encoding) throws Exception {
        // A null document, a missing root element or a root without a name each throw before any
        // report object is made.
        Document doc = BaseCoreUtils.parseXML(in, encoding);
        if (doc == null) {
            throw new Exception("Cannot parse template file.");
        }
        Element ele = doc.getDocumentElement();
        if (ele == null) {
            throw new Exception("Error template file.");
        }
        String startTag = ele.getNodeName();
        if (startTag == null) {
            throw new Exception("Error template file.");
        }
        Report report = null;
        // A Report root names its concrete class in the class attribute, as exportReport writes
        // it.
        if (startTag.equals("Report")) {
            Object classString = null;
            if ((classString = BaseUtils.getAttrValue(ele, "class")) != null) {
                report = ReportXMLUtils
                        .readReportFromClassName((String) classString);
            }
        } else if (startTag.equals("WorkBook")) {
            report = new WorkBook();
        } else {
            // 尝试寻找报表类
            try {
                // Any other root tag is tried as a class name. If loading or instantiating fails,
                // the error is logged and an empty WorkSheet is used instead.
                Class repC = FRCoreContext.classForName(startTag);
                report = (Report) repC.newInstance();
            } catch (Exception e) {
                FRCoreContext.log(e);
                report = new WorkSheet();
            }
        }

        // exportReport writes the StyleList after the report body, but here every root child is
        // scanned first. The styles are therefore in the thread's list before report.readXML runs,
        // whatever their place in the file.
        SynchronizedStyleList syl = SynchronizedStyleList.getSynchronizedStyleList(Thread.currentThread());

        NodeList slist = ele.getChildNodes();
        for (int k = 0; k < slist.getLength(); k++) {
            Node subnod = slist.item(k);
            if (!(subnod instanceof Element)) {
                continue;
            }
            Element childEle = (Element) subnod;
            String name = childEle.getNodeName();
            // StyleList and CellStyleList are both accepted, and inside them Style and CellStyle
            // elements are read the same way and added in document order.
            if ("StyleList".equals(name) || "CellStyleList".equals(name)) {
                NodeList styleList = childEle.getChildNodes();
                for (int j = 0; j < styleList.getLength(); j++) {
                    Node subn = styleList.item(j);
                    if (!(subn instanceof Element)) {
                        continue;
                    }
                    Element styleEle = (Element) subn;
                    String nodename = styleEle.getNodeName();
                    if ("Style".equals(nodename)) {
                        syl.addStyle(ReportXMLUtils.readFullStyle(styleEle));
                    } else if ("CellStyle".equals(nodename)) {
                        // 兼容CellStyle标签
                        syl.addStyle(ReportXMLUtils.readFullStyle(styleEle));
                    } else {
                        // A Version element inside the style list sets the list's version. Text
                        // that does not parse as a double makes parseDouble throw
                        // NumberFormatException out of generateReport.
                        if (nodename.equals("Version")) {
                            //将版本信息存到styleList中
                            String version = BaseUtils.getElementValue(styleEle);
                            if (version != null) {
                                syl.setVersion(Double.parseDouble(version));
                            }
                        }
                    }
                }
            }
        }

        // Read from element.

        report.readXML(ele);
        // The per-thread list is dropped once the report has read itself and before parameters are
        // applied.
        SynchronizedStyleList.removeSynchronizedCellStyleList(Thread.currentThread());

        // Parameters are applied only after all XML, styles included, has been read into the
        // report.
        ReportHelper.applyParameterNameValuesToReport(report, parameters);
        return report;
    }

}
