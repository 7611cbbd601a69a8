/*
 * Serializable description of a file by content id, length, checksum and chunk size, with a list
 * of DistributedFilePartInfo objects; XStream maps it under DistributedFileInfo. The fields are
 * set only in the constructor. equals, hashCode and toString use the four numbers and ignore the
 * part list.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("DistributedFileInfo")
public class DistributedFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long aFileContentInfoId;
    private long aLength;
    private long aChecksum;
    private long aChunkSize;
    private List<DistributedFilePartInfo> aFileParts;

    public DistributedFileInfo(long fileContentInfoId, long length, long checksum, long chunkSize,
            List<DistributedFilePartInfo> parts) {
        aFileContentInfoId = fileContentInfoId;
        aLength = length;
        aChecksum = checksum;
        aChunkSize = chunkSize;
        // The parts list is kept by reference, not copied, so it can still be changed through the
        // caller's reference or through getFileParts.
        aFileParts = parts;
    }

    public long getChecksum() {
        return aChecksum;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }

    public long getLength() {
        return aLength;
    }

    public List<DistributedFilePartInfo> getFileParts() {
        return aFileParts;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by XOR of its high and low halves, as Long.hashCode does.
        // A length of 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to 0.
        result = prime * result + (int)(aChecksum ^ (aChecksum >>> 32));
        result = prime * result + (int)(aFileContentInfoId ^ (aFileContentInfoId >>> 32));
        result = prime * result + (int)(aLength ^ (aLength >>> 32));
        result = prime * result + (int)(aChunkSize ^ (aChunkSize >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Two infos with equal numbers but different part lists compare equal, which matches
        // hashCode because it also skips the list.
        DistributedFileInfo other = (DistributedFileInfo)obj;
        if (aChecksum != other.aChecksum) {
            return false;
        }
        if (aFileContentInfoId != other.aFileContentInfoId) {
            return false;
        }
        if (aLength != other.aLength) {
            return false;
        }
        if (aChunkSize != other.aChunkSize) {
            return false;
        }
        return true;
    }

    public long getChunkSize() {
        return aChunkSize;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FileContentInfoId=");
        b.append(aFileContentInfoId);
        b.append(", Length=");
        b.append(aLength);
        b.append(", Checksum=");
        b.append(aChecksum);
        b.append(", ChunkSize=");
        b.append(aChunkSize);
        b.append(".");
        return b.toString();

    }
}
