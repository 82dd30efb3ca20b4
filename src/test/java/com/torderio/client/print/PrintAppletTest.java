/*
 * Drives PrintApplet's quickPrint and print against the store, printer folder and EMP table that
 * PrintTestSupport builds (Ann/A, O'Neil/B, Cid/C). It also calls the applet's private helper that
 * turns JSON parameters into a SQL condition. The Listener's static latch and event carry the
 * printed report back to the test thread, so each test sets up a new latch before starting the
 * applet.
 */
package com.torderio.client.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.data.impl.DBTableData;
import com.fr.report.Report;
import com.torderio.client.print.dialog.PrintServiceChooserDialog;
import com.torderio.client.print.util.PrintAdapter;
import com.torderio.client.print.util.PrintEvent;
import com.torderio.client.print.util.PrintUtilities;
import com.torderio.gmap.server.RefusingRegistService;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

/**
 * The business document printed from the host page through the applet.
 */
public class PrintAppletTest {

    @Rule
    public PrintTestSupport env = new PrintTestSupport();

    /** The listener the applet loads by class name. */
    public static class Listener extends PrintAdapter {
        /**
         * Static because the applet creates its own Listener from the class name, so the test can
         * only reach the results through the class.
         */
        static CountDownLatch finished;
        static PrintEvent event;

        public void finish(PrintEvent e) {
            event = e;
            finished.countDown();
        }

        /**
         * Failures are only printed, so a failed print shows up as the 60 s await returning false.
         */
        public void failure(Exception ex, PrintEvent e) {
            ex.printStackTrace();
        }
    }

    @Test
    public void quickPrintShowsTheLicenceNoticeAndPrintsTheRowsTheParamsSelect() throws Exception {
        PrintTestSupport.addTemplate("T01", "u1", "c1");
        Listener.finished = new CountDownLatch(1);
        // Cleared so the check below sees only the value this quickPrint sets.
        System.clearProperty("gmap.unregistered.information");

        new PrintApplet().quickPrint("EMP_LIST", "list", null, "[{\"DEPT\":\"A\"},{\"NAME\":\"O'Neil\"}]",
                Listener.class.getName(), null, true);

        assertTrue(Listener.finished.await(60, TimeUnit.SECONDS));
        // the refusing licence stand-in's status is left for the host to show
        assertEquals(RefusingRegistService.MESSAGE, System.getProperty("gmap.unregistered.information"));
        Report printed = (Report) Listener.event.getSource();
        // The condition keeps DEPT A (Ann) or NAME O'Neil, giving 2 of the 3 EMP rows; Cid is left
        // out.
        assertEquals(2, ((DBTableData) printed.getTableData("DS")).getRowCount());
        // The pages folder is the printstub.dir set up by PrintTestSupport, so any file there
        // means output was written.
        assertTrue(new File(env.getRoot(), "pages").list().length > 0);
        // the printer used is saved to the template
        assertEquals("PNG Image Printer", PrintUtilities.getPrintService()
                .getPrintTemplateByPrimaryKeys("EMP_LIST", "T01", "u1").getDefPrinter());
    }

    @Test
    public void printPrintsOnThePrinterChosenInTheDialogInTheQuerysOrder() throws Exception {
        PrintTestSupport.addTemplate("T01", "u1", "c1");
        Listener.finished = new CountDownLatch(1);

        new PrintApplet().print("EMP_LIST", "list", "select ID, NAME, DEPT from EMP order by ID desc",
                "[{\"DEPT\":\"A\"},{\"DEPT\":\"C\"}]", Listener.class.getName(), null, true);

        // The chooser dialog appears asynchronously, so it is polled on the event thread until it
        // is showing.
        PrintServiceChooserDialog dialog = PrintTestSupport.waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PrintServiceChooserDialog && w.isShowing()) {
                    return (PrintServiceChooserDialog) w;
                }
            }
            return null;
        });
        // the dialog's button row, its first button prints
        Container buttons = (Container) dialog.getContentPane().getComponent(1);
        // invokeLater returns at once, letting the test thread go on to wait on the latch while
        // the click runs on the event thread.
        SwingUtilities.invokeLater(() -> ((JButton) buttons.getComponent(0)).doClick());

        assertTrue(Listener.finished.await(60, TimeUnit.SECONDS));
        assertTrue(new File(env.getRoot(), "pages").list().length > 0);
        DBTableData printed = (DBTableData) ((Report) Listener.event.getSource()).getTableData("DS");
        // The query orders by ID descending and the condition keeps DEPT A (ID 1, Ann) and C (ID
        // 3, Cid), so row 0 is Cid and row 1 is Ann.
        assertEquals("Cid", printed.getValueAt(0, printed.getColumnIndex("NAME")));
        assertEquals("Ann", printed.getValueAt(1, printed.getColumnIndex("NAME")));
        assertEquals("PNG Image Printer", PrintUtilities.getPrintService()
                .getPrintTemplateByPrimaryKeys("EMP_LIST", "T01", "u1").getDefPrinter());
    }

    @Test
    public void jsonParamsBecomeAnOrOfQuotedEqualities() throws Exception {
        // Reached through reflection with its name spelled as declared, since it is not public.
        Method toCondition = PrintApplet.class.getDeclaredMethod("jsonParamsToCondtion", String.class);
        toCondition.setAccessible(true);
        PrintApplet applet = new PrintApplet();
        // Each JSON object becomes one parenthesised group and the groups are joined with "or". A
        // single quote is doubled, so O'Neil becomes 'O''Neil'.
        assertEquals("((DEPT='A') or (NAME='O''Neil'))",
                toCondition.invoke(applet, "[{\"DEPT\":\"A\"},{\"NAME\":\"O'Neil\"}]"));
        String both = (String) toCondition.invoke(applet, "[{\"DEPT\":\"A\",\"ID\":3}]");
        // Keys in one object are joined with "and", and numbers are quoted too (3 becomes '3').
        // Either key order is accepted because the order is not fixed.
        assertTrue(both.equals("((DEPT='A' and ID='3'))") || both.equals("((ID='3' and DEPT='A'))"));
        // A blank string yields null, while an empty array (next line) yields the empty string.
        assertNull(toCondition.invoke(applet, " "));
        assertEquals("", toCondition.invoke(applet, "[]"));
    }
}
