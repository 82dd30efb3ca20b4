/*
 * Keeps one shared context object, reached through getFRContext, that holds per-process settings
 * and the data source, function and server configuration managers. Each manager getter builds its
 * manager on the first call and fills it from a file in the web root's resources folder, found by
 * resourceFile; later calls return the same instance until a setter replaces it. Passing null to a
 * setter makes the next get build and read that manager again.
 */
package com.fr.base;

import com.fr.base.core.FRCoreContext;
import com.fr.data.DatasourceManager;
import com.fr.report.script.FunctionManager;
import com.fr.web.config.ServerConfigManager;

import java.io.File;
import java.util.Locale;
import java.util.logging.Logger;

/**
 * The program's context: locale, logger, default values, cache directory and the managers read
 * from WEB-INF/resources. The managers are read on first use and dropped by FRCoreContext when the
 * web root changes, so the next call reads them from the new root.
 */
public class FRContext {
	/**
	 * Created eagerly when the class loads, so getFRContext needs no locking.
	 */
	private static final FRContext frContext = new FRContext();

	private Locale locale = Locale.getDefault();
	private final Logger logger = Logger.getLogger("com.fr");
	/**
	 * Replaceable as a whole through setDefaultValues; DefaultValues builds its own font and date
	 * formats.
	 */
	private DefaultValues defaultValues = new DefaultValues();
	/**
	 * Defaults to a frcache folder inside the JVM's temporary directory.
	 */
	private File cacheDirectory = new File(System.getProperty("java.io.tmpdir"), "frcache");

	private DatasourceManager datasourceManager = null;
	private FunctionManager functionManager = null;
	private ServerConfigManager serverConfigManager = null;
	private XMLFileManager scheduleManager = null;
	private Registration registration = null;

	private FRContext() {
	}

	public static FRContext getFRContext() {
		return frContext;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public Logger getLogger() {
		return logger;
	}

	public DefaultValues getDefaultValues() {
		return defaultValues;
	}

	public void setDefaultValues(DefaultValues defaultValues) {
		this.defaultValues = defaultValues;
	}

	public File getCacheDirectory() {
		return cacheDirectory;
	}

	public void setCacheDirectory(File cacheDirectory) {
		this.cacheDirectory = cacheDirectory;
	}

	/**
	 * Synchronized so that two threads making the first call cannot each build and read a separate
	 * manager.
	 */
	public synchronized DatasourceManager getDatasourceManager() {
		if (datasourceManager == null) {
			datasourceManager = new DatasourceManager();
			datasourceManager.readXMLFile(resourceFile("datasource.xml"));
		}
		return datasourceManager;
	}

	public synchronized void setDatasourceManager(DatasourceManager datasourceManager) {
		this.datasourceManager = datasourceManager;
	}

	public synchronized FunctionManager getFunctionManager() {
		if (functionManager == null) {
			functionManager = new FunctionManager();
			functionManager.readXMLFile(resourceFile("functions.xml"));
		}
		return functionManager;
	}

	public synchronized void setFunctionManager(FunctionManager functionManager) {
		this.functionManager = functionManager;
	}

	public synchronized ServerConfigManager getServerConfigManager() {
		if (serverConfigManager == null) {
			serverConfigManager = new ServerConfigManager();
			serverConfigManager.readXMLFile(resourceFile("ReportServerParameter.rxml"));
		}
		return serverConfigManager;
	}

	public synchronized void setServerConfigManager(ServerConfigManager serverConfigManager) {
		this.serverConfigManager = serverConfigManager;
	}

	public synchronized void setScheduleManager(XMLFileManager scheduleManager) {
		this.scheduleManager = scheduleManager;
	}

	public Registration getRegistration() {
		return registration;
	}

	public void setRegistration(Registration registration) {
		this.registration = registration;
	}

	/**
	 * The file of the given name in WEB-INF/resources, or null while no web root is set.
	 */
	private static File resourceFile(String name) {
		// The path is joined to resources by plain concatenation, so the real path must already
		// end with a separator for the file to land inside it.
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		return realPath == null ? null : new File(realPath + "resources", name);
	}
}
