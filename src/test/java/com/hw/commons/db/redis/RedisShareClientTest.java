/*
 * Drives RedisShareClient against two live Redis servers. It covers single keys stored as strings,
 * bytes, streams and files, and BZip2-compressed 7z values read back with automatic unpacking. It
 * also covers pipelined multi-key calls, whose keys end up split across both servers. Each test
 * gets a fresh client before it runs and closes it afterwards; keys start with rsc: and are set
 * with an expiry of 100.
 */
package com.hw.commons.db.redis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import redis.clients.jedis.Jedis;

/** On the two Redis servers of scripts/services.sh. */
public class RedisShareClientTest {
	/**
	 * Gives each test a temporary directory that JUnit deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	RedisShareClient client;

	/**
	 * A new client per test, so the test that closes its client twice leaves the others
	 * unaffected.
	 */
	@Before
	public void open() {
		// Two servers, one of them named by host name; the pipeline test checks that keys land on
		// both.
		client = new RedisShareClient("127.0.0.1:6379,localhost:6380");
	}

	@After
	public void close() {
		client.redisClose();
	}

	static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** A stream whose first read call gives only the first three bytes. */
	static InputStream inTwoReads(byte[] data) {
		// SequenceInputStream does not read across its parts, so the first read returns only 3
		// bytes; this checks that setValue keeps reading until it has the length it was asked for.
		return new SequenceInputStream(new ByteArrayInputStream(data, 0, 3),
				new ByteArrayInputStream(data, 3, data.length - 3));
	}

	@Test
	public void strings() {
		client.setValue("rsc:str", "hello", 100);
		assertEquals("hello", client.getValue("rsc:str"));
		assertTrue(client.existsKey("rsc:str"));
		// Reads the TTL directly through the client's jedis field; it must lie in (0, 100]
		// seconds.
		long ttl = client.jedis.ttl("rsc:str");
		assertTrue(ttl > 0 && ttl <= 100);
		// delKey returns the number of keys removed, as a Long.
		assertEquals(Long.valueOf(1), client.delKey("rsc:str"));
		assertFalse(client.existsKey("rsc:str"));
		assertNull(client.getValue("rsc:str"));
	}

	@Test
	public void bytesStreamsAndFiles() throws Exception {
		byte[] data = { 0, 1, (byte) 0xff, 55 };
		client.setValue("rsc:bytes", data, 100);
		assertArrayEquals(data, client.getValueToArray("rsc:bytes"));
		assertTrue(client.jedis.ttl("rsc:bytes") > 0);

		// Length 6 stops before the !, so only stream is stored.
		client.setValue("rsc:stream", new ByteArrayInputStream(bytes("stream!")), 6, 100);
		assertEquals("stream", client.getValue("rsc:stream"));
		client.setValue("rsc:stream", inTwoReads(bytes("stream")), 6, 100);
		assertEquals("stream", client.getValue("rsc:stream"));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(bytes("baos"));
		client.setValue("rsc:baos", baos, 100);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getValue into a stream returns true when the key exists.
		assertTrue(client.getValue("rsc:baos", out));
		assertEquals("baos", out.toString("UTF-8"));

		File in = folder.newFile("in.bin");
		Files.write(in.toPath(), data);
		client.setFile("rsc:file", in.getPath(), 100);
		File copy = new File(folder.getRoot(), "copy.bin");
		assertTrue(client.getValue("rsc:file", copy.getPath()));
		assertArrayEquals(data, Files.readAllBytes(copy.toPath()));

		// An absent key returns false for both the stream target and the file target.
		assertFalse(client.getValue("rsc:none", new ByteArrayOutputStream()));
		assertFalse(client.getValue("rsc:none", copy.getPath()));
	}

