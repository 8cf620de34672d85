/*
 * Exercises the database layer end to end. One shared job runs the same create, insert, batch,
 * update and query steps through DBClient for MySQL, Oracle and SQL Server connection strings.
 * Further tests cover the TimesTen client, switching a client's connection string, chunked batches
 * with rollback, XML export of a live ResultSet and going on after errors. Each test makes its own
 * clients, and the tests that create MySQL tables drop them first because they share one database.
 */
package com.hw.commons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hw.commons.db.datatable.DataTable;
import com.hw.commons.db.mysql.MySqlClient;
import com.hw.commons.db.timesten.TimesTenClient;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * MySQL runs on the MariaDB server of scripts/services.sh; Oracle, SQL Server and TimesTen on the
 * stand-ins in stubs/.
 */
public class DBClientTest {
	/**
	 * Connection string shared by the MySQL tests; the oracle and mssql strings below follow the
	 * same shape for their databases.
	 */
	static final String MYSQL = "mysql:hwuser/hwpass@127.0.0.1:3306:hwdb";

	/**
	 * Wraps each value in a DBParameter and keeps argument order, so the list matches the
	 * placeholders left to right.
	 */
	static ArrayList<DBParameter> params(Object... values) {
		ArrayList<DBParameter> list = new ArrayList<DBParameter>();
		for (Object v : values) list.add(new DBParameter(v));
		return list;
	}

	static List<Object> row(Object... values) {
		return Arrays.asList(values);
	}

	/** The calls of a caller through DBClient, on a table of its own. */
	static void dbClientJobs(String constr, String table) throws Exception {
		DBClient db = new DBClient(constr);
		db.executeNonQuery("DROP TABLE IF EXISTS " + table);
		// DDL reports 0 affected rows.
		assertEquals(0, db.executeNonQuery("CREATE TABLE " + table + " (id INT, name VARCHAR(40), born TIMESTAMP)"));
		assertEquals(1, db.executeNonQuery("INSERT INTO " + table + " VALUES (1, 'a', NULL)"));
		assertEquals(1, db.executeNonQuery("INSERT INTO " + table + " VALUES (?, ?, ?)",
				params(2, "b", Timestamp.valueOf("2020-06-01 08:00:00"))));
		List<List<Object>> rows = new ArrayList<List<Object>>();
		rows.add(row(3, "c"));
		rows.add(row(4, "d"));
		rows.add(row(5, "e"));
		// Three rows go in, yet the batch call returns 1 rather than a row count.
		assertEquals(1, db.executeNonQueryBatch("INSERT INTO " + table + " VALUES (?, ?, NULL)", rows));
		// Rows 3, 4 and 5 match id > 2, so 3 rows are updated.
		assertEquals(3, db.executeNonQuery("UPDATE " + table + " SET name = 'x' WHERE id > 2"));

		// ORDER BY id makes each row index equal to id minus 1: index 0 holds the NULL timestamp,
		// index 1 the bound one and index 4 an updated name.
		DataTable dt = db.getDataTable("SELECT id, name, born FROM " + table + " ORDER BY id");
		assertEquals(5, dt.rows.size());
		// Lower-cased so that the check holds whatever case the database reports the name in.
		assertEquals("name", dt.columns.get(1).getColumnName().toLowerCase());
		assertEquals(DBDataType.Int32, dt.columns.get(0).getDataType());
		assertEquals(DBDataType.String, dt.columns.get(1).getDataType());
		assertEquals(DBDataType.DateTime, dt.columns.get(2).getDataType());
		assertEquals("x", dt.rows.get(4).getStr(1));
		assertEquals("2020-06-01 08:00:00", dt.rows.get(1).getDateTime(2).toString("yyyy-MM-dd HH:mm:ss"));
		// SQL NULL comes back as a null TDateTime, not as an exception.
		assertEquals(null, dt.rows.get(0).getDateTime(2));

		dt = db.getDataTable("SELECT name FROM " + table + " WHERE id = ?", params(2));
		assertEquals(1, dt.rows.size());
		assertEquals("b", dt.rows.get(0).getStr(0));

		// After close the same client still runs a query, and a second close does not throw.
		db.close();
		assertEquals(5, db.getDataTable("SELECT id FROM " + table).rows.size());
		db.close();
	}

