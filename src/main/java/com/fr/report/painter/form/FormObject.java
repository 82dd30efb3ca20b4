package com.fr.report.painter.form;

import com.fr.base.Painter;

/**
 * 表单控件 (text field, button, check box ...) drawn in a cell and submitted under its name.
 */
public interface FormObject extends Painter {

    /**
     * The control's value is submitted under this name.
     */
    String getName();

    void setName(String name);
}
