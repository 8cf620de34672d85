/*
 * Defines a fixed set of portable column types and, nested inside, a set of database column type
 * names, each built by handing an int value and a name to TEnum. The static converters turn
 * strings into these constants by comparing upper-cased text with each constant's name, and fall
 * back to the Null constant when nothing matches. convertToDBDataType folds the database names
 * into the portable types, so several names can share one portable type, and isClob singles out
 * the CLOB name. Every converter upper-cases its argument first, so a null argument throws
 * NullPointerException instead of returning Null.
 */
package com.hw.commons.db;

import com.hw.commons.lang.type.TEnum;

import java.io.Serializable;

/**
 * 数据库数据类型枚举
 * 
 * 
 */
public class DBDataType extends TEnum implements Serializable
{
	/**
	 * 创建新实例
	 * 
	 * @param iValue
	 *            int 数据类型值
	 * @param sName
	 *            String 数据类型名称
	 */
	private DBDataType(int iValue, String sName)
	{
		// The constructor is private, so new values can only be declared as constants inside this
		// class.
		super(iValue, sName);
	}

	/**
	 * null
	 */
	public static final DBDataType Null = new DBDataType(0, "");

	/**
	 * 整型4字节
	 */
	public static final DBDataType Int32 = new DBDataType(1, "Int32");

	/**
	 * 双精度浮点数
	 */
	public static final DBDataType Double = new DBDataType(2, "Double");

	/**
	 * 布尔量
	 */
	public static final DBDataType Boolean = new DBDataType(3, "Boolean");

	/**
	 * 字符串类型(nvarchar等)
	 */
	public static final DBDataType String = new DBDataType(4, "String");

	/**
	 * 日期类型
	 */
	public static final DBDataType DateTime = new DBDataType(5, "DateTime");

	/**
	 * 十进制数类型(decimal等)
	 */
	public static final DBDataType Decimal = new DBDataType(6, "Decimal");

	/**
	 * 
	 * @param sDataTypeName
	 *            字符串类型名称
	 * @return 实际数据类型值 内容
	 */
	public static DBDataType convertToDBDataType2(String sDataTypeName)
	{
		// Upper-casing both sides makes the match case-insensitive, e.g. "int32" and "INT32" both
		// return Int32, whose name is passed as "Int32".
		sDataTypeName = sDataTypeName.toUpperCase();
		if (sDataTypeName.equals(DBDataType.Int32.getName().toUpperCase())) {
			return DBDataType.Int32;
		} else if (sDataTypeName
				.equals(DBDataType.Double.getName().toUpperCase())) {
			return DBDataType.Double;
		} else if (sDataTypeName.equals(DBDataType.Boolean.getName()
				.toUpperCase())) {
			return DBDataType.Boolean;
		} else if (sDataTypeName
				.equals(DBDataType.String.getName().toUpperCase())) {
			return DBDataType.String;
		} else if (sDataTypeName.equals(DBDataType.DateTime.getName()
				.toUpperCase())) {
			return DBDataType.DateTime;
		} else if (sDataTypeName.equals(DBDataType.Decimal.getName()
				.toUpperCase())) {
			return DBDataType.Decimal;
		} else {
			// Any name not listed above gives Null rather than an exception, so callers must check
			// for Null themselves.
			return DBDataType.Null;
		}
	}

	/**
	 * 把指定类型的数据库原始数据类型转化为已定义的数据类型
	 * 
	 * @param originalDataType
	 *            指定数据库里面的类型
	 * @return 实际数据类型值 内容
	 */
	public static DBDataType convertToDBDataType(
			DBOriginalDataType originalDataType)
	{
		// Goes through the name, so the result always equals that of the String overload for the
		// same name.
		return convertToDBDataType(originalDataType.getName());
	}

	/**
	 * 把指定类型的数据库原始数据类型名称转化为已定义的数据库数据类型
	 * 
	 * @param originalDataTypeName
	 *            数据库字段类型名称
	 * @return 实际数据类型值 内容
	 */
	public static DBDataType convertToDBDataType(String originalDataTypeName)
	{
		// Only the argument is upper-cased; the names it is compared with are declared in upper
		// case below, e.g. "varchar2" becomes "VARCHAR2" and maps to String.
		originalDataTypeName = originalDataTypeName.toUpperCase();
		if (originalDataTypeName.equals(DBOriginalDataType.VARCHAR2.getName())
				|| originalDataTypeName.equals(DBOriginalDataType.VARCHAR
						.getName())
				|| originalDataTypeName
						.equals(DBOriginalDataType.CHAR.getName())
				|| originalDataTypeName
						.equals(DBOriginalDataType.CLOB.getName())) {
			return DBDataType.String;
		}
		// NUMBER maps to Double even for whole-number columns, because the name alone carries no
		// precision or scale.
		if (originalDataTypeName.equals(DBOriginalDataType.NUMBER.getName())
				|| originalDataTypeName.equals(DBOriginalDataType.FLOAT
						.getName())) {
			return DBDataType.Double;
		}
		if (originalDataTypeName
				.equals(DBOriginalDataType.INTEGER.getName())
				|| originalDataTypeName
						.equals(DBOriginalDataType.INT.getName())) {
			// Both the Oracle INTEGER name and the SQL Server INT name map to Int32.
			return DBDataType.Int32;
		}
		if (originalDataTypeName.equals(DBOriginalDataType.DATE.getName())
				|| originalDataTypeName.equals(DBOriginalDataType.TIMESTAMP
						.getName())) {
			return DBDataType.DateTime;
		}
		// Names outside the four groups, e.g. "BLOB", give Null; this mapping never returns
		// Boolean or Decimal, which only convertToDBDataType2 can produce.
		return DBDataType.Null;
	}

