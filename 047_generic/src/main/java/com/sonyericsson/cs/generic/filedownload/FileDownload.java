package com.sonyericsson.cs.generic.filedownload;

import java.util.ArrayList;
import java.util.List;

/**
 * A file to download: its id, its checksum and the parts it is downloaded in.
 */
public class FileDownload {

    private final String aFileId;
    private final Long aChecksum;
    private final List<FileDownloadPart> aParts = new ArrayList<FileDownloadPart>();

    /**
     * @param fileId the id of the file
     * @param checksum the checksum of the whole file, or null
     */
    public FileDownload(String fileId, Long checksum) {
        aFileId = fileId;
        aChecksum = checksum;
    }

    /**
     * Adds the next part of the file.
     *
     * @param part the part
     */
    public void addPart(FileDownloadPart part) {
        aParts.add(part);
    }

    /**
     * @return the length of the file: the sum of the lengths of its parts
     */
    public long getContentLength() {
        long length = 0;
        for (FileDownloadPart part : aParts) {
            length += part.getLength();
        }
        return length;
    }
}
