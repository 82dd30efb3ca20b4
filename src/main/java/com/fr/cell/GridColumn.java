/*
 * Paints the column header strip above the grid and reports its preferred height. paintComponent
 * reads the report, scale, frozen column count, horizontal scroll position and cell selection from
 * the ReportPane. It then walks the frozen columns and the visible scrolled columns left to right,
 * summing their scaled widths. For each column it draws a separator, selection shading, the label
 * from the GridCRRenderer and a page-break mark. The constructor attaches a mouse handler, clears
 * keyboard bindings and refuses focus, and the separator and selection color setters fire property
 * changes and repaint.
 */
package com.fr.cell;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.GridColumnMouseHandler;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 * 网格组件的列标签.
 */
public class GridColumn extends BaseGridComponent{
    /**
     * Padding in pixels, used three ways: added to the font height for the preferred height,
     * halved (2) in the label baseline offset, and as the half-width of the page-break triangle.
     */
    private static final int ColumnHeightAjust = 4;
    private Color separatorLineColor = new Color(172,168,153);
    //选择区域文字颜色.
    private Color selectedForeground = Color.white;
    //选择区域背景颜色.
    private Color selectedBackground = Color.lightGray;
    /**
     * Supplies each column's label; starts as DefaultGridColumnRenderer and can be swapped through
     * setGridCRRender.
     */
    private GridCRRenderer gridCRRender;

    public GridColumn(){
        // One handler serves as both the mouse and the mouse-motion listener, so clicks and drags
        // on the header reach the same object.
        GridColumnMouseHandler columnMouseHandler = new GridColumnMouseHandler(this);
        addMouseListener(columnMouseHandler);
        addMouseMotionListener(columnMouseHandler);

        gridCRRender = new DefaultGridColumnRenderer();
        //Clear input and action map.
        this.getInputMap().clear();
        this.getActionMap().clear();
        // The header never takes keyboard focus.
        this.setFocusable(false);
        this.setOpaque(true);
   }

    public GridCRRenderer getGridCRRender() {
        return gridCRRender;
    }

    public void setGridCRRender(GridCRRenderer gridCRRender) {
        this.gridCRRender = gridCRRender;
    }

    /**
     * Descendent Background.
     * @return
     */
    public Color getBackground(){
        return super.getBackground();
    }

    /**
     * Set Background.
     * @param bc
     */
    public void setBackground(Color bc){
        super.setBackground(bc);
    }

    /**
     * Descendent Foreground.
     * @return
     */
    public Color getForeground(){
        return super.getForeground();
    }

    /**
     * Set Foreground.
     * @param fc
     */
    public void setForeground(Color fc){
        super.setForeground(fc);
    }

    /**
     * Get separator line color.
     * @return
     */
    public Color getSeparatorLineColor(){
        return this.separatorLineColor;
    }

    /**
     * Set separator line color.
     * @param c
     */
    public void setSeparatorLineColor(Color c){
        Color oldSeparatorLineColor = this.separatorLineColor;
        this.separatorLineColor = c;
        this.firePropertyChange("separatorLineColor", oldSeparatorLineColor, separatorLineColor);
        repaint();
    }

    public Color getSelectedForeground(){
        return this.selectedForeground;
    }

    public void setSelectedForeground(Color c){
        Color oldSelectedForeground = this.selectedForeground;
        this.selectedForeground = c;
        this.firePropertyChange("selectedForeground", oldSelectedForeground, selectedForeground);
        this.repaint();
    }

    public Color getSelectedBackground(){
        return this.selectedBackground;
    }

    public void setSelectedBackground(Color c){
        Color oldSelectedBackground = this.selectedBackground;
        this.selectedBackground = c;
        this.firePropertyChange("selectedBackground", oldSelectedBackground, this.selectedBackground);
        this.repaint();
    }

