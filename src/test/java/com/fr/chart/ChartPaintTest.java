package com.fr.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.chart.style.StockChartStyle;
import com.fr.data.impl.ArrayChartData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * A painted chart lines its parts up: a stock chart's value axis with its prices and its hit boxes
 * with its glyphs, and a side legend with the area beside it.
 */
public class ChartPaintTest {

    @Test
    public void stockValueAxisTicksSitAtThePrices() {
        // high, low, close over two days; the value axis runs 0 to 160 in steps of 40
        ArrayChartData data = new ArrayChartData(new String[] {"High", "Low", "Close"}, new String[] {"Mon", "Tue"},
                new Object[][] {{new Integer(120), new Integer(140)}, {new Integer(40), new Integer(80)}, {new Integer(60), new Integer(130)}});
        Chart chart = new Chart(data);
        StockChartStyle style = new StockChartStyle();
        style.setPlotBackground(null);
        style.setPlotBorderLineStyle(0);
        style.setPlotGridLineStyle(0);
        chart.getChartDescriptor().setChartStyle(style);
        BufferedImage image = paint(chart);

        int middleRow = image.getHeight() / 2;
        // the chart's outline lies on the image edges, so the scans start inside it
        int axisColumn = 4;
        while (!isBlack(image, axisColumn, middleRow)) {
            axisColumn++;
        }
        // Monday's high-low line is the first long upright line right of the axis; its top is 120
        int lineColumn = axisColumn + 5;
        while (blackCount(image, lineColumn) < 20) {
            lineColumn++;
        }
        int highRow = 4;
        while (!isBlack(image, lineColumn, highRow)) {
            highRow++;
        }
        // the axis tick of 120 is at that row
        assertTrue(isBlack(image, axisColumn + 2, highRow - 1) || isBlack(image, axisColumn + 2, highRow)
                || isBlack(image, axisColumn + 2, highRow + 1));
    }

    @Test
    public void volumeCandleHitBoxCoversItsBody() {
        // volume, open, high, low, close over two days
        ArrayChartData data = new ArrayChartData(new String[] {"Vol", "Open", "High", "Low", "Close"}, new String[] {"Mon", "Tue"},
                new Object[][] {{new Integer(500), new Integer(800)}, {new Integer(60), new Integer(70)}, {new Integer(120), new Integer(140)},
                        {new Integer(40), new Integer(50)}, {new Integer(100), new Integer(60)}});
        Chart chart = new Chart(data);
        StockChartStyle style = new StockChartStyle();
        style.setSubType(StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE);
        chart.getChartDescriptor().setChartStyle(style);
        paint(chart);

        for (Iterator it = chart.getChartDescriptor().getShapeMap().values().iterator(); it.hasNext();) {
            // bar, high, low, body, each {1, left, bottom, right, top}
            List shapes = (List) it.next();
            double[] high = (double[]) shapes.get(1);
            double[] body = (double[]) shapes.get(3);
            // the body is centred on the high-low line
            assertEquals(high[1] - body[1], body[3] - high[1], 1.0d);
        }
    }

    @Test
    public void rightLegendSitsAsHighAsALeftOne() {
        // under a title, the first legend icon starts on the same row on either side
        assertEquals(firstLegendIconRow(2, 0, 40), firstLegendIconRow(4, 440, 500));
    }

    private static int firstLegendIconRow(int legendPosition, int fromColumn, int toColumn) {
        ArrayChartData data = new ArrayChartData(new String[] {"S0", "S1", "S2"}, new String[] {"A", "B"},
                new Object[][] {{new Integer(1), new Integer(2)}, {new Integer(2), new Integer(3)}, {new Integer(3), new Integer(4)}});
        Chart chart = new Chart(data);
        chart.setTitle(new Title("Sales"));
        chart.getLegend().setPosition(legendPosition);
        BufferedImage image = paint(chart);
        int iconColor = chart.getChartDescriptor().getChartFill(0).getRGB() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = fromColumn; x < toColumn; x++) {
                if ((image.getRGB(x, y) & 0xffffff) == iconColor) {
                    return y;
                }
            }
        }
        return -1;
    }

    private static BufferedImage paint(Chart chart) {
        BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 500, 300);
        chart.paint(g, 500, 300, null);
        g.dispose();
        return image;
    }

    private static boolean isBlack(BufferedImage image, int x, int y) {
        return (image.getRGB(x, y) & 0xffffff) == 0;
    }

    private static int blackCount(BufferedImage image, int x) {
        int count = 0;
        for (int y = 4; y < image.getHeight() - 4; y++) {
            if (isBlack(image, x, y)) {
                count++;
            }
        }
        return count;
    }
}
