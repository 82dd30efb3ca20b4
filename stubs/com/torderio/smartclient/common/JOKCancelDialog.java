// Stand-in for the host platform's OK/Cancel dialog: subclasses fill the content and handle OK.
package com.torderio.smartclient.common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public abstract class JOKCancelDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    public JOKCancelDialog(Frame owner, boolean modal) {
        super(owner, modal);
    }

    /** Adds the dialog's own components to the content pane (BorderLayout). */
    protected abstract void initComponent(Container contentPane);

    /** Called by the OK button; the dialog stays open unless it disposes itself. */
    protected abstract void doOK();

    /** Called once the components are in place, before the dialog shows. */
    protected void initialized() {
        pack();
    }

    /** Builds the dialog and shows it; Cancel closes it. */
    public void execute() {
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        initComponent(contentPane);
        JButton ok = new JButton("确定");
        JButton cancel = new JButton("取消");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOK();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        contentPane.add(buttons, BorderLayout.SOUTH);
        initialized();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }
}
