package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Contains data for file content request
 */
public class GetFileContentRequest extends ClientRequest {

    private long aFileVersionId;
    private long aFileLastUpdated;
    private long aFileVersionLastUpdated;
    private long aSecurePass;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
            case 0:
                key = 104;
                break;
            case 1:
                key = 49;
                break;
            case 2:
                key = 83;
                break;
            case 3:
                key = 12;
                break;
            default:
                key = 63;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        procedureName = new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param fileVersionId
     *            fileVersionId
     * @param fileLastUpdated
     *            fileLastUpdated
     * @param fileVersionLastUpdated
     *            fileVersionLastUpdated
     * @param securePass
     *            securePass
     */
    public GetFileContentRequest(final long fileVersionId, final long fileLastUpdated,
            final long fileVersionLastUpdated, final long securePass) {
        aFileVersionId = fileVersionId;
        aFileLastUpdated = fileLastUpdated;
        aFileVersionLastUpdated = fileVersionLastUpdated;
        aSecurePass = securePass;
    }

    /**
     * Getter for fileVersionId
     * 
     * @return fileVersionId
     */
    public long getFileVersionId() {
        return aFileVersionId;
    }

    /**
     * Getter for fileLastUpdated
     * 
     * @return fileLastUpdated
     */
    public long getFileLastUpdated() {
        return aFileLastUpdated;
    }

    /**
     * Getter for fileVersionLastUpdated
     * 
     * @return fileVersionLastUpdated
     */
    public long getFileVersionLastUpdated() {
        return aFileVersionLastUpdated;
    }

    /**
     * Getter for securePass
     * 
     * @return securePass
     */
    public long getSecurePass() {
        return aSecurePass;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
