/*
 * Wraps a text across a series of spans, each with a start point, end point and usable width, and
 * then draws the lines. initial must run before paintBiasLine: it breaks at spaces when the whole
 * word fits the next span, otherwise mid-word, and fills parallel arrays of line text, measured
 * width and span. All instances share one static list of line strings; its size when initial runs
 * picks the first span, and each recorded index is both a list position and a span index.
 */
package com.fr.report.painter;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * BiasLine 斜线
 */

class BiasLine implements Cloneable, Serializable {

    /**
     * Shared by every BiasLine; initial only appends to it, so its size carries over from one call
     * and text to the next.
     */
    private static ArrayList stringInLine;

    static {
        stringInLine = new ArrayList();//存放分段直线后的每段字符串
        stringInLine.clear();
    }

    private Point2D startPoint;
    /**
     * biasSpanInBiasLine, textInLine, textWidthInLine and textIndexes get one entry per line laid
     * out by initial, in the same order.
     */
    private BiasLineSpan[] biasSpanInBiasLine;
    private String[] textInLine;
    private String text;
    private Float[] textWidthInLine;
    private Integer[] textIndexes;//用于记录每段字符串在stringInLine中的下标索引

    private BiasLineElement[] lineElement;
    private Style style;

    BiasLine(String str, Style style) {
        text = str;
        setStyle(style);
    }

