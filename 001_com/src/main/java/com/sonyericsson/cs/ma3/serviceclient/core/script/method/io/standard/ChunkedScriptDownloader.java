/*
 * Sends a script to a device as framed blocks over a DeviceConnection2 and waits for an
 * acknowledgement after each frame. download opens the input through the owner's security handler
 * and a GZIP decompressor, then sends a frame built from the script id. It then reads the
 * decompressed data in blocks of at most CHUNK_SIZE bytes, wraps each block in a frame and writes
 * it in pieces no longer than the channel's block size. awaitAck relies on readResponse and
 * isReady to wait for a frame of type 6 after the opening frame, after every block frame and after
 * the closing halt frame. Progress, as byte counts and times, goes to the device's progress
 * listener throughout.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

class ChunkedScriptDownloader {
	/**
	 * Upper bound on decompressed bytes per block frame; the last block holds whatever remains of
	 * totalLength.
	 */
	public static final int CHUNK_SIZE = 16384;
	private DeviceConnection2 ioChannel;
	private int maxPacketSize;
	final SerialFileTransferMethod owner;
	public String scriptId;
	private InputStream source;
	/**
	 * Count of decompressed bytes that download reads and sends; the stream must yield at least
	 * this many or download throws.
	 */
	private int totalLength;
	private ScriptContext request;
	private long timeoutMillis;
	private long startMillis;
	private long elapsedMillis;
	public InputStream input;

	// ------------ public ------------
	
	public ChunkedScriptDownloader(SerialFileTransferMethod owner, InputStream source, String scriptId, DeviceConnection2 ioChannel, ScriptContext request, int totalLength, final TagProvider activeTags) throws Exception {
		// configuration
		this.owner = owner;
		// Defaults are set before the arguments are copied; timeoutMillis and startMillis are not
		// assigned again in this class.
		this.scriptId = "";
		this.source = null;
		this.input = null;
		this.ioChannel = null;
		this.maxPacketSize = 2048;
		this.timeoutMillis = 0L;
		this.startMillis = 0L;
		this.elapsedMillis = 0L;

		// setup
		this.source = source;
		this.totalLength = totalLength;
		input = this.source;
		this.scriptId = scriptId;
		this.ioChannel = ioChannel;
		this.request = request;
		// The channel's block size replaces the 2048 default and caps each write in download's
		// frame-sending loop, so ioChannel must be non-null here.
		this.maxPacketSize = this.ioChannel.getBlockSize();
		SerialFileTransferMethod.getLogger().debug(strings[23] + maxPacketSize + strings[22], activeTags);
	}

	/**
	 * Returns true only when the opening frame, every block frame and the halt frame were each
	 * acknowledged; a missing acknowledgement returns false at once, while a short input stream or
	 * a failing write throws.
	 */
	public boolean download(final TagProvider activeTags) throws Exception {
		ProgressListener progressListener = null;
		progressListener = ServiceClientManager.getSession().forDevice(request.getDevice()).getProgressListener();
		SerialFileTransferMethod.getLogger().debug(strings[3], activeTags);
		CommandBuilder cb = new CommandBuilder(owner);
		ScriptFrame frame = null;
		SerialFileTransferMethod.getLogger().debug(strings[10], activeTags);
		ioChannel.isOpen();
		long progressTime = 0L;
		progressTime = System.currentTimeMillis();
		int blockLength = 0;
		int blockOffset = 0;
		byte[] fullBuffer = null;
		byte[] block = null;
		boolean gzip = true;
		int checksum = -1;
		int offsetTotal = 0;
		int bytesLeft = 0;
		int bytesRead = 0;
		int totalBytesTransmitted = 0;
		int blockSize = ioChannel.getBlockSize();
		SerialFileTransferMethod.getLogger().debug(strings[6] + blockSize, activeTags);
		int totalFrameBytes = 0;
		InputStream bufferedStream = null;
		// Setup time is reported negated, the same form used after each block beside the positive
		// byte count.
		progressListener.report(-(System.currentTimeMillis() - progressTime));
		if (gzip) {
			InputStream zippedStream = null;
			// Data is decrypted by the owner's security handler and then decompressed, so
			// totalLength counts bytes after both steps.
			zippedStream = SerialFileTransferMethod.getSecurityHandler(owner).openDecrypting(input);
			bufferedStream = new GZIPInputStream(zippedStream);
		} else {
			bufferedStream = new DecryptingInputStream(owner, input);
		}
		// The opening frame carries the script id and must be acknowledged within 60000 ms before
		// any block is read or sent.
		frame = cb.buildString(scriptId, activeTags);
		byte[] packet = frame.toBytes(activeTags);
		ioChannel.writeBytes(packet);
		SerialFileTransferMethod.getLogger().debug(strings[5], activeTags);
		boolean open = awaitAck(60000, activeTags);
		if (!open) {
			SerialFileTransferMethod.getLogger().debug(strings[12], activeTags);
			return false;
		}
		while (offsetTotal < totalLength) {
			progressTime = System.currentTimeMillis();
			bytesLeft = totalLength - offsetTotal;
			// Example: totalLength 40000 gives blocks of 16384, 16384 and 7232 bytes.
			blockLength = bytesLeft < CHUNK_SIZE ? totalLength - offsetTotal : CHUNK_SIZE;
			fullBuffer = new byte[blockLength];
			block = fullBuffer;
			blockOffset = 0;
			bytesRead = 0;
			bytesLeft = blockLength;
			// read may return fewer bytes than asked, so reading continues into the same buffer at
			// the advancing offset until the block is full; a count of zero or end of stream
			// throws rather than sending a short block.
			while (bytesRead < blockLength) {
				block = fullBuffer;
				int count = bufferedStream.read(block, blockOffset, bytesLeft);
				if (count <= 0) {
					throw new Exception(strings[4]);
				}
				bytesRead += count;
				blockOffset = bytesRead;
				if (bytesRead >= blockLength) {
					continue;
				}
				bytesLeft = blockLength - bytesRead;
			}
			totalBytesTransmitted += block.length;
			for (int i = 0; i < bytesRead; i++) {
				int n = block[i] & 0xFF;
				checksum += n;
			}
			// block still refers to fullBuffer here, so the frame wraps the whole filled block.
			frame = cb.buildBlock(block, activeTags);
			byte[] frameBytes = frame.toBytes(activeTags);
			int frameLength = frameBytes.length;
			totalFrameBytes += frameLength;
			int transmitted = 0;
			int remaining = frameLength;
			int chunkStart = 0;
			byte[] chunk = null;
			// the frame is sent in pieces no larger than the device packet size
			while (transmitted < frameLength) {
				// Example: a 5000-byte frame with maxPacketSize 2048 goes out as writes of 2048,
				// 2048 and 904 bytes.
				remaining = Math.min(maxPacketSize, remaining);
				chunkStart = transmitted;
				chunk = new byte[remaining];
				block = chunk;
				System.arraycopy(frameBytes, chunkStart, chunk, 0, remaining);
				ioChannel.writeBytes(block);
				transmitted += remaining;
				remaining = frameLength - transmitted;
				// offsetTotal only advances after a whole frame is sent, so this logs position
				// details only when the offset lies outside 0 to totalLength.
				if (offsetTotal < 0 || offsetTotal > totalLength) {
					SerialFileTransferMethod.getLogger().warn(IdConstants.DOWNLOAD_OFFSET_OUT_OF_RANGE, strings[2], activeTags);
					SerialFileTransferMethod.getLogger().debug(strings[11] + totalBytesTransmitted, activeTags);
					SerialFileTransferMethod.getLogger().debug(strings[13] + offsetTotal, activeTags);
				}
				SerialFileTransferMethod.getLogger().debug(strings[0] + totalFrameBytes, activeTags);
			}
			// fullBuffer is used because block now points at the last piece written, not at the
			// data block.
			offsetTotal += fullBuffer.length;
			// The next block is not read until this one is acknowledged, so at most one block
			// frame is unacknowledged at a time.
			boolean open2 = awaitAck(60000, activeTags);
			if (!open2) {
				SerialFileTransferMethod.getLogger().error(IdConstants.DOWNLOAD_BLOCK_NOT_ACKNOWLEDGED, strings[9], activeTags);
				return false;
			}
			progressListener.report((long) fullBuffer.length);
			progressListener.report(-(System.currentTimeMillis() - progressTime));
		}
		progressTime = System.currentTimeMillis();
		SerialFileTransferMethod.getLogger().debug(strings[1] + offsetTotal, activeTags);
		// The halt frame follows the last block and needs its own acknowledgement for download to
		// return true.
		frame = cb.buildHalt(activeTags);
		ioChannel.writeBytes(frame.toBytes(activeTags));
		boolean open3 = awaitAck(60000, activeTags);
		if (!open3) {
			SerialFileTransferMethod.getLogger().error(IdConstants.DOWNLOAD_HALT_NOT_ACKNOWLEDGED, strings[8], activeTags);
			return false;
		}
		progressListener.report(System.currentTimeMillis() - progressTime);
		// elapsedMillis is measured from startMillis, and any time left below timeoutMillis is
		// reported as a positive value.
		this.elapsedMillis = System.currentTimeMillis() - this.startMillis;
		if (this.elapsedMillis < this.timeoutMillis) {
			SerialFileTransferMethod.getLogger().debug(strings[7], activeTags);
			progressListener.report(this.timeoutMillis - this.elapsedMillis);
		}
		return true;
	}

	// ------------ private ------------
	
	private boolean awaitAck(final int expectationMillis, final TagProvider activeTags) {
		// Reads frames until one of type 6 arrives, logging each other type with its payload; any
		// exception from readResponse, such as the start byte not arriving, gives false. The limit
		// applies to each readResponse call, so a run of other frames can extend the total wait.
		boolean upload = false;
		try {
			upload = false;
			ScriptFrame inFrame = null;
			do {
				inFrame = readResponse(expectationMillis, activeTags);
				upload = inFrame.getType() == 6;
				if (!upload) {
					int type = inFrame.getType();
					byte[] bytes = inFrame.getPayload();
					// The payload is turned into text with the platform default charset, only for
					// the log message.
					String result = new String(bytes);
					SerialFileTransferMethod.getLogger().error(IdConstants.DOWNLOAD_UNEXPECTED_RESPONSE, strings[19] + Integer.toHexString(type) + strings[20] + result, activeTags);
				}
			} while (!upload);
			return true;
		} catch (Exception e) {
			SerialFileTransferMethod.getLogger().error(IdConstants.DOWNLOAD_ACK_FAILED, strings[21], e, activeTags);
		}
		return false;
	}

	// reads single bytes until the 0x02 start byte arrives or the time is up
	private boolean isReady(final int expectationMillis) {
		boolean result = false;
		long start = System.currentTimeMillis();
		byte[] data = null;
		boolean upload = false;
		do {
			try {
				// Each one-byte read gets the full expectationMillis as its own timeout, so the
				// total wait can exceed the limit by up to one read; a read exception returns
				// false instead of throwing.
				data = ioChannel.readRange(1, expectationMillis);
			} catch (Exception e) {
				return false;
			}
			// Bytes other than 2 are dropped, and the overall limit is only checked after each
			// read.
			upload = System.currentTimeMillis() - start < expectationMillis;
			result = data != null && data.length >= 1 && data[0] == 2;
		} while (!result && upload);
		return result;
	}

	private ScriptFrame readResponse(final int expectationMillis, final TagProvider activeTags) throws Exception {
		// Returns a ScriptFrame over the whole frame, header included; throws if the start byte
		// never arrives or a payload read returns null or a different length.
		byte[] buffer = null;
		byte[] data = null;
		boolean open = isReady(expectationMillis);
		if (!open) {
			throw new Exception(strings[18]);
		}
		// header: the start byte followed by four length bytes
		data = ioChannel.readRange(4, expectationMillis);
		buffer = new byte[5];
		// isReady consumed the start byte, so it is put back at index 0 to rebuild the five-byte
		// header.
		buffer[0] = 2;
		System.arraycopy(data, 0, buffer, 1, data.length);
		if (buffer.length == 0) {
			throw new Exception(strings[16]);
		}
		if (buffer.length < 5) {
			throw new Exception(strings[17] + buffer.length);
		}
		boolean open2 = buffer[0] == 2;
		if (!open2) {
			throw new Exception(strings[14] + buffer[0]);
		}
		byte[] resultBytes = buffer;
		// little-endian frame length, which includes the header
		int payloadLength = 0 + (buffer[1] & 0xFF) + (buffer[2] << 8 & 0xFF00) + (buffer[3] << 16 & 0xFF0000) + (buffer[4] << 24 & 0xFF000000);
		// Example: length bytes 0x0C 0x00 0x00 0x00 give 12, and after subtracting the 5 header
		// bytes, 7 payload bytes remain to be read.
		payloadLength -= buffer.length;
		int totalBytesReceived = 0;
		while (payloadLength > totalBytesReceived) {
			// Payload is read in pieces of at most 2048 bytes with a fixed 2000 ms timeout,
			// independent of expectationMillis.
			int bytesLeft = Math.min(payloadLength - totalBytesReceived, 2048);
			int offsetIntoBlock = 0;
			byte[] fullBuffer = null;
			byte[] block = null;
			block = ioChannel.readRange(bytesLeft, 2000);
			fullBuffer = block;
			if (fullBuffer == null) {
				throw new Exception(strings[15]);
			}
			offsetIntoBlock = fullBuffer.length;
			if (offsetIntoBlock != bytesLeft) {
				throw new Exception(strings[15]);
			}
			totalBytesReceived = totalBytesReceived + block.length;
			// Each piece is appended, so resultBytes grows from the header to the full frame.
			resultBytes = ScriptFrame.concat(new byte[][] { resultBytes, block }, activeTags);
		}
		return new ScriptFrame(resultBytes);
	}
	
	// ------------ data ------------

	private static final String[] strings;
	static {
		// Fills the 24 slots of strings used for log and exception text. Each pass XORs the
		// characters of crypt with keys 51, 105, 118, 42 and 74, repeating by position, then
		// interns the result. The first pass has mark -1 and fills slot 0 through the default
		// case, and pass k fills slot k. The pass with mark 22 fills slot 23, assigns strings and
		// leaves the loop.
		String[] fragments = new String[24];
		String temp = "";
		String crypt = temp;
		int count = -1;
		boolean bool = true;
		int mark = 0;
		char[] chars;
		char[] decrypt = null;
		int offset = 0;
		char c = 0;
		int keynum = 0;
		int key = 0;
		start: do {
			mark = count;
			count++;
			chars = crypt.toCharArray();
			offset = 0;
			decrypt = chars;
			keynum = offset;
			bool = keynum < decrypt.length;
			while (bool) {
				c = decrypt[keynum];
				final int remainder = offset % 5;
				switch (remainder) {
				    case 0:
				        key = 51;
				        break;
				    case 1:
				        key = 105;
				        break;
				    case 2:
				        key = 118;
				        break;
				    case 3:
				        key = 42;
				        break;
				    default:
				        key = 74;
				        break;
				}
				decrypt[keynum] = (char) (c ^ key);
				offset++;
				keynum = offset;
				bool = keynum < decrypt.length;
			}
			crypt = new String(decrypt);
			crypt = crypt.intern();
			switch (mark) {
			    default:
			        fragments[0] = crypt;
			        crypt = temp;
			        continue start;
			    case 0:
			        fragments[1] = crypt;
			        crypt = temp;
			        continue start;
			    case 1:
			        fragments[2] = crypt;
			        crypt = temp;
			        continue start;
			    case 2:
			        fragments[3] = crypt;
			        crypt = temp;
			        continue start;
			    case 3:
			        fragments[4] = crypt;
			        crypt = temp;
			        continue start;
			    case 4:
			        fragments[5] = crypt;
			        crypt = temp;
			        continue start;
			    case 5:
			        fragments[6] = crypt;
			        crypt = temp;
			        continue start;
			    case 6:
			        fragments[7] = crypt;
			        crypt = temp;
			        continue start;
			    case 7:
			        fragments[8] = crypt;
			        crypt = temp;
			        continue start;
			    case 8:
			        fragments[9] = crypt;
			        crypt = temp;
			        continue start;
			    case 9:
			        fragments[10] = crypt;
			        crypt = temp;
			        continue start;
			    case 10:
			        fragments[11] = crypt;
			        crypt = temp;
			        continue start;
			    case 11:
			        fragments[12] = crypt;
			        crypt = temp;
			        continue start;
			    case 12:
			        fragments[13] = crypt;
			        crypt = temp;
			        continue start;
			    case 13:
			        fragments[14] = crypt;
			        crypt = temp;
			        continue start;
			    case 14:
			        fragments[15] = crypt;
			        crypt = temp;
			        continue start;
			    case 15:
			        fragments[16] = crypt;
			        crypt = temp;
			        continue start;
			    case 16:
			        fragments[17] = crypt;
			        crypt = temp;
			        continue start;
			    case 17:
			        fragments[18] = crypt;
			        crypt = temp;
			        continue start;
			    case 18:
			        fragments[19] = crypt;
			        crypt = temp;
			        continue start;
			    case 19:
			        fragments[20] = crypt;
			        crypt = temp;
			        continue start;
			    case 20:
			        fragments[21] = crypt;
			        crypt = temp;
			        continue start;
			    case 21:
			        fragments[22] = crypt;
			        crypt = temp;
			        continue start;
			    case 22:
			        fragments[23] = crypt;
			        strings = fragments;
			        break start;
			}
		} while (true);
	}
}
