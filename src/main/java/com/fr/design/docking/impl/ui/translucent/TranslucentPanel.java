package com.fr.design.docking.impl.ui.translucent;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * A JPanel, which can have a transparency level by setting its alpha channel to a value between 1 and 0
 * where an alpha channel value of 1 represents full opacity and a value of 0 represents full transparency.
 * If the alpha value is set to a value between 0 and 1 the Java repaint manager will be exchanged to handle
 * the panel even if it is marked as opaque.
 * Setting the value back to 1 restores the OPAQUE flag of the JPanel if it was set before
 * the alpha channel value was changed.
 */
public class TranslucentPanel extends JPanel {
	//alpha channel value for the JPanel
	private float alpha = 1.0F;
	//cache for the original value of the OPAQUE flag
	private boolean oldOpaque;
	
	public TranslucentPanel() {
		super();
	}
	
	public TranslucentPanel(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	
	public TranslucentPanel(LayoutManager layout) {
		super(layout);
	}

	public TranslucentPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	
	
	/**
	 * Paint the content of the JPanel with
	 * the current alpha channel setting.
	 */
	public void paint(Graphics g) {
		// The cast assumes Swing always hands a Graphics2D here; any other Graphics fails with a
		// ClassCastException.
		Graphics2D g2d = (Graphics2D)g;
		Composite oldComposite = g2d.getComposite();
		float currentAlpha = this.getAlpha();
		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, currentAlpha);
		g2d.setComposite(ac);
		super.paint(g2d);
		// Restore the composite so the rest of the window, drawn with this same Graphics
		// afterwards, is not faded too.
		g2d.setComposite(oldComposite);
	}
	
	
	/**
	 * Returns true, since the alpha service is always available.
	 * @return true
	 */
	public boolean isServiceAvailable() {
		return true;
	}
	
	
	/**
	 * Set the 0...1 alpha channel value for the component.
	 * The component parameter is ignored in this implementation.
	 * @param c ignored
	 * @param ratio the alpha channel value
	 */
	public void setAlphaModeRatio(Component c, float ratio) {
		setAlpha(ratio);
	}
	

	/**
	 * Returns true, since the alpha value can always be set for a JPanel instance
	 * @param c ignored
	 * @return true
	 */
	public boolean isAlphaModeEnabled(Component c) {
		return true;
	}
	
	
	/**
	 * Assigns the alpha value for the content of the panel
	 * and repaints it.
	 */
	public void setAlpha(float alpha) {
		if (this.alpha != alpha) {
			float oldAlpha = this.alpha;
			this.alpha = alpha;
			
			// Only alpha strictly between 0 and 1 takes this branch; alpha 0 or values outside
			// 0..1 leave the opaque flag and repaint manager as they are.
			if ((alpha > 0) && (alpha < 1)) {
				//if the panel was fully opaque before, cache the original value of the OPAQUE flag
				if (oldAlpha == 1) {
					oldOpaque = this.isOpaque();
					// Non-opaque makes Swing paint the ancestors first, so they show through the
					// translucent content.
					this.setOpaque(false);
				}
				//initiate the new repaint manager
				RepaintManager rm = RepaintManager.currentManager(this);
				if (!(rm instanceof TranslucentRepaintManager)) {
					// This swaps the manager used by every Swing component, and it stays installed
					// after alpha returns to 1.
					RepaintManager.setCurrentManager(new TranslucentRepaintManager());
				}
			} else if ((alpha==1) && oldOpaque) {
				this.setOpaque(true);
			}
			
			firePropertyChange("alpha", oldAlpha, alpha);
			repaint();
		}
	}
	
	
	/**
	 * Returns the alpha channel value for the JPanel.
	 * @return the alpha channel value
	 */
	public float getAlpha() {
		return this.alpha;
	}

}
