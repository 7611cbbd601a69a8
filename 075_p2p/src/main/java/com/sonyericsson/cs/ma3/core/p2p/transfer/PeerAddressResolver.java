/*
 * Resolves a peer name into a socket address by sending a request message through the channel
 * helper and blocking until a matching response arrives or the request expires. resolve adds a
 * PendingPeer to the shared pending list, sends the request and waits on this object's monitor.
 * onMessage, handleResponse and registerPeer fill in the address and wake the waiters, while a
 * timer calls expireOld every 500 ms to mark stale requests completed. start must run before
 * resolve so that responses and expiry can reach the waiters, and stop releases every waiter. A
 * failed resolve records its time, which isRetryAllowed uses to hold off retries.
 */
package com.sonyericsson.cs.ma3.core.p2p.transfer;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.core.p2p.errors.ErrorCodes;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.ChannelHelper;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.MessageCallback;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.jgroups.Address;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelNotConnectedException;

/**
 * File transfer address resolver implementation for P2P. This class sends requests to
 * other peers to get their server address.
 */
public class PeerAddressResolver implements AddressResolver, MessageCallback {

    public static boolean flagState;

    private static final Logger LOG = LoggerFactory.getLogger();

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** The keys and types of the address messages, shared with the answering side (upload.ChannelUploadService). */
    public static final String KEY_TYPE = STRINGS[9], TYPE_REQUEST = STRINGS[7], TYPE_RESPONSE = STRINGS[10],
            KEY_NAME = STRINGS[4], KEY_HOST = STRINGS[5], KEY_PORT = STRINGS[3];

    private final long timeoutMillis;

    /**
     * Time of the last failed resolve; starting at 0 lets isRetryAllowed pass once the clock
     * exceeds timeoutMillis.
     */
    private long lastFailureTime;

    private final ChannelHelper channelHelper;

    /**
     * Outstanding requests; only touched inside synchronized methods, so the monitor of this
     * resolver guards it and is also what resolve waits on.
     */
    private final List<PendingPeer> pending;

    private Timer timer;

    private TimerTask purgeTask;

    /**
     * Creates a new resolver.
     *
     * @param channelHelper Channel helper for sending and receiving JGroups Messages.
     * @param timeoutMillis The number in milliseconds to lock down this peer from new retries after an unsuccessful
     *                      attempt.
     */
    public PeerAddressResolver(final ChannelHelper channelHelper, final long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        lastFailureTime = 0;
        this.channelHelper = channelHelper;
        pending = new ArrayList<PendingPeer>();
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
                    key = 58;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void start() {
        this.channelHelper.addMessageCallback(PeerAddressResolver.this);
        timer = new Timer(STRINGS[2]);
        purgeTask = new PurgeTask(PeerAddressResolver.this);
        // First run after 500 ms, then every 500 ms; with the 2000 ms age limit in expireOld, an
        // unanswered request is released roughly 2000 to 2500 ms after it was created.
        timer.schedule(purgeTask, 500L, 500L); // halv sekund
    }

    @Override
    public void stop() {
        this.channelHelper.removeMessageCallback(this);
        // stop assumes start has run; otherwise purgeTask and timer are still null here.
        purgeTask.cancel();
        purgeTask = null;
        timer.cancel();
        timer = null;
        cancelAll();
    }

    /**
     * Marks every outstanding request completed and wakes all waiters, so each blocked resolve
     * returns null.
     */
    private synchronized void cancelAll() {
        final Iterator<PendingPeer> iter = pending.iterator();
        while (iter.hasNext()) {
            final PendingPeer pendingPeer = iter.next();
            pendingPeer.markCompleted();
        }
        notifyAll();
    }

    @Override
    public boolean isRetryAllowed() {
        // Both conditions must hold: e.g. with timeoutMillis 60000 and a failure at time T,
        // retries are refused until the clock passes T + 60000, and always while the channel is
        // closed.
        return System.currentTimeMillis() - lastFailureTime > timeoutMillis && channelHelper.isOpen();
    }

    @Override
    public synchronized SocketAddress resolve(final String peerName) {
        final PendingPeer pendingPeer = new PendingPeer(this, peerName);
        pending.add(pendingPeer);

        sendRequest(pendingPeer);

        // notifyAll wakes every waiter, so each resolve rechecks its own entry and keeps waiting
        // if another request was the one answered.
        while (!pendingPeer.isCompleted() && !pendingPeer.hasAddress()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Check the state again and keep waiting if needed.
            }
        }

        // Removed before returning so that later responses and expiry runs no longer see this
        // entry.
        pending.remove(pendingPeer);
        // An address wins even if the entry was also marked completed before this thread woke up.
        if (pendingPeer.hasAddress()) {
            return new InetSocketAddress(pendingPeer.getHost(), pendingPeer.getPort());
        }

        lastFailureTime = System.currentTimeMillis();
        return null;
    }

