/*
 * Stand-in for Serialio.SerLooker of the SerialPort library by Serialio (not served by Maven Central).
 * The callers only create it for a port with a look interval; the port it watches does the work.
 */
package Serialio;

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
}
