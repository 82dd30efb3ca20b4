/*
 * Keeps the close, restore and minimize buttons that appear in the designer's menu bar while an
 * internal frame is maximized. The constructor creates all three buttons with the look-and-feel
 * internal-frame icons. Each button acts on whichever frame the designer desktop has selected.
 * setMaximizedFrame adds the buttons to the bar or removes them, and ajustButtonSize pins them to
 * the bar's right edge. A resize listener on the bar re-runs that layout through the group that
 * DesignerContext has registered for the bar.
 */
package com.fr.design.mdi;

import com.fr.design.core.DesignerContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

/**
 * <p/>
 * MDI中的按钮.
 */
public class MDIButtonGroups implements Serializable {
    /**
     * The bar the buttons are placed in and measured against; setJMenuBar does not move buttons
     * that are already added.
     */
    private JMenuBar jMenuBar;          /*菜单*/
    private JButton closeButton = null;   /*关闭窗口*/
    private JButton resizeButton = null;  /*还原窗口*/
    private JButton iconifyButton = null; /*最小化窗口*/

    /**
     * 构造函数.
     *
     * @param menuBar 此的菜单.
     */
    public MDIButtonGroups(JMenuBar menuBar) {
        this.jMenuBar = menuBar;

        // The listener looks up the group registered for the bar in DesignerContext rather than
        // using this instance, so resizing only repositions the buttons when such a registration
        // exists.
        this.jMenuBar.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Component component = e.getComponent();
                if (!(component instanceof JMenuBar)) {
                    return;
                }
                JMenuBar thisMenuBar = (JMenuBar) component;
                Object value = DesignerContext.getValue(thisMenuBar);

                if (value == null || !(value instanceof MDIButtonGroups)) {
                    return;
                }
                MDIButtonGroups buttonGroups = (MDIButtonGroups) value;
                buttonGroups.ajustButtonSize();
            }
        });
        // Close acts on the desktop's selected frame, reselecting it first so the default close
        // action applies to the active frame.
        closeButton = new JButton(UIManager.getIcon("InternalFrame.closeIcon"));
        closeButton.setOpaque(false);
        closeButton.setBorder(BorderFactory.createEmptyBorder());
        closeButton.addActionListener(new ActionListener() {
            /**
             * 行为发生.
             *
             * @param e 事件.
             */
            public void actionPerformed(ActionEvent e) {//关闭窗口
                JDesktopPane desktop = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selFrame = desktop.getSelectedFrame();
                try {
                    selFrame.setSelected(true);
                } catch (PropertyVetoException ex1) {
                    ex1.printStackTrace();
                }
                try {
                    // The frame count is taken before closing, so a value of 1 means the last
                    // frame has just gone and the buttons are removed. Any exception during
                    // closing is ignored.
                    int nCount = selFrame.getDesktopPane().getAllFrames().length;
                    selFrame.doDefaultCloseAction();
                    if (selFrame.isClosed() && nCount <= 1) {
                        removeFrameButtons();
                    }
                } catch (Exception ex) {
                    //Error catch when closing the window.
                }
            }
        });
        // Despite the maximize icon, this button un-maximizes every frame on the desktop and then
        // reactivates the selected one.
        resizeButton = new JButton(UIManager.getIcon("InternalFrame.maximizeIcon"));
        resizeButton.setOpaque(false);
        resizeButton.setBorder(BorderFactory.createEmptyBorder());
        resizeButton.addActionListener(new ActionListener() {
            /**
             * 行为发生.
             *
             * @param e 事件.
             */
            public void actionPerformed(ActionEvent e) {//还原窗口
                JDesktopPane desktop = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selFrame = desktop.getSelectedFrame();
                if (selFrame == null) {
                    return;
                }
                JInternalFrame[] frames = desktop.getAllFrames();
                for (int i = 0; i < frames.length; i++) {
                    try {
                        frames[i].setMaximum(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                selFrame.getDesktopPane().getDesktopManager().activateFrame(selFrame);
            }
        });
        // Minimizes only the selected frame; a vetoed or failed iconify is ignored.
        iconifyButton = new JButton(UIManager.getIcon("InternalFrame.iconifyIcon"));
        iconifyButton.setOpaque(false);
        iconifyButton.setBorder(BorderFactory.createEmptyBorder());
        iconifyButton.addActionListener(new ActionListener() {
            /**
             * 行为发生.
             *
             * @param e 事件.
             */
            public void actionPerformed(ActionEvent e) { //最小化窗口
                JDesktopPane desktop = DesignerContext.getDesignerFrame().getDesktopPane();
                JInternalFrame selFrame = desktop.getSelectedFrame();
                if (selFrame == null) {
                    return;
                }
                try {
                    selFrame.setIcon(true);
                } catch (Exception ex) {
                    //Error catch when iconify the window.
                }
            }
        });
    }

    public JMenuBar getJMenuBar() {
        return jMenuBar;
    }

    public void setJMenuBar(JMenuBar menuBar) {
        this.jMenuBar = menuBar;
    }

    public JButton getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(JButton closeButton) {
        this.closeButton = closeButton;
    }

    public JButton getResizeButton() {
        return resizeButton;
    }

    public void setResizeButton(JButton resizeButton) {
        this.resizeButton = resizeButton;
    }

    public JButton getIconifyButton() {
        return iconifyButton;
    }

    public void setIconifyButton(JButton iconifyButton) {
        this.iconifyButton = iconifyButton;
    }

    /**
     * 删除窗口的按钮.
     */
    public void removeFrameButtons() {
        // Removing all three and revalidating lets the menu bar lay out again without the button
        // slots.
        jMenuBar.remove(getCloseButton());
        jMenuBar.remove(getResizeButton());
        jMenuBar.remove(getIconifyButton());
        jMenuBar.validate();
        jMenuBar.repaint();
    }

    /**
     * 设置最大化窗口.
     *
     * @param frame 窗口.
     */
    public void setMaximizedFrame(JInternalFrame frame) {
        // A null frame means nothing is maximized and the buttons are removed. Otherwise they are
        // added in the order iconify, resize, close and then placed absolutely by ajustButtonSize.
        if (frame == null) {
            removeFrameButtons();
        } else {
            jMenuBar.add(iconifyButton);
            jMenuBar.add(resizeButton);
            jMenuBar.add(closeButton);
            ajustButtonSize();
            // Paints the bar at once with its current graphics instead of waiting for a queued
            // repaint.
            jMenuBar.update(jMenuBar.getGraphics());
        }
    }

    /**
     * 调整按钮为适当大小.
     */
    public void ajustButtonSize() {
        JButton btn = getCloseButton();
        if (btn != null && btn.getParent() != null) {
            btn.setBounds(btn.getParent().getWidth() - 16 - 2, (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
        btn = getResizeButton();
        if (btn != null && btn.getParent() != null) {
            btn.setBounds(btn.getParent().getWidth() - 16 - 4 - 16, (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
        btn = getIconifyButton();
        if (btn != null && btn.getParent() != null) {
            btn.setBounds(btn.getParent().getWidth() - 16 - 6 - 16 - 16, (jMenuBar.getHeight() - 16) / 2, 16, 16);
        }
    }
}
