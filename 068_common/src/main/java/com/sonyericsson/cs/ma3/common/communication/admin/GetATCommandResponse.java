/*
 * Returns the DataATCommand given to the constructor; the final field keeps that reference fixed
 * and the getter returns it as is, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommand;

public class GetATCommandResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    private final DataATCommand aDataATCommand;

    public GetATCommandResponse(DataATCommand aDataATCommand_p) {
        this.aDataATCommand = aDataATCommand_p;
    }

    public DataATCommand getDataATCommand() {
        return this.aDataATCommand;
    }
}
