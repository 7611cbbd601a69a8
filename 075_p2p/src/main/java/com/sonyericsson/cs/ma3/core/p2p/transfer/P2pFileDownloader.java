package com.sonyericsson.cs.ma3.core.p2p.transfer;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.filedownload.AbstractFileDownloader;
import com.sonyericsson.cs.ma3.common.idle.IdleWatcher;
import com.sonyericsson.cs.ma3.core.p2p.errors.ErrorCodes;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.FileRequest;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * File downloader implementation for P2P files.
 */
public class P2pFileDownloader extends AbstractFileDownloader {

    private final AddressResolver resolver;

    private final TransferCallback callback;

    private Socket socket;

    private static final Logger LOG = LoggerFactory.getLogger();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Creates a new instance of this class.
     *
     * @param resolver         The resolver used to find the destination peer.
     * @param callback         Callback for transfer events.
     * @param peerName         Name of the peer holding the files.
     * @param dest             Fully-qualified path and file name at the destination.
     * @param checksum         Checksum for the destination file.
     * @param fileSize         Expected size of the destination file.
     * @param progressListener Listener for tracking transfer progress.
     * @param probeTarget      Probe target for the download.
     */
    public P2pFileDownloader(final AddressResolver resolver, final TransferCallback callback, final String peerName,
            final File dest, final long checksum, final long fileSize,
            final ProgressMonitor progressListener, final IdleWatcher probeTarget) {
        super(peerName, dest, checksum, fileSize, progressListener, probeTarget);
        this.resolver = resolver;
        this.callback = callback;
    }

    /**
     * Decodes a string that is stored in encoded form.
     *
     * @param encoded The encoded string.
     * @return The decoded string.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Downloads a file from a specific peer. The destination file will be deleted if the checksum fails after the
     * download process has completed. This method will block until the file is downloaded or the transfer process
     * is interrupted in some way, in which case an {@link IOException} will be thrown indicating the cause. If the
     * process is cancelled, a {@link UserCanceledException} will be thrown.
     *
     * @throws IOException        If an IO error occurs when transferring the file, or if the checksum does not match
     *                            the file on the other side.
     * @throws UserCanceledException If the transfer process is cancelled.
     */
    public void download() throws IOException, UserCanceledException {
        final boolean flag = PeerAddressResolver.flagState;
        checkCancellation();

        SocketAddress addr = resolver.resolve(this.fileId);
        if (addr == null) {
            throw new FileNotFoundException(STRINGS[10] + this.fileId);
        }

        long start = System.currentTimeMillis();
        connectAndTransfer(addr);
        logDownloadTransfer(true, System.currentTimeMillis() - start, 1, addr.toString());
        if (ErrorCodes.counter != 0) {
            PeerAddressResolver.flagState = !flag;
        }
    }

    /**
     * Connects to the specified address and transfers the file.
     *
     * @param addr The peer to download from.
     * @throws IOException        If an IO error occurs when transferring the file, or if the checksum does not match
     *                            the file on the other side.
     * @throws UserCanceledException If the transfer process is cancelled.
     */
    void connectAndTransfer(final SocketAddress addr) throws IOException {
        final boolean flag = PeerAddressResolver.flagState;
        checkCancellation();
        Checksum checksum = new Adler32();
        OutputStream destOutput = null;
        SocketChannel socketChannel = null;
        BufferedInputStream bis;
        DataOutputStream dos;

        try {
            destOutput = createDestOutputStream(checksum);
        } catch (IOException e) {
            LOG.log(ErrorCodes.EC_B2_005, STRINGS[8] + destFile.getPath(), e);
            deleteDestFile();
            checksum.reset();
            destOutput = createDestOutputStream(checksum);
        }

        this.callback.onStart();

        try {
            // Create new socket
            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(true);

            // Set the read timeout to 30 seconds.
            socket = socketChannel.socket();
            socket.setSoTimeout(30000);

            // Start transfer timeout.
            startTimeoutable();

            // Connect socket
            socketChannel.connect(addr);

            bis = new BufferedInputStream(Channels.newInputStream(socketChannel));
            dos = new DataOutputStream(Channels.newOutputStream(socketChannel));

            // Write our request to the socket
            FileRequest requestData = new FileRequest(fileId, downloadedBytes);
            byte[] requestBytes = requestData.toBytes();
            dos.writeInt(requestBytes.length);
            dos.write(requestBytes);

            // Do the actual transfer
            transfer(bis, destOutput);

        } finally {

            // Clear transfer timeout.
            stopTimeoutable();
            this.callback.onFinish();

            ByteUtils.closeQuietly(destOutput);

            if (socketChannel != null) {
                try {
                    socketChannel.close();
                } catch (IOException ex) {
                    LOG.log(ErrorCodes.EC_B2_004, STRINGS[6] + ex.getMessage(), ex);
                }
            }
        }

        if (downloadedBytes > maxSize) {
            deleteDestFile();
            throw new IOException(STRINGS[4] + this.fileId + STRINGS[5] + maxSize + STRINGS[0] + downloadedBytes);
        } else if (downloadedBytes < maxSize) {
            throw new IOException(STRINGS[3] + this.fileId + STRINGS[2]
                    + maxSize + STRINGS[0] + downloadedBytes);
        }

        if (isChecksumEnabled() && checksum.getValue() != this.checksum) {
            deleteDestFile();
            throw new IOException(STRINGS[1] + this.fileId + STRINGS[7]
                    + this.checksum + STRINGS[0] + checksum.getValue());
        }

        if (flag) {
            ++ErrorCodes.counter;
        }
    }

    /**
     * Aborts the transfer by closing the socket.
     */
    @Override
    public void onIdle() {
        LOG.log(ErrorCodes.EC_B2_00A, STRINGS[12] + this.fileId);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LOG.log(ErrorCodes.EC_B2_00A, STRINGS[11] + e.getMessage(), e);
            }
        }
    }

    @Override
    public String toString() {
        return toString(STRINGS[9]);
    }
}
