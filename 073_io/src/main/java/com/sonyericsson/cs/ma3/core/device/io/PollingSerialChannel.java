package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.config.VidPid;

import java.io.IOException;

/**
 * This class presents a polling read/write serial communication channel, implemented with the
 * Serialio library
 */
public class PollingSerialChannel extends LargeBufferSerialChannel {

    /**
     * Constructor
     *
     * @param name The name that will be used for this communication channel (for display purposes)
     * @param displayName displayedName
     * @param port the port
     * @param vidPid The vid/pid for this communication channel (for identification)
     */
    public PollingSerialChannel(String name, String displayName, String port, VidPid vidPid) {
        super(name, displayName, port, vidPid);
    }

    /**
     * Polls the serial port while a break signal is present, for at most the given time span.
     * Reads the data when no break signal is present; returns null if the time span has passed.
     */
    @Override
    public byte[] waitForBytes(int timeout, long polling) throws IOException {

            int event = SerialCommunicationChannel.waitCounter;

            byte[] bytes = null;

            boolean timedOut = false;

            long await = System.currentTimeMillis();
            boolean doCheck = event == 0;

            while (true) {

                if (doCheck) {

                    boolean skipRead;

                    if (!timedOut) {

                        skipRead = hasBreakSignal();

                        if (event == 0) {

                            // Keep polling while the break signal is present
                            if (skipRead) {
                                doCheck = false;
                                continue;
                            }
                            skipRead = timedOut;
                        }
                    } else {
                        skipRead = timedOut;
                    }

                    if (!skipRead) {
                        bytes = super.waitForBytes(timeout, polling);
                    }

                    return bytes;
                }

                // Generic polling
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {}

                timedOut = System.currentTimeMillis() >= (await + timeout);
                doCheck = true;
            }
    }


    /**
     * Resets the serial communication channel state to default
     */
    public void resetToDefaultBaud() {
        setBaudrate(9600);
        emptyRxBuffer();
    }

    @Override
    public int getMaxAllowedBufferSize()
    {
        return 2048;
    }
}
