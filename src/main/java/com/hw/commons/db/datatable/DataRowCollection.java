/*
 * Keeps a table's rows in order; newRow and deleteRow also add or remove one value slot in every
 * column, so row positions and column list positions stay equal.
 */
package com.hw.commons.db.datatable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataRowCollection implements Serializable {
	private DataTable dataTable;
	private ArrayList<DataRow> data;

	public DataRowCollection(DataTable dt) {
		dataTable = dt;
		data = new ArrayList<DataRow>();
	}

	public DataRow newRow() {
		DataRow dataRow = new DataRow();
		data.add(dataRow);
		// The index is the new row's position, e.g. 2 when two rows already exist, matching the
		// null each column receives next.
		dataRow.recordIndex = data.size()-1;
		dataRow.dcc = dataTable.columns;
		dataTable.columns.newRow();
		return dataRow;
	}

	public void deleteRow(int index) {
		for(int i=index;i<data.size();i++){
			data.get(i).recordIndex = i - 1;
		}
		for (int i = 0; i < dataTable.columns.size(); i++) {
			dataTable.columns.get(i).delete(index);
		}
		data.remove(index);
	}
	
	public void clear() {
		// Deletes from the last row down, so the columns lose their values along with the rows.
		for (int i = data.size() - 1; i >= 0; i--) {
			deleteRow(i);
		}
	}

	public int size() {
		return data.size();
	}

	public DataRow get(int index) {
		return data.get(index);
	}
	
	public void setData(List<DataRow> datalist){
		data.clear();
		// Only the row list is replaced; column values and each row's recordIndex are left as they
		// are.
		data.addAll(datalist);
	}
	
}
