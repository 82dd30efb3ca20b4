/*
 * Lets the user choose where a data dictionary map comes from (database, user defined or data
 * query) and edit it on the matching card. A radio button group picks the card, populate sets the
 * button and card from the map's runtime type, and update reads the map from the pane whose button
 * is selected. Each card pane keeps its own state, so switching buttons does not discard what was
 * entered on another card.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.TableDataMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MapPane extends JPanel {
	private JPanel cards;
    private DBMapPane dbMapPane = new DBMapPane();
    private CustomMapPane customMapPane = new CustomMapPane();	
    private TableDataMapPane tableDataMapPane = new TableDataMapPane();

    /**
     * Card names are used both when adding the panes and when showing them; they only need to be
     * distinct from each other.
     */
    static final String DATABASEDIC = "Database";
    static final String TABLEDATADIC = "TableData";
    static final String CUSTOMDIC = "UserDefined";
    private JRadioButton databaseButton;
    private JRadioButton customButton;
    private JRadioButton tableDataButton;

    public MapPane() {
    	setLayout(LayoutFactory.createBorderLayout());
        JPanel radioPane = new JPanel();
		add(radioPane, BorderLayout.NORTH);
		radioPane.setLayout(new GridLayout(1, 3));
		
        databaseButton = new JRadioButton(Inter.getLocText("Datasource-From_Database"));
		databaseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCard(e);
			}
		});
        radioPane.add(createCenterPane(databaseButton));
        customButton = new JRadioButton(Inter.getLocText("Datasource-User_Defined"));
		customButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCard(e);
			}
		});
        radioPane.add(createCenterPane(customButton));
        tableDataButton = new JRadioButton(Inter.getLocText("Dic-Data_Query"));
        tableDataButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showCard(e);
			}
		});
        radioPane.add(createCenterPane(tableDataButton));
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(databaseButton);
        buttonGroup.add(customButton);
        buttonGroup.add(tableDataButton);
        // A CardLayout shows the first card added, the database pane, so this default matches what
        // is visible.
        databaseButton.setSelected(true);
        
		
		radioPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Data_Dictionary_Source") + ":"));
        
        cards = new JPanel(new CardLayout());
        add(cards, BorderLayout.CENTER);
		cards.add(dbMapPane, DATABASEDIC);
		cards.add(customMapPane, CUSTOMDIC);
        cards.add(tableDataMapPane, TABLEDATADIC);
	}

    /**
     * A map of none of the three types, or null, changes nothing, leaving the previous button and
     * card in place.
     */
    public void populate(Map map) {
        CardLayout cardLayout = (CardLayout) cards.getLayout();
        if (map instanceof DBMap) {
            databaseButton.setSelected(true);
            cardLayout.show(cards, DATABASEDIC);
            dbMapPane.populate((DBMap)map);
        } else if (map instanceof CustomMap) {
            customButton.setSelected(true);
            cardLayout.show(cards, CUSTOMDIC);
            customMapPane.populate((CustomMap)map);
        } else if (map instanceof TableDataMap){
            tableDataButton.setSelected(true);
            cardLayout.show(cards, TABLEDATADIC);
            tableDataMapPane.populate((TableDataMap)map);
        }
    }

    /**
     * The choice follows the selected button, not the last populated map; the database pane is the
     * fallback when neither other button is selected.
     */
    public Map update() {
		if (customButton.isSelected()) {
			return customMapPane.update();
		} else if (tableDataButton.isSelected()){
			return tableDataMapPane.update();
		}
		return dbMapPane.update();
	}

    /**
     * Picks the card by which button fired the event; events from any other source are ignored.
     */
    public void showCard(ActionEvent evt) {
        CardLayout cardLayout = (CardLayout) cards.getLayout();
        if (evt.getSource().equals(databaseButton)) {
            cardLayout.show(cards, DATABASEDIC);
        } else if (evt.getSource().equals(customButton)) {
            cardLayout.show(cards, CUSTOMDIC);
        } else if (evt.getSource().equals(tableDataButton)){
            cardLayout.show(cards, TABLEDATADIC);
        }
    }
    
    /**
     * Wraps a component in a centered flow panel with a 2 pixel vertical gap, so each button sits
     * centered in its grid cell.
     */
    private JPanel createCenterPane(JComponent component) {
    	JPanel pane = new JPanel();
    	pane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
    	pane.add(component);
    	
    	return pane;
	}
    
    /**
     * Clears only the user defined card; the other cards and the button choice are untouched.
     */
    public void clearCustomMapCard() {
    	customMapPane.clearData();
    }
}
