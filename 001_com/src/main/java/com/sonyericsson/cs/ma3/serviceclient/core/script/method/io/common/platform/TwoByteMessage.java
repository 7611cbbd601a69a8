package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.TagProvider;

/**
 * 类型字节为 2 的平台帧。
 */
public class TwoByteMessage extends PlatformMessage {

    public static final String LABEL = "";

    /**
     * @param channel 通道。
     * @param dst 目标队列。
     * @param context 日志等所需。
     */
    public TwoByteMessage(final int channel, final int dst, final TagProvider context) {

        super(channel, dst, (byte) 0x2, context);
    }


    /**
     * @param channel 通道。
     * @param dst 目标队列。
     * @param header 帧头，交由父类处理。
     * @param body 正文。
     * @param checksum 校验和。
     * @param context 日志等所需。
     */
    public TwoByteMessage(final int channel,
                          final int dst,
                          final byte[] header,
                          final byte[] body,
                          final byte[] checksum, final TagProvider context) {

        super(channel, dst, header, body, checksum, (byte) 0x2, context);
    }



    public TwoByteMessage(final int channel,
                          final int dst,
                          final byte[] origBuffer,
                          final TagProvider context) throws ReadException {

        super(channel, dst, origBuffer, (byte) 0x2, context);
    }



    @Override
    public String getLabel() {

        return LABEL;
    }



}
