package com.timesten.jdbc;

import stubs.H2HandOnDriver;

/**
 * Stand-in for the TimesTen client JDBC driver: no TimesTen server can be had here. TimesTenClient
 * names no driver class, so DriverManager finds this one through
 * META-INF/services/java.sql.Driver. Accepts jdbc:timesten:client:DSN=dsn and hands on to H2
 * (see H2HandOnDriver).
 */
public class TimesTenClientDriver extends H2HandOnDriver {
	static {
		register(new TimesTenClientDriver());
	}

	public TimesTenClientDriver() {
		super("jdbc:timesten:client:DSN=(\\w+)", "");
	}
}