    /**
     * paint component.
     * @param g
     */
    public void paintComponent(Graphics g){
        Graphics2D g2d = (Graphics2D)g;
        ReportPane reportPane = getReportPane();
        Dimension dim = this.getSize();
        Rectangle2D.Double tmpRect = new Rectangle2D.Double(0, 0, dim.getWidth(), dim.getHeight());

        g2d.setPaint(this.getBackground());
        GraphHelper.fill(g2d, tmpRect);

        FontRenderContext frc = g2d.getFontRenderContext();
        LineMetrics lm = getFont().getLineMetrics("", frc);
        float heightTmp = lm.getAscent();

        // getReportPane must already be set; painting reads the report, grid and selection from
        // it.
        Report report = reportPane.getReport();
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(report);
        
        // firstColumn starts as the scroll position counted among the scrolled columns, and
        // columnSize is how many of those columns the viewport spans.
        int firstColumn = reportPane.getGrid().getHorizontalValue() ;   
        int columnSize = reportPane.getGrid().getHorizontalExtent();
        final int lastColumn = report.getLastColumn();
        
        // One past the visible count, so a partly shown trailing column is still painted.
        int lastIndex = firstColumn + columnSize +1;
        double maxWidth = dim.getWidth();
        // With a bounded column count, painting stops at the report's last column. The background
        // fill shrinks to the scaled width of the frozen columns plus the columns from the first
        // scrolled one through lastColumn.
        if (!reportPane.isColumnEndless()){
            lastIndex = Math.min(lastIndex, lastColumn - reportPane.getFrozenColumn());
            maxWidth = columnWidthList.getRangeValue(0, reportPane.getFrozenColumn()) * reportPane.getScale()
            		  + columnWidthList.getRangeValue(reportPane.getFrozenColumn()+firstColumn, Math.max(0, lastColumn + 1)) * reportPane.getScale();
        }
        if(this.getBackground() != null){
            g2d.setPaint(this.getBackground());
            GraphHelper.fill(g2d, new Rectangle2D.Double(0, 0, maxWidth, dim.getHeight()));
        }
        g2d.setPaint(this.getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, 0, dim.getHeight());
        double leftTmp = 0, rightTmp = 0;
        double rectWidth = 0;
        // Shifts both bounds into report column indices by adding the frozen columns; for example,
        // 2 frozen columns scrolled by 5 give firstColumn 7.
        firstColumn += reportPane.getFrozenColumn();
        lastIndex += reportPane.getFrozenColumn();
        // Columns 0 to frozen-1 are visited first, then i jumps to firstColumn; with 2 frozen
        // columns and firstColumn 7 the order is 0, 1, 7, 8 and so on. With no frozen columns the
        // jump happens at i 0.
        for(int i = 0; i <= lastIndex; i++){
        	// after the frozen columns, jump to the first scrolled column
        	if (i == reportPane.getFrozenColumn()) {
        		i = firstColumn;
        	} 
        	// Adding the previous column's width makes leftTmp the left edge of column i in header
        	// pixels.
        	leftTmp += rectWidth;
        	rectWidth = columnWidthList.get(i) * reportPane.getScale();
            // A column of zero or negative width still gets its separator 1 pixel right of its
            // left edge.
            if(rectWidth<=0)
                rightTmp = leftTmp +1;
            else
                rightTmp = leftTmp + rectWidth;

            boolean isSelectionRect = false;
            CellSelection cellSel = reportPane.getCellSelection();
            // Shades columns inside the selection's half-open range [column, column + columnSpan).
            if(cellSel != null && i >= cellSel.getColumn() && i < cellSel.getColumn() + cellSel.getColumnSpan()){
				isSelectionRect = true;
				g2d.setColor(this.getSelectedBackground());
				GraphHelper.fill(g2d, new Rectangle2D.Double(leftTmp + 1, 0, rectWidth - 1, dim.height));
            }
            g2d.setColor(this.getSeparatorLineColor());
            GraphHelper.drawLine(g2d, rightTmp, 0, rightTmp, dim.height);

			// The frozen divider sits on the left edge of the first scrolled column. It is drawn
			// only when columns are frozen and the grid's horizontal frozen-line flag is on.
			if (i == firstColumn && reportPane.getFrozenColumn() > 0 && reportPane.getGrid().isShowHorizontalFrozenLine()) {
    			g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
		    	GraphHelper.drawLine(g2d, leftTmp, 0, leftTmp, dim.height);
			}

            Object content = this.getGridCRRender().getDisplay(i);
            if(content == null){
                // A null label ends the whole paint, so later columns and the closing top border
                // are not drawn.
                return;
            }
            if(content instanceof String || content instanceof Number){
                String s = content.toString();
                double widthTmp = getFont().getStringBounds(s, frc).getWidth();
                // A label wider than its column is drawn through a clipped copy of the graphics so
                // it stays inside the column. The centering offset then goes negative, so both
                // ends are cut evenly.
                if(widthTmp > rectWidth){
                    Graphics2D tmpG2d = (Graphics2D)g2d.create();
                    tmpG2d.setClip(new Rectangle2D.Double(leftTmp, 0, rectWidth, dim.height));
                    if(isSelectionRect){
                        tmpG2d.setPaint(this.getSelectedForeground());
                    } else {
                        if (this.isEnabled()){
                            tmpG2d.setPaint(this.getForeground());
                        } else {
                            // Text in a disabled header uses the look and feel's controlShadow
                            // color.
                            tmpG2d.setPaint(UIManager.getColor("controlShadow"));
                        }
                    }
                    // The baseline sits at the font ascent plus 3: ColumnHeightAjust / 2 is 2 in
                    // integer math, plus 1.
                    GraphHelper.drawString(tmpG2d, s, leftTmp + (rectWidth - widthTmp) / 2, heightTmp + ColumnHeightAjust / 2 + 1);
                    tmpG2d.dispose();

                } else {
                    if(isSelectionRect){
                        g2d.setPaint(this.getSelectedForeground());
                    } else {
                        if (this.isEnabled()){
                            g2d.setPaint(this.getForeground());
                        } else {
                            g2d.setPaint(UIManager.getColor("controlShadow"));
                        }
                    }

                	GraphHelper.drawString(g2d, s, leftTmp + (rectWidth - widthTmp) /2, heightTmp + ColumnHeightAjust / 2 + 1);
                }

            } else if (content instanceof Image) {
				/**
				 * 只是单元格内绘制Image（类似列表），嵌入的图片无法提到对齐选项
				 */
				g2d.translate(leftTmp, 0);
				// Translating to the column's left edge lets the image be painted in a
				// column-wide, header-high box starting at the origin; the translate back restores
				// the shared graphics.
				GraphHelper.paintImage(g2d, (int) rectWidth, dim.height, (Image)content, null, GraphHelper.IMAGE_DEFAULT, -1, -1);
				g2d.translate(-leftTmp, 0);
            }
         
            // mark the page break with a small triangle
            double startPos = columnWidthList.getRangeValue(0, i);
            // startPos and endPos are the unscaled distances from column 0 to the left and right
            // edges of column i.
            double endPos = columnWidthList.getRangeValue(0, i + 1); 
            ReportSettings reportSettings = report.getReportSettings();
            PaperSize paperSize = reportSettings.getPaperSize();
            if(paperSize == null){
                // A report without a paper size is measured against A4.
                paperSize = PaperSize.PAPERSIZE_A4;
            }
            Margin margin = reportSettings.getMargin();
            // Printable page width is the resolution times the paper width, less the left and
            // right margins.
            double paperWidth = reportSettings.getResolution() * (paperSize.getWidth() - margin.getLeft() - margin.getRight());
            
            // Page index of each edge. A mark is drawn only when the right edge falls exactly one
            // page past the left edge. For paperWidth 500, startPos 480 and endPos 520: nn1 is 0,
            // nn2 is 1, and the break lies 20 units into the column.
            int nn1 = (int)(startPos / paperWidth);
            int nn2 = (int)(endPos / paperWidth);
            if(nn2 - nn1 == 1 && nn2 != 0){
	            g2d.setPaint(this.getSeparatorLineColor());
	            double offset = nn2 * paperWidth - startPos;
	            GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
	            // The triangle hangs from the top edge: its base is 8 pixels wide, centered on the
	            // break, and its tip is 5 pixels down.
	            path.moveTo((float)(leftTmp + offset - ColumnHeightAjust), 0);
	            path.lineTo((float)(leftTmp + offset + ColumnHeightAjust), 0);
	            path.lineTo((float)(leftTmp + offset), 1 + ColumnHeightAjust);
	            path.closePath();
	            g2d.fill(path);
            }
        }
        g2d.setColor(this.getSeparatorLineColor());
        // Top border across the painted width, ending at the last painted column's right edge.
        GraphHelper.drawLine(g2d, 0, 0, rightTmp, 0);
    }
    /**
     * Descendent getPreferredSize.
     */
    public Dimension getPreferredSize(){
        ReportPane reportPane = getReportPane();
        // A hidden column header collapses to zero size.
        if(!reportPane.isColumnHeaderVisible()) {
            return new Dimension(0,0);
        } else {
            // Height is the font line height plus 4 pixels; width is whatever the superclass
            // computes.
            return new Dimension(super.getPreferredSize().width, GraphHelper.getFontMetrics(this.getFont()).getHeight() + ColumnHeightAjust);
        }
    }
}
