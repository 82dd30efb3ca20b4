/*
 * A modal dialog that shows a row-limited preview of one TableData. populate stores the data. The
 * Preview button queues previewSQL on the Swing event thread. previewSQL checks the database
 * connection for DBTableData, asks for parameter values when there are any, and then puts a new
 * PreviewTableModel into the table pane. On any failure it shows an empty model, logs the error
 * and shows an error box, and it releases the data in every case. The row limit is read from a
 * number field that starts from, and writes back to, the DesignerEnvManager setting.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.design.data.source.PreviewTableModel;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

// to display table data
public class PreviewTableDataDialog extends BaseDialog {

    /**
     * Gets a new model on every preview. After an error it holds an empty model that carries only
     * the row limit.
     */
    private PreviewTablePane previewTablePane;
    /**
     * An integer-only field holding the maximum number of preview rows. Its value is read again on
     * each preview, so edits take effect on the next click.
     */
    private JNumberField maxPreviewNumberField;

    /**
     * Set by populate and read and released by previewSQL, so populate must be called before the
     * first preview.
     */
    private TableData tableData;

    /**
     * 对话框的显示.
     *
     * @param parent ,dialog的父亲窗口
     * @return return the dialog.
     */
    public static PreviewTableDataDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new PreviewTableDataDialog((Frame) parent);
        } else {
            return new PreviewTableDataDialog((Dialog) parent);
        }
    }

    private PreviewTableDataDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private PreviewTableDataDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        Container container = this.getContentPane();
        // The preview area fills the center, and the control buttons from createControlButtonPane
        // go south with a 4 pixel gap.
        container.setLayout(new BorderLayout(0, 4));

        JPanel previewPane = new JPanel();
        container.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        JPanel controlsPane = new JPanel();
        // The row-limit field and the Preview button sit in a strip above the table: the field on
        // the left, the button on the east edge.
        previewPane.add(controlsPane, BorderLayout.NORTH);
        controlsPane.setLayout(LayoutFactory.createBorderLayout());
        controlsPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));
        
        JPanel numberPane = new JPanel();
        controlsPane.add(numberPane, BorderLayout.CENTER);
        numberPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        numberPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));

        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);

        DesignerEnvManager env = DesignerEnvManager.getEnvManager();
        // Starts from the stored limit, so a limit set in an earlier dialog shows up again here.
        maxPreviewNumberField.setValue(env.getMaxNumberOrPreviewRow());

        // Writes the field's value, cast to int, back to the environment manager on the field's
        // action event. This makes it the default for later dialogs. previewSQL does not depend on
        // this step.
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
                envManager.setMaxNumberOrPreviewRow((int) ((JNumberField) e.getSource()).getValue());
            }
        });
        numberPane.add(maxPreviewNumberField);

        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Defers the preview until after the current button event has finished. It
                        // still runs on the event thread, so the parameter dialog and any error
                        // box can be shown directly.
                        SwingUtilities.invokeLater(new PreviewSqlRunnable(PreviewTableDataDialog.this));
                    }
                }
        );
        controlsPane.add(previewButton, BorderLayout.EAST);

        container.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("TableData"));
        this.setSize(640, 500);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Only stores the reference. Nothing is queried until Preview is pressed.
     */
    public void populate(TableData data) {
        this.tableData = data;
    }

    public void previewSQL() {
        try {
            // Testing the connection first lets connection errors reach the catch below before the
            // user is asked for parameters.
            if (this.tableData instanceof DBTableData) {
                ((DBTableData) this.tableData).getDatabase().testConnection();
            }
            Parameter[] parameters = this.tableData.getParameters();
            // Prompts only when the data declares at least one parameter. pd.update is called only
            // on OK, but the preview below runs either way.
            if (parameters != null && parameters.length > 0) {
                ParameterInputDialog pd = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), parameters);
                if (pd.getReturnValue() == JOptionPane.OK_OPTION) {
                    pd.update();
                }
            }
            // The limit comes from the field at this moment, not from the environment setting. For
            // example, if the field shows 50 and Enter was never pressed, the model is still built
            // with 50.
            previewTablePane.setModel(new PreviewTableModel(this.tableData, (int) maxPreviewNumberField.getValue()));
        } catch (Exception e) {
            // On any exception the old result is replaced by an empty model with the same limit,
            // the error is logged at SEVERE level, and its message is shown over this window.
            previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
            FRContext.getFRContext().getLogger().log(Level.SEVERE, e.getMessage(), e);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        } finally {
            // Release runs whether the preview succeeded or failed. Any exception it throws is
            // swallowed, so it cannot replace the outcome already shown.
            try {
                this.tableData.release();
            } catch (Exception e) {
            }
        }
    }

}
