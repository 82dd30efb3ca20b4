/*
 * Paints a font sample: the given text centred in the component in the current FRFont's colour,
 * with a horizontal rule on each side.
 */
package com.fr.design.core.properties;

import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * 外观预览面板
 */
public class PreviewArea extends JComponent
{
	private String	paintText	= "";
	private FRFont	paintFont	= null;

	public PreviewArea( String text )
	{
		paintText = text;
	}

	public void setPaintFont( FRFont font )
	{
		this.paintFont = font;
		repaint();
	}

	public void paintComponent( Graphics g )
	{
		Graphics2D g2d = ( Graphics2D ) g;
		Dimension d = this.getSize();
		g2d.setColor( getBackground() );
		GraphHelper.fillRect( g2d, 0.0, 0.0, d.width, d.height );
		// Without a font, only the background is filled.
		if( this.paintFont == null )
			return;
		FontMetrics fm = this.getFontMetrics( this.paintFont );
		g2d.setColor( this.paintFont.getForeground() );
		g2d.setFont( this.paintFont );
		// For a width of 200 and a text width of 60, the text runs from 70 to 130. The rules then
		// span 4 to 62 and 138 to 196, leaving 8-pixel gaps. A height of 40, a font height of 16
		// and an ascent of 12 put the baseline at 24, which centres the text vertically.
		int startPoint = ( d.width - fm.stringWidth( paintText ) ) / 2;
		int endPoint = ( d.width + fm.stringWidth( paintText ) ) / 2;
		int drawHeight = ( d.height - fm.getHeight() ) / 2 + fm.getAscent();
		// 画上左边的线
		GraphHelper.drawLine( g2d, 4.0, drawHeight, startPoint - 8, drawHeight, 1 );
		// 画中间的字符串
		GraphHelper.drawString( g2d, paintText, startPoint, drawHeight );
		// 画上右边的线
		GraphHelper.drawLine( g2d, endPoint + 8, drawHeight, d.width - 4, drawHeight, 1 );
	}
}
