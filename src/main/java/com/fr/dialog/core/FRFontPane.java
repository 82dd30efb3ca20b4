/*
 * Mirrors every FRFont property in a set of controls: populate pushes a font into the lists,
 * combos, check boxes and color pane, and update reads them back into a new FRFont. The preview
 * keeps no state of its own; each repaint calls update, and every control has a listener that asks
 * for a repaint. The constructor ends with populate(null), so the designer's default values must
 * be reachable through FRContext by then.
 */
package com.fr.dialog.core;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GraphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits an FRFont: family, style, size, underline, the effects and the color, with a preview.
 */
public class FRFontPane extends BasePane {
	/**
	 * Positions match the entries of styleList, so a list index maps straight to a Font style
	 * constant; for example, index 3 is bold italic.
	 */
	private static final int[] STYLES = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC};

	/**
	 * Lists the font families installed on this machine when the pane is built.
	 */
	private JList familyList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private JList styleList = new JList(new String[]{Inter.getLocText("FRFont-plain"), Inter.getLocText("FRFont-bold"),
			Inter.getLocText("FRFont-italic"), Inter.getLocText("FRFont-bolditalic")});
	private JComboBox sizeComboBox = new JComboBox();
	private LineComboBox underlineComboBox = new LineComboBox(BaseCoreConstants.UnderlineStyleArray);
	private JCheckBox strikethroughCheckBox = new JCheckBox(Inter.getLocText("FRFont-Strikethrough"));
	private JCheckBox shadowCheckBox = new JCheckBox(Inter.getLocText("FRFont-Shadow"));
	private JCheckBox superscriptCheckBox = new JCheckBox(Inter.getLocText("FRFont-Superscript"));
	private JCheckBox subscriptCheckBox = new JCheckBox(Inter.getLocText("FRFont-Subscript"));
	private ColorSelectionPane colorPane = new ColorSelectionPane(100);
	private JComponent previewPane;

	public FRFontPane() {
		JPanel northPane = createNorthPane();
		northPane.setLayout(new GridLayout(1, 3, 6, 0));
		familyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		styleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		northPane.add(titled("FRFont-Family", new JScrollPane(familyList)));
		northPane.add(titled("FRFont-Style", new JScrollPane(styleList)));
		// Sizes 1 to 100 are offered, and because the combo is editable, other values can be typed
		// and are parsed in update.
		for (int i = 1; i <= 100; i++) {
			sizeComboBox.addItem(new Integer(i));
		}
		sizeComboBox.setEditable(true);
		JPanel sizePane = new JPanel(new BorderLayout());
		sizePane.add(sizeComboBox, BorderLayout.NORTH);
		northPane.add(titled("FRFont-Size", sizePane));
		northPane.setPreferredSize(new Dimension(400, 140));

		JPanel centerPane = createCenterPane();
		JPanel effectPane = new JPanel(new GridLayout(3, 2, 4, 2));
		effectPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("FRFont-Effects")));
		effectPane.add(labeled("FRFont-Underline", underlineComboBox));
		effectPane.add(labeled("FRFont-Foreground", colorPane));
		effectPane.add(strikethroughCheckBox);
		effectPane.add(shadowCheckBox);
		effectPane.add(superscriptCheckBox);
		effectPane.add(subscriptCheckBox);
		centerPane.add(effectPane, BorderLayout.NORTH);

		previewPane = new JComponent() {
			protected void paintComponent(Graphics g) {
				FRFont font = FRFontPane.this.update();
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setFont(font);
				g.setColor(font.getForeground() == null ? Color.black : font.getForeground());
				// The baseline sits a third of the font size below the middle: a 60-pixel-high
				// preview with a 12-point font draws at y 34.
				GraphHelper.drawString(g, "AaBbYyZz", 10, getHeight() / 2 + font.getSize() / 3);
			}
		};
		centerPane.add(titled("Preview", previewPane), BorderLayout.CENTER);

		ActionListener refresh = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewPane.repaint();
			}
		};
		ListSelectionListener listRefresh = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				previewPane.repaint();
			}
		};
		familyList.addListSelectionListener(listRefresh);
		styleList.addListSelectionListener(listRefresh);
		sizeComboBox.addActionListener(refresh);
		underlineComboBox.addActionListener(refresh);
		strikethroughCheckBox.addActionListener(refresh);
		shadowCheckBox.addActionListener(refresh);
		// superscript and subscript exclude each other
		superscriptCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a click that selects one box clears the other; setSelected from code fires
				// no action event, so populate copies both flags just as the font has them.
				if (superscriptCheckBox.isSelected()) {
					subscriptCheckBox.setSelected(false);
				}
				previewPane.repaint();
			}
		});
		subscriptCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (subscriptCheckBox.isSelected()) {
					superscriptCheckBox.setSelected(false);
				}
				previewPane.repaint();
			}
		});
		colorPane.addColorChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				previewPane.repaint();
			}
		});
		populate(null);
	}

	private static JPanel titled(String title, JComponent component) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText(title)));
		pane.add(component, BorderLayout.CENTER);
		return pane;
	}

	private static JPanel labeled(String name, JComponent component) {
		JPanel pane = new JPanel(new BorderLayout(4, 0));
		pane.add(new JLabel(Inter.getLocText(name) + ":"), BorderLayout.WEST);
		pane.add(component, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * A null font shows the default font of the designer.
	 */
	public void populate(FRFont frFont) {
		if (frFont == null) {
			// A null font falls back to the default FRFont from the designer's context.
			frFont = FRContext.getFRContext().getDefaultValues().getFRFont();
		}
		familyList.setSelectedValue(frFont.getName(), true);
		// JList.setSelectedValue clears the selection when the name is not listed, for example a
		// logical or face name, so the font's family is tried next; if neither matches, no family
		// stays selected and update uses Dialog.
		if (familyList.getSelectedIndex() < 0) {
			familyList.setSelectedValue(frFont.getFamily(), true);
		}
		// A style that matches none of the four values leaves the previous style selected.
		for (int i = 0; i < STYLES.length; i++) {
			if (STYLES[i] == frFont.getStyle()) {
				styleList.setSelectedIndex(i);
			}
		}
		// An Integer equal to a listed size selects that entry; an unlisted size is still shown,
		// since the combo is editable.
		sizeComboBox.setSelectedItem(new Integer(frFont.getSize()));
		underlineComboBox.setSelectedLineStyle(frFont.getUnderline());
		strikethroughCheckBox.setSelected(frFont.isStrikethrough());
		shadowCheckBox.setSelected(frFont.isShadow());
		superscriptCheckBox.setSelected(frFont.isSuperscript());
		subscriptCheckBox.setSelected(frFont.isSubscript());
		colorPane.setColor(frFont.getForeground());
		previewPane.repaint();
	}

	public FRFont update() {
		// With no family selected, the font is built with Dialog.
		String name = familyList.getSelectedValue() == null ? "Dialog" : (String) familyList.getSelectedValue();
		int style = styleList.getSelectedIndex() < 0 ? Font.PLAIN : STYLES[styleList.getSelectedIndex()];
		int size = 12;
		try {
			// String.valueOf turns either a typed string or an Integer item into text, so " 14 "
			// gives 14, while an empty or null entry fails to parse and leaves the size at 12.
			size = Integer.parseInt(String.valueOf(sizeComboBox.getSelectedItem()).trim());
		} catch (NumberFormatException e) {
			// an unreadable size keeps 12
		}
		FRFont frFont = new FRFont(name, style, size);
		frFont.setUnderline(underlineComboBox.getSelectedLineStyle());
		frFont.setStrikethrough(strikethroughCheckBox.isSelected());
		frFont.setShadow(shadowCheckBox.isSelected());
		frFont.setSuperscript(superscriptCheckBox.isSelected());
		frFont.setSubscript(subscriptCheckBox.isSelected());
		// A null foreground loaded by populate is kept here, and the preview paints it in black.
		frFont.setForeground(colorPane.getColor());
		return frFont;
	}
}
