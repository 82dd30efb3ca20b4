/*
 * The text field is the only state: the chooser opens at the current path and writes the chosen
 * file's absolute path back. The field can also be typed in directly, and getFilePath returns
 * whatever text it holds without checking it.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * A path text field and a "..." button choosing the path with a file chooser limited by the
 * filter (a directory-only filter makes it choose directories).
 */
public class SelectFilePane extends JPanel {
	private JTextField pathTextField = new JTextField();
	private FileFilter fileFilter;

	public SelectFilePane(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
		this.setLayout(LayoutFactory.createBorderLayout());
		this.add(pathTextField, BorderLayout.CENTER);
		JButton selectButton = new JButton("...");
		selectButton.setToolTipText(Inter.getLocText("Select"));
		this.add(selectButton, BorderLayout.EAST);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(getFilePath());
				chooser.setFileFilter(SelectFilePane.this.fileFilter);
				// Only the directory-only filter restricts the mode; any other filter allows both
				// files and directories, so a directory can be chosen even under an extension
				// filter.
				chooser.setFileSelectionMode(SelectFilePane.this.fileFilter instanceof OnlyShowDirectoryFileFilter
						? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);
				// Cancelling or closing the chooser leaves the text unchanged.
				if (chooser.showOpenDialog(SelectFilePane.this) == JFileChooser.APPROVE_OPTION) {
					setFilePath(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
	}

	public String getFilePath() {
		return pathTextField.getText();
	}

	/**
	 * Sets the text only; it does not check that the path exists.
	 */
	public void setFilePath(String path) {
		pathTextField.setText(path);
	}
}
