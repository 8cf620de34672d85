package stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in, not a vendor's code: the base of the JDBC drivers in stubs/ for the Oracle, SQL Server
 * and TimesTen servers that can't be had here. A driver accepts only the URL form that its client
 * builds, and hands the connection on to an in-memory H2 database named after the service or DSN,
 * kept while the JVM runs and logged in with the given user and password. The SQL runs in H2.
 */
public abstract class H2HandOnDriver implements Driver {
	private final Pattern urlForm;
	private final String h2Settings;

	/**
	 * @param urlForm the URL form, whose first group is the service or DSN
	 * @param h2Settings settings appended to the H2 URL, such as ";MODE=Oracle"
	 */
	protected H2HandOnDriver(String urlForm, String h2Settings) {
		this.urlForm = Pattern.compile(urlForm);
		this.h2Settings = h2Settings;
	}

	protected static void register(Driver driver) {
		try {
			DriverManager.registerDriver(driver);
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		Matcher m = urlForm.matcher(url);
		if (!m.matches()) return null;
		return org.h2.Driver.load().connect("jdbc:h2:mem:" + m.group(1) + ";DB_CLOSE_DELAY=-1" + h2Settings, info);
	}

	public boolean acceptsURL(String url) {
		return urlForm.matcher(url).matches();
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
