/*
 * Maps a Style's alignment settings to form controls and back. populate turns stored constants and
 * codes into combo indexes, clamping or defaulting values it does not know. checkValid rejects an
 * out-of-range rotation or a negative indent with an exception carrying a localized message.
 * update writes the indexes back through the HORIZONTAL and VERTICAL tables and fixed constant
 * pairs.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.core.JNumberField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The alignment tab of the style dialog: horizontal and vertical alignment, picture layout, text
 * style, vertical text and its direction, rotation and the four indents.
 */
public class AlignmentPane extends BasePane {
	/**
	 * Entry i of each table belongs to entry i of the matching combo box, so populate can search
	 * it and update can index it directly.
	 */
	private static final int[] HORIZONTAL = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};
	private static final int[] VERTICAL = {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM};

	private JComboBox horizontalComboBox = new JComboBox(new String[]{Inter.getLocText("Left"), Inter.getLocText("Center"), Inter.getLocText("Right")});
	private JComboBox verticalComboBox = new JComboBox(new String[]{Inter.getLocText("Top"), Inter.getLocText("Center"), Inter.getLocText("Bottom")});
	private JComboBox imageLayoutComboBox = new JComboBox(new String[]{Inter.getLocText("Tiled"), Inter.getLocText("Center"),
			Inter.getLocText("Extend"), Inter.getLocText("Default")});
	private JComboBox textStyleComboBox = new JComboBox(new String[]{Inter.getLocText("StyleAlignment-Wrap_Text"),
			Inter.getLocText("StyleAlignment-Single_Line"), Inter.getLocText("StyleAlignment-Single_Line(Adjust_Font)")});
	private JCheckBox verticalTextCheckBox = new JCheckBox(Inter.getLocText("StyleAlignment-Vertical_Text"));
	private JComboBox textDirectionComboBox = new JComboBox(new String[]{Inter.getLocText("StyleAlignment-Right_To_Left"),
			Inter.getLocText("StyleAlignment-Left_To_Right")});
	private JNumberField rotationField = new JNumberField(3, 0, -360, 360);
	private JNumberField[] indentFields = new JNumberField[4];

	public AlignmentPane() {
		JPanel northPane = createNorthPane();
		northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

		// addRow puts two cells into a row, a label and a control; in textPane the vertical-text
		// box and the direction combo fill one row by themselves.
		JPanel alignPane = new JPanel(new GridLayout(3, 2, 4, 4));
		alignPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Alignment")));
		addRow(alignPane, "StyleAlignment-Horizontal", horizontalComboBox);
		addRow(alignPane, "StyleAlignment-Vertical", verticalComboBox);
		addRow(alignPane, "Image-Layout", imageLayoutComboBox);
		northPane.add(alignPane);

		JPanel textPane = new JPanel(new GridLayout(3, 2, 4, 4));
		textPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("StyleAlignment-Text_Style")));
		addRow(textPane, "StyleAlignment-Text_Style", textStyleComboBox);
		textPane.add(verticalTextCheckBox);
		textPane.add(textDirectionComboBox);
		rotationField.setInteger(true);
		addRow(textPane, "StyleAlignment-Text_Rotation", rotationField);
		northPane.add(textPane);

		// Two rows of two label and field pairs hold the indents in the order left, right, top,
		// bottom, the same order populate and update use for indentFields 0 to 3.
		JPanel indentPane = new JPanel(new GridLayout(2, 4, 4, 4));
		indentPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Style-Indentation")));
		// These are localization keys that addRow passes to Inter.getLocText.
		String[] names = {"Left", "Right", "Top", "Bottom"};
		for (int i = 0; i < indentFields.length; i++) {
			indentFields[i] = new JNumberField(4, 0, -9999, 9999);
			indentFields[i].setInteger(true);
			addRow(indentPane, names[i], indentFields[i]);
		}
		northPane.add(indentPane);
	}

	/**
	 * Adds a label cell and a control cell to a two-column grid. The control is pinned to the west
	 * of its own panel so it keeps a fixed width, 60 pixels for number fields and 150 for others,
	 * at its current preferred height, instead of filling the cell.
	 */
	private static void addRow(JPanel pane, String name, JComponent component) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		p.add(new JLabel(Inter.getLocText(name) + ":"));
		pane.add(p);
		component.setPreferredSize(new Dimension(component instanceof JNumberField ? 60 : 150, component.getPreferredSize().height));
		JPanel c = new JPanel(new BorderLayout());
		c.add(component, BorderLayout.WEST);
		pane.add(c);
	}

	/**
	 * Returns the first matching position and 0 when there is none, so an unlisted horizontal
	 * alignment shows as left and an unlisted vertical one as top.
	 */
	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	public void populate(Style style) {
		horizontalComboBox.setSelectedIndex(indexOf(HORIZONTAL, style.getHorizontalAlignment()));
		verticalComboBox.setSelectedIndex(indexOf(VERTICAL, style.getVerticalAlignment()));
		// Image layout and text style codes serve directly as indexes, clamped into range: a
		// layout of 5 shows as index 3 and a text style of -1 as index 0.
		imageLayoutComboBox.setSelectedIndex(Math.max(0, Math.min(3, style.getImageLayout())));
		textStyleComboBox.setSelectedIndex(Math.max(0, Math.min(2, style.getTextStyle())));
		verticalTextCheckBox.setSelected(style.getIsVerticalText() == Style.VERTICALTEXT);
		// Any direction other than LEFT_TO_RIGHT shows as right-to-left, index 0.
		textDirectionComboBox.setSelectedIndex(style.getTextDirection() == Style.LEFT_TO_RIGHT ? 1 : 0);
		rotationField.setValue(style.getRotation());
		indentFields[0].setValue(style.getLeftIndent());
		indentFields[1].setValue(style.getRightIndent());
		indentFields[2].setValue(style.getUpIndent());
		indentFields[3].setValue(style.getDownIndent());
	}

	/**
	 * The rotation must lie in -90..90 degrees and the indents must not be negative.
	 */
	public void checkValid() throws Exception {
		// For example, a rotation of 120 or -91 throws, while -90 and 90 pass. The indents are
		// checked in field order, and the first negative one throws.
		double rotation = rotationField.getValue();
		if (rotation < -90 || rotation > 90) {
			throw new Exception(Inter.getLocText("StyleAlignment-Text_Rotation") + ": -90 ~ 90");
		}
		for (int i = 0; i < indentFields.length; i++) {
			if (indentFields[i].getValue() < 0) {
				throw new Exception(Inter.getLocText("Style-Indentation") + " >= 0");
			}
		}
	}

	public void update(Style style) {
		style.setHorizontalAlignment(HORIZONTAL[horizontalComboBox.getSelectedIndex()]);
		style.setVerticalAlignment(VERTICAL[verticalComboBox.getSelectedIndex()]);
		style.setImageLayout(imageLayoutComboBox.getSelectedIndex());
		style.setTextStyle(textStyleComboBox.getSelectedIndex());
		style.setIsVerticalText(verticalTextCheckBox.isSelected() ? Style.VERTICALTEXT : Style.HORIZONTALTEXT);
		style.setTextDirection(textDirectionComboBox.getSelectedIndex() == 1 ? Style.LEFT_TO_RIGHT : Style.RIGHT_TO_LEFT);
		// The casts drop any fraction toward zero, so 12.7 becomes 12 and -12.7 becomes -12.
		style.setRotation((int) rotationField.getValue());
		style.setLeftIndent((int) indentFields[0].getValue());
		style.setRightIndent((int) indentFields[1].getValue());
		style.setUpIndent((int) indentFields[2].getValue());
		style.setDownIndent((int) indentFields[3].getValue());
	}
}
