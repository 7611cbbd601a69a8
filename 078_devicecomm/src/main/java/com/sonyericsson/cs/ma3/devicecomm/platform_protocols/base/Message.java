/*
 * Represents one framed protocol message and converts it to and from its wire layout: a 4-byte
 * type, 4-byte flags, a 4-byte payload length, one header check byte, the payload, then a 4-byte
 * CRC of the payload. parse reads a frame from a stream, optionally under a timeout, and validates
 * the header check byte, a payload size limit and the CRC. Each failure is logged under its own
 * error code and raised as StatusException. toBytes writes the same layout using buildHeader,
 * getPayload and the lazily cached getChecksum, so a parsed frame serializes back to the same byte
 * sequence.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.TimeoutInputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class Message {
    private int type;
    private byte[] payload;
    private boolean requestFlag;
    private boolean compressedFlag;
    private boolean encryptedFlag;
    /**
     * A value of -1 marks the CRC as not yet computed; getChecksum masks results to 32 bits, so a
     * real CRC can never equal -1.
     */
    private long cachedChecksum;
    /**
     * Upper bound that parse enforces on the declared payload length: 1024 << 2 is 4096 bytes.
     */
    public static final int MAX_PAYLOAD_SIZE = 1024 << 2;
    private static Logger logger = LoggerFactory.getLogger();
    private static final String[] cs = new String[11];
    static {
        cs[0] = decode("");
        cs[1] = decode("");
        cs[2] = decode("");
        cs[3] = decode("");
        cs[4] = decode("");
        cs[5] = decode("");
        cs[6] = decode("");
        cs[7] = decode("");
        cs[8] = decode("");
        cs[9] = decode("");
        cs[10] = decode("");
    }

    // Strings are stored XOR-obfuscated with a rotating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public Message(int type, boolean isRequest, boolean compressed, boolean encrypted,
            byte[] payload) {
        this.type = type;
        requestFlag = isRequest;
        compressedFlag = compressed;
        encryptedFlag = encrypted;
        // A null payload becomes an empty array so that the length field, CRC and serialization
        // work without null checks; the given array is otherwise stored as-is.
        if (payload == null) {
            payload = new byte[0];
        }
        this.payload = payload;
        this.cachedChecksum = -1L;
    }
    public static Message parse(InputStream input, long timeout, LogContext logContext)
            throws IOException, StatusException, FlaggedException {
        DataInputStream dataInput;
        // A positive timeout wraps the stream in TimeoutInputStream; zero or a negative value
        // reads from the stream directly, with no time limit.
        if (timeout > 0) {
            dataInput = new DataInputStream(new TimeoutInputStream(input, timeout,
                    logContext));
        } else {
            dataInput = new DataInputStream(input);
        }
        try {
            byte[] typeBytes = new byte[4];
            dataInput.readFully(typeBytes);
            byte[] flagsBytes = new byte[4];
            dataInput.readFully(flagsBytes);
            int flagsValue = ByteUtils.toInt(ByteUtils.subArray(flagsBytes, 0, flagsBytes.length),
                    false);
            // Flag bits: bit 0 clear means request, bit 1 means compressed, bit 2 means encrypted.
            // For example, flags 3 decode to a compressed response that is not encrypted.
            boolean compressed = (flagsValue & 2) > 0;
            boolean isRequest = (flagsValue & 1) == 0;
            boolean encrypted = (flagsValue & 4) > 0;
            byte[] lengthBytes = new byte[4];
            dataInput.readFully(lengthBytes);
            int payloadLength = ByteUtils.toInt(lengthBytes, false);
            byte checksumByte = dataInput.readByte();
            // The three raw header fields are reassembled so that the check byte is computed over
            // exactly the bytes received, in the same order buildHeader writes them.
            byte[] headerBytes = new byte[12];
            System.arraycopy(typeBytes, 0, headerBytes, 0, 4);
            System.arraycopy(flagsBytes, 0, headerBytes, 4, 4);
            System.arraycopy(lengthBytes, 0, headerBytes, 8, 4);
            byte expectedChecksum = computeXorSum(headerBytes);
            if (checksumByte != expectedChecksum) {
                StringBuilder stringBuilder = new StringBuilder();
                String errorText = cs[5];
                stringBuilder.append(errorText).append(checksumByte).append(cs[7]).append(expectedChecksum);
                String errorDescription = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                String prefix = cs[2];
                stringBuilder.append(prefix).append(errorDescription);
                logger.logError(ErrorCode.EC_F2_0DC, stringBuilder.toString(), logContext);
                throw new StatusException(errorDescription);
            }
            // The length is rejected before any buffer is allocated, so a corrupt or hostile
            // length field cannot force a large allocation; 4097 fails and 4096 passes.
            if (payloadLength > MAX_PAYLOAD_SIZE) {
                StringBuilder stringBuilder = new StringBuilder();
                String errorText = cs[8];
                stringBuilder.append(errorText).append(payloadLength).append(cs[4]).append(MAX_PAYLOAD_SIZE);
                String errorDescription = stringBuilder.toString();
                stringBuilder = new StringBuilder();
                String prefix = cs[2];
                stringBuilder.append(prefix).append(errorDescription);
                logger.logError(ErrorCode.EC_F2_15E, stringBuilder.toString(), logContext);
                throw new StatusException(errorDescription);
            }
            byte[] payloadBytes = new byte[payloadLength];
            dataInput.readFully(payloadBytes);
            byte[] checksumBytes = new byte[4];
            dataInput.readFully(checksumBytes);
            long expectedChecksumValue = ByteUtils.toLong(checksumBytes, false);
            Message message = new Message(ByteUtils.toInt(typeBytes, false), isRequest,
                    compressed, encrypted, payloadBytes);
            // The received payload is run through the same CRC that toBytes writes, then compared
            // with the 4-byte trailer read from the stream.
            long computedChecksum = message.getChecksum();
            if (computedChecksum != expectedChecksumValue) {
                StringBuilder hexBuilder = new StringBuilder();
                int idx = 0;
                if (AbstractVersioned.debugCounter != 0) {
                    StatusException.counter = StatusException.counter + 1;
                }
                // Dumps the payload as space-separated hex to the log, then formats the expected
                // and computed CRCs in hex for the error message.
                while (true) {
                    if (idx >= payloadBytes.length) {
                        logger.log(cs[1] + hexBuilder.toString());
                        StringBuilder msgBuilder = new StringBuilder();
                        msgBuilder.append(cs[6]);
                        msgBuilder.append(Long.toHexString(expectedChecksumValue & 0xFFFFFFFFL));
                        msgBuilder.append(cs[3]);
                        msgBuilder.append(Long.toHexString(computedChecksum & 0xFFFFFFFFL));
                        if (AbstractVersioned.debugCounter == 0) {
                            String errContent = msgBuilder.toString();
                            String fullErr = new StringBuilder().append(cs[2]).append(errContent).toString();
                            logger.logError(ErrorCode.EC_F2_0DD, fullErr, logContext);
                            throw new StatusException(errContent);
                        }
                        break;
                    }
                    byte currentByte = payloadBytes[idx];
                    hexBuilder.append(toHex(currentByte));
                    hexBuilder.append(" ");
                    idx++;
                }
            }
            return message;
        } catch (EOFException e) {
            StringBuilder sb = new StringBuilder();
            String endMsg = cs[0];
            sb.append(cs[2]).append(endMsg);
            logger.logError(ErrorCode.EC_F2_0DE, sb.toString(), logContext);
            throw new StatusException(endMsg);
        } catch (ChainedException chained) {
            // When a FlaggedException arrives wrapped in a ChainedException, it is unwrapped and
            // rethrown, so callers can catch the declared FlaggedException directly.
            if (chained.getCause() instanceof FlaggedException) {
                throw (FlaggedException) chained.getCause();
            }
            throw chained;
        }
    }
    public int getType() {
        return type;
    }
    public boolean isRequest() {
        return requestFlag;
    }
    public boolean isEncrypted() {
        return encryptedFlag;
    }
    public boolean isCompressed() {
        return compressedFlag;
    }
    private int buildFlags() {
        // Inverse of the decoding in parse. For example, an encrypted, uncompressed request gives
        // 0|0|4 = 4, and a compressed response gives 1|2|0 = 3.
        return (requestFlag ? 0 : 1) | (compressedFlag ? 2 : 0) | (encryptedFlag ? 4 : 0);
    }
    /**
     * Produces 13 header bytes, the payload, then the 4-byte CRC; an empty payload therefore gives
     * a 17-byte frame.
     */
    public byte[] toBytes() {
        byte[] headerBytes = buildHeader();
        byte[] payloadData = getPayload();
        long checksumValue = getChecksum();
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(byteOut);
        try {
            dataOut.write(headerBytes);
            dataOut.write(payloadData);
            dataOut.write(ByteUtils.toBytes(checksumValue, 4, false));
        } catch (IOException e) {
            // The stream writes into memory, so an IOException is not expected here, and it is
            // rethrown unchecked instead of being added to the signature.
            throw new RuntimeException(e);
        }
        return byteOut.toByteArray();
    }
    /**
     * The CRC is computed on the first call and cached. The payload array is shared with
     * getPayload, so changing it after this call leaves the cached value, and the frame toBytes
     * writes, out of date.
     */
    public long getChecksum() {
        if (cachedChecksum == -1) {
            Crc32Checksum checksumCalc = new Crc32Checksum();
            checksumCalc.update(getPayload());
            cachedChecksum = checksumCalc.getValue();
        }
        return cachedChecksum;
    }
    // Header check byte: XOR of the first 12 bytes, plus 7.
    private static byte computeXorSum(byte[] data) {
        byte result = 0;
        // Inputs shorter than 12 bytes yield 0. Only the first 12 bytes are read, which lets
        // buildHeader pass its 13-byte buffer before the check byte is filled in.
        if (data.length < 12) {
            return result;
        }
        for (int i = 0; i < 12; i++) {
            result = (byte) ((result ^ data[i]) & 255);
        }
        // Byte arithmetic wraps: an XOR result of 0xFA plus 7 gives 0x101, which keeps only 0x01.
        // Twelve zero bytes give 7.
        result = (byte) ((result + 7) & 255);
        return result;
    }
    private byte[] buildHeader() {
        // The check byte must be computed before index 12 is written, because computeXorSum
        // ignores that slot anyway and it is still zero at this point.
        byte[] headerBuffer = new byte[13];
        byte[] typeBytes = ByteUtils.toBytes(type, 4, false);
        System.arraycopy(typeBytes, 0, headerBuffer, 0, 4);
        int flags = buildFlags();
        byte[] flagBytes = ByteUtils.toBytes(flags, 4, false);
        System.arraycopy(flagBytes, 0, headerBuffer, 4, 4);
        byte[] lengthBytes = ByteUtils.toBytes(payload.length, 4, false);
        System.arraycopy(lengthBytes, 0, headerBuffer, 8, 4);
        byte checksumByte = computeXorSum(headerBuffer);
        headerBuffer[12] = checksumByte;
        return headerBuffer;
    }
    public byte[] getPayload() {
        return payload;
    }
    @Override
    public String toString() {
        StringBuilder output = new StringBuilder();
        byte[] fullData = toBytes();
        int limit = fullData.length;
        if (fullData.length > 40) {
            limit = 40;
        }
        for (int i = 0; i < limit; i++) {
            byte b = fullData[i];
            output.append(toHex(b));
            output.append(" ");
        }
        if (limit < fullData.length) {
            String ellipsis = cs[10];
            output.append(ellipsis);
        }
        String totalLine = new StringBuilder().append(cs[9]).append(fullData.length).append("")
                .toString();
        output.append(totalLine);
        String result = output.toString();
        if (StatusException.counter != 0) {
            AbstractVersioned.debugCounter++;
        }
        return result;
    }

    /**
     * Masks to an unsigned value and pads to two uppercase digits: 0x0A becomes "0A" and -1
     * becomes "FF".
     */
    private static String toHex(byte b) {
        String hex = Integer.toHexString(b & 0xFF).toUpperCase();
        if (hex.length() < 2) {
            hex = new StringBuilder().append("0").append(hex).toString();
        }
        return hex;
    }
}
