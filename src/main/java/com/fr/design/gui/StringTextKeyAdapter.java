/*
 * Sends Enter and Tab from the editor's text field to the report grid, then queues a
 * FocusRequestTask, which runs after the current event finishes, to return focus to the report
 * pane.
 */
package com.fr.design.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * 回车或Tab时把按键转给表格，再把焦点还给报表面板
 */
class StringTextKeyAdapter extends KeyAdapter{
	final CellElementEditorPane editorPane;

	StringTextKeyAdapter(CellElementEditorPane editorPane) {
		this.editorPane = editorPane;
	}
	
	public void keyPressed(KeyEvent evt) {
		if( (evt.getKeyCode() == KeyEvent.VK_ENTER
		|| evt.getKeyCode() == KeyEvent.VK_TAB)
			&& editorPane.reportPane != null) {
			editorPane.reportPane.getGrid().dispatchEvent(evt);
			SwingUtilities.invokeLater(new FocusRequestTask(this));
		}
	}
}
