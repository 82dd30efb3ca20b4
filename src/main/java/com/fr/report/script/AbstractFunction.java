package com.fr.report.script;

/**
 * Base of the formula functions; FunctionCall creates one instance per call by its no-argument
 * constructor.
 */
public abstract class AbstractFunction implements Function {
}
