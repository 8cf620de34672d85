/*
 * Escapes text one character at a time for use inside an XML attribute value, so that parsing the
 * attribute gives back the exact text.
 */
package com.hw.commons.db.xml;

/**
 * XmlUtils Xml文本工具
 */
public class XmlUtils {
	/**
	 * 转义文本中的 &amp; &lt; &gt; &quot; &apos; 及换行、回车、制表符，使其可作为Xml属性值原样读回
	 * 
	 * @param str
	 *            文本
	 * @return 转义后的文本，null返回null
	 */
	public static String toXMLStr(String str) {
		if (str == null) return null;
		// The sixteen spare chars leave room for a few escapes before the builder has to grow.
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			// Newline, carriage return and tab go out as character references, because an XML
			// parser turns them into spaces when they appear literally in an attribute value.
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append("&#9;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
