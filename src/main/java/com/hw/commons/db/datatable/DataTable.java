/*
 * Keeps a table as a DataColumnCollection of named, typed value lists and a DataRowCollection of
 * row indexes into them, and converts it to and from other forms. DataTableTools reads a JDBC
 * ResultSet or DATAPACKET XML into a table, and writes a table as DATAPACKET XML, JSON with column
 * names in each row or in shared arrays, or a binary stream. Both JSON forms share one cell
 * formatter whose date style is 1 for a formatted string or 2 for a new Date(...) expression.
 */
package com.hw.commons.db.datatable;

import com.hw.commons.db.DBDataType;
import com.hw.commons.db.xml.XmlReaderWriter;
import com.hw.commons.db.xml.XmlUtils;
import com.hw.commons.lang.io.StreamUtils;
import com.hw.commons.lang.type.TDateTime;
import com.hw.commons.lang.utils.Convert;

import java.io.OutputStream;
import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataTable implements Serializable {
	public DataColumnCollection columns;
	public DataRowCollection rows;
	public String tableName;

	public DataTable() {
		this("");
	}

	public DataTable(String _tableName) {
		tableName = _tableName;
		columns = new DataColumnCollection(this);
		rows = new DataRowCollection(this);
	}
	
	public DataRow newRow(){
		return rows.newRow();
	}
	
	public void deleteRow(int index){
		rows.deleteRow(index);
	}

	public String toString() {
		return DataTableTools.dataTableToXml(this);
	}

	public String toXml() {
		return DataTableTools.dataTableToXml(this);
	}
	
	public String toJson() {
		return DataTableTools.dataTableToJson(this);
	}
	
	public String toJson2() {
		return DataTableTools.dataTableToJson2(this);
	}

	public String toJsonNoColumn() {
		return DataTableTools.dataTableToJsonNoColumn(this);
	}
	
	public String toJsonNoColumn2() {
		return DataTableTools.dataTableToJsonNoColumn2(this);
	}
	
	public static class DataTableTools {
		
		/**
		 * Formats one cell by column type: null becomes null, a non-empty DateTime a quoted
		 * yyyy-MM-dd HH:mm:ss string or a new Date(...) expression, String a quoted escaped
		 * string, Boolean its lower-cased text, and an empty Int32, Decimal, Double or DateTime
		 * value null. Any other value is written as its unquoted toString.
		 */
		private static String toJSON(DBDataType type,Object value, int dateType) {//dateType==1 formatted date string, otherwise new Date(...) expression
			if (value == null) return "null";
			if (type.equals(DBDataType.DateTime) && !value.equals("")) {
				if (dateType==1){
					return "\""+Convert.toDateTime(value.toString()).toString("yyyy-MM-dd HH:mm:ss")+"\"";
				} else {
					TDateTime dt=Convert.toDateTime(value.toString());
					// TDateTime counts months from 1 and JavaScript from 0, so 2020-06-01 08:00:00
					// gives new Date(2020,5,1,8,0,0).
					return "new Date("+dt.year+","+(dt.month-1)+","+dt.day+","+dt.hour+","+dt.minute+","+dt.second+")";
				}
			} else if (type.equals(DBDataType.String)) {
				return "\"" + escapeJson(value.toString()) + "\"";
			} else if (type.equals(DBDataType.Boolean)) {
				// A Boolean true prints as true, and text such as "TRUE" also becomes true, but
				// any other text passes through unquoted.
				return value.toString().toLowerCase();
			} else if (type.equals(DBDataType.Int32) || type.equals(DBDataType.Decimal) || type.equals(DBDataType.Double) || type.equals(DBDataType.DateTime) ) {
				// Only the empty string is caught here; a DateTime reaches this branch only when
				// its value is empty.
				if (value.equals("")) return "null";
			}
			return value.toString();
		}
		
		private static String escapeJson(String s) {
			// String.valueOf turns a null argument into the text null, so a null table or column
			// name is written as "null" in quotes.
			String str = String.valueOf(s);
			StringBuilder sb = new StringBuilder(str.length() + 16);
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
			}
			return sb.toString();
		}
		
		/**
		 * 将ResultSet转换为DataTable
		 * @param rs
		 * @return
		 * @throws Exception
		 */
		public static DataTable resultSetToDataTable(ResultSet rs) throws Exception{
			// Columns are built from the metadata first so that each newRow call below pads every
			// column with a null slot that is then filled.
			DataTable dt = new DataTable();
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				dt.columns.add(rsmd.getColumnName(i),
						DBDataType.DBOriginalDataType.convertToDBOriginalDataType(rsmd.getColumnTypeName(i)));
			}
			// rowIndex counts from 0 and so equals the recordIndex of the row just created,
			// because the table starts empty.
			int rowIndex=0;
			while (rs.next()) {
				DataRow dr=dt.rows.newRow();
				for (int j = 1; j <= columnCount; j++) {
					// CLOB columns are read as strings with getString; every other column keeps
					// the driver's object from getObject.
					if (DBDataType.isClob(rsmd.getColumnTypeName(j))) {//针对clob乱码
						// JDBC columns count from 1 and DataColumn positions from 0, hence j-1.
						dr.getColumn(j-1).setValue(rowIndex, rs.getString(j));
					} else {
						dr.getColumn(j-1).setValue(rowIndex, rs.getObject(j));
					}
				}
				rowIndex++;
			}
			return dt;
		}

		/**
		 * 将ResultSet转换为XML
		 * @param rs
		 * @return
		 * @throws Exception
		 */
		public static String resultSetToXml(ResultSet rs) throws Exception{
			// Writes the rows straight from the ResultSet without building a DataTable, leaving
			// the cursor after the last row.
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			sb.append("<DATAPACKET Version=\"2.1\">");
			sb.append("<FIELDS>");
	
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			for (int i = 1; i <= columnCount; i++) {
				sb.append("<FIELD FieldName=\"" + rsmd.getColumnName(i) + "\" ");
				sb.append(" FieldType=\""
						+ DBDataType.convertToDBDataType(rsmd.getColumnTypeName(i)).getName()
						+ "\" />");
			}


			sb.append("</FIELDS>");

			sb.append("<ROWDATA>");

			while (rs.next()) {
				String temp = "";
				for (int j = 1; j <= columnCount; j++) {
					String value = rs.getString(j);
					String typeName=DBDataType.convertToDBDataType(rsmd.getColumnTypeName(j)).getName();
					if (typeName.equals(DBDataType.DateTime.getName()) && value!=null && !value.equals("")) {
						// DateTime values are rebuilt from the date and time parts, e.g.
						// 2020-06-01 and 08:00:00 give "2020-06-01 08:00:00", and are not passed
						// through toXMLStr.
						value =rs.getDate(j).toString() +" "+ rs.getTime(j).toString();
					} else {
						value=XmlUtils.toXMLStr(value);
						// A null result from toXMLStr becomes an empty attribute value.
						if (value==null) value="";
					}
					// Each column becomes an attribute of the ROW element named after the column,
					// e.g. ID="7".
					temp += " " + rsmd.getColumnName(j) + "=\"" + value + "\"";
				}
				sb.append("<ROW " + temp + " />");
			}

			sb.append("</ROWDATA>");

			sb.append("</DATAPACKET>");

			return sb.toString();
		}
		
		public static String dataTableToXml(DataTable dt) {
			StringBuilder sb = new StringBuilder();
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

			sb.append("<DATAPACKET Version=\"2.1\">");

			sb.append("<FIELDS>");

			int columnCount = dt.columns.size();
			for (int i = 0; i < columnCount; i++) {
				sb.append("<FIELD FieldName=\""
						+ dt.columns.get(i).getColumnName() + "\" ");
				// FieldType is the string form of the DBDataType object, whereas resultSetToXml
				// writes getName().
				sb.append(" FieldType=\"" + dt.columns.get(i).getDataType()
						+ "\" />");
			}

			sb.append("</FIELDS>");

			sb.append("<ROWDATA>");

			int rowCount = dt.rows.size();

			for (int i = 0; i < rowCount; i++) {
				String temp = "";
				for (int j = 0; j < columnCount; j++) {
					String value = "";
					// A null cell becomes "", which also keeps it out of the DateTime branch
					// below.
					if (dt.rows.get(i).getValue(j) != null) {
						value = dt.rows.get(i).getValue(j).toString();
					}
					if (dt.columns.get(j).getDataType()
							.equals(DBDataType.DateTime) && !value.equals("")) {
						// Non-empty DateTime cells are parsed and rewritten as yyyy-MM-dd HH:mm:ss
						// before escaping.
						temp += " "
								+ dt.columns.get(j).getColumnName()
								+ "=\""
								+ XmlUtils.toXMLStr(Convert.toDateTime(value)
										.toString("yyyy-MM-dd HH:mm:ss"))
								+ "\"";
					} else {
						temp += " " + dt.columns.get(j).getColumnName() + "=\""
								+ XmlUtils.toXMLStr(value) + "\"";
					}
				}
				sb.append("<ROW " + temp + " />");
			}

			sb.append("</ROWDATA>");

			sb.append("</DATAPACKET>");

			return sb.toString();
		}
		
		/**
		 * 将DataTable转换为Json，日期为全格式字符串
		 * 
		 * @param dt
		 * @return
		 */
		public static String dataTableToJson(DataTable dt) {
			return dataTableToJson(dt, 1);
		}
		
		/**
		 * 将DataTable转换为Json，日期为new Date(...)表示
		 * 
		 * @param dt
		 * @return
		 */		
		public static String dataTableToJson2(DataTable dt) {
			return dataTableToJson(dt, 2);
		}

		/**
		 * Produces one object per row keyed by column name, e.g. {"Name":"t","Rows":[{"id":1}]}
		 * for one Int32 cell holding 1. A null table gives an empty string and a table without
		 * rows gives "Rows":[].
		 */
		private static String dataTableToJson(DataTable dt, int dateType) {
			if (dt!=null){
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("{\"Name\":\""+escapeJson(dt.tableName)+"\",\"Rows\":[");
				for(int n=0;n<dt.rows.size();n++){
					sBuilder.append("{");
					for(int j=0;j<dt.columns.size();j++){
						if (j>0) sBuilder.append(",");
						sBuilder.append("\""+escapeJson(dt.columns.get(j).getColumnName())+"\":");
						sBuilder.append(toJSON(dt.columns.get(j).getDataType(), dt.rows.get(n).getValue(j),dateType));										
					}
					// Commas go between row objects only, so the last row is followed by none.
					if (n<dt.rows.size()-1){
						sBuilder.append("},");
					} else {
						sBuilder.append("}");
					}
				}
				sBuilder.append("]}");
				return sBuilder.toString();
			} else {
				return "";
			}
		}
		
		/**
		 * 将DataTable转换为Json（紧凑型，行内不重复列名）;日期为全格式字符串
		 * 
		 * @param dt
		 * @return
		 */
		public static String dataTableToJsonNoColumn(DataTable dt) {
			return dataTableToJsonNoColumn(dt, 1);
		}
		
		/**
		 * 将DataTable转换为Json（紧凑型，行内不重复列名）;日期为new Date(...)表示
		 * 
		 * @param dt
		 * @return
		 */
		public static String dataTableToJsonNoColumn2(DataTable dt) {
			return dataTableToJsonNoColumn(dt, 2);
		}
		
		/**
		 * Names and types are written once as two parallel arrays, then each row as an array of
		 * values in the same column order, so a reader pairs row item j with FieldName item j.
		 */
		private static String dataTableToJsonNoColumn(DataTable dt, int dateType) {
			if (dt!=null){
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("{\"Name\":\""+escapeJson(dt.tableName)+"\",");
				sBuilder.append("\"FieldName\":[");
				for(int i=0;i<dt.columns.size();i++){
					if (i>0) sBuilder.append(",");
					sBuilder.append("\""+escapeJson(dt.columns.get(i).getColumnName())+"\"");
				}
				sBuilder.append("],");
				sBuilder.append("\"FieldType\":[");
				for(int i=0;i<dt.columns.size();i++){
					if (i>0) sBuilder.append(",");
					sBuilder.append("\""+dt.columns.get(i).getDataType()+"\"");
				}	
				sBuilder.append("],");
				sBuilder.append("\"Rows\":[");				
				for(int n=0;n<dt.rows.size();n++){
					sBuilder.append("[");
					for(int j=0;j<dt.columns.size();j++){
						if (j>0) sBuilder.append(",");
						sBuilder.append(toJSON(dt.columns.get(j).getDataType(), dt.rows.get(n).getValue(j),dateType));										
					}
					if (n<dt.rows.size()-1){
						sBuilder.append("],");
					} else {
						sBuilder.append("]");
					}
				}
				sBuilder.append("]}");
				return sBuilder.toString();
			} else {
				return "";
			}			
		}

		/**
		 * 将DataTable中的数据转移到OutputStream中
		 * 
		 * @param outputStream
		 * @param dt
		 * @return
		 */
		public static boolean dataTableToStream(OutputStream outputStream, DataTable dt) {
			// Stream layout: the name, the column count, then a name and type name per column,
			// then 0, then the row count. Each cell follows as flag byte 0 for null, or 1 followed
			// by its value. String, Int32, Double, Boolean and DateTime write their own form after
			// the flag, and any other type its text as a String.
			if (dt == null)
				return false;

			StreamUtils.writeToStream(outputStream, dt.tableName);
			StreamUtils.writeToStream(outputStream, dt.columns.size());
			for (int i = 0; i < dt.columns.size(); i++) {
				StreamUtils.writeToStream(outputStream, dt.columns.get(i)
						.getColumnName());
				// Every column needs a type here, because its type name is written even when the
				// table has no rows.
				StreamUtils.writeToStream(outputStream, dt.columns.get(i)
						.getDataType().getName());
			}
			StreamUtils.writeToStream(outputStream, 0);

			StreamUtils.writeToStream(outputStream, dt.rows.size());
			for (int i = 0; i < dt.rows.size(); i++) {
				for (int j = 0; j < dt.columns.size(); j++) {
					// Typed values are written from the cell's toString text passed through
					// Convert, not from the stored object itself.
					Object o = dt.rows.get(i).getValue(j);
					if (o == null) {
						StreamUtils.writeToStream(outputStream, (byte) 0);
					} else {
						StreamUtils.writeToStream(outputStream, (byte) 1);
						String str = o.toString();
						DBDataType datatype = dt.columns.get(j).getDataType();
						if (datatype.equals(DBDataType.String)) {
							StreamUtils.writeToStream(outputStream, str);
						} else if (datatype.equals(DBDataType.Int32)) {
							StreamUtils.writeToStream(outputStream,
									Convert.toInt(str));
						} else if (datatype.equals(DBDataType.Double)) {
							StreamUtils.writeToStream(outputStream,
									Convert.toDouble(str));
						} else if (datatype.equals(DBDataType.Boolean)) {
							StreamUtils.writeToStream(outputStream,
									Convert.toBoolean(str));
						} else if (datatype.equals(DBDataType.DateTime)) {
							StreamUtils.writeToStream(outputStream,
									Convert.toDateTime(str));
						} else {
							StreamUtils.writeToStream(outputStream, str);
						}
					}
				}
			}
			// The result is false only for a null table.
			return true;
		}
		
		/**
		 * 将XML 数据集转换为 DataTable
		 * 
		 * @param xml 数据集xml
		 */
		public static DataTable xmlToDataTable(String xml) {
			// Reads the DATAPACKET layout: each child of FIELDS becomes a column typed through
			// convertToDBDataType2 from its FieldType text, and each child of ROWDATA becomes a
			// row whose cells are the attributes named after the columns.
			DataTable dt = new DataTable();
			
			Document doc=XmlReaderWriter.loadXMLDoc(xml);
			Element root=XmlReaderWriter.getRootNode(doc);
			
			Element fieldsNode=XmlReaderWriter.getNode(root, "FIELDS");
			NodeList fieldsNodes = fieldsNode.getChildNodes();
			int fieldsNodesCount=fieldsNodes.getLength();
			for(int i=0;i<fieldsNodesCount;i++) {
				Node fieldNode=fieldsNodes.item(i);
				String fieldName=XmlReaderWriter.getNodeAttribute(fieldNode, "FieldName");
				String fieldType=XmlReaderWriter.getNodeAttribute(fieldNode, "FieldType");
				dt.columns.add(fieldName, fieldType);
			}
			
			Element rowDataNode=XmlReaderWriter.getNode(root, "ROWDATA");
			NodeList rowDataNodes = rowDataNode.getChildNodes();
			int rowDataNodesCount=rowDataNodes.getLength();
			for(int i=0;i<rowDataNodesCount;i++) {
				Node rowNode=rowDataNodes.item(i);
				// Each child node makes one new row, so i equals that row's recordIndex and can be
				// passed to setValue directly.
				DataRow dr=dt.rows.newRow();
				for(int j=0;j<dt.columns.size();j++){
					// Cells keep the attribute strings as read; the column type is not applied to
					// them here.
					dr.getColumn(j).setValue(i, XmlReaderWriter.getNodeAttribute(rowNode, dt.columns.get(j).getColumnName()));
				}
			}			

			return dt;
		}
		
	}
	
	
}
