/*
 * Keeps six parallel slots, one per edge, in the styles and colors arrays. populate fills them
 * from a CellBorderStyle, the buttons change them, the preview paints them and update copies them
 * back out. Every button gets its click handler from createButton, which reads the line combo and
 * the color pane at click time, not when the button is built. The inner-line buttons and the inner
 * preview lines are active only while populate has set insideMode.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GraphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the border lines of a selection: pick a line style and color, then set the outline, the
 * inner lines (only when the selection has more than one cell) or single edges; clicking an edge
 * that already has the current line clears it. Style 15 marks an edge whose cells differ; it is
 * drawn gray and kept as it is until changed.
 */
public class BorderPane extends BasePane {
	private static final int MIXED = 15;
	// edge indexes: top, left, bottom, right, vertical, horizontal
	private int[] styles = new int[6];
	/**
	 * Uses the same edge order as styles, and the preview paints each line in its entry here.
	 */
	private Color[] colors = new Color[6];
	private boolean insideMode = false;
	private LineComboBox lineComboBox = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
	private ColorSelectionPane colorPane = new ColorSelectionPane(80);
	private JButton insideButton, verticalButton, horizontalButton;
	private JComponent previewPane;

	public BorderPane() {
		JPanel westPane = new JPanel(new BorderLayout(0, 4));
		westPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Line")));
		westPane.add(lineComboBox, BorderLayout.NORTH);
		JPanel colorLine = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		colorLine.add(new JLabel(Inter.getLocText("Color") + ":"));
		colorLine.add(colorPane);
		westPane.add(colorLine, BorderLayout.CENTER);
		this.add(westPane, BorderLayout.WEST);

		JPanel centerPane = createCenterPane();
		JPanel presetPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		presetPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Presets")));
		presetPane.add(createButton("None", new int[]{0, 1, 2, 3, 4, 5}, true));
		presetPane.add(createButton("Outline", new int[]{0, 1, 2, 3}, false));
		insideButton = createButton("Inside", new int[]{4, 5}, false);
		presetPane.add(insideButton);
		centerPane.add(presetPane, BorderLayout.NORTH);

		JPanel edgePane = new JPanel(new BorderLayout(4, 4));
		edgePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Border")));
		JPanel edgeButtons = new JPanel(new GridLayout(3, 2, 2, 2));
		edgeButtons.add(createButton("Top", new int[]{0}, false));
		edgeButtons.add(createButton("Left", new int[]{1}, false));
		edgeButtons.add(createButton("Bottom", new int[]{2}, false));
		edgeButtons.add(createButton("Right", new int[]{3}, false));
		verticalButton = createButton("Border-Inner_Vertical", new int[]{4}, false);
		horizontalButton = createButton("Border-Inner_Horizontal", new int[]{5}, false);
		edgeButtons.add(verticalButton);
		edgeButtons.add(horizontalButton);
		edgePane.add(edgeButtons, BorderLayout.SOUTH);
		previewPane = new JComponent() {
			protected void paintComponent(Graphics g) {
				paintPreview(g, getWidth(), getHeight());
			}
		};
		previewPane.setPreferredSize(new Dimension(150, 120));
		edgePane.add(previewPane, BorderLayout.CENTER);
		centerPane.add(edgePane, BorderLayout.CENTER);
		// Populating with a fresh CellBorderStyle and no inner lines makes the pane usable before
		// any caller populates it, with a thin black line selected to start.
		populate(new CellBorderStyle(), Boolean.FALSE, new Integer(BaseCoreConstants.LINE_THIN), Color.black);
	}

