/*
 * A PlatformMessage subclass with type byte 3. Each constructor forwards to the matching parent
 * constructor with that byte, which dispatch writes to header[1] and Encoder.encode receives.
 * LABEL is built once in the static initializer, by XORing each character with one of five keys
 * picked by index mod 5, and getLabel returns it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.TagProvider;

/**
 * 类型字节为 3 的平台帧。
 */
public class ThreeByteMessage extends PlatformMessage {

    public static final String LABEL;

    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public static final int CODE_THREE = 3;
    public static final int CODE_FOUR = 4;
    public static final int CODE_FIVE = 5;
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;

    static
    {
        // The keys are picked by position, so index 5 uses the same key as index 0.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 0x39;
                    break;
                case 1:
                    key = 0x4f;
                    break;
                case 2:
                    key = 0x32;
                    break;
                case 3:
                    key = 0x76;
                    break;
                default:
                    key = 0x07;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that every reader shares one String instance.
        LABEL = new String(chars).intern();
    }

    /**
     * @param channel 通道。
     * @param dst 目标队列。
     * @param context 日志等所需。
     */
    public ThreeByteMessage(final int channel, final int dst, final TagProvider context) {

        // Builds an empty frame; dispatch later fills the header, body and checksum using type 3.
        super(channel, dst, (byte) 0x3, context);
    }



    /**
     * @param channel 通道。
     * @param dst 目标队列。
     * @param header 帧头，交由父类处理。
     * @param body 正文。
     * @param checksum 校验和。
     * @param context 日志等所需。
     */
    public ThreeByteMessage(final int channel,
                            final int dst,
                            final byte[] header,
                            final byte[] body,
                            final byte[] checksum, final TagProvider context) {

        super(channel, dst, header, body, checksum, (byte) 0x3, context);
    }



    /**
     * The parent constructor parses origBuffer and may throw ReadException.
     */
    public ThreeByteMessage(final int channel,
                            final int dst,
                            final byte[] origBuffer,
                            final TagProvider context) throws ReadException {

        super(channel, dst, origBuffer, (byte) 0x3, context);
    }



    @Override
    public String getLabel() {

        return LABEL;
    }

}
