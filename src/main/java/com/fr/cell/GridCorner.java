/*
 * Fills the top-left square where the column and row headers meet, painting a background with a
 * left and a top border. Its preferred size comes from the two headers held by the ReportPane. Its
 * border colors are taken from the headers' separator colors, so the lines continue theirs. A
 * mouse handler is attached as both mouse and motion listener, and keyboard bindings are cleared.
 */
package com.fr.cell;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.GridCornerMouseHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 网格组件的左上角.
 */
public class GridCorner extends BaseGridComponent{
    public GridCorner() {
        this.setOpaque(true);

        GridCornerMouseHandler mouseHandler = new GridCornerMouseHandler(this);
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);

        this.getInputMap().clear();
        this.getActionMap().clear();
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

        // fill background.
        if(this.getBackground() != null) {
            g2d.setPaint(this.getBackground());
            GraphHelper.fill(g2d, tmpRect);
        } else {
            // Without a background of its own, the corner uses the ReportPane's.
            g2d.setPaint(reportPane.getBackground());
            GraphHelper.fill(g2d, tmpRect);
        }

        // draw left position line.
        g2d.setColor(reportPane.getGridColumn().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, 0, dim.getHeight());

        // draw top position line.
        g2d.setColor(reportPane.getGridRow().getSeparatorLineColor());
        GraphHelper.drawLine(g2d, 0, 0, dim.getWidth(), 0);
    }

    /**
     * Descendent getPreferredSize.
     */
    public Dimension getPreferredSize(){
        ReportPane reportPane = getReportPane();
        // Zero size unless both headers show. Otherwise the corner takes the row header's width
        // and the column header's height, so it exactly fills the gap between them.
        if(!(reportPane.isColumnHeaderVisible() && reportPane.isRowHeaderVisible())){
            return new Dimension(0,0);
        }

        return new Dimension(reportPane.getGridRow().getPreferredSize().width,
                reportPane.getGridColumn().getPreferredSize().height);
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

}
