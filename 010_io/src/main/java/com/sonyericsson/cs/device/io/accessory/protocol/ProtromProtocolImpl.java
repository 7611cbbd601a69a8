/*
 * Drives a device over a GenericCommunicationChannel by getting sessions from the SessionFactory
 * singleton and exchanging request and response messages on them. Each identity query opens the
 * setup session, sends a DataRequest built with 1 and parses the DataResponse as a DeviceIdentity.
 * getMeDomain sends a DataRequest built with 0 and maps the returned code to a label.
 * changeProtocolToProtrom waits up to two minutes for a ProtromReady message before sending
 * SwitchToProtrom, and sendProtromFile hands three sessions and the file stream to a FileSender.
 * Error responses are logged with an error code and rethrown as RemoteErrorException.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.message.MeDomain;
import com.sonyericsson.cs.device.io.a2.protocol.commands.DeviceIdentity;
import com.sonyericsson.cs.device.io.a2.protocol.message.ErrorResponse;
import com.sonyericsson.cs.device.io.a2.protocol.message.DataRequest;
import com.sonyericsson.cs.device.io.a2.protocol.commands.SessionFactory;
import com.sonyericsson.cs.device.io.a2.protocol.message.DataResponse;
import com.sonyericsson.cs.device.io.a2.protocol.message.ProtromReady;
import com.sonyericsson.cs.device.io.a2.protocol.message.SwitchToProtrom;
import com.sonyericsson.cs.device.io.a2.protocol.commands.Connection;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.transfer.FileSender;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class ProtromProtocolImpl implements ProtromProtocol
{
    /**
     * 2 * 60 * 1000 = 120000 ms, used for every send and receive except the ProtromReady wait.
     */
    private static final long MESSAGE_RESPONSE_TIMEOUT = 2 * 60 * 1000L;
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * One sender per instance; getNewInstance gives a fresh instance with its own sender.
     */
    private FileSender messageSender = new FileSender();


    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
            case 0:
                mask = 117;
                break;
            case 1:
                mask = 2;
                break;
            case 2:
                mask = 5;
                break;
            case 3:
                mask = 126;
                break;
            default:
                mask = 92;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public ProtromProtocolImpl createInstance()
    {
        return new ProtromProtocolImpl();
    }


    public PROTOCOL_IMPL getProtocolImplementation()
    {
        return PROTOCOL_IMPL.PROTOCOL_PROTROM;
    }


    public void sendProtromFile(GenericCommunicationChannel channel,
                                InputStream protromFileStream)
        throws IOException
    {
        // All three sessions are built before sending starts. The two later ones share sub-service
        // 1 and differ only in the first byte passed to getSession.
        Connection initRequest = buildInitRequest(channel);
        Connection queryRequest = buildQueryRequest(channel, (byte)0x01);
        Connection uploadRequest = buildUploadRequest(channel, (byte)0x01);
        // Same 120000 ms as MESSAGE_RESPONSE_TIMEOUT, passed to FileSender as one value.
        long timeout = 2 * 60 * 1000L;

        messageSender.sendFile(initRequest, queryRequest, uploadRequest,
                               protromFileStream, timeout);
    }


    public String getCid(GenericCommunicationChannel channel)
        throws IOException
    {
        // Each identity getter does its own request and response, so reading both CID and IMEI
        // takes two round trips to the device.
        DeviceIdentity identity = readResponse(buildInitRequest(channel));
        return String.valueOf(identity.getNumber());
    }


    public String getImei(GenericCommunicationChannel channel)
        throws IOException
    {
        DeviceIdentity identity = readResponse(buildInitRequest(channel));
        return identity.getSerial();
    }


    public String getOtpLockedStatus(GenericCommunicationChannel channel)
        throws IOException
    {
        DeviceIdentity identity = readResponse(buildInitRequest(channel));
        // String.valueOf renders the flag as "true" or "false".
        return String.valueOf(identity.isMarked());
    }


    public String getPaf(GenericCommunicationChannel channel)
        throws IOException
    {
        DeviceIdentity identity = readResponse(buildInitRequest(channel));
        return String.valueOf(identity.getType());
    }


    public String getMeDomain(GenericCommunicationChannel channel)
        throws IOException
    {
        // The request is sent on one getSession result and the answer is read from a second
        // getSession call with the same arguments.
        DataRequest getPlatformDataMessage = new DataRequest((byte)0);
        Connection initRequest = buildInitRequest(channel);
        initRequest.send(getPlatformDataMessage, MESSAGE_RESPONSE_TIMEOUT);

        KindedMessage response = buildInitRequest(channel).receive(MESSAGE_RESPONSE_TIMEOUT);

        if (response instanceof ErrorResponse)
        {
            String infoMessage = STRINGS[2];
            logger.warn(ErrorCodes.EC_F7_017, infoMessage + response.toString());
            throw new RemoteErrorException(response.toString());
        } else if (response instanceof DataResponse) {
            DataResponse platformData = (DataResponse)response;
            MeDomain meDomain = MeDomain.parse(platformData.getData());
            String me;
            // Codes 0x01, 0x02, 0x04, 0x08 and 0x10 each get their own label. Any other code, such
            // as a combination like 0x03, falls to the default.
            switch (meDomain.getCode()) {
            case 0x01:
                me = STRINGS[7];
                break;
            case 0x02:
                me = STRINGS[4];
                break;
            case 0x10:
                me = STRINGS[3];
                break;
            case 0x08:
                me = STRINGS[6];
                break;
            case 0x04:
                me = STRINGS[8];
                break;
            default:
                me = STRINGS[5];
            }
            return me;
        } else
        {
            // Reached for any other message type; the thrown text includes the unexpected
            // response.
            String errorMsg = STRINGS[1] +
                response;
            String infoMsg = STRINGS[0];
            logger.warn(ErrorCodes.EC_F7_018, infoMsg + errorMsg);
            throw new RemoteErrorException(errorMsg);
        }
    }


    public void changeProtocolToProtrom(GenericCommunicationChannel channel)
        throws IOException
    {
        try {
            // A failed write is logged at info level and rethrown as ChannelException before any
            // waiting begins.
            channel.writeBytes("".getBytes());
        } catch (IOException e) {
            String infoMsg = STRINGS[10];
            logger.info(infoMsg);
            throw new ChannelException(infoMsg);
        }

        // The two-minute deadline is fixed once, and each receive below gets only the time that
        // remains.
        long deadline = System.currentTimeMillis() + (2 * 1000L * 60);
        boolean alreadyInProtromMode = false;

        while (!alreadyInProtromMode) {
            // Try to read the bytes until time expiration.
            long time_left = deadline - System.currentTimeMillis();

            // Clamping to 1 ms keeps receive from ever being given a zero or negative timeout
            // after the deadline has passed.
            if (time_left < 1) { time_left = 1; }
            KindedMessage response = buildInitRequest(channel).receive(time_left);
            if (response instanceof ProtromReady) {
                alreadyInProtromMode = true;
            } else if (response instanceof ErrorResponse)
            {
                String errorMsg = STRINGS[2] + response.toString();
                logger.warn(ErrorCodes.EC_F7_019, errorMsg);
                throw new RemoteErrorException(response.toString());
            } else {
                // Any other message is logged and skipped, and the loop keeps waiting.
                String errorMsg = STRINGS[9] + response;
                logger.warn(ErrorCodes.EC_F7_01A, errorMsg);
            }

            // Checked after the receive, so at least one receive always happens and a timeout ends
            // the loop without throwing.
            if (System.currentTimeMillis() >= deadline) {
                break;
            }
        }

        // The switch message is sent whether or not the device answered in time.
        SwitchToProtrom switchMessage = new SwitchToProtrom(true);
        // Built from a fresh getSession call, like every other request in this class.
        Connection initRequest = buildInitRequest(channel);
        initRequest.send(switchMessage, MESSAGE_RESPONSE_TIMEOUT);
    }



    /**
     * (byte)-5 is 0xFB, the kind that KindedMessage's documentation gives for setup frames of base
     * commands. The identity queries, the ME domain query, the mode switch and the first
     * file-transfer session all use it.
     */
    private Connection buildInitRequest(GenericCommunicationChannel channel)
    {
        SessionFactory factory = SessionFactory.getInstance();
        return factory.getSession(channel, (byte)-5, (byte)-18);
    }


    private Connection buildQueryRequest(GenericCommunicationChannel channel,
                                         byte subService)
    {
        SessionFactory factory = SessionFactory.getInstance();
        return factory.getSession(channel, (byte)6, subService);
    }


    private Connection buildUploadRequest(GenericCommunicationChannel channel,
                                          byte subService)
    {
        SessionFactory factory = SessionFactory.getInstance();
        return factory.getSession(channel, (byte)1, subService);
    }


    /**
     * Sends and receives on the same connection. An ErrorResponse throws with its own text, a
     * DataResponse is parsed, and any other message throws with a message that names it.
     */
    private DeviceIdentity readResponse(Connection connection)
        throws IOException
    {
        DataRequest getIdentifiersMessage =
            new DataRequest((byte)1);
        connection.send(getIdentifiersMessage, MESSAGE_RESPONSE_TIMEOUT);

        KindedMessage response = connection.receive(MESSAGE_RESPONSE_TIMEOUT);

        if (response instanceof ErrorResponse)
        {
            String errorMsg = STRINGS[2] +
                response.toString();
            logger.warn(ErrorCodes.EC_F7_01B, errorMsg);
            throw new RemoteErrorException(response.toString());

        } else if (response instanceof DataResponse) {
            DataResponse identifierData = (DataResponse)response;
            return DeviceIdentity.parse(identifierData.getData());

        } else
        {
            String errorMsg = STRINGS[1] +
                response;
            String infoMsg = STRINGS[0];
            logger.warn(ErrorCodes.EC_F7_01C, infoMsg + errorMsg);
            throw new RemoteErrorException(errorMsg);
        }
    }


    /*
     * @see com.sonyericsson.cs.device.protocol.GenericProtocol#getNewInstance()
     */
    @Override
    public GenericProtocol getNewInstance()
    {
        // Returns a new object rather than this one, so messageSender is not shared between them.
        return createInstance();
    }
}
