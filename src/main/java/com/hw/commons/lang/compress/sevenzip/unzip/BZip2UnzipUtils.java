/*
 * Unpacks a 7z archive, read from a file path or a byte array, by copying the content of every
 * entry in order into one output stream. All public forms end in the private method, which closes
 * the archive even when copying fails. A caller's stream is flushed but left open, while the
 * file-to-file form opens and closes its own.
 */
package com.hw.commons.lang.compress.sevenzip.unzip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * 解压BZip2ZipUtils生成的7z文件，条目内容依次写出
 */
public class BZip2UnzipUtils {
	/**
	 * 解压到文件
	 * 
	 * @param inFile
	 *            7z文件
	 * @param outFile
	 *            目标文件
	 */
	public static void unzip(String inFile, String outFile) throws IOException {
		// Creates the target file or truncates an existing one.
		FileOutputStream os = new FileOutputStream(outFile);
		try {
			unzip(inFile, os);
		} finally {
			os.close();
		}
	}

	/**
	 * 解压到流
	 */
	public static void unzip(String inFile, OutputStream os) throws IOException {
		unzip(SevenZFile.builder().setFile(new File(inFile)).get(), os);
	}

	/**
	 * 解压内存中的7z数据到流
	 */
	public static void unzip(byte[] data, OutputStream os) throws IOException {
		unzip(SevenZFile.builder().setByteArray(data).get(), os);
	}

	private static void unzip(SevenZFile sevenZFile, OutputStream os)
			throws IOException {
		try {
			byte[] buffer = new byte[8192];
			// Entries are appended with no separator, so two entries come out as their bytes
			// joined; an archive with no entries writes nothing.
			while (sevenZFile.getNextEntry() != null) {
				int n;
				// read gives -1 at the end of the current entry, which ends this loop and moves on
				// to the next entry.
				while ((n = sevenZFile.read(buffer)) > 0) {
					os.write(buffer, 0, n);
				}
			}
			os.flush();
		} finally {
			sevenZFile.close();
		}
	}
}
