package com.hw.commons.db.datatable;

import com.hw.commons.db.DBDataType;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordered columns of one table. A column's position here is the column index used by DataRow and
 * by every serializer in DataTable.
 */
public class DataColumnCollection implements Serializable {
	private ArrayList<DataColumn> data;
	private DataTable dataTable;

	public DataColumnCollection(DataTable dt) {
		dataTable = dt;
		data = new ArrayList<DataColumn>();
	}

	/**
	 * 增加一个DataColumn并设置它的列名和列类型（常用类型）
	 * @param columnName
	 * @param dataType
	 * @return
	 * @see com.hw.commons.db.DBDataType
	 */
	public DataColumn add(String columnName, DBDataType dataType) {
		DataColumn dataColumn = new DataColumn(this);
		dataColumn.setColumnName(columnName);
		dataColumn.setDataType(dataType);
		data.add(dataColumn);
		// Pads the new column with one null per existing row. For example, with 3 rows already
		// present the column gets 3 nulls, so every existing recordIndex is valid in it.
		for (int i = 0; i < dataTable.rows.size(); i++) {
			dataColumn.add();
		}
		return dataColumn;
	}

	/**
	 * 增加一个DataColumn并设置它的列名和产品列类型
	 * @param columnName
	 * @param originalDataType
	 * @return
	 * @see com.hw.commons.db.DBDataType
	 */
	public DataColumn add(String columnName, DBDataType.DBOriginalDataType originalDataType) {
		// Added through add(String, DBDataType) so that it is padded to the existing rows too.
		DataColumn dataColumn = add(columnName, (DBDataType) null);
		dataColumn.setOriginalDataType(originalDataType);
		return dataColumn;
	}

	/**
	 * 增加一个DataColumn并设置它的列名和列类型
	 * @param columnName
	 * @param dataTypeName 列类型，如：decimal,int...
	 * @return
	 * @see com.hw.commons.db.DBDataType
	 */
	public DataColumn add(String columnName, String dataTypeName) {
		return add(columnName, DBDataType.convertToDBDataType2(dataTypeName));
	}
	
	/**
	 * 增加一个未设置列名和列类型的DataColumn
	 * @return
	 */	
	public DataColumn add() {
		return add(null, (DBDataType) null);
	}
	
	/**
	 * 根据列名称获取列
	 * @param columnName
	 * @return
	 */
	public DataColumn get(String columnName) {
		for (int i = 0; i < data.size(); i++) {
			// Compares against each column's name, so every column must have a name before lookup
			// by name. With duplicate names, the first column added wins.
			if (data.get(i).getColumnName().equals(columnName))
				return data.get(i);
		}
		return null;
	}

	/**
	 * 根据列索引获取列
	 * @param index 列索引
	 * @return
	 */
	public DataColumn get(int index) {
		return data.get(index);
	}

	/**
	 * 增加新行
	 * 给每一列增加一个子项
	 */
	public void newRow() {
		// Appends one null to every column. Must run once per new row, or the columns drift out of
		// length with each other.
		for (int i = 0; i < data.size(); i++) {
			data.get(i).add();
		}
	}

	/**
	 * 获取表的列数目
	 */
	public int size() {
		return data.size();
	}

}