	@Test
	public void compressed() throws Exception {
		// Repeating abc fifty times gives a text that BZip2 can shrink.
		String text = "compress me: " + String.join("", Collections.nCopies(50, "abc"));
		File in = folder.newFile("in.txt");
		Files.write(in.toPath(), bytes(text));
		client.setFileAndBzip2("rsc:zfile", in.getPath(), 100);
		client.setDataAndBzip2("rsc:zdata", bytes(text), 100);
		client.setDataAndBzip2("rsc:zstream", new ByteArrayInputStream(bytes(text)), bytes(text).length, 100);
		client.setDataAndBzip2("rsc:zreads", inTwoReads(bytes(text)), bytes(text).length, 100);
		for (String key : new String[] { "rsc:zfile", "rsc:zdata", "rsc:zstream", "rsc:zreads" }) {
			byte[] stored = client.getValueToArray(key);
			// Each stored value starts with 7 and z, the first two bytes of the 7z signature.
			assertEquals("7z", new String(stored, 0, 2, StandardCharsets.US_ASCII));
			// Auto-unzip recognises the archive and returns the original bytes for all four ways
			// of storing it.
			assertArrayEquals(bytes(text), client.getValueAutoUnzipToArray(key));
		}
		assertEquals(text, client.getValueAutoUnzipToString("rsc:zdata"));

		File out = new File(folder.getRoot(), "out.txt");
		// getValueAndBzip2 unpacks the stored archive into the file or stream.
		assertTrue(client.getValueAndBzip2("rsc:zfile", out.getPath()));
		assertEquals(text, new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(client.getValueAndBzip2("rsc:zstream", os));
		assertEquals(text, os.toString("UTF-8"));
		assertFalse(client.getValueAndBzip2("rsc:none", new ByteArrayOutputStream()));

		client.setValue("rsc:plain", "plain text", 100);
		// A value that is not an archive comes back as it was stored.
		assertEquals("plain text", client.getValueAutoUnzipToString("rsc:plain"));
		// An absent key gives null.
		assertNull(client.getValueAutoUnzipToArray("rsc:none"));
	}

	@Test
	public void pipelinesOverBothServers() {
		Map<String, byte[]> data = new HashMap<String, byte[]>();
		for (int i = 0; i < 20; i++) data.put("rsc:pipe:" + i, bytes("v" + i));
		client.setDataArray(data, 100);

		int[] held = new int[2];
		int[] ports = { 6379, 6380 };
		for (int s = 0; s < 2; s++) {
			// Connects to each server directly, to count its share of the keys and to check that
			// each key has a TTL.
			try (Jedis jedis = new Jedis("127.0.0.1", ports[s])) {
				Set<String> onServer = jedis.keys("rsc:pipe:*");
				held[s] = onServer.size();
				for (String key : onServer) assertTrue(jedis.ttl(key) > 0);
			}
		}
		assertTrue(held[0] > 0 && held[1] > 0);
		// Each key sits on exactly one server: the two counts add up to 20.
		assertEquals(20, held[0] + held[1]);

		Set<String> keys = new HashSet<String>(data.keySet());
		keys.add("rsc:pipe:none");
		Map<String, byte[]> got = client.getDataArray(keys);
		// 21 entries: the absent key is present in the map with a null value.
		assertEquals(21, got.size());
		assertArrayEquals(bytes("v7"), got.get("rsc:pipe:7"));
		assertNull(got.get("rsc:pipe:none"));
		Map<String, Boolean> exists = client.isExistsDataArray(keys);
		assertTrue(exists.get("rsc:pipe:3"));
		assertFalse(exists.get("rsc:pipe:none"));

		client.deleteDataArray(data.keySet());
		// After deletion no key, the absent one included, reports true.
		assertFalse(client.isExistsDataArray(keys).containsValue(true));

		// Empty or null key sets give null from the read calls, and the write calls return without
		// error.
		assertNull(client.getDataArray(new HashSet<String>()));
		assertNull(client.isExistsDataArray(null));
		client.setDataArray(null, 100);
		client.deleteDataArray(new HashSet<String>());
	}

	@Test
	public void redisClose() {
		client.redisClose();
		// Closing clears the jedis field, and a second close does not throw.
		assertNull(client.jedis);
		client.redisClose();
	}
}
