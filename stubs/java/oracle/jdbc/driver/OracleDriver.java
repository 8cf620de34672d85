package oracle.jdbc.driver;

import stubs.H2HandOnDriver;

/**
 * Stand-in for Oracle's thin JDBC driver, under the class name that OracleClient loads: no Oracle
 * server can be had here. Accepts jdbc:oracle:thin:@server:port:service and hands on to H2 in
 * MODE=Oracle (see H2HandOnDriver).
 */
public class OracleDriver extends H2HandOnDriver {
	static {
		register(new OracleDriver());
	}

	public OracleDriver() {
		super("jdbc:oracle:thin:@[^:]+:\\d+:(\\w+)", ";MODE=Oracle");
	}
}
