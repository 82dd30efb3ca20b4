package com.fr.design.gui2.chart.hotHyperlink;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Define the dialog for the custom hyperlink, which could be opened by
 * chart
 *
 */
public class HotHyperlinkDialog extends BaseDialog {
	//The chart that the settings belong to.
	private Chart chart;

	//The radio button to choose no hyperlink defined
	private JRadioButton noRadioButton;

	//Select if the chart would redirect to a new report
	//when it was being clicked.
	private JRadioButton reportletRadioButton;

	//Select if the chart would redirect to a new web page
	//when it was being clicked.
	private JRadioButton webRadioButton;

	//Select if the chart would redirect to a new email
	//when it was being clicked.
	private JRadioButton emailRadioButton;

	//Blank pane for the no hot hyperlink defined
	private NoPane noPane;

	//The panel to define the reportlet to be redirected.
    ReportletPane reportletPane;

    //The panel to input and define the web page address to be redirected.
    private WebPane webPane;

    //The panel to input the email to be redirected.
    private EmailPane emailPane;

    //The parent panel for the sub-panel to display and accept inputs.
    private JPanel contentPane;

    //The panel currently in use.
    private JPanel currentPane = null;

    //Associate the event handler to the radio buttons.
	ActionListener typeSelectionAction = new ActionListener(){

		// When user select different definition type, the definition panel should
		// display accordingly.
		public void actionPerformed(ActionEvent e){

            //No hyperlink.
			Object src = e.getSource();
            // Each sub-panel is built the first time its type is chosen and then reused. Switching
            // types keeps what the user typed in every panel, and update() reads only the selected
            // one.
            if (src.equals(noRadioButton)){
                if (noPane == null) {
					noPane = new NoPane(HotHyperlinkDialog.this);
				}
				currentPane = noPane;
			}

            //Link to a web page.
            else if (src.equals(webRadioButton)){
                if (webPane == null) {
					webPane = new WebPane(HotHyperlinkDialog.this);
				}
				currentPane = webPane;
			}

            //Link to an email.
            else if (src.equals(emailRadioButton)){
                if (emailPane == null) {
					emailPane = new EmailPane(HotHyperlinkDialog.this);
				}
				currentPane = emailPane;

			}

            //Link to a reportlet.
            else if (src.equals(reportletRadioButton)) {
                if (reportletPane == null) {
                    reportletPane = new ReportletPane(HotHyperlinkDialog.this);
                }
                currentPane = reportletPane;
			}


            // The following codes force the reposition of the panel correctly.
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    // Remove the old sub-panel first. A BorderLayout CENTER slot holds one
                    // component, so adding without removing would leave the old panel in the
                    // container.
                    contentPane.removeAll();
					contentPane.add(currentPane, BorderLayout.CENTER);
					// validate is needed because components were added and removed after the
					// dialog was laid out; repaint then clears whatever the old panel drew.
					contentPane.validate();
					contentPane.repaint();
				}
			});

		}
	};

	/**
	 * Create the dialog attached to the given parent window.
	 */
	public static HotHyperlinkDialog showWindow(Window parent, Chart chart) {
		// Swing dialogs need a Frame or Dialog owner. Any other Window, or null, falls back to a
		// dialog with no owner.
		if(parent instanceof Frame) {
            return new HotHyperlinkDialog((Frame) parent, chart);
        } else if (parent instanceof Dialog){
            return new HotHyperlinkDialog((Dialog) parent, chart);
        } else {
            return new HotHyperlinkDialog((Frame)null, chart);
        }
    }

	/**
	 * Create a custom hyperlink dialog and associating it to its parent
	 * frame.
	 * @param parent the frame that the dialog will associate to.
	 */
    private HotHyperlinkDialog(Frame parent, Chart chart) {
        super(parent);
        initComponents(chart);
    }

	/**
	 * Create a custom hyperlink dialog and associating it to its parent
	 * dialog.
	 * @param parent the dialog that the dialog will associate to.
	 */
    private HotHyperlinkDialog(Dialog parent, Chart chart) {
        super(parent);
        initComponents(chart);
    }

	/**
	 * Initialize all the components, the dialog consists of the
	 * radio buttons and the dynamic definition panel.
	 */
    protected void initComponents(Chart newChart) {
        // The chart is stored before the base initialization runs, so anything built from here on
        // can read it through dialog.chart.
        chart = newChart;
        // Base initialization runs first, so the content pane fetched next already exists.
        super.initComponents();
        JPanel mainPane = (JPanel) getContentPane();
        this.setTitle(Inter.getLocText("HotHyperlink-Hot_Hyperlink"));
        JPanel typePane = new JPanel();
        mainPane.add(typePane, BorderLayout.NORTH);

        //Initialize the basic radio button selection.
        //Create a group of 4 radio buttons.
        //One for no hyperlink, one to link a reportlet, one to link
		//a web page and the last is used to define an email.
        typePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Type") + ":"));
        typePane.setLayout(new FlowLayout(FlowLayout.LEFT));
        typePane.add(Box.createHorizontalStrut(8));
        //Put them into a button group to make sure at one time only one button
		//could be chosen.
        ButtonGroup typeGroup = new ButtonGroup();
        // Buttons are laid out in two columns of two: no hyperlink and web on the left, reportlet
        // and email on the right.
        JPanel buttonPane1 = new JPanel();
        typePane.add(buttonPane1);
        buttonPane1.setLayout(new GridLayout(2, 1));
        noRadioButton = new JRadioButton(Inter.getLocText("HotHyperlink-No_Hot_Hyperlink"));
		buttonPane1.add(noRadioButton);
        typeGroup.add(noRadioButton);
        noRadioButton.addActionListener(typeSelectionAction);
        webRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-A_web_on_the_Internet"));
		buttonPane1.add(webRadioButton);
        typeGroup.add(webRadioButton);
        typePane.add(Box.createHorizontalStrut(16));
        JPanel buttonPane2 = new JPanel();
        typePane.add(buttonPane2);
        buttonPane2.setLayout(new GridLayout(2, 1));
        reportletRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-Reportlet(With_Browser)"));
		buttonPane2.add(reportletRadioButton);
        typeGroup.add(reportletRadioButton);
        reportletRadioButton.addActionListener(typeSelectionAction);
        webRadioButton.addActionListener(typeSelectionAction);
        emailRadioButton = new JRadioButton(Inter.getLocText("Hyperlink-An_email_address"));
		buttonPane2.add(emailRadioButton);
        typeGroup.add(emailRadioButton);
        emailRadioButton.addActionListener(typeSelectionAction);


        //Add the parameter configuration pane.
        contentPane = new JPanel();
        mainPane.add(contentPane, BorderLayout.CENTER);
        contentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition") + ":"));
        contentPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel southPane = new JPanel();
        mainPane.add(southPane, BorderLayout.SOUTH);
        southPane.setLayout(new BorderLayout(0, 4));
        southPane.add(new JLabel(Inter.getLocText("HotHyperlink-Des1")), BorderLayout.CENTER);
        southPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        // Modal, so showing the dialog blocks the caller until it closes; update() can then be
        // read right away.
        this.setModal(true);
        this.setSize(480, 450);
		// Centered over the owner, which is null when showWindow received a window that is neither
		// a Frame nor a Dialog.
		GUICoreUtils.setWindowCenter(getOwner(), this);
    }

	/**
	 * Populate the custom hot hyperlink instance to refresh the old settings.
	 */
	public void populate(Hyperlink chl) {
        // A null hyperlink means "no hyperlink" and selects the blank pane. A subtype not listed
        // here changes nothing, so the previous selection and panes stay as they are.
        if (chl == null) {
            noRadioButton.setSelected(true);
            // Setting the radio button alone does not fire its ActionListener, so the event is
            // built by hand. This makes the selection handler create the matching pane and queue
            // it for display.
            ActionEvent noSelection = new ActionEvent(noRadioButton, 100, "");
            typeSelectionAction.actionPerformed(noSelection);
        } else if (chl instanceof WebHyperlink) {
            WebHyperlink webHyperlink = (WebHyperlink) chl;
            webRadioButton.setSelected(true);
            // The handler must run before webPane.populate, because webPane stays null until the
            // handler builds it on first use.
            ActionEvent noSelection = new ActionEvent(webRadioButton, 100, "");
            typeSelectionAction.actionPerformed(noSelection);
            webPane.populate(webHyperlink);
        } else if (chl instanceof EmailHyperlink) {
            EmailHyperlink emailHyperlink = (EmailHyperlink) chl;
            emailRadioButton.setSelected(true);
            // Same order as the web branch: emailPane is created by the handler before populate
            // uses it.
            ActionEvent noSelection = new ActionEvent(emailRadioButton, 100, "");
            typeSelectionAction.actionPerformed(noSelection);
            emailPane.populate(emailHyperlink);
        } else if (chl instanceof ReportletHyperlink) {
        	ReportletHyperlink rphl = (ReportletHyperlink)chl;
            reportletRadioButton.setSelected(true);
            // Same order again: reportletPane exists only after the handler has run.
            ActionEvent noSelection = new ActionEvent(reportletRadioButton, 100, "");
            typeSelectionAction.actionPerformed(noSelection);
            reportletPane.populate(rphl);
        }
	}

	/**
	 * Get the updated hyperlink which was defined by this dialog.
	 * @return the defined hyperlink, or null if none is defined.
	 */
    public Hyperlink update() {
        // Stays null when the "no hyperlink" button is chosen, or when no button in the group is
        // selected yet.
        Hyperlink chl = null;

        if (noRadioButton.isSelected()) {
            //No hyperlink defined.
        } else if (webRadioButton.isSelected()) {
            // Each branch relies on its pane being non-null. That holds because selecting a
            // button, by click or through populate, builds the pane first.
            chl = webPane.update();
        } else if (emailRadioButton.isSelected()) {
            chl = emailPane.update();
        } else if (reportletRadioButton.isSelected()) {
            chl = reportletPane.update();
        }

        return chl;
    }

	/**
	 * Check the current defined hot hyperlink in each different detailed panel. If
	 * there is any error, the exception would be thrown and then caught by its caller
	 * to prevent the default processing.
	 * @throws Exception
	 */
    public void checkValid() throws Exception {
        // Only the selected type is checked. Text left in panes of other types is never validated
        // or returned.
        if (webRadioButton.isSelected()) {
        	// A value made only of whitespace counts as empty, so "   " is rejected like "".
        	if (webPane.getURL() == null
        		|| webPane.getURL().trim().length() <= 0) {
        		throw new Exception(Inter.getLocText("Hyperlink-URL_cannot_be_null") + ".");
        	}
        } else if (emailRadioButton.isSelected()) {
        	if (emailPane.getEmail() == null
            	|| emailPane.getEmail().trim().length() <= 0) {
            	throw new Exception(Inter.getLocText("Hyperlink-Email_cannot_be_null") + ".");
            }
        } else if (reportletRadioButton.isSelected()) {
        	// getReportletName and getReportletPath both return the same path text field.
        	if (reportletPane.getReportletName() == null
        		|| reportletPane.getReportletName().trim().length() <= 0) {
        		throw new Exception(Inter.getLocText("Hyperlink-Reportlet_name_cannot_be_null") + ".");
        	}
        }
    }

    /**
     * 不要报表页面
     *
     */
    static class NoPane extends BasePane {
		/**
		 * Kept for symmetry with the other panes; this pane shows a fixed hint and reads no state
		 * from the dialog.
		 */
		private final HotHyperlinkDialog dialog;

		//Create a blank page to indicate no hyperlink is selected.
        public NoPane(HotHyperlinkDialog dialog) {
			this.dialog = dialog;
            initComponents();
        }

		/**
		 * Initialize all the components.
		 */
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            JLabel hintLabel = new JLabel(Inter.getLocText("HotHyperlink-No_Hot_Hyperlink") + ".");
            hintLabel.setFont(new Font("Dialog", Font.PLAIN, 20));
            hintLabel.setHorizontalAlignment(SwingConstants.CENTER);
            add(hintLabel, BorderLayout.CENTER);
        }
    }

	/**
	 * Create the panel to define a web hyperlink defined by
	 * the user to indicate the web page clicking on the chart
	 * would redirect to.
	 */
    static class WebPane extends BasePane {
		//The address of the web page.
		private JTextField urlTextField;

		//The target frame name.
		JTextField targetFrameTextField;

		//The box to define that the web page should be shown in the
		//current page.
		JCheckBox selfTargetCheckBox;

		//This panel is used to define the parameters that are going to be
		//transfered to the new page.
        private ReportletParameterViewPane parameterViewPane;

		//Toggles the target frame field when the self target box changes.
		ItemListener selfItemListener;

		//The dialog it belongs to.
		private final HotHyperlinkDialog dialog;

		//Create a new pane instance for the given dialog.
        public WebPane(HotHyperlinkDialog dialog) {
			this.dialog = dialog;

            //Enable the target frame field only when self target is unchecked.
            this.selfItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    // Self target and a named frame exclude each other. While self is checked, the
                    // frame name is disabled and ignored by update().
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };

            initComponents();
        }

		/**
		 * Initialize all the components.
		 */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());
            JPanel mainPane = createNorthPane();
            mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper layoutHelper = new FlowTableLayoutHelper();

            JPanel urlPane = new JPanel();
            urlPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            urlPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            this.urlTextField = new JTextField(24);
            urlPane.add(urlTextField);
			urlTextField.setText("http://www.sample-site.example");
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("URL") + ":", urlPane));

			//If the web page override the current page instead of
			//show case it in a new frame.
            JPanel targetPanel = new JPanel();
            targetPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(16);
            targetPanel.add(targetFrameTextField);
            // Starts disabled to match the self box being checked two lines below. No item event
            // fires for that initial state, so the listener does not set it.
            this.targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetPanel.add(selfTargetCheckBox);
			this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            this.selfTargetCheckBox.addItemListener(selfItemListener);
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPanel));

			//List the parameters to be passed to the web page.
            this.parameterViewPane = new ReportletParameterViewPane(dialog.chart);
			parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
            mainPane.add(parameterViewPane);

            layoutHelper.adjustLabelWidth();
        }

		/**
		 * Populate the hot hyperlink which was defined for the chart.
		 */
        public void populate(WebHyperlink whl) {
            this.urlTextField.setText(whl.getURL());

            // A blank or missing target frame is shown as self target with an empty name field.
            // For example, "  " loads as self checked.
            if (whl.getTargetFrame() == null
            	|| whl.getTargetFrame().trim().length() <= 0) {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            } else {
                this.targetFrameTextField.setText(whl.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            }

            List parameterList = parameterViewPane.getParameterList();
            // Clearing first replaces, rather than appends to, the parameters left from an earlier
            // populate.
            parameterList.clear();
            Parameter[] clhpArray = whl.getParameters();
            if (clhpArray != null) {
                for(int i = 0; i < clhpArray.length; i++){
                    parameterList.add(clhpArray[i]);
                }
            }

            ((AbstractTableModel)parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
            // An anchor and lead are set only when there is a row, since index 0 does not exist in
            // an empty table.
            if (0 < parameterList.size()){
                parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
        }

		/**
		 * Update the hot hyperlink instance.
		 * @return the hot hyperlink.
		 */
        public WebHyperlink update() {
            WebHyperlink whl = new WebHyperlink();
            whl.setURL(this.urlTextField.getText());
            if (this.selfTargetCheckBox.isSelected()) {
                // Self target is stored as null, never as an empty string. populate reads null
                // back as self, so the round trip is stable.
                whl.setTargetFrame(null);
            } else {
                whl.setTargetFrame(this.targetFrameTextField.getText());
            }

            List parameterList = parameterViewPane.getParameterList();
            // An empty list is stored as null instead of a zero-length array. populate accepts
            // both.
            if (0 < parameterList.size()) {
                Parameter[] clhpArray = new Parameter[parameterList.size()];
                parameterList.toArray(clhpArray);
                whl.setParameters(clhpArray);
            } else {
                whl.setParameters(null);
            }
            return whl;
        }

		/**
		 * Get the URL defined on the pane.
		 * @return the url text.
		 */
        public String getURL() {
            return this.urlTextField.getText();
        }
    }

	/**
	 * Create a new hyperlink which could redirect to a new reportlet.
	 */
    static class ReportletPane extends BasePane {

        //The path and the name of the reportlet.
        //Where could the hyperlink could redirected to.
        JTextField reportletPathTextField;

		//The target frame name.
        JTextField targetFrameTextField;

		//The flag, to check if it need to override the current report
		//or it shall be shown in a new separate page.
        JCheckBox selfTargetCheckBox;

		//The reportlet parameter pane listing all the parameters that
		//need to be passed to the new page.
        private ReportletParameterViewPane parameterViewPane;

        //Toggles the target frame field when the self target box changes.
        ItemListener selfItemListener;

		//The dialog that the pane belongs to.
        final HotHyperlinkDialog dialog;

		//Create a new pane into the input dialog instance.
        public ReportletPane(HotHyperlinkDialog dialog) {
			this.dialog = dialog;
            // Set to null here and built in initComponents, which the constructor calls next.
            this.parameterViewPane = null;

            //Enable the target frame field only when self target is unchecked.
            this.selfItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };
            initComponents();
        }

		/**
		 * Initialize all the components, the reportlet selection field,
		 * the target frame, usually it is itself and the panels for the parameters.
		 */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());
            JPanel mainPane = createNorthPane();
            mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper layoutHelper = new FlowTableLayoutHelper();

            //Reportlet selection panel, accepting the inputs and directly get the
            //help from the option to list all the reportlets.
            JPanel reportletPathPane = new JPanel();
            reportletPathPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.reportletPathTextField = new JTextField(24);
            reportletPathPane.add(reportletPathTextField);
            JButton selectButton = new JButton(Inter.getLocText("Select"));
            // The button gets the text field's height so the two line up in the same row.
            selectButton.setPreferredSize(new Dimension(selectButton.getPreferredSize().width,
                reportletPathTextField.getPreferredSize().height));
            reportletPathPane.add(selectButton);
            selectButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {

                    ReportletSelectionDialog rsd = new ReportletSelectionDialog(dialog);
                    rsd.populate(reportletPathTextField.getText());
                    rsd.setVisible(true);
                    // Only a return value of 0 copies the chosen path. Any other value leaves the
                    // field unchanged.
                    if (rsd.getReturnValue() == JOptionPane.OK_OPTION) {
                        reportletPathTextField.setText(rsd.getReportletPath());
                    }
                }
            });
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Reportlet") + ":", reportletPathPane));
            mainPane.add(layoutHelper.createLabelFlowPane("  ", new JLabel("\"/com/demo/GroupReport.cpt\" or \"com.demo.SimpleReportlet\"")));


            //The target frame, usually it is itself.
            JPanel targetPanel = new JPanel();
            targetPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(20);
            targetPanel.add(targetFrameTextField);
            this.targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetPanel.add(selfTargetCheckBox);
			this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            this.selfTargetCheckBox.addItemListener(selfItemListener);
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPanel));

            layoutHelper.adjustLabelWidth();

			//List the parameters to be passed to the reportlet.
            this.parameterViewPane = new ReportletParameterViewPane(dialog.chart);
			parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
            mainPane.add(parameterViewPane);

            JPanel buttonPanel = createSouthPane();
            JButton bringParaButton = new JButton(Inter.getLocText("HotHyperlink-Bring_Parameter_Automatically"));
            buttonPanel.add(bringParaButton, BorderLayout.WEST);
            bringParaButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // The handler reads the path through the dialog's reportletPane field. That
                    // field is assigned only after this constructor returns, which happens before
                    // any click can arrive.
                    String reportlet = dialog.reportletPane.getReportletPath();
                    // Only null or "" is rejected here. A path of only spaces passes on to the
                    // extension check.
                    if (reportlet == null || reportlet.length() <= 0) {
                        JOptionPane.showMessageDialog(ReportletPane.this,Inter.getLocText("ParameterD-Need_to_select_a_reportlet_first"));
                        return;
                    }

                    //Only *.cpt type result could be filtered.
                    if(! reportlet.toLowerCase().endsWith(".cpt")){
                        JOptionPane.showMessageDialog(ReportletPane.this,"The selected reportlet is not a templet reportlet, cannot auto generate parameter.");
                        return;
                    }

                    //Check if there is any parameters to be added.
                    Parameter[] parameters = null;
                    // A null report, or an exception while reading its parameters, is logged.
                    // Either way it ends in the "no parameter" message below, not in an error
                    // dialog.
                    Report report = ReportHelper.generateReportFromReportletPath(reportlet);
                    if(report != null){
                        try {
                            parameters = report.getParameters();
                        } catch(Exception ex) {
                            FRCoreContext.log(ex);
                        }
                    }
                    // Both a null array and an empty one are treated as "no parameters".
                    if(parameters == null || parameters.length <= 0){
                        JOptionPane.showMessageDialog(ReportletPane.this,"The selected report donot contain any parameter.");
                        return;
                    }

                    //Ask for if it should be added to the parameter list now.
                    if(JOptionPane.showConfirmDialog(ReportletPane.this
                        , "Founded \"" + parameters.length + "\" parameters, Are you sure to apply now ?\n"
                            + "The action cannot be undo!"
                        , "Apply"
                        , JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
                        // Applying replaces the whole current parameter list. That is why the user
                        // is asked first and warned that it cannot be undone.
                        dialog.reportletPane.applyParameterList(parameters);
                    }
                }
            });

        }

		/**
		 * Populate the hot hyperlink which was defined for the chart.
		 */
        public void populate(ReportletHyperlink rhl) {
            this.reportletPathTextField.setText(rhl.getReportletPath());
            if (rhl.getTargetFrame() == null
            	|| rhl.getTargetFrame().trim().length() <= 0) {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            } else {
                this.targetFrameTextField.setText(rhl.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            }

            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] clhpArray = rhl.getParameters();
            if (clhpArray != null) {
                for(int i = 0; i < clhpArray.length; i++){
                    parameterList.add(clhpArray[i]);
                }
            }

            ((AbstractTableModel)parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
            if (0 < parameterList.size()){
                parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
        }

		/**
		 * Get the path and name of the reportlet.
		 * @return the path and the name of the reportlet.
		 */
        public String getReportletPath() {
            return this.reportletPathTextField.getText();
        }

		/**
		 * Apply the parameters to the target parameter list.
		 * @param parameters the parameters which act as the list filling
		 * to the chart.
		 */
        public void applyParameterList(Parameter[] parameters){
            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    Parameter cpt = parameters[i];
                    // Each source parameter is copied into a new ReportletParameter with its name
                    // and value and type 0. The list never holds the report's own objects.
                    ReportletParameter cpeap = new ReportletParameter();
                    cpeap.setName(cpt.getName());
                    cpeap.setType(0);
                    cpeap.setValue(cpt.getValue());
                    parameterList.add(cpeap);
                }
            }

            JTable parametersTable = parameterViewPane.getParametersTable();
            ((AbstractTableModel)parametersTable.getModel()).fireTableDataChanged();
            if (0 < parameterList.size()){
                // The first row is selected whenever the list is not empty, so a fresh list of 3
                // parameters opens with row 0 selected.
                parametersTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }

		/**
		 * Update the hot hyperlink instance.
		 * @return the hot hyperlink.
		 */
        public ReportletHyperlink update() {
            ReportletHyperlink rhl = new ReportletHyperlink();
            rhl.setReportletPath(this.reportletPathTextField.getText());
            if (this.selfTargetCheckBox.isSelected()) {
                rhl.setTargetFrame(null);
            } else {
                rhl.setTargetFrame(this.targetFrameTextField.getText());
            }

            // Parameters follow the same rule as the web pane: a non-empty list becomes an array
            // in list order, and an empty list becomes null.
            List parameterList = parameterViewPane.getParameterList();
            if (0 < parameterList.size()) {
                Parameter[] crgpArray = new Parameter[parameterList.size()];
                parameterList.toArray(crgpArray);
                rhl.setParameters(crgpArray);
            } else {
                rhl.setParameters(null);
            }
            return rhl;
        }

		/**
		 * Get the name of the reportlet which was defined by the pane.
		 * @return the name of the reportlet.
		 */
        public String getReportletName() {
            return this.reportletPathTextField.getText();
        }
    }

	/**
	 * Create a new hyperlink which could redirect to a new email.
	 */
    static class EmailPane extends BasePane {
		//The text field to input the email.
        private JTextField emailTextField;

		//The target frame name.
		JTextField targetFrameTextField;

		//The check box to determine if the target should be self.
		JCheckBox selfTargetCheckBox;

		//If the self target is being selected, the trigger action of the check
		//box is associated to the item liscener.
		ItemListener selfItemListener;

		//The dialog that the pane belong to.
		private final HotHyperlinkDialog dialog;

		//Create a new pane instance for the given dialog.
        public EmailPane(HotHyperlinkDialog dialog) {
			this.dialog = dialog;
            //Enable the target frame field only when self target is unchecked.
            this.selfItemListener = new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (selfTargetCheckBox.isSelected()) {
                        targetFrameTextField.setEnabled(false);
                    } else {
                        targetFrameTextField.setEnabled(true);
                    }
                }
            };
            initComponents();
        }

		/**
		 * Initialize all the components.
		 */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());
            JPanel mainPane = createNorthPane();
            mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));
            FlowTableLayoutHelper layoutHelper = new FlowTableLayoutHelper();

            JPanel emailPane = new JPanel();
            emailPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            emailPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            // The "mailto:" prefix is only a label. The field holds the address alone, and
            // update() stores the text without the prefix.
            JLabel preLabel = new JLabel("mailto:");
            preLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            emailPane.add(preLabel);
            this.emailTextField = new JTextField(24);
            emailPane.add(emailTextField);
            emailTextField.setText("sales@sample-site.example");
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("Email") + ":", emailPane));

            JPanel targetPanel = new JPanel();
            targetPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.targetFrameTextField = new JTextField(20);
            targetPanel.add(targetFrameTextField);
            this.targetFrameTextField.setEnabled(false);
            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetPanel.add(selfTargetCheckBox);
			this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            this.selfTargetCheckBox.addItemListener(selfItemListener);
            mainPane.add(layoutHelper.createLabelFlowPane(Inter.getLocText("Hyperlink-Target_Frame") + ":", targetPanel));
            layoutHelper.adjustLabelWidth();
        }

		/**
		 * Repopulate the pane to quickly show the current setting of
		 * the hot hyperlink.
		 */
        public void populate(EmailHyperlink ehl) {
            this.emailTextField.setText(ehl.getEmail());

            // Missing or blank target frame loads as self target, the same way as in the web and
            // reportlet panes.
            if (ehl.getTargetFrame() == null
            	|| ehl.getTargetFrame().trim().length() <= 0) {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            } else {
                this.targetFrameTextField.setText(ehl.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            }
        }

		/**
		 * Update the hot hyperlink instance.
		 * @return the new updated hot hyperlink.
		 */
        public EmailHyperlink update() {
            EmailHyperlink ehl = new EmailHyperlink();
            ehl.setEmail(this.emailTextField.getText());
            // Self target is saved as null, matching the rule populate uses when it reads the
            // value back.
            if (this.selfTargetCheckBox.isSelected()) {
                ehl.setTargetFrame(null);
            } else {
                ehl.setTargetFrame(this.targetFrameTextField.getText());
            }
            return ehl;
        }

		/**
		 * Get the current email to be redirected to.
		 * @return email in the text field.
		 */
        public String getEmail() {
            return this.emailTextField.getText();
        }
    }


}
