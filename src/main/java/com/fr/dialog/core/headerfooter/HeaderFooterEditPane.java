/*
 * Edits a header or footer as three element lists in DefaultListModels, one per part, plus a
 * background. populate fills them from a ReportHF, and update builds a new ReportHF from their
 * current contents. The toolbar buttons insert, edit or remove elements in activeList, which
 * follows keyboard focus among the three lists and starts at the left one, and each change
 * repaints the preview. The preview calls update on every paint, so it draws what the lists hold
 * at that moment, at the size last given to populate.
 */
package com.fr.dialog.core.headerfooter;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;
import com.fr.dialog.core.BackgroundDialog;
import com.fr.dialog.core.FRFontPane;
import com.fr.dialog.core.ImageFileChooser;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.DateHFElement;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.headerfooter.ImageHFElement;
import com.fr.report.core.headerfooter.NewLineHFElement;
import com.fr.report.core.headerfooter.NumberOfPageHFElement;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.core.headerfooter.TimeHFElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Edits one header or footer: the element lists of its left, center and right parts, and its
 * background, with a preview painted as on page 1 of 1. Elements are inserted after the
 * selection of the part last focused.
 */
public class HeaderFooterEditPane extends JPanel {
	/**
	 * Indexes 0, 1 and 2 are the left, center and right parts, and update reads them in that
	 * order.
	 */
	private JList[] partLists = new JList[3];
	/**
	 * The list the tools act on; each list's focus listener sets it, so it stays on the last list
	 * to gain focus even after focus moves to a button.
	 */
	private JList activeList;
	private Background background;
	/**
	 * The size of the header or footer in the preview, 400 by 40 until populate sets it.
	 */
	private double hfWidth = 400, hfHeight = 40;
	private JComponent previewPane;

