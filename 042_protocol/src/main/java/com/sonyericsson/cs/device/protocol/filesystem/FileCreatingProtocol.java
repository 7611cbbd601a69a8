package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

@PublicApi
public interface FileCreatingProtocol {

    /**
     * @param com
     * @param path
     *            Complete path, including the (file or directory) name
     * @return True if a file or directory with that name already exists
     * @throws IOException
     */
    boolean fileOrDirectoryExists(GenericCommunicationChannel com, String path) throws IOException;

    /**
     * @param com
     * @param path
     *            Complete path, including the directory's name
     * @throws IOException
     *            If there already exists a file or directory with that name
     */
    void createDirectory(GenericCommunicationChannel com, String path)
            throws ChannelException, IOException;

    /**
     * @param com
     * @param path
     *            Complete path, including the file's name
     * @param fsAccessRights
     *            Initial file system access rights of the file 
     * @param fileSize
     *            Expected size of the file (number of bytes)
     * @param content
     *            InputStream that contains the content of the file. The caller of putFile method  
     *            must free resources related to the InputStream (ex. Closing InputStream).
     * 
     * @throws RemoteErrorException
     *             If there already exists a file or directory with that name
     * @throws LocalIoException
     *             If there was an IO problem while accessing a specified file or directory
     * @throws ChannelException
     * @throws IOException
     *             Other general communication exception
     */
    void putFile(GenericCommunicationChannel com, String path, FileSystemAccessRights fsAccessRights, long fileSize,
            InputStream content) throws RemoteErrorException, LocalIoException, ChannelException, IOException;
    
    /**
     * List all files in current directory 
     * @param com
     * @return String array with the files name of current directory
     * @throws IOException
     */
    String[] listFiles(GenericCommunicationChannel com) throws IOException;
    
    /**
     * List all directories in current directory
     * @param com
     * @return String array with the dirs name of current directory
     * @throws IOException
     */
    String[] listDirectories(GenericCommunicationChannel com) throws IOException;
    
    /**
     * Move to the directory given by path    
     * @param com
     * @param path
     *            Complete path, including the directory's name            
     * @throws IOException
     */    
    void changeCurrentDir(GenericCommunicationChannel com, String path)  throws IOException;
    
    /**
     * Delete file given in path from mobile phone's file system.    
     * @param com
     * @param path
     *            Complete path, including the file's name
     * @throws IOException
     */    
    void deleteFile(GenericCommunicationChannel com, String path) throws IOException;
    
    /**
     * Get file given in path from mobile phone's file system.    
     * @param com
     * @param path
     *            Complete path, including the file's name
     * @throws IOException
     */ 
    byte[] getFile(GenericCommunicationChannel com, String path) throws IOException;
    
}
