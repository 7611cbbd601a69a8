/*
 * Creates peer-to-peer file downloaders and owns the network parts they rely on. start opens the
 * group channel, starts the upload server, starts the channel upload service with the server's
 * port, and starts the peer address resolver; stop takes these down in roughly reverse order. One
 * TrafficStateTracker is shared by the server, the upload service and every downloader, and its
 * enabled flag follows the running flag. One IdleMonitor with a 60 s timeout is likewise handed to
 * every downloader created.
 */
package com.sonyericsson.cs.ma3.core.p2p;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerProvider;
import com.sonyericsson.cs.ma3.common.filedownload.FileDownloader;
import com.sonyericsson.cs.ma3.common.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.common.idle.IdleWatcher;
import com.sonyericsson.cs.ma3.core.p2p.transfer.AddressResolver;
import com.sonyericsson.cs.ma3.core.p2p.transfer.P2pFileDownloader;
import com.sonyericsson.cs.ma3.core.p2p.transfer.PeerAddressResolver;
import com.sonyericsson.cs.ma3.core.p2p.upload.ChannelUploadService;
import com.sonyericsson.cs.ma3.core.p2p.upload.UploadServer;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.ChannelHelper;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.ChannelHelperFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelException;

public class P2pFileDownloaderFactory implements FileDownloaderFactory {
    
    private static final Logger logger = LoggerProvider.getLogger();
    
    private static final String[] strings = {
        decode("")
        , decode("")
        , decode("")
        , decode("")
    };
    /**
     * Passed to IdleMonitor as its period, so it is both the idle threshold and the check
     * interval: 60000 ms is one minute.
     */
    public static final long IDLE_TIMEOUT_MS = 60000L;
    public static final long CHECK_INTERVAL_MS = 10000L;
    
    private ChannelHelper channel;
    private final TrafficStateTracker trafficMonitor;
    private final LocalFileProvider fileProvider;
    private AddressResolver downloader;
    private ChannelUploadService channelManager;
    private UploadServer connector;
    private int port;
    private String groupName;
    private boolean running = false;
    public static int counter;
    private IdleWatcher fileCache;
    public static final String tag = decode("");
    
    /**
     * Begins stopped with port 0; the tracker starts disabled because running is still false at
     * this point.
     */
    public P2pFileDownloaderFactory(LocalFileProvider fileProvider) {
        trafficMonitor = new TrafficStateTracker(running);
        this.fileProvider = fileProvider;
        port = 0;
        fileCache = new IdleMonitor(IDLE_TIMEOUT_MS);
    }
    
    /**
     * Read only in start, so a change takes effect on the next start.
     */
    public void setPort(int port) {
        this.port = port;
    }
    
    /**
     * Used only when a new channel helper is created, so it must be set before start; after stop
     * it applies on the following start.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    public void start() throws IOException {
        if (running) {
            logger.info(strings[3]);
            return;
        }
        try {
            ChannelHelper helper = openChannel();
            connector = new UploadServer(fileProvider, port, trafficMonitor);
            // The port the server returns replaces the configured value and is the one passed to
            // the upload service.
            port = connector.start();
            channelManager = new ChannelUploadService(fileProvider, helper, port, trafficMonitor);
            channelManager.start();
            downloader = new PeerAddressResolver(helper, CHECK_INTERVAL_MS);
            downloader.start();
            // Marked running only after every part has started; setRunning also enables the
            // tracker, which notifies state listeners.
            setRunning(true);
        } catch (ChannelException e) {
            // A ChannelException from any step above lands here; the channel reference is dropped
            // so the next start builds a new one, and the cause is kept inside the IOException.
            channel = null;
            setRunning(false);
            throw new IOException(new StringBuilder(strings[2]).append(e.getMessage()).toString(), e);
        }
    }
    
    public void addStateListener(StateListener listener) {
        trafficMonitor.addListener(listener);
    }
    
    public void removeStateListener(StateListener listener) {
        trafficMonitor.removeListener(listener);
    }
    
    public TrafficState getState() {
        return trafficMonitor.computeState();
    }
    
    public boolean isRunning() {
        return running;
    }
    
    private void setRunning(boolean running) {
        this.running = running;
        trafficMonitor.setEnabled(this.running);
    }
    
    public void stop() {
        if (!running) {
            logger.info(strings[0]);
            return;
        }
        // The upload service and server stop before the channel closes, and the tracker is
        // disabled last, so listeners see OFF only after teardown.
        channelManager.stop();
        connector.stop();
        downloader = null;
        closeChannel();
        setRunning(false);
    }
    
    @Override
    public FileDownloader createFileDownloader(String name, URL url, File file, long offset, long length,
            ProgressMonitor listener) {
        // running is tested first, so the resolver cleared by stop is never dereferenced here;
        // callers get null when not running or when retry is not allowed and must handle it.
        if (running && downloader.isRetryAllowed()) {
            return new P2pFileDownloader(downloader, trafficMonitor, name, file, offset, length, listener, fileCache);
        }
        return null;
    }
    
    private ChannelHelper openChannel() throws ChannelClosedException, ChannelException {
        // An existing helper is reused and reopened if closed; only a missing helper is built from
        // groupName.
        if (channel == null) {
            channel = ChannelHelperFactory.create(groupName);
        }
        if (!channel.isOpen()) {
            channel.open();
        }
        return channel;
    }
    
    private void closeChannel() {
        if (channel != null && channel.isOpen()) {
            channel.close();
        }
        channel = null;
    }
    
    @Override
    public String toString() {
        return new StringBuilder(strings[1]).append(trafficMonitor.toString()).toString();
    }
    
    // Decodes a string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
