/*
 * Edits one Background through six tabs whose indexes are the NONE to TEXTURE constants, so the
 * selected tab alone decides what update builds. populate resets the colors to defaults, copies
 * the given background into its tab and selects that tab. Each listened control change calls
 * refreshPreview, which rebuilds the picture previews and shows update's result in the preview
 * label. The picture and texture images live in fields and survive tab switches.
 */
package com.fr.dialog.core;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.base.background.PatternBackground;
import com.fr.base.background.TextureBackground;
import com.fr.base.core.GraphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits a background: none, a color, one of the 48 patterns, a gradient, a picture (tiled,
 * centered, stretched or at the top left) or a picture texture; a preview shows the result.
 */
public class BackgroundPane extends BasePane {
	/**
	 * These must follow the order of the addTab calls in the constructor, because update switches
	 * on the selected tab index.
	 */
	private static final int NONE = 0, COLOR = 1, PATTERN = 2, GRADIENT = 3, IMAGE = 4, TEXTURE = 5;

	private JTabbedPane tabbedPane = new JTabbedPane();
	private BackgroundPreviewLabel previewLabel = new BackgroundPreviewLabel();
	private ColorSelectionPane colorPane = new ColorSelectionPane(120);
	/**
	 * Forty-eight buttons are laid out 6 by 8; the position of the pressed button becomes
	 * patternIndex, which PatternBackground receives as its pattern number.
	 */
	private JToggleButton[] patternButtons = new JToggleButton[48];
	private ColorSelectionPane patternForeground = new ColorSelectionPane(80), patternBackground = new ColorSelectionPane(80);
	private ColorSelectionPane gradientStart = new ColorSelectionPane(80), gradientEnd = new ColorSelectionPane(80);
	private JComboBox gradientDirection = new JComboBox(new String[]{Inter.getLocText("Horizontal"), Inter.getLocText("Vertical")});
	private JComboBox imageLayout = new JComboBox(new String[]{Inter.getLocText("Tiled"), Inter.getLocText("Center"),
			Inter.getLocText("Extend"), Inter.getLocText("Default")});
	private BackgroundPreviewLabel imageLabel = new BackgroundPreviewLabel(), textureLabel = new BackgroundPreviewLabel();
	/**
	 * The loaded picture and texture; while one is null, update returns null for its tab.
	 */
	private BufferedImage image, textureImage;
	/**
	 * Index of the selected pattern button; populate keeps it within 0 to 47 so it can index
	 * patternButtons.
	 */
	private int patternIndex = 0;

