/*
 * Builds a modal dialog that edits one hyperlink, which can be no link, a web URL, an email
 * address or a reportlet. Four radio buttons in one ButtonGroup share typeSelectionAction. That
 * listener lazily builds the matching nested pane, records it in currentPane and then swaps it
 * into the Definition panel. A caller gets the dialog from showWindow, calls populate with an
 * existing Hyperlink or null, shows it, and may call checkValid before update turns the selected
 * pane's fields into a new Hyperlink. The web and reportlet panes read the dialog's report and
 * column list to build their parameter tables.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.FlowTableLayoutHelper;
import com.fr.report.Report;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;
import com.fr.report.parameter.Parameter;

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
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * 设置超级链接的对话框
 */
public class HyperlinkDialog extends BaseDialog {

    /**
     * Stored before any pane exists because WebPane and ReportletPane read both values from this
     * dialog when typeSelectionAction first builds them.
     */
    private Report report;
    private List columnNameClassList;

    /**
     * One radio button per link kind, all in one ButtonGroup, so at most one is selected at a
     * time; update and checkValid decide the link kind only from which one is selected.
     */
    private JRadioButton noRadioButton;
    private JRadioButton reportletRadioButton;
    private JRadioButton webRadioButton;
    private JRadioButton emailRadioButton;

    /**
     * Each pane is built by typeSelectionAction the first time its button fires, so it stays null
     * until then. Once built, a pane is reused, so its field values survive switching to another
     * type and back.
     */
    private NoPane noPane;
    private ReportletPane reportletPane;
    private WebPane webPane;
    private EmailPane emailPane;

    /**
     * The Definition panel that hosts whichever pane is current. It is not the dialog's own
     * content pane, which initComponents holds in a local variable of the same name.
     */
    private JPanel contentPane;

    /**
     * The pane chosen by the latest selection; the runnable that typeSelectionAction posts to the
     * event queue reads it later.
     */
    private JPanel currentPane = null;

    /**
     * Picks the constructor that matches the owner's type, since the superclass is given either a
     * Frame or a Dialog. Any other window, or null, yields a dialog with a null Frame owner. It
     * only builds the dialog and never calls setVisible, so the caller still has to populate and
     * show it.
     */
    public static HyperlinkDialog showWindow(Window parent, Report report, List columnNameClassList) {
        if (parent instanceof Frame) {
            return new HyperlinkDialog((Frame) parent, report, columnNameClassList);
        } else if (parent instanceof Dialog) {
            return new HyperlinkDialog((Dialog) parent, report, columnNameClassList);
        }
        return new HyperlinkDialog((Frame) null, report, columnNameClassList);
    }

    /**
     * 构造对话框
     */
    private HyperlinkDialog(Frame owner, Report report, List columnNameClassList) {
        super(owner);
        this.initComponents(report, columnNameClassList);
    }

    private HyperlinkDialog(Dialog owner, Report report, List columnNameClassList) {
        super(owner);
        this.initComponents(report, columnNameClassList);
    }


