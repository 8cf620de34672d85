/*
 * Writes a 7z archive holding one BZip2-compressed entry, either from a file's bytes under the
 * file's own name or from a byte array under the name data. The whole input sits in memory as one
 * array before it is written.
 */
package com.hw.commons.lang.compress.sevenzip.zip;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

/**
 * 压缩为7z文件：文件内一个条目，以BZip2压缩
 */
public class BZip2ZipUtils {
	/**
	 * 压缩文件
	 * 
	 * @param inFile
	 *            源文件
	 * @param outFile
	 *            目标7z文件
	 */
	public static void zip(String inFile, String outFile) throws IOException {
		File file = new File(inFile);
		// readAllBytes loads the whole file; a file too large for one array fails with
		// OutOfMemoryError.
		zip(Files.readAllBytes(file.toPath()), file.getName(), outFile);
	}

	/**
	 * 压缩数据
	 * 
	 * @param data
	 *            数据
	 * @param outFile
	 *            目标7z文件
	 */
	public static void zip(byte[] data, String outFile) throws IOException {
		zip(data, "data", outFile);
	}

	private static void zip(byte[] data, String entryName, String outFile)
			throws IOException {
		// Creates outFile or overwrites an existing one.
		SevenZOutputFile out = new SevenZOutputFile(new File(outFile));
		try {
			// Set before the entry is added, so that entry's content is written with BZip2.
			out.setContentCompression(SevenZMethod.BZIP2);
			SevenZArchiveEntry entry = new SevenZArchiveEntry();
			entry.setName(entryName);
			out.putArchiveEntry(entry);
			out.write(data);
			out.closeArchiveEntry();
		} finally {
			// Closing finishes the archive and writes its header; it runs even when a write fails.
			out.close();
		}
	}
}
