package com.sonyericsson.cs.ma3.common.data.ng;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Class containing the distributed runtime configuration.
 * 
 * 
 */
@XStreamAlias("RuntimeConfig")
public class DistributedRuntimeConfig implements Binarifiable {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("Version")
    private final long aVersion;

    @XStreamAlias("Content")
    private final byte[] aFileContent;

    @XStreamAlias("Mac")
    private final byte[] aMAC;

    /**
     * Class constructor
     * 
     * @param aVersion
     *            The version
     * @param aFileContent
     *            The file content
     * @param aMAC
     *            MAC
     */
    public DistributedRuntimeConfig(long aVersion, byte[] aFileContent, byte[] aMAC) {
        this.aVersion = aVersion;
        this.aFileContent = aFileContent;
        this.aMAC = aMAC;
    }

    /**
     * Get the version number
     * 
     * @return The version number
     */
    public long getVersion() {
        return aVersion;
    }

    /**
     * Get the content in bytes
     * 
     * @return The content in bytes
     */
    public byte[] getFileContent() {
        return aFileContent;
    }

    /**
     * Get the MAC
     * 
     * @return The MAC
     */
    public byte[] getMAC() {
        return aMAC;
    }
}
