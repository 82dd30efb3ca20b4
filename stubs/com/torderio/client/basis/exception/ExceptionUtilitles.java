// Stand-in for the host platform's error reporting: logs the exception and shows its message in a non-modal error dialog.
package com.torderio.client.basis.exception;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ExceptionUtilitles {

    private ExceptionUtilitles() {
    }

    public static void processException(Throwable e) {
        System.err.println("processException: " + e);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        final String message = e.getMessage() != null ? e.getMessage() : e.toString();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JDialog dialog = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog("错误");
                dialog.setModal(false);
                dialog.setVisible(true);
            }
        });
    }
}
