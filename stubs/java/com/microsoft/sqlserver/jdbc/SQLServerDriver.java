package com.microsoft.sqlserver.jdbc;

import stubs.H2HandOnDriver;

/**
 * Stand-in for Microsoft's SQL Server JDBC driver, under the class name that SqlServerClient loads:
 * no SQL Server can be had here. Accepts jdbc:sqlserver://server:port;databaseName=service and
 * hands on to H2 in MODE=MSSQLServer (see H2HandOnDriver).
 */
public class SQLServerDriver extends H2HandOnDriver {
	static {
		register(new SQLServerDriver());
	}

	public SQLServerDriver() {
		super("jdbc:sqlserver://[^:;]+:\\d+;databaseName=(\\w+)", ";MODE=MSSQLServer");
	}
}