	/**
	 * 判断数据库字段类型是否为大文本类型(CLOB)
	 * 
	 * @param originalDataType
	 *            originalDataType
	 * @return true/false，CLOB类型返回true，否则返回false
	 */
	public static boolean isClob(DBOriginalDataType originalDataType)
	{
		// Checks by name, so it gives the same answer as the String overload.
		return isClob(originalDataType.getName());
	}

	/**
	 * 判断数据库字段类型是否为大文本类型(CLOB)
	 * 
	 * @param originalDataTypeName
	 *            数据库字段类型名称
	 * @return true/false，CLOB类型返回true，否则返回false
	 */
	public static boolean isClob(String originalDataTypeName)
	{
		originalDataTypeName = originalDataTypeName.toUpperCase();
		// Only an exact match after upper-casing counts, so "clob" is true while "NCLOB" is false.
		if (originalDataTypeName.equals(DBOriginalDataType.CLOB.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * 数据库原始字段数据类型枚举，数据字典里
	 * 
	 */
	public static class DBOriginalDataType extends TEnum
	{

		/**
		 * 创建新实例
		 * 
		 * @param iValue
		 *            int 数据类型值
		 * @param sName
		 *            String 数据库字段类型名称
		 */
		private DBOriginalDataType(int iValue, String sName)
		{
			// Private as well, so the original types are only the constants declared in this
			// nested class.
			super(iValue, sName);
		}

		/**
		 * null
		 */
		public static final DBOriginalDataType Null = new DBOriginalDataType(0,
				"");

		/**
		 * 可变长文本类型，Oracle
		 */
		public static final DBOriginalDataType VARCHAR2 = new DBOriginalDataType(
				1, "VARCHAR2");

		/**
		 * 定长文本类型，Oracle
		 */
		public static final DBOriginalDataType CHAR = new DBOriginalDataType(2,
				"CHAR");

		/**
		 * 数字类型，Oracle
		 */
		public static final DBOriginalDataType NUMBER = new DBOriginalDataType(
				3, "NUMBER");

		/**
		 * 浮点数类型，Oracle
		 */
		public static final DBOriginalDataType FLOAT = new DBOriginalDataType(
				4, "FLOAT");

		/**
		 * 整数类型，Oracle
		 */
		public static final DBOriginalDataType INTEGER = new DBOriginalDataType(
				5, "INTEGER");

		/**
		 * 日期时间类型，Oracle
		 */
		public static final DBOriginalDataType DATE = new DBOriginalDataType(6,
				"DATE");

		/**
		 * 时间戳类型，Oracle
		 */
		public static final DBOriginalDataType TIMESTAMP = new DBOriginalDataType(
				7, "TIMESTAMP");

		/**
		 * 大文本类型，Oracle
		 */
		public static final DBOriginalDataType CLOB = new DBOriginalDataType(8,
				"CLOB");

		/**
		 * 文本类型，SQLServer
		 */
		public static final DBOriginalDataType VARCHAR = new DBOriginalDataType(
				9, "VARCHAR");

		/**
		 * 整数类型，SQLServer
		 */
		public static final DBOriginalDataType INT = new DBOriginalDataType(10,
				"INT");

		/**
		 * 
		 * @param sOriginalDataType
		 *            字符串类型名称
		 * @return 原始字段类型
		 */
		public static DBOriginalDataType convertToDBOriginalDataType(
				String sOriginalDataType)
		{
			// Same case-insensitive lookup, with one branch for each declared constant except
			// Null, e.g. "Varchar2" returns VARCHAR2.
			sOriginalDataType = sOriginalDataType.toUpperCase();
			if (sOriginalDataType.equals(DBOriginalDataType.VARCHAR2.getName())) {
				return DBOriginalDataType.VARCHAR2;
			} else if (sOriginalDataType.equals(DBOriginalDataType.CHAR
					.getName())) {
				return DBOriginalDataType.CHAR;
			} else if (sOriginalDataType.equals(DBOriginalDataType.NUMBER
					.getName())) {
				return DBOriginalDataType.NUMBER;
			} else if (sOriginalDataType.equals(DBOriginalDataType.FLOAT
					.getName())) {
				return DBOriginalDataType.FLOAT;
			} else if (sOriginalDataType.equals(DBOriginalDataType.INTEGER
					.getName())) {
				return DBOriginalDataType.INTEGER;
			} else if (sOriginalDataType.equals(DBOriginalDataType.DATE
					.getName())) {
				return DBOriginalDataType.DATE;
			} else if (sOriginalDataType.equals(DBOriginalDataType.TIMESTAMP
					.getName())) {
				return DBOriginalDataType.TIMESTAMP;
			} else if (sOriginalDataType.equals(DBOriginalDataType.CLOB
					.getName())) {
				return DBOriginalDataType.CLOB;
			} else if (sOriginalDataType.equals(DBOriginalDataType.VARCHAR
					.getName())) {
				return DBOriginalDataType.VARCHAR;
			} else if (sOriginalDataType.equals(DBOriginalDataType.INT
					.getName())) {
				return DBOriginalDataType.INT;
			} else {
				// An unknown name returns Null, which convertToDBDataType in turn maps to the
				// outer Null.
				return DBOriginalDataType.Null;
			}
		}
	}
}
