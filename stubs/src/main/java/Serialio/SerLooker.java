/*
 * Stand-in for Serialio.SerLooker of the SerialPort library by Serialio (not served by Maven Central).
 * The callers create it for a port with a look interval and wait through it for an answer; the port it watches does the work.
 */
package Serialio;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SerLooker {

    private final SerialPortLocal port;
    private final int interval;

    /**
     * @param port the port to watch
     * @param interval milliseconds between looks
     */
    public SerLooker(SerialPortLocal port, int interval) {
        this.port = port;
        this.interval = interval;
    }

    /**
     * Sends a text on the port, then looks at what the port receives, every interval, until the expected
     * text has come or the time is up.
     *
     * @param send the text to send, or null to send nothing
     * @param expect the text to wait for
     * @param timeoutMs the longest wait in milliseconds
     * @return true when the expected text came in time
     * @throws IOException when the port fails
     */
    public boolean waitFor(String send, String expect, int timeoutMs) throws IOException {
        if (send != null) {
            port.putString(send);
        }
        StringBuilder received = new StringBuilder();
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            int count = port.rxReadyCount();
            if (count > 0) {
                byte[] data = new byte[count];
                int read = port.getData(data);
                received.append(new String(data, 0, read, StandardCharsets.ISO_8859_1));
                if (received.indexOf(expect) >= 0) {
                    return true;
                }
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
