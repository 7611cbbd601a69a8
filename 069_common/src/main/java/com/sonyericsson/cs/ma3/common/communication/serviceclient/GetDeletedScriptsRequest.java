/*
 * Carries one timestamp under a procedure name rebuilt once from an XOR-encoded literal when the
 * class loads; the timestamp is stored unchanged and read back by getTimeStamp.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Contains request data for deleted scripts.
 */
public class GetDeletedScriptsRequest extends ClientRequest {

    private long aTimeStamp;

    private static final long serialVersionUID = 1L;
    private static final String procedureName;

    static {
        // The procedure name is stored XOR-encoded with a five-value key
        final char[] chars = "".toCharArray();
        int i = 0;
        // Key choice follows the position: i % 5 selects the case, so index 4 takes the default
        // key and index 5 starts over at case 0.
        do {
            final int key;
            switch (i % 5) {
            case 0:
                key = 91;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 48;
                break;
            case 3:
                key = 38;
                break;
            default:
                key = 118;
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
     * @param timeStamp
     *            timeStamp
     */
    public GetDeletedScriptsRequest(final long timeStamp) {
        super();
        aTimeStamp = timeStamp;
    }

    /**
     * Getter for timeStamp
     * 
     * @return timeStamp
     */
    public long getTimeStamp() {
        return aTimeStamp;
    }

    /**
     * Returns the shared static name, identical for every instance of this request.
     */
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
