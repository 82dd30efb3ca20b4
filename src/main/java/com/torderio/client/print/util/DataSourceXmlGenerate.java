/*
 * Builds a fixed data source XML document that declares one JDBC connection through the vjdbc
 * servlet driver, both as the default database and in the database list, with the given servlet
 * address spliced into each connection URL. The constructor captures the address, and generate
 * prints the document line by line to a caller-supplied writer. generate flushes the writer but
 * leaves it open, so the caller owns it and must close it, as main does after writing to a local
 * file.
 */
package com.torderio.client.print.util;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.Writer;

class DataSourceXmlGenerate {

    private final String vjdbc;

    public DataSourceXmlGenerate(String jdbc) {
        this.vjdbc = jdbc;
    }

    public void generate(Writer writer) {
        PrintWriter out = new PrintWriter(writer);
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        out.println("<DatasourceManager>");
        out.println(" <DefaultDatabase>");
        out.println("   <Database class=\"com.fr.data.impl.JDBCDatabase\">");
        out.println("     <DatabaseAttr name=\"GMAP\" />");
        out.println("     <JDBCDatabaseAttr");
        // The address goes in without XML escaping, so it must not contain quotes, ampersands or
        // angle brackets.
        out.println("       url=\"jdbc:vjdbc:servlet:" + vjdbc + " ,testdb\"");
        out.println("       driver=\"de.simplicit.vjdbc.VirtualDriver\" user=\"\" password=\"___\"");
        out.println("       encryptPassword=\"true\" />");
        out.println("   </Database>");
        out.println(" </DefaultDatabase>");
        out.println(" <Databases>");
        out.println("   <Database class=\"com.fr.data.impl.JDBCDatabase\">");
        out.println("     <DatabaseAttr name=\"GMAP\" />");
        out.println("     <JDBCDatabaseAttr");
        out.println("       url=\"jdbc:vjdbc:servlet:" + vjdbc + ",testdb\"");
        out.println("       driver=\"de.simplicit.vjdbc.VirtualDriver\" user=\"\" password=\"___\"");
        out.println("       encryptPassword=\"true\" />");
        out.println("   </Database>");
        out.println(" </Databases>");
        out.println(" <TableDataMap>");
        out.println(" </TableDataMap>");
        out.println(" <MapMap>");
        out.println(" </MapMap>");
        out.println("</DatasourceManager>");
        // Pushes the lines through to the caller's writer; nothing here closes it.
        out.flush();
    }

    public static void main(String[] args) throws Throwable {
        FileWriter w = new FileWriter("C:/tmp.xml");

        DataSourceXmlGenerate generate = new DataSourceXmlGenerate("http://localhost:7001/ReportServer/vjdbc");

        generate.generate(w);

        // Closing after generate completes the file on disk.
        w.close();
    }
}
