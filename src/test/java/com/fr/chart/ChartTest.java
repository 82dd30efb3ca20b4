/*
 * Checks charts from several sides: a chart written inside a Chart element and parsed back keeps
 * its title and per-series styles, painting fills the descriptor's shape map, and the designer's
 * ChartDefinePane, StockPane and ChartDialog handle new, foreign and cancelled charts. The tests
 * that build panes and dialogs create Swing components, and one uses a Swing Timer to close
 * dialogs that a blocking call waits on.
 */
package com.fr.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.BaseCoreUtils;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartPainter;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.data.impl.ArrayChartData;
import com.fr.design.gui2.chart.ChartDefinePane;
import com.fr.design.gui2.chart.StockPane;
import com.fr.design.gui2.core.ChartDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.Timer;

import org.junit.Test;

/**
 * A chart saved in a template reads back the same, painting a chart fills its hit map, and the
 * designer's chart panes edit a chart.
 */
public class ChartTest {

    @Test
    public void chartReadsBackItsTitleAndSeriesStyles() throws Exception {
        Chart chart = new Chart();
        // The title contains "]]>", the end marker of a CDATA section, so writeXML must encode it
        // for the text to survive the round trip.
        chart.setTitle(new Title("a]]>b"));
        chart.getChartDescriptor().setChartStyle(0, new BarChartStyle());
        // Styles are set only for series 0 and 3; series 1 has none of its own yet is expected to
        // read back as a bar chart.
        chart.getChartDescriptor().setChartStyle(3, new LineChartStyle());

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // writeXML writes only the content, so the test adds the enclosing Chart element that
        // becomes the document root after parsing.
        pw.println("<Chart>");
        chart.writeXML(pw);
        pw.println("</Chart>");
        pw.flush();
        Chart read = new Chart();
        // The written text is encoded and parsed as UTF-8 on both sides.
        read.readXML(BaseCoreUtils.parseXML(new ByteArrayInputStream(sw.toString().getBytes("UTF-8")), "UTF-8")
                .getDocumentElement());

        assertEquals("a]]>b", read.getTitle().getText());
        assertTrue(read.getChartDescriptor().getChartStyle(3) instanceof LineChartStyle);
        assertTrue(read.getChartDescriptor().getChartStyle(1) instanceof BarChartStyle);
    }

    @Test
    public void stockChartWithAMissingPricePaints() {
        // series high, low, close over two days; the low of the second day is missing
        ArrayChartData data = new ArrayChartData(new String[] {"High", "Low", "Close"}, new String[] {"Mon", "Tue"},
                new Object[][] {{new Integer(12), new Integer(14)}, {new Integer(8), null}, {new Integer(10), new Integer(13)}});
        Chart chart = new Chart(data);
        chart.getChartDescriptor().setChartStyle(new StockChartStyle());
        BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        chart.paint(g, 500, 300, null);
        g.dispose();
        // one hit entry per day
        assertEquals(2, chart.getChartDescriptor().getShapeMap().size());
    }

    @Test
    public void chartWithoutDataStaysInvalidWhenItsBindDialogIsCancelled() {
        ChartDefinePane pane = new ChartDefinePane();
        pane.populate(new ChartPainter());
        // closes the message and cancels the bind dialog that checkValid opens
        Timer cancel = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof Dialog) {
                    w.setVisible(false);
                }
            }
        });
        cancel.start();
        try {
            // With no data bound, cancelling the bind dialog must leave the chart invalid, so
            // checkValid has to throw.
            assertThrows(Exception.class, pane::checkValid);
        } finally {
            cancel.stop();
        }
    }

    @Test
    public void twoNewChartsDoNotShareTheirStyle() {
        ChartDefinePane first = new ChartDefinePane();
        first.populate(new ChartPainter());
        ChartDefinePane second = new ChartDefinePane();
        second.populate(new ChartPainter());
        // Each populate with a new ChartPainter must give its own style instance, so editing one
        // chart's style cannot change the other's.
        assertNotSame(first.update().getChartDescriptor().getChartStyle(),
                second.update().getChartDescriptor().getChartStyle());
    }

    @Test
    public void stockPaneTakesAChartOfAnotherStyle() {
        Chart chart = new Chart();
        chart.getChartDescriptor().setChartStyle(new BarChartStyle());
        // Passes if populate throws nothing when handed a chart with a bar style.
        new StockPane().populate(chart);
    }

    @Test
    public void aClonedAxisHasItsOwnTitle() throws Exception {
        ValueAxis axis = new ValueAxis();
        axis.setTitle(new Title("Amount"));
        ((ValueAxis) axis.clone()).getTitle().setText("Count");
        assertEquals("Amount", axis.getTitle().getText());
    }

    @Test
    public void chartDialogKeepsAnEditedChartThatIsNotAChartPainter() {
        Chart chart = new Chart();
        chart.setTitle(new Title("Weekly sales"));
        ChartDialog dialog = new ChartDialog(new Frame());
        dialog.populate(chart);
        // update must return the plain Chart given to populate, with its title intact.
        assertEquals("Weekly sales", dialog.update().getTitle().getText());
    }
}
