package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * This event is used to distribute the "gateway traffic" being read and sent.
 */
@PublicApi
public class ChannelDataEvent {

    public static final int DATA_DIRECTION_READ = 0;

    protected static final int DATA_DIRECTION_WRITE = 1;

    private long timeStamp = -1;
    private int direction = -1;
    private byte[] data = new byte[0];

    private static final String errorMessage;

    // Decodes the obfuscated message text.
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 107;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        errorMessage = new String(chars).intern();
    }

    @SuppressWarnings("unused")
    private ChannelDataEvent() {
    }

    /**
     * Used to create an event.
     *
     * @param timeStamp time of receive/send, in the form of System.nanoTime().
     * @param data      byte[] indicating what data was transferred.
     * @param direction the direction of the data, either DATA_DIRECTION_READ or
     *                  DATA_DIRECTION_WRITE.
     * @throws IllegalArgumentException if direction is not a valid direction.
     */
    protected ChannelDataEvent(long timeStamp, byte[] data, int direction) {
        if (direction != DATA_DIRECTION_READ && direction != DATA_DIRECTION_WRITE) { throw new IllegalArgumentException(
                errorMessage); }
        setTimeStamp(timeStamp);
        setData(data);
        setDirection(direction);
    }

    /**
     * Creates a ChannelDataEvent with the current time as timeStamp.
     *
     * @param data      byte[] to be sent in the ChannelDataEvent.
     * @param direction the direction of the data, either DATA_DIRECTION_READ or
     *                  DATA_DIRECTION_WRITE.
     * @throws IllegalArgumentException if direction is not a valid direction.
     */
    public ChannelDataEvent(byte[] data, int direction) {
        if (direction != DATA_DIRECTION_READ && direction != DATA_DIRECTION_WRITE) { throw new IllegalArgumentException(
                errorMessage); }
        setTimeStamp(System.nanoTime());
        setData(data);
        setDirection(direction);
    }

    private void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * @return direction of the data.
     */
    public int getDirection() {
        return direction;
    }

    private void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the data as an byte array.
     */
    public byte[] getData() {
        return data.clone();
    }

    private void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the timeStamp in the form of System.nanoTime().
     */
    public long getTimeStamp() {
        return timeStamp;
    }

}
