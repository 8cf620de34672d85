/*
 * Static helpers that parse XML from a stream, file or string into a DOM Document, find the root
 * element, child elements, their text and attributes, and write a Document back out as a string or
 * file. The file and string loaders both go through the stream loader, which sets up the parser,
 * and every loader reports failure as null rather than throwing. The writers also turn failure
 * into "" or false. saveToFile uses the empty result of toString as its cue to skip writing.
 */
package com.hw.commons.db.xml;

import com.hw.commons.lang.io.DirAndFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XmlReaderWriter Xml数据读写工具
 */
public class XmlReaderWriter {
	 /**
	  * A null stream or any configuration or parse error gives null. External general and
	  * parameter entities and external DTD loading are turned off before the builder is created.
	  */
	 public static Document loadXMLDoc(InputStream xmlStream) {
		    if (xmlStream == null) return null;
		    
		    DocumentBuilderFactory xmlFactory = DocumentBuilderFactory.newInstance();
		    try {
		      // 禁止解析外部实体
		      xmlFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		      xmlFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		      xmlFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		      DocumentBuilder docBuilder = xmlFactory.newDocumentBuilder();
		      return docBuilder.parse(xmlStream);
		    } catch (Exception ex) {
		      return null;
		    }		    
		  }
	 /**
	  * A missing or unreadable file gives null. The stream is closed after parsing, and the parse
	  * result may itself be null.
	  */
	 public static Document loadXMLDoc(File file) {
		    try {
		    	FileInputStream inputStream =  new FileInputStream(file);
		    	Document doc = loadXMLDoc(inputStream);
		    	inputStream.close();
		        return doc;
		    } catch (Exception ex) {
		      return null;
		    }		    
		  }
	 /**
	  * The string is first written into memory as UTF-8 bytes and then read back, so the parser
	  * always receives UTF-8 input.
	  */
	 public static Document loadXMLDoc(String xmlStr) {
		    try {
		    	ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    	DirAndFile.saveStrToStream(xmlStr, outputStream, "utf-8");
		    	ByteArrayInputStream inputStream = DirAndFile.outputStreamToInputStream(outputStream);
		    	Document document = loadXMLDoc(inputStream);
		    	outputStream.close();
		    	inputStream.close();
		        return document;
		    } catch (Exception ex) {
		      return null;
		    }		    
		  }
	 /**
	  * A null or empty string gives null without parsing. An unparseable string gives null through
	  * getRootNode.
	  */
	 public static Element loadRootNodeFromXmlStr(String xmlStr) {
		    if (xmlStr==null || xmlStr.equals("")) return null;
		    
		    Document doc = loadXMLDoc(xmlStr);
		    return getRootNode(doc);
	 }
	 public static Element getRootNode(Document doc) {
		    if (doc == null) return null;
		    
		    // Non-element children in front of the root, such as comments or processing
		    // instructions, are skipped.
		    Node root = doc.getFirstChild();
		    while (root.getNodeType() != Node.ELEMENT_NODE) {               
		      root = root.getNextSibling();
		    }
		    return (Element)root;
		  }

		  
	 /**
	  * 提取指定节点
	  * @param parNode
	  * @param name
	  * @return
	  */
	 public static Element getNode(Node parNode,String name) {
		    // Returns the first element child whose tag equals name, or that has an attribute
		    // called name whose value is also name. For example, "id" matches both <id/> and <x
		    // id="id"/>. Returns null if nothing matches.
		    NodeList nodeList = parNode.getChildNodes();
		    for (int i=0;i< nodeList.getLength();i++) {
		      if ((nodeList.item(i).getNodeType() == Node.ELEMENT_NODE) && 
		          ((nodeList.item(i).getNodeName().equals(name)) ||
		           ((nodeList.item(i).getAttributes().getNamedItem(name)!= null) &&
		            nodeList.item(i).getAttributes().getNamedItem(name).getNodeValue().equals(name)))) {
		        return (Element)parNode.getChildNodes().item(i);
		      }              
		    }
		    return null;
		  }
	 public static String getNodeText(Node parNode,String name) {
		    Element element = getNode(parNode,name);
		    if (element != null) {
		      // Gives the value of the first child only. For text content this is the text. An
		      // absent or childless element gives "".
		      if (element.getChildNodes().getLength() > 0) return element.getChildNodes().item(0).getNodeValue();
		    }
		    return "";
		  }

	/**
	 * 
	 * @param node ：节点详细
	 * @param attribute ：属性
	 * @return
	 */
	 public static String getNodeAttribute(Node node , String attribute){
		 // Non-element nodes and missing attributes both give "", so "" alone cannot tell an empty
		 // attribute from a missing one.
		 if(node.getNodeType() ==Node.ELEMENT_NODE&&((Element)node).hasAttribute(attribute)){
			return ((Element)node).getAttribute(attribute) ;
		 }
		 return "" ;
	 }
	 /**
	  * 以指定编码方式，将Document对象序列化为String
	  * @param doc
	  * @return
	  */
	 public static String toString(Document doc , String encoding){
		 // The output is decoded with the same encoding it was written in. Any transform or
		 // decoding error gives "".
		 try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING,encoding);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			t.transform(new DOMSource(doc), new StreamResult(bos));
			return bos.toString(encoding);
		} catch (Exception e) {
			return "";
		}
	 }
	 /**
	  * 以UTF8编码方式，将Document对象序列化为String
	  * @param doc
	  * @return
	  */
	 public static String toString(Document doc){
		 return toString(doc,"UTF8");
	 }
	 /**
	  * 将xmlDoc对象保存到文件中
	  * @param doc
	  * @param fileName
	  * @param encoding
	  * @return 保存成功返回true；序列化或写入失败返回false，序列化失败时不改动原文件
	  */
	 public static boolean saveToFile(Document doc,String fileName,String encoding){
		 try {
			// A failed toString gives "", and then the file is left as it was.
			String xmlStr = toString(doc, encoding);
			// Returning here leaves an existing file untouched.
			if (xmlStr.equals("")) return false;
			DirAndFile.saveStrToFile(xmlStr, fileName ,  encoding);
			return true;
		} catch (Exception e) {
			return false;
		}
	 }
	 /**
	  * 将xmlDoc对象保存到文件中，指定编码方式为 “UTF8”
	  * @param doc
	  * @param fileName
	  * @return 保存成功返回true
	  */
	 public static boolean saveToFile(Document doc,String fileName){
		 try {
			return saveToFile(doc,fileName,"UTF8");
		} catch (Exception e) {
			return false;
		}
	 }
}
