/*
 * Paints diagonal-header text: the text is split on '|' into zones, and one line per separator
 * fans out from a corner of the area, with a zone of text between neighbouring lines. setText
 * splits the text and seeds evenly spaced angles in degrees. At paint time, generateLineEndList
 * turns each angle into an end point on the border, and for two or three zones setAngle replaces
 * the angles so the lines reach a corner or two-thirds marks. BiasZone objects then paint each
 * zone's text before the lines are drawn over it. The angle, zone-text, end-point and
 * large-diagonal lists are parallel, indexed by line or zone, and the direction flag and text
 * round-trip through XML and Java serialization.
 */
package com.fr.report.painter;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.serializable.Point2DSerializable;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BiasTextPainter extends AbstractPainter {

    /**
     * Raw text with '|' separating the zones; only setText also rebuilds the derived lists.
     */
    private String text = null;
    /**
     * Line angles in degrees, one per '|' separator, measured from the edge running right from the
     * origin corner; 90 is the left edge.
     */
    private List angleList = new ArrayList();
    /**
     * End point of each line relative to the translated origin, rebuilt by generateLineEndList on
     * every paint; being transient, the stream methods below write and read it by hand.
     */
    private transient List lineEndList = new ArrayList();
    /**
     * Zone texts, one more than the number of separators, with an empty segment stored as a single
     * space.
     */
    private List textList = new ArrayList();
    /**
     * Per line, TRUE when the line ends on the top or bottom edge and FALSE when it ends on the
     * right edge, as chosen in setAngle and generateLineEndList.
     */
    private List isLargeDiagonal = new ArrayList();
    private boolean isCenter = false;
    /**
     * When true, lines fan from the bottom-left corner with negative y end points; when false,
     * from the top-left corner with positive y.
     */
    private boolean isBackSlash = true; //是否是反斜线

    /**
     * Restores the default fields, then the end points in the order writeObject wrote them: a
     * count followed by that many Point2DSerializable wrappers.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {
        stream.defaultReadObject();
        //read in lineEndList
        int pointCount = stream.readInt();
        // A transient field is null after default deserialization and the field initializer
        // does not run, so the list is created here, even when no points were written.
        if (lineEndList == null) {
            lineEndList = new ArrayList();
        }
        // With a zero count the list is left as it is; otherwise it is cleared and refilled,
        // skipping null entries, so it can end up shorter than the count.
        if (pointCount > 0) {
            lineEndList.clear();
            for (int i = 0; i < pointCount; i++) {
                Object point2DSerializableObj = stream.readObject();
                if (point2DSerializableObj != null) {
                    lineEndList.add(((Point2DSerializable) point2DSerializableObj).getPoint2D());
                }
            }
        }
    }

    /**
     * Writes the count first so readObject knows how many wrapped points follow.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        //write out lineEndList
        stream.writeInt(lineEndList.size());
        for (int i = 0; i < lineEndList.size(); i++) {
            Point2D tmpPoint2D = (Point2D) lineEndList.get(i);
            stream.writeObject(new Point2DSerializable(tmpPoint2D));
        }
    }

    /**
     * The template reader creates the painter with this constructor and then calls readXML.
     */
    public BiasTextPainter() {
        this("");
    }

    /**
     * The text must not be null, because setText measures and splits it at once.
     */
    public BiasTextPainter(String text) {
        super();
        setText(text);
    }

    /**
     * Rebuilds textList and angleList from the text and empties the end-point and large-diagonal
     * lists. For "A|B|C" the split indices are 0, 2, 4, giving zones A, B, C; splitIndex has 3
     * entries, so the step is 90 / 3 = 30 and the angles are 60 and 30 for a backslash, 30 and 60
     * otherwise.
     */
    private void generateTextListAndAngleList() {
        angleList.clear();
        lineEndList.clear();
        textList.clear();
        isLargeDiagonal.clear();

        int lenth = getText().length();
        List splitIndex = new ArrayList();
        splitIndex.add(new Integer(0));
        //按'|'分割文字
        for (int i = 0; i < lenth; i++) {
            if (getText().charAt(i) == '|') {
                int start = ((Integer) splitIndex.get(splitIndex.size() - 1)).intValue();
                // A '|' right after the previous split (leading or doubled) yields a zone holding
                // one space, so every separator still produces a zone; "|B" gives " " and "B".
                if (i != start) {
                    splitIndex.add(new Integer(i + 1));
                    String tmp = getText().substring(start, i);
                    getTextList().add(tmp);
                } else {
                    splitIndex.add(new Integer(i + 1));
                    getTextList().add(" ");
                }
            }
        }
        int lastIndex = ((Integer) splitIndex.get(splitIndex.size() - 1)).intValue();
        // Text ending in '|', or empty text, ends with a space zone; empty text gives one zone and
        // no angles.
        if (lastIndex == lenth) {
            getTextList().add(" ");
        } else {
            getTextList().add(getText().substring(((Integer) splitIndex.get(splitIndex.size() - 1)).intValue(), lenth));
        }
        // 90 / splitIndex.size() is integer division, so with four zones the step is 22 and the
        // backslash angles are 66, 44, 22, descending so zone 0 sits next to the 90-degree edge.
        for (int i = 1; i < splitIndex.size(); i++) {
            if (isBackSlash) {
                getAngleList().add(new Double(90 / splitIndex.size() * (splitIndex.size() - i)));
            } else {
                getAngleList().add(new Double(90 / splitIndex.size() * i));
            }
        }
    }

    /**
     * 设置各个区域斜线的位置
     * 参考generateLineEndList
     */
    public void setAngle(int index, double degree, double length, double height) {
        // Overwrites one line's angle and end point with the same geometry as generateLineEndList;
        // the lists must already hold an entry at index, so generateLineEndList runs first. For a
        // 100 by 50 area at 30 degrees, 50/100 = 0.5 is not above tan 30 ≈ 0.577, so the line
        // meets the horizontal edge at y = -50 (backslash), x = 50 / 0.577 ≈ 86.6.
        getAngleList().set(index, new Double(degree));
        // Comparing the area's slope with tan(degree) decides whether the line leaves through the
        // right edge (shallower line) or the top or bottom edge (steeper line).
        if (height / length > Math.tan(degree / 180 * Math.PI)) {
            getLargeDiagonal().set(index, Boolean.FALSE);
            double x, y;
            if (isBackSlash) {
                x = length;
                y = (-1) * length * Math.tan(degree / 180 * Math.PI);
            } else {
                x = length;
                y = length * Math.tan(degree / 180 * Math.PI);
            }
            getLineEndList().set(index, new Point2D.Double(x, y));

        } else {
            getLargeDiagonal().set(index, Boolean.TRUE);

            double x, y;
            if (isBackSlash) {
                y = -height;
                x = height / Math.tan(degree / 180 * Math.PI);
            } else {
                y = height;
                x = height / Math.tan(degree / 180 * Math.PI);
            }
            getLineEndList().set(index, new Point2D.Double(x, y));
        }

    }

    /**
     * 生成区域末点，构建直线用
     *
     * @param length 长
     * @param height 高
     */
    public void generateLineEndList(double length, double height) {
        // Turns every stored angle into an end point as setAngle does and appends a large-diagonal
        // flag for each. For 100 by 50 at 20 degrees, 0.5 > tan 20 ≈ 0.364, so the end is (100,
        // -36.4) for a backslash.
        List endLineList = getLineEndList();
        // The list is null after setLineEndList(null), so it is recreated here.
        if (endLineList == null) {
            endLineList = new ArrayList();
            setLineEndList(endLineList);
        }
        endLineList.clear();
        //约束角满足tan(a)=y/x
        for (int i = 0; i < getAngleList().size(); i++) {
            double angle = ((Double) getAngleList().get(i)).doubleValue() / 180 * Math.PI;
            if (height / length > Math.tan(angle)) {
                getLargeDiagonal().add(Boolean.FALSE);
                double x, y;
                if (isBackSlash) {
                    x = length;
                    y = (-1) * length * Math.tan(angle);
                } else {
                    x = length;
                    y = length * Math.tan(angle);
                }
                endLineList.add(new Point2D.Double(x, y));

            } else {
                getLargeDiagonal().add(Boolean.TRUE);

                double x, y;
                if (isBackSlash) {
                    y = -height;
                    x = height / Math.tan(angle);
                } else {
                    y = height;
                    x = height / Math.tan(angle);
                }
                endLineList.add(new Point2D.Double(x, y));
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Changing the text rebuilds the zones and resets the angles to even spacing, discarding
        // any set by setAngle, using the direction flag in effect now.
        this.text = text;
        generateTextListAndAngleList();
    }

    public List getAngleList() {
        return angleList;
    }

    public void setAngleList(List angleList) {
        this.angleList = angleList;
    }

    public List getLineEndList() {
        return lineEndList;
    }

    public void setLineEndList(List lineEndList) {
        this.lineEndList = lineEndList;
    }

    public List getTextList() {
        return textList;
    }

    public void setTextList(List textList) {
        this.textList = textList;
    }

    public List getLargeDiagonal() {
        return isLargeDiagonal;
    }

    public void setLargeDiagonal(List largeDiagonal) {
        isLargeDiagonal = largeDiagonal;
    }

    /**
     * Does not rebuild the angles; their order follows the flag in effect at the last setText, so
     * the direction is set before the text, as readXML does.
     */
    public void setIsBackSlash(boolean isBackSlash) {
        this.isBackSlash = isBackSlash;
    }

    public boolean getIsBackSlash() {
        return this.isBackSlash;
    }

    /**
     * 绘制
     */
    public void paint(Graphics g, double width, double height, Style style) {
        // The cast requires a Graphics2D; the full width by height area from the origin serves as
        // both paint and clip rectangle.
        Graphics2D g2d = (Graphics2D) g;
        paintBiasString(g2d, new Rectangle2D.Double(0, 0, width, height), new Rectangle2D.Double(0, 0, width, height),
                text, style);
    }

    private void paintBiasString(Graphics2D g,
                                 Rectangle2D paintRectangle, Rectangle2D clipRectangle, String text, Style style) {
        // Text without a '|' has a single zone and draws nothing at all.
        if (text == null || text.indexOf("|") == -1) {
            return;
        }
        // Clip, translation and hints go to a copy, so the caller's graphics keeps its state.
        Graphics2D g2d = (Graphics2D) g.create();

        g2d.clip(clipRectangle);

        //按斜线方向平移原点
        if (isBackSlash) {
            // Moving the origin to the bottom-left corner is why backslash end points have
            // negative y.
            g2d.translate(paintRectangle.getX(), paintRectangle.getY() + paintRectangle.getHeight());
        } else {
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke stroke = g2d.getStroke();
        g2d.setStroke(stroke);
        if (text.length() > 0) {
            // A null style falls back to the context's default style for font and colour.
            if (style == null) {
                FRContext frContext = FRContext.getFRContext();
                style = frContext.getDefaultValues().getStyle();
            }
            FRFont frFont = style.getFRFont();
            if (!ComparatorUtils.equals(frFont, g2d.getFont())) {
                g2d.setFont(frFont);
            }
            Color foreground = frFont.getForeground();
            if (!ComparatorUtils.equals(foreground, g2d.getPaint())) {
                g2d.setPaint(foreground);
            }

            // End points are rebuilt for this area's size before any angle is replaced below, so
            // setAngle finds an entry at every index.
            generateLineEndList(paintRectangle.getWidth(), paintRectangle.getHeight());
            int zoneNumber = textList.size();
            BiasZone[] biasZones = new BiasZone[zoneNumber];
            // With one line its angle is atan2(h, w), so it ends on the opposite corner: 100 by 50
            // gives about 26.57 degrees and an end of (100, -50) for a backslash.
            if (zoneNumber == 2) {
                //只画一条斜线,所以只有两个区域
                boolean tmpIsCenter = false;
                //边框比正好平均分角
                setAngle(0, Math.atan2(paintRectangle.getHeight(), paintRectangle.getWidth()) * 180 / Math.PI, paintRectangle.getWidth(),
                        paintRectangle.getHeight());
                //判断是那个线型
                if (isBackSlash) {
                    // The int passed is 1 for the first zone, 2 for the last and 3 for a middle
                    // one; backslash zones run from the left edge (90) down to the bottom edge
                    // (0).
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 0,
                            (String) getTextList().get(1), style, 2, tmpIsCenter, isBackSlash);
                } else {
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(), 90,
                            (String) getTextList().get(1), style, 2, tmpIsCenter, isBackSlash);
                }
            } else if (zoneNumber == 3) {
                //画三行文字,实际是画两条斜线
                if (isBackSlash) {
                    // The two lines end two-thirds along the far edges: angle2 reaches (w, -2h/3)
                    // and angle1 reaches (2w/3, -h). For 90 by 60, angle2 = atan(40/90) ≈ 24 and
                    // angle1 = 90 - atan(60/60) = 45, giving end points (90, -40) and (60, -60).
                    double angle2 = 180 * Math.atan(2 * paintRectangle.getHeight() / 3 / paintRectangle.getWidth()) / Math.PI;
                    double angle1 = 180 * (Math.PI / 2 - Math.atan(2 * paintRectangle.getWidth() / 3 / paintRectangle.getHeight())) / Math.PI;
                    setAngle(0, angle1, paintRectangle.getWidth(), paintRectangle.getHeight());
                    setAngle(1, angle2, paintRectangle.getWidth(), paintRectangle.getHeight());
                    boolean tmpIsCenter = false;
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    // Only the middle zone receives the isCenter field; the outer zones get false.
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(),
                            ((Double) getAngleList().get(1)).doubleValue(), (String) getTextList().get(1), style, 3,
                            isCenter, isBackSlash);
                    biasZones[2] = new BiasZone(paintRectangle, ((Double) getAngleList().get(1)).doubleValue(), 0,
                            (String) getTextList().get(2), style, 2, tmpIsCenter, isBackSlash);
                } else {
                    // For the other direction the two formulas swap roles, so the list stays
                    // ascending from the top edge (0) towards the left edge (90).
                    double angle1 = 180 * Math.atan(2 * paintRectangle.getHeight() / 3 / paintRectangle.getWidth()) / Math.PI;
                    double angle2 = 180 * (Math.PI / 2 - Math.atan(2 * paintRectangle.getWidth() / 3 / paintRectangle.getHeight()))
                            / Math.PI;
                    setAngle(0, angle1, paintRectangle.getWidth(), paintRectangle.getHeight());
                    setAngle(1, angle2, paintRectangle.getWidth(), paintRectangle.getHeight());
                    boolean tmpIsCenter = false;
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 1, tmpIsCenter, isBackSlash);
                    biasZones[1] = new BiasZone(paintRectangle, ((Double) getAngleList().get(0)).doubleValue(),
                            ((Double) getAngleList().get(1)).doubleValue(), (String) getTextList().get(1), style, 3,
                            isCenter, isBackSlash);
                    biasZones[2] = new BiasZone(paintRectangle, ((Double) getAngleList().get(1)).doubleValue(),
                            90, (String) getTextList().get(2), style, 2, tmpIsCenter, isBackSlash);
                }
            } else {
                //多行情况,首尾区域单独计算
                if (isBackSlash) {
                    //反斜线
                    biasZones[0] = new BiasZone(paintRectangle, 90, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 3, isCenter, isBackSlash);
                    // With four or more zones the angles are used as stored, without setAngle; the
                    // first zone runs from the edge to the first angle, this last one from the
                    // last angle to the other edge, and every zone passes 3 and isCenter.
                    biasZones[zoneNumber - 1] = new BiasZone(paintRectangle,
                            ((Double) getAngleList().get(getAngleList().size() - 1)).doubleValue(), 0,
                            (String) getTextList().get(getTextList().size() - 1), style, 3, isCenter, isBackSlash);
                    // Middle zone i lies between line i-1 and line i.
                    for (int i = 1; i < (zoneNumber - 1); i++) {
                        biasZones[i] = new BiasZone(paintRectangle, ((Double) getAngleList().get(i - 1)).doubleValue(),
                                ((Double) getAngleList().get(i)).doubleValue(), (String) getTextList().get(i), style, 3,
                                isCenter, isBackSlash);
                    }
                } else {
                    //正斜线
                    biasZones[0] = new BiasZone(paintRectangle, 0, ((Double) getAngleList().get(0)).doubleValue(),
                            (String) getTextList().get(0), style, 3, isCenter, isBackSlash);
                    biasZones[zoneNumber - 1] = new BiasZone(paintRectangle,
                            ((Double) getAngleList().get(getAngleList().size() - 1)).doubleValue(), 90,
                            (String) getTextList().get(getTextList().size() - 1), style, 3, isCenter, isBackSlash);
                    for (int i = 1; i < (zoneNumber - 1); i++) {
                        biasZones[i] = new BiasZone(paintRectangle, ((Double) getAngleList().get(i - 1)).doubleValue(),
                                ((Double) getAngleList().get(i)).doubleValue(), (String) getTextList().get(i), style, 3,
                                isCenter, isBackSlash);
                    }
                }
            }
            // Zones are painted before the lines, so each line is drawn over the text.
            for (int i = 0; i < zoneNumber; i++) {
                biasZones[i].paintZone(g2d);
            }
            //画线
            for (int i = 0; i < getLineEndList().size(); i++) {
                Point2D tmpPoint = (Point2D) getLineEndList().get(i);
                g2d.draw(new Line2D.Double(0, 0, tmpPoint.getX(), tmpPoint.getY()));
            }
        }
    }

    public boolean equals(Object obj) {
        // Two painters are equal when text and direction match; the derived lists are not
        // compared.
        if (!(obj instanceof BiasTextPainter)) {
            return false;
        }
        if (ComparatorUtils.equals(getText(), ((BiasTextPainter) obj).getText())
                && ComparatorUtils.equals(new Boolean(getIsBackSlash()), new Boolean(((BiasTextPainter)obj).isBackSlash))) {
            return true;
        }
        return false;
    }

    public String toString() {
        // Returns an empty string whatever the text.
        return "";
    }

    /**
     * 从XML中读取斜线文字的内容.
     *
     * @param element 指定的XML文件流元素.
     */
    public void readXML(Element element) {
        // Reads the superclass data, then scans the children: an IsBackSlash element sets the
        // direction, and the first CDATA section or non-blank text node becomes the text.
        super.readXML(element);
        String value = "";
        NodeList nodeList = element.getChildNodes();
        for (int i = 0, length = nodeList.getLength(); i < length; i++) {
            Node child = nodeList.item(i);
            int nodeType = child.getNodeType();
            if (child instanceof Element) {
                Element tmpNode = (Element) child;
                String name = child.getNodeName();
                if (name.equals("IsBackSlash")) {
                    String tmpVal = BaseUtils.getAttrValue(tmpNode, "value");
                    if (tmpVal != null) {
                        this.setIsBackSlash(Boolean.valueOf(tmpVal).booleanValue());
                    }
                }
            }
            // The loop stops at the text, so an IsBackSlash element after it is not read; writeXML
            // puts it first.
            if (nodeType == Node.CDATA_SECTION_NODE) {
                value = child.getNodeValue();
                break;
            } else if (nodeType == Node.TEXT_NODE) {
                String tmpNodeValue = child.getNodeValue();
                // 如果这个text只是空格,跳过去.
                if (tmpNodeValue.trim().length() > 0) {
                    value = tmpNodeValue;
                    break;
                }
            }
        }

        // Set after the direction so the seeded angles follow it; with no text found the text is
        // empty and yields one space zone.
        this.setText(value);
    }

    /**
     * 将斜线文字的内容写入XML.
     *
     * @param writer 指定的XML输出流.
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // The direction element is written before the CDATA, so readXML meets it before stopping
        // at the text.
        writer.println("<IsBackSlash value=\"" + isBackSlash + "\"" + "/>");
        writer.print("<![CDATA[");
        writer.print(text);
        writer.println("]]>");
    }


}
