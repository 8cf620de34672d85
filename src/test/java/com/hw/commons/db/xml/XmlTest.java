/*
 * Tests XmlReaderWriter and XMLConfigParam against small documents built in memory or written to a
 * temporary folder. The first test parses, looks up nodes, serialises, and saves in UTF-8 and GBK,
 * including the failure paths. The second writes a config file and walks its callsystem, itemNodes
 * and subCallsystem lists, where values missing from an entry fall back to those under
 * defaultparam.
 */
package com.hw.commons.db.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final String XML = "<root><a id=\"x\">text</a><b/><c kind=\"kind\">中文</c></root>";

	@Test
	public void xmlReaderWriter() throws Exception {
		Document doc = XmlReaderWriter.loadXMLDoc(XML);
		Element root = XmlReaderWriter.getRootNode(doc);
		assertEquals("root", root.getNodeName());
		Element a = XmlReaderWriter.getNode(root, "a");
		assertEquals("x", XmlReaderWriter.getNodeAttribute(a, "id"));
		assertEquals("", XmlReaderWriter.getNodeAttribute(a, "none"));
		// The test expects a lookup by "kind" to yield the c element, which carries an attribute
		// both named and valued kind.
		assertEquals("c", XmlReaderWriter.getNode(root, "kind").getNodeName());
		assertNull(XmlReaderWriter.getNode(root, "x"));
		assertEquals("text", XmlReaderWriter.getNodeText(root, "a"));
		assertEquals("", XmlReaderWriter.getNodeText(root, "b"));
		assertEquals("中文", XmlReaderWriter.getNodeText(XmlReaderWriter.loadRootNodeFromXmlStr(XML), "c"));
		// An empty string, text that is not XML and a missing file each give null rather than an
		// exception.
		assertNull(XmlReaderWriter.loadRootNodeFromXmlStr(""));
		assertNull(XmlReaderWriter.loadXMLDoc("not xml"));
		assertNull(XmlReaderWriter.loadXMLDoc(new File(folder.getRoot(), "missing.xml")));

		Document fromStream = XmlReaderWriter.loadXMLDoc(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
		assertEquals("x", XmlReaderWriter.getNode(XmlReaderWriter.getRootNode(fromStream), "a").getAttribute("id"));

		String text = XmlReaderWriter.toString(doc);
		assertTrue(text, text.contains("<a id=\"x\">text</a>") && text.contains("中文"));
		// The encoding asked for is written into the XML declaration, as encoding="GBK".
		assertTrue(XmlReaderWriter.toString(doc, "GBK").contains("encoding=\"GBK\""));

		File utf8 = folder.newFile("utf8.xml");
		XmlReaderWriter.saveToFile(doc, utf8.getPath());
		assertEquals("中文", XmlReaderWriter.getNodeText(XmlReaderWriter.getRootNode(XmlReaderWriter.loadXMLDoc(utf8)), "c"));
		File gbk = folder.newFile("gbk.xml");
		assertTrue(XmlReaderWriter.saveToFile(doc, gbk.getPath(), "GBK"));
		// The GBK file is decoded as GBK here, so the check holds only if the bytes were written
		// in that charset.
		assertTrue(new String(Files.readAllBytes(gbk.toPath()), "GBK").contains("<c kind=\"kind\">中文</c>"));
		assertEquals("中文", XmlReaderWriter.getNodeText(XmlReaderWriter.getRootNode(XmlReaderWriter.loadXMLDoc(gbk)), "c"));

		// A path whose parent directory doesn't exist makes saveToFile return false.
		assertFalse(XmlReaderWriter.saveToFile(doc, new File(folder.getRoot(), "no/dir.xml").getPath()));
		assertFalse(XmlReaderWriter.saveToFile(doc, gbk.getPath(), "no-such-encoding"));
		// After the save with an unknown encoding failed, gbk.xml must still parse and keep its
		// Chinese text.
		assertEquals("中文", XmlReaderWriter.getNodeText(XmlReaderWriter.getRootNode(XmlReaderWriter.loadXMLDoc(gbk)), "c"));
	}

	static final String CONFIG = "<config>\n"
			+ " <defaultparam><qbsj>9</qbsj><timeout unit=\"s\">30</timeout><rate>1.5</rate></defaultparam>\n"
			+ " <callsystem>\n"
			+ "  <system name=\"A\"><qbsj>1</qbsj><host port=\"8080\">a.local</host></system>\n"
			+ "  <B><rate>2.5</rate></B>\n"
			+ " </callsystem>\n"
			+ " <itemNodes>\n"
			+ "  <item name=\"first\"><elementIndex>1</elementIndex><weight>2.5</weight></item>\n"
			+ "  <second><elementIndex>2</elementIndex><weight>heavy</weight></second>\n"
			+ " </itemNodes>\n"
			+ " <subCallsystem><line name=\"l1\"><code>3</code></line></subCallsystem>\n"
			+ "</config>";

	@Test
	public void configParam() throws Exception {
		File file = folder.newFile("config.xml");
		Files.write(file.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
		XMLConfigParam config = new XMLConfigParam(file.getPath());

		// Entry A sets its own qbsj (1) and host port, while rate 1.5 and the timeout unit "s"
		// come from defaultparam.
		assertTrue(config.callsystemForeach());
		assertEquals("A", config.itemName());
		assertEquals("1", config.itemString("qbsj"));
		assertEquals(1.5, config.itemDouble("rate"), 0);
		assertEquals("8080", config.itemAttrbute("host", "port"));
		assertEquals("s", config.itemAttrbute("timeout", "unit"));
		assertEquals("", config.itemAttrbute("none", "unit"));
		assertEquals("", config.itemAttrbute("host", "none"));
		assertTrue(config.callsystemForeach());
		// Entry B is a child without a name attribute, so its element name is taken: qbsj falls
		// back to the default 9, and rate is its own 2.5.
		assertEquals("B", config.itemName());
		assertEquals(9, config.itemInteger("qbsj"));
		assertEquals(2.5f, config.itemFloat("rate"), 0);
		assertFalse(config.callsystemForeach());

		assertEquals("1", config.itemSubString("elementIndex", "first"));
		assertEquals(2, config.itemSubInteger("elementIndex", "second"));
		assertEquals(2.5, config.itemSubDouble("weight", "first"), 0);
		// The text "heavy" does not parse as a number, so the test expects 0.
		assertEquals(0f, config.itemSubFloat("weight", "second"), 0);
		assertEquals("second", config.itemSubName("second"));
		// An item that isn't found gives an empty name rather than null.
		assertEquals("", config.itemSubName("third"));

		assertTrue(config.subItemForeach());
		assertEquals("first", config.itemSubName());
		assertEquals(1, config.itemSubInteger("elementIndex"));
		assertEquals(2.5f, config.itemSubFloat("weight"), 0);
		assertTrue(config.subItemForeach());
		assertEquals("2", config.itemSubString("elementIndex"));
		assertEquals(0, config.itemSubDouble("weight"), 0);
		assertFalse(config.subItemForeach());

		assertTrue(config.subcallsystemForeach());
		assertEquals("l1", config.itemcallSubName());
		assertEquals("3", config.itemcallSubString("code"));
		assertFalse(config.subcallsystemForeach());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// System.out is swapped for a UTF-8 buffer so the printed lines can be checked, and it is
		// restored in finally so later output is not lost.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			config.printXml();
		} finally {
			System.setOut(stdout);
		}
		// Line breaks become commas whether they are \n or \r\n, so the expected printout is the
		// lines A, 1, B, 9, first, 1, second, 2, then an empty line.
		assertEquals("A,1,B,9,first,1,second,2,,", out.toString("UTF-8").replaceAll("\\r?\\n", ","));
		StringBuffer sb = new StringBuffer();
		config.elementToStr(XmlReaderWriter.loadRootNodeFromXmlStr("<a><b>x</b><c>y</c></a>"), sb);
		// The root name and a colon are written once, then each child as name:text on its own
		// line.
		assertEquals("a:b:x\nc:y\n", sb.toString());

		XMLConfigParam missing = new XMLConfigParam(new File(folder.getRoot(), "none.xml").getPath());
		// With no file, no list yields an entry, numbers read 0 and attributes read empty.
		assertFalse(missing.callsystemForeach() || missing.subItemForeach() || missing.subcallsystemForeach());
		assertEquals(0, missing.itemInteger("qbsj"));
		assertEquals("", missing.itemAttrbute("timeout", "unit"));

		Files.write(file.toPath(), "<config><defaultparam><qbsj>9</qbsj></defaultparam></config>".getBytes(StandardCharsets.UTF_8));
		XMLConfigParam defaultsOnly = new XMLConfigParam(file.getPath());
		assertFalse(defaultsOnly.callsystemForeach() || defaultsOnly.subItemForeach() || defaultsOnly.subcallsystemForeach());
		// With no item named first, the value comes from defaultparam.
		assertEquals("9", defaultsOnly.itemSubString("qbsj", "first"));
		// Only that printXml runs without throwing on a config lacking every list is checked.
		defaultsOnly.printXml();
	}
}
