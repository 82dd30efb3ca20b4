package com.fr.design;

/**
 * This runnable is to check action enabled.
 * 
 */
class ActionEnabledRunnable implements Runnable {
	/**
	 * Posted to the event thread so the action refresh runs later.
	 */
	private final DesignerFrame designerFrame;

	ActionEnabledRunnable(DesignerFrame designerFrame) {
		this.designerFrame = designerFrame;
	}

	/**
	 * Run method.
	 */
	public void run() {
		designerFrame.checkActionEnabled();
	}
}
