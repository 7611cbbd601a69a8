/*
 * Performs file operations on a remote device by sending each one as a numbered request through
 * sendRequest. sendRequest wraps the payload in a new SessionFrame, sends it over the channel with
 * the stored retry count and port, waits up to the timeout and returns the reply's status code.
 * fileExists and delete send the encoded file name. putFile streams content in chunks of up to
 * 2048 bytes, and the first chunk is prefixed by the name, flag bytes and total length. Unexpected
 * statuses are logged and raised as RemoteErrorException, and stream read failures are raised as
 * LocalIoException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemOperations;
import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.SessionFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class FileTransferClient extends FileSystemOperations {
    /**
     * Channel that every request frame is sent over and its reply read from; it is assigned only
     * in the constructor, like the other connection fields.
     */
    private GenericCommunicationChannel channel;

	private int retryCount;

	/**
	 * Passed to SessionFrame.send together with retryCount on every request.
	 */
	private int port;

	/**
	 * Passed to SessionFrame.receive while waiting for each reply.
	 */
	private int timeout;

	/**
	 * Together with deviceId, used to build a fresh SessionFrame for every request.
	 */
	private int sessionId;

	private int deviceId;

	/**
	 * Messages for logs and exceptions, filled once by the static block; slot 0 also names the
	 * charset used by encodeName.
	 */
	private static final String[] stringTable;
	private static LoggerInterface logger;

	static {
	    // Fills the 16 slots once at class load: each pass turns the current literal into a char
	    // array, XORs every character with a key picked by its position, interns the result and
	    // stores it in the current slot.
	    String[] table = new String[16];
	    String[] dest = table;
	    int idx = 0;
	    String literal = "";
	    int phase = -1;

	    decoding:
	    while (true) {
	        char[] chars = literal.toCharArray();
	        int length = chars.length;
	        int index = 0;
	        boolean checkEnd = true;

	        // checkEnd alternates two steps, testing whether all characters are done and then
	        // transforming one character, so arrays of any length, including zero, leave the loop
	        // cleanly.
	        while (true) {
	            if (!checkEnd) {
	                int key;
	                // Keys cycle with index modulo 5: index 7 gives 7 % 5 = 2 and uses key 6, and
	                // index 10 wraps back to key 99.
	                switch (index % 5) {
	                    case 0:
	                        key = 99;
	                        break;
	                    case 1:
	                        key = 37;
	                        break;
	                    case 2:
	                        key = 6;
	                        break;
	                    case 3:
	                        key = 61;
	                        break;
	                    default:
	                        key = 74;
	                        break;
	                }
	                chars[index] = (char) (chars[index] ^ key);
	                index++;
	                checkEnd = true;
	                continue;
	            }
	            if (length <= index) {
	                break;
	            }
	            checkEnd = false;
	        }

	        String resolved = new String(chars).intern();

	        // Phase starts at -1, so the default branch fills slot 0 and sets phase 0; each case k
	        // then fills slot k + 1, and case 14 fills slot 15 and leaves the outer loop, for 16
	        // passes in all.
	        switch (phase) {
	            case 0: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 2;
	                literal = "";
	                phase = 1;
	                break;
	            }
	            case 1: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 3;
	                literal = "";
	                phase = 2;
	                break;
	            }
	            case 2: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 4;
	                literal = "";
	                phase = 3;
	                break;
	            }
	            case 3: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 5;
	                literal = "";
	                phase = 4;
	                break;
	            }
	            case 4: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 6;
	                literal = "";
	                phase = 5;
	                break;
	            }
	            case 5: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 7;
	                literal = "";
	                phase = 6;
	                break;
	            }
	            case 6: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 8;
	                literal = "";
	                phase = 7;
	                break;
	            }
	            case 7: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 9;
	                literal = "";
	                phase = 8;
	                break;
	            }
	            case 8: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 10;
	                literal = "";
	                phase = 9;
	                break;
	            }
	            case 9: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 11;
	                literal = "";
	                phase = 10;
	                break;
	            }
	            case 10: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 12;
	                literal = "";
	                phase = 11;
	                break;
	            }
	            case 11: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 13;
	                literal = "";
	                phase = 12;
	                break;
	            }
	            case 12: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 14;
	                literal = "";
	                phase = 13;
	                break;
	            }
	            case 13: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 15;
	                literal = "";
	                phase = 14;
	                break;
	            }
	            case 14: {
	                dest[idx] = resolved;
	                break decoding;
	            }
	            default: {
	                dest[idx] = resolved;
	                dest = table;
	                idx = 1;
	                literal = "";
	                phase = 0;
	            }
	        }
	    }

	    stringTable = table;
	    logger = LoggingHandler.createLogger();
	}

    /**
     * The superclass receives two null arguments; every request made here uses only the fields
     * assigned below.
     */
    public FileTransferClient(int sessionId, int deviceId, int retryCount, int port, int timeout, GenericCommunicationChannel channel) {
        super(null, null);
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.channel = channel;
        this.retryCount = retryCount;
        this.port = port;
        this.timeout = timeout;
    }


	/**
	 * Sends request 85 with the encoded name: status 0 means present, 2 means absent, and any
	 * other code, for example 5, is logged and thrown with the code appended.
	 */
	public boolean fileExists(String fileName) throws RemoteErrorException {
		byte[] fileNameBytes = encodeName(fileName);
		int code = sendRequest(85, fileNameBytes);
		switch (code) {
		case 2:
			return false;
		case 0:
			return true;
        default:
			logger.warn(ErrorCodes.EC_07_0CD, stringTable[5] + code);
			throw new RemoteErrorException(stringTable[2] + code);
		}
	}

	/**
	 * Sends request 86 with the encoded name followed by buildFlags(true, true, true), whose first
	 * byte is 7; any non-zero status is logged and thrown.
	 */
	public void delete(String fileName) throws RemoteErrorException {
		byte[] fileNameBytes = encodeName(fileName);

		logger.debug(stringTable[4] + fileName + stringTable[3]);

		logger.debug(stringTable[6] + fileName);
		int rc = sendRequest(86, ByteArrays.concat(fileNameBytes,
				buildFlags(true, true, true)));

		if (rc != 0) {
			logger.warn(ErrorCodes.EC_07_0CE, stringTable[5] + rc);
			throw new RemoteErrorException(stringTable[2] + rc);
		}
	}

	/**
	 * Only the first of the four bytes is used: filter adds 4, directories adds 2 and pattern adds
	 * 1, so (true, true, true) gives 7 and (true, false, true) gives 5, while the other three
	 * bytes stay zero.
	 */
	private static byte[] buildFlags(boolean filter, boolean directories, boolean pattern) {
		byte[] flag = new byte[4];
		int bflag = 0;
		if (filter)
			bflag += 4;
		if (directories)
			bflag += 2;

		if (pattern)
			bflag += 1;

		flag[0] = (byte) bflag;

		return flag;
	}

    /**
     * If the stream ends on the first read, no request is sent at all. fileLength is sent as given
     * and is not checked against the bytes actually read.
     */
    public void putFile(String fileName, int fileLength, InputStream content) throws LocalIoException, RemoteErrorException {
        int rc;
        int toggleGuard = FlowFlags.debugFlag;
        logger.debug(stringTable[12] + fileName);
        byte[] data;
        // A single buffer is reused for every read, so each chunk is sent before the next read
        // overwrites it.
        byte[] buffer = new byte[2048];
        boolean firstPart = true;
        int read = -1;
        try {
            read = content.read(buffer);
        } catch (IOException fileTransferException) {
            logger.warn(ErrorCodes.EC_07_0CF, stringTable[8] + fileTransferException.getMessage(), fileTransferException);
            throw new LocalIoException(fileTransferException);
        }
        // read becomes -1 only at end of stream; each pass sends the chunk just read and then
        // reads the next one.
        while (read >= 0) {
            data = null;
            if (read < buffer.length) {
                // A short read is copied into an array of exactly read bytes; for example, 300
                // bytes read gives a 300-byte array.
                data = new byte[read];
                System.arraycopy(buffer, 0, data, 0, read);
                if (toggleGuard != 0) {
                    data = buffer;
                }
            } else {
                data = buffer;
            }
            if (firstPart) {
                firstPart = false;
                byte[] nameBytes = encodeName(fileName);
                // The status of this request 85 is only logged and does not stop the upload.
                rc = sendRequest(85, nameBytes);
                logger.debug(stringTable[7] + rc);

				byte[] messageData = ByteUtils.intToBytes(fileLength, 4, true);
				byte[] body = ByteArrays.concat(nameBytes, buildFlags(true, true, true));
                // Layout of the first request 87: the name plus two zero bytes, four flag bytes,
                // the four bytes from ByteUtils.intToBytes for fileLength, then the chunk.
                rc = sendRequest(87, ByteArrays.concat(ByteArrays.concat(body, messageData), data));
                if (rc != 0) {
                    logger.warn(ErrorCodes.EC_07_0D0, stringTable[13] + fileName + stringTable[11] + rc);
                    throw new RemoteErrorException(stringTable[5] + rc);
                }
            } else {
                // Later chunks go out as request 87 with the data alone; a non-zero status stops
                // the upload and leaves the rest of the stream unread.
                rc = sendRequest(87, data);
                if (rc != 0) {
                    logger.warn(ErrorCodes.EC_07_0D1, stringTable[9] + fileName + stringTable[11] + rc);
                    throw new RemoteErrorException(stringTable[5] + rc);
                }
            }
            try {
                read = content.read(buffer);
            } catch (IOException fileTransferException) {
                logger.warn(ErrorCodes.EC_07_0D2, stringTable[10] + fileTransferException.getMessage(), fileTransferException);
                throw new LocalIoException(fileTransferException);
            }
        }
    }

	/**
	 * Appends two zero bytes to the name encoded with the charset in stringTable[0], so a name
	 * that encodes to 6 bytes yields 8.
	 */
	private static byte[] encodeName(String fileName) {
		byte[] zeros = new byte[2];
		byte[] encodedName = null;
		try {
			encodedName = fileName.getBytes(stringTable[0]);
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset surfaces as an unchecked RuntimeException that carries only a
			// table message.
			throw new RuntimeException(stringTable[1]);
		}

		return ArrayUtils.concatenateByteArrays(encodedName, zeros);
	}

	/**
	 * Runs one request-reply exchange on a new frame per call. A ManifestSectionException from any
	 * step is logged at info level and rethrown as RemoteErrorException holding its text; other
	 * exceptions pass through unchanged.
	 */
	private int sendRequest(int method, byte[] content) throws RemoteErrorException {
		try {
			SessionFrame frame = new SessionFrame(sessionId, deviceId);
			frame.dispatch(method, content, false, 1, 1);
			frame.send(frame.toBytes(), channel, true, retryCount, port);
			frame.receive(channel, timeout);
			return frame.readStatus();
		} catch (ManifestSectionException e) {
			logger.info(stringTable[15] + method + stringTable[14] + e);
			throw new RemoteErrorException(e.toString());
		}
	}

}