	/**
	 * A button applying the current line to the edges (or clearing them); a single edge that
	 * already has the current line is cleared.
	 */
	private JButton createButton(String name, final int[] edges, final boolean clear) {
		JButton button = new JButton(Inter.getLocText(name));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int style = lineComboBox.getSelectedLineStyle();
				// A null color from the color pane counts as black, so a click never stores a null
				// color.
				Color color = colorPane.getColor() == null ? Color.black : colorPane.getColor();
				// Toggling applies only to single-edge buttons: if Top is already thin black,
				// clicking Top with thin black selected sets it to LINE_NONE, while Outline always
				// applies the line to all four edges.
				boolean toggleOff = edges.length == 1 && styles[edges[0]] == style && color.equals(colors[edges[0]]);
				for (int i = 0; i < edges.length; i++) {
					boolean none = clear || toggleOff;
					styles[edges[i]] = none ? BaseCoreConstants.LINE_NONE : style;
					// Cleared edges are reset to black, the same color a new CellBorderStyle
					// starts with.
					colors[edges[i]] = none ? Color.black : color;
				}
				// This only repaints; nothing is written to a CellBorderStyle until update is
				// called.
				previewPane.repaint();
			}
		});
		return button;
	}

	private void paintPreview(Graphics g, int width, int height) {
		// Draws inside a 10-pixel margin: at the preferred 150 by 120 size, the box runs from
		// (10,10) to (140,110) and the inner lines sit at x 75 and y 60.
		int x1 = 10, y1 = 10, x2 = width - 10, y2 = height - 10, mx = width / 2, my = height / 2;
		g.setColor(Color.white);
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
		g.setColor(Color.lightGray);
		g.drawString("Text", x1 + 8, my - 8);
		// Rows follow the edge index order, and each row holds the x1, y1, x2, y2 of that line.
		int[][] lines = {{x1, y1, x2, y1}, {x1, y1, x1, y2}, {x1, y2, x2, y2}, {x2, y1, x2, y2}, {mx, y1, mx, y2}, {x1, my, x2, my}};
		for (int i = 0; i < lines.length; i++) {
			// Indexes 4 and 5 are the inner lines, which are hidden when the selection has only
			// one cell.
			if (i >= 4 && !insideMode) {
				continue;
			}
			boolean mixed = styles[i] == MIXED;
			g.setColor(mixed ? Color.gray : colors[i]);
			// A mixed edge is drawn with the thin style rather than its own value of 15.
			GraphHelper.drawLine(g, lines[i][0], lines[i][1], lines[i][2], lines[i][3], mixed ? BaseCoreConstants.LINE_THIN : styles[i]);
		}
	}

	/**
	 * @param insideMode whether the selection has inner lines
	 * @param defaultStyle line style to start with
	 * @param defaultColor line color to start with
	 */
	public void populate(CellBorderStyle cellBorderStyle, Boolean insideMode, Integer defaultStyle, Color defaultColor) {
		// The arrays are replaced, not written into, and their order must match the edge indexes
		// used by the buttons, the preview and update.
		styles = new int[]{cellBorderStyle.getTopStyle(), cellBorderStyle.getLeftStyle(), cellBorderStyle.getBottomStyle(),
			cellBorderStyle.getRightStyle(), cellBorderStyle.getVerticalStyle(), cellBorderStyle.getHorizontalStyle()};
		colors = new Color[]{cellBorderStyle.getTopColor(), cellBorderStyle.getLeftColor(), cellBorderStyle.getBottomColor(),
			cellBorderStyle.getRightColor(), cellBorderStyle.getVerticalColor(), cellBorderStyle.getHorizontalColor()};
		// A null insideMode counts as false.
		this.insideMode = insideMode != null && insideMode.booleanValue();
		// Disabling these three buttons stops clicks from setting inner lines; inner values loaded
		// from the style are still kept and returned by update.
		insideButton.setEnabled(this.insideMode);
		verticalButton.setEnabled(this.insideMode);
		horizontalButton.setEnabled(this.insideMode);
		// A null default style falls back to thin and a null default color to black.
		lineComboBox.setSelectedLineStyle(defaultStyle == null ? BaseCoreConstants.LINE_THIN : defaultStyle.intValue());
		colorPane.setColor(defaultColor == null ? Color.black : defaultColor);
		previewPane.repaint();
	}

	/**
	 * Builds a new CellBorderStyle on each call; edges never clicked keep the values populate
	 * loaded, including 15 for mixed ones.
	 */
	public CellBorderStyle update() {
		CellBorderStyle s = new CellBorderStyle();
		s.setTopStyle(styles[0]);
		s.setTopColor(colors[0]);
		s.setLeftStyle(styles[1]);
		s.setLeftColor(colors[1]);
		s.setBottomStyle(styles[2]);
		s.setBottomColor(colors[2]);
		s.setRightStyle(styles[3]);
		s.setRightColor(colors[3]);
		s.setVerticalStyle(styles[4]);
		s.setVerticalColor(colors[4]);
		s.setHorizontalStyle(styles[5]);
		s.setHorizontalColor(colors[5]);
		return s;
	}
}
