/*
 * A modal dialog lets the user choose a printer, a page range and one- or two-sided printing, then
 * returns itself as the print settings. Its getters read the three panes live, so they reflect the
 * panes at the time of the call. execute blocks until the dialog hides, and returns null unless
 * Print has passed range validation.
 */
package com.torderio.client.print.dialog;

import com.torderio.client.print.dialog.pane.PrintLayoutPane;
import com.torderio.client.print.dialog.pane.PrintRangePane;
import com.torderio.client.print.dialog.pane.PrintServiceChooserPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.print.PrintService;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PrintServiceChooserDialog extends JDialog implements PrintSettings {
	private static final long serialVersionUID = 8806437191358763114L;

	/**
	 * Stays null on Cancel or window close; set to this dialog only once the range pane validates.
	 */
	private PrintSettings retVal = null;

	/**
	 * Created in init because its constructor needs the page count.
	 */
	private PrintRangePane printRangePane = null;
	private PrintServiceChooserPane printServiceChoosePane = new PrintServiceChooserPane();

	private PrintLayoutPane printLayoutPane=new PrintLayoutPane();

	class ButtonPane extends JComponent {
		public ButtonPane() {
			this.setLayout(new FlowLayout(FlowLayout.RIGHT));
			this.add(new JButton(new AbstractAction("打印") {
				public void actionPerformed(ActionEvent e) {
					// Only the range pane is checked; a thrown exception's message is shown and
					// the dialog stays open.
					Validator validator = printRangePane;
					try {
						validator.doVerify();
					} catch (Exception e2) {
						JOptionPane.showMessageDialog(PrintServiceChooserDialog.this, e2.getMessage(), "错误",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					// Hiding the modal dialog releases the blocked setVisible call in execute.
					retVal = PrintServiceChooserDialog.this;
					PrintServiceChooserDialog.this.setVisible(false);
				};
			}));
			this.add(new JButton(new AbstractAction("取消") {
				public void actionPerformed(ActionEvent e) {
					// Leaves retVal as it is.
					PrintServiceChooserDialog.this.setVisible(false);
				}
			}));
		}
	}

	public PrintServiceChooserDialog(int pageCount, Dialog parent) {
		super(parent);
		init(pageCount);
	}

	public PrintServiceChooserDialog(int pageCount) {
		init(pageCount);
	}
	public PrintServiceChooserDialog(int pageCount, Window parent) {
		super(parent);
		init(pageCount);
	}

	public PrintServiceChooserDialog(int pageCount, Frame parent) {
		super(parent);
		init(pageCount);
	}

	private void init(int pageCount) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(printServiceChoosePane, BorderLayout.NORTH);
		printRangePane = new PrintRangePane(pageCount);
		p.add(printRangePane, BorderLayout.CENTER);
		p.add(printLayoutPane, BorderLayout.SOUTH);
		this.setLayout(new BorderLayout());
		this.add(p);
		this.add(new ButtonPane(), BorderLayout.SOUTH);
		this.setSize(420, 300);
		// A null argument centers the dialog on the screen.
		this.setLocationRelativeTo(null);
		this.setTitle("打印服务选择");
	}

	public boolean isPrintAllPage() {
		return printRangePane.isPrintAllPage();
	}

	public int getFromPage() {
		return printRangePane.getFromPage();
	}

	public int getToPage() {
		return printRangePane.getToPage();
	}

	public PrintService getSelectedPrintService() {
		return printServiceChoosePane.getSelectedPrintService();
	}

	public int getSidesId() {
		return printLayoutPane.getSelectedSidesId();
	}
	
	/**
	 * Setting modal before showing makes setVisible block until Print or Cancel hides the dialog.
	 */
	public PrintSettings execute() {
		this.setModal(true);
		this.setVisible(true);
		return retVal;
	}
}