	@Test
	public void mysqlThroughDBClient() throws Exception {
		dbClientJobs(MYSQL, "dbclient_jobs");
	}

	@Test
	public void oracleThroughDBClient() throws Exception {
		// The same job through an Oracle connection string, with the same table name.
		dbClientJobs("oracle:scott/tiger@127.0.0.1:1521:orcl", "dbclient_jobs");
	}

	@Test
	public void sqlServerThroughDBClient() throws Exception {
		dbClientJobs("mssql:sa/secret@127.0.0.1:1433:mssqldb", "dbclient_jobs");
	}

	@Test
	public void timesTenClient() throws Exception {
		// Built from three strings rather than from one connection string.
		TimesTenClient tt = new TimesTenClient("ttdsn", "ttuser", "ttpass");
		tt.executeNonQuery("CREATE TABLE tt_jobs (id INT, name VARCHAR(10))");
		assertEquals(1, tt.executeNonQuery("INSERT INTO tt_jobs VALUES (7, 'seven')"));
		DataTable dt = tt.getDataTable("SELECT name FROM tt_jobs WHERE id = 7");
		assertEquals("seven", dt.rows.get(0).getStr(0));
		tt.close();
	}

	@Test
	public void setConstrReachesTheNewDatabase() throws Exception {
		// Creates a table that exists only on this Oracle database.
		DBClient oracle = new DBClient("oracle:scott/tiger@127.0.0.1:1521:setconstr");
		oracle.executeNonQuery("CREATE TABLE only_in_stub (id INT)");
		oracle.close();

		DBClient db = new DBClient(MYSQL);
		// Through the MySQL string the table is unknown, so the query throws.
		assertThrows(SQLException.class, () -> db.getDataTable("SELECT id FROM only_in_stub"));
		// After setConstr the same object reaches the Oracle database and finds the empty table,
		// giving 0 rows.
		db.setConstr("oracle:scott/tiger@127.0.0.1:1521:setconstr");
		assertEquals(0, db.getDataTable("SELECT id FROM only_in_stub").rows.size());
		db.close();
	}

	@Test
	public void batchInChunksCommitsOnce() throws Exception {
		MySqlClient client = new MySqlClient("127.0.0.1", 3306, "hwdb", "hwuser", "hwpass");
		client.executeNonQuery("DROP TABLE IF EXISTS batch_jobs");
		client.executeNonQuery("CREATE TABLE batch_jobs (id INT PRIMARY KEY, name VARCHAR(10))");
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (int i = 1; i <= 5; i++) rows.add(row(i, "n" + i));
		// Chunk size 2 splits the five rows into 2, 2 and 1; the call still returns 1.
		assertEquals(1, client.executeBatchNonQuery("INSERT INTO batch_jobs VALUES (?, ?)", rows, 2));

		// A second client on its own connection sees only rows that the first one committed.
		DBClient other = new DBClient(MYSQL);
		assertEquals(5, other.getDataTable("SELECT id FROM batch_jobs").rows.size());

		// Row 1 fails in the last chunk: the chunks before it are rolled back, and the client's
		// later statements are committed again.
		rows.clear();
		// The chunks are [6,8], [9,10] and [7,1]; id 1 already exists under the primary key, so
		// the last chunk fails.
		for (int i : new int[] { 6, 8, 9, 10, 7, 1 }) rows.add(row(i, "m" + i));
		assertThrows(SQLException.class, () -> client.executeBatchNonQuery("INSERT INTO batch_jobs VALUES (?, ?)", rows, 2));
		// Still the first five rows: none of ids 6 to 10 stayed.
		assertEquals(5, other.getDataTable("SELECT id FROM batch_jobs").rows.size());
		assertEquals(1, client.executeNonQuery("INSERT INTO batch_jobs VALUES (11, 'after')"));
		// Six rows now, the five earlier ones plus id 11, read from the other connection.
		assertEquals(6, other.getDataTable("SELECT id FROM batch_jobs").rows.size());
		client.close();
		other.close();

		// A plain List of objects also works as parameters, and the closed client still queries;
		// ids 2 and 3 lie strictly between 1 and 4.
		DataTable dt = client.getDataTable("SELECT name FROM batch_jobs WHERE id > ? AND id < ?", row(1, 4));
		assertEquals(2, dt.rows.size());
		assertEquals("n2", dt.rows.get(0).getStr(0));

		// Six rows: ids 1 to 5 and 11. The ResultSet is closed by the caller before the client.
		ResultSet rs = client.getResultSet("SELECT COUNT(*) FROM batch_jobs");
		assertTrue(rs.next());
		assertEquals(6, rs.getInt(1));
		rs.close();
		client.close();
	}

