/*
 * Action for creating a new report whose toolbar form is a split button: a main button that opens
 * the new-report dialog and a narrow arrow that toggles a popup with workbook and group report
 * items. getToolBarComponent builds this pane once and caches it in the action's value map under
 * the pane class name. When the arrow loses focus, the popup is hidden.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.actions.file.newReport.GroupReportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.dialog.NewReportDialog;
import com.fr.design.gui.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

//创建一个新报表，工具栏上显示为带下拉菜单的按钮
public class NewReportAction extends UpdateAction {

	//显示一个反片向下箭头的按钮，可以点击出现新报表菜单，也可点击button出现新报表向导
	static class NewReportPane extends JComponent {
		private JButton displayButton;//新建报表按钮
		private JButton triggleButton;//V菜单
		private JPopupMenu popupMenu;//下拉菜单部分
		private final NewReportAction action;

		/**
		 * 显示一个反片向下箭头的按钮，可以点击出现新报表菜单，也可点击button出现新报表向导
		 *
		 * @param action 新建报表的动作
		 * @param width 宽度
		 * @param height 高度
		 * @param icon 图标
		 *
		 */
		public NewReportPane(final NewReportAction action, int width, int height, Icon icon) {
			this.action = action;
			this.setLayout(LayoutFactory.createBorderLayout());//这是一个Border

			// The popup is built eagerly, so getNewReportPopup normally returns this instance
			// rather than creating a new one.
			popupMenu = new NewReportWindowPopup(this);
			displayButton =  new ToolBarButton(icon);
			displayButton.setPreferredSize(new Dimension(width, height));
			triggleButton = new ToolBarButton(com.fr.base.BaseUtils.readIcon("/com/fr/design/gui/images/popup.gif"));//那个小三角
			triggleButton.setPreferredSize(new Dimension(10, height));

			// The listeners are crossed: entering the main button outlines the arrow, entering the
			// arrow outlines the main button, and leaving either one clears the other's border.
			displayButton.addMouseListener(new DoubleToolBarButtonBorderMouseListener(action, triggleButton));
			triggleButton.addMouseListener(new DoubleToolBarButtonBorderMouseListener(action, displayButton));
			displayButton.addActionListener(new ActionListener() {//添加显示按钮的事件
				//弹出一个对话框或向导
						public void actionPerformed(ActionEvent evt) {
							NewReportDialog ndlg = NewReportDialog.showWindow(SwingUtilities.getWindowAncestor(NewReportPane.this));
							ndlg.setVisible(true);
						}
					});

			triggleButton.addMouseListener(new PopupMouseListener(this));//添加三角箭头，弹出下拉菜单的监听

			this.add(displayButton, BorderLayout.CENTER);
			this.add(triggleButton, BorderLayout.EAST);

			triggleButton.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
				}

				// Any loss of focus on the arrow closes an open popup; gaining focus needs no
				// action.
				public void focusLost(FocusEvent e) {
					hidePopupMenu();
				}

			});

		}
		
		/**
		 * 显示按钮的下拉菜单
		 * 
		 */
		private void showPopupMenu() {
			// This works as a toggle: pressing again while the menu is showing only hides it.
			if(this.popupMenu != null && this.popupMenu.isVisible()) {
				hidePopupMenu();
				return;
			}
			
			if(!this.isEnabled()) {
				return;
			}
			
			this.popupMenu = getNewReportPopup();
			// The menu is placed at x 0 and y equal to the pane's height, right under its lower
			// left corner; for the 24 pixel tall toolbar pane it appears 24 pixels down.
			GUICoreUtils.showPopupMenu(popupMenu, this, 0, this.getSize().height);
		}

		/**
		 * 取消下拉列表
		 */
		final void hidePopupMenu() {
			if(this.popupMenu != null) {
				this.popupMenu.setVisible(false);				
			}
		}

		/**
		 * 返回新建报表的下拉菜单
		 * 
		 */
		private JPopupMenu getNewReportPopup() {
			if(popupMenu == null) {
				popupMenu = new NewReportWindowPopup(this);
			}
			
			return this.popupMenu;
		}

		/**
		 * Popup that holds the menu items of a WorkBookAction and a GroupReportAction, in that
		 * order, and keeps a reference to its owning pane.
		 */
		static class NewReportWindowPopup extends JPopupMenu {

			private final NewReportPane pane;

			public NewReportWindowPopup(final NewReportPane pane) {
				this.pane = pane;

				this.setFocusable(false);
				this.add(new WorkBookAction().getMenuItem());
				this.add(new GroupReportAction().getMenuItem());
			}
		}

		//弹出下拉菜单的鼠标监听器
		static class PopupMouseListener extends MouseAdapter{

			private final NewReportPane pane;

			PopupMouseListener(NewReportPane pane) {
				this.pane = pane;
			}
			/**
			 * 鼠标按下
			 * 
			 * @param e 鼠标事件
			 */
			public void mousePressed(MouseEvent e) {
				this.pane.showPopupMenu();
			}
		}
	}

	/**
	 * 双按钮的下拉条边框监听器
	 */
	static class DoubleToolBarButtonBorderMouseListener extends MouseAdapter {
		private JComponent component;//显示在组件上
		private Border enableBorder;//可用的边框
		private final NewReportAction action;

		/**
		 * 组件
		 * 
		 * @param action  新建报表的动作
		 * @param component JComponent
		 */
		public DoubleToolBarButtonBorderMouseListener(NewReportAction action,JComponent component) {
			this.action = action;
			this.component = component;
			this.enableBorder = BorderFactory.createEtchedBorder();
		}

		/**
		 * 鼠标进入
		 * 
		 * @param e 鼠标事件
		 */
		public void mouseEntered(MouseEvent e) {
			component.setBorder(enableBorder);
		}

		/**
		 * 鼠标离开
		 * 
		 * @param e 鼠标事件
		 */
		public void mouseExited(MouseEvent e) {
			component.setBorder(null);
		}
	}


	/**
	 * Lazily filled, unsynchronized cache of the NewReportPane Class object, shared by all
	 * instances; its name is the value map key for the toolbar pane.
	 */
	static Class newReportPaneClass;

	public NewReportAction() {
		this.setName(Inter.getLocText("M-New_Report"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/new.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
	}

	/**
	 * Firing the action directly does nothing; report creation starts from the pane's button or
	 * popup items.
	 */
	public void actionPerformed(ActionEvent evt) {

	}

	/**
	 * 获取工具栏按钮
	 */
	public JComponent getToolBarComponent() {

		Object toolbar = this.getValue((newReportPaneClass == null ?
				(newReportPaneClass = NewReportAction.loadClass("com.fr.design.actions.file.NewReportAction$NewReportPane"))
				: newReportPaneClass).getName());
		// A cached value of any other type is ignored and overwritten below.
		if(toolbar != null && toolbar instanceof NewReportPane) {
			return (JComponent)toolbar;
		}
		
		
		// The main button's preferred size is 25 by 24 pixels, and the arrow adds 10 more in
		// width, for about 35 by 24 in total.
		NewReportPane pane = new NewReportPane(this, 25, 24, BaseUtils.readIcon("/com/fr/design/images/m_file/new.png"));
		this.putValue((newReportPaneClass == null ?
				(newReportPaneClass = NewReportAction.loadClass("com.fr.design.actions.file.NewReportAction$NewReportPane"))
				: newReportPaneClass).getName(), pane);
		// The enabled flag and tooltip are copied only when the pane is created; a cached pane is
		// returned without being refreshed.
		pane.setEnabled(this.isEnabled());
		pane.setToolTipText(ActionUtils.createButtonToolTipText(this));//弹出提示
		return pane;
		
	}


	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			// The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError with
			// the same message, so callers need no try block.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
