/*
 * Gives access to one row of a table by pairing its position, recordIndex, with the table's
 * DataColumnCollection; the values themselves stay in the columns. Cells can be addressed by
 * column object, position or name; getStr turns a null cell into an empty string and getDateTime
 * parses that text into a TDateTime.
 */
package com.hw.commons.db.datatable;

import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;

import java.io.Serializable;

public class DataRow implements Serializable {
	/**
	 * Set by DataRowCollection on creation and lowered by one for each earlier row that is
	 * deleted.
	 */
	int recordIndex;
	DataColumnCollection dcc;

	/**
	 * 给当前行的某列对象赋值
	 * @param column 列对象
	 * @param object 值对象
	 */
	public void setValue(DataColumn column,Object object) {
		column.setValue(recordIndex, object);
	}

	public void setValue(int columnIndex, Object object) {
		dcc.get(columnIndex).setValue(recordIndex, object);
	}

	public void setValue(String columnName, Object object) {
		// The name must belong to an existing column, as the column found by name is used without
		// a null check.
		dcc.get(columnName).setValue(recordIndex, object);
	}

	public Object getValue(DataColumn column) {
		return column.getValue(recordIndex);
	}

	public Object getValue(int columnIndex) {
		return dcc.get(columnIndex).getValue(recordIndex);
	}

	public Object getValue(String columnName) {
		if (dcc.get(columnName)==null) return null;
		return dcc.get(columnName).getValue(recordIndex);
	}

	public String getStr(DataColumn column) {
		Object o = column.getValue(recordIndex);
		if (o == null)
			return "";
		return o.toString();
	}

	public String getStr(int columnIndex) {
		// Positions past the last column give "" instead of an exception.
		if (columnIndex>=dcc.size()) return "";
		DataColumn dc=dcc.get(columnIndex);
		if (dc==null) return "";
		Object o=dc.getValue(recordIndex);
		if (o == null)
			return "";
		return o.toString();
	}

	public String getStr(String columnName) {
		DataColumn dc=dcc.get(columnName);
		if (dc==null)
			return "";		
		Object o=dc.getValue(recordIndex);
		if (o == null)
			return "";
		return o.toString();
	}
	
	public TDateTime getDateTime(DataColumn column){
		String str=getStr(column);
		// An empty text or null cell yields null rather than a parsed date.
		if (str==null || str.equals("")) return null;
		return Convert.toDateTime(str);
	}
	
	public TDateTime getDateTime(int columnIndex){
		String str=getStr(columnIndex);
		if (str==null || str.equals("")) return null;
		return Convert.toDateTime(str);
	}
	
	public TDateTime getDateTime(String columnName){
		String str=getStr(columnName);
		if (str==null || str.equals("")) return null;
		return Convert.toDateTime(str);
	}
	
	@Deprecated
	public String getValue2(DataColumn column) {
		return getStr(column);
	}
	
	@Deprecated
	public String getValue2(int columnIndex) {
		return getStr(columnIndex);
	}
	
	@Deprecated
	public String getValue2(String columnName) {
		return getStr(columnName);
	}

	public DataColumn getColumn(int columnIndex) {
		return dcc.get(columnIndex);
	}
	
	public DataColumn getColumn(String columnName) {
		return dcc.get(columnName);
	}
}
