/*
 * Writes values to a stream in a fixed big-endian binary layout. Every overload ends in the
 * private write, which wraps an IOException in UncheckedIOException so that callers need no throws
 * clause. Strings and dates are built on the int overload.
 */
package com.hw.commons.lang.io;

import com.hw.commons.lang.type.TDateTime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 二进制流写入工具，字节序为大端（高位在前）：
 * <ul>
 * <li>String：int字节数，随后为UTF-8字节</li>
 * <li>int：4字节</li>
 * <li>byte：1字节</li>
 * <li>double：8字节IEEE 754</li>
 * <li>boolean：1字节，1为true，0为false</li>
 * <li>TDateTime：依次为年、月(1-12)、日、时、分、秒，各为int</li>
 * </ul>
 * 写入失败时抛出UncheckedIOException。
 */
public class StreamUtils {
	public static void writeToStream(OutputStream os, String value) {
		// The prefix counts UTF-8 bytes, not chars: hé gives length 3 (00 00 00 03) followed by
		// the bytes 68 C3 A9. A null value throws NullPointerException here.
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeToStream(os, bytes.length);
		write(os, bytes);
	}

	public static void writeToStream(OutputStream os, int value) {
		// A new ByteBuffer is big-endian, so 7 becomes 00 00 00 07.
		write(os, ByteBuffer.allocate(4).putInt(value).array());
	}

	public static void writeToStream(OutputStream os, byte value) {
		write(os, new byte[] { value });
	}

	public static void writeToStream(OutputStream os, double value) {
		write(os, ByteBuffer.allocate(8).putDouble(value).array());
	}

	public static void writeToStream(OutputStream os, boolean value) {
		// Goes through the byte overload: true is written as 01 and false as 00.
		writeToStream(os, (byte) (value ? 1 : 0));
	}

	public static void writeToStream(OutputStream os, TDateTime value) {
		// Writes six ints, 24 bytes in all; month is written as stored, 1 to 12, with no range
		// check.
		writeToStream(os, value.year);
		writeToStream(os, value.month);
		writeToStream(os, value.day);
		writeToStream(os, value.hour);
		writeToStream(os, value.minute);
		writeToStream(os, value.second);
	}

	private static void write(OutputStream os, byte[] bytes) {
		try {
			os.write(bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
