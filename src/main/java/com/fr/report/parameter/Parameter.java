package com.fr.report.parameter;

import com.fr.base.XMLable;

/**
 * A named value that formulas (as $name), table data and hyperlinks take. writeXML writes the
 * whole &lt;Parameter class="..."&gt; element and readXML reads it.
 */
public interface Parameter extends XMLable {

    /**
     * Formulas refer to the parameter as $ followed by this name.
     */
    String getName();

    void setName(String name);

    Object getValue();

    void setValue(Object value);

    /**
     * The kind of value (see ReportletParameter); 0 for a plain value.
     */
    int getType();
}
