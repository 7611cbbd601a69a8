/*
 * Keeps a peer-to-peer connection status by pinging on a timer and deriving a status from how
 * recently ping responses arrived. start creates one Timer that runs a RequestTask every 3000 ms,
 * which sends a ping through the P2PController singleton and records its id, and a CheckTask every
 * 500 ms, which maps the last contact times to a StatusListener code and pushes it to the
 * controller. Ping responses whose id was recorded update those contact times, and incoming
 * requests naming this instance's server are answered. Both tasks do nothing while inactive, and
 * shutdown needs start to have run first, since it cancels the timer created there.
 */
package com.sonyericsson.cs.p2p;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteServer;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.p2p.requests.P2PConnectedRequest;
import com.sonyericsson.cs.p2p.requests.P2PPingRequest;
import com.sonyericsson.cs.p2p.requests.P2PRequest;
import com.sonyericsson.cs.p2p.responses.P2PConnectedResponse;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;
import com.sonyericsson.cs.p2p.responses.P2PResponse;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The Class StatusThread that is the thread that reports the status and manages some if not all of the
 * 'timeouts'.
 */
public class StatusThread implements RequestListener, ResponseListener {

    /**
     * Property key read from SettingsFile once, in the constructor, to get the server name that
     * pings carry and incoming requests are compared against.
     */
    private static final String serverNameKey = decode("");

    private Timer aTimer;

    private boolean aActive;

    private String aServerName;

    /**
     * Time in ms of the last recorded ping response saying the server is online; 0 means none
     * since start or the last deactivation, which checkStatusAction treats as long ago.
     */
    private long aLastConnectContact = 0;

    /**
     * Time in ms of the last recorded ping response saying the server is not online.
     */
    private long aLastPingContact = 0;

    private long aLastStatusUpdate = 0;

    private int aCurrentStatus = StatusListener.STATUS_UNKNOWN;

    /**
     * Ids of the last six pings sent; at one ping per 3000 ms, a response to a ping older than
     * about 18 seconds no longer matches and is ignored.
     */
    private IdList aLastSentPingReqId = new IdList(6);

    private static final class RequestTask extends TimerTask {

        private static final String threadName = decodeThreadName("");

        final StatusThread owner;

        RequestTask(StatusThread _statusthread) {
            owner = _statusthread;
        }

        @Override
        public void run() {
            // The Timer runs both tasks on one background thread, so the name is set on each run.
            Thread.currentThread().setName(threadName);
            // The task stays scheduled while inactive; checking the flag on every run lets
            // setActive pause and resume pinging without touching the timer.
            if (!owner.aActive) {
                return;
            }
            owner.sendRequestsAction();
        }

