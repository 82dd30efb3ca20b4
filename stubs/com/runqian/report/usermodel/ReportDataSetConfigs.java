// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.report.usermodel;

import com.runqian.base.module.DataSetConfig;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * The data sets of a report by name, in their order.
 */
public class ReportDataSetConfigs implements Serializable {
	private LinkedHashMap dataSets = new LinkedHashMap();

	public String[] getDataSetNames() {
		return (String[])dataSets.keySet().toArray(new String[dataSets.size()]);
	}

	public DataSetConfig get(String name) {
		return (DataSetConfig)dataSets.get(name);
	}
}
