/*
 * Returns the DataATCommandSet given at construction; the final field fixes the reference and
 * getDataATCommandSet returns it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommandSet;

public class GetATCommandSetResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataATCommandSet aDataATCommandSet;

    public GetATCommandSetResponse(DataATCommandSet aDataATCommandSet_p) {
        this.aDataATCommandSet = aDataATCommandSet_p;
    }

    public DataATCommandSet getDataATCommandSet() {
        return this.aDataATCommandSet;
    }
}
