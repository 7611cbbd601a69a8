/*
 * Streams a file to the device in raw blocks and confirms the transfer by comparing a locally
 * accumulated word sum with a hexadecimal sum the device sends back. upload() runs a fixed
 * sequence: a one-byte handshake, an eight-byte offset and length header, the data blocks, a
 * second handshake, and a read-back request that repeats the header. The stream, offset and byte
 * count come from the UploadTask fields set by the shared constructor, and position advances as
 * blocks go out.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.csca;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

import java.io.InputStream;

/**
 * Uploads the stream as raw blocks of at most 256 bytes and then waits until
 * the device reports the same sum of little-endian 16-bit words.
 */
class ChecksumUploadTask extends UploadTask {
	final FileSendCommand sessionHandle;

    /**
     * UploadTask stores filelen as length and the long length argument as the starting position;
     * the session is kept again here as sessionHandle.
     */
    public ChecksumUploadTask(FileSendCommand session,InputStream stream, long length, String fileName, GenericCommunicationChannel channel, ScriptSession lease, int filelen) throws Exception {
	     super(session, stream, length, fileName, channel, lease, filelen);
	     sessionHandle=session;
	}

	@Override
	public boolean upload() throws Exception {
		int mode = FileSendCommand.mode;
	    FileSendCommand.logger().debug(messages[1]);
		FileSendCommand.logger().debug(messages[4]);
		channel.emptyRxBuffer();
		byte data[] = null;
		long calculatedChecksum = 0;
		int bytesSent = 0;
		int totalBytesWritten = 0;

		channel.writeBytes(ByteUtils.stringToBytes("", -1, StandardCharset.ISO_8859_1_CHARSET, false));
		channel.setReadTimeout(3000L);
		byte[] ack2 = channel.readBytes(1);
		// The one-byte reply must match the expected text within three seconds, otherwise the
		// upload aborts with an exception rather than returning false.
		if(!"".equals(new String(ack2))){
			throw new Exception(messages[3]);
		}

		// offset and length, both little-endian
		byte[] command = new byte[8];
		// Only the low 32 bits of position are sent, lowest byte first: position 0x1234 gives
		// bytes 34 12 00 00, and length fills bytes four to seven the same way.
		command[3] = (byte) ((this.position >> 24) & 0xff);
		command[2] = (byte) ((this.position >> 16) & 0xff);
		command[1] = (byte) ((this.position >> 8) & 0xff);
		command[0] = (byte) (this.position & 0xff);
		command[7] = (byte) ((this.length >> 24) & 0xff);
		command[6] = (byte) ((this.length >> 16) & 0xff);
		command[5] = (byte) ((this.length >> 8) & 0xff);
		command[4] = (byte) (this.length & 0xff);
		channel.writeBytes(command);
		channel.setReadTimeout(1000L);
		byte[] ack = channel.readBytes(1);
		if(!"".equals(new String(ack))){
			throw new Exception(messages[6]);
		}

		boolean firstPass = mode != 0;
		while(firstPass || bytesSent < this.length){
			firstPass = false;
			// With mode 0 every block is 256 bytes except the last, which takes the remainder: a
			// length of 600 gives blocks of 256, 256 and 88.
			int avail = this.length - bytesSent;
			int chunkSize;
			if(avail < 256){
				chunkSize = this.length - bytesSent;
				if(mode != 0){
					chunkSize = 256;
				}
			} else {
				chunkSize = 256;
			}
			byte b[] = new byte[chunkSize];
			int pos = 0;
			int len = chunkSize;
			boolean readFirst = mode != 0;
			// read may return fewer bytes than asked, so reading continues into the unfilled tail,
			// with len shrunk to the remaining space in mode 0; a return of zero or less aborts
			// with an exception.
			while (readFirst || pos < chunkSize) {
				readFirst = false;
				int bytes = this.input.read(b, pos, len);
				if (bytes <= 0) {
					throw new Exception(messages[5]);
				}
				pos += bytes;
				int remaining = chunkSize - pos;
				if (remaining > 0) {
					if (mode == 0) {
						len = remaining;
					} else {
						while (pos < chunkSize) {
							pos += bytes;
						}
					}
				}
			}

			totalBytesWritten += b.length;
			int i = 0;
			// Even indexes add as the low byte and odd indexes as the high byte, so each pair
			// counts as one little-endian 16-bit word: bytes 01 02 add 0x0201. The masks drop
			// Java's sign extension, so 0x80 at an odd index adds 0x8000. Full blocks hold an even
			// 256 bytes, so word alignment carries across blocks, and an odd final byte counts
			// only as a low byte.
			for(; i < b.length; i++){
				if(i%2==0){
					calculatedChecksum += b[i] & 0xff;
					if(mode != 0){
						calculatedChecksum += (b[i] << 8) & 0xff00;
					}
				} else {
					calculatedChecksum += (b[i] << 8) & 0xff00;
				}
			}

			channel.writeBytes(b);
			bytesSent += b.length;
			if(mode != 0){
				calculatedChecksum += (b[i] << 8) & 0xff00;
			}
			//increase stream offset
			this.position += (long) b.length;
		}

		FileSendCommand.logger().debug(new StringBuilder(messages[2]).append(Long.toHexString(calculatedChecksum)).toString());
		channel.setReadTimeout(3000L);
		String ackstr;
		do{
			byte[] rack = channel.readBytes(1);
			ackstr = new String(rack);
		} while(!"".equals(ackstr));

		channel.writeBytes(ByteUtils.stringToBytes("", -1, StandardCharset.ISO_8859_1_CHARSET, false));
		byte[] rack = channel.readBytes(1);
		// Bytes are appended one at a time until the accumulated text contains the first message
		// string.
		while (new String(rack).indexOf(messages[0]) == -1) {
			rack = ArrayUtils.concatenateByteArrays(rack, channel.readBytes(1));
		}
		// The read-back request is a fixed leading byte followed by the header built before the
		// loop, so it names the starting offset and total length, not the advanced position.
		byte[] data1 = new byte[9];
		data1[0] = (byte) 82;
		System.arraycopy(command, 0, data1, 1, 8);
		channel.writeBytes(data1);
		//receive total file offset
		byte[] fo = channel.readBytes(4);
		//receive check sum
		byte[] csFull = channel.readBytes(4);
		// After the four offset bytes and four further bytes, each new byte is appended and all
		// but the last four bytes are parsed as hexadecimal; the method returns true once that
		// value equals calculatedChecksum.
		while (true) {
			csFull = ArrayUtils.concatenateByteArrays(csFull, channel.readBytes(1));
			try {
				long receivedChecksum = Long.parseLong(new String(ArrayUtils.getSubByteArray(csFull, 0, csFull.length - 4)), 16);
				if (calculatedChecksum == receivedChecksum) {
					return true;
				}
			} catch (NumberFormatException e) {
				// the hex text is not complete yet; read another byte
			}
		}
	}

    private static final java.lang.String[] messages;

    // Messages are kept XOR-encoded and decoded once when the class loads.
    static
    {
        String[] decoded = new String[7];
        for (int index = 0; index < decoded.length; index++)
        {
            char[] chars = "".toCharArray();
            for (int offset = 0; offset < chars.length; offset++)
            {
                int key;
                switch (offset % 5)
                {
                    case 0:
                        key = (int)'M';
                        break;
                    case 1:
                        key = (int)'z';
                        break;
                    case 2:
                        key = (int)'q';
                        break;
                    case 3:
                        key = (int)'A';
                        break;
                    default:
                        key = (int)'\002';
                        break;
                }
                chars[offset] = (char)(chars[offset] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }
}
