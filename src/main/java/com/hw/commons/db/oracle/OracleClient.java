/*
 * Supplies DBFactory with the JDBC URL, driver class, user and password of an Oracle server, all
 * taken from the public fields that the constructor fills.
 */
package com.hw.commons.db.oracle;

import com.hw.commons.db.DBFactory;

/**
 * Oracle数据连接客户端
 */
public class OracleClient extends DBFactory {
	public String Server ;
	public int Port ;
	public String ServiceName ;
	public String UserName ;
	public String Password ;

	public OracleClient(String server,int port,String serviceName,String userName,String password){Server = server ;Port = port ;ServiceName = serviceName ;UserName = userName ;Password = password;};
	@Override
	public String getConnStr() {
		// Server db, port 1521 and service orcl give jdbc:oracle:thin:@db:1521:orcl, the thin
		// driver's colon form, which names a SID rather than a service name.
		return "jdbc:oracle:thin:@"+Server+":"+Port+":"+ServiceName;
	}

	@Override
	protected String getDriverName() {
		return "oracle.jdbc.driver.OracleDriver";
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
