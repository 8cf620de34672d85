package com.hw.commons.db;

import com.hw.commons.db.datatable.DataTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据库连接工厂类
 * 
 * 
 */
public abstract class DBFactory
{
	/**
	 * 数据库连接
	 */
	private Connection connection = null;

	/**
	 * @return 数据库连接驱动的类名称
	 */
	protected abstract String getDriverName();

	/**
	 * @return 数据库连接字符串
	 */
	protected abstract String getConnStr();

	/**
	 * @return 数据库访问用户名
	 */
	protected abstract String getUserName();

	/**
	 * @return 数据库访问口令
	 */
	protected abstract String getPassword();

	/**
	 * 获取数据库连接，无连接则创建
	 * 
	 * @throws Exception
	 *             获取数据库连接过程中，连接失败，异常
	 */
	private void getConnection() throws Exception
	{
		// One connection is opened lazily and reused by every call on this factory.
		if (this.connection == null) {
			// 连接数据库
			String sDriverName = getDriverName();
			if (sDriverName != null && !sDriverName.equals("")) {
				// With an empty driver name, no class is loaded and DriverManager must find the
				// driver by itself.
				Class.forName(getDriverName());
			}
			connection = DriverManager.getConnection(getConnStr(),
					getUserName(), getPassword());
		} else {
			// 检查连接状态
			if (connection.isClosed()) {
				// 重新连接数据库
				this.connection = DriverManager.getConnection(getConnStr(),
						getUserName(), getPassword());
			}
		}
	}

	/**
	 * 关闭数据库连接
	 */
	public void close()
	{
		try {
			// Close errors are swallowed, and the field is not cleared, so the next call
			// reconnects through the isClosed check.
			if (connection != null) {
				connection.close();
			}
		} catch (Exception e) {
			// 忽略异常
		}
	}

