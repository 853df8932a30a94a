package zim.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
	Stand-in for the database's own JDBC driver, the class that jdbcdemo loads through
	driverName, which can't be had here. It takes the URLs of the URL field's scheme,
	jdbc:<scheme>://host:port/database, and hands each connection on to the H2 TCP server at
	that host, port and database name; the H2 server stands in for the database server.
*/
public class ZJ_Driver implements Driver
{
	static final String PREFIX = "jdbc:" + ZJ_Driver.class.getPackageName().split("\\.")[0] + "://";

	static {
		try {
			DriverManager.registerDriver(new ZJ_Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		return DriverManager.getConnection("jdbc:h2:tcp://" + url.substring(PREFIX.length()), info);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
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
