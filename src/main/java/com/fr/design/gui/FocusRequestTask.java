/*
 * Runnable that hands keyboard focus back to the report pane held by the key adapter's editor
 * pane.
 */
package com.fr.design.gui;

/**
 *  让报表面板重新获得焦点
 */
class FocusRequestTask implements Runnable{
	private final StringTextKeyAdapter keyAdapter;

	FocusRequestTask(StringTextKeyAdapter keyAdapter) {
		this.keyAdapter = keyAdapter;
	}

	public void run() {
		keyAdapter.editorPane.reportPane.requestFocus();
	}
}
