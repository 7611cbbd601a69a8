package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class FileSystemOperations {

    private static final String logPrefix = decode("");

    private static LoggerInterface logger = LoggingHandler.createLogger();

    public static int counter;
  
    private FileCreatingProtocol protocol;

    private GenericCommunicationChannel channel;

    public FileSystemOperations(FileCreatingProtocol protocol, GenericCommunicationChannel channel) {
        this.protocol = protocol;
        this.channel = channel;
    }

    /**
     * @param path
     *            Complete path, including the (file or directory) name
     * @return True if a file or directory with that name already exists
     * @throws IOException
     */
    public boolean fileExists(String path) throws IOException {
        final String normalizedPath = normalizePath(path);
        return protocol.fileOrDirectoryExists(channel, normalizedPath);
    }

    /**
     * @param path
     *            Complete path, including the directory path
     * @throws IOException
     *             If there already exists a file or directory with that name
     */
    public void createDirectory(String path) throws IOException {
        final String normalizedPath = normalizePath(path);
        protocol.createDirectory(channel, normalizedPath);
    }

    /**
     * @param path
     *            Complete path, including the file's path
     * @param fileSize
     *            Expected size of the file (number of bytes)
     * @param content
     * @throws IOException
     */
    public void putFile(String path, int fileSize, InputStream content) throws IOException {
        final String normalizedPath = normalizePath(path);

        if (fileExists(path)) {
            logger.info(logPrefix + normalizedPath);
        }
        final FileSystemAccessRights fsAccessRights = new FileSystemAccessRights(true, true, true);
        protocol.putFile(channel, normalizedPath, fsAccessRights, fileSize, content);
    }

    private String normalizePath(String path) {
        return "" + path;
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
