package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.requests.P2PRequest;
import com.sonyericsson.cs.p2p.responses.P2PConnectedResponse;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Peer-to-peer on the local network: sends requests to the other computers and hands on what they send, through
 * the broadcast adapter; runs the status thread that pings them, and tells the status listeners the state of the
 * connection.
 */
public final class P2PController {

    private static P2PController aInstance;

    private final Vector<RequestListener> aRequestListeners = new Vector<RequestListener>();

    private final Vector<ResponseListener> aResponseListeners = new Vector<ResponseListener>();

    private final Vector<StatusListener> aStatusListeners = new Vector<StatusListener>();

    /** Ids of the requests whose responses a caller waits for. */
    private final Set<Long> aAwaitedIds = new HashSet<Long>();

    private final List<P2PResponse> aAwaitedResponses = new ArrayList<P2PResponse>();

    private CommInterface aComm;

    private boolean aActive;

    private boolean aStatusThreadStarted;

    private int aStatus = StatusListener.STATUS_OFF;

    private int aTrafficCount;

    /** The server that a computer answering a ping is online with. */
    private String aOnlineServerName;

    private P2PController() {
    }

    public static synchronized P2PController getInstance() {
        if (aInstance == null) {
            aInstance = new P2PController();
        }
        return aInstance;
    }

    /**
     * Switches peer-to-peer on (opens the broadcast adapter, pings the others) or off.
     */
    public synchronized void setActive(boolean active) {
        StatusThread statusThread = StatusThread.getInstance();
        if (active && !aActive) {
            aActive = true;
            aComm = new CommAdapter(this);
            if (!aStatusThreadStarted) {
                aStatusThreadStarted = true;
                addRequestListener(statusThread);
                aResponseListeners.add(statusThread);
                statusThread.start();
            }
            statusThread.setActive(true);
        } else if (!active && aActive) {
            statusThread.setActive(false);
            aComm.shutdown();
            aComm = null;
            aActive = false;
            aOnlineServerName = null;
            setStatus(StatusListener.STATUS_OFF);
        }
    }

    public synchronized boolean isActive() {
        return aActive;
    }

    /**
     * @return whether packets are sent and received now
     */
    public synchronized boolean isAvailable() {
        return aActive && aComm != null;
    }

    public void addRequestListener(RequestListener listener) {
        aRequestListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        aStatusListeners.add(listener);
    }

    /**
     * @return the state of the connection, one of the StatusListener values, with traffic while a transfer runs
     */
    public synchronized int getStatus() {
        if (aTrafficCount > 0 && (aStatus == StatusListener.STATUS_CONNECTED_WITH_PEER_NO_TRAFFIC
                || aStatus == StatusListener.STATUS_CONNECTED_WITH_SERVER_NO_TRAFFIC)) {
            return aStatus + 1;
        }
        return aStatus;
    }

    /**
     * Sets the state of the connection and tells the status listeners.
     */
    public void setStatus(int status) {
        synchronized (this) {
            aStatus = status;
        }
        notifyStatusListeners();
    }

    /** A transfer with another computer starts. */
    public void increaseTrafficCount() {
        synchronized (this) {
            aTrafficCount++;
        }
        notifyStatusListeners();
    }

    /** A transfer with another computer ends. */
    public void decreaseTrafficCount() {
        synchronized (this) {
            if (aTrafficCount > 0) {
                aTrafficCount--;
            }
        }
        notifyStatusListeners();
    }

    private void notifyStatusListeners() {
        int reported = getStatus();
        for (StatusListener listener : new ArrayList<StatusListener>(aStatusListeners)) {
            listener.p2pStatusChange(reported);
        }
    }

    /**
     * Sends a request, under a new id, to the other computers.
     */
    public void sendRequest(P2PRequest request) {
        request.setId(ThreadLocalRandom.current().nextLong());
        CommInterface comm;
        synchronized (this) {
            comm = aComm;
        }
        if (comm != null) {
            comm.sendRequest(request);
        }
    }

