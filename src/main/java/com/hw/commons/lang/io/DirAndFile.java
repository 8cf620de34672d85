/*
 * Small file and stream helpers: writing a string in a named charset to a stream or file, turning
 * a byte buffer's contents into an input stream, making a random temporary path and deleting a
 * file. saveStrToFile reuses saveStrToStream on a stream that it opens and closes in a finally
 * block.
 */
package com.hw.commons.lang.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 目录与文件操作工具
 */
public class DirAndFile {
	/**
	 * 将字符串按指定编码写入流
	 */
	public static void saveStrToStream(String str, OutputStream os,
			String charset) throws IOException {
		// An unknown charset name throws UnsupportedEncodingException before anything is written.
		os.write(str.getBytes(charset));
		os.flush();
	}

	/**
	 * 将输出流中已写入的数据转为输入流
	 */
	public static ByteArrayInputStream outputStreamToInputStream(
			ByteArrayOutputStream os) {
		// toByteArray copies the bytes written so far, so later writes to os do not reach the
		// returned stream.
		return new ByteArrayInputStream(os.toByteArray());
	}

	/**
	 * 将字符串按指定编码保存到文件（覆盖原文件）
	 */
	public static void saveStrToFile(String str, String fileName,
			String charset) throws IOException {
		// Creates the file or truncates an existing one.
		FileOutputStream fos = new FileOutputStream(fileName);
		try {
			saveStrToStream(str, fos, charset);
		} finally {
			fos.close();
		}
	}

	/**
	 * @param extension
	 *            扩展名，如：".7z"
	 * @return 系统临时目录下一个新的、不重复的文件路径（文件尚未创建）
	 */
	public static String getRandomFileName(String extension) {
		// Uniqueness rests on a random UUID, and nothing is created on disk; the extension is
		// appended as given, so it needs its own dot.
		return new File(System.getProperty("java.io.tmpdir"), UUID
				.randomUUID().toString() + extension).getPath();
	}

	/**
	 * 删除文件
	 * 
	 * @return 删除成功返回true
	 */
	public static boolean deleteFile(String fileName) {
		// Returns false instead of throwing when the file is absent or cannot be removed; a
		// non-empty directory also gives false.
		return new File(fileName).delete();
	}
}
