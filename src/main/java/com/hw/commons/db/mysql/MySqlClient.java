/*
 * Supplies DBFactory with the JDBC URL, driver class, user and password of a MySQL server, all
 * taken from the public fields that the constructor fills.
 */
package com.hw.commons.db.mysql;

import com.hw.commons.db.DBFactory;

/**
 * MySQL数据连接客户端
 */
public class MySqlClient extends DBFactory {
	public String Server ;
	public int Port ;
	public String ServiceName ;
	public String UserName ;
	public String Password ;

	public MySqlClient(String server,int port,String serviceName,String userName,String password){Server = server ;Port = port ;ServiceName = serviceName ;UserName = userName ;Password = password;};
	@Override
	public String getConnStr() {
		return "jdbc:mysql://"+Server+":"+Port+"/"+ServiceName;
	}

	@Override
	protected String getDriverName() {
		return "com.mysql.cj.jdbc.Driver";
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