	/**
	 * 执行非查询类sql（DML语句）
	 * 
	 * @param sql
	 *            语句
	 * @return 影响的行数，-1：失败
	 * @throws Exception
	 *             获取数据库连接、执行过程中异常
	 */
	public int executeNonQuery(String sql) throws Exception {
		getConnection();
		if (connection.isClosed()) {
			return -1;
		}

		Statement stat = connection.createStatement();
		try {
			return stat.executeUpdate(sql);
		} finally {
			stat.close();
		}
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
	public int executeBatchNonQuery(String sql, List<List<Object>> parameters) throws Exception {
		// The default chunk size is 10000 rows per executeBatch.
		return executeBatchNonQuery(sql, parameters, 10000);
	}

	/**
	 * 执行非查询类sql（DML语句）,利用预编译特性分批提交执行
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数，其中，List<Object>的顺序要和sql语句中?顺序对应
	 * @param onceNum 批处理的个数
	 * @return 1：成功，-1：失败,抛异常
	 * @throws Exception
	 *             执行异常
	 */
	public int executeBatchNonQuery(String sql, List<List<Object>> parameters, int onceNum) throws Exception {
		getConnection();
		if (connection.isClosed()) {
			return -1;
		}
		PreparedStatement preStat = connection.prepareStatement(sql);
		// Autocommit is off so that all chunks are committed together by the single commit at the
		// end, or rolled back together when one of them fails.
		connection.setAutoCommit(false);
		try {
			// i counts from 1 so that i%onceNum is 0 only after a full chunk.
			for (int i = 1; i <= parameters.size(); i++) {
				for (int j = 0; j < parameters.get(i - 1).size(); j++) {
					// JDBC placeholders are 1-based, so the j-th value binds to the (j+1)-th '?'.
					preStat.setObject(j + 1, parameters.get(i - 1).get(j));
				}
				preStat.addBatch();
				// For example, 25000 rows with onceNum 10000 execute after rows 10000 and 20000, and
				// the last 5000 rows run below; onceNum 0 throws ArithmeticException.
				if(i%onceNum==0){
					preStat.executeBatch();
					preStat.clearBatch();
				}
			}
			// This sends the rows left over after the last full chunk.
			preStat.executeBatch();
			preStat.clearBatch();
			connection.commit();
		} catch (Exception e) {
			connection.rollback();
			throw e;
		} finally {
			// 恢复自动提交，避免后续语句不被提交
			connection.setAutoCommit(true);
			preStat.close();
		}
		return 1;
	}
	/**
	 * 执行非查询类sql（DML语句）
	 * 
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数集合 注：参数名称忽略
	 * @return 影响的行数，-1：失败
	 * @throws Exception
	 *             获取数据库连接、执行异常
	 */
	public int executeNonQuery(String sql, ArrayList<DBParameter> parameters)
			throws Exception {
		// Null parameters fall back to a plain Statement.
		if (parameters == null) {
			return executeNonQuery(sql);
		}
		getConnection();
		if (connection.isClosed()) {
			return -1;
		}
		PreparedStatement preStat = connection.prepareStatement(sql);
		try {
			// Values bind by list position only, and DBParameter.Name plays no part.
			for (int i = 0; i < parameters.size(); i++) {
				// 注：参数名称忽略
				preStat.setObject(i + 1, parameters.get(i).Value);
			}
			return preStat.executeUpdate();
		} finally {
			preStat.close();
		}
	}

	/**
	 * 执行查询类sql，返回数据库表类
	 * 
	 * @param sql
	 *            语句
	 * @return 数据库表类，null：失败
	 * @throws Exception
	 *             获取数据库连接、执行过程中异常
	 */
	public DataTable getDataTable(String sql) throws Exception
	{
		getConnection();
		if (connection.isClosed()) {
			return null;
		}
		DataTable dt;
		Statement stat = connection.createStatement();
		try {
			ResultSet rs = stat.executeQuery(sql);
			// The rows are read into the DataTable before rs is closed.
			dt = DataTable.DataTableTools.resultSetToDataTable(rs);
			rs.close();
		} finally {
			// Closing the statement also closes rs when the query or the conversion throws.
			stat.close();
		}
		return dt;
	}

	/**
	 * 执行查询类sql，返回可变数据库表类
	 * 
	 * @param sql
	 *            语句
	 * @param parameters
	 *            语句参数集合 注：参数名称忽略
	 * @return 可变数据库表类
	 * @throws Exception
	 *             获取数据库连接、执行过程中异常
	 */
	public DataTable getDataTable(String sql, ArrayList<DBParameter> parameters)
			throws Exception {
		if (parameters == null) {
			return getDataTable(sql);
		}
		getConnection();
		if (connection.isClosed()) {
			return null;
		}
		DataTable dt;
		PreparedStatement preStat = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < parameters.size(); i++) {
				// 注：参数名称忽略
				preStat.setObject(i + 1, parameters.get(i).Value);
			}
			ResultSet rs = preStat.executeQuery();
			dt = DataTable.DataTableTools.resultSetToDataTable(rs);

			rs.close();
		} finally {
			preStat.close();
		}
		return dt;
	}

	/**
	 * @param sql
	 *            sql
	 * @param parameters
	 *            parameters
	 * @return DataTable
	 * @throws Exception
	 *             Exception
	 */
	public DataTable getDataTable(String sql, List<Object> parameters)
			throws Exception {
		// Values are bound directly by position; a literal null argument makes the call ambiguous
		// with the DBParameter overload.
		if (parameters == null) {
			return getDataTable(sql);
		}
		getConnection();
		if (connection.isClosed()) {
			return null;
		}
		DataTable dt;
		PreparedStatement preStat = connection.prepareStatement(sql);
		try {
			for (int i = 0; i < parameters.size(); i++) {
				preStat.setObject(i + 1, parameters.get(i));
			}
			ResultSet rs = preStat.executeQuery();
			dt = DataTable.DataTableTools.resultSetToDataTable(rs);

			rs.close();
		} finally {
			preStat.close();
		}
		return dt;
	}

	/**
	 * @param sql
	 *            sql
	 * @return ResultSet
	 * @throws Exception
	 *             Exception
	 */
	public ResultSet getResultSet(String sql) throws Exception
	{
		getConnection();
		if (connection.isClosed()) {
			return null;
		}
		// stat is not closed here, and the caller owns the ResultSet.
		Statement stat = connection.createStatement();
		return stat.executeQuery(sql);
	}

}
