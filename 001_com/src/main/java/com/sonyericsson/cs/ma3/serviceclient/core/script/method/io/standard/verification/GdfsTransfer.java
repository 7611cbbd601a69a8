package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * Sends a GDFS file to the device through the GDFS session that the running
 * script has opened (the script's crypto link).
 */
public class GdfsTransfer {

    private final ScriptContext context;

    private final FileSource source;

    /**
     * @param context The context of the script row that sends the file
     * @param row The script row that names the file
     * @param source The file to send
     */
    public GdfsTransfer(ScriptContext context, DataScriptRow row, FileSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * Streams the whole file through the script's GDFS session.
     * @param connection The connection the session runs on
     * @return true if the device took the whole file
     */
    public boolean transfer(DeviceConnection2 connection) {
        return context.getCryptoLink().sendStream(source.getInputStream(), (int) source.getSize());
    }
}
