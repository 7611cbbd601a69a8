/*
 * Reads a message whose header length is set to 896, and otherwise does no work of its own.
 * readMessage returns exactly what the inherited EmpMessageReader returns, with no body read or
 * joined afterward as EmpBlockReader does.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.transfer;

import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpMessageReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.envelope.EmpTransferException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.io.InputStream;

public class EmpStreamReader extends EmpMessageReader {
    public EmpStreamReader(final DeviceConnection2 connection, final ScriptContext context) throws Exception {
        super(connection, context, context);
        this.headerLength = 896;
    }
    @Override
    public byte[] readMessage(final InputStream stream) throws EmpTransferException {
        return super.readMessage(stream);
    }
}
