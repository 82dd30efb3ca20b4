/*
 * Serializable contract for syntax-tree nodes, each evaluated against a Calculator.
 */
package com.fr.report.script.core.parser;

import com.fr.report.script.Calculator;

import java.io.Serializable;

public interface Node extends Serializable{
    Object eval(Calculator c) throws UtilEvalError;
}
