/*
 * Checks the name-to-type mappings of DBDataType and DBOriginalDataType, including which spellings
 * fall back to Null and how the two Null constants compare.
 */
package com.hw.commons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hw.commons.db.DBDataType.DBOriginalDataType;

import org.junit.Test;

public class DBDataTypeTest {
	@Test
	public void conversions() {
		// convertToDBDataType2 takes the DBDataType names themselves in any case, so int32 works
		// but the SQL name int gives Null.
		assertEquals(DBDataType.Int32, DBDataType.convertToDBDataType2("int32"));
		assertEquals(DBDataType.DateTime, DBDataType.convertToDBDataType2("DateTime"));
		assertEquals(DBDataType.Null, DBDataType.convertToDBDataType2("int"));

		// convertToDBDataType takes database type names or constants in any case, mapping NUMBER
		// to Double and int to Int32.
		assertEquals(DBDataType.String, DBDataType.convertToDBDataType("varchar2"));
		assertEquals(DBDataType.String, DBDataType.convertToDBDataType(DBOriginalDataType.CLOB));
		assertEquals(DBDataType.Double, DBDataType.convertToDBDataType("NUMBER"));
		assertEquals(DBDataType.Int32, DBDataType.convertToDBDataType("int"));
		assertEquals(DBDataType.DateTime, DBDataType.convertToDBDataType("Timestamp"));
		// A length or precision suffix is not stripped, so NUMBER(10,2) gives Null.
		assertEquals(DBDataType.Null, DBDataType.convertToDBDataType("NUMBER(10,2)"));

		assertTrue(DBDataType.isClob("clob"));
		assertTrue(DBDataType.isClob(DBOriginalDataType.CLOB));
		// Only CLOB counts: NCLOB is a different name and gives false.
		assertFalse(DBDataType.isClob("NCLOB"));

		assertEquals(DBOriginalDataType.VARCHAR, DBOriginalDataType.convertToDBOriginalDataType("varchar"));
		assertEquals(DBOriginalDataType.DATE, DBOriginalDataType.convertToDBOriginalDataType("Date"));
		// Names outside the known set, such as BLOB, give Null.
		assertEquals(DBOriginalDataType.Null, DBOriginalDataType.convertToDBOriginalDataType("BLOB"));
		// TEnum equality needs the same class, so the two Null constants are unequal whatever
		// their int values.
		assertFalse(DBDataType.Null.equals(DBOriginalDataType.Null));
	}
}
