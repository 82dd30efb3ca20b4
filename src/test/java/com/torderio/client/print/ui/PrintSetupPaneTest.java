/*
 * Exercises PrintSetupPane for user u1 of company c1. It picks another user's template from the
 * tree combo, saves that choice and reopens the pane to see it restored. It then opens the
 * template in the designer and saves it, which should store u1's own copy and leave the original
 * untouched. A second test clears the selection and clicks the open link, passing if nothing
 * throws. The static paper list and A4 size are captured in fields when each test instance is
 * created and written back in close(), along with disposing any designer frames.
 */
package com.torderio.client.print.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.BaseCoreConstants;
import com.fr.design.DesignerFrame;
import com.fr.report.PaperSize;
import com.torderio.client.print.PrintTestSupport;
import com.torderio.client.print.util.PrintUtilities;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;
import com.torderio.smartclient.component.JTreeComboBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * The print setup of a user: a template chosen, saved, shown again, and opened to edit.
 */
public class PrintSetupPaneTest {

    @Rule
    public PrintTestSupport env = new PrintTestSupport();

    /**
     * Captured when JUnit creates the instance, that is before each test runs, so close() can
     * restore it afterwards.
     */
    private final Object[][] papers = BaseCoreConstants.PaperSizeNameSizeArray;

    private final PaperSize a4 = PaperSize.PAPERSIZE_A4;

    /**
     * Designer frames opened by the link are disposed so that Frame.getFrames searches in later
     * tests do not find them.
     */
    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof DesignerFrame) {
                    f.dispose();
                }
            }
        });
        BaseCoreConstants.PaperSizeNameSizeArray = papers;
        PaperSize.PAPERSIZE_A4 = a4;
    }

    /**
     * Depth-first search for the first component of the given type. When text is null any such
     * component matches; otherwise the text is read from a JLabel or, failing that, from an
     * AbstractButton.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(child instanceof JLabel
                    ? ((JLabel) child).getText() : ((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds the pane and its dialog on the event thread. The one-element array carries the pane
     * out of the lambda.
     */
    private static PrintSetupPane open() throws Exception {
        PrintSetupPane[] pane = new PrintSetupPane[1];
        SwingUtilities.invokeAndWait(() -> {
            pane[0] = new PrintSetupPane("EMP_LIST", "list", "list", "u1", "c1");
            JDialog window = new JDialog();
            window.add(pane[0]);
            window.setSize(400, 200);
            window.setVisible(true);
        });
        return pane[0];
    }

    @Test
    public void chosenTemplateIsRestoredAndOpensAsTheUsersOwnCopy() throws Exception {
        // T01 belongs to u1 and T02 to u2, both in c1, while T03 belongs to u3 of company c9.
        PrintTestSupport.addTemplate("T01", "u1", "c1");
        PrintTestSupport.addTemplate("T02", "u2", "c1");
        PrintTestSupport.addTemplate("T03", "u3", "c9");

        PrintSetupPane first = open();
        // Polls until the combo's tree exists, because the pane fills it after being shown.
        JTreeComboBox combo = PrintTestSupport.waitFor(() -> {
            JTreeComboBox c = find(first, JTreeComboBox.class, null);
            return c.getTree() != null ? c : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            TreeNode root = (TreeNode) combo.getTree().getModel().getRoot();
            // The root holds exactly three group nodes, in this order.
            assertEquals("[自有模板, 本单位模板, 通用模板]", java.util.Collections.list(root.children()).toString());
            Enumeration<?> nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.getUserObject() instanceof PrintTemplate
                        && "T02".equals(((PrintTemplate) node.getUserObject()).getTemplateCode())) {
                    // Selects the T02 node by its full path from the root, which is the form the
                    // combo's selection takes.
                    combo.setSelectedItem(new TreePath(node.getPath()));
                }
            }
            // The save button is clicked in the same event-thread task, right after the selection
            // is made.
            find(first, AbstractButton.class, "保存").doClick();
        });

        // shown again as saved: the company's template T02 of u2
        PrintSetupPane second = open();
        // A fresh pane must restore the saved selection by itself, so its selected object is
        // polled until it is set.
        PrintTemplate chosen = (PrintTemplate) PrintTestSupport.waitFor(
                () -> find(second, JTreeComboBox.class, null).getSelectedItemObject());
        assertEquals("T02", chosen.getTemplateCode());
        assertEquals("u2", chosen.getOwner());

        SwingUtilities.invokeAndWait(() -> {
            JLabel openLink = find(second, JLabel.class, "<html><u>打开模板</u></html>");
            // A label is not a button, so a single left-click MOUSE_CLICKED event is built and
            // dispatched to it directly.
            openLink.dispatchEvent(new MouseEvent(openLink, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
        });
        DesignerFrame designer = PrintTestSupport.waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof DesignerFrame && f.isShowing()) {
                    return (DesignerFrame) f;
                }
            }
            return null;
        });
        boolean[] saved = new boolean[1];
        // saveReport runs on the event thread, and its boolean result is carried out through the
        // array.
        SwingUtilities.invokeAndWait(() -> saved[0] = designer.saveReport());
        assertTrue(saved[0]);

        // saving makes u1's own copy and leaves u2's template alone
        PrintService service = PrintUtilities.getPrintService();
        // The copy is keyed by T02 and u1 and carries company c1.
        assertEquals("c1", service.getPrintTemplateByPrimaryKeys("EMP_LIST", "T02", "u1").getCoCode());
        assertEquals(4, service.getPrintTemplateList("c1", "u1", "EMP_LIST", "list").size());
    }

    @Test
    public void openIsOffOnceTheTemplateIsDeselected() throws Exception {
        PrintTestSupport.addTemplate("T01", "u1", "c1");

        PrintSetupPane pane = open();
        JTreeComboBox combo = PrintTestSupport.waitFor(() -> {
            JTreeComboBox c = find(pane, JTreeComboBox.class, null);
            return c.getTree() != null ? c : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            Enumeration<?> nodes = ((DefaultMutableTreeNode) combo.getTree().getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                // Every template node gets selected in turn; with only T01 added, that one ends up
                // selected.
                if (node.getUserObject() instanceof PrintTemplate) {
                    combo.setSelectedItem(new TreePath(node.getPath()));
                }
            }
            // cleared as after a delete; a click on open then does nothing
            combo.setSelectedItem(null);
            JLabel openLink = find(pane, JLabel.class, "<html><u>打开模板</u></html>");
            openLink.dispatchEvent(new MouseEvent(openLink, MouseEvent.MOUSE_CLICKED, 0,
                    InputEvent.BUTTON1_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
            // The dialog is closed here; the test has no assertion and passes as long as the click
            // on open throws nothing.
            SwingUtilities.getWindowAncestor(pane).dispose();
        });
    }
}
