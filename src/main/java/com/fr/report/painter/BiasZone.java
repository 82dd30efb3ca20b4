/*
 * Lays text out inside a slanted region of a rectangle bounded by two angles given in degrees. The
 * constructor stores the geometry and calls initialZone. initialZone splits the text on newlines
 * and measures it with the style's font. It then builds horizontal BiasLineSpan rows that fit
 * against the slanted edge, and for zone type 2 drops the leading rows the text does not need.
 * Each text line becomes a BiasLine initialised with those rows. paintZone asks each BiasLine to
 * paint itself, or, for type 3, draws the whole text rotated along the bisector of the two angles.
 */
package com.fr.report.painter;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.core.GraphHelper;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Zone type is one of the constants 1, 2 or 3 below, and isBackSlash selects the mirrored
 * geometry. The spans and lines stay valid only for the values in place when initialZone last ran.
 */
class BiasZone implements Cloneable, Serializable {
    BiasZone(Rectangle2D x_paintRectangle, double x_firstAngle, double x_secondAngle, String x_text, Style x_Style, int x_ZoneType, boolean x_isCenter, boolean x_isBackSlash) {
        paintRectangle = x_paintRectangle;
        firstAngle = x_firstAngle;
        secondAngle = x_secondAngle;
        text = x_text;
        style = x_Style;
        isBackSlash = x_isBackSlash;

        setZoneType(x_ZoneType);
        setCenter(x_isCenter);
        // The setters must run first because initialZone reads isCenter and the zone type.
        initialZone(getZoneType());

    }

