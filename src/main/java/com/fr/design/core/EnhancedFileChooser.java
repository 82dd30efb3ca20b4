/*
 * A JFileChooser whose file view shows a type icon for jpg, gif, png, bmp and cpt files, keyed by
 * extension; both constructors install the same view.
 */
package com.fr.design.core;

import com.fr.base.BaseUtils;
import com.fr.dialog.core.ChooseFileView;

import javax.swing.JFileChooser;

/**
 *
 * A JFileChooser that honours image type...
 */
public class EnhancedFileChooser extends JFileChooser {
    public EnhancedFileChooser() {
        // A null directory makes JFileChooser start in the user's default directory.
        this(null);
    }

    /**
     * C'tor.
     */
    public EnhancedFileChooser(String fileDir) {
        super(fileDir);

        ChooseFileView fileView = new ChooseFileView();
        fileView.putIcon("jpg", BaseUtils.readIcon("/com/fr/design/gui/images/jpgFile.gif"));
        fileView.putIcon("gif", BaseUtils.readIcon("/com/fr/design/gui/images/gifFile.gif"));
        fileView.putIcon("png", BaseUtils.readIcon("/com/fr/design/gui/images/pngFile.png"));
        fileView.putIcon("bmp", BaseUtils.readIcon("/com/fr/design/gui/images/bmpFile.gif"));
        fileView.putIcon("cpt", BaseUtils.readIcon("/com/fr/cell/images/logo.png"));
        this.setFileView(fileView);
    }
}
