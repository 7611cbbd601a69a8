package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

/**
 * A {@link SerialDssDevice} whose port is opened after it is made, by the path of the port:
 * the caller gets the open result instead of an exception.
 */
public class TextChannel extends SerialDssDevice {

    public TextChannel(String regLocation, VidPidKey vidPidKey) {
        super(regLocation, vidPidKey);
    }

    /**
     * Opens the port the path names; its number follows the three-letter prefix, as {@link SerialDssDevice} reads it.
     *
     * @param path the path of the port
     * @return the open result: 0 when the port is open
     * @throws IOException when the path names no port number
     */
    public int send(String path) throws IOException {
        try {
            return openWithResult(Integer.parseInt(path.substring(3)));
        } catch (NumberFormatException e) {
            throw new IOException(path, e);
        }
    }
}
