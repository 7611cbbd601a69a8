package com.sonyericsson.cs.ma3.common.data.ng;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * Class representing the distributable file information of a script.
 *
 */
@XStreamAlias("DistributedFileInfo")
public class DistributedFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long aFileContentInfoId;
    private long aLength;
    private long aChecksum;
    private static final String[] LABELS;
    static {
        String[] labels = new String[3];
        labels[0] = decode("");
        labels[1] = decode("");
        labels[2] = decode("");
        LABELS = labels;
    }

    /**
     * XORs every character with a repeating five value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Class constructor
     * 
     * @param aFileContentInfoId
     *            The file content info id
     * @param aLength
     *            The length of the file
     * @param aChecksum
     *            The checksum of the file
     */
    public DistributedFileInfo(long aFileContentInfoId, long aLength, long aChecksum) {
        this.aFileContentInfoId = aFileContentInfoId;
        this.aLength = aLength;
        this.aChecksum = aChecksum;
    }

    /**
     * Getter for the checksum of the file
     * 
     * @return checksum of the file
     */
    public long getChecksum() {
        return this.aChecksum;
    }

    /**
     * Getter for the file content info id
     * 
     * @return the file content info id
     */
    public long getFileContentInfoId() {
        return this.aFileContentInfoId;
    }

    /**
     * Getter for the length of the file
     * 
     * @return the length of the file
     */
    public long getLength() {
        return this.aLength;
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        boolean bool = ScriptInfo.flag;
        int result = 1;
        result = 31 * result + (int) (this.aChecksum ^ this.aChecksum >>> 32);
        result = 31 * result + (int) (this.aFileContentInfoId ^ this.aFileContentInfoId >>> 32);
        result = 31 * result + (int) (this.aLength ^ this.aLength >>> 32);
        if (DataScriptRow.toggle) {
            ScriptInfo.flag = !bool;
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DistributedFileInfo other = (DistributedFileInfo) obj;
        if (this.aChecksum != other.aChecksum)
            return false;
        if (this.aFileContentInfoId != other.aFileContentInfoId)
            return false;
        if (this.aLength != other.aLength)
            return false;
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(LABELS[0]).append(this.aFileContentInfoId);
        sb.append(LABELS[1]).append(this.aLength);
        sb.append(LABELS[2]).append(this.aChecksum);
        sb.append("");
        return sb.toString();
    }

}