    /**
     * Stores the two arguments first, then lets BaseDialog build its own parts, and then adds the
     * type, definition and control areas to the NORTH, CENTER and SOUTH of the content pane. The
     * typeSelectionAction field is already set here, because instance field initializers run
     * before the constructor body calls this method.
     */
    protected void initComponents(final Report report, final List columnNameClassList) {
        this.report = report;
        this.columnNameClassList = columnNameClassList;

        super.initComponents();
        // This local is the dialog's own content pane and shadows the contentPane field, which is
        // later assigned the separate Definition panel.
        JPanel contentPane = (JPanel) getContentPane();

        // Type Panel
        JPanel typeContainerPane = new JPanel();
        contentPane.add(typeContainerPane, BorderLayout.NORTH);
        typeContainerPane.setBorder(BorderFactory.createTitledBorder(
                Inter.getLocText("Type") + ":"

                ));
        typeContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        // 左面一排按钮
        typeContainerPane.add(Box.createHorizontalStrut(8));
        ButtonGroup typeSelectionGroup = new ButtonGroup();

        JPanel leftPane = new JPanel();
        typeContainerPane.add(leftPane);
        // The two two-row grids form a two-by-two block: no link over web on the left, reportlet
        // over email on the right.
        leftPane.setLayout(new GridLayout(2, 1));

        //Type = None
        this.noRadioButton = new JRadioButton(
                Inter.getLocText("Hyperlink-No_Hyperlink")

        );
        leftPane.add(this.noRadioButton);
        typeSelectionGroup.add(this.noRadioButton);
        this.noRadioButton.addActionListener(this.typeSelectionAction);

        //Type = Web
        this.webRadioButton = new JRadioButton(
                Inter.getLocText("Hyperlink-A_web_on_the_Internet")

        );

        leftPane.add(this.webRadioButton);
        typeSelectionGroup.add(this.webRadioButton);

        // 右面一排按钮
        typeContainerPane.add(Box.createHorizontalStrut(16));

        JPanel rightPane = new JPanel();
        typeContainerPane.add(rightPane);
        rightPane.setLayout(new GridLayout(2, 1));

        //Type = Reportlet
        this.reportletRadioButton = new JRadioButton(
                Inter.getLocText("Hyperlink-Reportlet(With_Browser)")

        );

        rightPane.add(this.reportletRadioButton);
        typeSelectionGroup.add(this.reportletRadioButton);
        this.reportletRadioButton.addActionListener(this.typeSelectionAction);


        // Registered here rather than next to its button; in the end all four buttons carry the
        // same listener.
        this.webRadioButton.addActionListener(this.typeSelectionAction);

        //Type = Email
        this.emailRadioButton = new JRadioButton(
                Inter.getLocText("Hyperlink-An_email_address")

        );

        rightPane.add(this.emailRadioButton);
        typeSelectionGroup.add(this.emailRadioButton);
        this.emailRadioButton.addActionListener(this.typeSelectionAction);

        // Content Pane
        this.contentPane = new JPanel();
        // Here the field (the Definition panel) is added to the local (the dialog's content pane);
        // the two share a name, so the prefix matters.
        contentPane.add(this.contentPane, BorderLayout.CENTER);
        this.contentPane.setBorder(BorderFactory.createTitledBorder(
                new StringBuffer().append(Inter.getLocText("Definition")).append(":").toString()

                ));
        this.contentPane.setLayout(LayoutFactory.createBorderLayout());

        // Control Button Pane
        JPanel controlPane = new JPanel();
        contentPane.add(controlPane, BorderLayout.SOUTH);
        controlPane.setLayout(new BorderLayout(0, 4));
        controlPane.add(
                new JLabel(
                        Inter.getLocText("Hyperlink-Des1")

                ), BorderLayout.CENTER);
        // The button row sits below the description label inside the SOUTH area.
        controlPane.add(
                createControlButtonPane(),
                BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Hyperlink"));
        setModal(true);
        // Fixed size of 510 by 465 pixels, then centered on the owner. Because the dialog is
        // modal, setVisible(true) blocks the caller until the dialog closes.
        setSize(510, 465);
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    /**
     * Selects the button that matches the link's runtime type and calls typeSelectionAction
     * directly, because setSelected fires no ActionEvent. That call creates the pane
     * synchronously, so the pane's populate that follows can't meet a null field. Null selects "no
     * link", and a Hyperlink of any other subclass matches no branch and changes nothing.
     */
    public void populate(Hyperlink hyperlink) {
        if (hyperlink == null) {
            this.noRadioButton.setSelected(true);
            // The listener checks only the event source, so the id and command given here are
            // never read.
            ActionEvent e = new ActionEvent(this.noRadioButton, 100, "");
            this.typeSelectionAction.actionPerformed(e);
        } else if (hyperlink instanceof WebHyperlink) {
            this.webRadioButton.setSelected(true);
            ActionEvent e = new ActionEvent(this.webRadioButton, 100, "");
            this.typeSelectionAction.actionPerformed(e);

            // 设置初值
            this.webPane.populate((WebHyperlink) hyperlink);
        } else if (hyperlink instanceof EmailHyperlink) {
            this.emailRadioButton.setSelected(true);
            ActionEvent e = new ActionEvent(this.emailRadioButton, 100, "");
            this.typeSelectionAction.actionPerformed(e);

            // 设置初值
            this.emailPane.populate((EmailHyperlink) hyperlink);
        } else if (hyperlink instanceof ReportletHyperlink) {
            this.reportletRadioButton.setSelected(true);
            ActionEvent e = new ActionEvent(this.reportletRadioButton, 100, "");
            this.typeSelectionAction.actionPerformed(e);

            // 设置初值
            this.reportletPane.populate((ReportletHyperlink) hyperlink);
        }
    }

    /**
     * Returns null both for "no link" and when no button is selected, for example if populate was
     * never called and the user picked nothing. Otherwise the selected pane builds a new link
     * object from its fields, so the object passed to populate is not modified.
     */
    public Hyperlink update() {
        if (this.noRadioButton.isSelected()) {
            return null;
        } else if (this.webRadioButton.isSelected()) {
            return this.webPane.update();
        } else if (this.emailRadioButton.isSelected()) {
            return this.emailPane.update();
        } else if (this.reportletRadioButton.isSelected()) {
            return this.reportletPane.update();
        } else {
            return null;
        }
    }

    /**
     * Only the field that names the target is checked for each kind. Trimming means a value of
     * only spaces, such as "   ", counts as empty and throws an Exception with a localized
     * message. "No link" passes without any check.
     */
    public void checkValid() throws Exception {
        if (this.webRadioButton.isSelected()) {   //web链接不能为空
            if (this.webPane.getURL() == null || this.webPane.getURL().trim().length() <= 0) {
                throw new Exception(Inter.getLocText("Hyperlink-URL_cannot_be_null") + ".");
            }
        } else if (this.emailRadioButton.isSelected()) {
            if(this.emailPane.getEmail() == null || this.emailPane.getEmail().trim().length() <= 0){
                throw new Exception(Inter.getLocText("Hyperlink-Email_cannot_be_null") + ".");
            }
        } else if (this.reportletRadioButton.isSelected()) {
            if (this.reportletPane.getReportletName() == null
                    || this.reportletPane.getReportletName().trim().length() <= 0) {
                throw new Exception(Inter.getLocText("Hyperlink-Reportlet_name_cannot_be_null") + ".");
            }
        }
    }

    /**
     * Shared by all four radio buttons and also called directly from populate. Choosing the pane
     * and assigning currentPane happen at once on the calling thread, while the swap into the
     * Definition panel is deferred with invokeLater.
     */
    ActionListener typeSelectionAction = new ActionListener() {
        public void actionPerformed(final ActionEvent e) {
            final Object source = e.getSource();
            if (source.equals(HyperlinkDialog.this.noRadioButton)) {
                if (HyperlinkDialog.this.noPane == null) {
                    HyperlinkDialog.this.noPane = new NoPane(HyperlinkDialog.this);
                }
                HyperlinkDialog.this.currentPane = HyperlinkDialog.this.noPane;
            } else if (source.equals(HyperlinkDialog.this.webRadioButton)) {
                if (HyperlinkDialog.this.webPane == null) {
                    HyperlinkDialog.this.webPane = new WebPane(HyperlinkDialog.this);
                }
                HyperlinkDialog.this.currentPane = HyperlinkDialog.this.webPane;
            } else if (source.equals(HyperlinkDialog.this.emailRadioButton)) {
                if (HyperlinkDialog.this.emailPane == null) {
                    HyperlinkDialog.this.emailPane = new EmailPane(HyperlinkDialog.this);
                }
                HyperlinkDialog.this.currentPane = HyperlinkDialog.this.emailPane;
            } else if (source.equals(HyperlinkDialog.this.reportletRadioButton)) {
                if (HyperlinkDialog.this.reportletPane == null) {
                    HyperlinkDialog.this.reportletPane = new ReportletPane(HyperlinkDialog.this);
                }
                HyperlinkDialog.this.currentPane = HyperlinkDialog.this.reportletPane;
            }
            // removeAll drops the previous pane before the new one goes into CENTER. The validate
            // and repaint calls are needed because the panel's children changed after it may
            // already have been laid out.
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            HyperlinkDialog.this.contentPane.removeAll();
                            HyperlinkDialog.this.contentPane.add(HyperlinkDialog.this.currentPane, BorderLayout.CENTER);

                            HyperlinkDialog.this.contentPane.validate();
                            HyperlinkDialog.this.contentPane.repaint();
                        }
                    }
            );
        }
    };

    ////////////////////////////////// 以下是 NoPane /////////////////////////////

    static class NoPane extends JPanel {
        private final HyperlinkDialog hyperlinkDialog;

        public NoPane(HyperlinkDialog hyperlinkDialog) {
            this.hyperlinkDialog = hyperlinkDialog;
            this.initComponents();
        }

        /**
         * Shows a single centered label in a 20-point plain Dialog font. This pane has no populate
         * or update because "no link" carries no data.
         */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());
            JLabel label = new JLabel(
                    Inter.getLocText("Hyperlink-No_Hyperlink") + "."

            );
            label.setFont(new Font("Dialog", Font.PLAIN, 20));
            label.setHorizontalAlignment(SwingConstants.CENTER);

            add(label, BorderLayout.CENTER);
        }
    }

    ///////////////////////////////////////// 以下是 ReportletPane /////////////////////////////////////////

    static class ReportletPane extends BasePane {
        /**
         * The path field is what checkValid tests through getReportletName and what update stores
         * as the reportlet path.
         */
        JTextField reportletPathTextField;
        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;
        private JCheckBox extendParametersCheckBox;
        /**
         * The parameter table pane, built in initComponents from the dialog's report and column
         * list; populate and update read and refill its parameter list.
         */
        private ReportletParameterViewPane parameterViewPane;
        final HyperlinkDialog hyperlinkDialog;

        /**
         * 构造报表链接
         */
        public ReportletPane(HyperlinkDialog hyperlinkDialog) {
            super();
            this.hyperlinkDialog = hyperlinkDialog;
            this.parameterViewPane = null;
            this.initComponents();
        }

        /**
         * Top rows for path, features and target frame, the parameter table in CENTER, and the
         * extend-parameters check box in SOUTH.
         */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());

            JPanel topPane = createNorthPane();
            topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            // reportlet
            JPanel reportletPathTextFieldContainerPane = new JPanel();
            reportletPathTextFieldContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.reportletPathTextField = new JTextField(24);
            reportletPathTextFieldContainerPane.add(this.reportletPathTextField);
            JButton browseButton = new JButton(
                    Inter.getLocText("Select")

            );
            // Keeps the button's own preferred width but takes the text field's preferred height,
            // so both sit at the same height in the row.
            browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width, this.reportletPathTextField.getPreferredSize().height));
            reportletPathTextFieldContainerPane.add(browseButton);
            // Opens a ReportletSelectionDialog seeded with the current path. The text is replaced
            // only when the dialog returns OK; any other return value keeps what was typed.
            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ReportletSelectionDialog dialog = new ReportletSelectionDialog(ReportletPane.this.hyperlinkDialog);
                    dialog.populate(ReportletPane.this.reportletPathTextField.getText());
                    dialog.setVisible(true);
                    // 0 表示确认选择
                    if (dialog.getReturnValue() == JOptionPane.OK_OPTION) {
                        ReportletPane.this.reportletPathTextField.setText(dialog.getReportletPath());
                    }
                }
            });

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Reportlet") + ":",

                    reportletPathTextFieldContainerPane));

            // A blank label keeps this example hint aligned under the path field in the label
            // column.
            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    "  ",
                    new JLabel("\"/com/demo/GroupReport.cpt\"" + " or \"com.demo.SimpleReportlet\"")
            ));

            // 大小
            JPanel sizeContainerPane = new JPanel();
            sizeContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.featuresTextField = new JTextField(20);
            sizeContainerPane.add(this.featuresTextField);
            sizeContainerPane.add(new JLabel(Inter.getLocText("eg") + ":" + Inter.getLocText("Height") + "=200,"
                    + Inter.getLocText("Width") + "=400"));

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Features") + ":",
                    sizeContainerPane));

            // Target Frame
            JPanel targetFrameContainerPane = new JPanel();
            targetFrameContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));

            this.targetFrameTextField = new JTextField(20);
            targetFrameContainerPane.add(this.targetFrameTextField);
            // Starts disabled because Self starts checked; the two must stay in step, since update
            // ignores this text whenever Self is checked.
            this.targetFrameTextField.setEnabled(false);

            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetFrameContainerPane.add(this.selfTargetCheckBox);
            this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            // selfItemListener is already non-null here, because field initializers run before the
            // constructor body calls initComponents.
            this.selfTargetCheckBox.addItemListener(this.selfItemListener);

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Target_Frame") + ":",
            targetFrameContainerPane));

            // 自动调整JLabel的宽度
            flowTableLayoutHelper.adjustLabelWidth();

            // Center
            this.parameterViewPane = new ReportletParameterViewPane(this.hyperlinkDialog.report, this.hyperlinkDialog.columnNameClassList);
            this.parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
            // The parameter table takes CENTER so it grows with the pane, unlike WebPane, where it
            // is stacked inside the top panel.
            add(this.parameterViewPane,BorderLayout.CENTER);

            this.extendParametersCheckBox = new JCheckBox(
                    Inter.getLocText("Hyperlink-Extends_Report_Parameters"));
            add(GUICoreUtils.createFlowPane(this.extendParametersCheckBox, FlowLayout.LEFT),BorderLayout.SOUTH);
        }

        /**
         * Enables the target frame field exactly when Self is unchecked. It also runs when
         * setSelected changes the state in code, which is how populate keeps the field's enabled
         * state correct.
         */
        ItemListener selfItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (ReportletPane.this.selfTargetCheckBox.isSelected()) {
                    ReportletPane.this.targetFrameTextField.setEnabled(false);
                } else {
                    ReportletPane.this.targetFrameTextField.setEnabled(true);
                }
            }
        };

        /**
         * A target frame that is null or blank, for example "  ", shows as Self checked with an
         * empty field; otherwise the text is shown and Self is unchecked. Features use the same
         * blank test, so a blank value becomes an empty field.
         */
        public void populate(ReportletHyperlink hyperlink) {
            this.reportletPathTextField.setText(hyperlink.getReportletPath());
            if (hyperlink.getTargetFrame() != null && hyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(hyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }
            if (hyperlink.getFeatures() != null && hyperlink.getFeatures().trim().length() > 0) {
                this.featuresTextField.setText(hyperlink.getFeatures());
            } else {
                this.featuresTextField.setText("");
            }

            // The list is changed in place: it is cleared, refilled in order from the link's
            // array, and then the table model is notified with fireTableDataChanged. A null array
            // leaves the list empty.
            List parameterList = parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = hyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameterList.add(parameters[i]);
                }
            }
            ((AbstractTableModel) this.parameterViewPane.getParametersTable().getModel()).fireTableDataChanged();
            // Anchor and lead are set to row 0 only when a row 0 exists.
            if (parameterList.size() > 0) {
                this.parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
                this.parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }

            this.extendParametersCheckBox.setSelected(hyperlink.isExtendParameters());
        }


        /**
         * Always builds a new link. When Self is checked, a null target frame is stored whatever
         * the text field holds. Features are stored as typed, so an empty field gives an empty
         * string, not null.
         */
        public ReportletHyperlink update() {
            ReportletHyperlink hyperlink = new ReportletHyperlink();
            hyperlink.setReportletPath(this.reportletPathTextField.getText());
            if (this.selfTargetCheckBox.isSelected()) {
                hyperlink.setTargetFrame(null);
            } else {
                hyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }
            hyperlink.setFeatures(this.featuresTextField.getText());

            List parameterList = parameterViewPane.getParameterList();
            // Copies the list into an array of the same size, so three rows give a Parameter[3].
            // An empty list is stored as null instead of a zero-length array, which populate also
            // treats as no parameters.
            if (parameterList.size() > 0) {
                Parameter[] parameters = new Parameter[parameterList.size()];
                parameterList.toArray(parameters);
                hyperlink.setParameters(parameters);
            } else {
                hyperlink.setParameters(null);
            }
            hyperlink.setExtendParameters(this.extendParametersCheckBox.isSelected());

            return hyperlink;
        }

        /**
         * Returns the raw text without trimming; checkValid does the trimming and the blank test.
         */
        public String getReportletName() {
            return this.reportletPathTextField.getText();
        }
    }

    ///////////////////////////////////////// 以下是 EmailPane /////////////////////////////////////////

    static class EmailPane extends BasePane {
        private JTextField emailTextField;
        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;
        private final HyperlinkDialog hyperlinkDialog;

        public EmailPane(HyperlinkDialog hyperlinkDialog) {
            super();
            this.hyperlinkDialog = hyperlinkDialog;
            this.initComponents();
        }

        /**
         * Same row layout as ReportletPane but with no parameters: an email row with a bold
         * "mailto:" label in front, then features, then the target frame with Self.
         */
        protected void initComponents() {
            setLayout(LayoutFactory.createBorderLayout());

            JPanel topPane = this.createNorthPane();
            topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            // 邮件地址
            JPanel emailTextFieldContainerPane = new JPanel();
            emailTextFieldContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            emailTextFieldContainerPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            JLabel label = new JLabel("mailto:");
            label.setFont(new Font("Dialog", Font.BOLD, 12));
            emailTextFieldContainerPane.add(label);

            this.emailTextField = new JTextField(24);
            emailTextFieldContainerPane.add(this.emailTextField);
            // The field starts with a preset address, which populate replaces with the link's own
            // email.
            this.emailTextField.setText("contact@company.example");

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Email") + ":",
                    emailTextFieldContainerPane));

            // 大小
            JPanel sizeContainerPane = new JPanel();
            sizeContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.featuresTextField = new JTextField(20);
            sizeContainerPane.add(this.featuresTextField);
            sizeContainerPane.add(new JLabel(Inter.getLocText("eg") + ":"
                    + Inter.getLocText("Height") + "=200,"
                    + Inter.getLocText("Width") + "=400"));

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Features") + ":",
                    sizeContainerPane));

            // Target Frame
            JPanel targetFrameContainerPane = new JPanel();
            targetFrameContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));

            this.targetFrameTextField = new JTextField(20);
            targetFrameContainerPane.add(this.targetFrameTextField);
            this.targetFrameTextField.setEnabled(false);

            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetFrameContainerPane.add(this.selfTargetCheckBox);
            this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            this.selfTargetCheckBox.addItemListener(this.selfItemListener);

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Target_Frame") + ":",
                    targetFrameContainerPane));

            // 自动调整JLabel的宽度
            flowTableLayoutHelper.adjustLabelWidth();
        }

        ItemListener selfItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (EmailPane.this.selfTargetCheckBox.isSelected()) {
                    EmailPane.this.targetFrameTextField.setEnabled(false);
                } else {
                    EmailPane.this.targetFrameTextField.setEnabled(true);
                }
            }
        };

        /**
         * The email is copied as is; the target frame and features follow the same blank rules as
         * ReportletPane.populate.
         */
        public void populate(EmailHyperlink hyperlink) {
            this.emailTextField.setText(hyperlink.getEmail());
            if (hyperlink.getTargetFrame() != null && hyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(hyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }
            if (hyperlink.getFeatures() != null && hyperlink.getFeatures().trim().length() > 0) {
                this.featuresTextField.setText(hyperlink.getFeatures());
            } else {
                this.featuresTextField.setText("");
            }
        }

        /**
         * 根据界面构造邮件链接
         */
        public EmailHyperlink update() {
            // Builds a new EmailHyperlink each call; the Self and features rules match
            // ReportletPane.update, and no parameters are involved.
            EmailHyperlink hyperlink = new EmailHyperlink();
            hyperlink.setEmail(this.emailTextField.getText());
            if (this.selfTargetCheckBox.isSelected()) {
                hyperlink.setTargetFrame(null);
            } else {
                hyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }
            hyperlink.setFeatures(this.featuresTextField.getText());

            return hyperlink;
        }

        /**
         * Untrimmed text; checkValid applies the trim and the empty test.
         */
        public String getEmail() {
            return this.emailTextField.getText();
        }
    }

    ///////////////////////////////////////// 以下是 WebPane /////////////////////////////////////////

    static class WebPane extends JPanel {
        private JTextField urlTextField;
        JTextField targetFrameTextField;
        JCheckBox selfTargetCheckBox;
        private JTextField featuresTextField;
        private ReportletParameterViewPane parameterViewPane;
        private final HyperlinkDialog hyperlinkDialog;
        /**
         * 构造
         */
        public WebPane(HyperlinkDialog hyperlinkDialog) {
            super();
            this.hyperlinkDialog = hyperlinkDialog;
            this.initComponents();
        }

        /**
         * This class extends JPanel rather than BasePane, so it sets its own 4-pixel empty border
         * and creates and adds its own top panel in NORTH.
         */
        protected void initComponents() {
            this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel topPane = new JPanel();
            add(topPane, BorderLayout.NORTH);
            topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));

            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();

            // URL
            JPanel urlTextFieldContainerPane = new JPanel();
            urlTextFieldContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            urlTextFieldContainerPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
            this.urlTextField = new JTextField(24);
            urlTextFieldContainerPane.add(this.urlTextField);
            // The field starts with a preset URL, which populate replaces with the link's URL.
            this.urlTextField.setText("http://www.company.example");

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("URL") + ":",
                    urlTextFieldContainerPane));

            // 大小
            JPanel sizeContainerPane = new JPanel();
            sizeContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            this.featuresTextField = new JTextField(20);
            sizeContainerPane.add(this.featuresTextField);
            sizeContainerPane.add(new JLabel(Inter.getLocText("eg") + ":"
                    + Inter.getLocText("Height") + "=200,"
                    + Inter.getLocText("Width") + "=400"));

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Features") + ":",
                    sizeContainerPane));

            // Target Frame
            JPanel targetFrameTextContainerPane = new JPanel();
            targetFrameTextContainerPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
            // Narrower, at 16 columns, than the target frame fields of the other panes, which use
            // 20.
            this.targetFrameTextField = new JTextField(16);
            targetFrameTextContainerPane.add(this.targetFrameTextField);
            this.targetFrameTextField.setEnabled(false);

            this.selfTargetCheckBox = new JCheckBox(Inter.getLocText("Hyperlink-Self"));
            targetFrameTextContainerPane.add(this.selfTargetCheckBox);
            this.selfTargetCheckBox.setMnemonic('S');
            this.selfTargetCheckBox.setSelected(true);
            this.selfTargetCheckBox.addItemListener(this.selfItemListener);

            topPane.add(flowTableLayoutHelper.createLabelFlowPane(
                    Inter.getLocText("Hyperlink-Target_Frame") + ":",
                    targetFrameTextContainerPane));

            this.parameterViewPane = new ReportletParameterViewPane(this.hyperlinkDialog.report,this.hyperlinkDialog.columnNameClassList);
            this.parameterViewPane.setBorder(BorderFactory.createTitledBorder(
                    Inter.getLocText("Parameters")));
            // The parameter table is the last row of the top stack rather than a CENTER child, so
            // it does not take the pane's spare height.
            topPane.add(this.parameterViewPane);

            // Runs after every createLabelFlowPane call made on this helper; the parameter table
            // row was not created through the helper.
            flowTableLayoutHelper.adjustLabelWidth();
        }

        ItemListener selfItemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (WebPane.this.selfTargetCheckBox.isSelected()) {
                    WebPane.this.targetFrameTextField.setEnabled(false);
                } else {
                    WebPane.this.targetFrameTextField.setEnabled(true);
                }
            }
        };

        /**
         * Same blank rules as the other panes for target frame and features; the URL is copied as
         * is.
         */
        public void populate(WebHyperlink hyperlink) {
            this.urlTextField.setText(hyperlink.getURL());
            if (hyperlink.getTargetFrame() != null && hyperlink.getTargetFrame().trim().length() > 0) {
                this.targetFrameTextField.setText(hyperlink.getTargetFrame());
                this.selfTargetCheckBox.setSelected(false);
            } else {
                this.targetFrameTextField.setText("");
                this.selfTargetCheckBox.setSelected(true);
            }
            if (hyperlink.getFeatures() != null && hyperlink.getFeatures().trim().length() > 0) {
                this.featuresTextField.setText(hyperlink.getFeatures());
            } else {
                this.featuresTextField.setText("");
            }

            // Same in-place refill as ReportletPane: cleared, refilled in order from a non-null
            // array, and the model is then notified so the table shows the new rows.
            List parameterList =this.parameterViewPane.getParameterList();
            parameterList.clear();
            Parameter[] parameters = hyperlink.getParameters();
            if (parameters != null) {
                for (int i = 0; i < parameters.length; i++) {
                    parameterList.add(parameters[i]);
                }
            }
            ((AbstractTableModel)this.parameterViewPane.getParametersTable()
                    .getModel()).fireTableDataChanged();

            //默认选择第一行
            if (parameterList.size() > 0) {
            	this.parameterViewPane.getParametersTable().getSelectionModel().setAnchorSelectionIndex(0);
            	this.parameterViewPane.getParametersTable().getSelectionModel().setLeadSelectionIndex(0);
            }
        }

        /**
         * Builds a new WebHyperlink each call with the same Self, features and parameter rules as
         * ReportletPane.update, but without an extend-parameters flag.
         */
        public WebHyperlink update() {
            WebHyperlink hyperlink = new WebHyperlink();
            hyperlink.setURL(this.urlTextField.getText());
            if (this.selfTargetCheckBox.isSelected()) {
                hyperlink.setTargetFrame(null);
            } else {
                hyperlink.setTargetFrame(this.targetFrameTextField.getText());
            }
            hyperlink.setFeatures(this.featuresTextField.getText());

            List parameterList = this.parameterViewPane.getParameterList();
            if (parameterList.size() > 0) {
                Parameter[] parameters = new Parameter[parameterList.size()];
                parameterList.toArray(parameters);
                hyperlink.setParameters(parameters);
            } else {
                hyperlink.setParameters(null);
            }

            return hyperlink;
        }

        /**
         * Untrimmed text read by checkValid, which rejects a null, empty or all-space URL.
         */
        public String getURL() {
            return this.urlTextField.getText();
        }

    }

}
