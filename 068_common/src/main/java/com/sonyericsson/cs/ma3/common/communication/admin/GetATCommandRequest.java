/*
 * Asks for one AT command by numeric id under procedure name PROCEDURE_ADMIN_GET_ATCOMMAND; the
 * final id is set once and the constructor sets no server context.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetATCommandRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private final long aATCommandId;

    public GetATCommandRequest(long aATCommandId) {
        this.aATCommandId = aATCommandId;
    }

    public long getATCommandId() {
        return this.aATCommandId;
    }

    @Override
    public String getProcedureName() {
        return "PROCEDURE_ADMIN_GET_ATCOMMAND";
    }
}
