package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.StreamReceiver;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.BufferSizes;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageDecoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.EmptyMessage3;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.Encoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload.CapabilityFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.defaults.decoding.support.Counter;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.RetryProtocol;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamDecoder implements StreamReceiver {

    private static final String[] strings;
    // Decodes the string table and creates the logger
    static {
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 40;
                                break;
                            case 3:
                                key = 27;
                                break;
                            default:
                                key = 119;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue outer;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue outer;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue outer;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue outer;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue outer;
                        case 8:
                            target[index] = value;
                            strings = decoded;
                            logger = LoggerFactory.getLogger();
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }
    private static Logger logger;
    private Channel store;
    private Channel source;

    public StreamDecoder(Channel incomingToStream, Channel backward) {
        this.store = incomingToStream;
        this.source = backward;
    }


    @Override
    public void receive(InputStream inputStream, long timeout, long functionPort, LogContext context)
            throws IOFailureException, StatusException, CodedException, IOWrapperException, WrapperException,
            FlaggedException, BaseException {
        logger.debug(strings[5], context);
        decodeBody(inputStream, functionPort, context);
        transferBody(inputStream, functionPort, context);
        if (store instanceof RetryProtocol) {
            ((RetryProtocol)store).finish();
        }
        updateCounter(functionPort, context);
        readRecord(functionPort, context);
        logger.debug(strings[4], context);
    }

    private void decodeBody(InputStream inputStream, long port, LogContext context)
            throws IOWrapperException, WrapperException, StatusException, CodedException, IOFailureException,
            FlaggedException, BaseException {
        byte[] body;
        try {
            body = StreamReader.readFully(inputStream, context);
        }
        catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(strings[2]);
        }
        logger.debug(strings[8], context);
        copyStream(new ByteArrayInputStream(body), port, context);
        logger.debug(strings[9], context);
    }

    private void transferBody(InputStream inputStream, long port, LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException, IOFailureException,
            BaseException {
        logger.debug(strings[7], context);
        copyStream(inputStream, port, context);
        logger.debug(strings[6], context);
    }

    private void copyStream(InputStream inputStream, long port, LogContext context)
            throws IOWrapperException, StatusException, CodedException, FlaggedException, IOFailureException,
            BaseException {
        boolean verbose = ChunkedStreamHandler.verbose;
        MessageEncoder encoder = new MessageEncoder(store);
        Encoder streamEncoder = new Encoder();
        OutputStream os = streamEncoder.wrap(encoder.openStream(8, port, context));
        byte[] buffer = new byte[BufferSizes.sizeFor(store.getPacketType())];
        while (true) {
            int count;
            try {
                count = ByteUtils.read(inputStream, buffer);
            }
            catch (IOException ex) {
                logger.error(ErrorCode.EC_F2_008, strings[3], ex, context);
                ExceptionHelper.throwAsIOFailureException(ex);
                throw new RuntimeException(strings[2]);
            }
            if (count > 0) {
                try {
                    os.write(buffer, 0, count);
                }
                catch (IOException ex) {
                    ExceptionHelper.throwAsIOFailureException(ex);
                    throw new RuntimeException(strings[2]);
                }
            }
            while (count <= 0) {
                try {
                    os.close();
                }
                catch (IOException ex) {
                    ExceptionHelper.throwAsIOFailureException(ex);
                    throw new RuntimeException(strings[2]);
                }
                if (!verbose) {
                    MessageEncoder.checkResponse(MessageDecoder.decode(encoder.receiveResponse(port, context), context), 8, context);
                    return;
                }
            }
        }
    }

    private void updateCounter(long functionId, LogContext context)
            throws StatusException, IOWrapperException, FlaggedException {
        int value = new Counter(source).read(functionId, context);
        store.setCounter(value, context);
    }

    private void readRecord(long functionId, LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException, BaseException {
        MessageEncoder encoder = new MessageEncoder(store);
        Logger logger = this.logger;
        String startText = strings[1];
        logger.debug(startText, context);
        EmptyMessage3 message = new EmptyMessage3();
        CapabilityFlags capabilityFlags = (CapabilityFlags) encoder.sendRequest(message, functionId, context);
        if (store instanceof RetryProtocol) {
            ((RetryProtocol)store).isAllowed(capabilityFlags.getFlags());
        }
        Logger resultLogger = this.logger;
        StringBuilder builder = new StringBuilder(strings[0]).append(capabilityFlags);
        String resultText = builder.toString();
        resultLogger.debug(resultText, context);
    }
}
