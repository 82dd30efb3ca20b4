// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.report.usermodel;

import com.runqian.base.util.NStringMap;

/**
 * The environment a report definition runs in: its database type, connections, macros and parameters.
 */
public class Env {
	private ReportDefine report;

	public Env(ReportDefine report) {
		this.report = report;
	}

	public int getDBType() {
		return report.dbType;
	}

	public NStringMap getConnections() {
		return report.connections;
	}

	public NStringMap getMacrosMap() {
		return report.macros;
	}

	public NStringMap getParamsMap() {
		return report.params;
	}
}
