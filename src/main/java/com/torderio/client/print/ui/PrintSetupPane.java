/*
 * Builds a Swing pane where the user picks a print template from a tree-shaped combo box, opens or
 * deletes it, creates a new one, and saves the pick as the default for a component and page type.
 * The constructor stores the context ids, wires the listeners, then lays out the pane and starts
 * an asynchronous load. That load fetches the template list and the saved setting from the print
 * service, builds a TemplateTreeModel and preselects the saved template. Selection changes enable
 * or grey the open and delete links. Opening, creating, cancelling or a successful save disposes
 * the enclosing window.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.util.PrintUtilities;
import com.torderio.gmap.model.print.PrintSetInitInfo;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;
import com.torderio.smartclient.common.DefaultInvokeHandler;
import com.torderio.smartclient.common.UIUtilities;
import com.torderio.smartclient.component.JTreeComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;

import javax.print.PrintException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PrintSetupPane extends JComponent {
    private static final long serialVersionUID = 7750135793782710927L;

    /**
     * Holds the template tree; the open, delete and save paths cast its selected item object
     * straight to PrintTemplate.
     */
    private JTreeComboBox chooserTemplateCombobox = new JTreeComboBox();

    private JButton okButton = new JButton("保存");
    private JButton cancelButton = new JButton("关闭");

    /**
     * The links are JLabels styled as underlined text; their colour is switched between grey and
     * blue by hand to look disabled or enabled.
     */
    private JLabel openTemplate = new JLabel("<html><u>打开模板</u></html>");
    private JLabel createTemplate = new JLabel("<html><u>新建模板</u></html>");
    private JLabel deleteTemplate = new JLabel("<html><u>删除模板</u></html>");
    /**
     * Context ids passed to the print service for loading templates and saving the setting; userId
     * also decides ownership checks.
     */
    private String compoId;
    private String pageType;
    private String userId;
    private String coCode;
    private String reportType;

    private boolean isAdmin = false;
    private PrintService printService;

    public PrintSetupPane(String compoId, String pageType, String reportType, String userId, String coCode) {
        this.compoId = compoId;
        this.pageType = pageType;
        this.reportType = reportType;
        this.userId = userId;
        this.coCode = coCode;
        // Only the user id "sa", compared without case, counts as admin; that gates the create
        // link and which designer path showTemplateDesigner takes.
        if ("sa".equalsIgnoreCase(userId)) {
            this.isAdmin = true;
        }

        // The service is fetched once and reused by the load and save calls; delete and the
        // non-admin designer path fetch it again from PrintUtilities.
        this.printService = PrintUtilities.getPrintService();
        this.installListeners();
        // isAdmin must already be set here, because init reads it to decide whether the create
        // link is added.
        this.init();

    }

    /**
     * Open and delete start disabled and grey until a template is selected; create is blue from
     * the start because it only appears for admins.
     */
    private void init() {
        openTemplate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        openTemplate.setForeground(Color.GRAY);
        openTemplate.setEnabled(false);

        createTemplate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        createTemplate.setForeground(Color.BLUE);
        deleteTemplate.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        deleteTemplate.setForeground(Color.GRAY);
        deleteTemplate.setEnabled(false);

        chooserTemplateCombobox.setOnlyLastNodeAllowSelected(true);
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(4, 6, 4, 6);

        JLabel label = new JLabel("请选择模板：");
        panel.add(label);

        gbc.gridx++;
        gbc.weightx = 0;
        gbc.gridwidth = 3;
        // The combo spans three columns so the links on the next row line up under it from column
        // 1 onward.
        panel.add(chooserTemplateCombobox, gbc);

        // Links go on row 1, starting in the column under the combo: open, delete, then create for
        // admins.
        gbc.gridx = 1;
        gbc.gridy++;
        gbc.weighty = 0;
        gbc.gridwidth = 1;
        panel.add(openTemplate, gbc);

        gbc.gridx++;
        gbc.weightx = 0;
        gbc.gridwidth = 1;
        panel.add(deleteTemplate, gbc);
        if (isAdmin) {
            gbc.gridx++;
            panel.add(createTemplate, gbc);
        }

        panel.setBorder(BorderFactory.createTitledBorder("打印参数"));

        this.setLayout(new BorderLayout(5, 5));
        this.add(panel);
        this.add(createButtonPanel(), BorderLayout.SOUTH);

        // The pane is laid out first with an empty combo; initComponentState fills it when the
        // asynchronous call returns.
        this.initComponentState();

    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Runs both service calls in execute and passes them to success as a two-element array: index
     * 0 is the template list, index 1 the saved PrintSetInitInfo, which may be null.
     */
    private void initComponentState() {
        UIUtilities.asyncInvoke(new DefaultInvokeHandler<Object[]>() {

            @Override
            public Object[] execute() throws Exception {

                List<PrintTemplate> templateList =
                        printService.getPrintTemplateList(coCode, userId, compoId, reportType);

                PrintSetInitInfo printSetInfo = printService.getPrintSetInitInfo(userId, compoId, pageType);

                return new Object[] { templateList, printSetInfo };
            }

            @Override
            public void success(Object[] result) {
                List<PrintTemplate> printTemplateList = (List<PrintTemplate>) result[0];
                // Clears any earlier items before the fresh tree model is installed.
                chooserTemplateCombobox.removeAllItems();
                DefaultTreeModel templateTreeModel =
                        new TemplateTreeModel(new DefaultMutableTreeNode("根节点"), printTemplateList, userId, coCode);
                // Renders template nodes by template name; the root and group nodes fall back to
                // the default text of their user object.
                JTree templateTree =
                        new JTree(templateTreeModel) {
                            @Override
                            public String convertValueToText(Object value, boolean selected, boolean expanded,
                                    boolean leaf, int row, boolean hasFocus) {
                                if (value != null && value instanceof DefaultMutableTreeNode) {
                                    Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
                                    if (userObject instanceof PrintTemplate) {
                                        return ((PrintTemplate) userObject).getTemplateName();
                                    }
                                }
                                return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
                            }
                        };
                chooserTemplateCombobox.setTree(templateTree);
                chooserTemplateCombobox.setPreferredSize(new Dimension(250, 20));

                PrintSetInitInfo printSetInfo = (PrintSetInitInfo) result[1];
                // With no saved setting nothing is selected, so open and delete stay disabled.
                if (printSetInfo == null) {
                    return;
                }


                // stored as "templateCode$owner", or just "templateCode"
                String[] templateCode = printSetInfo.getTemplateCode().split("[$]");
                DefaultMutableTreeNode defaultTreeNode = null;
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) templateTreeModel.getRoot();
                // Walks every node depth-first and selects the first template that matches, then
                // returns. Example: a stored "INV01$u1" matches only code INV01 owned by u1, while
                // a stored "INV01" matches the first INV01 found from any owner.
                Enumeration<DefaultMutableTreeNode> enumeration = (Enumeration) root.depthFirstEnumeration();
                while (enumeration.hasMoreElements()) {
                    boolean isMatch=false;
                    defaultTreeNode = enumeration.nextElement();
                    if (defaultTreeNode.getUserObject() instanceof PrintTemplate) {
                        PrintTemplate template = (PrintTemplate)defaultTreeNode.getUserObject();
                        // Group nodes hold a String, so the instanceof check skips them and only
                        // templates are compared.
                        if(templateCode.length>1&&template.getTemplateCode().equals(templateCode[0])&&template.getOwner().equals(templateCode[1])){
                            isMatch=true;
                        }else if(templateCode.length==1&&template.getTemplateCode().equals(templateCode[0])){
                            isMatch=true;
                        }
                        if(isMatch){
                            chooserTemplateCombobox.setSelectedItem(new TreePath(templateTreeModel.getPathToRoot(defaultTreeNode)));
                            return;
                        }
                    }
                }

            }
        });
    }

    /**
     * Each link and button gets its handler here; the combo's item listener keeps the link states
     * in step with the selection.
     */
    private void installListeners() {
        chooserTemplateCombobox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // On select, open is enabled and delete only when the selected template's owner
                // equals userId, with the early return keeping delete enabled. Every other case,
                // including deselection or a non-template item, falls through to grey delete.
                if (ItemEvent.SELECTED == e.getStateChange()) {
                    openTemplate.setEnabled(true);
                    openTemplate.setForeground(Color.BLUE);
                 
                    Object selectedObject = chooserTemplateCombobox.getSelectedItemObject();
                    if (selectedObject instanceof PrintTemplate) {
                     PrintTemplate printTemplate = (PrintTemplate) selectedObject;
                        if (userId.equals(printTemplate.getOwner())) {
                            deleteTemplate.setEnabled(true);
                            deleteTemplate.setForeground(Color.BLUE);
                            return;
                        }
                    }

                } else {
                    openTemplate.setEnabled(false);
                    openTemplate.setForeground(Color.GRAY);
                }
                deleteTemplate.setEnabled(false);
                deleteTemplate.setForeground(Color.GRAY);
            }
        });
        openTemplate.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // A disabled JLabel still receives mouse events, so the isEnabled check is what
                // blocks clicks before a selection.
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e) && openTemplate.isEnabled()) {
                    showTemplateDesigner((PrintTemplate) chooserTemplateCombobox.getSelectedItemObject());
                    close();
                }

            }
        });
        createTemplate.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // No enabled check here because the create link is only added for admins.
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
                    createTemplate();
                    close();
                }

            }
        });
        deleteTemplate.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e) && deleteTemplate.isEnabled()) {
                    try {
                        // The server delete runs first; the tree is edited only after it returns,
                        // and any exception skips the tree edit and goes to ExceptionUtilitles.
                        PrintUtilities.getPrintService().deletePrintTemplate(
                                (PrintTemplate) chooserTemplateCombobox.getSelectedItemObject());
                        JOptionPane.showMessageDialog(PrintSetupPane.this, "删除成功");
                        DefaultMutableTreeNode node =
                                (DefaultMutableTreeNode) ((TreePath) chooserTemplateCombobox.getSelectedItem())
                                        .getLastPathComponent();
                        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                        if (parent != null) {
                            parent.remove(node);
                            // A group left empty by the removal is removed too, matching
                            // TemplateTreeModel, which never adds empty groups.
                            if (parent.getChildCount() == 0) {
                                node = parent;
                                parent = (DefaultMutableTreeNode) node.getParent();
                                if (parent != null) {
                                    parent.remove(node);
                                }
                            }
                            chooserTemplateCombobox.getTree().invalidate();
                            // The nodes were edited directly rather than through the model, so the
                            // tree is told to redraw itself.
                            chooserTemplateCombobox.getTree().updateUI();
                        }

                        // Clearing the selection means the deleted template cannot then be saved
                        // or reopened.
                        chooserTemplateCombobox.setSelectedItem(null);
                    } catch (Exception ex) {
                        ExceptionUtilitles.processException(ex);
                    }


                }

            }
        });

        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Save needs a selection; a failing save prints the trace and returns, keeping the
                // window open.
                if (chooserTemplateCombobox.getSelectedItem() == null) {
                    JOptionPane.showMessageDialog(PrintSetupPane.this, "至少选择一个模板", "警告", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                try {
                    saveSettings();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
                close();
            }
        });
    }

    /**
     * Admins download the designer JNLP from the server into a temp file and open it with the
     * desktop's handler for that file type. Other users load a fresh copy of the template by
     * compoId, code and owner, set its coCode and owner to their own, and open that in the local
     * designer.
     */
    protected void showTemplateDesigner(PrintTemplate printTemplate) {
        if (this.isAdmin) {
            Desktop desk = Desktop.getDesktop();
            try {
                StringBuffer url = new StringBuffer();
                url.append(PrintUtilities.getRootContextPath());
                url.append("/printdesigner/printDesignerJNLP");
                // Values go into the query string URL-encoded as UTF-8, so the template fields
                // arrive as stored.
                url.append("?templateCode=" + encodeParam(printTemplate.getTemplateCode()));
                url.append("&compoId=" + encodeParam(printTemplate.getCompoId()));
                url.append("&templateName=" + encodeParam(printTemplate.getTemplateName()));
                url.append("&coCode=" + encodeParam(printTemplate.getCoCode()));
                url.append("&owner=" + encodeParam(printTemplate.getOwner()));
                url.append("&reporttype=" + encodeParam(printTemplate.getReportType()));
               //将Jnlp生成临时文件，并在客户端执行
                InputStream inputStream = new URL(url.toString()).openStream();
                // The temp file gets a .jnlp suffix so the desktop picks the handler by extension.
                File file =File.createTempFile("printDesignerJNLP", ".jnlp");
                OutputStream outputStream = new FileOutputStream(file);
               try{
                   byte[] buffer = new byte[1024];
                   int len = -1;
                   // Copies in 1 KB chunks until read returns -1; the finally block closes both
                   // streams even when the copy fails.
                   while((len = inputStream.read(buffer))!=-1){
                       outputStream.write(buffer, 0, len);
                   }
               }finally{
                   inputStream.close();
                   outputStream.close();
               }

              desk.open(file);
            } catch (Exception e) {
                e.printStackTrace();
                ExceptionUtilitles.processException(e);
            }
        } else {
            try {
                // The template is fetched again by its keys rather than reusing the one from the
                // tree.
                PrintTemplate newTemplate =
                        PrintUtilities.getPrintService().getPrintTemplateByPrimaryKeys(printTemplate.getCompoId(),
                                printTemplate.getTemplateCode(), printTemplate.getOwner());
                newTemplate.setCoCode(this.coCode);
                newTemplate.setOwner(this.userId);
                PrintUtilities.showTemplateDesigner(newTemplate);
            } catch (PrintException e) {
                e.printStackTrace();
                ExceptionUtilitles.processException(e);
            }
        }

    }


    /**
     * String.valueOf turns a null field into the text "null" before encoding, so the parameter is
     * still sent instead of throwing.
     */
    private static String encodeParam(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Opens the server's admin edit page in the system browser; the query is built by hand and the
     * current WorkEnv token is appended without encoding.
     */
    protected void createTemplate() {
        try {
            StringBuffer url = new StringBuffer();
            url.append(PrintUtilities.getRootContextPath());
            url.append("/admin/getpage_AS_PRINT_JASPERTEMP.action?");
            url.append("function=geteditpage&componame=AS_PRINT_JASPERTEMP");
            url.append("&tablename=AS_PRINT_JASPERTEMP&condition=1=0");
            url.append("&token=" + WorkEnv.getInstance().getToken());
            Desktop desk = Desktop.getDesktop();
            desk.browse(new URL(url.toString()).toURI());
        } catch (Exception e) {
            e.printStackTrace();
            ExceptionUtilitles.processException(e);
        }

    }

    public void close() {
        // Disposes the whole window containing the pane, not just the pane.
        SwingUtilities.getWindowAncestor(this).dispose();
    }


    /**
     * Always stores the code and owner joined by "$", the form initComponentState splits back
     * apart. Example: code INV01 owned by u1 is saved as "INV01$u1".
     */
    private void saveSettings() throws Exception {
        PrintSetInitInfo printSetInfo = new PrintSetInitInfo();
        printSetInfo.setCompoId(compoId);
        printSetInfo.setPageType(pageType);
        printSetInfo.setUserId(userId);

        PrintTemplate template = (PrintTemplate) chooserTemplateCombobox.getSelectedItemObject();
        printSetInfo.setTemplateCode(template.getTemplateCode() + "$" + template.getOwner());

        printService.savePrintSetInitInfo(printSetInfo);
    }
}
