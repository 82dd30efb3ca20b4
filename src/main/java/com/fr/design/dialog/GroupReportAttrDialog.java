/*
 * Modal dialog around a GroupReportAttrPane: a caller populates it with a GroupReport, shows it,
 * and then calls update to write the pane's values back into a report; both calls ignore a null
 * report.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.GroupReportAttrPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 分组报表属性设置对话框
 */
public class GroupReportAttrDialog extends BaseDialog {

    private GroupReportAttrPane groupReportAttrPane; //分组报表属性设置面板


    /**
     * 显示Dialog窗口
     * @param w 父窗口
     */
    public static GroupReportAttrDialog showWindow(Window w) {
        // A parent that is not a Frame is cast to Dialog and must be one.
        if (w instanceof Frame) {
            return new GroupReportAttrDialog((Frame) w);
        } else {
            return new GroupReportAttrDialog((Dialog) w);
        }
    }

    /**
     * 构造函数
     * @param frame 父组件
     */
    protected GroupReportAttrDialog(Frame frame) {
        super(frame);
        initComponents();
    }

    /**
     * 构造函数
     * @param dia 父组件
     */
    protected GroupReportAttrDialog(Dialog dia) {
        super(dia);
        initComponents();
    }

    /**
     * 建构基本的组件集合
     */
    protected void initComponents() {
        super.initComponents();
        JPanel jPanel = (JPanel) getContentPane();
        jPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        groupReportAttrPane = new GroupReportAttrPane();
        groupReportAttrPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("GroupReport-GroupReport_Attributes")));
        jPanel.add(groupReportAttrPane, BorderLayout.CENTER);
        // The OK/cancel control row comes from BaseDialog and sits below the attribute pane.
        jPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("GroupReport-GroupReport_Attributes"));
        this.setSize(480, 360);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * 填充
     * @param gr 分组报表对象
     */
    public void populate(GroupReport gr) {
        // A null report leaves the pane at its defaults instead of failing.
        if (gr == null) {
            return;
        }
        groupReportAttrPane.populate(gr);
    }

    /**
     * 更新
     * @param gr 分组报表对象
     */
    public void update(GroupReport gr) {
        if (gr == null) {
            return;
        }
        // The pane writes its values into the report that is passed in; a null report is ignored.
        this.groupReportAttrPane.update(gr);
    }
}
