package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes;
import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

public class MisChannel extends GenericCommunicationChannelImpl {

    private static LoggerInterface logger;

    public static final int SIGNAL_REQUEST = 0;

    public static final int SIGNAL_SYSTEM = 1;

    public static final int SIGNAL_USER = 4;

    public static final int BUS_NORMAL = 0;

    public static final int BUS_FORCED = 1;

    public static final int OWNER_SYSTEM = 0;

    public static final int OWNER_USER = 1;

    protected static final int OWNER_HIDDEN = 2;

    public static final int OWNER_WAKEUP = 3;

    protected static final int LED_GROUP1_FIRST = 0;

    protected static final int LED_GROUP1_SECOND = 1;

    protected static final int LED_GROUP2_FIRST = 2;

    protected static final int LED_GROUP2_SECOND = 3;

    protected static final int LED_GROUP3_FIRST = 4;

    protected static final int LED_GROUP3_SECOND = 5;

    protected static final int LED_GROUP4_FIRST = 6;

    protected static final int LED_GROUP4_SECOND = 7;

    public static final int CONFIGURE_REQUEST = 1;

    public static final int CONFIGURE_HIDDEN = 2;

    public static final int CONFIGURE_WAKEUP = 3;

    public static final int CONFIGURE_FREE = 4;

