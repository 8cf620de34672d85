/*
 * Builds DataTables in code and checks how columns are typed and how values are converted on set
 * and on read. It also checks what each export gives: Java serialization, XML and its parser, four
 * JSON forms, and the binary layout written by dataTableToStream. Most tests start from people(),
 * a five-column table with one full row and one sparse row. Its cells cover a string that needs
 * escapes, a parsed timestamp, an empty decimal and a text boolean.
 */
package com.hw.commons.db.datatable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hw.commons.db.DBDataType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class DataTableTest {
	/**
	 * Contains every character that the XML and JSON escapes handle: double quote, <, >, &,
	 * apostrophe and newline.
	 */
	static final String NAME = "a\"<b>&'\n";

	/** Columns by DBDataType, by type name and by DBOriginalDataType, and two rows. */
	static DataTable people() {
		DataTable dt = new DataTable("people");
		dt.columns.add("id", DBDataType.Int32);
		dt.columns.add("name", "string");
		// add returns the new DataColumn, which setValue below takes in place of a name or index.
		DataColumn born = dt.columns.add("born", DBDataType.DBOriginalDataType.TIMESTAMP);
		dt.columns.add("score", "decimal");
		dt.columns.add("ok", DBDataType.Boolean);
		DataRow r = dt.newRow();
		r.setValue("id", 1);
		r.setValue(1, NAME);
		// The text is parsed into a DateTime; the trailing .0 fraction is dropped, as the XML and
		// JSON outputs show.
		r.setValue(born, "2020-06-01 08:00:00.0");
		// An empty string in a Decimal column is stored as null, so toJson shows score as null for
		// this row.
		r.setValue("score", "");
		// The text TRUE becomes boolean true.
		r.setValue("ok", "TRUE");
		// The second row sets only id, score and ok, leaving name and born null.
		r = dt.newRow();
		r.setValue("id", 2);
		r.setValue("score", 3.5);
		r.setValue("ok", false);
		return dt;
	}

	@Test
	public void tableBuiltInCode() throws Exception {
		DataTable dt = people();
		// Type names and original database types resolve to DBDataType: string to String,
		// TIMESTAMP to DateTime and decimal to Decimal.
		assertEquals(DBDataType.String, dt.columns.get("name").getDataType());
		assertEquals(DBDataType.DateTime, dt.columns.get(2).getDataType());
		assertEquals(DBDataType.Decimal, dt.columns.get(3).getDataType());
		DataRow r = dt.rows.get(0);
		// getValue gives back the Integer as it was set.
		assertEquals(1, r.getValue("id"));
		assertEquals(NAME, r.getValue(1));
		assertEquals("1", r.getStr(dt.columns.get(0)));
		assertEquals("2020-06-01 08:00:00", r.getDateTime("born").toString("yyyy-MM-dd HH:mm:ss"));
		assertEquals(6, r.getDateTime(2).month);
		assertNull(dt.rows.get(1).getDateTime(r.getColumn(2)));
		// An unknown name or index gives null from getValue and an empty string from getStr, not
		// an exception.
		assertNull(r.getValue("nothing"));
		assertEquals("", r.getStr("nothing"));
		assertEquals("", r.getStr(9));

		// newRow appends at the end. After deleteRow(0) the old second row moves to index 0, and
		// the row object created before the delete stays usable.
		DataRow third = dt.newRow();
		third.setValue("id", 3);
		dt.deleteRow(0);
		assertEquals(2, dt.rows.size());
		assertEquals("2", dt.rows.get(0).getStr("id"));
		assertEquals("3.5", dt.rows.get(0).getStr("score"));
		assertEquals(3, third.getValue("id"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A serialization round trip, compared through two JSON forms against a fresh people().
		new ObjectOutputStream(bytes).writeObject(people());
		DataTable back = (DataTable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(people().toJson(), back.toJson());
		assertEquals(people().toJsonNoColumn2(), back.toJsonNoColumn2());
	}

	@Test
	public void columnsAddedAfterRowsAndRowsCleared() {
		DataTable dt = new DataTable("t");
		// Two rows exist before v and d are added, and their cells for the new columns read as
		// null.
		dt.columns.add("k", DBDataType.Int32);
		dt.newRow().setValue("k", 1);
		dt.newRow().setValue("k", 2);
		dt.columns.add("v", DBDataType.DBOriginalDataType.VARCHAR2);
		// The no-argument add returns a blank column, which is named and typed afterwards.
		DataColumn d = dt.columns.add();
		d.setColumnName("d");
		d.setDataType(DBDataType.Decimal);
		dt.rows.get(0).setValue("d", 0.5);
		dt.rows.get(1).setValue("v", "second");
		String json = dt.toJsonNoColumn();
		// Rows keep column order: row 1 has only d set, row 2 has only v set, and the rest is
		// null.
		assertTrue(json, json.endsWith("\"Rows\":[[1,null,0.5],[2,\"second\",null]]}"));

		// clear empties the rows but keeps the columns, so a new row has all three keys.
		dt.rows.clear();
		assertEquals(0, dt.rows.size());
		dt.newRow().setValue("k", 3);
		json = dt.toJson();
		assertTrue(json, json.endsWith("\"Rows\":[{\"k\":3,\"v\":null,\"d\":null}]}"));
	}

	@Test
	public void xmlAndBack() {
		DataTable dt = people();
		String xml = dt.toXml();
		// toString gives the XML form.
		assertEquals(xml, dt.toString());
		// A fixed header, then one FIELD per column with two spaces before FieldType.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"utf-8\"?><DATAPACKET Version=\"2.1\"><FIELDS>"
				+ "<FIELD FieldName=\"id\"  FieldType=\"Int32\" />"));
		DataTable back = DataTable.DataTableTools.xmlToDataTable(xml);
		assertEquals(5, back.columns.size());
		for (int j = 0; j < 5; j++) {
			assertEquals(dt.columns.get(j).getColumnName(), back.columns.get(j).getColumnName());
			assertEquals(dt.columns.get(j).getDataType(), back.columns.get(j).getDataType());
		}
		assertEquals(2, back.rows.size());
		assertEquals(NAME, back.rows.get(0).getStr("name"));
		// The born value comes back as text without the fraction.
		assertEquals("2020-06-01 08:00:00", back.rows.get(0).getStr("born"));
		assertEquals("3.5", back.rows.get(1).getStr("score"));
		// The null name reads back as an empty string, since the XML carries no null attribute.
		assertEquals("", back.rows.get(1).getStr("name"));
	}

	@Test
	public void jsonForms() {
		DataTable dt = people();
		// The expected JSON text of NAME: the quote and the newline get backslash escapes, <, >
		// and & become unicode escapes, and the apostrophe stays as it is.
		String name = "\"a\\\"\\u003cb\\u003e\\u0026'\\n\"";
		assertEquals("{\"Name\":\"people\",\"Rows\":[{\"id\":1,\"name\":" + name
				+ ",\"born\":\"2020-06-01 08:00:00\",\"score\":null,\"ok\":true},"
				+ "{\"id\":2,\"name\":null,\"born\":null,\"score\":3.5,\"ok\":false}]}", dt.toJson());
		// toJson2 differs only in dates, which it writes as a JavaScript new Date call with the
		// month counted from 0, so 6 becomes 5.
		assertEquals(dt.toJson().replace("\"2020-06-01 08:00:00\"", "new Date(2020,5,1,8,0,0)"), dt.toJson2());
		// The NoColumn form lists names and types once, then each row as an array in column order.
		assertEquals("{\"Name\":\"people\",\"FieldName\":[\"id\",\"name\",\"born\",\"score\",\"ok\"],"
				+ "\"FieldType\":[\"Int32\",\"String\",\"DateTime\",\"Decimal\",\"Boolean\"],\"Rows\":[[1," + name
				+ ",\"2020-06-01 08:00:00\",null,true],[2,null,null,3.5,false]]}", dt.toJsonNoColumn());
		assertEquals(dt.toJsonNoColumn().replace("\"2020-06-01 08:00:00\"", "new Date(2020,5,1,8,0,0)"),
				dt.toJsonNoColumn2());
	}

	/**
	 * Writes a length-prefixed UTF-8 string the same way StreamUtils does, to build the expected
	 * bytes.
	 */
	static void str(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	@Test
	public void streamLayout() throws Exception {
		DataTable dt = new DataTable("t");
		String[] types = { "Int32", "String", "Double", "Boolean", "DateTime", "Decimal" };
		// One column per type, each named after its type.
		for (String type : types) dt.columns.add("c" + type, type);
		DataRow r = dt.newRow();
		// All values but the Double are set as text and converted by column type; hé takes 3 UTF-8
		// bytes.
		Object[] values = { "7", "hé", 1.5, "true", "2020-06-01 08:00:09", "2.5" };
		for (int j = 0; j < values.length; j++) r.setValue(j, values[j]);
		// A second row with no values.
		dt.newRow();
		ByteArrayOutputStream actual = new ByteArrayOutputStream();
		assertEquals(true, DataTable.DataTableTools.dataTableToStream(actual, dt));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream expected = new DataOutputStream(bytes);
		// The expected header: table name, column count, then each column's name and type name.
		str(expected, "t");
		expected.writeInt(6);
		for (String type : types) {
			str(expected, "c" + type);
			str(expected, type);
		}
		expected.writeInt(0);
		expected.writeInt(2);
		// In the first row, a byte 1 comes before each value.
		expected.writeByte(1);
		// The Int32 text 7 is written as an int.
		expected.writeInt(7);
		expected.writeByte(1);
		str(expected, "hé");
		expected.writeByte(1);
		expected.writeDouble(1.5);
		expected.writeByte(1);
		// The Boolean true is one byte 1, after its leading byte 1.
		expected.writeByte(1);
		expected.writeByte(1);
		// The DateTime is six ints, with month 6 as it was written.
		for (int field : new int[] { 2020, 6, 1, 8, 0, 9 }) expected.writeInt(field);
		expected.writeByte(1);
		// The Decimal goes out as its text, not as a double.
		str(expected, "2.5");
		// The empty row is six zero bytes, one per column.
		expected.write(new byte[6]);
		assertArrayEquals(bytes.toByteArray(), actual.toByteArray());
		// A null table returns false.
		assertEquals(false, DataTable.DataTableTools.dataTableToStream(actual, null));
	}
}
