package com.fr.design.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.actions.file.OpenReportAction;
import com.fr.design.dialog.NewReportDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A welcome dialog show when Designer run.
 *
 */
public class WelcomeDialog extends BaseDialog{
	
	//Create new report by selecting report expert button.
	private JRadioButton reportExpertRadioButton;
	//Open a recent report.(from the files listed in bottom area)
	private JRadioButton recentRadioButton;
	//Bottom area, containing a JList of recent files.
	private JTabbedPane tabbedPane;
		
	
	/**
	 * Bottom-area list of templates. Row 0 is always the "More Files..." entry and rows 1..n are
	 * recent file paths, so doOK treats index 0 as "open the file chooser" and any other index as
	 * a path.
	 */
	class TemplateFilePane extends JPanel{
		private JList tempalteJList;

		public JList getTempalteJList() {
			return tempalteJList;
		}	

		public TemplateFilePane() {
			setLayout(new BorderLayout(4,4));
			DefaultListModel model = new DefaultListModel();
			
			// Added before the recent paths so it stays at index 0; inserting anything ahead of it
			// would break the index checks in doOK and in the cell renderer.
			model.addElement(Inter.getLocText("WelcomeD-More_Files") + "...");
			
			DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
			List list = designerEnvManager.getResentOpenedFilePathList();
			
			// With no recent files the list holds only "More Files...", which is then the only
			// choice.
			for (int i = 0; i < list.size(); i++){
				model.addElement(list.get(i));
			}
			
			tempalteJList = new JList(model);
			
			add(new JScrollPane(tempalteJList), BorderLayout.CENTER);		
			//let "More Files..." get selected by default			
			if (model.size()>0){
				// The model always has at least the "More Files..." row here, so the check only
				// guards the call; selecting row 0 means OK with no other action opens the
				// chooser.
				tempalteJList.setSelectedIndex(0);
			}
			
			//MouseListener to listen double click event.
			//if double clicking, doOK will be called.
			tempalteJList.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					int i = e.getClickCount();
					if (i >= 2){						
						// A double click in the list acts as OK for the current selection,
						// whichever row it is.
						doOK();
					}
				}
			});
			
			final Icon CPT_ICON = BaseUtils.readIcon("/com/fr/cell/images/logo.png");
			tempalteJList.setCellRenderer(new DefaultListCellRenderer(){
				public Component getListCellRendererComponent(JList list, Object value, int index,
						boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Row 0 is the "More Files..." entry and gets no file icon; only recent-path
					// rows show it.
					if (index > 0)
						setIcon(CPT_ICON);
					
					return this;
				}				
			});
		}
	}
	
	/**
	 * Return WelcomeDialog object 
	 * @param owner 
	 * @return
	 */
	public static WelcomeDialog showWindow(Window owner) {
		// Any owner that is not a Frame is cast to Dialog, so a null owner or another Window type
		// fails with a ClassCastException here.
		if (owner instanceof Frame) {
			return new WelcomeDialog((Frame)owner);
		}

		return new WelcomeDialog((Dialog)owner);
	}

	/**
	 * WelcomeDialog is a modal dialog which has a parent window<br>
	 * so the parent window can not be focused<br>
	 * when user call showWindow(Window owner) method.
	 * @param frame
	 */
	private WelcomeDialog(Frame frame) {
		super(frame);
		initComponents();
	}
	
	/**
	 * WelcomeDialog is a modal dialog which has a parent window<br>
	 * so the parent window can not be focused<br>
	 * when user call showWindow(Window owner) method.
	 * @param frame
	 */
	private WelcomeDialog(Dialog frame) {
		super(frame);
		initComponents();
	}

	/**
	 * Build a layout of "create new report"<br>
	 * and layout of "open existing report"<br>
	 * both of them put in panel, then add panel to main panel
	 */
	protected void initComponents() {
		// The base dialog content pane must exist before it is fetched and filled below.
		super.initComponents();
		JPanel panel1 = (JPanel) this.getContentPane();
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
		JPanel panelAll = new JPanel();
		panel1.add(panelAll,BorderLayout.CENTER);
		panelAll.setLayout(LayoutFactory.createBorderLayout());
		//create new report layout starts
		JPanel panelUp = new JPanel();		
		//add it to the parent panel
		panelAll.add(panelUp, BorderLayout.NORTH);
		panelUp.setLayout(new GridLayout(1, 1));
		//set border
		panelUp.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("WelcomeD-Create_a_New_Report_Document")));
		
		ButtonGroup buttonGroup = new ButtonGroup();
		reportExpertRadioButton = new JRadioButton(Inter.getLocText("WelcomeD-Using_the_Report_Expert") +"...");
		// Both radio buttons share one listener that enables the recent-files tabs only when "open
		// existing" is chosen.
		reportExpertRadioButton.addActionListener(radioActionListener);
		buttonGroup.add(reportExpertRadioButton);
		reportExpertRadioButton.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				int i = e.getClickCount();
				if (i >= 2){
					doOK();					
				}
			}
		});
		
		Icon icon1 = BaseUtils.readIcon("/com/fr/design/images/m_file/new.png");
		panelUp.add(createIconRadioButtonPane(icon1, reportExpertRadioButton));
		
		//existing report layout starts
		JPanel panelBottom = new JPanel();
		panelAll.add(panelBottom, BorderLayout.CENTER);
		panelBottom.setLayout(LayoutFactory.createBorderLayout());
		panelBottom.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Open") + "..."));
		
		recentRadioButton = new JRadioButton(Inter.getLocText("WelcomeD-Open_an_Existing_Report"));
		Icon icon2 = BaseUtils.readIcon("/com/fr/design/images/m_file/open.png");
		panelBottom.add(createIconRadioButtonPane(icon2, recentRadioButton), BorderLayout.NORTH);
		recentRadioButton.addActionListener(radioActionListener);
		buttonGroup.add(recentRadioButton);
		// "Open existing" is the default, so the tabbed pane starts enabled; this runs after the
		// listener is attached, but setSelected fires no action event, which is why the tabs start
		// enabled directly.
		recentRadioButton.setSelected(true);
		recentRadioButton.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				int i = e.getClickCount();
				if (i >= 2){					
					doOK();					
				}
			}
		});
		
		tabbedPane = new JTabbedPane();		
		panelBottom.add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.addTab(Inter.getLocText("Template"), new TemplateFilePane());		
		//JCheckBox
		JCheckBox checkBox = new JCheckBox(Inter.getLocText("WelcomeD-Show_welcome_dialog_at_startup"));
		panelAll.add(checkBox, BorderLayout.SOUTH);
		// The check box mirrors the stored startup setting, and every toggle writes it back at
		// once, even if the dialog is then cancelled.
		checkBox.setSelected(designerEnvManager.isShowWelcomeDialogAtStartUp());
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//store whether the welcome dialog is shown at startup
				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				designerEnvManager.setShowWelcomeDialogAtStartUp(((JCheckBox)e.getSource()).isSelected());
			}			
		});
		//panel1(base panel of WelcomeDialog):
		//add OK and cancel button to it.
		panel1.add(this.createControlButtonPane(),BorderLayout.SOUTH);
		
		// Modal, so the caller's setVisible(true) blocks until OK or cancel disposes the dialog.
		this.setModal(true);
		this.setSize(480, 450);
		this.setTitle(Inter.getLocText("WelcomeD-Welcome") + "...");
		// Centering runs after setSize so it uses the final 480x450 size.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	private JPanel createIconRadioButtonPane(Icon icon, JRadioButton radioButton) {
		JPanel iconRadioButtonPane = new JPanel();
		iconRadioButtonPane.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 3));
		iconRadioButtonPane.add(new JLabel(icon));
		iconRadioButtonPane.add(radioButton);

		return iconRadioButtonPane;
	}
	
	/**
	 * ActionPerformed method of "OK" button.
	 */
    protected void doOK() {
    	
    	// The welcome dialog is disposed first so the next dialog or file chooser is not stacked
    	// behind a modal window.
    	this.dispose();
    	
    	//if reportExpertRadioButton is selected
    	if (reportExpertRadioButton.isSelected()) {
    		//show the NewReportDialog
    		NewReportDialog newReportDialog = NewReportDialog.showWindow(DesignerContext.getDesignerFrame());
    		newReportDialog.setVisible(true);
    	}
    	
    	//Open a recent report.(from the files listed in bottom area)
    	//if recentRadioButton is selected
    	else if (recentRadioButton.isSelected()) {
    		//"More Files..." is the first option
    		//open the OpenReportAction standard open dialog
    		Component selectedComponent = tabbedPane.getSelectedComponent();
    		if (selectedComponent instanceof TemplateFilePane){
    			TemplateFilePane templateFilePane = (TemplateFilePane) selectedComponent;
    			final JList templateList = templateFilePane.getTempalteJList();
    			int index = templateList.getSelectedIndex();
    			// A selected index of -1 (nothing selected) falls through to the else branch with
    			// a null value.
    			if (index == 0){
    				// Deferred to a later event so the chooser opens after this dialog has closed.
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						OpenReportAction openReportAction = new OpenReportAction();
    						openReportAction.actionPerformed(new ActionEvent(DesignerContext.getDesignerFrame(), 100, ""));
    					}    				
    				});
    			}else{//open one of the files listed in bottom area
    				final Object selectedObject = templateList.getSelectedValue();    				
    				SwingUtilities.invokeLater(new Runnable() {
    					public void run() {
    						DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
    						// The path is recorded as recently opened before the report is opened.
    						designerEnvManager.addResentOpenedFilePath((String) selectedObject);
    						DesignerContext.getDesignerFrame().openReport(new File((String)selectedObject));
    					}    				
    				});
    			}
    		}
    	}
	}

    ActionListener radioActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			Object sourceObject = e.getSource();
			// The event source is compared by identity with the recent button; any other source,
			// namely the expert button, disables the tabs.
			if (sourceObject.equals(recentRadioButton)){
				GUICoreUtils.setEnabled(tabbedPane, true);
			}else{
				GUICoreUtils.setEnabled(tabbedPane, false);
			}			
		}
    	
    };
}
