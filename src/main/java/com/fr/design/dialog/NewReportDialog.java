/*
 * Offers a list of report types, each bundling an icon, name, description and an action that
 * creates that kind of report. Selecting a type enables the attribute pane and shows its
 * description; a selection that is not a type disables the pane and clears the text. OK, or a
 * double-click on the list, goes through doOK, which validates, closes and disposes the dialog and
 * only then fires the chosen type's action. The list starts with its first type selected, so the
 * description is filled as soon as the dialog opens.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.BlankTableData;
import com.fr.design.actions.file.newReport.GroupReportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.core.DesignerContext;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 新建报表的对话框
 */
public class NewReportDialog extends BaseDialog {

	/**
	 * The model holds ReportTypeExpert entries; the renderer, the selection listener and doOK
	 * treat any other value as no usable type.
	 */
	private JList reportTypeList; // 报表列表
    /**
     * Wraps the description area and is enabled or disabled as a whole by the selection listener.
     */
    private JPanel typeAttributePane; // 类型属性面板

    // 表类型描述
    private JTextArea descriptionTextArea;

    /**
     * 显示窗口父窗口
     */
    public static NewReportDialog showWindow(Window p) {
        // Any parent that is not a Frame is cast to Dialog.
        if (p instanceof Frame) {
            return new NewReportDialog((Frame) p);
        } else {
            return new NewReportDialog((Dialog) p);
        }
    }

    /**
     * 显示对话框, 父对象为frame.
     */
    private NewReportDialog(Frame p) {
        super(p);
        initComponents();
    }

    /**
     * 显示对话框, 父对象为dialog.
     */
    private NewReportDialog(Dialog p) {
        super(p);
        initComponents();
    }

