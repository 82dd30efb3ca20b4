/*
 * Edits a single TableData by switching between three editors: database, class and embedded data
 * table. A row of radio buttons picks the type, and a CardLayout shows the matching editor. The
 * card names are the radio buttons' texts, so every show call uses those same texts. populate
 * chooses the radio button and card from the runtime type of the table. update reads the result
 * from whichever editor's radio button is selected.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.data.source.DBTableDataPane;
import com.fr.design.dialog.EmbededDataTablePane;
import com.fr.design.gui.border.ModLineBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Pane about data table.
 */
public class TableDataPane extends JPanel {

	/**
	 * CardLayout panel holding the three editors, keyed by the radio buttons' texts.
	 */
	private JPanel cards;

	/** tableData is database */
	private DBTableDataPane dbTableDataPane = new DBTableDataPane();
	/** tableData is class */
	private ClassTableDataPane classTableDataPane = new ClassTableDataPane();
	/** tableData is embbeddeddata */
	private EmbededDataTablePane embededDataTablePane = new EmbededDataTablePane();

	private JRadioButton dbRadioButton;
	private JComboBox databaseComboBox;

	private JRadioButton classRadioButton;
	private JRadioButton embeddedRadioButton;

	/**
	 * Construct
	 */
	public TableDataPane() {
		setLayout(new BorderLayout(0, 4));

		JPanel topPane = new JPanel();
		add(topPane, BorderLayout.NORTH);
		topPane.setLayout(new BorderLayout(32, 0));
		// Keeps the default width but fixes the type row's height at 35 pixels.
		topPane.setPreferredSize(new Dimension(topPane.getPreferredSize().width, 35));
		topPane.setBorder(new ModLineBorder(4));
		JLabel typeLabel = new JLabel(" " + Inter.getLocText("Type") + ":");
		topPane.add(typeLabel, BorderLayout.WEST);
		
		JPanel typePane = new JPanel();
		topPane.add(typePane, BorderLayout.CENTER);
		typePane.setLayout(new GridLayout(1, 3));
		
		JPanel dbPane = new JPanel();
		typePane.add(dbPane);
		dbPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		dbRadioButton = new JRadioButton(Inter.getLocText("Database"));
		dbPane.add(dbRadioButton);


		// cards is assigned later in the constructor, but this listener only runs on user clicks
		// after construction. The listener switches the card and passes the combo box's current
		// database to the database editor.
		dbRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				((CardLayout)TableDataPane.this.cards.getLayout()).show(TableDataPane.this.cards, dbRadioButton.getText());
				Object obj = databaseComboBox.getSelectedItem();
				if (obj instanceof Database) {
					dbTableDataPane.setDatabase((Database)obj);
				}
				if(dbRadioButton.isSelected()){
                    databaseComboBox.setEnabled(true);
                } else {
                    databaseComboBox.setEnabled(false);
                }
			}			
		});
		
		// The combo box sits beside the database radio button and is enabled only while that type
		// is selected.
		databaseComboBox = new JComboBox(new DefaultComboBoxModel());
		dbPane.add(databaseComboBox);
		databaseComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				Object obj = databaseComboBox.getSelectedItem();
				if (obj instanceof Database) {
					dbTableDataPane.setDatabase((Database)obj);
				}
                checkButtonEnable();
			}			
		});
		
		// Shows each Database by its name instead of its default text.
		databaseComboBox.setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if (value instanceof Database) {
					Database item = (Database)value;
					this.setText(item.getName());
				}
				
				return this;
			}
		});
		
		// Lists every database from the datasource manager and then selects the default one, if it
		// exists.
		DefaultComboBoxModel model = (DefaultComboBoxModel)databaseComboBox.getModel();
		model.removeAllElements();
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager dm = frContext.getDatasourceManager();
		for (int i=0, count=dm.getDatabaseCount(); i<count; i++) {
			Database d = dm.getDatabase(i);
			model.addElement(d);
		}
		
		Database defaultDatabase = dm.getDefaultDatabase();
		if (defaultDatabase != null)
			model.setSelectedItem(defaultDatabase);

		classRadioButton = new JRadioButton(Inter.getLocText("DS-Class"));
		classRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				((CardLayout)TableDataPane.this.cards.getLayout()).show(TableDataPane.this.cards, classRadioButton.getText());
			}			
		});
		typePane.add(classRadioButton);
		embeddedRadioButton = new JRadioButton(Inter.getLocText("DS-Data_Table"));
		embeddedRadioButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				((CardLayout)TableDataPane.this.cards.getLayout()).show(TableDataPane.this.cards, embeddedRadioButton.getText());
			}			
		});
		
		typePane.add(embeddedRadioButton);
		
		ButtonGroup group = new ButtonGroup();
		group.add(dbRadioButton);
		group.add(classRadioButton);
		group.add(embeddedRadioButton);
		
		// The database type is selected first, which matches the card CardLayout shows first,
		// since its card is added first.
		dbRadioButton.setSelected(true);

		cards = new JPanel(new CardLayout());
		add(cards, BorderLayout.CENTER);
		
		cards.add(dbTableDataPane, dbRadioButton.getText());
		cards.add(classTableDataPane, classRadioButton.getText());
		cards.add(embededDataTablePane, embeddedRadioButton.getText());
        
        checkButtonEnable();
	}	
    
    /**
     * The combo box is enabled only while the database type is selected.
     */
    private void checkButtonEnable(){
        databaseComboBox.setEnabled(false);
        if(dbRadioButton.isSelected()){
            databaseComboBox.setEnabled(true);
        }
    }
	
	/**
	 * Populate the table data
	 */
	public void populate(TableData td) {
		// A null table leaves the current type and editors unchanged.
		if (td == null)
			return;
		
		CardLayout layout = (CardLayout)cards.getLayout();
		// Setting a radio button from code fires no action event, so each branch shows its card
		// itself. A TableData of any other type changes nothing.
		if (td instanceof DBTableData) {
			dbRadioButton.setSelected(true);
			layout.show(cards, dbRadioButton.getText());
			dbTableDataPane.populate((DBTableData)td);
		} else if (td instanceof ClassTableData) {
			classRadioButton.setSelected(true);
			layout.show(cards, classRadioButton.getText());
			classTableDataPane.populate(td);
		} else if (td instanceof EmbeddedTableData) {
			embeddedRadioButton.setSelected(true);
			layout.show(cards, embeddedRadioButton.getText());
			embededDataTablePane.populate((EmbeddedTableData)td);
		}
		

	}
	
	/**
	 * Update the data table
	 */
	public TableData update() {
		// Whichever type is selected decides which editor is read; the database editor is the
		// fallback when neither other button is selected.
		if (embeddedRadioButton.isSelected()) {
			return embededDataTablePane.update();
		} else if (classRadioButton.isSelected()) {
			return classTableDataPane.update();
		} else {
			return (TableData)dbTableDataPane.update();
		}
	}
}
