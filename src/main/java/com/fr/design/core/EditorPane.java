/*
 * Edits one value with an editor chosen by the value's type, plus a Null check box. setValue
 * routes the value's class through setClassType to pick one of four editors created once. It then
 * loads the value and ticks Null only for Primitive.NULL. getValue commits the current editor
 * first and returns Primitive.NULL while the box is ticked. Ticking the box disables the editor
 * area.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.componenteditor.BooleanEditor;
import com.fr.design.core.componenteditor.DateEditor;
import com.fr.design.core.componenteditor.Editor;
import com.fr.design.core.componenteditor.NumberEditor;
import com.fr.design.core.componenteditor.TextEditor;
import com.fr.report.script.Primitive;
import com.fr.util.Utils;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An Editor Pane, contains various type Editors, TextEditor, BooleanEditor, etc.
 *
 */
public class EditorPane extends JPanel {
    private JPanel editorAreaPane;          //for current editor
    private JCheckBox nullCheckBox;

    private Editor currentEditor;

    private TextEditor textEditor;
    private NumberEditor numberEditor;
    private BooleanEditor booleanEditor;
    private DateEditor dateEditor;

    /**
     * C'tor.
     */
    public EditorPane() {
        this.setLayout(LayoutFactory.createBorderLayout());


        editorAreaPane = new JPanel();
        this.add(editorAreaPane, BorderLayout.CENTER);
        editorAreaPane.setLayout(LayoutFactory.createBorderLayout());


        textEditor = new TextEditor();
        numberEditor = new NumberEditor();
        booleanEditor = new BooleanEditor();
        dateEditor = new DateEditor();
        this.setCurrentEditor(textEditor);

        nullCheckBox = new JCheckBox(Inter.getLocText("Null"), false);
        this.add(nullCheckBox, BorderLayout.EAST);

        nullCheckBox.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Unticking re-enables the whole editor area.
                GUICoreUtils.setEnabled(editorAreaPane, !nullCheckBox.isSelected());
            }
        });
    }

    /**
     * set value, and decide editor type by value.
     */
    public void setValue(Object value) {
        // Primitive.NULL is a non-null object, so its own class decides the editor like any other
        // value.
        if (value == null) {
            this.setClassType(null);
        } else {
            this.setClassType(value.getClass());
        }

        currentEditor.setValue(value);
        nullCheckBox.setSelected(value == Primitive.NULL);
    }

    /**
     * set class type.
     */
    public void setClassType(Class classType) {
        // Null and String go straight to the text editor; the number editor is reset to a zero of
        // the matching kind before use, and unmatched classes fall back to text.
        if (classType != null && !Utils.classInstanceOf(classType, String.class)) {
            //如果有必要的话, 根据值的类型, 改变editor的类型.
            if (Utils.classInstanceOf(classType, Boolean.class)) {
                this.setCurrentEditor(booleanEditor);
            } else if (Utils.classInstanceOf(classType, Integer.class)) {
                // This seed is replaced at once when setValue passes the real value on.
                numberEditor.setValue(new Integer(0));
                this.setCurrentEditor(numberEditor);
            } else if (Utils.classInstanceOf(classType, Float.class)
                || Utils.classInstanceOf(classType, Double.class)) {
                numberEditor.setValue(new Double(0));
                this.setCurrentEditor(numberEditor);
            } else if (Utils.classInstanceOf(classType, Date.class)) {
                this.setCurrentEditor(dateEditor);
            } else {
                this.setCurrentEditor(textEditor);
            }
        } else {

            this.setCurrentEditor(textEditor);
        }
    }

    /**
     * set enable.
     */
    public void setEnable(boolean enable) {
        // Only the current editor is affected; an editor swapped in later keeps its own enabled
        // state.
        currentEditor.setEnabled(enable);
    }

    /**
     * get current value.
     */
    public Object getValue() {
        // Committing first makes text still being typed part of the value; this happens even when
        // Null is ticked.
        currentEditor.stopEditing();
        if (nullCheckBox.isSelected())
            return Primitive.NULL;

        return currentEditor.getValue();
    }

    /**
     * The area holds just one editor; revalidate and repaint are needed because its child changed
     * after layout.
     */
    private void setCurrentEditor(Editor editor) {
        currentEditor = editor;

        editorAreaPane.removeAll();
        editorAreaPane.add(currentEditor, BorderLayout.CENTER);
        //重新布局
        this.revalidate();
        //并刷新
        this.repaint(40);
    }

    public Editor getCurrentEditor() {
        return currentEditor;
    }
}
