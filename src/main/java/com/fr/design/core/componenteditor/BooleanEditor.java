/*
 * Wraps one JCheckBox as an Editor whose value is a Boolean. Any value passed in, including null,
 * becomes a check-box state through setValue, and getValue reads that state back as a new Boolean.
 */
package com.fr.design.core.componenteditor;

import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;

/**
 * A boolean editor which is a JCheckBox.
 */
public class BooleanEditor extends Editor {
		
    private JCheckBox booleanCheckBox;

    public BooleanEditor() {
        this(null);
    }

    public BooleanEditor(Object obj ) {
        setLayout(LayoutFactory.createBorderLayout());
        booleanCheckBox = new JCheckBox();
        add(booleanCheckBox, BorderLayout.CENTER);
        setValue(obj);
    }

    public Object getValue() {
        return new Boolean(booleanCheckBox.isSelected());
    }

    /*
     * Non-Boolean values select the check box.
     */
    public void setValue(Object obj) {
        // The null test is already covered by instanceof. For example, setValue("yes") or
        // setValue(null) both leave the box checked.
        if (obj == null || !(obj instanceof Boolean)) {
            obj = new Boolean(true);
        }

        booleanCheckBox.setSelected(((Boolean) obj).booleanValue());
    }

    public void setEnabled(boolean enabled) {
        booleanCheckBox.setEnabled(enabled);
    }

    public void requestFocus() {
        booleanCheckBox.requestFocus();
    }

    /**
     * Writes the box's current state back through setValue before notifying the superclass, so the
     * stored value matches the box.
     */
    protected void fireEditingStopped() {
        setValue(new Boolean(booleanCheckBox.isSelected()));
        super.fireEditingStopped();
    }
}
