/*
 * Wraps the SDR send as a RestartOperation so the service context can run it. execute fetches the
 * owner's protocol and current channel, and passes the stream and length to sendSDRFile.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;
import java.io.InputStream;

class SdrSendOperation implements RestartOperation {

    final BhqCustomizeLogic owner;
    /**
     * Not closed here; BhqCustomizeLogic.execute closes it in its finally block after openChannel
     * returns.
     */
    private final InputStream stream;
    private final long length;

    SdrSendOperation(BhqCustomizeLogic bhqCustomizeLogic,
            InputStream stream,
            long length) {
        this.owner = bhqCustomizeLogic;
        this.stream = stream;
        this.length = length;
    }

    @Override
    public void execute() throws ServiceException {
        BHQProtocol protocol = BhqCustomizeLogic.getProtocol(owner);
        try {
            protocol.sendSDRFile(BhqCustomizeLogic.getChannel(owner), stream, length);
        }
        catch (IOException ex) {
            // Only the message is carried over; the IOException itself is not attached as a cause.
            throw new ServiceException(ex.getMessage());
        }
    }
}