    /**
     * Rows are stepped one font height at a time, and a row is kept only where it leaves more than
     * textWidth of room. The span array goes into biasLineSpan, and each text line's BiasLine is
     * built from it. For type 3 the spans become null and biasLine ends up an empty array.
     */
    public void initialZone(int x_ZoneType) {
        if (style ==
            null) {
            //if Zone's Style is null
            FRContext frContext = FRContext.getFRContext();
            // A null style falls back to the context's default style so the font lookup below has
            // a style to read.
            style = frContext.getDefaultValues().getStyle();
        }


        //step1 固定部分
        FRFont frFont = style.getFRFont();
        FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
        cellFM.getLeading();
        cellFM.getAscent();
        int textHeight = cellFM.getHeight();
        // This is a fixed 3-pixel margin. A row is dropped when its usable width is not above it,
        // and right-edge spans stop this far short of the rectangle.
        int textWidth = 3;
        double rectangleWidth = paintRectangle.getWidth();
        double rectangleHeight = paintRectangle.getHeight();

        List biasLineList = new ArrayList();
        // StringTokenizer collapses consecutive newlines, so blank lines in the text produce no
        // BiasLine and take no row.
        StringTokenizer tokenizer = new StringTokenizer(text, "\n", false);
        // Clears the list returned by BiasLine's static getStringInLine before this zone creates
        // any BiasLine.
        BiasLine.getStringInLine().clear();

        List tmpTextList = new ArrayList();
        tmpTextList.clear();

        double tmpwidth;

        while (tokenizer.hasMoreTokens()) {
            tmpTextList.add(tokenizer.nextToken());
        }

        //reckon the height and width that the text counts for .
        double totalBiasLineHeight = 0;
        // With three lines of height 15, totalBiasLineHeight is 45. maxBiasLineWidth is the widest
        // line's pixel width. Both values feed only the centred layouts.
        double maxBiasLineWidth = 0;
        for (int i = 0; i < tmpTextList.size(); i++) {
            totalBiasLineHeight += (double) textHeight;
            double tmpWidth = cellFM.stringWidth((String) tmpTextList.get(i));
            if (maxBiasLineWidth < tmpWidth) {
                maxBiasLineWidth = tmpWidth;
            }
        }

        int tmpHeight = textHeight;
        List biasLineSpanList = new ArrayList();
        if (isBackSlash) {

            switch (x_ZoneType) {
                case typeOne:
                    tmpHeight = textHeight;
                    while (tmpHeight < rectangleHeight) {

                        double endX;
                        // Row width shrinks as tmpHeight grows. With height 60, text height 15 and
                        // 45 degrees, rows at 15, 30 and 45 end at x 45, 30 and 15.
                        endX = ((rectangleHeight - tmpHeight) / Math.tan(secondAngle / 180 * Math.PI)); // default biasLineSpan.x of BiasLine 's endPoint
                        //bias line  of zone 1 is paralled from left to right!
                        if (textWidth < endX) {
                            // Backslash type 1 rows sit at negative y, running from -height for
                            // the first row towards zero, and are inset one pixel at each end.
                            biasLineSpanList.add(new BiasLineSpan(new Point2D.Double(1, tmpHeight - textHeight - rectangleHeight),
                                    new Point2D.Double(endX - 1, tmpHeight - textHeight - rectangleHeight)));
                        }
                        tmpHeight += (textHeight);

                    }

                    biasLineSpan = new BiasLineSpan[biasLineSpanList.size()]; //size of array = length of lines.

                    for (int j = 0; j <
                                    biasLineSpan.length; j++) {
                        biasLineSpan[j] = (BiasLineSpan) biasLineSpanList.get(j);
                    }
                    break;
                case typeTwo:
                    biasLineSpanList.clear();
                    tmpHeight = textHeight;

                    while (tmpHeight <
                           rectangleWidth * Math.tan(firstAngle / 180 * Math.PI)) {
                        double startX;
                        startX = (tmpHeight / Math.tan(firstAngle / 180 * Math.PI));
                        //bias line of zone 2 is paralled from right to left!
                        if (textWidth < startX) {
                            // Inserting at index 0 reverses the order, so the array runs from the
                            // most negative y to the least.
                            biasLineSpanList.add(0, new BiasLineSpan(new Point2D.Double(startX + 1, -tmpHeight),
                                    new Point2D.Double(rectangleWidth - 1, -tmpHeight)));
                        }
                        tmpHeight +=
                                textHeight;

                    }
                    biasLineSpan = new BiasLineSpan[biasLineSpanList.size()]; //size of array = length of lines.

                    for (int j = 0; j <
                                    biasLineSpan.length; j++) {
                        biasLineSpan[j] = (BiasLineSpan) biasLineSpanList.get(j);

                    }
                    break;
                case otherType:
                    biasLineSpanList.clear();
                    biasLineSpan = null;
                    break;
            }
        } else {
            switch (x_ZoneType) {
                case typeOne:
                    biasLineSpanList.clear();

                    if (isCenter) {
                        //居中
                        double k = Math.tan(secondAngle / 180 / 2 * Math.PI);
                        // k is the tangent of half of secondAngle. With width 100, secondAngle 60
                        // and a 40-pixel widest line: k ≈ 0.577, X ≈ 63.4, startX ≈ 43.4, and
                        // allowedHeight = 43.4 × tan 60° ≈ 75.2.
                        double X = paintRectangle.getWidth() / (k + 1);
                        double startX;
                        double startY = 0;

                        startX = X - (maxBiasLineWidth / 2); // default biasLineSpan.x of BiasLine 's endPoint
                        double allowedHeight = ((X - (maxBiasLineWidth / 2)) * Math.tan(secondAngle / 180 * Math.PI));

                        //process Y direction

                        if (allowedHeight > totalBiasLineHeight) {
                            //if bias zone is higher than the text to be written, add BLANK part so that the text is written in the center
                            startY = (allowedHeight - totalBiasLineHeight) / 2;
                        }
                        tmpHeight = textHeight;
                        // All rows share startX and end 3 px before the right edge. This gives
                        // floor(allowedHeight / textHeight) rows, each offset by startY.
                        while (tmpHeight <= allowedHeight) {
                            //bias line  of zone 1 is paralled from left to right!
                            biasLineSpanList.add(new BiasLineSpan(new Point2D.Double(startX, startY + tmpHeight - textHeight),
                                    new Point2D.Double(rectangleWidth - textWidth, startY + tmpHeight - textHeight)));
                            tmpHeight +=
                                    textHeight;
                        }

                    } else {

                        //不居中
                        tmpHeight = textHeight;
                        while (tmpHeight < rectangleHeight) {

                            double startX;

                            // In the non-centred layout, each row starts where the secondAngle
                            // edge reaches the row's lower height. At 45 degrees with text height
                            // 15, the starts are 15, 30 and 45. A row is kept while more than 3 px
                            // remain before the right edge.
                            startX = (tmpHeight / Math.tan(secondAngle / 180 * Math.PI));

                            if ((startX + textWidth) <
                                rectangleWidth) {

                                biasLineSpanList.add(new BiasLineSpan(new Point2D.Double(startX, tmpHeight - textHeight),
                                        new Point2D.Double(rectangleWidth - textWidth, tmpHeight - textHeight)));

                            }
                            tmpHeight +=
                                    textHeight;

                        }
                    }
                    biasLineSpan = new BiasLineSpan[biasLineSpanList.size()]; //size of array = length of lines.

                    for (int j = 0; j <
                                    biasLineSpan.length; j++) {
                        biasLineSpan[j] = (BiasLineSpan) biasLineSpanList.get(j);
                    }
                    break;
                case typeTwo:
                    biasLineSpanList.clear();
                    if (isCenter) {
                        //居中
                        double k = Math.tan((45 + firstAngle / 2) / 180 * Math.PI);
                        // This mirrors the type 1 centring using the height. With height 100 and
                        // firstAngle 30, k = tan 60° ≈ 1.732 and X ≈ 36.6. endX adds half the
                        // widest line, and allowedHeight works out to height minus endX ×
                        // tan(firstAngle).
                        double X = paintRectangle.getHeight() / (k + 1);
                        double startX = 5;
                        double startY = 0;
                        double endX;
                        endX = X + (maxBiasLineWidth / 2);
                        double allowedHeight = (((paintRectangle.getHeight() / Math.tan(firstAngle / 180 * Math.PI)) - (X + (maxBiasLineWidth / 2))) * Math.tan(firstAngle / 180 * Math.PI)  );

                        //process Y direction
                        startY = paintRectangle.getHeight() - allowedHeight;

                        // By default the block sits just under height - allowedHeight. When
                        // allowedHeight exceeds the text's total height, startY moves down by half
                        // of that surplus.
                        if (allowedHeight > totalBiasLineHeight) {
                            //if bias zone is higher than the text to be written, add BLANK part so that the text is written in the center
                            startY = (2 * paintRectangle.getHeight() - allowedHeight - totalBiasLineHeight) / 2;


                        }

                        tmpHeight = textHeight;

                        while (tmpHeight <= allowedHeight) {
                            //   单列
                            biasLineSpanList.add(new BiasLineSpan(new Point2D.Double(startX, startY + tmpHeight - textHeight),
                                    new Point2D.Double(endX, startY + tmpHeight - textHeight)));

                            tmpHeight +=
                                    textHeight;


                            // With a font taller than 3 px, the loop stops once there is one row
                            // per text line, rather than filling all of allowedHeight.
                            if (tmpHeight > (totalBiasLineHeight + 3)) {
                                // stop once all text lines have a span
                                break;
                            }
                        }
                    } else {
                        //不居中
                        tmpHeight = textHeight;
                        while (tmpHeight <
                               rectangleHeight) {
                            double endX;
                            // Each row ends where the firstAngle edge crosses it, starts at x 5,
                            // and is kept only if endX exceeds 3.
                            endX = ((rectangleHeight - tmpHeight) / Math.tan(firstAngle / 180 * Math.PI)); // default biasLineSpan.x of BiasLine 's endPoint
                            //bias line of zone 2 is paralled from right to left!
                            if (textWidth < endX) {
                                // Front insertion leaves the array ordered by ascending y.
                                biasLineSpanList.add(0, new BiasLineSpan(new Point2D.Double(5, rectangleHeight - tmpHeight),
                                        new Point2D.Double(endX - 1, rectangleHeight - tmpHeight)));
                            }
                            tmpHeight +=
                                    textHeight;
                        }

                    }
                    biasLineSpan = new BiasLineSpan[biasLineSpanList.size()]; //size of array = length of lines.

                    for (int j = 0; j <
                                    biasLineSpan.length; j++) {
                        biasLineSpan[j] = (BiasLineSpan) biasLineSpanList.get(j);

                    }
                    break;
                case otherType:
                    biasLineSpan = null;
                    break;
            }
        }
        // Type 1 passes the full, untrimmed span array to every text line's BiasLine.initial.
        if (getZoneType() ==
            typeOne) {
            for (int j = 0; j <
                            tmpTextList.size(); j++) {
                String tmpText = (String) tmpTextList.get(j);
                BiasLine tmp = new BiasLine(tmpText, style);
                biasLineList.add(tmp);
                tmp.initial(biasLineSpan);

            }
        } else if (getZoneType() ==
                   typeTwo) {
            int startIndex = 0;
            int biasLineSpanIndex = -1;
            // Start indices are scanned from the last span backwards. From start i, each text line
            // consumes consecutive spans until their summed getLineWidth exceeds the line's pixel
            // width, and running out of spans abandons that i. The first i at which the last line
            // also fits is kept. Example: with widths 10, 20, 30, 40 and one 35-px line, i = 3
            // fits, so biasLineSpanIndex is 3.
            for (int i = biasLineSpan.length - 1; i >= 0; i--) {
                tmpwidth = 0;
                int tmpIndex = i;
                boolean needToBreak = true;
                for (int j = 0; j <
                                tmpTextList.size(); j++) {
                    needToBreak = true;
                    String tmpText = (String) tmpTextList.get(j);
                    double tmpTextWidth = cellFM.stringWidth(tmpText);
                    int ii;
                    for (ii = tmpIndex; ii <
                                        biasLineSpan.length; ii++) {
                        tmpwidth += biasLineSpan[ii].getLineWidth();
                        if (tmpwidth > tmpTextWidth) {
                            //need to get index of biasLineSpan who start the text which is truncated
                            if (j ==
                                tmpTextList.size() - 1) {
                                biasLineSpanIndex = i;
                            }
                            tmpIndex = ii + 1;
                            tmpwidth = 0;
                            needToBreak = false;
                            break;
                        }
                    }
                    if (needToBreak) {
                        break;
                    }
                }
                if (biasLineSpanIndex != -1) {
                    break;
                }
            }
            // One row before the found start is also kept, so index 3 keeps spans 2 and 3. When
            // nothing fits, or the index is 0, all spans are kept as new copies.
            if (biasLineSpanIndex != -1 &&
                biasLineSpanIndex > 0) {
                startIndex =
                        biasLineSpanIndex - 1;
            }
            //开始减掉不能画字的线
            BiasLineSpan[] tmpBiasLineSpan = new BiasLineSpan[biasLineSpan.length -
                                                               startIndex];
            for (int i = startIndex; i < biasLineSpan.length; i++) {
                tmpBiasLineSpan[i - startIndex
                        ] = new BiasLineSpan(biasLineSpan[i].getStartPoint(), biasLineSpan[i].getEndPoint());
            }
            //end减掉不能画字的线
            biasLineSpan =
                    tmpBiasLineSpan;
            for (int j = 0; j <
                            tmpTextList.size(); j++) {
                String tmpText = (String) tmpTextList.get(j);
                BiasLine tmp = new BiasLine(tmpText, style);
                biasLineList.add(tmp);
                tmp.initial(biasLineSpan);

            }
        }
        biasLine = new BiasLine[biasLineList.size()];

        for (int j = 0; j <
                        biasLineList.size(); j++) {
            biasLine[j] = (BiasLine) biasLineList.get(j);

        }
    }


