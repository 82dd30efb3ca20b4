/*
 * Reacts to a JInternalFrame's maximum and selected property changes so that all frames on the
 * desktop share one maximized state. Maximizing collapses the frame's title pane and border and
 * asks the menu bar's MDIButtonGroups to show its frame buttons. Restoring reverses those steps.
 * Selecting a maximized frame shows the buttons again. The button group is found through
 * DesignerContext under the designer frame's menu bar.
 */
package com.fr.design.mdi;

import com.fr.design.core.DesignerContext;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * MDIFrame的事件监听器.
 */
public class MDIFramePropertyChangeListener implements PropertyChangeListener {
    /**
     * 当在监听的某个属性发生了变化时候.触发该事件
     *
     * @param evt 监听的属性发生事件.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        formPropertyChange(evt);
    }

    /**
     * 监听的属性发生某个变化时候.
     *
     * @param evt 监听的属性发生事件.
     */
    private void formPropertyChange(PropertyChangeEvent evt) {
        // The event source is cast directly, so this listener must only be registered on
        // JInternalFrame instances.
        JInternalFrame thisFrame = (JInternalFrame) evt.getSource();
        //当最大化或还原的时候.
        if (evt.getPropertyName().equals(JInternalFrame.IS_MAXIMUM_PROPERTY)) {
            onMaximizeMinimize(thisFrame);
        } else if (evt.getPropertyName().equals(JInternalFrame.IS_SELECTED_PROPERTY)) {
            onSelect(thisFrame);
        }
    }

    /**
     * 当最大化或还原时候.
     *
     * @param thisFrame 最大化状态发生变化的窗口.
     */
    private void onMaximizeMinimize(JInternalFrame thisFrame) {
        // The cast assumes a Basic-derived internal-frame UI, which is needed to reach the north
        // (title) pane.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) thisFrame.getUI();

        JComponent titlePane = ui.getNorthPane();

        // Maximizing one frame maximizes every other frame too, so switching frames keeps the
        // maximized look. Failures on the other frames are ignored.
        if (thisFrame.isMaximum()) {//在最大化的时候.
            JInternalFrame[] frameArray = thisFrame.getDesktopPane().getAllFrames();
            for (int i = 0; i < frameArray.length; i++) {
                if (frameArray[i] != thisFrame) {
                    try {
                        frameArray[i].setMaximum(true);
                    } catch (Exception ex) {
                        //Error catch when maximize other windows.
                    }

                }
            }

            thisFrame.setBorder(BorderFactory.createEmptyBorder()); //设置边框.

            if (titlePane != null) {
                // A zero preferred size hides the title bar, and the menu bar buttons take over
                // its controls.
                titlePane.setPreferredSize(new Dimension(0, 0));  /*设置标题的大小=0.*/
            }
            JMenuBar mb = DesignerContext.getDesignerFrame().getJMenuBar();

            if (mb != null) {
                Object value = DesignerContext.getValue(mb);

                if (value instanceof MDIButtonGroups) {
                    MDIButtonGroups mdiButtonGroup = (MDIButtonGroups) value;
                    mdiButtonGroup.setMaximizedFrame(thisFrame);
                }
            }
        } else {//在还原的时候.
            JInternalFrame[] frameArray = thisFrame.getDesktopPane().getAllFrames();
            for (int i = 0; i < frameArray.length; i++) {
                if (frameArray[i] != thisFrame) {
                    try {
                        frameArray[i].setMaximum(false);
                    } catch (Exception ex) {
                        //Error catch when restore other windows.
                    }

                }
            }

            if (titlePane != null) {
                // Restores a title bar 23 pixels high across the frame's width.
                titlePane.setPreferredSize(new Dimension(thisFrame.getWidth(), 23));   /*设置标题的大小恢复*/
            }
            thisFrame.setBorder(UIManager.getBorder("InternalFrame.border")); //设置原来的边框.
            JMenuBar mb = DesignerContext.getDesignerFrame().getJMenuBar();
            if (mb != null) {
                Object value = DesignerContext.getValue(mb);

                if (value instanceof MDIButtonGroups) {
                    MDIButtonGroups mdiButtonGroup = (MDIButtonGroups) value;
                    mdiButtonGroup.setMaximizedFrame(null);
                }
            }
        }

        try {
            // Reselects the frame after the changes so it stays the active one.
            thisFrame.setSelected(true);
        } catch (Exception ex) {
            //Error catch when active the window.
        }
    }

    /**
     * 当选择某个窗口时候.
     *
     * @param thisFrame 被选中的窗口.
     */
    private void onSelect(JInternalFrame thisFrame) {
        // Selected-property events arrive for both selection and deselection; only a maximized
        // frame triggers work, and it re-adds the menu bar buttons.
        if (thisFrame.isMaximum()) {
            JMenuBar mb = DesignerContext.getDesignerFrame().getJMenuBar();
            if (mb == null) {
                return;
            }

            Object value = DesignerContext.getValue(mb);

            if (value == null || !(value instanceof MDIButtonGroups)) {
                return;
            }

            MDIButtonGroups mdiButtonGroup = (MDIButtonGroups) value;
            mdiButtonGroup.setMaximizedFrame(thisFrame);
        }
    }
}
