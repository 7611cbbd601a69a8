package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.requests.P2PFileRequest;
import com.sonyericsson.cs.p2p.P2PController;

import java.util.ArrayList;

/**
 * RemoteFileHandler is used to manage incoming data file requests from the GUI.
 * Files are added using the method addRequestData. A background thread sends
 * each request to the P2PController.
 */
public class RemoteFileHandler extends Thread {
    
    /**
     * Log messages used by this class.
     */
    private static final String[] LOG_MESSAGES = {decode(""), decode(""), decode("")};

    /**
     * Log4jLogger used for this class.
     */
    private static Log4jLogger aLogger = Log4jLogger.getCallerLogger();

    /**
     * A queue used to organize and keep track of file request coming from
     * clients(GUI).
     */
    private ArrayList aRequestDataList = new ArrayList();

    /**
     * Sentinel used in while loop in method run.
     */
    private volatile boolean aOk = true;

    /**
     * The instance of this class. Singleton pattern.
     */
    private static RemoteFileHandler aInstance;

    /**
     * Decodes a string stored XOR-encoded with a rotating five-value key.
     * 
     * @param anEncoded
     *            The encoded string.
     * @return The decoded string.
     */
    private static String decode(String anEncoded) {
        char[] chars = anEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * private constructor used when getting an instance of this class.
     */
    private RemoteFileHandler() {
        super();
    }

    /**
     * Gets the instance of this class.
     * 
     * @return Instance of this class.
     */
    public static synchronized RemoteFileHandler getInstance() {
        if (aInstance == null) {
            aInstance = new RemoteFileHandler();
        }
        return aInstance;
    }

    /**
     * Initialize this class. Add relevant listeners and start thread.
     */
    public void init() {
        aLogger.logDebug(LOG_MESSAGES[0]);
        P2PController.getInstance().addRequestListener(
            new DefaultRequestListenerImpl(RemoteServer.PORT_NUMBER));
        start();
    }

    /**
     * 
     * run-method. Get first DataFileSynch-object from queue and try to get real
     * DataFile using P2P.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (aOk) {
            DataFileSynchP2P file = getRequestData();
            if (file == null) {
                break;
            }
            aLogger.logDebug(LOG_MESSAGES[1]);
            
            sendFileRequest(file);
        }
    }

    
    /**
     * Creates a P2PFileRequest and sends it to the P2PController if it is
     * active.
     * 
     * @param aFileRequest
     *            The DataFileSynch-object
     */
    private void sendFileRequest(DataFileSynchP2P aFileRequest) {
        P2PFileRequest request = new P2PFileRequest(aFileRequest);
        P2PController p2pController = P2PController.getInstance();
        
        if (p2pController.isActive()) {
            p2pController = P2PController.getInstance();
            p2pController.sendRequest(request);
        }
    }

    /**
     * Adds a file request, which will be later processed by the method run.
     * 
     * @param aRequestData
     *            DataFileSynchP2P instance to be added to queue.
     */
    public synchronized void addRequestData(DataFileSynchP2P aRequestData) {
        aRequestDataList.add(aRequestData);
        this.notifyAll();
    }

    /**
     * Gets the next request to process. If the queue is empty, this method will
     * block until there is a new file request to process, or until shutdown.
     * 
     * @return DataFileSynch object which holdes the request data, or null after shutdown.
     */
    private synchronized DataFileSynchP2P getRequestData() {
        while (aOk && aRequestDataList.isEmpty()) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                aLogger.logVerbose(IdConstants.FW_getRequestData, LOG_MESSAGES[2], e);
            }
        }
        return aRequestDataList.isEmpty() ? null : (DataFileSynchP2P) aRequestDataList.remove(0);
    }

    /**
     * Stops the request loop by clearing the flag and waking the waiting thread.
     */
    public synchronized void shutdown() {
        aOk = false;
        this.notifyAll();
    }
}