        // Decodes an XOR-masked string constant.
        private static String decodeThreadName(String encoded) {
            char[] data = encoded.toCharArray();
            for (int i = 0; i < data.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 0x75;
                    break;
                case 1:
                    key = 0x12;
                    break;
                case 2:
                    key = 0x38;
                    break;
                case 3:
                    key = 0x75;
                    break;
                default:
                    key = 0x4a;
                    break;
                }
                data[i] = (char) (data[i] ^ key);
            }
            return new String(data).intern();
        }
    }

    private final class CheckTask extends TimerTask {

        final StatusThread owner;

        CheckTask(StatusThread _statusthread) {
            owner = _statusthread;
        }

        @Override
        public void run() {
            if (!owner.aActive) {
                return;
            }
            owner.checkStatusAction();
        }
    }

    private static StatusThread aInstance;

    /**
     * Gets the single instance of this object and instantiates it if it has not yet been instantiated.
     * 
     * @return single instance of this object
     */
    public synchronized static StatusThread getInstance() {
        // The method is synchronized so two first callers cannot each create an instance.
        if (aInstance == null) {
            aInstance = new StatusThread();
        }
        return aInstance;
    }

    private StatusThread() {
        aActive = false;
        aServerName = SettingsFile.getProperty(serverNameKey);
    }

    /**
     * Starts a peridical ping and a status check.
     */
    public void start() {
        aTimer = new Timer();
        aTimer.schedule(new RequestTask(this), (long) 3000, (long) 3000);
        aTimer.schedule(new CheckTask(this), (long) 500, (long) 500);
        // The flag is set after scheduling, but the first task runs only after 500 ms, so it is
        // set before any run reads it.
        aActive = true;
    }

    /**
     * Sets whether this class should send new requests or not.
     * 
     * @param newActive
     *            if this class should be running
     */
    public synchronized void setActive(boolean newActive) {
        // Only a change from active to inactive resets state, and NOT_CONNECTED is reported at
        // once instead of waiting for the contact times to age past 10000 ms.
        if (aActive && !newActive) {
            aLastSentPingReqId.clear();
            aLastConnectContact = 0;
            aLastPingContact = 0;
            P2PController.getInstance().setStatus(StatusListener.STATUS_NOT_CONNECTED);
            aLastStatusUpdate = System.currentTimeMillis();
            aCurrentStatus = StatusListener.STATUS_UNKNOWN;
        }
        aActive = newActive;
    }

    /**
     * Stops the periodic timer.
     */
    public void shutdown() {
        aActive = false;
        aTimer.cancel();
    }

    // Respond to requests simple ones.
    @Override
    public void handleConnectedRequest(P2PController conn, P2PConnectedRequest req) {
        // A connected request is answered only while online and for a matching name; the response
        // carries the RemoteServer port and the request's id so the sender can pair them.
        if (ConnectionManager.getInstance().isOnline()) {
            if (req.getServerName().equals(aServerName)) {
                // respond!
                P2PConnectedResponse resp = new P2PConnectedResponse(RemoteServer.PORT_NUMBER);
                resp.setId(req.getId());
                conn.sendResponse(resp);
            }
        }
    }

    @Override
    public void handlePingRequest(P2PController conn, P2PPingRequest req) {
        // A ping is answered whenever the name matches; the online flag tells the sender which of
        // the two contact times to update.
        if (req.getServerName().equals(aServerName)) {
            // respond!
            P2PPingResponse resp = new P2PPingResponse(aServerName, ConnectionManager.getInstance().isOnline());
            resp.setId(req.getId());
            conn.sendResponse(resp);
        }
    }

    // Handle incoming responses.

    @Override
    public void handleConnectedResponse(P2PController conn, P2PConnectedResponse resp) {
    }

    @Override
    public void handlePingResponse(P2PController conn, P2PPingResponse resp) {
        // Only responses to this instance's own recent pings are counted and consumed; others are
        // left as they are.
        if (aLastSentPingReqId.containsId(resp.getId())) {
            if (resp.getOnline()) {
                aLastConnectContact = System.currentTimeMillis();
            } else {
                // Server is not online.
                aLastPingContact = System.currentTimeMillis();
            }
            resp.consume();
        }
    }

    // Unused methods here.
    @Override
    public void handleRequest(P2PController conn, P2PRequest req) {
    }

    @Override
    public void handleResponse(P2PController conn, P2PResponse resp) {
    }

    // Actions
    private void sendPingRequest() {
        P2PPingRequest req = new P2PPingRequest(aServerName);
        P2PController.getInstance().sendRequest(req);
        aLastSentPingReqId.addId(req.getId());
    }

    /**
     * Synchronized like setActive, so an id is not added to the ring while setActive clears it.
     */
    private synchronized void sendRequestsAction() {
        sendPingRequest();
    }

    private synchronized void checkStatusAction() {
        int connectStatus;
        long currentTime = System.currentTimeMillis();
        // Example: with currentTime 20000 and aLastConnectContact 12000, 8000 is below 10000,
        // giving SERVER_NO_TRAFFIC; online contact is checked first, so it wins over a recent
        // not-online contact.
        if (currentTime - aLastConnectContact < 10000L) {
            // recent response from an online server.
            connectStatus = StatusListener.STATUS_CONNECTED_WITH_SERVER_NO_TRAFFIC;
        } else if (currentTime - aLastPingContact < 10000L) {
            // recent response, but the server is not online.
            connectStatus = StatusListener.STATUS_CONNECTED_WITH_PEER_NO_TRAFFIC;
        } else {
            // no recent response.
            connectStatus = StatusListener.STATUS_NOT_CONNECTED;
        }

        // report the status if it differs from the current one,
        // or again if more than 10 seconds passed since the last update
        if (connectStatus != aCurrentStatus) {
            P2PController.getInstance().setStatus(connectStatus);
            aLastStatusUpdate = System.currentTimeMillis();
        } else {
            // A status equal to aCurrentStatus is sent again only when more than 10000 ms have
            // passed since aLastStatusUpdate.
            if (currentTime - aLastStatusUpdate > 10000L) {
                P2PController.getInstance().setStatus(connectStatus);
            }
            aLastStatusUpdate = System.currentTimeMillis();
        }
    }

    // This is a ring buffer of recently sent request ids
    class IdList {
        private long aIds[];

        private int aCurrentLastPos;

        public IdList(int size) {
            aIds = new long[size];
            aCurrentLastPos = 0;

        }

        // add id in the class

        public void addId(long id) {
            // The id is written at the current position, which then wraps; with six slots, the
            // seventh id overwrites slot 0.
            aIds[aCurrentLastPos] = id;
            aCurrentLastPos++;
            aCurrentLastPos = aCurrentLastPos % aIds.length;
        }

        // Clear all ID's
        public void clear() {
            // Slots are zeroed but the write position is kept, so the next id goes where the last
            // one would have gone.
            for (int i = 0; i < aIds.length; i++) {
                aIds[i] = 0;
            }
        }

        public boolean containsId(long id) {
            for (int i = 0; i < aIds.length; i++) {
                if (aIds[i] == id) {
                    return true;
                }
            }
            return false;
        }
    }

    // Decodes an XOR-masked string constant.
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by its index mod 5; applying the same
        // function again gives back the input.
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x36;
                break;
            case 1:
                key = 0x35;
                break;
            case 2:
                key = 0x66;
                break;
            case 3:
                key = 0x02;
                break;
            default:
                key = 0x71;
                break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        return new String(data).intern();
    }

}
