/*
 * Draws an ImageHFElement scaled to the element's width and height, with its top-left at the paint
 * location truncated to whole pixels.
 */
package com.fr.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

public class ImageHFPaintable extends AbstractHFPaintable {
	
	private ImageHFElement imageHFElement = null;
	
	public ImageHFPaintable(ImageHFElement imageHFElement) {
		this.imageHFElement = imageHFElement;
	}
	
	public ImageHFPaintable(Point2D paintLocation, ImageHFElement imageHFElement) {
		super(paintLocation);
		this.imageHFElement = imageHFElement;
	}

	public HFElement getHFElement() {
		return imageHFElement;
	}
	
	/**
	 * Needs a paint location to have been set first, as ReportHFPaintable's layout does; with no
	 * location, reading its coordinates fails.
	 */
	public void paint(Graphics2D g) {
		g.drawImage(imageHFElement.getImage(), (int)(getPaintLocation().getX()), (int)(getPaintLocation().getY()), 
			imageHFElement.getWidth(), imageHFElement.getHeight(), null);
	}

}
