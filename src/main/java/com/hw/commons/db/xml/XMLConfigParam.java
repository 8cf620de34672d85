package com.hw.commons.db.xml;

import com.hw.commons.lang.utils.Convert;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XMLConfigParam 操作应用配置文件读取工具类
 */
public class XMLConfigParam {
	/**
	 * factory and builder are static and shared by all instances, and each constructor replaces
	 * builder. Constructors take turns on it, so instances can be built from several threads.
	 */
	static DocumentBuilderFactory factory = DocumentBuilderFactory
			.newInstance();

	// 线程不安全
	static DocumentBuilder builder = null;

	// org.w3c.dom.Document接口提供了对XML文档访问,它即是文档元素,
	// 通过getDocumentElement()方法获得文档的根结点
	private Document document;

	private Element rootElement;

	private NodeList defaultList;

	private NodeList callsystemList;

	private NodeList subCallsystemList;

	private NodeList subItemList;

	public Node curCallsystemNode;

	public Node subCurCallsystemNode;

	private Node curSubItemNode;
	public XMLConfigParam(String uri) {
		try {
			synchronized (XMLConfigParam.class) {
				// 产生DocumentBuilder实例是一个非线程安全操作
				builder = factory.newDocumentBuilder();

				// org.w3c.dom.Document接口提供了对XML文档访问,它即是文档元素,
				// 通过getDocumentElement()方法获得文档的根结点
				document = builder.parse(new File(uri));
			}

			rootElement = document.getDocumentElement();

			defaultList = rootElement.getElementsByTagName("defaultparam");

			callsystemList = rootElement.getElementsByTagName("callsystem");

			// 字表结点
			subItemList = rootElement.getElementsByTagName("itemNodes");

			// 子呼叫线
			subCallsystemList = rootElement
					.getElementsByTagName("subCallsystem");
		} catch (Exception e) {
			// A failure is only printed. The node lists then stay null, the Foreach methods
			// return false for them and the item methods give their empty values.
			System.err.println("exception:" + e.getMessage());
		}
	}

	// ele下指定名称的第一个节点
	private Node itemNode(String propName, Element ele) {
		if (ele == null) {
			return null;
		}

		// 得到指定名称的所有节点 NodeList list
		NodeList list = ele.getElementsByTagName(propName);
		if (list == null) {
			return null;
		}

		// getElementsByTagName searches all descendants, not just direct children. item(0) gives
		// the first match in document order, or null when there is none.
		return list.item(0);
	}

	// 返回当前callsystem节点下指定节点的属性值
	public String itemAttrbute(String propName, String attrbutename) {
		return itemAttrbute(propName, (Element) curCallsystemNode, attrbutename);
	}

	// 返回指定节点的属性值
	private String itemAttrbute(String propName, Element ele,
			String attrbutename) {
		// 获取param 的node值
		Node node = itemNode(propName, ele);

		// If the node is not found under ele, the first defaultparam element is searched instead.
		if (node == null && defaultList != null) {
			// 默认参数节点下查找
			node = itemNode(propName, (Element) defaultList.item(0));
		}

		if (node == null) {
			return "";
		}

		// 子节点
		node = node.getFirstChild();
		if (node == null) {
			return "";
		}

		// The attribute is read from the node found above, under ele or under defaultparam.
		// An absent attribute gives "".
		node = node.getParentNode();
		return ((Element) node).getAttribute(attrbutename);
	}

	// 返回指定节点的文本值
	private String itemString(String propName, Element ele) {
		// 获取param 的node值
		Node node = itemNode(propName, ele);

		if (node == null && defaultList != null) {
			// 默认参数节点下查找
			node = itemNode(propName, (Element) defaultList.item(0));
		}

		if (node == null) {
			return "";
		}

		// 子节点
		node = node.getFirstChild();
		if (node == null) {
			return "";
		}

		// Only the first child's value is returned. For <a>5</a> this is "5"; if the first child
		// is an element, the value is null.
		return node.getNodeValue();
	}
	public String itemString(String propName) {
		return itemString(propName, (Element) curCallsystemNode);
	}

	public int itemInteger(String propName) {
		return Convert.tryToInt(itemString(propName), 0);
	}

	public double itemDouble(String propName) {
		return Convert.tryToDouble(itemString(propName), 0);
	}

	public float itemFloat(String propName) {
		return Convert.tryToFloat(itemString(propName), 0);
	}

	private Node getItemSubNode(String subNodeString){
		// This resets the shared cursor and scans itemNodes from the start. It leaves
		// curSubItemNode on the first child whose name attribute, or tag name, equals
		// subNodeString, or null when none matches.
		curSubItemNode = null ;
		do{
			if(!subItemForeach()){return null;}
		}while(!subNodeString.equals(itemSubName()));
		return curSubItemNode;
	}
	public String itemcallSubString(String propName) {
		return itemString(propName, (Element) subCurCallsystemNode);
	}
	public String itemSubString(String propName,String subNodeString) {
		Node node = getItemSubNode(subNodeString);
		return itemString(propName, (Element) node);
	}
	public String itemSubString(String propName) {
		return itemString(propName, (Element) curSubItemNode);
	}
	public int itemSubInteger(String propName,String subNodeString) {
		return Convert.tryToInt(itemSubString(propName,subNodeString), 0);
	}
	public int itemSubInteger(String propName) {
		return Convert.tryToInt(itemSubString(propName), 0);
	}
	public double itemSubDouble(String propName,String subNodeString) {
		return Convert.tryToDouble(itemSubString(propName,subNodeString), 0);
	}
	public float itemSubFloat(String propName,String subNodeString) {
		return Convert.tryToFloat(itemSubString(propName,subNodeString), 0);
	}
	public double itemSubDouble(String propName) {
		return Convert.tryToDouble(itemSubString(propName), 0);
	}

