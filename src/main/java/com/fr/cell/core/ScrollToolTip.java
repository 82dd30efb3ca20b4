/*
 * Tooltip that turns into a scrollable HTML pane when its natural size is wider than 320 or taller
 * than 200, and caps the size it reports.
 */
package com.fr.cell.core;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;

public class ScrollToolTip extends JToolTip{
	public ScrollToolTip(){
		super();
	}

	public Dimension getPreferredSize() {
		//JToolTip的方法
		Dimension d = super.getPreferredSize();
		// A large tip gets a borderless layout holding a read-only HTML text pane in tooltip
		// colours inside a scroll pane; the reported width becomes width + 50 when at most 300,
		// else 300, and the height likewise with 200, e.g. 280x250 gives 330x200.
		if(d.width>320||d.height>200){
			setLayout(LayoutFactory.createBorderLayout());

			//border
			setBorder(BorderFactory.createEmptyBorder());

			//textPane
			JTextPane tp = new JTextPane();
			tp.setContentType("text/html");
			tp.setEditable(false);
			tp.setCaretPosition(0);
			tp.setBackground(UIManager.getColor("ToolTip.background"));
			tp.setForeground(UIManager.getColor("ToolTip.foreground"));
			tp.setText(getTipText());
			add(new JScrollPane(tp), BorderLayout.CENTER);

			// 限制提示框的最大尺寸
			d = new Dimension(d.width<=300? d.width+50:300,d.height<=200? d.height+50:200);
			doLayout();
		}
		return d;
	}
}
