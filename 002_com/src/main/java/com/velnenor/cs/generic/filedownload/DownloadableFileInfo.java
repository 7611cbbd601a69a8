package com.velnenor.cs.generic.filedownload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class encapsulates additional information about a downloadable file
 * which might span one or several URIs.
 */
public class DownloadableFileInfo {
    private final String aFileId;
    private long aLength;
    private final List<FilePartInfo> aFilePartList;
    private final Long aChecksum;

    /**
     * Create this file info object.
     *
     * @param fileId
     *            unique identification for this file.
     * @param checksum
     *            checksum value of this file, can be null.
     */
    public DownloadableFileInfo(String fileId, Long checksum) {
        aFileId = fileId;
        aLength = 0;
        aFilePartList = new ArrayList<FilePartInfo>();
        aChecksum = checksum;
    }

    /**
     * @return this file id.
     */
    public String getId() {
        return aFileId;
    }

    /**
     * @return checksum value of the file that this instance represents, can be null.
     */
    public Long getChecksum() {
        return aChecksum;
    }

    /**
     * @param filePart
     *            Information about another part of the original file.
     */
    public void addFilePart(FilePartInfo filePart) {
        if (isPartAllowed(filePart)) {
            aLength += filePart.getPartLength();
            aFilePartList.add(filePart);
        } else {
            throw new IllegalArgumentException(
                    "The file content verification method cannot be mixed for different parts of the same file.");
        }
    }

    /**
     * @return list of file part information.
     */
    public List<FilePartInfo> getFilePartList() {
        return Collections.unmodifiableList(aFilePartList);
    }

    /**
     * @return total length of all file parts in this instance.
     */
    public long getLength() {
        long length = 0;
        for (FilePartInfo partInfo : aFilePartList) {
            length += partInfo.getPartLength();
        }
        return length;
    }

    /**
     * Since a 'downloadable file info' can contain file parts, all file parts must use the same
     * verification method. We check here to see if it is allowed to add a new part in the file info.
     *
     * @param fileInfo
     *            the part to be added.
     * @return true if the part uses the same kind of checksum and MD5 as the first part.
     */
    public boolean isPartAllowed(FilePartInfo fileInfo) {
        if (aFilePartList.isEmpty()) {
            return true;
        }
        FilePartInfo originalPart = aFilePartList.get(0);
        Long origChecksum = originalPart.getChecksumValue();
        byte[] origMD5 = originalPart.getMD5Value();
        if ((origMD5 == null && fileInfo.getMD5Value() != null)
            || (origMD5 != null && fileInfo.getMD5Value() == null)) {
            return false;
        }
        if ((origChecksum == null && fileInfo.getChecksumValue() != null)
            || (origChecksum != null && fileInfo.getChecksumValue() == null)) {
            return false;
        }
        return true;
    }

    /**
     * @return true if this instance is associated with MD5s. If it has no file part associated with
     *         it, this method returns false.
     */
    public boolean hasMD5() {
        if (aFilePartList.isEmpty()) {
            return false;
        }
        FilePartInfo filePartInfo = aFilePartList.get(0);
        if (filePartInfo.getMD5Value() != null) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DownloadableFileInfo: ");
        sb.append("id=");
        sb.append(aFileId);
        sb.append(", parts=");
        sb.append(aFilePartList.size());
        sb.append(", total length=");
        sb.append(aLength);
        return sb.toString();
    }
}
