/*
 * Edits a chart Title. A text field for the caption sits above a TextAttributesPane, which holds
 * the rest of the title's look. populate copies the Title's text, background, font, vertical flag,
 * rotation, border style and border colour into the widgets. update reads the same seven
 * properties back, so the two calls mirror each other field for field.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Title;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TitlePane extends BasePane {
	
	private JTextField titleTextField;
	private TextAttributesPane textAttributesPane;

	public TitlePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel chartPane = createCenterPane();
		chartPane.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel textPane = new JPanel();
		chartPane.add(textPane, BorderLayout.NORTH);
		textPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		textPane.add(new JLabel(Inter.getLocText("Text") + ":"));
		
		titleTextField = new JTextField(18);
		textPane.add(titleTextField);
		
		textAttributesPane = new TextAttributesPane();
		chartPane.add(textAttributesPane, BorderLayout.CENTER);
	}

	/**
	 * A null title returns at once, so the widgets keep whatever they last showed.
	 */
	public void populate(Title title) {
		if (title == null) {
			return;
		}

		titleTextField.setText(title.getText());
		textAttributesPane.populateBackground(title.getBackground());
		textAttributesPane.populateFRFont(title.getFRFont());
		textAttributesPane.populateIsVerticalText(title.getIsVerticalText());
		textAttributesPane.populateRotation(title.getRotation());
		textAttributesPane.populateBorderStyle(title.getBorderStyle());
		textAttributesPane.populateBorderColor(title.getBorderColor());

	}

	/**
	 * Builds a new Title instead of changing the one given to populate. Any Title property not set
	 * below keeps the value the Title constructor gives it.
	 */
	public Title update() {
		Title title = new Title();
		
		title.setText(titleTextField.getText());
		title.setBackground(textAttributesPane.updateBackground());
		title.setFRFont(textAttributesPane.updateFRFont());
		title.setIsVerticalText(textAttributesPane.updateIsVerticalText());
		title.setRotation(textAttributesPane.updateRotation());
		title.setBorderStyle(textAttributesPane.updateBorderStyle());
		title.setBorderColor(textAttributesPane.updateBorderColor());
		
		return title;
	}
}
