package com.fr.design.data.source;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Dialog listing the database connections.
 */
public class DatabaseListDialog extends BaseDialog {
    /**
     * Holds all the dialog's content; populate() and update() only delegate to it.
     */
    private DatabaseListPane databaseListPane;

    /**
     * Creates the dialog for the given parent window.
     *
     * @param parent the parent window
     * @return the database list dialog
     */
    public static DatabaseListDialog showWindow(Window parent) {
        // A null parent takes the Dialog branch. Any other kind of Window fails the cast.
        if (parent instanceof Frame) {
            return new DatabaseListDialog((Frame) parent);
        } else {
            return new DatabaseListDialog((Dialog) parent);
        }
    }

    /**
     * Constructor
     *
     * @param parent the parent frame
     */
    protected DatabaseListDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * Constructor
     *
     * @param parent the parent dialog
     */
    protected DatabaseListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Initializes the components.
     */
    protected void initComponents() {
        // Base dialog setup runs first; this layout and these children are added on top of it.
        super.initComponents();

        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));

        // database list pane
        databaseListPane = new DatabaseListPane();
        contentPane.add(databaseListPane, BorderLayout.CENTER);

        // control button pane
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        // Being modal, showing the dialog blocks until it closes, so callers can call update()
        // right afterwards.
        this.setModal(true);
        this.setTitle(Inter.getLocText("Database"));
        this.setSize(720, 550);
        GUIUtils.centerWindow(this);
    }

    /**
     * Fills the dialog from the datasource manager.
     *
     * @param dm the datasource manager
     */
    public void populate(DatasourceManager dm) {
        databaseListPane.populate(dm);
    }

    /**
     * Writes the dialog's data to the datasource manager.
     *
     * @param dm the datasource manager
     */
    public void update(DatasourceManager dm) {
        databaseListPane.update(dm);
    }
}