    /**
     * Draws on a copy made by create(), so the type 3 rotation leaves the caller's transform
     * unchanged. Types 1 and 2 rely on biasLine having been filled by initialZone.
     */
    public void paintZone(Graphics2D x_g2d) {

        Graphics2D g2d = (Graphics2D) x_g2d.create();
        //draw Chart -> Zone
        switch (getZoneType()) {
            case typeOne:
                //draw bias line according to text content
                for (int i = 0; i <
                                biasLine.length; i++) {
                    biasLine[i].paintBiasLine(g2d, isCenter);

                }
                break;
            case typeTwo:
                //draw bias line according to text content
                for (int i = 0; i <
                                biasLine.length; i++) {
                    biasLine[i].paintBiasLine(g2d, isCenter);

                }
                break;
            case otherType:

                if (style ==
                    null) {
                    FRContext frContext = FRContext.getFRContext();
                    style = frContext.getDefaultValues().getStyle();
                }


                //step1 固定部分
                FRFont frFont = style.getFRFont();
                FontMetrics cellFM = GraphHelper.getFontMetrics(frFont);
                double textHeight = cellFM.getHeight();

                // The ascent is added to startY so that the text's vertical middle, not its
                // baseline, sits on the rotated axis.
                double LEADING = cellFM.getAscent();

                double startX;
                double startY;
                if (isBackSlash) {
                    double angle = (firstAngle + secondAngle) / 2;

                    // startX pushes the text along the bisector until its half-height clears the
                    // firstAngle edge. For example, firstAngle 60, secondAngle 30 and text height
                    // 16 give angle 45 and startX = 8 / tan 15° ≈ 29.9.
                    startX = textHeight / 2 / Math.tan((firstAngle- angle) / 180 * Math.PI);
                    startY = -textHeight / 2;
                    g2d.rotate(-Math.PI * angle / 180);
                    g2d.drawString(text, (float) startX, (float) (startY + LEADING));
                } else {
                    double angle = (firstAngle + secondAngle) / 2;
                    // In the mirrored case the angle difference is taken the other way and the
                    // rotation is positive.
                    startX = textHeight / 2 / Math.tan((angle- firstAngle ) / 180 * Math.PI);
                    startY = -textHeight / 2;
                    g2d.rotate(Math.PI * angle / 180);
                    g2d.drawString(text, (float) startX, (float) (startY + LEADING));
                }

                break;
        }

    }