	public HeaderFooterEditPane() {
		this.setLayout(new BorderLayout(0, 4));

		JPanel toolPane = new JPanel(new GridLayout(2, 5, 2, 2));
		addTool(toolPane, "Text", new TextHFElement());
		addTool(toolPane, "HF-Page_Number", new PageNumberHFElement());
		addTool(toolPane, "HF-Number_of_Page", new NumberOfPageHFElement());
		addTool(toolPane, "Date", new DateHFElement());
		addTool(toolPane, "Time", new TimeHFElement());
		addTool(toolPane, "HF-New_Line", new NewLineHFElement());
		// A null prototype makes addTool ask for an image file instead of copying an element.
		addTool(toolPane, "Image", null);
		toolPane.add(createButton("Edit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editSelected();
			}
		}));
		toolPane.add(createButton("Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (activeList != null && activeList.getSelectedIndex() >= 0) {
					((DefaultListModel) activeList.getModel()).remove(activeList.getSelectedIndex());
					previewPane.repaint();
				}
			}
		}));
		toolPane.add(createButton("Background", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog starts from the current background, and the background is replaced
				// only when the dialog is closed with OK.
				BackgroundDialog dlg = BackgroundDialog.showWindow(SwingUtilities.getWindowAncestor(HeaderFooterEditPane.this));
				dlg.populate(background);
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					background = dlg.update();
					previewPane.repaint();
				}
			}
		}));
		this.add(toolPane, BorderLayout.NORTH);

		JPanel partsPane = new JPanel(new GridLayout(1, 3, 4, 0));
		String[] titles = {"Left", "Center", "Right"};
		for (int i = 0; i < partLists.length; i++) {
			final JList list = new JList(new DefaultListModel());
			// elementRenderer is a field initializer, which runs before this constructor body, so
			// it is already set here even though it is declared below.
			list.setCellRenderer(elementRenderer);
			list.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					activeList = list;
				}
			});
			partLists[i] = list;
			JScrollPane scrollPane = new JScrollPane(list);
			scrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText(titles[i])));
			partsPane.add(scrollPane);
		}
		activeList = partLists[0];
		this.add(partsPane, BorderLayout.CENTER);

		previewPane = new JComponent() {
			protected void paintComponent(Graphics g) {
				g.setColor(Color.white);
				g.fillRect(0, 0, getWidth(), getHeight());
				// The box is centred horizontally but kept at x 0 or more: a 500 pixel wide
				// preview and a 400 wide header give x 50, while a narrower preview gives x 0 and
				// the box runs past the right edge.
				Rectangle2D rect = new Rectangle2D.Double(Math.max(0, (getWidth() - hfWidth) / 2), 2, hfWidth, hfHeight);
				// A fresh ReportHF is built from the lists on every paint, so any change needs
				// only a repaint to appear.
				new ReportHFPaintable(HeaderFooterEditPane.this.update(), hfWidth, hfHeight, 1, new ObjectInteger(1)).paint((Graphics2D) g, rect);
				g.setColor(Color.lightGray);
				GraphHelper.drawRect(g, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
			}
		};
		previewPane.setPreferredSize(new Dimension(100, 70));
		previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
		this.add(previewPane, BorderLayout.SOUTH);
	}

	private static JButton createButton(String name, ActionListener l) {
		JButton button = new JButton(Inter.getLocText(name));
		button.setMargin(new java.awt.Insets(1, 3, 1, 3));
		button.addActionListener(l);
		return button;
	}

	/**
	 * A button inserting a copy of the prototype, or a picture chosen from a file when there is
	 * none; text elements use the default font.
	 */
	private void addTool(JPanel toolPane, String name, final HFElement prototype) {
		toolPane.add(createButton(name, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				HFElement element;
				if (prototype == null) {
					ImageFileChooser chooser = new ImageFileChooser();
					// Cancelling the chooser, or approving it without a file, inserts nothing.
					if (chooser.showOpenDialog(HeaderFooterEditPane.this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
						return;
					}
					Image image = BaseUtils.readImage(chooser.getSelectedFile().getPath());
					element = new ImageHFElement(image);
				} else {
					try {
						// A copy of the prototype is inserted, not the prototype itself, and a
						// failed copy inserts nothing.
						element = (HFElement) prototype.clone();
					} catch (CloneNotSupportedException ex) {
						return;
					}
					if (element instanceof TextHFElement) {
						((TextHFElement) element).setFRFont(FRContext.getFRContext().getDefaultValues().getFRFont());
						if (element.getClass() == TextHFElement.class) {
							String text = JOptionPane.showInputDialog(HeaderFooterEditPane.this, Inter.getLocText("Text") + ":");
							if (text == null) {
								return;
							}
							((TextHFElement) element).setText(text);
						}
					}
				}
				DefaultListModel model = (DefaultListModel) activeList.getModel();
				// The element goes after the selection, or at the end when nothing is selected:
				// with items 0 to 3 and item 1 selected it goes to 2, and with no selection it
				// goes to 4. The new element is then selected, so repeated clicks add elements in
				// order.
				int index = activeList.getSelectedIndex() < 0 ? model.getSize() : activeList.getSelectedIndex() + 1;
				model.add(index, element);
				activeList.setSelectedIndex(index);
				previewPane.repaint();
			}
		}));
	}

	/**
	 * Edits the text of a plain text element and the font of any text element.
	 */
	private void editSelected() {
		Object selected = activeList.getSelectedValue();
		// A null selection also fails this test, so nothing happens unless a text element is
		// selected.
		if (!(selected instanceof TextHFElement)) {
			return;
		}
		TextHFElement element = (TextHFElement) selected;
		if (element.getClass() == TextHFElement.class) {
			String text = JOptionPane.showInputDialog(this, Inter.getLocText("Text") + ":", element.getText());
			// Cancelling the text prompt also skips the font dialog.
			if (text == null) {
				return;
			}
			element.setText(text);
		}
		FRFontPane fontPane = new FRFontPane();
		fontPane.populate(element.getFRFont());
		// The font pane starts from the element's font, and its result is applied only on OK. The
		// element is changed in place, so the list and the preview are repainted to show it.
		if (JOptionPane.showConfirmDialog(this, fontPane, Inter.getLocText("FRFont"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			element.setFRFont(fontPane.update());
		}
		activeList.repaint();
		previewPane.repaint();
	}

	/**
	 * A null header or footer shows empty parts.
	 */
	public void populate(ReportHF reportHF, double hfWidth, double hfHeight) {
		this.hfWidth = hfWidth;
		this.hfHeight = hfHeight;
		List[] parts = reportHF == null ? new List[]{null, null, null}
				: new List[]{reportHF.getLeftList(), reportHF.getCenterList(), reportHF.getRightList()};
		for (int i = 0; i < partLists.length; i++) {
			DefaultListModel model = (DefaultListModel) partLists[i].getModel();
			model.clear();
			// The models hold the ReportHF's own element objects rather than copies, so edits made
			// through editSelected change those objects too.
			for (int j = 0; parts[i] != null && j < parts[i].size(); j++) {
				model.addElement(parts[i].get(j));
			}
		}
		background = reportHF == null ? null : reportHF.getBackground();
		previewPane.repaint();
	}

	public ReportHF update() {
		// Each call returns a new ReportHF with new lists, but the elements in those lists are the
		// same objects shown in the lists.
		ReportHF reportHF = new ReportHF();
		reportHF.setLeftList(toList(partLists[0]));
		reportHF.setCenterList(toList(partLists[1]));
		reportHF.setRightList(toList(partLists[2]));
		reportHF.setBackground(background);
		return reportHF;
	}

	private static List toList(JList list) {
		List elements = new ArrayList();
		DefaultListModel model = (DefaultListModel) list.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			elements.add(model.get(i));
		}
		return elements;
	}

	private DefaultListCellRenderer elementRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String text;
			// The specific types are tested before TextHFElement, so an element that is also a
			// TextHFElement shows its bracketed label rather than its own text.
			if (value instanceof PageNumberHFElement) {
				text = "[" + Inter.getLocText("HF-Page_Number") + "]";
			} else if (value instanceof NumberOfPageHFElement) {
				text = "[" + Inter.getLocText("HF-Number_of_Page") + "]";
			} else if (value instanceof TimeHFElement) {
				text = "[" + Inter.getLocText("Time") + "]";
			} else if (value instanceof DateHFElement) {
				text = "[" + Inter.getLocText("Date") + "]";
			} else if (value instanceof TextHFElement) {
				text = ((TextHFElement) value).getText();
			} else if (value instanceof ImageHFElement) {
				text = "[" + Inter.getLocText("Image") + "]";
			} else if (value instanceof NewLineHFElement) {
				text = "\u21B5";
			} else {
				text = String.valueOf(value);
			}
			setText(text);
			return this;
		}
	};
}
