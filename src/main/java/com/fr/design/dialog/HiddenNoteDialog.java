/*
 * Shows a modal dialog with one text area for viewing and editing the text of a cell note. A
 * caller creates it through showWindow, fills it with populate, shows it, and reads the result
 * back with update. The text area is the only state those two calls share. The parent must be a
 * Frame or a Dialog, because anything that is not a Frame is cast to Dialog.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.Note;
import com.fr.report.write.StringNote;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HiddenNoteDialog extends BaseDialog{
    /**
     * Holds the note text that populate fills and update reads back.
     */
    private JTextArea formulaTextArea;
    
    /**
     * Picks the constructor by the owner's type. Each constructor builds the whole UI, so the
     * returned dialog is ready for populate.
     */
    public static HiddenNoteDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new HiddenNoteDialog((Frame)window);
		}
		return new HiddenNoteDialog((Dialog)window);
    }
    
    private HiddenNoteDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    
    private HiddenNoteDialog(Dialog parent) {
        super(parent);
        initComponents();
    }
    
    protected void initComponents() {
    	super.initComponents();
        JPanel contentPane = (JPanel)getContentPane();

        JPanel centerPane = new JPanel();
        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));
        JPanel textPane = new JPanel();
        centerPane.add(textPane, BorderLayout.CENTER);
        textPane.setLayout(new BorderLayout(0, 0));
        JLabel label = new JLabel(Inter.getLocText("Cell-Hidden_Cell_Note"));
        textPane.add(label, BorderLayout.NORTH);
        label.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
        textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
        formulaTextArea = new JTextArea();
        textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Cell-Hidden_Cell_Note"));
        setSize(320, 240);
        setModal(true);
        GUIUtils.centerWindow(this);

    }
    
    /**
     * A null note, or a note of any type other than StringNote, leaves the text area unchanged.
     */
    public void populate(Note note) {
        if (note == null) {
            return;
        }

        if (note instanceof StringNote) {
            formulaTextArea.setText(
                    ((StringNote)note).getText()
                    );
        }
    }
    
    /**
     * Always builds a new StringNote from the current text, whatever note type was populated. An
     * empty area gives a note with empty text.
     */
    public StringNote update() {
        StringNote note = new StringNote(formulaTextArea.getText());
        return note;
    }
}
