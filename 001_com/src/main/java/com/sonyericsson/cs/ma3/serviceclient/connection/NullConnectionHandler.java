/*
 * Supplies the FileOperations object returned by DefaultConnectionManager.getFileOperations, in
 * which nothing happens: the upload, write, copy, move and delete methods have empty bodies, and
 * the path and listing lookups return null.
 */
package com.sonyericsson.cs.ma3.serviceclient.connection;

import java.io.File;
import java.util.Vector;

import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;

final class NullConnectionHandler implements FileOperations
{
	
	final DefaultConnectionManager connectionManager;
	
	NullConnectionHandler(DefaultConnectionManager manager)
	{
		this.connectionManager = manager;
	}
	
	@Override
	public String resolvePath(String nickName)
	{
		return null;
	}
	
	@Override
	public void uploadFile(File uploadFile, boolean doZip)
	{
	}
	
	@Override
	public void copyFile(String source, String target)
	{
	}
	
	@Override
	public void writeBytes(byte[] data, boolean append)
	{
	}
	
	@Override
	public void appendBytes(byte[] data)
	{
	}
	
	@Override
	public String listFiles(String rootDir, String subDir, Vector filterList, String filterScript)
	{
		return null;
	}
	
	@Override
	public String listFilesRecursive(String rootDir, String subDir, Vector filterList,
			String filterScript)
	{
		return null;
	}
	
	@Override
	public void deleteFile(String fileName)
	{
	}
	
	@Override
	public void moveFile(String source, String target, String fileName)
	{
	}
}
