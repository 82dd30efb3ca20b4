/*
 * Paints the row header down the left side of the grid and works out its preferred width.
 * paintComponent mirrors GridColumn vertically. It reads row heights, scale, frozen rows, vertical
 * scroll position and the cell selection from the ReportPane, then walks the frozen rows and the
 * visible scrolled rows top to bottom. For each row it draws a separator, selection shading, the
 * frozen divider and the label from its GridCRRenderer. The width grows with the digit count of
 * the last visible row number, and the constructor attaches a mouse handler, clears keyboard
 * bindings and refuses focus.
 */
package com.fr.cell;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.GridRowMouseHandler;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;

/**
 * 网格编辑器使用的表格行
 */
public class GridRow extends BaseGridComponent{
    /**
     * Reused for every fill in paintComponent, so painting allocates no rectangles; its contents
     * mean something only during one paint.
     */
    private Rectangle2D.Double paintRect = new Rectangle2D.Double();
    private Color separatorLineColor = new Color(172,168,153);

    //选择区域文字颜色.
    private Color selectedForeground = Color.white;
    //选择区域背景颜色.
    private Color selectedBackground = Color.lightGray;
	
    /**
     * Labels each row; starts as DefaultGirdRowRenderer and can be swapped through
     * setGridCRRender.
     */
    private GridCRRenderer gridCRRender;

    private static final int RowWeightAjust = 4;
    
