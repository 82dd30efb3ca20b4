/*
 * Builds a Swing editor for a database connection definition: the user picks JDBC or JNDI, fills
 * in connection settings, chooses charset conversion and defines table and column name maps. Two
 * radio buttons switch a card layout between a JDBC form and a JNDI form. populate(Database)
 * pushes a stored definition into the matching form and the shared controls, and update() reads
 * the form for the selected radio back into a new Database object. The name-map editors are
 * created lazily, shown in modal dialogs and dropped when their checkbox is cleared, so whether
 * one exists decides whether update() writes that map. The test button runs update() and tries the
 * resulting connection, while static driver and URL template lists feed the driver combos and the
 * "." wizard buttons.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.SimpleDBMap;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.impl.JNDIDatabase;
import com.fr.design.gui.ActionLabel;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.web.core.ServerConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Define database information which include JDBC and JNDI.
 */
public class DatabasePane extends UpdatePane {

	/**
	 * Field initializers, including both definition panes, the charset combos and both listener
	 * fields, run before this body, so initComponents can already place and wire them even though
	 * they are declared further down.
	 */
	public DatabasePane() {
		initComponents();
	}
	
	/**
	 * Lays out three bands: the type radios with the test button, a card area holding the JDBC and
	 * JNDI forms, and a south box with the charset row and the name-map row.
	 */
	protected void initComponents() {
	    this.setLayout(LayoutFactory.createBorderLayout());

	    JPanel northPane = new JPanel();
	    this.add(northPane, BorderLayout.NORTH);
	    northPane.setLayout(LayoutFactory.createBorderLayout());

	    JPanel typePane = new JPanel();
	    northPane.add(typePane, BorderLayout.NORTH);
	    // One row of three cells: the JDBC radio, the JNDI radio and the test button.
	    typePane.setLayout(new GridLayout(1, 3));
	    typePane.setBorder(
	    	BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Database_Type"))
	    );

	    // radio buttons
	    jdbcRadioButton = new JRadioButton("JDBC", true);
	    jndiRadioButton = new JRadioButton("JNDI");
	    
	    typePane.add(createCenterPane(jdbcRadioButton, null));
	    typePane.add(createCenterPane(jndiRadioButton, null));
	    
	    // The group makes the radios exclusive; JDBC starts selected, which matches the JDBC card
	    // because CardLayout first shows the card added first.
	    ButtonGroup btGroup = new ButtonGroup();
	    btGroup.add(jdbcRadioButton);
	    btGroup.add(jndiRadioButton);
	    
	    // Only a user click fires these action events; setSelected does not, which is why populate
	    // calls applyCardsPane itself.
	    this.jdbcRadioButton.addActionListener(radioActionListener);
	    this.jndiRadioButton.addActionListener(radioActionListener);
		
	    JPanel testPane = new JPanel();
	    typePane.add(testPane);
	    testPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	    
	    JButton testButton = new JButton(Inter.getLocText("Datasource-Test_Connection"));
	    testPane.add(testButton);
	    testButton.addActionListener(testConnectionActionListener);
	    
	    testPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 4));

	    cardsPane = new JPanel();
	    northPane.add(cardsPane, BorderLayout.CENTER);
	    // The card names "JDBC" and "JNDI" must match the strings applyCardsPane passes to show().
	    cardsPane.setLayout(new CardLayout());
	    
	    jdbcPane.setLayout(LayoutFactory.createBorderLayout());
	    // Each form sits at NORTH so it keeps its preferred height instead of stretching to fill
	    // the card.
	    jdbcPane.add(jdbcDefPane, BorderLayout.NORTH);
	    cardsPane.add(jdbcPane,"JDBC");
	    
	    jndiPane.setLayout(LayoutFactory.createBorderLayout());
	    jndiPane.add(jndiDefPane, BorderLayout.NORTH);
	    cardsPane.add(jndiPane,"JNDI");
	    
	    JPanel southPane = new JPanel();
	    add(southPane, BorderLayout.SOUTH);
	    southPane.setLayout(new BoxLayout(southPane, BoxLayout.Y_AXIS));
	    
	    JPanel charSetPane = new JPanel();
	    southPane.add(charSetPane);
	    charSetPane.setLayout(new GridLayout(1, 2));
	    charSetPane.setBorder(BorderFactory.createTitledBorder(
	    		new EtchedTopBorder(), 
	    		Inter.getLocText("Datasource-Convert_CharSet")));
	    
	    JLabel ocl2 = new JLabel(Inter.getLocText("Datasource-Original_CharSet") + ":");
	    charSetPane.add(createCenterPane(ocl2, originalCharSetComboBox));
	    
	    JLabel ncl2 = new JLabel(Inter.getLocText("Datasource-New_CharSet") + ":");
	    charSetPane.add(createCenterPane(ncl2, newCharSetComboBox));
	    
	    JPanel nameMapPane = new JPanel();
	    southPane.add(nameMapPane);
	    nameMapPane.setLayout(new GridLayout(1, 2));
	    nameMapPane.setBorder(BorderFactory.createTitledBorder(
	    		new EtchedTopBorder(), 
	    		Inter.getLocText("DS-Real_Name_<->_Display_Name")));
	    
	    JPanel tableNamePane = new JPanel();
	    nameMapPane.add(tableNamePane);
	    tableNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
	    
	    tableNameMapCheckBox = new JCheckBox(Inter.getLocText("DS-Define_Table_Name_Map"));
	    tableNamePane.add(tableNameMapCheckBox);
	    // Clearing the box disables the Definition button and discards the map pane, so update()
	    // then stores a null table map; ticking it again only re-enables the button, and the next
	    // click builds a new pane.
	    tableNameMapCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				JCheckBox jcb = (JCheckBox) e.getSource();
				if (jcb.isSelected()) {
					tableNameDefinMapButton.setEnabled(true);
				}else {
					// reset!
					tableNameDefinMapButton.setEnabled(false);
					tableNameDBMapPane = null;
				}
			}
	    	
	    });

	    // 'Definition' button
	    tableNameDefinMapButton = new JButton(Inter.getLocText("Definition"));
	    tableNamePane.add(tableNameDefinMapButton);
	    tableNameDefinMapButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The pane is created on first use, so a definition that never opens the editor
				// keeps a null pane.
				if (tableNameDBMapPane == null) {
					tableNameDBMapPane = new SimpleDBMapPane(); 
				}

				// If the pane already holds a SimpleDBMap, it is refilled with that same map plus
				// a Database built from the current form, so the map editor works against the
				// connection settings as they stand now rather than as they were last populated.
				Object obj = tableNameDBMapPane.update();
				if (obj instanceof SimpleDBMap) {
					Object dbObj = update();
					if (dbObj instanceof Database) {
						tableNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
					}
				}
				
				// The cast requires this pane to sit inside a JDialog, otherwise a
				// ClassCastException is thrown. The same pane instance stays in the field after
				// the dialog closes, so update() reads it later.
				SpecifiedDialog pdd = 
					new SpecifiedDialog((JDialog) SwingUtilities.
										getWindowAncestor(DatabasePane.this), 
										tableNameDBMapPane, 
							Inter.getLocText("DS-Define_Table_Name_Map"));
				pdd.setVisible(true);
			}
	    	
	    });
	    
	    JPanel columnNamePane = new JPanel();
	    nameMapPane.add(columnNamePane);
	    columnNamePane.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 0));
	    
	    columnNameMapCheckBox = new JCheckBox(Inter.getLocText("DS-Define_Column_Name_Map"));
	    columnNamePane.add(columnNameMapCheckBox);
	    // Same rules as the table-name checkbox, applied to columnNameDBMapPane and its button.
	    columnNameMapCheckBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				JCheckBox jcb = (JCheckBox) e.getSource();
				if (jcb.isSelected()) {
					columnNameDefinMapButton.setEnabled(true);
				}else {
					// reset!
					columnNameDefinMapButton.setEnabled(false);
					columnNameDBMapPane = null;
				}
			}
	    	
	    });

	    // 'Definition' button
	    columnNameDefinMapButton = new JButton(Inter.getLocText("Definition"));
	    columnNamePane.add(columnNameDefinMapButton);
	    columnNameDefinMapButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Lazy creation and refill follow the table-name button exactly, and so does the
				// JDialog cast.
				if (columnNameDBMapPane == null) {
					columnNameDBMapPane = new SimpleDBMapPane(); 
				}

				Object obj = columnNameDBMapPane.update();
				if (obj instanceof SimpleDBMap) {
					Object dbObj = update();
					if (dbObj instanceof Database) {
						columnNameDBMapPane.populate((Database) dbObj, (SimpleDBMap) obj);
					}
				}
				
				SpecifiedDialog pdd = 
					new SpecifiedDialog((JDialog) SwingUtilities.
												getWindowAncestor(DatabasePane.this), 
												columnNameDBMapPane, 
									Inter.getLocText("DS-Define_Column_Name_Map"));
				pdd.setVisible(true);
			}
	    	
	    });

	  }

	/**
	 * center and left reset panel
	 */
	private JPanel createLeftPane(JComponent comp) {
		// Delegates with no trailing component.
		return createLeftPane(comp, null);
	}

	/**
	 * center and left reset panel
	 */
	private JPanel createLeftPane(JComponent comp, JComponent reset) {
		JPanel pane = new JPanel();
		// Zero gaps keep the component and the optional trailing button flush; a null reset adds
		// only comp.
		pane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	    pane.add(comp);
	    if (reset != null) {
	    	pane.add(reset);
	    }
		return pane;
	}

	/**
	 * center center and center reset panel
	 */
	private JPanel createCenterPane(JComponent comp, JComponent comp2) {
		JPanel pane = new JPanel();
		// Two-pixel gaps; used for the radio cells and the label-plus-combo charset cells.
		pane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
	    pane.add(comp);
	    if (comp2 != null) {
	    	pane.add(comp2);
	    }
		return pane;
	}

	/**
	 * Modal dialog showing one name-map pane above the base dialog's control buttons; the caller
	 * keeps the pane and reads it after the dialog closes.
	 */
	class SpecifiedDialog extends BaseDialog {
		
		private SimpleDBMapPane nameDBMapPane;
		
		protected void initComponents(String title) {
		    super.initComponents();
		    
		    JPanel cp = (JPanel) this.getContentPane();
		    
		    cp.add(nameDBMapPane, BorderLayout.CENTER);
		    cp.add(this.createControlButtonPane(), BorderLayout.SOUTH);
		    
		    this.setSize(480, 360);
		    this.setTitle(title);
		    this.setModal(true);
		    GUICoreUtils.setWindowCenter(this.getOwner(), this);
		}

		public SpecifiedDialog(Frame owner, SimpleDBMapPane pane) {
			super(owner);
			nameDBMapPane = pane;
			initComponents();
		}

		public SpecifiedDialog(Dialog owner, SimpleDBMapPane pane, 
				String title) {
			super(owner);
			// The pane must be stored before initComponents(title) runs, because that method adds
			// nameDBMapPane to the content pane.
			nameDBMapPane = pane;
			initComponents(title);
		}
	}
	/** jdbc database definition pane */
	class JDBCDefPane extends JPanel {
		private JComboBox driverComboBox;
		private JTextField urlTextField;
		private JTextField userNameTextField;
		private JPasswordField passwordTextField;
		/**
		 * Builds a four-row label and field SpringLayout grid: driver, URL with the wizard button,
		 * user name and password.
		 */
		public JDBCDefPane() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createTitledBorder(
				Inter.getLocText("JDBC") + ":")
			);
		
			JPanel westPane = new JPanel();
			this.add(westPane, BorderLayout.WEST);
			westPane.setLayout(new SpringLayout());

			westPane.add(new JLabel(Inter.getLocText("Driver") + ":"));
			driverComboBox = new JComboBox();
			// Editable so any driver class can be typed; the items are the static JDBC list in its
			// order.
			driverComboBox.setEditable(true);
			for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
				driverComboBox.addItem(((DriverURLName) jdbcDriverUrlNameList.get(i)).getDriver());
			}
		    westPane.add(createLeftPane(driverComboBox));

			westPane.add(new JLabel(Inter.getLocText("URL") + ":"));
				
		    urlTextField = new JTextField(40);

		    JButton db = new JButton(".");
		    db.setToolTipText(Inter.getLocText("Wizard") + "...");
		    // driverUrlNameActionListener is a field initializer, so it is already set when this
		    // constructor body runs even though it is declared below.
		    db.addActionListener(driverUrlNameActionListener);		    
		    // Width 25 with the height matched to the URL field, so the button lines up with it.
		    db.setPreferredSize(new Dimension(25, (int) urlTextField.getPreferredSize().getHeight()));
		    
		    westPane.add(createLeftPane(urlTextField, db));


			westPane.add(new JLabel(Inter.getLocText("Username") + ":"));
			userNameTextField = new JTextField(15);
			westPane.add(createLeftPane(userNameTextField));
			
			westPane.add(new JLabel(Inter.getLocText("Password") + ":"));
			passwordTextField = new JPasswordField(15);
			westPane.add(createLeftPane(passwordTextField));

			// The 4 and 2 match the four label-and-field rows added above; adding a row means
			// changing them.
			DesignUtils.makeCompactGrid(westPane, 
									4, 2, 
									6, 6,
									2, 2);
		}
		
		public void populate(JDBCDatabase jd) {
			// A null argument fills the form from a new JDBCDatabase, so fields take that object's
			// values instead of keeping old text.
			if(jd == null){
				jd = new JDBCDatabase();
			}
			// Written through the editor so a driver that is not in the list still shows.
			this.driverComboBox.getEditor().setItem(jd.getDriver());
			this.urlTextField.setText(jd.getURL());
			this.userNameTextField.setText(jd.getUser());
			this.passwordTextField.setText(jd.getPassword());
		}
		
		public JDBCDatabase update() {
			// Always returns a new object holding only these four values; name, charsets and maps
			// are set by the outer update().
			JDBCDatabase jd = new JDBCDatabase();
			jd.setDriver((String) driverComboBox.getEditor().getItem());
			jd.setURL(urlTextField.getText());
			jd.setUser(userNameTextField.getText());
			jd.setPassword(new String(passwordTextField.getPassword()));
			return jd;
		}

		/**
		 ActionListener that provides driver/URL name wizard
		 */
		ActionListener driverUrlNameActionListener =
		  new ActionListener() {
		    // Matches the driver text exactly against the static list and replaces the URL with
		    // that entry's template plus the literal text DatabaseName; for example
		    // sun.jdbc.odbc.JdbcOdbcDriver gives jdbc:odbc:DatabaseName. With an empty or unlisted
		    // driver the URL is left alone.
		    public void actionPerformed(ActionEvent actionEvent) {
		    	String item = ((String) driverComboBox.getEditor().getItem());
				if (item != null && item.length() > 0) {
					for (int i = 0; i < jdbcDriverUrlNameList.size(); i++) {
						DriverURLName driverurlName = (DriverURLName) jdbcDriverUrlNameList.get(i);
						if (driverurlName.getDriver().equals(item)) {
							urlTextField.setText(driverurlName.getURL() + 
									"" + "DatabaseName");
						}
					}
				}
		    }
		  };
	}
	/** jndi definition pane */
	class JNDIDefPane extends JPanel {
		private JTextField jndiNameTextField;
		private JComboBox INITIAL_CONTEXT_FACTORY_ComboBox;

		/**
		 * The first three context fields sit in the main form; the other eleven appear only in the
		 * other-attributes dialog.
		 */
		private ContextTextField PROVIDER_URL_TF;
		private ContextTextField SECURITY_PRINCIPAL_TF;
		private ContextTextField SECURITY_CREDENTIALS_TF;

		private ContextTextField OBJECT_FACTORIES_TF;
		private ContextTextField STATE_FACTORIES_TF;
		private ContextTextField URL_PKG_PREFIXES_TF;
		private ContextTextField DNS_URL_TF;
		private ContextTextField AUTHORITATIVE_TF;
		private ContextTextField BATCHSIZE_TF;
		private ContextTextField REFERRAL_TF;
		private ContextTextField SECURITY_PROTOCOL_TF;
		private ContextTextField SECURITY_AUTHENTICATION_TF;
		private ContextTextField LANGUAGE_TF;
		private ContextTextField APPLET_TF;

		/**
		 * Created on first use and reused, so the attribute fields it hosts keep a single parent
		 * and keep their text between openings.
		 */
		private JDialog otherAttrDialog;

		public JNDIDefPane() {
			// Each field carries the JNDI environment key it edits; these strings equal the
			// matching javax.naming.Context constants that populate and update use. They are
			// created first because the layout below adds them.
			this.PROVIDER_URL_TF = new ContextTextField("java.naming.provider.url");
			this.SECURITY_PRINCIPAL_TF = new ContextTextField("java.naming.security.principal");
			this.SECURITY_CREDENTIALS_TF = new ContextTextField("java.naming.security.credentials");
			this.OBJECT_FACTORIES_TF = new ContextTextField("java.naming.factory.object");
			this.STATE_FACTORIES_TF = new ContextTextField("java.naming.factory.state");
			this.URL_PKG_PREFIXES_TF = new ContextTextField("java.naming.factory.url.pkgs");
			this.DNS_URL_TF = new ContextTextField("java.naming.dns.url");
			this.AUTHORITATIVE_TF = new ContextTextField("java.naming.authoritative");
			this.BATCHSIZE_TF = new ContextTextField("java.naming.batchsize");
			this.REFERRAL_TF = new ContextTextField("java.naming.referral");
			this.SECURITY_PROTOCOL_TF = new ContextTextField("java.naming.security.protocol");
			this.SECURITY_AUTHENTICATION_TF = new ContextTextField("java.naming.security.authentication");
			this.LANGUAGE_TF = new ContextTextField("java.naming.language");
			this.APPLET_TF = new ContextTextField("java.naming.applet");
			
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createTitledBorder(
				Inter.getLocText("JNDI") + ":")
			);
			
			JPanel northPane = new JPanel();
			this.add(northPane, BorderLayout.NORTH);
			northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));

			northPane.add(new JLabel(Inter.getLocText("Datasource-JNDI_Name") + ":"));
			
			jndiNameTextField = new JTextField(24);
			northPane.add(jndiNameTextField, BorderLayout.NORTH);
					
			JPanel centerPane = new JPanel();
			this.add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(LayoutFactory.createBorderLayout());
			centerPane.setBorder(BorderFactory.createTitledBorder(
					Inter.getLocText("Datasource-Context")));
			
			JPanel contextPane = new JPanel();
			centerPane.add(contextPane, BorderLayout.CENTER);
			contextPane.setLayout(new SpringLayout());
			
			// INITIAL_CONTEXT_FACTORY
			contextPane.add(new JLabel(
					"INITIAL_CONTEXT_FACTORY:", JLabel.RIGHT));
			INITIAL_CONTEXT_FACTORY_ComboBox = new JComboBox();
			INITIAL_CONTEXT_FACTORY_ComboBox.setEditable(true);
			// Filled from the static JNDI list; editable so an unlisted factory class can be
			// typed.
			for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
				INITIAL_CONTEXT_FACTORY_ComboBox.addItem(((DriverURLName) jndiDriverUrlNameList.get(i)).getDriver());
			}
			contextPane.add(INITIAL_CONTEXT_FACTORY_ComboBox);
			// A fixed preferred width of 60 stops the longest factory class name from setting the
			// combo's width; the height is kept.
			INITIAL_CONTEXT_FACTORY_ComboBox.setPreferredSize(new Dimension(
					60, 
					(int) INITIAL_CONTEXT_FACTORY_ComboBox.getPreferredSize().getHeight()));

			contextPane.add(new JLabel("PROVIDER_URL:",	JLabel.RIGHT));
				
		    JButton db = new JButton(".");
		    db.setToolTipText(Inter.getLocText("Wizard") + "...");
		    // This is the JNDI pane's own wizard listener, also a field initializer set before
		    // this body runs.
		    db.addActionListener(driverUrlNameActionListener);
		    db.setPreferredSize(new Dimension(25, (int) PROVIDER_URL_TF.getPreferredSize().getHeight()));

		    contextPane.add(createLeftPane(PROVIDER_URL_TF, db));

			// SECURITY_PRINCIPAL
			contextPane.add(new JLabel(
					"SECURITY_PRINCIPAL:", JLabel.RIGHT));
			contextPane.add(SECURITY_PRINCIPAL_TF);

			// SECURITY_CREDENTIALS
			contextPane.add(new JLabel(
					"SECURITY_CREDENTIALS:", JLabel.RIGHT));
			contextPane.add(SECURITY_CREDENTIALS_TF);
			
			// Four rows: factory, provider URL, principal and credentials.
			DesignUtils.makeCompactGrid(contextPane, 
									4, 2, 
									6, 6,
									2, 2);
			
			JPanel eastPane = new JPanel();
			centerPane.add(eastPane, BorderLayout.EAST);
			eastPane.setLayout(LayoutFactory.createBorderLayout());
			eastPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 6));
			ActionLabel actionLabel = 
					new ActionLabel(Inter.getLocText("Datasource-Other_Attributes"));
			eastPane.add(actionLabel, BorderLayout.SOUTH);
			// Opens the cached dialog; it is modal, so the click blocks until it closes, and its
			// fields keep their text for update().
			actionLabel.setActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JDialog attrDialog = createJDialog();
					attrDialog.setVisible(true);
				}
			});
			
			this.add(new JLabel(Inter.getLocText("Datasource-JNDI_DES")), BorderLayout.SOUTH);
		}

		public void populate(JNDIDatabase jd) {
			// A null argument is replaced by a new JNDIDatabase. The combo and each text field are
			// written only when the hashtable holds the key, so a missing key leaves whatever text
			// the field already had.
			if(jd == null){
				jd = new JNDIDatabase();
			}
			this.jndiNameTextField.setText(jd.getJNDIName());
			Hashtable ctxHtable = jd.getContextHashtable();
			// Set through the editor so a factory that is not in the list still shows.
			Object obj = ctxHtable.get(Context.INITIAL_CONTEXT_FACTORY);
			if (obj != null) {
				INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().setItem(obj);
			}
			populateContextAttributes(ctxHtable, PROVIDER_URL_TF,
					Context.PROVIDER_URL);
			populateContextAttributes(ctxHtable, SECURITY_PRINCIPAL_TF,
					Context.SECURITY_PRINCIPAL);
			populateContextAttributes(ctxHtable, SECURITY_CREDENTIALS_TF,
					Context.SECURITY_CREDENTIALS);
			populateContextAttributes(ctxHtable, OBJECT_FACTORIES_TF,
					Context.OBJECT_FACTORIES);
			populateContextAttributes(ctxHtable, STATE_FACTORIES_TF,
					Context.STATE_FACTORIES);
			populateContextAttributes(ctxHtable, URL_PKG_PREFIXES_TF,
					Context.URL_PKG_PREFIXES);
			populateContextAttributes(ctxHtable, DNS_URL_TF,
					Context.DNS_URL);
			populateContextAttributes(ctxHtable, AUTHORITATIVE_TF,
					Context.AUTHORITATIVE);
			populateContextAttributes(ctxHtable, BATCHSIZE_TF,
					Context.BATCHSIZE);
			populateContextAttributes(ctxHtable, REFERRAL_TF,
					Context.REFERRAL);
			populateContextAttributes(ctxHtable, SECURITY_PROTOCOL_TF,
					Context.SECURITY_PROTOCOL);
			populateContextAttributes(ctxHtable, SECURITY_AUTHENTICATION_TF,
					Context.SECURITY_AUTHENTICATION);
			populateContextAttributes(ctxHtable, LANGUAGE_TF,
					Context.LANGUAGE);
			populateContextAttributes(ctxHtable, APPLET_TF,
					Context.APPLET);
		}
		private void populateContextAttributes(Hashtable hashtable, 
				JTextField textField, String ctxKey) {
			// The value is cast to String, so a non-String entry throws ClassCastException.
			Object obj = hashtable.get(ctxKey);
			if (obj != null) {
				textField.setText((String) obj);
			}
		}
		
		public JNDIDatabase update() {
			// Starts from a new JNDIDatabase and puts each non-blank entry into the hashtable
			// returned by getContextHashtable().
			JNDIDatabase jd = new JNDIDatabase();
			jd.setJNDIName(this.jndiNameTextField.getText());
			Hashtable ctxHtable = jd.getContextHashtable();
			String ICF = (String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem();
			// Blank or whitespace-only factory text is left out; any other text is stored
			// untrimmed.
			if (ICF != null && ICF.trim().length() > 0) {
				ctxHtable.put(Context.INITIAL_CONTEXT_FACTORY, ICF);
			}
			updateContextAttributes(ctxHtable, PROVIDER_URL_TF,
					Context.PROVIDER_URL);
			updateContextAttributes(ctxHtable, SECURITY_PRINCIPAL_TF,
					Context.SECURITY_PRINCIPAL);
			updateContextAttributes(ctxHtable, SECURITY_CREDENTIALS_TF,
					Context.SECURITY_CREDENTIALS);
			updateContextAttributes(ctxHtable, OBJECT_FACTORIES_TF,
					Context.OBJECT_FACTORIES);
			updateContextAttributes(ctxHtable, STATE_FACTORIES_TF,
					Context.STATE_FACTORIES);
			updateContextAttributes(ctxHtable, URL_PKG_PREFIXES_TF,
					Context.URL_PKG_PREFIXES);
			updateContextAttributes(ctxHtable, DNS_URL_TF,
					Context.DNS_URL);
			updateContextAttributes(ctxHtable, AUTHORITATIVE_TF,
					Context.AUTHORITATIVE);
			updateContextAttributes(ctxHtable, BATCHSIZE_TF,
					Context.BATCHSIZE);
			updateContextAttributes(ctxHtable, REFERRAL_TF,
					Context.REFERRAL);
			updateContextAttributes(ctxHtable, SECURITY_PROTOCOL_TF,
					Context.SECURITY_PROTOCOL);
			updateContextAttributes(ctxHtable, SECURITY_AUTHENTICATION_TF,
					Context.SECURITY_AUTHENTICATION);
			updateContextAttributes(ctxHtable, LANGUAGE_TF,
					Context.LANGUAGE);
			updateContextAttributes(ctxHtable, APPLET_TF,
					Context.APPLET);
			return jd;
		}
		private void updateContextAttributes(Hashtable hashtable, 
				JTextField textField, String ctxKey) {
			String strObj = textField.getText();
			// Same rule for every field: "  " is skipped, while " x " is stored as " x ".
			if (strObj != null && strObj.trim().length() > 0) {
				hashtable.put(ctxKey, strObj);
			}
		}
		
		private JDialog createJDialog() {
			// The cast requires this pane to be inside a JDialog; the dialog is built once and
			// then returned from the field.
			if (otherAttrDialog == null) {
				otherAttrDialog = 
					new OtherAttrDialog((JDialog) SwingUtilities.
											getWindowAncestor(this));
			}
			return otherAttrDialog;
		}

		/**
		 * Modal dialog for the eleven extra context fields; it adds the outer pane's
		 * ContextTextField instances themselves, so typing here changes what the outer update()
		 * reads.
		 */
		class OtherAttrDialog extends BaseDialog {
			
			protected void initComponents() {
			    super.initComponents();
			    
			    JPanel cp = (JPanel) this.getContentPane();
			    
			    JPanel northPane = new JPanel();
			    cp.add(northPane, BorderLayout.NORTH);
			    northPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			
			    JPanel attrPane = new JPanel();
			    northPane.add(attrPane);
			    attrPane.setLayout(new SpringLayout());
			    
				// OBJECT_FACTORIES
				attrPane.add(new JLabel(
						"OBJECT_FACTORIES:", JLabel.RIGHT));
				attrPane.add(OBJECT_FACTORIES_TF);
				
				// STATE_FACTORIES
				attrPane.add(new JLabel(
						"STATE_FACTORIES:", JLabel.RIGHT));
				attrPane.add(STATE_FACTORIES_TF);
			
				// URL_PKG_PREFIXES
				attrPane.add(new JLabel(
						"URL_PKG_PREFIXES:", JLabel.RIGHT));
				attrPane.add(URL_PKG_PREFIXES_TF);

				// DNS_URL
				attrPane.add(new JLabel(
						"DNS_URL:", JLabel.RIGHT));
				attrPane.add(DNS_URL_TF);

				// AUTHORITATIVE
				attrPane.add(new JLabel(
						"AUTHORITATIVE:", JLabel.RIGHT));
				attrPane.add(AUTHORITATIVE_TF);

				// BATCHSIZE
				attrPane.add(new JLabel(
						"BATCHSIZE:", JLabel.RIGHT));
				attrPane.add(BATCHSIZE_TF);
				
				// REFERRAL
				attrPane.add(new JLabel(
						"REFERRAL:", JLabel.RIGHT));
				attrPane.add(REFERRAL_TF);
				
				// SECURITY_PROTOCOL
				attrPane.add(new JLabel(
						"SECURITY_PROTOCOL:", JLabel.RIGHT));
				attrPane.add(SECURITY_PROTOCOL_TF);
				
				// SECURITY_AUTHENTICATION
				attrPane.add(new JLabel(
						"SECURITY_AUTHENTICATION:", JLabel.RIGHT));
				attrPane.add(SECURITY_AUTHENTICATION_TF);
				
				// LANGUAGE
				attrPane.add(new JLabel(
						"LANGUAGE:", JLabel.RIGHT));
				attrPane.add(LANGUAGE_TF);

				// APPLET
				attrPane.add(new JLabel(
						"APPLET:", JLabel.RIGHT));
				attrPane.add(APPLET_TF);

				// Eleven rows match the eleven label-and-field pairs added above.
				DesignUtils.makeCompactGrid(attrPane, 
										11, 2, 
										6, 6,
										2, 2);
				
			    cp.add(this.createControlButtonPane(), BorderLayout.SOUTH);
			    
			    this.setTitle(Inter.getLocText("Datasource-Other_Attributes"));
			    this.setSize(480, 350);
			    this.setModal(true);
			    GUICoreUtils.setWindowCenter(this.getOwner(), this);
			}

			/**
			 * initComponents here is the no-argument override above, which builds the whole
			 * layout.
			 */
			public OtherAttrDialog(Dialog owner) {
				super(owner);
				initComponents();
			}
		}
		/**
		 ActionListener that provides driver/URL name wizard
		 */
		ActionListener driverUrlNameActionListener =
		  new ActionListener() {
		    // Same exact-match lookup as the JDBC wizard, but copies the entry's provider URL
		    // template unchanged, with no DatabaseName suffix; with an empty or unlisted factory
		    // the URL stays as it was.
		    public void actionPerformed(ActionEvent actionEvent) {
		    	String item = ((String) INITIAL_CONTEXT_FACTORY_ComboBox.getEditor().getItem());
				if (item != null && item.length() > 0) {
					for (int i = 0; i < jndiDriverUrlNameList.size(); i++) {
						DriverURLName driverurlName = (DriverURLName) jndiDriverUrlNameList.get(i);
						if (driverurlName.getDriver().equals(item)) {
							PROVIDER_URL_TF.setText(driverurlName.getURL());
						}
					}
				}
		    }
		  };
	}
	/**
	 * Text field tagged with the JNDI environment key it edits; 29 columns sets its preferred
	 * width.
	 */
	class ContextTextField extends JTextField {
		
		private String contextName;	// context name
		
		public String getContextName() {
			return contextName;
		}
		public void setContextName(String cn) {
			contextName = cn;
		}
		public void applyProperties(Properties p) {
			// Properties is a Hashtable, so a null contextName or null text would throw
			// NullPointerException here.
			p.put(contextName, getText());
		}
		public ContextTextField(String cn) {
			this.setContextName(cn);
			this.setColumns(29);
		}
	}
	/** Fills the panes from the given database; does nothing for null. */
	public void populate(Database db) {
		// A null input returns before anything changes, including the stored database.
		if (db == null) {
			return;
		}
		// Kept so update() can copy the name back onto the Database it builds.
		this.database = db;
		if (db instanceof JDBCDatabase) {
			jdbcDefPane.populate((JDBCDatabase)db);
			// setSelected fires no ActionEvent, so applyCardsPane below switches the card by hand.
			// A Database that is neither subclass leaves both forms and the radios as they were.
			jdbcRadioButton.setSelected(true);
		}else if (db instanceof JNDIDatabase) {
			jndiDefPane.populate((JNDIDatabase)db);
			jndiRadioButton.setSelected(true);
		}

		// On these non-editable combos a charset name not in the encoding list leaves the current
		// selection unchanged.
		this.originalCharSetComboBox.setSelectedItem(db.getOriginalCharsetName());
		this.newCharSetComboBox.setSelectedItem(db.getNewCharsetName());

		applyCardsPane();
		
		Map tempMap = db.getTableNameMap();
		// instanceof already fails for null, so any non-SimpleDBMap map counts as none. Unchecking
		// fires the checkbox listener only if the box was checked, and that listener also discards
		// the map pane.
		if (tempMap == null || !(tempMap instanceof SimpleDBMap)) {
			tableNameMapCheckBox.setSelected(false);
			tableNameDefinMapButton.setEnabled(false);
		}else {
			// An existing pane is reused and refilled from the stored map; checking the box
			// enables the button through the listener as well.
			if (tableNameDBMapPane == null) {
				tableNameDBMapPane = new SimpleDBMapPane();
			}
			tableNameDBMapPane.populate(db, (SimpleDBMap) tempMap);
			tableNameMapCheckBox.setSelected(true);
			tableNameDefinMapButton.setEnabled(true);
		}

		// Column names follow the same rules with their own checkbox, button and pane.
		tempMap = db.getColumnNameMap();
		if (tempMap == null || !(tempMap instanceof SimpleDBMap)) {
			columnNameMapCheckBox.setSelected(false);
			columnNameDefinMapButton.setEnabled(false);
		}else {
			if (columnNameDBMapPane == null) {
				columnNameDBMapPane = new SimpleDBMapPane();
			}
			columnNameDBMapPane.populate(db, (SimpleDBMap) tempMap);
			columnNameMapCheckBox.setSelected(true);
			columnNameDefinMapButton.setEnabled(true);
		}
	}

	private void applyCardsPane() {
		// Shows the card for the selected radio; the names must match those used when the cards
		// were added.
		CardLayout cl = (CardLayout) cardsPane.getLayout();
		if (jndiRadioButton.isSelected()) {
			cl.show(cardsPane, "JNDI");
		}else {
			cl.show(cardsPane, "JDBC");
		}
	}
	
	/** Builds the database from the pane chosen by the selected radio button. */
	public Object update() {
		
		Database db = null;

        // Only the visible form is read; the hidden one keeps its text but is ignored.
        db = jndiRadioButton.isSelected()
                    ? (Database)jndiDefPane.update()
                        : (Database)jdbcDefPane.update();

		// The forms do not carry the name, so it is copied from the Database last passed to
		// populate; without one the name stays as the new object has it.
		if (database != null) {
			db.setName(database.getName());
		}

		// Index 0 of the encoding list is stored as null; any other choice is stored as its text.
		if (originalCharSetComboBox.getSelectedIndex() == 0) {
			db.setOriginalCharsetName(null);
		}else {
			db.setOriginalCharsetName((String) originalCharSetComboBox
					.getSelectedItem());
		}
		if (newCharSetComboBox.getSelectedIndex() == 0) {
			db.setNewCharsetName(null);
		}else {
			db.setNewCharsetName((String) newCharSetComboBox.getSelectedItem());
		}

		// A null pane means no map was loaded or the box was cleared. If the pane's update() is
		// not a SimpleDBMap, the map stays as the new Database had it.
		if (tableNameDBMapPane == null) {
			db.setTableNameMap(null);
		}else {
			Object obj = tableNameDBMapPane.update();
			if (obj instanceof SimpleDBMap) {
				db.setTableNameMap((SimpleDBMap) obj);
			}
		}
		if (columnNameDBMapPane == null) {
			db.setColumnNameMap(null);
		}else {
			Object obj = columnNameDBMapPane.update();
			if (obj instanceof SimpleDBMap) {
				db.setColumnNameMap((SimpleDBMap) obj);
			}
		}

		return db;
	}
	  
	  // driver name/URL lists
	  static List jdbcDriverUrlNameList = new ArrayList();
	  /**
	   * Driver and URL templates for the combos and wizard buttons; they are filled once in the
	   * static block before any pane is built and shared by all instances.
	   */
	  static List jndiDriverUrlNameList;
	  
	    static {
		    // List order becomes combo order; the wizard needs the driver text to equal an entry
		    // exactly.
		    jdbcDriverUrlNameList.add(new DriverURLName("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:"));
		    jdbcDriverUrlNameList.add(new DriverURLName("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@localhost:1521:"));
		    jdbcDriverUrlNameList.add(new DriverURLName("COM.ibm.db2.jdbc.app.DB2Driver", "jdbc:db2:"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.microsoft.jdbc.sqlserver.SQLServerDriver", "jdbc:microsoft:sqlserver://localhost:1433;DatabaseName="));
		    jdbcDriverUrlNameList.add(new DriverURLName("org.gjt.mm.mysql.Driver", "jdbc:mysql://localhost/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.mysql.jdbc.Driver", "jdbc:mysql://localhost/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("org.hsqldb.jdbcDriver", "jdbc:hsqldb:file:[PATH_TO_DB_FILES]"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.sybase.jdbc2.jdbc.SybDriver", "jdbc:sybase:Tds:localhost:2638"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.inet.tds.TdsDriver", "jdbc:inetdae7:localhost:1433/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("org.postgresql.Driver", "jdbc:postgresql://localhost:5432/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("COM.cloudscape.JDBCDriver","jdbc:cloudscape:/cloudscape/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.internetcds.jdbc.tds.Driver", "jdbc:freetds:sqlserver://localhost/"));
		    jdbcDriverUrlNameList.add(new DriverURLName("com.merant.datadirect.jdbc.sqlserver.SQLServerDriver", "jdbc:sqlserver://localhost:1433/"));
	  	
	    	// The JNDI list feeds the factory combo; its URLs are full provider URLs, copied by
	    	// the wizard without a suffix.
	    	jndiDriverUrlNameList = new ArrayList();
	  	jndiDriverUrlNameList.add(new DriverURLName("weblogic.jndi.WLInitialContextFactory",
	                                      "t3://localhost:7001"));
	  	jndiDriverUrlNameList.add(new DriverURLName("com.ibm.websphere.naming.WsnInitialContextFactory",
	  								"iiop://localhost:2809"));
	  	jndiDriverUrlNameList.add(new DriverURLName("org.jboss.naming.HttpNamingContextFactory",
	                       "http://jboss_server_address:8080/invoker/JNDIFactory"));
	  	jndiDriverUrlNameList.add(new DriverURLName("org.jnp.interfaces.NamingContextFactory",
	                       "localhost:1099"));
	  	jndiDriverUrlNameList.add(new DriverURLName("com.caucho.burlap.BurlapContextFactory",
	                       "http://localhost:8080/hello/burlap"));
	    }
	  
	/**
     * Driver name/URL
     */
    static class DriverURLName {

    	/**
    	 * Immutable pair of a driver or context factory class name and its URL template, set only
    	 * by the constructor.
    	 */
    	private String driver;
    	private String url; 
        
        public String getDriver() {
        	return driver;
        }
        public String getURL() {
        	return url;
        }
        public DriverURLName(String d, String u) {
            this.driver = d;
            this.url = u;
        }
      
      }


	// radio buttons
    private JRadioButton jdbcRadioButton;
    private JRadioButton jndiRadioButton;
    
    // card layout
    private JPanel cardsPane;
    /**
     * Card panels, created by field initializers so initComponents can fill them.
     */
    private JPanel jdbcPane = new JPanel();
    private JPanel jndiPane = new JPanel();
    
    // definition panes
    private JDBCDefPane jdbcDefPane = new JDBCDefPane();
    /**
     * Built as field initializers before the constructor body; each reads its static list.
     */
    private JNDIDefPane jndiDefPane = new JNDIDefPane();
    
    // combo boxes.
    private JComboBox originalCharSetComboBox = 
    	new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);
    /**
     * Both combos list the same encodings; update() stores index 0 as null.
     */
    private JComboBox newCharSetComboBox = 
    	new JComboBox(ServerConstants.ALL_ENCODING_ARRAY);
    
    // name to alias mapper.
    private JCheckBox tableNameMapCheckBox;
    private JButton tableNameDefinMapButton;
    /**
     * Null until first needed; whether it exists decides whether update() writes a table map.
     */
    private SimpleDBMapPane tableNameDBMapPane;
    
    // field name to alias mapper 
    private JCheckBox columnNameMapCheckBox;
    private JButton columnNameDefinMapButton;
    private SimpleDBMapPane columnNameDBMapPane;
    
    /**
     * Last Database passed to populate; used only for its name.
     */
    private Database database;
    
	ActionListener radioActionListener = 
		new ActionListener() {
	
			// Any radio click, including on the already selected one, just re-shows the matching
			// card.
			public void actionPerformed(ActionEvent e) {
				
				applyCardsPane();
			}
	    };
	    
    ActionListener testConnectionActionListener = 
		new ActionListener() {
	
			public void actionPerformed(ActionEvent e) {
			    // Builds a new Database from the current form and tries it. Any exception shows
			    // the failure dialog and prints the stack trace; both outcomes use an information
			    // message.
			    try {
			        Database db = (Database)DatabasePane.this.update();
			        db.testConnection();
			        JOptionPane.showMessageDialog(
			        		SwingUtilities.getWindowAncestor(DatabasePane.this),
			        		       Inter.getLocText("Datasource-Connection_successfully" )+ "!", 
							Inter.getLocText("Successfully"), JOptionPane.INFORMATION_MESSAGE );
			    } catch (Exception exp) {
			        JOptionPane.showMessageDialog(
			        		SwingUtilities.getWindowAncestor(DatabasePane.this),
							Inter.getLocText("Datasource-Connection_failed" )+ "!", 
							Inter.getLocText("Failed"), JOptionPane.INFORMATION_MESSAGE);
			        exp.printStackTrace();
			    }
			}
	    };
}
