/*
 * Stand-in for Serialio.SerialPortLocal of the SerialPort library by Serialio (not served by Maven Central):
 * one local serial port, handing on to jSerialComm (com.fazecast:jSerialComm). Called members only.
 */
package Serialio;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortEvent;
import com.fazecast.jSerialComm.SerialPortDataListener;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class SerialPortLocal {

    private SerialConfig config;
    private SerialPort port;
    private volatile boolean breakSeen;

    public SerialPortLocal() {
    }

    public void setConfig(SerialConfig config) {
        this.config = config;
    }

    public SerialConfig getConfig() {
        return config;
    }

    /**
     * Opens the port of the configuration and applies the settings.
     *
     * @throws IOException if the port cannot be opened
     */
    public void open() throws IOException {
        port = SerialPort.getCommPort(config.getPortName());
        apply();
        if (!port.openPort()) {
            port = null;
            throw new IOException("Cannot open serial port " + config.getPortName());
        }
        port.addDataListener(new SerialPortDataListener() {
            @Override
            public int getListeningEvents() {
                return SerialPort.LISTENING_EVENT_BREAK_INTERRUPT;
            }

            @Override
            public void serialEvent(SerialPortEvent event) {
                breakSeen = true;
            }
        });
    }

    public void close() throws IOException {
        if (port != null) {
            port.closePort();
            port = null;
        }
    }

    /**
     * Applies the settings of the configuration to the port.
     *
     * @throws IOException if the port refuses them
     */
    public void configure() throws IOException {
        if (!apply()) {
            throw new IOException("Cannot configure serial port " + config.getPortName());
        }
    }

    private boolean apply() {
        if (port == null) {
            return true;
        }
        int parity = config.getParity() == 1 ? SerialPort.ODD_PARITY
                : config.getParity() == 2 ? SerialPort.EVEN_PARITY : SerialPort.NO_PARITY;
        int stopBits = config.getStopBitCount() == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT;
        boolean applied = port.setComPortParameters(config.getBaudRate(), config.getDataBitCount(), stopBits, parity);
        int flow = SerialPort.FLOW_CONTROL_DISABLED;
        if ((config.getHandshake() & 1) != 0) {
            flow |= SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED;
        }
        if ((config.getHandshake() & 2) != 0) {
            flow |= SerialPort.FLOW_CONTROL_DTR_ENABLED | SerialPort.FLOW_CONTROL_DSR_ENABLED;
        }
        port.setFlowControl(flow);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, 0, 0);
        return applied;
    }

    public void setHandshake(int handshake) {
        config.setHandshake(handshake);
        apply();
    }

    public void setBitRate(int bitRate) {
        config.setBitRate(bitRate);
        apply();
    }

    public int getBitRate() {
        return config.getBitRate();
    }

    public void setStopBits(int stopBits) {
        config.setStopBits(stopBits);
        apply();
    }

    /**
     * @return the number of received bytes waiting to be read
     */
    public int rxReadyCount() throws IOException {
        int count = openPort().bytesAvailable();
        if (count < 0) {
            throw new IOException("Serial port " + config.getPortName() + " is gone");
        }
        return count;
    }

    /** Drops the received bytes that wait to be read. */
    public void rxFlush() throws IOException {
        int count = rxReadyCount();
        if (count > 0) {
            getData(new byte[count]);
        }
    }

    /**
     * Writes all bytes.
     */
    public void putData(byte[] data) throws IOException {
        if (openPort().writeBytes(data, data.length) != data.length) {
            throw new IOException("Write to serial port " + config.getPortName() + " failed");
        }
    }

    public void putString(String text) throws IOException {
        putData(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Reads bytes until the buffer is full.
     *
     * @return the number of bytes read
     */
    public int getData(byte[] buffer) throws IOException {
        int read = openPort().readBytes(buffer, buffer.length);
        if (read < 0) {
            throw new IOException("Read from serial port " + config.getPortName() + " failed");
        }
        return read;
    }

    /**
     * @return the next received byte, 0..255
     */
    public int getByte() throws IOException {
        byte[] one = new byte[1];
        getData(one);
        return one[0] & 0xff;
    }

    /**
     * @return true if a break was received since the last call
     */
    public boolean sigBreak() {
        boolean seen = breakSeen;
        breakSeen = false;
        return seen;
    }

    public void setDTR(boolean on) throws IOException {
        boolean done = on ? openPort().setDTR() : openPort().clearDTR();
        if (!done) {
            throw new IOException("Cannot set DTR of serial port " + config.getPortName());
        }
    }

    public void setRTS(boolean on) throws IOException {
        boolean done = on ? openPort().setRTS() : openPort().clearRTS();
        if (!done) {
            throw new IOException("Cannot set RTS of serial port " + config.getPortName());
        }
    }

    /**
     * @return the number at the end of the port name (3 for COM3), or -1 if it has none
     */
    public int getPortNum() {
        String name = config.getPortName();
        int start = name.length();
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        return start == name.length() ? -1 : Integer.parseInt(name.substring(start));
    }

    private SerialPort openPort() throws IOException {
        if (port == null) {
            throw new IOException("Serial port " + config.getPortName() + " is not open");
        }
        return port;
    }
}
