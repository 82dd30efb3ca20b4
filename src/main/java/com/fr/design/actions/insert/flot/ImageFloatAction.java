/*
 * Inserts a picture from disk as a float element: executeAction asks for one file, reads it into
 * an Image, waits until it is loaded, and wraps it in a FloatElement named from the report's next
 * "Image" name. The element takes the image's own pixel size, is centered on the report pane and
 * becomes the selection. executeAction returns true only on that path.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.EventObject;

import javax.swing.JFileChooser;

public class ImageFloatAction extends UndoableAction {
    public ImageFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Image"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/image.png"));
    }

    /**
     * 动作执行
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();

        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        Image image = null;
        ImageFileChooser jFileChooser = new ImageFileChooser();

        jFileChooser.setMultiSelectionEnabled(false);

        int approve = jFileChooser.showOpenDialog(DesignerContext.getDesignerFrame());

        // 1 表示取消
        if (approve == JFileChooser.CANCEL_OPTION) {
            return false;
        }

        File file = jFileChooser.getSelectedFile();

        // A null selection, or a path that is not a regular file such as a directory, returns
        // false; this also covers dialog results other than cancel.
        if (file == null || !file.isFile()) {
            return false;
        }

        image = BaseUtils.readImage(file.getPath());

        // AWT reports -1 for a width or height not yet known, so the image must finish loading
        // before its size is read below.
        GraphHelper.waitForImage(image);

        /*image与浮动元素关联*/
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Image", report), image
        );

        // For example, a 640 by 480 picture becomes a 640 by 480 element.
        floatElement.setSize(new Dimension(image.getWidth(null), image.getHeight(null)));
        DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, floatElement);
        reportPane.setSelectedFloatElement(floatElement);
        return true;
    }

    /**
     * 根据组件是否包含 设置组件可用性
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
