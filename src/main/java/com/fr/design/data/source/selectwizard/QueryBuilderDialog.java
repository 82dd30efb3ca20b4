package com.fr.design.data.source.selectwizard;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.impl.Database;
import com.fr.design.data.source.selectwizard.syntax.SQLParser;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Wizard dialog.
 */
public class QueryBuilderDialog extends BaseDialog {
    public static int counter = 0;

    /**
     * Showwindow.
     * @param owner owner window
     * @return builder
     */
    public static QueryBuilderDialog showWindow(Window owner) {
        QueryBuilderDialog builder = null;
        // Any owner that is not a Frame is cast to Dialog, so another Window type throws
        // ClassCastException here.
        if (owner instanceof Frame) {
            builder = new QueryBuilderDialog((Frame) owner);
        } else {
            builder = new QueryBuilderDialog((Dialog) owner);
        }

        return builder;
    }


    /**
     * Instantiates a new query builder dialog.
     * @param owner owner
     */
    private QueryBuilderDialog(Frame owner) {
        super(owner);

        this.initComponents();
    }

    /**
     * Instantiates a new query builder dialog.
     * @param owner owner
     */
    private QueryBuilderDialog(Dialog owner) {
        super(owner);

        this.initComponents();
    }

    /**
     * Inits the components.
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        this.setResizable(false);

        JPanel container = (JPanel) this.getContentPane();

        // The builder must exist before initMenuActions, which reads actions from its action map.
        container.add(builder = new QueryBuilder(), BorderLayout.CENTER);
        builder.setBorder(BorderFactory.createEtchedBorder());

        this.initMenuActions();
        // Modal, so setVisible blocks the caller until the dialog closes.
        this.setModal(true);
        this.setSize(800, 600);
        this.setTitle(Inter.getLocText("Wizard") + "...");

        container.add(createControlButtonPane(), BorderLayout.SOUTH);
        // Centring runs last, after the size is fixed at 800 by 600, so the final dimensions are
        // used.
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    /**
     * Populate.
     * @param database db
     * @param sql sql
     * @throws Exception ex
     */
    public void populate(Database database, String sql) throws Exception {
        this.database = database;

        // The builder gets the database before the parsed model is set, so the model's tables can
        // be resolved against it; a parse failure propagates and leaves the previous model in
        // place.
        builder.populate(database);

        QueryModel model = SQLParser.toQueryModel(sql);

        builder.setModel(model);
    }

    /**
     * Update.
     * @return query model
     */
    public QueryModel update() {
        return builder.getModel();
    }

    /**
     * Inits the menu actions.
     */
    private void initMenuActions() {
        // The null entries mark separator positions in the menu; an action key missing from the
        // builder's map yields a menu item with no action.
        m_actions = new JMenuItem[] {
                null, new JMenuItem(builder.getActionMap().get("entities-arrange")), new JMenuItem(builder.getActionMap().get("entities-pack")),
                new JMenuItem(builder.getActionMap().get("entities-remove")), null, new JMenuItem(builder.getActionMap().get("copy-syntax"))};
    }

    /**
     * Returns the menu actions.
     * @return Actions for Menu.
     */
    public JMenuItem[] getMenuActions() {
        return m_actions;
    }


    /**
     * Sets the model.
     * @param query query
     */
    public final void setModel(QueryModel query) {
        this.builder.setModel(query);
    }

    /**
     * Returns the database.
     * @return Database.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Sets the database.
     * @param database The database to set.
     */
    public void setDatabase(Database database) {
        this.database = database;
    }

    private QueryBuilder builder;

    private JMenuItem[] m_actions;

    private Database database;
}
