/*
 * Handles designer exit: it saves the window bounds and settings, asks the frame to close its
 * report, and disposes the frame only when that was not cancelled. It also finds the report frame
 * selected on the desktop.
 */
package com.fr.design.core;

import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.env.DesignerEnvManager;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;

public class DesignerHelper {
    public static void exit(DesignerFrame designer) {
        DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();

        //保存frame的位置, 供下一次打开designer用.
        envManager.setWindowBounds(designer.getBounds());

        // Settings are saved before the close prompt, so they are stored even if the user cancels
        // the exit.
        envManager.saveXMLFile();

        int result = designer.closeReport();
        if (result == JOptionPane.CANCEL_OPTION) {
            return;
        }

        designer.dispose();
    }

    public static JReportInternalFrame getReportFrame(DesignerFrame designerFrame) {
        JDesktopPane desktopPane = designerFrame.getDesktopPane();
        // Null means no desktop, no selection, or a selected frame of another kind.
        if (desktopPane == null ||
            desktopPane.getSelectedFrame() == null ||
            !(desktopPane.getSelectedFrame() instanceof JReportInternalFrame)) {
            //设计器当前没有选中的报表.
            return null;
        }

        return (JReportInternalFrame) desktopPane.getSelectedFrame();
    }
}
