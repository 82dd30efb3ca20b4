/*
 * Saves a ServerConfigManager's printer groups and aliases to XML and reads them into a fresh
 * instance. The keys and values hold &, quotes and angle brackets, so they only match if the
 * writer escapes them and the reader restores them.
 */
package com.fr.web.config;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The server parameters saved to ReportServerParameter.rxml read back as they were set.
 */
public class ServerConfigManagerTest {

	@Test
	public void printerGroupsAndAliasesReadBackAsSaved() throws Exception {
		ServerConfigManager saved = new ServerConfigManager();
		// The group maps to a one-element list, and the same printer name is reused as the alias
		// target below.
		saved.getPrinterGroupListMap().put("Sales & \"Ops\"", Arrays.asList(new String[]{"HP <2F>"}));
		saved.getPrinterAliasListMap().put("Front & back", "HP <2F>");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		saved.writeOutputStreamXML(out);

		ServerConfigManager read = new ServerConfigManager();
		// A new instance is used so the equality checks compare the parsed data and not shared
		// objects.
		read.readInputStreamXML(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(saved.getPrinterGroupListMap(), read.getPrinterGroupListMap());
		assertEquals(saved.getPrinterAliasListMap(), read.getPrinterAliasListMap());
	}
}
