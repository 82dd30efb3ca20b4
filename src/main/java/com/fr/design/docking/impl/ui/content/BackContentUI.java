package com.fr.design.docking.impl.ui.content;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * 后台界面内容, 基本功能
 * {@link BackContentUI } 管理类 {@link BackContentManagerUI }
 */
public interface BackContentUI extends Serializable {

    /**
     * 内容的key
     *
     * @return 内容的key
     */
    Object getKey();

    void setTitle(String title);

    String getTitle();

    void setForeground(Color color);

    Color getForeground();

    void setIcon(Icon icon);

    Icon getIcon();

    void setDisabledIcon(Icon icon);

    Icon getDisabledIcon();

    void setToolTipText(String text);

    String getToolTipText();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setSelected(boolean selected);

    boolean isSelected();

    /**
     * This interface extends Serializable, so any component or popup menu an implementation keeps
     * in a field is serialized with it. Fields that cannot be serialized must be transient.
     */
    void setComponent(Component component);

    Component getComponent();

    void setPopupMenu(JPopupMenu popupMenu);

    JPopupMenu getPopupMenu();

    void setDetached(boolean detached);

    boolean isDetached();

    /**
     * 添加属性监听
     *
     * @param listener 属性监听
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * 移除属性监听
     *
     * @param listener 监听
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * @return 属性监听
     */
    PropertyChangeListener[] getPropertyChangeListeners();

    /**
     * 添加 UI propertyChange 监听
     *
     * @param listener 监听
     */
    void addUIPropertyChangeListener(PropertyChangeListener listener);

    /**
     * 删除 UI property change 监听
     *
     * @param listener 监听
     */
    void removeUIPropertyChangeListener(PropertyChangeListener listener);

    void fireSelected(boolean isTitle);
}
