package com.fr.chart;

import static org.junit.Assert.assertTrue;

import com.fr.chart.style.StockChartStyle;
import com.fr.data.impl.ArrayChartData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A painted stock chart lines its value axis up with its prices.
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
