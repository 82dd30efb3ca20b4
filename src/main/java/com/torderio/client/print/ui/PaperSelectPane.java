/*
 * Panel that lets a user pick the paper for a report template and save that choice. On
 * construction it gets a print service from PrintUtilities, wires the buttons and starts a
 * background load. That load fetches the templates matching the component id, report type,
 * template code and paper size, plus all known papers. The combo box then lists each paper that a
 * template uses. Saving finds the template for the chosen paper, stamps it with user, organization
 * code and time and inserts it. Both buttons record a return value and dispose the enclosing
 * window.
 */
package com.torderio.client.print.ui;

import com.torderio.client.print.util.PrintUtilities;
import com.torderio.gmap.model.print.PrintPaperInfo;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;
import com.torderio.smartclient.common.DefaultInvokeHandler;
import com.torderio.smartclient.common.UIUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 业务对象和纸张大小的选择组件
 */
public class PaperSelectPane extends JComponent {
    private static final long serialVersionUID = 7428705664503237267L;

    private JButton okButton = new JButton("保存");
    private JButton cancelButton = new JButton("关闭");

    private JComboBox paperSelectComboBox;// 纸张选择JComboBox

    /** 业务对象名称 */
    private String compoId;
    private String userId;
    private String reportType;
    private String coCode;
    private String paperSize;
    private String tplCode;

    /**
     * Obtained once in the constructor and used by both the background load and saveSettings.
     */
    private PrintService printService;

    public PaperSelectPane(String compoId, String userId, String reportType, String coCode, String tplCode,
            String paperSize) {

        this.compoId = compoId;
        this.userId = userId;
        this.reportType = reportType;
        this.coCode = coCode;
        this.tplCode = tplCode;
        this.paperSize = paperSize;
        printService = PrintUtilities.getPrintService();
        // Listeners go in before initComponent creates the combo box; this works because they read
        // paperSelectComboBox only when a button is pressed.
        this.installListeners();
        this.initComponent();
    }

    private void initComponent() {
        this.setLayout(new BorderLayout());
        JPanel jpanel = new JPanel();
        this.add(jpanel, BorderLayout.NORTH);
        jpanel.setLayout(new BoxLayout(jpanel, BoxLayout.Y_AXIS));
        jpanel.setBorder(BorderFactory.createTitledBorder("打印用纸"));

        //纸张选择
        paperSelectComboBox = new JComboBox();
        //添加纸张
        JPanel jpanel1 = new JPanel();
        jpanel.add(jpanel1);
        jpanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 5));
        jpanel1.add(new JLabel("请选择打印用纸："));
        jpanel1.add(paperSelectComboBox);

        this.add(createButtonPanel(), BorderLayout.SOUTH);

        // Must run after the combo box exists, since the success callback adds items to it.
        initComponentState();
    }

    /**
     * 创建按钮区
     */
    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 10));
        panel.add(okButton);
        panel.add(cancelButton);
        return panel;
    }

    private void installListeners() {
        this.cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // 0 marks closing without saving.
                PaperSelectPane.this.setReturnValue(0);
                PaperSelectPane.this.close();
            }
        });

        this.okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With no selection, for example while the background load is still running or
                // when no paper matched, a warning is shown and the window stays open.
                if (paperSelectComboBox.getSelectedItem() == null) {
                    JOptionPane.showMessageDialog(PaperSelectPane.this, "至少选择一个纸张", "警告", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                // A failed save is printed, and the window stays open with the return value
                // unchanged.
                try {
                    PaperSelectPane.this.saveSettings();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                PaperSelectPane.this.setReturnValue(1);
                PaperSelectPane.this.close();
            }
        });
    }

    private void initComponentState() {
        // execute runs both service queries off the event thread and packs the results into an
        // array; success reads index 0 as templates and index 1 as papers, so that order must
        // match.
        UIUtilities.asyncInvoke(new DefaultInvokeHandler<Object[]>() {
            @Override
            public Object[] execute() throws Exception {
                List<PrintTemplate> printTemplateList = printService.getPrintTemplateListForSelectPaper(compoId,
                        reportType, tplCode, paperSize);
                List<?> paperList = printService.getPrintPaperInfoList();

                return new Object[] { printTemplateList, paperList };
            }

            @SuppressWarnings("unchecked")
            @Override
            public void success(Object[] result) {
                List<PrintTemplate> printTemplateList = (List<PrintTemplate>) result[0];
                List<PrintPaperInfo> paperList = (List<PrintPaperInfo>) result[1];
                int templateSize = printTemplateList.size();
                // This local paperSize hides the field and holds the length of the paper list.
                int paperSize = paperList.size();
                // For each template, the first paper whose id equals the template's paper size is
                // added. A paper used by two templates appears twice, and a template with no
                // matching paper adds nothing. For example, templates sized A4, A4, B5 and papers
                // A4, B5 give the items A4, A4, B5.
                for (int i = 0; i < templateSize; i++) {
                    PrintTemplate tem = printTemplateList.get(i);
                    for (int j = 0; j < paperSize; j++) {
                        PrintPaperInfo info = paperList.get(j);
                        if (tem.getPaperSize().equals(info.getPaperId())) {
                            paperSelectComboBox.addItem(info);
                            break;
                        }
                    }
                }
            }
        });

    }

    public void close() {
        // Disposes the window that contains this panel, so the panel must be shown inside a window
        // when a button is pressed.
        SwingUtilities.getWindowAncestor(this).dispose();
    }

    /**
     * 保存设置
     * 
     * @throws Exception
     */
    private void saveSettings() throws Exception {
        // 业务对象模板纸张大小
        PrintPaperInfo paper = (PrintPaperInfo) paperSelectComboBox.getSelectedItem();
        // Looks up the template for this user first and, if there is none, the one stored with no
        // user; either result is then assigned to this user and organization and passed to
        // insertPrintTemplate.
        PrintTemplate tem = printService.getPrintTemplateForSelectPaper(compoId, reportType, tplCode, userId, paper
                .getPaperId());
        if (tem == null) {
            tem = printService.getPrintTemplateForSelectPaper(compoId, reportType, tplCode, null, paper.getPaperId());
        }
        tem.setOwner(userId);
        tem.setCoCode(coCode);
        tem.setHandleTime(new Date());
        printService.insertPrintTemplate(tem);
    }

    /**
     * 返回值. 0:点击取消关闭, 1:点击保存关闭
     */
    private int returnValue;

    public int getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(int i) {
        returnValue = i;
    }
}
