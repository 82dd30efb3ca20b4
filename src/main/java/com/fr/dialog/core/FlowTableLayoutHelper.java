package com.fr.dialog.core;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * To minimize the space used by the component/label, we use flowLayout to layout the component
 */
public class FlowTableLayoutHelper {
	/**
	 * Holds only JLabels made by this helper; the casts in adjustLabelWidth rely on that.
	 */
	private List labelList = new ArrayList();

	/**
	 * Create a panel with flowLayout, the label used would be <b>JLabel(name)</b> and componment would be what client gives us<br>
	 * we would add the label to labelList and would be used for {@link #adjustLabelWidth} <b>before</b> the return of the JPanel<br>
	 * The alignment used : <b>FlowLayout.LEFT</b>,<br>
	 * <b>hgap</b> : 4;<br>
	 * <b>vgap</b> : 2;<br>
	 * @param name label name
	 * @param componment component placed after the label
	 * @return the panel holding the label and the component
	 */
	public JPanel createLabelFlowPane(
		String name,
		JComponent componment) {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));

		JLabel jlb = new JLabel(name);
		panel.add(jlb);
		jlb.setHorizontalAlignment(SwingConstants.LEFT);

		// Labels made after the last adjustLabelWidth call keep their own width until it runs
		// again.
		labelList.add(jlb);
		panel.add(componment);

		return panel;
	}

	/**
	 * Create a panel with borderLayout, the label is placed west and the component in the center,
	 * with a horizontal gap of 2. The label is aligned to the top.
	 * 
	 * @param name   label name
	 * @param componment component placed in the center
	 * @return the panel holding the label and the component
	 */
	public JPanel createLabelBorderPane(String name, JComponent componment) {
		return createLabelBorderPane(name, componment, SwingConstants.TOP);
	}

	public JPanel createLabelBorderPane(
		String name,
		JComponent componment,
		int vAlignment) {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(2, 0));

		JLabel jlb = new JLabel(name);
		panel.add(jlb, BorderLayout.WEST);
		jlb.setHorizontalAlignment(SwingConstants.LEFT);
		jlb.setVerticalAlignment(vAlignment);

		labelList.add(jlb);

		panel.add(componment, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * adjust label's width .The reference Label are the ones you have created
	 * with {@link #createLabelFlowPane} or {@link #createLabelBorderPane}
	 */
	public void adjustLabelWidth() {
		// An empty list leaves nothing changed; a later call after more labels are added still
		// works, since earlier labels report the old maximum.
		int max_width = 0;
		for (int i = 0; i < labelList.size(); i++) {
			JLabel jlb = (JLabel) labelList.get(i);
			max_width = Math.max(max_width, jlb.getPreferredSize().width);
		}

		// Second pass fixes every label at the widest preferred width, keeping its own height, so
		// the components after the labels start at one x position. Once set, a label's preferred
		// size no longer follows its text.
		for (int i = 0; i < labelList.size(); i++) {
			JLabel jlb = (JLabel) labelList.get(i);
			Dimension dimension =
				new Dimension(max_width, jlb.getPreferredSize().height);
			jlb.setPreferredSize(dimension);
			jlb.setSize(dimension);
			jlb.setMinimumSize(dimension);
		}

	}
}
