/*
 * A modal dialog for editing the table data held in a DatasourceManager, with one tab per kind:
 * database, class, embedded data table, text, Hibernate and Remedy. populate hands the manager to
 * every pane that exists and, given a table name, selects the tab matching that entry's type and
 * passes the name to that tab's pane. update empties the manager and then has each existing pane
 * write its entries back into it. The change listener builds a tab's pane on demand from the
 * stored manager, so populate must have set that manager first.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.HibernateTableData;
import com.fr.data.impl.LogTableData;
import com.fr.data.impl.RemedyTableData;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.dialog.BaseDialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DatasourceManager定义对话框。
 * 
 */

public class PublicDatasourceManagerDialog extends BaseDialog {
    /**
     * Set by populate(DatasourceManager) and read by the tab listener and by
     * populate(DatasourceManager, String), so it stays null until populate runs.
     */
    private DatasourceManager datasourceManager;

    private javax.swing.JTabbedPane tabbedPane;

    private EditDBTableDataPane editDBTableDataPane;

    private ClassTableDataListPane classTableDataPane;

    private EmbbedTableDataPane embbedTableDataPane;

    private TextTableDataPane textTableDataPane;

    private HibernateTableDataPane hibernateTableDataPane;
    
	private RemedyTableDataPane remedyTableDataPane;
    