	public float itemSubFloat(String propName) {
		return Convert.tryToFloat(itemSubString(propName), 0);
	}
	// 返回name 属性节点值
	private String itemNodeName(Node node) {
		Node cnode = null;
		if (node != null) {
			// 获取param 的node值
			cnode = node.getAttributes().getNamedItem("name");
			if (cnode != null) {
				return cnode.getNodeValue();
			} else {
				return node.getNodeName();
			}
		} else {
			return "";
		}
	}

	// 返回name 属性节点值
	public String itemName() {
		return itemNodeName(curCallsystemNode);
	}

	// 返回name 属性节点值
	public String itemSubName(String subNodeString) {
		return itemNodeName(getItemSubNode(subNodeString));
	}
	// 返回name 属性节点值
	public String itemSubName() {
		return itemNodeName(curSubItemNode);
	}
	// 返回name 属性节点值
	public String itemcallSubName() {
		return itemNodeName(subCurCallsystemNode);
	}
	/*
	 * 用途：用于遍历callsystem下的元素节点
	 */
	public boolean callsystemForeach() {
		// Each call moves curCallsystemNode to the next element child of the first callsystem
		// element, skipping whitespace text. When it returns false the cursor is null, so the next
		// call starts over. Without a callsystem element it returns false.
		if (callsystemList == null || callsystemList.getLength() == 0)
			return false;

		if (curCallsystemNode == null) {
			// 每个子节点 firstChild nextSibling 回车空格
			curCallsystemNode = callsystemList.item(0).getFirstChild();
		} else {
			// 在父类节点的子节点上移动
			curCallsystemNode = curCallsystemNode.getNextSibling();
		}

		// 判断当前节点不等于空,并且节点类型不为元素节点
		while (curCallsystemNode != null
				&& curCallsystemNode.getNodeType() != Node.ELEMENT_NODE) {
			curCallsystemNode = curCallsystemNode.getNextSibling();
		}

		// 找到下一个元素
		if (curCallsystemNode != null) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * This uses the same cursor scheme as callsystemForeach, over the first subCallsystem element.
	 */
	public boolean subcallsystemForeach() {
		if (subCallsystemList == null || subCallsystemList.getLength() == 0)
			return false;

		if (subCurCallsystemNode == null) {
			// 每个子节点 firstChild nextSibling 回车空格
			subCurCallsystemNode = subCallsystemList.item(0).getFirstChild();
		} else {
			// 在父类节点的子节点上移动
			subCurCallsystemNode = subCurCallsystemNode.getNextSibling();
		}

		// 判断当前节点不等于空,并且节点类型不为元素节点
		while (subCurCallsystemNode != null
				&& subCurCallsystemNode.getNodeType() != Node.ELEMENT_NODE) {
			subCurCallsystemNode = subCurCallsystemNode.getNextSibling();
		}

		// 找到下一个元素
		if (subCurCallsystemNode != null) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * This uses the same cursor scheme over the first itemNodes element. getItemSubNode relies on
	 * it and moves this cursor too.
	 */
	public boolean subItemForeach() {
		if (subItemList == null || subItemList.getLength() == 0)
			return false;

		if (curSubItemNode == null) {
			// 每个子节点 firstChild nextSibling 回车空格
			curSubItemNode = subItemList.item(0).getFirstChild();
		} else {
			// 在父类节点的子节点上移动
			curSubItemNode = curSubItemNode.getNextSibling();
		}

		// 判断当前节点不等于空,并且节点类型不为元素节点
		while (curSubItemNode != null
				&& curSubItemNode.getNodeType() != Node.ELEMENT_NODE) {
			curSubItemNode = curSubItemNode.getNextSibling();
		}

		// 找到下一个元素
		if (curSubItemNode != null) {
			return true;
		} else {
			return false;
		}
	}
	
	//------输出callsystem与itemNodes下各节点的名称及取值
	public void printXml(){
		StringBuffer sBuffer = new StringBuffer();
		// Both loops run their cursors to the end, which leaves them null and ready for a fresh
		// pass.
		while(callsystemForeach()){
			System.out.println(itemName());
			System.out.println(itemString("qbsj"));
		}
		while(subItemForeach()){
			System.out.println(itemSubName());
			System.out.println(itemSubString("elementIndex"));
		}
		System.out.println(sBuffer);
	}
	//------另外，如果要在java中输出，该方法可以把每个结点的内容(除属性外)以字符串形式输出：
	public void elementToStr(Node node, StringBuffer sBuffer) {
		if(node == null){
			return;
		}
		if(node.getNodeType() == Node.ELEMENT_NODE){
		
			sBuffer.append(node.getNodeName()).append(":");
			// 获得所有子结点,通过getChildNodes()
			NodeList list = node.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				elementToStr(list.item(i), sBuffer);
			}
		}else if(node.getNodeType() == Node.TEXT_NODE){
			sBuffer.append(node.getNodeValue()).append("\n") ;
		}
		
	}
}
