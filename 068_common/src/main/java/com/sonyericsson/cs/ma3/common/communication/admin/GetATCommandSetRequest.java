/*
 * Asks for one AT command set by numeric id under procedure name
 * PROCEDURE_ADMIN_GET_ATCOMMAND_SET; the constructor stores only the final id and sets no server
 * context.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetATCommandSetRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private final long aATCommandSetId;

    public GetATCommandSetRequest(long aATCommandSetId) {
        this.aATCommandSetId = aATCommandSetId;
    }

    public long getATCommandSetId() {
        return this.aATCommandSetId;
    }

    @Override
    public String getProcedureName() {
        return "PROCEDURE_ADMIN_GET_ATCOMMAND_SET";
    }
}
