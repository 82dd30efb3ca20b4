package com.fr.report.script;

/**
 * Resolves the names of a formula that the calculator itself does not hold.
 */
public interface NameSpace {

    /**
     * @return the value of the name, or null when this name space does not know it
     */
    public Object getVariable(String name, Calculator calculator);
}
