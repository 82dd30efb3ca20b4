/*
 * Shows a java.text.Format as its pattern text in the view label and lets the user replace it
 * through FormatDialog when the selector's action fires. Both setFormat and a confirmed dialog
 * refresh the label.
 */
package com.fr.design.core.properties;

import com.fr.base.core.StyleUtils;
import com.fr.design.gui2.core.FormatDialog;

import java.awt.event.ActionEvent;
import java.text.Format;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
* 格式面板
*/
public class FormatPanel extends AbstractPropSelectPane
{
	private Format	format;

	public FormatPanel()
	{
	}

	public Format getFormat()
	{
		return format;
	}

	public void setFormat( Format format )
	{
		this.format = format;
		updateView();
	}

	/**
	 * The format, the label and the property change are touched only when the dialog returns
	 * OK_OPTION; any other return keeps the old format.
	 */
	public void actionPerformed( ActionEvent e )
	{
		FormatDialog formatDialog = FormatDialog
				.showWindow( SwingUtilities.getWindowAncestor( this ) );
		formatDialog.populate( format );
		formatDialog.setVisible( true );
		int returnV = formatDialog.getReturnValue();
		if( returnV == JOptionPane.OK_OPTION )
		{
			format = formatDialog.update();
			updateView();
			FormatPanel.this.firePropertyChange( format );
		}
	}

	public void updateView()
	{
		if( getViewLabel() != null )
		{
			getViewLabel().setText( StyleUtils.formatToPattern( format ) );
		}
	}
}