    /**
     * Sends a response to the other computers; it keeps the id of its request.
     */
    public void sendResponse(P2PResponse response) {
        CommInterface comm;
        synchronized (this) {
            comm = aComm;
        }
        if (comm != null) {
            comm.sendResponse(response);
        }
    }

    /**
     * Sends the requests and waits until each is answered or the time is up.
     *
     * @param requests the requests
     * @param timeout the most milliseconds to wait
     * @return the responses that came, in the order they came
     */
    public P2PResponse[] sendRequestsAndWaitForResponses(P2PRequest[] requests, long timeout) {
        List<Long> ids = new ArrayList<Long>();
        for (P2PRequest request : requests) {
            sendRequest(request);
            ids.add(Long.valueOf(request.getId()));
            synchronized (aAwaitedIds) {
                aAwaitedIds.add(Long.valueOf(request.getId()));
            }
        }
        List<P2PResponse> received = new ArrayList<P2PResponse>();
        Set<Long> answered = new HashSet<Long>();
        long end = System.currentTimeMillis() + timeout;
        synchronized (aAwaitedIds) {
            try {
                while (answered.size() < ids.size()) {
                    for (P2PResponse response : new ArrayList<P2PResponse>(aAwaitedResponses)) {
                        if (ids.contains(Long.valueOf(response.getId()))) {
                            aAwaitedResponses.remove(response);
                            received.add(response);
                            answered.add(Long.valueOf(response.getId()));
                        }
                    }
                    long left = end - System.currentTimeMillis();
                    if (answered.size() == ids.size() || left <= 0) {
                        break;
                    }
                    aAwaitedIds.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                aAwaitedIds.removeAll(ids);
            }
        }
        return received.toArray(new P2PResponse[received.size()]);
    }

    /**
     * Asks the computers that are online with the server for the way to pass requests through them.
     *
     * @return the first computer that answers, or null if none is known to be online or none answers in time
     */
    public ConnectedComputerInfo getConnectedComputerInfo() {
        String serverName;
        synchronized (this) {
            serverName = isAvailable() ? aOnlineServerName : null;
        }
        if (serverName == null) {
            return null;
        }
        P2PResponse[] responses = sendRequestsAndWaitForResponses(
                new P2PRequest[] {new P2PConnectedRequest(serverName)}, 2000);
        for (P2PResponse response : responses) {
            if (response instanceof P2PConnectedResponse) {
                return new ConnectedComputerInfo(response.getSenderIpAddress(),
                        ((P2PConnectedResponse) response).getPort());
            }
        }
        return null;
    }

    /**
     * Hands a request of another computer to the request listeners.
     */
    void receivedRequest(P2PRequest request) {
        for (RequestListener listener : new ArrayList<RequestListener>(aRequestListeners)) {
            if (request instanceof P2PPingRequest) {
                listener.handlePingRequest(this, (P2PPingRequest) request);
            } else if (request instanceof P2PConnectedRequest) {
                listener.handleConnectedRequest(this, (P2PConnectedRequest) request);
            } else {
                listener.handleRequest(this, request);
            }
        }
    }

    /**
     * Hands a response to the caller that waits for it, else to the response listeners until one consumes it.
     */
    void receivedResponse(P2PResponse response) {
        if (response instanceof P2PPingResponse && ((P2PPingResponse) response).getOnline()) {
            synchronized (this) {
                aOnlineServerName = ((P2PPingResponse) response).getServerName();
            }
        }
        synchronized (aAwaitedIds) {
            if (aAwaitedIds.contains(Long.valueOf(response.getId()))) {
                aAwaitedResponses.add(response);
                aAwaitedIds.notifyAll();
                return;
            }
        }
        for (ResponseListener listener : new ArrayList<ResponseListener>(aResponseListeners)) {
            if (response instanceof P2PPingResponse) {
                listener.handlePingResponse(this, (P2PPingResponse) response);
            } else if (response instanceof P2PConnectedResponse) {
                listener.handleConnectedResponse(this, (P2PConnectedResponse) response);
            } else {
                listener.handleResponse(this, response);
            }
            if (response.isConsumed()) {
                break;
            }
        }
    }
}
