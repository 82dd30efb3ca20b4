/*
 * Designer-time JSubmitForm that passes its SubmitForm straight to the superclass constructor.
 */
package com.fr.design;

import com.fr.cell.JSubmitForm;
import com.fr.report.SubmitForm;

/**
 * 设计期使用的SubmitForm组件
 */
public class DesignJSubmitForm extends JSubmitForm {

    public DesignJSubmitForm(SubmitForm submitform) {
        super(submitform);
    }
}