    /**
     *  把字符串按照给出的BiasLineSpan数组的边界情况分隔开
     *  @param biasLineSpan 指在第一行到最后一行，每一行的可用绘制起始点和宽度
     */
    public void initial(BiasLineSpan[] biasLineSpan) {
        List textIndexes = new ArrayList();
        List textWidthInLine = new ArrayList();

        // A missing style is replaced by the context default and stored, so paintBiasLine uses the
        // same one.
        if (style == null) {
            FRContext context = FRContext.getFRContext();
            style = context.getDefaultValues().getStyle();
        }

        FRFont frFont = getStyle().getFRFont();
        FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
        // With no spans, or when the shared list already holds as many strings as there are spans,
        // nothing is laid out; the local lists are empty, so every array comes out with length
        // zero.
        if (biasLineSpan.length == 0 || getStringInLine().size() >= biasLineSpan.length) {
            this.textIndexes = new Integer[textIndexes.size()];
            this.textWidthInLine = new Float[textWidthInLine.size()];
            for (int i = 0; i < this.textIndexes.length; i++) {
                this.textIndexes[i] = new Integer(((Integer) textIndexes.get(i)).intValue());
            }
            for (int i = 0; i < this.textWidthInLine.length; i++) {
                this.textWidthInLine[i] = new Float(((Float) textWidthInLine.get(i)).floatValue());
            }
            this.biasSpanInBiasLine = new BiasLineSpan[this.textIndexes.length];
            this.textInLine = new String[this.textIndexes.length];

            for (int i = 0; i < this.textIndexes.length; i++) {
                biasSpanInBiasLine[i] = biasLineSpan[this.textIndexes[i].intValue()];
                textInLine[i] = (String) getStringInLine().get(this.textIndexes[i].intValue());
            }
            return;
        }

        // The first line goes into the span whose index equals the shared list's size; if it held
        // 2 strings, this text starts at span 2.
        BiasLineSpan tmpLineSpan = biasLineSpan[getStringInLine().size()];
        double curLineWidth = tmpLineSpan.getLineWidth();

        // curLineTmpWidth is the width placed on the current line, tmpLineStartIndex where that
        // line starts, and curWordEndIndex the last space seen or a forced break index.
        double curLineTmpWidth = 0;
        int tmpLineStartIndex = 0;
        int curWordEndIndex = 0;

        int i = 0;
        while (i < text.length()) {
            // Stops once every span has a line; remaining text is dropped.
            if (getStringInLine().size() >= biasLineSpan.length) {
                break;
            }
            if (text.charAt(i) != ' ') {
                // With every character 10 wide, spans 50 wide and text "ab cdef", "e" overflows
                // (60 > 50); the whole word "cdef" is 40, under 50, so "ab " becomes line one and
                // "cdef" later fills line two.
                if (curLineTmpWidth + cellFM.charWidth(text.charAt(i)) <= curLineWidth) {
                    // 没有超过行宽，继续放在当前行
                    curLineTmpWidth += cellFM.charWidth(text.charAt(i));
                } else {
                    // 超过行宽：若当前单词在下一行放得下，则把整个单词移到下一行，而不是从中间断开
                    // 当前行除空格外没有其他字符时直接折行
                    boolean isShouldCutInWord = true;
                    for (int j = tmpLineStartIndex; j < curWordEndIndex; j++) {
                        if (text.charAt(j) != ' ') {
                            // 当前行除去空格还有其他字符（空格可以直接截断）
                            isShouldCutInWord = false;
                            break;
                        }
                    }
                    // Moving a word needs a following span; otherwise the break falls at the
                    // current character.
                    if (!isShouldCutInWord && getStringInLine().size() + 1 < biasLineSpan.length) {
                        String tmpWordInLine = text.substring(curWordEndIndex + 1, i);// 不包括空格和当前的字符
                        double tmpWordInLineWidth = cellFM.stringWidth(tmpWordInLine);
                        double nextLineWidth = biasLineSpan[getStringInLine().size() + 1].getLineWidth();
                        int tmpIndex = i;
                        while (tmpIndex < text.length() && text.charAt(tmpIndex) != ' ') {
                            tmpIndex++;
                        }
                        // Measures the whole overflowing word, from after the last space to the
                        // next space or the end of the text.
                        String tmpCompWordInLine = text.substring(curWordEndIndex + 1, tmpIndex);//包括当前的字符
                        double tmpCompWordInLineWidth = cellFM.stringWidth(tmpCompWordInLine);
                        if (tmpCompWordInLineWidth < nextLineWidth) {
                            {
                                // The finished line keeps its trailing space; the new line's width
                                // already counts character i, so i advances here and the shared
                                // break code below is skipped.
                                textIndexes.add(new Integer(stringInLine.size()));
                                getStringInLine().add(text.substring(tmpLineStartIndex, curWordEndIndex + 1));
                                textWidthInLine.add(new Float(cellFM.stringWidth(text.substring(tmpLineStartIndex, curWordEndIndex + 1))));
                                tmpLineStartIndex = curWordEndIndex + 1;
                                curLineTmpWidth = cellFM.stringWidth(text.substring(curWordEndIndex + 1, i + 1));
                                tmpLineSpan = biasLineSpan[getStringInLine().size()];
                                curLineWidth = tmpLineSpan.getLineWidth();                            	
                            }
                            i++;
                            continue;
                        } else {
                            // Too wide for the next span as well, so the word is split at
                            // character i.
                            curWordEndIndex = i;
                        }
                    } else {
                        curWordEndIndex = i;
                    }

                    // A forced break: the line ends just before character i, and the next line
                    // starts with i and its width alone.
                    textIndexes.add(new Integer(getStringInLine().size()));
                    getStringInLine().add(text.substring(tmpLineStartIndex, curWordEndIndex));
                    tmpLineStartIndex = curWordEndIndex;// 记录这一行的开始字符

                    textWidthInLine.add(new Float(curLineTmpWidth));
                    curLineTmpWidth = cellFM.charWidth(text.charAt(i));
                    // Past the last span the old width stays; the check at the top of the loop
                    // ends wrapping on the next pass.
                    if (getStringInLine().size() < biasLineSpan.length) {
                        tmpLineSpan = biasLineSpan[getStringInLine().size()];
                        curLineWidth = tmpLineSpan.getLineWidth();
                    }
                }
            } else {
                // 空格截断换行
                curWordEndIndex = i;
                // If the space does not fit, the line ends before it and the next line begins with
                // the space.
                if (curLineTmpWidth + cellFM.charWidth(' ') <= curLineWidth) {
                    curLineTmpWidth += cellFM.charWidth(' ');
                } else {
                    //把当前行的字符串存入到数组中，并更新下一行的可用宽度
                    textIndexes.add(new Integer(getStringInLine().size()));
                    getStringInLine().add(text.substring(tmpLineStartIndex, curWordEndIndex));
                    tmpLineStartIndex = curWordEndIndex;// 记录这一行的开始字符

                    textWidthInLine.add(new Float(curLineTmpWidth));
                    curLineTmpWidth = cellFM.charWidth(' ');
                    if (getStringInLine().size() < biasLineSpan.length) {
                        tmpLineSpan = biasLineSpan[getStringInLine().size()];
                        curLineWidth = tmpLineSpan.getLineWidth();
                    }
                }
            }

            i++;
        }

        // 剩余的字符放入最后一行
        if (getStringInLine().size() < biasLineSpan.length && i >= text.length() && tmpLineStartIndex < text.length()) {
            if (cellFM.charWidth(text.charAt(tmpLineStartIndex)) <= curLineWidth) {
                textIndexes.add(new Integer(getStringInLine().size()));
                getStringInLine().add(text.substring(tmpLineStartIndex, text.length()));
                textWidthInLine.add(new Float(curLineTmpWidth));
            }
        }

        this.textIndexes = new Integer[textIndexes.size()];
        this.textWidthInLine = new Float[textWidthInLine.size()];
        for (i = 0; i < this.textIndexes.length; i++) {
            this.textIndexes[i] = new Integer(((Integer) textIndexes.get(i)).intValue());
        }
        for (i = 0; i < this.textWidthInLine.length; i++) {
            this.textWidthInLine[i] = new Float(((Float) textWidthInLine.get(i)).floatValue());
        }
        this.biasSpanInBiasLine = new BiasLineSpan[this.textIndexes.length];
        this.textInLine = new String[this.textIndexes.length];

        // Each line takes the span at its shared-list index, so biasSpanInBiasLine[i] is where
        // textInLine[i] is drawn.
        for (i = 0; i < this.textIndexes.length; i++) {
            biasSpanInBiasLine[i] = biasLineSpan[this.textIndexes[i].intValue()];
            textInLine[i] = (String) getStringInLine().get(this.textIndexes[i].intValue());
        }

    }

