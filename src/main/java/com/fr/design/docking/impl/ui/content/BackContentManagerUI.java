package com.fr.design.docking.impl.ui.content;

import com.fr.design.docking.impl.FRDockingViewWindowManager;

import javax.swing.JPopupMenu;

/**
 * 后台内容 管理 面板， 类似 TabbedPane
 */

public interface BackContentManagerUI {

    /**
     * 安装到容器
     *
     * @param manager Parent
     */
    void install(FRDockingViewWindowManager manager);

    /**
     * 卸载
     */
    void unistall();

    /**
     * 添加内容
     *
     * @param contentUI 后台内容 UI
     */
    void addContent(BackContentUI contentUI);

    /**
     * 删除内容
     *
     * @param contentUI 后台内容 UI
     */
    void removeContent(BackContentUI contentUI);

    /**
     * 是否选中
     *
     * @param contentUI 后台内容 UI
     * @return 是否选中
     */
    boolean isSelected(BackContentUI contentUI);

    /**
     * 设置是否选中
     *
     * @param contentUI 后台内容 UI
     * @param b         是否选中
     */
    void setSelected(BackContentUI contentUI, boolean b);

    /**
     * 设置 Popup menu
     *
     * @param popupMenu popup menu
     */
    void setPopupMenu(JPopupMenu popupMenu);

    /**
     * 获取 popup menu
     *
     * @return Popup menu
     */
    JPopupMenu getPopupMenu();

    /**
     * 更新界面
     */
    void updateUI();
}
