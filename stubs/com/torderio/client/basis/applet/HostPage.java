// Stand-in for the host platform's web page: it plays the page's part for the print client, puts the logged-in session into WorkEnv, embeds PrintApplet and calls it as the page's script does.
package com.torderio.client.basis.applet;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.PrintApplet;
import com.torderio.client.print.ui.JPrintSetupButton;

import java.util.UUID;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Arguments: preview|print|quickPrint compoId reportType query jsonParams [listenerClass [column]],
 * or setup compoId reportType, which puts the print setup button on the page. The user and company
 * come from -DsvUserID and -DsvCoCode, the other settings are the system properties README names.
 */
public class HostPage {

    public static void main(final String[] args) throws Exception {
        WorkEnv.getInstance().setAttribute("svUserID", System.getProperty("svUserID"));
        WorkEnv.getInstance().setAttribute("svCoCode", System.getProperty("svCoCode"));
        WorkEnv.getInstance().setSessionId(UUID.randomUUID().toString());
        final PrintApplet applet = new PrintApplet();
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame("Host page");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            if (args[0].equals("setup")) {
                applet.add(new JPrintSetupButton(args[1], args[2], args[2]));
            }
            applet.init();
            applet.start();
            frame.setSize(320, 120);
            frame.setVisible(true);
        });
        String listener = args.length > 5 ? args[5] : null;
        String column = args.length > 6 ? args[6] : null;
        if (args[0].equals("preview")) {
            applet.preview(args[1], args[2], args[3], args[4], listener, column, false);
        } else if (args[0].equals("print")) {
            applet.print(args[1], args[2], args[3], args[4], listener, column, true);
        } else if (args[0].equals("quickPrint")) {
            applet.quickPrint(args[1], args[2], args[3], args[4], listener, column, true);
        }
    }
}
