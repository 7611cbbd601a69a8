package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The Class ChannelSecurityRegistry.
 *
 *
 */
public class ChannelSecurityRegistry extends ChannelRemovalListener {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final String prefix = decode("");


    private static ChannelSecurityRegistry instance;

    private Map<GenericCommunicationChannel, String> channelNames;

    private BhqFlashController session;

    private ChannelSecurityRegistry() {
        session = BhqFlashController.getInstance();
        channelNames = new HashMap<GenericCommunicationChannel, String>();
    }

    /* Reverses the XOR obfuscation applied to the log prefix. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the seed bytes.
     *
     * @return the seed bytes
     */
    public byte[] getSeedBytes() {
        byte[] buf = new byte[5];
        buf[1] = (byte)0x97;
        buf[2] = (byte)0x87;
        buf[3] = (byte)0x84;
        buf[4] = (byte)0x7D;
        return buf;
    }

    /**
     * Gets the single instance.
     *
     * @return single instance of this {@link ChannelSecurityRegistry}
     */
    public synchronized static ChannelSecurityRegistry getInstance() {
        if (instance == null) {
            instance = new ChannelSecurityRegistry();
        }
        return instance;
    }

    /**
     * Gets the channel name.
     *
     * @param channel the channel
     * @return the channel name
     * @throws ChannelException if there is a problem with the channel.
     */
    public String getChannelName(final GenericCommunicationChannel channel) throws ChannelException {
        if (!channelNames.containsKey(channel)) {
            String name = session.getInfo(channel.getChannelIndex());
            channelNames.put(channel, name);
            logger.debug(new StringBuilder(prefix).append(name).toString());
        }
        return channelNames.get(channel);
    }

    /**
     * Gets the channel data.
     *
     * @param channel the channel
     * @return the channel data
     * @throws ChannelException if any problem with the channel occurs.
     */
    public byte[] getChannelData(final GenericCommunicationChannel channel) throws ChannelException {
        return session.getDrmStatus(channel.getChannelIndex());
    }

    /**
     * Check access.
     *
     * @param mediaType the media type code
     * @param accessMode the access mode
     * @return true if channel has storage access
     * @throws ChannelException if the channel is not available for any reason
     */
    public boolean checkAccess(int mediaType, int accessMode) throws ChannelException {
        return session.changeState(mediaType, accessMode);
    }

    /**
     * Read data.
     *
     * @param mediaType the media type code.
     * @param numBlocks the number of blocks to read
     * @return the read bytes
     */
    public byte[] readData(final int mediaType, final int numBlocks) throws ChannelException {
        return session.getNvItem(mediaType, numBlocks);
    }

    /**
     * Writes data to the channel.
     *
     * @param mediaType the media type code.
     * @param type the partition data type.
     * @param data the data to write
     * @return true - if data is written sucessfully
     */
    public boolean writeData(final int mediaType, final int type, final byte[] data)
            throws ChannelException {
        return session.setNvItem(mediaType, type, data);
    }

    /**
     * Checks if is ready.
     *
     * @param channel the channel
     * @return true, if ready
     */
    public boolean isReady(final GenericCommunicationChannel channel) throws IOException {
        return session.connect(channel.getChannelIndex());
    }

    /**
     * Checks if the channel is busy.
     *
     * @param channel the channel
     * @return true, if busy
     */
    public boolean isBusy(final GenericCommunicationChannel channel) throws IOException {
        return session.disconnect(channel.getChannelIndex());
    }

    /**
     * Removes the references to the supplied channel. See
     * {@link com.sonyericsson.cs.ma.fc.device.io.ChannelRemovalListener#channelRemovedEvent(GenericCommunicationChannel)}
     * for more information.
     *
     * @param channel the removed channel.
     */
    public void channelRemovedEvent(final GenericCommunicationChannel channel) {
        channelNames.remove(channel);
    }

}
