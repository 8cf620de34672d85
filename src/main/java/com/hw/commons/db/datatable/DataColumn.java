/*
 * Holds one column of a table: its name, its type and one value per row, kept in a list whose
 * position is the row's index. DataColumnCollection adds a null to every column for each new row
 * and DataRowCollection deletes the same position from all of them, keeping the lists in step.
 */
package com.hw.commons.db.datatable;

import com.hw.commons.db.DBDataType;

import java.io.Serializable;
import java.util.ArrayList;

public class DataColumn implements Serializable {
	private String columnName;
	private DBDataType dataType;
	private DBDataType.DBOriginalDataType originalDataType;
	private ArrayList<Object> data;
	
	public DataColumnCollection owner;
	public DataColumn(DataColumnCollection dcc){
		owner=dcc;
		data=new ArrayList<Object>();
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String value) {
		columnName = value;
	}

	public DBDataType getDataType() {
		return dataType;
	}
	public void setDataType(DBDataType dataType) {
		this.dataType = dataType;
	}
	public DBDataType.DBOriginalDataType getOriginalDataType() {
		return originalDataType;
	}
	public void setOriginalDataType(DBDataType.DBOriginalDataType originalDataType) {
		this.originalDataType = originalDataType;
		// dataType is derived here and replaces any value set earlier through setDataType.
		this.dataType=DBDataType.convertToDBDataType(originalDataType);
	}
	
	/**
	 * 增加一个<b>默认值null</b>的数据项到DataColumn
	 */
	void add() {
		data.add(null);
	}
	
	/**
	 * 设置第rowIndex个对象的值
	 * @param rowIndex
	 * @param object 值
	 */
	void setValue(int rowIndex,Object object) {
		data.set(rowIndex, object);
	}
	
	/**
	 * 获得第rowIndex个对象的值
	 * @param rowIndex
	 */
	public Object getValue(int rowIndex) {
		return data.get(rowIndex);
	}
	
	/**
	 * 删除第rowIndex个对象
	 * @param rowIndex
	 */
	public void delete(int rowIndex){
		// Later values move down one position, matching the lowered recordIndex of the later rows.
		data.remove(rowIndex);
	}
}