    private static final String[] messages;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        // Each message is stored XOR-encoded with a key that repeats every five characters.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 81;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        logger = LoggingHandler.createLogger();
    }

    private com.sonyericsson.cs.misnative.api.MISNative api;

    private int owner;

    private boolean locked;

    private boolean opened;

    private int handle;

    private int channelIndex;

    /**
     * Constructor.
     * @param nodeInfo DeviceNode
     * @throws IOException when the channel cannot be created
     */
    public MisChannel(DeviceNode nodeInfo) throws IOException {
        super(nodeInfo);
        int x = ChannelException.guardFlag;
        owner = -1;
        locked = false;
        opened = false;
        handle = -1;
        String id = nodeInfo.getUniqueDeviceId().getUniqueDeviceId();
        channelIndex = Integer.parseInt(id.substring(id.lastIndexOf("") + 1));
        api = com.sonyericsson.cs.misnative.a.MISNativeFactory.create();
        if (GenericCommunicationChannelImpl.instanceCounter != 0) {
            x++;
            ChannelException.guardFlag = x;
        }
    }

    /**
     * Get the MIS channel index, parsed from the end of the unique device id.
     * @return the channel index.
     */
    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Reserve the bus for an owner.
     * @param owner Owner identifier to be set in the channel instance.
     * @return True , if successful, otherwise false.
     */
    public synchronized boolean acquire(int owner) {
        if (locked) {
            return false;
        }
        this.owner = owner;
        locked = true;
        return true;
    }

    /**
     * Free the bus for an owner.
     * @param owner Owner identifier to be verified before release.
     * @return True , if successful, otherwise false.
     */
    public synchronized boolean release(int owner) {
        if (locked && this.owner == owner) {
            this.owner = -1;
            locked = false;
            return true;
        }
        return false;
    }

    /**
     * Open comport.
     * @throws IOException If device is not available.
     */
    @Override
    protected synchronized void internalOpen() throws IOException {
        try {
            handle = api.openByDeviceInstanceId(getDeviceID().getUniqueDeviceId());
            if (handle >= 0) {
                this.resetLeds();
                this.setDefaultSignals();
                this.configure(CONFIGURE_REQUEST);
                this.opened = true;
                logger.debug(messages[26]);
                return;
            }
            throw new IOException(messages[25] + this.getDeviceID());
        } catch (IOException e) {
            logger.debug(messages[27]);
            this.opened = false;
            throw e;
        }
    }

    /**
     * Waits until the mis channel has bytes to read or the given timeout (milliseconds) is
     * exceeded, then reads the available bytes. A timeout of zero or less waits without limit.
     * @param timeout to wait for number of milliseconds to read from devices RX.
     * @return the read bytes.
     * @throws IOException If device is not available.
     */
    @Override
    protected byte[] internalReadBytes(long timeout) throws IOException {
        int x = ChannelException.guardFlag;
        long waitTime = timeout > 0 ? timeout : Long.MAX_VALUE;
        long beginTime = System.currentTimeMillis();
        boolean checkTime = x == 0;
        while (true) {
            boolean receiveNow;
            com.sonyericsson.cs.misnative.api.MISNative channelApi = null;
            int channelHandle = 0;
            if (checkTime) {
                if (System.currentTimeMillis() - beginTime < waitTime) {
                    checkTime = false;
                    continue;
                }
                receiveNow = true;
            } else {
                channelApi = api;
                channelHandle = handle;
                receiveNow = false;
            }
            while (true) {
                if (receiveNow) {
                    channelApi = api;
                    channelHandle = handle;
                    if (x == 0) {
                        return channelApi.receivePlainBytes(channelHandle);
                    }
                    receiveNow = false;
                    continue;
                }
                if (channelApi.rxByteCount(channelHandle) <= 0 || x != 0) {
                    pause();
                    checkTime = true;
                    break;
                }
                receiveNow = true;
            }
        }
    }

    /**
     * Sends the supplied data to the mis channel in byte format.
     * @param data data (bytes) to be sent through MIS.
     * @return true if send was OK, otherwise false.
     */
    @Override
    protected boolean internalWriteBytes(byte[] data) {
        try {
            return api.sendData(data, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_044, messages[22], e);
            return false;
        }
    }

    /**
     * Empties the rx buffer.
     * @return true if buffer was emptied, otherwise false.
     */
    @Override
    public boolean internalEmptyRxBuffer() {
        try {
            return api.emptyRxBuffer(handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_046, messages[18], e);
            return false;
        }
    }

    /**
     * Set the baudrate.
     * @param baudrate value.
     * @return true if baudrate was set, false if not.
     */
    @Override
    public boolean setBaudrate(int baudrate) {
        try {
            return api.setBaudrate(baudrate, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_048, messages[16], e);
            return false;
        }
    }

    /**
     * Set xon/xoff.
     * @param xXon xOn.
     * @return True if successful, false if not.
     */
    @Override
    public boolean setXonXoff(boolean xXon) {
        try {
            return api.setXONXOFF(xXon, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_04D, messages[19], e);
            return false;
        }
    }

    /**
     * Close access to MIS.
     * @return True if successful, otherwise false.
     */
    @Override
    protected synchronized boolean internalClose() {
        boolean statusOK = true;
        if (opened) {
            try {
                opened = !api.close(handle);
                if (opened) {
                    logger.debug(messages[31]);
                    statusOK = false;
                    if (ChannelException.guardFlag == 0) {
                        return statusOK;
                    }
                }
                handle = -1;
                logger.debug(messages[30]);
            } catch (Exception e) {
                logger.warn(ErrorCodes.EC_A4_04F, messages[29], e);
                statusOK = false;
            }
        }
        return statusOK;
    }

    /**
     * To get information about the max allowed buffer size.
     * @return int.
     */
    @Override
    protected int channelMaxBufferSize() {
        try {
            return api.getMaxAllowedBufferSize();
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_05A, messages[14], e);
            return -1;
        }
    }

    /**
     * To set signals that a supported.
     * @param signal the signal to set
     * @param state To be set on selected signal.
     * @return returns true if successful signal set , false if not.
     */
    public boolean setSignal(int signal, boolean state) {
        try {
            return api.setSignal(signal, state, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_05B, messages[15], e);
            return false;
        }
    }

    /**
     * To start polling on this channel.
     * @param handler callback for polling
     * @return returns true if polling was started, false if not.
     */
    public boolean startPolling(MISCallbackHandler handler) {
        try {
            return api.startPolling(handler, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_060, messages[17], e);
            return false;
        }
    }

    /**
     * To update firmware on a MIS device.
     * @param bytes bytes of the bootfile array.
     * @param offset in bytes bootfile array.
     * @param data additional data passed to the update.
     * @param dataOffset for passed data.
     * @return true if write was OK, otherwise false.
     */
    public boolean updateFirmware(byte[] bytes, int offset, byte[] data, int dataOffset) {
        try {
            return api.updateFirmware(bytes, offset, data, dataOffset, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_063, messages[28], e);
            return false;
        }
    }

    /**
     * To set bus mode. The bus value depends on the current owner and the given method.
     * @param method the bus mode requested.
     * @return true if mode was set.
     */
    public boolean setBusMode(int method) {
        if (this.owner == 1) {
            if (method == 0) {
                return this.setBus(5);
            }
            return setBus(4);
        }
        if (method == 1) {
            return setBus(3);
        }
        return setBus(2);
    }

    /**
     * Retrieve the owner of this mis device.
     * @return the owner set by acquire, or -1 if none is set.
     */
    public int getOwner() {
        return owner;
    }

    /**
     * To retrieve the device firmware version.
     * @return the firmware version on connected device.
     * @throws IOException when communication with MIS fails.
     */
    public String firmwareVersion() throws IOException {
        return api.getFirmwareVersion(handle);
    }

    /**
     * To reset the device.
     * @return true if reset.
     * @throws IOException when communication with MIS fails.
     */
    public boolean resetDevice() throws IOException {
        return api.resetDevice(handle);
    }

    /**
     * To configure the bus with a MIS device.
     * @param methodToUse Specifies the method to be used.
     * @throws IOException when communication fails.
     */
    public void configure(int methodToUse) throws IOException {
        this.setBusMode(BUS_FORCED);
        emptyRxBuffer();
        if (methodToUse == CONFIGURE_REQUEST) {
            this.setSignal(SIGNAL_REQUEST, true);
            if (ChannelException.guardFlag != 0) {
                setDefaultSignals();
            }
        } else {
            this.setDefaultSignals();
        }
        emptyRxBuffer();
        pause();
        this.setBaudrate(9600);
        emptyRxBuffer();
        this.applySignals(methodToUse, true);
    }

    /**
     * To de-configure the bus with a MIS device.
     * @param methodToUse specifies the method to be used.
     * @throws IOException when communication with MIS fails.
     */
    public void deconfigure(int methodToUse) throws IOException {
        this.setBusMode(BUS_NORMAL);
        emptyRxBuffer();
        if (methodToUse == CONFIGURE_REQUEST) {
            this.setSignal(SIGNAL_REQUEST, false);
            if (ChannelException.guardFlag != 0) {
                this.setDefaultSignals();
            }
        } else {
            this.setDefaultSignals();
        }
        emptyRxBuffer();
        this.setBaudrate(115200);
        emptyRxBuffer();
        this.applySignals(methodToUse, false);
    }

    /**
     * To set signals.
     * @param methodToUse Used to de/configure the bus.
     * @param state to set on the signals.
     * @throws IOException when communication fails.
     */
    public void applySignals(int methodToUse, boolean state) throws IOException {
        if (methodToUse == CONFIGURE_REQUEST) {
            this.setSignal(SIGNAL_SYSTEM, state);
            if (ChannelException.guardFlag != 0) {
                this.setSignal(SIGNAL_USER, state);
            }
        } else {
            this.setSignal(SIGNAL_USER, state);
        }
        emptyRxBuffer();
    }

    /**
     * To set default signals.
     */
    public void setDefaultSignals() {
        this.setSignal(5, true);
        this.setSignal(6, false);
        this.setSignal(7, false);
        this.setSignal(8, false);
        this.setSignal(9, false);
    }

    /**
     * Releases owner 2 and sets the alternative signal levels.
     */
    public void setAltSignals() {
        this.release(2);
        this.setSignal(5, false);
        this.setSignal(6, false);
        this.setSignal(7, true);
        this.setSignal(8, false);
        this.setSignal(9, true);
    }

    /**
     * Sets one LED of a group, first switching it off.
     */
    public void setSignalGroup(int signal, int range, int start) {
        int x = ChannelException.guardFlag;
        switch (signal) {
            case 2:
                this.setLed((range == 1 ? LED_GROUP2_FIRST : LED_GROUP2_SECOND), 0);
                this.setLed((range == 1 ? LED_GROUP2_FIRST : LED_GROUP2_SECOND), start);
                if (x == 0) {
                    break;
                }
            case 1:
                this.setLed((range == 1 ? LED_GROUP1_FIRST : LED_GROUP1_SECOND), 0);
                this.setLed((range == 1 ? LED_GROUP1_FIRST : LED_GROUP1_SECOND), start);
                if (x == 0) {
                    break;
                }
            case 3:
                this.setLed((range == 1 ? LED_GROUP3_FIRST : LED_GROUP3_SECOND), 0);
                this.setLed((range == 1 ? LED_GROUP3_FIRST : LED_GROUP3_SECOND), start);
                if (x == 0) {
                    break;
                }
            case 4:
                this.setLed((range == 1 ? LED_GROUP4_FIRST : LED_GROUP4_SECOND), 0);
                this.setLed((range == 1 ? LED_GROUP4_FIRST : LED_GROUP4_SECOND), start);
                break;
            default:
                break;
        }
    }

    public void resetLeds() {
        resetLedGroup(2);
        resetLedGroup(1);
        resetLedGroup(3);
        resetLedGroup(4);
    }

    public void resetLedGroup(int ledGroup) {
        int x = ChannelException.guardFlag;
        switch (ledGroup) {
            case 2:
                this.setLed(LED_GROUP2_FIRST, 0);
                this.setLed(LED_GROUP2_SECOND, 0);
                if (x == 0) {
                    break;
                }
            case 1:
                this.setLed(LED_GROUP1_FIRST, 0);
                this.setLed(LED_GROUP1_SECOND, 0);
                if (x == 0) {
                    break;
                }
            case 3:
                this.setLed(LED_GROUP3_FIRST, 0);
                this.setLed(LED_GROUP3_SECOND, 0);
                if (x == 0) {
                    break;
                }
            case 4:
                this.setLed(LED_GROUP4_FIRST, 0);
                this.setLed(LED_GROUP4_SECOND, 0);
                break;
            default:
                break;
        }
    }

    private boolean setBus(int bus) {
        try {
            return api.setBus(bus, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_068, messages[23], e);
            return false;
        }
    }

    private void setLed(int led, int state) {
        try {
            logger.debug(messages[21] + describeLed(led, state));
            api.setLEDState(led, state, handle);
        } catch (Exception e) {
            logger.warn(ErrorCodes.EC_A4_05F, messages[20] + describeLed(led, state), e);
        }
    }

    private void pause() {
        try {
            Thread.sleep(10L);
        } catch (InterruptedException e) {
            logger.warn(ErrorCodes.EC_A4_051, messages[24], e);
        }
    }

    private String describeLed(int led, int state) {
        int x = ChannelException.guardFlag;
        String rvl;
        switch (led) {
            case LED_GROUP2_SECOND:
                rvl = messages[4];
                if (x == 0) {
                    break;
                }
            case LED_GROUP2_FIRST:
                rvl = messages[13];
                if (x == 0) {
                    break;
                }
            case LED_GROUP1_SECOND:
                rvl = messages[5];
                if (x == 0) {
                    break;
                }
            case LED_GROUP1_FIRST:
                rvl = messages[3];
                if (x == 0) {
                    break;
                }
            case LED_GROUP3_SECOND:
                rvl = messages[1];
                if (x == 0) {
                    break;
                }
            case LED_GROUP3_FIRST:
                rvl = messages[2];
                if (x == 0) {
                    break;
                }
            case LED_GROUP4_FIRST:
                rvl = messages[7];
                if (x == 0) {
                    break;
                }
            case LED_GROUP4_SECOND:
                rvl = messages[12];
                if (x == 0) {
                    break;
                }
            default:
                rvl = messages[9];
                break;
        }
        switch (state) {
            case 3:
                rvl += messages[11];
                if (x == 0) {
                    return rvl;
                }
            case 0:
                rvl += messages[10];
                if (x == 0) {
                    return rvl;
                }
            case 1:
                rvl += messages[6];
                if (x == 0) {
                    return rvl;
                }
            case 2:
                rvl += messages[0];
                if (x == 0) {
                    return rvl;
                }
            default:
                rvl += messages[8];
                return rvl;
        }
    }

}
