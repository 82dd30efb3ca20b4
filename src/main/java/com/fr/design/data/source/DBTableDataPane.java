/*
 * Builds the query editor for database table data: a choice between SQL query and stored
 * procedure, an SQL text area with parameter helper buttons, and a preview table with a row limit.
 * populate loads a DBTableData's database, type and query into the widgets, and update builds a
 * new DBTableData from them. The database field is shared state used by update, the wizard and the
 * preview, and starts as the datasource manager's default database. The wizard button opens a
 * query builder that rewrites the SQL text, while the preview button runs the query built by
 * update. Radio button events keep the wizard enabled only for SQL queries.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.AbstractDatabase;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.NameDatabase;
import com.fr.design.data.source.selectwizard.QueryBuilderDialog;
import com.fr.design.data.source.selectwizard.QueryModel;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.OperateTextAreaButton;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class DBTableDataPane extends UpdatePane {

    private static final long serialVersionUID = -367674624040433302L;

    /**
     * Target database for update, the wizard and preview; it starts as the default database and is
     * replaced by populate or setDatabase.
     */
    private Database database;

    // sql
    private JRadioButton sqlRadioButton;
    private JButton wizardButton; // SQL wizard button

    // stored procedure
    private JRadioButton procedureRadioButton;

    private HighlightTextPane sqlTextArea;

    // preview table
    private JNumberField maxPreviewNumberField;
    private PreviewTablePane previewTablePane;

    /**
     * Constructor
     */
    public DBTableDataPane() {
        FRContext context = FRContext.getFRContext();
        DatasourceManager datasourceManager = context.getDatasourceManager();
        this.database = datasourceManager.getDefaultDatabase();

        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Query")));
        this.setLayout(LayoutFactory.createBorderLayout());

        // north panel
        JPanel northPane = new JPanel();
        this.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(LayoutFactory.createBorderLayout());

        // query type
        JPanel queryTypePane = new JPanel();
        northPane.add(queryTypePane, BorderLayout.NORTH);
        queryTypePane.setLayout(LayoutFactory.createBorderLayout());
        queryTypePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        queryTypePane.add(new JLabel(Inter.getLocText("Datasource-Query_Type") + ":  "), BorderLayout.WEST);
        JPanel selectTypePane = new JPanel();
        queryTypePane.add(selectTypePane, BorderLayout.CENTER);
        // Two equal cells: the SQL radio button with its wizard button in the first, the stored
        // procedure radio button in the second.
        selectTypePane.setLayout(new GridLayout(1, 2));
        JPanel btPane = new JPanel();
        selectTypePane.add(btPane);
        btPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        sqlRadioButton = new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
        btPane.add(sqlRadioButton);
        // Field initializers run before the constructor body, so checkButtonEnableActionListener,
        // declared at the end of the class, is already set when it is registered here.
        sqlRadioButton.addActionListener(checkButtonEnableActionListener);
        wizardButton = new JButton(Inter.getLocText("Wizard"));
        btPane.add(wizardButton);
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DBTableDataPane.this.popupSQLWizard();
            }
        });
        procedureRadioButton = new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
        selectTypePane.add(GUICoreUtils.createFlowPane(procedureRadioButton, FlowLayout.CENTER));
        procedureRadioButton.addActionListener(checkButtonEnableActionListener);

        // Grouping makes the two choices exclusive, so checkButtonEnabled only needs to read
        // whether SQL is selected.
        ButtonGroup btGp = new ButtonGroup();
        btGp.add(this.sqlRadioButton);
        btGp.add(this.procedureRadioButton);

        // query code pane
        northPane.add(createSQLPane(), BorderLayout.CENTER);


        // center panel.
        JPanel centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        // data preview
        JPanel previewPane = new JPanel();
        centerPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);
        JPanel previewCntPane = new JPanel();
        previewPane.add(previewCntPane, BorderLayout.NORTH);
        previewCntPane.setLayout(LayoutFactory.createBorderLayout());
        previewCntPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        JPanel maxNumberPane = new JPanel();
        previewCntPane.add(maxNumberPane, BorderLayout.CENTER);
        maxNumberPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        maxNumberPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // Starts from the row limit stored in the designer environment.
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        // Writes the limit back to the designer environment only when the field fires an action.
        // previewSQL reads the field itself, so a limit that is typed but not confirmed still
        // applies to the next preview.
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesignerEnvManager env = DesignerEnvManager.getEnvManager();
                env.setMaxNumberOrPreviewRow((int) ((JNumberField) e.getSource()).getValue());
            }
        });
        maxNumberPane.add(maxPreviewNumberField);
        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // invokeLater queues previewSQL to run on the event dispatch thread after this
                // handler returns. The query still runs on that thread, so the window waits while
                // it executes.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        previewSQL();
                    }
                });
            }
        });
        previewCntPane.add(previewButton, BorderLayout.EAST);
    }

    /**
     * Returns the database.
     *
     * @return the database
     */
    public Database getDatabase() {
        return this.database;
    }

    /**
     * Sets the database.
     *
     * @param database the database
     */
    public void setDatabase(Database database) {
        this.database = database;
    }


    /**
     * Puts the SQL label on the west, the scrolling text area in the center and the parameter row
     * below. It also assigns sqlTextArea, so the constructor must call it before anything reads
     * that field.
     */
    private JPanel createSQLPane() {
        JPanel SQLPane = new JPanel();
        SQLPane.setLayout(LayoutFactory.createBorderLayout());
        SQLPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        // SQL query code pane
        JPanel codePane = new JPanel();
        SQLPane.add(codePane, BorderLayout.CENTER);
        codePane.setLayout(LayoutFactory.createBorderLayout());
        // Created before the parameter buttons below, which are each given this text area;
        // building them first would hand them null.
        this.sqlTextArea = new HighlightTextPane();
        SQLPane.add(new JLabel(Inter.getLocText("SQL") + ":"), BorderLayout.WEST);
        JScrollPane codeSP = new JScrollPane(sqlTextArea);
        codePane.add(codeSP, BorderLayout.CENTER);
        codeSP.setPreferredSize(new Dimension(400, 180));
        JPanel cnPane = new JPanel();
        SQLPane.add(cnPane, BorderLayout.SOUTH);
        cnPane.setLayout(LayoutFactory.createBorderLayout());


        JPanel paramTopPane = new JPanel();
        paramTopPane.setLayout(new BorderLayout(2, 0));
        paramTopPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        cnPane.add(new JLabel(Inter.getLocText("Parameter") + ":"), BorderLayout.WEST);
        JTextArea paramTipArea = new JTextArea(Inter.getLocText("Datasource-Param_DES"));
        paramTipArea.setRows(2);
        // A null background makes the read-only hint take its parent's background instead of that
        // of an editable area.
        paramTipArea.setBackground(null);
        paramTipArea.setLineWrap(true);
        paramTipArea.setWrapStyleWord(true);
        paramTipArea.setEditable(false);
        paramTopPane.add(paramTipArea, BorderLayout.CENTER);

        JPanel paramWestPane = new JPanel();
        paramTopPane.add(paramWestPane, BorderLayout.WEST);
        paramWestPane.setLayout(LayoutFactory.createBorderLayout());
        JPanel paramToolBtnPane = new JPanel();
        paramWestPane.add(paramToolBtnPane, BorderLayout.NORTH);
        paramToolBtnPane.setLayout(new GridLayout(1, 3, 1, 1));

        // Three buttons share sqlTextArea and differ only in the label string passed as the first
        // argument.
        paramToolBtnPane.add(new OperateTextAreaButton("[?", sqlTextArea));
        paramToolBtnPane.add(new OperateTextAreaButton("|", sqlTextArea));
        paramToolBtnPane.add(new OperateTextAreaButton("?]", sqlTextArea));


        cnPane.add(paramTopPane, BorderLayout.CENTER);
        return SQLPane;
    }

    /**
     * The wizard is enabled only while SQL query is the selected type. This runs from the radio
     * button actions and at the end of populate.
     */
    public void checkButtonEnabled() {
        if (this.sqlRadioButton.isSelected()) {
            this.wizardButton.setEnabled(true);
        } else {
            this.wizardButton.setEnabled(false);
        }
    }

    /**
     * Fills the pane from the table data.
     *
     * @param tableData the table data
     */
    public void populate(DBTableData tableData) {
        // Replaces the shared database so that later update, wizard and preview calls use the
        // loaded table data's connection.
        this.database = tableData.getDatabase();

        // type 1 is a stored procedure
        if (tableData.getType() == 1) {
            // Any type other than 1 selects SQL. For example, a type of 2 is shown as SQL, and
            // update later writes it back as 0.
            this.procedureRadioButton.setSelected(true);
        } else {
            // SQL by default
            this.sqlRadioButton.setSelected(true);
        }
        this.sqlTextArea.setText(tableData.getQuery());
        sqlTextArea.requestFocus();
        sqlTextArea.moveCaretPosition(sqlTextArea.getCaretPosition());
        // Rows from an earlier query are cleared so they are not shown next to the new text.
        this.previewTablePane.clearTable();
        // Needed because setSelected on a radio button fires no action event, so the radio
        // listeners do not run during populate.
        this.checkButtonEnabled();
    }

    /**
     * Builds the table data from the pane.
     *
     * @return the table data
     */
    public Object update() {
        // Returns a new DBTableData on every call, which previewSQL depends on to get its own
        // object that it can reset and release.
        DBTableData tableData = new DBTableData();

        // The result holds a NameDatabase that carries only the AbstractDatabase's name. Any other
        // Database instance is stored unchanged.
        if (database instanceof AbstractDatabase) {
            tableData.setDatabase(new NameDatabase(database.getName()));        // refer to the database by name only
        } else {
            tableData.setDatabase(database);
        }
        System.out.println("===" + sqlTextArea.getText());
        tableData.setQuery(sqlTextArea.getText());

        // A selected stored procedure gives type 1 and SQL gives 0, matching the check in
        // populate.
        if (this.procedureRadioButton.isSelected()) {
            tableData.setType(1);
        } else {
            tableData.setType(0);
        }

        return tableData;
    }

    /**
     * Shows the SQL wizard.
     */
    private void popupSQLWizard() {
        try {
            // The dialog belongs to this pane's window and is filled with the current database and
            // SQL before being shown.
            QueryBuilderDialog dialog = QueryBuilderDialog.showWindow(SwingUtilities.getWindowAncestor(this));
            // fill the dialog
            dialog.populate(this.database, sqlTextArea.getText());
            dialog.setVisible(true);

            // apply the result when confirmed
            int returnVal = dialog.getReturnValue();
            // Only OK_OPTION changes anything. The new SQL comes from the wizard's QueryModel
            // through toString(true), and old preview rows are cleared because they no longer
            // match it.
            if (returnVal == JOptionPane.OK_OPTION) {
                QueryModel queryModel = dialog.update();
                sqlTextArea.setText(queryModel.toString(true));
                sqlTextArea.requestFocus();
                this.previewTablePane.clearTable();
            }
        } catch (Exception exp) {
            // Any failure while building, showing or reading the wizard is logged at SEVERE and
            // shown in an error box; the SQL text keeps its previous value unless setText had
            // already run.
            FRContext.getFRContext().getLogger().log(Level.SEVERE, exp.getMessage(), exp);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Previews the SQL result.
     */
    private void previewSQL() {
        // Previews what is on screen rather than stored data: unsaved edits to the SQL, type or
        // database are what runs. The object is reset before use.
        DBTableData tableData = (DBTableData) this.update();
        tableData.reset();
        try {
            // check the database connection
            tableData.getDatabase().testConnection();

            // ask for parameter values
            Parameter[] ps = tableData.getParameters();
            // Parameters are asked for only when the query has some. pid.update runs only on OK;
            // on cancel the preview still runs with the parameters as they were.
            if (ps != null && ps.length > 0) {
                ParameterInputDialog pid = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), ps);
                if (pid.getReturnValue() == JOptionPane.OK_OPTION) {
                    pid.update();
                }
            }

            // preview the data
            PreviewTableModel model = new PreviewTableModel(tableData, (int) maxPreviewNumberField.getValue());
            previewTablePane.setModel(model);
        } catch (Exception exp) {
            // On any failure, from the connection test to building the model, the table gets a
            // model built from the limit alone, so rows from an earlier preview do not stay beside
            // the error message.
            PreviewTableModel model = new PreviewTableModel((int) maxPreviewNumberField.getValue());
            previewTablePane.setModel(model);
            FRContext.getFRContext().getLogger().log(Level.SEVERE, exp.getMessage(), exp);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // release the table data
            try {
                // Runs on success and failure alike; an exception from release is swallowed so it
                // cannot replace the error already reported.
                tableData.release();
            } catch (Exception exp2) {
                // ignored
            }
        }
    }

    // listeners
    private ActionListener checkButtonEnableActionListener = new ActionListener() {
        // Same effect as CheckButtonEnabledListener: each radio button action re-runs
        // checkButtonEnabled.
        public void actionPerformed(ActionEvent e) {
            checkButtonEnabled();
        }
    };
}
