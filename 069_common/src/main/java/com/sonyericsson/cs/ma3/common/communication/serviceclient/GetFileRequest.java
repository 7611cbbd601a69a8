/*
 * Client request naming the files to fetch by an array of file keys, plus a procedure name
 * computed once when the class loads. The array is stored by reference and returned unchanged by
 * getFiles.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;

/**
 * Request method for retrieving files from a server
 *
 */

public class GetFileRequest extends ClientRequest{

    private static final long serialVersionUID = 1L;
    private DataGetFileKey[] aFileKeys;
    private static final String PROCEDURE_NAME;

    static {
        // XOR-decode the obfuscated procedure name
        char[] chars = "".toCharArray();
        // The key repeats every five characters: positions 0, 5, 10 share one key, positions 1, 6,
        // 11 the next, and so on.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Built before any constructor runs, so every instance returns the same string.
        PROCEDURE_NAME = new String(chars).intern();
    }

    /**
     * No null or empty check; the getter returns whatever was passed.
     */
    public GetFileRequest(DataGetFileKey[] files) {
        aFileKeys = files;
    }


    public DataGetFileKey[] getFiles() {
        return aFileKeys;
    }

    @Override
    public String getProcedureName() {
      return PROCEDURE_NAME;
    }

}
