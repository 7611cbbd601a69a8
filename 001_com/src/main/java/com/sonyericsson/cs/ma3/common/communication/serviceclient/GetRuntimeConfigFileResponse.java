/*
 * Response holding a configuration file's version, content bytes and MAC bytes, all supplied at
 * construction and read back through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * Response for {@link GetRuntimeConfigFileRequest}
 */
public class GetRuntimeConfigFileResponse extends ServerResponse_ServiceClient {
	private static final long serialVersionUID = 1L;
	
	private long aVersion;
	private byte[] aFileContent;
	private byte[] aFileMAC;
	private int aFormat;
	
	/**
	 * Both arrays are stored by reference, not copied, so later changes made by the creator show
	 * up through getConfigFile and getMAC.
	 */
	public GetRuntimeConfigFileResponse(long aVersion, byte[] aFileContent, byte[] aFileMAC) {
        this.aVersion = aVersion;
        this.aFileContent = aFileContent;
        this.aFileMAC = aFileMAC;
    }

    public long getVersion() {
        return aVersion;
    }

    public byte[] getConfigFile() {
        return aFileContent;
    }

    public byte[] getMAC() {
        return aFileMAC;
    }

    public int getFormat() {
        return aFormat;
    }
}