    //getter&&setter
    public BiasLine[] getBiasLine() {
        return biasLine;
    }

    public void setBiasLine(BiasLine[] biasLine) {
        this.biasLine = biasLine;
    }

    public BiasLineSpan[] getBiasLineSpan() {
        return biasLineSpan;
    }

    public void setBiasLineSpan(BiasLineSpan[] biasLineSpan) {
        this.biasLineSpan = biasLineSpan;
    }

    public int getZoneType() {
        return zoneType;
    }

    /**
     * Changing the type or the centring does not rebuild the spans, so initialZone must be called
     * again afterwards.
     */
    public void setZoneType(int zoneType) {
        this.zoneType = zoneType;
    }

    //if center
    public boolean isCenter() {
        return isCenter;
    }

    public void setCenter(boolean center) {
        isCenter = center;
    }

    //property
    private BiasLine[] biasLine;
    /**
     * All BiasLines of this zone receive this same array. It is null for type 3, and for type 2 it
     * holds only the trimmed tail.
     */
    private BiasLineSpan[] biasLineSpan;
    private Rectangle2D paintRectangle;
    /**
     * Type 1 slopes use secondAngle and type 2 slopes use firstAngle. The backslash layouts and
     * type 3 use both angles.
     */
    private double firstAngle;
    private double secondAngle;
    private String text;
    private Style style;


    // zone types
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int otherType = 3;

    private int zoneType = otherType;
    //whether the bias text is centered in zones
    private boolean isCenter;

    /**
     * When set, backslash type 1 and type 2 rows sit at negative y, and type 3 text rotates by
     * -angle.
     */
    private boolean isBackSlash;
}
