// Stand-in for the VJDBC client driver: a jdbc:vjdbc:servlet:<servlet URL>,<connection> URL opens, on this machine, the JDBC URL that -Dvjdbc.<connection> names instead of going through the print server's VJDBC servlet.
package de.simplicit.vjdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class VirtualDriver implements Driver {

    private static final String PREFIX = "jdbc:vjdbc:servlet:";

    static {
        try {
            DriverManager.registerDriver(new VirtualDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The user and password of the VJDBC URL are the servlet's; the local URL carries its own. */
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String connection = url.substring(url.lastIndexOf(',') + 1).trim();
        String target = System.getProperty("vjdbc." + connection);
        if (target == null) {
            throw new SQLException("VJDBC connection " + connection + " is not set (-Dvjdbc." + connection + ")");
        }
        return DriverManager.getConnection(target);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX) && url.indexOf(',') > 0;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