    /**
     * Sends a request for the named peer.
     *
     * @param peer The peer to send a request for.
     */
    private void sendRequest(final PendingPeer peer) {
        final Properties p = new Properties();
        // The request carries only the message type and the wanted peer name; the response is
        // expected to echo the name and add host and port.
        p.setProperty(STRINGS[9], STRINGS[7]);
        p.setProperty(STRINGS[4], peer.getPeerName());

        try {
            final String str = com.sonyericsson.cs.ma3.core.p2p.jgroups.PropertiesSerializer.serialize(p);
            // Sent with a null destination rather than to one chosen member.
            channelHelper.sendMessage(null, str);
        } catch (ChannelNotConnectedException e) {
            // A failed send is only logged; the caller then waits until the purge task expires the
            // entry and gets null.
            LOG.log(ErrorCodes.EC_B2_00C, STRINGS[8] + e.getMessage(), e);
        } catch (ChannelClosedException e) {
            LOG.log(ErrorCodes.EC_B2_00D, STRINGS[8] + e.getMessage(), e);
        }
    }

    @Override
    public void onMessage(final Address src, final Properties props) {
        final String type = props.getProperty(STRINGS[9]);
        // Messages of any other type, including requests, are ignored here.
        if (STRINGS[10].equals(type)) {
            handleResponse(props);
        }
    }

    private void handleResponse(final Properties props) {
        String peerName = props.getProperty(STRINGS[4]);
        String host = props.getProperty(STRINGS[5]);
        int port = 0;
        try {
            // A missing port property also ends up here, because parseInt(null) throws
            // NumberFormatException, so the response is dropped.
            port = Integer.parseInt(props.getProperty(STRINGS[3]));
        } catch (NumberFormatException e) {
            LOG.log(ErrorCodes.EC_B2_00B, STRINGS[6] + e.getMessage(), e);
            return;
        }

        registerPeer(peerName, host, port);
    }

    /**
     * Only the first pending entry with a matching name is considered; if it already has an
     * address, the response is a duplicate and nothing is changed, and later entries with the same
     * name are not filled.
     */
    private synchronized void registerPeer(final String peerName, final String host, final int port) {
        Iterator<PendingPeer> iter = pending.iterator();
        while (iter.hasNext()) {
            PendingPeer pendingPeer = iter.next();
            if (!pendingPeer.getPeerName().equals(peerName)) {
                continue;
            }

            if (pendingPeer.hasAddress()) {
                return;
            }

            pendingPeer.setAddress(host, port);
            LOG.debug(STRINGS[1] + host + STRINGS[0] + peerName);
            notifyAll();
            return;
        }
    }

    private synchronized void expireOld() {

        // Entries created more than 2000 ms ago count as stale.
        long expiryTime = System.currentTimeMillis() - 2000L;
        final Iterator<PendingPeer> iter = pending.iterator();
        while (iter.hasNext()) {

            PendingPeer pendingPeer = iter.next();
            if (pendingPeer.getTimestamp() < expiryTime) {
                pendingPeer.markCompleted();
            }

        }
        // Waiters are woken even when nothing expired; they just recheck and wait again.
        notifyAll();
    }

    /**
     * Static access point that lets PurgeTask reach the private expireOld.
     */
    static void expire(final PeerAddressResolver resolver) {
        resolver.expireOld();
    }


}