	public BackgroundPane() {
		tabbedPane.addTab(Inter.getLocText("None"), new JPanel());
		JPanel colorTab = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorTab.add(new JLabel(Inter.getLocText("Color") + ":"));
		colorTab.add(colorPane);
		tabbedPane.addTab(Inter.getLocText("Color"), colorTab);
		tabbedPane.addTab(Inter.getLocText("Pattern"), createPatternPane());
		tabbedPane.addTab(Inter.getLocText("Gradient"), createGradientPane());
		tabbedPane.addTab(Inter.getLocText("Image"), createImagePane(imageLabel, true));
		tabbedPane.addTab(Inter.getLocText("Texture"), createImagePane(textureLabel, false));
		this.add(tabbedPane, BorderLayout.CENTER);

		JPanel previewPane = new JPanel(new BorderLayout());
		previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
		previewLabel.setPreferredSize(new Dimension(100, 50));
		previewPane.add(previewLabel, BorderLayout.CENTER);
		this.add(previewPane, BorderLayout.SOUTH);

		// One listener serves tab switches and all five color panes, so the preview follows them
		// as they change.
		ChangeListener refresh = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshPreview();
			}
		};
		tabbedPane.addChangeListener(refresh);
		colorPane.addColorChangeListener(refresh);
		patternForeground.addColorChangeListener(refresh);
		patternBackground.addColorChangeListener(refresh);
		gradientStart.addColorChangeListener(refresh);
		gradientEnd.addColorChangeListener(refresh);
		ActionListener refreshAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshPreview();
			}
		};
		gradientDirection.addActionListener(refreshAction);
		imageLayout.addActionListener(refreshAction);
		// Populating with null sets the default colors, selects the None tab and draws the first
		// preview.
		populate(null);
	}

	private JPanel createPatternPane() {
		JPanel pane = new JPanel(new BorderLayout());
		JPanel grid = new JPanel(new GridLayout(6, 8, 2, 2));
		grid.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < patternButtons.length; i++) {
			final int index = i;
			// Each button paints its pattern in black on white, inset 4 pixels, whatever colors
			// are chosen.
			final PatternBackground sample = new PatternBackground(i, Color.black, Color.white);
			patternButtons[i] = new JToggleButton() {
				protected void paintComponent(java.awt.Graphics g) {
					super.paintComponent(g);
					sample.paint(g, new Rectangle(4, 4, getWidth() - 8, getHeight() - 8));
				}
			};
			patternButtons[i].setPreferredSize(new Dimension(26, 20));
			patternButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A click records this button's index for update and redraws the preview.
					patternIndex = index;
					refreshPreview();
				}
			});
			group.add(patternButtons[i]);
			grid.add(patternButtons[i]);
		}
		pane.add(grid, BorderLayout.NORTH);
		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorPane.add(new JLabel(Inter.getLocText("Foreground") + ":"));
		colorPane.add(patternForeground);
		colorPane.add(new JLabel(Inter.getLocText("Background") + ":"));
		colorPane.add(patternBackground);
		pane.add(colorPane, BorderLayout.CENTER);
		return pane;
	}

	private JPanel createGradientPane() {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Inter.getLocText("Start") + ":"));
		pane.add(gradientStart);
		pane.add(new JLabel(Inter.getLocText("End") + ":"));
		pane.add(gradientEnd);
		pane.add(gradientDirection);
		return pane;
	}

	/**
	 * A picture preview with a button choosing the picture, and the layout choice for images.
	 */
	private JPanel createImagePane(final BackgroundPreviewLabel label, final boolean isImage) {
		JPanel pane = new JPanel(new BorderLayout(4, 4));
		pane.add(label, BorderLayout.CENTER);
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton selectButton = new JButton(Inter.getLocText("Image-Select_Picture") + "...");
		controlPane.add(selectButton);
		// Only the picture tab gets the layout combo; a texture has no layout choice.
		if (isImage) {
			controlPane.add(new JLabel(Inter.getLocText("Layout") + ":"));
			controlPane.add(imageLayout);
		}
		pane.add(controlPane, BorderLayout.SOUTH);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ImageFileChooser chooser = new ImageFileChooser();
				if (chooser.showOpenDialog(BackgroundPane.this) != JFileChooser.APPROVE_OPTION
						|| chooser.getSelectedFile() == null) {
					return;
				}
				// The same button code serves both picture tabs: isImage decides whether the
				// loaded image replaces the picture or the texture.
				BufferedImage selected = BaseUtils.readImage(chooser.getSelectedFile().getPath());
				if (isImage) {
					image = selected;
				} else {
					textureImage = selected;
				}
				refreshPreview();
			}
		});
		return pane;
	}

	private void refreshPreview() {
		// Both picture previews are rebuilt from the fields on each refresh, so a newly chosen
		// file or layout shows at once.
		imageLabel.setBackgroundObject(image == null ? null : new ImageBackground(image, imageLayout.getSelectedIndex()));
		textureLabel.setBackgroundObject(textureImage == null ? null : createTexture(textureImage));
		previewLabel.setBackgroundObject(update());
	}

	private static TextureBackground createTexture(BufferedImage img) {
		// The anchor rectangle is the image's own size at the origin, so the texture repeats the
		// picture at full scale; a 32 by 16 image tiles every 32 pixels across and every 16 down.
		return new TextureBackground(new TexturePaint(img, new Rectangle(0, 0, img.getWidth(), img.getHeight())));
	}

	public void populate(Background background) {
		// Defaults come first so that tabs not matching the given background still start from
		// known colors.
		colorPane.setColor(Color.white);
		patternForeground.setColor(Color.lightGray);
		patternBackground.setColor(Color.black);
		gradientStart.setColor(Color.white);
		gradientEnd.setColor(Color.black);
		int tab = NONE;
		if (background instanceof ColorBackground) {
			tab = COLOR;
			colorPane.setColor(((ColorBackground) background).getColor());
		} else if (background instanceof PatternBackground) {
			tab = PATTERN;
			PatternBackground pb = (PatternBackground) background;
			// A stored index outside the range is clamped, so 60 becomes 47 and the button lookup
			// below stays in bounds.
			patternIndex = Math.max(0, Math.min(47, pb.getPatternIndex()));
			patternForeground.setColor(pb.getForeground());
			patternBackground.setColor(pb.getBackground());
		} else if (background instanceof GradientBackground && ((GradientBackground) background).getGradientPaint() != null) {
			tab = GRADIENT;
			GradientPaint gp = ((GradientBackground) background).getGradientPaint();
			gradientStart.setColor(gp.getColor1());
			gradientEnd.setColor(gp.getColor2());
			// Equal x coordinates mean the paint runs top to bottom, shown as vertical, index 1.
			// update builds that case from (0,0) to (0,100) and the horizontal one from (0,0) to
			// (100,0).
			gradientDirection.setSelectedIndex(gp.getPoint1().getX() == gp.getPoint2().getX() ? 1 : 0);
		} else if (background instanceof ImageBackground) {
			tab = IMAGE;
			ImageBackground ib = (ImageBackground) background;
			// The stored image is converted because the field holds a BufferedImage, the same type
			// a newly loaded file gives.
			image = ib.getImage() == null ? null : GraphHelper.createBufferedImageFromImage(ib.getImage());
			imageLayout.setSelectedIndex(Math.max(0, Math.min(3, ib.getLayout())));
		} else if (background instanceof TextureBackground && ((TextureBackground) background).getTexturePaint() != null) {
			tab = TEXTURE;
			textureImage = ((TextureBackground) background).getTexturePaint().getImage();
		}
		// Selecting a button in the ButtonGroup deselects the others, so only the restored pattern
		// shows as pressed.
		patternButtons[patternIndex].setSelected(true);
		tabbedPane.setSelectedIndex(tab);
		refreshPreview();
	}

	/**
	 * The background of the selected tab; null for none, and for a picture tab with no picture.
	 */
	public Background update() {
		switch (tabbedPane.getSelectedIndex()) {
			case COLOR:
				return new ColorBackground(colorPane.getColor());
			case PATTERN:
				return new PatternBackground(patternIndex, patternForeground.getColor(), patternBackground.getColor());
			case GRADIENT:
				// Only the direction is kept, in fixed 100-unit coordinates; with cyclic false,
				// points beyond that span take the end colors.
				boolean vertical = gradientDirection.getSelectedIndex() == 1;
				return new GradientBackground(new GradientPaint(0, 0, gradientStart.getColor(),
						vertical ? 0 : 100, vertical ? 100 : 0, gradientEnd.getColor(), false));
			case IMAGE:
				return image == null ? null : new ImageBackground(image, imageLayout.getSelectedIndex());
			case TEXTURE:
				return textureImage == null ? null : createTexture(textureImage);
			default:
				return null;
		}
	}
}
