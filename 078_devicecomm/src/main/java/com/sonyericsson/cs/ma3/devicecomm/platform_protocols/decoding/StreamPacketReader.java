package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.decoding;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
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
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.MessageEncoder;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.DataMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages.RawDataMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;

import java.io.IOException;
import java.io.InputStream;

public class StreamPacketReader implements StreamReceiver {

    private static Logger logger;

    private Channel session;

    private static final String[] strings;

    /**
     * Create a new StreamPacketReader.
     */
    public StreamPacketReader(final Channel session) {
        this.session = session;
    }

    /**
     * Forwards the data read from the stream as messages over the session.
     * Does not do parsing.
     * Leaves it to the actual implementer.
     */
    @Override
    public void receive(final InputStream stream,
            final long length,
            final long maxLimit,
            final LogContext lc) throws IOFailureException, StatusException, CodedException,
            IOWrapperException, WrapperException, FlaggedException, BaseException {
        logger.info(strings[1], lc); //$NON-NLS-1$
        forwardRawData(stream, maxLimit, lc);
        forwardDataFrames(stream, maxLimit, lc);
        logger.info(strings[0], lc); //$NON-NLS-1$
    }

    private void forwardRawData(final InputStream stream, final long maxLimit, final LogContext lc) throws IOWrapperException, WrapperException,
    StatusException, CodedException, FlaggedException, BaseException {

        byte[] data = null;
        try {
            data = StreamReader.read(stream, lc);
        } catch (final MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(strings[2]); //$NON-NLS-1$
        }

        logger.debug(strings[3], lc); //$NON-NLS-1$
        final RawDataMessage message = new RawDataMessage(data);
        final MessageEncoder encoder = new MessageEncoder(this.session);
        encoder.sendAndReceive(message, maxLimit, lc);
        logger.debug(strings[4], lc); //$NON-NLS-1$

    }

    private void forwardDataFrames(final InputStream stream, final long maxLimit, final LogContext logContext) throws StatusException, CodedException,
            IOWrapperException, IOFailureException, FlaggedException, BaseException {
        final boolean d = ChunkedStreamHandler.verbose;
        logger.debug(strings[8], logContext); //$NON-NLS-1$
        boolean endifReached = false;
        while (!endifReached) {

            final byte[] dataFrameBuffer = new byte[DataMessage.maxSize];
            int bytes = 0;
            try {
                bytes = ByteUtils.readFully(stream, dataFrameBuffer);
            } catch (final IOException e) {
                ExceptionHelper.throwAsIOFailureException(e);
                throw new RuntimeException(strings[5]); //$NON-NLS-1$
            }
            if (bytes == 0) {
                endifReached = true;
                // an empty read ends the transfer without sending a frame
                if (!d) {
                    continue;
                }
            }

            byte[] correctSizedAddressArray;

            if (bytes == DataMessage.maxSize && !d) {
                // a full buffer is sent as it is
                correctSizedAddressArray = dataFrameBuffer;
            } else {
                correctSizedAddressArray = new byte[bytes];
                for (int i = 0; d && i == 0 || i < bytes; i++) {
                    correctSizedAddressArray[i] = dataFrameBuffer[i];
                }
            }

            DataMessage message = null;
            try {
                message = new DataMessage(correctSizedAddressArray, logContext);
            } catch (final MessageException e) {
                throw new RuntimeException(strings[7], e); //$NON-NLS-1$
            }
            final MessageEncoder encoder = new MessageEncoder(this.session);
            encoder.sendAndReceive(message, maxLimit, logContext);

        }

        do {
            logger.debug(strings[6], logContext); //$NON-NLS-1$
        } while (d);
    }

    static {
        final String[] values = new String[9];
        String initVector = ""; //$NON-NLS-1$
        int index = -1;
        decode:
        while (true) {
            final char[] charArray = initVector.toCharArray();
            final int length = charArray.length;
            int i = 0;
            while (length > i) {
                final char c = charArray[i];
                char c_ = 0;
                switch (i % 5) {
                case 0:
                    c_ = 'c';
                    break;
                case 1:
                    c_ = '\u000e';
                    break;
                case 2:
                    c_ = 'h';
                    break;
                case 3:
                    c_ = 'f';
                    break;
                default:
                    c_ = '\\';
                    break;
                }
                charArray[i] = (char) (c ^ c_);
                ++i;
            }

            final String intern = new String(charArray).intern();
            switch (index) {
            case 0:
                values[1] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 1;
                break;
            case 1:
                values[2] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 2;
                break;
            case 2:
                values[3] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 3;
                break;
            case 3:
                values[4] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 4;
                break;
            case 4:
                values[5] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 5;
                break;
            case 5:
                values[6] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 6;
                break;
            case 6:
                values[7] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 7;
                break;
            case 7:
                values[8] = intern;
                break decode;
            default:
                values[0] = intern;
                initVector = ""; //$NON-NLS-1$
                index = 0;
                break;
            }
        }
        strings = values;
        logger = LoggerFactory.getLogger();

    }

}