	/**
	 * Fires whenever the tab selection changes, including programmatic calls to setSelectedIndex
	 * from populate(DatasourceManager, String).
	 */
	private ChangeListener sourceTabChangeListener = new ChangeListener() {
		/**
		 * stateChanged
		 * 
		 * @param evt
		 *            ChangeEvent evt
		 * 
		 */
		public void stateChanged(ChangeEvent evt) {
			// The comparison is on the exact class, so a subclass of JPanel does not pass; the
			// listener only acts while the selected tab still holds a plain JPanel.
			if (tabbedPane.getSelectedComponent().getClass() != JPanel.class) {
				return;
			}
			// Case 0 does nothing because the database pane is never built here; the other cases
			// build the pane for the selected index.
			switch (tabbedPane.getSelectedIndex()) {
			case 0:
				break;
			case 1:
				// Each case builds its pane only once: it creates the pane, fills it from the
				// stored manager and puts it in place of the tab's component, so a later visit
				// finds the field non-null and skips the work.
				if (classTableDataPane == null) {
					classTableDataPane = new ClassTableDataListPane();
					classTableDataPane
							.populate(PublicDatasourceManagerDialog.this.datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							PublicDatasourceManagerDialog.this.classTableDataPane);
				}
				break;
			case 2:
				if (hibernateTableDataPane == null) {
					hibernateTableDataPane = new HibernateTableDataPane();
					hibernateTableDataPane
							.populate(PublicDatasourceManagerDialog.this.datasourceManager);
					tabbedPane
							.setComponentAt(
									tabbedPane.getSelectedIndex(),
									PublicDatasourceManagerDialog.this.hibernateTableDataPane);
				}
				break;
			case 3:
				if (embbedTableDataPane == null) {
					embbedTableDataPane = new EmbbedTableDataPane();
					embbedTableDataPane
							.populate(PublicDatasourceManagerDialog.this.datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							PublicDatasourceManagerDialog.this.embbedTableDataPane);
				}
				break;
			case 4:
				if (textTableDataPane == null) {
					textTableDataPane = new TextTableDataPane();
					textTableDataPane
							.populate(PublicDatasourceManagerDialog.this.datasourceManager);
					tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(),
							PublicDatasourceManagerDialog.this.textTableDataPane);
				}
				break;
			case 5:
				if (remedyTableDataPane == null) {
					remedyTableDataPane = new RemedyTableDataPane();
					remedyTableDataPane
							.populate(PublicDatasourceManagerDialog.this.datasourceManager);
					tabbedPane
							.setComponentAt(
									tabbedPane.getSelectedIndex(),
									PublicDatasourceManagerDialog.this.remedyTableDataPane);
				}
				break;
			}
		}
	};
    
    /**
     * Builds the dialog but does not make it visible; any window that is not a Frame is cast to
     * Dialog, so another kind of Window throws ClassCastException here.
     */
    public static PublicDatasourceManagerDialog showWindow(java.awt.Window window) {
        if (window instanceof Frame)
            return new PublicDatasourceManagerDialog((Frame) window);
        else
            return new PublicDatasourceManagerDialog((Dialog) window);
    }

    private PublicDatasourceManagerDialog(java.awt.Frame parent) {
        super(parent);
        initComponents();
    }

    private PublicDatasourceManagerDialog(java.awt.Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Builds the layout, with tabs in the centre and a description area and the control buttons
     * below. Every pane is created here, so after construction the null checks in populate and
     * update find all six present.
     */
    protected void initComponents() {
        super.initComponents();
        java.awt.Container contentPane = getContentPane();
        JPanel jPanel = (javax.swing.JPanel) contentPane;
        jPanel.setLayout(new java.awt.BorderLayout(0, 4));

        javax.swing.JPanel jPanel1 = new javax.swing.JPanel();
        jPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.BorderLayout(0, 2));

        tabbedPane = new javax.swing.JTabbedPane();
        jPanel1.add(tabbedPane, java.awt.BorderLayout.CENTER);

        editDBTableDataPane = new EditDBTableDataPane();
        classTableDataPane = new ClassTableDataListPane();
        embbedTableDataPane = new EmbbedTableDataPane();
        textTableDataPane = new TextTableDataPane();
        hibernateTableDataPane = new HibernateTableDataPane();
        remedyTableDataPane = new RemedyTableDataPane();
        
        // The order the tabs are added in fixes the indices 0 to 5 that
        // populate(DatasourceManager, String) selects by type, for example the text pane at index
        // 3.
        tabbedPane.addTab(Inter.getLocText("Database"), BaseUtils.readIcon("/com/fr/design/data/images/source/jdbcTableData.png"),
        		editDBTableDataPane);        
        tabbedPane.addTab(Inter.getLocText("DS-Class"), BaseUtils.readIcon("/com/fr/design/data/images/source/classTableData.png"),
                classTableDataPane);           
        tabbedPane.addTab(Inter.getLocText("DS-Data_Table"), BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png"),
                embbedTableDataPane);
        tabbedPane.addTab(Inter.getLocText("Text"), BaseUtils.readIcon("/com/fr/design/images/data/text.png"), 
        		textTableDataPane);
        tabbedPane.addTab(Inter.getLocText("DS-Hibernate"), BaseUtils.readIcon("/com/fr/design/data/images/source/hibernateTableData.png"),
                hibernateTableDataPane);
        tabbedPane.addTab(Inter.getLocText("Remedy"),
				BaseUtils.readIcon("/com/fr/design/data/images/source/remedyTableData.png"),remedyTableDataPane);
		// Added only after all tabs exist, so the selection change caused by adding the first tab
		// does not reach the listener.
		this.tabbedPane.addChangeListener(this.sourceTabChangeListener);
		
        DescriptionTextArea desTextArea = new DescriptionTextArea();
        desTextArea.setText(com.fr.base.Inter.getLocText("Des-DataSourceManager"));
        jPanel1.add(new JScrollPane(desTextArea), java.awt.BorderLayout.SOUTH);

        jPanel.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);

        setTitle(com.fr.base.Inter.getLocText("Datasource-Public_Datasource_Manager"));
        setSize(780, 600);
        setModal(true);
        // Called after setSize because centring uses the window's current size.
        GUIUtils.centerWindow(this);
    }
    
    /**
     * Fills every pane and then opens the tab for the named entry.
     */
    public void populate(DatasourceManager datasourcemanager, String tablename) {
        // Must run first: it stores the manager in the field that the next line reads.
        populate(datasourcemanager);
        TableData tableData = datasourceManager.getTableData(tablename);
		// Tested in order, so the first matching type wins; if the name is unknown or its type is
		// none of these six, the selected tab is left as it was and no pane gets the name.
		if (tableData instanceof DBTableData) {
			tabbedPane.setSelectedIndex(0);
			editDBTableDataPane.populate(datasourcemanager, tablename);
		} else if (tableData instanceof ClassTableData) {
			tabbedPane.setSelectedIndex(1);
			classTableDataPane.populate(datasourcemanager, tablename);
		} else if (tableData instanceof EmbeddedTableData) {
			tabbedPane.setSelectedIndex(2);
			embbedTableDataPane.populate(datasourcemanager, tablename);
        } else if (tableData instanceof LogTableData) {
			tabbedPane.setSelectedIndex(3);
			textTableDataPane.populate(datasourcemanager, tablename);
        } else if (tableData instanceof HibernateTableData) {
			tabbedPane.setSelectedIndex(4);
			hibernateTableDataPane.populate(datasourcemanager, tablename);
        } else if (tableData instanceof RemedyTableData) {
			tabbedPane.setSelectedIndex(5);
			remedyTableDataPane.populate(datasourcemanager, tablename);
		}
    }

    /**
     * Stores the manager and pushes it into each pane; a pane that is still null is skipped.
     */
    public void populate(DatasourceManager datasourcemanager) {
        this.datasourceManager = datasourcemanager;
        if (editDBTableDataPane != null)
            editDBTableDataPane.populate(datasourcemanager);
        if (classTableDataPane != null)
            classTableDataPane.populate(datasourcemanager);
        if (hibernateTableDataPane != null)
            hibernateTableDataPane.populate(datasourcemanager);
        if (embbedTableDataPane != null)
            embbedTableDataPane.populate(datasourcemanager);
        if (textTableDataPane != null)
            textTableDataPane.populate(datasourcemanager);
        if (remedyTableDataPane != null)
			remedyTableDataPane.populate(datasourcemanager);
    }

    /**
     * Rebuilds the manager from the panes: everything is cleared first, so only what the panes
     * write back survives. Within each block the entries of that pane's class are cleared before
     * that pane's update runs.
     */
    public void update(DatasourceManager datasourcemanager) {
        datasourcemanager.clearAllDatabase();
        datasourcemanager.clearAllTableData();
        if (editDBTableDataPane != null) {
            datasourcemanager.clearAllDatabase();
            // Each class lookup runs once: the static field is null only on first use, when
            // classForName fills it, and later calls reuse the cached Class.
            datasourcemanager.clearAllTableData(dbTableDataClass == null ? (dbTableDataClass = PublicDatasourceManagerDialog
                    .classForName("com.fr.data.impl.DBTableData"))
                    : dbTableDataClass);
            editDBTableDataPane.update(datasourcemanager);
        }
        if (classTableDataPane != null) {
            datasourcemanager
                    .clearAllTableData(classTableDataClass == null ? (classTableDataClass = PublicDatasourceManagerDialog
                            .classForName("com.fr.data.impl.ClassTableData"))
                            : classTableDataClass);
            classTableDataPane.update(datasourcemanager);
        }
        if (hibernateTableDataPane != null) {
            datasourcemanager
                    .clearAllTableData(hibernateTableDataClass == null ? (hibernateTableDataClass = PublicDatasourceManagerDialog
                            .classForName("com.fr.data.impl.HibernateTableData"))
                            : hibernateTableDataClass);
            hibernateTableDataPane.update(datasourcemanager);
        }
        if (embbedTableDataPane != null) {
            datasourcemanager
                    .clearAllTableData(embeddedTableDataClass == null ? (embeddedTableDataClass = PublicDatasourceManagerDialog
                            .classForName("com.fr.data.impl.EmbeddedTableData"))
                            : embeddedTableDataClass);
            embbedTableDataPane.update(datasourcemanager);
        }
        if (textTableDataPane != null) {
            datasourcemanager
                    .clearAllTableData(logTableDataClass == null ? (logTableDataClass = PublicDatasourceManagerDialog.classForName("com.fr.data.impl.LogTableData"))
                            : logTableDataClass);
            textTableDataPane.update(datasourcemanager);
        }
        if (remedyTableDataPane != null) {
			datasourcemanager
					.clearAllTableData(remedyTableDataClass == null ? (remedyTableDataClass = PublicDatasourceManagerDialog
							.classForName("com.fr.data.impl.RemedyTableData"))
							: remedyTableDataClass);
			remedyTableDataPane.update(datasourcemanager);
		}
        
    }

    /**
     * Class caches shared by every instance of the dialog and filled lazily by update.
     */
    static Class dbTableDataClass;

    static Class classTableDataClass;

    static Class hibernateTableDataClass;

    static Class embeddedTableDataClass;

    static Class logTableDataClass;
    
    static Class remedyTableDataClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * callers need no try block and a missing class stops update.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
