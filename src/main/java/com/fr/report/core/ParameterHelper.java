/*
 * Gathers the parameters a report needs from several sources into one caller-owned list: explicit
 * arrays, the server's global parameters, a ReportParameterAttr, highlight conditions, a data set
 * dictionary and single values. Every path ends in addParameter, so the de-duplication rule lives
 * in one place and the list keeps first-come order. Calling these methods one after another on the
 * same list merges all sources without repeated names.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.impl.TableDataMap;
import com.fr.report.ReportParameterAttr;
import com.fr.report.highlight.AbstractHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects the parameters a report asks for. A parameter is added to a list only when no
 * parameter of the same name is in it yet.
 */
public class ParameterHelper {

	private ParameterHelper() {
	}

	/**
	 * A null array adds nothing. Otherwise entries are added in array order, so the earliest
	 * parameter of a given name is the one kept.
	 */
	public static void addParametersToParameterList(List list, Parameter[] parameters) {
		if (parameters == null) {
			return;
		}
		for (int i = 0; i < parameters.length; i++) {
			addParameter(list, parameters[i]);
		}
	}

	/**
	 * The global parameters of the server configuration.
	 */
	public static void addGlobeParameterToList(List list) {
		// The array built from the server configuration list goes through the same duplicate check
		// as any other source.
		List globe = FRContext.getFRContext().getServerConfigManager().getGlobeParameters();
		if (globe != null) {
			addParametersToParameterList(list, (Parameter[]) globe.toArray(new Parameter[globe.size()]));
		}
	}

	public static void addReportParameterAttrToList(List list, ReportParameterAttr attr) {
		if (attr == null) {
			return;
		}
		for (int i = 0, len = attr.getParameterCount(); i < len; i++) {
			addParameter(list, attr.getParameter(i));
		}
	}

	/**
	 * The parameters compared against in the conditions of the highlights.
	 */
	public static void addHighlightParameterToList(List list, HighlightGroup highlightGroup) {
		if (highlightGroup == null) {
			return;
		}
		// Parameters from every highlight condition are first collected into this scratch list,
		// which may hold repeats. The duplicate check happens only when they are merged into the
		// caller's list.
		List found = new ArrayList();
		for (int i = 0, len = highlightGroup.size(); i < len; i++) {
			Highlight highlight = highlightGroup.getHighlight(i);
			if (highlight instanceof AbstractHighlight) {
				LiteConditionUtils.getAllParameters(((AbstractHighlight) highlight).getCondition(), found);
			}
		}
		addParametersToParameterList(list, (Parameter[]) found.toArray(new Parameter[found.size()]));
	}

	/**
	 * The parameters of the data set behind a data set dictionary.
	 */
	public static void addMapParameterToList(List list, Map map) {
		// Any other Map, and a TableDataMap with no TableData, contributes nothing.
		if (map instanceof TableDataMap) {
			TableData tableData = ((TableDataMap) map).getTableData();
			if (tableData != null) {
				addParametersToParameterList(list, tableData.getParameters());
			}
		}
	}

	/**
	 * A value that is itself a parameter.
	 */
	public static void addValueParameterToList(List list, Object value) {
		if (value instanceof Parameter) {
			addParameter(list, (Parameter) value);
		}
	}

	/**
	 * Null entries stay null, and the result has the same length and order as the input. A
	 * parameter whose clone fails aborts the whole copy with CloneNotSupportedException.
	 */
	public static Parameter[] cloneParameters(Parameter[] parameters) throws CloneNotSupportedException {
		if (parameters == null) {
			return null;
		}
		Parameter[] clones = new Parameter[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			clones[i] = parameters[i] == null ? null : (Parameter) parameters[i].clone();
		}
		return clones;
	}

	/**
	 * Scans the list linearly and compares by name only, skipping entries that are not Parameters.
	 * For example, with "area" already present, another "area" is dropped and "year" is appended.
	 * A parameter whose name is null never matches, so it is always appended.
	 */
	private static void addParameter(List list, Parameter parameter) {
		if (parameter == null) {
			return;
		}
		for (int i = 0, len = list.size(); i < len; i++) {
			Object obj = list.get(i);
			if (obj instanceof Parameter && parameter.getName() != null
					&& parameter.getName().equals(((Parameter) obj).getName())) {
				return;
			}
		}
		list.add(parameter);
	}
}
