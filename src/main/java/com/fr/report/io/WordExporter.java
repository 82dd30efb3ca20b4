/*
 * Converts report pages into an RTF document through iText's RtfWriter2. For each page it sets the
 * page size and margins at 3/4 of the page's values and builds a Table whose grid matches the
 * page's column and row arrays. It first fills every grid position not covered by a cell paint
 * element with blank cells, merging neighbours within a row, and then adds one RtfCell per
 * CellPaintElement at its own row and column. Painters and uploaded images become embedded PNG
 * images, and other values become text in a font scaled from the cell style.
 */
package com.fr.report.io;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.GraphHelper;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.UploadedImage;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.core.paint.PaintUtil;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;
import com.lowagie.text.rtf.table.RtfBorderGroup;
import com.lowagie.text.rtf.table.RtfCell;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class WordExporter extends AbstractExporter {


    public WordExporter(OutputStream outputStream) throws IOException {
        super(outputStream);
    }

    public WordExporter(File file) throws IOException {
        this(new FileOutputStream(file));
    }

    public WordExporter(String fileName) throws IOException {
        this(new File(fileName));
    }

    /**
     * The report's pages come from generateReportPageIterator, so this takes the same path as a
     * caller passing its own page iterator.
     */
    public void exportReport(Report report) throws Exception {
        exportReport(report.generateReportPageIterator());
    }

    /**
     * Builds the content for one grid cell, using lineSpacing as the leading of text paragraphs. A
     * null value still yields an empty paragraph in the style's font, so the cell keeps its style
     * and span.
     */
    public Cell createCellFromCellPaintElement(CellPaintElement cellPE, float lineSpacing)
            throws Exception {
        Style style = cellPE.getStyle();
        Object value = cellPE.getValue();
        RtfCell rtfCell = null;
        if (value != null) {
            if (value instanceof Painter) {
                // Example: a 100 x 20 paint rectangle gives a 96.5 x 20 image, truncated to 96 x
                // 20 pixels. A width or height that truncates to 0 makes the BufferedImage
                // constructor throw IllegalArgumentException.
                double width = cellPE.getPaintRectangle().getWidth() * 9.65 / 10.0;
                double height = cellPE.getPaintRectangle().getHeight();

                BufferedImage bufferedImage = new BufferedImage((int) width, (int) height,
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics2d = bufferedImage.createGraphics();
                ((Painter) value).paint(graphics2d, width, height, style);
                graphics2d.dispose();
                // Replacing value with the rendered image lets the Image branch below handle
                // painters, uploaded images and plain images the same way.
                value = bufferedImage;
            } else if (value instanceof UploadedImage) {

                double width = cellPE.getPaintRectangle().getWidth() * 9.65 / 10.0;
                double height = cellPE.getPaintRectangle().getHeight();
                // Uploaded images are redrawn at the cell size using the style's image layout,
                // instead of being embedded at their own size.
                BufferedImage bufferedImage = new BufferedImage((int) width, (int) height,
                        BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics2d = bufferedImage.createGraphics();
                GraphHelper
                        .paintImage(graphics2d, (int) width, (int) height, ((UploadedImage) value)
                                .getImage(), style, style.getImageLayout(), -1, -1);
                graphics2d.dispose();
                value = bufferedImage;
            }

            if (value instanceof Image) {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                Image image = (Image) value;
                // iText takes the image as encoded bytes, so the AWT image is first written to PNG
                // in memory.
                BaseUtils.writeImage(image, "png", os);
                com.lowagie.text.Image itextImage = com.lowagie.text.Image.getInstance(os
                        .toByteArray());
                float width = image.getWidth(null);
                float height = image.getHeight(null);
                // Scaling to the image's pixel width and height keeps the embedded picture at the
                // size it was rendered.
                itextImage.scaleAbsoluteWidth(width);
                itextImage.scaleAbsoluteHeight(height);
                rtfCell = new RtfCell(itextImage);
            } else {
                // Any other value is formatted to text with the style's format before it is
                // wrapped in a paragraph.
                String text = PaintUtil.valueToText(value, style.getFormat());

                Chunk content = new Chunk(text,
                        convertFRFontToSmallFont(style.getFRFont()));
                Paragraph para = new Paragraph(content);
                para.setLeading(lineSpacing);
                rtfCell = new RtfCell(para);
            }
        } else {
            rtfCell = new RtfCell(new Paragraph(lineSpacing, "",
                    convertFRFontToSmallFont(style.getFRFont())));
        }
        //处理合并
        rtfCell.setColspan(cellPE.getColumnSpan());
        // Spans come from the paint element, so a merged cell covers the same grid positions that
        // the blank-fill pass in exportReport skipped as covered.
        rtfCell.setRowspan(cellPE.getRowSpan());

        //处理外观
        applyStyleToRtfCell(rtfCell, style);
        return rtfCell;
    }

    /**
     * Copies a style's background, borders and alignment onto an RTF cell; it is used both for
     * real cells and for the blank filler cells. A side whose border style is 0 gets a width-1
     * white border, and any other style gets the width that GraphHelper.getLineStyleSize gives for
     * it, in the style's colour. Alignment codes other than the listed ones leave the cell's
     * alignment unchanged.
     */
    private void applyStyleToRtfCell(RtfCell rtfCell, Style style) {
        //背景颜色
        ColorBackground background = style.getBackground() instanceof ColorBackground
                ? (ColorBackground) style.getBackground() : null;
        // Backgrounds other than ColorBackground are skipped.
        if (background != null) {
            rtfCell.setBackgroundColor(background.getColor());
        }
        RtfBorderGroup borders = new RtfBorderGroup();
        //上边框
        if (style.getBorderTop() != 0) {
            borders.addBorder(Rectangle.TOP, 1,
                    GraphHelper.getLineStyleSize(style.getBorderTop()), style.getBorderTopColor());
        } else {
            borders.addBorder(Rectangle.TOP, 1, 1, Color.WHITE);
        }
        //左边框
        if (style.getBorderLeft() != 0) {
            borders.addBorder(Rectangle.LEFT, 1,
                    GraphHelper.getLineStyleSize(style.getBorderLeft()), style.getBorderLeftColor());
        } else {
            borders.addBorder(Rectangle.LEFT, 1, 1, Color.WHITE);
        }
        //下边框
        if (style.getBorderBottom() != 0) {
            borders.addBorder(Rectangle.BOTTOM, 1,
                    GraphHelper.getLineStyleSize(style.getBorderBottom()),
                    style.getBorderBottomColor());
        } else {
            borders.addBorder(Rectangle.BOTTOM, 1, 1, Color.WHITE);
        }
        //右边框
        if (style.getBorderRight() != 0) {
            borders.addBorder(Rectangle.RIGHT, 1,
                    GraphHelper.getLineStyleSize(style.getBorderRight()),
                    style.getBorderRightColor());
        } else {
            borders.addBorder(Rectangle.RIGHT, 1, 1, Color.WHITE);
        }
        rtfCell.setBorders(borders);

        //水平对齐: 2左, 0居中, 4右
        int hAlignValue = style.getHorizontalAlignment();
        if (hAlignValue == 2) {
            rtfCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        } else if (hAlignValue == 0) {
            rtfCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        } else if (hAlignValue == 4) {
            rtfCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        }
        //竖直对齐: 1上, 0居中, 3下
        int vAlignValue = style.getVerticalAlignment();
        if (vAlignValue == 1) {
            rtfCell.setVerticalAlignment(Element.ALIGN_TOP);
        } else if (vAlignValue == 0) {
            rtfCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        } else if (vAlignValue == 3) {
            rtfCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        }
    }

    /**
     * Copies colour, family and style unchanged and scales the size by 0.75, so a 12-point FRFont
     * becomes 9.
     */
    private Font convertFRFontToSmallFont(FRFont frFont) {
        Font font = new Font();
        font.setColor(frFont.getForeground());
        font.setSize(frFont.getSize() * 0.75F);
        font.setFamily(frFont.getFamily());
        font.setStyle(frFont.getStyle());
        return font;
    }

    /**
     * Exports every page from the iterator into one RTF document. RtfWriter2 must be attached to
     * the document before open so that the content is written to the output stream.
     */
    public void exportReport(Iterator iterator) throws Exception {
        Document document = new Document();
        RtfWriter2.getInstance(document, getOutputStream());
        document.open();
        while (iterator.hasNext()) {
            ReportPage page = (ReportPage) iterator.next();
            // A null page adds nothing, but a page break is still inserted if more pages follow.
            if (page != null) {
                //设置页面长宽
                float pageWidth = (float) page.getWidth() * 3 / 4f;
                float pageHeight = (float) page.getHeight() * 3 / 4f;
                Rectangle rect = new Rectangle(pageWidth, pageHeight);
                document.setPageSize(rect);
                //设置边框
                document.setMargins((float) page.getMarginLeft() * 3 / 4f,
                        (float) page.getMarginRight() * 3 / 4f, (float) page.getMarginTop() * 3 / 4f,
                        (float) page.getMarginBottom() * 3 / 4f);
                int size = page.getPaintElementCount();
                // A page with no paint elements adds no table, so its RTF page stays empty.
                if (size != 0) {
                    int cols = page.getColumnWidthArray().length;
                    int rows = page.getRowHeightArray().length;

                    // The grid size comes from the lengths of the column and row arrays, not from
                    // the extent of the cells.
                    Table table = new Table(cols, rows);
                    //设置基本属性
                    table.setBorderColor(Color.WHITE);
                    table.setAlignment(4);
                    table.setPadding(2f);

                    //设置列宽
                    double[] colWidths = page.getColumnWidthArray();
                    double totalWidth = 0;
                    for (int i = 0; i < colWidths.length; i++) {
                        totalWidth += colWidths[i];
                    }
                    float pxModify = 0.15f;
                    // Example: columns of 100 and 200 give a total of 300 and a table width of 45.
                    table.setWidth((float) totalWidth * pxModify);
                    float[] floatColWidths = new float[colWidths.length];
                    for (int j = 0; j < colWidths.length; j++) {
                        floatColWidths[j] = (float) colWidths[j];
                    }
                    table.setWidths(floatColWidths);
                    //设置行高
                    double[] rowHeights = page.getRowHeightArray();
                    // The row heights are not given to the table; they are used only to derive
                    // paragraph leading below.
                    float[] floatRowHeights = new float[rowHeights.length];
                    for (int j = 0; j < rowHeights.length; j++) {
                        floatRowHeights[j] = (float) rowHeights[j];
                    }

                    int paintCount = page.getPaintElementCount();
                    // Blank filler cells take their font, background and borders from the
                    // context's default style.
                    Style defaultStyle = FRContext.getFRContext().getDefaultValues().getStyle();

                    //先用空白cell填充未被单元格占用的位置,同一行中相邻的空位合并为一个cell
                    Cell lastCell = null;
                    int lastCol = 0;
                    int colspan = 1;

                    for (int row = 0; row < rowHeights.length; row++) {
                        for (int col = 0; col < floatColWidths.length; col++) {
                            //检查该位置是否已经被占
                            boolean isCover = false;
                            // Each grid position is tested against every paint element, so this
                            // costs rows x columns x elements checks.
                            for (int k = 0; k < paintCount; k++) {
                                PaintElement paintElement = page.getPaintElement(k);
                                if (paintElement instanceof CellPaintElement) {
                                    CellPaintElement cellElem = (CellPaintElement) paintElement;
                                    if (ReportUtils.contains(cellElem.getColumn(), cellElem.getRow(),
                                            cellElem.getColumnSpan(), cellElem.getRowSpan(), col, row)) {
                                        isCover = true;
                                        break;
                                    }
                                }
                            }
                            if (isCover) {
                                //被占用时,把之前的空白cell加进去
                                if (lastCell != null) {
                                    ((RtfCell) lastCell).setColspan(colspan);
                                    table.addCell(lastCell, row, lastCol);
                                    lastCell = null;
                                }
                            } else if (lastCell == null) {
                                //未被占用且没有待加入的空白cell,新建cell
                                FRFont defaultFont = defaultStyle.getFRFont();
                                // Leading is the row height x 3/4 x 9/10, so a 20-pixel row gives
                                // 13.5.
                                Paragraph paragraph = new Paragraph(
                                        floatRowHeights[row] * 3f / 4f * 9f / 10f, "   ",
                                        convertFRFontToSmallFont(defaultFont));

                                lastCell = new RtfCell(paragraph);
                                ((RtfCell) lastCell).setBorderWidth(1);
                                //设置风格
                                applyStyleToRtfCell((RtfCell) lastCell, defaultStyle);
                                lastCol = col;
                                colspan = 1;
                            } else {
                                //未被占用,合并到上一个空白cell
                                colspan++;
                            }
                        }
                        //行结束,把剩下的空白cell加进去
                        if (lastCell != null) {
                            ((RtfCell) lastCell).setColspan(colspan);
                            table.addCell(lastCell, row, lastCol);
                            lastCell = null;
                        }
                    }

                    //遍历所有的paintElement,如果是cell,加入表格中
                    for (int k = 0; k < paintCount; k++) {
                        PaintElement pe = page.getPaintElement(k);
                        if (pe instanceof CellPaintElement) {
                            CellPaintElement cpe = (CellPaintElement) pe;
                            int row = cpe.getRow();
                            int col = cpe.getColumn();
                            Cell cel = createCellFromCellPaintElement(cpe,
                                    floatRowHeights[row] * 3f / 4f * 9f / 10f);
                            table.addCell(cel, row, col);
                        }
                    }
                    document.add(table);
                }
            }
            // A break is added only when another page follows, so the document never ends with an
            // empty page.
            if (iterator.hasNext()) {
                document.newPage();
            }
        }
        // Closing the document finishes the RTF output; the output stream is then closed as well,
        // so the exporter cannot be reused.
        document.close();
        this.getOutputStream().close();
    }
}
