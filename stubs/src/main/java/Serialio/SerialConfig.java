/*
 * Stand-in for Serialio.SerialConfig of the SerialPort library by Serialio (not served by Maven Central):
 * the settings of one serial port, in the codes its callers use. SerialPortLocal applies them through
 * jSerialComm (com.fazecast:jSerialComm).
 */
package Serialio;

public class SerialConfig {

    /** Baud rate of each bit-rate code the callers use (7 = 9600 ... 14 = 921600). */
    private static final int[] BIT_RATES = {0, 0, 0, 0, 0, 0, 0, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600};

    private final String portName;
    private int dataBits = 3;
    private int parity;
    private int stopBits;
    private int handshake;
    private int bitRate = 7;
    private int rxLen = 4096;
    private int txLen = 4096;
    private boolean hardFlow = true;

    /**
     * @param portName name of the port, e.g. COM3 or /dev/ttyUSB0
     */
    public SerialConfig(String portName) {
        this.portName = portName;
    }

    public String getPortName() {
        return portName;
    }

    /** @param dataBits code: 0..3 for 5..8 data bits */
    public void setDataBits(int dataBits) {
        this.dataBits = dataBits;
    }

    /** @param parity code: 0 none, 1 odd, 2 even */
    public void setParity(int parity) {
        this.parity = parity;
    }

    /** @param stopBits code: 0 one stop bit, 1 two */
    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    /** @param handshake flags: 1 RTS/CTS, 2 DTR/DSR, 0 none */
    public void setHandshake(int handshake) {
        this.handshake = handshake;
    }

    /** @param bitRate code, see {@link #getBaudRate()} */
    public void setBitRate(int bitRate) {
        if (bitRate < 0 || bitRate >= BIT_RATES.length || BIT_RATES[bitRate] == 0) {
            throw new IllegalArgumentException("Unknown bit rate code " + bitRate);
        }
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    /** @param rxLen size of the receive buffer; the operating system's buffer is used */
    public void setRxLen(int rxLen) {
        this.rxLen = rxLen;
    }

    /** @param txLen size of the send buffer; the operating system's buffer is used */
    public void setTxLen(int txLen) {
        this.txLen = txLen;
    }

    /** @param hardFlow false to switch hardware flow control off whatever the handshake says */
    public void setHardFlow(boolean hardFlow) {
        this.hardFlow = hardFlow;
    }

    int getBaudRate() {
        return BIT_RATES[bitRate];
    }

    int getDataBitCount() {
        return dataBits + 5;
    }

    int getParity() {
        return parity;
    }

    int getStopBitCount() {
        return stopBits + 1;
    }

    int getHandshake() {
        return hardFlow ? handshake : 0;
    }
}
