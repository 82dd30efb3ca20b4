/*
 * Shows the current chart background in a preview label, with an edit button beside it. The
 * preview label is the only place the background is held: populate stores into it, the edit dialog
 * is seeded from it and writes back to it, and update returns whatever it holds. Editing opens a
 * BackgroundDialog tied to this pane's window. The dialog's result is copied into the preview only
 * when the dialog reports the confirmed return value.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.BackgroundPreviewLabel;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

 /**
  * This is the Background pane in WChart.
  *  
  */
public class BackgroundSelectPane extends BasePane {

	/** Background preview panel. */
	private BackgroundPreviewLabel backgroundPreviewPane;

	/**
	 * Constructor.
	 */
	public BackgroundSelectPane() {
		initComponents();
	}
	/**
	 * Layout out the components.
	 */
	public void initComponents() {
		this.setLayout(new BorderLayout(4, 0));
		
        JPanel centerPane = new JPanel();
		this.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		centerPane.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), 
			Inter.getLocText("Background")));
		backgroundPreviewPane = new BackgroundPreviewLabel();
		centerPane.add(backgroundPreviewPane, BorderLayout.CENTER);
		
        JPanel eastPane = new JPanel();
		this.add(eastPane, BorderLayout.EAST);
		eastPane.setLayout(LayoutFactory.createBorderLayout());
		// The top and right padding keep the edit button away from the pane's edges.
		eastPane.setBorder(BorderFactory.createEmptyBorder(8, 0, 2, 4));
		JButton editButton = new JButton(Inter.getLocText("ChartF-Edit_Background")); 
        editButton.setMnemonic('E');
		eastPane.add(editButton, BorderLayout.NORTH);
		// Blank labels fill the center and south regions below the button, so the button stays
		// alone in the north slot at its preferred height.
		eastPane.add(new JLabel("  "), BorderLayout.CENTER); 
        eastPane.add(new JLabel("  "), BorderLayout.SOUTH); 

		editButton.addActionListener(new ActionListener() {
			/**
			 * Event called when click on this button.
			 */
			public void actionPerformed(ActionEvent evt) {
				BackgroundDialog backgroundDialog = BackgroundDialog.showWindow(
					SwingUtilities.getWindowAncestor(BackgroundSelectPane.this));
				// The dialog is seeded with the background currently shown, so a dialog closed any
				// other way leaves the preview unchanged.
				backgroundDialog.populate(backgroundPreviewPane.getBackgroundObject());
				backgroundDialog.setVisible(true);
				int resultValue = backgroundDialog.getReturnValue();
				// 0 means the dialog was confirmed
				if(resultValue == 0){
					// The dialog's update supplies the edited background, which becomes this
					// pane's current value.
					backgroundPreviewPane.setBackgroundObject(backgroundDialog.update());
				}
			}
		});
	}

	/**
	 * Populate the background pane with background.
	 *
	 * @param background background settings.
	 */
	public void populate(Background background) {
		backgroundPreviewPane.setBackgroundObject(background);
	}

	
	/**
	 * Get background setting from controls.
	 * @return Return background setting.
	 */
	public Background update() {
		// The result is whichever came last: the background from populate or one confirmed in the
		// edit dialog.
		return backgroundPreviewPane.getBackgroundObject();
	}
}
