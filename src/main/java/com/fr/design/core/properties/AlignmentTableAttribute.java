/*
 * Builds the alignment row of the properties table from two combo-box sub-rows. Each sub-row
 * offers three Integer SwingConstants choices with localized names and has its own listener, built
 * on the same properties pane.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;
import com.fr.design.core.properties.event.AlignmentHorizaltalPropListener;
import com.fr.design.core.properties.event.AlignmentVerticalPropListener;

import javax.swing.SwingConstants;

/**
 * The alignment row of the properties table, with the horizontal and vertical alignment (the
 * SwingConstants the style keeps) as its two sub-rows.
 */
public class AlignmentTableAttribute extends TableAttribute {

	public AlignmentTableAttribute(String name, PropertiesPane propertiesPane) {
		// The parent row is only a label; the values are held by its two sub-rows.
		super(name, LABEL);
		TableAttribute horizontal = new TableAttribute(Inter.getLocText("StyleAlignment-Horizontal"), COMBOBOX_NUMBER);
		// Tags are offered in the order they are added: left, center, right.
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.LEFT), Inter.getLocText("Left")));
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.CENTER), Inter.getLocText("Center")));
		horizontal.getTagList().add(new Tag(new Integer(SwingConstants.RIGHT), Inter.getLocText("Right")));
		horizontal.addPropertyChangeListener(new AlignmentHorizaltalPropListener(propertiesPane));
		addSubTableAttribute(horizontal);

		TableAttribute vertical = new TableAttribute(Inter.getLocText("StyleAlignment-Vertical"), COMBOBOX_NUMBER);
		// SwingConstants.CENTER is the same number in both sub-rows, so it is the sub-row, not the
		// value, that tells the axis.
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.TOP), Inter.getLocText("Top")));
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.CENTER), Inter.getLocText("Center")));
		vertical.getTagList().add(new Tag(new Integer(SwingConstants.BOTTOM), Inter.getLocText("Bottom")));
		vertical.addPropertyChangeListener(new AlignmentVerticalPropListener(propertiesPane));
		addSubTableAttribute(vertical);
	}
}
