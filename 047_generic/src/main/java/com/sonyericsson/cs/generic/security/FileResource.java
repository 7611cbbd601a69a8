/*
 * Holds a file and an algorithm name and reads the file's full contents as bytes for subclasses
 * that build keys. openStream reads a path that exists on disk directly and otherwise looks it up
 * as a classpath resource with the same path string. readAll collects the whole stream in memory
 * and closes it after a successful read. Two messages built at class load are used in the error
 * texts.
 */
package com.sonyericsson.cs.generic.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileResource {

	protected File file;
	/**
	 * Kept unused here; subclasses pass it to KeyFactory.
	 */
	protected String algorithm;

	public FileResource(File file, String algorithm) {
		this.file = file;
		this.algorithm = algorithm;
	}


	/**
	 * Reads in 4096-byte chunks until read returns -1, so an empty file gives an empty array; a
	 * read failure becomes a RuntimeException naming the absolute path.
	 */
	protected byte [] readAll() throws FileNotFoundException {
		InputStream inputStream = openStream();

		byte [] keyBytes = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte [] buffer = new byte[4096];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			keyBytes = bytes.toByteArray();
			closeStream(inputStream);
		} catch (IOException e) {		
			throw new RuntimeException(message[1]  + file.getAbsolutePath(), e);
		}
		return keyBytes;
	}

	private InputStream openStream() throws FileNotFoundException {
		InputStream inputStream = null;

		// A blank path is not looked up on the classpath, so it ends in the FileNotFoundException
		// below.
		if(!file.exists()) {
			String name = file.getPath();
			if(name.trim().length() > 0) {
				// Classpath lookup returns null when nothing is found, which the null check turns
				// into FileNotFoundException.
				inputStream = getClass().getClassLoader().getResourceAsStream(name);
			}
		} else {
			inputStream = new FileInputStream(file.getAbsoluteFile());
		}

		if(inputStream == null) {
			throw new FileNotFoundException(file.getAbsolutePath() + message[0] );
		}

		return inputStream;
	}

	public String getFileName() {
		return file.getName();
	}


private static final String[] message;
// Decodes the obfuscated message table.
static {
	// Builds two messages by XORing each character with a key chosen by position modulo 5; index 0
	// follows the path in the not-found error and index 1 precedes it in the read error.
	String[] target = new String[2];
	int tag = 0;
	String source = "";
	while (true) {
		char[] data = source.toCharArray();
		int cramb = data.length;
		int pos = 0;
		while (pos < cramb) {
			int key;
			int note = pos % 5;
			switch (note)
			{
			case 0: key = 60; break;
			case 1: key = 111; break;
			case 2: key = 18; break;
			case 3: key = 20; break;
			default: key = 67; break;
			}
			
			char rotated = data[pos];
			int flipped = rotated ^ key;
			data[pos] = (char)flipped;
			pos = pos + 1;
		}
		String string = new String(data);
		target[tag] = string.intern();
		if (tag == 1) {
			break;
		}
		tag = 1;
		source = "";
	}
	message = target;
}
/**
 * Close failures are swallowed so they never replace the data already read.
 */
private void closeStream(InputStream inputStream) {
		if(inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				//IGNORE
			}
		}
	}

}