    /**
     * 按分段结果逐行绘制文字
     */
    public void paintBiasLine(Graphics2D g, boolean isCenter) {

        // Works on a copy from create(), so the font and paint set here leave the caller's
        // Graphics2D unchanged.
        Graphics2D g2d = (Graphics2D) g.create();
        if (style == null) {
            FRContext context = FRContext.getFRContext();
            style = context.getDefaultValues().getStyle();
        }
		FRFont frFont = style.getFRFont();
		if (!ComparatorUtils.equals(frFont, g2d.getFont())) {
			g2d.setFont(frFont);
        }
        Color foreground = frFont.getForeground();
        if (!ComparatorUtils.equals(foreground, g2d.getPaint())) {
            g2d.setPaint(foreground);
        }

        //分别得到文字的实际起始位置
        FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
        int otherLineGap = cellFM.getLeading(); // 其他行与行间距
        int ascent = cellFM.getAscent();
        int height = cellFM.getHeight();


        // Each baseline sits one ascent below its span's start point.
        for (int i = 0; i < textInLine.length; i++) {
            if (isCenter) {
                // Centred text starts at the span midpoint minus half the line width: start x 0,
                // end x 100 and width 40 give x 30.
                g2d.drawString(textInLine[i],
                               ((float) biasSpanInBiasLine[i].getStartPoint().getX() + (float) biasSpanInBiasLine[i].getEndPoint().getX() - textWidthInLine[i].floatValue()) / 2,
                               (float) biasSpanInBiasLine[i].getStartPoint().getY() + ascent);
            } else {
                g2d.drawString(textInLine[i], (float) biasSpanInBiasLine[i].getStartPoint().getX(), (float) biasSpanInBiasLine[i].getStartPoint().getY() + ascent);
            }
        }
    }

    public BiasLineElement[] getLineElement() {
        return lineElement;
    }

    public void setLineElement(BiasLineElement[] lineElement) {
        this.lineElement = lineElement;
    }

    public String getText() {
        return text;
    }

    public void setText(String str) {
        text = str;
    }

    public static ArrayList getStringInLine() {
        return stringInLine;
    }

    public static void setStringInLine(ArrayList stringInLine) {
    }

    public Float[] getTextWidthInLine() {
        return textWidthInLine;
    }

    public void setTextWidthInLine(Float[] textWidthInLine) {
        this.textWidthInLine = textWidthInLine;
    }

    public Integer[] getTextIndexes() {
        return textIndexes;
    }

    public void setTextIndexes(Integer[] textIndexes) {
        this.textIndexes = textIndexes;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * Shallow copy: the clone shares the arrays, style and the static line list.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
