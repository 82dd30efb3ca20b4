/*
 * Base class for toolbar print buttons that carry what a print action needs: component id, report
 * type, template code, paper size, user, organization code, column name, query and filter strings,
 * a print flag and a listener. Both constructors set caption and icon, store their parameters and
 * install a mouse listener. A single left click calls the subclass's executeMouseClickAction, and
 * any exception it throws is printed and handed to ExceptionUtilitles.processException instead of
 * reaching the event thread. Neither constructor sets querySql or condition; they come through
 * setters before a click.
 */
package com.torderio.client.print.ui;

import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.client.print.util.PrintListener;
import com.torderio.smartclient.component.JCoolBarButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.print.PrintException;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public abstract class JAbstractPrintButton extends JCoolBarButton {
    private static final long serialVersionUID = -7027839356741043118L;
    /**
     * Null until setQuerySql is called; subclasses pass it on unchanged.
     */
    protected String querySql; //查询条件
    protected String condition; //过滤条件
    protected String compoId; //组件的id
    protected String reportType;//报表类型 
    protected String tplCode;
    protected String paperSize;
    protected String userId;//打印人
    protected String coCode;//机构编码
    protected String columnName;//列名称
    protected boolean isPrint;// 是否打印按钮
    protected PrintListener printListener;

    public JAbstractPrintButton(String caption, String img, String compoId, String reportType,
            PrintListener printListener, String columnName, boolean isPrint) {
        this.setText(caption);
        // The image must sit next to this class in its package, because getResource resolves the
        // name relative to it and a null URL makes the ImageIcon constructor fail.
        this.setIcon(new ImageIcon(JAbstractPrintButton.class.getResource(img)));
        this.compoId = compoId;
        this.reportType = reportType;
        // The short constructor leaves template code, paper size, user and organization code null,
        // and subclasses pass those nulls straight to the print utilities.
        this.tplCode = null;
        this.paperSize = null;
        this.userId = null;
        this.coCode = null;
        this.printListener = printListener;
        this.columnName = columnName;
        this.isPrint = isPrint;
        // The action runs from mouseClicked, not an ActionListener, so keyboard activation does
        // not trigger it. The second click of a double click reports count 2 and is ignored.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
                    try {
                        JAbstractPrintButton.this.executeMouseClickAction();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ExceptionUtilitles.processException(e1);
                    }

                }
            }
        });
    }

    /**
     * Same steps as the short constructor, but stores every report parameter given.
     */
    public JAbstractPrintButton(String caption, String img, String compoId, String reportType, String tplCode,
            String paperSize, String userId, String coCode, PrintListener printListener, String columnName,
            boolean isPrint) {
        this.setText(caption);
        this.setIcon(new ImageIcon(JAbstractPrintButton.class.getResource(img)));
        this.compoId = compoId;
        this.reportType = reportType;
        this.tplCode = tplCode;
        this.paperSize = paperSize;
        this.userId = userId;
        this.coCode = coCode;
        this.printListener = printListener;
        this.columnName = columnName;
        this.isPrint = isPrint;
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)) {
                    try {
                        JAbstractPrintButton.this.executeMouseClickAction();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        ExceptionUtilitles.processException(e1);
                    }

                }
            }
        });
    }

    /**
     * Called on the Swing event thread for each single left click; subclasses read the protected
     * fields at that moment, so values changed through setters apply to the next click.
     */
    protected abstract void executeMouseClickAction() throws PrintException;

    public String getQuerySql() {
        return querySql;
    }

    public void setQuerySql(String querySql) {
        this.querySql = querySql;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCompoId() {
        return compoId;
    }

    public void setCompoId(String compoId) {
        this.compoId = compoId;
    }

    public PrintListener getPrintListener() {
        return this.printListener;
    }

    public void setPrintListener(PrintListener printListener) {
        this.printListener = printListener;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isPrint() {
        return isPrint;
    }

    public void setPrint(boolean isPrint) {
        this.isPrint = isPrint;
    }

    public String getTplCode() {
        return tplCode;
    }

    public void setTplCode(String tplCode) {
        this.tplCode = tplCode;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCoCode() {
        return coCode;
    }

    public void setCoCode(String coCode) {
        this.coCode = coCode;
    }
}
