/*
 * Base for modal editing dialogs. A subclass calls initComponents to get a padded BorderLayout
 * content pane with close and Escape handling, then adds the pane from createControlButtonPane,
 * which holds OK, Cancel and optional Help buttons. The buttons, closing the window and Escape all
 * lead to doOK or doCancel. These record returnValue and then hide and dispose the window, and
 * callers read getReturnValue afterwards. doOK first runs checkValid, which subclasses override so
 * they can keep the dialog open by throwing.
 */
package com.fr.dialog;

import com.fr.base.Inter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * An adapter class with a panel and dispose the close window.
 */
public abstract class BaseDialog extends JDialog {
	
	// 一些通用的按钮.
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;
	
	// 0 表示确定, 1 表示取消
	private int returnValue = 1;

	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent
	 */
	public BaseDialog(Frame parent) {
		super(parent);
	}

	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	public BaseDialog(Dialog parent) {
		super(parent);
	}

	/**
	 * Subclasses call this from their constructor before adding their own panes. The content pane
	 * is cast to JPanel, which is what a default JDialog content pane is.
	 */
	protected void initComponents() {
		JPanel mainPane = (JPanel) this.getContentPane();
		mainPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		mainPane.setLayout(new BorderLayout(0, 4));

		this.applyClosingAction();
		this.applyEscapeAction();

		// This is added next to the listener from applyClosingAction, so closing the window runs
		// both listeners, and each sets returnValue to 1 and disposes the dialog.
		addWindowListener(new WindowAdapter() {
							  public void windowClosing(WindowEvent evt) {
								  doCancel();
							  }
						  }
		);
		
		// 对ESC快捷键进行处理
		InputMap inputMap = mainPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = mainPane.getActionMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogExit");
		// This put comes after applyEscapeAction bound the same key and action name, so it
		// replaces that action and Escape goes through doCancel.
		actionMap.put("dialogExit", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}				
		});
	}
	
	/**
	 * 产生一个只有OK和Cancel的按钮面板，在BaseDialog中就可以很方便的处理确定和取消事件.
	 * 这个按钮面板是默认panel得到，其中确定和取消按钮的文本也已经是通用的专有的, "确定"和"取消".
	 */
	protected JPanel createControlButtonPane() {
		// The buttons sit in a one-row grid on the east edge so they stay right-aligned. okButton
		// and cancelButton are assigned here, so the overloads that retitle them must call this
		// method first.
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new BorderLayout());
		
		JPanel oKCancelPane = new JPanel();
		buttonPane.add(oKCancelPane, BorderLayout.EAST);
		oKCancelPane.setLayout(new GridLayout(1, 2, 4, 0));
		okButton = new JButton(Inter.getLocText("OK"));
		okButton.setMnemonic('O');//shortcut key between O and K by focus
		oKCancelPane.add(okButton);
		
		//点击确定的事件.
		okButton.addActionListener(
			new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                doOK();
	            }
	        }
		);
		
		cancelButton = new JButton(Inter.getLocText("Cancel"));
		cancelButton.setMnemonic('C');//shortcut key between C and a by focus
		oKCancelPane.add(cancelButton);
		
		//点击取消的事件.
		cancelButton.addActionListener(
			new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                doCancel();
	            }
	        }
		);
		
		// The Help button is always created and wired, but it joins the grid only when
		// isShowHelpButton returns true, which gives a row of two or three equal cells.
		helpButton = new JButton(Inter.getLocText("Help"));
		helpButton.setMnemonic('H');//shortcut key between H and e by focus
		if (isShowHelpButton()) {
			oKCancelPane.add(helpButton);
		}
		
		//点击帮助的事件.
		helpButton.addActionListener(
			new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                doHelp();
	            }
	        }
		);
				
		//默认
		this.getRootPane().setDefaultButton(okButton);
		
		// By this point OK is the root pane's default button, so Enter in a focused field runs
		// doOK and its validity check.
		return buttonPane;
	}
	
	/**
	 * 产生一个只有OK和Cancel的按钮面板，在BaseDialog中就可以很方便的处理确定和取消事件.
	 * 多一个按键显示文字的参数.
	 * <p>传空表示采用默认文本, 否则表示设置默认Locale的文本
	 * 由子类自行填写其他的Locale文本.
	 * 
	 * @param okLocale Locale文本
	 * 
	 * @return 配置按钮面板
	 */
	protected JPanel createControlButtonPane(String okLocale) {
		JPanel buttonPane = createControlButtonPane();
		
		// Null keeps the localized OK text set by the base pane, and any other string, even an
		// empty one, replaces it.
		if (okLocale != null) {	
			this.okButton.setText(okLocale);
		}
		
		return buttonPane;
	}	
	
	/**
	 * 产生一个只有OK和Cancel的按钮面板，在BaseDialog中就可以很方便的处理确定和取消事件.
	 * 多二个按键显示文字的参数.
	 * <p>传空表示采用默认文本, 否则表示设置默认Locale的文本
	 * 由子类自行填写其他的Locale文本.
	 * 
	 * @param okLocale Locale文本
	 * @param cancelLocale 取消按钮的Locale文本
	 * 
	 * @return 配置按钮面板
	 */
	protected JPanel createControlButtonPane(String okLocale, String cancelLocale) {
		JPanel buttonPane = createControlButtonPane();
		
		if (okLocale != null) {	
			this.okButton.setText(okLocale);
		}
		
		if (cancelLocale != null) {	
			this.cancelButton.setText(cancelLocale);
		}
		
		return buttonPane;
	}	
	
	/**
	 * Subclasses return true to show Help. The value is read once, when the button pane is built.
	 */
	protected boolean isShowHelpButton(){
		return false;
	}	
	
	/**
	 * 确定事件.
	 */
	protected void doOK(){
        // If checkValid throws, its message is shown and the dialog stays open with returnValue
        // unchanged. Only a passing check records OK_OPTION (0) and closes the dialog.
        try {
            this.checkValid();
        } catch (java.lang.Exception exc) {
            JOptionPane.showMessageDialog(this, exc.getMessage());
            return;
        }
		
		this.setReturnValue(JOptionPane.OK_OPTION);
		this.dialogExit();
	}

	/**
	 * 取消事件.
	 */
	protected void doCancel(){
		// 1 is the cancel code and also the initial value, so a dialog closed any way other than
		// OK reports 1.
		this.setReturnValue(1);
		this.dialogExit();
	}
	
	/**
	 * 帮助事件.
	 */
	protected void doHelp() {
		//by default 帮助pane.
	}
	
	/**
	 * 提交之前的合法性检测.
	 */
    public void checkValid() throws Exception {
    	//by default 检测方法.
    }

	private void dialogExit() {
		// Hiding before disposing returns control to a caller blocked in a modal setVisible(true),
		// and disposing then frees the native window resources.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * 初始化点x按钮关闭事件.
	 */
	private void applyClosingAction() {
		addWindowListener(
			new WindowAdapter() {
				public void windowClosing(WindowEvent evt) {
					setReturnValue(1);
					dialogExit();
				}
			}
		);
	}

	/**
	 * 对ESC快捷键进行处理.
	 */ 
	private void applyEscapeAction() {
		JPanel mainPane = (JPanel) this.getContentPane();
		// ESC键处理
		InputMap inputMap = mainPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = mainPane.getActionMap();
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dialogExit");
		actionMap.put("dialogExit", new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					dialogExit();
				}				
			});
	}
	
	/**
	 * 得到弹出式框的返回值.
	 * 退出的按键是一个较烦的行为, 为了改善弹出式框的使用, 这里用户一般情况下只需要权限得到
	 * 退出的返回值, 具体的返回值是系统自动判断的.
	 * 
	 * @return 退出的按键码
	 */
	public int getReturnValue() {
		// This is 0 after a successful OK and 1 otherwise, unless setReturnValue was called.
		return returnValue;
	}
	
	/**
	 * 设置弹出式框的退出的按键Value
	 * 其实一般不需要用户来调用这个方法的，有一些特殊情况需要用户人为的取消的话，
	 * 比如弹出框中的按钮点击调用"stopCellElementEdit"动作的时候，就需要自行取消.
	 * 
	 * @param retValue 退出的按键码
	 */
	public void setReturnValue(int retValue) {
		returnValue = retValue;
	}
	
	
}
