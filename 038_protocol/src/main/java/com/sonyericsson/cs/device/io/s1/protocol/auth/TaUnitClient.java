package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.LongBytesRequest;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ModeCommand;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.ResetCommand;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.PingCommand;
import com.sonyericsson.cs.device.io.s1.protocol.frames.request.UnsignedIntRequest;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.SecureDataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.frames.response.StatusResponse2;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the TA unit operations of the S1 protocol.
 */
public class TaUnitClient {
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Sends requests and receives responses **/
    private MessageExchange sender = new MessageExchange();
    
    private static LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Sets the operational mode of the remote device.
     *
     * @param channel The communication channel
     * @param mode The mode to set, 1 or 2
     * @param timeout the timeout
     * @throws IOException
     *             in case data cannot be sent over the channel
     * @throws ProtocolException
     *             if the mode is neither 1 nor 2
     */
    public void setMode(GenericCommunicationChannel channel, int mode, long timeout)
        throws IOException {

        ModeCommand modeCommand = newModeRequest(mode);
        sender.sendRequest(channel, modeCommand, timeout);
        sender.receive(channel, 9, timeout);
    }
    
    /**
     * Sends a ResetCommand to remote device using specified channel and reads
     * response.
     * 
     * @param channel communication channel
     * @throws IOException
     *             in case data cannot be sent over the channel
     */
    public void sendEnd(GenericCommunicationChannel channel, long timeout)
            throws IOException {
        sender.sendRequest(channel, new ResetCommand(), timeout);
        sender.receive(channel, 10, timeout);
    }

    /**
     * Reads TA unit from remote device using the specified channel.
     * 
     * @param channel communication channel
     * @param unitNumber TA unit number
     * @return read TA unit with the given number
     * @throws IOException
     *             in case data cannot be sent over the channel
     */
    public TAUnit readUnit(GenericCommunicationChannel channel, long unitNumber, long timeout) throws IOException {
        UnsignedIntRequest idfRequest = newUnitReadRequest(unitNumber);
        sender.sendRequest(channel, idfRequest, timeout);
        StatusResponse2 readUnitResp = (StatusResponse2) sender.receive(channel, 12,
                timeout);

        return new TAUnit(unitNumber, readUnitResp.getData());
    }

    /**
     * Writes TA unit to remote device using the specified channel.
     * 
     * @param channel communication channel
     * @param unit TA unit to be written to the remote device
     * @throws IOException
     *             in case data cannot be sent over the channel
     */
    public void writeUnit(GenericCommunicationChannel channel, TAUnit unit, long timeout) throws IOException {
        LongBytesRequest idfRequest = newUnitWriteRequest(unit);
        sender.sendRequest(channel, idfRequest, timeout);
        sender.receive(channel, 13, timeout);
    }

    /**
     * Reads all TA units from remote device.
     * 
     * @param channel communication channel
     * @throws IOException
     *             in case data cannot be sent over the channel
     * @throws RemoteErrorException
     *             if the received unit data is broken
     */
    public List<TAUnit> readAllUnits(GenericCommunicationChannel channel, long timeout) throws IOException {
        final List<TAUnit> units = new ArrayList<TAUnit>();
        sender.sendRequest(channel, new PingCommand(), timeout);
        SecureDataResponse resp = (SecureDataResponse) sender.receive(channel, 18, timeout);

        ByteArrayInputStream input = new ByteArrayInputStream(resp.getData());

        boolean last = false;

        do {
            int res = input.read();
            if (res == -1) {
                last = true;
            } else {
                byte[] header = new byte[3];
                if (StreamUtils.fillArray(input, header) != header.length) {
                    String msg = strings[2];
                    log.warn(ErrorCodes.EC_F6_03D, strings[5] + msg);

                    throw new RemoteErrorException(msg);
                }

                byte[] tmp = new byte[] { (byte) res };
                header = ArrayUtils.concatenateByteArrays(tmp, header);

                byte[] unitNumberArray = ByteUtils.getSubByteArray(header, 0, header.length);
                long unitNumber = ByteUtils.bytesToInt(unitNumberArray, false) & 0xffffffffL;

                long unitLength = readLength(input);
                if (unitLength > 1000000L) {
                    String msg = strings[6] + Long.toHexString(1000000L) + strings[1]
                            + Long.toHexString(unitLength) + "";
                    log.warn(ErrorCodes.EC_F6_03E, strings[5] + msg);

                    throw new RemoteErrorException(msg);
                }

                byte[] unitArray = new byte[(int) unitLength];

                if (StreamUtils.fillArray(input, unitArray) != unitLength) {
                    String msg = strings[3];
                    log.warn(ErrorCodes.EC_F6_03F, strings[4] + msg);

                    throw new RemoteErrorException(msg);
                }

                TAUnit unit = new TAUnit(unitNumber, unitArray);
                units.add(unit);
            }
        } while (!last);
        return units;
    }

    private UnsignedIntRequest newUnitReadRequest(long unitNumber) throws ProtocolException {
        return new UnsignedIntRequest((int) unitNumber);
    }

    private LongBytesRequest newUnitWriteRequest(TAUnit unit) throws ProtocolException {
        return new LongBytesRequest((int) unit.getUnitNumber(), unit.getUnitData());
    }

    private ModeCommand newModeRequest(int mode) throws ProtocolException {
        int modeForRequest;
        if(mode == 1) {
            modeForRequest = 1;
        }
        else if(mode == 2) {
            modeForRequest = 2;
        }
        else {
            String msg = strings[0];
            log.warn(ErrorCodes.EC_F6_026 , msg);
            throw new ProtocolException(msg);
        }
        return new ModeCommand(modeForRequest);
        
    }

    /**
     * Reads 4 bytes from stream and returns 4 byte value as unsigned int.
     * 
     * @param stream input stream
     * @return the length read
     */
    private long readLength(InputStream stream) throws IOException  {
        byte[] data = new byte[4];
        if (StreamUtils.fillArray(stream, data) != data.length) {
            String msg = strings[2];
            log.warn(ErrorCodes.EC_F6_028 , strings[5] + msg);
            throw new RemoteErrorException(msg);
        }
        byte[] lengthBytes = ByteUtils.getSubByteArray(data, 0, data.length);
        return ByteUtils.bytesToInt(lengthBytes, false) & 0xffffffffL;
    }

    /**
     * Decodes a string of the string table with a repeating XOR key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
