/*
 * Supplies DBFactory with the JDBC URL, driver class, user and password of a SQL Server instance,
 * all taken from the public fields that the constructor fills.
 */
package com.hw.commons.db.sqlserver;

import com.hw.commons.db.DBFactory;

/**
 * SQL Server数据连接客户端
 */
public class SqlServerClient extends DBFactory {
	public String Server ;
	public int Port ;
	public String ServiceName ;
	public String UserName ;
	public String Password ;

	public SqlServerClient(String server,int port,String serviceName,String userName,String password){Server = server ;Port = port ;ServiceName = serviceName ;UserName = userName ;Password = password;};
	@Override
	public String getConnStr() {
		return "jdbc:sqlserver://"+Server+":"+Port+";databaseName="+ServiceName;
	}

	@Override
	protected String getDriverName() {
		return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	}

	@Override
	protected String getUserName() {
		return UserName;
	}

	@Override
	protected String getPassword() {
		return Password;
	}

}