    /**
     * 初始化各组件.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel p = (JPanel) this.getContentPane();
        JPanel northPanel;

        northPanel = new JPanel();
        p.add(northPanel, BorderLayout.CENTER);
        northPanel.setLayout(new BorderLayout(0, 4));

        // left
        JPanel reportTypePane = new JPanel();
        northPanel.add(reportTypePane, BorderLayout.WEST);
        reportTypePane.setLayout(LayoutFactory.createBorderLayout());
        reportTypePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("NewReport-ReportType") + ":"));

        DefaultListModel typeModel = new DefaultListModel();
        // The workbook and group report entries are added in this order, so index 0, selected at
        // the end of setup, is the workbook. The boolean is the enableAutoCalculate flag: true for
        // the workbook, false for the group report.
        typeModel.addElement(new ReportTypeExpert(BaseUtils.readIcon("/com/fr/design/images/report/workBook.png"), Inter.getLocText("NewReport-WorkBook"), true, Inter.getLocText("NewReport-WorkBookDes"), new WorkBookAction()));
        typeModel.addElement(new ReportTypeExpert(BaseUtils.readIcon("/com/fr/design/images/report/groupReport.png"), Inter.getLocText("NewReport-GroupReport"), false, Inter.getLocText("NewReport-GroupReportDes"), new GroupReportAction()));
        reportTypeList = new JList(typeModel);
        JScrollPane scrollPane = new JScrollPane(reportTypeList);
        reportTypePane.add(scrollPane, BorderLayout.CENTER);
        // Fixes the list's preferred width at 140 pixels while keeping the height the scroll pane
        // computed.
        scrollPane.setPreferredSize(new Dimension(140, scrollPane.getPreferredSize().height));

        reportTypeList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The superclass call sets colors and selection state first; icon and text are
                // then replaced from the entry, while other values keep their default text and are
                // drawn in light gray.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value instanceof ReportTypeExpert){
                    ReportTypeExpert reportTypeExpert = (ReportTypeExpert)value;
                    setIcon(reportTypeExpert.getIcon());
                    setText(reportTypeExpert.getName());
                } else {
                    setForeground(Color.LIGHT_GRAY);
                }
                return this;
            }
        });
        reportTypeList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Two or more clicks take the same path as OK, acting on the row the first click
                // selected.
                if (e.getClickCount() >= 2) {
                    NewReportDialog.this.doOK();
                }
            }
        });
        this.reportTypeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Object source = e.getSource();
                if (!(source instanceof JList)) {
                    return;
                }
                JList list = (JList) source;
                Object obj = list.getSelectedValue();
                // A null selection fails this instanceof check, so clearing the selection disables
                // the pane and blanks the description.
                if(obj instanceof ReportTypeExpert){
                    GUICoreUtils.setEnabled(typeAttributePane, true);
                    ReportTypeExpert reportTypeExpert = (ReportTypeExpert) obj;
                    descriptionTextArea.setText(reportTypeExpert.getDescription());
                    
                } else {
                    GUICoreUtils.setEnabled(typeAttributePane, false);
                    descriptionTextArea.setText("");
                }
            }
        });



        // right, Description Panel
        typeAttributePane = new JPanel();
        northPanel.add(typeAttributePane, BorderLayout.CENTER);
        typeAttributePane.setLayout(LayoutFactory.createBorderLayout());

        JPanel descriptionPanel = new JPanel();
        typeAttributePane.add(descriptionPanel, BorderLayout.CENTER);
        descriptionPanel.setLayout(LayoutFactory.createBorderLayout());
        descriptionPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description") + ":"));
        descriptionTextArea = new JTextArea();
        descriptionTextArea.setLineWrap(true);
        descriptionTextArea.setWrapStyleWord(true);
        // Read-only and word-wrapped; it only shows the selected type's description.
        descriptionTextArea.setEditable(false);
        descriptionPanel.add(new JScrollPane(descriptionTextArea), BorderLayout.CENTER);

        p.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        // 选中第一个类型
        reportTypeList.setSelectedIndex(0);
        this.setModal(true);
        this.setSize(520, 380);
        this.setTitle(Inter.getLocText("Utils-New_Report") + "...");
        // Runs after the final size is set, so the centering uses the 520 by 380 dimensions.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Any exception from checkValid is shown as a message and the dialog stays open. On success
     * the return value becomes OK and the dialog is hidden and disposed before the selected type's
     * listener runs, so whatever that action opens appears after this dialog is gone. A type with
     * a null listener just closes the dialog.
     */
    protected void doOK() {
        try {
            this.checkValid();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            return;
        }

        this.setReturnValue(JOptionPane.OK_OPTION);
        this.setVisible(false);
        this.dispose();

        Object obj = reportTypeList.getSelectedValue();
        
        if(obj instanceof ReportTypeExpert){
            ReportTypeExpert reportTypeExpert = (ReportTypeExpert) obj;
            ActionListener action = reportTypeExpert.getActionListener();
            if(action != null){
                // A synthetic event with this dialog as source and an empty command string.
                action.actionPerformed(new ActionEvent(this, 100, ""));
            }
        }
    }

    /**
     * 报表类型
     */
	class ReportTypeExpert {
        //图标
        Icon icon;
        //名称
        String name;
        //属性
        boolean enableAutoCalculate = true;
        //描述
        String description;
        //监听类
        ActionListener actionListener;

        /**
         * Plain holder: all five values are stored as given, with no checks.
         */
        ReportTypeExpert(Icon icon,
                         String name,
                         boolean enableAutoCalculate,
                         String description,
                         ActionListener actionListener) {
            this.icon = icon;
            this.name = name;
            this.enableAutoCalculate = enableAutoCalculate;
            this.description = description;
            this.actionListener = actionListener;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isEnableAutoCalculate() {
            return enableAutoCalculate;
        }

        public String getDescription() {
            return description;
        }

        public ActionListener getActionListener() {
            return actionListener;
        }
    }
    
    /**
     * Builds a group report with auto-recalculation off and blank table data, generates its tag
     * elements, then hands it to the designer frame as a new report.
     */
    ActionListener groupReportBlankActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            GroupReport report = new GroupReport();
            report.setAutoRecalculate(false);
            report.setTableData(new BlankTableData());
            report.generateTagElements();

            DesignerContext.getDesignerFrame().newReport(report);
        }
    };
}
