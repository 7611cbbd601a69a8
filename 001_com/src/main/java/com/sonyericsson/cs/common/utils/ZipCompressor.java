package com.sonyericsson.cs.common.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipCompressor {	
		
	private final int BUFFER_SIZE = 4096;	
	
	
	/**
	 * Compress content of a byte array, to the zip format. Only one file supported.
	 * @param byteContent A content to compress
	 * @return Returns the byte array with the compressed content
	 * @throws Exception
	 */
	public byte[] compress(byte[] byteContent, String fileName) throws Exception {
		ByteArrayOutputStream baos = null;
		ZipOutputStream zipOut = null;
		BufferedInputStream bis = null;		
		try {			
			baos = new ByteArrayOutputStream();
			zipOut = new ZipOutputStream(new BufferedOutputStream(baos));
			zipOut.setMethod(ZipOutputStream.DEFLATED);		
			byte[] buf = new byte[BUFFER_SIZE];
			bis = new BufferedInputStream(new ByteArrayInputStream(byteContent), BUFFER_SIZE);
			zipOut.putNextEntry(new ZipEntry(fileName));
			int len = 0;
			while((len = bis.read(buf)) != -1){
				zipOut.write(buf, 0, len);
			}		
			
			
		} catch (Exception e) {
			throw e;
		} finally {
			try {				
				if (zipOut != null) {
					zipOut.close();
					zipOut = null;
				}
			} catch (IOException e) {
				throw e;
			}
			try {
				if (bis != null) {
					bis.close();
					bis = null;
				}
			} catch (IOException e) {
				throw e;
			}
		}
		return baos.toByteArray();				
	}
}
