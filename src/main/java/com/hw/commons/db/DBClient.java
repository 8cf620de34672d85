package com.hw.commons.db;

import com.hw.commons.db.datatable.DataTable;
import com.hw.commons.db.mysql.MySqlClient;
import com.hw.commons.db.oracle.OracleClient;
import com.hw.commons.db.sqlserver.SqlServerClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据库连接，数据库访问类
 * 
 * 
 */
public class DBClient
{
	/**
	 * 数据控制工厂
	 */
	private DBFactory dbFactory = null;

	/**
	 * 解析数据库连接字符串，给多种类型数据库区分数据库连接参数
	 * 
	 * @param constr 数据库连接字符串
	 * @param dbType 数据库类型
	 */
	private void parseConstr(String constr, String dbType)
	{
		// Expects "type:user/password@server:port:service", e.g. "mysql:u/p@h:3306:d" gives user
		// "u", password "p", server "h", port 3306, service "d".
		constr = constr.substring(constr.indexOf(":") + 1);
		// The first '/' ends the user name, so a user name cannot contain '/'.
		int i = constr.indexOf("/");
		// The last '@' is used, so a password containing '@' stays whole.
		int j = constr.lastIndexOf("@");
		String userName = constr.substring(0, i);
		String password = constr.substring(i + 1, j);
		constr = constr.substring(j + 1);
		String[] serverInfo = constr.split(":");
		String server = serverInfo[0];
		// A port that is not an integer throws NumberFormatException, and a missing
		// ":port:service" part throws ArrayIndexOutOfBoundsException.
		int port = Integer.parseInt(serverInfo[1]);
		String serviceName = serverInfo[2];
		// Each valid string replaces the factory, so later calls reach the new database; the
		// connection of the factory before is closed.
		if (dbFactory!=null) dbFactory.close();
		if (dbType.equals("ORACLE")) {
			dbFactory = new OracleClient(server, port, serviceName,
					userName, password);
		} else if (dbType.equals("MSSQL")) {
			dbFactory = new SqlServerClient(server, port, serviceName,
					userName, password);
		} else if (dbType.equals("MYSQL")) {
			dbFactory = new MySqlClient(server, port, serviceName,
					userName, password);
		}
	}

	/**
	 * 创建新实例
	 * 
	 * @param constr
	 *            String 数据库连接字符串
	 */
	public DBClient(String constr)
	{
		setConstr(constr);
	}

	/**
	 * 设置/更改数据库连接字符串
	 * 
	 * @param constr
	 *            String 数据库连接字符串
	 */
	public void setConstr(String constr)
	{
		// A null or empty string leaves dbFactory unset, so the query methods then throw
		// NullPointerException.
		if (constr == null || constr.equals("")) {
			return;
		}
        // The type prefix is matched case-insensitively, and a string without ':' throws
        // StringIndexOutOfBoundsException.
        String dbType=constr.substring(0,constr.indexOf(":")).toUpperCase();
		// Any other type is ignored and dbFactory keeps its current value.
		if (dbType.equals("ORACLE")||dbType.equals("MSSQL")||dbType.equals("MYSQL")){
			parseConstr(constr, dbType);
		}
	}

	/**
	 * 执行非查询类sql（DML语句）
	 * 
	 * @param sql
	 *            语句
	 * @return
	 * @throws Exception
	 *             执行异常
	 */
	public int executeNonQuery(String sql) throws Exception
	{
		return dbFactory.executeNonQuery(sql);
	}

	/**
	 * 执行非查询类sql（DML语句）
	 * 
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数
	 * @return
	 * @throws Exception
	 *             执行异常
	 */
	public int executeNonQuery(String sql, ArrayList<DBParameter> parameters)
			throws Exception {
		return dbFactory.executeNonQuery(sql, parameters);
	}

	/**
	 * 执行非查询类sql（DML语句）,利用预编译特性批量执行
	 * 
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数
	 * @return 1：成功，-1：失败,抛异常
	 * @throws Exception
	 *             执行异常
	 */
	public int executeNonQueryBatch(String sql, List<List<Object>> parameters)
			throws Exception {
		return dbFactory.executeBatchNonQuery(sql, parameters);
	}


	/**
	 * 执行查询类sql，返回数据库数据表类
	 * 
	 * @param sql
	 *            语句
	 * @return 可变数据库数据表
	 * @throws Exception
	 *             执行异常
	 */
	public DataTable getDataTable(String sql) throws Exception
	{
		return dbFactory.getDataTable(sql);
	}

	/**
	 * 执行查询类sql，返回可变数据库数据表
	 * 
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数
	 * @return 可变数据库数据表
	 * @throws Exception
	 *             执行异常
	 */
	public DataTable getDataTable(String sql, ArrayList<DBParameter> parameters)
			throws Exception {
		return dbFactory.getDataTable(sql, parameters);
	}

	/**
	 * 关闭数据库连接
	 */
	public void close()
	{
		dbFactory.close();
	}

}
