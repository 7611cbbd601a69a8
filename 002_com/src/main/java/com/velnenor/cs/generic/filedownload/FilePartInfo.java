package com.velnenor.cs.generic.filedownload;

import java.net.URL;

/**
 * A class containing information about a part of an original file.
 */
public class FilePartInfo {
    private final URL aFileContentUrl;
    private final long aPartLength;
    private final Long aChecksumValue;
    private final byte[] aMd5Value;

    /**
     * Information about a part of an original file.
     *
     * @param fileContentUrl
     *            file content part to be downloaded.
     * @param partLength
     *            the length of the file content part to be downloaded.
     */
    public FilePartInfo(URL fileContentUrl, long partLength) {
        this(fileContentUrl, partLength, null);
    }

    /**
     * Information about a part of an original file.
     *
     * @param fileContentUrl
     *            file content part to be downloaded.
     * @param partLength
     *            the length of the file content part to be downloaded.
     * @param checksumValue
     *            the checksum value of the file content part to be downloaded.
     */
    public FilePartInfo(URL fileContentUrl, long partLength, long checksumValue) {
        aFileContentUrl = fileContentUrl;
        aPartLength = partLength;
        aChecksumValue = checksumValue;
        aMd5Value = null;
    }

    /**
     * Information about a part of an original file.
     *
     * @param fileContentUrl
     *            file content part to be downloaded.
     * @param partLength
     *            the length of the file content part to be downloaded.
     * @param md5Value
     *            md5 value of the file content part to be downloaded.
     */
    public FilePartInfo(URL fileContentUrl, long partLength, byte[] md5Value) {
        aFileContentUrl = fileContentUrl;
        aPartLength = partLength;
        aChecksumValue = null;
        aMd5Value = md5Value;
    }

    /**
     * @return the file content url to be downloaded.
     */
    public URL getFileContentUrl() {
        return aFileContentUrl;
    }

    /**
     * @return the length of the file content to be downloaded.
     */
    public long getPartLength() {
        return aPartLength;
    }

    /**
     * @return the checksum value of the file content to be downloaded, null if no one exists.
     */
    public Long getChecksumValue() {
        return aChecksumValue;
    }

    /**
     * @return the md5 value of the file content to be downloaded, null if no one exists.
     */
    public byte[] getMD5Value() {
        return aMd5Value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(aFileContentUrl);
        sb.append(", ");
        sb.append(aPartLength);
        if (aChecksumValue != null) {
            sb.append(", ");
            sb.append("<With checksum>");
            sb.append(aChecksumValue);
        } else if (aMd5Value != null) {
            sb.append(", ");
            sb.append("<With MD5>");
        } else {
            sb.append(", ");
            sb.append("<No checksum or MD5>");
        }
        sb.append("]");
        return sb.toString();
    }
}
