/*
 * Supplies DBFactory with TimesTen settings: a client JDBC URL built from the DSN, the stored user
 * name and password, and an empty driver name.
 */
package com.hw.commons.db.timesten;

import com.hw.commons.db.DBFactory;

/**
 * TimesTen数据连接客户端
 */
public class TimesTenClient extends DBFactory {
	public String DSN ;
	public String UserName ;
	public String Password ;
	
	
	/**
	 * With only a DSN, UserName and Password stay null and getUserName and getPassword return
	 * null.
	 */
	public TimesTenClient(String dsn){DSN = dsn ;};
	public TimesTenClient(String dsn,String userName,String password){DSN = dsn ;UserName = userName ;Password =password;};
	@Override
	public String getConnStr() {
		return "jdbc:timesten:client:DSN="+DSN;
	}

	@Override
	protected String getDriverName() {
		return "";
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