    public GridRow() {
		GridRowMouseHandler rowMouseHandler = new GridRowMouseHandler(this);
		addMouseListener(rowMouseHandler);
		addMouseMotionListener(rowMouseHandler);

        gridCRRender = new DefaultGirdRowRenderer();

        //Clear input and action map.
        this.getInputMap().clear();
        this.getActionMap().clear();
        this.setFocusable(false);
        this.setOpaque(true);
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
        this.firePropertyChange("separatorLineColor",oldSeparatorLineColor,this.separatorLineColor);
        this.repaint();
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
        paintRect.setRect(0,0,dim.getWidth(), dim.getHeight());

        g2d.setPaint(this.getBackground());
        GraphHelper.fill(g2d,paintRect);

        FontRenderContext frc = g2d.getFontRenderContext();
        FontMetrics fontMetrics = GraphHelper.getFontMetrics(this.getFont());

        Report report = reportPane.getReport();
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(report);
        
        // firstRow is the scroll position among the scrolled rows and rowSize the number of rows
        // the viewport spans. lastIndex adds one so a partly visible bottom row is still painted.
        int firstRow = reportPane.getGrid().getVerticalValue();
        int rowSize = reportPane.getGrid().getVerticalExtent();
        final int lastRow = report.getLastRow();
        
        int lastIndex = firstRow + rowSize + 1;
        double maxHeight = dim.getHeight();
        // With a bounded row count, painting stops at the report's last row. The background fill
        // is limited to the scaled height of the frozen rows plus the rows from the first scrolled
        // one through lastRow.
        if (!reportPane.isRowEndless()){
            lastIndex = Math.min(lastIndex,lastRow- reportPane.getFrozenRow());
            maxHeight =  rowHeightList.getRangeValue(0, reportPane.getFrozenRow()) * reportPane.getScale()
            			 + rowHeightList.getRangeValue(reportPane.getFrozenRow() + firstRow, Math.max(0, lastRow + 1)) * reportPane.getScale();
        }

        if(this.getBackground() != null){
            g2d.setPaint(this.getBackground());
            paintRect.setRect(0,0,dim.getWidth(),maxHeight);
            GraphHelper.fill(g2d,paintRect);
        }
		
        g2d.setPaint(this.getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, dim.getWidth(), 0);
        double topTmp = 0, bottomTmp = 0;
        double rectWeight = 0;

        // Converts to report row indices; with 3 frozen rows scrolled by 10, firstRow becomes 13
        // and rows 0, 1, 2, 13, 14 and so on are visited.
        firstRow += reportPane.getFrozenRow();
        lastIndex += reportPane.getFrozenRow();
        for(int i = 0; i <= lastIndex; i++){
        	// after the frozen rows, jump to the first scrolled row
        	if (i == reportPane.getFrozenRow()) {
        		i = firstRow;
        	} 
            topTmp += rectWeight;
        	rectWeight = rowHeightList.get(i) * reportPane.getScale();
            // Only an exactly zero height gets the 1 pixel separator offset; unlike GridColumn, a
            // negative height is used as it is.
            if (rectWeight == 0) {
                bottomTmp = topTmp + 1;
            } else {
            	bottomTmp = topTmp + rectWeight;
            }

            boolean isSelectionRect = false;
            CellSelection cellSel = reportPane.getCellSelection();
            // Rows in the selection's range [row, row + rowSpan) are shaded, inset 1 pixel below
            // the row's top edge.
            if(cellSel != null && i >= cellSel.getRow() && i < cellSel.getRow() + cellSel.getRowSpan()){
				isSelectionRect = true;
				g2d.setPaint(this.getSelectedBackground());
				paintRect.setRect(0, topTmp + 1, dim.width, rectWeight - 1);
				GraphHelper.fill(g2d,paintRect);
            }
            g2d.setColor(this.getSeparatorLineColor());
            GraphHelper.drawLine(g2d, 0, bottomTmp, dim.getWidth(), bottomTmp);
            
			// Divider on the top edge of the first scrolled row, drawn only when rows are frozen
			// and the grid's frozen-line flag is on. The flag and color are the same ones
			// GridColumn uses.
			if (i == firstRow && reportPane.getFrozenRow() > 0 && reportPane.getGrid().isShowHorizontalFrozenLine()) {
		    	g2d.setColor(reportPane.getGrid().getHorizontalFrozenLineColor());
		    	GraphHelper.drawLine(g2d, 0, topTmp, dim.getWidth(), topTmp);
			}
            Object content = this.getGridCRRender().getDisplay(i);
            if(content == null){
                // A null label stops painting at once, skipping the remaining rows and the left
                // border.
                return;
            }
            if(content instanceof String || content instanceof Number){
                String s = content.toString();
                float heightTmp = fontMetrics.getAscent();
                double widthTmp = getFont().getStringBounds(s,frc).getWidth();

                if(isSelectionRect){
                    g2d.setColor(this.getSelectedForeground());
                } else{
                    if (this.isEnabled()){
                        g2d.setColor(this.getForeground());
                    } else {
                        g2d.setPaint(UIManager.getColor("controlShadow"));
                    }
                }
                // The label is centered across the header width, with its baseline 2 pixels plus
                // the ascent below the row's top. Unlike GridColumn there is no clipping, so a
                // tall label can run past its row.
                GraphHelper.drawString(g2d, s, (dim.width - widthTmp) / 2, topTmp + 2 + heightTmp);
            } else if (content instanceof Image) {
				// Shifts to the row's top so the image fills a header-wide, row-high box from the
				// origin, then shifts back.
				g2d.translate(0, topTmp);
				GraphHelper.paintImage(g2d, dim.width, (int) rectWeight, (Image)content, null, GraphHelper.IMAGE_DEFAULT, -1, -1);
				g2d.translate(0, -topTmp);
	        }
        }
        g2d.setColor(this.getSeparatorLineColor());
        // Left border down to the last painted row's bottom edge.
        GraphHelper.drawLine(g2d, 0, 0, 0, bottomTmp);
    }

    /**
     * Descendent getPreferredSize.
     */
    public Dimension getPreferredSize(){
        ReportPane reportPane = getReportPane();
        if(!reportPane.isRowHeaderVisible()) {
            return new Dimension(0,0);
        } else {
            int maxCharNumber = caculateMaxCharNumber(reportPane);
            // Width is maxCharNumber times the width of 'M' in the header font; the height is left
            // to the superclass.
            return new Dimension(maxCharNumber * GraphHelper.getFontMetrics(this.getFont()).charWidth('M'),super.getPreferredSize().height);
        }
    }

    /**
     * At least 5 characters; otherwise the digit count of scroll value plus extent, plus one. For
     * value 9990 and extent 40, the sum 10030 has 5 digits, which gives 6.
     */
    private int caculateMaxCharNumber(ReportPane reportPane) {
    	int initCharNum = 5;
        int maxCharNumber = Math.max(initCharNum, String.valueOf(reportPane.getGrid().getVerticalValue()
                + reportPane.getGrid().getVerticalExtent()).length() + 1);
        return maxCharNumber;
    }

    public GridCRRenderer getGridCRRender() {
        return gridCRRender;
    }

    public void setGridCRRender(GridCRRenderer gridCRRender) {
        this.gridCRRender = gridCRRender;
    }

}
