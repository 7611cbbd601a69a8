/*
 * Serializable record of one part by index, length and checksum, mapped by XStream as
 * DistributedFilePartInfo. Its fields are set only in the constructor, and all three take part in
 * equals, hashCode and toString.
 */
package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("DistributedFilePartInfo")
public class DistributedFilePartInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int aIndex;
    private long aLength;
    private long aChecksum;

    public DistributedFilePartInfo(int index, long length, long checksum) {
        aIndex = index;
        aLength = length;
        aChecksum = checksum;
    }

    public int getIndex() {
        return aIndex;
    }

    public long getLength() {
        return aLength;
    }

    public long getChecksum() {
        return aChecksum;
    }

    @Override
    public String toString() {
        // Output looks like Index=2, Length=1024, Checksum=99. with a trailing period.
        StringBuilder b = new StringBuilder();
        b.append("Index=");
        b.append(aIndex);
        b.append(", Length=");
        b.append(aLength);
        b.append(", Checksum=");
        b.append(aChecksum);
        b.append(".");
        return b.toString();

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The index is added directly, while each long is folded to 32 bits by XOR of its halves.
        // A part with all three values 0 hashes to ((31 * 1) * 31) * 31 = 29791.
        result = prime * result + (int)(aChecksum ^ (aChecksum >>> 32));
        result = prime * result + aIndex;
        result = prime * result + (int)(aLength ^ (aLength >>> 32));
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
        DistributedFilePartInfo other = (DistributedFilePartInfo)obj;
        if (aChecksum != other.aChecksum) {
            return false;
        }
        // Fields are compared in the same checksum, index, length order that hashCode reads them,
        // and all three must match.
        if (aIndex != other.aIndex) {
            return false;
        }
        if (aLength != other.aLength) {
            return false;
        }
        return true;
    }
}