	@Test
	public void resultSetToXmlOnARealQuery() throws Exception {
		MySqlClient client = new MySqlClient("127.0.0.1", 3306, "hwdb", "hwuser", "hwpass");
		client.executeNonQuery("DROP TABLE IF EXISTS xml_jobs");
		client.executeNonQuery("CREATE TABLE xml_jobs (id INT, name VARCHAR(20), day DATE, at TIMESTAMP NULL)");
		// The name holds <, & and double quotes, to check attribute escaping.
		client.executeNonQuery("INSERT INTO xml_jobs VALUES (1, 'a<b & \"c\"', '2021-03-04', '2020-06-01 08:00:00')");
		client.executeNonQuery("INSERT INTO xml_jobs VALUES (2, NULL, NULL, NULL)");
		ResultSet rs = client.getResultSet("SELECT id, name, day, at FROM xml_jobs ORDER BY id");
		String xml = DataTable.DataTableTools.resultSetToXml(rs);
		rs.close();
		client.close();

		// Each FIELD element has two spaces before FieldType, and a TIMESTAMP column is typed
		// DateTime.
		assertTrue(xml, xml.contains("<FIELD FieldName=\"at\"  FieldType=\"DateTime\" />"));
		// The DATE column prints with a midnight time part, and the name is escaped with &lt;,
		// &amp; and &quot;.
		assertTrue(xml, xml.contains("<ROW  id=\"1\" name=\"a&lt;b &amp; &quot;c&quot;\" day=\"2021-03-04 00:00:00\" at=\"2020-06-01 08:00:00\" />"));
		// SQL NULLs become empty attributes, so a NULL name cannot be told apart from an empty
		// string.
		assertTrue(xml, xml.contains("<ROW  id=\"2\" name=\"\" day=\"\" at=\"\" />"));
		DataTable dt = DataTable.DataTableTools.xmlToDataTable(xml);
		// Parsing the XML undoes the escaping.
		assertEquals("a<b & \"c\"", dt.rows.get(0).getStr("name"));
	}

	@Test
	public void mistakesThrowAndTheClientGoesOn() throws Exception {
		DBClient db = new DBClient(MYSQL);
		// A failed statement throws SQLException, and the next statement on the same client
		// succeeds.
		assertThrows(SQLException.class, () -> db.getDataTable("SELECT * FROM no_such_table"));
		assertEquals(1, db.getDataTable("SELECT 1").rows.size());
		db.close();

		DBClient wrong = new DBClient("mysql:hwuser/wrong@127.0.0.1:3306:hwdb");
		// A wrong password surfaces as SQLException at the first statement, not at construction.
		assertThrows(SQLException.class, () -> wrong.executeNonQuery("SELECT 1"));
	}
}
